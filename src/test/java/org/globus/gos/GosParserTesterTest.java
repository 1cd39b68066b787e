/*
 * Runs GosParserTester.main with standard out and standard error redirected into byte buffers,
 * which the finally block restores even if main throws. It then requires empty error output and
 * checks fragments of the indented tree printed for example.gos.
 */
package org.globus.gos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GosParserTesterTest {
    @Test
    public void printsTheTreeOfExampleGos() {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(outBytes, true));
            System.setErr(new PrintStream(errBytes, true));
            // run from the repo root, where example.gos is
            GosParserTester.main(new String[0]);
        }
        finally {
            System.setOut(out);
            System.setErr(err);
        }

        String printed = outBytes.toString();
        assertEquals("", errBytes.toString());
        // Each namespace level adds two spaces, so Computer sits six spaces in and its fields sit
        // eight spaces in.
        assertTrue(printed, printed.startsWith("document\n  namespace Site\n    namespace Hosts\n      objectclass Computer\n"));
        assertTrue(printed, printed.contains("        kind: STRUCTURAL\n        OID: 1.2.3.4.5.1\n        key: hostName\n" +
                                             "        description: A computer on the site\n        inherits from: top\n"));
        // Attributes are four spaces deeper than the objectclass fields, so hostName sits ten
        // spaces in and its fields sit twelve.
        assertTrue(printed, printed.contains("          attribute hostName\n            type: Directory String\n" +
                                             "            single-valued\n            description: full host name\n"));
        // Two spaces in places Person directly under the document, not inside Site.
        assertTrue(printed, printed.contains("\n  objectclass Person\n"));
    }
}
