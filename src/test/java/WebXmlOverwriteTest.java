/*
 * Runs the web.xml merge tool on files in a temporary folder and parses the result with DOM to
 * check its rules. An entry named in both files takes the source's values, and source-only entries
 * are added in their proper place. Target-only init params are kept, and a failed merge ends with
 * a non-zero status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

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

public class WebXmlOverwriteTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void mergesFiltersServletsAndMappingsIntoTheDestination() throws Exception {
		// TemporaryFolder gives each test a fresh folder and deletes it afterwards, so the tests
		// can reuse the names from.xml and into.xml.
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		// Source: a new filter with its mapping, a servlet named Same whose class and
		// load-on-startup differ from the target's, and two mappings of Same, one of which (/same)
		// is already in the target.
		Files.writeString(from.toPath(), "<web-app>\n"
				+ "<filter>\n<filter-name>MspFilter</filter-name>\n<filter-class>msp.MspFilter</filter-class>\n"
				+ "<init-param>\n<param-name>mode</param-name>\n<param-value>msp</param-value>\n</init-param>\n</filter>\n"
				+ "<filter-mapping>\n<filter-name>MspFilter</filter-name>\n<url-pattern>/msp/*</url-pattern>\n</filter-mapping>\n"
				+ "<servlet>\n<servlet-name>Same</servlet-name>\n<servlet-class>msp.SameServlet</servlet-class>\n"
				+ "<load-on-startup>2</load-on-startup>\n</servlet>\n"
				+ "<servlet-mapping>\n<servlet-name>Same</servlet-name>\n<url-pattern>/same</url-pattern>\n</servlet-mapping>\n"
				+ "<servlet-mapping>\n<servlet-name>Same</servlet-name>\n<url-pattern>/same2</url-pattern>\n</servlet-mapping>\n"
				+ "</web-app>\n");
		Files.writeString(into.toPath(), "<web-app>\n"
				+ "<filter>\n<filter-name>SdpFilter</filter-name>\n<filter-class>sdp.SdpFilter</filter-class>\n</filter>\n"
				+ "<filter-mapping>\n<filter-name>SdpFilter</filter-name>\n<url-pattern>/*</url-pattern>\n</filter-mapping>\n"
				+ "<servlet>\n<servlet-name>Same</servlet-name>\n<servlet-class>sdp.SameServlet</servlet-class>\n"
				+ "<load-on-startup>1</load-on-startup>\n</servlet>\n"
				+ "<servlet-mapping>\n<servlet-name>Same</servlet-name>\n<url-pattern>/same</url-pattern>\n</servlet-mapping>\n"
				+ "</web-app>\n");

		// Arguments are source then destination. The destination file is rewritten in place, so
		// the result is read back from into.
		WebXmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turning off external DTD loading keeps the parser from fetching the web-app 2.3 DTD that
		// the written file names, which is checked at the end.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document merged = factory.newDocumentBuilder().parse(into);
		NodeList servlets = merged.getElementsByTagName("servlet");
		// One servlet, not two: the matching servlet-name replaces the target's entry, so the
		// class and load-on-startup (2, not 1) come from the source.
		assertEquals(1, servlets.getLength());
		Element servlet = (Element) servlets.item(0);
		assertEquals("msp.SameServlet", text(servlet, "servlet-class"));
		assertEquals("2", text(servlet, "load-on-startup"));

		NodeList filters = merged.getElementsByTagName("filter");
		assertEquals(2, filters.getLength());
		// The added filter comes second, after the target's SdpFilter.
		Element added = (Element) filters.item(1);
		assertEquals("MspFilter", text(added, "filter-name"));
		assertEquals("msp", text(added, "param-value"));
		// the new filter goes before the first servlet, its mapping after the last filter-mapping
		assertTrue((added.compareDocumentPosition(servlet) & Node.DOCUMENT_POSITION_FOLLOWING) != 0);
		NodeList filterMappings = merged.getElementsByTagName("filter-mapping");
		assertEquals(2, filterMappings.getLength());
		assertEquals("/msp/*", text((Element) filterMappings.item(1), "url-pattern"));

		NodeList servletMappings = merged.getElementsByTagName("servlet-mapping");
		// Two mappings, not three: /same is in both files and kept once, and /same2 is added after
		// it.
		assertEquals(2, servletMappings.getLength());
		assertEquals("/same2", text((Element) servletMappings.item(1), "url-pattern"));
		assertTrue(Files.readString(into.toPath()).contains("web-app_2_3.dtd"));
	}

	@Test
	public void keepsATargetInitParamThatTheSourceLacks() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
		Files.writeString(from.toPath(), "<web-app>\n"
				+ "<filter>\n<filter-name>ParamFilter</filter-name>\n<filter-class>msp.ParamFilter</filter-class>\n"
				+ "<init-param>\n<param-name>first</param-name>\n<param-value>msp</param-value>\n</init-param>\n</filter>\n"
				+ "</web-app>\n");
		Files.writeString(into.toPath(), "<web-app>\n"
				+ "<filter>\n<filter-name>ParamFilter</filter-name>\n<filter-class>sdp.ParamFilter</filter-class>\n"
				+ "<init-param>\n<param-name>first</param-name>\n<param-value>sdp</param-value>\n</init-param>\n"
				+ "<init-param>\n<param-name>second</param-name>\n<param-value>kept</param-value>\n</init-param>\n</filter>\n"
				+ "<servlet>\n<servlet-name>Param</servlet-name>\n<servlet-class>sdp.ParamServlet</servlet-class>\n</servlet>\n"
				+ "</web-app>\n");

		WebXmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element filter = (Element) factory.newDocumentBuilder().parse(into).getElementsByTagName("filter").item(0);
		assertEquals("msp.ParamFilter", text(filter, "filter-class"));
		NodeList values = filter.getElementsByTagName("param-value");
		assertEquals(2, values.getLength());
		assertEquals("msp", values.item(0).getTextContent());
		assertEquals("kept", values.item(1).getTextContent());
	}

	@Test
	public void endsWithAnErrorStatusWhenTheMergeFails() throws Exception {
		File into = dir.newFile("into.xml");
		Files.writeString(into.toPath(), "<web-app>\n</web-app>\n");

		// The source path names a file that was never created, so reading it fails. ToolRun
		// returns the tool's output and exit code.
		ToolRun run = ToolRun.run(dir.getRoot(), null, "WebXmlOverwrite", new File(dir.getRoot(), "missing.xml").getPath(), into.getPath());

		// The output is the assertion message, so a failing run shows what the tool printed.
		assertTrue(run.output, run.exitCode != 0);
	}

	/**
	 * Returns the text of the first descendant with that tag. A missing tag makes item(0) null,
	 * and the call then throws NullPointerException.
	 */
	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}
}
