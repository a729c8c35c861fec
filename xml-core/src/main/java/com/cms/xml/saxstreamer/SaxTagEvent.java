/*
 * Shared base for start-tag and end-tag events, holding the level plus the namespace URI, local
 * name and qualified tag name passed by the parser.
 */
package com.cms.xml.saxstreamer;

public class SaxTagEvent extends EventData {
	protected String uri;
	protected String localName;
	protected String tag;
	public SaxTagEvent(int l, String uri, String localName,
			String tag) {
		super(l);
		this.localName = localName;
		this.tag = tag;
		this.uri = uri;
	}
	public String getLocalName() {
		return localName;
	}
	public String getTag() {
		return tag;
	}
	public String getUri() { 
		return uri;
	}
}
