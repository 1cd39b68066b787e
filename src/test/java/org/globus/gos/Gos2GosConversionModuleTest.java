/*
 * Converts example.gos, read from the working directory, and checks one attribute's written form.
 * It then checks that the output parses without error and that converting the output again gives
 * identical text.
 */
package org.globus.gos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class Gos2GosConversionModuleTest {
    @Test
    public void outputParsesBackToTheSameOutput() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("example.gos")));
        String converted = new Gos2GosConversionModule(text).getConvertedString();

        assertTrue(converted, converted.contains("hostName :: single-valued, Directory String, {full host name }\n"));
        // parse throws ParseException on bad text and fails the test; the module constructor would
        // only print the error.
        new GosParser(converted).parse();
        assertEquals(converted, new Gos2GosConversionModule(converted).getConvertedString());
    }
}
