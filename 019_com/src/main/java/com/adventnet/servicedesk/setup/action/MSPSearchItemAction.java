/*
 * Serves item lookups for MSP setup screens. execute reads the criteria from the form and an
 * optional siteID, resolves the account for that site, and fetches an account-scoped map for the
 * category, subcategory and item criteria. For requester names the map is site-scoped, and for
 * accounts it is built from request parameters. A non-empty result is sorted and stored as
 * itemArrayList. Any other criteria value is handed to the parent action.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.setup.form.SearchItemForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSearchItemAction  extends HdSearchItemAction{

	private static Logger logger = Logger.getLogger(MSPSearchItemAction.class.getName());

	public MSPSearchItemAction() throws Exception{
		super();
	}

	public ActionForward execute ( ActionMapping mapping , ActionForm form , HttpServletRequest request , HttpServletResponse response ){
		logger.log(Level.INFO , "Inside MSPSearchItemAction ......... ");
		SearchItemForm f = (SearchItemForm) form;
		String criteria = f.getCriteria();
		logger.log(Level.INFO , " criteria : {0}" , criteria);
		String strSiteID = request.getParameter("siteID");
		Long siteID = null;
		Long accountID = null;

		// The literal text "null" counts as a missing parameter. Any other non-numeric value makes
		// the Long constructor throw, outside the try below.
		if ( (strSiteID != null) && (!"null".equalsIgnoreCase(strSiteID)) ){
			siteID = new Long(strSiteID);
		}

		try{
			// Without a site, accountID stays null and is passed as null to the account-scoped
			// lookups.
			if(siteID != null){
				accountID = AccountUtil.getInstance().getAccountForSite(siteID);
			}
			Map hash = new Hashtable();
			boolean action = false;

			if ( criteria.equals("Category") ) {
				action = true;
				hash = MSPDeskUtil.getInstance().getCategoryHash(accountID,true,true);
			} else if ( criteria.equals("SubCategory") ) {
				action = true;
				hash = MSPDeskUtil.getInstance().getSubCategoryHash(accountID,true);
			} else if ( criteria.equals("CategoryItem") ) {
				action = true;
				hash = MSPDeskUtil.getInstance().getItem(accountID);
			} else if ( criteria.equals("Requester Name") ) {
				action = true;
				hash = ServiceDeskUtil.getInstance().getRequestersForSites(new Object[]{siteID});
			} else if ( criteria.equals("Account") ) {
				action = true;
				// Boolean.valueOf is true only for "true", ignoring case, so a missing allAccounts
				// parameter lists just the accounts named in accList.
				Boolean allAccounts = Boolean.valueOf(request.getParameter("allAccounts"));
				if(allAccounts){
					hash = AccountUtil.getInstance().getAllAccounts(); 
				}else{
					String accIDs = request.getParameter("accList");
					hash = AccountUtil.getInstance().getAccounts(accIDs);
				}
			} 
			
			if ( action ) {
				// An empty map leaves itemArrayList unset, yet the success forward is still
				// returned.
				if ( hash.size() > 0 ) {
					LinkedHashMap sortedHash = ServiceDeskUtil.getInstance().getSortedMap(hash);
					request.setAttribute("itemArrayList",sortedHash);
				}
			} else {
				// Only unrecognised criteria reach the parent, and its forward replaces success.
				return super.execute(mapping , form , request , response);
			}
		} catch ( Exception e ){
			String message = "Error occured while trying to get " + criteria + "list.";
			logger.log(Level.SEVERE , message , e);
		}
		return mapping.findForward("success");
	}
}
