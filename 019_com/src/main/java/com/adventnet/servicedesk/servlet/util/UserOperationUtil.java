/*
 * Each public operation reads request parameters or a map, finds the user where needed, acts
 * through AuthenticationUtil or DataAccess, and fills a fresh LinkedHashMap through result. Both
 * password entry points lead into changePassword, which picks the form of
 * AuthenticationUtil.changePassword by whether an old password is known. Deletion takes a numeric
 * id or resolves one through getRequesterID, whose lookups are built from userQuery, firstUser and
 * first. Apart from the logger, the only shared state is the single instance that getInstance
 * creates lazily.
 */
package com.adventnet.servicedesk.servlet.util;

import com.adventnet.authentication.util.AuthenticationUtil;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * User operations of the servlet API: password changes, deleting a user, and finding a user
 * by login name, e-mail address or name. Each operation answers with OPERATIONSTATUS and
 * MESSAGE, as APIUtil.generateXMLOutput writes them.
 */
public class UserOperationUtil
{
	private static Logger logger = Logger.getLogger(UserOperationUtil.class.getName());
	private static UserOperationUtil userOperationUtil = null;

	/**
	 * Synchronized so that threads making the first call at the same moment all receive the same
	 * instance.
	 */
	public static synchronized UserOperationUtil getInstance()
	{
		if(userOperationUtil == null)
		{
			userOperationUtil = new UserOperationUtil();
		}
		return userOperationUtil;
	}

	/** Sets the password of the login "loginName" to "newPassword" (by an administrator: no old password). */
	public LinkedHashMap chngPwdForUser(HttpServletRequest request)
	{
		// Passing null as the old password sends changePassword down the branch that sets the new
		// password without checking the current one.
		return changePassword(request.getParameter("loginName"), null, request.getParameter("newPassword"));
	}

	/**
	 * Changes the password of the login "loginName" to "newPassword". A user changing his own
	 * password must give the current one (the "password" he logged in with, or "oldPassword").
	 */
	public LinkedHashMap handlePasswordChange(HttpServletRequest request)
	{
		String loginName = request.getParameter("loginName");
		String oldPassword = request.getParameter("oldPassword");
		// The login password stands in only when no oldPassword was sent and the caller's username
		// equals loginName, ignoring case. For example, username "Jo" with password "p" changing
		// login "jo" uses "p" as the old password; changing login "ann" leaves it null.
		if(oldPassword == null && loginName != null && loginName.equalsIgnoreCase(request.getParameter("username")))
		{
			oldPassword = request.getParameter("password");
		}
		return changePassword(loginName, oldPassword, request.getParameter("newPassword"));
	}

	private LinkedHashMap changePassword(String loginName, String oldPassword, String newPassword)
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		// A blank login name after trimming, or an empty new password, fails before any
		// authentication call. The new password is not trimmed, so a single space counts as given.
		if(loginName == null || loginName.trim().length() == 0 || newPassword == null || newPassword.length() == 0)
		{
			return result(hashOutput, false, "loginName and newPassword must be given");
		}
		try
		{
			if(oldPassword == null)
			{
				AuthenticationUtil.changePassword(loginName.trim(), APIUtil.SERVICE_NAME, newPassword);
			}
			else
			{
				AuthenticationUtil.changePassword(loginName.trim(), APIUtil.SERVICE_NAME, oldPassword, newPassword);
			}
			// The message shows the login name as sent, untrimmed, while the call above used the
			// trimmed form.
			return result(hashOutput, true, "Password changed successfully for the user " + loginName);
		}
		catch(Exception e)
		{
			// Any exception from either call is logged at INFO and returned as Failure with its
			// message, so callers never see it thrown.
			logger.log(Level.INFO, "Password of " + loginName + " not changed", e);
			return result(hashOutput, false, "Password not changed for the user " + loginName + " : " + e.getMessage());
		}
	}

	/**
	 * Deletes the user named by "userid", or by "loginName" (and "domainName"), or by "email";
	 * a technician only when isTechnician, a requester only when not.
	 */
	public LinkedHashMap handleDeleteUser(HttpServletRequest request, boolean isTechnician)
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		try
		{
			Long userId = null;
			String userIdStr = request.getParameter("userid");
			// A non-blank userid takes precedence over loginName and email. A non-numeric value
			// makes Long.valueOf throw, which the catch turns into Failure.
			if(userIdStr != null && userIdStr.trim().length() > 0)
			{
				userId = Long.valueOf(userIdStr.trim());
			}
			else
			{
				HashMap map = new HashMap();
				map.put("loginName", request.getParameter("loginName"));
				map.put("domainName", request.getParameter("domainName"));
				map.put("email", request.getParameter("email"));
				// For requesters isTech is false, so the lookup spans all users; that is why the
				// role is checked again below.
				map.put("isTech", Boolean.valueOf(isTechnician));
				userId = getRequesterID(map);
			}
			// The existence check covers a userid given directly, which nothing else verifies;
			// getRequesterID yields null when nothing matches.
			if(userId == null || !DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL)).containsTable("AaaUser"))
			{
				return result(hashOutput, false, "No such user");
			}
			// The role comes from whether a HelpDeskCrew row names the user. It must equal the
			// flag the caller passed, or nothing is deleted.
			if(isTechnician(userId) != isTechnician)
			{
				return result(hashOutput, false, isTechnician ? "The user is not a technician" : "The user is a technician, not a requester");
			}
			DataAccess.delete("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
			return result(hashOutput, true, "User deleted successfully");
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "User not deleted", e);
			return result(hashOutput, false, "User not deleted : " + e.getMessage());
		}
	}

	/**
	 * The user that map describes: by "loginName" (and "domainName"), else by "email", else by
	 * "name"; only technicians when "isTech" is true. Null when none matches.
	 */
	public Long getRequesterID(HashMap map) throws Exception
	{
		// A missing or non-Boolean "isTech" counts as false.
		boolean isTech = Boolean.TRUE.equals(map.get("isTech"));
		String loginName = (String)map.get("loginName");
		if(loginName != null && loginName.trim().length() > 0)
		{
			Criteria crit = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName.trim(), QueryConstants.EQUAL, false);
			String domainName = (String)map.get("domainName");
			if(domainName != null && domainName.trim().length() > 0)
			{
				// The domain only narrows a login match; without it the login name alone decides.
				crit = crit.and(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName.trim(), QueryConstants.EQUAL, false));
			}
			// A login name that matches no one falls through to the email lookup rather than
			// returning null.
			Long id = firstUser("AaaLogin", "USER_ID", crit, isTech);
			if(id != null)
			{
				return id;
			}
		}
		String email = (String)map.get("email");
		if(email != null && email.trim().length() > 0)
		{
			SelectQuery sq = userQuery(isTech);
			// Inner joins, so a user without a linked contact-info row is never found by email.
			sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.INNER_JOIN));
			sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email.trim(), QueryConstants.EQUAL, false));
			Long id = first(sq);
			if(id != null)
			{
				return id;
			}
		}
		String name = (String)map.get("name");
		if(name != null && name.trim().length() > 0)
		{
			SelectQuery sq = userQuery(isTech);
			// "name" is compared with FIRST_NAME only. As the last step, its result is returned
			// even when it is null.
			sq.setCriteria(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name.trim(), QueryConstants.EQUAL, false));
			return first(sq);
		}
		return null;
	}

	private Long firstUser(String table, String userColumn, Criteria crit, boolean isTech) throws Exception
	{
		SelectQuery sq = userQuery(isTech);
		// Joins AaaUser.USER_ID to the given column of table, so crit can be written against that
		// table's columns.
		sq.addJoin(new Join("AaaUser", table, new String[] { "USER_ID" }, new String[] { userColumn }, Join.INNER_JOIN));
		sq.setCriteria(crit);
		return first(sq);
	}

	private SelectQuery userQuery(boolean isTech)
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		if(isTech)
		{
			// The inner join on TECHNICIANID keeps only users who have a HelpDeskCrew row.
			sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[] { "USER_ID" }, new String[] { "TECHNICIANID" }, Join.INNER_JOIN));
		}
		return sq;
	}

	private Long first(SelectQuery sq) throws Exception
	{
		DataObject dobj = DataAccess.get(sq);
		Row row = dobj.getFirstRow("AaaUser");
		// No row means no match and gives null; with several matches the first row returned
		// decides.
		return row == null ? null : (Long)row.get("USER_ID");
	}

	private boolean isTechnician(Long userId) throws Exception
	{
		return DataAccess.get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), userId, QueryConstants.EQUAL)).containsTable("HelpDeskCrew");
	}

	private LinkedHashMap result(LinkedHashMap hashOutput, boolean success, String message)
	{
		// Writes both keys into the map it was given and returns that same map.
		hashOutput.put("OPERATIONSTATUS", success ? "Success" : "Failure");
		hashOutput.put("MESSAGE", message);
		return hashOutput;
	}
}
