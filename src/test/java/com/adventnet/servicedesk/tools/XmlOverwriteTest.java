/*
 * Calls XmlOverwrite.main with a source and a destination struts-config file in a temporary
 * folder, then parses the destination again and checks the merge. Across the three tests, an
 * action whose path is in both files takes the source's type and forwards, an action found only in
 * the source ends up after the existing ones, and the source's form beans are added next to the
 * destination's, form-property children included. A forward attribute that only the destination
 * has, such as redirect, must survive the merge. Each test writes its own pair of files, and the
 * TemporaryFolder rule gives every test a fresh folder, so the same names can be reused.
 */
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

	/**
	 * /Same is in both files and /New only in the source, so the result must have two actions:
	 * /Same carrying the source's type, and its forward "ok" switched to the source's path. Its
	 * forward "extra" comes in from the source, which makes two forwards.
	 */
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
		// Stops the parser from loading an external DTD, so parsing the merged file does not
		// depend on fetching one; parse below uses the same setting.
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
		// OldForm and NewForm are both there: form beans are added, not swapped.
		assertEquals(2, merged.getElementsByTagName("form-bean").getLength());
		// Also checks the raw text, so the new bean's type must have been written to the file, not
		// just present in some in-memory form.
		assertTrue(Files.readString(into.toPath()).contains("msp.NewForm"));
	}

	@Test
	public void mergesAFormBeanThatHasFormProperties() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		Files.writeString(from.toPath(), "<struts-config><form-beans>"
				+ "<form-bean name=\"DynaForm\" type=\"org.apache.struts.action.DynaActionForm\">"
				+ "<form-property name=\"id\" type=\"java.lang.String\"/></form-bean></form-beans><action-mappings>"
				+ "<action path=\"/Dyna\" type=\"msp.DynaAction\" name=\"DynaForm\"><forward name=\"ok\" path=\"/dyna.jsp\"/></action>"
				+ "</action-mappings></struts-config>");
		Files.writeString(into.toPath(), "<struts-config><form-beans>"
				+ "<form-bean name=\"PlainForm\" type=\"sdp.PlainForm\"/></form-beans><action-mappings>"
				+ "<action path=\"/Plain\" type=\"sdp.PlainAction\"><forward name=\"ok\" path=\"/plain.jsp\"/></action>"
				+ "</action-mappings></struts-config>");

		XmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		Document merged = parse(into);
		NodeList beans = merged.getElementsByTagName("form-bean");
		assertEquals(2, beans.getLength());
		Element dyna = (Element) beans.item(1);
		assertEquals("DynaForm", dyna.getAttribute("name"));
		assertEquals("id", ((Element) dyna.getElementsByTagName("form-property").item(0)).getAttribute("name"));
		NodeList actions = merged.getElementsByTagName("action");
		assertEquals(2, actions.getLength());
		assertEquals("/Dyna", ((Element) actions.item(1)).getAttribute("path"));
	}

	@Test
	public void keepsADestinationForwardAttributeThatTheSourceLacks() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		Files.writeString(from.toPath(), "<struts-config><form-beans/><action-mappings>"
				+ "<action path=\"/Redirected\" type=\"msp.RedirectedAction\"><forward name=\"done\" path=\"/msp/done.jsp\"/></action>"
				+ "<action path=\"/Later\" type=\"msp.LaterAction\"/>"
				+ "</action-mappings></struts-config>");
		Files.writeString(into.toPath(), "<struts-config><form-beans/><action-mappings>"
				+ "<action path=\"/Redirected\" type=\"sdp.RedirectedAction\"><forward name=\"done\" path=\"/done.jsp\" redirect=\"true\"/></action>"
				+ "<action path=\"/Later\" type=\"sdp.LaterAction\"/>"
				+ "</action-mappings></struts-config>");

		XmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		NodeList actions = parse(into).getElementsByTagName("action");
		assertEquals(2, actions.getLength());
		Element forward = (Element) ((Element) actions.item(0)).getElementsByTagName("forward").item(0);
		assertEquals("/msp/done.jsp", forward.getAttribute("path"));
		assertEquals("true", forward.getAttribute("redirect"));
		assertEquals("msp.LaterAction", ((Element) actions.item(1)).getAttribute("type"));
	}

	/**
	 * Parses a file with the external-DTD setting used in the first test.
	 */
	private static Document parse(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(file);
	}
}
