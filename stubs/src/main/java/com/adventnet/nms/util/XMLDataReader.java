// Stand-in for the maker's NMS utilities (no registry serves it): XMLDataReader, which reads an XML
// document into a tree of XMLNode elements. Each element node holds its attributes, its element
// children (text is not a child node) and, as its node value, its own text trimmed (null if none).
package com.adventnet.nms.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLDataReader {

	private String encoding;
	private XMLNode root;

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/** Parses the document; a malformed one throws (SAXException). */
	public void loadThrowError(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		InputSource source = new InputSource(in);
		if (encoding != null) {
			source.setEncoding(encoding);
		}
		Document doc = factory.newDocumentBuilder().parse(source);
		root = toNode(doc.getDocumentElement());
	}

	public XMLNode getRootNode() {
		return root;
	}

	private static XMLNode toNode(Element element) {
		XMLNode node = new XMLNode();
		node.setNodeName(element.getTagName());
		node.setNodeType(XMLNode.ELEMENT);
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			node.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				node.addChildNode(toNode((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		String value = text.toString().trim();
		node.setNodeValue(value.length() == 0 ? null : value);
		return node;
	}
}
