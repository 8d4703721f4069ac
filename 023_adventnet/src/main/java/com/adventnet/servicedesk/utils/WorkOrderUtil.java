/*
 * Holds the request (work order) logic behind one shared instance. It builds id-to-name maps of
 * the definition tables for pick lists and history, and computes SLA due-by times and time spent
 * against operating hours, holidays and on-hold spans. It also writes the changes that close,
 * reopen, hold, trash, note, resolve or re-status a request, each with matching WorkOrderHistory
 * rows. The constructor fetches the dbUtils, sdUtil and persistenceRemote helpers once, and many
 * methods read and write through them. Hold and unhold leave RequestOnHold spans that
 * getTimeSpentOnReq subtracts and that push DUEBYTIME out, and getDueByTime and checkGivenTime
 * carry time past a day's closing into the next working day. Request notices from notifyOnRequest
 * go out only when the DefaultConfigValue flags allow them, and the JSON models for the pages are
 * cached against the tables they read.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.text.NumberFormat;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.adventnet.servicedesk.workorder.form.RequestResolutionForm;

public class WorkOrderUtil 
{

	/**
	 * The one instance getInstance returns; it stays null until the first call builds it, after
	 * which every caller shares it and the helpers it holds.
	 */
	private static WorkOrderUtil workOrderUtil  = null;
	/**
	 * Helpers fetched once by the constructor and shared by every caller of the singleton;
	 * instance methods read and write the database through them, so they must be set before any
	 * method runs.
	 */
	private DBUtilities dbUtils = null;
	private ServiceDeskUtil sdUtil = null;
	private StringUtil strUtil = new StringUtil();
	private PersistenceRemote persistenceRemote = null;
	/**
	 * Size in bytes of the buffer storeAttachments copies each upload through; any positive size
	 * gives the same file, only the number of reads changes.
	 */
	private static int buf_len = 1024;

	private static Logger logger = Logger.getLogger(WorkOrderUtil.class.getName());

	/**
	 * Protected, so only this class, its package or a subclass can build one; a helper that fails
	 * to load makes the constructor, and so getInstance, throw, and the field stays null for the
	 * next try.
	 */
	protected WorkOrderUtil() throws Exception {
		dbUtils = DBUtilities.getInstance();
		sdUtil = ServiceDeskUtil.getInstance();
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	}

	/**
	 * Synchronized on the class so two first callers cannot both construct; every later call
	 * returns the same object without building again.
	 */
	public static synchronized WorkOrderUtil getInstance() throws Exception {
		if(workOrderUtil == null) {
			workOrderUtil = new WorkOrderUtil();	
		}
		return workOrderUtil;
	}

 // Get PriorityDefinition
	public Hashtable priorityDefinition() throws Exception {
		// A null criteria reads every row, deleted ones included, as PRIORITYID to PRIORITYNAME;
		// the overloads taking an id further down filter out deleted rows.
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("PriorityDefinition", null, "PRIORITYID","PRIORITYNAME");
		logger.log(Level.FINE," PriorityDefinition : "+hash);
		return hash;
	}

 //  Get StatusDefinition
	public Hashtable statusDefinition() throws Exception {
		// Every status, deleted ones too; statusDefinition(statusId) keeps only live statuses plus
		// the one asked for.
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("StatusDefinition", null, "STATUSID","STATUSNAME");
		logger.log(Level.FINE," StatusDefinition : "+hash);
		return hash;
	}

	 //   Get LevelDefinition
	public Hashtable levelDefinition() throws Exception {
		// Every level, deleted ones too, keyed by LEVELID.
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("LevelDefinition", null, "LEVELID","LEVELNAME");
		logger.log(Level.FINE," LevelDefinition : "+hash);
		return hash;
	}

 // Get CategoryDefinition
	public Hashtable categoryDefinition() throws Exception {
		// Every category, deleted ones too, keyed by CATEGORYID.
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("CategoryDefinition", null, "CATEGORYID","CATEGORYNAME");
		logger.log(Level.FINE," CategoryDefinition : "+hash);
		return hash;
	}

	// Get SubCategoryDefinition and ItemDefinition: the names by id, deleted ones left out unless
	// selectAll (or asked for by id).
	public Hashtable subCategoryDefinition() throws Exception {
		// No id and no selectAll: only sub-categories whose ISDELETED is false.
		return subCategoryDefinition(null, false);
	}

	public Hashtable subCategoryDefinition(Long subCatID) throws Exception {
		return subCategoryDefinition(subCatID, false);
	}

	public Hashtable subCategoryDefinition(Long subCatID, boolean selectAll) throws Exception {
		// Sub-categories and items keep their names in a NAME column, so both go through
		// nameDefinition with their own id column.
		return nameDefinition("SubCategoryDefinition", "SUBCATEGORYID", subCatID, selectAll);
	}

	/** Sub-categories not deleted, each as "sub-category>>category", by id (for the rule pop-ups). */
	public Hashtable popupSubCategoryDefinition() throws Exception {
		// The inner join drops any sub-category whose CATEGORYID has no category row; only the
		// sub-category's own ISDELETED is filtered, so a live sub-category of a deleted category
		// still appears.
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
		sql.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
		sql.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		DataObject dobj = persistenceRemote.get(sql);
		Hashtable hash = new Hashtable();
		// Each sub-category's category is looked up among the rows already fetched, with no
		// further query; a missing one leaves the text after ">>" empty, e.g. "Printers>>".
		for (Iterator it = dobj.getRows("SubCategoryDefinition"); it.hasNext();) {
			Row sub = (Row) it.next();
			Row cat = dobj.getRow("CategoryDefinition", new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), sub.get("CATEGORYID"), QueryConstants.EQUAL));
			hash.put(sub.get("SUBCATEGORYID"), sub.get("NAME") + ">>" + (cat == null ? "" : cat.get("CATEGORYNAME")));
		}
		return hash;
	}

	/** Items not deleted, each as "item>>sub-category>>category", by id (for the rule pop-ups). */
	public Hashtable popupItemDefinition() throws Exception {
		// Built on popupSubCategoryDefinition so each item carries its whole chain, e.g.
		// "Toner>>Printers>>Hardware", from two reads instead of one per item.
		Hashtable subCategories = popupSubCategoryDefinition();
		DataObject dobj = persistenceRemote.get("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		Hashtable hash = new Hashtable();
		for (Iterator it = dobj.getRows("ItemDefinition"); it.hasNext();) {
			Row item = (Row) it.next();
			// An item with no SUBCATEGORYID, or whose sub-category is deleted or absent from that
			// map, is left out rather than shown with a broken chain.
			Object sub = item.get("SUBCATEGORYID") == null ? null : subCategories.get(item.get("SUBCATEGORYID"));
			if (sub != null) {
				hash.put(item.get("ITEMID"), item.get("NAME") + ">>" + sub);
			}
		}
		return hash;
	}

	/** Whether a request's data (with its related rows) meets the rule's criteria. */
	public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
		// A leaf criteria, one with neither a left nor a right sub-criteria, is tested directly
		// against the rows of its column's table alias; compound criteria and the TO_CC_BCC column
		// go to ServiceDeskUtil.matchesRule instead.
		if (criteria.getLeftCriteria() == null && criteria.getRightCriteria() == null && !"TO_CC_BCC".equals(criteria.getColumn().getColumnName())) {
			return isTableRowPresentForCriteria(dataObject, criteria, criteria.getColumn().getTableAlias());
		}
		return ServiceDeskUtil.getInstance().matchesRule(dataObject, criteria);
	}

	/** The leaf test of a rule: whether the request's data holds a row of the table that meets the criteria. */
	protected boolean isTableRowPresentForCriteria(DataObject dataObject, Criteria criteria, String tableName) throws Exception {
		// getRow gives a row of the table meeting the criteria or null, so one matching row is
		// enough to make the leaf true.
		return dataObject.getRow(tableName, criteria) != null;
	}

	public Hashtable itemDefinition() throws Exception {
		// Live items only; itemDefinition(itemID) also keeps that item when it is deleted.
		return itemDefinition(null, false);
	}

	public Hashtable itemDefinition(Long itemID) throws Exception {
		return itemDefinition(itemID, false);
	}

	public Hashtable itemDefinition(Long itemID, boolean selectAll) throws Exception {
		return nameDefinition("ItemDefinition", "ITEMID", itemID, selectAll);
	}

	/**
	 * Builds "ISDELETED = false", widened with "OR id = given" so a record still pointing at a
	 * deleted entry shows its value; selectAll leaves the criteria null and reads every row.
	 * Example: items 1 (live) and 2 (deleted): id 2 gives {1, 2}, id null gives {1}, selectAll
	 * gives {1, 2}.
	 */
	private Hashtable nameDefinition(String tableName, String idColumn, Long id, boolean selectAll) throws Exception {
		Criteria crit = null;
		if (!selectAll) {
			crit = new Criteria(Column.getColumn(tableName, "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
			if (id != null) {
				crit = crit.or(new Criteria(Column.getColumn(tableName, idColumn), id, QueryConstants.EQUAL));
			}
		}
		Hashtable hash = dbUtils.getKeyValueListAsHashtable(tableName, crit, idColumn, "NAME");
		logger.log(Level.FINE, " " + tableName + " : " + hash);
		return hash;
	}

	//   Get ModeDefinition
	public Hashtable modeDefinition() throws Exception {
		// Every mode; no ISDELETED filter is applied to modes here.
		Hashtable hash = dbUtils.getKeyValueListAsHashtable("ModeDefinition", null, "MODEID","MODENAME");
		logger.log(Level.FINE," ModeDefinition : "+hash);
		return hash;
	}

	// Definitions by id for pick lists and history: the rows not deleted (every row with selectAll),
	// and the row of the given id even when it is deleted (the value a record still holds).

	public Hashtable priorityDefinition(Long priorityId) throws Exception {
		// Live priorities plus priorityId, whether it is deleted or not.
		return priorityDefinition(priorityId, false);
	}

	public Hashtable priorityDefinition(Long priorityId, boolean selectAll) throws Exception {
		return definition("PriorityDefinition", "PRIORITYID", "PRIORITYNAME", priorityId, selectAll);
	}

	public Hashtable statusDefinition(Long statusId) throws Exception {
		return statusDefinition(statusId, false);
	}

	public Hashtable statusDefinition(Long statusId, boolean selectAll) throws Exception {
		return definition("StatusDefinition", "STATUSID", "STATUSNAME", statusId, selectAll);
	}

	public Hashtable categoryDefinition(Long categoryId) throws Exception {
		return categoryDefinition(categoryId, false);
	}

	public Hashtable categoryDefinition(Long categoryId, boolean selectAll) throws Exception {
		return definition("CategoryDefinition", "CATEGORYID", "CATEGORYNAME", categoryId, selectAll);
	}

	public Hashtable levelDefinition(Long levelId) throws Exception {
		// Levels have no selectAll overload here: always the live ones plus levelId.
		return definition("LevelDefinition", "LEVELID", "LEVELNAME", levelId, false);
	}

	/** Modes are never deleted: every mode. */
	public Hashtable modeDefinition(Long modeId) throws Exception {
		return modeDefinition();
	}

	/** Status id to name; activeOnly leaves out the deleted statuses. */
	public Hashtable getStatusID_NameHash(boolean activeOnly) throws Exception {
		// activeOnly true maps to selectAll false, the filtered read; no id is added, so a deleted
		// status never shows in that case.
		return definition("StatusDefinition", "STATUSID", "STATUSNAME", null, !activeOnly);
	}

	/** Site id to name, the sites not deleted. */
	public Hashtable siteDefinition() throws Exception {
		Hashtable sites = new Hashtable();
		// Live sites are first read as SITEID mapped to itself, only to collect their ids as the
		// keys.
		Hashtable live = dbUtils.getKeyValueListAsHashtable("SiteDefinition", new Criteria(new Column("SiteDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL), "SITEID", "SITEID");
		// With no live site the name query, which would be an IN over an empty array, is skipped
		// and the empty table returned.
		if(!live.isEmpty()) {
			// Site names are kept in SDOrganization, whose ORG_ID is the site id; a live site with
			// no organization row gets no entry.
			Hashtable names = dbUtils.getKeyValueListAsHashtable("SDOrganization", new Criteria(new Column("SDOrganization", "ORG_ID"), live.keySet().toArray(), QueryConstants.IN), "ORG_ID", "NAME");
			sites.putAll(names);
		}
		return sites;
	}

	// The same, of a department: its definitions and those of no department (all of them when
	// departmentID is null).

	public Hashtable priorityDefinition(Long departmentID, Long priorityId) throws Exception {
		// Priorities of the department or of no department, plus priorityId; the filter is built
		// by ofDepartment.
		return ofDepartment("PriorityDefinition", "PRIORITYID", "PRIORITYNAME", departmentID, priorityId);
	}

	public Hashtable statusDefinition(HttpServletRequest request, Long departmentID, Long statusId) throws Exception {
		return ofDepartment("StatusDefinition", "STATUSID", "STATUSNAME", departmentID, statusId);
	}

	/** statusDefinition(request, departmentID, statusId) narrowed to the statuses crit selects (when given). */
	public Hashtable statusDefinition(Long departmentID, Long statusId, Criteria crit) throws Exception {
		Hashtable hash = ofDepartment("StatusDefinition", "STATUSID", "STATUSNAME", departmentID, statusId);
		if(crit != null) {
			// keySet is a view of the Hashtable, so retainAll drops from hash itself every status
			// the extra criteria does not select. Example: department statuses {1, 2, 3} and crit
			// selecting {2, 3, 9} leave hash with 2 and 3.
			hash.keySet().retainAll(dbUtils.getKeyValueListAsHashtable("StatusDefinition", crit, "STATUSID", "STATUSNAME").keySet());
		}
		return hash;
	}

	public Hashtable levelDefinition(Long departmentID, Long levelId) throws Exception {
		return ofDepartment("LevelDefinition", "LEVELID", "LEVELNAME", departmentID, levelId);
	}

	public Hashtable modeDefinition(Long departmentID, Long modeId) throws Exception {
		return ofDepartment("ModeDefinition", "MODEID", "MODENAME", departmentID, modeId);
	}

	/** Categories are the installation's: every category, as getCategoryAsList(categoryId). */
	public ArrayList getCategoryAsList(Long departmentID, String categoryId) throws Exception {
		return getCategoryAsList(categoryId);
	}

	private Hashtable ofDepartment(String table, String idColumn, String nameColumn, Long departmentID, Long id) throws Exception {
		// Built in order: not deleted, AND of this department or none, then OR the id. Because the
		// OR comes last, id is kept whatever its department or deleted flag. Example: department 5
		// and id 7 of department 6 give the live rows of 5 and of no department, plus 7.
		Criteria crit = new Criteria(new Column(table, "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
		if(departmentID != null) {
			crit = crit.and(new Criteria(new Column(table, "DEPARTMENTID"), departmentID, QueryConstants.EQUAL).or(new Criteria(new Column(table, "DEPARTMENTID"), null, QueryConstants.EQUAL)));
		}
		if(id != null) {
			crit = crit.or(new Criteria(new Column(table, idColumn), id, QueryConstants.EQUAL));
		}
		return dbUtils.getKeyValueListAsHashtable(table, crit, idColumn, nameColumn);
	}

	/**
	 * As ofDepartment without the department part; with selectAll the criteria stays null and
	 * every row is read, so the id needs no test.
	 */
	private Hashtable definition(String table, String idColumn, String nameColumn, Long id, boolean selectAll) throws Exception {
		Criteria crit = null;
		if(!selectAll) {
			crit = new Criteria(new Column(table, "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
			if(id != null) {
				crit = crit.or(new Criteria(new Column(table, idColumn), id, QueryConstants.EQUAL));
			}
		}
		return dbUtils.getKeyValueListAsHashtable(table, crit, idColumn, nameColumn);
	}

	//  get Default status

	public Long getDefaultStatus() throws Exception {
		// Read with no criteria from DefaultConfigValue; the column holds a status id, null when
		// unset, and a value of another type fails the Long cast.
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQSTATUS");
		logger.log(Level.FINE," DefaultStatus : "+defaultValue);
		return defaultValue;
	}

  // get Default Priority

	public Long getDefaultPriority() throws Exception {
		// The same read for the default priority id (REQPRIORITY).
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQPRIORITY");
		logger.log(Level.FINE," DefaultPriority : "+defaultValue);
		return defaultValue;
	}

 // getDefaultCategory

	public Long getDefaultCategory() throws Exception {
		// The same read for the default category id (REQCATEGORY).
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQCATEGORY");
		logger.log(Level.FINE," DefaultCategory : "+defaultValue);
		return defaultValue;
	}

 //getDefaultLevel

	public Long getDefaultLevel() throws Exception {
		// The same read for the default level id (REQLEVEL).
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQLEVEL");
		logger.log(Level.FINE," DefaultLevel : "+defaultValue);
		return defaultValue;
	}

 // get DefaultMode

	public Long getDefaultMode() throws Exception {
		// The same read for the default mode id (REQMODE).
		Long defaultValue = (Long)dbUtils.getResultObject("DefaultConfigValue",null,"REQMODE");
		logger.log(Level.FINE," DefaultMode : "+defaultValue);
		return defaultValue;
	}

	// getDaysOfOperation
	public Hashtable getDaysOfOperation() throws Exception {
		// Rows as stored: WEEKDAY to ISWORKING, in whatever letter case the table holds the day
		// names.
		Hashtable stored = dbUtils.getKeyValueListAsHashtable("DaysOfOperation",null,"WEEKDAY","ISWORKING");
		// keyed by the day's name in capitals (SUNDAY ...), whatever case the rows give it
		Hashtable daysOfOperation = new Hashtable();
		for(Object day : stored.keySet()) {
			daysOfOperation.put(day.toString().toUpperCase(), stored.get(day));
		}
		logger.log(Level.FINE," DaysOfOperation is : "+daysOfOperation);
		// checkForWorkingDay looks days up as SUNDAY to SATURDAY in this map, so a weekday with no
		// row has no entry here.
		return daysOfOperation;
	}

	//get DueByTime

	public long getDueByTime(Long slaID,Long longCreatedTime) throws Exception {

		
		// longCreatedTime must not be null; it is the request's creation in epoch milliseconds and
		// the start of every branch below.
		long createdTime = longCreatedTime.longValue();

		long dueByTime = 0;
		long dueByDelta = 0;

		Integer dueByDays = new Integer(0);
		Integer dueByHours= new Integer(0);
		Integer dueByMinutes = new Integer(0);
		boolean overRideOH = false;

		// Four reads of the SLA's row: whether it ignores operating hours, and its due-by in days,
		// hours and minutes; all four must be non-null for the casts and intValue calls below.
		overRideOH = ((Boolean)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,QueryConstants.EQUAL),"OVERRIDEOH")).booleanValue();
		dueByDays = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,QueryConstants.EQUAL),"DUEBYDAYS");
		dueByHours = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,QueryConstants.EQUAL),"DUEBYHOURS");
		dueByMinutes = (Integer)dbUtils.getResultObject("SLADefinition",new Criteria(new Column("SLADefinition","SLAID"),slaID,QueryConstants.EQUAL),"DUEBYMINUTES");

		logger.log(Level.FINE," ******************************************************** ");
		logger.log(Level.FINE," dueByDays "+dueByDays+" **** "+(dueByDays.intValue() * 24 * 60 * 60));
		logger.log(Level.FINE," dueByHours "+dueByHours+" **** "+(dueByHours.intValue() * 60 * 60));
		logger.log(Level.FINE," dueByMinutes "+dueByMinutes+" **** "+(dueByMinutes.intValue() * 60));

		Integer startTimeHrs = new Integer(0);
		Integer startTimeMins = new Integer(0);
		Integer endTimeHrs = new Integer(0);
		Integer endTimeMins = new Integer(0);

		Criteria c1 = null;
		Criteria c2 = null;

		// Without OVERRIDEOH the due-by is counted in working time of the operating hours; with
		// it, in plain clock time (the last branch).
		if(!overRideOH) {

			// Operating hours are two OperatingHours rows, TIMING STARTTIME and ENDTIME, each with
			// HOURS and MINUTES; c1 is rebuilt for each of the four reads.
			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," STARTTIME HOURS c1 "+c1);

		 	startTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," startTimeHrs "+startTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," STARTTIME MINUTES c1 "+c1);

			startTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," startTimeMins "+startTimeMins);

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

			// An opening equal to the closing is taken as round-the-clock service: the delta is
			// plain elapsed time. Example: 1 day 2 hours is (86,400 + 7,200) s x 1000 = 93,600,000
			// ms after creation.
			if( (startTimeHrs != null) && (startTimeMins != null) && (endTimeHrs != null) && (endTimeMins != null)
					&& (startTimeHrs.equals(endTimeHrs)) && (startTimeMins.equals(endTimeMins))){
				dueByDelta = ((dueByDays.intValue() * 24 * 60 * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;
				logger.log(Level.FINE," ####################################################### ");
				logger.log(Level.FINE," 24X7 24X7 24X7 ");
				logger.log(Level.FINE," ####################################################### ");

				dueByTime = createdTime + dueByDelta;

				logger.log(Level.FINE," from else part \n dueByTime "+dueByTime);

				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
				logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
				logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");

			}else{
				
				// Length of a working day in minutes. Example: 09:00 to 18:00 gives 1080 - 540 =
				// 540 minutes, so operHrs 9 and operMins 0.
				int operTime = (endTimeHrs.intValue() * 60 + endTimeMins.intValue()) - (startTimeHrs.intValue() * 60 + startTimeMins.intValue());
				int operHrs = operTime / 60;
				int operMins = operTime % 60;

				// A due-by day counts as one working day of operTime minutes, not 24 hours; hours
				// and minutes count as they are. Example: 1 day 2 hours with a 540-minute day
				// gives (540 x 60 + 7,200) x 1000 = 39,600,000 ms, eleven working hours.
				dueByDelta = ((dueByDays.intValue() * operTime * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;

				logger.log(Level.FINE," operTime ------> "+operTime);
				logger.log(Level.FINE," operHrs "+operHrs);
				logger.log(Level.FINE," operMins "+operMins);
				logger.log(Level.FINE," dueByDelta "+dueByDelta);

				// Year, month (made 1-based, the form checkForWorkingDay takes) and day of the
				// current date, where the search for a working day begins.
				Calendar cl = Calendar.getInstance();
				int year = cl.get(Calendar.YEAR); 
				int month = cl.get(Calendar.MONTH)+1;
				int day = cl.get(Calendar.DAY_OF_MONTH);

				boolean createdDayHoliday = false;
				// A non-working start day is remembered: the count then begins at the opening of
				// the next working day, whatever the hour of creation.
				boolean isWorkingDay = checkForWorkingDay(year,month,day);

				if(!isWorkingDay) {
					createdDayHoliday = true;
				}

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
				logger.log(Level.FINE," createdDayHoliday "+createdDayHoliday);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				// Steps forward one day at a time until checkForWorkingDay accepts one; only day
				// advances in this loop.
				while(!isWorkingDay) {
					day++;
					isWorkingDay = checkForWorkingDay(year,month,day);
				}

				// checkForSize pads each part to two digits, so month 3 and hour 9 become 03 and
				// 09, to fit the yyyy-MM-dd HH:mm:ss pattern parsed below.
				String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
				String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
				logger.log(Level.FINE," dayStart "+dayStart);
				logger.log(Level.FINE," dayEnd "+dayEnd);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				long resolutionTime = 0;
				long deltaTime = 0;

				long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
				long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				// Where the count starts: a non-working start day or a creation before opening
				// starts at the opening, a creation strictly inside the hours starts at creation,
				// and a creation exactly at opening or at or after closing starts at closing, so
				// the whole delta spills into later days.
				if (createdDayHoliday) {
					resolutionTime = dayStartTime + dueByDelta;
				}else {
					if (createdTime < dayStartTime) {
						resolutionTime = dayStartTime + dueByDelta;
					}else if (createdTime > dayStartTime && createdTime < dayClosureTime){
						resolutionTime = createdTime + dueByDelta;
					}else{
						resolutionTime = dayClosureTime + dueByDelta;
					}
				}

				// A negative deltaTime means the resolution falls past closing; its size is the
				// working time still owed to later days.
				deltaTime = dayClosureTime - resolutionTime;

				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				logger.log(Level.FINE," overRideOH "+overRideOH+"\n dueByDays "+dueByDays+"\n dueByHours "+dueByHours+"\n dueByMinutes "+dueByMinutes);
				logger.log(Level.FINE," dueByDelta "+dueByDelta);
				logger.log(Level.FINE," createdTime "+createdTime);
				logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

				// Each pass moves to the next working day and places the owed time after its
				// opening, repeating while that too overflows. Example: hours 09:00 to 18:00,
				// creation 17:00, delta 3 h: resolution 20:00, deltaTime -2 h; the next working
				// day gives 09:00 + 2 h = 11:00 and deltaTime +7 h, so the loop ends.
				while(deltaTime < 0) {
					isWorkingDay = false;
					logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
					while(!isWorkingDay) {
						day++;
						isWorkingDay = checkForWorkingDay(year,month,day);
						logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
						logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
						// checkDay is true only on the last day of the month: a non-working last
						// day wraps to day 0 of the next month, so the next pass tests its 1st.
						// Month 13 wraps into January of the next year below. The test runs only
						// from the 28th, the earliest possible month end.
						if (!isWorkingDay && day >= 28)
							if(checkDay(day,month,year)) {
								day = 0;
								month++;
								logger.log(Level.FINE," -------> day "+day);
								logger.log(Level.FINE," -------> next month "+month);
							}
						// Month 13 wraps to January of the next year, after the month-end step
						// above has moved past the last day.
						if (month > 12) {
							month = 1;
							year++;
							logger.log(Level.FINE," -------> month "+month);
							logger.log(Level.FINE," -------> next year "+year);
						}
					}

					// The next working day's opening and closing as text for DateTime.dateInLong.
					dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":00";
					dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":00";

					dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
					dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

					// -deltaTime is the remainder carried over from the previous day, added after
					// this day's opening.
					resolutionTime = dayStartTime + (-1 * deltaTime);

					deltaTime = dayClosureTime - resolutionTime;

					logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);

				}

				dueByTime = resolutionTime;

				logger.log(Level.FINE," from if part \n dueByTime "+dueByTime);

				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
				logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
				logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
				logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");

			}
		}else {
			// With OVERRIDEOH the due-by is clock time from creation: nights, weekends and
			// holidays all count.
			dueByDelta = ((dueByDays.intValue() * 24 * 60 * 60) + (dueByHours.intValue() * 60 * 60) + (dueByMinutes.intValue() * 60)) * 1000L;

			dueByTime = createdTime + dueByDelta;

			logger.log(Level.FINE," from else part \n dueByTime "+dueByTime);
			logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
			logger.log(Level.FINE," createdTime "+(new Date(createdTime)));
			logger.log(Level.FINE," dueByTime "+(new Date(dueByTime)));
			logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
		}
		logger.log(Level.FINE," ******************************************************** ");
		// Epoch milliseconds of the due-by, as getSLAID stores it in DUEBYTIME.
		return dueByTime;
	}

 //storing the attachments in the application and updating the attachment table.

	public boolean storeAttachments(Vector fileNamesVec, Hashtable fileHash,Long crTime,Long woID) throws Exception {

		// Attachments are filed by the request's creation month: SimpleDateFormat MMMyyyy gives
		// the month's short name followed by the year, in the server's default locale and zone.
		Date dt = new Date(crTime.longValue());
		logger.log(Level.FINE,"WOUTIL : dt : "+dt);

		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy");
		String date = sd.format(dt);
		logger.log(Level.FINE,"WOUTIL : date : "+date);

		// The folder is relative to the working directory:
		// ../fileAttachments/Request/<MMMyyyy>/<woID>.
		String appHome = ".."+File.separator+"fileAttachments"+File.separator+"Request"+File.separator+date+File.separator+woID.toString();
		logger.log(Level.FINE,"WOUTIL : appHome : "+appHome);

		File f1 = new File(appHome);
		// mkdirs makes any missing parent folders and does nothing for an existing one; its result
		// is not checked, so a folder that cannot be made surfaces when the file is opened.
		f1.mkdirs();

		for(int px=0; px<fileNamesVec.size(); px++) {
				logger.log(Level.FINE,"WOUTIL : px : "+px);
				// fileNamesVec gives the order and names; fileHash must hold a BufferedInputStream
				// under each name, or the read below fails on null.
				String fileName = (String)fileNamesVec.elementAt(px);
				logger.log(Level.FINE,"WOUTIL : fileName : "+fileName);
				
				BufferedInputStream bis = (BufferedInputStream)fileHash.get(fileName);
				
				// resolveAttachmentFile throws for a name that would land outside f1, stopping the
				// loop before any file is opened for it.
				File attachmentFile = resolveAttachmentFile(f1, fileName);
				FileOutputStream fos = new FileOutputStream(attachmentFile);

				int c = 0;
				int br = 0;
				byte[] bufr = new byte[buf_len];
				// read returns -1 at the end of the stream; br totals the bytes written and is
				// stored as ATTACHMENTSIZE.
				while((c=bis.read(bufr, 0, buf_len)) != -1) {
					fos.write(bufr, 0, c);
					br += c;
				}
				fos.close();
				bis.close();

				Hashtable httt = new Hashtable();
				httt.put("WORKORDERID",woID);
				httt.put("ATTACHMENTNAME",fileName);
				httt.put("ATTACHMENTSIZE",new Integer(br));

				// A failed insert stops at once with false: earlier files stay written and
				// recorded, later ones are not touched.
				if(dbUtils.insertRecord("WorkOrderAttachment",httt) == false) {
					logger.log(Level.FINE,"Error when inserting attachment details into table...");
					return false;
				}

		}
		return true;
	}

	private File resolveAttachmentFile(File baseDir, String fileName) throws Exception {
		// Canonical forms resolve "." and ".." and symbolic links, so the prefix test below
		// compares real locations.
		File canonicalBase = baseDir.getCanonicalFile();
		File target = new File(canonicalBase, fileName).getCanonicalFile();
		// The target must lie strictly below the base folder: the base path plus a separator must
		// prefix it. Example: base /x/Req/7 and name "../8/a.txt" resolve to /x/Req/8/a.txt and
		// throw; an empty name resolves to the base itself, which lacks the trailing separator,
		// and throws too.
		if(!target.getPath().startsWith(canonicalBase.getPath() + File.separator)) {
			throw new Exception("Invalid attachment name : " + fileName);
		}
		return target;
	}

 // get the SLAID

	public DataObject getSLAID(DataObject woDO) throws Exception {
		// woDO must hold the request's WorkOrder row with CREATEDTIME; the result is written into
		// that row and marked updated, but not stored here.
		logger.log(Level.INFO," Inside getSLAID ");

		logger.log(Level.FINE," woDO "+woDO);

		Row woRow = woDO.getRow("WorkOrder");
		Long createdTime = (Long)woRow.get("CREATEDTIME");

		SelectQueryImpl sqiSLA = createSLASelectQuery();
		// a service SLA is the one its service template chooses (MSPWorkOrderUtil.getServiceSLA)
		sqiSLA.setCriteria(new Criteria(new Column("SLADefinition", "ISSERVICESLA"), Boolean.FALSE, QueryConstants.EQUAL));

		// SLAs are tried in ascending ORDERID, so the first one whose criteria the request meets
		// wins and the rest are not looked at.
		SortColumn sc = new SortColumn(new Column("SLADefinition","ORDERID"),true);
		sqiSLA.addSortColumn(sc);

		DataObject slaDO =persistenceRemote.get(sqiSLA);

		Long matchID = null;

		// The two iterators are walked in step, pairing the n-th SLADefinition row with the n-th
		// SLA_SelectQuery row; the inner joins mean only SLAs with an escalation and a stored
		// query are read.
		Iterator itSLA = slaDO.getRows("SLADefinition");
		Iterator itSLASQ = slaDO.getRows("SLA_SelectQuery");

		while(itSLA.hasNext()) {
			Row slaRow = (Row)itSLA.next();
			Row slaSQRow = (Row)itSLASQ.next();

			Long slaID = (Long)slaRow.get("SLAID");
			Long queryID = (Long)slaSQRow.get("QUERYID");
			// Each SLA keeps its conditions as a stored select query; its criteria is matched
			// against the WorkOrder rows of woDO in memory.
			SelectQuery sq = QueryUtil.getSelectQuery(queryID);

			Criteria queryCriteria = sq.getCriteria();

			logger.log(Level.FINE," slaID "+slaID);
			logger.log(Level.FINE," queryID "+queryID);
			logger.log(Level.FINE," queryCriteria "+queryCriteria);
			Row row = null;

			// A criteria naming tables woDO lacks throws; the error is logged and that SLA simply
			// counts as not matching.
			try {
				Iterator it = woDO.getRows("WorkOrder",queryCriteria);
				while(it.hasNext()) {
					row = (Row)it.next();
					logger.log(Level.FINE," row "+row);
				}
			} catch(Exception e) {
				logger.log(Level.SEVERE," Exception while trying to get the match workorder row, against the sla. ");
			}

			// row stays null unless at least one WorkOrder row met the criteria.
			if (row != null) {
				matchID = slaID;
				logger.log(Level.FINE," slaID -----------> "+slaID);
				break;
			}

		}

		// -1 is the due-by stored when no SLA matched; requestHoldOperation reads a non-positive
		// DUEBYTIME as nothing to extend.
		long dueByTime = -1L;

		if (matchID != null) {
			dueByTime = getDueByTime(matchID,createdTime);
		}

		logger.log(Level.INFO," slaID "+matchID);
		logger.log(Level.INFO," dueByTime "+dueByTime);

		// SLAID becomes null and DUEBYTIME -1 when nothing matched.
		woRow.set("SLAID",matchID);
		woRow.set("DUEBYTIME",new Long(dueByTime));
		woDO.updateRow(woRow);
		logger.log(Level.FINE," woDO "+woDO);
	
		return woDO;
	}

	private SelectQueryImpl createSLASelectQuery() {

		// The inner joins keep only SLAs with an escalation, a stored query and an escalation
		// mediator row; EscalateToN is optional through the left join. Callers add their own
		// criteria and sort.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));

		String[] joinCol11 = {"SLAID"};
		String[] joinCol12 = {"SLAID"};
		Join join1 = new Join("SLADefinition","SLAEscalation",joinCol11,joinCol12,Join.INNER_JOIN);
		sqi.addJoin(join1);

		String[] joinCol41 = {"SLAID"};
		String[] joinCol42 = {"SLAID"};
		Join join4 = new Join("SLADefinition","SLA_SelectQuery",joinCol41,joinCol42,Join.INNER_JOIN);
		sqi.addJoin(join4);

		String[] joinCol51 = {"ESCALATETOID"};
		String[] joinCol52 = {"ESCALATETOID"};
		Join join5 = new Join("SLAEscalation","EscalateToMediator",joinCol51,joinCol52,Join.INNER_JOIN);
		sqi.addJoin(join5);

		String[] joinCol61 = {"ESCALATETOID"};
		String[] joinCol62 = {"ESCALATETOID"};
		Join join6 = new Join("EscalateToMediator","EscalateToN",joinCol61,joinCol62,Join.LEFT_JOIN);
		sqi.addJoin(join6);

		sqi.addSelectColumn(new Column("SLADefinition","*"));
		sqi.addSelectColumn(new Column("SLAEscalation","*"));
		sqi.addSelectColumn(new Column("SLA_SelectQuery","*"));
		sqi.addSelectColumn(new Column("EscalateToMediator","*"));
		sqi.addSelectColumn(new Column("EscalateToN","*"));
		return sqi;
	}


// Resolve any ID to name i.e. foreign key resolving 
	
	public String resolveColumnValue(String columnName, Object value) throws Exception {

		// A null column or value resolves to null, which populateRequestHistory shows as a dash.
		if(columnName == null || value == null) {
			return null;
		}

		String resultStr = "";

		// Id columns are looked up in their definition table by id; the two user columns, OWNERID
		// and OPERATIONOWNERID, resolve to FIRST_NAME of AaaUser.
		if(columnName.equals("OWNERID")) {
			Criteria c1 = new Criteria(new Column("AaaUser","USER_ID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("AaaUser",c1,"FIRST_NAME");
		} else if(columnName.equals("CATEGORYID")) {
			Criteria c1 = new Criteria(new Column("CategoryDefinition","CATEGORYID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("CategoryDefinition",c1,"CATEGORYNAME");
		} else if(columnName.equals("LEVELID")) {
			Criteria c1 = new Criteria(new Column("LevelDefinition","LEVELID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("LevelDefinition",c1,"LEVELNAME");
		} else if(columnName.equals("STATUSID")) {
			Criteria c1 = new Criteria(new Column("StatusDefinition","STATUSID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("StatusDefinition",c1,"STATUSNAME");
		} else if(columnName.equals("PRIORITYID")) {
			Criteria c1 = new Criteria(new Column("PriorityDefinition","PRIORITYID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("PriorityDefinition",c1,"PRIORITYNAME");
		} else if(columnName.equals("WORKSTATIONID")) {
			Criteria c1 = new Criteria(new Column("SystemInfo","WORKSTATIONID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("SystemInfo",c1,"WORKSTATIONNAME");
		} else if(columnName.equals("MODEID")) {
			Criteria c1 = new Criteria(new Column("ModeDefinition","MODEID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("ModeDefinition",c1,"MODENAME");
		} else if(columnName.equals("DUEBYTIME")) {
			// DUEBYTIME is parsed from the value's text and shown with Date.toString, in the
			// server's zone and English form.
			return (new Date((new Long(value.toString())).longValue())).toString();
		} else if(columnName.equals("OPERATIONOWNERID")) {
			Criteria c1 = new Criteria(new Column("AaaUser","USER_ID"),value,QueryConstants.EQUAL);
			resultStr = (String)dbUtils.getResultObject("AaaUser",c1,"FIRST_NAME");
		} else if(columnName.equals("OPERATIONTIME")) {
			// OPERATIONTIME must already be a Long; another type fails the cast.
			return (new Date(((Long)value).longValue())).toString();
		} else {
			// Columns with no lookup come back as their value's text.
			resultStr = value.toString();
		}
		return resultStr;
	}

	/**
	 * The value of a history column as the user reads it, as resolveColumnValue(columnName,
	 * value): the names behind ids, dates for times.
	 */
	public String resolveColumnValue(SDResourceBundle bundle, String columnName, Object value) throws Exception {
		// the times (DUEBYTIME, COMPLETEDTIME, ...) in the user's time format, none (0, -1) as N/A
		if (columnName != null && columnName.endsWith("TIME") && value != null && value.toString().matches("-?\\d+")) {
			// Any column ending in TIME whose value is a whole number, 0 and -1 included, is
			// formatted for the user by SDUtil.getTimeAsString, falling back to the bundle's N/A
			// text; so DUEBYTIME and OPERATIONTIME take this path and not the older overload's
			// Date.toString.
			return SDUtil.getTimeAsString(sdUtil.getUserId(), Long.valueOf(value.toString()), bundle.getString("sdp.common.na"));
		}
		return resolveColumnValue(columnName, value);
	}

	public String resolveColumnValue(SDResourceBundle bundle, String columnName, Object value, HttpServletRequest request) throws Exception {
		return resolveColumnValue(bundle, columnName, value);
	}

	/**
	 * The name of a history column in the user's language, as the common history texts give it
	 * (CommonUtil: the bundle's texts, a field's alias for the department's additional fields).
	 */
	public String resolveColumnName(SDResourceBundle bundle, String columnName, Long departmentID) {
		// A new CommonUtil is made on each call; the names come from it.
		return new CommonUtil().resolveColumnName(bundle, columnName, departmentID);
	}

// Return the user understandable(friendly) column name
	public String resolveColumnName(String columnName) {

		// A null column name gives null; any name without a label below comes back as it is.
		if(columnName == null) {
			return null;
		}

		// Labels are fixed English text, unlike resolveColumnName(bundle, ...), which uses the
		// user's language and the department's field aliases.
		String resultStr = "";

		if(columnName.equals("OWNERID")) {
			resultStr = "Technician";
		} else if(columnName.equals("CATEGORYID")) {
			resultStr = "Category";
		}else if(columnName.equals("LEVELID")) {
			resultStr = "Level";
		} else if(columnName.equals("STATUSID")) {
			resultStr = "Status";
		} else if(columnName.equals("PRIORITYID")) {
			resultStr = "Priority";
		} else if(columnName.equals("WORKSTATIONID")) {
			resultStr = "Workstation Name";
		} else if(columnName.equals("MODEID")) {
			resultStr = "Mode";
		} else if(columnName.equals("DUEBYTIME")) {
			resultStr = "DueBy Date";
		} else if(columnName.equals("OPERATIONOWNERID")) {
			resultStr = "Performed by";
		} else if(columnName.equals("OPERATIONTIME")) {
			resultStr = "Performed at";
		} else if(columnName.equals("DESCRIPTION")) {
			resultStr = "Description";
		}else if(columnName.equals("TITLE")) {
			resultStr = "Title";
		} else {
			resultStr = columnName;
		}

		return resultStr;
	}

//notification on request
	
	public void notifyOnRequest(Long woID,Long userID,String notify) {

		// status turns true once a mail call returns a message id and is not reset between the two
		// modes.
		boolean status = false;
		String title = "";

		// Title by kind; an unknown kind leaves it empty, and checkNotifyEnabled then gives false
		// for both modes, so nothing is sent.
		if(notify.equals("RequesterInfo")) {
			title = "Request ID : "+woID.toString()+" opened by you was solved and hence closed";
		} else if(notify.equals("RequesterAck")) {
			title = "Your request has been created successfully with Request ID : "+woID.toString();
		} else if(notify.equals("RequesterUpdate")) {
			title = "Request ID : "+woID.toString()+" opened by you has been updated with these details.";
		} else if(notify.equals("Technician")) {
			title = "Request ID : "+woID.toString()+" has been assigned to you";
		} else if(notify.equals("TechIntimation")) {
			title = "A new Request with ID : "+woID.toString()+" has been created in the "+(SDDataManager.getInstance().getProductName());
		}

		logger.log(Level.FINE," notify "+notify);


		try {

			// Both modes are tried in turn, E-Mail then SMS, each behind its own
			// DefaultConfigValue flag.
			Vector modeVec = new Vector();
			modeVec.add("E-Mail");
			modeVec.add("SMS");

			for(int i=0; i<modeVec.size(); i++) {
				
				String mode = (String)modeVec.get(i);

				// checkNotifyEnabled runs once for this log line and again for the test below, so
				// the flag is read twice.
				logger.log(Level.FINE," checkNotifyEnabled "+checkNotifyEnabled(notify,mode,woID));
				logger.log(Level.FINE," userID "+userID);
				if(checkNotifyEnabled(notify,mode,woID)) {

					String content = NotificationFactory.getInstance().getContent("Request", mode, woID);
					String toAddress = null;
					Hashtable hash = new Hashtable();
					// With a user id the notice goes to that one user; without, to every user of
					// the default escalation list (DefaultConfigValue ESCALATETOID), their
					// addresses joined with commas.
					if(userID != null) {
						toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID,mode);
					} else {
					
						Long escToID = (Long)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"ESCALATETOID");
						hash = NotificationFactory.getInstance().getUsersToNofity(escToID,mode);
						Enumeration en = hash.keys();
						logger.log(Level.FINE," escToID "+escToID);
						logger.log(Level.FINE," hash "+hash);

						while(en.hasMoreElements()) {
						
							// hash maps user ids to their addresses for the mode; its keys are
							// walked again below to record one notification per recipient.
							Long temp = (Long)en.nextElement();
							if(toAddress != null) { 
								toAddress += ","+(String)hash.get(temp);
							} else {
								toAddress = (String)hash.get(temp);
							}
						}

					}

					logger.log(Level.FINE," toAddress "+toAddress);
					logger.log(Level.FINE," content "+content);
					// No address means no mail; sendMailNotification is used for both modes and
					// gives null when nothing was sent.
					if (toAddress != null) {
						status = NotificationFactory.getInstance().sendMailNotification(toAddress, title, content) != null;
					}
					logger.log(Level.FINE," status "+status);
					// Each recipient gets a Notification row, linked to the request through
					// populateNotifyWO so the request's conversation lists it.
					if (status == true) {
						if(userID != null) {
							Long notificationID = NotificationFactory.getInstance().populateNotificationTable(userID,null,title,content,null,null);
							sdUtil.populateNotifyWO(notificationID,woID,null,false);
						} else {
							Enumeration en = hash.keys();
							logger.log(Level.FINE," hash "+hash);
							while(en.hasMoreElements()) {
								Long temp = (Long)en.nextElement();
								Long notificationID = NotificationFactory.getInstance().populateNotificationTable(temp,null,title,content,null,null);
								sdUtil.populateNotifyWO(notificationID,woID,null,false);
							}
						}
					}
				}
			}
		} catch(ServiceDeskException e) {

			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
			if(18010 == errCode) {
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			} else if(18011 == errCode){
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			} else if(18012 == errCode) {
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			}
			logger.log(Level.SEVERE,msg,e);
			try {
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			} catch(Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);
			}
		} catch(Exception e) {

			String msg = "Exception while trying to send notification to the request.";

			logger.log(Level.SEVERE,msg,e);
			try {
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			} catch(Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
			}
		}
	}

	/** As notifyOnRequest(woID, userID, notify): the request is read again by its id, woDO is not needed. */
	public void notifyOnRequest(Long woID, Long userID, String notify, DataObject woDO) {
		notifyOnRequest(woID, userID, notify);
	}

	/**
	 * Sends the request notification in the calling thread; the notification task and job call
	 * this with the data they carry. notifyOnRequest reads the request afresh, so woDO, convDO and
	 * inputData are only logged.
	 */
	public void notifyOnRequestSynchronous(Long woID, Long userID, String notify, DataObject woDO, DataObject convDO, Map inputData) {
		notifyOnRequestSynchronous(woID, userID, notify, woDO, convDO, inputData, null);
	}

	public void notifyOnRequestSynchronous(Long woID, Long userID, String notify, DataObject woDO, DataObject convDO, Map inputData, Long loggedInUserID) {
		logger.log(Level.FINE, "notifyOnRequestSynchronous {0} for {1} by {2}, input {3}", new Object[] {notify, woID, loggedInUserID, inputData});
		notifyOnRequest(woID, userID, notify);
	}

	/**
	 * Sends the notification notifType of a business rule (ruleID) on the request woObject (the
	 * notices' DataObject of the request): the rule's notification (NotificationContent) with the
	 * request's variables filled in, to its recipients (ESCALATETOID) by mode, recorded as their
	 * notifications. False when the notification or its recipients are not set, or sending failed.
	 */
	public boolean sendBRNotificationForWO(DataObject woObject, Long ruleID, String notifType, String mode, String contentType) {
		try {
			// getNotificationDetails(notifType) gives the notification's template; an absent
			// NotificationContent table or a null ESCALATETOID means there is nothing to send.
			DataObject notifContentDO = NotificationFactory.getInstance().getNotificationDetails(notifType);
			Long escToID = notifContentDO.containsTable("NotificationContent") ? (Long) notifContentDO.getFirstValue("NotificationContent", "ESCALATETOID") : null;
			if (escToID == null) {
				logger.log(Level.SEVERE, "No notification or recipients for " + notifType + " of business rule " + ruleID + ": nothing sent for the request");
				return false;
			}
			// SUBJECT and CONTENT are templates whose variables NotificationStringParser fills
			// from woObject.
			String title = NotificationStringParser.getInstance().getNotificationString(woObject, (String) notifContentDO.getFirstValue("NotificationContent", "SUBJECT"));
			String desc = NotificationStringParser.getInstance().getNotificationString(woObject, (String) notifContentDO.getFirstValue("NotificationContent", "CONTENT"));
			// The recipient group is expanded to user ids, the hash's keys; addresses are looked
			// up again in sendToUsers, where users without one for the mode drop out.
			Hashtable userInfoHash = NotificationFactory.getInstance().getUsersToNofity(escToID, mode);
			return sendToUsers(woObject, new ArrayList(userInfoHash.keySet()), null, title, desc, notifType, mode, contentType);
		} catch (Exception e) {
			// Any failure is logged and reported as false, never thrown.
			logger.log(Level.SEVERE, "Exception when trying to send BR notification for notification - " + notifType, e);
			return false;
		}
	}

	/**
	 * A notification action (actionName) on the request woDO: the notification template templateId
	 * (NotificationContent) with the request's variables filled in, sent by mode to the users given
	 * by id, by placeholder (REQREPLY or Requestor: the requester, REQTECH: the technician) and by
	 * organization role (the role's users for the request), and copied to those of the cc lists.
	 */
	public void executeNotificationAction(String actionName, DataObject woDO, Long templateId, String mode, JSONArray toUsers, JSONArray toPlaceHolders, JSONArray toOrgRoles, JSONArray ccUsers, JSONArray ccPlaceHolders, JSONArray ccOrgRoles, HashMap additionalProps) throws Exception {
		logger.log(Level.FINE, "executeNotificationAction {0} with template {1}, {2}", new Object[] {actionName, templateId, additionalProps});
		// Subject, content and notification type all come from the template's NotificationContent
		// row.
		DataObject templateDO = NotificationFactory.getInstance().getNotificationDetails(templateId);
		if (!templateDO.containsTable("NotificationContent")) {
			logger.log(Level.SEVERE, "No notification template " + templateId + " for the action " + actionName);
			return;
		}
		Long woID = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
		String title = NotificationStringParser.getInstance().getNotificationString(woDO, (String) templateDO.getFirstValue("NotificationContent", "SUBJECT"));
		String desc = NotificationStringParser.getInstance().getNotificationString(woDO, (String) templateDO.getFirstValue("NotificationContent", "CONTENT"));
		// Each list merges explicit users, placeholders and organization roles, with duplicates
		// and nulls removed.
		List to = getActionRecipients(woID, toUsers, toPlaceHolders, toOrgRoles);
		List cc = getActionRecipients(woID, ccUsers, ccPlaceHolders, ccOrgRoles);
		// Anyone already in the to list is taken out of cc, so no one gets two copies. Example: to
		// [5, 7] and cc [7, 9] leave cc [9].
		cc.removeAll(to);
		// Always sent as HTML; the result of sendToUsers is not checked, so a request with no
		// addressable recipient ends quietly.
		sendToUsers(woDO, to, cc, title, desc, (String) templateDO.getFirstValue("NotificationContent", "NOTIFICATIONTYPE"), mode, "text/html");
	}

	private List getActionRecipients(Long woID, JSONArray users, JSONArray placeHolders, JSONArray orgRoles) throws Exception {
		ArrayList userIDs = new ArrayList();
		// Each JSON list may be null; the result holds explicit ids first, then placeholders, then
		// roles.
		for (int i = 0; users != null && i < users.length(); i++) {
			userIDs.add(users.getLong(i));
		}
		for (int i = 0; placeHolders != null && i < placeHolders.length(); i++) {
			// A placeholder resolves against the request and may resolve to no user, a null that
			// the loop below drops.
			userIDs.add(NotificationFactory.getInstance().getUserIDFromWO(woID, placeHolders.getString(i)));
		}
		for (int i = 0; orgRoles != null && i < orgRoles.length(); i++) {
			userIDs.addAll(RoleUtils.getInstance().getOrgRoleUserFor(woID, orgRoles.getLong(i)));
		}
		// Nulls are dropped and repeats keep their first place. Example: users [5], REQTECH
		// resolving to 5, and a role giving [7, null] yield [5, 7].
		ArrayList recipients = new ArrayList();
		for (Object userID : userIDs) {
			if (userID != null && !recipients.contains(userID)) {
				recipients.add(userID);
			}
		}
		return recipients;
	}

	/** Mails the users (and those of cc) by mode; each to-user's copy is recorded as a notification of the request. */
	private boolean sendToUsers(DataObject woDO, List toUsers, List ccUsers, String title, String desc, String notifType, String mode, String contentType) throws Exception {
		// toAddress is null when no to-user has an address for the mode; then nothing is sent or
		// recorded and false is returned.
		String toAddress = getNotifyAddresses(toUsers, mode);
		if (toAddress == null) {
			logger.log(Level.INFO, "No address to send the notification " + notifType + " to");
			return false;
		}
		// cc users only receive copies: no Notification rows are made for them.
		String ccAddress = ccUsers == null ? null : getNotifyAddresses(ccUsers, mode);
		String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, desc, ccAddress, contentType);
		Long woID = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
		for (Object userID : toUsers) {
			// One Notification row per to-user, carrying the message id and both address lists,
			// each linked to the request.
			Long notificationID = NotificationFactory.getInstance().populateNotificationTable((Long) userID, null, title, desc, notifType, messageID, toAddress, ccAddress);
			sdUtil.populateNotifyWO(notificationID, woID, null, false);
		}
		return true;
	}

	private String getNotifyAddresses(List userIDs, String mode) throws Exception {
		String addresses = null;
		for (Object userID : userIDs) {
			String address = NotificationFactory.getInstance().getNotifyToAddress((Long) userID, mode);
			// Users with no address, or an empty one, are skipped. Example: users 5 and 9 with
			// addresses and 7 without give the two addresses joined by one comma; no user with an
			// address gives null.
			if (address != null && !address.isEmpty()) {
				addresses = addresses == null ? address : addresses + "," + address;
			}
		}
		return addresses;
	}

	private boolean checkNotifyEnabled(String notify,String mode) {

		// false unless a branch below reads a flag, so unknown kinds and modes stay false.
		boolean value = false;
		try {
			if(notify.equals("RequesterInfo")) {
				if(mode.equals("E-Mail")) {
					// A null flag makes booleanValue throw; the catch below turns that into false.
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCLOSE")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCLOSE")).booleanValue();
				}
			} else if(notify.equals("RequesterAck")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONCREATE")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSREQONCREATE")).booleanValue();
				}
			} else if(notify.equals("RequesterUpdate")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILREQONUPDATE")).booleanValue();
				} else if(mode.equals("SMS")) {
					// Update notices are never sent by SMS, whatever the settings hold.
					value = false;
				}
			} else if(notify.equals("Technician")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILTECHONASSIGN")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSTECHONASSIGN")).booleanValue();
				}
			} else if(notify.equals("TechIntimation")) {
				if(mode.equals("E-Mail")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"EMAILADMINFORNEWREQ")).booleanValue();
				} else if(mode.equals("SMS")) {
					value = ((Boolean)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"SMSADMINFORNEWREQ")).booleanValue();
				}
			}
		} catch(Exception e) {
			// Any failure is logged and leaves value false, so a broken setting sends nothing.
			String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE,msg,e);
		}
		return value;
	}

	/** Whether the notify is sent by mode for the request woID; the flags are the same for every request. */
	public boolean checkNotifyEnabled(String notify, String mode, Long woID) throws Exception {
		return checkNotifyEnabled(notify, mode);
	}

// get WO notes
	public TreeMap getWONotes(Long woID,boolean getAll) throws Exception {

		// Note id to the note's Properties (author, time, text, public flag), ordered by
		// CompareImpl over the NOTESID keys.
		TreeMap treeMap = new TreeMap(new CompareImpl());

		SelectQueryImpl sq = new SelectQueryImpl(new Table("Notes"));

		Criteria criteria = new Criteria(new Column("Notes","WORKORDERID"),woID,QueryConstants.EQUAL);

		// Without getAll only public notes (ISPUBLIC true) are read.
		if(!getAll) {
			Criteria publicCriteria = new Criteria(new Column("Notes","ISPUBLIC"),new Boolean(true),QueryConstants.EQUAL);
			criteria = criteria.and(publicCriteria);
		}

		sq.setCriteria(criteria);

		// The query sorts newest first, but the TreeMap orders the entries by its own comparator
		// over NOTESID.
		SortColumn sc = new SortColumn(new Column("Notes","NOTESDATE"),false);

		sq.addSelectColumn(new Column("Notes","USERID"));
		sq.addSelectColumn(new Column("Notes","NOTESID"));
		sq.addSelectColumn(new Column("Notes","NOTESDATE"));
		sq.addSelectColumn(new Column("Notes","NOTESTEXT"));
		sq.addSelectColumn(new Column("Notes","ISPUBLIC"));
		sq.addSortColumn(sc);


		DataObject noteDO = persistenceRemote.get(sq);
		logger.log(Level.FINE," noteDO "+noteDO);

		Iterator it = noteDO.getRows("Notes");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			logger.log(Level.FINE," row "+row);
			Properties prop = new Properties();
			Long userID = (Long)row.get("USERID");
			Long time = (Long)row.get("NOTESDATE");
			String notesText = (String)row.get("NOTESTEXT");
			// ISPUBLIC must be set: a null value fails toString.
			String isPublic = (row.get("ISPUBLIC")).toString();

			// One user-name lookup per note.
			String userName = sdUtil.getUserName(userID);
			prop.put("USERNAME",userName);
			prop.put("NOTESUSERID",String.valueOf(userID));
			// the notes page formats the time itself (ServiceDeskUtil.getTimeAsString)
			prop.put("NOTESDATE",String.valueOf(time));
			// Line breaks become <br> for the HTML page.
			prop.put("NOTESTEXT",strUtil.replaceSomeString(notesText,"\n","<br>"));
			prop.put("ISPUBLIC",isPublic);

			treeMap.put(row.get("NOTESID"),prop);
						
		}

		logger.log(Level.FINE," treeMap "+treeMap);

		return treeMap;
	}


// check for a working day

	public boolean checkForWorkingDay(int year,int month,int day) throws Exception {

		// Holidays are matched as text "d Mon yyyy": day unpadded, English month abbreviation, so
		// day 7 of month 3 gives "7 Mar " followed by the year; a month outside 1 to 12 puts
		// "null" in its place.
		String monthStr = null;
		switch(month) {
			case 1:monthStr = "Jan";
				break;
			case 2:monthStr = "Feb";
				break;
			case 3:monthStr = "Mar";
				break;
			case 4:monthStr = "Apr";
				break;
			case 5:monthStr = "May";
				break;
			case 6:monthStr = "Jun";
				break;
			case 7:monthStr = "Jul";
				break;
			case 8:monthStr = "Aug";
				break;
			case 9:monthStr = "Sep";
				break;
			case 10:monthStr = "Oct";
				break;
			case 11:monthStr = "Nov";
				break;
			case 12:monthStr = "Dec";
				break;
		}

		String nextDay = day+" "+monthStr+" "+year;
		Criteria c3 = new Criteria(new Column("HolidayDefinition","HDDATE"),nextDay,QueryConstants.EQUAL);

		String desc = null;
		// A holiday row for that text with a description makes desc non-null, which alone makes
		// the day non-working.
		desc = (String)dbUtils.getResultObject("HolidayDefinition",c3,"DESCRIPTION");

		String dayOfWeek = null;

		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day past the month's end rolls into the next month
		// for the weekday: day 32 of month 1 is read as the 1st of February.
		c.set(year,month-1,day);
		int dayOfWeekInt = c.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeekInt) {
			case 1: dayOfWeek = "SUNDAY";
				break;
			case 2: dayOfWeek = "MONDAY";
				break;
			case 3: dayOfWeek = "TUESDAY";
				break;
			case 4: dayOfWeek = "WEDNESDAY";
				break;
			case 5: dayOfWeek = "THURSDAY";
				break;
			case 6: dayOfWeek = "FRIDAY";
				break;
			case 7: dayOfWeek = "SATURDAY";
				break;
		}

		Hashtable daysOfOperation = getDaysOfOperation();
		logger.log(Level.FINE," nextDay "+nextDay);
		logger.log(Level.FINE," dayOfWeekInt "+dayOfWeekInt);
		logger.log(Level.FINE," dayOfWeek "+dayOfWeek);
		logger.log(Level.FINE," daysOfOperation "+daysOfOperation);

		// A weekday missing from DaysOfOperation makes get return null, and unboxing it throws
		// NullPointerException.
		boolean temp = ((Boolean)daysOfOperation.get(dayOfWeek)).booleanValue();

		logger.log(Level.FINE," nextDay "+nextDay);
		logger.log(Level.FINE," dayOfWeekInt "+dayOfWeekInt);
		logger.log(Level.FINE," dayOfWeek "+dayOfWeek);
		logger.log(Level.FINE," daysOfOperation "+daysOfOperation);
		logger.log(Level.FINE," desc "+desc);
		logger.log(Level.FINE," temp "+temp);

		// Working only when the date is no holiday and its weekday is marked working.
		if((desc == null) && (temp == true)) {
			return true;
		}

		return false;
	}

	private String checkForSize(String str) {
		// Pads to two characters: "" becomes "00" and "7" becomes "07"; longer text comes back as
		// it is.
		if(str.length() == 0) {
			str = "00";
		}else if(str.length() == 1) {
			str = "0"+str;
		}
	
		return str;
	}

	public DataObject addWOHistory(HttpServletRequest request,Long woID,String operation) throws Exception {
		// The session must exist and hold the Long attribute userID.
		return addWOHistory((Long)request.getSession().getAttribute("userID"), woID, operation);
	}

	/** Persists one WorkOrderHistory row owned by userID, stamped with the current time. */
	public DataObject addWOHistory(Long userID,Long woID,String operation) throws Exception {

		// Stored at once with the current time; the DataObject returned holds the row as added.
		Long createdTime = new Long(System.currentTimeMillis());

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");

		historyRow.set("WORKORDERID",woID);
		historyRow.set("OPERATIONOWNERID",userID);
		historyRow.set("OPERATION",operation);
		historyRow.set("OPERATIONTIME",createdTime);
		historyDO.addRow(historyRow);

		DataObject addedHistory = ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

		return addedHistory;

	}

	public DataObject addWOHistoryWithDiff(HttpServletRequest request,DataObject toBeUpdatedDO,Long requestID,String operation) throws  Exception {

		// Built, not stored: the caller adds the returned DataObject, after storing the change it
		// describes.
		Long createdTime = new Long(System.currentTimeMillis());
		Long userID = (Long)request.getSession().getAttribute("userID");

		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow = new Row("WorkOrderHistory");

		historyRow.set("WORKORDERID",requestID);
		historyRow.set("OPERATIONOWNERID",userID);
		historyRow.set("OPERATIONTIME",createdTime);
		historyRow.set("OPERATION",operation);
		historyDO.addRow(historyRow);

		// One diff row per changed column of toBeUpdatedDO's pending operations goes into
		// historyDO.
		getUpdatedData(toBeUpdatedDO,historyDO);

		// Links the diff rows to this history row; it must follow getUpdatedData, which adds them
		// without HISTORYID.
		historyDO.set("WorkOrderHistoryDiff","HISTORYID",historyRow.get("HISTORYID"));

		logger.log(Level.FINE,"History of Request is going to be logged : {0}",historyDO);
		return historyDO;
	}


	public DataObject addWOHistoryDiff(Long historyID,String columnName,String currentValue) throws Exception {


		// Stored at once, with only the new value: PREV_VALUE is left unset.
		DataObject historyDiffDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyDiffRow = new Row("WorkOrderHistoryDiff");

		historyDiffRow.set("HISTORYID",historyID);
		historyDiffRow.set("COLUMNNAME",columnName);
		historyDiffRow.set("CURRENT_VALUE",currentValue);
		historyDiffDO.addRow(historyDiffRow);

		DataObject addedHistory = ResourcesUtil.getInstance().getPersistenceRemote().add(historyDiffDO);

		return addedHistory;

	}

	public static boolean checkDay(int day , int month, int year) {
		// Used only for isLeapYear.
		GregorianCalendar grC = new GregorianCalendar(); 

		// True only when day is the last day of month: 31, 30, or 28 or 29 for February by leap
		// year. Example: day 28 of month 2 is true in a non-leap year and false in a leap one; a
		// month outside 1 to 12 is always false.
		if (month == 1 && day == 31) {
			return  true;
		}

		if (month == 2 && day == 28 && grC.isLeapYear(year) != true) {
			return true;
		}

		if (month == 2 && day == 29 && grC.isLeapYear(year) == true) {
			return true;
		}

		if (month == 3 && day == 31) {
			return true;
		}

		if (month == 4 && day == 30) {
			return true;
		}

		if (month == 5 && day == 31) {
			return true;
		}

		if (month == 6 && day == 30) {
			return true;
		}

		if (month == 7 && day == 31) {
			return true;
		}

		if (month == 8 && day == 31) {
			return true;
		}

		if (month == 9 && day == 30) {
			return true;
		}

		if (month == 10 && day == 31) {
			return true;
		}

		if (month == 11 && day == 30) {
			return true;
		}

		if (month == 12 && day == 31) {
			return true;
		}
		return false;
	}

// Sending Survey to users(Requesters) 

	public void sendUserSurvey(Long woID, Long userID) {

		try {

			// No criteria: the survey settings are the first values of SurveyConfigValue.
			DataObject scDO = persistenceRemote.get("SurveyConfigValue",(Criteria)null);

			if(!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue")) {

				boolean isSurveyEnabled = ((Boolean)scDO.getFirstValue("SurveyConfigValue","ISSURVEYENABLED")).booleanValue();
				String surveyMode = (String)scDO.getFirstValue("SurveyConfigValue","SURVEYMODE");
				// A null FREQUENCY makes intValue throw below; the catch at the end logs it and
				// nothing is sent.
				Integer freq = (Integer)scDO.getFirstValue("SurveyConfigValue","FREQUENCY");
				String message = (String)scDO.getFirstValue("SurveyConfigValue","MESSAGE");
				String sender = (String)scDO.getFirstValue("SurveyConfigValue","SENDER");
				String sucMessage = (String)scDO.getFirstValue("SurveyConfigValue","SUCCESSMESSAGE");
				String thankMessage = (String)scDO.getFirstValue("SurveyConfigValue","THANKYOUMESSAGE");

				logger.log(Level.INFO," isSurveyEnabled : {0} ",new Boolean(isSurveyEnabled));
				logger.log(Level.INFO," sucMessage : {0} ",sucMessage);
				logger.log(Level.INFO," freq : {0} ",freq);
				logger.log(Level.INFO," message : {0} ",message);
				logger.log(Level.INFO," sender : {0} ",sender);
				logger.log(Level.INFO," sucMessage : {0} ",sucMessage);
				logger.log(Level.INFO," thankMessage : {0} ",thankMessage);
				// These log lines run both checks once; the condition below runs them again, so
				// their queries, and checkSurveyCreated's error-log entry for an existing survey,
				// happen twice.
				logger.log(Level.INFO," checkModeAndFrequency : {0} ",new Boolean(checkModeAndFrequency(surveyMode,freq.intValue(),userID)));
				logger.log(Level.INFO," checkSurveyCreated : {0} ",new Boolean(checkSurveyCreated(woID)));

				//The survey for the request willbe created and sent to user only ifthe below three conditions are true.
				if(isSurveyEnabled && checkModeAndFrequency(surveyMode,freq,userID) && !checkSurveyCreated(woID)) {

					// A null survey id, when creating it failed, makes toString throw below; the
					// catch logs it and no mail goes out.
					Long surveyID = createSurveyForRequest(woID);

					String toAddress = sdUtil.getUserEMailID(userID);
					String title = message;
					// The survey link carries the survey and the user; the web address comes from
					// ServiceDeskUtil.getSDWebUrl with http in front.
					String url = "http://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/SurveyDetails.do?surveyMode=newSurvey&surveyID="+surveyID.toString()+"&userID="+userID;
					logger.log(Level.INFO," url : {0} ",url);
					String fullName = sdUtil.getUserName(userID);

					// Plain-text body: greeting with the user's full name, the configured message,
					// the link and the configured sender.
					String content = "Dear "+fullName+",\n\n"+message+"\n\nKindly follow the below link to take up the survey : "+"\n\n\t"+url+"\n\nThanks and Regards,\n"+sender;

					logger.log(Level.INFO," content : {0} ",content);

					NotificationFactory.getInstance().sendMailNotification(toAddress,title,content);

				}
				
			}

		} catch(Exception e) {
			// Nothing is thrown: every failure is printed and logged with the request id.
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to check whether survey enabled and while trying to send survey for the request : {0} ",woID.toString());
		}
	}

	/**
	 * reqID is the requester's user id, compared with WorkOrder REQUESTERID in the third mode.
	 */
	private boolean checkModeAndFrequency(String surveyMode,int freq,Long reqID) throws Exception {

		logger.log(Level.INFO," checkModeAndFrequency ");
		logger.log(Level.INFO," surveyMode : {0} ",surveyMode);
		
		logger.log(Level.INFO," freq : {0} ",new Integer(freq));
		logger.log(Level.INFO," reqID : {0} ",reqID);

		// EVERYREQ surveys every request this runs for; an unknown mode surveys none.
		if(surveyMode.equals("EVERYREQ")) {
			return true;
		} else if(surveyMode.equals("EVERYNOREQ")) {

			SelectQueryImpl sqi = createSelectQueryForSurvey();
			Criteria criteria = new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",QueryConstants.EQUAL);

			sqi.setCriteria(criteria);

			DataObject woDO = persistenceRemote.get(sqi);

			// Counts the closed requests of the whole desk; size is -1 when the table is absent.
			// Example: freq 5 and 10 closed requests give 10 % 5 == 0, a survey; 11 give none.
			int size = woDO.size("WorkOrderStates");

			logger.log(Level.INFO," woDO : {0} ",woDO);
			logger.log(Level.INFO," size : {0} ",Integer.valueOf(size));

			// freq 0 never surveys, which also keeps the modulo from dividing by zero.
			if(size != -1 && freq != 0 && (size % freq == 0)) {
				return true;
			}

		} else if(surveyMode.equals("EVERYUSERNOREQ")) {

			SelectQueryImpl sqi = createSelectQueryForSurvey();
			Criteria criteria = new Criteria(new Column("WorkOrder","REQUESTERID"),reqID,QueryConstants.EQUAL);
			// The same count limited to this requester's own closed requests.
			criteria = criteria.and(new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",QueryConstants.EQUAL));

			sqi.setCriteria(criteria);

			DataObject woDO =  persistenceRemote.get(sqi);

			int size = woDO.size("WorkOrderStates");
			logger.log(Level.INFO," woDO : {0} ",woDO);
			logger.log(Level.INFO," size : {0} ",Integer.valueOf(size));

			if(size != -1 && freq != 0 && (size % freq == 0)) {
				return true;
			}

		}

		return false;
	}

	public Long createSurveyForRequest(Long woID) {

		Long surID = null;

		try {
			DataObject surDO = persistenceRemote.constructDataObject();
			Row surRow = new Row("SurveyPerRequest");

			surRow.set("WORKORDERID",woID);
			// to whom and when it is sent, as the survey results list them
			surRow.set("REQUESTERID",dbUtils.getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL),"REQUESTERID"));
			surRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
			surDO.addRow(surRow);

			// SURVEYID is read back from surRow after the add; any failure is logged and gives
			// null.
			persistenceRemote.add(surDO);

			surID = (Long)surRow.get("SURVEYID");
		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to create a survey for the request : {0} ",woID.toString());
		}

		logger.log(Level.INFO," surID :: {0} ",surID);

		return surID;
	}

	public boolean checkSurveyCreated(Long woID) {

		try {
			// Any SurveyPerRequest row for the request means a survey exists already; the method
			// then also writes an error-log entry.
			Long surID = (Long)dbUtils.getResultObject("SurveyPerRequest",new Criteria(new Column("SurveyPerRequest","WORKORDERID"),woID,QueryConstants.EQUAL),"SURVEYID");
			if(surID == null) {
				return false;
			}
			sdUtil.populateErrorLog("Helpdesk","Survey for this request has already been created. Hence could not create survey for this request again.","");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exception while trying check whether the surver for the request has already be created.");
		}
		// On a failure the answer is false, so the caller may go on to create a survey.
		return false;
	}

	private SelectQueryImpl createSelectQueryForSurvey() {

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));

		String[] joinCol11 = {"STATUSID"};
		String[] joinCol12 = {"STATUSID"};
		// Left join to StatusDefinition so STATUSNAME can be filtered; inner join to WorkOrder for
		// REQUESTERID.
		Join join1 = new Join("WorkOrderStates","StatusDefinition",joinCol11,joinCol12,Join.LEFT_JOIN);
		sqi.addJoin(join1);

		String[] joinCol21 = {"WORKORDERID"};
		String[] joinCol22 = {"WORKORDERID"};
		Join join2 = new Join("WorkOrderStates","WorkOrder",joinCol21,joinCol22,Join.INNER_JOIN);
		sqi.addJoin(join2);

		// Only WorkOrderStates columns are selected: callers count its rows.
		sqi.addSelectColumn(new Column("WorkOrderStates","*"));

		return sqi;
	}
	
	
	 /**
	  * Gives givenTime back unchanged when it is at or before its own day's closing, or when
	  * service is round the clock; a later time is carried into the next working day the way
	  * getDueByTime carries overflow. The day's opening and holiday status are not tested.
	  */
	 public long checkGivenTime(long givenTime) throws Exception {

		Integer startTimeHrs = new Integer(0);
		Integer startTimeMins = new Integer(0);
		Integer endTimeHrs = new Integer(0);
		Integer endTimeMins = new Integer(0);

		Criteria c1 = null;
		Criteria c2 = null;

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," STARTTIME HOURS c1 "+c1);

		 	startTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," startTimeHrs "+startTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," STARTTIME MINUTES c1 "+c1);

			startTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," startTimeMins "+startTimeMins);

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

			// Equal opening and closing: round the clock, nothing to move.
			if( (startTimeHrs != null) && (startTimeMins != null) && (endTimeHrs != null) && (endTimeMins != null)
					&& (startTimeHrs.equals(endTimeHrs)) && (startTimeMins.equals(endTimeMins))){
				return givenTime;
			}

			 Calendar cl = Calendar.getInstance();
			 // The date parts come from givenTime itself, not from the current date.
			 cl.setTimeInMillis(givenTime);
			int year = cl.get(Calendar.YEAR); 
			int month = cl.get(Calendar.MONTH)+1;
			int day = cl.get(Calendar.DAY_OF_MONTH);

			String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
			String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
			logger.log(Level.FINE," dayStart "+dayStart);
			logger.log(Level.FINE," dayEnd "+dayEnd);
			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

			long deltaTime = 0;

			long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
			long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				// Negative when givenTime is past closing; its size is the time to carry.
				deltaTime = dayClosureTime - givenTime;

			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
			logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n DeltaTime "+deltaTime);
			logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

			boolean isWorkingDay = false;
			// Example: hours 09:00 to 18:00 and givenTime 19:30 give deltaTime -1.5 h; the next
			// working day gives 09:00 + 1.5 h = 10:30, and deltaTime turns positive.
			while(deltaTime < 0) {
				isWorkingDay = false;
				logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
				while(!isWorkingDay) {
					day++;
					isWorkingDay = checkForWorkingDay(year,month,day);
					logger.log(Level.FINE," year "+year+"\n month "+month+"\n day "+day);
					logger.log(Level.FINE," isWorkingDay "+isWorkingDay);
					if (!isWorkingDay && day >= 28)
						if(checkDay(day,month,year)) {
							day = 0;
							month++;
							logger.log(Level.FINE," -------> day "+day);
							logger.log(Level.FINE," -------> next month "+month);
						}
					if (month > 12) {
						month = 1;
						year++;
						logger.log(Level.FINE," -------> month "+month);
						logger.log(Level.FINE," -------> next year "+year);
					}
				}

				dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":00";
				dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":00";

				dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
				dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");

				// The time past closing is placed after the next working day's opening.
				givenTime = dayStartTime + (-1 * deltaTime);

				deltaTime = dayClosureTime - givenTime;

				logger.log(Level.FINE," DayStartTime "+dayStartTime+"\n DayClosureTime "+dayClosureTime+"\n ResolutionTime "+givenTime+"\n DeltaTime "+deltaTime);

			}

		return givenTime;
	}

/**
 * Closing time of the current date, from the ENDTIME row; a missing row makes toString throw.
 */
public long getDayEndTime() throws Exception {

		Integer endTimeHrs = new Integer(0);
		Integer endTimeMins = new Integer(0);

		Criteria c1 = null;
		 // The current date's parts, not those of any request.
		 Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR); 
		int month = cl.get(Calendar.MONTH)+1;
		int day = cl.get(Calendar.DAY_OF_MONTH);
		

		 	c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME HOURS c1 "+c1);

			endTimeHrs = (Integer)dbUtils.getResultObject("OperatingHours",c1,"HOURS");
			logger.log(Level.FINE," endTimeHrs "+endTimeHrs);

			c1 = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
			logger.log(Level.FINE," ENDTIME MINUTES c1 "+c1);

			endTimeMins = (Integer)dbUtils.getResultObject("OperatingHours",c1,"MINUTES");
			logger.log(Level.FINE," endTimeMins "+endTimeMins);

					String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize(new Integer(day).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";

					logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
					logger.log(Level.FINE," dayEnd "+dayEnd);
					logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

					long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," dayClosureTime "+dayClosureTime);

		return 	dayClosureTime;
}

  // get the display time in HRS:MIN format

	public static String getDisplayTime(long time) {

		logger.log(Level.INFO," getDisplayTime : time {0} ",Long.valueOf(time));
		long millifactor = 1000;
		long minfactor = 60;

		logger.log(Level.FINE," time : {0} ",Long.valueOf(time));
		long sec = time / millifactor;
		logger.log(Level.FINE," sec : {0} ",Long.valueOf(sec));
		long min = sec / minfactor;
		logger.log(Level.FINE," min : {0} ",Long.valueOf(min));

		long hrTime = 0;

		// Repeated subtraction gives the same as min / 60 and min % 60; a negative time keeps 0
		// hours and negative minutes.
		while(min >= 60) {
			logger.log(Level.FINE," inside min");
			hrTime = hrTime + 1;
			min = min - 60;
			logger.log(Level.FINE," hrTime : {0} ",Long.valueOf(hrTime));
			logger.log(Level.FINE," min : {0} ",Long.valueOf(min));
		}

		String timeStr = hrTime+"hrs "+min+"min";

		logger.log(Level.INFO," getDisplayTime : {0} ",timeStr);

		return timeStr;


	}


	// Time spent on request.


	public long getTimeSpentOnReq(long createdTime,long completedTime, Long woID) throws Exception {
		
			logger.log(Level.INFO," completedTime : "+completedTime);
			logger.log(Level.INFO," createdTime : "+createdTime);
		long timeSpent = 0;
		
		// checkGivenTime gives a different value only when completedTime is past its day's
		// closing; the completion then counts as the current date's closing (getDayEndTime).
		long c = getInstance().checkGivenTime(completedTime); 
		
		  if(c != completedTime) 
		   {
		    	completedTime = getDayEndTime();
		    
			  logger.log(Level.INFO," completedTime modified ---> : "+completedTime);
		    
		   }
		      
		// Clock time: nights and non-working days count; only hold spans are taken off.
		long diff = completedTime - createdTime;

		if(diff < 0) {
			timeSpent = 0;
			logger.log(Level.INFO," completedTime time is less than createdTime. Hence timeSpent : {0} ",Long.valueOf(timeSpent));
		} else {

			long cum = 0;

			// Every hold span of the request; both STARTTIME and ENDTIME must be set, or longValue
			// throws.
			DataObject reqHoldDO = persistenceRemote.get("RequestOnHold", new Criteria(new Column("RequestOnHold","WORKORDERID"),woID,QueryConstants.EQUAL));

			if(reqHoldDO.containsTable("RequestOnHold")) {

			Iterator it = reqHoldDO.getRows("RequestOnHold");
			while(it.hasNext()) {

				Row row = (Row)it.next();
	
				long start = ((Long)row.get("STARTTIME")).longValue();
				long end = ((Long)row.get("ENDTIME")).longValue();

				// A span whose end is not after its start adds nothing.
				if(end > start) {
					cum = cum + (end - start);
				}
				
			}
		} 

			
			logger.log(Level.INFO," diff : {0} ", Long.valueOf(diff));
			logger.log(Level.INFO," cum : {0} ", Long.valueOf(cum));

			// Example: 10 h elapsed with holds of 2 h and 1 h leaves 7 h spent.
			timeSpent = diff - cum;

			// Holds longer than the elapsed time give 0, not a negative value.
			if(timeSpent < 0) {
				timeSpent = 0;
				logger.log(Level.INFO," timeSpent modified : {0} ",Long.valueOf(timeSpent));
			}

		}

		logger.log(Level.INFO," timeSpent : {0} ",Long.valueOf(timeSpent));

		return timeSpent;

	}


public void getUpdatedData(DataObject input, DataObject output) throws Exception {
	// No group id is passed.
	getUpdatedData(input, output, null);
}

/**
 * Adds one WorkOrderHistoryDiff row to output for every changed column of every pending operation
 * in input. Each row holds the column name, the previous value and the current value. qID, the
 * request's group when the caller knows it, is for overriding classes; the diff does not need it.
 */
public void getUpdatedData(DataObject input, DataObject output, Long qID) throws Exception {
		
		// getOperations lists the pending changes of input; each ActionInfo carries the row as it
		// now stands.
		List actionList = input.getOperations();
		
		int length = actionList.size();
		for (int i = 0; i < length; i++) {
			ActionInfo ai  = (ActionInfo) actionList.get(i);
			Row modifiedRow = ai.getValue();
			List changedIndices = modifiedRow.getChangedColumnIndices();
			List columnList = modifiedRow.getColumns();
			// A row without changed columns (getChangedColumnIndices null) adds nothing.
			if (changedIndices != null) {
				int length1 = changedIndices.size();
				for (int j = 0; j < length1; j++) {
					Integer changedColumn = (Integer) changedIndices.get(j);
					Object currentValue = modifiedRow.get(changedColumn.intValue()); 
					Object oldValue = modifiedRow.getOriginalValue(changedColumn.intValue());
					Row updatedRow = new Row("WorkOrderHistoryDiff");
					// The indices are taken as 1-based: get and getOriginalValue receive them as
					// they are, while the 0-based column list needs one less.
					updatedRow.set("COLUMNNAME", columnList.get(changedColumn.intValue()-1));
					updatedRow.set("PREV_VALUE", oldValue);
					updatedRow.set("CURRENT_VALUE", currentValue);
					// Diff rows are added without HISTORYID; the caller links them to its history
					// row.
					output.addRow(updatedRow);
				}
			}
		}
	}
	/**
	 * Puts a request on hold or takes it off: hold rows are written at once, while status and
	 * due-by changes are made in woDO only, for the caller to store.
	 */
	public boolean requestHoldOperation(DataObject woDO,String operation,HttpServletRequest request) {
	
		logger.log(Level.INFO," Start of requestHoldOperation ");
		Long woID = null;
		boolean result = false;
		
		try 
		{

			// Unless woDO holds the request nothing happens and false is returned.
			if(!woDO.isEmpty() && woDO.containsTable("WorkOrder")) 
			{
			Row woRow = woDO.getFirstRow("WorkOrder");
			// The WorkOrderStates row must be there too: its STATUSID is read here and changed
			// below.
			Row wosRow = woDO.getFirstRow("WorkOrderStates");

			String currentStatus = wosRow.get("STATUSID").toString();
			
			woID = (Long) woRow.get("WORKORDERID") ;
			logger.log(Level.INFO," woID " +woID);

			if(operation.equals("hold")) 
			{
				// result is set before the writes, so a failure after this point is logged and
				// true is still returned.
				result = true;
				

				// A hold opens a span from now with no end, stored at once.
				Row reqHoldRow = new Row("RequestOnHold");

				reqHoldRow.set("WORKORDERID",woRow.get("WORKORDERID"));
				reqHoldRow.set("STARTTIME",new Long(System.currentTimeMillis()));
			
				DataObject reqHoldDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				reqHoldDO.addRow(reqHoldRow);

				ResourcesUtil.getInstance().getPersistenceRemote().add(reqHoldDO);

				// Status Onhold of the request's department, changed in woDO only.
				wosRow.set("STATUSID",ServiceDeskUtil.getInstance().getStatusID("Onhold", (Long) woRow.get("DEPARTMENTID")));
				woDO.updateRow(wosRow);


			}
			else if(operation.equals("unhold")) 
			{

				result = true;
				

				// The request's hold rows newest first (HOLDID descending), so the first row is
				// the latest hold.
				SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestOnHold"));
				sq.addSelectColumn(new Column("RequestOnHold","*"));

				SortColumn sc = new SortColumn(new Column("RequestOnHold","HOLDID"),false);

				sq.addSortColumn(sc);

				sq.setCriteria(new Criteria(new Column("RequestOnHold","WORKORDERID"),woID,QueryConstants.EQUAL));

				DataObject reqHoldDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

				Row reqHoldRow = reqHoldDO.getFirstRow("RequestOnHold");

				long tempTime1 = System.currentTimeMillis();
				long tempTime2 = getInstance().checkGivenTime(tempTime1);

				// checkGivenTime gives now back unchanged while now is not past today's closing:
				// the hold ends now.
				if (tempTime2 == tempTime1){

					reqHoldRow.set("ENDTIME",new Long(tempTime1));
				
				}
				else{

						long startTime = ((Long)reqHoldRow.get("STARTTIME")).longValue();
						// Now is past today's closing, so the hold's end is capped at working
						// time.
						long dayEndTime = getInstance().getDayEndTime();

						
						 Calendar c1 = Calendar.getInstance();
					  c1.setTimeInMillis(startTime);
					int year1 = c1.get(Calendar.YEAR); 
					int month1 = c1.get(Calendar.MONTH)+1;
					int day1 = c1.get(Calendar.DAY_OF_MONTH);
					
					  Calendar c2 = Calendar.getInstance();
					  c2.setTimeInMillis(dayEndTime);
					int year2 = c2.get(Calendar.YEAR); 
					int month2 = c2.get(Calendar.MONTH)+1;
					int day2 = c2.get(Calendar.DAY_OF_MONTH);

					// A hold begun today ends at today's closing.
					if(year2 == year1 && month2 == month1 && day2 == day1)
						reqHoldRow.set("ENDTIME",new Long(dayEndTime));

					else
					{
						// A hold begun on an earlier day is split per working day; the day's
						// opening and closing are read first.
						Criteria c = null;

						c = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
						logger.log (Level.FINE," STARTTIME HOURS c1 "+c);
						Integer startTimeHrs = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"HOURS");
						logger.log (Level.FINE," startTimeHrs "+startTimeHrs);

						 
						c = new Criteria(new Column("OperatingHours","TIMING"),"STARTTIME",QueryConstants.EQUAL);
						logger.log (Level.FINE," STARTTIME MINUTES c1 "+c);
						Integer startTimeMins = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"MINUTES");
						logger.log (Level.FINE," startTimeMins "+startTimeMins);

						c = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
						logger.log (Level.FINE," ENDTIME HOURS c1 "+c);
						Integer endTimeHrs = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"HOURS");
						logger.log (Level.FINE," endTimeHrs "+endTimeHrs);

						c = new Criteria(new Column("OperatingHours","TIMING"),"ENDTIME",QueryConstants.EQUAL);
						logger.log (Level.FINE," ENDTIME MINUTES c1 "+c);
						 Integer endTimeMins = (Integer)DBUtilities.getInstance().getResultObject("OperatingHours",c,"MINUTES");
						logger.log(Level.FINE," endTimeMins "+endTimeMins);

	while(year2 != year1 && month2 != month1 && day2 != day1)

		{

						// Each pass stores one span from startTime to that day's closing, then
						// moves startTime to the opening of the next working day.
						Row row = new Row("RequestOnHold");
						row.set("WORKORDERID",woRow.get("WORKORDERID"));
						row.set("STARTTIME",new Long(startTime));

						// Calendar months are zero based
						Calendar cEnd = Calendar.getInstance();
						// Calendar months are zero-based, hence month1 - 1; seconds and
						// milliseconds keep the current clock's values.
						cEnd.set(year1,month1-1,day1,endTimeHrs.intValue(),endTimeMins.intValue());	

							dayEndTime = cEnd.getTimeInMillis();

						row.set("ENDTIME",new Long(dayEndTime));
			
						DataObject holdDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						holdDO.addRow(row);

						ResourcesUtil.getInstance().getPersistenceRemote().add(holdDO);															
						
						boolean  isWorkingDay_for_STARTTIME = false;

							day1++;
							isWorkingDay_for_STARTTIME = getInstance().checkForWorkingDay(year1,month1,day1);

							logger.log(Level.FINE," year "+year1+"\n month "+month1+"\n day "+day1);

							while(!isWorkingDay_for_STARTTIME) {
							day1++;
							isWorkingDay_for_STARTTIME = getInstance().checkForWorkingDay(year1,month1,day1);
							logger.log(Level.FINE," year "+year1+"\n month "+month1+"\n day "+day1);
							logger.log(Level.FINE," isWorkingDay "+isWorkingDay_for_STARTTIME);
							// The same month-end and year wrap as in getDueByTime.
							if (!isWorkingDay_for_STARTTIME && day1 >= 28)
								if(checkDay(day1,month1,year1)) 
								{
								day1 = 0;
								month1++;
								logger.log(Level.FINE," -------> day "+day1);
								logger.log(Level.FINE," -------> next month "+month1);
								}
							if (month1 > 12)
							{
								month1 = 1;
								year1++;
								logger.log(Level.FINE," -------> month "+month1);
								logger.log(Level.FINE," -------> next year "+year1);
							}
							}
							
							// Get the startTime
							Calendar cStart = Calendar.getInstance();
							// Opening of the working day found, with a zero-based month.
							cStart.set(year1,month1-1,day1,startTimeHrs.intValue(),startTimeMins.intValue());
							startTime = cStart.getTimeInMillis();

							
			
			}
 
						
						// The latest hold row is then moved to begin at the last startTime.
						reqHoldRow.set("STARTTIME",new Long(startTime));

						// It ends now, or at today's closing when now is later.
						if(tempTime1 <= getInstance().getDayEndTime()) {
							reqHoldRow.set("ENDTIME",new Long(tempTime1));

						} else {
							reqHoldRow.set("ENDTIME",new Long(getInstance().getDayEndTime()));
						}	
					}

				}

				reqHoldDO.updateRow(reqHoldRow);

				// The hold row is stored at once.
				ResourcesUtil.getInstance().getPersistenceRemote().update(reqHoldDO);

				logger.log(Level.INFO," woID $$$$$$$$$$$$$$$$$$$$$$$ "+woID);

				// The current due-by is read from the database, not from woDO.
				Long dueByTime_Old = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL),"DUEBYTIME");

	            logger.log(Level.INFO," dueByTime_Old "+dueByTime_Old);

						long holdEnd = ((Long)reqHoldRow.get("ENDTIME")).longValue();

						long  holdStart =((Long)reqHoldRow.get("STARTTIME")).longValue();

						long deltaH = 0;

						// When the old due-by time was reached before the hold ended, only the
						// part of the hold up to it is added. Due 11:30 with a hold from 11:00 to
						// 12:00 adds 30 minutes, giving 12:00. Otherwise the whole hold is added,
						// so due 16:00 with the same hold gives 17:00; due before the hold began adds
						// nothing. A null DUEBYTIME fails this comparison with NullPointerException.
						if(dueByTime_Old < holdEnd)
						{
							deltaH = Math.max(0, dueByTime_Old - holdStart);
						}
						else
						{
							deltaH = holdEnd - holdStart;

						}
	
						// The old due-by plus the hold's share; checkGivenTime then moves the sum
						// past closing into the next working day when needed.
						Long dueByTime = new Long(dueByTime_Old.longValue() + deltaH);

 						logger.log(Level.INFO,"dueByTime_Old {0} ", dueByTime_Old);
						logger.log(Level.INFO,"deltaH {0}",new Long(deltaH));
						logger.log(Level.INFO,"dueByTime after unhold {0} ", dueByTime);

						//Now We have to consider the dueByTime with OperatingHours
						 	dueByTime = getInstance().checkGivenTime(dueByTime);
						
						logger.log(Level.INFO,"dueByTime after unhold & after workingHours check {0} ", dueByTime);

						if (dueByTime_Old.longValue() > 0) { // -1: the request has no due-by time to extend
							woRow.set("DUEBYTIME",dueByTime);
						}

						// woRow is marked updated even when DUEBYTIME was left as it was.
						woDO.updateRow(woRow);

						// Status Open of the request's department, in woDO only.
						wosRow.set("STATUSID",ServiceDeskUtil.getInstance().getStatusID("Open", (Long) woRow.get("DEPARTMENTID")));
						woDO.updateRow(wosRow);

				}

				// request must be non-null; a null one throws here, which the catch logs.
				request.setAttribute("reqHold",operation);
							

			}

		}
		
		catch(Exception e) 
		{
			// Errors go to the console only, and result keeps whatever it held.
			e.printStackTrace();
			System.out.println(" Exception while trying to hold/unhold request "+woID);
		}

		logger.log(Level.INFO," End of requestHoldOperation ");

		return result;
}


	

	/**
	 * Mails a system error (mail fetching stopped, mail server unreachable ...) to the users the
	 * admin chose under GlobalConfig category SystemErrorNotification (EmailSystemError "on",
	 * ESCALATETOID the user or group), and records it as a notification. Nothing is sent when
	 * that is not configured; failures are only logged.
	 */
	public void notifySystemError(String errorTitle, String errorContent)
	{
		// The subject gets a fixed prefix; the body is HTML with the product name and build number
		// ahead of the error text.
		String title = "SDP Notification: " + errorTitle;
		String content = "Product Name : " + SDDataManager.getInstance().getProductName()
			+ "<br>Build No. : " + SDDataManager.getInstance().getBuildNumber()
			+ "<br><p>            System Error Notification</p><hr><br>" + errorContent + "<br><br><hr><br>";
		try
		{
			// All SystemErrorNotification rows are read once; the two parameters are picked from
			// them in memory.
			Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
			DataObject globalconfDO = ResourcesUtil.getInstance().get("GlobalConfig",cr);
			Row emailRow = globalconfDO.getRow("GlobalConfig",cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"EmailSystemError",QueryConstants.EQUAL)));
			Row escRow = globalconfDO.getRow("GlobalConfig",cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",QueryConstants.EQUAL)));
			// Off unless both rows exist and EmailSystemError is "on", in any letter case.
			if(emailRow == null || escRow == null || !"on".equalsIgnoreCase((String)emailRow.get("PARAMVALUE")))
			{
				logger.log(Level.FINE, "System errors are not notified.");
				return;
			}
			// ESCALATETOID is stored as text; a non-number throws, and the catch logs it.
			Long escToID = new Long((String)escRow.get("PARAMVALUE"));
			Hashtable hash = NotificationFactory.getInstance().getUsersToNofity(escToID,"E-Mail");
			String toAddress = null;
			// Every address of the group, joined with commas; the hash's values are the addresses.
			Enumeration en = hash.elements();
			while(en.hasMoreElements())
			{
				String address = (String)en.nextElement();
				toAddress = (toAddress == null) ? address : toAddress + "," + address;
			}
			if(toAddress != null)
			{
				String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress,title,content,null,"text/html");
				NotificationFactory.getInstance().populateNotificationTable(Long.valueOf(1),null,title,content,"",messageID,toAddress);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Exception while notifying system error", e);
		}
	}

	/**
	 * A level or status (field "level", "status") of the department is deleted: the department's
	 * request templates that set it as their default set none.
	 */
	public void updateRequestTemplates(Long departmentId, String field, String fieldId) throws Exception
	{
		// The column name follows from field: "level" gives LEVELID and "status" gives STATUSID.
		String column = field.toUpperCase() + "ID";
		SelectQuery sq = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		sq.addSelectColumn(Column.getColumn("RequestTemplate_List", "TEMPLATEID"));
		sq.setCriteria(new Criteria(Column.getColumn("RequestTemplate_List", "DEPARTMENTID"), departmentId, QueryConstants.EQUAL));
		// First the department's template ids; with none, nothing is updated.
		DataObject templates = DataAccess.get(sq);
		List<Object> templateIds = new ArrayList<Object>();
		Iterator rows = templates.getRows("RequestTemplate_List");
		while (rows.hasNext()) {
			templateIds.add(((Row) rows.next()).get("TEMPLATEID"));
		}
		if (templateIds.isEmpty()) {
			return;
		}
		UpdateQuery update = new UpdateQueryImpl("RequestTemplate_Fields");
		// One update clears the column where it equals fieldId, on those templates only; fieldId
		// must be numeric.
		update.setCriteria(new Criteria(Column.getColumn("RequestTemplate_Fields", column), new Long(fieldId), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("RequestTemplate_Fields", "TEMPLATEID"), templateIds.toArray(), QueryConstants.IN)));
		update.setUpdateColumn(column, null);
		DataAccess.update(update);
	}

	/**
	 * Puts the hold (or unhold) of the request in woDO as requestHoldOperation(woDO, operation,
	 * request) does; stat, unless it is "Status", is the status id the request keeps instead of
	 * Onhold/Open (a status that stops the clock).
	 */
	public boolean requestHoldOperation(DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception
	{
		boolean result = requestHoldOperation(woDO, operation, request);
		// stat replaces the Onhold or Open status only after a hold or unhold that returned true;
		// null or "Status" keeps it. Any other stat must be numeric.
		if(result && stat != null && !"Status".equals(stat) && woDO.containsTable("WorkOrderStates"))
		{
			Row wosRow = woDO.getFirstRow("WorkOrderStates");
			wosRow.set("STATUSID", new Long(stat));
			woDO.updateRow(wosRow);
		}
		return result;
	}

	/**
	 * The hold (or unhold) of the request workID of the several requests in woDO (its WorkOrder
	 * and WorkOrderStates rows), as requestHoldOperation(woDO, operation, request, stat) does for one.
	 */
	public boolean requestHoldOperation(Long workID, DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception
	{
		// A new DataObject with only this request's two rows, so the single-request method's
		// getFirstRow calls find this request and no other one of woDO.
		DataObject requestDO = DataAccess.constructDataObject();
		requestDO.addRow(woDO.getRow("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workID, QueryConstants.EQUAL)));
		Row wosRow = woDO.getRow("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), workID, QueryConstants.EQUAL));
		requestDO.addRow(wosRow);
		boolean result = requestHoldOperation(requestDO, operation, request, stat);
		// Marks the states row updated in woDO as well, so storing woDO writes the new status.
		woDO.updateRow(wosRow);
		return result;
	}

	/** The request form's field settings are the installation's: setFields(request) for every department. */
	public void setFields(HttpServletRequest request, Long departmentID)
	{
		setFields(request);
	}

	/**
	 * Publishes the request form's field settings (Form_Customizer of the WorkOrder form) as
	 * request attributes: the sorted names of the mandatory fields ("mandatoryFields"), of the
	 * fields that cannot be edited ("nonEditableFields") and of the hidden ones
	 * ("nonViewableFields").
	 */
	public void setFields(HttpServletRequest request)
	{
		TreeSet mandatorySet = new TreeSet();
		TreeSet nonEditableSet = new TreeSet();
		TreeSet nonViewableSet = new TreeSet();
		try
		{
			// All field rows of the WorkOrder form are read once and filtered three ways in
			// memory; the TreeSets sort the names and drop duplicates. On a failure no attribute
			// is set.
			DataObject formDO = ResourcesUtil.getInstance().get("Form_Customizer", new Criteria(new Column("Form_Customizer", "FORM_NAME"), "WorkOrder", QueryConstants.EQUAL));
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "MANDATORY"), Boolean.TRUE, QueryConstants.EQUAL), mandatorySet);
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "EDIT"), Boolean.FALSE, QueryConstants.EQUAL), nonEditableSet);
			addFieldNames(formDO, new Criteria(new Column("Form_Customizer", "VIEWABLE"), Boolean.FALSE, QueryConstants.EQUAL), nonViewableSet);
			request.setAttribute("mandatoryFields", mandatorySet);
			request.setAttribute("nonEditableFields", nonEditableSet);
			request.setAttribute("nonViewableFields", nonViewableSet);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "in setFields ", ex);
		}
	}

	private void addFieldNames(DataObject formDO, Criteria crit, TreeSet names) throws Exception
	{
		// Rows of formDO meeting crit; each FIELD_NAME goes into names.
		Iterator rows = formDO.getRows("Form_Customizer", crit);
		while(rows.hasNext())
		{
			names.add(((Row)rows.next()).get("FIELD_NAME"));
		}
	}

	/**
	 * The conversation of a request, by time: the notifications sent on it (only the replies to
	 * the requester when reqReplies is set), its conversations (the replies threaded into it that
	 * the conversation migration has turned into conversations) and the requests still threaded
	 * into it. Each entry holds the user's id and name, the notification id (NOTIFYID), the
	 * conversation id (CONVERSATIONID) or threaded request id (THDWOID), and the attachments
	 * (CONATTDETAILS) when there are some.
	 */
	public TreeMap getConversationDetails(Long woID, boolean reqReplies) throws Exception
	{
		// Keyed by time and ordered by AlphabeticSortImpl; two entries whose keys it holds equal
		// leave only the later one.
		TreeMap conversation = new TreeMap(new AlphabeticSortImpl());
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Notification"));
		sql.addJoin(new Join("Notification", "Notify_WorkOrder", new String[]{"NOTIFICATIONID"}, new String[]{"NOTIFICATIONID"}, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("Notification", "*"));
		sql.addSortColumn(new SortColumn(new Column("Notification", "NOTIFICATIONDATE"), true));
		Criteria crit = new Criteria(new Column("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		if(reqReplies)
		{
			// reqReplies keeps only the replies sent to the requester.
			crit = crit.and(new Criteria(new Column("Notification", "NOTIFICATIONTYPE"), "REQREPLY", QueryConstants.EQUAL));
		}
		sql.setCriteria(crit);
		DataObject notifyDO = ResourcesUtil.getInstance().get(sql);
		Iterator it = notifyDO.getRows("Notification");
		while(it.hasNext())
		{
			Row notifyRow = (Row)it.next();
			Long notifyID = (Long)notifyRow.get("NOTIFICATIONID");
			// Each notification with its sender and the attachments of the Notifications module.
			Hashtable hash = conversationEntry((Long)notifyRow.get("SENDERID"), "Notifications", notifyID);
			hash.put("NOTIFYID", notifyID.toString());
			conversation.put(notifyRow.get("NOTIFICATIONDATE"), hash);
		}

		// Adds the request's conversations into the same map.
		ConversationUtil.getInstance().getConversationThreadDetails(conversation, woID);

		SelectQueryImpl thdSql = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
		thdSql.addJoin(new Join("WorkOrder_Threaded", "WorkOrder", new String[]{"THD_WOID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
		Criteria thdCrit = new Criteria(new Column("WorkOrder_Threaded", "WORKORDERID"), woID, QueryConstants.EQUAL);
		// THD_WOID other than woID leaves out a row that threads the request into itself.
		thdSql.setCriteria(thdCrit.and(new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), woID, QueryConstants.NOT_EQUAL)));
		thdSql.addSelectColumn(new Column("WorkOrder", "*"));
		thdSql.addSelectColumn(new Column("WorkOrder_Threaded", "*"));
		DataObject thdDO = ResourcesUtil.getInstance().get(thdSql);
		Iterator thdIt = thdDO.getRows("WorkOrder");
		while(thdIt.hasNext())
		{
			Row woRow = (Row)thdIt.next();
			Long thdWOID = (Long)woRow.get("WORKORDERID");
			Hashtable hash = conversationEntry((Long)woRow.get("REQUESTERID"), "Request", thdWOID);
			hash.put("THDWOID", thdWOID.toString());
			// Threaded requests are keyed by their creation time.
			conversation.put(woRow.get("CREATEDTIME"), hash);
		}
		return conversation;
	}

	private Hashtable conversationEntry(Long userID, String module, Long id) throws Exception
	{
		Hashtable hash = new Hashtable();
		// User fields only when the id is known, and the name only when it resolves.
		if(userID != null)
		{
			hash.put("USERID", userID.toString());
			String userName = ServiceDeskUtil.getInstance().getUserName(userID);
			if(userName != null)
			{
				hash.put("USERNAME", userName);
			}
		}
		// Attachments under the module and id, kept only when there are some.
		Hashtable attDetails = AttachmentUtil.getInstance().getAttachments(module, id);
		if(attDetails != null && attDetails.size() > 0)
		{
			hash.put("CONATTDETAILS", attDetails);
		}
		return hash;
	}

	/**
	 * The user defined fields of a request with its values: one list per field, [alias, value
	 * (" " when empty), column name, field type], and the choices (CommonListForm) of a pick list.
	 */
	public ArrayList getUDFValues(Long woID) throws Exception
	{
		DataObject woDO = ResourcesUtil.getInstance().get("WorkOrder_Fields", new Criteria(new Column("WorkOrder_Fields", "WORKORDERID"), woID, QueryConstants.EQUAL));
		// getFirstRow gives null when the request has no WorkOrder_Fields row; every field then
		// shows " ".
		return getUDFValues("WorkOrder_Fields", woDO.getFirstRow("WorkOrder_Fields"));
	}

	/**
	 * The user defined fields of a requester with the requester's values, as getUDFValues.
	 */
	public ArrayList getUserUDFValues(Long reqID) throws Exception
	{
		DataObject userDO = ResourcesUtil.getInstance().get("Requester_Fields", new Criteria(new Column("Requester_Fields", "USERID"), reqID, QueryConstants.EQUAL));
		// The same, for the requester's Requester_Fields row.
		return getUDFValues("Requester_Fields", userDO.getFirstRow("Requester_Fields"));
	}

	private ArrayList getUDFValues(String tableName, Row udfRow) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases", "*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), tableName, QueryConstants.EQUAL));
		DataObject aliasDO = ResourcesUtil.getInstance().get(sql);
		ArrayList udfFields = new ArrayList();
		// Every alias of the table gives one entry, whether it holds a value or not.
		Iterator iter = aliasDO.getRows("ColumnAliases");
		while(iter.hasNext())
		{
			Row current = (Row)iter.next();
			String columnName = (String)current.get("COLUMNNAME");
			String type = (String)current.get("FIELD_TYPE");
			Object value = (udfRow == null) ? null : udfRow.get(columnName);
			String val = (value == null) ? " " : value.toString();
			// Date fields (column names containing UDF_DATE) hold epoch milliseconds and are shown
			// as dd MMM yyyy, HH:mm:ss.
			if(value != null && columnName.indexOf("UDF_DATE") >= 0)
			{
				val = DateTime.longdateToString(Long.parseLong(val), "dd MMM yyyy, HH:mm:ss");
			}
			ArrayList dets = new ArrayList();
			dets.add(current.get("ALIASNAME"));
			dets.add(val);
			dets.add(columnName);
			dets.add(type);
			// Only pick lists get a fifth element, their choices, each named and identified by its
			// own text.
			if("Pick List".equals(type))
			{
				Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, QueryConstants.EQUAL);
				crit = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), tableName, QueryConstants.EQUAL));
				Iterator vals = ResourcesUtil.getInstance().get("UDF_PickListValues", crit).getRows("UDF_PickListValues");
				ArrayList list = new ArrayList();
				while(vals.hasNext())
				{
					String choice = (String)((Row)vals.next()).get("VALUE");
					CommonListForm listForm = new CommonListForm();
					listForm.setName(choice);
					listForm.setId(choice);
					list.add(listForm);
				}
				dets.add(list);
			}
			udfFields.add(dets);
		}
		return udfFields;
	}

	/**
	 * The requester's id as a string: userID when that user bears userName, else the user of that
	 * name, else a new user made with that name. Null when the lookup fails.
	 */
	public String checkForUser(Long userID, String userName) {
		try {
			// Keeps userID only when it already bears exactly this name.
			if (userID != null && userName != null && userName.equals(sdUtil.getUserName(userID))) {
				return userID.toString();
			}
			Long id = sdUtil.getUserID(userName);
			if (id == null) {
				// A name no user bears makes a new user with it.
				id = HdServiceDeskUtil.getInstance().addNewUser(userName);
			}
			return id == null ? null : id.toString();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking the user " + userName, e);
		}
		return null;
	}

	/**
	 * Whether the request may be closed: every field marked mandatory on the CloseRequest form
	 * (Form_Customizer) must hold a value for it. The names of the empty ones go into notFilled.
	 */
	public Boolean checkClosability(String requestID, ArrayList notFilled) {
		// Each row: form field name, table, key column compared with the request id, and value
		// column. timespent counts as filled when any RequestCharges row exists, its WORKORDERID
		// being non-null; resolution is keyed by REQUESTID.
		String[][] fieldColumns = {
			{"mode", "WorkOrder", "WORKORDERID", "MODEID"}, {"description", "WorkOrder", "WORKORDERID", "DESCRIPTION"},
			{"level", "WorkOrderStates", "WORKORDERID", "LEVELID"}, {"technician", "WorkOrderStates", "WORKORDERID", "OWNERID"},
			{"category", "WorkOrderStates", "WORKORDERID", "CATEGORYID"}, {"subcategory", "WorkOrderStates", "WORKORDERID", "SUBCATEGORYID"},
			{"item", "WorkOrderStates", "WORKORDERID", "ITEMID"}, {"priority", "WorkOrderStates", "WORKORDERID", "PRIORITYID"},
			{"group", "WorkOrder_Queue", "WORKORDERID", "QUEUEID"}, {"resolution", "RequestResolution", "REQUESTID", "RESOLUTION"},
			{"timespent", "RequestCharges", "WORKORDERID", "WORKORDERID"}};
		boolean closable = true;
		try {
			Long woID = new Long(requestID);
			Criteria mandatory = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("Form_Customizer", "MANDATORY"), Boolean.TRUE, QueryConstants.EQUAL));
			Iterator fields = persistenceRemote.get("Form_Customizer", mandatory).getRows("Form_Customizer");
			while (fields.hasNext()) {
				// Mandatory field names without a row in the table above are not checked.
				String field = (String) ((Row) fields.next()).get("FIELD_NAME");
				for (int i = 0; i < fieldColumns.length; i++) {
					String[] fc = fieldColumns[i];
					if (fc[0].equals(field)) {
						// One value per field; null, empty or blank text counts as not filled.
						Object value = dbUtils.getResultObject(fc[1], new Criteria(Column.getColumn(fc[1], fc[2]), woID, QueryConstants.EQUAL), fc[3]);
						if (value == null || value.toString().trim().length() == 0) {
							notFilled.add(field);
							closable = false;
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure is logged and the answer reached so far is returned.
			logger.log(Level.SEVERE, "Exception while checking whether request " + requestID + " can be closed", e);
		}
		return Boolean.valueOf(closable);
	}

	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription) throws Exception {
		Hashtable closeParams = new Hashtable();
		// A null description is left out of the map, so the history row gets none.
		if (closeDescription != null) {
			closeParams.put("CLOSEDESCRIPTION", closeDescription);
		}
		return closeRequest(requestID, loggedUserID, protocol, closeParams);
	}

	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, Hashtable closeParams) throws Exception {
		// closeParams must be non-null; missing keys give null, closure code, closure comment and
		// markFCR are not set, and all three flags are false.
		return closeRequest(requestID, loggedUserID, protocol, (String) closeParams.get("CLOSEDESCRIPTION"), (String) closeParams.get("CLOSEACCEPTED"),
				(String) closeParams.get("CLOSECOMMENT"), (String) closeParams.get("ISCLOSEDBYUSER"), null, null, null, false, false, false);
	}

	/**
	 * Closes the request: status Closed, its completion time and time spent (kept as they are with
	 * skip_updateCT when the request has them), whether the requester accepted the close
	 * (closeAccepted "YES"), his comment, the closure code and comments, first call resolution
	 * (markFCR), whether it was closed on a denied approval, a CLOSE history entry, and the
	 * requester's notice (not when userClosed is "true") and his survey (sendUserSurvey). Fields given as null or "null" are left
	 * as they are. fromCloseSchedule tells a close by the auto-close schedule, which closes the same
	 * way. False when the request does not exist or is closed already.
	 */
	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription, String closeAccepted,
			String closeComment, String userClosed, String closureCode, String closureComment, Boolean markFCR,
			boolean fromCloseSchedule, boolean fromCloseOnDenial, boolean skip_updateCT) throws Exception {
		Long woID = new Long(requestID);
		// Closed is looked up without a department.
		Long closedID = sdUtil.getStatusID("Closed");
		DataObject woDO = persistenceRemote.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		DataObject wosDO = persistenceRemote.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
		// Both rows are needed; a missing request gives false with nothing written.
		if (!woDO.containsTable("WorkOrder") || !wosDO.containsTable("WorkOrderStates")) {
			return Boolean.FALSE;
		}
		Row wosRow = wosDO.getFirstRow("WorkOrderStates");
		// A request already closed, or a desk without a Closed status, gives false.
		if (closedID == null || closedID.equals(wosRow.get("STATUSID"))) {
			return Boolean.FALSE;
		}
		Row woRow = woDO.getFirstRow("WorkOrder");
		long now = System.currentTimeMillis();
		Long createdTime = (Long) woRow.get("CREATEDTIME");
		// skip_updateCT keeps completion time and time spent only when a completion time exists;
		// otherwise both are set for now. A missing CREATEDTIME counts as now, giving 0 spent.
		if (!skip_updateCT || woRow.get("COMPLETEDTIME") == null) {
			woRow.set("COMPLETEDTIME", new Long(now));
			woRow.set("TIMESPENTONREQ", new Long(getTimeSpentOnReq(createdTime == null ? now : createdTime.longValue(), now, woID)));
		}
		if (fromCloseOnDenial) {
			woRow.set("CLOSEDBYDENIAL", Boolean.TRUE);
		}
		woDO.updateRow(woRow);
		// WorkOrder is stored before the states row.
		persistenceRemote.update(woDO);
		wosRow.set("STATUSID", closedID);
		// Accepted only for "YES" in any letter case; anything else, null included, stores false.
		wosRow.set("CLOSEACCEPTED", Boolean.valueOf("YES".equalsIgnoreCase(closeAccepted)));
		String[][] closeFields = {{"CLOSE_COMMENTS", closeComment}, {"CLOSURECODEID", closureCode}, {"CLOSURECOMMENTS", closureComment}};
		for (int i = 0; i < closeFields.length; i++) {
			String value = closeFields[i][1];
			// null, "null" and "" leave a field as it is; index 1, the closure code, is stored as
			// a Long and must be numeric.
			if (value != null && !"null".equals(value) && value.length() > 0) {
				wosRow.set(closeFields[i][0], i == 1 ? (Object) new Long(value) : value);
			}
		}
		// A null markFCR leaves ISFCR as it is.
		if (markFCR != null) {
			wosRow.set("ISFCR", markFCR);
		}
		wosDO.updateRow(wosRow);
		persistenceRemote.update(wosDO);
		DataObject histDO = persistenceRemote.constructDataObject();
		// A CLOSE entry by loggedUserID, with closeDescription when one is given.
		Row histRow = createHistoryRow(woID, loggedUserID, "CLOSE");
		if (closeDescription != null && closeDescription.length() > 0) {
			histRow.set("DESCRIPTION", closeDescription);
		}
		histDO.addRow(histRow);
		persistenceRemote.add(histDO);
		// userClosed "true" skips the requester's notice.
		if (!"true".equals(userClosed)) {
			notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterInfo");
		}
		// The survey is tried on every close; sendUserSurvey's own settings decide whether one
		// goes out.
		sendUserSurvey(woID, (Long) woRow.get("REQUESTERID"));
		return Boolean.TRUE;
	}

	/**
	 * A new WorkOrderHistory row: the operation (updateType) done now on the request by the user.
	 */
	public Row createHistoryRow(Long woID, Long userId, String updateType) throws Exception
	{
		// Not stored; callers add it, together with any diff rows that read its HISTORYID first.
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", woID);
		historyRow.set("OPERATIONOWNERID", userId);
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyRow.set("OPERATION", updateType);
		return historyRow;
	}

	/**
	 * A new WorkOrderHistoryDiff row: one column's value before and after the operation of the
	 * history row.
	 */
	public Row createHistoryDiffRow(Object historyId, String columnName, String prevValue, String currentValue)
	{
		// Not stored; values are text, null allowed.
		Row diffRow = new Row("WorkOrderHistoryDiff");
		diffRow.set("HISTORYID", historyId);
		diffRow.set("COLUMNNAME", columnName);
		diffRow.set("PREV_VALUE", prevValue);
		diffRow.set("CURRENT_VALUE", currentValue);
		return diffRow;
	}

	// ---- members the callers of other parts use (from the facilities twin, FDWorkOrderUtil)

	public  Long getReqIDforWorkorder(Object workorderID) throws Exception
 {
		Long woID = null;
		Long requesterID = null;
		try {
			// Any object is read through its text; a null one throws at toString before the catch.
			woID = Long.parseLong(workorderID.toString());
		}
		catch(NumberFormatException nfe)
		{
			if(workorderID != null && !workorderID.toString().equals(""))
                woID = new Long(workorderID.toString());
		}
		if(woID != null)
		{
  // Only the requester column is read; null when there is no such request.
  SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder"));
  
  sql.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
  sql.addSelectColumn(new Column("WorkOrder","REQUESTERID"));
  
  sql.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"), woID, QueryConstants.EQUAL));
  DataObject wodo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
  requesterID = (Long) wodo.getFirstValue("WorkOrder","REQUESTERID");
		}
  return requesterID;
 }

    public boolean checkUserAccessPersmission(Long woID , DataObject personalityDO) throws Exception{
        return checkUserAccessPersmission(woID, personalityDO, null);
    }

    /**
     * checkUserAccessPersmission for a given user rather than the logged-in one: the current user
     * gets that check; another user may see the request when he raised it, owns it, or is an
     * administrator (SDAdmin).
     */
    public boolean checkAccessPersmissionForUser(Long woID, DataObject personalityDO, String mode, Long userId) throws Exception{
        // A null user, or the logged-in one, goes through the full check.
        if(userId == null || userId.equals(HdServiceDeskUtil.getInstance().getUserId())){
            return checkUserAccessPersmission(woID, personalityDO, mode);
        }
        // Without both rows another user gets no access.
        if(!personalityDO.containsTable("WorkOrder") || !personalityDO.containsTable("WorkOrderStates")){
            return false;
        }
        // The request's requester or technician may see it.
        if(userId.equals(personalityDO.getFirstValue("WorkOrder", "REQUESTERID")) || userId.equals(personalityDO.getFirstValue("WorkOrderStates", "OWNERID"))){
            return true;
        }
        // Otherwise only a holder of the SDAdmin role.
        return ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId);
    }

	public boolean checkUserAccessPersmission(Long woID,DataObject personalityDO,String mode)throws Exception{
        logger.log(Level.FINE,"in checkUserAccessRestrictions for woID "+woID);
        // The logged-in user; requesters and technicians are checked differently below.
        Long u_id = HdServiceDeskUtil.getInstance().getUserId();
        if(personalityDO.containsTable("WorkOrder") && personalityDO.containsTable("WorkOrderStates")){
            Row woRow =null;
            if("Requester".equals(HdServiceDeskUtil.getInstance().getUserType())){
                woRow = personalityDO.getFirstRow("WorkOrder");
                Long user_id = u_id;
                Long user_id_in_db = (Long) woRow.get("REQUESTERID");
                // A requester who did not raise the request passes only as a department-request
                // manager of the request's department.
                if(!user_id.equals(user_id_in_db)){
                    Criteria userIsManager  = new Criteria(Column.getColumn("UserManager","USERID"),user_id,QueryConstants.EQUAL);
                    DataObject chkManager = DataAccessUtil.getInstance().get("UserManager",userIsManager);
                    if(chkManager.containsTable("UserManager")){
                        Integer mRole = (Integer) chkManager.getValue("UserManager","MANAGERROLE",(Criteria) null);
                        logger.log(Level.FINE,"USERMANAGER role is "+mRole);
                        // A manager role other than department requests is refused.
                        if(UserAdminUtil.MANAGERROLE_DEPT_REQUEST.equals(mRole)){
                            Long userDeptID = HdServiceDeskUtil.getInstance().getUserDeptID(user_id);
                            Long woDeptID = (Long) woRow.get("DEPTID");
                            logger.log(Level.FINE,"In checkUserAccessPersmission and userDeptID is {0} ",userDeptID);
                            logger.log(Level.FINE,"In checkUserAccessPersmission and woDeptID is {0} ",woDeptID);
                            // Both departments null counts as the same department; one null and
                            // one set does not.
                            if(userDeptID == null && woDeptID == null){
                                return true;
                            }
                            else if((userDeptID == null && woDeptID != null) || (userDeptID != null && woDeptID == null)){
                                return false;
                            }
                            else if(!userDeptID.equals(woDeptID)){
                                logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the request does not belong to his Deprtment "+userDeptID+", it belongs to Deprtment "+woDeptID+".  Entry rejected.");
                                return false;
                            }
                            else{
                               return true;
                            }
                        }
                        else{
                           logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the MANAGERROLE "+mRole+" is not valid.  Entry rejected.");
                           return false;
                        }

                    }else{
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Requester with id : "+user_id+" tried to view request "+woID+", but the user has not raised the request and does not have any Managerial roles.  Entry rejected.");
                        return false;
                    }
                 }
                 else{
                   return true;
                 }   
            }else{
                Row wosRow  =  personalityDO.getFirstRow("WorkOrderStates");
                Long ownerID = (Long) wosRow.get("OWNERID");
                // A technician who owns the request passes at once.
                if(u_id.equals(ownerID)){
                    return true;
                }
                else{
                // Otherwise the request must meet the technician's role restriction criteria.
                Criteria roleCriteria = HdSelectQueryUtil.getInstance().getRestrictionRoleCriteria("WorkOrder", "WorkOrderStates", "WorkOrder_Queue");
                logger.log(Level.FINE,"roleCriteria is "+roleCriteria);
                try{
                    woRow = personalityDO.getRow("WorkOrder",roleCriteria);
                }catch(Exception invalidTableExp){
                    // The loaded data object lacks tables used by the role criteria; query the work order again with them
                    Criteria woidCrit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID, QueryConstants.EQUAL);
                    DataObject newWODO  = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", woidCrit.and(roleCriteria));
                    woRow = newWODO.getRow("WorkOrder");
                    
                }
                // No row meeting the role criteria means the request is out of scope.
                if(woRow == null){
                        logger.log(Level.WARNING,"UNAUTHORISED ACCESS.  Technician with id : "+u_id+" tried to view request "+woID+", but the request is not in the scope of his/her roles.  Entry rejected.");
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }
        // Without both tables access is refused.
        return false;
    }

   public JSONObject getCSIModel() throws Exception {
	    /*
	     * category id : [category name, {sub category id : [name, {item id : [name, {}, deleted]}, deleted]}, deleted]
	     */
	    ArrayList tableNames = new ArrayList();
	    tableNames.add("CategoryDefinition");
	    tableNames.add("SubCategoryDefinition");
	    tableNames.add("ItemDefinition");
	    JSONObject csiJSON = null;
	    // Cached as CSI_MODEL against the three definition tables; rows are read only when the
	    // cache has no entry.
	    csiJSON = (JSONObject)CacheManager.getCacheRepository().getFromCache("CSI_MODEL", tableNames, true);
	    if (csiJSON==null){
	      SelectQuery catSQL =  new SelectQueryImpl(
	          Table.getTable("CategoryDefinition")
	          );
	      catSQL.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
	      // All rows, deleted ones too, each carrying its ISDELETED flag in the model.
	      catSQL.addSortColumn(new SortColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"),Boolean.TRUE));
	      DataObject catDO = DataAccess.get(catSQL);
	      SelectQuery subCatSQL =  new SelectQueryImpl(
		          Table.getTable("SubCategoryDefinition")
		          );
	      subCatSQL.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
	      subCatSQL.addSortColumn(new SortColumn(Column.getColumn("SubCategoryDefinition","NAME"),Boolean.TRUE));
		  DataObject sCatDO = DataAccess.get(subCatSQL);
		  SelectQuery itemSQL =  new SelectQueryImpl(
		          Table.getTable("ItemDefinition")
		          );
		  itemSQL.addSelectColumn(Column.getColumn("ItemDefinition", "*"));
	      itemSQL.addSortColumn(new SortColumn(Column.getColumn("ItemDefinition","NAME"),Boolean.TRUE));
		  DataObject itemDO = DataAccess.get(itemSQL);
		  
	      csiJSON = new JSONObject();
	      Iterator catIter = catDO.getRows("CategoryDefinition");
	      while(catIter.hasNext())
	       {
	         Row catRow = (Row) catIter.next();
	         Long ckey = (Long) catRow.get("CATEGORYID");
	         String cvalue = (String) catRow.get("CATEGORYNAME");
	         Boolean isCatDeleted = (Boolean) catRow.get("ISDELETED");
	         JSONObject subCatJSON = new JSONObject();
	         // Sub-categories of the category are filtered in memory from the single query, and
	         // items likewise per sub-category, so three queries build the whole tree.
	         Criteria sCatCR =  new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"),ckey,QueryConstants.EQUAL);
	         Iterator sCatIter = sCatDO.getRows("SubCategoryDefinition",sCatCR);
	         while(sCatIter.hasNext()){
			   Row sCatRow = (Row) sCatIter.next();
			   Long scKey = (Long) sCatRow.get("SUBCATEGORYID");
	           String scValue = (String) sCatRow.get("NAME");
	           Boolean isSubCatDeleted = (Boolean) sCatRow.get("ISDELETED");
		       JSONObject itemJSON = new JSONObject();
		       Criteria itemCR =  new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"),scKey,QueryConstants.EQUAL);
			   Iterator itemIter = itemDO.getRows("ItemDefinition",itemCR);
	           while(itemIter.hasNext()){
	             Row itemRow = (Row) itemIter.next();
	             Long itemKey = (Long) itemRow.get("ITEMID");
	             String itemValue = (String) itemRow.get("NAME");
	             Boolean isItemDeleted = (Boolean) itemRow.get("ISDELETED");
	             ArrayList itemArray = new ArrayList();
	             itemArray.add(itemValue);
	             itemArray.add(new JSONObject());
	             itemArray.add(isItemDeleted);
			     // Each item is [name, {}, deleted]: an empty children object, the same
			     // three-element shape as the levels above.
			     itemJSON.put(itemKey.toString(),itemArray);
	           }
	           ArrayList subCatItemArray = new ArrayList();
		       subCatItemArray.add(scValue);
			   subCatItemArray.add(itemJSON);
			   subCatItemArray.add(isSubCatDeleted);
			   subCatJSON.put(scKey.toString(),subCatItemArray);
	         }
	         ArrayList catSubCatArray = new ArrayList();
	         catSubCatArray.add(cvalue);
	         catSubCatArray.add(subCatJSON);
	         catSubCatArray.add(isCatDeleted);
	         // Category id as text to [name, sub-categories, deleted].
	         csiJSON.put(ckey.toString(),catSubCatArray);
	       }
	      CacheManager.getCacheRepository().addToCache("CSI_MODEL",csiJSON,tableNames);
	    }
	    return csiJSON;
	  }

   public JSONObject getGroupTechModel() throws Exception {
		    /*
		     * group id : [technician ids]; key "0" holds all technicians
		     */
	JSONObject grpTechJSON = null;
	ArrayList tableNames = new ArrayList();
	tableNames.add("AaaUser");
	tableNames.add("HelpDeskCrew");
	tableNames.add("Queue_Technician");
	tableNames.add("QueueDefinition");
	// Cached as GRP_TECH_MODEL against the four user and group tables.
	grpTechJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("GRP_TECH_MODEL", tableNames, true);
	        if(grpTechJSON==null){
	  	           SelectQuery techGroupSql =  new SelectQueryImpl(Table.getTable("AaaUser"));
				   // The inner join to HelpDeskCrew keeps technicians only.
				   Join techNameJoin = new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN);
		           Join queueTechJoin = new Join("AaaUser", "Queue_Technician", new String[]{"USER_ID"},new String[]{"TECHNICIANID"}, Join.LEFT_JOIN);
		           Join queueNameJoin = new Join("Queue_Technician", "QueueDefinition", new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, Join.LEFT_JOIN);
		           techGroupSql.addJoin(techNameJoin);
        
		           techGroupSql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		           techGroupSql.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
		           techGroupSql.addSortColumn(new SortColumn(new Column("AaaUser","FIRST_NAME"),Boolean.TRUE));
        
				   // Cloned before the group joins, so allTechSql lists each technician once,
				   // sorted by name.
				   SelectQuery allTechSql = (SelectQueryImpl)techGroupSql.clone();

		           techGroupSql.addJoin(queueTechJoin);
		           techGroupSql.addJoin(queueNameJoin);
				   
		           techGroupSql.addSelectColumn(Column.getColumn("Queue_Technician", "TECHNICIANID"));
		           techGroupSql.addSelectColumn(Column.getColumn("Queue_Technician","QUEUEID"));
		           techGroupSql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		           techGroupSql.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
				 
				   Criteria refCriteria = null;
		           DataObject techGroupDO = DataAccessUtil.getInstance().get(techGroupSql);
				   DataObject allTechDO = DataAccessUtil.getInstance().get(allTechSql);
		           // Every group, deleted ones too.
		           DataObject groupDO = DataAccessUtil.getInstance().get("QueueDefinition", refCriteria);
				   grpTechJSON = new JSONObject();
				   String defaultOption = "-- Select Group --";
				   ArrayList techArray1 = new ArrayList();
				   JSONObject grpArray1 = new JSONObject();
				   Iterator allTechIter = allTechDO.getRows("AaaUser");
				   while(allTechIter.hasNext()){
	                 Row techRow = (Row) allTechIter.next();
					 Long tKey = (Long) techRow.get("USER_ID");
		        	 techArray1.add(tKey);
				   }
					// Key "0": every technician id.
					grpTechJSON.put("0",techArray1);
				   Iterator grpIter = groupDO.getRows("QueueDefinition");
				   while(grpIter.hasNext()){
					   Row grpRow = (Row) grpIter.next();
					   Long gkey = (Long) grpRow.get("QUEUEID");
					   String gvalue = (String) grpRow.get("QUEUENAME");
					   ArrayList techArray = new ArrayList();
					   Criteria gtCR =  new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"),gkey,QueryConstants.EQUAL);
					   // Technicians of the group, filtered in memory through the Queue_Technician
					   // join; a group without technicians gets an empty list.
					   Iterator techIter = techGroupDO.getRows("AaaUser",gtCR,queueTechJoin);
					   while(techIter.hasNext()){
						   Row techRow = (Row) techIter.next();
						   Long tKey = (Long) techRow.get("USER_ID");
						   techArray.add(tKey);
					   }
					   grpTechJSON.put(gkey.toString(),techArray);
				   }
			CacheManager.getCacheRepository().addToCache("GRP_TECH_MODEL", grpTechJSON, tableNames);
			}
		    return grpTechJSON;
	  }

    public JSONObject getSiteGroupModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("QueueDefinition");
        tableNames.add("SiteConfigSettings");
        JSONObject siteGrpJSON = null;
        // Cached as SITE_GRP_MODEL against the site and group tables.
        siteGrpJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("SITE_GRP_MODEL", tableNames, true);
        if(siteGrpJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SDOrganization"));
            Join sitedef = new Join("SDOrganization","SiteDefinition",new String[]{"ORG_ID"},new String[]{"SITEID"},Join.INNER_JOIN);
            siteSQL.addJoin(sitedef);
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            siteSQL.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            // Live sites with their organization names.
            siteSQL.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
            DataObject siteDO = DataAccess.get(siteSQL);
            SelectQuery groupSQL = new SelectQueryImpl(Table.getTable("QueueDefinition"));
            groupSQL.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
            groupSQL.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), Boolean.TRUE));
            DataObject groupDO = DataAccess.get(groupSQL);
            siteGrpJSON = new JSONObject();
            String defaultOption = "-- Select Site --";
            JSONObject allGrpJSON = new JSONObject();
            ArrayList allGrpArray = new ArrayList();
            // Groups with no site go under key "0", after the default option label.
            Iterator allGrpIter = groupDO.getRows("QueueDefinition",new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
            while(allGrpIter.hasNext()){
                Row grpRow = (Row) allGrpIter.next();
                Long gKey = (Long) grpRow.get("QUEUEID");
                String gValue = (String) grpRow.get("QUEUENAME");
                ArrayList grpArray = new ArrayList();
                grpArray.add(gValue);
                grpArray.add(new JSONObject());
                allGrpJSON.put(gKey.toString(), grpArray);
            }
            allGrpArray.add(defaultOption);
            allGrpArray.add(allGrpJSON);
            siteGrpJSON.put("0", allGrpArray);
            if(siteDO != null && siteDO.containsTable("SiteDefinition")){
                Iterator siteIter = siteDO.getRows("SDOrganization");
                while(siteIter.hasNext()){
                    Row siteRow = (Row) siteIter.next();
                    Long sKey = (Long) siteRow.get("ORG_ID");
                    // When getReferedSiteID with 4 gives null for the site, its second element is
                    // -1 instead of its groups.
                    Long sKey1 = ServiceDeskUtil.getInstance().getReferedSiteID(sKey,4);
                    String sValue = (String) siteRow.get("NAME");
                    JSONObject grpJSON = new JSONObject();
                    if(sKey1 != null){
                        // Groups whose SITEID is this site, each [name, {}].
                        Criteria siteCR = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), sKey, QueryConstants.EQUAL);
                        Iterator grpIter = groupDO.getRows("QueueDefinition", siteCR);
                        while(grpIter.hasNext()){
                            Row grpRow = (Row) grpIter.next();
                            Long gKey = (Long) grpRow.get("QUEUEID");
                            String gValue = (String) grpRow.get("QUEUENAME");
                            ArrayList grpArray = new ArrayList();
                            grpArray.add(gValue);
                            grpArray.add(new JSONObject());
                            grpJSON.put(gKey.toString(), grpArray);
                        }
                    }
                    ArrayList siteGrpArray = new ArrayList();
                    siteGrpArray.add(sValue);
                    if(sKey1 != null){
                        siteGrpArray.add(grpJSON);
                    }
                    else{
                        siteGrpArray.add(new Long("-1"));
                    }
                    // Site id as text to [name, groups or -1].
                    siteGrpJSON.put(sKey.toString(),siteGrpArray);
                }
            }
            CacheManager.getCacheRepository().addToCache("SITE_GRP_MODEL", siteGrpJSON, tableNames);
        }
        return siteGrpJSON;
    }

    public JSONObject getTechID_NameModel() throws Exception {
        // Not cached: built on every call.
        java.util.Hashtable hash = ServiceDeskUtil.getInstance().getAllTechnician();
        JSONObject techid_NameJson = new JSONObject();
        Enumeration keys = hash.keys();
        while(keys.hasMoreElements()){
            Object id = keys.nextElement();
            Object name = hash.get(id);
            ArrayList techArray = new ArrayList();
            techArray.add(new JSONObject());
            techArray.add(name);
            // Technician id as text to [{}, name]; the name comes second here, unlike the category
            // arrays.
            techid_NameJson.put(id.toString(), techArray);
        }
        return techid_NameJson;
    }

	public HashMap getUDFAliasesMap(Boolean order)
	{
		DataObject daob = null;
		HashMap udfAliases = null;
		logger.log(Level.FINE, "In getUDFAliasesMap  order :{0} "+order);
		// A null order gives null.
		if(order == null)
		{
			return null;
		}
		List tableNames = new ArrayList();
		tableNames.add("ColumnAliases");
		// order false (column to alias) is read from the cache; order true (alias to column) is
		// always rebuilt and never cached.
		if(!order){
		udfAliases = (HashMap)CacheManager.getCacheRepository().getFromCache("WorkOrder_ColumnAliases",tableNames,true);
		}
		if(udfAliases == null ){
			logger.log(Level.FINE, "Cache does not have udfAliases MAP");
			

			
			try{
				SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNALIASESID"));
				sql.addSelectColumn(new Column("ColumnAliases","TABLENAME"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));
				
				
				// LIKE without wildcards matches the table name as a whole.
				Criteria criteria = new Criteria(new Column("ColumnAliases","TABLENAME"),"WorkOrder_Fields",QueryConstants.LIKE);
				sql.setCriteria(criteria);
				
				daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				logger.log(Level.FINE,  "daob DataObject :::::::{0}",daob);
				logger.log(Level.FINE,  "daob DataObject sise: {0}",daob.size("ColumnAliases"));
				
			}
			
			catch(Exception daobExp){
				logger.log(Level.SEVERE, "---->>>>> exception in initializing daob Data object", daobExp);
			}	
			
			try{
				udfAliases = new HashMap();
				Row UDFRow = null;
				
				Iterator additional_fields = daob.getRows("ColumnAliases");
				while(additional_fields.hasNext())
				{
					UDFRow =  (Row)additional_fields.next();
					
					if(order)
					{
						udfAliases.put( UDFRow.get("ALIASNAME"), UDFRow.get("COLUMNNAME") );
					}
					else if(!order)
					{
						udfAliases.put( UDFRow.get("COLUMNNAME"), UDFRow.get("ALIASNAME") );
					}
				}
				logger.log(Level.FINE, "Order "+order+" udfAliases is {0} ",udfAliases);
			}
			catch(Exception initudfexp){
				logger.log(Level.SEVERE, "---->>>>> Exception occurced while creating hashmap {0}", initudfexp);
			}
			// Only the column-to-alias map is cached, even an empty one.
			if(!order){
		        logger.log(Level.FINE, "Going to add the column aliases cache : {0}",udfAliases);
				CacheManager.getCacheRepository().addToCache("WorkOrder_ColumnAliases", udfAliases,tableNames);
			}
		}
		return udfAliases;
	}

	public void disableAging() throws Exception
	{
	logger.log(Level.FINE, "in disableAging");
		// Aging is on while this GlobalConfig row exists; deleting it turns aging off.
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
		if(dob.containsTable("GlobalConfig")){
			// getRow gives one matching row; only that row is deleted.
			Row ragRow = dob.getRow("GlobalConfig");	
			ResourcesUtil.getInstance().getPersistenceRemote().delete(ragRow);
			logger.log(Level.FINE, "Request Aging Disabled");
		}
	}

    /**
     * Get GroupDefinition Name from DB
     * @return Hashtable
     * @throws Exception
     */
    public  Hashtable groupDefinition() throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("QueueDefinition");
        // Cached as GROUP_NAMES against QueueDefinition: every group, deleted ones too.
        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("GROUP_NAMES", tableNames, true );
        if (hash == null)
        {
            hash=DBUtilities.getInstance().getKeyValueListAsHashtable("QueueDefinition",null,"QUEUEID","QUEUENAME");
            CacheManager.getCacheRepository().addToCache("GROUP_NAMES",hash,tableNames);
        }
        logger.log(Level.FINE, " GroupDefinition : "+hash);
        return hash;
    }

    /**
     * The groups a request of the department can be assigned to (QUEUEID to QUEUENAME): the
     * department's groups and those of no department, and the request's own group (groupID).
     */
    public Hashtable groupDefinition(Long departmentID, Long groupID) throws Exception
    {
        Hashtable hash = new Hashtable();
        // Every group is read and filtered in memory.
        DataObject groups = persistenceRemote.get("QueueDefinition", (Criteria) null);
        for (Iterator it = groups.getRows("QueueDefinition"); it.hasNext();)
        {
            Row row = (Row) it.next();
            Object dept = row.get("DEPARTMENTID");
            boolean deleted = Boolean.TRUE.equals(row.get("ISDELETED"));
            // Kept when live and of no department, of this department, or of any when departmentID
            // is null; groupID is kept even when deleted or of another department. Example:
            // department 2, groups A (2), B (none), C (3), D (deleted, 2) and groupID D give A, B
            // and D.
            if ((!deleted && (dept == null || departmentID == null || dept.equals(departmentID))) || row.get("QUEUEID").equals(groupID))
            {
                hash.put(row.get("QUEUEID"), row.get("QUEUENAME"));
            }
        }
        return hash;
    }

	public Boolean isAgingEnabled() throws Exception
	{
	logger.log(Level.FINE, "in isAgingEnabled ");
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		Object val = DBUtilities.getInstance().getResultObject("GlobalConfig",cr,"PARAMVALUE");
		// On when AgingDays is set and is neither "0" nor empty.
		if( ( val!=null) && (!val.toString().equals("0")) && (!val.toString().equals(""))){
			return true;
		}
		else{
			return false;
		}
	}

    public HashMap getRequestConversationDetails(String notificationID) throws Exception {

            // Compared with the id as the string given; notificationID must also be numeric for
            // the attachment lookup below.
            Criteria criteria = new Criteria (new Column ("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));

            // Left joins: the notification is read even without a request link or recipients.
            Join join1 = new Join("Notification", "Notify_WorkOrder", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
            sqlImpl.addJoin(join1);

            Join join3 = new Join("Notification", "Notification_Recipients", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
            sqlImpl.addJoin(join3);

            sqlImpl.addSelectColumn(new Column("Notification", "*"));
            sqlImpl.addSelectColumn(new Column("Notification_Recipients", "*"));

            sqlImpl.setCriteria(criteria);

            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
            HashMap hash = new HashMap();

            if(dobj.containsTable("Notification")){

                hash.put("TITLE",(String)dobj.getFirstValue("Notification", "NOTIFICATIONTITLE"));
                String notificationDesc = (String)dobj.getFirstValue("Notification", "NOTIFICATIONDESCRIPTION");
                // Links are removed from the text shown.
                notificationDesc  = StringUtil.getInstance().removeUrlLinks(notificationDesc);
                hash.put("DESC",notificationDesc);


            }
            if(dobj.containsTable("Notification_Recipients")){

                    Iterator it = dobj.getRows("Notification_Recipients");
                    String toAddress = null;
                    String ccAddress = null;
                    while(it.hasNext()){

                            Row row = (Row)it.next();
                            String type = (String)row.get("TO_CC_BCC");
                            String mailID = (String)row.get("RECIPIENT_EMAIL");

                            // TO and CC addresses are joined with commas; BCC and other types are
                            // dropped.
                            if(type != null && type.equals("TO")){

                                    if(toAddress != null){
                                            toAddress += ","+mailID;
                                    }else{
                                            toAddress = mailID;
                                    }

                            }else if(type != null && type.equals("CC")){

                                    if(ccAddress != null){
                                            ccAddress += ","+mailID;
                                    }else{
                                            ccAddress = mailID;
                                    }
                            }
                    }
                    if(toAddress != null)
                            hash.put("TOADDRESS",toAddress);

                    if(ccAddress != null)
                            hash.put("CCADDRESS",ccAddress);

           }

            //attachments
            Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications",new Long(notificationID));

            // Attachments of the Notifications module; only a non-empty table is put in.
            if(attDetails.size() > 0){
                    hash.put("CONATTDETAILS",attDetails);
            }



            return hash;
    }

	public DataObject getTaskDetails(Long taskId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("TaskTable"));
		sq.addSelectColumn(new Column("TaskTable","*"));
		sq.addSelectColumn(new Column("WorkOrderToTaskTable","*"));
		Join j1 = null;
		String[] base = {"TASKID"};
		String[] derived = {"TASKID"}; 	
		// Left join: a task not linked to any request still comes back.
		j1 = new Join("TaskTable","WorkOrderToTaskTable",base,derived,Join.LEFT_JOIN);
		sq.addJoin(j1);
		sq.setCriteria(new Criteria(new Column("TaskTable","TASKID"),taskId,QueryConstants.EQUAL));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

    public ArrayList getDropDownFor(String fieldName, String module, HttpServletRequest request, String value) throws Exception {
    	// Module names map to the field-table prefix: "WorkOrder" reads Requester_Fields and "WO"
    	// reads WorkOrder_Fields.
    	if(module.equals("WorkOrder"))
    	{
    		module = "Requester";
    	}
    	else if(module.equals("WO"))
    	{
    		module="WorkOrder";
    	}
        ArrayList fields = new ArrayList();
        Boolean deletedValue = false;
        Long valAsInt = null;
        // A given value, except for UDF_CHAR fields, is the record's current id; the lists then
        // keep it even when deleted. It must be numeric.
        if (value != null && !value.equals("NULL") && !value.equals("") && fieldName.indexOf("UDF_CHAR") < 0) {
           deletedValue = true;
           valAsInt=new Long(value);
        }
        logger.log(Level.FINE,"fieldName:{0}",fieldName);
        if (fieldName.equals("STATUSID")) {          
            if (deletedValue) {
               // The helpers put their list in the request attribute "list", read back at the end.
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(new Long(value)), request, "list");
            } else {
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(), request, "list");
            }           
        } else if (fieldName.equals("PRIORITYID")) {           
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(), request, "list");
            }            
        } else if (fieldName.equals("URGENCYID")) {
   
           logger.log(Level.FINE,"in getdropdown urgencyid");
            HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(valAsInt), request, "list");
         
        } else if (fieldName.equals("IMPACTID")) {
           
            HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(valAsInt), request, "list");
          
        } else if (fieldName.equals("REQUESTTYPEID")) {
            
            HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(valAsInt), request, "list");
        
        } else if (fieldName.equals("CATEGORYID")) {         
            // Categories, sub-categories and items always pass valAsInt, null when no value was
            // given.
            HdServiceDeskUtil.getAsArrayList(this.getInstance().categoryDefinition(valAsInt), request, "list");
           
        } else if (fieldName.equals("SUBCATEGORYID")) {
           
               HdServiceDeskUtil.getAsArrayList(this.getInstance().subCategoryDefinition(valAsInt), request, "list");
       
        } else if (fieldName.equals("ITEMID")) {
           
                    HdServiceDeskUtil.getAsArrayList(this.getInstance().itemDefinition(valAsInt), request, "list");
      
        } else if (fieldName.equals("LEVELID")) {
         
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(), request, "list");
            }                    
        } else if (fieldName.equals("MODEID")) {           
            if (deletedValue) {
                 HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(new Long(value)), request, "list");
            } else {
                  HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(), request, "list");
            }           
                  
        } else if (fieldName.equals("SERVICEID")) {
            // do nothing.
        } else if (fieldName.equals("OWNERID")) {           
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "list");
           
        } else if (fieldName.equals("QUEUEID")) {
          
        	  HdServiceDeskUtil.getAsArrayList(QueueUtil.getInstance().getAllQueues(), request, "list");
           
        } else if (fieldName.equals("WORKSTATIONID")) {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllWorkstation(), request, "list");
           
        }else if (fieldName.equals("DEPARTMENTID")) {
			 // Departments are returned directly, and also put in "list".
			 ArrayList arrList = UserAdminUtil.getInstance().populateDepartment();
	         request.setAttribute("list", arrList);
	         return arrList;
		} else if (fieldName.indexOf("UDF_CHAR") >= 0) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            sql.addSelectColumn(new Column("ColumnAliases", "*"));
            sql.addSelectColumn(new Column("UDF_PickListValues", "*"));
            // Left join of the aliases to their pick-list values; the rows of this field's column
            // are taken.
            sql.addJoin(new Join("ColumnAliases", "UDF_PickListValues", new String[]{"TABLENAME", "COLUMNNAME"}, new String[]{"TABLENAME", "COLUMNNAME"}, Join.LEFT_JOIN));
            sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), (module + "_Fields"), QueryConstants.EQUAL));
            DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);           
            Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), fieldName, QueryConstants.EQUAL);
            Iterator vals = obj.getRows("UDF_PickListValues", crit);
            while (vals.hasNext()) {
                Row vl = (Row) vals.next();
                CommonListForm listForm = new CommonListForm();
                listForm.setName((String) vl.get("VALUE"));
                listForm.setId((String) vl.get("VALUE"));               
                fields.add(listForm);
            }
            
            request.setAttribute("list", fields);
        }    	
        // Returns what "list" holds: the list set above, or whatever it held before for a field
        // with no branch.
        fields = (ArrayList) request.getAttribute("list");
       
        return fields;
    }

		public DataObject getWorkOrderPersonality(Long woID) throws Exception
	  {
			// Reads go through ConversationUtil with no escape list or extra criteria.
			return ConversationUtil.getInstance().getWorkOrderPersonality(woID, null);
	  }

	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList) throws Exception
	  {
			return ConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, null);
	  }

	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList, Criteria crit) throws Exception
	  {
		return ConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, crit);
	  }

    public Hashtable getPriorityMatrix() throws Exception
    {
        Hashtable priorityMatrix = new Hashtable();
        try
        {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("PriorityMatrix"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","IMPACTID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","URGENCYID"));
            sql.addSelectColumn(Column.getColumn("PriorityMatrix","PRIORITYID"));

            Criteria criteria = null;
            Criteria priorityCriteria = null;
            Criteria impactCriteria = null;
            Criteria urgencyCriteria = null;

            // Deleted priorities, impacts and urgencies each add a NOT_IN filter, joined with AND.
            ArrayList temp = getDeletedIdsFromCache("PriorityDefinition","PRIORITYID");
            if(!temp.isEmpty()){
                priorityCriteria = new Criteria(Column.getColumn("PriorityMatrix","PRIORITYID"),temp.toArray(),QueryConstants.NOT_IN);
                criteria = priorityCriteria;
            }
            temp = getDeletedIdsFromCache("ImpactDefinition","IMPACTID");
		if(!temp.isEmpty()){
                impactCriteria = new Criteria(Column.getColumn("PriorityMatrix","IMPACTID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = impactCriteria;
                }else{
                    criteria = criteria.and(impactCriteria);
                }
            }
             temp = getDeletedIdsFromCache("UrgencyDefinition","URGENCYID");
            if(!temp.isEmpty()){
                urgencyCriteria = new Criteria(Column.getColumn("PriorityMatrix","URGENCYID"),temp.toArray(),QueryConstants.NOT_IN);
                if(criteria == null){
                    criteria = urgencyCriteria;
                }else{
                    criteria = criteria.and(urgencyCriteria);
                }
            }
            if(criteria != null){
                sql.setCriteria(criteria);
            }
            // The cache is checked after the filter is built; a cached DataObject is used as it
            // is, so the filter shapes only the read that fills the cache.
            DataObject pmDO = (DataObject)CacheUtil.getFromCache("PRIORITYMATRIX");
            if(pmDO == null)
            {
                ArrayList dependentTables = new ArrayList();
                dependentTables.add("PriorityMatrix");
                dependentTables.add("PriorityDefinition");
                dependentTables.add("ImpactDefinition");
                dependentTables.add("UrgencyDefinition");
                pmDO = DataAccessUtil.getInstance().get(sql);
                if(pmDO!=null)
                {
		    // Cached against the matrix and the three definition tables.
		    CacheUtil.addToCache("PRIORITYMATRIX",pmDO,dependentTables);
                }
            }
            Iterator rows = pmDO.getRows("PriorityMatrix");
            Row row = null;

            String impactId = null;
            String urgencyId = null;
            String priorityId = null;
		
            // Key is "impactId##urgencyId", value is the priority id
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                impactId = ((Long) row.get("IMPACTID")).toString();
                urgencyId = ((Long) row.get("URGENCYID")).toString();
                priorityId = ((Long) row.get("PRIORITYID")).toString();

                // Key "impact##urgency" to the priority id, all as text. Example: impact 2,
                // urgency 3 and priority 4 give "2##3" to "4".
                priorityMatrix.put(impactId+"##"+urgencyId,priorityId);
            }

        }catch (Exception e)
        {
            // On a failure the map built so far is returned.
            logger.log(Level.SEVERE, "Exception Occured while retriving Priority From matrix",e);
        }
        return priorityMatrix;
    }

      public String getTechOverridePriority()
        {
        try
        {
          SelectQuery sql = new SelectQueryImpl(Table.getTable("GlobalConfig"));
          sql.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
          Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PriorityMatrix", QueryConstants.EQUAL);
          Criteria criteria1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "TechOverride", QueryConstants.EQUAL);
          Criteria criteria2 = criteria.and(criteria1);
          ArrayList dependentTables = new ArrayList();
          dependentTables.add("GlobalConfig");
          // The GlobalConfig rows come from ServiceDeskUtil's cache.
          DataObject pmDO1  = ServiceDeskUtil.getInstance().getGlobalConfigCache();
          // No GlobalConfig rows at all: the override is allowed.
          if(!pmDO1.containsTable("GlobalConfig")){
              return "true";
          }
          Row row1 = pmDO1.getRow("GlobalConfig", criteria2);
         logger.log(Level.FINE, "PriorityMatrix TechOverride row :" + row1);
          if (row1 != null)
          {
            String dbTechOverride = (String)row1.get("PARAMVALUE");
            return dbTechOverride;    
          }
            // A missing setting is stored as "true" and returned as such.
            DataObject pmDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row row = new Row("GlobalConfig");
            row.set("CATEGORY", "PriorityMatrix");
            row.set("PARAMETER", "TechOverride");
            row.set("PARAMVALUE", "true");
            pmDO.addRow(row);
            ResourcesUtil.getInstance().getPersistenceRemote().add(pmDO);
          return "true";
        }
        catch (Exception e)
        {
          logger.log(Level.SEVERE, "Exception occured while updating GlobalConfig", e);
        }
       // Errors also give "true".
       return "true";
    }

    public ArrayList getCategoryAsList() throws Exception
    {
        return getCategoryAsList(null);
    }

    public ArrayList getCategoryAsList(String categoryId) throws Exception
    {
        // Live categories with their parent links, technicians and the technicians' names.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryAndSubCategory", "PARENTCATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));
        sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYDESCRIPTION"));
        sql.addSelectColumn(new Column("CategoryDefinition", "ISDELETED"));
        sql.addSelectColumn(new Column("Category_Technician", "TECHNICIANID"));
        sql.addSelectColumn(new Column("Category_Technician", "CATEGORYID"));
        sql.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

        sql.addSortColumn(new SortColumn(new Column("CategoryDefinition", "CATEGORYNAME"), true));

        Join newJoin = new Join("CategoryDefinition", "CategoryAndSubCategory", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "PARENTCATEGORYID"
        }, Join.LEFT_JOIN);

        Join join1 = new Join("CategoryDefinition", "Category_Technician", new String[]
        {
            "CATEGORYID"
        }, new String[]
        {
            "CATEGORYID"
        }, Join.LEFT_JOIN);

        Join join2 = new Join("Category_Technician", "AaaUser", new String[]
        {
            "TECHNICIANID"
        }, new String[]
        {
            "USER_ID"
        }, Join.LEFT_JOIN);

        sql.addJoin(newJoin);
        sql.addJoin(join1);
        sql.addJoin(join2);

        sql.setCriteria(new Criteria(new Column("CategoryDefinition", "ISDELETED"), new Boolean(false), QueryConstants.EQUAL));
        DataObject dataObject = persistenceRemote.get(sql);

        Criteria crit = null;
        Object value = null;
        Column col = null;
        Iterator iter = dataObject.getRows("CategoryDefinition");
        // A LinkedHashMap keeps the name order; each entry starts with the category row, followed
        // by its technician rows.
        HashMap _CAT_OBJ = new LinkedHashMap();
        HashMap _CAT_TREE = new HashMap();
        ArrayList _HAS_PARENT = new ArrayList();
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            ArrayList list = new ArrayList();
            list.add(curRow);
            _CAT_OBJ.put((Long)curRow.get("CATEGORYID"), list);
        }
        iter = dataObject.getRows("Category_Technician");
        while (iter.hasNext())
        {
            Row curRow = (Row) iter.next();
            Object val = curRow.get("CATEGORYID");
            if (_CAT_OBJ.containsKey(val))
            {
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", curRow.get("TECHNICIANID"));
                // The technician's AaaUser row is found by USER_ID among the rows already read.
                Row reqRow = dataObject.findRow(userRow);
                ArrayList list = (ArrayList)_CAT_OBJ.get(val);
                list.add(reqRow);
            }
        }
        // Each category with a CategoryAndSubCategory row goes under "C_" plus its parent's id.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            ArrayList values = null;
            value = iter.next();
            col = new Column("CategoryAndSubCategory", "CATEGORYID");
            crit = new Criteria(col, value, QueryConstants.EQUAL);
            Row curRow = dataObject.getRow("CategoryAndSubCategory", crit);
            if (curRow != null)
            {
                values = (ArrayList) _CAT_TREE.get("C_" + curRow.get("PARENTCATEGORYID"));
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_" + curRow.get("PARENTCATEGORYID"), values);
                }
                values.add(curRow.get("CATEGORYID"));
                if (!_HAS_PARENT.contains(curRow.get("CATEGORYID")))
                {
                    _HAS_PARENT.add(curRow.get("CATEGORYID"));
                }
            }
        }

        // The rest go under "C_-1", the root.
        iter = _CAT_OBJ.keySet().iterator();
        while (iter.hasNext())
        {
            value = iter.next();
            if (!_HAS_PARENT.contains(value))
            {
                ArrayList values = (ArrayList) _CAT_TREE.get("C_-1");
                if (values == null)
                {
                    values = new ArrayList();
                    _CAT_TREE.put("C_-1", values);
                }
                values.add(value);
            }
        }

        ArrayList sortedList = new ArrayList();
        // Depth-first from the root at depth 1. Each entry: [id, depth, name, description,
        // technician, deleted, selectable, parent id].
        populateCategoryTable(new Long(-1), 1, _CAT_TREE, _CAT_OBJ, sortedList, categoryId,true);
        logger.log(Level.FINE,"categoryList " + sortedList);
        return sortedList;
    }

    public static String formatDigit(String value, final int fraction_digits) {
        // null counts as "0".
        if (value == null) {
            value = "0";
        }
        final double number = Double.parseDouble(value);
        // Default-locale format with exactly fraction_digits decimals, rounding half-even.
        // Example: "3.14159" and 2 give "3.14"; "1234.5" and 2 give "1,234.50" where the locale
        // groups with commas.
        final NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(fraction_digits);
        fmt.setMinimumFractionDigits(fraction_digits);
        return fmt.format(number);
    }


    private ArrayList getDeletedIdsFromCache(String tableName,String columnId)throws Exception{
        String cacheName = null;
        ArrayList list = null;
        ArrayList dependentTables = new ArrayList();
        dependentTables.add(tableName);
	// Only these three tables are cached, under their own names; any other table is read each
	// time.
	if(tableName.equals("ImpactDefinition") || tableName.equals("ImpactDefinition")){
            cacheName = "DELETED_IMPACT_ID";
	}else if(tableName.equals("UrgencyDefinition") || tableName.equals("UrgencyDefinition")){
        	cacheName = "DELETED_URGENCY_ID";
        }else if(tableName.equals("PriorityDefinition") || tableName.equals("PriorityDefinition")){
                cacheName = "DELETED_PRIORITY_ID";
        }
        if(cacheName != null){
            // Cached against the table itself.
            list = (ArrayList)CacheUtil.getFromCache(cacheName,dependentTables,false);
            if(list != null){
                return list;
            }else{
                list = getDeletedIds(tableName,columnId);
                if(list != null)
                    CacheUtil.addToCache(cacheName, list,dependentTables);
                return list;
            }
        }else{
             return getDeletedIds(tableName,columnId);
        }

    }

    private void populateCategoryTable(Object rootId, int spaceCount, HashMap _CAT_TREE, HashMap _CAT_OBJ,
            ArrayList arrayList, String categoryId, boolean enableChild)
    {
        // Children of rootId, in name order.
        ArrayList list = (ArrayList) _CAT_TREE.get("C_" + rootId);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList arl = (ArrayList) _CAT_OBJ.get(list.get(i));
                Row row = (Row) arl.get(0);
                ArrayList listValue = new ArrayList();
                listValue.add(list.get(i));
                listValue.add(spaceCount + "");
                listValue.add(row.get("CATEGORYNAME"));
                listValue.add(row.get("CATEGORYDESCRIPTION"));
                if (arl.size() > 1)
                {
                    // Only the first technician of a category is shown; none gives "".
                    Row techRow = (Row) arl.get(1);
                    if (techRow.get("FIRST_NAME") != null)
                    {
                        listValue.add(techRow.get("FIRST_NAME").toString());
                    }
                    else
                    {
                        listValue.add("");
                    }
                }
                else
                {
                    listValue.add("");
                }
                listValue.add(row.get("ISDELETED"));
                arrayList.add(listValue);
                // Children are listed right after their parent; a category whose parent was left
                // out is never reached.
                ArrayList subList = (ArrayList) _CAT_TREE.get("C_" + list.get(i));
                if (subList != null && subList.size() > 0)
                {
                    int count = spaceCount + 1;
                    // The category named by categoryId and its whole subtree are marked not
                    // selectable ("false"), as enableChild false is passed down. Example: tree A >
                    // B > C with categoryId B gives A "true", B and C "false".
                    if (categoryId != null && categoryId.equals(list.get(i).toString()))
                    {
                        listValue.add("false");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, null, false);
                    }
                    else
                    {
                        listValue.add(enableChild+"");
                        populateCategoryTable(list.get(i), count, _CAT_TREE, _CAT_OBJ, arrayList, categoryId,enableChild);
                    }
                }
                else
                {
                    // A leaf is not selectable only when it is categoryId itself.
                    if( categoryId != null && categoryId.equals(list.get(i).toString()) )	{
                        listValue.add("false");
                    } else {
                        listValue.add(enableChild+"");
                    }
                }
                // Parent id last; -1 for a top category.
                listValue.add(rootId);
            }
        }
    }


    private ArrayList getDeletedIds(String tableName,String columnId)throws Exception{
        ArrayList list  = new ArrayList();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
        sql.addSelectColumn(Column.getColumn(tableName,columnId));
        // Ids of the deleted rows, read on each call.
        Criteria isDeletedCriteria = new Criteria(Column.getColumn(tableName,"ISDELETED"),Boolean.TRUE,QueryConstants.EQUAL);
        sql.setCriteria(isDeletedCriteria);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (!dataObject.isEmpty() && dataObject.containsTable(tableName)){
            Iterator rows = dataObject.getRows(tableName);
            Row row = null;
            while (rows.hasNext())
            {
                row = (Row) rows.next();
                list.add(row.get(columnId));
            }
        }
        return list;
    }


	// ---- written for the callers (no twin has them in this form)

	/**
	 * How the technicians' calendars place a request: "CreatedTime" (by its creation) or, unless
	 * GlobalConfig BackupTechnician/CalendarView says so, "DueByTime" (by its due-by time).
	 */
	public String backupTechValue() throws Exception
	{
		// "DueByTime" when nothing is set.
		return GlobalConfigUtil.getInstance().getGlobalConfigValue("CalendarView", "BackupTechnician", "DueByTime");
	}

	public boolean checkUserAccessPersmission(Long woID) throws Exception
	{
		return checkUserAccessPersmission(woID, getWorkOrderPersonality(woID), null);
	}

	/** As checkUserAccessPersmission(woID, personalityDO, mode); with checkShared, a request shared with the user is open to him too. */
	public boolean checkUserAccessPersmission(Long woID, DataObject personalityDO, String mode, boolean checkShared) throws Exception
	{
		// The normal check first; a shared request opens only with checkShared.
		return checkUserAccessPersmission(woID, personalityDO, mode) || (checkShared && checkSharedList(woID, HdServiceDeskUtil.getInstance().getUserId()));
	}

	/** Whether the request is shared with the user: he follows it (WorkOrder_CCList FOLLOWER_ID). False on an error. */
	public boolean checkSharedList(Long woID, Long userID)
	{
		try
		{
			Criteria crit = new Criteria(Column.getColumn("WorkOrder_CCList", "WORKORDERID"), woID, QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("WorkOrder_CCList", "FOLLOWER_ID"), userID, QueryConstants.EQUAL));
			// A null user is refused before the query runs.
			return userID != null && persistenceRemote.get("WorkOrder_CCList", crit).containsTable("WorkOrder_CCList");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while checking whether request " + woID + " is shared with " + userID, e);
		}
		return false;
	}

	/** The requests shared with the user (checkSharedList), as a criteria on WORKORDERID of the table aliasTable; null on an error. */
	public Criteria getShareRequestCriteria(Long userID, String aliasTable)
	{
		try
		{
			Iterator rows = persistenceRemote.get("WorkOrder_CCList", new Criteria(Column.getColumn("WorkOrder_CCList", "FOLLOWER_ID"), userID, QueryConstants.EQUAL)).getRows("WorkOrder_CCList");
			ArrayList woIDs = new ArrayList();
			while(rows.hasNext())
			{
				woIDs.add(((Row) rows.next()).get("WORKORDERID"));
			}
			// No shared request: WORKORDERID is never null, so nothing matches.
			return woIDs.isEmpty() ? new Criteria(Column.getColumn(aliasTable, "WORKORDERID"), null, QueryConstants.EQUAL)
					: new Criteria(Column.getColumn(aliasTable, "WORKORDERID"), woIDs.toArray(), QueryConstants.IN);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while getting the requests shared with " + userID, e);
		}
		return null;
	}

	/**
	 * Site id (as text) to the ids of the technicians of that site, in name order; key "0" holds
	 * every technician.
	 */
	public JSONObject getSiteTechModel() throws Exception
	{
		JSONObject siteTechJSON = new JSONObject();
		ArrayList allTechs = new ArrayList();
		// Key "0" takes every technician in the order sdUtil.getSortedMap gives.
		Iterator techIter = sdUtil.getSortedMap(sdUtil.getSiteTechnicianAsTree(null, false)).keySet().iterator();
		while(techIter.hasNext())
		{
			allTechs.add(techIter.next());
		}
		siteTechJSON.put("0", allTechs);
		SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("AaaUser"));
		// Inner joins: only technicians mapped to a site.
		siteSQL.addJoin(new Join("AaaUser", "UserSiteMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		siteSQL.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		siteSQL.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		siteSQL.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		siteSQL.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		siteSQL.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject siteDO = persistenceRemote.get(siteSQL);
		Iterator rows = siteDO.getRows("UserSiteMapping");
		while(rows.hasNext())
		{
			Row row = (Row)rows.next();
			Object siteId = row.get("SITEID");
			if(siteId != null)
			{
				// append starts a JSON array for a new key and adds to it after, so each site
				// lists its technicians in the query's name order.
				siteTechJSON.append(siteId.toString(), row.get("USERID"));
			}
		}
		return siteTechJSON;
	}

	/**
	 * Closes the requests whose time has come: "CloseResolvedRequests" closes resolved requests
	 * past their AUTOCLOSETIME, "CloseDeniedRequests" those whose approval was denied and whose
	 * AUTOCLOSETIME has passed.
	 */
	public void checkAgedRequests(String agingType) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkOrder"));
		sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sql.addSelectColumn(new Column("WorkOrder", "WORKORDERID"));
		sql.addSelectColumn(new Column("WorkOrder", "AUTOCLOSETIME"));
		// AUTOCLOSETIME earlier than now, and not closed yet.
		Criteria aged = new Criteria(new Column("WorkOrder", "AUTOCLOSETIME"), System.currentTimeMillis(), QueryConstants.LESS_THAN);
		Long closedID = sdUtil.getStatusID("Closed");
		aged = aged.and(new Criteria(new Column("WorkOrderStates", "STATUSID"), closedID, QueryConstants.NOT_EQUAL));
		if("CloseDeniedRequests".equals(agingType))
		{
			// The denied pass takes requests with CLOSEDBYDENIAL set; the other pass takes
			// resolved ones.
			aged = aged.and(new Criteria(new Column("WorkOrder", "CLOSEDBYDENIAL"), Boolean.TRUE, QueryConstants.EQUAL));
		}
		else
		{
			aged = aged.and(new Criteria(new Column("WorkOrderStates", "STATUSID"), sdUtil.getStatusID("Resolved"), QueryConstants.EQUAL));
		}
		sql.setCriteria(aged);
		DataObject agedRequests = persistenceRemote.get(sql);
		Iterator iter = agedRequests.getRows("WorkOrder");
		while(iter.hasNext())
		{
			Long woID = (Long)((Row)iter.next()).get("WORKORDERID");
			try
			{
				// One request failing is logged and the rest still close.
				handleAutoClose(woID, agingType);
			}
			catch(Exception clExp)
			{
				logger.log(Level.SEVERE, "Exception while closing requestID:" + woID, clExp);
			}
		}
	}

	/** Closes the request as the system user, for the aging pass named by agingType. */
	public void handleAutoClose(Long woID, String agingType) throws Exception
	{
		boolean denied = "CloseDeniedRequests".equals(agingType);
		Hashtable closeParams = new Hashtable();
		// The history and close-comment texts say which pass closed it; CLOSEACCEPTED is "NO".
		closeParams.put("CLOSEDESCRIPTION", denied ? "Closed on denial of approval." : "Closed aged Request.");
		closeParams.put("CLOSEACCEPTED", "NO");
		closeParams.put("CLOSECOMMENT", denied ? "Request was closed as its approval was denied." : "Aged Request was Closed.");
		// Closed as the system user, with its scheme.
		closeRequest(woID.toString(), sdUtil.getSystemUser(), sdUtil.getScheme(), closeParams);
	}

	/**
	 * As getDropDownFor(fieldName, module, request, value), for the record itemId whose field is
	 * edited; the choices are the same for every record of the module.
	 */
	public ArrayList getDropDownFor(String fieldName, String module, HttpServletRequest request, String value, String itemId) throws Exception
	{
		logger.log(Level.FINE, "getDropDownFor {0} of {1} {2}", new Object[] { fieldName, module, itemId });
		return getDropDownFor(fieldName, module, request, value);
	}

	/** True when the request exists and is not in the trash (Request_Trash). */
	public Boolean checkTrash(Long woID) throws Exception
	{
		// No id, no request.
		if(woID == null)
		{
			return Boolean.FALSE;
		}
		DataObject woDO = persistenceRemote.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		if(!woDO.containsTable("WorkOrder"))
		{
			return Boolean.FALSE;
		}
		DataObject trashDO = persistenceRemote.get("Request_Trash", new Criteria(Column.getColumn("Request_Trash", "WORKORDERID"), woID, QueryConstants.EQUAL));
		// The request exists and has no trash row: true.
		return Boolean.valueOf(!trashDO.containsTable("Request_Trash"));
	}

	/**
	 * Moves the request to the trash (a Request_Trash row: who, when; the request no longer a parent,
	 * ISPARENT false, which the request lists and the trash checks read) and records it in its
	 * history (TRASH).
	 */
	public void deleteToTrash(Long woID) throws Exception
	{
		Long userID = sdUtil.getUserId();
		DataObject trashDO = persistenceRemote.constructDataObject();
		Row trashRow = new Row("Request_Trash");
		trashRow.set("WORKORDERID", woID);
		trashRow.set("USERID", userID);
		trashRow.set("TRASHED_TIME", new Long(System.currentTimeMillis()));
		trashDO.addRow(trashRow);
		// Trash row, then ISPARENT false, then the TRASH history, each stored separately.
		persistenceRemote.add(trashDO);
		setParent(woID, Boolean.FALSE);
		addWOHistory(userID, woID, "TRASH");
	}

	/** Takes the request out of the trash (a parent again) and records it in its history (UNTRASH). */
	public void restoreWorkorder(Long woID) throws Exception
	{
		// Every trash row of the request is deleted.
		persistenceRemote.delete(new Criteria(Column.getColumn("Request_Trash", "WORKORDERID"), woID, QueryConstants.EQUAL));
		setParent(woID, Boolean.TRUE);
		addWOHistory(sdUtil.getUserId(), woID, "UNTRASH");
	}

	private void setParent(Long woID, Boolean isParent) throws Exception
	{
		UpdateQuery update = new UpdateQueryImpl("WorkOrder");
		update.setUpdateColumn("ISPARENT", isParent);
		// One update on the request row.
		update.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		persistenceRemote.update(update);
	}

	/**
	 * The mail a request thread holds (a Conversation): its title, text, TO and CC addresses and
	 * attachments, under the keys getRequestConversationDetails uses.
	 */
	public HashMap getConverToRequestDetails(String conversationID) throws Exception
	{
		// conversationID must be numeric.
		Long convID = new Long(conversationID);
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Conversation"));
		sql.addJoin(new Join("Conversation", "ConversationDescription", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("Conversation", "Conversation_Recipients", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, Join.LEFT_JOIN));
		sql.addSelectColumn(new Column("Conversation", "*"));
		sql.addSelectColumn(new Column("ConversationDescription", "*"));
		sql.addSelectColumn(new Column("Conversation_Recipients", "*"));
		sql.setCriteria(new Criteria(new Column("Conversation", "CONVERSATIONID"), convID, QueryConstants.EQUAL));
		DataObject dobj = persistenceRemote.get(sql);
		HashMap hash = new HashMap();
		if(dobj.containsTable("Conversation"))
		{
			hash.put("TITLE", dobj.getFirstValue("Conversation", "TITLE"));
		}
		if(dobj.containsTable("ConversationDescription"))
		{
			// Links removed from the description.
			hash.put("DESC", StringUtil.getInstance().removeUrlLinks((String)dobj.getFirstValue("ConversationDescription", "DESCRIPTION")));
		}
		if(dobj.containsTable("Conversation_Recipients"))
		{
			Iterator it = dobj.getRows("Conversation_Recipients");
			String toAddress = null;
			String ccAddress = null;
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				String type = (String)row.get("TO_CC_BCC");
				String mailID = (String)row.get("RECIPIENT_EMAIL");
				// TO and CC joined with commas; other types dropped.
				if("TO".equals(type))
				{
					toAddress = toAddress == null ? mailID : toAddress + "," + mailID;
				}
				else if("CC".equals(type))
				{
					ccAddress = ccAddress == null ? mailID : ccAddress + "," + mailID;
				}
			}
			if(toAddress != null)
			{
				hash.put("TOADDRESS", toAddress);
			}
			if(ccAddress != null)
			{
				hash.put("CCADDRESS", ccAddress);
			}
		}
		Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Conversation", convID);
		// Attachments of the Conversation module; only a non-empty table is put in.
		if(attDetails.size() > 0)
		{
			hash.put("CONATTDETAILS", attDetails);
		}
		return hash;
	}

	/**
	 * The reply drafts saved on the request, newest first: each a Hashtable of DRAFTID (text),
	 * USERID, USERNAME and LASTUPDATEDTIME (its time, a number).
	 */
	public Vector getDrafts(Long woID) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Drafts_Notification"));
		sql.addSelectColumn(Column.getColumn("Drafts_Notification", "*"));
		sql.addSelectColumn(Column.getColumn("Drafts", "*"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		// Inner joins: a draft without its user or Drafts row is left out.
		sql.addJoin(new Join("Drafts_Notification", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		sql.addJoin(new Join("Drafts_Notification", "Drafts", new String[] { "DRAFTID" }, new String[] { "DRAFTID" }, Join.INNER_JOIN));
		sql.addSortColumn(new SortColumn(Column.getColumn("Drafts", "LASTUPDATEDTIME"), false));
		sql.setCriteria(new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL));
		DataObject dataObject = persistenceRemote.get(sql);
		Vector drafts = new Vector();
		Iterator iter = dataObject.getRows("Drafts");
		while(iter.hasNext())
		{
			Row draftsRow = (Row)iter.next();
			Object draftID = draftsRow.get("DRAFTID");
			// Each draft's link row, found in memory by DRAFTID, gives its author.
			Row notifyRow = dataObject.getRow("Drafts_Notification", new Criteria(Column.getColumn("Drafts_Notification", "DRAFTID"), draftID, QueryConstants.EQUAL));
			Long userID = (Long)notifyRow.get("USERID");
			Row userRow = dataObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, QueryConstants.EQUAL));
			Hashtable hash = new Hashtable();
			hash.put("DRAFTID", draftID.toString());
			hash.put("USERID", userID);
			// No name gives "".
			hash.put("USERNAME", userRow == null || userRow.get("FIRST_NAME") == null ? "" : userRow.get("FIRST_NAME").toString());
			if(draftsRow.get("LASTUPDATEDTIME") != null)
			{
				hash.put("LASTUPDATEDTIME", draftsRow.get("LASTUPDATEDTIME"));
			}
			drafts.add(hash);
		}
		return drafts;
	}

	/**
	 * The on-hold schedule of the request (RequestOnHoldScheduler), as the reply page shows it:
	 * SCHEDULEDTIME, the status it is then moved to (CHANGESTATUSID, its name; CHANGESTATUSVAL,
	 * its id), SCHEDULEDTIMEINFORMAT ("d MMM yyyy,HH:mm"), USERID (the name of the user who set
	 * it) and ONHOLDCOMMENTS, the values not set left out. Null when the request has none.
	 */
	public JSONObject getOnHoldSchedule(Long woID) throws Exception
	{
		// The first scheduler row; none gives null.
		Row row = persistenceRemote.get("RequestOnHoldScheduler", new Criteria(Column.getColumn("RequestOnHoldScheduler", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstRow("RequestOnHoldScheduler");
		if(row == null)
		{
			return null;
		}
		JSONObject schedule = new JSONObject();
		Long scheduledTime = (Long)row.get("SCHEDULEDTIME");
		if(scheduledTime != null)
		{
			schedule.put("SCHEDULEDTIME", scheduledTime);
			// US month names in the server's zone.
			schedule.put("SCHEDULEDTIMEINFORMAT", new SimpleDateFormat("d MMM yyyy,HH:mm", java.util.Locale.US).format(new Date(scheduledTime.longValue())));
		}
		Object statusID = row.get("CHANGESTATUSID");
		if(statusID != null)
		{
			// The status's name for display, its id as text.
			schedule.put("CHANGESTATUSID", resolveColumnValue("STATUSID", statusID));
			schedule.put("CHANGESTATUSVAL", statusID.toString());
		}
		if(row.get("USERID") != null)
		{
			// The setter's first name.
			schedule.put("USERID", resolveColumnValue("OWNERID", row.get("USERID")));
		}
		if(row.get("ONHOLDCOMMENTS") != null)
		{
			schedule.put("ONHOLDCOMMENTS", row.get("ONHOLDCOMMENTS"));
		}
		return schedule;
	}

	/**
	 * The remote-desktop sessions recorded from the request's notes: the notes' rows of
	 * WorkOrderNotesToRDSSummary with their RDPSessionRecordInfo rows.
	 */
	public DataObject getWebRemoteRecordedDO(Long woID) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrderNotesToRDSSummary"));
		sql.addJoin(new Join("WorkOrderNotesToRDSSummary", "Notes", new String[] { "NOTESID" }, new String[] { "NOTESID" }, Join.INNER_JOIN));
		// Left join: session rows without recording info still come back.
		sql.addJoin(new Join("WorkOrderNotesToRDSSummary", "RDPSessionRecordInfo", new String[] { "SUMMARYID" }, new String[] { "SUMMARYID" }, Join.LEFT_JOIN));
		sql.addSelectColumn(Column.getColumn("WorkOrderNotesToRDSSummary", "*"));
		sql.addSelectColumn(Column.getColumn("RDPSessionRecordInfo", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("Notes", "WORKORDERID"), woID, QueryConstants.EQUAL));
		return persistenceRemote.get(sql);
	}

	/** Whether a comment must be given to close a request (CloseComment of the CloseRequest_Opt form). */
	public Boolean isCloseCommentsMandatory() throws Exception
	{
		Criteria formCriteria = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest_Opt", QueryConstants.EQUAL);
		formCriteria = formCriteria.and(new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "CloseComment", QueryConstants.EQUAL));
		Object mandatory = dbUtils.getResultObject("Form_Customizer", formCriteria, "MANDATORY");
		// Unset or false gives false.
		return Boolean.valueOf(Boolean.TRUE.equals(mandatory));
	}

	/**
	 * "length,onlyNumeric" of the additional field udfName (ColumnAliases FIXED_LENGTH and
	 * ONLY_NUMERIC; "-1,false" when it has none), for the edit boxes of the request pages.
	 */
	public String getNumericAdditionalFieldLength(String udfName, String displayName) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("ColumnAliases", "COLUMNNAME"), udfName, QueryConstants.EQUAL);
		DataObject aliasDO = persistenceRemote.get("ColumnAliases", crit);
		// The row of this column whose alias matches displayName, else the column's first row.
		Row row = aliasDO.getRow("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "ALIASNAME"), displayName, QueryConstants.EQUAL));
		if(row == null)
		{
			row = aliasDO.getFirstRow("ColumnAliases");
		}
		Object length = row == null ? null : row.get("FIXED_LENGTH");
		Object onlyNumeric = row == null ? null : row.get("ONLY_NUMERIC");
		// Example: FIXED_LENGTH 10 and ONLY_NUMERIC true give "10,true"; no row gives "-1,false".
		return (length == null ? "-1" : length.toString()) + "," + Boolean.TRUE.equals(onlyNumeric);
	}

	/** Whether requesters of the department may close their own requests (RequestAging ALLOWCONTACTCLOSE). */
	public boolean isContactCloseEnabled(Long departmentID) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("RequestAging", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		Object allow = dbUtils.getResultObject("RequestAging", crit, "ALLOWCONTACTCLOSE");
		// The department's setting, falling back to the no-department row.
		if(allow == null && departmentID != null)
		{
			allow = dbUtils.getResultObject("RequestAging", new Criteria(Column.getColumn("RequestAging", "DEPARTMENTID"), null, QueryConstants.EQUAL), "ALLOWCONTACTCLOSE");
		}
		return Boolean.TRUE.equals(allow);
	}

	/** Closes the request; with notify false the requester gets no notice of it. */
	public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, boolean notify) throws Exception
	{
		Hashtable closeParams = new Hashtable();
		if(!notify)
		{
			// ISCLOSEDBYUSER "true" makes closeRequest skip the requester's notice.
			closeParams.put("ISCLOSEDBYUSER", "true");
		}
		return closeRequest(requestID, loggedUserID, protocol, closeParams);
	}

	/** The views of the request list for the logged-in user, by view name (as the list pages name them). */
	public TreeMap getDefaultViews(HttpServletRequest request) throws Exception
	{
		return getDefaultViews(request, "false");
	}

	/**
	 * The request list views: a technician's own, system-wide and group views plus the custom
	 * filters, or a requester's own ones (and the department's for a department manager).
	 * showAll "true" lists every view without the group headings.
	 */
	public TreeMap getDefaultViews(HttpServletRequest request, String showAll) throws Exception
	{
		// Localized texts; the view keys are ordered by CompareImpl.
		SDResourceBundle bnd = new SDResourceBundle(request);
		TreeMap viewList = new TreeMap(new CompareImpl());
		boolean all = "true".equals(showAll);
		String userType = (String)request.getSession().getAttribute("userType");
		Long userID = (Long)request.getSession().getAttribute("userID");
		if("Technician".equals(userType))
		{
			// Group views first, then the fixed technician and system views, then the custom
			// filters sdUtil adds.
			viewList = getFiltersAsTree(bnd, viewList, all);
			viewList.put("MyOpen_Or_Unassigned", bnd.getString("sdp.requests.viewrequest.myopenorunassigned"));
			viewList.put("Open_User", bnd.getString("sdp.requests.viewrequest.myopenrequests"));
			viewList.put("Onhold_User", bnd.getString("sdp.requests.viewrequest.myrequestsonhold"));
			viewList.put("Overdue_User", bnd.getString("sdp.requests.viewrequest.myoverduerequests"));
			viewList.put("All_Pending_User", bnd.getString("sdp.requests.viewrequest.allmypendingrequests"));
			viewList.put("Due_Today_User", bnd.getString("sdp.requests.viewrequest.myrequestsduetoday"));
			viewList.put("All_Completed_User", bnd.getString("sdp.requests.viewrequest.allmycompletedrequests"));
			viewList.put("Open_System", bnd.getString("sdp.requests.viewrequest.openrequests"));
			viewList.put("Onhold_System", bnd.getString("sdp.requests.viewrequest.requestsonhold"));
			viewList.put("Overdue_System", bnd.getString("sdp.requests.viewrequest.overduerequests"));
			viewList.put("Overdue_System_Today", bnd.getString("sdp.requests.viewrequest.requestsduetoday"));
			viewList.put("All_Pending", bnd.getString("sdp.requests.viewrequest.allpendingrequests"));
			viewList.put("All_Completed", bnd.getString("sdp.requests.viewrequest.allcompletedrequests"));
			viewList.put("All_Requests", bnd.getString("sdp.requests.viewrequest.allrequests"));
			viewList = sdUtil.getFiltersAsTree(Integer.valueOf(1), request, viewList);
		}
		else if("Requester".equals(userType))
		{
			viewList.put("Open_Requester", bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));
			viewList.put("Onhold_Requester", bnd.getString("sdp.requests.viewrequest.requester.myrequestsonhold"));
			viewList.put("All_Pending_Requester", bnd.getString("sdp.requests.viewrequest.mypendingrequests"));
			viewList.put("All_Completed_Requester", bnd.getString("sdp.requests.viewrequest.mycompletedrequests"));
			viewList.put("Closed_Requester", bnd.getString("sdp.requests.viewrequest.requester.myclosedrequests"));
			viewList.put("All_Requester", bnd.getString("sdp.requests.viewrequest.requester.myallrequests"));
			DataObject managerDO = persistenceRemote.get("UserManager", new Criteria(new Column("UserManager", "USERID"), userID, QueryConstants.EQUAL));
			Object role = managerDO.containsTable("UserManager") ? managerDO.getFirstValue("UserManager", "MANAGERROLE") : null;
			// Department-request managers also get the department's views.
			if(UserAdminUtil.MANAGERROLE_DEPT_REQUEST.equals(role))
			{
				viewList.put("Open_Department", bnd.getString("sdp.requests.viewrequest.requester.deptopenrequests"));
				viewList.put("Onhold_Department", bnd.getString("sdp.requests.viewrequest.requester.deptrequestsonhold"));
				viewList.put("Closed_Department", bnd.getString("sdp.requests.viewrequest.requester.deptclosedrequests"));
				viewList.put("Pending_Department", bnd.getString("sdp.requests.viewrequest.deptpendingrequests"));
				viewList.put("Completed_Department", bnd.getString("sdp.requests.viewrequest.deptcompletedrequests"));
				viewList.put("All_Department", bnd.getString("sdp.requests.viewrequest.requester.deptallrequests"));
			}
		}
		// Any other user type gets an empty map.
		return viewList;
	}

	/**
	 * The views of the requests of all departments (the views' manage page, mid 13): this desk lists
	 * the requests by department only, so they are the request list's views (getDefaultViews).
	 */
	public TreeMap getAllBUViews(HttpServletRequest request, String showAll) throws Exception
	{
		return getDefaultViews(request, showAll);
	}

	/**
	 * Adds the groups of the logged-in user (by group id, and ALL_QUEUE for all of them) to the
	 * views, under the heading GROUPOPT_MYGROUPS, and the heading GROUPOPT1 of the request views;
	 * with all, without the headings. Returns viewList.
	 */
	public TreeMap getFiltersAsTree(SDResourceBundle bnd, TreeMap viewList, boolean all) throws Exception
	{
		DataObject queueDO = QueueUtil.getInstance().getTechnicianQueueDO(sdUtil.getUserId());
		if(!queueDO.isEmpty())
		{
			if(!all)
			{
				viewList.put("GROUPOPT_MYGROUPS", bnd.getString("sdp.requests.listview.myqueues"));
			}
			// Group id to name, alongside the view keys.
			viewList.putAll(HdServiceDeskUtil.getInstance().getAsTreeMap(queueDO, "QueueDefinition", "QUEUEID", "QUEUENAME"));
			viewList.put("ALL_QUEUE", bnd.getString("sdp.requests.listview.allmyqueues"));
		}
		if(!all)
		{
			viewList.put("GROUPOPT1", bnd.getString("sdp.header.requests"));
		}
		return viewList;
	}

	/** tms milliseconds as "H Hrs MM Mins" in the user's language. */
	public String getTime(String tms, HttpServletRequest request) throws Exception
	{
		// Delegated to NotificationStringParser with the request's locale.
		return NotificationStringParser.getInstance().getTime(tms, request);
	}

	/**
	 * Whether requesters also get the list views of the requests waiting for their update and of
	 * those they updated (GlobalConfig RequesterListView/ShowIMFilters, off unless "true").
	 */
	public boolean showIMFiltersForRequesters() throws Exception
	{
		// Only "true" turns it on.
		return "true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("ShowIMFilters", "RequesterListView", "false"));
	}

	/** The site of the request; null when it has none. */
	public Long getWorkorderSiteId(Long woID) throws Exception
	{
		// null also when there is no such request.
		return (Long)dbUtils.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "SITEID");
	}

	public Long getWorkorderSiteId(long woID) throws Exception
	{
		return getWorkorderSiteId(Long.valueOf(woID));
	}

	/** The requester of the request. */
	public Long getWorkOrderRequesterID(Long woID) throws Exception
	{
		return (Long)dbUtils.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID");
	}

	/** The user the request was raised on behalf of; null when none. */
	public Long getWorkOrderOBOID(Long woID) throws Exception
	{
		return (Long)dbUtils.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "OBOID");
	}

	/** The status id of the request, as text; null when it has no state. */
	public String getWorkOrderStatus(String woID) throws Exception
	{
		// woID must be numeric text.
		Object status = dbUtils.getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL), "STATUSID");
		return status == null ? null : status.toString();
	}

	/** Whether the request is in the Closed status. */
	public Boolean isWorkOrderClosed(Long requestID) throws Exception
	{
		String status = getWorkOrderStatus(String.valueOf(requestID));
		Long closedID = sdUtil.getStatusID("Closed");
		// Compared as text.
		return Boolean.valueOf(status != null && closedID != null && status.equals(closedID.toString()));
	}

	/**
	 * Whether the request in woDO (its WorkOrderStates row) may be edited: a request in the Closed
	 * status only by users with the EditClosedRequest role, any other request always.
	 */
	public boolean isEditableIfClosed(DataObject woDO) throws Exception
	{
		Object status = woDO.containsTable("WorkOrderStates") ? woDO.getFirstValue("WorkOrderStates", "STATUSID") : null;
		Long closedID = sdUtil.getStatusID("Closed");
		// Editable unless both the status and Closed are known and equal.
		if(status == null || closedID == null || !closedID.equals(status))
		{
			return true;
		}
		return sdUtil.isUserContainsRole("EditClosedRequest");
	}

	/**
	 * Ids (as text) of the statuses that complete a request (Closed and Resolved) for the
	 * department.
	 */
	public ArrayList getCompleteWoStatusID(Long departmentID) throws Exception
	{
		ArrayList ids = new ArrayList();
		String[] names = { "Closed", "Resolved" };
		for(int i = 0; i < names.length; i++)
		{
			// The department's status first, then the desk-wide one; missing ones are left out.
			// Example: Closed found for the department and Resolved only desk-wide give both ids.
			Long id = departmentID == null ? sdUtil.getStatusID(names[i]) : sdUtil.getStatusID(names[i], departmentID);
			if(id == null && departmentID != null)
			{
				id = sdUtil.getStatusID(names[i]);
			}
			if(id != null)
			{
				ids.add(id.toString());
			}
		}
		return ids;
	}

	/**
	 * Gives the request the status the resolution form chose (a status id): a completed status
	 * (Closed, Resolved) sets its completion time and time spent, another one clears them. The
	 * change goes into the request's history with its diff. Nothing is done for no status or the
	 * request's own one.
	 */
	public void changeWOStatus(Long woID, HttpServletRequest request, String status) throws Exception
	{
		// A blank status does nothing.
		if(status == null || status.trim().length() == 0)
		{
			return;
		}
		Long statusID = new Long(status.trim());
		// getForPersonality reads the request with its related tables, WorkOrderStates included.
		DataObject woDO = persistenceRemote.getForPersonality("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		// The same status as now does nothing.
		if(!woDO.containsTable("WorkOrder") || !woDO.containsTable("WorkOrderStates") || statusID.equals(woDO.getFirstValue("WorkOrderStates", "STATUSID")))
		{
			return;
		}
		Row woRow = woDO.getFirstRow("WorkOrder");
		long now = System.currentTimeMillis();
		// Closed or Resolved: completion now and time spent recomputed; another status sets
		// COMPLETEDTIME to 0 and leaves TIMESPENTONREQ.
		if(getCompleteWoStatusID((Long)woRow.get("DEPARTMENTID")).contains(statusID.toString()))
		{
			woRow.set("COMPLETEDTIME", new Long(now));
			Long createdTime = (Long)woRow.get("CREATEDTIME");
			woRow.set("TIMESPENTONREQ", new Long(getTimeSpentOnReq(createdTime == null ? now : createdTime.longValue(), now, woID)));
		}
		else
		{
			woRow.set("COMPLETEDTIME", new Long(0));
		}
		woDO.updateRow(woRow);
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		wosRow.set("STATUSID", statusID);
		woDO.updateRow(wosRow);
		// The history diff is built from woDO's pending changes before they are stored.
		DataObject historyDO = addWOHistoryWithDiff(request, woDO, woID, "UPDATE");
		persistenceRemote.update(woDO);
		persistenceRemote.add(historyDO);
	}

	/**
	 * Adds the time spent entry of the resolution form to the request: a RequestCharges row (the
	 * session user as owner, hours and minutes as one duration in milliseconds, the cost, the
	 * executed time as the form gives it, dd MMM yyyy, HH:mm:ss) and its technician
	 * (RCTechnicianIDs).
	 */
	public void addRequestCharges(HttpServletRequest request, RequestResolutionForm form) throws Exception
	{
		DataObject chargeDO = persistenceRemote.constructDataObject();
		Row chargeRow = new Row("RequestCharges");
		chargeRow.set("WORKORDERID", new Long(form.getWorkOrderID()));
		chargeRow.set("OWNERID", new Long(request.getSession().getAttribute("userID").toString()));
		chargeRow.set("DESCRIPTION", form.getDescription());
		// Blank hours or minutes count as 0; other text must be a whole number.
		long hours = form.getWorkHours() == null || form.getWorkHours().trim().length() == 0 ? 0 : Long.parseLong(form.getWorkHours().trim());
		long minutes = form.getWorkMinutes() == null || form.getWorkMinutes().trim().length() == 0 ? 0 : Long.parseLong(form.getWorkMinutes().trim());
		// One duration in milliseconds. Example: 1 h 30 min is 90 x 60 x 1000 = 5,400,000.
		chargeRow.set("MM2COMPLETEREQUEST", new Long((hours * 60 + minutes) * 60 * 1000));
		// A blank cost is 0.
		chargeRow.set("AMOUNT", new Double(form.getCost() == null || form.getCost().trim().length() == 0 ? "0" : form.getCost().trim()));
		long now = System.currentTimeMillis();
		chargeRow.set("DATETIME", new Long(now));
		String executedTime = form.getExecutedTime();
		// Parsed with US month names; blank means now, and another format throws ParseException.
		chargeRow.set("EXECUTEDTIME", new Long(executedTime == null || executedTime.trim().length() == 0 ? now : new SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.US).parse(executedTime.trim()).getTime()));
		chargeDO.addRow(chargeRow);
		Row techRow = new Row("RCTechnicianIDs");
		// The technician row takes the charge's id from the row before both are added together.
		techRow.set("REQUESTCHARGEID", chargeRow.get("REQUESTCHARGEID"));
		techRow.set("TECHNICIANID", new Long(form.getTechnicianID()));
		chargeDO.addRow(techRow);
		persistenceRemote.add(chargeDO);
		// woID for the page that follows.
		request.setAttribute("woID", new Long(form.getWorkOrderID()));
	}

	public Long setContractValues(Long woID, HttpServletRequest request) throws Exception
	{
		return setContractValues(woID, request, false);
	}

	/**
	 * Puts the request's contract (WorkorderToContract) into the request attributes for its page:
	 * ContractName, supportPlanName and supportPlanTypeName (its service plan and the plan's type).
	 * Returns the contract's id, null when the request has none. fromResolution (true from the
	 * resolution's edit) changes nothing.
	 */
	public Long setContractValues(Long woID, HttpServletRequest request, boolean fromResolution) throws Exception
	{
		// Null when the request has no contract link.
		Long contractID = (Long)dbUtils.getResultObject("WorkorderToContract", new Criteria(Column.getColumn("WorkorderToContract", "WORKORDERID"), woID, QueryConstants.EQUAL), "CONTRACTID");
		if(contractID == null)
		{
			return null;
		}
		DataObject contractDO = persistenceRemote.get("AccountContract", new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractID, QueryConstants.EQUAL));
		if(!contractDO.containsTable("AccountContract"))
		{
			return null;
		}
		request.setAttribute("ContractName", contractDO.getFirstValue("AccountContract", "CONTRACTNAME"));
		Object planID = contractDO.getFirstValue("AccountContract", "SERVICEPLANID");
		// Plan name and type only when the contract has a plan row.
		if(planID != null)
		{
			DataObject planDO = persistenceRemote.get("ServicePlan", new Criteria(Column.getColumn("ServicePlan", "SERVICEPLANID"), planID, QueryConstants.EQUAL));
			if(planDO.containsTable("ServicePlan"))
			{
				request.setAttribute("supportPlanName", planDO.getFirstValue("ServicePlan", "SERVICEPLANNAME"));
				request.setAttribute("supportPlanTypeName", planDO.getFirstValue("ServicePlan", "PLANTYPE"));
			}
		}
		return contractID;
	}

      /**
     * Checks whether the given request is a sub request or not
     */
    public Long checkParentRequest(Long requestId) throws Exception {
        Long parentId = null;
        Criteria criteria = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), requestId, QueryConstants.EQUAL);
        // A request shows up as THD_WOID when threaded under another; the first such row gives the
        // parent.
        DataObject tempDo = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", criteria);
        if(!tempDo.isEmpty()) {
           Row tempRow = tempDo.getFirstRow("WorkOrder_Threaded");
           parentId = (Long) tempRow.get("WORKORDERID");
        }
        return parentId;
    }


	/** The name of the SLA; also of a deleted one. Null when there is no such SLA. */
	public String getSLAName(Long slaID) throws Exception
	{
		Criteria slaCrit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL);
		// Live SLAs from the cache first; a deleted one falls back to a database read.
		Row slaRow = getSLADO(null).getRow("SLADefinition", slaCrit);
		if(slaRow != null)
		{
			return (String)slaRow.get("SLANAME");
		}
		return (String)dbUtils.getResultObject("SLADefinition", slaCrit, "SLANAME");
	}

	/**
	 * The SLAs not deleted, in their order, with their escalations and rules (cached against those
	 * tables). siteID only names the site asked for; SLAs here are the same for every site.
	 */
	public DataObject getSLADO(Long siteID) throws Exception
	{
		// One cache entry for every site.
		DataObject slaDO = (DataObject)CacheUtil.getFromCache("SLA_DO", "DEFAULT_SITE");
		if(slaDO == null)
		{
			SelectQueryImpl sql = createSLASelectQuery();
			// Live SLAs, in ORDERID order.
			sql.setCriteria(new Criteria(Column.getColumn("SLADefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
			sql.addSortColumn(new SortColumn(Column.getColumn("SLADefinition", "ORDERID"), true));
			slaDO = persistenceRemote.get(sql);
			List tableNames = new ArrayList();
			tableNames.add("SLADefinition");
			tableNames.add("SLAEscalation");
			tableNames.add("SLA_SelectQuery");
			tableNames.add("EscalateToMediator");
			tableNames.add("EscalateToN");
			// Cached against the five SLA tables.
			CacheUtil.addToCache("SLA_DO", "DEFAULT_SITE", slaDO, tableNames);
		}
		logger.log(Level.FINE, "SLA data for site {0}", siteID);
		return slaDO;
	}

	/** updateStatus4ThdReqs by the logged-in user; the request parameter is not used. */
	public void updateStatus4ThdReqs(Long woID, Long statusID, HttpServletRequest request, String status) throws Exception
	{
		updateStatus4ThdReqs(woID, statusID, sdUtil.getUserId(), status);
	}

	/**
	 * Gives the requests threaded under woID (WorkOrder_Threaded) the status statusID, completed
	 * now, with a history entry. status is the status they leave: the clock is put on hold when
	 * only it stops the clock, and off hold when only statusID does.
	 */
	public void updateStatus4ThdReqs(Long woID, Long statusID, Long loggedUserID, String status) throws Exception
	{
		DataObject thdDO = persistenceRemote.get("WorkOrder_Threaded", new Criteria(Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), woID, QueryConstants.EQUAL));
		Iterator it = thdDO.getRows("WorkOrder_Threaded");
		while(it.hasNext())
		{
			Long thdWOID = (Long)((Row)it.next()).get("THD_WOID");
			DataObject woDO = persistenceRemote.getForPersonality("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), thdWOID, QueryConstants.EQUAL));
			// A missing request, or the parent itself, is skipped.
			if(!woDO.containsTable("WorkOrder") || thdWOID.equals(woID))
			{
				continue;
			}
			Row woRow = woDO.getFirstRow("WorkOrder");
			long compTime = System.currentTimeMillis();
			// Completed now, with time spent from its CREATEDTIME, which must be set.
			woRow.set("COMPLETEDTIME", new Long(compTime));
			woRow.set("TIMESPENTONREQ", new Long(getTimeSpentOnReq(((Long)woRow.get("CREATEDTIME")).longValue(), compTime, thdWOID)));
			woDO.updateRow(woRow);
			// status, the status they leave, must be numeric.
			boolean newStops = sdUtil.getStatusStopClock(statusID).booleanValue();
			boolean oldStops = sdUtil.getStatusStopClock(new Long(status)).booleanValue();
			// Leaving a status that stops the clock for one that does not calls hold, the reverse
			// calls unhold, each passing status as stat; no change of clock, no call.
			if(oldStops && !newStops)
			{
				requestHoldOperation(woDO, "hold", null, status);
			}
			else if(!oldStops && newStops)
			{
				requestHoldOperation(woDO, "unhold", null, status);
			}
			Row wosRow = woDO.getFirstRow("WorkOrderStates");
			wosRow.set("STATUSID", statusID);
			woDO.updateRow(wosRow);
			persistenceRemote.update(woDO);
			// A CLOSE entry for each child whatever statusID is; ownerID matters only for ASSIGN,
			// so the Closed id passed here reaches no row.
			DataObject histDO = createHistory(woDO, loggedUserID, "CLOSE", sdUtil.getStatusID("Closed"), null);
			if(histDO != null)
			{
				persistenceRemote.add(histDO);
			}
		}
	}

	/** Whether the technician is on leave (TechLeaveInfo) at the time. */
	public boolean isTechOnLeave(Long techID, Long time) throws Exception
	{
		// Inclusive at both ends: the leave covers START_DATE through END_DATE.
		Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"), techID, QueryConstants.EQUAL)
			.and(new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), time, QueryConstants.LESS_EQUAL))
			.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), time, QueryConstants.GREATER_EQUAL));
		return persistenceRemote.get("TechLeaveInfo", crit).containsTable("TechLeaveInfo");
	}

	/**
	 * Makes techID the technician of each request of woIDs, as the request form's technician field
	 * does (updateRequest: the change in the request's history, the requester told), and tells the
	 * technician; the list operation (operationName) goes into the request for the page.
	 */
	public void assignOwnerForBulkRequests(Long techID, String[] woIDs, HttpServletRequest request, String operationName) throws Exception
	{
		request.setAttribute("operationName", operationName);
		// A null array does nothing.
		for(int i = 0; woIDs != null && i < woIDs.length; i++)
		{
			// A form with only the technician set: in a bulk edit every other field is left as it
			// is.
			WorkOrderForm form = new WorkOrderForm();
			form.setTechnician(techID.toString());
			updateRequest(woIDs[i], form, null, request, true);
			// The technician is told of each request separately.
			notifyOnRequest(new Long(woIDs[i]), techID, "Technician");
		}
	}

	/** Sends the notifications of the business rules applied to the request. */
	public void notifyOnBusinessRule(Long woID, ArrayList brArray) throws Exception
	{
		NotificationFactory.getInstance().notifyOnBusinessRule(woID, brArray);
	}

	/**
	 * The business rules of the department (and those of no department) in their order, with their
	 * triggers (Rule_Triggers, TriggerActions), criteria (Rule_SelectQuery) and actions (Rule_WOStates).
	 */
	public DataObject getRuleListDataObject(Long departmentID) throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("RuleDefinition"));
		String[] ruleID = {"RULEID"};
		String[] triggerID = {"TRIGGERID"};
		sq.addJoin(new Join("RuleDefinition", "Rule_Triggers", ruleID, ruleID, Join.LEFT_JOIN));
		sq.addJoin(new Join("Rule_Triggers", "TriggerActions", triggerID, triggerID, Join.LEFT_JOIN));
		sq.addJoin(new Join("RuleDefinition", "Rule_SelectQuery", ruleID, ruleID, Join.LEFT_JOIN));
		sq.addJoin(new Join("RuleDefinition", "Rule_WOStates", ruleID, ruleID, Join.LEFT_JOIN));
		String[] tables = {"RuleDefinition", "Rule_Triggers", "TriggerActions", "Rule_SelectQuery", "Rule_WOStates"};
		for(int i = 0; i < tables.length; i++)
		{
			sq.addSelectColumn(Column.getColumn(tables[i], "*"));
		}
		Criteria deptCrit = new Criteria(Column.getColumn("RuleDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		// A null department matches only rules of no department.
		sq.setCriteria(deptCrit.or(new Criteria(Column.getColumn("RuleDefinition", "DEPARTMENTID"), null, QueryConstants.EQUAL)));
		sq.addSortColumn(new SortColumn(Column.getColumn("RuleDefinition", "ORDERID"), true));
		return persistenceRemote.get(sq);
	}

	/**
	 * Applies to the request the enabled rules of its department whose trigger is the action
	 * (REQ_LASTUPDATED: no update for the trigger's hours) with hours hrs, each once since the
	 * request's last update (Rule_WO), when the request meets the rule's criteria (a rule without
	 * criteria meets every request): the rule's values replace the request's, and the change goes
	 * into its history by userID under the rule's name. Returns the ids of the rules applied.
	 */
	public ArrayList applyBusinessRule(Long woID, String trigger, long hrs, long maxHrs, Long userID) throws Exception
	{
		ArrayList applied = new ArrayList();
		DataObject woDO = persistenceRemote.getForPersonality("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		if(!woDO.containsTable("WorkOrder") || !woDO.containsTable("WorkOrderStates"))
		{
			return applied;
		}
		Row woRow = woDO.getFirstRow("WorkOrder");
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		DataObject ruleDO = getRuleListDataObject((Long)woRow.get("DEPARTMENTID"));
		// Enabled rules only, in ORDERID order.
		Criteria enabled = new Criteria(Column.getColumn("RuleDefinition", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL);
		for(Iterator it = ruleDO.getRows("RuleDefinition", enabled); it.hasNext();)
		{
			Row ruleRow = (Row)it.next();
			Long ruleID = (Long)ruleRow.get("RULEID");
			Row ruleTrigger = ruleDO.getRow("Rule_Triggers", new Criteria(Column.getColumn("Rule_Triggers", "RULEID"), ruleID, QueryConstants.EQUAL));
			Row ruleWOS = ruleDO.getRow("Rule_WOStates", new Criteria(Column.getColumn("Rule_WOStates", "RULEID"), ruleID, QueryConstants.EQUAL));
			// A rule needs a trigger row and an actions row.
			if(ruleTrigger == null || ruleWOS == null)
			{
				continue;
			}
			// The rule's trigger must list this action with exactly hrs hours.
			Criteria actionCrit = new Criteria(Column.getColumn("TriggerActions", "TRIGGERID"), ruleTrigger.get("TRIGGERID"), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("TriggerActions", "ACTION"), trigger, QueryConstants.EQUAL, false))
				.and(new Criteria(Column.getColumn("TriggerActions", "TRIGGER_HOURS"), new Long(hrs), QueryConstants.EQUAL));
			Row ruleSQ = ruleDO.getRow("Rule_SelectQuery", new Criteria(Column.getColumn("Rule_SelectQuery", "RULEID"), ruleID, QueryConstants.EQUAL));
			// A Rule_WO row at or after the last update means the rule ran since then. Example:
			// LASTUPDATED 1000 and APPLIEDTIME 1500: skipped; after an update at 2000 it may apply
			// again.
			Criteria appliedCrit = new Criteria(Column.getColumn("Rule_WO", "RULEID"), ruleID, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("Rule_WO", "WORKORDERID"), woID, QueryConstants.EQUAL));
			Long lastUpdated = (Long)woRow.get("LASTUPDATED");
			if(lastUpdated != null)
			{
				appliedCrit = appliedCrit.and(new Criteria(Column.getColumn("Rule_WO", "APPLIEDTIME"), lastUpdated, QueryConstants.GREATER_EQUAL));
			}
			// A rule with criteria must match the request (matchesRule); one without matches every
			// request.
			if(ruleDO.getRow("TriggerActions", actionCrit) == null || persistenceRemote.get("Rule_WO", appliedCrit).containsTable("Rule_WO")
				|| (ruleSQ != null && !matchesRule(woDO, QueryUtil.getSelectQuery((Long)ruleSQ.get("QUERYID")).getCriteria())))
			{
				continue;
			}
			// The rule's values override the request's; each applied rule is stored before the
			// next is tried, so later rules see its changes.
			updateActionValues(woDO, ruleWOS, wosRow, woRow, Boolean.TRUE);
			woDO.updateRow(wosRow);
			persistenceRemote.update(woDO);
			persistenceRemote.add(createHistory(woDO, userID, "UPDATE", null, (String)ruleRow.get("RULENAME")));
			DataObject appliedDO = persistenceRemote.constructDataObject();
			Row appliedRow = new Row("Rule_WO");
			appliedRow.set("RULEID", ruleID);
			appliedRow.set("WORKORDERID", woID);
			// The run is recorded now, for the once-per-update test above.
			appliedRow.set("APPLIEDTIME", new Long(System.currentTimeMillis()));
			appliedDO.addRow(appliedRow);
			persistenceRemote.add(appliedDO);
			applied.add(ruleID);
		}
		return applied;
	}

	/** The SLA a service template names, with its escalations and rules, deleted or not. */
	public DataObject getSLADOForServiceTemplate(Long slaID) throws Exception
	{
		// Not cached; deleted SLAs included.
		SelectQueryImpl sql = createSLASelectQuery();
		sql.setCriteria(new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL));
		return persistenceRemote.get(sql);
	}

	/** The request a threaded (merged) request belongs to; the id itself when it is not threaded. */
	public String getParentRequest(String workOrderId)
	{
		if(workOrderId == null)
		{
			return null;
		}
		try
		{
			// workOrderId must be numeric; a failure is logged and the id itself returned.
			Object parent = dbUtils.getResultObject("WorkOrder_Threaded", new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), new Long(workOrderId), QueryConstants.EQUAL), "WORKORDERID");
			return parent == null ? workOrderId : parent.toString();
		}
		catch(Exception ex)
		{
			logger.log(Level.FINE, "Parent of request " + workOrderId + " not found", ex);
			return workOrderId;
		}
	}

	public Hashtable templateDefinition() throws Exception
	{
		return templateDefinition(null);
	}

	public Hashtable templateDefinition(Long tmplId) throws Exception
	{
		return templateDefinition(tmplId, false);
	}

	/**
	 * The request templates by id (the default template left out): those not deleted, or all
	 * with selectAll; tmplId is listed even when deleted.
	 */
	public Hashtable templateDefinition(Long tmplId, boolean selectAll) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "TEMPLATEID"));
		if(!selectAll)
		{
			// Not deleted, or tmplId.
			Criteria crit = new Criteria(Column.getColumn("RequestTemplate_List", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
			if(tmplId != null)
			{
				crit = crit.or(new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), tmplId, QueryConstants.EQUAL));
			}
			sql.setCriteria(crit);
		}
		Hashtable hash = new Hashtable();
		for(Iterator iter = persistenceRemote.get(sql).getRows("RequestTemplate_List"); iter.hasNext();)
		{
			Row row = (Row)iter.next();
			hash.put(row.get("TEMPLATEID"), row.get("TEMPLATENAME"));
		}
		// The default template, found by its name, is removed even when tmplId names it.
		Object defaultID = dbUtils.getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL), "TEMPLATEID");
		if(defaultID != null)
		{
			hash.remove(defaultID);
		}
		return hash;
	}

	/** Whether the technician is in the group (Queue_Technician); false on a null id or an error. */
	public boolean checkQueueTech(Long queueID, Long techID)
	{
		try
		{
			// A null id gives false without a query.
			if(techID != null && queueID != null)
			{
				Criteria criteria = new Criteria(new Column("Queue_Technician", "QUEUEID"), queueID, QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("Queue_Technician", "TECHNICIANID"), techID, QueryConstants.EQUAL));
				return persistenceRemote.get("Queue_Technician", criteria).containsTable("Queue_Technician");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, " Exception while trying checkQueueTech() ", e);
		}
		return false;
	}

	/** Whether the technician techId is in the group groupId of the group-technician model. */
	public boolean checkGroupTechMap(String groupId, String techId) throws Exception
	{
		// Uses the cached group-technician model.
		JSONObject allGroupJSON = getGroupTechModel();
		if(allGroupJSON == null || groupId == null || techId == null || !allGroupJSON.has(groupId))
		{
			return false;
		}
		org.json.JSONArray techs = allGroupJSON.getJSONArray(groupId);
		for(int i = 0; i < techs.length(); i++)
		{
			// techId must be numeric text.
			if(techs.getLong(i) == Long.parseLong(techId.trim()))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether a new request gets the requester's asset by default (GlobalConfig Request/SetAssetByDefault, on unless "false"). */
	public boolean canSetAsset()
	{
		try
		{
			// Boolean.valueOf reads only "true", in any letter case, as true; an unset value takes
			// the default "true".
			return Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("SetAssetByDefault", "Request", "true")).booleanValue();
		}
		catch(Exception ex)
		{
			logger.log(Level.FINE, "SetAssetByDefault not read", ex);
			return true;
		}
	}

	/** Records in the error log which requests (ids and titles) the user is deleting. */
	public void logDelete(Long[] woIDs, String userName)
	{
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WorkOrder"));
			selectQuery.addSelectColumn(new Column("WorkOrder", "WORKORDERID"));
			selectQuery.addSelectColumn(new Column("WorkOrder", "TITLE"));
			// One query for all ids; one error-log entry with a line per request found.
			selectQuery.setCriteria(new Criteria(new Column("WorkOrder", "WORKORDERID"), woIDs, QueryConstants.IN));
			StringBuffer delBuf = new StringBuffer("User:" + userName + " trying to Delete the following request(s):\n");
			for(Iterator iter = persistenceRemote.get(selectQuery).getRows("WorkOrder"); iter.hasNext();)
			{
				Row row = (Row)iter.next();
				delBuf.append("ReqID:" + row.get("WORKORDERID") + "  Title:" + row.get("TITLE") + "\n");
			}
			sdUtil.populateErrorLog("Request", delBuf.toString(), "");
		}
		catch(Exception e)
		{
			// A failure is only logged, so the caller goes on deleting.
			logger.log(Level.FINE, "Exception occurred while retrieving the WO from table.", e);
		}
	}

	/** Deletes every attachment of the request (WorkOrderAttachment). */
	public void deleteWOAttachments(Long woID) throws Exception
	{
		DataObject attDO = persistenceRemote.get("WorkOrderAttachment", new Criteria(new Column("WorkOrderAttachment", "WORKORDERID"), woID, QueryConstants.EQUAL));
		for(Iterator it = attDO.getRows("WorkOrderAttachment"); it.hasNext();)
		{
			// Each attachment by its id, through AttachmentUtil.
			AttachmentUtil.getInstance().deleteAttachments((Long)((Row)it.next()).get("ATTACHMENTID"));
		}
	}

	/** The fields that must be filled to close a request (CloseRequest form, Form_Customizer MANDATORY). */
	public ArrayList getMandatoryCloseFields(HttpServletRequest request) throws Exception
	{
		ArrayList mcFields = new ArrayList();
		Criteria closeReqCrit = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL);
		closeReqCrit = closeReqCrit.and(new Criteria(new Column("Form_Customizer", "MANDATORY"), Boolean.TRUE, QueryConstants.EQUAL));
		for(Iterator fcIter = persistenceRemote.get("Form_Customizer", closeReqCrit).getRows("Form_Customizer"); fcIter.hasNext();)
		{
			mcFields.add(((Row)fcIter.next()).get("FIELD_NAME"));
		}
		return mcFields;
	}

	/** Sets the request's response time now, unless it has one already. */
	public void updateWOResponseTime(Long woID) throws Exception
	{
		DataObject woDO = persistenceRemote.get("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		Row woRow = woDO.getFirstRow("WorkOrder");
		if(woRow != null)
		{
			Long resTime = (Long)woRow.get("RESPONDEDTIME");
			// Null or not positive counts as no response yet.
			if(resTime == null || resTime.longValue() <= 0)
			{
				woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
				woDO.updateRow(woRow);
				persistenceRemote.update(woDO);
			}
		}
	}

	/** Moves the notes, notices, time spent, reminders and tasks of the merged requests to parentId. */
	public void handleDataOnMerge(Long parentId, Long[] woIDList, Long userID) throws Exception
	{
		// Delegated to ConversationUtil.
		ConversationUtil.getInstance().handleDataOnMerge(parentId, woIDList, userID);
	}

	/**
	 * Points the threads (WorkOrder_Threaded) of the merged requests at parentId; false, with
	 * nothing written, when none of them has one.
	 */
	public boolean checkForDataMerge(Long parentId, Long[] woIDList) throws Exception
	{
		DataObject thdDO = persistenceRemote.get("WorkOrder_Threaded", new Criteria(new Column("WorkOrder_Threaded", "WORKORDERID"), woIDList, QueryConstants.IN));
		if(!thdDO.containsTable("WorkOrder_Threaded"))
		{
			return false;
		}
		// Every threaded row of the merged requests now points at parentId, stored in one update.
		thdDO.set("WorkOrder_Threaded", "WORKORDERID", parentId);
		persistenceRemote.update(thdDO);
		return true;
	}

	public DataObject createHistory(DataObject woDO, Long userID, String operation, Long ownerID)
	{
		return createHistory(woDO, userID, operation, ownerID, null);
	}

	/**
	 * A history DataObject: a WorkOrderHistory row (operation by userID, with desc) for each
	 * request state of woDO and, for "ASSIGN", the change of owner. Null when an assignment
	 * changes nothing, or on an error.
	 */
	public DataObject createHistory(DataObject woDO, Long userID, String operation, Long ownerID, String desc)
	{
		try
		{
			// One history row per WorkOrderStates row of woDO.
			DataObject historyDO = persistenceRemote.constructDataObject();
			boolean changed = true;
			for(Iterator it = woDO.getRows("WorkOrderStates"); it.hasNext();)
			{
				Row row = (Row)it.next();
				Row historyRow = createHistoryRow((Long)row.get("WORKORDERID"), userID, operation);
				historyRow.set("DESCRIPTION", desc);
				historyDO.addRow(historyRow);
				if("ASSIGN".equals(operation))
				{
					// The owner as read, before the pending change.
					Long oldOwner = (Long)row.getOriginalValue("OWNERID");
					// An unchanged owner adds no diff and makes the whole result null, even when
					// other requests of woDO changed.
					if(oldOwner != null && oldOwner.equals(ownerID))
					{
						changed = false;
						continue;
					}
					// Owner ids as text.
					historyDO.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "OWNERID", oldOwner == null ? null : oldOwner.toString(), ownerID == null ? null : ownerID.toString()));
				}
			}
			return changed ? historyDO : null;
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE, " Exception while creating workorder history.", ee);
			return null;
		}
	}

	/**
	 * Puts the request's resolution ("RESOLUTION", "LASTUPDATEDTIME") and its resolver
	 * ("RESOLVER") on the request as "resolutionProps", when it has any.
	 */
	public void getResolution(Long woID, HttpServletRequest request)
	{
		try
		{
			Hashtable resolutionHash = new Hashtable();
			DataObject resDO = persistenceRemote.get("RequestResolution", new Criteria(new Column("RequestResolution", "REQUESTID"), woID, QueryConstants.EQUAL));
			Row resRow = resDO.getFirstRow("RequestResolution");
			// Keys only for values present; with nothing found no attribute is set.
			if(resRow != null)
			{
				if(resRow.get("RESOLUTION") != null)
				{
					resolutionHash.put("RESOLUTION", resRow.get("RESOLUTION"));
				}
				if(resRow.get("LASTUPDATEDTIME") != null)
				{
					resolutionHash.put("LASTUPDATEDTIME", resRow.get("LASTUPDATEDTIME"));
				}
			}
			Object resolver = dbUtils.getResultObject("RequestResolver", new Criteria(new Column("RequestResolver", "REQUESTID"), woID, QueryConstants.EQUAL), "TECHNICIANID");
			if(resolver != null)
			{
				resolutionHash.put("RESOLVER", resolver);
			}
			if(!resolutionHash.isEmpty())
			{
				request.setAttribute("resolutionProps", resolutionHash);
			}
		}
		catch(Exception e)
		{
			// Failures are only logged.
			logger.log(Level.SEVERE, "Exception while fetching the resolution : ", e);
		}
	}

	/**
	 * An approver's action (approve or reject) on an approval of the request: the approval and the
	 * request's approval status as ApprovalUtil records them; when the request is then approved as
	 * a whole, the actions that follow an approval. False when no approval was acted on.
	 */
	public boolean updateApprovalDetails(com.calvodex.servicedesk.helpdesk.form.ApprovalBean approvalForm, String woID, String module) throws Exception
	{
		com.adventnet.servicedesk.helpdesk.util.ApprovalUtil apprUtil = com.adventnet.servicedesk.helpdesk.util.ApprovalUtil.getInstance();
		boolean updated = apprUtil.updateApprovalDetails(approvalForm, module);
		// Only the Request module goes on to its approval status.
		if(updated && "Request".equals(module))
		{
			Long id = Long.valueOf(woID);
			Object apprStatus = getRequestValue("WorkOrderStates", "APPR_STATUSID", id, "WORKORDERID");
			// APPR_STATUSID is read as a Number and compared with the Approved status id.
			if(apprStatus != null && apprUtil.getApprStatusId("Approved").equals(Long.valueOf(((Number)apprStatus).longValue())))
			{
				// Approved: post actions; otherwise only the last-updated time.
				approvalPostActions(null, woID);
			}
			else
			{
				setLastUpdateTimeInDB(id, WOAction.TECH_APPROVAL);
			}
		}
		return updated;
	}

	/** The approver's action of the approval page (its parameters Action, KEY, APPROVALID, ITEMID, COMMENTS, BY) on the request. */
	public boolean updateApprovalDetails(HttpServletRequest request, String woID, String module) throws Exception
	{
		return updateApprovalDetails(com.adventnet.servicedesk.helpdesk.util.ApprovalUtil.getInstance().getApprovalBeanForUpdateAction(request, module), woID, module);
	}

	/** Lets the request's clock run again: ends its open stop (the RequestOnHold row without an end time). */
	public void startTimer(long woID) throws Exception
	{
		// Open spans are those with ENDTIME 0; each is closed now.
		Criteria crit = new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("RequestOnHold", "ENDTIME"), new Long(0), QueryConstants.EQUAL));
		DataObject holdDO = persistenceRemote.get("RequestOnHold", crit);
		Iterator rows = holdDO.getRows("RequestOnHold");
		while(rows.hasNext())
		{
			Row row = (Row)rows.next();
			row.set("ENDTIME", new Long(System.currentTimeMillis()));
			holdDO.updateRow(row);
		}
		// Stored in one update.
		persistenceRemote.update(holdDO);
	}

	/** Stops the request's clock (while it waits on approval): opens a stop, a RequestOnHold row from now without an end time. */
	public void stopTimer(Long woID) throws Exception
	{
		// A span from now with no end, stored at once.
		Row reqHoldRow = new Row("RequestOnHold");
		reqHoldRow.set("WORKORDERID", woID);
		reqHoldRow.set("STARTTIME", new Long(System.currentTimeMillis()));
		DataObject holdDO = persistenceRemote.constructDataObject();
		holdDO.addRow(reqHoldRow);
		persistenceRemote.add(holdDO);
	}

	/** What follows when a request's approvals are all done and it is approved: it counts as updated by the approval now. */
	public void approvalPostActions(com.calvodex.servicedesk.framework.util.SDRequestWrapper requestWrapper, String woID) throws Exception
	{
		Long id = Long.valueOf(woID);
		logger.log(Level.INFO, "Request {0} approved", id);
		setLastUpdateTimeInDB(id, WOAction.TECH_APPROVAL);
	}

	/** What was done to a request when its last-updated time is set (setLastUpdateTimeInDB). */
	public enum WOAction
	{
		TECH_APPROVAL, TECH_NOTES, TECH_UPDATE, REQUESTER_UPDATE
	}

	/** Sets the request's last-updated time (WorkOrder LASTUPDATED) now, after the action. */
	public void setLastUpdateTimeInDB(Long woID, WOAction action) throws Exception
	{
		logger.log(Level.FINE, "Request {0} updated: {1}", new Object[] { woID, action });
		updateLastUpdatedTime(woID, Long.valueOf(System.currentTimeMillis()));
	}

	/** Sets the request's last-updated time (WorkOrder LASTUPDATED); false when it was not written. */
	public boolean updateLastUpdatedTime(Long woID, Long updatedTime) throws Exception
	{
		try
		{
			// One column update; a failure is logged and gives false.
			dbUtils.updateColumnStatus("WorkOrder", "LASTUPDATED", updatedTime, new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
			return true;
		}
		catch(Exception ue)
		{
			logger.log(Level.SEVERE, "Exception while updating the last updated time of request " + woID, ue);
			return false;
		}
	}

	/** The request with what its notices show of it (the notices' query of the request); userID and notify say for whom and which. */
	public DataObject getRequestNotificationDO(Long woID, Long userID, String notify) throws Exception
	{
		return persistenceRemote.get(NotificationFactory.getInstance().getSelectQuery("Request", woID));
	}

	/** The value of column in the row of table whose idColumn is id; null when there is none. */
	public Object getRequestValue(String table, String column, Long id, String idColumn) throws Exception
	{
		return dbUtils.getResultObject(table, new Criteria(Column.getColumn(table, idColumn), id, QueryConstants.EQUAL), column);
	}

	/** The site of each request (null for those without one), by request id. */
	public HashMap getWorkorderSiteIdMap(Long[] woIDs) throws Exception
	{
		HashMap siteMap = new HashMap();
		// No ids: an empty map, no query.
		if(woIDs == null || woIDs.length == 0)
		{
			return siteMap;
		}
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "SITEID"));
		sql.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woIDs, QueryConstants.IN));
		// Requests not found are absent from the map.
		for(Iterator it = persistenceRemote.get(sql).getRows("WorkOrder"); it.hasNext();)
		{
			Row row = (Row)it.next();
			siteMap.put(row.get("WORKORDERID"), row.get("SITEID"));
		}
		return siteMap;
	}

	/** The requests linked to the request (WorkOrderStates LINKEDWORKORDERID). */
	public ArrayList getLinkedRequests(Long woID) throws Exception
	{
		ArrayList linked = new ArrayList();
		// Requests whose LINKEDWORKORDERID is woID.
		DataObject dobj = persistenceRemote.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "LINKEDWORKORDERID"), woID, QueryConstants.EQUAL));
		for(Iterator it = dobj.getRows("WorkOrderStates"); it.hasNext();)
		{
			linked.add(((Row)it.next()).get("WORKORDERID"));
		}
		return linked;
	}

	public int getLinkedRequestCount(Long woID) throws Exception
	{
		// Counts by reading the whole list.
		return getLinkedRequests(woID).size();
	}

	/** Whether the request a request links to is still there (not deleted nor in the trash). */
	public boolean checkLinkInfo(Long linkedWoID) throws Exception
	{
		// The same test as checkTrash.
		return checkTrash(linkedWoID).booleanValue();
	}

	/** Marks whether the request has requests linked to it (WorkOrderStates HASLINKEDREQUEST). */
	public void updateParentLink(Long woID, Boolean hasLinkedRequest) throws Exception
	{
		// One column update on the states row.
		dbUtils.updateColumnStatus("WorkOrderStates", "HASLINKEDREQUEST", hasLinkedRequest, new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
	}

	/** The reply templates (ReplyTemplate) by id. */
	public Hashtable replyTemplateDefinition() throws Exception
	{
		// Every reply template.
		return dbUtils.getKeyValueListAsHashtable("ReplyTemplate", null, "TEMPLATEID", "TEMPLATENAME");
	}

	/**
	 * Of the statuses statusTable (id to name), those that stop the request's clock (stopClock
	 * true: on hold) or keep it running (false: in progress), by id.
	 */
	public HashMap getInProgress(Hashtable statusTable, Boolean stopClock) throws Exception
	{
		HashMap statuses = new HashMap();
		DataObject statusDO = persistenceRemote.get("StatusDefinition", (Criteria)null);
		for(Iterator it = statusDO.getRows("StatusDefinition"); it.hasNext();)
		{
			Row row = (Row)it.next();
			Object id = row.get("STATUSID");
			// Kept when in statusTable and its STATUSSTOPCLOCK matches stopClock; null on either
			// side counts as false. Example: {1 Open, 2 Onhold} with Onhold stopping the clock:
			// stopClock true gives {2}, false gives {1}.
			if(statusTable.containsKey(id) && Boolean.TRUE.equals(stopClock) == Boolean.TRUE.equals(row.get("STATUSSTOPCLOCK")))
			{
				statuses.put(id, statusTable.get(id));
			}
		}
		return statuses;
	}

	/** Whether a note may still mark the request's first response: it has no response time yet. */
	public boolean canSupportRespondedDateThroNotes(Long woID) throws Exception
	{
		Object responded = dbUtils.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "RESPONDEDTIME");
		// Null or not positive means no response yet.
		return responded == null || ((Number)responded).longValue() <= 0;
	}

	/** Sets the request's response time, unless it has one already. */
	public void setRespondedTime(Long woID, long respondedTime) throws Exception
	{
		if(canSupportRespondedDateThroNotes(woID))
		{
			dbUtils.updateColumnStatus("WorkOrder", "RESPONDEDTIME", Long.valueOf(respondedTime), new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** Mails the request's latest note to the user, and records the notice against the request. */
	public void notifyNotes(Long workorderID, Long userID)
	{
		try
		{
			String delim = sdUtil.getRequestTitleDelimiter();
			// The localized subject in the user's locale, then the request id between the title
			// delimiters.
			String title = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userID)).getString("sdp.requests.notes.email.subject") + " : " + delim + workorderID + delim;
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("Notes"));
			sqi.addSelectColumn(new Column("Notes", "*"));
			sqi.setCriteria(new Criteria(new Column("Notes", "WORKORDERID"), workorderID, QueryConstants.EQUAL));
			// Newest note first, so the first value is the latest note.
			sqi.addSortColumn(new SortColumn(new Column("Notes", "NOTESDATE"), false));
			DataObject notesDO = persistenceRemote.get(sqi);
			String content = notesDO.containsTable("Notes") ? (String)notesDO.getFirstValue("Notes", "NOTESTEXT") : null;
			NotificationFactory factory = NotificationFactory.getInstance();
			String toAddress = factory.getNotifyToAddress(userID, "E-Mail");
			// HTML or plain mail by the desk's setting.
			String messageID = sdUtil.isHtmlEnabledForNotification() ? factory.sendMailNotificationAsHtml(toAddress, title, content, null) : factory.sendMailNotification(toAddress, title, content);
			// Recorded as a REQTECH notice only when a message id came back.
			if(messageID != null)
			{
				Long notificationID = factory.populateNotificationTable(userID, null, title, content, "REQTECH", messageID, toAddress);
				sdUtil.populateNotifyWO(notificationID, workorderID, "REQTECH", false);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while notifying the notes of request " + workorderID, e);
		}
	}

	/**
	 * Adds a note to the request by userID (public when isPublic is given), with its history;
	 * notifyTechnician "on" mails it to the request's technician, and the requester is told of
	 * the update. The new note's id; null when it was not added.
	 */
	public Long addNotes(Long workorderID, String notesText, Long userID, String isPublic, String notifyTechnician)
	{
		try
		{
			Criteria byRequest = new Criteria(new Column("WorkOrderStates", "WORKORDERID"), workorderID, QueryConstants.EQUAL);
			DataObject wosDO = persistenceRemote.get("WorkOrderStates", byRequest);
			// The first note of a request sets SHOWNOTESTOTECH; the test reads the notes before
			// this note is added.
			if(wosDO.containsTable("WorkOrderStates") && getWONotes(workorderID, true).isEmpty())
			{
				wosDO.set("WorkOrderStates", "SHOWNOTESTOTECH", Boolean.TRUE);
				persistenceRemote.update(wosDO);
			}
			DataObject dataObject = persistenceRemote.constructDataObject();
			Row notesRow = new Row("Notes");
			notesRow.set("WORKORDERID", workorderID);
			notesRow.set("NOTESTEXT", notesText);
			notesRow.set("NOTESDATE", Long.valueOf(System.currentTimeMillis()));
			notesRow.set("USERID", userID);
			// Any value, even "false", makes the note public; only null keeps it private.
			notesRow.set("ISPUBLIC", Boolean.valueOf(isPublic != null));
			dataObject.addRow(notesRow);
			// Note, CREATE history and its NOTE diff are stored in one add.
			Row historyRow = createHistoryRow(workorderID, userID, "CREATE");
			dataObject.addRow(historyRow);
			dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", "", notesText));
			dataObject = persistenceRemote.add(dataObject);
			// The technician is the request's owner, when it has one.
			Long techID = wosDO.containsTable("WorkOrderStates") ? (Long)wosDO.getFirstValue("WorkOrderStates", "OWNERID") : null;
			if("on".equals(notifyTechnician) && techID != null)
			{
				notifyNotes(workorderID, techID);
			}
			Long reqID = (Long)dbUtils.getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), workorderID, QueryConstants.EQUAL), "REQUESTERID");
			// The requester is told on every note, as his own flags allow.
			notifyOnRequest(workorderID, reqID, "RequesterUpdate");
			// NOTESID is read from the stored DataObject.
			return (Long)dataObject.getFirstValue("Notes", "NOTESID");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while inserting notes.", e);
			return null;
		}
	}

	/**
	 * As addNotes(workorderID, notesText, userID, isPublic, notifyTechnician), from a screen that
	 * names whom the note is told to (notifyTo "technician", notifyIDs the chosen ones): the
	 * request's technician is told when notifyTechnician is "on".
	 */
	public Long addNotes(Long workorderID, String notesText, Long userID, String isPublic, String notifyTechnician, String notifyTo, String notifyIDs)
	{
		return addNotes(workorderID, notesText, userID, isPublic, notifyTechnician);
	}

	/**
	 * The requester's fields a request shows: name, e-mail, phone, mobile and department, then his
	 * additional fields (udfFields as getUserUDFValues gives them: label, value, name, type and,
	 * for a pick list, its options). The requester's name is also the request attribute
	 * REQUESTERNAME.
	 */
	public ArrayList getRequesterFieldDetails(Long requesterId, ArrayList udfFields, HttpServletRequest request) throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
		// Department id through UserDepartment, its name through DepartmentDefinition.
		Long dID = (Long)dbUtils.getResultObject("UserDepartment", new Criteria(new Column("UserDepartment", "USERID"), requesterId, QueryConstants.EQUAL), "DEPTID");
		String department = dID == null ? null : (String)dbUtils.getResultObject("DepartmentDefinition", new Criteria(new Column("DepartmentDefinition", "DEPTID"), dID, QueryConstants.EQUAL), "DEPTNAME");
		if(dID == null)
		{
			// No department shows id 0 with no name.
			dID = new Long(0);
		}
		String requesterName = sdUtil.getUserName(requesterId);
		request.setAttribute("REQUESTERNAME", requesterName);
		ArrayList fields = new ArrayList();
		fields.add(new FieldDetail("REQUESTERID", bnd.getString("sdp.leftpanel.quickcreate.requestername"), requesterId, requesterName, true));
		fields.add(new FieldDetail("EMAILID", bnd.getString("sdp.requests.viewrequest.emailaddress"), "_", sdUtil.getUserEMailID(requesterId), true));
		fields.add(new FieldDetail("CONTACTNUMBER", bnd.getString("sdp.requests.viewrequest.contactnumber"), "_", sdUtil.getUserContactNumber(requesterId), true));
		fields.add(new FieldDetail("MOBILENO", bnd.getString("sdp.requests.viewrequest.mobilenumber"), "_", sdUtil.getUserMobileNo(requesterId), true));
		fields.add(new FieldDetail("DEPARTMENTID", bnd.getString("sdp.admin.technician.listview.department"), dID, department, true));
		for(int cnt = 0; udfFields != null && cnt < udfFields.size(); cnt++)
		{
			ArrayList dets = (ArrayList)udfFields.get(cnt);
			// Only pick lists carry the fifth element, their choices, in getUDFValues' lists.
			ArrayList options = "Pick List".equals(dets.get(3).toString()) ? (ArrayList)dets.get(4) : null;
			fields.add(new FieldDetail((String)dets.get(2), (String)dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), options));
		}
		return fields;
	}

	/**
	 * The request's additional field values the page sends, column to value: a parameter named by
	 * each column of WorkOrder_Fields (getUserDefinedFields' column names).
	 */
	public HashMap getWOAttributeValuesAsHashMap(HttpServletRequest request) throws Exception
	{
		HashMap values = new HashMap();
		Vector udfVector = sdUtil.getUserDefinedFields("WorkOrder_Fields");
		// Element 3 holds the column names; a shorter vector gives none.
		Vector columns = udfVector.size() > 3 ? (Vector)udfVector.get(3) : new Vector();
		for(int i = 0; i < columns.size(); i++)
		{
			String value = request.getParameter((String)columns.get(i));
			// Only parameters the page sent are kept.
			if(value != null)
			{
				values.put(columns.get(i), value);
			}
		}
		return values;
	}

	/** Whether the requester may still reply to the request: while it is pending (not closed or resolved). */
	public boolean checkReplyAction(Long workorderID) throws Exception
	{
		Object statusID = dbUtils.getResultObject("WorkOrderStates", new Criteria(new Column("WorkOrderStates", "WORKORDERID"), workorderID, QueryConstants.EQUAL), "STATUSID");
		// Pending unless ISPENDING is false; a status without the flag counts as pending.
		return statusID != null && !Boolean.FALSE.equals(dbUtils.getResultObject("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL), "ISPENDING"));
	}

	public DataObject enterResolution(Long requestID, String resolution, HttpServletRequest request) throws Exception
	{
		return enterResolution(requestID, resolution, sdUtil.getLoggedInUserID(request));
	}

	/**
	 * Sets the request's resolution (by userID, with its history). Null when the resolution is
	 * empty or unchanged; an exception when there is no such request.
	 */
	public DataObject enterResolution(Long requestID, String resolution, Long userID) throws Exception
	{
		if(resolution != null)
		{
			// MS HTML comments and empty "<p />" paragraphs are stripped before the emptiness
			// test.
			resolution = StringUtil.getInstance().removeMSHtmlComment(resolution).replaceAll("<p />", "");
		}
		if(resolution == null || resolution.length() == 0)
		{
			logger.log(Level.WARNING, "Empty Resolution Cannot be added");
			return null;
		}
		// A missing request throws ServiceDeskException.
		if(!persistenceRemote.get("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), requestID, QueryConstants.EQUAL)).containsTable("WorkOrder"))
		{
			throw new ServiceDeskException("Request does not exist.");
		}
		Long time = Long.valueOf(System.currentTimeMillis());
		DataObject resolutionDO = persistenceRemote.get("RequestResolution", new Criteria(new Column("RequestResolution", "REQUESTID"), requestID, QueryConstants.EQUAL));
		DataObject historyDO = persistenceRemote.constructDataObject();
		if(resolutionDO.containsTable("RequestResolution"))
		{
			String old = (String)resolutionDO.getFirstValue("RequestResolution", "RESOLUTION");
			// Unchanged text writes nothing and returns null.
			if(resolution.equals(old))
			{
				return null;
			}
			resolutionDO.set("RequestResolution", "RESOLUTION", resolution);
			resolutionDO.set("RequestResolution", "LASTUPDATEDTIME", time);
			resolutionDO = persistenceRemote.update(resolutionDO);
			// RESOLUTION UPDATE with the old and new text; a first resolution is RESOLUTION ADD
			// with no previous value.
			Row historyRow = createHistoryRow(requestID, userID, "RESOLUTION UPDATE");
			historyDO.addRow(historyRow);
			historyDO.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "RESOLUTION", old, resolution));
		}
		else
		{
			DataObject resolDO = persistenceRemote.constructDataObject();
			Row resolRow = new Row("RequestResolution");
			resolRow.set("REQUESTID", requestID);
			resolRow.set("RESOLUTION", resolution);
			resolRow.set("LASTUPDATEDTIME", time);
			resolDO.addRow(resolRow);
			resolutionDO = persistenceRemote.add(resolDO);
			Row historyRow = createHistoryRow(requestID, userID, "RESOLUTION ADD");
			historyDO.addRow(historyRow);
			historyDO.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "RESOLUTION", null, resolution));
		}
		Criteria byResolver = new Criteria(new Column("RequestResolver", "REQUESTID"), requestID, QueryConstants.EQUAL);
		DataObject resolverDO = persistenceRemote.get("RequestResolver", byResolver);
		// The resolver becomes userID, replacing any earlier one.
		if(resolverDO.containsTable("RequestResolver"))
		{
			resolverDO.set("RequestResolver", "TECHNICIANID", userID);
			persistenceRemote.update(resolverDO);
		}
		else
		{
			Row resolverRow = new Row("RequestResolver");
			resolverRow.set("REQUESTID", requestID);
			resolverRow.set("TECHNICIANID", userID);
			resolverDO.addRow(resolverRow);
			persistenceRemote.add(resolverDO);
		}
		// History is stored last.
		persistenceRemote.add(historyDO);
		return resolutionDO;
	}

	/**
	 * Puts the request's resolution ("resolutionProps": RESOLUTION, LASTUPDATEDTIME, RESOLVER) on
	 * the request, with the solutions picked in the session added to it. False when it cannot be read.
	 */
	public boolean setReqResolutionForm(Long woID, HttpServletRequest request) throws Exception
	{
		getResolution(woID, request);
		Hashtable resolutionHash = (Hashtable)request.getAttribute("resolutionProps");
		if(resolutionHash == null)
		{
			resolutionHash = new Hashtable();
		}
		// Solutions picked in the session are taken once: removed from the session and appended
		// after a blank line.
		String selectedSols = (String)request.getSession().getAttribute("selectedSolutions");
		if(selectedSols != null)
		{
			request.getSession().removeAttribute("selectedSolutions");
			String orgResolution = (String)resolutionHash.get("RESOLUTION");
			resolutionHash.put("RESOLUTION", orgResolution == null ? selectedSols : orgResolution + "\n\n" + selectedSols);
		}
		if(!resolutionHash.isEmpty())
		{
			request.setAttribute("resolutionProps", resolutionHash);
		}
		// Always true.
		return true;
	}

	public Hashtable statusDefinitionFGA(HttpServletRequest request) throws Exception
	{
		return statusDefinitionFGA(request, null);
	}

	/** The statuses the request's status may be changed to (all not deleted, statusID too). */
	public Hashtable statusDefinitionFGA(HttpServletRequest request, Long statusID) throws Exception
	{
		// Without a status every status, deleted too; with one, the live statuses plus it.
		return statusID == null ? statusDefinition() : statusDefinition(statusID, false);
	}

	/** data with the inline images of the request id pointed at where the server keeps them. */
	public String updateImageURLInData(HttpServletRequest request, String data, Long id) throws Exception
	{
		return SDUtil.updateImageURLInData(request, data, id);
	}

	/** The request templates offered to requesters (SHOWTOREQUESTER), not deleted, by id; the default template left out. */
	public Hashtable templateDefinitionStr() throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"));
		sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "TEMPLATEID"));
		Criteria crit = new Criteria(Column.getColumn("RequestTemplate_List", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
		// Live templates marked SHOWTOREQUESTER.
		sql.setCriteria(crit.and(new Criteria(Column.getColumn("RequestTemplate_List", "SHOWTOREQUESTER"), Boolean.TRUE, QueryConstants.EQUAL)));
		Hashtable hash = new Hashtable();
		for(Iterator iter = persistenceRemote.get(sql).getRows("RequestTemplate_List"); iter.hasNext();)
		{
			Row row = (Row)iter.next();
			hash.put(row.get("TEMPLATEID"), row.get("TEMPLATENAME"));
		}
		// The default template is removed by its name.
		Object defaultID = dbUtils.getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL), "TEMPLATEID");
		if(defaultID != null)
		{
			hash.remove(defaultID);
		}
		return hash;
	}

	/** The group new requests go to by default (DefaultConfigValue REQGROUP); null when none. */
	public Long getDefaultGroup() throws Exception
	{
		Object group = dbUtils.getResultObject("DefaultConfigValue", null, "REQGROUP");
		// Read through its text as a Long.
		return group == null ? null : Long.valueOf(group.toString());
	}

	public void addWOHistoryAndDiffForAttachment(Long userID, Long woID, String operation, String attachment) throws Exception
	{
		addWOHistoryAndDiffForAttachment(userID, woID, operation, attachment, null);
	}

	/** Records in the request's history that an attachment was added or replaced (prevAttachment: the one replaced). */
	public void addWOHistoryAndDiffForAttachment(Long userID, Long woID, String operation, String attachment, String prevAttachment) throws Exception
	{
		DataObject historyDO = persistenceRemote.constructDataObject();
		Row historyRow = createHistoryRow(woID, userID, operation);
		historyDO.addRow(historyRow);
		// A null prevAttachment records an addition.
		historyDO.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "ATTACHMENT", prevAttachment, attachment));
		persistenceRemote.add(historyDO);
	}

	/** Adds (or changes) the request's resolution by the logged-in user. */
	public DataObject addResolution(Long requestID, String resolution, HttpServletRequest request) throws Exception
	{
		return enterResolution(requestID, resolution, request);
	}

	/** Whether the logged-in requester may see the request (his own, or his department's as its manager). */
	public boolean checkRequesterAccessPermission(Long requestID) throws Exception
	{
		return checkUserAccessPersmission(requestID);
	}

	/**
	 * Deletes the requests for good (their attachments too), after recording in the error log who
	 * deleted them; request is the page asking for it, when there is one.
	 */
	public void deleteWorkOrderList(String[] woIDs, Long userID, Long departmentID, HttpServletRequest request) throws Exception
	{
		Long[] ids = new Long[woIDs.length];
		for(int i = 0; i < woIDs.length; i++)
		{
			// Every id is parsed before anything is deleted; a bad one throws first.
			ids[i] = Long.valueOf(woIDs[i].trim());
		}
		// The log first, then attachments, trash rows and the requests.
		logDelete(ids, sdUtil.getUserName(userID));
		for(int i = 0; i < ids.length; i++)
		{
			deleteWOAttachments(ids[i]);
		}
		persistenceRemote.delete(new Criteria(Column.getColumn("Request_Trash", "WORKORDERID"), ids, QueryConstants.IN));
		persistenceRemote.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), ids, QueryConstants.IN));
	}

	/**
	 * Raises a request from the scheduled request sReqID (its SWorkOrder and SWorkOrderStates
	 * rows): the same subject, description, requester, mode, classification, group and
	 * technician, created now with the default template. The new request's id; null when there is
	 * no such scheduled request. request is the page asking for it, when there is one.
	 */
	public Long createReqFromSReq(Long sReqID, HttpServletRequest request) throws Exception
	{
		// A scheduled request is SWorkOrder joined to its SWorkOrderStates.
		DataObject sReqDO = persistenceRemote.get(getSReqSelectQuery(sReqID));
		if(!sReqDO.containsTable("SWorkOrder") || !sReqDO.containsTable("SWorkOrderStates"))
		{
			logger.log(Level.INFO, "No scheduled request {0}", sReqID);
			return null;
		}
		Row sWORow = sReqDO.getFirstRow("SWorkOrder");
		Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
		long createdTime = System.currentTimeMillis();
		DataObject woDO = persistenceRemote.constructDataObject();
		Row woRow = new Row("WorkOrder");
		String description = (String)sWORow.get("DESCRIPTION");
		woRow.set("TITLE", sWORow.get("TITLE"));
		// WorkOrder keeps a plain-text description cut to 500 characters (getUnHTMLTrimmedString);
		// the full text goes to WorkOrderToDescription.
		woRow.set("DESCRIPTION", description == null ? null : StringUtil.getInstance().getUnHTMLTrimmedString(description, 500));
		woRow.set("REQUESTERID", sWORow.get("REQUESTERID"));
		woRow.set("CREATEDBYID", sdUtil.getSystemUser());
		woRow.set("MODEID", sWORow.get("MODEID"));
		woRow.set("SITEID", sWORow.get("SITEID"));
		woRow.set("CREATEDTIME", Long.valueOf(createdTime));
		// -1: no due-by; RESPONDEDTIME 0: no response yet.
		woRow.set("DUEBYTIME", Long.valueOf(-1));
		woRow.set("RESPONDEDTIME", Long.valueOf(0));
		// The default template, found by its name.
		woRow.set("TEMPLATEID", dbUtils.getResultObject("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL), "TEMPLATEID"));
		Long statusID = (Long)sWOSRow.get("STATUSID");
		if(statusID == null)
		{
			// No status on the scheduled request: the desk's default.
			statusID = getDefaultStatus();
		}
		// Completed at creation unless pending; an unknown status counts as pending.
		boolean pending = statusID == null || !Boolean.FALSE.equals(dbUtils.getResultObject("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL), "ISPENDING"));
		woRow.set("COMPLETEDTIME", Long.valueOf(pending ? 0 : createdTime));
		woRow.set("TIMESPENTONREQ", Long.valueOf(0));
		woDO.addRow(woRow);
		Row descRow = new Row("WorkOrderToDescription");
		descRow.set("WORKORDERID", woRow.get("WORKORDERID"));
		descRow.set("FULLDESCRIPTION", description);
		woDO.addRow(descRow);
		Row wosRow = new Row("WorkOrderStates");
		wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
		wosRow.set("STATUSID", statusID);
		String[] copied = { "PRIORITYID", "LEVELID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "OWNERID" };
		for(int i = 0; i < copied.length; i++)
		{
			wosRow.set(copied[i], sWOSRow.get(copied[i]));
		}
		// A technician gives the assigned time too.
		if(sWOSRow.get("OWNERID") != null)
		{
			wosRow.set("ASSIGNEDTIME", Long.valueOf(createdTime));
		}
		woDO.addRow(wosRow);
		// A group row only when one is set.
		if(sWOSRow.get("QUEUEID") != null)
		{
			Row queueRow = new Row("WorkOrder_Queue");
			queueRow.set("WORKORDERID", woRow.get("WORKORDERID"));
			queueRow.set("QUEUEID", sWOSRow.get("QUEUEID"));
			woDO.addRow(queueRow);
		}
		// Subclass hook before storing.
		woDO = getModifiedDO(woDO, sReqDO);
		woDO = persistenceRemote.add(woDO);
		// The new id from the stored DataObject.
		Long woID = (Long)woDO.getFirstValue("WorkOrder", "WORKORDERID");
		DataObject historyDO = persistenceRemote.constructDataObject();
		// CREATE history by the system user, naming the scheduled request.
		Row historyRow = createHistoryRow(woID, sdUtil.getSystemUser(), "CREATE");
		historyRow.set("DESCRIPTION", "Created from the scheduled request " + sReqID);
		historyDO.addRow(historyRow);
		persistenceRemote.add(historyDO);
		return woID;
	}

	/** The scheduled request with its states (SWorkOrder, SWorkOrderStates). */
	protected SelectQueryImpl getSReqSelectQuery(Long sReqID) throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SWorkOrder"));
		sq.addSelectColumn(new Column("SWorkOrder", "*"));
		sq.addSelectColumn(new Column("SWorkOrderStates", "*"));
		// Inner join: both rows must exist.
		sq.addJoin(new Join("SWorkOrder", "SWorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sq.setCriteria(new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, QueryConstants.EQUAL));
		return sq;
	}

	/** The request raised from the scheduled request, before it is stored; what a module adds to it. */
	protected DataObject getModifiedDO(DataObject woDO, DataObject sReqDO) throws Exception
	{
		// Returned unchanged here.
		return woDO;
	}

	/**
	 * The request form's field names (as a template's Form_Customizer names them: the column in
	 * lower case without its "id") to their columns, for the fields of the request form.
	 */
	public HashMap getTempNameToDBName() throws Exception {
		HashMap names = new HashMap();
		for (Object o : WOTemplateUtil.getInstance().getTemplateFieldDetails(null, null, "Technician")) {
			String column = ((FieldDetail) o).getName();
			String name = column.toLowerCase();
			// Lower case with a trailing "id" dropped. Example: PRIORITYID gives "priority", TITLE
			// gives "title".
			names.put(name.endsWith("id") ? name.substring(0, name.length() - 2) : name, column);
		}
		return names;
	}

	/**
	 * Fills the request attributes the history page shows for one WorkOrderHistory row: the
	 * operation's text (dispOpn; the operation itself where CommonUtil has none), who did it (owner) and when (operationTime), the changed fields as
	 * "field : old -> new" from the WorkOrderHistoryDiff rows of dObject for it (operationStr), its
	 * description (operationDesc) and displayHistory. Field names follow the service template
	 * serviceTempId. False for a row without an operation.
	 */
	public boolean populateRequestHistory(HttpServletRequest request, DataObject dObject, Row row, HashMap tempNameToDBName,
			Long serviceTempId, Object requestTemplate, Long requestTempId) throws Exception {
		String operation = (String) row.get("OPERATION");
		if (operation == null) {
			return false;
		}
		SDResourceBundle bnd = new SDResourceBundle(request);
		StringBuffer changes = new StringBuffer();
		// This history row's diff rows.
		Iterator diffs = dObject.getRows("WorkOrderHistoryDiff", new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID"), row.get("HISTORYID"), QueryConstants.EQUAL));
		while (diffs.hasNext()) {
			Row diff = (Row) diffs.next();
			String column = (String) diff.get("COLUMNNAME");
			// Values resolved for display; null shows "-".
			String prev = resolveColumnValue(bnd, column, diff.get("PREV_VALUE"), request);
			String current = resolveColumnValue(bnd, column, diff.get("CURRENT_VALUE"), request);
			// Example line: "Priority : Low -> High<br>".
			changes.append(resolveColumnName(bnd, column, serviceTempId)).append(" : ").append(prev == null ? "-" : prev)
					.append(" -> ").append(current == null ? "-" : current).append("<br>");
		}
		String description = (String) row.get("DESCRIPTION");
		request.setAttribute("displayHistory", Boolean.TRUE);
		request.setAttribute("bgColName", "#E6F5E2");
		String dispOpn = CommonUtil.getInstance().getHistoryOperationString(operation, null, bnd);
		// No text for the operation shows its code.
		request.setAttribute("dispOpn", dispOpn.length() == 0 ? operation : dispOpn);
		request.setAttribute("owner", sdUtil.getUserName((Long) row.get("OPERATIONOWNERID")));
		// N/A when there is no time.
		request.setAttribute("operationTime", SDUtil.getTimeAsString(sdUtil.getUserId(), (Long) row.get("OPERATIONTIME"), "N/A"));
		// "-" when nothing changed.
		request.setAttribute("operationStr", changes.length() == 0 ? "-" : changes.toString());
		request.setAttribute("operationDesc", description == null ? "-" : description);
		return true;
	}

	/** Whether the address is one the help desk fetches or sends mail with (IncomingMailAliases, OutgoingMailAliases). */
	protected boolean checkIfSystemMailId(String emailid) throws Exception {
		String[][] aliases = {{"IncomingMailAliases", "EMAILID"}, {"OutgoingMailAliases", "FROMEMAILID"}};
		// A null address gives false; the address is trimmed.
		for (int i = 0; emailid != null && i < aliases.length; i++) {
			Criteria crit = new Criteria(Column.getColumn(aliases[i][0], aliases[i][1]), emailid.trim(), QueryConstants.EQUAL, false);
			if (persistenceRemote.get(aliases[i][0], crit).containsTable(aliases[i][0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies a business rule's actions (ruleWOS, its Rule_WOStates row) to the request: its status,
	 * category, subcategory, item, priority, level, urgency, impact and request type go into
	 * wosRow, its technician into OWNERID and its group into the WorkOrder_Queue row of woDO. With
	 * overrideWOValues the rule's values replace the request's; without, only empty ones are
	 * filled. A technician is set only when he is in the request's group, and a group only when
	 * the request's technician is in it (checkQueueTech). A failure is logged.
	 */
	public void updateActionValues(DataObject woDO, Row ruleWOS, Row wosRow, Row woRow, Boolean overrideWOValues) {
		try {
			// Only Boolean.TRUE overrides; null counts as false.
			boolean override = Boolean.TRUE.equals(overrideWOValues);
			String[] columns = {"STATUSID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "PRIORITYID", "LEVELID", "URGENCYID", "IMPACTID", "REQUESTTYPEID"};
			for (int i = 0; i < columns.length; i++) {
				Object value = ruleWOS.get(columns[i]);
				// A rule value overrides with override, or fills an empty column without it.
				if (value != null && (override || wosRow.get(columns[i]) == null)) {
					wosRow.set(columns[i], value);
				}
			}
			Long queueID = (Long) ruleWOS.get("QUEUEID");
			Long techID = (Long) ruleWOS.get("TECHNICIANID");
			Row woqRow = woDO.containsTable("WorkOrder_Queue") ? woDO.getFirstRow("WorkOrder_Queue") : null;
			Long oldQueueID = woqRow == null ? null : (Long) woqRow.get("QUEUEID");
			// The group the request will have: the rule's when it is set, else the current one.
			boolean setQueue = queueID != null && (override || oldQueueID == null);
			Long queue = setQueue ? queueID : oldQueueID;
			// The technician is set only when he belongs to that group, or when there is no group.
			if (techID != null && (override || wosRow.get("OWNERID") == null) && (queue == null || checkQueueTech(queue, techID))) {
				wosRow.set("OWNERID", techID);
			}
			Long ownerID = (Long) wosRow.get("OWNERID");
			// The group is set only when the owner, possibly just changed, belongs to it. Example:
			// rule group G and technician T, override on: T in G sets both; T not in G leaves
			// owner U and sets G only if U is in G.
			if (setQueue && (ownerID == null || checkQueueTech(queueID, ownerID))) {
				// No group row: one is added; otherwise it is updated.
				if (woqRow == null) {
					woqRow = new Row("WorkOrder_Queue");
					woqRow.set("WORKORDERID", wosRow.get("WORKORDERID"));
					woqRow.set("QUEUEID", queueID);
					woDO.addRow(woqRow);
				} else {
					woqRow.set("QUEUEID", queueID);
					woDO.updateRow(woqRow);
				}
			}
		} catch (Exception e) {
			// Failures are logged; woDO may then hold part of the changes.
			logger.log(Level.SEVERE, "Exception while trying to apply business rule on the request.", e);
		}
	}

	/** The columns a list filter of the module can use: column id to its name in the locale (as the report columns). */
	public HashMap getColumnDetailsForFilter(Integer moduleId, Locale locale) throws Exception {
		// moduleId widened to Long.
		return CustomReportDesigner.getColumnDetails(moduleId == null ? null : new Long(moduleId.longValue()), null, locale);
	}

	/**
	 * Whether a new request can be raised with the template (the default one for null or 0):
	 * "Recreate" when it is neither deleted nor inactive; else "ServiceAlert" for a service
	 * (serviceId other than null and 0), "IncidentAlert" when default request templates are
	 * disabled, "DefaultAlert" otherwise. Null on an error.
	 */
	public String checkTemplateAvailablity(Long requestTemplateID, Long serviceId) {
		try {
			if (requestTemplateID == null || requestTemplateID.equals(0L)) {
				// null or 0: the default template.
				requestTemplateID = WOTemplateUtil.getInstance().getDefaultTemplateID();
			}
			Row tmplRow = persistenceRemote.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), requestTemplateID, QueryConstants.EQUAL)).getRow("RequestTemplate_List");
			// Available when found, not deleted and not INACTIVE in any letter case.
			if (tmplRow != null && !Boolean.TRUE.equals(tmplRow.get("ISDELETED")) && !"INACTIVE".equalsIgnoreCase((String) tmplRow.get("STATUS"))) {
				return "Recreate";
			}
			// Service templates get their own alert.
			if (serviceId != null && serviceId.longValue() != 0) {
				return "ServiceAlert";
			}
			return HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled() ? "IncidentAlert" : "DefaultAlert";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checking the availability of template " + requestTemplateID, e);
		}
		return null;
	}

	/**
	 * Reopens the request: status Open, no completion time, REOPENED set to reOpenValue (when
	 * given), and a REOPEN entry by the user in its history.
	 */
	public void updateWorkorderStatus(Long parentWOID, Long userID, Boolean reOpenValue) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), parentWOID, QueryConstants.EQUAL);
		DataObject woDO = persistenceRemote.get("WorkOrder", crit);
		DataObject wosDO = persistenceRemote.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), parentWOID, QueryConstants.EQUAL));
		if (!woDO.containsTable("WorkOrder") || !wosDO.containsTable("WorkOrderStates")) {
			return;
		}
		Row woRow = woDO.getFirstRow("WorkOrder");
		// No completion time.
		woRow.set("COMPLETEDTIME", null);
		woDO.updateRow(woRow);
		persistenceRemote.update(woDO);
		Row wosRow = wosDO.getFirstRow("WorkOrderStates");
		// Open, looked up without a department.
		wosRow.set("STATUSID", sdUtil.getStatusID("Open"));
		if (reOpenValue != null) {
			wosRow.set("REOPENED", reOpenValue);
		}
		wosDO.updateRow(wosRow);
		persistenceRemote.update(wosDO);
		// REOPEN history stored separately.
		addWOHistory(userID, parentWOID, "REOPEN");
	}

	public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		return setRequestFormValues(woID, request, (DataObject) null);
	}

	/**
	 * Puts the request into the request attributes for its page: WOProp (its WorkOrder and
	 * WorkOrderStates values by column, with the names of its status, priority, requester and
	 * technician under STATUS, PRIORITY, REQUESTERNAME and OWNERNAME and the requester's mail
	 * address under EMAILID), woID, RequestTemplate and
	 * completed. woDO is the request's data, read when null. False when there is no such request.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request, DataObject woDO) throws Exception {
		if (woDO == null) {
			// Read when not given.
			woDO = getWorkOrderPersonality(woID);
		}
		if (!woDO.containsTable("WorkOrder") || !woDO.containsTable("WorkOrderStates")) {
			return false;
		}
		Hashtable woHash = new Hashtable();
		String[] tables = {"WorkOrder", "WorkOrderStates"};
		// Non-null columns of both rows; a column in both keeps the WorkOrderStates value, read
		// second.
		for (int i = 0; i < tables.length; i++) {
			Row row = woDO.getFirstRow(tables[i]);
			for (Iterator cols = row.getColumns().iterator(); cols.hasNext();) {
				String column = (String) cols.next();
				if (row.get(column) != null) {
					woHash.put(column, row.get(column));
				}
			}
		}
		String[][] names = {{"STATUS", "STATUSID"}, {"PRIORITY", "PRIORITYID"}, {"REQUESTERNAME", "REQUESTERID"}, {"OWNERNAME", "OWNERID"}};
		for (int i = 0; i < names.length; i++) {
			// The requester's name goes through the OWNERID lookup, AaaUser FIRST_NAME.
			String name = resolveColumnValue("REQUESTERID".equals(names[i][1]) ? "OWNERID" : names[i][1], woHash.get(names[i][1]));
			if (name != null) {
				woHash.put(names[i][0], name);
			}
		}
		// the requester's mail address, "-" when it has none
		String eMailID = ServiceDeskUtil.getInstance().getUserEMailID((Long) woHash.get("REQUESTERID"));
		woHash.put("EMAILID", eMailID != null ? eMailID : "-");
		// whether the requester accepted its closing, as the pages show it
		woHash.put("CLOSEACCEPTED", Boolean.TRUE.equals(woHash.get("CLOSEACCEPTED")) ? "Yes" : "No");
		request.setAttribute("WOProp", woHash);
		request.setAttribute("woID", woID.toString());
		// a request made with no template is shown with the default one
		request.setAttribute("RequestTemplate", woHash.get("TEMPLATEID") != null ? woHash.get("TEMPLATEID") : WOTemplateUtil.getInstance().getDefaultTemplateID());
		request.setAttribute("completed", Boolean.valueOf(woHash.get("COMPLETEDTIME") != null));
		// its conversation: the replies to the requester, or all of it (converMode AllReplies);
		// ISCONV "true" when only other notifications were sent on it
		boolean allReplies = "AllReplies".equals(request.getParameter("converMode"));
		request.setAttribute("converMode", allReplies ? "AllReplies" : "ReqReplies");
		// reqReplies is the opposite of allReplies.
		TreeMap converDetails = getConversationDetails(woID, !allReplies);
		String isConv = "false";
		// Entries found: CONDETAILS set. Otherwise, in reply mode, ISCONV "true" when notices
		// exist that are not replies.
		if (converDetails.size() > 0) {
			request.setAttribute("CONDETAILS", converDetails);
		} else if (!allReplies && persistenceRemote.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).containsTable("Notify_WorkOrder")) {
			isConv = "true";
		}
		request.setAttribute("ISCONV", isConv);
		return true;
	}

	/**
	 * Updates the request from the request form (updateWOFormToDO): the changed fields are stored
	 * and recorded in its history (UPDATE, a diff row for each), and the requester is told
	 * (RequesterUpdate). In a bulk edit (isBulkEdit) the form's empty fields leave the request's
	 * values. False when there is no such request.
	 */
	public Boolean updateRequest(String requestID, WorkOrderForm form, Long userID, HttpServletRequest request, boolean isBulkEdit) throws ServiceDeskException {
		return updateRequest(requestID, form, request, Boolean.valueOf(isBulkEdit));
	}

	public Boolean updateRequest(String requestID, ActionForm form, HttpServletRequest request, Boolean isBulkEdit) throws ServiceDeskException {
		try {
			Long woID = new Long(requestID);
			// The request with its related tables.
			DataObject woDO = getWorkOrderPersonality(woID);
			if (!woDO.containsTable("WorkOrder") || !woDO.containsTable("WorkOrderStates")) {
				return Boolean.FALSE;
			}
			HashMap requestProperties = new HashMap();
			requestProperties.put("isBulkEdit", Boolean.valueOf(Boolean.TRUE.equals(isBulkEdit)));
			// The clone is the request before the change.
			woDO = updateWOFormToDO(woDO, (DataObject) woDO.clone(), woID, (WorkOrderForm) form, request, requestProperties);
			// The session user, or the logged-in one without a request.
			Long userID = request != null ? (Long) request.getSession().getAttribute("userID") : sdUtil.getUserId();
			DataObject historyDO = persistenceRemote.constructDataObject();
			Row histRow = createHistoryRow(woID, userID, "UPDATE");
			historyDO.addRow(histRow);
			getUpdatedData(woDO, historyDO, woDO.containsTable("WorkOrder_Queue") ? (Long) woDO.getFirstValue("WorkOrder_Queue", "QUEUEID") : null);
			// Nothing changed: nothing stored, no notice, still true.
			if (historyDO.containsTable("WorkOrderHistoryDiff")) {
				persistenceRemote.update(woDO);
				historyDO.set("WorkOrderHistoryDiff", "HISTORYID", histRow.get("HISTORYID"));
				persistenceRemote.add(historyDO);
				notifyOnRequest(woID, (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID"), "RequesterUpdate", woDO);
			}
			return Boolean.TRUE;
		} catch (ServiceDeskException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceDeskException("Exception while updating request " + requestID, e);
		}
	}

	/**
	 * Copies the request form onto the request's rows in woDO: title, description, mode and site
	 * (WorkOrder); status, level, priority, category, subcategory, item and technician
	 * (WorkOrderStates); group (WorkOrder_Queue). An empty field leaves the value; an id of 0
	 * clears it. oldWoDO is the request as it was, for overriding classes.
	 */
	public DataObject updateWOFormToDO(DataObject woDO, DataObject oldWoDO, Object workorderID, WorkOrderForm updateForm, HttpServletRequest request, HashMap requestProperties) throws Exception {
		Row woRow = woDO.getFirstRow("WorkOrder");
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Object[][] fields = {{woRow, "TITLE", updateForm.getTitle()}, {woRow, "DESCRIPTION", updateForm.getDescription()},
				{woRow, "MODEID", updateForm.getModeID()}, {woRow, "SITEID", updateForm.getSiteID()},
				{wosRow, "STATUSID", updateForm.getStatus()}, {wosRow, "LEVELID", updateForm.getLevel()},
				{wosRow, "PRIORITYID", updateForm.getPriority()}, {wosRow, "CATEGORYID", updateForm.getCategory()},
				{wosRow, "SUBCATEGORYID", updateForm.getSubCategory()}, {wosRow, "ITEMID", updateForm.getItem()},
				{wosRow, "OWNERID", updateForm.getTechnician()}};
		// in a bulk edit, "-1" is the pick lists' "no change"
		boolean bulkEdit = requestProperties != null && Boolean.TRUE.equals(requestProperties.get("isBulkEdit"));
		for (int i = 0; i < fields.length; i++) {
			String value = (String) fields[i][2];
			// Empty fields leave the value; in a bulk edit "-1" does too.
			if (value != null && value.trim().length() > 0 && !(bulkEdit && "-1".equals(value.trim()))) {
				String column = (String) fields[i][1];
				// ID columns parse to Long, "0" clearing them; others are text. Example: priority
				// "3" sets 3, "0" clears it, " " leaves it.
				Object newValue = column.endsWith("ID") ? ("0".equals(value.trim()) ? null : new Long(value.trim())) : value;
				((Row) fields[i][0]).set(column, newValue);
			}
		}
		woDO.updateRow(woRow);
		woDO.updateRow(wosRow);
		String group = updateForm.getGroup();
		// "0" and "-1" never change the group.
		if (group != null && group.trim().length() > 0 && !"0".equals(group.trim()) && !"-1".equals(group.trim())) {
			Row woqRow = woDO.containsTable("WorkOrder_Queue") ? woDO.getFirstRow("WorkOrder_Queue") : null;
			if (woqRow == null) {
				woqRow = new Row("WorkOrder_Queue");
				woqRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				woqRow.set("QUEUEID", new Long(group.trim()));
				woDO.addRow(woqRow);
			} else {
				woqRow.set("QUEUEID", new Long(group.trim()));
				woDO.updateRow(woqRow);
			}
		}
		return woDO;
	}
}
