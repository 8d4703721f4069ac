/*
 * Handles a remote-support request from a technician, optionally tied to a workstation (wsId) and
 * a request (woID). After licence and access checks, a call without targetEmail forwards to the
 * "zohomeeting" view. Otherwise the reply is a JSON object with "status" and "message" fields. To
 * build it, the code reads OAuth settings rows from the ZohoAssist table and refreshes the access
 * token when it has expired. It then asks the regional service to create a session and records the
 * outcome in the request history and the workstation session summary. The static region map is
 * filled once at class load and only read afterwards.
 */
package com.adventnet.servicedesk.remote.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WebRemoteUtil;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ZohoMeetingAction extends Action{
	
	
	/**
	 * Maps a region key to its two base URLs, "assistdomain" and "accountsdomain". execute looks
	 * it up with the stored "domain" setting; a region missing from the map makes the chained get
	 * fail, and the outer catch turns that into the generic exception message.
	 */
	private static HashMap<String,HashMap<String,String>> domain = null;
	private static Logger logger = Logger.getLogger(ZohoMeetingAction.class.getName());
	
	static{
		
		HashMap<String,String> commap = new HashMap<String,String>();
		commap.put("assistdomain", "https://assist.zoho.com");
		commap.put("accountsdomain", "https://accounts.zoho.com");
		HashMap<String,String> eumap = new HashMap<String, String>();
		eumap.put("assistdomain", "https://assist.zoho.eu");
		eumap.put("accountsdomain", "https://accounts.zoho.eu");
		HashMap<String,String> cnmap = new HashMap<String, String>();
		cnmap.put("assistdomain", "https://assist.zoho.cn");
		cnmap.put("accountsdomain", "https://accounts.zoho.cn");
		HashMap<String,String> inmap = new HashMap<String, String>();
		inmap.put("assistdomain", "https://assist.zoho.in");
		inmap.put("accountsdomain", "https://accounts.zoho.in");
		
		HashMap<String,String> aumap = new HashMap<String, String>();
		aumap.put("assistdomain", "https://assist.zoho.au");
		aumap.put("accountsdomain", "https://accounts.zoho.au");
		
		// The keys must match the stored "domain" value exactly, since no case folding or default
		// region is applied.
		domain = new HashMap<String,HashMap<String,String>>();
		domain.put("com", commap);
		domain.put("eu", eumap);
		domain.put("cn", cnmap);
		domain.put("in", inmap);
		domain.put("au", aumap);
		
	}
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		logger.log(Level.INFO, "Inside ZohoMeetingAction. Form passed : {0}", form);
		
		// The licence check runs before any request parameter is read, so an unlicensed call never
		// parses wsId or woID.
		if(!ServiceDeskUtil.getInstance().isZohoAssistEnabled()) {
			logger.log(Level.WARNING,"User does not have license to use Zoho Assist feature");
			return mapping.findForward("AuthError");
		}
		
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		String wsIdStr = request.getParameter("wsId");
		// wsId is optional and only checked when present. It is parsed with new Long, so a
		// non-numeric value throws out of execute, because this runs outside every try block.
		if (wsIdStr != null && !AssetUtil.getInstance().isUserAllowed(userId, new Long(wsIdStr))) {
			logger.log(Level.WARNING,"User does not have permission to access workstation");
			return mapping.findForward("AuthError");
		}

		
		// woID is also optional, and Long.parseLong throws out of execute on bad input. When
		// present, it is kept so both session outcomes can be written to that request's history.
		String woIDStr = request.getParameter("woID");
		Long woID = null;
		if (woIDStr != null){
			woID = Long.parseLong(woIDStr);
			if(!WorkOrderUtil.getInstance().checkUserAccessPersmission(woID)){
				logger.log(Level.WARNING,"User does not have permission to access workorder");
				return mapping.findForward("AuthError");
			}
		}
			// Set before the branch, so the attribute exists on the view-forward path as well as
			// the JSON path.
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
			logger.log(Level.FINE,"customer_email="+request.getParameter("targetEmail"));
			SDResourceBundle bnd = new SDResourceBundle(request);

		// Without targetEmail only the page is shown. With it, execute writes the reply itself and
		// returns null so no forward follows.
		if (request.getParameter("targetEmail") == null){
			return mapping.findForward("zohomeeting");
		}
		else{
			
			// Every exit below prints respValue once and closes the writer, and each catch does
			// the same with its own localised message.
			JSONObject respValue = new JSONObject();
		    response.setCharacterEncoding("UTF-8");
		    response.setContentType("text/plain");
		    PrintWriter out = response.getWriter();
		    
		    try{
		        // All rows of the settings table are loaded once with a null criteria, and single
		        // settings are then picked out by PARAMETER. expires_at is parsed with
		        // Long.valueOf, so a non-numeric stored value lands in the outer catch.
		        DataObject dObject = DataAccessUtil.getInstance().get("ZohoAssist",(Criteria) null);
		        Row access_token_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"access_token",QueryConstants.LIKE));
		        Row expires_at_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"expires_at",QueryConstants.LIKE));
		        Long expires_at = Long.valueOf((String)expires_at_row.get("PARAMVALUE"));
		        Row domain_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"domain",QueryConstants.LIKE));
		        
		        String domainName = (String)domain_row.get("PARAMVALUE");
		        String accountsDomainUrl = domain.get(domainName).get("accountsdomain");	
		        String assistDomainUrl = domain.get(domainName).get("assistdomain");
		        
		        
		        // A null or empty stored token means the integration is unconfigured.
		        // Administrators (SDAdmin role) get the configure message, and everyone else is
		        // told to contact an administrator.
		        if(access_token_row.get("PARAMVALUE") == null || access_token_row.get("PARAMVALUE").equals("")){
		            
		            respValue.put("status","failure");
		            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
		                respValue.put("message",bnd.getString("sdp.msp.remote.error.configureremoteassistance"));
		            }
		            else{
		                respValue.put("message",bnd.getString("sdp.msp.remote.error.notconfiguredcontactadmin"));
		            }
		            out.print(respValue);
		            out.close();
		            return null;
		        }
		        
		        // expires_at is in epoch milliseconds. The token is refreshed only once the
		        // current time is strictly past it; otherwise the stored token is used unchanged.
		        if(System.currentTimeMillis() > expires_at)
		        {
		            try{
		                //Regenerating Access Token
		                Row refresh_token_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"refresh_token",QueryConstants.LIKE));
		                Row client_id_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"client_id",QueryConstants.LIKE));
		                Row client_secret_row = dObject.getRow("ZohoAssist",new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"),"client_secret",QueryConstants.LIKE));
		                
		                // A refresh-token grant posted to the region's accounts host. The stored
		                // refresh token, client id and client secret are decrypted just before
		                // they are sent.
		                String PostUrl = accountsDomainUrl+"/oauth/v2/token";
		                PostMethod post = new PostMethod(PostUrl);
		                post.setParameter("refresh_token", ServiceDeskUtil.getInstance().getDecryptedText((String)refresh_token_row.get("PARAMVALUE")));
		                post.setParameter("client_id", ServiceDeskUtil.getInstance().getDecryptedText((String)client_id_row.get("PARAMVALUE")));
		                post.setParameter("client_secret", ServiceDeskUtil.getInstance().getDecryptedText((String)client_secret_row.get("PARAMVALUE")));
		                post.setParameter("grant_type","refresh_token");
		                HttpClient httpclient = new HttpClient();
		                httpclient.executeMethod(post);
		                String resp = post.getResponseBodyAsString();
		                // The body is read before the connection is released. A body that is not
		                // JSON throws and reaches the refresh catch below.
		                post.releaseConnection();
		                JSONObject responseJSON = new JSONObject(resp);
		                
		                // A token reply with an "error" key ends the request, and the error code
		                // is appended to the localised refresh-failure text.
		                if(responseJSON.has("error")){
		                    String error = responseJSON.getString("error");
		                    respValue.put("status","failure");
		                    respValue.put("message",bnd.getString("sdp.msp.remote.error.RefreshingToken")+error);
		                    out.print(respValue);
		                    out.close();
		                    return null;
		                }
		                
		                String access_token= responseJSON.getString("access_token");
		                
		                // expires_in is in seconds and is unboxed to long before the multiply. For
		                // example, 3600 becomes 3,600,000 ms added to the current time.
		                expires_at = new Long(responseJSON.getInt("expires_in"))*1000 + System.currentTimeMillis();

		                // The new token is stored encrypted in the same row object that the
		                // session call below decrypts. Updating the row first is what makes that
		                // call use the fresh token. Both rows are then persisted together.
		                access_token_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(access_token));
		                expires_at_row.set("PARAMVALUE", expires_at);
		                dObject.updateRow(access_token_row);
		                dObject.updateRow(expires_at_row);
		                ResourcesUtil.getInstance().update(dObject);
		                List tables = new ArrayList();
		                tables.add("ZoomIntegration");
		                SDCacheUtil.addToCache("IS_ZOOM_INTEGRATED",true,tables);
		            }
		            catch(Exception e){
		            	// Any failure during refresh, including missing credential rows or network
		            	// errors, gets a refresh-specific message instead of the outer generic
		            	// one.
		            	logger.log(Level.INFO, e.getMessage(), e);
		                respValue.put("status","failure");
		                respValue.put("message", bnd.getString("sdp.msp.remote.exception.RefreshingToken"));
		                out.print(respValue);
		                out.close();
		                return null;
		            }
		        }
		        
		        
			//Creating Session
		        try{
		            String PostUrl = assistDomainUrl+"/api/v1/integrations/stateless_session?customer_email="+URLEncoder.encode(request.getParameter("targetEmail"), "UTF-8");
		            PostMethod post = new PostMethod(PostUrl);
		            // The token is decrypted from the row, which holds either the stored token or
		            // the one refreshed above.
		            Header h = new Header("Authorization", "Zoho-oauthtoken "+ServiceDeskUtil.getInstance().getDecryptedText((String)access_token_row.get("PARAMVALUE")));
		            post.setRequestHeader(h);
		            HttpClient httpclient = new HttpClient();
		            httpclient.executeMethod(post);
		            String resp = post.getResponseBodyAsString();
		            post.releaseConnection();
		            // These defaults feed the session summary: error stays empty on success, and
		            // userComment stays "-" on failure.
		            String error = "";
		            boolean isSuccess = false;
		            String userComment = "-";
		            JSONObject responseJSON = new JSONObject(resp);
		            // On a service error, the history entry gets only the error text and the reply
		            // is written without returning. Control falls through so the workstation
		            // summary still records the failed attempt.
		            if(responseJSON.has("error")){
		                error = bnd.getString("sdp.msp.remote.error.CreatingSession");
		                if(woID != null){
		                    Long historyID = (Long) (WorkOrderUtil.getInstance().addWOHistory(ServiceDeskUtil.getInstance().getUserId(),woID,"ZOHO_MEETING").getRow("WorkOrderHistory").get("HISTORYID"));
		                    WorkOrderUtil.getInstance().addWOHistoryDiff(historyID,"ZOHO_MEETING_ERROR",error);
		                }
		                respValue.put("status","failure");
		                respValue.put("message",error);
		                out.print(respValue);
		                out.close();
		                
		            }
		            else{
		                // On success, technician_url goes back as the message, and the numeric
		                // session_id plus the customer email are added to the request history.
		                JSONObject representation = responseJSON.getJSONObject("representation");
		                String techURL = representation.getString("technician_url");
		                if(woID != null){
		                    Long historyID = (Long) (WorkOrderUtil.getInstance().addWOHistory(ServiceDeskUtil.getInstance().getUserId(),woID,"ZOHO_MEETING").getRow("WorkOrderHistory").get("HISTORYID"));
		                    WorkOrderUtil.getInstance().addWOHistoryDiff(historyID,"ZOHO_MEETING_ID",String.valueOf(representation.getInt("session_id")));
		                    WorkOrderUtil.getInstance().addWOHistoryDiff(historyID,"E-Mail",request.getParameter("targetEmail"));
		                }
		                respValue.put("status","success");
		                respValue.put("message",techURL);
		                isSuccess = true;
		                String newline = System.lineSeparator();
		                userComment = "Meeting ID: "+representation.getInt("session_id")+newline+"E-Mail: "+request.getParameter("targetEmail");
		                out.print(respValue);
		                out.close();
		                
		            }
		            // The summary is written only for workstation launches, after the reply has
		            // been sent, for both outcomes. isSuccess tells it which outcome occurred, and
		            // STARTTIME is taken after the session call returns.
		            if(wsIdStr != null) {
		            	String clientIP = request.getRemoteAddr();
						Long startTime = System.currentTimeMillis();
						Long rdsId = WebRemoteUtil.getInstance().getRDSId("Zoho Assist");
						Properties rdsSummaryProps =new Properties();
						rdsSummaryProps.put("userId", userId.toString());
						rdsSummaryProps.put("rdsId", rdsId.toString());
						rdsSummaryProps.put("STARTTIME", String.valueOf(startTime));
						rdsSummaryProps.put("wsIdStr", wsIdStr);
						rdsSummaryProps.put("errorStr", error);
						rdsSummaryProps.put("clientIP", clientIP);
						rdsSummaryProps.put("userComment", userComment);
						AssetUtil.getInstance().addRDSSummary(rdsSummaryProps, isSuccess);
		            }
		        }
		        catch(Exception e){
		        	// Failures in session creation or history writing get the session-specific
		        	// message.
		        	logger.log(Level.INFO, e.getMessage(), e);
		            respValue.put("status","failure");
		            respValue.put("message",bnd.getString("sdp.msp.remote.exception.CreatingSession") );
		            out.print(respValue);
		            out.close();
		            return null;
		        }
		    }
		    catch(Exception e){
		    	// Catches failures outside the inner blocks, such as loading the settings, a
		    	// missing settings row, a bad expires_at value or an unknown region.
		    	logger.log(Level.INFO, e.getMessage(), e);
		        respValue.put("status","failure");
		        respValue.put("message",bnd.getString("sdp.msp.remote.exception.Exception") );
		        out.print(respValue);
		        out.close();
		        return null;
		    }
		    
		    // Reached after a completed session attempt. The reply is already written, so Struts
		    // gets no forward.
		    return null;
		}
	}

}
