/*
 * Handles a bulk edit of several requests in two passes through the same Struts action. When the
 * form's bulkUpdate is empty, it resets every editable field, takes the comma-separated reqIDs
 * parameter as the selection, fills the picklists through setProperties, and forwards to the edit
 * page with bulkUpdate set. When the page is submitted with bulkUpdate set, it checks the close
 * permission and applies the form to each selected request through WorkOrderUtil.updateRequest. It
 * then posts a warning listing the requests that failed to close and a failure message listing
 * those that failed to update, and shows the page again. setProperties reads the woUtil field, so
 * execute assigns that field before either path calls it.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.form.BulkEditRequestForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BulkEditRequestAction extends Action{
	private Logger logger=Logger.getLogger(BulkEditRequestAction.class.getName());
    private Vector udfVector = null;
    private WorkOrderUtil woUtil = null;
	 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		 try{
			 // Both passes require ModifyRequests; without it the user is sent to AuthError before
			 // the form is read.
			 if(!SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyRequests")){
				return mapping.findForward("AuthError");
		}
		 BulkEditRequestForm beForm = (BulkEditRequestForm)form;
		 String[] reqIDs=null;				
		 String bulkUpdate=beForm.getBulkUpdate();
		     logger.log(Level.INFO, "BulkUpdate : "+bulkUpdate);
		     // Assigned here because setProperties uses this field on both paths.
		     woUtil = WorkOrderUtil.getInstance();
		    // A non-empty bulkUpdate marks a submission; null or "" means the page is being opened
		    // for a new selection.
		    if(bulkUpdate!=null && !bulkUpdate.equalsIgnoreCase(""))
	    	{
	    		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
	    		ArrayList completedWoStatusIds = WorkOrderUtil.getInstance().getCompleteWoStatusID(departmentID);
	    		// A user without CanCloseRequest may not pick a status that counts as completed
	    		// for the department; the whole batch is refused before any request is changed,
	    		// and the page is shown again with bulkUpdate cleared.
	    		if(!SDAuthorizationUtil.getInstance().isUserPermitted(request, "CanCloseRequest") && completedWoStatusIds.contains(beForm.getStatus())) {
	    			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.request.close.permissiondenaid");
	    			ServiceDeskUtil.addFailureMessageToSession(request, message, false);
	    			request.removeAttribute("bulkUpdate");
					beForm.setBulkUpdate("");	
					request.setAttribute("bulkEdit", "true");
					request.setAttribute("BulkEditRequestForm",beForm);
					return mapping.findForward("bulkEdit");
				}
	    		// Refills the picklists so the page can be shown again after the updates.
	    		setProperties(request);
	    		logger.log(Level.INFO, "beForm.getRequestIDs() is {0}", beForm.getRequestIDs());
	    		reqIDs=beForm.getRequestIDs();		
	    		
	    		for(int i=0;reqIDs!=null && i<reqIDs.length;i++)
	    		{
	    			logger.log(Level.INFO, "reqIDs : "+reqIDs[i]);
	    		}    		
	    		ArrayList failedUpdate = new ArrayList();
				ArrayList failedClose = new ArrayList();
	    		
	    		if(reqIDs!=null && reqIDs.length>0)
	    		{
	    			for(int i=0; i<reqIDs.length;i++)
	    			{
	    				String rid=reqIDs[i];
						logger.log(Level.INFO, "rID : "+rid);
	    				Boolean updateStatus = false;
						try{
							// The user-defined field values are read from the request again for
							// each ID and put on the form before updateRequest reads the form.
							HashMap returnMap=woUtil.getWOAttributeValuesAsHashMap(request);
							beForm.setUdfMap(returnMap);
							updateStatus = woUtil.updateRequest(rid,beForm,request,true);
							logger.log(Level.FINE,"update status for workorder: "+rid+" is "+updateStatus);
		    	        }
	    				catch(ServiceDeskException updateExp){
							updateStatus = false;
							logger.log(Level.SEVERE, "update of workorder "+rid+"failed. "+updateExp.getMessage());
							int errCode = updateExp.getErrorCode();
							// this error code marks a request that could not be closed
							if(20210 == errCode){
								failedClose.add(rid);
							}
						}
						catch(Exception ue){
    				     updateStatus = false;				    	  
		    			logger.log(Level.SEVERE, "unknown Exception while updating workorder "+rid,ue);
						}
						// An ID goes into failedUpdate when the update returned false or threw,
						// unless it is already in failedClose. For example, with IDs 5, 6 and 7,
						// where 6 throws code 20210 and 7 returns false, failedClose is [6] and
						// failedUpdate is [7].
						if(updateStatus == false && (!failedClose.contains(rid))){
							failedUpdate.add(rid);
						}	    	         	
	    			}
	    		}
	    		logger.log(Level.FINE,"failedClose = {0}  failedUpdate = {1}", new Object[]{failedClose,failedUpdate});
				// Joins the IDs with ", " (for example [6, 9] gives "6, 9") and places them
				// between two localized close-failure texts, shown as a warning.
				if(failedClose.size()>0){
					String wolist = "";
					Object [] t = failedClose.toArray();
					for(int j=0; j<t.length; j++)
					{
							String tmpFieldVal = t[j].toString();
							// An entry equal to "technician" is replaced by the localized
							// support-rep label; any other entry is added as it is.
							if("technician".equals(tmpFieldVal))
							{
								wolist = wolist + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.reqTemplate.supportrep");
							}
							else
							{
								wolist = wolist + tmpFieldVal;
							}
							if(j<(t.length-1))
								wolist = wolist + ", ";
					}
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1");
						msg = msg + " " + wolist + ". ";
					msg = msg + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg2");
					ServiceDeskUtil.addWarningMessageToSession(request, msg);
				}
				// Same list format as above, but it ends with the bulk-edit update-failure text
				// and is posted as a failure message.
				if(failedUpdate.size()>0){
					String wolist = "";
					Object [] t = failedUpdate.toArray();
					for(int j=0; j<t.length; j++)
					{
							String tmpFieldVal = t[j].toString();
							if("technician".equals(tmpFieldVal))
							{
								wolist = wolist + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.reqTemplate.supportrep");
							}
							else
							{
								wolist = wolist + tmpFieldVal;
							}
							if(j<(t.length-1))
								wolist = wolist + ", ";
					}
					String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1");
					msg = msg + " " + wolist + ". ";
					msg = msg + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.bulkedit.updatefailmsg");
					ServiceDeskUtil.addFailureMessageToSession(request, msg,false);
				}
				// Clearing bulkUpdate on both the request and the form makes the next submission
				// from the redisplayed page go through the normal flow again.
				request.removeAttribute("bulkUpdate");
				beForm.setBulkUpdate("");	
	            request.setAttribute("bulkEdit", "true");
				request.setAttribute("BulkEditRequestForm",beForm);
	            return mapping.findForward("bulkEdit");
	    	}
		    else
		    {
		    	// Resets every field the bulk edit can apply, so values left on the form are not
		    	// carried into a new batch.
		    	beForm.setStatus("0");
		    	beForm.setModeID("-1");
		    	beForm.setLevel("-1");
		    	beForm.setGroup("-1");
		    	beForm.setTechnician("-1");
		    	beForm.setCategory("-1");
		    	beForm.setPriority("-1");
		    	beForm.setProdId("-1");
		    	beForm.setMemo("");
		    	// clear the user defined fields setUdfName1 .. setUdfName20
		    	for(int i=1; i<=20; i++)
		    	{
		    		String udfname = "setUdfName";
		    		udfname = udfname+i;
		    		// Each setter is looked up by name and takes one String; if a setter is
		    		// missing, getMethod throws NoSuchMethodException, which the outer catch logs
		    		// and rethrows.
		    		Method setUdf = beForm.getClass().getMethod(udfname, new String().getClass());
		    		setUdf.invoke(beForm, "");
		    	}
		    	String reqList = request.getParameter("reqIDs");
				logger.log(Level.INFO, "reqList is : "+reqList);
		    	// The selection arrives as one comma-separated parameter, so "12,15" becomes
		    	// {"12","15"}; it is stored on the form so the submission uses the same IDs.
		    	reqIDs= reqList.split(",");
		    	logger.log(Level.INFO, "reqIDs : {0}", reqIDs);
		    	beForm.setRequestIDs(reqIDs);
		    	logger.log(Level.INFO,"calling SetProperties");
		    	setProperties(request);
		    	request.setAttribute("bulkEdit", "true");
				// This attribute makes the page's next submission take the update path.
				request.setAttribute("bulkUpdate", "true");
				request.setAttribute("BulkEditRequestForm",beForm);
		    	
		    }  	   
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in execute()",e);
			// Rethrown after logging, so Struts exception handling still sees the failure.
			throw e;
		}
		logger.log(Level.INFO, "Forwarding to BulkEditRequest.jsp");			
		return mapping.findForward("bulkEdit");
    }	
	 /**
	  * Loads the department's levels, statuses, modes, categories, priorities, technicians, queues
	  * and user-defined fields, and stores each as a request attribute for the edit page.
	  * groupArrayList is set only when the department has queues, and UDFProp only when at least
	  * one user-defined field exists. Any exception is logged and not rethrown, so the page may
	  * render with some lists missing, and the success log line is still written.
	  */
	 private void setProperties(HttpServletRequest request) {
		 try{
			 logger.log(Level.INFO,"In setProperties");
			 Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
			 woUtil.setFields(request);
			 ServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(departmentID,null),request,"levelArrayList");
			 ServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(request,departmentID,null),request,"statusArrayList");
			 ServiceDeskUtil.getAsArrayList(woUtil.modeDefinition(departmentID,null),request,"modeArrayList");
			 request.setAttribute("categoryArrayList",woUtil.getCategoryAsList(departmentID,null) );
			 ServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(departmentID,null),request,"priorityArrayList");
			 TreeMap techHash=ServiceDeskUtil.getInstance().getAllTechnicianAsTree(ServiceDeskUtil.getInstance().getLoggedInUserID(request),departmentID);
			 ServiceDeskUtil.getAsArrayListTM(techHash,request,"technicianArrayList");
			 TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree(departmentID);
			 if(!qHash.isEmpty()){
				 ServiceDeskUtil.getAsArrayListTM(qHash,request,"groupArrayList");
			 }
				 Vector udfVector=ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields",departmentID);
				 logger.log(Level.FINE,"UDFVector is "+udfVector);
				 if(udfVector != null && udfVector.size()>0)
				 {
					request.setAttribute("UDFProp",udfVector);
				 }             	
			}
			 catch(Exception e){
				 logger.log(Level.SEVERE, "Exception occured while setting the properties for bulk edit",e);
			 }
			 logger.log(Level.INFO,"setProperties execute successfully");
		 }
}
