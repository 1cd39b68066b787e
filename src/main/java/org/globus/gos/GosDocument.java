/*
 * Uses a null name and prints a "document" header in place of the namespace header, followed by
 * the shared indented content.
 */
package org.globus.gos;

/**
 * The root of a parsed GOS document: the top-level namespaces and objectclasses. It holds what a
 * namespace holds, without a name.
 */
public class GosDocument extends GosNamespace {
    public GosDocument() {
        super(null);
    }

    public String toString() {
        return "document\n" + getContentString();
    }
}
