/*
 * Closes a request. It loads the WorkOrder row joined with its WorkOrderStates row and releases
 * the request from hold if needed. It then sets the status to the id of the StatusDefinition row
 * named Closed, stamps COMPLETEDTIME and TIMESPENTONREQ, and saves both rows in one update.
 * Afterwards it notifies the requester, sends the user survey and stores a CLOSE history entry. A
 * missing or already closed request simply returns to the list view; any other failure becomes a
 * RuntimeException.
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
import com.adventnet.servicedesk.helpdesk.form.GenericForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class used for Completing the Requests.
 */
public class CompleteRequestAction extends Action
{
    // Used for logging
    private Logger logger = Logger.getLogger(CompleteRequestAction.class.getName());

    public ActionForward execute(   ActionMapping mapping, 
                                    ActionForm form, 
                                    HttpServletRequest request, 
                                    HttpServletResponse response )
    {
        logger.log(Level.INFO,"Form passed is {0}",form);
        request.setAttribute("tabName","Requests");
    
        // Form used for completing a request
        GenericForm f = (GenericForm)form;
        
        // Getting the Request Id of the request to be completed. 
        String reqId = request.getParameter("woID");
        // woID is parsed outside the try block, so a missing or non-numeric parameter throws
        // NumberFormatException straight out of execute.
        Long woId = new Long(reqId);

        // A single timestamp is used for COMPLETEDTIME, the time-spent calculation and the history
        // OPERATIONTIME.
        Long currentTime = new Long(System.currentTimeMillis());

        String tableName = "WorkOrder";
        String idColumn = "WORKORDERID";
        String wosTableName = "WorkOrderStates";

        try
        {
            // All columns of both tables are selected, so the returned DataObject holds both the
            // WorkOrder row and its WorkOrderStates row for editing.
            SelectQuery sqImpl = new SelectQueryImpl (new Table( tableName ));
            sqImpl.addSelectColumn(new Column(tableName,"*"));
            sqImpl.addSelectColumn(new Column(wosTableName,"*"));

            Criteria c = new Criteria(new Column(tableName,idColumn),woId,0);
            sqImpl.setCriteria(c);

            String[] baseColumns = {idColumn};
            Join j = new Join(tableName,wosTableName,baseColumns,baseColumns,2);
            sqImpl.addJoin(j);

            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get( sqImpl );
            logger.log(Level.INFO,"Data obtained for the Request Id {0} is : {1}",new Object[]{woId,woDO});

            // When no request matches, nothing is changed and the list view is shown.
            if( woDO.isEmpty() )
            {
                return mapping.findForward("showlistview");
            }

            // A request on hold is released from hold before it is closed
            Row wosRow = woDO.getFirstRow(wosTableName);
            String statusID = ((Integer)wosRow.get("STATUSID")).toString();
            // Status ids are compared as strings: the Integer STATUSID is matched against the
            // string form of the Onhold id.
            if(statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString()))
            {
                // The unhold runs on the same woDO, so any changes it makes are saved by the
                // single update below together with the close.
                WorkOrderUtil.getInstance().requestHoldOperation(woDO,"unhold",request);
            }
	
            String statusTableName = "StatusDefinition";
            c = new Criteria(new Column(statusTableName,"STATUSNAME"),"Closed",2);
            DataObject statusDO = ResourcesUtil.getInstance().getPersistenceRemote().get(statusTableName,c);
            if ( statusDO.isEmpty() )
            {
                // Status Closed should be present in Database but not present
            }
            // The Closed status id is looked up by name on every call rather than fixed in code.
            Row statusRow = statusDO.getFirstRow(statusTableName);
            Integer closedId = (Integer)statusRow.get("STATUSID");

            // If Status is already Closed then return to the List View Page
            if( ((Integer)wosRow.get("STATUSID")).intValue() == closedId.intValue() )
            {
                return mapping.findForward("showlistview");
            }

            // Setting the Status Id of the WorkOrderStates Table to the Status String - Closed
            wosRow.set("STATUSID", closedId );

            Row woRow = woDO.getFirstRow(tableName);
            woRow.set("COMPLETEDTIME",currentTime);
            long createdTime = (Long)woRow.get("CREATEDTIME");       
            // WorkOrderUtil computes the time spent from the creation time, the current time and
            // the request id; the result is stored as TIMESPENTONREQ.
            long timeSpentOnReq = WorkOrderUtil.getInstance().getTimeSpentOnReq
                                                                    (createdTime, currentTime,
                                                                                new Long(woId.longValue()));
            woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));

            // Both rows are marked as updated and then saved by one update call.
            woDO.updateRow( wosRow );
            woDO.updateRow( woRow );

            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);

            // Notifying the User
            Long woID = (Long)woRow.get("WORKORDERID");
            Long reqID = (Long)woRow.get("REQUESTERID");
            WorkOrderUtil.getInstance().notifyOnRequest(woID,reqID,"RequesterInfo");
            WorkOrderUtil.getInstance().sendUserSurvey(woID,reqID);

            // History Entry for Completing the Request
            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            Row historyRow = new Row("WorkOrderHistory");
            historyRow.set("WORKORDERID",woId);
            // OPERATIONOWNERID is whatever value the session holds under userID.
            historyRow.set("OPERATIONOWNERID",request.getSession().getAttribute("userID"));
            historyRow.set("OPERATION","CLOSE");
            historyRow.set("OPERATIONTIME",currentTime);
            historyDO.addRow(historyRow);

            // History is added only after the update and notifications succeed, so an exception in
            // any earlier step leaves no CLOSE entry.
            ResourcesUtil.getInstance().getPersistenceRemote().add( historyDO );

        }
        catch(Exception e)
        {
            // The request id goes into the log, and the exception is rethrown, so the caller sees
            // the failure instead of the list view.
            logger.log(Level.SEVERE,"Exception while closing the Request Id " + woId,e);
            throw new RuntimeException(e);
        }

        return mapping.findForward("showlistview");
    }
}
