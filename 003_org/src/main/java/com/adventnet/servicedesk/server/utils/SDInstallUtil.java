package com.adventnet.servicedesk.server.utils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Installation settings read by the tools and the server (the web server port).
 */
public class SDInstallUtil {

	private static final String WEB_SERVICE_NAME = "jboss.web:service=WebServer";

	private static Logger logger = Logger.getLogger(SDInstallUtil.class.getName());

	/**
	 * The web server port named in the given file: the port of the first Connector of a
	 * server.xml, or the binding port of the web server's service-config in a sample-bindings.xml.
	 * A file that does not exist gives the port of the installation's conf/server.xml. Returns -1
	 * when no port can be read.
	 */
	public static int getWebServerPort(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file = new File(SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "server.xml");
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			NodeList connectors = root.getElementsByTagName("Connector");
			if (connectors.getLength() > 0) {
				return Integer.parseInt(((Element) connectors.item(0)).getAttribute("port").trim());
			}
			NodeList services = root.getElementsByTagName("service-config");
			for (int i = 0; i < services.getLength(); i++) {
				Element service = (Element) services.item(i);
				if (WEB_SERVICE_NAME.equalsIgnoreCase(service.getAttribute("name"))) {
					Element binding = (Element) service.getElementsByTagName("binding").item(0);
					return Integer.parseInt(binding.getAttribute("port").trim());
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Cannot read the web server port from " + file, e);
		}
		return -1;
	}
}
