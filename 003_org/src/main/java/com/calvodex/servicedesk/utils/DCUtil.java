package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.action.DCMenuLoader;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Desktop Central integration helper: the plugin settings kept in GlobalConfig (category
 * DESKTOPCENTRAL) and the calls to the Desktop Central server joined in Associated_Applications
 * (its DCRequestServlet, with the kept API key), which answers in XML.
 */
public class DCUtil
{
	private static final Logger LOGGER = Logger.getLogger(DCUtil.class.getName());
	private static final String PRODUCT = "DesktopCentral";
	private static final String CATEGORY = "DESKTOPCENTRAL";
	/** Lowest Desktop Central build the help desk works with (as DCCommonUtil's DC_COMPATABLE_BUILD_NUMBER). */
	private static final int COMPATIBLE_BUILD = 100129;
	private static DCUtil instance;

	private DCUtil()
	{
	}

	public static synchronized DCUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DCUtil();
		}
		return instance;
	}

	/** Desktop Central's plugin (menus in the help desk) runs only beside a Windows server. */
	public static boolean isWindows()
	{
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	/** "true" when Desktop Central's menus are shown in the help desk; "false" when not set. */
	public static String getDCPluginOption() throws Exception
	{
		return GlobalConfigUtil.getInstance().getGlobalConfigValue("DC_PLUGIN_MODE", CATEGORY, "false");
	}

	/** "true" when the Mobile Device Manager menus of Desktop Central are shown; "false" when not set. */
	public static String getDCMDMPluginOption() throws Exception
	{
		return GlobalConfigUtil.getInstance().getGlobalConfigValue("DC_MDM_PLUGIN_MODE", CATEGORY, "false");
	}

	public static void addOrUpdateDCPluginOption(String showDCMenu) throws Exception
	{
		ServiceDeskUtil.addOrUpdateGlobalConfig(CATEGORY, "DC_PLUGIN_MODE", String.valueOf("true".equalsIgnoreCase(showDCMenu)));
		resetDCMenuMap();
	}

	/** Forgets the Desktop Central menus held for the headers, so they are read again. */
	public static void resetDCMenuMap()
	{
		DCMenuLoader.getInstance().getDCMenuMap().clear();
		DCMenuLoader.getInstance().getDCMDMMenuMap().clear();
	}

	/** Whether the last build check found Desktop Central compatible (GlobalConfig DC_COMPATABLE_BUILD). */
	public boolean isDCCombatable()
	{
		try
		{
			return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("DC_COMPATABLE_BUILD", CATEGORY));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Desktop Central compatibility not read", e);
			return false;
		}
	}

	/** Adds name=value (URL encoded) to the URL; a null value or name leaves it as it is. */
	public String addRequestParameter(String url, String paramName, String paramValue) throws Exception
	{
		if(paramName == null || paramValue == null || paramValue.equals("null"))
		{
			return url;
		}
		StringBuilder buffer = new StringBuilder(url);
		if(url.indexOf('?') < 0)
		{
			buffer.append('?');
		}
		else if(!url.endsWith("?") && !url.endsWith("&"))
		{
			buffer.append('&');
		}
		return buffer.append(paramName).append('=').append(URLEncoder.encode(paramValue, "UTF-8")).toString();
	}

	public void addRequestParameter(PostMethod method, String paramName, String paramValue)
	{
		if(paramName != null && paramValue != null)
		{
			method.addParameter(paramName, paramValue);
		}
	}

	/** Whether Desktop Central answers that it runs (ServerStatus status="running"). */
	public boolean testDCConnection() throws Exception
	{
		// not joined, or joined but stopped (nothing answers at its port): not running
		if(ApplicationsUtil.getInstance().getServletURL(PRODUCT) == null)
		{
			return false;
		}
		try
		{
			Element status = firstElement(request("isServerRunning"), "ServerStatus");
			return status != null && "running".equals(status.getAttribute("status"));
		}
		catch(ConnectException e)
		{
			return false;
		}
	}

	/** "true" or "false" as Desktop Central judges the kept API key; null when it gives no answer. */
	public String requestValidateAPIKey()
	{
		try
		{
			return requestValidateAPIKey(servletURL("validateAPIkey"));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "API key of Desktop Central not validated: " + e);
			return null;
		}
	}

	/** As above, through the given validation URL (used before the settings are saved). */
	public String requestValidateAPIKey(String url)
	{
		try
		{
			Element status = firstElement(get(url), "APIStatus");
			if(status != null)
			{
				if("Success".equalsIgnoreCase(status.getAttribute("status")))
				{
					return "true";
				}
				if("Failed".equalsIgnoreCase(status.getAttribute("status")))
				{
					return "false";
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO, "API key of Desktop Central not validated: " + e);
		}
		return null;
	}

	/** The build number Desktop Central reports (VersionInfo buildnumber). */
	public int getDCBuildNumber() throws Exception
	{
		Element version = firstElement(request("getVersionDetails"), "VersionInfo");
		if(version == null || version.getAttribute("buildnumber").length() == 0)
		{
			throw new Exception("Desktop Central gave no build number");
		}
		return Integer.parseInt(version.getAttribute("buildnumber"));
	}

	/**
	 * Desktop Central is compatible when its build is recent enough and it is of the same edition
	 * (MSP or not) as the help desk; the result is kept for isDCCombatable.
	 */
	public boolean checkDCBuildCompatability()
	{
		boolean compatible = false;
		try
		{
			Element version = firstElement(request("getVersionDetails"), "VersionInfo");
			if(version != null && version.getAttribute("buildnumber").length() > 0)
			{
				boolean msp = ServiceDeskUtil.getInstance().isMSPLicense();
				compatible = Integer.parseInt(version.getAttribute("buildnumber")) >= COMPATIBLE_BUILD && String.valueOf(msp).equalsIgnoreCase(version.getAttribute("isMSP"));
			}
			ServiceDeskUtil.addOrUpdateGlobalConfig(CATEGORY, "DC_COMPATABLE_BUILD", String.valueOf(compatible));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Desktop Central compatibility not checked", e);
		}
		return compatible;
	}

	/** The software packages Desktop Central offers for deployment: package id to its attributes. */
	public Hashtable getSoftwaresFromDC() throws Exception
	{
		return byId(request("getSoftwarePackages"), "Package");
	}

	/** The scripts Desktop Central offers for running on computers: script id to its attributes. */
	public Hashtable getScriptsFromDC() throws Exception
	{
		return byId(request("getScripts"), "Script");
	}

	private Hashtable byId(Document doc, String tag)
	{
		Hashtable result = new Hashtable();
		NodeList list = doc.getElementsByTagName(tag);
		for(int i = 0; i < list.getLength(); i++)
		{
			NamedNodeMap attrs = list.item(i).getAttributes();
			Properties props = new Properties();
			for(int j = 0; j < attrs.getLength(); j++)
			{
				props.setProperty(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			}
			if(props.getProperty("id") != null)
			{
				result.put(props.getProperty("id"), props);
			}
		}
		return result;
	}

	private String servletURL(String action) throws Exception
	{
		String servlet = ApplicationsUtil.getInstance().getServletURL(PRODUCT);
		if(servlet == null)
		{
			throw new Exception("Desktop Central is not joined");
		}
		String url = addRequestParameter(servlet, "action", action);
		return addRequestParameter(url, "apiKey", ApplicationsUtil.getInstance().getAppAPIKeyValue(PRODUCT));
	}

	private Document request(String action) throws Exception
	{
		return get(servletURL(action));
	}

	private Document get(String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		conn.setRequestProperty("Content-Type", "text/xml; charset=\"UTF-8\"");
		conn.addRequestProperty("User-Agent", "Desktopcentral");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try(InputStream in = conn.getInputStream())
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in);
		}
		finally
		{
			conn.disconnect();
		}
	}

	private static Element firstElement(Document doc, String tag)
	{
		NodeList list = doc.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}
}
