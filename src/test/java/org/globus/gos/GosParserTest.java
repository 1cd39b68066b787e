/*
 * Drives GosParser directly so that ParseException reaches the test, unlike GosConversionModule,
 * which catches it. One test checks every field of a nested tree, and another checks that a
 * top-level objectclass lands on the document beside a namespace. The last checks the message and
 * line number reported for malformed input.
 */
package org.globus.gos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Enumeration;

import org.junit.Test;

public class GosParserTest {
    private static GosDocument parse(String text) throws ParseException {
        GosParser parser = new GosParser(text);
        parser.parse();
        // getDocument is read only after parse has returned.
        return parser.getDocument();
    }

    @Test
    public void buildsTheDocumentTree() throws ParseException {
        // The input includes a # comment line and a description containing a comma, and both must
        // pass without changing the tree.
        GosDocument document = parse(
            "NAMESPACE Site {\n" +
            "  NAMESPACE Hosts {\n" +
            "    # a comment\n" +
            "    OBJECTCLASS Computer {\n" +
            "      INHERITS FROM { top, device }\n" +
            "      KIND { ABSTRACT }\n" +
            "      OID { 1.2.3 }\n" +
            "      KEY { hn }\n" +
            "      DESCRIPTION { A computer, a host }\n" +
            "      MUST CONTAIN { hn :: single-valued, Directory String, { host name } }\n" +
            "      MAY CONTAIN { os :: , cis, { } }\n" +
            "    }\n" +
            "  }\n" +
            "}\n");

        GosNamespace site = (GosNamespace) document.namespaces().nextElement();
        assertEquals("Site", site.getName());
        // Site holds only the nested namespace, so it has no objectclasses of its own.
        assertFalse(site.objectclasses().hasMoreElements());
        GosNamespace hosts = (GosNamespace) site.namespaces().nextElement();
        assertEquals("Hosts", hosts.getName());
        GosObjectclass computer = (GosObjectclass) hosts.objectclasses().nextElement();
        assertEquals("Computer", computer.getName());
        Enumeration baseClasses = computer.baseClasses();
        assertEquals("top", baseClasses.nextElement());
        assertEquals("device", baseClasses.nextElement());
        assertEquals("ABSTRACT", computer.getKind());
        assertEquals("1.2.3", computer.getOID());
        assertEquals("hn", computer.getKey());
        // The comma stays inside the description, whereas in INHERITS FROM it separates top from
        // device.
        assertEquals("A computer, a host", computer.getDescription());

        GosObjectclassAttribute hn = (GosObjectclassAttribute) computer.requiredAttributes().nextElement();
        assertEquals("hn", hn.getName());
        assertEquals("Directory String", hn.getType());
        assertTrue(hn.isSingleValued());
        assertEquals("host name", hn.getDescription());
        GosObjectclassAttribute os = (GosObjectclassAttribute) computer.optionalAttributes().nextElement();
        // The empty field before the first comma leaves the attribute multi-valued.
        assertEquals("cis", os.getType());
        assertFalse(os.isSingleValued());
        // An empty attribute description leaves null, while an empty objectclass DESCRIPTION is an
        // error, as tested below.
        assertEquals(null, os.getDescription());
    }

    @Test
    public void keepsATopLevelObjectclassBesideANamespace() throws ParseException {
        String text =
            "NAMESPACE Site { }\n" +
            "OBJECTCLASS Person {\n" +
            "  KIND { STRUCTURAL }\n" +
            "  DESCRIPTION { A user }\n" +
            "  MUST CONTAIN { cn :: single-valued, Directory String, { common name } }\n" +
            "}\n";
        GosDocument document = parse(text);

        GosObjectclass person = (GosObjectclass) document.objectclasses().nextElement();
        assertEquals("Person", person.getName());
        assertEquals("STRUCTURAL", person.getKind());
        assertEquals("A user", person.getDescription());
        assertEquals("cn", ((GosObjectclassAttribute) person.requiredAttributes().nextElement()).getName());

        String converted = new Gos2GosConversionModule(text).getConvertedString();
        // The empty namespace is written as an opening and a closing line, with the top-level
        // objectclass right after it.
        assertTrue(converted, converted.startsWith("NAMESPACE Site {\n}\nOBJECTCLASS Person {\n"));
    }

    /**
     * Fails if parse succeeds; otherwise both the message and the error offset, a 1-based line
     * number, must match.
     */
    private static void assertParseError(String text, String message, int line) {
        try {
            parse(text);
            fail("no error for " + text);
        }
        catch (ParseException pe) {
            assertEquals(message, pe.getMessage());
            assertEquals(line, pe.getErrorOffset());
        }
    }

    @Test
    public void reportsErrorsWithTheirLine() {
        assertParseError("NAMESPACE {\n", "NAMESPACE name missing", 1);
        assertParseError("NAMESPACE a {\n  OBJECTCLASS {\n", "OBJECTCLASS name missing", 2);
        assertParseError("OBJECTCLASS c {\n  DESCRIPTION { }\n", "empty DESCRIPTION", 2);
        assertParseError("OBJECTCLASS c {\n  KIND { STRUCTURAL }\n}\n",
                         "invalid objectclass definition--missing DESCRIPTION", 3);
        // AUXILIARY is rejected as a kind.
        assertParseError("OBJECTCLASS c {\n  KIND { AUXILIARY }\n", "expected STRUCTURAL or ABSTRACT", 2);
        // The reported text is ':x' even though the input has a space between ':' and 'x'.
        assertParseError("OBJECTCLASS c {\n  MAY CONTAIN {\n    a : x\n", "expected '::' but got ':x'", 3);
        assertParseError("OBJECTCLASS c {\n  MAY CONTAIN { a :: , x { y } }\n", "expected ',' but got '{'", 2);
        assertParseError("OBJECTCLASS c {\n  INHERITS FROM { }\n", "expected base class name", 2);
        // A trailing comma fails the same way as an empty list.
        assertParseError("OBJECTCLASS c {\n  INHERITS FROM { a, }\n", "expected base class name", 2);
    }
}
