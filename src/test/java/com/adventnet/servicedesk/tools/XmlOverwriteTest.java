package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlOverwriteTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void mergesActionsAndFormBeansIntoTheDestination() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		Files.writeString(from.toPath(), "<struts-config><form-beans>"
				+ "<form-bean name=\"NewForm\" type=\"msp.NewForm\"/></form-beans><action-mappings>"
				+ "<action path=\"/Same\" type=\"msp.SameAction\"><forward name=\"ok\" path=\"/msp.jsp\"/>"
				+ "<forward name=\"extra\" path=\"/extra.jsp\"/></action>"
				+ "<action path=\"/New\" type=\"msp.NewAction\"><forward name=\"ok\" path=\"/new.jsp\"/></action>"
				+ "</action-mappings></struts-config>");
		Files.writeString(into.toPath(), "<struts-config><form-beans>"
				+ "<form-bean name=\"OldForm\" type=\"sdp.OldForm\"/></form-beans><action-mappings>"
				+ "<action path=\"/Same\" type=\"sdp.SameAction\"><forward name=\"ok\" path=\"/sdp.jsp\"/></action>"
				+ "</action-mappings></struts-config>");

		XmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document merged = factory.newDocumentBuilder().parse(into);
		NodeList actions = merged.getElementsByTagName("action");
		assertEquals(2, actions.getLength());
		Element same = (Element) actions.item(0);
		assertEquals("msp.SameAction", same.getAttribute("type"));
		NodeList forwards = same.getElementsByTagName("forward");
		assertEquals(2, forwards.getLength());
		assertEquals("/msp.jsp", ((Element) forwards.item(0)).getAttribute("path"));
		assertEquals("/New", ((Element) actions.item(1)).getAttribute("path"));
		assertEquals(2, merged.getElementsByTagName("form-bean").getLength());
		assertTrue(Files.readString(into.toPath()).contains("msp.NewForm"));
	}
}
