package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.util.Properties;

/**
 * The Desktop Central plugin of the help desk: whether Desktop Central is joined and its plugin
 * mode is on (the pages then show its menus and links), its connection details, and the domain of
 * a login (Desktop Central signs users in by domain).
 */
public class DCPluginUtil
{
	private static final String PRODUCT = "DesktopCentral";
	private static DCPluginUtil instance;

	private DCPluginUtil()
	{
	}

	public static synchronized DCPluginUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DCPluginUtil();
		}
		return instance;
	}

	/**
	 * Desktop Central is joined (its Associated_Applications row names a server) and its plugin
	 * mode is on (GlobalConfig DESKTOPCENTRAL / DC_PLUGIN_MODE "true").
	 */
	public boolean isDCSeverAndPluginEnabled()
	{
		return ApplicationsUtil.getInstance().isProductIntegrated(PRODUCT) && ApplicationsUtil.getInstance().isAssAppEnabled("DESKTOPCENTRAL", "DC_PLUGIN_MODE");
	}

	/** PROTOCOL, SERVER, PORT, DEFAULTPAGE, MARKETINGPAGE and APIKEY of Desktop Central (those kept); empty when not joined. */
	public Properties getDCProductDetails()
	{
		Object details = ApplicationsUtil.getInstance().getProductDetails().get(PRODUCT);
		return details instanceof Properties ? (Properties) details : new Properties();
	}

	/** The domain of the login (AaaLogin.DOMAINNAME); null for a local login or an unknown one. */
	public String getLoginUserDomainName(Long loginID) throws Exception
	{
		Row login = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginID, QueryConstants.EQUAL)).getRow("AaaLogin");
		return login == null ? null : (String) login.get("DOMAINNAME");
	}
}
