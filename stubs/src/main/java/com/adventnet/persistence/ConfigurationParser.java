// Stand-in for the maker's data framework (no registry serves it): reads a persistence configuration file: <configuration name="…"><property name="…" value="…"/></configuration>
// elements (attribute or text values) into Properties per configuration name.
package com.adventnet.persistence;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigurationParser {
	private final Map<String, Properties> props = new HashMap<String, Properties>();
	private final Map<String, String> values = new HashMap<String, String>();

	public ConfigurationParser(String fileName) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
		NodeList confs = root.getElementsByTagName("configuration");
		for (int i = 0; i < confs.getLength(); i++) {
			Element configuration = (Element) confs.item(i);
			String name = configuration.getAttribute("name");
			Properties properties = new Properties();
			NodeList children = configuration.getChildNodes();
			for (int j = 0; j < children.getLength(); j++) {
				Node node = children.item(j);
				if (node instanceof Element && ((Element) node).getTagName().equals("property")) {
					Element property = (Element) node;
					properties.setProperty(property.getAttribute("name"), property.hasAttribute("value") ? property.getAttribute("value") : property.getTextContent().trim());
				}
			}
			if (configuration.hasAttribute("value")) {
				values.put(name, configuration.getAttribute("value"));
			}
			props.put(name, properties);
		}
	}

	public Map getConfigurationProps() {
		return props;
	}

	public Map getConfigurationValues() {
		return values;
	}
}
