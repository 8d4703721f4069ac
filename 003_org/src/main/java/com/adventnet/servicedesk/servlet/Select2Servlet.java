/*
 * Serves option lists for a select dropdown as JSON. A GET request carries a URL-encoded JSON
 * "params" object that names a module, and may carry a searchText filter. The servlet collects an
 * ordered map of id to label from the lookup helper for that module, then writes the map as JSON,
 * optionally preceded by a callback name. Any exception becomes a 500 response carrying the
 * exception message. POST only logs.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class Select2Servlet extends HttpServlet{
	
	private Logger logger=Logger.getLogger(Select2Servlet.class.getName());

	/**
	 * Accepts only dotted identifier chains: "cb", "a.b_c$1" and "$x" match, while "1x", "a..b"
	 * and "f(1)" do not.
	 */
	private static final Pattern CALLBACK_PATTERN = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");
    
    /**
     * Writes no body, so a POST gets an empty response.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO," Select2Servlet's doPost called ... ");
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res){
    	
    	 logger.log(Level.INFO, " Select2Servlet's doGet called ... ");
    	 res.setContentType("application/json");
         res.setCharacterEncoding("UTF-8");        
         String jsonParams=req.getParameter("params");
         PrintWriter out = null;
         try{
        	 
        	 // The module key is required: getString throws when it is absent, and the request
        	 // ends in the 500 branch.
        	 JSONObject params = new JSONObject(URLDecoder.decode(jsonParams));
        	 String module=params.getString("module");
        	 String selectedElementIds="";        	 
        	 Boolean isOptionGroup=false;       	 
        	 if(params.has("selectedElementIds")){
        		 selectedElementIds=params.getString("selectedElementIds");
        	 }
        	 // Caps how many entries each lookup returns when the caller gives no dropdownLength.
        	 Long dropdownLength=100L;
        	 if(params.has("dropdownLength")){
        		 dropdownLength=params.getLong("dropdownLength");
        	 }
        	 if(params.has("isOptionGroup")){
        		 isOptionGroup=params.getBoolean("isOptionGroup");
        	 }        	 
        	 out = res.getWriter();
        	 // Insertion order is kept, so the default entry added first stays at the top of the
        	 // list.
        	 Map selectList=new LinkedHashMap();
        	 String searchText=req.getParameter("searchText");
        	 if(searchText != null){
        		 searchText=URLDecoder.decode(searchText);
        	 }
        	 // An empty search string means no filter at all, the same as a missing one.
        	 if(searchText !=null && searchText.equals("") ){
  				searchText = null;
  			 } 
        	 // Backslashes are escaped before asterisks so the backslash added in front of "*" is
        	 // not doubled: "a\*" becomes "a\\*" and then "a\\\*".
        	 if(searchText != null && searchText.contains("\\")){
	             searchText  = searchText.replace("\\", "\\\\");
             }
 			 if(searchText != null && searchText.contains("*")){
 				searchText  = searchText.replace("*", "\\*");
 			 } 
 			 if(params.has("defaultDropdownData")) {
	        	 JSONObject defaultDropdownData = new JSONObject(params.get("defaultDropdownData").toString());
	        	 // The preselected default entry is added only when there is no search text, so it
	        	 // does not appear among filtered results.
	        	 if("".equals(searchText) || searchText == null){
	        		 selectList.put(defaultDropdownData.getLong("id"), defaultDropdownData.getString("text"));
	        	 }
	         }
 			// Each module test is a separate if; an unknown module leaves only the default entry,
 			// if any, in the list.
 			if ("site".equals(module)) {
				// Restricted access passes the current user's id so the site list can be narrowed;
				// otherwise null is passed in its place.
				if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
					selectList.putAll(ServiceDeskUtil.getInstance().getAllSitesToSelect(
									ServiceDeskUtil.getInstance().getUserId(), dropdownLength.intValue(),
									searchText, null, true));
				} else {
					Integer siteCountAllowed = dropdownLength.intValue();
					selectList.putAll(ServiceDeskUtil.getInstance()
							.getAllSitesToSelect(null, siteCountAllowed,searchText, null, true));
				}
 			}
 			if ("user".equals(module)) {
				Long deptId = null;
				String deptIdString = null;
				if (params.has("deptId")) {
					deptIdString = params.getString("deptId");
				}
				// The strings "null" and "0" count as no department, so deptId stays null.
				if (deptIdString != null && !"null".equals(deptIdString) && !"0".equals(deptIdString)) {
					deptId = Long.valueOf(deptIdString);
		   		 }
				selectList.putAll(
						ServiceDeskUtil.getInstance().getAllUserToSelect(
								ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId())
										.toArray(),
								dropdownLength.intValue(), searchText, deptId, selectedElementIds));
			}

			if ("technician".equals(module)) {				
				// -1 is passed when the caller sends no siteId.
				Long siteId = -1L;
				if (params.has("siteId")) {
					siteId = params.getLong("siteId");
				}
				selectList.putAll(ServiceDeskUtil.getInstance().getAllTechnician(searchText,
						siteId, selectedElementIds, dropdownLength));
			}
			if ("department".equals(module)) {
				selectList.putAll(
						ServiceDeskUtil.getInstance().getAllDepartmentsToSelect(
								ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId())
										.toArray(),
								dropdownLength.intValue(), searchText, selectedElementIds, true));
			}
			if ("asset".equals(module)) {
				Long resourceId = null;
				String resourceIdString = null;
				if (params.has("resourceId")) {
					resourceIdString = params.getString("resourceId");
				}
				if (resourceIdString != null && !"null".equals(resourceIdString) && !"0".equals(resourceIdString)) {
					resourceId = Long.valueOf(resourceIdString);
		   		 }
				selectList.putAll(AssetUtil.getInstance().getSiteAssetListToSelect(null, resourceId,
						dropdownLength.intValue(), searchText, selectedElementIds));
			}
			logger.log(Level.INFO, "DEBUG : module - "+ module + " & searchText - "+searchText);
			 if("vmHost".equals(module)) {
				 // selectedServerTypeId is required here; a missing key throws and yields a 500.
				 Long selectedServerTypeId = params.getLong("selectedServerTypeId");
				 selectList.putAll(AssetSelectQueryUtil.getInstance().getVMHostsMap(searchText, selectedServerTypeId));
			 }
			 if("allVmHost".equals(module)) {
				 //Pass 0 as the serverTypeId
				 selectList.putAll(AssetSelectQueryUtil.getInstance().getVMHostsMap(searchText, 0L));
			 }
			 
			 String callback = req.getParameter("callback");
			 // The callback is checked before any output is written, so a rejected name produces
			 // only the error response.
			 if(callback != null && !CALLBACK_PATTERN.matcher(callback).matches()){
				 throw new IllegalArgumentException("Invalid callback name");
			 }
			 if(callback == null){
				 callback = "";
			 }
			 if(!isOptionGroup){
				// The callback name is placed directly in front of the JSON text, with no
				// parentheses added.
				out.println(callback+Select2Util.getInstance().constructJSONData(selectList,false));
			 }
			 else{
			   out.println(callback+Select2Util.getInstance().constructJSONDataForOptionGroup(selectList));
			 }
        	 
         }
         catch (Exception e) {
        	 try {
        		 // sendError throws if the response is already committed; that failure is only
        		 // printed.
        		 res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
  		 }
         
         finally{
        	 // out is null when the failure happened before getWriter, such as a missing or
        	 // malformed params value.
        	 if(out != null){
        		 out.close();
        	 }
         }
    }
}
