/*
 * Supplies help-desk lookups and settings over a persistence layer: technician and user maps built
 * from joined select queries, recent-item lists filtered by the caller's permissions, notification
 * bookkeeping, GlobalConfig flag readers, and rule matching of work-order data objects against
 * stored filter queries. The class is a lazily built singleton whose constructor takes the shared
 * DBUtilities and remote persistence handle that most methods query through, then loads license
 * properties. Many readers first ask a cache for a value under a string key, passing the table
 * names it depends on, and on a miss build the value from the database and store it under the same
 * key and tables. Static helpers put localized success, failure, info and warning text into
 * request attributes for the view to show.
 */
package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides several lookups of FDServiceDeskUtil and relies on inherited helpers such as
 * getGlobalConfigCache, isUserContainsRole, getSDAllAccessTechnicians and getSortedMap.
 */
public class FDHdServiceDeskUtil extends FDServiceDeskUtil {

	/**
	 * The one shared instance; it stays null until getInstance first succeeds.
	 */
	private static FDHdServiceDeskUtil serviceDeskUtil = null;
	/**
	 * Row-level helper used for single-value reads and small table fetches; set once by the
	 * constructor.
	 */
	public DBUtilities dbUtils = null;
	/**
	 * Remote persistence handle behind most queries, adds and updates in this class; set once by
	 * the constructor.
	 */
	public PersistenceRemote persistenceRemote = null;
	/**
	 * Copies attachment files for copyAttachments.
	 */
	private FileGenerator fileGen = new FileGenerator();
	private static Logger logger = Logger.getLogger(FDHdServiceDeskUtil.class.getName());

	/**
	 * Shared cache repository; showLogo stores into it directly while reading through FDCacheUtil.
	 */
	private static CacheRepository cacheRep = (CacheRepository) CacheManager.getCacheRepository();

	/**
	 * Private so instances come only from getInstance; if either service lookup or
	 * initLicenseProps throws, no instance is kept and the next getInstance call tries again.
	 */
	private FDHdServiceDeskUtil() throws Exception {
		dbUtils = DBUtilities.getInstance();
		persistenceRemote = (PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote();

		initLicenseProps();
	}

	/**
	 * Synchronized so that callers racing on the first call build only one instance and all see
	 * the same fields.
	 */
	public static synchronized FDHdServiceDeskUtil getInstance() throws Exception {
		if (serviceDeskUtil == null) {
			serviceDeskUtil = new FDHdServiceDeskUtil();
		}

		return serviceDeskUtil;
	}

	@Override
	public Hashtable getQueueTechnicians(String queueID) throws Exception {

		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		Hashtable queueTechnician = new Properties();
		String joinCol1[] = { "USER_ID" };
		String joinCol2[] = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2, 2);
		((SelectQueryImpl) sq).addJoin(j);

		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		// The queue id is compared as a String against QUEUEID, so callers pass the id in text
		// form.
		Criteria cr = new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), (String) queueID, 0);
		sq.setCriteria(cr);

		// The SQL text is rendered only to be logged; the query itself goes through
		// persistenceRemote.get below.
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}", sqlstr);
		DataObject doWO = persistenceRemote.get(sq);

		// A null result leaves the table empty rather than failing.
		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}", (String) row.get("FIRST_NAME"));
				// Keys are Long user ids and values are names; a later row with the same id
				// replaces an earlier one.
				queueTechnician.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME"));

			}
		}
		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	@Override
	public TreeMap getQueueTechniciansAsTree(String queueID, Long userID) throws Exception {

		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		TreeMap queueTechnician = new TreeMap(new CompareImpl());
		String joinCol1[] = { "USER_ID" };
		String joinCol2[] = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2, 2);
		((SelectQueryImpl) sq).addJoin(j);

		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		Criteria cr = new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), (String) queueID, 0);
		sq.setCriteria(cr);
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}", sqlstr);
		DataObject doWO = persistenceRemote.get(sq);
		// An empty result or one without the AaaUser table yields an empty map.
		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");

			while (it.hasNext()) {
				Row row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}", (String) row.get("FIRST_NAME"));
				queueTechnician.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME"));

			}
		}
		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	@Override
	public Map getSiteTechnicianAsTree(Long siteID) throws Exception {
		// Defaults allAccess to true, so technicians with access to every site are included.
		return getSiteTechnicianAsTree(siteID, true);
	}

	@Override
	public Map getSiteTechnicianAsTree(Long siteID, Boolean allAccess) throws Exception {
		Map siteTechnician = new TreeMap(new CompareImpl());
		String joinCol1[] = { "USER_ID" };
		String joinCol2[] = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, 2);
		sq.addJoin(j);
		// The second join brings in UserSiteMapping so the SITEID filter below can restrict
		// technicians to one site.
		Join userSiteJoin = new Join("AaaUser", "UserSiteMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
		sq.addJoin(userSiteJoin);
		sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, 0));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		// Reads through the static DataAccess API rather than persistenceRemote.
		DataObject doWO = DataAccess.get(sq);

		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");

			while (it.hasNext()) {
				Row row = (Row) it.next();
				siteTechnician.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME"));
			}
		}

		// allAccess is unboxed here, so it must not be null whenever siteID is non-null; a null
		// siteID skips the merge and allAccess is never read.
		if (siteID != null && allAccess) {
			// putAll lets an all-access technician already in the site list keep its id with the
			// name from the all-access map.
			siteTechnician.putAll(getSDAllAccessTechnicians(null));
		}

		// The TreeMap built above is replaced by whatever map getSortedMap returns, so the final
		// ordering is decided there.
		siteTechnician = getSortedMap(siteTechnician);
		logger.log(Level.FINE, " siteTechnician " + siteTechnician);

		return siteTechnician;
	}

	@Override
	public TreeMap getAllTechnicianAsTree(Long userID) throws Exception {

		TreeMap allTechnician = (TreeMap) FDCacheUtil.getFromCache("ALL_TECH_MAP");

		// On a miss the map is built from AaaUser joined with HelpDeskCrew and stored before
		// returning.
		if (allTechnician == null) { // cache miss
			allTechnician = new TreeMap(new CompareImpl());
			String joinCol1[] = { "USER_ID" };
			String joinCol2[] = { "TECHNICIANID" };

			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, 2);
			((SelectQueryImpl) sq).addJoin(j);

			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

			DataObject doWO = persistenceRemote.get(sq);
			if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
				Iterator it = doWO.getRows("AaaUser");

				while (it.hasNext()) {
					Row row = (Row) it.next();
					allTechnician.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME"));
				}
			}

			List tableLst = new ArrayList(2);
			tableLst.add("AaaUser");
			tableLst.add("HelpDeskCrew");

			// The entry is registered against AaaUser and HelpDeskCrew, the two tables the map is
			// derived from.
			FDCacheUtil.addToCache("ALL_TECH_MAP", allTechnician, tableLst);

		}

		logger.log(Level.FINE, " allTechnician " + allTechnician);

		return allTechnician;
	}

	/**
	 * Passes -1 as the site id, the value getAllActiveUser reads as no site filter.
	 */
	public DataObject getAllActiveUser(boolean isAll) throws Exception {
		return getAllActiveUser(new Long(-1), isAll);
	}

	/**
	 * Builds the user query behind getAllUser: AaaUser joined to SDUser, with isAll false adding a
	 * STATUS ACTIVE condition; a site id of -1 skips site filtering, any other value, null
	 * included, matches users mapped to that site directly or through their department's site.
	 */
	private DataObject getAllActiveUser(Long siteID, boolean isAll) throws Exception {
		DataObject doWO;
		Criteria c2 = null;

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, 2));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

		// c2 stays null when isAll is true, so no status condition is applied.
		if (!isAll) {
			c2 = new Criteria(Column.getColumn("SDUser", "STATUS"), ("ACTIVE"), 0);
		}

		// Only a non-null -1 takes the unfiltered branch; a null siteID falls to the site-filtered
		// branch.
		if (siteID != null && siteID.longValue() == -1) {
			// setCriteria receives null when isAll is true, leaving the query without a WHERE
			// condition.
			sq.setCriteria(c2);
			doWO = persistenceRemote.get(sq);
		} else { 
			// Department columns are selected so the department joins contribute to the fetched
			// data object.
			sq.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
			sq.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
			sq.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, 1));
			sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, 1));
			
			sq.addJoin(new Join("SDUser", "UserSiteMapping", new String[] { "USERID" }, new String[] { "USERID" }, 1));
			Criteria c1 = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteID, 0);
			// A user passes through either path; for site 5 the condition is
			// UserSiteMapping.SITEID = 5 OR DepartmentDefinition.SITEID = 5, and with isAll false
			// it becomes (that OR) AND STATUS = ACTIVE.
			c1 = c1.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteID, 0));
			if (c2 != null) {
				c1 = c1.and(c2);
			}
			sq.setCriteria(c1);
			// Only the site-filtered branch sorts by first name.
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
			doWO = persistenceRemote.get(sq);
		}
		return doWO;
	}

	@Override
	public Hashtable getAllUser() throws Exception {
		// All sites, active users only.
		return getAllUser(new Long(-1), false);
	}

	public Hashtable getAllUser(boolean isAll) throws Exception {
		return getAllUser(new Long(-1), isAll);
	}

	@Override
	public Hashtable getAllUser(Long siteID) throws Exception {
		return getAllUser(siteID, false);
	}

	/**
	 * Turns the rows of getAllActiveUser into a USER_ID to FIRST_NAME table; both branches differ
	 * only in the flag passed on.
	 */
	private Hashtable getAllUser(Long siteID, boolean isAll) throws Exception {
		Hashtable allUser = new Properties();

		DataObject doWO;
		if (isAll) {
			doWO = getAllActiveUser(siteID, true);
		} else {
			doWO = getAllActiveUser(siteID, false);
		}

		// A null data object gives an empty table.
		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				allUser.put((Long) row.get("USER_ID"), (String) row.get("FIRST_NAME"));
			}
		}
		return allUser;
	}

	@Override
	public void copyAttachments(Vector vec, long time, String module, Long newWOID, Long oldWOID) throws Exception {
		Date dt = new Date(time);
		// Locale.US keeps the English month abbreviation in the folder name whatever the server
		// locale is.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
		String date = sd.format(dt);
		// Destination folder, named by the new record id; each element of vec must be a file name
		// String.
		String appHome = ".." + File.separator + "fileAttachments" + File.separator + module + File.separator + date + File.separator + newWOID.toString();
		String currentDir;
		for (int i = 0; i < vec.size(); i++) {
			String fileName = (String) vec.get(i);
			currentDir = ".." + File.separator + "fileAttachments" + File.separator + module + File.separator + date + File.separator + oldWOID.toString() + File.separator + fileName;
			File f1 = new File(appHome);
			// mkdirs creates the whole destination path; on later iterations the folder already
			// exists and the call only returns false.
			f1.mkdirs();
			File f = new File(appHome + File.separator + fileName);
			// The file keeps its name and moves from the old id's folder to the new id's folder.
			fileGen.copyFile(currentDir, appHome + File.separator + fileName);
			logger.log(Level.FINE, " Attachment files copied ");

		}
	}

	@Override
	public void populateNotifyWOForVector(Vector vec, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
		for (int i = 0; i < vec.size(); i++) {
			Long notificationID = (Long) vec.get(i);
			populateNotifyWO(notificationID, woID, notifyType, isEscalated);

		}

	}

	@Override
	public void populateNotifyWO(Long notificationID, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
		logger.log(Level.FINE, " populateNotifyWO notificationID " + notificationID);
		try {
			DataObject nwDO = persistenceRemote.constructDataObject();
			Row nwRow = new Row("Notify_WorkOrder");
			nwRow.set("NOTIFICATIONID", notificationID);
			nwRow.set("WORKORDERID", woID);
			// The link row is written first, so it exists even if a later state update fails.
			nwDO.addRow(nwRow);

			logger.log(Level.FINE, " nwDO " + nwDO);
			persistenceRemote.add(nwDO);
			// This empty data object is replaced by the fetch on the next statement.
			DataObject woDO = persistenceRemote.constructDataObject();
			logger.log(Level.FINE, " woID " + woID);
			woDO = dbUtils.getRows("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0));
			if (woDO != null) {
				// getRow takes the first WorkOrderStates row of the order.
				Row woRow = woDO.getRow("WorkOrderStates");
				// isEscalated is written as given, so a false value clears an earlier escalation
				// flag.
				woRow.set("ISESCALATED", new Boolean(isEscalated));
				woDO.updateRow(woRow);
				persistenceRemote.update(woDO);
			}
			// Only this notification type touches the queue table.
			if ((notifyType != null) && (notifyType.equals("UnpickedQueueReqTechNotify_E-Mail"))) {
				woDO = dbUtils.getRows("WorkOrder_Queue", new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woID, 0));
				logger.log(Level.FINE, "Going to mark ISESCALATED for woID {0}", woDO);
				if (woDO != null) {
					Row woRow = woDO.getRow("WorkOrder_Queue");
					woRow.set("ISESCALATED", new Boolean(true));
					woDO.updateRow(woRow);
				}
				persistenceRemote.update(woDO);
			}

		} catch (Exception e) {
			ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.", e);
			sde.setErrorCode(18017);
			throw sde;
		}
	}

	@Override
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception {
		// Plain inserts are not treated as bulk edits.
		return insertUDFProps(form, parDO, parID, udfVector, tableName, insert, false);
	}

	@Override
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert, boolean bulkEdit) throws Exception {
		// Resolves the key column of the UDF table, then hands the work to insertUDFProps2Call
		// with that column.
		String columnName = getUDFColumnName(tableName);
		return insertUDFProps2Call(form, parDO, parID, udfVector, tableName, columnName, insert, bulkEdit);
	}

	/**
	 * Reads the UDF column values of the given record.
	 */
	@Override
	public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id) throws Exception {
		// The key column chosen by getUDFColumnName is what getUDFColumValues4Call uses to locate
		// the record's row.
		String columnName = getUDFColumnName(tableName);
		return super.getUDFColumValues4Call(tableName, columnName, udfVector, id);
	}

	/**
	 * Sets the UDF column values of the given record into the form.
	 */
	@Override
	public void setUDFColumValues(String tableName, Vector udfVector, Long id, FDUDFForm f) throws Exception {
		logger.log(Level.FINE, "UDF Vector values .... : {0}", udfVector);
		logger.log(Level.FINE, "Table name : " + tableName + " ID : " + id);
		// The key column decides how setUDFColumValues2Call locates the row to copy into the form.
		String columnName = getUDFColumnName(tableName);
		super.setUDFColumValues2Call(tableName, columnName, udfVector, id, f);
	}

	/**
	 * Returns the key column name of the given UDF table.
	 */
	@Override
	public String getUDFColumnName(String tableName) {
		// Four help-desk tables are mapped here, both work-order field tables sharing WORKORDERID;
		// any other name is resolved by the superclass, and a null tableName throws on the first
		// equals.
		String columnName = null;
		if (tableName.equals("WorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("SWorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("Solution_Fields")) {
			columnName = "SOLUTIONID";
		} else if (tableName.equals("RequestTemplate_UDF")) {
			columnName = "TEMPLATEID";
		} else {
			columnName = super.getUDFColumnName(tableName);
		}
		return columnName;
	}

	/**
	 * Looks up a status id by exact name in the status name map; the input "onhold" in any letter
	 * case is first rewritten to "On Hold", other names must match case exactly, and null is
	 * returned when nothing matches or the map is null or empty.
	 */
	public Long getStatusID(String statusName) throws Exception {
		Long id = null;
		// The instance returned here is discarded; the map is read from a static method on the
		// next line.
		FDWorkOrderUtil.getInstance();
		Hashtable hash = FDWorkOrderUtil.getStatusNameIdMap();

		logger.log(Level.FINE, "STATUS_NAMES hashtable " + hash);
		if (statusName.equalsIgnoreCase("onhold")) {
			statusName = "On Hold";
		}
		logger.log(Level.FINE, "checking for status " + statusName);
		if (hash != null && hash.size() > 0) {
			Enumeration statusEnum = hash.keys();
			while (statusEnum.hasMoreElements()) {
				Object key = statusEnum.nextElement();
				// Keys are compared through toString, so a key object of any type whose text
				// equals the name matches.
				if (key != null && key.toString().equals(statusName)) {
					id = (Long) hash.get(key);
					logger.log(Level.FINE, "status id from cache " + id + " for " + statusName);
				}
			}
		}
		return id;
	}

	public Boolean getStatusStopClock(Long id) throws Exception {
		// Returns STATUSSTOPCLOCK for a status id from the StatusDefinition data object cached
		// under STATUS_DO, loading all statuses and caching them on a miss; the id is expected to
		// exist, since the found row is read without a null check.
		Boolean stc = null;
		List tableNames = new ArrayList();
		tableNames.add("StatusDefinition");

		DataObject statDO = (DataObject) CacheManager.getCacheRepository().getFromCache("STATUS_DO", tableNames, true);

		if (statDO == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("StatusDefinition"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "ISPENDING"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"));

			DataObject dataObject = persistenceRemote.get(sql);
			if (dataObject.containsTable("StatusDefinition")) {
				// The clone, not the fetched object, is cached and used below.
				statDO = (DataObject) dataObject.clone();
				CacheManager.getCacheRepository().addToCache("STATUS_DO", statDO, tableNames);

			}
		}

		if (!statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			// The row is picked in memory from the cached data object, so no query runs once the
			// cache is warm.
			Row row = statDO.getRow("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
			stc = (Boolean) row.get("STATUSSTOPCLOCK");
		}
		logger.log(Level.FINE, " StatusStopClock " + stc);
		return stc;
	}

	public Boolean getIsPending(Long id) throws Exception {
		// Same cache entry and loading as getStatusStopClock, so either method warms STATUS_DO for
		// the other; this one returns ISPENDING for the status id.
		Boolean ip = null;
		List tableNames = new ArrayList();
		tableNames.add("StatusDefinition");

		DataObject statDO = (DataObject) CacheManager.getCacheRepository().getFromCache("STATUS_DO", tableNames, true);

		if (statDO == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("StatusDefinition"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "ISPENDING"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"));

			DataObject dataObject = persistenceRemote.get(sql);
			if (dataObject.containsTable("StatusDefinition")) {
				statDO = (DataObject) dataObject.clone();
				CacheManager.getCacheRepository().addToCache("STATUS_DO", statDO, tableNames);

			}
		}
		if (!statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			Row row = statDO.getRow("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
			ip = (Boolean) row.get("ISPENDING");
		}
		logger.log(Level.FINE, " IsPending " + ip);
		return ip;
	}

	@Override
	public void updateRecentItemsList(Object id, String module, Long userID) throws Exception {
		// Without a title, request items get their title from the WorkOrder table.
		updateRecentItemsList(id, module, userID, null);
	}

	public void updateRecentItemsList(Object id, String module, Long userID, String titleStr) throws Exception {
		// Chooses per module the link, display text, recent-items table and id column, then
		// delegates to updateRecentItems2Call; for module "Request" and id 42 the link is
		// WorkOrder.do?woMode=viewWO&woID=42 and the table RequestRI. An unknown module leaves
		// every value null but still delegates.
		String tableName = null;
		String colName = null;
		String itemColName = null;
		Long itemID = null;
		String urlStr = null;
		String disStr = null;

		if (module.equals("Request")) {
			// Request and Solution cast id to Long, so id must be a Long for them; Problem and
			// Change only call toString on it.
			urlStr = "WorkOrder.do?woMode=viewWO&woID=" + ((Long) id).toString();
			// Only the Request branch accepts a caller-supplied title; the other modules always
			// read TITLE from their own table.
			if (titleStr != null) {
				disStr = titleStr;
			} else {
				disStr = (String) dbUtils.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), (Long) id, 0), "TITLE");
			}
			logger.log(Level.FINE, " disStr " + disStr);
			logger.log(Level.FINE, " urlStr " + urlStr);
			tableName = "RequestRI";
			colName = "WORKORDERID";
			itemColName = "ITEMID";
		} else if (module.equals("Solution")) {

			urlStr = "AddSolution.do?solID=" + ((Long) id).toString();
			disStr = (String) dbUtils.getResultObject("Solution", new Criteria(Column.getColumn("Solution", "SOLUTIONID"), (Long) id, 0), "TITLE");
			logger.log(Level.FINE, " disStr " + disStr);
			logger.log(Level.FINE, " urlStr " + urlStr);
			tableName = "SolutionRI";
			colName = "SOLUTIONID";
			itemColName = "ITEMID";
		} else if(module.equals("Problem")){

			urlStr = "ProblemDetails.cc?PROBLEMID=" + id.toString();
			disStr = (String) dbUtils.getResultObject("Problem", new Criteria(Column.getColumn("Problem", "PROBLEMID"), (Long) id, 0), "TITLE");
			logger.log(Level.FINE, " disStr " + disStr);
			logger.log(Level.FINE, " urlStr " + urlStr);
			tableName = "ProblemRI";
			colName = "PROBLEMID";
			itemColName = "ITEMID";
		}else if(module.equals("Change")){

			urlStr = "ChangeDetails.cc?CHANGEID=" + id.toString();
			disStr = (String) dbUtils.getResultObject("ChangeDetails", new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), (Long) id, 0), "TITLE");
			logger.log(Level.FINE, " disStr " + disStr);
			logger.log(Level.FINE, " urlStr " + urlStr);
			tableName = "ChangeRI";
			colName = "CHANGEID";
			itemColName = "ITEMID";
		}
			

		updateRecentItems2Call(id, module, userID, tableName, colName, itemColName, urlStr, disStr);
	}

	@Override
	public DataObject getAllRecentItems(Long userID, HttpServletRequest request) throws Exception {
		logger.log(Level.FINE, " Inside getAllRecentItems .... ");

		// If no permission check passes, criteria stays null and the caller filters by user alone.
		Criteria criteria = null;
		Column col = Column.getColumn("RecentItems", "MODULENAME");

		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewRequests")) {
			Criteria c = new Criteria(col, "Request", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}
		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewSolutions")) {
			Criteria c = new Criteria(col, "Solution", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}
		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS")) {
			// The inventory permission admits two module names, Workstation and Asset.
			Criteria c1 = new Criteria(col, "Workstation", 2);
			Criteria c2 = new Criteria(col, "Asset", 2);
			if (criteria != null) {
				criteria = criteria.or(c1);
			} else {
				criteria = c1;
			}
			// criteria is non-null here because one of the two branches above has just set it.
			criteria = criteria.or(c2);
		}

		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewPurchaseOrder")) {
			Criteria c = new Criteria(col, "PurchaseOrder", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}

		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewContract")) {
			Criteria c = new Criteria(col, "Contract", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}

		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewProblems")) {
			Criteria c = new Criteria(col, "Problem", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}

		if (FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewChanges")) {
			Criteria c = new Criteria(col, "Change", 2);
			if (criteria != null) {
				criteria = criteria.or(c);
			} else {
				criteria = c;
			}
		}

		return getAllRecentItems2Call(userID, request, criteria);
	}

	@Override
	public DataObject getAllRecentItems2Call(Long userID, HttpServletRequest request, Criteria criteria) throws Exception {
		logger.log(Level.FINE, " Inside getAllRecentItems .... ");
		DataObject riDO = null;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("RecentItems"));
		sq.addSelectColumn(Column.getColumn("RecentItems", "*"));

		Criteria user_crit = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0);
		if (criteria != null) {
			// The user condition always applies; the module condition can only narrow it.
			criteria = user_crit.and(criteria);
		} else {
			criteria = user_crit;
		}
		sq.setCriteria(criteria);
		// false sorts DATE in descending order.
		sq.addSortColumn(new SortColumn(Column.getColumn("RecentItems", "DATE"), false));

		// select the top 10 rows only
		sq.setRange(new Range(1, 10));

		riDO = persistenceRemote.get(sq);
		logger.log(Level.FINE, " riDO " + riDO);
		return riDO;
	}

	@Override
	public Long addNewUser(String fullName) throws Exception {
		// The data object is built before the role check, so it is simply dropped when the check
		// fails.
		DataObject addUserDO = ((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).constructDataObject();
		if (isUserContainsRole("AddingRequester") == false) {
			return null;
		}
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);

		Row r_user_status = new Row("AaaUserStatus");

		// Both dependent rows take the USER_ID value the new AaaUser row holds, which ties the
		// three rows together within the single add.
		r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));

		addUserDO.addRow(r_user_status);

		Row r_sdUser = new Row("SDUser");

		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");

		addUserDO.addRow(r_sdUser);

		((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).add(addUserDO);
		// The id is read from the AaaUser row after the add.
		return (Long) r_aaUser.get("USER_ID");
	}

	/**
	 * Puts the success text, prefixed with the localized sdp.success string, into the
	 * operation_success request attribute; if the bundle lookup fails the message goes in without
	 * the prefix.
	 */
	public static void addSuccessMessage(HttpServletRequest request, String message) {
		try {
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("operation_success", message);
	}

	/**
	 * Builds the failure text in the operation_failed attribute: optionally the current time in
	 * milliseconds is formatted into the sdp.error pattern and appended after two line breaks,
	 * then the sdp.failure prefix is added; the final text is also logged at SEVERE, so the number
	 * shown to the user can be found in the log.
	 */
	public static void addFailureMessage(HttpServletRequest request, String message, boolean showErrorCode) {
		if (showErrorCode) {
			// The error code is just the current time in milliseconds, so two failures get
			// different codes unless they happen in the same millisecond.
			long errCode = System.currentTimeMillis();
			try {
				message = message + "<br><br> " + MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The prefix lookup is tried separately, so a failed error-code format still leaves the
		// prefix applied.
		try {
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure") + message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("operation_failed", message);
		logger.log(Level.SEVERE, message);
	}

	/**
	 * Same pattern with the sdp.info prefix and the operation_info attribute.
	 */
	public static void addInfoMessage(HttpServletRequest request, String message) {
		try {
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info") + message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("operation_info", message);
	}

	/**
	 * Same pattern with the sdp.warning prefix and the operation_warning attribute.
	 */
	public static void addWarningMessage(HttpServletRequest request, String message) {
		try {
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning") + message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("operation_warning", message);
	}

	@Override
	public Row getErrorRow(int errorCode) {
		Row errorRow = null;
		try {
			logger.log(Level.SEVERE, "Error code : {0}", errorCode + "");
			errorRow = getInstance().getAdventNetErrorRow(new Integer(errorCode));
			logger.log(Level.SEVERE, "Error row : {0}", errorRow);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting error row details.", e);
		}
		return errorRow;
	}

	@Override
	public void handleException(int errorCode, HttpServletRequest request, Hashtable ht) {
		try {
			Row errorRow = getErrorRow(errorCode);
			boolean matched = false;
			if (!(ht.isEmpty())) {
				if (errorRow != null) {
					Enumeration keys = ht.keys();
					String error = (String) errorRow.get("ERRORSTRING");
					String errorStr;
					while (keys.hasMoreElements()) {
						errorStr = (String) keys.nextElement();
						// Keys are cast to String and compared with the row's ERRORSTRING; a null
						// ERRORSTRING throws here and ends in the generic message below.
						if (error.equals(errorStr)) {
							matched = true;
							addFailureMessage(request, (String) ht.get(errorStr), false);
							logger.log(Level.SEVERE, (String) ht.get(errorStr) + " : " + (String) errorRow.get("ERRORMESSAGE"));
							break;
						}
					}
				}
				// A missing error row also lands here, so the default message is then shown
				// without ERRORMESSAGE.
				if (!matched) {
					String message = (String) ht.get("Default_Message");
					if (message != null) {
						if (errorRow != null) {
							message += " : " + errorRow.get("ERRORMESSAGE");
						}
						addFailureMessage(request, message, true);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including a null ht, ends with this generic message and an error
			// code.
			String message = "Exception while processing the request.";
			logger.log(Level.SEVERE, message);
			addFailureMessage(request, message, true);
		}
	}

	/**
	 * Page-size choices offered to list views, as strings in ascending order.
	 */
	public static ArrayList getArrayListForView() {
		ArrayList ar = new ArrayList();

		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");

		return ar;
	}

	/**
	 * Rolls back the current user transaction; a failure is only logged under the caller's
	 * message, never thrown.
	 */
	public static void rollback(String message) {

		try {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
		} catch (Exception e) {
			logger.log(Level.SEVERE, message, e);
		}
	}

	public static String getMandatoryUser() {
		return "System";
	}

	/**
	 * Five role names returned in a new Vector on each call, so callers may change it freely.
	 */
	public static Vector getMandatoryRoles() {

		Vector mandatoryPermissions = new Vector();

		mandatoryPermissions.add("SDAdmin");
		mandatoryPermissions.add("SDGuest");
		mandatoryPermissions.add("SDReport");
		mandatoryPermissions.add("SDChangeManager");
		mandatoryPermissions.add("SDApprovePO");

		return mandatoryPermissions;
	}

	/**
	 * Cuts a numeric string after two digits past its first dot, without rounding: "3.14159" gives
	 * "3.14", while "3.1" and "12" come back unchanged.
	 */
	public static String truncate(String str, int decimal) {
		int index = str.indexOf(".");
		if (index != -1 && (index + 3) < str.length()) {
			str = str.substring(0, index + 3);
			return str;
		} else {
			return str;
		}
	}

	@Override
	public boolean isOutgoingMailConfigured() throws Exception {
		Criteria crit = null;
		DataObject outgoingMailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", crit);
		if (outgoingMailDO.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True only when the RecentItems row with this ITEMID belongs to userID; a lookup error or
	 * missing row gives false.
	 */
	private boolean checkSameUser(Long itemID, Long userID) {
		boolean bol = false;
		try {
			Long uID = (Long) dbUtils.getResultObject("RecentItems", new Criteria(Column.getColumn("RecentItems", "ITEMID"), itemID, 0), "USERID");
			if (uID != null && uID.equals(userID)) {
				bol = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to check whether the user has already visited the URL.");
		}
		return bol;
	}

	/**
	 * Rounds to two decimals, then pads the text: 2.5 becomes "2.50" and 3.456 becomes "3.46";
	 * values Double.toString prints in exponent form, such as 1.0E7, are returned as that text.
	 */
	public static String getDouble2DecStr(Double value) {
		value = getDouble2Dec(value);
		String result = value.toString();
		int index = result.indexOf(".");
		// A dot followed by exactly one character needs one zero; with no dot at all ".00" is
		// added.
		if (index > 0 && (index == (result.length() - 2))) {
			result += "0";
		} else if (index < 0) {
			result += ".00";
		}

		return result;
	}

	/**
	 * Scales by 100, rounds with Math.round and scales back; halves go up, so 0.125 gives 0.13 but
	 * -0.125 gives -0.12, and binary inputs such as 1.005 can land just under the half and give
	 * 1.0.
	 */
	public static Double getDouble2Dec(Double value) {

		double d = value.doubleValue();
		d *= 100D;
		d = Math.round(d);
		d /= 100D;
		return new Double(d);
	}

	/**
	 * Collects the values of a table whose keys are Long and values String, in the table's
	 * enumeration order.
	 */
	public static Vector getValuesVector(Hashtable hash) {
		Vector vec = new Vector();
		Enumeration keys = hash.keys();
		Long toID;
		// The loop runs hash.size() times over the keys enumeration, so the table must not change
		// while it runs.
		for (int i = 0; i < hash.size(); i++) {
			toID = (Long) keys.nextElement();
			vec.add((String) hash.get(toID));
		}
		return vec;
	}

	/**
	 * Adds a SurveyPerRequest row for the work order and returns its SURVEYID as read from the row
	 * after the add; on failure it logs and returns null.
	 */
	public Long createSurveyForRequest(Long woID) {
		Long surID = null;
		try {
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");
			surRow.set("WORKORDERID", woID);
			surDO.addRow(surRow);
			persistenceRemote.add(surDO);
			surID = (Long) surRow.get("SURVEYID");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to create a survey for the request : {0} ", woID.toString());
		}
		logger.log(Level.FINE, " surID :: {0} ", surID);
		return surID;
	}

	@Override
	public Vector getNotifyUsers(Long escalateToID) throws Exception {
		Vector hash = new Vector();
		SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("AaaUser"));
		Criteria criteria = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, 0);
		String joinCol1[] = { "USER_ID" };
		String joinCol2[] = { "USERID" };
		Join join = new Join("AaaUser", "EscalateToN", joinCol1, joinCol2, 2);
		sqi.addJoin(join);

		sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sqi.setCriteria(criteria);
		DataObject escalateToNDO = (DataObject) persistenceRemote.get(sqi);
		Iterator it = escalateToNDO.getRows("AaaUser");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			hash.add(((Long) row.get("USER_ID")).toString());
		}

		logger.log(Level.FINE, " hash " + hash);
		return hash;
	}

	@Override
	public String getSDWebUrl() throws Exception {

		DataObject gDO = getGlobalConfigCache();

		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SDDnsName", 0);
		Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "WEB_URL", 0));

		Row nameRow = gDO.getRow("GlobalConfig", crit1);

		logger.log(Level.FINE, "nameRow : {0}", nameRow);
		// The host name is resolved on every call even when a configured name is then returned.
		String host = InetAddress.getLocalHost().getHostName();
		logger.log(Level.FINE, "host : {0}", host);
		String port = ResourceCheck.WEB_SERVER_PORT;
		logger.log(Level.FINE, "port : {0}", port);

		String webUrl = "" + host + ":" + port;
		if (nameRow == null) {
			return webUrl;
		}
		String dnsName = (String) nameRow.get("PARAMVALUE");
		if (dnsName != null) {
			if ((dnsName.trim()).equals("")) {
				return webUrl;
			}
		}
		return dnsName;
	}

	@Override
	public boolean showFreeAnswers() throws Exception {

		boolean showFreeAnswers = true;

		DataObject gDO = getGlobalConfigCache();

		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Other_Solutions", 0);
		Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "FREEANSWERS_LINK", 0));

		DataObject nameDO = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", crit1);
		logger.log(Level.FINE, "nameDO : {0}", nameDO);

		// The row's presence is tested on the cached config, while the value comes from nameDO
		// fetched above.
		Row nameRow = gDO.getRow("GlobalConfig", crit1);
		if (nameRow == null) {
			return showFreeAnswers;
		}

		// Boolean.valueOf on a String never returns null, so the null check below always passes.
		Boolean showFreeAnswersInDB = Boolean.valueOf((String) (nameDO.getFirstValue("GlobalConfig", "PARAMVALUE")));

		if (showFreeAnswersInDB != null) {

			return showFreeAnswersInDB.booleanValue();
		}
		return showFreeAnswers;
	}

	@Override
	public String showLogo(String category, String para) throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		Hashtable hash = (Hashtable) FDCacheUtil.getFromCache("LOGO_CONFIG", null, tableNames, false);

		if (hash == null) { // cache miss
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SetHeadLogo", 2);
			crit = crit.or(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SetLoglogo", 2));
			hash = dbUtils.getKeyValueListAsHashtable("GlobalConfig", crit, "CATEGORY", "PARAMVALUE");
			// A null table is not cached, so the next call queries again.
			if (hash == null) {
				return "Default";
			}

			cacheRep.addToCache("LOGO_CONFIG", hash, tableNames);
			logger.log(Level.FINE, " Logo Configuration : " + hash);

		}

		String show = (String) hash.get(category);
		if (show != null) {
			return show;
		}
		return "Default";
	}

	@Override
	public void getAsArrayList(int count, HttpServletRequest request, String arrayName) {

		ArrayList arrayList = new ArrayList();

		for (int i = 0; i < count; i++) {
			String text;
			CommonListForm f;

			text = new Integer(i).toString();
			f = new CommonListForm();
			f.setName(text);
			f.setId(text);
			arrayList.add(f);
		}
		logger.log(Level.FINE, " arrayList " + arrayList);

		if (arrayList.size() > 0)
			request.setAttribute(arrayName, arrayList);
	}

	// sets the user credentials into the session
	@Override
	public void getUserCredentials(HttpServletRequest request) throws Exception {
		Credential cred = AuthenticationUtil.getUserCredential();
		String loginName = cred.getLoginName();
		long userID = cred.getUserId();
		// The display name is read through the singleton rather than this instance.
		String userName = FDHdServiceDeskUtil.getInstance().getUserName(new Long(userID));
		long acctID = cred.getAccountId();

		Row row = new Row("AaaUser");
		row.set("USER_ID", new Long(userID));

		DataObject userdetails = ((PersistenceRemote) persistenceRemote).getForPersonality("SDUser", row);
		HttpSession session = request.getSession();
		String[] roles = cred.getRoles();
		session.setAttribute("userName", userName);
		session.setAttribute("loginName", loginName);
		session.setAttribute("roleName", Arrays.asList(roles));
		session.setAttribute("userID", new Long(userID));
		session.setAttribute("accountID", new Long(acctID));

		if (userdetails.containsTable("HelpDeskCrew")) {
			session.setAttribute("userType", "Technician");
		} else {
			session.setAttribute("userType", "Requester");
		}
	}

	/*
	 * get DataObject values as hashtable
	 */

	@Override
	public Hashtable getAsHashtable(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception {
		Hashtable users = new Hashtable();
		Iterator it = dObject.getRows(iterateTableName);

		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row != null)
				users.put((Long) row.get(keyColumn), (String) row.get(valueColumn));

		}
		return users;
	}
	
	@Override
	public String showTask() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		String showTask = (String)FDCacheUtil.getFromCache("SHOW_TASK_IN_SSP",tableNames,true); 
		if (showTask == null) { 
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", 0);
			Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RequesterTask", 0));
			DataObject nameDO = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", crit1);
			logger.log(Level.FINE, "nameDO for Task details: {0}", nameDO);
			if (!nameDO.isEmpty()) {				
				String showTaskValue = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
				if (showTaskValue != null) {
					showTask = showTaskValue;					
				} else {
					showTask = "false";
				}
			} else {
				showTask = "false";
			}
			logger.log(Level.FINE, "To add Show tasks in SSP in cache {0}", new Object[]{showTask});
			FDCacheUtil.addToCache("SHOW_TASK_IN_SSP",showTask,tableNames);			
		}
		return showTask;
	}
	
	
	@Override
	public String getSystemLanguage() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		String language = (String)FDCacheUtil.getFromCache("SYSTEM_LANGUAGE",tableNames,true); 
		if (language == null) {	
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "System", 0);
			Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "LANGUAGE", 0));
			DataObject serverDO = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", crit1);
			if (!serverDO.isEmpty()) {
				language = (String) (serverDO.getFirstValue("GlobalConfig", "PARAMVALUE"));
			}
			if (language == null) {
				language = "UNDEFINED";
			}
			logger.log(Level.FINE, "Going to add System Language from DB in cache {0}", new Object[]{language});
			FDCacheUtil.addToCache("SYSTEM_LANGUAGE",language,tableNames);			
		}
		// The comparison ignores case, so a stored value "undefined" is also reported as null.
		if ("UNDEFINED".equalsIgnoreCase(language)) {
			language = null;
		}
		return language;
	}

	@Override
	public boolean isHtmlEnabledForNotification() throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");				

		Boolean htmlEnabled = (Boolean)FDCacheUtil.getFromCache("SEND_HTML_MAIL", tableNames,true);
		logger.log(Level.FINE, "HTML Mail send option is enabled from cache {0}", new Object[]{htmlEnabled});
		if (htmlEnabled == null) { 
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "MailSendOption", 0);
			Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SendType", 0));
			DataObject sendOptionDO = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", crit1);

			String sendOption = (String) (sendOptionDO.getFirstValue("GlobalConfig", "PARAMVALUE"));

			if ("HTML".equals(sendOption)) { 
				htmlEnabled = true;
			} else {
				htmlEnabled = false;
			}
			FDCacheUtil.addToCache("SEND_HTML_MAIL",htmlEnabled,tableNames);
		}
		return htmlEnabled;
	}

	@Override
	public void setMailSendOptionForNotification(String type) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "MailSendOption", 0);
		Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SendType", 0));
		DataObject sendOptionDO = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", crit1);
		Row gcRow = (Row) sendOptionDO.getRow("GlobalConfig");
		gcRow.set("PARAMVALUE", type);
		sendOptionDO.updateRow(gcRow);
		((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).update(sendOptionDO);
		updateNotificationTemplatesForType(type);
	}

	private void updateNotificationTemplatesForType(String type) throws Exception {
		// Loads every NotificationContent row, rewrites the non-SMS ones in memory, and saves them
		// all with one update at the end.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("NotificationContent"));
		sql.addSelectColumn(Column.getColumn("NotificationContent", "*"));

		DataObject notificationContentDO = (DataObject) DataAccessUtil.getInstance().get(sql);
		Iterator notifyRows = notificationContentDO.getRows("NotificationContent");

		while (notifyRows.hasNext()) {
			Row currentRow = (Row) notifyRows.next();

			String notifyType = (String) currentRow.get("NOTIFICATIONTYPE");
			String content = ((String) currentRow.get("CONTENT"));
			// SMS templates keep their content unchanged
			if (notifyType.indexOf("SMS") < 0) {
				// Entities are decoded only after tags are stripped, so text stored as &lt;b&gt;
				// becomes the literal "<b>" and is not removed as a tag. Example:
				// "x&lt;y&gt;<br>z" becomes "x<y>" and "z" on two lines.
				if ("PLAIN".equals(type)) {
					// Line breaks become newlines before the tag pattern below runs, which would
					// otherwise delete them with no trace.
					content = content.replaceAll("<br>", "\n");
					content = content.replaceAll("<br />", "\n");
					// Removes opening and closing tags with or without attributes, so <font
					// color="red">Hi</font> becomes Hi.
					content = content.replaceAll("</?\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/?>", "");

					content = content.replaceAll("&lt;", "<");
					content = content.replaceAll("&gt;", ">");
				} else if ("HTML".equals(type)) {
					// Escaping runs before the newline step so that the <br> tags added next are
					// not turned into &lt;br&gt;. Any type other than PLAIN or HTML leaves the
					// content as it is, though the row is still updated.
					content = content.replaceAll("<", "&lt;");
					content = content.replaceAll(">", "&gt;");
					content = content.replaceAll("\n", "<br>");
				}
				currentRow.set("CONTENT", content);
			}
			// Rows of every type, SMS included, are marked for update.
			notificationContentDO.updateRow(currentRow);
		}
		((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).update(notificationContentDO);
	}

	@Override
	public String getHTMLStrippedValue(String content) {

		content = content.replaceAll("<br>", "\n");
		content = content.replaceAll("<br />", "\n");
		content = content.replaceAll("<!--.*?-->", "");
		content = content.replaceAll("<head>.*?</head>", "");

		content = content.replaceAll("<p>", "\n");
		content = content.replaceAll("</p>", "\n");
		content = content.replaceAll("</h[1-6]>", "\n");
		content = content.replaceAll("</tr>", "\n");
		content = content.replaceAll("</td>", " ");
		content = content.replaceAll("</th>", " ");
		content = content.replaceAll("</li>", "\n");

		// This lazy pattern removes any tag left on one line after the block tags have been
		// translated.
		content = content.replaceAll("<.*?>", "");

		content = content.replaceAll("&nbsp;", " ");
		// Leading whitespace is dropped and any trailing run becomes one newline, so "  Hi  "
		// becomes "Hi" followed by a newline.
		content = content.replaceFirst("^\\s+", "");
		content = content.replaceFirst("\\s+$", "\n");

		// Entities are decoded last so that the decoded angle brackets are not taken for tags.
		content = content.replaceAll("&lt;", "<");
		content = content.replaceAll("&gt;", ">");

		return content;
	}

	/**
	 * Stores the current time in milliseconds as text under MailFetching/LAST_FETCHED_TIME,
	 * updating the row if present and adding it otherwise; errors are only logged.
	 */
	public void setMailFetchedTime() {
		try {
			logger.log(Level.FINE, "Going to update mail fetched time.");
			Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "MailFetching", 2);
			Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
			c = c.and(c1);
			DataObject dObj = (DataObject) DataAccessUtil.getInstance().get("GlobalConfig", c);
			Row row;
			if (dObj.containsTable("GlobalConfig")) {
				row = dObj.getRow("GlobalConfig");
				row.set("PARAMVALUE", System.currentTimeMillis() + "");
				dObj.updateRow(row);
				((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).update(dObj);
			} else {
				row = new Row("GlobalConfig");
				row.set("CATEGORY", "MailFetching");
				row.set("PARAMETER", "LAST_FETCHED_TIME");
				row.set("PARAMVALUE", System.currentTimeMillis() + "");
				dObj.addRow(row);
				((PersistenceRemote) ResourcesUtil.getInstance().getPersistenceRemote()).add(dObj);
			}
			logger.log(Level.FINE, "Mail fetched time updated.");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting mail fetched time", e);
		}
	}

	/**
	 * Uses the NotifyFilter entry of Helpdesk_Filter.
	 */
	public boolean checkNotificationFilter(DataObject woDO) {
		return checkHelpdeskFilter(woDO, "NotifyFilter");
	}

	/**
	 * Uses the MailFilter entry of Helpdesk_Filter.
	 */
	public boolean checkMailFilter(DataObject woDO) {
		return checkHelpdeskFilter(woDO, "MailFilter");
	}

	/**
	 * Returns false when the work order matches the saved query named by the filter entry and true
	 * otherwise, including when no filter is configured or any step fails; the caller's data
	 * object is cloned first so the requester's contact row can be added for matching without
	 * changing it.
	 */
	private boolean checkHelpdeskFilter(DataObject woDO, String filterName) {
		boolean check = true;

		DataObject dup_woDO = (DataObject) woDO.clone();

		try {
			Row woRow = woDO.getRow("WorkOrder");
			Long requesterID = (Long) woRow.get("REQUESTERID");
			if (requesterID != null) {
				DataObject userDO = getRequesterContactDO(requesterID);
				// Adding the contact row lets filter conditions on AaaContactInfo columns find a
				// row to match.
				if (userDO.containsTable("AaaContactInfo")) {
					Row row = userDO.getRow("AaaContactInfo");
					dup_woDO.addRow(row);
				}
			}
			logger.log(Level.FINE, "  dup_woDO {0}", dup_woDO);
			Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Helpdesk_Filter", 0);
			criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), filterName, 0));
			DataObject gDO = (DataObject) getGlobalConfigCache();
			Row row = gDO.getRow("GlobalConfig", criteria);
			if (row != null) {
				// PARAMVALUE must hold a numeric query id; non-numeric text throws and the filter
				// is treated as not matched.
				Long queryID = new Long((String) row.get("PARAMVALUE"));
				SelectQuery sq = QueryUtil.getSelectQuery(queryID);
				Criteria queryCriteria = sq.getCriteria();

				logger.log(Level.FINE, " queryID " + queryID);
				try {
					// Only the saved query's WHERE criteria are used; its joins and columns play
					// no part.
					if (matchesRule(dup_woDO, queryCriteria)) {
						check = false;
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, " Exception while trying to get the match rule, against the give workorder. ");
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while trying checkNotificationFilter ", e);
		}
		return check;
	}

	private DataObject getRequesterContactDO(Long requesterID) throws Exception {
		SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("AaaUser"));
		String joinCol11[] = { "USER_ID" };
		String joinCol12[] = { "USER_ID" };
		Join join1 = new Join("AaaUser", "AaaUserContactInfo", joinCol11, joinCol12, 1);
		sqi.addJoin(join1);
		String joinCol21[] = { "CONTACTINFO_ID" };
		String joinCol22[] = { "CONTACTINFO_ID" };
		Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol21, joinCol22, 1);
		sqi.addJoin(join2);
		sqi.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), requesterID, 0));
		sqi.addSelectColumn(Column.getColumn("AaaUser", "*"));
		sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		DataObject userDO = (DataObject) persistenceRemote.get(sqi);
		logger.log(Level.FINE, "  userDO {0}", userDO);
		return userDO;
	}

	@Override
	public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();

		if (lc == null && rc == null) {
			String columnName = criteria.getColumn().getColumnName();
			// The TO_CC_BCC shortcut applies only when the whole criteria is a single leaf, since
			// composite criteria recurse into matches, which has no such case.
			if(columnName.equals("TO_CC_BCC")) {
				return true;
			} // No need to process Criteria structure for this field
			String tableName = criteria.getColumn().getTableAlias();
			logger.log(Level.FINE, "  tableName {0}", tableName);
			logger.log(Level.FINE, "  columnName {0}", columnName);
			logger.log(Level.FINE, "  dataObject {0}", dataObject);
			logger.log(Level.FINE, "  criteria {0}", criteria);
			logger.log(Level.FINE, "  getRow {0}", dataObject.getRow(tableName, criteria));
			return (dataObject.getRow(tableName, criteria) != null);
		}
		String oper = criteria.getOperator();
		// The operator text is compared with its surrounding spaces.
		if (oper.equals(" AND ")) {
			return matches(dataObject, lc) && matches(dataObject, rc);
		}
		return matches(dataObject, lc) || matches(dataObject, rc);
	}

	/**
	 * Same recursive evaluation as matchesRule but without the TO_CC_BCC shortcut; static so it
	 * needs no instance.
	 */
	public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();
		if (lc == null && rc == null) {
			String tableName = ((Column) (criteria.getColumn())).getTableAlias();
			return (dataObject.getRow(tableName, criteria) != null);
		}
		String oper = criteria.getOperator();
		if (oper.equals(" AND ")) {
			return matches(dataObject, lc) && matches(dataObject, rc);
		}
		return matches(dataObject, lc) || matches(dataObject, rc);
	}

	/**
	 * Returns the USER_ID of the AaaUser row found for the name "System", or whatever the
	 * single-value helper returns when there is none.
	 */
	public Long getSystemUser() throws Exception {
		Long userID = (Long) dbUtils.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", 2), "USER_ID");
		return userID;
	}

	/**
	 * Maps approval status ids to names from a map of all statuses cached under
	 * APPR_STATUS_NAMES_ALL; an id absent from the map, or one not equal to the stored key type,
	 * returns defaultValue.
	 */
	public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("ApprovalStatusDefinition");
		HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
		if (statusMap == null) {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
			sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
			sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
			DataObject dataObject = DataAccessUtil.getInstance().get(sql);
			Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
			statusMap = new HashMap();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
			}
			CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
		}
		if (statusMap.containsKey(statusId)) {
			return (String) statusMap.get(statusId);
		}
		return defaultValue;
	}

	/**
	 * userID must be numeric text; any failure, including a parse error, is logged and null
	 * returned.
	 */
	public Object getLoginNameFor(String userID) {
		Object lname = null;
		try {
			lname = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), new Long(userID), 0), "NAME");
		} catch (Exception gln) {
			logger.log(Level.SEVERE, "excepting getting login name", gln);
		}
		return lname;
	}
	
	/**
	 * True only when the license allows the robot feature and the template id has a RoboTaskList
	 * task name; license checks cannot throw, but a failed task lookup propagates.
	 */
	public Boolean checkIfRobo(Long reqTemplateID) throws Exception{
		Boolean roboLicensePurchased = checkRoboLicense();
		String taskName = getRoboTaskName(reqTemplateID);
		if(roboLicensePurchased && taskName != null){
			return true;
		}else{
			logger.log(Level.FINE,"ROBO CHECK Failed. Purchased:{0}  RoboTask:{1}",new Object[]{roboLicensePurchased,taskName});
			return false;
		}
	}
	
	public String getRoboTaskName(Long reqTemplateID) throws Exception{
			// The request template id is used directly as the ROBOTASKID key.
			Criteria cr = new Criteria(Column.getColumn("RoboTaskList", "ROBOTASKID"), reqTemplateID, 0);
			String taskName = (String)DBUtilities.getInstance().getResultObject("RoboTaskList", cr, "TASKNAME");
			logger.log(Level.FINE,"robo task Name is "+taskName);
			return taskName;
		
	}
	/**
	 * Maps each PARAMETER of the task's RoboTaskConfig rows to its PARAMVALUE; a null name or
	 * value makes Hashtable.put throw, after which the rows read so far are returned.
	 */
	public Hashtable getRoboParameters(Long taskID){
		Hashtable ht = new Hashtable();
		try{
			DataObject roboDO = DataAccessUtil.getInstance().get("RoboTaskConfig",new Criteria(Column.getColumn("RoboTaskConfig", "ROBOTASKID"),taskID,0));
			Iterator ir = roboDO.getRows("RoboTaskConfig");
			while(ir.hasNext()){
				Row rtc = (Row)ir.next();
				String param =(String) rtc.get("PARAMETER");
				String value = (String) rtc.get("PARAMVALUE");
				ht.put(param,value);
			}

		}catch (Exception grp){
			logger.log(Level.SEVERE,"Exception getting robo parameters", grp);
		}
		return ht;
	}
	
	/**
	 * Looks up the user whose FIRST_NAME matches "RoboTechnician" and returns its id.
	 */
	public Long getRoboTechID() throws Exception{
		Long roboTechID = null;
		String roboTechName = "RoboTechnician";
		roboTechID = (Long)DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),roboTechName,0,false) , "USER_ID");
		return roboTechID;
	}

	/**
	 * Returns the EmailParsing/Title_Delimiter value, or "##" when no row exists or the read
	 * fails; an existing row with a null value yields null.
	 */
	public String getRequestTitleDelimiter(){

		String delimiter="##";
		try{

			Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"EmailParsing",2,false);
			Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"Title_Delimiter",2,false);
			c=c.and(c1);
			DataObject dobj= DataAccessUtil.getInstance().get("GlobalConfig", c);

			if(!dobj.isEmpty()) delimiter = (String) dobj.getFirstValue("GlobalConfig", "PARAMVALUE");
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while getting request title delimiter.  Hence returning default value of ##",e); 	
		}
		return delimiter;
	}

	/**
	 * Returns false for a null user type or "F"; "T" returns true whatever the add-ons; "R" needs
	 * the SDP_Robo license property equal to "true" in any case; every other type and any
	 * exception return false.
	 */
	public Boolean checkRoboLicense(){
		Wield w;
		try {
			w = ResourcesUtil.getInstance().getWield();
			String licenseType = w.getUserType();
			logger.log(Level.FINE,"License Type : "+licenseType);

			if(licenseType == null || licenseType.equals("F"))
				return false;

			Properties licenseProps = FDServiceDeskUtil.getInstance().getLicenseProperties();
			logger.log(Level.FINE,"LICENSE PROPERTIES :-> "+licenseProps);
			String roboTechPurchased = null;

			roboTechPurchased = (String)(licenseProps.get("SDP_Robo"));


			logger.log(Level.FINE,"SDP_Robo is "+roboTechPurchased);
			if(licenseType.equals("T")  )
				return true;
			else if(licenseType.equals("R") && roboTechPurchased !=null && roboTechPurchased.equalsIgnoreCase("true"))
				return true;
			else
				return false;

		} catch (Exception grp) {
			logger.log(Level.SEVERE,"Exception while checking robo license. Setting Robo False",grp);
			return false;
		}
	}
	
	/**
	 * userID is passed as text to the SDUser.USERID condition; returns the user's DOMAIN_ID or
	 * whatever the helper returns when none is found.
	 */
	public Long getDomainIDForUser(String userID) throws Exception {
		Long domainID=null;
		domainID = (Long) DBUtilities.getInstance().getResultObject("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userID, 0), "DOMAIN_ID");
		return domainID;
	}
	
	/**
	 * Builds an AlphabeticSortImpl-ordered map from two columns; for QueueDefinition each key
	 * becomes its value plus "_QUEUE", such as 7 giving "7_QUEUE", and the first row per key wins,
	 * while for other tables keys are Long and a later row replaces an earlier one.
	 */
	public TreeMap getAsTreeMap(DataObject dObject, String iterateTableName,
			String keyColumn, String valueColumn) throws Exception {
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		Iterator it = dObject.getRows(iterateTableName);
		ArrayList arrayList = new ArrayList();
		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row != null) {
				if (iterateTableName.equalsIgnoreCase("QueueDefinition")) {
			
					// arrayList records keys already taken so a repeated queue id keeps its first
					// name.
					if(!arrayList.contains((row.get(keyColumn)+"_QUEUE"))){
						tm.put((row.get(keyColumn)+"_QUEUE"), (String) row
							.get(valueColumn));
						arrayList.add(row.get(keyColumn)+"_QUEUE");
					}
				}
				else
					tm.put((Long) row.get(keyColumn), (String) row
						.get(valueColumn));
			}
		}
		return tm;
	}
	
	@Override
	public Hashtable getAllWorkstation() throws Exception {
		Hashtable allWorkstation = new Hashtable();
		allWorkstation = dbUtils.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");

		return allWorkstation;

	}

	public Hashtable getAllWorkstation(Long userID) throws Exception {
		Hashtable allWorkstation = new Hashtable();
		return allWorkstation;
	}
	
	/**
	 * Builds two maps of technicians holding a role through implied roles: user id to name and
	 * e-mail, and e-mail to name and id as text; key "Email" returns the second. Both are cached
	 * per role under SDPTechsWith_ keys except under an MSP license, where each call queries
	 * afresh.
	 */
	public HashMap getTechsWithRole(String role,String key) throws Exception {
		
		List tableNames = new ArrayList();
		tableNames.add("HelpDeskCrew");
		tableNames.add("AAAAuthorizedRole");
		tableNames.add("AAAImpliedRole");
		tableNames.add("AAARoleToCategory");
		tableNames.add("AAAContactInfo");
		HashMap allTechsWithRole = null;
		HashMap allTechsWithRole1 = null;
		if(!FDServiceDeskUtil.getInstance().isMSPLicense()){
			// The second key is the first with a 1 inserted, so each role has two separate
			// entries.
			allTechsWithRole = (HashMap) CacheManager.getCacheRepository().getFromCache("SDPTechsWith_"+role, tableNames, true);
			allTechsWithRole1 = (HashMap) CacheManager.getCacheRepository().getFromCache("SDPTechsWith_1"+role, tableNames, true);
		}

		// Only the first map is checked, so both are rebuilt together when it is missing.
		if (allTechsWithRole == null) { // cache miss
			// LinkedHashMap keeps the name order given by the query's sort column.
			allTechsWithRole = new LinkedHashMap();
			allTechsWithRole1 = new LinkedHashMap();
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			Join j1 = new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, 2);
			sq.addJoin(j1);
			Join j2 = new Join("AaaUser","AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
			sq.addJoin(j2);
			Join j3 = new Join("AaaLogin","AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 1);
			sq.addJoin(j3);
			Join j4 = new Join("AaaAccount","AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 1);
			sq.addJoin(j4);
			Join j5 = new Join("AaaAuthorizedRole","AaaImpliedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, 1);
			sq.addJoin(j5);
			// The role filter applies to the implied role, so a technician matches through any
			// role that implies the named one.
			Join j6 = new Join("AaaImpliedRole","AaaRole", new String[] { "IMPLIEDROLE_ID" }, new String[] { "ROLE_ID" }, 1);
			sq.addJoin(j6);
			Join j7 = new Join("AaaUser","AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
			sq.addJoin(j7);
			Join j8 = new Join("AaaUserContactInfo","AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 1);
			sq.addJoin(j8);
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
			sq.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"), (String)role,0));
			logger.log(Level.FINE,  " getTechsWithRole select query is "+RelationalAPI.getInstance().getSelectSQL(sq));
			DataObject dob = (DataObject)persistenceRemote.get(sq);
			Iterator it1 = dob.get("AaaUser","USER_ID");
			while(it1.hasNext()){
				Long userId = (Long)it1.next();
				Criteria cri1 = new Criteria(Column.getColumn("AaaUser","USER_ID"),userId,0); 
				// Each value is looked up in memory by id, then the contact id leads to the
				// e-mail.
				String userName = (String)dob.getValue("AaaUser", "FIRST_NAME", cri1);
				Criteria cri2 = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),userId,0);
				Long contId = (Long)dob.getValue("AaaUserContactInfo", "CONTACTINFO_ID", cri2);
				Criteria cri3 = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contId,0);
				String email = (String)dob.getValue("AaaContactInfo", "EMAILID", cri3);
				allTechsWithRole.put(userId, new String[] {userName,email});
				// Technicians without an e-mail stay in the id map but are left out of the e-mail
				// map; two technicians sharing an e-mail leave the later one.
				if(email != null && !email.equals(""))
				allTechsWithRole1.put(email, new String[] {userName,userId.toString()});
			} 
			logger.log(Level.FINE, " allTechnician " + allTechsWithRole);
			if(!FDServiceDeskUtil.getInstance().isMSPLicense()){
				CacheManager.getCacheRepository().addToCache("SDPTechsWith_"+role, allTechsWithRole, tableNames);
				CacheManager.getCacheRepository().addToCache("SDPTechsWith_1"+role, allTechsWithRole1, tableNames);
			}
		}
		if("Email".equals(key))
			return allTechsWithRole1;
		else
			return allTechsWithRole;

	}
	
	/**
	 * Lists technicians' e-mail ids from their contact info, one entry per value returned, under
	 * the criterion on EMAILID below.
	 */
	public Vector getAllTechsEmailIds() throws Exception {
		Vector allTechsEmail = new Vector();

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j1 = new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, 2);
		sq.addJoin(j1);
		Join j3 = new Join("AaaUser","AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
		sq.addJoin(j3);
		Join j2 = new Join("AaaUserContactInfo","AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 1);
		sq.addJoin(j2);
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),null, 1));

		DataObject dob = (DataObject)persistenceRemote.get(sq);
		Iterator it1 = dob.get("AaaContactInfo","EMAILID");
		while(it1.hasNext()){
			String email = (String)it1.next();
			allTechsEmail.add(email);
		} 
		return allTechsEmail;
	}
	
	@Override
	public String getUserType() throws Exception { return getUserTypeFromCache(); }
	
	
	/*
	 * get the usertype from cache
	 */
	@Override
	public String getUserTypeFromCache() throws Exception {
		// The value comes from the FDServiceDeskUtil singleton.
		return FDServiceDeskUtil.getInstance().getUserType();
	}
	
	/*
	 * To check whether user has access to different sites or not
	 */
	
	@Override
	public boolean isRestrictedAccess() throws Exception {
		return isRestrictedAccess("SDP_REQUEST");
	}
	@Override
	public boolean isRestrictedAccess(String module) throws Exception {
		Long loggedTechID = FDServiceDeskUtil.getInstance().getUserId();
		boolean result =  true;
		if(loggedTechID != null){
			Map globalTech = FDHdServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null);
			result = !isUserContainsRole("SDAdmin") && !(globalTech.containsKey(loggedTechID));
		}
		logger.log(Level.FINE, "restriction for user "+loggedTechID+" is "+result);
		return result;
	}
	
	public boolean isRestrictedAccess(Long userID) throws Exception {
		// Uses the request module name for the given user.
		return isRestrictedAccess("SDP_REQUEST", userID);
	}
	
	@Override
	public boolean isRestrictedAccess(String module, Long userID) throws Exception {
		Map globalTech = FDHdServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null);
		boolean result = (!FDHdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userID)) && !(globalTech.containsKey(userID));
		logger.log(Level.FINE, "restriction for user "+userID+" is "+result);
		return result;
	}
	/*
	 * To get the Sites defined for particular userID
	 */
	
	@Override
	public Vector getSites(Long userId) throws Exception{
		// Uses the request module name.
		return getSites(userId, "SDP_REQUEST");
	}
	
	public Map getTechnicianSites(Long techId) throws Exception{
		// Same map as getUserSites, including the extra 0 entry for unrestricted users.
		return getUserSites(techId);
	}
	
	@Override
	public Map getUserSites(Long userId) throws Exception {
		Map sites = getUserSites(userId, "SDP_REQUEST");
		if (isUserContainsRole("SDAdmin", userId) || getSDAllAccessTechnicians(null).containsKey(userId) || isUserContainsRole("ViewRequestsNotInAnySite", userId)) {
			ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId));
			if (isMSPLicense()) {
				sites.put(new Long(0l), "-- "+bundle.getString("sdp.msp.selectAccount") + " --");
			} else {
				sites.put(new Long(0l), bundle.getString("sdp.admin.org.technician.organizationdefault"));
			}
		}
		logger.log(Level.FINE,"getUserSites >> site for user " +userId+" are >> "+sites);
		return sites;
	}
	
	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName) throws Exception{
		// Calls the superclass with notInAnySite false and no restriction check of its own.
		return getSiteCriteria(userID, tableAlias, siteColumnName, "SDP_REQUEST", false);
	}
	/*
	 * Get the required criteria for passing to load user site only
	 */
	
	public Criteria getSiteCriteria(Long userID, String tableAlias, String siteColumnName, boolean notInAnySite) throws Exception{
		// The check uses the logged-in user, not userID, so an unrestricted logged-in user gets
		// null, meaning no site filter.
		if(!isRestrictedAccess()) {
			return null;
		}
		return super.getSiteCriteria(userID, tableAlias, siteColumnName, "SDP_REQUEST", notInAnySite);
	}
	
	/*
	 *	To get the particular site for the group calling
	 */
	public Long getSiteForGroup(Long groupId) throws Exception{
		HashMap siteGrpMap = null; 
		List tableNames = new ArrayList();
		tableNames.add("QueueDefinition");
		tableNames.add("SiteDefinition");
		siteGrpMap = (HashMap)FDCacheUtil.getFromCache("SITE_GROUP_MAPPING", null, tableNames, false);
		if(siteGrpMap == null){ // cache miss
			DataObject woDO = DataAccessUtil.getInstance().get("QueueDefinition", (Criteria) null);
			siteGrpMap = new HashMap();
			Iterator itr = woDO.getRows("QueueDefinition");
			while(itr.hasNext()){
				Row queueRow = (Row)itr.next();
				siteGrpMap.put(queueRow.get("QUEUEID"), queueRow.get("SITEID"));
			}
			FDCacheUtil.addToCache("SITE_GROUP_MAPPING", siteGrpMap, tableNames);
		}
		return (Long)siteGrpMap.get(groupId);
	}
	
	/**
	 * True by default when no PortalSettings/QuickCreate row exists; otherwise true only for
	 * "true" in any case; the answer is cached under QUICK_CREATE.
	 */
	public boolean isQuickCreateEnabled() throws Exception
	{
		ArrayList tableNames=new ArrayList();
		tableNames.add("GlobalConfig");
		Boolean isEnabled=(Boolean)FDCacheUtil.getFromCache("QUICK_CREATE", tableNames,false);
		if(isEnabled==null)
		{
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PortalSettings", 0);
			Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "QuickCreate", 0);
			DataObject dataObject = (DataObject)DataAccessUtil.getInstance().get("GlobalConfig", crit.and(crit1));
			if( dataObject.containsTable("GlobalConfig"))
			{
				String isSelected = (String)dataObject.getFirstValue("GlobalConfig", "PARAMVALUE");
				if(isSelected.equalsIgnoreCase("true"))
				{
					isEnabled=new Boolean(true);
				}
				else
				{
					isEnabled=new Boolean(false);
				}
			}
			else
			{
				isEnabled=new Boolean(true);
			}
			FDCacheUtil.addToCache("QUICK_CREATE", isEnabled, tableNames);
		}
		return isEnabled;
	}
	
	/*
	 * To check whether that group in associated site
	 */
	public boolean testGroupInSite(Long groupID, Long siteID) throws Exception{
		// siteID is unboxed here, so it must not be null.
		if(siteID.longValue()==0l){
			return (getSiteForGroup(groupID) == null);
		}
		siteID = FDAdminOperationalUtil.getInstance().getReferedSiteID(siteID,4);
		if(siteID!=null){
			return (siteID.equals(getSiteForGroup(groupID)));
		}
		return (getSiteForGroup(groupID) == null);
	}
	
	/*
	 * To check whether the technician is associated with the site
	 */
	public boolean testTechInSite(Long techID, Long siteID) throws Exception{
		return (getTechnicianSites(techID)).containsKey(siteID);
	}
	
	// reads the value of the given column from DefaultConfigValue
	public Object getDefaultConfigValue(String columnName ){
		Object defaultConfigVal = null;
		try{
			SelectQuery sq = new SelectQueryImpl(new Table("DefaultConfigValue"));
			sq.addSelectColumn(new Column("DefaultConfigValue","CONFIGID"));
			sq.addSelectColumn(new Column("DefaultConfigValue",columnName));
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			defaultConfigVal = dObj.getFirstValue("DefaultConfigValue", columnName);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Inside getDefaultConfigValue and exception caught is  ", ex);
		}
		return defaultConfigVal;
	}

	
	/**
	 * Produces {"QueueOfSites":[{siteId:{queueId:queueName}}]} for queues without a site or in the
	 * referred sites; with no referred sites the filter is dropped and every queue is listed.
	 */
	public String getQueuesForSitesAsJSONString() throws Exception{
		ArrayList referedSites=  FDAdminOperationalUtil.getInstance().getPureReferedSites(Integer.valueOf(4));
		Criteria crit = null;
		if (referedSites != null && referedSites.size() > 0) {
			crit = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, 0);
			crit = crit.or(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), referedSites.toArray(), 9));

		}
		DataObject qDO = DataAccessUtil.getInstance().get("QueueDefinition", crit);
		JSONObject jsonObj = new JSONObject();
		JSONObject qJSON = null;
		Iterator qRows = qDO.getRows("QueueDefinition");
		String siteIDStr = null;
		String queueName = null;
		Long queueID = null;
		while(qRows.hasNext()){
			Row qRow = (Row)qRows.next();
			// A queue without a site has a null SITEID, which string concatenation turns into the
			// key "null".
			siteIDStr = qRow.getOriginalValue("SITEID")+"";
			qJSON = null;
			if(jsonObj.has(siteIDStr)){
				qJSON =  (JSONObject)jsonObj.get(siteIDStr);
			}else{
				qJSON = new JSONObject();
				jsonObj.put(siteIDStr,qJSON);
			}
			
			queueID = (Long)qRow.getOriginalValue("QUEUEID");
			queueName = (String)qRow.getOriginalValue("QUEUENAME");
			qJSON.put(queueID.toString(),queueName);
			
		}
		String finalStr = new JSONObject().put("QueueOfSites",new JSONArray().put(jsonObj)).toString();
		return finalStr;
		
	}
	
    /**
     * Maps each technician id to its COSTPERHOUR, both as text, so a null cost appears as "null";
     * errors are printed and rethrown.
     */
    public Hashtable getAllTechniciansCost() throws Exception {
    	Hashtable tech_cost = new Hashtable();
    	try {
    		SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
    		sqi.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
    		DataObject hdc = DataAccessUtil.getInstance().get(sqi);
    		if (!hdc.isEmpty() && hdc.containsTable("HelpDeskCrew")) {
    			Iterator it = hdc.getRows("HelpDeskCrew");
    			while (it.hasNext()) {
    				Row row = (Row) it.next();
    				String id = String.valueOf(row.get("TECHNICIANID"));
    				String cost =  String.valueOf(row.get("COSTPERHOUR"));
    				tech_cost.put(id,cost);
    			}
    		}
    		return tech_cost;
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw e;
    	}
    }
    
    /**
     * True unless AUTOASSIGN/AUTOASSIGN_OF_ASSET_IN_REQUEST holds "false" in any case.
     */
    public boolean autoResourceAssignEnabled() throws Exception {
        boolean autoassign = true;
        Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AUTOASSIGN", 2,false);
        Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "AUTOASSIGN_OF_ASSET_IN_REQUEST", 2,false);
        crit = crit.and(crit1);
        DataObject dobj = getGlobalConfigCache();
        Row row = dobj.getRow("GlobalConfig", crit);
        if (row != null) {
            String str = (String) row.get("PARAMVALUE");
            if ((str != null) && ("false".equalsIgnoreCase(str))) {
                autoassign = false;
            }
        }
        return autoassign;
    }
	@Override
	public boolean isIntelligentNotificationEnabled() throws Exception{
        try
        {
	        SelectQuery sql = new SelectQueryImpl(Table.getTable("GlobalConfig"));
	        sql.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
	        Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "EMailNotification", 0);
	        Criteria criteria1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "IntelligentNotification", 0);
	        Criteria criteria2  = criteria.and(criteria1);
	        ArrayList dependentTables = new ArrayList();
	        dependentTables.add("GlobalConfig");
	        	DataObject pmDO1 = FDServiceDeskUtil.getInstance().getGlobalConfigCache();
	        if(!pmDO1.containsTable("GlobalConfig"))
	            	return true;
	        Row row1 = pmDO1.getRow("GlobalConfig",criteria2);		        		

	        if(row1==null)
	            return true;
	        String dbIntelligentNotificataion = (String)row1.get("PARAMVALUE");
	        if(!dbIntelligentNotificataion.equalsIgnoreCase("false"))
	            return true;
	        else return false;
	
        }
        catch(Exception e)
        {
        		logger.log(Level.SEVERE,"Exception occured while getting isIntelligentNotificationEnabled from GlobalConfig is ",e);
        		return true;
        }
    }
	
	
	
	@Override
	public String checkForIntelligentNotification(String toAddress , String notify,String mode) throws Exception{
        String newToAddress = toAddress;
        if(toAddress !=null){
            String ownerAddress = null;
            Long userID = FDHdServiceDeskUtil.getInstance().getUserId();		
            ArrayList<String> notificationList = new ArrayList<String>();
            notificationList.add("TechIntimation");
            notificationList.add("Technician");
            notificationList.add("RequesterUpdate");
            notificationList.add("RequestResolved");
            notificationList.add("RequesterInfo");
            notificationList.add("RequestCloseTechNotify");
            notificationList.add("ProblemAssigned");
            notificationList.add("ProblemAssigned_SMS");
            notificationList.add("ChangeAssigned");
            notificationList.add("ChangeAssigned_SMS");
            notificationList.add("PR_NOT_TECH");
            notificationList.add("CH_NOT_TECH");
            notificationList.add("NotifyAdd_UpdateSolution");
            notificationList.add("Notify_NewApprovedSolution");
            notificationList.add("AcknowledgeUserSolution");
            notificationList.add("Task_Assign");
            notificationList.add("Task_Close");            
            
    
            // the logged-in user is not notified of their own actions
            if(isIntelligentNotificationEnabled()){
                    if(notificationList.contains(notify)){            
                            ownerAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
                            if(ownerAddress !=null){
                                    // replace removes every occurrence of the owner's text and
                                    // leaves the separating commas in place.
                                    newToAddress = newToAddress.replace(ownerAddress,"");
                                        if(newToAddress.equals("") || newToAddress.equals(",")) newToAddress = null;
                            }
                    }
            }
        }
        return newToAddress;
    }
	
	
	/**
	 * Matches by name among the values of the technician table rather than by id, so any
	 * technician with the same name counts.
	 */
	public boolean isTechnicianCheck(Long techID) throws Exception{
			
		boolean isTech = false;
		String techName = FDHdServiceDeskUtil.getInstance().getUserName(techID);	
		Hashtable techHash = FDServiceDeskUtil.getInstance().getAllTechnician();		
		if(techHash.contains(techName)){
			isTech = true;
		}
		return isTech;
	}
	
	/**
	 * True only when PERFORMANCE/SHOW_RECENT_ITEM is "false" in any case; a missing row keeps
	 * recent items enabled.
	 */
	public boolean isRecentItemsDisabled() throws Exception{
		DataObject glbDO = getGlobalConfigCache();
		Criteria perfCrit  =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"PERFORMANCE",0);
		perfCrit = perfCrit.and((new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SHOW_RECENT_ITEM",0)));
		Row row  = glbDO.getRow("GlobalConfig",perfCrit);
		String val = (row==null)?null:(String)row.get("PARAMVALUE");
		boolean recentItemsDisabled = false;
			if("false".equalsIgnoreCase(val)){
					recentItemsDisabled = true;
			}
			
			return recentItemsDisabled;
	}
	
	/**
	 * True only when PERFORMANCE/SHOW_ALL_REQUEST_VIEW is "false" in any case.
	 */
	public boolean disableAllRequestsView() throws Exception{
		DataObject glbDO = getGlobalConfigCache();
		Criteria perfCrit  =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"PERFORMANCE",0);
		perfCrit   =    perfCrit.and((new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SHOW_ALL_REQUEST_VIEW",0)));
		Row row   =    glbDO.getRow("GlobalConfig",perfCrit);
		String val =  (row==null)?null:(String)row.get("PARAMVALUE");
		if("false".equalsIgnoreCase(val)){
				return true;
		}
		return false;
	}
	
	/**
	 * False only when PERFORMANCE/SHOW_WO_REFRESH_TIME is "false" in any case; a missing row shows
	 * the refresh time.
	 */
	public boolean showWORefreshTime() throws Exception {
		DataObject glbDO = getGlobalConfigCache();
		Criteria perfCrit  =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"PERFORMANCE",0);
		perfCrit   =    perfCrit.and((new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SHOW_WO_REFRESH_TIME",0)));
		Row row   =    glbDO.getRow("GlobalConfig",perfCrit);
		String val =  (row==null)?null:(String)row.get("PARAMVALUE");
		if("false".equalsIgnoreCase(val)){
			    return false;
		}
		return true;
	}
	
	/**
	 * True only when PERFORMANCE/SHOW_WO_COUNT_QUERY is "false" in any case.
	 */
	public boolean disableWOCountQuery() throws Exception {
		DataObject glbDO = getGlobalConfigCache();
		Criteria perfCrit  =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"PERFORMANCE",0);
		perfCrit   =    perfCrit.and((new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SHOW_WO_COUNT_QUERY",0)));
		Row row   =    glbDO.getRow("GlobalConfig",perfCrit);
		String val =  (row==null)?null:(String)row.get("PARAMVALUE");
		if("false".equalsIgnoreCase(val)){
				return true;
		}
		return false;
	}

}
