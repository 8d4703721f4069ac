/*
 * Turns the parameters of an API call about a request into a filled WorkOrderForm, and reads a
 * stored request back into the answer map. A servlet first copies the parameters into Properties
 * with setRequestDetailsinProperty. setPropertyDetailsToForm then looks up each given name
 * (priority, group, technician, site and so on) as an id and sets it on the form. After its loop
 * it runs populateCSIValues and setRequester, and it returns a LinkedHashMap that holds only
 * failure and warning entries. For reading, getWorkOrderDOforID loads the request with its states,
 * and generateGetDetails turns the stored ids back into names. getTemplateFields,
 * addSiteToRequestDetails and addOtherFieldsToRequestDetails are protected, so a subclass can
 * change them.
 */
package com.adventnet.servicedesk.servlet.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * Requests through the servlet API: the request's parameters, the request form filled from them
 * (names of priorities, categories, groups, technicians, requesters ... turned into their ids),
 * and the details of a request as the API answers them.
 */
public class RequestOperationUtil
{
	private static final Logger LOGGER = Logger.getLogger(RequestOperationUtil.class.getName());
	/**
	 * The key of the user id in both userMap and the request properties; getRequesterID reads it
	 * from either.
	 */
	protected static final String USER_ID = "USER_ID";

	/** The request fields the API fills, as the answer names them. */
	private static final String[] FIELDS = { "TITLE", "DESCRIPTION", "RESOLUTION", "PRIORITYID", "LEVELID", "MODEID", "CATEGORYID", "SUBCATEGORYID", "ITEMID", "STATUSID", "QUEUEID", "OWNERID", "REQUESTERID", "WORKSTATIONID", "SITEID", "PRODUCT" };

	/**
	 * Made once on the first getInstance call; the class has no instance fields, so the one object
	 * is shared by all callers.
	 */
	private static RequestOperationUtil requestOperationUtil = null;

	public static synchronized RequestOperationUtil getInstance() throws Exception
	{
		if(requestOperationUtil == null)
		{
			requestOperationUtil = new RequestOperationUtil();
		}
		return requestOperationUtil;
	}

	/** Whether the servlet API takes requests (GlobalConfig ServletAPI/IsEnabled, on unless "false"). */
	public boolean isServletAPIEnabled() throws Exception
	{
		// The value defaults to "true" when unset, and anything except "false" (in any case) turns
		// the API on; "no", for example, still enables it.
		return !"false".equalsIgnoreCase(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsEnabled", "ServletAPI", "true"));
	}

	/** The request's parameters (but the login's) as properties, values trimmed. */
	public Properties setRequestDetailsinProperty(HttpServletRequest request)
	{
		Properties requestProp = new Properties();
		// Only the first value of a repeated parameter is kept, and key case stays as sent, which
		// is why later look-ups go through getKey.
		for(Enumeration names = request.getParameterNames(); names.hasMoreElements();)
		{
			String name = (String)names.nextElement();
			// The login parameters are left out so they never reach the form.
			if("username".equals(name) || "password".equals(name))
			{
				continue;
			}
			String value = request.getParameter(name);
			if(value != null)
			{
				requestProp.setProperty(name, value.trim());
			}
		}
		return requestProp;
	}

	public LinkedHashMap setPropertyDetailsToForm(Properties requestProp, WorkOrderForm wof, boolean isAdd) throws Exception
	{
		// Same as the four-argument form with no keys skipped.
		return setPropertyDetailsToForm(requestProp, wof, isAdd, new String[0]);
	}

	/**
	 * Fills the request form from the properties (keys in any case; skipKeys left out). Names are
	 * turned into ids; the literal "null" clears a field on update. The answer holds a WARNING for
	 * each name that matched nothing and, on add without a subject, OPERATIONSTATUS Failure.
	 */
	public LinkedHashMap setPropertyDetailsToForm(Properties requestProp, WorkOrderForm wof, boolean isAdd, String[] skipKeys) throws Exception
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		ArrayList toFill = new ArrayList();
		ArrayList notFound = new ArrayList();
		// templateHash is only passed on to populateCSIValues.
		HashMap templateHash = getTemplateFields(requestProp);
		for(Enumeration e = requestProp.keys(); e.hasMoreElements();)
		{
			// Keys are lower-cased for the comparisons below, and getKey then finds the key as
			// sent in order to read its value. Keys not matched below, such as category or
			// requester, are read after the loop by their own methods.
			String key = ((String)e.nextElement()).toLowerCase();
			if(isSkipped(key, skipKeys))
			{
				continue;
			}
			String value = requestProp.getProperty(getKey(requestProp, key));
			// On update, the literal text null clears a field; on add it is just a name. For
			// example, priority=null on update sets priority "0", while on add it looks up a
			// priority named null.
			boolean clear = !isAdd && "null".equals(value);
			if("subject".equals(key))
			{
				// An empty or clearing subject leaves the title unchanged, so the subject cannot
				// be cleared through this key.
				if(value != null && value.length() > 0 && !clear)
				{
					wof.setTitle(value);
				}
			}
			else if("description".equals(key))
			{
				// Line breaks become HTML breaks and carriage returns become blanks, so "a\r\nb"
				// becomes "a <br />b".
				wof.setDescription(clear ? "" : value.replaceAll("\n", "<br />").replaceAll("\r", " "));
			}
			else if("resolution".equals(key))
			{
				wof.setResolution(clear ? "" : value.replaceAll("\n", "<br />").replaceAll("\r", " "));
			}
			else if("priority".equals(key))
			{
				// Each named field goes through idFor: a cleared field becomes "0", and an unknown
				// name sets null and is listed in notFound. That only adds a WARNING and does not
				// fail the call; for example, priority=Urgent with no such priority gives "Not
				// found, left empty : [Priority Urgent]".
				wof.setPriority(idFor("PriorityDefinition", "PRIORITYNAME", value, "PRIORITYID", clear, "Priority", notFound));
			}
			else if("level".equals(key))
			{
				wof.setLevel(idFor("LevelDefinition", "LEVELNAME", value, "LEVELID", clear, "Level", notFound));
			}
			else if("mode".equals(key))
			{
				wof.setModeID(idFor("ModeDefinition", "MODENAME", value, "MODEID", clear, "Mode", notFound));
			}
			else if("status".equals(key))
			{
				wof.setStatus(idFor("StatusDefinition", "STATUSNAME", value, "STATUSID", clear, "Status", notFound));
			}
			else if("group".equals(key))
			{
				wof.setGroup(idFor("QueueDefinition", "QUEUENAME", value, "QUEUEID", clear, "Group", notFound));
			}
			else if("technician".equals(key))
			{
				// Technicians are matched on the AaaUser FIRST_NAME column alone.
				wof.setTechnician(idFor("AaaUser", "FIRST_NAME", value, "USER_ID", clear, "Technician", notFound));
			}
			else if("reqtemplate".equals(key))
			{
				wof.setReqTemplate(idFor("RequestTemplate_List", "TEMPLATENAME", value, "TEMPLATEID", clear, "Request template", notFound));
			}
			else if("asset".equals(key) || "workstation".equals(key))
			{
				// The workstation is stored as the given text, with no look-up. asset and
				// workstation set the same field, so when both are sent, the one the enumeration
				// meets last wins.
				wof.setWorkstation(clear ? null : value);
			}
			else if("site".equals(key))
			{
				wof.setSiteID(idFor("SDOrganization", "NAME", value, "ORG_ID", clear, "Site", notFound));
			}
		}
		// Unlike the fields above, an unknown category, sub-category or item goes into toFill and
		// so fails the call.
		populateCSIValues(requestProp, templateHash, wof, toFill, isAdd);
		// Runs after the loop, so the requester keys are never matched inside it.
		setRequester(requestProp, wof, notFound);
		// A subject is required only on add. The check reads the form, so a title the form already
		// held also satisfies it.
		if(isAdd && (wof.getTitle() == null || wof.getTitle().length() == 0))
		{
			toFill.add("Subject");
		}
		// For example, an add with no subject and an unknown category gives MESSAGE "Mandatory
		// fields are not filled : [Category, Subject]", with Category first because
		// populateCSIValues runs earlier.
		if(!toFill.isEmpty())
		{
			hashOutput.put("OPERATIONSTATUS", "Failure");
			hashOutput.put("MESSAGE", "Mandatory fields are not filled : " + toFill);
		}
		// An empty result means no mandatory field was missing and every name was found.
		if(!notFound.isEmpty())
		{
			hashOutput.put("WARNING", "Not found, left empty : " + notFound);
		}
		return hashOutput;
	}

	/** The request fields (by the names of the answer) the request template offers; every field here. */
	protected HashMap getTemplateFields(Properties requestProp)
	{
		// Every FIELDS entry is put with a null value, whatever requestProp holds.
		HashMap templateHash = new HashMap();
		for(int i = 0; i < FIELDS.length; i++)
		{
			templateHash.put(FIELDS[i], null);
		}
		return templateHash;
	}

	private boolean isSkipped(String key, String[] skipKeys)
	{
		// A null skipKeys array skips nothing.
		for(int i = 0; skipKeys != null && i < skipKeys.length; i++)
		{
			if(key.equalsIgnoreCase(skipKeys[i]))
			{
				return true;
			}
		}
		return false;
	}

	private static String getKey(Properties prop, String lowerKey)
	{
		for(Enumeration e = prop.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			if(key.equalsIgnoreCase(lowerKey))
			{
				return key;
			}
		}
		// With no match, the key is returned as passed, and getProperty then answers null for it.
		return lowerKey;
	}

	private String idFor(String table, String nameColumn, String name, String idColumn, boolean clear, String label, ArrayList notFound) throws Exception
	{
		// Clearing wins over the name: "0" is returned before any look-up.
		if(clear)
		{
			return "0";
		}
		// An absent or empty name sets the field to null without a warning.
		if(name == null || name.length() == 0)
		{
			return null;
		}
		Object id = APIUtil.getInstance().getIdForKey(table, nameColumn, name, idColumn);
		if(id == null)
		{
			notFound.add(label + " " + name);
		}
		return id == null ? null : id.toString();
	}

	/** Category, sub-category and item, each looked up under the one above it. */
	public void populateCSIValues(Properties prop, HashMap templateHash, WorkOrderForm wof, ArrayList toFill, boolean isAdd) throws Exception
	{
		String category = prop.getProperty(getKey(prop, "category"));
		String subCategory = prop.getProperty(getKey(prop, "subcategory"));
		String item = prop.getProperty(getKey(prop, "item"));
		// Nothing happens unless a category is given; a sub-category or item sent alone is
		// ignored.
		if(category == null || category.length() == 0)
		{
			return;
		}
		// On update, category=null clears all three levels to "0" together, whatever the other two
		// keys hold.
		if(!isAdd && "null".equals(category))
		{
			wof.setCategory("0");
			wof.setSubCategory("0");
			wof.setItem("0");
			return;
		}
		Object catId = APIUtil.getInstance().getIdForKey("CategoryDefinition", "CATEGORYNAME", category, "CATEGORYID");
		if(catId == null)
		{
			toFill.add("Category");
			return;
		}
		wof.setCategory(catId.toString());
		// Each level is looked up only under the id found one level up, so a sub-category name
		// shared by two categories resolves to the one under this category. A level that is not
		// found stops the lower levels.
		if(subCategory == null || subCategory.length() == 0)
		{
			return;
		}
		Criteria subCrit = new Criteria(Column.getColumn("SubCategoryDefinition", "NAME"), subCategory, QueryConstants.EQUAL, false).and(new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), catId, QueryConstants.EQUAL));
		Object subId = DBUtilities.getInstance().getResultObject("SubCategoryDefinition", subCrit, "SUBCATEGORYID");
		if(subId == null)
		{
			toFill.add("Subcategory");
			return;
		}
		wof.setSubCategory(subId.toString());
		if(item != null && item.length() > 0)
		{
			Criteria itemCrit = new Criteria(Column.getColumn("ItemDefinition", "NAME"), item, QueryConstants.EQUAL, false).and(new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"), subId, QueryConstants.EQUAL));
			Object itemId = DBUtilities.getInstance().getResultObject("ItemDefinition", itemCrit, "ITEMID");
			if(itemId == null)
			{
				toFill.add("Item");
			}
			else
			{
				wof.setItem(itemId.toString());
			}
		}
	}

	private void setRequester(Properties requestProp, WorkOrderForm wof, ArrayList notFound) throws Exception
	{
		String name = requestProp.getProperty(getKey(requestProp, "requester"));
		String email = requestProp.getProperty(getKey(requestProp, "requesterEmail"));
		String requesterId = requestProp.getProperty(getKey(requestProp, "requesterid"));
		// When none of requester, requesterEmail or requesterid is sent, the form's requester is
		// left untouched.
		if(name == null && email == null && requesterId == null)
		{
			return;
		}
		HashMap userMap = new HashMap();
		// An absent name or e-mail becomes an empty string, which getUserSQL treats as no
		// condition.
		userMap.put("name", name == null ? "" : name);
		userMap.put("email", email == null ? "" : email);
		// Requesters are searched without the technician join.
		userMap.put("isTech", Boolean.FALSE);
		if(requesterId != null)
		{
			userMap.put("requesterid", requesterId);
		}
		String reqID = getRequesterID(userMap, requestProp);
		if(reqID != null)
		{
			wof.setReqID(reqID);
		}
		else
		{
			// The warning names the requester by name, else by e-mail, else by id.
			notFound.add("Requester " + (name != null ? name : email != null ? email : requesterId));
		}
		// The given name is set even when no user was found for it.
		if(name != null)
		{
			wof.setReqName(name);
		}
	}

	/** The id of the requester the properties name (USER_ID given, or looked up by userMap). */
	protected String getRequesterID(HashMap userMap, Properties requestProp)
	{
		// A USER_ID property, when present, is used as is, with no query.
		if(requestProp.get(USER_ID) != null)
		{
			return (String)requestProp.get(USER_ID);
		}
		// On a match, getUserIDForName writes USER_ID into userMap; with no match the key stays
		// unset and null is returned.
		getUserIDForName(userMap);
		return (String)userMap.get(USER_ID);
	}

	/**
	 * Finds the user userMap describes ("name", "email", "isTech", "requesterid"): by name and
	 * e-mail, else by e-mail, else by name; puts his id (as text) into userMap as USER_ID.
	 */
	public void getUserIDForName(HashMap userMap)
	{
		try
		{
			String name = (String)userMap.get("name");
			String email = (String)userMap.get("email");
			// Three attempts, each dropping one condition: name and e-mail, then e-mail alone,
			// then name alone, the last two only when that value is given. So if no active user
			// has both the name and the e-mail, the user with that e-mail is taken even under
			// another name. The requesterid condition, when present, stays in every attempt.
			if(findUser(userMap))
			{
				return;
			}
			// userMap is changed in place for each attempt; name and email are put back before
			// returning so the caller sees them as given.
			userMap.put("name", "");
			if(email != null && email.length() > 0 && findUser(userMap))
			{
				userMap.put("name", name);
				return;
			}
			userMap.put("name", name);
			userMap.put("email", "");
			if(name != null && name.length() > 0)
			{
				findUser(userMap);
			}
			userMap.put("email", email);
		}
		catch(Exception ex)
		{
			// Any failure, such as a requesterid that is not a number, is logged and leaves
			// USER_ID unset instead of reaching the caller.
			LOGGER.log(Level.INFO, "User not found for " + userMap, ex);
		}
	}

	private boolean findUser(HashMap userMap) throws Exception
	{
		SelectQuery sq = getUserSQL(userMap);
		if(sq == null)
		{
			return false;
		}
		// When several users match, only the first row is used.
		Row row = DataAccess.get(sq).getFirstRow("AaaUser");
		if(row == null)
		{
			return false;
		}
		userMap.put(USER_ID, row.get("USER_ID").toString());
		return true;
	}

	/**
	 * The query of the active users (AaaUser with SDUser) of userMap's "name" and "email" (any
	 * case), and of its "requesterid" when given; technicians only when "isTech".
	 */
	public SelectQuery getUserSQL(HashMap userMap) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		// The inner join keeps only AaaUser rows that have an SDUser row.
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		Criteria crit = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL, false);
		String name = (String)userMap.get("name");
		String email = (String)userMap.get("email");
		if(name != null && name.length() > 0)
		{
			crit = crit.and(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, QueryConstants.EQUAL, false));
		}
		if(email != null && email.length() > 0)
		{
			// These joins are inner too, so once an e-mail is given, a user without contact info
			// cannot match.
			sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.INNER_JOIN));
			crit = crit.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, QueryConstants.EQUAL, false));
		}
		Object requesterId = userMap.get("requesterid");
		if(requesterId != null)
		{
			// requesterid must parse as a long after trimming; otherwise NumberFormatException is
			// thrown.
			crit = crit.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"), new Long(requesterId.toString().trim()), QueryConstants.EQUAL));
		}
		if(Boolean.TRUE.equals(userMap.get("isTech")))
		{
			// The technician join is added only when isTech is Boolean.TRUE; any other value or
			// absence leaves it out.
			sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		}
		sq.setCriteria(crit);
		return sq;
	}

	/** The value of the additional field displayName (any case) among the properties; null if not given. */
	public String getUDFValueForKey(Properties requestProp, String displayName)
	{
		// Keys are matched in any case; if two keys differ only in case, the first one the
		// enumeration meets wins.
		for(Enumeration e = requestProp.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			if(key.equalsIgnoreCase(displayName))
			{
				return requestProp.getProperty(key);
			}
		}
		return null;
	}

	/** The request with its states, as the API answers it; empty when there is no such request. */
	public DataObject getWorkOrderDOforID(String woId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		// The left join keeps a request that has no WorkOrderStates row.
		sq.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		// woId must be a number after trimming, or NumberFormatException is thrown before any
		// query.
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long(woId.trim()), QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** The returnColumn of the row of tableName whose columnName is value, as text; null when none. */
	public String getNameForID(String tableName, String columnName, Object value, String returnColumn) throws Exception
	{
		// A null id answers null without a query, so a request lacking an optional id gets a null
		// entry.
		if(value == null)
		{
			return null;
		}
		Object name = DBUtilities.getInstance().getResultObject(tableName, new Criteria(Column.getColumn(tableName, columnName), value, QueryConstants.EQUAL), returnColumn);
		return name == null ? null : name.toString();
	}

	public String getSiteNameForID(Object siteId) throws Exception
	{
		return getNameForID("SDOrganization", "ORG_ID", siteId, "NAME");
	}

	/**
	 * The request's details into hashOutput: its subject, description, requester, dates and the
	 * names of its status, priority, level, mode, category, sub-category, item, group and
	 * technician.
	 */
	public void generateGetDetails(DataObject personalityDO, LinkedHashMap hashOutput, String woId, String... varArg) throws ServletException, Exception
	{
		// hashOutput is a LinkedHashMap, so the put order below is the order the entries appear
		// under Details in generateXMLOutput.
		Row woRow = personalityDO.getFirstRow("WorkOrder");
		// An empty DataObject, as getWorkOrderDOforID gives for an unknown id, ends the call with
		// Failure.
		if(woRow == null)
		{
			hashOutput.put("OPERATIONSTATUS", "Failure");
			hashOutput.put("MESSAGE", "No request with WorkOrderID : " + woId);
			return;
		}
		hashOutput.put("WORKORDERID", woRow.get("WORKORDERID"));
		hashOutput.put("REQUESTER", getNameForID("AaaUser", "USER_ID", woRow.get("REQUESTERID"), "FIRST_NAME"));
		hashOutput.put("CREATEDBY", getNameForID("AaaUser", "USER_ID", woRow.get("CREATEDBYID"), "FIRST_NAME"));
		hashOutput.put("CREATEDTIME", woRow.get("CREATEDTIME"));
		hashOutput.put("DUEBYTIME", woRow.get("DUEBYTIME"));
		hashOutput.put("SUBJECT", woRow.get("TITLE"));
		hashOutput.put("DESCRIPTION", woRow.get("DESCRIPTION"));
		// These seven entries come from the states row; without that row they are left out, not
		// set to null.
		Row wosRow = personalityDO.getFirstRow("WorkOrderStates");
		if(wosRow != null)
		{
			hashOutput.put("STATUS", getNameForID("StatusDefinition", "STATUSID", wosRow.get("STATUSID"), "STATUSNAME"));
			hashOutput.put("PRIORITY", getNameForID("PriorityDefinition", "PRIORITYID", wosRow.get("PRIORITYID"), "PRIORITYNAME"));
			hashOutput.put("LEVEL", getNameForID("LevelDefinition", "LEVELID", wosRow.get("LEVELID"), "LEVELNAME"));
			hashOutput.put("CATEGORY", getNameForID("CategoryDefinition", "CATEGORYID", wosRow.get("CATEGORYID"), "CATEGORYNAME"));
			hashOutput.put("SUBCATEGORY", getNameForID("SubCategoryDefinition", "SUBCATEGORYID", wosRow.get("SUBCATEGORYID"), "NAME"));
			hashOutput.put("ITEM", getNameForID("ItemDefinition", "ITEMID", wosRow.get("ITEMID"), "NAME"));
			hashOutput.put("TECHNICIAN", getNameForID("AaaUser", "USER_ID", wosRow.get("OWNERID"), "FIRST_NAME"));
		}
		// Mode is read from the WorkOrder row itself, and the group id from the first
		// WorkOrder_Queue row of this request.
		hashOutput.put("MODE", getNameForID("ModeDefinition", "MODEID", woRow.get("MODEID"), "MODENAME"));
		Object groupId = DBUtilities.getInstance().getResultObject("WorkOrder_Queue", new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woRow.get("WORKORDERID"), QueryConstants.EQUAL), "QUEUEID");
		hashOutput.put("GROUP", getNameForID("QueueDefinition", "QUEUEID", groupId, "QUEUENAME"));
		addSiteToRequestDetails(hashOutput, woRow);
		addOtherFieldsToRequestDetails(hashOutput, getTemplateFields(new Properties()), personalityDO);
		// Status and message go in last; generateXMLOutput lifts them into result wherever they
		// stand.
		hashOutput.put("OPERATIONSTATUS", "Success");
		hashOutput.put("MESSAGE", "Request details fetched successfully");
	}

	/** The request's site, by name. */
	protected void addSiteToRequestDetails(LinkedHashMap hashOutput, Row woRow) throws Exception
	{
		// A request without a site gets a null SITE entry, written as an empty element.
		hashOutput.put("SITE", getSiteNameForID(woRow.get("SITEID")));
	}

	/** Fields a module adds to the request's details; none here. */
	protected void addOtherFieldsToRequestDetails(LinkedHashMap hashOutput, HashMap templateHash, DataObject personalityDO) throws Exception
	{
	}
}
