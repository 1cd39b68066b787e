/*
 * Filled by the parser through the setters and add methods, then read by toString and the
 * conversion modules. addAttribute files each attribute by its isRequired value at the moment of
 * the call, so setRequired must come before the attribute is added. It also indexes the attribute
 * by name for getAttribute across both lists. Base classes are kept as plain names, in the order
 * added.
 */
package org.globus.gos;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An OBJECTCLASS block. Attributes are kept in two lists, MUST CONTAIN and MAY CONTAIN, by the
 * required flag they have when they are added.
 */
public class GosObjectclass extends GosDescriptiveElement {
    private String name = null;
    /**
     * STRUCTURAL or ABSTRACT, the only values the parser tests accept; the OpenLDAP module writes
     * it verbatim.
     */
    private String kind = null;
    private String oid = null;
    /**
     * An attribute name, e.g. hn in the parser test; here it is only stored and printed.
     */
    private String key = null;
    private Vector baseClassList = new Vector();
    private Vector requiredAttributeList = new Vector();
    private Vector optionalAttributeList = new Vector();
    /**
     * One table covers required and optional attributes alike, so a name used in both lists maps
     * to whichever was added last.
     */
    private Hashtable attributeTable = new Hashtable();

    public GosObjectclass(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getOID() {
        return oid;
    }

    public void setOID(String oid) {
        this.oid = oid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void addBaseClass(String baseClass) {
        baseClassList.addElement(baseClass);
    }

    public Enumeration baseClasses() {
        return baseClassList.elements();
    }

    public void addAttribute(GosObjectclassAttribute attribute) {
        // Calling setRequired after adding does not move the attribute to the other list.
        if (attribute.isRequired())
            requiredAttributeList.addElement(attribute);
        else
            optionalAttributeList.addElement(attribute);
        // the last attribute added under a name is the one found by it
        attributeTable.put(attribute.getName(), attribute);
    }

    /**
     * Returns null for a name never added.
     */
    public GosObjectclassAttribute getAttribute(String name) {
        return (GosObjectclassAttribute) attributeTable.get(name);
    }

    public Enumeration requiredAttributes() {
        return requiredAttributeList.elements();
    }

    public Enumeration optionalAttributes() {
        return optionalAttributeList.elements();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("objectclass " + name + "\n");
        buffer.append("  kind: " + kind + "\n");
        buffer.append("  OID: " + oid + "\n");
        buffer.append("  key: " + key + "\n");
        buffer.append("  description: " + getDescription() + "\n");
        buffer.append("  inherits from:");
        // Each base class name gets a leading space; with none the line ends right after the
        // colon.
        for (Enumeration baseClassEnum = baseClasses(); baseClassEnum.hasMoreElements(); )
            buffer.append(" " + baseClassEnum.nextElement());
        buffer.append("\n  must contain:\n");
        for (Enumeration atEnum = requiredAttributes(); atEnum.hasMoreElements(); )
            buffer.append(atEnum.nextElement().toString().replaceAll("(?m)^", "    "));
        buffer.append("  may contain:\n");
        for (Enumeration atEnum = optionalAttributes(); atEnum.hasMoreElements(); )
            buffer.append(atEnum.nextElement().toString().replaceAll("(?m)^", "    "));

        return buffer.toString();
    }
}
