/*
 * Handles a Struts request that adds, edits, deletes or picks a craft person charge on a work
 * order. execute first handles the cancel and search buttons by redirecting, then checks mobile
 * input for a new charge. After that, rcMode chooses the database work on the
 * RequestCraftPersonCharges and RCCraftPersonIDs tables. setData fills request attributes for the
 * cost page from the form and from user, craft person and technician lookups;
 * getAllTechniciansCost supplies the cost-per-hour map. Most paths end on showRequestCostPage, or
 * on a redirect to the work order's craft log when from is mobileClient.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.workorder.form.CraftPersonChargeForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class CraftPersonChargeAction extends Action {
	
	private static Logger logger = Logger.getLogger(CraftPersonChargeAction.class.getName());
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		String mode = req.getParameter("rcMode");
		String woID = req.getParameter("workOrderID");
		String from = req.getParameter("from");
		String path = null;
		ActionForward af = null;
		// Used only in the redirect URLs built when mobile input fails validation.
		String userID = HdServiceDeskUtil.getInstance().getUserId().toString();
		CraftPersonChargeForm f = (CraftPersonChargeForm) form;
		String SearchCraftperson = f.getSearchCraftPerson();
		String cancelCPWorkLog = f.getCancelCPWorkLog();
		// Cancel is recognized by comparing the submitted button label with the localized
		// sdp.common.cancel text, so it depends on the request's resource bundle. It is checked
		// before search, so cancel wins when both are set.
		if(cancelCPWorkLog != null && cancelCPWorkLog.equals(ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.common.cancel"))){
			path = "/WorkOrder.do?woID="+woID+"&mode=viewCraftWorkLog";
			af = new ActionForward(path,true); 
			f.setCancelCPWorkLog(null);
			return af;
		}
		else if(SearchCraftperson != null && !("null".equalsIgnoreCase(SearchCraftperson))&& !(SearchCraftperson.trim().equals(""))){
			path = "/SearchCraftperson.do?woID="+woID;
			af = new ActionForward(path,true); 
			return af;
		}
		// Mobile client: validate the entered values before adding a new cost
		if (from != null && "mobileClient".equals(from) && mode != null && "new_cost".equals(mode)) {
			String cpid = f.getCraftPersonID();
			// A craft person must be chosen: an id that is empty, "null" or "-1" redirects with
			// emptyStr=cperson.
			if(cpid != null && !("null".equals(cpid.trim())) && !("".equals(cpid.trim())) && !("-1".equals(cpid.trim()))){
				String workHrs = f.getWorkHours().toString();
				String workMin = f.getWorkMinutes().toString();
				String workCost = f.getCost().toString();
				// Each field is parsed only to test it, and the first failure redirects with
				// emptyStr naming that field. For example, hours "1.5" fail Integer.parseInt and
				// give emptyStr=hours.
				if (workHrs !=null) {
					workHrs = workHrs.trim();
					try {
						Integer.parseInt(workHrs);
					}
					catch(Exception ex) {
						path = "/CraftPersonCharges.do?workOrderID="+woID+"&emptyStr=hours&userId="+userID; 
						af = new ActionForward(path,true);
						return af;
					}
				}
				if(workMin != null) {
					workMin = workMin.trim();
					try {
						new Long(workMin).longValue();
					} catch(Exception ex) {
						path = "/CraftPersonCharges.do?workOrderID="+woID+"&emptyStr=minutes&userId="+userID; 
						af = new ActionForward(path,true);
						return af;
					}
                }
				if(workCost != null) {
					workCost = workCost.trim();
					try {
						Double tempWorkCost = new Double(workCost);
						// Double accepts the text "NaN", so NaN is rejected here separately; text
						// such as "abc" fails parsing and takes the same cost redirect in the
						// catch.
						if(Double.isNaN(tempWorkCost)){
							path = "/CraftPersonCharges.do?workOrderID="+woID+"&emptyStr=cost&userId="+userID; 
							af = new ActionForward(path,true);
							return af;
						}
					} catch (NumberFormatException nfe) {
						path = "/CraftPersonCharges.do?workOrderID="+woID+"&emptyStr=cost&userId="+userID; 
						af = new ActionForward(path,true);
						return af;
					}
				}
			}
			else {
				path = "/CraftPersonCharges.do?workOrderID="+woID+"&emptyStr=cperson";
				af = new ActionForward(path,true);
				setData(f,req);
				return af;
			}
		}
		// Builds the charge row and its craft person link row in one DataObject and adds both in
		// one call. The link row gets its REQUESTCPCHARGEID from the charge row.
		if ("new_cost".equals(mode)) {
			try {
				// A missing userID session attribute throws here and is handled by the catch
				// below.
				String user_id = req.getSession().getAttribute("userID").toString();
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote(); 
				DataObject DO = pr.constructDataObject();
				Row row1 = new Row("RequestCraftPersonCharges");
				row1.set("WORKORDERID", new Long(f.getWorkOrderID()));
				row1.set("OWNERID", new Long(user_id));
				row1.set("DESCRIPTION", f.getDescription());
				Long hrs = new Long(f.getWorkHours());
				Long mins = new Long(f.getWorkMinutes()); 
				row1.set("MM2COMPLETEREQUEST", getMilliSeconds(hrs,mins));
				row1.set("AMOUNT", new Double(f.getCost()) );
				row1.set("DATETIME", new Long(System.currentTimeMillis()) );
				Row row2 = new Row("RCCraftPersonIDs");
				row2.set("REQUESTCPCHARGEID", row1.get("REQUESTCPCHARGEID"));
				row2.set("CRAFTPERSONID",new Long(f.getCraftPersonID()) );
				DO.addRow(row1);
				DO.addRow(row2);
				ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
				req.setAttribute("success","Success");
				setData(f,req);
		}
		catch(Exception e){
			e.printStackTrace();
			req.setAttribute("operationFaild", "Unable to add request charges");
			logger.log(Level.SEVERE,"problem in adding new request cost entry",e);
			ServiceDeskUtil.addFailureMessage(req,ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);			
		}
		}
		else if("edit_cost".equals(mode)) {
			try {
				Column col = new Column ("RequestCraftPersonCharges","REQUESTCPCHARGEID");
				Criteria crt = new Criteria(col,new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote(); 
				DataObject DO = pr.get("RequestCraftPersonCharges",crt);	
				if(!DO.isEmpty() && DO.containsTable("RequestCraftPersonCharges")){
					String user_id = req.getSession().getAttribute("userID").toString();
					Row row = DO.getFirstRow("RequestCraftPersonCharges");
					row.set("DESCRIPTION", f.getDescription());
					row.set("OWNERID", new Long(user_id));
					Long hrs = new Long(f.getWorkHours());
					Long mins = new Long(f.getWorkMinutes()); 
					row.set("MM2COMPLETEREQUEST", getMilliSeconds(hrs,mins));
					row.set("AMOUNT", new Double(f.getCost()) );
					row.set("DATETIME", new Long(System.currentTimeMillis()) );
					DO.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
					
				}
				col = new Column ("RCCraftPersonIDs","REQUESTCPCHARGEID");
				crt = new Criteria(col,new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				DO = pr.get("RCCraftPersonIDs",crt);
				if(!DO.isEmpty() && DO.containsTable("RCCraftPersonIDs")){ 
					Row row = DO.getFirstRow("RCCraftPersonIDs");
					row.set("CRAFTPERSONID", new Long(f.getCraftPersonID()));
					DO.updateRow(row);
					ResourcesUtil.getInstance().getPersistenceRemote().update(DO);
				}
				req.setAttribute("success","Success");
				setData(f,req);
		}
		catch(Exception e){
			e.printStackTrace();
			req.setAttribute("operationFaild", "Unable to update request charge");
			logger.log(Level.SEVERE,"problem in updating request charge entry",e);
			ServiceDeskUtil.addFailureMessage(req,ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);			
		}	
		}
		else if("delete_cost".equals(mode)) {
			try {
				Column col = new Column ("RequestCraftPersonCharges","REQUESTCPCHARGEID");
				Criteria crt = new Criteria(col,new Long(f.getRequestCostID()),QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crt);
		}
		catch(Exception e){
			e.printStackTrace();
			req.setAttribute("operationFaild", "Unable to delete this request charge");
			logger.log(Level.SEVERE,"problem in deleting request charge entry",e);
			ServiceDeskUtil.addFailureMessage(req,ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);			
		}
		return map.findForward("showWOListPage");	
		}
		else if(mode != null && "craftPSelected".equals(mode)) {
			String userId = req.getParameter("userId");
			String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userId));
			f.setCraftPName(userName);
			f.setCraftPersonID(userId);
			setData(f,req);
			return map.findForward("showRequestCostPage");
		}
		else {
			setData(f,req);
		}
		// Reached after new_cost, edit_cost and the default case.
		if(from != null && "mobileClient".equals(from)){
			path = "/WorkOrder.do?woID="+woID+"&mode=viewCraftWorkLog";
			af = new ActionForward(path,true);
			return af;	
		}
		else{
			return map.findForward("showRequestCostPage");
		}
	}
/**
 * Treats a null part as zero. For example, 2 hours and 30 minutes give 150 minutes, and
 * 150*60*1000 = 9,000,000 ms.
 */
private Long getMilliSeconds(Long hrs,Long mins){
	long tmins = 0;
	if (hrs !=null) {
		tmins = hrs.longValue()*60;
	}
	if(mins != null) {
      tmins += mins.longValue();
   }
	return new Long(tmins*60*1000);
}

/**
 * Copies form values into request attributes and adds name and cost lookups for the cost page. The
 * createdTime handling runs outside the try block, so a non-numeric createdTime throws to the
 * caller.
 */
private void setData(CraftPersonChargeForm f,HttpServletRequest req){
	
req.setAttribute("requestCostID", f.getRequestCostID());
req.setAttribute("workOrderID", f.getWorkOrderID());
req.setAttribute("technicianID",f.getTechnicianID()); 
req.setAttribute("craftPersonID",f.getCraftPersonID());
req.setAttribute("requestCostID", f.getRequestCostID());
req.setAttribute("description", f.getDescription());
req.setAttribute("technicianName", f.getTechnicianName());
req.setAttribute("craftPersonName", f.getCraftPersonName());
req.setAttribute("workHours", f.getWorkHours());
req.setAttribute("workMinutes", f.getWorkMinutes());
req.setAttribute("cost", f.getCost());
req.setAttribute("costperhour", f.getCostperhour());
req.setAttribute("title", f.getTitle());
// "0" marks a charge with no creation time yet; the current epoch millis are stored back into the
// form.
if("0".equals(f.getCreatedTime())){
	Date dt = java.util.Calendar.getInstance(java.util.Locale.US).getTime();
	f.setCreatedTime(String.valueOf(dt.getTime()));
}
req.setAttribute("createdTime", new java.util.Date(new Long(f.getCreatedTime()).longValue()));

try {
	// A null or "-1" creator defaults to the session user, and the form keeps that value.
	if(f.getCreatedBy() == null || f.getCreatedBy().equals("-1")){
		f.setCreatedBy(req.getSession().getAttribute("userID").toString());
	}
	String userName = ServiceDeskUtil.getInstance().getUserName(new Long(f.getCreatedBy()));
	boolean isUserCP = FDWorkOrderUtil.getInstance().isUserCraftPerson(new Long(f.getCreatedBy()));
	req.setAttribute("createdBy", userName);
	req.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.header.requests"));
	TreeMap craftPersonNames = new TreeMap(); 
	// A creator who is a craft person sees only themselves in the list; anyone else gets every
	// craft person. Keys are Long ids.
	if(isUserCP){
		String cpName = FDMaintenanceUtil.getInstance().getCraftPersonName(new Long(f.getCreatedBy()));
		craftPersonNames.put(new Long(f.getCreatedBy()),cpName);
	}
	else{
		craftPersonNames = FDMaintenanceUtil.getInstance().getAllCraftPerson();
	}
	Hashtable tech_name = ServiceDeskUtil.getInstance().getAllTechnician();
	Hashtable tech_cost = getAllTechniciansCost();
	req.setAttribute("techniciansName", tech_name);
	req.setAttribute("techniciansCost", tech_cost);
	req.setAttribute("craftPersonNames", craftPersonNames); 
}catch(Exception e){
	e.printStackTrace();
	logger.log(Level.SEVERE,"Excepiton while fetching technicians.",e);
	req.setAttribute("operationFaild", "Unable to fetch craft person and technician details");
	try {
		ServiceDeskUtil.addFailureMessage(req,ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.requests.viewrequest.requesterrmsg"),true);
	} catch(Exception ex) {
		logger.log(Level.SEVERE,"problem in adding failure message",ex);
	}
}
	}

/**
 * Maps each WorkTradeCrew row's CRAFTPERSONID to its COSTPERHOUR, both as strings, so a null
 * column becomes "null". A later row with the same id replaces an earlier one. Errors are rethrown
 * to setData's catch.
 */
private Hashtable getAllTechniciansCost() throws Exception{
	Hashtable tech_cost = new Hashtable();
	try{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkTradeCrew"));
		sqi.addSelectColumn(new Column("WorkTradeCrew","*"));
		DataObject hdc = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if( !hdc.isEmpty() && hdc.containsTable("WorkTradeCrew")){
			Iterator it = hdc.getRows("WorkTradeCrew");
			while(it.hasNext()){
				Row row = (Row)it.next();
				String id = String.valueOf(row.get("CRAFTPERSONID"));
				String cost = String.valueOf(row.get("COSTPERHOUR"));
				tech_cost.put(id,cost);
			}
		}
		return tech_cost;
	}catch(Exception e){
		e.printStackTrace();
		throw e;
	}
}
}
