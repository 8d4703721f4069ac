/*
 * Narrows the base custom-report helper's queries, schedules, folders, modules and filter lists to
 * the accounts and sites the current user may see. parseReportQuery replaces the $Account and
 * $Site placeholders with either the selected id or a comma-separated list of the user's accounts
 * or sites, read from per-user report properties. Those properties pass through getModifiedKey,
 * which appends the thread id while a scheduled-report flag is set in the report thread-local.
 * Most overrides call the superclass first, then add joins or criteria, or delete rows, depending
 * on roles such as SDAdmin, SDAccountManager and ViewWorkLog.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPReportThreadLocal;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPCustomReportUtil extends CustomReportUtil {
	private static Logger logger = Logger
			.getLogger(MSPCustomReportUtil.class.getName());

	public String parseReportQuery(Long userId, String query) {
		try {
			String accountTemplate = "$Account";
			String siteTemplate = "$Site";
			// Keys are the user id plus "_accountId" or "_siteId", read through the overridden
			// getter, so scheduled runs look up thread-suffixed keys.
			String accountId = (String) getUserReportProperties(userId
					+ "_accountId");
			String siteId = (String) getUserReportProperties(userId + "_siteId");
			this.showUserReportProperties();
			boolean appendAccountName = false;
			// A missing account id is treated as 0. Account 0 also turns on appendAccountName,
			// which is passed to getSitesForAccount when site ids are listed.
			Long long_accountId = new Long(accountId == null ? "0" : accountId);
			if (accountId == null || accountId.equals("0")) {
				appendAccountName = true;
			}

			logger.log(Level.FINE, "query before modify is " + query);
			if (query.indexOf(accountTemplate) > 0) {
				if (accountId == null || accountId.equalsIgnoreCase("0")) {
					// get Account List
					ArrayList accList = MSPFactory.getAccountUtil()
							.getUserAccounts(userId);
					// The list's toString loses its brackets, so accounts [3, 7] put "3, 7" in
					// place of $Account. An empty list inserts an empty string.
					String strList = accList.toString()
							.replace("[", "").replace("]", "");
					query = query.replace(accountTemplate, strList);
					logger.log(Level.INFO, "query modified for accountList "
							+ strList + "is " + query);
				} else {
					query = query.replace(accountTemplate, accountId);
					logger.log(Level.FINE, "query modified for site " + siteId
							+ "is " + query);
				}
			}

			if (query.indexOf(siteTemplate) > 0) {
				// A null site, "-1" or the text "null" means no single site was chosen, so every
				// site of the account (or of all accounts when the id is 0) is inserted from the
				// map's keys.
				if (siteId == null || "-1".equalsIgnoreCase(siteId)
						|| "null".equalsIgnoreCase(siteId)) {
					// get site list
					ArrayList siteList = new ArrayList(AccountUtil
							.getInstance()
							.getSitesForAccount(long_accountId, userId,
									appendAccountName).keySet());
					String strList = siteList.toString().replace("[", "")
							.replace("]", "");
					query = query.replace(siteTemplate, strList);
					logger.log(Level.INFO, "query modified for siteList "
							+ strList + "is " + query);
				} else {
					// The site id is trimmed and parsed as a Long before insertion, so a
					// non-numeric value throws here.
					query = query.replace(siteTemplate, Long.valueOf(siteId.trim()).toString());
					logger.log(Level.FINE, "query modified for site " + siteId
							+ "is " + query);
				}
			}
		} catch (Exception ex) {
			// On any exception the trace is printed and the query is returned with whatever
			// replacements were already made, for example the account but not the site.
			ex.printStackTrace();
		}
		return query;
	}

	/*
	 * getDesignerObject() - For widgets the accountId is passed directly, so
	 * the account is taken from the session and the site details are taken
	 * from the request parameters.
	 */
	public CoreReportDesigner getDesignerObject(Long userId, HttpServletRequest req) throws Exception{
		// The per-user cached designer is used unless the request comes from the
		// datapickerADVFilter module, which gets a fresh ADVReportDesigner.
		CoreReportDesigner designer = (CoreReportDesigner) DesignerObject.getDesignerObject(userId);
		if ("datapickerADVFilter".equals(req.getParameter("module"))) {			
			designer = new ADVReportDesigner();
		}
		Properties reqProp = designer.getProperties();
		
		if (reqProp == null) {
			reqProp = new Properties();
		}
		// The account comes from the session, not from a request parameter.
		if (req.getSession().getAttribute("persistentAccountId") != null) {
			reqProp.put("account_id", req.getSession().getAttribute("persistentAccountId"));
		}
		if (req.getParameter("site") != null) {
			reqProp.put("site_id", req.getParameter("site"));
		}
		// Put after the site parameter, so a widget's site preference wins when both are present.
		if (req.getParameter("USER_SITE_PREFERENCE_FOR_WIDGET") != null){
		    reqProp.put("site_id", req.getParameter("USER_SITE_PREFERENCE_FOR_WIDGET"));
		}
		// Needed when the properties object was newly created above, since the designer would not
		// hold it otherwise.
		designer.setProperties(reqProp);
		return designer;
	}

	/*
	 * getScheduleSelectQuery(Long ownerId) - Restricts the scheduled tasks to
	 * the current account unless all accounts are selected.
	 */
	public SelectQueryImpl getScheduleSelectQuery(Long ownerId)	throws Exception {
		SelectQueryImpl sqi = super.getScheduleSelectQuery(ownerId);
		// An account id of "0" leaves the schedule query as the superclass built it. Any other
		// value adds the mapping join and an account criterion.
		String accountId = MSPThreadLocal.get().get("1").toString();
		Criteria cri = sqi.getCriteria();
		if (!"0".equals(accountId)) {
			sqi.addJoin(new Join("ReportScheduleTask", "ScheduleSiteMapping",
					new String[] { "TASKID" }, new String[] { "TASKID" },
					2));
			cri = cri.and(new Criteria(Column.getColumn("ScheduleSiteMapping",
					"ACCOUNTID"), accountId, 0));
			sqi.setCriteria(cri);
		}
		return sqi;
	}

	/**
	 * Loads the schedule tasks of one report together with their site-mapping rows, selecting all
	 * columns of both tables.
	 */
	public DataObject getReportScheduleTaskDO(Long reportId) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table
				.getTable("ReportScheduleTask"));
		sql.addSelectColumn(Column.getColumn("ReportScheduleTask", "*"));
		Criteria cri = new Criteria(
				Column.getColumn("ReportScheduleTask", "REPORTID"), reportId,
				0);
		sql.addSelectColumn(Column.getColumn("ScheduleSiteMapping", "*"));
		String colName[] = { "TASKID" };
		sql.addJoin(new Join("ReportScheduleTask", "ScheduleSiteMapping",
				colName, colName, 2));
		sql.setCriteria(cri);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		return dObject;
	}

	protected List<String> getRejectFilesListBasedOnPermission() throws Exception {
		List<String> rFilesList = super.getRejectFilesListBasedOnPermission();
		// The CI history folder is added for every user. The other folders depend on missing view
		// roles, and account managers also lose projects, plus time-spent unless they hold
		// ViewWorkLog.
		rFilesList.add("sdp.folder.cihistoryreport");

		if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewProblems")) {
			rFilesList.add("sdp.folder.allproblems");
			rFilesList.add("sdp.folder.pendingproblems");
			rFilesList.add("sdp.folder.completedproblems");
		}
		if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewChanges")) {
			rFilesList.add("sdp.folder.allchanges");
			rFilesList.add("sdp.folder.pendingchanges");
			rFilesList.add("sdp.folder.completedchanges");
		
		}
		if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")) {
			rFilesList.add("sdp.inventory.assets.all");
		}
		
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")) {
				rFilesList.add("sdp.folder.timespentreports");
			}
			rFilesList.add("sdp.folder.projects");
		}
		return rFilesList;
	}
	
	public SelectQueryImpl constructSQL(String table, String column_name) {
		SelectQueryImpl sql = super.constructSQL(table, column_name);
		try {
			// For the CIType name filter, a criterion on the value "Account" is added before the
			// admin check, so admins get it too.
			if ("TYPENAME".equals(column_name) && "CIType".equals(table)) {
				Criteria cri = sql.getCriteria();
				Criteria accountCITypeCriteria = new Criteria(Column.getColumn("CIType", "TYPENAME"), "Account", 1);
				if (cri == null) {
					cri = accountCITypeCriteria;
				} else {
					cri = cri.and(accountCITypeCriteria);
				}
				sql.setCriteria(cri);
			}
			// Admins return here and skip the account restriction below.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				return sql;
			}
			Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
			ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(loggedUserID);
			Criteria sdpCriteria = sql.getCriteria();
			Criteria mspCriteria = null;
			if ("CATEGORYNAME".equals(column_name)) {
				String[] categoryId = new String[] { "CATEGORYID" };
				sql.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", categoryId, categoryId, 1));
				// Categories match when their mapping account is one of the user's accounts, or
				// when the mapping account is null.
				mspCriteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), userAccounts.toArray(), 8);
				mspCriteria = mspCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0));
			} else if ("ORG_NAME".equals(column_name)) {
				mspCriteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), userAccounts.toArray(), 8);
			} else if ("DOMAINNAME".equals(column_name) && "DomainInfo".equals(table)) {
				String[] domainId = new String[] { "DOMAINID" };
				// A domain matches through either its own account mapping or the shared-domain
				// mapping.
				sql.addJoin(new Join("DomainInfo", "DomainAccountMapping", domainId, domainId, 2));
				sql.addJoin(new Join("DomainInfo", "SharedDomainAccMapping", domainId, domainId, 1));
				mspCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), userAccounts.toArray(), 8);
				mspCriteria = mspCriteria.or(new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), userAccounts.toArray(), 8));
			}
			// The superclass criteria are kept by ANDing them onto the account criteria.
			if (sdpCriteria != null) {
				mspCriteria = mspCriteria.and(sdpCriteria);
			}
			sql.setCriteria(mspCriteria);
		} catch (Exception e) {
			// On failure only a FINE log is written, and the query keeps whatever criteria were
			// set before the exception.
			logger.log(Level.FINE,"Exception while contructing MSP Query for filter");
		}
		return sql;
	}
	
	public DataObject getModuleNames() throws Exception {
		DataObject modulesDO = super.getModuleNames();
		// Rows are removed only when a user is known and holds SDAccountManager: tasks, projects
		// and survey always, time-spent too without ViewWorkLog.
		if(ServiceDeskUtil.getInstance().getUserId()!=null){
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")){
				Criteria crit = new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"),new String[]{"sdp.reports.tasks","sdp.reports.projects", "sdp.header.survey"},8);
				if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
					crit = crit.or(new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"), "sdp.header.timespent", 0));
				}
				modulesDO.deleteRows("Report_Modules", crit);
			}
		}
		return modulesDO;
	}

	public Vector getAvailableModules(String reportTypeId)throws Exception{
		// Returns the superclass result unchanged.
		Vector moduleVect = super.getAvailableModules(reportTypeId);
		return moduleVect;
	}

	public SelectQueryImpl getReportItemsQuery(String reportType, Long folderID, Long userId) throws Exception{
		SelectQueryImpl sqi = super.getReportItemsQuery(reportType, folderID, userId);	
		// Non-admins get a criterion on the CI history folder name ANDed onto the superclass
		// criteria.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			Criteria cri = sqi.getCriteria();
			cri = cri.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), "sdp.folder.cihistoryreport", 1);
			sqi.setCriteria(cri);
		}
		if (ServiceDeskUtil.getInstance().getUserId()!=null){
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
				Criteria crit1 = sqi.getCriteria();
				Long REPORTTYPE_ID = new Long(2L);
				// Account managers get criteria on report type 2 and on the survey, projects and,
				// without ViewWorkLog, time-spent folders and the two by-cost report names.
				crit1 = crit1.and(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID"), REPORTTYPE_ID, 1);
				Criteria crit2 = new Criteria(Column.getColumn("CustomReport_Details", "OWNERID"), userId, 0);
				// A report matches the owner test when it belongs to the given user or has owner
				// "-1".
				crit2 = crit2.or(Column.getColumn("CustomReport_Details", "OWNERID"), "-1", 0);
				crit1 = crit1.and(crit2);				
				crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), "sdp.folder.surveyreports", 1);
				if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
					crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), "sdp.folder.timespentreports", 1);
					crit1 = crit1.and(Column.getColumn("CustomReport_Details", "REPORT_NAME"),new String[]{"sdp.folder.completedproblems.bycost","sdp.folder.completedchanges.bycost"}, 9);
				}
				crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), "sdp.folder.projects", 1);
				sqi.setCriteria(crit1);
			}
		}
		return sqi;
	}
	
	/**
	 * getAssociatedSites() - Returns the Sites which the user is associated with.
	 * 
	 * @param userId
	 * @return ArrayList
	 * @throws Exception
	 */
	protected ArrayList getAssociatedSites(Long userId) throws Exception {
		// Copies the user's sites into a new list.
		return new ArrayList(MSPFactory.getAccountUtil().getUserSites(userId));
	}
	
	
	/*
	 * The following methods suffix the property key with the current thread id
	 * for scheduled reports, so each scheduled task keeps its own report properties.
	 * */
	
	public void setUserReportProperties(String key, Object obj)throws Exception{
		// The key is suffixed before storing, so a scheduled run writes into its own entry.
		key = getModifiedKey(key);
		logger.log(Level.FINER, "setUserReportProperties:::::;"+key);
		super.setUserReportProperties(key, obj);
	}
	
	public Object getUserReportProperties(String key){
		key = getModifiedKey(key);
		logger.log(Level.FINER, "getUserReportProperties:::::;"+key);
		return super.getUserReportProperties(key);
	}
	
	public void removeUserProperty(String key){
		key = getModifiedKey(key);
		logger.log(Level.FINER, "removeUserProperty::::::;"+key);
		super.removeUserProperty(key);
	}
	
	/**
	 * Inside a scheduled report, key "5_accountId" on thread 42 becomes "5_accountId_42". Set, get
	 * and remove all use this, so the same key on another thread, or after the flag is cleared,
	 * does not find the entry.
	 */
	private String getModifiedKey(String key){
		if(MSPReportThreadLocal.get("IsScheduledReport") != null){
			key = key+"_"+Thread.currentThread().getId();
		}
		return key;
	}
	
	public ArrayList getAllAssociatedTechnicians(Long userID,String module)throws Exception{
		
		ArrayList users = new ArrayList();
		// Account managers get a one-element list with the current user's id, whatever userID and
		// module were passed.
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")){
			users.add(ServiceDeskUtil.getInstance().getUserId());
			return users;
		}
		else{
			return ServiceDeskUtil.getInstance().getAllAssociatedTechnicians(userID, module);
		}
	}
	
	public Criteria modifyCriteriaForGetColumnDetails(Long moduleId,Criteria criteria) throws Exception {
		// Only the all-requests module is changed. Without billing-contract permission, criteria
		// on the contract-name and billing-status display names are ANDed onto the given criteria,
		// or used alone when it is null.
		if (getModuleIdByName("sdp.home.summary.allRequestsTitle").equals(moduleId)) {
			if (!MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
				Criteria excludeCriteria = new Criteria(Column.getColumn("ReportColumnDetails","DISPLAY_NAME"), "msp.contract.name",3, false);
				excludeCriteria = excludeCriteria.and(new Criteria(Column.getColumn("ReportColumnDetails", "DISPLAY_NAME"), "msp.billing.status",3,false));
				if (criteria == null) {
					criteria = excludeCriteria;
				} else {
					criteria = criteria.and(excludeCriteria);
				}
			}
		}
		return criteria;
	}

}
