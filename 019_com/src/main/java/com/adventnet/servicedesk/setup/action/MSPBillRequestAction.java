/*
 * Marks one or more work orders as billed or unbilled. Each change also adds or removes a
 * WOJobSheetConfirmation row for the work order. Requests from a list view carry a comma-separated
 * batch of ids and return no forward. Other requests handle one work order and redirect to its
 * view page.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPBillRequestAction extends Action {

    public ActionForward execute
    (
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response
    ) throws Exception
    {
		String  isFromJobSheet = request.getParameter("isFromJobSheet");
		String isFromListView = request.getParameter("fromListView");
		String bulkOperation = request.getParameter("billAction");
		// Only the exact string "true" selects the batch path; any other value, or a missing one,
		// takes the single-order path.
		if("true".equals(isFromListView)){
			String workOrderIDS = request.getParameter("workOrderIDS");
			// Ids are split on commas without trimming, so "101, 102" fails on " 102" with
			// NumberFormatException. A missing workOrderIDS parameter fails at split.
			String[] woIds = workOrderIDS.split(",");
		        for(int i =0; i< woIds.length; i++){
				Long woId = new Long(woIds[i]);
				// billAction "1" unbills each id and "2" bills it; any other value loops over the
				// ids without changing anything.
				if("1".equals(bulkOperation)){
				   billRequest(woId,"UNBILL");
				 }else if("2".equals(bulkOperation)){
				   billRequest(woId,"BILL");
				}
			}
			// A null forward tells Struts that this action has produced the response itself.
			return null;
		}else{

        // A missing or non-numeric workOrderID makes Long.valueOf throw before any billing change.
        Long woId = Long.valueOf(request.getParameter("workOrderID"));
        String mode = request.getParameter("operation"); //BILL or UNBILL
		// billRequest treats every mode other than "BILL", including null, as an unbill.
		billRequest(woId,mode);
		 String path = "/WorkOrder.do?woMode=viewWO&woID="+woId;
		return new ActionForward(path,true);
		}
    }
	public void billRequest(Long woId,String mode ) throws Exception{
        // Billing marks the work order through MSPBillingUtil and then inserts a
        // WOJobSheetConfirmation row holding its id.
        if("BILL".equals(mode)){
            MSPBillingUtil.getInstance().markRequestAsBilled(woId);
	    DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
	    Row jobsheetToWOrow = new Row("WOJobSheetConfirmation");
	    jobsheetToWOrow.set("WORKORDERID",woId);
	    dobj.addRow(jobsheetToWOrow);
	    ResourcesUtil.getInstance().add(dobj);
        }else{//un bill
            // Unbilling reverses both steps: it clears the billed mark and deletes every
            // WOJobSheetConfirmation row for this work order id.
            MSPBillingUtil.getInstance().markRequestAsUnBilled(woId);
	    Criteria crit = new Criteria(new Column("WOJobSheetConfirmation", "WORKORDERID"), woId, QueryConstants.EQUAL);
	    DataAccessUtil.getInstance().delete(crit);
        }	
	}

}
