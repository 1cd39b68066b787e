/*
 * Writes a parsed GOS document back out as GOS text. getConvertedString starts at the top level,
 * and getNamespaceString and getObjectclassString call themselves or each other for nested items,
 * adding one indent level per step. Each objectclass block lists its inheritance, KIND, OID, KEY
 * and DESCRIPTION, then its MUST and MAY attribute blocks, which getAttributeString fills one
 * attribute per line. Each piece builds its own string, and the caller appends it in order.
 */
package org.globus.gos;

import java.util.Enumeration;

/**
 *  Dummy module converts GOS to GOS
 */

public class Gos2GosConversionModule extends GosConversionModule {
    // constructor
    public Gos2GosConversionModule(String gosInputString) {
        super(gosInputString);
    }

    /**
     * Every top-level namespace is written before any top-level objectclass, so objectclasses
     * always come after all namespace blocks at level 0.
     */
    public String getConvertedString() {
	GosDocument gosDocument = getDocument();
	StringBuffer buffer = new StringBuffer();

	// add schema elements
	Enumeration nsEnum = gosDocument.namespaces();
	while (nsEnum.hasMoreElements()) {
	    buffer.append(getNamespaceString((GosNamespace)nsEnum.nextElement(), 0));
	}
	Enumeration ocEnum = gosDocument.objectclasses();
	while (ocEnum.hasMoreElements()) {
	    buffer.append(getObjectclassString((GosObjectclass)ocEnum.nextElement(), 0));
	}

	return buffer.toString();
    }

    /**
     * Two spaces per level, so level 0 gives an empty string and level 2 gives four spaces; a
     * negative level also gives an empty string.
     */
    private String getIndentString(int indentLevel) {
	StringBuffer buffer = new StringBuffer();
	for (int i=0; i<indentLevel; ++i)
	    buffer.append("  ");
	return buffer.toString();
    }

    /**
     * Nested namespaces are written before this namespace's own objectclasses; a namespace at
     * level 1 opens with two spaces and its children start at four.
     */
    private String getNamespaceString(GosNamespace namespace, int indentLevel) {
	StringBuffer buffer = new StringBuffer();
	buffer.append(getIndentString(indentLevel));
	buffer.append("NAMESPACE " + namespace.getName() + " {\n");	
	Enumeration nsEnum = namespace.namespaces();
	while (nsEnum.hasMoreElements()) {
	    buffer.append(getNamespaceString((GosNamespace)nsEnum.nextElement(), indentLevel+1));
	}
	Enumeration ocEnum = namespace.objectclasses();
	while (ocEnum.hasMoreElements()) {
	    buffer.append(getObjectclassString((GosObjectclass)ocEnum.nextElement(), indentLevel+1));
	}
	buffer.append(getIndentString(indentLevel));
	buffer.append("}\n");
	return buffer.toString();
    }

    private String getObjectclassString(GosObjectclass objectclass, int indentLevel) {
	StringBuffer buffer = new StringBuffer();
	buffer.append(getIndentString(indentLevel));
	buffer.append("OBJECTCLASS " + objectclass.getName() + " {\n");

	// Body lines sit one level below the OBJECTCLASS header, and the decrement at the end lines
	// the closing brace up with the header again.
	indentLevel++;
	Enumeration baseClassEnum = objectclass.baseClasses();
	// The INHERITS FROM line is left out when there are no base classes; bases A and B give
	// "INHERITS FROM { A, B }".
	if (baseClassEnum.hasMoreElements()) {
	    buffer.append(getIndentString(indentLevel));
	    buffer.append("INHERITS FROM { ");
	    // flag used to detect first item since enumerator doesn't 
	    // have .size() method
	    boolean firstBaseClass = true;
	    while (baseClassEnum.hasMoreElements()) {
		if (firstBaseClass) {
		    buffer.append(baseClassEnum.nextElement());
		    // turn off flag after first one
		    firstBaseClass = false;
		} else {
		    buffer.append(", " + baseClassEnum.nextElement());
		}
	    }
	    buffer.append(" }\n");
	}
	// These four lines are always written, and a null value from a getter shows up as the text
	// "null".
	buffer.append(getIndentString(indentLevel));
	buffer.append("KIND { " + objectclass.getKind() + " }\n");
	buffer.append(getIndentString(indentLevel));
	buffer.append("OID { " + objectclass.getOID() + " }\n");
	buffer.append(getIndentString(indentLevel));
	buffer.append("KEY { " + objectclass.getKey() + " }\n");
	buffer.append(getIndentString(indentLevel));
	buffer.append("DESCRIPTION { " + objectclass.getDescription() + " }\n");

	Enumeration atEnum = objectclass.requiredAttributes();
	// An empty MUST or MAY block is skipped, and its attributes are indented one level below the
	// block header.
	if (atEnum.hasMoreElements()) {
	    buffer.append(getIndentString(indentLevel));
	    buffer.append("MUST CONTAIN {\n");
	    while (atEnum.hasMoreElements()) {
		buffer.append(getAttributeString((GosObjectclassAttribute)atEnum.nextElement(), indentLevel+1));
	    }
	    buffer.append(getIndentString(indentLevel));
	    buffer.append("}\n");
	}
	atEnum = objectclass.optionalAttributes();
	if (atEnum.hasMoreElements()) {
	    buffer.append(getIndentString(indentLevel));
	    buffer.append("MAY CONTAIN {\n");
	    while (atEnum.hasMoreElements()) {
		buffer.append(getAttributeString((GosObjectclassAttribute)atEnum.nextElement(), indentLevel+1));
	    }
	    buffer.append(getIndentString(indentLevel));
	    buffer.append("}\n");
	}
	indentLevel--;
	buffer.append(getIndentString(indentLevel));
	buffer.append("}\n");

	return buffer.toString();
    }

    private String getAttributeString(GosObjectclassAttribute attribute, int indentLevel) {
	StringBuffer buffer = new StringBuffer();
	buffer.append(getIndentString(indentLevel));
	// Gives lines like "name :: single-valued, type, {desc }".
	buffer.append(attribute.getName() + " :: ");
	if (attribute.isSingleValued())
	    buffer.append("single-valued, ");
	else
	    buffer.append("multi-valued, ");
	buffer.append(attribute.getType() + ", ");
	buffer.append("{" + attribute.getDescription() + " }\n");

	return buffer.toString();
    }

}
