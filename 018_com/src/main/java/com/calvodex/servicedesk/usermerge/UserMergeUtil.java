/*
 * Finds pairs of duplicate active requesters that share a login name or an email across two chosen
 * domains and renders them as list-view JSON. It also merges each selected child account into its
 * parent: every column that references the child's user id or CI id is pointed at the parent,
 * attributes are copied across, and the child is then deleted. A merge request is first checked
 * and stored as a UserMergeDetails row with status Started and a JSON payload, then handed to the
 * task engine. Progress is written back to that row pair by pair, and the latest row is cached so
 * canAllowMerge can refuse a new merge until the last one is Completed. The columns to rewrite are
 * found at run time by walking foreign-key metadata outward from AaaUser.USER_ID and CI.CIID, then
 * narrowed by exclude lists and widened by append lists. Static state loaded once at class load is
 * shared by every caller: UI headers and widths, the column-to-key mapping, and an optional bridge
 * object for non-asset builds.
 */
package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.DerivedColumn;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.util.LinkedHashMap;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.CSVWriteUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.taskengine.Scheduler;
import java.util.Date;

/**
 * Declares no instance fields; all shared state is static, so the object from getInstance is only
 * a handle for calling the instance methods.
 */
public class UserMergeUtil {
	private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());

	/**
	 * Created on the first call to getInstance and returned on every later call.
	 */
	private static UserMergeUtil umUtil = null; 
	/**
	 * Stays null on asset builds and also when the reflective creation in the static block fails.
	 * Every use of it below sits behind an isAssetBuild check.
	 */
	private static AeSdpBridgeInterface userMergeServicedeskUtil = null;

	/**
	 * Values written to UserMergeDetails.STATUS. Started is set when a merge is persisted and
	 * Partial after the first pair is processed. Completed is the value that canAllowMerge looks
	 * for before it allows a new merge.
	 */
	public static final String USERMERGESTATUS_STARTED = "Started";
	public static final String USERMERGESTATUS_PARTIAL = "Partial";
	public static final String USERMERGESTATUS_COMPLETED = "Completed";

	/**
	 * Result strings used in the status entry of merge result maps; the failure value also sends a
	 * CSV line to the failure writer.
	 */
	public static final String MERGE_SUCCESS = "success";
	public static final String MERGE_FAILURE = "failure";

	public static final String MERGE_STATUS_STRING = "status";
	public static final String MERGE_FAILURE_MESSAGE = "errorMsg";
	
	public static final String MODULENAME = "user-merge";

	/**
	 * Keys inside the JSON stored in UserMergeDetails.MERGEDATA. The methods below use the same
	 * strings as literals, so a renamed key must be changed in both places.
	 */
	private static final String MERGEDATA_SELECTED_USERS = "selected_users";
	private static final String MERGEDATA_INITIATOR_VIEW = "initiator_view";
	private static final String MERGEDATA_SELECTED_DOMAINS = "selected_domains";
	private static final String MERGEDATA_SUCCESS_LIST = "success_users_list";
	private static final String MERGEDATA_FAILURE_LIST = "failure_users_list";

	private static final String USERMERGE_SCHEDULE = "UserMergeSchedule";
	private static final String USERMERGE_TEMPLATE = "UserMergeTemplate";

	/**
	 * The {mergeid} token is replaced in getCSVUtilObject, so merge id 42 gives the base name
	 * userMerge_42_success.
	 */
	private static final String CSV_BASEFILENAME_SUCCESS = "userMerge_{mergeid}_success";
	private static final String CSV_BASEFILENAME_FAILURE = "userMerge_{mergeid}_failure";
	/**
	 * Parallel to CSV_HEADERS, with eleven entries each: the key at an index names the map entry
	 * that is written under the header at the same index. The failure file appends errorMsg and
	 * Error Message as a twelfth column.
	 */
	private static final String CSV_KEYS[] = {
		"userId", "firstName", "middleName", "lastName", "loginName", "loginId", "ciId", "primaryEmail", "domainName", "department", "isParent"
	};

	private static final String CSV_HEADERS[] = {
		"User Id", "Name", "Middle Name", "Last Name", "Login Name", "Login Id", "CiId", "Email ID", "Domain", "Department", "Parent / Child" }
	;

	/**
	 * Column-type labels stored under COLUMNTYPE in each entry that getRelatedTables returns;
	 * updateDependentTables picks its update strategy from them.
	 */
	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_GENERAL = "SINGLE_COLUMN_GENERAL";
	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_PK = "SINGLE_COLUMN_PK";
	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_UK = "SINGLE_COLUMN_UK";

	private static final String DEPENDANT_COLUMNS_MULTIPLE_COLUMN_PK = "MULTIPLE_COLUMN_PK";
	private static final String DEPENDANT_COLUMNS_MULTIPLE_COLUMN_UK = "MULTIPLE_COLUMN_UK";
	/**
	 * Keys of the per-column entry maps built by constructDependencyMapEntry and read back in
	 * updateDependentTables.
	 */
	private static final String DEPENDENCY_MAP_KEY_TABLENAME = "TABLENAME";
	private static final String DEPENDENCY_MAP_KEY_COLUMNNAME = "COLUMNNAME";
	private static final String DEPENDENCY_MAP_KEY_COLUMNTYPE = "COLUMNTYPE";

	private static final String DEPENDENCY_MAP_KEY_COMBINEDKEYPARTICIPANTCOLUMNS = "COMBINEDKEYCOLUMNS";

	/**
	 * Keys of the JSON returned by getMergeDetailsAsJSON, used in this order: merge id, error log
	 * id, initiator name, initiation time.
	 */
	private static final String MERGEDETAILSJSON_KEYS[] = {
		"mergeId", "errorLogId", "initiator", "initiationTime"
	};

	/**
	 * Evaluated at class load, so SDDataManager must be usable before this class is first touched.
	 */
	private static final String USERMERGEUIJSON_FILEPATH = SDDataManager.getInstance().getConfDir()+"userMergeRenderer.json";

	/**
	 * Use-case names accepted by updateRequesterAttribute; any other non-null value leaves the
	 * parent data unchanged.
	 */
	public static final String COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE = "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE";
	public static final String COMPARE_AND_RETAIN_HIGHER_VALUE = "COMPARE_AND_RETAIN_HIGHER_VALUE";

	/**
	 * OPTIONSLIST and OPTIONSLISTKEYS are parallel. An option's index is the criteria value the
	 * client sends back: 0 for login name and 1 for email. checkFilterOptions rejects any index
	 * outside the array.
	 */
	private static final String OPTIONSLIST[] = { "Login Name", "Email ID"};
	private static final String OPTIONSLISTKEYS[] = { "sdp.admin.user.loginname", "sdp.admin.usermerge.display.emailid"};
	private static final int OPTIONS_LOGINNAME = 0;
    private static final int OPTIONS_EMAILID = 1;

	/**
	 * Index i holds the JSON key for the column that USERDATA_KEYMAPPING maps to i.
	 * populateHeadersAndKeys removes the same index from the key, header and width lists, so the
	 * three are treated as positionally parallel.
	 */
	private static final String USERDATA_KEYS[] = {"loginName", "firstName", "middleName", "lastName", "loginId", "ciId", "primaryEmail", "domainName", "department", "userId"};
	/**
	 * Filled by populateUIRenderer. Every slot starts at -1 before JSON values are copied in, and
	 * the defaults also use -1 for two columns.
	 */
	private static Integer userData_ColumnMaxLen[] = null;
	private static String userData_Headers[] = null;
	/**
	 * Maps the toString form of a Column to its index in USERDATA_KEYS. For example, AaaLogin.NAME
	 * maps to 0, so populateUserDataObject stores that column's value under loginName.
	 */
	private static final Map<String, Integer> USERDATA_KEYMAPPING;

	static {
		// Runs before USERDATA_KEYMAPPING is built; populateUIRenderer does not read the mapping,
		// so this order is safe.
		populateUIRenderer();

		USERDATA_KEYMAPPING = new HashMap();
		USERDATA_KEYMAPPING.put(Column.getColumn("AaaLogin", "NAME").toString(), 0);
		USERDATA_KEYMAPPING.put(Column.getColumn("SDUser", "FIRSTNAME").toString(), 1);
		USERDATA_KEYMAPPING.put(Column.getColumn("SDUser", "MIDDLENAME").toString(), 2);
		USERDATA_KEYMAPPING.put(Column.getColumn("SDUser", "LASTNAME").toString(), 3);
		USERDATA_KEYMAPPING.put(Column.getColumn("AaaLogin", "LOGIN_ID").toString(), 4);
		USERDATA_KEYMAPPING.put(Column.getColumn("SDUser", "CIID").toString(), 5);
		USERDATA_KEYMAPPING.put(Column.getColumn("AaaContactInfo", "EMAILID").toString(), 6);
		USERDATA_KEYMAPPING.put(Column.getColumn("DomainInfo", "DOMAINNAME").toString(), 7);
		USERDATA_KEYMAPPING.put(Column.getColumn("DepartmentDefinition", "DEPTNAME").toString(), 8);
		USERDATA_KEYMAPPING.put(Column.getColumn("AaaUser", "USER_ID").toString(), 9);
		// The bridge class is loaded by name only outside asset builds. Any failure is logged and
		// leaves the bridge null, and the class still loads.
		try {
			if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
				userMergeServicedeskUtil =  (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to initialize static members : {0}", e.getMessage());
		}
	}

	/**
	 * Sources are tried in order: the USERMERGE_UIRENDERERJSON cache entry, then the configuration
	 * file, then hard-coded arrays. When the cache misses, the value read from the file is written
	 * back to the cache whether or not the read worked. Any parse failure, such as an empty header
	 * array or a width array shorter than the header array, switches to the defaults.
	 */
	private static void populateUIRenderer() {//Loads the user data headers and column widths from cache or the configuration file, falling back to defaults.
		JSONObject uiJson = null;
		boolean setDefaultVal = false;

		try {
			uiJson = (JSONObject) CacheUtil.getFromCache("USERMERGE_UIRENDERERJSON");
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from cache. Going to read from file.");	
			logger.log(Level.SEVERE,"", e.fillInStackTrace());
		}

		if(uiJson == null) {
			logger.log(Level.INFO, "UI renderer values unavailable in cache. Going to read from configuration file.");
			try {
				uiJson = CommonUtil.getInstance().readJSONFile(USERMERGEUIJSON_FILEPATH);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from configuration file : {0}", e.getMessage());
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
				// A failed file read leaves uiJson null, so the parse block is skipped and this
				// flag alone selects the defaults.
				setDefaultVal = true;
			}

			try {
				CacheUtil.addToCache("USERMERGE_UIRENDERERJSON", uiJson, null);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while caching UI renderer values : {0}", e.getMessage());	
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
			}
		}

		if(uiJson != null) {
			try {
				JSONArray uiHeaders = (JSONArray) uiJson.get("userdata_headers");
				JSONArray uiColumnLen = (JSONArray) uiJson.get("userdata_columnmaxlen");

				// An empty header array is turned into an exception so the catch below selects the
				// defaults. Both arrays are sized by the header count.
				if(uiHeaders.length() > 0) {
					userData_Headers = new String[uiHeaders.length()];
					userData_ColumnMaxLen = new Integer[uiHeaders.length()];	
					Arrays.fill(userData_ColumnMaxLen, -1);
				}else{
					throw new Exception("Empty list values obtained for headers.");
				}

				// Widths are read at each header index, so a width array with fewer entries throws
				// and triggers the defaults; any extra widths are ignored. A non-string header or
				// a non-integer width fails its cast the same way.
				for(int i=0;i < uiHeaders.length();i++) {
					userData_Headers[i] = (String) uiHeaders.get(i);
					userData_ColumnMaxLen[i] = (Integer) uiColumnLen.get(i);
				} 
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from JSON : {0}", e.getMessage());
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
				setDefaultVal = true;
			}
		}

		// The defaults hold nine headers and nine widths and replace whatever a failed parse left
		// half-filled.
		if(setDefaultVal) {
			logger.log(Level.INFO, "Setting default values for UI renderer. : {0}", setDefaultVal);
			userData_Headers = new String[]{"sdp.admin.user.loginname", "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.middleName", "sdp.admin.requesterDef.lastName", "sdp.admin.usermerge.display.loginid", "sdp.admin.usermerge.display.ciid", "sdp.admin.usermerge.display.emailid", "sdp.admin.user.domainname", "sdp.admin.requesterDef.deptName"};
			userData_ColumnMaxLen = new Integer[]{22,40,22,22, -1 , -1 ,32 , 22 , 22  };
		}

		return;
	}

	/**
	 * Lazy creation without locking; two threads calling at the same moment can each build an
	 * instance, but the class keeps no per-instance state.
	 */
	public static UserMergeUtil getInstance()
	{
		if(umUtil == null)
		{
			umUtil = new UserMergeUtil();
		}

		return umUtil;
	}

	/**
	 * Returns true only when the latest UserMergeDetails row has STATUS Completed, or when no row
	 * exists, because getLastMergeStatus defaults to Completed. A last status of Started, Partial
	 * or any other value blocks a new merge.
	 */
	public boolean canAllowMerge() throws Exception{
		boolean bAllowMerge = false;
		String status = getLastMergeStatus();

		if( status != null && status.equals(USERMERGESTATUS_COMPLETED) ) bAllowMerge = true;

		return bAllowMerge;
	}

	private String getLastMergeStatus() throws Exception{
		String status = USERMERGESTATUS_COMPLETED;
		Row r = getLastMergeRow();

		// With no merge row at all, the Completed default lets the very first merge start.
		if(r != null) {
			status = (String) r.get("STATUS");
		}

		return status;
	}



	/**
	 * A cache miss falls through to a database read. A null result is not cached, so while the
	 * table is empty every call queries again.
	 */
	private Row getLastMergeRow() throws Exception{
		String userMergeCacheName = "USERMERGE_DETAILS";
		Row r = (Row) CacheUtil.getFromCache(userMergeCacheName);

		if(r == null) {
			r = updateUserMergeCache();
		}

		return r;
	}


	/**
	 * Registers the row with UserMergeDetails as its dependent table. When no row exists the cache
	 * is not touched, and any earlier entry remains. updateUserMergeDetails and
	 * sanitizeAndPersistUserData call this after their writes so the cached row follows the
	 * database.
	 */
	private Row updateUserMergeCache() throws Exception {
		Row r = getLastRowUserMergeDetails();

		if(r != null) {
			String cacheName = "USERMERGE_DETAILS";
			ArrayList cacheDependentTables = new ArrayList();
			cacheDependentTables.add("UserMergeDetails");

			CacheUtil.addToCache(cacheName , r , cacheDependentTables);
		}

		return r;
	}


	/**
	 * Sorts by MERGEID descending and limits the range to one row, so the highest merge id counts
	 * as the latest. A database error is logged and reported as null, the same as an empty table.
	 */
	public Row getLastRowUserMergeDetails() {
		Row row = null;
		SelectQuery sq = getUserMergeDetailsSQWithSort(false);
		sq.setRange(new Range(1,1));

		try {
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			if(!dObject.isEmpty()) {
				row = dObject.getFirstRow("UserMergeDetails");
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, "DataAccessException : {0}", e);
		}

		return row;
	}


	/**
	 * Returns an empty object when the lookup throws. It returns null when there is no merge row,
	 * because getMergeDetailsAsJSON maps a null row to null.
	 */
	public JSONObject getLastMergeAsJSON() {
		JSONObject lastMerge = new JSONObject();

		try
		{
			lastMerge = getMergeDetailsAsJSON(getLastMergeRow());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to fetch last merge details : {0}", e.getMessage());
		}
		logger.log(Level.FINE, "prevMerge : {0}", lastMerge);

		return lastMerge;
	}



	/**
	 * Fields are put one by one. If a conversion throws part way, the fields already put remain
	 * and that partial object is returned. A null ERRORLOGID becomes an empty string rather than
	 * an error.
	 */
	private JSONObject getMergeDetailsAsJSON(Row r) {
		if(r != null)
		{
			JSONObject mergeDetailsJSON = new JSONObject();

			try
			{
				String mergeId = "" + ((Long) r.get("MERGEID")).toString(); 
				String initiatedBy = ServiceDeskUtil.getInstance().getUserName((Long) r.get("INITIATOR"));
				// The start time is formatted for the user making this call, not for the
				// initiator.
				String initiationTime = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) r.get("INITIATION_TIME"), "-");
				String errorLogId = r.get("ERRORLOGID") != null ? ((Long) r.get("ERRORLOGID")).toString() : ""; 

				mergeDetailsJSON.put(MERGEDETAILSJSON_KEYS[0], mergeId);
				mergeDetailsJSON.put(MERGEDETAILSJSON_KEYS[1], errorLogId);
				mergeDetailsJSON.put(MERGEDETAILSJSON_KEYS[2], initiatedBy);
				mergeDetailsJSON.put(MERGEDETAILSJSON_KEYS[3], initiationTime);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while converting usermergedetails row object to readable string : {0}", e.getMessage());
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
			}

			return mergeDetailsJSON;
		}

		return null;
	}

	/**
	 * The negation of canAllowMerge: true while the last stored status is anything other than
	 * Completed, meaning a stored merge still has pairs to process.
	 */
	public boolean continueLastMerge() throws Exception
	{
		return !canAllowMerge();
	}

	/**
	 * Combines the localized option labels and the domain names into one object under the keys
	 * options and domains. A label's position in the list is the criteria index the client must
	 * send back.
	 */
	public JSONObject getFilters( SDResourceBundle bnd) throws Exception {
		JSONObject tempObj, filterObject = new JSONObject();
		JSONArray tempList;

		tempObj = getOptions(bnd);
		tempList = (JSONArray) tempObj.get("options");
		filterObject.put("options", tempList);

		tempObj = getDomains(bnd);
		tempList = (JSONArray) tempObj.get("domains");
		filterObject.put("domains", tempList);

		return filterObject;
	}

	/**
	 * Returns true the first time a user id is seen since the cache entry was created, so each
	 * user sees the workflow diagram once per cache lifetime. When a list already exists, the id
	 * is added to the object the cache returned and addToCache is not called again. Any exception
	 * is logged and yields false.
	 */
	public boolean showMergeWorkflowDiagramOnFilterLoad()
	{ 
		boolean showDiagram = false;

		try
		{
			Long userId = ServiceDeskUtil.getInstance().getUserId();

			ArrayList userList = (ArrayList) CacheUtil.getFromCache("USERMERGE_FILTERVISITORIDS");

			if(userList == null)
			{
				userList = new ArrayList();

				userList.add(userId);

				CacheUtil.addToCache("USERMERGE_FILTERVISITORIDS",userList, null);

				showDiagram = true;
			} 
			else if(!userList.contains(userId))
			{
				userList.add(userId);
				showDiagram = true;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to check and update filter first visit information. : {0}", e.getMessage());
			logger.log(Level.SEVERE,"", e.fillInStackTrace());
		}

		return showDiagram;
    }

	/**
	 * Labels are looked up in OPTIONSLIST order, so position 0 is login name and position 1 is
	 * email.
	 */
	private JSONObject getOptions(SDResourceBundle bnd) throws Exception {
		JSONObject filterOptionList = new JSONObject();
		ArrayList tempList = new ArrayList();

		for(int i = 0; i< OPTIONSLIST.length; i++){
			tempList.add(bnd.getString(OPTIONSLISTKEYS[i]));
		}

		filterOptionList.put("options", tempList);

		return filterOptionList;
	}


	/**
	 * Domain names are the keys of the login domain map, in TreeMap order; null keys are skipped.
	 * The localized none label is appended after them, so it is always the last entry.
	 */
	private JSONObject getDomains(SDResourceBundle bnd) throws Exception {
		JSONObject filterDomainList = new JSONObject();
		ArrayList domainList = new ArrayList();

		String val = null;

		TreeMap tm = AssetUtil.getInstance().getAllDomainForLogin(false);

		Set set = tm.keySet();

		for (Iterator it = set.iterator(); it.hasNext();) {
			val = ((String)it.next());
			if (val != null) {
				domainList.add(val);
			}
		}

		domainList.add(bnd.getString("common.none"));
		filterDomainList.put("domains",domainList);

        return filterDomainList;
    }

	/**
	 * Validates a client filter and, on success, writes domain1IsPublic and domain2IsPublic back
	 * into the same object. It rejects a criteria that will not parse or lies outside 0..1, a
	 * missing domain, two equal domain names, and a named domain unknown to AssetUtil. The literal
	 * None stands for users without a domain and keeps its flag true. Example: criteria "1",
	 * domain1 "None", domain2 "D1" passes if D1 exists, with domain1IsPublic true and
	 * domain2IsPublic taken from D1.
	 */
	public boolean checkFilterOptions(JSONObject filterObject) {
		Boolean domain1IsPublic = true;
		Boolean domain2IsPublic = true;

		try {
			int criteria = Integer.parseInt((String) filterObject.get("criteria"));

			if (criteria < 0 || criteria >= OPTIONSLIST.length) {
				return false;
			}
		}catch(Exception e) {
			return false;
		}

		try {
			JSONObject domainObject = (JSONObject) filterObject.get("domainOptions");

			String domain1 = (String) domainObject.get("domain1");
			String domain2 = (String) domainObject.get("domain2");

			// The equality test runs only when both names are present. It compares
			// case-sensitively, so names differing only in case pass this check.
			if(domain1 == null || domain2 == null || (domain1 != null && domain2 != null && domain1.equals(domain2))) {
				return false;
			}

			if(!"None".equals(domain1))
			{
				DataObject domain_1 = AssetUtil.getInstance().getDomainInfo(domain1);

				if(domain_1 == null) {
					return false;
				}
				else
				{
					domain1IsPublic = ((Boolean) domain_1.getFirstValue("DomainInfo", "ISPUBLIC")).booleanValue();
				}
			}

			if(!"None".equals(domain2))
			{
				DataObject domain_2 = AssetUtil.getInstance().getDomainInfo(domain2);

				if(domain_2 == null) {
					return false;
				}
				else
				{
					domain2IsPublic = ((Boolean) domain_2.getFirstValue("DomainInfo", "ISPUBLIC")).booleanValue();
				}
			}
		}catch(Exception e) {
			return false;
		}

		filterObject.put("domain1IsPublic", domain1IsPublic);
		filterObject.put("domain2IsPublic", domain2IsPublic);

		return true;
	}


	/**
	 * Only the sort direction varies; passing false puts the highest MERGEID first.
	 */
	private SelectQuery getUserMergeDetailsSQWithSort(boolean isAscending) {
		SortColumn sc = new SortColumn(Column.getColumn("UserMergeDetails", "MERGEID"), isAscending);

		return getUserMergeDetailsSQ(null, sc);
	}


	/**
	 * Selects every UserMergeDetails column; a null criteria or a null sort column is not applied.
	 */
	private SelectQuery getUserMergeDetailsSQ(Criteria c, SortColumn sc) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("UserMergeDetails"));
		sq.addSelectColumn(Column.getColumn("UserMergeDetails", "*"));

		if(c != null) sq.setCriteria(c);
		if(sc != null) sq.addSortColumn(sc);

		return sq;
	}

	public SelectQuery getUserMergeDetailsSQWithCriteria(Criteria c) {
		return getUserMergeDetailsSQ(c, null);
	}


    /**
     * The base query is built once and kept in the cache, and every caller gets a clone, so ANDing
     * the caller's criteria never alters the cached copy. The inner join to Requester keeps only
     * users that have a Requester CI, and only ACTIVE SDUser rows pass. The other joins are left
     * joins, so a missing login, department or email still yields a row with nulls. A null
     * criteria returns null, and any exception is logged and also returns null.
     */
    public SelectQuery getUserMergeListViewQuery(Criteria crit) throws Exception {
        if (crit == null) {
            return null;
        }
        SelectQuery sql = null;
        SelectQuery sql2 = null;
        try {
            sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_LISTVIEW_QUERY");
            if (sql == null) {
                sql2 = new SelectQueryImpl(Table.getTable("AaaUser"));

                Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN);
                sql2.addJoin(join);
                join = new Join("SDUser", "DomainInfo", new String[]{"DOMAIN_ID"}, new String[]{"DOMAINID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);
                join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
                sql2.addJoin(join);

                Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
                sql2.setCriteria(cr);

                sql2.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
                sql2.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "CIID"));
                sql2.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
                sql2.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
                sql2.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINNAME"));
                sql2.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
                // The uncloned query goes into the cache and a clone is handed out, keeping
                // per-call criteria out of the shared object.
                CacheUtil.addToCache("USERMERGE_LISTVIEW_QUERY", sql2, null);
                sql = (SelectQuery) sql2.clone();
            } else {
                sql = (SelectQuery) sql.clone();
            }
            // The caller's criteria is ANDed onto the ACTIVE filter, giving for example STATUS =
            // ACTIVE AND DOMAIN_ID IN (5, 7).
            sql.setCriteria(sql.getCriteria().and(crit));
            return sql;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception which generating base query : {0}", e);
            return null;
        }
    }

    /**
     * Adds a pattern match on login name for criteria 0 or on email for criteria 1, ANDed with any
     * existing criteria. The search value is wrapped in asterisks, so "ann" becomes "*ann*" and is
     * matched with comparator 2. For any other choice crit stays null. If anything throws before
     * setCriteria, the query comes back without the new condition.
     */
    public SelectQuery setCustomCriteria(SelectQuery sq, JSONObject selFilter, String searchValue) {
        try {
            int groupByClause = Integer.parseInt((String) selFilter.get("criteria"));
            Criteria criteria = sq.getCriteria();
            int compare = 2;
            String value = "*" + searchValue + "*";
            Criteria crit = null;
            if (groupByClause == 0) {
                crit = new Criteria(Column.getColumn("AaaLogin", "NAME"), value, compare, false);
            } else if (groupByClause == 1) {
                crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), value, compare, false);
            }
            if (criteria != null) {
                criteria = criteria.and(crit);
            } else {
                criteria = crit;
            }
            sq.setCriteria(criteria);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to set custom sort : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return sq;
    }

    /**
     * Replaces the query's sort with the chosen column in the requested direction. When
     * includeDomainSort is set, an ascending domain-name sort follows as a tie-breaker. An unknown
     * choice leaves the query with no sort columns.
     */
    public SelectQuery setCustomSort(SelectQuery sq, JSONObject selFilter, boolean isAscending, boolean includeDomainSort) {
        try {
            int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
            // Remove pre-existing sort columns
            List sortColumns = sq.getSortColumns();
            // Each pass removes the first remaining sort column.
            for (int i = 0; i < sortColumns.size(); i++) {
                sq.removeSortColumn(0);
            }
            switch (groupByChoice) {
                case 0:
                    sq.addSortColumn(new SortColumn(Column.getColumn("AaaLogin", "NAME"), isAscending));
                    if (includeDomainSort) {
                        sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                    }
                    break;
                case 1:
                    sq.addSortColumn(new SortColumn(Column.getColumn("AaaContactInfo", "EMAILID"), isAscending));
                    if (includeDomainSort) {
                        sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                    }
                    break;
                default:
                    logger.log(Level.INFO, "Incorrect filter value. Hence not applying custom sort.");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to set custom sort : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return sq;
    }

    /**
     * Builds the domain filter for the two selected domains. When one side is None, users with no
     * domain and users in the other domain both match. Otherwise it is an IN over both ids.
     * Example: ("None", "D1") with D1 id 5 gives DOMAIN_ID IS NULL OR DOMAIN_ID = 5. On an
     * exception, whatever was built so far, possibly null, is returned.
     */
    private Criteria getDomainIdCriteria(String domain1, String domain2) {
        Criteria cr = null;
        try {
            if ("None".equals(domain1) || "None".equals(domain2)) {
                String domain = "None".equals(domain1) ? domain2 : domain1;
                // Users without a domain are matched along with the selected one
                cr = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), null, QueryConstants.EQUAL);
                cr = cr.or(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), Long.valueOf(getDomainId(domain)), QueryConstants.EQUAL));
            } else {
                Long[] domainList = new Long[2];
                domainList[0] = getDomainId(domain1);
                domainList[1] = getDomainId(domain2);
                cr = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainList, QueryConstants.IN);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to fetch domainCriteria : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return cr;
    }

    /**
     * Base list query limited to the selected domains, with range start 1 and count 0. It is
     * sorted by the criteria column and then by domain name, so the two accounts that share a
     * value come out next to each other. constructListViewObject depends on that order when it
     * reads the result two rows at a time.
     */
    public SelectQuery getUserMergeListViewQueryForMergeView(JSONObject selFilter) throws Exception {

        JSONObject domainChoice = (JSONObject) selFilter.get("domainOptions");
        Criteria cr = getDomainIdCriteria((String) domainChoice.get("domain1"), (String) domainChoice.get("domain2"));
        SelectQuery sq = getUserMergeListViewQuery(cr);
        sq.setRange(new Range(1, 0));
        return setDefaultSort(sq, selFilter);
    }

    /**
     * Unlike setCustomSort, this appends to existing sort columns instead of replacing them. An
     * unknown choice adds no sort and is only logged.
     */
    private SelectQuery setDefaultSort(SelectQuery sq, JSONObject selFilter) throws Exception {
        int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
        SortColumn sc = null;
        switch (groupByChoice) {
            case 0:
                sc = new SortColumn(Column.getColumn("AaaLogin", "NAME"), true);
                sq.addSortColumn(sc);
                sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                break;
            case 1:
                sc = new SortColumn(Column.getColumn("AaaContactInfo", "EMAILID"), true);
                sq.addSortColumn(sc);
                sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                break;
            default:
                logger.log(Level.INFO, "Incorrect filter value. Hence not applying any sort.");
                break;
        }
        return sq;
    }

    /**
     * Builds a query whose single selected column lists the login names or emails held by exactly
     * two active requesters within the selected domains. The domain-free base of each variant is
     * cached and cloned. The domain filter is added per call, so one cached query serves every
     * domain pair. Any problem, including a choice other than 0 or 1, is logged and returns null.
     */
    public SelectQuery getUserMergeListViewDuplicateQuery(JSONObject selFilter) {
        try {
            int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
            JSONObject domainChoice = (JSONObject) selFilter.get("domainOptions");
            String domain1 = (String) domainChoice.get("domain1");
            String domain2 = (String) domainChoice.get("domain2");
            // If either side is None, the email variant requires only one distinct non-null domain
            // instead of two.
            boolean isNullDomainSelected = (domain1.equals("None") || domain2.equals("None")) ? true : false;
            
            SelectQuery sql = null;
            SelectQuery sql2 = null;
            Criteria cr = null;
            GroupByClause gbc = null;
            Join join = null;

            List groupByList = new ArrayList(1);

            switch (groupByChoice) {

                case 0:
                    sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_DUPLICATE_QUERY_LOGINNAME");
                    if (sql == null) {
                        sql2 = new SelectQueryImpl(Table.getTable("AaaLogin"));

                        join = new Join("AaaLogin", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN);
                        sql2.addJoin(join);

                        sql2.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

                        Column column = new Column("AaaLogin", "NAME").count();
                        groupByList.add(Column.getColumn("AaaLogin", "NAME"));
                        // HAVING COUNT(NAME) = 2 keeps login names shared by exactly two rows.
                        // This grouping is stored with the cached query, unlike the email variant,
                        // which sets its grouping on every clone.
                        gbc = new GroupByClause(groupByList, (new Criteria(column, 2, QueryConstants.EQUAL)));
                        sql2.setGroupByClause(gbc);
                        cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
                        sql2.setCriteria(cr);

                        CacheUtil.addToCache("USERMERGE_DUPLICATE_QUERY_LOGINNAME", sql2, null);
                        sql = (SelectQuery) sql2.clone();
                    } else {
                        sql = (SelectQuery) sql.clone();
                    }
                    Criteria domainCr = getDomainIdCriteria(domain1, domain2);
                    if (domainCr != null) {
                        sql.setCriteria(sql.getCriteria().and(domainCr));
                    }
                    break;

                case 1:
                    sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_DUPLICATE_QUERY_EMAIL");
                    if (sql == null) {
                        sql2 = new SelectQueryImpl(Table.getTable("AaaUser"));

                        join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);
                        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
                        sql2.addJoin(join);

                        sql2.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

                        cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);

                        // Empty and null emails are excluded so that blank addresses are not
                        // reported as duplicates.
                        Criteria c2 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "", QueryConstants.NOT_EQUAL);
                        c2 = c2.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, QueryConstants.NOT_EQUAL));
                        cr = cr.and(c2);
                        sql2.setCriteria(cr);

                        CacheUtil.addToCache("USERMERGE_DUPLICATE_QUERY_EMAIL", sql2, null);
                        sql = (SelectQuery) sql2.clone();
                    } else {
                        sql = (SelectQuery) sql.clone();
                    }

                    // COUNT(DISTINCT DOMAIN_ID) ignores nulls, so a pair made of one user in D1
                    // and one user without a domain counts 1 domain; that is why the required
                    // count drops to 1 when None is selected. Example: both domains named gives
                    // HAVING COUNT(EMAILID) = 2 AND COUNT(DISTINCT DOMAIN_ID) = 2.
                    int groupByDomainCount = isNullDomainSelected ? 1 : 2;
                    Column c = new Column("AaaContactInfo", "EMAILID").count();
                    Criteria gbCr = new Criteria(c, 2, QueryConstants.EQUAL);
                    c = new Column("SDUser", "DOMAIN_ID").distinct().count();
                    gbCr = gbCr.and(new Criteria(c, groupByDomainCount, QueryConstants.EQUAL));
                    groupByList.add(Column.getColumn("AaaContactInfo", "EMAILID"));
                    gbc = new GroupByClause(groupByList, gbCr);
                    sql.setGroupByClause(gbc);
                    domainCr = getDomainIdCriteria(domain1, domain2);
                    if(domainCr != null){
                        sql.setCriteria(sql.getCriteria().and(domainCr));
                    }
                    break;

                default:
                    // Lands in the catch below, so callers receive null for an unsupported choice.
                    throw new Exception("Incorrect filter choice");
            }
            sql.setRange(new Range(1, 0));
            return sql;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while constructing secondary query : {0}", e);
            return null;
        }
    }

    /**
     * Copies the configured headers and tags the filter column with _Filter1 and the domain column
     * with _Filter2 so the client can mark them. The copy keeps the shared static array unchanged.
     * Example: criteria 1 tags the header at the email index 6 and the header at the domain index
     * 7. With a null filter no tags are added.
     */
    public ArrayList getUserMergeListViewHeaders(JSONObject selFilter) throws Exception {
        ArrayList<String> selColumnsList = new ArrayList<String>();
        String[] userMergeHeaders = Arrays.copyOf(userData_Headers, userData_Headers.length);
        int groupByChoice = selFilter!=null ? Integer.parseInt((String) selFilter.get("criteria")) : -1;
        int index = -1;
        if (groupByChoice == 0) {
            index = USERDATA_KEYMAPPING.get(Column.getColumn("AaaLogin", "NAME").toString());
            userMergeHeaders[index] += ("_Filter1");
        } else if (groupByChoice == 1) {
            index = USERDATA_KEYMAPPING.get(Column.getColumn("AaaContactInfo", "EMAILID").toString());
            userMergeHeaders[index] += ("_Filter1");
        }
        if(selFilter != null){
            index = USERDATA_KEYMAPPING.get(Column.getColumn("DomainInfo", "DOMAINNAME").toString());
            userMergeHeaders[index] += ("_Filter2");
        }
        selColumnsList.addAll(Arrays.asList(userMergeHeaders));
        return selColumnsList;
    }

    /**
     * Returns a new list on each call, so callers may remove entries without touching
     * USERDATA_KEYS.
     */
    public ArrayList getUserMergeListViewKeys() throws Exception {
        ArrayList keyList = new ArrayList();
        keyList.addAll(Arrays.asList(USERDATA_KEYS));
        return keyList;
    } 

    /**
     * Returns a new list of the loaded widths, so removing entries leaves userData_ColumnMaxLen
     * intact.
     */
    public ArrayList getUserMergeColumnLenList() throws Exception {
        ArrayList lenList = new ArrayList();
        lenList.addAll(Arrays.asList(userData_ColumnMaxLen));
        return lenList;
    } 

    /**
     * Public entry with no filter, so no header carries a _Filter tag.
     */
    public JSONObject populateHeadersAndKeys(JSONObject userData, HttpServletRequest request) throws Exception {
        return populateHeadersAndKeys(userData, request, null);
    }

    /**
     * Returns the input unchanged when userData or request is null. When CMDB is off, ciId and the
     * header and width at the same position are removed together so the three lists stay aligned.
     * With the default keys that is index 5. The result is nested under uiData in the same object
     * that was passed in.
     */
    private JSONObject populateHeadersAndKeys(JSONObject userData, HttpServletRequest request, JSONObject selFilter) throws Exception {
        if(userData == null || request == null) {
            return userData;
        }
        JSONObject uiData = new JSONObject();
        ArrayList headerList = getUserMergeListViewHeaders(selFilter);
        ArrayList keyList = getUserMergeListViewKeys();
        ArrayList columnLenList = getUserMergeColumnLenList();
        if (!(CMDBUtil.getInstance().isCMDBEnabled(request)) && keyList.contains("ciId")) {
            int index = keyList.indexOf("ciId");
            keyList.remove(index);
            headerList.remove(index);
            columnLenList.remove(index);
        }
        uiData.put("userMergeHeaders", headerList);
        uiData.put("userMergeKeys", keyList);
        uiData.put("userMergeLenList", columnLenList);
        userData.put("uiData", uiData);
        return userData;
    }

    /**
     * Takes a model whose first column holds the duplicate values, limits the list query to those
     * values, reruns it, and groups the rows into pairs. After the first loop, i equals that
     * model's row count. A null or empty model therefore stores an empty string under userData
     * instead of an array. The query's criteria is changed in place, so the same query object
     * should not be reused for another call.
     */
    public JSONObject constructListViewObject(SelectQuery query, CVTableModelImpl model, JSONObject selFilter, HttpServletRequest request) throws Exception {

        JSONObject listViewData = new JSONObject();
        int groupByChoice = selFilter!=null ? Integer.parseInt((String) selFilter.get("criteria")) : -1;

        ArrayList<String> criteriaVal = new ArrayList<String>(1);
        int i = -1;
        String val = null;

        if (model != null) {
            for (i = 0; i < model.getRowCount(); i++) {
                val = (String) model.getValueAt(i, 0);
                criteriaVal.add(val);
            }
        }

        // True only when the duplicate-value model had at least one row.
        if (i > 0) {
            if (model != null) {
                String[] criteriaVals = criteriaVal.toArray(new String[criteriaVal.size()]);
                Criteria criteria = query.getCriteria();
                if (groupByChoice == 0) {
                    criteria = criteria.and(new Criteria(Column.getColumn("AaaLogin", "NAME"), criteriaVals, QueryConstants.IN));
                } else if (groupByChoice == 1) {
                    criteria = criteria.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), criteriaVals, QueryConstants.IN));
                }
                query.setCriteria(criteria);
                JSONArray userData = new JSONArray();
                model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(query);

                JSONObject userData1 = null;
                JSONObject userData2 = null;
                if (model != null) {
                    // Rows come in pairs of duplicate users
                    for (i = 0; i < model.getRowCount();) {
                        JSONArray currentData = new JSONArray();
                        // Each pass consumes two consecutive rows: the first becomes userData1 and
                        // the next userData2, and both are stored as one pair array.
                        userData1 = constructUserDataJSON((HashMap) model.getRow(i++));
                        userData2 = constructUserDataJSON((HashMap) model.getRow(i++));
                        currentData.put(userData1);
                        currentData.put(userData2);
                        userData.put(currentData);
                    }
                    listViewData.put("userData", userData);
                }
            }
        } else {
            listViewData.put("userData", "");
        }
        // Passes the filter so the headers carry the _Filter1 and _Filter2 tags.
        listViewData = populateHeadersAndKeys(listViewData, request, selFilter);
        return listViewData;
    }

    /**
     * Defaults: no HTML encoding and no GDPR masking.
     */
    private JSONObject constructUserDataJSON(HashMap rowValues) throws Exception {
        return constructUserDataJSON(rowValues, false);
    }

    private JSONObject constructUserDataJSON(HashMap rowValues, boolean encodeValues) throws Exception {
        return constructUserDataJSON(rowValues, encodeValues, false);
    }

	/**
	 * This method constructs the user data object to be used for populate user data JSON objects.
	 * 
	 * @param rowValues The user data columns and values as HashMap object
	 * @param encodeValues Flag to indicate if user data should be encoded (XSS) or not
	 * @return Response JSOBObject containing user data to be displayed
	 * @throws Exception Exception object
	 */
	private JSONObject constructUserDataJSON(HashMap rowValues, boolean encodeValues, boolean isGDPRCompliance) throws Exception{
		JSONObject uDataObj = new JSONObject();
		// Walks every key of the row map, each of which must be a Column. Only the columns handled
		// below are copied, each under its USERDATA_KEYS name through populateUserDataObject; any
		// other selected column is ignored.
		Iterator it = rowValues.keySet().iterator();
		// Index 0 selects the String branch of populateUserDataObject and index 1 the Long branch.
		String[] permittedDataTypes = {"String","Long"}; //No I18n
		while(it.hasNext()){
			Column key = (Column)it.next();
			String TABLENAME = key.getTableAlias();
			String COLNAME = key.getColumnName();
			Object value = rowValues.get(key);
			// Matching uses the table alias, so a query that aliases these tables differently
			// produces no fields.
			if(TABLENAME.equals("AaaUser")){
				if(COLNAME.equals("USER_ID")){
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], false, encodeValues);
				}
			}else if(TABLENAME.equals("SDUser")){
				if(COLNAME.equals("FIRSTNAME")){
					// With masking on, names, login name, department, email and domain become "-",
					// and LOGIN_ID becomes null, which then also shows as "-" because checkNull is
					// set. USER_ID and CIID are not masked.
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("MIDDLENAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("LASTNAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("CIID")){
					// CIID is passed with checkNull false, so no "-" substitution happens for it.
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], false, encodeValues);
				}
			}else if(TABLENAME.equals("AaaLogin")){
				if(COLNAME.equals("LOGIN_ID")){
					if(isGDPRCompliance) {
						value = null;
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], true, encodeValues);
				}else if(COLNAME.equals("NAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("DepartmentDefinition")){
				if(COLNAME.equals("DEPTNAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("AaaContactInfo")){
				if(COLNAME.equals("EMAILID")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("DomainInfo")){
				if(COLNAME.equals("DOMAINNAME")){ 
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}
		}
		return uDataObj;
	}

	/**
	 * This method will populate data into the provided JSON object with the given parameters.
	 * 
	 * @param tableColumn Table and column name
	 * @param value Value of the column
	 * @param userData User data JSON object
	 * @param dataType Datatype of the value
	 * @param checkNull Null value check of value field
	 * @param encodeValues Encode values flag
	 */
	private void populateUserDataObject(String tableColumn, Object value, JSONObject userData, String dataType, boolean checkNull, boolean encodeValues) throws Exception{
		// Every caller passes a column that is present in USERDATA_KEYMAPPING, so the lookup
		// yields a valid index.
		String key = USERDATA_KEYS[USERDATA_KEYMAPPING.get(tableColumn)];
		// For strings, null or empty gives "-" when checkNull is set; otherwise the value is
		// HTML-encoded if requested. Longs are stored as decimal strings. Any other dataType puts
		// nothing.
		if("String".equals(dataType)){
			if(checkNull && (value == null || ((String)value).equals(""))){
				userData.put(key, "-");
			}else if(encodeValues){
				userData.put(key, XSSEncoder.getInstance().encodeHTML((String)value));
			}else{
				userData.put(key, (String)value);
			}
		}
		else if("Long".equals(dataType)){
			if(checkNull && value == null){
				userData.put(key, "-");
			}else if(encodeValues){
				userData.put(key, XSSEncoder.getInstance().encodeHTML(((Long)value).toString()));
			}else{
				userData.put(key, ((Long)value).toString());
			}
		}
	}

	/**
	 * This method converts JSONObject to a HashMap object.
	 * 
	 * @param json The json object
	 * @return HashMap object
	 * @throws Exception Exception object
	 */
	public HashMap convertJSONToHashMap(JSONObject json) throws Exception{
		HashMap hashmap = new HashMap();
		Iterator it = json.keys();
		while(it.hasNext()){
			String key = (String)it.next();
			// Every value is cast to String. constructUserDataJSON only puts strings, so its
			// output converts cleanly.
			String value = (String)json.get(key);
			hashmap.put(key, value);
		}
		return hashmap;
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(String userId, DataObject userDataObject) throws Exception{
		// The id is parsed first, so a non-numeric id throws NumberFormatException before any
		// lookup.
		return userExists(Long.parseLong(userId), false, null, userDataObject);
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user id
	 * @param domainId The user domain id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(String userId, Long domainId, DataObject userDataObject) throws Exception{
		return userExists(Long.parseLong(userId), true, domainId, userDataObject);
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user's id as long
	 * @param isDomainAvailable Available of domain id to check
	 * @param domainId The user domain id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(Long userId, boolean isDomainAvailable, Long domainId, DataObject userDataObject) throws Exception{
		// Without a preloaded object, this runs its own query for an ACTIVE SDUser with that id,
		// and that domain when asked. A query error counts as not found. With a preloaded object,
		// it only looks up the SDUser row in memory, and the ACTIVE filter is the one applied when
		// that object was loaded by the generator.
		if(userDataObject == null){
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUser"));    //No I18N                              
			Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);   //No I18N
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "USERID"), userId, QueryConstants.EQUAL));      //No I18N
			if(isDomainAvailable){
				cr = cr.and(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, QueryConstants.EQUAL));   //No I18N
			}
			sq.setCriteria(cr);
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));   //No I18N 
			try{
				DataObject dObject = DataAccessUtil.getInstance().get(sq);
				if(!dObject.isEmpty()){
					return true;
				}
				return false;       
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "DataAccessException : {0}", e);
			}
			return false;
		}
		Criteria userCriteria = new Criteria(Column.getColumn("SDUser", "USERID"), userId, QueryConstants.EQUAL);   //No I18N
		if(isDomainAvailable){
			userCriteria = userCriteria.and(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, 0);   //No I18N
		}

		Row userRow = userDataObject.getRow("SDUser", userCriteria);   //No I18N
		logger.log(Level.FINE, "userRow for userId {1} and domain {2} : {0}", new Object[]{userRow,userId,domainId});
		if(userRow != null){
			return true;
		}
		return false;
	}

	/**
	 * This method returns dataobject for user existence check in common user merge provisions.
	 * 
	 * @param selData The selected data as JSONArray 
	 * @param parentDomain The parent domain id
	 * @param childDomain The child domain id
	 * @param filterChoice The filter choice for filter column inclusion
	 * @return Dataobject containing user existence check data
	 * @throws Exception Exception object
	 */
	public DataObject getUserExistenceDataObject(JSONArray selData, Long parentDomain, Long childDomain, int filterChoice) throws Exception{
		if(selData == null || selData.length() == 0){
			logger.log(Level.SEVERE, "NULL or empty parameters provided to generate user existence data. Hence, unable to provide the user data.");
			return null;
		}
		ArrayList userIdList = new ArrayList();
		for(int i=0; i<selData.length(); i++){
			JSONObject uData = (JSONObject)selData.get(i);
			userIdList.add(Long.parseLong((String)uData.get("parentid")));
			userIdList.add(Long.parseLong((String)uData.get("childid")));
		}
		ArrayList domainList = new ArrayList();
		domainList.add(parentDomain);
		domainList.add(childDomain);
		return getUserExistenceDataObjectGenerator(userIdList, domainList, filterChoice);
	}

	/**
	 * This method returns dataobject for user existence check in user merge.
	 * 
	 * @param userIds The selected data as JSONArray 
	 * @param isNested Is the userids nested such like in the case of user pair
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	public DataObject getUserExistenceDataObject(JSONArray userIds, boolean isNested) throws Exception{
		// With isNested true, each entry is a [parentId, childId] array of strings; otherwise the
		// array holds plain id strings.
		if(userIds == null || userIds.length() < 0){
			logger.log(Level.SEVERE, "NULL or empty parameters provided to generate user existence data. Hence, unable to provide the user data.");
			return null;
		}
		ArrayList userIdList = new ArrayList();
		if(isNested){
			for(int i=0; i<userIds.length(); i++){
				JSONArray currentUserPair = (JSONArray)userIds.get(i);
				userIdList.add(Long.parseLong((String)currentUserPair.get(0)));
				userIdList.add(Long.parseLong((String)currentUserPair.get(1)));
			}
		}
		else{
			for(int i=0; i<userIds.length(); i++){
				userIdList.add(Long.parseLong((String)userIds.get(i)));
			}
		}
		return getUserExistenceDataObjectGenerator(userIdList);
	}

	/**
	 * This method returns dataobject for user existence check in user merge.
	 * 
	 * @param userIdList The userid list as ArrayList object
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	private DataObject getUserExistenceDataObjectGenerator(ArrayList userIdList) throws Exception{
		// No domain list, so only the ACTIVE and USERID IN filters apply.
		return getUserExistenceDataObjectGenerator(userIdList, null, -1);
	}

	/**
	 * This method returns dataobject for user existence check.
	 * 
	 * @param userIdList The userid list as ArrayList object
	 * @param domainList The domain list as ArrayList object
	 * @param filterChoice The filter choice for filter column inclusion 
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	private DataObject getUserExistenceDataObjectGenerator(ArrayList userIdList, ArrayList domainList, int filterChoice) throws Exception{
		// Loads AaaUser joined with active SDUser rows. Without domains, rows are chosen by the id
		// list. With domains, the ids are not filtered directly: rows are chosen whose login name
		// (choice 0) or email (choice 1) equals a value held by any listed user, within the listed
		// domains. The result can therefore include other accounts sharing that value, and
		// canMergeUserPair counts them.
		if(userIdList == null){
			logger.log(Level.SEVERE, "No userid list provided to generate user existence data. Hence returning.");
			return null;
		}
		// user existence check 
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));      //No I18N
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.LEFT_JOIN));       //No I18N
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));    //No I18N
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));   //No I18N 
		Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);    //No I18N
		if(domainList == null){
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "USERID"), userIdList.toArray(new Long[]{}), QueryConstants.IN));   //No I18N
		}
		else if(domainList.size() > 0){
			sq.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));    //No I18N
			// A null entry means users without a domain. Example: [5, null] gives DOMAIN_ID IN (5)
			// OR DOMAIN_ID IS NULL, and [null, null] gives only the IS NULL part.
			boolean hasNullDomain = domainList.contains(null);
			ArrayList domainIds = new ArrayList(domainList);
			domainIds.removeAll(Collections.singleton(null));
			Criteria domainCr = domainIds.isEmpty() ? null : new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainIds.toArray(new Long[]{}), QueryConstants.IN);  //No I18N
			if(hasNullDomain){
				Criteria nullDomainCr = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), null, QueryConstants.EQUAL);  //No I18N
				domainCr = domainCr == null ? nullDomainCr : domainCr.or(nullDomainCr);
			}
			// domainCr is non-null here, because a non-empty list holds either a real id or a
			// null.
			cr = cr.and(domainCr);
			if(filterChoice == 0){
				Join join = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);    //No I18N
				sq.addJoin(join);   
				sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));     //No I18N
				sq.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));      //No I18N
				sq.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));         //No I18N
				// Subquery of the distinct login names of the selected ids; the outer filter then
				// pulls every account holding one of those names.
				SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AaaLogin"));      //No I18N
				subQuery.addSelectColumn(Column.getColumn("AaaLogin", "NAME").distinct());   //No I18N
				subQuery.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userIdList.toArray(new Long[]{}), QueryConstants.IN));    //No I18N
				DerivedColumn subColumn = new DerivedColumn("SUBCOLUMN", subQuery);      //No I18N 
				cr = cr.and(new Criteria(Column.getColumn("AaaLogin", "NAME"), subColumn, QueryConstants.IN));    //No I18N
			}else if(filterChoice == 1){
				Join join = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);    //No I18N
				sq.addJoin(join);
				join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.LEFT_JOIN);    //No I18N
				sq.addJoin(join);
				sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));    //No I18N 
				sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));    //No I18N
				sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));    //No I18N
				SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));   //No I18N
				// Reuses the contact-info join built just above, so the subquery reads emails
				// through the same link table.
				subQuery.addJoin(join);
				subQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID").distinct());    //No I18N
				subQuery.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userIdList.toArray(new Long[]{}), QueryConstants.IN));   //No I18N

				DerivedColumn subColumn = new DerivedColumn("SUBCOLUMN", subQuery);      //No I18N 
				cr = cr.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), subColumn, QueryConstants.IN));    //No I18N
			}
		}
		sq.setCriteria(cr);
		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE, "Final dataobject from userexistencegenerator : {0}", dObject);
		return dObject;
	}

	/**
	 * This method checks the equivalence of the user id pair in the user data object
	 * 
	 * @param userDataObject The user data object
	 * @param parentId The user pair's parent's id
	 * @param childId The user pair's child's id
	 * @param filterChoice The filter choice for filter column inclusion
	 * @return Is user pair equivalent or not ?
	 * @throws Exception Exception object
	 */
	private boolean canMergeUserPair(DataObject userDataObject, Long parentId, Long childId, int filterChoice)throws Exception{
		if(userDataObject == null){
			logger.log(Level.SEVERE, "NULL parameter passed to check for user pair equivalence. Hence, unable to check the same.");
			return false;
		}
		// Finds each user's AaaLogin row (choice 0) or contact row (choice 1) in the preloaded
		// object. The pair qualifies only if both values exist, are equal, and appear in exactly
		// two rows of that table in the object. Example: login "jdoe" held by parent and child
		// only gives 2 rows and true; held by a third loaded account gives 3 and false.
		Criteria parentCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), parentId, QueryConstants.EQUAL);    //No I18N
		Criteria childCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), childId, QueryConstants.EQUAL);    //No I18N

		if(filterChoice == 0){
			// The join lets getRow reach the AaaLogin row through the AaaUser criteria on USER_ID.
			Join join = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);    //No I18N

			Row parentRow = userDataObject.getRow("AaaLogin", parentCr, join);    //No I18N
			Row childRow = userDataObject.getRow("AaaLogin", childCr, join);    //No I18N

			if(parentRow == null || childRow == null){
				logger.log(Level.WARNING, "User equivalence check failed for user pair (parent, child) : ({0}, {1}) and filter : loginname", new Object[]{parentId,childId});
				return false;
			}

			String parentLoginName = (String)parentRow.get("NAME");      //No I18N
			String childLoginName = (String)childRow.get("NAME");        //No I18N

			if(parentLoginName != null && childLoginName != null && parentLoginName.equals(childLoginName)){
				Criteria commonCriteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), parentLoginName, QueryConstants.EQUAL);  //No I18N
				Iterator rowIterator = userDataObject.getRows("AaaLogin", commonCriteria);     //No I18N
				return rowCountMatchesRequiredCount(rowIterator, 2);
			}

			return false;
		}

		else if(filterChoice == 1){
			Join join = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);    //No I18N
			Row parentRow = userDataObject.getRow("AaaUserContactInfo", parentCr, join);  //No I18N
			Row childRow = userDataObject.getRow("AaaUserContactInfo", childCr, join); //No I18N

			if(parentRow == null || childRow == null){
				logger.log(Level.WARNING, "User equivalence check failed for user pair (parent, child) : ({0}, {1}) and filter : emailid", new Object[]{parentId,childId});
				return false;
			}

			// The email is reached in two steps: the link row gives CONTACTINFO_ID, which then
			// selects the AaaContactInfo row.
			Long parentContactInfoId = (Long)parentRow.get("CONTACTINFO_ID");     //No I18N
			Long childContactInfoId = (Long)childRow.get("CONTACTINFO_ID");     //No I18N

			parentCr = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), parentContactInfoId, QueryConstants.EQUAL);   //No I18N
			childCr = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), childContactInfoId, QueryConstants.EQUAL);    //No I18N

			parentRow = userDataObject.getRow("AaaContactInfo", parentCr); //No I18N
			childRow = userDataObject.getRow("AaaContactInfo", childCr);   //No I18N

			if(parentRow == null || childRow == null){
				return false;
			}

			String parentEmail = (String)parentRow.get("EMAILID");    //No I18N
			String childEmail = (String)childRow.get("EMAILID");      //No I18N

			if(parentEmail != null && childEmail != null && parentEmail.equals(childEmail)){
				Criteria commonCriteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), parentEmail, QueryConstants.EQUAL);   //No I18N 
				Iterator rowIterator = userDataObject.getRows("AaaContactInfo", commonCriteria);     //No I18N
				return rowCountMatchesRequiredCount(rowIterator, 2);
			}
			return false;
		}
		logger.log(Level.WARNING, "No filter choice provided. User equivalence check failed for user pair (parent, child) : ({0}, {1})", new Object[]{parentId,childId});
		return false;
	}

	/**
	 * Utility method to check the count of rows in the iterator to the provided required count.
	 * 
	 * @param rows The rows as iterator object
	 * @param requiredCount The required count to check
	 * @return Required count and row count are equal boolean
	 */
	private boolean rowCountMatchesRequiredCount(Iterator rows, int requiredCount){
		// Consumes the iterator; a null iterator counts as a mismatch.
		if(rows != null){
			int rowCounter = 0;
			while(rows.hasNext()){
				rowCounter++; rows.next();
			}
			if(rowCounter == requiredCount){
				return true;
			}
		}
		return false;
	}

	/**
	 * This method will give the extkey(long) value of domain name.
	 * 
	 * @param domainName Domain name to get the id
	 * @return Domain id, or -1 if not found
	 */
	public long getDomainId(String domainName) {
		// Returns -1 when there is no domain id: a null name, an unknown name, no DomainInfo row,
		// or an error. Callers wrap the result with Long.valueOf, so -1 is used in criteria as an
		// id value.
		if(domainName == null){
			return -1;
		}
		try {
			DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);

			if(dObject == null){
				return -1;
			}

			Iterator iter = dObject.getRows("DomainInfo");   //No I18N
			if(!iter.hasNext()){
				return -1;
			}
			Row row=(Row)iter.next();
			// The cast unboxes the stored Long; a null DOMAINID would throw here and be caught
			// below, giving -1.
			long domainId = (long)row.get("DOMAINID");   //No I18N
			return domainId;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "getDomainId : {0}", e);
		}
		return -1;
	}

	/**
	 * This method creates String representation of the given JSONArray containing user pair lists.
	 *
	 * @param userList The JSONArray containing user pairs
	 * @return User pair list string
	 */
	public String getJSONArrayUserPairListAsString(JSONArray userList)
	{
		// Example: [["1","2"],["3","4"]] gives "(1, 2), (3, 4)". Any malformed entry discards the
		// whole text and returns an empty string.
		StringBuffer userListStr = new StringBuffer();
		try{
			for(int i=0; i<userList.length(); i++){
				JSONArray userPair = (JSONArray)userList.get(i);
				userListStr.append("(").append((String)userPair.get(0)).append(", ").append((String)userPair.get(1)).append(")");
				if(i < userList.length()-1)
					userListStr.append(", ");
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while converting user pair list to string : {0}",e.getMessage());
			logger.log(Level.SEVERE,"",e.fillInStackTrace());
			userListStr = new StringBuffer();
		}
		return userListStr.toString();
	}

	/**
	 * This method fetches the value of dataType of a column of a table.
	 * 
	 * @param tableName Name of the table
	 * @param columnName Name of the column
	 * @return Value of dataType column in tableDetailsTable for the given table name and column name
	 * @throws Exception Exception object
	 */
	public String getDataTypeForTable(String tableName,String columnName) throws Exception{
		// Caches data types in one map under TABLECOLUMN_DATATYPE, keyed by table.column, for
		// example SDUser.COSTPERHOUR. A miss queries the metadata tables and writes the whole map
		// back. A column that is not found returns null and is not cached, so it is queried again
		// on the next call.
		String key = tableName+"."+columnName;           //No I18N
		LinkedHashMap dataTypeMap = (LinkedHashMap)CacheUtil.getFromCache("TABLECOLUMN_DATATYPE");   //No(I)18N
		if(dataTypeMap!=null && dataTypeMap.containsKey(key)){
			return (String)dataTypeMap.get(key);
		}
		if(dataTypeMap==null){
			dataTypeMap = new LinkedHashMap();
		}
		SelectQuery sql=new SelectQueryImpl(Table.getTable("TableDetails"));   //No I18N
		Join join = new Join("TableDetails","ColumnDetails", new String[] {"TABLE_ID"}, new String[] {"TABLE_ID"},Join.INNER_JOIN);   //No I18N        
		sql.addJoin(join);                        
		Criteria criteria=new Criteria(Column.getColumn("TableDetails","TABLE_NAME"),tableName,QueryConstants.EQUAL);//No I18N                   
		criteria=criteria.and(new Criteria(Column.getColumn("ColumnDetails","COLUMN_NAME"),columnName,QueryConstants.EQUAL));//No I18N    
		sql.setCriteria(criteria);       
		sql.addSelectColumn(Column.getColumn("ColumnDetails", "*"));//No I18N      
		DataObject  dObject = DataAccessUtil.getInstance().get(sql);
		if(!dObject.isEmpty()) {
			Row row = dObject.getFirstRow("ColumnDetails");   //No I18N
			String dataType = (String)row.get("DATA_TYPE");   //No I18N
			dataTypeMap.put(key, dataType);
			CacheUtil.addToCache("TABLECOLUMN_DATATYPE",dataTypeMap,null);
			return dataType;
		}
		return null;
	}

    public LinkedHashMap getRelatedTables(String baseTable, String colName, HashMap excludeColumnAndDependants, HashMap excludeColumns) throws Exception {
        // Keeps key columns in the result and reverses the collected order, so the deepest
        // referencing columns come first.
        return getRelatedTables(baseTable, colName, excludeColumnAndDependants, excludeColumns, false, false);
    }

    /*
    getRelatedTables(String parentTable, String parentColumn, HashMap excludeColumnAndDependants,
                     HashMap excludeColumns, boolean skip_UK_PK_columns, boolean isTopDown)
    
    This method is used to get all the tables and respective columns that refer,
    directly or through other foreign keys, to the given base column.
    
    @param parentTable -> The first table whose base column is to be updated
    @param parentColumn -> The base column of parentTable through which the other
                child columns are related. Any change in the value of parentColumn
                has to also be reflected in the child columns. 
    @param excludeColumnAndDependants -> Table name to list of column names; these
                columns and the columns referring to them are not followed.
    @param excludeColumns -> Table name to list of column names; these columns are
                left out of the result, but their dependants are still followed.
    @param skip_UK_PK_columns -> If true, columns that belong to a primary or unique
                key are left out of the result.
    @param isTopDown -> Order of the result; if false the order of the collected
                column ids is reversed.
    
    @returns -> A LinkedHashMap containing all tables and columns which need to be
                updated. The column id is used as key and the value is a hashmap
                containing details. Null if the parameters are invalid or the
                metadata could not be read.
    
    Layout of values in HashMap are as follows:
    1)  TABLENAME --> The name of the table.
    2)  COLUMNNAME --> The name of the column in TABLENAME whose data needs to 
                        be merged.
    3)  COLUMNTYPE --> State of column in DB. SINGLE_COLUMN_GENERAL -> Single column 
                        neither UK nor PK. SINGLE_COLUMN_PK -> Single column primary 
                        key. MULTIPLE_COLUMN_PK -> Entry is a single column of multiple 
                        column primary key. SINGLE_COLUMN_UK -> Single column unique 
                        key. MULTIPLE_COLUMN_UK -> Entry is a single column of one or 
                        more column unique key.
    4)  COMBINEDKEYCOLUMNS -> An ArrayList of the other column names which make up a 
                        multi column primary/unique key. This value is absent for all
                        COLUMNTYPEs except MULTIPLE_COLUMN_PK and MULTIPLE_COLUMN_UK.
    */
    public LinkedHashMap getRelatedTables(String parentTable, String parentColumn, HashMap excludeColumnAndDependants, HashMap excludeColumns, boolean skip_UK_PK_columns, boolean isTopDown) throws Exception {

        if (parentTable == null || parentColumn == null) {
            logger.log(Level.SEVERE, "Invalid entries passed as parameters. Table : {0}, Column : {1}", new Object[] {parentTable, parentColumn});
            return null;
        }

        // columnID gathers every referencing column found; tempID holds only the ids of the
        // current level, which seed the next foreign-key lookup.
        ArrayList columnID = new ArrayList();
        ArrayList tempID = new ArrayList();	//contains the parent table id list as well as to get child table id
        LinkedHashMap<Long,HashMap> dependencyMap = new LinkedHashMap<>();

        //constructing the first query for first level
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        Join join = new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Criteria cr = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), new String[]{parentTable}, QueryConstants.IN);
        cr = cr.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), new String[]{parentColumn}, QueryConstants.IN));
        sqImpl.setCriteria(cr);
        sqImpl.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
        DataObject idDO = DataAccessUtil.getInstance().get(sqImpl);
        if (idDO.containsTable("ColumnDetails")) {
            Row row = idDO.getFirstRow("ColumnDetails");
            Long id = (Long)row.get("COLUMN_ID");
            // The first matching column id seeds the walk; a null or non-positive id aborts with
            // null.
            if (id != null && id > 0) {
                tempID.add(id);
            } else {
                logger.log(Level.SEVERE, "No Id found for given Table : {0} and Column : {1}", new Object[] {parentTable, parentColumn});
                return null;
            }
        }

        ArrayList<Long> skipIds = new ArrayList<>();	//if we want to skip some columns
        // Resolves each excluded table and column to its id. The walk below neither records nor
        // follows these ids, so anything reachable only through them is cut off. Each table's
        // value must be an ArrayList of column names.
        if (excludeColumnAndDependants != null && !excludeColumnAndDependants.isEmpty()) {
            Set keySet = excludeColumnAndDependants.keySet();
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                String tName = (String)it.next();
                ArrayList colList = (ArrayList)excludeColumnAndDependants.get(tName);
                for (int i = 0; i < colList.size(); i++) {
                    String cName = (String)colList.get(i);
                    sqImpl = new SelectQueryImpl(Table.getTable("ColumnDetails"));
                    join = new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, Join.LEFT_JOIN);
                    sqImpl.addJoin(join);
                    sqImpl.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
                    //dont add basefield's child we are building it recursively
                    if (!parentTable.equals(tName) || !parentColumn.equals(cName)) {
                        cr = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), new String[]{tName}, QueryConstants.IN);
                        cr = cr.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), new String[]{cName}, QueryConstants.IN));
                        sqImpl.setCriteria(cr);
                        idDO = DataAccessUtil.getInstance().get(sqImpl);
                        if (idDO.containsTable("ColumnDetails")) {
                            Row row = idDO.getFirstRow("ColumnDetails");
                            Long id = (Long)row.get("COLUMN_ID");
                            if (id != null && id > 0) {
                                skipIds.add(id);
                            } else {
                                logger.log(Level.SEVERE, "No Id found for given Table : {0} and Column : {1}", new Object[] {parentTable, parentColumn});
                                return null;
                            }
                        }
                    }
                }
            }
        }

        //collect the referencing column ids level by level through the foreign keys
        boolean exitLoop = false;
        // Breadth-first walk over the foreign-key metadata. Each pass finds local columns whose
        // referenced column is in the current level, keeps those not seen or excluded, and makes
        // them the next level. Skipping seen ids stops cycles. The loop ends when the query
        // returns no FKColumnDefinition rows. Example: column 10 referenced by 21 and 22, and 22
        // referenced by 35, gives columnID [21, 22, 35].
        do {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("FKDefinition"));
            Join join1 = new Join("FKDefinition", "FKColumnDefinition", new String[]{"FK_CONSTRAINT_ID"}, new String[]{"FK_CONSTRAINT_ID"}, Join.LEFT_JOIN);
            sq.addJoin(join1);
            Criteria cr2 = new Criteria(Column.getColumn("FKColumnDefinition", "FK_REF_COL_ID"), (Long[])tempID.toArray(new Long[0]), QueryConstants.IN);
            sq.setCriteria(cr2);
            sq.addSelectColumn(Column.getColumn("FKColumnDefinition", "*"));
            DataObject fkidDO = DataAccessUtil.getInstance().get(sq);
            tempID.clear();
            if (fkidDO.containsTable("FKColumnDefinition")) {
                Iterator rows = fkidDO.getRows("FKColumnDefinition");
                while (rows.hasNext()) {
                    Row row = (Row)rows.next();
                    Long id = (Long)row.get("FK_LOCAL_COL_ID");
                    if (id != null && id > 0 && !columnID.contains(id) && !skipIds.contains(id)) {
                        columnID.add(id);
                        tempID.add(id);
                    }
                }
            } else {
                // Break out of recurrence loop if no new rows are retrieved from DB.
                exitLoop = true;
            }
        } while (!exitLoop);

        //buiding a derived columnfor sq1 is tableDetails so we ened to get the table id list from columnDetails
        SelectQuery derivedSq = new SelectQueryImpl(Table.getTable("TableDetails"));
        Join derivedJoin = new Join("TableDetails", "ColumnDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, Join.LEFT_JOIN);
        derivedSq.addJoin(derivedJoin);
        derivedSq.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID"));
        Criteria derivedCriteria = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), (Long[])columnID.toArray(new Long[0]), QueryConstants.IN);
        derivedSq.setCriteria(derivedCriteria);
        Column tableIdList = new DerivedColumn("TableIdList", derivedSq);

        //get the details of tableName and columnNAme for the respective columns
        SelectQuery sq1 = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        // Reuses the ColumnDetails-to-TableDetails join from the seed query. The later getRow call
        // on TableDetails passes the same join.
        sq1.addJoin(join); // Joined ColumnDetails with TableDetails
        sq1.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID"));
        sq1.addSelectColumn(Column.getColumn("TableDetails", "TABLE_NAME"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "TABLE_ID"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_NAME"));
        cr = new Criteria(Column.getColumn("TableDetails", "TABLE_ID"), tableIdList, QueryConstants.IN);
        sq1.addJoin(new Join("ColumnDetails", "PKDefinition", new String[]{"COLUMN_ID"}, new String[]{"PK_COLUMN_ID"}, Join.LEFT_JOIN));
        sq1.addJoin(new Join("ColumnDetails", "UniqueKeyDefinition", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, Join.LEFT_JOIN));
        sq1.addSelectColumn(Column.getColumn("PKDefinition", "PK_COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("PKDefinition", "PK_ID"));
        sq1.addSelectColumn(Column.getColumn("UniqueKeyDefinition", "COLUMN_ID"));
        sq1.addSelectColumn(Column.getColumn("UniqueKeyDefinition", "UNIQUE_CONS_ID"));
        sq1.setCriteria(cr);
        sq1.setRange(new Range(1 , 0));
        // Metadata rows are sorted by column id in the direction isTopDown gives; the result map
        // order comes from columnID, not from this sort.
        SortColumn sc = new SortColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"), isTopDown);
        sq1.addSortColumn(sc);
        DataObject metaDataObject = DataAccessUtil.getInstance().get(sq1);
        if (metaDataObject == null) {
            return null;
        }

        // If we do not want top down merging to take place.
        // Reverse the order of column IDs
        if (!isTopDown) {
            // The result map keeps insertion order, so this reversal decides the order in which
            // updateDependentTables rewrites tables. With the public overload, the columns found
            // on the last level come first. Example: [21, 22, 35] becomes [35, 22, 21].
            columnID = reverseArrayList(columnID);
        }

        for (int i = 0; i < columnID.size(); i++) {
            Long currentColumnId = (Long)columnID.get(i);
            Criteria columnIdCriteria = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), currentColumnId, QueryConstants.EQUAL);
            Row tableDetailsRow = metaDataObject.getRow("TableDetails", columnIdCriteria, join);
            Row columnDetailsRow = metaDataObject.getRow("ColumnDetails", columnIdCriteria);
            String tableName =  (String)tableDetailsRow.get("TABLE_NAME");
            String columnName = (String)columnDetailsRow.get("COLUMN_NAME");

            // excludeColumns only drops the column from the result; it was still followed during
            // the walk, so its dependants can be present.
            if (canAddToRelatedTableList(excludeColumns, tableName, columnName)) {
                // The primary key that contains this column is found, and all columns sharing that
                // key id give its size. One column gives SINGLE_COLUMN_PK, more give
                // MULTIPLE_COLUMN_PK, and none moves on to the unique-key check. Skipping key
                // columns leaves them out entirely instead of downgrading them.
                Long pkId = (Long)metaDataObject.getValue("PKDefinition", "PK_ID", new Criteria(Column.getColumn("PKDefinition", "PK_COLUMN_ID"), currentColumnId, QueryConstants.EQUAL));
                Iterator pkIterator = metaDataObject.getRows("PKDefinition", new Criteria(Column.getColumn("PKDefinition", "PK_ID"), pkId, QueryConstants.EQUAL));
                ArrayList pkColumns = new ArrayList();
                while (pkIterator.hasNext()) {
                    Row currentRow = (Row)pkIterator.next();
                    Long currentVal = (Long)currentRow.get("PK_COLUMN_ID");
                    pkColumns.add(currentVal);
                }

                if (pkColumns.size() == 1) {
                    // Current column is part of a single column PK
                    if (!skip_UK_PK_columns) {
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_PK"));
                    }
                }
                else if (pkColumns.size() > 0) {
                    // Current column is part of a multi column PK
                    if (!skip_UK_PK_columns) {
                        ArrayList tempList = new ArrayList();
                        // Sibling names come from the ColumnDetails rows loaded through the
                        // table-id subquery, leaving out the current column. Example: key (USERID,
                        // GROUPID) examined for USERID gives [GROUPID].
                        Iterator tempIterator = metaDataObject.getRows("ColumnDetails", new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), pkColumns.toArray(new Long[0]), QueryConstants.IN));
                        while (tempIterator.hasNext()) {
                            Row tempRow = (Row)tempIterator.next();
                            String tempVal = (String)tempRow.get("COLUMN_NAME");
                            if (!tempVal.equals(columnName)) {
                                tempList.add(tempVal);
                            }
                        }
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "MULTIPLE_COLUMN_PK", tempList));
                    }
                }
                else {
                    // The same sizing applied to unique keys. A column in neither a primary nor a
                    // unique key becomes SINGLE_COLUMN_GENERAL, which is the only type kept when
                    // skip_UK_PK_columns is true.
                    Long ukId = (Long)metaDataObject.getValue("UniqueKeyDefinition", "UNIQUE_CONS_ID", new Criteria(Column.getColumn("UniqueKeyDefinition", "COLUMN_ID"), currentColumnId, QueryConstants.EQUAL));
                    Iterator ukIterator = metaDataObject.getRows("UniqueKeyDefinition", new Criteria(Column.getColumn("UniqueKeyDefinition", "UNIQUE_CONS_ID"), ukId, QueryConstants.EQUAL));
                    ArrayList ukColumns = new ArrayList();
                    while (ukIterator.hasNext()) {
                        Row currentRow = (Row)ukIterator.next();
                        Long currentVal = (Long)currentRow.get("COLUMN_ID");
                        ukColumns.add(currentVal);
                    }
                    if (ukColumns.size() == 1) {
                        // Current column is a part of a single column UK
                        if (!skip_UK_PK_columns) {
                            dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_UK"));
                        }
                    }
                    else if (ukColumns.size() > 0) {
                        // Current column is part of a multi column UK
                        if (!skip_UK_PK_columns) {
                            ArrayList tempList = new ArrayList();
                            Iterator tempIterator = metaDataObject.getRows("ColumnDetails", new Criteria(Column.getColumn("ColumnDetails", "COLUMN_ID"), ukColumns.toArray(new Long[0]), QueryConstants.IN));
                            while (tempIterator.hasNext()) {
                                Row tempRow = (Row)tempIterator.next();
                                String tempVal = (String)tempRow.get("COLUMN_NAME");
                                if (!tempVal.equals(columnName)) {
                                    tempList.add(tempVal);
                                }
                            }
                            dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "MULTIPLE_COLUMN_UK", tempList));
                        }
                    }
                    else {
                        dependencyMap.put(currentColumnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_GENERAL"));
                    }
                }
            }
        }			//end of for
        logger.log(Level.FINE, "Final Map of related columns for given parentTable ({0}) and parentColumn ({1}) : {2}", new Object[] {parentTable, parentColumn, dependencyMap});
        return dependencyMap;
    }

    /*
    This method returns a HashMap containing details of a column,
    or null if any of the given names is empty.
     */
    private HashMap constructDependencyMapEntry(String tableName, String columnName, String columnType) {
        return constructDependencyMapEntry(tableName, columnName, columnType, null);
    }

    private HashMap constructDependencyMapEntry(String tableName, String columnName, String columnType, ArrayList combinedKeyColumnsList) {
        if ("".equals(tableName) || "".equals(columnName) || "".equals(columnType)) {
            return null;
        }

        HashMap entryMap = new HashMap();
        entryMap.put("TABLENAME", tableName);
        entryMap.put("COLUMNNAME", columnName);
        entryMap.put("COLUMNTYPE", columnType);
        // COMBINEDKEYCOLUMNS is stored only for a non-empty list, so single-column entries lack
        // the key. Null names are not checked and are stored as given.
        if (combinedKeyColumnsList != null && combinedKeyColumnsList.size() > 0) {
            entryMap.put("COMBINEDKEYCOLUMNS", combinedKeyColumnsList);
        }
        return entryMap;
    }

    /*
    This method takes an ArrayList and returns a reversed copy of it.
    A null or empty list is returned as it is.
     */
    private ArrayList reverseArrayList(ArrayList customList) throws Exception {
        if (customList == null || customList.size() == 0) {
            return customList;
        }

        ArrayList reverseList = new ArrayList();
        for (int i = customList.size() - 1; i >= 0; i--) {
            reverseList.add(customList.get(i));
        }
        return reverseList;
    }

    // Return status if an object can be added to RelatedTables list
    // If tableName AND columnName match a record in skipMap, then it should not be added to relatedTables
    private boolean canAddToRelatedTableList(HashMap skipMap, String tableName, String columnName) {
        // The table's value must be an ArrayList of column names. A table that is not listed, or
        // an empty or null map, means the column is allowed.
        if (skipMap != null && !skipMap.isEmpty() && skipMap.containsKey(tableName)) {
            ArrayList columnList = (ArrayList)skipMap.get(tableName);
            if (columnList.contains(columnName)) {
                return false;
            }
        }

        return true;
    }

    /*
    This method adds an entry of type SINGLE_COLUMN_GENERAL, keyed by column id, to
    tableColumnMapping for every table and column listed in tableColumnsToAdd
    (table name to list of column names).
     */
    private LinkedHashMap appendTableColumns(LinkedHashMap tableColumnMapping, HashMap tableColumnsToAdd) throws Exception {
        // Add tableColumns to tableColumnMapping
        if (tableColumnMapping == null) {
            // A null mapping is replaced by a new map, so the caller always gets a map back even
            // when nothing is appended.
            tableColumnMapping = new LinkedHashMap();
        }

        if (tableColumnsToAdd == null || tableColumnsToAdd.isEmpty()) {
            return tableColumnMapping;
        }

        // Loads every column of the named tables in one query, then looks up each requested column
        // by table id and name. Unknown tables or columns are logged and skipped.
        Iterator it = tableColumnsToAdd.keySet().iterator();
        ArrayList tableList = new ArrayList();
        while (it.hasNext()) {
            String tableName = (String)it.next();
            tableList.add(tableName);
        }

        SelectQuery sql = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        sql.addJoin(new Join("ColumnDetails", "TableDetails", new String[]{"TABLE_ID"}, new String[]{"TABLE_ID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), (String[])tableList.toArray(new String[0]), QueryConstants.IN);
        sql.setCriteria(criteria);
        sql.addSelectColumn(Column.getColumn("TableDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ColumnDetails", "*"));
        sql.setRange(new Range(1, 0));
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if (dob == null || dob.isEmpty()) {
            logger.log(Level.INFO, "DataObject is empty in addTableColumnToHashMap()");
            return tableColumnMapping;
        }

        // Iterate through all tables and append columns to tableColumnMapping
        it = tableColumnsToAdd.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry currentEntry = (Map.Entry)it.next();
            String tableName = (String)currentEntry.getKey();
            ArrayList currentValue = (ArrayList)currentEntry.getValue();
            for (int i = 0; i < currentValue.size(); i++) {
                String columnName = (String)currentValue.get(i);

                // Get current tableId
                Criteria c2 = new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"), tableName, QueryConstants.EQUAL);
                Row row = dob.getRow("TableDetails", c2);
                if (row == null) {
                    logger.log(Level.SEVERE, "No row found for given tableName : {0}", new Object[] {tableName});
                    continue;
                }
                Long tableId = (Long)row.get("TABLE_ID");

                // Get current columnId
                Criteria c3 = new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"), columnName, QueryConstants.EQUAL);
                c3 = c3.and(new Criteria(Column.getColumn("ColumnDetails", "TABLE_ID"), tableId, QueryConstants.EQUAL));
                row = dob.getRow("ColumnDetails", c3);
                if (row == null) {
                    logger.log(Level.SEVERE, "No row found for given tableName : {0} and columnName : {1}", new Object[] {tableName, columnName});
                    continue;
                }
                Long columnId = (Long)row.get("COLUMN_ID");

                // Keyed by column id, so a column already found by getRelatedTables is overwritten
                // with type SINGLE_COLUMN_GENERAL while keeping its original position in the map.
                tableColumnMapping.put(columnId, constructDependencyMapEntry(tableName, columnName, "SINGLE_COLUMN_GENERAL"));
            }
        }

        return tableColumnMapping;
    }

    /**
    * Method to iterate through the selected Ids, and merge them.
    * @param mergeId
    * @param mergeData
    */
   public HashMap mergeUsers(Long mergeId, JSONObject mergeData, CSVWriteUtil csvWriteSuccess, CSVWriteUtil csvWriteFailure) {
       // Builds the column maps for AaaUser.USER_ID and CI.CIID once, then processes each selected
       // pair. For a pair, both users must exist. CSV properties are captured first, and approver
       // preprocessing commits on its own. The table updates and the progress record then share
       // one transaction that is committed or rolled back as a unit. The overall status is success
       // whenever the loop finishes, even if some pairs failed; per-pair results live in MERGEDATA
       // and the CSV files.
       HashMap mergeResultMap = new HashMap();
       // The first processed pair, successful or failed, sets STATUS to Partial; later pairs only
       // rewrite MERGEDATA.
       boolean markPartial = true;
       try {
           // Insertion order matters: AaaUser columns are rewritten before CI columns in
           // updateDependentTables.
           LinkedHashMap<String, LinkedHashMap> dependencyMap = new LinkedHashMap<>();
           LinkedHashMap aaauserRelatedTableColumns = getTableColumnForUserMerge("AaaUser", "USER_ID");
           dependencyMap.put("AaaUser", aaauserRelatedTableColumns);
           LinkedHashMap ciRelatedTableColumns = getTableColumnForUserMerge("CI", "CIID");
           dependencyMap.put("CI", ciRelatedTableColumns);
           // Returns null when selected_users is missing or empty.
           JSONArray selValues = getSelectedValuesIfExists(mergeData);
           if(aaauserRelatedTableColumns != null && ciRelatedTableColumns != null){
               String initiator_view = null;
               if(mergeData.has("initiator_view")){
                    initiator_view = (String)mergeData.get("initiator_view");
               }
               // Only merges started from the merge list view copy default and additional
               // attributes; merges from the requester list copy only email addresses.
               boolean canMergeAttributeValues = "mergeList".equals(initiator_view);

               // One query loads existence data for every user in every pair, so the per-pair
               // checks below run in memory.
               DataObject userExistenceDataObject = getUserExistenceDataObject(selValues, true);
               for(int i=0; i < selValues.length(); i++) {
                   JSONArray val = (JSONArray)selValues.get(i);
                   Long parentId = Long.parseLong((String) val.get(0));
                   Long childId = Long.parseLong((String) val.get(1));
                   if(userExists(parentId.toString(), userExistenceDataObject) && userExists(childId.toString(), userExistenceDataObject)){
                        logger.log(Level.INFO, "To merge Parent, child : {0}, {1}", new Object[] {parentId, childId});

                        boolean isGDPRCompliance = PIIUtil.getInstance().getGDPRStatus_System();
                        // Properties are read before the merge, because the merge deletes the
                        // child. The lookup goes by CIID, and only the child's values are masked
                        // when GDPR compliance is on.
                        HashMap parentProperties = getUserPropertiesHashMap(CMDBUtil.getInstance().getCIIDForUser(parentId), true, false);
                        HashMap childProperties = getUserPropertiesHashMap(CMDBUtil.getInstance().getCIIDForUser(childId), false, isGDPRCompliance);

                        String mergeStatus = "failure";
                        String mergeMsg    = "";
                        boolean txStarted = false;
                       try {
                           // Runs and commits in its own transaction before the pair's main
                           // transaction begins, so its approver row stays even if this pair later
                           // rolls back.
                           preprocessorForUserMerge(parentId, childId);
                           ResourcesUtil.getInstance().getUserTransaction().begin();
                           txStarted = true;
                           HashMap mergeResult = updateTablesForMerge(parentId, childId, dependencyMap, canMergeAttributeValues);
                           // A failure result becomes an exception so that the catch rolls back
                           // and records failure. mergeMsg keeps the text for the CSV; for any
                           // other exception it stays empty.
                           if("failure".equals((String)mergeResult.get("status"))){
                               mergeMsg = (String)mergeResult.get("message");
                               throw new Exception(mergeMsg);
                           }
                           logger.log(Level.INFO, "Merge Result HashMap for (Parent, child) <=> ({0}, {1}) is : {2}", new Object[] {parentId, childId, mergeResult});
                           // Moves this pair from selected_users to success_users_list. The row
                           // update runs inside the same transaction as the table changes, so
                           // progress and data commit together.
                           mergeData = updateMergeData(mergeData, selValues, i, "success");
                           if(markPartial){
                               updateUserMergeDetails(mergeId, "Partial", mergeData);
                               markPartial = false;
                           }
                           else{
                               updateUserMergeDetails(mergeId, mergeData);
                           }
                           ResourcesUtil.getInstance().getUserTransaction().commit();
                           mergeStatus = "success";
                        } catch (Exception e) {
                            // txStarted tells a failure in preprocessing, which already rolled
                            // back its own transaction, apart from one inside this pair's
                            // transaction.
                            if(txStarted){
                                ResourcesUtil.getInstance().getUserTransaction().rollback();
                            }
                            // Written after the rollback, so the failure entry is not undone along
                            // with the pair's changes.
                            mergeData = updateMergeData(mergeData, selValues, i, "failure");
                            if(markPartial){
                                updateUserMergeDetails(mergeId, "Partial", mergeData);
                                markPartial = false;
                            }
                            else{
                                updateUserMergeDetails(mergeId, mergeData);
                            }
                        }
                        finally{
                            // Writes the CSV line for every pair that reached the try. mergeStatus
                            // remains failure unless the commit returned.
                            addEntryToAttachment(parentProperties, childProperties, mergeStatus, mergeMsg, csvWriteSuccess, csvWriteFailure);
                        }
                   }
                   else{
                       // A pair with a missing user gets minimal CSV rows holding only the id and
                       // the Parent or Child role.
                       HashMap parentMap = new HashMap();
                       HashMap childMap = new HashMap();

                       parentMap.put(CSV_KEYS[0], parentId.toString());
                       parentMap.put("isParent", "Parent");
                       childMap.put(CSV_KEYS[0], childId.toString());
                       childMap.put("isParent", "Child");

                       String erMsg = "User Ids not present in the system";
                       addEntryToAttachment(parentMap, childMap, "failure", erMsg, csvWriteSuccess, csvWriteFailure);
                   }
               }
               mergeResultMap.put("status", "success");
           }
           else{
               mergeResultMap.put("status", "failure");
               logger.log(Level.SEVERE, "No tables found when trying to get list of tables to update.");
               mergeResultMap.put("errorMsg", "No tables found when trying to get list of tables to update.");
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception in mergeUsers method : {0}", e.getMessage());
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           mergeResultMap.put("status", "failure");
           mergeResultMap.put("errorMsg", e.getMessage());
       }
       return mergeResultMap;
   }
   
   /**
    * Update the table values for a particular merge operation.
    * @param parentId
    * @param childId
    * @param dependencyMap
    */
   private HashMap updateTablesForMerge(Long parentId, Long childId, LinkedHashMap dependencyMap, boolean canMergeAttributeValues) throws Exception {
       // Order of work: rewrite every referencing column, merge attributes into the parent while
       // recording CI history, save the history if any detail rows were added, handle CI
       // relationships and asset ownership, remove the child through deleteRequestersFromAD, and
       // finally delete its leftover approval rows. Every failure is caught and returned as status
       // failure with its message. The caller owns the transaction and rolls it back.
       HashMap mergeResult = new HashMap();
       try{

           updateDependentTables(parentId, childId, dependencyMap);

            // The history object is built for the parent's CI. The merge helpers add detail rows
            // to it, and it is saved only when a CIHistoryDetails table is present.
            DataObject ciHistoryDO = CMDBUtil.getInstance().constructDOForCIHistory(CMDBUtil.getInstance().getCIIDForUser(parentId), "sdp.admin.usermerge.usermerge", new Long(System.currentTimeMillis()));
            // Each helper returns null on success and a map with a message on failure; the message
            // is rethrown so the catch below reports it.
            if(canMergeAttributeValues){
                logger.log(Level.INFO, "Going to merge default attribute values.");
                HashMap resultMap = mergeRequesterDefaultAttributes(parentId, childId, ciHistoryDO);
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }

                logger.log(Level.INFO, "Going to merge additional attribute values.");
                resultMap = mergeRequesterAdditionalAttributes(parentId, childId, ciHistoryDO);                
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }
            }
            else{
                HashMap resultMap = mergeRequesterEmailAddresses(parentId, childId, ciHistoryDO);
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }
            }
            logger.log(Level.FINE, "CI History DO after attribute value merge : {0}", ciHistoryDO);
            if(ciHistoryDO != null && !ciHistoryDO.isEmpty() && ciHistoryDO.containsTable("CIHistoryDetails")){
                ResourcesUtil.getInstance().getPersistenceLite().add(ciHistoryDO);
            }
            // Runs after the generic column rewrite; CIRelationships and ResourceOwner are in the
            // exclude lists, so they are handled only here.
            handleSpecialCasesForUserMerge(parentId, childId);
            ArrayList toDelete = new ArrayList();
            toDelete.add(childId.toString());
            UserAdminUtil.getInstance().deleteRequestersFromAD(toDelete);
            deleteOrphanEntriesForRequester(childId);
            mergeResult.put("status", "success");
       }
       catch(Exception e){
           logger.log(Level.SEVERE, "Exception while trying to update tables for merge. Will rollback current transaction.");
           e.printStackTrace();
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           mergeResult.put("status", "failure");
           mergeResult.put("message", e.getMessage());        
       }
       return mergeResult;
   }
   
   /**
    * Method to update mutliple tables, based on the dependencyMap which were got as a result of getTableColumnForUserMerge().
    * @param parentId
    * @param childId
    * @param dependencyMap
    * @throws Exception 
    */
   private void updateDependentTables(Long parentId, Long childId, LinkedHashMap dependencyMap) throws Exception {
       // For each base table, ids are translated first: for CI, both user ids are replaced by the
       // users' CIIDs. Each column entry is then rewritten by type. General columns move every
       // child row. Single-column keys move only when the parent has no row. Multi-column keys
       // move only the child rows that would not collide with a parent row.
       if(dependencyMap == null || dependencyMap.isEmpty()){
           logger.log(Level.WARNING, "Empty dependency map provided for update operation. Hence, no action is performed.");
           return;
       }
       Iterator dependencyItr = dependencyMap.entrySet().iterator();
       Map.Entry dependencyEntry;
       while(dependencyItr.hasNext()){
           dependencyEntry = (Map.Entry) dependencyItr.next();
           String baseTable = (String) dependencyEntry.getKey();
           LinkedHashMap dependencyMapForTable = (LinkedHashMap) dependencyEntry.getValue();
           // Only logged; processing continues with this table's map.
           if(dependencyMapForTable == null || dependencyMapForTable.isEmpty()){
               logger.log(Level.WARNING, "Empty dependency map provided for {0} table update operation. Hence, no action is performed.", baseTable);
           }
           Long parent = parentId;
           Long child = childId;
           if(baseTable.equals("CI")){
               parent = CMDBUtil.getInstance().getCIIDForUser(parentId);
               child = CMDBUtil.getInstance().getCIIDForUser(childId);
           }
           Iterator dependencyMapItr = dependencyMapForTable.entrySet().iterator();
           Map.Entry mapEntry;
           while(dependencyMapItr.hasNext()){
               mapEntry = (Map.Entry) dependencyMapItr.next();
               HashMap tableColumnEntry = (HashMap) mapEntry.getValue();
               String tableName = (String) tableColumnEntry.get("TABLENAME");
               String columnName = (String) tableColumnEntry.get("COLUMNNAME");
               String columnType = (String) tableColumnEntry.get("COLUMNTYPE");
               if(columnType.equals("SINGLE_COLUMN_GENERAL")) {
                   updateTables_SingleColumn(tableName, columnName, parent, child, false);
               }
               else if(columnType.equals("SINGLE_COLUMN_UK") || columnType.equals("SINGLE_COLUMN_PK")) {
                   // Since its a unique key, if already parent has an entry, then dont add child
                   updateTables_SingleColumn(tableName, columnName, parent, child, true);
               }
               else if(columnType.equals("MULTIPLE_COLUMN_UK") || columnType.equals("MULTIPLE_COLUMN_PK")) {
                    ArrayList commonColumnList = (ArrayList) tableColumnEntry.get("COMBINEDKEYCOLUMNS");
                    updateTables_MultipleColumns(tableName, columnName, parent, child, commonColumnList); 
               }
           }
       }
   }
   
   /**
    * Loads the same shape of data for parent and child, SDUser with secondary emails and contact
    * info, by reusing one query and swapping its criteria. Emails are merged only when both sides
    * return rows; the inner join to AaaContactInfo makes a user without contact info return
    * nothing. Returns null on success or when there is nothing to do, and a failure map on any
    * exception.
    */
   private HashMap mergeRequesterEmailAddresses(Long parentId, Long childId, DataObject ciHistoryDO){
       HashMap resultMap = new HashMap();
       try {

         SelectQuery  emailSq = new SelectQueryImpl(Table.getTable("SDUser"));
        
         emailSq.addJoin(new Join("SDUser", "RequesterEMailIDs", new String[] {"USERID"}, new String[] {"USERID"}, Join.LEFT_JOIN));
         emailSq.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN));
         emailSq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.INNER_JOIN));
       
         emailSq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
         emailSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "MAILLISTID"));
         emailSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));

         emailSq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
         emailSq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

         Criteria defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), parentId, QueryConstants.EQUAL);
         emailSq.setCriteria(defAttrCr);
         DataObject parentDefAttrDO = DataAccessUtil.getInstance().get(emailSq);

         defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), childId, QueryConstants.EQUAL);
         emailSq.setCriteria(defAttrCr);
         DataObject childDefAttrDO = DataAccessUtil.getInstance().get(emailSq);

           if(!parentDefAttrDO.isEmpty() && !childDefAttrDO.isEmpty()){
                parentDefAttrDO = updateRequesterEmail(parentDefAttrDO, childDefAttrDO, ciHistoryDO);
                ResourcesUtil.getInstance().getPersistenceLite().update(parentDefAttrDO);
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception while merging users' email addresses: {0}", e.getMessage());
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           resultMap.put("status", "failure");
           resultMap.put("message", "Exception while merging users' email addresses: "+e.getMessage());
           return resultMap;
       }
       return null;
   }
   
   /**
    * Update requester default attributes like - cost per hour. 
    * @param parentId
    * @param childId
    */
   private HashMap mergeRequesterDefaultAttributes(Long parentId, Long childId, DataObject ciHistoryDO) {
       // Same load-twice pattern as the email merge, extended with approver details, phone numbers
       // and, outside asset builds, columns added by the bridge object. Approver status and
       // ceiling limit keep the higher value. Landline and mobile are copied only into empty
       // parent fields. Emails are then merged, and the parent object is saved once. Returns null
       // on success and a failure map on exception.
       String module = null;
       HashMap resultMap = new HashMap();
       try {
         SelectQuery  defAttrSq = new SelectQueryImpl(Table.getTable("SDUser"));
        
         defAttrSq.addJoin(new Join("SDUser", "POApproverDetails", new String[] {"USERID"}, new String[] {"APPROVER"}, Join.LEFT_JOIN));
         defAttrSq.addJoin(new Join("SDUser", "RequesterEMailIDs", new String[] {"USERID"}, new String[] {"USERID"}, Join.LEFT_JOIN));
         defAttrSq.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN));
         defAttrSq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.INNER_JOIN));
       
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "COSTPERHOUR"));
         defAttrSq.addSelectColumn(Column.getColumn("POApproverDetails", "*"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "MAILLISTID"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));

         defAttrSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));

         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
         if(!ServiceDeskUtil.getInstance().isAssetBuild()){
             defAttrSq = userMergeServicedeskUtil.getUpdatedQueryForAttributeMerge(defAttrSq);
         }

         Criteria defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), parentId, QueryConstants.EQUAL);
         defAttrSq.setCriteria(defAttrCr);
         DataObject parentDefAttrDO = DataAccessUtil.getInstance().get(defAttrSq);

         defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), childId, QueryConstants.EQUAL);
         defAttrSq.setCriteria(defAttrCr);
         DataObject childDefAttrDO = DataAccessUtil.getInstance().get(defAttrSq);

           if(!parentDefAttrDO.isEmpty() && !childDefAttrDO.isEmpty()){
               if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                   parentDefAttrDO = userMergeServicedeskUtil.handleSDPRelatedAttributeMerge(parentDefAttrDO, childDefAttrDO, parentId, ciHistoryDO);
               }
               // APPROVER with parentId lets updateRequesterAttribute clone the child's approver
               // row for a parent that has none. No CI history is passed for these two columns.
               parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "POApproverDetails", "APPROVERSTATUS", "APPROVER", parentId, null, "COMPARE_AND_RETAIN_HIGHER_VALUE");
               parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "POApproverDetails", "CEILINGLIMIT", "APPROVER", parentId, null, "COMPARE_AND_RETAIN_HIGHER_VALUE");
               
                parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "AaaContactInfo", "LANDLINE", null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "AaaContactInfo", "MOBILE", null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                parentDefAttrDO = updateRequesterEmail(parentDefAttrDO, childDefAttrDO, ciHistoryDO);
                ResourcesUtil.getInstance().getPersistenceLite().update(parentDefAttrDO);
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception while updating requesterdefaultattributes module : {0}, error : {1}", new Object[] {module, e.getMessage()});
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           resultMap.put("status", "failure");
           resultMap.put("message", "Exception while updating requesterdefaultattributes module : "+module+", error : "+e.getMessage());
           return resultMap;
       }
       return null;
   }

    /**
     * Works on CIIDs: loads People joined with Requester for each user. For each attribute column
     * of those two tables returned by getAdditionalColumn, the child's value is copied into an
     * empty parent value. A missing CIID is reported as a failure. A missing People or Requester
     * row on either side returns null, which the caller treats as success.
     */
    private HashMap mergeRequesterAdditionalAttributes(Long parentId,Long childId, DataObject ciHistoryDO){
        HashMap resultMap = new HashMap();
        try {
            Long parentCiId = CMDBUtil.getInstance().getCIIDForUser(parentId);
            Long childCiId = CMDBUtil.getInstance().getCIIDForUser(childId);
            if(parentCiId == null || childCiId == null){
                logger.log(Level.SEVERE, "Ciid not found user pair : [{0}, {1}]",
                        new Object[]{parentId, childId});
                resultMap.put("status", "failure");
                resultMap.put("message", "Ciid not found user pair : [" + parentId + ", " + childId + "]");
                return resultMap;
            }
            String [] tablesToUpdate = new String[] {"Requester","People"};

            SelectQuery addAttrSq = new SelectQueryImpl(Table.getTable("People"));
            addAttrSq.addJoin(new Join("People", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN));
            addAttrSq.addSelectColumn(Column.getColumn("People", "*"));
            addAttrSq.addSelectColumn(Column.getColumn("Requester", "*"));

            Criteria addAttrCr = new Criteria(Column.getColumn("People", "CIID"), parentCiId, QueryConstants.EQUAL);
            addAttrSq.setCriteria(addAttrCr);
            DataObject parentAddAttrDO = DataAccessUtil.getInstance().get(addAttrSq);
            
            addAttrCr = new Criteria(Column.getColumn("People", "CIID"), childCiId, QueryConstants.EQUAL);
            addAttrSq.setCriteria(addAttrCr);
            DataObject childAddAttrDO = DataAccessUtil.getInstance().get(addAttrSq);
            
            if(parentAddAttrDO.isEmpty() || childAddAttrDO.isEmpty()){
                return null;
            }
            for(int i=0; i<tablesToUpdate.length; i++){
                String tableName = tablesToUpdate[i];
                ArrayList columnsToUpdate = getAdditionalColumn(tablesToUpdate[i]);
                if(columnsToUpdate != null){
                    for(int j=0 ; j<columnsToUpdate.size() ; j++){
                        String columnName = (String)columnsToUpdate.get(j);
                        parentAddAttrDO = updateRequesterAttribute(parentAddAttrDO, childAddAttrDO, tableName, columnName, null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                    }
                }else{
                    logger.log(Level.INFO,"No additional attributes present to update in table : {0}", tableName);
                }
            }
            ResourcesUtil.getInstance().getPersistenceLite().update(parentAddAttrDO);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to merge requester additional field : {0}", e.getMessage() );
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            resultMap.put("status", "failure");
            resultMap.put("message", "Exception while trying to merge requester additional field : " + e.getMessage());
            return resultMap;
        }
        return null;
    }

    /**
     * If the child is a purchase-order approver with approval records and the parent is not an
     * approver, a copy of the child's POApproverDetails row is added for the parent with
     * APPROVERSTATUS false. This runs in a transaction of its own that is committed here. Any
     * error rolls back and is rethrown, and the caller then records the pair as failed.
     */
    private void preprocessorForUserMerge(Long parentId, Long childId) throws Exception {
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            Criteria parentCr = new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), parentId, QueryConstants.EQUAL);
            Criteria childCr = new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), childId, QueryConstants.EQUAL);
            Criteria childApprovalCr = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"), childId, QueryConstants.EQUAL);

            SelectQuery sq = new SelectQueryImpl(Table.getTable("POApproverDetails"));
            Join join = new Join("POApproverDetails", "PurchaseApprovalDetails",
                new String[]{"APPROVER"}, new String[]{"APPROVERID"}, Join.LEFT_JOIN);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn("POApproverDetails", "*"));
            sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
            sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"));
            // The clone keeps childCr unchanged for the in-memory row lookup below, since the or()
            // result is used as the query criteria.
            Criteria cr = (Criteria) childCr.clone();
            cr = cr.or(parentCr);

            sq.setCriteria(cr);

            DataObject dob = DataAccessUtil.getInstance().get(sq);
            Row parentRow = dob.getRow("POApproverDetails", parentCr);
            Row childRow = dob.getRow("POApproverDetails", childCr);
            Row childApprovalRow = dob.getRow("PurchaseApprovalDetails", childApprovalCr);
            if (childRow != null && childApprovalRow != null && parentRow == null) {
                parentRow = (Row) childRow.clone();
                parentRow.set("APPROVER", parentId);
                parentRow.set("APPROVERSTATUS", false);

                DataObject dobw = new WritableDataObject();
                dobw.addRow(parentRow);
                ResourcesUtil.getInstance().getPersistenceLite().add(dobw);
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
            logger.log(Level.INFO, "PreProcessing for ({0}, {1}) completed successfully.",
                    new Object[]{parentId, childId});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while preprocessing for ({0}, {1}).",
                    new Object[]{parentId, childId});
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
    }

    /**
     * Deletes the child's PurchaseApprovalDetails rows where APPROVERID equals the child id; each
     * map entry is deleted by column equality. Outside asset builds the bridge object deletes
     * further rows.
     */
    private void deleteOrphanEntriesForRequester(Long userId) throws Exception{
        LinkedHashMap toDeleteMap = new LinkedHashMap();
        toDeleteMap.put("PurchaseApprovalDetails", "APPROVERID");
        Iterator itr  = toDeleteMap.keySet().iterator();
        while(itr.hasNext()){
            String tableName = (String)itr.next();
            String columnName = (String)toDeleteMap.get(tableName);
            Criteria delCriteria = new Criteria(Column.getColumn(tableName, columnName), userId, QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceLite().delete(delCriteria);
        }
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            userMergeServicedeskUtil.deleteOrphanEntriesForRequester(userId);
        }
    }

    private void handleSpecialCasesForUserMerge(Long parentId, Long childId) throws Exception {
        logger.log(Level.INFO, "Special Case Handling begins for (parent, child) : ({0}, {1})",
                new Object[]{parentId, childId});

        // Both calls resolve CIIDs for the user ids; CIRelationships rows are keyed by CIID, not
        // by user id.
        handleCiRelationshipsMerge(parentId, CMDBUtil.getInstance().getCIIDForUser(parentId), childId, CMDBUtil.getInstance().getCIIDForUser(childId));
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            userMergeServicedeskUtil.handleSpecialCasesForUserMerge(parentId, childId);
        }

        logger.log(Level.INFO, "Special Case Handling ends for (parent, child) : ({0}, {1})",
                new Object[]{parentId, childId});
    }

    /**
     * CIRelationships links two CIs through CIID and CIID2. In each direction, the child's rows
     * move to the parent only where the parent does not already hold the same counterpart. The
     * extra criteria also leaves any row that links the child to the parent untouched. Owned-asset
     * relations are then swapped, and ResourceOwner rows move to the parent.
     */
    private void handleCiRelationshipsMerge(Long parentId, Long parentCiId, Long childId, Long childCiId) throws Exception {
        //CIRelationship Special Handling

        Criteria excludeParentCr = new Criteria(Column.getColumn("CIRelationships", "CIID2"), parentCiId, QueryConstants.NOT_EQUAL);
        handleCombinedUniqueKeyColumnMerge_Size2("CIRelationships", "CIID", "CIID2", parentCiId, childCiId, excludeParentCr);

        excludeParentCr = new Criteria(Column.getColumn("CIRelationships", "CIID"), parentCiId, QueryConstants.NOT_EQUAL);
        handleCombinedUniqueKeyColumnMerge_Size2("CIRelationships", "CIID2", "CIID", parentCiId, childCiId, excludeParentCr);

        //Transfer asset ownership from the child user to the parent user.
        swapAssetOwnershipHandler(parentId, parentCiId, childId, childCiId);

        //updating resource owner table
        updateTables_SingleColumn("ResourceOwner", "USERID", parentId, childId, false);
    }

    /**
     * Returns null, not an empty list, when the user owns no resources.
     */
    public ArrayList getAssetCiidsOwnedByUser(Long userId) throws Exception{
        ArrayList assetCiidList = null;
        SelectQuery assetCiidQuery = new SelectQueryImpl(Table.getTable("Resources"));
        Join assetCiidJoin = new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN);
        assetCiidQuery.addJoin(assetCiidJoin);
        assetCiidQuery.addSelectColumn(Column.getColumn("Resources", "CIID"));
        assetCiidQuery.setCriteria(new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId, QueryConstants.EQUAL));
        assetCiidQuery.setRange(new Range(1,0));

        CVTableModelImpl assetModel = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(assetCiidQuery);
        if((assetModel != null) && (assetModel.getRowCount() > 0)){
            assetCiidList = new ArrayList();
            for(int i=0; i<assetModel.getRowCount(); i++){
                Long currentCiid = (Long)assetModel.getValueAt(i, 0);
                assetCiidList.add(currentCiid);
            }
        }
        return assetCiidList;
    }

    /**
     * Runs the swap for both relationship directions, since an asset may sit in either CIID or
     * CIID2.
     */
    private void swapAssetOwnershipHandler(Long parentId, Long parentCiId, Long childId, Long childCiId) throws Exception{
        ArrayList assetCiidsList = getAssetCiidsOwnedByUser(childId);
        if((assetCiidsList == null) || (assetCiidsList.size() == 0)){
            logger.log(Level.INFO, "No assets owned by child user {0}.", childId);
            return;
        }
        Long [] assetCiidsOwnedByChildUser = (Long[])assetCiidsList.toArray(new Long[0]);

        logger.log(Level.FINE, "Assets' ciids owned by child : {0}", new Object[]{assetCiidsList});

//Swap Asset Ownership in CIRelationships Table
//Calling the function with parent and child CIIDs to swap asset ownership
        swapAssetOwnership("CIID", "CIID2", parentCiId, childCiId, assetCiidsOwnedByChildUser);

//Calling the function again with the asset and user columns interchanged
        swapAssetOwnership("CIID2", "CIID", parentCiId, childCiId, assetCiidsOwnedByChildUser);

        logger.log(Level.INFO, "Asset Ownership transfer from user {0} to user {1} completed.", new Object[]{childId, parentId});
    }
    
    /**
     * For each asset owned by the child where both the parent and the child have a row, the user
     * column of the two rows is exchanged in three saved steps, using the asset's own CIID as a
     * placeholder. Example: R1(asset 50, P) and R2(asset 50, C); step one sets R2 to 50, step two
     * sets R1 to C, step three sets R2 to P. Saving after each step means no two rows hold the
     * same asset and user at any save. Assets related to only one of the two users are not touched
     * here.
     */
    private void swapAssetOwnership(String assetColumnName, String userColumnName, Long parentId, Long childId, Long [] assetCiidsOwnedByChildUser) throws Exception{
        Long[] userIds = {parentId, childId};
        boolean isUpdated = false;
        Criteria assetCriteria = new Criteria(Column.getColumn("CIRelationships", assetColumnName), assetCiidsOwnedByChildUser, QueryConstants.IN);
        try {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("CIRelationships"));
            Criteria cr = new Criteria(Column.getColumn("CIRelationships", userColumnName), userIds, QueryConstants.IN);
            cr = cr.and(assetCriteria);
            sq.setCriteria(cr);
            
            sq.addSelectColumn(Column.getColumn("CIRelationships", "CIRELATIONSHIPID"));
            sq.addSelectColumn(Column.getColumn("CIRelationships", assetColumnName));
            sq.addSelectColumn(Column.getColumn("CIRelationships", userColumnName));

            DataObject assetDO = DataAccessUtil.getInstance().get(sq);

            //Criteria's to fetch row for parent/child ciids with a specific asset.
            Criteria parentUserCriteria = new Criteria(Column.getColumn("CIRelationships", userColumnName), parentId, QueryConstants.EQUAL);
            Criteria childUserCriteria = new Criteria(Column.getColumn("CIRelationships", userColumnName), childId, QueryConstants.EQUAL);
            ArrayList toSwapAssetCiidList = new ArrayList();
            Iterator rowIterator;

            //looping through all assets owned by child
            for(Long assetCiid : assetCiidsOwnedByChildUser){
                Criteria currentAssetCriteria = new Criteria(Column.getColumn("CIRelationships", assetColumnName), assetCiid, QueryConstants.EQUAL);
                Row parentRow = assetDO.getRow("CIRelationships", parentUserCriteria.and(currentAssetCriteria));
                Row childRow = assetDO.getRow("CIRelationships", childUserCriteria.and(currentAssetCriteria));

                if(childRow != null && parentRow != null){
                    //child has relation previously with the asset.
                    //To be Swapped with parent; the asset's own ciid is a temporary placeholder.

                    toSwapAssetCiidList.add(assetCiid);
                    childRow.set(userColumnName, assetCiid);
                    assetDO.updateRow(childRow);
                    if(!isUpdated){
                        isUpdated = true;
                    }
                }
            }
            //Update only if even a single match found.
            if(isUpdated){
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);
                Criteria tempCr = new Criteria(Column.getColumn("CIRelationships", userColumnName), parentId, QueryConstants.EQUAL);
                tempCr = tempCr.and(new Criteria(Column.getColumn("CIRelationships", assetColumnName), (Long[]) toSwapAssetCiidList.toArray(new Long[0]), QueryConstants.IN));
                rowIterator = assetDO.getRows("CIRelationships", tempCr);
                while(rowIterator.hasNext()){
                    Row currentRow = (Row) rowIterator.next();
                    currentRow.set(userColumnName, childId);
                    assetDO.updateRow(currentRow);
                }
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);

                //rows holding the temporary placeholder now move to the parent
                rowIterator = assetDO.getRows("CIRelationships", new Criteria(Column.getColumn("CIRelationships", assetColumnName), Column.getColumn("CIRelationships", userColumnName), QueryConstants.EQUAL));
                while(rowIterator.hasNext()){
                    Row currentRow = (Row) rowIterator.next();
                    currentRow.set(userColumnName, parentId);
                    assetDO.updateRow(currentRow);
                }
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to transfer asset ownership from user {0} to user {1} : {2}",
                    new Object[]{childId, parentId, e.fillInStackTrace()});
            throw e;
        }
    }

    /**
     * The argument is a CIID, matched against SDUser.CIID. Reads the first row of the list query,
     * masks it when asked, and adds the Parent or Child tag used by the CSV role column. Returns
     * null when no table model comes back.
     */
    private HashMap getUserPropertiesHashMap(Long userId, boolean isParent, boolean isGDPRCompliance) throws Exception{
        Criteria cr = new Criteria(Column.getColumn("SDUser", "CIID"), new Long[]{userId}, QueryConstants.IN);
        SelectQuery sq = getUserMergeListViewQuery(cr);
        sq.setRange(new Range(1,1));
        CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(sq);
        if(model!=null){
        HashMap dataMap = convertJSONToHashMap(constructUserDataJSON((HashMap) model.getRow(0L), false, isGDPRCompliance));
            if(isParent){
                    dataMap.put("isParent", "Parent");
            }else{
                dataMap.put("isParent", "Child");
            }
            return dataMap;
        }
        return null;
    } 
	
    /**
     * Passed to getRelatedTables as excludeColumnAndDependants: for AaaUser,
     * HelpDeskCrew.TECHNICIANID and everything reachable only through it are left out. Other base
     * tables get an empty map.
     */
    private HashMap getExcludeColumnAndDependants(String baseTable){
        HashMap excludeColumnAndDependants = new HashMap();
        ArrayList<String> tempList = new ArrayList();
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            tempList.add("TECHNICIANID");
            excludeColumnAndDependants.put("HelpDeskCrew", tempList);
        }
        return excludeColumnAndDependants;
    }
	
    /**
     * Columns listed here are still followed in the foreign-key walk but are not rewritten by the
     * generic update. Several are handled elsewhere in this class: POApproverDetails by the
     * attribute merge, ResourceOwner and CIRelationships by the relationship merge, and
     * RequesterEMailIDs by the email merge. The child's identity rows, such as SDUser.USERID and
     * AaaLogin.USER_ID, stay attached to the child.
     */
    private HashMap getExcludeColumns(String baseTable) throws Exception{
        HashMap excludeColumns = new HashMap();
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            ArrayList<String> tempList= new ArrayList();

            tempList.add("USERID");
            excludeColumns.put("SDUser", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaUserStatus", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaLogin", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("RememberMeDetails", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaUserContactInfo", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("UserDepartment", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("UserSiteMapping", tempList);

            tempList = new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("RequesterEMailIDs", tempList);
            
            tempList = new ArrayList();
            tempList.add("APPROVER");
            excludeColumns.put("POApproverDetails", tempList);
            
            tempList = new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("ResourceOwner", tempList);
			
            // putAll replaces the list for any table key that the bridge also returns.
            if (!ServiceDeskUtil.getInstance().isAssetBuild()){
                excludeColumns.putAll(userMergeServicedeskUtil.getExcludeColumns(baseTable));
            }

        }else if(!"".equals(baseTable) && baseTable.equals("CI")){
            ArrayList<String> tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("SDUser", tempList);

            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("CIHistory", tempList);

            tempList = new ArrayList();
            tempList.add("CIID");
            tempList.add("CIID2");
            excludeColumns.put("CIRelationships", tempList);
            
            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("Requester", tempList);
            
            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("People", tempList);
        }
        return excludeColumns;
    }
    
    /**
     * Columns added on top of the foreign-key walk with type SINGLE_COLUMN_GENERAL, so every child
     * value in them moves to the parent, for example SDUser.REPORTINGTO.
     */
    private HashMap getAppendColumns(String baseTable) throws Exception{
        HashMap appendColumns = new HashMap();
        ArrayList<String> tempList= new ArrayList();
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            tempList.add("REPORTINGTO");
            appendColumns.put("SDUser", tempList);
            
            tempList= new ArrayList();
            tempList.add("OPERATIONOWNERID");
            appendColumns.put("POHistory", tempList);
			
            if (!ServiceDeskUtil.getInstance().isAssetBuild()){
                appendColumns.putAll(userMergeServicedeskUtil.getAppendColumns(baseTable));
            }
        }
        return appendColumns;
    }

    /**
     * Combines the exclude, exclude-with-dependants and append lists for one base column into the
     * map that updateDependentTables consumes. If getRelatedTables returns null,
     * appendTableColumns replaces it with a map holding only the appended columns.
     */
    private LinkedHashMap getTableColumnForUserMerge(String parentTableName, String parentColumnName) throws Exception {
        HashMap excludeColumnAndDependants = getExcludeColumnAndDependants(parentTableName);
        HashMap excludeColumns = getExcludeColumns(parentTableName);
        HashMap appendColumns = getAppendColumns(parentTableName);
        LinkedHashMap relatedTablesMap = getRelatedTables(parentTableName, parentColumnName, excludeColumnAndDependants, excludeColumns);
        relatedTablesMap = appendTableColumns(relatedTablesMap, appendColumns);
        logger.log(Level.INFO, "Dependency map for tableName: {0}, columnName : {1} >> {2}", new Object[]{parentTableName, parentColumnName, relatedTablesMap});
        return relatedTablesMap;
    }

	public JSONArray getSelectedValuesIfExists(JSONObject mergeData) throws Exception {
		if(mergeData.has("selected_users")){
			JSONArray selValues = (JSONArray)mergeData.get("selected_users");
			if(selValues.length() > 0){
				return selValues;
			}
		}
		return null;
	}

	/**
	 * Builds HTML-encoded user rows for the given CIIDs, unsorted and unpaired, for the requester
	 * list view.
	 */
	public JSONObject getUserMergeListViewObjectForRequesterListView(Long[] ciidList) throws Exception {
		Criteria cr = new Criteria(Column.getColumn("SDUser", "CIID"), ciidList, QueryConstants.IN);
		SelectQuery sq = getUserMergeListViewQuery(cr);
		sq.setRange(new Range(1, 0));
		return constructListViewObjectForRequesterListView(sq);
	}
	
	/**
	 * Returns null instead of an empty list when the query finds no rows.
	 */
	private JSONObject constructListViewObjectForRequesterListView(SelectQuery query) throws Exception{
		JSONObject listViewData = new JSONObject();
		JSONArray userData = new JSONArray();
		CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(query);
		if(model !=null && model.getRowCount()>0){
			int i = 0;
			while(i<model.getRowCount()){
				JSONObject currentData = constructUserDataJSON((HashMap)model.getRow(i++), true);
				userData.put(currentData);
			}
			listViewData.put("userData", userData);
		}else{
			return null;
		}
		return listViewData;
	}
	
	/**
	 * Works on the first row of tableName in each object. For the copy use case, the child value
	 * fills a parent value that is null or empty. For the compare use case,
	 * compareAndRetrieveValue decides and only a non-null result is written. If only the child has
	 * the table, its row is cloned with criteriaColumnName set to parentId and added to the
	 * parent. Each change adds one history row when ciHistoryDO is given. Example: parent
	 * CEILINGLIMIT 500.0 and child 800.0 as double give 800.0.
	 */
	public DataObject updateRequesterAttribute(DataObject parentDO, DataObject childDO, String tableName, String columnName, String criteriaColumnName, Long parentId, DataObject ciHistoryDO, String useCase) throws Exception {
		if(useCase == null){
			logger.log(Level.SEVERE, "Use Case not specified for attributes merge module for tableName : {0}, columnName : {1}", new Object[]{tableName, columnName});
			return parentDO;
		}
		boolean addHistoryEntry = ciHistoryDO != null;
		Object ciHistoryId = null;
		Row ciHistoryRow = null;
		String attr = null;
		
		if(addHistoryEntry) {
			ciHistoryId = CMDBUtil.getInstance().getCIHistoryId(ciHistoryDO);
			Long ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
			attr = CMDBUtil.getInstance().getUIFieldName(tableName, columnName, null, ciTypeId);
		}
		// The metadata type picks the comparison branch and the history text format.
		String dataType = getDataTypeForTable(tableName, columnName);
		
		if(parentDO.containsTable(tableName) && childDO.containsTable(tableName)){
			if("COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE".equals(useCase)){
				Row r1 = parentDO.getFirstRow(tableName);
				Row r2 = childDO.getFirstRow(tableName);
				Object parentValue = r1.get(columnName);
				Object childValue = r2.get(columnName);
				if((parentValue == null || "".equals(parentValue)) && (childValue != null && !"".equals(childValue))){
					r1.set(columnName, childValue);
					parentDO.updateRow(r1);
					// The history label is the CI field name when one exists, otherwise the raw
					// column name; the child value is formatted by its data type.
					ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), "-", "-", 2, "-") : null;
				}
			}else if("COMPARE_AND_RETAIN_HIGHER_VALUE".equals(useCase)){
				Row r1 = parentDO.getFirstRow(tableName);
				Row r2 = childDO.getFirstRow(tableName);
				Object parentValue = r1.get(columnName);
				Object childValue = r2.get(columnName);
				Object newValue = compareAndRetrieveValue(parentValue, childValue, dataType);
				if(newValue != null){
					r1.set(columnName, newValue);
					parentDO.updateRow(r1);
					ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), getObjectValueAsString(parentValue, dataType), "-", 2, "-") : null;
				}
			}
		}
		else if(childDO.containsTable(tableName) && ("COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE".equals(useCase) || "COMPARE_AND_RETAIN_HIGHER_VALUE".equals(useCase))){
			if(criteriaColumnName!=null && parentId!=null){
				Row r2 = childDO.getFirstRow(tableName);
				Object childValue = r2.get(columnName);
				Row r1 = (Row)r2.clone();
				r1.set(criteriaColumnName, parentId);
				parentDO.addRow(r1);
				ciHistoryRow = addHistoryEntry ? CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, tableName, attr != null ? attr : columnName, "-", getObjectValueAsString(childValue, dataType), "-", "-", 2, "-") : null;
			}
			else{
				logger.log(Level.WARNING, "No criteriaColumnName provided for Attribute merge. Hence, not updating value for tableName, columnName : {0}, {1}", new Object[]{tableName, columnName});
			}
		}
		if(addHistoryEntry && ciHistoryRow != null) {
			ciHistoryDO.addRow(ciHistoryRow);
		}
		return parentDO;
	}
	
	/**
	 * Looks at the child's primary email and then its non-empty secondary emails, in that order.
	 * If the parent has no primary email, the first address becomes it. Each later address that
	 * differs from the parent's primary, ignoring case, and is not among the parent's secondary
	 * rows is added as a new RequesterEMailIDs row. Example: empty parent primary, child primary A
	 * and secondary B gives primary A and secondary B.
	 */
	private DataObject updateRequesterEmail(DataObject parentDO, DataObject childDO, DataObject ciHistoryDO) throws Exception {
		if(parentDO.containsTable("AaaContactInfo") && childDO.containsTable("AaaContactInfo")) {
			boolean addHistoryEntry = ciHistoryDO != null;
			Object ciHistoryId = null;
			Row ciHistoryRow = null;
			String attr = null;
			Long ciTypeId = null;
			if(addHistoryEntry) {
				ciHistoryId = CMDBUtil.getInstance().getCIHistoryId(ciHistoryDO);
				ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester"));
			}
			Row r1 = parentDO.getFirstRow("AaaContactInfo");
			Row r2 = childDO.getFirstRow("AaaContactInfo");
			String parentValue = (String)r1.get("EMAILID");
			String childValue = (String)r2.get("EMAILID");
			if(childValue == null || "".equals(childValue)) {
				return parentDO;
			}
			ArrayList childEmailList = new ArrayList();
			childEmailList.add(childValue);
			
			Iterator childSecondaryEmailItr = childDO.getRows("RequesterEMailIDs"); //No I18N
			while(childSecondaryEmailItr.hasNext()) {
				Row tempRow = (Row)childSecondaryEmailItr.next();
				String tempSecondaryEmail = (String)tempRow.get("EMAILID");
				if(tempSecondaryEmail != null && !"".equals(tempSecondaryEmail)) {
					childEmailList.add(tempSecondaryEmail);
				}
			}
			StringBuilder emailIdHistoryEntry = null;
			for(int i=0; i<childEmailList.size(); i++) {
				String childEmailValue = (String)childEmailList.get(i);
				if(parentValue == null || "".equals(parentValue)){
					r1.set("EMAILID", childEmailValue);
					parentDO.updateRow(r1);//Always update the email id that is in the first row i.e. primary email id.
					parentValue = childEmailValue; //The remaining child email ids are then added as secondary email ids.
					if(addHistoryEntry) {
						attr = CMDBUtil.getInstance().getUIFieldName("AaaContactInfo", "EMAILID", null, ciTypeId);
						ciHistoryRow = CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, "AaaContactInfo", attr != null ? attr : "EMAILID", "-", childEmailValue, "-", "-", 2, "-");
						ciHistoryDO.addRow(ciHistoryRow);
					}
				}else{
					if(!parentValue.equalsIgnoreCase(childEmailValue)) {
						// The parent's user id is taken from the loaded SDUser row, so parentDO
						// must include SDUser, as both callers' queries do.
						Row r4 = parentDO.getFirstRow("SDUser");
						Long parentId = (Long)r4.get("USERID");
						Criteria cr2 = new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), childEmailValue, QueryConstants.EQUAL, false);
						Row r3 = parentDO.getRow("RequesterEMailIDs", cr2);//Don't add the secondary email Id, if same email value is already present.
						if(r3 == null) {
							Row r5 = new Row("RequesterEMailIDs");
							r5.set("USERID", parentId);
							r5.set("EMAILID", childEmailValue);
							parentDO.addRow(r5);
							if(addHistoryEntry) {
								if(emailIdHistoryEntry == null) {
									emailIdHistoryEntry = new StringBuilder();
									emailIdHistoryEntry.append(childEmailValue);
								}
								else {
									emailIdHistoryEntry.append(",").append(childEmailValue);
								}
							}
						}
					}
				}
			}
			// All new secondary addresses share one history row, joined by commas, e.g. "B,C".
			if(emailIdHistoryEntry != null) {
				ciHistoryRow = CMDBUtil.getInstance().constructRowForCIHistory(ciHistoryId, "EmailIds", "", "-", "-", "-", "-", 1, emailIdHistoryEntry.toString());
				ciHistoryDO.addRow(ciHistoryRow);
			}

		}
		return parentDO;
	}
	
	/**
	 * For keys made of the user column plus two or more others. Each child row moves to the parent
	 * unless the parent already has a row with the same values in all the other key columns; such
	 * a child row is left as is. Example: key (USERID, A, B); child (C, 1, 2) stays when the
	 * parent has (P, 1, 2), and child (C, 1, 3) becomes (P, 1, 3). Changes are saved in one
	 * update, and only if a row moved.
	 */
	public void handleCombinedUniqueKeyColumnMerge_SizeN(String tableName, String userIdColumn, ArrayList commonColumn, Long parentId, Long childId) throws Exception{
		Long[] userIds = {parentId, childId};
		Criteria parentIdCriteria = new Criteria(Column.getColumn(tableName, userIdColumn), parentId, QueryConstants.EQUAL);
		Criteria childIdCriteria = new Criteria(Column.getColumn(tableName, userIdColumn), childId, QueryConstants.EQUAL);
		SelectQuery sQuery = new SelectQueryImpl(Table.getTable(tableName));
		sQuery.addSelectColumn(Column.getColumn(tableName, "*"));
		sQuery.setCriteria(new Criteria(Column.getColumn(tableName, userIdColumn), userIds, QueryConstants.IN));//No I18N
		DataObject parentChildObject = DataAccessUtil.getInstance().get(sQuery);
		boolean canContinue = false;
		if(parentChildObject != null) {
			Row childRow = parentChildObject.getRow(tableName, childIdCriteria);
			if(childRow != null) {
				canContinue = true;
			}
		}
		if(!canContinue) {
			logger.log(Level.INFO, "No rows associated with userId : {0} in table : {1}", new Object[] {childId, tableName});
			return;
		}
		Iterator itr = parentChildObject.getRows(tableName, childIdCriteria);
		boolean isUpdated = false;
		while(itr.hasNext()){
			Criteria checkCriteria = null;
			Row childRow = (Row)itr.next();
			for(Object columnNameObj : commonColumn){
				String columnName = (String)columnNameObj;
				Object currentVal = childRow.get(columnName);
				if(checkCriteria == null) {
					checkCriteria = new Criteria(Column.getColumn(tableName, columnName), currentVal, QueryConstants.EQUAL);
				}
				else {
					checkCriteria = checkCriteria.and(new Criteria(Column.getColumn(tableName, columnName), currentVal, QueryConstants.EQUAL));
				}
			}
			// commonColumn is non-empty on the path from updateTables_MultipleColumns, so
			// checkCriteria is set by this point.
			Row parentRow = parentChildObject.getRow(tableName, checkCriteria.and(parentIdCriteria));
			if(parentRow == null){
				childRow.set(userIdColumn, parentId);
				parentChildObject.updateRow(childRow);
				if(!isUpdated) {
					isUpdated = true;
				}
			}
		}
		if(isUpdated){
			ResourcesUtil.getInstance().getPersistenceLite().update(parentChildObject);
			logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, userIdColumn});
		}
	}
	
	public void handleCombinedUniqueKeyColumnMerge_Size2(String tableName, String userIdColumn, String commonColumn, Long parentId, Long childId) throws Exception {
		this.handleCombinedUniqueKeyColumnMerge_Size2(tableName, userIdColumn, commonColumn, parentId, childId, null);
	}
	
	/**
	 * Finds values of commonColumn held by exactly one of the two users (HAVING COUNT = 1). It
	 * then moves the child's rows with those values to the parent with bulk updates, so values
	 * held by both stay on the child. Example: parent {1, 2} and child {2, 3} give counts 1:1,
	 * 2:2, 3:1; the update targets child rows with value 1 or 3, and only 3 exists, so 3 moves and
	 * 2 stays.
	 */
	private void handleCombinedUniqueKeyColumnMerge_Size2(String tableName, String userIdColumn, String commonColumn, Long parentId, Long childId, Criteria additionalCriteria) throws Exception {
		Long[] userIds = {parentId, childId};
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
		sq.addSelectColumn(Column.getColumn(tableName, commonColumn));
		Criteria cr = new Criteria(Column.getColumn(tableName, userIdColumn), userIds, QueryConstants.IN);
		sq.setCriteria(cr);
		Column countColumn = new Column(tableName, userIdColumn).count();
		ArrayList groupByList = new ArrayList(1);
		groupByList.add(Column.getColumn(tableName, commonColumn));
		GroupByClause gbc = new GroupByClause(groupByList, new Criteria(countColumn, Integer.valueOf(1), QueryConstants.EQUAL));
		sq.setGroupByClause(gbc);
		sq.setRange(new Range(1,0));//No I18N
		CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sq);
		if(model != null && model.getRowCount() > 0){
			ArrayList updateList = new ArrayList();
			UpdateQuery uq = new UpdateQueryImpl(tableName);
			uq.setUpdateColumn(userIdColumn, parentId);
			// Values are cast to Long, so commonColumn must hold Long values.
			for(int i=0;i<model.getRowCount();i++){
				Long id = (Long)model.getValueAt(i, 0);
				updateList.add(id);
				if(updateList.size() == 999){ //Updates in chunks of 999 ids so that the IN list stays below 1000 expressions.
					Criteria criteria = new Criteria(Column.getColumn(tableName, userIdColumn), childId, QueryConstants.EQUAL);
					criteria = criteria.and(new Criteria(Column.getColumn(tableName, commonColumn), (Long[])updateList.toArray(new Long[0]), QueryConstants.IN));
					if(additionalCriteria != null) {
						criteria = criteria.and(additionalCriteria);
					}
					uq.setCriteria(criteria);
					logger.log(Level.FINE, "Update query to handle combined unique key : {0}", uq.toString());
					ResourcesUtil.getInstance().getPersistenceLite().update(uq);
					// A fresh list starts the next chunk; the same UpdateQuery object is reused
					// with new criteria.
					updateList = new ArrayList();
				}
			}
			if(updateList.size() > 0){
				Criteria c = new Criteria(Column.getColumn(tableName, userIdColumn), childId, QueryConstants.EQUAL);
				c = c.and(new Criteria(Column.getColumn(tableName, commonColumn), (Long[])updateList.toArray(new Long[0]), QueryConstants.IN));
				if(additionalCriteria != null) {
					c = c.and(additionalCriteria);
				}
				uq.setCriteria(c);
				logger.log(Level.FINE, "Update query to handle combined unique key2 : {0}", uq.toString());
				ResourcesUtil.getInstance().getPersistenceLite().update(uq);
				logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, userIdColumn});
			}
		}
	}	
	
	/**
	 * Moves rows whose column equals the child id over to the parent id. With the flag set, the
	 * parent's rows are loaded too, and if any exists nothing moves, which keeps single-column
	 * keys from getting duplicates. All changed rows are saved in one update. Errors are logged
	 * with table.column and rethrown so the pair's transaction rolls back.
	 */
	private void updateTables_SingleColumn(String tableName, String columnName, Long parentId, Long childId, boolean updateChildOnlyIfParentHasNoEntry) throws Exception{
		try{
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
			sq.addSelectColumn(Column.getColumn(tableName, "*"));//No I18N
			Criteria parentIdCriteria = new Criteria(Column.getColumn(tableName, columnName), parentId, QueryConstants.EQUAL);
			Criteria childIdCriteria = new Criteria(Column.getColumn(tableName, columnName), childId, QueryConstants.EQUAL);
			if(updateChildOnlyIfParentHasNoEntry) {
				sq.setCriteria(parentIdCriteria.or(childIdCriteria));
			}
			else {
				sq.setCriteria(childIdCriteria);
			}
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			if(!dObject.isEmpty()){
				if(updateChildOnlyIfParentHasNoEntry) {
					Row parentRow = dObject.getRow(tableName, parentIdCriteria);
					if(parentRow != null) { //An entry is already present for the parentid, hence just ignore.
						logger.log(Level.INFO, "Parent user with id {0} contains entries for table : {1}. Hence, update is not feasible.", new Object[]{parentId, tableName});
						return;
					}
				}
				Iterator rows = dObject.getRows(tableName, childIdCriteria);
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					row.set(columnName, parentId);
					dObject.updateRow(row);
				}
				ResourcesUtil.getInstance().getPersistenceLite().update(dObject);
				logger.log(Level.INFO, "Update completed for tablename : {0} columnname : {1}", new Object[] {tableName, columnName});
			}else{
				logger.log(Level.INFO, "No DataObject found for the given child id : {0}, table : {1}, column : {2}", new Object[] {childId, tableName, columnName});
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred while merging parent and child ids ({0}, {1}) with id type as -> {2} : {3}", new Object[]{parentId, childId, tableName.concat(".").concat(columnName), e.getMessage()});
			throw e;
		}
	}

	/**
	 * A single other key column uses the grouped bulk update; more than one uses the row-by-row
	 * comparison.
	 */
	private void updateTables_MultipleColumns(String tableName, String columnName, Long parentId, Long childId, ArrayList commonColumnList) throws Exception{
		try{
			if(commonColumnList.size() == 1){
				handleCombinedUniqueKeyColumnMerge_Size2(tableName, columnName, (String)commonColumnList.get(0), parentId, childId);
			}else{
				handleCombinedUniqueKeyColumnMerge_SizeN(tableName, columnName, commonColumnList, parentId, childId);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to update tables (multiple column) for {0} : {1}", new Object[]{tableName.concat(".").concat(columnName), e.getMessage()});
			logger.log(Level.SEVERE, "Exception trace : {0}", e.fillInStackTrace());
			throw e;
		}
	}
	
	//Returns the merged value if it differs from the parent's value, otherwise null.
	private Object compareAndRetrieveValue(Object parentValue, Object childValue, String dataType) throws Exception {
		// A null child returns null and a null parent takes the child value. For booleans, true
		// wins, so only false to true returns a value. For integers, the larger wins. For doubles,
		// the larger wins unless either side is -1.0, which forces -1.0. Other types return null.
		// Example: parent 3.0 and child -1.0 give -1.0; parent 3 and child 5 as integers give 5.
		if(parentValue == null && childValue == null){
			return parentValue;
		}
		if(parentValue == null && childValue != null){
			return childValue;
		}
		if(childValue == null){
			return null;
		}
		if("boolean".equalsIgnoreCase(dataType)){
			boolean val1 = (Boolean)parentValue;
			boolean val2 = (Boolean)childValue;
			if(val1 != val2){
				boolean val = val1 || val2;
				return val != val1 ? Boolean.valueOf(val) : null;
			}
		}else if("integer".equalsIgnoreCase(dataType)){
			int val1 = (Integer)parentValue;
			int val2 = (Integer)childValue;
			if(val1 != val2){
				int val = val1 > val2 ? val1 : val2;
				return val != val1 ? Integer.valueOf(val) : null;
			}
		}else if("double".equalsIgnoreCase(dataType)){
			double val1 = (Double)parentValue;
			double val2 = (Double)childValue;
			if(val1 != val2){
				double val;
				if(val1 != -1.0 && val2 != -1.0){
					val = val1 > val2 ? val1 : val2;
				}else{
					val = -1.0;
				}
				return val != val1 ? Double.valueOf(val) : null;
			}
		}
		return null;
	}

    /**
     * Null gives "". Any other type is cast to String, and a failed cast, such as a Long paired
     * with a dataType outside the three listed, also gives "".
     */
    public String getObjectValueAsString(Object val, String dataType) {
        if (val == null) {
            return "";
        }
        try {
            if ("boolean".equalsIgnoreCase(dataType)) {
                return ((Boolean) val).toString();
            } else if ("integer".equalsIgnoreCase(dataType)) {
                return ((Integer) val).toString();
            } else if ("double".equalsIgnoreCase(dataType)) {
                return ((Double) val).toString();
            } else {
                return (String) val;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the COLUMNNAME of each attribute of the CI type stored in tableName whose
     * SOURCEFIELDID is null, or null when there are none.
     */
    public ArrayList getAdditionalColumn(String tableName) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("CITypeAttribute"));
        Join join = new Join("CITypeAttribute", "CIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"));
        Criteria criteria = new Criteria(Column.getColumn("CIType", "TABLENAME"), tableName, QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        Column attributeList = new DerivedColumn("AttributeName", sq);

        SelectQuery sql = new SelectQueryImpl(Table.getTable("Attributes"));
        sql.addSelectColumn(Column.getColumn("Attributes", "*"));
        Criteria cr = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), attributeList, QueryConstants.IN);
        cr = cr.and(new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, QueryConstants.EQUAL));
        sql.setCriteria(cr);

        DataObject dataObj = DataAccessUtil.getInstance().get(sql);
        if (!dataObj.isEmpty()) {
            ArrayList<String> columnList = new ArrayList<>();
            Iterator it = dataObj.getRows("Attributes");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String columnName = (String) row.get("COLUMNNAME");
                columnList.add(columnName);
            }
            return columnList;
        } else {
            return null;
        }
    }

    /**
     * Validates the submitted selection for its module, stores it as a new UserMergeDetails row
     * with status Started, refreshes the cached latest row, and starts the merge task at once.
     * listView means one parent with many children; mergeView means parent/child pairs across two
     * domains. Returns false for an empty or unknown module, a sanitizing error, no valid pairs,
     * or a persistence error.
     */
    public boolean sanitizeAndPersistUserData(JSONObject userData, String module) throws Exception {
        JSONObject sanitizedUserData = null;
        String initiator_view = null;
        if (module == null || "".equals(module)) {
            logger.log(Level.SEVERE, "Module name is empty. Hence, not sanitizing the submitted data.");
            return false;
        }
        if ("listView".equals(module)) {
            try {
                // do sanitization based on listview userdata
                sanitizedUserData = sanitize1toNMapping(userData);
                initiator_view = "requesterList";
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while sanitizing 1toN userData : {0}", e.getMessage());
                logger.log(Level.SEVERE, "", e.fillInStackTrace());
                return false;
            }
        } else if ("mergeView".equals(module)) {
            try {
                // do sanitization based on mergeview userdata
                sanitizedUserData = sanitize1to1Mapping(userData);
                initiator_view = "mergeList";
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while sanitizing 1to1 userData : {0}", e.getMessage());
                logger.log(Level.SEVERE, "", e.fillInStackTrace());
                return false;
            }
        } else {
            logger.log(Level.SEVERE, "Module name is incorrect -> {0}. Hence, not sanitizing the submitted data.", module);
            return false;
        }
        // Set only between begin and commit, so the catch rolls back just an open transaction.
        boolean txActive = false;
        try {
            if (sanitizedUserData != null) {
                sanitizedUserData.put("initiator_view", initiator_view); // No I18N
                sanitizedUserData.put("success_users_list", new JSONArray()); // No I18N
                sanitizedUserData.put("failure_users_list", new JSONArray()); // No I18N
                Row row = new Row("UserMergeDetails");
                row.set("STATUS", "Started");
                row.set("INITIATOR", ServiceDeskUtil.getInstance().getUserId());
                row.set("INITIATION_TIME", new Date().getTime());
                row.set("ERRORLOGID", null);
                row.set("MERGEDATA", sanitizedUserData.toString());
                DataObject dob = new WritableDataObject();
                dob.addRow(row);
                ResourcesUtil.getInstance().getUserTransaction().begin();
                txActive = true;
                ResourcesUtil.getInstance().getPersistenceLite().add(dob);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                txActive = false;
                updateUserMergeCache();
                // false skips the incomplete-merge check, since this row was just written with
                // status Started.
                enableUserMergeSchedule(false);
                return true;
            } else {
                logger.log(Level.SEVERE, "No users obtained after sanitization. Original selected users : {0}", userData);
                return false;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while persisting user merge data in database : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            if (txActive) {
                ResourcesUtil.getInstance().getUserTransaction().rollback(); //to revert back the changes done in db due to the exception
            }
            // Refreshed even on failure so the cached row matches what the database actually
            // holds.
            updateUserMergeCache();
            return false;
        }
    }

    /**
     * Domain names are HTML-decoded, must differ ignoring case, and None maps to a null domain id.
     * A pair is kept only if the ids differ, the parent is active in the parent domain, the child
     * is active in the child domain, and canMergeUserPair confirms they share exactly the chosen
     * value. A bad pair is logged and skipped. Any other error becomes a generic exception, and
     * null means no pair survived.
     */
    private JSONObject sanitize1to1Mapping(JSONObject userData) throws Exception {
        String parentDomain = null;
        String childDomain = null;
        JSONObject sanitizedUserData = new JSONObject();
        try {
            int filterChoice = userData.getInt("criteria");
            JSONObject domainObject = ((JSONObject) userData.get("domains"));
            sanitizedUserData.put("selected_domains", domainObject);
            parentDomain = XSSEncoder.getInstance().decodeHTML((String) domainObject.get("parent")); // No I18N
            childDomain = XSSEncoder.getInstance().decodeHTML((String) domainObject.get("child")); // No I18N
            if (parentDomain == null || "".equals(parentDomain) || childDomain == null || "".equals(childDomain)) {
                throw new Exception("Domain is empty");
            }
            if (parentDomain.equalsIgnoreCase(childDomain)) {
                throw new Exception("Parent and child domain values are same.");
            }
            if ("None".equals(parentDomain)) {
                parentDomain = null;
            }
            if ("None".equals(childDomain)) {
                childDomain = null;
            }
            Long parentDomainId = parentDomain != null ? Long.valueOf(getDomainId(parentDomain)) : null;
            Long childDomainId = childDomain != null ? Long.valueOf(getDomainId(childDomain)) : null;

            JSONArray selData = (JSONArray) userData.get("selected_users");
            if (selData.length() < 1) {
                throw new Exception("Selected value array is empty.");
            }
            DataObject userExistenceDataObject = getUserExistenceDataObject(selData, parentDomainId, childDomainId, filterChoice);
            JSONArray selValues = new JSONArray();
            for (int i = 0; i < selData.length(); i++) {
                try {
                    JSONObject uData = (JSONObject) selData.get(i);
                    String parentId = (String) uData.get("parentid"); // No I18N
                    String childId = (String) uData.get("childid"); // No I18N
                    if (!parentId.equals(childId) && userExists(parentId, parentDomainId, userExistenceDataObject) && userExists(childId, childDomainId, userExistenceDataObject) && canMergeUserPair(userExistenceDataObject, Long.parseLong(parentId), Long.parseLong(childId), filterChoice)) {
                        JSONArray selVal = new JSONArray();
                        // Stored as [parentId, childId] string arrays, the nested form that
                        // getUserExistenceDataObject and mergeUsers read.
                        selVal.put(parentId);
                        selVal.put(childId);
                        selValues.put(selVal);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while sanitizing user pairs in 1to1 mapping.");
                    logger.log(Level.SEVERE, "", e.fillInStackTrace());
                }
            }
            if (selValues.length() > 0) {
                sanitizedUserData.put("selected_users", selValues);
                return sanitizedUserData;
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            throw new Exception("Exception while fetching domains from JSON.");
        }
    }

    /**
     * The parent id is appended to childIds itself, the same array object, so one existence query
     * covers everyone. The loop therefore stops one short of the length. Returns null when the
     * parent does not exist or when no child survives.
     */
    private JSONObject sanitize1toNMapping(JSONObject userData) throws Exception {
        String parentId = null;
        JSONArray childIds = null;
        String childId = null;
        JSONObject sanitizedUserData = new JSONObject();
        try {
            sanitizedUserData.put("selected_domains", new JSONObject()); // No I18N
            parentId = (String) userData.get("parentid"); // No I18N
            if (parentId == null || "".equals(parentId)) {
                throw new Exception("Parent User ID not specified.");
            }
            childIds = (JSONArray) userData.get("childids"); // No I18N
            if (childIds == null || childIds.length() < 1) {
                throw new Exception("Child User IDs not specified");
            }
            JSONArray selValues = new JSONArray();
            JSONArray userIdList = childIds;
            userIdList.put(parentId);
            DataObject userExistenceDataObject = getUserExistenceDataObject(userIdList, false);
            if (!userExists(parentId, userExistenceDataObject)) {
                return null;
            }
            // the last entry is the parent id appended above
            for (int i = 0; i < childIds.length() - 1; i++) {
                childId = (String) childIds.get(i);
                if (!parentId.equals(childId) && userExists(childId, userExistenceDataObject)) {
                    JSONArray selVal = new JSONArray();
                    selVal.put(parentId);
                    selVal.put(childId);
                    selValues.put(selVal);
                }
            }
            if (selValues.length() > 0) {
                sanitizedUserData.put("selected_users", selValues);
                return sanitizedUserData;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The overloads differ in which fields change: merge data only, status only, status with an
     * error log id, or status with merge data.
     */
    public void updateUserMergeDetails(Long mergeId, JSONObject mergeData) throws Exception {
        updateUserMergeDetails(mergeId, null, mergeData, true, null);
    }

    public void updateUserMergeDetails(Long mergeId, String status) throws Exception {
        updateUserMergeDetails(mergeId, status, null, false, null);
    }

    public void updateUserMergeDetails(Long mergeId, String status, Long errorLogId) throws Exception {
        updateUserMergeDetails(mergeId, status, null, false, errorLogId);
    }

    public void updateUserMergeDetails(Long mergeId, String status, JSONObject mergeData) throws Exception {
        updateUserMergeDetails(mergeId, status, mergeData, true, null);
    }

    /**
     * With updateMergeData true and a null mergeData, MERGEDATA is set to null. A missing row is
     * only logged. The cache is refreshed after each write so canAllowMerge sees the new status.
     */
    private void updateUserMergeDetails(Long mergeId, String status, JSONObject mergeData, boolean updateMergeData, Long errorLogId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("UserMergeDetails", "MERGEID"), mergeId, QueryConstants.EQUAL);
        SelectQuery sq = getUserMergeDetailsSQWithCriteria(criteria);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        if (!dObject.isEmpty()) {
            Row row = dObject.getRow("UserMergeDetails");
            logger.log(Level.FINE, "Old row : {0}", row);
            if (status != null) {
                row.set("STATUS", status); // NO I18N
            }
            if (updateMergeData) {
                row.set("MERGEDATA", mergeData != null ? mergeData.toString() : mergeData); // NO I18N
            }
            if (errorLogId != null) {
                row.set("ERRORLOGID", errorLogId); // NO I18N
            }
            logger.log(Level.FINE, "Updated row : {0}", row);
            dObject.updateRow(row);
            ResourcesUtil.getInstance().getPersistenceLite().update(dObject);
            updateUserMergeCache();
        } else {
            logger.log(Level.INFO, "Empty DataObject found for the given mergeid : {0}", mergeId);
        }
    }

    /**
     * selected_users keeps only the pairs after index, and the pair at index is appended to the
     * success or failure list. With no pairs left the key is removed, which
     * getMergeDetailsAsString uses to spot a finished run. mergeUsers passes its original array
     * each time, so index counts from the start. Example: [p1, p2, p3] at index 0 with success
     * gives selected_users [p2, p3] and adds p1 to success_users_list.
     */
    private JSONObject updateMergeData(JSONObject mergeData, JSONArray selValues, int index, String status) throws Exception {
        JSONArray newSelValues = new JSONArray();
        for (int i = index + 1; i < selValues.length(); i++) {
            newSelValues.put(selValues.get(i));
        }
        if (mergeData.has("selected_users")) {
            mergeData.remove("selected_users");
        }
        if (newSelValues.length() > 0) {
            mergeData.put("selected_users", newSelValues);
        }
        JSONArray toUpdate = new JSONArray();
        JSONArray curValue = (JSONArray) selValues.get(index);
        if ("success".equals(status)) {
            if (mergeData.has("success_users_list")) {
                toUpdate = (JSONArray) mergeData.get("success_users_list");
                mergeData.remove("success_users_list");
            }
            toUpdate.put(curValue);
            mergeData.put("success_users_list", toUpdate);
        } else if ("failure".equals(status)) {
            if (mergeData.has("failure_users_list")) {
                toUpdate = (JSONArray) mergeData.get("failure_users_list");
                mergeData.remove("failure_users_list");
            }
            toUpdate.put(curValue);
            mergeData.put("failure_users_list", toUpdate);
        }
        return mergeData;
    }

    public void enableUserMergeSchedule() throws Exception {
        enableUserMergeSchedule(true);
    }

    /**
     * With the check, a task is submitted only while the last stored merge is not Completed;
     * without it, one is submitted unconditionally.
     */
    public void enableUserMergeSchedule(boolean checkIncompleteMergeExists) throws Exception {
        if (checkIncompleteMergeExists) {
            if (continueLastMerge()) {
                logger.log(Level.INFO, "Previous incomplete merge available. Hence, adding incomplete merge as schedule task");
                initiateUserMergeSchedule();
            } else {
                logger.log(Level.INFO, "No merge data available. Hence, not adding schedule task.");
            }
        } else {
            logger.log(Level.INFO, "New merge data available. Adding to schedule task.");
            initiateUserMergeSchedule();
        }

    }

    /**
     * Submits the task class registered under UserMergeTemplate to the task engine for
     * asynchronous execution; the work that runs is that class, not code in this file.
     */
    public void initiateUserMergeSchedule() throws Exception {
        ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
        Scheduler schedulerObj = resourcesUtil.getTaskEngine();
        schedulerObj.executeAsynchronously(resourcesUtil.getTaskClassName("UserMergeTemplate"), 10L, null, null, new Integer(-1), null, "AssetNotification");
    }

    /**
     * Derives a status from the lists. Failure means nothing succeeded, something failed and no
     * pairs remain. Partial means something failed in any other case. Success means only
     * successes, and Undefined covers the rest. Example: an empty success list, failures [[1,2]]
     * and no selected_users give Failure. The time is printed by Date.toString in the server's
     * zone. Any error returns an empty string.
     */
    private String getMergeDetailsAsString(Row row) {
        StringBuffer mergeDetails = new StringBuffer();
        String endLineStr = ";\n";
        try {
            String mergeId = ((Long) row.get("MERGEID")).toString();
            String initiatedBy = ServiceDeskUtil.getInstance().getUserName((Long) row.get("INITIATOR"));
            String initiationTime = new Date(((Long) row.get("INITIATION_TIME")).longValue()).toString();
            JSONObject mergeData = new JSONObject((String) row.get("MERGEDATA"));
            String initiator_view = "";
            JSONArray success_list = null;
            JSONArray failure_list = null;
            String statusString = "";
            if (mergeData.has("initiator_view")) {
                initiator_view = (String) mergeData.get("initiator_view");
            }
            if (mergeData.has("success_users_list")) {
                success_list = (JSONArray) mergeData.get("success_users_list");
            }
            if (mergeData.has("failure_users_list")) {
                failure_list = (JSONArray) mergeData.get("failure_users_list");
            }
            mergeDetails.append("Merge Id : ").append(mergeId).append(endLineStr);
            if (success_list != null && success_list.length() == 0 && failure_list != null && failure_list.length() > 0 && !mergeData.has("selected_users")) {
                statusString = "Failure";
            } else if (failure_list != null && failure_list.length() > 0) {
                statusString = "Partial";
            } else if (success_list != null && success_list.length() > 0) {
                statusString = "Success";
            } else {
                statusString = "Undefined";
            }
            mergeDetails.append("Status : ").append(statusString).append(endLineStr);
            mergeDetails.append("Initiated By : ").append(initiatedBy).append(endLineStr);
            mergeDetails.append("Initiation Time : ").append(initiationTime).append(endLineStr);
            mergeDetails.append("Initiator View : ");
            if ("mergeList".equals(initiator_view)) {
                mergeDetails.append("Merge List View").append(endLineStr);
                if (mergeData.has("selected_domains")) {
                    JSONObject selDomains = (JSONObject) mergeData.get("selected_domains");
                    String parentDomain = "";
                    String childDomain = "";
                    if (selDomains != null) {
                        parentDomain = (String) selDomains.get("parent");
                        childDomain = (String) selDomains.get("child");
                    }
                    mergeDetails.append("Selected Domains (parent, child) : ").append(selDomains != null ? "(" + parentDomain + ", " + childDomain + ")" : "Undefined").append(endLineStr);
                }
            } else if ("requesterList".equals(initiator_view)) {
                mergeDetails.append("Requester List View").append(endLineStr);
            }
            if (success_list != null && success_list.length() > 0) {
                mergeDetails.append("Successfully merged users Id list (parent, child) : ").append(getJSONArrayUserPairListAsString(success_list)).append(endLineStr);
            }
            if (failure_list != null && failure_list.length() > 0) {
                mergeDetails.append("Failed to merge users Id list (parent, child) : ").append(getJSONArrayUserPairListAsString(failure_list)).append(endLineStr);
            }
            mergeDetails.append("Please refer to the attached files to view the details of the users.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while converting usermergedetails row object to readable string : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            mergeDetails = new StringBuffer();
        }
        return mergeDetails.toString();
    }

    /**
     * The error text is appended only for a failed run. The returned log id, or null if logging
     * throws, can be stored with updateUserMergeDetails(mergeId, status, errorLogId).
     */
    public Long populateSystemLog(HashMap mergeResultMap, Row row) throws Exception {
        String message = getMergeDetailsAsString(row);
        String status = (String) mergeResultMap.get("status");
        if ("failure".equals(status)) {
            String errorMsg = (String) mergeResultMap.get("errorMsg");
            message += "\nError Message : " + errorMsg;
        }
        Long errorLogId = null;
        try {
            errorLogId = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "UserMerge", message, "UserMerge", 2, 4, Long.valueOf(1L));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to populate System Log : {0}", e.getMessage());
            e.printStackTrace();
        }
        return errorLogId;
    }

    /**
     * Any status other than success goes to the failure writer.
     */
    private void addEntryToAttachment(HashMap parentProperties, HashMap childProperties, String status, String message, CSVWriteUtil csvWriteSuccess, CSVWriteUtil csvWriteFailure) throws Exception {
        ArrayList attachmentData = constructAttachmentData(parentProperties, childProperties, status, message);
        if ("success".equals(status)) {
            csvWriteSuccess.write(attachmentData);
        } else {
            csvWriteFailure.write(attachmentData);
        }
    }

    /**
     * errorMsg is put only into the child's map, which is changed in place, and it fills the extra
     * column of the failure CSV.
     */
    private ArrayList constructAttachmentData(HashMap parentProperties, HashMap childProperties, String status, String message) {
        ArrayList attachmentData = new ArrayList();
        if ("failure".equals(status)) {
            childProperties.put("errorMsg", message);
        }
        attachmentData.add(parentProperties);
        attachmentData.add(childProperties);
        return attachmentData;
    }

    /**
     * isMergePartial selects the CSVWriteUtil(true) constructor. For failure mode, the key and
     * header lists gain the error column before initializing. Any other mode returns the writer
     * without calling initializeObject.
     */
    public CSVWriteUtil getCSVUtilObject(Long mergeId, String mode, boolean isMergePartial) throws Exception {
        ArrayList csvKeys = new ArrayList(Arrays.asList(CSV_KEYS));
        ArrayList csvHeaders = new ArrayList(Arrays.asList(CSV_HEADERS));
        CSVWriteUtil csvObject;
        if (isMergePartial) {
            csvObject = new CSVWriteUtil(true);
        } else {
            csvObject = new CSVWriteUtil();
        }
        if ("success".equals(mode)) {
            csvObject.initializeObject("userMerge_{mergeid}_success".replace("{mergeid}", mergeId.toString()), "SystemLog", csvHeaders, csvKeys); //no I18N
        } else if ("failure".equals(mode)) {
            csvKeys.add("errorMsg");
            csvHeaders.add("Error Message");
            csvObject.initializeObject("userMerge_{mergeid}_failure".replace("{mergeid}", mergeId.toString()), "SystemLog", csvHeaders, csvKeys); //no I18N
        }
        return csvObject;
    }

}
