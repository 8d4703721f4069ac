package com.calvodex.sdpod.v3api.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.framework.sqlbuilder.ValidationException;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;
import com.calvodex.servicedesk.notification.plugin.NotificationActionInvoker;
import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationServlet;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.supportcenter.notification.util.NotificationOperationHandler;
import com.calvodex.servicedesk.sdpapi.v2.executor.profilepic.UserProfilePicUtil;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.TransactionManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

  private static Logger logger;

  private static UserAPIUtil util = null;

  /**
   * Lazily created singleton; the method is synchronized so only one instance is ever built. The
   * logger is assigned only here, so it stays null until the first getInstance call.
   */
  public static synchronized UserAPIUtil getInstance() throws Exception {
    if (util == null) {
      util = new UserAPIUtil();
      logger = Logger.getLogger(UserAPIUtil.class.getName());
    }
    return util;
  }

  /**
   * Lookup order is "id", then a non-empty "email_id", then "name". The first key present wins,
   * even if a later key would have matched a user.
   */
  public DataObject getUserDO(JSONObject userJson, Field referringField) throws Exception {
    DataObject userDO = null;
    if (userJson.has("id")) {
      userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userJson.optLong("id"));
    } else if (userJson.opt("email_id") != null && !userJson.opt("email_id").equals("")) {
      Long userId = ServiceDeskUtil.getInstance().getUserIdForMail(userJson.optString("email_id"));
      userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
    } else if (userJson.has("name")) {
      Long userId = ServiceDeskUtil.getInstance().getUserID(userJson.optString("name"), true);
      userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
    } else {
      throw new SDPAPIException(4001, referringField.getName());
    }

    // A key that resolves to no user gets the same 4001 error, naming the referring field, as a
    // request with no usable key.
    if (userDO == null || userDO.isEmpty()) {
      throw new SDPAPIException(4001, referringField.getName());
    }
    return userDO;
  }

  public Boolean validateUser(
      DataObject userDO,
      Entity referringEntity,
      Field referringField,
      Long referringEntityId,
      Long loggedInUserId)
      throws Exception {
    Long userId = (Long) userDO.getFirstValue("AaaUser", "USER_ID");
    // Site checks apply only when a technician in a site-restricted module picks someone other
    // than themselves. Picking yourself always passes this block.
    if (ServiceDeskUtil.getInstance().isTechnicianCheck(loggedInUserId)
        && ServiceDeskUtil.getInstance()
            .isRestrictedAccess(SiteUtil.entityVsSiteModule.get(referringEntity.getName()))
        && !userId.equals(loggedInUserId)) {
      // -1 stands for "no site", both here and in the logged-in user's site list.
      Long siteId = -1l;
      Map loggedInUserAssociatedSites =
          ServiceDeskUtil.getInstance()
              .getUserSites(
                  loggedInUserId, SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
      ArrayList<Long> loggedInUserSiteList =
          new ArrayList<Long>(loggedInUserAssociatedSites.keySet());
      // With this role, users without a site count as visible.
      if (ServiceDeskUtil.getInstance()
          .isUserContainsRole("ViewRequestsNotInAnySite")) {
        loggedInUserSiteList.add(-1L);
      }
      if (userDO.containsTable("DepartmentDefinition")) {
        siteId =
            (Long)
                userDO.getFirstValue(
                    "DepartmentDefinition", "SITEID");
        // A department with no SITEID is treated as site -1, so it can match the -1 added above.
        siteId = siteId == null ? new Long(-1) : siteId;
      }
      if (!loggedInUserSiteList.contains(siteId)) {
        // A non-technician outside the logged-in user's sites is rejected at once. Technicians get
        // the further checks below.
        if (!userDO.containsTable("PortalTechnicians")) {
          return false;
        } else {
          // A technician passes without a site overlap only if they hold the no-site role and the
          // logged-in user may see no-site records.
          if (!(ServiceDeskUtil.getInstance()
                  .isUserContainsRole("ViewRequestsNotInAnySite", userId)
              && loggedInUserSiteList.contains(-1L))) {
            Map userSites =
                ServiceDeskUtil.getInstance()
                    .getUserSites(
                        userId, SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
            // For example, user sites {2, 5} and logged-in sites {5} shrink from 2 to 1, so they
            // share a site. An unchanged size means no shared site.
            int siteSize = userSites.size();
            userSites.keySet().removeAll(loggedInUserSiteList); // Keep only the sites not shared with the logged-in user
            if (siteSize == userSites.size()) {
              return false;
            }
          }
        }
      }
    }
    // Request fields get an extra check from the bridge class, which is loaded by name at run
    // time.
    if (referringEntity.getName().equals("request")) {
      AeSdpBridgeInterface sdpBridge =
          (AeSdpBridgeInterface)
              Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
      return sdpBridge.validateRequestUserField(userDO, referringField, loggedInUserId);
    }
    return true;
  }

  public APIResult fetchUserAssociationDetails(String convenienceOperationName, APIRequest apiRequest)
      throws Exception {
    JSONObject listInfo = getListInfoForConvenientOperation(apiRequest);
    Long entityID = apiRequest.entityId;
    String entityNameForConvenienceOp = null;

    // Any other operation name leaves the entity name null.
    if ("associated_assets".equals(convenienceOperationName)) {
      entityNameForConvenienceOp = "associated_asset";
    } else if ("software_licenses".equals(convenienceOperationName)) {
      if (!MDHSettings.getInstance().isITHelpdesk()) {
        throw new SDPAPIException(
            "This entity is not applicable for portals other than IT helpdesk.",
            4002);
      }
      entityNameForConvenienceOp = "associated_license";
    }
    // The user is fetched first so the authorization check below runs on that record.
    APIResult apiResult =
        SDPAPIUtil.invokeAPICall(
                "user", entityID, EntityOperation.GET, null, null, Boolean.valueOf(true), null)
            .result;
    JSONObject result = apiResult.getResultJSON(EntityOperation.GET);
    EntityBeanObject beanObj = (EntityBeanObject) result.get("user");
    Entity userEntity = apiRequest.entity;
    if (!isAuthorizedForCommonGet(beanObj, userEntity, convenienceOperationName)) {
      throw new SDPAPIException("sdp.api.unauthorized", 4002);
    }
    String convenienceParam = apiRequest.convenienceOperationParam;
    // The only accepted parameter is "metainfo". It is passed on together with the parent entity
    // "user".
    if ((convenienceParam != null) && !("".equals(convenienceParam))) {
      if (!"metainfo".equals(convenienceParam)) {
        throw new SDPAPIException(
            "sdp.common.url.invalid.param", 4001);
      }
      HashMap<String, String> transientMap = new HashMap<String, String>();
      transientMap.put("parentEntity", "user");
      return SDPAPIUtil.invokeListAPICall(
              entityNameForConvenienceOp,
              null,
              null,
              listInfo,
              null,
              Boolean.valueOf(false),
              Boolean.valueOf(false),
              convenienceParam,
              transientMap)
          .result;
    } else {
      return SDPAPIUtil.invokeListAPICall(
              entityNameForConvenienceOp,
              null,
              null,
              listInfo,
              null,
              Boolean.valueOf(false),
              Boolean.valueOf(false))
          .result;
    }
  }

  public Boolean isActiveUser(DataObject userDO) throws Exception {
    String status = (String) userDO.getFirstValue("SDUser", "STATUS");
    // Only RESIGNED, in any case, counts as inactive. A missing status counts as active.
    if ("RESIGNED".equalsIgnoreCase(status)) {
      return false;
    }
    return true;
  }

  public Boolean isAuthorizedForGet(EntityBeanObject beanObj, Entity entity, String conName) throws Exception {
    Boolean isRequester =
        Boolean.valueOf(
            "Requester".equals(ServiceDeskUtil.getInstance().getUserType()));

    // The result is ignored. Refusal comes as an SDPAPIException, so this method returns true or
    // throws.
    isAuthorizedForCommonGet(beanObj, entity, conName);

    return true;
  }



  public Boolean isAuthorizedForCommonGet(EntityBeanObject beanObj, Entity entity, String conName) throws Exception {
    Long userID = beanObj != null ? beanObj.getId(): null;
    String entityName = entity.getName();
    Boolean isRequester = "Requester".equals(ServiceDeskUtil.getInstance().getUserType());

    // Non-requester site admins and restricted technicians may read a user only if the user's site
    // passes isAllowedToFetchData.
    if (userID != null && beanObj != null && !isRequester && ServiceDeskUtil.getInstance().isSiteEnabled()
        && (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")
    		|| ServiceDeskUtil.getInstance().isRestrictedAccess())
        && "user".equals(entityName)) {
        isAllowedToFetchData(userID,beanObj);
    }

    if (userID != null && beanObj != null && ServiceDeskUtil.getInstance().isSiteEnabled()
    		&& ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && "technician".equals(entityName)) {
    	// A site admin may read a technician only if the two share at least one site.
    	Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
    	Vector<Long> userSites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
    	siteIDs.retainAll(userSites);
    	if(siteIDs.isEmpty()) {
    		throw new SDPAPIException("sdp.api.exception.unauthorized.for.get", 12345);
    	}
    }

    // The requester limits below are skipped for scheduled runs, organization admins and metainfo
    // requests.
    Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
    if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType())
        && !MDHSettings.getInstance().isOrganizationAdmin()
        && (isSchedule == null || !"true".equals(isSchedule))
        && (conName == null || !"metainfo".equals(conName))) {
      String value =
          GlobalConfigUtil.getInstance().getGlobalConfigValue("AllowUserAPIInRequesterLogin", "RequesterFeatures");
      // When the setting is "false", or the entity is orguser, a requester may read only their own
      // record.
      if (value.equals("false") || "orguser".equals(entityName)) {
        if (userID == null || !APIContext.getLoggedInUserId().equals(userID)) {
          throw new SDPAPIException(
              "sdp.api.exception.unauthorized.for.get", 4002);
        }
      }
    }
    return true;
  }

  /**
   * apiRequest.entityId must be set. It becomes the only search value.
   */
  public JSONObject getListInfoForConvenientOperation(APIRequest apiRequest) throws Exception {
    Long entityID = apiRequest.entityId;
    boolean get_total_count = true;
    JSONObject searchCriteria = new JSONObject();
    JSONObject listInfo = new JSONObject();
    if (apiRequest.inputData != null && apiRequest.inputData.getListInfo() != null) {
      listInfo = apiRequest.inputData.getListInfoJSON();
    }
    ArrayList<String> list = new ArrayList<String>();
    list.add(entityID.toString());
    searchCriteria.put("field", "sduser_id");
    searchCriteria.put("condition", "is");
    searchCriteria.put("values", list);
    // Any search criteria from the client are replaced, so the list is always limited to this
    // user's records.
    if (!listInfo.isNull("search_criteria")) {
      listInfo.remove("search_criteria");
    }
    listInfo.put("search_criteria", searchCriteria);
    // The default sort, id ascending, applies only when the client gave no sort_field.
    if (listInfo.isNull("sort_field")) {
      listInfo.put("sort_order", "asc");
      listInfo.put("sort_field", "id");
    }
    listInfo.put("get_total_count", get_total_count);
    return listInfo;
  }

  private void isAllowedToFetchData(Long userID, JSONObject beanObj) throws Exception {
	  Long siteID = null;
	  // siteID stays null when the department or its site is missing. Such a user then passes only
	  // if the logged-in user's site list holds null.
	  if(beanObj.has("department") && !beanObj.isNull("department")) {
		  JSONObject jObj = beanObj.optJSONObject("department");
		  if(jObj != JSONObject.NULL && !jObj.isNull("site")) {
			  jObj = jObj.optJSONObject("site");
			  if(jObj != JSONObject.NULL && !jObj.isNull("id")) {
				  siteID = jObj.getLong("id");
			  }
		  }
	  }
	  Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
	  if(!siteIDs.contains(siteID)){
		  // A technician outside those sites is still allowed if they share at least one site with
		  // the logged-in user. Anyone else is refused.
		  if(MDHUsers.getInstance().isPortalTechnician(userID)) {
			  Vector<Long> userSites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
		    	siteIDs.retainAll(userSites);
		    	if(siteIDs.isEmpty()) {
		    		throw new SDPAPIException("sdp.api.exception.unauthorized.for.get", 4002);
		    	}
		  }
		  else {
			  throw new SDPAPIException(
		      "sdp.api.exception.unauthorized.for.get", 4002);
		  }
	  }
  }

  public Boolean isAuthorizedForDelete(Long entityID, Entity entity) throws Exception {
    Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
    // In MDH setup, outside scheduled runs, only organization admins deleting ESM directory
    // entities get past this check.
    if ((isSchedule == null || !"true".equals(isSchedule))
        && MDHSettings.getInstance().isMDHSetup()
        && (!getInstance().isEsmDirectory(entity.getName())
            || !MDHSettings.getInstance().isOrganizationAdmin())) {
      throw new SDPAPIException(
          "sdp.api.exception.unauthorized.for.delete", 4002);
    }
    if (entityID != null && entityID.equals(APIContext.getLoggedInUserId())) {
      throw new SDPAPIException(
          "sdp.api.exception.unauthorized.for.delete.your.own", 4002);
    }
    // The account whose email matches the configured reports EmailID, compared without case,
    // cannot be deleted.
    String zrEmailId = ConfigurationInterface.getConfigDetails("EmailID");
    String userEmailID = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getEmailIDforUserID(entityID.toString());
    if((userEmailID !=null)&&(zrEmailId !=null) && userEmailID.equalsIgnoreCase(zrEmailId)){
    	throw new SDPAPIException(
        "sdp.zreports.technician.deletion.errormessage", 4002);
    }

    // Site admins may delete only when sites are enabled. They can never delete a technician
    // holding SDAdmin. A technician must share a site with them, and any other user must sit in
    // one of their sites.
    if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
      if (!ServiceDeskUtil.getInstance().isSiteEnabled()) {
        throw new SDPAPIException(
            "sdp.api.exception.unauthorized.for.delete", 4002);
      }
      if (MDHUsers.getInstance().isPortalTechnician(entityID)) {
    	if(UserAdminUtil.getInstance().isUserHasRole(entityID, "SDAdmin")){
    		throw new SDPAPIException(
    		     "sdp.api.exception.unauthorized.for.delete.sdadmin", 4002);
    	}
        if (!isTechniciansMatchWithLogicalSites(APIContext.getLoggedInUserId(), entityID)) {
          throw new SDPAPIException(
              "sdp.admin.technician.account.nodelete.nositeaccess", 4002);
        }
      } else {
        if (!isSiteAdminAllowedForUser(entityID)) {
          throw new SDPAPIException(
              "sdp.api.exception.unauthorized.for.delete", 4002);
        }
      }
    }
    // In MDH setup, technician and user deletes are refused even after every check above has
    // passed.
    if (MDHSettings.getInstance().isMDHSetup()
        && ("technician".equals(entity.getName()) || "user".equals(entity.getName()))) {
      throw new SDPAPIException(
          "sdp.api.user.delete.from.portal", 4002);
    }
    return true;
  }

  /**
   * Returns false only when both site lists exist and are disjoint. For example, {1, 3} and {2}
   * give false; a null list gives true.
   */
  private Boolean isTechniciansMatchWithLogicalSites(Long loggedInTechID, Long techID) throws Exception {
	Boolean toReturn = true;
	Object[] loggedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(loggedInTechID);
	Object[] passedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(techID);
	if(loggedUserSitesArr != null && passedUserSitesArr != null) {
		List loggedUserSites = Arrays.asList(loggedUserSitesArr);
		List passedUserSites = Arrays.asList(passedUserSitesArr);
		Set loggedUserSitesSet = new HashSet(loggedUserSites);
		Set passedUserSitesSet = new HashSet(passedUserSites);
		passedUserSitesSet.retainAll(loggedUserSitesSet);
		if(passedUserSitesSet.isEmpty()) {
			toReturn = false;
		}
	}
	return toReturn;
  }

  private Boolean isSiteAdminAllowedForUser(Long entityID) throws Exception {
	Boolean toReturn = true;
	Long siteID = ServiceDeskUtil.getInstance().getUserSite(entityID);
	// A user without a site (-1) is looked up as null. The user then passes only if the logged-in
	// user's site list holds null.
	siteID = siteID.longValue() == -1 ? null : siteID;
	Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
	if(!siteIDs.contains(siteID)) {
		toReturn = false;
	}
	return toReturn;
  }

  public Boolean isAuthorizedForAdd(AuthInfo info) throws Exception {
    Entity entity = info.originalEntity;
    if (MDHSettings.getInstance().isMDHSetup()
        && ("technician".equals(entity.getName()) || "user".equals(entity.getName()))) {
      throw new SDPAPIException(
          "sdp.api.user.add.from.portal", 4002);
    }
    return true;
  }

  public Boolean isAuthorizedForUpdate(EntityBeanObject beanObj, Long loggedInUserID, AuthInfo info)
      throws Exception {
    Long userID = beanObj.getId();
    Entity entity = info.originalEntity;
    Boolean isRequester =
        Boolean.valueOf(
            "Requester".equals(ServiceDeskUtil.getInstance().getUserType()));
    if (MDHSettings.getInstance().isMDHSetup() && isRequester && "user".equals(entity.getName())) {
      throw new SDPAPIException(
          "sdp.common.noprivilege", 4002);
    }
    // Technicians without SDAdmin or SDOrgAdmin, outside ESM directories, cannot edit technicians
    // except through internal calls. When sites are enabled, the target user must also be in one
    // of their sites.
    if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
        && !ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")
        && !isRequester
        && !isEsmDirectory(entity.getName())) {
      Object isInternalCall = MDHThreadLocal.getAdditionalInfo("isInternalCall");
      if (MDHUsers.getInstance().isPortalTechnician(userID)
          && (isInternalCall == null || !"true".equals(isInternalCall))) {
        throw new SDPAPIException(
            "sdp.api.exception.unauthorized.for.edit", 4002);
      }
      if(ServiceDeskUtil.getInstance().isSiteEnabled() && !isSiteAdminAllowedForUser(userID)) {
    	  throw new SDPAPIException(
          "sdp.api.exception.unauthorized.for.edit", 4002);
      }
    }
    Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
    // && binds tighter than ||, so a requester editing themselves also needs "ShowAndEdit" in the
    // requester settings.
    if (isSchedule != null && "true".equals(isSchedule)
        || !"Requester".equals(ServiceDeskUtil.getInstance().getUserType())
        || MDHSettings.getInstance().isOrganizationAdmin()
        || userID.equals(loggedInUserID)
            && "ShowAndEdit".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("requesterdetail","RequesterFeatures"))) {
      if (MDHSettings.getInstance().isMDHSetup() && isRequester && "user".equals(entity.getName())) {
        throw new SDPAPIException(
            "sdp.api.exception.unauthorized.for.entity", 4002);
      }
      return true;
    }
    throw new SDPAPIException(
        "sdp.api.exception.unauthorized.for.edit", 4002);
  }

  public void applyScopingRulesForSelectQuery(SelectQuery query, Entity entity) throws Exception {
	Criteria restrictionCriteria = null;
    // The restriction is ANDed onto any criteria already on the query, never replacing them.
    if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isRestrictedAccess()) {
      restrictionCriteria = getCriteriaForSiteRestrictedAccess(restrictionCriteria, entity);
    }
    if (restrictionCriteria != null) {
      Criteria cri = query.getCriteria();
      if (cri != null) {
        query.setCriteria(cri.and(restrictionCriteria));
      } else {
        query.setCriteria(restrictionCriteria);
      }
    }
  }

  private Criteria getCriteriaForSiteRestrictedAccess(Criteria restrictionCriteria, Entity entity) throws Exception {
	  Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
	  // For entities other than technician, a record matches when its department's site is one of
	  // the logged-in user's mapped sites and the department is not deleted (false or null).
	  if(!"technician".equals(entity.getName())) {
	        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
	        sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), APIContext.getLoggedInUserId(), QueryConstants.EQUAL));
	        sq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
	        MDHSettings.getInstance().updateHelpdeskCriteria(sq);
	        DerivedColumn column = new DerivedColumn("SITEID",sq);
	        restrictionCriteria = new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), column, QueryConstants.IN);
	        // With this role, departments without a site also match. null is added to the site
	        // list so technicians without a site are included too.
	        if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
	        	restrictionCriteria=restrictionCriteria.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL));
	            siteIds.add(null);
	        }
	        Criteria delCri = new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
	        delCri = delCri.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), null, QueryConstants.EQUAL));
	        restrictionCriteria = restrictionCriteria.and(delCri);
	  }
	  // Technicians of the visible sites are ORed in, so they match even when the department test
	  // fails. For the technician entity, only this list applies.
	  Map techs = getTechniciansForSites(siteIds);
      ArrayList list = ServiceDeskUtil.getInstance().getMapKeysAsList(techs);
      if(restrictionCriteria == null) {
    	  restrictionCriteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), QueryConstants.IN);
      }else {
          restrictionCriteria = restrictionCriteria.or(new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), QueryConstants.IN));
      }
      return restrictionCriteria;
  }

  /**
   * A null or "0" site is looked up as "no site". Technicians found for several sites are merged
   * into one map, and empty or null input gives an empty map.
   */
  private Map getTechniciansForSites(Vector siteIds) throws Exception {
    Map techsForSites = new TreeMap();

    if ((siteIds != null) && (siteIds.size() > 0)) {
      Iterator itr = siteIds.iterator();
      while (itr.hasNext()) {
        Object siteId = itr.next();
        if ((siteId == null) || ("0".equals(siteId.toString()))) {
          techsForSites.putAll(ServiceDeskUtil.getInstance().getTechniciansForSite(null));
        } else {
          techsForSites.putAll(
              ServiceDeskUtil.getInstance().getTechniciansForSite(new Long(siteId.toString())));
        }
      }
    }

    return techsForSites;
  }

    Set<String> personalInfoAPIKeyList = new HashSet<>();

    Set<String> defaultAPIKeySkiplist = new HashSet<>();

    public Criteria getBaseCriteriaForAllowedValues(Long userID, String entityName) throws Exception {

        Criteria toReturn = null;
        if (!isEsmDirectory(entityName)) {
            toReturn = getPortalUserCriteria();
        } else {
            toReturn = getSDUserCriteria();
        }


        // Non-admins under restricted access see entities from their physical sites or their
        // logical sites. Technicians get only the logical-site part.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isRestrictedAccess() && !"technician".equals(entityName)) {
            //For non-admins include entities based on the site they are associated with

            Criteria cri = getCriteriaForPhysicalSites(userID).or(getCriteriaForLogicalSites(userID, entityName));
            toReturn = toReturn.and(cri);
        } //Technicians are restricted by logical sites only
        else if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isRestrictedAccess() && "technician".equals(entityName)) {

            Criteria cri = getCriteriaForLogicalSites(userID, entityName);
            toReturn = toReturn.and(cri);
        }
        return toReturn;
    }

    public Criteria getSDUserCriteria() throws Exception {
        return new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
    }

    public Criteria getPortalUserCriteria() throws Exception {
        return new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
    }

    /*
      1.Based on the sites user is associated get the departments present in those sites
      2.From these departments get users in those departments.
      3.If user contains the role "Resources not in any site" externally add the criteria "SITEID is null".
      */
    public Criteria getCriteriaForPhysicalSites(Long userID) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
        sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID, QueryConstants.EQUAL));
        sq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
        MDHSettings.getInstance().updateHelpdeskCriteria(sq);
        DerivedColumn column = new DerivedColumn("SITEID", sq);
        // Criteria operator 8 is an IN. It matches departments whose SITEID is in the subquery of
        // sites mapped to this user.
        Criteria cri1 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), column, QueryConstants.IN);
        if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
            // Holders of this role also see departments with no site.
            cri1 = (cri1).or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, QueryConstants.EQUAL));

        }

        return cri1;

    }

    /*
    Get the technicians associated with the sites of the user
    and restrict the result to those users.
    */
    public Criteria getCriteriaForLogicalSites(Long userID, String entityName) throws Exception {
        Vector siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(userID);
        Map techs = getTechniciansForSites(siteIds);
        ArrayList list = ServiceDeskUtil.getInstance().getMapKeysAsList(techs);
        Criteria cri = null;
        // Org users are matched on SDUser.USERID and all other entities on PortalUsers.USERID. The
        // allowed ids are the technicians of the user's mapped sites.
        if ("orguser".equals(entityName)) {
            cri = new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), QueryConstants.IN);
        } else {
            cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), QueryConstants.IN);
        }
        return cri;

    }

    public void transformEntityJSONForGet(APIRequest apiRequest, EntityBeanObject entityJSON, Entity entity, ListInfo listInfo) throws Exception {
        Long entityID = entityJSON.getId();
        String entityName = entity.getName();
        // A non-null ListInfo means this bean is one row of a list response.
        Boolean isGetList = listInfo != null;
        if ("technician".equals(entityName)) {
            entityJSON.remove("requester_allowed_to_view");


            // is_online is kept only for requests from the client.
            if (!apiRequest.fromClient) {
                entityJSON.remove("is_online");
            }


            //Remove the null values from associated_sites in get technician response
            if (entityJSON.has("associated_sites")) {
                JSONArray jArray = entityJSON.getJSONArray("associated_sites");

                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        Object obj = jArray.get(i);
                        if (obj == null || obj == JSONObject.NULL) {
                            // Removing shifts later elements left, so the index steps back to
                            // recheck the same slot. For [null, a, null], i goes 0→-1→0 (a kept),
                            // then 1 (null removed).
                            jArray.remove(i);
                            i--;
                        }
                    }
                    entityJSON.put("associated_sites", jArray);
                }
            }

        }

        if (entityID != null) {
            // Portal technicians are typed "Technician" and also lose requester_allowed_to_view.
            if (MDHUsers.getInstance().isPortalTechnician(entityID)) {
                entityJSON.put("type", "Technician");
                entityJSON.remove("requester_allowed_to_view");
            } else {
                entityJSON.put("type", "User");
            }


            // Roles, technician info, attachments and picture URL are filled only for
            // single-record gets, not for each list row.
            if (!isGetList) {

                if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                    getOrgRolesForUser(entityID, entityJSON);
                }

                getTechnicianKeyInfo(entityID, entityJSON);
                appendAttachments(entityJSON);

                if (entityJSON.has("profile_pic_url") && !entityJSON.isNull("profile_pic_url")) {
                    // A stored picture value is replaced by a path built from the id. For example,
                    // id 42 gives "/profile_pic/42".
                    entityJSON.put("profile_pic_url", "/profile_pic/" + entityJSON.getId());
                } else {
                    entityJSON.put("profile_pic_url", JSONObject.NULL);
                }
            }
        }

        orgAdminChangesForGet(entityJSON, entityName);

        // The response is trimmed to requester keys unless the entity is an ESM directory and the
        // caller is an organization admin.
        if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType()) && (!isEsmDirectory(entityName) || !MDHSettings.getInstance().isOrganizationAdmin())) {
            modifyResponseForRequester(entityJSON);
        }

        if (!"orguser".equals(entityName)) {

            modifyResponseBasedOnLicense(entityJSON);

        }

    }

    public EntityBeanObject getUserPartialData(Long id) throws Exception {
        EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("user"));
        DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(id);
        // For an empty cached user, the bean is returned with no fields set.
        if (!userDO.isEmpty()) {
            partialData.put("id", String.valueOf(id));
            partialData.put("name", (String) userDO.getFirstValue("AaaUser", "FIRST_NAME"));
            Boolean isVIPUser = (Boolean) userDO.getFirstValue("SDUser", "ISVIPUSER");
            String email_id = null;
            if (userDO.containsTable("AaaContactInfo")) {
                email_id = (String) userDO.getFirstValue("AaaContactInfo", "EMAILID");
            }

            partialData.put("email_id", email_id);
            partialData.put("is_vipuser", isVIPUser);
            if (userDO.containsTable("UserDepartment")) {
                EntityBeanObject deptData = EntityBeanObject.getNewBeanObject(Entity.getByName("department"));
                // The department row is looked up by the user's DEPTID. If none is found, the
                // department key is left unset.
                Row row = userDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), userDO.getFirstValue("UserDepartment", "DEPTID"), QueryConstants.EQUAL));

                if (row != null) {
                    deptData.put("id", row.get("DEPTID"));
                    deptData.put("name", row.get("DEPTNAME"));

                    // A site is attached only when the department has a SITEID and SDOrganization
                    // was loaded. Without that table, the site key is left unset rather than null.
                    if (row.get("SITEID") != null && userDO.containsTable("SDOrganization")) {
                        row = userDO.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), row.get("SITEID"), QueryConstants.EQUAL));

                        if (row != null) {
                            EntityBeanObject siteData = EntityBeanObject.getNewBeanObject(Entity.getByName("site"));
                            siteData.put("id", row.get("ORG_ID"));
                            siteData.put("name", row.get("NAME"));
                            deptData.put("site", siteData);
                        }
                    } else {
                        deptData.put("site", JSONObject.NULL);
                    }
                    partialData.put("department", deptData);
                }
            } else {
                partialData.put("department", JSONObject.NULL);
            }
        }

        return partialData;
    }

    private void modifyResponseBasedOnLicense(EntityBeanObject entityJSON) throws Exception {


        JSONArray keyList = getRestrictedKeysBasedOnLicense();
        for (int i = 0; i < keyList.length(); i++) {

            entityJSON.remove(keyList.getString(i));
        }


    }

    private void modifyResponseForRequester(EntityBeanObject entityJSON) throws Exception {

        // These calls fill the two key sets the loop below checks, so they must run before it.
        getPersonalInfoAPIKeyList();
        getDefaultAttributeSkipList();

        Set<String> keySet = entityJSON.keySet();

        // The keys are copied to an array first so that removing entries inside the loop does not
        // disturb iteration over the live key set.
        Object keys[] = keySet.toArray();
        String key = null;

        for (int index = 0; index < keys.length; index++) {

            key = keys[index].toString();
            // A requester only sees keys in the personal-info or default skip sets. Every other
            // key is dropped.
            if (!personalInfoAPIKeyList.contains(key) && !defaultAPIKeySkiplist.contains(key)) {
                entityJSON.remove(key);
            }

        }

        String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("requesterdetail", "RequesterFeatures");
        // Custom user fields stay only for the two settings named here. A missing (null) setting
        // removes them.
        if (value == null || (!"ShowAndEdit".equals(value) && !"ShowTabWithAdditionalFields".equals(value))) {

            entityJSON.remove("user_udf_fields");
        }
    }

    private void orgAdminChangesForGet(EntityBeanObject entityJSON, String entityName) throws Exception {


        if (isEsmDirectory(entityName)) {
            // Any non-null is_org_admin is normalized to true, and a missing or null one to false.
            // Non-ESM entities drop the key.
            if (entityJSON.has("is_org_admin") && !entityJSON.isNull("is_org_admin")) {
                entityJSON.put("is_org_admin", true);
            } else {
                entityJSON.put("is_org_admin", false);
            }
        } else {
            entityJSON.remove("is_org_admin");
        }

    }

    private void appendAttachments(EntityBeanObject entityJSON) throws Exception {
        DataObject dataObj = AttachmentUtil.getInstance().getAttachmentDO("User", entityJSON.getId());
        ArrayList filesInfoList = (ArrayList) AttachmentUtil.getInstance().getAttachmentsDetails(null, null, dataObj, "SDeskAttachment", "User");

        JSONArray resFileInfoJson = new JSONArray();
        AttachmentForm.getInstance().getComposedResponseJson(filesInfoList, resFileInfoJson);
        //Mark attachments without a help desk as common attachments in an MDH setup
        if (resFileInfoJson.length() > 0) {
            for (int index = 0; index < resFileInfoJson.length(); index++) {
                JSONObject jObj = resFileInfoJson.getJSONObject(index);
                Row row = dataObj.getRow("SDeskAttachment", new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), jObj.getLong("id"), QueryConstants.EQUAL));
                // An attachment is common only when it has no HELPDESKID and the setup is MDH.
                // Otherwise it is marked false.
                if (row.get("HELPDESKID") == null && MDHSettings.getInstance().isMDHSetup()) {
                    jObj.put("is_common_attachment", true);
                } else {
                    jObj.put("is_common_attachment", false);
                }
            }

        }
        entityJSON.put("attachments", resFileInfoJson);

    }

    private void getOrgRolesForUser(Long userID, JSONObject entityJSON) throws Exception {

        JSONArray toReturnArray = new JSONArray();

        SelectQuery sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
        sql.addJoin(new Join("RoleToUserMapping", "RoleDefinition", new String[]{"ROLEID"}, new String[]{"ROLEID"}, Join.LEFT_JOIN));

        sql.setCriteria(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userID, QueryConstants.EQUAL));
        sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
        sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));

        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);

        if ((dObj != null) && (!dObj.isEmpty()) && dObj.containsTable("RoleToUserMapping")) {
            Iterator itr = dObj.getRows("RoleToUserMapping");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                JSONObject jObj = new JSONObject();
                // Each mapping row is paired with its role definition through the joined ROLEID.
                Row roleDefRow = dObj.getRow("RoleDefinition", row);
                jObj.put("id", roleDefRow.get("ROLEID"));
                jObj.put("name", roleDefRow.get("ROLENAME"));
                toReturnArray.put(jObj);
            }
        }


        // The department head role is added on top of the mapped roles, with a fixed display name.
        if (isDeptHeadUser(userID)) {
            Object deptHeadRoleID = DBUtilities.getInstance().getResultObject("OrgRoles", new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"), "$DEPT_HEAD$", QueryConstants.EQUAL), "ORGROLEID");
            JSONObject jObj = new JSONObject();
            jObj.put("id", deptHeadRoleID);
            jObj.put("name", "Department Head");
            toReturnArray.put(jObj);
        }


        sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "*"));
        sql.setCriteria(new Criteria(Column.getColumn("SDUser", "REPORTINGTO"), userID, QueryConstants.EQUAL));
        // Only the existence of one reportee matters, so a single row is fetched.
        Range range = new Range(0, 1);
        sql.setRange(range);

        dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        if ((dObj != null) && (!dObj.isEmpty()) && dObj.containsTable("SDUser")) {
            Object deptHeadRoleID = DBUtilities.getInstance().getResultObject("OrgRoles", new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"), "$REPORTING_TO$", QueryConstants.EQUAL), "ORGROLEID");
            JSONObject jObj = new JSONObject();
            jObj.put("id", deptHeadRoleID);
            jObj.put("name", "Reporting To");
            toReturnArray.put(jObj);
        }

        entityJSON.put("org_roles", toReturnArray);
    }

    public void removeUnwantedFieldForAEBuild(EntityBeanObject entityJSON, String entityName, APIRequest apiRequest) {

        Set<String> apiKeySkipList = new HashSet<>();


        apiKeySkipList.addAll(getRestrickedKeysForAE());


        if ("user".equals(entityName)) {
            apiKeySkipList.addAll(getUserEntiryRestrictedKeysForAE());
            // For non-GET operations that are not flagged as update calls, associated_roles is
            // taken off the skip list so it stays in the JSON.
            if (apiRequest.operation != EntityOperation.GET && apiRequest.getTransientValue("isUpdateCall") == null) {
                apiKeySkipList.remove("associated_roles");
            }
        }

        Iterator itr = apiKeySkipList.iterator();

        while (itr.hasNext()) {
            entityJSON.remove((String) itr.next());
        }

    }

    public Criteria getCriteriaForGetList(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo, Criteria cri,Entity entity) throws SDPAPIException {
        Boolean isResignedGet = isResignedStatusListView(input);

        String entityName= entity.getName();


        // A resigned-user list returns only name, id and anonymization fields.
        if (isResignedGet) {
            ArrayList<String> list = new ArrayList<>();
            list.add("name");
            list.add("employee_id");
            list.add("last_name");
            list.add("first_name");
            list.add("middle_name");

            list.add("is_user_anonymized");
            input.setFieldsRequired(list);

            if (cri != null) {
                cri = cri.and(new Criteria(Column.getColumn("AaaUser", "CREATEDTIME"), "1096278446000", QueryConstants.NOT_EQUAL));
            } else {
                cri = new Criteria(Column.getColumn("AaaUser", "CREATEDTIME"), "1096278446000", QueryConstants.NOT_EQUAL);
            }

            // The resigned status filter on PortalUsers is added only for non-ESM entities.
            if (!isEsmDirectory(entityName)) {
                cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.EQUAL));
            }


        } else {
            // Normal lists exclude resigned users. Non-ESM entities must also not be resigned in
            // PortalUsers.
            if (cri != null) {
                cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL));
            } else {
                cri = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL);
            }

            if (!isEsmDirectory(entityName)) {
                cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL));
            }

            JSONObject jObj=input.getListInfo();
            // A filter_by id widens to its child CI types. If that lookup fails, the trace is
            // printed and the list runs without the CI type filter.
            if(jObj.has("filter_by")&&jObj.getJSONObject("filter_by").has("id")){
                try {
                    Vector vec=CMDBUtil.getInstance().getChildCITypeIds(jObj.getJSONObject("filter_by").getLong("id"),null);
                    cri=cri.and(new Criteria(Column.getColumn("CIType","TYPEID"),vec.toArray(),QueryConstants.IN));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if ("user".equals(entityName)) {
                cri = addJoinForUserCriteria(sq, input, navigationInfo, cri);

            }

        }

        return cri;
    }

    public Criteria modifyGetQuery(Criteria cr, SelectQuery query, List allTables, Entity entity, EntityOperation operation) throws Exception {

        // Non-ESM queries exclude resigned portal users and join CI and CIType so the type id and
        // name can be selected. ESM queries filter SDUser instead.
        if (!isEsmDirectory(entity.getName())) {
            if (cr != null) {
                cr = cr.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL));
            } else {
                cr = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL);
            }

            query.addSelectColumn(Column.getColumn("CIType", "TYPEID"));
            query.addSelectColumn(Column.getColumn("CIType", "TYPENAME"));
            Join join2 = new Join("PortalUsers", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN);
            query.addJoin(join2);

            Join join3 = new Join("CI", "CIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, Join.LEFT_JOIN);
            query.addJoin(join3);


            // Only for technician GETs that already touch UserSiteMapping. It keeps sites whose
            // setting for CONFIGID 7 is not "refer", or that have no site config row.
            if (ServiceDeskUtil.getInstance().isServiceDeskBuild() && "technician".equals(entity.getName()) && allTables.contains("UserSiteMapping") && operation == EntityOperation.GET) {
                query.addJoin(new Join("UserSiteMapping", "SiteConfigSettings", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.LEFT_JOIN));
                Criteria crittemp = new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.NOT_EQUAL);
                crittemp = crittemp.and(new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), 7, QueryConstants.EQUAL));
                Criteria crittemp1 = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), null, QueryConstants.EQUAL);
                cr = cr.and(crittemp.or(crittemp1));
            }

        } else {
            if (cr != null) {
                cr = cr.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL));
            } else {
                cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", QueryConstants.NOT_EQUAL);
            }
        }

        return cr;
    }

    private Criteria addJoinForUserCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo, Criteria cri) throws SDPAPIException {
        JSONObject jObj = input.getListInfo();
        Boolean isUTCriApplied = false;
        if (jObj != null && jObj.has("search_fields")) {
            JSONObject searchJSON = jObj.getJSONObject("search_fields");
            if (searchJSON.has("type")) {
                sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, Join.LEFT_JOIN));
                isUTCriApplied = true;

            }
        }
        // The PortalTechnicians join is added at most once. search_criteria adds it only when
        // search_fields has not.
        if ((!isUTCriApplied) && jObj.has("search_criteria")) {

            jObj.getJSONObject("search_criteria");

            sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, Join.LEFT_JOIN));

        }


        return cri;
    }

    public Boolean isResignedStatusListView(ListInfo input) {

        Boolean toReturn = false;

        if (input != null) {
            JSONObject jObj = input.getListInfo();
            //search_fields
            if (jObj != null && jObj.has("search_fields")) {
                JSONObject searchJSON = jObj.getJSONObject("search_fields");
                if (searchJSON != null && searchJSON.has("status") && "RESIGNED".equalsIgnoreCase(searchJSON.getString("status"))) {
                    toReturn = true;
                }
            }//search_criteria
            else if (jObj != null && jObj.has("search_criteria")) {
                JSONObject searchJSON = jObj.getJSONObject("search_criteria");
                // Either "status" or "org_user_status" counts as the status field.
                if (searchJSON != null && searchJSON.has("field") && ("status".equals(searchJSON.getString("field")) || "org_user_status".equals(searchJSON.getString("field"))) && searchJSON.has("value") && "RESIGNED".equals(searchJSON.getString("value"))) {
                    toReturn = true;
                }

            }

        }

        return toReturn;
    }

	
	
	
	public void deleteUser(DataObject dObj, APIRequest apiRequest, Entity entity) throws Exception {
		Long techID = apiRequest.inputData.getCurrentEntityID();
		String complianceType =null;
		JSONObject anonymousUserNameMappingJSON = apiRequest.inputData.getInputJSON();
		// Any non-null input JSON marks the delete as a GDPR compliance delete and is passed on as
		// the anonymous user name mapping.
		if(anonymousUserNameMappingJSON != null && anonymousUserNameMappingJSON != JSONObject.NULL)
		{
			complianceType="GDPR";
		}
		
		Long loggedUID = apiRequest.userId;
		if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			deleteUserForAEBuild(dObj, techID, complianceType, anonymousUserNameMappingJSON);
		} else {
			
			Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
			
			if (techID != null) {
				if(!MDHSettings.getInstance().isMDHSetup()) {
					Boolean isTech = true;
					String userType = "SDUser";
					// Requesters go through the requester deletion path; technicians are removed
					// from actions instead and skip deleteRequesterList.
					if (!MDHUsers.getInstance().isPortalTechnician(techID)) {
						deleteRequesterList(techID,userType);
		
					} 
					else {
						userType = "SDCrew";
						deleteTechnicianFromAction(new String[]  {techID.toString()}, false);
					}
					deleteUserCommonDetails(dObj, new Long[]  {techID},userType,complianceType,anonymousUserNameMappingJSON);
					
				} else {
					// In an MDH setup, deletion happens only for an organization admin working on
					// an ESM directory entity or for a scheduled run; otherwise this method
					// returns without deleting anything.
					if((MDHSettings.getInstance().isOrganizationAdmin() && isEsmDirectory(entity.getName())) || (isSchedule != null && "true".equals(isSchedule))) {
						
						deleteOrganizationUserList(techID, complianceType,anonymousUserNameMappingJSON);
					}
				}
			}
		}
	}

	
	public void deleteUserForAEBuild(DataObject dObj, Long techID, String complianceType,JSONObject anonymousUserNameMappingJSON) throws Exception {
	     String userType = "SDUser";
	      // In an asset build deleteRequesterList always runs, for technicians too, and the user's
	      // HelpDeskOwners rows are removed afterwards.
	      if(MDHUsers.getInstance().isPortalTechnician(techID))
	        {
	            userType = "SDCrew";
	        }
	    deleteRequesterList(techID, userType);
	    deleteUserCommonDetails(dObj, new Long[]{techID}, userType, complianceType, anonymousUserNameMappingJSON);
	    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners","OWNEDBY"), techID, QueryConstants.EQUAL));
	}

	
	public void deleteRequesterList(Long userID,String userType) throws Exception   {
		try {
			// This check runs only in the ServiceDesk build, and it throws before any data for the
			// user is removed.
			if (userID != null && MDHSettings.getInstance().isPortalOwnerInAnyPortal(userID) && ServiceDeskUtil.getInstance().isServiceDeskBuild())// Making it available only for SD build
			{
				ServiceDeskException sde = new ServiceDeskException(	"Unable to delete the portal owner. ["	+ ServiceDeskUtil.getInstance().getUserName(Long.valueOf(userID))	+ "]");
				throw sde;
			}
			
				deleteUserList(userID,userType);
			
			// Sessions and account lock details are cleared only after the user's records have
			// been deleted.
			RememberMeUtil util = new RememberMeUtil();
			ArrayList<Long> accountIds = new ArrayList<Long>();
			
			util.removeAllActiveSessions(userID);
			logger.log(Level.INFO, "Requester session remove successfully...!!!");
			
			accountIds.add(util.getAccountID(userID));
			if (accountIds.size() > 0) {
				new SecuritySettingsUtil().removeAccountLockDetails(accountIds);
				logger.log(Level.INFO, "Requester locked details remove successfully...!!!");
			}
		} catch (ServiceDeskException sde) {
			sde.printStackTrace();
			throw sde;
		} catch (DataAccessException dae) {
			dae.printStackTrace();
			throw dae;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	
	  public void deleteUserList(Long delCIList,String userType) throws Exception
	    {
	        // Delegates with no system value.
	        deleteUserList(delCIList, null,userType);
	    }

	public void deleteUserList(Long userID, String system,String userType) throws Exception {
		if (userID != null) {
			String zrEmailId = ConfigurationInterface.getConfigDetails("EmailID");
			String userEmailID = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getEmailIDforUserID(userID.toString());
			// This check runs before any deletion. The user is refused when their email matches,
			// ignoring case, the email configured for the reporting integration.
			if (userEmailID != null && zrEmailId != null && userEmailID.equalsIgnoreCase(zrEmailId)) {
				throw new Exception("ZohoReportsAccount : The account is configured in zoho reports as root account and cannot be deleted. Please configure new user account for Zoho Reports before deleting the user");
			}

			Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();

			String userName = null;
			// When no user is logged in, as in scheduled runs, the audit entry names "SYSTEM".
			if (loggedInUserID != null) {
				userName = ServiceDeskUtil.getInstance().getLoginName();
			} else {
				userName = "SYSTEM";
			}

			// Failures while writing the audit log are only logged, so the deletion still goes
			// ahead.
			try {
				StringBuffer delBuf = new StringBuffer();
				delBuf.append("User : " + userName + " trying to Delete the following Requester(s):\n");
				if (userID != null) {
					delBuf.append("ReqID : " + userID + " , Name : " + ServiceDeskUtil.getInstance().getUserName(userID));
				}
				// The flag is set before populateSystemLog and is not cleared in this method.
				MDHThreadLocal.setAdditionalInfo("isCommonNotification", "true");
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Requesters", delBuf.toString(), "", 2, 3);
				logger.log(Level.FINE, "Trying to DELETE requester(s) by " + userName + ":::: " + delBuf.toString());
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception occurred while retrieving the requesters from table.", e);
			}

			deleteUserDetails1(userID,userType,ServiceDeskUtil.getInstance().getUserId());
			Long ciid = getUserCIID(userID);
			if (ciid != null) {
				deleteUserRelationships(ciid);
			}
		}
	}

  
	
	public void deleteUserDetails1(Long userID,String userType,Long taskUserId) throws Exception {
		// Delegates as a non-portal delete.
		deleteUserDetails1(userID, userType, taskUserId, false);
	}

 
  	

	/**
	 * Deletes task, role, CAB, approval, project and attachment data for the user, clears resource
	 * ownership, then updates the portal user records.
	 */
	public void deleteUserDetails1(Long userID,String userType,Long taskUserId,Boolean isPortalDelete) throws Exception {

		logger.entering("UserAdminUtil", "deleteUserDetails", new Object[] { userID, userType });

		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("TaskTable", "USERID"), userID, QueryConstants.EQUAL));
		deleteUserRole(userID);

		if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
			Criteria cabCrit = new Criteria(Column.getColumn("CABMembers", "USERID"), userID, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().delete(cabCrit);
		}
		if (userID != null) {
			
			deleteUserApprovalMapping(new Long[] { userID});

			if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {

				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDUserProjectRoles", "USERID"), userID, QueryConstants.EQUAL));

				// The bridge is loaded by class name, so a missing class fails the whole delete
				// with an exception.
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
				sdpBridge.deleteCustomNotificationActions(new Long[] { userID });

				if(ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
		    		String [] userId = {String.valueOf(userID)};
		    		sdpBridge.updateProjectMembers(userId);
		    	}
				
				Criteria requestApprCrit=new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"),userID,QueryConstants.EQUAL);
            	ResourcesUtil.getInstance().delete(requestApprCrit);
			}
		}
		// taskUserId is recorded as the actor when deAssignOwnership changes the state of an
		// asset.
		deAssignOwnership(userID, taskUserId);
		
		deleteUserAttachments(new Long [] {userID},false);
		// CI relationship changes are made only when a user is deleted from a portal.
		if(isPortalDelete)
		{
			ArrayList list = new ArrayList();
			list.add(userID);
			handleCIRelationshipChanges(null,list);
			
		}
		handlePortalUserChanges(userType,userID,isPortalDelete);

		logger.exiting("UserAdminUtil", "deleteUserDetails");
	}

	public void deleteUserApprovalMapping(Object[] userid) throws Exception {

		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("EscalateToN", "USERID"), userid, QueryConstants.IN));
	}

	public void deleteUserRole(Long userID) throws Exception {
		RememberMeUtil rmUtil = new RememberMeUtil();
		// Roles are stored per account, so the user id is resolved to an account id first.
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), rmUtil.getAccountID(userID), QueryConstants.EQUAL));

	}

	
	public void handlePortalUserChanges(String userType,Long userID,Boolean isPortalDelete) throws Exception
    {
    	// Nothing happens unless the user has a PortalUsers row, and only the first such row is
    	// used.
    	DataObject dObj = MDHSettings.getInstance().getPortalUserDO(userID);
    	if(dObj != null && dObj.containsTable("PortalUsers"))
		{
			ArrayList list = new ArrayList();
    		list.add(userID);
			
			Row row = dObj.getFirstRow("PortalUsers");
			
			if("SDCrew".equals(userType))
			{
				
				
				// The PortalTechnicians row is keyed by the PortalUsers ID, not by the user id.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("PortalTechnicians", "ID"), row.get("ID"), QueryConstants.EQUAL));
				MDHUsers.getInstance().removeFromUserCache("PORTAL_TECHNICIANS_CACHE","PortalTechnicians",list,MDHThreadLocal.getHelpdesk());
			}
			
			MDHUsers.getInstance().removeFromUserCache("PORTAL_REQUESTER_CACHE","PortalUsers",list,MDHThreadLocal.getHelpdesk());
			
			// The user's CI row is deleted, but the PortalUsers row is kept and marked RESIGNED.
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("CI", "CIID"), row.get("CIID"), QueryConstants.EQUAL));
			UpdateQuery updateQuery = new UpdateQueryImpl("PortalUsers");
            updateQuery.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, QueryConstants.EQUAL));
            updateQuery.setUpdateColumn("STATUS","RESIGNED");
			ResourcesUtil.getInstance().update(updateQuery);
			
		}
    }

	/**
	 * Left joins keep owner rows that have no association or resource, so the loop below sees
	 * every resource the user owns.
	 */
	public void deAssignOwnership(Long userId, Long taskUserId) throws Exception
	{
		String resourceOwnerId = "RESOURCEOWNERID";
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceOwner"));

		Join join = new Join("ResourceOwner", "ResourceAssociation",
				new String[] {resourceOwnerId},
				new String[] {resourceOwnerId}, Join.LEFT_JOIN);
		sqImpl.addJoin(join);

		String resourceId = "RESOURCEID";

		Join join_resources = new Join("ResourceOwner","Resources",
				new String[] {resourceId},
				new String[] {resourceId}, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resources);

		Criteria criteria = new Criteria(Column.getColumn("ResourceOwner","USERID"),userId,QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("Resources","*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceAssociation","*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceOwner","*"));
		DataObject resourceDeptDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);

		if(resourceDeptDO.containsTable("ResourceOwner")){

			boolean toUpdate = false;
			Iterator rOwnerRows  = resourceDeptDO.getRows("ResourceOwner");
			while(rOwnerRows.hasNext()) {
				Row rOwnerRow = (Row)rOwnerRows.next();
				Long rId = (Long) rOwnerRow.get("RESOURCEID");
				Long rOwnerId = (Long) rOwnerRow.get("RESOURCEOWNERID");
				Criteria c = new Criteria (Column.getColumn("ResourceAssociation","RESOURCEOWNERID"), rOwnerId, QueryConstants.EQUAL);
				Row resoAssoRow = resourceDeptDO.getRow("ResourceAssociation",c);
				// Associated resources keep their owner row with the user and department cleared;
				// unassociated ones are moved to the "In Store" asset state instead.
				if(resoAssoRow != null) {
					rOwnerRow.set("USERID", null);
					rOwnerRow.set("DEPTID", null);
					resourceDeptDO.updateRow(rOwnerRow);
					toUpdate = true;
				} else {
					Long resourceStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");
					AssetUtil.getInstance().handleState(rId,resourceStateId,taskUserId,true,null);
				}
			}
			// The DataObject is written back only when at least one owner row was changed.
			if(toUpdate){
				ResourcesUtil.getInstance().update(resourceDeptDO);
			}
		}
	}

	
	

	 private void deleteUserRelationships(ArrayList<Long> ciidList) throws Exception
	    {
	        logger.log(Level.FINE, "Deleting the User relationships");
	        // Relationship rows in both CIRelationships and CIRI are removed for every id in the
	        // list.
	        Criteria deleteRelationships = new Criteria(Column.getColumn("CIRelationships", "CIID"), ciidList.toArray(), QueryConstants.IN);
	        logger.log(Level.FINE, "Deleting the User relationships {0}", deleteRelationships);
	        ResourcesUtil.getInstance().delete(deleteRelationships);
	        Criteria deleteRI = new Criteria(Column.getColumn("CIRI", "CIID"), ciidList.toArray(), QueryConstants.IN);
	        logger.log(Level.FINE, "Deleting the User relationships {0}", deleteRI);
	        ResourcesUtil.getInstance().delete(deleteRI);
	        
	        
	    }

	 
	 public void deleteUserRelationships(Long userCIId) throws Exception
	    {
		 ArrayList<Long> delCIList = new ArrayList();
		 delCIList.add(userCIId);
		 deleteUserRelationships(delCIList);
	        
	    }

 
	 public void deleteOrganizationUserList(Long userID,String complianceType,JSONObject anonymousUserNameMappingJSON) throws Exception
	    {
	        Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
	        Boolean skipUserValidation = MDHThreadLocal.skipUserValidation();
	        try {
	    		
	    		DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
	            Boolean isDeleted = false;
	    		
	    		
	    		if (dObject.containsTable("HelpDeskDetails")) {
	    			Iterator it = null;
					Row rowObj = null;
					Long helpdeskID = null;
					// Matching the flag as either true or false selects every helpdesk row that
					// has the flag set, so the loop below runs once per helpdesk.
					Criteria cri = new Criteria(Column.getColumn("HelpDeskDetails", "IS_ALLUSER_AS_REQUESTER"), Boolean.TRUE, QueryConstants.EQUAL); // getting all helpdeskdetails 
		            cri = cri.or(Column.getColumn("HelpDeskDetails", "IS_ALLUSER_AS_REQUESTER"), Boolean.FALSE, QueryConstants.EQUAL);
					it = dObject.getRows("HelpDeskDetails",cri);
					while (it.hasNext()) 
					{
		                rowObj = (Row) it.next();
						helpdeskID = (Long) rowObj.get("ID");
						// The thread-local helpdesk and skip-validation flag are switched for each
						// helpdesk so that the checks and deletions below apply to that helpdesk;
						// they are put back after the loop and again in the finally block.
						MDHThreadLocal.setHelpdeskId(helpdeskID);
						MDHThreadLocal.setUserSkipValidation(true);
						
						// If this throws partway through the loop, deletions already made for
						// earlier helpdesks are not undone here.
						if(MDHSettings.getInstance().isPortalOwnerInAnyPortal(userID)) 
						{
							throw new SDPAPIException("sdp.api.user.unable.to.delete.portal.owner",ServiceDeskUtil.getInstance().getUserName(userID),4002,"User delete");
						}
						if(MDHUsers.getInstance().isPortalTechnician(userID)) 
						{
							deleteTechnicianFromAction(new String[]{userID.toString()},false);
							isDeleted = true;
						}
						else if(MDHUsers.getInstance().isPortalRequester(userID)) 
						{
							deleteRequesterList(userID,"SDUser");
						}
	    		   }
	    		}
	    		// Restored before deleteUserCommonDetails so that the common cleanup runs in the
	    		// caller's helpdesk context rather than the last one visited.
	    		MDHThreadLocal.setHelpdeskId(oldHelpdeskId);	    		
	    		MDHThreadLocal.setUserSkipValidation(skipUserValidation);	    		
	    		// Runs once for the user across all helpdesks, always with the "SDCrew" type and
	    		// no DataObject.
	    		deleteUserCommonDetails(null, new Long[]  {userID},"SDCrew",complianceType,anonymousUserNameMappingJSON);
	    		
	    	} catch (ServiceDeskException sde) {
				throw sde;
			} catch (DataAccessException dae) {
				throw dae;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}finally{
				// Restores the thread-locals on every exit path so that a failure inside the loop
				// does not leave another helpdesk id on this thread.
				try
				{
					MDHThreadLocal.setHelpdeskId(oldHelpdeskId);
			        MDHThreadLocal.setUserSkipValidation(skipUserValidation);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
	    	}
	    }

	public void deleteTechnicianFromAction(String[] techIdArray, Boolean isPortalDelete) throws Exception {
		String zrEmailId = ConfigurationInterface.getConfigDetails("EmailID");
		try {
			Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
			if (loggedInUserId == null) {
				// With no logged-in user, id 1 is used as the caller for the checks, messages and
				// deletion below.
				loggedInUserId = 1L;
			}
			ArrayList<String> techIdArrayTemp = new ArrayList<String>();

			ArrayList<String> techList = UserAdminUtil.getInstance().isTechList(techIdArray);

			// From here on, the list returned by isTechList replaces the input array.
			techIdArray = techList.toArray(new String[techList.size()]);

			Long technicianId = null;
			// Every id is checked before anything is deleted, so one refused id aborts the whole
			// batch with nothing removed.
			for (int i = 0; i < techIdArray.length; i++) {
				// && binds tighter than ||, so a null or empty id is always refused, but the
				// caller's own id is refused only when this is not a portal delete. isPortalDelete
				// must be non-null, since it is unboxed below.
				if (techIdArray[i] == null || "".equals(techIdArray[i]) || techIdArray[i].equals(loggedInUserId.toString()) && !isPortalDelete) {
					ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.notdelete"));
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				technicianId = Long.valueOf(techIdArray[i]);
				if (MDHSettings.getInstance().isMDHSetup() && MDHSettings.getInstance().isPortalOwner(technicianId)) {
					ServiceDeskException sde = new ServiceDeskException("Unable to delete the portal owner. [" + ServiceDeskUtil.getInstance().getUserName(technicianId) + "]");
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				String userEmailID = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getEmailIDforUserID(technicianId.toString());
				if (userEmailID != null && zrEmailId != null && userEmailID.equalsIgnoreCase(zrEmailId)) {
					ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.zreports.technician.deletion.errormessage"));
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
					throw sde;
				}
				if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
					Object[] loggedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(loggedInUserId);
					Object[] passedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(technicianId);
					// If either the caller's or the technician's site list is null, the technician
					// is skipped without error and is not deleted.
					if (loggedUserSitesArr == null || passedUserSitesArr == null) {
						continue;
					}

					List loggedUserSites = Arrays.asList(loggedUserSitesArr);
					List passedUserSites = Arrays.asList(passedUserSitesArr);

					Set loggedUserSitesSet = new HashSet<>(loggedUserSites);
					Set passedUserSitesSet = new HashSet<>(passedUserSites);
					// Keeps only the sites both users share. For example, caller sites {1,2} and
					// target sites {3} leave an empty set, and the call fails.
					passedUserSitesSet.retainAll(loggedUserSitesSet);

					if (passedUserSitesSet.isEmpty()) {
						ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.nodelete.nositeaccess"));
						sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
						throw sde;
					}
					techIdArrayTemp.add(technicianId.toString());
					continue;
				}
				techIdArrayTemp.add(technicianId.toString());
			}

			// Only ids that passed every check are deleted.
			techIdArray = new String[techIdArrayTemp.size()];
			for (int j = 0; j < techIdArrayTemp.size(); j++) {
				techIdArray[j] = techIdArrayTemp.get(j);
			}

			// Fails when every id was skipped.
			if (techIdArray.length == 0) {
				ServiceDeskException sde = new ServiceDeskException(new com.adventnet.servicedesk.utils.SDResourceBundle(loggedInUserId).getString("sdp.admin.technician.account.delete.notech"));
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_WBEM_ACCESS_DENIED"));
				throw sde;
			}
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			logger.log(Level.INFO, "Invoking PII compliance decider. Please refer to piihandling log files for actions involving PII.");
			if(!isPortalDelete)
			{
				List<Row> userDetailsList = sdpBridge.getSDPLoginName(techIdArray);
				sdpBridge.deleteUserDetails(userDetailsList, "delete");
				sdpBridge.deleteUserDetails(userDetailsList);
			}
			else
			{
				ArrayList<Long> list = new ArrayList<Long>();
				for (String id : techIdArray) {
					list.add(Long.valueOf(id));
				}
				handleCIRelationshipChanges(null, list);
			}
			sdpBridge.deleteTechnicians(techIdArray, loggedInUserId, isPortalDelete);
			sdpBridge.deleteTimerEntriesForTechnicians(techIdArray);
			deleteUserAttachments(techIdArray, Boolean.valueOf(false));
			ManagerialDashBoardUtil.getInstance().handleDashboardsOfRemovedUser(techIdArray);
			com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("UserSiteMapping", "USERID")
					, techIdArray
					, QueryConstants.IN));
			if (techIdArray.length > 0 && !isPortalDelete) {
				RememberMeUtil util = new RememberMeUtil();
				SecuritySettingsUtil ssutil = new SecuritySettingsUtil();
				ArrayList<Long> accountIds = new ArrayList<Long>();
				ArrayList<Long> ownerIDs = new ArrayList<Long>();
				for (String techId : techIdArray) {
					util.removeAllActiveSessions(Long.valueOf(techId));
					logger.log(Level.INFO, "Technician session remove successfully!!!");
					accountIds.add(util.getAccountID(Long.valueOf(techId)));
					// HelpDeskOwners rows are cleared only outside an MDH setup. In an MDH setup,
					// a portal owner was already refused above.
					if (!MDHSettings.getInstance().isMDHSetup()) {
						if (MDHSettings.getInstance().isPortalOwner(Long.valueOf(techId))) {
							ownerIDs.add(Long.valueOf(techId));
						}
					}
				}
				if (accountIds.size() > 0 && !isPortalDelete) {
					ssutil.removeAccountLockDetails(accountIds);
					logger.log(Level.INFO, "Technician locked details remove successfully...!!!");
				}
				if (ownerIDs.size() > 0) {
					ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY")
							, ownerIDs.toArray()
							, QueryConstants.IN));
				}
			}
		} catch (ServiceDeskException sde) {
			// Each exception is printed and rethrown unchanged. The specific catches must stay
			// before the Exception catch.
			sde.printStackTrace();
			throw sde;
		} catch (DataAccessException dae) {
			dae.printStackTrace();
			throw dae;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void deleteUserAttachments(Object[] userIds, Boolean isCommonAttachment) throws Exception {
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("UserAttachments", new Criteria(Column.getColumn("UserAttachments", "USERID"), userIds, QueryConstants.IN));
		if (dObj != null && dObj.containsTable("UserAttachments")) {
			Iterator itr = null;
			// Without common attachments, only attachments of the helpdesk held in MDHThreadLocal
			// are removed. With them, every attachment of the users goes. isCommonAttachment must
			// be non-null.
			if (!isCommonAttachment) {
				itr = dObj.getRows("UserAttachments", new Criteria(Column.getColumn("UserAttachments", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL));
			} else {
				itr = dObj.getRows("UserAttachments");
			}
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				AttachmentUtil.getInstance().deleteAttachments((Long) row.get("ATTACHMENTID"), isCommonAttachment);
			}
		}
	}

	public void deleteUserCommonDetails(DataObject delDO, Long[] delUserIDs, String userType, String complianceType, JSONObject anonymousUserNameMappingJSON) throws Exception {
		Long deleted_By = ServiceDeskUtil.getInstance().getUserId();
		// DELETED_BY falls back to 1 when no user is logged in.
		if (deleted_By == null) {
			deleted_By = 1L;
		}
		// Callers may pass the user DataObject already loaded. When it is null, it is fetched here
		// with all user tables joined for delUserIDs.
		if (delDO == null) {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sq.addSelectColumn(Column.getColumn("SDUser", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserProfile", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserProperty", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserStatus", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
			sq.addSelectColumn(Column.getColumn("SDOrgUser", "*"));
			sq.addSelectColumn(Column.getColumn("SDOrgContactUser", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserPostalAddr", "*"));
			sq.addSelectColumn(Column.getColumn("AaaUserConfigRecord", "*"));
			sq.addSelectColumn(Column.getColumn("UserDepartment", "*"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
			sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
			sq.addSelectColumn(Column.getColumn("AaaAccount", "*"));

			sq.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Integer.valueOf(2)));
			sq.addJoin(new Join("AaaUser", "AaaUserProfile", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserProperty", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserStatus", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "SDOrgUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "SDOrgContactUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserPostalAddr", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaUserConfigRecord", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("SDUser", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("SDUser", "DepartmentDefinition", new String[]{"USERID"}, new String[]{"DEPTHEADID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Integer.valueOf(1)));
			sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Integer.valueOf(1)));

			Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), delUserIDs, QueryConstants.IN);
			sq.setCriteria(c);
			delDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sq);

			logger.log(Level.FINEST, "The delete user DO is {0}", delDO);
			// This is thrown only when the query was built here; a DataObject passed by the caller
			// is used as given.
			if (delDO.isEmpty()) {
				ServiceDeskException sde = new ServiceDeskException("User does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		}
		if (complianceType != null) {
			logger.log(Level.INFO, "Invoking PII compliance decider. Please refer to piihandling log files for actions involving PII.");
			PIIUtil.getInstance().handleComplianceIfApplicable(complianceType, delUserIDs, anonymousUserNameMappingJSON);
		}

		for (int i = 0; i < delUserIDs.length; i++) {
			UserProfilePicUtil.getInstance().deleteProfilePic(delUserIDs[i]);
		}
		if (delDO != null) {
			if (delDO.containsTable("AaaUserContactInfo")) {
				Row userContactRow = delDO.getFirstRow("AaaUserContactInfo");
				Long contactId = (Long) userContactRow.get("CONTACTINFO_ID");

				Criteria delContactInfo = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactId, QueryConstants.EQUAL);
				Criteria delUserContactCrit = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), delUserIDs, QueryConstants.IN);
				// The mapping rows are removed before the contact info they reference.
				ResourcesUtil.getInstance().delete(delUserContactCrit);
				ResourcesUtil.getInstance().delete(delContactInfo);
			}
			if (delDO.containsTable("UserDepartment")) {
				Criteria delUserDeptRow = new Criteria(Column.getColumn("UserDepartment", "USERID"), delUserIDs, QueryConstants.IN);
				ResourcesUtil.getInstance().delete(delUserDeptRow);
			}
			// RequesterEMailIDs rows are removed for every SDUser deletion. For other user types
			// they are removed only when the passed DataObject holds that table, which the query
			// built above never selects.
			if ("SDUser".equals(userType) || delDO.containsTable("RequesterEMailIDs")) {
				Criteria emailCrit = new Criteria(Column.getColumn("RequesterEMailIDs", "USERID"), delUserIDs, QueryConstants.IN);
				ResourcesUtil.getInstance().delete(emailCrit);
			}
			if (delDO.containsTable("AaaLogin")) {
				Criteria delLoginRow = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), delUserIDs, QueryConstants.IN);
				ResourcesUtil.getInstance().delete(delLoginRow);
			}
			// Users are not removed from SDUser. The row is marked RESIGNED, its directory and
			// reporting links are cleared, and the deleter and deletion time are recorded.
			if (delDO.containsTable("SDUser")) {
				Criteria c = new Criteria(Column.getColumn("SDUser", "USERID"), delUserIDs, QueryConstants.IN);
				DataObject updtUserState = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("SDUser", c);
				updtUserState.set("SDUser", "STATUS", "RESIGNED");
				updtUserState.set("SDUser", "LDAP_ID", null);
				updtUserState.set("SDUser", "USER_DN", null);
				updtUserState.set("SDUser", "REPORTINGTO", null);
				updtUserState.set("SDUser", "DELETED_BY", deleted_By);
				updtUserState.set("SDUser", "DELETED_TIME", Long.valueOf(System.currentTimeMillis()));
				ResourcesUtil.getInstance().update(updtUserState);
				logger.log(Level.INFO, "The user {0} has been updated successfully with status as RESIGNED", delUserIDs);
			}

			Criteria adPropsCrit = new Criteria(Column.getColumn("ADUserProps", "USERID"), delUserIDs, QueryConstants.IN);
			ResourcesUtil.getInstance().delete(adPropsCrit);
		}
		// Called with true, so all of the users' attachments are removed regardless of helpdesk.
		deleteUserAttachments(delUserIDs, Boolean.valueOf(true));
		if (delUserIDs != null) {
			Long[] userIds = delUserIDs;

			UserAdminUtil.getInstance().updateReportingto(userIds);
			updateDeptHead(userIds);
			BackupApproverUtil.getInstance().updateBackupApprovalForDeletedUsers(userIds);
		}
		RoleUtils.getInstance().deleteUserRoles(delUserIDs);
		deleteUserHistory(delUserIDs);
		UserAdminUtil.getInstance().updateDeletedUserAndTechCount();

		new SecuritySettingsUtil().disableAccountLockNotificationForTechnician(delUserIDs);
	}

	/**
	 * Departments headed by these users are kept; only their DEPTHEADID is set to null.
	 */
	public void updateDeptHead(Object[] userid) throws Exception {
		Criteria deptHeadCriteria = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTHEADID"), userid, QueryConstants.IN);
		UpdateQuery updateQuery = new UpdateQueryImpl("DepartmentDefinition");
		updateQuery.setCriteria(deptHeadCriteria);
		updateQuery.setUpdateColumn("DEPTHEADID", null);
		ResourcesUtil.getInstance().update(updateQuery);
	}

	private void removeAllActiveSessions(Long userId) throws Exception {
		logger.log(Level.INFO, "inside of ---> removeAllActiveSessions from RememberMeUtil, userId : {0};", userId);
		MDHUsers.getInstance().removeAllActiveSessions(userId);
	}

	public boolean checkExistingLoginName(String loginName, String domainName) throws Exception {
		boolean bolCheck = false;
		// A null domain is matched as "-".
		domainName = domainName == null ? "-" : domainName;
		try {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaLogin"));
			sql.addSelectColumn(new Column("AaaLogin", "*"));
			Join IdJoin = new Join("AaaLogin", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
			// The name is lowercased before matching.
			Criteria crt1 = new Criteria(new Column("AaaLogin", "NAME"), loginName.toLowerCase(), QueryConstants.EQUAL);
			Criteria crt2 = new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.LIKE);
			crt1 = crt1.and(crt2);
			sql.addJoin(IdJoin);
			sql.setCriteria(crt1);
			DataObject daob = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			Iterator it = daob.getRows("AaaLogin");
			if (it.hasNext()) {
				bolCheck = true;
			} else {
				bolCheck = false;
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Errror in Adding user details {0} " + e);
		}
		return bolCheck;
	}

	public boolean isLicenseCountAvailable() {
		Map licenseProps = null;
		try {
			licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while getting the license : ", e);
		}
		String allowedTechs = (String) licenseProps.get("NoOfUsers");
		// "unlimited" in any letter case skips the count. Any other value must parse as an int, or
		// a NumberFormatException is thrown.
		if (!allowedTechs.equalsIgnoreCase("unlimited")) {
			int allowedTechCount = Integer.parseInt(allowedTechs);
			int techCount = 0;
			try {
				techCount = UserAdminUtil.getInstance().getTechnicianCount();
			} catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, "Exception while getting the technician count : ", e);
			}
			// Returns false once the count reaches the limit. For example, NoOfUsers "5" gives
			// false with 5 technicians and true with 4. If the count lookup failed, techCount
			// stays 0 and the check passes.
			if (allowedTechCount <= techCount) {
				return false;
			}
		}
		return true;
	}

	private Boolean isLicenseAvailableToAssociatePortalOwners(Long currentTechCount, String newLicenseTechCount) throws Exception {
		Boolean toReturn = Boolean.valueOf(true);
		if (!newLicenseTechCount.equalsIgnoreCase("unlimited")) {
			Long allowedTechCount = Long.valueOf(Long.parseLong(newLicenseTechCount));
			// The comparison is strict, so equal counts are allowed. A limit of "5" returns true
			// with 5 current technicians and false only with 6 or more.
			if (allowedTechCount.longValue() < currentTechCount.longValue()) {
				toReturn = Boolean.valueOf(false);
			}
		}
		return toReturn;
	}

	public Boolean isValidateRoles(UserBean inputJSON) throws Exception {
		JSONArray jArray = inputJSON.getAssociatedRoles();
		// An empty role array is valid.
		if (jArray.length() > 0) {
			Long adminRoleID = getRoleId("SDAdmin");
			Long siteAdminRoleID = getRoleId("SDSiteAdmin");
			int count = 0;
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				// Matches of either admin role are counted together. So two admin-type entries
				// make the roles invalid, including the same role listed twice.
				if (jObj.getLong("id") == adminRoleID.longValue() || jObj.getLong("id") == siteAdminRoleID.longValue()) {
					count++;
				}
			}

			if (count >= 2) {
				return Boolean.valueOf(false);
			}
		}
		return Boolean.valueOf(true);
	}

	public void isSDSiteAdminAllowed(EntityBeanObject inputData, Long loggedInUserID) throws Exception {
		if (inputData.has("associated_roles")) {
			JSONArray jArray = inputData.getJSONArray("associated_roles");
			Long adminRoleID = getRoleId("SDAdmin");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				// getLong returns a primitive, so adminRoleID is unboxed and the values are
				// compared, not the references.
				if (jObj.getLong("id") == adminRoleID) {
					throw new SDPAPIException("sdp.api.exception.sdsiteadmin.cannot.assign.sdadmin", 4002,
							"associated_roles");
				}
			}
		}

		Object[] loggedUserSitesArr = UserAdminUtil.getInstance().getUserSiteIDs(loggedInUserID);

		if (inputData.has("associated_sites")) {
			JSONArray jArray = inputData.getJSONArray("associated_sites");
            // If the logged-in user has no site list, associated_sites is not checked at all.
            if (loggedUserSitesArr != null) {
                ArrayList<String> loggedUserSites = new ArrayList<>();
                for (int i = 0; i < loggedUserSitesArr.length; i++) {
                    loggedUserSites.add(loggedUserSitesArr[i].toString());
                }
                for (int i = 0; i < jArray.length(); i++) {
                    String id = jArray.getJSONObject(i).getString("id");
                    // "-1" stands for "not associated to any site"
                    if ("-1".equals(id)) {
                        id = "null";
                    }
                    if (!loggedUserSites.contains(id)) {
                        throw new SDPAPIException(
                                "sdp.api.exception.sdsiteadmin.only.associate.their.associatedsites.to.technician", 4002,
                                "associated_sites");
                    }
                }
            }
		}

		if (inputData.has("department") && !inputData.isNull("department")) {
			JSONObject dptJSON = inputData.getJSONObject("department");
			// A department with a missing or null id passes without a site check.
			if (dptJSON.has("id") && !dptJSON.isNull("id")) {
				Long siteID = AssetUtil.getInstance().getSiteDepartment(dptJSON.getLong("id"));
				Vector<Long> list = ServiceDeskUtil.getInstance().getUserSiteMappingCache(loggedInUserID);
				if (!list.contains(siteID)) {
					throw new SDPAPIException("sdp.api.exception.unauthorized.for.associate.department", 4002,
							"department");
				}
			}
		} else if (!inputData.has("department") || inputData.isNull("department")) {
			// Reached when department is absent or null. That is allowed only if the current user
			// has the role "Resources not in any site".
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
				throw new SDPAPIException("sdp.api.exception.unauthorized.for.associate.department", 4002,
						"department");
			}
		}
	}

	public void convertTOJSON(EntityBeanObject toReturn, APIRequest apiRequest, DataObject dObj, Entity entity)
			throws Exception {
		if (toReturn.has("associated_sites")) {
			JSONArray jArray = toReturn.getJSONArray("associated_sites");
			JSONArray value = new JSONArray();
			Boolean isNotInAnySiteExist = false;
			// Null entries in associated_sites are replaced by the "-1" pseudo-site, the same id
			// the input side accepts for "not associated to any site".
			for (int i = 0; i < jArray.length(); i++) {
				Object obj = jArray.get(i);
				if (obj != null && obj != JSONObject.NULL) {
					value.put(jArray.get(i));
				} else {

					JSONObject jObj = new JSONObject();
					jObj.put("id", "-1");
					jObj.put("name", "Not associated to any site");
					value.put(jObj);
					isNotInAnySiteExist = true;
				}
			}
			// Appends the "-1" pseudo-site when the DataObject holds a UserSiteMapping row with a
			// null SITEID. The flag keeps it from being added twice when the array already had a
			// null entry.
			if (dObj.containsTable("UserSiteMapping") && !isNotInAnySiteExist) {
				Row row = dObj.getRow("UserSiteMapping",
						new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.EQUAL));
				if (row != null) {
					JSONObject jObj = new JSONObject();
					jObj.put("id", "-1");
					jObj.put("name", "Not associated to any site");
					value.put(jObj);
				}
			}
			toReturn.put("associated_sites", value);
		}
		Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
		// CI attributes are added in two cases: a scheduled run (isSchedule "true") with a
		// helpdesk set or no MDH setup, or any entity other than "orguser" when the current user
		// is not a requester.
		if ((isSchedule != null
				&& (isSchedule.equals("true") && (MDHThreadLocal.getHelpdesk() != null || !MDHSettings.getInstance().isMDHSetup())))
				|| (!isEsmDirectory(entity.getName())
				&& !"Requester".equals(ServiceDeskUtil.getInstance().getUserType()))) {
			Long ciTypeID = null;
			if (dObj.containsTable("CIType")) {
				ciTypeID = (Long) dObj.getFirstRow("CIType").get("TYPEID");
			} else {
				ciTypeID = getCITypeID(apiRequest);
			}
			if (ciTypeID != null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && !AssetUtil.isRemote) {
				getCIAttributesData(toReturn, ciTypeID);
			}
		}
	}

	/**
	 * Returns role ID to role name for the roles authorized for this account.
	 */
	private Hashtable getAllRolesForUser(Long acctID) throws Exception {

		Hashtable roles = new Hashtable();

		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));
		Join join = new Join("AaaRole", "SDAuthorizedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" },
				Join.LEFT_JOIN);
		sq.addJoin(join);
		Criteria crit = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
		sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));

		DataObject userRoles = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sq);

		Iterator it = userRoles.getRows("AaaRole");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Hashtable rejects null keys and values, so a role with a null NAME throws here.
			roles.put(row.get("ROLE_ID"), row.get("NAME"));

		}

		return roles;
	}

	public void userAddHandler(DataObject dObj , APIRequest apiRequest, Entity entity) throws Exception {
		Object userID = dObj.getRow("AaaUser").get("USER_ID");
		UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
		Row row = dObj.getFirstRow("SDUser");
		String isFrom = inputJSON.optString("isFrom");
		if (isFrom != null && !"".equals(isFrom)) {
			if (isFrom.equals("LDAP")) {
				row.set("LDAP_ID", inputJSON.optString("ldap_id"));
				row.set("USER_DN", inputJSON.optString("dn"));
			} else if (isFrom.equals("AD")) {
				row.set("IS_IN_AD", "true");
				// optLong gives 0 when domain_id is absent.
				row.set("DOMAIN_ID", inputJSON.optLong("domain_id"));
			}
		}
		Boolean isAEBuild = ServiceDeskUtil.getInstance().isAssetBuild();
		if (isAEBuild) {
			row.set("ISVIPUSER", false);
		}
		dObj.updateRow(row);
		
		if (dObj.containsTable("AaaContactInfo")) {
			setContactInfo(dObj);
		}
		if (dObj.containsTable("AaaLogin")) {
			Row aaaRow = dObj.getFirstRow("AaaLogin");
			// A login row without a NAME means no login account, so its AaaLogin rows and the
			// AaaPassword row are removed. An AaaPassword row must then exist.
			if (aaaRow.get("NAME") != null) {
				setAccountInfo(inputJSON, dObj, entity);
			} else {
				dObj.deleteRows("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userID, QueryConstants.EQUAL));
				aaaRow = dObj.getFirstRow("AaaPassword");
				dObj.deleteRow(aaaRow);
			}
		}
		if (!"technician".equals(entity.getName())) {
			requesterAddHandler(dObj, apiRequest);
		}
		if (dObj.containsTable("SDUserProjectRoles")) {
			Row sdRow = dObj.getFirstRow("SDUserProjectRoles");
			sdRow.set("USERID", userID);
			dObj.updateRow(sdRow);
		}
		// On asset builds only technicians get an AaaUserStatus row. created_time must be present,
		// or getJSONObject throws.
		if (!isAEBuild || ("technician".equals(entity.getName()) && isAEBuild)) {
			Row r_user_status = new Row("AaaUserStatus");
			r_user_status.set("USER_ID", userID);
			r_user_status.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(r_user_status);
		}
		if (dObj.containsTable("UserDepartment")) {
			row = dObj.getFirstRow("UserDepartment");
			// A UserDepartment row missing DEPTID or USERID is dropped before the time zone step,
			// which reads the same row.
			if (row.get("DEPTID") == null || row.get("USERID") == null) {
				dObj.deleteRow(row);
			}
		}
		// technicians get the site time zone only under an MSP license
		if (!"technician".equals(entity.getName()) || ServiceDeskUtil.getInstance().isMSPLicense()) {
			if (dObj.containsTable("UserDepartment")) {
				setSiteTimeZoneToUser(new Long(row.get("DEPTID").toString()), row.get("USERID"), dObj);
			}
		}
		deleteUnwantedRowsFromDO(inputJSON, dObj);
		Long ciTypeID = getCITypeID(apiRequest);
		// The CI type is kept on the thread for later steps of the same request.
		MDHThreadLocal.setAdditionalInfo("citype_id", ciTypeID);
		if (!MDHSettings.getInstance().isMDHSetup()) {
			addDynamicUsers(dObj);
			row = dObj.getFirstRow("PortalUsers");
			if (inputJSON.has("cost_per_hour") && inputJSON.get("cost_per_hour") != JSONObject.NULL) {
				// The cast requires cost_per_hour to arrive as a Double; an integer value throws
				// ClassCastException. NaN is skipped.
				Double costPerHour = (Double) inputJSON.get("cost_per_hour");
				if (!Double.isNaN(costPerHour)) {
					row.set("COSTPERHOUR", costPerHour);
					dObj.updateRow(row);
				}
			}
			if (inputJSON.has("citype_id")) {
				row = dObj.getFirstRow("CI");
				row.set("CITYPEID", inputJSON.get("citype_id"));
				dObj.updateRow(row);
			}
		}
	}

	private void setSiteTimeZoneToUser(Long deptID, Object userID, DataObject dobj) throws Exception {
		Long siteID = getSiteIDForDepartment(deptID);
		if (siteID != null && !"null".equals(siteID)) {
			Long timeZone = null;
			DataObject dObj = getDepartmentSiteCache();
			if (dObj != null && dObj.containsTable("SiteDefinition")) {
				Row row = dObj.getRow("SiteDefinition",
						new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
				if (row != null && row.get("TIMEZONEID") != null) {
					timeZone = (Long) row.get("TIMEZONEID");
				}
			}
			// SDUserProfile is added only when the department's site has a time zone.
			if (timeZone != null) {
				Row sdUserProfile = new Row("SDUserProfile");
				sdUserProfile.set("USERID", userID);
				sdUserProfile.set("TIMEZONEID", timeZone);
				dobj.addRow(sdUserProfile);
			}
		}
	}

	public Long getSiteIDForDepartment(Long deptID) throws Exception {
		Long toReturn = null;
		DataObject dObj = getDepartmentSiteCache();
		if (dObj != null && dObj.containsTable("DepartmentDefinition")) {
			Row row = dObj.getRow("DepartmentDefinition",
					new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptID, QueryConstants.EQUAL));
			if (row.get("SITEID") != null) {
				toReturn = (Long) row.get("SITEID");
			}
		}
		// Returns null when the cache is unavailable or the department has no site.
		return toReturn;
	}

	public DataObject getDepartmentSiteCache() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("DepartmentDefinition");
		tableNames.add("SiteDefinition");
		tableNames.add("SDOrganization");
		// Cached under "DEPTSITE_DO" for these three tables. On a miss all three are loaded with
		// left joins and stored.
		DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache("DEPTSITE_DO", tableNames, true);
		if (dObj == null) {
			boolean[] isLeftJoins = new boolean[tableNames.size()];
			Arrays.fill(isLeftJoins, true);
			SelectQuery sql = QueryConstructor.get(tableNames, isLeftJoins, null);
			dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("DEPTSITE_DO", dObj, tableNames);
		}
		return dObj;
	}

	private void deleteUnwantedRowsFromDO(UserBean inputJSON, DataObject dObj) throws Exception {
		Object userID = dObj.getRow("AaaUser").get("USER_ID");
		// Approver rows are removed only when the flag is explicitly false. An absent or null flag
		// leaves them.
		if (inputJSON.has("purchase_approver") && !inputJSON.isNull("purchase_approver")
				&& !inputJSON.getBoolean("purchase_approver")) {
			dObj.deleteRows("POApproverDetails", new Criteria(Column.getColumn("POApproverDetails", "APPROVER"),
					userID, QueryConstants.EQUAL));
		}
		if (inputJSON.has("service_request_approver") && !inputJSON.isNull("service_request_approver")
				&& !inputJSON.getBoolean("service_request_approver")) {
			dObj.deleteRows("SRApproverDetails", new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"),
					userID, QueryConstants.EQUAL));
		}
		// Under MDH, the authorized role row is kept only for org admins.
		if (dObj.containsTable("AaaAuthorizedRole") && !inputJSON.isOrgAdmin() && MDHSettings.getInstance().isMDHSetup()) {
			dObj.deleteRow(dObj.getFirstRow("AaaAuthorizedRole"));
		}
		// An explicit null project_roles clears the project role row, while an absent key keeps
		// it.
		if (inputJSON.has("project_roles") && inputJSON.isNull("project_roles")) {
			if (dObj.containsTable("SDUserProjectRoles")) {
				dObj.deleteRow(dObj.getFirstRow("SDUserProjectRoles"));
			}
		}
		// The PortalUsers row is always removed if present.
		if (dObj.containsTable("PortalUsers")) {
			dObj.deleteRow(dObj.getFirstRow("PortalUsers"));
		}
	}

	/**
	 * True only for "orguser".
	 */
	public Boolean isEsmDirectory(String name) {
		Boolean toReturn = false;
		if ("orguser".equals(name)) {
			toReturn = true;
		}
		return toReturn;
	}

	public ArrayList getLicenseNotAvailablePortals(Long userID) throws Exception {
		ArrayList toReturn = new ArrayList();
		ArrayList userIDs = new ArrayList();
		userIDs.add(userID);
		Boolean isLicenseAvail = false;
		JSONObject availHDObj = getPortalTechnicianHelpDeskIDs(userIDs);
		Long oldHelpDeskID = MDHThreadLocal.getHelpdesk();
		try {
			if (availHDObj.has(userID.toString())) {
				JSONArray jArray = availHDObj.getJSONArray(userID.toString());
				for (int index = 0; index < jArray.length(); index++) {
					JSONObject jObj = jArray.getJSONObject(index);
					// Switches the thread's helpdesk for each portal so the license check runs in
					// that portal.
					MDHThreadLocal.setHelpdeskId(jObj.getLong("id"));
					isLicenseAvail = isLicenseCountAvailable();
					if (!isLicenseAvail) {
						toReturn.add(jObj.get("name"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Restores the caller's helpdesk even when a check throws.
			MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
		}
		return toReturn;
	}

	public JSONObject getPortalTechnicianHelpDeskIDs(ArrayList<Long> userIDs) throws Exception {
		JSONObject toReturn = new JSONObject();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[] { "ID" }, new String[] { "ID" },
				Join.INNER_JOIN));
		Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userIDs.toArray(), QueryConstants.IN);
		// Only ACTIVE portal memberships count.
		cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		sql.setCriteria(cri);
		sql.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "STATUS"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "HELPDESKID"));
		sql.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
		sql.addSelectColumn(Column.getColumn("PortalTechnicians", "USERID"));
		// Queries across all helpdesks, not just the current one.
		DataObject dObj = MDHSettings.getInstance().getAllHelpdeskData(sql);
		if (dObj != null && dObj.containsTable("PortalUsers")) {
			DataObject helpDeskDO = MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			for (Long userID : userIDs) {
				JSONArray jArray = new JSONArray();
				Iterator itr = dObj.getRows("PortalUsers",
						new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, QueryConstants.EQUAL));
				while (itr.hasNext()) {
					JSONObject jObj = new JSONObject();
					Row row = (Row) itr.next();
					Row hdRow = helpDeskDO.getRow("HelpDeskDetails", new Criteria(
							Column.getColumn("HelpDeskDetails", "ID"), row.get("HELPDESKID"), QueryConstants.EQUAL));
					jObj.put("id", hdRow.get("ID"));
					jObj.put("name", hdRow.get("DISPLAYNAME"));
					jArray.put(jObj);
				}
				// Every requested user gets a key, with an empty array when nothing matched.
				// Callers can then call getJSONArray for each user without a missing-key error.
				toReturn.put(userID.toString(), jArray);
			}
		}
		return toReturn;
	}

	public JSONArray getPortalTechnicianHelpdeskDetails(ArrayList<Long> userIDs) throws Exception {
		JSONArray toReturn = new JSONArray();
		JSONObject jObj = getPortalTechnicianHelpDeskIDs(userIDs);
		if (jObj != null && jObj.length() > 0) {
			for (Long userID : userIDs) {
				JSONArray temp = jObj.getJSONArray(userID.toString());
				DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
				JSONObject userJSON = new JSONObject();
				userJSON.put("name", userDO.getFirstValue("AaaUser", "FIRST_NAME"));
				userJSON.put("id", userID);
				userJSON.put("associated_portals", temp);
				toReturn.put(userJSON);
			}
		}
		return toReturn;
	}

	/**
	 * Keep in step with removeTablesForAEbuild, which drops the tables these columns come from.
	 */
	public void removeColumnsForAEBuild(SelectQuery query) {
		query.removeSelectColumn(Column.getColumn("SDUserProjectRoles", "PROJECTROLEID"));
		query.removeSelectColumn(Column.getColumn("ProjectRoles", "ROLENAME"));
		query.removeSelectColumn(Column.getColumn("SRApproverDetails", "APPROVERSTATUS"));
		query.removeSelectColumn(Column.getColumn("UserManager", "MANAGERROLE"));
		query.removeSelectColumn(Column.getColumn("TECHNICIANSTATUS", "STATUS"));
	}

	/**
	 * List.remove drops the first match and does nothing when a name is absent.
	 */
	public void removeTablesForAEbuild(List allTables) {
		allTables.remove("SDUserProjectRoles");
		allTables.remove("ProjectRoles");
		allTables.remove("SRApproverDetails");
		allTables.remove("UserManager");
		allTables.remove("TECHNICIANSTATUS");
	}

    public void userUpdateHandler(APIRequest apiRequest, DataObject dObj, Entity entity) throws Exception {
        UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
        Boolean isLoginEnabled = inputJSON.isLoginEnabled();
        Long userID = apiRequest.inputData.getCurrentEntityID();
        EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
        Row sdrow = dObj.getFirstRow("SDUser");
        String isFrom = inputJSON.optString("isFrom");
        // LDAP_ID and USER_DN are written only for updates marked as coming from LDAP.
        if (isFrom != null && !"".equals(isFrom) && "LDAP".equals(isFrom)) {
            sdrow.set("LDAP_ID", inputJSON.optString("ldap_id"));
            sdrow.set("USER_DN", inputJSON.optString("dn"));
        }
        dObj.updateRow(sdrow);
        // Approver rows are removed only when the flag is sent as false; a missing or null flag
        // leaves them.
        if (inputJSON.has("service_request_approver") && (!inputJSON.isNull("service_request_approver")) && !inputJSON.getBoolean("service_request_approver")) {
            if (dObj.containsTable("SRApproverDetails")) {
                dObj.deleteRows("SRApproverDetails", new Criteria(Column.getColumn("SRApproverDetails", "APPROVER"), userID, QueryConstants.EQUAL));
            }
            List<Long> users = new ArrayList<Long>(1);
            users.add(new Long(userID));
            UserAdminUtil.getInstance().deleteApproverDetails(users);
        }

        // A user who is no longer a PO approver has the ceiling set to "-1.00".
        if (!inputJSON.isPOApprover() && dObj.containsTable("POApproverDetails")) {
            Row row = dObj.getFirstRow("POApproverDetails");
            row.set("CEILINGLIMIT", "-1.00");
            dObj.updateRow(row);
        }

        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
            if (!ServiceDeskUtil.getInstance().isAssetBuild() && !"technician".equals(entity.getName())) {
                // When the view scope equals own-requests only, the user's manager rows are
                // deleted. This applies only outside asset builds and only for non-technician
                // entities.
                if (inputJSON.has("requester_allowed_to_view") && (!inputJSON.isNull("requester_allowed_to_view")) && sdpBridge.getMANAGERROLE_OWN_REQUEST() == inputJSON.getInt("requester_allowed_to_view")) {
                    dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), userID, QueryConstants.EQUAL));
                }
            }
        }
        // Disabling login ends live sessions and drops the cached account ID before the login rows
        // are deleted.
        if (!isLoginEnabled) {
            if (dObj.containsTable("AaaAccount")) {
                UserAdminUtil.getInstance().invalidateSessions((Long) dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
                MDHUsers.getInstance().removeAccountIdCache(userID);
            }
            dObj.deleteRows("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), apiRequest.inputData.getCurrentEntityID(), QueryConstants.EQUAL));
            // HelpDeskOwners rows owned by the user are deleted only outside an MDH setup.
            if (!MDHSettings.getInstance().isMDHSetup()) {
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"), apiRequest.inputData.getCurrentEntityID(), QueryConstants.EQUAL));
            }
        }
        // project_roles sent as an explicit null deletes the first role row; if the key is absent,
        // the role row is kept.
        if (inputJSON.has("project_roles") && inputJSON.isNull("project_roles") && dObj.containsTable("SDUserProjectRoles")) {
            dObj.deleteRow(dObj.getFirstRow("SDUserProjectRoles"));
        }
        if (MDHSettings.getInstance().isMDHSetup() && isEsmDirectory(entity.getName()) && dObj.containsTable("PortalUsers")) {
            dObj.deleteRow(dObj.getFirstRow("PortalUsers"));
        }
        if (dObj.containsTable("AaaLogin")) {
            setAccountInfo(inputJSON, dObj, entity);
        }
        Row aaaRow = dObj.getFirstRow("AaaUser");
        // A null description is stored as "-".
        if (aaaRow.get("DESCRIPTION") == null) {
            aaaRow.set("DESCRIPTION", "-");
            dObj.updateRow(aaaRow);
        }
        // Dynamic requester rules are applied only outside an MDH setup.
        if (!MDHSettings.getInstance().isMDHSetup()) {
            addDynamicUsers(dObj);
        }
        // Department handling runs only when the request carries the department key, even if its
        // value is null.
        if (inputJSON.has("department")) {
            handleDepartmentChanges(inputJSON, oldBean, dObj, userID);
        }
        // The DC login sync runs only when login was enabled both before and after this update.
        // The temporary DC fields are removed afterwards so they stay out of the bean.
        if (isEsmDirectory(entity.getName()) && inputJSON.isLoginEnabled() && ((UserBean) oldBean).isLoginEnabled() && MDHUsers.getInstance().isPortalTechnician(userID, MDHSettings.getInstance().getDefaultHelpdeskId())) {
            Long accID = (Long) dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID");
            String roleName = isDCRoleExistForUser(accID);
            if (roleName != null) {
                inputJSON.setEnableDCLogin(true);
                inputJSON.setDCRole(roleName);
                updateUserInfoToIntegrationApp(apiRequest, inputJSON, dObj);
                inputJSON.remove("enableDCLogin");
                inputJSON.remove("dc_role");
            }
        }
    }

    /**
     * Roles are read against the default helpdesk, and the caller's helpdesk is restored in
     * finally. Admin roles take priority over guest roles. Returns null when the user has neither.
     */
    private String isDCRoleExistForUser(Long accID) throws Exception {
        Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
        String toReturn = null;
        try {
            MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
            Hashtable userRoles = getAllRolesForUser(accID);
            if ((userRoles.containsKey(getRoleId("DCAdmin"))) || (userRoles.containsKey(getRoleId("MDMPAdmin")))) {
                toReturn = "DCAdmin";
            } else if (userRoles.containsKey(getRoleId("DCGuest")) || userRoles.containsKey(getRoleId("MDMPGuest"))) {
                toReturn = "DCGuest";
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
        }
        return toReturn;
    }

    public void addDynamicUsers(DataObject userDO) throws Exception {
        try {
            DataObject dObject = MDHSettings.getInstance().getHelpDeskDetailsDOCache();

            if (dObject != null && dObject.containsTable("HelpDeskDetails")) {
                Long helpdeskId = null;
                boolean isAllUserAsReq = false;
                Long ownedBy = null;
                Row rowObj = null;
                Criteria cri = null;
                // Generated values are filled first so AaaUser has a USER_ID to look up the stored
                // user.
                userDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().fillGeneratedValues(userDO);
                DataObject existUserDO = getUserDO((Long) userDO.getFirstRow("AaaUser").get("USER_ID"));
                Iterator it = dObject.getRows("HelpDeskDetails");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    helpdeskId = (Long) rowObj.get("ID");

                    // Helpdesks with a null IS_ALLUSER_AS_REQUESTER are skipped entirely.
                    if (rowObj.get("IS_ALLUSER_AS_REQUESTER") != null) {
                        isAllUserAsReq = (Boolean) rowObj.get("IS_ALLUSER_AS_REQUESTER");
                        cri = new Criteria(Column.getColumn("HelpDeskOwners", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL);
                        ownedBy = (Long) dObject.getRow("HelpDeskOwners", cri).get("OWNEDBY");
                        checkDynamicUserCriteria(userDO, dObject, helpdeskId, ownedBy, isAllUserAsReq, existUserDO);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The thread-local helpdesk and user are set to the target helpdesk and its owner for each
     * SDUser row, so the requester entries are made under that helpdesk. Both are restored in
     * finally, even on failure.
     */
    private void checkDynamicUserCriteria(DataObject userDO, DataObject dObject, Long helpdeskID, Long ownedBy, boolean isAllUserAsReq, DataObject existUserDO) throws Exception {
        if (userDO.containsTable("SDUser")) {
            Row rowObj = null;
            Long userID = null;
            Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
            Long oldUserID = MDHThreadLocal.getUserId();
            DataObject reqDO = null;
            Long accID = getAccountID(userDO);
            try {
                Iterator it = userDO.getRows("SDUser");
                while (it.hasNext()) {
                    reqDO = ResourcesUtil.getInstance().constructDataObject();
                    rowObj = (Row) it.next();
                    userID = (Long) rowObj.get("USERID");
                    if (userID == null) {
                        throw new Exception("USERID and CIID cannot be NULL.");
                    }
                    MDHThreadLocal.setHelpdeskId(helpdeskID);
                    MDHThreadLocal.setUserId(ownedBy);

                    // When the helpdesk takes every user as a requester, the criteria are not
                    // checked and the entry is always added or updated.
                    if (!isAllUserAsReq) {
                        if (applyDynamicUserCriteria(userDO, dObject, helpdeskID, userID)) {
                            reqDO = addOrUpdatePortalRequesterEntry(userID, accID, userDO, existUserDO);
                        } else { // Delete portal requester entry if applyDynamicUserCriteria is false
                            Boolean isPortalTech = MDHSettings.getInstance().isPortalTechnicianAlreadyExist(userID);
                            Boolean skipUserValidation = MDHThreadLocal.skipUserValidation();
                            try {
                                // Validation is skipped only for these deletes, and the caller's
                                // previous setting is restored afterwards.
                                MDHThreadLocal.setUserSkipValidation(true);
                                // Plain portal requesters are deleted. Portal technicians who do
                                // not own the portal are removed as technicians instead, and
                                // owners are left alone.
                                if ((isPortalRequesterAlreadyExist(userID, helpdeskID)) && !isPortalTech) {
                                    deleteUserDetails1(userID, "SDUser", APIContext.getLoggedInUserId(), true);
                                } else if (isPortalTech && !MDHSettings.getInstance().isPortalOwner(userID)) {
                                    deleteTechnicianFromAction(new String[]{userID.toString()}, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                MDHThreadLocal.setUserSkipValidation(skipUserValidation);
                            }
                        }
                    } else {
                        reqDO = addOrUpdatePortalRequesterEntry(userID, accID, userDO, existUserDO);
                    }
                    if (reqDO != null) {
                        // If the incoming object already has the same account, role and helpdesk
                        // row, it is dropped from reqDO so the merge does not add it twice.
                        if (userDO.containsTable("SDAuthorizedRole") && reqDO.containsTable("SDAuthorizedRole")) {
                            Row row = reqDO.getFirstRow("SDAuthorizedRole");
                            Criteria cri = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), row.get("ACCOUNT_ID"), QueryConstants.EQUAL);
                            cri = cri.and(new Criteria(Column.getColumn("SDAuthorizedRole", "ROLE_ID"), row.get("ROLE_ID"), QueryConstants.EQUAL));
                            cri = cri.and(new Criteria(Column.getColumn("SDAuthorizedRole", "HELPDESKID"), row.get("HELPDESKID"), QueryConstants.EQUAL));
                            Row sdRow = userDO.getRow("SDAuthorizedRole", cri);
                            if (sdRow != null) {
                                reqDO.deleteRow(row);
                            }
                        }
                        userDO.merge(reqDO);
                    }
                }
            } catch (Exception e) {
                // Exceptions here are printed and not rethrown, so addDynamicUsers goes on to the
                // next helpdesk.
                e.printStackTrace();
            } finally {
                MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
                MDHThreadLocal.setUserId(oldUserID);
            }
        } else {
            throw new Exception("SDUser table is not exists in userDO.");
        }
    }

    /**
     * Scans this helpdesk's criteria rows in order. A "-" row sets the running result to its own
     * match. An "and" row ends the scan with no match if the running result is false, and
     * otherwise leaves it unchanged. Any other operator can only raise the running result to true.
     */
    private boolean applyDynamicUserCriteria(DataObject userDO, DataObject dObject, Long helpdeskID, Long userID) throws Exception {
        Row rowObj = null;
        Long id = null;
        Long fieldID = null;
        Long criteriaID = null;
        String operator = null;
        String fieldName = null;
        String criteriaType = null;
        String tableName = null;
        String columnName = null;
        boolean isUserRowMatch = false;

        boolean previousValue = false;
        boolean currentValue = false;

        Criteria cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
        Iterator it = dObject.getRows("DynamicUserCriteria", cri);
        while (it.hasNext()) {
            rowObj = (Row) it.next();
            id = (Long) rowObj.get("ID");
            fieldID = (Long) rowObj.get("FIELDID");
            criteriaID = (Long) rowObj.get("CRITERIAID");
            operator = (String) rowObj.get("OPERATOR");
            if (fieldID != null) {
                cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
                Row fieldRow = dObject.getRow("UserCriteriaFields", cri);
                if (fieldRow != null) {
                    fieldName = (String) fieldRow.get("NAME");
                    tableName = (String) fieldRow.get("TABLENAME");
                    columnName = (String) fieldRow.get("COLUMNNAME");
                }
            }
            if (criteriaID != null) {
                cri = new Criteria(Column.getColumn("UserCriteriaType", "ID"), criteriaID, QueryConstants.EQUAL);
                Row criteriaTypeRow = dObject.getRow("UserCriteriaType", cri);
                if (criteriaTypeRow != null) {
                    criteriaType = (String) criteriaTypeRow.get("NAME");
                }
            }

            ArrayList<Long> values = null;
            Row row = null;
            if ("Site".equals(fieldName)) {
                values = new ArrayList<Long>();
                cri = new Criteria(Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"), id, QueryConstants.EQUAL);
                Iterator iter = dObject.getRows("UserCriteriaSiteValues", cri);
                while (iter.hasNext()) {
                    row = (Row) iter.next();
                    values.add((Long) row.get("VALUEID"));
                }
            } else if ("Department".equals(fieldName)) {
                values = new ArrayList<Long>();
                cri = new Criteria(Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"), id, QueryConstants.EQUAL);
                Iterator iter = dObject.getRows("UserCriteriaDepartmentValues", cri);
                while (iter.hasNext()) {
                    row = (Row) iter.next();
                    values.add((Long) row.get("VALUEID"));
                }
            }

            if (fieldName != null && tableName != null && columnName != null && criteriaType != null && values != null) {
                if (userDO.containsTable(tableName)) {
                    currentValue = isUserCriteriaMatch(userDO, fieldName, tableName, columnName, criteriaType, values);
                } else if ("Department".equals(fieldName)) {
                    Long deptID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserDeptID(userID);
                    if ("is".equals(criteriaType)) {
                        currentValue = values.contains(deptID);
                    } else if ("is not".equals(criteriaType)) {
                        currentValue = !values.contains(deptID);
                    }
                    logger.log(Level.INFO, "UserDepartment table is not present in User DataObject, tableName : " + tableName + "; columnName : " + columnName + "; deptID : " + deptID + "; values : " + values + "; isContains : " + currentValue);
                } else if ("Site".equals(fieldName)) {
                    Long deptID = null;
                    Long siteID = null;
                    // Site is found from the department, preferring the one in the incoming object
                    // over the stored one.
                    if (userDO.containsTable("UserDepartment")) {
                        deptID = Long.valueOf(userDO.getFirstValue("UserDepartment", "DEPTID").toString());
                    } else {
                        deptID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserDeptID(userID);
                    }
                    siteID = AssetUtil.getInstance().getSiteIdForDepartment(deptID);
                    if ("is".equals(criteriaType)) {
                        currentValue = values.contains(siteID);
                    } else if ("is not".equals(criteriaType)) {
                        currentValue = !values.contains(siteID);
                    }
                }

                // Rows whose field is neither Site nor Department leave values null, so they skip
                // this scoring step but still pass the check below.
                if ("-".equals(operator)) {
                    previousValue = currentValue;
                } else if (!"-".equals(operator) && "and".equals(operator)) {
                    if (!previousValue) {
                        isUserRowMatch = false;
                        break;
                    }
                } else if (currentValue) {
                    previousValue = currentValue;
                }
            }
            // Once any row leaves the running result true, the user counts as matched; only an
            // "and" break clears it. Example: "-" false then "or" true gives a match.
            if (previousValue) {
                isUserRowMatch = true;
            }
        }
        return isUserRowMatch;
    }

    /**
     * Returns null when there is no AaaLogin table. Otherwise it reads the first AaaAccount row.
     */
    private Long getAccountID(DataObject userDO) throws Exception {
        Long toReturn = null;
        if (userDO.containsTable("AaaLogin")) {
            Row row = userDO.getFirstRow("AaaAccount");
            toReturn = (Long) row.get("ACCOUNT_ID");
        }
        return toReturn;
    }

    /**
     * True when any row of the given table matches the built criteria. It is false when no
     * criteria could be built.
     */
    private boolean isUserCriteriaMatch(DataObject userDO, String fieldName, String tableName, String columnName, String criteriaType, ArrayList<Long> value) throws Exception {
        boolean isUserRowMatch = false;
        Criteria cri = null;
        if (tableName != null && columnName != null) {
            cri = constructUserCriteria(fieldName, tableName, columnName, criteriaType, value);
        }
        if (cri != null) {
            Row rowObj = null;
            rowObj = userDO.getRow(tableName, cri);
            if (rowObj != null) {
                isUserRowMatch = true;
            }
        }
        logger.log(Level.INFO, "tableName : " + tableName + "; columnName : " + columnName + "; Criteria : " + cri + "; isUserRowMatch : " + isUserRowMatch);
        return isUserRowMatch;
    }

    private void handleDepartmentChanges(UserBean inputJSON, EntityBeanObject oldBean, DataObject dObj, Long userID) throws Exception {
        Long deprtID = null;
        // A null department, the string "null", or a department without an id clears the user's
        // department rows and leaves the new ID null.
        if (!inputJSON.isNull("department") && !inputJSON.get("department").equals("null") && inputJSON.getJSONObject("department").has("id")) {
            deprtID = inputJSON.getJSONObject("department").getLong("id");
        } else {
            dObj.deleteRows("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), userID, QueryConstants.EQUAL));
        }
        // Assets stay in their old department unless moveAssetsAlso is sent as true.
        Boolean moveAssetsAlso = false;
        if (inputJSON.has("moveAssetsAlso")) {
            moveAssetsAlso = inputJSON.getBoolean("moveAssetsAlso");
        }
        Long oldDeprtID = null;
        if ((oldBean.has("department") && (!oldBean.isNull("department")) && oldBean.getJSONObject("department").has("id"))) {
            oldDeprtID = oldBean.getJSONObject("department").getLong("id");
        }

        // The change flag is set and departments are updated only when the old and new IDs differ,
        // and clearing a department counts as a change.
        if (isIDChanged(deprtID, oldDeprtID)) {
            inputJSON.setIsDepartmentChanged(true);
            updateDeptForUsers(userID, deprtID, moveAssetsAlso, dObj, oldDeprtID);
        }
    }

    public Boolean isIDChanged(Long newID, Long oldID) throws Exception {
        // True when exactly one ID is null or both are set and differ; false when both are null.
        // The equals call is reached only when both are non-null. Examples: (5, null) gives true,
        // (null, null) gives false, (5, 5) gives false, (5, 7) gives true.
        return ((newID != null || oldID != null) && (newID == null && oldID != null || (newID != null && oldID == null) || !newID.equals(oldID)));
    }

    private void requesterAddHandler(DataObject dObj, APIRequest apiRequest) throws Exception {
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
        Boolean isAssetExplorer = ServiceDeskUtil.getInstance().isAssetBuild();
        // In asset builds, manager rows are always deleted; otherwise they are deleted only for
        // the own-requests view scope.
        if ((isAssetExplorer) || (inputJSON.has("requester_allowed_to_view") && (inputJSON.getInt("requester_allowed_to_view")) == UserAdminUtil.MANAGERROLE_OWN_REQUEST)
                ) {
            dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), dObj.getFirstRow("AaaUser").get("USER_ID"), QueryConstants.EQUAL));
        }
    }

    /**
     * Links the first AaaUser row to the first AaaContactInfo row, so both must be present in
     * dObj.
     */
    private void setContactInfo(DataObject dObj) throws Exception {
        Row row = new Row("AaaUserContactInfo");
        row.set("USER_ID", dObj.getFirstRow("AaaUser").get("USER_ID"));
        row.set("CONTACTINFO_ID", dObj.getFirstRow("AaaContactInfo").get("CONTACTINFO_ID"));
        dObj.addRow(row);
    }

	
	
	private void setAccountInfo(UserBean inputJSON, DataObject dObj, Entity entity) throws Exception {
		
		Row aaaLoginRow = dObj.getFirstRow("AaaLogin");
		String domainName= inputJSON.getDomainName();
		if(domainName!=null)
		{
			aaaLoginRow.set("DOMAINNAME", domainName.toUpperCase() );
		}
		else
		{
			aaaLoginRow.set("DOMAINNAME", "-" );
		}
		dObj.updateRow(aaaLoginRow);
		


		if(!dObj.containsTable("AaaAccount"))
		{
			Row aaaAcc = new Row("AaaAccount");
			aaaAcc.set("LOGIN_ID", dObj.getRow("AaaLogin").get("LOGIN_ID"));
			aaaAcc.set("SERVICE_ID", getServiceID("System"));
			aaaAcc.set("ACCOUNTPROFILE_ID", getAccAdminProfileID("Profile 2"));
			aaaAcc.set("CREATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaAcc);
			
			Row aaaAccStatus = new Row("AaaAccountStatus");
			aaaAccStatus.set("ACCOUNT_ID", aaaAcc.get("ACCOUNT_ID"));
			aaaAccStatus.set("EXPIREAT", new Long(-1));
			aaaAccStatus.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaAccStatus);
			
			
			Row aaaPass = dObj.getFirstRow("AaaPassword");
			if(inputJSON.optString("isFrom").equals("REMOTEDATA")){
				aaaPass.set("SALT", inputJSON.optString("salt"));
				aaaPass.set("PASSWORD", inputJSON.optString("password"));
			}else{
				aaaPass.set("SALT", (String) APIContext.getAPIRequest().getTransientValue("SALT"));
			}
			
			aaaPass.set("PASSWDRULE_ID", getAaaPasswordRuleID("Normal"));
			aaaPass.set("PASSWDPROFILE_ID", getAaaPasswordProfileID("Profile 2"));
			aaaPass.set("CREATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.updateRow(aaaPass);
			
			Row aaaAccPwd = new Row("AaaAccPassword");
			aaaAccPwd.set("ACCOUNT_ID", aaaAcc.get("ACCOUNT_ID"));
			aaaAccPwd.set("PASSWORD_ID", aaaPass.get("PASSWORD_ID"));
			dObj.addRow(aaaAccPwd);
			
			Row aaaPwdStatus = new Row("AaaPasswordStatus");
			aaaPwdStatus.set("PASSWORD_ID", aaaPass.get("PASSWORD_ID"));
			aaaPwdStatus.set("UPDATEDTIME", inputJSON.getJSONObject("created_time").get("value"));
			dObj.addRow(aaaPwdStatus);

		}
		else
		{
			Row aaaPass = dObj.getFirstRow("AaaPassword");
			if(inputJSON.optString("isFrom").equals("REMOTEDATA")){
				aaaPass.set("SALT", inputJSON.optString("salt"));
				aaaPass.set("PASSWORD", inputJSON.optString("password"));
			}else{
				Object salt = APIContext.getAPIRequest().getTransientValue("SALT");
				if(salt != null){
					aaaPass.set("SALT", salt);
					dObj.updateRow(aaaPass);
				}
			}
			
		}
		if(dObj.containsTable("SDAuthorizedRole"))
		{
			setAccIDForSDAuthRoleTable(dObj);
		}
		
		if (dObj.containsTable("AaaAuthorizedRole") && isEsmDirectory(entity.getName())) {
			orgAdminRoleHandler(inputJSON, dObj);
		}

		if (!MDHSettings.getInstance().isMDHSetup() && "technician".equals(entity.getName())) {
			addOrDeleteOrgAdminInNonESM(inputJSON, dObj);
		}

	}

	
	private Long getAaaPasswordProfileID(String profileName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaPasswordProfile");
		DataObject aaaPasswdProfileDO = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("AAAPASSWORDPROFILE_DO", tableNames, true);
		if (aaaPasswdProfileDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaPasswordProfile"));
			sql.addSelectColumn(Column.getColumn("AaaPasswordProfile", "*"));
			aaaPasswdProfileDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAPASSWORDPROFILE_DO", aaaPasswdProfileDO, tableNames);
		}
		if (aaaPasswdProfileDO != null && !aaaPasswdProfileDO.isEmpty()) {
			Row row = aaaPasswdProfileDO.getRow("AaaPasswordProfile",
					new Criteria(Column.getColumn("AaaPasswordProfile", "NAME"), profileName, QueryConstants.EQUAL));
			if (row != null) {
				toReturn = (Long) row.get("PASSWDPROFILE_ID");
			}
		}
		return toReturn;
	}

	
	private Long getAaaPasswordRuleID(String ruleName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaPasswordRule");
		DataObject aaaPasswdRuleDO = (DataObject) CacheManager.getCacheRepository().getFromCache("AAAPASSWORDRULE_DO",
				tableNames, true);
		if (aaaPasswdRuleDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaPasswordRule"));
			sql.addSelectColumn(Column.getColumn("AaaPasswordRule", "*"));
			aaaPasswdRuleDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAPASSWORDRULE_DO", aaaPasswdRuleDO, tableNames);
		}
		if (aaaPasswdRuleDO != null && !aaaPasswdRuleDO.isEmpty()) {
			Row row = aaaPasswdRuleDO.getRow("AaaPasswordRule",
					new Criteria(Column.getColumn("AaaPasswordRule", "NAME"), ruleName, QueryConstants.EQUAL));
			if (row != null) {
				toReturn = (Long) row.get("PASSWDRULE_ID");
			}
		}
		return toReturn;
	}

	
	private Long getAccAdminProfileID(String profileName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaAccAdminProfile");
		DataObject aaaAccAdminDO = (DataObject) CacheManager.getCacheRepository()
				.getFromCache("AAAACCADMINPROFILE_DO", tableNames, true);
		if (aaaAccAdminDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaAccAdminProfile"));
			sql.addSelectColumn(Column.getColumn("AaaAccAdminProfile", "*"));
			aaaAccAdminDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAAACCADMINPROFILE_DO", aaaAccAdminDO, tableNames);
		}
		if (aaaAccAdminDO != null && !aaaAccAdminDO.isEmpty()) {
			Row row = aaaAccAdminDO.getRow("AaaAccAdminProfile",
					new Criteria(Column.getColumn("AaaAccAdminProfile", "NAME"), profileName, QueryConstants.EQUAL));
			if (row != null) {
				toReturn = (Long) row.get("ACCOUNTPROFILE_ID");
			}
		}
		return toReturn;
	}

	
	private Long getServiceID(String serviceName) throws Exception {
		Long toReturn = null;
		List tableNames = new ArrayList();
		tableNames.add("AaaService");
		DataObject serNameDO = (DataObject) CacheManager.getCacheRepository().getFromCache("AAASERVICE_DO", tableNames,
				true);
		if (serNameDO == null) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaService"));
			sql.addSelectColumn(Column.getColumn("AaaService", "*"));
			serNameDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
			CacheManager.getCacheRepository().addToCache("AAASERVICE_DO", serNameDO, tableNames);
		}
		if (serNameDO != null && !serNameDO.isEmpty()) {
			Row serRow = serNameDO.getRow("AaaService",
					new Criteria(Column.getColumn("AaaService", "NAME"), serviceName, QueryConstants.EQUAL));
			if (serRow != null) {
				toReturn = (Long) serRow.get("SERVICE_ID");
			}
		}
		return toReturn;
	}

	
	private void addOrDeleteOrgAdminInNonESM(UserBean inputJSON, DataObject dObj) throws Exception {
		Long roleID = getRoleId("SDAdmin");
		Boolean isRoleExist = isDataExistInInput(roleID, inputJSON.getAssociatedRoles());
		if (isRoleExist && !dObj.containsTable("AaaAuthorizedRole")) {
			Row row = new Row("AaaAuthorizedRole");
			row.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			row.set("ROLE_ID", getRoleId("SDOrgAdmin"));
			dObj.addRow(row);
			
			row = new Row("HelpDeskOwners");
			row.set("HELPDESKID", MDHSettings.getInstance().getDefaultHelpdeskId());
			row.set("OWNEDBY", dObj.getFirstRow("AaaUser").get("USER_ID"));
			dObj.addRow(row);
		}
		else if (!isRoleExist && dObj.containsTable("AaaAuthorizedRole")) {
			ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners","OWNEDBY"),dObj.getFirstRow("AaaUser").get("USER_ID"),QueryConstants.EQUAL));
			dObj.deleteRows("AaaAuthorizedRole",new Criteria(Column.getColumn("AaaAuthorizedRole", "ACCOUNT_ID"), dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"), QueryConstants.EQUAL));
		}
	}

	
	private void setAccIDForSDAuthRoleTable(DataObject dObj) throws Exception {
		Iterator itr = dObj.getRows("SDAuthorizedRole");
		while(itr.hasNext()) {
			Row row = (Row)itr.next();
			row.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			dObj.updateRow(row);
		}
	}

	private void orgAdminRoleHandler(UserBean inputJSON, DataObject dObj) throws Exception {
		if (inputJSON.isOrgAdmin() && dObj.containsTable("AaaAccount")) {
			Row orgRow = dObj.getFirstRow("AaaAuthorizedRole");
			orgRow.set("ACCOUNT_ID", dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID"));
			orgRow.set("ROLE_ID", getRoleId("SDOrgAdmin"));
			dObj.updateRow(orgRow);
		} else {
			Row orgRow = dObj.getFirstRow("AaaAuthorizedRole");
			dObj.deleteRow(orgRow);
		}
	}

	
	public void technicianAddHandler(DataObject dObj, APIRequest apiRequest) throws Exception {
		dObj.getRow("AaaUser").get("USER_ID");
		UserBean inputJSON = (UserBean) apiRequest.inputData.getCurrentBeanObject();
		if (dObj.containsTable("Queue_Technician")) {
			Iterator itr = dObj.getRows("Queue_Technician");
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				row.set("TECHNICIANID", dObj.getFirstRow("PortalUsers").get("USERID"));
				dObj.updateRow(row);
			}
		}
		if (dObj.containsTable("UserSiteMapping")) {
			associateSites(dObj, inputJSON);
		}
		portalTechnicianTableChanges(dObj, inputJSON);
		handleUserRoleDetails(dObj, apiRequest);
	}

	private void portalTechnicianTableChanges(DataObject dObj, EntityBeanObject inputJSON) throws Exception {
		Row techRow = null;
		Boolean isAdd = true;
		if (!dObj.containsTable("PortalTechnicians")) {
			techRow = new Row("PortalTechnicians");
		} else {
			techRow = dObj.getFirstRow("PortalTechnicians");
			isAdd = false;
		}
		if (inputJSON.has("enable_telephony") && inputJSON.getBoolean("enable_telephony")) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class
					.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.registerExtension(inputJSON.getString("sip_user"));
		} else {
			techRow.set("SIPUSER", null);
			techRow.set("EXTENSION", null);
		}
		
		techRow.set("ID", dObj.getFirstRow("PortalUsers").get("ID"));
		techRow.set("USERID", dObj.getFirstRow("PortalUsers").get("USERID"));
		if (isAdd) {
			dObj.addRow(techRow);
		} else {
			dObj.updateRow(techRow);
		}
	}

	/**
	 * To Get CIHistory 
	 * Supports ESM and NON_ESM
	 * 
	 * @param apiRequest
	 * @param entity
	 * @return JSONObject[]
	 * @throws Exception
	 */
	public JSONObject[] getCIHistoryJSON(APIRequest apiRequest, Entity entity) throws Exception{
    	JSONArray jArray = null;
    	int len =-1;

    	if(isEsmDirectory(entity.getName())){
    		jArray =CMDBUtil.getInstance().getUserDeptHistory(null, apiRequest.inputData.getEntityId(),true);//Get ESM user history
    	} else {
    		jArray =CMDBUtil.getInstance().getUDAndCIHistory(null, apiRequest.inputData.getEntityId(),true);// Get UD history
    	}
    	len = jArray.length();
    	JSONObject[] history = new JSONObject[len];

		for(int i=0;i<len;i++){
			history[i]= jArray.getJSONObject(i);
		}
    	JSONObject[] historyList =history;
		return historyList;

	}

	
	public APIResult changeAsTechnicianHandler(APIRequest apiRequest) throws Exception {
		APIResult result = null;
		JSONArray resultArray = new JSONArray();
		try {
			Long entityID = null;
			int successCount = 0, failedCount = 0;
			Boolean isOpExecuted=false;
			JSONArray inputArray = new JSONArray();
			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			if (inputJSON.has("technician")) {
				inputJSON = inputJSON.getJSONObject("technician");
				inputJSON.put("id", apiRequest.inputData.getEntityId());
				inputArray.put(inputJSON);
			} else {
				inputArray = inputJSON.getJSONArray("change_as_technician");
			}
			int inputSize = inputArray.length();
			for (int i = 0; i < inputSize; i++) {
				apiRequest.beginTxn();
				try {
					inputJSON = inputArray.getJSONObject(i);
					entityID = inputJSON.getLong("id");

					if ((getLoginIDForUserID(entityID) != null
							|| (inputJSON.has("login_name") && !inputJSON.isNull("login_name")))
							&& !isLicenseCountAvailable()) {
						throw new SDPAPIException("sdp.api.user.license.technician.unavailable",UserAdminUtil.getInstance().getTechnicianCount(),7001, "Technician add");
					}

					if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && !isSiteAdminAllowedForUser(entityID)) {
						throw new SDPAPIException("sdp.api.exception.unauthorized.for.change.as.technician",4002,"Change_as_technician"); 
					}

					handleTechnicianEntries(entityID);
					ArrayList arrayList = new ArrayList(Arrays.asList("Technician", "User", "sdp.history.manual")); //NO OUTPUTLOCALIZATION
					MDHThreadLocal.setAdditionalInfo("isUserHistoryInfo", "true"); //NO OUTPUTLOCALIZATION
					CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null,entityID , "UserDeptHistory", 2, null, arrayList,0);
					MDHThreadLocal.removeAdditionalInfo("isUserHistoryInfo"); //NO OUTPUTLOCALIZATION

					MDHThreadLocal.setAdditionalInfo("isInternalCall", "true");
					APIRequest request = SDPAPIUtil.invokeAPICall("technician", entityID,EntityOperation.UPDATE, inputJSON, null, null, false, true, false, apiRequest.userId, true, null);
					JSONObject response = request.er.getResultJSON(EntityOperation.UPDATE);
					MDHThreadLocal.removeAdditionalInfo("isInternalCall");
					if(response!=null && response.has("response_status")){
						isOpExecuted=true;
						JSONObject resJSON = response.getJSONObject("response_status");
						if (resJSON.has("status") && !"failed".equals(resJSON.getString("status"))) {
							apiRequest.commitTxn();
							successCount++;
						} else {
							logger.log(Level.INFO,"Error while change as technician :" + request.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
							JSONObject jObj = new JSONObject();
							jObj.put("id", entityID);
							jObj.put("errorMSG", request.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
							resultArray.put(jObj);
							failedCount++;
						}
					}
					result = request.result;
					UserAdminUtil.getInstance().updateDeletedTechCountForPortal(MDHThreadLocal.getHelpdesk());
				} catch (Exception e) {
					JSONObject jObj = new JSONObject();
					jObj.put("id", entityID);
					jObj.put("errorMSG", e.getMessage());
					resultArray.put(jObj);
					failedCount++;
					e.printStackTrace();
				} finally {
					apiRequest.endTxn();
				}
			}
			if (inputSize > 1) {
				result = setAPIResInRequest("change_as_technician", successCount, failedCount, resultArray);
			}else{
				if(resultArray.length()>0 && !isOpExecuted){
					throw new SDPAPIException(resultArray.getJSONObject(0).get("errorMSG").toString(), 7001);
				}
			}
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			result = setAPIResInRequest("change_as_technician", 0, 0, resultArray);
			throw e;
		}
	}

	private APIResult setAPIResInRequest(String apiName, int successCount, int failedCount, JSONArray resultArray) throws Exception {
		JSONObject toReturnJSON = new JSONObject();
		JSONObject statusObj = new JSONObject();
		if (failedCount > 0 && successCount > 0) {
			statusObj.put("status", "partial success");
			statusObj.put("success_count", successCount);
		} else if (failedCount == 0 && successCount > 0) {
			statusObj.put("status", "success");
			statusObj.put("success_count", successCount);
		}
		toReturnJSON.put("success", statusObj);
		statusObj = new JSONObject();
		if (failedCount > 0) {
			statusObj.put("status", "failed");
			statusObj.put("failure_count", failedCount);
			statusObj.put("error", resultArray);
		}
		toReturnJSON.put("failure", statusObj);
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiName,false);
		er.setData(toReturnJSON);
		return new APIResult(er);
	}

	private void handleTechnicianEntries(Long userID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, QueryConstants.EQUAL));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		if (dObj != null && dObj.containsTable("PortalUsers")) {
			Row row = dObj.getFirstRow("PortalUsers");
			DataObject addDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
			Row techRow = new Row("PortalTechnicians");
			techRow.set("ID", row.get("ID"));
			techRow.set("USERID", userID);
			addDO.addRow(techRow);
			if(ServiceDeskUtil.getInstance().isAssetBuild()) {
				SelectQuery aaaSql = new SelectQueryImpl(Table.getTable("AaaUser"));
				aaaSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
				aaaSql.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, QueryConstants.EQUAL));
				dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(aaaSql);
				Row r_user_status = new Row("AaaUserStatus");
				r_user_status.set("USER_ID", userID);
				r_user_status.set("UPDATEDTIME", dObj.getFirstValue("AaaUser","CREATEDTIME"));
				addDO.addRow(r_user_status);
			}
			ResourcesUtil.getInstance().add(addDO);
		}

	}

    
    public JSONObject changeAsUserHandler(APIRequest apiRequest) throws Exception
    {
        Long[] techIdArray                   = apiRequest.inputData.getEntityIDs();
        Long loggedInUserId                  = apiRequest.userId;
        // All portal owners are collected before throwing, so a single error names every one of
        // them.
        if(MDHSettings.getInstance().isMDHSetup())
        {
            ArrayList portalOwners = new ArrayList();
            for(Long techId : techIdArray)
            {
                if(techId != null && MDHSettings.getInstance().isPortalOwner(techId))
                {
                    portalOwners.add(ServiceDeskUtil.getInstance().getUserName(techId));
                }
            }
            if(portalOwners.size() > 0)
            {
                throw new SDPAPIException("sdp.api.user.unable.to.move.portal.owner.requester",portalOwners,4001,"Change as User");
            }
        }    
        // All checks finish before any data changes, so a rejected ID leaves every technician
        // untouched.
        for(Long techId : techIdArray)
        {
            if(loggedInUserId.equals(techId))
            {
                throw new SDPAPIException("sdp.api.user.change.as.user.not.allowed.loggedin.technician",ServiceDeskUtil.getInstance().getUserName(techId),4001,"Change as User");
            }
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin"))
            {
                if(UserAdminUtil.getInstance().isUserHasRole(techId, "SDAdmin"))
                {
                    throw new SDPAPIException("sdp.api.exception.cannot.change.sdadmin.as.user",4002,"change as user");
                }
                if(!isTechniciansMatchWithLogicalSites(loggedInUserId ,techId ))
                {
                    throw new SDPAPIException("sdp.admin.technician.change.as.user.nositeaccess",4002);
                }
            }
        }
        String[] technicianIds       = new String[techIdArray.length];
        for(int i=0;i<techIdArray.length;i++)
        {
            // Every ID must be non-null here; calling toString on a null element throws
            // NullPointerException.
            technicianIds[i]         = techIdArray[i].toString();
        }
        // An empty ID list changes nothing and still reports success.
        if(technicianIds.length > 0)
        {
            if(ServiceDeskUtil.getInstance().isServiceDeskBuild())
            { 
                AeSdpBridgeInterface sdpBridge                        = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                Long loggedUID                  = apiRequest.userId;
                // Read before the move; both delete calls below use this list rather than reading
                // it again after the technicians become requesters.
                List<Row> technicianCiIdsList   = sdpBridge.getSDPLoginName(technicianIds);
                sdpBridge.moveTechniciansAsRequesters(technicianIds,loggedUID);
                if(MDHSettings.getInstance().isITHelpdesk())
                {
                    if(sdpBridge.isDCSeverAndPluginEnabled())
                    {
                        deleteUserDetails(technicianCiIdsList,sdpBridge);
                    }  
                    sdpBridge.deleteUserDetails(technicianCiIdsList);
                }
                sdpBridge.deleteTimerEntriesForTechnicians(technicianIds);
            }
            handleUserTypeChangesHistory(technicianIds);
            removeTechnicianEntries(technicianIds);
            // Outside MDH, helpdesk owner rows for the moved technicians are removed; in MDH,
            // portal owners were already rejected above.
            if(!MDHSettings.getInstance().isMDHSetup())
            {
                deleteHelpdeskOwners(technicianIds);
            }
            UserAdminUtil.getInstance().updateDeletedTechCountForPortal(MDHThreadLocal.getHelpdesk());
        }
        JSONObject jObj = new JSONObject();
        jObj.put("response", "success");
        return jObj;
    }

    
    private void handleUserTypeChangesHistory(String[] technicianIds) throws Exception
    {
        try 
        {
            // The flag is removed in finally so it does not stay on this thread after a failure.
            MDHThreadLocal.setAdditionalInfo("isUserHistoryInfo", "true");
            for (String techId : technicianIds) {
                ArrayList arrayList = new ArrayList();
                arrayList.add("User");
                arrayList.add("Technician");
                arrayList.add("sdp.history.manual");
                CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, new Long(techId), "UserDeptHistory", 2, null, arrayList, 0);   
            }
        } 
        catch (Exception e)
        {
            logger.log(Level.INFO, "Exception while trying to add history for user status change : " + e.getMessage());
            e.printStackTrace();
            // Only the message is kept; the original exception type and cause are not passed to
            // the caller.
            throw new Exception(e.getMessage());
        } finally {
            MDHThreadLocal.removeAdditionalInfo("isUserHistoryInfo");
        }
        
    }

    private void deleteHelpdeskOwners(String[] technicianIds) throws Exception
    {
        ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"), technicianIds, QueryConstants.IN));
    }

    public JSONObject modifyCIType(APIRequest apiRequest)throws Exception
    {
         Long[] techIdArray                  = apiRequest.inputData.getEntityIDs();
         JSONObject inputJSON                = apiRequest.inputData.getInputJSON();
         Long ciTypeID                       = null;
         // Without a user object, ciTypeID stays null and is passed to the mapping lookup as-is; a
         // user object without citype_id makes getLong throw.
         if(inputJSON != null && inputJSON.has("user"))
        {
            JSONObject userJSON  = inputJSON.getJSONObject("user");
            ciTypeID             = userJSON.getLong("citype_id");
        }
        // Only CI types that map to User are accepted; anything else fails with 4001.
        if("User".equals(CMDBUtil.getCITypeOtherMapTo(ciTypeID)))
        {
            // Checks and updates run per ID in turn, so an access failure on a later ID throws
            // after earlier IDs' CI updates have already been issued.
            for(int i=0;i<techIdArray.length;i++)
            {
                if(ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access"))
                {
                    // Portal technicians are checked against the logged-in user's logical sites;
                    // other users go through the site admin check.
                    if(MDHUsers.getInstance().isPortalTechnician(techIdArray[i]))
                    {
                        if(!isTechniciansMatchWithLogicalSites(APIContext.getLoggedInUserId(),techIdArray[i]))
                        {
                            throw new SDPAPIException("sdp.api.user.modify.citype.nositeaccess",4002);
                        }
                    }
                    else
                    {
                        if(!isSiteAdminAllowedForUser(techIdArray[i]))
                        {
                            throw new SDPAPIException("sdp.api.user.modify.citype.nositeaccess",4002);
                        }
                    }
                }
                Long ciId = CMDBUtil.getInstance().getCIIDForUser(techIdArray[i]);
                // Users with no CI are skipped without error.
                if(ciId != null)
                {
                    DataObject dObject   = CMDBUtil.getInstance().getCIDetailsDo(ciId);
                    DataObject ciDo      = CMDBUtil.getInstance().handleCITypeChange(ciId,ciTypeID,dObject);
                    ciDo                 = ResourcesUtil.getInstance().update(ciDo);
                }
            }
        }
        else
        {
            throw new SDPAPIException("sdp.api.user.invalid.citype",4001);
        }
        JSONObject jObj = new JSONObject();
        jObj.put("response", "success");
        return jObj;
    }

    public JSONObject associateHelpdeskOwners(APIRequest apiRequest)throws Exception
    {
        // A missing associate_owners object throws here; only helpdeskid and owners are checked
        // before use.
        JSONObject inputJSON  = apiRequest.inputData.getInputJSON().getJSONObject("associate_owners");
        JSONObject jObj       = new JSONObject();
        if(inputJSON.has("helpdeskid") && inputJSON.has("owners"))
        {
            Long helpdeskID                      = inputJSON.getLong("helpdeskid");
            JSONArray jArray                     = inputJSON.getJSONArray("owners");
            JSONObject oldPortalJSON             = MDHSettings.getInstance().getAllHelpdeskDetails(helpdeskID);
            // is_new_helpdesk is required, since getBoolean throws when it is absent. A new
            // portal, or one with no stored details, gets its owners added fresh; otherwise the
            // stored owner list is compared with the new one.
            if(inputJSON.getBoolean("is_new_helpdesk") || oldPortalJSON == null)
            {
                associateHelpdeskOwners(inputJSON,apiRequest);
            }
            else
            {
                updatePortalOwners(inputJSON,oldPortalJSON);
            }
            JSONObject statusObj = new JSONObject();
            statusObj.put("status", "success");
            jObj.put("response_status", statusObj);
        }
        else
        {
            // Missing fields are reported in the body, and the call returns normally without
            // response_status.
            jObj.put("response", "[helpdeskid,owners] are mandatory field"); 
        }
        return jObj;
    }

    private void associateHelpdeskOwners(JSONObject inputJSON,APIRequest apiRequest)throws Exception
    {
        DataObject dObj;
        Long helpdeskID                      = inputJSON.getLong("helpdeskid");
        JSONArray jArray                     = inputJSON.getJSONArray("owners");
        ArrayList<Long> ownerList            = getJSONArrayObjIDsList(jArray);
        Row rowObj                           = null;
        DataObject dObject                   = null;
        // Each owner is written and promoted separately, so a failure on a later owner leaves the
        // earlier owners already associated.
        for(Long ownedBy:ownerList)
        {
            dObj                         = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
            rowObj                       = new Row("HelpDeskOwners");
            rowObj.set("HELPDESKID",helpdeskID);
            rowObj.set("OWNEDBY",ownedBy);
            dObj.addRow(rowObj);
            dObject                      = addUserCIDetails(ownedBy,helpdeskID);
            dObj.merge(dObject);
            // The owner row and the user's CI details are added together before the site mapping
            // that reads them.
            ResourcesUtil.getInstance().add(dObj);
            associateUserSiteMapping(dObject,ownedBy,helpdeskID);
            JSONObject inputJson = new JSONObject("{associated_roles:[{id:"+getRoleId("SDAdmin")+"},{id:"+getRoleId("SDChangeManager")+"}]}");
            // Owners are promoted through an internal user update that grants the SDAdmin and
            // SDChangeManager roles.
            APIRequest apiReq = SDPAPIUtil.invokeAPICall("user", ownedBy, EntityOperation.UPDATE, new JSONObject("{technician:"+inputJson+"}"), null,"change_as_technician",false, true,false,MDHThreadLocal.getUserId(),true,null);
            JSONObject jObj = apiReq.result.er.getResultJSON(EntityOperation.UPDATE).optJSONObject("response_status");
            if(apiReq != null && !jObj.optString("status").equals("failed"))
            {
                // A default helpdesk is set only for owners who have none, and the cache is
                // updated to match the new row.
                if(!MDHSettings.getInstance().isUserHaveAnyDefaultHelpdesk(ownedBy))
                {  
                    dObject              = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
                    rowObj               = new Row("UserDefaultHelpDesk");
                    rowObj.set("USERID", ownedBy);
                    rowObj.set("HELPDESKID", helpdeskID);
                    dObject.addRow(rowObj);
                    ResourcesUtil.getInstance().add(dObject);
                    MDHSettings.getInstance().updateUserDefaultCache(ownedBy,helpdeskID);
                }
            }
            else
            {
                // The inner call's messages are copied to the outer request before the error is
                // thrown.
                apiRequest.er.addMessages(apiReq.er.getMessages());
                throw new SDPAPIException(jObj.getString("messages"),4001);     
            }
        } 
    }

    private void updatePortalOwners(JSONObject portalJSON, JSONObject oldPortalJSON) throws Exception
    {
        // Only the first portal_details entry is used.
        oldPortalJSON                        = oldPortalJSON.getJSONArray("portal_details").getJSONObject(0);
        Long helpdeskID                      = portalJSON.getLong("helpdeskid");
        if(!oldPortalJSON.isNull("owners") && !portalJSON.isNull("owners"))
        {
            String statusName = null;
            JSONObject statusDetails;
            if(portalJSON.optJSONObject("status") !=null){
                    statusDetails = portalJSON.getJSONObject("status");
                    if(!statusDetails.isNull("internal_name")) {
                        statusName = statusDetails.getString("internal_name");
                        }
                }
            // Three states: null when the key is absent, otherwise the stored boolean.
            Boolean isAllUserAsReq = oldPortalJSON.has("is_alluser_as_requester") ? oldPortalJSON.optBoolean("is_alluser_as_requester") :  null;
            JSONArray existingOwnersDetails      = oldPortalJSON.getJSONArray("owners");
            JSONArray newOwnersDetails           = portalJSON.getJSONArray("owners");
            // Both the stored and the new owner lists must be non-empty.
            if(!(existingOwnersDetails.length() > 0 && newOwnersDetails.length() > 0))
            {
                throw new SDPAPIException("mdh.instance.field.empty",MDHSettings.getInstance().getHelpdeskName(helpdeskID),4001,"Portal Owner Update");
            }
            ArrayList<Long> existingOwners       = getJSONArrayObjIDsList(existingOwnersDetails); 
            ArrayList<Long> newOwners            = getJSONArrayObjIDsList(newOwnersDetails);
            //To add new owners
            ArrayList<Long> addUserIDs              = new ArrayList(newOwners);
            addUserIDs.removeAll(existingOwners);
            // This status comes from the current helpdesk settings, while the self-removal check
            // below uses status.internal_name from the payload.
            if(MDHSettings.getInstance().isOrganizationAdmin() && !"New".equals(MDHSettings.getInstance().getHelpdeskStatus()))
            {
                if(addUserIDs.contains(ServiceDeskUtil.getInstance().getUserId()))
                {
                    throw new SDPAPIException("mdh.owners.orgadmin.add",11051); 
                }
            }
            //To remove the owners, who are not in payload
            int l                                ;
            Criteria cri                         ;
            ArrayList<Long> removeUserIDs        = new ArrayList();
            Long ownedBy                         = null;
            for(l=0; l<existingOwners.size(); l++)
            {
                ownedBy                          = existingOwners.get(l);
                if(!newOwners.contains(ownedBy))
                {
                    // A missing payload status counts as not New, so an owner can never remove
                    // themselves except from a New portal.
                    if(!"New".equals(statusName) && ownedBy.equals(ServiceDeskUtil.getInstance().getUserId())){
                        throw new SDPAPIException("mdh.owners.selfremove",4002); 
                    }
                    removeUserIDs.add(ownedBy);
                    
                }
            }
            int notMatchedUsers = 0;
            ArrayList<Long> criteriaMatchedUsers = null;
            if(removeUserIDs.size() > 0) 
            {
                // An organization admin may remove owners from a non-New portal only when already
                // an owner of it.
                if(!"New".equals(statusName) && MDHSettings.getInstance().isOrganizationAdmin())
                {
                    if(!existingOwners.contains(ServiceDeskUtil.getInstance().getUserId()))
                    {
                        throw new SDPAPIException("mdh.owners.remove",11050); 
                    }
                }
                // notMatchedUsers is the number of removed owners counted as freeing a technician
                // licence. If the flag is absent, it is all of them. If the flag is false and
                // criteria exist, it is the removed owners not matching the criteria, e.g. 3
                // removed and 1 matched gives 2. If the flag is true, it is 0.
                if(isAllUserAsReq == null) {
                    notMatchedUsers    =  removeUserIDs.size();
                }
                else{
                    if(!Boolean.valueOf(isAllUserAsReq)) {
                        DataObject criteriaDO       = getDynamicCriteriaDO(helpdeskID);
                        cri                         = constructDynamicUserCriteria(criteriaDO,helpdeskID);
                        if(criteriaDO != null && cri != null)
                        {
                            SelectQuery query           = new SelectQueryImpl(Table.getTable("PortalUsers"));
                            query.addJoin(new Join("PortalUsers", "UserDepartment",new String[] {"USERID"}, new String[] {"USERID"},Join.LEFT_JOIN));
                            query.addJoin(new Join("UserDepartment", "DepartmentDefinition",new String[] {"DEPTID"}, new String[] {"DEPTID"},Join.LEFT_JOIN));
                            query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
                            query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
                            query.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
                            query.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
                            query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
                            query.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
                            cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "USERID"),removeUserIDs.toArray(),QueryConstants.IN));
                            // Only PortalUsers rows of the default helpdesk are matched.
                            cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), MDHSettings.getInstance().getDefaultHelpdeskId(), QueryConstants.EQUAL));
                            query.setCriteria(cri);
                            DataObject  dObj = MDHSettings.getInstance().getAllHelpdeskData(query);
                            criteriaMatchedUsers = new ArrayList<Long>();
                            if(dObj.containsTable("PortalUsers"))
                            {
                                Row row = null;
                                Iterator it = dObj.getRows("PortalUsers");
                                while(it.hasNext())
                                {
                                    row = (Row)it.next();
                                    criteriaMatchedUsers.add((Long)row.get("USERID"));
                                }              
                            }
                            notMatchedUsers = removeUserIDs.size() - criteriaMatchedUsers.size();
                        }
                    }
                }    
            }
            //Technician count after the owner changes
            JSONObject json                     = portalJSON.optJSONObject("license_details");
            // Without license_details, the limit compared against is "1".
            String newLicenseTechCount          = "1";
            if(json != null && !json.equals(JSONObject.NULL))
            {
                newLicenseTechCount             = MDHLicense.getInstance().getLicenseDetails(json.getString("name"), helpdeskID).getString("NoOfUsers");
            }
            // Worked example: 10 technicians, 2 removed owners outside the criteria, and 2 added
            // owners who are not yet portal technicians gives 10 - 2 + 2 = 10.
            Long currentTechCount               = Long.valueOf(MDHLicense.getInstance().getTechnicianCount(helpdeskID) - notMatchedUsers);
            for(Long ownerUserId: addUserIDs)
            {
                if(!MDHUsers.getInstance().isPortalTechnician(ownerUserId))
                {
                    currentTechCount ++;
                }
            }
            //Check for Licenses
            if(isLicenseAvailableToAssociatePortalOwners(currentTechCount, newLicenseTechCount))
            {
                //Deleting Technician Entries only for Removed Owners
                if(removeUserIDs.size() > 0)
                {
                    deletePortalOwnerEntries(removeUserIDs);
                    // Technician details are deleted only when is_alluser_as_requester is absent
                    // or false, and never for removed owners who match the dynamic criteria; those
                    // keep their technician entries.
                    if(isAllUserAsReq == null || Boolean.FALSE.equals(isAllUserAsReq))
                    {
                        if(criteriaMatchedUsers != null) {
                            removeUserIDs.removeAll(criteriaMatchedUsers);
                        }
                        if(removeUserIDs.size() > 0) {
                            deletePortalOwnerTechDetails(removeUserIDs,helpdeskID);
                        }
                    }
                    // By this point removeUserIDs no longer holds the users who matched the
                    // dynamic criteria, so only the rest lose their default portal.
                    for(Long userId : removeUserIDs)
                    {
                        MDHSettings.getInstance().removeUserDefaultPortal(userId);
                    }
                }
                //Adding Technician Entries only for Added Owners
                changeUserAsPortalOwner(addUserIDs,helpdeskID);
                //To notify all the Portal Owners
                notifyPortalOwner(existingOwners,addUserIDs,helpdeskID,statusName);
            }
            else
            {
                throw new SDPAPIException("mdh.technicians.exceed",7001); 
            }
        }
        else
        {
            throw new SDPAPIException("mdh.instance.field.empty",MDHSettings.getInstance().getHelpdeskName(helpdeskID),4001,"Portal Owner Update");
        }
        
    }

	
	private void notifyPortalOwner(ArrayList<Long> existingOwners,ArrayList<Long> newlyAddedOwnerIDs,Long helpdeskID,String helpdeskStatus) 
	{
		try 
		{
			if(!"New".equals(helpdeskStatus) && newlyAddedOwnerIDs.size()>0)
			{
				MDHThreadLocal.setAdditionalInfo("isCommonNotification", "true");
				String portalOwnerNames = "";
				for (Long ownerId : newlyAddedOwnerIDs) 
				{				
					portalOwnerNames = ("".equals(portalOwnerNames)) ? ServiceDeskUtil.getInstance().getUserName(ownerId) : portalOwnerNames + " , " + ServiceDeskUtil.getInstance().getUserName(ownerId);
				}
				
				JSONObject broadcastObj=new JSONObject();
				Long userId=ServiceDeskUtil.getInstance().getUserId();
        		String userName=ServiceDeskUtil.getInstance().getUserName(ServiceDeskUtil.getInstance().getUserId());
	            JSONObject created_by=new JSONObject();
	            created_by.put("id",userId);
	            created_by.put("name",userName);                        
	            
	            JSONObject timeObj=new JSONObject();
	            timeObj.put("value",System.currentTimeMillis());
	            timeObj.put("display_value", ServiceDeskUtil.getTimeAsString(userId, new Long(System.currentTimeMillis()),"N/A"));	
				if(newlyAddedOwnerIDs.size()>1)
				{
					broadcastObj.put("message", new SDResourceBundle(userId).getString("mdh.instance.notify.multiple.portalowner", new String[] { portalOwnerNames, MDHSettings.getInstance().getHelpdeskName(helpdeskID) }));
				}
				else
				{
					broadcastObj.put("message", new SDResourceBundle(userId).getString("mdh.instance.notify.portalowner", new String[] { portalOwnerNames, MDHSettings.getInstance().getHelpdeskName(helpdeskID) }));
				}
	            broadcastObj.put("user",created_by);
	            broadcastObj.put("created_time",timeObj);
	            broadcastObj.put("broadcast_id",helpdeskID.toString());
	            
	            
	            DataObject broadcastDO =ResourcesUtil.getInstance().constructDataObject();
	            Row broadcastRow = new Row("BROADCAST_MESSAGES");
	            broadcastRow.set("MESSAGE",broadcastObj.getString("message"));
	            broadcastRow.set("CREATED_BY",userId);
	            broadcastRow.set("CREATED_TIME", System.currentTimeMillis());
	            broadcastRow.set("TYPE", "broad_cast_mesg");
	            broadcastDO.addRow(broadcastRow);
	            broadcastDO=ResourcesUtil.getInstance().add(broadcastDO);
				Long broadCastId=(Long)broadcastDO.getFirstValue("BROADCAST_MESSAGES", "ID");
				
	            broadcastObj.put("broadcast_id",broadCastId);
				ArrayList logged_in_techs=new ArrayList();
				
				for(int i=0;i<existingOwners.size();i++)
				{
					Long technicianId=existingOwners.get(i);
					if(NotificationUtil.getInstance().isUserLoggedIn(technicianId.toString()))
					{
						logged_in_techs.add(technicianId.toString());
					}
				}
				ServiceDeskUtil.getInstance().populateSystemLog("BroadcastMessage", "-","Broadcast message sent for instance owners", "-", 2, 1); // No I18N
				Message messageObj =new Message(broadcastObj.toString(),0l,userId.toString(),"GeneralNotifications","broad_cast_mesg", broadCastId.toString());
				NotificationServlet.sendUserMessage(logged_in_techs,messageObj,userId.toString());
				DataObject dObject = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
				Row dynamicNotificationRow = new Row("DynamicNotifications");
				dynamicNotificationRow.set("MODULE", "BROADCAST");
				dynamicNotificationRow.set("MODULEID", broadCastId);
				dynamicNotificationRow.set("NOTIFY_TYPE", "broadcast_message");
				dynamicNotificationRow.set("NOTIFY_TIME", System.currentTimeMillis());
				dynamicNotificationRow.set("OWNERID", ServiceDeskUtil.getInstance().getSystemUser());
				dObject.addRow(dynamicNotificationRow);
				List<Row> rowsToDelete=new ArrayList<>();
				for(Long ownerUserId : existingOwners) 
				{
					if(ownerUserId.equals(userId)) 
					{
						continue;
					}
					Row userNotificationRow = new Row("UserNotifications");
					userNotificationRow.set("DYNAMICNOTIFICATIONID", dynamicNotificationRow.get("DYNAMICNOTIFICATIONID"));				
					userNotificationRow.set("USERID", ownerUserId);
					Boolean isRead = false;
					if (logged_in_techs.contains(ownerUserId.toString())) 
					{
						isRead = true;
						rowsToDelete.add(userNotificationRow);
					}
					userNotificationRow.set("ISREAD", isRead);
					dObject.addRow(userNotificationRow);
				}
				DataObject addedDO = ResourcesUtil.getInstance().add(dObject);
				Iterator deleteItr=rowsToDelete.iterator();
				while(deleteItr.hasNext())
				{
					Row userRow=(Row)deleteItr.next();
					addedDO.deleteRow(userRow);
				}
				if (!addedDO.isEmpty() && addedDO.containsTable("UserNotifications")) 
				{					
					NotificationActionInvoker.getInstance().pushNotification(dObject);
					if(dObject.containsTable("DynamicNotifications"))
					{
						NotificationOperationHandler.getInstance().updateUserNotificationsCache(dObject);
					}	
				}
				if (NotificationStringParser.getInstance().isNotificationEnabled("EMail_Portalowner_On_New_Owner_Add")) 
				{
					String emailIds = null;
					for (Long ownerUserId : existingOwners) 
					{
						String emailId = ServiceDeskUtil.getInstance().getUserEMailID(ownerUserId);
						if (emailId != null && !ownerUserId.equals(ServiceDeskUtil.getInstance().getUserId())) 
						{
							emailIds = (emailIds == null) ? emailId : emailIds + "," + emailId;
						}
					}
					if (emailIds != null) 
					{
						String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry("Notify_PortalOwner", "SUBJECT");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, MDHSettings.getInstance().getHelpdeskName(helpdeskID), "InstanceName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, portalOwnerNames, "OwnerName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser,userName, "AddedBy");
						String mesgToUser =NotificationFactory.getInstance().getNotificationConfigEntry("Notify_PortalOwner", "CONTENT");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, MDHSettings.getInstance().getHelpdeskName(helpdeskID), "InstanceName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, portalOwnerNames, "OwnerName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, userName, "AddedBy");
						String messageId = NotificationFactory.getInstance().sendMailNotification(emailIds, subToUser, mesgToUser, null, "text/html", null, null, new HashMap());
						if (messageId != null) 
						{
							NotificationFactory.getInstance().populateNotificationTable(null, ServiceDeskUtil.getInstance().getUserId(), subToUser, portalOwnerNames + " added as owner in " + MDHSettings.getInstance().getHelpdeskName(helpdeskID) + " Instance.", null, messageId, emailIds, null, null, null);
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.INFO,"Error while sending notification to portal owners");
			e.printStackTrace();
		} 
		finally 
		{
			MDHThreadLocal.removeAdditionalInfo("isCommonNotification");
		}
	}

	
	private void deletePortalOwnerTechDetails(ArrayList<Long> removeUserIDs,Long helpdeskID) throws Exception 
	{
		Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
		try
		{
			MDHThreadLocal.loadHelpdeskDetails(helpdeskID);
			String[] stringArray=new String[removeUserIDs.size()];
			for(int index=0; index<removeUserIDs.size(); index++) 
			{
				stringArray [index] = removeUserIDs.get(index).toString();
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDUserProjectRoles", "USERID"), removeUserIDs.get(index), QueryConstants.EQUAL));
			}
			deleteTechnicianFromAction(stringArray,true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			MDHThreadLocal.loadHelpdeskDetails(oldHelpDeskID);
		}
		
	}

	
	public DataObject getDynamicCriteriaDO(Long helpdeskID){
		try{
			if(helpdeskID==null){
				return null;
			}
			DataObject dObject=MDHSettings.getInstance().getHelpDeskDetailsDOCache();
			if(dObject==null || !dObject.containsTable("HelpDeskDetails")){
				return null;
			}
			Row rowObj=dObject.getRow("HelpDeskDetails", new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpdeskID, QueryConstants.EQUAL));
			List<String> tableNames=new ArrayList<>();
			tableNames.add("DynamicUserCriteria");
			tableNames.add("UserCriteriaSiteValues");
			tableNames.add("UserCriteriaDepartmentValues");
			dObject=dObject.getDataObject(tableNames, rowObj);
			if(dObject.containsTable("DynamicUserCriteria")){
				dObject.sortRows("DynamicUserCriteria", new SortColumn[]{new SortColumn(Column.getColumn("DynamicUserCriteria", "ID"), true)});
			}
			return dObject;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	private void deletePortalOwnerEntries(ArrayList<Long> removeUserIDs) throws Exception{
		Criteria cri=new Criteria(Column.getColumn("HelpDeskOwners", "OWNEDBY"),removeUserIDs.toArray(),QueryConstants.IN);
		ResourcesUtil.getInstance().delete(cri);
	}

	private void changeUserAsPortalOwner(ArrayList<Long> userIDs,Long helpdeskID) throws Exception{
		DataObject dOb=ResourcesUtil.getInstance().constructDataObject();
		for(Long userID:userIDs){
			addOrUpdatePortalOwnerEntry(userID);
			if(!MDHSettings.getInstance().isUserHaveAnyDefaultHelpdesk(userID)){
				MDHSettings.getInstance().addDefaultHelpdesk(userID);
			}
			Row rowObj=new Row("HelpDeskOwners");
			rowObj.set("HELPDESKID", helpdeskID);
			rowObj.set("OWNEDBY", userID);
			dOb.addRow(rowObj);
		}
		ResourcesUtil.getInstance().add(dOb);
	}

	
	private void addOrUpdatePortalOwnerEntry(Long userId) throws Exception
	{
		Long helpdeskId = MDHThreadLocal.getHelpdesk();
		if(helpdeskId!=null){

			DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
			
			Boolean isPortalTech = MDHSettings.getInstance().isPortalTechnicianAlreadyExist(userId);
			if(!isPortalTech){
				Boolean isUserAlreadyExists=isPortalRequesterAlreadyExist(userId, helpdeskId);
				Boolean isUserDeleted=isPortalRequesterDeleted(userId, helpdeskId);
				if(!isUserAlreadyExists && !isUserDeleted){
					DataObject dObj=addUserCIDetails(userId,helpdeskId);
					dObject.merge(dObj);
				}
				else if(isUserDeleted){
					JSONObject jObj = SDPAPIUtil.getRefEntityPartialData(Entity.getByName("orguser"), userId);
					String ciName= jObj.getString("name");
					Long siteID=null;
					Long ciid=null;
					if(!jObj.isNull("department") && jObj.length()>0){
						JSONObject tempJSON=jObj.getJSONObject("department");
						if(!tempJSON.isNull("site")){
							siteID=tempJSON.getJSONObject("site").getLong("id");
						}
					}
					Long ciTypeID=CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
					DataObject dObj=CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
					Row rowObj=dObj.getFirstRow("CI");
					rowObj.set("DESCRIPTION",DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL), "DESCRIPTION"));
					dObj.updateRow(rowObj);
					dObj=DataAccessUtil.getInstance().add(dObj);
					ciid=(Long)dObj.getFirstValue("CI", "CIID");
			         // The user was a resigned portal requester: link the new CI and set the status as active
					Criteria cri=new Criteria(Column.getColumn("PortalUsers", "USERID"),userId,QueryConstants.EQUAL);
					UpdateQuery uQuery=new UpdateQueryImpl("PortalUsers");
					uQuery.setCriteria(cri);
					uQuery.setUpdateColumn("CIID", ciid);
					uQuery.setUpdateColumn("STATUS", "ACTIVE");
					ResourcesUtil.getInstance().update(uQuery);
					DataObject deptDObj=DataAccessUtil.getInstance().constructDataObject();
					deptDObj = CMDBUtil.getInstance().addUserDeptRelationships(deptDObj, UserAdminUtil.getInstance().getUserDepartment(userId), getUserCIID(userId));
					if(deptDObj != null && !deptDObj.isEmpty()){
						dObject.merge(deptDObj);
					}
				}
			}
			associateUserSiteMapping(dObject,userId,helpdeskId);
			ResourcesUtil.getInstance().add(dObject);
			
			SelectQueryImpl sql = new SelectQueryImpl(new Table("ProjectRoles"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ROLEID"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ROLENAME"));
			sql.addSelectColumn(Column.getColumn("ProjectRoles", "ISDELETED"));
			Criteria cri=new Criteria(Column.getColumn("ProjectRoles", "ROLENAME"), "Project Admin", QueryConstants.EQUAL);
			cri = cri.and(new Criteria(Column.getColumn("ProjectRoles", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL));
			sql.setCriteria(cri);
			DataObject dObj = DataAccessUtil.getInstance().get(sql);
			APIRequest apiReq=null;
			JSONObject inputJson = new JSONObject("{associated_roles:[{id:"+getRoleId("SDAdmin")+"},{id:"+getRoleId("SDChangeManager")+"}]}");
			if (ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
				JSONObject jObj = new JSONObject();
				jObj.put("id",dObj.getFirstValue("ProjectRoles", "ROLEID"));
				inputJson.put("project_roles", jObj);
			}
			if (isPortalTech)
			{
				apiReq = SDPAPIUtil.invokeAPICall("technician", userId, EntityOperation.UPDATE, inputJson, null, null, false, true, false, MDHThreadLocal.getUserId(), true, null);
			}
			else
			{
				apiReq = SDPAPIUtil.invokeAPICall("user", userId, EntityOperation.UPDATE, new JSONObject("{technician:"+inputJson+"}"), null, "change_as_technician", false, true, false, MDHThreadLocal.getUserId(), true, null);
			}
			if (apiReq == null) 
			{
				logger.log(Level.INFO,"Error while adding portal owners");
				throw new SDPAPIException(4004);
			}			
			JSONObject resultObj = apiReq.result.er.getResultJSON(EntityOperation.UPDATE).optJSONObject("response_status");
			if(resultObj.optString("status").equals("failed"))
			{
				logger.log(Level.INFO,"Exception occurred while adding portal owner : " +resultObj.getString("messages"));
				throw new SDPAPIException(resultObj.getString("messages"), 4001);
			}			
		}
		else
		{
			throw new Exception("Servicedesk instance ID cannot be NULL.");
		}
	}

	
	public DataObject addUserCIDetails(Long userId,Long helpdeskID) throws Exception
	{
		DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
		Long ciTypeID=CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
		if(ciTypeID!=null){
			Long deptID=null;
			Row rowObj=new Row("CI");
			rowObj.set("CINAME", ServiceDeskUtil.getInstance().getUserName(userId));
			rowObj.set("CITYPEID", ciTypeID);
			DataObject userDO=ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
			if(userDO.containsTable("DepartmentDefinition")){
				rowObj.set("SITEID", userDO.getFirstValue("DepartmentDefinition", "SITEID"));
				deptID=(Long)userDO.getFirstValue("DepartmentDefinition", "DEPTID");
			}
			rowObj.set("DESCRIPTION", userDO.getFirstValue("AaaUser", "DESCRIPTION"));
			dObject.addRow(rowObj);
			Object ciID=dObject.getFirstRow("CI").get("CIID");
			Vector ciTypeIDs=CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
			for(int i=0;i<ciTypeIDs.size();i++){
				String tableName=CMDBUtil.getCITypeTableName((Long)ciTypeIDs.get(i));
				rowObj=new Row(tableName);
				rowObj.set("CIID", ciID);
				dObject.addRow(rowObj);
			}
			rowObj=new Row("PortalUsers");
			rowObj.set("CIID", ciID);
			rowObj.set("USERID", userId);
			rowObj.set("HELPDESKID", helpdeskID);
			dObject.addRow(rowObj);
			if(deptID!=null){
				dObject = DataAccessUtil.getInstance().fillGeneratedValues(dObject);
				DataObject deptDObj=DataAccessUtil.getInstance().constructDataObject();
				deptDObj = CMDBUtil.getInstance().addUserDeptRelationships(deptDObj,deptID,(Long)dObject.getFirstRow("PortalUsers").get("CIID"));
				if(deptDObj != null && !deptDObj.isEmpty()){
					dObject.merge(deptDObj);
				}		
			}
		}
		return dObject;
	}

	private boolean isPortalRequesterDeleted(Long userId,Long helpdeskId) throws Exception
	{
		Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userId, QueryConstants.EQUAL);
		cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL);
		cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.EQUAL));
		DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("PortalUsers", cri);
		return dObject.containsTable("PortalUsers");
	}

	/**
	 * Adds to the caller's DataObject a UserSiteMapping row for each site the user lacks in this
	 * helpdesk; nothing is written here. With active sites {7, 9} and an existing row for 7, rows
	 * are added for the null site and for 9.
	 */
	private void associateUserSiteMapping(DataObject dObject, Long userID, Long helpdeskID) throws Exception {
		ArrayList<Long> siteIDs = new ArrayList<Long>();
		// A null SITEID is checked and created alongside the active sites.
		siteIDs.add(null);
		Map siteMap = ServiceDeskUtil.getInstance().getAllActiveSites();
		if(siteMap!=null && siteMap.size()>0) {
			for(Object siteID :siteMap.keySet()) {
				siteIDs.add(Long.valueOf(siteID.toString()));
			}
		}
		Criteria cri = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID, QueryConstants.EQUAL);
		cri = cri.and(Column.getColumn("UserSiteMapping", "SITEID"), siteIDs.toArray(), QueryConstants.IN);
		cri = cri.and(Column.getColumn("UserSiteMapping", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
		DataObject dObj = ResourcesUtil.getInstance().get("UserSiteMapping",cri);
		// Missing rows are only added when the lookup returned a DataObject.
		if(dObj!=null){
			Row rowObj = null;
			for(Long siteID :siteIDs) {
				rowObj = dObj.getRow("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, QueryConstants.EQUAL));
				if(rowObj==null){
					rowObj = new Row("UserSiteMapping");
					rowObj.set("USERID", userID);
					rowObj.set("SITEID", siteID);
					rowObj.set("HELPDESKID", helpdeskID);
					dObject.addRow(rowObj);
				}
			}
		}
	}

	public DataTransferObject associatePortalUsers(JSONObject requesterDetails) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();

		boolean isAllUserRequester = requesterDetails.getBoolean("is_alluser_as_requester");
		// Criteria are required unless every user is a requester. A missing key, or a value that
		// is not a JSON array, is rejected.
		if(!isAllUserRequester && (!requesterDetails.has("requester_conditions") || requesterDetails.optJSONArray("requester_conditions") == null)) {
			throw new SDPAPIException("mdh.instance.field.empty", "'requester_conditions'", 11011, new ArrayList<>());
		}
		if (!isAllUserRequester && requesterDetails.has("requester_conditions")) {
			JSONArray reqConditions = requesterDetails.getJSONArray("requester_conditions");
			for(int i=0;i<reqConditions.length();i++)
			{
				String logicOperator = reqConditions.getJSONObject(i).getString("logical_operator");
				// Operators are matched case-sensitively and must be exactly "AND", "OR" or "-".
				if(!logicOperator.equals("AND") && !logicOperator.equals("OR") && !logicOperator.equals("-"))
				{
					throw new SDPAPIException("mdh.instance.field.unknown", "'logical_operator' for requester condtitions" , 11011, new ArrayList<>());
				}
			}
		}
		// The caller's helpdesk and user context is saved here and restored in the finally block,
		// because the context is switched to the target helpdesk below.
		Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
		Long oldUserID = MDHThreadLocal.getUserId();
		try{
			Long helpdeskID = requesterDetails.getLong("id");
			// Lookups such as getUserCIID filter by the thread's current helpdesk, so this must be
			// loaded before any user work.
			MDHThreadLocal.loadHelpdeskDetails(helpdeskID);
			JSONObject oldRequesterDetails = MDHSettings.getInstance().getAllHelpdeskDetails(helpdeskID).getJSONArray("portal_details").getJSONObject(0);

			if(oldRequesterDetails.has("is_alluser_as_requester")&&oldRequesterDetails.opt("is_alluser_as_requester")==null || requesterDetails.opt("is_alluser_as_requester") == null) {
				return toReturn;
			}
			DataObject criteriaDO = null;
			// When the previous flag is absent, this stays null and equals() below is false, so
			// the request is handled as a mode change.
			Boolean old_isAllUserAsReq = oldRequesterDetails.has("is_alluser_as_requester") ? oldRequesterDetails.getBoolean("is_alluser_as_requester") : null;
			Boolean new_isAllUserAsReq = requesterDetails.getBoolean("is_alluser_as_requester");
			Criteria cri = null;
			JSONArray criteriaDetails = null;
			if(!new_isAllUserAsReq) {
				criteriaDetails = requesterDetails.getJSONArray("requester_conditions");
			}
			// The flag update and the criteria rows are committed or rolled back together.
			try{
				txnMgr.begin();
				if(new_isAllUserAsReq.equals(old_isAllUserAsReq)){
					// Staying in criteria mode replaces the criteria wholesale: the old
					// DynamicUserCriteria rows are deleted before the new ones are added.
					if(!new_isAllUserAsReq){
						cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
						ResourcesUtil.getInstance().delete(cri);
						updateRequesterConfiguration(helpdeskID,false);
						criteriaDO = addRequesterCriteria(criteriaDetails, helpdeskID);
					}
				}else{
					if(new_isAllUserAsReq){
						updateRequesterConfiguration(helpdeskID,true);
						ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL));
					}else{
						updateRequesterConfiguration(helpdeskID,false);
						criteriaDO = addRequesterCriteria(criteriaDetails, helpdeskID);
					}
				}
				toReturn.statusCode=200;
			}catch(Exception e){
				e.printStackTrace();
				toReturn.statusCode=11001;
				toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
			}finally{
				try {
					if (toReturn.statusCode != 200) {
						txnMgr.rollback();
					} else {
						txnMgr.commit();
						toReturn.statusCode = 200;
						toReturn.message = "success";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Membership changes run after the commit, outside that transaction. Each imported
			// user gets its own transaction.
			if(new_isAllUserAsReq) {
				toReturn = addAllOrganizationUserAsReq(helpdeskID);
			} else {
				toReturn = associateUsers(criteriaDO, helpdeskID);
			}
		}catch(Exception e){
			e.printStackTrace();
			toReturn.statusCode=11001;
			toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		}finally{
			MDHThreadLocal.loadHelpdeskDetails(oldHelpdeskID);
			MDHThreadLocal.setUserId(oldUserID);
		}
		return toReturn;
	}

	private DataTransferObject addAllOrganizationUserAsReq(Long helpdeskID) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		toReturn.statusCode=200;

		// Selects active users who are not yet active requesters of this helpdesk with a non-null
		// CIID.
		SelectQuery query = new SelectQueryImpl(Table.getTable("SDUser"));
		query.addSelectColumn(Column.getColumn("SDUser", "*"));
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable("PortalUsers"));
		subQuery.addSelectColumn(Column.getColumn("PortalUsers","USERID"));
		Criteria sCriteria = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskID, QueryConstants.EQUAL);
		sCriteria = sCriteria.and(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
		sCriteria = sCriteria.and(Column.getColumn("PortalUsers", "CIID"), null, QueryConstants.NOT_EQUAL);
		subQuery.setCriteria(sCriteria);
		DerivedColumn columnObj = new DerivedColumn("USERID", subQuery);
		Criteria cri = new Criteria(Column.getColumn("SDUser", "USERID"), columnObj, QueryConstants.NOT_IN);
		cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		query.setCriteria(cri);
		DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData(query);

		if(dObject.containsTable("SDUser")) {
			Row rowObj = null;
			ArrayList<Long> userIDs = new ArrayList<Long>();
			Iterator it = dObject.getRows("SDUser");
			while(it.hasNext()){
				rowObj = (Row)it.next();
				userIDs.add((Long)rowObj.get("USERID"));
			}
			logger.log(Level.INFO, "Starting to add user list in portal");
			// This flag is set only while users are being imported.
			MDHThreadLocal.setAdditionalInfo("isNeedToUpdateSite", true);
			try {
				importUsersIntoPortal(userIDs);
				toReturn.statusCode = 200;
		  	} catch (Exception e) {
		  		e.printStackTrace();
		  		toReturn.statusCode=11001;
		  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		  		throw e;
		  	} finally {
		  		if (toReturn.statusCode == 200) {
		  			toReturn.message = "success";
		  		}
		  	}
			MDHThreadLocal.removeAdditionalInfo("isNeedToUpdateSite");
			logger.log(Level.INFO, "SuccessFully added user list in portal");
		}
		return toReturn;
	}

	private void updateRequesterConfiguration(Long helpdeskID, boolean isAllUserAsRequester) throws Exception{
		UpdateQuery uquery = new UpdateQueryImpl("HelpDeskDetails");
		uquery.setCriteria(new Criteria(Column.getColumn("HelpDeskDetails", "ID"),helpdeskID,QueryConstants.EQUAL));
		uquery.setUpdateColumn("IS_ALLUSER_AS_REQUESTER", isAllUserAsRequester);
		ResourcesUtil.getInstance().update(uquery);
	}

	/**
	 * For new users that have both a department and a CI, adds a user-department relationship. For
	 * deleted users, removes every CIRelationships row that has the user's CI on either side.
	 */
	private void handleCIRelationshipChanges (ArrayList <Long> newUserList, ArrayList <Long> deletedUserList) throws Exception
	{
		if(newUserList != null && newUserList.size()> 0) {
			for(Long userID : newUserList) {
				Long userCIID = getUserCIID(userID);
				Long deptID = getDeptIDForUser(userID);
				if(deptID != null && userCIID != null){
					DataObject dObj = DataAccessUtil.getInstance().constructDataObject();
					dObj = CMDBUtil.getInstance().addUserDeptRelationships(dObj, deptID, userCIID);
					DataAccessUtil.getInstance().add(dObj);
				}
			}
		}
		if(deletedUserList != null && deletedUserList.size() > 0)
		{
			for(Long userID : deletedUserList)
			{
				Long userCIID = getUserCIID(userID);
				Criteria crit = new Criteria(Column.getColumn("CIRelationships","CIID"),userCIID , QueryConstants.EQUAL);
    			crit = crit.or(new Criteria(Column.getColumn("CIRelationships","CIID2"), userCIID, QueryConstants.EQUAL));
    			DataAccessUtil.getInstance().delete(crit);
			}
		}
	}

	/**
	 * Reads the cached user and depends on MDHThreadLocal's current helpdesk. Returns null when
	 * the user or the row is absent.
	 */
	public Long getDeptCIIDForUser(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("PortalDepartments")){
			Criteria cri = new Criteria(Column.getColumn("PortalDepartments", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL);
			Row row = dObj.getRow("PortalDepartments", cri);
			if(row!=null){
				toReturn  = (Long) row.get("CIID");
			}
		}
		return toReturn;
	}

	/**
	 * Takes the first UserDepartment row without filtering by helpdesk.
	 */
	public Long getDeptIDForUser(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("UserDepartment")){
			Row row = dObj.getFirstRow("UserDepartment");
			toReturn  = (Long) row.get("DEPTID");
		}
		return toReturn;
	}

	/**
	 * Depends on MDHThreadLocal's current helpdesk. Returns null when the user has no PortalUsers
	 * row there.
	 */
	public Long getUserCIID(Long userID) throws Exception
	{
		Long toReturn = null;
		DataObject dObj = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
		if(dObj !=null && dObj.containsTable("PortalUsers")){
			Criteria cri = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL);
			Row row = dObj.getRow("PortalUsers", cri);
			if(row!=null){
				toReturn  = (Long) row.get("CIID");
			}
		}
		return toReturn;
	}

	private ArrayList<Long> getExistingRequesterList(Long helpdeskID) throws Exception
	{
		Object id;
		ArrayList<Long> userIDList = new ArrayList<Long>();
		SelectQuery query = new SelectQueryImpl(Table.getTable("PortalUsers"));
		query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		query.setCriteria(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		DataObject dObject = ResourcesUtil.getInstance().get(query);
		if(dObject.containsTable("PortalUsers")) {
			Row rowObj = null;
			Iterator it = dObject.getRows("PortalUsers");
			while(it.hasNext()){
				rowObj = (Row)it.next();
				id = rowObj.get("USERID");
				userIDList.add((Long)id);
			}
		}
		return userIDList;
	}

	/**
	 * Builds and persists DynamicUserCriteria rows plus their value rows in a single add. An empty
	 * array returns an empty, unsaved DataObject. Each field and condition name must already exist
	 * in UserCriteriaFields and UserCriteriaType.
	 */
	private DataObject addRequesterCriteria(JSONArray criteria_details, Long helpdeskID) throws Exception {
			DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
			if(criteria_details.length() > 0){
				DataObject criteriaFieldsDO = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
				DataObject criteriaTypeDO = MDHSettings.getInstance().getDynamicCriteriaTypeDO();
				JSONArray values = null;
				Row rowObj = null;
				JSONObject criteria = null;
				Long fieldID = null, criteriaID =null,value = null;
				String fieldName = null, operator = null;
				Criteria cri = null;
				for(int i=0;i<criteria_details.length();i++){
					criteria = (JSONObject)criteria_details.get(i);
					fieldName = criteria.getString("field");
					cri = new Criteria(Column.getColumn("UserCriteriaFields", "NAME"), fieldName, QueryConstants.EQUAL);
					Row fieldRow = criteriaFieldsDO.getRow("UserCriteriaFields", cri);
					fieldID = (Long)fieldRow.get("ID");
					cri = new Criteria(Column.getColumn("UserCriteriaType", "NAME"), criteria.getString("condition"), QueryConstants.EQUAL);
					Row typeRow = criteriaTypeDO.getRow("UserCriteriaType", cri);
					criteriaID = (Long)typeRow.get("ID");
					operator = criteria.getString("logical_operator");
					values = criteria.getJSONArray("values");
					// A condition with an empty values array rejects the whole request.
					if (values.length() > 0){
						rowObj = new Row("DynamicUserCriteria");
						rowObj.set("FIELDID", fieldID);
						rowObj.set("CRITERIAID", criteriaID);
						rowObj.set("OPERATOR", operator);
						rowObj.set("HELPDESKID", helpdeskID);
						// The ID is read before the row is added because the value rows reference
						// it. When it is null, the values are not stored.
						Object userCriteriaID = rowObj.get("ID");
						dObject.addRow(rowObj);
						if(userCriteriaID != null){
							String tableName = null;
							// Only Site and Department have value tables; values for any other
							// field raise ValidationException. A non-numeric value fails in
							// Long.valueOf.
							for(int j = 0;j<values.length() ; j++){
								value = Long.valueOf(values.getString(j));
								if("Site".equals(fieldName)){
									tableName = "UserCriteriaSiteValues";
								}else if("Department".equals(fieldName)){
									tableName = "UserCriteriaDepartmentValues";
								}
								if(tableName!=null && value !=null){
									// Comparing the Long with a long literal unboxes it, so this
									// is a numeric check. For Site, ["-1","5"] yields VALUEID null
									// and 5.
									if("Site".equals(fieldName) && value == -1l){
										value = null;
									}
									rowObj = new Row(tableName);
									rowObj.set("CRITERIAID", userCriteriaID);
									rowObj.set("VALUEID", value);
									dObject.addRow(rowObj);
								}else{
									throw new ValidationException(new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.data.not.exist",new Object[]{"'"+value+"' : "+fieldName}), 11010);
								}
							}
						}
					}else{
						throw new ValidationException(new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.field.empty",new Object[]{"requester_conditions"}), 11010);
					}
				}
				// The persisted DataObject is returned and later used to build the user criteria.
				dObject = ResourcesUtil.getInstance().add(dObject);
			}
			return dObject;
	}

	/**
	 * Matches by name, and by site when a site is given, skipping deleted departments. Returns the
	 * first match, or null when there is none.
	 */
	private Long getDeptId(String departmentName,Long siteID) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), departmentName, QueryConstants.EQUAL);
		if(siteID != null){
			cri = cri.and(Column.getColumn("DepartmentDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		}
		cri = cri.and(new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
		DataObject dObject = ResourcesUtil.getInstance().get("DepartmentDefinition", cri);
		if(dObject.containsTable("DepartmentDefinition")){
			return (Long)dObject.getFirstRow("DepartmentDefinition").get("DEPTID");
		}
		return null;
	}

	/**
	 * Imports users who match the criteria but are not portal requesters, then removes requesters
	 * who no longer match, except owners. With portal {1,2,3}, owners {3} and matches {2,4}, user
	 * 4 is imported and user 1 is deleted.
	 */
	private DataTransferObject associateUsers(DataObject criteriaDO, Long helpdeskID) throws Exception {
		DataTransferObject toReturn = new DataTransferObject();
		toReturn.statusCode=200;

		Criteria cri = constructDynamicUserCriteria(criteriaDO, helpdeskID);
		List<Long> orgUserIDs = getConditionBasedOrgUser(helpdeskID, cri);

		HashMap userDetails = getExistingPortalUserDetails(helpdeskID);
		ArrayList<Long> ownerIDs = MDHSettings.getInstance().getHelpdeskOwnerIds(helpdeskID);
		ArrayList<Long> portalReqList = (ArrayList<Long>) userDetails.get("userlist");

		// When no user matches, nothing is imported, but the removal step below still drops every
		// non-owner requester.
		if(orgUserIDs.size() > 0) {
			ArrayList<Long> userIDs = new ArrayList<Long>();
			for(Long userId : orgUserIDs){
				if(!portalReqList.contains(userId)){
					userIDs.add(userId);
				}
			}
			MDHThreadLocal.setAdditionalInfo("isNeedToUpdateSite", true);
			try {
				importUsersIntoPortal(userIDs);
				toReturn.statusCode = 200;
		  	} catch (Exception e) {
		  		e.printStackTrace();
		  		toReturn.statusCode=11001;
		  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("mdh.instance.requesters.error");
		  		throw e;
		  	} finally {
		  		if (toReturn.statusCode == 200) {
		  			toReturn.message = "success";
		  		}
		  	}
			MDHThreadLocal.removeAdditionalInfo("isNeedToUpdateSite");
	  	}

		if(portalReqList.size() > 0) {
			ArrayList<Long> deleteUserIDs = new ArrayList<Long>();
			for(Long userId : portalReqList){
				// Owners are never removed, even when they fail the criteria.
				if(!orgUserIDs.contains(userId) && !ownerIDs.contains(userId)){
					deleteUserIDs.add(userId);
				}
			}
			ArrayList<Long> reqList = (ArrayList<Long>) userDetails.get("reqlist");
			ArrayList<Long> techList = (ArrayList<Long>) userDetails.get("techlist");
			if(deleteUserIDs.size()> 0) {
	  			try {
	  				deleteUsersFromPortal(deleteUserIDs, reqList, techList);
	  				toReturn.statusCode = 200;
			  	} catch (Exception e) {
			  		e.printStackTrace();
			  		toReturn.statusCode=11001;
			  		toReturn.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("sdp.api.user.error.delete.from.portal");
			  		throw e;
			  	} finally {
			  		if (toReturn.statusCode == 200) {
			  			toReturn.message = "success";
			  		}
			  	}
	  		}
	  	}
		return toReturn;
	}

	/**
	 * Each user is committed in its own transaction. A failure rolls back only that user and is
	 * rethrown, so earlier users stay imported and later ones are not attempted.
	 */
	private void importUsersIntoPortal(ArrayList<Long> userIDs) throws Exception {
		for(int i=0;i<userIDs.size();i++){
			DataTransferObject dto = new DataTransferObject();
			TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
			try{
				txnMgr.begin();
				addOrUpdatePortalRequesterEntry(new ArrayList<Long>(Arrays.asList(userIDs.get(i))));
				dto.statusCode=200;
			}catch(Exception e){
				e.printStackTrace();
				dto.statusCode=11001;
				throw e;
			}finally{
				try {
					if (dto.statusCode != 200) {
						txnMgr.rollback();
					} else {
						txnMgr.commit();
						dto.message = "success";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each user is deleted in its own transaction, so users handled before a failure stay deleted,
	 * and the first failure is rethrown and ends the loop. An id in both lists is treated as a
	 * requester, and an id in neither list still opens and commits an empty transaction.
	 */
	private void deleteUsersFromPortal(ArrayList<Long> deleteUserIDs, ArrayList<Long> reqList, ArrayList<Long> techList) throws Exception
	{
		Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
		for(int i=0;i<deleteUserIDs.size();i++)
		{
			DataTransferObject dto = new DataTransferObject();
			TransactionManager TM = ResourcesUtil.getInstance().getUserTransaction();
			try 
			{
				TM.begin();
				Long userID = deleteUserIDs.get(i);
				if(reqList.contains(userID))
				{
					deleteUserDetails1(userID, "SDUser", loggedInUserID, true);
				}
				else if(techList.contains(userID))
				{
					deleteTechnicianFromAction(new String[] {userID.toString()}, true);
				}
				// The finally block commits only when the status is 200, so any exception thrown
				// before this line leads to a rollback.
				dto.statusCode = 200;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dto.statusCode = 11001;
				dto.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("sdp.api.user.error.delete.from.portal");
				// The finally block still runs before this rethrow leaves the method, so the
				// rollback happens first.
				throw e;
			}
			finally
			{
				// A failing commit or rollback is only printed here and does not reach the caller.
				try{
					if(dto.statusCode != 200)
					{
						TM.rollback();
					}
					else
					{
						TM.commit();
						dto.message = "success";
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when any DepartmentDefinition row names the user in DEPTHEADID.
	 */
	public boolean isDeptHeadUser(Long userId) throws Exception
	{
		DataObject deptObj = ServiceDeskUtil.getInstance().getDepartmentDO();
		Row deptHeadRow = deptObj.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTHEADID"), userId, QueryConstants.EQUAL));
		if (deptHeadRow != null)
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Splits active portal users into technicians and requesters by whether a PortalTechnicians
	 * row exists. Every id in userlist is in exactly one of techlist and reqlist. With no active
	 * users the map is empty, so callers must handle missing keys.
	 */
	public HashMap getExistingPortalUserDetails(Long helpdeskID) throws Exception
	{
		HashMap toReturn = new HashMap();
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("PortalUsers"));
        query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
        query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		query.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
        query.addSelectColumn(Column.getColumn("PortalTechnicians", "USERID"));
		
		// A left join keeps requesters, who have no PortalTechnicians row; the tables are joined
		// on the portal user ID, not on USERID.
		query.addJoin(new Join("PortalUsers","PortalTechnicians",new String[]{"ID"},new String[]{"ID"},Join.LEFT_JOIN));
		
		query.setCriteria(new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", QueryConstants.EQUAL));
		
		DataObject dObject = ResourcesUtil.getInstance().get(query);
		
		if(dObject.containsTable("PortalUsers"))
		{
			ArrayList<Long> userList = new ArrayList<Long>();
			ArrayList<Long> techList = new ArrayList<Long>();
			ArrayList<Long> reqList = new ArrayList<Long>();
			Row rowObj = null;
			for (java.util.Iterator it = dObject.getRows("PortalUsers"); it.hasNext();) 
			{
				rowObj = (Row) it.next();
				Long userID = (Long) rowObj.get("USERID");
				userList.add(userID);
				// Looks inside the fetched DataObject, so no extra query runs per user.
				Row techRow = dObject.getRow("PortalTechnicians", new Criteria(Column.getColumn("PortalTechnicians", "ID"), rowObj.get("ID"), QueryConstants.EQUAL));
				if(techRow != null) {
					techList.add(userID);
				}
				else {
					reqList.add(userID);
				}
			}
			toReturn.put("userlist", userList);
			toReturn.put("techlist", techList);
			toReturn.put("reqlist", reqList);
		}
		return toReturn;
	}

	
    /**
     * Returns the USERIDs of the portal users the query finds, and an empty list when helpdeskID
     * is null. The ACTIVE and helpdesk conditions are added only when cri is non-null.
     */
    private List<Long> getConditionBasedOrgUser(Long helpdeskID ,Criteria cri) throws Exception 
    {
        List<Long> userIDs = new ArrayList<Long>(); 
		if(helpdeskID != null) 
		{
			SelectQuery query=new SelectQueryImpl(Table.getTable("SDUser"));
	        query.addSelectColumn(Column.getColumn("SDUser","USERID"));
	        query.addSelectColumn(Column.getColumn("SDUser","STATUS"));
			query.addSelectColumn(Column.getColumn("PortalUsers","ID"));
	        query.addSelectColumn(Column.getColumn("PortalUsers","USERID"));
			query.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			query.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			query.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			query.addSelectColumn(Column.getColumn("DepartmentDefinition","SITEID"));
			
			Join joinObj = new Join("SDUser","PortalUsers",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			joinObj = new Join("PortalUsers","UserDepartment",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			joinObj = new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			
			if(cri != null) {
				cri = cri.and(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", QueryConstants.EQUAL);
				// The helpdesk condition uses the default helpdesk id from MDHSettings.
				cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"),MDHSettings.getInstance().getDefaultHelpdeskId(),QueryConstants.EQUAL);
				query.setCriteria(cri);
			}

			DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData(query);

			if(dObject.containsTable("PortalUsers"))
			{
				Row rowObj = null;
				for (java.util.Iterator it = dObject.getRows("PortalUsers"); it.hasNext();) 
				{
					rowObj = (Row) it.next();
					userIDs.add((Long) rowObj.get("USERID"));
				}
			}
		}
        return userIDs;
    }

	/**
	 * Every element must be an object with a numeric "id", or org.json throws; e.g.
	 * [{"id":5},{"id":9}] gives [5, 9].
	 */
	public ArrayList<Long> getJSONArrayObjIDsList(JSONArray jArray)
	{	
		ArrayList<Long> toReturn = new ArrayList<Long>();
		for(int index=0;index<jArray.length();index++)
		{
			toReturn.add(jArray.getJSONObject(index).getLong("id"));
		}
		return toReturn;
	}

	/**
	 * Wraps each element as {"id": value}; an empty list gives [].
	 */
	public JSONArray getJSONArrayForAPI(ArrayList arrayList)
	{
		JSONObject jsObj = null;
		JSONArray jsonArray=new JSONArray();
		if(arrayList.size()>0)
		{
			for (int i=0;i<arrayList.size();i++)
			{
					jsObj= new JSONObject();
					jsObj.put("id",arrayList.get(i));
					jsonArray.put(jsObj);
			}
		}
		return jsonArray;
	}

	/**
	 * Rows must carry USER_ID, NAME and DOMAINNAME. A null value makes Properties.put throw, and
	 * any exception is logged once and skips the remaining rows.
	 */
	public void deleteUserDetails(List<Row> userDetailsList, AeSdpBridgeInterface sdpBridge)
    {
    	try
    	{	
    		for (int i = 0; i < userDetailsList.size(); i++)
    		{
    			Row aaaLogInRow = userDetailsList.get(i);
    	    	Properties props = new Properties();

    			props.put("userID", aaaLogInRow.get("USER_ID"));
    			props.put("userName", aaaLogInRow.get("NAME"));
    			props.put("userDomain", aaaLogInRow.get("DOMAINNAME"));
    			sdpBridge.updateSDPUserToDC("move_tech_to_requester",props);
    		}
    	}
    	catch (Exception e) 
    	{
    		logger.log(Level.WARNING, "Exception ", e);
    	}
    }

 

	/**
	 * Removes technician status for the given user ids: each portal user's PortalTechnicians row
	 * and its cache entry, then the site mappings. Asset builds also lose their login status and
	 * login rows.
	 */
	private void removeTechnicianEntries(String[] ids) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), ids, QueryConstants.IN));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);

		if(dObj != null && dObj.containsTable("PortalUsers"))
		{
			Iterator itr = dObj.getRows("PortalUsers");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("PortalTechnicians", "ID"), row.get("ID"), QueryConstants.EQUAL));
				ArrayList list = new ArrayList();
				list.add(row.get("USERID"));
				// Evicts the cached technician entry for the deleted row, using the current
				// thread's helpdesk.
				MDHUsers.getInstance().removeFromUserCache("PORTAL_TECHNICIANS_CACHE","PortalTechnicians",list,MDHThreadLocal.getHelpdesk());
			}	
		}
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), ids, QueryConstants.IN));
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
		    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaUserStatus", "USER_ID"), ids, QueryConstants.IN));
		    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), ids, QueryConstants.IN));
        }
	}

	
	/**
	 * Order: queues and roles first, then bridge actions, site mappings and portal technician
	 * rows. Rules and SLAs are cleared last for the sites the technician no longer has.
	 */
	public void technicianUpdateHandler(DataObject dObj, APIRequest apiRequest) throws Exception
    {
		UserBean newBean = (UserBean)apiRequest.inputData.getCurrentBeanObject();
		UserBean oldBean = (UserBean)apiRequest.authInfo.oldBean;
		Boolean isLoginEnabled = newBean.isLoginEnabled();
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            setQueueAssociation(dObj, apiRequest);
        }
        handleUserRoleDetails(dObj, apiRequest);
        if (dObj.containsTable("UserManager")) 
        {
        	// Drops this user's UserManager rows from dObj.
        	dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), newBean.getLong("id"), QueryConstants.EQUAL));
        }
        if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) 
        {
        	AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        	// This runs only on a non-MDH setup and only when login goes from enabled to disabled.
        	// Login names are read before either delete call so that both calls receive them.
        	if(!MDHSettings.getInstance().isMDHSetup() && !isLoginEnabled && oldBean.isLoginEnabled())
        	{
        		String[] techArray = new String[]{apiRequest.inputData.getEntityId().toString()};
                sdpBridge.moveScheduledReportsOwnership(new Long[]{newBean.getId()},apiRequest.userId);
                sdpBridge.removeRegisteredDevices(techArray);
                List<Row> userDetailsList = sdpBridge.getSDPLoginName(techArray);
                
                if(sdpBridge.isDCSeverAndPluginEnabled())
                {
                	sdpBridge.deleteUserDetails(userDetailsList,"disableLogin");
                }
                
                sdpBridge.deleteUserDetails(userDetailsList);
                sdpBridge.deleteTimerEntriesForTechnicians(techArray);
        	}
        	// Requires the key to be present, non-null and true, so a missing or null value does
        	// not throw.
        	if(newBean.has("enable_telephony") && !newBean.isNull("enable_telephony") && newBean.getBoolean("enable_telephony"))
        	{
        		sdpBridge.registerExtension(newBean.getString("sip_user"));
        	}
        }
        if (dObj.containsTable("UserSiteMapping")) 
        {
        	associateSites(dObj, newBean);
        }
        portalTechnicianTableChanges(dObj, newBean);
		if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
			// Sites that were associated before this update but not after it.
			Vector pre_asso_sites = getSiteDiff(newBean.getAssociatedSites(), oldBean.getAssociatedSites());
			Vector techVector = new Vector();
			techVector.add(newBean.getId());
			clearTechAssociation(pre_asso_sites, techVector);
        }
    }

	
	// Removes the given technicians from business rules and SLA escalations of the given sites
	public void clearTechAssociation(Vector vec, Vector techId) throws Exception
	{
		
		// An empty vector means no site was removed, and nothing is changed.
		if(vec.size() != 0)
		{
			logger.log(Level.FINE,"input for clearTechAssociation"+vec+"---"+techId);
	    	Boolean defaultSite = false;			
			// Only the string "-1" is matched here; it selects rows whose SITEID is null. It is
			// removed from the caller's vector so it stays out of the IN lists below.
			if(vec.contains("-1")){
				defaultSite = true;
				vec.remove("-1"); 
			}
	    	
			SelectQueryImpl sqImpl =  new SelectQueryImpl(Table.getTable("RuleDefinition"));
			
			String[] baseTableColumns1 = new String[] {"RULEID"};
	        String[] referencedTableColumns1 = new String[] {"RULEID"};
	        Join join1 = new Join("RuleDefinition", "Rule_SelectQuery", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN );
	        sqImpl.addJoin(join1);
	        
	        String[] baseTableColumns2 = new String[] {"RULEID"};
	        String[] referencedTableColumns2 = new String[] {"RULEID"};
	        Join join2 = new Join("RuleDefinition", "Rule_ActionsMap", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN );
	        sqImpl.addJoin(join2);
	        
	        String[] baseTableColumns3 = new String[] {"ACTIONID"};
	        String[] referencedTableColumns3 = new String[] {"ACTIONID"};
	        Join join3 = new Join("Rule_ActionsMap", "Rule_WOStates", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN );
	        sqImpl.addJoin(join3);
	        
    		Criteria c10 = null;
	    	if(vec.size() != 0) {
    			c10 = new Criteria(Column.getColumn("RuleDefinition", "SITEID"),vec.toArray(),QueryConstants.IN);
    		}
    		// If vec held only "-1", the filter is just the null-SITEID condition.
    		if(defaultSite) { 			
    			if(c10 != null) {
    				c10 = c10.or(new Criteria(Column.getColumn("RuleDefinition", "SITEID"),null, QueryConstants.EQUAL));
    			}
    			else {
    				c10 = new Criteria(Column.getColumn("RuleDefinition", "SITEID"),null, QueryConstants.EQUAL);
    			}    			
    		}
    		sqImpl.setCriteria(c10);
	        
	        sqImpl.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	        sqImpl.addSelectColumn(Column.getColumn("Rule_SelectQuery", "*"));	    
	        sqImpl.addSelectColumn(Column.getColumn("Rule_WOStates", "*"));
			DataObject dob  =  com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);
			logger.log(Level.FINE, "Business rule dob---->" + dob);
	        
			if(dob.containsTable("Rule_SelectQuery"))
			{
				Iterator itr = dob.getRows("Rule_SelectQuery");
				for(;itr.hasNext();)
				{
					Row rule_SQL = (Row)itr.next();
					// Each rule's saved query is copied with the technician ids processed out of
					// its criteria and stored as a new query. The rule row is then pointed at the
					// new QUERYID, and the old query is not deleted here.
					SelectQueryImpl sqi = (SelectQueryImpl)com.adventnet.ds.query.util.QueryUtil.getSelectQuery((Long)rule_SQL.get("QUERYID"));
					sqi.setCriteria(UserAdminUtil.getInstance().processSelectQueryCriteria(sqi.getCriteria(), techId));
					DataObject tempDO = ResourcesUtil.getInstance().constructDataObject();
					Row tempRow = com.adventnet.ds.query.util.QueryUtil.addSelectQueryIntoDO(sqi, tempDO);
					ResourcesUtil.getInstance().add(tempDO);
					Long queryID = (Long) tempRow.get("QUERYID");
					rule_SQL.set("QUERYID", queryID);
					dob.updateRow(rule_SQL);
				}
			}
			if(dob.containsTable("Rule_WOStates"))
			{
				Iterator itr = dob.getRows("Rule_WOStates");
				for(;itr.hasNext();){
					Row rule_States = (Row)itr.next();
					Object techId1 = rule_States.get("TECHNICIANID");
					// contains uses equals, so the ids in techId must have the same boxed type as
					// the column values; for example, Long 5 does not equal Integer 5.
					if(techId1 != null && techId.contains(techId1))
					{
						rule_States.set("TECHNICIANID",(Long)null);
						dob.updateRow(rule_States);
					}
				}
			}
			// This single update saves both the repointed rule queries and the cleared
			// TECHNICIANID values.
			DataObject dob32 = ResourcesUtil.getInstance().update(dob);
			logger.log(Level.FINE, "Business rule dob32---->" + dob32);
			
			
			SelectQueryImpl sqImpl2 =  new SelectQueryImpl(Table.getTable("SLADefinition"));
			
	        Join join11 = new Join("SLADefinition", "SLAEscalation", new String[] {"SLAID"}, new String[] {"SLAID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join11);
	        
	        Join join8 = new Join("SLAEscalation", "EscalateToMediator", new String[] {"ESCALATETOID"}, new String[] {"ESCALATETOID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join8);
	        
	        Join join9 = new Join("EscalateToMediator", "EscalateToN", new String[] {"ESCALATETOID"}, new String[] {"ESCALATETOID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join9);
	        
	        Join join10 = new Join("EscalateToN", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join10);
	        
	        Criteria c12 = null;
	    	if(vec.size() != 0) {
    			c12 = new Criteria(Column.getColumn("SLADefinition", "SITEID"),vec.toArray(),QueryConstants.IN);
    		}
    		if(defaultSite) { 			
    			if(c12 != null) {
    				c12 = c12.or(new Criteria(Column.getColumn("SLADefinition", "SITEID"),null, QueryConstants.EQUAL));
    			}
    			else {
    				c12 = new Criteria(Column.getColumn("SLADefinition", "SITEID"),null, QueryConstants.EQUAL);
    			}    			
    		}
    		sqImpl2.setCriteria(c12);
	        sqImpl2.addSelectColumn(Column.getColumn("SLADefinition", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));	    
	        sqImpl2.addSelectColumn(Column.getColumn("EscalateToN", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("AaaUser", "*"));
			DataObject dob2  =  com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl2);
			logger.log(Level.FINE, "SLADefinition dob2---->" + dob2);
	        
			// Collects the escalations that name one of the technicians. The delete then removes
			// only the rows pairing those escalations with those technicians, so other recipients
			// remain.
			HashSet hashset = new HashSet();
			
			if(dob2.containsTable("EscalateToN"))
			{
				Iterator itr2 = dob2.getRows("EscalateToN");	
				for(;itr2.hasNext();){
					Row sla_esc = (Row)itr2.next();
					Object techId1 = sla_esc.get("USERID");
					logger.log(Level.FINE, "SLADefinition techId1---->" + techId1);
					if(techId1 != null && techId.contains(techId1))
					{
						hashset.add(sla_esc.get("ESCALATETOID"));
					}
				}
				if(hashset !=null) {
					Criteria c1=new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"),hashset.toArray(),QueryConstants.IN);
					c1 = c1.and(new Criteria(Column.getColumn("EscalateToN", "USERID"),techId.toArray(), QueryConstants.IN));
					ResourcesUtil.getInstance().delete(c1);
					logger.log(Level.FINE, "SLADefinition c1---->" + c1);
				}
			}
		}
	}

	// Returns the ids of the old sites that are no longer in the new sites
	private Vector getSiteDiff(JSONArray newSites, JSONArray oldSites)
	{
		// Starts with every old id and drops each one found among the new ids, e.g. old [1,2,3]
		// and new [2] give [1,3].
		Vector toReturn = new Vector();
		for(int i=0;i<oldSites.length();i++) {
			toReturn.add(oldSites.getJSONObject(i).get("id"));
		}
		for(int i=0;i<oldSites.length();i++) {
			for(int j=0;j<newSites.length();j++) {
				if(oldSites.get(i) == JSONObject.NULL  || (oldSites.getJSONObject(i).get("id").equals(newSites.getJSONObject(j).get("id"))))
				{
					toReturn.remove(oldSites.getJSONObject(i).get("id"));
					break;
				}
			}
		}
		return toReturn;
	}

	
	private void handleUserRoleDetails(DataObject dObj, APIRequest apiRequest) throws Exception
	{
		UserBean inputJSON = (UserBean)apiRequest.inputData.getCurrentBeanObject();
		if (dObj.containsTable("AaaAccount"))
		{
			inputJSON.getAssociatedSites();
			dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID").toString();
			// SDGuest removal is attempted only when dObj carries an AaaAccount table.
			removeSDGuestForTechnician(dObj, apiRequest);
		}
		if (MDHSettings.getInstance().isITHelpdesk())
		{
			updateUserInfoToIntegrationApp(apiRequest, inputJSON,dObj);
		}
	}

	
	/**
	 * Integration updates run only in service desk builds. The update to DC also needs the plugin
	 * enabled, a compatible DC and login enabled.
	 */
	private void updateUserInfoToIntegrationApp(APIRequest apiRequest, UserBean inputJSON, DataObject dObj) throws Exception
	{
		if (ServiceDeskUtil.getInstance().isServiceDeskBuild())
        {
			EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			
			if(sdpBridge.isDCSeverAndPluginEnabled() && sdpBridge.isDCCombatable() && inputJSON.isLoginEnabled())
			{
				updateSDPUserToDC(dObj, apiRequest.inputData.getCurrentBeanObject(), oldBean);
			}
			if(EntityOperation.ADD == apiRequest.operation)
    		{
				sdpBridge.addUserDetails(dObj, apiRequest.inputData.getCurrentBeanObject());
    		}
			else{
				// The old domain name stays null when the old bean has no domain object or that
				// object has no name.
				JSONObject jObj = oldBean.optJSONObject("domain");
				String oldDomain = null;
				if(jObj != null && jObj.has("name"))
				{
					oldDomain = jObj.optString("name");
				}
				sdpBridge.updateUserDetails(oldDomain, dObj, apiRequest.inputData.getCurrentBeanObject());
			}
        }
	}

	/**
	 * Only for the technician entity: removes the SDGuest role rows from dObj unless the input
	 * roles include SDGuest.
	 */
	private void removeSDGuestForTechnician(DataObject dObj, APIRequest apiRequest) throws Exception
	{
		if("technician".equals(apiRequest.inputData.getEntity().getName()))
		{
			UserBean inputJSON = (UserBean)apiRequest.inputData.getCurrentBeanObject();
			JSONArray rolesList = inputJSON.getAssociatedRoles();
			Long roleID = getRoleId("SDGuest");
			
			if(!isDataExistInInput(roleID, rolesList))
			{
				dObj.deleteRows("SDAuthorizedRole", new Criteria(Column.getColumn("SDAuthorizedRole", "ROLE_ID"), roleID, QueryConstants.EQUAL));
			}
		}
	}

    /**
     * Returns true when any element's "id" equals id, and false for a null id. Every element needs
     * a numeric "id", and the loop scans the whole array even after a match.
     */
    public Boolean isDataExistInInput(Long id, JSONArray list) throws Exception
    {
        Boolean toReturn = false;
        if(id != null) 
        {
            for (int i = 0; i < list.length(); i++) 
            {
                JSONObject jObj = list.getJSONObject(i);

                if (id.equals(jObj.getLong("id"))) 
                {
                    toReturn = true;
                }
            }
        }

        return toReturn;
    }

    /**
     * Sessions of accID are invalidated only when the submitted role set differs from the stored
     * one.
     */
    private void handleUserSession(UserBean inputJSON, Long entityID, Long accID) throws Exception {

        Boolean inValid = isRoleChangedForUser(inputJSON, entityID, accID);
        if (inValid)
            UserAdminUtil.getInstance().invalidateSessions(accID);
    }

    /**
     * A null or empty role array counts as "no change", so sessions are kept.
     */
    private Boolean isRoleChangedForUser(UserBean inputJSON, Long entityID, Long accID) throws Exception {

        Boolean toReturn = false;
        JSONArray rolesJArray = inputJSON.getAssociatedRoles();

        if (rolesJArray != null && rolesJArray.length() > 0) {
            Hashtable userRoles = getAllRolesForUser(accID);

            ArrayList user_roles = Collections.list(userRoles.keys());

            // These three roles are dropped from both sides before comparing, so adding or
            // removing only them never counts as a role change.
            Long resId = getRoleId("Resources not in any site");
            Long viewReqID = getRoleId("ViewRequestsNotInAnySite");
            Long viewRequester = getRoleId("ViewRequester");
            Long id = null;
            user_roles.remove(resId);
            user_roles.remove(viewReqID);
            user_roles.remove(viewRequester);

            int len = rolesJArray.length();

            ArrayList givenRoles = new ArrayList();

            for (int i = 0; i < len; i++) {
                JSONObject jObj = rolesJArray.getJSONObject(i);
                id = jObj.getLong("id");
                // Given ids are kept as strings, and compareRoles matches them against
                // String.valueOf of the stored keys.
                if (!resId.equals(id) && !viewReqID.equals(id) && !viewRequester.equals(id))
                    givenRoles.add(jObj.getString("id"));


            }

            toReturn = compareRoles(givenRoles, user_roles);

        }

        return toReturn;
    }

    /**
     * Sizes differ means changed. With equal sizes, every stored role must appear among the
     * assigned ones. For example, stored {5, 7} against ["5", "7"] gives false, and against ["5",
     * "9"] gives true.
     */
    private boolean compareRoles(ArrayList assigned_roles, ArrayList user_roles) throws Exception {
        if (user_roles.size() == assigned_roles.size()) {
            for (int r = 0; r < user_roles.size(); r++) {
                if (!assigned_roles.contains(String.valueOf(user_roles.get(r)))) {


                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Compares by "id" only and ignores order. A null new array means "not given" and returns
     * false. For example, new [3, 1] against old [1, 3] gives false, and new [1] against old [1,
     * 3] gives true.
     */
    public Boolean compareJSONArray(JSONArray newJArray, JSONArray oldJArray) throws Exception {
        if (newJArray != null) {
            if (newJArray.length() == oldJArray.length()) {
                ArrayList oldList = new ArrayList();
                for (int i = 0; i < oldJArray.length(); i++) {
                    JSONObject jObj = oldJArray.getJSONObject(i);
                    oldList.add(jObj.getLong("id"));
                }

                ArrayList newList = new ArrayList();

                for (int i = 0; i < newJArray.length(); i++) {
                    JSONObject jObj = newJArray.getJSONObject(i);
                    newList.add(jObj.getLong("id"));
                }

                if (oldList.containsAll(newList))
                    return false;
                else
                    return true;
            } else
                return true;


        } else
            return false;

    }

    /**
     * Marks the mapping rows whose SITEID is among the given sites as admin rows. Rows not listed
     * keep their current ISADMIN value.
     */
    private void associateSites(DataObject dObj, UserBean inputJSON) throws Exception {
        ArrayList givenSiteList = getIDsList(inputJSON.getJSONArray("given_associated_sites"));

        // The row stored with SITEID "-1" is rewritten to a null site. Null is added to the given
        // list so that this row is also flagged as admin below.
        Row row = dObj.getRow("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), "-1", QueryConstants.EQUAL));

        if (row != null) {
            row.set("SITEID", null);
            dObj.updateRow(row);
            givenSiteList.add(null);
        }

        Iterator itr = dObj.getRows("UserSiteMapping");
        while (itr.hasNext()) {
            Row userSiteRow = (Row) itr.next();

            // Every mapping row is bound to the user of the first AaaUser row in the same
            // DataObject.
            userSiteRow.set("USERID", dObj.getFirstRow("AaaUser").get("USER_ID"));

            // contains() uses equals, so the JSON id values must have the same type as the stored
            // SITEID values.
            if (givenSiteList.contains(userSiteRow.get("SITEID"))) {
                userSiteRow.set("ISADMIN", true);
            }
            dObj.updateRow(userSiteRow);
        }
    }

    /**
     * A null array yields an empty list. Ids are kept as the raw JSON values, without conversion.
     */
    private ArrayList getIDsList(JSONArray jArray) throws Exception {

        ArrayList toReturn = new ArrayList();
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                toReturn.add(jObj.get("id"));
            }
        }
        return toReturn;
    }

    private void setQueueAssociation(DataObject dObj, APIRequest apiRequest) throws Exception
    {
        String[] associatedQueues = null;
        Object userID= apiRequest.inputData.getCurrentEntityID();
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();

        // Without "support_group", associatedQueues stays null and the escalation subquery below
        // is left unfiltered.
        if (inputJSON.has("support_group")) {
            JSONArray jArray = inputJSON.getJSONArray("support_group");
            int len = jArray.length();
            associatedQueues = new String[len];

            for( int i = 0; i < len; i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                associatedQueues[i] = jObj.getString("id");
            }
        }

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
        sql.addJoin(new Join("QueueDefinition", "SiteConfigSettings", new String[] {"SITEID"},new String[] {"SITEID"}, Join.LEFT_JOIN));
        Criteria crittemp = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"), "refer", QueryConstants.EQUAL);
        crittemp = crittemp.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"), 4, QueryConstants.EQUAL));
        sql.setCriteria(crittemp);
        sql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        DataObject dob1 = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        DerivedColumn column = new DerivedColumn("QUEUEID", sql);
        logger.log(Level.FINE,"sites for association :: : "+ RelationalAPI.getInstance().getSelectSQL(sql)+"\nsq object:{0}",sql);
        
        Criteria cri = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), userID, QueryConstants.EQUAL);
        // The extra queue condition is added only when the site query returned no rows. Otherwise
        // every Queue_Technician row of this user is deleted.
        if (!dob1.getRows("QUEUEID").hasNext()) {
            cri = cri.and(new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), (Object)column, QueryConstants.NOT_IN));
        }
        dObj.deleteRows("Queue_Technician", cri);

        // With no support groups given, this subquery spans every QueueEscalation row.
        SelectQueryImpl subquery = new SelectQueryImpl(Table.getTable("QueueEscalation"));
        if (associatedQueues != null)
        {
            subquery.setCriteria(new Criteria(Column.getColumn("QueueEscalation", "QUEUEID"), (Object)associatedQueues, QueryConstants.NOT_IN));
        }
        subquery.addSelectColumn(Column.getColumn("QueueEscalation", "ESCALATETOID"));
        DerivedColumn column1 = new DerivedColumn("ESCALATETOID", subquery);
        Criteria delGrEscalationCri = new Criteria(Column.getColumn("EscalateToN", "USERID"), userID, QueryConstants.EQUAL);
        delGrEscalationCri = delGrEscalationCri.and(new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), (Object)column1, QueryConstants.IN));
        ResourcesUtil.getInstance().delete(delGrEscalationCri);
    }

    /**
     * The first element that matches either role decides the result. For example, [guest, admin]
     * gives "DCGuest". Returns null if either role id cannot be resolved or nothing matches.
     */
    public String getDCRoleFromArray(JSONArray roles) throws Exception {
        String toReturn = null;
        Long dcAdminRoleID = getRoleId("DCAdmin");
        Long dcGuestRoleID = getRoleId("DCGuest");
        if (dcAdminRoleID != null && dcGuestRoleID != null) {
            for (int i = 0; i < roles.length(); i++) {
                JSONObject jObj = roles.getJSONObject(i);
                if (dcAdminRoleID.longValue() == jObj.getLong("id")) {
                    toReturn = "DCAdmin";
                    break;
                }
                if (dcGuestRoleID.longValue() == jObj.getLong("id")) {
                    toReturn = "DCGuest";
                    break;
                }
            }
        }
        return toReturn;
    }

    private void updateSDPUserToDC(DataObject dObj, EntityBeanObject inputJSON, EntityBeanObject oldBean) throws Exception {
        Properties props = new Properties();
        convertUserDetailsToProps(props, dObj, inputJSON);
        // oldDomainName is sent only when the old bean carries a domain object with a name.
        if (oldBean != null && oldBean != JSONObject.NULL) {
            JSONObject jObj = oldBean.optJSONObject("domain");
            if (jObj != null && jObj.has("name")) {
                props.put("oldDomainName", jObj.optString("name"));
            }
        }
        // The bridge is loaded by class name, so a missing class fails here with an exception.
        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        sdpBridge.updateSDPUserToDC("Save", props);
    }

    /**
     * Properties is a Hashtable and throws on null values. The login fields, email, phone and DC
     * role must therefore be non-null when put.
     */
    private void convertUserDetailsToProps(Properties props, DataObject userDO, EntityBeanObject inputJSON) throws Exception {
        Row aaaUserRow = null;
        Long loginID = null;
        Long techID = null;
        String userName = null;
        Object domainName = null;
        if (userDO.containsTable("AaaLogin")) {
            aaaUserRow = userDO.getRow("AaaLogin");
            loginID = (Long) aaaUserRow.get("LOGIN_ID");
            techID = (Long) aaaUserRow.get("USER_ID");
            userName = (String) aaaUserRow.get("NAME");
            domainName = aaaUserRow.get("DOMAINNAME");
        }
        props.put("userID", techID);
        props.put("loginID", loginID);
        props.put("userName", userName);
        props.put("userDomain", domainName);


        Row aaaPassRow = userDO.getFirstRow("AaaPassword");
        // Only bcrypt and MD5 hashes are forwarded, with algorithm "1" for MD5 and "2" for bcrypt.
        // Other algorithms send no password.
        if (aaaPassRow != null && aaaPassRow.get("PASSWORD") != null && ("bcrypt".equals(aaaPassRow.get("ALGORITHM")) || "MD5".equals(aaaPassRow.get("ALGORITHM")))) {
            props.put("bpassword", aaaPassRow.get("PASSWORD"));
            props.put("bsalt", aaaPassRow.get("SALT"));
            if ("MD5".equals(aaaPassRow.get("ALGORITHM"))) props.put("algorithm", "1");
            else props.put("algorithm", "2");
        }

        // The creation time is sent whenever a password row exists, even if its hash was not
        // forwarded.
        if (aaaPassRow != null) props.put("createdtime", aaaPassRow.get("CREATEDTIME"));
        props.put("email", inputJSON.opt("email_id"));
        props.put("phNumber", inputJSON.opt("phone"));

        // inputJSON must be a UserBean, and getEnableDCLogin must not return null, because it is
        // unboxed.
        UserBean bean = (UserBean) inputJSON;
        Boolean isEnabledDCLogin = bean.getEnableDCLogin();
        if (isEnabledDCLogin) props.put("role", bean.getDCRole());
    }

    private void updateDeleteUserToDC(Row aaaLogInRow) throws Exception {
        Properties props = new Properties();
        props.put("userID", aaaLogInRow.get("USER_ID"));
        props.put("userName", aaaLogInRow.get("NAME"));
        props.put("userDomain", aaaLogInRow.get("DOMAINNAME"));
        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        sdpBridge.updateSDPUserToDC("delete", props);
    }

    /**
     * With moveAssetsAlso, departments move through AssetUtil, but only when MDH is not set up.
     * Otherwise only ResourceOwner rows are re-pointed. In both cases a null deptId also removes
     * the user's UserDepartment rows.
     */
    public void updateDeptForUsers(Long userId, Long deptId, boolean moveAssetsAlso, DataObject dObj, Long oldDeptID) throws Exception {
        if (moveAssetsAlso) {
            if (!MDHSettings.getInstance().isMDHSetup()) {
                updateDeptForUser(oldDeptID, userId, deptId);
            }
        } else {
            Criteria criteria = new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId, QueryConstants.EQUAL);
            UpdateQuery updateQuery = new UpdateQueryImpl("ResourceOwner");
            updateQuery.setCriteria(criteria);
            if (deptId != null) {
                updateQuery.setUpdateColumn("DEPTID", new Long(deptId.longValue()));
            } else {
                updateQuery.setUpdateColumn("DEPTID", null);
            }
            MDHSettings.getInstance().updateAllHelpdeskData(updateQuery);
        }
        if (deptId == null)
            ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
    }

    public void updateDeptForUser(Long oldDeptId, Long userId, Long deptId) throws Exception {
        AssetUtil.getInstance().updateDepartmentForUsers(userId, deptId, oldDeptId);
    }

    /**
     * Precedence is the list filter id, then the template id on a metainfo call, then citype_id
     * from the input bean, and finally the configured "User" CI type.
     */
    public Long getCITypeID(APIRequest apiRequest) throws Exception
    {

        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();

        Long ciTypeID = null;
        JSONObject listInfo = null;

        if (apiRequest.inputData != null) {
            if (apiRequest.inputData.listInfoObj != null) {
                listInfo = apiRequest.inputData.listInfoObj.getListInfo();
            }
        }

        if (listInfo != null && listInfo.has("filter_by") && listInfo.getJSONObject("filter_by").has("id")) {
            ciTypeID = listInfo.getJSONObject("filter_by").getLong("id");

        } else if ("metainfo".equals(apiRequest.convenienceOperationName)) { //use input JSON incase of meta call
            JSONObject jObj = apiRequest.inputData.getInputJSON();

            if (jObj != null && jObj.has("template")) {
                ciTypeID = jObj.getJSONObject("template").getLong("id");
            }

        } else if (inputJSON != null && inputJSON.has("citype_id")) {
            ciTypeID = inputJSON.getLong("citype_id");
        }


        if (ciTypeID == null) //use default CIType
        {
            ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
        }

        return ciTypeID;
    }

    private DataObject getCIDOForUser(Long userID) throws Exception
    {

        Long ciid = CMDBUtil.getInstance().getCIIDForUser(userID);

        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get("CI", new Criteria(new Column("CI", "CIID"), ciid, QueryConstants.EQUAL));

        return dObj;
    }

    public void getCIAttributesData(EntityBeanObject outputJSON, Long ciTypeID) throws Exception
    {
        // Falls back to the "id" key when the bean has no id set.
        Long userID = outputJSON.getId();
        if(userID==null)
        {
            userID = outputJSON.getLong("id");
        }
        ArrayList userList = new ArrayList();
        userList.add(userID);

        JSONObject jObj = getCIAttributeDataArray(userList, ciTypeID, APIContext.getLoggedInUserId(), false, null);

        if (jObj.has(userID.toString())) {
            jObj = jObj.getJSONObject(userID.toString());
            Iterator itr = jObj.keys();
            while(itr.hasNext())
            {
                String key = (String) itr.next();
                // CI attribute keys overwrite any same-named keys already in outputJSON.
                outputJSON.put(key, jObj.get(key));
            }
        }

    }

    public void getAllCIAttributesData(APIRequest apiRequest, JSONArray toReturn, Long ciTypeID) throws Exception
    {
        ArrayList array = new ArrayList();
        for( int i = 0; i < toReturn.length(); i++)
        {
            JSONObject jObj = toReturn.getJSONObject(i);
            array.add(jObj.get("id"));
        }

        JSONObject fields_required = apiRequest.inputData.getListInfoJSON();
        ArrayList fieldRequired = null;

        if(fields_required != null && fields_required.has("fields_required")){
            fieldRequired = convertJSONArrayToList(fields_required.getJSONArray("fields_required"));
        }

        JSONObject attrObj = getCIAttributeDataArray(array, ciTypeID, apiRequest.userId, false, fieldRequired);

        for( int i = 0; i < toReturn.length(); i++)
        {
            JSONObject jObj = toReturn.getJSONObject(i);
            // attrObj is keyed by the id as a string, so the id is read as a string for the
            // lookup.
            String id = jObj.getString("id");

            if( attrObj.has(id))
            {
                JSONObject temp = attrObj.getJSONObject(id);
                Iterator itr = temp.keys();

                while(itr.hasNext())
                {
                    String key = (String) itr.next();
                    // Each attribute value must be a JSON object, or getJSONObject throws.
                    jObj.put(key, (Object) temp.getJSONObject(key));
                }

                toReturn.put(i,jObj);
            }
        }
    }

    /**
     * Builds one JSON entry per user ID, keyed by the ID's string form. In meta mode the value is
     * an array of attribute descriptors. Otherwise it is an object grouped by "ci_<type>_fields".
     * If the attribute definitions are null or empty, the result is an empty object.
     */
    private JSONObject getCIAttributeDataArray(ArrayList userIDs, Long ciTypeID,Long loggedInUserID, Boolean isMetaCall, ArrayList fieldRequiredList) throws Exception
    {
    	// The parent type IDs let attributes inherited from ancestor CI types be read along with
    	// those of the type itself.
    	Vector parentTypeIdVec=CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
        DataObject ciTypeAttributesDo=CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeIdVec);
    	SelectQuery sql = getSelectQueryForCIAttributes(ciTypeAttributesDo);
        Criteria cri = new Criteria(Column.getColumn("SDUser", "USERID"), userIDs.toArray(),QueryConstants.IN);
        // Only users linked to a CI are fetched, so users without a CIID get no attribute values.
        cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "CIID"), null, QueryConstants.NOT_EQUAL));
        sql.setCriteria(cri);

        logger.log(Level.INFO, "The sql query is  : ", RelationalAPI.getInstance().getSelectSQL(sql));
        DataObject ciInfo = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        JSONObject toReturn=new JSONObject();

        if(ciTypeAttributesDo != null && !ciTypeAttributesDo.isEmpty())
        {
            for(int i = 0;i<userIDs.size();i++)
            {
                // A user with no PortalUsers row or no CIID skips the attribute loop. In meta mode
                // such a user still gets an empty array.
                Row sduserRow = ciInfo.getRow("PortalUsers", new Criteria(Column.getColumn("PortalUsers", "USERID"), userIDs.get(i), QueryConstants.EQUAL));
                JSONArray jArray = new JSONArray();
                JSONObject valObj = new JSONObject();
                Boolean isFieldUpdated=false;
                if(sduserRow!= null && sduserRow.get("CIID")!=null) {
                    Long ciid=(Long)sduserRow.get("CIID");

                    // Only non-attachment attributes stored in a column matching "ATTRIBUTE_*", or
                    // in IMPACTID, are exposed.
                    Criteria cr1 = new Criteria(Column.getColumn("Attributes", "ISATTACHMENT"), Boolean.FALSE, QueryConstants.EQUAL);
                    Criteria cri2 = new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "ATTRIBUTE_*", QueryConstants.LIKE);
                    cri2 = cri2.or(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "IMPACTID", QueryConstants.EQUAL));
                    cr1 = cr1.and(cri2);
                    Iterator itr = ciTypeAttributesDo.getRows("Attributes", cr1);
                    // This is declared outside the loop. An attribute with no CITypeAttribute row
                    // therefore takes the table name of the attribute handled before it.
                    String citypeDefaultTableName = null;
                    while (itr.hasNext())
                    {
                        JSONObject jObj = new JSONObject();
                        Row row = (Row) itr.next();
                        Row ciTypeAttrRow = ciTypeAttributesDo.getRow("CITypeAttribute",new Criteria(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"), row.get("ATTRIBUTEID"), QueryConstants.EQUAL));
                        if(ciTypeAttrRow != null) {

                            Long ciAttrTypeId=(Long)ciTypeAttrRow.get("CITYPEID");
                            Row ciTypeRow=ciTypeAttributesDo.getRow("CIType", new Criteria(Column.getColumn("CIType", "TYPEID"), ciAttrTypeId, QueryConstants.EQUAL));

                            citypeDefaultTableName = (String) ciTypeRow.get("TABLENAME");
                            jObj.put("index", ciTypeAttrRow.get("ATTRIBUTE_INDEX"));
                        }

                        jObj.put("name", row.get("ATTRIBUTE"));
                        // The group name must match the mapping in updateMissingCITypeAttribute,
                        // updateCIAttributesData and addCIAttributesData. For example,
                        // "BaseElement" becomes "ci_default_fields", "People" becomes
                        // "ci_user_fields", and "Workstation" becomes "ci_workstation_fields".
                        String udfGroupName=citypeDefaultTableName;
                        //Ultra special condition as the table name is different from the actual CITYPE name
                        if("BaseElement".equals(udfGroupName)){
                            udfGroupName="default";
                        }else if("People".equals(udfGroupName)){
                            udfGroupName="user";
                        }
                        udfGroupName="ci_"+udfGroupName.toLowerCase()+"_fields";

                        Object valueObj=null;

                        String apiKeyName=null;
                        // Values are read only when the select query joined this type's table.
                        // Otherwise valueObj and apiKeyName stay null.
                        if(ciInfo.containsTable(citypeDefaultTableName))
                        {
                            Row ciRow = ciInfo.getRow(citypeDefaultTableName, new Criteria(Column.getColumn(citypeDefaultTableName, "CIID"), ciid, QueryConstants.EQUAL));

                            String dataType = (String) ciTypeAttributesDo.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Datatype", "DATATYPEID"), (Integer) row.get("DATATYPEID"), QueryConstants.EQUAL));
                            String columnName = row.get("COLUMNNAME").toString();
                            jObj.put("columnName", columnName);
                            jObj.put("field_type", row.get("TYPEOFFIELD"));
                            // The key combines the field kind with the attribute ID. For example,
                            // a String pick-list with a source field and attribute 42 gives
                            // "udf_pickref_42".
                            apiKeyName=getAPIKeyName(dataType,row.get("TYPEOFFIELD").toString(),(Long)row.get("ATTRIBUTEID"),row.get("SOURCEFIELDID"));

                            //If only certain fields are requested.Ignore all other fields
                            if(fieldRequiredList!=null){
                                // Requested names use the raw table name in lower case, not the
                                // mapped group name. For example, a BaseElement field is asked for
                                // as "baseelement_fields.udf_sline_42", not "default_fields...".
                                if(!fieldRequiredList.contains(citypeDefaultTableName.toLowerCase()+"_fields."+apiKeyName)){
                                    // Skipping here leaves out both the value and the meta
                                    // descriptor of fields that were not requested.
                                    continue;
                                }
                            }

                            // This marks that at least one field was kept. In non-meta mode, users
                            // with no kept field are left out of the result entirely.
                            isFieldUpdated=true;

                            // A missing row or a null column still emits the key, with
                            // JSONObject.NULL as its value.
                            if(ciRow!= null && ciRow.get((String)row.get("COLUMNNAME")) != null)
                            {
                                valueObj = ciRow.get((String)row.get("COLUMNNAME"));
                                if(row.get("SOURCEFIELDID") != null){
                                    // Reference pick lists are relabelled here so the DateTime and
                                    // Boolean conversions below never apply to them.
                                    dataType="pick list";
                                    Criteria cr = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), row.get("SOURCEFIELDID"), QueryConstants.EQUAL);
                                    Row sourcefieldRow = ciTypeAttributesDo.getRow("SourceFields",cr);
                                    String srcTableName = (String)sourcefieldRow.get("TABLENAME");
                                    String srcColumnName = (String)sourcefieldRow.get("COLUMNNAME");
                                    // The alias must be built the same way as in
                                    // getSelectQueryForCIAttributes ("<source table>_<column>").
                                    // Otherwise the joined rows are not found, and the raw ID is
                                    // returned instead of an {id, name} object.
                                    String tableAlias = srcTableName+"_"+row.get("COLUMNNAME");
                                    if(ciInfo.containsTable(tableAlias)){
                                        String criColumn = null;
                                        // The key column for each source table must match the
                                        // refColumn chosen in getSelectQueryForCIAttributes.
                                        if(tableAlias.contains("SDOrganization")){
                                            criColumn = "ORG_ID";
                                        }else if(tableAlias.contains("DepartmentDefinition")){
                                            criColumn = "DEPTID";
                                        }else if(tableAlias.contains("RegionDefinition")){
                                            criColumn = "REGIONID";
                                        }else if(tableAlias.contains("AaaUser")){
                                            criColumn = "USER_ID";
                                        }else if(tableAlias.contains("ImpactDefinition")) {
                                            criColumn = "IMPACTID";
                                        }

                                        Row row1 = ciInfo.getRow(tableAlias, new Criteria(Column.getColumn(tableAlias, criColumn), valueObj, QueryConstants.EQUAL));
                                        JSONObject srcObj = new JSONObject();
                                        srcObj.put("id", valueObj);
                                        srcObj.put("name", row1.get(srcColumnName));
                                        // Department references also carry partial site data, or
                                        // JSON null when the department has no site.
                                        if (tableAlias.contains("DepartmentDefinition")) {
                                            Object siteID = row1.get("SITEID");
                                            if (siteID != null) {
                                                JSONObject json = APIFrameworkUtil.getRefEntityPartialData(Entity.getByName("site"), Long.valueOf(siteID.toString()));
                                                srcObj.put("site", json);
                                            } else {
                                                srcObj.put("site", JSONObject.NULL);
                                            }
                                        }
                                        valueObj = srcObj;
                                    }
                                }
                                if (dataType != null && dataType.equals("DateTime"))
                                {
                                    valueObj  = SDPAPIUtil.getDateTimeObject(valueObj);
                                }
                                else if (dataType != null && dataType.equals("Boolean"))
                                {
                                    // Any stored value other than "true" is returned as the string
                                    // "false".
                                    if(valueObj != null && valueObj.toString().equals("true"))
                                        valueObj = "true";
                                    else
                                        valueObj = "false";
                                }
                            }
                            else
                            {
                                valueObj = JSONObject.NULL;
                            }
                        }

                        // The existing group object is reused, so attributes of the same CI type
                        // accumulate under one key.
                        JSONObject temp=null;
                        if(valObj.has(udfGroupName)){
                            temp=valObj.getJSONObject(udfGroupName);
                        }else{
                            temp=new JSONObject();
                        }
                        temp.put(apiKeyName,valueObj);
                        valObj.put(udfGroupName,temp);
                        if(isMetaCall) {
                            jArray.put(jObj);
                        }
                    }
                }

                // In meta mode every user gets an entry, even with an empty array.
                if(isMetaCall)
                {
                    toReturn.put(userIDs.get(i).toString(), jArray);
                }
                else if(isFieldUpdated){
                    //Edge case where a certain user has no data for a CI Type.Empty JSON Needs to be added for this portions
                    if(fieldRequiredList==null) {
                        // Placeholder groups are added only for full responses, so a filtered
                        // request returns just the groups it asked for.
                        updateMissingCITypeAttribute(valObj, parentTypeIdVec);
                    }
                    toReturn.put(userIDs.get(i).toString(), valObj);
                }
            }
        }

        return toReturn;
    }

    /**
     * Adds an empty object for each CI type in the hierarchy that has no group yet. Groups that
     * already exist are left unchanged.
     */
    private void updateMissingCITypeAttribute(JSONObject valObj, Vector ciTypeIDs)throws Exception{
        for(int i=0;i<ciTypeIDs.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)ciTypeIDs.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";

            if(!valObj.has(tableName)){
                valObj.put(tableName,new JSONObject());
            }
        }
    }

    /**
     * Returns null for any data type and field type pair not listed, for example Long with
     * multi-line. Pick lists get a different prefix depending on whether they reference a source
     * field.
     */
    private String getAPIKeyName(String dataType,String typeOfFieldId,Long attributeID,Object sourceFieldID ){
        String toReturn=null;
        if ("DateTime".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_date_"+attributeID;
        } else if ("String".equals(dataType) && "pick-list".equals(typeOfFieldId) && sourceFieldID == null) {
            toReturn="udf_pick_"+attributeID;
        }else if ("String".equals(dataType) && "pick-list".equals(typeOfFieldId) && sourceFieldID != null) {
            toReturn="udf_pickref_"+attributeID;
        } else if ("String".equals(dataType) && "multi-line".equals(typeOfFieldId)) {
            toReturn="udf_mline_"+attributeID;
        } else if ("Long".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_long_"+attributeID;
        } else if ("String".equals(dataType) && "single-line".equals(typeOfFieldId)) {
            toReturn="udf_sline_"+attributeID;
        }
        return toReturn;
    }

    /**
     * Collects the "ci_<type>_fields" groups of every type in the hierarchy into one flat map of
     * API key to value. A key repeated in a later group overwrites the earlier one. Nothing is
     * queried or merged when the input has no such groups.
     */
    public void updateCIAttributesData(APIRequest apiRequest, Long ciTypeID, DataObject dObj) throws Exception {
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
        Vector parentTypeVec = CMDBUtil.getInstance().getParentCITypeIds(new Long(ciTypeID), null);
        JSONObject ciAttrObj=new JSONObject();
        for(int i=0;i<parentTypeVec.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)parentTypeVec.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";
            if(inputJSON.has(tableName)){
                JSONObject temp=inputJSON.getJSONObject(tableName);
                Iterator itr=temp.keys();
                while(itr.hasNext()){
                    String key=(String)itr.next();
                    ciAttrObj.put(key,temp.get(key));
                }
            }
        }
        if(ciAttrObj!=null && ciAttrObj.length()>0){
            DataObject ciTypeAttributesDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeVec);
            SelectQuery sql = getSelectQueryForCIAttributes(ciTypeAttributesDo);
            // The current CI rows are loaded only for the user being updated, so the changes apply
            // to that user's existing CI.
            sql.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), apiRequest.inputData.getCurrentEntityID(), QueryConstants.EQUAL));
            DataObject ciDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
            ciDO = addOrUpdateCIAttributesData(parentTypeVec,ciDO,ciAttrObj);
            if(ciDO !=null && !ciDO.isEmpty()){
                dObj.merge(ciDO);
            }
        }
    }

    /**
     * Unlike getAPIKeyName, pick lists are not split by source field here. Pairs that are not
     * listed return null.
     */
    private String getDisplayType(String dataType,String fieldType){
        String toReturn=null;
        if("DateTime".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Date/Time Field";
        }else if("String".equals(dataType) && "pick-list".equals(fieldType)){
            toReturn="Pick List";
        }else if("String".equals(dataType) && "multi-line".equals(fieldType)){
            toReturn="Multi Line";
        }else if("Long".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Numeric";
        }else if("String".equals(dataType) && "single-line".equals(fieldType)){
            toReturn="Single Line";
        }
        return toReturn;
    }

    /**
     * Left joins keep users who have no PortalUsers row or no CI. Each CI type table is joined on
     * CIID, and all of its columns are selected.
     */
    private SelectQuery getSelectQueryForCIAttributes(DataObject ciTypeAttributesDo) throws Exception{
        SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "CIID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
        sql.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
        Join join1 = new Join("SDUser", "PortalUsers", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sql.addJoin(join1);

        Join join2 = new Join("PortalUsers", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN);
        sql.addJoin(join2);
        sql.addSelectColumn(Column.getColumn("CI", "CIID"));

        if(ciTypeAttributesDo != null) {
            Iterator ciTypeitr = ciTypeAttributesDo.getRows("CIType");
            while(ciTypeitr.hasNext())
            {
                Row ciTypeRow = (Row) ciTypeitr.next();
                if (ciTypeRow.get("TABLENAME") != null)
                {
                    String tableName=(String)ciTypeRow.get("TABLENAME");
                    String[] ciid={"CIID"};
                    join2 = new Join("CI", tableName, ciid, ciid, Join.LEFT_JOIN);
                    sql.addJoin(join2);
                    sql.addSelectColumn(Column.getColumn(tableName, "*"));

                    Criteria commonFieldsCri = new Criteria(Column.getColumn("CITypeAttribute", "CITYPEID"), ciTypeRow.get("TYPEID"), QueryConstants.EQUAL);
                    Iterator ciTypeAttrItr = ciTypeAttributesDo.getRows("CITypeAttribute", commonFieldsCri);

                    while(ciTypeAttrItr.hasNext())
                    {
                        Row ciTypeAttrRow = (Row) ciTypeAttrItr.next();
                        commonFieldsCri = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), ciTypeAttrRow.get("ATTRIBUTEID"), QueryConstants.EQUAL);
                        // Only attributes stored in a column and backed by a source field need a
                        // join to a reference table.
                        commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), null, QueryConstants.NOT_EQUAL));
                        commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, QueryConstants.NOT_EQUAL));
                        Row attributesRow = ciTypeAttributesDo.getRow("Attributes", commonFieldsCri);

                        if(attributesRow != null) {
                            String  columnName = (String)attributesRow.get("COLUMNNAME");
                            Long srcFieldId = (Long)attributesRow.get("SOURCEFIELDID");
                            Criteria tableNameCri = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), srcFieldId, QueryConstants.EQUAL);
                            String srcTableName = (String)ciTypeAttributesDo.getValue("SourceFields", "TABLENAME", tableNameCri);
                            Join join = null;
                            String[] baseColumn = {columnName};
                            String refTableAlias = null;
                            String[] refColumn = null;
                            // Only these five source tables are joined. Attributes referencing any
                            // other table get no join and keep their raw stored value.
                            if(srcTableName.equalsIgnoreCase("SDOrganization"))
                            {
                                refColumn = new String[]{"ORG_ID"};
                                // The alias includes the column name. Two attributes referencing
                                // the same source table therefore join separately, for example
                                // "SDOrganization_ATTRIBUTE_3" and "SDOrganization_ATTRIBUTE_7".
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("DepartmentDefinition"))
                            {
                                refColumn = new String[]{"DEPTID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("RegionDefinition"))
                            {
                                refColumn = new String[]{"REGIONID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            else if(srcTableName.equalsIgnoreCase("AaaUser"))
                            {
                                refColumn = new String[]{"USER_ID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }else if(srcTableName.equalsIgnoreCase("ImpactDefinition"))
                            {
                                refColumn = new String[]{"IMPACTID"};
                                refTableAlias = srcTableName+"_"+columnName;
                            }
                            if(refColumn != null) {
                                join = new Join(tableName, srcTableName, baseColumn, refColumn, tableName, refTableAlias, Join.LEFT_JOIN);
                                sql.addJoin(join);
                                sql.addSelectColumn(Column.getColumn(refTableAlias, "*"));
                            }
                        }
                    }
                }
            }
        }
        return sql;
    }

    /**
     * Uses the same group flattening as updateCIAttributesData, but writes into dObj directly
     * without a prior query. It is called even when the input holds no CI fields.
     */
    public void addCIAttributesData(EntityBeanObject inputJSON, Long ciTypeID, DataObject dObj) throws Exception {
        Vector parentTypeVec = CMDBUtil.getInstance().getParentCITypeIds(new Long(ciTypeID), null);
        JSONObject ciAttrObj=new JSONObject();
        for(int i=0;i<parentTypeVec.size();i++){
            String tableName=CMDBUtil.getInstance().getCITypeTableName((Long)parentTypeVec.get(i));
            //Ultra special condition as the table name is different from the actual CITYPE name
            if("BaseElement".equals(tableName)){
                tableName="default";
            }else if("People".equals(tableName)){
                tableName="user";
            }
            tableName="ci_"+tableName.toLowerCase()+"_fields";
            if(inputJSON.has(tableName)){
                JSONObject temp=inputJSON.getJSONObject(tableName);
                Iterator itr=temp.keys();
                while(itr.hasNext()){
                    String key=(String)itr.next();
                    ciAttrObj.put(key,temp.get(key));
                }
            }
        }
        addOrUpdateCIAttributesData(parentTypeVec,dObj,ciAttrObj);
    }

  private DataObject addOrUpdateCIAttributesData(Vector parentTypeVec, DataObject ciDO, JSONObject ciAttrObj) throws Exception {
    for(int i=0;i<parentTypeVec.size();i++) 
    {
      // Selects non-attachment attributes that either have no source field, or have both a source
      // field and a column name. The criteria are the same for every CI type, even though they are
      // rebuilt on each pass.
      Criteria criteria = new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, QueryConstants.EQUAL);
      Criteria commonFieldsCri = new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, QueryConstants.NOT_EQUAL);
      commonFieldsCri = commonFieldsCri.and(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), null, QueryConstants.NOT_EQUAL));
      criteria = criteria.or(commonFieldsCri);
      criteria = criteria.and(new Criteria(Column.getColumn("Attributes", "ISATTACHMENT"), Boolean.FALSE, QueryConstants.EQUAL));
      Long citypeid = (Long)parentTypeVec.get(i);
      DataObject attrDo = CMDBUtil.getInstance().getCITypeAttrDOFromCache(citypeid);
      if(attrDo !=null && attrDo.containsTable("CIType"))
      {
        Row citypeRow = attrDo.getFirstRow("CIType");
        String citypeTableName = (String)citypeRow.get("TABLENAME");
        Row attrRow=null;
        // CI types whose table is not loaded in ciDO are skipped, so nothing is written for them.
        if(ciDO.containsTable(citypeTableName)){
       
          attrRow = ciDO.getFirstRow(citypeTableName);
          
          if(attrRow!=null)
          {
            Iterator itr = attrDo.getRows("Attributes", criteria);
            while(itr.hasNext())
            {
              Row attRow = (Row)itr.next();
              String datatype = CMDBUtil.getInstance().getDataType((Integer)attRow.get("DATATYPEID"));
              String columnName = (String)attRow.get("COLUMNNAME");
              Long sourceFieldId = (Long)attRow.get("SOURCEFIELDID");
              String keyString = getAPIKeyName(datatype, attRow.get("TYPEOFFIELD").toString(), (Long) attRow.get("ATTRIBUTEID"), attRow.get("SOURCEFIELDID"));
              String value = null;
              if(ciAttrObj.has(keyString)) {
                // Lookup attributes arrive as an object, and only its "id" is stored. These are
                // the same udf_pickref_ keys that getMetaInfoForCITypeAttributes publishes for
                // lookup fields.
                if(keyString.contains("udf_pickref_"))
                {
                  value = ciAttrObj.isNull(keyString) ? null : ciAttrObj.getJSONObject(keyString).getString("id");
                }
                else {
                  value = ciAttrObj.isNull(keyString) ? null : ciAttrObj.getString(keyString);
                }
                // A DateTime value arrives as an object, and its "value" member replaces whatever
                // was read above.
                if("DateTime".equals(datatype) && value !=null){
                  value = ciAttrObj.getJSONObject(keyString).getString("value");
                }
                // Only custom pick-lists, which have no source field, are checked against their
                // allowed values.
                if(attRow.get("SOURCEFIELDID")==null && attRow.get("TYPEOFFIELD").toString().equalsIgnoreCase("pick-list"))
                {
                  value = CMDBUtil.getInstance().validatePickListValue((Long) attRow.get("ATTRIBUTEID"), value, (String)attRow.get("ATTRIBUTE"));
                }
                Integer dataTypeId = null;
                if(sourceFieldId !=null)
                {
                  Criteria crr = new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), sourceFieldId, QueryConstants.EQUAL);
                  Row sourceFieldRow =  attrDo.getRow("SourceFields", crr);
                  String sourceFieldTableName = (String)sourceFieldRow.get("TABLENAME");
                  String sourceFieldColumnName = (String)sourceFieldRow.get("COLUMNNAME");
                  // For these five system table and column pairs the stored value is a numeric ID,
                  // so the incoming value is checked as a Long whatever the attribute's own data
                  // type says.
                  if((sourceFieldTableName.equals("SDOrganization") && sourceFieldColumnName.equals("NAME")) || (sourceFieldTableName.equals("RegionDefinition") && sourceFieldColumnName.equals("REGIONNAME")) || (sourceFieldTableName.equals("DepartmentDefinition") && sourceFieldColumnName.equals("DEPTNAME")) || (sourceFieldTableName.equals("ImpactDefinition") && sourceFieldColumnName.equals("NAME"))|| (sourceFieldTableName.equals("AaaUser") && sourceFieldColumnName.equals("FIRST_NAME")))
                  {
                    dataTypeId = CMDBUtil.getInstance().getDataTypeId("Long");
                  }
                  if(dataTypeId == null)   // otherwise fall back to the attribute's own data type
                  {
                    dataTypeId = (Integer)attRow.get("DATATYPEID");
                  }
                  String dataType = CMDBUtil.getInstance().getDataType(dataTypeId);
                  if(dataType !=null)
                  {
                    // Only attributes that have a source field go through validateData. Custom
                    // attributes are stored as received, apart from the pick-list check above.
                    value = validateData(dataType,value);
                  }
                }  
                  // This runs whenever the key is present, even when its value is JSON null, so an
                  // explicit null clears the column. A key that is absent leaves the column
                  // untouched.
                  attrRow.set(columnName,value);
              }
            }
            // The row is written back once, after every matching attribute of this CI type has
            // been set.
            ciDO.updateRow(attrRow);
          }
        
        }
      }
    }
    return ciDO;
  }

  
  private String validateData(String dataType, String value) throws Exception {
    String emptyValue = "";
    if (dataType.equals("DateTime") && value != null) {
      if (!emptyValue.equals(value)) {
        value = CMDBUtil.getInstance().validateDateFormat(value);
      } else {
        value = null;
      }
    } else if (dataType.equals("Long") && value != null) {
      if ("".equals(value) || value.equals("null") || emptyValue.equals(value)) {
        value = null;
      } else {

        // A value that is not a number throws NumberFormatException here. A valid one is
        // normalised, so "007" becomes "7".
        Long val = new Long(value);
        value = val.toString();
      }

    } else if (dataType.equals("Boolean")) {
      if (emptyValue.equals(value)) {
        value = null;
      }
      if (value != null && "TRUE".equalsIgnoreCase(value)) {
        value = "true";
      } else {
        value = "false";
      }
    } else {
      // For other types, null, "" and the literal text "null" all become null.
      if (value == null || "".equals(value) || value.equals("null") || emptyValue.equals(value)) {
        value = null;
      }
    }

    return value;
  }

  
  
  private Long getCIAttributePicktListID(Integer sourceFieldID,String value) throws Exception{

    Long toReturn = null;
    SelectQuery sourcesql = new SelectQueryImpl(Table.getTable("SourceFields"));
    sourcesql.addSelectColumn(Column.getColumn("SourceFields", "*"));
    sourcesql.setCriteria(new Criteria (Column.getColumn("SourceFields", "SOURCEFIELDID"),sourceFieldID , QueryConstants.EQUAL));
    DataObject dObj = DataAccessUtil.getInstance().get(sourcesql);
    if(dObj != null && dObj.containsTable("SourceFields"))
    {
      Row row = dObj.getFirstRow("SourceFields");
      String tableName = row.get("TABLENAME").toString();
      String columnName = row.get("COLUMNNAME").toString();
      SelectQuery sql = new SelectQueryImpl(Table.getTable(tableName));
      sql.addSelectColumn(Column.getColumn(tableName, "*"));
      sql.setCriteria(new Criteria(Column.getColumn(tableName, columnName), value, QueryConstants.EQUAL));
     
      DataObject attrDO = DataAccessUtil.getInstance().get(sql);
      if(attrDO !=null && attrDO.containsTable(tableName))
      {
        row = attrDO.getFirstRow(tableName);
        List<String> sdd = row.getPKColumns();
        // Returns the first primary-key column of the first row whose source column equals value.
        // If more than one row matches, the first one wins.
        toReturn = (Long) row.get(sdd.get(0));
        return toReturn;
      }else{
        // The source field exists but no row carries this value, so the API answers with error
        // 4001.
        throw new SDPAPIException("sdp.api.please.check.picklist.values", 4001);
      }
    }
    // Null here means the source field ID itself was not found.
    return null;
  }

  
  public void getMetaData(APIRequest apiRequest, JSONObject toReturn, Entity entity) throws Exception{
    Long ciTypeID  = getCITypeID(apiRequest);
    String entityName = entity.getName();
    Long entityID = apiRequest.entityId;
    // CI attribute meta is merged only for a CMDB-enabled, non-requester request on a
    // non-ESM-directory entity that has a CI type. Meta keys overwrite any field of the same name.
    if(ciTypeID != null && ServiceDeskUtil.getInstance().isModuleEnabled("CMDBModule") && !isEsmDirectory(entityName) &&  !"Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
      JSONObject jObj= getMetaInfoForCITypeAttributes(ciTypeID, entity, entityID);
      JSONObject metaObj = jObj.getJSONObject("meta");
      JSONObject temp = toReturn.getJSONObject("fields");
      Iterator itr = metaObj.keys();
      while(itr.hasNext()) {
        String key = (String)itr.next();
        temp.put(key, metaObj.get(key));
      }
      toReturn.put("fields", temp);
    }
    
    // This runs on every call, whether or not CI meta was merged above.
    modifyMetaInfo(toReturn,entityName);
        
  }

  private void modifyMetaInfo(JSONObject toReturn, String entityName) throws Exception {
    JSONObject temp = toReturn.getJSONObject("fields");
    temp.remove("site_sys_attribute");
    temp.remove("technician_sys_attribute");
    temp.remove("region_sys_attribute");
    temp.remove("entity");
    // This covers MDH setups where the caller is either not a requester or an organization admin.
    if(MDHSettings.getInstance().isMDHSetup() && (!("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) || (MDHSettings.getInstance().isOrganizationAdmin()))) {
      if(!isEsmDirectory(entityName)){
        temp.remove("is_org_admin");
        if(temp.has("is_technician"))
        {
          JSONObject isTechObj = temp.getJSONObject("is_technician");
          isTechObj.remove("searchable");
          temp.put("is_technician", isTechObj);
        }
        if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
          temp = removeUnwantedFieldsForRequesterEdit(temp);
        } else {
          makeNonEditableForEsmDirFields(temp);
        }
      }
    }else if(("Requester".equals(ServiceDeskUtil.getInstance().getUserType()))){
      //filter values only for requester edit
      temp = removeUnwantedFieldsForRequesterEdit(temp);      
    }
    // Fields of modules disabled by the license are removed after the requester filtering and
    // before the asset-build pruning.
    removeFieldsBasedOnEdition(temp);
    if(ServiceDeskUtil.getInstance().isAssetBuild()) {
      modifyMetaInfoForAEBuild(temp,entityName);
    }
    // The requester filter returns a new object, so "fields" has to be reassigned rather than
    // relied on being mutated in place.
    toReturn.put("fields",temp);
  }

  private void modifyMetaInfoForAEBuild(JSONObject temp,String entityName) throws Exception {
    if(temp.has("is_technician"))
    {
      JSONObject isTechObj = temp.getJSONObject("is_technician");
      isTechObj.remove("searchable");
      temp.put("is_technician", isTechObj);
    }
    removeFieldsForAEBuild(temp,entityName);
  }

  private void removeFieldsForAEBuild(JSONObject temp, String entityName) throws Exception {
    temp.remove("is_org_admin");
    temp.remove("org_user_status");
    temp.remove("requester_allowed_to_view");
    temp.remove("is_vipuser");
    temp.remove("cost_per_hour");
    // In remote mode purchase and CI default fields are also dropped.
    if(AssetUtil.isRemote)
    {
      temp.remove("purchase_approver");
      temp.remove("purchase_approval_limit");
      temp.remove("ci_default_fields");
    }
    // The user entity keeps its telephony and support-group fields and loses only
    // associated_roles. Every other entity loses the telephony fields instead.
    if("user".equals(entityName)) {
      temp.remove("associated_roles");
    } else {
      temp.remove("sip_user");
      temp.remove("allowed_to_view_cost");
      temp.remove("extension");
      temp.remove("support_group");
      temp.remove("enable_telephony");
      temp.remove("is_online");
    }
  }

  
  
  
  private void removeFieldsBasedOnEdition(JSONObject temp) throws Exception {
    JSONArray keyList= getRestrictedKeysBasedOnLicense();
    for(int i=0; i< keyList.length(); i++) {
      temp.remove(keyList.getString(i));
    }
  }

  
  /**
   * Builds the list of field keys that belong to modules not enabled in this installation.
   */
  public JSONArray getRestrictedKeysBasedOnLicense() throws Exception {
    JSONArray keyList = new JSONArray();
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){
      keyList.put("service_request_approver");   
    }
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){
      keyList.put("project_roles");   
    }
    if(!ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")){
      keyList.put("purchase_approver");     
      keyList.put("purchase_approval_limit");   
    } 
    return keyList;
  }

   
  Set<String> defaultAPIKeylist =new HashSet<String> ();

  private JSONObject  removeUnwantedFieldsForRequesterEdit(JSONObject temp) throws Exception {
    
    getPersonalInfoAPIKeyList();
    
    getDefaultAttributeSkipList();
    
    // The filtering works on a copy so that keys can be removed while temp's keys are being
    // iterated.
    JSONObject toReturn  =new JSONObject(temp,JSONObject.getNames(temp));      
    Iterator itr = temp.keys();
    while(itr.hasNext()){
      String key = (String)itr.next();
      if(this.personalInfoAPIKeyList.contains(key) || defaultAPIKeySkiplist.contains(key)){
          continue;            
      }
      else {
        toReturn.remove(key);          
      }    
    }
    // CM Addition code
    String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("requesterdetail", "RequesterFeatures");
    // Unless the requester detail setting is one of these two values, the whole user UDF block is
    // dropped for requesters.
    if(value !=null && ("ShowAndEdit".equals(value) || "ShowTabWithAdditionalFields".equals(value))){
      if (MDHSettings.getInstance().isMDHSetup())
      {
        JSONObject udfJSON = toReturn.getJSONObject("user_udf_fields");
        JSONObject udfFields = udfJSON.getJSONObject("fields");
        if(udfFields!=null && udfFields.length()>0)
        {
          // The copy lets CM addition fields be removed without disturbing udfItr.
          JSONObject temp1 =new JSONObject(udfFields, JSONObject.getNames(udfFields));
          ArrayList<Long> list = getCMAdditionFieldIDs();
          Iterator udfItr = udfFields.keys();
          while (udfItr.hasNext())
          {
            String key = (String)udfItr.next();
            JSONObject jObj = udfFields.getJSONObject(key);
            if(list.contains(jObj.getLong("id")))
            {
              temp1.remove(key);
            }
          }
          udfJSON.put("fields", temp1);
          temp.put("user_udf_fields", udfJSON);
        }     
      }
    }
    else {     
      toReturn.remove("user_udf_fields");     
    }
    // Reporting to and department are sent as non-editable to requesters
    if(toReturn.has("reporting_to")) {
      JSONObject jObj = toReturn.getJSONObject("reporting_to");
      jObj.put("editable", false);
      toReturn.put("reporting_to", jObj);
    }
    // Under MDH, department is sent to requesters as non-editable.
    if (MDHSettings.getInstance().isMDHSetup()) {
      JSONObject jObj = toReturn.getJSONObject("department");
      jObj.put("editable", false);
      toReturn.put("department", jObj);
    }
    return toReturn;     
  }

  
  private void makeNonEditableForEsmDirFields(JSONObject temp) throws Exception {
    getDefaultAttributeList();
    Iterator itr = temp.keys();
    while(itr.hasNext()){
      String key = (String)itr.next();
      if(defaultAPIKeylist.contains(key)){
        JSONObject data  = temp.getJSONObject(key);
        data.put("editable", false);
        // Replacing an existing key does not change the key set, so the iteration over temp.keys()
        // stays valid.
        temp.put(key, data);
      }              
    }
    // CM Addition code
    JSONObject udfJSON = temp.getJSONObject("user_udf_fields");
    JSONObject udfFields = udfJSON.getJSONObject("fields");
    if(udfFields!=null && udfFields.length()>0)
    {
      ArrayList<Long> list = getCMAdditionFieldIDs();
      Iterator udfItr = udfFields.keys();
      while (udfItr.hasNext())
      {
        String key = (String)udfItr.next();
        JSONObject jObj = udfFields.getJSONObject(key);
        // Every UDF except the CM addition fields is locked, so only those fields stay editable.
        if(!list.contains(jObj.getLong("id")))
        {
          jObj.put("editable", false);
          udfFields.put(key, jObj);
        }
      }
      udfJSON.put("fields", udfFields);
      temp.put("user_udf_fields", udfJSON);
    }     
    
  }

  
  private ArrayList getCMAdditionFieldIDs() throws Exception{
    ArrayList<Long> toReturn = new ArrayList<Long>();
    SelectQuery sql = new SelectQueryImpl(Table.getTable("TemplateDefinition"));
    sql.addJoin(new Join("TemplateDefinition","TemplateFields",new String[] {"TEMPLATEID"},new String[] {"TEMPLATEID"},Join.LEFT_JOIN));
    sql.addJoin(new Join("TemplateFields","CustomFieldDefinition",new String[] {"FIELDID"},new String[] {"FIELDID"},Join.LEFT_JOIN));
    sql.addSelectColumn(Column.getColumn("TemplateDefinition","TEMPLATEID"));
    sql.addSelectColumn(Column.getColumn("TemplateDefinition","DISPLAY_NAME"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","TEMPLATEID"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","FIELDID"));
    sql.addSelectColumn(Column.getColumn("TemplateFields","TF_ID"));
    sql.addSelectColumn(Column.getColumn("CustomFieldDefinition","FIELDID"));
    sql.addSelectColumn(Column.getColumn("CustomFieldDefinition","HELPDESKID"));
    // Collects the field IDs of the current helpdesk's custom fields that sit on the template
    // named "User".
    Criteria cri = new Criteria(Column.getColumn("CustomFieldDefinition", "HELPDESKID"),MDHThreadLocal.getHelpdesk(),QueryConstants.EQUAL);
    cri = cri.and(new Criteria(Column.getColumn("TemplateDefinition","DISPLAY_NAME"),"User",QueryConstants.EQUAL));
    sql.setCriteria(cri);
    DataObject dObj = DataAccessUtil.getInstance().get(sql);
    if(dObj!=null && dObj.containsTable("CustomFieldDefinition")){
      Iterator itr = dObj.getRows("CustomFieldDefinition");
      while(itr.hasNext()) {
        Row row = (Row)itr.next();
        toReturn.add((Long)row.get("FIELDID"));
      }
    }
    return toReturn;
  }

  
  private JSONObject getMetaInfoForCITypeAttributes(Long ciTypeID, Entity entity, Long entityID) throws Exception {
    JSONObject toReturn = new JSONObject();
    Vector parentTypeIdVec = CMDBUtil.getInstance().getParentCITypeIds(ciTypeID, null);
    DataObject dObj = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentTypeIdVec);
    if(dObj!=null && dObj.containsTable("CIType"))
    {
      String entityName = entity.getName();
      SDResourceBundle bnd = new SDResourceBundle(APIContext.getLoggedInUserId());
      Iterator itr = dObj.getRows("CIType");
      JSONObject attMetaObj = new JSONObject();
      // Only attributes stored in ATTRIBUTE_* columns (a LIKE pattern) or in IMPACTID are exposed
      // as meta.
      Criteria commonCri = new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "ATTRIBUTE_*", QueryConstants.LIKE);
      commonCri = commonCri.or(new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), "IMPACTID", QueryConstants.EQUAL));
      String displayType = null;
      String attributeName = null;
      while(itr.hasNext())
      {
        Row ciTypeRow = (Row)itr.next();
        JSONObject ciTypeObj = new JSONObject();
        String tableName = ciTypeRow.get("TABLENAME").toString();
        if("BaseElement".equals(tableName)) {
          tableName = "default";
        }
        else if ("People".equals(tableName)) {
          tableName = "user";
        }
        // For example, BaseElement becomes "ci_default_fields", People becomes "ci_user_fields"
        // and Server becomes "ci_server_fields".
        tableName="ci"+"_"+tableName.toLowerCase()+"_fields";
        Iterator ciTypeAtItr = dObj.getRows("CITypeAttribute", new Criteria(Column.getColumn("CITypeAttribute", "CITYPEID"), ciTypeRow.get("TYPEID"), QueryConstants.EQUAL));
        JSONObject fieldObj = new JSONObject();
        while(ciTypeAtItr.hasNext())
        {
          Row ciTypeAtRow = (Row)ciTypeAtItr.next();
          Criteria cri = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), ciTypeAtRow.get("ATTRIBUTEID"), QueryConstants.EQUAL);
          cri = cri.and(commonCri);
          Row row = dObj.getRow("Attributes", cri);
          if(row!=null)
          {
            JSONObject data = new JSONObject();
            data.put("id", row.get("ATTRIBUTEID"));
            attributeName = row.get("ATTRIBUTE").toString();
            if("ae.cmdb.base.businessImpact".equals(attributeName)) {
              // Only the business impact label is a resource key that needs translating.
              attributeName = bnd.getString(attributeName);
            }
            data.put("display_name", attributeName);
            data.put("default_value", row.get("DEFAULT_VALUE"));
            String dataType = CMDBUtil.getInstance().getDataType((Integer)row.get("DATATYPEID"));
            String fieldType = row.get("TYPEOFFIELD").toString();
            displayType=getDisplayType(dataType,fieldType);
            // The label is shortened so that it matches the display type the API publishes.
            if("Date/Time Field".equals(displayType)) {
              displayType = "Date/Time";
            }
            data.put("display_type",displayType); 
            data.put("disableSearching", true); 
            data.put("disableSorting", true); 
            data.put("type",dataType.toLowerCase());
            if("Pick List".equals(displayType)) {
              String tempTableName = null;
              // Every table name containing "citype_" shares the single href segment
              // "ci_citype_fields".
              if(tableName.contains("citype_")){
                tempTableName= "ci_citype_fields";
              }else{
                tempTableName=tableName;
              }
              if(row.get("SOURCEFIELDID") !=null)
              {
                String refName = getRefEntityNameForSysAttribute(dObj.getRow("SourceFields", new Criteria(Column.getColumn("SourceFields", "SOURCEFIELDID"), row.get("SOURCEFIELDID"), QueryConstants.EQUAL)));
                // Pick lists backed by a system table become lookups pointing at that entity. For
                // example, user 5 gives "/users/5/" followed by the reference name.
                // ImpactDefinition keeps the per-attribute href instead.
                if(refName!=null && !"ImpactDefinition".equals(refName))
                {
                  if(entityID!=null)
                  {
                    data.put("href", "/"+entityName+"s/"+entityID+"/"+refName);
                  }else {
                    data.put("href", "/"+entityName+"s/"+refName);
                  }              
                  data.put("fieldname", refName);
                  data.put("type", "lookup");
                } 
                else if(refName!=null && "ImpactDefinition".equals(refName))
                {
                  data.put("href", "/"+entityName+"s/"+tempTableName+"/"+row.get("ATTRIBUTEID"));
                }
              } 
              else
              {
                data.put("href", "/"+entityName+"s/"+tempTableName+"/"+row.get("ATTRIBUTEID"));
              }
            }
            String apiKeyName = getAPIKeyName(dataType, fieldType, (Long) row.get("ATTRIBUTEID"),row.get("SOURCEFIELDID"));
            if(data.has("type") && "lookup".equals(data.getString("type")))
            {
              // Lookup fields are keyed udf_pickref_<ATTRIBUTEID>, which
              // addOrUpdateCIAttributesData reads back through the object's "id".
              apiKeyName = "udf_pickref_" + row.get("ATTRIBUTEID");
            }
            fieldObj.put(apiKeyName, data);
          }
        }
        ciTypeObj.put("fields", fieldObj); 
        ciTypeObj.put("type", "udf");
        attMetaObj.put(tableName, ciTypeObj);
      }
      toReturn.put("meta", attMetaObj);
    }
    return toReturn;
  }

	
	private String getRefEntityNameForSysAttribute(Row row) throws Exception {
		String toReturn = null;
		if (row != null) {
			// The row must carry a TABLENAME value. A null row or an unlisted table gives null.
			String tableName = row.get("TABLENAME").toString();
			if ("SDOrganization".equals(tableName)) {
				toReturn = "site_sys_attribute";
			} else if ("RegionDefinition".equals(tableName)) {
				toReturn = "region_sys_attribute";
			} else if ("DepartmentDefinition".equals(tableName)) {
				toReturn = "department";
			} else if ("ImpactDefinition".equals(tableName)) {
				toReturn = "ImpactDefinition";
			} else if ("AaaUser".equals(tableName)) {
				toReturn = "technician_sys_attribute";
			}
		}
		return toReturn;
	}

	
	private ArrayList convertJSONArrayToList (JSONArray jArray) {
		ArrayList toReturn = null;
		// An empty array gives null, not an empty list.
		if (jArray.length() > 0) {
			toReturn = new ArrayList();
			for(int i = 0 ; i < jArray.length() ; i++) {
				toReturn.add(jArray.get(i));
			}
		}
		return toReturn;
	}

	
	public List<String> removeCIAttFromFieldsRequired(List<String> fields) {
		ArrayList<String> toReturn = new ArrayList<>();
		// A null or empty input gives an empty list.
		if (fields != null && fields.size()>0) {
			int len = fields.size();
			for (int i = 0; i < len; i++) {
				String field = fields.get(i);
				// Matching is by substring, so any field name containing one of these markers is
				// dropped, not just an exact match.
				if (field.contains("ci_user_fields") || field.contains("ci_default_fields") || field.contains("technician_fields") || field.startsWith("ci_citype_")) {
					// Ignore. No need to process them
				} else {
					toReturn.add(field);
				}
			}
		}
		return toReturn;
	}

	public Set<String> getDefaultAttributeList() throws Exception {
		// The list is fetched again when it is empty, or when a technician or org admin sees a
		// cached list without login_name. That covers a list first cached for a requester.
		if (defaultAPIKeylist.size() == 0 || (("Technician".equals(ServiceDeskUtil.getInstance().getUserType()) || MDHSettings.getInstance().isOrganizationAdmin()) && !defaultAPIKeylist.contains("login_name") ) ) {
			APIRequest apiRequest = SDPAPIUtil.invokeAPICall("orguser", null, EntityOperation.GET,
					null, null, "metainfo", Boolean.valueOf(true), null);
			JSONObject metainfo = apiRequest.result.er.getResultJSON(com.calvodex.sdpod.v3api.EntityOperation.GET)
					.getJSONObject("metainfo");
			if (metainfo.has("fields")) {
				JSONObject jObj = metainfo.getJSONObject("fields");
				// If the metainfo has no "fields" entry, the old set is kept and the fetch repeats
				// on the next call while it stays empty.
				defaultAPIKeylist = jObj.keySet();
			}
		}
		return defaultAPIKeylist;
	}

	public Set<String> getPersonalInfoAPIKeyList() {
		// Filled once per instance on first use.
		if (personalInfoAPIKeyList.size() == 0) {
			personalInfoAPIKeyList.add("first_name");
			personalInfoAPIKeyList.add("middle_name");
			personalInfoAPIKeyList.add("last_name");
			personalInfoAPIKeyList.add("name");
			personalInfoAPIKeyList.add("employee_id");
			personalInfoAPIKeyList.add("description");
			personalInfoAPIKeyList.add("secondary_emailids");
			personalInfoAPIKeyList.add("phone");
			personalInfoAPIKeyList.add("mobile");
			personalInfoAPIKeyList.add("jobtitle");
			personalInfoAPIKeyList.add("department");
			personalInfoAPIKeyList.add("reporting_to");
			personalInfoAPIKeyList.add("email_id");
			personalInfoAPIKeyList.add("profile_pic_url");
		}
		return personalInfoAPIKeyList;
	}

	public Set<String> getDefaultAttributeSkipList (){
		// Filled once per instance on first use.
		if (defaultAPIKeySkiplist.size() == 0) {
			defaultAPIKeySkiplist.add("user_udf_fields");
			defaultAPIKeySkiplist.add("id");
			defaultAPIKeySkiplist.add("status");
			defaultAPIKeySkiplist.add("org_user_status");
			defaultAPIKeySkiplist.add("created_time");
		}
		return defaultAPIKeySkiplist;
	}

	
	Set<String> aeAPIKeySkipList = new HashSet<>();

	public synchronized Set<String> getRestrickedKeysForAE() {
		// A new set is built on every call, so a change to AssetUtil.isRemote shows up in the next
		// result.
		aeAPIKeySkipList = new HashSet<>();
		if (aeAPIKeySkipList.size() == 0) {
			aeAPIKeySkipList.add("project_roles");
			aeAPIKeySkipList.add("queue");
			aeAPIKeySkipList.add("service_request_approver");
			aeAPIKeySkipList.add("requester_allowed_to_view");
			aeAPIKeySkipList.add("is_online");
			aeAPIKeySkipList.add("org_user_status");
			aeAPIKeySkipList.add("support_group");
			aeAPIKeySkipList.add("is_vipuser");
			aeAPIKeySkipList.add("cost_per_hour");
			if(AssetUtil.isRemote) {
				aeAPIKeySkipList.add("purchase_approver");
				aeAPIKeySkipList.add("purchase_approval_limit");
				aeAPIKeySkipList.add("ci_default_fields");
			}
		}
		return aeAPIKeySkipList;
	}

	
	Set<String> userEntiyAPISkipList = new HashSet<>();

	public Set<String> getUserEntiryRestrictedKeysForAE() {
		if (userEntiyAPISkipList.size() == 0) {
			userEntiyAPISkipList.add("associated_roles");
		}
		return userEntiyAPISkipList;
	}

	public Long getLoginIDForUserID (Long userID) throws Exception {
		Long toReturn = null;
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sql.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userID, QueryConstants.EQUAL));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		if (dObj != null && dObj.containsTable("AaaLogin")) {
			// Only the first AaaLogin row is used if the user has more than one.
			Row row = dObj.getFirstRow("AaaLogin");
			toReturn = (Long) row.get("LOGIN_ID");
		}
		return toReturn;
	}

	
	public void getTechnicianKeyInfo (Long userID, JSONObject entityJSON) throws Exception {
	Long loginID = getLoginIDForUserID(userID);
	// Nothing is added to entityJSON when the user has no login or no technician key.
	if (loginID != null) {
	DataObject techKeyDefDO = TechnicianKeyUtil.getInstance().getTechnicianKeyInfo(loginID);
	if (techKeyDefDO != null && !techKeyDefDO.isEmpty()) {
	entityJSON.put("api_key_generated", true);
	Long validity = (Long) techKeyDefDO.getFirstValue("TechnicianKeyDefinition", "VALIDITY");
	// VALIDITY is -1 for a key that never expires. Otherwise it holds epoch milliseconds.
	if (validity.longValue() == -1l) { // If the key is never expiring the VALIDITY column is set as -1
	entityJSON.put("api_key_expireson", "Never expires");
	} else {
	Date date = new Date(validity.longValue()); // In milliseconds
	// The date is formatted in the JVM default time zone; for example, 0 becomes 1970-01-01 under
	// UTC.
	SimpleDateFormat dataformat =  new SimpleDateFormat("yyyy-MM-dd");
	 entityJSON.put("api_key_expireson",dataformat.format(date)); // Setting it in the YYYY-MM-DD format and then return
	}
	}
	}
	}

	
	public JSONObject getBasicInfoForClientDev(Long userID) throws Exception{
		JSONObject toReturn = new JSONObject();
		if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && MDHSettings.getInstance().isITHelpdesk()) {
			RememberMeUtil rmUtil = new RememberMeUtil();
		    // The bridge is loaded by name, and only in a ServiceDesk build running as an IT
		    // helpdesk.
		    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		    JSONObject jObj = sdpBridge.getDCLoginDetails(rmUtil.getAccountID(userID));
		    toReturn.put("dc_login_details", jObj);
		    jObj =  sdpBridge.setMDMPIntegrationDetails(rmUtil.getAccountID(userID));
		    toReturn.put("mdmp_login_details", jObj);
		}
		
		toReturn.put("display_locked_user_details",GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS"));
		toReturn.put("enable_user_deletion_popup",GlobalConfigUtil.getInstance().getGlobalConfigValue("USER_DEFINED", "PII_GDPR_COMPLIANCE"));
		
		return toReturn;
	}

	
	public DataObject addOrUpdatePortalRequesterEntry (Long userID , Object accID, DataObject userDO,DataObject existUserDO) throws Exception {
		 ArrayList<Long> userIDs = new ArrayList<Long>();
		 userIDs.add(userID);
		 return addOrUpdatePortalRequesterEntry(userIDs, accID, userDO, existUserDO);
	}

	  
	/**
	 * Each user's DO and account are looked up inside the loop.
	 */
	public DataObject addOrUpdatePortalRequesterEntry (ArrayList<Long> userIDs) throws Exception {
		 return addOrUpdatePortalRequesterEntry(userIDs, null, null, null);
	}

    
	
	/**
	 * Throws when no helpdesk is set on the current thread.
	 */
	public DataObject addOrUpdatePortalRequesterEntry (ArrayList<Long> userIDs , Object accID, DataObject addDO, DataObject existUserDO) throws Exception {
		Long helpdeskId = MDHThreadLocal.getHelpdesk();
		DataObject dObject = null;
		if(helpdeskId!=null) {
		 dObject = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
		ArrayList<Long> accountIDs = new ArrayList<Long>();
		Boolean isRoleCheckDone = false;
		Long accountID = (Long)accID;
		Long userID = null;
		DataObject dObj = null, userDO = null;
		Long siteID = null;
		String ciName = null;
		String description = null;
		Row rowObj = null;
		Boolean isPortalUserImport = MDHThreadLocal.getAdditionalInfo("isNeedToUpdateSite") != null ;
		for(int i = 0; i < userIDs.size(); i++) {
			userID = userIDs.get(i);
			userDO = (existUserDO == null) ? getUserDO(userID) : existUserDO;
			// When the caller passes no addDO, the first user's DO is kept and used as addDO for
			// every later user in the list.
			addDO = (addDO == null) ? userDO : addDO;
		  Criteria cri  = new Criteria(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, QueryConstants.EQUAL);
		  Criteria cri1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE",QueryConstants.EQUAL);
		  Criteria cri2 = new Criteria(Column.getColumn("PortalUsers", "STATUS"),"RESIGNED",QueryConstants.EQUAL);
		  // Work is done only when the user has no PortalTechnicians rows or no ACTIVE PortalUsers
		  // row for this helpdesk; a user already active here is skipped, with no log entry and no
		  // save.
		  if (!userDO.containsTable("PortalTechnicians") || userDO.getRow("PortalUsers", cri.and(cri1)) == null) {
		if(accID==null && !userDO.isEmpty()) { 
			// The account is looked up per user when the caller gives none (a user the current
			// add writes is not stored yet: the account its rows hold is the one given).
			accID = new RememberMeUtil().getAccountID(userID);
		}
		logger.log(Level.INFO,"Adding users in portal. UserID :"+userID);
		//PortalUsers
		
		
		if (userDO.containsTable("PortalUsers") && userDO.getRow("PortalUsers",cri) != null) {
		if (userDO.containsTable("PortalUsers") && userDO.getRow("PortalUsers",cri.and(cri2)) != null) {
			Long ciid =  changePortalUserStatus(userID,addDO); // reactivates the portal user with a new CI
			if(isPortalUserImport && userDO != null){
			if(userDO.containsTable("UserDepartment")){
				DataObject relDObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
				relDObj = CMDBUtil.getInstance().addUserDeptRelationships(relDObj,(Long)userDO.getFirstValue("UserDepartment", "DEPTID"),ciid);
				dObject.merge(relDObj);
			}
			}	
			isRoleCheckDone = true;
			if(accID != null && !isSDAuthRoleAlreadyExist((Long)accID, helpdeskId)) {
			
				DataObject sdDObj = addSDAuthRoleForRequester((Long)accID, helpdeskId);
				dObject.merge(sdDObj);
			}
		}
		}
		else {
			logger.log(Level.INFO,"Going to populate entries for user in portal. UserID : "+userID);
		    ciName = addDO.getFirstValue("AaaUser","FIRST_NAME").toString();
		    if(isPortalUserImport){
		    	if(addDO.containsTable("DepartmentDefinition")){
		    		siteID = (Long) addDO.getFirstValue("DepartmentDefinition", "SITEID");
		    	}
		    	// A CI description is set only during an import; otherwise it is null.
		    	description = (String) addDO.getFirstValue("AaaUser", "DESCRIPTION");
		    }
		    Long ciTypeID = null;
		    // A citype_id on the thread overrides the edited "User" CI type.
		    if(MDHThreadLocal.getAdditionalInfo("citype_id") !=null){
				ciTypeID = Long.valueOf(MDHThreadLocal.getAdditionalInfo("citype_id").toString());
				}
			  else{
			     ciTypeID =  CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
			  }
		    dObj = CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
		    rowObj = dObj.getFirstRow("CI");
	        rowObj.set("DESCRIPTION", description);
	        dObj.updateRow(rowObj);
	        // Generated keys must be filled in now, because the PortalUsers row below needs the
	        // new CIID before anything is saved.
	        dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().fillGeneratedValues(dObj);
		    rowObj = new Row("PortalUsers");
		    rowObj.set("CIID", dObj.getFirstRow("CI").get("CIID"));
		    rowObj.set("USERID", userID);
		    rowObj.set("HELPDESKID", helpdeskId);
		    dObject.addRow(rowObj);
		    if(isPortalUserImport && addDO != null && addDO.containsTable("UserDepartment")){
		    	dObj = CMDBUtil.getInstance().addUserDeptRelationships(dObj,(Long)addDO.getFirstValue("UserDepartment","DEPTID"), null);
			} 
		    dObject.merge(dObj);
		    isRoleCheckDone = true;
		    if(accID != null && !isSDAuthRoleAlreadyExist((Long)accID, helpdeskId)) {
		    	DataObject sdDObj = addSDAuthRoleForRequester((Long)accID, helpdeskId);
		    	dObject.merge(sdDObj);
		    }
		}
		// The account is cleared so the next user in the list looks up their own. accountID still
		// holds the caller's value for the check after the loop.
		accID = null;
		siteID = null;
		description = null;
		// Rows are saved here only in an MDH setup; otherwise the caller receives dObject and must
		// persist it.
		if(MDHSettings.getInstance().isMDHSetup() && dObject != null && !dObject.isEmpty()) {
			ResourcesUtil.getInstance().add(dObject);
		  }
		logger.log(Level.INFO,"Entries populated SuccessFully. UserID : "+userID);
		  }
		}
		
		// Fallback for an SDOrgAdmin caller when no user in the loop reached a role check. This
		// row is written directly and is not part of the returned DataObject.
		if(MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin") && !isRoleCheckDone && accountID != null && !isSDAuthRoleAlreadyExist(accountID, helpdeskId)) {
			DataObject sdDObj = addSDAuthRoleForRequester(accountID, helpdeskId);
			com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().add(sdDObj);
		} 
		return dObject;
		} else {
			throw new Exception("No servicedesk instance information is found. ");
		}
	}

	  public Long getRoleId(String roleName) throws Exception {
		  Long toReturn = null;
		  DataObject roleDO = getRoleDOFromCache();
		  if (roleDO != null && roleDO.containsTable("AaaRole")) {
			  // Returns null when the role cache is missing or holds no role with this name.
			  Row row = roleDO.getRow("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), roleName,QueryConstants.EQUAL));
			  if (row != null) {
				  toReturn = (Long) row.get("ROLE_ID");
			  }
		  }
		  return toReturn;
	  }

	  
	  /** The user is synchronised to Desktop Central later (DCUserBacklog), when it could not be now. */
	  public void addUserToDCBacklog(Long userId) throws Exception {
		  Criteria cri = new Criteria(Column.getColumn("DCUserBacklog", "USERID"), userId, QueryConstants.EQUAL);
		  if (DBUtilities.getInstance().getResultObject("DCUserBacklog", cri, "USERID") == null) {
			  DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
			  Row row = new Row("DCUserBacklog");
			  row.set("USERID", userId);
			  row.set("ADDEDTIME", Long.valueOf(System.currentTimeMillis()));
			  dObj.addRow(row);
			  ResourcesUtil.getInstance().add(dObj);
		  }
	  }

	  /** As addUserToDCBacklog(Long), for the user of the DataObject (its AaaUser row). */
	  public void addUserToDCBacklog(DataObject userDO) throws Exception {
		  addUserToDCBacklog((Long) userDO.getFirstValue("AaaUser", "USER_ID"));
	  }

	  /** The TYPEID of the user type (SDUserType.TYPE), null when there is none. */
	  public Long getSDUserTypeID(String userType) throws Exception {
		  return (Long) DBUtilities.getInstance().getResultObject("SDUserType", new Criteria(Column.getColumn("SDUserType", "TYPE"), userType, QueryConstants.EQUAL), "TYPEID");
	  }

	  public DataObject getRoleDOFromCache() throws Exception {
		  List tableNames = new ArrayList();
          tableNames.add("SDRoles");
          tableNames.add("AaaRole");
          tableNames.add("AaaRoleToCategory");
          // The cached DataObject is stored under "ROLES_DO" against these three tables.
          DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache("ROLES_DO", tableNames, true);
	 	  if (dObj == null) {
			  // Left joins keep roles that have no SDRoles or category rows.
			  boolean[] isLeftJoins = new boolean[tableNames.size()];
              Arrays.fill(isLeftJoins, true);
              SelectQuery sql = QueryConstructor.get(tableNames, isLeftJoins, (Criteria)null);
              dObj =  com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
              CacheManager.getCacheRepository().addToCache("ROLES_DO", dObj, tableNames);
	 	  }
		  return dObj;
	  }

	  
		private DataObject getUserDO ( Long userID) throws Exception {
			// Left joins keep the user even when they have no department or portal rows. Rows come
			// from all helpdesks, so callers filter by HELPDESKID.
			List<String> tables = Arrays.asList("AaaUser", "SDUser", "UserDepartment", "DepartmentDefinition", "PortalUsers" ,"PortalTechnicians");
			Criteria condition = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, QueryConstants.EQUAL);
			boolean[] isLeftJoins = new boolean[tables.size()];
            Arrays.fill(isLeftJoins, true);
            SelectQuery sql = QueryConstructor.get(tables, isLeftJoins, condition);
			return  MDHSettings.getInstance().getAllHelpdeskData(sql);
		}

		
		private Long changePortalUserStatus(Long userID,DataObject addDO) throws Exception{
			String ciName = addDO.getFirstValue("AaaUser","FIRST_NAME").toString();
		    Long siteID = null,ciid = null;
		    if(addDO.containsTable("DepartmentDefinition")){
		    	siteID = (Long) addDO.getFirstValue("DepartmentDefinition", "SITEID");
		    }
			Long ciTypeID = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("User"));
			 DataObject dObj = CMDBUtil.getInstance().addCIDetails(ciName, ciTypeID, siteID);
			 Row rowObj = dObj.getFirstRow("CI");
		     rowObj.set("DESCRIPTION", (String) addDO.getFirstValue("AaaUser", "DESCRIPTION"));
		     dObj.updateRow(rowObj);
			 // The CI is saved right away and not merged into the caller's DataObject. Its
			 // generated CIID is then written to PortalUsers through a separate update.
			 dObj  = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().add(dObj);
			 ciid = (Long) dObj.getFirstValue("CI", "CIID");
			UpdateQuery updateQuery = new UpdateQueryImpl("PortalUsers");
			// Only USERID is matched here, not HELPDESKID.
			updateQuery.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), userID, QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("STATUS", "ACTIVE");
			updateQuery.setUpdateColumn("CIID", ciid);
			ResourcesUtil.getInstance().update(updateQuery);
			return ciid;
		}

		
		private DataObject addSDAuthRoleForRequester (Long accID, Long helpDeskID) throws Exception {
			 DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
			 Row row = new Row("SDAuthorizedRole");
			 row.set("ACCOUNT_ID", accID);
			 // ROLE_ID is null if SDGuest is not in the role cache. The row is only built here,
			 // not saved.
			 row.set("ROLE_ID", getRoleId("SDGuest"));
			 row.set("HELPDESKID", helpDeskID);
			 dObj.addRow(row);
			 return dObj;
		}

		
		  private boolean isSDAuthRoleAlreadyExist(Long accID, Long helpdeskId) throws Exception {
				Criteria cri = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), accID, QueryConstants.EQUAL);
				cri = cri.and(Column.getColumn("SDAuthorizedRole", "HELPDESKID"), helpdeskId, 0);
				 DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("SDAuthorizedRole", cri);
				 // The role counts as present when the result holds any SDAuthorizedRole row for
				 // this account and helpdesk.
				 return  dObject.containsTable("SDAuthorizedRole");
			  }

		  
		  private boolean isPortalRequesterAlreadyExist(Long userId, Long helpdeskId) throws Exception {
			    Criteria cri = new Criteria(Column.getColumn("PortalUsers", "USERID"), userId, QueryConstants.EQUAL);
			    cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"), helpdeskId, 0);
			    cri = cri.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE",QueryConstants.EQUAL));
			    DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData("PortalUsers", cri);
			    // Only an ACTIVE portal entry counts.
			    return dObject.containsTable("PortalUsers");
			  }

    /**
     * Builds one Criteria from the stored dynamic-user rules. Returns null when the DataObject is
     * null or holds no DynamicUserCriteria table.
     */
    public Criteria constructDynamicUserCriteria(DataObject criteriaDO,Long helpdeskID) throws Exception {
        Criteria returnCriteria = null;
        if (criteriaDO != null && criteriaDO.containsTable("DynamicUserCriteria")) {
            Criteria cri = null;
            Row rowObj = null;
            String tableName = null;
            String columnName = null;
            Long id = null;
            Long fieldID = null;
            String fieldName = null;
            Long criteriaID = null;
            String criteriaType = null;
            String operator = null;
            // Only criteria rows belonging to the given helpdesk are read from the DataObject.
            cri = new Criteria(Column.getColumn("DynamicUserCriteria", "HELPDESKID"),helpdeskID, QueryConstants.EQUAL);
            Iterator it = criteriaDO.getRows("DynamicUserCriteria",cri);
            while(it.hasNext()) {
                rowObj = (Row) it.next();
                id = (Long) rowObj.get("ID");
                fieldID = (Long) rowObj.get("FIELDID");
                fieldName = this.getFieldName(fieldID);
                criteriaID = (Long) rowObj.get("CRITERIAID");
                criteriaType = this.getCriteriaType(criteriaID);
                operator = (String) rowObj.get("OPERATOR");
                if (fieldName != null) {
                    ArrayList<Long> values = null;
                    Row row = null;
                    if ("Site".equals(fieldName)) {
                        values = new ArrayList<>();
                        // Site and Department values live in separate child tables keyed by this
                        // rule's ID, not by CRITERIAID of the parent row.
                        cri = new Criteria(Column.getColumn("UserCriteriaSiteValues", "CRITERIAID"),id, QueryConstants.EQUAL);
                        Iterator iter = criteriaDO.getRows("UserCriteriaSiteValues",cri);
                        while(iter.hasNext()) {
                            row = (Row) iter.next();
                            values.add((Long)row.get("VALUEID"));
                        }
                    } else if ("Department".equals(fieldName)) {
                        values = new ArrayList<>();
                        cri = new Criteria(Column.getColumn("UserCriteriaDepartmentValues", "CRITERIAID"),id, QueryConstants.EQUAL);
                        Iterator iter = criteriaDO.getRows("UserCriteriaDepartmentValues",cri);
                        while(iter.hasNext()) {
                            row = (Row) iter.next();
                            values.add((Long)row.get("VALUEID"));
                        }
                    }
                    tableName = this.getFieldTableName(fieldID);
                    columnName = this.getFieldColumnName(fieldID);
                    if (tableName != null && columnName != null && criteriaType != null && values.size() > 0) {
                        cri = constructUserCriteria(fieldName,tableName,columnName,criteriaType,values);
                    }
                }
                // Rows are folded in iteration order. "-" starts the expression, replacing
                // whatever came before. "or" and "and" (any case) join this row's criteria to the
                // running result, and any other operator leaves the result unchanged.
                if ("-".equals(operator)) {
                    returnCriteria = cri;
                } else if ("or".equalsIgnoreCase(operator)) {
                    returnCriteria = returnCriteria.or(cri);
                } else if ("and".equalsIgnoreCase(operator)) {
                    returnCriteria = returnCriteria.and(cri);
                }
            }
        }
        return returnCriteria;
    }

    private Criteria constructUserCriteria(String fieldName,String tableName,String columnName,String criteriaType,ArrayList<Long> values) throws Exception {
        Criteria cri = null;
        int comparator = -1;
        // One value gives EQUAL or NOT_EQUAL, several give IN or NOT_IN. Any other criteriaType
        // leaves the comparator at -1 and no value test is built.
        if (values.size() == 1) {
            if ("is".equals(criteriaType)) {
                comparator = QueryConstants.EQUAL;
            } else if ("is not".equals(criteriaType)) {
                comparator = QueryConstants.NOT_EQUAL;
            }
        } else {
            if ("is".equals(criteriaType)) {
                comparator = QueryConstants.IN;
            } else if ("is not".equals(criteriaType)) {
                comparator = QueryConstants.NOT_IN;
            }
        }
        if (comparator == QueryConstants.IN || comparator == QueryConstants.NOT_IN) {
            cri = new Criteria(Column.getColumn(tableName, columnName), values.toArray(), comparator);
        } else if (comparator == QueryConstants.EQUAL || comparator == QueryConstants.NOT_EQUAL) {
            cri = new Criteria(Column.getColumn(tableName, columnName), (Long) values.get(0), comparator);
        }
        // For "is not", users with no value in the column would otherwise drop out of a NOT_EQUAL
        // or NOT_IN test, so an IS NULL branch is OR-ed in. It is skipped when null is itself one
        // of the excluded values.
        if ("is not".equals(criteriaType) && !values.contains(null)) {
            if (cri == null) {
                cri = new Criteria(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
            } else {
                cri = cri.or(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
            }
        }
        // A null Site value in an "is" criteria also matches users whose Department column is
        // null. The Department table and column are read from the same criteria-fields settings.
        if ("Site".equals(fieldName) && values.contains(null)) {
            DataObject dObj = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
            Row rowObj = dObj.getRow("UserCriteriaFields", new Criteria(Column.getColumn("UserCriteriaFields", "NAME"),"Department", QueryConstants.EQUAL));
            if (rowObj != null) {
                tableName = (String) rowObj.get("TABLENAME");
                columnName = (String) rowObj.get("COLUMNNAME");
                if ("is".equals(criteriaType)) {
                    cri = cri.or(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
                }
            }
        }
        return cri;
    }

    private String getFieldName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("NAME");
        }
        return null;
    }

    private String getCriteriaType(Long criteriaID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaTypeDO();
        if (dObject != null && dObject.containsTable("UserCriteriaType")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaType", "ID"), criteriaID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaType", cri).get("NAME");
        }
        return null;
    }

    private String getFieldTableName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("TABLENAME");
        }
        return null;
    }

    private String getFieldColumnName(Long fieldID) throws Exception {
        DataObject dObject = MDHSettings.getInstance().getDynamicCriteriaFieldsDO();
        if (dObject != null && dObject.containsTable("UserCriteriaFields")) {
            Criteria cri = new Criteria(Column.getColumn("UserCriteriaFields", "ID"), fieldID, QueryConstants.EQUAL);
            return (String) dObject.getRow("UserCriteriaFields", cri).get("COLUMNNAME");
        }
        return null;
    }

    public void deleteUserHistory(Long[] userID) throws Exception {
        // Deletes the department history of all the given users with a single IN criteria.
        MDHSettings.getInstance().deleteAllHelpdeskData(new Criteria(Column.getColumn("UserDeptHistory", "USERID"), userID, QueryConstants.IN));
    }

    public void deleteDepartmentHistory(Long deptID) throws Exception {
        com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("UserDeptHistory", "DEPTID"), deptID, QueryConstants.EQUAL));
    }

    public Boolean compareStringList(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONArray newArray = !newUserBean.isNull(key) ? newUserBean.getJSONArray(key) : new JSONArray();
        JSONArray oldArray = !oldUserBean.isNull(key) ? oldUserBean.getJSONArray(key) : new JSONArray();
        int newLen = newArray.length();
        int oldLen = oldArray.length();
        if (newLen == oldLen) {
            ArrayList<String> newList = new ArrayList();
            ArrayList<String> oldList = new ArrayList();
            for(int index = 0; index < newLen; index++) {
                newList.add(newArray.getString(index));
                oldList.add(oldArray.getString(index));
            }
            // Order is ignored. With equal lengths, the lists count as unchanged when every old
            // entry is found in the new list, e.g. [a,b] vs [b,a] gives false.
            if (!newList.containsAll(oldList)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public Boolean compareLookUPFields(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONObject newVal = newUserBean.optJSONObject(key);
        JSONObject oldVal = oldUserBean.optJSONObject(key);
        // A missing or null lookup counts as id 0, so absent on both sides, or absent versus id 0,
        // reports no change.
        Long newId = 0L;
        Long oldId = 0L;
        if (newVal != null) {
            newId = newVal.getLong("id");
        }
        if (oldVal != null) {
            oldId = oldVal.getLong("id");
        }
        if (!newId.equals(oldId)) {
            return true;
        }
        return false;
    }

    public Boolean compareDateFields(JSONObject newUserBean, JSONObject oldUserBean, String key) {
        JSONObject newVal = newUserBean.optJSONObject(key);
        JSONObject oldVal = oldUserBean.optJSONObject(key);
        // A missing date object counts as "", so absent on both sides reports no change.
        String newDate = "";
        String oldDate = "";
        if (newVal != null) {
            newDate = newVal.getString("value");
        }
        if (oldVal != null) {
            oldDate = oldVal.getString("value");
        }
        if (!newDate.equals(oldDate)) {
            return true;
        }
        return false;
    }

    public JSONObject getTechnicianDetails(Long userID) throws Exception {
            EntityOrRelationshipResponse er = getTechnicianDetailsERResponse(userID);
            return er.getResultJSON(EntityOperation.GET);
    }

    public EntityOrRelationshipResponse getTechnicianDetailsERResponse(Long userID) throws Exception {
        APIRequest request = SDPAPIUtil.invokeAPICall("technician", userID, EntityOperation.GET, null, null, null, true, true, false, MDHThreadLocal.getUserId(), true, null);
        JSONObject jsonObject =  request.result.getResultJSON(EntityOperation.GET);
        JSONObject techJSON = jsonObject.getJSONObject("technician");
        // Adds the refer sites of every associated site as string ids. getJSONArray throws when
        // the technician JSON has no associated_sites.
        techJSON.put("associated_refer_sites", getReferSitesArray(techJSON.getJSONArray("associated_sites")));
        // The fetched data is wrapped in a new response, with messages keyed by userID.
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("technician",false);
        er.setData(techJSON);
        EntityMessages messages = new EntityMessages(userID);
        er.addMessages(messages);
        return er;
    }

    private JSONArray getReferSitesArray(JSONArray associated_sites) throws Exception {
        JSONArray toReturnArray = new JSONArray();
        for(int index=0; index < associated_sites.length(); index++) {
            JSONObject jObj = associated_sites.getJSONObject(index);
            ArrayList<Long> referList = SiteUtil.getInstance().getSitesForConfig(7, "refer",jObj.getLong("id"));
            for(Long id : referList){
                // Ids are added per associated site, so a site referred by two of them appears
                // twice.
                toReturnArray.put(id.toString());
            }
        }
        return toReturnArray;
    }

    public void setOperationMode(AddCIForm form, String editMode) throws Exception {
        // Exactly one flag is set. Any unrecognised mode, null included, is passed to
        // setFromModule.
        if("dynamicUser".equals(editMode)){
            form.setDataFromDynamicUserAdd(true);
        }
        else if("API".equals(editMode)){
            form.setIsDataFromApi(true);
        }
        else if("ADHandler".equals(editMode)){
            form.setDataFromADImport(true);
        }
        else if("MailAPI".equals(editMode)){
            form.setDataFromMailAPI(true);
        }
        else if("LDAP".equals(editMode)){
            form.setDataFromLDAPImport(true);
        }
        else if("csvImport".equals(editMode)){
            form.setDataFromCSVFile(true);
        }
        else {
            form.setFromModule(editMode);
        }
    }

    /**
     * Returns an unsaved DataObject holding the user history row and its "added" detail row. The
     * caller persists it.
     */
    public DataObject handleHistoryForAddOperation(AddCIForm form,Object userID,String userName) throws Exception {
        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().constructDataObject();
        Long operationTime = new Long(System.currentTimeMillis());
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // With no current user, the history records user id 1 as the updater.
        if(userId == null){
            userId = new Long(1);
        }
        Row userHistory = new Row("UserDeptHistory");
        userHistory.set("USERID",userID);
        userHistory.set("EDITMODE",CMDBUtil.getInstance().getI18nKeyForEditMode(form));
        userHistory.set("OPERATIONTIME",operationTime);
        userHistory.set("UPDATEDBY",userId);
        dObj.addRow(userHistory);
        // HISTORYID is read back from the UserDeptHistory row added just above, so that row must
        // be added before this one is built.
        Row row = CMDBUtil.getInstance().constructRowForCIHistory(dObj.getFirstValue("UserDeptHistory","HISTORYID"),"User","added","-","-","-","-",1,userName,"UserDeptHistoryDetails");
        dObj.addRow(row);
        return dObj;
    }

    public Long getUserID(String emailId,String first_name) throws Exception {
            Long toReturnId = null;
            List<String> tables = Arrays.asList("AaaUser","SDUser","AaaUserContactInfo","AaaContactInfo","RequesterEMailIDs");
            // Every table is left joined, so users lacking contact or requester-email rows can
            // still match on name.
            boolean[] isLeftJoins = new boolean[tables.size()];
            Arrays.fill(isLeftJoins, true);
            Criteria cri = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
            if(first_name != null){
                cri = cri.and(new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),first_name,QueryConstants.EQUAL,false));
            }
            // The email may match either the contact email or an additional requester email. A
            // null name or email drops that filter.
            if(emailId != null){
                Criteria emailCriteria = new Criteria(Column.getColumn("AaaContactInfo","EMAILID"),emailId,QueryConstants.EQUAL,false);
                emailCriteria = emailCriteria.or(new Criteria(Column.getColumn("RequesterEMailIDs","EMAILID"),emailId,QueryConstants.EQUAL,false));
                cri = cri.and(emailCriteria);
            }
            cri = cri.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
            SelectQuery sql = QueryConstructor.get(tables,isLeftJoins,cri);
            DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
            if(dObj != null && dObj.containsTable("AaaUser")){
                // Only the first matching AaaUser row is used. Returns null when nothing matches.
                Row row = dObj.getFirstRow("AaaUser");
                toReturnId = (Long)row.get("USER_ID");
            }
            return toReturnId;
    }

    public Boolean isCommonAttachment(String id) throws Exception {
        Boolean toReturnBoolean = false;
        Criteria cri = new Criteria(Column.getColumn("UserAttachments","ATTACHMENTID"),id,QueryConstants.EQUAL);
        Object helpdeskID = DBUtilities.getInstance().getResultObject("UserAttachments",cri,"HELPDESKID");
        // An attachment counts as common when no HELPDESKID is found for it, which includes an id
        // with no row.
        if(helpdeskID == null){
            toReturnBoolean = true;
        }
        return toReturnBoolean;
    }

    public String associateSiteToTech(String[] techIdArray,Long siteID) throws Exception {
        for(int i=0;i<techIdArray.length;i++) {
            Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(Long.valueOf(techIdArray[i]));
            // Technicians that already have the site are skipped and no update is sent for them.
            if(!siteIds.contains(siteID)) {
                JSONObject inputJSON = new JSONObject();
                JSONObject siteObj = new JSONObject();
                // A null entry in the cached site list is sent to the API as id "-1". It is taken
                // out of the list before conversion and appended as its own object.
                if (siteIds.contains(null)) {
                    siteIds.remove(null);
                    siteObj.put("id", "-1");
                }
                JSONArray jArray = UserAPIUtil.getInstance().getJSONArrayForAPI(new ArrayList<Long>(siteIds));
                // A null siteID is likewise sent as "-1".
                if (siteID == null) {
                    jArray.put(new JSONObject().put("id", "-1"));
                } else {
                    jArray.put(new JSONObject().put("id", siteID));
                }
                if (siteObj.has("id")) {
                    jArray.put(siteObj);
                }
                inputJSON.put("associated_sites", jArray);
                APIRequest apiRequest = SDPAPIUtil.invokeAPICall("technician", Long.valueOf(techIdArray[i]), EntityOperation.UPDATE, inputJSON, null, null, true, true, false, ServiceDeskUtil.getInstance().getUserId(), true, null);
                // Stops at the first failed update and returns its first message. Technicians
                // before it in the array stay updated. Returns null only when every update
                // succeeds or is skipped.
                if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED)) {
                    logger.log(Level.INFO, "Error while associating sites in SDTechnicianDefAction :" + apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
                    return apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages").getJSONObject(0).getString("message");
                }
            }
        }
        return null;
    }

    public String dissociateSiteToTech(String[] techIdArray,Long siteID) throws Exception {
        for(int i = 0;i<techIdArray.length;i++) {
            Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(Long.valueOf(techIdArray[i]));
            if (siteIds.contains(siteID)) {
                siteIds.remove(siteID);
                // In this build, removing a site also removes every site whose refer value equals
                // it. When siteID is null, sites with a null refer value are removed instead.
                if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                    Map referSites = ServiceDeskUtil.getInstance().getPureReferedSites(new Integer(7));
                    Set referSitesSet = referSites.keySet();
                    if (referSites.size() > 0) {
                        if (siteID == null) {
                            Long siteReferValue = null;
                            for (Object id : referSitesSet) {
                                siteReferValue = (Long) referSites.get(id);
                                if (siteReferValue == null) {
                                    siteIds.remove(id);
                                }
                            }
                        } else {
                            Long siteReferValue = null;
                            for (Object id : referSitesSet) {
                                siteReferValue = (Long) referSites.get(id);
                                if (siteID.equals(siteReferValue)) {
                                    siteIds.remove(id);
                                }
                            }
                        }
                    }
                }
                JSONObject siteObj = new JSONObject();
                // As in associateSiteToTech, a null site becomes an explicit "-1" entry.
                if (siteIds.contains(null)) {
                    siteIds.remove(null);
                    siteObj.put("id", "-1");
                }
                JSONArray jArray = UserAPIUtil.getInstance().getJSONArrayForAPI(new ArrayList<Long>(siteIds));
                if (siteObj.has("id")) {
                    jArray.put(siteObj);
                }
                APIRequest apiRequest = SDPAPIUtil.invokeAPICall("technician", Long.valueOf(techIdArray[i]), EntityOperation.UPDATE, new JSONObject().put("associated_sites", jArray), null, null, true, true, false, ServiceDeskUtil.getInstance().getUserId(), true, null);
                // Same early return as associateSiteToTech: the first failure's message is
                // returned and later technicians are not processed.
                if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED)) {
                    logger.log(Level.INFO, "Error while Dissociating sites in SDTechnicianDefAction :" + apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages"));
                    return apiRequest.er.getMessages().get(0).getMessagesJSON(null, false).optJSONArray("messages").getJSONObject(0).getString("message");
                }
            }
        }
        return null;
    }

    public Boolean isUserExistInDomain(Long domainId) throws Exception {
        Boolean toReturn = false;
        SelectQuery sql = new SelectQueryImpl(Table.getTable("SDUser"));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));
        Criteria cri = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
        sql.setCriteria(cri);
        // One row is enough to answer whether any active user is in the domain.
        Range range = new Range(0, 1);
        sql.setRange(range);
        DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        if(dObj != null && dObj.containsTable("SDUser")){
            toReturn = true;
        }
        return toReturn;
    }

    public Boolean isValidEmail(String email) throws Exception {
            Boolean toReturn = false;
            if(email != null && email.contains("@") && email.contains(".")) {
                    Long atTheRateCount = email.codePoints().filter(ch -> ch == '@').count();
                    if (atTheRateCount > 1) {
                            return toReturn;
                    }
                    String subString = email.substring(email.indexOf("@"), email.length());
                    if (subString.contains(".")) {
                            toReturn = true;
                    }
            }
            return toReturn;
    }

}
