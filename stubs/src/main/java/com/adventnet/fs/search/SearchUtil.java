// Stand-in for the maker's file-store library (no registry serves it): an advanced search as XML
// (<search max=".."><query>..</query></search>) and the XML result read back.
package com.adventnet.fs.search;

import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SearchUtil {

	public static Document toXML(SearchQueryObject query) throws Exception {
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element search = xml.createElement("search");
		search.setAttribute("max", String.valueOf(query.getMaxResults()));
		Element queryElement = xml.createElement("query");
		queryElement.setTextContent(query.getQuery() == null ? "" : query.getQuery());
		search.appendChild(queryElement);
		xml.appendChild(search);
		return xml;
	}

	public static Document resultToXML(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(in);
	}
}
