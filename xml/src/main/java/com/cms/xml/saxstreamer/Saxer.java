package com.cms.xml.saxstreamer;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Same queue as in xml-core, except that waiting here uses wait() with no timeout and wakes only
 * on a notify.
 */
public class Saxer extends DefaultHandler {
	static Logger logger = LogManager.getLogger(Saxer.class);

	private class SaxerLock {
	}

	private SaxerLock lock = new SaxerLock();
	private LinkedList fifo = new LinkedList();
	/**
	 * Depth of the next start tag. It is set to -1 once the root closes, which marks the end of
	 * data.
	 */
	private int nestlevel = 0;

	/**
	 * peek returns the head of the FIFO buffer without removing it.
	 * If the end of data has been reached and the buffer is empty, EndOfData.EOD 
	 * is returned. Otherwise, if the buffer is empty, this call blocks 
	 * (synchronized on the lock) until the parser adds more events.
	 * 
	 * @return the oldest pending event, or EndOfData.EOD
	 */
	public IEventData peek() {
			synchronized(lock) {
				// EOD is returned only after the root has closed and every queued event has been
				// read.
				if (nestlevel < 0 && fifo.size() < 1) return EndOfData.EOD;
				while (fifo.size() < 1) {
					try {
						// No timeout: a consumer waiting while only text is queued stays blocked
						// until the next tag event notifies it.
						lock.wait();
					} catch (InterruptedException ie) {
						logger.warn("caller of peek() interrupted, continuing wait.", ie);
					}
				}
				// Items are added at the front, so the last one is the oldest.
				return (IEventData)(fifo.getLast());
			}
	}
	
	public String peekTag() {
		IEventData x = peek();
		if (x instanceof SaxTagEvent) {
			return ((SaxTagEvent)x).getTag();
		}
		return null;	
	}

	/**
	 * Removes the head of the FIFO buffer and returns it.
	 * If the end of data has been reached and the buffer is empty, EndOfData.EOD 
	 * is returned. Otherwise, if the buffer is empty, this call blocks 
	 * (synchronized on the lock) until the parser adds more events.
	 * 
	 * The value returned by pop() is always exactly the same as the value 
	 * that would be returned by peek().
	 *  
	 * @return the oldest pending event, or EndOfData.EOD
	 */
	public IEventData pop() {
		synchronized(lock) {
			if (nestlevel < 0 && fifo.size() < 1) return EndOfData.EOD;
			while (fifo.size() < 1) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
					logger.warn("caller of pop() interrupted, continuing wait.", ie);
				}
			}
			return (IEventData)(fifo.removeLast());
		}
	}
	
	private void add(IEventData x) {
		synchronized(lock) {
			fifo.addFirst(x);
			// Don't notify waiters until we're done parsing values.
			// CharactersElements get added a LOT!
			if (!(x instanceof CharactersElement)) {
				// notify() wakes only one waiting thread per tag event.
				lock.notify();
			}
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException
	{
		add(new StartElement(nestlevel, uri, localName, qName, attributes));
		nestlevel++;
	}
	
	public void endElement(String uri, String localName, String qName)
	throws SAXException
	{
		// Holding the lock makes queuing the last end and setting -1 one step. Otherwise a
		// consumer could take that end, see level 0 and an empty queue, and wait for a notify that
		// never comes.
		synchronized(lock) {
			nestlevel--;
			add(new EndElement(nestlevel, uri, localName, qName));
			
			if (nestlevel == 0) nestlevel = -1; // EOD
		}
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException
	{
		// DO NOT TRIM text -- must leave leading or trailing whitespace
		String content = new String(ch, start, length);
		char[] chars = content.toCharArray();
		String trimmed = content.trim();
		
		synchronized(lock) {
			// Text split over several callbacks is merged into the newest queued text event.
			// Whitespace that follows text is kept.
			if (!fifo.isEmpty() && fifo.getFirst() instanceof CharactersElement) {
				// Append to the pending characters element; synchronized on lock, as pop() removes from the fifo.
				try {
					((CharactersElement)fifo.getFirst()).append(chars);
					return; // we've consumed this, no sense hanging around.
				} catch (Exception ex) {
					// appending failed, start a new characters element instead.
					add(new CharactersElement(nestlevel+1, chars));
				}
			} else if (trimmed.length() > 0) {
				// Whitespace-only text that does not follow text, such as a newline and indent
				// between tags, is dropped.
				add(new CharactersElement(nestlevel+1, chars));
			}
		}
	}

	static public String rtrim(String s) {
 		// Removes trailing whitespace only: "a b \n" becomes "a b".
 		return s.replaceAll("\\s+$", "");
	}
}
