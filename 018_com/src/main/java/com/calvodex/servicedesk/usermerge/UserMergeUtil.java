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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMergeUtil {
	private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());

	private static UserMergeUtil umUtil = null; 
	private static AeSdpBridgeInterface userMergeServicedeskUtil = null;

	public static final String USERMERGESTATUS_STARTED = "Started";
	public static final String USERMERGESTATUS_PARTIAL = "Partial";
	public static final String USERMERGESTATUS_COMPLETED = "Completed";

	public static final String MERGE_SUCCESS = "success";
	public static final String MERGE_FAILURE = "failure";

	public static final String MERGE_STATUS_STRING = "status";
	public static final String MERGE_FAILURE_MESSAGE = "errorMsg";
	
	public static final String MODULENAME = "user-merge";

	private static final String MERGEDATA_SELECTED_USERS = "selected_users";
	private static final String MERGEDATA_INITIATOR_VIEW = "initiator_view";
	private static final String MERGEDATA_SELECTED_DOMAINS = "selected_domains";
	private static final String MERGEDATA_SUCCESS_LIST = "success_users_list";
	private static final String MERGEDATA_FAILURE_LIST = "failure_users_list";

	private static final String USERMERGE_SCHEDULE = "UserMergeSchedule";
	private static final String USERMERGE_TEMPLATE = "UserMergeTemplate";

	private static final String CSV_BASEFILENAME_SUCCESS = "userMerge_{mergeid}_success";
	private static final String CSV_BASEFILENAME_FAILURE = "userMerge_{mergeid}_failure";
	/**
	 * CSV_KEYS and CSV_HEADERS are parallel, with 11 entries each. A key must stay at the same
	 * index as its header.
	 */
	private static final String CSV_KEYS[] = {
		"userId", "firstName", "middleName", "lastName", "loginName", "loginId", "ciId", "primaryEmail", "domainName", "department", "isParent"
	};

	private static final String CSV_HEADERS[] = {
		"User Id", "Name", "Middle Name", "Last Name", "Login Name", "Login Id", "CiId", "Email ID", "Domain", "Department", "Parent / Child" }
	;

	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_GENERAL = "SINGLE_COLUMN_GENERAL";
	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_PK = "SINGLE_COLUMN_PK";
	private static final String DEPENDANT_COLUMNS_SINGLE_COLUMN_UK = "SINGLE_COLUMN_UK";

	private static final String DEPENDANT_COLUMNS_MULTIPLE_COLUMN_PK = "MULTIPLE_COLUMN_PK";
	private static final String DEPENDANT_COLUMNS_MULTIPLE_COLUMN_UK = "MULTIPLE_COLUMN_UK";
	private static final String DEPENDENCY_MAP_KEY_TABLENAME = "TABLENAME";
	private static final String DEPENDENCY_MAP_KEY_COLUMNNAME = "COLUMNNAME";
	private static final String DEPENDENCY_MAP_KEY_COLUMNTYPE = "COLUMNTYPE";

	private static final String DEPENDENCY_MAP_KEY_COMBINEDKEYPARTICIPANTCOLUMNS = "COMBINEDKEYCOLUMNS";

	private static final String MERGEDETAILSJSON_KEYS[] = {
		"mergeId", "errorLogId", "initiator", "initiationTime"
	};

	/**
	 * This path is resolved once, when the class loads.
	 */
	private static final String USERMERGEUIJSON_FILEPATH = SDDataManager.getInstance().getConfDir()+"userMergeRenderer.json";

	public static final String COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE = "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE";
	public static final String COMPARE_AND_RETAIN_HIGHER_VALUE = "COMPARE_AND_RETAIN_HIGHER_VALUE";

	/**
	 * These are parallel arrays, and OPTIONS_LOGINNAME and OPTIONS_EMAILID index into both.
	 */
	private static final String OPTIONSLIST[] = { "Login Name", "Email ID"};
	private static final String OPTIONSLISTKEYS[] = { "sdp.admin.user.loginname", "sdp.admin.usermerge.display.emailid"};
	private static final int OPTIONS_LOGINNAME = 0;
    private static final int OPTIONS_EMAILID = 1;

	private static final String USERDATA_KEYS[] = {"loginName", "firstName", "middleName", "lastName", "loginId", "ciId", "primaryEmail", "domainName", "department", "userId"};
	private static Integer userData_ColumnMaxLen[] = null;
	private static String userData_Headers[] = null;
	private static final Map<String, Integer> USERDATA_KEYMAPPING;

	static {
		// This runs first, so the header and width arrays are set before the rest of the static
		// setup.
		populateUIRenderer();

		// Each column maps to the index of its key in USERDATA_KEYS, for example AaaLogin.NAME
		// maps to 0 ("loginName") and AaaUser.USER_ID maps to 9 ("userId"). Reordering either one
		// breaks the other.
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
		try {
			// In an asset build the bridge stays null. A failure while loading it is logged and
			// also leaves it null.
			if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
				userMergeServicedeskUtil =  (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to initialize static members : {0}", e.getMessage());
		}
	}

	private static void populateUIRenderer() {//Loads the user data headers and column widths from cache or the configuration file, falling back to defaults.
		JSONObject uiJson = null;
		boolean setDefaultVal = false;

		try {
			uiJson = (JSONObject) CacheUtil.getFromCache("USERMERGE_UIRENDERERJSON");
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from cache. Going to read from file.");	
			logger.log(Level.SEVERE,"", e.fillInStackTrace());
		}

		// The configuration file is read only when the cache has no entry.
		if(uiJson == null) {
			logger.log(Level.INFO, "UI renderer values unavailable in cache. Going to read from configuration file.");
			try {
				uiJson = CommonUtil.getInstance().readJSONFile(USERMERGEUIJSON_FILEPATH);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from configuration file : {0}", e.getMessage());
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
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

				// An empty header list is treated as an error so that the defaults are used
				// instead.
				if(uiHeaders.length() > 0) {
					userData_Headers = new String[uiHeaders.length()];
					userData_ColumnMaxLen = new Integer[uiHeaders.length()];	
					// Every width starts at -1 before the JSON values are copied in.
					Arrays.fill(userData_ColumnMaxLen, -1);
				}else{
					throw new Exception("Empty list values obtained for headers.");
				}

				for(int i=0;i < uiHeaders.length();i++) {
					userData_Headers[i] = (String) uiHeaders.get(i);
					// If the width array is shorter than the header array, or an entry is not an
					// Integer, this throws. The partly filled arrays are then replaced by the
					// defaults.
					userData_ColumnMaxLen[i] = (Integer) uiColumnLen.get(i);
				} 
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to read UI renderer values from JSON : {0}", e.getMessage());
				logger.log(Level.SEVERE,"", e.fillInStackTrace());
				setDefaultVal = true;
			}
		}

		if(setDefaultVal) {
			logger.log(Level.INFO, "Setting default values for UI renderer. : {0}", setDefaultVal);
			// The defaults have 9 headers and 9 widths, with no entry for userId.
			userData_Headers = new String[]{"sdp.admin.user.loginname", "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.middleName", "sdp.admin.requesterDef.lastName", "sdp.admin.usermerge.display.loginid", "sdp.admin.usermerge.display.ciid", "sdp.admin.usermerge.display.emailid", "sdp.admin.user.domainname", "sdp.admin.requesterDef.deptName"};
			userData_ColumnMaxLen = new Integer[]{22,40,22,22, -1 , -1 ,32 , 22 , 22  };
		}

		return;
	}

	public static UserMergeUtil getInstance()
	{
		if(umUtil == null)
		{
			umUtil = new UserMergeUtil();
		}

		return umUtil;
	}

	public boolean canAllowMerge() throws Exception{
		boolean bAllowMerge = false;
		String status = getLastMergeStatus();

		// A new merge is allowed only when the last status is exactly "Completed". Both "Started"
		// and "Partial" block it.
		if( status != null && status.equals(USERMERGESTATUS_COMPLETED) ) bAllowMerge = true;

		return bAllowMerge;
	}

	private String getLastMergeStatus() throws Exception{
		// With no merge row, the status defaults to Completed, so the very first merge is allowed.
		// A row whose STATUS is null is not Completed, so it blocks a new merge.
		String status = USERMERGESTATUS_COMPLETED;
		Row r = getLastMergeRow();

		if(r != null) {
			status = (String) r.get("STATUS");
		}

		return status;
	}



	private Row getLastMergeRow() throws Exception{
		String userMergeCacheName = "USERMERGE_DETAILS";
		Row r = (Row) CacheUtil.getFromCache(userMergeCacheName);

		// On a cache miss the row is reloaded from the database. When no merge exists, nothing is
		// cached, so every call queries again.
		if(r == null) {
			r = updateUserMergeCache();
		}

		return r;
	}


	private Row updateUserMergeCache() throws Exception {
		Row r = getLastRowUserMergeDetails();

		if(r != null) {
			String cacheName = "USERMERGE_DETAILS";
			ArrayList cacheDependentTables = new ArrayList();
			// The cached row is registered with UserMergeDetails as its dependent table.
			cacheDependentTables.add("UserMergeDetails");

			CacheUtil.addToCache(cacheName , r , cacheDependentTables);
		}

		return r;
	}


	public Row getLastRowUserMergeDetails() {
		Row row = null;
		SelectQuery sq = getUserMergeDetailsSQWithSort(false);
		// Sorting by MERGEID descending with Range(1,1) fetches only the row with the highest
		// MERGEID. Any query failure is logged and gives null, which callers read as "no previous
		// merge".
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


	public JSONObject getLastMergeAsJSON() {
		JSONObject lastMerge = new JSONObject();

		try
		{
			// When no merge row exists this returns null, not the empty object. The empty object
			// remains only when an exception is thrown.
			lastMerge = getMergeDetailsAsJSON(getLastMergeRow());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to fetch last merge details : {0}", e.getMessage());
		}
		logger.log(Level.FINE, "prevMerge : {0}", lastMerge);

		return lastMerge;
	}



	private JSONObject getMergeDetailsAsJSON(Row r) {
		if(r != null)
		{
			JSONObject mergeDetailsJSON = new JSONObject();

			try
			{
				// If any value is missing or fails to convert, the exception is logged and the
				// partly filled object is returned as it is.
				String mergeId = "" + ((Long) r.get("MERGEID")).toString(); 
				String initiatedBy = ServiceDeskUtil.getInstance().getUserName((Long) r.get("INITIATOR"));
				String initiationTime = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) r.get("INITIATION_TIME"), "-");
				String errorLogId = "" + ((Long) r.get("ERRORLOGID")).toString(); 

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

	public boolean continueLastMerge() throws Exception
	{
		// This is true whenever the last status is not Completed, including a null STATUS.
		return !canAllowMerge();
	}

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

				// The diagram is shown only on a user's first visit recorded in the cached visitor
				// list.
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

	private JSONObject getOptions(SDResourceBundle bnd) throws Exception {
		JSONObject filterOptionList = new JSONObject();
		ArrayList tempList = new ArrayList();

		for(int i = 0; i< OPTIONSLIST.length; i++){
			// Labels are added in OPTIONSLISTKEYS order, so each list index equals the criteria
			// value that checkFilterOptions accepts.
			tempList.add(bnd.getString(OPTIONSLISTKEYS[i]));
		}

		filterOptionList.put("options", tempList);

		return filterOptionList;
	}


	private JSONObject getDomains(SDResourceBundle bnd) throws Exception {
		JSONObject filterDomainList = new JSONObject();
		ArrayList domainList = new ArrayList();

		String val = null;

		TreeMap tm = AssetUtil.getInstance().getAllDomainForLogin(false);

		Set set = tm.keySet();

		// Domain names come out in TreeMap key order, and null keys are skipped.
		for (Iterator it = set.iterator(); it.hasNext();) {
			val = ((String)it.next());
			if (val != null) {
				domainList.add(val);
			}
		}

		// The localized "none" label is always appended last.
		domainList.add(bnd.getString("common.none"));
		filterDomainList.put("domains",domainList);

        return filterDomainList;
    }

	public boolean checkFilterOptions(JSONObject filterObject) {
		Boolean domain1IsPublic = true;
		Boolean domain2IsPublic = true;

		try {
			// The criteria must be a String that parses to an index into OPTIONSLIST, so only 0 or
			// 1 is accepted. A non-String value or a number that fails to parse rejects the
			// filter.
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

			// Both domains are required and must differ.
			if(domain1 == null || domain2 == null || (domain1 != null && domain2 != null && domain1.equals(domain2))) {
				return false;
			}

			// The literal "None" skips the lookup and counts as public. A domain name that is not
			// found rejects the filter.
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

		// These flags are written only after every check passes, and they are written into the
		// caller's object.
		filterObject.put("domain1IsPublic", domain1IsPublic);
		filterObject.put("domain2IsPublic", domain2IsPublic);

		return true;
	}


	private SelectQuery getUserMergeDetailsSQWithSort(boolean isAscending) {
		SortColumn sc = new SortColumn(Column.getColumn("UserMergeDetails", "MERGEID"), isAscending);

		return getUserMergeDetailsSQ(null, sc);
	}


	private SelectQuery getUserMergeDetailsSQ(Criteria c, SortColumn sc) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("UserMergeDetails"));
		sq.addSelectColumn(Column.getColumn("UserMergeDetails", "*"));

		// A null criteria or sort column is left unset on the query.
		if(c != null) sq.setCriteria(c);
		if(sc != null) sq.addSortColumn(sc);

		return sq;
	}

	public SelectQuery getUserMergeDetailsSQWithCriteria(Criteria c) {
		return getUserMergeDetailsSQ(c, null);
	}

}
