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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebXmlOverwriteTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void mergesFiltersServletsAndMappingsIntoTheDestination() throws Exception {
		File from = dir.newFile("from.xml");
		File into = dir.newFile("into.xml");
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

		WebXmlOverwrite.main(new String[] { from.getPath(), into.getPath() });

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document merged = factory.newDocumentBuilder().parse(into);
		NodeList servlets = merged.getElementsByTagName("servlet");
		assertEquals(1, servlets.getLength());
		Element servlet = (Element) servlets.item(0);
		assertEquals("msp.SameServlet", text(servlet, "servlet-class"));
		assertEquals("2", text(servlet, "load-on-startup"));

		NodeList filters = merged.getElementsByTagName("filter");
		assertEquals(2, filters.getLength());
		Element added = (Element) filters.item(1);
		assertEquals("MspFilter", text(added, "filter-name"));
		assertEquals("msp", text(added, "param-value"));
		// the new filter goes before the first servlet, its mapping after the last filter-mapping
		assertTrue((added.compareDocumentPosition(servlet) & Node.DOCUMENT_POSITION_FOLLOWING) != 0);
		NodeList filterMappings = merged.getElementsByTagName("filter-mapping");
		assertEquals(2, filterMappings.getLength());
		assertEquals("/msp/*", text((Element) filterMappings.item(1), "url-pattern"));

		NodeList servletMappings = merged.getElementsByTagName("servlet-mapping");
		assertEquals(2, servletMappings.getLength());
		assertEquals("/same2", text((Element) servletMappings.item(1), "url-pattern"));
		assertTrue(Files.readString(into.toPath()).contains("web-app_2_3.dtd"));
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}
}
