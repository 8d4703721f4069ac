/*
 * After the parent handles the request, an edit with site -1 adds request attributes. It sets the
 * organization name of the license's account and, for licenses tracked by user, that account's
 * active users.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.software.form.SoftwareLicenseForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSoftwareLicenseAction extends SoftwareLicenseAction {
			
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		ActionForward forward = super.execute(mapping, form, req, res);
		SoftwareLicenseForm f = (SoftwareLicenseForm) form;
		if("edit".equals(f.getOperation())){
			Long licenseId = Long.valueOf(f.getLicenseID());
			// A missing site skips the extra attributes; a non-numeric site makes Long.valueOf
			// throw.
			Long siteId = f.getSite() == null ? null : Long.valueOf(f.getSite());
			if(siteId!=null && siteId.longValue()== -1){
				Hashtable licenseHt =  AssetUtil.getInstance().getLicenseInformation(licenseId);
      			String accountID = (String)MSPThreadLocal.get().get("1");
      			long accountId = -1;
				// For account "0", the account is read from SWLicenseAccountMapping for this
				// license; otherwise the thread-local value is parsed as a long, e.g. "12" gives
				// 12.
				if("0".equals(accountID)){ 
					accountId =(Long)DBUtilities.getInstance().getResultObject("SWLicenseAccountMapping", new Criteria(Column.getColumn("SWLicenseAccountMapping","RESOURCEID"),licenseId , QueryConstants.EQUAL), "ACCOUNTID");
				}else{
					accountId = Long.parseLong(accountID);
				}
				// Only licenses whose TRACKBY is "User" get the allusers attribute, while
				// organizationName is set in either case.
				if("User".equals((String)licenseHt.get("TRACKBY"))){
					req.setAttribute("allusers",MSPDeskUtil.getInstance().getAccountActiveUsers(accountId));
				}
      			String accountName = AccountUtil.getInstance().getAccountName(accountId);
				req.setAttribute("organizationName", accountName);
			}
									
		}
		return forward;
	}
		
}
