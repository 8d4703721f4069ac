/*
 * Answers Select2 dropdown requests for the service-provider portal. process reads the paging
 * values, search text, callback name and default entry from the request and params. It then builds
 * a JSON array for the product, topicTemplates, group and supportGroup modules and prints it to
 * the writer, wrapped as callback(...) when a callback is given. Every other module goes to the
 * parent servlet. getUserJSON overrides the parent's user lookup: it restricts contact users to
 * themselves and sends share-request and new-request account lookups to an account-filtered user
 * search before falling back to the parent.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.mspdesk.util.SCPDeskUtil;
import com.adventnet.mspdesk.util.SCPTopicUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.utils.SCPUserAPIUtil;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPSelect2Servlet extends MSPSelect2Servlet {

	
	@SuppressWarnings("rawtypes")
	protected void process(HttpServletRequest req, JSONObject params, PrintWriter out, SDResourceBundle bundle) throws Exception {
		JSONArray returnJsonArr = null;
		String module = params.getString("module");
		JSONObject defaultDropdownData = null;
		String selectedElementIds = "";
		// Cap on entries for the group and supportGroup modules; params can override it through
		// dropdownLength.
		Integer dropdownLength = 100;
		
		
		String searchText = null;
		if(params.has("dropdownLength")) {
			dropdownLength = params.getInt("dropdownLength");
		}
		
		// The search text comes from the raw request, not from params, and is URL-decoded with the
		// platform default charset.
		if(req.getParameter("searchText")!=null) {
			searchText=URLDecoder.decode(req.getParameter("searchText"));
		}
		
		// An empty search is treated the same as a missing searchText parameter.
		if(searchText!=null && searchText.equals("")) {
			searchText=null;
		}
		
		// Backslashes are doubled before asterisks are escaped, so the backslash added in front of
		// each asterisk is not doubled again; for example a\*b becomes a\\\*b.
		if(searchText!=null && searchText.contains("\\")) {
			searchText=searchText.replace("\\", "\\\\");
		}
		
		if(searchText!=null && searchText.contains("*")) {
			searchText=searchText.replace("*", "\\*");
		}
		
		// The default entry may arrive as a JSON object or as an array whose first element is a
		// JSON string; either way a new JSONObject is parsed from it.
		if(params.has("defaultDropdownData")) {
			if(params.get("defaultDropdownData") instanceof JSONObject) {
				defaultDropdownData = new JSONObject(params.get("defaultDropdownData").toString());
			}
			else {
				JSONArray arr = params.optJSONArray("defaultDropdownData");
				defaultDropdownData = new JSONObject(arr.getString(0));
			}
		}
		// A missing, zero or negative page becomes 1, and per_page defaults to 25 with a cap of
		// 100; page=3&per_page=40 gives pagesToSkip 2 and 40 rows. A non-numeric value throws
		// NumberFormatException.
		int page = req.getParameter("page")==null?1:Integer.parseInt(req.getParameter("page"));
		if (page <= 0) {
			page = 1;
		}
		int perPage = req.getParameter("per_page")==null?25:Integer.parseInt(req.getParameter("per_page"));
		if (perPage > 100) {
			perPage = 100;
		}
		int pagesToSkip = req.getParameter("page")==null?0:page - 1;
		
		String callbackFunctionName = null;
		if(req.getParameter("callback") != null) {
			callbackFunctionName = req.getParameter("callback").toString();
			// The callback name is printed verbatim in front of the JSON, so only letters, digits
			// and underscores are accepted; anything else ends the request with an exception.
			if (!callbackFunctionName.matches("^[a-zA-Z0-9_]+$")) {
				throw new Exception("callback function name is invalid");
			}
		}
		
		if ("product".equals(module)) {
			Long accountId = null;
			Long portalId = null;
			
			if(params.has("portalId")) {
				portalId = new Long(params.getInt("portalId"));
			}
			// An accountId of "0", or one that is not a number, leaves accountId null, which moves
			// the lookup on to the portal branch.
			if(params.has("accountId") && (params.getString("accountId")!=null && !"0".equals(params.getString("accountId")))) {
				try {
					accountId = new Long(params.getString("accountId"));
				} catch (NumberFormatException ex) {
				accountId = null;
				}
			}
			if(accountId!=null) {
				// Products are listed only if the user may see this account, or if the call comes
				// from AccountContract and the user has the AddBillingContract role; otherwise the
				// result is an empty array.
				if(SCPAccountUtil.getInstance().isLoggedInUserPermittedForAccount(accountId.toString()) || ("AccountContract".equals(params.getString("from")) && ServiceDeskUtil.getInstance().isUserContainsRole("AddBillingContract"))) {
					if(defaultDropdownData!=null) {
						JSONArray temp = new JSONArray();
						temp.put(defaultDropdownData);
						temp.put(returnJsonArr);
						returnJsonArr = temp;
					}
					if(params.has("from") && params.getString("from")!=null && "AccountContract".equals(params.getString("from"))) {
						String startDate = params.getString("startDate");
						String endDate = params.getString("endDate");
						String contractStr = params.getString("contractId");	
						
						// Both contract dates must be non-empty. The start date goes through the
						// billing helper, the end date is parsed as yyyy-MM-dd, and an empty
						// contractId passes null to the product lookup.
						if (!"".equals(startDate) && !"".equals(endDate)) {
							Long startLong = SCPBillingUtil.getInstance().getContractStartLong(startDate);
							Long endLong = DateTime.dateInLong(endDate,"yyyy-MM-dd");
							Long contractId = null;
							if(!"".equals(contractStr)) {
								contractId = Long.valueOf(contractStr);
							}	
							Map map = SCPBillingUtil.getInstance().getAllowedProductsMapForContract(accountId, startLong, endLong, contractId, searchText, perPage, pagesToSkip);

							returnJsonArr = AccountUtil.getInstance().convertMapToJSON(map, "key", true);
						}
						else {
							returnJsonArr = new JSONArray();
						}
						
					}
					else {
						returnJsonArr =  SCPProductUtil.getInstance().getProductForAccountJson(accountId, searchText, perPage, pagesToSkip);
					}
				}
				else {
					returnJsonArr = new JSONArray();
				}
			}
			else if (portalId != null && CustomerPortalUtil.getInstance().isPortalProductBased(portalId) && SCPDeskUtil.getInstance().isCXPortalAccessible(portalId) )
			{
				// With no account, products come from the portals associated with a product-based
				// portal that passes isCXPortalAccessible; accountId is null in this call.
				returnJsonArr =  SCPProductUtil.getInstance().getProductForAccountJson(accountId, searchText, perPage, pagesToSkip, CustomerPortalUtil.getInstance().getAssociatedPortals(portalId));
			}
			else {
				returnJsonArr = new JSONArray();	
			}
			// With a validated callback name the output is callback(array); otherwise it is the
			// plain JSON array.
			if(callbackFunctionName != null) {
				out.println(callbackFunctionName + "(" + returnJsonArr.toString()+")");
			}
			else {
			out.println(returnJsonArr.toString());
			}
		}
		else if ("topicTemplates".equals(module)) {
			// This module re-reads searchText straight from the request, so it skips the decoding
			// and escaping applied above.
			searchText =  req.getParameter("searchText"); 
			Long portalId = null;
			// A portalId of 0 counts as absent, and with no portal nothing is written to the
			// response.
			if(params.has("portalId") && params.getLong("portalId")!=0) {
				portalId = new Long(params.getLong("portalId"));
			}
		
			if(portalId!=null) {
				if(defaultDropdownData!=null) {
					JSONArray temp = new JSONArray();
					temp.put(defaultDropdownData);
					temp.put(returnJsonArr);
					returnJsonArr = temp;
				}
				returnJsonArr = SCPTopicUtil.getInstance().getTopicGroupsJson(portalId, searchText, perPage, pagesToSkip);
				if(callbackFunctionName != null) {
					out.println(callbackFunctionName + "(" + returnJsonArr.toString()+")");
				}
				else {
				out.println(returnJsonArr.toString());
				}
			}
		}
		else if ("group".equals(module)) {
			Integer noOfGroupsCount = dropdownLength;
			String restrictSiteIds = "";
			String criteria = null;
			if(params.has("criteria")){
				criteria = params.getString("criteria");
			}
			// Groups are limited by dropdownLength rather than by the paging values, and the
			// values of the returned map become the array; the output is never wrapped in a
			// callback.
			returnJsonArr = new JSONArray(ServiceDeskUtil.getInstance().getAllGroupsToSelect(noOfGroupsCount, searchText, selectedElementIds, restrictSiteIds, null, false, criteria).values());
			
			out.println(returnJsonArr.toString());
		}
		else if ("supportGroup".equals(module)){
			Map selectList = ServiceDeskUtil.getInstance().getAllSupportGroupsToSelect(new Long(0), dropdownLength, searchText);
			// The support-group list is limited by dropdownLength and serialized by Select2Util,
			// with the callback name concatenated in front of it.
			out.println(callbackFunctionName + Select2Util.getInstance().constructJSONData(selectList, false));
		}
		else{
			// Any other module name is handled by the parent servlet.
			super.process(req, params, out, bundle);
		}
		
	}
	
	/**
	 * A contact user may look up only themselves: the call throws unless ids holds exactly that
	 * user's own id. Share-request and new-request account lookups go to SCPUserAPIUtil with a
	 * one-element account array; everything else uses the parent's lookup.
	 */
	@Override
	protected JSONArray getUserJSON(String[] ids, String searchTerm, int perPage, int pagesToSkip, Long siteId, Long deptId, boolean restrictAccess, String siteFilterBehaviour, List<String> searchOptions, boolean excludeTech, String entityName, String parentEntityName, Long parentEntityId, boolean addLoggedInTech, HttpServletRequest req) throws Exception{

		JSONArray jsonArray;
		if(ServiceDeskUtil.getInstance().getSDUserTypeID("Contact").equals(ServiceDeskUtil.getInstance().getSDUserTypeID(ServiceDeskUtil.getInstance().getUserId()))){
			if (ids.length != 1 || !new Long(ids[0]).equals(ServiceDeskUtil.getInstance().getUserId()))
				throw new ServiceDeskException("User does not have permission.");
		}
		
		// When sharing requests with requesters is enabled, a forShareRequest call filters by
		// filterAccountId, or by 0 when it is absent, and passes fromModule as the entity name.
		if (ServiceDeskUtil.SHARE_REQUEST_TO_REQUESTER) {
			String fromModule = req.getParameter("fromModule");
			if("forShareRequest".equals(fromModule)) {
				entityName = fromModule;
				String filterAccountId = req.getParameter("filterAccountId");
				Long [] accs = new Long[1];
				if(filterAccountId!=null) {
					accs[0] = Long.valueOf(filterAccountId);
				}
				else {
					accs[0] = 0L;
				}
				jsonArray = SCPUserAPIUtil.getInstance().getAllUserToSelect(ids, searchTerm, perPage, pagesToSkip, siteId, deptId, restrictAccess, siteFilterBehaviour, searchOptions, excludeTech, entityName, parentEntityName, parentEntityId, addLoggedInTech, accs);
				return jsonArray;
			}
		}
		
		// A newReqAccId parameter limits the list to that account's requesters under the
		// accountRequesters entity; a non-numeric value throws NumberFormatException.
		if(req.getParameter("newReqAccId")!=null) {
			String accIdStr = req.getParameter("newReqAccId");
			Long [] accs = new Long[1];
			accs[0] = Long.valueOf(accIdStr);
			entityName = "accountRequesters";
			jsonArray = SCPUserAPIUtil.getInstance().getAllUserToSelect(ids, searchTerm, perPage, pagesToSkip, siteId, deptId, restrictAccess, siteFilterBehaviour, searchOptions, excludeTech, entityName, parentEntityName, parentEntityId, addLoggedInTech, accs);
			return jsonArray;
		}
		
		return super.getUserJSON(ids, searchTerm, perPage, pagesToSkip, siteId, deptId, restrictAccess, siteFilterBehaviour, searchOptions, excludeTech, entityName,
				parentEntityName, parentEntityId, addLoggedInTech, req);
	}
	
}
