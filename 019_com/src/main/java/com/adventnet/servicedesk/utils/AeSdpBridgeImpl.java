/*
 * Answers AeSdpBridgeInterface for the help desk, giving shared modules access to its users,
 * requests, changes, sites, chat and header settings. Many methods pass the call on to a help-desk
 * utility's singleton. The others run SQL directly through the statically imported RowsUtil
 * helpers: row reads one record, rows reads several, and update writes. Where an UPDATE changes no
 * row, an INSERT follows it, which makes an upsert. Several methods answer a fixed value or an
 * empty object, list or map. The site methods share SITE_CONFIG_NAMES and siteConfigIds, which
 * turn a configuration name or refer_ key into SiteConfigSettings config ids.
 */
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
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.actionplugin.executor.ActionInterface;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.form.SDPBaseForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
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
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service desk's side of AeSdpBridgeInterface: the modules shared with the asset build
 * (assets, AD import, contracts, mail, purchase, admin settings, the header) reach the help desk's
 * own utilities and tables through it. Each method hands on to the utility of the same purpose.
 */
public class AeSdpBridgeImpl implements AeSdpBridgeInterface {

	/**
	 * Shared by all instances. It records the FINE traces of user and history calls, the INFO line
	 * of DC user updates and the SEVERE failure in isTechnicianOnline.
	 */
	private static final Logger LOGGER = Logger.getLogger(AeSdpBridgeImpl.class.getName());

	/**
	 * The class holds no instance state, so one instance can serve every caller. What each method
	 * reads or writes lives in the database or in the utilities' singletons.
	 */
	public AeSdpBridgeImpl() {
	}

	// ------------------------------------------------------------------ users

	public DataObject addUserDetails(String technicianName, String technicianId) throws Exception {
		// Each shorter overload fills the parameters it lacks with null and ends in the
		// seven-argument form. A technician added with only a name and id therefore gets no
		// e-mail, phones, cost or site.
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
		// The technician's name fills both the login name and the first name. The form is then
		// saved with the role string Technician, the same string saveUserDetails passes for crew
		// members.
		RequesterDefForm form = new RequesterDefForm();
		form.setUserName(technicianName);
		form.setFirstName(technicianName);
		form.setEmployeeID(technicianId);
		form.setEmail(emailId);
		form.setPhone(phone);
		form.setMobile(mobile);
		form.setCost(costPerHour);
		// The site goes into the form as text, and only when given. With null the form's site
		// stays unset.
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
		// The cast needs a RequesterDefForm; any other UDFForm throws ClassCastException before
		// anything is saved. A null password leaves whatever password the form already carries.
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
		// Technician or requester is decided from the database, not the form. A user id with a
		// HelpDeskCrew row is saved as Technician; every other user is saved as Requester. A null
		// id skips the lookup, so a form without a user id is saved as Requester. Example: user 42
		// with a HelpDeskCrew row is saved as Technician.
		Long userId = toLong(form.getUserID());
		boolean technician = userId != null && row("SELECT TECHNICIANID FROM HelpDeskCrew WHERE TECHNICIANID = ?", userId) != null;
		return UserAdminUtil.getInstance().saveUserDetails(form, technician ? "Technician" : "Requester");
	}

	/** Whether the user approves service requests (a service approver's role). */
	public boolean isServiceApprover(Long loginId) throws Exception {
		// Joins the login to its account's authorised roles and looks for one named SDApprover. A
		// login with several roles passes if any one of them has that name.
		return row("SELECT r.NAME FROM AaaAuthorizedRole ar JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID JOIN AaaLogin l ON l.ACCOUNT_ID = ar.ACCOUNT_ID"
				+ " WHERE l.LOGIN_ID = ? AND r.NAME = ?", loginId, "SDApprover") != null;
	}

	public String getServiceTable(Long serviceId) throws Exception {
		// Returns the service's name, or null when no ServiceDefinition row has this id.
		Map<String, Object> record = row("SELECT NAME FROM ServiceDefinition WHERE SERVICEID = ?", serviceId);
		return record == null ? null : (String) record.get("NAME");
	}

	public Long getUserDefaultProjectRole(Long userId) throws Exception {
		// The utility takes a list of ids and answers a map. The single id is wrapped in a list,
		// and its own entry is picked back out by the same Long key.
		ArrayList ids = new ArrayList();
		ids.add(userId);
		return toLong(HdUserAdminUtil.getInstance().getUserDefaultProjectRole(ids).get(userId));
	}

	public Boolean setUserDefaultProjectRole(ActionForm actionForm, DataObject globalUserDO) throws Exception {
		// The role comes from the Struts form and the user id from the DataObject's AaaUser row.
		// FALSE means nothing was written, because either the id or the role is missing or the
		// role is empty.
		String role = ((RequesterDefForm) actionForm).getProjectrole();
		Long userId = toLong(globalUserDO.getFirstValue("AaaUser", "USER_ID"));
		if (userId == null || role == null || "".equals(role)) {
			return Boolean.FALSE;
		}
		// Goes through the same update-or-insert as the bulk change, with a one-element array.
		return updateProjectRoleForUsers(new String[] {userId.toString()}, role);
	}

	public String getUserDefaultProjectRoleString(Long globalUserId) throws Exception {
		// Only the first matching row is read. The role's name, not its id, is returned, or null
		// when the user has no UserProjectRole row.
		Map<String, Object> record = row("SELECT pr.ROLENAME FROM UserProjectRole up JOIN ProjectRoles pr ON pr.ROLEID = up.PROJECTROLEID WHERE up.USERID = ?", globalUserId);
		return record == null ? null : (String) record.get("ROLENAME");
	}

	public Boolean updateProjectRoleForUsers(String[] idArray, String roleId) throws Exception {
		// Works as an upsert for each user: the UPDATE runs first, and a row is inserted only when
		// it touched zero rows. Example: for ids {"3","8"} and role "2", user 3, who has a row,
		// gets PROJECTROLEID 2; user 8, who has none, gets a new row (8, 2). The result is TRUE
		// whenever no statement throws.
		Long role = toLong(roleId);
		for (String id : idArray) {
			if (update("UPDATE UserProjectRole SET PROJECTROLEID = ? WHERE USERID = ?", role, toLong(id)) == 0) {
				update("INSERT INTO UserProjectRole (USERID, PROJECTROLEID) VALUES (?, ?)", toLong(id), role);
			}
		}
		return Boolean.TRUE;
	}

	public Hashtable serviceDefinition() throws Exception {
		// Hands back SDUtil's table unchanged.
		return SDUtil.serviceDefinition();
	}

	/** The criteria narrowed by the next field's value, when one is given. */
	public Criteria getCriteria(String tableName, String fieldName, Criteria existingCriteria, String nextFieldLabel, String nextFieldValue) throws Exception {
		// An empty or null value returns the existing criteria as they are, which may be null.
		// Otherwise an equality on the named column is ANDed onto them, or stands alone when there
		// were none.
		if (nextFieldValue == null || "".equals(nextFieldValue)) {
			return existingCriteria;
		}
		Criteria criteria = new Criteria(Column.getColumn(tableName, fieldName), nextFieldValue, QueryConstants.EQUAL, false);
		return existingCriteria == null ? criteria : existingCriteria.and(criteria);
	}

	/** The approver's row of the approval (level given, remarks kept). */
	public void addApproverDetails(Long approverId, Double level, Long subInfoId, boolean onBehalf, String remarks) throws Exception {
		update("INSERT INTO ApprovalDetails (APPROVAL_STAGEID, APPROVERID, COMMENTS) VALUES (?, ?, ?)", subInfoId, approverId, remarks);
	}

	public void createEntityHistory(SDPBaseForm newForm, SDPBaseForm oldForm, String entityName, String operationName, Long loginId) throws Exception {
		// The operation is only written to the log at FINE level; no history row is written here.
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
		// Without WorkOrderStates rows in the DataObject there is no owner change to examine.
		if (!requestDO.containsTable("WorkOrderStates")) {
			return;
		}
		Iterator it = requestDO.getRows("WorkOrderStates");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Only a changed OWNERID whose original value was non-null counts. A first assignment
			// (null to 5) keeps the first-contact mark, while a reassignment (5 to 7) clears ISFCR
			// for that request. The change is read from the row's tracked columns, so the
			// DataObject must still hold its unsaved changes when this runs.
			if (row.getChangedColumnNames().contains("OWNERID") && row.getOriginalValue("OWNERID") != null) {
				update("UPDATE WorkOrderStates SET ISFCR = FALSE WHERE WORKORDERID = ?", row.get("WORKORDERID"));
			}
		}
	}

	public void updateGroupInfoAssessment(Long subinfologinId) throws Exception {
		WOAssessmentUtil.getInstance().updateGroupInfoAssessment(subinfologinId);
	}

	public Boolean isValidCategory(Long userId) throws Exception {
		// A category marked deleted counts as invalid, the same as one that does not exist.
		return Boolean.valueOf(row("SELECT CATEGORYID FROM CategoryDefinition WHERE CATEGORYID = ? AND ISDELETED = FALSE", userId) != null);
	}

	/** Whether the technician is in the group. */
	public Boolean isGTRelated(Long tech, Long group) throws Exception {
		// TRUE only for a Queue_Technician row that pairs exactly this technician and this group.
		return Boolean.valueOf(row("SELECT QUEUEID FROM Queue_Technician WHERE TECHNICIANID = ? AND QUEUEID = ?", tech, group) != null);
	}

	public Boolean isSGRelated(Long subGroupId, Long groupId) throws Exception {
		// Compares the two ids only, without a query. Equal non-null ids give TRUE; a null
		// sub-group id gives FALSE.
		return Boolean.valueOf(subGroupId != null && subGroupId.equals(groupId));
	}

	public Boolean isValidSite(Long userId) throws Exception {
		// A site marked deleted counts as invalid, the same as one that does not exist.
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
		// Viewing is decided by the caller's technician flag alone; the entity name and id are not
		// examined.
		return isTech;
	}

	public boolean isUserAllowedToEditEntity(String calledFromWhere, Long ownerId, boolean isTech) throws Exception {
		// Technicians may edit anything. Anyone else may edit only an entity whose owner id equals
		// the logged-in user's id, and a null owner never matches.
		return isTech || (ownerId != null && ownerId.equals(ServiceDeskUtil.getInstance().getUserId()));
	}

	public boolean isParentEntityExists(String mappingTable, Long parentEntityId) throws Exception {
		// The check looks only at WorkOrder, whatever mapping table is named. A null id answers
		// false without a query.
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
		// A null or empty list has nothing to unlink.
		if (mappingFileArray == null || mappingFileArray.isEmpty()) {
			return;
		}
		// Each element is converted with toLong before the delete. Every WorkOrderToCI row of that
		// CI is removed, whichever request it belongs to.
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
		// Null when the request does not exist; otherwise its SERVICEID column converted with
		// toLong.
		Map<String, Object> record = row("SELECT SERVICEID FROM WorkOrder WHERE WORKORDERID = ?", workOrderId);
		return record == null ? null : toLong(record.get("SERVICEID"));
	}

	public JSONObject getServiceDetails(Long serviceID) throws Exception {
		// A missing service yields an empty object rather than null, so callers need no null
		// check.
		JSONObject json = new JSONObject();
		Map<String, Object> record = row("SELECT SERVICEID, NAME, DESCRIPTION FROM ServiceDefinition WHERE SERVICEID = ?", serviceID);
		if (record != null) {
			json.put("id", record.get("SERVICEID"));
			json.put("name", record.get("NAME"));
			json.put("description", record.get("DESCRIPTION"));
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
		// Follows checkSmsConfigDetails: a non-empty map means a gateway is configured. The empty
		// map that method returns here makes this FALSE.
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
		// Only the group's Queue_Technician rows are removed. Its technicians stay in the crew,
		// and the group row itself is not touched here.
		update("DELETE FROM Queue_Technician WHERE QUEUEID = ?", id);
	}

	// ------------------------------------------------------------------ technicians' availability

	public Boolean setTechAvailabilityStatus(Long ownerId, Long siteId, String availabilityString) throws Exception {
		// One timestamp is taken first, so the update and a fallback insert record the same time.
		// As an upsert, the UPDATE runs first and an insert follows only when it changed no row.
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
		// The status is stored as a Long. A technician without a row gets an empty object, and
		// isTechnicianOnline reads its absent status as not online.
		JSONObject json = new JSONObject();
		Map<String, Object> record = row("SELECT STATUS, COMMENTS, LASTUPDATEDTIME FROM TechnicianAvailabilityStatus WHERE TECHNICIANID = ?", userId);
		if (record != null) {
			json.put("status", toLong(record.get("STATUS")));
			json.put("comments", record.get("COMMENTS"));
			json.put("lastupdatedtime", record.get("LASTUPDATEDTIME"));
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
		// The logo path is built on the request's context path, so it follows the deployment
		// prefix. Example: context /sd gives /sd/images/logo.png.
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
		// Both method names reach the same WorkOrderUtil trash check.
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
		// Chat is a global setting here; the user's id and name do not change the answer.
		return isSDPChatEnabled();
	}

	public int removeExpiredChatMemoryMessages(Long workOrderId) throws Exception {
		return 0;
	}

	public void updateChatNotifCount(Long technicianId, Long workOrderId, Long workOrderLoginId) throws Exception {
	}

	public boolean isAutoReqCreateEnabled() throws Exception {
		// Only the text true, in any letter case, turns auto-create on. Any other value, or none,
		// leaves it off.
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("AutoReqCreate", "Chat"));
	}

	public Boolean showChangePW(HttpServletRequest request) throws Exception {
		// getSession(false) never creates a session, so a request without one answers FALSE
		// instead of opening a session. The option shows only when the session carries a userID
		// attribute.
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
		// Each alias row of WorkOrder_Fields maps a column name to its label. If two rows share a
		// column name, the later one read wins, since put replaces the earlier entry.
		HashMap map = new HashMap();
		for (Map<String, Object> record : rows("SELECT COLUMNNAME, ALIASNAME FROM ColumnAliases WHERE TABLENAME = ?", "WorkOrder_Fields")) {
			map.put(record.get("COLUMNNAME"), record.get("ALIASNAME"));
		}
		return map;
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
		// Loads the named class by reflection and creates an instance through its no-argument
		// constructor. A class that is missing, cannot be instantiated or is not an
		// ActionInterface makes this throw.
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
		// A null details array becomes an empty one, so every result has the fields key.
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
		// Follows the same pattern as the other global-config switches: only the value true, in
		// any letter case, enables chat.
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled", "Chat"));
	}

	public boolean isNewReqChatEnabled() throws Exception {
		// Both settings must be on. When chat is off, the auto-create setting is not read at all.
		return isSDPChatEnabled() && isAutoReqCreateEnabled();
	}

	/** A technician is online while marked online (1); with the marking off, while he has a session. */
	public Boolean isTechnicianOnline(Long customerId, String appender) {
		try {
			// With availability marking on, a technician counts as online only when his stored
			// status equals the online constant. With marking off, every technician counts as
			// online. Any failure along the way is logged at SEVERE and answered FALSE, so the
			// caller never sees an exception.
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
		// Only the WorkOrder requester column moves. Example: after user 11 is merged into user 4,
		// requests that named 11 as requester name 4.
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
		HashMap map = new HashMap();
		// Only an AaaUser merge gets an exclusion: HelpDeskCrew's TECHNICIANID column is kept out
		// of it, so a technician row does not move to the kept user. Any other table gets an empty
		// map.
		if ("AaaUser".equals(tableName)) {
			ArrayList<String> cols = new ArrayList<String>();
			cols.add("TECHNICIANID");
			map.put("HelpDeskCrew", cols);
		}
		return map;
	}

	public HashMap getAppendColumns(String tableName) throws Exception {
		return new HashMap();
	}

	public void deleteOrphanEntriesForRequester(Long customerId) throws Exception {
		// Only the requester's project-role row is deleted here.
		update("DELETE FROM UserProjectRole WHERE USERID = ?", customerId);
	}

	// ------------------------------------------------------------------ sites

	/** Config ids of SiteConfigSettings by the name a site deletion gives them. */
	private static Integer[] siteConfigIds(String name) {
		// The name is matched by substring, so both the plain configuration names and the refer_
		// keys resolve. operational_hours and refer_operational_hours give {1}, holidays and
		// refer_holidays give {2}, and any other name, tech_group_rules_sla included, gives {4, 5,
		// 6, 7}. The name must not be null.
		if (name.contains("operational")) {
			return new Integer[] {1};
		}
		if (name.contains("holiday")) {
			return new Integer[] {2};
		}
		return new Integer[] {4, 5, 6, 7};
	}

	/**
	 * The three configurations, in the order siteReferringEntities and getValidSiteForConfigEntity
	 * output them. Each name is resolved to config ids through siteConfigIds.
	 */
	private static final String[] SITE_CONFIG_NAMES = {"operational_hours", "holidays", "tech_group_rules_sla"};

	/** The sites named for the configurations to refer to instead of the deleted site's: ID_refer… / NAME_refer… sets. */
	public void fetchSiteReferringConfigsSiteForValidation(JSONObject inputJSON, HashMap<String, Object> convertedJSONInputToCriteria, String inputSiteID) throws Exception {
		// Only keys starting with refer_ are read; every other key is skipped.
		Iterator keys = inputJSON.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (!key.startsWith("refer_")) {
				continue;
			}
			// The sets are created anew for each key, so each entry holds at most one value. The
			// stored keys are the full refer_ key prefixed with ID_ or NAME_.
			java.util.HashSet<Long> setID = new java.util.HashSet<Long>();
			java.util.HashSet<String> setName = new java.util.HashSet<String>();
			JSONObject siteObject = inputJSON.getJSONObject(key);
			// optLong gives 0 for a missing or non-numeric id. A positive id is stored as it is.
			// An id of 0 with a non-empty name stores the name in lower case, for a match that
			// ignores case. A negative id stores nothing. Example: refer_holidays
			// {"id":0,"name":"East"} puts NAME_refer_holidays = {"east"}.
			long id = siteObject.optLong("id");
			if (id > 0) {
				setID.add(Long.valueOf(id));
			} else if (id == 0 && !"".equals(siteObject.optString("name"))) {
				setName.add(siteObject.optString("name").toLowerCase());
			}
			if (!setID.isEmpty()) {
				convertedJSONInputToCriteria.put("ID_" + key, setID);
			}
			if (!setName.isEmpty()) {
				convertedJSONInputToCriteria.put("NAME_" + key, setName);
			}
		}
	}

	public void validatePortalUserCriteria(JSONObject inputJSON, HashMap<String, Object> convertedJSONInputToCriteria) throws Exception {
	}

	/** No portal user criteria are kept outside a multi-portal setup: none refers to an inactive entity. */
	public JSONObject inActiveEntityUsedInPortalCriteria() throws Exception {
		return new JSONObject();
	}

	public Boolean siteUsedInPortalCriteria(Long siteID) throws Exception {
		return Boolean.FALSE;
	}

	public void updatePortalUserCriteria(JSONObject portalUserCriteria) throws Exception {
	}

	/** Request templates are not kept per site here. */
	public boolean isRequestTemplateAssociated(Long siteID) throws Exception {
		return false;
	}

	/** Preventive maintenance tasks are not kept per site here. */
	public boolean isPMTaskAssociated(Long siteID) throws Exception {
		return false;
	}

	/** The site's name and, per configuration, the other sites that refer to this site's: id and name. */
	public JSONObject siteReferringEntities(Long siteID) throws Exception {
		JSONObject json = new JSONObject();
		// The site's name is added only when its SDOrganization row exists; the configuration
		// lists are gathered either way.
		Map<String, Object> site = row("SELECT NAME FROM SDOrganization WHERE ORG_ID = ?", siteID);
		if (site != null) {
			json.put("name", site.get("NAME"));
		}
		for (String name : SITE_CONFIG_NAMES) {
			JSONArray sites = new JSONArray();
			// A site can refer through several config ids of one group (4 to 7), so seen drops
			// repeats. Each array keeps first occurrences in the order the queries return them, by
			// name within one config id.
			java.util.HashSet<Object> seen = new java.util.HashSet<Object>();
			for (Integer configId : siteConfigIds(name)) {
				for (Map<String, Object> record : rows("SELECT o.ORG_ID, o.NAME FROM SiteConfigSettings s JOIN SDOrganization o ON o.ORG_ID = s.SITEID"
						+ " WHERE s.REFER_TO_SITE_ID = ? AND s.CONFIGID = ? AND s.SETTINGDETAIL = ? ORDER BY o.NAME", siteID, configId, "refer")) {
					if (seen.add(record.get("ORG_ID"))) {
						sites.put(new JSONObject().put("id", record.get("ORG_ID")).put("name", record.get("NAME")));
					}
				}
			}
			// Only configurations that some site refers to get a key, so a site nobody refers to
			// yields just its name.
			if (sites.length() != 0) {
				json.put(name, sites);
			}
		}
		return json;
	}

	public Boolean isConfigurationReferenced(Long siteID) throws Exception {
		// TRUE as soon as one SiteConfigSettings row marked refer points to this site, whatever
		// the configuration.
		return Boolean.valueOf(row("SELECT SITECONFIGID FROM SiteConfigSettings WHERE REFER_TO_SITE_ID = ? AND SETTINGDETAIL = ?", siteID, "refer") != null);
	}

	/** The sites that keep their own operational hours, holidays or technicians/groups/rules/SLAs, which others may refer to. */
	public JSONObject getValidSiteForConfigEntity(DataObject siteDO) throws Exception {
		JSONObject json = new JSONObject();
		for (String name : SITE_CONFIG_NAMES) {
			JSONArray sites = new JSONArray();
			// Each list starts with a default-setting entry with id -1 and the localized label, so
			// the default is offered even when the DataObject holds no site data.
			sites.put(new JSONObject().put("id", -1L).put("name", SDResourceBundle.getI18nMsg("sdp.common.defaultsetting")));
			json.put(name, sites);
		}
		// A DataObject without SiteConfigSettings rows leaves only the default entries.
		if (!siteDO.containsTable("SiteConfigSettings")) {
			return json;
		}
		Iterator it = siteDO.getRows("SDOrganization");
		while (it.hasNext()) {
			Row site = (Row) it.next();
			for (String name : SITE_CONFIG_NAMES) {
				// Searches the rows already in the DataObject, not the database, so siteDO must
				// carry both SDOrganization and SiteConfigSettings rows. Only the first config id
				// of each group is used: 1, 2, and 4 for tech_group_rules_sla.
				Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), site.get("ORG_ID"), QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), siteConfigIds(name)[0], QueryConstants.EQUAL));
				if (siteDO.getRow("SiteConfigSettings", criteria) != null) {
					json.getJSONArray(name).put(new JSONObject().put("id", site.get("ORG_ID")).put("name", site.get("NAME")));
				}
			}
		}
		return json;
	}

	/** Sites that referred to the deleted site's configurations refer to the site named instead (none: the default settings). */
	public void moveEntityToAnotherSite(String entityMovementKey, Long fromSiteID, Long toSiteID) throws Exception {
		// Only keys beginning with refer_ move anything; any other key returns at once.
		if (!entityMovementKey.startsWith("refer_")) {
			return;
		}
		// Runs one update per config id of the key, so refer_tech_group_rules_sla updates four
		// config ids and the other two keys one each. Only rows marked refer that pointed to the
		// old site change.
		for (Integer configId : siteConfigIds(entityMovementKey)) {
			update("UPDATE SiteConfigSettings SET REFER_TO_SITE_ID = ? WHERE REFER_TO_SITE_ID = ? AND CONFIGID = ? AND SETTINGDETAIL = ?", toSiteID, fromSiteID, configId, "refer");
		}
	}

	// ------------------------------------------------------------------ users (v3 API)

	/** The technician's telephony and login rows follow the user rows just written: nothing more is kept by the help desk. */
	public void addUserDetails(DataObject userDO, EntityBeanObject userBean) throws Exception {
		LOGGER.log(Level.FINE, "User added: {0}", userDO.getFirstValue("AaaUser", "USER_ID"));
	}

	public void updateUserDetails(String oldDomainName, DataObject userDO, EntityBeanObject userBean) throws Exception {
		LOGGER.log(Level.FINE, "User updated: {0}", userDO.getFirstValue("AaaUser", "USER_ID"));
	}

	public void deleteCustomNotificationActions(Long[] userIds) throws Exception {
	}

	/** The users leave the projects they were members of. */
	public void updateProjectMembers(String[] userIds) throws Exception {
		// Each id is converted with toLong, and all of that user's ProjectMembers rows are
		// deleted.
		for (String id : userIds) {
			update("DELETE FROM ProjectMembers WHERE USERID = ?", toLong(id));
		}
	}

	/** The technicians' login rows: USER_ID, NAME (login name), DOMAINNAME. */
	public List<Row> getSDPLoginName(String[] techIdArray) throws Exception {
		// Ids without an AaaLogin row are skipped, so the list can be shorter than the array. The
		// rows are built in memory and keep the array's order.
		List<Row> list = new ArrayList<Row>();
		for (String id : techIdArray) {
			Map<String, Object> record = row("SELECT USER_ID, NAME, DOMAINNAME FROM AaaLogin WHERE USER_ID = ?", toLong(id));
			if (record != null) {
				Row login = new Row("AaaLogin");
				login.set("USER_ID", record.get("USER_ID"));
				login.set("NAME", record.get("NAME"));
				login.set("DOMAINNAME", record.get("DOMAINNAME"));
				list.add(login);
			}
		}
		return list;
	}

	/** Desktop Central's copy of the users: only with its server and plug-in enabled. */
	public void deleteUserDetails(List<Row> userDetailsList, String module) throws Exception {
		// Returns before reading any row when DC is off.
		if (!isDCSeverAndPluginEnabled()) {
			return;
		}
		for (Row row : userDetailsList) {
			// Properties is a Hashtable and rejects null values, so each row needs USER_ID and
			// NAME set.
			Properties props = new Properties();
			props.put("userID", row.get("USER_ID"));
			props.put("userName", row.get("NAME"));
			updateSDPUserToDC(module, props);
		}
	}

	/** The technicians' remember-me sign-ins go with their login. */
	public void deleteUserDetails(List<Row> userDetailsList) throws Exception {
		for (Row row : userDetailsList) {
			// RememberMeDetails rows are matched on each row's USER_ID.
			update("DELETE FROM RememberMeDetails WHERE USERID = ?", row.get("USER_ID"));
		}
	}

	/** The technicians leave their groups and the help desk crew. */
	public void deleteTechnicians(String[] techIdArray, Long loggedInUserId, Boolean isPortalDelete) throws Exception {
		// For each id, group memberships are removed before the crew row. The user and login rows
		// remain, which is what lets moveTechniciansAsRequesters reuse this method.
		for (String id : techIdArray) {
			update("DELETE FROM Queue_Technician WHERE TECHNICIANID = ?", toLong(id));
			update("DELETE FROM HelpDeskCrew WHERE TECHNICIANID = ?", toLong(id));
		}
	}

	/** The manager role under which a requester sees only his own requests (UserManager.MANAGERROLE). */
	public int getMANAGERROLE_OWN_REQUEST() throws Exception {
		return 0;
	}

	public void registerExtension(String extension) throws Exception {
		com.adventnet.telephony.util.TelephonyUtil.getInstance().registerExtension(extension);
	}

	/** The technicians become requesters: out of the help desk crew and their groups. */
	public void moveTechniciansAsRequesters(String[] technicianIds, Long loggedInUserId) throws Exception {
		// The portal flag is FALSE. Only group and crew rows go, so the user's own rows stay.
		deleteTechnicians(technicianIds, loggedInUserId, Boolean.FALSE);
	}

	public boolean isDCSeverAndPluginEnabled() throws Exception {
		return com.adventnet.servicedesk.setup.util.DCCommonUtil.getInstance().isDCSeverAndPluginEnabled();
	}

	public boolean isDCCombatable() throws Exception {
		return com.adventnet.servicedesk.setup.util.DCCommonUtil.getInstance().isDCCombatable();
	}

	public void updateSDPUserToDC(String module, Properties props) throws Exception {
		// Only logs the module and user name at INFO.
		LOGGER.log(Level.INFO, "Desktop Central user {0}: {1}", new Object[] {module, props.get("userName")});
	}

	/** The users' scheduled reports pass to the user given. */
	public void moveScheduledReportsOwnership(Long[] fromUserIds, Long toUserId) throws Exception {
		for (Long id : fromUserIds) {
			// One update runs per former owner; a repeated id just updates no rows the second
			// time.
			update("UPDATE ReportScheduleTask SET OWNERID = ? WHERE OWNERID = ?", toUserId, id);
		}
	}

	public void removeRegisteredDevices(String[] techIdArray) throws Exception {
	}

	public JSONObject getDCLoginDetails(Long accountId) throws Exception {
		// Reports only whether DC is enabled; the account id is not used.
		return new JSONObject().put("is_dc_enabled", isDCSeverAndPluginEnabled());
	}

	public JSONObject setMDMPIntegrationDetails(Long accountId) throws Exception {
		return new JSONObject();
	}

	// ------------------------------------------------------------------ the header

	public boolean isServiceCatalogModuleEnabled() throws Exception {
		return com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled();
	}

	public Boolean isTechnicianOnline(Long userId) throws Exception {
		// Passes Technician as the second argument; the answer follows the two-argument form.
		return isTechnicianOnline(userId, "Technician");
	}

	public Boolean isTechAvailabilityMarkingEnabled() throws Exception {
		return TechnicianAvailabilityUtil.getInstance().isTechAvailabilityMarkingEnabled();
	}

	public boolean showStandardFreeLicenseUrl() throws Exception {
		return HdServiceDeskUtil.getInstance().showStandardFreeLicenseUrl();
	}

	public String showTask() throws Exception {
		return ServiceDeskUtil.getInstance().showTask();
	}

	public String getDCPluginOption() throws Exception {
		return com.adventnet.servicedesk.setup.util.DCCommonUtil.getInstance().getDCPluginOption();
	}

	public boolean isWindows() throws Exception {
		// The empty default keeps a missing os.name from becoming a null. The prefix match ignores
		// case.
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	public JSONObject getAllowedAdmpMenus(HttpServletRequest request) throws Exception {
		return new JSONObject();
	}

	public boolean isChatEnabled(Long userId, String userType) throws Exception {
		// Reads the same global chat setting; the user type goes in as the name argument, which
		// does not affect the answer.
		return isChatEnabledForTheUser(userId, userType);
	}

	public String getUserPersonalization(String key, String attribute) throws Exception {
		return com.calvodex.servicedesk.common.util.PersonalizationUtil.getInstance().getUserPersonalization(key, attribute);
	}

	/** Requesters see solutions unless GlobalConfig SolutionSettings / RequesterAccess is false. */
	public boolean canRequesterAccessSolution() throws Exception {
		// Access is on by default: only an explicit false, in any letter case, turns it off, and a
		// missing value keeps it on.
		return !"false".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequesterAccess", "SolutionSettings"));
	}

	public boolean isRecentItemsDisabled() throws Exception {
		// Recent items are disabled only by an explicit false for SHOW_RECENT_ITEM; a missing
		// value leaves them shown.
		return "false".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOW_RECENT_ITEM", "PERFORMANCE"));
	}

	public boolean isQuickCreateEnabled() throws Exception {
		// Quick create needs an explicit true; a missing value leaves it off.
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("QuickCreate", "PortalSettings"));
	}

	/** Days until the web server's certificate expires; a plain-HTTP server has none to renew. */
	public int fetchNumberofDaysToExpiry() throws Exception {
		// MAX_VALUE keeps the days left above the 30-day threshold that
		// getSSLRenewalThresholdInDays gives.
		return Integer.MAX_VALUE;
	}

	public int getSSLRenewalThresholdInDays() throws Exception {
		return 30;
	}

	/** The user's recent items (maps of RECENTITEMS_URL, RECENTITEMS_TITLE, …), as the header lists them. */
	public java.util.Vector getAllRecentItems(Long userId, HttpServletRequest request) throws Exception {
		return ServiceDeskUtil.getInstance().getAllDeptRecentItems2CallFromClass(userId, request, null);
	}

	public StringBuffer getDCJumpToURL(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl) throws Exception {
		// Appends to the caller's buffer and returns that same buffer: ? when the URL has no query
		// yet, & otherwise. Example: /dc/home becomes /dc/home?from=sdp, and /dc/home?a=1 becomes
		// /dc/home?a=1&from=sdp.
		return jumpUrl.append(jumpUrl.indexOf("?") < 0 ? "?" : "&").append("from=sdp");
	}

	public void setMDMPURLParams(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl) throws Exception {
		com.calvodex.servicedesk.integrations.mdmp.MDMPMenuHandler.getInstance().setMDMPURLParams(request, response, jumpUrl);
	}

	public boolean isIncidentAndServiceMerged() throws Exception {
		return HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	}

	public boolean isIncidentTemplatesAvailable() throws Exception {
		return com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().isIncidentTemplatesAvailable();
	}

	public boolean isServiceTemplatesAvailable() throws Exception {
		return com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().isServiceTemplatesAvailable();
	}

	public boolean isDefaultRequestTemplateDisabled() throws Exception {
		return HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
	}

	public boolean isRedirectedToNewRequest() throws Exception {
		return com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().isRedirectedToNewRequest();
	}

	public boolean isDefaultTemplateAssocToSCategory() throws Exception {
		return com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory();
	}

	public Long getDefaultTemplateID() throws Exception {
		return WOTemplateUtil.getInstance().getDefaultTemplateID();
	}

	// ------------------------------------------------------------------ global search

	public SelectQuery getSelectQuery(String globalViewName, String viewName, Long userId, HashMap<String, String> values, Long departmentId) throws Exception {
		// Only the view name and the values are passed on; the global view, user and department do
		// not change the query here.
		return com.adventnet.servicedesk.query.util.SelectQueryUtil.getInstance().getSelectQuery(viewName, values);
	}

	/** Whether the project role holds the permission (ProjectRolePermissions). */
	public Boolean checkRoleTOPermisson(Long roleId, String permission) throws Exception {
		// A null role answers FALSE without a query. Otherwise the answer is TRUE when
		// ProjectRolePermissions pairs the role with this permission.
		return Boolean.valueOf(roleId != null && row("SELECT ROLEID FROM ProjectRolePermissions WHERE ROLEID = ? AND PERMISSION = ?", roleId, permission) != null);
	}

	public SelectQuery getSolutionsSelectQuery() throws Exception {
		return ServiceDeskUtil.getInstance().getSolutionsSelectQuery();
	}

	/** Requesters find only approved solutions. */
	public void applyRequesterCriteria(SelectQuery query, Long userId) throws Exception {
		// The Approved status id is read on each call and used at once, so a Sol_StatusDefinition
		// row named Approved must exist. The condition is ANDed onto any criteria the query
		// already has, so it narrows them rather than replacing them.
		Criteria criteria = new Criteria(Column.getColumn("Solution", "STATUSID"), row("SELECT STATUSID FROM Sol_StatusDefinition WHERE STATUSNAME = ?", "Approved").get("STATUSID"), QueryConstants.EQUAL);
		query.setCriteria(query.getCriteria() == null ? criteria : query.getCriteria().and(criteria));
	}

	/** Announcements whose title or text holds the search text, newest first, at most endIndex. */
	public ArrayList<Long> getAnnouncementIds(String searchText, int endIndex, Long userId) throws Exception {
		ArrayList<Long> ids = new ArrayList<Long>();
		// Matches the text anywhere in the title or message, ignoring case; a % or _ in the search
		// text acts as a wildcard. Example: searchText net with endIndex 5 gives at most the five
		// highest announcement ids whose title or message contains net.
		for (Map<String, Object> record : rows("SELECT ANNOUNCEID FROM Announcement WHERE TITLE ILIKE ? OR MESSAGE ILIKE ? ORDER BY ANNOUNCEID DESC LIMIT ?",
				"%" + searchText + "%", "%" + searchText + "%", endIndex)) {
			ids.add(toLong(record.get("ANNOUNCEID")));
		}
		return ids;
	}

	public JSONObject getAnnouncementDetailsAsJSON(ArrayList<Long> announcementIds, boolean forSearch) throws Exception {
		JSONObject json = new JSONObject();
		// Keys are the ids as strings. An id with no Announcement row is left out, so the object
		// may hold fewer entries than the list.
		for (Long id : announcementIds) {
			Map<String, Object> record = row("SELECT ANNOUNCEID, TITLE FROM Announcement WHERE ANNOUNCEID = ?", id);
			if (record != null) {
				json.put(id.toString(), new JSONObject().put("id", id).put("title", record.get("TITLE")));
			}
		}
		return json;
	}

	// ------------------------------------------------------------------ notifications of an entity

	public JSONObject getDetails(Long moduleId, Long entityId, SDPAPIForm apiForm, String type) throws Exception {
		return new JSONObject();
	}

	/** Whether the user is an approver of the request (ApprovalDetails by approval key). */
	public boolean isApproverOfRequest(Long workOrderId, String approvalKey) throws Exception {
		// A null approval key answers false without a query.
		return approvalKey != null && row("SELECT APPROVALID FROM ApprovalDetails WHERE APPROVAL_KEY = ?", approvalKey) != null;
	}

	public boolean checkUserPermission(Long workOrderId) throws Exception {
		return checkUserAccessPersmission(workOrderId).booleanValue();
	}

	public boolean hasNotificationAuthorization(String operation, Long userId, String module, String nonLoginKey, Long moduleId) throws Exception {
		// Authorisation covers only the requests module, and only for a known user who has access
		// to the request whose id is moduleId.
		return userId != null && "requests".equalsIgnoreCase(module) && checkUserPermission(moduleId);
	}

	public Boolean hasChangeNonloginAuthorization(String nonLoginKey, Long userId, Long changeId) throws Exception {
		return AccessTheChange.getInstance().isUserAssociatedToChange(changeId, userId, nonLoginKey);
	}

	public boolean isValidEntity(String module, Long moduleId, String operation) throws Exception {
		// Only requests are recognised, and the id must name an existing WorkOrder.
		return "requests".equalsIgnoreCase(module) && row("SELECT WORKORDERID FROM WorkOrder WHERE WORKORDERID = ?", moduleId) != null;
	}

	public ArrayList<String> getImageSupportedNotifyTypeFromRules() throws Exception {
		return new ArrayList<String>();
	}

	// ------------------------------------------------------------------ AI, approvals, solutions, groups

	public void addDefaultAITraining() throws Exception {
		com.calvodex.servicedesk.sdpai.utils.AIConfigUtil.addDefaultAITraining();
	}

	public void loadZiaBot() throws Exception {
	}

	public boolean isZiaApprovalEnabled() throws Exception {
		// Boolean.TRUE.equals turns a null answer into false instead of failing on unboxing.
		return Boolean.TRUE.equals(com.calvodex.servicedesk.sdpai.utils.AIUtil.isZiaApprovalEnabled());
	}

	/** Approval reminders are on when GlobalConfig ApprovalReminder / isEnabled is true. */
	public boolean isApprovalReminderEnabled() throws Exception {
		return "true".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled", "ApprovalReminder"));
	}

	/** A solution whose attachments change is unapproved again (as the attachments page shows it), updated now. */
	public void updateSolutionStatus(Long solutionId) throws Exception {
		// The status is set before the updated time is stamped. The UnApproved id is looked up by
		// name on each call.
		ServiceDeskUtil.getInstance().updateSolutionStatus(solutionId, ServiceDeskUtil.getInstance().getSolutionStatusId("UnApproved"));
		ServiceDeskUtil.getInstance().updateSolutionUpdatedTime(solutionId);
	}

	public void handleGetQueueEscalation(EntityBeanObject groupBean) throws Exception {
	}

	/** The request's configuration items: id and name. */
	public JSONArray getAssociatedCIsAsJSON(Long workOrderId, boolean withDetails) throws Exception {
		JSONArray cis = new JSONArray();
		// One entry per WorkOrderToCI row joined to its CI; a request without items gives an empty
		// array.
		for (Map<String, Object> record : rows("SELECT c.CIID, c.CINAME FROM WorkOrderToCI w JOIN CI c ON c.CIID = w.CIID WHERE w.WORKORDERID = ?", workOrderId)) {
			cis.put(new JSONObject().put("id", record.get("CIID")).put("name", record.get("CINAME")));
		}
		return cis;
	}

	public Long addWorkOrderNotes(Long workOrderID, String notesText, Long userId, String isPublic, String notifyTechnician, boolean notifyRequester) throws Exception {
		// The visibility flag and the technician notification are passed on as given.
		return WorkOrderUtil.getInstance().addNotes(workOrderID, notesText, userId, isPublic, notifyTechnician);
	}
}
