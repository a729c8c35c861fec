/*
 * Base event holding the nesting level at which the event occurred.
 */
package com.cms.xml.saxstreamer;

public class EventData implements IEventData {
	private int level;
	public EventData(int nestlevel) { level = nestlevel; }
	public int getLevel() { return level; }
}
