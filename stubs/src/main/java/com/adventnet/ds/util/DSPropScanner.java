// Stand-in for the maker's data framework (no registry serves it): reads a data-source settings file
// (an XML "-ds.xml" file) into a map: each element with a name attribute gives name -> its value
// attribute or text (e.g. <property name="UserName" value="sdpadmin"/>), and each element holding only
// text gives its tag -> the text (e.g. <ConnectionURL>jdbc:postgresql://localhost/servicedesk</ConnectionURL>).
package com.adventnet.ds.util;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DSPropScanner {
	public DSPropScanner() {
	}

	public HashMap parseDS(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		NodeList all = factory.newDocumentBuilder().parse(new File(fileName)).getElementsByTagName("*");
		HashMap<String, String> props = new HashMap<String, String>();
		for (int i = 0; i < all.getLength(); i++) {
			Element element = (Element) all.item(i);
			if (element.hasAttribute("name")) {
				props.put(element.getAttribute("name"), element.hasAttribute("value") ? element.getAttribute("value") : element.getTextContent().trim());
			} else if (element.getElementsByTagName("*").getLength() == 0 && !element.getTextContent().trim().isEmpty()) {
				props.put(element.getTagName(), element.getTextContent().trim());
			}
		}
		return props;
	}
}
