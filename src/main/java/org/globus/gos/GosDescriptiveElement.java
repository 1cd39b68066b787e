/*
 * Holds the optional description of objectclasses and attributes; it stays null until something
 * sets it.
 */
package org.globus.gos;

/**
 * An element with a DESCRIPTION: objectclasses and their attributes.
 */
public abstract class GosDescriptiveElement {
    private String description = null;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
