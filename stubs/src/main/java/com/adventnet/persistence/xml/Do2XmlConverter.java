// Stand-in for the maker's data framework (no registry serves it): writes a DataObject as a data XML document: a root element with one element per row, named by
// its table, the non-null column values as attributes.
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Do2XmlConverter {
	public Do2XmlConverter() {
	}

	public static void transform(DataObject dataObject, OutputStream out, String rootName, boolean indent) throws Exception {
		transform(dataObject, out, rootName, indent, null, false, "UTF-8");
	}

	public static void transform(DataObject dataObject, OutputStream out, String rootName, boolean indent, Object handlers, boolean omitDeclaration, String encoding) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(rootName);
		doc.appendChild(root);
		for (Object t : dataObject.getTableNames()) {
			for (Iterator it = dataObject.getRows((String) t); it.hasNext();) {
				Row row = (Row) it.next();
				Element element = doc.createElement(row.getTableName());
				for (Object c : row.getColumns()) {
					Object value = row.get((String) c);
					if (value != null) {
						element.setAttribute((String) c, value.toString());
					}
				}
				root.appendChild(element);
			}
		}
		Transformer tr = TransformerFactory.newInstance().newTransformer();
		tr.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		tr.setOutputProperty(OutputKeys.ENCODING, encoding == null ? "UTF-8" : encoding);
		tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
		tr.transform(new DOMSource(doc), new StreamResult(out));
		out.flush();
	}

	public static void transform(DataObject dataObject, String fileName, boolean indent) throws Exception {
		try (OutputStream out = new FileOutputStream(fileName)) {
			transform(dataObject, out, "data", indent);
		}
	}
}
