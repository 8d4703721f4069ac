/*
 * Lists service-desk requests (work orders) for a chosen view as a paged table model. Before
 * listing, it may apply one bulk operation to the checked request ids: delete, close, move to
 * trash or restore, assign a technician, or pick up. execute fills the user's session details on a
 * first visit, runs the operation, then builds the view's query through getSelectQuery and stores
 * the resulting model with its display range on the request. A search string that arrives as
 * forwardedFrom replaces all of that with the SearchNWorkOrder view. Close and assign record
 * WorkOrderHistory rows through createHistory.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderListForm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WorkOrderListAction extends Action
{
	private Logger logger = Logger.getLogger(WorkOrderListAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		// the facilities edition's request list is its own action's (FDWorkOrderList.do): its pages and the help desk's close
		// of a request (CompleteRequest.do, after the resolution's save and close) name /WOListView.do for it
		if (ServiceDeskUtil.getSDAuthorizationUtil() instanceof com.adventnet.facilities.utils.FdSDAuthorizationUtil) {
			return new ActionForward("/FDWorkOrderList.do");
		}
		request.setAttribute("tabName","Requests");		
		request.setAttribute("showNavigator","yes");		    
	    WorkOrderListForm woListForm = (WorkOrderListForm) form;
	    String viewName = woListForm.getViewName();
	    // viewName can still be null after this fallback; the non-search branch then picks a
	    // default view from the session's userType.
	    if(viewName == null)
	    {
	        // the list page's filter posts the view as viewType, its records navigator as id (ReqId, the view listed)
	        viewName = woListForm.getViewType() != null ? woListForm.getViewType() : request.getParameter("id");
	    }
	    System.out.println("viewName is : "+viewName);
	    
	    request.setAttribute("searchModule","Request");
	    
	    // userID is cached in the session. When it is absent, the user's details are loaded once
	    // from the login credential and stored as userName, loginName, userID, accountID and
	    // userType.
	    Long userID = (Long) request.getSession().getAttribute("userID");
	    if(userID == null)
	    {
	        Credential cred              =  AuthenticationUtil.getUserCredential();
	        System.out.println("The credential is "+cred);
			String loginName = cred.getLoginName();
			userID = new Long(cred.getUserId());
	        String userName = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserName(new Long(userID.longValue()));
	        
	        long acctID = cred.getAccountId();    
	        Row row = new Row("AaaUser");
	        row.set("USER_ID",new Long(userID.longValue()));
	        PersistenceRemote persistenceRemote = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getPersistenceRemote();
	        // Loads the user's SDUser data object keyed by USER_ID. A HelpDeskCrew table in it
	        // marks the user as a Technician; otherwise the user is a Requester.
	        DataObject userdetails = persistenceRemote.getForPersonality("SDUser",row);
	        cred.getRoles();
	       
	        request.getSession().setAttribute("userName",userName);
	        request.getSession().setAttribute("loginName",loginName);
	        request.getSession().setAttribute("userID",new Long(userID.longValue()));
	        request.getSession().setAttribute("accountID",new Long(acctID));
	        if(userdetails.containsTable("HelpDeskCrew"))
	        {
	            request.getSession().setAttribute("userType","Technician");
	        }
	        else
	        {
	            request.getSession().setAttribute("userType","Requester");
	        }
	    }
            
        try
        {
            // Puts every technician on the request under technicianArrayList. A failure here is
            // only logged, so the list still renders.
            ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getAllTechnician(),request,"technicianArrayList");
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE,"Excepiton while fetching technicians. {0}",e);
            
        }
        
        // A request attribute set by a forwarding action wins over the parameter. Any non-null
        // value is taken as the search string and switches to the search branch.
        String forwardedFrom = (String)request.getAttribute("forwardedFrom");
        if(forwardedFrom == null)
        {
            forwardedFrom = request.getParameter("forwardedFrom");
        }
        logger.log(Level.INFO,"forwardedFrom :: "+forwardedFrom);
        if(forwardedFrom != null)
        {
            CVTableModelImpl model = null;
            try
            {
	            HashMap hm = new HashMap();
	            hm.put("SearchStr", forwardedFrom);
	            // The search view gets hm as its query values, so SearchStr reaches the view's
	            // query instead of the per-view values that getSelectQuery builds.
	            viewName="SearchNWorkOrder";
	            SelectQuery sq = getSelectQuery(viewName,userID, hm);
	            model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
	            // A null ActionForward from execute makes Struts forward nowhere, so the page gets
	            // no view.
	            if(model == null)
	            {
	            	return null;
	            }
	      		logger.log(Level.INFO,"Setting viewName attribute for search in Request");
	            request.setAttribute("viewName",viewName);
	                        
	            // Paging bounds come from request attributes first, then from fromIndex/toIndex
	            // parameters. toIndex is always read from the same source as fromIndex. A
	            // fromIndex without a toIndex makes new Long throw NumberFormatException, which
	            // the catch here reports as a search failure.
	            String fromIndex = (String)request.getAttribute("FROM_INDEX");
	            String toIndex = (String)request.getAttribute("TO_INDEX");
	            if(fromIndex == null)
	            {
	                fromIndex = request.getParameter("fromIndex");
	                toIndex = request.getParameter("toIndex");
	            }
	            if(fromIndex != null)
	            {
	                model.showRange(new Long(fromIndex),new Long(toIndex));
	            }
	            else
	            {
	                // With no range given, the model shows its own current start and end index.
	                model.showRange(model.getStartIndex(),model.getEndIndex());
	            }
	       		logger.log(Level.FINE,"Setting model attribute to the request search");
	        	request.setAttribute("Model",model);
	        	woListForm.setReqOperation(null);
            }
            catch (Exception e) {
            	String message = "Problem while searching Request details.";
            	logger.log(Level.SEVERE,message,e);
                ServiceDeskUtil.addFailureMessage(request,message, true);

            }
        }
        else
        {
	        // A technician value of null, the string "null" or "0" means no assignment was chosen.
	        String techID = woListForm.getTechnician();
	        System.out.println(" techID "+techID);
	        
	        // Only the first matching operation runs, in this order: delete, close, trash/restore,
	        // assign, pick up. Each one clears its trigger field on the form.
	        if(woListForm.getDeleteRequest() != null)
	        {
	            System.out.println(" Inside DeleteRequest ....");
	            String[] checkbox = woListForm.getCheckbox();
	    		String[] temp = new String[0];
	    		// The selection is cleared on the form before the operation; the local copy is
	    		// what gets processed.
	    		woListForm.setCheckbox(temp);
	            if(checkbox != null)
	            {
	                // getCriteria runs outside the try, so a non-numeric id propagates out of
	                // execute instead of setting operationState. All checked requests are deleted
	                // by one delete call on the OR criteria.
	                Criteria criteria = getCriteria(checkbox);
	                request.setAttribute("operationName","deleteRequest");
	                try
	                {
	                    com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	                    // The operationName and operationState attributes report the outcome to
	                    // the page.
	                    request.setAttribute("operationState","success");
	                }
	                catch (Exception e) {
	                    e.printStackTrace();
	                    System.out.println("Exception while deleting Request ");
	                    request.setAttribute("operationState","failed");
	                }
	            }
	            woListForm.setDeleteRequest(null);
	        }
	        else if(woListForm.getCloseRequest() != null)
	        {
	            System.out.println(" Inside CloseRequest ....");
	            String[] checkbox = woListForm.getCheckbox();
	    		String[] temp = new String[0];
	    		woListForm.setCheckbox(temp);
	            if(checkbox != null)
	            {
	            	Long statClosed = null;
	                request.setAttribute("operationName","closeRequest");
	                
	                try
	                {
	                    // The Closed status id is fetched once. Combined with each id's criteria,
	                    // it makes an already-closed request return a data object without a
	                    // WorkOrder table, so that request is skipped.
	                    statClosed = ServiceDeskUtil.getInstance().getStatusID("Closed");
	                    // skip requests that are already closed
	                    Criteria criteria = new Criteria(new Column("WorkOrderStates","STATUSID"), statClosed, QueryConstants.NOT_EQUAL);
	                    
	                    System.out.println(" checkbox.length "+checkbox.length);
	                    // Each request is fetched, updated and notified separately. If one fails,
	                    // those handled before it stay closed, yet operationState becomes failed.
	                    for(int i=0; i< checkbox.length; i++)
	                    {
	                        System.out.println("The selected request id is "+checkbox[i]);
	                        String woID = checkbox[i];
	                        Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(woID), QueryConstants.EQUAL);
	                        c = c.and(criteria);
	                        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
	                        if(woDO.containsTable("WorkOrder"))
	                        {
	                            Row row1 = woDO.getFirstRow("WorkOrder");
	                            long createdTime = ((Long)row1.get("CREATEDTIME")).longValue();
	                            long compTime = System.currentTimeMillis();
	                            row1.set("COMPLETEDTIME",new Long(compTime));
	                            // Completion time is now. The time spent is worked out by
	                            // getTimeSpentOnReq from the creation and completion times for
	                            // this request.
	                            long timeSpentOnReq = WorkOrderUtil.getInstance().getTimeSpentOnReq(createdTime,compTime,new Long(woID));
	                            row1.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
	                            woDO.updateRow(row1);
	                            Row row2 = woDO.getFirstRow("WorkOrderStates");
	                            String statusID = row2.get("STATUSID").toString();
	                            // An on-hold request is first released with the "unhold" hold
	                            // operation, then its status is set to Closed.
	                            if(statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString()))
	                            {
	                                WorkOrderUtil.getInstance().requestHoldOperation(woDO,"unhold", request);
	                            }
	                            row2.set("STATUSID",statClosed);
	                            woDO.updateRow(row2);
	                            System.out.println(" woDO "+woDO);
	                            // One update persists both the WorkOrder row and the
	                            // WorkOrderStates row changed above.
	                            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
	                            
	                            // After the close, the requester is notified, a user survey is
	                            // sent, and a CLOSE history row is written with no owner.
	                            WorkOrderUtil.getInstance().notifyOnRequest((Long)row1.get("WORKORDERID"),(Long)row1.get("REQUESTERID"),"RequesterInfo");
	                            WorkOrderUtil.getInstance().sendUserSurvey((Long)row1.get("WORKORDERID"),(Long)row1.get("REQUESTERID"));
								createHistory(woDO,userID,"CLOSE", null);
	                        }
	                    }
	                    request.setAttribute("operationState","success");
	                }
	                catch (Exception e) {
	                    e.printStackTrace();
	                    System.out.println("Exception while close Request ");
	                    request.setAttribute("operationState","failed");
	                }
	            }
	            woListForm.setCloseRequest(null);
	        }
	        else if("trash".equals(woListForm.getReqOperation()) || "restore".equals(woListForm.getReqOperation()))
	        {
	            // the requests checked moved to the trash, or brought back from it
	            String operation = woListForm.getReqOperation();
	            String[] checkbox = woListForm.getCheckbox();
	            woListForm.setCheckbox(new String[0]);
	            request.setAttribute("operationName", operation + "Request");
	            try
	            {
	                // The loop condition covers a null selection, which still reports success
	                // without touching anything. Each id is trashed or restored on its own, so a
	                // failure stops the rest.
	                for(int i = 0; checkbox != null && i < checkbox.length; i++)
	                {
	                    if("trash".equals(operation))
	                    {
	                        WorkOrderUtil.getInstance().deleteToTrash(new Long(checkbox[i]));
	                    }
	                    else
	                    {
	                        WorkOrderUtil.getInstance().restoreWorkorder(new Long(checkbox[i]));
	                    }
	                }
	                request.setAttribute("operationState", "success");
	            }
	            catch (Exception e) {
	                logger.log(Level.SEVERE, "Exception while the " + operation + " of requests", e);
	                request.setAttribute("operationState", "failed");
	            }
	        }
	        else if(techID != null && !techID.equals("null") && !techID.equals("0"))
	        {
	            System.out.println(" Inside AssignTechnician ....");
	            // A non-numeric technician id throws here, outside any try, and propagates out of
	            // execute.
	            Long ownerID = new Long(techID); 
	            String[] checkbox = woListForm.getCheckbox();
	    		String[] temp = new String[0];
	    		woListForm.setCheckbox(temp);
	            // Resetting to "0" keeps the next submit from reassigning unless a technician is
	            // picked again.
	            woListForm.setTechnician("0");
	            setOwnerForRequest(ownerID,checkbox,request,"assignTech");
	        }
	        else if(woListForm.getPickUpRequest() != null)
	        {
	            System.out.println(" Inside PickUpRequest ....");
	            String[] checkbox = woListForm.getCheckbox();
	    		String[] temp = new String[0];
	    		woListForm.setCheckbox(temp);
	            
	            // Picking up assigns the checked requests to the current user, through the same
	            // path as assigning a technician.
	            setOwnerForRequest(userID,checkbox,request,"pickUp");
	            woListForm.setPickUpRequest(null);
	        }
	        
	        // the search view falls back to the default view of the user type
	        if(viewName != null && viewName.equalsIgnoreCase("SearchNWorkOrder"))
	        {
	        	viewName = null;
	        }
	        // Technicians default to Open_System and requesters to Open_Requester. Any other or
	        // missing userType leaves viewName null, and getSelectQuery then returns null.
	        if(viewName == null)
	        {
	            String userType = (String)request.getSession().getAttribute("userType");
	            if(userType != null && (userType.equals("Technician")))
	            {
	     
	                viewName = "Open_System";
	            }
	            if(userType != null && userType.equals("Requester"))
	            {
	     
	                viewName = "Open_Requester";
	            }
	            
	        }
	        System.out.println("viewName : "+viewName);
	        
			System.out.println("Before getting the custom view manager");
	 		
			CVTableModelImpl model = null;
			try
			{
			    // Non-search views get no caller values; getSelectQuery builds them from the view
			    // name and userID.
			    SelectQuery sq = getSelectQuery(viewName,userID, null);
			    model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
			}
			catch (Exception e) {
				String message = "Problem while fetching Request details.";
            	logger.log(Level.SEVERE,message,e);
                ServiceDeskUtil.addFailureMessage(request,message,true);
			}
	        
	        System.out.println("model :-->"+model);
	        
	        if(model == null)
	        {
	            return null;
	        }
	        
	        System.out.println("setting viewName attribute to the request");
			request.setAttribute("viewName",viewName);
	    	
	    	// Same paging rule as the search branch: attributes first, then parameters. Here a
	    	// missing toIndex with a fromIndex throws out of execute, because this code is outside
	    	// the try.
	    	String fromIndex = (String)request.getAttribute("FROM_INDEX");
			String toIndex = (String)request.getAttribute("TO_INDEX");
			if(fromIndex == null)
			{
			    fromIndex = request.getParameter("fromIndex");
			    toIndex = request.getParameter("toIndex");
			}
		    if(fromIndex != null)
		    {
		        model.showRange(new Long(fromIndex),new Long(toIndex));
		    }
		    else
		    {
		        model.showRange(model.getStartIndex(),model.getEndIndex());
		    }
			
	        System.out.println("setting model attribute to the request");
			request.setAttribute("Model",model);
	        woListForm.setReqOperation(null);

        }
	    
        // Reset on every path, including the search branch, so the technician menu on the form
        // shows no choice.
        woListForm.setTechnician("0");
	    
	    logger.log(Level.FINE,"Find forward to WOListView");
        request.setAttribute("forwardTo","/WOListView.do");
        request.setAttribute("ReqId", viewName);
        // the list's records navigator pages through NavigateByAdminRecords.do for a signed-in user (.sd without one)
        request.setAttribute("userType", request.getSession().getAttribute("userType"));
        // the list's heading: the view's name by the user who lists it
        Object viewTitle = viewName == null ? null : WorkOrderUtil.getInstance().getDefaultViews(request, "true").get(viewName);
        // When the default views hold no title for this view, the raw view name is shown.
        request.setAttribute("ViewTitle", viewTitle != null ? viewTitle : viewName);
        request.setAttribute("Req_name", ServiceDeskUtil.getInstance().getUserName(userID));
        if("Technician".equals(request.getSession().getAttribute("userType")))
        {
            // the list page's view menu: the technician's views (the requester's are the page's own),
            // those he chose on the views' manage page in his order (CustomFilter.do?action=manageViews) if he did
            TreeMap ordered = ServiceDeskUtil.getInstance().getReOrderedViewsAsTree(request, Long.valueOf(1), ServiceDeskUtil.getInstance().getDepartmentID(request));
            // An empty ordering falls back to the full map of default views.
            request.setAttribute("viewList", ordered.isEmpty() ? WorkOrderUtil.getInstance().getDefaultViews(request, "true") : ordered);
        }
        // the view menu shows the view listed
        woListForm.setViewType(viewName);
	    
        // the trash has a page of its own
        return mapping.findForward("Trashed_Requests".equals(viewName) ? "trashView" : "success");
	}
	
	/**
	 * Builds the view's query with getSelectQuery and turns it into a table model, the same two
	 * calls that execute makes inline. A null view gives getTableModel a null query.
	 */
	public CVTableModelImpl getDisplayModel(String viewName, Long userID, HashMap hash) throws Exception
	{
	    
	    SelectQuery sq = this.getSelectQuery(viewName,userID, hash);
	    return (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
	}
	
	/**
	 * Maps a view name to the parameter values its stored query needs. User and requester views
	 * get USER_ID, overdue views get TIMEFACTOR as the current time, and due-today views get the
	 * end of today plus the current time. The search view takes the caller's hash, possibly null,
	 * and other views pass an empty map.
	 */
	public SelectQuery getSelectQuery(String viewName, Long userID, HashMap hash) throws Exception
	{
	    // A null view name yields a null query instead of an exception.
	    if (viewName==null) return null;
	    ViewData viewData = null;
	    logger.log(Level.FINE,"Before getting viewData");
	    HashMap values = new HashMap();
	    logger.log(Level.FINE,"UserID : {0}",userID);
	    if(viewName.equals("Open_User"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Onhold_User"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Closed_User") || viewName.equals("All_Pending_User") || viewName.equals("All_Completed_User") || viewName.equals("MyOpen_Or_Unassigned"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Open_Requester"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Onhold_Requester"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Closed_Requester"))    
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("All_Requester") || viewName.equals("All_Pending_Requester") || viewName.equals("All_Completed_Requester"))
	    {
	        values.put("USER_ID",userID);
	    }
	    else if(viewName.equals("Overdue_System"))
	    {
	        long timeMillis = new Date().getTime();
	        values.put("TIMEFACTOR",new Long(timeMillis));
	    }
	    else if(viewName.equals("Overdue_System"))
	    {
	        long timeMillis = new Date().getTime();
	        values.put("TIMEFACTOR",new Long(timeMillis));
	    }
	    else if(viewName.equals("Overdue_System_Today"))
	    {
	        // Builds today's 23:59:59 in the default time zone. set leaves the millisecond field
	        // of the current time, so, for example, at 10:15:30.250 ENDTIME is 23:59:59.250 of the
	        // same day.
	        Calendar cal = new GregorianCalendar();
	        int day = cal.get(Calendar.DATE);
	        int month = cal.get(Calendar.MONTH);
	        int year = cal.get(Calendar.YEAR);
	        Calendar cal1 = new GregorianCalendar();
	        cal1.set(year,month,day,23,59,59);
	        Date dt1 = cal1.getTime();
	        long timeMillis = dt1.getTime();
	        // ENDTIME bounds the view to the rest of today, and CURRENTTIME marks the present
	        // moment.
	        values.put("ENDTIME",new Long(timeMillis));
	        
	        values.put("CURRENTTIME", new Long(System.currentTimeMillis()));
	    }
	    else if(viewName.equals("Overdue_User"))    
	    {
	        long timeMillis = new Date().getTime();
	        values.put("TIMEFACTOR", new Long(timeMillis));
	        values.put("USER_ID", userID);
	    }
	    else if(viewName.equals("Due_Today_User"))
	    {
	        // Same end-of-today computation as Overdue_System_Today, with USER_ID added.
	        Calendar cal = new GregorianCalendar();
	        int day = cal.get(Calendar.DATE);
	        int month = cal.get(Calendar.MONTH);
	        int year = cal.get(Calendar.YEAR);
	        Calendar cal1 = new GregorianCalendar();
	        cal1.set(year,month,day,23,59,59);
	        Date dt1 = cal1.getTime();
	        long timeMillis = dt1.getTime();
	        values.put("ENDTIME",new Long(timeMillis));
	        values.put("CURRENTTIME", new Long(System.currentTimeMillis()));
	        values.put("USER_ID", userID);
	    }
	    else if(viewName.equals("SearchNWorkOrder"))
        {
	    	// The caller's map replaces the empty one, so the search view sees exactly the keys
	    	// the caller put in, such as SearchStr.
	    	values = hash;
        }
	    SelectQuery sq = SelectQueryUtil.getInstance().getSelectQuery(viewName,values);

	    logger.log(Level.FINE,"SelectQuery framed for fetching Request view : {0} is {1}",new Object[]{viewName, sq});
	    return sq;
	}
	
	/**
	 * ORs one WORKORDERID equality per checked id; for example, {"5","9"} gives WORKORDERID = 5 OR
	 * WORKORDERID = 9. An empty array returns null, and a non-numeric id throws
	 * NumberFormatException. Both callers call it before their try blocks.
	 */
	private Criteria getCriteria(String[] checkbox)
	{
	    Criteria criteria = null;
	    for(int i=0; i< checkbox.length; i++)
	    {
	        System.out.println("The selected request id is "+checkbox[i]);
	        Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(checkbox[i]), QueryConstants.EQUAL);
	        if(criteria != null)
	        {   
	            criteria = criteria.or(c);
	        }
	        else
	        {
	            criteria = c;
	        }
	    }
	    System.out.println(" criteria "+criteria);
	    return criteria;
	}
	
	/**
	 * Sets OWNERID on every WorkOrderStates row of the checked requests, persists them in one
	 * update, records ASSIGN history, then notifies the new owner once per request. A null
	 * selection does nothing. If no WorkOrderStates rows come back, operationName is set but
	 * operationState is not.
	 */
	private void setOwnerForRequest(Long ownerID, String[] checkbox, HttpServletRequest request,String operationName)
	{
	    if(checkbox != null)
	    {
	        Criteria criteria = getCriteria(checkbox);
	        request.setAttribute("operationName",operationName);
	        
	        try
	        {
	            // One fetch returns the WorkOrder data object for all checked requests, through
	            // the OR criteria.
	            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",criteria);
	            if(woDO.containsTable("WorkOrderStates"))
	            {
	                Iterator it = woDO.getRows("WorkOrderStates");
	                while(it.hasNext())
	                {
	                    Row row = (Row)it.next();
		            	row.set("OWNERID",ownerID);
		            	woDO.updateRow(row);
	                }
	                System.out.println(" woDO "+woDO);
	                // the history needs the owners before the change, which the update forgets
	                DataObject assigned = (DataObject)woDO.clone();
	                com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
					createHistory(assigned,(Long)request.getSession().getAttribute("userID"),"ASSIGN",ownerID);
	                request.setAttribute("operationState","success");
	                
	                // The rows are still in woDO after the update, so each request id can be read
	                // here for its notification.
	                Iterator it1 = woDO.getRows("WorkOrderStates");
	                while(it1.hasNext())
	                {
	                    Row row = (Row)it1.next();
	                    Long woID = (Long)row.get("WORKORDERID");
	                    WorkOrderUtil.getInstance().notifyOnRequest(woID,ownerID,"Technician");
	                }
	            }
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            System.out.println("Exception while close Request ");
	            request.setAttribute("operationState","failed");
	        }
	    }
	}
	
	/**
	 * Writes one WorkOrderHistory row per WorkOrderStates row in woDO, all in a single add. Each
	 * history row carries the acting user, the current time and the operation.
	 */
	private void createHistory(DataObject woDO, Long userID, String operation, Long ownerID)
	{
			try
			{
				Iterator itr = woDO.getRows("WorkOrderStates");
				DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				while(itr.hasNext())
				{
					Row row = (Row)itr.next();
					Row historyRow = new Row("WorkOrderHistory");
					historyRow.set("WORKORDERID",row.get("WORKORDERID"));
					historyRow.set("OPERATIONOWNERID",userID);
					historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
					historyRow.set("OPERATION",operation);
					historyDO.addRow(historyRow);
					// For ASSIGN, a diff row records the owner change. PREV_VALUE comes from the
					// row's original OWNERID, which is why the caller passes the clone taken
					// before its update.
					if(operation.equals("ASSIGN"))
					{
						Row diffRow = new Row("WorkOrderHistoryDiff");
						// The diff row is linked to its history row through the HISTORYID value
						// the history row holds at this point.
						diffRow.set("HISTORYID",historyRow.get("HISTORYID"));
						diffRow.set("COLUMNNAME","OWNERID");
						diffRow.set("CURRENT_VALUE",ownerID);
						diffRow.set("PREV_VALUE",row.getOriginalValue("OWNERID"));
						historyDO.addRow(diffRow);
					}
					
				}
				ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
				
			}
			catch(Exception ee)
			{
				logger.log(Level.SEVERE,"Exception while creating workorder history.",ee);
			}
	}
}
