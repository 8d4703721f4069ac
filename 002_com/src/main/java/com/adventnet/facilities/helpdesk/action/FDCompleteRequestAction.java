package com.adventnet.facilities.helpdesk.action;

import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.helpdesk.form.GenericForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLEncoder;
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

/**
 *<p><code>FDCompleteRequestAction</code> closes the request whose
 * WorkOrderID is passed in the request, provided all fields needed
 * for closing are filled in.</p>
 **/
public class FDCompleteRequestAction extends Action {

	private Logger logger = Logger.getLogger(FDCompleteRequestAction.class.getName());
    /**
	 * <p>The method <code>execute</code> closes the event corresponding to
	 * the WorkOrderID contained in the request object</p>.
     * @param mapping ActionMapping instance.
     * @param form ActionForm instance.
     * @param request HttpServletRequest instance.
     * @param response HttpServletResponse instance.
     * @return ActionForward ActionForward instance.
     * @throws Exception if any error occurs.
     */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								 HttpServletResponse response) throws Exception {
																	  
		/**
		  * execute is the primary method of <code>Action</code> that is 
		  * overriden in FDCompleteRequestAction. It returns an 
		  * <code>ActionForward</code> instance that is further processed by 
		  * ActionServlet.
		  */
		 
		/**
         * Checking if the logged in user has modify request permission.
         */
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyRequests")) {
			return mapping.findForward("AuthError");
		}
		logger.log(Level.INFO, "Form passed is {0}", form);
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
		GenericForm f = (GenericForm)form;
		String reqId = null;
		Boolean done = null;
		Boolean restime = false;
    	
    	String closeAccepted = request.getParameter("closeAccepted");
    	String closeComment = request.getParameter("closeComment");
    	
    	try {
			reqId =  request.getParameter("woID");
			/*
			 * Checking for closability of the request
			 */
			ArrayList notFilled = new ArrayList();
			Boolean canClose = FDWorkOrderUtil.getInstance().checkClosability(reqId,notFilled);
			logger.log(Level.FINE,"can close : "+canClose);			
			if (canClose) {				
				/*
				 *  getting the user id for the logged in user
				 */
				Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
				
				/*
				 * The protocol used to communicate
				 */
				String protocol = request.getScheme ();
				if(closeAccepted==null || closeAccepted.equals("")) {
					closeAccepted="NO";
				}
				if(closeComment==null) {
					closeComment="";
				}
	        	Hashtable closeParams = new Hashtable();
	        	closeParams.put("CLOSEACCEPTED",closeAccepted);
	        	closeParams.put("CLOSECOMMENT",closeComment);
	        	
				done = FDWorkOrderUtil.getInstance().closeRequest(reqId, loggedUserID, protocol,closeParams);
				if(done) {
					HdServiceDeskUtil.getInstance().addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
				}
				else {
					HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"),false);
				}
			}						
			else {
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
				Object t[] = notFilled.toArray();
				for(int j=0; j<t.length; j++) {
					if(t[j].toString() != null ) {
						if(t[j].toString().equals("workstationid")){
							message = message + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.workstationid");
						}	
						else
							message = message + t[j].toString();
					}
					if(j < t.length-1){
						message = message + ", ";
					}
				}
				logger.log(Level.FINE,"message is : "+message);				
				HdServiceDeskUtil.getInstance().addFailureMessage(request, message,false);
				done = false;
					if((notFilled.size() == 1) && (notFilled.contains("timespent") || notFilled.contains("resolution")))
					{
					restime = true;
					}
					if((notFilled.size() == 2) && (notFilled.contains("timespent")) && (notFilled.contains("resolution")))
					{
					restime = true;
					}
					
			}
			logger.log(Level.FINE,"closeRequest status : " + done);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Request closing failed",e);
			request.setAttribute("operationState", "failed");
			done = false;
		}
    	    				            			       	 					    	    	
		if (done) {			
			// if operation is done redirect to viewlist page
			logger.log(Level.FINE,"forwarding to list view");
			return mapping.findForward("showlistview");
		}
		else if(restime){
			//if request being closed does not have resolution and timespent entries forward to add it
			logger.log(Level.FINE,"forwarding to add resolution and time entry");
			String woID = request.getParameter("woID");
			String encodedWoID = (woID == null) ? null : URLEncoder.encode(woID, "UTF-8");
			String path = "/WorkOrder.do?woMode=viewWO&woID="+encodedWoID+"&ADDRESOLUTIONTIMEENTRY=true";
			ActionForward af = new ActionForward(path);
			return af;
		}
		else {
			//if close request has failed forward to the edit page
			logger.log(Level.FINE,"forwarding to edit");
			return mapping.findForward("showedit");
		}
	}
}
