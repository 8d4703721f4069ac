/*
 * Handles the request resolution form. Depending on the submitted mode or button, it either
 * prepares the resolution page or saves a resolution and then redirects. The execute method first
 * settles which request ID to use, then records time charges if asked, and then takes at most one
 * save branch, since every branch returns. Each save branch runs a close-permission check before
 * it writes anything. Every redirect back to the request view is built by createActionForward. It
 * appends the work order ID and, after a failure or a refused status change, the flag that reopens
 * the resolution editor.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.RequestResolutionForm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestResolutionAction extends Action
{
	private static Logger logger = Logger.getLogger(RequestResolutionAction.class.getName());

	/**
	 * Branches are tested in a fixed order: the viewWOResolution mode, cancel, then the three save
	 * buttons. The first match returns, so if several button values arrive, only the earliest one
	 * tested takes effect.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		// This is set before any branch, so every page this action forwards or redirects to
		// carries the requests tab label.
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
		RequestResolutionForm resolutionForm=(RequestResolutionForm)form;
		Long requestID=resolutionForm.getRequestID();
		String resolution = resolutionForm.getResolution();
		logger.log(Level.FINE,"requestID : {0}",requestID);
		String cancelButton = resolutionForm.getCancelButton();
		logger.log(Level.FINE,"cancelButton : {0}",cancelButton);
		String addResolutionButton = resolutionForm.getAddResolutionButton();
		logger.log(Level.FINE,"addResolutionButton : {0}",addResolutionButton);
		String saveAndAddAsSolutionButn = resolutionForm.getSaveAndAddAsSolutionButn();
		logger.log(Level.FINE,"saveAndAddAsSolutionButn : {0}",saveAndAddAsSolutionButn);
        String saveAndCloseReqButton = resolutionForm.getSaveAndCloseReqButton();
        logger.log(Level.FINE,"---->>>>> saveAndCloseReqButton {0}",saveAndCloseReqButton);
		String timeSpent = resolutionForm.getTimeSpent();
		logger.log(Level.FINE,"timeSpent : {0}",timeSpent);
		// The mode comes from the raw request parameter, not from the form bean.
		String mode = request.getParameter("mode");
		
		String status = resolutionForm.getStatus();
		Long woID = null;
		try{
			// A woID parameter replaces the request ID only when the form sent none or sent -1.
			// For example, a form requestID of -1 with woID=42 makes requestID 42. A non-numeric
			// woID throws NumberFormatException here, which is logged and reported but does not
			// stop the method. Processing then continues with the form's requestID, and woID stays
			// null.
			if(request.getParameter("woID") != null)
			{
				woID = new Long(request.getParameter("woID"));
				if(woID != null && (requestID == null || requestID.longValue() == -1L))
				{
					requestID = woID;
					resolutionForm.setWorkOrderID(requestID.toString());
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while adding the resolution : ",e);
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
		}
		
		// This display path loads what the resolution page needs and saves nothing. It returns on
		// every outcome, so none of the button handling below runs in this mode.
		if(mode!=null && mode.equals("viewWOResolution")) {
			try{
				Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
				String editResolution = request.getParameter("editResolution");
				// Edit mode also loads contract values, the current status ID from
				// WorkOrderStates, time entry types (as reqTypeArrayList) and the time entry
				// custom fields into the request for the form.
				if("true".equals(editResolution)) {
					WorkOrderUtil.getInstance().setContractValues(requestID,request,true);
					Criteria crit= new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"),new Long(requestID.longValue()),QueryConstants.EQUAL);
					Long statusID= (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates",crit,"STATUSID");
					request.setAttribute("statusID",statusID);
					
					FDWorkOrderUtil.getInstance().setData(resolutionForm,request);
					ServiceDeskUtil.getInstance().getAsArrayList(ServiceDeskUtil.getInstance().getTimeEntryTypes(departmentID),request,"reqTypeArrayList");
					// A failure while fetching the custom fields is reported but does not abort
					// the page. The attribute is set only when at least one field exists, so the
					// page sees no attribute for an empty list.
					try {
						Vector udfFields = null;
						udfFields = ServiceDeskUtil.getInstance().getUserDefinedFields("TimeEntry_Fields",departmentID);
						if(udfFields.size()>0){
							request.setAttribute("timeEntryUDFProps",udfFields);
						}
					} catch(Exception e) {
						ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.product.addproduct.failure.udf"),true);
						logger.log(Level.SEVERE, "Error while fetching the Time Entry User Defined fields : ", e);
					}
					// The form's request ID is taken from the woID parameter here, not from the
					// possibly merged requestID.
					resolutionForm.setRequestID(woID);
					Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
					// The executed time is the current time, formatted for the logged-in user with
					// the pattern dd MMM yyyy, HH:mm:ss.
					resolutionForm.setExecutedTime(ServiceDeskUtil.getTimeAsString(userId,new Long(System.currentTimeMillis()),"dd MMM yyyy, HH:mm:ss", "-"));
				}
				
				// These calls are keyed on woID rather than requestID, so the page data depends on
				// the woID parameter having been sent.
				WorkOrderUtil.getInstance().setRequestFormValues(woID,request);
				WorkOrderUtil.getInstance().setFields(request,departmentID);
				request.setAttribute("woID",woID);
				request.setAttribute("from","resolution");
				WorkOrderUtil.getInstance().getResolution(woID,request);
				return mapping.findForward("viewResolutionPage");
			}
			catch(Exception e)
			{
				// Any failure while building the page redirects back to the request with the
				// editor flag set.
				logger.log(Level.SEVERE, "Exception while adding the resolution : ",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
				return createActionForward(request,mapping.findForward("success"),requestID,true);
			}
			
		}
		// Cancel saves nothing, not even time charges, because it returns before the timeSpent
		// step.
		if(cancelButton != null)
		{
			return createActionForward(request,mapping.findForward("success"),requestID,false);
		}
		
		// Time charges are saved before any resolution branch runs, so they stay saved even if a
		// later permission check or resolution save fails. The work order ID is put on the form
		// first because addRequestCharges receives the form.
		if(timeSpent!=null && timeSpent.equals("true"))
		{
			resolutionForm.setWorkOrderID(requestID.toString());
			WorkOrderUtil.getInstance().addRequestCharges(request,resolutionForm);
		}
		
		if(addResolutionButton!=null)
		{
		    try
		    {                   
		        // The department's status definitions supply the status IDs to compare against. A
		        // user without CanCloseRequest is refused only when the submitted status is among
		        // them and also differs from the request's current status. For example, with
		        // current status 3, submitting 3 passes even if 3 is listed, while submitting a
		        // listed 5 is refused.
		        Long departmentId= ServiceDeskUtil.getInstance().getWODepartmentId(new Long(requestID.longValue()), request);  
		        ArrayList completedWoStatusIds =  ServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().statusDefinition(departmentId,null,new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),departmentId,QueryConstants.EQUAL)));
                // Concatenating with an empty string turns the current status ID into a String, so
                // it can be compared with the submitted status text.
                String woStatusId = ""+ServiceDeskUtil.getStatusID(requestID);
                 // users without close permission may not move the request into a completed status
                 if(!SDAuthorizationUtil.getInstance().isUserPermitted(request,"CanCloseRequest") && completedWoStatusIds.contains(status))
                 {
                   if(!status.equals(woStatusId))
                   {
                     String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid");                  
                     logger.log(Level.FINE, "message is : "+message );
                     // The refusal message is stored through the session variant, unlike the other
                     // failure messages in this action, and the editor is reopened.
                     ServiceDeskUtil.addFailureMessageToSession(request,message,false);
                     return createActionForward(request,mapping.findForward("success"),requestID,true);
                   }
                }
            }   
            catch(Exception e)
            {
                // If the check itself fails, the save is not attempted and the user is sent back
                // to the editor.
                logger.log(Level.SEVERE, "Exception while checking the close permission : ",e);
                ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
                return createActionForward(request,mapping.findForward("success"),requestID,true);
            }
			try
			{
			    // The order matters: the HTML is cleaned, image URLs in it are rewritten for this
			    // request, and only then is the text stored. The status change runs after the
			    // resolution is saved and the success message is queued.
			    resolution = StringUtil.getInstance().getCleanHTML(resolution);
			    resolution = WorkOrderUtil.getInstance().updateImageURLInData(request,resolution,requestID);
			    WorkOrderUtil.getInstance().addResolution(requestID,resolution,request);
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionsuccessmsg"));
				WorkOrderUtil.getInstance().changeWOStatus(requestID,request,status);
				return createActionForward(request,mapping.findForward("success"),requestID,false);
			}
			catch(ServiceDeskException se)
			{
				// A ServiceDeskException is turned into a message by its error code. The table
				// maps ER_NO_DATA_EXISTS and Default_Message to localized texts for
				// AdminUtil.handleException, and the user lands on the requests home page instead
				// of the request.
				Hashtable ht=new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.norequestdata");
				ht.put("ER_NO_DATA_EXISTS",errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.defaulterrormsg");
				ht.put("Default_Message",errMsg);
				AdminUtil.handleException(se.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the resolution details ",se);
				return mapping.findForward("showRequestsHomePage");			
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while adding the resolution : ",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
				return createActionForward(request,mapping.findForward("success"),requestID,true);
			}
			
		}
		// This branch uses the same permission rule as above, but the status IDs come from
		// getCompleteWoStatusID for the request's department.
		if(saveAndAddAsSolutionButn!=null)
		{
		    try
		    {
		        Long departmentId= ServiceDeskUtil.getInstance().getWODepartmentId(new Long(requestID.longValue()), request);  
		        ArrayList completedWoStatusIds =  WorkOrderUtil.getInstance().getCompleteWoStatusID(departmentId);
		        String woStatusId = ""+ServiceDeskUtil.getStatusID(requestID);
		         if(!SDAuthorizationUtil.getInstance().isUserPermitted(request,"CanCloseRequest") && completedWoStatusIds.contains(status))
		         {
		           if(!status.equals(woStatusId))
		           {
                      String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid");                  
                      logger.log(Level.FINE, "message is : "+message );
                      ServiceDeskUtil.addFailureMessageToSession(request,message,false);
		              return createActionForward(request,mapping.findForward("success"),requestID,true);
		           }
		        }
		    }   
		    catch(Exception e)
		    {
		       logger.log(Level.SEVERE, "Exception while checking the close permission : ",e);
		       ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
		       return createActionForward(request,mapping.findForward("success"),requestID,true);
		    }
			try
			{
			    // The resolution is stored with enterResolution rather than addResolution.
			    resolution = WorkOrderUtil.getInstance().updateImageURLInData(request,resolution,requestID);
			    WorkOrderUtil.getInstance().enterResolution(requestID,resolution,request);
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionsuccessmsg"));
				// This redirects to the addSolution forward with the request as woID. For example,
				// mapped path P and requestID 42 give P?woID=42.
				ActionForward af = mapping.findForward("addSolution");
				String path = af.getPath();
				path += "?woID="+requestID.toString();
				ActionForward newAF=new ActionForward(path);
				logger.log(Level.FINE,"path : {0}",path);
				// The status change runs after the forward is built and before notifications. All
				// three notifications (RequesterUpdate, AccManagerUpdate, PrimaryContactUpdate)
				// get the REQUESTERID read from WorkOrder.
				WorkOrderUtil.getInstance().changeWOStatus(requestID,request,status);
			    Long reqID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),requestID,QueryConstants.EQUAL),"REQUESTERID");
			    WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"RequesterUpdate");
				WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"AccManagerUpdate");
				WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"PrimaryContactUpdate");
			    return newAF;
			}
			catch(ServiceDeskException se)
			{
				// Error-code handling here is the same as in the add branch, and it also ends on
				// the requests home page.
				Hashtable ht=new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.norequestdata");
				ht.put("ER_NO_DATA_EXISTS",errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.defaulterrormsg");
				ht.put("Default_Message",errMsg);
				AdminUtil.handleException(se.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the resolution details ",se);
				return mapping.findForward("showRequestsHomePage");			
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while adding the resolution : ",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
				return createActionForward(request,mapping.findForward("success"),requestID,true);
			}
			
		}
		// The save-and-close branch uses the same permission check, resolution storage and three
		// notifications as the branch above. It does not call changeWOStatus, and it redirects to
		// the addResolutionAndClose forward.
		if(saveAndCloseReqButton!=null)
		{
		    try
		    {
                Long departmentId= ServiceDeskUtil.getInstance().getWODepartmentId(new Long(requestID.longValue()), request);  
                ArrayList completedWoStatusIds =  WorkOrderUtil.getInstance().getCompleteWoStatusID(departmentId);
                String woStatusId = ""+ServiceDeskUtil.getStatusID(requestID);
                if(!SDAuthorizationUtil.getInstance().isUserPermitted(request,"CanCloseRequest") && completedWoStatusIds.contains(status))
                {
                  if(!status.equals(woStatusId))
                  {
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid");                  
                    logger.log(Level.FINE, "message is : "+message );
                    ServiceDeskUtil.addFailureMessageToSession(request,message,false);
                    return createActionForward(request,mapping.findForward("success"),requestID,true);
                  }
                }
            }   
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception while checking the close permission : ",e);
                ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
                return createActionForward(request,mapping.findForward("success"),requestID,true);
            }
		    
			try
			{
		    	resolution = WorkOrderUtil.getInstance().updateImageURLInData(request,resolution,requestID);
		    	WorkOrderUtil.getInstance().enterResolution(requestID,resolution,request);
				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionsuccessmsg"));
				ActionForward af = mapping.findForward("addResolutionAndClose");
				String path = af.getPath();
				
				// For example, mapped path P and requestID 42 give P?notify=true&woID=42.
				path += "?notify=true&woID="+requestID.toString();
				ActionForward newAF=new ActionForward(path);
				logger.log(Level.FINE,"path : {0}",path);
			    Long reqID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),requestID,QueryConstants.EQUAL),"REQUESTERID");
			    WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"RequesterUpdate");
				WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"AccManagerUpdate");
				WorkOrderUtil.getInstance().notifyOnRequest(requestID,reqID,"PrimaryContactUpdate");
			    return newAF;
			}
			catch(ServiceDeskException se)
			{
				Hashtable ht=new Hashtable();
				String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.norequestdata");
				ht.put("ER_NO_DATA_EXISTS",errMsg);
				errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.defaulterrormsg");
				ht.put("Default_Message",errMsg);
				AdminUtil.handleException(se.getErrorCode(),request,ht);
				logger.log(Level.SEVERE,"Exception while adding the resolution details ",se);
				return mapping.findForward("showRequestsHomePage");			
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while adding the resolution : ",e);
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.resolutionerrormsg"),true);
				return createActionForward(request,mapping.findForward("success"),requestID,true);
			}
			
		}
		// This is reached when no mode, cancel or save button matched, for example a submit that
		// only recorded time charges.
		return createActionForward(request,mapping.findForward("success"),requestID,false);
	}
	
	/**
	 * Builds the redirect to the request view by appending a query string to the forward's path,
	 * so that path must not already have one. With the flag false, it also sets showResolution and
	 * gives P?woMode=viewWO&woID=42. With the flag true, it gives
	 * P?woMode=viewWO&woID=42&editResolution=true. requestID must be non-null, because toString is
	 * called on it.
	 */
	private ActionForward createActionForward(HttpServletRequest request,ActionForward af, Long requestID,boolean showEditResolution)
	{
		String path = af.getPath();
		if(!showEditResolution)
		{
			request.setAttribute("showResolution","true");
			System.out.println("The Request Id is "+requestID);
			path += "?woMode=viewWO&woID="+requestID.toString();
		}
		else
		{
			path += "?woMode=viewWO&woID="+requestID.toString()+"&editResolution=true";
		}
		return new ActionForward(path);
	}

}
