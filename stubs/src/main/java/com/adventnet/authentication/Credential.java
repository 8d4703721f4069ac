// Stand-in for the maker's authentication framework (no registry serves it): Credential, the
// logged-in user (user, login, account, session, service, roles) of a request thread.
package com.adventnet.authentication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Credential implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Long userId;
	protected Long loginId;
	protected Long accountId;
	protected Long sessionId;
	protected Long serviceId;
	protected String loginName;
	protected String serviceName;
	protected String hostName;
	protected String domainName;
	protected TimeZone timeZone;
	protected Locale locale;
	protected List roles;

	public Credential(Long userId, Long loginId, Long accountId, Long sessionId, Long serviceId, String loginName, String serviceName, String hostName, TimeZone timeZone, Locale locale, List roles)
	{
		this.userId = userId;
		this.loginId = loginId;
		this.accountId = accountId;
		this.sessionId = sessionId;
		this.serviceId = serviceId;
		this.loginName = loginName;
		this.serviceName = serviceName;
		this.hostName = hostName;
		this.timeZone = timeZone;
		this.locale = locale;
		this.roles = roles == null ? new ArrayList() : new ArrayList(roles);
	}

	/** A copy of another credential, e.g. of a WritableCredential once it is complete. */
	public Credential(Credential other)
	{
		this(other.userId, other.loginId, other.accountId, other.sessionId, other.serviceId, other.loginName, other.serviceName, other.hostName, other.timeZone, other.locale, other.roles);
		this.domainName = other.domainName;
	}

	public Long getUserId()
	{
		return userId;
	}

	public Long getLoginId()
	{
		return loginId;
	}

	public Long getAccountId()
	{
		return accountId;
	}

	/** True while the credential names no account (e.g. a WritableCredential not filled yet). */
	public boolean isEmpty()
	{
		return accountId == null;
	}

	public Long getSessionId()
	{
		return sessionId;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public String getDomainName()
	{
		return domainName;
	}

	public String[] getRoles()
	{
		return (String[]) roles.toArray(new String[roles.size()]);
	}

	public boolean containsRole(String role)
	{
		return roles.contains(role);
	}

	@Override
	public String toString()
	{
		return "Credential[login=" + loginName + ", user=" + userId + ", account=" + accountId + ", session=" + sessionId + ", service=" + serviceName + ", roles=" + roles + "]";
	}
}
