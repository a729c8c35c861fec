/*
 * Streams one XML file through a Saxer. A background thread runs the JDK SAX parser with the Saxer
 * as its handler, while the main thread pops the queued events in EventPrinter. EventPrinter
 * prints each event indented by its level and counts start tags per tag name. The counts are then
 * wrapped as ElementCount children of a counts element and written to standard out by
 * XmlGenerator.
 */
package com.cms.xml.example;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

import com.cms.xml.Version;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.EndOfData;
import com.cms.xml.saxstreamer.IEventData;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;
import com.cms.xml.xmliface.XmlGenerator;

/** Parses an XML file on a thread of its own, prints its events and writes how often each element occurs. */
public class Example {
	/**
	 * Going by how XmlGeneratorTest maps attrUnit and attrId, the attrName and attrCount getters
	 * become the name and count attributes of each written element.
	 */
	public static class ElementCount implements SaxRepresentable {
		private String name;
		private int count;
		public ElementCount(String name, int count) { this.name = name; this.count = count; }
		public String getElementName() { return "element"; }
		public String getElementValue() { return null; }
		public String attrName() { return name; }
		public int attrCount() { return count; }
	}

	static class EventPrinter implements XHandler<Map<String, Integer>> {
		public Map<String, Integer> evaluate(Saxer p) {
			Map<String, Integer> counts = new TreeMap<String, Integer>();
			// Stack of start tags still open. Each end tag pops the most recent one, so pairsWith
			// reports whether the end event matches the start it closes.
			LinkedList<StartElement> open = new LinkedList<StartElement>();
			for (IEventData e = p.pop(); e != EndOfData.EOD; e = p.pop()) {
				String line = e.toString();
				if (e instanceof StartElement) {
					StartElement s = (StartElement)e;
					open.push(s);
					Integer n = counts.get(s.getTag());
					counts.put(s.getTag(), n == null ? 1 : n + 1);
					Attributes a = s.getAttributes();
					for (int i = 0; i < a.getLength(); i++) line += " " + a.getQName(i) + "=\"" + a.getValue(i) + "\"";
				}
				else if (e instanceof EndElement) line += " pairs: " + ((EndElement)e).pairsWith(open.pop());
				// The width 2*level+1 pads an empty string with spaces, so a level 2 event gets 5
				// spaces before its text.
				System.out.printf("%" + (2 * e.getLevel() + 1) + "s%s%n", "", line);
			}
			return counts;
		}
	}

	public static void main(final String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: Example file.xml");
			System.exit(2);
		}
		System.out.println(Version.APP_NAME + " " + Version.APP_VERSION + " (" + Version.VERSION_ant + ")");
		final Saxer saxer = new Saxer();
		new Thread() {
			public void run() {
				try {
					SAXParserFactory.newInstance().newSAXParser().parse(new File(args[0]), saxer);
				} catch (Exception e) {
					// no more events will come: end here rather than leave the consumer waiting
					System.err.println(args[0] + ": " + e.getMessage());
					System.exit(1);
				}
			}
		}.start();
		Map<String, Integer> counts = new EventPrinter().evaluate(saxer);
		SaxRepresentable[] elements = new SaxRepresentable[counts.size()];
		int i = 0;
		// Entries come out in TreeMap key order, so the children of counts are written sorted by
		// tag name.
		for (Map.Entry<String, Integer> c : counts.entrySet()) elements[i++] = new ElementCount(c.getKey(), c.getValue());
		new XmlGenerator().writeXml(System.out, new ComplexElement("counts", elements));
		System.out.println();
	}
}
