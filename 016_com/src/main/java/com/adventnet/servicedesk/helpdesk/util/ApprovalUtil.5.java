package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Approval helpers for requests and changes: stage counts, approval notifications, status name and
 * id lookups, approval keys and pending-approval queries.
 */
public class ApprovalUtil {
private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
static Boolean showAllPendingApproval = null;

	/**
	 * Returns the highest STAGEID among approvals mapped to the work order. It returns 0 for a
	 * null id, an absent ApprovalDetails table, or any exception.
	 */
	public Long getConfiguredStageCountForWorkOrder(Long woID) {
		if (woID == null) {
			return 0L;
		}
		try {
			SelectQueryImpl approvalDetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
			Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping",
					new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, 2);
			approvalDetails.addJoin(approvalStageMapping);

			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
			approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));

			Criteria woCr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID,
					0);
			approvalDetails.setCriteria(woCr);
			RelationalAPI.getInstance().getSelectSQL(approvalDetails);
			DataObject dObject = DataAccessUtil.getInstance().get(approvalDetails);
			Long stageCount = 1L;
			if (dObject != null && dObject.containsTable("ApprovalDetails")) {
				Iterator ite = dObject.getRows("ApprovalDetails");
				while (ite.hasNext()) {
					Row maxRow = (Row) ite.next();
					Long tmpStageCount = (Long) maxRow.get("STAGEID");
					// Values are compared as int. stageCount starts at 1, so when the table is
					// present the result is never below 1.
					if (stageCount.intValue() < tmpStageCount.intValue()) {
						stageCount = tmpStageCount;
					}
				}
				return stageCount;
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}
	@Deprecated
	private Long getConfiguredStageCountForTemplate(Long templateId) {
		if (templateId == null) {
			return 0L;
		}
		try {
			SelectQueryImpl serviceApproverMapping = new SelectQueryImpl(Table.getTable("ServiceApproverMapping"));
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICEAPPROVERID"));
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "STAGEID"));

			Criteria templateCr = new Criteria(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"),
					templateId, 0);
			serviceApproverMapping.addSelectColumn(Column.getColumn("ServiceApproverMapping", "SERVICETEMPLATEID"));
			serviceApproverMapping.setCriteria(templateCr);

			DataObject dObject = DataAccessUtil.getInstance().get(serviceApproverMapping);
			Long stageCount = null;
			if (dObject != null && dObject.containsTable("ServiceApproverMapping")) {
				Iterator ite = dObject.getRows("ServiceApproverMapping");
				while (ite.hasNext()) {
					Row maxRow = (Row) ite.next();
					Long tmpStageCount = (Long) maxRow.get("STAGEID");
					// stageCount stays null until the first row, so the highest STAGEID is
					// returned as is, with no floor of 1 as in the work-order count.
					if (stageCount == null) {
						stageCount = tmpStageCount;
					} else {
						if (stageCount.intValue() < tmpStageCount.intValue()) {
							stageCount = tmpStageCount;
						}
					}
				}
				return stageCount;
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Reads ServiceApproverMapping rows already loaded into woDO and runs no query. Returns their
	 * highest STAGEID, or 0 when woDO is null, lacks that table, or reading fails.
	 */
	protected Long getConfiguredStageCountForTemplate(DataObject woDO) {
		try {

			Long stageCount = null;
			if (woDO != null && woDO.containsTable("ServiceApproverMapping")) {
				Iterator ite = woDO.getRows("ServiceApproverMapping");
				while (ite.hasNext()) {
					Row maxRow = (Row) ite.next();
					Long tmpStageCount = (Long) maxRow.get("STAGEID");
					if (stageCount == null) {
						stageCount = tmpStageCount;
					} else {
						if (stageCount.intValue() < tmpStageCount.intValue()) {
							stageCount = tmpStageCount;
						}
					}
				}
				return stageCount;
			} else {
				return 0L;
			}
		} catch (Exception e) {
			return 0L;
		}
	}

	public Long sendNotification(Long itemId, String toAddress, String title, String subject, Long senderId,
			String ccAddress, String notType, String module) throws Exception {
		DataObject notifyDO = DataAccessUtil.getInstance().constructDataObject();

		String messageId = null;

		if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
			// The mail goes out before any row is written. A failure while storing still leaves a
			// sent mail. The returned message id is kept on the notification row.
			messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress,
					"text/html");
		} else {
			messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress);
		}

		Row notifyRow = new Row("Notification");
		notifyRow.set("NOTIFICATIONDESCRIPTION", "");
		notifyRow.set("NOTIFICATIONTITLE", title);
		notifyRow.set("NOTIFICATIONDATE", new Long(System.currentTimeMillis()));
		notifyRow.set("SENDERID", senderId);
		notifyRow.set("NOTIFICATIONTYPE", notType);
		notifyRow.set("MESSAGEID", messageId);
		notifyDO.addRow(notifyRow);

		// add the description
		Row descRow = new Row("NotificationToDesc");
		// The child rows copy the id value of the notification row before anything is stored. The
		// whole data object is then added in one call, and the stored id is read back from the
		// returned data object.
		descRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
		Boolean addDescAttachment = false;
		if ("Request".equals(module)) {
			int descsize = (int) ServiceDeskUtil.getInstance().getConvNotifDesecriptionSize();
			// Request descriptions at or over the configured size are trimmed to that size, and
			// the full subject is moved into an attachment after the add. For example, with a size
			// of 1000, a 999-character subject is kept whole and a 1000-character one is trimmed.
			if (subject.length() < descsize) {
				descRow.set("DESCRIPTION", subject);
				descRow.set("ATTACHMENTID", null);
			} else {
				descRow.set("DESCRIPTION", StringUtil.getInstance().getUnHTMLTrimmedString(subject, descsize));
				addDescAttachment = true;
			}
		} else {
			descRow.set("DESCRIPTION", subject);
		}
		notifyDO.addRow(descRow);

		String tableName = "Notify_WorkOrder";
		String colName = "WORKORDERID";
		// Only "Change" maps to the change table. Any other module, including null, is stored
		// against a work order.
		if ("Change".equals(module)) {
			tableName = "Notify_Change";
			colName = "CHANGEID";
		}

		// add the mapping entry for the request or change
		Row mappingRow = new Row(tableName);
		mappingRow.set(colName, itemId);
		mappingRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
		notifyDO.addRow(mappingRow);

		// add the mapping entry for to email id
		if (toAddress != null) {
			Row toRow = new Row("Notification_Recipients");
			toRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
			toRow.set("RECIPIENT_EMAIL", toAddress);
			toRow.set("TO_CC_BCC", "TO");
			notifyDO.addRow(toRow);
		}

		// add the mapping entry for cc email id
		if (ccAddress != null) {
			Row ccRow = new Row("Notification_Recipients");
			ccRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
			ccRow.set("RECIPIENT_EMAIL", ccAddress);
			ccRow.set("TO_CC_BCC", "CC");
			notifyDO.addRow(ccRow);
		}

		notifyDO = ResourcesUtil.getInstance().add(notifyDO);
		if (addDescAttachment) {
			NotificationFactory.getInstance().moveNotificationDescriptionAsAttachment(subject, notifyDO);
		}
		return (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
	}

	/**
	 * @return approval status name for the given status id
	 */
	public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
		// Returns defaultValue when the id is not in the status map.
		HashMap statusMap = getApprStatusMap();
		if (statusMap.containsKey(statusId)) {
			return (String) statusMap.get(statusId);
		}
		return defaultValue;
	}

	/**
	 * @return approval status id for the given status name
	 */
	public static Long getApprStatusId(String apprStatusName) throws Exception {
		HashMap statusMap = getApprStatusMap();
		// The match is exact and case-sensitive. With two ids under one name, HashMap iteration
		// order decides which is returned. Returns null when no status has that name.
		if (statusMap.containsValue(apprStatusName)) {
			Set keySet = (Set) statusMap.keySet();
			Iterator it = keySet.iterator();
			Long key = null;
			while (it.hasNext()) {
				key = (Long) it.next();
				if (statusMap.get(key).toString().equals(apprStatusName)) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * @return HashMap of Approval Status
	 */
	public static HashMap getApprStatusMap() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("ApprovalStatusDefinition");
		// The map is cached under a key tied to the ApprovalStatusDefinition table. On a miss the
		// whole table is read and the map is cached again.
		HashMap statusMap = (HashMap) CacheUtil.getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);

		DataObject dataObject = null;
		if (statusMap == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
			sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
			dataObject = DataAccessUtil.getInstance().get(sql);

			Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
			Row row = null;
			statusMap = new HashMap();
			while (iter.hasNext()) {
				row = (Row) iter.next();
				// Keys are STATUSID values, so lookups by id must pass a Long to match.
				statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
			}
			CacheUtil.addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
		}

		return statusMap;
	}

	/**
	 * generates a key for the approval it differs from approval to approval
	 */
	public String getApprovalKey(String param1) {
		// A null argument falls back to this fixed text, so the key still varies by time and by
		// the random part.
		String tempStr = "CREATE_NOT_SIMPLE_KEY";
		if (param1 != null) {
			tempStr = param1;
		}

		SecureRandom random = new SecureRandom();
		String key = System.currentTimeMillis() + "";
		key = key.hashCode() + "" + (tempStr.hashCode() + System.currentTimeMillis());
		// random part keeps the key unguessable while keeping its length
		key = key + key + (random.nextLong() & 0x1FFFFFFFFFFFFFL) + key.hashCode();
		return key;
	}

	  /**
	   * Reads the SHOW_PENDING_APPROVALS / ALL_STATUS GlobalConfig entry through MDHSettings on
	   * every call.
	   */
	  private boolean showAllPendingApproval()
	  {
		 try{
                   boolean showAllPendingApproval =  false;
                        Criteria gcCrit =new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"SHOW_PENDING_APPROVALS",0,false);
                        Criteria gcCrit1 =new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"ALL_STATUS",0,false);
                        gcCrit=gcCrit.and(gcCrit1);
		 MDHSettings mDHSettings=MDHSettings.getInstance();
		 DataObject dobj =mDHSettings.getAllHelpdeskData("GlobalConfig",gcCrit);
		 logger.log(Level.FINE,"DATA OBJJJJJ {0}",dobj); 
                                Row row = dobj.getRow("GlobalConfig");
				logger.log(Level.FINE, " Globalconfig row >>>  "+row );
				if(row!=null){
				String parse = (String)row.get("PARAMVALUE");
				// Only a non-blank PARAMVALUE is parsed. Boolean.valueOf gives true only for
				// "true" in any case, so a missing row, a blank value, other text or any exception
				// all mean false.
				if(parse!=null && !("".equals(parse.trim()))){
				Boolean bool = Boolean.valueOf(parse);
				showAllPendingApproval = bool.booleanValue();
				}
				}
				return showAllPendingApproval;
		 }catch(Exception xion){
		 logger.log(Level.SEVERE,"Exception while getting showAllPendingApproval ",xion); 
		 return false;
		 }
	  }
	    
    public ArrayList<HashMap<String,Object>> getPendingServiceRequestApprovals(Long userId) {
    	try
        {
        	ArrayList<HashMap<String,Object>> approvals = new ArrayList<HashMap<String,Object>>();
        	DataObject requestApprovalsDO = DataAccessUtil.getInstance().get(getPendingServiceRequestSql(userId));
        	
        	Iterator<Row> apprDetItr = requestApprovalsDO.getRows("ApprovalDetails");
        	while(apprDetItr.hasNext()) {
        		Row apprDetRow = apprDetItr.next();
        		Long approvalStageId = (Long) apprDetRow.get("APPROVAL_STAGEID");
        		
        		Criteria apprStageMappingCr = new Criteria(Column.getColumn("ApprovalStageMapping","APPROVAL_STAGEID"), approvalStageId, 0 );
        		Row apprStageMappingRow = requestApprovalsDO.getRow("ApprovalStageMapping", apprStageMappingCr);
        		
        		Long stageId = (Long) apprDetRow.get("STAGEID");
        		Long woId = (Long) apprStageMappingRow.get("WORKORDERID");
        		Long currentStageId = this.getCurrentStage(woId);
        		
        		Criteria wosCr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, 0);
        		Row wosRow =  requestApprovalsDO.getRow("WorkOrderStates", wosCr);
        		Long woApprStatusId = (Long) wosRow.get("APPR_STATUSID");
        		
        		Long apprPendingStatusId = getApprStatusId("Pending Approval");

        		// A row is listed only when three checks agree: the work order's overall approval
        		// status is Pending Approval, this row's stage is the work order's current stage,
        		// and that stage's own status is still Pending Approval. Rows from other stages
        		// are dropped here, not by the query.
        		if( apprPendingStatusId.equals(woApprStatusId) && stageId.equals(currentStageId) && apprPendingStatusId.equals(getApprovalStatus(woId, stageId)) ) {
        			Criteria apprStageCr = new Criteria(Column.getColumn("ApprovalStage","APPROVAL_STAGEID"), approvalStageId, 0 );
            		Row apprStageRow = requestApprovalsDO.getRow("ApprovalStage", apprStageCr);
            		
            		Criteria woCr = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"), woId, 0 );
            		Row woRow = requestApprovalsDO.getRow("WorkOrder", woCr);
            		
            		// AaaUser rows exist only when the query was built with a non-null userId.
            		Criteria userCr = new Criteria(Column.getColumn("AaaUser","USER_ID"), woRow.get("REQUESTERID"), 0 );
            		Row userRow = requestApprovalsDO.getRow("AaaUser", userCr);
            		
            		HashMap<String,Object> approvalDetails = new HashMap<String,Object>();
            		approvalDetails.put("id",apprDetRow.get("APPROVALID"));
            		approvalDetails.put("key",apprDetRow.get("APPROVAL_KEY"));
            		approvalDetails.put("statusId",apprDetRow.get("STATUSID"));
            		approvalDetails.put("approverId",apprDetRow.get("APPROVERID"));
            		approvalDetails.put("approverEmail",apprDetRow.get("EMAIL"));
            		approvalDetails.put("approvalStage",stageId);
            		approvalDetails.put("actionTakenOn",apprDetRow.get("ACTION_DATE"));
            		approvalDetails.put("comments",apprDetRow.get("COMMENTS"));
            		approvalDetails.put("sentOn",apprStageRow.get("SENT_DATE"));

            		
            		
                    approvalDetails.put("workorderId",woRow.get("WORKORDERID"));
                    approvalDetails.put("workorderTitle",woRow.get("TITLE"));
                    approvalDetails.put("requesterId",woRow.get("REQUESTERID"));

                    // Cost is added only when above zero. For non-technicians it is added only
                    // when the ServiceCost UserTypesToView setting is not "None".
                    Double cost = (Double)woRow.get("TOTAL_COST");
                	if (cost>0){
                		if(ServiceDeskUtil.getInstance().isTechnician()) {
                			approvalDetails.put("totalCost",cost);
                		}
                		else {
                			String usersTypeAllowed = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");
    						if (!"None".equals(usersTypeAllowed)) {
    							approvalDetails.put("totalCost",cost);
    						}
    					}
            		}
                    
                    approvalDetails.put("requesterName",userRow.get("FIRST_NAME"));
                    approvalDetails.put("portalid",woRow.get("HELPDESKID"));
                    
                    approvals.add(approvalDetails);
        		}
        	}
        	return approvals;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception getting pending Service approvals for user "+userId,e);
            // Any failure returns null, while finding no matching approvals returns an empty list.
            return null;
        }
    }
    public SelectQuery getPendingServiceRequestSql (Long userId) throws Exception
    {
    	return getPendingServiceRequestSql(userId,true);
    }
    public SelectQuery getPendingServiceRequestSql(Long userId,boolean considerPendingReqOption) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
        Join  jj1 = new Join("ApprovalStageMapping","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);
        sq.addJoin(jj1);
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "APPR_STATUSID"));
        Join  jj2 = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);
        sq.addJoin(jj2);

        Join  jj3 = new Join("WorkOrderStates","StatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},1);
        sq.addJoin(jj3);

        Join j = new Join("ApprovalStageMapping","ApprovalDetails",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},2);
        sq.addJoin(j);
        sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "SENT_DATE"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TEMPLATEID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TOTAL_COST"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "HELPDESKID"));

        Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), 0);
        // With a null userId there is no approver filter and no AaaUser join, so requester names
        // are not selected.
        if(userId!=null)
        {
            Join j2 = new Join("WorkOrder","AaaUser",new String[]{"REQUESTERID"},new String[]{"USER_ID"},1);
            sq.addJoin(j2);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, 0);
            c = c.and(c1);
        }

        Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, 0);
        c=c.and(c2);
        
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), Boolean.FALSE, 0)); 
        // Unless the show-all setting is on, only work orders whose status is pending and not
        // deleted are kept. Passing false skips this check and the setting lookup.
        if(considerPendingReqOption &&  !(showAllPendingApproval()))
        {
        	c = c.and(criteria);
        }
        
        // Only parent work orders are returned.
        c = c.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0));
        sq.setCriteria(c);

        logger.log(Level.FINE,"Criteria to fetch the pending request {0}",c);

        return sq;
    }
    
    public DataObject getPendingChangeRequestApprovals(Long userId) throws Exception
    {
      return DataAccessUtil.getInstance().get(getPendingChangeSql(userId));
    }

}
