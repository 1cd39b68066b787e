/*
 * Converts one namespace holding one objectclass and compares the full OpenLDAP text against a
 * template, once with the mangling module and once with the non-mangled one.
 */
package org.globus.gos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Gos2OpenLdapConversionModuleTest {
    private static final String GOS =
        "NAMESPACE Site {\n" +
        "  OBJECTCLASS Computer {\n" +
        "    INHERITS FROM { top }\n" +
        "    KIND { STRUCTURAL }\n" +
        "    OID { 1.2.3.4.5.1 }\n" +
        "    DESCRIPTION { A computer }\n" +
        "    MUST CONTAIN { hn :: single-valued, Directory String, { host name } }\n" +
        "    MAY CONTAIN { os :: multi-valued, cis, { } }\n" +
        "  }\n" +
        "}\n";

    /**
     * Directory String resolves through the syntax table to its OID, while cis has no entry and
     * passes through. The empty description of os yields no DESC line, and the namespace name Site
     * never appears. Only the attribute names differ between the two modules.
     */
    private static String expected(String hn, String os) {
        return "attributetype ( " + hn + "-oid NAME '" + hn + "'\n" +
            "\tDESC 'host name'\n" +
            "\tSYNTAX 1.3.6.1.4.1.1466.115.121.1.15\n" +
            "\tSINGLE-VALUE )\n\n" +
            "attributetype ( " + os + "-oid NAME '" + os + "'\n" +
            "\tSYNTAX cis )\n\n" +
            "objectclass ( 1.2.3.4.5.1 NAME 'Computer'\n" +
            "\tDESC 'A computer'\n" +
            "\tSUP ( top )\n" +
            "\tSTRUCTURAL\n" +
            "\tMUST ( " + hn + " )\n" +
            "\tMAY ( " + os + " ) )\n\n";
    }

    @Test
    public void writesMangledAttributeNames() {
        assertEquals(expected("Computer-hn", "Computer-os"), new Gos2OpenLdapConversionModule(GOS).getConvertedString());
    }

    @Test
    public void nonMangledModuleWritesNamesAsGiven() {
        assertEquals(expected("hn", "os"), new Gos2NonMangledOpenLdapConversionModule(GOS).getConvertedString());
    }
}
