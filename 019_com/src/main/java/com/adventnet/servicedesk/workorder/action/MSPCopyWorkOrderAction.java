/*
 * Copies a work order through the base action, then flags the copy as non-billable by adding a
 * NonBillableRequests row keyed by its WORKORDERID. It also adds the account mapping taken from
 * the source object.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;

import javax.servlet.http.HttpServletRequest;

public class MSPCopyWorkOrderAction extends CopyWorkOrderAction
{
	protected  DataObject  handleWOFieldValues(DataObject woDO, Long slaID, HttpServletRequest request, Long siteId, boolean isServiceTemplate, Long mainTechID, String workOrderID, Long reqID, Long createdTime) throws Exception{
		DataObject woDONew = super.handleWOFieldValues(woDO,slaID,request,siteId, isServiceTemplate,mainTechID,workOrderID,reqID,createdTime);
		
		 Row nonBillRow = new Row("NonBillableRequests");
		 Object woID = woDONew.getFirstValue("WorkOrder" , "WORKORDERID");
		 nonBillRow.set("REQUESTID",woID);
		 woDONew.addRow(nonBillRow);
		// The account mapping receives both the source object and the new one.
		woDONew =  MSPWorkOrderUtil.getInstance().addWorkOrderAccountMapping(woDO, woDONew);
		
		return woDONew ;
	}

}
