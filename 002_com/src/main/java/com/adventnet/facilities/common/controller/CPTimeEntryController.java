/*
 * Adds, edits and deletes the time-entry charges booked by craftspersons against a change,
 * recording each action as a history row. updateViewModel serves two modes. In Edit it loads one
 * charge and puts its fields into request attributes for the form. In Delete it saves a DELETE
 * history row and then removes the charge. processEvent saves submitted Add or Edit data together
 * with history and diff rows, then forwards to /CUDCPTimeEntry.cc. Both methods load a charge
 * through fetchDOForChargeID, which keeps one base query in the view model and reuses it on later
 * calls.
 */
package com.adventnet.facilities.common.controller;

import com.adventnet.client.components.cv.web.cvcreation.JSDOUtility;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.CVUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class CPTimeEntryController extends DefaultViewController{
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		String mode = viewCtx.getRequest().getParameter("Mode");
		String module = viewCtx.getRequest().getParameter("MODULE");
		if("Edit".equals(mode)){
			DataObject chargeDO = this.fetchDOForChargeID(viewCtx.getRequest().getParameter("CHANGE_CPCHARGEID"), viewCtx);
			Long hours = (Long)chargeDO.getFirstValue("ChangeCraftPersonCharges","HH2COMPLETEREQUEST");
			Long min = (Long)chargeDO.getFirstValue("ChangeCraftPersonCharges","MM2COMPLETEREQUEST");
			Double amount = (Double)chargeDO.getFirstValue("ChangeCraftPersonCharges","AMOUNT");
			String description = (String)chargeDO.getFirstValue("ChangeCraftPersonCharges","DESCRIPTION");
			// Null hours and minutes become empty strings so the form shows blank fields; AMOUNT
			// further down is set even when it is null.
			if(hours!= null)
				viewCtx.getRequest().setAttribute("HH2COMPLETEREQUEST",hours);
			else
				viewCtx.getRequest().setAttribute("HH2COMPLETEREQUEST","");
			
			if(min!= null)
				viewCtx.getRequest().setAttribute("MM2COMPLETEREQUEST",min);
			else
				viewCtx.getRequest().setAttribute("MM2COMPLETEREQUEST","");
			
			viewCtx.getRequest().setAttribute("AMOUNT", amount);
			if(description!=null){
				viewCtx.getRequest().setAttribute("DESCRIPTION", description);
			}
			else{
				viewCtx.getRequest().setAttribute("DESCRIPTION", "");
			}
			// The whole charge DataObject is also handed to the page as a JavaScript object named
			// ChargeDO.
			viewCtx.getRequest().setAttribute("JSDO",JSDOUtility.generateJS(chargeDO,"ChargeDO",true));
		}
		else if("Delete".equals(mode)){
			
			DataObject chargeDO = this.fetchDOForChargeID(viewCtx.getRequest().getParameter("CHANGE_CPCHARGEID"), viewCtx);
			chargeDO.getRow("ChangeCraftPersonCharges");
			
			// ID names the change the charge belongs to, so the history row is filed under that
			// change and not under the charge.
			String columnValue = viewCtx.getRequest().getParameter("ID");
			Row historyRow = ProblemAndChangeUtil.getInstance().createHistoryRow(new Long(columnValue), (Long)viewCtx.getRequest().getSession().getAttribute("userID"),"DELETE",module);
			chargeDO.addRow(historyRow);
			// The history row is saved by this update call before the charge rows are deleted by
			// the criterion below, so the DELETE record is written first.
			ResourcesUtil.getInstance().getPersistenceRemote().update(chargeDO);
			Column chargeCol   = new Column("ChangeCraftPersonCharges", "CHANGE_CPCHARGEID");
			// A missing or non-numeric CHANGE_CPCHARGEID makes new Long throw
			// NumberFormatException before anything is deleted.
			Criteria crit = new Criteria(chargeCol, new Long(viewCtx.getRequest().getParameter("CHANGE_CPCHARGEID")), QueryConstants.EQUAL);
			DataAccess.delete(crit);
		}
	}
	
	

	private DataObject fetchDOForChargeID(String chargeId, ViewContext viewCtx) throws Exception
	{        
		// the view's base query is built once and cached in the model
		SelectQuery query = (SelectQuery) viewCtx.getModel().getCompiledData("SELECTQUERY");
		// The first call reads QUERYID from the EditCraftPersonTimeEntry custom view, and later
		// calls on the same model reuse the stored query.
		if(query == null)
		{
			DataObject cvdo = CVUtil.getDOForCVName("EditCraftPersonTimeEntry");
			long queryId = (Long) cvdo.getFirstValue("CustomViewConfiguration","QUERYID");

			query = QueryUtil.getSelectQuery(queryId);
			viewCtx.getModel().addCompiledData("SELECTQUERY", query);
		}
		// Each call works on a clone, so the charge-id criterion set here never changes the cached
		// base query.
		query = (SelectQuery)query.clone();
		Column chargeCol   = new Column("ChangeCraftPersonCharges", "CHANGE_CPCHARGEID");
		Criteria crit = new Criteria(chargeCol, new Long(chargeId), QueryConstants.EQUAL);
		query.setCriteria(crit);


		return DataAccess.get(query);
	}

	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request,HttpServletResponse response, String eventType) throws Exception {
		
		String mode = request.getParameter("Mode");
		String module = request.getParameter("MODULE");
		String cpId = request.getParameter("CRAFTPERSONID");
		String desc = request.getParameter("DESCRIPTION");
		// The DATETIME stored on the charge is the save time in epoch milliseconds, not a value
		// from the form.
		Long time2CompleteRequest = new Long(System.currentTimeMillis());
		String amount = request.getParameter("AMOUNT");
		String hour = request.getParameter("HH2COMPLETEREQUEST");
		String min = request.getParameter("MM2COMPLETEREQUEST");
		String tableName = "ProblemToCharge";
		String columnName = "PROBLEMID";
		String columnValue = request.getParameter("ID");
		Long createdBy = (Long)request.getSession().getAttribute("userID");
		DataObject chargeDO = null;
		Row row1 = null;
		
		// Stays empty for Add, so the diff row records no previous value.
		String prevValue= "";
		
		if(mode.equals("Add")){
			chargeDO = new WritableDataObject();

			row1 = new Row("ChangeCraftPersonCharges");
		}
		else if(mode.equals("Edit")){
			chargeDO = this.fetchDOForChargeID(viewCtx.getRequest().getParameter("CHANGE_CPCHARGEID"), viewCtx);
			row1=chargeDO.getRow("ChangeCraftPersonCharges");

			Long hrs = (Long)row1.get("HH2COMPLETEREQUEST");

			Long mns = (Long)row1.get("MM2COMPLETEREQUEST");

			Double amnt = (Double)row1.get("AMOUNT");

			// Packs the stored values as craftsperson,hours,minutes,amount; for example
			// craftsperson 5, 2 h, 30 min and 150.0 give "5,2,30,150.0", matched by the new string
			// built from the request below.
			prevValue = row1.get("CRAFTPERSONID") + "," + hrs + "," + mns + "," + amnt;
		}
		
		// Add and Edit both overwrite every editable column from the request, so a field the form
		// leaves out is saved as null.
		row1.set("CHANGEID", new Long(columnValue));
		row1.set("CRAFTPERSONID", new Long(cpId));
		row1.set("DESCRIPTION", desc);
		row1.set("AMOUNT", amount);
		row1.set("HH2COMPLETEREQUEST", hour);
		row1.set("MM2COMPLETEREQUEST", min);
		row1.set("DATETIME", time2CompleteRequest);
		if(mode.equals("Add")){
			chargeDO.addRow(row1);
			
			Row historyRow = ProblemAndChangeUtil.getInstance().createHistoryRow(new Long(columnValue), (Long)request.getSession().getAttribute("userID"),"ADD",module);
			chargeDO.addRow(historyRow);
			
			// The diff row points at the history row through its HISTORYID, so the history row
			// must be built first; the new value is the raw request text, e.g. "5,3,0,200".
			chargeDO.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(historyRow.get("HISTORYID"), "Time Entry", prevValue, cpId+","+hour+","+min+","+amount,module));
			ResourcesUtil.getInstance().getPersistenceRemote().add(chargeDO);
			
		}
		else if(mode.equals("Edit")){
			// Edit marks the fetched row as updated and saves the whole object, history rows
			// included, in a single update call.
			chargeDO.updateRow(row1);
			Row historyRow = ProblemAndChangeUtil.getInstance().createHistoryRow(new Long(columnValue), (Long)request.getSession().getAttribute("userID"),"UPDATE",module);
			chargeDO.addRow(historyRow);
			chargeDO.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(historyRow.get("HISTORYID"), "Time Entry", prevValue, cpId+","+hour+","+min+","+amount,module));
			ResourcesUtil.getInstance().getPersistenceRemote().update(chargeDO);
		}

        return new ActionForward("/CUDCPTimeEntry.cc");
	}
	

}
