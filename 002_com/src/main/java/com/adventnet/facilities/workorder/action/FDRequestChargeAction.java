/*
 * Handles one request charge (a time and cost entry on a work order), chosen by the rcMode
 * parameter: new_cost adds, edit_cost updates, delete_cost removes, and any other or absent mode
 * loads the entry for display. A cancel button value short-circuits everything with a redirect to
 * the work log. For mobile clients adding a cost, the executed date is built from day and month
 * fields, and hours, minutes and cost are checked before any permission test or write. Failed
 * writes become request messages rather than exceptions, and setData prepares the attributes the
 * charge page reads.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.workorder.form.FDRequestChargeForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FDRequestChargeAction extends Action
{
	private static Logger logger=Logger.getLogger(FDRequestChargeAction.class.getName());
	
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		
		FDRequestChargeForm f = (FDRequestChargeForm)form;
		SDResourceBundle bnd = new SDResourceBundle(req);
		
		String cancelWorkLog = f.getCancelWorkLog();
		String workOrderId = f.getWorkOrderID();
		
		String path = null;
		ActionForward af=null;
		
		//Check for "Cancel" operation...
		System.out.println("cancelWorkLog = " + cancelWorkLog);
		// The submitted button text is compared with the localized cancel label, so the match
		// depends on the bundle chosen for this request.
		if(cancelWorkLog!=null && cancelWorkLog.equals(bnd.getString("sdp.common.cancel")))
		{
			path = "/WorkOrder.do?woID="+ workOrderId +"&mode=viewWorkLog";
			af = new ActionForward(path, true);
			System.out.println("af = " + af);
			// Clears the cancel value on the form so that a reused form instance is not treated as
			// cancelled again.
			f.setCancelWorkLog(null);
			return af;
		}
		
		String mode = req.getParameter("rcMode");
		
		//validation of the input values for the work hours, minutes, cost and execution time.
		String from = req.getParameter("from");
		System.out.println("from = " + from);
		// Only mobile clients adding a cost pass through this block; all other requests go
		// straight to the permission check.
		if(from != null && "mobileClient".equals(from) && mode!=null && "new_cost".equals(mode))
		{
			String execDay = f.getExecutedDay();
			String execMonth = f.getExecutedMonth();

			// The executed date keeps the current year and current time of day; only the month and
			// day are replaced.
			Date dt = new Date();
			// The day is set to 1 before the month so the month change cannot roll over. On the
			// 31st, moving straight to April (30 days) would give 1 May, while day 1 keeps it in
			// April before the real day is applied.
			dt.setDate(1);
			// A missing or non-numeric month or day throws NumberFormatException here, which is
			// not caught and leaves execute.
			dt.setMonth(Integer.parseInt(execMonth) - 1);
			dt.setDate( Integer.parseInt(execDay));

			f.setExecutedTime(new Long(dt.getTime()).toString());
			String workHrs = f.getWorkHours();
			String workMin = f.getWorkMinutes();
			String workCost = f.getCost();
			// Hours, minutes and cost are checked in that order, and the first one that fails
			// decides the errorStr on the redirect back to the charge form; a null field is
			// skipped.
			if(workHrs!=null)
			{
				workHrs = workHrs.trim();
				try
				{
					// Only that the trimmed text parses as an int is tested; the parsed value is
					// discarded.
					Integer.parseInt(workHrs);
				}
				catch(Exception ex)
				{
					path = "/RequestCharges.do?workOrderID="+ workOrderId +"&errorStr=hours";
					af = new ActionForward(path, true);
					return af;
				}
			}
			if(workMin!=null)
			{
				workMin = workMin.trim();
				try
				{
					new Long(workMin).longValue();
				}
				catch(Exception ex)
				{
					path = "/RequestCharges.do?workOrderID="+ workOrderId +"&errorStr=minutes";
					af = new ActionForward(path, true);
					return af;
				}
			}
			if(workCost!=null)
			{
				workCost = workCost.trim();
				try
				{
					Double tempWorkCost = new Double(workCost);
					//A cost of "NaN" is rejected here; non-numeric input
					//throws NumberFormatException
					if(tempWorkCost.isNaN())
					{
						path = "/RequestCharges.do?workOrderID="+ workOrderId +"&errorStr=cost";
						af = new ActionForward(path, true);
						return af;
					}
				}
				catch(NumberFormatException nfe)
				{
						path = "/RequestCharges.do?workOrderID="+ workOrderId +"&errorStr=cost";
						af = new ActionForward(path, true);
						return af;					
				}
			}
		}
		// Every non-null mode other than edit_cost and delete_cost needs ModifyRequests, including
		// new_cost and display modes. Edit and delete are authorized per entry further down, and a
		// null mode skips this check.
		if(mode != null && (!mode.equals("delete_cost") && !mode.equals("edit_cost")) && (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(req,"ModifyRequests"))) 
	    {
	       return map.findForward("AuthError");
	    }
		if("new_cost".equals(mode))
		{
			try
			{
				// On failure the error is logged and reported through the request, and flow
				// continues to the normal forward so the page can show the message.
				FDWorkOrderUtil.getInstance().addRequestCharges(req,f);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				req.setAttribute("operationFaild",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.worklog.add.error"));
				logger.log(Level.SEVERE, "problem in adding new request cost entry", e);
				HdServiceDeskUtil.addFailureMessage(req,
						ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}
		}
		else if("edit_cost".equals(mode))
		{
			// Expects the session to hold the user id as a Long; it is compared as text with the
			// entry's OWNERID, e.g. "42" against "42".
			String loginUser = ((Long)req.getSession().getAttribute("userID")).toString();
			String createdBy = String.valueOf(ResourcesUtil.getInstance().getPersistenceRemote().get("RequestCharges",new Criteria(Column.getColumn("RequestCharges","REQUESTCHARGEID"),new Long(f.getRequestCostID()),QueryConstants.EQUAL)).getFirstValue("RequestCharges","OWNERID"));
			// Editing is allowed for the entry's owner, or for any user holding
			// DeletingOthersTimeEntry.
			if(!loginUser.equalsIgnoreCase(createdBy) && !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(req,"DeletingOthersTimeEntry")) 
		    {
		       return map.findForward("AuthError");
		    }			
			try
			{
				FDWorkOrderUtil.getInstance().updateRequestCharges(req,f);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				req.setAttribute("operationFaild",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.worklog.update.error"));
				logger.log(Level.SEVERE, "problem in updating request charge entry", e);
				HdServiceDeskUtil.addFailureMessage(req,
						ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}
		}
		else if("delete_cost".equals(mode))
		{
			String loginUser = ((Long)req.getSession().getAttribute("userID")).toString();
			// Deleting follows the same owner-or-permission rule as editing.
			String createdUser = String.valueOf(ResourcesUtil.getInstance().getPersistenceRemote().get("RequestCharges",new Criteria(Column.getColumn("RequestCharges","REQUESTCHARGEID"),new Long(f.getRequestCostID()),QueryConstants.EQUAL)).getFirstValue("RequestCharges","OWNERID"));
			if(!loginUser.equalsIgnoreCase(createdUser) && !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(req,"DeletingOthersTimeEntry")) 
		    {
		       return map.findForward("AuthError");
		    }			
			try
			{
				Column col=Column.getColumn("RequestCharges","REQUESTCHARGEID");
				Criteria crt=new Criteria(col,new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				// Removes the rows whose REQUESTCHARGEID equals the form's id.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				req.setAttribute("operationFaild",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.worklog.delete.error"));
				logger.log(Level.SEVERE, "problem in deleting request charge entry", e);
				HdServiceDeskUtil.addFailureMessage(req,
						ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}

			// Delete returns here, so it never takes the mobile redirect below.
			return map.findForward("showWOListPage");
		}

		else
		{
			// On the display path, form values are copied to the request, then the stored
			// description replaces the form's when the entry exists.
			setData(f,req);
			Column col=Column.getColumn("RequestCharges","REQUESTCHARGEID");
			Criteria crt=new Criteria(col,new Long(f.getRequestCostID()),QueryConstants.EQUAL);

			DataObject daob= ResourcesUtil.getInstance().getPersistenceRemote().get("RequestCharges",crt);

			// When no entry matches the id, the DataObject lacks the table and an empty
			// description is shown.
			if(daob.containsTable("RequestCharges"))
			{
				req.setAttribute("description",daob.getFirstValue("RequestCharges","DESCRIPTION"));
			}
			else
			{
				req.setAttribute("description","");
			}
		}
		
		// After add, edit or display, mobile clients go back to the work log instead of the charge
		// page.
		if(from != null && "mobileClient".equals(from))
		{
			path = "/WorkOrder.do?woID="+ workOrderId +"&mode=viewWorkLog";
			af = new ActionForward(path, true);
			System.out.println("af = " + af);
			return af;
		}

		return map.findForward("showRequestCostPage");
	}
	
	/**
	 * Converts hours and minutes to milliseconds, treating null as zero: 1 h 30 min gives 90
	 * minutes, then 90 × 60 × 1000 = 5,400,000.
	 */
	private Long getMilliSeconds(Long hrs, Long mins)
	{
		long tmins = 0;
		if(hrs != null)
			tmins = hrs.longValue() * 60;
		if(mins != null)
			tmins += mins.longValue();
		return new Long(tmins*60*1000);
	}
		
	/**
	 * Publishes the form's fields as request attributes for the charge page and fills defaults for
	 * created time, executed time and creator.
	 */
	private void setData(FDRequestChargeForm f,HttpServletRequest req)
	{
	
		req.setAttribute("requestCostID",f.getRequestCostID());
		req.setAttribute("workOrderID",f.getWorkOrderID());
		req.setAttribute("technicianID",f.getTechnicianID());
		req.setAttribute("requestCostID",f.getRequestCostID());
		req.setAttribute("description",f.getDescription());
		req.setAttribute("technicianName",f.getTechnicianName());
		req.setAttribute("workHours",f.getWorkHours());
		req.setAttribute("workMinutes",f.getWorkMinutes());
		req.setAttribute("cost",f.getCost());
		req.setAttribute("costperhour",f.getCostperhour());
		req.setAttribute("title",f.getTitle());
		

		// A created time of "0" is replaced with the current time in milliseconds.
		if("0".equals(f.getCreatedTime()))
		{
			Date dt = Calendar.getInstance(Locale.US).getTime();
			f.setCreatedTime(String.valueOf(dt.getTime()));
		}		
		// The created time must be a numeric millisecond string; a non-numeric value throws here,
		// outside the try below, and propagates out of execute.
		req.setAttribute("createdTime",new Date(new Long(f.getCreatedTime()).longValue()));
		// An empty or "-1" executed time defaults to the current time.
		if("".equals(f.getExecutedTime()) ||"-1".equals(f.getExecutedTime()))
		{
			f.setExecutedTime(String.valueOf(System.currentTimeMillis()));
		}
		else
		{
			f.setExecutedTime(f.getExecutedTime());
		}
		try
		{
			// A null or "-1" creator defaults to the logged-in user before the name lookup.
			if(f.getCreatedBy()==null || f.getCreatedBy().equals("-1"))
			{
				f.setCreatedBy(HdServiceDeskUtil.getInstance().getUserId().toString());
			}
			
			String userName=HdServiceDeskUtil.getInstance().getUserName(new Long(f.getCreatedBy()));
			req.setAttribute("createdBy",userName);
			req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.requests"));
			// The technician table is exposed to the page as the techniciansName list, while
			// techniciansCost is always an empty table.
			Hashtable tech_name=HdServiceDeskUtil.getInstance().getAllTechnician();
			HdServiceDeskUtil.getInstance().getAsArrayList(tech_name,req,"techniciansName");
			Hashtable tech_cost = new Hashtable();
			req.setAttribute("techniciansCost",tech_cost);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Excepiton while fetching technicians.",e);
			// The failure message is added in its own try so that an error while reporting cannot
			// escape setData.
			try
			{
				HdServiceDeskUtil.addFailureMessage(req,
						ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE,"problem in adding failure message",ex);
			}
		}
	}
}
