/*
 * Reads the web connector's settings and derives an HTTPS summary from them, in two steps the
 * caller chains: readServerXMLFile turns the first Connector element into a map of attribute names
 * to values, and getSummaryInformation takes that map, decides whether HTTPS is on and, if so,
 * opens the keystore it names to check the certificate. One lazily created instance is shared, and
 * it holds no state of its own. A missing or unreadable file yields null rather than an exception,
 * but keystore errors in the summary step are thrown to the caller.
 */
package com.calvodex.servicedesk.ssl.util;

import com.calvodex.servicedesk.security.VulnerabilityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The SSL settings of the web server: the attributes of the web connector of conf/server.xml and
 * a summary of them (HTTPS or not, and whether the keystore's certificate is self-signed).
 */
public class ImportSSLUtil {

	private static final Logger LOGGER = Logger.getLogger(ImportSSLUtil.class.getName());
	private static ImportSSLUtil instance = null;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and each create an
	 * instance.
	 */
	public static synchronized ImportSSLUtil getInstance() {
		if (instance == null) {
			instance = new ImportSSLUtil();
		}
		return instance;
	}

	/** The attributes of the first Connector of conf/server.xml; null when the file can't be read. */
	public HashMap<String, String> readServerXMLFile() {
		// The server.home property is tried first, then server.dir, then the working directory;
		// with only server.dir set to /opt/sd the file read is /opt/sd/conf/server.xml.
		String home = System.getProperty("server.home", System.getProperty("server.dir", "."));
		File file = new File(home + File.separator + "conf" + File.separator + "server.xml");
		if (!file.isFile()) {
			return null;
		}
		try {
			Document document = VulnerabilityUtil.getInstance().applyXXEFix(DocumentBuilderFactory.newInstance()).parse(file);
			// getElementsByTagName searches all descendants in document order, so item(0) is the
			// first Connector anywhere in the file and any later ones are ignored.
			NodeList connectors = document.getDocumentElement().getElementsByTagName("Connector");
			if (connectors.getLength() == 0) {
				return null;
			}
			HashMap<String, String> properties = new HashMap<String, String>();
			NamedNodeMap attributes = ((Element) connectors.item(0)).getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				properties.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
			}
			return properties;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Unable to read " + file, e);
			return null;
		}
	}

	/** isHTTPS and isSelfSigned of the connector's settings (a keystore whose certificate issued itself). */
	public JSONObject getSummaryInformation(HashMap<String, String> serverXMLProperties) throws Exception {
		JSONObject summary = new JSONObject();
		// Either attribute alone is enough, case-insensitively; a missing attribute gives null,
		// which equalsIgnoreCase treats as no match.
		boolean isHTTPS = "true".equalsIgnoreCase(serverXMLProperties.get("SSLEnabled")) || "https".equalsIgnoreCase(serverXMLProperties.get("scheme"));
		boolean isSelfSigned = false;
		String keystoreFile = serverXMLProperties.get("keystoreFile");
		if (isHTTPS && keystoreFile != null) {
			String password = serverXMLProperties.get("keystorePass");
			String type = serverXMLProperties.get("keystoreType");
			KeyStore keyStore = KeyStore.getInstance(type != null ? type : KeyStore.getDefaultType());
			File file = new File(keystoreFile);
			// A relative keystoreFile is resolved against server.home or the working directory;
			// unlike readServerXMLFile, server.dir is not consulted here.
			if (!file.isAbsolute()) {
				file = new File(System.getProperty("server.home", "."), keystoreFile);
			}
			InputStream in = new FileInputStream(file);
			try {
				keyStore.load(in, password != null ? password.toCharArray() : null);
			} finally {
				// The stream is closed even when load throws; that exception still propagates out
				// of getSummaryInformation.
				in.close();
			}
			String alias = serverXMLProperties.get("keyAlias");
			// Without keyAlias the first alias the keystore enumerates is used, and that order
			// depends on the keystore implementation.
			if (alias == null) {
				Enumeration<String> aliases = keyStore.aliases();
				alias = aliases.hasMoreElements() ? aliases.nextElement() : null;
			}
			Certificate cert = alias != null ? keyStore.getCertificate(alias) : null;
			if (cert instanceof X509Certificate) {
				X509Certificate x509 = (X509Certificate) cert;
				// Self-signed is decided only by comparing the subject and issuer names; a missing
				// alias or non-X.509 certificate leaves the flag false.
				isSelfSigned = x509.getSubjectX500Principal().equals(x509.getIssuerX500Principal());
			}
		}
		summary.put("isHTTPS", isHTTPS);
		summary.put("isSelfSigned", isSelfSigned);
		return summary;
	}
}
