/*
 * Serves the request list page. After common setup it builds the views the user may choose from.
 * It then runs at most one bulk operation on the checked work orders, chosen by which trigger
 * field on the form is set: delete, close, merge, assign to a technician or craft person, or pick
 * up. It then settles which view to show. Finally it either streams or emails an export of the
 * list, or forwards to the list view. The form, the request attributes and the session values
 * "userType", "userID" and "refresh" are the state these steps share. getDefaultViews fills the
 * view drop-down and, for technicians, calls getFiltersAsTree to add saved custom filters.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderListForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDWorkOrderListAction extends CommonAction
 {
	private Logger logger = Logger.getLogger(FDWorkOrderListAction.class.getName());
	/**
	 * Set again at the start of every execute call; the close branch reads it.
	 */
	private FDWorkOrderUtil woUtil = null;// No I18N

	/**
	 * Order of work: common setup, refresh time, drop-down data and view validation, one bulk
	 * operation or the search path, the department-manager flag, then export or email when "mode"
	 * asks for it, and otherwise the "success" forward. It returns null after streaming a file
	 * itself, and the "emailthisreport" forward after an email attempt.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
    // A failure in the parent action is only printed, so the list page is still built.
    try
    {
      super.execute(mapping, form, request, response);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    HttpSession session = request.getSession();
    String utype = FDServiceDeskUtil.getInstance().getUserType();
      // Later checks in this class read the user type back from the session, so it must be stored
      // before getDefaultViews and the default-view choice run.
      session.setAttribute("userType",utype);

    woUtil = FDWorkOrderUtil.getInstance(); //No i18N
    request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));//No i18N
    request.setAttribute("showNavigator","yes");
    FDWorkOrderListForm woListForm = (FDWorkOrderListForm)form;
    String viewName = woListForm.getViewName();
    String testForRefresh = request.getParameter("test");// No I18N
    String refreshTime = null;
    logger.log(Level.INFO,"The refresh time & test values that are before loop: {0},{1} "  , new Object[] {refreshTime,testForRefresh});// No I18N
   // The form's refresh time is taken only when the "test" parameter is "change". Otherwise the
   // value saved in the session earlier is kept, and a form with no saved value gets "0".
   if (testForRefresh != null && testForRefresh.equals("change"))// No I18N
   {
     refreshTime = woListForm.getRefreshTime();
     request.getSession().setAttribute("refresh",refreshTime);// No i18N
     logger.log(Level.FINE,"The refresh time & test values are : {0},{1} "  , new Object[] {refreshTime,testForRefresh});// No I18N
   }
    String rfsTime = (String)request.getSession().getAttribute("refresh");// No I18N
    if(rfsTime!=null)
    {
      woListForm.setRefreshTime(rfsTime);
    }
    else
    {
      woListForm.setRefreshTime("0"); // No I18N
    }	

    request.setAttribute("searchModule","Request");
    // The logged-in user's ID is used by pick-up (as the new owner), by merge, and by the
    // department-manager lookup below.
    Long userID = (Long) request.getSession().getAttribute("userID");
		try
		{
			// Both lists are stored as request attributes under the given names, for the
			// assignment drop-downs.
			HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(),request,"technicianArrayList");// No i18N
			ServiceDeskUtil.getAsArrayListTM(FDMaintenanceUtil.getInstance().getAllCraftPerson(),request,"craftPersonArrayList");// No i18N
			// Only technicians get their own queues, and the attribute is set only when they
			// belong to at least one queue.
			if(request.getSession().getAttribute("userType").equals("Technician"))
                        {
                              Hashtable queues = QueueUtil.getInstance().getQueuesOfTech((Long)request.getSession().getAttribute("userID"));// No I18N
                              if(!queues.isEmpty())
                              {
                                ServiceDeskUtil.getAsArrayList(queues,request,"technicianQueueArrayList");// No i18N
                              }
                         }

			 // The view map is keyed by view name and holds display labels. When it is not empty,
			 // the requested view name is looked up by comparing each key's string form. A match
			 // puts its label in "viewHeader"; no match clears viewName so a default view is
			 // picked later. For example, a technician's saved filter with query ID 301 matches
			 // viewName "301_MyView". When the map is empty, viewName is left as it came.
			 TreeMap queues = getDefaultViews(request);
			 if(!queues.isEmpty())
			 {
                         request.setAttribute("defaultViews", queues);// No i18N
			 System.out.println("queues "+queues + "\n viewName "+viewName);
			 
			 TreeMap viewList=(TreeMap)queues.clone();
		 		Set set=viewList.entrySet();
		 		Iterator it =set.iterator();
				String trStr=null;
		 		while(it.hasNext())
		 		{
		 		Map.Entry entry = (Map.Entry)it.next();
		 		
		 		Object eVn= entry.getKey();
		 		
		 		
		 			if(eVn!=null && eVn.toString().equals(viewName))
		 			{
		 			trStr = (String)entry.getValue();
					request.setAttribute("viewHeader",trStr);
		 			  break;
		 			}
		 			
		 		
		 		
		 		}

			if(trStr==null)
			 {
			System.out.println("does not contain key");
			viewName=null;
			 }
			 
			 }
		}
		catch(Exception e2)
		{
                    // Any failure here is logged and the page goes on; viewName then keeps
                    // whatever value it had reached.
                    logger.log(Level.SEVERE,"Excepiton while fetching technicians. {0}", e2);// No I18N
		}
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");// No I18N

		logger.log(Level.INFO,"forwardedFrom :: "+forwardedFrom);// No I18N
		// Only one branch runs per call, tested in order: delete, close, merge, assign, pick-up.
		// Each branch clears its trigger field and the checkbox array so a redisplay of the form
		// does not repeat it.
		if(forwardedFrom == null)
		{
			String techID = woListForm.getTechnician();
                        String craftPersonID = woListForm.getCraftPerson();

                        logger.log(Level.FINE,"techID::::::::{0}",techID); // No I18N

                        logger.log(Level.FINE,"craftPersonID::::::::{0}",craftPersonID); // No I18N

			// The checkbox array holds the checked work order IDs as strings.
			if(woListForm.getDeleteRequest() != null)
			{

				logger.log(Level.FINE," Inside DeleteRequest ....");// No I18N
				String[] checkbox=woListForm.getCheckbox();
				String[] temp = new String[0];
				woListForm.setCheckbox(temp);
				if(checkbox != null && checkbox.length > 0)
				{
					// IDs are parsed outside the try below, so a non-numeric value throws
					// NumberFormatException out of execute.
					Long []  woIDList = new Long[checkbox.length];

					for(int m = 0; m < checkbox.length; m++)
					{
						woIDList[m] = new Long(checkbox[m]);
					
					}
					try
					{
						
						// The delete is logged once for the whole batch before any row is removed.
						// Then each ID is taken out of its queue, its WorkOrder row is deleted by
						// ID, and its attachments are removed. No user transaction is begun in
						// this branch.
						woUtil.logDelete(woIDList,(String)request.getSession().getAttribute("loginName"));

						request.setAttribute("operationName","deleteRequest");// No i18N
						for(int i=0;i < woIDList.length;i++)
						{	
								Long woID = woIDList[i] ;
								QueueUtil.getInstance().deleteRequestFromQueue(woID,(Long)request.getSession().getAttribute("userID"),true,"Request assigned to technician. Hence removed from queue");// No I18N
								Criteria criteria =new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);// No I18N
								ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
								FDWorkOrderUtil.getInstance().deleteWOAttachments(woID);
					}
					request.setAttribute("operationState","success");// No i18N
				}
					catch(Exception e)
					{
						e.printStackTrace();
						logger.log(Level.SEVERE,"Exception while deleting Request ");// No I18N
						// If any ID fails, the whole operation is reported as failed, although IDs
						// handled before it were already processed.
						request.setAttribute("operationState","failed");// No i18N
					}
				}
				woListForm.setDeleteRequest(null);
			}
			else if(woListForm.getCloseRequest() != null)
			{

				
				logger.log(Level.INFO," Inside CloseRequest ....");// No I18N
				String[] checkbox=woListForm.getCheckbox();
				String[] temp = new String[0];
				woListForm.setCheckbox(temp);

				// Each ID is checked first; checkClosability fills notFilled and returns whether
				// the request may close. IDs that cannot close, and IDs whose closeRequest returns
				// false, are collected in notClosedWO.
				if(checkbox != null && checkbox.length > 0)
				{
					try
					{
						Long statClosed = FacilitiesSelectQueryUtil.getInstance().getStatusID("Closed");// No I18N
						Criteria statID = new Criteria(new Column("WorkOrderStates","STATUSID"),statClosed, QueryConstants.NOT_EQUAL);// No I18N
						Boolean canClose = null;
						ArrayList notClosedWO = new ArrayList();
						for(int i=0;i < checkbox.length;i++)
						{	
							String woID=checkbox[i];

						       ArrayList notFilled = new ArrayList();
                                logger.log(Level.INFO,"before checking close availability woID=={0}",woID);// No I18N
							   canClose = woUtil.checkClosability(woID,notFilled);

                                logger.log(Level.INFO,"after checking close availability   canClose={0}",canClose);// No I18N
							if(canClose)
							{
	
										logger.log(Level.INFO,"inside canClose if loop");// No I18N
										Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
										String protocol = request.getScheme();
										Boolean closeSuccess = woUtil.closeRequest(woID,loggedUserID,protocol);
										if(!closeSuccess)
										{
											notClosedWO.add(woID);
										}
								
							}
								else
								{

									notClosedWO.add(woID);
								}
						}

						// Reported as success even when some IDs stayed open; the message added
						// below names them.
						request.setAttribute("operationState","success"); // NO I18N
						logger.log(Level.FINE,"WO not closed :"+notClosedWO); // NO I18N
						if(notClosedWO.size() == 0)
						{
							HdServiceDeskUtil.getInstance();
							HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
						}//No i18N
						else
						{
							// Joins the failed IDs. For example, "12" and "15" give "12, 15, ",
							// and cutting the last two characters leaves "12, 15". notClosedWO is
							// not empty here, so the cut always has something to remove.
							String wolist = "";
							for(int i = 0; i < notClosedWO.size(); i++)
							{
								wolist += (String)notClosedWO.get(i);
								wolist += ", " ; // NO I18N
							}
							wolist = wolist.substring(0,wolist.length()-2);
							// The mandatory close fields are listed in the failure message. The
							// "workstationid" field is shown by its localized label; the others
							// are shown by their raw names.
							ArrayList mcFields = woUtil.getMandatoryCloseFields();
							logger.log(Level.FINE,"mandatory close field list:"+mcFields); // NO I18N
							String fieldList = "";
							for(int j = 0; j<mcFields.size(); j++ )
							{
								if(mcFields.get(j).toString() != null )
								{
									if(mcFields.get(j).toString().equals("workstationid"))// NO I18N
									{
										fieldList += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.workstationid");// NO I18N
									}
									else
									{
										fieldList += (String)mcFields.get(j);
									}
									fieldList += ", ";// NO I18N
								}
							}

							// The trailing ", " is cut only when at least one field was added; an
							// empty list stays "".
							if(fieldList.length() > 1)
							{
								fieldList = fieldList.substring(0,fieldList.length()-2);
							}
							logger.log(Level.FINE,"mandatory close field list:"+fieldList); // NO I18N
							// Message layout: failuremsg1, the ID list, failuremsg2, a newline,
							// then failuremsg3 followed by the field list.
							String message =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1")+" ";// NO I18N
							message += wolist +" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg2")+"\n";// NO I18N
							message += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg3")+fieldList;// NO I18N
							HdServiceDeskUtil.getInstance();
							HdServiceDeskUtil.addFailureMessage(request,message,false);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						 logger.log(Level.SEVERE,"Exception while close Request ");// No I18N
						request.setAttribute("operationState","failed");// No i18N
					}
				}
				woListForm.setCloseRequest(null);
			}
			
			else if(woListForm.getMergeRequest() != null)// No I18N
			{
				logger.log(Level.FINE," Inside MergeRequest ....");// No I18N
				// Unlike the other branches, the trigger is cleared before the checked IDs are
				// read.
				woListForm.setMergeRequest(null);
				String[] checkbox=woListForm.getCheckbox();
				String[] temp = new String[0];
				woListForm.setCheckbox(temp);
				if(checkbox != null && checkbox.length > 0)
				{
					
                       // The smallest checked ID becomes the original request and the others are
                       // merged into it. For example, {"30","12","25"} gives tempID 12, woIDAL
                       // [30, 25] and woIDList {30, 25}. With only one box checked, woIDList is
                       // empty.
                       Long []  woIDList = new Long[(checkbox.length)-1];
                       Long [] woIDList1 = new Long[checkbox.length];
                       Long tempID = new Long(checkbox[0]);
                       ArrayList woIDAL=new ArrayList();
						for(int m=0;m<checkbox.length;m++)
						{
							woIDList1[m]=new Long(checkbox[m]);
							woIDAL.add(m,woIDList1[m]);
							if(tempID != null && tempID > woIDList1[m])
							{
								tempID = woIDList1[m];
								
							}
						}

						 // woIDAL was filled in the same order as woIDList1, so index n is the
						 // position of the smallest ID in both. Only the first occurrence is
						 // removed.
						 for(int n = 0; n < checkbox.length; n++)
						 {
						   if(tempID.equals(woIDList1[n]))
						   {
							   woIDAL.remove(n);
							 break;
						   }
						 }

						 Object woIDList2[] = {woIDAL.toArray()};

						for(int j = 0; j < woIDAL.size(); j++)
						{
							woIDList[j] = new Long(((Long)woIDAL.get(j)).longValue());
						}

						 Long orgReqID = tempID;

                      try{
                          // Sub data is handled only when checkForDataMerge returns true. Failures
                          // in either call are logged and shown with the same merge error message.
                          if(FDWorkOrderUtil.getInstance().checkForDataMerge(orgReqID, woIDList))
                          {
                    		logger.log(Level.INFO,"Going to handle sub data on merging request");
                    		try
                    		{
                    			FDWorkOrderUtil.getInstance().handleDataOnMerge(orgReqID, woIDList, userID);//No I18N
                    		}
                    		catch(Exception mergeE)
                    		{
                    			String errorStr = "Exception while trying to handle sub data on merging requests with : "+orgReqID;	//No I18N
                    			logger.log(Level.SEVERE, errorStr,mergeE);
                    			HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);//No I18N
                    		}
                    		}
                      }
                      catch(Exception e)
                      {
                	     logger.log(Level.SEVERE," Exception while trying to merging as threaded request "+woIDList.toString(),e);// No I18N
                    	 HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);//No I18N
                      }
				}
			}
			else if((techID != null) && (!techID.equals("0")) || (craftPersonID != null) && (!craftPersonID.equals("0")))
			{
				try
				{
                    String[] checkbox=woListForm.getCheckbox();
                    String[] temp = new String[0];
							woListForm.setCheckbox(temp);
					woListForm.setTechnician("0");// No I18N
					// Both assignments run in one user transaction. Any exception rolls it back
					// and marks the operation failed, so neither assignment is kept.
					ResourcesUtil.getInstance().getUserTransaction().begin();

					// Each assignment also needs its ID to be something other than the text
					// "null", and the Go field to be set.
					if(techID != null && !techID.equals("null") && (!techID.equals("0")) && (woListForm.getGo() != null))
					{

						logger.log(Level.FINE," Inside AssignTechnician ....");// No I18N
						
						
						Long ownerID=new Long(techID);
						FDWorkOrderUtil.getInstance().setOwnerForRequest(ownerID, checkbox,request,"assignTech");// No i18N	
					}

					if(craftPersonID != null && !craftPersonID.equals("null") && (!craftPersonID.equals("0")) && (woListForm.getGo() != null))
					{

						logger.log(Level.FINE," Inside AssigncraftPersonID ....");// No I18N
						logger.log(Level.FINE," craftPersonID ....{0}",craftPersonID);// No I18N
						Long cpOwnerID=new Long(craftPersonID);
						logger.log(Level.FINE,"cpOwnerID:::::::::::::::::{0}",cpOwnerID);// No I18N
						logger.log(Level.FINE,"checkbox:::::::::::::::::{0}",checkbox);// No I18N
						FDMaintenanceUtil.getInstance().setCraftPersonForRequest(cpOwnerID, checkbox,request,"assignCraftPerson");// No I18N
					} 

					// This runs after both assignment calls, so for a combined assignment the last
					// operationName written is this one.
					if((techID != null) && (!techID.equals("0")) && (craftPersonID != null) && (!craftPersonID.equals("0")))
					{
						request.setAttribute("operationName","SuperVisor-CraftPerson");// No i18N
					}

					request.setAttribute("operationState","success");// No i18N
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch(Exception e)
				{
					HdServiceDeskUtil.rollback("Exception while rolling back transaction, assigning a technician  : ");// No I18N
					e.printStackTrace();
					logger.log(Level.SEVERE,"Exception while assigning Request ");// No I18N
					request.setAttribute("operationState","failed");// No i18N
				}
			// Go is cleared whether the assignment succeeded or not.
			woListForm.setGo(null);
			}
		else if(woListForm.getPickUpRequest() != null)
		{
	    
		logger.log(Level.FINE," Inside PickUpRequest ....");// No I18N
		String[] checkbox=woListForm.getCheckbox();
		String[] temp = new String[0];
		woListForm.setCheckbox(temp);
		try
		{
		// Pick-up assigns the checked requests to the logged-in user, inside a transaction that is
		// rolled back on failure.
		ResourcesUtil.getInstance().getUserTransaction().begin();									
		FDWorkOrderUtil.getInstance().setOwnerForRequest(userID, checkbox,request,"pickUp");// No I18N
		ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch(Exception e)
		{
		HdServiceDeskUtil.rollback("Exception while rolling back transaction, picking a request by a technician  : ");// No I18N
		e.printStackTrace();
		logger.log(Level.SEVERE,"Exception while picking Request ");// No I18N
		request.setAttribute("operationState","failed");// No i18N
		}
		woListForm.setPickUpRequest(null);
		}


			// The search view is shown only through the forwarded path. Arriving here with that
			// name drops it, so a default view is chosen instead.
			if(viewName != null && viewName.equalsIgnoreCase("SearchNWorkOrder")){// No i18N
				viewName=null;
				woListForm.setViewName(null);
			}
			// Default views by user type: Technician gets "Open_System", while Requester and
			// Craftperson get "Open_Requester". Any other type leaves viewName null.
			if(viewName == null){
				String userType=(String)(request.getSession().getAttribute("userType"));// No i18N
   				if(userType != null && userType.equals("Technician")){// No i18N
   					viewName = "Open_System";// No i18N
					request.setAttribute("viewHeader",bnd.getString("sdp.requests.viewrequest.openrequests"));
   				}
   				if(userType != null && userType.equals("Requester")){// No i18N
   					viewName = "Open_Requester";// No i18N
					request.setAttribute("viewHeader",bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));
   				}
				if(userType != null && userType.equals("Craftperson")){
   					viewName = "Open_Requester";// No i18N
   				request.setAttribute("viewHeader",bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));
   				}
			}
			logger.log(Level.FINE,"--->>> viewName : " + viewName); // No I18N
			request.setAttribute("viewName",viewName);
			woListForm.setReqOperation(null);
		}
		else // forwardedFrom is set, so show the search view
		{
			request.setAttribute("forwardedFrom",forwardedFrom);
			request.setAttribute("viewName","SearchNWorkOrder");
			logger.log(Level.FINE,"--->>> search viewName : " + viewName); // No I18N
                  	woListForm.setReqOperation(null);
			
		}
	// Runs on both paths. In the forwarded path the form keeps the local viewName, which may have
	// been cleared by the lookup above, while the request attribute says "SearchNWorkOrder".
	woListForm.setTechnician("0");// No I18N
	woListForm.setViewName(viewName);
	logger.log(Level.FINE,"Find forward to WOListView");// No I18N
	// Users whose UserManager row has MANAGERROLE true get the flag that exposes department
	// requests. A user with no row does not get it.
	Criteria crDept = new Criteria(new Column("UserManager","USERID"),userID,QueryConstants.EQUAL);									  // No I18N
	DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserManager",crDept);
	if(!deptDO.isEmpty())
	{
		if((Boolean)deptDO.getFirstValue("UserManager","MANAGERROLE"))
		{
			request.setAttribute("CanSeeDepartmentRequests","true");// No I18N
			logger.log(Level.FINE,"setting CanSeeDepartmentRequests to true");// No I18N
		}
	}
	//Email This Action
	ServiceDeskUtil.getSDAuthorizationUtil();
	Boolean canView = true;

	// Only "export" and "emailthisreport" take the export path; any other mode, including none,
	// falls through to the list forward.
	String mode=request.getParameter("mode");
	logger.log(Level.FINE,"mode:::::{0}",mode);// No I18N
	try
	{
                if(("export".equals(mode) || "emailthisreport".equals(mode)) && canView){// No i18N
			// The first report run fills the request attributes for the report file name, the page
			// count and page index 0. Its properties are reused below.
			Properties prop = ExportHandler.getInstance().getProperties(request,true);
			String file_type;
			String report_file = ExportHandler.getInstance().GenerateReport(request,"WORKORDER_QUERY",false,prop);// No i18N
		        request.setAttribute("report_file",new File(report_file).getName());// No i18N
		        request.setAttribute("TOTAL_PAGES",ExportHandler.getInstance().getQNumberOfPages());// No i18N
		        request.setAttribute("PAGE_INDEX","0");// No i18N

			file_type = request.getParameter("file_type");// No i18N
			String report_type, export_file=null;
			// Types other than XLS and CSV are exported directly. For XLS and CSV, ".html" in the
			// report file property is swapped for the new extension (replaceAll treats it as a
			// regex, where "." matches any character), so "list.html" becomes "list.xls".
			if(! ( "XLS".equals(file_type) || "CSV".equals(file_type) ) )// No i18N
			{
				export_file = ExportHandler.getInstance().export(request);
			}
			else
			{
				report_type="QTabular Reports";// No i18N
				logger.log(Level.FINE," report_type = "+report_type);// No i18N
				if("XLS".equals(file_type))// No i18N
				{
					report_file = prop.getProperty("report_file");// No i18N
					report_file = report_file.replaceAll(".html",".xls");// No i18N
					prop.setProperty("report_file",report_file);// No i18N
					prop.setProperty("report_type","XLS");// No i18N
				}
				else
				{
					report_file = prop.getProperty("report_file");// No i18N
					report_file = report_file.replaceAll(".html",".csv");// No i18N
					logger.log(Level.FINE," report_file = "+report_file);// No i18N
					prop.setProperty("report_file",report_file);// No i18N
					prop.setProperty("report_type","CSV");// No i18N
				}
				
				export_file = ExportHandler.getInstance().export(request);
				// report_type was set to "QTabular Reports" above, so the last branch runs. It
				// regenerates the report with EXPORT_ALL_PAGES and the updated properties, and
				// replaces the file from export(request).
				if("Tabular Reports".equals(report_type))// No i18N
					export_file = ExportHandler.getInstance().generateTabularReportPreview(request,prop);
				else if("Matrix Reports".equals(report_type))// No i18N
					export_file = ExportHandler.getInstance().generateMatrixReportPreview(request,prop);
                                else if("QTabular Reports".equals(report_type))// No i18N
                                {
                                    String reportTitle=  "WORKORDER_QUERY";// No i18N
                                    prop.setProperty("EXPORT_ALL_PAGES","true");// No i18N
                                    export_file = ExportHandler.getInstance().GenerateReport(request,reportTitle,true,prop);// No i18N

                                }
				
			}
		  // A blank or missing "to" throws at once. That failure and any mail failure are caught
		  // and put in "success"/"failure", and the email forward is returned either way.
		  if("emailthisreport".equals(mode))
		  {
			    try
			    {
			      NotificationFactory nf = NotificationFactory.getInstance();
			      String to = request.getParameter("to");// No i18N
			      String sub = request.getParameter("reportName");// No i18N
			      String message = request.getParameter("Message");// No i18N
			      if(to==null || to.trim().equals(""))// No i18N
			      {
				throw new Exception("Invalid mail id");// No i18N
			      }
			      sub = sub==null?"":sub;// No i18N
			      message = message==null?"":message;// No i18N
			      // For INLINEHTML the exported file is pasted into the mail body. readLine drops
			      // line breaks, so the lines are joined with none between them. Other types send
			      // the file as an attachment.
			      if("INLINEHTML".equals(file_type))// No i18N
			      {
				StringWriter sw = new StringWriter();
				BufferedReader br = new BufferedReader(new FileReader(export_file));
				try {
				for(String line=br.readLine();line!=null;line=br.readLine())
					sw.write(line);
				} finally {
					br.close();
				}
				nf.sendMailNotification(to,sub,message+"<br>"+sw.toString(),null,"text/html");// No i18N
				sw.flush();
			      }
			      else
				nf.sendMailNotification(to,sub,message,null,"text/html",new String[] {export_file});// No i18N
			      request.setAttribute("success","true");// No i18N
			    }
			    catch(Exception e)
			    {
			      e.printStackTrace();
			      request.setAttribute("success","false");// No i18N
			      request.setAttribute("failure",e.getMessage());// No i18N
			    }
			    return mapping.findForward("emailthisreport");// No i18N
		  }
				// The download name is the current time in milliseconds plus an extension that
				// matches the type. Types not listed get no extension, and no content type is set
				// for them here.
				String file_name=System.currentTimeMillis()+"";
				if("PDF".equals(file_type))// No i18N
				{
					response.setContentType("application/pdf");// No i18N
					file_name=file_name+".pdf";// No i18N
				}
				else if("XLS".equals(file_type))// No i18N
				{
					response.setContentType("application/excel");// No i18N
					file_name=file_name+".xls";// No i18N
				}
				else if("CSV".equals(file_type))// No i18N
				{
					response.setContentType("text/csv");// No i18N
					file_name=file_name+".csv";// No i18N
				}
				else if("HTML".equals(file_type))// No i18N
				{
					response.setContentType("text/html");// No i18N
					file_name=file_name+".html";// No i18N
				}

				logger.log(Level.FINE," file_name = "+file_name);// No i18N
				logger.log(Level.FINE," export_file = "+export_file);// No i18N

				// The whole file is read into one array sized from file.length(). The loop stops
				// when the array is full or read returns -1. For example, a 2048-byte file ends
				// with offset 2048 and Content-Length 2048.
				File file= new File(export_file);
				InputStream is = new FileInputStream(file);
				try {

				long length = file.length();
				if (length > Long.MAX_VALUE) {
					logger.log(Level.FINE,"File is too large to process");// No I18N
				} else {
				// Create the byte array to hold the data
					byte[] bytes = new byte[(int)length];

				// Read in the bytes
					int offset = 0;
					int numRead = 0;
					while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
						offset += numRead;
						}

				// Ensure all the bytes have been read in
				logger.log(Level.FINE,"offset:::::::::{0}",offset); // No I18N

					// When fewer bytes arrive than the file length, nothing is written and the
					// event is only logged. Null is still returned, so no view is shown.
					if (offset < bytes.length) {
						logger.log(Level.FINE,"File is too large to process");// No I18N
					}else{
					// Close the input stream and write the bytes to the response

					is.close();
					response.setContentLength(bytes.length);
					response.setHeader("Content-disposition","attachment; filename="+file_name);// No i18N
					response.setHeader("Pragma", "public");// No i18N
					response.setHeader("Cache-Control", "max-age=0");// No i18N
					OutputStream outi = response.getOutputStream();

                    logger.log(Level.FINE,"bytes::::::::::::::::::{0}",bytes);// No I18N
					outi.write(bytes);
					outi.close();


				}
			}
				} finally {
					is.close();
				}
				// Returning null tells Struts the response has already been written.
				return null;
		}

	}
	catch(Exception e)
	{
		// Export failures are only logged, and the user lands on the normal list forward instead.
		logger.log(Level.SEVERE,"Exception occured While processing Export e ={0}",e);// No I18N
	}
	logger.log(Level.FINE,"Find forward to WOListView");// No I18N
	// The list view path is passed as an attribute; the "success" mapping decides the actual
	// forward.
	request.setAttribute("forwardTo","/WOListView.do");// No i18N
	return mapping.findForward("success");
	}

	/**
	 * Builds the select query for the given view, user and extra values through FDWorkOrderUtil,
	 * and turns it into the table model used to render the list.
	 */
	public CVTableModelImpl getDisplayModel(String viewName,Long userID,HashMap hash) throws Exception
	 {
		SelectQuery sq = FDWorkOrderUtil.getInstance().getSelectQuery(viewName,userID,hash);
		return (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sq);
	}

	private void setOwnerForRequest(Long ownerID, String[] checkbox,HttpServletRequest request,String operationName)throws Exception
		{

		// A null or empty checkbox array does nothing, not even the success attribute.
		if(checkbox != null && checkbox.length > 0)
		{

			ArrayList queueList = new ArrayList();
			DataObject techQ = QueueUtil.getInstance().getTechnicianQueueDO(ownerID);
			PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
			// queueList stays null when the technician belongs to no queue, which is kept apart
			// from a queue list that simply lacks the request's queue.
			if(techQ.containsTable("QueueDefinition"))
			{
				Iterator rows = techQ.getRows("QueueDefinition");
				while(rows.hasNext())
				{
						Row row = (Row)rows.next();
						queueList.add((Long)row.get("QUEUEID"));
				}

				logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",queueList);
			}
			else
			{
				logger.log(Level.FINE,"---->>>>> Technician does not belong to any queue. queueList is NULL");
				queueList = null;
			}

			// For each request, its queue link is kept only if the new owner belongs to that
			// queue; otherwise the link row is deleted and queueChanged is set.
			for(int i=0;i < checkbox.length;i++)
			{
					Long qID = null;
					Row qrow = null;
					Boolean queueChanged = new Boolean(false);

					Long woID=new Long(checkbox[i]);
					Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"),woID, QueryConstants.EQUAL );// No i18N
					request.setAttribute("operationName",operationName);// No i18N
				    // The personality fetch loads the work order together with its related rows,
				    // such as the queue link and state rows read below.
				    DataObject woDO = pr.getForPersonality("WorkOrder",criteria);
				    if(woDO.containsTable("WorkOrder_Queue"))
				    {
						qrow = woDO.getFirstRow("WorkOrder_Queue");
						qID = (Long)qrow.get("QUEUEID");
				    }


				    logger.log(Level.FINE,"---->>>>> qID is {0}",qID);
				    if(qID != null)
				    {
						logger.log(Level.FINE,"---->>>>> Technician queueList is {0}",queueList);

						if(queueList != null)
						{
							if(queueList.contains(qID))
							{
								logger.log(Level.FINE,"---->>>>> workorder queue matches with technician queue ");

							}
							else
						   {

								woDO.deleteRow(qrow);
								queueChanged = new Boolean(true);

								logger.log(Level.FINE,"---->>>>> did not find a match with workorder queue. removing workorder queue");

							}
					   }
					   else
					   {
							woDO.deleteRow(qrow);
							queueChanged = new Boolean(true);
							logger.log(Level.FINE,"---->>>>>  removing workorder queue. technician does not belong to any queue");

					   }
				    }
				    else
				    {
						logger.log(Level.FINE,"---->>>>> Workorder queue is already null");

				    }

				    // Requests with no WorkOrderStates row get no owner change, history,
				    // notification or update.
				    if(woDO.containsTable("WorkOrderStates"))
				    {
						Row row = woDO.getFirstRow("WorkOrderStates");
						row.set("OWNERID", ownerID);// No i18N
						woDO.updateRow(row);
						logger.log(Level.FINE,"---->>>>> woDO is {0}",woDO);
						logger.log(Level.FINE,"---->>>>> queuChanged = {0}", queueChanged);

					    // With the queue unchanged, an ASSIGN history entry is created. With the
					    // queue changed, an UPDATE entry is built by hand so the diff can record
					    // both the owner and the removed queue.
					    if(!queueChanged.booleanValue())
					    {
							FDWorkOrderUtil.getInstance().createHistory(woDO,(Long) request.getSession().getAttribute("userID"),"ASSIGN",ownerID);
					    }
					    else
					    {
							try
							{
							    DataObject historyDO = pr.constructDataObject();
							    Row historyRow = new Row("WorkOrderHistory");
							    historyRow.set("WORKORDERID", new Long(woID));
							    historyRow.set("OPERATIONOWNERID",(Long) request.getSession().getAttribute("userID"));
							    historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
							    historyRow.set("OPERATION","UPDATE");
							    historyDO.addRow(historyRow);
							    WorkOrderUtil.getInstance().getUpdatedData(woDO,historyDO);
							    // Copies the history row's HISTORYID into both tables so the diff
							    // rows point to the same history entry.
							    historyDO.set("WorkOrderHistory","HISTORYID",historyRow.get("HISTORYID"));
							    historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));
							    logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}",historyDO);
							    pr.add(historyDO);
					        }
							catch(Exception histExp)
							{
							    // A history failure is only logged; the owner change is still
							    // saved below.
							    logger.log(Level.INFO,"---->>>>> Exception occured while updating history {0}",histExp);
							}
					    }
					WorkOrderUtil.getInstance().notifyOnRequest(woID,ownerID,"Technician");
							pr.update(woDO);
				    }
			}
			request.setAttribute("operationState","success");// No i18N
		}
	}


	/**
	 * Builds the view drop-down as a map from view key to label, ordered by CompareImpl.
	 * Technicians get their queues (only when they have any), a fixed set of views, and then their
	 * saved filters. Requesters and craft persons get the requester views, plus department views
	 * when their UserManager row has MANAGERROLE true.
	 */
	private TreeMap getDefaultViews(HttpServletRequest request) throws Exception
	{

  		SDResourceBundle bnd = new SDResourceBundle(request);
		TreeMap viewList = new TreeMap(new CompareImpl());// No i18N
		String userType=(String)(request.getSession().getAttribute("userType")); // No i18N
		Long userID = (Long) request.getSession().getAttribute("userID");
		if(userType != null && userType.equals("Technician"))// No i18N
		{
			DataObject dObject = QueueUtil.getInstance().getTechnicianQueueDO(userID);
			
			if(!dObject.isEmpty())
			{
				
				viewList.put("GROUPOPT_MYGROUPS",bnd.getString("sdp.requests.listview.myqueues"));// No i18N
				// Queue entries are keyed by QUEUEID, so choosing a queue view sends the queue ID
				// as the view name that execute matches by string.
				viewList.putAll(HdServiceDeskUtil.getInstance().getAsTreeMap(dObject,"QueueDefinition","QUEUEID","QUEUENAME"));// No i18N
				viewList.put("ALL_QUEUE",bnd.getString("sdp.requests.listview.allmyqueues"));// No i18N
				
				System.out.println("viewList after getAsTreeMap "+ viewList);
			}
			viewList.put("GROUPOPT1",bnd.getString("sdp.header.requests"));// No i18N
			viewList.put("MyOpen_Or_Unassigned",bnd.getString("sdp.requests.viewrequest.myopenorunassigned"));// No i18N
			viewList.put("Open_User",bnd.getString("sdp.requests.viewrequest.myopenrequests"));// No i18N
			viewList.put("Onhold_User",bnd.getString("sdp.requests.viewrequest.myrequestsonhold"));// No i18N
			viewList.put("Overdue_User",bnd.getString("sdp.requests.viewrequest.myoverduerequests"));// No i18N
			viewList.put("All_Pending_User",bnd.getString("sdp.requests.viewrequest.allmypendingrequests"));// No i18N
			viewList.put("Due_Today_User", bnd.getString("sdp.requests.viewrequest.myrequestsduetoday"));// No i18N
			viewList.put("All_Completed_User",bnd.getString("sdp.requests.viewrequest.allmycompletedrequests"));// No i18N
			viewList.put("Open_System",bnd.getString("sdp.requests.viewrequest.openrequests"));// No i18N
			viewList.put("Onhold_System",bnd.getString("sdp.requests.viewrequest.requestsonhold"));// No i18N
			viewList.put("Overdue_System",bnd.getString("sdp.requests.viewrequest.overduerequests"));// No i18N
			viewList.put("Overdue_System_Today",bnd.getString("sdp.requests.viewrequest.requestsduetoday"));// No i18N
			viewList.put("All_Pending",bnd.getString("sdp.requests.viewrequest.allpendingrequests"));// No i18N
			viewList.put("All_Completed",bnd.getString("sdp.requests.viewrequest.allcompletedrequests"));// No i18N
			viewList.put("All_Requests",bnd.getString("sdp.requests.viewrequest.allrequests"));// No i18N
			
			System.out.println("viewList before getFiltersAsTree "+ viewList);
			// The same map is passed in, filled further and returned.
			viewList=getFiltersAsTree(request,viewList);
			System.out.println("return from getFiltersAsTree "+ viewList);
		}
		if(userType != null && userType.equals("Requester") || userType.equals("Craftperson"))// No i18N
		{
			viewList.put("GROUPOPT2","My Requests");// No i18N
			viewList.put("Open_Requester",bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));// No i18N
			viewList.put("Onhold_Requester",bnd.getString("sdp.requests.viewrequest.requester.myrequestsonhold"));// No i18N
			viewList.put("All_Pending_Requester",bnd.getString("sdp.requests.viewrequest.mypendingrequests"));// No i18N
			viewList.put("All_Completed_Requester",bnd.getString("sdp.requests.viewrequest.mycompletedrequests"));// No i18N
			viewList.put("Closed_Requester",bnd.getString("sdp.requests.viewrequest.requester.myclosedrequests"));// No i18N
			viewList.put("All_Requester",bnd.getString("sdp.requests.viewrequest.requester.myallrequests"));// No i18N

			// Department
			Criteria crDept = new Criteria(new Column("UserManager","USERID"),userID,QueryConstants.EQUAL);									  // No I18N
			// Department views are added only for users whose UserManager row marks them as
			// manager.
			DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserManager",crDept);
			if(!deptDO.isEmpty())
			{
				if((Boolean)deptDO.getFirstValue("UserManager","MANAGERROLE"))
				{
					viewList.put("Open_Department",bnd.getString("sdp.requests.viewrequest.requester.deptopenrequests"));// No i18N
					viewList.put("Onhold_Department",bnd.getString("sdp.requests.viewrequest.requester.deptrequestsonhold"));// No i18N
					viewList.put("Closed_Department",bnd.getString("sdp.requests.viewrequest.requester.deptclosedrequests"));// No i18N		
					viewList.put("Pending_Department",bnd.getString("sdp.requests.viewrequest.deptpendingrequests"));// No i18N
					viewList.put("Completed_Department",bnd.getString("sdp.requests.viewrequest.deptcompletedrequests"));// No i18N
					viewList.put("All_Department",bnd.getString("sdp.requests.viewrequest.requester.deptallrequests"));// No i18N	
				}
			}
		}


		if(HdServiceDeskUtil.getInstance().isITILEnabled())
		{
				
		}




					
		return viewList;
	}

	/**
	 * Loads custom filters for module 1 that are public or owned by the current user, left-joined
	 * to their stored queries and sorted by name. Each filter with a query row is added under the
	 * key queryID + "_MyView"; for example, QUERYID 301 gives "301_MyView". Public filters come
	 * first, then the GROUPOPT_MYVIEWS entry, then the user's private ones. If no filter is found,
	 * nothing is added, not even that entry.
	 */
	private TreeMap getFiltersAsTree(HttpServletRequest request,TreeMap viewList)throws Exception
	{
  		SDResourceBundle bnd = new SDResourceBundle(request);
		
		SelectQueryImpl sql1 = new SelectQueryImpl(new Table("CustomFilter_Details"));   // No I18N
		Join join = new Join("CustomFilter_Details","CustomFilter_SQL",new String[]{"FILTERID"},new String[]{"FILTERID"},Join.LEFT_JOIN);				  // No I18N
		sql1.addJoin(join);
		sql1.addSelectColumn(new Column("CustomFilter_Details","FILTERID"));// No i18N
		sql1.addSelectColumn(new Column("CustomFilter_Details","FILTER_NAME"));// No i18N
		sql1.addSelectColumn(new Column("CustomFilter_Details","IS_PUBLIC"));// No i18N
		sql1.addSelectColumn(new Column("CustomFilter_Details","OWNERID"));// No i18N
		sql1.addSelectColumn(new Column("CustomFilter_SQL","FILTERID"));// No i18N
		sql1.addSelectColumn(new Column("CustomFilter_SQL","QUERYID"));

		SortColumn sc = new SortColumn(new Column("CustomFilter_Details","FILTER_NAME"),true);// No i18N
		sql1.addSortColumn(sc);

		Criteria c = new Criteria(new Column("CustomFilter_Details","OWNERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL);// No i18N
		Criteria c2=new Criteria(new Column("CustomFilter_Details","IS_PUBLIC"),Boolean.valueOf("true"),QueryConstants.EQUAL);// No i18N
		Criteria c1=new Criteria(new Column("CustomFilter_Details","MODULE_ID"),new Integer(1),QueryConstants.EQUAL);
		c=c.or(c2);
		Criteria crit=c.and(c1);
	
		sql1.setCriteria(crit);
		
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);

		if(!dObj.isEmpty())
		{
			Criteria cri1 = new Criteria(new Column("CustomFilter_Details","IS_PUBLIC"),new Boolean(true),QueryConstants.EQUAL);// No i18N
			// Filters with a FILTERID but no matching CustomFilter_SQL row are skipped.
			Iterator it = dObj.getRows("CustomFilter_Details",cri1);// No i18N
			while(it.hasNext())
			{
				Row r = (Row) it.next();
				Long id= (Long) r.get("FILTERID");					
				if(id!=null)
				{
					Row queryRow = dObj.getRow("CustomFilter_SQL",new Criteria(new Column("CustomFilter_SQL","FILTERID"),id,QueryConstants.EQUAL));// No i18N
					if(queryRow!=null)
					{
						Long queryID = (Long) queryRow.get("QUERYID");// No i18N
						String str = (String) r.get("FILTER_NAME");// No i18N
						viewList.put(queryID+"_MyView",str);// No i18N
					}
				}
			}

			viewList.put("GROUPOPT_MYVIEWS",bnd.getString("sdp.home.dashboard"));// No i18N
			// The second pass takes only non-public filters owned by the current user, so a public
			// filter the user owns is not listed twice.
			Criteria cri11 = new Criteria(new Column("CustomFilter_Details","IS_PUBLIC"),new Boolean(false),QueryConstants.EQUAL);// No i18N
			Criteria cri12 = new Criteria(new Column("CustomFilter_Details","OWNERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL);// No i18N
			cri11=cri11.and(cri12);
			Iterator it1 = dObj.getRows("CustomFilter_Details",cri11);// No i18N
			while(it1.hasNext())
			{

				Row r = (Row) it1.next();
				Long id= (Long) r.get("FILTERID");					
				if(id!=null)
				{
					Row queryRow = dObj.getRow("CustomFilter_SQL",new Criteria(new Column("CustomFilter_SQL","FILTERID"),id,QueryConstants.EQUAL));// No i18N
					if(queryRow!=null)
					{
						Long queryID = (Long) queryRow.get("QUERYID");// No i18N
						String str = (String) r.get("FILTER_NAME");// No i18N
						viewList.put(queryID+"_MyView",str);// No i18N
					}
				}
			}
		}
		System.out.println("return from getFiltersAsTree "+ viewList);
		return viewList;

	}

}
