/*
 * Narrows the inherited request-template listing to the accounts the current caller may see.
 * getAllTemplatesDOSQL extends the parent's query with the two account-mapping tables, a new sort
 * order and an account filter. The account set comes from getCriteriaAccountsList, which starts
 * from getThreadLocalAccountID. The flags isFromBR, isFromReorder and isFromRequestCustomMenu all
 * read the HttpServletRequest kept in MSPThreadLocal under key "15", so they can only give true
 * while a request is bound to the current thread. getUserCriteriaForTemplates adds requester-only
 * visibility rules on top of the parent's user criteria.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPRequestTemplateQueryUtil extends RequestTemplateQueryUtil {

	private static Logger logger= Logger.getLogger(MSPRequestTemplateQueryUtil.class.getName());
	private static MSPRequestTemplateQueryUtil mspRequestTemplateQueryUtil = null;
	
	/**
	 * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized MSPRequestTemplateQueryUtil getInstance(){
		if(mspRequestTemplateQueryUtil == null) {
			mspRequestTemplateQueryUtil = new MSPRequestTemplateQueryUtil();
		}
		return mspRequestTemplateQueryUtil;
	} 
	
	public SelectQuery getAllTemplatesDOSQL(Boolean selectAll) throws Exception{

		SelectQuery sql = super.getAllTemplatesDOSQL(selectAll);
		
		// Custom-menu and reorder callers get the parent query unchanged, with no account
		// filtering or re-sorting.
		if(!isFromRequestCustomMenu() && !isFromReorder())
		{
		sql.addJoin(new Join("RequestTemplate_List","ReqtempAccountMapping",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1));
		sql.addJoin(new Join("RequestTemplate_List","ServiceTempAccMapping",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1));
		sql.addSelectColumn(Column.getColumn("ReqtempAccountMapping", "*"));
		sql.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "*"));
		// Every sort column present now is removed, so the order set below fully replaces the
		// inherited one.
		List list=sql.getSortColumns();
		int size=list.size();
		for(int i=0;i<size;i++)
		sql.removeSortColumn((SortColumn)list.get(i));
		// With reordering enabled, rows follow the stored sort indexes of services and then
		// templates; otherwise they sort by service name, catalog flag and template name, all
		// ascending.
		if(ServiceCatalogUtil.getInstance().isReorderEnabled()){
			sql.addSortColumn(new SortColumn(Column.getColumn( "ServiceDefinitionSort", "SORTINDEX" ), Boolean.TRUE.booleanValue()));
			sql.addSortColumn(new SortColumn(Column.getColumn( "RequestTemplate_List", "SORTINDEX" ), Boolean.TRUE.booleanValue()));
		}else {
			sql.addSortColumn(new SortColumn(Column.getColumn( "ServiceDefinition", "NAME" ), Boolean.TRUE.booleanValue()));
			sql.addSortColumn(new SortColumn(Column.getColumn( "RequestTemplate_List", "IS_CATALOG_TEMPLATE" ), Boolean.TRUE.booleanValue()));
			sql.addSortColumn(new SortColumn(Column.getColumn( "RequestTemplate_List", "TEMPLATENAME" ), Boolean.TRUE.booleanValue()));
		}
		Criteria sdpCriteria=sql.getCriteria();
		// Templates that have no account ID in ReqtempAccountMapping and are not catalog templates
		// are listed for every account.
		Criteria allAccountsTemplateCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), null, QueryConstants.EQUAL);
		allAccountsTemplateCrit = allAccountsTemplateCrit.and(new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), false, QueryConstants.EQUAL));
		Set accountList = getCriteriaAccountsList();
		Criteria crit = null;
		Criteria accountSpecificTemplatesCrit = null;
		// A null set adds no account restriction, so only the all-accounts templates pass;
		// otherwise a template also passes if either mapping table ties it to one of the accounts.
		if (accountList != null) {
			accountSpecificTemplatesCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), accountList.toArray(), QueryConstants.IN);
			Criteria serviceTemplateCrit = new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountList.toArray(), QueryConstants.IN);
			accountSpecificTemplatesCrit = accountSpecificTemplatesCrit.or(serviceTemplateCrit);
			crit = accountSpecificTemplatesCrit.or(allAccountsTemplateCrit);
		} else {
			crit = allAccountsTemplateCrit;
		}
		// The account filter is ANDed onto the parent's criteria rather than replacing it.
		if(sdpCriteria!=null){
			crit=sdpCriteria.and(crit);
		}
		sql.setCriteria(crit);
		
		logger.log(Level.FINE,"The sql is:"+ RelationalAPI.getInstance().getSelectSQL(sql)); 
		
		}
		return sql;
	
	}
	
	/**
	 * A non-zero account ID gives a one-element set, e.g. "7" gives {"7"}; ID "0" gives the
	 * current user's accounts, except in the BR flow, where null is returned.
	 */
	private Set getCriteriaAccountsList() throws Exception{
		String accountId = getThreadLocalAccountID();
		Set accountList = null;
		DataObject templatesDO = null;
		if(new Long((accountId.toString())).longValue() != 0) {
			accountList = new HashSet();
			accountList.add(accountId);
		}else if(!isFromBR()) {
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			accountList = com.adventnet.mspdesk.util.AccountUtil.getInstance().getUserAccounts_ReadOnly(userId);
		}
		return accountList;
	}
	
	/**
	 * Resolves the account in this order: the thread-local account; else the requester's own
	 * account, or "0" for other users; then, in the BR flow with "0", the account of the request's
	 * siteID parameter. Any exception yields "0".
	 */
	protected String getThreadLocalAccountID() {
		String accountId;
		try {
			Object threadLocalAccountId = com.adventnet.servicedesk.utils.MSPThreadLocal.getAccountId();
			accountId = threadLocalAccountId == null ? null : threadLocalAccountId.toString();
			if(accountId == null){
				if(ServiceDeskUtil.getInstance().isLoggedInUserRequester()) {
					accountId = com.adventnet.mspdesk.util.AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId()).toString();
				}
				else {
					accountId = "0";
				}
			} if(isFromBR() && "0".equals(accountId)) {
				HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
				String siteId = request.getParameter("siteID");
				// A siteID of the text "null" keeps "0"; a missing or non-numeric siteID makes
				// parseLong throw, which the catch below also turns into "0".
				if(!"null".equals(siteId)){
					accountId = com.adventnet.mspdesk.util.AccountUtil.getInstance().getAccountForSite(Long.parseLong(siteId)).toString();
				}
			}
		} catch (Exception ex) {
			logger.log(Level.FINE,"Error in getting account ID from threadlocal, returning All accounts");
			accountId = "0";
		}
		return accountId;
	}

	/**
	 * Reads a request parameter; Boolean.valueOf yields true only for "true" in any letter case,
	 * and false when the parameter is absent.
	 */
	private boolean isFromRequestCustomMenu() throws Exception
	{
		HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
		if(request == null)
			return false;
		else
			return Boolean.valueOf(request.getParameter("fromRequestCustomMenu"));
	}
	public static final boolean isFromBR() {
		return isFromModule("fromBR");
	}
	
	public static final boolean isFromReorder() {
		return isFromModule("fromReorder");
	}
	
	/**
	 * Unlike isFromRequestCustomMenu this reads a request attribute, and only the exact string
	 * "true" counts; with no map or no request it returns false.
	 */
	private final static boolean isFromModule(String module) {
		boolean from = false;
		Map map = MSPThreadLocal.get();
		if(map != null) {
			HttpServletRequest req = (HttpServletRequest) map.get("15");
			if(req != null) {
				String fromModule = (String) req.getAttribute(module);
				from = "true".equals(fromModule);
			}
		}
		logger.log(Level.FINE, "The value of "+module+" is:" + from);
		return from;
	}
	
	/**
	 * Requesters additionally see only templates marked SHOWTOREQUESTER, and lose the "Default
	 * Request" template when the SSP setting DISABLE_DEFAULT_REQUEST_TEMPLATE is "true".
	 */
	public Criteria getUserCriteriaForTemplates(Long userId) {
		Criteria userCriteria = null;
		try{
			userCriteria = super.getUserCriteriaForTemplates(userId);
			String userType = ServiceDeskUtil.getInstance().getUserType(userId);
			if(userType.equals("Requester")){
				userCriteria = userCriteria.and(new Criteria(Column.getColumn( "RequestTemplate_List", "SHOWTOREQUESTER" ), Boolean.TRUE,QueryConstants.EQUAL));
				String isDefaultTemplateDisabled = (String) ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SSP", "DISABLE_DEFAULT_REQUEST_TEMPLATE");
				if(isDefaultTemplateDisabled.equals("true")){
					userCriteria = userCriteria.and(new Criteria(Column.getColumn( "RequestTemplate_List", "TEMPLATENAME" ), "Default Request",QueryConstants.NOT_EQUAL));
				}
			}
		}catch(Exception ex){
			// Errors are only printed; the criteria built up to the failing step, possibly null,
			// is still returned.
			ex.printStackTrace();
		}
		return userCriteria;
		}
	
}
