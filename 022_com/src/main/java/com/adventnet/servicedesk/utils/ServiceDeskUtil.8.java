package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lookups for users, contacts and work-order followers. dbUtils and persistenceRemote start null
 * and must be set before getUserID or the getUserEMailID, getUserContactNumber and getUserMobileNo
 * methods are called; the other methods use the shared singletons.
 */
public class ServiceDeskUtil {
    public DBUtilities dbUtils = null;
    public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    public void assignGlobalAdmin(Long departmentID) throws Exception {
        logger.log(Level.INFO, " Entering assignGlobalAdmin");
        Vector supportrepIDs = new Vector();
        supportrepIDs = getGlobalAdminCache();
        // Every global admin gets the DepartmentAdmin role in the new department.
        Criteria roleCrit1 = new Criteria(Column.getColumn("AaaRole", "NAME"), "DepartmentAdmin", 0);
        Long deptAdminroleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
        if (supportrepIDs.size() > 0) {
            DataObject userDeptRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (int i = 0; i < supportrepIDs.size(); i++) {
                Long supportrepID = (Long) supportrepIDs.get(i);
                logger.log(Level.INFO, "supportrepID" + supportrepID);
                Row r_user_dept = new Row("DepartmentUser");
                r_user_dept.set("DEPARTMENTID", departmentID);
                r_user_dept.set("USERTYPE", "SupportRep");
                r_user_dept.set("USERID", supportrepID);
                userDeptRole.addRow(r_user_dept);
                Row user_deptroles = new Row("User_DepartmentRoles");
                // The role row copies DEPARTMENTUSERID from the DepartmentUser row after that row
                // is placed in the data object, linking each admin's role to its own
                // department-user row.
                user_deptroles.set("DEPARTMENTUSERID", r_user_dept.get("DEPARTMENTUSERID"));
                user_deptroles.set("ROLEID", deptAdminroleID);
                userDeptRole.addRow(user_deptroles);
            }
            // All department-user and role rows for every cached global admin go in one add call.
            // An empty cache writes nothing.
            ResourcesUtil.getInstance().getPersistenceRemote().add(userDeptRole);
        }
        logger.log(Level.INFO, " Exiting assignGlobalAdmin");
    }

    public void deleteDefaultRole(String deptID) throws Exception {
        // Every default role and its role category are named by a fixed prefix plus the department
        // ID, for example "ViewRequests_" with department 5 gives "ViewRequests_5".
        String[] roleCategoryName = {"CommonRole_" + deptID, "CreateAccounts_" + deptID, "CreateReports_" + deptID, "CreateRequests_" + deptID, "CreateServiceContract_" + deptID, "CreateSolutions_" + deptID, "DeleteAccounts_" + deptID, "DeleteReports_" + deptID, "DeleteRequests_" + deptID, "DeleteServiceContract_" + deptID, "DeleteSolutions_" + deptID, "DeleteWorkOrder_Product_" + deptID, "ModifyAccounts_" + deptID, "ModifyReports_" + deptID, "ModifyRequests_" + deptID, "ModifyServiceContract_" + deptID, "ModifySolutions_" + deptID, "ModifyWorkOrder_Product_" + deptID, "ReadWorkOrder_Product_" + deptID, "ReportsRole_" + deptID, "ViewAccounts_" + deptID, "ViewQueueReq_" + deptID, "ViewReports_" + deptID, "ViewRequests_" + deptID, "ViewScopedReq_" + deptID, "ViewServiceContract_" + deptID, "ViewSolutions_" + deptID, "ViewUnscopedReq_" + deptID, "WriteWorkOrder_Product_" + deptID};
        Criteria roleCrit = null;
        Criteria roleCategoryCrit = null;
        // The bound 28 is the last index of the 29 names above, so adding or removing a name means
        // changing this bound too. Each name is removed from both AaaRole and AaaRoleCategory, the
        // role first and then its category.
        for (int i = 0; i <= 28; i++) {
            roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), roleCategoryName[i], 0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(roleCrit);
            roleCategoryCrit = new Criteria(Column.getColumn("AaaRoleCategory", "NAME"), roleCategoryName[i], 0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(roleCategoryCrit);
        }
    }

    public Long getLoggedInUserID(HttpServletRequest request) {
        // getSession() creates a session when none exists, so a new session returns null here
        // rather than failing.
        HttpSession session = request.getSession();
        Long userID = (Long) session.getAttribute("userID");
        return userID;
    }

    public String getLoggedInUserName(HttpServletRequest request) throws Exception {
        Long userID = getLoggedInUserID(request);
        String userName = getUserName(userID);
        return userName;
    }

    public Long getUserID(String firstName) throws Exception {
        Long userID = null;
        Criteria c11 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria c12 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        Criteria c1 = c11.or(c12);
        // A null or empty name returns null without querying. Only users whose status is ACTIVE or
        // UNAPPROVE are matched.
        if (firstName != null && !firstName.equals("")) {
            Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), firstName, 0, false);
            c1 = c1.and(criteria);
            userID = (Long) dbUtils.getResultObject("AaaUser", c1, "USER_ID");
        }
        return userID;
    }

    public SelectQuery getContactSelectQuery() throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Results are capped at rows 1 to 200, and callers replace the criteria on the returned
        // query with their own.
        com.adventnet.ds.query.Range range = new Range(1, 200);
        sqImpl.setRange(range);
        String[] baseColumns1 = {"USER_ID"};
        String[] referencedColumns1 = {"USERID"};
        Join join1 = new Join("AaaUser", "SDUser", baseColumns1, referencedColumns1, 2);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        return sqImpl;
    }

    public Long getContactIDFromEmail(String email) throws Exception {
        Long userID = null;
        Table tb = new Table("AaaUserContactInfo");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        com.adventnet.ds.query.Range range = new Range(1, 200);
        sqImpl.setRange(range);
        String[] baseColumns1 = {"USER_ID"};
        String[] referencedColumns1 = {"USERID"};
        Join join1 = new Join("AaaUserContactInfo", "SDUser", baseColumns1, referencedColumns1, 1);
        sqImpl.addJoin(join1);
        String[] baseColumns2 = {"CONTACTINFO_ID"};
        String[] referencedColumns2 = {"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseColumns2, referencedColumns2, 1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        Criteria crit3 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, 0);
        Criteria crit4 = new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), email, 0);
        Criteria crit5 = crit1.or(crit2);
        Criteria crit6 = crit3.or(crit4);
        // The match is (ACTIVE or UNAPPROVE) and (primary or secondary address equals email). The
        // first USER_ID found is returned, or null when nothing matches.
        Criteria criteria = crit5.and(crit6);
        sqImpl.setCriteria(criteria);
        DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (userIDDO.containsTable("AaaUserContactInfo")) {
            userID = (Long) userIDDO.getFirstValue("AaaUserContactInfo", "USER_ID");
        }
        return userID;
    }

    public DataObject checkUserEmail(String primaryEmail, String secondaryEmail) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Criteria crit = null;
        Join j = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 2);
        sq.addJoin(j);
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        sq.addJoin(j2);
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 2);
        sq.addJoin(j3);
        // Each given address is matched against both the primary EMAILID and SDUser.SECONDEMAILID,
        // so a user is found whichever column holds it.
        if (primaryEmail != null && !primaryEmail.equals("")) {
            crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), primaryEmail, 0, false);
            crit = crit.or(new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), primaryEmail, 0, false));
        }
        if (secondaryEmail != null && !secondaryEmail.equals("")) {
            if (crit == null) {
                crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), secondaryEmail, 0, false);
            } else {
                crit = crit.or(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), secondaryEmail, 0, false));
            }
            crit = crit.or(new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), secondaryEmail, 0, false));
        }
        Vector globalAdmin = getGlobalAdminCache();
        Long[] globalAdminids = new Long[globalAdmin.size()];
        globalAdmin.toArray(globalAdminids);
        // At least one non-empty address must be given, because crit is built only from the
        // addresses and this line appends the global-admin filter to it. Operator 9 compares
        // SDUser.USERID with the cached global admin IDs.
        crit = crit.and(new Criteria(Column.getColumn("SDUser", "USERID"), globalAdminids, 9));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sq.addSelectColumn(Column.getColumn("SDUser", "STATUS"));
        sq.addSelectColumn(Column.getColumn("SDUser", "SECONDEMAILID"));
        DataObject dobject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        return dobject;
    }

    public Long getContactID(String firstName) throws Exception {
        Long userID = null;
        SelectQuery sqImpl = getContactSelectQuery();
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        // Unlike getUserID, this match has no case flag and is not skipped for an empty name.
        Criteria crit3 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), firstName, 0);
        Criteria crit4 = crit1.or(crit2);
        Criteria criteria = crit4.and(crit3);
        sqImpl.setCriteria(criteria);
        DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (userIDDO.containsTable("AaaUser")) {
            userID = (Long) userIDDO.getFirstValue("AaaUser", "USER_ID");
        }
        return userID;
    }

    public String getContactName(Long userID) throws Exception {
        String userName = null;
        SelectQuery sqImpl = getContactSelectQuery();
        Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
        sqImpl.setCriteria(criteria);
        DataObject contactNameDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (contactNameDO.containsTable("AaaUser")) {
            userName = (String) contactNameDO.getFirstValue("AaaUser", "FIRST_NAME");
        }
        return userName;
    }

    public String getUserEMailID(Long userID) throws Exception {
        String eMailID = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        // The user is loaded through the SDUser personality, and its contact row is then fetched
        // by CONTACTINFO_ID. Null is returned when there is no contact info.
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                eMailID = (String) row.get("EMAILID");
            }
        }
        logger.log(Level.FINE, " eMailID " + eMailID);
        return eMailID;
    }

    public String getUserContactNumber(Long userID) throws Exception {
        String contactNumber = "";
        String phone = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                phone = (String) row.get("LANDLINE");
            }
        }
        // A missing or empty landline gives "" rather than null, so callers can concatenate the
        // result directly.
        if ((phone != null) && (!phone.equals(""))) {
            contactNumber = phone;
        }
        return contactNumber;
    }

    public String getUserMobileNo(Long userID) throws Exception {
        String contactNumber = "";
        String mobilePhone = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                mobilePhone = (String) row.get("MOBILE");
            }
        }
        // A missing or empty mobile number gives "", the same as getUserContactNumber.
        if ((mobilePhone != null) && (!mobilePhone.equals(""))) {
            contactNumber = mobilePhone;
        }
        return contactNumber;
    }

    public String getUserScreenName(Long userID) throws Exception {
        String screenName = null;
        Criteria criteria = new Criteria(Column.getColumn("TwitterUser", "USERID"), userID, 0);
        screenName = (String) DBUtilities.getInstance().getResultObject("TwitterUser", criteria, "SCREENNAME");
        return screenName;
    }

    public String getFollowersList(Long woID, String notifyType, Long loggedInUserID) throws Exception {
        return getFollowersList(woID, notifyType, loggedInUserID, null, "WorkOrder_CCList");
    }

    public String getFollowersList(Long woID, String notifyType, Long loggedInUserID, HttpServletRequest request, String table) throws Exception {
        String ccList = "";
        Criteria woCC_Crit = null;
        // notifyType is compared by reference, not with equals(), so only the same string
        // constants passed by callers select these branches. The "checkCreated" branch reads the
        // session, so it needs the five-argument form with a real request; the three-argument
        // overload passes null.
        if (notifyType == "checkCreated") {
            HttpSession session = request.getSession();
            String userType = (String) session.getAttribute("userType");
            if (!"Technician".equals(userType)) {
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Criteria woCCListCrit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
                DataObject woCCObj = ResourcesUtil.getInstance().getPersistenceRemote().get(table, woCCListCrit);
                Iterator it = woCCObj.getRows(table);
                while (it.hasNext()) {
                    Row woCCListRow1 = (Row) it.next();
                    Long crtedID = (Long) woCCListRow1.get("CREATEDBYID");
                    // For each CC row, the creator's user type in this department decides
                    // inclusion. When several creators are not SupportRep, the last one seen sets
                    // the criteria. When all are SupportRep, the criteria stay null and an empty
                    // string is returned.
                    Criteria getContactCCs1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
                    Criteria getContactCCs2 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), crtedID, 0);
                    Criteria getContactCCs = getContactCCs1.and(getContactCCs2);
                    String uType = (String) DBUtilities.getInstance().getResultObject("DepartmentUser", getContactCCs, "USERTYPE");
                    if (!"SupportRep".equals(uType)) {
                        Criteria woCC_Crit1 = new Criteria(Column.getColumn(table, "CREATEDBYID"), crtedID, 0);
                        Criteria woCC_Crit2 = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
                        woCC_Crit = woCC_Crit1.and(woCC_Crit2);
                    }
                }
            } else {
                woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
            }
        } else if (notifyType == "CCContactReply") {
            // A threaded reply is mapped to its parent WORKORDERID, and the CC list is read for
            // that parent.
            Criteria woThread_Crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), woID, 0);
            Long thWoId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Threaded", woThread_Crit, "WORKORDERID");
            woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), thWoId, 0);
        } else {
            woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
        }
        if (woCC_Crit != null) {
            DataObject followersOBJ = getWOIDFollowersDataObject(woCC_Crit, table);
            JSONArray followersArray = new JSONArray();
            followersOBJ.size(table);
            Iterator it = followersOBJ.getRows(table);
            boolean isFirst = true;
            while (it.hasNext()) {
                Row woCCListRow = (Row) it.next();
                String email = (String) woCCListRow.get("CC_EMAIL");
                Long wocc_id = (Long) woCCListRow.get("WOCC_ID");
                JSONObject followerObj = new JSONObject();
                Long followerId = (Long) woCCListRow.get("FOLLOWER_ID");
                if(followerId !=null){
                    Row userRow = followersOBJ.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), followerId, 0));
                    if(userRow!=null){
                        email = (String) userRow.get("FIRST_NAME");
                    }
                    Row  aaauserContactInfoRow = followersOBJ.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), followerId, 0));                    
                    if(aaauserContactInfoRow!= null){
                        Long  contact_InfoId =(Long) aaauserContactInfoRow.get("CONTACTINFO_ID");
                        Row userEmailRow = followersOBJ.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contact_InfoId, 0));
                        if(userEmailRow!=null){
                            String userMail = (String) userEmailRow.get("EMAILID");
                            if(userMail!=null) {
                                email = email + " ( "+userMail+ " )" ;
                            }
                        }
                    }
                    followerObj.put("id", followerId.toString());                    
                    followerObj.put("text",email);
                    followerObj.put("wocc_id",wocc_id.toString());
                    followersArray.put(followerObj);  
                } else if( email!= null) {
                    followerObj.put("id", email);                    
                    followerObj.put("text",email);
                    followerObj.put("wocc_id",wocc_id.toString());
                    followersArray.put(followerObj);  
                }
                // ccList joins the same text shown to the UI with commas and no spaces, so user
                // followers appear as name plus address, not as a bare address.
                if (!isFirst) {
                    ccList += ",";
                }
                ccList += email;
                isFirst = false;
            }
            // The JSON array is only published when a request is given; the three-argument
            // overload only gets the comma-separated string.
            if(request !=null){
                request.setAttribute("FOLLOWERS_LIST_ARRAY", followersArray);        
            }
        }
        return ccList;
    }

    public String getUserJobTtitle(Long userID) throws Exception {
        String jobTitle = "";
        String jobDec = null;
        Row contRow = new Row("SDUser");
        contRow.set("USERID", userID);
        DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser", contRow);
        logger.log(Level.FINEST, "The contact DO is {0}", contactDO);
        Row row = contactDO.getFirstRow("SDUser");
        jobTitle = (String) row.get("JOBTITLE");
        // Unlike the phone getters, an empty or missing job title gives null rather than "".
        if ((jobTitle != null) && (!jobTitle.equals(""))) {
            jobDec = jobTitle;
        }
        return jobDec;
    }
}
