// Stand-in for the maker's data framework (no registry serves it): reads a data XML file into a DataObject: each child element of the root is a row of the table
// its tag names, its attributes the columns (values converted to the columns' types; a column with a
// dynamic value handler gets the handler's value).
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class Xml2DoConverter {
	private Xml2DoConverter() {
	}

	public static DataObject transform(URL url) throws Exception {
		return transform(url, false, null);
	}

	public static DataObject transform(URL url, boolean validate) throws Exception {
		return transform(url, validate, null);
	}

	/** values: text to put in place of "${name}" in attribute values. */
	public static DataObject transform(URL url, boolean validate, Map values) throws Exception {
		try (InputStream in = url.openStream()) {
			return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in, url.toString()), values);
		}
	}

	/** A file name, relative to server.home when not absolute. */
	public static DataObject transform(String file) throws Exception {
		File path = new File(file);
		if (!path.isAbsolute()) {
			path = new File(System.getProperty("server.home", "."), file);
		}
		return transform(path.toURI().toURL());
	}

	public static DataObject transform(InputSource source) throws Exception {
		return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source), null);
	}

	private static DataObject convert(Document doc, Map values) throws DataAccessException, DynamicValueHandlingException {
		WritableDataObject dataObject = new WritableDataObject();
		NodeList rows = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < rows.getLength(); i++) {
			Node node = rows.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			Row row = new Row(element.getTagName());
			NamedNodeMap attrs = element.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				Attr attribute = (Attr) attrs.item(j);
				String text = attribute.getValue();
				if (values != null) {
					for (Object key : values.keySet()) {
						text = text.replace("${" + key + "}", String.valueOf(values.get(key)));
					}
				}
				Object[] handler = DynamicValueHandlerRepositry.getHandler(element.getTagName(), attribute.getName());
				Object value = handler == null ? text : ((DynamicValueHandler) handler[0]).getColumnValue(element.getTagName(), attribute.getName(), (Properties) handler[1], text);
				row.set(attribute.getName(), value);
			}
			dataObject.addRow(row);
		}
		return dataObject;
	}
}
