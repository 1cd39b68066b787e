/*
 * Parses in the constructor, so the document exists before any subclass constructor body or
 * getConvertedString runs; subclasses read it through getDocument.
 */
package org.globus.gos;

import java.text.ParseException;

/**
 * Base of the conversion modules: parses the GOS text into a document, which a subclass writes
 * out in its own format.
 */
public abstract class GosConversionModule {
    private GosDocument document = null;

    public GosConversionModule(String gosInputString) {
        GosParser parser = new GosParser(gosInputString);
        try {
            parser.parse();
        }
        catch (ParseException pe) {
            // the partly built document is kept
            System.err.println("Error: " + pe.getMessage() + " at line " + pe.getErrorOffset());
        }
        document = parser.getDocument();
    }

    public GosDocument getDocument() {
        return document;
    }

    public abstract String getConvertedString();
}
