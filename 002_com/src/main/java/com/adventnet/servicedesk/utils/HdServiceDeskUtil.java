package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The help desk's util: ServiceDeskUtil plus the request side (service requests, templates, OLA,
 * weekends and leaves, the robo technician). Made once; its making runs ServiceDeskUtil's licence
 * check.
 */
public class HdServiceDeskUtil extends ServiceDeskUtil
{
	private static Logger logger = Logger.getLogger(HdServiceDeskUtil.class.getName());
	private static HdServiceDeskUtil hdServiceDeskUtil = null;
	private static final String[] WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	protected HdServiceDeskUtil() throws Exception
	{
		super();
	}

	public static synchronized HdServiceDeskUtil getInstance() throws Exception
	{
		if(hdServiceDeskUtil == null)
		{
			hdServiceDeskUtil = new HdServiceDeskUtil();
		}
		return hdServiceDeskUtil;
	}

	/** A column of the default department's DefaultConfigValue row (the help desk's default settings). */
	public Object getDefaultConfigValue(String columnName) throws Exception
	{
		return getDefaultConfigValue(getDefaultDepartmentID(), columnName);
	}

	/** Whether the "Default Request" template is hidden from the self-service portal. */
	public boolean isDefaultRequestTemplateDisabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("SSP", "DISABLE_DEFAULT_REQUEST_TEMPLATE"));
	}

	/** Whether incidents and service requests are shown as one list of templates. */
	public boolean isIncidentAndServiceMerged() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("SSP", "MERGE_INCIDENT_AND_SERVICE"));
	}

	/** The link to the free standard edition is shown only for a free (unlicensed) installation. */
	public boolean showStandardFreeLicenseUrl() throws Exception
	{
		String userType = ResourcesUtil.getInstance().getWield().getUserType();
		return userType == null || userType.length() == 0 || "F".equals(userType);
	}

	public boolean isSDAdmin() throws Exception
	{
		return isUserContainsRole("SDAdmin");
	}

	/** Whether the request was made from a service catalog template (WorkOrder.IS_CATALOG_TEMPLATE). */
	public boolean isServiceRequest(Long woId) throws Exception
	{
		Object value = DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL), "IS_CATALOG_TEMPLATE");
		return Boolean.TRUE.equals(value);
	}

	/** Whether a requester may still change the request: it is neither closed nor resolved. */
	public boolean isUserCanModifyRequest(Long woId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrderStates"));
		sq.addJoin(new com.adventnet.ds.query.Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, com.adventnet.ds.query.Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		sq.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(sq);
		if(!dobj.containsTable("StatusDefinition"))
		{
			return false;
		}
		String internal = (String) dobj.getFirstValue("StatusDefinition", "INTERNALNAME");
		return !"Closed".equalsIgnoreCase(internal) && !"Resolved".equalsIgnoreCase(internal);
	}

	/** The id of an OLA status (OLAStatusDefinition) by name. */
	public Long getOLAStatusId(String statusName) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("OLAStatusDefinition", new Criteria(Column.getColumn("OLAStatusDefinition", "NAME"), statusName, QueryConstants.EQUAL), "STATUSID");
	}

	/** The site of a department (DepartmentDefinition.SITEID). */
	public Long getSiteOfDepartment(Long deptId) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL), "SITEID");
	}

	public Long getSiteOfDepartment(long deptId) throws Exception
	{
		return getSiteOfDepartment(Long.valueOf(deptId));
	}

	/** The site of a support group (QueueDefinition.SITEID), or null. */
	public Long getSiteForGroup(Long groupId) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("QueueDefinition", new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), groupId, QueryConstants.EQUAL), "SITEID");
	}

	public Boolean isTechAssociatedtoSite(Long techId, Long siteId) throws Exception
	{
		return Boolean.valueOf(getTechnicianSites(techId).containsKey(siteId));
	}

	/** The domain of a login name (AaaLogin.DOMAINNAME). */
	public String getDomainNameForLogin(String loginName) throws Exception
	{
		return (String) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false), "DOMAINNAME");
	}

	/** Whether assets are set on new requests automatically (GlobalConfig AUTOASSIGN, on unless turned off). */
	public boolean autoResourceAssignEnabled() throws Exception
	{
		String value = getGlobalConfigValue("AUTOASSIGN", "AUTOASSIGN_OF_ASSET_IN_REQUEST");
		return value == null || Boolean.valueOf(value);
	}

	/** The robo task of a request template (RoboTaskList), or null. */
	public String getRoboTaskName(Long reqTemplateId) throws Exception
	{
		return (String) DBUtilities.getInstance().getResultObject("RoboTaskList", new Criteria(Column.getColumn("RoboTaskList", "ROBOTASKID"), reqTemplateId, QueryConstants.EQUAL), "TASKNAME");
	}

	/** Whether the licence includes the robo technician. */
	public Boolean checkRoboLicense()
	{
		try
		{
			Wield wield = ResourcesUtil.getInstance().getWield();
			String userType = wield.getUserType();
			if(userType == null || userType.length() == 0 || "F".equals(userType))
			{
				return Boolean.FALSE;
			}
			if("T".equals(userType))
			{
				return Boolean.TRUE;
			}
			Properties props = getLicenseProperties();
			return Boolean.valueOf("R".equals(userType) && props != null && "true".equalsIgnoreCase(props.getProperty("SDP_Robo")));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to check the robo licence", e);
			return Boolean.FALSE;
		}
	}

	/** The additional fields of a table with their values for one row: each entry {alias, value}. */
	public Vector getUDFieldsWithValues(String tableName, String id) throws Exception
	{
		Vector fields = new Vector();
		DataObject aliases = DataAccess.get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), tableName, QueryConstants.EQUAL));
		if(!aliases.containsTable("ColumnAliases") || id == null)
		{
			return fields;
		}
		String pkColumn = getPrimaryKeyColumn(tableName);
		DataObject values = DataAccess.get(tableName, new Criteria(Column.getColumn(tableName, pkColumn), Long.valueOf(id), QueryConstants.EQUAL));
		Row valueRow = values.containsTable(tableName) ? values.getRow(tableName) : null;
		for(Iterator it = aliases.getRows("ColumnAliases"); it.hasNext();)
		{
			Row alias = (Row) it.next();
			Object value = valueRow == null ? null : valueRow.get((String) alias.get("COLUMNNAME"));
			fields.add(new Object[]{alias.get("ALIASNAME"), value});
		}
		return fields;
	}

	/** The first column of a table of additional fields is the id of the row it belongs to. */
	private String getPrimaryKeyColumn(String tableName) throws Exception
	{
		DataObject one = DataAccess.get(tableName, (Criteria) null);
		if(one.containsTable(tableName))
		{
			return one.getRow(tableName).getColumns().get(0).toString();
		}
		return tableName.toUpperCase().replace("_FIELDS", "") + "ID";
	}

	/** The template and actions of a business rule (BusinessRule / BR_Templates). */
	public HashMap getTemplateInfo4BR(String ruleId) throws Exception
	{
		HashMap info = new HashMap();
		DataObject dobj = DataAccess.get("BR_Templates", new Criteria(Column.getColumn("BR_Templates", "BUSINESSRULEID"), Long.valueOf(ruleId), QueryConstants.EQUAL));
		if(dobj.containsTable("BR_Templates"))
		{
			Row row = dobj.getRow("BR_Templates");
			for(Object col : row.getColumns())
			{
				info.put(col, row.get(col.toString()));
			}
		}
		return info;
	}

	/** The non-working weekdays (DaysOfOperation.ISWORKING false), by name. */
	public ArrayList getWeekEnds(String siteId) throws Exception
	{
		ArrayList weekEnds = new ArrayList();
		DataObject dobj = DataAccess.get("DaysOfOperation", new Criteria(Column.getColumn("DaysOfOperation", "ISWORKING"), Boolean.FALSE, QueryConstants.EQUAL));
		if(dobj.containsTable("DaysOfOperation"))
		{
			for(Iterator it = dobj.getRows("DaysOfOperation"); it.hasNext();)
			{
				Object day = ((Row) it.next()).get("WEEKDAY");
				String name = dayName(day);
				if(name != null && !weekEnds.contains(name))
				{
					weekEnds.add(name);
				}
			}
		}
		return weekEnds;
	}

	private static String dayName(Object day)
	{
		if(day == null)
		{
			return null;
		}
		String text = day.toString();
		if(text.matches("[1-7]"))
		{
			return WEEKDAYS[Integer.parseInt(text) - 1];
		}
		return text;
	}

	/** Site id to its weekends; key 0 holds those of the installation. */
	public HashMap getWeekEndMap() throws Exception
	{
		HashMap map = new HashMap();
		ArrayList weekEnds = getWeekEnds(null);
		map.put(Long.valueOf(0L), weekEnds);
		for(Iterator it = getAllSite().keySet().iterator(); it.hasNext();)
		{
			map.put(it.next(), weekEnds);
		}
		return map;
	}

	/** The technician's leaves (TechLeaveInfo) in the period: day of month to the leaves that cover it. */
	public HashMap getLeaveDaysForTech(Long techId, long startTime, long endTime) throws Exception
	{
		HashMap leaves = new HashMap();
		Criteria crit = new Criteria(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"), techId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), Long.valueOf(endTime), QueryConstants.LESS_EQUAL)).and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), Long.valueOf(startTime), QueryConstants.GREATER_EQUAL));
		DataObject dobj = DataAccess.get("TechLeaveInfo", crit);
		if(!dobj.containsTable("TechLeaveInfo"))
		{
			return leaves;
		}
		for(Iterator it = dobj.getRows("TechLeaveInfo"); it.hasNext();)
		{
			Row row = (Row) it.next();
			long from = Math.max(((Long) row.get("START_DATE")).longValue(), startTime);
			long to = Math.min(((Long) row.get("END_DATE")).longValue(), endTime);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(from);
			while(cal.getTimeInMillis() <= to)
			{
				Integer day = Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH));
				ArrayList list = (ArrayList) leaves.get(day);
				if(list == null)
				{
					list = new ArrayList();
					leaves.put(day, list);
				}
				HashMap leave = new HashMap();
				leave.put("LEAVE_ID", row.get("LEAVE_ID"));
				leave.put("LEAVETYPEID", row.get("LEAVETYPEID"));
				leave.put("COMMENTS", row.get("COMMENTS"));
				list.add(leave);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		return leaves;
	}

	/** Adds a requester of the given name (no department, no e-mail); returns the user id. */
	public Long addNewUser(String fullName) throws Exception
	{
		return addNewUser(fullName, null);
	}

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
}
