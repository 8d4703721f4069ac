/*
 * Command-line tool that changes the web server port and the HTTP or HTTPS setting of the
 * installation. It rewrites the port in a bindings XML through PortCheckerUtil, and only if that
 * succeeds updates TrayIconInfo.xml and regenerates server.xml from the http or https template.
 * The static homeDir, cut from the bindings path in main, is the root for those two later files,
 * so calling changeServerPortAndProtocol without going through main resolves them against an empty
 * prefix. The static pcUtil holds the parsed bindings file between the port change and the later
 * getPort and console checks.
 */
package com.adventnet.servicedesk.server.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChangeWebPort {

	/**
	 * Name of the service-config element whose port is changed; also the Properties key handed to
	 * changePort.
	 */
	private static final String WEB_SERVICE_NAME = "jboss.web:service=WebServer";

	private static PortCheckerUtil pcUtil = null;

	private static String homeDir = "";

	private static Logger logger = Logger.getLogger(ChangeWebPort.class.getName());

	/**
	 * @param args --- [ xml file path, <web server port>=>1-65535,<http or
	 *             https> ]
	 */

	public static void main(String[] args) {

		try {
			if (args.length < 2) {

				System.out.println(
						"USAGE: com.adventnet.servicedesk.server.utils.SDInstallUtil <samplebindingshome> WEBSERVER=<portno> PROTOCOL=<http or https>");
				System.exit(1);
			}
			String xmlPath = args[0];
			// A non-numeric second argument ends the run here with only a logged warning.
			int webport = Integer.parseInt(args[1]);
			String protocol = null;
			int serverPathIndex = xmlPath.indexOf("server");
			// Everything before the first "server" in the path becomes homeDir, e.g.
			// "/opt/app/server/default/conf/bindings.xml" gives "/opt/app/"; a path without
			// "server" makes substring throw.
			homeDir = xmlPath.substring(0, serverPathIndex);
			// The protocol is the fourth argument and the skip-check flag the fifth; when absent,
			// the protocol stays null, which selects HTTP.
			if (args.length >= 4) {
				protocol = args[3];
			}
			boolean validatePortAvailability = false;
			if (args.length >= 5) {
				validatePortAvailability = Boolean.parseBoolean(args[4]);
			}

			changeServerPortAndProtocol(xmlPath, webport, protocol, validatePortAvailability);
		} catch (NumberFormatException nfe) {
			logger.log(Level.WARNING, "Non integer port was provided.Quitting.");
		}
	}

	/**
	 * Changes the web server port in the bindings file and configures the
	 * server for HTTP or HTTPS.
	 */

	public static void changeServerPortAndProtocol(String xmlPath, int webport, String protocol,
			boolean validatePortAvailability) {
		pcUtil = new PortCheckerUtil();

		try {
			pcUtil.parseXml(xmlPath);
			boolean isSSL = false;

			boolean result = false;
			if (protocol != null && "https".equalsIgnoreCase(protocol)) {
				isSSL = true;
			}
			Properties p = new Properties();
			boolean isPortAvailable = false;

			// A true flag takes the port as given without probing and, at the end, does not exit
			// the JVM; a false flag probes the port and falls back to asking on the console when
			// it is busy.
			if (!validatePortAvailability) {
				isPortAvailable = pcUtil.checkPortAvailability(webport);
			}

			if (isPortAvailable || validatePortAvailability) {
				p.setProperty(WEB_SERVICE_NAME, new Integer(webport).toString());
			} else {
				String newWebPort = getUserInputPort("Web Server");
				if (newWebPort != null) {
					p.setProperty(WEB_SERVICE_NAME, newWebPort);
				}
			}

			// p is empty only when the console path returned null, in which case nothing is
			// written and result stays false.
			if (p.size() > 0) {

				result = pcUtil.changePort(p);
				// The bindings file is changed first. TrayIconInfo.xml and server.xml are touched
				// only if that succeeds. result then reflects both of those steps.
				if (result) {
					boolean trayResult = changePortAndScheme(p.getProperty(WEB_SERVICE_NAME), isSSL);
					result = sslSupport(isSSL, p.getProperty(WEB_SERVICE_NAME)) && trayResult;
				} else {
					System.out.println("Problem occured while trying to change web server port. Web server port is "
							+ pcUtil.getPort(WEB_SERVICE_NAME));
				}
			}

			if (result && isSSL) {
				System.out.println("\n Web Server Port set as " + pcUtil.getPort(WEB_SERVICE_NAME)
						+ ", Web Server configured to support HTTPS protocol.\n");
			} else if (result && !isSSL) {
				System.out.println("\n Web Server Port set as " + pcUtil.getPort(WEB_SERVICE_NAME)
						+ ", Web Server configured to support HTTP protocol.\n");
			}
		} catch (NumberFormatException nfe) {
			System.out.println("Non integer port was provided.Quitting.");

		}
		// With the flag false the process exits with status 0 here, even when result is false.
		if (!validatePortAvailability) {
			System.exit(0);
		}
	}

	/**
	 * Copies the HTTP or HTTPS server template to server.xml and sets the
	 * connector port.
	 */

	private static boolean sslSupport(boolean isSSL, String newWebPort) {
		try {
			// Both templates and server.xml sit under
			// homeDir/server/default/deploy/jbossweb-tomcat70.sar; server.xml is overwritten line
			// by line from the chosen template before it is edited.
			String fileName = homeDir + File.separator + "server" + File.separator + "default" + File.separator
					+ "deploy" + File.separator + "jbossweb-tomcat70.sar" + File.separator + "server_http.xml";
			if (isSSL) {
				fileName = homeDir + File.separator + "server" + File.separator + "default" + File.separator + "deploy"
						+ File.separator + "jbossweb-tomcat70.sar" + File.separator + "server_https.xml";
			}
			String filePath = homeDir + File.separator + "server" + File.separator + "default" + File.separator
					+ "deploy" + File.separator + "jbossweb-tomcat70.sar" + File.separator + "server.xml";
			File f = new File(filePath);
			File file = new File(fileName);
			URL url = file.toURL();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
					BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					writer.write(line, 0, line.length());
					writer.newLine();

				}
				writer.flush();
				writer.close();
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			File portFile = new File(filePath);
			Document document = factory.newDocumentBuilder().parse(portFile);
			Element rootElement = document.getDocumentElement();
			NodeList nlist = rootElement.getElementsByTagName("Connector");
			// Only the first Connector element gets the new port and, for HTTPS, the keystore
			// attributes.
			Element portElement = (Element) nlist.item(0);
			portElement.setAttribute("port", newWebPort);
			if (isSSL) {
				portElement.setAttribute("keystoreFile", "conf/scp.keystore");
				portElement.setAttribute("keystorePass", "<KEYSTORE_PASSWORD>");
			}
			writeToFile(rootElement, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception while trying to write server file " + isSSL);
			// Any failure, including the RuntimeException thrown by writeToFile, ends up here as
			// false.
			return false;
		}

		return true;
	}

	/**
	 * Writes the given element to the given file.
	 */

	private static void writeToFile(Element rootElement, String fileName) {
		try {
			TransformerFactory fac = TransformerFactory.newInstance();
			Transformer trans = fac.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource domSource = new DOMSource(rootElement);
			try (FileWriter writer = new FileWriter(new File(fileName))) {
				StreamResult streamResult = new StreamResult(writer);
				File file = new File(fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				trans.transform(domSource, streamResult);
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			}
		} catch (Exception ex) {
			System.err.println("Exception while writing file " + ex);
			ex.printStackTrace();
			// Rethrowing lets sslSupport and changePortAndScheme report failure through their own
			// catch blocks.
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Asks on the console for a free port; exits if none is given.
	 */
	private static String getUserInputPort(String str) {

		// Loops until a free port is entered: "n" or end of input exits with status 1, a value
		// above 65535 or a non-integer prompts again, and a port that checkPortAvailability
		// rejects, busy or negative, also asks again. Port 0 passes, since binding port 0 succeeds
		// whenever any port is free.
		String input = null;
		String portVal = null;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			while (true) {

				System.out.print("Do you want to change the " + str + " port ? Enter y/n ");
				input = in.readLine();
				if ("n".equals(input) || input == null) {
					System.exit(1);
					break;
				} else if ("y".equals(input)) {
					System.out.println("Enter the " + str + " port");
					portVal = in.readLine();
					if (portVal != null) {
						int port = -1;
						try {
							port = Integer.parseInt(portVal);
							if (port > 65535) {
								System.out.println(
										"Given port number is out of range. Please enter a port number between 0 and 65535.");
								continue;
							}
						} catch (NumberFormatException nfe) {
							System.out.println("A non integer port was given.");
							portVal = null;
						}
						if (pcUtil.checkPortAvailability(port)) {
							break;
						}
					}

				}

			}

		} catch (Exception e) {
			System.out.println(" Error reading input");
			System.exit(1);
		}

		if (portVal == null) {
			System.exit(1);
		}
		return portVal;
	}

	/**
	 * Sets WebPort and RequestScheme ("http" or "https") on the first SDP-PROPERTIES element of
	 * TrayIconInfo.xml under homeDir, returning false on any error instead of throwing.
	 */
	public static boolean changePortAndScheme(String newWebPort, boolean isSSL) {
		try {
			String filePath = homeDir + File.separator + "server" + File.separator + "default" + File.separator
					+ "conf" + File.separator + "TrayIconInfo.xml";
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			File portFile = new File(filePath);
			Document document = factory.newDocumentBuilder().parse(portFile);
			Element rootElement = document.getDocumentElement();
			NodeList nlist = rootElement.getElementsByTagName("SDP-PROPERTIES");
			Element portElement = (Element) nlist.item(0);
			portElement.setAttribute("WebPort", newWebPort);
			String newSchemeValue = "http";
			if (isSSL) {
				newSchemeValue = "https";
			}
			portElement.setAttribute("RequestScheme", newSchemeValue);
			writeToFile(rootElement, filePath);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception while trying to write server file " + isSSL);
			return false;
		}

		return true;
	}
}
