// Stand-in for the maker's authentication framework (no registry serves it): the default JAAS login
// module of PAM. It checks the password against the account's AaaPassword row (digest of password
// and salt with the row's ALGORITHM, as AuthUtil.getEncryptedPassword makes it), refuses a user or
// account whose status is not ACTIVE or a password locked as BADLOGIN, and puts the account's
// Credential into the subject.
package com.adventnet.authentication.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.NoSuchUserAccountException;
import com.adventnet.authentication.callback.ServiceCallback;
import com.adventnet.authentication.callback.ServletCallback;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;

public class DBLoginModule implements LoginModule
{
	private Subject subject;
	private CallbackHandler handler;
	private DataObject accountDO;
	private String host;
	private Credential credential;

	@Override
	public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
	{
		this.subject = subject;
		this.handler = handler;
	}

	@Override
	public boolean login() throws LoginException
	{
		NameCallback name = new NameCallback("login: ");
		PasswordCallback password = new PasswordCallback("password: ", false);
		ServiceCallback service = new ServiceCallback();
		ServletCallback servlet = new ServletCallback();
		try
		{
			handler.handle(new Callback[]{name, password, service, servlet});
		}
		catch(Exception e)
		{
			LoginException le = new FailedLoginException("Could not read the login");
			le.initCause(e);
			throw le;
		}
		HttpServletRequest request = servlet.getRequest();
		host = request == null ? AuthUtil.getHostAddress() : request.getRemoteHost();
		try
		{
			accountDO = AuthDBUtil.getAccountDO(name.getName(), service.getService());
		}
		catch(Exception e)
		{
			LoginException le = new FailedLoginException("Could not read the account of " + name.getName());
			le.initCause(e);
			throw le;
		}
		Row row;
		try
		{
			row = accountDO.containsTable("AaaPassword") ? accountDO.getFirstRow("AaaPassword") : null;
		}
		catch(Exception e)
		{
			row = null;
		}
		if(row == null)
		{
			throw new NoSuchUserAccountException("No account with a password for " + name.getName());
		}
		char[] typed = password.getPassword();
		password.clearPassword();
		boolean ok;
		try
		{
			ok = AuthUtil.getEncryptedPassword(new String(typed == null ? new char[0] : typed), (String) row.get("SALT"), (String) row.get("ALGORITHM")).equals(row.get("PASSWORD"));
		}
		catch(Exception e)
		{
			ok = false;
		}
		if(!ok)
		{
			throw new FailedLoginException("Invalid login name or password");
		}
		if(!hasStatus("AaaUserStatus", "ACTIVE", true) || !hasStatus("AaaAccountStatus", "ACTIVE", true) || hasStatus("AaaPasswordStatus", "BADLOGIN", false))
		{
			throw new FailedLoginException("The account of " + name.getName() + " is disabled or locked");
		}
		return true;
	}

	/** Whether the STATUS of the account's row of the table is the one given (orElse when it has none). */
	private boolean hasStatus(String table, String status, boolean orElse)
	{
		try
		{
			Object found = accountDO.containsTable(table) ? accountDO.getFirstValue(table, "STATUS") : null;
			return found == null ? orElse : status.equalsIgnoreCase(found.toString());
		}
		catch(Exception e)
		{
			return orElse;
		}
	}

	@Override
	public boolean commit() throws LoginException
	{
		try
		{
			credential = AuthDBUtil.constructCredential(accountDO, host, new Properties());
		}
		catch(Exception e)
		{
			LoginException le = new LoginException("Could not build the credential");
			le.initCause(e);
			throw le;
		}
		subject.getPublicCredentials().add(credential);
		return true;
	}

	@Override
	public boolean abort()
	{
		return logout();
	}

	@Override
	public boolean logout()
	{
		if(credential != null)
		{
			subject.getPublicCredentials().remove(credential);
		}
		credential = null;
		accountDO = null;
		return true;
	}
}
