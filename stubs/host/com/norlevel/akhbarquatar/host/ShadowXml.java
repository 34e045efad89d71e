/*
 * Host stand-in (Robolectric shadow) for android.util.Xml.parse, whose device version calls
 * Android's native Expat, which the JVM lacks. It runs the JVM's namespace-aware SAX parser on
 * the stream, read in the encoding the caller names. Registered in robolectric.properties.
 */
package com.norlevel.akhbarquatar.host;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader;
		try {
			reader = factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		reader.setContentHandler(contentHandler);
		// Bytes that are invalid in the named encoding become U+FFFD here, whereas Android's Expat
		// reports a parse error.
		reader.parse(new InputSource(new InputStreamReader(in, encoding.name().replace('_', '-'))));
	}
}
