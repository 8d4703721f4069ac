/*
 * Struts dispatch handlers behind the notification panel, each picked by a request parameter.
 * Three of them write JSON or plain text to the response and return null, so Struts does no
 * further forwarding. redirectModuleUrl instead marks one notification as read and returns a
 * client redirect to the page that notification points to.
 */
package com.calvodex.supportcenter.notification.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;

import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicNotificationAction extends DispatchAction{
		
		private static Logger logger = Logger.getLogger(DynamicNotificationAction.class.getName());
		
		public ActionForward getDynamicNotificationCount(ActionMapping mapping,ActionForm form,
	            HttpServletRequest request,HttpServletResponse response) throws Exception
	    {
	        response.setContentType("application/json");
	        // The count JSON comes from TechnicianSpaceUtil and is written unchanged; this method
	        // ignores the request.
	        JSONObject notifJSON = TechnicianSpaceUtil.getInstance().getNotificationCount();
	        PrintWriter out = response.getWriter();
	        out.print(notifJSON.toString());
	        out.close();
	        return null;
	    }
		
	    public ActionForward getDynamicNotificationList(ActionMapping mapping,ActionForm form,
	            HttpServletRequest request,HttpServletResponse response) throws Exception
	    {
	        response.setContentType("application/json");
	    	response.setCharacterEncoding("UTF-8");
	        // Passed on as an unparsed string, and it is null when the parameter is absent.
	        String startIndex = request.getParameter("startIndex");
	        JSONArray notifJSON =  TechnicianSpaceUtil.getInstance().getNotificationList(request,startIndex);
	        PrintWriter out = response.getWriter();
	        out.print(notifJSON.toString());
	        out.close();
	        return null;
	    }
	    
	    public ActionForward clearNotificationList(ActionMapping mapping,ActionForm form,
	            HttpServletRequest request,HttpServletResponse response) throws Exception
	    {
	        response.setContentType("text/plain");
	    	response.setCharacterEncoding("UTF-8");
	    	// Starts as "false", so a failure in the user lookup or the delete still gets a reply,
	    	// with only the stack trace as a trace of the error.
	    	String resp = "false";
	        
	        PrintWriter out = response.getWriter();
	        try{
	        	Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	        	// Matches every UserNotifications row of the logged-in user, so all of that user's
	        	// notifications are deleted, not just those on screen.
	        	Criteria crit = new Criteria(Column.getColumn("UserNotifications","USERID"),userID,QueryConstants.EQUAL);
	        	ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
	        	resp = "true";
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        out.print(resp);
	        out.close();
	        return null;
	    }
	    
        /**
		 * This action is used to mark notification as read and redirect to correct link
		 * */
		public ActionForward redirectModuleUrl(ActionMapping mapping,ActionForm form,
				HttpServletRequest request,HttpServletResponse response)throws Exception{
			 
			 String notifyType = request.getParameter("notifyType");
			 String moduleId = request.getParameter("moduleId");
			 // Parsed with new Long further down, so a non-numeric value throws
			 // NumberFormatException, which is caught and answered with 400.
			 String dynamicNotifId = request.getParameter("dynamicNotifId");
			 
			 String path = null;
			 
			 try{
					 Long userID=ServiceDeskUtil.getInstance().getUserId();
					 
					 // When either value is null, path stays null and the method returns null
					 // without writing any response.
					 if(dynamicNotifId!=null && userID!=null){
						 TechnicianSpaceUtil tsUtil = TechnicianSpaceUtil.getInstance();
						 // The read mark is set before the URL is resolved, so an exception from
						 // the lookup comes after the mark call has already returned.
						 tsUtil.markNotificationAsRead(new Long(dynamicNotifId),userID);
							 
						 path = tsUtil.getRedirectUrlForNotification(notifyType);
						 SDResourceBundle bnd = new SDResourceBundle(request);
						 // The value returned for notifyType is used as the bundle key, with
						 // moduleId as its only argument.
						 path = bnd.getString(path, new Object[]{moduleId});
					 }
				     
			 }catch(Exception exp){
				 exp.printStackTrace();
				 response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				 return null;
			 }
			 
			 
			 if(path!=null){
	     	   // The true flag makes Struts send a client-side redirect instead of forwarding on
	     	   // the server.
	     	   ActionForward af = new ActionForward(path,true);
	     	   return af;
			 }
			 
			 return null;
			 
	    }
	    
}
