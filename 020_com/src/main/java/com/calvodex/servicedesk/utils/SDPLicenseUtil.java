/*
 * Resolves an uploaded license file under the server's licenses directory and splits a combined
 * license into per-product files. getLicenseLocation reads the named file, parses it through
 * parseXMLContent, and for an MELicense root writes each recognised product element into its own
 * XML file. One bundled product's service properties are passed on to DCBundlingUtil. The method
 * returns either the original file path or the extracted file for the main product. Every call
 * ends by logging the file operation with the request path, user id and client IP.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SDPLicenseUtil {

	private static Logger logger = Logger.getLogger(SDPLicenseUtil.class.getName());				

	/**
	 * Falls back to the directory from ResourcesUtil.getUserDir() followed by "..", used when the
	 * server.home property is unset.
	 */
	private static String getServerHome() {
		String serverHome = System.getProperty("server.home");
		if (serverHome == null) {
			serverHome = ResourcesUtil.getUserDir() + File.separator + ".." ;
		}
		return serverHome;
	}

	private static Document parseXMLContent(String xmlContent) throws SAXException, IOException{
		Document document = null;
		// Encoding to UTF-8 bytes fixes the charset the parser reads, instead of the platform
		// default.
		InputStream stream = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
		document = SecurityUtil.getDocumentBuilder().parse(stream);
		return document;
	}

	public static String getLicenseLocation(HttpServletRequest request, String filestring) throws Exception{
		String serverHome = getServerHome()+File.separator+"licenses";
		// The name is reduced by removeDirectoryTraversalChars before being joined to the licenses
		// directory.
		filestring = com.calvodex.servicedesk.security.SecurityUtil.getInstance().removeDirectoryTraversalChars(filestring);
		String registered_license_dir = serverHome+File.separator+filestring;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			String line = null;
			StringBuilder builder = new StringBuilder();
			// Lines are joined with no separators. A read failure, such as a missing file, is
			// caught at the outer catch, so the method still logs and returns the unmodified path.
			try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(registered_license_dir)))) {
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
				}
			}
			Document doc = SDPLicenseUtil.parseXMLContent(builder.toString());
			Element rootNode = doc.getDocumentElement();
			String rootElement = rootNode.getTagName();
			// Any other root element leaves the file as uploaded and returns its path.
			if(rootElement != null && rootElement.equalsIgnoreCase("MELicense")) {
				NodeList productTag  = doc.getElementsByTagName("AdventNetLicense");
				logger.log(Level.WARNING,"Product Name Tag : "+ productTag.toString());
				Transformer tf = TransformerFactory.newInstance().newTransformer();
				rootNode.getElementsByTagName("Product");
				String dcLicenseDir = serverHome+File.separator+"temp_license";
				File dcLicenseDirFile = new File(dcLicenseDir);
				if(!dcLicenseDirFile.isDirectory()) {
					dcLicenseDirFile.mkdir();
				}
				// Collects service properties keyed by service name; it is handed on even when no
				// bundled product matched.
				HashMap map = new HashMap();
				// Split the combined license into one file per bundled product
				for (int j = 0; j < productTag.getLength(); j++) {
					// Each product has its own try, so one failing product does not stop the rest
					// from being written.
					try {
						// A fresh document per product holds a deep copy of that product's
						// element, which is then serialized to its file.
						Document doc1 = db.newDocument();
						Element productN = (Element)productTag.item(j);
						String productName1 = productN.getAttribute("name");
						logger.log(Level.WARNING,"product name is:" + productName1);
						if(productName1.equalsIgnoreCase("CalvoDex Desktop Central")) {
							File licFile = new File(DCCommonUtil.DC_LICENSE_FILE);
							licFile.createNewFile();
							Element componentTag = (Element) doc1.importNode(productN, true);
							doc1.appendChild(componentTag);
							StreamResult stResult = new StreamResult(licFile);
							tf.transform(new DOMSource(doc1), stResult);
							Properties prop = new Properties();
							prop.setProperty("service-name", "DesktopCentral");
							prop.setProperty("product-name", productName1);
							prop.setProperty("productCode", "DCEE");
							map.put("DesktopCentral", prop);
						}
						// This branch and the next write the same temp_license file and redirect
						// the returned path to it.
						if(productName1.equalsIgnoreCase("AdventNet CalvoDex ServiceDesk Plus")) {
							File licFile = new File(serverHome + File.separator + "temp_license" + File.separator + "servicedeskplus.xml");
							licFile.createNewFile();
							Element componentTag = (Element) doc1.importNode(productN, true);
							doc1.appendChild(componentTag);
							StreamResult stResult = new StreamResult(licFile);
							tf.transform(new DOMSource(doc1), stResult);
							registered_license_dir = licFile.toString();
						}
						if(productName1.equalsIgnoreCase("AdventNet CalvoDex AssetExplorer")) {
							File licFile = new File(serverHome + File.separator + "temp_license" + File.separator + "servicedeskplus.xml");
							licFile.createNewFile();
							Element componentTag = (Element) doc1.importNode(productN, true);
							doc1.appendChild(componentTag);
							StreamResult stResult = new StreamResult(licFile);
							tf.transform(new DOMSource(doc1), stResult);
							registered_license_dir = licFile.toString();
						}
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Runs after the loop with whatever properties were collected.
				DCBundlingUtil.getInstance().applyLicenseDependentPluginServers(request, map);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached whether or not parsing succeeded, so every upload attempt is logged.
		SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(request), filestring, new File(filestring).length(), registered_license_dir, ServiceDeskUtil.getInstance().getUserId(), "License upload ", SDPAPIUtil.getClientIP(request), true);
		return registered_license_dir;
	}
}
