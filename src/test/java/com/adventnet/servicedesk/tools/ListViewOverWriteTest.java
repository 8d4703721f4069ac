/*
 * Each test writes a source and a target XML file, runs the tool's main with the source first, and
 * parses the target again to check it was rewritten in place. Views match by viewname: a matched
 * view takes the source's attributes and children, a view only in the source is added with its
 * column list, and a view only in the target stays.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListViewOverWriteTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void overwritesMatchingViewsAndAddsTheOthers() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		// RequestView is also in the target, with a new title and two configs; AccountView is only
		// here, with its column list.
		Files.writeString(from.toPath(), "<data>"
				+ "<ViewConfiguration viewname=\"RequestView\" title=\"MSP Requests\">"
				+ "<WebViewConfig url=\"/msp/Requests.do\" type=\"msp\"/><WebViewConfig url=\"/msp/New.do\" type=\"new\"/>"
				+ "</ViewConfiguration>"
				+ "<ViewConfiguration viewname=\"AccountView\" title=\"Accounts\"/>"
				+ "<ACColumnConfigurationList name=\"AccountView\"><ACColumnConfiguration columnalias=\"NAME\"/></ACColumnConfigurationList>"
				+ "</data>");
		// The target's RequestView has a single config of type sdp, and HomeView has no
		// counterpart in the source.
		Files.writeString(into.toPath(), "<data>"
				+ "<ViewConfiguration viewname=\"RequestView\" title=\"Requests\">"
				+ "<WebViewConfig url=\"/msp/Requests.do\" type=\"sdp\"/></ViewConfiguration>"
				+ "<ViewConfiguration viewname=\"HomeView\" title=\"Home\"/>"
				+ "</data>");

		ListViewOverWrite.main(new String[] { from.getPath(), into.getPath() });

		Document merged = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(into);
		NodeList views = merged.getElementsByTagName("ViewConfiguration");
		// Three views: RequestView overwritten, HomeView kept, AccountView added.
		assertEquals(3, views.getLength());
		Element requests = (Element) views.item(0);
		assertEquals("MSP Requests", requests.getAttribute("title"));
		NodeList configs = requests.getElementsByTagName("WebViewConfig");
		// The target's sdp config is replaced by the source's two rather than merged with them, so
		// the first is of type msp.
		assertEquals(2, configs.getLength());
		assertEquals("msp", ((Element) configs.item(0)).getAttribute("type"));
		assertEquals("/msp/New.do", ((Element) configs.item(1)).getAttribute("url"));
		// HomeView keeps its place, and the added view comes after it.
		assertEquals("Home", ((Element) views.item(1)).getAttribute("title"));
		Element accounts = (Element) views.item(2);
		assertEquals("AccountView", accounts.getAttribute("viewname"));
		// the column list goes right after the view of its name
		Node next = accounts.getNextSibling();
		// Whitespace text nodes between elements are skipped to reach the next element.
		while (next.getNodeType() != Node.ELEMENT_NODE) {
			next = next.getNextSibling();
		}
		Element columns = (Element) next;
		assertEquals("ACColumnConfigurationList", columns.getTagName());
		assertEquals("NAME", ((Element) columns.getElementsByTagName("ACColumnConfiguration").item(0)).getAttribute("columnalias"));
	}

	@Test
	public void addsTheSourceChildrenToAViewThatHasNone() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		Files.writeString(from.toPath(), "<data>"
				+ "<ViewConfiguration viewname=\"BareView\" title=\"MSP Bare\"><WebViewConfig url=\"/msp/Bare.do\" type=\"msp\"/></ViewConfiguration>"
				+ "</data>");
		Files.writeString(into.toPath(), "<data><ViewConfiguration viewname=\"BareView\" title=\"Bare\"/></data>");

		ListViewOverWrite.main(new String[] { from.getPath(), into.getPath() });

		Document merged = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(into);
		Element bare = (Element) merged.getElementsByTagName("ViewConfiguration").item(0);
		assertEquals("MSP Bare", bare.getAttribute("title"));
		NodeList configs = bare.getElementsByTagName("WebViewConfig");
		assertEquals(1, configs.getLength());
		assertEquals("/msp/Bare.do", ((Element) configs.item(0)).getAttribute("url"));
	}
}
