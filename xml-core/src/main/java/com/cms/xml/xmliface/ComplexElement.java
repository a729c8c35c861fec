/*
 * Named element that has child elements but no text: XmlGenerator reaches the children through
 * getDetails, and the null value writes no CDATA.
 */
package com.cms.xml.xmliface;

public class ComplexElement implements SaxRepresentable {
	private SaxRepresentable[] subElements;
	private String name;
	
	public ComplexElement(String name, SaxRepresentable[] subElements) {
		this.name = name;
		this.subElements = subElements;
	}
	
	public String getElementName() {
	
		return name;
	}
	
	public String getElementValue() {
		return null;
	}
	
	public SaxRepresentable[] getDetails() {
		return subElements;
	}
	
	
}
