// Stand-in for the maker's authentication framework (no registry serves it): PAM, logs a user in
// through the JAAS login modules configured for the service in AaaPamConf/AaaPamModule (the
// stand-in's DBLoginModule when none is configured), opens an AaaAccSession for the login and
// keeps the Credential for the request thread and the HTTP session. A failed login is refused
// with the LoginException of the module.
package com.adventnet.authentication;

import com.adventnet.authentication.callback.ServiceCallback;
import com.adventnet.authentication.callback.ServletCallback;
import com.adventnet.authentication.internal.DBLoginModule;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

public class PAM
{
	private static final Logger LOGGER = Logger.getLogger(PAM.class.getName());

	/** HTTP session attribute that holds the Credential of the logged-in user. */
	static final String CREDENTIAL_ATTRIBUTE = Credential.class.getName();

	/** Checks the login through the service's login modules and returns who it is; opens no session. */
	public static Credential authenticate(String loginName, String password, String service, HttpServletRequest request) throws LoginException
	{
		runLoginModules(loginName, password, service, request);
		try
		{
			return AuthDBUtil.constructCredential(AuthDBUtil.getAccountDO(loginName, service), hostOf(request), new Properties());
		}
		catch(Exception e)
		{
			throw failed("No account for the login " + loginName, e);
		}
	}

	/**
	 * Logs in: checks the login, opens an AaaAccSession (and AaaAccHttpSession for the HTTP session),
	 * and sets the Credential for this thread and the HTTP session of the request.
	 */
	public static void login(String loginName, String password, String service, HttpServletRequest request) throws LoginException
	{
		runLoginModules(loginName, password, service, request);
		Credential credential;
		try
		{
			DataObject accountDO = AuthDBUtil.getAccountDO(loginName, service);
			Long accountId = (Long) accountDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
			Properties prop = new Properties();
			prop.put("SESSION_ID", openSession(accountId, hostOf(request), request == null ? null : request.getSession(true).getId()));
			credential = AuthDBUtil.constructCredential(accountDO, hostOf(request), prop);
		}
		catch(Exception e)
		{
			throw failed("Could not open a session for the login " + loginName, e);
		}
		AuthUtil.setUserCredential(credential);
		if(request != null)
		{
			request.getSession(true).setAttribute(CREDENTIAL_ATTRIBUTE, credential);
		}
		LOGGER.log(Level.INFO, "Logged in {0}", credential);
	}

	/** Closes the session opened by login. */
	public static void logout(Long sessionId)
	{
		if(sessionId == null)
		{
			return;
		}
		try
		{
			DataObject dobj = DataAccess.get("AaaAccSession", new Criteria(Column.getColumn("AaaAccSession", "SESSION_ID"), sessionId, QueryConstants.EQUAL));
			if(dobj.containsTable("AaaAccSession"))
			{
				Row row = dobj.getFirstRow("AaaAccSession");
				row.set("STATUS", "CLOSED");
				row.set("CLOSETIME", Long.valueOf(System.currentTimeMillis()));
				dobj.updateRow(row);
				DataAccess.update(dobj);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Could not close the session " + sessionId, e);
		}
		Credential current = AuthUtil.getUserCredential();
		if(current != null && sessionId.equals(current.getSessionId()))
		{
			AuthUtil.flushCredentials();
		}
	}

	private static Long openSession(Long accountId, String host, String httpSessionId) throws Exception
	{
		DataObject dobj = DataAccess.constructDataObject();
		Row session = new Row("AaaAccSession");
		session.set("ACCOUNT_ID", accountId);
		session.set("USER_HOST", host);
		session.set("OPENTIME", Long.valueOf(System.currentTimeMillis()));
		session.set("STATUS", "ACTIVE");
		dobj.addRow(session);
		if(httpSessionId != null)
		{
			Row http = new Row("AaaAccHttpSession");
			http.set("SESSION_ID", session.get("SESSION_ID"));
			http.set("SSO_ID", httpSessionId);
			dobj.addRow(http);
		}
		dobj = DataAccess.add(dobj);
		return (Long) dobj.getFirstValue("AaaAccSession", "SESSION_ID");
	}

	private static String hostOf(HttpServletRequest request)
	{
		String host = request == null ? null : request.getRemoteHost();
		return host == null ? AuthUtil.getHostAddress() : host;
	}

	private static LoginException failed(String message, Exception cause)
	{
		LoginException le = new FailedLoginException(message);
		le.initCause(cause);
		return le;
	}

	private static void runLoginModules(final String loginName, final String password, final String service, final HttpServletRequest request) throws LoginException
	{
		if(loginName == null || password == null)
		{
			throw new FailedLoginException("Login name and password are required");
		}
		final AppConfigurationEntry[] modules = getLoginModules(service);
		Configuration conf = new Configuration()
		{
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name)
			{
				return modules;
			}
		};
		CallbackHandler handler = new CallbackHandler()
		{
			@Override
			public void handle(Callback[] callbacks) throws UnsupportedCallbackException
			{
				for(Callback c : callbacks)
				{
					if(c instanceof NameCallback)
					{
						((NameCallback) c).setName(loginName);
					}
					else if(c instanceof PasswordCallback)
					{
						((PasswordCallback) c).setPassword(password.toCharArray());
					}
					else if(c instanceof ServiceCallback)
					{
						((ServiceCallback) c).setService(service);
					}
					else if(c instanceof ServletCallback)
					{
						((ServletCallback) c).setRequest(request);
					}
					else if(c instanceof TextOutputCallback)
					{
						LOGGER.log(Level.INFO, "Login of {0}: {1}", new Object[]{loginName, ((TextOutputCallback) c).getMessage()});
					}
					else
					{
						throw new UnsupportedCallbackException(c);
					}
				}
			}
		};
		new LoginContext(service == null ? "System" : service, new Subject(), handler, conf).login();
	}

	/** Modules of AaaPamConf for the service (or for "System"); DBLoginModule when there are none. */
	private static AppConfigurationEntry[] getLoginModules(String service)
	{
		List<AppConfigurationEntry> entries = new ArrayList<AppConfigurationEntry>();
		try
		{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaPamConf"));
			sq.addJoin(new Join("AaaPamConf", "AaaPamModule", new String[]{"PAMMODULE_ID"}, new String[]{"PAMMODULE_ID"}, Join.INNER_JOIN));
			sq.addJoin(new Join("AaaPamConf", "AaaService", new String[]{"SERVICE_ID"}, new String[]{"SERVICE_ID"}, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("AaaPamConf", "*"));
			sq.addSelectColumn(Column.getColumn("AaaPamModule", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("AaaService", "NAME"), new String[]{service, "System"}, QueryConstants.IN));
			DataObject dobj = DataAccess.get(sq);
			if(dobj.containsTable("AaaPamConf"))
			{
				for(Iterator it = dobj.getRows("AaaPamConf"); it.hasNext();)
				{
					Row conf = (Row) it.next();
					Row module = dobj.getRow("AaaPamModule", new Criteria(Column.getColumn("AaaPamModule", "PAMMODULE_ID"), conf.get("PAMMODULE_ID"), QueryConstants.EQUAL));
					String className = module == null ? null : (String) module.get("CLASSNAME");
					if(className != null)
					{
						entries.add(new AppConfigurationEntry(className, flagOf((String) conf.get("CONTROL_FLAG")), Collections.<String, Object>emptyMap()));
					}
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Could not read the login modules of " + service, e);
		}
		if(entries.isEmpty())
		{
			entries.add(new AppConfigurationEntry(DBLoginModule.class.getName(), LoginModuleControlFlag.REQUIRED, Collections.<String, Object>emptyMap()));
		}
		return entries.toArray(new AppConfigurationEntry[entries.size()]);
	}

	private static LoginModuleControlFlag flagOf(String flag)
	{
		if("sufficient".equalsIgnoreCase(flag))
		{
			return LoginModuleControlFlag.SUFFICIENT;
		}
		if("requisite".equalsIgnoreCase(flag))
		{
			return LoginModuleControlFlag.REQUISITE;
		}
		if("optional".equalsIgnoreCase(flag))
		{
			return LoginModuleControlFlag.OPTIONAL;
		}
		return LoginModuleControlFlag.REQUIRED;
	}
}
