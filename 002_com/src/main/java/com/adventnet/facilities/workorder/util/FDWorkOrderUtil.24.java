package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.helpdesk.util.FDApprovalUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Loads work order data and puts it on the request as attributes for the view.
 */
public class FDWorkOrderUtil {

	private FDHdServiceDeskUtil sdUtil = null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

	/**
	 * Loads the history rows of a work order joined with their diff rows on HISTORYID and stores
	 * them as "requestHistory". Returns false without setting the attribute when the fetch throws.
	 */
	public boolean setReqHistory(Long woID, HttpServletRequest request) throws Exception{
		
		String tableName = "WorkOrderHistory";
		String idColumn  = "HISTORYID";
		String diffTableName = "WorkOrderHistoryDiff";
		
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable(tableName));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "*"));
		sqImpl.addSelectColumn(Column.getColumn(diffTableName, "*"));		

		Criteria cHis =  new Criteria(Column.getColumn(tableName, "WORKORDERID"), woID, 0);
		sqImpl.setCriteria(cHis);
		
		String[] baseColumns = {idColumn};
		Join j = new Join(tableName, diffTableName, baseColumns, baseColumns, 1);
		sqImpl.addJoin(j);
		
		
		DataObject woHisDO = null;
        try {
        	woHisDO = DataAccessUtil.getInstance().get(sqImpl);
        } catch (Exception e) {
        	logger.log(Level.SEVERE,"Exception occuered fetching history for "+woID);
        	e.printStackTrace();
        	return false;
        } 
        logger.log(Level.FINE,"History Data obtained for the Request Id {0} is : {1}",new Object[]{woID,woHisDO});
        
        request.setAttribute("requestHistory", woHisDO);
    	return true;
    }

	
	
	/**
	 * Passes null so the work order is fetched by id.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		return (setRequestFormValues(woID, request, (DataObject) null));
	}
	
	/**
	 * Fills "WOProp" and the related request attributes for one work order. Returns false when the
	 * WorkOrder or WorkOrderStates rows are missing or when any step throws. "woID" and "viewMode"
	 * are set even then.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request, DataObject woDO) throws Exception {
		String converMode = request.getParameter("converMode");
		// From here on converMode is never null.
		if(converMode==null){ converMode="ReqReplies"; }

		boolean reqReplies=true;
		boolean isConvAvl = false;
		String isConv="false";

		boolean result = true;
		try {
			Long reqID = null;
			Long workstationID = null;
			Long siteID = null;
			String title = null;
			String description = "";
			Long completedTime = new Long(0);
			Long timeSpentOnReq = new Long(0);
			Long respondedTime = new Long(0);
			
			Long createdById = null;
			String closeAccepted = null;
			String closeComment = null;
			Boolean isOverDue = false;
			Boolean isFrOverDue = false;
			Hashtable woHash = new Hashtable();
			Long CraftPersonID = 0L;
			String CraftPerson = null;
			Long wTID = 0L;
			String wTName = null;
			Criteria c = null;
			// Fetched only when the caller passes no DataObject. A DataObject that is passed in
			// must already hold the FMWorkOrder tables read below.
			if(woDO==null){
				c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
				woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
			}
			System.out.println("woDO::::::" + woDO);
			if (woDO.containsTable("CP_WorkOrderStates")) {
				Row wocp = woDO.getFirstRow("CP_WorkOrderStates");
				CraftPersonID = (Long) wocp.get("CRAFTPERSONID");
				CraftPerson = HdServiceDeskUtil.getInstance().getUserName(CraftPersonID);
			}

			if (woDO.containsTable("WorkOrder_WorkTrade")) {
				Row wocp = woDO.getFirstRow("WorkOrder_WorkTrade");
				wTID = (Long) wocp.get("WTID");
				if (wTID != null) {
					wTName = getWorkTradeName(wTID);
				}
			}

			Object templateId = woDO.getFirstValue("WorkOrder","TEMPLATEID");
			request.setAttribute("RequestTemplate",templateId);

			String userType = null;
			try { userType=FDHdServiceDeskUtil.getInstance().getUserType(); } catch(Exception uexp) {}
			// Craftpersons get the requester's field details.
			userType = userType.equalsIgnoreCase("Craftperson") ? "requester" : userType;

			logger.log(Level.FINE,"userType 1111:::::::::::{0}",userType);

			// Read back from the request further down to check for a CRAFTPERSONID field.
			ArrayList woFieldDetails = FDWOTemplateUtil.getInstance().getWorkOrderFieldDetails(request, templateId, userType, woID.toString(), "view", woDO);
			request.setAttribute("woFieldDetails", woFieldDetails);

			//template table to store description in WorkOrderToDescription
			if (woDO.containsTable("WorkOrderToDescription")) {
				Row woDesc = woDO.getRow("WorkOrderToDescription");
				logger.log(Level.FINE,"description from WorkOrderToDescription");
				description = (String) woDesc.get("FULLDESCRIPTION");
			}
			
			if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
				Row woRow = woDO.getRow("WorkOrder");
				reqID = (Long) woRow.get("REQUESTERID");
				workstationID = (Long) woRow.get("WORKSTATIONID");
				siteID = (Long) woRow.get("SITEID");
				title = (String) woRow.get("TITLE");
				completedTime = (Long) woRow.get("COMPLETEDTIME");
				timeSpentOnReq = (Long) woRow.get("TIMESPENTONREQ");
				respondedTime = (Long) woRow.get("RESPONDEDTIME");

				Row wosRow = woDO.getRow("WorkOrderStates");
				createdById = (Long) woRow.get("CREATEDBYID");
				closeAccepted = (String) wosRow.get("CLOSEACCEPTED");
				closeComment = (String) wosRow.get("CLOSE_COMMENTS");
				isOverDue = (Boolean)wosRow.get("ISOVERDUE");
				isFrOverDue = (Boolean)wosRow.get("IS_FR_OVERDUE");
				Long statusID = (Long)wosRow.get("STATUSID");

				Boolean hasAttachment = (Boolean) wosRow.get("HASATTACHMENT");
				if(hasAttachment){
					Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",woID);
					request.setAttribute("attDetails", attDetails);
				}
				Boolean notesAdded = (Boolean) wosRow.get("SHOWNOTESTOTECH");
				woHash.put("NOTES_ADDED", notesAdded);
				// A request counts as sent for approval whenever APPR_STATUSID is set.
				Boolean isRequestSentForApproval = (wosRow.get("APPR_STATUSID")!=null?true:false);
				woHash.put("REQUEST_SENT_FOR_APPROVAL", isRequestSentForApproval);
				
				woHash.put("ISOVERDUE", isOverDue);
				woHash.put("IS_FR_OVERDUE", isFrOverDue);
				woHash.put("REQUESTERID", reqID);
				if (wosRow.get("CATEGORYID") != null) {
					woHash.put("CATEGORYID", wosRow.get("CATEGORYID"));
				} else {
					// Placeholders such as "-1" and "NULL" are strings, so CATEGORYID, PRIORITYID,
					// SITEID and WORKSTATIONID may hold either a Long or a String.
					woHash.put("CATEGORYID", "-1");
				}
				if (wosRow.get("OWNERID") != null) {
					woHash.put("OWNERID", wosRow.get("OWNERID"));
					woHash.put("OWNERNAME", sdUtil.getUserName((Long) wosRow.get("OWNERID")));
				}
				woHash.put("REQUESTERNAME", sdUtil.getUserName(reqID));
				String priority = SDUtil.getPriorityName((Long) wosRow.get("PRIORITYID"), null);
				if (priority != null) {
					woHash.put("PRIORITY", priority);
					woHash.put("PRIORITYID", (Long) wosRow.get("PRIORITYID"));
				} else {
					woHash.put("PRIORITY", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("PRIORITYID", "NULL");
				}
				String dueByTimeStr = "-";
				// A due time of 0 or less shows as "-". DUEBYTIME_LONG keeps the raw value, e.g. 0
				// gives "-" and 0.
				if ((Long) woRow.get("DUEBYTIME") > 0) {
					dueByTimeStr = ((Long) woRow.get("DUEBYTIME")) + "";
				}
				woHash.put("DUEBYTIME", dueByTimeStr);
				woHash.put("DUEBYTIME_LONG", ((Long) woRow.get("DUEBYTIME")).longValue());
				// COMPLETEDTIME, TIMESPENTONREQ and the "completed" attribute are set only once a
				// completion time above 0 is recorded.
				if (completedTime > 0) {
					String completedTimeStr = completedTime.toString();
					request.setAttribute("completed", "true");
					woHash.put("COMPLETEDTIME", completedTimeStr);


					woHash.put("TIMESPENTONREQ", getDisplayTime(timeSpentOnReq));
				} 
				if (respondedTime > 0) {
					String respondedTimeStr = respondedTime.toString();
					request.setAttribute("responded", "true");
					woHash.put("RESPONDEDTIME", respondedTimeStr);
				} 
				String site = null;
				String status = null;
				String workstationName = null;
				// Lookup failures here are logged and not fatal. A missing site then shows as not
				// assigned.
				try {
					site = getSiteName(siteID, null);					
        			 workstationName = (String) FDDBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), workstationID, 0), "RESOURCENAME");
				} catch (Exception e) {
					logger.log(java.util.logging.Level.SEVERE, " Exception while trying to get workorder properties ", e);
				}
				if (workstationName != null) {
					woHash.put("WORKSTATION",workstationName);
				}
				if (workstationID != null) {
					woHash.put("WORKSTATIONID", workstationID.toString());
				} else {
					woHash.put("WORKSTATIONID", "-1");
				}
				woHash.put("WORKORDERID", woID.toString());
				// A craftperson id of null or 0 means none is assigned and shows as "-".
				if (CraftPersonID != null && CraftPersonID != 0) {
					woHash.put("CRAFTPERSONID", CraftPersonID);
					woHash.put("CRAFTPERSONNAME", CraftPerson);
				} else {
					woHash.put("CRAFTPERSONID", 0L);
					woHash.put("CRAFTPERSONNAME", "-");
				}

				if (wTID != null && wTID != 0) {
					woHash.put("WORKTRADEID", wTID);
					woHash.put("WORKTRADENAME", wTName);
				} else {
					woHash.put("WORKTRADEID", 0L);
					woHash.put("WORKTRADENAME", "-");
				}
				if (description != null) {
					description = StringUtil.getInstance().removeMSHtmlComment(description);
				}
				woHash.put("TITLE", title);
				woHash.put("DESCRIPTION", description);
				if (site != null) {
					woHash.put("SITE", site);
					woHash.put("SITEID", siteID);
				} else {
					woHash.put("SITE", FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("SITEID", "NULL");
				}
				status = getStatusInternalName(statusID, null);
				woHash.put("STATUS", status);
				if (status != null) {
					Long statID = statusID;
					// Pending statuses map to "Open", with "hold" when the status stops the clock.
					// The internal name "Resolved" maps to "Resolved", and every other status maps
					// to "Closed".
					if ( sdUtil.getIsPending(statID)) {
						request.setAttribute("reqStatus", "Open");
						if (sdUtil.getStatusStopClock(statID)) {
							request.setAttribute("reqHold", "hold");
						}
						else {
							request.setAttribute("reqHold", "unhold");
						}
					}
					else if("Resolved".equalsIgnoreCase(getStatusInternalName(statusID,null))){
						request.setAttribute("reqStatus", "Resolved");
					}
					else {
						request.setAttribute("reqStatus", "Closed");
					}
					if("closed".equalsIgnoreCase(status)){
	                	// Null, the literal text "null" and the empty string all count as no
	                	// value.
	                	if(closeAccepted==null || closeAccepted.equals("null") || closeAccepted.equals("")){
	                		closeAccepted="No";
	                	}
	                	if(closeComment==null || closeComment.equals("null") || closeComment.equals("")){
	                		closeComment="N/A";
	                	}
	                	woHash.put("CLOSE_COMMENTS_ENABLED", isCloseConfirmationEnabled());
	                	// Capitalises the first letter and lowercases the rest, e.g. "yES" becomes
	                	// "Yes". The defaulting above keeps this string from being empty.
	                	woHash.put("CLOSEACCEPTED", closeAccepted.substring(0,1).toUpperCase().concat(closeAccepted.substring(1).toLowerCase()));
	                	woHash.put("CLOSE_COMMENTS", closeComment);
					}
				}
				Long apprStatusID = (Long) wosRow.get("APPR_STATUSID");
				if (apprStatusID != null) {
					String apprStatusName = FDApprovalUtil.getApprStatusName(apprStatusID, "None");
					woHash.put("APPRSTATUSNAME", apprStatusName);
				}
				if(converMode!=null && converMode.equals("AllReplies")){
					reqReplies=false;
					request.setAttribute("converMode", "AllReplies");
				}
				else {
					request.setAttribute("converMode", "ReqReplies");
				}
				boolean isTech = true;
				if(!"Technician".equals(FDHdServiceDeskUtil.getInstance().getUserType())){
					isTech = false;
				}
				TreeMap converDetails = getConversationDetails(woID, reqReplies, isTech);
				// When no conversation is found in requester-replies mode, ISCONV becomes "true"
				// only if isWODetailsAvailable reports details for the work order.
				if (converDetails.size()>0){
					request.setAttribute("CONDETAILS", converDetails);
				}
				else if(!converMode.equals("AllReplies")){
					isConvAvl = isWODetailsAvailable(woID);
					if(isConvAvl){ isConv="true"; }
				}
				request.setAttribute("ISCONV", isConv);

				// Queue details are added after all other keys, and the returned table replaces
				// woHash.
				woHash = getQueueDetails(woDO, woHash, request);
				
				request.setAttribute("WOProp", woHash);

				CVTableModelImpl cm = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
				request.setAttribute("costCVModel", cm);

				boolean isCpIncluded = false;
				ArrayList wofields = (ArrayList) request.getAttribute("woFieldDetails");
				for (int cnt = 0 ; cnt<wofields.size();cnt++) {
					FDFieldDetail detail = (FDFieldDetail)wofields.get(cnt);
					String name = detail.getName();
					logger.log(Level.FINE,"name in setRequestFormValues() :{0}",name);
					if (name.equals("CRAFTPERSONID")) {
						isCpIncluded = true;
					}
				}
				// The craftperson cost model is built only when the template's fields include
				// CRAFTPERSONID.
				if(isCpIncluded)
				{
					CVTableModelImpl cmCP = (CVTableModelImpl) FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID.toString());
					request.setAttribute("cpCostCVModel", cmCP);
				}		

				CVTableModelImpl cmInv = (CVTableModelImpl) FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID.toString());
				request.setAttribute("inventoryCVModel", cmInv);
			}

			else {
				logger.log(Level.FINE,"no entry in tables WORKORDER and WORKORDERSTATES for WORKORDERID:"+woID+" Returning false");
				result = false;
			}

			/**
			 * Setting Resolution Form...
			 */
			setReqResolutionForm(woID, request);				
		} catch (Exception e) {
			result = false;
			logger.log(java.util.logging.Level.SEVERE, " Exception while trying to get WorkOrder "+woID+" for view operation",e);
		}
		// Set on every path, including failures.
		request.setAttribute("woID", woID);
		request.setAttribute("viewMode", "viewMode");
		return result;
	}

	public void deleteConversationDetails(Long conversationID) throws Exception {
	}

	public boolean moveConversationAttachmentsToWorkorder(Long conversationID, Long workorderID) throws Exception {
		return false;
	}

	/**
	 * Collects the replies sent to the requester, then adds threaded request details to the same
	 * map.
	 */
	public TreeMap getConversationDetails(Long woID, boolean reqReplies, boolean isTech) throws Exception{

		TreeMap treeMap = getRepliesSentToRequester(woID, reqReplies);
		treeMap = getThreadedReqDetails(treeMap, woID);

		return treeMap;
	}

	/**
	 * Reads the MANDATORY flag of the CloseComment field on the CloseRequest_Opt form, cached
	 * under a key tied to the Form_Customizer table. If several rows match, the last one wins. No
	 * value yields false.
	 */
	public Boolean isCloseConfirmationEnabled() throws Exception {
		Boolean isEnabled=null;
		List tableNames = new ArrayList();
		tableNames.add("Form_Customizer");
		isEnabled = (Boolean)FDCacheUtil.getFromCache("CLOSE_COMMENTS_ISENABLED",tableNames,false);		
		if(isEnabled==null){
			Criteria formCriteria =  new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest_Opt", 0);
			Criteria fieldCriteria = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "CloseComment", 0);
			formCriteria = formCriteria.and(fieldCriteria);
			DataObject dobj1= DataAccessUtil.getInstance().get("Form_Customizer", formCriteria);
			for(Iterator list1 = dobj1.getRows("Form_Customizer");list1.hasNext();){
				Row r= (Row) list1.next();
				isEnabled=(Boolean)r.get("MANDATORY");
				
			}
			FDCacheUtil.addToCache("CLOSE_COMMENTS_ISENABLED",isEnabled,tableNames);
		}
		isEnabled = isEnabled!=null?isEnabled:false;
		return isEnabled;
	}
	/**
	 * Sets the status of the work order to Open. Nothing changes when it has no WorkOrderStates
	 * row, and exceptions reach the caller.
	 */
	public void openRequest(String requestID) throws Exception {
		logger.log(Level.FINE,"in openRequest WOID:"+requestID);
		try 
		{
			Long statOpen = sdUtil.getStatusID("Open");
			SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("WorkOrderStates"));
			sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
			Criteria criteria =  new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestID, 0);
			sqImpl.setCriteria(criteria);
			DataObject woDO = DataAccessUtil.getInstance().get(sqImpl);
			if (woDO.containsTable("WorkOrderStates")) { 
				Row wosRow = woDO.getRow("WorkOrderStates");
				wosRow.set("STATUSID", statOpen);
				woDO.updateRow(wosRow);
				DataAccessUtil.getInstance().update(woDO);
			}		
		}
		catch(Exception cre) {
			throw cre;
		}
	}
}
