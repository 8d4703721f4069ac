// Stand-in for the maker's authentication framework (no registry serves it): ServiceCallback, the
// JAAS callback that gives a login module the service (application) being logged into.
package com.adventnet.authentication.callback;

import javax.security.auth.callback.Callback;

public class ServiceCallback implements Callback
{
	private String service;

	public String getService()
	{
		return service;
	}

	public void setService(String service)
	{
		this.service = service;
	}
}
