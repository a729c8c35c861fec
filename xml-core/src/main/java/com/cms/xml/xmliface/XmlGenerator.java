/*
 * Serializes a SaxRepresentable object tree to XML by reflection, feeding SAX events into a JAXP
 * TransformerHandler that writes to a stream. The public writeXml wraps the stream. The private
 * overload writes an XML declaration straight to the stream, configures the serializer and
 * brackets the document. writeElement recurses over each object's public no-argument methods to
 * collect attributes, text and children. The default properties omit the transformer's own
 * declaration, so only the hand-written one appears.
 */
package com.cms.xml.xmliface;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlGenerator {
	final static Logger logger = LogManager.getLogger(XmlGenerator.class);	
	/**
	 * Sorts reflected methods by name because Class.getMethods returns them in no fixed order;
	 * this makes attribute and child order repeatable.
	 */
	private final static Comparator METHOD_NAME_COMPARATOR = new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Method)o1).getName().compareTo(((Method)o2).getName());
			}
	};
	public static final String TEST_HARDCODED_ENCODING = "utf-8";
	public static final String XML_DECLARATION = "<?xml version='1.0' encoding='" + TEST_HARDCODED_ENCODING + "'?>";
	private Properties transformerOutputProperties;
	public XmlGenerator(Properties transformerOutputProperties) {
		this.transformerOutputProperties = transformerOutputProperties;
	}
	/**
	 * The declaration is omitted here because writeXmlDescriptor already writes one by hand.
	 */
	public XmlGenerator() {
		transformerOutputProperties = new Properties();
		transformerOutputProperties.setProperty(OutputKeys.ENCODING, TEST_HARDCODED_ENCODING);
		transformerOutputProperties.setProperty(OutputKeys.INDENT, "no");
		transformerOutputProperties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	}
	
	public void writeXml(OutputStream outs, SaxRepresentable r) throws SAXException {
		try {
			writeXml(new StreamResult(outs), r);
		} catch (TransformerConfigurationException e) {
			// A configuration failure is not rethrown: its message and stack trace go into the
			// output stream itself and to standard error.
			try {
				outs.write("\nFATAL ERROR IN SAX CONFIGURATION\n".getBytes());
				PrintWriter out = new PrintWriter(outs);
				e.printStackTrace(out);				
				out.flush();
				// Closing the PrintWriter also closes outs.
				out.close();
			} 
			catch (IOException e1) { e1.printStackTrace(); }
			e.printStackTrace();
			
		}
	}
	
	private void writeXml(StreamResult streamResult, SaxRepresentable r) throws TransformerConfigurationException, SAXException  {
		SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance(); 

		// SAX2.0 ContentHandler.  
		TransformerHandler hd = tf.newTransformerHandler();
		try {
			// The declaration is written before the transformer emits anything, so it comes first;
			// a failure to write it is only logged.
			writeXmlDescriptor(streamResult);
		} catch (IOException e) {
			logger.error("Error writing xml descriptor - omitting",e);
		}
		Transformer serializer = hd.getTransformer();
		
		// The caller's or the default properties must be set before startDocument, since they
		// govern all later output.
		serializer.setOutputProperties(transformerOutputProperties);
		hd.setResult(streamResult);    
		hd.startDocument(); 

		// Reflection failures are rethrown as SAXException so callers handle one checked type.
		try {
			writeElement(r,hd);
		} catch (IllegalAccessException e) {
			throw new SAXException(e);
		} catch (InvocationTargetException e) {
			throw new SAXException(e);
		}

		hd.endDocument();		
	}
	private void writeXmlDescriptor(StreamResult streamResult) throws IOException {
		// The public overload builds the StreamResult from an OutputStream, so this returns that
		// stream.
		OutputStream outputStream = streamResult.getOutputStream();
		outputStream.write(XML_DECLARATION.getBytes());
	}
	private void writeElement(SaxRepresentable r, TransformerHandler hd) throws IllegalAccessException, InvocationTargetException, SAXException {
		
		Method[] methods = r.getClass().getMethods();
		Arrays.sort(methods, METHOD_NAME_COMPARATOR);

		AttributesImpl a = new AttributesImpl();
		List schildren = new ArrayList();
		Object content = null;
		
		// Methods that match no rule below, such as getClass or getElementName, are ignored.
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// Only methods without parameters can be invoked here.
			if (m.getParameterTypes().length != 0) continue;
			if (m.getName().startsWith("attr")) {
				Object v = m.invoke(r);
				// The attribute name is the method name after its four-letter prefix, lowercased:
				// attrId gives id, valued by the result's toString.
				a.addAttribute("","",m.getName().substring(4).toLowerCase(), "CDATA", v.toString());				
			}
			else if (m.getName().startsWith("getElementValue")) {
				m.setAccessible(true);
				content = m.invoke(r);
			}
			else if (SaxRepresentable.class.isAssignableFrom(m.getReturnType())) {
				// A single-child getter adds its result even when null; null entries are skipped
				// when writing.
				schildren.add(m.invoke(r));
			}
			else if (SaxRepresentable[].class.isAssignableFrom(m.getReturnType())) {
				SaxRepresentable[] ar = (SaxRepresentable[])m.invoke(r);
				// An array getter adds each entry in array order; a null array adds nothing, as
				// ComplexElement.getDetails shows.
				if (ar != null)
					for (int s=0;s<ar.length;s++) { schildren.add(ar[s]); }
			}
		}
		
		hd.startElement("", "", r.getElementName(), a);
		// The text goes into one CDATA section placed before any child element; a null value
		// writes no text.
		if (content != null) {
			hd.startCDATA();
			char[] ca = content.toString().toCharArray();
			hd.characters(ca, 0, ca.length);				
			hd.endCDATA();
		}
		for (int j = 0; j<schildren.size();j++) {
			SaxRepresentable sr = (SaxRepresentable)schildren.get(j);
			// Children are written depth-first in sorted method order.
			if (sr != null) writeElement(sr,hd);
		}
		hd.endElement("", "", r.getElementName());
	}
}
