package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Authorization of the help desk: an operation is permitted when the logged-in user holds the role
 * of that name, or the role of its current department (loaded in the session as the pages read them). Also loads a requester's credential into the current thread for jobs that act for
 * a user without a web login (requests made from mails).
 */
public class HdSDAuthorizationUtil extends SDAuthorizationUtil
{
	private static Logger logger = Logger.getLogger(HdSDAuthorizationUtil.class.getName());
	private static HdSDAuthorizationUtil hdAuthUtil = null;

	public HdSDAuthorizationUtil() throws Exception
	{
	}

	public static synchronized HdSDAuthorizationUtil getInstance() throws Exception
	{
		if(hdAuthUtil == null)
		{
			hdAuthUtil = new HdSDAuthorizationUtil();
		}
		return hdAuthUtil;
	}

	public boolean isUserPermitted(HttpServletRequest request, String operationName) throws Exception
	{
		if(request != null && (super.isUserPermitted(request, operationName) || request.isUserInRole(operationName)))
		{
			return true;
		}
		Credential cred = AuthUtil.getUserCredential();
		return cred != null && cred.containsRole(operationName);
	}

	/** The AaaLogin row of the user, or null when the user has no login. */
	public Row hasLogin(Long userId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, 0);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaLogin", crit);
		if(dobj == null || !dobj.containsTable("AaaLogin"))
		{
			return null;
		}
		return dobj.getRow("AaaLogin");
	}

	/** Builds the credential of the login and sets it as the current thread's user. */
	public void loadUserCredential(String loginName, String domainName) throws Exception
	{
		logger.log(Level.INFO, "Loading the credential of login {0} (domain {1}) in the current thread", new Object[]{loginName, domainName});
		String domain = (domainName == null || "-".equals(domainName)) ? null : domainName;
		DataObject accountDO = AuthDBUtil.getAccountDO(loginName, "AdventNetServiceDesk", domain);
		if(!accountDO.containsTable("AaaAccount"))
		{
			logger.log(Level.INFO, "No account for login {0}", loginName);
			return;
		}
		Credential c = AuthDBUtil.constructCredential(accountDO, "localhost", new Properties());
		AuthUtil.setUserCredential(c);
	}
}
