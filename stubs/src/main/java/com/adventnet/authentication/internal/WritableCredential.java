// Stand-in for the maker's authentication framework (no registry serves it): WritableCredential,
// a credential still being built; AuthUtil.transform turns it into a plain Credential.
package com.adventnet.authentication.internal;

import com.adventnet.authentication.Credential;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WritableCredential extends Credential
{
	public WritableCredential(Long userId, Long loginId, Long accountId, Long sessionId, Long serviceId, String loginName, String serviceName, String hostName, String domainName, TimeZone timeZone, Locale locale, List roles)
	{
		super(userId, loginId, accountId, sessionId, serviceId, loginName, serviceName, hostName, timeZone, locale, roles);
		this.domainName = domainName;
	}

	/** The roles the credential carries. */
	public void setRoles(List roles)
	{
		this.roles = new java.util.ArrayList(roles);
	}
}
