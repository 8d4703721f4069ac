/*
 * Supplies the data behind request and change notifications. getQuery4Notification builds the
 * query that loads one work order, or one change, together with its lookup tables. For requests,
 * getColumnForOption4Call maps template option names to Table.COLUMN names in that result, and
 * getURL4Module builds view or close links from it, storing a close key in the work order.
 * getOptionsForType4Call lists the placeholder tokens and labels that a template type offers, and
 * getUsersToNofity1 turns an escalation target into user-to-address pairs. The two
 * updateNotificationStatus forms switch NotificationContent.ISENABLED, the array form batching its
 * changes through the single form; getInstance hands out one lazily created instance holding a
 * persistence handle.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.util.NotificationUtilInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;

/**
 * Methods keep their working data in locals; the only instance field is the persistence handle set
 * once in the constructor.
 */
public class HdNotificationUtil implements NotificationUtilInterface {
	/**
	 * Lazily created shared instance; it stays null until the first getInstance call completes
	 * without an exception.
	 */
	private static HdNotificationUtil notificationUtil = null;
	private PersistenceRemote persistenceRemote = null;
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(NotificationUtil.class.getName());

	/**
	 * @throws Exception
	 */
	public HdNotificationUtil() throws Exception{
		logger.log(Level.FINE,"NotificationUtil");
		// Kept for the instance's lifetime; getUsersToNofity1 uses it for its per-user lookups,
		// while the other methods fetch a persistence handle from ResourcesUtil on every call.
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	}


	/**
	 * @return notificationUtil
	 */
	public static synchronized HdNotificationUtil getInstance() throws Exception{
		// The method is synchronized, so concurrent first callers create only one instance. If the
		// constructor throws, the field stays null and the exception reaches the caller, so a
		// later call tries again.
		if(notificationUtil == null){
			notificationUtil = new HdNotificationUtil();
		}
		return notificationUtil;
	}

	/**
	 * Builds, but does not run, a query for one record picked by id. For "Request" it selects a
	 * WorkOrder row joined to the tables that getColumnForOption4Call and getURL4Module read; for
	 * "Change" it selects a ChangeDetails row with its resolution and custom fields. Any other
	 * module name returns null, so callers must check the result before using it.
	 */
	public SelectQueryImpl getQuery4Notification(String moduleName, Object id){
		SelectQueryImpl sq = null;
		if(moduleName.equals("Request")){
			sq = new SelectQueryImpl(new Table("WorkOrder"));
			String [] column1 = {"WORKORDERID"};
			// The inner joins to WorkOrderStates, WorkOrderToDescription and WorkOrder_Threaded
			// mean that a work order lacking any of these rows matches nothing; every other join
			// is a left join, so a missing lookup only leaves its columns null.
			Join join1 = new Join("WorkOrder","WorkOrderStates", column1 , column1, Join.INNER_JOIN);
			sq.addJoin(join1);
			String [] column111 = {"WORKORDERID"};
			Join join111 = new Join("WorkOrder","WorkOrderToDescription", column111 , column111, Join.INNER_JOIN);
			sq.addJoin(join111);
			Join join2 = new Join("WorkOrder","WorkOrder_Fields", column1 , column1, Join.LEFT_JOIN);
			sq.addJoin(join2);
			String [] column31 = {"REQUESTERID"};
			String [] column32 = {"USERID"};
			// REQUESTERID leads to SDUser and then AaaUser; these unaliased tables describe the
			// requester, while the owner is reached later through aliases.
			Join join3 = new Join("WorkOrder","SDUser", column31 , column32, Join.LEFT_JOIN);
			sq.addJoin(join3);
			String [] column41 = {"USERID"};
			String [] column42 = {"USER_ID"};
			Join join4 = new Join("SDUser","AaaUser", column41 , column42, Join.LEFT_JOIN);
			sq.addJoin(join4);
			String [] column5 = {"MODEID"};
			Join join5 = new Join("WorkOrder","ModeDefinition",column5 , column5, Join.LEFT_JOIN);
			sq.addJoin(join5);
			String [] column6 = {"SLAID"};
			Join join6 = new Join("WorkOrder","SLADefinition", column6 , column6, Join.LEFT_JOIN);
			sq.addJoin(join6);
			String [] column8 = {"STATUSID"};
			Join join8 = new Join("WorkOrderStates","StatusDefinition",column8 , column8, Join.LEFT_JOIN);
			sq.addJoin(join8);
			String [] column9 = {"CATEGORYID"};
			Join join9 = new Join("WorkOrderStates","CategoryDefinition", column9 , column9, Join.LEFT_JOIN);
			sq.addJoin(join9);
			String [] column91 = {"SUBCATEGORYID"};
			Join join91 = new Join("WorkOrderStates","SubCategoryDefinition", column91 , column91, Join.LEFT_JOIN);
			sq.addJoin(join91);
			String [] column92 = {"ITEMID"};
			Join join92 = new Join("WorkOrderStates","ItemDefinition", column92 , column92, Join.LEFT_JOIN);
			sq.addJoin(join92);
			String [] column10 = {"PRIORITYID"};
			Join join10 = new Join("WorkOrderStates","PriorityDefinition", column10 , column10, Join.LEFT_JOIN);
			sq.addJoin(join10);
			String [] column11 = {"LEVELID"};
			Join join11 = new Join("WorkOrderStates","LevelDefinition", column11 , column11, Join.LEFT_JOIN);
			sq.addJoin(join11);
			String [] column12 = {"REQUESTID"};
			// RequestResolution is keyed by REQUESTID, which is matched against the work order's
			// WORKORDERID held in column1.
			Join join12 = new Join("WorkOrder","RequestResolution", column1 , column12, Join.LEFT_JOIN);
			sq.addJoin(join12);
			String [] column131 = {"WORKSTATIONID"};
			String [] column132 = {"RESOURCEID"};
			// Resources is matched on the work order's WORKSTATIONID rather than on a column of
			// the same name.
			Join join13 = new Join("WorkOrder","Resources", column131 , column132, Join.LEFT_JOIN);
			sq.addJoin(join13);
			String [] column141 = {"DEPTID"};
			String [] column142 = {"DEPTID"};
			Join join14 = new Join("WorkOrder","DepartmentDefinition", column141 , column142, Join.LEFT_JOIN);
			sq.addJoin(join14);
			String [] baseTableColumns15 = {"USER_ID"};
			String [] referencedTableColumns15 = {"USER_ID"};
			// The AaaUser to AaaUserContactInfo to AaaContactInfo chain supplies the requester's
			// contact details.
			Join join15 = new Join("AaaUser","AaaUserContactInfo", baseTableColumns15 , baseTableColumns15, Join.LEFT_JOIN);
			sq.addJoin(join15);
			String [] baseTableColumns16 = {"CONTACTINFO_ID"};
			String [] referencedTableColumns16 = {"CONTACTINFO_ID"};
			Join join16 = new Join("AaaUserContactInfo","AaaContactInfo", baseTableColumns16 , referencedTableColumns16, Join.LEFT_JOIN);
			sq.addJoin(join16);
			String [] baseTableColumns17 = {"WORKORDERID"};
			String [] referencedTableColumns17 = {"WORKORDERID"};
			Join join17 = new Join("WorkOrder","WorkOrder_Queue", baseTableColumns17 , referencedTableColumns17, Join.LEFT_JOIN);
			sq.addJoin(join17);
			String [] baseTableColumns18 = {"QUEUEID"};
			String [] referencedTableColumns18 = {"QUEUEID"};
			Join join18 = new Join("WorkOrder_Queue","QueueDefinition", baseTableColumns18 , referencedTableColumns18, Join.LEFT_JOIN);
			sq.addJoin(join18);
			String [] baseTableColumns19 = {"WORKORDERID"};
			String [] referencedTableColumns19 = {"THD_WOID"};
			// WORKORDERID is joined to THD_WOID. getURL4Module reads the id from this table's
			// first row, and the inner join means a work order without a WorkOrder_Threaded row
			// does not appear at all.
			Join join19 = new Join("WorkOrder","WorkOrder_Threaded", baseTableColumns19 , referencedTableColumns19, Join.INNER_JOIN);
			sq.addJoin(join19);

			String []base20 = {"OWNERID"};
			String []reference20 = {"USERID"};
			// SDUser and AaaUser are joined a second time under the aliases SDOwner and AaaOwner,
			// following WorkOrderStates.OWNERID to the ticket owner, so these joins do not collide
			// with the requester joins above. Only the owner's ids and FIRST_NAME are selected, at
			// the end of the select list.
			Join join20 = new Join("WorkOrderStates","SDUser",base20 ,reference20,"WorkOrderStates","SDOwner",Join.LEFT_JOIN);
			sq.addJoin(join20);

			String []base21 = {"USERID"};
			String []reference21 = {"USER_ID"};
			Join join21 = new Join("SDUser","AaaUser",base21 ,reference21,"SDOwner","AaaOwner",Join.LEFT_JOIN);
			sq.addJoin(join21);


			String [] column22 = {"STATUSID"};
			// The approval status is matched from APPR_STATUSID to the definition's STATUSID.
			Join join22 = new Join("WorkOrderStates","ApprovalStatusDefinition", new String[]{"APPR_STATUSID"},new String[]{"STATUSID"}, Join.LEFT_JOIN);
			sq.addJoin(join22);

			String [] column23 = {"URGENCYID"};
			Join join23 = new Join("WorkOrderStates","UrgencyDefinition", column23 , column23, Join.LEFT_JOIN);
			sq.addJoin(join23);

			String [] column24 = {"IMPACTID"};
			Join join24 = new Join("WorkOrderStates","ImpactDefinition", column24 , column24, Join.LEFT_JOIN);
			sq.addJoin(join24);

			String [] column25 = {"REQUESTTYPEID"};
			Join join25 = new Join("WorkOrderStates","RequestTypeDefinition", column25 , column25, Join.LEFT_JOIN);
			sq.addJoin(join25);
			// Whole rows are selected from each joined table, so the resulting DataObject can
			// answer any Table.COLUMN that getColumnForOption4Call returns.
			sq.addSelectColumn(new Column("ApprovalStatusDefinition", "*"));
			sq.addSelectColumn(new Column("WorkOrder","*"));
			sq.addSelectColumn(new Column("WorkOrderToDescription","*"));
			sq.addSelectColumn(new Column("WorkOrderStates","*"));
			sq.addSelectColumn(new Column("WorkOrder_Fields","*"));
			sq.addSelectColumn(new Column("SDUser","*"));
			sq.addSelectColumn(new Column("AaaUser","*"));
			sq.addSelectColumn(new Column("ModeDefinition","*"));
			sq.addSelectColumn(new Column("SLADefinition","*"));
			sq.addSelectColumn(new Column("StatusDefinition","*"));
			sq.addSelectColumn(new Column("CategoryDefinition","*"));
			sq.addSelectColumn(new Column("UrgencyDefinition","*"));
			sq.addSelectColumn(new Column("ImpactDefinition","*"));
			sq.addSelectColumn(new Column("RequestTypeDefinition","*"));
			sq.addSelectColumn(new Column("PriorityDefinition","*"));
			sq.addSelectColumn(new Column("LevelDefinition","*"));
			sq.addSelectColumn(new Column("RequestResolution","*"));
			sq.addSelectColumn(new Column("DepartmentDefinition","*"));
			sq.addSelectColumn(new Column("Resources","*"));
			sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
			sq.addSelectColumn(new Column("AaaContactInfo","*"));
			sq.addSelectColumn(new Column("QueueDefinition","*"));
			sq.addSelectColumn(new Column("WorkOrder_Threaded","*"));
			sq.addSelectColumn(new Column("SDOwner","USERID"));
			sq.addSelectColumn(new Column("AaaOwner","USER_ID"));
			sq.addSelectColumn(new Column("AaaOwner","FIRST_NAME"));

			// The criteria pins the query to the single work order whose id was passed in.
			sq.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"),id,QueryConstants.EQUAL));
		}
		//change notifications
		else if("Change".equals(moduleName)) {

			// ChangeDetails is left-joined to ChangeResolution and Change_Fields on CHANGEID, so a
			// change without resolution or custom-field rows still returns its details.
			sq = new SelectQueryImpl(new Table("ChangeDetails"));
			sq.addSelectColumn(new Column("ChangeDetails","*"));
			sq.addSelectColumn(new Column("ChangeResolution","*"));
			sq.addJoin(new Join("ChangeDetails","ChangeResolution",new String[]{"CHANGEID"},new String[] {"CHANGEID"},Join.LEFT_JOIN));

			sq.addSelectColumn(new Column("Change_Fields","*"));
			sq.addJoin(new Join("ChangeDetails","Change_Fields", new String[]{"CHANGEID"},new String[]{"CHANGEID"},Join.LEFT_JOIN));
			sq.setCriteria(new Criteria(new Column("ChangeDetails","CHANGEID"),id,QueryConstants.EQUAL));
		}
		return sq;
	}

	/**
	 * Resolves the users behind an escalation target into a table from user id (Long) to address.
	 * The address is EMAILID from AaaContactInfo when type is "E-Mail", or SDUser.SMSMAILID when
	 * type is "SMS"; any other type gives an empty table. Any failure is rethrown as a
	 * ServiceDeskException with code 18020, keeping the original exception as its cause.
	 */
	public Hashtable getUsersToNofity1(Long escalateToID,Object woID,String type) throws ServiceDeskException{
		logger.log(Level.FINE," inside getUsersToNofity1 ");
		Hashtable hash = new Hashtable();
		try{
			// Holds the USERID of every EscalateToN row for this escalation target.
			Vector users = DBUtilities.getInstance().getResultVector("EscalateToN",new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,QueryConstants.EQUAL),"USERID");
			Boolean escToTicOwner=false;
			Criteria cr = new Criteria(new Column("SLAEscalation","ESCALATETOID"),escalateToID,QueryConstants.EQUAL);
			DataObject tickDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SLAEscalation", cr);
			// This SLAEscalation flag decides whether the work order's current owner is notified
			// too. That owner is read from WorkOrderStates.OWNERID and appended to the user list.
			escToTicOwner=(Boolean)tickDO.getFirstValue("SLAEscalation", "ESCTOTICKETOWNER");
			if(escToTicOwner){
				Criteria ticketOwnerCrit = new Criteria(new Column("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
				DataObject ticketOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates", ticketOwnerCrit);
				Long escalateToOwner = (Long)ticketOwnerDO.getFirstValue("WorkOrderStates","OWNERID");
				//adding the ownerid userids
				users.add(escalateToOwner);
			}

			// Hashtable.put replaces an existing key, so an owner who is also in the escalation
			// list ends up with a single entry. Example: the list {5, 7} plus owner 5 gives at
			// most two entries, keyed 5 and 7.
			for(int i=0;i<users.size();i++){
				Long uID = (Long)users.get(i);
				Row userRow = new Row("AaaUser");
				userRow.set("USER_ID",uID);
				// Loads the user through the SDUser personality, using an AaaUser key row; the
				// code then reads both AaaUserContactInfo and SDUser rows from the result.
				DataObject userDO = persistenceRemote.getForPersonality("SDUser",userRow);
				logger.log(Level.FINE," userDO "+userDO);
				// Both type branches sit inside this check and the contID check, so a user without
				// a contact-info id gets no entry for either type.
				if(userDO.containsTable("AaaUserContactInfo")){
					Long contID = (Long)userDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
					if(contID != null ){
						Row contRow = new Row("AaaContactInfo");
						contRow.set("CONTACTINFO_ID",contID);
						DataObject contactDO = persistenceRemote.get("AaaContactInfo",contRow);
						logger.log(Level.FINE, "The contact DO is "+contactDO);
						if(type.equals("E-Mail")){
							String temp = (String)contactDO.getFirstValue("AaaContactInfo","EMAILID");
							// A null or empty address leaves the user out, so the table only holds
							// usable addresses.
							if(temp != null && !temp.equals("") ){
								hash.put(uID,temp);
							}
						}
						else if (type.equals("SMS")){
							String temp = (String)userDO.getFirstValue("SDUser","SMSMAILID");
							if(temp != null && !temp.equals("")){
								hash.put(uID,temp);
							}
						}
					}
				}
			}
		}catch (Exception e){
			ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the to addresses, for which the notification is to be sent.", e);
			sde.setErrorCode(18020);
			throw sde;
		}
		logger.log(Level.FINE," hash getUsersToNofity "+hash);
		return hash;
	}

	/**
	 * Builds a link to the work order held in dObject, which must have the shape of
	 * getQuery4Notification's Request result. The base is the scheme, "://" and the web address,
	 * followed by a view path for "RequestLink" or a close path carrying a fresh key for
	 * "RequestCloseLink". Any other linkType, or a failure while storing the close key, returns an
	 * empty string.
	 */
	public String getURL4Module(DataObject dObject, String linkType) throws Exception{
		logger.log(Level.FINE,"in getURL4Module");
		// WORKORDERID is taken from the first WorkOrder_Threaded row, so dObject must contain that
		// table.
		Long woID = (Long)dObject.getFirstRow("WorkOrder_Threaded").get("WORKORDERID");
		String proto =  HdServiceDeskUtil.getInstance().getScheme();
		String webAddr =  HdServiceDeskUtil.getInstance().getSDWebUrl();
		String url = proto+"://"+webAddr;

		if("RequestLink".equals(linkType)){
			// Example: scheme http, web address W and woID 42 give the scheme, "://", W and then
			// /WorkOrder.do?woMode=viewWO&woID=42.
			url = url+"/WorkOrder.do?woMode=viewWO&woID="+woID;
		}else if ("RequestCloseLink".equals(linkType)){
			try{		
				// The key goes into the URL and into WorkOrder.CLOSEAUTHKEY within one user
				// transaction, so the link is only handed back after the stored key has been
				// committed.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// unguessable key authorising the close link
				Long key = new SecureRandom().nextLong() & Long.MAX_VALUE;
				url = url+"/workorder/CloseWorkOrder.jsp?woID="+woID+"&KEY="+key+"" ;
				Row searchRow = new Row("WorkOrder");
				searchRow.set("WORKORDERID",woID);
				ArrayList tabname = new ArrayList();
				tabname.add("WorkOrder");
				// Narrows the passed DataObject to its WorkOrder row for this id, so only that
				// table is written back by the update.
				DataObject dobj=dObject.getDataObject(tabname,searchRow);
				logger.log(Level.FINE,"getURL4Module: >> data object is :"+dobj);
				Row wrow = dobj.getRow("WorkOrder");
				wrow.set("CLOSEAUTHKEY",key);
				dobj.updateRow(wrow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			} catch(Exception rcl){
				// A failed rollback is only logged, and the URL then falls back to an empty string
				// below. The one exception is a non-Exception Throwable thrown by the rollback:
				// that path clears the URL and propagates the Throwable.
				logger.log(Level.SEVERE,"getURL4Module:  Exception while storing the close link key",rcl);
				try{
					ResourcesUtil.getInstance().getUserTransaction().rollback();
				}catch(SystemException se){
					logger.log(Level.SEVERE,"getURL4Module:  System Exception rolling back transaction",se);
				}catch(Exception ge){
					logger.log(Level.SEVERE,"getURL4Module:  General Exception rolling back transaction",ge);
				}catch(Throwable e){
					url="";
					throw e;
				}
				url="";

			}
		}else{
			// Unrecognised link types produce an empty string rather than the bare base address.
			url ="";
		}
		logger.log(Level.INFO,"getURL4Module: >> URL is : "+url);
		return url;
	}

	/**
	 * Maps a template option name to the Table.COLUMN it is read from; every table named here is
	 * selected by the Request query of getQuery4Notification. Names starting with "UDF_" map to
	 * the same column of WorkOrder_Fields, and unknown names come back unchanged. Examples:
	 * "Status" gives "StatusDefinition.STATUSNAME", "UDF_CHAR1" gives
	 * "WorkOrder_Fields.UDF_CHAR1", and "$Status" comes back as "$Status", because the keys carry
	 * no "$".
	 */
	public String getColumnForOption4Call(String optionType){
		// The map is rebuilt on every call.
		Hashtable workHash = new Hashtable();
		workHash.put("RequestId","WorkOrder_Threaded.WORKORDERID");
		workHash.put("CreatedDate","WorkOrder.CREATEDTIME");
		workHash.put("DueByDate","WorkOrder.DUEBYTIME");
		workHash.put("Title","WorkOrder.TITLE");
		workHash.put("Description","WorkOrderToDescription.FULLDESCRIPTION");
		workHash.put("Status","StatusDefinition.STATUSNAME");
		workHash.put("Priority","PriorityDefinition.PRIORITYNAME");
		workHash.put("Mode","ModeDefinition.MODENAME");
		workHash.put("Level","LevelDefinition.LEVELNAME");
		workHash.put("Category","CategoryDefinition.CATEGORYNAME");
		workHash.put("Urgency","UrgencyDefinition.NAME");
		workHash.put("Impact","ImpactDefinition.NAME");
		workHash.put("RequestType","RequestTypeDefinition.NAME");
		workHash.put("ImpactDetails","WorkOrderStates.IMPACTDETAILS");
		workHash.put("Group","QueueDefinition.QUEUENAME");
		workHash.put("Resolution", "RequestResolution.RESOLUTION");
		workHash.put("SLAName","SLADefinition.SLANAME");
		workHash.put("Resolution","RequestResolution.RESOLUTION");
		workHash.put("RequestApprovalStatus","ApprovalStatusDefinition.STATUSNAME");
		// The prefix test runs before the lookup, so a UDF_ name is never looked up in the map.
		if(optionType.startsWith("UDF_")){
			return ("WorkOrder_Fields."+optionType);
		}
		else{
			if(workHash.get(optionType) != null){
				return (String)workHash.get(optionType);
			}
			else
				return optionType;
		}
	}

	/**
	 * Returns the placeholders that a template of the given notification type may use, as
	 * CommonListForm entries. Each entry's id is a token such as "$Title" and its name is the
	 * label for it from the request's resource bundle. These are followed by one entry per
	 * user-defined field of the matching _Fields table, and unsupported types give an empty list.
	 */
	public ArrayList getOptionsForType4Call(HttpServletRequest request,String notifType){
		ArrayList list = new ArrayList();
		ResourceBundle bnd = null;
		try{
			// If the bundle cannot be loaded, the failure is logged and bnd stays null.
			bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while getResourceBundle.",ex);
		}
		String[] options = null;
		String[] values = null;
		Object[] udf_Lables = null;
		Object[] udf_Columns = null;

		// The link tokens start out as bare placeholders. When HTML notifications are on, they are
		// wrapped in anchors whose href and text are the same placeholder, and the close link gets
		// localized text instead.
		String requestURL = "$RequestLink";
		String problemURL = "$ProblemLink";
		String changeURL = "$ChangeLink";
		String closeRequestURL = "$RequestCloseLink";
		String requestAge = "$RequestAge";

		try{
			if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
				requestURL="<a href='$RequestLink'>$RequestLink</a>";
				problemURL="<a href='$ProblemLink'>$ProblemLink</a>";
				changeURL="<a href='$ChangeLink'>$ChangeLink</a>";
				closeRequestURL= "<a href='$RequestCloseLink'>"+bnd.getString("sdp.admin.notificationrules.customize.notify.closerequest")+"</a>";
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, "Exception while fetching HTML email configuration.",e);
		}
		// Each branch below fills options and values as parallel arrays, where values[i] is the
		// label for options[i], so both must keep the same order for the final loop.
		if(notifType.equals("RequestReOpened_E-Mail") || notifType.equals("RequestResolved_E-Mail") || notifType.equals("RequesterAck_E-Mail") ||
				notifType.equals("TechIntimation_E-Mail") || notifType.equals("TechIntimation_SMS") || notifType.equals("Technician_E-Mail") || notifType.equals("Technician_SMS") ||
				notifType.equals("RequesterUpdate_E-Mail") || notifType.equals("RequesterInfo_E-Mail") ||
				notifType.equals("RequesterAck_Thread_E-Mail") || notifType.equals("Technician_Thread_E-Mail") || notifType.equals("RequestForward_E-Mail")
				|| notifType.equals("RequestReply_E-Mail") || notifType.equals("ReqTechNotify_E-Mail") || notifType.equals("QueueReqTechNotify_E-Mail")
				|| notifType.equals("UnpickedQueueReqTechNotify_E-Mail")|| notifType.equals("Approval_Request") || notifType.equals("TechSLAEscalation_E-Mail")){
			try {
				// With the Assets module enabled, the list gains "$Resource" right after
				// "$RequesterName", with its label at the same position in values.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
					options = new String[]{"$RequestId","$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$Group", "$RequesterName", "$Resource", "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName","$Technician",closeRequestURL,"$RequestAge","$Urgency","$Impact","$ImpactDetails","$RequestType"}; 
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.contract.contractdetails.resourcename"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.problem.impact"),bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype")};
				}
				else{
					options = new String[]{"$RequestId","$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$Group", "$RequesterName", "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName","$Technician",closeRequestURL,"$RequestAge","$Urgency","$Impact","$ImpactDetails","$RequestType"}; 
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"),bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.problem.impact"),bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype")};
				}
				// The user-defined field description is read by position: index 1 holds the column
				// names and index 3 the display labels, in matching order.
				Vector UDF_FIELDS = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
				if(UDF_FIELDS!=null && UDF_FIELDS.size() > 0 ){
					Vector columnNames = (Vector)UDF_FIELDS.get(1);
					Vector lableNames = (Vector)UDF_FIELDS.get(3);
					udf_Lables = lableNames.toArray();           
					udf_Columns = columnNames.toArray();
				}
			}catch(Exception ev){
				logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
			}                   			
		}
		else if(notifType.equals("ApproveAction_Request")){
			try {
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
					options = new String[]{"$RequestId","$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level","$RequestApprovalStatus" , "$Group", "$RequesterName", "$Resource", "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName","$Technician","$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo","$RequestType"}; 
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"),bnd.getString("sdp.approve.requeststatus"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.contract.contractdetails.resourcename"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.approve.apprstatus"),bnd.getString("sdp.approve.appraction"),bnd.getString("sdp.approve.apprcomments"),bnd.getString("sdp.approve.approvalsentto"),bnd.getString("sdp.requests.common.requesttype")};
				}
				else{
					options = new String[]{"$RequestId","$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level","$RequestApprovalStatus" , "$Group", "$RequesterName", "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL,"$ProductName","$Technician","$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo","$RequestType"}; 
					values = new String[]{bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"),bnd.getString("sdp.approve.requeststatus"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.approve.apprstatus"),bnd.getString("sdp.approve.appraction"),bnd.getString("sdp.approve.apprcomments"),bnd.getString("sdp.approve.approvalsentto"),bnd.getString("sdp.requests.common.requesttype")};
				}
				Vector UDF_FIELDS = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
				if(UDF_FIELDS!=null && UDF_FIELDS.size() > 0 ){
					Vector columnNames = (Vector)UDF_FIELDS.get(1);
					Vector lableNames = (Vector)UDF_FIELDS.get(3);
					udf_Lables = lableNames.toArray();           
					udf_Columns = columnNames.toArray();
				}
			}catch(Exception ev){
				logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
			}                   			
		}
		else if((notifType.equals("ProblemCreated")) || notifType.equals("ProblemCreated_SMS") || (notifType.equals("ProblemAssigned")) || (notifType.equals("ProblemAssigned_SMS")) || (notifType.equals("IncidentAssociated")) || (notifType.equals("IncidentDetached"))|| (notifType.equals("ProblemClosed"))){
			// For problem types the link token's label is fixed text rather than a bundle entry,
			// and the user-defined fields come from Problem_Fields.
			options = new String[]{"$ProblemID","$CreatedDate" , "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Urgency","$Category", "$SubCategory","$Item", "$ReportedBy","$Solution", "$WorkAround","$Symptoms", "$RootCause","$Impact", "$ImpactDesc",problemURL,"$Technician"}; 
			values = new String[]{bnd.getString("sdp.problem.problemId"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.requests.common.duedate"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"),bnd.getString("sdp.common.item"),  bnd.getString("sdp.problem.details.requestedby"),bnd.getString("sdp.problem.resolution"), bnd.getString("sdp.problem.workaround"),bnd.getString("sdp.problem.symptoms"), bnd.getString("sdp.problem.rootcause"),bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),"Problem URL",bnd.getString("sdp.requests.common.technician")};
			try{
				Vector UDF_FIELDS = HdServiceDeskUtil.getInstance().getUserDefinedFields("Problem_Fields");
				if(UDF_FIELDS!=null && UDF_FIELDS.size() > 0 ){
					Vector columnNames = (Vector)UDF_FIELDS.get(1);
					Vector lableNames = (Vector)UDF_FIELDS.get(3);
					udf_Lables = lableNames.toArray();           
					udf_Columns = columnNames.toArray();
				}
			}catch(Exception ev){
				logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
			}                                        
		}
		else if ((notifType.equals("ChangeCreated")) || (notifType.equals("ChangeCreated_SMS")) || (notifType.equals("ChangeAssigned")) || (notifType.equals("ChangeAssigned_SMS")) || (notifType.equals("ProblemAssociated")) ||(notifType.equals("ProblemDetached")) || (notifType.equals("ChangeClosed")) || (notifType.equals("Approval_Change")) || (notifType.equals("ApprovalAction_Change")) || (notifType.equals("ChangeIncidentAssociated")) || (notifType.equals("ChangeIncidentDetached"))){
			// Approval_Change differs from the other change types only by a trailing
			// "$ApprovalLink" token and its label. Both are added at the end of their arrays, so
			// the positions stay aligned.
			if(notifType.equals("Approval_Change")){
				options = new String[]{"$ChangeID","$CreatedTime","$ScheduledStartTime","$ScheduledEndTime","$CompletedTime","$Title", "$Description", "$Status", "$Priority", "$Urgency","$ChangeType", "$Category",  "$InitiatedBy","$Resolution","$BackOut", "$Impact", "$ImpactDesc", changeURL, "$Technician","$ApprovalLink"};
			}
			else{
				options = new String[]{"$ChangeID","$CreatedTime","$ScheduledStartTime","$ScheduledEndTime","$CompletedTime","$Title", "$Description", "$Status", "$Priority", "$Urgency","$ChangeType", "$Category",  "$InitiatedBy","$Resolution","$BackOut", "$Impact", "$ImpactDesc", changeURL, "$Technician"};
			}
			if(notifType.equals("Approval_Change")){
				values = new String[]{bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.tasks.ScheduledStartTime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"),bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"),"Initiated By", bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"), bnd.getString("sdp.change.impact"),bnd.getString("sdp.problem.impactdetails"),"Change URL",bnd.getString("sdp.requests.common.technician"),"Approval Link"};
			}else{
				values = new String[]{bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.tasks.ScheduledStartTime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"),bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"),"Initiated By", bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"), bnd.getString("sdp.change.impact"),bnd.getString("sdp.problem.impactdetails"),"Change URL",bnd.getString("sdp.requests.common.technician") };
			}
			try{
				Vector UDF_FIELDS = HdServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields");
				if(UDF_FIELDS!=null && UDF_FIELDS.size() > 0 ){
					Vector columnNames = (Vector)UDF_FIELDS.get(1);
					Vector lableNames = (Vector)UDF_FIELDS.get(3);
					udf_Lables = lableNames.toArray();           
					udf_Columns = columnNames.toArray();
				}
			}catch(Exception ev){
				logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
			}                                        
		} 
		else if ((notifType.equals("ApproveAction_Change")) || (notifType.equals("ApproveAction_ChangeManager"))) {
			// The approval-action change types drop "$CreatedTime" and add "$Review" and the
			// approval tokens; their labels from "Change URL" onward are fixed English text.
			options = new String[]{"$ChangeID","$ScheduledStartTime","$ScheduledEndTime","$CompletedTime","$Title", "$Description", "$Status", "$Priority", "$Urgency","$ChangeType", "$Category",  "$InitiatedBy","$Resolution","$BackOut","$Review", "$Impact", "$ImpactDesc", changeURL, "$Technician","$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo","$SentOn"};
			values = new String[]{bnd.getString("sdp.change.changeId"), bnd.getString("sdp.tasks.ScheduledStartTime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"),bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"),bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"),"Initiated By", bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"), bnd.getString("sdp.change.review"),bnd.getString("sdp.change.impact"),bnd.getString("sdp.problem.impactdetails"),"Change URL","Technician","ApproveStatus","ActedOn","ApproveComments","ApprovalSentTo","SentOn"};
			try{
				Vector UDF_FIELDS = HdServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields");
				if(UDF_FIELDS!=null && UDF_FIELDS.size() > 0 ){
					Vector columnNames = (Vector)UDF_FIELDS.get(1);
					Vector lableNames = (Vector)UDF_FIELDS.get(3);
					udf_Lables = lableNames.toArray();           
					udf_Columns = columnNames.toArray();
				}
			}catch(Exception ev){
				logger.log(Level.SEVERE,"Exception while geting Udf names.",ev);
			}                                        
		} 
		else if (notifType.equals("Task_Assign")) {
			// The task and announcement types use fixed English labels and never look up
			// user-defined fields.
			options = new String[]{"$TaskId", "$CreatedDate", "$DueByDate", "$TaskTitle", "$CreatedBy","$TaskDescription", "$TaskComments","$TaskLink"};
			values = new String[]{"TaskId", "Created date","Due by date", "Title", "Created by","Description", "Comments","Link"};     
		}
		else if(notifType.equals("Announcement_Notify")) {
			options = new String[]{"$StartDate", "$EndDate", "$AnnouncementTitle", "$CreatedBy","$AnnouncementDescription"}; 
			values = new String[]{"Start date","Ende by date" , "Title", "Created by","Description"};
		}
		else{
			// Unknown types return the empty list before the loops run, so options is not read on
			// this path.
			logger.log(Level.SEVERE,"This notification type is not currently supported : {0}", notifType);

			return list;
		}


		// The loop walks options and reads values at the same index, so values must be at least as
		// long as options.
		for(int i=0;i<options.length;i++){
			CommonListForm clf = new CommonListForm();
			clf.setId(options[i]);
			clf.setName(values[i]);
			list.add(clf);
		}
		// User-defined fields are appended after the fixed tokens. Each id is "$" plus the label
		// and each name is the column. For example, a field labelled Asset with column UDF_CHAR1
		// gives id "$Asset" and name "UDF_CHAR1".
		if( udf_Lables != null ){
			for(int j=0;j<udf_Lables.length;j++){
				CommonListForm clf1 = new CommonListForm();
				clf1.setId("$"+udf_Lables[j].toString());
				clf1.setName(udf_Columns[j].toString());
				list.add(clf1);
				logger.log(Level.FINE,"Notification list Column  : {0}", clf1.getId());
				logger.log(Level.FINE,"Notification list Lable : {0}", clf1.getName());
			}
		}
		return list;
	}

	/**
	 * Uses a case-sensitive exact match against a fixed list of bare column names. "CREATEDTIME"
	 * counts as a date column, while "createdtime", "WorkOrder.CREATEDTIME" and "UDF_DATE5" do
	 * not.
	 */
	public boolean isDateColumn(String columnName){
		String []dat = {"CREATEDTIME","DUEBYTIME","UDF_DATE1","UDF_DATE2","UDF_DATE3","UDF_DATE4"};
		for(int i=0;i<dat.length;i++){
			if(dat[i].equals(columnName))
				return true;
		}
		return false;
	}

	/**
	 * Updates the Notification enabled status of the given notification types
	 * to the supplied statuses
	 * @param notifyType
	 * @param status
	 * @param commit
	 * @return the DataObject holding the notification contents, or null if fewer statuses than types are given
	 * @throws Exception
	 */
	public DataObject updateNotificationStatus(String []notifyType,Boolean []status, Boolean commit) throws Exception {
		logger.log(Level.FINE, "in updateNotificationStatus ####");
		// Each type needs a status at the same index. Extra statuses are ignored, but having fewer
		// statuses than types aborts the call before anything is read.
		if(notifyType.length > status.length) {
			logger.log(Level.FINE, "Not sufficient Notification Status provided. Notifications:"+notifyType.length+" Statuses:"+status.length+"  Returning");
			return null;
		}
		// All NotificationContent rows are loaded once, with no criteria, so each per-type update
		// below works on this shared DataObject instead of querying again.
		SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
		sql.addSelectColumn(new Column("NotificationContent","NOTIFICATIONCONTENTID"));
		sql.addSelectColumn(new Column("NotificationContent","NOTIFICATIONTYPE"));
		sql.addSelectColumn(new Column("NotificationContent","ISENABLED"));
		DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

		if(daob.containsTable("NotificationContent")){
			for(int i=0; i< notifyType.length;i++){
				// commit is false here, so the changes stay in memory and are written together by
				// one update below. A null status makes the per-type call return early and leaves
				// that type as it was. Example: types {A, B} with statuses {true, null} enable A
				// and leave B unchanged.
				updateNotificationStatus(notifyType[i], status[i], false, daob);
			}
			// A null commit counts as false; in that case the modified DataObject is returned
			// unsaved.
			if(commit != null && commit){
				return ResourcesUtil.getInstance().getPersistenceRemote().update(daob);
			}
			else{
				return daob;
			}
		}
		else {
			logger.log(Level.INFO,"DataObject does not contain NOTIFICATIONCONTENT table");
			return daob;
		}
	}


	/**
	 * Updates the Notification enabled status of the given notification type
	 * to the supplied status
	 * @param notifyType
	 * @param status
	 * @param commit
	 * @param userDO
	 * @return the DataObject holding the notification content, or null if status is null
	 * @throws Exception
	 */
	public DataObject updateNotificationStatus(String notifyType,Boolean status,
			Boolean commit,DataObject userDO) throws Exception {
		logger.log(Level.FINE, "in updateNotificationStatus @@@");
		// A null status is rejected before any lookup, so nothing is changed.
		if(status == null) {
			logger.log(Level.INFO, "NULL status passed for update. returning");
			return null;
		}
		DataObject daob =null;
		Criteria cr = new Criteria(new Column("NotificationContent","NOTIFICATIONTYPE"),notifyType,QueryConstants.EQUAL);
		// A DataObject passed in is reused when it already holds NotificationContent rows, which
		// is how the array form batches its changes. Otherwise only the row for this type is
		// fetched.
		if(userDO !=null && userDO.containsTable("NotificationContent")){
			daob = userDO;
		}
		else{
			SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
			sql.addSelectColumn(new Column("NotificationContent","NOTIFICATIONCONTENTID"));
			sql.addSelectColumn(new Column("NotificationContent","NOTIFICATIONTYPE"));
			sql.addSelectColumn(new Column("NotificationContent","ISENABLED"));
			sql.setCriteria(cr);
			daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		}
		if(daob.containsTable("NotificationContent")){
			// The same criteria picks the row out of the DataObject, whether it was passed in with
			// every type or fetched for just this one.
			Row notRow = daob.getRow("NotificationContent",cr);
			if(notRow!=null){
				notRow.set("ISENABLED",status);
				daob.updateRow(notRow);
				// With commit true, the update's return value is returned rather than daob itself.
				if(commit !=null && commit){
					return ResourcesUtil.getInstance().getPersistenceRemote().update(daob);
				}
				else{
					return daob;
				}
			}
			else{
				// A missing type is only logged; the DataObject comes back unchanged.
				logger.log(Level.INFO, "no such notification ["+notifyType+"] found");
				return daob;
			}
		}
		else{
			logger.log(Level.INFO, "no such notification ["+notifyType+"] found or DataObject is empty");
			return daob;
		}
	}

}
