package com.calvodex.servicedesk.sdpapi.util;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML form of the SDP API (v1): the fields of a call's input element
 * (&lt;Operation&gt;&lt;Details&gt;&lt;parameter&gt;&lt;name/&gt;&lt;value/&gt;&lt;/parameter&gt;... or
 * &lt;Details&gt;&lt;field&gt;value&lt;/field&gt;...) and the answer of an operation
 * (&lt;operation name&gt;&lt;result&gt;&lt;status/&gt;&lt;message/&gt;&lt;/result&gt;&lt;Details&gt;...).
 */
public class SDPAPIXMLUtil {

	private static SDPAPIXMLUtil xmlUtil = null;

	protected SDPAPIXMLUtil() {
	}

	public static synchronized SDPAPIXMLUtil getInstance() {
		if (xmlUtil == null) {
			xmlUtil = new SDPAPIXMLUtil();
		}
		return xmlUtil;
	}

	/**
	 * The fields of the first element of this name (any case) in the document: a parameter child
	 * gives its name and value, any other child its tag and text. No document or no such element
	 * gives no fields.
	 */
	public Properties getElementAsProperties(Document doc, String element) throws Exception {
		Properties props = new Properties();
		Element holder = doc == null ? null : findElement(doc.getDocumentElement(), element);
		if (holder == null) {
			return props;
		}
		NodeList children = holder.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			if ("parameter".equalsIgnoreCase(child.getTagName())) {
				Element name = findElement(child, "name");
				Element value = findElement(child, "value");
				if (name != null) {
					props.setProperty(name.getTextContent().trim(), value == null ? "" : value.getTextContent());
				}
			} else {
				props.setProperty(child.getTagName(), child.getTextContent());
			}
		}
		return props;
	}

	private static Element findElement(Element from, String name) {
		if (from == null) {
			return null;
		}
		if (from.getTagName().equalsIgnoreCase(name)) {
			return from;
		}
		NodeList all = from.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element element = (Element) all.item(i);
			if (element.getTagName().equalsIgnoreCase(name)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The answer of an operation: its result and, when given, the fields of one record (a Map,
	 * each a parameter) or of several (a List of Maps, each a record).
	 */
	public String getOperationResponse(String operationName, String status, String message, Object details) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element operation = doc.createElement("operation");
		operation.setAttribute("name", operationName == null ? "" : operationName);
		doc.appendChild(operation);
		Element result = doc.createElement("result");
		append(doc, result, "status", status);
		append(doc, result, "message", message);
		operation.appendChild(result);
		if (details instanceof Map) {
			operation.appendChild(parameters(doc, SDPAPIConstants.DETAILS, (Map) details));
		} else if (details instanceof List) {
			Element holder = doc.createElement(SDPAPIConstants.DETAILS);
			for (Object record : (List) details) {
				holder.appendChild(parameters(doc, "record", (Map) record));
			}
			operation.appendChild(holder);
		}
		return toString(doc);
	}

	private static Element parameters(Document doc, String tag, Map fields) {
		Element holder = doc.createElement(tag);
		for (Object o : fields.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Element parameter = doc.createElement("parameter");
			append(doc, parameter, "name", String.valueOf(entry.getKey()));
			append(doc, parameter, "value", entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			holder.appendChild(parameter);
		}
		return holder;
	}

	private static void append(Document doc, Element parent, String tag, String text) {
		Element element = doc.createElement(tag);
		element.setTextContent(text == null ? "" : text);
		parent.appendChild(element);
	}

	/** The document as text (UTF-8 declaration, no indentation). */
	public String toString(Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}
}
