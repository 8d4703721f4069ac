// Stand-in for the maker's authentication framework (no registry serves it): AuthenticationUtil,
// user accounts (create, change password), ids of services/roles/profiles by name, login audit
// records and open sessions, all in the framework's Aaa* tables.
package com.adventnet.authentication.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PasswordException;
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

import java.net.InetAddress;
import java.util.Properties;

public class AuthenticationUtil
{
	static final String DEFAULT_ALGORITHM = "MD5";

	public static Credential getUserCredential()
	{
		return AuthUtil.getUserCredential();
	}

	public static String getEncryptedPassword(String password, String salt) throws Exception
	{
		return AuthUtil.getEncryptedPassword(password, salt, DEFAULT_ALGORITHM);
	}

	public static Long getServiceId(String name) throws Exception
	{
		return getId("AaaService", "NAME", name, "SERVICE_ID");
	}

	public static Long getRoleId(String name) throws Exception
	{
		return getId("AaaRole", "NAME", name, "ROLE_ID");
	}

	public static Long getAccountProfileId(String name) throws Exception
	{
		return getId("AaaAccAdminProfile", "NAME", name, "ACCOUNTPROFILE_ID");
	}

	public static Long getPasswordProfileId(String name) throws Exception
	{
		return getId("AaaPasswordProfile", "NAME", name, "PASSWDPROFILE_ID");
	}

	private static Long getId(String table, String nameColumn, String name, String idColumn) throws Exception
	{
		DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL));
		return dobj.containsTable(table) ? (Long) dobj.getFirstValue(table, idColumn) : null;
	}

	/**
	 * Adds a user account built by the caller (AaaUser, AaaLogin, AaaAccount, AaaPassword with the
	 * plain password, AaaAuthorizedRole ...). Fills what the caller leaves out: creation times,
	 * status rows, the account-password link, and a salted digest in place of a plain password.
	 */
	public static DataObject createUserAccount(DataObject dobj) throws Exception
	{
		Long now = Long.valueOf(System.currentTimeMillis());
		if(dobj.containsTable("AaaUser"))
		{
			Row user = dobj.getFirstRow("AaaUser");
			if(user.get("CREATEDTIME") == null)
			{
				user.set("CREATEDTIME", now);
			}
			if(!dobj.containsTable("AaaUserStatus"))
			{
				Row status = new Row("AaaUserStatus");
				status.set("USER_ID", user.get("USER_ID"));
				status.set("STATUS", "ACTIVE");
				status.set("UPDATEDTIME", now);
				dobj.addRow(status);
			}
		}
		Row account = dobj.getFirstRow("AaaAccount");
		if(account != null)
		{
			if(account.get("LOGIN_ID") == null && dobj.containsTable("AaaLogin"))
			{
				account.set("LOGIN_ID", dobj.getFirstValue("AaaLogin", "LOGIN_ID"));
			}
			if(account.get("CREATEDTIME") == null)
			{
				account.set("CREATEDTIME", now);
			}
			if(!dobj.containsTable("AaaAccountStatus"))
			{
				Row status = new Row("AaaAccountStatus");
				status.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
				status.set("EXPIREAT", Long.valueOf(-1));
				status.set("UPDATEDTIME", now);
				dobj.addRow(status);
			}
		}
		Row password = dobj.getFirstRow("AaaPassword");
		if(password != null)
		{
			if(password.get("SALT") == null)
			{
				String salt = String.valueOf(now);
				password.set("SALT", salt);
				password.set("PASSWORD", getEncryptedPassword((String) password.get("PASSWORD"), salt));
				password.set("ALGORITHM", DEFAULT_ALGORITHM);
			}
			if(password.get("CREATEDTIME") == null)
			{
				password.set("CREATEDTIME", now);
			}
			if(!dobj.containsTable("AaaPasswordStatus"))
			{
				Row status = new Row("AaaPasswordStatus");
				status.set("PASSWORD_ID", password.get("PASSWORD_ID"));
				status.set("UPDATEDTIME", now);
				dobj.addRow(status);
			}
			if(account != null && !dobj.containsTable("AaaAccPassword"))
			{
				Row link = new Row("AaaAccPassword");
				link.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
				link.set("PASSWORD_ID", password.get("PASSWORD_ID"));
				dobj.addRow(link);
			}
		}
		return DataAccess.add(dobj);
	}

	public static void changePassword(String loginName, String service, String newPassword) throws PasswordException, Exception
	{
		changePassword(loginName, service, null, newPassword, null);
	}

	public static void changePassword(String loginName, String service, String oldPassword, String newPassword) throws PasswordException, Exception
	{
		changePassword(loginName, service, oldPassword, newPassword, null);
	}

	/** Sets a new salted digest; when oldPassword is given it must match the stored one. */
	static void changePassword(String loginName, String service, String oldPassword, String newPassword, String domainName) throws PasswordException, Exception
	{
		if(newPassword == null || newPassword.length() == 0)
		{
			throw new PasswordException("The new password is empty");
		}
		DataObject accountDO = AuthDBUtil.getAccountDO(loginName, service, domainName);
		if(!accountDO.containsTable("AaaPassword"))
		{
			throw new PasswordException("No password is configured for the login " + loginName);
		}
		Row password = accountDO.getFirstRow("AaaPassword");
		String algorithm = (String) password.get("ALGORITHM");
		if(algorithm == null)
		{
			algorithm = DEFAULT_ALGORITHM;
		}
		if(oldPassword != null && !AuthUtil.getEncryptedPassword(oldPassword, (String) password.get("SALT"), algorithm).equals(password.get("PASSWORD")))
		{
			throw new PasswordException("The old password is not correct");
		}
		Long now = Long.valueOf(System.currentTimeMillis());
		String salt = String.valueOf(now);
		password.set("SALT", salt);
		password.set("ALGORITHM", algorithm);
		password.set("PASSWORD", AuthUtil.getEncryptedPassword(newPassword, salt, algorithm));
		password.set("CREATEDTIME", now);
		accountDO.updateRow(password);
		if(accountDO.containsTable("AaaPasswordStatus"))
		{
			Row status = accountDO.getFirstRow("AaaPasswordStatus");
			status.set("STATUS", "ACTIVE");
			status.set("UPDATEDTIME", now);
			accountDO.updateRow(status);
		}
		DataAccess.update(accountDO);
	}

	/** One login audit record (table AaaLoginAudit): who, from where, what and how it ended. */
	public static DataObject constructAuditRecordDO(String loginName, String service, String hostName, String status, String operation, Properties prop) throws Exception
	{
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("AaaLoginAudit");
		row.set("LOGINNAME", loginName);
		row.set("SERVICENAME", service);
		row.set("HOSTNAME", hostName);
		row.set("STATUS", status);
		row.set("OPERATION", operation);
		row.set("AUDITTIME", Long.valueOf(System.currentTimeMillis()));
		dobj.addRow(row);
		return dobj;
	}

	public static DataObject createAuditRecord(DataObject auditRecord, Properties prop) throws Exception
	{
		return DataAccess.add(auditRecord);
	}

	/** Whether the user has an open session (AaaAccSession with STATUS ACTIVE) on any account. */
	public static boolean isUserLoggedin(Long userId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaAccSession"));
		sq.addJoin(new Join("AaaAccSession", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaAccSession", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("AaaAccSession", "STATUS"), "ACTIVE", QueryConstants.EQUAL)));
		return DataAccess.get(sq).containsTable("AaaAccSession");
	}

	public static String getPasswordResetLink(String uuid) throws Exception
	{
		String host;
		try
		{
			host = InetAddress.getLocalHost().getCanonicalHostName();
		}
		catch(Exception e)
		{
			host = "localhost";
		}
		return getPasswordResetLink("http://" + host + ":" + System.getProperty("webserver.port", "8080"), uuid);
	}

	/** The page that sets a new password for the reset request uuid, under the server URL given. */
	public static String getPasswordResetLink(String serverUrl, String uuid) throws Exception
	{
		String base = serverUrl == null ? "" : serverUrl;
		if(base.endsWith("/"))
		{
			base = base.substring(0, base.length() - 1);
		}
		return base + "/PasswordReset.do?uuid=" + java.net.URLEncoder.encode(uuid, "UTF-8");
	}

	/** How long a reset link stays valid: GlobalConfig ResetPasswordLink / ExpirationMinutes. */
	public static String getForgotPasswordLinkValidity(Object bundle) throws Exception
	{
		Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "ResetPasswordLink", QueryConstants.EQUAL).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ExpirationMinutes", QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("GlobalConfig", c);
		String minutes = dobj.containsTable("GlobalConfig") ? (String) dobj.getFirstValue("GlobalConfig", "PARAMVALUE") : null;
		return (minutes == null ? "60" : minutes) + " minutes";
	}
}
