/*
 * Fills the account and MSP organization details into a JDynamiTe template used for license expiry
 * notifications. A single instance is created lazily through getInstance. getModifiedDetails finds
 * the account for the agreement and the MSP organization, then loads the details of both. It sets
 * bundle labels and values for the names, addresses, mail ids and landline numbers of both.
 */
package com.adventnet.servicedesk.software.util;

import cb.jdynamite.JDynamiTe;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Logger;

public class MSPLicenseExpiryNotification extends LicenseExpiryNotification {
	
	 private static Logger logger = Logger.getLogger(MSPLicenseExpiryNotification.class.getName());
	 private static MSPLicenseExpiryNotification contractNotification = null;
	 /**
	  * Synchronized, so concurrent first calls create only one instance.
	  */
	 public static synchronized MSPLicenseExpiryNotification getInstance(){
		if(contractNotification == null){
			contractNotification = new MSPLicenseExpiryNotification();
		}
		return contractNotification;
	}
	public JDynamiTe getModifiedDetails(Long agreementId,SDResourceBundle bnd,JDynamiTe dynamiTe)throws Exception
	 {
		Long orgID=MSPDeskUtil.getInstance().getAgreementAccount(agreementId);
		Hashtable orgDetails=ServiceDeskUtil.getInstance().getOrganizationDetails(orgID);
		Long mspOrgID=AccountUtil.getInstance().getMSPOrganization();
		Hashtable msporgDetails=ServiceDeskUtil.getInstance().getOrganizationDetails(mspOrgID);
		// This separator is passed to getOrgAddress for both organizations so their addresses are
		// formatted alike. In HTML it is a line break followed by a non-breaking space.
		String nextLineAnd4SpaceAdjustmentString = "<br>&nbsp;";
		dynamiTe.setVariable("ACCOUNTDETAILS",bnd.getString("sdp.admin.organization.organizationdetails"));
		dynamiTe.setVariable("MSPACCOUNTDETAILS",bnd.getString("sdp.msp.admin.mspDetails"));
		dynamiTe.setVariable("ACCOUNTNAMELABEL",bnd.getString("sdp.admin.account.accountName"));
		dynamiTe.setVariable("ACCOUNTNAME",AccountUtil.getInstance().getAccountName(orgID));
		dynamiTe.setVariable("MSPACCOUNTNAMELABEL",bnd.getString("sdp.admin.account.accountName"));
		dynamiTe.setVariable("MSPACCOUNTNAME",AccountUtil.getInstance().getAccountName(mspOrgID));
		dynamiTe.setVariable("ACCOUNTADDRESS",MSPBillingUtil.getInstance().getOrgAddress(orgDetails,nextLineAnd4SpaceAdjustmentString));
		dynamiTe.setVariable("MSPACCOUNTADDRESS",MSPBillingUtil.getInstance().getOrgAddress(msporgDetails,nextLineAnd4SpaceAdjustmentString));
		// A missing EMAILID or LANDLINE is set as an empty string, so these template variables
		// never receive null.
		dynamiTe.setVariable("ACCOUNTMAILID", ((orgDetails.get("EMAILID")!=null)?(String)orgDetails.get("EMAILID"):""));
		dynamiTe.setVariable("MSPACCOUNTMAILID", ((msporgDetails.get("EMAILID")!=null)?(String)msporgDetails.get("EMAILID"):""));
		dynamiTe.setVariable("ACCOUNTPHNO",((orgDetails.get("LANDLINE")!=null)?(String)orgDetails.get("LANDLINE"):""));
		dynamiTe.setVariable("MSPACCOUNTPHNO",((msporgDetails.get("LANDLINE")!=null)?(String)msporgDetails.get("LANDLINE"):""));
		// The same template passed in is returned, changed in place.
		return dynamiTe;
	}
}
