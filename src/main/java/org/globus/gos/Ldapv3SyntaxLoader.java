/*
 * Builds a map from syntax names to dotted identifiers by reading a whitespace-separated text
 * stream. Word tokens without a dot are gathered as a name. The next dotted token becomes its
 * value, stored under the upper-cased name.
 */
package org.globus.gos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;

public class Ldapv3SyntaxLoader {
    public static Hashtable getSyntaxMap(InputStream inputStream) {
        Hashtable syntaxes = new Hashtable();
        Reader reader = new BufferedReader(new InputStreamReader(inputStream));
        StreamTokenizer stok = new StreamTokenizer(reader);

        // Digits and '.' are made word characters, so a dotted number like 1.2.3 comes back as one
        // word instead of being parsed as a number.
        stok.ordinaryChars('0', '9');
        stok.wordChars('0', '9');
        stok.ordinaryChars('.', '.');
        stok.wordChars('.', '.');

        try {
            StringBuffer nameBuffer = new StringBuffer();

            while (stok.nextToken() != StreamTokenizer.TT_EOF) {
                // Any non-word token, such as punctuation or a quoted string, exits the JVM with
                // status 1.
                if (stok.ttype != StreamTokenizer.TT_WORD) {
                    System.err.println("Error: invalid syntax file--bad token type");
                    System.exit(1);
                }

                if (stok.sval.indexOf(".") >= 0) {
                    String name = nameBuffer.toString().trim();

                    // A dotted token with no name before it is skipped, and a repeated name
                    // replaces the earlier entry. For example, the words 'Foo Bar 1.2.3' store
                    // 'FOO BAR' mapped to '1.2.3'.
                    if (!name.equals("")) {
                        syntaxes.put(name.toUpperCase(), stok.sval);
                        nameBuffer = new StringBuffer();
                    }
                }
                else {
                    // The leading space this adds before the first word is removed by the trim
                    // above.
                    nameBuffer.append(" ");
                    nameBuffer.append(stok.sval);
                }
            }
        }
        catch (IOException ioe) {
            System.err.println("Error: " + ioe.getMessage());
            System.exit(1);
        }

        return syntaxes;
    }
}
