// Stand-in for the maker's data framework (no registry serves it): the dynamic value handlers configured for table columns, read from an XML file of
// <dynamic-value-handler table="…" column="…" class="…"><property name="…" value="…"/></…> elements.
package com.adventnet.persistence.xml;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DynamicValueHandlerRepositry {
	private static final Map<String, Object[]> HANDLERS = new HashMap<String, Object[]>();

	public DynamicValueHandlerRepositry() {
	}

	public void parse(URL url) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement();
		NodeList handlers = root.getElementsByTagName("dynamic-value-handler");
		for (int i = 0; i < handlers.getLength(); i++) {
			Element element = (Element) handlers.item(i);
			Properties properties = new Properties();
			NodeList props = element.getElementsByTagName("property");
			for (int j = 0; j < props.getLength(); j++) {
				Element pe = (Element) props.item(j);
				properties.setProperty(pe.getAttribute("name"), pe.getAttribute("value"));
			}
			DynamicValueHandler handler = (DynamicValueHandler) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
			synchronized (HANDLERS) {
				HANDLERS.put(key(element.getAttribute("table"), element.getAttribute("column")), new Object[] {handler, properties});
			}
		}
	}

	private static String key(String table, String column) {
		return (table + "." + column).toUpperCase();
	}

	/** {handler, properties} of a column, or null. */
	public static Object[] getHandler(String table, String column) {
		synchronized (HANDLERS) {
			return HANDLERS.get(key(table, column));
		}
	}
}
