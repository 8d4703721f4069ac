package com.calvodex.servicedesk.authentication.saml.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * SAML single sign-on settings. Its state is kept in GlobalConfig (CATEGORY "SAML", PARAMETER
 * "STATUS") the way ADUtil.updateSSO keeps pass-through SSO under "SSO".
 */
public class SDPSamlUtil
{
	private static SDPSamlUtil samlUtil = null;

	public static synchronized SDPSamlUtil getInstance()
	{
		if(samlUtil == null)
		{
			samlUtil = new SDPSamlUtil();
		}
		return samlUtil;
	}

	/** Turns SAML login off; called when pass-through SSO is enabled, as only one may be in use. */
	public void disableSaml() throws Exception
	{
		ServiceDeskUtil.addOrUpdateGlobalConfig("SAML", "STATUS", "false");
	}

	/**
	 * The service provider's details that an identity provider is given: its entity id, the
	 * server's address (name and web port of conf/server.xml), kept in GlobalConfig SAML / SP_ENTITY_ID.
	 */
	public void constructSPDetails() throws Exception
	{
		String port = String.valueOf(com.adventnet.servicedesk.server.utils.SDInstallUtil.getWebServerPort(
				System.getProperty("server.home", ".") + java.io.File.separator + "conf" + java.io.File.separator + "server.xml"));
		String entityId = "http://" + java.net.InetAddress.getLocalHost().getCanonicalHostName() + ":" + port;
		ServiceDeskUtil.addOrUpdateGlobalConfig("SAML", "SP_ENTITY_ID", entityId);
	}
}
