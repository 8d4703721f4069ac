// Stand-in for the maker's authentication framework (no registry serves it): ServletCallback, the
// JAAS callback that gives a login module the HTTP request of the login.
package com.adventnet.authentication.callback;

import javax.security.auth.callback.Callback;
import javax.servlet.http.HttpServletRequest;

public class ServletCallback implements Callback
{
	private HttpServletRequest request;

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}
}
