// Stand-in for the maker's Active Directory sync framework (no registry serves it; no directory server is reached from this build): the domains configured in the
// framework. None is, so a lookup fails.
package com.calvodex.ads.fw.common.domain;

import org.json.JSONObject;

public class ADSDomainHandler {

	public static JSONObject getDomainDetails(String domainName) throws Exception {
		throw new Exception("Domain " + domainName + " is not configured in the Active Directory framework");
	}
}
