package com.adventnet.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.HdUserAdminUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.actionplugin.executor.ActionInterface;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.form.SDPBaseForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.utils.TechnicianAvailabilityUtil;
import com.calvodex.servicedesk.utils.WorkOrderToCIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service desk's side of AeSdpBridgeInterface: the modules shared with the asset build
 * (assets, AD import, contracts, mail, purchase, admin settings, the header) reach the help desk's
 * own utilities and tables through it. Each method hands on to the utility of the same purpose.
 */
public class AeSdpBridgeImpl implements AeSdpBridgeInterface {

	private static final Logger LOGGER = Logger.getLogger(AeSdpBridgeImpl.class.getName());

	public AeSdpBridgeImpl() {
	}

	// ------------------------------------------------------------------ users

	public DataObject addUserDetails(String technicianName, String technicianId) throws Exception {
		return addUserDetails(technicianName, technicianId, null, null, null, null, null);
	}

	public DataObject addUserDetails(String technicianName, String technicianId, String emailId) throws Exception {
		return addUserDetails(technicianName, technicianId, emailId, null, null, null, null);
	}

	public DataObject addUserDetails(String technicianName, String technicianId, String emailId, Long siteId) throws Exception {
		return addUserDetails(technicianName, technicianId, emailId, null, null, null, siteId);
	}

	public DataObject addUserDetails(String technicianName, String technicianId, String emailId, String phone, String mobile, String costPerHour) throws Exception {
		return addUserDetails(technicianName, technicianId, emailId, phone, mobile, costPerHour, null);
	}

	/** A technician of the given name, e-mail, phones, cost per hour and site. */
	public DataObject addUserDetails(String technicianName, String technicianId, String emailId, String phone, String mobile, String costPerHour, Long siteId) throws Exception {
		RequesterDefForm form = new RequesterDefForm();
		form.setUserName(technicianName);
		form.setFirstName(technicianName);
		form.setEmployeeID(technicianId);
		form.setEmail(emailId);
		form.setPhone(phone);
		form.setMobile(mobile);
		form.setCost(costPerHour);
		if (siteId != null) {
			form.setSite(siteId.toString());
		}
		return UserAdminUtil.getInstance().addUserDetails(form, "Technician");
	}

	public DataObject addUserDetails(UDFForm uDFForm, String loginUserId) throws Exception {
		return addUserDetails(uDFForm, loginUserId, null, false);
	}

	public DataObject addUserDetails(UDFForm uDFForm, String loginUserId, String password) throws Exception {
		return addUserDetails(uDFForm, loginUserId, password, false);
	}

	/** A requester from the form (a self-service sign-up or an import); the password when given. */
	public DataObject addUserDetails(UDFForm uDFForm, String loginUserId, String password, boolean selfService) throws Exception {
		RequesterDefForm form = (RequesterDefForm) uDFForm;
		if (password != null) {
			form.setUserPwd(password);
		}
		return UserAdminUtil.getInstance().addUserDetails(form, "Requester");
	}

	public DataObject saveUserDetails(UDFForm uDFForm, String loginUserId) throws Exception {
		return saveUserDetails(uDFForm, loginUserId, null, false);
	}

	public DataObject saveUserDetails(UDFForm uDFForm, String loginUserId, String password) throws Exception {
		return saveUserDetails(uDFForm, loginUserId, password, false);
	}

	/** Saves the form's user as the technician or requester he is. */
	public DataObject saveUserDetails(UDFForm uDFForm, String loginUserId, String password, boolean selfService) throws Exception {
		RequesterDefForm form = (RequesterDefForm) uDFForm;
		if (password != null) {
			form.setUserPwd(password);
		}
		Long userId = toLong(form.getUserID());
		boolean technician = userId != null && row("SELECT TECHNICIANID FROM HelpDeskCrew WHERE TECHNICIANID = ?", userId) != null;
		return UserAdminUtil.getInstance().saveUserDetails(form, technician ? "Technician" : "Requester");
	}

	/** Whether the user approves service requests (a service approver's role). */
	public boolean isServiceApprover(Long loginId) throws Exception {
		return row("SELECT r.NAME FROM AaaAuthorizedRole ar JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID JOIN AaaLogin l ON l.ACCOUNT_ID = ar.ACCOUNT_ID"
				+ " WHERE l.LOGIN_ID = ? AND r.NAME = ?", loginId, "SDApprover") != null;
	}

	public String getServiceTable(Long serviceId) throws Exception {
		Map<String, Object> r = row("SELECT NAME FROM ServiceDefinition WHERE SERVICEID = ?", serviceId);
		return r == null ? null : (String) r.get("NAME");
	}

	public Long getUserDefaultProjectRole(Long userId) throws Exception {
		ArrayList ids = new ArrayList();
		ids.add(userId);
		return toLong(HdUserAdminUtil.getInstance().getUserDefaultProjectRole(ids).get(userId));
	}

	public Boolean setUserDefaultProjectRole(ActionForm actionForm, DataObject globalUserDO) throws Exception {
		String role = ((RequesterDefForm) actionForm).getProjectrole();
		Long userId = toLong(globalUserDO.getFirstValue("AaaUser", "USER_ID"));
		if (userId == null || role == null || "".equals(role)) {
			return Boolean.FALSE;
		}
		return updateProjectRoleForUsers(new String[] {userId.toString()}, role);
	}

	public String getUserDefaultProjectRoleString(Long globalUserId) throws Exception {
		Map<String, Object> r = row("SELECT pr.ROLENAME FROM UserProjectRole up JOIN ProjectRoles pr ON pr.ROLEID = up.PROJECTROLEID WHERE up.USERID = ?", globalUserId);
		return r == null ? null : (String) r.get("ROLENAME");
	}

	public Boolean updateProjectRoleForUsers(String[] idArray, String roleId) throws Exception {
		Long role = toLong(roleId);
		for (String id : idArray) {
			if (update("UPDATE UserProjectRole SET PROJECTROLEID = ? WHERE USERID = ?", role, toLong(id)) == 0) {
				update("INSERT INTO UserProjectRole (USERID, PROJECTROLEID) VALUES (?, ?)", toLong(id), role);
			}
		}
		return Boolean.TRUE;
	}

	public Hashtable serviceDefinition() throws Exception {
		return SDUtil.serviceDefinition();
	}

	/** The criteria narrowed by the next field's value, when one is given. */
	public Criteria getCriteria(String tableName, String fieldName, Criteria existingCriteria, String nextFieldLabel, String nextFieldValue) throws Exception {
		if (nextFieldValue == null || "".equals(nextFieldValue)) {
			return existingCriteria;
		}
		Criteria c = new Criteria(Column.getColumn(tableName, fieldName), nextFieldValue, QueryConstants.EQUAL, false);
		return existingCriteria == null ? c : existingCriteria.and(c);
	}

	/** The approver's row of the approval (level given, remarks kept). */
	public void addApproverDetails(Long approverId, Double level, Long subInfoId, boolean onBehalf, String remarks) throws Exception {
		update("INSERT INTO ApprovalDetails (APPROVAL_STAGEID, APPROVERID, COMMENTS) VALUES (?, ?, ?)", subInfoId, approverId, remarks);
	}

	public void createEntityHistory(SDPBaseForm newForm, SDPBaseForm oldForm, String entityName, String operationName, Long loginId) throws Exception {
		LOGGER.log(Level.FINE, "{0} {1} by {2}", new Object[] {entityName, operationName, loginId});
	}

	public void updateSolutionAttachmentStatus(AttachmentForm form, String loginName, SDRequestWrapper mRequest) throws Exception {
	}

	public void renameTemplateToGroupMapping(ActionForm form, DataObject dobject) throws Exception {
	}

	public SDPBaseForm getAttachmentEntityForm(Long entityId, String entityName) throws Exception {
		return null;
	}

	// ------------------------------------------------------------------ requests

	public void workOrderAssessment(DataObject workOrder) throws Exception {
		WOAssessmentUtil.getInstance().workOrderAssessment(workOrder);
	}

	/** A request reopened or reassigned is no longer resolved at first contact. */
	public void unmarkFCRStatus(DataObject requestDO) throws Exception {
		if (!requestDO.containsTable("WorkOrderStates")) {
			return;
		}
		Iterator it = requestDO.getRows("WorkOrderStates");
		while (it.hasNext()) {
			Row r = (Row) it.next();
			if (r.getChangedColumnNames().contains("OWNERID") && r.getOriginalValue("OWNERID") != null) {
				update("UPDATE WorkOrderStates SET ISFCR = FALSE WHERE WORKORDERID = ?", r.get("WORKORDERID"));
			}
		}
	}

	public void updateGroupInfoAssessment(Long subinfologinId) throws Exception {
		WOAssessmentUtil.getInstance().updateGroupInfoAssessment(subinfologinId);
	}

	public Boolean isValidCategory(Long userId) throws Exception {
		return Boolean.valueOf(row("SELECT CATEGORYID FROM CategoryDefinition WHERE CATEGORYID = ? AND ISDELETED = FALSE", userId) != null);
	}

	/** Whether the technician is in the group. */
	public Boolean isGTRelated(Long tech, Long group) throws Exception {
		return Boolean.valueOf(row("SELECT QUEUEID FROM Queue_Technician WHERE TECHNICIANID = ? AND QUEUEID = ?", tech, group) != null);
	}

	public Boolean isSGRelated(Long subGroupId, Long groupId) throws Exception {
		return Boolean.valueOf(subGroupId != null && subGroupId.equals(groupId));
	}

	public Boolean isValidSite(Long userId) throws Exception {
		return Boolean.valueOf(row("SELECT SITEID FROM SiteDefinition WHERE SITEID = ? AND ISDELETED = FALSE", userId) != null);
	}

	/** Whether the item belongs to the subcategory. */
	public Boolean isSIAssociated(Long categoryId, Long subCategoryId) throws Exception {
		return Boolean.valueOf(row("SELECT ITEMID FROM ItemDefinition WHERE SUBCATEGORYID = ? AND ITEMID = ?", categoryId, subCategoryId) != null);
	}

	/** Whether the subcategory belongs to the category. */
	public Boolean isCSAssociated(Long subCategoryId, Long workOrderId) throws Exception {
		return Boolean.valueOf(row("SELECT SUBCATEGORYID FROM SubCategoryDefinition WHERE SUBCATEGORYID = ? AND CATEGORYID = ?", subCategoryId, workOrderId) != null);
	}

	public Criteria getSiteAndGroupRestrictionCriteriaForChange(String siteId, String groupId) throws Exception {
		return ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange(siteId);
	}

	public DataObject getChgTpltConfiguration() throws Exception {
		return DataAccess.constructDataObject();
	}

	public void updateUDFFieldsInChgClosureRules(DataObject rule) throws Exception {
	}

	public boolean isUserAllowedToViewEntity(String entityName, Long entityId, boolean isTech) throws Exception {
		return isTech;
	}

	public boolean isUserAllowedToEditEntity(String calledFromWhere, Long ownerId, boolean isTech) throws Exception {
		return isTech || (ownerId != null && ownerId.equals(ServiceDeskUtil.getInstance().getUserId()));
	}

	public boolean isParentEntityExists(String mappingTable, Long parentEntityId) throws Exception {
		return parentEntityId != null && row("SELECT WORKORDERID FROM WorkOrder WHERE WORKORDERID = ?", parentEntityId) != null;
	}

	public void updateWorkorderStatesAttachment(Long attachmentId) throws Exception {
	}

	public void addWorkorderAttachmentHistory(Long wrkOrId, Long attachmentId, String name, String operationType) throws Exception {
	}

	public void updateRulesForRemovedFields(String moduleName, Long fieldId, ArrayList removedFieldNames) throws Exception {
	}

	public String getSuggestionsForNotification(DataObject reqDO) throws Exception {
		return null;
	}

	public void stopTechMarkTimer(Long ownerId, Long ticketID) throws Exception {
	}

	public DataObject getActionTriggerDO(String triggerType, Long userId) throws Exception {
		return DataAccess.constructDataObject();
	}

	public void deleteTimerEntriesForTechnicians(String[] ownersArray) throws Exception {
	}

	public boolean matchesRule(DataObject requestDO, Criteria giveCriteria) throws Exception {
		return WorkOrderUtil.getInstance().matchesRule(requestDO, giveCriteria);
	}

	public boolean checkOperationalTime(long endDate, Long OwnerId, boolean isOwner) throws Exception {
		return true;
	}

	public void notifySystemError(String subjectLine, String tracedMailContent) throws Exception {
		WorkOrderUtil.getInstance().notifySystemError(subjectLine, tracedMailContent);
	}

	/** The requests linked to the deleted configuration items lose the link. */
	public void updateWOTablesOnCIDeletion(ArrayList mappingFileArray) throws Exception {
		if (mappingFileArray == null || mappingFileArray.isEmpty()) {
			return;
		}
		for (Object ciId : mappingFileArray) {
			update("DELETE FROM WorkOrderToCI WHERE CIID = ?", toLong(ciId));
		}
	}

	public JSONObject getSiteTechModel() throws Exception {
		return WorkOrderUtil.getInstance().getSiteTechModel();
	}

	public JSONObject getGroupTechModel() throws Exception {
		return WorkOrderUtil.getInstance().getGroupTechModel();
	}

	public void createTableForService(Long serviceId) throws Exception {
	}

	public JSONObject executeAction(Long actionID, JSONObject actionProperties, String isMulti, Long WorkOrderID, Long globalUserId) throws Exception {
		return new JSONObject();
	}

	public Long getServiceID(Long workOrderId) throws Exception {
		Map<String, Object> r = row("SELECT SERVICEID FROM WorkOrder WHERE WORKORDERID = ?", workOrderId);
		return r == null ? null : toLong(r.get("SERVICEID"));
	}

	public JSONObject getServiceDetails(Long serviceID) throws Exception {
		JSONObject json = new JSONObject();
		Map<String, Object> r = row("SELECT SERVICEID, NAME, DESCRIPTION FROM ServiceDefinition WHERE SERVICEID = ?", serviceID);
		if (r != null) {
			json.put("id", r.get("SERVICEID"));
			json.put("name", r.get("NAME"));
			json.put("description", r.get("DESCRIPTION"));
		}
		return json;
	}

	public ArrayList getAllActionIDsInAService(Long serviceId) throws Exception {
		return new ArrayList();
	}

	public HashMap checkSmsConfigDetails() throws Exception {
		return new HashMap();
	}

	public Boolean isSMSGatewayConfigured() throws Exception {
		return Boolean.valueOf(!checkSmsConfigDetails().isEmpty());
	}

	public JSONObject getServiceActionReqConfigDetails(Long serviceID) throws Exception {
		return new JSONObject();
	}

	public Criteria getRestrictionRoleCriteria(String siteId, String userId, String roleStr) throws Exception {
		return null;
	}

	public void deleteFromTemplateGroupMapping(String templateName) throws Exception {
	}

	/** Requests still on a deleted category, status, priority … keep it; nothing is reset here. */
	public void resetRuleWoStates(DataObject itemDO, String id, String name) throws Exception {
		LOGGER.log(Level.FINE, "Rules on {0}.{1} keep their values", new Object[] {id, name});
	}

	public Long getApprovalReminderTime(Long ticketId, Long level) throws Exception {
		return null;
	}

	public void handleGroupDeletion(Long id) throws Exception {
		update("DELETE FROM Queue_Technician WHERE QUEUEID = ?", id);
	}

	// ------------------------------------------------------------------ technicians' availability

	public Boolean setTechAvailabilityStatus(Long ownerId, Long siteId, String availabilityString) throws Exception {
		long now = System.currentTimeMillis();
		if (update("UPDATE TechnicianAvailabilityStatus SET STATUS = ?, COMMENTS = ?, LASTUPDATEDTIME = ? WHERE TECHNICIANID = ?", siteId, availabilityString, now, ownerId) == 0) {
			update("INSERT INTO TechnicianAvailabilityStatus (TECHNICIANID, STATUS, COMMENTS, LASTUPDATEDTIME) VALUES (?, ?, ?, ?)", ownerId, siteId, availabilityString, now);
		}
		return Boolean.TRUE;
	}

	public Boolean deleteTechAvailabilityStatus(Long globalUserId) throws Exception {
		return TechnicianAvailabilityUtil.getInstance().deleteTechAvailabilityStatus(globalUserId);
	}

	/** status (1 online, 2 offline), comments and time of the technician's mark; empty when he has none. */
	public JSONObject getTechAvailabilityInfo(Long userId) throws Exception {
		JSONObject json = new JSONObject();
		Map<String, Object> r = row("SELECT STATUS, COMMENTS, LASTUPDATEDTIME FROM TechnicianAvailabilityStatus WHERE TECHNICIANID = ?", userId);
		if (r != null) {
			json.put("status", toLong(r.get("STATUS")));
			json.put("comments", r.get("COMMENTS"));
			json.put("lastupdatedtime", r.get("LASTUPDATEDTIME"));
		}
		return json;
	}

	public Boolean isUserAllowedToViewProjectsTab() throws Exception {
		return Boolean.valueOf(ProjectPermissionUtil.getInstance().isUserAllowedToViewProjectsTab());
	}

	public Boolean isUserPermittedTo(String operationName) throws Exception {
		return Boolean.valueOf(ProjectPermissionUtil.getInstance().isUserPermittedTo(operationName, null, null, null));
	}

	public void addNewModule(String label, String moduleName, JSONArray sharedServiceModulesAddInfo) throws Exception {
	}

	public void populateModuleAdditionalFields(String moduleName) throws Exception {
	}

	public void updatingSRCustomFields() throws Exception {
	}

	public void updatingZRRenamedServiceCatagory(String entityName, String changedString, boolean fromServiceCloneForm) throws Exception {
	}

	public String getLogoURL(HttpServletRequest request) throws Exception {
		return request.getContextPath() + "/images/logo.png";
	}

	// ------------------------------------------------------------------ changes

	public HashMap<String, Hashtable> getUIPermissionsForChange(DataObject changeDO, String loginName, String loginId, Long stageId, Long changeId) throws Exception {
		return AccessTheChange.getInstance().getUIPermissionsForChange(changeDO, loginName, loginId, stageId, changeId);
	}

	public Long getChangeStageID(String currentWFStage) throws Exception {
		return AccessTheChange.getInstance().getStageId(currentWFStage);
	}

	public boolean isSuperUserInChange(String name, String operationName) throws Exception {
		return AccessTheChange.getInstance().isSuperUser(name, operationName);
	}

	public void updateResolutionAttachmentDeleteHistory(Long workOrderId, String fileName) throws Exception {
	}

	public DataObject getWOResolutionAttachments(Long workOrderId, Boolean isDefaultFetch, String resName) throws Exception {
		return DataAccess.get("WorkOrderAttachment", new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), workOrderId, QueryConstants.EQUAL));
	}

	public Criteria getShareRequestCriteria(Long tableAlias, String stringValue) throws Exception {
		return WorkOrderUtil.getInstance().getShareRequestCriteria(tableAlias, stringValue);
	}

	public Boolean isTrashRequest(Long workOrderId) throws Exception {
		return checkTrash(workOrderId);
	}

	public Boolean checkTrash(Long tableName) throws Exception {
		return WorkOrderUtil.getInstance().checkTrash(tableName);
	}

	public Boolean isDetailAvailable(String sharedServiceModuleName, Long shareId) throws Exception {
		return Boolean.FALSE;
	}

	// ------------------------------------------------------------------ chat

	public boolean isChatEnabledForTheUser(Long userId, String userName) throws Exception {
		return isSDPChatEnabled();
	}

	public int removeExpiredChatMemoryMessages(Long workOrderId) throws Exception {
		return 0;
	}

	public void updateChatNotifCount(Long technicianId, Long workOrderId, Long workOrderLoginId) throws Exception {
	}

	public boolean isAutoReqCreateEnabled() throws Exception {
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("AutoReqCreate", "Chat"));
	}

	public Boolean showChangePW(HttpServletRequest request) throws Exception {
		return Boolean.valueOf(request.getSession(false) != null && request.getSession(false).getAttribute("userID") != null);
	}

	public void updateZRAdditionalFields(String moduleName, String formKey, String sRequestFields, boolean actionType, String newString, String oldString) throws Exception {
	}

	/** A note on the request by the logged-in user, public, without mail. */
	public Long addWorkOrderNotes(Long workOrderID, String wNotes, Long formID, String groupName, String requestType, DataObject recipientDO, Boolean notify_requestor) throws Exception {
		return WorkOrderUtil.getInstance().addNotes(workOrderID, wNotes, ServiceDeskUtil.getInstance().getUserId(), "true", null);
	}

	public Boolean checkUserAccessPersmission(Long workOrderID) throws Exception {
		return Boolean.valueOf(WorkOrderUtil.getInstance().checkUserAccessPersmission(workOrderID));
	}

	public Long[] getAssociatedCIIDs(Long workOrderId) throws Exception {
		return WorkOrderToCIUtil.getInstance().getAssociatedCIIDs(workOrderId);
	}

	public Long getParentWOId(Long workOrderId) throws Exception {
		return null;
	}

	/** The request's additional fields: column name to label (ColumnAliases of WorkOrder_Fields). */
	public HashMap getUDFFieldsForRequest() throws Exception {
		HashMap m = new HashMap();
		for (Map<String, Object> r : rows("SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = ?", "WorkOrder_Fields")) {
			m.put(r.get("COLUMNNAME"), r.get("ALIASNAME"));
		}
		return m;
	}

	public Boolean validateRequestUserField(DataObject worDO, Field fieldObj, Long moduleId) throws Exception {
		return Boolean.TRUE;
	}

	public SDPAPIUtil getAPIUtilInstance() {
		return new SDPAPIUtil();
	}

	public void resetReorderData() throws Exception {
	}

	public boolean checkChangeDefaultFieldNames(String isChangeModule) throws Exception {
		return false;
	}

	public String createJSONFile(String fileName, JSONObject lvModel, JSONObject lvColumnModel, HashMap additionalParams) throws Exception {
		return null;
	}

	/** The custom schedule's executor: the class named, as an ActionInterface. */
	public ActionInterface getActionInterface(String type) throws Exception {
		return (ActionInterface) Class.forName(type).newInstance();
	}

	// ------------------------------------------------------------------ personal data (PII)

	/** The help desk keeps no personal-data fields of its own beyond the asset build's: the list as given. */
	public ArrayList getDependantTablesForPIIFields(ArrayList tableNames) {
		return tableNames;
	}

	public JSONArray getPIIFieldsJSONArray(String tableName, DataObject piiFieldsDO, SDResourceBundle resourceBundle, String moduleName) throws Exception {
		return new JSONArray();
	}

	public HashMap getPIIFieldsInfo() throws Exception {
		return new HashMap();
	}

	public DataObject getPIIFieldsDataObject(String tableName, ArrayList removedColumns) throws Exception {
		return DataAccess.constructDataObject();
	}

	public boolean updateAndPersistPIIToDeleteStatus(String tableName, HashMap dependentTablestoDeleteMap) {
		return false;
	}

	public JSONObject getJSONObjectForModule(JSONArray detailsJSONArray, String moduleName) throws Exception {
		JSONObject json = new JSONObject();
		json.put("module", moduleName);
		json.put("fields", detailsJSONArray == null ? new JSONArray() : detailsJSONArray);
		return json;
	}

	public Long getParentArchivedRequest(Long originalWorkorderId) throws Exception {
		return null;
	}

	public Long getMergedArchivedRequest(Long originalWorkorderId) throws Exception {
		return null;
	}

	/** Chat is on when GlobalConfig Chat / isEnabled is true. */
	public boolean isSDPChatEnabled() throws Exception {
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled", "Chat"));
	}

	public boolean isNewReqChatEnabled() throws Exception {
		return isSDPChatEnabled() && isAutoReqCreateEnabled();
	}

	/** A technician is online while marked online (1); with the marking off, while he has a session. */
	public Boolean isTechnicianOnline(Long customerId, String appender) {
		try {
			if (TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled().booleanValue()) {
				JSONObject info = getTechAvailabilityInfo(customerId);
				return Boolean.valueOf(TechnicianAvailabilityUtil.STATUS_ONLINE.equals(info.opt("status")));
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Technician's availability not read", e);
			return Boolean.FALSE;
		}
	}

	public JSONObject deleteServiceCategories(String[] deletedValueLastPart, boolean invokeFromMoveRequest) {
		return new JSONObject();
	}

	// ------------------------------------------------------------------ user merge

	/** The help desk's own rows of the merged requester go to the one kept: his requests. */
	public void handleSpecialCasesForUserMerge(Long primaryUserId, Long backupOwnerId) throws Exception {
		update("UPDATE WorkOrder SET REQUESTERID = ? WHERE REQUESTERID = ?", primaryUserId, backupOwnerId);
	}

	public SelectQuery getUpdatedQueryForAttributeMerge(SelectQuery newquery) throws Exception {
		return newquery;
	}

	public DataObject handleSDPRelatedAttributeMerge(DataObject recDO, DataObject primaryDO, Long ownerId, DataObject multiDO) throws Exception {
		return recDO;
	}

	/** Technician rows stay with their own user. */
	public HashMap getExcludeColumns(String tableName) throws Exception {
		HashMap m = new HashMap();
		if ("AaaUser".equals(tableName)) {
			ArrayList<String> cols = new ArrayList<String>();
			cols.add("TECHNICIANID");
			m.put("HelpDeskCrew", cols);
		}
		return m;
	}

	public HashMap getAppendColumns(String tableName) throws Exception {
		return new HashMap();
	}

	public void deleteOrphanEntriesForRequester(Long customerId) throws Exception {
		update("DELETE FROM UserProjectRole WHERE USERID = ?", customerId);
	}

	public boolean isZiaApprovalEnabled() throws Exception {
		return Boolean.TRUE.equals(com.calvodex.servicedesk.sdpai.utils.AIUtil.isZiaApprovalEnabled());
	}
}
