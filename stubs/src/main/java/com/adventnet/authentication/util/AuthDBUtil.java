// Stand-in for the maker's authentication framework (no registry serves it): AuthDBUtil, reads a
// user's account (AaaLogin, AaaAccount, AaaService, password, profiles, roles) from the database
// and builds the Credential of a login from it.
package com.adventnet.authentication.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceImpl;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

public class AuthDBUtil
{
	private static final PersistenceImpl PERSISTENCE = new PersistenceImpl();

	/** Tables of an account DataObject: {table, parent table, parent column, column, inner join?}. */
	private static final String[][] ACCOUNT_JOINS = {
		{"AaaAccount", "AaaLogin", "LOGIN_ID", "LOGIN_ID", "inner"},
		{"AaaService", "AaaAccount", "SERVICE_ID", "SERVICE_ID", "inner"},
		{"AaaUser", "AaaLogin", "USER_ID", "USER_ID", "left"},
		{"AaaUserProfile", "AaaLogin", "USER_ID", "USER_ID", "left"},
		{"AaaUserStatus", "AaaLogin", "USER_ID", "USER_ID", "left"},
		{"AaaAccAdminProfile", "AaaAccount", "ACCOUNTPROFILE_ID", "ACCOUNTPROFILE_ID", "left"},
		{"AaaAccountStatus", "AaaAccount", "ACCOUNT_ID", "ACCOUNT_ID", "left"},
		{"AaaAccPassword", "AaaAccount", "ACCOUNT_ID", "ACCOUNT_ID", "left"},
		{"AaaPassword", "AaaAccPassword", "PASSWORD_ID", "PASSWORD_ID", "left"},
		{"AaaPasswordStatus", "AaaPassword", "PASSWORD_ID", "PASSWORD_ID", "left"},
		{"AaaPasswordProfile", "AaaPassword", "PASSWDPROFILE_ID", "PASSWDPROFILE_ID", "left"},
		{"AaaAccBadLoginStatus", "AaaAccount", "ACCOUNT_ID", "ACCOUNT_ID", "left"},
		{"AaaAuthorizedRole", "AaaAccount", "ACCOUNT_ID", "ACCOUNT_ID", "left"},
		{"AaaRole", "AaaAuthorizedRole", "ROLE_ID", "ROLE_ID", "left"},
	};

	public static PersistenceRemote getPurePersistenceLite()
	{
		return PERSISTENCE;
	}

	public static DataObject getAccountDO(String loginName, String service) throws DataAccessException
	{
		return getAccountDO(loginName, service, null);
	}

	/**
	 * The account of a login for a service. Accounts made for the "System" service are valid for
	 * every service, so they are taken when the service itself has none.
	 */
	public static DataObject getAccountDO(String loginName, String service, String domainName) throws DataAccessException
	{
		DataObject dobj = fetchAccount(loginName, service, domainName);
		if(!dobj.containsTable("AaaAccount") && !"System".equals(service))
		{
			dobj = fetchAccount(loginName, "System", domainName);
		}
		return dobj;
	}

	private static DataObject fetchAccount(String loginName, String service, String domainName) throws DataAccessException
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
		for(String[] j : ACCOUNT_JOINS)
		{
			sq.addJoin(new Join(j[1], j[0], new String[]{j[2]}, new String[]{j[3]}, "inner".equals(j[4]) ? Join.INNER_JOIN : Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn(j[0], "*"));
		}
		Criteria criteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false);
		criteria = criteria.and(new Criteria(Column.getColumn("AaaService", "NAME"), service, QueryConstants.EQUAL));
		if(domainName != null && domainName.length() > 0 && !"-".equals(domainName) && !"local_Auth".equals(domainName))
		{
			criteria = criteria.and(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL, false));
		}
		sq.setCriteria(criteria);
		return DataAccess.get(sq);
	}

	public static WritableCredential constructCredential(DataObject accountDO) throws Exception
	{
		return buildCredential(accountDO, AuthUtil.getHostAddress(), null);
	}

	public static Credential constructCredential(DataObject accountDO, String hostName, Properties prop) throws Exception
	{
		Long sessionId = prop == null ? null : (Long) prop.get("SESSION_ID");
		return AuthUtil.transform(buildCredential(accountDO, hostName, sessionId));
	}

	private static WritableCredential buildCredential(DataObject accountDO, String hostName, Long sessionId) throws Exception
	{
		if(accountDO == null || !accountDO.containsTable("AaaAccount"))
		{
			throw new DataAccessException("No account in " + accountDO);
		}
		Row login = accountDO.getFirstRow("AaaLogin");
		Row account = accountDO.getFirstRow("AaaAccount");
		TimeZone tz = TimeZone.getDefault();
		Locale locale = Locale.getDefault();
		if(accountDO.containsTable("AaaUserProfile"))
		{
			Row profile = accountDO.getFirstRow("AaaUserProfile");
			String zone = (String) profile.get("TIMEZONE");
			if(zone != null && zone.length() > 0)
			{
				tz = TimeZone.getTimeZone(zone);
			}
			String lang = (String) profile.get("LANGUAGE_CODE");
			if(lang != null && lang.length() > 0)
			{
				String country = (String) profile.get("COUNTRY_CODE");
				locale = new Locale(lang, country == null ? "" : country);
			}
		}
		return new WritableCredential((Long) login.get("USER_ID"), (Long) login.get("LOGIN_ID"), (Long) account.get("ACCOUNT_ID"), sessionId, (Long) account.get("SERVICE_ID"), (String) login.get("NAME"), (String) accountDO.getFirstValue("AaaService", "NAME"), hostName, (String) login.get("DOMAINNAME"), tz, locale, getRoleNames(accountDO));
	}

	/** Names of the account's roles and of every role they imply (AaaImpliedRole, followed through). */
	private static List getRoleNames(DataObject accountDO) throws Exception
	{
		Set<Long> ids = new HashSet<Long>();
		List names = new ArrayList();
		if(accountDO.containsTable("AaaRole"))
		{
			for(Iterator it = accountDO.getRows("AaaRole"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(ids.add((Long) row.get("ROLE_ID")))
				{
					names.add(row.get("NAME"));
				}
			}
		}
		List<Long> pending = new ArrayList<Long>(ids);
		while(!pending.isEmpty())
		{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaImpliedRole"));
			sq.addJoin(new Join("AaaImpliedRole", "AaaRole", new String[]{"IMPLIEDROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("AaaImpliedRole", "*"));
			sq.addSelectColumn(Column.getColumn("AaaRole", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"), pending.toArray(new Long[pending.size()]), QueryConstants.IN));
			DataObject implied = DataAccess.get(sq);
			pending.clear();
			if(implied.containsTable("AaaRole"))
			{
				for(Iterator it = implied.getRows("AaaRole"); it.hasNext();)
				{
					Row row = (Row) it.next();
					Long id = (Long) row.get("ROLE_ID");
					if(ids.add(id))
					{
						names.add(row.get("NAME"));
						pending.add(id);
					}
				}
			}
		}
		return names;
	}
}
