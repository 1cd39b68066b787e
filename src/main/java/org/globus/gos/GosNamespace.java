/*
 * The parser adds children in source order, and toString and the conversion modules read them back
 * through enumerations. Namespaces and objectclasses are kept in separate vectors and are always
 * read namespaces first. As a result, the source order between a namespace and a sibling
 * objectclass is lost. GosDocument reuses all of this for the top level.
 */
package org.globus.gos;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A NAMESPACE block: its nested namespaces and objectclasses, in the order added.
 */
public class GosNamespace {
    private String name = null;
    private Vector namespaceList = new Vector();
    private Vector objectclassList = new Vector();

    public GosNamespace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addNamespace(GosNamespace namespace) {
        namespaceList.addElement(namespace);
    }

    public void addObjectclass(GosObjectclass objectclass) {
        objectclassList.addElement(objectclass);
    }

    public Enumeration namespaces() {
        return namespaceList.elements();
    }

    public Enumeration objectclasses() {
        return objectclassList.elements();
    }

    public String toString() {
        return "namespace " + name + "\n" + getContentString();
    }

    /**
     * Nested namespaces, then objectclasses, each printed by its own toString() and indented two
     * spaces.
     */
    protected String getContentString() {
        StringBuffer buffer = new StringBuffer();

        for (Enumeration nsEnum = namespaces(); nsEnum.hasMoreElements(); )
            buffer.append(nsEnum.nextElement().toString().replaceAll("(?m)^", "  "));
        for (Enumeration ocEnum = objectclasses(); ocEnum.hasMoreElements(); )
            buffer.append(ocEnum.nextElement().toString().replaceAll("(?m)^", "  "));

        return buffer.toString();
    }
}
