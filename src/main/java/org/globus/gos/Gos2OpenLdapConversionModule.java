/*
 * Walks the parsed document depth first and writes OpenLDAP schema text. The constructor lets the
 * base class parse the GOS text, then loads the syntax-name table, which is a static shared by all
 * instances. For each objectclass, its attribute types are appended to the same buffer before the
 * objectclass definition that lists them, so every type is defined before it is used. The
 * protected mangleNames flag is read for each attribute, so a subclass can turn prefixing off.
 */
package org.globus.gos;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Converts GOS to an OpenLDAP (slapd.conf) schema: one attributetype for each attribute of an
 * objectclass, then the objectclass itself.
 */
public class Gos2OpenLdapConversionModule extends GosConversionModule {
    // LDAPv3 syntax name, upper-cased, to OID
    private static Hashtable syntaxMap = null;

    // GOS attributes belong to their objectclass, LDAP attribute types are global, so with
    // mangling an attribute is named "<objectclass>-<attribute>".
    protected boolean mangleNames = true;

    public Gos2OpenLdapConversionModule(String gosInputString) {
        super(gosInputString);
        // Only the first instance reads the resource, found on the classpath through the class
        // loader; later instances reuse the same table.
        if (syntaxMap == null)
            syntaxMap = Ldapv3SyntaxLoader.getSyntaxMap(
                Gos2OpenLdapConversionModule.class.getClassLoader().getResourceAsStream("org/globus/gos/ldapv3-syntaxes.txt"));
    }

    public String getConvertedString() {
        // the document holds top-level namespaces and objectclasses as a namespace does
        return getNamespaceString(getDocument());
    }

    // nested namespaces before the namespace's own objectclasses
    private String getNamespaceString(GosNamespace namespace) {
        StringBuffer buffer = new StringBuffer();
        // Recursion puts all of a nested namespace's output before its parent's own objectclasses;
        // namespace names themselves are never written.
        Enumeration nsEnum = namespace.namespaces();
        while (nsEnum.hasMoreElements())
            buffer.append(getNamespaceString((GosNamespace) nsEnum.nextElement()));
        Enumeration ocEnum = namespace.objectclasses();
        while (ocEnum.hasMoreElements())
            buffer.append(getObjectclassString((GosObjectclass) ocEnum.nextElement()));
        return buffer.toString();
    }

    private String getObjectclassString(GosObjectclass objectclass) {
        StringBuffer buffer = new StringBuffer();
        Vector lines = new Vector();

        // MUST CONTAIN attributes first, then MAY CONTAIN ones
        String mustList = getAttributeListString(objectclass, objectclass.requiredAttributes(), buffer);
        // Both calls append attributetype definitions to buffer now, and the objectclass
        // definition is appended after them at the end.
        String mayList = getAttributeListString(objectclass, objectclass.optionalAttributes(), buffer);

        String oid = objectclass.getOID();
        // Without an OID a placeholder is built from the name, e.g. Computer gives Computer-oid;
        // attribute types always get such a placeholder.
        if (oid == null)
            oid = objectclass.getName() + "-oid";
        lines.addElement("objectclass ( " + oid + " NAME '" + objectclass.getName() + "'");
        if (objectclass.getDescription() != null)
            lines.addElement("DESC '" + objectclass.getDescription() + "'");
        // Base classes top and device give SUP ( top $ device ); with none the list is null and
        // the SUP line is left out.
        String supList = getListString(objectclass.baseClasses());
        if (supList != null)
            lines.addElement("SUP " + supList);
        // The kind, e.g. STRUCTURAL, is written on its own as a bare keyword.
        if (objectclass.getKind() != null)
            lines.addElement(objectclass.getKind());
        if (mustList != null)
            lines.addElement("MUST " + mustList);
        if (mayList != null)
            lines.addElement("MAY " + mayList);
        buffer.append(getDefinitionString(lines));

        return buffer.toString();
    }

    /**
     * Writes an attributetype for each attribute to buffer, and returns the list of their names,
     * or null for none.
     */
    private String getAttributeListString(GosObjectclass objectclass, Enumeration atEnum, StringBuffer buffer) {
        // Names are collected in enumeration order, so the MUST or MAY list matches the order of
        // the attributetype definitions.
        Vector names = new Vector();

        while (atEnum.hasMoreElements()) {
            GosObjectclassAttribute attribute = (GosObjectclassAttribute) atEnum.nextElement();
            Vector lines = new Vector();
            String name = attribute.getName();
            // Objectclass Computer and attribute hn give Computer-hn; the same string goes into
            // the definition and into the returned list, so the two always agree.
            if (mangleNames)
                name = objectclass.getName() + "-" + name;
            names.addElement(name);

            lines.addElement("attributetype ( " + name + "-oid NAME '" + name + "'");
            if (attribute.getDescription() != null)
                lines.addElement("DESC '" + attribute.getDescription() + "'");
            // a type that is no syntax name, such as a numeric OID, is written as it stands
            String syntax = attribute.getType();
            // The lookup is case-insensitive through upper-casing: Directory String matches the
            // key DIRECTORY STRING and becomes its OID, while cis has no entry and is written
            // unchanged.
            if (syntax != null && syntaxMap.containsKey(syntax.toUpperCase()))
                syntax = (String) syntaxMap.get(syntax.toUpperCase());
            lines.addElement("SYNTAX " + syntax);
            if (attribute.isSingleValued())
                lines.addElement("SINGLE-VALUE");
            buffer.append(getDefinitionString(lines));
        }

        return getListString(names.elements());
    }

    // "( a $ b )", or null for an empty list
    private String getListString(Enumeration itemEnum) {
        // A null result tells callers to leave out the whole MUST, MAY or SUP clause.
        if (!itemEnum.hasMoreElements())
            return null;
        // Items a and b give "( a $ b )"; a single item a gives "( a )".
        StringBuffer buffer = new StringBuffer("( " + itemEnum.nextElement());
        while (itemEnum.hasMoreElements())
            buffer.append(" $ " + itemEnum.nextElement());
        return buffer.append(" )").toString();
    }

    // continuation lines start with a tab, and a blank line follows each definition
    private String getDefinitionString(Vector lines) {
        StringBuffer buffer = new StringBuffer();
        // Lines X and Y give "X\n\tY )\n\n"; the final " )" closes the parenthesis opened in the
        // first line.
        for (int i = 0; i < lines.size(); ++i) {
            if (i > 0)
                buffer.append("\n\t");
            buffer.append(lines.elementAt(i));
        }
        return buffer.append(" )\n\n").toString();
    }
}
