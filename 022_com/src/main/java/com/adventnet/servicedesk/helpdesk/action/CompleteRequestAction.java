/*
 * Closes the single request named by the woID parameter and chooses where to send the user
 * afterwards. Technicians need CanCloseRequest and requesters need contact closing enabled for the
 * department; a refusal returns to the list view with a failure message. checkClosability is given
 * an empty notFilled list, which the failure branch then reads as the names of fields still to be
 * filled. If closing is allowed, closeRequest runs and a success or failure message is added. The
 * result and the missing fields decide the forward: the request view or list view on success; on
 * failure, a view opening time entry or resolution entry, or the edit page.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.servicedesk.helpdesk.form.GenericForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CompleteRequestAction extends Action {
	private Logger logger=Logger.getLogger(CompleteRequestAction.class.getName());
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception
    {
	   logger.log(Level.INFO,"Form passed is {0}",form);
	   request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
	   GenericForm f =(GenericForm)form; 
	   String reqId = null;
	   String notification = null;
	   Boolean done = null;
	   // These flags only record which missing fields blocked the close, and are used only to pick
	   // the forward after a failure.
	   Boolean restime=false;
	   boolean resolution=false;
	   boolean timespent=false;
	   String forwardTo="";
	   String userType = (String)request.getSession().getAttribute("userType");
	   try
		{
	    	boolean notify = true;
		   	reqId = request.getParameter("woID");
		   	notification = request.getParameter("notify");
		   	forwardTo = request.getParameter("forwardTo");
		   	// Notifications are on only when notify is exactly "true"; a missing or different
		   	// value turns them off.
		   	if( (notification!=null) && notification.equals("true"))
		   	{
		   		notify = true;
		   	}
            else
            {
            	notify = false;
            }
			 // A missing or non-numeric woID makes parseLong throw; the catch below then marks the
			 // operation failed, which leads to the edit page.
			 Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(Long.parseLong(reqId));
		 	 // Users whose type is neither Technician nor Requester skip both permission checks.
		 	 if("Technician".equals(userType) && !SDAuthorizationUtil.getInstance().isUserPermitted(request, "CanCloseRequest")){
		 		ServiceDeskUtil.addFailureMessageToSession(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid"),false);
				return mapping.findForward("showlistview");
			 }
			 if("Requester".equals(userType) && !WorkOrderUtil.getInstance().isContactCloseEnabled(departmentID)){
				 ServiceDeskUtil.addFailureMessageToSession(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid"),false);
				 return mapping.findForward("showlistview");
			 }
		   	System.out.println("The Notifictaion Parameter is " + notify);
		   	ArrayList notFilled = new ArrayList();
		   	Boolean canClose = WorkOrderUtil.getInstance().checkClosability(reqId,notFilled);
		   	logger.log(Level.FINE, "can close : " +canClose);
		   	if(canClose)
	     	{
			   
		   		Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		   		String protocol = request.getScheme();
		   		// Only the view-request flow reads closeAccepted and closeComment: a blank
		   		// acceptance becomes "NO", a non-blank comment is URL-decoded, a missing comment
		   		// becomes "", and the values are gathered into closeParams inside this block.
		   		if("viewRequest".equalsIgnoreCase(forwardTo)){
		   			String closeAccepted = request.getParameter("closeAccepted");
		   			String closeComment = request.getParameter("closeComment");
					if(closeComment  != null && !"".equals(closeComment)){
			   			closeComment =  URLDecoder.decode(closeComment);
					}
		   			if(closeAccepted  == null || closeAccepted.equals("")){
			   			closeAccepted = "NO";
					}
		   			if(closeComment  == null){
			   			closeComment = "";
					}
		   			Hashtable closeParams = new Hashtable();
		   			closeParams.put("CLOSEACCEPTED", closeAccepted);
		   			closeParams.put("CLOSECOMMENT", closeComment);
		   			closeParams.put("CLOSEDESCRIPTION", closeComment);
				  	 }
		   		// Passes the scheme of the current request along with the logged-in user ID and
		   		// the notify flag.
		   		done = WorkOrderUtil.getInstance().closeRequest(reqId,loggedUserID,protocol,notify);
		     	if(done)
		      	{
			    	ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
		      	}
		      	else
		      	{
		       		ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"), false);
		      	}
		     	}
		   	else if(!canClose)
		     	{
				 // list the mandatory fields that are still empty
				 String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
				 // Appends each missing field name, separated by ", ", with "technician" shown as
				 // its localized label; for example ["technician","resolution"] adds the
				 // support-rep label, then ", resolution".
				 Object [] t = notFilled.toArray();
				 for(int j=0; j<t.length; j++)
				 {
					 String tmpFieldVal = t[j].toString();
					 if("technician".equals(tmpFieldVal))
					 {
					   message = message + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.reqTemplate.supportrep");
					 }
					 else
					 {
				   		message = message + tmpFieldVal;
					 }
					if(j<(t.length-1))
						message = message + ", ";
				}
		    	logger.log(Level.FINE, "message is : " +message);
		    	ServiceDeskUtil.addFailureMessage(request, message, false);
		    	done = false;
				// The flags match only exact sets: time spent alone, resolution alone, or exactly
				// those two together; any other combination leaves all three false.
				if(notFilled.size()==1 && notFilled.contains("timespent"))
				{
					timespent=true;
				}         
		    	if(notFilled.size()==1 && notFilled.contains("resolution"))
		    	{
		    		resolution=true;
		    	}         
		    	if(notFilled.size()==2 && notFilled.contains("timespent") && notFilled.contains("resolution"))
		    	{
		    		restime=true;
		    	}            
		     	}
		   logger.log(Level.FINE, "closeRequest status : " +done);
		}
		 catch(Exception e)
		 {
		    logger.log(Level.SEVERE, "Request closing failed",e);
		    // Set only when an exception occurs; done is forced to false so the failure forwards
		    // below still apply.
		    request.setAttribute("operationState","failed");
		    done = Boolean.valueOf(false);
		 }
		 if(done)
		   {
			 // A successful close started from the view page returns to that request's view; any
			 // other success goes to the list view.
			 if("viewRequest".equalsIgnoreCase(forwardTo)){
				 logger.log(Level.FINE,"forwarding to view request page");
				 String path = "/WorkOrder.do?woMode=viewWO&woID="+request.getParameter("woID");
				 ActionForward af = new ActionForward(path);
				 return af;
			 }
			 logger.log(Level.FINE,"forwarding to list view");
			 return mapping.findForward("showlistview");
		   }
		   else
		   {
			   // Missing time spent alone reopens the view with fromTimeEntry; resolution alone,
			   // or both fields together, reopens it with ADDRESOLUTIONTIMEENTRY; every other
			   // failure, including exceptions, goes to showedit.
			   if(timespent)
		    	{
			   		logger.log(Level.FINE,"forwarding to add time entry");
		    	    String path = "/WorkOrder.do?woMode=viewWO&woID="+request.getParameter("woID")+"&fromTimeEntry=true";
				    ActionForward af = new ActionForward(path);
			        return af; 	
		    	}
			   	if(restime||resolution)
			   	{
			   		logger.log(Level.FINE,"forwarding to add resolution and time entry");
			   	    String path1 = "/WorkOrder.do?woMode=viewWO&woID="+request.getParameter("woID")+"&ADDRESOLUTIONTIMEENTRY=true";
			   	    ActionForward af2 = new ActionForward(path1);
			   	    return af2;	
		    	}
			   	else
			   	{
			   		logger.log(Level.FINE,"forwarding to edit");
			   		return mapping.findForward("showedit");
			   	}
		   }
    	 }	
}
