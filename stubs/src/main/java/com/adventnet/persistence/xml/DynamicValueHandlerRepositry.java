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
		NodeList l = root.getElementsByTagName("dynamic-value-handler");
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element) l.item(i);
			Properties p = new Properties();
			NodeList props = e.getElementsByTagName("property");
			for (int j = 0; j < props.getLength(); j++) {
				Element pe = (Element) props.item(j);
				p.setProperty(pe.getAttribute("name"), pe.getAttribute("value"));
			}
			DynamicValueHandler h = (DynamicValueHandler) Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
			synchronized (HANDLERS) {
				HANDLERS.put(key(e.getAttribute("table"), e.getAttribute("column")), new Object[] {h, p});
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
