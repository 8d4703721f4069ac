/*
 * Extends the parent's plugin URL builder so the returned URL also carries the current account's
 * name as a URL-encoded "accountName" query parameter. The account id is read from the
 * thread-local map under key "1". When that id is "0", the first account found for the current
 * user is used instead and written back to the thread-local, so later calls on the same thread get
 * that account.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MSPSDPAuthenticationUtil extends SDPAuthenticationUtil{

	public static final String ACCOUNT_NAME = "accountName";
	
	/**
	 * @param finalURL
	 * @param sessionID
	 * @return String
	 * Appends the name of the current account to the plugin URL built by the parent class.
	 */
	@Override
	public String appendTicketToPluginURL(String finalURL, String sessionID) {
		
		finalURL = super.appendTicketToPluginURL(finalURL, sessionID);
		StringBuffer stf = new StringBuffer(finalURL);
		
		
		try {

			HashMap map = MSPThreadLocal.get();
			String oldAccountId = (String)map.get("1");
			// An id of "0" is replaced by the first key of the user's accounts map; if that map is
			// empty, the id stays "0" and is still passed to the name lookup below.
			if(oldAccountId.equals("0")) {
				
				Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
				Iterator accountIter = accountsMap.keySet().iterator();
				if(accountIter.hasNext()) {
					
					oldAccountId = "" + (Long) accountIter.next();
					map.put("1", oldAccountId);
					MSPThreadLocal.set(map);
					
				}
				
			}
			
			// Encoding in UTF-8 escapes characters such as spaces or '&' in the account name, so
			// the name cannot break up the query string.
			String accountName = URLEncoder.encode(AccountUtil.getInstance().getAccountName(Long.parseLong(oldAccountId)), "UTF-8");
			stf.append("&");
			stf.append(ACCOUNT_NAME);
			stf.append("=");
			stf.append(accountName);
			
			
		}
		catch(Exception e) {
			// Any failure, including a missing "1" entry in the thread-local map, is printed, and
			// the parent's URL is returned without the account parameter.
			e.printStackTrace();
		}
        return stf.toString();
	}
	
}
