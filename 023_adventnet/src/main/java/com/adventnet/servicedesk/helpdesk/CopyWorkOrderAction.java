/*
 * Copies one work order a requested number of times when the copy form is submitted, and otherwise
 * just forwards to "success". It loads the source order's work order, state, custom-field and
 * attachment data once, then builds and adds a new record set for each copy. It copies attachment
 * files for each new order and logs a COPY history row for it. The outcome goes back to the page
 * through the request attributes "operationName" and "operationRes".
 */
package com.adventnet.servicedesk.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Copies a work order the requested number of times.
 */
public final class CopyWorkOrderAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
            
        CopyWorkOrderForm f = (CopyWorkOrderForm)form;

        String workOrderID = f.getWorkOrderID();  

        // Only the submit button's presence triggers copying; any other request falls through to
        // the same forward without touching storage.
        if(request.getParameter("submitCopy") != null)
        {
            String noOfCopies = f.getNoOfCopies();
            // noOfCopies must parse as an integer, and parsing happens before the try block, so a
            // non-numeric value escapes execute instead of setting "Failed". Zero or a negative
            // count skips the loop but still reports Success.
            Integer noc = new Integer(noOfCopies);
            Long slaID = null;
            Long reqID = null;
        
            try
            {
                //Get the details for the given WO (comparator 0 = equal)

                Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), new Long(workOrderID), QueryConstants.EQUAL);        

                DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);

                // Without both a WorkOrder and a WorkOrderStates row nothing is copied and no
                // result attribute is set, yet the forward is still "success".
                if((woDO.containsTable("WorkOrder")) && (woDO.containsTable("WorkOrderStates")))
                { 
                    reqID = (Long)woDO.getFirstValue("WorkOrder","REQUESTERID");
                    slaID = (Long)woDO.getFirstValue("WorkOrder","SLAID");

                    for (int i=0; i < noc.intValue(); i++) 
                    {                   
                        // Each copy takes its own creation time, so with an SLA each copy's due-by
                        // time is computed from its own start, for example three copies made a few
                        // milliseconds apart get due times a few milliseconds apart.
                        long createdTime = System.currentTimeMillis();
                        // Stays 0 when the source has no SLA, so such copies are stored with
                        // DUEBYTIME 0.
                        long dueByTime = 0;
        
                        if(slaID != null)
                            dueByTime = WorkOrderUtil.getInstance().getDueByTime(slaID, new Long(createdTime));
            
                        //Add the details for copied WO.

                        DataObject woDONew = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                        Row woRow = new Row("WorkOrder");           
                        woRow.set("REQUESTERID", reqID);
                        woRow.set("CREATEDTIME", new Long(createdTime));    
                        woRow.set("DUEBYTIME", new Long(dueByTime));
                        // Completion time and time spent start at 0, so the copy begins as new
                        // work rather than inheriting the source's progress.
                        woRow.set("COMPLETEDTIME", new Long(0));
                        woRow.set("TIMESPENTONREQ", new Long(0));
                        woRow.set("TITLE", woDO.getFirstValue("WorkOrder","TITLE")); 
                        woRow.set("DESCRIPTION", woDO.getFirstValue("WorkOrder","DESCRIPTION"));
                        woRow.set("MODEID",woDO.getFirstValue("WorkOrder","MODEID"));
                        woRow.set("SLAID", slaID);   
                        woRow.set("WORKSTATIONID", woDO.getFirstValue("WorkOrder","WORKSTATIONID"));
                        woRow.set("DEPTID", woDO.getFirstValue("WorkOrder","DEPTID"));

                        woDONew.addRow(woRow);
                        Row thdRow = new Row("WorkOrder_Threaded"); // the copy heads its own thread, as the form's request does
                        // Both columns take the WORKORDERID the new WorkOrder row holds, so the
                        // thread row points at the copy itself and not at the source.
                        thdRow.set("THD_WOID", woRow.get("WORKORDERID"));
                        thdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        woDONew.addRow(thdRow);

                        //Add the details for copied WO status.

                        Row wosRow = woDO.getFirstRow("WorkOrderStates");
                        // The source's state row is re-pointed at the copy with the overdue,
                        // escalated and read flags cleared; its other state columns carry over
                        // from the source.
                        wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        wosRow.set("ISOVERDUE",new Boolean(false));
                        wosRow.set("ISESCALATED",new Boolean(false));
                        wosRow.set("ISREAD", new Boolean(false));

                        woDONew.addRow(wosRow);

                        //Add the details for copied WO udf fields.

                        if(woDO.containsTable("WorkOrder_Fields"))
                        {
                            // Custom-field values are copied only when the source has them,
                            // re-keyed to the copy's WORKORDERID.
                            Row wofRow = woDO.getFirstRow("WorkOrder_Fields");
                            wofRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            woDONew.addRow(wofRow);
                        }

                        //List out the attachments

                        Vector attVec = new Vector();
                        // The lookup uses the source order's ID, so the copy lists the same
                        // attachment names and sizes as the source.
                        Hashtable attDetails = ServiceDeskUtil.getInstance().getAttachments("Request", new Long(workOrderID));
                        Enumeration attNames = attDetails.keys();

                        // Walks the enumeration once per table entry, so each attachment name is
                        // read exactly once.
                        for(int j=0; j < attDetails.size(); j++)
                        {
                            String attName = (String)attNames.nextElement();
                            Integer attachSize = (Integer)attDetails.get(attName);

                            Row attRow = new Row("WorkOrderAttachment");
                            attRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            attRow.set("ATTACHMENTNAME",attName);
                            attRow.set("ATTACHMENTSIZE",attachSize);
                           
                            woDONew.addRow(attRow);

                            attVec.add(attName);
                        }

                        // The returned DataObject is the stored version, which is where the copy's
                        // WORKORDERID is read from for the file copy and the history row.
                        woDONew = ResourcesUtil.getInstance().getPersistenceRemote().add(woDONew);
                        Long woIDNew = (Long)woDONew.getFirstValue("WorkOrder","WORKORDERID");

                        if(attVec.size() > 0)
                        {
                            // The file copy runs only after the rows are added, using the new ID
                            // as the target and the creation time taken for this copy.
                            ServiceDeskUtil.getInstance().copyAttachments(attVec, createdTime,"Request", woIDNew, new Long(workOrderID));
                        }

                        //Add the details for copied WO in history tab

                        Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                        Row historyRow = new Row("WorkOrderHistory");
                        historyRow.set("WORKORDERID", woIDNew);
                        historyRow.set("OPERATIONOWNERID", userID);
                        historyRow.set("OPERATION", "COPY");
                        historyRow.set("OPERATIONTIME", new Long(createdTime));

                        DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        historyDO.addRow(historyRow);
                        // Each history row is added in its own call after the copy is stored.
                        ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);                                               
                    }

                    request.setAttribute("operationName", "CopyWO");
                    request.setAttribute("operationRes", "Success");              
                }
            }
            catch(Exception e)
            {
                // Only "operationRes" is set on failure, so "operationName" stays unset; copies
                // added by earlier loop iterations were each added in separate calls before the
                // exception.
                request.setAttribute("operationRes", "Failed");
                e.printStackTrace();
                System.out.println(" Exception while trying to copy WorkOrder"+ workOrderID);
            }
        } 
        
        return mapping.findForward("success");                  
    }
}
