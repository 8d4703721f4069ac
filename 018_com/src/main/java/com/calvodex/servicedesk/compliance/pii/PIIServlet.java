/*
 * Serves admin requests for privacy (GDPR) settings and file protection settings, answering with
 * JSON. doGet checks for either admin permission and hands the request to doPost, which checks
 * again, reads the "action" parameter and branches on it. Reading settings is open to both admin
 * roles, while updating settings or file protection requires the SDAdmin permission; anything else
 * redirects to the authorization error page. Every branch works through the one PIIUtil instance
 * held in a static field. After an update, the reply pairs a localized status message with the
 * settings as read back.
 */
package com.calvodex.servicedesk.compliance.pii;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PIIServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(PIIServlet.class.getName());
	/**
	 * Obtained once when the class loads and shared by every request thread.
	 */
	private static PIIUtil piiUtil = PIIUtil.getInstance();
	
	/**
	 * These strings go into the JSON "status_code" field only; the HTTP status of the reply is not
	 * set from them.
	 */
	private static final String UPDATE_SUCCESS_CODE = "200";
	private static final String UPDATE_FAILURE_CODE = "500";
	
	/**
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        
    	logger.log(Level.INFO, "PII Servlet doGet invoked");
    	try{
    		// Holding either permission is enough to pass this check.
    		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin")
        			&& !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDSiteAdmin")){
        		response.sendRedirect("/AuthError.jsp");
        	}else{
        		// GET requests take the same action branches as POST, including doPost's own
        		// repeated permission check.
        		doPost(request, response);
        	}
    	}catch(Exception e){
    		// Exceptions here are only logged; doGet sends no error status itself.
    		logger.log(Level.SEVERE, "Exception in doGet of PIIServlet : {0}", e.getMessage());
    	}
    	
    } 
    
    /**
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	logger.log(Level.INFO, "PII Servlet doPost invoked");
    	try{
    		boolean isSDAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
    		boolean isSiteAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDSiteAdmin");
    		
    		// Users with neither permission are redirected before any request parameter is read.
    		if(!isSDAdmin && !isSiteAdmin){
    			response.sendRedirect("/AuthError.jsp");
    		}else{
    			String action = request.getParameter("action");
    			String subAction = request.getParameter("subAction");
    			
    			// This read branch admits site admins too. The update branches below also require
    			// isSDAdmin, so a site admin asking for an update falls through to the final
    			// redirect.
    			if("getGDPRSettings".equals(action)){
    				JSONObject gdprObj = piiUtil.getGDPRSettings(request);
    				response.setContentType("application/json");
    				response.setCharacterEncoding("UTF-8");
    				PrintWriter out = response.getWriter();
    				out.write(gdprObj.toString());
    				out.close();
    			}else if("updateGDPRSettings".equals(action) && isSDAdmin){
    				// A missing or malformed input_data throws before the inner try. The outer
    				// catch then logs it and answers with an error status.
    				JSONObject gdprObj = new JSONObject(request.getParameter("input_data"));
    				boolean updateStatus = false;
    				try{
    					// A thrown exception counts the same as a false result, so the client
    					// still gets a JSON failure message rather than an error status.
    					updateStatus = piiUtil.updateGDPRSettings(gdprObj);
    				}catch(Exception e){
    					updateStatus = false;
    					logger.log(Level.SEVERE, "Exception while trying to update GDPR settings : {0}", e.getMessage());
    					e.printStackTrace();
    				}
    				SDResourceBundle bnd = new SDResourceBundle(request);
    				JSONObject responseObj = constructResponseObjectForPrivacySettingsUpdate(updateStatus, bnd);
    				
    				response.setContentType("application/json");
    				response.setCharacterEncoding("UTF-8");
    				PrintWriter out = response.getWriter();
    				out.write(responseObj.toString());
    				out.close();
    			}else if("fileProtection".equals(action) && isSDAdmin){
    				JSONObject fileProtectData = new JSONObject(request.getParameter("input_data"));
    				boolean fileProtectStatus = false;
    				try{
    					// Success here means only that no exception was thrown.
    					piiUtil.saveFileProtectData(fileProtectData);
    					
    					fileProtectStatus = true;
    				}catch(Exception e){
    					fileProtectStatus = false;
    					logger.log(Level.SEVERE, "Exception while updating file protection settings");
    					e.printStackTrace();
    				}
    				
    				JSONObject responseObj = new JSONObject();
    				// This reply is a flat {"status": ...} object, unlike the nested reply built
    				// for settings updates.
    				if(fileProtectStatus){
    					responseObj.put("status", "success");
    				}else{
    					responseObj.put("status", "failure");
    				}
    				
    				response.setContentType("application/json");
    				response.setCharacterEncoding("UTF-8");
    				PrintWriter out = response.getWriter();
    				out.write(responseObj.toString());
    				out.close();
    			}else{
    				// Reached for an unknown or missing action (null never matches the literals)
    				// and for update actions from users without SDAdmin.
    				response.sendRedirect("/AuthError.jsp");
    			}
    		}
    		
    		
    	}catch(Exception e){
    		logger.log(Level.SEVERE, "Exception in doPost of PIIServlet : {0}", e.getMessage());
    		// Once a branch has written and closed the body, the response is committed and no
    		// error status can follow; only failures before that point send a 500.
    		if(!response.isCommitted()){
    			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    		}
    	}
    }

	/**
	 * Builds {"response_status": {"status", "messages": [{"status_code", "type", "message"}]},
	 * "gdpr_settings": ...}, taking the message text from the request's resource bundle.
	 */
	private JSONObject constructResponseObjectForPrivacySettingsUpdate(boolean status, SDResourceBundle bnd) throws Exception {
		JSONObject responseObj = new JSONObject();
		JSONObject responseStatusObj = new JSONObject();
		
		JSONObject msgObj = new JSONObject();
		
		if(status){
			msgObj.put("status_code", UPDATE_SUCCESS_CODE);
			msgObj.put("type", "success");
			msgObj.put("message", bnd.getString("admin.privacysettings.update.successmsg"));
			responseStatusObj.put("status", "success");
		}else{
			msgObj.put("status_code", UPDATE_FAILURE_CODE);
			msgObj.put("type", "failure");
			msgObj.put("message", bnd.getString("admin.privacysettings.update.failuremsg"));
			responseStatusObj.put("status", "failure");
		}
		
		JSONArray msgArr = new JSONArray();
		msgArr.put(msgObj);
		responseStatusObj.put("messages", msgArr);
		
		responseObj.put("response_status", responseStatusObj);
		// Settings are read again after the update attempt, so the client receives the stored
		// state on both success and failure.
		responseObj.put("gdpr_settings", piiUtil.getGDPRSettings(bnd));
		
		return responseObj;
    }
}
