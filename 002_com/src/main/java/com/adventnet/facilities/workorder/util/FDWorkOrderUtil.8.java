package com.adventnet.facilities.workorder.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil {

	private FDHdServiceDeskUtil sdUtil =null;
	private PersistenceRemote persistenceRemote=null;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

	public Boolean setRequestToCompletedStatus(String requestID,Long loggedUserID,Long completedState) throws Exception{
		logger.log(Level.FINE,"in setRequestToCompletedStatus WOID:"+requestID+" state:"+completedState);
		try{
			Long compStateID = completedState;
			SelectQuery sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
			sqImpl.addSelectColumn(new Column("WorkOrder","*"));
			sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
			// A null or non-numeric requestID throws NumberFormatException here, which is logged
			// and rethrown.
			Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(requestID),0);
			criteria = criteria.and(new Criteria(new Column("WorkOrderStates","STATUSID"),compStateID,1));
			sqImpl.setCriteria(criteria);
			String[] baseColumns = {"WORKORDERID"};
			String[] refColumns = {"WORKORDERID"};
			Join j = new Join("WorkOrder","WorkOrderStates",baseColumns,refColumns,2);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in resolveRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(woDO.containsTable("WorkOrder")){
				woDO.getRow("WorkOrder");
				Row wosRow = woDO.getRow("WorkOrderStates");
				// The previous status is captured here, before it is overwritten, for the hold
				// check and for updateStatus4ThdReqs.
				String statusID = ((Long)wosRow.get("STATUSID")).toString();
				if(HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(statusID))){
					requestHoldOperation(woDO,"hold",null,compStateID.toString());
				}
				wosRow.set("STATUSID",compStateID);
				woDO.updateRow(wosRow);
				logger.log(Level.FINE,"Updating DB {0}", woDO);
				ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
				// History is built only after the update is written; a null result just skips the
				// history insert.
				DataObject histDO = createHistory(woDO,loggedUserID,"COMPLETED",null);
				if(histDO != null){
					ResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
				}
				else{
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID),new Long(statusID),loggedUserID,compStateID.toString());
				return true;
			}
			else{
				logger.log(Level.WARNING,"DO does not contain WORKORDER");
			}
		}
		catch(Exception cre){
			logger.logp(Level.SEVERE,"WorkOrderUtil","resolveRequest","Exception occured while Setting request to completed state ",cre);
			throw cre;
		}
		// Both a completed update and a missing work order end here returning true, so callers
		// cannot tell from the result whether anything changed.
		return true;
	}


	public Boolean resolveRequest(String requestID, HttpServletRequest request) throws Exception{
		// The user comes from the session attribute "userID", and the scheme of the incoming
		// request is passed on as the protocol.
		Long userID = (Long)request.getSession().getAttribute("userID");
		String protocol = request.getScheme();
		return resolveRequest(requestID,userID,protocol);
	}

	public Boolean resolveRequest(String requestID,Long loggedUserID, String protocol) throws Exception{
		logger.log(Level.FINE,"in resolveRequest WOID:"+requestID);
		try{
			Long statResolved = HdServiceDeskUtil.getInstance().getStatusID("Resolved");
			SelectQuery sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
			sqImpl.addSelectColumn(new Column("WorkOrder","*"));
			sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
			Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),requestID,0);
			criteria = criteria.and(new Criteria(new Column("WorkOrderStates","STATUSID"),statResolved,1));
	     	sqImpl.setCriteria(criteria);
			String[] baseColumns = {"WORKORDERID"};
			String[] refColumns = {"WORKORDERID"};
			Join j = new Join("WorkOrder","WorkOrderStates",baseColumns,refColumns,2);
			sqImpl.addJoin(j);
			logger.log(Level.FINE,"in resolveRequest -->> SQL is : \n" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			if(woDO.containsTable("WorkOrder")){
				Row woRow = woDO.getRow("WorkOrder");
				Row wosRow = woDO.getRow("WorkOrderStates");
				// The previous status is read before the row is overwritten, because it is passed
				// later to updateStatus4ThdReqs as the old status.
				String statusID = ((Long)wosRow.get("STATUSID")).toString();
				logger.log(Level.FINE,"status before hold check : "+statusID);
				if(!HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(statusID))){
					requestHoldOperation(woDO,"hold",null,statResolved.toString());
				}
				wosRow.set("STATUSID",statResolved);
				woDO.updateRow(wosRow);
				Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",2);
				cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",2));
				DataObject ageDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
				if(ageDO.containsTable("GlobalConfig")){
					Row ageRow = ageDO.getRow("GlobalConfig");
					Long now = System.currentTimeMillis();
					Long days = Long.parseLong(ageRow.get("PARAMVALUE").toString());
					// Both factors are promoted to long, so the product cannot overflow int; for
					// example 7 aging days give 7*24*60*60*1000 = 604,800,000 ms added to the
					// current time.
					Long age = days*24*60*60*1000;
					Long ctime = now+age;
					woRow.set("AUTOCLOSETIME",ctime);
				}
				else{
					// Without an aging setting, any earlier auto-close time is cleared rather than
					// kept.
					woRow.set("AUTOCLOSETIME",null);
				}
				woDO.updateRow(woRow);
				logger.log(Level.FINE,"Updating DB {0}", woDO);
				ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
				DataObject histDO = createHistory(woDO,loggedUserID,"RESOLVED",null);
				if(histDO != null){
					ResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
				}
				else{
					logger.log(Level.FINE,"History data object is null.  No history addded");
				}
				updateStatus4ThdReqs(new Long(requestID),new Long(statusID),loggedUserID,statResolved.toString());
				// The requester is notified only after the status, auto-close time and history
				// have been stored.
				notifyOnRequest((Long)woRow.get("WORKORDERID"),(Long)woRow.get("REQUESTERID"),"RequestResolved");
				return true;
			}
			else{
				logger.log(Level.WARNING,"DO does not contain WORKORDER");
			}
		}
		catch(Exception cre){
			logger.logp(Level.SEVERE,"WorkOrderUtil","resolveRequest","Exception occured while Resolving the request ",cre);
			throw cre;
		}
		// Both a resolved update and a missing work order return true.
		return true;
	}

	public ArrayList getGroupListForTechnician(Long technicianID){
		try{
			ArrayList groupList = new ArrayList();
			DataObject techQ = FDQueueUtil.getInstance().getTechnicianQueueDO(technicianID);
			if(techQ.containsTable("QueueDefinition")){
				Iterator rows = techQ.getRows("QueueDefinition");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					groupList.add((Long)row.get("QUEUEID"));
				}
				logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",groupList);
			}
			else{
				logger.log(Level.FINE,"---->>>>> Technician does not belong to any group. groupList is NULL");
				// Null, not an empty list, signals that the technician has no group; callers test
				// for null.
				groupList = null;
			}
			return groupList;
		}
		catch(Exception gglft){
			logger.log(Level.SEVERE,"Exception occured while getting the group list for technician "+technicianID,gglft);
		}
		// Null means both "no groups" and "lookup failed", and callers handle the two the same
		// way.
		return null;
	}

	public String checkForUser(Long userID,String userName){
		String userIDStr = null;
		try{
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			// The given ID is reused only when its stored name equals userName exactly.
			if(name != null && name.equals(userName)){
				userIDStr = userID.toString();
			}
			else{
				Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
				if(id == null){
					// An unknown name creates a new user rather than failing; any exception leaves
					// the result null.
					userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
				}
				else{
					userIDStr = id.toString();
				}
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while checkForUser ",e);
		}
		return userIDStr;
	}

	public void checkGroupOnTechChange(DataObject woDO, String technician) throws Exception{
		logger.log(Level.FINE,"checking group for Technician change");
		try{
			// A technician string that is not numeric throws NumberFormatException, which is
			// logged and rethrown.
			ArrayList techGroups = getGroupListForTechnician(new Long(technician));
			Row gRow = null;
			Long groupID = null;
			if(woDO.containsTable("WorkOrder_Queue")){
				// Only the first queue row is checked, and the removal stays in the DataObject
				// until the caller persists it.
				gRow = woDO.getFirstRow("WorkOrder_Queue");	
				groupID = (Long)gRow.get("QUEUEID");
			}
			logger.log(Level.FINE,"---->>>>> qroupID is {0}",groupID);
			if(groupID != null){
				logger.log(Level.FINE,"---->>>>> Technician groupList is {0}",techGroups);
				if(techGroups != null){
					if(techGroups.contains(groupID)){
						logger.log(Level.FINE,"---->>>>> workorder group matches with technician group ");
					}
					else{
						woDO.deleteRow(gRow);
						logger.log(Level.FINE,"---->>>>> did not find a match with workorder group. removing workorder group");
					}
				}
				else{
					woDO.deleteRow(gRow);
					logger.log(Level.FINE,"---->>>>>  removing workorder group. technician does not belong to any group");
				}
			}
			else{
				logger.log(Level.FINE,"---->>>>> Workorder group is already null");
			}	
		}
		catch(Exception cgotc){
			logger.log(Level.SEVERE,"Exception occured while checking group on tech change.",cgotc);		
			throw cgotc;
		}
		return;
	}

	public DataObject checkTechOnGroupChange(DataObject woDO,Long oldTechID,String group) throws Exception{
		logger.log(Level.FINE,"Checking technician for group change");
		try{
			// With no previous technician the DataObject is returned unchanged.
			if(oldTechID != null){
				ArrayList groupTech = getGroupListForTechnician(oldTechID);
				Row wosRow = woDO.getRow("WorkOrderStates");
				if(groupTech != null){
					// The group string is turned into a Long so that it equals the Long QUEUEID
					// values in the list; a non-numeric group throws.
					if(groupTech.contains(new Long(group))){
						logger.log(Level.FINE, "The technician belongs to the assigned group");
					}
					else{
						logger.log(Level.FINE, "The technician does not belongs to the assigned group. Setting TECHNICIAN to NONE");
						// Clearing the owner also resets ASSIGNEDTIME to 0; the change is only
						// made in the DataObject and must be persisted by the caller.
						wosRow.set("OWNERID",null);
						wosRow.set("ASSIGNEDTIME",new Long(0));
					}
				}
				else{
					logger.log(Level.FINE, "The Technician does not belongs to any group. Setting TECHNICIAN to NONE");
					wosRow.set("OWNERID",null);
					wosRow.set("ASSIGNEDTIME",new Long(0));
				}
				woDO.updateRow(wosRow);

			}
			return woDO;
		}
		catch(Exception ctogc){
			logger.log(Level.SEVERE,"Exception occurred while checking tech on group change",ctogc);
			throw ctogc;
		}
	}

	public void logDelete(Long[] woIDs,String userName){
		try{
			SelectQuery  selectQuery = new SelectQueryImpl(new Table("WorkOrder"));
		    selectQuery.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		    selectQuery.addSelectColumn(new Column("WorkOrder","TITLE"));
		    Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woIDs, 8);
		    selectQuery.setCriteria(c);
		    DataObject dataObject = persistenceRemote.get(selectQuery);
		    Iterator iter = dataObject.getRows("WorkOrder");
		    Row row;
		    StringBuffer delBuf = new StringBuffer();
		    delBuf.append("User:"+userName+" trying to Delete the following request(s):\n");
		    while(iter.hasNext()){
		    	row = (Row)iter.next();
		    	delBuf.append("ReqID:"+row.get("WORKORDERID")+"  Title:"+row.get("TITLE")+"\n");
		    }
		    // The request IDs and titles are recorded before deletion so that the log keeps what
		    // was removed.
		    sdUtil.populateErrorLog("Request",delBuf.toString(),"");
		    logger.log(Level.FINE,"Trying to DELETE REQUESTS by "+userName+":::: "+ delBuf.toString());
		}catch(Exception e){
			// Failures are logged and swallowed so that logging can never stop a delete.
			logger.log(Level.FINE,"Exception occurred while retrieving the WO from table.",e);
		}
	}

	private Hashtable getQueueDetails(DataObject woDO, Hashtable woHash,HttpServletRequest request) throws Exception{
		if(woDO.containsTable("WorkOrder_Queue")){
			Long groupID = (Long)woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
			String name = (String) FDDBUtilities.getInstance().getResultObject("QueueDefinition",new Criteria(new Column("QueueDefinition","QUEUEID"),groupID,0),"QUEUENAME");
			woHash.put("GROUPID",groupID);
			woHash.put("GROUPNAME",name);
		}
		else{
			// GROUPID is a Long when a group is set but the String "0" otherwise, so readers of
			// the table must handle both types.
			woHash.put("GROUPID","0");
			woHash.put("GROUPNAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
		}
		return woHash;
	}

	public TreeMap getConversationDetails(Long woID,boolean reqReplies) throws Exception{
		// Replies are loaded first and threaded requests are merged into the same map, which gives
		// one combined list ordered by time.
		TreeMap treeMap = getRepliesSentToRequester(woID,reqReplies);
		treeMap = getThreadedReqDetails(treeMap,woID);
		return treeMap;
	}

	private TreeMap getRepliesSentToRequester(Long workOrderID,boolean reqReplies) throws Exception{
		TreeMap notificationMap = new TreeMap(new AlphabeticSortImpl());
		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
		Join join1 = new Join("Notification","Notify_WorkOrder",
				new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},1); 
		sqlImpl.addJoin(join1);
		Join join2 = new Join("Notify_WorkOrder","WorkOrder",
				new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);
		sqlImpl.addJoin(join2);
		sqlImpl.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		sqlImpl.addSelectColumn(new Column("Notification","*"));
		sqlImpl.addSortColumn(new SortColumn(new Column("Notification","NOTIFICATIONDATE"),true));
		Criteria crit = new Criteria(new Column("Notify_WorkOrder","WORKORDERID"),workOrderID,0);
		if(reqReplies){
			// With reqReplies set, only REQREPLY notifications are kept; otherwise every
			// notification of the work order is returned.
			crit = crit.and(new Criteria(new Column("Notification","NOTIFICATIONTYPE"),"REQREPLY",0));
		}
		sqlImpl.setCriteria(crit);
		DataObject reqNotifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
		logger.log(Level.FINE,"reqNotifyDO : {0}",reqNotifyDO);
		if(reqNotifyDO.containsTable("Notification")){
			Iterator it=reqNotifyDO.getRows("Notification");
			while(it.hasNext())
			{
				Row notifyRow=(Row)it.next();
				Long notifyID = (Long)notifyRow.get("NOTIFICATIONID");
				Long notifyTime = (Long)notifyRow.get("NOTIFICATIONDATE");
				Long senderID = (Long)notifyRow.get("SENDERID");
				Hashtable hash = new Hashtable();
				hash.put("NOTIFYID",notifyID.toString());
				// A notification without a sender throws NullPointerException here, and so does
				// the whole lookup.
				hash.put("USERID",senderID.toString());
				String userName = HdServiceDeskUtil.getInstance().getUserName(senderID);
				hash.put("USERNAME",userName);
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications",notifyID);
				// Attachment details are added only when there are some, so readers must allow the
				// key to be absent.
				if(attDetails.size()>0){
					hash.put("CONATTDETAILS",attDetails);
				}
				// Entries are keyed by notification time, so two notifications with an equal key
				// under the map's comparator keep only the last one put.
				notificationMap.put(notifyTime,hash);
			}
			logger.log(Level.FINE,"notificationMap : {0}",notificationMap);
		}
		return notificationMap;
	}

	private TreeMap getThreadedReqDetails(TreeMap treeMap, Long woID) throws Exception{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
		// WorkOrder_Threaded
		String[] col11 = {"THD_WOID"};	
		String[] col12 = {"WORKORDERID"};
		Join join1 = new Join("WorkOrder_Threaded", "WorkOrder", col11, col12, 1);
		sqi.addJoin(join1);
		// WorkOrder
		String[] col21 = {"WORKORDERID"};	
		String[] col22 = {"WORKORDERID"};
		Join join2 = new Join("WorkOrder", "WorkOrderStates", col21, col22, 2);
		sqi.addJoin(join2);
		Criteria criteria = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,1);
		criteria = criteria.and(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,0));
		sqi.setCriteria(criteria);
		sqi.addSelectColumn(new Column("WorkOrder","*"));
		sqi.addSelectColumn(new Column("WorkOrderStates","*"));
		sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
		sqi.addSortColumn(new SortColumn(new Column("WorkOrder","CREATEDTIME"),true));
		DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){
			Iterator it1 = thdReqDO.getRows("WorkOrder");
			Iterator it2 = thdReqDO.getRows("WorkOrder_Threaded");
			while(it1.hasNext()){
				Row woRow = (Row)it1.next();
				// WorkOrder and WorkOrder_Threaded rows are walked in step, on the assumption that
				// both tables yield the same number of rows in matching order; a shorter
				// WorkOrder_Threaded list makes next() throw.
				Row woThdRow = (Row) it2.next();
				Long createdTime = (Long)woRow.get("CREATEDTIME");
				String createdTimeStr = "-";
				// Unboxing fails on a null CREATEDTIME; a non-positive time is shown as "-" but
				// still used as the key.
				if(createdTime > 0l){
					createdTimeStr = FDDateTime.longdateToString(createdTime.longValue(),"dd MMM yyyy, HH:mm:ss");	
				}	
				Long userID = (Long)woRow.get("REQUESTERID");
				String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
				Hashtable hash = new Hashtable();
				hash.put("USERID",userID.toString());
				hash.put("USERNAME",userName);
				Long thdWOID = (Long)woThdRow.get("THD_WOID");
				hash.put("THDWOID",thdWOID.toString());
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",thdWOID);
				if(attDetails.size()>0){
					hash.put("CONATTDETAILS",attDetails);
				}	
				// Threaded requests go into the same map as the replies, keyed by creation time,
				// so an entry with the same key as an earlier one replaces it.
				treeMap.put(createdTime,hash);
			}
		}	
		return treeMap;
	}


}
