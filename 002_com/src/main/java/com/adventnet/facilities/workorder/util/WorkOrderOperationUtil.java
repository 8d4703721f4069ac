/*
 * Creates a new work order from a submitted form in two stages and then runs the follow-up
 * actions. constructRequestDO turns the form into unsaved rows in one DataObject: WorkOrder,
 * WorkOrderStates, description, craft person, work trade, queue, workstation mappings and a thread
 * link. addDOForRequest then applies rules and defaults, picks the owner and saves the rows. After
 * saving it adds attachments, notifications, a history row, and an optional resolution and close,
 * then template tasks and a password-reset task. The woUtil field is set in constructRequestDO and
 * read in addDOForRequest, so the first must run before the second on this shared singleton.
 */
package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.helpdesk.FMWorkOrderForm;
import com.adventnet.facilities.kbase.util.FDAttachmentUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboPasswdResetForm;
import com.adventnet.servicedesk.helpdesk.robo.util.RoboUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.robo.RoboException;
import com.adventnet.facilities.tasks.util.FDTaskUtils;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;


public class WorkOrderOperationUtil {

	/**
	 * Set in constructRequestDO and read in addDOForRequest and nowhere else, so addDOForRequest
	 * depends on constructRequestDO having run on this instance first.
	 */
	private FDWorkOrderUtil woUtil = null;

	private static Logger logger =Logger.getLogger(WorkOrderOperationUtil.class.getName());

	/**
	 * Single shared instance, created on the first getInstance call; every caller shares woUtil
	 * through it.
	 */
	public static WorkOrderOperationUtil wou = null;
	
	/**
	 * STRING_ZERO, STRING_EMPTY and STRING_NULL are the form values that mean "nothing selected"
	 * in the ID parsing below.
	 */
	public static final String STRING_ZERO = "0";
	public static final String STRING_EMPTY = "";
	public static final String STRING_NULL = "null";

	private WorkOrderOperationUtil() {
	}

	/**
	 * Synchronized so that two threads calling this at the same moment cannot both see null and
	 * build two instances.
	 */
	public static synchronized WorkOrderOperationUtil getInstance() {
		if (wou == null) {
			wou = new WorkOrderOperationUtil();
		}
		return wou;
	}

	/**
	 * Adds a request with no user-defined fields and the session user as creator.
	 */
	public DataObject addRequest(FMWorkOrderForm f, HttpServletRequest request) throws Exception {
		return addRequest(f, request, null,null);
	}

	/**
	 * Same as the four-argument form, with the creator taken from the session.
	 */
	public DataObject addRequest(FMWorkOrderForm f, HttpServletRequest request,Vector udfVector) throws Exception {
	    return addRequest(f, request, udfVector,null);
	}
	
	/**
	 * Builds the unsaved DataObject, then hands it to addDOForRequest, which saves it and returns
	 * the saved result.
	 */
	public DataObject addRequest(FMWorkOrderForm f, HttpServletRequest request,Vector udfVector,Long userID) throws Exception  {
	    DataObject woDO =constructRequestDO(f, request, udfVector,userID);
	    woDO =  addDOForRequest(f, request, woDO,userID);
	    return woDO;
	}
	
	public DataObject constructRequestDO(FMWorkOrderForm f, HttpServletRequest request,Vector udfVector,Long userID) throws Exception {
		Long woID = null;
		DataObject woDO = null;
		// A null userID falls back to the current user from HdServiceDeskUtil. The same value
		// later becomes CREATEDBYID.
		if(userID == null)
		{
		    userID =HdServiceDeskUtil.getInstance().getUserId();
		}
		try {
			String utype = HdServiceDeskUtil.getInstance().getUserType();
			// Starts from an empty DataObject; every row built below is added to it before it is
			// returned.
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			// Must be set here, because addDOForRequest calls woUtil without fetching it again.
			woUtil = FDWorkOrderUtil.getInstance();

			Row woRow = new Row("WorkOrder");
			Row wosRow = new Row("WorkOrderStates");
			Row woDesc = new Row("WorkOrderToDescription");
			Row woCRow = new Row("CP_WorkOrderStates");
			Row wtRow = new Row("WorkOrder_WorkTrade");
			Row sWORSRow = null;
			Row sWORow =null;

			String reqID = f.getReqID();
			String reqName = f.getReqName();
			String title = f.getTitle();
			String description = f.getDescription();
			// Stays true unless the chosen status is found to be non-pending; only then does
			// completedTime get a value.
			boolean isPending = true;

			logger.log(Level.FINE,  " reqID ----> " + reqID + " reqName : " + reqName);

			// checkForUser may replace the submitted ID with another user's ID or a newly created
			// one. A null or non-numeric reqID makes new Long throw NumberFormatException, which
			// the outer catch logs and rethrows.
			reqID = checkForUser(new Long(reqID), reqName);

			logger.log(Level.FINE,  " reqjorin ----> " + reqID);

			// One timestamp is reused for CREATEDTIME, ASSIGNEDTIME and CPASSIGNEDTIME, and as
			// COMPLETEDTIME when the status is not pending.
			long createdTime = System.currentTimeMillis();
			long completedTime = 0;
			long timeSpentOnReq = 0;
			long respondedTime = 0;
			boolean isAddForm = false;
			Long slaID = null;
			String status = null;
			String technician = null;
			Long groupID = null;
			Long craftPersonID = null;
			Long workTradeID = null;

			// A non-null addWO marks the full add form and fills in classification and assignment.
			// Otherwise only the description is reformatted (quick create).
			if (f.getAddWO() != null) {
				logger.log(Level.FINE,  " Add Request ");
				isAddForm = true;
				String[] workstationID = f.getWorkstationIDs();


				String category = f.getCategory();
				String subcategory = f.getSubCategory();
				logger.log(Level.FINE,"category in Add mode:::::::::{0}", category);
				logger.log(Level.FINE,"subcategory in Add mode::::::::::{0}", subcategory);

				String subcategoryitem = f.getItem();

				String urgency = f.getUrgency();
				String requestType = f.getRequestType();
				String impact = f.getImpact();
				String impactDetails = f.getImpactDetails();
				logger.log(Level.FINE,  "\n category = " + category + "\n subcategory = " + subcategory + "\n subcategoryitem = " + subcategoryitem + "\n urgency = " + urgency + "\n requestType = " + requestType +"\n impact = " + impact);

				String priority = f.getPriority();
				String level = f.getLevel();
				status = f.getStatus();
				String modeID = f.getModeID();

				String tech = f.getTechnician();
				String group = f.getGroup();
				String workTrade = f.getWorkTrade();
				String craftPerson =  f.getCraftPerson();

				Long wsID =null;
				Long categoryID = null;
				Long subCategoryID = null;
				Long itemID = null;
				Long priorityID = null;
				Long levelID = null;
				Long urgencyID = null;
				Long requestTypeID = null;
				Long impactID = null;

				// Only "0" and "null" are skipped here. An empty string reaches new Long and
				// throws NumberFormatException, and the outer catch rethrows it.
				if (priority != null && !priority.equals(STRING_ZERO) && !priority.equals(STRING_NULL)) {
					priorityID = new Long(priority);
				}

				// Nested so a subcategory is read only under a category, and an item only under a
				// subcategory. Example: category "5", subcategory "0", item "9" gives categoryID
				// 5, subCategoryID null, itemID null.
				if ((category != null) && !category.equals(STRING_ZERO) && !category.equals(STRING_NULL) && !category.equals(STRING_EMPTY)) {
					categoryID = new Long(category);
				if ((subcategory != null) && !subcategory.equals(STRING_ZERO) && !subcategory.equals(STRING_NULL) && !subcategory.equals(STRING_EMPTY)) {
						subCategoryID = new Long(subcategory);
						logger.log(Level.FINE,"subCategoryID in Add mode:::::::::{0}", subCategoryID);
						if ((subcategoryitem != null) && !subcategoryitem.equals(STRING_ZERO) && !subcategoryitem.equals(STRING_NULL) && !subcategoryitem.equals(STRING_EMPTY)) {
							itemID = new Long(subcategoryitem);
						}
					}
				}

				if (level != null && !level.equals(STRING_ZERO) && !level.equals(STRING_NULL)) {
					levelID = new Long(level);
					}

				if (urgency != null && !urgency.equals(STRING_ZERO) && !urgency.equals(STRING_NULL)) {
					urgencyID = new Long(urgency);
				}

				if (requestType != null && !requestType.equals(STRING_ZERO) && !requestType.equals(STRING_NULL)) {
					requestTypeID = new Long(requestType);
				}

				if (impact != null && !impact.equals(STRING_ZERO) && !impact.equals(STRING_NULL)) {
					impactID = new Long(impact);
				}

			// For group, technician, work trade and craft person, only null and "0" mean "no
			// selection"; any other value is parsed as a number.
			if (group != null && !group.equals(STRING_ZERO)) {
				groupID = new Long(group);
			}
			else{
			groupID=null;
			}

			// The technician stays a string here and is turned into a Long only when OWNERID is
			// set.
			if(tech != null && !tech.equals(STRING_ZERO)){
				technician = tech;
			}
			else{
			technician=null;
			}

			if(workTrade !=null && !workTrade.equals("0")){
				workTradeID = new Long(workTrade);
			}
			else{
			workTradeID=null;
			}

			if(craftPerson !=null && !craftPerson.equals("0")){
				craftPersonID = new Long(craftPerson);
			}
			else{
			craftPersonID=null;
			}

			// Asks whether the status counts as pending. If it does not, the request is marked
			// completed at creation time. Any failure, including a non-numeric status, is logged
			// and leaves isPending true.
			if (status != null) {
				try {
					isPending = HdServiceDeskUtil.getInstance().getIsPending(new Long(status));
					if (!isPending) {
						completedTime = createdTime;
						timeSpentOnReq = 0;
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE," Exception while trying to get isPending state for status ", e);
				}
			}

				// With no mode given, only a Requester user gets the "Web Form" mode; for other
				// user types MODEID is left unset.
				if (modeID == null || modeID.equals("") || modeID.equals(STRING_ZERO)) {
				if (utype.equals("Requester")) {
					woRow.set("MODEID", getModeID("Web Form"));
				}
			}
			else {
					woRow.set("MODEID", new Long(modeID));
			}


			wosRow.set("CATEGORYID", categoryID);
			wosRow.set("SUBCATEGORYID", subCategoryID);
			wosRow.set("ITEMID", itemID);
			wosRow.set("PRIORITYID", priorityID);

			 // Assignment cases: group and technician give an owner plus a queue row; technician
			 // alone gives only an owner; group alone gives only a queue row; neither gives
			 // nothing. Whether the queue row is present later decides how addDOForRequest picks
			 // the owner.
			 if ((groupID !=null) && (technician !=null)) {
				wosRow.set("OWNERID", new Long(technician));
				wosRow.set("ASSIGNEDTIME", new Long(createdTime));
				Row  qRow = new Row("WorkOrder_Queue");
				qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				qRow.set("QUEUEID", groupID);
				qRow.set("CREATEDTIME", System.currentTimeMillis());
				woDO.addRow(qRow);
			}
			else if(groupID ==null && technician !=null){
				wosRow.set("OWNERID", new Long(technician));
				wosRow.set("ASSIGNEDTIME", new Long(createdTime));
			}
			else if (groupID !=null && technician ==null){
				Row  qRow = new Row("WorkOrder_Queue");
				qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				qRow.set("QUEUEID", groupID);
				qRow.set("CREATEDTIME", System.currentTimeMillis());
				woDO.addRow(qRow);
			}




			// Adds one WorkOrderResourceMapping row per selected workstation, each storing the ID
			// as the form sent it.
			if(workstationID !=null && workstationID.length >0){
				for(int i=0;i<workstationID.length;i++){
				sWORSRow = new Row("WorkOrderResourceMapping");
				sWORSRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				sWORSRow.set("RESOURCEID", workstationID[i]);
				woDO.addRow(sWORSRow);
				}
			}

			// The CP_WorkOrderStates and WorkOrder_WorkTrade rows are always added on the add
			// form; the craft person and work trade IDs are filled in only when one was chosen.
			woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
			if(craftPersonID !=null){
				woCRow.set("CRAFTPERSONID",craftPersonID );
				woCRow.set("CPASSIGNEDTIME", new Long(createdTime));
			}
			woDO.addRow(woCRow);

			wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
			if(workTradeID !=null){
				wtRow.set("WTID",workTradeID );
			}
			wtRow.set("CREATEDTIME",System.currentTimeMillis() );
			woDO.addRow(wtRow);





			// Level, urgency, request type and impact go into WorkOrderStates only when their IDs
			// were parsed above.
			if (levelID != null && !levelID.equals(0)) {
				wosRow.set("LEVELID", levelID);
			}

			if (urgencyID != null && !urgencyID.equals(0)) {
				wosRow.set("URGENCYID", urgencyID);
			}

			if (requestTypeID != null && !requestTypeID.equals(0)) {
				wosRow.set("REQUESTTYPEID", requestTypeID);
			}

			if (impactID != null && !impactID.equals(0)) {
				wosRow.set("IMPACTID", impactID);
			}
			// Impact details are stored only when they contain something other than whitespace.
			if(impactDetails !=null && !impactDetails.trim().equals("")){
				wosRow.set("IMPACTDETAILS",impactDetails);
			}

				logger.log(Level.FINE,  "woDO:::::::::::::{0}", woDO);
			}
			else {
				logger.log(Level.FINE,  " Quick create Request ");
				// Quick-create text is turned into HTML line breaks. Example: "a\r\nb" first
				// becomes "a\r<BR>b", then "a<BR>b" once the carriage return is removed.
				if (description != null) {
					description = description.replaceAll("\n", "<BR>");
					description = description.replaceAll("\r", "");
				}
			}
			Long createdById = userID;

			// createdById is null only when userID was null and the session lookup also returned
			// null; the system user is used then.
			if (createdById != null) {
				woRow.set("CREATEDBYID", createdById);
			}
			else {
				woRow.set("CREATEDBYID", HdServiceDeskUtil.getInstance().getSystemUser());
			}

			woRow.set("REQUESTERID", new Long(reqID));



			woRow.set("CREATEDTIME", new Long(createdTime));
			// COMPLETEDTIME is 0 unless the status was non-pending. addDOForRequest resets it to 0
			// anyway.
			woRow.set("COMPLETEDTIME", new Long(completedTime));
			woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
			woRow.set("RESPONDEDTIME", new Long(respondedTime));
			woRow.set("TITLE", title);
			woDesc.set("FULLDESCRIPTION", description);

			// WorkOrder.DESCRIPTION gets the result of getUnHTMLTrimmedString with a limit of 500,
			// while WorkOrderToDescription keeps the full text.
			String woDescription = description;
			if(woDescription != null){
				woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
			}

			woRow.set("DESCRIPTION", woDescription);

			// The requester's department is copied onto the work order when one is found.
			Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
			if (deptID != null) {
				woRow.set("DEPTID", deptID);
			}
			logger.log(Level.INFO,"Inside contruct ...... " + woRow);
			woDO.addRow(woRow);
			logger.log(Level.INFO,"Inside contruct ...... " + woRow);
			// The description, states and thread rows copy whatever WORKORDERID the WorkOrder row
			// holds before saving.
			woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
			woDO.addRow(woDesc);
			wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
			woDO.addRow(wosRow);

			// The thread row points the work order at itself: THD_WOID and WORKORDERID hold the
			// same value.
			Row woThdRow = new Row("WorkOrder_Threaded");
			woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
			woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
			woDO.addRow(woThdRow);
	        logger.log(Level.FINE,"woDO before UDFProps:::::::::::::{0}", woDO);
            // User-defined fields are added only for a non-empty vector. insertUDFProps returns
            // the DataObject that is used from then on.
            if(udfVector!=null && udfVector.size() > 0)
            {
              woDO=HdServiceDeskUtil.getInstance().insertUDFProps(f, woDO, woRow.get("WORKORDERID"), udfVector, "WorkOrder_Fields",true);
            }
			return woDO;
		}
		catch (Exception e) {
			// Logs and rethrows, so the caller never gets a partly built DataObject.
			logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);
			throw e;
		}
	}

	/**
	 * Saves a DataObject from constructRequestDO and runs every post-save step. It returns null
	 * when woDO or f is null. On any exception it sets operationState to "failed" and rethrows,
	 * but rows already saved stay saved.
	 */
	public DataObject addDOForRequest(FMWorkOrderForm f, HttpServletRequest request,DataObject woDO,Long userID) throws Exception
	{
	    try {
	    logger.log(Level.INFO,"Inside WorkOrderOperationUtil.applyRequestRules() ........... ");
	      if (woDO == null || f == null) {
	          return null;
	    }
	      if(userID == null)
	      {
	          // The fallback here uses ServiceDeskUtil, while constructRequestDO falls back
	          // through HdServiceDeskUtil.
	          userID = ServiceDeskUtil.getInstance().getUserId();
	      }
	      	String status = f.getStatus();
			long createdTime = System.currentTimeMillis();
			long completedTime = 0;
			long timeSpentOnReq = 0;
			long respondedTime = 0;
			Long woID = null;
			String[] attachments = null;
			String[] attSize = null;
			String woattach = "";
			String woattachsize = "";
			String resolution=null;
			Boolean toCloseRequest = false;

			resolution = f.getResolution();

			 attachments = f.getWoattach();
			 attSize = f.getWoattSize();
			 logger.log(Level.FINE, " in FMWorkOrderAction attachments ----> " + f.getWoattach() + " attSize : " + f.getWoattSize());
			 // Joins attachment names and sizes into comma-terminated strings, e.g. ["a","b"]
			 // gives "a,b,". attSize must have at least as many entries as attachments, or
			 // indexing throws.
			 if (attachments != null) {
						for (int i = 0; i < attachments.length; i++) {
							woattach = woattach + attachments[i] + ",";
							woattachsize = woattachsize + attSize[i] + ",";
						}
					}

			Row woRow = woDO.getRow("WorkOrder");
			logger.log(Level.INFO,"Inside WOROW " + woDO);
			Row wosRow = woDO.getRow("WorkOrderStates");
			// Resets these times to 0, which overwrites the COMPLETEDTIME that constructRequestDO
			// set for a non-pending status.
			woRow.set("COMPLETEDTIME", new Long(completedTime));
			woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
			woRow.set("RESPONDEDTIME", new Long(respondedTime));

			// The requester ID as text is used later for the password-reset task; a null requester
			// gives "null".
			String reqID = String.valueOf((Long)woRow.get("REQUESTERID"));
			logger.log(Level.INFO,"Inside jorin "+reqID);
			// A failing business rule is logged with a stack dump, and creation carries on without
			// it.
			try {
			 woUtil.applyBusinessRule(woDO);
			} catch (Exception e1) {
			logger.log(Level.INFO,"Exception e={0}", e1);
			Thread.dumpStack();
			}

			// Defaults are applied after the business rules, on the same DataObject.
			woUtil.applyRequestDefaultValues(woDO);
			logger.log(Level.INFO,"woDO after applyRequestDefaultValues():::::::::::::{0}", woDO);


			woDO.getRow("WorkOrderStates");
			// getSLAID is called with woDO; nothing is taken back from it here.
			woUtil.getSLAID(woDO);

			// A status that stops the clock puts the request on hold before it is saved.
			if (status != null && !status.equals("") && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status))) {
				WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request, status);
			}

			// The Closed status is not written to STATUSID. It sets toCloseRequest instead, and
			// the close runs after saving once checkClosability passes. Any other status is
			// written directly.
			if (status != null && !status.equals("")) {
				if (status.equals((HdServiceDeskUtil.getInstance().getStatusID("Closed")).toString())) {
					toCloseRequest =  true;
				}
				else {
					wosRow.set("STATUSID", new Long(status));
				}
			}

			// The owner is picked again only when a category is set. Without a queue row, the
			// category owner fills an empty owner. With a queue row, the category owner replaces
			// the chosen owner if they belong to that queue. Example: technician 7 and category
			// owner 9 both in queue 3 gives owner 9.
			Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
			Long ownerID = (Long) wosRowNew.get("OWNERID");
			if(wosRowNew.get("CATEGORYID") != null)
			{
			Long cat_ownerID = DBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));
			logger.log(Level.FINE,"cat_ownerID in Add mode:::::::::{0}", cat_ownerID);
			if(!woDO.containsTable("WorkOrder_Queue"))
			{
			if(ownerID == null)
				{
					ownerID = cat_ownerID;
				}
			}
			else if(woDO.containsTable("WorkOrder_Queue"))
			{
				Row wo_queue_row = woDO.getFirstRow("WorkOrder_Queue");
				Long queue_id = (Long)wo_queue_row.get("QUEUEID");
				boolean isTechInGroup = WorkOrderUtil.getInstance().checkQueueTech(queue_id,cat_ownerID);
					if(isTechInGroup)
					{
						ownerID = cat_ownerID;
					}
			}
			// When a category is set, ASSIGNEDTIME is reset to now even if the owner stays null.
			wosRowNew.set("OWNERID", ownerID);
			wosRowNew.set("ASSIGNEDTIME", new Long(createdTime));
			}

			logger.log(Level.FINE,"woDO before add:::::::::::::{0}", woDO);
			// First save. woID comes from the WorkOrder row fetched before the save, not from the
			// returned DataObject.
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
			woID = (Long) woRow.get("WORKORDERID");

			// Attachments are linked using the userID stored in the session, not the userID
			// parameter.
			FDAttachmentUtil.getInstance().addWOAttachments(woattach, woattachsize, "Request",(Long) request.getSession().getAttribute("userID"), (Long) woRow.get("WORKORDERID"), createdTime);
			// Image URLs in the short description are rewritten with the new ID, which requires a
			// second save through update.
			String desc = SDUtil.updateImageURLInData(request, (String) woRow.get("DESCRIPTION"), woID);
			woRow.set("DESCRIPTION", desc);
			woDO.updateRow(woRow);
			DataObject resultDO = ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
			logger.log(Level.FINE,"result do after new workorder is " + resultDO);

			// The owner is notified twice, once per notification type.
			if (ownerID != null) {
				woUtil.notifyOnRequest(woID, ownerID, "Technician");
				woUtil.notifyOnRequest(woID, ownerID, "TechnicianModem");
			}

			// Queue notification failures are logged and written to the error log, but do not stop
			// creation.
			if(woDO!=null && woDO.containsTable("WorkOrder_Queue")){
			try{
				QueueUtil.getInstance().checkAndSendQNotification(woID);
			}
            catch(Exception ex){
            String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
            logger.log(Level.SEVERE, msg, ex);
            try{
					HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");
            }
			catch(Exception se){
            	logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.",se);
            }
            }
            }
            // Success is marked early. The catch below overwrites it with "failed" if a later step
            // throws.
            request.setAttribute("operationState", "success");
			f.setReqID(null);
			f.setReqName(null);
			logger.log(Level.FINE,  " WorkOrder added successfully " + wosRow.get("WORKORDERID"));
			// The requester's acknowledgement and the technician notice are sent whether or not an
			// owner was picked.
			woUtil.notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterAck");
			woUtil.notifyOnRequest(woID, null, "TechIntimation");

			// The CREATE history entry is saved in its own DataObject, apart from the work order.
			Row historyRow = new Row("WorkOrderHistory");
					historyRow.set("WORKORDERID",woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
					historyRow.set("OPERATIONOWNERID", userID);
					historyRow.set("OPERATION", "CREATE");
					historyRow.set("OPERATIONTIME", new Long(createdTime));

					DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					historyDO.addRow(historyRow);
					ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

			// A resolution is stored only when it contains something other than whitespace.
			if(resolution != null && !resolution.trim().equals("")){
				WorkOrderUtil.getInstance().enterResolution(woID, resolution,request);
			}
			if(toCloseRequest){
				Boolean reqClosed = null;
				ArrayList notFilled = new ArrayList();
				Boolean canClose = FDWorkOrderUtil.getInstance().checkClosability(woID.toString(),notFilled);
				logger.log(Level.FINE,"in FMWorkOrderAction woID={0} canClose={1}", new Object[]{woID, canClose});
				// checkClosability fills notFilled with the missing fields. Example:
				// ["Site","Priority"] yields the failure text followed by "Site, Priority".
				if(canClose){
					String protocol = request.getScheme();
					reqClosed = FDWorkOrderUtil.getInstance().closeRequest(woID.toString(),userID,protocol);
					if(reqClosed){
						HdServiceDeskUtil.getInstance().addSuccessMessageToSession(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
					}
					else {
						HdServiceDeskUtil.getInstance().addFailureMessageToSession(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"),false);
					}
				}
				else{
					logger.log(Level.FINE,  "Failure msg loop");
					String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
					Object[] t = notFilled.toArray();
					for (int j = 0; j < t.length; j++)
					{
						message = message + t[j].toString();
						if (j < t.length-1)
						{
						message = message + ", ";
						}
					}
					logger.log(Level.FINE,  "message is : " + message);
					HdServiceDeskUtil.getInstance().addFailureMessageToSession(request, message, false);
					reqClosed = false;
				}
			}




			// A template triggers the password reset only for a technician session with the robo
			// license and a PASSWORD_RESET task. Template tasks are added in every case.
			String rtmpl = f.getReqTemplate();
			logger.log(Level.FINE,  " request template is " + rtmpl);
			if(rtmpl != null)
			{
				Long templateID=new Long(rtmpl);
				Boolean roboLicensePurchased=HdServiceDeskUtil.getInstance().checkRoboLicense();
				String taskName=HdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
				Boolean isTechLogin=request.getSession().getAttribute("userType").equals("Technician");
				logger.log(Level.FINE,  "roboLicensePurchased : {0}  Robo Task Name : {1}" ,new Object[]{roboLicensePurchased, taskName});
				if(isTechLogin  &&  roboLicensePurchased && taskName !=null && taskName.equals("PASSWORD_RESET"))
				{
					runPasswordReset(woID.toString(),reqID,templateID,request);
				}
				addTaskForWorkOrder(request,templateID.toString(),woID.toString());
			}
			// Puts the request's cost model under "costCVModel" and removes any "model" attribute.
			CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
			request.removeAttribute("model");
			request.setAttribute("costCVModel",cm);
	      return woDO;
		}
		catch (Exception e) {
			request.setAttribute("operationState", "failed");
			logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);
			throw e;
		}
	}

	/**
	 * Returns the given ID as text when its user name matches. Otherwise it returns the ID found
	 * for the name, or creates a new user for the name. Example: ID 12 named "Ann" with submitted
	 * name "Bob" returns Bob's ID. Any exception is logged and null is returned.
	 */
	private String checkForUser(Long userID, String userName) {
		String userIDStr = null;
		try {
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			if(name != null && name.equals(userName)) userIDStr = userID.toString();
			else {
				Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
				if(id == null) userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
				else userIDStr = id.toString();
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,  "Exception while checkForUser ", e);
		}
		return userIDStr;
	}


	/**
	 * Looks the mode name up in reverse in the MODE_NAMES cache. If several keys match, the last
	 * one enumerated wins. The database is queried only when the cache map is null; a map with no
	 * match returns null. Errors are logged and give null.
	 */
	private Long getModeID(String str){
		Long id = null;
		try{
			List tableNames =new ArrayList();
			tableNames.add("ModeDefinition");
			Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES",tableNames,true);
			if (hash != null){
				if(hash != null && hash.size()>0){

					Enumeration modeEnum = hash.keys();
					while(modeEnum.hasMoreElements()){
						Object key = modeEnum.nextElement();
						String val = (String)hash.get(key);
						if(val!=null && val.equals(str) ){
							id = (Long)key;
						}
					}
				}
			}
			else{
				id = (Long)DBUtilities.getInstance().getResultObject("ModeDefinition",new Criteria(new Column("ModeDefinition", "MODENAME"), str, QueryConstants.EQUAL),"MODEID");
			}
		}

		catch(Exception e){
			logger.log(Level.SEVERE,  " Exception while trying to get mode id " + str.toString(), e);

		}
		logger.log(Level.FINE,  " ModeID " + id);
		return id;
	}


	/**
	 * Copies each task linked to the template onto request attributes, then calls
	 * FDTaskUtils.addTask once per task. Only non-null fields are set, so a null field leaves the
	 * previous task's attribute in place. On failure it logs and adds a session failure message;
	 * tasks already added remain.
	 */
	public void addTaskForWorkOrder( HttpServletRequest request,String templateID,String woID){
			try{
				SelectQuery sql = getTaskSelectQueryForWOTemplate(templateID);
				DataObject taskDobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				if(! taskDobj.isEmpty())
				{
					String taskTitle= null;
					String taskDesc= null;
					String taskComm= null;
					Long  taskOwnerID=null;
						Long taskStatusID= null;
					Iterator it = taskDobj.getRows("TaskDetails");
					while(it.hasNext()) {
						Row r = (Row)it.next();
						taskTitle =(String)r.get("TITLE");
						taskDesc  = (String)r.get("DESCRIPTION");
						taskComm = (String)r.get("COMMENTS");
						taskOwnerID = (Long)r.get("OWNERID");
						taskStatusID = (Long)r.get("STATUSID");

						if(taskTitle !=null)
						{
							request.setAttribute("taskTitle", taskTitle);
						}
						if(taskDesc !=null)
						{
							request.setAttribute("taskDesc", taskDesc);
						}
						if(taskComm !=null)
						{
							request.setAttribute("taskComm", taskComm);
						}
						if(taskOwnerID !=null)
						{
							request.setAttribute("taskOwnerID", taskOwnerID.toString());
						}
						if(taskStatusID !=null)
						{
							request.setAttribute("taskStatusID", taskStatusID);
						}
						request.setAttribute("taskWorkOrderID", woID);
						request.setAttribute("fromModule", "FMWorkOrderAction");
						FDTaskUtils.addTask(request,"Request");
					}

				}


			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception while adding tasks for request " + woID + " from template " + templateID, e);
				try {
					HdServiceDeskUtil.getInstance().addFailureMessageToSession(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tasktemplate.addbulktasks.failure"),false);
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE, "problem in adding failure message", ex);
				}

			}
	}

	/**
	 * Left joins TaskDetails to RequestTemplateToTaskTable on TASKID. Because the criteria filters
	 * on the joined TEMPLATEID, only tasks linked to this template are returned. A non-numeric
	 * templateID throws NumberFormatException.
	 */
	public SelectQuery getTaskSelectQueryForWOTemplate(String templateID)throws Exception
	{
		String tableName1 = "TaskDetails";
		Table tb = new Table(tableName1);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);



		Join join1 = new Join(tableName1, "RequestTemplateToTaskTable", new String[] {"TASKID"}, new String[] {"TASKID"}, Join.LEFT_JOIN);


		sqImpl.addJoin(join1);

		sqImpl.addSelectColumn(new Column(tableName1, "*"));

		Criteria c = new Criteria(new Column("RequestTemplateToTaskTable", "TEMPLATEID"),new Long(templateID),QueryConstants.EQUAL);

		sqImpl.setCriteria(c);
		return sqImpl;
	}
	/**
	 * Runs the robo password-reset task and turns its outcome into a session message. A result
	 * holding PASSWORD counts as success, and ONSUCCESS picks the follow-up text. Exceptions are
	 * logged and never rethrown.
	 */
	public void runPasswordReset(String workorderID,String userid,Long templateID,HttpServletRequest request)
	{
		try
		{
			String taskName=HdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
			RoboPasswdResetForm rprf=new RoboPasswdResetForm();
			rprf.setRoboTaskID(templateID.toString());
			rprf.setUserID(userid);
			rprf.setRoboTaskName(taskName);
			rprf.setWorkorderID(workorderID);
			String taskInvokerID=HdServiceDeskUtil.getInstance().getLoggedInUserID(request).toString();
			rprf.setTaskInvokerID(taskInvokerID);
			logger.log(Level.FINE,  "in runPasswordReset Before calling ROBO TASK  RTaskID:{0}  UserID:{1} RTaskName:{2} WOID:{3} TaskInvokerID:{4} " ,new Object[]{templateID, userid, taskName, workorderID, taskInvokerID});
			ResultObject resultObject=null;
			String password=null;
			Boolean onSuccessStatus=null, onFailureStatus=null;
			try
			{
				// A normal return is used only when it carries PASSWORD; otherwise nothing further
				// happens apart from a log line.
				resultObject = RoboUtil.getInstance().roboTaskHandler(rprf);
				if(resultObject !=null && resultObject.hasKey("PASSWORD"))
				{
					resultObject.printResultObject();
					password=(String)resultObject.getAttribute("PASSWORD");
					onSuccessStatus=(Boolean)resultObject.getAttribute("ONSUCCESS");
				}
				else
				{
					logger.log(Level.FINE, "Null form returned from roboTaskHandler");
				}
			}
			catch(RoboException roboExp)
			{
				int error_code=roboExp.getErrorCode();
				logger.log(Level.SEVERE,  "Robo Exception "+error_code+" : "+roboExp.getMessage(),roboExp);
				// no domain known for the user: remember the task so the domain can be asked for
				if(error_code == 20035)
				{
					logger.log(Level.FINE, "error NO_USER_DOMAIN asking getUserDomain. taskID:{0} forUser:{1} forWorkorder:{2}" ,new Object[]{templateID, userid, workorderID});
					request.getSession().setAttribute("getUserDomain","true");
					request.getSession().setAttribute("taskID",templateID.toString());
					request.getSession().setAttribute("forUser",userid);
					request.getSession().setAttribute("forWorkorder",workorderID);
				}
				else
				{
					// For other error codes, the exception's result object may still carry a
					// password, which is then treated as a success.
					resultObject =roboExp.getResultObj();
					resultObject.printResultObject();
					Object passwordObj=resultObject.getAttribute("PASSWORD");
					if(passwordObj!=null)
					{
						password=passwordObj.toString();
						onSuccessStatus=(Boolean)resultObject.getAttribute("ONSUCCESS");
						logger.log(Level.FINE, "password rest was success. onSuccessStatus:"+onSuccessStatus );
					}
					else
					{
						onFailureStatus=(Boolean)resultObject.getAttribute("ONFAILURE");
						logger.log(Level.FINE, "password reset failed. onFailureStatus:"+onFailureStatus );
						String msg=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.failure");
						msg=msg+" "+roboExp.getMessage();
						if(onFailureStatus)
							msg=msg+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.success");
						else
							msg=msg+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.failure");
						HdServiceDeskUtil.getInstance().addFailureMessageToSession(request,msg,false);
					}

				}
			}

			// A blank password gets its own message text; any other password is shown in bold.
			if(password!=null)
			{
				String msg=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.success");
				if(password.equals(""))
				{
					msg=msg+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordblank");
				}
				else
				{
					msg=msg+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordis");
					msg=msg+"<b>"+password+"</b>  ";
				}
				if(onSuccessStatus)
				{
					msg=msg+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.success");
					HdServiceDeskUtil.getInstance().addSuccessMessageToSession(request,msg);
				}
				else
				{
					// When the follow-up step failed and mandatory close fields are listed, a
					// warning names those fields.
					if(resultObject.hasKey("MANDATORY_CLOSE_FIELDS"))
					{
						ArrayList mcFields=(ArrayList)resultObject.getAttribute("MANDATORY_CLOSE_FIELDS");
						String fillFields="";
						for(Object fieldName : mcFields)
						{
							fillFields=fillFields+fieldName.toString()+", ";
						}
						// Removes the trailing ", ", e.g. "Site, Cost, " becomes "Site, Cost". An
						// empty list makes substring throw, and the outer catch logs it.
						fillFields=fillFields.substring(0,fillFields.length()-2);
						msg=msg+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.rule.violation")+" ";
						msg=msg+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
						HdServiceDeskUtil.getInstance().addWarningMessageToSession(request,msg+fillFields);
					}
					else
					{
						msg=msg+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.failure");
						HdServiceDeskUtil.getInstance().addWarningMessageToSession(request,msg);
					}
				}
			}
		}
		catch(Exception roboFail)
		{
			logger.log(Level.SEVERE,  "Exception occurred while execution robo task PASSWORD_RESET "  ,roboFail);
		}
	}

}
