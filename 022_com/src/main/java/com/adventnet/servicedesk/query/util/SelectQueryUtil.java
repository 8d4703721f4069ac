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

public class SelectQueryUtil {

    private static SelectQueryUtil selectQueryUtil = null;

    private ResourcesUtil rUtil = null;

    private PersistenceRemote persistRemote = null;

    private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

    /**
     * The persistence handle is fetched once here and reused by every later call.
     */
    private SelectQueryUtil() throws Exception {
        rUtil = ResourcesUtil.getInstance();
        persistRemote = rUtil.getPersistenceRemote();
    }

    /**
     * Created lazily. If the constructor throws, the field stays null and the next call tries
     * again.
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
        Table tb = new Table("NotifyDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // The sort column belongs to NotifyTypeDef, so it relies on the join added below.
        SortColumn sc = new SortColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME"), true);
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 25);
        sqImpl.setRange(range);

        String[] baseTableColumns1 = {"NOTIFYTYPEID"};
        String[] referencedTableColumns1 = {"NOTIFYTYPEID"};
        Join join_sla1_pri1 = new Join("NotifyDefinition", "NotifyTypeDef", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);

        Criteria criteria = new Criteria(Column.getColumn("NotifyDefinition", "MODULE"), moduleName,
                0);
        sqImpl.setCriteria(criteria);

        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPEID"));
        // Only the type name, description and status get display aliases. The two IDs keep their
        // column names.
        sqImpl.addSelectColumn(Column.getColumn("NotifyTypeDef", "NOTIFYTYPENAME", "NotificationName"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "DESCRIPTION", "Description"));
        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "STATUS", "Status"));

        sqImpl.addSelectColumn(Column.getColumn("NotifyDefinition", "NOTIFYID"));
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
        // The login name and the contact email are both stored lowercase. A null email passes
        // through unchanged.
        if(email != null){
           email = email.toLowerCase();
        }
        logger.entering("SelectQueryUtil", "addNewUser", new Object[] {email, fullName});
        DataObject userAdded = null;
        DataObject addUserDO = persistRemote.constructDataObject();

        long now = System.currentTimeMillis();

        Row r_aaUser = new Row("AaaUser");
        // A null or empty name falls back to the email. If both are missing, FIRST_NAME is null.
        if(fullName != null && !"".equals(fullName)) {
            r_aaUser.set("FIRST_NAME", fullName);
        } else {
            r_aaUser.set("FIRST_NAME", email);
        }
        r_aaUser.set("CREATEDTIME",new Long(now));
        addUserDO.addRow(r_aaUser);

        Row r_sdUser = new Row("SDUser");
        // Every linked row takes USER_ID from this same AaaUser row, so all rows in the data
        // object refer to one user before it is saved.
        r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
        // Only "RestrictUserAddition" marks the user UNAPPROVE. "RestrictLogin" and null both give
        // ACTIVE.
        if(userAccount != null && userAccount.equals("RestrictUserAddition")){
            r_sdUser.set("STATUS","UNAPPROVE");
        }else{
            r_sdUser.set("STATUS","ACTIVE");
        }

        
        addUserDO.addRow(r_sdUser);

        Row r_contact = new Row("AaaContactInfo");
        r_contact.set("EMAILID", email);
        addUserDO.addRow(r_contact);

        Row r_user_contact = new Row("AaaUserContactInfo");
        r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
        r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
        addUserDO.addRow(r_user_contact);

        Row r_user_dept = new Row("DepartmentUser");
        r_user_dept.set("DEPARTMENTID", departmentID);
        r_user_dept.set("USERTYPE", "Contact");
        r_user_dept.set("USERID", r_aaUser.get("USER_ID"));
        addUserDO.addRow(r_user_dept);

        String password = null;
        // Only the two restriction values skip the login; null or any other value builds a full
        // login account. Restricted users get an AaaUserStatus row but no AaaLogin, password or
        // account, and are saved with ResourcesUtil rather than createUserAccount.
        if(userAccount != null && userAccount != null && (userAccount.equals("RestrictUserAddition") || userAccount.equals("RestrictLogin"))){
            logger.log(Level.INFO, "Adding user status");
            Row userStatusRow = new Row("AaaUserStatus");
            userStatusRow.set("USER_ID", r_aaUser.get("USER_ID"));
            userStatusRow.set("STATUS", "ACTIVE");
            userStatusRow.set("UPDATEDTIME",  new Long(now));
            addUserDO.addRow(userStatusRow);
            userAdded = ResourcesUtil.getInstance().add(addUserDO);
        } else {
            logger.log(Level.INFO, "Creating Login");
            Row r_login = new Row("AaaLogin");
            r_login.set("USER_ID", r_aaUser.get("USER_ID"));
            r_login.set("NAME", email);
            addUserDO.addRow(r_login);

            Row r_pwd = new Row("AaaPassword");
            // The plain password is kept in this local so the login mail can carry it. On the
            // restricted paths it stays null.
            password = generatePassword();
            r_pwd.set("PASSWORD", password);
            r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
            addUserDO.addRow(r_pwd);

            Row accRow = new Row("AaaAccount");
            accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
            accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
            addUserDO.addRow(accRow);

            Row r_user_acc = new Row("AaaAccPassword");
            r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
            r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
            addUserDO.addRow(r_user_acc);

            Row r_auth_role = new Row("AaaAuthorizedRole");
            r_auth_role.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));

            r_auth_role.set("ROLE_ID", AuthenticationUtil.getRoleId("SDGuest"));
            addUserDO.addRow(r_auth_role);
            userAdded = AuthenticationUtil.createUserAccount(addUserDO);
        }

        // The index entry is written for restricted and full users alike, after the user rows are
        // saved.
        ServiceDeskUtil.getInstance().enterIndexDetails("Requester", "Contact", "Add", (Long)r_aaUser.get("USER_ID"), departmentID);


        // This is the reverse of the test above, so guest roles are only tied to users that got a
        // login account. The DEPARTMENTUSERID comes from the DepartmentUser row built earlier.
        if(userAccount == null ||  userAccount == null || !(userAccount.equals("RestrictUserAddition") || userAccount.equals("RestrictLogin"))){
            logger.log(Level.INFO, "Associating Guest Role");
            DataObject depDO = ServiceDeskUtil.getInstance().associateGuestRoles(r_user_dept.get("DEPARTMENTUSERID"));
            ResourcesUtil.getInstance().getPersistenceRemote().add(depDO);
        }
        logger.exiting("SelectQueryUtil", "addNewUser", userAdded);
        // No mail goes out on the restricted paths, because their result has no AaaLogin table.
        // Both tables must be present and the notification must be enabled for this department.
        if(NotificationStringParser.getInstance().isNotificationEnabled("EMail_Requester_On_Login_Info", departmentID) &&
                userAdded.containsTable("AaaUser") && userAdded.containsTable("AaaLogin")){
            logger.log(Level.INFO, "Going to notify user on self service login details : {0}", email);
            Long userId = (Long)userAdded.getFirstRow("AaaUser").get("USER_ID");
            HashMap ht = new HashMap();
            ht.put("userID", userId);
            // Only null falls back to the email here. An empty name is passed on as it is, even
            // though FIRST_NAME got the email.
            if(fullName == null){
                ht.put("fullName", email);
            }else{
                ht.put("fullName", fullName);
            }
            ht.put("email", email);
            ht.put("userName", email);
            // The plain password travels in this map to the mail. It must stay out of any copy
            // that is logged.
            ht.put("userPwd", password);

            ht.put("departmentID", departmentID);
            // The password is kept out of the log
            HashMap logDetails = new HashMap(ht);
            logDetails.remove("userPwd");
            logger.log(Level.INFO, "Add New user Details : {0}", logDetails);
            NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
        }
        return userAdded;
    }

    /**
     * Builds a 12-character password from a 57-character set that leaves out I, O, l, 0 and 1.
     * That gives 57^12 combinations, about 70 bits.
     */
    private static String generatePassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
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
        // Callers must refer to columns through the aliases set here (WO1, WOS1, CD2 and so on),
        // not the table names.
        Table tb = new Table("WorkOrder", "WO1");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns1 = { "WORKORDERID" };
        String[] referencedTableColumns1 = { "WORKORDERID" };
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
        // AaaUser is joined twice, as AU3 for the requester and AU4 for the owner. Each needs its
        // own alias so their columns can be told apart.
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
        Join join_wos5_stat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5,
                referencedTableColumns5, "WOS1", "STAT", 1);

        woSqImpl.addJoin(join_wos5_stat5);

        String[] baseTableColumns6 = { "DEPTID" };
        String[] referencedTableColumns6 = { "DEPTID" };
        Join join_wo6_dept6 = new Join("WorkOrder", "DepartmentDefinition", baseTableColumns6, referencedTableColumns6,
                "WO1", "DEP1", 1);

        woSqImpl.addJoin(join_wo6_dept6);

        String[] baseTableColumns7 = { "STATUSID" };
        String[] referencedTableColumns7 = { "PRIORITYID" };
        Join join_wos5_stat7 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns7,
                referencedTableColumns7, "WOS1", "PD", 1);

        woSqImpl.addJoin(join_wos5_stat7);

        String[] baseTableColumns8 = { "SLAID" };
        String[] referencedTableColumns8 = { "SLAID" };
        Join join_wos5_stat8 = new Join("WorkOrder", "SLADefinition", baseTableColumns8, referencedTableColumns8, "WO1",
                "SLA", 1);

        woSqImpl.addJoin(join_wos5_stat8);

        String[] baseTableColumns9 = { "WORKORDERID" };
        String[] referencedTableColumns9 = { "WORKORDERID" };
        // The alias here is the same as the table name, so columns of this table are named as
        // "WorkOrder_Threaded".
        Join join_wo1_wot1 = new Join("WorkOrder", "WorkOrder_Threaded", baseTableColumns9, referencedTableColumns9,
                "WO1", "WorkOrder_Threaded", 2);
        woSqImpl.addJoin(join_wo1_wot1);


        String[] baseTableColumns11 = { "WORKORDERID" };
        String[] referencedTableColumns11 = { "WORKORDERID" };
        Join join_wo1_wof1 = new Join("WorkOrder", "WorkOrder_Fields", baseTableColumns11, referencedTableColumns11,
                "WO1", "WOF1", 1);
        woSqImpl.addJoin(join_wo1_wof1);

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

        // Each join starts from a table an earlier join already brings in. Keep that order when
        // adding joins.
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
        // AaaUser appears twice: AU1 is the technician on the charge and AU2 is the requester of
        // the work order.
        Join join_aau_rct4 = new Join("RCTechnicianIDs", "AaaUser", baseUsrCol4, refRctCol4, "RCTechnicianIDs", "AU1",
                1);
        sqi.addJoin(join_aau_rct4);

        //Workorder and AaaUser.
        String[] baseUsrCol5 = { "REQUESTERID" };
        String[] refWoCol5 = { "USER_ID" };
        Join join_aau_rct5 = new Join("WorkOrder", "AaaUser", baseUsrCol5, refWoCol5, "WorkOrder", "AU2",
                1);
        sqi.addJoin(join_aau_rct5);

        //WorkOrderStates and Category.
        String[] baseCatCol6 = { "CATEGORYID" };
        String[] refWosCol6 = { "CATEGORYID" };
        Join join_cat_wos6 = new Join("WorkOrderStates", "CategoryDefinition", baseCatCol6, refWosCol6,
                1);
        sqi.addJoin(join_cat_wos6);

        //Workorder and Customer_Requester.
        String[] baseUsrCol7 = { "REQUESTERID" };
        String[] refWoCol7 = { "REQUESTER_ID" };
        // This join uses REQUESTER_ID in Customer_Requester to match the work order's REQUESTERID.
        Join join_aau_rct7 = new Join("WorkOrder", "Customer_Requester", baseUsrCol7, refWoCol7, 1);
        sqi.addJoin(join_aau_rct7);

        //Customer_Requester and AaaOrganization.
        String[] baseUsrCol8 = { "CUSTOMER_ID" };
        String[] refWoCol8 = { "ORG_ID" };
        Join join_aau_rct8 = new Join("Customer_Requester", "AaaOrganization", baseUsrCol8, refWoCol8, 1);
        sqi.addJoin(join_aau_rct8);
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
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);

        // The cast fails with ClassCastException if the view returns any other model type.
        model = (CVTableModel) viewData.getModel();
        
        logger.exiting("SelectQueryUtil", "getTableModel", model);
        return model;
    }
}
