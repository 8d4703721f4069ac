/*
 * Runs admin-side lookups through the persistence framework and turns the rows into maps, lists,
 * string arrays and trees for API callers. Requester and technician reads follow one path: a list
 * query picks the matching AaaUser ids, then processUsers re-reads each id with getUsersDO and
 * flattens it through getUserDetailsInMap, which pulls CI attribute values through
 * getAttributesDetailsInMap. Role checks from canUserViewAll narrow the site-scoped queries for
 * requesters and group technicians. Other methods build the category tree, contract usage
 * summaries and account detail maps; the account maps branch on a flag held per thread in
 * MSPThreadLocal. Callers reach the code through a lazily created singleton, and that instance
 * also caches requester field names per product inside a synchronized method.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.TreeNode;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Holds no per-call state: each method builds its own query, reads it, and returns new
 * collections. The only shared state is the static singleton, the static logger and the
 * per-product fieldMap cache.
 */
public class MSPAPIAdminUtil extends MSPAPIUtil {

	/**
	 * Protected, so code outside this package and its subclasses gets the instance through
	 * getInstance instead of constructing one.
	 */
	protected MSPAPIAdminUtil() {
	}

	/**
	 * Returns an instance of the class MSPAPIAdminUtil
	 */
	public static synchronized MSPAPIAdminUtil getInstance() {
		// The check and the creation both run under the class lock of this static synchronized
		// method, so concurrent first calls still create only one instance. apiUtil is the private
		// static field declared near the end of this class.
		if (apiUtil == null) {
			apiUtil = new MSPAPIAdminUtil();
		}
		return apiUtil;
	}

	///////////////////////// General Service /////////////////////////

	/**
	 * Gets list of all the Request Queues
	 * 
	 * @return Map
	 * @throws Exception
	 */
	public Map getQueues(Long siteId) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		// siteId is unboxed for this comparison, so it must not be null. The value -1 selects the
		// case with no site and puts null into the criteria value below.
		if(siteId == -1) {
			siteId = null;
		}
		else {
			// Any other id is replaced by the id that getReferedSiteID returns for it, so queues
			// are read for that site rather than necessarily for the id passed in.
			siteId = HdServiceDeskUtil.getInstance().getReferedSiteID(siteId, 4);
		}
		query.setCriteria(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
		
		query.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		query.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
		query.addSelectColumn(Column.getColumn("QueueDefinition", "SITEID"));
		DataObject dObject = DataAccessUtil.getInstance().get(query);
		// getAsHashtable receives QUEUEID and QUEUENAME, so the map is built from those two
		// columns of the QueueDefinition rows.
		return HdServiceDeskUtil.getInstance().getAsHashtable(dObject, "QueueDefinition","QUEUEID", "QUEUENAME");
	}
	
	///////////////////////// Requester/Technician Service Begin /////////////////////////
	
	/**
	 * Gets the requester details for a given requesterId
	 * 
	 * @return Array List
	 * @throws Exception
	 */
	public ArrayList getRequester(Long requesterId) throws Exception {
		// The criteria is only on USER_ID, without the ACTIVE filter the search path adds. The
		// list path still runs, so the result holds at most one details map.
		Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), requesterId, QueryConstants.EQUAL);
		DataObject dataObject = getRequestersDO(criteria, -1);
		return processUsers(MSPSDPAPIConstants.UserType.requester, dataObject);
	}
	
	/**
	 * Gets the list of all the requesters for a given criteria
	 * 
	 * @return Array List
	 * @throws Exception
	 */
	public ArrayList getRequesters(String searchString, Long accountId, Long siteId, int maxLimit) throws Exception {
		// The row limit passes through to the criteria version of getRequestersDO, where a value
		// of zero or less becomes a cap of 10 rows.
		DataObject dataObject = getRequestersDO(searchString, accountId, siteId, maxLimit);
		return processUsers(MSPSDPAPIConstants.UserType.requester, dataObject);
	}
	
	/**
	 * Gets the dataobject consisting of requester details for a given criteria
	 * Builds the criteria from searchString, accountId and siteId and passes it to getRequestersDO(Criteria, int)
	 * 
	 * @return DataObject
	 * @throws Exception
	 */
	private DataObject getRequestersDO(String searchString, Long accountId, Long siteId, int maxLimit) throws Exception {
		// Every listed user must have SDUser STATUS equal to ACTIVE. Each filter below is ANDed
		// onto this one, so the result can only shrink.
		Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
		if (searchString != null && !searchString.equals("")) {
			// The term is trimmed and wrapped in asterisks as wildcards before the LIKE on
			// FIRST_NAME. For example, " ann " becomes "*ann*" and matches any first name
			// containing ann.
			searchString = "*" + searchString.trim() + "*";
			criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchString, QueryConstants.LIKE, false));
		}
		// Technicians get at most one site filter, chosen in order: an explicit site id above 0,
		// then an account id above 0, then the technician's own sites if the technician cannot
		// view all. Non-technicians fall through to the else branch and see only themselves.
		if (ServiceDeskUtil.getInstance().isTechnician()) {
			if(siteId != null && siteId > 0) {
				criteria = criteria.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
			}
			else if(accountId != null && accountId > 0) {
				Long currentUserId = HdServiceDeskUtil.getInstance().getUserId();
				// An unrestricted viewer gets every site of the account. Any other user gets only
				// the account's sites that the current user is mapped to. Either way the site ids
				// become an IN list on DepartmentDefinition.SITEID.
				Object[] accountSites = canUserViewAll(currentUserId) ? AccountUtil.getInstance().getSitesForAccount(accountId).keySet().toArray() : AccountUtil.getInstance().getSitesForAccount(accountId, currentUserId).keySet().toArray();
				criteria = criteria.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), accountSites, QueryConstants.IN));
			}
			else if(!canUserViewAll(HdServiceDeskUtil.getInstance().getUserId())){
				criteria = criteria.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), HdServiceDeskUtil.getInstance().getUserSites(HdServiceDeskUtil.getInstance().getUserId()).keySet().toArray(), QueryConstants.IN));
			}
		}
		else {
			// Callers who are not technicians are limited to their own USER_ID, whatever search
			// string, account or site they passed.
			criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL));
		}
		return getRequestersDO(criteria, maxLimit);
	}
	
	/**
	 * Gets the dataobject consisting of requester details for a given criteria
	 * Used by getRequesters() and getRequester()
	 * 
	 * @return DataObject
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private DataObject getRequestersDO(Criteria criteria, int maxLimit) throws Exception {
		// AaaUser is the driving table. The INNER join to SDUser keeps only users that have an
		// SDUser row. Every other join is LEFT, so missing contact, department, login or CI data
		// leaves the user in the result.
		SelectQuery query = new SelectQueryImpl(Table.getTable("AaaUser"));
		query.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("SDUser", "CI", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("CI", "BaseElement", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("CI", "Requester", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("CI", "People", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));

		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		query.addSelectColumn(Column.getColumn("AaaUser", "DESCRIPTION"));
		query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "DOMAINNAME"));
		query.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
		query.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "CIID"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		query.addSelectColumn(Column.getColumn("SDUser", "CIID"));
		query.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
		query.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "COSTPERHOUR"));
		query.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));
		query.addSelectColumn(Column.getColumn("SDUser", "REPORTINGTO"));
		query.addSelectColumn(Column.getColumn("SDUser", "EMPLOYEEID"));
		query.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));
		query.addSelectColumn(Column.getColumn("CI", "CIID"));
		query.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
		query.addSelectColumn(Column.getColumn("CI", "SITEID"));
		// Selecting every column of BaseElement, Requester and People lets attribute lookups later
		// read any CI column by name.
		query.addSelectColumn(Column.getColumn("BaseElement", "*"));
		query.addSelectColumn(Column.getColumn("Requester", "*"));
		query.addSelectColumn(Column.getColumn("People", "*"));
		
		query.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
		query.setCriteria(criteria);
		// Range is given a start offset of 0 and a row count. A positive maxLimit caps the list at
		// that count; zero or a negative value, such as the -1 from getRequester, falls back to 10
		// rows.
		if(maxLimit > 0) {
			query.setRange(new Range(0, maxLimit));
		}
		else {
			query.setRange(new Range(0, 10));
		}
		
		return DataAccessUtil.getInstance().get(query);
	}
	
	/**
	 * Should be used to parse dataobject with requesters and technicians
	 * 
	 * @param userType
	 * @param dataObject
	 * @return ArrayList
	 * @throws Exception
	 */
	private ArrayList processUsers(MSPSDPAPIConstants.UserType userType, DataObject dataObject) throws Exception {
		ArrayList usersList = new ArrayList();
		// Only the AaaUser rows are used from the list query; the other joined tables there serve
		// the filters. Each user is then re-read on its own.
		Iterator it = dataObject.getRows("AaaUser");
		while (it.hasNext()) {
			Row userRow = (Row)it.next();
			Long userId = (Long) userRow.get("USER_ID");
			// Each user costs one more query through getUsersDO, plus a few single-value lookups.
			// The list order follows the FIRST_NAME sort of the list query.
			Map h = getUserDetailsInMap(userType, userId, true);
			usersList.add(h.get("User Details"));
		}
		return usersList;
	}

	/**
	 * Gets the user details as map for a given userId
	 * 
	 * @return Map
	 * @throws Exception
	 */
	private Map getUserDetailsInMap(MSPSDPAPIConstants.UserType userType, Long userId, boolean additionalFields) throws Exception{
		Map<Long,LinkedHashMap> returnMap = new LinkedHashMap<Long,LinkedHashMap>();

		// The row limit of -1 means getUsersDO sets no range, which does not matter here because
		// the criteria pins a single USER_ID.
		Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL);
		DataObject dataObject = getUsersDO(userType, criteria, -1);
		return getUserDetailsInMap(userType, dataObject, additionalFields);

	}
	
	/**
	 * Used by getUserDetailsInMap(UserType, Long, boolean)
	 * 
	 * @param userType
	 * @param dataObject
	 * @param additionalFields
	 * @return Map
	 * @throws Exception
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
	private Map getUserDetailsInMap(MSPSDPAPIConstants.UserType userType, DataObject dataObject, boolean additionalFields) throws Exception {
		Row r_contact = null;
		Row r_det = null;
		Row r_dept = null;
		Row r_udept = null;
		Row r_login = null;
		Row r_SR = null;
		HashMap userDetails = null;
		Row r_CI = null;

		// The result holds a single key, "User Details". When the DataObject is empty or has no
		// AaaUser table, the map comes back empty.
		HashMap userDetailsMap = new LinkedHashMap();
		logger.log(Level.INFO, "The site details : {0}", dataObject);
		if (!dataObject.isEmpty()) {
			if (dataObject.containsTable("AaaUser")) {
				userDetails = new LinkedHashMap();
				if (dataObject.containsTable("AaaUser")) {
					// Each block reads one row per table. That fits because callers pass a
					// DataObject already filtered to one USER_ID.
					Row aaaUser = dataObject.getRow("AaaUser");
					if(userType == MSPSDPAPIConstants.UserType.requester) {
						// The id key depends on the user type: requesters get "requesterid" and
						// technicians get "technicianid". Any other type gets no id entry at all.
						userDetails.put("requesterid", aaaUser.get("USER_ID").toString());	
					}
					else if(userType == MSPSDPAPIConstants.UserType.technician) {
						userDetails.put("technicianid", aaaUser.get("USER_ID").toString());
					}
					userDetails.put("name", (String) aaaUser.get("FIRST_NAME"));
					userDetails.put("description", (String) aaaUser.get("DESCRIPTION"));
				}
				if (dataObject.containsTable("AaaContactInfo")) {
					r_contact = dataObject.getRow("AaaContactInfo");
					userDetails.put("emailid", (String) r_contact.get("EMAILID"));
					userDetails.put("landline", (String) r_contact.get("LANDLINE"));
					userDetails.put("mobile", (String) r_contact.get("MOBILE"));
				}
				if (dataObject.containsTable("SDUser")) {
					r_det = dataObject.getRow("SDUser");
					
					userDetails.put("empId", (String) r_det.get("EMPLOYEEID"));
					userDetails.put("jobtitle", (String) r_det.get("JOBTITLE"));					
					userDetails.put("first name", (String)r_det.get("FIRSTNAME"));
					userDetails.put("middle name", (String)r_det.get("MIDDLENAME"));
					userDetails.put("last name", (String)r_det.get("LASTNAME"));
					// COSTPERHOUR and ISVIPUSER are dereferenced with toString, so every SDUser
					// row reaching here must carry both values.
					userDetails.put("costperhour", r_det.get("COSTPERHOUR").toString());
					userDetails.put("isvipuser", r_det.get("ISVIPUSER").toString());
				}
				if (dataObject.containsTable("DepartmentDefinition")) {
					r_dept = dataObject.getRow("DepartmentDefinition");
					userDetails.put("department", r_dept.get("DEPTNAME").toString());
				}
				// When UserDepartment is present, a fresh lookup by DEPTID overwrites the
				// "department" value set from DepartmentDefinition just above.
				if (dataObject.containsTable("UserDepartment")) {
					r_udept = dataObject.getRow("UserDepartment");
					Long deptId = (Long)r_udept.get("DEPTID");
					Criteria crit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
					String deptName = (String)DBUtilities.getInstance().getResultObject("DepartmentDefinition", crit, "DEPTNAME");
					userDetails.put("department", deptName);
				}
				if (dataObject.containsTable("AaaLogin")) {
					r_login = dataObject.getRow("AaaLogin");
					userDetails.put("loginName", (String) r_login.get("NAME"));
					userDetails.put("domainName", (String) r_login.get("DOMAINNAME"));
				}
				if (dataObject.containsTable("SRApproverDetails")) {
					r_SR = dataObject.getRow("SRApproverDetails");
					userDetails.put("service request approver", r_SR.get("APPROVERSTATUS").toString());
				}
				if (dataObject.containsTable("BaseElement")) {
					Row r_BI = dataObject.getRow("BaseElement");
					// The IMPACTID from BaseElement is turned into the impact NAME by a separate
					// single-value query on ImpactDefinition.
					Long impId = (Long)r_BI.get("IMPACTID");
					Criteria crit = new Criteria(Column.getColumn("ImpactDefinition", "IMPACTID"), impId, QueryConstants.EQUAL);
					String bussImpact = (String)DBUtilities.getInstance().getResultObject("ImpactDefinition",crit, "NAME");
					userDetails.put("businessimpact",bussImpact);
				}

				if (dataObject.containsTable("CI")) {
					r_CI = dataObject.getRow("CI");
					Long siteId = (Long)r_CI.get("SITEID");
					// Site and account names are added only when the CI row has a SITEID. The
					// account name comes from the account that owns that site.
					if (siteId!=null){
						String siteName = ServiceDeskUtil.getInstance().getSiteName(siteId);
						String account = AccountUtil.getInstance().getAccountName(AccountUtil.getInstance().getAccountForSite(siteId));
						userDetails.put("site", siteName);
						userDetails.put("account", account);
					}
					// The CI type and each ancestor are gathered until getParentCIType returns
					// null. For example, type 7 with parent 3 and no further parent gives [7, 3].
					// A null CITYPEID yields [null], and the loop never runs.
					Long ciType = (Long)r_CI.get("CITYPEID");
					Long copyCIType = ciType;
					Vector ciTypes=new Vector();
					ciTypes.add(copyCIType);
					while(copyCIType != null){
						copyCIType = MSPCMDBUtil.getInstance().getParentCIType(copyCIType);
						if(copyCIType!=null){
							ciTypes.add(copyCIType);
						}
					}
					// One cached DataObject holds the attribute definitions for the whole type
					// chain, so both attribute lookups below read from it instead of querying
					// again.
					DataObject ciDO = CMDBUtil.getInstance().getCITypeAttrDOFromCache(ciTypes);						
					logger.log(Level.INFO, "The CI DO is:{0}", ciDO);

					// Extra attributes are read only on request. The type-specific table,
					// Requester or Technician, is read first and then People. Because putAll
					// overwrites, a People attribute that shares a display name with an earlier
					// attribute replaces its value.
					if(additionalFields) {	
						HashMap<String,String> userAttrDetails = new LinkedHashMap<String,String>();
						if(userType == MSPSDPAPIConstants.UserType.requester) {
							userAttrDetails = getAttributesDetailsInMap(ciType, dataObject, ciDO, "Requester");
						}
						else if(userType == MSPSDPAPIConstants.UserType.technician) {
							userAttrDetails = getAttributesDetailsInMap(ciType, dataObject, ciDO, "Technician");
						}
						userDetails.putAll(userAttrDetails);

						// The People type id is taken from the edited People CI type, not from the
						// user's own CITYPEID chain.
						Long peopleCiType = new Long(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("People")).longValue());
						HashMap<String,String> peopleAttrDetails = new LinkedHashMap<String,String>();
						peopleAttrDetails = getAttributesDetailsInMap(peopleCiType, dataObject, ciDO, "People");
						userDetails.putAll(peopleAttrDetails);
					}
				}

				userDetailsMap.put("User Details", userDetails);			
			}
		}
		return userDetailsMap;
	}
		
	/**
	 * Gets the datobject consisting of requester or technician details for a given criteria
	 * Used by getUserDetailsInMap()
	 * 
	 * @return DataObject
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	private DataObject getUsersDO(MSPSDPAPIConstants.UserType userType, Criteria criteria, int maxLimit) throws Exception {
		// Built the same way as the requester list query. The user type decides which CI subtype
		// table is joined and selected, so attribute reads can find Requester or Technician
		// columns.
		SelectQuery query = new SelectQueryImpl(Table.getTable("AaaUser"));
		query.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("SDUser", "CI", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("CI", "BaseElement", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		if(userType == MSPSDPAPIConstants.UserType.requester) {
			query.addJoin(new Join("CI", "Requester", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		}
		else if(userType == MSPSDPAPIConstants.UserType.technician) {
			// The INNER join to HelpDeskCrew limits technician reads to users listed as
			// technicians. Requester reads add only LEFT joins, so any SDUser can match them.
			query.addJoin(new Join("SDUser", "HelpDeskCrew", new String[] { "USERID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
			query.addJoin(new Join("CI", "Technician", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));			
		}
		query.addJoin(new Join("CI", "People", new String[] { "CIID" }, new String[] { "CIID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));

		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		query.addSelectColumn(Column.getColumn("AaaUser", "DESCRIPTION"));
		query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));
		query.addSelectColumn(Column.getColumn("AaaLogin", "DOMAINNAME"));
		query.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
		query.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
		query.addSelectColumn(Column.getColumn("DepartmentDefinition", "CIID"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		query.addSelectColumn(Column.getColumn("SDUser", "CIID"));
		query.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
		query.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
		query.addSelectColumn(Column.getColumn("SDUser", "COSTPERHOUR"));
		query.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));
		query.addSelectColumn(Column.getColumn("SDUser", "REPORTINGTO"));
		query.addSelectColumn(Column.getColumn("SDUser", "EMPLOYEEID"));
		query.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));
		query.addSelectColumn(Column.getColumn("CI", "CIID"));
		query.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
		query.addSelectColumn(Column.getColumn("CI", "SITEID"));
		query.addSelectColumn(Column.getColumn("BaseElement", "*"));
		if(userType == MSPSDPAPIConstants.UserType.requester) {
			query.addSelectColumn(Column.getColumn("Requester", "*"));
		}
		else if(userType == MSPSDPAPIConstants.UserType.technician) {
			query.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
			query.addSelectColumn(Column.getColumn("Technician", "*"));
		}
		query.addSelectColumn(Column.getColumn("People", "*"));
		
		query.addSortColumn(new SortColumn("AaaUser", "FIRST_NAME", true));
		query.setCriteria(criteria);
		// Unlike the requester list query, this one has no default cap: a maxLimit of zero or less
		// returns every match.
		if(maxLimit > 0) {
			query.setRange(new Range(0, maxLimit));
		}
		
		return DataAccessUtil.getInstance().get(query);
	}

	///////////////////////// Requester/Technician Service End /////////////////////////
	
///////////////////////// Group Service Begin /////////////////////////
	
	/**
	 * Gets the list of all the technician for a given criteria
	 * 
	 * @return Array List
	 * @throws Exception
	 */
	public ArrayList getTechnicians(String groupId, String siteId, String accountId) throws Exception {
		// The technician selection comes from MSPDeskUtil. Each returned AaaUser row is then
		// re-read with the technician joins and flattened into a details map.
		DataObject dataObject = getTechniciansDO(groupId, siteId, accountId);
		return processUsers(MSPSDPAPIConstants.UserType.technician, dataObject);
	}
	
	/**
	 * Gets the dataobject consisting of technician details for a given criteria
	 * Used by getTechnicians()
	 * 
	 * @return DataObject
	 * @throws Exception
	 */
	private DataObject getTechniciansDO(String groupId, String siteId, String accountId) throws Exception {
		// Passes the three string ids through unchanged; this method adds no filtering of its own.
		return MSPDeskUtil.getInstance().getTechniciansDO(groupId, siteId, accountId); 
	}

	/**
	 * Gets list of all technicians of all groups
	 * 
	 * @return ArrayList of technician details
	 * @throws Exception
	 */
	public ArrayList getGroupTechniciansDS(String siteId, String accountId) throws Exception {
		ArrayList returnValue = new ArrayList();

		// Every join is INNER, so a technician appears only with an SDUser row, a contact info row
		// and a department row.
		SelectQuery allTechQuery = new SelectQueryImpl(Table.getTable("AaaUser"));
		allTechQuery.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		allTechQuery.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		allTechQuery.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		allTechQuery.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.INNER_JOIN));
		allTechQuery.addJoin(new Join("AaaUser", "UserDepartment", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		allTechQuery.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, Join.INNER_JOIN));
		// The site restriction applies when the current user cannot view all, or when a non-zero
		// account id is given. A null or "0" id counts as not given.
		if(!canUserViewAll(HdServiceDeskUtil.getInstance().getUserId()) || (accountId != null && !accountId.equals("0"))) {
			allTechQuery.addJoin(new Join("HelpDeskCrew", "UserSiteMapping", new String[] { "TECHNICIANID" }, new String[] { "USERID" }, Join.INNER_JOIN));
			if(siteId != null && !siteId.equals("0")) {
				// An explicit site id wins. It is compared as the string passed in.
				allTechQuery.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL));
			}
			else if(accountId != null && !accountId.equals("0")) {
				// Without a site id, the account's sites that the current user is mapped to form
				// an IN list.
				allTechQuery.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), AccountUtil.getInstance().getSitesForAccount(new Long(accountId), HdServiceDeskUtil.getInstance().getUserId()).keySet().toArray(), QueryConstants.IN));
			}
			else {
				// Without a site or an account id, the restricted user's own sites are used.
				allTechQuery.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), HdServiceDeskUtil.getInstance().getUserSites(HdServiceDeskUtil.getInstance().getUserId()).keySet().toArray(), QueryConstants.IN));
			}
		}
		allTechQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		allTechQuery.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		allTechQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		allTechQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		allTechQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		allTechQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		allTechQuery.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
		allTechQuery.addSelectColumn(Column.getColumn("SDUser", "COSTPERHOUR"));
		allTechQuery.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
		allTechQuery.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
		allTechQuery.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
		allTechQuery.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));

		// The clone is taken before the FIRST_NAME sort is added to allTechQuery. It carries the
		// joins, columns and site criteria, and then gets its own queue joins and sort order.
		SelectQuery groupTechQuery = (SelectQuery)allTechQuery.clone();
		groupTechQuery.addJoin(new Join("HelpDeskCrew", "Queue_Technician", new String[] { "TECHNICIANID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		groupTechQuery.addJoin(new Join("Queue_Technician", "QueueDefinition", new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, Join.INNER_JOIN));
		try{
			// Apply the same site restriction to the queues; fails when no site criteria was set
			Criteria existingCriteria = groupTechQuery.getCriteria();
			// The value and comparator of the UserSiteMapping filter are copied onto
			// QueueDefinition.SITEID. For example, IN over sites {4, 9} also limits the queues to
			// sites 4 and 9.
			Criteria siteCriteria=new Criteria(Column.getColumn("QueueDefinition", "SITEID"),existingCriteria.getValue(),existingCriteria.getComparator());
			groupTechQuery.setCriteria(existingCriteria.and(siteCriteria));

		}catch(Exception e){
			if(logger.isLoggable(Level.FINE)){
				logger.log(Level.FINE,"All accounts all sites: "+e);
			}
		}
		groupTechQuery.addSelectColumn(Column.getColumn("Queue_Technician", "QUEUEID"));
		groupTechQuery.addSelectColumn(Column.getColumn("Queue_Technician", "TECHNICIANID"));
		groupTechQuery.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		groupTechQuery.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
		
		// Rows come grouped by queue name first and technician name second, which sets the order
		// of the group entries in the result.
		groupTechQuery.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true));
		groupTechQuery.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		allTechQuery.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		DataSet groupTechDS = null;
		DataSet allTechDS = null;
		Connection connection =  null;
		try {
			// Both queries share this one connection. It is released in the finally block together
			// with both DataSets, even when a query throws.
			connection = DBUtilities.getInstance().getConnection("API Group Technicians");

			if(logger.isLoggable(Level.FINE)){
				logger.log(Level.FINE,"Group tech query: "+RelationalAPI.getInstance().getSelectSQL(groupTechQuery));
			}
			groupTechDS = RelationalAPI.getInstance().executeQuery(groupTechQuery, connection);

			// Joins to several contact or department rows can repeat a queue and technician pair.
			// The key "groupId_techId", for example "5_12", keeps only the first of them.
			ArrayList added = new ArrayList();
			while (groupTechDS.next()) {
				String groupId = String.valueOf(groupTechDS.getValue("QUEUEID"));
				String techId = String.valueOf(groupTechDS.getValue("TECHNICIANID"));
				if (!added.contains(groupId + "_" + techId)) {
					String emailId = (String) groupTechDS.getValue("EMAILID");
					if (emailId == null) {
						emailId = "";
					}
					// Each entry is a 7-string array: queue id, queue name, technician id, first
					// name, email (empty string when null), department name and cost per hour. A
					// null cost becomes the text "null".
					String rowData[] = {groupId, (String) groupTechDS.getValue("QUEUENAME"), techId, (String) groupTechDS.getValue("FIRST_NAME"), emailId, (String) groupTechDS.getValue("DEPTNAME"), String.valueOf((Double)groupTechDS.getValue("COSTPERHOUR"))};
					returnValue.add(rowData);
					added.add(groupId + "_" + techId);
				}
			}

			if(logger.isLoggable(Level.FINE)){
				logger.log(Level.FINE,"All tech query: "+RelationalAPI.getInstance().getSelectSQL(allTechQuery));
			}
			allTechDS = RelationalAPI.getInstance().executeQuery(allTechQuery, connection);

			// The list is reset so that the second pass deduplicates by technician id alone,
			// giving each technician a single entry in the all-groups section.
			added = new ArrayList();
			while (allTechDS.next()) {
				String techId = String.valueOf(allTechDS.getValue("TECHNICIANID"));
				if (!added.contains(techId)) {
					String emailId = (String) allTechDS.getValue("EMAILID");
					if (emailId == null) {
						emailId = "";
					}
					// All-groups entries use "0" as the queue id and ALL_GROUPS_TECHNICIANS as the
					// queue name. They are appended after every group entry, sorted by first name.
					String rowData[] = {"0", "ALL_GROUPS_TECHNICIANS", techId, (String) allTechDS.getValue("FIRST_NAME"), emailId, (String) allTechDS.getValue("DEPTNAME"), String.valueOf((Double)allTechDS.getValue("COSTPERHOUR"))};
					returnValue.add(rowData);
					added.add(techId);
				}
			}
		}
		finally {
			if (groupTechDS != null) {
				groupTechDS.close();
			}
			if (allTechDS != null) {
				allTechDS.close();
			}
			DBUtilities.getInstance().closeConnection(connection);
		}

		return returnValue;
	}

///////////////////////// Group Service End /////////////////////////

	///////////////////////// Configuration Service /////////////////////////

	/**
	 * Gets the Category, Subcategory and Item details in a hierarchical structure
	 * for a particular Account.
	 * @param accountId the account id
	 * @return the root node containing tree structure of Category, Subcategory and Item
	 * 
	 * @throws Exception
	 */
	public TreeNode getCSIModel(Long accountId) throws Exception {

		// LEFT joins keep categories without subcategories and subcategories without items, so
		// empty branches still appear in the tree.
		SelectQuery query = new SelectQueryImpl(Table.getTable("CategoryDefinition"));
		query.addJoin(new Join("CategoryDefinition", "SubCategoryDefinition", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("SubCategoryDefinition", "ItemDefinition", new String[] { "SUBCATEGORYID" }, new String[] { "SUBCATEGORYID" }, Join.LEFT_JOIN));
		query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.LEFT_JOIN));
		Criteria accountCriteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
		// Rows match either a mapping to this account or a null ACCOUNTID. A category with no
		// mapping row gets null from the LEFT join and is therefore included for every account.
		accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, QueryConstants.EQUAL));
		query.setCriteria(accountCriteria);
		
		query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));
		query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"));
		query.addSelectColumn(Column.getColumn("CategoryDefinition", "ISDELETED"));
		query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "CATEGORYID"));
		query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
		query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));
		query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "ISDELETED"));
		query.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
		query.addSelectColumn(Column.getColumn("ItemDefinition", "SUBCATEGORYID"));
		query.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));
		query.addSelectColumn(Column.getColumn("ItemDefinition", "ISDELETED"));
		query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));

		query.addSortColumn(new SortColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"), true));
		query.addSortColumn(new SortColumn(Column.getColumn("SubCategoryDefinition", "NAME"), true));
		query.addSortColumn(new SortColumn(Column.getColumn("ItemDefinition", "NAME"), true));
		if(logger.isLoggable(Level.FINE)){
			logger.log(Level.FINE,"CSI Model query: "+RelationalAPI.getInstance().getSelectSQL(query));
		}
		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		// Returns null, not an empty root, when nothing matched. Otherwise the tree is root
		// "details" holding categories, then subcategories, then items.
		if (!dataObject.isEmpty() && dataObject.containsTable("CategoryDefinition")) {
			Iterator categoryIter = dataObject.getRows("CategoryDefinition");
			TreeNode rootNode = new TreeNode("details");
			while(categoryIter.hasNext()) {
				Row categoryRow = (Row)categoryIter.next();
				Long categoryId = (Long)categoryRow.get("CATEGORYID");
				LinkedHashMap categoryData = new LinkedHashMap();
				categoryData.put("categoryid", String.valueOf(categoryId));
				categoryData.put("name", (String)categoryRow.get("CATEGORYNAME"));
				categoryData.put("isdeleted", String.valueOf(categoryRow.get("ISDELETED")));
				TreeNode categoryNode = new TreeNode(categoryData);
				rootNode.addChild(categoryNode);

				// Children are found by filtering the DataObject already in memory by parent id,
				// so building the tree runs no further queries. Nodes keep the name order of the
				// query.
				Iterator subcategoryIter = dataObject.getRows("SubCategoryDefinition", new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), categoryId, QueryConstants.EQUAL));
				while(subcategoryIter.hasNext()) {
					Row subcategoryRow = (Row)subcategoryIter.next();
					Long subcategoryId = (Long)subcategoryRow.get("SUBCATEGORYID");
					String subcategoryName = (String)subcategoryRow.get("NAME");
					LinkedHashMap subcategoryData = new LinkedHashMap();
					subcategoryData.put("subcategoryid", String.valueOf(subcategoryId));
					subcategoryData.put("name", (String)subcategoryRow.get("NAME"));
					subcategoryData.put("isdeleted", String.valueOf(subcategoryRow.get("ISDELETED")));
					TreeNode subcategoryNode = new TreeNode(subcategoryData);
					categoryNode.addChild(subcategoryNode);

					Iterator itemIter = dataObject.getRows("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"), subcategoryId, QueryConstants.EQUAL));
					while(itemIter.hasNext()) {
						Row itemRow = (Row)itemIter.next();
						LinkedHashMap itemData = new LinkedHashMap();
						itemData.put("itemid", String.valueOf(itemRow.get("ITEMID")));
						itemData.put("name", (String)itemRow.get("NAME"));
						// String.valueOf turns a null ISDELETED into the text "null" rather than
						// failing.
						itemData.put("isdeleted", String.valueOf(itemRow.get("ISDELETED")));
						TreeNode itemNode = new TreeNode(itemData);
						subcategoryNode.addChild(itemNode);
					}
				}
			}
			return rootNode;
		}
		return null;
	}

	///////////////////////// User Related Methods /////////////////////////

	/**
	 * To check if a particular user can create requests
	 * Returns true if the user is an admin or has any of the create/modify request, problem or change roles
	 * else returns false
	 * 
	 * @param userId the user id
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isUserPermitted(Long userId) throws Exception {
		// SDAdmin short-circuits, so an admin never reaches the role loop. Otherwise any one of
		// the six create or modify roles is enough.
		if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
			return true;
		}
		String permissions[] = new String[]{"CreateRequests", "ModifyRequests", "CreateProblems", "ModifyProblems", "CreateChanges", "ModifyChanges"};
		for(int i=0;i<permissions.length;i++) {
			if (HdServiceDeskUtil.getInstance().isUserContainsRole(permissions[i], userId)) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * To check if a particular user can view all requests
	 * Returns true if the user is an admin or unrestricted access is given to the user else false
	 * 
	 * @param userId the user id
	 * @return boolean
	 * @throws Exception
	 */
	public boolean canUserViewAll(Long userId) throws Exception {
		if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
			return true;
		}
		// viewAll starts true and is ANDed with the absence of each scope role. Holding any one of
		// the four, such as ViewQueueReq, makes the result false. Only a user with none of them,
		// or an SDAdmin, can view all.
		boolean viewAll=true;
		String viewScope[] = new String[]{"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
		for(int i=0;i<viewScope.length;i++) {
			viewAll &= (!HdServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId));
		}
		return viewAll;
	}

	/**
	 * Gets the active contract details for a given account
	 * 
	 * @param accountId the account id
	 * @param bnd ResourceBundle
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getActiveContractDetails(Long accountId, ResourceBundle bnd) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("AccountContract"));
		query.addJoin(new Join("AccountContract", "ServicePlan", new String[] { "SERVICEPLANID" }, new String[] { "SERVICEPLANID" }, Join.INNER_JOIN));
		// The INNER joins to ServicePlan and BillCycle drop contracts that lack either row. Only
		// contracts of this account flagged active are read.
		query.addJoin(new Join("AccountContract", "BillCycle", new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" }, Join.INNER_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), true, QueryConstants.EQUAL));
		query.setCriteria(criteria);

		query.addSelectColumn(Column.getColumn("ServicePlan", "SERVICEPLANID"));
		query.addSelectColumn(Column.getColumn("ServicePlan", "PLANTYPE"));
		query.addSelectColumn(Column.getColumn("ServicePlan", "FIXEDMONTHLYUNITS"));
		query.addSelectColumn(Column.getColumn("AccountContract", "CONTRACTID"));
		query.addSelectColumn(Column.getColumn("AccountContract", "CONTRACTNAME"));
		query.addSelectColumn(Column.getColumn("AccountContract", "SERVICEPLANID"));
		query.addSelectColumn(Column.getColumn("AccountContract", "STARTDATE"));
		query.addSelectColumn(Column.getColumn("AccountContract", "EXPIRYDATE"));
		query.addSelectColumn(Column.getColumn("BillCycle", "*"));

		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		ArrayList returnList = new ArrayList();
		// When any of the three tables is missing, the result is an empty list rather than null.
		if(!dataObject.isEmpty() && dataObject.containsTable("ServicePlan") && dataObject.containsTable("AccountContract") && dataObject.containsTable("BillCycle")) {
			Iterator contractItr  = dataObject.getRows("AccountContract");
			while(contractItr.hasNext()) {
				// Layout: 0 start date, 1 expiry date, 2 consumed, 3 remaining, 4 unit label from
				// the bundle, 5 contract id, 6 contract name, 7 "true" or "false" for the default
				// contract.
				String returnValue[] = new String[8];
				Row contractRow = (Row)contractItr.next();
				// The plan row and the bill row are found through their relation to this contract
				// row. Each contract is paired with the first related row of each table.
				Row planRow = dataObject.getRow("ServicePlan", contractRow);
				Row billRow = dataObject.getRow("BillCycle", contractRow);
				returnValue[0] = String.valueOf((Long)contractRow.get("STARTDATE"));
				returnValue[1] = String.valueOf((Long)contractRow.get("EXPIRYDATE"));
				returnValue[5] = String.valueOf((Long)contractRow.get("CONTRACTID"));
				returnValue[6] = (String)contractRow.get("CONTRACTNAME");
				if(MSPBillingUtil.getInstance().isDefaultContract((Long)contractRow.get("CONTRACTID"))){
					returnValue[7] = String.valueOf(true);
				}
				else{
					returnValue[7] = String.valueOf(false);
				}
				Long allowance = (Long)planRow.get("FIXEDMONTHLYUNITS");
				Long servicePlanId = (Long)planRow.get("SERVICEPLANID");
				Long consumedUnits = (Long)billRow.get("CONSUMEDUNITS");
				if(((String)planRow.get("PLANTYPE")).equals("Charge Per Hour")) {
					// The arithmetic treats the allowance as hours and the consumed units as
					// milliseconds. For example, 10 hours and 5400000 consumed give 36000000 -
					// 5400000 = 30600000, then 30600 seconds, shown as "8:30" remaining against
					// "1:30" consumed.
					Long remainingAllowance = ((allowance * 3600) * 1000) - consumedUnits;	
					consumedUnits = consumedUnits / 1000;
					remainingAllowance = remainingAllowance / 1000;
					// Minutes are not zero-padded, so 65 minutes shows as "1:5".
					returnValue[2] = ((consumedUnits / 3600) + ":" + ((consumedUnits / 60) % 60)); 
					// Overuse is clamped to "0:0" for hourly plans.
					if(remainingAllowance > 0) {
						returnValue[3] = ((remainingAllowance / 3600) + ":" + ((remainingAllowance / 60) % 60));
					}
					else {
						returnValue[3] = "0:0";
					}
					returnValue[4] = bnd.getString("sdp.msp.billing.plan.hours");
				}
				else {
					returnValue[2] = String.valueOf(consumedUnits);
					// Per-request plans show raw counts. Remaining is not clamped here, so overuse
					// appears as a negative number.
					returnValue[3] = String.valueOf(allowance - consumedUnits);
					returnValue[4] = bnd.getString("sdp.msp.billing.plan.requests");
				}
				returnList.add(returnValue);
			}
		}
		return returnList;
	}

	/**
	 * Gets contact details for a given account 
	 * 
	 * @param accountId the account id
	 * @param userId the user id
	 * @return DataObject
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public DataObject getAccountContactDetails(Long accountId, Long userId) throws Exception {
		// The account row and its contact info are returned only when the given user is mapped to
		// at least one site of the account. Otherwise the DataObject comes back empty.
		SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
		query.addJoin(new Join("AccountDefinition", "SDOrganization", new String[] { "ORG_ID" }, new String[] { "ORG_ID" }, Join.INNER_JOIN));
		query.addJoin(new Join("SDOrganization", "SDOrgContactInfo", new String[] { "ORG_ID" }, new String[] { "ORG_ID" }, Join.INNER_JOIN));
		query.addJoin(new Join("SDOrgContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AccountDefinition", "AccountSiteMapping", new String[] { "ORG_ID" }, new String[] { "ACCOUNTID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AccountSiteMapping", "UserSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL));
		query.setCriteria(criteria);

		query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
		query.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
		query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));

		return DataAccessUtil.getInstance().get(query);		
	}

	/**
	 * Gets list of all accounts for a user whose name matches the search string
	 * @param userId the user id
	 * @param queryStr the search string
	 * @param from row start from
	 * @param limit row limit
	 * @return DataObject
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public DataObject getAllAccounts(Long userId, String queryStr, int from, int limit) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
		query.addJoin(new Join("AccountDefinition", "AccountSiteMapping", new String[] { "ORG_ID" }, new String[] { "ACCOUNTID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AccountSiteMapping", "UserSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL);
		// queryStr is used as the LIKE pattern exactly as passed; no wildcards are added here,
		// unlike the requester search.
		criteria = criteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), queryStr, QueryConstants.LIKE, false));
		query.setCriteria(criteria);

		query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
		query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));

		query.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition", "ORG_NAME"), true));
		// from is the offset of the first row and limit is the row count, applied after sorting by
		// account name.
		query.setRange(new Range(from, limit));
		
		return DataAccessUtil.getInstance().get(query);		
	}
	
/*///////////////////////////////// Department Service Begin //////////////////////////////////// */	
	
	/**
	 * Gets vector list containing details for all the Accounts
	 * 
	 * @return Vector
	 * @throws Exception
	 */
	public Vector<HashMap> getAccountDetailsInVector(Boolean accountAdditionalFields) throws Exception{
		// Accounts are limited to what AccountUtil returns for the current user. The flag controls
		// both the query and whether attribute columns are mapped.
		DataObject depDO = AccountUtil.getInstance().getAllAccountDetails(ServiceDeskUtil.getInstance().getUserId(), accountAdditionalFields.booleanValue());
		return getAccountDOAsVector(depDO, accountAdditionalFields);
	}
	
	/**
	 * Gets vector list containing details for searched Accounts
	 * 
	 * @return Vector
	 * @throws Exception
	 */
	public Vector<HashMap> getAccountDetailsInVector(String searchString, int from, int limit, Boolean accountAdditionalFields) throws Exception{
		// Same as the variant without a search, but with a search string and paging passed through
		// to AccountUtil.
		DataObject depDO = AccountUtil.getInstance().getAllAccountDetails(ServiceDeskUtil.getInstance().getUserId(), searchString, from, limit, accountAdditionalFields.booleanValue());
		return getAccountDOAsVector(depDO, accountAdditionalFields);
	}
	
	/**
	 * Gets map containing details of the given account
	 * 
	 * @param accountId the account id
	 * @return Map
	 * @throws Exception
	 */
	public HashMap getAccountDetailsInMap(Long accountId, Boolean accountAdditionalFields) throws Exception{
		HashMap accountDetailsMap = new HashMap();
		DataObject depDO = AccountUtil.getInstance().getAccountDetails(accountId, accountAdditionalFields.booleanValue());
		Vector<HashMap> data = getAccountDOAsVector(depDO, accountAdditionalFields);
		// getAccountDOAsVector can return null or an empty vector, and both leave the returned map
		// empty.
		if (data != null && !data.isEmpty()) {
			// Only the first account map gets the mail domains, added as a JSONArray under
			// "domainname". The lookup expects a single account.
			data.get(0).put("domainname",new JSONArray(AccountUtil.getInstance().getMailDomains(accountId)));
			accountDetailsMap.put("Account Details", data.get(0));
			logger.log(Level.INFO, "The account details : {0}", accountDetailsMap);
		}
		return accountDetailsMap;
	}

	
	/**
	 * Used by getAccountDetailsInVector() and getAccountDetailsInMap()
	 * 
	 * @param depDO
	 * @param accountAdditionalFields
	 * @return Vector
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private Vector<HashMap> getAccountDOAsVector(DataObject depDO, Boolean accountAdditionalFields) throws Exception {
		logger.log(Level.INFO, "The site details : {0}", depDO);
		Row r_contact = null;
		// MSPThreadLocal must hold a map for the current thread. A missing FromInteg key means the
		// call did not come from an integration.
		HashMap<String,Boolean> resources = MSPThreadLocal.get();
		boolean fromInteg = false;
		if(resources.containsKey("FromInteg")) {
			fromInteg = resources.get("FromInteg");
		}
		logger.log(Level.INFO,"Resources"+resources);
		HashMap<String,String> accDet1 = null;
		Iterator itr;
		Vector<HashMap> allAccounts = null;
		// Outside integration calls, a requester, or any user without SDAdmin or SDAccountAdmin,
		// gets only AccountId and AccountName for each account. Integration calls always take the
		// detailed branch.
		if(!fromInteg && ("Requester".equals(ServiceDeskUtil.getInstance().getUserType(ServiceDeskUtil.getInstance().getUserId())) ||(!fromInteg && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin"))))){
			logger.log(Level.INFO,"Inside Requester ");
			allAccounts = new Vector();
			itr = depDO.getRows("SDOrganization");
			while (itr.hasNext()) {
				accDet1 = new LinkedHashMap<String,String>();
				Row r_org = (Row)itr.next();
				Long accountId = (Long)r_org.get("ORG_ID");
				accDet1.put("AccountId",accountId.toString());
				accDet1.put("AccountName",(String)r_org.get("NAME"));
				allAccounts.add(accDet1);
			}
		} else if (!depDO.isEmpty() && depDO.containsTable("SDOrganization")) {
			itr = depDO.getRows("SDOrganization");
			allAccounts = new Vector();
			while (itr.hasNext()) {
				HashMap accountDetailsMap = new LinkedHashMap();
				accDet1 = new LinkedHashMap<String, String>();
				// The map is added to the vector before it is filled. Later puts go into the same
				// object, so the vector still ends up with the full details.
				allAccounts.add(accDet1);
				Row r_org = (Row)itr.next();
				Long accountId = (Long)r_org.get("ORG_ID");
				accDet1.put("AccountId",accountId.toString());
				accDet1.put("AccountName",(String)r_org.get("NAME"));
				accDet1.put("Description", (String)r_org.get("DESCRIPTION"));
				accountDetailsMap.put("Account Details", accDet1);
				Row mspRow = null;
				// Finding AaaPostalAddress is taken as the sign that address data was loaded. The
				// address is then read through the organisation's SDOrgPostalAddr link row.
				if(depDO.containsTable("AaaPostalAddress")){
					Row r_postal=null;
					r_postal= depDO.getRow("SDOrgPostalAddr", r_org);
					if (r_postal != null) {
						Row r_address = depDO.getRow("AaaPostalAddress", r_postal);
						accDet1.put("DoorNumber",(String)r_address.get("DOOR_NO"));
						accDet1.put("Street",(String)r_address.get("STREET"));
						accDet1.put("City",(String)r_address.get("CITY"));
						accDet1.put("Landmark",(String)r_address.get("LANDMARK"));
						accDet1.put("PostalCode",(String)r_address.get("POSTALCODE"));
						accDet1.put("State",(String)r_address.get("STATE"));
						accDet1.put("Country",(String)r_address.get("COUNTRY"));
					}
				}
				// Contact fields come through the SDOrgContactInfo link row, so an organisation
				// without that row gets no contact keys.
				if(depDO.containsTable("AaaContactInfo")){
					Row r_orgContact = depDO.getRow("SDOrgContactInfo", r_org);
					if (r_orgContact != null) {
						r_contact = depDO.getRow("AaaContactInfo", r_orgContact);
						accDet1.put("ContactInfoId",r_contact.get("CONTACTINFO_ID").toString());
						accDet1.put("EmailId",(String)r_contact.get("EMAILID"));
						accDet1.put("Landline",(String)r_contact.get("LANDLINE"));
						accDet1.put("Fax",(String)r_contact.get("FAX"));
						accDet1.put("WebURL",(String)r_contact.get("WEB_URL"));
					}
				}
				if(depDO.containsTable("AccountDefinition")){
					mspRow = depDO.getRow("AccountDefinition", r_org);
					accDet1.put("HeadCheck",(String)mspRow.get("HEAD_LOGO"));
					accDet1.put("LogCheck",(String)mspRow.get("LOG_LOGO"));
					accDet1.put("LoginURL",(String)mspRow.get("LOGIN_URI"));
					accDet1.put("LoginWebURL",(String)mspRow.get("LOGIN_WEBURI"));
					accDet1.put("SupportMailAddress",(String)mspRow.get("SUPPORT_EMAIL"));
					accDet1.put("SenderName",(String)mspRow.get("SENDERNAME"));
				}
				if(mspRow!=null && depDO.containsTable("AccountAdvisory")){
					Row advisoryRow = depDO.getRow("AccountAdvisory", mspRow);
					if(advisoryRow!=null){
						accDet1.put("Advisory",(String)advisoryRow.get("ADVISORY"));
						accDet1.put("Enabled",advisoryRow.get("ISENABLED").toString());
						accDet1.put("AdvisoryId",advisoryRow.get("ACCOUNTADVISORYID").toString());
					}
				}
				// The CI row is reached from the AccountDefinition row. BaseElement, the impact
				// name and the attribute values below all hang off it.
				Row ciRow = depDO.getRow("CI", mspRow);
				if(depDO.containsTable("BaseElement")){
					Row baseElement = depDO.getRow("BaseElement",ciRow);
					Row impactId = depDO.getRow("ImpactDefinition", baseElement);
					if(impactId!=null){
						accDet1.put("BusinessImpact", (impactId.get("NAME")).toString());
					}
				}
				// Extra attributes are mapped only when requested and when the attribute
				// definitions are present. Each attribute gets a key: its formatted value, or "-"
				// when the AccountCI column is null.
				if (accountAdditionalFields && depDO.containsTable("Attributes")) {
					Row ciTypeAttrRow = depDO.getRow("CITypeAttribute", ciRow);
					if (ciTypeAttrRow != null) {
						Iterator it = depDO.getRows("Attributes");
						while(it.hasNext()) {
							Row row = (Row)it.next();
							Object value = depDO.getValue("AccountCI", (String)row.get("COLUMNNAME"), ciRow);
							if (value != null) {
								Integer dataType = (Integer)row.get("DATATYPEID");
								String columnType =  (String) depDO.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, QueryConstants.EQUAL));
								if("DateTime".equals(columnType)){
									// Date-time attributes are stored as numbers and converted to
									// text for the current user, with "-" passed as the third
									// argument of getDateAsString.
									String valueStr = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), new Long(value+""), "-");
									accDet1.put((String)row.get("ATTRIBUTE"), valueStr);
								}else{
									accDet1.put((String)row.get("ATTRIBUTE"), value.toString());
								}
							}
							else {
								accDet1.put((String)row.get("ATTRIBUTE"), "-");
							}
						}
					}
				}
			}
		}
	return allAccounts;
	}

/*///////////////////////////////// Department Service End //////////////////////////////////// */	

/*///////////////////////////////// getRequesterDetails Begin //////////////////////////////////// */	

	/**
	 * Gets requester details of a given requesterId
	 * 
	 * @param requesterId the requester id
	 * @return HashMap
	 * @throws Exception
	 */
	public HashMap getRequesterDetailsInMap(Long requesterId, Boolean requesterAdditionalFields) throws Exception{
		Map<Long,LinkedHashMap> returnMap = new LinkedHashMap<Long,LinkedHashMap>();
		Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), requesterId, QueryConstants.EQUAL);
		// This goes through the requester list query, so the Requester table is joined and, with
		// -1, the range is capped at 10 rows. The USER_ID criteria makes that a single user.
		DataObject dataObject = getRequestersDO(criteria, -1);
		return getRequesterDetailsInMap(dataObject, requesterAdditionalFields);
	}
	
	/**
	 * Gets requester details from the given dataobject
	 * 
	 * @param dataObject the requester dataobject
	 * @return HashMap
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public HashMap getRequesterDetailsInMap(DataObject dataObject, Boolean requesterAdditionalFields) throws Exception {
		Row r_contact = null;
		Row r_det = null;
		Row r_dept = null;
		Row r_udept = null;
		Row r_login = null;
		Row r_SR = null;
		HashMap reqDetails = null;
		Row r_CI = null;

		// Mirrors getUserDetailsInMap for requesters only. The map key is "Requester Details", and
		// the empty-input case returns an empty map.
		HashMap requesterDetailsMap = new LinkedHashMap();
		logger.log(Level.INFO, "The site details : {0}", dataObject);
		if (!dataObject.isEmpty()) {
			if (dataObject.containsTable("AaaUser")) {
				reqDetails = new LinkedHashMap();
				if (dataObject.containsTable("AaaUser")) {
					Row aaaUser = dataObject.getRow("AaaUser");
					reqDetails.put("requesterid", aaaUser.get("USER_ID").toString());
					reqDetails.put("name", (String) aaaUser.get("FIRST_NAME"));
					reqDetails.put("description", (String) aaaUser.get("DESCRIPTION"));
				}
				if (dataObject.containsTable("AaaContactInfo")) {
					r_contact = dataObject.getRow("AaaContactInfo");
					reqDetails.put("emailid", (String) r_contact.get("EMAILID"));
					reqDetails.put("landline", (String) r_contact.get("LANDLINE"));
					reqDetails.put("mobile", (String) r_contact.get("MOBILE"));
				}
				if (dataObject.containsTable("SDUser")) {
					r_det = dataObject.getRow("SDUser");
					
					reqDetails.put("empId", (String) r_det.get("EMPLOYEEID"));
					reqDetails.put("jobtitle", (String) r_det.get("JOBTITLE"));					
					reqDetails.put("first name", (String)r_det.get("FIRSTNAME"));
					reqDetails.put("middle name", (String)r_det.get("MIDDLENAME"));
					reqDetails.put("last name", (String)r_det.get("LASTNAME"));
					reqDetails.put("costperhour", r_det.get("COSTPERHOUR").toString());
					reqDetails.put("isvipuser", r_det.get("ISVIPUSER").toString());
				}
				if (dataObject.containsTable("DepartmentDefinition")) {
					r_dept = dataObject.getRow("DepartmentDefinition");
					reqDetails.put("department", r_dept.get("DEPTNAME").toString());
				}
				if (dataObject.containsTable("UserDepartment")) {
					r_udept = dataObject.getRow("UserDepartment");
					Long deptId = (Long)r_udept.get("DEPTID");
					Criteria crit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL);
					String deptName = (String)DBUtilities.getInstance().getResultObject("DepartmentDefinition", crit, "DEPTNAME");
					reqDetails.put("department", deptName);
				}
				if (dataObject.containsTable("AaaLogin")) {
					r_login = dataObject.getRow("AaaLogin");
					reqDetails.put("loginName", (String) r_login.get("NAME"));
					reqDetails.put("domainName", (String) r_login.get("DOMAINNAME"));
				}
				if (dataObject.containsTable("SRApproverDetails")) {
					r_SR = dataObject.getRow("SRApproverDetails");
					reqDetails.put("service request approver", r_SR.get("APPROVERSTATUS").toString());
				}
				if (dataObject.containsTable("BaseElement")) {
					Row r_BI = dataObject.getRow("BaseElement");
					Long impId = (Long)r_BI.get("IMPACTID");
					Criteria crit = new Criteria(Column.getColumn("ImpactDefinition", "IMPACTID"), impId, QueryConstants.EQUAL);
					String bussImpact = (String)DBUtilities.getInstance().getResultObject("ImpactDefinition",crit, "NAME");
					reqDetails.put("businessimpact",bussImpact);
				}

				if (dataObject.containsTable("CI")) {
					r_CI = dataObject.getRow("CI");
					Long siteId = (Long)r_CI.get("SITEID");
					if (siteId!=null){
						String siteName = ServiceDeskUtil.getInstance().getSiteName(siteId);
						String account = AccountUtil.getInstance().getAccountName(AccountUtil.getInstance().getAccountForSite(siteId));
						reqDetails.put("site", siteName);
						reqDetails.put("account", account);
					}
					Long ciType = (Long)r_CI.get("CITYPEID");
					Long copyCIType = ciType;
					Vector ciTypes=new Vector();
					ciTypes.add(copyCIType);
					while(copyCIType != null){
						copyCIType = MSPCMDBUtil.getInstance().getParentCIType(copyCIType);
						if(copyCIType!=null){
							ciTypes.add(copyCIType);
						}
					}
					DataObject ciDO = CMDBUtil.getInstance().getCITypeAttrDOFromCache(ciTypes);						
					logger.log(Level.INFO, "The CI DO is:{0}", ciDO);

					// The Boolean is unboxed here, so callers must pass a non-null flag whenever
					// the row has a CI.
					if(requesterAdditionalFields) {	
						HashMap<String,String> reqAttrDetails = new LinkedHashMap<String,String>();
						reqAttrDetails = getAttributesDetailsInMap(ciType, dataObject, ciDO, "Requester");
						reqDetails.putAll(reqAttrDetails);

						Long peopleCiType = new Long(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("People")).longValue());
						HashMap<String,String> peopleAttrDetails = new LinkedHashMap<String,String>();
						peopleAttrDetails = getAttributesDetailsInMap(peopleCiType, dataObject, ciDO, "People");
						reqDetails.putAll(peopleAttrDetails);
					}
				}

				requesterDetailsMap.put("Requester Details", reqDetails);			
			}
		}
		return requesterDetailsMap;
	}

	/**
	 * Used by getUserDetailsInMap() and getRequesterDetailsInMap()
	 * 
	 * @param ciType
	 * @param attrDO
	 * @param tableName
	 * @return HashMap
	 * @throws Exception
	 */
	public HashMap getAttributesDetailsInMap(Long ciType, DataObject moduleDO, DataObject attrDO, String tableName) throws Exception {
		HashMap<String,String> attrDetails = new LinkedHashMap<String,String>();

		// Only attributes whose CITypeAttribute row carries exactly this ciType are read. Their
		// definitions must already be in attrDO, as loaded by the callers' CI-type chain.
		Criteria c = new Criteria(Column.getColumn("CITypeAttribute", "CITYPEID"), ciType, QueryConstants.EQUAL);
		Iterator ci = attrDO.getRows("CITypeAttribute", c);

		while (ci.hasNext()) {
			Row ci_row = (Row) ci.next();
			Row row = attrDO.getRow("Attributes", ci_row);
			// Attributes without a COLUMNNAME have no backing column and are skipped, so they get
			// no key at all.
			if (row.get("COLUMNNAME") != null) {
				// The value is read from the first row of tableName in moduleDO, because the
				// criteria is null. Callers pass a DataObject holding one user.
				Object value = moduleDO.getValue(tableName, (String)row.get("COLUMNNAME"), (Criteria) null);
				if (value != null) {
					Integer dataType = (Integer)row.get("DATATYPEID");
					String columnType =  (String) attrDO.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, QueryConstants.EQUAL));
					if("DateTime".equals(columnType)){
						// The value is parsed as a Long from its text form, so a DateTime column
						// must hold a number. It is then formatted for the current user.
						String valueStr = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), new Long(value+""), "-");
						attrDetails.put((String)row.get("ATTRIBUTE"), valueStr);
					}else{
						attrDetails.put((String)row.get("ATTRIBUTE"), value.toString());
					}
				}
				else {
					// A null column value still produces a key, holding "-", so every mapped
					// attribute shows up in the result.
					attrDetails.put((String)row.get("ATTRIBUTE"), "-");
				}
			}
		}
		return attrDetails;
	}

	/**
	 * Maps a product name to its ordered set of base requester field names. It is read and written
	 * only inside the synchronized getRequesterFields.
	 */
	private HashMap<String, HashSet> fieldMap = new HashMap<String, HashSet>();

	/**
	 * Gets the requester fields for the given product
	 * 
	 * @param productName
	 * @return HashSet
	 * @throws Exception
	 */
	public synchronized HashSet getRequesterFields(String productName) throws Exception {
		LinkedHashSet requesterFields = new LinkedHashSet();
		boolean isIncluded = true;

		// Two specific product names get the reduced set: First Name, Last Name, Account Id,
		// E-Mail, Phone and Mobile, with no CMDB attribute names.
		if("ZohoInvoice".equals(productName) || "ZohoBooks".equals(productName)){
			isIncluded = false;
		}
		// On a cache hit, requesterFields is the cached set itself, and the attribute names added
		// below go into the cache as well. Being a set, it ignores repeats.
		if(fieldMap.containsKey(productName)){
			requesterFields = (LinkedHashSet) fieldMap.get(productName);
		}
		else{
			logger.log(Level.INFO, "Inside getRequesterFields()");

			requesterFields.add("First Name");
			if(isIncluded){
				requesterFields.add("Middle Name");
			}
			requesterFields.add("Last Name");

			if(isIncluded){
				requesterFields.add("Full Name");
				requesterFields.add("Description");
				requesterFields.add("Domain Name");
				requesterFields.add("Login Name");
				requesterFields.add("User Password");
				requesterFields.add("Service Request Approver");
				requesterFields.add("EmployeeID");
				requesterFields.add("Site");
				requesterFields.add("Department Name");
			}
			requesterFields.add("Account Id");
			requesterFields.add("E-Mail");
			requesterFields.add("Phone");
			requesterFields.add("Mobile");
			// The set is cached under the product name, and a null name is a valid HashMap key.
			// From here on, requesterFields refers to the cached set too.
			fieldMap.put(productName,requesterFields);
		}
		if(isIncluded){
			MSPCMDBUtil cmdbUtil=MSPCMDBUtil.getInstance();
			// Attribute names come from the edited Requester CI type, fetched afresh on every
			// call, so new attributes show up without clearing the cache.
			String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Requester")).toString();
			HashMap attributeMap = (HashMap)MSPCMDBUtil.getInstance().getAttributeMap(new Long(ciTypeId));

			if(attributeMap != null && !attributeMap.isEmpty()) {
				Iterator attrItr = attributeMap.keySet().iterator();
				while(attrItr.hasNext()) {
					String att = attrItr.next().toString();
					// Keys containing "CI_" are left out; only the other attribute keys are added
					// as field names.
					if(!att.contains("CI_")) {
						requesterFields.add(att);
					}
				}
			}
		}
		// A copy is returned so callers cannot change the cached set. The copy keeps insertion
		// order.
		return new LinkedHashSet(requesterFields);
	}

	private boolean isDateField(String att) {
		try {
			// The fixed prefix is cut off by length before the data type lookup. For example,
			// "CI_Requester_X" becomes "X".
			String accountCI = "CI_Requester_";
			String columnName = att.substring(accountCI.length());
			String dataType = CMDBUtil.getInstance().getDataTypeIdFromAttributes(columnName);
			// Only a data type of exactly "DateTime" counts as a date.
			if (!"DateTime".equals(dataType)) {
				return false;
			}
			return true;
		}
		catch(Exception e) {
			// Any failure, such as a name shorter than the prefix or a failed lookup, is reported
			// as false rather than thrown.
			return false;
		}
	}

	/*///////////////////////////////// getRequesterDetails End //////////////////////////////////// */
	
	private static MSPAPIAdminUtil apiUtil = null;
	/**
	 * A single static logger serves every method. Several methods log whole DataObjects at INFO
	 * level on each call.
	 */
	private static Logger logger=Logger.getLogger((MSPAPIAdminUtil.class).getName());
}
