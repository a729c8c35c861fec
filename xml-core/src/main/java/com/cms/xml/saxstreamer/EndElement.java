/*
 * End-tag event; pairsWith matches a StartElement only when both the level and the tag name are
 * equal.
 */
package com.cms.xml.saxstreamer;

public class EndElement extends SaxTagEvent {
	public EndElement(int l, String uri, String localName, String tag) {
		super(l,  uri, localName, tag);
	}
	public String toString() { return "</"+tag+">"; }
	public boolean pairsWith(StartElement e) {
		return (e.getLevel() == this.getLevel()) &&
			(e.getTag().equals(this.getTag()));		
	}
}
