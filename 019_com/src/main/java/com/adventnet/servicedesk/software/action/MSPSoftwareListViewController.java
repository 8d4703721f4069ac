/*
 * Builds the select query for the software list view, scoped to a single account. When the
 * thread-local resource map holds "0" under key "1", the account whose name sorts first among the
 * current user's accounts is chosen, and its id is written back to that map and to the session. If
 * the request was forwarded, the parent builds the query. Otherwise the query is built here from
 * manufacturer, site, type and compliance filters, each read from the request or the saved view
 * state. Every filter value found is stored again as a view state parameter, so later requests in
 * the same view reuse it.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.SoftwareListViewController;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Software list view controller for MSP. When all accounts are selected, the first account
 * (sorted by name) is chosen and persisted before the software list query is built.
 * </p>
 */

public class MSPSoftwareListViewController extends SoftwareListViewController {

	private static Logger logger = Logger.getLogger(MSPSoftwareListViewController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		// Key "1" holds the current account id as a string, and "0" means that no single account
		// is selected.
		HashMap resources=MSPThreadLocal.get();
		String persistedAccountId=(String)resources.get("1");
		MSPFactory.getAccountUtil();
		if((persistedAccountId.equals("0"))){
			//User has not selected an account - so we have to choose the first account in the list
			Map allAccounts=MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
			// The TreeMap is keyed by account name, so it sorts accounts alphabetically. Accounts
			// with the same name collapse to one entry, and that entry keeps the id put last. For
			// example, {5:"Beta", 9:"Alpha"} gives "Alpha" first, so id 9 is chosen.
			TreeMap sortedAccounts = new TreeMap();
			Long accountId = null;
			String accountName = null;
			Iterator iterator = allAccounts.keySet().iterator();
			while(iterator.hasNext()){
				accountId = (Long)iterator.next();
				accountName = (String)allAccounts.get(accountId);
				sortedAccounts.put(accountName,accountId);
			}
			iterator = sortedAccounts.keySet().iterator();
			if(iterator.hasNext()){
				accountName = (String) iterator.next();
				accountId = (Long) sortedAccounts.get(accountName);
			}
			// The chosen id is stored as a string in both the thread-local map and the session, so
			// later code reads the same account.
			resources.put("1",accountId+"");
			MSPThreadLocal.set(resources);
			//Persist this default account selection
			viewCtx.getRequest().getSession().setAttribute("persistentAccountId",accountId+"");
		}
		
		// A request attribute takes priority over the saved state parameter. Any non-null value
		// hands the whole query to the parent and skips the filters below.
		String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom") ;
		if(forwardedFrom == null) {
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}
		if(forwardedFrom != null) {
			return super.fetchAndCacheSelectQuery(viewCtx);
		}
		
		String swManufacturer = getFromParamAndSetStateParam("softwareManufacturer", viewCtx);
		Long softwareManufacturerId = getId(swManufacturer);
		// A manufacturer value that is missing, "null" or "0" becomes -1 before it is passed to
		// getSoftwareSelectQuery. The site value is handled the same way below.
		if(softwareManufacturerId == null){ 
			softwareManufacturerId = -1L;
		}
		
		String site = getFromParamAndSetStateParam("site", "siteId", viewCtx);
		Long siteId = getId(site); 
		if(siteId == null) {
			siteId = -1L;
		}
		
		String swType = getFromParamAndSetStateParam("swType", "SwType", viewCtx);
		// Unlike site and manufacturer, swTypeId stays null when no value is given.
		Long swTypeId = getId(swType); 
		
		String swComplianceType = getFromParamAndSetStateParam("swComplianceType", "SWCompType", viewCtx);
		// A compliance type of "0" means no compliance filter. Any other value is parsed as a Long
		// further down, and a non-numeric value throws NumberFormatException.
		if("0".equals(swComplianceType)){
			swComplianceType=null;
		}
		
		String fromRarelyUsedLink = getFromParamAndSetStateParam("fromRarelyUsedLink", viewCtx);
		// This call only copies isFromSoftwareHomePage into the view state, and its return value
		// is ignored.
		getFromParamAndSetStateParam("isFromSoftwareHomePage", viewCtx);
		boolean appendSWUsageCriteria = false;
		if(fromRarelyUsedLink != null){
			appendSWUsageCriteria = true;
		}
		SelectQuery sq = null;
		sq = new SoftwareUtil().getSoftwareSelectQuery(swTypeId, null, swComplianceType != null ? new Long(swComplianceType) : null, siteId,  softwareManufacturerId);
		logger.log(Level.INFO, "swType : {0}", swTypeId);
		
		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		logger.log(Level.FINE, "Software List view query : {0}", RelationalAPI.getInstance().getSelectSQL(qry));
		return qry; 
	}
	
	/**
	 * Looks for the key in the request parameters, then the request attributes, then the view
	 * state, and the first non-null value wins. The literal text "null" counts as absent. A value
	 * that is found is written back as a state parameter.
	 */
	private String getFromParamAndSetStateParam(String key, ViewContext viewCtx){
		Object returnValue = null;

		if(viewCtx.getRequest().getParameter(key)!=null){
			returnValue = viewCtx.getRequest().getParameter(key);
		}
		if(returnValue == null && viewCtx.getRequest().getAttribute(key) != null) {
			returnValue = viewCtx.getRequest().getAttribute(key);
		}
		if(returnValue==null && viewCtx.getStateParameter(key)!=null){
			returnValue = viewCtx.getStateParameter(key);
		}
		if(returnValue == null || "null".equals(returnValue)){
			return null;
		}
		viewCtx.setStateParameter(key, returnValue.toString());
		return returnValue.toString();
	}
	
	
	/**
	 * All three sources are searched for key_1 before key_2 is tried. So a saved "site" state
	 * value beats a "siteId" request parameter.
	 */
	private String getFromParamAndSetStateParam(String key_1, String key_2, ViewContext viewCtx){
		String returnValue = getFromParamAndSetStateParam(key_1, viewCtx);
		if(returnValue == null) {
			returnValue = getFromParamAndSetStateParam(key_2, viewCtx);
		}
		return returnValue;
	}
	
	/**
	 * Returns null for null, "null" or "0", and otherwise parses the text, so "5" gives 5L.
	 * Non-numeric text throws NumberFormatException.
	 */
	private Long getId(String value) {
		if(value == null || "null".equals(value) || "0".equals(value))
		{
			return null;
		}
		return new Long(value);
	}
}
