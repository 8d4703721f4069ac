/*
 * Runs a two-pass bulk edit of work orders as a Struts action. When the form's bulkUpdate value is
 * null or empty, it resets the form, loads the selected IDs from the comma-separated reqIDs
 * parameter, fills the page's choice lists through setProperties and forwards to bulkEdit. When
 * bulkUpdate is set, it updates each ID through FacilitiesSelectQueryUtil, sorts failures into
 * close failures and other failures, puts session messages for both, and forwards back. The woUtil
 * and udfVector fields are shared between execute and setProperties, and execute must assign
 * woUtil before setProperties reads it.
 */
package com.adventnet.facilities.helpdesk.workorder.action;

import com.adventnet.facilities.helpdesk.workorder.form.FDBulkEditRequestForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.action.BulkEditRequestAction;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDBulkEditRequestAction extends BulkEditRequestAction   
{
	
	private Logger logger  =  Logger.getLogger(FDBulkEditRequestAction.class.getName());
	/**
	 * Holds the user-defined work order field definitions loaded by the latest setProperties call;
	 * it is also exposed to the page as the UDFProp attribute.
	 */
	private Vector udfVector = null;
	/**
	 * Assigned at the start of every execute call, before either branch calls setProperties, which
	 * dereferences it.
	 */
	private WorkOrderUtil woUtil = null;
	
	public FDBulkEditRequestAction(){
		
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
		 	  FDBulkEditRequestForm beForm = (FDBulkEditRequestForm) form;
		 	  String[] reqIDs = null;
		 	  String bulkUpdate = beForm.getBulkUpdate();
		 	  logger.log( Level.INFO, "BulkUpdate : " + bulkUpdate ); 
		 	  woUtil = WorkOrderUtil.getInstance();
		 	  // A non-empty bulkUpdate value marks the submit pass; a null or empty value falls
		 	  // through to the display pass below.
		 	  if(bulkUpdate != null && !bulkUpdate.equalsIgnoreCase(""))
		 	  {
		 		  // Choice lists are rebuilt before the updates run because this branch forwards
		 		  // back to the same bulkEdit page.
		 		  setProperties(request);
		 		  logger.log(Level.INFO, "beForm.getRequestIDs() is {0}",beForm.getRequestIDs());
		 		  reqIDs = beForm.getRequestIDs();
		 		  
		 		  if(reqIDs != null)
		 		  {
		 			  for(int i = 0; i < reqIDs.length; i++){
		 				logger.log( Level.INFO, "reqIDs : " + reqIDs[i] );
		 			  }
		 		  }
		 		  
		 		  ArrayList failedUpdate = new ArrayList();
		 		  ArrayList failedClose = new ArrayList();
		 		
		 		  if(reqIDs != null && reqIDs.length > 0)
		 		  {
		 			  // ii is incremented once per ID before the update call, so it ends equal to
		 			  // reqIDs.length; it is only printed after the loop.
		 			  int ii = 0;
		 			 for(int i = 0; i < reqIDs.length; i++)
			 		  {
			 			  String rid = reqIDs[i];
		 				  logger.log( Level.INFO, "rID : " + rid );
		 				 Boolean updateStatus = false;
		 				 try
		 				 {
		 					ii++;
		 					 updateStatus = FacilitiesSelectQueryUtil.getInstance().updateRequest(rid, beForm, request, true);
		 					 logger.log(Level.FINE, "update status for workorder: "+ rid + " is "+updateStatus);
		 				 }
		 				 catch(ServiceDeskException updateExp)
		 				 {
		 					 updateStatus = false;
		 					 logger.log(Level.SEVERE, "update of workorder "+ rid +"failed. " + updateExp.getMessage() );
		 					 int errCode = updateExp.getErrorCode();
		 					 // Error code 20210 sends the ID to failedClose rather than
		 					 // failedUpdate; other ServiceDeskException codes only log and fall to
		 					 // the check below.
		 					 if(20210 == errCode)// unable to close request
		 					 {
		 						 failedClose.add(rid);
		 					 }
		 					 
		 				 }
		 				 catch( Exception ue)
		 				 {
		 					 updateStatus = false;
		 					 logger.log(Level.SEVERE, "unknown Exception while updating workorder " + rid , ue );
		 				 }
		 				 if(updateStatus == false)
		 				 {
		 					 // Keeps each failed ID in exactly one list. For IDs 5, 6 and 7, where
		 					 // 6 throws code 20210 and 7 throws any other exception, failedClose
		 					 // ends as [6] and failedUpdate as [7].
		 					 if(!failedClose.contains(rid))
		 					 {
		 						 failedUpdate.add(rid);
		 					 }
		 					 
		 				 }
		 			  }
			 		  System.out.println("reqIDs.length>>>>>>>>>>>"+reqIDs.length+":::::::::::ii>>>>>>>>"+ii);
		 		  }
		 		  logger.log(Level.FINE,"failedClose = {0}  failedUpdate = {1}",new Object [] {failedClose,failedUpdate});
		 		  
		 		 if(failedClose.size() > 0)
			 		  {
			 			  // Joins the IDs with ", " and no trailing separator, so ["12", "15"]
			 			  // becomes "12, 15".
			 			  String wolist = "";
			 			  Object [] t= failedClose.toArray();
			 			 for(int j=0; j<t.length; j++ )
			 			 {
			 				 wolist += t[j].toString();
			 				 if(j < ( t.length -1) )
			 				 {
			 					 wolist += ", ";
			 				 }
			 			 }
			 			String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1");
			 			msg += " " +  wolist  + ". ";
			 			msg += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg2");
			 			// Close failures are reported as a session warning, while other update
			 			// failures below go out as a failure message.
			 			HdServiceDeskUtil.getInstance().addWarningMessageToSession(request, msg);
			 			
			 		  }
		 		 if(failedUpdate.size() > 0)
		 		  {
		 			  String wolist = "";
		 			  Object [] t= failedUpdate.toArray();
		 			 for(int j=0; j<t.length; j++ )
		 			 {
		 				 wolist += t[j].toString();
		 				 if(j < ( t.length -1) )
		 				 {
		 					 wolist += ", ";
		 				 }
		 			 }
		 			// Uses the same leading text as the close warning but a different closing
		 			// sentence.
		 			String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1");
		 			msg += " " +  wolist  + ". ";
		 			msg += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.bulkedit.updatefailmsg");
		 			HdServiceDeskUtil.getInstance().addFailureMessageToSession(request, msg,false);
		 		  }
		 		  
		 		// Clearing the bulkUpdate attribute and form value stops the forwarded form from
		 		// still carrying the submit marker set during the display pass.
		 		request.removeAttribute("bulkUpdate");
		 		beForm.setBulkUpdate("");
		 		request.setAttribute("bulkEdit", "true");
		 		request.setAttribute("BulkEditRequestForm", beForm);
		 		return mapping.findForward("bulkEdit");
		 	  } // end of if bulkupdate value
		 	// Clears the choices of any earlier edit: status gets "0", the choice fields get "-1"
		 	// and the text fields get empty strings.
		 	beForm.setStatus("0");
		 	beForm.setModeID("-1");
		 	beForm.setLevel("-1");
		 	beForm.setGroup("-1");
		 	beForm.setTechnician("-1");
		 	beForm.setCategory("-1");
		 	beForm.setPriority("-1");
		 	beForm.setUrgency("-1");
		 	beForm.setImpact("-1");
		 	beForm.setRequestType("-1");
		 	beForm.setImpactDetails("");
		 	beForm.setWorktrade("-1");
		 	beForm.setCraftperson("-1");
		 	beForm.setMemo("");
		 	// clear the user defined fields setUdfName1 .. setUdfName20 through reflection
		 	for(int i=1; i<=20; i++)
		 	{
		 		String udfname = "setUdfName";
		 		udfname = udfname + i;
		 		// getMethod throws if any setter from setUdfName1 to setUdfName20 is missing. The
		 		// outer catch then logs the error and rethrows it.
		 		Method setUdf =  beForm.getClass().getMethod(udfname, new String().getClass());
		 		setUdf.invoke(beForm, "");		 		
		 	}
		 	// The parameter is a comma-separated ID list, so "3,8,11" gives ["3", "8", "11"].
		 	// Storing it on the form lets the submit pass read it back through getRequestIDs.
		 	String reqList = request.getParameter("reqIDs");
		 	logger.log(Level.INFO, "reqList is : " + reqList);
		  
		 	reqIDs = reqList.split(",");
		 	logger.log(Level.INFO, "reqIDs : {0}" ,reqIDs );
		 	beForm.setRequestIDs(reqIDs);
		 	logger.log(Level.INFO,"calling SetProperties");
		 	setProperties(request);
		 	request.setAttribute("bulkEdit", "true");
	  		// This attribute is removed again in the submit branch after the updates run.
	  		request.setAttribute("bulkUpdate","true");
	  		request.setAttribute("BulkEditRequestForm", beForm);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in execute()", e);
			// The exception is rethrown after logging, so Struts exception handling still receives
			// it.
			throw e;
		}
		logger.log(Level.INFO, "Forwarding to BulkEditRequest.jsp");
		return mapping.findForward("bulkEdit");
	}
	/**
	 * Method to set values of different objects like status,mode etc to display in bulkedit page
	 * @param request
	 */
	private void setProperties(HttpServletRequest request)
	{
		// Any exception in this block is logged and swallowed, so execute carries on with whatever
		// attributes were set before the failure.
		try  {
			logger.log(Level.INFO,"In setProperties");
			
			// Requires woUtil to be non-null, so this method can only run after execute has
			// assigned it.
			woUtil.setFields(request);
			
	  	  // Each call receives a definition, the request and the attribute name the page uses for
	  	  // that list, for example levelArrayList.
	  	  HdServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(), request,"levelArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(), request,"statusArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(woUtil.modeDefinition(), request,"modeArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(woUtil.categoryDefinition(), request,"categoryArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(), request,"priorityArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request,"urgencyArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request,"impactArrayList");
	  	  
	  	  HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request,"requestTypeArrayList");
	  	  
	  	  TreeMap cpHash = null;
	  	 cpHash = FDMaintenanceUtil.getInstance().getAllCraftPerson();
	  	 logger.log(Level.INFO,"In setProperties for1 craftPersonArrayList cpHash"+cpHash);
	  	  // Craft persons, work trades and queues are only converted when their map is non-empty,
	  	  // while the technician list below is converted every time.
	  	  if(!(cpHash.isEmpty()))
	  	  {
	  		logger.log(Level.INFO,"In setProperties for craftPersonArrayList");
	  		  ServiceDeskUtil.getAsArrayListTM(cpHash, request,"craftPersonArrayList");
	  	  }
	  	  
	  		TreeMap wtHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
	  	  
	  	  if(!(wtHash.isEmpty()))
	  	  {
	  		  logger.log(Level.INFO,"In setProperties for workTradeArrayList");
	  		  ServiceDeskUtil.getAsArrayListTM(wtHash, request,"workTradeArrayList");
	  	  }
	  	  
	  	  TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(HdServiceDeskUtil.getInstance().getLoggedInUserID(request));
	  	  HdServiceDeskUtil.getAsArrayListTM(techHash, request,"technicianArrayList");
	  	  TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
	  	  if(!(qHash.isEmpty()))
	  	  {
	  	  HdServiceDeskUtil.getAsArrayListTM(qHash, request,"groupArrayList");
	  	  }
	  	  
	  	  udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
	  	  logger.log(Level.FINE, "UDFVector is "+udfVector);
	  	  // UDFProp is only set when at least one user-defined field exists, so a page reading it
	  	  // sees no attribute rather than an empty vector.
	  	  if (udfVector!=null && udfVector.size()>0)
	  	  	{
	  		   request.setAttribute("UDFProp",udfVector);
	  		   
	  	  	}
	  	  Hashtable wsHash = new Hashtable();
	  	  
	  	  // Workstations are loaded only when the session user type is Technician; every other
	  	  // user keeps the empty table created above.
	  	  if (request.getSession().getAttribute("userType").equals("Technician"))
		  	  {
		   		 wsHash = HdServiceDeskUtil.getInstance().getAllWorkstation();
		   		
		   	  }
			// When the table is empty, for example for a non-technician, noWS is set to true and a
			// single entry with key 0 and the localized no-workstation text is added, so
			// wsArrayList is never built from an empty table.
			if(wsHash.size() <=0){
				request.setAttribute("noWS", "true");
				wsHash.put(new Integer(0),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.noworkstation"));
			}
			HdServiceDeskUtil.getAsArrayList(wsHash, request,"wsArrayList");
		  	 
		}
		 catch(Exception e)
		 {
		   logger.log( Level.SEVERE,"Exception occured while setting the properties for bulk edit" , e);
		 }
		// This line is logged even after an exception was caught above, so it does not prove that
		// every list was set.
		logger.log( Level.INFO,"setProperties execute successfully");
		
	}
	
	  

}
