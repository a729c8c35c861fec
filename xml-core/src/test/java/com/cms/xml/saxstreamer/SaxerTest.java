/*
 * Checks Saxer as a queue of parse events. One test fills it with a finished parse and then drains
 * it. The other has a second thread call the handler methods with pauses, so peekTag and pop must
 * wait for events to arrive.
 */
package com.cms.xml.saxstreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class SaxerTest {
	/**
	 * Asserts that peek hands back the same object the following pop removes, so peek leaves the
	 * event queued.
	 */
	private IEventData popPeeked(Saxer saxer) {
		IEventData e = saxer.peek();
		assertSame(e, saxer.pop());
		return e;
	}

	@Test
	public void queuesEventsOfACompleteParse() throws Exception {
		String xml = "<order id=\"10643\">\n  <item name=\"Fish &amp; Chips\">fish &amp; chips</item>\n  <item/>\n</order>";
		Saxer saxer = new Saxer();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("utf-8")), saxer);

		assertEquals("order", saxer.peekTag());
		StartElement order = (StartElement)popPeeked(saxer);
		assertEquals("10643", order.getAttributes().getValue("id"));
		// The newline and indent between order and item produce no event: the item start follows
		// order directly.
		StartElement item = (StartElement)popPeeked(saxer);
		assertEquals("Fish & Chips", item.getAttributes().getValue("name"));
		// The text with its entity comes back decoded as a single event.
		assertEquals("fish & chips", popPeeked(saxer).toString());
		EndElement itemEnd = (EndElement)popPeeked(saxer);
		assertTrue(itemEnd.pairsWith(item));
		assertFalse(itemEnd.pairsWith(order));
		StartElement empty = (StartElement)popPeeked(saxer);
		assertTrue(((EndElement)popPeeked(saxer)).pairsWith(empty));
		EndElement orderEnd = (EndElement)popPeeked(saxer);
		assertEquals("</order>", orderEnd.toString());
		assertTrue(orderEnd.pairsWith(order));
		assertFalse(orderEnd.pairsWith(empty));
		// Once drained, pop and peek keep returning the same EOD marker, and peekTag gives null.
		assertSame(EndOfData.EOD, saxer.pop());
		assertSame(EndOfData.EOD, saxer.peek());
		assertSame(EndOfData.EOD, saxer.pop());
		assertEquals(null, saxer.peekTag());
	}

	@Test(timeout = 10000)
	public void peekAndPopWaitForTheParserOnAnotherThread() throws Exception {
		final Saxer saxer = new Saxer();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					saxer.startElement("", "note", "note", new AttributesImpl());
					Thread.sleep(100);
					saxer.characters("Chai".toCharArray(), 0, 4);
					saxer.endElement("", "note", "note");
				} catch (Exception e) { throw new RuntimeException(e); }
			}
		}.start();
		// No startDocument or endDocument call is made, yet EOD follows the closing note; the
		// timeout fails the test if a call stays blocked.
		assertEquals("note", saxer.peekTag());
		saxer.pop();
		assertEquals("Chai", saxer.pop().toString());
		assertEquals("</note>", saxer.pop().toString());
		assertSame(EndOfData.EOD, saxer.pop());
	}
}
