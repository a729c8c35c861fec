/*
 * Common view of every queued parse event: its nesting level.
 */
package com.cms.xml.saxstreamer;

public interface IEventData {
	public abstract int getLevel();
}
