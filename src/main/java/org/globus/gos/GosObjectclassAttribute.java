/*
 * A holder that the parser fills through setters. The owning objectclass reads isRequired only
 * once, when the attribute is added. The OpenLDAP module reads the type, the description and the
 * single-valued flag.
 */
package org.globus.gos;

/**
 * An attribute of a MUST CONTAIN or MAY CONTAIN clause. It is multi-valued unless the GOS text
 * says single-valued.
 */
public class GosObjectclassAttribute extends GosDescriptiveElement {
    private String name = null;
    /**
     * A syntax name such as Directory String or any other text, e.g. cis; the OpenLDAP module maps
     * known names to OIDs and writes other text as it stands.
     */
    private String type = null;
    private boolean singleValued = false;
    private boolean required = false;

    public GosObjectclassAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSingleValued() {
        return singleValued;
    }

    public void setSingleValued(boolean singleValued) {
        this.singleValued = singleValued;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Every line ends in a newline, so the caller's per-line indentation reaches all four lines.
     */
    public String toString() {
        return "attribute " + name + "\n" +
            "  type: " + type + "\n" +
            "  " + (singleValued ? "single-valued" : "multi-valued") + "\n" +
            "  description: " + getDescription() + "\n";
    }
}
