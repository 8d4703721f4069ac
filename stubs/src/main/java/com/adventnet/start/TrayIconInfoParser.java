// Stand-in for the maker's start-up library (no registry serves it): reads conf/TrayIconInfo.xml;
// getSystemInfo gives the attributes of its SDP-PROPERTIES element (WebPort, RequestScheme ...).
package com.adventnet.start;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TrayIconInfoParser {

	private static final Logger LOGGER = Logger.getLogger(TrayIconInfoParser.class.getName());

	private final String filePath;

	public TrayIconInfoParser(String filePath) {
		this.filePath = filePath;
	}

	/** Returns null when the file is missing or has no SDP-PROPERTIES element. */
	public Properties getSystemInfo() {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList list = factory.newDocumentBuilder().parse(file).getDocumentElement().getElementsByTagName("SDP-PROPERTIES");
			if (list.getLength() == 0) {
				return null;
			}
			Properties props = new Properties();
			NamedNodeMap attrs = ((Element) list.item(0)).getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node attr = attrs.item(i);
				props.setProperty(attr.getNodeName(), attr.getNodeValue());
			}
			return props;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read " + filePath, e);
			return null;
		}
	}
}
