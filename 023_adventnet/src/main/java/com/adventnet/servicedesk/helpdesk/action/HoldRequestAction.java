/*
 * Puts a request on hold or releases it, depending on the form's mode, when the form is submitted
 * with a description. WorkOrderUtil.requestHoldOperation changes the loaded WorkOrder data. Only
 * when it reports a change is the data saved, the requester notified, and a history entry with its
 * diff rows stored. The outcome reaches the view as operationRes, and the response always
 * redirects to the success forward for the same request.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.form.HoldRequestForm;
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

public final class HoldRequestAction extends Action
{
	private StringUtil strUtil = new StringUtil();
	private static Logger logger = Logger.getLogger(HoldRequestAction.class.getName());

	public ActionForward execute(ActionMapping mapping, 
                                     ActionForm form, 
                                     HttpServletRequest request, 
                                     HttpServletResponse response) 
	{
		System.out.println(" Inside HoldRequestAction ........... ");
		HoldRequestForm f = (HoldRequestForm)form;

		// A non-null addDesc marks a submission; without it the action only redirects back.
		if (f.getAddDesc() != null)
                {
			// Cleared before the operation, so the flag does not stay set on the form after this
			// call.
			f.setAddDesc(null);
			Long woID = null;
			try 
			{
				woID = new Long(f.getWorkOrderID());
				String mode = f.getMode();
				String desc = f.getDesc();
				
				Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
				DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
				
				logger.log(Level.INFO,"Existing DO : {0}",woDO);
				
				// A false result means nothing changed: there is no update, notification or
				// history, yet operationRes is still set to Success.
				if ( (WorkOrderUtil.getInstance().requestHoldOperation(woDO,mode,request) ) == true )
				{
					// Work Order Updated. Making an History Entry.
					ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
					// Notifying Requester regarding Work Order Updation, if it happened.
					WorkOrderUtil.getInstance().notifyOnRequest(woID,( Long) woDO.getFirstValue("WorkOrder","REQUESTERID"),"RequesterUpdate");	
					
					// Work Order History
					DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    // Errors while writing history are only logged, so a saved hold or unhold is
                    // still reported as Success.
                    try
                    {
    					Row historyRow = new Row("WorkOrderHistory");
    					// The WORKORDERID which changes is set
    					historyRow.set("WORKORDERID",woID);
    					// The logged in user performing the operation
    					Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
    					historyRow.set("OPERATIONOWNERID",userID);
    					// The particular change to keep in Description
    					historyRow.set("DESCRIPTION",desc);
    					historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
    					
    					// Any mode other than hold or unhold leaves OPERATION unset on the history
    					// row.
    					if ( mode.equals("hold") )
    					{
    						historyRow.set("OPERATION", "REQHOLD");
    					}
    					else if ( mode.equals("unhold") )
    					{
    						historyRow.set("OPERATION", "REQUNHOLD");
    					}
    					
    					historyDO.addRow(historyRow);
    					
    					// getUpdatedData fills historyDO from woDO's changes. HISTORYID is then
    					// copied from the history row into both history tables, so each diff row
    					// points to this entry.
    					WorkOrderUtil.getInstance().getUpdatedData(woDO,historyDO);
    					historyDO.set("WorkOrderHistory","HISTORYID",historyRow.get("HISTORYID"));
    					historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));
    					ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
    					logger.log(Level.INFO,"History of Request is going to be logged : {0}",historyDO);
                    }
                    catch(Exception ee)
                    {
                        logger.log(Level.INFO,"Exception while creating workorder history.",ee);
                    }
				}
				request.setAttribute("operationRes", "Success");
			} 
			catch(Exception e)
			{
				// Any failure before or during the update, including a non-numeric workOrderID,
				// reports Failure; the redirect still happens.
				request.setAttribute("operationRes", "Failure");
				e.printStackTrace();
				System.out.println(" Exception while trying to hold/unhold WorkOrder "+woID);
			}
		}
	
		// The request's view reads its id from woID; the form posts it as workOrderID.
		return new ActionForward(mapping.findForward("success").getPath() + "&woID=" + f.getWorkOrderID());
	}
}
