/*
 * Serves JSON data for searchable dropdown lists. A GET request is routed by its "module"
 * parameter to a lookup on the service-desk utility singletons, and the result is printed to the
 * response writer. Search options, users and technicians are answered directly in doGet. Every
 * other module has its JSON "params" parameter decoded and passed to process, which fills an
 * ordered id-to-label map and has Select2Util format it. Custom-filter modules add placeholder
 * entries such as "$(none)", labelled from the user's locale bundle and kept only when they match
 * the search text, and any exception becomes an HTTP 500 carrying the exception message.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked"})
public class Select2Servlet extends HttpServlet 
{
	private Logger logger=Logger.getLogger(Select2Servlet.class.getName());
	// Shared by every request. If the reflective load below fails, the exception is only printed
	// and the field stays null.
	private static AeSdpBridgeInterface sdpBridge = null;
	
		static
		{
			try
			{
				// Class.newInstance needs an accessible no-argument constructor. A missing class
				// or a failed cast is caught by the block below.
				sdpBridge=(AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	
	// Only logs and writes nothing, so POST callers get an empty body.
	public void doPost(HttpServletRequest request,HttpServletResponse response)
	{
		logger.log(Level.INFO," Select2Servlet's doPost called ... ");
	}
	
	@SuppressWarnings({  "rawtypes" })
    public void doGet(HttpServletRequest req,HttpServletResponse res)
	{
		logger.log(Level.INFO," Select2Servlet's doGet called ... ");
		PrintWriter out=null;
		JSONArray returnJsonArr =null;
		try
		{
			// The character encoding must be set before getWriter is called, or the writer would
			// not encode in UTF-8.
			res.setContentType("application/json");
			res.setCharacterEncoding("UTF-8");
			out=res.getWriter();
			// The bundle is resolved from the current user's locale and is used only by process
			// for placeholder labels.
			ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId()));
			// This check runs before the module is read, so get=userSearchOptions wins over any
			// module value.
			if("userSearchOptions".equals(req.getParameter("get"))){
				JSONArray ja = new JSONArray(ServiceDeskUtil.getInstance().getUserSearchOptions());
				out.println(ja);
				return ;
			}
			String module = req.getParameter("module");
			if("user".equals(module) ||"customfilter_user".equals(module)){				
				// An empty "ids=" parameter splits into one empty string, length 1, so it counts
				// as the ids-given (view) case below, not the search case.
				String[] ids = req.getParameter("ids") == null ? null : req.getParameter("ids").split(",");
				String searchTerm = req.getParameter("searchTerm");
				searchTerm = (searchTerm==null) ? null : searchTerm;
				boolean restrictAccess = true; 
				// per_page is clamped to the range 20 to 100, and an absent value means 100. For
				// example, 5 becomes 20 and 250 becomes 100. A non-numeric value throws
				// NumberFormatException and ends in the 500 response.
				int perPage = (req.getParameter("per_page") == null) ? 100 : Integer.parseInt(req.getParameter("per_page"));
				perPage = (perPage <= 20) ?  20: perPage;
				perPage = (perPage > 100) ?  100: perPage;
				int page = (req.getParameter("page") == null) ? 1 : Integer.parseInt(req.getParameter("page"));
				page = (page <= 0) ?  1: page;
				// page=3 skips 2 pages. page=0 is first raised to 1 and skips 0, and an absent
				// page skips 0.
				int pagesToSkip = (req.getParameter("page") == null) ? 0 :page - 1;
				
				if("user".equalsIgnoreCase(module)) {
					String fromModule = req.getParameter("fromModule");
					String fromModuleId= req.getParameter("fromModuleId");
					// For changes, permissions come from the change's Submission stage for the
					// current user. A super user in that change gets both edit and view.
					if("Change".equalsIgnoreCase(fromModule) && req.getParameter("fromModuleId") != null ) {
						boolean editRolesPermission = false;
						boolean viewRolesPermission = false;
						try {
							Long submnStageId = sdpBridge.getChangeStageID("Submission");
							String changeId = req.getParameter("fromModuleId");
							Long userId = ServiceDeskUtil.getInstance().getUserId();
							// Expects a "MAIN" entry holding Boolean "edit" and "view" values.
							// Unboxing a missing one throws, which the catch below absorbs.
							Hashtable<String, Boolean> subPermVals = (Hashtable<String, Boolean>) sdpBridge.getUIPermissionsForChange(null, null, changeId, submnStageId, userId).get("MAIN");
							boolean isSuperUser = sdpBridge.isSuperUserInChange(userId.toString(), changeId);
							editRolesPermission = subPermVals.get("edit") || isSuperUser;
							viewRolesPermission = subPermVals.get("view") || isSuperUser;
							// restrictAccess is lifted only when every lookup above succeeded.
							restrictAccess = false;
						}catch(Exception e) {
							e.printStackTrace();
						}
						// A search without ids needs edit permission, while resolving given ids
						// needs only view permission.
						if(ids == null || ids.length == 0) {
							if(!editRolesPermission) {
								throw new ServiceDeskException("User does not have permission.");
							}
						}else{
							if(!viewRolesPermission) {
								throw new ServiceDeskException("User does not have permission.");
							}
						}
					}else if("Project".equals(fromModule)) {
						sdpBridge.isUserPermittedTo("ViewAllProjects");
					}
				}
				List<String> searchOptions = null;
				if(req.getParameter("searchOptions") != null){
					searchOptions = Arrays.asList(req.getParameter("searchOptions").split(","));
				}
				if("customfilter_user".equals(module) ||"user".equals(module)){
					// parseBoolean gives false for an absent value and for anything other than
					// "true" in any case.
					boolean excludeTech = Boolean.parseBoolean(req.getParameter("excludeTech"));
					// Site filtering defaults to the "Asset" behaviour when the caller gives none.
					String siteFilterBehaviour = req.getParameter("siteFilterBehaviour") == null ? "Asset" : req.getParameter("siteFilterBehaviour");
					// A non-numeric siteId or deptId throws and ends in the 500 response.
					Long siteId = (req.getParameter("siteId") == null) ? null : (Long) Long.parseLong(req.getParameter("siteId"));
					Long deptId = (req.getParameter("deptId") == null) ? null : (Long) Long.parseLong(req.getParameter("deptId"));
					returnJsonArr = getUserJSON(ids,searchTerm, perPage, pagesToSkip, siteId, deptId,restrictAccess,siteFilterBehaviour,searchOptions,excludeTech,req);
					// The logged-in-user and none placeholders are appended after the real users.
					if("customfilter_user".equals(module))
						returnJsonArr = addLoggedInUser(returnJsonArr,searchTerm);
				}
				else
				{
					if(!ServiceDeskUtil.getInstance().isTechnician()){
						throw new ServiceDeskException("User does not have permission.");
					}
				}
				out.println(returnJsonArr.toString());
				return ;
			}else if("technician".equals(module))
			{
				// Returns every technician and ignores any search term.
				returnJsonArr =new JSONArray(ServiceDeskUtil.getInstance().getAllTechBasicDetails().values());
				out.println(returnJsonArr.toString());
				return ;
			}
			else if("technician_list".equals(module) && ServiceDeskUtil.getInstance().isTechnician())
			{
				// Non-technicians asking for technician_list skip this branch and fall through to
				// the params-based path below.
				returnJsonArr =new JSONArray(ServiceDeskUtil.getInstance().getLoginExistsTechnicians().values());
				out.println(returnJsonArr.toString());
				return ;
			}else if("customfilter_technician".equals(module))
			{
				// Here the placeholders come first because they are added to an empty array before
				// the technicians.
				String searchTerm = req.getParameter("searchTerm");
			    returnJsonArr =new JSONArray();
				returnJsonArr = addLoggedInUser(returnJsonArr,searchTerm);
				Set set =  ServiceDeskUtil.getInstance().getAllTechBasicDetails().entrySet();
				Iterator itr = set.iterator();
				while(itr.hasNext() ){
					Entry entryMap = (Entry) itr.next();
					Map techMap =  (Map)entryMap.getValue();
					String techName = (String) techMap.get("name");
					// Matching is a case-insensitive substring test on the name. For example,
					// "ann" keeps "Joanne".
					if(searchTerm == null || techName.toLowerCase().contains(searchTerm.toLowerCase()))
					{
						returnJsonArr.put(techMap);
					}
			    }
				out.println(returnJsonArr.toString());
				return ;
			}
			else
			{
				// All remaining modules need a "params" parameter holding JSON. A missing or
				// malformed one ends in the 500 response. The value is URL-decoded again on top of
				// the container's decoding, so a literal '+' becomes a space.
				String jsonParams = URLDecoder.decode(req.getParameter("params"));
				JSONObject params = new JSONObject(jsonParams);
				process(req,params,out, bundle);
			}
		}
		catch(Exception e)
		{
			try {
				// If the response is already committed, sendError throws. That is caught and
				// printed so the original exception is still logged.
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		finally
		{
			// The writer is closed on every path, including the early returns above.
			out.close();
		}
	}
	
	// Builds the optional default entry from params.defaultDropdownData. It is added only on page
	// "1" with no search text, so it appears once, at the top of the first page.
	protected Map getSelectListForDefaultDropDown(JSONObject params,String page,String searchText)
	{
		Map selectList = new LinkedHashMap();
			
		JSONObject defaultDropdownData= new JSONObject(params.get("defaultDropdownData").toString());
		if("1".equals(page)  && ("".equals(searchText) || searchText == null))
		{
			if(!defaultDropdownData.get("id").toString().equals("")){
				// A non-empty id is read with getLong, which also parses numeric strings, so
				// {"id":"42","text":"Any"} gives key 42L. An empty id stays the string "".
				selectList.put(defaultDropdownData.getLong("id"), defaultDropdownData.getString("text"));
			}
			else{
				selectList.put(defaultDropdownData.getString("id"), defaultDropdownData.getString("text"));
			}
		}
		return selectList;
	
	}
	
	// Handles every params-based module. Most branches add to the ordered selectList, and the
	// flags set along the way choose the output format at the end.
	@SuppressWarnings({ "rawtypes"})
	protected void process(HttpServletRequest req,JSONObject params,PrintWriter out, ResourceBundle bundle) throws  Exception
	{
		
		JSONArray returnJsonArr =null;
		String module  = params.getString("module");
		
		String selectedElementIds = "";
		Boolean isOptionGroup = false;
		Boolean isOptionValueString = false;
		// The page comes from the request parameter, not from params. "1" skips 0 pages, and a
		// non-numeric value throws. pagesToSkip is used only by the department and
		// share_department lookups.
		String page = req.getParameter("page");
			
			if(page == null)
			{
				page = "1";
			}
			
			int pagesToSkip = Integer.valueOf(page) - 1;
		
			Boolean isCustomFilter = false;
			if(params.has("selectedElementIds")){
				selectedElementIds = params.getString("selectedElementIds");
			}
			
			// Caps the number of entries most lookups return, and params may override it.
			Long dropdownLength = 100L;
			if(params.has("dropdownLength")){
				dropdownLength = params.getLong("dropdownLength");
			}
			if(params.has("isOptionGroup"))
			{
				isOptionGroup = params.getBoolean("isOptionGroup");
			}
			
			Map selectList = new LinkedHashMap();
			String searchText = null;
			if(req.getParameter("searchText") != null){
				searchText = URLDecoder.decode(req.getParameter("searchText"));
			}
			// Empty search text is treated like no search.
			if(searchText != null && searchText.equals("")){
				searchText = null;
			}
			// Backslashes are doubled before asterisks are prefixed. In the other order, the
			// backslash added to each asterisk would be doubled too. For example, a\* becomes a\\*
			// and then a\\\*.
			if(searchText != null && searchText.contains("\\"))
			{
				searchText=searchText.replace("\\", "\\\\");
			}
			if(searchText != null && searchText.contains("*"))
			{
				searchText=searchText.replace("*","\\*");
			}
			// The default entry goes into the LinkedHashMap first, so it stays at the top. A later
			// putAll with the same key replaces only its label.
			if(params.has("defaultDropdownData"))
			{
				selectList = getSelectListForDefaultDropDown(params,page,searchText);				
				
				}	
						if("ci".equals(module))
			{
				selectList.putAll(CMDBUtil.getInstance().getAllCIsForSelect(ServiceDeskUtil.getInstance().getUserId(),searchText,dropdownLength.intValue(),selectedElementIds));
			}
			else if("site".equals(module))
			{
				selectList.putAll(allSitesToSelect(searchText, params, dropdownLength));
		    }
			else if("customfilter_site".equals(module))
			{
				Map sitelist = allSitesToSelect(searchText, params, dropdownLength);
				String allSites = bundle.getString("sdp.common.site.allmysite");
				String noSite = bundle.getString("sdp.admin.org.technician.organizationdefault");
				// The placeholders are added before the sites so they lead the list. Each is kept
				// only if the search text is a case-insensitive substring of its label.
				if(searchText == null || noSite.toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(none)",noSite);
				}
				if(searchText == null || allSites.toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(my_site)",allSites);
				}
				selectList.putAll(sitelist);
				isCustomFilter = true;
			}
			else if("group".equals(module))
			{
			 	Integer noOfGroupsCount = dropdownLength.intValue();
			 	String restrictSiteIds = "";
			 	
			 	if(params.has("restrictSiteIds"))
			 	{
			 	restrictSiteIds = params.getString("restrictSiteIds");
			 	}
				// Groups print their own JSON array and return at once. Any default entry and the
				// formatting at the end are skipped.
				returnJsonArr = new JSONArray(ServiceDeskUtil.getInstance().getAllGroupsToSelect(noOfGroupsCount, searchText, selectedElementIds,restrictSiteIds).values());
				out.println(returnJsonArr.toString());
				return;
	        }
			else if("department".equals(module))
			{
				// Departments are limited to the sites associated with the current user, and
				// paging uses pagesToSkip.
				selectList.putAll(ServiceDeskUtil.getInstance().getAllDepartmentsToSelect(ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId()).toArray(), dropdownLength.intValue(), searchText,selectedElementIds,true,pagesToSkip));
		    }
			else if("customfilter_department".equals(module)){
				if(searchText ==null || bundle.getString("sdp.common.department.mydepartment").toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(my_department)", bundle.getString("sdp.common.department.mydepartment"));
				}
				if(searchText == null ||  bundle.getString("common.none").toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(none)", bundle.getString("common.none"));
				}
	
				// The custom-filter variant always starts from the first page (offset 0).
				selectList.putAll(ServiceDeskUtil.getInstance().getAllDepartmentsToSelect(ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId()).toArray(), dropdownLength.intValue(), searchText,selectedElementIds,true,0));
				isCustomFilter = true;
			}
	        else if("asset".equals(module))
			{
				Long resourceId	=	null;
				String resourceIdString	=	null;
					if(params.has("resourceId"))
					{
						resourceIdString	= params.getString("resourceId");
					}
					// An absent resourceId, "null" and "0" all mean no resource filter.
					if(resourceIdString == null || "null".equals(resourceIdString) || "0".equals(resourceIdString))
					{
						resourceId	= null;
					}
					else
					{
						resourceId	= Long.valueOf(resourceIdString);
					}
					selectList.putAll(AssetUtil.getInstance().getSiteAssetListToSelect(null, resourceId, dropdownLength.intValue(), searchText,selectedElementIds));
			}
	        else if("vmHost".equals(module))
			{
				// getLong throws if selectedServerTypeId is missing, which ends in the 500
				// response.
				Long selectedServerTypeId = params.getLong("selectedServerTypeId");
				selectList.putAll(AssetSelectQueryUtil.getInstance().getVMHostsMap(searchText, selectedServerTypeId));
			}
			else if("allVmHost".equals(module))
			{
				// Passes 0L as the server type for the all-hosts variant.
				selectList.putAll(AssetSelectQueryUtil.getInstance().getVMHostsMap(searchText, 0L));
			}
	        else if("producttype".equals(module))
			{
				selectList.putAll(AssetUtil.getInstance().getAllComponentTypeToSelect(dropdownLength.intValue(),searchText));
			}
	        else if("product".equals(module))
			{
				selectList.putAll(AssetUtil.getInstance().getAllVendorComponentsToSelect(params.getLong("vendorID"),params.getLong("componentTypeId"),dropdownLength.intValue(),searchText));
				// Products and vendor services are grouped, and their option values are strings,
				// which selects the string-value formatter below.
				isOptionGroup=Boolean.TRUE;
				isOptionValueString=Boolean.TRUE;
			}
	        else if("vendorservice".equals(module))
			{
				selectList.putAll(AssetUtil.getInstance().getAllServicesAssociatedWithVendorToSelect(params.getLong("vendorID"),dropdownLength.intValue(),searchText));
				isOptionGroup=Boolean.TRUE;
				isOptionValueString=Boolean.TRUE;
			}
	        else if("vendorservicetype".equals(module))
			{
				selectList.putAll(VendorServicesUtil.getInstance().getAllServiceTypeToSelect(dropdownLength.intValue(),searchText));
			}
	        else if("glcode".equals(module))
			{
				selectList.putAll(VendorServicesUtil.getInstance().getAllGLCodeToSelect(dropdownLength.intValue(),searchText));
			}
			else if("share_support_group".equals(module)) 
			{
				// The share modules take their length from global config, default 10, and ignore
				// dropdownLength.
				String countStr = GlobalConfigUtil.getInstance().getGlobalConfigValue("MAXIMUM_LISTING", "SHARE_GROUP_LENGTH");
				int selectLength = 10;
				if (countStr != null) 
				{
					selectLength = Integer.parseInt(countStr);
				}
				selectList.putAll(ServiceDeskUtil.getInstance().getAllSupportGroupsToSelect(-1L, selectLength, searchText,selectedElementIds,true));
			}
			else if("share_department".equals(module)) 
			{
				String countStr = GlobalConfigUtil.getInstance().getGlobalConfigValue("MAXIMUM_LISTING", "SHARE_DEPARTMENT_LENGTH");
				int selectLength = 10;
				if (countStr != null) 
				{
					selectLength = Integer.parseInt(countStr);
				}
				selectList.putAll(ServiceDeskUtil.getInstance().getAllDepartmentsToSelect(ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId()).toArray(),selectLength, searchText,selectedElementIds,true,pagesToSkip));
			}
			
			else if("share_site".equals(module)) 
			{
				String countStr = GlobalConfigUtil.getInstance().getGlobalConfigValue("MAXIMUM_LISTING", "SHARE_SITE_LENGTH");
				int selectLength = 10;
				if (countStr != null) 
				{
					selectLength = Integer.parseInt(countStr);
				}
				// The organization-default entry, key 0L, is offered when request access is
				// unrestricted or the user has the ViewRequestsNotInAnySite role, and only without
				// an MSP license.
				if(!ServiceDeskUtil.getInstance().isRestrictedAccess("SDP_REQUEST") || (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")))
				{
					if(!ServiceDeskUtil.isMSPLicense())
					{
						// This label comes from a request-scoped bundle rather than the bundle
						// passed to process.
						SDResourceBundle bnd  = new SDResourceBundle(req);
						selectList.put(0L, bnd.getString("sdp.admin.org.technician.organizationdefault"));//NO I18N
					}
				}				
				// Restricted users see only their own sites, and everyone else sees all sites.
				if(ServiceDeskUtil.getInstance().isRestrictedAccess())
				{
					selectList.putAll(ServiceDeskUtil.getInstance().getAllSitesToSelect(ServiceDeskUtil.getInstance().getUserId(), selectLength, searchText,selectedElementIds,true));	
				}
				else
				{
		    		selectList.putAll(ServiceDeskUtil.getInstance().getAllSitesToSelect(null, selectLength, searchText,selectedElementIds,true));
				}
			}
	        else if("customfilter_supportGroup".equals(module))
			{
				Map supportGroup = ServiceDeskUtil.getInstance().getAllSupportGroupsToSelect(ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId()).toArray(), dropdownLength.intValue(), searchText,selectedElementIds, true);
				if(searchText == null || bundle.getString("sdp.requests.listview.allmyqueues").toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(my_group)", bundle.getString("sdp.requests.listview.allmyqueues"));
				}
				if(searchText == null || bundle.getString("common.none").toLowerCase().contains(searchText.toLowerCase())){
					selectList.put("$(none)", bundle.getString("common.none"));
				}
				selectList.putAll(supportGroup);
				isCustomFilter = true;
	        }
			else if("supportGroup".equals(module))
			{
				Long siteId = null;
				String siteIdString = null;
				if(params.has("siteId"))
				{
					siteIdString = params.getString("siteId");
				}
				else
				{
					siteIdString = ServiceDeskUtil.getInstance().getUserPreference(WebClientUtil.getAccountId(),"DASHBOARD-SITE");
					// Falls back to the stored DASHBOARD-SITE preference. If that is absent or
					// "null", users who are neither SDAdmin nor all-access technicians get "-2",
					// and the others get "0".
					siteIdString = ((siteIdString != null && !"null".equals(siteIdString)) ? siteIdString : ((!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ! ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null).containsKey(ServiceDeskUtil.getInstance().getUserId()))?"-2":"0"));
				}
				if(siteIdString != null)
				{
					try{
					// An empty string means site 0, and surrounding whitespace is trimmed. A parse
					// or lookup failure is only printed, leaving selectList as it was.
					siteId = siteIdString.isEmpty() ? 0l : Long.parseLong(siteIdString.trim());
					selectList.putAll(ServiceDeskUtil.getInstance().getAllSupportGroupsToSelect(siteId, dropdownLength.intValue(), searchText));
					}
					catch(Exception ee)
					{
						ee.printStackTrace();
					}
				}
	        }
	        else if("requester".equals(module))
			{
				selectList.putAll(ServiceDeskUtil.getInstance().getAllRequestersToSelect(dropdownLength.intValue(), searchText));
			}
			
		logger.log(Level.INFO, "DEBUG : module - " +module+ " & searchText - "+searchText);
		
		// Custom filters are written without a callback prefix. Every other result is prefixed
		// with getCallback, which is empty when no valid callback is given. isOptionGroup can also
		// come from params, and then the plain option-group formatter is used.
		if(isCustomFilter)
		{
			out.println(Select2Util.getInstance().constructJSONData(selectList,false,true));
		}
		else if(!isOptionGroup){
	 	out.println(getCallback(req)+Select2Util.getInstance().constructJSONData(selectList,false));
		}
		else if(isOptionValueString){
			out.println(getCallback(req)+Select2Util.getInstance().constructJSONDataWithStringValue(selectList,false));		//if option value is string
		}
	     else
		 {
			out.println(getCallback(req)+Select2Util.getInstance().constructJSONDataForOptionGroup(selectList));
		 }
		
	}

	// Accepts only callback names that start with a letter, underscore or $ followed by word
	// characters, $ or dots. "cb.fn1" is returned as is, while "1cb" or "a(b)" yields "".
	protected String getCallback(HttpServletRequest req)
	{
		String callback = req.getParameter("callback");
		if(callback != null && callback.matches("[A-Za-z_$][\\w$.]*"))
		{
			return callback;
		}
		return "";
	}

	// An overridable hook that passes every argument except the request to getAllUserToSelect.
	protected JSONArray getUserJSON(String[] ids,String searchTerm,int perPage,int pagesToSkip,Long siteId,Long deptId,boolean restrictAccess, String siteFilterBehaviour,List<String> searchOptions,boolean excludeTech, HttpServletRequest req) throws Exception{
		return ServiceDeskUtil.getInstance().getAllUserToSelect(ids,searchTerm, perPage, pagesToSkip, siteId, deptId,restrictAccess,siteFilterBehaviour,searchOptions,excludeTech);
	}
	
	// Sites are active-only unless params sets includeInActiveSites true. Restricted users are
	// limited to their own sites.
	private Map allSitesToSelect(String searchText, JSONObject params, Long dropdownLength) throws Exception {
		boolean isActiveSitesOnlyReq = true;
		if (params.has("includeInActiveSites")) {
			isActiveSitesOnlyReq = !params.optBoolean("includeInActiveSites");
		}
		if(ServiceDeskUtil.getInstance().isRestrictedAccess())
		{
			return ServiceDeskUtil.getInstance().getAllSitesToSelect(ServiceDeskUtil.getInstance().getUserId(), dropdownLength.intValue(), searchText, null, isActiveSitesOnlyReq);
		}
		else
		{
			Integer siteCountAllowed = dropdownLength.intValue();
			return ServiceDeskUtil.getInstance().getAllSitesToSelect(null, siteCountAllowed, searchText, null, isActiveSitesOnlyReq);
		}
	}
	
	// Appends up to two placeholder rows shaped like user rows with null details: the logged-in
	// user and none. Each is added only if searchTerm is null or a case-insensitive substring of
	// its localized label.
	private JSONArray addLoggedInUser(JSONArray returnJsonArr,String searchTerm) throws Exception{
		ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId()));
		HashMap userJson = new HashMap();
		userJson.put("id", "$(logged_in_user)");
		userJson.put("employeeId", null);
	    userJson.put("deptName", null);
	    userJson.put("email", null);
	    userJson.put("name", bundle.getString("sdp.common.loggedinuser"));
		if(searchTerm == null || bundle.getString("sdp.common.loggedinuser").toLowerCase().contains(searchTerm.toLowerCase())){
			returnJsonArr.put(userJson);
		}
		// A fresh map is used so the row already added to the array is not altered.
		userJson = new HashMap();
		userJson.put("id", "$(none)");
		userJson.put("employeeId", null);
	    userJson.put("deptName", null);
	    userJson.put("email", null);
	    userJson.put("name", bundle.getString("sdp.admin.technician.addtechnician.departmentname.none"));
	    if(searchTerm == null || bundle.getString("sdp.admin.technician.addtechnician.departmentname.none").toLowerCase().contains(searchTerm.toLowerCase())){
			returnJsonArr.put(userJson);
		}
		return returnJsonArr;
	}
}
