/*
 * Singleton sentinel at level -1 that Saxer returns once the document has ended and its queue is
 * drained.
 */
package com.cms.xml.saxstreamer;

public final class EndOfData extends EventData {
	public static final EndOfData EOD = new EndOfData();
	private EndOfData() { super(-1);	}
}
