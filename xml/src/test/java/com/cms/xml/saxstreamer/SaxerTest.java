/*
 * Repeats a parse on its own thread 500 times while the test thread drains the Saxer, to expose
 * ordering or wakeup races between producer and consumer.
 */
package com.cms.xml.saxstreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SaxerTest {
	private static final String XML = "<orders><order id=\"1\">Chai &amp; Chang<item qty=\"2\"/></order>"
		+ "<order id=\"2\">Aniseed &lt;Syrup&gt;</order></orders>";

	@Test(timeout = 20000)
	public void popsWhileTheParseRunsOnItsOwnThread() throws Exception {
		final SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		for (int run = 0; run < 500; run++) {
			final Saxer saxer = new Saxer();
			Thread t = new Thread() {
				public void run() {
					try {
						parser.parse(new ByteArrayInputStream(XML.getBytes("utf-8")), saxer);
					} catch (Exception e) { throw new RuntimeException(e); }
				}
			};
			t.start();
			List tags = new ArrayList();
			for (IEventData e = saxer.peek(); e != EndOfData.EOD; e = saxer.peek()) {
				assertSame(e, saxer.pop());
				// Only tag events are kept, so text such as Chai & Chang does not enter the
				// compared list.
				if (e instanceof SaxTagEvent) tags.add(e.toString());
			}
			assertSame(EndOfData.EOD, saxer.pop());
			// Joining before the next run keeps the shared parser from being used by two threads
			// at once.
			t.join();
			assertEquals(Arrays.asList("<orders>", "<order>", "<item>", "</item>", "</order>",
				"<order>", "</order>", "</orders>"), tags);
		}
	}
}
