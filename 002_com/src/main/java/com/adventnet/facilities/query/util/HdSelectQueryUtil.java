/*
 * Builds select queries and criteria for work orders, solutions, error logs, request charges and
 * reports, and runs them through getTableModel, the one step that turns a query into a
 * CVTableModel, alongside addNewUser, which creates user rows. The main path is getSelectQuery: it
 * maps a view name to criteria, wraps it in a WorkOrder query with fixed aliases such as wo, wos,
 * aau and wo_queue, then ANDs in the parent-request flag and the logged-in user's role
 * restriction. Status criteria come from getStatusByType, which caches maps from status id to
 * internal name. One shared instance comes from getInstance.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends SelectQueryUtil and overrides addNewUser and getTableModel, so callers holding the base
 * type get this class's versions of those two methods.
 */
public class HdSelectQueryUtil extends SelectQueryUtil {

	/**
	 * Shared instance handed out by getInstance; it stays null until the first successful
	 * construction.
	 */
	private static HdSelectQueryUtil selectQueryUtil = null;
	/**
	 * Resources utility captured once in the constructor; getTableModel obtains its
	 * CustomViewManager from it on every call.
	 */
	private ResourcesUtil rUtil = null;
	/**
	 * Persistence handle taken from rUtil in the constructor; addNewUser uses it to construct the
	 * empty data object that collects the new user's rows.
	 */
	private PersistenceRemote persistRemote = null;
	private static Logger logger = Logger.getLogger(HdSelectQueryUtil.class.getName());

	/**
	 * Protected so that instances come through getInstance. If ResourcesUtil cannot supply its
	 * instance or persistence handle the constructor throws, the static field stays null, and the
	 * next getInstance call tries again.
	 */
	protected HdSelectQueryUtil() throws Exception {
		this.rUtil = ResourcesUtil.getInstance();
		this.persistRemote = rUtil.getPersistenceRemote();
	}
        
	/**
	 * Returns the instance of service desk select query util.
	 * 
	 * @return instance of hdselectquery util
	 * @throws Exception
	 */
	public static HdSelectQueryUtil getInstance() throws Exception {
		// The first successful call creates the instance; every later call returns that same
		// object together with the handles captured in its constructor.
		if (selectQueryUtil == null) {
			selectQueryUtil = new HdSelectQueryUtil();
		}

		return selectQueryUtil;
	}

	private static String generatePassword() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(12);
		for (int i = 0; i < 12; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
	
	/**
	 * Adds a new user.
	 * 
	 * @param email -
	 *            email address of the user to be added.
	 * @param fullName -
	 *            full name of the user to be added.
	 * @return the new user's data object.
	 * @exception Exception
	 */
	@Override
	public DataObject addNewUser(String email, String fullName)
			throws Exception {
		// Delegates with addLogin true, so the two-argument form always creates the login,
		// password, account and role rows and may send the login details mail.
		return addNewUser(email, fullName, true);
	}

	/**
	 * Adds a new user.
	 * 
	 * @param email -
	 *            email address of the user to be added.
	 * @param fullName -
	 *            full name of the user to be added.
	 * @param addLogin -
	 *            flag whether to create login and account row for the user or
	 *            not
	 * @return the new user's data object.
	 * @exception Exception
	 */

	public DataObject addNewUser(String email, String fullName, boolean addLogin)
			throws Exception {

		logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@@@addNewUser called:::::::::::::::::");
		logger.log(Level.FINE, " email={0}  fullName={1}   addLogin={2}",new Object[] {email,fullName,addLogin});
		
		// Lower-casing comes before any other use, so EMAILID, the login NAME, the FIRST_NAME
		// fallback and the notification map all carry the same lower-case form. A null email
		// throws NullPointerException here, before anything is built.
		email = email.toLowerCase();
		logger.entering("HdSelectQueryUtil", "addNewUser", new Object[] {
				email, fullName });

		DataObject userAdded = null;
		DataObject addUserDO = persistRemote.constructDataObject();
		// A password is generated only when a login is created; it is stored in AaaPassword and
		// later put in the notification map, and stays null otherwise.
		String password = addLogin ? generatePassword() : null;

		// creates a row instance of AaaUser table.
		Row r_aaUser = new Row("AaaUser");

		// Without a full name the email stands in as FIRST_NAME; the notification below repeats
		// the same fallback for its fullName entry.
		if (fullName == null) {
			r_aaUser.set("FIRST_NAME", email);
		} else {
			r_aaUser.set("FIRST_NAME", fullName);
		}

		addUserDO.addRow(r_aaUser);

		// Added for service desk tables
		Row r_sdUser = new Row("SDUser");
		// USER_ID is read from the AaaUser row before anything is saved. Copying that value into
		// SDUser, AaaUserContactInfo, AaaLogin and AaaUserStatus is what ties those rows to the
		// same user inside one data object, so the AaaUser row must be created first.
		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");
		addUserDO.addRow(r_sdUser);
		// End of service desk tables

		// creates a row instance of AaaContactInfo table and updates necessary
		// column with parameter 'email'
		Row r_contact = new Row("AaaContactInfo");
		r_contact.set("EMAILID", email);
		addUserDO.addRow(r_contact);

		// creates a row instance of AaaUserContactInfo table and updates
		// necessary columns.
		Row r_user_contact = new Row("AaaUserContactInfo");
		r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
		// Links user and contact through the ids held by the two unsaved rows, the same way SDUser
		// is linked, so AaaContactInfo must be built before this row.
		r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
		addUserDO.addRow(r_user_contact);

		// Login branch: adds AaaLogin, AaaPassword, AaaAccount, AaaAccPassword and two
		// AaaAuthorizedRole rows, then saves the whole data object through
		// AuthenticationUtil.createUserAccount instead of the plain persistence add used in the
		// other branch.
		if (addLogin) {
			// creates a row instance of AaaLogin table and updates necessary
			// columns.
			Row r_login = new Row("AaaLogin");
			r_login.set("USER_ID", r_aaUser.get("USER_ID"));
			// The login name is the lower-cased email, which is why the notification map reports
			// the email as userName; the domain name is a fixed dash.
			r_login.set("NAME", email);
			r_login.set("DOMAINNAME", "-");
			addUserDO.addRow(r_login);

			// creates a row instance of AaaPassword table and updates necessary
			// columns.
			Row r_pwd = new Row("AaaPassword");
			r_pwd.set("PASSWORD", password);
			// The password profile and, below, the account profile are both looked up by the
			// profile name Profile 2, and the service id by the name System.
			r_pwd.set("PASSWDPROFILE_ID", AuthenticationUtil.getPasswordProfileId("Profile 2"));
			addUserDO.addRow(r_pwd);

			// creates a row instance of AaaAccount table and updates necessary
			// columns.
			Row accRow = new Row("AaaAccount");
			accRow.set("SERVICE_ID", AuthenticationUtil.getServiceId("System"));
			accRow.set("ACCOUNTPROFILE_ID", AuthenticationUtil.getAccountProfileId("Profile 2"));
			addUserDO.addRow(accRow);

			// creates a row instance of AaaAccPassword table and updates
			// necessary columns.
			Row r_user_acc = new Row("AaaAccPassword");
			// Ties the account to the password through ids read from the two rows created just
			// above, so AaaPassword and AaaAccount must both be built before this row.
			r_user_acc.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
			r_user_acc.set("PASSWORD_ID", r_pwd.get("PASSWORD_ID"));
			addUserDO.addRow(r_user_acc);

			// creates rows of AaaAuthorizedRole table and updates necessary
			// columns.
			Row r_auth_role = new Row("AaaAuthorizedRole");
			r_auth_role.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
			r_auth_role.set("ROLE_ID", AuthenticationUtil.getRoleId("SDGuest"));
			addUserDO.addRow(r_auth_role);

			Row r_auth_role1 = new Row("AaaAuthorizedRole");
			r_auth_role1.set("ACCOUNT_ID", accRow.get("ACCOUNT_ID"));
			r_auth_role1.set("ROLE_ID", AuthenticationUtil
					.getRoleId("ReadAllTables"));
			addUserDO.addRow(r_auth_role1);
			// persists the user account through AuthenticationUtil
			userAdded = AuthenticationUtil.createUserAccount(addUserDO);
		} else {

			// Without a login the code sets CREATEDTIME on AaaUser and adds an ACTIVE
			// AaaUserStatus row itself, both stamped with the current time, then writes the data
			// object through a plain persistence add.
			r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
			Row userStatusRow = new Row("AaaUserStatus");
			userStatusRow.set("USER_ID", r_aaUser.get("USER_ID"));
			userStatusRow.set("STATUS", "ACTIVE");
			userStatusRow.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
			addUserDO.addRow(userStatusRow);

			userAdded=ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);
		}
		logger.exiting("HdSelectQueryUtil", "addNewUser", userAdded);

		// The mail goes out only when a login was created, which is also the only case where
		// password is non-null, and only when the EMail_Requester_On_Login_Info notification is
		// enabled. The saved data object must also contain an AaaUser table.
		if (addLogin
				&& (((FDNotificationStringParser.getInstance()).isNotificationEnabled("EMail_Requester_On_Login_Info")))) {
			if (userAdded.containsTable("AaaUser")) {
				logger.log(Level.FINE,"Going to notify user on self service login details : {0}",email);
				// The user id comes from the data object returned by the save, not from the row
				// built earlier.
				Long userId = (Long) (userAdded.getFirstRow("AaaUser")).get("USER_ID");				 
				// The map handed to mailRequesterOnLoginInfo holds userID, fullName with the same
				// email fallback as FIRST_NAME, email, userName equal to the email, and userPwd
				// holding the generated password in plain form.
				HashMap ht = new HashMap();
				ht.put("userID", userId);
				if (fullName == null) {
					ht.put("fullName", email);
				} else {
					ht.put("fullName", fullName);
				}
				ht.put("email", email);
				ht.put("userName", email);
				ht.put("userPwd", password);
				(NotificationStringParser
						.getInstance()).mailRequesterOnLoginInfo(ht);
			}
		}
		return userAdded;
	}

	/**
	 * Returns a model of selectquery for work order.
	 * 
	 * @return a model of selectquery for work order.
	 * @exception Exception
	 */
	public SelectQueryImpl getModelForRequests() throws Exception {
		// Returns a query skeleton with joins only, and no select columns, criteria or range.
		// Callers add those through the aliases defined here: WO1 for WorkOrder, WOS1 for its
		// states, AU3 for the requester, AU4 for the owner, plus CD2, STAT, DEP1, PD, SLA, WOF1
		// and WorkOrder_Threaded. getCriteria4MSP and getSelectQuery4MSP refer to the WOS1 and WO1
		// aliases.
		Table tb = new Table("WorkOrder", "WO1");
		SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
		String[] baseTableColumns1 = { "WORKORDERID" };
		String[] referencedTableColumns1 = { "WORKORDERID" };
		// The inner joins to WorkOrderStates and WorkOrder_Threaded drop any work order lacking a
		// row in either table; every other join is a left join, so a missing lookup leaves nulls
		// instead of removing the request.
		Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates",
				baseTableColumns1, referencedTableColumns1, "WO1", "WOS1",
				Join.INNER_JOIN);
		woSqImpl.addJoin(join_wo1_wos1);

		String[] baseTableColumns2 = { "CATEGORYID" };
		String[] referencedTableColumns2 = { "CATEGORYID" };
		Join join_wos2_cat2 = new Join("WorkOrderStates",
				"CategoryDefinition", baseTableColumns2,
				referencedTableColumns2, "WOS1", "CD2", Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos2_cat2);

		String[] baseTableColumns3 = { "REQUESTERID" };
		String[] referencedTableColumns3 = { "USER_ID" };
		// AaaUser is joined twice under different aliases, AU3 through REQUESTERID and AU4 through
		// OWNERID, so requester and owner names can be selected side by side.
		Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser",
				baseTableColumns3, referencedTableColumns3, "WO1", "AU3",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wo3_aaauser3);

		String[] baseTableColumns4 = { "OWNERID" };
		String[] referencedTableColumns4 = { "USER_ID" };
		Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser",
				baseTableColumns4, referencedTableColumns4, "WOS1", "AU4",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos4_aaauser4);

		String[] baseTableColumns5 = { "STATUSID" };
		String[] referencedTableColumns5 = { "STATUSID" };
		Join join_wos5_stat5 = new Join("WorkOrderStates",
				"StatusDefinition", baseTableColumns5, referencedTableColumns5,
				"WOS1", "STAT", Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos5_stat5);

		String[] baseTableColumns6 = { "DEPTID" };
		String[] referencedTableColumns6 = { "DEPTID" };
		Join join_wo6_dept6 = new Join("WorkOrder", "DepartmentDefinition",
				baseTableColumns6, referencedTableColumns6, "WO1", "DEP1",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wo6_dept6);

		String[] baseTableColumns7 = { "PRIORITYID" };
		String[] referencedTableColumns7 = { "PRIORITYID" };
		Join join_wos5_stat7 = new Join("WorkOrderStates",
				"PriorityDefinition", baseTableColumns7,
				referencedTableColumns7, "WOS1", "PD", Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos5_stat7);

		String[] baseTableColumns8 = { "SLAID" };
		String[] referencedTableColumns8 = { "SLAID" };
		Join join_wos5_stat8 = new Join("WorkOrder", "SLADefinition",
				baseTableColumns8, referencedTableColumns8, "WO1", "SLA",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos5_stat8);

		String[] baseTableColumns9 = { "WORKORDERID" };
		String[] referencedTableColumns9 = { "WORKORDERID" };
		Join join_wo1_wot1 = new Join("WorkOrder", "WorkOrder_Threaded",
				baseTableColumns9, referencedTableColumns9, "WO1",
				"WorkOrder_Threaded", Join.INNER_JOIN);
		woSqImpl.addJoin(join_wo1_wot1);

		String[] baseTableColumns11 = { "WORKORDERID" };
		String[] referencedTableColumns11 = { "WORKORDERID" };
		Join join_wo1_wof1 = new Join("WorkOrder", "WorkOrder_Fields",
				baseTableColumns11, referencedTableColumns11, "WO1", "WOF1",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wo1_wof1);

		logger.log(Level.FINE, "woSqImpl is ::: " + woSqImpl);
		return woSqImpl;
	}

	/**
	 * Returns a model of selectquery for cost details of work orders.
	 * 
	 * @return a model of selectquery for cost details of work orders.
	 * @exception Exception
	 */
	public SelectQueryImpl getModelForCostRequests() throws Exception {

		// Starts from RequestCharges and left-joins outward, so every charge row survives even
		// without technicians, work order or category. A charge with several RCTechnicianIDs rows
		// yields one result row per technician.
		Table tb = new Table("RequestCharges");
		SelectQueryImpl sqi = new SelectQueryImpl(tb);

		String[] baseRctCol1 = { "REQUESTCHARGEID" };
		String[] refRcgCol1 = { "REQUESTCHARGEID" };
		Join join_rct_rcg1 = new Join("RequestCharges", "RCTechnicianIDs",
				baseRctCol1, refRcgCol1, Join.LEFT_JOIN);
		sqi.addJoin(join_rct_rcg1);

		String[] baseWoCol2 = { "WORKORDERID" };
		String[] refRcgCol2 = { "WORKORDERID" };
		Join join_wo_rcg2 = new Join("RequestCharges", "WorkOrder", baseWoCol2,
				refRcgCol2, Join.LEFT_JOIN);
		sqi.addJoin(join_wo_rcg2);

		String[] baseWosCol3 = { "WORKORDERID" };
		String[] refWoCol3 = { "WORKORDERID" };
		Join join_wos_wo3 = new Join("WorkOrder", "WorkOrderStates",
				baseWosCol3, refWoCol3, Join.LEFT_JOIN);
		sqi.addJoin(join_wos_wo3);

		String[] baseWosCol31 = { "DEPTID" };
		String[] refWoCol31 = { "DEPTID" };
		Join join_wos_wo31 = new Join("WorkOrder", "DepartmentDefinition",
				baseWosCol31, refWoCol31, Join.LEFT_JOIN);
		sqi.addJoin(join_wos_wo31);

		String[] baseUsrCol4 = { "TECHNICIANID" };
		String[] refRctCol4 = { "USER_ID" };
		// AaaUser appears twice here: AU1 is the technician on the charge and AU2 is the work
		// order's requester.
		Join join_aau_rct4 = new Join("RCTechnicianIDs", "AaaUser",
				baseUsrCol4, refRctCol4, "RCTechnicianIDs", "AU1",
				Join.LEFT_JOIN);
		sqi.addJoin(join_aau_rct4);

		String[] baseUsrCol5 = { "REQUESTERID" };
		String[] refWoCol5 = { "USER_ID" };

		Join join_aau_rct5 = new Join("WorkOrder", "AaaUser", baseUsrCol5,
				refWoCol5, "WorkOrder", "AU2", Join.LEFT_JOIN);
		sqi.addJoin(join_aau_rct5);

		String[] baseCatCol6 = { "CATEGORYID" };
		String[] refWosCol6 = { "CATEGORYID" };
		Join join_cat_wos6 = new Join("WorkOrderStates", "CategoryDefinition",
				baseCatCol6, refWosCol6, Join.LEFT_JOIN);
		sqi.addJoin(join_cat_wos6);

		return sqi;
	}

	@Override
        public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
		// The only place where a query is executed into a model: the custom view manager runs the
		// query, and the model inside the returned view data is cast to CVTableModel. Every CV
		// model method of this class funnels through here.
		logger.entering("HdSelectQueryUtil", "getTableModel", new Object[] { sqImpl });
		CVTableModel model = null;
		
                CustomViewManager cvMgr = rUtil.getCustomViewManager();
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		logger.log(Level.FINEST, "View Data : {0}", viewData);
		model = (CVTableModel) viewData.getModel();

		logger.exiting("HdSelectQueryUtil", "getTableModel", model);
		return model;
	}

	/**
	 * Returns the table model associated with the solutions module based on the
	 * criteria passed which is constructed by calling another method on
	 * request.
	 * 
	 * @param solutionCrit
	 *            the solution criteria
	 * @param userType
	 *            type of the user; requesters see only public solutions
	 * @return table model
	 * @exception Exception
	 */
	public CVTableModel getSolutionCVModel(Criteria solutionCrit, String userType) throws Exception {

		logger.entering("HdSelectQueryUtil", "getSolutionCVModel", solutionCrit);

		// Works in two passes over one query object. The first pass selects distinct solution ids
		// under the caller's criteria; the second replaces that criteria with an IN list of those
		// ids and selects the display columns.
		Table tb = new Table("Solution");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Join join1 = new Join("Solution", "SolutionInfo", new String[] { "SOLUTIONID" },
			new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
		sqImpl.addJoin(join1);

		Join join2 = new Join("Solution", "SolutionCreationInfo", new String[] { "SOLUTIONID" },
			new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		Join join3 = new Join("Solution", "SolutionUpdationInfo", new String[] { "SOLUTIONID" },
			new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		Join join4 = new Join("Solution", "Solution_Keywords", new String[] { "SOLUTIONID" },
			new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		Join join6 = new Join("SolutionUpdationInfo", "AaaUser", new String[] {
				"LASTUPDATEDBY" }, new String[] { "USER_ID" }, "SolutionUpdationInfo",
				"Updater", Join.LEFT_JOIN);

		sqImpl.addJoin(join6);

		Join join7 = new Join("SolutionCreationInfo", "AaaUser", new String[] { "CREATEDBY" },
				new String[] { "USER_ID" }, Join.LEFT_JOIN);

		sqImpl.addJoin(join7);

		Join join8 = new Join("Solution", "KB_Topics", new String[] { "TOPICID" },
			new String[] { "TOPICID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);


		// The distinct column carries the alias SOLUTION and the column name SOLUTIONID; it is
		// kept in cc so it can be removed again after the id lookup.
		Column cc = new Column("Solution", "SOLUTIONID", "SOLUTION").distinct();
		cc.setColumnName("SOLUTIONID");
		sqImpl.addSelectColumn(cc);
		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONID", "SOLUTIONID"));

                // Requesters are limited to public solutions by ANDing ISPUBLIC true onto the
                // caller's criteria, so for this user type solutionCrit must be non-null. The type
                // comparison is case-sensitive, and userType must not be null.
                if(userType.equals("Requester"))
                {
                    Criteria criteria = new Criteria(new Column("SolutionInfo", "ISPUBLIC"), (Boolean)true, QueryConstants.EQUAL);
		    solutionCrit = solutionCrit.and(criteria);
                }
		
		sqImpl.setCriteria(solutionCrit);
		// When no solution matches, the id list becomes the single value -1, so the IN criteria
		// built below still has one element.
		String[] solution_ids = getSolutionId(sqImpl);
		if (solution_ids == null)
		{
			solution_ids = new String[1];
			solution_ids[0] = "-1";
		}

		// Replaces the caller's criteria entirely; from here on the result is defined only by the
		// ids found in the first pass.
		Criteria criteria = new Criteria(new Column("Solution", "SOLUTIONID"), solution_ids, QueryConstants.IN);
		sqImpl.setCriteria(criteria);

		// Swaps the distinct id column for the display columns; the plain SOLUTIONID column added
		// before the lookup stays in the query.
		sqImpl.removeSelectColumn(cc);
		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("Solution", "TITLE"));
		sqImpl.addSelectColumn(new Column("Solution", "DESCRIPTION"));
		sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICID"));
	        sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "NOOFHITS"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "CREATEDTIME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "LASTUPDATEDTIME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "ISPUBLIC"));
		// AaaUser under its table name refers to the creator join from SolutionCreationInfo,
		// because the updater join is aliased Updater.
		sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

		CVTableModel model = getTableModel(sqImpl);

		logger.exiting("HdSelectQueryUtil", "getSolutionCVModel", model);
		return model;

	}

	/**
	 * Runs the query directly through the persistence layer and collects the SOLUTIONID of every
	 * Solution row as a string. Returns null, not an empty array, when no rows come back, and
	 * wraps any lookup failure in IllegalStateException.
	 */
	private String[] getSolutionId(SelectQueryImpl sql) {
		String[] solution_ids = null;
		Vector v = new Vector();

		try {
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if (dObject.containsTable("Solution")) {
				Iterator it = dObject.getRows("Solution");
				while (it.hasNext()) {
					Row userRow = (Row) it.next();
					v.add(userRow.get("SOLUTIONID"));
				}
			}

		} catch (Exception e) {
			throw new IllegalStateException("Solution id lookup failed", e);
		}
		int len = v.size();
		if (len > 0) {
			solution_ids = new String[len];
			for (int i = 0; i < len; i++) {
				solution_ids[i] = v.get(i).toString();
			}

		}
		return solution_ids;
	}

	/**
	 * Builds the error log query: at most 10 rows starting at the first, sorted on ERRORLOGID
	 * descending so the highest ids come first, with the operation owner's name under alias
	 * Performed_By. The left joins keep entries that have no owner row.
	 */
	private SelectQuery getErrorLogSelectQuery(Criteria criteria)
			throws Exception {
		String tableName = "ErrorLog";
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] baseColumns = { "ERRORLOGID" };
		Join join1 = new Join(tableName, "ErrorLogOwner", baseColumns,
				baseColumns, Join.LEFT_JOIN);

		sqImpl.addJoin(join1);
		baseColumns = new String[] { "OPERATIONOWNERID" };
		String[] derivedColumns = { "USER_ID" };
		Join join2 = new Join("ErrorLogOwner", "AaaUser", baseColumns,
				derivedColumns, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		sqImpl.addSortColumn(new SortColumn(new Column(tableName, "ERRORLOGID"),
				false));
		// Setting Range from 1
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(new Column(tableName, "ERRORLOGID"));
		sqImpl.addSelectColumn(new Column(tableName, "MESSAGE", "Error_Message"));
		sqImpl.addSelectColumn(new Column(tableName, "ERRORMODULE", "Error_Module"));
		sqImpl.addSelectColumn(new Column(tableName, "OCCURREDTIME", "Occurred_At"));
		sqImpl.addSelectColumn(new Column(tableName, "PROBABLECAUSE", "Probable_Cause"));
		sqImpl.addSelectColumn(new Column("ErrorLogOwner", "OPERATIONOWNERID"));
		sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Performed_By"));
		sqImpl.setCriteria(criteria);
		logger.log(Level.FINEST, "Error log select query : {0}", sqImpl);
		return sqImpl;

	}

	/**
	 * Builds the error log query for the given criteria and executes it through getTableModel,
	 * logging the resulting model.
	 */
	public CVTableModel getErrorLogCVModel(Criteria errorLogCrit)
			throws Exception {

		logger.entering("HdSelectQueryUtil","getErrorLogCVModel", errorLogCrit);
		SelectQueryImpl sqImpl = (SelectQueryImpl) getErrorLogSelectQuery(errorLogCrit);
		CVTableModel model = getTableModel(sqImpl);
		logger.log(Level.FINEST, "HdSelectQueryUtil : getErrorLogCVModel: {0}", model);
		logger.exiting("HdSelectQueryUtil","getErrorLogCVModel", model);

		return model;

	}

	/**
	 * ORs LIKE matches of the term against status, title, description, category, owner and
	 * requester names, level, priority, group, department, requester email and the twelve UDF_CHAR
	 * fields. A term that parses as a Long also matches WORKORDERID exactly: 42 adds WORKORDERID =
	 * 42 besides the LIKE on *42*, while abc fails parsing, is logged at FINE and gets only the
	 * LIKE terms.
	 */
	private Criteria getSearchCriteria(String searchStr) throws Exception {
		Criteria c0 = null;
                try{
                   Long requestId = new Long(searchStr);
                   // The aliases wo, std, cd, ti, aau, lvd, pd, qd, wof and dpt are the ones
                   // getSelectQuery defines; ACI1 exists only because getSelectQuery adds the
                   // contact joins for the SearchNWorkOrder view.
                   c0 = new Criteria(new Column("wo","WORKORDERID"),requestId,QueryConstants.EQUAL);
                }
                catch(Exception nume){
                  logger.log(Level.FINE, "Search is not numeric. {0}", searchStr);
                }
                
                // The numeric check above reads the raw term, so it has to run before this
                // reassignment adds an asterisk on both sides.
                searchStr = "*" + searchStr + "*";
                Criteria c1 = new Criteria(new Column("std", "STATUSNAME"),
				searchStr, QueryConstants.LIKE, false);
		Criteria c2 = new Criteria(new Column("wo", "TITLE"), searchStr,
				QueryConstants.LIKE);
		Criteria c3 = new Criteria(new Column("wo", "DESCRIPTION"), searchStr,
				QueryConstants.LIKE);
		Criteria c4 = new Criteria(new Column("cd", "CATEGORYNAME"),
				searchStr, QueryConstants.LIKE, false);
		Criteria c5 = new Criteria(new Column("ti", "FIRST_NAME"), searchStr,
				QueryConstants.LIKE, false);
		Criteria c6 = new Criteria(new Column("aau", "FIRST_NAME"), searchStr,
				QueryConstants.LIKE, false);
		Criteria c7 = new Criteria(new Column("lvd", "LEVELNAME"), searchStr,
				QueryConstants.LIKE, false);
		Criteria c8 = new Criteria(new Column("pd", "PRIORITYNAME"), searchStr,
				QueryConstants.LIKE, false);
		Criteria c9 = new Criteria(new Column("qd", "QUEUENAME"), searchStr,
				QueryConstants.LIKE, false);
                  
                  
		Criteria c10 = new Criteria(new Column("wof", "UDF_CHAR1"),
				searchStr, QueryConstants.LIKE);
		Criteria c11 = new Criteria(new Column("wof", "UDF_CHAR2"),
				searchStr, QueryConstants.LIKE);
		Criteria c12 = new Criteria(new Column("wof", "UDF_CHAR3"),
				searchStr, QueryConstants.LIKE);
		Criteria c13 = new Criteria(new Column("wof", "UDF_CHAR4"),
				searchStr, QueryConstants.LIKE);
		Criteria c14 = new Criteria(new Column("wof", "UDF_CHAR5"),
				searchStr, QueryConstants.LIKE);
		Criteria c15 = new Criteria(new Column("wof", "UDF_CHAR6"),
				searchStr, QueryConstants.LIKE);
		Criteria c16 = new Criteria(new Column("wof", "UDF_CHAR7"),
				searchStr, QueryConstants.LIKE);
		Criteria c17 = new Criteria(new Column("wof", "UDF_CHAR8"),
				searchStr, QueryConstants.LIKE);
		Criteria c18 = new Criteria(new Column("wof", "UDF_CHAR9"),
				searchStr, QueryConstants.LIKE);
		Criteria c19 = new Criteria(new Column("wof", "UDF_CHAR10"), searchStr,
				QueryConstants.LIKE);
		Criteria c20 = new Criteria(new Column("wof", "UDF_CHAR11"), searchStr,
				QueryConstants.LIKE);
		Criteria c21 = new Criteria(new Column("wof", "UDF_CHAR12"), searchStr,
				QueryConstants.LIKE);
		Criteria c22 = new Criteria(new Column("dpt", "DEPTNAME"), searchStr,
				QueryConstants.LIKE, false);
		Criteria c23 = new Criteria(new Column("ACI1", "EMAILID"), searchStr,
				QueryConstants.LIKE, false);

		Criteria theCrit = c1;
		theCrit = theCrit.or(c2);
		theCrit = theCrit.or(c3);
		theCrit = theCrit.or(c4);
		theCrit = theCrit.or(c5);
		theCrit = theCrit.or(c6);
		theCrit = theCrit.or(c7);
		theCrit = theCrit.or(c8);
		theCrit = theCrit.or(c9);
		theCrit = theCrit.or(c10);
		theCrit = theCrit.or(c11);
		theCrit = theCrit.or(c12);
		theCrit = theCrit.or(c13);
		theCrit = theCrit.or(c14);
		theCrit = theCrit.or(c15);
		theCrit = theCrit.or(c16);
		theCrit = theCrit.or(c17);
		theCrit = theCrit.or(c18);
		theCrit = theCrit.or(c19);
		theCrit = theCrit.or(c20);
		theCrit = theCrit.or(c21);
                // c0 is non-null only when the term parsed as a number; the place of each term in
                // the OR chain does not change which rows match.
                if(c0 != null){
                  theCrit = theCrit.or(c0);
                }
		theCrit = theCrit.or(c22);
		theCrit = theCrit.or(c23);

		return theCrit;
	}

	/**
	 * Returns the criteria for open requests
	 * 
	 * @return criteria for open requests.
	 * @exception Exception
	 */
	public Criteria getOpenRequestCriteria(String tableName, String colName)
			throws Exception {

		// Reads every StatusDefinition row with ISPENDING true and ORs one equality on
		// tableName.colName per status id; ids 1 and 2 give col = 1 OR col = 2. Returns null when
		// no status is pending, so callers must handle a missing criteria.
		Criteria c = new Criteria(new Column("StatusDefinition", "ISPENDING"),
				Boolean.valueOf("true"),
				QueryConstants.EQUAL);

		DataObject dObject = ResourcesUtil.getInstance()
				.getPersistenceRemote()
				.get("StatusDefinition", c);

		if (dObject.isEmpty()) {
			return null;
		}

		Iterator sdRows = dObject.getRows("StatusDefinition");
		Criteria openCriteria = null;
		while (sdRows.hasNext()) {
			Row row = (Row) sdRows.next();
			Long statusId = (Long) row.get("STATUSID");
			Criteria c1 = new Criteria(new Column(tableName, colName),
					statusId, QueryConstants.EQUAL);
			if (openCriteria == null) {
				openCriteria = c1;
			} else {
				openCriteria = openCriteria.or(c1);
			}

		}

		return openCriteria;

	}

	/**
	 * Returns the criteria for closed requests
	 * 
	 * @return criteria for closed requests.
	 * @exception Exception
	 */
	public Criteria getClosedRequestCriteria(String tableName, String colName)
			throws Exception {

		// Same construction for ISPENDING false: one OR term per non-pending status id, and null
		// when there is none.
		Criteria c = new Criteria(new Column("StatusDefinition", "ISPENDING"),
				Boolean.valueOf("false"),
				QueryConstants.EQUAL);

		DataObject dObject = ResourcesUtil.getInstance()
				.getPersistenceRemote()
				.get("StatusDefinition", c);

		if (dObject.isEmpty()) {
			return null;
		}

		Iterator sdRows = dObject.getRows("StatusDefinition");
		Criteria openCriteria = null;
		while (sdRows.hasNext()) {
			Row row = (Row) sdRows.next();
			Long statusId = (Long) row.get("STATUSID");
			Criteria c1 = new Criteria(new Column(tableName, colName),
					statusId, QueryConstants.EQUAL);
			if (openCriteria == null) {
				openCriteria = c1;
			} else {
				openCriteria = openCriteria.or(c1);
			}

		}

		return openCriteria;

	}

	/**
	 * Returns a table model of the cost details of a work order.
	 * 
	 * @return a table model of the cost details of a work order.
	 * @exception Exception
	 */
	public CVTableModel getRequestCostCVModel(String woID) throws Exception {

		// Lists the charges of one work order sorted by REQUESTCHARGEID ascending, with each
		// technician's id and name reached through RCTechnicianIDs; a charge linked to several
		// technicians appears once per technician. woID is compared as given, as a string.
		CVTableModel model = null;

		try {
			logger.log(Level.FINE, "CREATING TABLE INSTANCE : {0}",woID);
			Table tbl = new Table("RequestCharges");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			// Sorting column

			Column col = new Column("RequestCharges", "REQUESTCHARGEID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);
			Range range = new Range(1, 0);
			sqi.setRange(range);

			sqi.addSelectColumn(new Column("RequestCharges", "WORKORDERID", "Woid"));
			sqi.addSelectColumn(new Column("RequestCharges", "REQUESTCHARGEID", "Rcid"));
			sqi.addSelectColumn(new Column("AaaUser", "USER_ID", "TechnicianID"));
			sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "TechnicianName"));
			sqi.addSelectColumn(new Column("RequestCharges", "DESCRIPTION", "Desc"));
			sqi.addSelectColumn(new Column("RequestCharges", "EXECUTEDTIME", "ExecutedTime"));
			sqi.addSelectColumn(new Column("RequestCharges", "MM2COMPLETEREQUEST", "HHMM"));
			sqi.addSelectColumn(new Column("RequestCharges", "AMOUNT", "AMT"));
			sqi.addSelectColumn(new Column("RequestCharges", "OWNERID", "RequesterID"));
			sqi.addSelectColumn(new Column("RequestCharges", "DATETIME", "DateTime"));

			String[] baseTblCol2 = { "REQUESTCHARGEID" };
			String[] refTblCol2 = { "REQUESTCHARGEID" };
			Join join2 = new Join("RequestCharges", "RCTechnicianIDs",
					baseTblCol2, refTblCol2, Join.LEFT_JOIN);
			sqi.addJoin(join2);

			String[] baseTblCol1 = { "TECHNICIANID" };
			String[] refTblCol1 = { "USER_ID" };
			Join join1 = new Join("RCTechnicianIDs", "AaaUser", baseTblCol1,
					refTblCol1, Join.LEFT_JOIN);
			sqi.addJoin(join1);

			col = new Column("RequestCharges", "WORKORDERID");
			Criteria criteria = new Criteria(col, woID, QueryConstants.EQUAL);
			sqi.setCriteria(criteria);
			model = getTableModel(sqi);

		} catch (Exception e) {
			// Failures are printed and then rethrown unchanged, so callers still receive the
			// original exception.
			e.printStackTrace();
			throw e;
		}

		return model;

	}

	/**
	 * Returns a TableModel for the scheduled report details.
	 * 
	 * @return TableModel of scheduled reports for corresponding userid.
	 * @exception Exception
	 */
	public CVTableModel getScheduleCVModel(String owner_id) throws Exception {

		// Lists scheduled report tasks owned by owner_id, sorted by TASKID ascending, with report
		// name and type from CustomReport_Details and the owner's first name reached through
		// SDUser and then AaaUser.
		CVTableModel model = null;

		try {

			Table tbl = new Table("ReportScheduleTask");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			// Creating criteria for fetching 'ReportScheduleTask' for
			// corresponding owner_id.

			Criteria cri = new Criteria(new Column("ReportScheduleTask",
					"OWNERID"), owner_id, QueryConstants.EQUAL);
			sqi.setCriteria(cri);

			Column col = new Column("ReportScheduleTask", "TASKID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);
			Range range = new Range(1, 0);
			sqi.setRange(range);

			String[] baseTblCol1 = { "REPORTID" };
			String[] refTblCol1 = { "REPORTID" };
			Join join1 = new Join("ReportScheduleTask", "CustomReport_Details",
					baseTblCol1, refTblCol1, Join.LEFT_JOIN);

			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("ReportScheduleTask", "SDUser", baseTblCol2,
					refTblCol2, Join.LEFT_JOIN);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3,
					refTblCol3, Join.LEFT_JOIN);
			// join3 starts from SDUser, which join2 brings in from ReportScheduleTask, and all
			// three are left joins so a task without report or owner rows still appears.
			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);

			sqi.addSelectColumn(new Column("ReportScheduleTask", "TASKID","Task ID"));
			sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID","Instance ID"));
			sqi.addSelectColumn(new Column("ReportScheduleTask", "SCHEDULENAME","Name"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME","Report Name"));
			sqi.addSelectColumn(new Column("CustomReport_Details","REPORTTYPE_ID","Report Type ID"));
			sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));
			sqi.addSelectColumn(new Column("ReportScheduleTask", "MAILID","Send To"));
			sqi.addSelectColumn(new Column("ReportScheduleTask",
					"REPORT_TYPE", "Report Type"));
			sqi.addSelectColumn(new Column("ReportScheduleTask", "REPORTID"));
			model = getTableModel(sqi);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return model;

	}

	/**
	 * Returns a TableModel for the Folder details in reports table.
	 * 
	 * @return TableModel of report folders with their report counts
	 * @exception Exception
	 */
	public CVTableModel getFolderCVDetails(String userId) throws Exception {

		// Produces one row per folder name. Report Count is COUNT of REPORTID over a left join, so
		// a folder without reports shows 0 because its null REPORTID is not counted. Owner and
		// Folder ID use MAX since they are not grouped, so two folders sharing a name merge into
		// one row showing the larger FOLDER_ID and the larger owner name.
		CVTableModel model = null;

		try {
			Table tbl = new Table("CustomReport_Folder");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Range range = new Range(1, 0);
			sqi.setRange(range);

			// group by Clause

			List list = new ArrayList(1);
			list.add(new Column("CustomReport_Folder", "FOLDER_NAME"));
			GroupByClause gbc = new GroupByClause(list);
			sqi.setGroupByClause(gbc);

			sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Name"));
			Column cc = new Column("AaaUser", "FIRST_NAME").maximum();
			cc.setColumnName("FIRST_NAME");
			cc.setColumnAlias("Owner");
			sqi.addSelectColumn(cc);
			Column cnt = new Column("CustomReport_Details", "REPORTID").count();
			cnt.setColumnAlias("Report Count");
			sqi.addSelectColumn(cnt);

			cc = new Column("CustomReport_Folder", "FOLDER_ID").maximum();
			cc.setColumnName("FOLDER_ID");
			cc.setColumnAlias("Folder ID");
			sqi.addSelectColumn(cc);

			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Folder", "CustomReport_Details",
					baseTblCol1, refTblCol1, Join.LEFT_JOIN);

			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("CustomReport_Folder", "SDUser", baseTblCol2,
					refTblCol2, Join.LEFT_JOIN);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3,
					refTblCol3, Join.LEFT_JOIN);
			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);

			logger.log(Level.FINE, "FOLDER QUERY = " + RelationalAPI.getInstance().getSelectSQL(sqi));
			model = getTableModel(sqi);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return model;

	}

	/**
	 * Returns a selectquery for getting the Items associated with a certain
	 * report type for the reports
	 * 
	 * @param reportType
	 *            The type of the report
	 * 
	 * @param folderID
	 *            The id of the folder in which report is present
	 * 
	 * @param user_id
	 *            The user whose accessible reports are listed
	 * 
	 * @return SelectQueryImpl for for getting Report Items
	 * @exception Exception
	 */

	public SelectQueryImpl getReportItemsQuery(String reportType,
			String folderID, String user_id) throws Exception {

		// Builds, without running, the report list query: report details with folder name, public
		// flag, schedule instance and owner name, sorted by folder name ascending. A report with
		// several schedule tasks appears once per task because of the left join on
		// ReportScheduleTask.
		SelectQueryImpl sqi = null;

		try {

			logger.log(Level.FINE, "CREATING TABLE INSTANCE :{0}",folderID);
			Table tbl = new Table("CustomReport_Details");
			sqi = new SelectQueryImpl(tbl);

			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTID", "Report ID"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME", "Name"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "REPORT_DESC", "Description"));
			sqi.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"));
			sqi.addSelectColumn(new Column("CustomReport_Details", "IS_PUBLIC", "Public report"));
			sqi.addSelectColumn(new Column("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
			sqi.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Owner"));

			SortColumn sc = new SortColumn(new Column("CustomReport_Folder", "FOLDER_NAME", "Folder"), true);
			sqi.addSortColumn(sc);

			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Details", "CustomReport_Folder", baseTblCol1, refTblCol1, Join.LEFT_JOIN);

			String[] baseTblCol3 = { "REPORTID" };
			String[] refTblCol3 = { "REPORTID" };

			Join join3 = new Join("CustomReport_Details",
					"ReportScheduleTask", baseTblCol3, refTblCol3, Join.LEFT_JOIN);

			String[] baseTblCol4 = { "OWNERID" };
			String[] refTblCol4 = { "USERID" };

			Join join4 = new Join("CustomReport_Details", "SDUser", baseTblCol4, refTblCol4, Join.LEFT_JOIN);

			String[] baseTblCol5 = { "USERID" };
			String[] refTblCol5 = { "USER_ID" };

			Join join5 = new Join("SDUser", "AaaUser", baseTblCol5, refTblCol5,
					Join.LEFT_JOIN);

			sqi.addJoin(join1);
			sqi.addJoin(join3);
			sqi.addJoin(join4);
			sqi.addJoin(join5);

			Criteria criteria1 = null;

			// checking the behaviour of the folder id and then passing the
			// criteria

			if ((folderID == null) || ("".equals(folderID.trim()))
					|| ("-1".equals(folderID.trim()))) {

			} else {
				Column col2 = new Column("CustomReport_Details", "FOLDER_ID");
				criteria1 = new Criteria(col2, folderID, QueryConstants.EQUAL);
			}

			// Checking the user_id and owner id to get the list of all
			// report which are accessible to him
			if (user_id != null) {
				Column col3 = new Column("CustomReport_Details", "OWNERID");
				Criteria criteria3 = new Criteria(col3, user_id,
						QueryConstants.EQUAL);

				Column col4 = new Column("CustomReport_Details", "IS_PUBLIC");
				Criteria criteria4 = new Criteria(col4, new Boolean(true),
						QueryConstants.EQUAL);

				Column col5 = new Column("CustomReport_Details", "OWNERID");
				Criteria criteria5 = new Criteria(col5, "-1",
						QueryConstants.EQUAL);

				if (criteria1 != null) {
					criteria3 = criteria3.or(criteria4);
					criteria3 = criteria3.or(criteria5);
					criteria1 = criteria1.and(criteria3);
				} else {
					criteria3 = criteria3.or(criteria5);
					criteria1 = criteria3.or(criteria4);
				}
			}

			// checking the report Type

			if (reportType != null) {
				Column col6 = new Column("CustomReport_Details",
						"REPORTTYPE_ID");
				Criteria criteria6 = new Criteria(col6, reportType,
						QueryConstants.EQUAL);

				criteria1 = (criteria1 == null) ? criteria6 : criteria1.and(criteria6);
			}

			sqi.setCriteria(criteria1);
			return sqi;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

        /**
         * Counts requests whose requester login NAME matches loginName by LIKE. OPEN_REQUEST adds
         * ISPENDING true, CLOSED_REQUEST adds ISPENDING false and TOTAL_REQUEST adds nothing; any
         * other type is logged and returns null before a query is built.
         */
        public Object getRequestCount(String type, String loginName) throws Exception {

		Object returnValue = null;

		Criteria c = new Criteria(new Column("AaaLogin", "NAME"), loginName,
				QueryConstants.LIKE);
		if ("OPEN_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(new Column("StatusDefinition",
					"ISPENDING"), Boolean.valueOf("true"),
					QueryConstants.EQUAL);
			c = c.and(c1);
		} else if ("CLOSED_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(new Column("StatusDefinition",
					"ISPENDING"), Boolean.valueOf("false"),
					QueryConstants.EQUAL);
			c = c.and(c1);
		} else if ("TOTAL_REQUEST".equals(type)) {
			// select from WorkOrder table without any criteria.
		} else {
			logger.log(Level.SEVERE, "WARNING : Trying to get count of unknown type of requests. Hence returning null.");
			return returnValue;
		}

		SelectQuery sq = getRequestCountSelectQuery();

		// The count query already carries the thread-head criteria, so the login and status
		// conditions are ANDed onto it instead of replacing it.
		Criteria prevC = sq.getCriteria();
		if (prevC == null) {
			prevC = c;
		} else {
			prevC = prevC.and(c);
		}
		sq.setCriteria(prevC);

		CVTableModel model = getTableModel(sq);

		// Reads row 0 and keeps the last value met while iterating that row's map; the count query
		// selects a single column, so that value is the count. A row that is not a HashMap leaves
		// the result null.
		if (model != null) {
			Object object = model.getRow((long) 0);
			if (object instanceof HashMap) {
				HashMap hashmap = (HashMap) object;
				if (hashmap != null) {
					Collection collection = hashmap.values();

					for (Iterator iterator = collection.iterator(); iterator
							.hasNext();) {
						Object value = iterator.next();
						returnValue = value;
					}

				}
			
			}
		}

		return returnValue;

	}

	/**
	 * Counts WorkOrder ids. The inner join to AaaLogin counts only requesters that have a login
	 * row, and THD_WOID = WORKORDERID keeps only rows where the work order is its own thread head.
	 * StatusDefinition is left-joined, so status filtering comes from the ISPENDING condition the
	 * caller adds.
	 */
	private SelectQuery getRequestCountSelectQuery() throws Exception {
		Table tb = new Table("WorkOrder");
		SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
		String[] baseTableColumns1 = { "WORKORDERID" };
		String[] referencedTableColumns1 = { "WORKORDERID" };
		Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates",
				baseTableColumns1, referencedTableColumns1, Join.INNER_JOIN);
		woSqImpl.addJoin(join_wo1_wos1);
                
                String[] baseTableColumns2 = { "CATEGORYID" };
		String[] referencedTableColumns2 = { "CATEGORYID" };
		Join join_wos2_cat2 = new Join("WorkOrderStates",
				"CategoryDefinition", baseTableColumns2,
				referencedTableColumns2, Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos2_cat2);

                String[] baseTableColumns3 = { "REQUESTERID" };
		String[] referencedTableColumns3 = { "USER_ID" };
		Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser",
				baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wo3_aaauser3);

		String[] base4 = { "USER_ID" };
		String[] derived4 = { "USER_ID" };
		Join join_user_login4 = new Join("AaaUser", "AaaLogin", base4,
				derived4, Join.INNER_JOIN);
		woSqImpl.addJoin(join_user_login4);

		String[] baseTableColumns5 = { "STATUSID" };
		String[] referencedTableColumns5 = { "STATUSID" };
		Join join_wos5_cat5 = new Join("WorkOrderStates",
				"StatusDefinition", baseTableColumns5,
				referencedTableColumns5, Join.LEFT_JOIN);
		woSqImpl.addJoin(join_wos5_cat5);
		
		String[] baseTableColumns10 = { "WORKORDERID" };
		String[] referencedTableColumns10 = { "WORKORDERID" };
		Join join10 = new Join("WorkOrder", "WorkOrder_Threaded",
				baseTableColumns10, referencedTableColumns10, Join.INNER_JOIN);
		woSqImpl.addJoin(join10);
	
		Criteria crit = new Criteria(new Column("WorkOrder_Threaded",
				"THD_WOID"), new Column("WorkOrder_Threaded", "WORKORDERID"),
				QueryConstants.EQUAL);
		woSqImpl.setCriteria(crit);
		
		Column cc1 = new Column("WorkOrder", "WORKORDERID");		
		cc1 = cc1.count();
		cc1.setColumnName("WORKORDERID");
             
                woSqImpl.addSelectColumn(cc1);

		return woSqImpl;
	}

	/**
	 * Returns hand-written SQL that groups requests by owner, category, level, priority or mode.
	 * Each row counts requests with status id 1 as OpenReq, status name Onhold as OnHold and
	 * overdue pending ones as OVERDUE, excluding status id 3 and rows that are not thread heads;
	 * order by 2 sorts on OpenReq descending. An unknown type returns the empty string.
	 */
	public String getSQLStringForReportType(String type) {
		String query = "";
		if ("AaaUser".equals(type)) {
			query = "Select AaaUser.FIRST_NAME "
					+ ", count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq'"
					+ ", count(CASE when StatusDefinition.STATUSNAME='Onhold' THEN 1 ELSE NULL END) as OnHold"
					+ ", count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE"
					+ ", WorkOrderStates.OWNERID "
					+ "from WorkOrderStates "
					+ "INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
					+ "LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID "
					+ "LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID "
					+ "where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID "
					+ "and WorkOrderStates.STATUSID != 3 "
					+ "group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID "
					+ "order by 2 DESC";
		}

		else if ("CategoryDefinition".equals(type)) {
			query = "Select CategoryDefinition.CATEGORYNAME "
					+ ", count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq'"
					+ ", count(CASE when StatusDefinition.STATUSNAME='Onhold' THEN 1 ELSE NULL END) as OnHold"
					+ ", count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE"
					+ ", WorkOrderStates.CATEGORYID "
					+ "from WorkOrderStates "
					+ "INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
					+ "LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID "
					+ "LEFT JOIN CategoryDefinition on WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID "
					+ "where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID "
					+ "and WorkOrderStates.STATUSID != 3 "
					+ "group by CategoryDefinition.CATEGORYNAME,WorkOrderStates.CATEGORYID "
					+ "order by 2 DESC";
		} else if ("LevelDefinition".equals(type)) {
			query = "Select LevelDefinition.LEVELNAME "
						+ ", count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq'"
						+ ", count(CASE when StatusDefinition.STATUSNAME='Onhold' THEN 1 ELSE NULL END) as OnHold"
						+ ", count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE"
						+ ",WorkOrderStates.LEVELID "
						+ "from WorkOrderStates "
						+ "INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
						+ "LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID "
						+ "LEFT JOIN LevelDefinition on WorkOrderStates.LEVELID = LevelDefinition.LEVELID "
						+ "where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID "
						+ "and WorkOrderStates.STATUSID != 3 "
						+ "group by LevelDefinition.LEVELNAME,WorkOrderStates.LEVELID "
						+ "order by 2 DESC";
		} else if ("PriorityDefinition".equals(type)) {
			query = "Select PriorityDefinition.PRIORITYNAME " 
						+ ", count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq'" 
						+ ", count(CASE when StatusDefinition.STATUSNAME='Onhold' THEN 1 ELSE NULL END) as OnHold" 
						+ ", count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE" 
						+ ", WorkOrderStates.PRIORITYID " 
						+ "from WorkOrderStates " 
						+ "INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID " 
						+ "LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID " 
						+ "LEFT JOIN PriorityDefinition on WorkOrderStates.PRIORITYID = PriorityDefinition.PRIORITYID " 
						+ "where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID " 
						+ "and WorkOrderStates.STATUSID != 3 " 
						+ "group by PriorityDefinition.PRIORITYNAME,WorkOrderStates.PRIORITYID " 
						+ "order by 2 DESC";
		} else if ("ModeDefinition".equals(type)) {
			// The mode lives on WorkOrder rather than WorkOrderStates, so this variant adds a left
			// join to WorkOrder and groups by WorkOrder.MODEID.
			query = "select ModeDefinition.MODENAME"
					+ ", count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq'"
					+ ", count(CASE when StatusDefinition.STATUSNAME='Onhold' THEN 1 ELSE NULL END) as OnHold"
					+ ", count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE"
					+ ", WorkOrder.MODEID "
					+ "from WorkOrderStates "
					+ "INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
					+ "LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID "
					+ "LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID "
					+ "LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID "
					+ "where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID "
					+ "and WorkOrderStates.STATUSID != 3 "
					+ "group by ModeDefinition.MODENAME,WorkOrder.MODEID "
					+ "order by 2 DESC";
		}
		return query;

	}

	/**
	 * Returns the QUEUEID values of the Queue_Technician rows for the technician, in the form
	 * DBUtilities supplies them.
	 */
	private Vector getQueueForTech(Long techId) throws Exception {
		Criteria criteria = new Criteria(new Column("Queue_Technician",
				"TECHNICIANID"), techId, QueryConstants.EQUAL);
		Vector qtechs = DBUtilities.getInstance().getResultVector(
				"Queue_Technician", criteria, "QUEUEID");
		return qtechs;
	}

        /**
         * Finds a status id by internal name in the all-status map. containsValue matches exactly,
         * though the loop compares ignoring case, so only an exact spelling gets past the check;
         * otherwise the result is null, and callers then build STATUSID = null criteria. With a
         * map {5: Open}, Open returns 5.
         */
        public Long getStatusID(String statusName) throws Exception {
		HashMap statusMap = null;
		Long resetPrevID = null;
		statusMap = getStatusByType(null);

		logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@ statusMap : {0} statusName :{1} ",new Object[] {statusMap,statusName});

		if (statusMap.containsValue(statusName)) {

			Vector statusVec = getStatusIdVec(null);
			for (int i = 0; i < statusVec.size(); i++) {
				String status = (String) statusMap.get(statusVec.get(i));
				if (status.equalsIgnoreCase(statusName)) {
					return (Long) statusVec.get(i);
				}
			}
		}

		return resetPrevID;
	}

	/**
	 * Maps an account view name to a status condition on the WOS1 alias ANDed with org.ORG_ID =
	 * ACCOUNTID, matching the aliases of getModelForRequests and getSelectQuery4MSP. All_ACCOUNT
	 * uses only the account condition, and a view name not listed returns theCrit unchanged.
	 * crit_account is built just above, so each listed view returns the combined condition.
	 */
	private Criteria getCriteria4MSP(Criteria theCrit, HashMap values,
			String viewName) throws Exception {

		Long accID = (Long) values.get("ACCOUNTID");
		Criteria crit_account = new Criteria(
				new Column("org", "ORG_ID"), accID, QueryConstants.EQUAL);

		if (viewName.equals("All_ACCOUNT")) {
			theCrit = crit_account;
		} else if (viewName.equals("Open_ACCOUNT")) {
			Long opid = getStatusID("Open");
			Criteria open_c = new Criteria(new Column("WOS1", "STATUSID"),
					opid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = open_c.and(crit_account);
			} else {
				theCrit = open_c;
			}

		} else if (viewName.equals("Close_ACCOUNT")) {
			Long cloid = getStatusID("Closed");
			Criteria close_c = new Criteria(
					new Column("WOS1", "STATUSID"), cloid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = close_c.and(crit_account);
			} else {
				theCrit = close_c;
			}

		} else if (viewName.equals("Onhold_ACCOUNT")) {
			Long onholdid = getStatusID("Onhold");
			Criteria onhold_c = new Criteria(new Column("WOS1", "STATUSID"),
					onholdid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = onhold_c.and(crit_account);
			} else {
				theCrit = onhold_c;
			}

		} else if (viewName.equals("Pending_ACCOUNT")) {
			Criteria crit_open = getStatusCriteria("pending");
			if (crit_account != null) {
				theCrit = crit_open.and(crit_account);
			} else {
				theCrit = crit_open;
			}
		} else if (viewName.equals("Completed_ACCOUNT")) {
			Criteria crit_comp = getStatusCriteria("closed");
			if (crit_account != null) {
				theCrit = crit_comp.and(crit_account);
			} else {
				theCrit = crit_comp;
			}
		} else if (viewName.equals("Overdue_ACCOUNT")) {
			Criteria crit_open = getStatusCriteria("pending");
			Criteria crit_overdue = new Criteria(new Column("WOS1", "ISOVERDUE"), new Boolean(true),
					QueryConstants.EQUAL);
			Criteria crit_OD = crit_open.and(crit_overdue);
			if (crit_account != null) {
				theCrit = crit_OD.and(crit_account);
			} else {
				theCrit = crit_OD;
			}
		}
		return theCrit;
	}

	/**
	 * Adds the customer account to a WO1-based query: the requester leads to CUSTOMER_REQUESTER
	 * under custreq, then to AaaOrganization under org, selecting the account name as Account
	 * together with ORG_ID.
	 */
	private SelectQueryImpl getSelectQuery4MSP(SelectQueryImpl woSqImpl) {
		String[] baseTableColumns14 = { "REQUESTERID" };
		String[] referencedTableColumns14 = { "REQUESTER_ID" };
		Join join1 = new Join("WorkOrder", "CUSTOMER_REQUESTER",
				baseTableColumns14, referencedTableColumns14, "WO1",
				"custreq", Join.LEFT_JOIN);
		woSqImpl.addJoin(join1);

		String[] baseTableColumns15 = { "CUSTOMER_ID" };
		String[] referencedTableColumns15 = { "ORG_ID" };
		Join join2 = new Join("CUSTOMER_REQUESTER", "AaaOrganization",
				baseTableColumns15, referencedTableColumns15, "custreq", "org",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(join2);

		woSqImpl.addSelectColumn(new Column("org", "NAME", "Account"));
		woSqImpl.addSelectColumn(new Column("org", "ORG_ID", "ORG_ID"));
		return woSqImpl;
	}

	/**
	 * Same pattern as getCriteria4MSP for site views, with SiteDefinition.SITEID equal to the
	 * SITEID entry of values as the extra condition; view names other than the six listed return
	 * theCrit unchanged.
	 */
	private Criteria getCriteria4ITIL(Criteria theCrit, HashMap values,
			String viewName) throws Exception {

		Long siteID = (Long) values.get("SITEID");
		Criteria crit_account = new Criteria(new Column("SiteDefinition", "SITEID"), siteID,
				QueryConstants.EQUAL);

		if (viewName.equals("Open_SITE")) {
			Long opid = getStatusID("Open");
			Criteria open_c = new Criteria(new Column("WOS1", "STATUSID"),
					opid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = open_c.and(crit_account);
			} else {
				theCrit = open_c;
			}

		} else if (viewName.equals("Close_SITE")) {
			Long cloid = getStatusID("Closed");
			Criteria close_c = new Criteria(
					new Column("WOS1", "STATUSID"), cloid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = close_c.and(crit_account);
			} else {
				theCrit = close_c;
			}

		} else if (viewName.equals("Onhold_SITE")) {
			Long onholdid = getStatusID("Onhold");
			Criteria onhold_c = new Criteria(new Column("WOS1", "STATUSID"),
					onholdid, QueryConstants.EQUAL);
			if (crit_account != null) {
				theCrit = onhold_c.and(crit_account);
			} else {
				theCrit = onhold_c;
			}
		} else if (viewName.equals("Pending_SITE")) {
			Criteria crit_open = getStatusCriteria("pending");
			if (crit_account != null) {
				theCrit = crit_open.and(crit_account);
			} else {
				theCrit = crit_open;
			}
		} else if (viewName.equals("Completed_SITE")) {
			Criteria crit_comp = getStatusCriteria("closed");
			if (crit_account != null) {
				theCrit = crit_comp.and(crit_account);
			} else {
				theCrit = crit_comp;
			}
		} else if (viewName.equals("Overdue_SITE")) {
			Criteria crit_open = getStatusCriteria("pending");
			Criteria crit_overdue = new Criteria(new Column("WOS1", "ISOVERDUE"), new Boolean(true),
					QueryConstants.EQUAL);
			Criteria crit_OD = crit_open.and(crit_overdue);
			if (crit_account != null) {
				theCrit = crit_OD.and(crit_account);
			} else {
				theCrit = crit_OD;
			}
		}
		return theCrit;
	}

	/**
	 * Adds site joins keyed off the wo alias, linking SiteDefinition.SITEID to
	 * AaaOrganization.ORG_ID and selecting SITEID plus the organization NAME under alias Site.
	 */
	private SelectQueryImpl getSelectQuery4ITIL(SelectQueryImpl woSqImpl) {
		String[] baseTableColumns15 = { "SITEID" };
		String[] referencedTableColumns15 = { "SITEID" };
		Join j1 = new Join("WorkOrder", "SiteDefinition", baseTableColumns15,
				referencedTableColumns15, "wo", "SiteDefinition",
				Join.LEFT_JOIN);
		woSqImpl.addJoin(j1);

		String[] baseTableColumns16 = { "SITEID" };
		String[] referencedTableColumns16 = { "ORG_ID" };
		Join j2 = new Join("SiteDefinition", "AaaOrganization",
				baseTableColumns16, referencedTableColumns16, Join.LEFT_JOIN);
		woSqImpl.addJoin(j2);

		woSqImpl.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		woSqImpl.addSelectColumn(new Column("AaaOrganization", "NAME", "Site"));
		return woSqImpl;
	}
	   /**
     * To get select query for the specified view
     * @param viewName Name of the view
     * @param values HashMap contains the values relative to the view if any
     * @return SelectQuery - select query for the specified view
     * @throws Exception 
     */
    public SelectQuery getSelectQuery(String viewName, HashMap values) throws Exception{
    	// Shorthand with no global view name, so no catalog-template filter is added.
    	return getSelectQuery(null, viewName, values);
    }
	/**
	 * To get select query for the specified view
	 * @param globalViewName Name of the global view, may be null
	 * @param viewName Name of the view
	 * @param values HashMap contains the values relative to the view if any
	 * @return SelectQuery - select query for the specified view
	 * @throws Exception 
	 */
	
	public SelectQuery getSelectQuery(String globalViewName, String viewName, HashMap values) throws Exception{
                
		// Works in stages: pick the view criteria from viewName, add the catalog-template filter
		// from globalViewName, build the WorkOrder query under alias wo with the standard joins or
		// the saved joins of a numeric _MyView, add the creator join and the optional description
		// search, then AND in ISPARENT true and the role restriction and limit to the first 25
		// rows.
		logger.log(Level.INFO, "view Name in HdSelectQueryUtil is :::::::: {0}",viewName);
		
		Criteria theCrit = null;
		List joins = new ArrayList();
		List selectCols = new ArrayList();
		// The user type shapes the _User views: for Craftperson the owner condition is dropped, so
		// those views list matching requests of every owner.
		String utype = FDServiceDeskUtil.getInstance().getUserType();
		Criteria crit_cp = null;
		
		logger.log(Level.INFO, "utype in HdSelectQueryUtil.java:::::::::::::::::{0}",utype);
		logger.log(Level.FINE, "viewName:::::::::::::::::{0}",viewName);
		// Exact view names are tested before the suffix checks and the first match wins. A name
		// matching nothing leaves theCrit null, which, like All_Requests, means no view condition.
		if (viewName.equals("All_Requests")) {
			theCrit = null;
		}else if (viewName.equals("All_Completed")) {
			theCrit = getStatusCriteria("closed");
		} else if (viewName.equals("All_Pending")) {
			theCrit = getStatusCriteria("pending");
		} else if (viewName.equals("Overdue_System_Today")) {
			Criteria crit_open = getStatusCriteria("pending");
			// Due-today window: DUEBYTIME strictly between the CURRENTTIME and ENDTIME entries of
			// values, both supplied by the caller, ANDed with the pending statuses.
			Criteria crit_end_time = new Criteria(Column.getColumn("wo",
					"DUEBYTIME"), values.get("ENDTIME"), QueryConstants.LESS_THAN);
			Criteria crit_curr_time = new Criteria(Column.getColumn("wo",
					"DUEBYTIME"), values.get("CURRENTTIME"),
					QueryConstants.GREATER_THAN);
			Criteria crr_timefactor = crit_curr_time.and(crit_end_time);
			Criteria crit_due_today_system = crit_open.and(crr_timefactor);
			theCrit = crit_due_today_system;
		} else if (viewName.equals("Overdue_System")) {
			Criteria crit_open = getStatusCriteria("pending");
			Criteria crit_overdue = new Criteria(Column.getColumn("wos",
					"ISOVERDUE"), new Boolean(true), QueryConstants.EQUAL);
			Criteria crit_overdue_open = crit_overdue.and(crit_open);
			theCrit = crit_overdue_open;
		} else if (viewName.equals("Open_System")) {
			Long opid = getStatusID("Open");
			Criteria open_c = new Criteria(Column.getColumn("wos", "STATUSID"),
					opid, QueryConstants.EQUAL);
			theCrit = open_c;
		} else if (viewName.equals("Onhold_System")) {
			Long opid = getStatusID("Onhold");
			Criteria onhold_c = new Criteria(Column.getColumn("wos", "STATUSID"),
					opid, QueryConstants.EQUAL);
			theCrit = onhold_c;
		} else if (viewName.equals("Closed_System")) {
			Long clid = getStatusID("Closed");
			Criteria cl_c = new Criteria(Column.getColumn("wos", "STATUSID"),
					clid, QueryConstants.EQUAL);
			theCrit = cl_c;
		} else if (viewName.equals("Unassigned_System")) {
			Criteria crit_open = getStatusCriteria("pending");
			// OWNERID equal to null selects requests with no owner, here restricted to pending
			// statuses.
			Criteria crit_unassigned = new Criteria(Column.getColumn("wos",
					"OWNERID"), null, QueryConstants.EQUAL);
			Criteria crit_unassigned_system = crit_open.and(crit_unassigned);
			theCrit = crit_unassigned_system;
		}
		else if (viewName.equalsIgnoreCase("Unassigned_Overdue_System")){
			Criteria crit_open = getStatusCriteria("pending");
			Criteria crit_overdue = new Criteria(Column.getColumn("wos", "ISOVERDUE"), 
					new Boolean(true), QueryConstants.EQUAL);
			Criteria crit_overdue_open = crit_overdue.and(crit_open);
			Criteria crit_unassigned = new Criteria(Column.getColumn("wos",
					"OWNERID"), null, QueryConstants.EQUAL);
			Criteria crit_unassigned_system = crit_overdue_open.and(crit_unassigned); 
			theCrit = crit_unassigned_system;
			System.out.println("The final crit is:" + theCrit);

		}
		else if (viewName.equals("MyOpen_Or_Unassigned")) {
			// Either requests owned by USER_ID in the Open status, or unassigned requests in any
			// pending status.
			Criteria crit_owner = new Criteria(Column.getColumn("wos",
					"OWNERID"), values.get("USER_ID"), QueryConstants.EQUAL);
			Long opid = getStatusID("Open");
			Criteria crit_open = new Criteria(
					Column.getColumn("wos", "STATUSID"), opid,
					QueryConstants.EQUAL);
			crit_owner = crit_owner.and(crit_open);
			Criteria crit_unassigned = new Criteria(Column.getColumn("wos",
					"OWNERID"), null, QueryConstants.EQUAL);
			Criteria crit_allPending = getStatusCriteria("pending");
			Criteria crit_unassign_allPending = crit_unassigned
					.and(crit_allPending);
			Criteria my_open_unassigned = crit_owner
					.or(crit_unassign_allPending);
			theCrit = my_open_unassigned;
		} else if (viewName.endsWith("_User")) {

                        logger.log(Level.INFO, "viewName111111::::::::::::{0}",viewName);
			// Owner condition shared by the _User views; All_User always uses it on its own, also
			// for a Craftperson.
			Criteria crit_owner = new Criteria(Column.getColumn("wos",
					"OWNERID"), values.get("USER_ID"), QueryConstants.EQUAL);

			if (viewName.equals("All_Completed_User")) {

				Criteria crit_closed = getStatusCriteria("closed");
				Criteria crit_All_com_user = utype.equals("Craftperson") ? crit_closed
						: crit_closed.and(crit_owner);
				theCrit = crit_All_com_user;
			} else if (viewName.equals("Due_Today_User")) {

				Criteria crit_open = getStatusCriteria("pending");
				Criteria crit_curr_time = new Criteria(Column.getColumn("wo",
						"DUEBYTIME"), values.get("CURRENTTIME"),
						QueryConstants.GREATER_THAN);
				Criteria crit_end_time = new Criteria(Column.getColumn("wo",
						"DUEBYTIME"), values.get("ENDTIME"),
						QueryConstants.LESS_THAN);
				Criteria crr_timefactor = crit_curr_time.and(crit_end_time);
				Criteria crr_timefactor_owner = utype.equals("Craftperson") ? crr_timefactor
						: crr_timefactor.and(crit_owner);
				Criteria crit_due_today_user = crit_open
						.and(crr_timefactor_owner);
				theCrit = crit_due_today_user;

			} else if (viewName.equals("All_Pending_User")) {
                          
				Criteria crit_open = getStatusCriteria("pending");
				Criteria crit_All_pe_user = utype.equals("Craftperson") ? crit_open
						: crit_open.and(crit_owner);
				theCrit = crit_All_pe_user;
			} else if (viewName.equals("Overdue_User")) {
                          
				Criteria crit_open = getStatusCriteria("pending");
				Criteria crit_overdue = new Criteria(Column.getColumn("wos",
						"ISOVERDUE"), new Boolean(true), QueryConstants.EQUAL);
				Criteria crit_overdue_open = crit_overdue.and(crit_open);
				Criteria crit_overdue_open_user = utype.equals("Craftperson") ? crit_overdue_open
						: crit_overdue_open.and(crit_owner);
				theCrit = crit_overdue_open_user;
			} else if (viewName.equals("Onhold_User")) {
                          
				Long ohid = getStatusID("Onhold");
				Criteria onhold_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), ohid,
						QueryConstants.EQUAL);
				Criteria crit_onhold_user = utype.equals("Craftperson") ? onhold_c
						: onhold_c.and(crit_owner);
				theCrit = crit_onhold_user;
			} else if (viewName.equals("Closed_User")) {
                        
				Long clid = getStatusID("Closed");
				Criteria cl_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), clid,
						QueryConstants.EQUAL);
				Criteria crit_cl_user = utype.equals("Craftperson") ? cl_c : cl_c
						.and(crit_owner);
				theCrit = crit_cl_user;
			} else if (viewName.equals("Open_User")) {
                         
				Long opid = getStatusID("Open");
				Criteria open_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), opid,
						QueryConstants.EQUAL);
				Criteria crit_open_user = utype.equals("Craftperson") ? open_c
						: open_c.and(crit_owner);
				theCrit = crit_open_user;

			} else if (viewName.equals("All_User")) {
                                theCrit = new Criteria(Column.getColumn("wos", "OWNERID"),values.get("USER_ID"), QueryConstants.EQUAL);
			}
                        logger.log(Level.INFO, "00000000000000 theCrit::::::::::::{0}",theCrit);
                        
		} else if (viewName.endsWith("_Requester")) {
			
			// Requester views restrict wo.REQUESTERID to USER_ID and are matched ignoring case; a
			// _Requester name not listed leaves theCrit null.
			Criteria crit_requester = new Criteria(Column.getColumn("wo",
					"REQUESTERID"), values.get("USER_ID"), QueryConstants.EQUAL);
			if (viewName.equalsIgnoreCase("Open_Requester")) {
				Long opid = getStatusID("Open");
				Criteria open_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), opid,
						QueryConstants.EQUAL);
				Criteria crit_open_req = open_c.and(crit_requester);
				theCrit = crit_open_req;
			} else if (viewName.equalsIgnoreCase("Onhold_Requester")) {
				Long ohid = getStatusID("Onhold");
				Criteria onhold_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), ohid,
						QueryConstants.EQUAL);
				Criteria crit_onhold_req = onhold_c.and(crit_requester);
				theCrit = crit_onhold_req;
			} else if (viewName.equalsIgnoreCase("All_Pending_Requester")) {
				Criteria crit_open = getStatusCriteria("pending");
				Criteria crit_All_pe_requester = crit_open.and(crit_requester);
				theCrit = crit_All_pe_requester;
			} else if (viewName.equalsIgnoreCase("All_Completed_Requester")) {
				Criteria crit_closed = getStatusCriteria("closed");
				Criteria crit_All_com_requester = crit_closed
						.and(crit_requester);
				theCrit = crit_All_com_requester;
			} else if (viewName.equalsIgnoreCase("Closed_Requester")) {

				Long clid = getStatusID("Closed");
				Criteria close_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), clid,
						QueryConstants.EQUAL);
				Criteria crit_closed_req = close_c.and(crit_requester);
				theCrit = crit_closed_req;
			} else if (viewName.equalsIgnoreCase("All_Requester")) {
				theCrit = crit_requester;
			}
		} else if (viewName.endsWith("_CraftPerson")) {

			// crit_cp0 matches requests the user raised, since aau is the requester alias, and
			// crit_cp1 matches requests assigned to the user through CP_WorkOrderStates; most
			// craftperson views OR the two.
			Criteria crit_cp0 = new Criteria(new Column("aau", "USER_ID"),
					values.get("USER_ID"), QueryConstants.EQUAL);
			Criteria crit_cp1 = new Criteria(new Column("cpwos", "CRAFTPERSONID"),
					values.get("USER_ID"), QueryConstants.EQUAL);
			
			if (viewName.equalsIgnoreCase("My_Pending_CraftPerson")){
                                Criteria crit_open = getStatusCriteria("pending");
				// only the requests assigned to the craftperson, not those he requested
				Criteria crit_All_pe_cp = crit_open.and(crit_cp1);
				theCrit = crit_All_pe_cp;
			}
			else if (viewName.equalsIgnoreCase("All_Pending_CraftPerson")){
				Criteria crit_closed = getStatusCriteria("pending");
				Criteria crit_All_com_cp = crit_closed
						.and(crit_cp0.or(crit_cp1));
				theCrit = crit_All_com_cp;
                                                                                                                        
				}
			else if (viewName.equalsIgnoreCase("All_Requests_CraftPerson")
					|| viewName.equalsIgnoreCase("All_CraftPerson")){

				theCrit = crit_cp0.or(crit_cp1);
			}
			else if (viewName.equalsIgnoreCase("Closed_CraftPerson")) {
     
				Long clid = getStatusID("Closed");
				Criteria close_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), clid,
						QueryConstants.EQUAL);
				theCrit = crit_cp0.or(crit_cp1).and(close_c);
			}
			else if (viewName.equalsIgnoreCase("All_Completed_CraftPerson")) {
                             
				Criteria crit_closed = getStatusCriteria("closed");
				theCrit = crit_cp0.or(crit_cp1).and(crit_closed);
			}
			else if (viewName.equalsIgnoreCase("Onhold_CraftPerson")) {

				Long ohid = getStatusID("Onhold");
				Criteria onhold_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), ohid,
						QueryConstants.EQUAL);
				Criteria crit_onhold_req = onhold_c
						.and(crit_cp0.or(crit_cp1));
				theCrit = crit_onhold_req;
			}

			// A separate if rather than else-if; the names differ from those above, so at most one
			// branch in this block sets theCrit.
			if (viewName.equalsIgnoreCase("Open_CraftPerson")) {

				Long opid = getStatusID("Open");
				Criteria open_c = new Criteria(
						Column.getColumn("wos", "STATUSID"), opid,
						QueryConstants.EQUAL);
				Criteria crit_open_req = open_c.and(crit_cp0.or(crit_cp1));
				theCrit = crit_open_req;
			}

			// Uses only the pending statuses and the due window, with no user condition, and its
			// name comparison is case-sensitive unlike the others in this block.
			if (viewName.equals("Due_Today_CraftPerson")) {
                         
				Criteria crit_open = getStatusCriteria("pending");
				Criteria crit_curr_time = new Criteria(Column.getColumn("wo",
						"DUEBYTIME"), values.get("CURRENTTIME"),
						QueryConstants.GREATER_THAN);
				Criteria crit_end_time = new Criteria(Column.getColumn("wo",
						"DUEBYTIME"), values.get("ENDTIME"),
						QueryConstants.LESS_THAN);
				Criteria crr_timefactor = crit_curr_time.and(crit_end_time);
				Criteria crr_timefactor_owner = crr_timefactor;
				Criteria crit_due_today_user = crit_open
						.and(crr_timefactor_owner);
				theCrit = crit_due_today_user;

			}
		} else if (viewName.endsWith("_Department")) {
			// DEPT_ID, like SITE_ID below, must be a Long in values or the cast throws;
			// All_Department uses only the department condition.
			Long deptID = (Long)values.get("DEPT_ID");
			Criteria deptCr = new Criteria(Column.getColumn("wo", "DEPTID"),deptID,
					QueryConstants.EQUAL);
			Criteria statusCr=null;
			if (viewName.equals("Open_Department")) {
				Long opid = getStatusID("Open");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), opid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(deptCr);
			} else if (viewName.equals("Onhold_Department")) {
				Long ohid = getStatusID("Onhold");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), ohid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(deptCr);
			} else if (viewName.equals("Closed_Department")) {
				Long clid = getStatusID("Closed");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), clid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(deptCr);
			} else if (viewName.equals("Pending_Department")) {				
				statusCr = getStatusCriteria("pending");
				theCrit = statusCr.and(deptCr);
			} else if (viewName.equals("Completed_Department")) {				
				statusCr = getStatusCriteria("closed");
				theCrit = statusCr.and(deptCr);
			} else if (viewName.equals("All_Department")) {	
                                theCrit = deptCr;
			}
		} else if (viewName.endsWith("_Site")) {
			Long siteID = (Long)values.get("SITE_ID");
			Criteria siteCr = new Criteria(Column.getColumn("wo", "SITEID"),siteID,
					QueryConstants.EQUAL);
			Criteria statusCr=null;
			if (viewName.equals("Open_Site")) {
				Long opid = getStatusID("Open");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), opid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(siteCr);
			} else if (viewName.equals("Onhold_Site")) {
				Long ohid = getStatusID("Onhold");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), ohid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(siteCr);
			} else if (viewName.equals("Closed_Site")) {
				Long clid = getStatusID("Closed");
				statusCr = new Criteria(Column.getColumn("wos", "STATUSID"), clid,
						QueryConstants.EQUAL);
				theCrit = statusCr.and(siteCr);
			} else if (viewName.equals("Pending_Site")) {				
				statusCr = getStatusCriteria("pending");
				theCrit = statusCr.and(siteCr);
			} else if (viewName.equals("Completed_Site")) {				
				statusCr = getStatusCriteria("closed");
				theCrit = statusCr.and(siteCr);
			} else if (viewName.equals("All_Site")) {	
                                theCrit = siteCr;
			}
		}  else if (viewName.endsWith("_QUEUE")) {
			Criteria crit_q = null;
			if (viewName.equals("ALL_QUEUE") == false) {
				ArrayList queueIds = getQueuesOfName((String) values
						.get("QUEUENAME"));
				if (queueIds.size() > 0) {
					crit_q = new Criteria(Column.getColumn("wo_queue", "QUEUEID"),
							queueIds.toArray(), QueryConstants.IN);
				}
			}else{
				Criteria criteria = new Criteria(Column.getColumn("Queue_Technician",
						"TECHNICIANID"), values.get("USER_ID"),
						QueryConstants.EQUAL);
				Vector qtechs = DBUtilities.getInstance().getResultVector(
						"Queue_Technician", criteria, "QUEUEID");
				if (qtechs.size() > 0) {
					crit_q = new Criteria(Column.getColumn("wo_queue", "QUEUEID"),
							qtechs.toArray(), QueryConstants.IN);
				}
			}
			Criteria crit_open = getStatusCriteria("pending");
			crit_q = crit_open.and(crit_q);
			theCrit = crit_q;

		} else if (viewName.equals("SearchNWorkOrder")) {
			// The search string comes from the SearchStr entry of values; the same entry is read
			// again later for the description search.
			Criteria search_criteria = getSearchCriteria((String) values
					.get("SearchStr"));
			theCrit = search_criteria;
		} else if (viewName.endsWith("_MyView")) {
			// The prefix before _MyView is a saved query id: 105_MyView loads query 105 and takes
			// over its criteria and joins. A non-numeric prefix throws NumberFormatException.
			Long queryID = Long.parseLong(viewName.substring(0, viewName
					.indexOf("_MyView")));
			SelectQuery sql = QueryUtil.getSelectQuery(queryID);
			logger.log(Level.FINE, "sql >>>>>>> "	+ sql);

			theCrit = sql.getCriteria();
			joins = sql.getJoins();
			selectCols = sql.getSelectColumns();
		} else if (viewName.equals("Pending_Approval")) {
	
			theCrit = getStatusCriteria("pending");
			// Pending statuses combined with approval status id 1 on the request's states row.
			theCrit = theCrit.and(new Criteria(Column.getColumn("wos", "APPR_STATUSID"), new Long(1), QueryConstants.EQUAL));
					
		}
		else if (viewName.equals("My_Pending_Approval")) {
                    
			// Runs a separate query first for the ids of pending requests with approval status id
			// 1 that have an approval detail whose EMAIL equals the logged-in user's email, then
			// filters the view to those ids.
			Long loggedTechID = ServiceDeskUtil.getInstance().getUserId();
			String userMail =  getUserEmailId(loggedTechID);
			SelectQueryImpl pendingSql = new SelectQueryImpl(Table.getTable("WorkOrder", "wo")); // No I18N
			pendingSql.addSelectColumn(Column.getColumn("wo", "WORKORDERID"));
			pendingSql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, "wo", "wos", Join.INNER_JOIN));
			pendingSql.addJoin(new Join("WorkOrder", "ApprovalStageMapping", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, "wo", "ApprovalStageMapping", Join.INNER_JOIN)); // No I18N
			pendingSql.addJoin(new Join("ApprovalStageMapping", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
			Criteria selCrit = getStatusCriteria("pending");
			selCrit = selCrit.and(new Criteria(Column.getColumn("wos", "APPR_STATUSID"), new Long(1), QueryConstants.EQUAL));
			selCrit = selCrit.and(new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), userMail, QueryConstants.EQUAL));
			pendingSql.setCriteria(selCrit);
			
			DataObject associatedWO = DataAccessUtil.getInstance().get(pendingSql);
			ArrayList woList = new ArrayList();
	        Iterator iter = associatedWO.getRows("wo");    // No I18N                 
	        while (iter.hasNext()) {
	        	Row row = (Row) iter.next();
	        	woList.add(row.get("WORKORDERID")); // No I18N
	        }
	        // With no ids, WORKORDERID = null is used instead of an empty IN list.
	        if (woList.isEmpty()) {
	        	theCrit = new Criteria(Column.getColumn("wo", "WORKORDERID"), null, QueryConstants.EQUAL);
	        } else {
	        	theCrit =  new Criteria(Column.getColumn("wo", "WORKORDERID"), woList.toArray(), QueryConstants.IN);
	        }
		}

		// Service_Requests keeps only catalog-template requests and Incident_Requests only the
		// others; any other or null global view adds nothing.
		if(globalViewName != null && globalViewName.equals("Service_Requests"))
                {
                    if(theCrit == null){
                         theCrit = new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), Boolean.TRUE, QueryConstants.EQUAL);
                    }else{
                         theCrit = theCrit.and(new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), Boolean.TRUE, QueryConstants.EQUAL));
                    }
                     
                }else if(globalViewName != null && globalViewName.equals("Incident_Requests")){
                    if(theCrit == null){
                         theCrit = new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), Boolean.FALSE, QueryConstants.EQUAL);
                    }else{
                         theCrit = theCrit.and(new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), Boolean.FALSE, QueryConstants.EQUAL));
                    }
                }
		// The main query starts from WorkOrder under alias wo; every criteria built above refers
		// to aliases defined by the joins below.
		Table tb = Table.getTable("WorkOrder", "wo");

		SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);

		String[] baseTableColumns10 = { "WORKORDERID" };
		String[] referencedTableColumns10 = { "WORKORDERID" };
		// base3 and derived3, like the two arrays above, are reused in the _MyView branch to
		// recognise joins a saved view already contains.
		String[] base3 = { "WORKORDERID" };
		String[] derived3 = { "WORKORDERID" };
		Join j3 = new Join("WorkOrder", "WorkOrder_Fields", base3,
				derived3, "wo", "wof", Join.LEFT_JOIN);
		woSqImpl.addJoin(j3);

                String[] base10 = { "WORKORDERID" };
		String[] derived10 = { "WORKORDERID" };
		Join j10 = new Join("WorkOrder", "CP_WorkOrderStates", base10,
				derived10, "wo", "cpwos", Join.LEFT_JOIN);
		woSqImpl.addJoin(j10);
				
		String[] base11 = { "USERID" };
		String[] derived11 = { "CRAFTPERSONID" };
		// The arrays go in swapped relative to their names, so this joins
		// CP_WorkOrderStates.CRAFTPERSONID to CraftPersonDefinition.USERID under alias cp.
		Join j11 = new Join("CP_WorkOrderStates", "CraftPersonDefinition", derived11,
				base11, "cpwos", "cp", Join.LEFT_JOIN);
		woSqImpl.addJoin(j11);

        // These select columns are added for every view; for a _MyView query their aliases come
        // from the saved joins and the left-out list instead of the standard joins.
        woSqImpl.addSelectColumn(Column.getColumn("wos", "NOTIFICATIONSTATUS"));
        woSqImpl.addSelectColumn(Column.getColumn("wos", "SHOWNOTESTOTECH"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "OWNERID"));
		woSqImpl.addSelectColumn(Column.getColumn("aau", "USER_ID"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "WORKORDERID", "RequestID"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "TITLE", "Title"));
		woSqImpl.addSelectColumn(Column.getColumn("aau", "FIRST_NAME",	"Requester"));
		woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYID"));
	    woSqImpl.addSelectColumn(Column.getColumn("cd", "CATEGORYNAME",	"Category"));
	    woSqImpl.addSelectColumn(Column.getColumn("scd", "SUBCATEGORYID"));
		woSqImpl.addSelectColumn(Column.getColumn("scd", "NAME", "Sub Category"));
		woSqImpl.addSelectColumn(Column.getColumn("icd", "ITEMID"));
		woSqImpl.addSelectColumn(Column.getColumn("icd", "NAME", "Item"));
		woSqImpl.addSelectColumn(Column.getColumn("ti", "FIRST_NAME", "Owner"));
		woSqImpl.addSelectColumn(Column.getColumn("cbau", "FIRST_NAME", "Created By"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "DUEBYTIME", "DueBy"));
                woSqImpl.addSelectColumn(Column.getColumn("wo", "FR_DUETIME"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "COMPLETEDTIME", "CompletedTime"));
		woSqImpl.addSelectColumn(Column.getColumn("qd", "QUEUENAME", "Group"));
		woSqImpl.addSelectColumn(Column.getColumn("std", "STATUSNAME", "Status"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "CREATEDTIME", "CreatedDate"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "ISREAD"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "DESCRIPTION"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "HASATTACHMENT"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "APPR_STATUSID"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "PRIORITYID"));
                woSqImpl.addSelectColumn(Column.getColumn("wo", "TEMPLATEID", "TemplateId"));
		woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYID"));
		woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYNAME", "Priority"));
		woSqImpl.addSelectColumn(Column.getColumn("pd", "PRIORITYCOLOR", "PriorityColor"));
		woSqImpl.addSelectColumn(Column.getColumn("urgdef", "URGENCYID"));
		woSqImpl.addSelectColumn(Column.getColumn("urgdef", "NAME", "Urgency"));
		woSqImpl.addSelectColumn(Column.getColumn("impdef", "IMPACTID"));
		woSqImpl.addSelectColumn(Column.getColumn("impdef", "NAME", "Impact"));
		woSqImpl.addSelectColumn(Column.getColumn("rtdef", "REQUESTTYPEID"));
		woSqImpl.addSelectColumn(Column.getColumn("rtdef", "NAME", "RequestType"));
		woSqImpl.addSelectColumn(Column.getColumn("wos", "LEVELID"));
		woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELID"));
		woSqImpl.addSelectColumn(Column.getColumn("lvd", "LEVELNAME", "Level"));
		woSqImpl.addSelectColumn(Column.getColumn("wo", "MODEID"));
		woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODEID"));
		woSqImpl.addSelectColumn(Column.getColumn("mdd", "MODENAME", "Mode"));
                woSqImpl.addSelectColumn(Column.getColumn("wos", "ISOVERDUE"));
                woSqImpl.addSelectColumn(Column.getColumn("wos", "IS_FR_OVERDUE"));
                woSqImpl.addSelectColumn(Column.getColumn("wo", "DEPTID"));
                woSqImpl.addSelectColumn(Column.getColumn("dpt", "DEPTID"));
                woSqImpl.addSelectColumn(Column.getColumn("dpt", "DEPTNAME", "Department"));
                // Selects every CP_WorkOrderStates column through the cpwos alias.
                woSqImpl.addSelectColumn(new Column("cpwos","*"));
		woSqImpl.addSelectColumn(Column.getColumn("cp", "CRAFTPERSONNAME", "CraftPerson"));

		// Added to check the report type other than MyView and
		// to add other tables

		if (!viewName.endsWith("_MyView")) {

			String[] baseTableColumns1 = { "WORKORDERID" };
			String[] referencedTableColumns1 = { "WORKORDERID" };
			Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates",
					baseTableColumns1, referencedTableColumns1, "wo", "wos",
					Join.INNER_JOIN);
			// WorkOrderStates is an inner join, so requests without a states row are not listed in
			// these views.
			woSqImpl.addJoin(join_wo1_wos1);

			String[] baseTableColumns2 = { "CATEGORYID" };
			String[] referencedTableColumns2 = { "CATEGORYID" };
			Join join_wos2_cat2 = new Join("WorkOrderStates",
					"CategoryDefinition", baseTableColumns2,
					referencedTableColumns2, "wos", "cd", Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wos2_cat2);

			String[] baseTableColumns3 = { "REQUESTERID" };
			String[] referencedTableColumns3 = { "USER_ID" };
		 Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser",
		 baseTableColumns3, referencedTableColumns3, "wo", "aau",
		 Join.LEFT_JOIN);
		  woSqImpl.addJoin(join_wo3_aaauser3);
		 

			String[] baseTableColumns4 = { "OWNERID" };
			String[] referencedTableColumns4 = { "USER_ID" };
			Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser",
					baseTableColumns4, referencedTableColumns4, "wos", "ti",
					Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wos4_aaauser4);

			String[] baseTableColumns5 = { "STATUSID" };
			String[] referencedTableColumns5 = { "STATUSID" };
			Join join_wos5_cat5 = new Join("WorkOrderStates",
					"StatusDefinition", baseTableColumns5,
					referencedTableColumns5, "wos", "std", Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wos5_cat5);

			String[] baseTableColumns9 = { "DEPTID" };
			String[] referencedTableColumns9 = { "DEPTID" };
			Join join_wo4_dept1 = new Join("WorkOrder",
					"DepartmentDefinition", baseTableColumns9,
					referencedTableColumns9, "wo", "dpt", Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wo4_dept1);

			String[] base1 = { "LEVELID" };
			String[] derived1 = { "LEVELID" };
			Join j1 = new Join("WorkOrder", "LevelDefinition", base1,
					derived1, "wos", "lvd", Join.LEFT_JOIN);
			woSqImpl.addJoin(j1);

			String[] base2 = { "PRIORITYID" };
			String[] derived2 = { "PRIORITYID" };
			Join j2 = new Join("WorkOrder", "PriorityDefinition", base2,
					derived2, "wos", "pd", Join.LEFT_JOIN);
			woSqImpl.addJoin(j2);

			String[] base4 = { "MODEID" };
			String[] derived4 = { "MODEID" };
			Join j4 = new Join("WorkOrder", "ModeDefinition", base4,
					derived4, "wo", "mdd", Join.LEFT_JOIN);
			woSqImpl.addJoin(j4);

			// Only the search view joins requester contact info, which provides the ACI1 alias the
			// email term of getSearchCriteria refers to.
			if (viewName.equals("SearchNWorkOrder")) {
				String[] base5 = { "USER_ID" };
				String[] derived5 = { "USER_ID" };
				Join j5 = new Join("AaaUser", "AaaUserContactInfo", base5,
						derived5, "aau", "AUCI1", Join.LEFT_JOIN);
				woSqImpl.addJoin(j5);

				String[] base6 = { "CONTACTINFO_ID" };
				String[] derived6 = { "CONTACTINFO_ID" };
				Join j6 = new Join("AaaUserContactInfo", "AaaContactInfo",
						base6, derived6, "AUCI1", "ACI1", Join.LEFT_JOIN);
				woSqImpl.addJoin(j6);
			}

			String[] base7 = { "URGENCYID" };
			String[] derived7 = { "URGENCYID" };
			Join j7 = new Join("WorkOrder", "UrgencyDefinition", base7,
					derived7, "wos", "urgdef", Join.LEFT_JOIN);
			woSqImpl.addJoin(j7);

			String[] base8 = { "IMPACTID" };
			String[] derived8 = { "IMPACTID" };
			Join j8 = new Join("WorkOrder", "ImpactDefinition", base8,
					derived8, "wos", "impdef", Join.LEFT_JOIN);
			woSqImpl.addJoin(j8);

			String[] base9 = { "REQUESTTYPEID" };
			String[] derived9 = { "REQUESTTYPEID" };
			Join j9 = new Join("WorkOrder", "RequestTypeDefinition", base9,
					derived9, "wos", "rtdef", Join.LEFT_JOIN);
			woSqImpl.addJoin(j9);

			// Add Subcategory and Item Join

			String[] baseTableColumns14 = { "SUBCATEGORYID" };

			Join join_wos2_subcat = new Join("WorkOrderStates",
					"SubCategoryDefinition", baseTableColumns14,
					baseTableColumns14, "wos", "scd", Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wos2_subcat);

			String[] baseTableColumns15 = { "ITEMID" };

			Join join_wos2_item = new Join("WorkOrderStates",
					"ItemDefinition", baseTableColumns15,
					baseTableColumns15, "wos", "icd", Join.LEFT_JOIN);
			woSqImpl.addJoin(join_wos2_item);

			// Add group_id

			if (viewName.endsWith("_QUEUE")) {
				String[] baseTableColumns12 = { "WORKORDERID" };
				String[] referencedTableColumns12 = { "WORKORDERID" };
				Join join12 = new Join("WorkOrder", "WorkOrder_Queue",
						baseTableColumns12, referencedTableColumns12, "wo",
						"wo_queue", Join.INNER_JOIN);
				woSqImpl.addJoin(join12);

				String[] baseTableColumns13 = { "QUEUEID" };
				String[] referencedTableColumns13 = { "QUEUEID" };
				Join join13 = new Join("WorkOrder_Queue", "QueueDefinition",
						baseTableColumns13, referencedTableColumns13,
						"wo_queue", "qd", Join.INNER_JOIN);

				woSqImpl.addJoin(join13);
			} else {

				// Left join so that requests not in any group are listed too
				String[] baseTableColumns12 = { "WORKORDERID" };
				String[] referencedTableColumns12 = { "WORKORDERID" };
				Join join12 = new Join("WorkOrder", "WorkOrder_Queue",
						baseTableColumns12, referencedTableColumns12, "wo",
						"wo_queue", Join.LEFT_JOIN);
				woSqImpl.addJoin(join12);

				String[] baseTableColumns13 = { "QUEUEID" };
				String[] referencedTableColumns13 = { "QUEUEID" };
				Join join13 = new Join("WorkOrder_Queue", "QueueDefinition",
						baseTableColumns13, referencedTableColumns13,
						"wo_queue", "qd", Join.LEFT_JOIN);

				woSqImpl.addJoin(join13);
			}
		} else if (viewName.endsWith("_MyView") && joins.isEmpty() == false) {

			// Declaring the leftout arraylist which has all other tables
			// which are not added to select query

			ArrayList leftOutList = new ArrayList();
			leftOutList.add("SubCategoryDefinition");
			leftOutList.add("ItemDefinition");
			leftOutList.add("DepartmentDefinition");
			leftOutList.add("UrgencyDefinition");
			leftOutList.add("ImpactDefinition");
			leftOutList.add("RequestTypeDefinition");
			leftOutList.add("ServiceDefinition");

			// joins of the saved view that are not copied to the select query
			 Join ignoreThisJoin = new Join("WorkOrder_Threaded",
			 "WorkOrder", referencedTableColumns10, baseTableColumns10, "wot",
			 "wo", Join.INNER_JOIN );

			 Join
			 ignoreThisJoin1 = new Join("WorkOrder","WorkOrder_Fields",
			 base3,derived3,"wo","wof", Join.LEFT_JOIN);

			for (int i = 0; i < joins.size(); i++) {
				Join j = (Join) joins.get(i);
				String s1 = j.getBaseTableName();
				String s2 = j.getReferencedTableName();
				// Removing those tables from leftout if exists in joins
				if (leftOutList.contains(s2)) {
					leftOutList.remove(s2);
				}

				// Checking wheter the table is WorkOrder_Queue Group or not
				if (s1.equals("WorkOrder_Queue")) {
					String[] s3 = { j.getBaseTableColumn(0) };
					String[] s4 = { j.getReferencedTableColumn(0) };
					Join j1 = new Join(s1, s2, s3, s4, "wo_queue", j
							.getReferencedTableAlias(), j.getJoinType());
					woSqImpl.addJoin(j1);
				} else if (s2.equals("WorkOrder_Queue")) {
					String[] s3 = { j.getBaseTableColumn(0) };
					String[] s4 = { j.getReferencedTableColumn(0) };
					Join j1 = new Join(s1, s2, s3, s4, j.getBaseTableAlias(),
							"wo_queue", j.getJoinType());
					woSqImpl.addJoin(j1);
				} else if(j.equals(ignoreThisJoin)) { }
				else if(j.equals(ignoreThisJoin1)) { }
				else {
					logger.log(Level.FINE, "added join to list {0}", j);

					woSqImpl.addJoin(j);
				}
			}

			// adding other tables/columns which are not added in select query

			for (int t = 0; t < leftOutList.size(); t++) {
				String tbName = ((String) leftOutList.get(t));

				if (tbName.equals("SubCategoryDefinition")) {

					String[] baseTableColumns14 = { "SUBCATEGORYID" };

					Join join_wos2_subcat = new Join("WorkOrderStates",
							"SubCategoryDefinition", baseTableColumns14,
							baseTableColumns14, "wos", "scd", Join.LEFT_JOIN);
					woSqImpl.addJoin(join_wos2_subcat);

				} else if (tbName.equals("ItemDefinition")) {

					String[] baseTableColumns15 = { "ITEMID" };

					Join join_wos2_item = new Join("WorkOrderStates",
							"ItemDefinition", baseTableColumns15,
							baseTableColumns15, "wos", "icd", Join.LEFT_JOIN);
					woSqImpl.addJoin(join_wos2_item);

				} else if (tbName.equals("UrgencyDefinition")) {
					String[] base7 = { "URGENCYID" };
					String[] derived7 = { "URGENCYID" };
					Join j7 = new Join("WorkOrder", "UrgencyDefinition", base7,
							derived7, "wos", "urgdef", Join.LEFT_JOIN);
					woSqImpl.addJoin(j7);
				} else if (tbName.equals("ImpactDefinition")) {
					String[] base8 = { "IMPACTID" };
					String[] derived8 = { "IMPACTID" };
					Join j8 = new Join("WorkOrder", "ImpactDefinition", base8,
							derived8, "wos", "impdef", Join.LEFT_JOIN);
					woSqImpl.addJoin(j8);

				} else if (tbName.equals("RequestTypeDefinition")) {
					String[] base9 = { "REQUESTTYPEID" };
					String[] derived9 = { "REQUESTTYPEID" };
					Join j9 = new Join("WorkOrder", "RequestTypeDefinition",
							base9, derived9, "wos", "rtdef", Join.LEFT_JOIN);
					woSqImpl.addJoin(j9);
				} else if (tbName.equals("DepartmentDefinition")) {

					String[] baseTableColumns9 = { "DEPTID" };
					String[] referencedTableColumns9 = { "DEPTID" };
					Join join_wo4_dept1 = new Join("WorkOrder",
							"DepartmentDefinition", baseTableColumns9,
							referencedTableColumns9, "wo", "dpt",
							Join.LEFT_JOIN);
					woSqImpl.addJoin(join_wo4_dept1);
				}
			}
		}

		// Join for the name of the request's creator
		Join join_woCreatedBY_aauserName = new Join("WorkOrder", "AaaUser",
				new String[] { "CREATEDBYID" },
				new String[] { "USER_ID" }, "wo", "cbau", Join.LEFT_JOIN);
		woSqImpl.addJoin(join_woCreatedBY_aauserName);

		// Also search in the full description when enabled in the global config
		if (viewName.equals("SearchNWorkOrder")) {
			DataObject daob = FDServiceDeskUtil.getInstance()
					.getGlobalConfigCache();

			Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),
					"SearchDescription", QueryConstants.EQUAL, false);
			Criteria crt2 = new Criteria(
					new Column("GlobalConfig", "PARAMETER"), "Status",
					QueryConstants.EQUAL, false);
			crt1 = crt1.and(crt2);
			Row r1 = daob.getRow("GlobalConfig", crt1);
			if (r1 != null) {
				String value = (String) r1.get("PARAMVALUE");
				if ("true".equalsIgnoreCase(value)) {
					String searchStr = (String) values.get("SearchStr");
					searchStr = "*" + searchStr + "*";
					Join join_desc = new Join("WorkOrder",
							"WorkOrderToDescription",
							new String[] { "WORKORDERID" },
							new String[] { "WORKORDERID" }, "wo", "wod",
							Join.LEFT_JOIN);
					woSqImpl.addJoin(join_desc);
					Criteria descCrit = new Criteria(
							Column.getColumn("wod", "FULLDESCRIPTION"),
							searchStr, QueryConstants.LIKE, false);
					theCrit = theCrit.or(descCrit);					
				}
			}
		}

		logger.log(Level.INFO, "before site theCrit::::::::::::{0}",theCrit);
		
        // Every view is limited to ISPARENT true, then to the logged-in user's role restriction
        // when there is one.
        Criteria crit = new Criteria(Column.getColumn("wo", "ISPARENT"), new Boolean(true),
		           	                    QueryConstants.EQUAL);

        // restrict to the requests visible to the roles of the logged in user
        Criteria roleCriteria = getRestrictionRoleCriteria("wo", "wos","wo_queue"); 
               if(roleCriteria != null) {
	        		crit = crit.and(roleCriteria);
               }

		// The range is fixed at the first 25 rows.
		Range range = new Range(1, 25);

		// Setting the alias for WORKORDERID as WOID

		Column woIdColumn = Column.getColumn("wo", "WORKORDERID", "WOID");

		// Adding sort column to the select query which is on
		// WORKORDERID column

		SortColumn sc = new SortColumn(woIdColumn, false);
		woSqImpl.addSelectColumn(woIdColumn);

		// A null theCrit means no view condition, so only the parent and role conditions apply.
		if (theCrit != null)
			theCrit = theCrit.and(crit);
		else
			theCrit = crit;

		woSqImpl.setCriteria(theCrit);
		woSqImpl.addSortColumn(sc);
		woSqImpl.setRange(range);
		
		logger.log(Level.INFO, "Select query for Request ::::::::::: {0}",RelationalAPI.getInstance().getSelectSQL(woSqImpl));
		return woSqImpl;
    }
	
	  /**
	   * Turns the status ids of a type into criteria on wos.STATUSID: IN for several ids, EQUAL
	   * for one, null for none. Pending ids 1 and 2 give wos.STATUSID IN (1, 2). The alias is
	   * fixed to wos, as in getSelectQuery.
	   */
	  public Criteria getStatusCriteria(String statusType) throws Exception {

		  Vector statusVec = getStatusIdVec(statusType);
		  Criteria criteria = null; 
		  if ((statusVec == null) || (statusVec.size() == 0)) {
			  return null;
		  }
          
		  if (statusVec.size() > 1){
			  long[] statusIDs = new long[statusVec.size()];
			  for (int i = 0; i < statusVec.size(); i++) {
				  statusIDs[i] = (Long) statusVec.get(i); 
			  }
			  criteria = new Criteria(Column.getColumn("wos", "STATUSID"), statusIDs, QueryConstants.IN);
		  }
		  else { 
			  criteria = new Criteria(Column.getColumn("wos", "STATUSID"),
					  (Long) statusVec.get(0), QueryConstants.EQUAL);
		  }
		  return criteria;
	  }

	  /**
	   * Returns the status ids, the keys of the status map, in HashMap iteration order, so callers
	   * must not rely on their order.
	   */
	  private Vector getStatusIdVec(String statusType) throws Exception {

		  Vector statusVec = new Vector();

		  HashMap status = getStatusByType(statusType);
		  Set statusSet = status.keySet();

		  for (Iterator statusIt = statusSet.iterator(); statusIt.hasNext();) {
			  statusVec.add(statusIt.next());
		  }
		  logger.log(Level.FINE, "getStatusIdVec " + statusVec);
		  return statusVec;
	  }

	/**
	 * Returns a map from STATUSID to INTERNALNAME for pending (ISPENDING true), closed (ISPENDING
	 * false), onhold (STATUSSTOPCLOCK true), or all statuses when the type is null. The map is
	 * read from the cache repository under a per-type key; on a miss it is queried from
	 * StatusDefinition and cached with the entry registered against that table.
	 */
	public static HashMap getStatusByType(String statusType) throws Exception {

		logger.log(Level.FINE, "inside getStatusByType() statusType::::::::{0}",statusType);
		List tableNames = new ArrayList();
		tableNames.add("StatusDefinition");
		HashMap statusMap = null;

		String status = null;
		// Type names are trimmed and compared ignoring case. A non-null type other than the three
		// known ones skips the cache lookup, queries every status and stores the map under
		// ALL_STATUS_NAMES, so resolved, for instance, returns all statuses.
		if (statusType != null) {
			status = statusType.trim();
			if (status != null && status.equalsIgnoreCase("pending")) {
				statusMap = (HashMap) CacheManager.getCacheRepository()
						.getFromCache("PENDING_STATUS_NAMES", tableNames, true);
			} else if (status.equalsIgnoreCase("closed")) {
				statusMap = (HashMap) CacheManager.getCacheRepository()
				.getFromCache("CLOSED_STATUS_NAMES", tableNames, true);
			} else if (status.equalsIgnoreCase("onhold")) {
				statusMap = (HashMap) CacheManager.getCacheRepository()
				.getFromCache("ONHOLD_STATUS_NAMES", tableNames, true);
			}
		} else {
			statusMap = (HashMap) CacheManager.getCacheRepository()
			.getFromCache("ALL_STATUS_NAMES", tableNames, true);
		}
		if (statusMap == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table
					.getTable("StatusDefinition"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition",
					"INTERNALNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
			Criteria criteria = null;
			if (status != null && status.equalsIgnoreCase("pending")) {
				criteria = new Criteria(Column.getColumn("StatusDefinition",
						"ISPENDING"), Boolean.valueOf(true), QueryConstants.EQUAL);
			} else if (status != null && status.equalsIgnoreCase("closed")) {
				criteria = new Criteria(Column.getColumn("StatusDefinition",
						"ISPENDING"), Boolean.valueOf(false), QueryConstants.EQUAL);
			} else if (status != null && status.equalsIgnoreCase("onhold")) {
				criteria = new Criteria(Column.getColumn("StatusDefinition",
						"STATUSSTOPCLOCK"), Boolean.valueOf(true), QueryConstants.EQUAL);
			} else {
				criteria = null;
			}

			sql.setCriteria(criteria);
			DataObject dataObject = DataAccessUtil.getInstance().get(sql);
			logger.log(Level.FINE, "dataObject::::::::{0}",dataObject);
			Iterator iter = dataObject.getRows("StatusDefinition");
			// A new map is built on every miss, so an empty StatusDefinition result is cached as
			// an empty map and callers see no statuses.
			statusMap = new HashMap();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				statusMap.put(row.get("STATUSID"), row.get("INTERNALNAME"));
			}
			if (status != null && status.equalsIgnoreCase("pending")) {
				CacheManager.getCacheRepository().addToCache(
						"PENDING_STATUS_NAMES", statusMap, tableNames);
			} else if (status != null && status.equalsIgnoreCase("closed")) {
				CacheManager.getCacheRepository().addToCache(
						"CLOSED_STATUS_NAMES", statusMap, tableNames);
			} else if (status != null && status.equalsIgnoreCase("onhold")) {
				CacheManager.getCacheRepository().addToCache(
						"ONHOLD_STATUS_NAMES", statusMap, tableNames);
			} else {
				CacheManager.getCacheRepository().addToCache(
						"ALL_STATUS_NAMES", statusMap, tableNames);
			}

		}

		logger.log(Level.FINE, "statusMap::::::::{0}",statusMap);
		return statusMap;
	}
    
	  /**
	   * Returns extra criteria limiting which requests the logged-in user sees, or null for no
	   * limit. SDAdmin is never limited. Otherwise the first matching role decides: ViewScopedReq
	   * gives owner or requester; ViewQueueReq adds requests in the user's queues;
	   * ViewAssociatedSiteData adds the user's mapped sites and, with ViewRequestsNotInAnySite,
	   * requests with no site. A user with none of these roles gets null.
	   */
	  public Criteria getRestrictionRoleCriteria(String woAlias, String wosAlias , String queueAlias) throws Exception{

		  Credential cred = AuthenticationUtil.getUserCredential();
		
		  if (cred.containsRole("SDAdmin")) {
			  return null;
		  }
     
		  cred.getRoles();
         
		  // Owner and requester conditions use the caller's aliases, which must match the query
		  // they are ANDed into; getSelectQuery passes wo, wos and wo_queue.
		  Criteria ownerCrit = new Criteria(Column.getColumn(wosAlias, "OWNERID"),
				  cred.getUserId(), QueryConstants.EQUAL);
         
		  Criteria requesterCrit = new Criteria(Column.getColumn(woAlias,
   				  "REQUESTERID"), cred.getUserId(), QueryConstants.EQUAL);
		  Criteria finalCrit = null;
         
		  if(cred.containsRole("ViewScopedReq")){
			  finalCrit = ownerCrit.or(requesterCrit);            
		  }	
		  else if(cred.containsRole("ViewQueueReq")){
			  Vector vect = getQueueForTech(cred.getUserId());
			  Criteria queuCrit = getQueueTechCriteria(vect, queueAlias);
			  finalCrit = ownerCrit.or(requesterCrit);
			  if(queuCrit != null) {
				  finalCrit = finalCrit.or(queuCrit);
			  }
		  }
		  else if (cred.containsRole("ViewAssociatedSiteData")) { 
			  getQueueForTech(cred.getUserId());
			  Criteria siteCrit = getSiteRestrictionCriteria(cred.getUserId(), woAlias);
			  finalCrit = ownerCrit.or(requesterCrit);
			  if (siteCrit != null) {
				  finalCrit = finalCrit.or(siteCrit);
			  }
			  if (cred.containsRole("ViewRequestsNotInAnySite")) { 
				  Criteria noSiteCrit = new Criteria(Column.getColumn(woAlias, "SITEID"), null, QueryConstants.EQUAL);
				  finalCrit = finalCrit.or(noSiteCrit);
			  }
		  }
		 logger.log(Level.FINE, "getRestrictionRoleCriteria >> " + finalCrit);
		 return finalCrit;
	}
    
    /**
     * Same joins as getSelectQuery4ITIL except that the site name comes from SDOrganization
     * instead of AaaOrganization.
     */
    private SelectQueryImpl getSelectQueryForSite(SelectQueryImpl woSqImpl) {
        String[] baseTableColumns15 = { "SITEID" };
        String[] referencedTableColumns15 = { "SITEID" };
        Join j1 = new Join("WorkOrder", "SiteDefinition", baseTableColumns15, referencedTableColumns15, "wo", "SiteDefinition", Join.LEFT_JOIN); //No I18N
        woSqImpl.addJoin(j1);

        String[] baseTableColumns16 = { "SITEID" };
        String[] referencedTableColumns16 = { "ORG_ID" };
        Join j2 = new Join("SiteDefinition", "SDOrganization", baseTableColumns16, referencedTableColumns16,  Join.LEFT_JOIN); //No I18N
        woSqImpl.addJoin(j2);

        woSqImpl.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
        woSqImpl.addSelectColumn(Column.getColumn("SDOrganization", "NAME", "Site"));//No I18N
        return woSqImpl;
    }

    /**
     * Same view mapping as getCriteria4ITIL: a status condition on the WOS1 alias ANDed with
     * SiteDefinition.SITEID equal to the SITEID entry of values; other view names return theCrit
     * unchanged.
     */
    private Criteria getCriteriaForSite(Criteria theCrit, HashMap values, String viewName) throws Exception {

        Long siteID = (Long) values.get("SITEID");
        Criteria crit_account = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		
	if(viewName.equals("Open_SITE")) {
            Long opid = getStatusID("Open");
            Criteria open_c = new Criteria(Column.getColumn("WOS1", "STATUSID"),opid, QueryConstants.EQUAL);
                if(crit_account != null){
                    theCrit = open_c.and(crit_account);
                }
                else{
                    theCrit = open_c;}
	    }
            else if(viewName.equals("Close_SITE")){
                Long cloid = getStatusID("Closed");
                Criteria close_c = new Criteria(Column.getColumn("WOS1", "STATUSID"),cloid, QueryConstants.EQUAL);
                if(crit_account != null){
                    theCrit = close_c.and(crit_account);
                }
                else{
                    theCrit = close_c;
                }
            }
            else if(viewName.equals("Onhold_SITE")){
                Long onholdid = getStatusID("Onhold");
                Criteria onhold_c = new Criteria(Column.getColumn("WOS1", "STATUSID"),onholdid, QueryConstants.EQUAL);
                if(crit_account != null){
                    theCrit = onhold_c.and(crit_account);
                }
                else{
                    theCrit = onhold_c;
                }
            }
            else if(viewName.equals("Pending_SITE")){
                Criteria crit_open = getStatusCriteria("pending");
                if(crit_account != null){
                    theCrit = crit_open.and(crit_account);
                }
                else{
                    theCrit = crit_open;
                }
            }
            else if(viewName.equals("Completed_SITE")){
                Criteria crit_comp = getStatusCriteria("closed");
                if(crit_account != null){
                    theCrit = crit_comp.and(crit_account);
                }
                else{
                    theCrit = crit_comp;
                }
             }
            else if(viewName.equals("Overdue_SITE")){
                Criteria crit_open = getStatusCriteria("pending");
                Criteria crit_overdue = new Criteria(Column.getColumn("WOS1", "ISOVERDUE"), new Boolean(true), QueryConstants.EQUAL);
                Criteria crit_OD = crit_open.and(crit_overdue);
                if(crit_account != null){
                    theCrit = crit_OD.and(crit_account);
                }
                else{
                    theCrit = crit_OD;
                }
               }
           return theCrit;
    }
    
    
    /**
     * Looks up the user's email through AaaUserContactInfo and AaaContactInfo, returning the first
     * EMAILID found, or the empty string when the user has no contact email.
     */
    public String getUserEmailId(Long userid) throws Exception{
    	  
		String email = "";
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		
		Join j1 = new Join("AaaUser","AaaUserContactInfo",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		Join j2 = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		sq.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
		
		Criteria c1 = new Criteria (Column.getColumn("AaaUser", "USER_ID"), userid, QueryConstants.EQUAL);
		sq.setCriteria(c1);
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		if(dob != null) {
			if(dob.getFirstValue("AaaContactInfo","EMAILID") != null) {
				email = dob.getFirstValue("AaaContactInfo","EMAILID").toString();
			}
		}
		return email;
	}
    
    
    /**
     * Returns the QUEUEID of every queue whose QUEUENAME equals the given name exactly, or an
     * empty list when none match, in which case getSelectQuery builds no queue criteria.
     */
    public ArrayList getQueuesOfName (String queueName) throws Exception {

	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
	sql.addSelectColumn(Column.getColumn("QueueDefinition","*"));
	Criteria c = new Criteria (Column.getColumn("QueueDefinition","QUEUENAME"),queueName,QueryConstants.EQUAL);
	sql.setCriteria(c);
	DataObject dob = DataAccessUtil.getInstance().get(sql);
	Iterator itr = dob.getRows("QueueDefinition");
	ArrayList arrayList = new ArrayList();
	while(itr.hasNext()) {
		arrayList.add(((Row)itr.next()).get("QUEUEID"));
	}
	return arrayList;		
    }  
    
    /**
     * Collects the SITEID values mapped to the user in UserSiteMapping, skipping rows without a
     * site and reading each row's original value, and returns tableAlias.SITEID IN those ids, or
     * null when the user has no sites.
     */
    private Criteria getSiteRestrictionCriteria(Long userID,String tableAlias) throws Exception{
     	Criteria c1 = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userID,QueryConstants.EQUAL );
		c1  = c1.and( new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null,QueryConstants.NOT_EQUAL));
		DataObject sitesDO = DataAccessUtil.getInstance().get("UserSiteMapping", c1);
		Vector vec = new Vector();
		logger.log(Level.FINE, "sitesDO >> "+sitesDO);
	    Criteria siteCriteria = null;
        for (Iterator sitesIte=sitesDO.getRows("UserSiteMapping") ; sitesIte.hasNext();) {
       	 	Row siteRow = (Row)sitesIte.next();
       	 	vec.add(siteRow.getOriginalValue("SITEID"));
        }
       
        if (vec.size() != 0) {
      	  siteCriteria = new Criteria(Column.getColumn(tableAlias, "SITEID"), vec.toArray(), QueryConstants.IN);
        }
        logger.log(Level.FINE, "siteCriteria >> " + siteCriteria);
        return siteCriteria;
  }
    
    /**
     * Uses the default queue alias wo_queue, the alias getSelectQuery gives WorkOrder_Queue.
     */
    private Criteria getQueueTechCriteria(Vector queue)
    {
        return getQueueTechCriteria(queue,"wo_queue");
    }
    
    /**
     * A null or empty queue list gives null, so callers can skip the condition; otherwise the
     * result is QUEUEID IN the list under the given alias.
     */
    private Criteria getQueueTechCriteria(Vector queue,String queueAlias)
    {
   	 Criteria crit_q = null;
   	 if((queue == null ) || (queue.size() == 0 )){
   		 return crit_q;
   	 }
   	 crit_q = new Criteria(Column.getColumn(queueAlias,"QUEUEID"),queue.toArray(),QueryConstants.IN);

   	 return crit_q;
    }

       
}
