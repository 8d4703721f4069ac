package com.adventnet.servicedesk.server.utils;

import com.adventnet.nms.util.XMLNode;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the product's small settings files (buildInfo.xml, rebrandInfo.xml) into XMLNode trees.
 */
public class CommonUtil {

	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

	/**
	 * Parses the XML at the URL (e.g. "file:/opt/sd/conf/buildInfo.xml") and returns the element
	 * named rootName (the document element or the first one below it) as an XMLNode tree, or null
	 * when the file cannot be read or holds no such element.
	 */
	public static XMLNode getNode(String url, String rootName) {
		try (InputStream in = new URL(url).openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			if (!root.getTagName().equals(rootName)) {
				NodeList list = root.getElementsByTagName(rootName);
				if (list.getLength() == 0) {
					logger.log(Level.WARNING, "No {0} element in {1}", new Object[] { rootName, url });
					return null;
				}
				root = (Element) list.item(0);
			}
			return toXMLNode(root);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Cannot read " + url, e);
			return null;
		}
	}

	/**
	 * Puts each child element of root into hash, keyed by its name, as a Hashtable of its
	 * attributes. A null root adds nothing.
	 */
	public static void getNodeAsHash(XMLNode root, Hashtable hash) {
		if (root == null) {
			return;
		}
		Vector children = root.getChildNodes();
		for (int i = 0; i < children.size(); i++) {
			XMLNode child = (XMLNode) children.get(i);
			if (child.getNodeType() == XMLNode.ELEMENT) {
				hash.put(child.getNodeName(), new Hashtable(child.getAttributeList()));
			}
		}
	}

	private static XMLNode toXMLNode(Element element) {
		XMLNode node = new XMLNode();
		node.setNodeName(element.getTagName());
		node.setNodeType(XMLNode.ELEMENT);
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			node.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				node.addChildNode(toXMLNode((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0) {
				XMLNode text = new XMLNode();
				text.setNodeType(XMLNode.TEXT);
				text.setNodeValue(child.getNodeValue());
				node.addChildNode(text);
			}
		}
		return node;
	}
}
