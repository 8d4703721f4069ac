/*
 * Writes a DOM document to the writer as HTML, passing it unchanged through a JAXP transform whose
 * output method is HTML.
 */
package com.calvodex.supportcenter.apiv2.util;

import java.io.PrintWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/** Writes an API answer (an XML document) as HTML (APIV2Util.writeOutputResponse, format "html"). */
public class HTMLRenderer {

	public void convertToHTML(Document xmlDoc, PrintWriter out) throws Exception {
		// A transformer built without a stylesheet is an identity transform: it copies the tree as
		// it is.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The HTML method makes the serializer follow HTML rules rather than XML ones, e.g.
		// writing empty elements such as br without a closing tag.
		transformer.setOutputProperty(OutputKeys.METHOD, "html");
		transformer.transform(new DOMSource(xmlDoc), new StreamResult(out));
	}
}
