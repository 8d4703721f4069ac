/*
 * Declares one contract of abstract operations with no fields, constants or default bodies, so all
 * behavior comes from whichever class implements it. Values cross the boundary mostly as
 * persistence DataObject and Row values, query Criteria and SelectQuery objects, org.json objects,
 * Struts ActionForm and servlet request and response objects, and boxed Long ids. Every method
 * declares throws Exception except getAPIUtilInstance, getDependantTablesForPIIFields,
 * updateAndPersistPIIToDeleteStatus, isTechnicianOnline(Long, String) and deleteServiceCategories,
 * so callers of the rest must catch or rethrow it. The interface itself fixes no order in which
 * its methods must be called.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.actionplugin.executor.ActionInterface;
import com.calvodex.servicedesk.framework.form.SDPBaseForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method here is implicitly public and abstract, and none has a default body, so adding a
 * method forces every implementing class to add it as well.
 */
public interface AeSdpBridgeInterface {   
    
    /**
     * First of nine addUserDetails overloads. The eight returning DataObject differ by arity and
     * by whether user data arrives as separate Strings or as a UDFForm, while the overload taking
     * a DataObject and an EntityBeanObject returns void. Java picks the overload at compile time
     * from argument types, so adding a trailing Long site id selects the siteId variants.
     */
    public DataObject addUserDetails(String technicianName,String technicianId) throws Exception;
    public DataObject addUserDetails(String technicianName,String technicianId,String emailId) throws Exception;
    public DataObject addUserDetails(String technicianName,String technicianId,String emailId,Long siteId) throws Exception;
    /**
     * phone, mobile and costPerHour are all Strings, so arguments passed in the wrong order still
     * compile; callers must keep this parameter order themselves.
     */
    public DataObject addUserDetails(String technicianName,String technicianId,String emailId,String phone,String mobile,String costPerHour) throws Exception;
    public DataObject addUserDetails(String technicianName,String technicianId,String emailId,String phone,String mobile,String costPerHour,Long siteId) throws Exception;
    /**
     * The UDFForm variants append a String password and then a primitive boolean selfService in
     * turn; the boolean cannot be null.
     */
    public DataObject addUserDetails(UDFForm uDFForm,String loginUserId) throws Exception;
    public DataObject addUserDetails(UDFForm uDFForm,String loginUserId,String password) throws Exception;
    public DataObject addUserDetails(UDFForm uDFForm,String loginUserId,String password,boolean selfService) throws Exception;
    
    /**
     * Takes the same three parameter shapes as the UDFForm variants of addUserDetails and also
     * returns a DataObject.
     */
    public DataObject saveUserDetails(UDFForm uDFForm,String loginUserId) throws Exception;
    public DataObject saveUserDetails(UDFForm uDFForm,String loginUserId,String password) throws Exception;
    public DataObject saveUserDetails(UDFForm uDFForm,String loginUserId,String password,boolean selfService) throws Exception;

    /**
     * Returns a primitive boolean, so an implementation cannot report a missing answer as null,
     * unlike the Boolean-returning methods.
     */
    public boolean isServiceApprover(Long loginId) throws Exception;
    
    public String getServiceTable(Long serviceId) throws Exception;
    
    public Long getUserDefaultProjectRole(Long userId) throws Exception;
    /**
     * Boolean wrapper result: a caller that unboxes it into a boolean gets a NullPointerException
     * if an implementation returns null, and the same holds for each Boolean-returning method in
     * this interface.
     */
    public Boolean setUserDefaultProjectRole(ActionForm actionForm, DataObject globalUserDO) throws Exception;
    public String getUserDefaultProjectRoleString(Long globalUserId) throws Exception;
    /**
     * Ids arrive as a String array and the role id as a String, so the signature itself applies no
     * numeric conversion.
     */
    public Boolean updateProjectRoleForUsers(String[] idArray, String roleId)throws Exception;
    /**
     * Returns a raw Hashtable; java.util.Hashtable throws NullPointerException on a null key or
     * value, so its entries can never be null.
     */
    public Hashtable serviceDefinition()throws Exception;
    
    /**
     * Receives an existing Criteria and returns a Criteria, so calls can be chained by feeding
     * each result back in as existingCriteria.
     */
    public Criteria getCriteria(String tableName, String fieldName, Criteria existingCriteria, String nextFieldLabel, String nextFieldValue) throws Exception;

    public void addApproverDetails(Long approverId, Double level, Long subInfoId,boolean onBehalf,String remarks) throws Exception;
    /**
     * Takes both the new and the old SDPBaseForm, so the caller has to supply both states in one
     * call.
     */
    public void createEntityHistory(SDPBaseForm newForm,SDPBaseForm oldForm,String entityName, String operationName, Long loginId)throws Exception;
    public void updateSolutionAttachmentStatus(AttachmentForm form, String loginName, SDRequestWrapper mRequest) throws Exception;
    public void renameTemplateToGroupMapping(ActionForm form, DataObject dobject) throws Exception;
    public SDPBaseForm getAttachmentEntityForm(Long entityId, String entityName)throws Exception;
    
    public void workOrderAssessment(DataObject workOrder)throws Exception;
    
    public void unmarkFCRStatus(DataObject requestDO) throws Exception;
    
    public void updateGroupInfoAssessment(Long subinfologinId)throws Exception;
    
    public Boolean isValidCategory(Long userId)throws Exception;
    public Boolean isGTRelated(Long tech,Long group)throws Exception;
    public Boolean isSGRelated(Long subGroupId,Long groupId)throws Exception; 
    public Boolean isValidSite(Long userId)throws Exception;
    public Boolean isSIAssociated(Long categoryId,Long subCategoryId)throws Exception;
    public Boolean isCSAssociated(Long subCategoryId,Long workOrderId)throws Exception;
    
    public Criteria getSiteAndGroupRestrictionCriteriaForChange(String siteId, String groupId)throws Exception;
    
    public DataObject getChgTpltConfiguration() throws Exception;    
    public void updateUDFFieldsInChgClosureRules(DataObject rule) throws Exception;
    public boolean isUserAllowedToViewEntity(String entityName,Long entityId,boolean isTech)throws Exception;
    public boolean isUserAllowedToEditEntity(String calledFromWhere,Long ownerId,boolean isTech)throws Exception;
    public boolean isParentEntityExists(String mappingTable,Long parentEntityId)throws Exception;
    public void updateWorkorderStatesAttachment(Long attachmentId)throws Exception;
    
    public void addWorkorderAttachmentHistory(Long wrkOrId,Long attachmentId,String name, String operationType)throws Exception;
    
    /**
     * removedFieldNames is a raw ArrayList, so the compiler checks nothing about its element
     * types.
     */
    public void updateRulesForRemovedFields(String moduleName, Long fieldId, ArrayList removedFieldNames)throws Exception;  
    
    
    public String getSuggestionsForNotification(DataObject reqDO)throws Exception;
        
    public void stopTechMarkTimer(Long ownerId, Long ticketID)throws Exception;    
    
    public DataObject getActionTriggerDO(String triggerType, Long userId) throws Exception;
    
    public void deleteTimerEntriesForTechnicians(String[] ownersArray)throws Exception;
    
    public boolean matchesRule(DataObject requestDO, Criteria giveCriteria)throws Exception;
    /**
     * endDate is a primitive long and cannot be null, whereas OwnerId is a boxed Long that can be.
     */
    public boolean checkOperationalTime(long endDate,Long OwnerId,boolean isOwner)throws Exception;
    
    public void notifySystemError(String subjectLine,String tracedMailContent)throws Exception;//to notify system error
    
    public void updateWOTablesOnCIDeletion(ArrayList mappingFileArray)throws Exception;
    
    public JSONObject getSiteTechModel() throws Exception; //site to technician mapping details
    public JSONObject getGroupTechModel() throws Exception; //group to technician mapping details

    public void createTableForService(Long serviceId) throws Exception;

	
    /**
     * isMulti is passed as a String rather than a boolean, and the returned JSONObject is the only
     * declared result.
     */
    public JSONObject executeAction(Long actionID, JSONObject actionProperties, String isMulti, Long WorkOrderID, Long globalUserId) throws  Exception;

	public Long getServiceID(Long workOrderId) throws Exception;
		
	public JSONObject getServiceDetails(Long serviceID) throws Exception;
	
	/**
	 * Raw ArrayList result, so callers must cast its elements themselves.
	 */
	public ArrayList getAllActionIDsInAService(Long serviceId) throws Exception;

    public HashMap checkSmsConfigDetails()throws Exception;
    
    public Boolean isSMSGatewayConfigured()throws Exception;
    
    public JSONObject getServiceActionReqConfigDetails(Long serviceID)throws Exception;
    public Criteria getRestrictionRoleCriteria(String siteId,String userId,String roleStr)throws Exception;
    
    public void deleteFromTemplateGroupMapping(String templateName) throws Exception;
    
    public void resetRuleWoStates(DataObject itemDO, String id, String name) throws Exception;

	public Long getApprovalReminderTime(Long ticketId,Long level) throws Exception;
	
    public void handleGroupDeletion(Long id)throws Exception;
    
    public Boolean setTechAvailabilityStatus(Long ownerId, Long siteId, String availabilityString)throws Exception;
    public Boolean deleteTechAvailabilityStatus(Long globalUserId)throws Exception;
    public JSONObject getTechAvailabilityInfo(Long userId)throws Exception;

    public Boolean isUserAllowedToViewProjectsTab()throws Exception;
    public Boolean isUserPermittedTo(String operationName)throws Exception;

    public void addNewModule(String label,String moduleName,JSONArray sharedServiceModulesAddInfo)throws Exception;
    
    public void populateModuleAdditionalFields(String moduleName)throws Exception;
    public void updatingSRCustomFields() throws Exception;
	
	public void updatingZRRenamedServiceCatagory(String entityName,String changedString, boolean fromServiceCloneForm)throws Exception;
	
	public String getLogoURL(HttpServletRequest request)throws Exception;
	
	/**
	 * Returns a map from String keys to raw Hashtable values; loginId arrives as a String while
	 * stageId and changeId are Long.
	 */
	public HashMap<String,Hashtable> getUIPermissionsForChange(DataObject changeDO, String loginName, String loginId, Long stageId, Long changeId) throws Exception;
	
    public Long getChangeStageID(String currentWFStage)throws Exception;

	
	public boolean isSuperUserInChange(String name, String operationName)throws Exception;
	
	public void updateResolutionAttachmentDeleteHistory(Long workOrderId, String fileName)throws Exception;
	/**
	 * isDefaultFetch is a boxed Boolean, so null is a legal argument.
	 */
	public DataObject getWOResolutionAttachments(Long workOrderId, Boolean isDefaultFetch, String resName) throws Exception;
	
	public Criteria getShareRequestCriteria(Long tableAlias,String stringValue)throws Exception;
	public Boolean isTrashRequest(Long workOrderId)throws Exception;
	public Boolean checkTrash(Long tableName)throws Exception;
	public Boolean isDetailAvailable(String sharedServiceModuleName,Long shareId)throws Exception;
	
	public boolean isChatEnabledForTheUser(Long userId, String userName)throws Exception;
	public int removeExpiredChatMemoryMessages(Long workOrderId)throws Exception;
	public void updateChatNotifCount(Long technicianId, Long workOrderId, Long workOrderLoginId)throws Exception;
	public boolean isAutoReqCreateEnabled()throws Exception;
	public Boolean showChangePW(HttpServletRequest request) throws Exception;
	public void updateZRAdditionalFields(String moduleName, String formKey, String sRequestFields, boolean actionType, String newString, String oldString) throws Exception;
	/**
	 * One of two addWorkOrderNotes overloads. Both start with Long, String, Long, String, String;
	 * this one ends with a DataObject and a boxed Boolean (seven arguments) against the other's
	 * primitive boolean (six), so arity alone tells them apart at compile time.
	 */
	public Long addWorkOrderNotes(Long workOrderID, String wNotes, Long formID, String groupName, String requestType, DataObject recipientDO, Boolean notify_requestor) throws Exception;
	public Boolean checkUserAccessPersmission(Long workOrderID) throws Exception;
    /**
     * Returns a Long array rather than a List.
     */
    public Long[] getAssociatedCIIDs(Long workOrderId)throws Exception;
    public Long getParentWOId(Long workOrderId)throws Exception;
    public HashMap getUDFFieldsForRequest() throws Exception;
    public Boolean validateRequestUserField(DataObject worDO, Field fieldObj, Long moduleId)throws Exception;
    /**
     * Declares no checked exception, so callers need no try block for it.
     */
    public SDPAPIUtil getAPIUtilInstance();
    
    public void resetReorderData()throws Exception;
    
    public boolean checkChangeDefaultFieldNames(String isChangeModule) throws Exception;
    /**
     * Takes two JSONObject models plus a raw HashMap of extra parameters and returns a String.
     */
    public String createJSONFile(String fileName, JSONObject lvModel, JSONObject lvColumnModel, HashMap additionalParams) throws Exception;
    
    public ActionInterface getActionInterface(String type) throws Exception;
    
    /**
     * Takes and returns raw ArrayLists and declares no checked exception.
     */
    public ArrayList getDependantTablesForPIIFields(ArrayList tableNames);
    public JSONArray getPIIFieldsJSONArray(String tableName, DataObject piiFieldsDO, SDResourceBundle resourceBundle, String moduleName) throws Exception;
    public HashMap getPIIFieldsInfo() throws Exception; //For getting the details of PII fields
    public DataObject getPIIFieldsDataObject(String tableName, ArrayList removedColumns) throws Exception;
    /**
     * No throws clause, so an implementation can report failure only through the boolean result or
     * an unchecked exception.
     */
    public boolean updateAndPersistPIIToDeleteStatus(String tableName,HashMap dependentTablestoDeleteMap);
    
    public JSONObject getJSONObjectForModule(JSONArray detailsJSONArray, String moduleName) throws Exception;
    
	public Long getParentArchivedRequest(Long originalWorkorderId) throws Exception;
	public Long getMergedArchivedRequest(Long originalWorkorderId) throws Exception;
    
    /**
     * common API for SDP chat integration
     * @return boolean
     * @throws Exception
     */
    public boolean isSDPChatEnabled() throws Exception;
    
    public boolean isNewReqChatEnabled() throws Exception;   //for new chat messages from requestor

    /**
     * Overloaded with isTechnicianOnline(Long) further down. This two-argument form declares no
     * checked exception while the one-argument form throws Exception, so swapping one call for the
     * other changes what the caller must catch.
     */
    public Boolean isTechnicianOnline(Long customerId, String appender);

    /**
     * Declares no throws clause; it takes a String array and a primitive boolean flag and returns
     * a JSONObject.
     */
    public JSONObject deleteServiceCategories(String[] deletedValueLastPart, boolean invokeFromMoveRequest);
    public void handleSpecialCasesForUserMerge(Long primaryUserId, Long backupOwnerId) throws Exception;
    public SelectQuery getUpdatedQueryForAttributeMerge(SelectQuery newquery) throws Exception;
    public DataObject handleSDPRelatedAttributeMerge(DataObject recDO, DataObject primaryDO, Long ownerId, DataObject multiDO) throws Exception;
	/**
	 * Returns a raw HashMap keyed by nothing the signature fixes; getAppendColumns below has the
	 * same shape.
	 */
	public HashMap getExcludeColumns(String tableName) throws Exception;
	public HashMap getAppendColumns(String tableName) throws Exception;
	public void deleteOrphanEntriesForRequester(Long customerId) throws Exception;

    // Sites (SiteUtil): configurations referred by other sites, templates and portal user criteria
    public void validatePortalUserCriteria(JSONObject inputJSON, HashMap<String,Object> convertedJSONInputToCriteria) throws Exception;
    /**
     * inputSiteID arrives as a String, while the siteID parameters of the neighbouring methods are
     * Long.
     */
    public void fetchSiteReferringConfigsSiteForValidation(JSONObject inputJSON, HashMap<String,Object> convertedJSONInputToCriteria, String inputSiteID) throws Exception;
    public JSONObject inActiveEntityUsedInPortalCriteria() throws Exception;
    public boolean isRequestTemplateAssociated(Long siteID) throws Exception;
    public boolean isPMTaskAssociated(Long siteID) throws Exception;
    public JSONObject siteReferringEntities(Long siteID) throws Exception;
    /**
     * entityMovementKey is a String, and the from and to site ids are Long.
     */
    public void moveEntityToAnotherSite(String entityMovementKey, Long fromSiteID, Long toSiteID) throws Exception;
    public void updatePortalUserCriteria(JSONObject portalUserCriteria) throws Exception;
    public Boolean siteUsedInPortalCriteria(Long siteID) throws Exception;
    public Boolean isConfigurationReferenced(Long siteID) throws Exception;
    public JSONObject getValidSiteForConfigEntity(DataObject siteDO) throws Exception;

    // Users (UserAPIUtil)
    public void addUserDetails(DataObject userDO, EntityBeanObject userBean) throws Exception;
    /**
     * oldDomainName comes first, ahead of the same DataObject and EntityBeanObject pair that the
     * void addUserDetails overload takes.
     */
    public void updateUserDetails(String oldDomainName, DataObject userDO, EntityBeanObject userBean) throws Exception;
    public void deleteCustomNotificationActions(Long[] userIds) throws Exception;
    public void updateProjectMembers(String[] userIds) throws Exception;
    /**
     * Returns List<Row>, the same type deleteUserDetails takes, so its result can be passed
     * straight on; its String[] techIdArray parameter matches deleteTechnicians and
     * removeRegisteredDevices.
     */
    public List<Row> getSDPLoginName(String[] techIdArray) throws Exception;
    /**
     * Two overloads; this one adds a module String after the list.
     */
    public void deleteUserDetails(List<Row> userDetailsList, String module) throws Exception;
    public void deleteUserDetails(List<Row> userDetailsList) throws Exception;
    public void deleteTechnicians(String[] techIdArray, Long loggedInUserId, Boolean isPortalDelete) throws Exception;
    public int getMANAGERROLE_OWN_REQUEST() throws Exception;
    public void registerExtension(String extension) throws Exception;
    public void moveTechniciansAsRequesters(String[] technicianIds, Long loggedInUserId) throws Exception;
    public boolean isDCSeverAndPluginEnabled() throws Exception;
    public boolean isDCCombatable() throws Exception;
    public void updateSDPUserToDC(String module, Properties props) throws Exception;
    public void moveScheduledReportsOwnership(Long[] fromUserIds, Long toUserId) throws Exception;
    public void removeRegisteredDevices(String[] techIdArray) throws Exception;
    public JSONObject getDCLoginDetails(Long accountId) throws Exception;
    public JSONObject setMDMPIntegrationDetails(Long accountId) throws Exception;

    // The header (HeaderUtil)
    public boolean isServiceCatalogModuleEnabled() throws Exception;
    /**
     * Single-argument overload of isTechnicianOnline; it declares throws Exception, unlike the
     * two-argument form.
     */
    public Boolean isTechnicianOnline(Long userId) throws Exception;
    public Boolean isTechAvailabilityMarkingEnabled() throws Exception;
    public boolean showStandardFreeLicenseUrl() throws Exception;
    public String showTask() throws Exception;
    public String getDCPluginOption() throws Exception;
    public boolean isWindows() throws Exception;
    public JSONObject getAllowedAdmpMenus(HttpServletRequest request) throws Exception;
    public boolean isChatEnabled(Long userId, String userType) throws Exception;
    public String getUserPersonalization(String key, String attribute) throws Exception;
    public boolean canRequesterAccessSolution() throws Exception;
    public boolean isRecentItemsDisabled() throws Exception;
    public boolean isQuickCreateEnabled() throws Exception;
    public int fetchNumberofDaysToExpiry() throws Exception;
    public int getSSLRenewalThresholdInDays() throws Exception;
    /**
     * Returns java.util.Vector, written fully qualified because Vector is not imported here.
     */
    public java.util.Vector getAllRecentItems(Long userId, HttpServletRequest request) throws Exception;
    /**
     * Receives a StringBuffer and returns one. setMDMPURLParams below takes the same three
     * arguments but returns void, so its only output channels are the buffer, request and response
     * passed in.
     */
    public StringBuffer getDCJumpToURL(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl) throws Exception;
    public void setMDMPURLParams(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl) throws Exception;
    public boolean isIncidentAndServiceMerged() throws Exception;
    public boolean isIncidentTemplatesAvailable() throws Exception;
    public boolean isServiceTemplatesAvailable() throws Exception;
    public boolean isDefaultRequestTemplateDisabled() throws Exception;
    public boolean isRedirectedToNewRequest() throws Exception;
    public boolean isDefaultTemplateAssocToSCategory() throws Exception;
    public Long getDefaultTemplateID() throws Exception;

    // Global search over the portals (MDHApiHandler)
    public SelectQuery getSelectQuery(String globalViewName, String viewName, Long userId, HashMap<String,String> values, Long departmentId) throws Exception;
    public Boolean checkRoleTOPermisson(Long roleId, String permission) throws Exception;
    public SelectQuery getSolutionsSelectQuery() throws Exception;
    /**
     * Returns void, so its effect can reach the caller only through the SelectQuery it is given or
     * through state outside the call.
     */
    public void applyRequesterCriteria(SelectQuery query, Long userId) throws Exception;
    /**
     * Returns ArrayList<Long>, the same type getAnnouncementDetailsAsJSON takes, so the two can be
     * chained.
     */
    public ArrayList<Long> getAnnouncementIds(String searchText, int endIndex, Long userId) throws Exception;
    public JSONObject getAnnouncementDetailsAsJSON(ArrayList<Long> announcementIds, boolean forSearch) throws Exception;

    // Notifications of an entity (NotificationAPIExecutor, NotificationTemplateTransformer)
    public JSONObject getDetails(Long moduleId, Long entityId, SDPAPIForm apiForm, String type) throws Exception;
    public boolean isApproverOfRequest(Long workOrderId, String approvalKey) throws Exception;
    public boolean checkUserPermission(Long workOrderId) throws Exception;
    /**
     * nonLoginKey appears here and in hasChangeNonloginAuthorization; this method returns a
     * primitive boolean, that one a Boolean wrapper that may be null.
     */
    public boolean hasNotificationAuthorization(String operation, Long userId, String module, String nonLoginKey, Long moduleId) throws Exception;
    public Boolean hasChangeNonloginAuthorization(String nonLoginKey, Long userId, Long changeId) throws Exception;
    public boolean isValidEntity(String module, Long moduleId, String operation) throws Exception;
    public ArrayList<String> getImageSupportedNotifyTypeFromRules() throws Exception;

    // AI, approvals, solutions, groups, integrations
    public void addDefaultAITraining() throws Exception;
    public void loadZiaBot() throws Exception;
    public boolean isZiaApprovalEnabled() throws Exception;
    public boolean isApprovalReminderEnabled() throws Exception;
    public void updateSolutionStatus(Long solutionId) throws Exception;
    public void handleGetQueueEscalation(EntityBeanObject groupBean) throws Exception;
    public JSONArray getAssociatedCIsAsJSON(Long workOrderId, boolean withDetails) throws Exception;
    /**
     * Second addWorkOrderNotes overload. isPublic and notifyTechnician are Strings, while
     * notifyRequester is a primitive boolean.
     */
    public Long addWorkOrderNotes(Long workOrderID, String notesText, Long userId, String isPublic, String notifyTechnician, boolean notifyRequester) throws Exception;
 }
