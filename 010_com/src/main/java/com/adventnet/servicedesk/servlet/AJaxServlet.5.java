package com.adventnet.servicedesk.servlet;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;
import org.json.JSONObject;

public class AJaxServlet extends HttpServlet {

    private static Logger logger = Logger.getLogger(AJaxServlet.class.getName());

       /**
        * Builds the requester details for an AJAX reply in one of two formats. A non-blank
        * mappedId gives hidden HTML divs; otherwise it gives a brace-wrapped list of KEY: value
        * pairs whose keys are not quoted.
        */
       protected String getUserDetails(String user, String mappedId, String userID, boolean forOBOUser) throws Exception {
        StringBuffer userDetails = new StringBuffer();

        // This opening must match the closing written at the end, which tests mappedId the same
        // trimmed way.
        if (mappedId != null && !"".equals(mappedId.trim())) {
            userDetails.append("<div class='hide' id='userIdDiv'> -1 </div>");
        } else {
            userDetails.append("{");
        }

        //logic to fetch site info for logged-in agent
        Long requesterID = ServiceDeskUtil.getInstance().getUserID(user);
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        logger.log(Level.FINE, "in getUserDetails loggedUserID: {0}", loggedUserID);
        DataObject loggedUserDO = null;
        if (loggedUserID != null) {
            loggedUserDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(loggedUserID);
            logger.log(Level.FINE, "in getUserDetails logged-in loggedUserDO: {0}", loggedUserDO);
        }
        //passed userId - if send will be from on_behalf_drop_down
        if (userID != null && !"".equals(userID)) {
            DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userID);
            if (!userDO.isEmpty()) {
                String userName = (String) userDO.getFirstValue("AaaUser", "FIRST_NAME");
                // The drop-down userID replaces the ID looked up by name only when that user's
                // FIRST_NAME equals the typed name, so a mismatched ID is ignored.
                if (userName != null && userName.equals(user)) {
                    requesterID = new Long(userID);
                }
            }
        }
        java.util.Vector loggedUserSites = null;
        if (loggedUserID != null) {
            // Sites the logged-in user can see for SDP_REQUEST. These are compared later against
            // the requester's department site.
            loggedUserSites = ServiceDeskUtil.getInstance().getAllUserSites(loggedUserID, "SDP_REQUEST");
            logger.log(Level.FINE, "in getUserDetails logged-in userid:" + loggedUserID + " loggedUserSites: " + loggedUserSites);
        }
        //ends here check fetching logged-in agent's sites

        if (requesterID != null && (ServiceDeskUtil.getInstance().isTechnician() || (forOBOUser && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("RequesterFeatures", "ON_BEHALF_OF_USERFIELD"))) ) {
            boolean getUserDetails = true;//true by default, only false when tech invalidated by reason of no site check in site enabled build
            DataObject reqDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(requesterID);
            if (reqDO.containsTable("AaaUser")) {
                Row row = null;
                // With several AaaUser rows in the cached object, the row matching the passed
                // userID is used, or the first row when none is passed.
                if (reqDO.size("AaaUser") > 1) {
                    if (userID != null && !"".equals(userID)) {
                        row = reqDO.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(userID), 0));
                    } else {
                        row = reqDO.getFirstRow("AaaUser");
                    }
                } else {
                    row = reqDO.getRow("AaaUser");
                }
                if (row != null) {
                    String contactNo = "";
                    String dept = "";
                    Long site = Long.valueOf(0L);
                    String siteName = "";
                    String reportingToUser = "";
                    String reportingToEmail = "";
                    String deptHeadUser = "";
                    String deptHeadEmail = "";
                    String reportingToDept = "";
                    String deptHeadUserDept = "";
                    String email = "";
                    String jobTitle = "";
                    String userId = "" + row.get("USER_ID");
                    String usrName = (String) row.get("FIRST_NAME");

                    Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));

                    if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                        Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) r1.get("CONTACTINFO_ID"), 0));
                        if (r2 != null) {
                            contactNo = (String) r2.get("LANDLINE");
                            email = (String) r2.get("EMAILID");
                        }
                    }

                    Row r3 = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));

                    if (r3 != null && r3.get("DEPTID") != null) {
                        Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) r3.get("DEPTID"), 0));
                        if (r4 != null) {
                            logger.log(Level.FINE, "departmentdefinition  " + r4);
                            dept = (String) r4.get("DEPTNAME");
                            site = (Long) r4.get("SITEID");
                            Long deptHeadId = (Long) r4.get("DEPTHEADID");
                            deptHeadUser = ServiceDeskUtil.getInstance().getUserName(deptHeadId);
                            deptHeadEmail = ServiceDeskUtil.getInstance().getUserEMailID(deptHeadId);
                            deptHeadUserDept = ServiceDeskUtil.getInstance().getUserDeptName(deptHeadId);

                            // The site check runs only for requesters or when the logged-in user
                            // is a portal technician. Otherwise siteName stays empty, later
                            // becomes NOT_IN_SITE, and getUserDetails stays true.
                            if (UserAdminUtil.getInstance().isRequester(requesterID) || (loggedUserDO != null && loggedUserDO.containsTable("PortalTechnicians"))) {
                                // A null department site counts as site 0, and contains() compares
                                // it as a boxed Long against the logged-in user's site list.
                                if (UserAdminUtil.getInstance().isRequester(requesterID) || loggedUserSites.contains(site==null?0L:site.longValue())) {
                                    logger.log(Level.FINE, "(Typed)Requester's site is available in logged-in tech's site.");
                                    siteName = ServiceDeskUtil.getInstance().getSiteName(site);
                                } else {
                                    logger.log(Level.FINE, "(Typed)Requester's site is NOT available in logged-in tech's site.");
                                    getUserDetails = false;
                                }
                            }//else keep default as it is to fetch the dept. details
                        }
                    } else {
                        logger.log(Level.FINE, "dept is null for technician.");
                        // A user with no department is treated as being in site 0. Details are
                        // kept only if the logged-in user's sites include 0.
                        if (loggedUserSites != null && loggedUserSites.contains(new Long("0"))) {
                            logger.log(Level.FINE, "(Typed)Requester's not in any site is available in logged-in tech's site.");
                            siteName = ServiceDeskUtil.getInstance().getSiteName(site);
                        } else {
                            logger.log(Level.FINE, "(Typed)Requester's not in any site is NOT available in logged-in tech's site.");
                            getUserDetails = false;
                        }
                    }

                    Row r5 = reqDO.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), (Long) row.get("USER_ID"), 0));
                    if (r5 != null) {
                        logger.log(Level.FINE, "JobTitle " + r5);
                        jobTitle = (String) r5.get("JOBTITLE");
                        Long reportingToUserid = (Long) r5.get("REPORTINGTO");
                        reportingToUser = ServiceDeskUtil.getInstance().getUserName(reportingToUserid);
                        reportingToEmail=ServiceDeskUtil.getInstance().getUserEMailID(reportingToUserid);
                        reportingToDept=ServiceDeskUtil.getInstance().getUserDeptName(reportingToUserid);
                    }
                    
                    /* fetching assets associated to the user */
                              JSONObject userAssets = CMDBUtil.getInstance().getAssetCIsByUserAsJSON(new Long(userId));
                    // Null fields become empty strings so "null" never appears in the output. The
                    // site falls back to 0 in the same way.
                    if (contactNo == null) {
                        contactNo = "";
                    }
                    if (email == null) {
                        email = "";
                    }
                    if (dept == null) {
                        dept = "";
                    }
                    if (site == null) {
                        site = 0L;
                    }
                    // An empty site name, whether from a failed lookup or a skipped check, is
                    // reported as NOT_IN_SITE.
                    if (siteName==null || "".equals(siteName)) {
                        siteName = "NOT_IN_SITE";
                    }
                    if (jobTitle == null) {
                        jobTitle = "";
                    }

                    if (reportingToUser == null) {
                        reportingToUser = "";
                    }
                    if (reportingToEmail == null) {
                        reportingToEmail = "";
                    }
                    if (reportingToDept == null) {
                        reportingToDept = "";
                    }
                    if (deptHeadUser == null) {
                        deptHeadUser = "";
                    }
                    if (deptHeadEmail == null) {
                        deptHeadEmail = "";
                    }
                    if (deptHeadUserDept == null) {
                        deptHeadUserDept = "";
                    }
                    // HTML mode sends only the ID, contact, department and site. The two text
                    // fields are HTML-encoded; the ID and site are numeric.
                    if (mappedId != null && !"".equals(mappedId.trim())) {
                        userDetails.append("<div class='hide' id='userId'>" + userId + "</div>");
                        userDetails.append("<div class='hide' id='contactDiv'>" + XSSEncoder.getInstance().encodeHTML(contactNo) + "</div>");
                        userDetails.append("<div class='hide' id='deptDiv'>" + XSSEncoder.getInstance().encodeHTML(dept) + "</div>");
                        userDetails.append("<div class='hide' id='siteDiv'>" + site + "</div>");
                    } else if(getUserDetails) {
                        userDetails.append("USER_CONTACT: " + (JSONObject.quote(contactNo)));
                        userDetails.append(", USER_USERID: \"" + userId + "\"");
                        userDetails.append(", USER_EMAIL: " + (JSONObject.quote(email)));
                        userDetails.append(", USER_ASSET: " + userAssets.toString());
                        userDetails.append(", USER_DEPT: " + (JSONObject.quote(dept)));
                        userDetails.append(", USER_SITEID: \"" + site + "\"");
                        userDetails.append(", USER_SITENAME: " + (JSONObject.quote(siteName)));
                        userDetails.append(", USER_JOBTITLE: " + (JSONObject.quote(jobTitle)));
                        userDetails.append(", USER_REPORTUSER: " + (JSONObject.quote(reportingToUser)));
                        userDetails.append(", USER_REPORTUSEREMAIL: " + (JSONObject.quote(reportingToEmail)));
                        userDetails.append(", USER_REPORTUSERDEPT: " + (JSONObject.quote(reportingToDept)));
                        userDetails.append(", USER_DEPTHEADUSER : " + (JSONObject.quote(deptHeadUser)));
                        userDetails.append(", USER_DEPTHEADEMAIL: " + (JSONObject.quote(deptHeadEmail)));
                        userDetails.append(", USER_DEPTHEADUSERDEPT: " + (JSONObject.quote(deptHeadUserDept)));
                    }else{
                        userDetails.append("USER_CONTACT: " + (JSONObject.quote(contactNo)));
                        userDetails.append(", USER_USERID: \"" + userId + "\"");
                        userDetails.append(", USER_EMAIL: " + (JSONObject.quote(email)));
                        userDetails.append(", USER_ASSET: " + userAssets.toString());
                        userDetails.append(", USER_DEPT: " + (JSONObject.quote(dept)));
                        userDetails.append(", USER_SITEID: \"NOT_IN_SITE\"" );
                        userDetails.append(", USER_JOBTITLE: " + (JSONObject.quote(jobTitle)));
                        userDetails.append(", USER_REPORTUSER: " + (JSONObject.quote(reportingToUser)));
                        userDetails.append(", USER_REPORTUSEREMAIL:  " + (JSONObject.quote(reportingToEmail)));
                        userDetails.append(", USER_REPORTUSERDEPT: " + (JSONObject.quote(reportingToDept)));
                        userDetails.append(", USER_DEPTHEADUSER : " + (JSONObject.quote(deptHeadUser)));
                        userDetails.append(", USER_DEPTHEADEMAIL: " + (JSONObject.quote(deptHeadEmail)));
                        userDetails.append(", USER_DEPTHEADUSERDEPT: " + (JSONObject.quote(deptHeadUserDept)));
                    }
                    // Org roles are resolved only when a userID was passed. Otherwise the map
                    // stays empty and the output gets "{}".
                    HashMap<Long, Long> roleMap = new HashMap();
                    if (userID != null && !"".equals(userID)) {
                        roleMap = getUserIdForOrgRole(Long.parseLong(userID));
                    }
                    Long roleUserIDLong;
                    String roleUserdetailName, roleUserDetailEmail, roleUserDetailDept;
                    HashMap roleDefnMap = new HashMap();

                    // Null role users are skipped. Each value reads "[name] [email] [dept]", and
                    // the email or dept part is dropped when empty. For example, name X with no
                    // email and dept D gives "[X] [D]".
                    for (Long key : roleMap.keySet()) {
                        if (roleMap.get(key) != null) {
                            roleUserIDLong = roleMap.get(key);
                            roleUserdetailName = "[" + ServiceDeskUtil.getInstance().getUserName(roleUserIDLong) + "]";
                            roleUserDetailEmail = ServiceDeskUtil.getInstance().getUserEMailID(roleUserIDLong);
                            if (roleUserDetailEmail != null && !"".equals(roleUserDetailEmail)) {
                                roleUserDetailEmail = " [" + roleUserDetailEmail + "]";
                            } else {
                                roleUserDetailEmail = "";
                            }
                            roleUserDetailDept = ServiceDeskUtil.getInstance().getUserDeptName(roleUserIDLong);
                            if (roleUserDetailDept != null && !"".equals(roleUserDetailDept)) {
                                roleUserDetailDept = " [" + roleUserDetailDept + "]";
                            } else {
                                roleUserDetailDept = "";
                            }

                            roleDefnMap.put(key, roleUserdetailName + roleUserDetailEmail + roleUserDetailDept);
                        }
                    }
                    org.json.JSONObject orgRoleJson = new org.json.JSONObject(roleDefnMap);
                    if (mappedId != null && !"".equals(mappedId)) {
                        userDetails.append("<div class='hide' id='user_orgRoles'>" + XSSEncoder.getInstance().encodeHTML(orgRoleJson.toString()) + "</div>");


                    } else {
                        // Appended with a leading comma because it always follows the field list
                        // written above.
                        userDetails.append(", USER_ORGROLES: " + orgRoleJson.toString());
                    }
                }
            }

        } else {
            // This branch covers a missing requester ID or a caller without view rights. In a
            // non-asset build, a technician in brace mode still gets USER_SITEID NOT_IN_SITE.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                if (mappedId == null || mappedId.equals("")) {
                    if (ServiceDeskUtil.getInstance().isTechnician()) {
                        userDetails.append("USER_SITEID: \"NOT_IN_SITE\"");
                    }
                }
            }
            // Non-technicians get plain text placed between the braces rather than key/value
            // pairs.
            if (!ServiceDeskUtil.getInstance().isTechnician()) {
                userDetails.append("User does not have permissions to view.");
            }
        }

        // HTML mode ends with the encoded mappedId; brace mode closes the object.
        if (mappedId != null && !"".equals(mappedId.trim())) {
            userDetails.append("<div class='hide' id='mappedIdDiv'>" + XSSEncoder.getInstance().encodeHTML(mappedId) + "</div>");
        } else {
            userDetails.append("}");
        }
        logger.log(Level.FINE, "returning from getUserDetails with :" + userDetails.toString());
        return userDetails.toString();
    }
    /**
     * Maps each org role ID above 2 to the first user RoleUtils returns for the given user. Roles
     * with no user are left out, and IDs up to 2 are never included. The rows are read sorted by
     * ORGROLENAME, but the HashMap does not keep that order.
     */
    private HashMap getUserIdForOrgRole(long userid) throws Exception {
        java.util.HashMap roleUserMp = new java.util.HashMap();
        Long roleUserID = null;
        SelectQuery sq = new SelectQueryImpl(Table.getTable("OrgRoles"));
        sq.addSelectColumn(Column.getColumn("OrgRoles", "*"));
        sq.addSortColumn(new SortColumn(Column.getColumn("OrgRoles", "ORGROLENAME"), true));
        DataObject desigListDO = DataAccessUtil.getInstance().get(sq);
        Iterator itr = desigListDO.getRows("OrgRoles");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Long orgRoleID = (Long) row.get("ORGROLEID");
            if (orgRoleID > 2) {
                ArrayList<Long> roleUserIds = RoleUtils.getInstance().getOrgRoleUserFor(userid, orgRoleID);
                if (roleUserIds.size() > 0) {
                    roleUserMp.put(orgRoleID, roleUserIds.get(0));
                    logger.log(Level.INFO, "sssssssorgrolesssss--2::{0}", roleUserMp);
                } else {
                    logger.log(Level.WARNING, "Reportingto : No orgRole user found for the user's Role ");
                }
            }

        }
        return roleUserMp;
    }
        /**
         * Returns active users as USER_ID to FIRST_NAME, ordered by the AlphabeticSortImpl
         * comparator applied to the Long keys. A repeated USER_ID keeps the last name read.
         */
        public TreeMap getUserNames(String searchName) throws Exception {
        TreeMap allUserName = new TreeMap(new AlphabeticSortImpl());
        Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
        criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterSearch", 0));
        String userSearchFltr = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");

        Criteria c1 = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0);
        // A null or empty searchName adds no name filter, so every user passing the other criteria
        // is returned.
        if (searchName != null && !searchName.equals("")) {
            searchName = searchName + "*";
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchName, 2, false); // NO I18N
            c1 = c1.and(c);
        }
        String joinCol1[] = {"USER_ID"};
        String joinCol2[] = {"USERID"};

        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser")); //NO i18N    
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(j);

        // The RequesterOnly setting adds the PortalUsers and PortalTechnicians joins. Any other
        // value, or no value, adds the MDHSettings user criteria instead.
        if (userSearchFltr != null && userSearchFltr.equals("RequesterOnly")) {
            sq.addJoin(new Join("SDUser", "PortalUsers", joinCol2, joinCol2, 1));
            sq.addJoin(new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, 1));
        } else {
            c1 = c1.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
        }

        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME")); //No I18n
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID")); //No I18n
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true)); //No i18n
        DataObject reqDO = DataAccessUtil.getInstance().get(sq);
        Iterator it = reqDO.getRows("AaaUser"); // No IN18

        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                allUserName.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME")); // No I18n
            }
        }
        return allUserName;
    }
}
