/*
 * Element name and optional text value that XmlGenerator serializes.
 */
package com.cms.xml.xmliface;

public interface SaxRepresentable {
	String getElementName();
	String getElementValue();
}
