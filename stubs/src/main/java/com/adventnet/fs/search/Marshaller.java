// Stand-in for the maker's file-store library (no registry serves it): writes documents to index as XML
// (<docs><doc id=".."><item kind=".." name=".." filepath="..">value</item>...</doc></docs>).
package com.adventnet.fs.search;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Marshaller {

	public static Document toXML(List docList) throws Exception {
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element docs = xml.createElement("docs");
		xml.appendChild(docs);
		for (Object o : docList) {
			Doc doc = (Doc) o;
			Element docEl = xml.createElement("doc");
			docEl.setAttribute("id", doc.getID());
			docs.appendChild(docEl);
			for (Map.Entry<Integer, List> kind : doc.allItems().entrySet()) {
				for (Object i : kind.getValue()) {
					DocItem item = (DocItem) i;
					Element itemEl = xml.createElement("item");
					itemEl.setAttribute("kind", String.valueOf(kind.getKey()));
					itemEl.setAttribute("name", item.getName() == null ? "" : item.getName());
					itemEl.setAttribute("filepath", String.valueOf(item.isFilePath()));
					itemEl.setTextContent(item.getValue() == null ? "" : String.valueOf(item.getValue()));
					docEl.appendChild(itemEl);
				}
			}
		}
		return xml;
	}
}
