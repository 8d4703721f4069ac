package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;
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
	        sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), APIContext.getLoggedInUserId(), 0));
	        sq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
	        MDHSettings.getInstance().updateHelpdeskCriteria(sq);
	        DerivedColumn column = new DerivedColumn("SITEID",sq);
	        restrictionCriteria = new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), column, 8);
	        // With this role, departments without a site also match. null is added to the site
	        // list so technicians without a site are included too.
	        if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
	        	restrictionCriteria=restrictionCriteria.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), null, 0));
	            siteIds.add(null);
	        }
	        Criteria delCri = new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), Boolean.FALSE, 0);
	        delCri = delCri.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), null, 0));
	        restrictionCriteria = restrictionCriteria.and(delCri);
	  }
	  // Technicians of the visible sites are ORed in, so they match even when the department test
	  // fails. For the technician entity, only this list applies.
	  Map techs = getTechniciansForSites(siteIds);
      ArrayList list = ServiceDeskUtil.getInstance().getMapKeysAsList(techs);
      if(restrictionCriteria == null) {
    	  restrictionCriteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), 8);
      }else {
          restrictionCriteria = restrictionCriteria.or(new Criteria(Column.getColumn("PortalUsers", "USERID"), list.toArray(), 8));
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

}
