package com.calvodex.servicedesk.common.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * What the task, work log, time sheet and project pages share: who may see costs, the cost unit,
 * names of users and statuses, times and days for display, the owners a task may have, and the
 * ids of the rows a page lists (kept in the session).
 */
public class CommonUtil
{
	private static final String DISPLAY_FORMAT = "dd MMM yyyy, HH:mm:ss";
	private static CommonUtil instance;

	private CommonUtil()
	{
	}

	public static synchronized CommonUtil getInstance() throws Exception
	{
		if(instance == null)
		{
			instance = new CommonUtil();
		}
		return instance;
	}

	/** The logged-in user may see costs: an SDAdmin, or a user whose SDUser.ALLOWEDTOVIEWCOST is set. */
	public boolean isAllowedToViewCostPerHour() throws Exception
	{
		Credential credential = AuthenticationUtil.getUserCredential();
		if(credential == null || credential.getUserId() == null)
		{
			return false;
		}
		if(credential.containsRole("SDAdmin"))
		{
			return true;
		}
		DataObject user = DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), credential.getUserId(), QueryConstants.EQUAL));
		Row row = user.getRow("SDUser");
		return row != null && Boolean.TRUE.equals(row.get("ALLOWEDTOVIEWCOST"));
	}

	/** The unit costs are shown in: the help desk's default currency. */
	public String getCostUnit() throws Exception
	{
		return ServiceDeskUtil.getInstance().getDefaultCurrency();
	}

	/** A time (ms since 1970) as the pages show it, e.g. "05 Mar 2024, 14:30:00"; "" for none. */
	public String getDispTimeFromLong(Long time)
	{
		if(time == null || time.longValue() <= 0)
		{
			return "";
		}
		return DateTime.longdateToString(time.longValue(), DISPLAY_FORMAT);
	}

	/** A length of time in ms as hours and minutes, e.g. "2hrs 5mins" (request: for the user's words). */
	public String getHrs_MinsFromMillis(Long millis, HttpServletRequest request)
	{
		long minutes = millis == null ? 0 : millis.longValue() / 60000L;
		return (minutes / 60) + "hrs " + (minutes % 60) + "mins";
	}

	/** The user's name (AaaUser.FIRST_NAME); "" for an unknown user. */
	public String getDispUserName(Long userId) throws Exception
	{
		if(userId == null)
		{
			return "";
		}
		Row row = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL)).getRow("AaaUser");
		return row == null || row.get("FIRST_NAME") == null ? "" : (String) row.get("FIRST_NAME");
	}

	/** The name of a status (StatusDefinition.STATUSNAME); "" for an unknown status. */
	public String getDispStatusName(Long statusId) throws Exception
	{
		if(statusId == null)
		{
			return "";
		}
		Row row = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL)).getRow("StatusDefinition");
		return row == null || row.get("STATUSNAME") == null ? "" : (String) row.get("STATUSNAME");
	}

	/** The users of the ids, id to name, by name. */
	public LinkedHashMap getUsertMap(List userIds) throws Exception
	{
		if(userIds == null || userIds.isEmpty())
		{
			return new LinkedHashMap();
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("AaaUser"));
		query.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userIds.toArray(), QueryConstants.IN));
		return users(query, "AaaUser");
	}

	/** The cost per hour (SDUser.COSTPERHOUR, 0 when not set) of each of the users, by id. */
	public HashMap getUserCostMap(List userIds) throws Exception
	{
		HashMap costs = new HashMap();
		if(userIds == null || userIds.isEmpty())
		{
			return costs;
		}
		DataObject users = DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userIds.toArray(), QueryConstants.IN));
		for(Iterator it = users.getRows("SDUser"); it.hasNext();)
		{
			Row row = (Row) it.next();
			Object cost = row.get("COSTPERHOUR");
			costs.put(row.get("USERID"), Double.valueOf(cost == null ? 0 : ((Number) cost).doubleValue()));
		}
		for(Object id : userIds)
		{
			if(!costs.containsKey(id))
			{
				costs.put(id, Double.valueOf(0));
			}
		}
		return costs;
	}

	/**
	 * Who may own a task of the module: the active members of the project (module "project" or
	 * "milestone", scopeid the project), else the technicians; id to name, by name.
	 */
	public LinkedHashMap getTaskUserList(String module, Long scopeid) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("AaaUser"));
		if(scopeid != null && ("project".equalsIgnoreCase(module) || "milestone".equalsIgnoreCase(module)))
		{
			query.addJoin(new Join("AaaUser", "ProjectMembers", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN));
			Criteria members = new Criteria(Column.getColumn("ProjectMembers", "PROJECTID"), scopeid, QueryConstants.EQUAL);
			query.setCriteria(members.and(new Criteria(Column.getColumn("ProjectMembers", "ISACTIVE"), Boolean.TRUE, QueryConstants.EQUAL)));
		}
		else
		{
			query.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN));
		}
		return users(query, "AaaUser");
	}

	private static LinkedHashMap users(SelectQuery query, String table) throws Exception
	{
		query.addSelectColumn(Column.getColumn(table, "USER_ID"));
		query.addSelectColumn(Column.getColumn(table, "FIRST_NAME"));
		query.addSortColumn(new SortColumn(Column.getColumn(table, "FIRST_NAME"), true));
		LinkedHashMap users = new LinkedHashMap();
		for(Iterator it = DataAccess.get(query).getRows(table); it.hasNext();)
		{
			Row row = (Row) it.next();
			users.put(row.get("USER_ID"), row.get("FIRST_NAME"));
		}
		return users;
	}

	/** The start (00:00) of the day of the time, in the server's time zone. */
	public Long getStartOfTimeZoneDay(Long time)
	{
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time.longValue());
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return Long.valueOf(day.getTimeInMillis());
	}

	/** Both times fall on the same day. */
	public boolean checkForSameDay(Long first, Long second)
	{
		return getStartOfTimeZoneDay(first).equals(getStartOfTimeZoneDay(second));
	}

	/**
	 * Keeps id among the ids of the entity that the user's pages have listed (a set in the session
	 * under key), so that later requests on the id can be checked against what was shown.
	 */
	public void addEntityIDsToSession(HttpServletRequest request, String key, Long id)
	{
		HttpSession session = request.getSession(true);
		synchronized(session)
		{
			Set ids = (Set) session.getAttribute(key);
			if(ids == null)
			{
				ids = new HashSet();
				session.setAttribute(key, ids);
			}
			ids.add(id);
		}
	}
}
