package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility methods for organisation roles: role lookup, deletion, search and associated users.
 */
public class RoleUtils {
  private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
  private Long deptHeadRoleId = null;

  /**
   *
   * @return all role id vs name mapping, including Dept Head and Reporting To.
   */

  public Map<Long, String> getAllRoleIDVsNameMap() {
    // The cached map is shared by all callers.
    Map<Long, String> rolesMap = (HashMap) CacheUtil.getFromCache("ORG_ROLES_ID_NAME_MAP");
    // The map is stored in the cache only after it is fully built. If building throws, the partial
    // map is returned uncached and the next call builds it again.
    if (rolesMap == null) {
      rolesMap = new HashMap<>();
      DataObject dobj = this.getRoleDOFromCache();
      try {
        if (dobj.containsTable("OrgRoles")) {
          Iterator it = dobj.getRows("OrgRoles");
          while (it.hasNext()) {
            Row r = (Row) it.next();
            rolesMap.put((Long) r.get("ORGROLEID"), (String) r.get("ORGROLENAME"));
          }
        }
        // Ids 1 and 2 are pseudo-roles for Dept Head and Reporting To, the same ids getOrgRoleId
        // and getTrimmedOrgRoleForAPI use. They are put after the OrgRoles rows, so they replace
        // any loaded row with the same id.
        rolesMap.put(1L, "$DEPT_HEAD$");
        rolesMap.put(2L, "$REPORTING_TO$");
        ArrayList tableNames = new ArrayList();
        tableNames.add("OrgRoles");
        tableNames.add("RoleDefinition");
        // Registered against OrgRoles and RoleDefinition, the tables the map is built from.
        CacheUtil.addToCache("ORG_ROLES_ID_NAME_MAP", rolesMap, tableNames);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return rolesMap;
  }

  /**
   * Deleting entity roles
   *
   * @param eid
   * @param entity
   */
  public void deleteEntityRoles(Long eid, String entity) {
    List<Long> pks = new ArrayList<Long>();
    try {
      Join j1 = new Join("RoleToUserMapping", "OrgRoles", new String[] {"ROLEID"},
        new String[] {"ORGROLEID"}, 2);
      Criteria crit = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity,
        0);
      DataObject dataObject = getRoleDOFromCache();
      Iterator it = dataObject.getRows("RoleToUserMapping", crit, j1);
      while (it.hasNext()) {
        Row r = (Row) it.next();
        Long id = (Long) r.get("ENTITYVALUE");
        // ENTITYVALUE is compared in Java after the join. A null eid or ENTITYVALUE throws, is
        // caught below, and nothing is deleted.
        if (id.longValue() == eid.longValue()) {
          pks.add((Long) r.get("RUMID"));
        }
      }
      // The delete runs only when at least one mapping matched, and one call covers all collected
      // RUMIDs.
      if (pks.size() != 0) {
        crit = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"),
          pks.toArray(new Long[pks.size()]), 8);
        ResourcesUtil.getInstance().delete(crit);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delete role to user mapping on department basis.
   * @param deptId
   */
  public void deleteDeptRoles(Long deptId) {
    deleteEntityRoles(deptId, "DEPARTMENT");
  }

  /**
   * Delete role to user mapping on sites basis.
   * @param siteId
   */
  public void deleteSiteRoles(Long siteId) {
    deleteEntityRoles(siteId, "SITE");
  }

  /**
   * Delete role to user mapping on region basis.
   * @param regionId
   */
  public void deleteRegionRoles(Long regionId) {
    deleteEntityRoles(regionId, "REGION");
  }

  /**
   * Delete org roles of user, used in deleting a user.
   * @param userIds
   */
  public void deleteUserRoles(Long[] userIds) {
    try {
      Criteria crit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),
        userIds, 8);
      ResourcesUtil.getInstance().delete(crit);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Checks whether the given user is mapped to the given org role.
   * @param userId
   * @param roleId
   * @return
   */
  public boolean isUserInOrgRole(Long userId, Long roleId) {
    DataObject roleDO = this.getRoleDOFromCache();
    Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId,
      0);
    c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userId,
      0));
    try {
      Row r = roleDO.getRow("RoleToUserMapping", c);
      if (r == null) {
        return false;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * Search for orgroles with given search text.
   * @param sText
   * @param limit
   * @param includeDefaultRole
   * @return
   */
  public JSONObject searchOrgRoles(String sText, Long limit, Boolean includeDefaultRole) {
    JSONObject result = new JSONObject();
    // A null or negative limit becomes 100. A limit of 0 returns no RoleDefinition entries but can
    // still return Dept Head.
    if (limit == null || limit < 0) {
      limit = 100L;
    }
    try {
      Long counter = 0L;
      JSONArray innerArr = new JSONArray();
      // A null includeDefaultRole or sText throws here. The outer catch then returns an object
      // without "orgroles".
      if (includeDefaultRole) {
        // The search text is matched as a substring of the placeholder. An empty text or "dept"
        // both add the Dept Head entry, which is not counted against the limit.
        if ("$dept_head$".contains(sText.toLowerCase())) {
          try {
            // The id is cached on this instance. It comes from a real OrgRoles row named
            // $DEPT_HEAD$ and may differ from the pseudo id 1. A lookup that finds no row leaves
            // it null, so the query runs again on the next call.
            if (deptHeadRoleId == null) {
              SelectQuery sq = null;
              sq = new SelectQueryImpl(Table.getTable("OrgRoles"));
              sq.addSelectColumn(Column.getColumn("OrgRoles", "*"));
              Criteria cri = new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"),
                "$DEPT_HEAD$", 0, false);
              sq.setCriteria(cri);
              sq.addSortColumn(
                new SortColumn(Column.getColumn("OrgRoles", "ORGROLENAME"), Boolean.TRUE));
              DataObject orgRoleDObj =
                DataAccessUtil.getInstance().get(sq);
              Row roleRow = orgRoleDObj.getRow("OrgRoles");
              if (roleRow != null) {
                deptHeadRoleId = (Long) roleRow.get("ORGROLEID");
              }
            }
            if (deptHeadRoleId != null) {
              JSONObject innerJson = new JSONObject();
              innerJson.put("id", deptHeadRoleId);
              innerJson.put("name", "$DEPT_HEAD$");
              innerArr.put(innerJson);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      }
      DataObject roleDO = this.getRoleDOFromCache();
      Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"), sText, 12, false);
      Iterator it = roleDO.getRows("RoleDefinition", c);
      while (it.hasNext() && counter < limit) {
        Row r = (Row) it.next();
        JSONObject innerJson = new JSONObject();
        innerJson.put("id", r.get("ROLEID"));
        innerJson.put("name", r.get("ROLENAME"));
        innerArr.put(innerJson);
        counter++;
      }
      result.put("orgroles", innerArr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Utility to get all users mapped to given ServiceDesk Specific Role Name.
   * @param roleName
   * @param excludeUserID
   * @return
   * @throws Exception
   */
  public ArrayList<Long> getAllUserForRole(ArrayList<String> roleName,
    ArrayList<Long> excludeUserID) throws Exception {
    ArrayList<Long> userIDforRole = new ArrayList<Long>();
    SelectQuery sqlImpl = null;
    sqlImpl = new SelectQueryImpl(Table.getTable("AaaLogin"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaAccount", "LOGIN_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "ROLE_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "SDROLEID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));

    Criteria crit = new Criteria(Column.getColumn("AaaRole", "NAME"), roleName.toArray(),
      8);
    // The exclusion criterion is added only when the list is non-empty. A null list throws.
    if (excludeUserID.size() > 0) {
      crit = crit.and(new Criteria(Column.getColumn("AaaLogin", "USER_ID"),
        excludeUserID.toArray(), 9));
    }
    sqlImpl.setCriteria(crit);

    Join j = new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"},
      new String[] {"LOGIN_ID"}, 1);
    sqlImpl.addJoin(j);
    Join j1 = new Join("AaaAccount", "SDAuthorizedRole", new String[] {"ACCOUNT_ID"},
      new String[] {"ACCOUNT_ID"}, 1);
    sqlImpl.addJoin(j1);
    Join j2 = new Join("SDAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"},
      new String[] {"ROLE_ID"}, 1);
    sqlImpl.addJoin(j2);
    logger.log(Level.FINE,
      "select query is ++ debug servlet " + RelationalAPI.getInstance().getSelectSQL(sqlImpl));
    DataObject adminRoleUsersDO = DataAccessUtil.getInstance().get(sqlImpl);
    if (adminRoleUsersDO.containsTable("AaaLogin")) {
      Iterator it = adminRoleUsersDO.getRows("AaaLogin");
      while (it.hasNext()) {
        Row useridRow = (Row) it.next();
        userIDforRole.add((Long) useridRow.get("USER_ID"));
      }
    }
    return userIDforRole;
  }

  private SelectQuery getQueryForOrgroleUsers() {
    SelectQuery sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
    Join userJoin = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"},
      new String[] {"USER_ID"}, 1);
    Join userContactJoin = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"},
      new String[] {"USER_ID"}, 1);
    Join contactJoin = new Join("AaaUserContactInfo", "AaaContactInfo",
      new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 1);
    Join userDeptJoin = new Join("AaaUser", "UserDepartment", new String[] {"USER_ID"},
      new String[] {"USERID"}, 1);
    Join deptJoin = new Join("UserDepartment", "DepartmentDefinition", new String[] {"DEPTID"},
      new String[] {"DEPTID"}, 1);
    sql.addJoin(userJoin);
    sql.addJoin(userContactJoin);
    sql.addJoin(contactJoin);
    sql.addJoin(userDeptJoin);
    sql.addJoin(deptJoin);
    // getAssociatedUsersForOrgRoles reads ROLEID, ENTITYVALUE, USERID, FIRST_NAME, EMAILID and
    // DEPTNAME by column name, so these selects must keep providing them.
    sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
    sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
    sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
    sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
    sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
    sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
    sql.addSelectColumn(Column.getColumn("UserDepartment", "*"));
    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
    return sql;
  }

  /**
   * Retrieves all associated users of all org roles.
   * <br>Ex: orgroleid -> entityvalue(ID of department/site) -> users arr.
   * @return
   * @throws Exception
   */
  public Map<Long, Map<Long, List<Map<String, Object>>>> getAssociatedUsersForOrgRoles()
    throws Exception {
    List<String> cachedTables = new ArrayList<>(6);
    cachedTables.add("RoleToUserMapping");
    cachedTables.add("AaaUser");
    cachedTables.add("AaaUserContactInfo");
    cachedTables.add("AaaContactInfo");
    cachedTables.add("UserDepartment");
    cachedTables.add("DepartmentDefinition");

    Map<Long, Map<Long, List<Map<String, Object>>>> orgRoleUsers =
      (Map) CacheUtil.getFromCache("ORG_ROLES_ASSOCIATED_USERS", null, cachedTables, false);
    if (orgRoleUsers == null) {
      long start = System.currentTimeMillis();
      Connection conn = null;
      DataSet orgRoleUsersDS = null;
      try {
        Map<Long, Map<String, Object>> availableUsers = new HashMap<>();
        orgRoleUsers = new HashMap<>();
        conn = DBUtilities.getInstance()
          .getConnection("Build up associated users of org roles and their details cache");
        SelectQuery query = getQueryForOrgroleUsers();
        // Runs before execution so that the criteria it adds are part of the data that gets
        // cached.
        MDHSettings.getInstance().updateHelpdeskCriteria(query);
        orgRoleUsersDS = RelationalAPI.getInstance().executeQuery(query, conn);
        while (orgRoleUsersDS.next()) {
          Long roleId = orgRoleUsersDS.getAsLong("ROLEID");
          Long entityValue = orgRoleUsersDS.getAsLong("ENTITYVALUE");
          Long userId = orgRoleUsersDS.getAsLong("USERID");
          // User details are built once per user and the same map instance is shared across every
          // role and entity list. DEPTNAME therefore comes from the first row seen for that user.
          Map<String, Object> userDetails = availableUsers.get(userId);
          if (userDetails == null) {
            userDetails = new HashMap<>();
            Object userName = orgRoleUsersDS.getValue("FIRST_NAME");
            Object email = orgRoleUsersDS.getValue("EMAILID");
            Object deptName = orgRoleUsersDS.getValue("DEPTNAME");

            userDetails.put("USER_ID", userId);
            userDetails.put("FIRST_NAME", userName);
            userDetails.put("EMAILID", email);
            userDetails.put("DEPTNAME", deptName);
            availableUsers.put(userId, userDetails);
          }
          Map<Long, List<Map<String, Object>>> associatedEntityMap = orgRoleUsers.get(roleId);
          if (associatedEntityMap == null) {
            associatedEntityMap = new HashMap<>();
            orgRoleUsers.put(roleId, associatedEntityMap);
          }
          List<Map<String, Object>> usersArr = associatedEntityMap.get(entityValue);
          if (usersArr == null) {
            usersArr = new ArrayList<>();
            associatedEntityMap.put(entityValue, usersArr);
          }
          usersArr.add(userDetails);
        }
        // Only the outer map is read-only. The inner maps and user lists are the cached instances
        // themselves, so callers must not modify what they get back.
        orgRoleUsers = Collections.unmodifiableMap(orgRoleUsers);
        CacheUtil.addToCache("ORG_ROLES_ASSOCIATED_USERS", orgRoleUsers, cachedTables);
      } finally {
        DBUtilities.closeQuietly(orgRoleUsersDS);
        DBUtilities.closeQuietly(conn);
      }
      // Logged at WARNING so that every rebuild of this cache and its duration are visible.
      logger.log(Level.WARNING, "Time taken to build up ORG_ROLES_ASSOCIATED_USERS cache : "
        + (System.currentTimeMillis() - start) + " ms");
    }
    return orgRoleUsers;
  }

  /**
   * Gets list of users associated to given org role ID and associated entity. <br>
   * <br>
   * If <li><b>ORG</b> given, <br>
   * org-wide users would be returned (entity value -1).
   * </li> <br>
   * If <li><b>SITE</b> given, <br>
   * All users associated to the requester site would be returned. <br>
   * If requester site is null, users mapped to entity value -2 would be returned.</li>
   * <br>
   * If <li><b>DEPARTMENT</b> or <b>REGION</b> given, <br>
   * users associated to the requester's department or the region of the requester's site
   * would be returned.</li>
   * <br>
   * <br>
   * In case of Dept Head/Reporting to, the details of the requester's department head or
   * reporting-to user respectively would be returned
   *
   * @param orgRoleId ID of org role
   * @param orgRoleName name of org role(a key would be provided for Dept Head/Reporting to)
   * @param associatedEntity DEPARTMENT/SITE/REGION/ORG
   * @param requesterId requester id
   * @return array of user details
   * @throws Exception
   */
  public List<Map<String, Object>> getAssociatedUsers(Long orgRoleId, String orgRoleName,
    String associatedEntity, Long requesterId) throws Exception {
    UserAdminUtil userAdminUtil = UserAdminUtil.getInstance();
    List<Map<String, Object>> userDetailsArr = null;
    // Placeholder names are compared case-sensitively. Any other name is resolved through the
    // cached mapping.
    if (!"$DEPT_HEAD$".equals(orgRoleName) && !"$REPORTING_TO$".equals(orgRoleName)) {
      Map<Long, Map<Long, List<Map<String, Object>>>> orgRoleUsers = getAssociatedUsersForOrgRoles();
      if (orgRoleUsers.containsKey(orgRoleId)) {
        Long entityValue = null;
        if ("DEPARTMENT".equalsIgnoreCase(associatedEntity)) {
          entityValue = userAdminUtil.getUserDepartment(requesterId);
        } else if ("SITE".equalsIgnoreCase(associatedEntity)) {
          entityValue = userAdminUtil.getUserSite(requesterId);
          // A requester with no site is looked up under entity value -2, the key used for
          // site-less mappings.
          if (entityValue == null) {
            entityValue = -2L;
          }
        }
        else if ("REGION".equalsIgnoreCase(associatedEntity)) {
          Long userSiteId = userAdminUtil.getUserSite(requesterId);
          entityValue = getRegionIdFromSite(userSiteId);
        } else if ("ORG".equalsIgnoreCase(associatedEntity)) {
          // Org-wide mappings are stored under entity value -1.
          entityValue = -1L;
        }
        // Returns null when there are no users for the entity, or when associatedEntity matches
        // none of the branches above. A non-null result is the shared cached list.
        return orgRoleUsers.get(orgRoleId).get(entityValue);
      }
    } else { // in case of dept head/reporting to
      Long orgRoleUserId = null;
      if ("$DEPT_HEAD$".equals(orgRoleName)) {
        orgRoleUserId = userAdminUtil.getUserDepartmentHead(requesterId);
      } else {
        orgRoleUserId = userAdminUtil.getReportingTo(requesterId);
      }
      Map<String, Object> userDetails = userAdminUtil.getUserDetails(orgRoleUserId);
      // The result is a one-element list only when details exist; otherwise it stays null.
      if (userDetails != null) {
        userDetailsArr = new ArrayList<>();
        userDetailsArr.add(userDetails);
      }
    }
    return userDetailsArr;
  }

  /**
   * Return org role id if exist.
   *
   * @param orgRoleName
   * @return
   * @throws Exception
   */
  public Long getOrgRoleId(String orgRoleName) throws Exception {
    // Display names map to the pseudo ids case-insensitively before RoleDefinition is consulted. A
    // defined role with either name is therefore never returned by this method.
    if ("Dept Head".equalsIgnoreCase(orgRoleName))
      return 1L;
    if ("Reporting To".equalsIgnoreCase(orgRoleName))
      return 2L;
    final DataObject roleDO = this.getRoleDOFromCache();
    final Criteria roleCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"),
      orgRoleName, 0, false);
    final Row orgRoleRow = roleDO.getRow("RoleDefinition", roleCrit);
    if (orgRoleRow != null) {
      return (Long) orgRoleRow.get("ROLEID");
    }
    // Returned when no RoleDefinition row matches the name.
    return null;
  }

  /**
   * Returns the id and name of the given org role for API responses.
   *
   * @param orgRoleId
   * @param selectAll
   * @return
   * @throws Exception
   */
  public JSONObject getTrimmedOrgRoleForAPI(Long orgRoleId, Boolean selectAll) throws Exception {
    JSONObject orgRoleJSON = null;
    if (orgRoleId != null) {
      // The pseudo roles answer with API names, not the $DEPT_HEAD$ and $REPORTING_TO$ keys. The
      // id is always returned as a string.
      if (orgRoleId.longValue() == 1L) {
        orgRoleJSON = new JSONObject().put("id", "1").put("name",
            "depthead");
      } else if (orgRoleId.longValue() == 2L) {
        orgRoleJSON = new JSONObject().put("id", "2").put("name",
            "reportingto");
      } else {
        final DataObject roleDO = this.getRoleDOFromCache();
        final Criteria roleCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"),
          orgRoleId, 0, false);
        final Row orgRoleRow = roleDO.getRow("RoleDefinition", roleCrit);
        if (orgRoleRow != null) {
          orgRoleJSON = new JSONObject().put("id", orgRoleRow.get("ROLEID").toString()).put("name",
            orgRoleRow.get("ROLENAME".toString()));
        }
      }
    }
    return orgRoleJSON;
  }

  /**
   * Looks up the org role by 'id' or 'name' in the given org role JSON and returns its org role ID.
   *
   * @param orgJson the org JsonObject
   * @return orgRoleID
   */
  public Long validateAndGetOrgRoleId(JSONObject orgJson) throws Exception {
    if (orgJson.has("id")) {
      // optLong yields 0 for an id that is not numeric, and 0 is then looked up like any other id.
      // When "id" is present, "name" is never tried.
      JSONObject orgRoleJson = this.getTrimmedOrgRoleForAPI(orgJson.optLong("id"), Boolean.FALSE);
      if (orgRoleJson != null) {
        // Reading the id back from the looked-up role confirms that it exists. An unknown id gives
        // null.
        return Long.valueOf(orgRoleJson.getString("id"));
      }
    } else if (orgJson.has("name")) {
      return this.getOrgRoleId(orgJson.getString("name"));
    }
    return null;
  }
}
