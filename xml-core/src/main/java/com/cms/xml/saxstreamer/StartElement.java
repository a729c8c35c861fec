package com.cms.xml.saxstreamer;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Opening-tag event. toString shows only the tag; use getAttributes() for the attribute values.
 */
public class StartElement extends SaxTagEvent {
	// a copy: the parser reuses the Attributes it hands over
	private Attributes attributes;
	public StartElement(int l, String uri, String localName, String tag, Attributes attributes) {
		super(l,  uri, localName, tag);
		this.attributes = new AttributesImpl(attributes);
	}
	public Attributes getAttributes() { return attributes; }
	public String toString() { return "<"+tag+">"; }
}
