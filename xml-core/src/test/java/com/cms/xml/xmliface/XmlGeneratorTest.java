/*
 * Checks how XmlGenerator turns a SaxRepresentable tree into XML text, and that an exception from
 * a getter surfaces as SAXException.
 */
package com.cms.xml.xmliface;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.xml.sax.SAXException;

public class XmlGeneratorTest {
	public static class Product implements SaxRepresentable {
		private String id;
		public Product(String id) { this.id = id; }
		public String getElementName() { return "product"; }
		public String getElementValue() { return "Chai & <tea>"; }
		public String attrUnit() { return "box"; }
		public String attrId() { return id; }
		public SaxRepresentable getSupplier() { return new ComplexElement("supplier", null); }
	}

	/**
	 * Its only child getter throws, which drives the failure test.
	 */
	public static class Broken extends ComplexElement {
		public Broken() { super("broken", null); }
		public SaxRepresentable getPart() { throw new IllegalStateException("no part"); }
	}

	@Test
	public void writesAttributesValueAndChildren() throws Exception {
		ComplexElement tree = new ComplexElement("products", new SaxRepresentable[] {
			new Product("1"), null, new Product("2"), new ComplexElement("empty", null) });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XmlGenerator().writeXml(out, tree);
		// Each product has attributes id then unit, its value inside CDATA so & and < stay
		// literal, and the supplier getter as an empty child. The null array entry writes nothing,
		// and a ComplexElement with null children is self-closing.
		String product = "<product id=\"%s\" unit=\"box\"><![CDATA[Chai & <tea>]]><supplier/></product>";
		assertEquals(XmlGenerator.XML_DECLARATION + "<products>" + String.format(product, "1")
			+ String.format(product, "2") + "<empty/></products>", out.toString("utf-8"));
	}

	@Test(expected = SAXException.class)
	public void failsWhenAGetterThrows() throws Exception {
		new XmlGenerator().writeXml(new ByteArrayOutputStream(), new Broken());
	}
}
