/*
 * Buffers SAX parse events in a lock-guarded queue so another thread can consume them in document
 * order through peek and pop. The parser's callbacks wrap start tags, end tags and text runs in
 * events tagged with a nesting level and queue them. Consumers block, re-checking every
 * millisecond, until an event arrives. Once the root element closes the level is set to -1, and
 * from then on an empty queue yields the EndOfData sentinel instead of blocking.
 */
package com.cms.xml.saxstreamer;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Saxer extends DefaultHandler {
	static Logger logger = LogManager.getLogger(Saxer.class);	
	private class SaxerLock {}
	private SaxerLock lock = new SaxerLock();
	/**
	 * New events go in at the head and are taken from the tail, so peek and pop see them oldest
	 * first.
	 */
	private LinkedList fifo = new LinkedList();
	
	/**
	 * Level for the next start tag; -1 marks that the root element has closed.
	 */
	private int nestlevel = 0;
	
	public IEventData peek()
	{
		synchronized (lock) {
			// Before the root closes, an empty queue means more events may still come, so the call
			// waits instead of ending.
			if (nestlevel < 0 && fifo.size() < 1) return  EndOfData.EOD;
			while (fifo.size() < 1) {
				try {
					// The timed wait re-checks the queue every millisecond, so a skipped notify
					// only delays the consumer.
					lock.wait(1);
				} 
				catch (InterruptedException e) {
					 logger.warn("caller of peek() interrupted, continuing wait.",e);
				}
			}
			return (IEventData)fifo.getLast();
		}
	}
	
	public String peekTag() {
		IEventData e = peek();
		if (e instanceof SaxTagEvent)
			return ((SaxTagEvent)e).getTag();
		return null;
	}
	
	
	
	public IEventData pop() { 
		synchronized (lock) {
			if (nestlevel < 0 && fifo.size() < 1) return  EndOfData.EOD;
			while (fifo.size() < 1) {
				try {
					lock.wait(1);
				} 
				catch (InterruptedException e) {
					 logger.warn("caller of pop() interrupted, continuing wait.",e);
				}
			}
			return (IEventData)fifo.removeLast();
		}
	}
	
	private void add(IEventData e) {
		synchronized (lock) {
			fifo.addFirst(e);
			// Text events get no notify because later characters callbacks may still extend them;
			// waiting consumers find them on their next timed wake.
			if (!(e instanceof CharactersElement))
				lock.notify();
		}	
	}
	
    public void startElement(
        String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{ 
    	add(new StartElement(nestlevel, uri, localName, qName, attributes)); 
    	nestlevel++;
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{ 
		synchronized (lock) {
			// Decrementing first gives the end tag its start tag's level: the root opens at 0,
			// raising the level to 1, and closes back at 0.
			nestlevel--; 
			add(new EndElement(nestlevel, uri, localName, qName));
			if (nestlevel == 0) nestlevel = -1;
		}
	}	
	
	public void characters(char buf[], int offset, int len) throws SAXException {
		String s = new String(buf, offset, len);
		
		char[] chars = s.toCharArray();
		
		synchronized (lock) {
			// Consecutive characters callbacks extend the newest text event, so text split across
			// parser buffers reaches consumers as one event.
			if ( !fifo.isEmpty() && fifo.getFirst() instanceof CharactersElement ) {
				try {
					((CharactersElement)fifo.getFirst()).append(chars);
				}
				catch (Exception e) { add(new CharactersElement(nestlevel+1, chars)); }
			}
			else {
				// A whitespace-only run starts no new event, though it is appended when it
				// directly follows text.
				if (s.trim().length() > 0) add(new CharactersElement(nestlevel+1, chars));
			}
		}
	}
	
	/**
	 * Strips trailing whitespace only; leading whitespace is kept.
	 */
	public static String rtrim(String source) {
	    return source.replaceAll("\\s+$", "");
	}	
}
