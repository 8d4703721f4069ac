package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the view data for a single facilities work order and hands it to the page through request
 * attributes.
 */
@SuppressWarnings("unchecked")
public class FacilitiesSelectQueryUtil {

	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	
	/**
	 * Loads work order woID and stores its details, resolution, attachments, conversations, notes
	 * and history as request attributes. Returns true on success. Returns false when the work
	 * order or its states row is missing, or when any step inside the try throws.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		String converMode=request.getParameter("converMode");
		
		// This lookup and the converMode read sit outside the try, so an exception here propagates
		// to the caller instead of becoming a false result.
		Vector udfVector=ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields"); // No I18N
		
		boolean result=true;
		try {
			setFields(request);
			Long reqID=null;
			Long technicianID=null;
			Long workstationID=null;
			Long categoryID=null;
			Long subCategoryID=null;
			Long itemCategoryID=null;
			Long priorityID=null;
			Long levelID=null;
			Long statusID=null;
			Long modeID=null;
			Long dID=null;
			Long urgencyID=null;
			Long impactID=null;
			Long requestTypeID=null;
			String impactDetails=null;
			String title = null;
			String description=null;
			long createdTime=0;
			long dueByTime=-1;
			long completedTime=0;
			long timeSpentOnReq=0;
			long respondedTime=0;
			Long createdById=null;
			Long workTradeID=null ;
			Long siteID = null;
			Long buildingID= null;
			Long floorID = null;
			Long roomID = null;
			Hashtable woHash=new Hashtable();
			Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			if(woDO.containsTable("WorkOrderToDescription")){
				Row woDesc=woDO.getFirstRow("WorkOrderToDescription"); // No I18N
				description=(String)woDesc.get("FULLDESCRIPTION"); // No I18N
			}
			// Both tables are required. Without either, the method returns false and sets only
			// woID and viewMode.
			if(woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")){ // No I18N
				Row woRow=woDO.getFirstRow("WorkOrder"); // No I18N
				reqID=(Long)woRow.get("REQUESTERID"); // No I18N
				workstationID=(Long)woRow.get("WORKSTATIONID");// No I18N
				modeID=(Long)woRow.get("MODEID"); // No I18N
				// A null REQUESTERID throws here. The outer catch logs it, and the method returns
				// false with no WOProp set.
				dID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
				title=(String)woRow.get("TITLE");// No i18N
				description=(String)woRow.get("DESCRIPTION"); // No I18N
				// Each of these unboxes a Long into a long. A null CREATEDTIME, DUEBYTIME,
				// COMPLETEDTIME, TIMESPENTONREQ or RESPONDEDTIME throws NullPointerException,
				// which the outer catch turns into a false result.
				createdTime=(Long)woRow.get("CREATEDTIME");// No i18N
				dueByTime=(Long)woRow.get("DUEBYTIME");// No I18N
				completedTime=(Long)woRow.get("COMPLETEDTIME");// No I18N
				timeSpentOnReq=(Long)woRow.get("TIMESPENTONREQ");// No i18N
				respondedTime=(Long)woRow.get("RESPONDEDTIME");// No i18N

				Row wosRow=woDO.getFirstRow("WorkOrderStates"); // No I18N
				technicianID=(Long)wosRow.get("OWNERID");// No I18N
				categoryID=(Long)wosRow.get("CATEGORYID");// No I18N
				subCategoryID=(Long)wosRow.get("SUBCATEGORYID");// No I18N
				itemCategoryID=(Long)wosRow.get("ITEMID");// No I18N
				priorityID=(Long)wosRow.get("PRIORITYID");// No I18N
				levelID=(Long)wosRow.get("LEVELID");// No I18N
				statusID=(Long)wosRow.get("STATUSID");// No I18N
				createdById=(Long)woRow.get("CREATEDBYID");// No i18N
				urgencyID=(Long)wosRow.get("URGENCYID"); // No I18N
				impactID=(Long)wosRow.get("IMPACTID"); // No I18N
				requestTypeID=(Long)wosRow.get("REQUESTTYPEID"); // No I18N
				impactDetails=(String)wosRow.get("IMPACTDETAILS"); // No I18N
				
				String tableName1 = "ResourceLocation"; // No I18N
				SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table(tableName1));
				sqImpl1.addSelectColumn(new Column(tableName1, "*")); // No I18N
				Criteria cWid = new Criteria(new Column(tableName1,"RESOURCEID"),workstationID,0);
				sqImpl1.setCriteria(cWid);
				// Setting and retrieving results
				DataObject rlDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl1);
				// Only the first ResourceLocation row is used. With no row, the site, building,
				// floor and room ids stay null and their names are left out of the hash.
				if(!rlDO.isEmpty())
				{
					Row rlRow=rlDO.getFirstRow(tableName1);
					siteID = (Long)rlRow.get("SITEID");
					buildingID = (Long)rlRow.get("BUILDINGID");
					floorID = (Long)rlRow.get("FLOORID");
					roomID = (Long)rlRow.get("ROOMID");
				}				
				Hashtable resolutionHash=new Hashtable();
				if(woDO.containsTable("RequestResolution")){ // No I18N
					String resolution = (String)woDO.getFirstValue("RequestResolution","RESOLUTION"); // No I18N
					Long updatedTime = (Long)woDO.getFirstValue("RequestResolution","LASTUPDATEDTIME"); // No I18N
					if(resolution!=null){
						resolutionHash.put("RESOLUTION",resolution); // No I18N
					}
					if(updatedTime!=null){
						resolutionHash.put("LASTUPDATEDTIME",updatedTime); // No I18N
					}
				}
				if(woDO.containsTable("RequestResolver")){ // No I18N
					Long resolver = (Long)woDO.getFirstValue("RequestResolver","TECHNICIANID"); // No I18N
					if(resolver!=null){
						resolutionHash.put("RESOLVER",resolver); // No I18N
					}
				}
				

				// Selected solutions are consumed once: the session attribute is removed, then
				// appended after any stored resolution with a blank line between. For example,
				// "Reboot" and "Clear cache" become "Reboot\n\nClear cache".
				String selectedSols = (String)request.getSession().getAttribute("selectedSolutions");  // No I18N
				if(selectedSols!=null){
					request.getSession().removeAttribute("selectedSolutions"); // No I18N
					String orgResolution = (String)resolutionHash.get("RESOLUTION"); // No I18N
					String newResolution = null;
					if(orgResolution!=null){
						newResolution=orgResolution+"\n\n"+selectedSols; // No I18N
					}else{
						newResolution=selectedSols; // No I18N
					}
					resolutionHash.put("RESOLUTION",newResolution); // No I18N
				}

				// resolutionProps is set only when a resolution, update time, resolver or selected
				// solution exists.
				if(!resolutionHash.isEmpty()){
					request.setAttribute("resolutionProps",resolutionHash); // No I18N
				}
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",woID); // No I18N
				request.setAttribute("attDetails",attDetails); // No I18N
				String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
				String department=HdServiceDeskUtil.getInstance().getDepartmentName(dID);
				String contact=HdServiceDeskUtil.getInstance().getUserContactNumber(reqID);
				String mobileNo=HdServiceDeskUtil.getInstance().getUserMobileNo(reqID);

				String createdTimeStr=DateTime.longdateToString(createdTime,"dd MMM yyyy, HH:mm:ss"); // No I18N
				// Only a positive due-by time is formatted; zero or negative shows "-". DBTime
				// below carries the raw value either way.
				String dueByTimeStr="-";   // No I18N
				if (dueByTime>0) {
					dueByTimeStr=DateTime.longdateToString(dueByTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
				}
				request.setAttribute("DBTime",new Long(dueByTime)); // No I18N
				// Completion details and the completed flag are set only for a positive completed
				// time. The responded block below follows the same rule, so these keys are
				// otherwise absent.
				if(completedTime>0){
					String completedTimeStr=DateTime.longdateToString(completedTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
					request.setAttribute("completed","true");									  // No I18N
					woHash.put("COMPLETEDTIME",completedTimeStr);  // No I18N
					woHash.put("TIMESPENTONREQ",WorkOrderUtil.getDisplayTime(timeSpentOnReq));			  // No i18N
				}
				if(respondedTime>0){
					String respondedTimeStr=DateTime.longdateToString(respondedTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
					request.setAttribute("responded","true");									  // No I18N
					woHash.put("RESPONDEDTIME",respondedTimeStr);			  // No I18N
				}

				String techName=null;
				if(technicianID!=null){
					techName = HdServiceDeskUtil.getInstance().getUserName(technicianID);
					woHash.put("OWNERID",technicianID); // No I18N
				}else{
					// Missing ids go in as Strings while present ones are Longs, so readers of
					// WOProp must accept either type. The placeholders differ by key: "0" for
					// owner, creator, work trade, category, subcategory and item; "NULL" for
					// department, mode, priority, level, urgency, impact, request type and status;
					// "-1" for workstation.
					woHash.put("OWNERID","0"); //No I18N
				}
				
				String createdBy=null;
				if(createdById!=null){
					createdBy = HdServiceDeskUtil.getInstance().getUserName(createdById);
					woHash.put("CREATEDBYID",createdById); // No I18N
					woHash.put("CREATEDBY",createdBy); // No I18N
				}else{
					woHash.put("CREATEDBYID","0");             // No I18N
					woHash.put("CREATEDBY","-");               // No I18N
				}
				
				String workTradeName = null;
				Criteria critWT = new Criteria(new Column("WorkOrder_WorkTrade","WORKORDERID"),woID,0);
				// Only one work-trade row is read. With none, WORKTRADEID is "0" and WORKTRADENAME
				// is the not-assigned text.
				DataObject doWT = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_WorkTrade",critWT);
				if(!doWT.isEmpty())
				{
					Row wtrow = doWT.getRow("WorkOrder_WorkTrade");
					// WTID is read through toString, so the id becomes a Long whatever numeric
					// type the row holds.
					workTradeID = new Long(wtrow.get("WTID").toString());
					workTradeName = FDMaintenanceUtil.getInstance().getWorkTradeName(workTradeID);
				}
				if(workTradeID!=null){
					woHash.put("WORKTRADEID",workTradeID);       // No I18N
				}else{
					woHash.put("WORKTRADEID","0");       // No I18N
				}
				
				if(workTradeName!=null){
					woHash.put("WORKTRADENAME",workTradeName);       // No I18N
				}else{
					woHash.put("WORKTRADENAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));       // No I18N
				}
				
				String siteName = null;
				String buildingName = null;
				String floorName = null;
				String roomName = null;
				if(siteID!=null)
				{
					siteName = FDMaintenanceUtil.getInstance().getSiteName(siteID.toString());
					woHash.put("SITENAME",siteName);       // No I18N
				}
				if(buildingID!=null)
				{
					buildingName = FDMaintenanceUtil.getInstance().getBuildingName(buildingID.toString());
					woHash.put("BUILDINGNAME",buildingName);       // No I18N
				}
				if(floorID!=null)
				{
					floorName = FDMaintenanceUtil.getInstance().getFloorName(floorID.toString());
					woHash.put("FLOORNAME",floorName);       // No I18N
				}
				if(roomID!=null)
				{
					roomName = FDMaintenanceUtil.getInstance().getRoomName(roomID.toString());
					woHash.put("ROOMNAME",roomName);       // No I18N
				}
				String mode=null;
				String category=null;
				String subcategory=null;
				String item=null;
				String priority=null;
				String level=null;
				String status=null;
				String workstationName=null;
				String urgency=null;
				String impact=null;
				String requestType=null;
				
				// All name lookups share one try block, so an exception in any lookup leaves that
				// name and every later one null. Those then fall back to the not-assigned text or
				// are left out, instead of failing the whole view.
				try {
					mode=SDUtil.getModeName(modeID,null);
					category=SDUtil.getCategoryName(categoryID,null);
					subcategory=SDUtil.getSubCategoryName(subCategoryID,null);
					item=SDUtil.getItemName(itemCategoryID,null);
					priority=SDUtil.getPriorityName(priorityID,null);
					level=SDUtil.getLevelName(levelID,null);
					status=SDUtil.getStatusName(statusID,null);
					workstationName=(String)DBUtilities.getInstance().getResultObject("Resources",new Criteria(new Column("Resources","RESOURCEID"),workstationID,0),"RESOURCENAME");
					urgency = SDUtil.getUrgencyName(urgencyID,null);
					impact = SDUtil.getImpactName(impactID,null);
					requestType = SDUtil.getRequestTypeName(requestTypeID,null);
				}							
				catch(Exception e) {
					logger.log(Level.SEVERE," Exception while trying to get workorder properties ", e); // No I18N
				}
				if(workstationName!=null){
					woHash.put("WORKSTATION",workstationName);									   								// No I18N
				}
				if(workstationID!=null){
					woHash.put("WORKSTATIONID",workstationID.toString());   																								// No I18N
				} else {
					woHash.put("WORKSTATIONID","-1");
				}
				woHash.put("WORKORDERID",woID.toString());																	   		// No i18N
				woHash.put("REQUESTERNAME",reqName);  								   										// No I18N
				woHash.put("REQUESTERID",reqID);  								   										// No I18N
				if(department!=null){
					woHash.put("DEPARTMENT",department);       			   										// No I18N
					woHash.put("DEPARTMENTID",dID);       			   										// No I18N
				} else {
					woHash.put("DEPARTMENT","NULL");
					woHash.put("DEPARTMENTID","NULL");	
				}
				if(contact!=null){
					woHash.put("CONTACTNUMBER",contact);									   							// No I18N
				}
				if(mobileNo!=null){
					woHash.put("MOBILENO",mobileNo);									   							// No I18N
				}
				woHash.put("CREATEDTIME",createdTimeStr);    								   							// No I18N
				woHash.put("DUEBYTIME",dueByTimeStr);    								   							// No I18N
				woHash.put("TITLE",title);    											   							// No I18N
				woHash.put("DESCRIPTION",description);    								   							// No I18N
				if(techName!=null){
					woHash.put("OWNERNAME",techName);									   							// No I18N
				}else{
					woHash.put("OWNERNAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));				   								// No i18N
				}
				if(mode!=null){
					woHash.put("MODE",mode);									   									// No i18N
					woHash.put("MODEID",modeID);       															// No I18N
				}else{
					woHash.put("MODE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));				   										// No i18N
					woHash.put("MODEID","NULL");       															// No I18N
				}
				if(category!=null){
					woHash.put("CATEGORY",category);									   							// No I18N
					woHash.put("CATEGORYID",categoryID);									   							// No I18N
				} else {
					woHash.put("CATEGORY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("CATEGORYID","0");
				}
				if(subcategory!=null){
					woHash.put("SUBCATEGORY",subcategory);									   						// No I18N
					woHash.put("SUBCATEGORYID",subCategoryID);									   					// No I18N
				} else {
					woHash.put("SUBCATEGORY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("SUBCATEGORYID","0");
				}
				if(item!=null){
					woHash.put("ITEM",item);												    					// No I18N
					woHash.put("ITEMID",itemCategoryID);												    	// No I18N
				} else {
					woHash.put("ITEM",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("ITEMID","0");
				}
				if(priority!=null){
					woHash.put("PRIORITY",priority);															// No I18N
					woHash.put("PRIORITYID",priorityID);														// No I18N
				} else {	
					woHash.put("PRIORITY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("PRIORITYID","NULL");
				}
				if(level!=null){
					woHash.put("LEVEL",level);															        // No I18N
					woHash.put("LEVELID",levelID);															    // No I18N
				} else {	
					woHash.put("LEVEL",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("LEVELID","NULL");
				}
				
				if(urgency!=null){
					woHash.put("URGENCY",urgency);															// No I18N
					woHash.put("URGENCYID",urgencyID);														// No I18N
				} else {	
					woHash.put("URGENCY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("URGENCYID","NULL");
				}			
				if(impact!=null){
					woHash.put("IMPACT",impact);															// No I18N
					woHash.put("IMPACTID",impactID);														// No I18N
				} else {	
					woHash.put("IMPACT",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("IMPACTID","NULL");
				}
				// An empty string replaces a null impact detail, so this key never holds null.
				if(impactDetails != null){
					woHash.put("IMPACTDETAILS", impactDetails);  											// No I18N
				}
				else{
					woHash.put("IMPACTDETAILS", "");  														// No I18N
				}
				if(requestType!=null){
					woHash.put("REQUESTTYPE",requestType);													// No I18N
					woHash.put("REQUESTTYPEID",requestTypeID);												// No I18N
				} else {	
					woHash.put("REQUESTTYPE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("REQUESTTYPEID","NULL");
				}
				
				// A pending status marks the request Open and sets reqHold from the stop-clock
				// flag. Any other status marks it Closed and leaves reqHold unset.
				if(status!=null){
					Long statID=statusID;

					if(HdServiceDeskUtil.getInstance().getIsPending(statID)){
						request.setAttribute("reqStatus","Open");           // No i18N
						if(HdServiceDeskUtil.getInstance().getStatusStopClock(statID)){
							request.setAttribute("reqHold","hold");         //No I18N
							
						}else{
							request.setAttribute("reqHold","unhold"); // No I18N
						}
					}
					
						else{

							request.setAttribute("reqStatus","Closed");  //No i18N
						}

					
					woHash.put("STATUS",status);															// No I18N

					woHash.put("STATUSID",statusID);														// No I18N
				} else {	
					woHash.put("STATUS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("STATUSID","NULL");
				}	
				
				String eMailID = HdServiceDeskUtil.getInstance().getUserEMailID(reqID);
				if(eMailID!=null){
					woHash.put("EMAILID",eMailID);
				}
				else{
					woHash.put("EMAILID","-");                        //NO I18N
				}

				// The returned hash replaces woHash. Every entry put after this line, and the
				// WOProp attribute, uses whatever getQueueDetails returns.
				woHash=getQueueDetails(woDO,woHash,request);

				// Setting ApprovalFlow 
				
				Long apprStatusID=(Long)wosRow.get("APPR_STATUSID");                          // No I18N
				
				// APPRSTATUSNAME is present only when the states row has an approval status.
				if(apprStatusID!=null){

					String apprStatusName=ApprovalUtil.getApprStatusName(apprStatusID,"None"); //No I18N
					woHash.put("APPRSTATUSNAME",apprStatusName);                                                                          //No I18N
				}
				boolean reqReplies=true;
				// Only the exact value "AllReplies" switches to all replies; a missing or other
				// value falls back to requester replies.
				if(converMode!=null && converMode.equals("AllReplies")){ //No I18N
					reqReplies=false;
					request.setAttribute("converMode","AllReplies");                                                                 //No I18N
				}
				else{
					request.setAttribute("converMode","ReqReplies");  //No I18N
				}
				TreeMap converDetails=getConversationDetails(woID,reqReplies);
				if(converDetails.size()>0){
					request.setAttribute("CONDETAILS",converDetails);                                                                 //No I18N
					
				}

				// mergeReqLink is set only when checkIsThreadedReq returns false.
				if(!checkIsThreadedReq(woID)){
				request.setAttribute("mergeReqLink","show");                                  //No I18N
				}
				if(udfVector.size()>0)
				{
					TreeMap udfTreeMap=new TreeMap(new CompareImpl());     //No I18N
					udfTreeMap=HdServiceDeskUtil.getInstance().getUDFColumValues("WorkOrder_Fields",udfVector,woID); //No I18N
					ArrayList arr= getUDFValues(woID);
					woHash.put("UDFARRAYLIST",arr);                                                 //No I18N
					if(udfTreeMap.size()>0){
						request.setAttribute("UDFViewProp",udfTreeMap);                                                                  //No I18N
					}
				}
				// REQUDFARRAYLIST is added only when the requester has values.
				ArrayList reqUDF=getUserUDFValues(reqID);
				if(!reqUDF.isEmpty()){
					woHash.put("REQUDFARRAYLIST",reqUDF);
				}
				request.setAttribute("WOProp",woHash);                     				                                                                // No I18N
				
				TreeMap treeMap = null;
				String uname = (String)request.getSession().getAttribute("userType"); //No I18N
				// Only the session user type "Technician" gets the notes fetched with true; any
				// other or missing type gets false.
				if(uname!=null && uname.equals("Technician")){ //No I18N
					treeMap= WorkOrderUtil.getInstance().getWONotes(woID,true);
				}
				else{
					treeMap= WorkOrderUtil.getInstance().getWONotes(woID,false);
				}
				request.setAttribute("notesTree",treeMap);                                                                //No I18N

				String tableName= "WorkOrderHistory"; // No I18N
				String idColumn= "HISTORYID"; // No I18N
				String diffTableName= "WorkOrderHistoryDiff"; // No I18N
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
				sqImpl.addSelectColumn(new Column(tableName, "*")); // No I18N
				sqImpl.addSelectColumn(new Column(diffTableName, "*")); // No I18N	
				Criteria cHis = new Criteria(new Column(tableName, "WORKORDERID"),woID, 0); // No I18N
				sqImpl.setCriteria(cHis);
				
				String[] baseColumns = {idColumn};
				// History rows are joined to their diff rows on HISTORYID in both tables. The
				// whole DataObject goes to the view as requestHistory.
				Join j = new Join(tableName,diffTableName, baseColumns, baseColumns, 1 );
				sqImpl.addJoin(j);
				DataObject woHisDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	        	request.setAttribute("requestHistory",woHisDO);                                                                //No I18N

			}else{
				result=false;
			}
			}
			
		catch(Exception e)
		{
			result=false;
			logger.log(Level.SEVERE," Exception while trying to get WorkOrder "+woID+" for view operation", e); // No I18N
		}
		// These two are set on every path, including the false and exception paths.
		request.setAttribute("woID",woID);
		request.setAttribute("viewMode","viewMode"); // No i18N	
		
		return result;
	}
	
	
}
