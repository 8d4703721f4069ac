/*
 * Extends MSPAjaxServlet with GET actions for service contracts, login details, allowed portals,
 * topic group names and default portal colours, plus one POST action that marks a service plan as
 * default. Each action reads its input from the request, asks a billing, user, topic or portal
 * helper for the data, and writes the result straight to the response. Any action not handled here
 * is passed to the parent's doGet or doPost.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.mspdesk.util.SCPTopicUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.SCPUserAdminUtil;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCPAjaxServlet extends MSPAjaxServlet {
	private static Logger logger = Logger.getLogger(SCPAjaxServlet.class.getName());
	
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO, "This is inside SCPAjaxServlet doGet .....");
		try{
			String action=request.getParameter("action");
			action=(action == null)?"":action.trim();
			String param = request.getQueryString();
			if("canShowAllProductsInContract".equals(action)){
				String accountStr = getFromParam(param, "accountId");
				String startDate = getFromParam(param, "startDate");
				String endDate = getFromParam(param, "endDate");
				org.json.JSONObject jsonObj  = new org.json.JSONObject();
				// A missing account or date, or an accountId of "0", skips all lookups and returns
				// an empty JSON object.
				if(accountStr!= null && !"0".equals(accountStr)  && startDate!= null && endDate!= null){
					// The start date goes through getContractStartLong, while the end date is
					// parsed directly as yyyy-MM-dd.
					Long startLong = SCPBillingUtil.getInstance().getContractStartLong(startDate);
					Long endLong = com.adventnet.servicedesk.common.DateTime.dateInLong(endDate, "yyyy-MM-dd");

					Long accountId = Long.valueOf(accountStr);
					String contractStr = getFromParam(param, "contractId");
					Long contractId = null;
					// contractId is optional and is passed as null when absent.
					if(contractStr != null)
						contractId = Long.valueOf(contractStr);
					
					DataObject dob = SCPBillingUtil.getInstance().getOverLappedProductsDOForContract(accountId, startLong, endLong,contractId);

					boolean canShowAllProducts = false;
					// canShowAllProducts is true only when no products overlap the given dates for
					// this account.
					if(dob.isEmpty()){
						canShowAllProducts = true;
					}
					jsonObj.put("canShowAllProducts", canShowAllProducts);
					
					Map map = SCPBillingUtil.getInstance().getAllowedProductsMapForContract(accountId, startLong, endLong,contractId);
					
					String preSelectedProds = getFromParam(param, "preSelectedProds");
					HashMap persistProds=new HashMap();
					if(preSelectedProds!=null){
						// Pre-selected ids come as a comma-separated list, and only those present
						// in the allowed map are kept with their map values. For example,
						// preSelectedProds=3,8 with only 8 allowed keeps just 8. A non-numeric
						// entry throws, giving status 500.
						String[] prodIds= preSelectedProds.split(",");
						for(String prodStr : prodIds){
							Long prodId=Long.valueOf(prodStr);
							if(map.containsKey(prodId))
								persistProds.put(prodId, map.get(prodId));
						}
					}
					
					org.json.JSONArray persistProdsArray=AccountUtil.getInstance().convertMapToJSON(persistProds,"key", true);
					jsonObj.put("persistProds", persistProdsArray);
				}
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(jsonObj.toString());
				out.close();
				return;
			}
			if("getAccountContracts".equals(action)){
				String accountId=getFromParam(param, "accountId");
				// A missing or non-numeric accountId makes Long.valueOf throw, giving status 500.
				org.json.JSONObject responseJson=SCPBillingUtil.getInstance().getContractsJson(Long.valueOf(accountId));
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(responseJson.toString());
				out.close();
				return;
			}
			
			if("getSCPLoginDetails".equals(action)){
				// userid is read with getParameter rather than getFromParam, so it may come from
				// the query or a form body.
				Long userID=Long.valueOf(request.getParameter("userid"));
				
				org.json.JSONObject responseJson=SCPUserAdminUtil.getInstance().getSCPLoginDetails(userID);
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(responseJson.toString());
				out.close();
				return;
			}
			
			if("getAllowedPortals".equals(action)){
				org.json.JSONObject responseJson=CustomerPortalUtil.getInstance().getAvailablePortalsJson();
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(responseJson.toString());
				out.close();
				return;
			}
			if("getTopicGroupNameAcrossPortal".equals(action)){
				response.setContentType("text/plain");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				Long tgId = Long.valueOf(request.getParameter("tgId"));
				String topicGroupName = SCPTopicUtil.getInstance().getTopicGroupNameForIdAcrossPortal(tgId);
				// print writes the text "null" if no name is found for tgId.
				out.print(topicGroupName);
				out.close();
				return;
			}
			if("getPortalDefaultColors".equals(action)){
				response.setContentType("text/plain");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				org.json.JSONObject defaultColors = CustomerPortalUtil.getInstance().getPortalDefaultColorsJson();
				// The JSON object is printed through its toString, although the content type is
				// text/plain.
				out.print(defaultColors);
				out.close();
				return;
			}
			// Any other action goes to the parent's doGet.
			super.doGet(request, response);
		}catch(Exception e){
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}	
	}
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response){
		logger.log(Level.INFO, "SCPAjaxServlet's doPost called ... ");
		try{
			String action=request.getParameter("action");
			action =(action == null)?"":action.trim();
			
			if("markAsDefaultSP".equals(action)){
				// Any call whose HTTP method is not POST is rejected through
				// printUnauthorizedHTTPAccess.
				if(!"POST".equals(request.getMethod())){
					printUnauthorizedHTTPAccess(request, response);
					return;
				}
				String servicePlanId = request.getParameter("servicePlanId");
				org.json.JSONObject responseJson=new org.json.JSONObject();
				// A failure of markAsDefaultSP, including a missing or non-numeric servicePlanId,
				// is caught here and reported as ERRORMSG text. Success returns an empty ERRORMSG.
				try{
					SCPBillingUtil.getInstance().markAsDefaultSP(Long.valueOf(servicePlanId));
					responseJson.put("ERRORMSG", "");
				}catch(Exception exc){
					logger.log(Level.SEVERE, "Error while trying to mark Serviceplan as Default:" +servicePlanId, exc);
					responseJson.put("ERRORMSG", "Error while trying to mark Serviceplan as Default");
				}
				response.setContentType("application/json");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment; filename=response.json");
				PrintWriter out = response.getWriter();
				out.print(responseJson.toString());
				out.close();
				return;
			}
			super.doPost(request, response);
		}catch(Exception e){
			// Unlike doGet, an exception here is only logged, and no 500 status is set.
			logger.log(Level.SEVERE, "Exception occurred in SCPAjaxServlet:",e);
		}	
	}
}
