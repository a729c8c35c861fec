/*
 * Text-run event that keeps appending characters into one buffer, so successive SAX chunks at a
 * given level merge into a single event.
 */
package com.cms.xml.saxstreamer;

public class CharactersElement extends EventData {
	StringBuilder buffer = new StringBuilder();
	CharactersElement(int l, char[] chars) {
		super(l);
		buffer.append(chars);
	}
	void append(char[] chars) { buffer.append(chars);	}
	public char[] getData() { return buffer.toString().toCharArray(); }
	public String toString() { return buffer.toString(); }
}
