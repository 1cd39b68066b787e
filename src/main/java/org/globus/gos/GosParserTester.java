/*
 * Reads example.gos from the working directory, parses it with GosParser and prints the resulting
 * document. Errors go to standard error but do not stop the run. A read failure parses whatever
 * was read, and a parse failure still prints the partly filled document.
 */
package org.globus.gos;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;

public class GosParserTester {
    public static void main(String[] argv) {
        FileReader fileReader = null;

        try {
            fileReader = new FileReader("example.gos");
        }
        catch (FileNotFoundException fnfe) {
            System.err.println("Error: " + fnfe.getMessage());
            return;
        }

        BufferedReader reader = new BufferedReader(fileReader);
        StringBuffer buffer = new StringBuffer();

        try {
            // readLine strips line ends, so each is restored here; the parser counts '\n' tokens
            // to number its error lines.
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                buffer.append(line + "\n");
        }
        catch (IOException ioe) {
            System.err.println("Error: " + ioe.getMessage());
        }
        finally {
            try {
                reader.close();
            }
            catch (IOException ioe) {
                System.err.println("Error: " + ioe.getMessage());
            }
        }

        GosParser parser = new GosParser(buffer.toString());
        try {
            parser.parse();
        }
        catch (ParseException pe) {
            // getErrorOffset holds the parser's line number, not a character offset.
            System.err.println("Error: " + pe.getMessage() + " at line " + pe.getErrorOffset());
        }

        GosDocument document = parser.getDocument();
        System.out.println(document);
    }
}
