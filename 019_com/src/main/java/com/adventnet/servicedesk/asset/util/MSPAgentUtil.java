/*
 * Writes the account and site that own a given site into the agent MSI file. The site ID string is
 * parsed, and the site name, the owning account and the account name are looked up. The four
 * values are then passed as properties to WorkStationDiscoverUtil.updateMSI together with msiFile.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAgentUtil extends AgentUtil
{
	private static Logger logger= Logger.getLogger(MSPAgentUtil.class.getName());
	public static void updateAccountSiteMSI(String siteIdStr) throws Exception
	{ logger.log(Level.INFO,"Going to Edit CalvoDexAssetExplorerAgent.msi. to update account site ");
	  // Non-numeric input throws NumberFormatException here, before any lookup runs.
	  Long siteIdL = new Long(siteIdStr);
      String siteName = ServiceDeskUtil.getInstance().getSiteName(siteIdL);
      Long accountId = AccountUtil.getInstance().getAccountForSite(siteIdL);
      String accountName = AccountUtil.getInstance().getAccountName(accountId);
	  Properties prop = new Properties();
	  // When no account owns the site, the MSI file is left unchanged and the caller gets an
	  // exception.
	  if(accountId!=null)
	  {
		 prop.setProperty("AccountName",accountName);
	  	 prop.setProperty("SiteName",siteName);
	  	 prop.setProperty("AccountId",accountId.toString());
	  	 prop.setProperty("SiteId",siteIdStr);
	  	logger.log(Level.INFO,"AccountId - {0} :: AccountName - {1} ::SiteId - {2} :: SiteName - {3}",new Object[]{accountId,accountName,siteIdL,siteName});
	  	WorkStationDiscoverUtil.getInstance().updateMSI(msiFile,prop);
	  }
	  else
		  throw new Exception("Account and site provided is Invalid");
	}
}
