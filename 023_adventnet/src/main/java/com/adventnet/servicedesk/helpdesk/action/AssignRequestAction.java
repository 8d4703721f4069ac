/*
 * Serves the assign-technician page for a request in two modes, chosen by the form's setOwner
 * field. On a first visit it copies woID and owner from the query string into the form. It then
 * builds the list of selectable technicians from HelpDeskCrew joined to AaaUser. On submit,
 * handleAssociateOwner writes the chosen owner into the request's WorkOrderStates row, records a
 * WorkOrderHistory entry with an OWNERID diff row, and sends notifications. Both paths forward to
 * showAssignForm.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.form.AssignRequestForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignRequestAction extends Action
{
    // Used for logging
    private Logger logger = Logger.getLogger(AssignRequestAction.class.getName());

    /**
     * Method to Assign a Request
     * @param mapping is the ActionMapping object.
     * @param form is the ActionForm object that has AssignRequestForm.
     * @param request is the HttpServletRequest object.
     * @param response is the HttpServletResponse object.
     */
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form, 
                                 HttpServletRequest request, 
                                 HttpServletResponse response)
    {
        logger.log(Level.INFO, "Form passed is {0}",form);
        request.setAttribute("tabName","Requests");
    
        // Form used for assigning a request
        AssignRequestForm f = (AssignRequestForm) form;

        // Variable used in case the form being used is submitted
        if( f.getSetOwner() != null )
        {
            try
            {
                // Any failure here, including a non-numeric woID or owner, is rethrown as a
                // RuntimeException, so the page is not shown on error.
                handleAssociateOwner(f,request);
                // Removed so the view rendered after a submit carries no technician list.
                request.removeAttribute("userArrayList");
                return mapping.findForward("showAssignForm");
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        
        String woIdParam = request.getParameter("woID");
        // Form values are overwritten only when the query string supplies them, so values already
        // on the form survive a request without these parameters.
        if ( woIdParam != null )
        {
            f.setWoID(woIdParam);
        }
        String ownerParam = request.getParameter("owner");
        if ( ownerParam != null )
        {
            f.setOwner( ownerParam );
        }
        String tableName = "HelpDeskCrew";
        try
        {
            // Selects each technician's USER_ID and FIRST_NAME by joining
            // HelpDeskCrew.TECHNICIANID to AaaUser.USER_ID.
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column("AaaUser","USER_ID"));
	    sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
            
            String[] baseColumns = {"TECHNICIANID"};
            String[] derivedColumns = {"USER_ID"};
            Join j1 = new Join(tableName,"AaaUser",baseColumns,derivedColumns,2);
            sq.addJoin(j1);
    	
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    logger.log(Level.INFO,"Technician entries obtained from HelpDeskCrew table : {0}",dObject);
            
            Iterator iterator = dObject.getRows("AaaUser");
            ArrayList arrayList = new ArrayList();
            // Each AaaUser row becomes one name/id option, with USER_ID turned into a string; for
            // example, 42L becomes "42".
            while ( iterator.hasNext() )
            {
                Row row  = (Row) iterator.next();
                String firstName = (String) row.get("FIRST_NAME");
                Long userId = (Long) row.get("USER_ID");
                CommonListForm userListForm = new CommonListForm();
                userListForm.setName(firstName);
                userListForm.setId(userId.toString());
                arrayList.add(userListForm);
            }
            // The NONE entry is always appended last with id "0", which handleAssociateOwner
            // treats as clearing the owner.
            CommonListForm userListForm = new CommonListForm();
            userListForm.setName("NONE");
            userListForm.setId("0");
            arrayList.add(userListForm);
            request.setAttribute("userArrayList",arrayList);
        }
        catch(Exception e)
        {

            // A failed lookup is only printed; the form is still shown, but without userArrayList.
            e.printStackTrace();
        }
    	
    	return mapping.findForward("showAssignForm");
    }

    /**
     * Applies the owner chosen on the form to the work order named by the form's woID. It returns
     * quietly and writes nothing when no WorkOrder matches, when the owner is null, or when the
     * owner equals the current OWNERID. Otherwise it updates OWNERID, ASSIGNEDTIME and ISREAD,
     * saves the work order, stores one history row plus one OWNERID diff row, and notifies the new
     * technician and then the requester.
     */
    private void handleAssociateOwner(AssignRequestForm form,HttpServletRequest request)
                                                                                    throws Exception
    {
        logger.log(Level.INFO,"Handle Associate Owner called :");
    	
        String woId = form.getWoID();
	String tableName = "WorkOrderStates";
	// Loads the WorkOrder personality for this id; its WorkOrderStates row is read below.
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(woId),0));	
	// One timestamp is shared by ASSIGNEDTIME and the history OPERATIONTIME, so the two match.
	Long currentTime = new Long(System.currentTimeMillis());
	if ( dObject.isEmpty() )
	{
 		return;
	}	
	
	Row row = dObject.getFirstRow(tableName);
	Long oldId = (Long) row.get("OWNERID");

        String userId = form.getOwner();

        if (userId == null)
        {
            return;
        }
	
        Long currentId = new Long(userId);
	
	// Reassigning to the current owner does nothing: there is no update, no history entry and no
	// notification.
	if( oldId != null && oldId.longValue() == currentId.longValue() )
	{
		return;
	}
	
        // "0" is the NONE option, so OWNERID is cleared to null rather than stored as 0.
        if ( userId != null && userId.equals("0")) 
        {
            row.set("OWNERID",null);
        }
        else
        {
            row.set("OWNERID",new Long(userId));
        }
	
	row.set("ASSIGNEDTIME",currentTime);
        
        // check and set read status based on assigner and assignee - Begin
        HttpSession session = request.getSession();
        // ISREAD is true only when the logged-in user assigns the request to themselves. For
        // example, user 7 choosing owner "7" gives true, while choosing "9" gives false.
        Long loggedUserID = (Long) session.getAttribute("userID");
        
        if(loggedUserID.equals(new Long(userId)))
        {
            row.set("ISREAD", new Boolean(true));
        }
        else
        {
            row.set("ISREAD", new Boolean(false));
        }
        // check and set read status based on assigner and assignee - End
	
	dObject.updateRow(row);
        // workorder history - Details in WorkOrderHistory table needs to be filled
	DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // The history row records who made the assignment and when, with OPERATION set to ASSIGN.
        Row historyRow = new Row("WorkOrderHistory");
        historyRow.set("WORKORDERID",new Long(woId));
        historyRow.set("OPERATIONOWNERID",loggedUserID);
        historyRow.set("OPERATION","ASSIGN");
        historyRow.set("OPERATIONTIME",currentTime);
        historyDO.addRow(historyRow);
            
        // WorkOrderHistoryDiff Table to be filled
        Row diffRow = new Row("WorkOrderHistoryDiff");

        // adding the details to the historyRow
        diffRow.set("HISTORYID",historyRow.get("HISTORYID"));

        // adding the details of the changed columns
        diffRow.set("COLUMNNAME","OWNERID");

        // For the NONE choice, CURRENT_VALUE is stored as 0 even though OWNERID itself became
        // null.
        if(form.getOwner() != null)
            diffRow.set("CURRENT_VALUE",new Long(form.getOwner()));
        // PREV_VALUE is taken from the row's original OWNERID value, read after the set above.
        diffRow.set("PREV_VALUE",row.getOriginalValue("OWNERID"));
        historyDO.addRow(diffRow);	
	
	// The work order change is saved before the history is added, so history is written only if
	// this update succeeds.
	ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
	// notifying the new technician about having been assigned for the request
        Long techID = new Long(userId);
        if ((oldId == null) || ( ! (oldId.equals(techID))))
        {
            // Clearing the owner with "0" sends no technician notification.
            if ( ! (userId.equals("0")))
            {
                WorkOrderUtil.getInstance().notifyOnRequest( (Long) row.get("WORKORDERID"),new Long(userId),
                                                                                        "Technician");
            }
        }

        // done to log the history in the database
	ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

        // notifying the requester regarding this assigning
	WorkOrderUtil.getInstance().notifyOnRequest(new Long(woId), (Long) dObject.getFirstValue
                                                                ("WorkOrder", "REQUESTERID"),
                                                                "RequesterUpdate");
    }
}
