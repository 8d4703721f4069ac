/*
 * Builds select queries and custom-view table models for a service desk: request lists chosen by
 * view name, solution lists, notification types, error logs, time charges, reports, products,
 * account advisories and contracts, and it also creates new requester users. Most methods start a
 * SelectQueryImpl from a base table and add joins, select columns, criteria, a sort and a range.
 * The result is either returned for the caller to extend or passed to getTableModel, which runs it
 * through the custom view manager and returns a CVTableModel. Status filters go through
 * getStatusByType, which filters the StatusDefinition data object that ServiceDeskUtil provides,
 * and getStatusIdVec, getStatusCriteria, getStatusID and getAllBUStatusVector all build on it.
 * Many criteria name table aliases such as wo, wos, ti, aau, cd or sol_keywords, so they only fit
 * the query whose joins define those aliases.
 */
package com.adventnet.servicedesk.query.util;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.servicedesk.utils.DBUtilities;
import java.util.Iterator;
import java.util.Vector;
import com.adventnet.authentication.Credential;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import com.adventnet.ds.query.GroupByClause;
import java.util.Collection;
import java.util.Set;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.common.DateTime;
/**
 * A singleton utility: the constructor is private and getInstance is the only way to get an
 * object. Its two instance fields are assigned only in the constructor and never changed
 * afterwards, so the methods share no mutable per-object state; everything else is built per call.
 */
public class SelectQueryUtil {

    /**
     * Stays null until the first getInstance call builds the object; later calls return the same
     * instance.
     */
    private static SelectQueryUtil selectQueryUtil = null;

    /**
     * Resource accessor captured once at construction; getTableModel takes the custom view manager
     * from it, while most other methods call ResourcesUtil.getInstance again themselves.
     */
    private ResourcesUtil rUtil = null;

    /**
     * Persistence remote taken from rUtil in the constructor; addNewUser uses it to construct the
     * empty data object that collects all the new user's rows.
     */
    private PersistenceRemote persistRemote = null;

    private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

    /**
     * If ResourcesUtil or its persistence remote cannot be obtained, the exception leaves through
     * getInstance and selectQueryUtil stays null, so the next getInstance call tries to build the
     * object again.
     */
    private SelectQueryUtil() throws Exception {
        rUtil = ResourcesUtil.getInstance();
        persistRemote = rUtil.getPersistenceRemote();
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static SelectQueryUtil getInstance() throws Exception {
        if (selectQueryUtil == null) {
            selectQueryUtil = new SelectQueryUtil();
        }
        return selectQueryUtil;
    }

    /**
     * To get the notification types of the given module as Custom View model,
     * sorted by notification type name
     *
     * @param moduleName
     * @return CVTableModel
     * @throws Exception
     */
    public CVTableModel getNotifyTypeCVModel(String moduleName) throws Exception {
        logger.entering("SelectQueryUtil", "getNotifyTypeCVModel", moduleName);
        // NotifyDefinition is the base table; the join below brings in NotifyTypeDef, which
        // supplies the type name used both for sorting and for the NotificationName column.
        Table tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // The sort uses a column of the joined table, not of the base table, with true as the
        // second argument, so rows come back ordered by notification type name.
        SortColumn sc = new SortColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"), true);
        sqImpl.addSortColumn(sc);
        // The model covers one page defined by Range(1, 25), the same page size that the request
        // list and contract queries in this class use.
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {"NOTIFYTYPEID"};
        String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
        // Both tables are matched on NOTIFYTYPEID with join type 1; the base and referenced column
        // arrays must have the same length and pair up by position.
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);

        // Restricts definitions to the given module with comparator 0 on NotifyDefinition.MODULE;
        // moduleName goes into the criteria exactly as passed, with no trimming or case change.
        Criteria criteria = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), moduleName,
                0);
        sqImpl.setCriteria(criteria);

        // Columns given a third argument carry that alias as their name in the model
        // (NotificationName, Description, Status); the NOTIFYTYPEID and NOTIFYID columns are
        // selected without an alias.
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "STATUS", "Status"));

        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
        // Runs the finished query through the custom view manager; the returned model reflects the
        // sort, range, join and module criteria set above.
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getNotifyTypeCVModel", model);
        return model;
    }

    /**
     * To add new user with AaaContactInfo, login account and DepartmentUser
     * data
     *
     * @param email
     * @param fullName
     * @param userAccount
     * @param departmentID
     * @return the added user data
     * @throws Exception
     */
    public DataObject addNewUser(String email, String fullName, String userAccount, Long departmentID) throws Exception {
        // Lower-cases the email before anything else, so the contact email, the login name, the
        // FIRST_NAME fallback and the mail details below all share the same case; a null email
        // stays null.
        if(email != null){
           email = email.toLowerCase();
        }
        logger.entering("SelectQueryUtil", "addNewUser", new Object[] {email, fullName});
        // Stays null until one of the two persistence branches below stores the result of adding
        // the rows.
        DataObject userAdded = null;
        // Every row built below is added to this one data object and persisted together by a
        // single call, either the plain add or createUserAccount.
        DataObject addUserDO = persistRemote.constructDataObject();

        // One timestamp is shared by the user's CREATEDTIME and, in the restricted branch, the
        // status row's UPDATEDTIME, so both carry the same moment.
        long now = System.currentTimeMillis();

        Row r_aaUser = new Row("AaaUser");
        if(fullName != null && !"".equals(fullName)) {
            r_aaUser.set("FIRST_NAME", fullName);
        } else {
            r_aaUser.set("FIRST_NAME", email);
        }
        r_aaUser.set("CREATEDTIME",new Long(now));
        addUserDO.addRow(r_aaUser);

        Row r_sdUser = new Row("SDUser");
        // Each dependent row copies USER_ID from the in-memory AaaUser row before any persist
        // call, so the AaaUser row has to be built first; the same order rule applies to
        // CONTACTINFO_ID, ACCOUNT_ID and PASSWORD_ID used below.
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        // Only the value RestrictUserAddition stores the SDUser STATUS as UNAPPROVE; every other
        // value of userAccount, null included, stores ACTIVE.
        if(userAccount != null && userAccount.equals("RestrictUserAddition")){
            r_sdUser.set("STATUS","UNAPPROVE");
        }else{
            r_sdUser.set("STATUS","ACTIVE");
        }

        
        addUserDO.addRow(r_sdUser);

        // Holds the lower-cased email; the link row below ties it to the user through
        // CONTACTINFO_ID, read from this row before persisting.
        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", email);
        addUserDO.addRow(r_contact);

        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        addUserDO.addRow(r_user_contact);

        // Makes the user a Contact of departmentID; this row's DEPARTMENTUSERID is read later,
        // after persisting, to attach the guest roles.
        Row r_user_dept = new Row("DepartmentUser");
        r_user_dept.set("DEPARTMENTID", departmentID);
        r_user_dept.set("USERTYPE", "Contact");
        r_user_dept.set("USERID", r_aaUser.get("USER_ID"));
        addUserDO.addRow(r_user_dept);

        // Only the login branch assigns a generated password; in the restricted branch it stays
        // null.
        String password = null;
        // RestrictUserAddition and RestrictLogin add an AaaUserStatus row and persist with no
        // login, password or account rows, so such a user gets no sign-in; any other userAccount
        // value, null included, takes the else branch and gets a full login account.
        if(userAccount != null && userAccount != null && (userAccount.equals("RestrictUserAddition") || userAccount.equals("RestrictLogin"))){
            logger.log(Level.INFO, "Adding user status");
            Row userStatusRow = new Row("AaaUserStatus");
            userStatusRow.set("USER_ID", r_aaUser.get("USER_ID"));
            userStatusRow.set("STATUS", "ACTIVE");
            userStatusRow.set("UPDATEDTIME",  new Long(now));
            addUserDO.addRow(userStatusRow);
            // Persists with the generic add, since this branch has built no account rows for
            // createUserAccount to handle.
            userAdded = ResourcesUtil.getInstance().add(addUserDO);
        } else {
            logger.log(Level.INFO, "Creating Login");
            // The login NAME is the lower-cased email, the same value that is mailed below as
            // userName.
            Row r_login = new Row("AaaLogin");
            r_login.set("USER_ID", r_aaUser.get("USER_ID"));
            r_login.set("NAME", email);
            addUserDO.addRow(r_login);

            Row r_pwd = new Row("AaaPassword");
            // Draws a fresh 12-character password from generatePassword; the plain value is also
            // kept in password so the notification mail can include it.
            password = generatePassword();
            r_pwd.set("PASSWORD", password);
            // The password profile and the account profile are both looked up by the profile name
            // Profile 2, and the service below by the name System; AuthenticationUtil turns each
            // name into an ID.
            r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
            addUserDO.addRow(r_pwd);

            Row accRow = new Row("AaaAccount");
            accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
            accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
            addUserDO.addRow(accRow);

            // Links the new account to the new password through their generated ACCOUNT_ID and
            // PASSWORD_ID, both read from the rows before persisting.
            Row r_user_acc = new Row("AaaAccPassword");
            r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
            r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
            addUserDO.addRow(r_user_acc);

            // Grants the SDGuest role to the new account by the role ID that AuthenticationUtil
            // resolves from that name.
            Row r_auth_role = new Row("AaaAuthorizedRole");
            r_auth_role.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));

            r_auth_role.set("ROLE_ID", AuthenticationUtil.getRoleId("SDGuest"));
            addUserDO.addRow(r_auth_role);
            // Persists the whole login set through AuthenticationUtil.createUserAccount instead of
            // the plain add used in the restricted branch.
            userAdded = AuthenticationUtil.createUserAccount(addUserDO);
        }

        // Runs in both branches and records an index entry for the new requester, using the
        // USER_ID of the in-memory AaaUser row and the department.
        ServiceDeskUtil.getInstance().enterIndexDetails("Requester", "Contact", "Add", (Long)r_aaUser.get("USER_ID"), departmentID);


        // The exact negation of the restricted test above, so only users who received a login
        // account get guest roles for their department user row.
        if(userAccount == null ||  userAccount == null || !(userAccount.equals("RestrictUserAddition") || userAccount.equals("RestrictLogin"))){
            logger.log(Level.INFO, "Associating Guest Role");
            // associateGuestRoles builds a data object from the department user's
            // DEPARTMENTUSERID, which is then persisted by a separate add after the user rows
            // already exist.
            DataObject depDO = ServiceDeskUtil.getInstance().associateGuestRoles(r_user_dept.get("DEPARTMENTUSERID"));
            ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);
        }
        // The exit is logged before the mail step, so the exit record does not show whether a
        // login mail was sent.
        logger.exiting("SelectQueryUtil", "addNewUser", userAdded);
        // Mails the login details only when the department has EMail_Requester_On_Login_Info
        // enabled and the persisted result holds both AaaUser and AaaLogin rows; the restricted
        // branch adds no AaaLogin row.
        if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info", departmentID) &&
                userAdded.containsTable("AaaUser") && userAdded.containsTable("AaaLogin")){
            logger.log(Level.INFO, "Going to notify user on self service login details : {0}", email);
            // The user ID for the mail is read back from the persisted result, not from the
            // in-memory row.
            Long userId = (Long)userAdded.getFirstRow("AaaUser").get("USER_ID");
            HashMap ht = new HashMap();
            ht.put("userID", userId);
            // Unlike the FIRST_NAME rule above, only a null fullName falls back to the email here;
            // an empty fullName is passed to the mail as an empty name.
            if(fullName == null){
                ht.put("fullName", email);
            }else{
                ht.put("fullName", fullName);
            }
            ht.put("email", email);
            ht.put("userName", email);
            // The plain password goes only into the map handed to the mail sender, never into the
            // log copy made below.
            ht.put("userPwd", password);

            ht.put("departmentID", departmentID);
            // The password is kept out of the log
            HashMap logDetails = new HashMap(ht);
            logDetails.remove("userPwd");
            logger.log(Level.INFO, "Add New user Details : {0}", logDetails);
            NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
        }
        // Returns the persisted data object from whichever branch ran.
        return userAdded;
    }

    private static String generatePassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        // A new SecureRandom for each call; nextInt(57) returns an index from 0 to 56, each
        // equally likely, so every character of the set can appear.
        SecureRandom random = new SecureRandom();
        StringBuffer pwd = new StringBuffer();
        for (int i = 0; i < 12; i++) {
            pwd.append(chars.charAt(random.nextInt(chars.length())));
        }
        return pwd.toString();
    }
    
    
   
    /**
     * To get the select query joining WorkOrder with its states and related
     * definitions
     *
     * @return SelectQueryImpl
     * @throws java.lang.Exception
     */
    public SelectQueryImpl getModelForRequests() throws Exception {
        // WorkOrder enters under the alias WO1, and each join below names its base and referenced
        // aliases, so callers can write criteria against WO1, WOS1, CD2, AU3, AU4, STAT, DEP1, PD,
        // SLA or WOF1.
        Table tb = new Table("WorkOrder", "WO1");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = { "WORKORDERID" };
        String[] referencedTableColumns1 = { "WORKORDERID" };
        // WorkOrderStates and, further down, WorkOrder_Threaded are joined with type 2 while the
        // lookup tables use type 1; the type is chosen per join and the base alias must already
        // exist in the query.
        Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1,
                "WO1", "WOS1", 2);
        woSqImpl.addJoin(join_wo1_wos1);

        String[] baseTableColumns2 = { "CATEGORYID" };
        String[] referencedTableColumns2 = { "CATEGORYID" };
        Join join_wos2_cat2 = new Join("WorkOrderStates", "CategoryDefinition", baseTableColumns2,
                referencedTableColumns2, "WOS1", "CD2", 1);
        woSqImpl.addJoin(join_wos2_cat2);

        String[] baseTableColumns3 = { "REQUESTERID" };
        String[] referencedTableColumns3 = { "USER_ID" };
        // AaaUser appears twice under different aliases: AU3 is the requester reached through
        // WorkOrder.REQUESTERID, and AU4 below is the owner reached through
        // WorkOrderStates.OWNERID.
        Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "WO1",
                "AU3", 1);

        woSqImpl.addJoin(join_wo3_aaauser3);

        String[] baseTableColumns4 = { "OWNERID" };
        String[] referencedTableColumns4 = { "USER_ID" };
        Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4,
                "WOS1", "AU4", 1);

        woSqImpl.addJoin(join_wos4_aaauser4);

        String[] baseTableColumns5 = { "STATUSID" };
        String[] referencedTableColumns5 = { "STATUSID" };
        // Status and priority hang off the WOS1 alias, so they follow the request's current state
        // rather than the work order row itself.
        Join join_wos5_stat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5,
                referencedTableColumns5, "WOS1", "STAT", 1);

        woSqImpl.addJoin(join_wos5_stat5);

        String[] baseTableColumns6 = { "DEPTID" };
        String[] referencedTableColumns6 = { "DEPTID" };
        Join join_wo6_dept6 = new Join("WorkOrder", "DepartmentDefinition", baseTableColumns6, referencedTableColumns6,
                "WO1", "DEP1", 1);

        woSqImpl.addJoin(join_wo6_dept6);

        String[] baseTableColumns7 = { "PRIORITYID" };
        String[] referencedTableColumns7 = { "PRIORITYID" };
        Join join_wos5_stat7 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns7,
                referencedTableColumns7, "WOS1", "PD", 1);

        woSqImpl.addJoin(join_wos5_stat7);

        String[] baseTableColumns8 = { "SLAID" };
        String[] referencedTableColumns8 = { "SLAID" };
        // The SLA is joined from the work order WO1, not from its states, under the alias SLA.
        Join join_wos5_stat8 = new Join("WorkOrder", "SLADefinition", baseTableColumns8, referencedTableColumns8, "WO1",
                "SLA", 1);

        woSqImpl.addJoin(join_wos5_stat8);

        String[] baseTableColumns9 = { "WORKORDERID" };
        String[] referencedTableColumns9 = { "WORKORDERID" };
        // WorkOrder_Threaded keeps its own table name as alias, so criteria must refer to it as
        // WorkOrder_Threaded.
        Join join_wo1_wot1 = new Join("WorkOrder", "WorkOrder_Threaded", baseTableColumns9, referencedTableColumns9,
                "WO1", "WorkOrder_Threaded", 2);
        woSqImpl.addJoin(join_wo1_wot1);


        String[] baseTableColumns11 = { "WORKORDERID" };
        String[] referencedTableColumns11 = { "WORKORDERID" };
        Join join_wo1_wof1 = new Join("WorkOrder", "WorkOrder_Fields", baseTableColumns11, referencedTableColumns11,
                "WO1", "WOF1", 1);
        woSqImpl.addJoin(join_wo1_wof1);

        // No select columns, criteria, sort or range are set; the caller must add them before the
        // query is run.
        logger.log(Level.FINE, "woSqImpl is ::: " + woSqImpl);
        return woSqImpl;

    }

    
    /**
     * To get the RequestCharges, WorkOrderStates, AaaUser model
     *
     * @return SelectQueryImpl
     * @throws Exception
     */
    public SelectQueryImpl getModelForCostRequests() throws Exception {

        // Starts from RequestCharges and adds joins outward in an order where each join's base
        // table is already in the query: charges to technicians and work orders, work orders to
        // states, departments, requester and customer link, and that link to the organization.
        Table tb = new Table("RequestCharges");
        SelectQueryImpl sqi = new SelectQueryImpl(tb);
        //RequestCharges and RcTechnician.
        String[] baseRctCol1 = { "REQUESTCHARGEID" };
        String[] refRcgCol1 = { "REQUESTCHARGEID" };
        Join join_rct_rcg1 = new Join("RequestCharges", "RCTechnicianIDs", baseRctCol1, refRcgCol1, 1);
        sqi.addJoin(join_rct_rcg1);

        //Workorder and RequestCharges.
        String[] baseWoCol2 = { "WORKORDERID" };
        String[] refRcgCol2 = { "WORKORDERID" };
        // The base table is RequestCharges and the referenced table WorkOrder, matched on
        // WORKORDERID, whatever the comment above calls the pair.
        Join join_wo_rcg2 = new Join("RequestCharges", "WorkOrder", baseWoCol2, refRcgCol2, 1);
        sqi.addJoin(join_wo_rcg2);

        //WorkOrderStates and Workorder.
        String[] baseWosCol3 = { "WORKORDERID" };
        String[] refWoCol3 = { "WORKORDERID" };
        Join join_wos_wo3 = new Join("WorkOrder", "WorkOrderStates", baseWosCol3, refWoCol3, 1);
        sqi.addJoin(join_wos_wo3);

        //Department Definition and Workorder
        String[] baseWosCol31 = { "DEPTID" };
        String[] refWoCol31 = { "DEPTID" };
        Join join_wos_wo31 = new Join("WorkOrder", "DepartmentDefinition", baseWosCol31, refWoCol31, 1);
        sqi.addJoin(join_wos_wo31);

        //AaaUser and RcTechnician.
        String[] baseUsrCol4 = { "TECHNICIANID" };
        String[] refRctCol4 = { "USER_ID" };
        // The technician's user row gets the alias AU1 and the requester's user row AU2 below, so
        // the two AaaUser joins can be told apart in columns and criteria.
        Join join_aau_rct4 = new Join("RCTechnicianIDs", "AaaUser", baseUsrCol4, refRctCol4, "RCTechnicianIDs", "AU1",
                1);
        sqi.addJoin(join_aau_rct4);

        //Workorder and AaaUser.
        String[] baseUsrCol5 = { "REQUESTERID" };
        String[] refWoCol5 = { "USER_ID" };
        // The base alias is the plain table name WorkOrder, matching the earlier WorkOrder join
        // that was added without an alias.
        Join join_aau_rct5 = new Join("WorkOrder", "AaaUser", baseUsrCol5, refWoCol5, "WorkOrder", "AU2",
                1);
        sqi.addJoin(join_aau_rct5);

        //WorkOrderStates and Category.
        String[] baseCatCol6 = { "CATEGORYID" };
        String[] refWosCol6 = { "CATEGORYID" };
        // Category is reached through WorkOrderStates, so this join depends on the WorkOrderStates
        // join added before it.
        Join join_cat_wos6 = new Join("WorkOrderStates", "CategoryDefinition", baseCatCol6, refWosCol6,
                1);
        sqi.addJoin(join_cat_wos6);

        //Workorder and Customer_Requester.
        String[] baseUsrCol7 = { "REQUESTERID" };
        String[] refWoCol7 = { "REQUESTER_ID" };
        // The requester ID maps to Customer_Requester.REQUESTER_ID, and the next join goes from
        // that row's CUSTOMER_ID to AaaOrganization.ORG_ID.
        Join join_aau_rct7 = new Join("WorkOrder", "Customer_Requester", baseUsrCol7, refWoCol7, 1);
        sqi.addJoin(join_aau_rct7);

        //Customer_Requester and AaaOrganization.
        String[] baseUsrCol8 = { "CUSTOMER_ID" };
        String[] refWoCol8 = { "ORG_ID" };
        Join join_aau_rct8 = new Join("Customer_Requester", "AaaOrganization", baseUsrCol8, refWoCol8, 1);
        sqi.addJoin(join_aau_rct8);
        // Returned with joins only; columns, criteria and range are left to the caller.
        return sqi;
    }

    /**
     * To get the Custom View TableModel using SelectQuery object
     *
     * @param sqImpl
     * @return model - CVTableModel
     * @throws Exception
     */
    public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
        logger.entering("SelectQueryUtil", "getTableModel", new Object[] {sqImpl});
        CVTableModel model = null;
        // Gets the custom view manager from the ResourcesUtil captured at construction, then wraps
        // the query in a CustomViewRequest and runs it.
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);

        // The view data's model is cast to CVTableModel; a model of any other class would end the
        // call with ClassCastException.
        model = (CVTableModel) viewData.getModel();
        
        logger.exiting("SelectQueryUtil", "getTableModel", model);
        return model;
    }

	/**
	 * Returns a custom-view model of the solutions a given kind of user may see, or null when the
	 * account or portal settings allow no topics. Two queries are used: sqImpl, which gets a
	 * keyword join that can repeat a solution, only collects matching solution IDs, and tmp,
	 * cloned before that join, fetches the display rows for those IDs. A userType containing
	 * ACCOUNT may carry an account ID after &&, and that branch reads departmentIDs[0], so the
	 * array must then be non-empty.
	 */
	public CVTableModel getSolutionCVModel(Criteria solutionCrit,String userType,Long[] departmentIDs,Long portalID) throws Exception{
	    logger.entering("SelectQueryUtil", "getSolutionCVModel", solutionCrit);
	    Table tb = new Table("Solution", "solution");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		// Becomes true only when a topic-group criteria is added; it then adds the Topic_Root and
		// TopicGroup_Topics joins that the TOPICGROUPID column in that criteria needs.
		boolean isAccountBased = false;
		// Holds a topic setting read from ServiceDeskUtil, which is either alltopics, notopics or
		// a topic group ID in text form.
		String acctemplate = null;
		// Keeps the topic-group criteria on its own so it can be ANDed again onto the ID-based
		// criteria given to tmp later.
		Criteria critAcc = null;
		if(userType != null && userType.contains("ACCOUNT")){
			// Only the first department of the array is used for the account's topic lookup.
			Long departmentID = departmentIDs[0];
			// The account ID follows the && marker; for "ACCOUNT&&42", indexOf returns 7 and
			// substring(9) gives "42". Without && nothing in this block changes and userType keeps
			// its original text.
			int identify = userType.indexOf("&&");
			if (identify != -1) {
	            String IDvalue = userType.substring(identify + 2);
	            // An empty account ID or "0" goes to the else branch that uses the setting for
	            // users without an account.
	            if (IDvalue != null && !IDvalue.equals("") && !IDvalue.equals("0")) {
	            	// GetAccountTopicCheck returns the account's topic group ID as text,
	            	// "Restrict" when none is found in the department, or "false" when its lookup
	            	// throws.
	            	String solnTypeStr = GetAccountTopicCheck(new Long(IDvalue), departmentID);
	            	// Restrict and false both end the method with null, so the caller receives no
	            	// model at all.
	            	if(solnTypeStr != null && (solnTypeStr.equals("Restrict") || solnTypeStr.equals("false"))){
	                    return null;
	                }else{
	                	// A value of -1 leaves isAccountBased false and adds no topic-group
	                	// criteria, so all topics of the departments stay visible.
	                	if("-1".equals(solnTypeStr)){
	                		isAccountBased = false;	                	}
		            	else {
			                // Any other value is parsed as the topic group ID; for "7" this adds
			                // TOPICGROUPID = 7 with comparator 0, ANDed onto any criteria the
			                // caller passed in.
			                critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(solnTypeStr),0);
							if(solutionCrit!=null){
								solutionCrit = solutionCrit.and(critAcc);
							}else{
								solutionCrit=critAcc;
							}
		                	isAccountBased = true;
		                	
			            }
	                }
				} else {
					// Without a usable account ID the UserWithoutAccount setting decides:
					// alltopics adds nothing, notopics returns null, and any other text is parsed
					// as a topic group ID. A null setting also returns null because neither of the
					// first two tests accepts it.
					acctemplate = ServiceDeskUtil.getInstance().getSolutionViewDetails("UserWithoutAccount");
					if(acctemplate != null && acctemplate.equals("alltopics")){
						isAccountBased = false;
					}else if(acctemplate != null && !acctemplate.equals("notopics")){
						critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(acctemplate),0);
						if(solutionCrit!=null){
							solutionCrit = solutionCrit.and(critAcc);
						}else{
							solutionCrit=critAcc;
						}
						isAccountBased = true;
					}else{
					    //When account is not associated with requester and the unassociated account settings are set as 'notopics'.
						return null;
					}
				}
				// Inside the && branch userType is replaced by Requester, so the requester-only
				// visibility filters below apply to account users.
				userType = "Requester";
			}
		}
		// A null userType gets the same three-way topic rule from the portal's setting for
		// getSolutionViewForNLUser(portalID), and then also becomes Requester.
		if(userType == null){
			acctemplate = ServiceDeskUtil.getInstance().getSolutionViewForNLUser(portalID);
			if(acctemplate != null && acctemplate.equals("alltopics")){
					isAccountBased = false;
			}else if(acctemplate != null && !acctemplate.equals("notopics")){
					critAcc = new Criteria(Column.getColumn("TopicGroup_Topics","TOPICGROUPID"),new Long(acctemplate),0);
					if(solutionCrit!=null){
						solutionCrit = solutionCrit.and(critAcc);
					}else{
						solutionCrit=critAcc;
					}
					isAccountBased = true;
			}else{
						return null;
			}
			userType = "Requester";
		}
		String[] baseTableColumns1 = {"SOLUTIONID"}; 
		String[] referencedTableColumns1 = {"SOLUTIONID"};
		// SolutionInfo joins with type 2; the creation and update info tables hang off the
		// sol_info alias with type 1.
		Join join1 = new Join("Solution", "SolutionInfo", baseTableColumns1, referencedTableColumns1, "solution", "sol_info", 2);
		sqImpl.addJoin(join1);
		
		String[] baseTableColumns2 = {"SOLUTIONID"};	
		String[] referencedTableColumns2 = {"SOLUTIONID"};
		Join join2 = new Join("SolutionInfo", "SolutionCreationInfo", baseTableColumns2, referencedTableColumns2, "sol_info", "sol_crinfo", 1);
		sqImpl.addJoin(join2);
		
		String[] baseTableColumns3 = {"SOLUTIONID"};
		String[] referencedTableColumns3 = {"SOLUTIONID"};
		Join join3 = new Join("SolutionInfo", "SolutionUpdationInfo", baseTableColumns3, referencedTableColumns3, "sol_info", "sol_upinfo", 1);
		sqImpl.addJoin(join3);
                
	        // AaaUser is joined twice, as Updater through LASTUPDATEDBY and as Creator through
	        // CREATEDBY; the select columns and getSolutionSearchCriteria use these two aliases.
	        Join join6 = new Join("SolutionUpdationInfo", "AaaUser", new String[] { "LASTUPDATEDBY" }, new String[] { "USER_ID" }, "sol_upinfo", "Updater", 1);
	        sqImpl.addJoin(join6);

	        Join join7 = new Join("SolutionCreationInfo", "AaaUser", new String[] { "CREATEDBY" }, new String[] { "USER_ID" }, "sol_crinfo", "Creator", 1);
	        sqImpl.addJoin(join7);
		
		// kb_topics supplies the topic ID and name columns and the DEPARTMENTID used by the
		// department filter just below.
		Join join8 = new Join("Solution", "KB_Topics", new String[]{"TOPICID"}, new String[]{"TOPICID"}, "solution", "kb_topics", 1);
		sqImpl.addJoin(join8);

                // Comparator 8 with the whole departmentIDs array limits solutions to topics of
                // those departments; the result is ANDed onto existing criteria or, when none
                // exist yet, used alone.
                Criteria depcri = new Criteria(Column.getColumn("kb_topics","DEPARTMENTID"),departmentIDs,8);
                if(solutionCrit!=null){
                    if(depcri!=null){
                        solutionCrit = solutionCrit.and(depcri);
                    }
                }
                else{
                    if(depcri!=null){
                        solutionCrit = depcri;
                    }
                }
                // The topic-group criteria refer to TopicGroup_Topics, so these two joins are
                // added only when such a criteria exists: kb_topics to Topic_Root on TOPICID, then
                // Topic_Root.ROOT to TopicGroup_Topics.TOPICID.
                if(isAccountBased){
					Join joinAcc = new Join("kb_topics","Topic_Root",new String[]{"TOPICID"} , new String[]{"TOPICID"} , 2); 
					Join joinb = new Join("Topic_Root","TopicGroup_Topics",new String[]{"ROOT"} , new String[]{"TOPICID"},2);
					sqImpl.addJoin(joinAcc);
					sqImpl.addJoin(joinb);
				}
        /*The (temporary) object tmp is given to generate the CVTableModel
        without the keyword join, which would give duplicate rows.
        sqImpl, on the other hand is used to extract solution ids.
        */
        SelectQueryImpl tmp = (SelectQueryImpl) sqImpl.clone();

        // userType cannot be null here, since the null case was replaced above; any value other
        // than Requester skips the public, unexpired and approved filters.
        if( userType.equals("Requester") )
        {
            // Requesters see only solutions flagged public in sol_info and not expired in
            // solution.
            Criteria criteria = new Criteria(Column.getColumn("sol_info","ISPUBLIC"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("solution", "ISEXPIRED"), Boolean.FALSE, 0));
            solutionCrit = solutionCrit.and(criteria);

            //Only approved solutions
            Criteria app_crit = new Criteria(Column.getColumn("Sol_StatusDefinition","STATUSNAME"),"Approved",0);
            // The ID of the status named Approved is looked up in Sol_StatusDefinition on every
            // call, then compared to solution.STATUSID.
            Long approveStatus = (Long)DBUtilities.getInstance().getResultObject("Sol_StatusDefinition",app_crit,"STATUSID");
            Criteria criteria1 = new Criteria(Column.getColumn("solution","STATUSID"),approveStatus,0);
            // The same approval condition is ANDed both onto solutionCrit for sqImpl and onto the
            // local criteria for tmp, keeping the two queries consistent.
            solutionCrit = solutionCrit.and(criteria1);
            criteria = criteria.and(criteria1);
            tmp.setCriteria(criteria);
        }
        // sqImpl now carries the full filter: the caller's criteria, the topic group, the
        // departments and, for requesters, visibility and approval.
        sqImpl.setCriteria(solutionCrit);
            // join with solution_keywords table
        String[] baseTableColumns4 = {"SOLUTIONID"};
        String[] referencedTableColumns4 = {"SOLUTIONID"};
        // Added after cloning, so only sqImpl has the keyword join that the sol_keywords column in
        // a search criteria needs; tmp stays free of it.
        Join join4 = new Join("Solution", "Solution_Keywords", baseTableColumns4, referencedTableColumns4, "solution", "sol_keywords", 1); 
        sqImpl.addJoin(join4);

        // because of join with keywords (there may be a given solution more
        // than once because of multiple keywords) this query will return with
        // duplicate rows.

        //To remove duplicate values, get the solution_ids, instead of full data set. 
        Column cc = Column.getColumn("solution","SOLUTIONID");
        // Only solution.SOLUTIONID is selected on sqImpl, because getSolutionId reads nothing else
        // from its result.
        sqImpl.addSelectColumn(cc);
        String[] solution_ids = getSolutionId(sqImpl);
        // When nothing matched, a one-element array holding "-1" takes the place of null, so the
        // criteria below always receives a non-empty array.
        if (solution_ids == null) {
			solution_ids = new String[] { "-1" };
        }
        // The collected IDs, as strings, are matched with comparator 8; critAcc is ANDed again
        // because setting this criteria on tmp replaces what tmp held before.
        Criteria criteria = new Criteria(Column.getColumn("solution","SOLUTIONID"),solution_ids,8); 
		criteria=criteria.and(critAcc);
        // tmp is limited to the solution ids found through sqImpl but has no keyword join, so each
        // solution appears once in the model.
        tmp.setCriteria(criteria);
        // Display columns of tmp; the user ID columns of Updater and Creator and
        // sol_info.SOLUTIONID are selected next to the names and values shown.
        tmp.addSelectColumn(Column.getColumn("solution", "SOLUTIONID"));
        tmp.addSelectColumn(Column.getColumn("solution", "TITLE"));
        tmp.addSelectColumn(Column.getColumn("solution", "DESCRIPTION"));
        tmp.addSelectColumn(Column.getColumn("kb_topics", "TOPICID"));
        tmp.addSelectColumn(Column.getColumn("kb_topics", "TOPICNAME"));

        tmp.addSelectColumn(Column.getColumn("sol_info", "SOLUTIONID"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "NOOFHITS"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "CREATEDTIME"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "LASTUPDATEDTIME"));
        tmp.addSelectColumn(Column.getColumn("sol_info", "ISPUBLIC"));

        tmp.addSelectColumn(Column.getColumn("Updater", "USER_ID"));
        tmp.addSelectColumn(Column.getColumn("Updater", "FIRST_NAME"));

        tmp.addSelectColumn(Column.getColumn("Creator", "USER_ID"));
        tmp.addSelectColumn(Column.getColumn("Creator", "FIRST_NAME"));
        // tmp is run once directly, and the first solution row's values at positions 1 and 2 are
        // printed to standard output; the model itself comes from a second, separate run below.
        DataObject sampleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tmp);
        if(sampleDO!= null)
		{
		Iterator it = sampleDO.getRows("solution");
		if (it.hasNext()) {
			Row row = (Row) it.next();
			System.out.println(row.get(1));
			System.out.println(row.get(2));
		}
		}

        // The returned model comes from running tmp through the custom view manager, so each
        // solution appears at most once despite the keyword matches.
        CVTableModel model = getTableModel(tmp);

        logger.exiting("SelectQueryUtil", "getSolutionCVModel", model);
        return model;
    }

    /**
     * Runs the query and collects each solution row's SOLUTIONID as a string, for example IDs 5
     * and 9 give {"5", "9"}. A failing query is printed and swallowed, and both that case and an
     * empty result return null, which getSolutionCVModel replaces with its one-element array.
     */
    private String[] getSolutionId(SelectQueryImpl sql) {
		String[] solution_ids = null;
		Vector list = new Vector();
		try {
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			// containsTable guards a result that holds no solution rows, leaving the list empty
			// instead of iterating a missing table.
			if (dObject.containsTable("solution")) {
				Iterator it = dObject.getRows("solution");
				while (it.hasNext()) {
					Row userRow = (Row) it.next();
					list.add(userRow.get("SOLUTIONID"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int len = list.size();
		if (len > 0) {
			solution_ids = new String[len];
			for (int i = 0; i < len; i++) {
				solution_ids[i] = list.get(i).toString();
			}
		}
		return solution_ids;
	}
	
	
	
	
	
	/**
	 * Builds the error log query: ErrorLog joined to AaaUser through OWNERID, with display aliases
	 * for each column and the first page taken by Range(1, 10). The caller's criteria are set
	 * unchanged at the end.
	 */
	private SelectQuery getErrorLogSelectQuery(Criteria criteria)
			throws Exception {
		String tableName = "ErrorLog";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Join join = new Join(tableName, "AaaUser",
				new String[] { "OWNERID" }, new String[] { "USER_ID" },
				1);
		sqImpl.addJoin(join);
		// The sort column uses false, the opposite of the true used for the name sorts elsewhere
		// in this class, on ERRORLOGID.
		sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "ERRORLOGID"), false));
		
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
		
		// Error log table columns
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORLOGID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MESSAGE",
				"Error_Message"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORMODULE",
				"Error_Module"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBERRORMODULE",
				"Error_Sub_Module"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ACTION",
				"Error_On_Action"));
		sqImpl.addSelectColumn(Column
				.getColumn(tableName, "TYPE", "Type"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "OCCURREDTIME",
				"Occurred_At"));
		
		// AAAUser Table
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		// The user's first name is shown under the alias Performed_By, next to the selected
		// USER_ID.
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"Performed_By"));

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINEST, "Error log select query : {0}", sqImpl);
		return sqImpl;
	}

	/**
	 * Builds the error log query, runs it through getTableModel and returns the model; the cast is
	 * safe because getErrorLogSelectQuery returns a SelectQueryImpl it created itself.
	 */
	public CVTableModel getErrorLogCVModel(Criteria errorLogCrit) throws Exception{
		logger.entering("SelectQueryUtil", "getErrorLogCVModel", errorLogCrit);
		SelectQueryImpl sqImpl = (SelectQueryImpl) getErrorLogSelectQuery(errorLogCrit);
		CVTableModel model =getTableModel(sqImpl);
		logger.log(Level.FINEST, "SelectQueryUtil : getErrorLogCVModel: {0}",
				model);
		logger.exiting("SelectQueryUtil", "getErrorLogCVModel", model);
		return model;
	}

	/**
	 * Builds the request list query for a named view. The first long if-else chain turns viewName,
	 * plus entries of values such as USER_ID, CURRENTTIME, ENDTIME, QUEUEID, CUSTOMERID and
	 * SearchStr, into theCrit. The code after it builds a WorkOrder query whose joins define the
	 * aliases those criteria use, adds access criteria for parent requests, departments and role
	 * scope, ANDs both, sorts by last update and pages with Range(1, 25). Views ending in _MyView
	 * load a stored query by ID and reuse its criteria and joins.
	 */
	public SelectQuery getSelectQuery(String viewName , HashMap values , Long departmentID) throws Exception
    {
		
         logger.log(Level.INFO,"view Name is : {0}", viewName);
        // Stays null for views that have no filter of their own; the access criteria built near
        // the end then stand alone.
        Criteria theCrit = null;
		// Filled only for _MyView views, with the joins of the stored query loaded for that view.
		List joins = new ArrayList();
        // Both all-request view names leave theCrit null, so only the access criteria apply.
        if ( viewName.equals("All_Requests") || viewName.equals("AllBU_AllRequests")) {
             theCrit = null;
        }
        else if ("Unavailable_SR_Requests".equals(viewName)) {
            // Pending requests owned by technicians who are on leave right now
            long currentTime = System.currentTimeMillis();
            // Finds technicians whose leave spans the current moment, comparing START_DATE with
            // comparator 6 and END_DATE with comparator 4 against the same millisecond time.
            Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(currentTime), 6);
            crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(currentTime), 4));
            // DataAccess.get reads the leave rows directly; each row's TECHNICIAN_ID is added to
            // the owner list.
            DataObject dObj = DataAccess.get("TechLeaveInfo", crit);
            Iterator itr = dObj.getRows("TechLeaveInfo");
            List<Long> list = new ArrayList<Long>();
            while(itr.hasNext()){
                Row techLeaveRow = (Row) itr.next();
                Long techId = (Long) techLeaveRow.get("TECHNICIAN_ID");
                list.add(techId);
            }
            // Owner among the technicians on leave, ANDed with an OWNERID condition against null
            // using comparator 1, then with every pending status across departments.
            theCrit = new Criteria(Column.getColumn("wos", "OWNERID"), list.toArray(), 8);
            theCrit = theCrit.and(new Criteria(Column.getColumn("wos", "OWNERID"), null, 1));
            Criteria crit_open = getStatusCriteria("pending");
             theCrit = theCrit.and(crit_open);
        }
        else if ( viewName.startsWith("AllBU_") ) {

            Criteria crit_owner = null;
            // values must not be null for these views; calledFrom is compared by equals on the
            // stored object.
            if (values.containsKey("calledFrom") && values.get("calledFrom").equals("ContactsRequestsListAction")) { 
                crit_owner = new Criteria(Column.getColumn("aau", "USER_ID"), values.get("USER_ID"), 0);
            }
            else {
                crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);
            }
            
             if ( viewName.equals("AllBU_Open_User") ) {                 
                 // Across business units the status IDs are gathered by internal name from every
                 // department's status rows, for example each department's Open status, rather
                 // than from one department.
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);                
                 theCrit = statusCrit.and(crit_owner);
            }
            else if ( viewName.equals("AllBU_Open_Requests") ) {
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
           else if ( viewName.equals("AllBU_Unassigned")) {
                
                Criteria crit_open = getStatusCriteria("pending");
                // Compares ti.USER_ID with null using comparator 0, ANDed with every pending
                // status across departments.
                Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );

                Criteria crit_unassigned_system = crit_open.and( crit_unassigned );
                theCrit = crit_unassigned_system;
            }
            else if( viewName.equals("AllBU_Onhold_User")) {
                Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                Criteria crit_onhold_user = onhold_c.and(crit_owner);
                theCrit = crit_onhold_user;
            }
            else if( viewName.equals("AllBU_Onhold_Requests")) {
                 Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
            else if (viewName.equals("AllBU_Overdue_User")) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                Criteria crit_overdue_open = crit_overdue.and ( crit_open );
                Criteria crit_overdue_open_user = crit_overdue_open.and( crit_owner );
                theCrit = crit_overdue_open_user;
            }
            else if (viewName.equals("AllBU_Overdue_Requests")) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                theCrit = crit_overdue.and ( crit_open );
               
            }
            else if ( viewName.equals("AllBU_Pending_User") ) {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_All_pe_user = crit_open.and( crit_owner );
                theCrit = crit_All_pe_user;
            }
            else if ( viewName.equals("AllBU_Pending_Requests") ) {
                Criteria crit_open = getStatusCriteria("pending");
                theCrit = crit_open;
            }
            else if ( viewName.equals("AllBU_Due_Today_User") ) {
                Criteria crit_open = getStatusCriteria("pending");

                // DUEBYTIME is compared with CURRENTTIME using comparator 5 and with ENDTIME using
                // comparator 7, both taken from values as given, then ANDed with the owner and
                // with pending statuses.
                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor.and( crit_owner );
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if ( viewName.equals("AllBU_Due_Today_Requests") ) {
                Criteria crit_open = getStatusCriteria("pending");

                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor;
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if( viewName.equals("AllBU_Resolved_User")) {
                Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                Criteria crit_cl_user = cl_c.and(crit_owner);
                theCrit = crit_cl_user;
             }
            else if( viewName.equals("AllBU_Resolved_Requests")) {
                 Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                 Criteria statusCrit = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                 theCrit = statusCrit;
            }
            else if ( viewName.equals("AllBU_Completed_User") ) {
                // The completed views use getStatusCriteria("closed"), which matches every status
                // whose ISPENDING is false in any department, not only a status named Closed.
                Criteria statusCrit = getStatusCriteria("closed");
                theCrit = statusCrit.and(crit_owner) ;
            }
            else if ( viewName.equals("AllBU_Completed_Requests") ) {
                Criteria statusCrit = getStatusCriteria("closed");
                theCrit = statusCrit;
            }
            else if ( viewName.equals("AllBU_Requester") ) {
                theCrit = crit_owner;
            }
            else if (viewName.endsWith("_MyView")) {
                Long queryID = Long.parseLong(viewName.substring(6,(viewName.indexOf("_MyView"))));
                // QueryUtil.getSelectQuery loads the stored query by its ID; only its criteria and
                // joins are reused, not its columns or sort.
                com.adventnet.ds.query.SelectQuery sql = QueryUtil.getSelectQuery(queryID);
                logger.log(Level.INFO,"All Bu sql criteria >>>>>>> "+sql.getCriteria());
                theCrit = sql.getCriteria();
				joins = sql.getJoins();
            }
            else if("AllBU_Unavailable_SR_Requests".equals(viewName)) {
                long currentTime = System.currentTimeMillis();
                Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(currentTime), 6);
                crit = crit.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(currentTime), 4));
                DataObject dObj = DataAccess.get("TechLeaveInfo", crit);
                Iterator itr = dObj.getRows("TechLeaveInfo");
                List<Long> list = new ArrayList<Long>();
                while(itr.hasNext()){
                    Row techLeaveRow = (Row) itr.next();
                    Long techId = (Long) techLeaveRow.get("TECHNICIAN_ID");
                    list.add(techId);
                }
                theCrit = new Criteria(Column.getColumn("wos", "OWNERID"), list.toArray(), 8);
                theCrit = theCrit.and(new Criteria(Column.getColumn("wos", "OWNERID"), null, 1));
                Criteria crit_open = getStatusCriteria("pending");
                theCrit = theCrit.and(crit_open);
            }
        }
        else if( viewName.equals("All_Completed")) {
            // Department views pass departmentID, so only that department's status rows count as
            // closed or pending.
            theCrit = getStatusCriteria("closed",departmentID);
        }
         else if( viewName.equals("All_Pending")) {
             theCrit = getStatusCriteria("pending",departmentID);
         }
        else if (viewName.equals("Overdue_System_Today")){
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );
            Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );

            Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
            Criteria crit_due_today_system = crit_open.and ( crr_timefactor );
            theCrit = crit_due_today_system;
        }
        else if (viewName.equals("Overdue_System")) {
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
            Criteria crit_overdue_open = crit_overdue.and ( crit_open );
            theCrit = crit_overdue_open;
           
        }
        else if( viewName.equals("Open_System")) {

        	// Single-status views compare STATUSID to one ID looked up by internal name in the
        	// department; if no status has that name, getStatusID returns null and the criteria
        	// compares to null.
        	Integer opid = getStatusID("Open",departmentID);
        	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            theCrit =  open_c;
        }
        else if( viewName.equals("Onhold_System")) {
            Integer opid = getStatusID("Onhold",departmentID);
        	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            theCrit =  onhold_c;
        }
        else if( viewName.equals("Closed_System")) {
            Integer clid = getStatusID("Closed",departmentID);
            Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
            theCrit =  cl_c;
        }
        else if( viewName.equals("Resolved_System")) {
             Integer clid = getStatusID("Resolved",departmentID);
             Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
             theCrit =  cl_c;
        }
        else if( viewName.equals("Unassigned_System")) {
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );

            Criteria crit_unassigned_system = crit_open.and( crit_unassigned );
            theCrit = crit_unassigned_system;
        }
        else if ( viewName.equals( "MyOpen_Or_Unassigned" ) ) {
            Criteria crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);

            Integer opid = getStatusID("Open",departmentID);
            Criteria crit_open =  new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
            
            crit_owner = crit_owner.and( crit_open );
            
            Criteria crit_unassigned = new Criteria ( Column.getColumn("ti" , "USER_ID") , null , 0 );
            Criteria crit_allPending = getStatusCriteria("pending",departmentID);
            Criteria crit_unassign_allPending = crit_unassigned.and( crit_allPending );
            
            // The two halves were each built with and before being joined by or, so each keeps its
            // own conditions together inside the combined criteria.
            Criteria my_open_unassigned = crit_owner.or( crit_unassign_allPending );
            theCrit = my_open_unassigned;
        }
        else if ( viewName.endsWith("_User")){
            Criteria crit_owner = new Criteria(Column.getColumn("ti", "USER_ID"), values.get("USER_ID"), 0);
            
            if ( viewName.equals("All_Completed_User") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_user = crit_closed.and( crit_owner );
                theCrit = crit_All_com_user;
            }
            else if ( viewName.equals("Due_Today_User") ) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);

                Criteria crit_curr_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("CURRENTTIME") , 5 );
                Criteria crit_end_time = new Criteria ( Column.getColumn("wo" , "DUEBYTIME") , values.get("ENDTIME") , 7 );

                Criteria crr_timefactor = crit_curr_time.and ( crit_end_time );
                Criteria crr_timefactor_owner = crr_timefactor.and( crit_owner );
                Criteria crit_due_today_user = crit_open.and( crr_timefactor_owner );
                theCrit = crit_due_today_user;
            }
            else if ( viewName.equals("All_Pending_User") ) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_user = crit_open.and( crit_owner );
                theCrit = crit_All_pe_user;
            }
            else if (viewName.equals("Overdue_User")) {
                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                Criteria crit_overdue_open = crit_overdue.and ( crit_open );
                Criteria crit_overdue_open_user = crit_overdue_open.and( crit_owner );
                theCrit = crit_overdue_open_user;
            }
             else if( viewName.equals("Onhold_User")) {
                Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_user = onhold_c.and( crit_owner );
                theCrit = crit_onhold_user;
            }
             else if( viewName.equals("Closed_User")) {
                Integer clid = getStatusID("Closed",departmentID);
            	Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_cl_user = cl_c.and( crit_owner );
                theCrit = crit_cl_user;
            }
             else if( viewName.equals("Open_User")) {
                Integer opid = getStatusID("Open",departmentID);
            	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_user = open_c.and( crit_owner );
                theCrit = crit_open_user;
             }
            else if( viewName.equals("Resolved_User")) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_cl_user = cl_c.and( crit_owner );
                theCrit = crit_cl_user;
            }
        }
        else if( viewName.endsWith("_Requester") ) {
            Criteria crit_requester = new Criteria(Column.getColumn("aau", "USER_ID"), values.get("USER_ID"), 0);

            if( viewName.equalsIgnoreCase("Open_Requester") ) {
                Integer opid = getStatusID("Open",departmentID);
            	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_req = open_c.and( crit_requester );
                theCrit = crit_open_req;
            }
            else if( viewName.equalsIgnoreCase("Onhold_Requester") ) {
            	Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_req = onhold_c.and( crit_requester );
                theCrit = crit_onhold_req;
            }
            else if ( viewName.equalsIgnoreCase("All_Pending_Requester") ) {

                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_requester = crit_open.and( crit_requester );
                theCrit = crit_All_pe_requester;
            }
            else if ( viewName.equalsIgnoreCase("All_Completed_Requester") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_requester = crit_closed.and( crit_requester );
                theCrit = crit_All_com_requester;
            }
            else if ( viewName.equalsIgnoreCase("Closed_Requester") ) {
            	Integer clid = getStatusID("Closed",departmentID);
            	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_req = close_c.and( crit_requester );
                theCrit = crit_closed_req;
            }
            else if ( viewName.equalsIgnoreCase("Resolved_Requester") ) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_req = close_c.and( crit_requester );
                theCrit = crit_closed_req;
            }
            else if ( viewName.equalsIgnoreCase("All_Requester") ) {
                theCrit = crit_requester;
            }

        }
        else if( viewName.endsWith("_SCPSalesRep") ) {
            Criteria crit_scpsalesrep = new Criteria(Column.getColumn("custsales", "SALESREP_ID"), values.get("USER_ID"), 0);

            if( viewName.equalsIgnoreCase("Open_SCPSalesRep") ) {
                Integer opid = getStatusID("Open",departmentID);
         	          	Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                Criteria crit_open_salesrep = open_c.and( crit_scpsalesrep );
                theCrit = crit_open_salesrep;
            }
            else if( viewName.equalsIgnoreCase("Onhold_SCPSalesRep") ) {
            	Integer ohid = getStatusID("Onhold",departmentID);
             	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), ohid, 0);
                Criteria crit_onhold_salesrep = onhold_c.and( crit_scpsalesrep );
                theCrit = crit_onhold_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_Pending_SCPSalesRep") ) {

                Criteria crit_open = getStatusCriteria("pending",departmentID);
                Criteria crit_All_pe_salesrep = crit_open.and( crit_scpsalesrep );
                theCrit = crit_All_pe_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_Completed_SCPSalesRep") ) {
                Criteria crit_closed = getStatusCriteria("closed",departmentID);
                Criteria crit_All_com_salesrep = crit_closed.and( crit_scpsalesrep );
                theCrit = crit_All_com_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("Closed_SCPSalesRep") ) {
            	Integer clid = getStatusID("Closed",departmentID);
            	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_salesrep = close_c.and( crit_scpsalesrep );
                theCrit = crit_closed_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("Resolved_SCPSalesRep") ) {
                Integer clid = getStatusID("Resolved",departmentID);
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), clid, 0);
                Criteria crit_closed_salesrep = close_c.and( crit_scpsalesrep );
                theCrit = crit_closed_salesrep;
            }
            else if ( viewName.equalsIgnoreCase("All_SCPSalesRep") ) {
                theCrit = crit_scpsalesrep;
            }

        }
        else if ( viewName.endsWith("_QUEUE")){
            Criteria crit_q = null;
            if ( viewName.equals("ALL_QUEUE") ) {
                // Requests in any queue the technician belongs to
                Criteria criteria = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), values.get("USER_ID"), 0);
                // A user in no queue gets an empty vector, which leaves crit_q null before the AND
                // with the pending statuses.
                Vector qtechs = DBUtilities.getInstance().getResultVector("Queue_Technician",criteria,"QUEUEID");
                
                for ( int i=0;i<qtechs.size();i++ ) {
                    Criteria cqtech = new Criteria ( Column.getColumn("wo_queue" , "QUEUEID") , (Long) qtechs.get(i) , 0 );
                    if ( crit_q != null) {
                        crit_q = crit_q.or ( cqtech );
                    }
                    else {
                        crit_q = cqtech;
                    }
                }
           }
           else { 
                crit_q = new Criteria ( Column.getColumn("wo_queue" , "QUEUEID") , values.get("QUEUEID") , 0 );
           }
                
            // All queue views are limited to the department's pending statuses.
            Criteria crit_open = getStatusCriteria("pending",departmentID);
            
            // The wo_queue alias used here is joined with type 2 for names ending in _QUEUE and
            // with type 1 for every other view.
            crit_q = crit_open.and( crit_q );
            theCrit = crit_q;
        }
        else if( viewName.endsWith("_ACCOUNT")) {

            // CUSTOMERID decides how the account is matched: an ID with a SubAccount row is a sub
            // account, any other ID is treated as a main account.
            Long CustID = (Long) values.get("CUSTOMERID");
            Criteria  crit_account = null;
            Column acid = Column.getColumn("SubAccount", "SUBACCOUNTID");

            if (CustID != null) {
                Criteria suba = new Criteria(acid, CustID, 0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount",suba,"SUBACCOUNTID");

                if (issubacc != null ) {
                    // A sub account matches requests whose account row names it in either
                    // SUBACCOUNTID or ACCOUNTID.
                    Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                    Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                    crit_account = crit_account1.or(crit_account2);
                }
                else{
                        // Main account: include requests of all its sub accounts as well
                        Vector vtrID = new Vector();
                        // For a main account, getSubAccountID lists the organizations whose
                        // SubAccount row has this ID as PARENTACCOUNTID.
                        vtrID = getSubAccountID(CustID);
                        int size = vtrID.size();
                        Long[] subaccId = new Long[size];
                        vtrID.toArray(subaccId);
                        logger.log(Level.INFO,"Sub CustomerID length :::::"+size);

                        // With sub accounts, either column may hold the main ID or any sub ID,
                        // giving four conditions ORed together; for CustID 10 with subs 11 and 12,
                        // ACCOUNTID in 11 and 12 or equal to 10, or SUBACCOUNTID in 11 and 12 or
                        // equal to 10, all match.
                        if (size > 0) {
                            Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , (Object) subaccId , 8 );
                            Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );

                            Criteria crit_account3 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , (Object) subaccId , 8 );
                            Criteria crit_account4 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );

                            Criteria crit_account5 =  crit_account1.or(crit_account2);
                            Criteria crit_account6 =  crit_account5.or(crit_account3);
                            crit_account =  crit_account6.or(crit_account4);
                        }
                        else {
                            // With no sub accounts the match is the same two-column test used for
                            // a sub account.
                            Criteria crit_account1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                            Criteria crit_account2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                            crit_account = crit_account1.or(crit_account2);
                        }
                }
            }
            // A null CUSTOMERID leaves crit_account null: ALL_ACCOUNT and RECENT_ALL_ACCOUNT then
            // get a null theCrit, and the status views below use their status condition alone.
            if( viewName.equals("ALL_ACCOUNT") || viewName.equals("RECENT_ALL_ACCOUNT")) {
                theCrit = crit_account;              
            }
             else if (viewName.equals("Open_ACCOUNT") ) {
                 // Open, Onhold and Resolved here use status IDs gathered by name across all
                 // departments, and Close, Pending, Completed and Overdue use the department-free
                 // status criteria, so no account view is tied to departmentID at this step.
                 Vector openStatusVec = getAllBUStatusVector("Open");
                 Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), openStatusVec.toArray(), 8);
                                  
                                  if ( crit_account !=null )
                                     theCrit = open_c.and( crit_account );
                                  else
                                      theCrit = open_c;
              }
            else if ( viewName.equals("Close_ACCOUNT")) {

                Criteria close_c = getStatusCriteria("closed");
                                  if ( crit_account !=null )
                                    theCrit = close_c.and( crit_account );
                                  else
                                     theCrit = close_c;
              }
            else if (viewName.equals("Onhold_ACCOUNT")) {
                Vector onholdStatusVec = getAllBUStatusVector("Onhold");
                Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdStatusVec.toArray(), 8);
                if ( crit_account !=null )
                    theCrit = onhold_c.and( crit_account );
                else
                    theCrit = onhold_c;
            }
            else if (viewName.equals("Pending_ACCOUNT")) {
                Criteria crit_open = getStatusCriteria("pending");
                if ( crit_account !=null )
                    theCrit = crit_open.and( crit_account );
                else
                    theCrit = crit_open;
            }
             else if (viewName.equals("Completed_ACCOUNT")) {
                Criteria crit_comp = getStatusCriteria("closed");
                if ( crit_account !=null )
                    theCrit = crit_comp.and( crit_account );
                else
                    theCrit = crit_comp;
            }
            else if (viewName.equals("Overdue_ACCOUNT"))
            {
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria(Column.getColumn("wos", "ISOVERDUE"), Boolean.TRUE, 0);
                Criteria crit_OD = crit_open.and( crit_overdue );
                if ( crit_account !=null )
                    theCrit = crit_OD.and( crit_account );
                else
                    theCrit = crit_OD;
            }
            else if (viewName.equals("Resolved_ACCOUNT")) {
                Vector resolvedStatusVec = getAllBUStatusVector("Resolved");
                Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), resolvedStatusVec.toArray(), 8);
                if ( crit_account !=null )
                    theCrit = close_c.and( crit_account );
                else
                theCrit = close_c;
            }

}   else if( viewName.endsWith("_SUBACCOUNT")) {

            // A sub account matches SUBACCOUNTID alone; a main account matches requests whose
            // ACCOUNTID is it and whose SUBACCOUNTID compares to null with comparator 0. Unlike
            // the _ACCOUNT views, the status IDs here come from departmentID only.
            Long CustID = (Long) values.get("CUSTOMERID");
            Column acid = Column.getColumn("SubAccount", "SUBACCOUNTID");
            Criteria  crit_subaccount =  null;

            if (CustID != null) {
                Criteria suba = new Criteria(acid, CustID, 0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount",suba,"SUBACCOUNTID");

                if (issubacc != null ) {
                    crit_subaccount =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , CustID , 0 );
                }
                else {
                        Criteria crit_subaccount1 =  new Criteria ( Column.getColumn("woacc" , "SUBACCOUNTID") , null , 0 );
                        Criteria crit_subaccount2 =  new Criteria ( Column.getColumn("woacc" , "ACCOUNTID") , CustID , 0 );
                        
                        crit_subaccount = crit_subaccount1.and(crit_subaccount2);
                    }
                }
                if( viewName.equals("ALL_SUBACCOUNT")) {
                    theCrit = crit_subaccount;
                }
                else if (viewName.equals("Open_SUBACCOUNT") ) {
                  Integer opid = getStatusID("Open",departmentID);
            	  Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"), opid, 0);
                                                    
                                  if ( crit_subaccount !=null )
                                     theCrit = open_c.and( crit_subaccount );
                                  else
                                      theCrit = open_c;
                               
              }
                else if ( viewName.equals("Close_SUBACCOUNT")) {
                	Integer cloid = getStatusID("Closed",departmentID);
                	Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), cloid, 0);
                                                  if ( crit_subaccount !=null )
                                                    theCrit = close_c.and( crit_subaccount );
                                                  else
                                                     theCrit = close_c;
                                                 
                                                                }
                else if (viewName.equals("Onhold_SUBACCOUNT")) {
                    Integer onholdid = getStatusID("Onhold",departmentID);
                	Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"), onholdid, 0);
                                                    if ( crit_subaccount !=null )
                                                        theCrit = onhold_c.and( crit_subaccount );
                                                    else
                                                        theCrit = onhold_c;

                                                   }
                else if (viewName.equals("Pending_SUBACCOUNT")) {
                    Criteria crit_open = getStatusCriteria("pending",departmentID);
                                                if ( crit_subaccount !=null )
                                                    theCrit = crit_open.and( crit_subaccount );
                                                else
                                                       theCrit = crit_open;
                                                  
                                             }
                else if (viewName.equals("Completed_SUBACCOUNT")) {
                    Criteria crit_comp = getStatusCriteria("closed",departmentID);
                    if ( crit_subaccount !=null )
                                                        theCrit = crit_comp.and( crit_subaccount );
                                                    else
                                                        theCrit = crit_comp;
                                                    
                                                }
                else if (viewName.equals("Overdue_SUBACCOUNT"))
                {
                                                Criteria crit_open = getStatusCriteria("pending",departmentID);
                                                Criteria crit_overdue = new Criteria ( Column.getColumn("wos" , "ISOVERDUE") , Boolean.TRUE , 0 );
                                                Criteria crit_OD = crit_open.and ( crit_overdue );
                                                if ( crit_subaccount !=null )
                                                    theCrit = crit_OD.and( crit_subaccount );
                                                else
                                                    theCrit = crit_OD;
                                            }
                else if (viewName.equals("Resolved_SUBACCOUNT")) {
                    Integer cloid = getStatusID("Resolved",departmentID);
                    Criteria close_c = new Criteria(Column.getColumn("wos", "STATUSID"), cloid, 0);
                    if ( crit_subaccount !=null )
                        theCrit = close_c.and( crit_subaccount );
                    else
                    theCrit = close_c;
                }

        }
        else if ( viewName.equals("SearchNWorkOrder")) {
            // A free-text search over many aliased columns of this query, built by
            // getSearchCriteria from SearchStr.
            Criteria search_criteria = getSearchCriteria((String)values.get("SearchStr"));
            theCrit = search_criteria;                        
        }
        else if (viewName.endsWith("_MyView")) {
                // Generic stored views are named <queryID>_MyView, so "42_MyView" gives 42; a name
                // whose prefix is not a number makes parseLong throw NumberFormatException.
                Long queryID = Long.parseLong(viewName.substring(0,(viewName.indexOf("_MyView"))));
                com.adventnet.ds.query.SelectQuery sql = QueryUtil.getSelectQuery(queryID);
                System.out.println("sql criteria >>>>>>> "+sql.getCriteria());
                System.out.println("sql joins >>>>>>> "+sql.getJoins());
                theCrit = sql.getCriteria();
				joins = sql.getJoins();
        }

        // The main query starts from WorkOrder as wo; the joins added below create the aliases
        // wos, ti, aau, cd, std, queue and the others that the criteria above and the select
        // columns refer to.
        Table tb = new Table("WorkOrder", "wo");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);

        // These two arrays are used only to build the threaded join that the _MyView branch
        // refuses to copy.
        String []baseTableColumns10 = {"WORKORDERID"};
        String []referencedTableColumns10 = {"WORKORDERID"};
      
        String [] base3={"WORKORDERID"};
        String [] derived3={"WORKORDERID"};
        
        // WorkOrder_Fields joins as wof for every view, so the UDF columns searched by
        // getSearchCriteria resolve in all cases.
        Join j3= new Join("WorkOrder","WorkOrder_Fields",base3,derived3,"wo","wof",1);
        woSqImpl.addJoin(j3);
        // Select columns name aliases before their joins are added; for _MyView views, aliases
        // such as wos, ti, cd or std exist only if the stored query's joins define them.
        woSqImpl.addSelectColumn(Column.getColumn("wos", "NOTIFICATIONSTATUS"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "UNREPLIEDCOUNT"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "SHOWNOTESTOTECH"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "ISOVERDUE"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "IS_FR_OVERDUE"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "OWNERID"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "ISREAD"));

        woSqImpl.addSelectColumn(Column.getColumn("wos", "LINKEDWORKORDERID", "LinkWOId"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "HASLINKEDREQUEST", "IsParentLinkRequest"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "HASATTACHMENTS", "Attachments"));
        // wolink is the linked work order, joined from wos.LINKEDWORKORDERID after both join
        // branches.
        woSqImpl.addSelectColumn(Column.getColumn("wolink", "WORKORDERID"));
        woSqImpl.addSelectColumn(Column.getColumn("wolink", "ISPARENT", "IsLinkWOParent"));
        woSqImpl.addSelectColumn(Column.getColumn("aau", "USER_ID"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "WORKORDERID", "RequestID"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "TITLE", "Title"));
        woSqImpl.addSelectColumn(Column.getColumn("aau", "FIRST_NAME", "Requester"));
        woSqImpl.addSelectColumn(Column.getColumn("sdu", "USERID") ) ;
		woSqImpl.addSelectColumn(Column.getColumn("sdu", "STATUS","ContactStatus") ) ;

        woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYID"));
        woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYNAME", "Category"));
        woSqImpl.addSelectColumn(Column.getColumn("scd", "NAME", "SubCategory"));
        woSqImpl.addSelectColumn(Column.getColumn("icd", "NAME", "Item"));
        woSqImpl.addSelectColumn(Column.getColumn("ti", "FIRST_NAME", "Owner"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "DUEBYTIME", "DueBy"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "FR_DUETIME", "FrDueBY"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "COMPLETEDTIME", "CompletedTime"));
        woSqImpl.addSelectColumn(Column.getColumn("queue", "QUEUENAME", "Group"));
        woSqImpl.addSelectColumn(Column.getColumn("std", "STATUSNAME", "Status"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "CREATEDTIME", "CreatedDate"));
        woSqImpl.addSelectColumn(Column.getColumn("wo", "LASTUPDATED", "LastUpdated"));
        woSqImpl.addSelectColumn(Column.getColumn("deptName", "DEPARTMENTNAME", "BusinessUnitName"));
        woSqImpl.addSelectColumn(Column.getColumn("deptName", "DEPARTMENTID"));
		// Trash columns are selected only for Trashed_Requests, matching the trash joins added for
		// that same name further down.
		if("Trashed_Requests".equals(viewName)){
			woSqImpl.addSelectColumn(Column.getColumn("trash", "*"));
			woSqImpl.addSelectColumn(Column.getColumn("trashUser", "USER_ID"));
	        woSqImpl.addSelectColumn(Column.getColumn("trashUser", "FIRST_NAME", "TrashedBy"));
	        woSqImpl.addSelectColumn(Column.getColumn("trash", "TRASHED_TIME", "TrashedDate"));
		}

        woSqImpl.addSelectColumn(Column.getColumn("wos", "PRIORITYID"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYID"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYCOLOR"));
        woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYNAME", "Priority"));

        woSqImpl.addSelectColumn(Column.getColumn("wos", "LEVELID"));
        woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELID"));
        woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELNAME", "Level"));

        woSqImpl.addSelectColumn(Column.getColumn("wo", "MODEID"));
        woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODEID"));
        woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODENAME", "Mode"));

		woSqImpl.addSelectColumn(Column.getColumn("cri", "FIRST_NAME", "Created By"));
		woSqImpl.addSelectColumn(Column.getColumn("org", "NAME", "CustomerName"));

		woSqImpl.addSelectColumn(Column.getColumn("sorg", "NAME", "SubCustomerName"));
		woSqImpl.addSelectColumn(Column.getColumn("woacc", "ACCOUNTID", "CustomerID"));
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "CONTACTINFO_ID"));	
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "CONTACTINFO_ID"));
		woSqImpl.addSelectColumn(Column.getColumn("rcontact", "EMAILID","Email"));

		// The product and component columns and their joins are added for every view, before the
		// branch on _MyView.
		woSqImpl.addSelectColumn(Column.getColumn("WorkOrder_Product", "WORKORDERID"));
		woSqImpl.addSelectColumn(Column.getColumn("WorkOrder_Product", "PRODUCT_ID"));
		woSqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
		woSqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME" , "Product"));
		
		String[] woBaseColumn = {"WORKORDERID"};
		String[] woProDerivedColumn = {"WORKORDERID"};
                Join join_woOr_woPro = new Join ( "WorkOrder" , "WorkOrder_Product" ,
                            woBaseColumn , woProDerivedColumn , "wo","WorkOrder_Product", 1 );
 
		woSqImpl.addJoin(join_woOr_woPro);
		String[] woProductBaseColumn = {"PRODUCT_ID"};
		String[] comDefDerivedColumn = {"COMPONENTID"};
                Join join_woPro_comDef = new Join ( "WorkOrder_Product" , "ComponentDefinition" ,
                            woProductBaseColumn , comDefDerivedColumn , "WorkOrder_Product","ComponentDefinition", 1 );
                
		woSqImpl.addJoin(join_woPro_comDef);
                
		// Views not ending in _MyView get the full fixed join set; _MyView views get only the
		// creator and department joins plus the stored query's own joins.
		if(! viewName.endsWith("_MyView")) {

        String []baseTableColumns1 = {"WORKORDERID"};
        String []referencedTableColumns1 = {"WORKORDERID"};
        // WorkOrderStates joins as wos with type 2; the status, category, subcategory, item and
        // owner aliases all hang off wos.
        Join join_wo1_wos1 = new Join ( "WorkOrder" , "WorkOrderStates" ,
                                baseTableColumns1 , referencedTableColumns1 , "wo","wos", 2 );
    
        woSqImpl.addJoin(join_wo1_wos1);

		if("Trashed_Requests".equals(viewName)){
            // Request_Trash joins with type 2 only for the trash view, and that view later also
            // requires ISPARENT to be false.
            Join trash_join = new Join ( "WorkOrder" , "Request_Trash" ,
                                baseTableColumns1 , referencedTableColumns1 , "wo","trash", 2 );
            woSqImpl.addJoin(trash_join);
            Join trash_join1 = new Join ( "Request_Trash" , "AaaUser" ,
		                      new String []{"USERID"} , new String []{"USER_ID"} , "trash","trashUser", 1 );
            woSqImpl.addJoin(trash_join1);
		}
                
                String[] baseTableColumns2 = {"CATEGORYID"};
                String[] referencedTableColumns2 = {"CATEGORYID"};
                Join join_wos2_cat2 = new Join ( "WorkOrderStates" , "CategoryDefinition" ,
                            baseTableColumns2 , referencedTableColumns2 , "wos","cd", 1 );
                
                woSqImpl.addJoin(join_wos2_cat2);

                String[] baseTableColumns2a = {"SUBCATEGORYID"};
                String[] referencedTableColumns2a = {"SUBCATEGORYID"};
                Join join_cat2a_scat2a = new Join ( "WorkOrderStates" , "SubCategoryDefinition" ,
                            baseTableColumns2a , referencedTableColumns2a , "wos","scd", 1 );
                
                woSqImpl.addJoin(join_cat2a_scat2a);

                String[] baseTableColumns2a1 = {"ITEMID"};
                String[] referencedTableColumns2a1 = {"ITEMID"};
                Join join_cat2a_scat2a_item2a1 = new Join ( "WorkOrderStates" , "ItemDefinition" ,
                            baseTableColumns2a1 , referencedTableColumns2a1 , "wos","icd", 1 );
                
                woSqImpl.addJoin(join_cat2a_scat2a_item2a1);
                String[] baseTableColumns3 = {"REQUESTERID"};
                String[] referencedTableColumns3 = {"USER_ID"};

                Join join_wo3_aaauser3 = new Join ( "WorkOrder" , "AaaUser" ,
                                baseTableColumns3 , referencedTableColumns3 , "wo","aau", 1 );

                woSqImpl.addJoin(join_wo3_aaauser3);

                String[] baseTableColumns3a = {"USER_ID"};
                String[] referencedTableColumns3a = {"USERID"};

                Join join_wo3_sduser3 = new Join ( "AaaUser" , "SDUser" ,
                                baseTableColumns3a , referencedTableColumns3a , "aau","sdu", 1 );

                woSqImpl.addJoin(join_wo3_sduser3);              


               String[] baseTableColumns4 = {"OWNERID"};
               String[] referencedTableColumns4 = {"USER_ID"};

               Join join_wos4_aaauser4 = new Join ( "WorkOrderStates" , "AaaUser" ,
                                baseTableColumns4 , referencedTableColumns4 , "wos","ti", 1 );

               woSqImpl.addJoin(join_wos4_aaauser4);

               String[] baseTableColumns5 = {"STATUSID"};
               String[] referencedTableColumns5 = {"STATUSID"};

               Join join_wos5_cat5 = new Join ( "WorkOrderStates" , "StatusDefinition" ,
                                baseTableColumns5 , referencedTableColumns5 , "wos","std", 1 );

                woSqImpl.addJoin(join_wos5_cat5);


                String[] baseTableColumns9 = {"DEPTID"};
                String[] referencedTableColumns9 = {"DEPTID"};

                // Two department joins serve different purposes: dpt, from DepartmentDefinition on
                // DEPTID, feeds the search's DEPTNAME, and deptName, from Department on
                // DEPARTMENTID, supplies the BusinessUnitName column.
                Join join_wo4_dept1 = new Join ( "WorkOrder" , "DepartmentDefinition" ,
                                baseTableColumns9 , referencedTableColumns9 , "wo","dpt", 1 );

                String[] baseTableColumns9b = {"DEPARTMENTID"};
                String[] referencedTableColumns9b = {"DEPARTMENTID"};
                Join join_wo4_dept1a = new Join ( "WorkOrder" , "Department" ,
                                baseTableColumns9b , referencedTableColumns9b , "wo","deptName", 1 );
                
                woSqImpl.addJoin(join_wo4_dept1);
                woSqImpl.addJoin(join_wo4_dept1a);
                
                
			String [] baseTableColumns9a= {"WORKORDERID"};
			String [] referencedTableColumns9a = {"WORKORDERID"};
						
			Join join7 = new Join ( "WorkOrder" , "WorkOrder_Account" , 
							baseTableColumns9a, referencedTableColumns9a , "wo","woacc", 1 );
			
			woSqImpl.addJoin(join7);
			
			String [] baseTableColumns2nd= {"USER_ID"};
			String [] referencedTableColumns2nd = {"USER_ID"};
						
			// The contact tables are joined twice from aau: user_contact and rcontact give the
			// Email column, while AUCI1 and ACI1 further down give the EMAILID used by the search.
			Join join8 = new Join ( "AaaUser" , "AaaUserContactInfo" , 
							baseTableColumns2nd, referencedTableColumns2nd , "aau","user_contact", 1 );
			
			woSqImpl.addJoin(join8);
			
			String [] baseTableColumns3rd= {"CONTACTINFO_ID"};
			String [] referencedTableColumns3rd = {"CONTACTINFO_ID"};
						
			Join join9 = new Join ( "AaaUserContactInfo" , "AaaContactInfo" , 
							baseTableColumns3rd, referencedTableColumns3rd , "user_contact","rcontact", 1 );
			
			woSqImpl.addJoin(join9);
					
                
                String [] base1  = {"LEVELID"};
                String [] derived1 = {"LEVELID"};
            	
                // lvd and pd supply the Level and Priority columns; both joins take wos as their
                // base alias and read LEVELID and PRIORITYID from it.
                Join j1 = new Join ("WorkOrder", "LevelDefinition", base1, derived1, "wos", "lvd", 1 );
            	woSqImpl.addJoin(j1);
				
                String [] base2  = {"PRIORITYID"};
                String [] derived2 = {"PRIORITYID"};
				
                Join j2 = new Join ("WorkOrder", "PriorityDefinition", base2, derived2, "wos", "pd", 1 );
                woSqImpl.addJoin(j2);

                String [] base4 = {"MODEID"};
				String [] derived4 = {"MODEID"};
				
				Join j4 = new Join ("WorkOrder", "ModeDefinition", base4, derived4, "wo", "mdd", 1 );
				woSqImpl.addJoin(j4);
				
				String [] base5 = {"USER_ID"};
				String [] derived5 = {"USER_ID"};
				
				Join j5 = new Join ("AaaUser", "AaaUserContactInfo", base5, derived5, "aau", "AUCI1", 1 );
				woSqImpl.addJoin(j5);

				String [] base6 = {"CONTACTINFO_ID"};
				String [] derived6 = {"CONTACTINFO_ID"};
			   	
				Join j6 = new Join ("AaaUserContactInfo", "AaaContactInfo", base6, derived6, "AUCI1", "ACI1",1);
				woSqImpl.addJoin(j6);


				// Queue views join WorkOrder_Queue and QueueDefinition with type 2 and all other
				// views with type 1; the wo_queue alias is needed by the queue criteria and by
				// getQueueTechCriteria.
				if ( viewName.endsWith("_QUEUE") ) {
		                        String[] baseTableColumns12 = {"WORKORDERID"};
		                        String[] referencedTableColumns12 = {"WORKORDERID"};
		                        Join join12 = new Join ( "WorkOrder" , "WorkOrder_Queue" ,
		                                            baseTableColumns12 , referencedTableColumns12 , "wo","wo_queue", 2 );

		                         woSqImpl.addJoin(join12);

		                         String[] baseTableColumns13 = {"QUEUEID"};
		                         String[] referencedTableColumns13 = {"QUEUEID"};
		                         Join join13 = new Join ( "WorkOrder_Queue" , "QueueDefinition",
		                                            baseTableColumns13 , referencedTableColumns13 , "wo_queue","queue", 2 );

		                         woSqImpl.addJoin(join13);
		                }
		                else {
		                        String[] baseTableColumns12 = {"WORKORDERID"};
		                        String[] referencedTableColumns12 = {"WORKORDERID"};
		                        Join join12 = new Join ( "WorkOrder" , "WorkOrder_Queue" ,
		                                            baseTableColumns12 , referencedTableColumns12 , "wo","wo_queue", 1 );

		                         woSqImpl.addJoin(join12);

		                         String[] baseTableColumns13 = {"QUEUEID"};
		                         String[] referencedTableColumns13 = {"QUEUEID"};
		                         Join join13 = new Join ( "WorkOrder_Queue" , "QueueDefinition",
		                                            baseTableColumns13 , referencedTableColumns13 , "wo_queue","queue", 1 );

		                         woSqImpl.addJoin(join13);
		                  } 


		                  String[] baseTableColumns14= {"CREATEDBYID"};
		                  String[] referencedTableColumns14 ={"USERID"};
		                  // The creator is reached through WorkOrder.CREATEDBYID to SDUser as crd,
		                  // then to AaaUser as cri, which supplies the Created By column.
		                  Join join_wo4_sduser4 = new Join ( "WorkOrder" , "SDUser" ,
		                                  baseTableColumns14 , referencedTableColumns14 , "wo","crd", 1 );


		                  woSqImpl.addJoin(join_wo4_sduser4);


		                  String[] baseTableColumns15= {"USERID"};
		                  String[] referencedTableColumns15 ={"USER_ID"};
		                  

		                  Join join_sd4_aaauser4 = new Join ( "SDUser" , "AaaUser" ,
		                                  baseTableColumns15 , referencedTableColumns15 , "crd","cri", 1 );


		                  woSqImpl.addJoin(join_sd4_aaauser4);
		                  
		                                   
		                  String [] baseTableColumns16 = {"ACCOUNTID"};
		                  String [] referencedTableColumns16 = {"ORG_ID"};    
		                  // AaaOrganization is joined twice from woacc: org through ACCOUNTID for
		                  // CustomerName and sorg through SUBACCOUNTID for SubCustomerName.
		                  Join join17 = new Join ( "WorkOrder_Account" , "AaaOrganization" ,
		                                  baseTableColumns16 , referencedTableColumns16 , "woacc","org", 1 );

		                  woSqImpl.addJoin(join17);
		                  
		                  String [] baseTableColumns16a = {"SUBACCOUNTID"};
		                  String [] referencedTableColumns16a = {"ORG_ID"};    
		                  Join join17a = new Join ( "WorkOrder_Account" , "AaaOrganization" ,
		                                  baseTableColumns16a , referencedTableColumns16a , "woacc","sorg", 1 );

		                  woSqImpl.addJoin(join17a);

		                
		              // Only sales-rep views join Customer_Salesrep as custsales from the org
		              // alias, which their SALESREP_ID criteria needs.
		              if(viewName.endsWith("_SCPSalesRep") ) {

		                  String[] baseTableColumnssalesrep = {"ORG_ID"};
		                  String[] referencedTableColumnssalesrep = {"CUSTOMER_ID"};

		                  Join joinsalesrep = new Join ( "AaaOrganization" , "Customer_Salesrep" ,
		                                  baseTableColumnssalesrep , referencedTableColumnssalesrep , "org","custsales", 1 );


		                  woSqImpl.addJoin(joinsalesrep);
		          }
			
		}
		else if ( viewName.endsWith("_MyView") ) {
			
			// Joins for the creator and the department, then the custom view's own joins
			System.out.println("Inside the _MyView...");
			// The creator and department joins are repeated here so the Created By and
			// BusinessUnitName columns resolve for stored views too.
			String[] baseTableColumns14= {"CREATEDBYID"};
		    String[] referencedTableColumns14 ={"USERID"};
			Join join_wo4_sduser4 = new Join ( "WorkOrder" , "SDUser" , baseTableColumns14 , referencedTableColumns14 , "wo","crd", 1 );
		    woSqImpl.addJoin(join_wo4_sduser4);
			
			String[] baseTableColumns15= {"USERID"};
		    String[] referencedTableColumns15 ={"USER_ID"};
		    Join join_sd4_aaauser4 = new Join ( "SDUser" , "AaaUser" , baseTableColumns15 , referencedTableColumns15 , "crd","cri", 1 );
		    woSqImpl.addJoin(join_sd4_aaauser4);

                String[] baseTableColumns9b = {"DEPARTMENTID"};
                String[] referencedTableColumns9b = {"DEPARTMENTID"};
                Join join_wo4_dept1a = new Join ( "WorkOrder" , "Department" ,
                                baseTableColumns9b , referencedTableColumns9b , "wo","deptName", 1 );
                
				woSqImpl.addJoin(join_wo4_dept1a);

				// These flags record whether the stored joins link the department tables under the
				// aliases dep_tech, dep_acc or dep_req, each from its expected base alias.
				boolean hasWO2TECHF = false;
				boolean hasCUST2CUSTF = false;
				boolean hasWO2REQF = false;
				// A stored query with no joins adds nothing here and sets none of the department
				// flags.
				if(!joins.isEmpty()) {
				// contains relies on Join.equals, so a stored join equal to one already added,
				// such as the creator join, is not added a second time.
				List woSqlJoins = woSqImpl.getJoins();
				for(int i=0;i<joins.size();i++) {
										Join join = (Join) joins.get(i);
										// A join equal to WorkOrder_Threaded to WorkOrder with
										// aliases wot and wo and type 2 is never copied into this
										// query, whatever else the stored view holds.
										Join ignoreThisJoin = new Join("WorkOrder_Threaded","WorkOrder",referencedTableColumns10,baseTableColumns10,"wot","wo",2);
										if(!join.equals(ignoreThisJoin)) {
											if(!woSqlJoins.contains(join)) {
												woSqImpl.addJoin(join);
											}
										}
                        /**
                         * check whether the view joins the department tables under the aliases
                         * dep_tech, dep_acc or dep_req, to apply our department filter on them
                         */
                        if ("wos".equals(join.getBaseTableAlias()) && "dep_tech".equals(join.getReferencedTableAlias())) {
                            hasWO2TECHF = true;
                        }
                        if ("cust".equals(join.getBaseTableAlias()) && "dep_acc".equals(join.getReferencedTableAlias())) {
                            hasCUST2CUSTF = true;
                        }
                        if ("wo".equals(join.getBaseTableAlias()) && "dep_req".equals(join.getReferencedTableAlias())) {
                            hasWO2REQF = true;
                        }
				} 
				}
				
				// Each department alias the stored view joins gets DEPARTMENTID = departmentID
				// ANDed onto theCrit; a view joining dep_req, for example, adds
				// dep_req.DEPARTMENTID = departmentID.
				if ( hasWO2TECHF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_tech", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf; 
					}
				}
				if ( hasCUST2CUSTF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_acc", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf;
					}
				}
				if ( hasWO2REQF ) {
                    Criteria udf = new Criteria(Column.getColumn("dep_req", "DEPARTMENTID"), departmentID, 0);
					if ( theCrit!= null ) {
						theCrit = theCrit.and ( udf );
					}
					else {
						theCrit = udf;
					}
				}

		}
		
		  // The linked-request join runs for every view, after whichever join branch applied.
		  String [] base3a  = {"LINKEDWORKORDERID"};
		  String [] derived3a = {"WORKORDERID"};
		
		  Join j3a = new Join ("WorkOrderStates", "WorkOrder", base3a, derived3a, "wos", "wolink", 1 );
		  woSqImpl.addJoin(j3a);
	      Criteria crit = null;
		// AllBU_ and _ACCOUNT views, except RECENT_ALL_ACCOUNT, use cross-department access: with
		// both SelectedDeptVector and allBURoles in values, getAllBuRelatedCriteria builds a
		// per-department scope; otherwise only departmentID applies. Both paths require
		// wo.ISPARENT true.
		if((viewName!=null) && (viewName.startsWith("AllBU_") || viewName.endsWith("_ACCOUNT")) && !viewName.equalsIgnoreCase("RECENT_ALL_ACCOUNT")){
				
			Vector associatedDeptsVector = (Vector) values.get("SelectedDeptVector");
									Hashtable allBuRoles = (Hashtable)values.get("allBURoles"); 

			if(associatedDeptsVector!=null && allBuRoles!=null){

									crit = getAllBuRelatedCriteria(associatedDeptsVector ,allBuRoles,"ForAllBuListView");
									crit = crit.and(new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0));
							}
				else {
					crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0);
										
																		crit = crit.and(new Criteria(Column.getColumn("wo", "DEPARTMENTID"), departmentID, 0));
				}

		}
		else {

                    // All other views require ISPARENT true, except Trashed_Requests, which
                    // requires it false; role scope and the department are added after that.
                    if ("Trashed_Requests".equals(viewName)) {
                        crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.FALSE, 0);
                    }
                    else {
                        crit = new Criteria(Column.getColumn("wo", "ISPARENT"), Boolean.TRUE, 0);
                    }
                    // Calculate User Restrictions For Department.
                    
                    com.adventnet.authentication.Credential cred = AuthenticationUtil.getUserCredential(); 
		 			// The roles come from depRolesVec in values when that key exists, otherwise
		 			// from the current credential's roles and sub-roles in departmentID.
		 			Vector userVector = new Vector();
		 			if ( values.containsKey("depRolesVec")) {
		 				userVector = (Vector) values.get("depRolesVec");
		 			}
		 			else {
		 				userVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(Long.valueOf(cred.getUserId()),departmentID);
		 			}
		 		
		 			// ViewQueueReq is checked first and wins over ViewScopedReq: it shows requests
		 			// the user owns or that sit in one of the user's queues, while ViewScopedReq
		 			// shows requests the user owns or requested. With neither role no scope is
		 			// added.
		 			if(userVector.contains("ViewQueueReq")){
		 				Criteria qTechCrit = null;
		 				Vector queues =  getQueueForTech(cred.getUserId());
		 				qTechCrit = getQueueTechCriteria(queues);
		 				Criteria ownerCrit = new Criteria(Column.getColumn("wos", "OWNERID"), Long.valueOf(cred.getUserId()), 0);
		 				if(qTechCrit!=null){
		 					ownerCrit = qTechCrit.or(ownerCrit);
		 				}
		 				crit = crit.and(ownerCrit);
		 			}
		 			else if(userVector.contains("ViewScopedReq")){
		 				Criteria ownerCrit = new Criteria(Column.getColumn("wos", "OWNERID"), Long.valueOf(cred.getUserId()), 0);
		 				Criteria requesterCrit = new Criteria(Column.getColumn("wo", "REQUESTERID"), Long.valueOf(cred.getUserId()), 0);
		 				ownerCrit = ownerCrit.or(requesterCrit);
		 				crit=crit.and(ownerCrit);
		 			}

                    // The department condition is ANDed last in this branch, for every view that
                    // reaches it.
                    crit = crit.and(new Criteria(Column.getColumn("wo", "DEPARTMENTID"), departmentID, 0));

		}

        // One page of 25 rows, with the newest LASTUPDATED first through the sort column built
        // with false.
        Range range =new  Range ( 1 , 25 );

        // WORKORDERID is selected a second time under the alias WOID, next to the RequestID
        // column.
        Column woIdColumn = Column.getColumn("wo","WORKORDERID","WOID");
        Column lastUpdColumn = Column.getColumn("wo","LASTUPDATED","LastUpdatedTime");

        SortColumn sc = new SortColumn(lastUpdColumn, false);

        woSqImpl.addSelectColumn(woIdColumn);
        

        // The view's own criteria and the access criteria are joined with and; a view with no
        // criteria of its own uses the access criteria alone.
        if ( theCrit != null ) {
            theCrit = theCrit.and ( crit );
        }
        else {
            theCrit = crit;
        }
        logger.log(Level.INFO,"The criteria final {0}", theCrit);
        woSqImpl.setCriteria(theCrit);
        woSqImpl.addSortColumn(sc);

        woSqImpl.setRange(range);
        logger.log(Level.FINE,"Select query for Request : {0}", woSqImpl);

        return woSqImpl;
    }

	/*
	 * Method creates a search criteria based on the input string. The returned
	 * search Criteria can be used in select queries.
	 * 
	 * 
	 */

	private Criteria getSearchCriteria(String searchStr) throws Exception {

		// c0 is set only when the whole search text parses as a Long; "1024" also matches the
		// request whose WORKORDERID is 1024, while "abc" throws, is logged and leaves c0 null.
		Criteria c0 = null;
		try {
			Long requestId = new Long(searchStr);
			c0 = new Criteria(Column.getColumn("wo", "WORKORDERID"), requestId, 0);
		} catch (Exception nume) {
			logger.log(Level.INFO, "Search is not numeric. {0}", searchStr);
		}		
		// The text is wrapped in asterisks, so "vpn" becomes "*vpn*", used with comparator 2 on
		// every text column below.
		searchStr = "*" + searchStr + "*";		

		// Every column passes false as a fourth argument except wo.DESCRIPTION, which uses the
		// three-argument form.
		Criteria c1 = new Criteria(Column.getColumn("std", "STATUSNAME"), searchStr, 2, false);
		Criteria c2 = new Criteria(Column.getColumn("wo", "TITLE"), searchStr, 2, false);
		Criteria c3 = new Criteria(Column.getColumn("wo", "DESCRIPTION"), searchStr, 2);
		Criteria c4 = new Criteria(Column.getColumn("cd", "CATEGORYNAME"), searchStr, 2, false);
		Criteria c5 = new Criteria(Column.getColumn("ti", "FIRST_NAME"), searchStr, 2, false);
		Criteria c6 = new Criteria(Column.getColumn("aau", "FIRST_NAME"), searchStr, 2, false);
		Criteria c7 = new Criteria(Column.getColumn("lvd", "LEVELNAME"), searchStr, 2, false);
		Criteria c8 = new Criteria(Column.getColumn("pd", "PRIORITYNAME"), searchStr, 2, false);
		Criteria c9 = new Criteria(Column.getColumn("queue", "QUEUENAME"), searchStr, 2, false);
		// All twelve user-defined text columns of WorkOrder_Fields, under the wof alias, are
		// searched.
		Criteria c10 = new Criteria(Column.getColumn("wof", "UDF_CHAR1"), searchStr, 2, false);
		Criteria c11 = new Criteria(Column.getColumn("wof", "UDF_CHAR2"), searchStr, 2, false);
		Criteria c12 = new Criteria(Column.getColumn("wof", "UDF_CHAR3"), searchStr, 2, false);
		Criteria c13 = new Criteria(Column.getColumn("wof", "UDF_CHAR4"), searchStr, 2, false);
		Criteria c14 = new Criteria(Column.getColumn("wof", "UDF_CHAR5"), searchStr, 2, false);
		Criteria c15 = new Criteria(Column.getColumn("wof", "UDF_CHAR6"), searchStr, 2, false);
		Criteria c16 = new Criteria(Column.getColumn("wof", "UDF_CHAR7"), searchStr, 2, false);
		Criteria c17 = new Criteria(Column.getColumn("wof", "UDF_CHAR8"), searchStr, 2, false);
		Criteria c18 = new Criteria(Column.getColumn("wof", "UDF_CHAR9"), searchStr, 2, false);
		Criteria c19 = new Criteria(Column.getColumn("wof", "UDF_CHAR10"), searchStr, 2, false);
		Criteria c20 = new Criteria(Column.getColumn("wof", "UDF_CHAR11"), searchStr, 2, false);
		Criteria c21 = new Criteria(Column.getColumn("wof", "UDF_CHAR12"), searchStr, 2, false);
		// dpt and ACI1 are joined only in the non-_MyView join set of getSelectQuery, which is
		// where this search view is built.
		Criteria c22 = new Criteria(Column.getColumn("dpt", "DEPTNAME"), searchStr, 2, false);
		Criteria c23 = new Criteria(Column.getColumn("ACI1", "EMAILID"), searchStr, 2, false);	
		Criteria theCrit = null;
		
		// Every condition is joined with or, so one matching column is enough for a request to be
		// listed.
		theCrit = c1;
		theCrit =theCrit.or(c2);
		theCrit =theCrit.or(c3);
		theCrit =theCrit.or(c4);
		theCrit =theCrit.or(c5);
		theCrit =theCrit.or(c6);
		theCrit =theCrit.or(c7);
		theCrit =theCrit.or(c8);
		theCrit =theCrit.or(c9);
		theCrit =theCrit.or(c10);
		theCrit =theCrit.or(c11);
		theCrit =theCrit.or(c12);
		theCrit =theCrit.or(c13);
		theCrit =theCrit.or(c14);
		theCrit =theCrit.or(c15);
		theCrit =theCrit.or(c16);
		theCrit =theCrit.or(c17);
		theCrit =theCrit.or(c18);
		theCrit =theCrit.or(c19);
		theCrit =theCrit.or(c20);
		theCrit =theCrit.or(c21);
			
		// The numeric ID match is ORed in only when the text parsed as a number.
		if (c0 != null) {
			theCrit =theCrit.or(c0);			
		}			
		theCrit =theCrit.or(c22);
		theCrit =theCrit.or(c23);		
		return theCrit;
	}
	/**
	 * Lists the charges of one work order: RequestCharges joined to its technician IDs, their
	 * AaaUser rows and the charge type, sorted ascending by REQUESTCHARGEID with Range(1, 0). woID
	 * is compared as the String it is given, and any exception is printed and then rethrown.
	 */
	public CVTableModel getRequestCostCVModel(String woID) throws Exception {
		CVTableModel model = null;
		try {
			logger.log(Level.INFO,"CREATING TABLE INSTANCE : {0}",woID);
			Table tbl = new Table("RequestCharges");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Column col = Column.getColumn("RequestCharges",
					"REQUESTCHARGEID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);

			Range range = new Range(1, 0);
			sqi.setRange(range);

			sqi.addSelectColumn(Column.getColumn("RequestCharges", "WORKORDERID", "Woid"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGEID", "Rcid"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "TechnicianID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "TechnicianName"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGETYPEID", "ReqTypeId"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "DESCRIPTION", "Desc"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "EXECUTEDTIME", "ExecutedTime"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "ADDCOST", "AddCost"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "MM2COMPLETEREQUEST", "HHMM"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "AMOUNT", "AMT"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "OWNERID", "RequesterID"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "DATETIME", "DateTime"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "CHARGETYPE", "chargeType"));
			sqi.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPEID", "RequestChargeTypeId"));
			sqi.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME", "TimeEntryType"));

			String[] baseTblCol2 = { "REQUESTCHARGEID" };
			String[] refTblCol2 = { "REQUESTCHARGEID" };
			// A charge with several technician rows in RCTechnicianIDs yields one result row per
			// technician through this join.
			Join join2 = new Join("RequestCharges", "RCTechnicianIDs",
					baseTblCol2, refTblCol2, 1);
			sqi.addJoin(join2);
			String[] baseTblCol1 = { "TECHNICIANID" };
			String[] refTblCol1 = { "USER_ID" };
			Join join1 = new Join("RCTechnicianIDs", "AaaUser",
					baseTblCol1, refTblCol1, 1);
			sqi.addJoin(join1);

			String[] baseTblCol3 = { "REQUESTCHARGETYPEID" };
			String[] refTblCol3 = { "REQUESTCHARGETYPEID" };
			Join join3 = new Join("RequestCharges", "RequestChargeType",
					baseTblCol3, refTblCol3, 1);
			sqi.addJoin(join3);

			col = Column.getColumn("RequestCharges", "WORKORDERID");
			Criteria criteria = new Criteria(col, woID,
					0);
			sqi.setCriteria(criteria);

			model = getTableModel(sqi);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return model;
	}
	/**
	 * Lists report schedules owned by owner_id, sorted by TASKID, joined to the report details
	 * and, through SDUser, to the owner's AaaUser name. Any exception is printed and rethrown.
	 */
	public CVTableModel getScheduleCVModel(String owner_id) throws Exception {
		CVTableModel model = null;
		try {
			Table tbl = new Table("ReportScheduleTask");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Criteria cri = new Criteria(Column.getColumn("ReportScheduleTask", "OWNERID"), owner_id, 0);
			sqi.setCriteria(cri);

			Column col = Column.getColumn("ReportScheduleTask", "TASKID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);

			Range range = new Range(1, 0);
			sqi.setRange(range);		

			String[] baseTblCol1 = { "REPORTID" };
			String[] refTblCol1 = { "REPORTID" };
			Join join1 = new Join("ReportScheduleTask", "CustomReport_Details", baseTblCol1, refTblCol1, 1);				
			
			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("ReportScheduleTask", "SDUser", baseTblCol2, refTblCol2, 1);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, 1);

			// The joins are added in dependency order, so SDUser is in the query before AaaUser,
			// which is reached through it.
			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);

			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "TASKID", "Task ID"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "INSTANCE_ID", "Instance ID"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "SCHEDULENAME", "Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_NAME", "Report Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID", "Report Type ID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Owner"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "MAILID", "Send To"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "REPORT_TYPE", "Report Type"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask","REPORTID"));
			
			model = getTableModel(sqi);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return model;
	}

	/**
	 * Lists report folders with one row per folder name: the owner name and folder ID through
	 * maximum() and the number of reports through count(). Any exception is printed and rethrown.
	 */
	public CVTableModel getFolderCVDetails(String userId) throws Exception {
		
		CVTableModel model = null;
		try {
			Table tbl = new Table("CustomReport_Folder");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Range range = new Range(1, 0);
			sqi.setRange(range);
			
			// Grouping is by FOLDER_NAME alone, so every other selected column is an aggregate.
			@SuppressWarnings("unchecked")
			List list =  new ArrayList(1);
			list.add(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"));
			GroupByClause gbc = new GroupByClause(list);
			
			sqi.setGroupByClause(gbc);

			sqi.addSelectColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Name"));

			// maximum() wraps the column; setColumnName and setColumnAlias give the aggregate the
			// result name FIRST_NAME and the label Owner.
			Column cc = Column.getColumn("AaaUser", "FIRST_NAME").maximum();				
			cc.setColumnName("FIRST_NAME");
			cc.setColumnAlias("Owner");
			sqi.addSelectColumn(cc);

			// Counts the joined REPORTID values of each folder group and labels the result Report
			// Count.
			Column cnt = Column.getColumn("CustomReport_Details", "REPORTID").count();	
			cnt.setColumnAlias("Report Count");
			sqi.addSelectColumn(cnt);
			
			cc = Column.getColumn("CustomReport_Folder", "FOLDER_ID").maximum();				
			cc.setColumnName("FOLDER_ID");
			cc.setColumnAlias("Folder ID");
			sqi.addSelectColumn(cc);
			// Sorted ascending by the aggregated folder ID column, not by the folder name.
			SortColumn sc = new SortColumn(cc, true);
			sqi.addSortColumn(sc);
			
			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Folder", "CustomReport_Details", baseTblCol1, refTblCol1, 1);				
			
			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("CustomReport_Folder", "SDUser", baseTblCol2, refTblCol2, 1);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, 1);

			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);
			
			model = getTableModel(sqi);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return model;
	 
	}
	/**
	 * Builds, but does not run, the report list query. The filters combine as folder (unless null,
	 * blank or -1), AND (owned by user_id OR public OR owner "-1"), AND report type; each part is
	 * skipped when its argument is absent. Any exception is printed and rethrown.
	 */
	public SelectQueryImpl getReportItemsQuery(String reportType, String folderID, String user_id) throws Exception {
		SelectQueryImpl sqi = null;
		try {
			logger.log(Level.INFO,"CREATING TABLE INSTANCE :{0}",folderID);
			Table tbl = new Table("CustomReport_Details");
			sqi = new SelectQueryImpl(tbl);
		
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTID", "Report ID"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_NAME", "Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_DESC", "Description"));	
			sqi.addSelectColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Folder"));	
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "IS_PUBLIC", "Public report"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
			
			sqi.addSelectColumn(Column.getColumn("SDUser","USERID", "OwnerID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Owner"));
			
			SortColumn sc = new SortColumn(Column.getColumn("CustomReport_Details", "REPORTID","Report ID"), true);			
			sqi.addSortColumn(sc);		
			sc = new SortColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Folder"), true);
			sqi.addSortColumn(sc);
				
			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Details", "CustomReport_Folder", baseTblCol1, refTblCol1, 1);
			sqi.addJoin(join1);						
			
			String[] baseTblCol3 = { "REPORTID" };
			String[] refTblCol3 = { "REPORTID" };
			Join join3 = new Join("CustomReport_Details", "ReportScheduleTask", baseTblCol3, refTblCol3, 1);
			sqi.addJoin(join3);
			
			String[] baseTblCol4 = { "OWNERID" };
			String[] refTblCol4 = { "USERID" };
			Join join4 = new Join("CustomReport_Details", "SDUser", baseTblCol4, refTblCol4, 1);
			sqi.addJoin(join4);	
			
			String[] baseTblCol5 = { "USERID" };
			String[] refTblCol5 = { "USER_ID" };
			Join join5 = new Join("SDUser", "AaaUser", baseTblCol5, refTblCol5, 1);
			sqi.addJoin(join5);	
			
			Criteria criteria1 = null;									
			// The folder ID is trimmed before the checks, so " -1 " counts as -1 and no folder
			// filter is added.
			if(folderID != null && !"".equals(folderID.trim()) && !("-1").equals(folderID.trim()))
			{				
				Column col2 = Column.getColumn("CustomReport_Details", "FOLDER_ID");
				criteria1 = new Criteria(col2, folderID,0);
			}
			if(user_id != null)
			{					
				Column col3 = Column.getColumn("CustomReport_Details", "OWNERID");
				Criteria criteria3 = new Criteria(col3, user_id,0);
							
				Column col4 = Column.getColumn("CustomReport_Details", "IS_PUBLIC");
				Criteria criteria4 = new Criteria(col4, Boolean.TRUE,0);

				Column col5 = Column.getColumn("CustomReport_Details", "OWNERID");
				// Reports whose OWNERID is "-1" are listed for every user, next to the user's own
				// and the public ones.
				Criteria criteria5 = new Criteria(col5,"-1",0);
						
				// Both branches yield owner OR public OR owner "-1"; only whether a folder
				// condition is ANDed in front differs.
				if(criteria1 != null)
				{
					criteria3 = criteria3.or(criteria4);
					criteria3 = criteria3.or(criteria5);
					criteria1 = criteria1.and(criteria3);
				}
				else
				{
					criteria3 = criteria3.or(criteria5);
					criteria1 = criteria3.or(criteria4);       					
				}
			}				
			if(reportType != null)
			{
				Column col6 = Column.getColumn("CustomReport_Details", "REPORTTYPE_ID");
				Criteria criteria6 = new Criteria(col6, reportType,0);
				// no folder or user criteria may have been set
				if (criteria1 == null) {
					criteria1 = criteria6;
				} else {
					criteria1 = criteria1.and(criteria6);
				}
			}
			// criteria1 is still null when no argument added a filter.
			sqi.setCriteria(criteria1);
							
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return sqi;
	}

	/*
	 * Method returns the count of requests under various categorizations
	 * 
	 */

	public Object getRequestCount(String type, String loginName) throws Exception {
		Object returnValue = null;
		// loginName is used as the LIKE value exactly as given; no wildcards are added around it.
		Criteria criteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.LIKE);
		// OPEN_REQUEST counts pending statuses, CLOSED_REQUEST non-pending ones and TOTAL_REQUEST
		// all; any other type logs a warning and returns null.
		if ("OPEN_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, 0);
			criteria = criteria.and(c1);
		} else if ("CLOSED_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.FALSE,0);
			criteria = criteria.and(c1);
		} else if ("TOTAL_REQUEST".equals(type)) {
			// this code is used for total count only
		} else {
			logger.log(Level.SEVERE,"WARNING : Trying to get count of unknown type of requests. Hence returning null.");
			return returnValue;
		}
		// The base query already requires WorkOrder.ISPARENT true, so the type criteria is ANDed
		// onto that.
		SelectQuery sq = getRequestCountSelectQuery();
		Criteria prevC = sq.getCriteria();
		if (prevC == null) {
			prevC = criteria;
		} else {
			prevC = prevC.and(criteria);
		}
		sq.setCriteria(prevC);

		// The count arrives as the single row of the model built from the count query.
		CVTableModel model = getTableModel(sq);
		if (model != null) {
			// Row 0 is expected to be a HashMap; the loop keeps the last of its values, which,
			// with only the count column selected, is the count.
			Object object = model.getRow(0L);
			if (object instanceof HashMap) {
				HashMap hashmap = (HashMap) object;
				if (hashmap != null) {
					Collection collection = hashmap.values();
					Iterator iterator = collection.iterator();
					while (iterator.hasNext()) {
						returnValue = iterator.next();
					}
				}
			}
		}
		return returnValue;
	}


	
	/**
	 * Joins WorkOrder to its states, category, requester user, that user's login and the status
	 * definition, selects count(WORKORDERID) under the name WORKORDERID and requires ISPARENT
	 * true. The login join makes AaaLogin.NAME available to getRequestCount.
	 */
	private SelectQuery getRequestCountSelectQuery() throws Exception
	  {
	    
	    Table tb = new Table("WorkOrder");
	    SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
	    
	    //Join: WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID
	    String[] baseTableColumns1 = {"WORKORDERID"};
	    String[] referencedTableColumns1 = {"WORKORDERID"};
	    Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, 2);
	    woSqImpl.addJoin(join_wo1_wos1);
	    
	    //Join: WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID
	    String[] baseTableColumns2 = {"CATEGORYID"};
	    String[] referencedTableColumns2 = {"CATEGORYID"};
	    Join join_wos2_cat2 = new Join("WorkOrderStates", "CategoryDefinition", baseTableColumns2, referencedTableColumns2, 1);
	    woSqImpl.addJoin(join_wos2_cat2);
	    
	    //Join: WorkOrder.REQUESTERID = AaaUser.USER_ID
	    String[] baseTableColumns3 = {"REQUESTERID"};
	    String[] referencedTableColumns3 = {"USER_ID"};
	    Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, 1);
	    woSqImpl.addJoin(join_wo3_aaauser3);
	    
	    //Join: AaaUser.USER_ID = AaaLogin.USER_ID
	    String[] base4 = {"USER_ID"};
	    String[] derived4 = {"USER_ID"};
	    Join join_user_login4 = new Join("AaaUser", "AaaLogin", base4, derived4, 2);
	    woSqImpl.addJoin(join_user_login4);
	    
	    //Join: WorkOrderStates.STATUSID = StatusDefinition.STATUSID
	    String[] baseTableColumns5 = {"STATUSID"};
	    String[] referencedTableColumns5 = {"STATUSID"};
	    Join join_wos5_cat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5, referencedTableColumns5, 1);
	    woSqImpl.addJoin(join_wos5_cat5);
	    
	    //Criteria: WorkOrder.ISPARENT = true
	    Criteria crit = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0);
	    woSqImpl.setCriteria(crit);
	    
	    //Request Count Column
	    Column cc1 = Column.getColumn("WorkOrder", "WORKORDERID");
	    cc1 = cc1.count();
	    cc1.setColumnName("WORKORDERID");
	    woSqImpl.addSelectColumn(cc1);
	    
	    return woSqImpl;
	  }

	
	
	/**
	 * Returns raw SQL text for per-group request counts, one query per supported type name; any
	 * other type returns an empty string. Each query groups WorkOrderStates rows by the named
	 * table's name and ID, orders by column 2, the OpenReq count, in descending order, keeps only
	 * rows whose THD_WOID equals their WORKORDERID and leaves out one fixed status ID.
	 */
	public String getSQLStringForReportType(String type)
	  {
	    
		String query="";
	    
		if("AaaUser".equals(type))
	    {
	    	// COUNT skips NULL, so each CASE ... THEN 1 ELSE NULL END counts only rows that meet
	    	// its condition; OnHold matches INTERNALNAME Onhold and OVERDUE needs both the overdue
	    	// flag and a pending status.
	    	query="Select AaaUser.FIRST_NAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    	        +" group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID"
	    	        +" order by 2 DESC";
	    }
	    else if("CategoryDefinition".equals(type))
	    {
	    	// The category query mirrors the owner query, grouping by CATEGORYNAME and CATEGORYID
	    	// through a left join to CategoryDefinition.
	    	query="Select CategoryDefinition.CATEGORYNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.CATEGORYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN CategoryDefinition on WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by CategoryDefinition.CATEGORYNAME,WorkOrderStates.CATEGORYID"
	    			+" order by 2 DESC";
	    }
	    else if("LevelDefinition".equals(type))
	    {
	    	// The text has no space before WorkOrderStates.LEVELID; the comma ending the previous
	    	// fragment still separates the two columns.
	    	query="Select LevelDefinition.LEVELNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+"WorkOrderStates.LEVELID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN LevelDefinition on WorkOrderStates.LEVELID = LevelDefinition.LEVELID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by LevelDefinition.LEVELNAME,WorkOrderStates.LEVELID"
	    			+" order by 2 DESC";
	    }
	    else if("PriorityDefinition".equals(type))
	    {
	    	query="Select PriorityDefinition.PRIORITYNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.PRIORITYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN PriorityDefinition on WorkOrderStates.PRIORITYID = PriorityDefinition.PRIORITYID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by PriorityDefinition.PRIORITYNAME,WorkOrderStates.PRIORITYID"
	    			+" order by 2 DESC";
	    }
	    else if("ModeDefinition".equals(type))
	    {
	    	// MODEID lives on WorkOrder, so this query adds a WorkOrder join before the
	    	// ModeDefinition join.
	    	query="select ModeDefinition.MODENAME, count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder.MODEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by ModeDefinition.MODENAME,WorkOrder.MODEID"
	    			+" order by 2 DESC";
	    }
	    else if("AaaOrganization".equals(type))
	    {
	    	// The organization is reached from the requester through Customer_Requester, and
	    	// max(ORG_ID) gives one organization ID per group.
	    	query="select AaaOrganization.NAME, count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" max(AaaOrganization.ORG_ID) from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID"
	    			+" LEFT JOIN Customer_Requester on WorkOrder.REQUESTERID = Customer_Requester.REQUESTER_ID LEFT JOIN AaaOrganization on Customer_Requester.CUSTOMER_ID = AaaOrganization.ORG_ID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by AaaOrganization.NAME,Customer_Requester.CUSTOMER_ID"
	    			+" order by 2 DESC";
	    }
		
		return query;
		
		
	  }

	
	
	/**
	 * Department-scoped variant: departmentID is written into the SQL text as a quoted literal for
	 * both WorkOrder and StatusDefinition, so 5 gives WorkOrder.DEPARTMENTID = '5'. Only parent
	 * requests with pending statuses count, and OpenReq matches INTERNALNAME Open instead of a
	 * status ID. Unknown types return an empty string.
	 */
	public String getSQLStringForReportType(String type,Long departmentID){
		String query="";
		if("AaaUser".equals(type))
	    {
	    	// The owner, queue and organization queries also count PendingReq; column 2 remains
	    	// OpenReq, so the order is still by open count.
	    	query="Select AaaUser.FIRST_NAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END)\"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID"
	    			+" order by 2 DESC";
	    }
		else if("QueueDefinition".equals(type))
	    {
	    	// A request in several queues is counted once per queue through the left join to
	    	// WorkOrder_Queue.
	    	query="Select QueueDefinition.QUEUENAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END)\"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder_Queue.QUEUEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN WorkOrder_Queue on WorkOrderStates.WORKORDERID = WorkOrder_Queue.WORKORDERID LEFT JOIN QueueDefinition on WorkOrder_Queue.QUEUEID = QueueDefinition.QUEUEID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by QueueDefinition.QUEUENAME,WorkOrder_Queue.QUEUEID"
	    			+" order by 2 DESC";
	    }
	    else if("CategoryDefinition".equals(type))
	    {
	    	// The category, level, priority and mode queries leave out the PendingReq column.
	    	query="Select CategoryDefinition.CATEGORYNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.CATEGORYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN CategoryDefinition on WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by CategoryDefinition.CATEGORYNAME,WorkOrderStates.CATEGORYID"
	    			+" order by 2 DESC";
	    }
	    else if("LevelDefinition".equals(type))
	    {
	    	query="Select LevelDefinition.LEVELNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+"WorkOrderStates.LEVELID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN LevelDefinition on WorkOrderStates.LEVELID = LevelDefinition.LEVELID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by LevelDefinition.LEVELNAME,WorkOrderStates.LEVELID"
	    			+" order by 2 DESC";
	    }
	    else if("PriorityDefinition".equals(type))
	    {
	    	query="Select PriorityDefinition.PRIORITYNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.PRIORITYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN PriorityDefinition on WorkOrderStates.PRIORITYID = PriorityDefinition.PRIORITYID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by PriorityDefinition.PRIORITYNAME,WorkOrderStates.PRIORITYID"
	    			+" order by 2 DESC";
	    }
	    else if("ModeDefinition".equals(type))
	    {
	    	query="select ModeDefinition.MODENAME, count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder.MODEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID "
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by ModeDefinition.MODENAME,WorkOrder.MODEID"
	    			+" order by 2 DESC";
	    }
	    else if("AaaOrganization".equals(type))
	    {
	    	// The organization here comes from WorkOrder_Account.ACCOUNTID rather than the
	    	// requester's customer link used by the single-argument overload.
	    	query="select AaaOrganization.NAME, count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" max(AaaOrganization.ORG_ID) from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID "
	    			+" LEFT JOIN WorkOrder_Account on WorkOrder.WORKORDERID = WorkOrder_Account.WORKORDERID LEFT JOIN AaaOrganization on WorkOrder_Account.ACCOUNTID = AaaOrganization.ORG_ID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by AaaOrganization.NAME,WorkOrder_Account.ACCOUNTID"
	    			+" order by 2 DESC";
	    }
		return query;
		
	}

    /**
     * Returns the QUEUEID values of the technician's Queue_Technician rows; getSelectQuery and
     * getAllBuRelatedCriteria turn them into the queue scope.
     */
    public Vector getQueueForTech(Long techId) throws Exception
    {
        Criteria criteria =  new Criteria( Column.getColumn("Queue_Technician","TECHNICIANID"),techId,0);
        Vector qtechs = DBUtilities.getInstance().getResultVector("Queue_Technician", criteria,"QUEUEID");
        return qtechs;
    }
    /**
     * Returns queue IDs when type is "queueid" and queue names for any other type, null included,
     * for every queue the technician belongs to. An empty result gives an empty Vector.
     */
    public Vector getQueuesForTech(Long techId,String type) throws Exception
    {
        SelectQuery sq = new SelectQueryImpl( new Table("QueueDefinition"));
        Join join1 = new Join("QueueDefinition","Queue_Technician", new String[]{"QUEUEID"},new String[]{"QUEUEID"},1);
        sq.addJoin(join1);
        Criteria criteria =  new Criteria( Column.getColumn("Queue_Technician","TECHNICIANID"),techId,0);
        sq.setCriteria(criteria);
        sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
        Vector qtechs =new Vector();
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!dObject.isEmpty()){
            Iterator it = dObject.getRows("QueueDefinition");
            Row row;
            while(it.hasNext()){
                row= (Row)it.next();
                if("queueid".equals(type)){
                    Long qID = (Long) row.get("QUEUEID");
                    qtechs.add(qID);
                }
                else{
                    String qName = (String) row.get("QUEUENAME");
                    qtechs.add(qName);
                }
            }
        }
        return qtechs;
    }

    /**
     * Returns null for an empty queue list, so callers keep the owner condition alone; otherwise
     * wo_queue.QUEUEID is matched with comparator 8 against all the IDs.
     */
    private Criteria getQueueTechCriteria(Vector queue)
    {
        Criteria crit_q = null;
        if(queue.size()>0)
        {
            crit_q =  new Criteria( Column.getColumn("wo_queue","QUEUEID"), queue.toArray(),8);
        }
        return crit_q;
    }

    /**
     * Maps STATUSID to INTERNALNAME for one department's statuses of a kind, matched
     * case-insensitively after trimming: pending has ISPENDING true, closed has it false, onhold
     * has STATUSSTOPCLOCK true, and pendingAndTimerRun is pending with the clock running. Any
     * other kind, null included, returns all of the department's statuses. The rows are filtered
     * from the StatusDefinition data object that ServiceDeskUtil returns.
     */
    public static HashMap getStatusByType(String statusType, Long departmentID)throws Exception{
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,0);
        } else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,0);
        } else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,0);
        } else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,0);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,0));
        } else{
            criteria = null;
        }
        // The department condition is applied in every case; with a null or unknown kind it is the
        // only condition.
        Criteria criteria1=new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),departmentID,0);
        if(criteria!=null){
            criteria = criteria.and(criteria1);            
        }else{
            criteria=criteria1;
        }
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()){
            Row row = (Row) iter.next();
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }
    
    /**
     * Same kinds as the department version but with no department condition; a null or unknown
     * kind passes null criteria to getRows, and getStatusID and getAllBUStatusVector call it that
     * way.
     */
    public static HashMap getStatusByType(String statusType)throws Exception{
        String status = null;
        if(statusType != null){
            status = statusType.trim();
        }
        Criteria criteria = null;
        if((status != null) && status.equalsIgnoreCase("pending")){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.TRUE,0);
        }else if((status != null) && (status.equalsIgnoreCase("closed"))){
            criteria=new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),Boolean.FALSE,0);
        }else if((status != null) && (status.equalsIgnoreCase("onhold"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),Boolean.TRUE,0);
        }else if((status != null) && (status.equalsIgnoreCase("pendingAndTimerRun"))){
            criteria = new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,0);
            criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"),false,0));
        }else{
            criteria = null;
        }
        DataObject dataObject = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
        Iterator iter = dataObject.getRows("StatusDefinition",criteria);
        HashMap statusMap = new HashMap();
        while(iter.hasNext()) {
            Row row = (Row) iter.next();
            statusMap.put(row.get("STATUSID"),row.get("INTERNALNAME"));
        }
        return statusMap;
    }

    /**
     * Copies the keys of the status map into a Vector; the order follows HashMap iteration, not
     * the STATUSID value.
     */
    public Vector getStatusIdVec(String statusType,Long departmentID) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType,departmentID);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()){
            statusVec.add(statusIt.next());
        }
        logger.log(Level.INFO,"getStatusIdVec"+statusVec);
        return statusVec;
    }
    
    public Vector getStatusIdVec(String statusType) throws Exception{
        Vector statusVec = new Vector();
        HashMap status = getStatusByType(statusType);
        Set statusSet = status.keySet();
        Iterator statusIt= statusSet.iterator();
        while(statusIt.hasNext()) {
            statusVec.add(statusIt.next());
        }
        return statusVec;
    }
    
    /**
     * Returns null when the department has no status of that kind; otherwise wos.STATUSID is
     * matched with comparator 8 against all IDs, so the criteria fits only queries with a wos
     * alias.
     */
    public Criteria getStatusCriteria(String statusType,Long departmentID) throws Exception{
        Vector statusVec = getStatusIdVec(statusType,departmentID);
        Criteria criteria = null;
        if(statusVec.size() > 0)
        {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),8);
        }
        return criteria;
    }
    
    /**
     * Department-free version: the IDs come from every department's matching statuses.
     */
    public Criteria getStatusCriteria(String statusType) throws Exception{
        Vector statusVec = getStatusIdVec(statusType);
        Criteria criteria = null;
        if(statusVec.size() > 0) {
            criteria = new Criteria(Column.getColumn("wos","STATUSID"),statusVec.toArray(),8);
        }
        return criteria;
    }

    /**
     * Finds the department's status ID whose internal name equals statusName. containsValue is
     * case-sensitive, so the name must first occur with exact case; the loop then returns the
     * first case-insensitive match in key order, cast to Integer. No match returns null.
     */
    public Integer getStatusID(String statusName, Long departmentID) throws Exception{
        HashMap statusMap = getStatusByType(null,departmentID);
        if(statusMap.containsValue(statusName)){
            Vector statusVec = getStatusIdVec(null,departmentID);
            for(int i=0;i<statusVec.size();i++){
                String status =(String) statusMap.get(statusVec.get(i));
                if(status.equalsIgnoreCase(statusName)){
                    logger.log(Level.INFO,"statusName" + statusName);
                    logger.log(Level.INFO,"status" + status);
                    logger.log(Level.INFO,"statusID" + statusVec.get(i));
                    return (Integer)statusVec.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The same lookup over the statuses of all departments.
     */
    public Integer getStatusID(String statusName) throws Exception{
        HashMap statusMap = getStatusByType(null);
        if(statusMap.containsValue(statusName)){
            Vector statusVec = getStatusIdVec(null);
            for(int i=0;i<statusVec.size();i++){
                String status =(String) statusMap.get(statusVec.get(i));
                if(status.equalsIgnoreCase(statusName))
                    return (Integer)statusVec.get(i);
            }
        }
        return null;
    }

    /**
     * Starts from Customer_Requester and reaches products through the customer; the customer and
     * organization joins use type 1, the component and component type joins type 2. No columns or
     * criteria are set.
     */
    public SelectQueryImpl getBasicProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Requester");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns0 = {"CUSTOMER_ID"};
        String[] referencedTableColumns0 = {"CUSTOMER_ID"};
        Join join0 = new Join("Customer_Requester", "Customer_Product", baseTableColumns0, referencedTableColumns0, 1);
        sqImpl.addJoin(join0);
        String[] baseTableColumns2 = {"CUSTOMER_ID"};
        String[] referencedTableColumns2 = {"CUSTOMER_ID"};
        Join join2 = new Join("Customer_Product", "Customer", baseTableColumns2, referencedTableColumns2, 1);
        sqImpl.addJoin(join2);
        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer", "AaaOrganization", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, 2);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);
        return sqImpl;
    }

    /**
     * Starts at Customer_Product and joins AaaOrganization straight from its CUSTOMER_ID, so,
     * unlike getBasicProductSelectQuery, no Customer_Requester or Customer join is present.
     */
    public SelectQueryImpl getBasicNewProductSelectQuery() throws Exception {
        Table tb = new Table("Customer_Product");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

        String[] baseTableColumns3 = {"CUSTOMER_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("Customer_Product", "AaaOrganization", baseTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join3);
        String[] baseTableColumns4 = {"PRODUCT_ID"};
        String[] referencedTableColumns4 = {"COMPONENTID"};
        Join join4 = new Join("Customer_Product", "ComponentDefinition", baseTableColumns4, referencedTableColumns4, 2);
        sqImpl.addJoin(join4);
        String[] baseTableColumns5 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
        Join join5 = new Join("ComponentDefinition", "ComponentType", baseTableColumns5, referencedTableColumns5, 2);
        sqImpl.addJoin(join5);

        return sqImpl;
    }

    /**
     * Returns the products of a contact's account, sorted by component name. The account is found
     * through Customer_Requester, a sub account is replaced by its parent account, and a contact
     * with no account gets CUSTOMER_ID -1. A null contactId leaves the query without criteria.
     */
    public SelectQueryImpl getProductQueryForContact(Long contactId) throws Exception {
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, 0);
            // Reads the contact's CUSTOMER_ID; a null result sends the method to the -1 branch
            // below.
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    // For a contact in sub account 21 whose PARENTACCOUNTID is 20, the products
                    // listed are those with CUSTOMER_ID 20.
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, 0);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, 0);
                }
            }else{
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), 0);
            }

            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * Same account resolution as the single-argument version, with
     * ComponentDefinition.DEPARTMENTID = departmentID ANDed on.
     */
    public SelectQueryImpl getProductQueryForContact(Long contactId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicNewProductSelectQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (contactId != null) {
            Criteria ct1 = null;
            Criteria crit = null;
            crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactId, 0);
            Long accountID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", crit, "CUSTOMER_ID");
            logger.log(Level.INFO, " accountID {0} ", accountID);
            if(accountID!=null){
                // a sub account uses the products of its parent account
                Criteria suba = new Criteria(Column.getColumn("SubAccount","SUBACCOUNTID"),accountID,0);
                Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc!=null){
                    Long parentacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                    ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), parentacc, 0);
                }else{
                   ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), accountID, 0);
                }
            }else{
                 ct1 = new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), new Long(-1), 0);
            }
            Criteria crit1= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, 0);
            if(ct1!=null){
                crit1= crit1.and(ct1);
            }
            logger.log(Level.INFO, " criteria {0} ", ct1);
            sqImpl.setCriteria(crit1);
        }
        return sqImpl;
    }

    /**
     * Uses getBasicProductQuery, which starts from ComponentType, and filters by CUSTOMER_ID only
     * when accountId is given.
     */
    public SelectQueryImpl getProductQueryForAccount(Long accountId) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer_Product", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, 0);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * The department condition is added only together with the account condition; with a null
     * accountId no criteria are set at all.
     */
    public SelectQueryImpl getProductQueryForAccount(Long accountId, Long departmentID) throws Exception {
        SelectQueryImpl sqImpl = getBasicProductQuery();
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        Criteria crit= new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, 0);
        if (accountId != null) {
            Column cl1 = Column.getColumn("Customer_Product", "CUSTOMER_ID");
            Criteria ct1 = new Criteria(cl1, accountId, 0);
            if(crit!=null)
                ct1=ct1.and(crit);
            sqImpl.setCriteria(ct1);
        }
        return sqImpl;
    }

    /**
     * Builds and runs the customer product list: Customer_Product joined to the component,
     * Customer and AaaOrganization, sorted by product name with Range(1, 0). CUSTOMER_PRODUCT_ID
     * is selected twice under two aliases.
     */
    public CVTableModel getCustomerProductCVModel(Long custId) throws Exception{
        System.out.println("Inside getCustomerProductCVModel... ");
        logger.entering("SelectQueryUtil", "getCustomerProductCVModel");
        Table tb = new Table("Customer_Product");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = null;
        sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 0);
        sqImpl.setRange(range);

        String[] baseTableColumns = {"PRODUCT_ID"};
        String[] referencedTableColumns = {"COMPONENTID"};
        Join join_sla1_pri = new Join("Customer_Product", "ComponentDefinition", baseTableColumns, referencedTableColumns, 1);
        sqImpl.addJoin(join_sla1_pri);
        String[] baseTableColumns1 = {"CUSTOMER_ID"};
        String[] referencedTableColumns1 = {"CUSTOMER_ID"};
        Join join_sla1_pri1 = new Join("Customer_Product", "Customer", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);
        String[] baseTableColumns4 = {"CUSTOMER_ID"};
        String[] referencedTableColumns4 = {"ORG_ID"};
        Join join_sla1_pri4 = new Join("Customer", "AaaOrganization", baseTableColumns4, referencedTableColumns4, 1);
        sqImpl.addJoin(join_sla1_pri4);

        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID","CustProdID1"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID","CustProdID"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME","Product Name"));
        sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "ISDELETED","IsDeleted"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "WARRANTY_PERIOD","Warranty Period"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "SOLD_DATE","Date_of_sale"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NET_SP","Net Price"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NO_OF_UNITS","No_Of_Units"));
        sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "UNIT_PRICE","UnitPrice"));

        Criteria criteria = null;
        System.out.println("Is custid null ?? ");
        if (custId != null) {
            criteria = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), custId, 0);
            sqImpl.setCriteria(criteria);
        }
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getCustomerProductCVModel", model);
        return model;
    }

	/**
	 * Department variant: it pages with Range(1, 100) and adds the department condition on
	 * ComponentDefinition only when custId is given.
	 */
	public CVTableModel getCustomerProductCVModel(Long custId,Long departmentID) throws Exception {
    	System.out.println("Inside getCustomerProductCVModel... ");
    	logger.entering("SelectQueryUtil", "getCustomerProductCVModel");
    	
    	
    	Table tb = new Table("Customer_Product");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	SortColumn sc = null; 
    	sc = new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);

    	sqImpl.addSortColumn(sc);

    	Range range = new Range(1,100);
    	sqImpl.setRange(range);
    	
    	String[] baseTableColumns = {"PRODUCT_ID"};
    	String[] referencedTableColumns = {"COMPONENTID"};
    	Join join_sla1_pri =new Join("Customer_Product", "ComponentDefinition",baseTableColumns,referencedTableColumns,1);
    	sqImpl.addJoin(join_sla1_pri);
    	
    	String[] baseTableColumns1 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join_sla1_pri1 =new Join("Customer_Product", "Customer",baseTableColumns1,referencedTableColumns1,1);
    	sqImpl.addJoin(join_sla1_pri1);
    	
    	String[] baseTableColumns4 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns4 = {"ORG_ID"};
    	Join join_sla1_pri4 =new Join("Customer", "AaaOrganization",baseTableColumns4,referencedTableColumns4,1);
    	sqImpl.addJoin(join_sla1_pri4);
    	

		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID", "CustProdID1"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "CUSTOMER_PRODUCT_ID", "CustProdID"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME", "Product Name"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "ISDELETED", "IsDeleted"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "WARRANTY_PERIOD", "Warranty Period"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "SOLD_DATE", "Date_of_sale"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NET_SP", "Net Price"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "NO_OF_UNITS", "No_Of_Units"));
		sqImpl.addSelectColumn(Column.getColumn("Customer_Product", "UNIT_PRICE", "UnitPrice"));
    	
    	Criteria criteria = null;
    	if (custId !=null){
    		criteria = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"),custId , 0);
    		Criteria depcriteria = new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"),departmentID , 0);
    		criteria = criteria.and(depcriteria);
    		sqImpl.setCriteria(criteria);
    	}
    	
    	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getCustomerProductCVModel", model);
    	
    	
    	return model;	

    }
	
	
	/**
	 * Component definitions joined with type 2 to their ComponentType and sorted by component
	 * name; no columns or criteria are set.
	 */
	public SelectQueryImpl getProductModel() throws Exception {

		Table tb = new Table("ComponentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		
		String[] baseTableColumns0={"COMPONENTTYPEID"};
		String[] referencedTableColumns0={"COMPONENTTYPEID"};
		Join join_compDef_compType = new Join("ComponentDefinition","ComponentType",baseTableColumns0,referencedTableColumns0,2);
		sqImpl.addJoin(join_compDef_compType);


		SortColumn sc1=new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true);
		sqImpl.addSortColumn(sc1);

		return sqImpl;

	}	
	/**
	 * Resolves an account's topic group in a department: the Department_Account row for the
	 * account and department, then the Account_TopicGroup row for that. Returns the topic group ID
	 * as text, "Restrict" when none is found, or "false" when a lookup throws; getSolutionCVModel
	 * treats the last two alike.
	 */
	public String   GetAccountTopicCheck(Long  accId ,Long departmentID){
		try{
			Criteria criteria1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), accId, 0);
			criteria1 = (criteria1).and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID,0));
			Long dep_accID  =(Long)DBUtilities.getInstance().getResultObject("Department_Account", criteria1, "DEPARTMENT_ACCOUNTID");
			// dep_accID is null when the account has no Department_Account row for the department;
			// the second lookup then runs against null.
			Criteria crit = new Criteria(Column.getColumn("Account_TopicGroup", "DEPARTMENT_ACCOUNTID"), dep_accID, 0);
			logger.log(Level.INFO, "Criteria is...............>" + crit );	     		
			Long topicgpID = (Long)DBUtilities.getInstance().getResultObject("Account_TopicGroup", crit, "TOPICGROUPID");
			if(topicgpID ==null) {
				return "Restrict";
			}
			
		else {String topicgpIDstr = topicgpID.toString();
			return topicgpIDstr;
		}
		}
     	 catch (Exception e) {
     		logger.log(Level.INFO, "Exception occured while get topic permission {0}", e);
     		}
     return "false";
	}
	/**
	 * Builds the contract query with getSelectQueryForAccountContract and runs it through
	 * getTableModel.
	 */
	public CVTableModel getAccountContractModel(Long accID,Long departmentID) throws Exception {
		System.out.println("Inside getAccountContractModel... ");
		logger.entering("SelectQueryUtil", "getAccountContractModel");
		SelectQueryImpl sqImpl = getSelectQueryForAccountContract(accID,departmentID);
	 	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getAccountContractModel", model);
    	return model;	
    }
	
	/**
	 * Lists every advisory of the account, enabled or not, since no extra criteria is passed.
	 */
	public CVTableModel getAccountAdvisoryModel(Long accID) throws Exception {
		System.out.println("Inside getAccountAdvisoryModel... ");
		logger.entering("SelectQueryUtil", "getAccountAdvisoryModel");
		SelectQueryImpl sqImpl = getSelectQueryForAccountAdvisory(accID, null);
	 	CVTableModel model = getTableModel(sqImpl);
    	logger.exiting("SelectQueryUtil", "getAccountAdvisoryModel", model);
    	return model;	
    }
	
	/**
	 * Fetches only enabled advisories of the account as a data object, then turns each row into a
	 * Hashtable through getResultAsVector.
	 */
	public Vector getAdvisoryForRequest(Long accID) throws Exception {
		System.out.println("Inside getAdvisoryForRequest... ");
		logger.entering("SelectQueryUtil", "getAdvisoryForRequest");
		Criteria crit = new Criteria(Column.getColumn("AccountAdvisory", "ISENABLED"), (Object) true, 0);
		SelectQueryImpl sqImpl = getSelectQueryForAccountAdvisory(accID, crit);
	 	DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	 	Vector vector = getResultAsVector(dob);
    	logger.exiting("SelectQueryUtil", "getAdvisoryForRequest", vector);
    	return vector;	
    }
	
	/**
	 * Advisories joined to their account's organization and their owner's user row, sorted
	 * ascending by CREATEDDATE with Range(1, 100). The account condition and the extra criteria
	 * are ANDed when present; with neither, the criteria stays null.
	 */
	public SelectQueryImpl getSelectQueryForAccountAdvisory(Long accID, Criteria crit) throws Exception {
		
		Table tb = new Table("AccountAdvisory");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		SortColumn sc = null; 
		sc = new 	SortColumn(Column.getColumn("AccountAdvisory","CREATEDDATE"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1,100);
		sqImpl.setRange(range);

		Join join1 =new Join("AccountAdvisory", "AaaOrganization", new String[]{ "ACCOUNTID"}, new String[]{ "ORG_ID"},1);
		sqImpl.addJoin(join1);
		Join join2 =new Join("AccountAdvisory", "AaaUser", new String[]{ "USERID"}, new String[]{ "USER_ID"},1);
		sqImpl.addJoin(join2);


		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ACCADVISEID", "id"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ADVISORY", "Advisory"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ISENABLED","IsEnabled"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory", "CREATEDDATE", "Created Date"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","ACCOUNTID"));
		sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory","USERID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID", "AccountID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization","NAME", "AccountName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","USER_ID", "AdvOwnerID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME", "Owner Name"));


		Criteria criteria = null;

		if (accID !=null) {
			logger.log(Level.INFO, "In selectQueryUtil custid : "+accID);
			criteria = new Criteria(Column.getColumn("AccountAdvisory", "ACCOUNTID"),accID , 0);
		}
		if(crit!=null) {
			if(criteria!=null) {
				criteria = criteria.and(crit);
			}
			else {
				criteria = crit;
			}
		}

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINE, "Select Query for Account Advisory is:::::" + sqImpl);
		return sqImpl;
	}
	
	/**
	 * Service contracts with their status, sorted ascending by last renewed date with Range(1,
	 * 25). The customer and department conditions apply only when accID is given.
	 */
	public SelectQueryImpl getSelectQueryForAccountContract(Long accID,Long departmentID) throws Exception {
		
		Table tb = new Table("ServiceCTR");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1,25);
		sqImpl.setRange(range);
		
		String[] baseTableColumns2={"STATUSID"};
		String[] referencedTableColumns2={"STATUSID"};
		Join join_sla1_pri2 = new Join("ServiceCTR","ServiceContractStatus",baseTableColumns2,referencedTableColumns2,1);
		sqImpl.addJoin(join_sla1_pri2);

		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTID", "ContractId"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNAME", "ContractName"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","CONTRACTNUMBER", "ContractNumber"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceContractStatus", "STATUSNAME", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate"));
				
		Column col = Column.getColumn("ServiceCTR","LASTRENEWEDDATE","LastRenewDate");
        SortColumn sortCol = new SortColumn(col,true);
        sqImpl.addSortColumn(sortCol);

		
		
		Criteria criteria = null;

		if (accID != null) {
			logger.log(Level.INFO, "In selectQueryUtil custid : "+accID);
			criteria = new Criteria(Column.getColumn("ServiceCTR", "CUSTOMER_ID"),accID , 0);
			criteria = criteria.and(new Criteria(Column.getColumn("ServiceCTR", "DEPARTMENTID"),departmentID , 0));
		}
		

		sqImpl.setCriteria(criteria);
		logger.log(Level.FINE, "Select Query for Account Contract is:::::" + sqImpl);
		return sqImpl;
	}
		
	/**
	 * Turns each AccountAdvisory row into a Hashtable keyed ADVISORYID, ADVISORY, ISENABLED,
	 * ACCOUNTID, ACCOUNTNAME, OWNERNAME, CREATEDDATE and ADVOWNERID. IDs and the flag become
	 * strings while CREATEDDATE stays a Long, and the names are looked up in the same data object
	 * by ORG_ID and USER_ID.
	 */
	public Vector getResultAsVector(DataObject dob) throws Exception {
		Vector vect = new Vector();
		if(!dob.isEmpty()) {
				if(dob.containsTable("AccountAdvisory")) {
					Iterator iter = dob.getRows("AccountAdvisory");
					while(iter.hasNext()) {
						Row row = (Row)iter.next();
						// Hashtable does not accept null values, so every field put below must be
						// present in the row and in the joined name lookups.
						Hashtable ht = new Hashtable();
						Long advisoryID = (Long)row.get("ACCADVISEID");
						String advisory= (String)row.get("ADVISORY");
						Boolean isEnabled = (Boolean)row.get("ISENABLED");
						Long accID = (Long)row.get("ACCOUNTID");
						Long userID = (Long)row.get("USERID");
						Long date = (Long)row.get("CREATEDDATE");
						String accName = (String)dob.getValue("AaaOrganization","NAME", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), accID, 0));
						String ownerName = (String)dob.getValue("AaaUser","FIRST_NAME", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0));
						ht.put("ADVISORYID" , advisoryID.toString());
						ht.put("ADVISORY" , advisory);
						ht.put("ISENABLED", isEnabled.toString());
						ht.put("ACCOUNTID", accID.toString());
						ht.put("ACCOUNTNAME", accName);
						ht.put("OWNERNAME", ownerName);
						ht.put("CREATEDDATE", date);
						ht.put("ADVOWNERID", userID.toString());
						vect.addElement(ht);
					}
				}
		}
		return vect;
	}
	
	/**
	 * Customer_Product joined to Customer and AaaOrganization with type 1 and to
	 * ComponentDefinition and ComponentType with type 2; no columns or criteria are set.
	 */
	public SelectQueryImpl getBasicProductSelectQuery1() throws Exception {
    	Table tb = new Table("Customer_Product");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns2 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns2 = {"CUSTOMER_ID"};
    	Join join2 =new Join("Customer_Product", "Customer",baseTableColumns2,referencedTableColumns2,1);
    	sqImpl.addJoin(join2);
    	
    	String[] baseTableColumns3 = {"CUSTOMER_ID"};
    	String[] referencedTableColumns3 = {"ORG_ID"};
    	Join join3 =new Join("Customer", "AaaOrganization",baseTableColumns3,referencedTableColumns3,1);
    	sqImpl.addJoin(join3);


    	String[] baseTableColumns4 = {"PRODUCT_ID"};
    	String[] referencedTableColumns4 = {"COMPONENTID"};
    	Join join4 =new Join("Customer_Product", "ComponentDefinition",baseTableColumns4,referencedTableColumns4,2);
    	sqImpl.addJoin(join4);


    	String[] baseTableColumns5 = {"COMPONENTTYPEID"};
    	String[] referencedTableColumns5 = {"COMPONENTTYPEID"};
    	Join join5 =new Join("ComponentDefinition", "ComponentType",baseTableColumns5,referencedTableColumns5,2);
    	sqImpl.addJoin(join5);    	
    	
		return sqImpl;
	}
	
    /**
     * Lists the ORG_IDs of organizations that are both customers and sub accounts whose
     * PARENTACCOUNTID is customerID; a parent 10 with subs 11 and 12 gives 11 and 12. The _ACCOUNT
     * views use this list.
     */
    public Vector getSubAccountID(Long customerID) throws Exception {
    	
    	Table tb = new Table("AaaOrganization");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns1 = {"ORG_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join1 =new Join("AaaOrganization", "Customer",baseTableColumns1,referencedTableColumns1,2);
    	sqImpl.addJoin(join1);

       	String[] referencedTableColumns2 = {"SUBACCOUNTID"};
    	// The SubAccount join reuses baseTableColumns1, so AaaOrganization.ORG_ID is matched to
    	// SubAccount.SUBACCOUNTID.
    	Join join2 =new Join("AaaOrganization", "SubAccount",baseTableColumns1,referencedTableColumns2,2);
    	sqImpl.addJoin(join2);

    	Column col = Column.getColumn("AaaOrganization","ORG_ID");
    	sqImpl.addSelectColumn(col);
       	
    	
    	Criteria crit1 = new Criteria(Column.getColumn("SubAccount","PARENTACCOUNTID"),customerID , 0);
    	
    	sqImpl.setCriteria(crit1);
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

    	Iterator custID = custDO.getRows("AaaOrganization");
    	Vector vtrID = new Vector();
    	Long id = null;
    	while (custID.hasNext())
    	{
    		Row row = (Row) custID.next();
    		id =(Long) row.get("ORG_ID");
    		vtrID.addElement(id);
    	}

    	return vtrID;
       		
    }
    
    
    /**
     * Same as the single-argument version plus a Department_Account join, so only sub accounts
     * linked to departmentID are returned.
     */
    public Vector getSubAccountID(Long customerID,Long departmentID) throws Exception {
    	
    	Table tb = new Table("AaaOrganization");
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

    	String[] baseTableColumns1 = {"ORG_ID"};
    	String[] referencedTableColumns1 = {"CUSTOMER_ID"};
    	Join join1 =new Join("AaaOrganization", "Customer",baseTableColumns1,referencedTableColumns1,2);
    	sqImpl.addJoin(join1);

       	String[] referencedTableColumns2 = {"SUBACCOUNTID"};
    	Join join2 =new Join("AaaOrganization", "SubAccount",baseTableColumns1,referencedTableColumns2,2);
    	sqImpl.addJoin(join2);

    	String[] referencedTableColumns3 = {"ACCOUNTID"};
    	// The join's base is Customer with its CUSTOMER_ID column, taken from
    	// referencedTableColumns1, matched to Department_Account.ACCOUNTID.
    	Join join3 =new Join("Customer", "Department_Account",referencedTableColumns1,referencedTableColumns3,2);
    	sqImpl.addJoin(join3);


    	Column col = Column.getColumn("AaaOrganization","ORG_ID");
    	sqImpl.addSelectColumn(col);
       	
    	
    	Criteria crit1 = new Criteria(Column.getColumn("SubAccount","PARENTACCOUNTID"),customerID , 0);
    	crit1 = crit1.and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID , 0));
    	sqImpl.setCriteria(crit1);
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

    	Iterator custID = custDO.getRows("AaaOrganization");
    	Vector vtrID = new Vector();
    	Long id = null;
    	while (custID.hasNext())
    	{
    		Row row = (Row) custID.next();
    		id =(Long) row.get("ORG_ID");
    		vtrID.addElement(id);
    	}
    	System.out.println("SUB account vector is "+vtrID);

    	return vtrID;
       		
    }

	/**
	 * Gets the Criteria based on the search string.
	 * @param searchStr user input.
	 * @return criteria for Searching Solutions Title,Description and Keyword 
	 * @throws Exception
	 */
	public Criteria getSolutionSearchCriteria(String searchStr) throws Exception
	{
		// Splits the search text on spaces and ORs conditions for the whole text and each word;
		// "vpn error" gives the terms "vpn error", "vpn" and "error".
		Criteria theCrit = null;
		String cName = searchStr;
		// A text starting with a space has blankSpace 0, so the loop does not run and only the
		// whole text is used as a term.
		int blankSpace = searchStr.indexOf(" ");
		Vector cNamevtr = new Vector();
		cNamevtr.addElement(cName);
		while(blankSpace > 0)
		{
			int cNamelen = cName.length();
			cNamevtr.addElement(cName.substring(0,blankSpace));
			cName = cName.substring(blankSpace,cNamelen);
			cName = cName.trim();
			blankSpace = cName.indexOf(" ");					
			if(blankSpace == -1)
			{
				cNamevtr.addElement(cName);
			}			
		}
		System.out.println("cNamevtr in getSolutionSearchCriteria is "+cNamevtr);
		for(int i=0;i<cNamevtr.size();i++)
		{
			String cNamestr = (String)cNamevtr.get(i); 
			// Empty terms are skipped; each other term becomes "*term*" for the LIKE matches.
			if(cNamestr.length() > 0)
			{										
				String check1 = "*"+cNamestr+"*";
				// Search for the Solutions in the Solutions Table Columns...			
				Criteria c0 = null, c1 = null, c2 = null, c3 = null, c4 = null;
				try
				{
					// A numeric term adds equality matches on solution ID, status ID, hit count
					// and both times; a non-numeric term throws here, is logged and leaves c0 to
					// c4 null.
					Long Id = new Long(cNamestr);
					c0 = new Criteria(Column.getColumn("solution","SOLUTIONID"),Id,QueryConstants.EQUAL);
					c1 = new Criteria(Column.getColumn("solution","STATUSID"),Id,QueryConstants.EQUAL);
					c2 = new Criteria(Column.getColumn("sol_info","NOOFHITS"),Id,QueryConstants.EQUAL);
					c3 = new Criteria(Column.getColumn("sol_info","CREATEDTIME"),Id,QueryConstants.EQUAL);
					c4 = new Criteria(Column.getColumn("sol_info","LASTUPDATEDTIME"),Id,QueryConstants.EQUAL);
				}
				catch(Exception nume)
				{
					logger.log(Level.INFO,"Search is not numeric. {0}", searchStr);		
				}
				// The aliases solution, sol_keywords, Updater and Creator are those of
				// getSolutionCVModel's sqImpl, which carries the keyword join this criteria needs.
				Criteria c5 = new Criteria(Column.getColumn("solution","TITLE"),check1,QueryConstants.LIKE,false);
				Criteria c6 = new Criteria(Column.getColumn("solution","Description"),check1,QueryConstants.LIKE,false);
				Criteria c7 = new Criteria(Column.getColumn("sol_keywords","KEYWORD"),check1,QueryConstants.LIKE,false);
				Criteria c8 = new Criteria(Column.getColumn("Updater","FIRST_NAME"),check1,QueryConstants.LIKE,false);
				Criteria c9 = new Criteria(Column.getColumn("Creator","FIRST_NAME"),check1,QueryConstants.LIKE,false);
				// Every condition of every term is ORed into one criteria, so a solution matching
				// any term in any column qualifies.
				if(theCrit != null)
				{
					theCrit = theCrit.or(c5);
				}
				else
				{
					theCrit = c5;
				}
				theCrit = theCrit.or(c6);
				theCrit = theCrit.or(c7);
				theCrit = theCrit.or(c8);
				theCrit = theCrit.or(c9);

				if(c0 != null)
				{
						 theCrit = theCrit.or(c0);
				}
				if(c1 != null)
				{
						 theCrit = theCrit.or(c1);
				}
				if(c2 != null)
				{
						 theCrit = theCrit.or(c2);
				}
				if(c3 != null)
				{
						 theCrit = theCrit.or(c3);
				}
				if(c4 != null)
				{
						 theCrit = theCrit.or(c4);
				}
			}//check length
		}// for loop
		// Returns null only when every term was empty, for example for an empty search text.
		return theCrit;
	}

	/**
	 * Time sheet query: charges inner-joined to work orders and technician IDs and left-joined to
	 * account, customer, organization, user, custom fields, charge type, rate type and contract.
	 * Department, parent request and OWNERID not 0 always apply; charge status, account IDs and a
	 * date range are optional.
	 */
	public SelectQuery getTimeSheetsSelectQuery(Long[] accountIDs, String dates,String status, Long departmentID) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("RequestCharges"));

		Join join1 = new Join("RequestCharges","WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN);
		sqImpl.addJoin(join1);
		Join join2 = new Join("WorkOrder","WorkOrder_Account", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("WorkOrder_Account", "Customer", new String[]{"ACCOUNTID"}, new String[]{"CUSTOMER_ID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		Join join4 = new Join("Customer","AaaOrganization",new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join4);
		Join join5 = new Join("RequestCharges","RCTechnicianIDs", new String[]{"REQUESTCHARGEID"}, new String[]{"REQUESTCHARGEID"},Join.INNER_JOIN);
		sqImpl.addJoin(join5);
		Join join6 = new Join("RCTechnicianIDs","SDUser", new String[]{"TECHNICIANID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);
		Join join7 = new Join("SDUser","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join7);
		Join join8 = new Join("RequestCharges","TimeEntry_Fields", new String[]{"REQUESTCHARGEID"}, new String[]{"TIMEENTRYID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);
		Join join9 = new Join("RequestCharges","RequestChargeType", new String[]{"REQUESTCHARGETYPEID"}, new String[]{"REQUESTCHARGETYPEID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		Join join10 = new Join("RequestCharges","RateTypeDefinition", new String[]{"RATETYPEID"}, new String[]{"RATETYPEID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join10);
		Join join11 = new Join("WorkOrder","WorkOrder_ServiceCTR", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		Join join12 = new Join("WorkOrder_ServiceCTR","ServiceCTR", new String[]{"CONTRACTID"}, new String[]{"CONTRACTID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join12);


		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "AccountName"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGEID", "TimeSheetId"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "DESCRIPTION", "Summary"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "HH2COMPLETEREQUEST"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "MM2COMPLETEREQUEST", "TimeSpent"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "AMOUNT", "Amount"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "EXECUTEDTIME", "ExecutedDate"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "ADDCOST"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "CHARGETYPE", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "SupportRep"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR1", "UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR2", "UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR3", "UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR4", "UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR5", "UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR6", "UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR7", "UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR8", "UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR9", "UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR10", "UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR11", "UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR12", "UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG1", "UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG2", "UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG3", "UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG4", "UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE1", "UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE2", "UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE3", "UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE4", "UDF_DATE4"));
		sqImpl.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME", "TimeEntryType"));
		sqImpl.addSelectColumn(Column.getColumn("RateTypeDefinition", "RATETYPENAME", "RateType"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME", "ContractName"));

		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, QueryConstants.EQUAL));
		// Charges whose OWNERID is 0 are always left out.
		crit = crit.and(new Criteria(Column.getColumn("RequestCharges", "OWNERID"), new Long("0"), QueryConstants.NOT_EQUAL));
		
		Criteria critForView = null;
		// Only Billed, Non-Billable and Billable add a CHARGETYPE condition; any other status,
		// null included, lists all charge types.
		if(("Billed").equals(status) || ("Non-Billable").equals(status) || ("Billable").equals(status)) {
			critForView = new Criteria(Column.getColumn("RequestCharges", "CHARGETYPE"), status, QueryConstants.EQUAL);
			crit = crit.and(critForView);
		}
		if(accountIDs != null) {
			// The array is cast to Object so the whole accountIDs array is the criteria value,
			// matched with comparator 8 on ORG_ID.
			Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), (Object)accountIDs, 8);
			crit = crit.and(accCrit);
		}
		// dates holds "start,end" in yyyy-MM-dd; a blank value or one containing alltime adds no
		// date condition, and a value without a comma fails at date[1].
		if(dates != null && !("").equals(dates.trim()) && !(dates.indexOf("alltime") >= 0)) {
			String date[] = dates.split(",");
			String startDate = date[0];
			String endDate = date[1];
			if(startDate != null && endDate != null && !("").equals(startDate.trim()) && !("").equals(endDate.trim())) {
				// The start becomes "start 0:0:00" and the end "end 23:59:59", both parsed with
				// the pattern yyyy-MM-dd HH:mm:ss.
				startDate += " "+0+":"+0+":"+"00";
				endDate += " "+23+":"+59+":"+"59";
				Long dayStart = DateTime.dateInLong(startDate, "yyyy-MM-dd HH:mm:ss");
				Long dayEnd = DateTime.dateInLong(endDate, "yyyy-MM-dd HH:mm:ss");
				// Both bounds are inclusive, so EXECUTEDTIME runs from the first moment of the
				// start day to the last second of the end day.
				Criteria startDateCrit = new Criteria(Column.getColumn("RequestCharges", "EXECUTEDTIME"), dayStart, QueryConstants.GREATER_EQUAL);
				Criteria endDateCrit = new Criteria(Column.getColumn("RequestCharges", "EXECUTEDTIME"), dayEnd, QueryConstants.LESS_EQUAL);
				crit = crit.and(startDateCrit).and(endDateCrit);
			}
				
		}

		sqImpl.setCriteria(crit);

		return sqImpl;
	}

	/**
	 * Collects every status ID, across all departments, whose internal name equals statusName
	 * ignoring case, for example each department's Open status. containsValue first demands an
	 * exact-case match somewhere, and without one the Vector stays empty.
	 */
	private Vector getAllBUStatusVector(String statusName) throws Exception
	{
		java.util.HashMap allStatusMap = getStatusByType(null);		

		Vector allBuStatusVector = new Vector();
		if(allStatusMap.containsValue(statusName))
		{
			Vector statusVec = getStatusIdVec(null);
			for(int i=0; i< statusVec.size(); i++)
			{
				String status = (String)allStatusMap.get(statusVec.get(i));
				if(status.equalsIgnoreCase(statusName))
				{
					allBuStatusVector.add(((Integer)statusVec.get(i)));
				}
			}
		}
		return allBuStatusVector;			
	}

	/**
	 * ComponentType left-joined to ComponentDefinition, which is inner-joined to Customer_Product
	 * and left-joined on to AaaOrganization; no columns or criteria are set.
	 */
	public SelectQueryImpl getBasicProductQuery() throws Exception{
		// create select query
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentType"));
		String[] col1 = {"COMPONENTTYPEID"};
		String[] col2 = {"COMPONENTTYPEID"};
		Join join1 = new Join("ComponentType", "ComponentDefinition", col1, col2, Join.LEFT_JOIN);
		sql.addJoin(join1);
		String[] col3 = {"COMPONENTID"};
		String[] col4 = {"PRODUCT_ID"};
		Join join2 = new Join("ComponentDefinition", "Customer_Product", col3, col4, Join.INNER_JOIN);
		sql.addJoin(join2);
		String[] col5 = {"CUSTOMER_ID"};
		String[] col6 = {"ORG_ID"};
		Join join3 = new Join("Customer_Product", "AaaOrganization", col5, col6, Join.LEFT_JOIN);
		sql.addJoin(join3);

		return sql;
	}

	
	/**
	 *Criteria for role based Default and Scoped Requests in All BU.
	 *
	 * @return Criteria for role based Default and Scoped Requests in All BU
	 */

	public Criteria getAllBuRelatedCriteria(Vector associatedDeptsVector, Hashtable allBuRoles, String from) throws Exception {
		// ORs one clause per department: ViewQueueReq gives (in my queues OR owned by me) AND that
		// department, ViewScopedReq gives (owned OR requested by me) AND that department, and no
		// scoped role gives the whole department. With from "ForAllBUSearch", work order columns
		// use the table name WorkOrder instead of the wo alias, while wos stays an alias.
		Criteria crit = null;

		for(int i = 0; i < associatedDeptsVector.size(); i++) {
			Long deptID = (Long) associatedDeptsVector.get(i);
			// allBuRoles needs a roles Vector for each department ID listed in
			// associatedDeptsVector.
			Vector deptRoles = (Vector) allBuRoles.get(deptID);
			// The credential is read on every pass, and with ViewQueueReq the user's queues are
			// fetched again for each such department.
			Credential cred = AuthenticationUtil.getUserCredential();
			if(deptRoles.contains("ViewQueueReq")) {
				Criteria qTechCrit = null;
				Vector queues = getQueueForTech(cred.getUserId());
				qTechCrit = getQueueTechCriteria(queues);
				Criteria ownerCrit = new Criteria(Column.getColumn("wos","OWNERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
				if(qTechCrit != null) {
					ownerCrit = qTechCrit.or(ownerCrit);
				}
				if(("ForAllBUSearch").equals(from)) {
					ownerCrit = ownerCrit.and(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				else {
					ownerCrit = ownerCrit.and(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				if(crit != null) {
					crit = crit.or(ownerCrit);
				}
				else {
					crit = ownerCrit;
				}
			}
			else if(deptRoles.contains("ViewScopedReq")) {
				Criteria ownerCrit = new Criteria(Column.getColumn("wos","OWNERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
				if(("ForAllBUSearch").equals(from)) {
					Criteria requesterCrit = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
					ownerCrit = ownerCrit.or(requesterCrit).and(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				else {
					Criteria requesterCrit = new Criteria(Column.getColumn("wo","REQUESTERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
					ownerCrit = ownerCrit.or(requesterCrit).and(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				if(crit != null) {
					crit = crit.or(ownerCrit);
				}
				else {
					crit = ownerCrit;
				}
			}
			else {
				if(("ForAllBUSearch").equals(from)) {
					if(crit != null) {
						crit = crit.or(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID , QueryConstants.EQUAL));
					}
					else {
						crit = new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID , QueryConstants.EQUAL);
					}
				}
				else if(crit != null) {
					crit = crit.or(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID , QueryConstants.EQUAL));
				}
				else {
					crit = new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID , QueryConstants.EQUAL);
				}
			}
		}
		// An empty department list returns null.
		return crit;
	}

	/**
	 * Leave types with COLORCODE shown as color, sorted ascending by the LeaveName column, with
	 * Range(1, 0).
	 */
	public SelectQuery getLeaveTypeSelectQuery() throws Exception
	{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("LeaveTypeDefinition"));
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","COLORCODE", "color"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","ISDELETED"));
		Column leaveNameColumn =  Column.getColumn("LeaveTypeDefinition","NAME", "LeaveName");
		sqImpl.addSelectColumn(leaveNameColumn);
		sqImpl.addSortColumn(new SortColumn(leaveNameColumn,true));
		return sqImpl;
	}
}
