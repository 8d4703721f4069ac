/*
 * Marks a work order as billable or non-billable from a Struts request. execute looks up the
 * service plan type for the work order, stores it on the form and runs billingAction only when the
 * form reports an add-button value. Otherwise it passes the plan type to the page as the
 * "planType" attribute. billingAction blocks a "Charge Per Incident" order that is already billed
 * or confirmed by job sheet, then dispatches on the operation code. It reports the outcome in the
 * "operationRes" request attribute, and both paths forward to "success".
 */
package com.adventnet.mspdesk.workorder.action;

import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.workorder.form.MarkRequestForBillingForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MarkRequestForBillingAction extends Action
{
	private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MarkRequestForBillingAction");
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		MarkRequestForBillingForm f = (MarkRequestForBillingForm) form;
		String planType = "";
		// The workOrderID parameter must be numeric: new Long throws NumberFormatException on null
		// or non-numeric text, and execute has no catch, so the exception leaves the action.
		planType = MSPBillingUtil.getInstance().getServicePlanDetails(new Long(request.getParameter("workOrderID"))).getPlanType();
		// The plan type must be on the form before getAddButton is called, because that getter
		// returns "true" for "Fixed Charge" plans even when no button value was submitted.
		f.setPlanType(planType);
		if (f.getAddButton() != null)
		{
			billingAction(f,request);
		    // Clears the stored button value once the operation has run; for a "Fixed Charge" plan
		    // the getter still returns "true".
		    f.setAddButton(null);
		}
		else
		{
			request.setAttribute("planType",planType);
		}
	    return mapping.findForward("success");
	}
	
	public void billingAction(MarkRequestForBillingForm f, HttpServletRequest request)
	{
		Long woID = null;
		try
		{
			woID = new Long(f.getWorkOrderID());
			f.getPlanType();
			// Example: a "Charge Per Incident" order already billed throws here and ends as
			// "Failure"; under any other plan type these two lookups are skipped.
			if("Charge Per Incident".equals(f.getPlanType()) && (MSPBillingUtil.getInstance().isWorkOrderBilled(woID) || JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(woID))){
				throw new Exception("This Request cannot be marked as Billable/NonBillable as it has been billed or confirmed by job sheet");
			}
			String operation = f.getOperation();
			Long userId = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
			// The operation is compared case-insensitively, so "reqbill" also matches; a null
			// operation throws NullPointerException, which the catch below turns into "Failure".
			if (operation.equalsIgnoreCase("REQBILL"))
			{
				MSPBillingUtil.getInstance().billRequest(f,userId);
			}
			else if (operation.equalsIgnoreCase("REQNONBILL"))
			{
				MSPBillingUtil.getInstance().unbillRequest(f,userId);
			}
			else
			{
				throw new Exception("unsupported operation");
			}
			request.setAttribute("operationRes","Success");
	    }
		catch (Exception e)
		{
			// Every exception, including the guard and the unsupported-operation case, is reduced
			// to "Failure" and logged at INFO, not rethrown, so execute still forwards to
			// "success".
			request.setAttribute("operationRes","Failure");
			logger.log(Level.INFO,"Exception while trying to Mark Request as Billable/NonBillable for WorkOrder "+woID,e);
		}
	}
}
