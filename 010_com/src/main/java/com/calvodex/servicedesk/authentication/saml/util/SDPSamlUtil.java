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
}
