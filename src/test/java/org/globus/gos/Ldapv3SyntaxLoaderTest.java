/*
 * Loads an in-memory table and checks several loader rules. Names become upper-cased keys, and
 * extra spaces before the OID are tolerated. A later line overrides an earlier one whose name
 * differs only in case. The two-word line with no third field adds no entry.
 */
package org.globus.gos;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Test;

public class Ldapv3SyntaxLoaderTest {
    @Test
    public void mapsUpperCasedNamesToOids() {
        Hashtable map = Ldapv3SyntaxLoader.getSyntaxMap(new ByteArrayInputStream(
            ("Directory String 1.2.1\n" +
             "IA5 String  1.2.2\n" +
             "Boolean 1.2.3\n" +
             "boolean 1.2.4\n" +
             "Trailing Words\n").getBytes()));

        assertEquals("1.2.1", map.get("DIRECTORY STRING"));
        assertEquals("1.2.2", map.get("IA5 STRING"));
        assertEquals("1.2.4", map.get("BOOLEAN"));
        assertEquals(3, map.size());
    }
}
