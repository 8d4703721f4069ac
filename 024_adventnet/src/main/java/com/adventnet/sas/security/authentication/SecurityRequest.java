/*
 * Wraps a request so that getUserPrincipal and getRemoteUser also recognise the grid's sign-on
 * cookie. The lookup runs once per wrapper and its result, even null, is cached, so later calls
 * neither read cookies nor query SecurityUtil again.
 */
package com.adventnet.sas.security.authentication;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.security.util.SecurityUtil;

import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as the grid's sign-on sees it: its user is the login of the open session named by the
 * sign-on cookie ("_os"), or the container's own user; null when neither.
 */
public class SecurityRequest extends HttpServletRequestWrapper
{
	private static Logger logger = Logger.getLogger(SecurityRequest.class.getName());

	private Principal principal;
	/**
	 * Marks the result as cached, rather than principal being non-null, so a lookup that found
	 * nobody is not repeated.
	 */
	private boolean looked;

	public SecurityRequest(HttpServletRequest request)
	{
		super(request);
	}

	public Principal getUserPrincipal()
	{
		if (!looked) {
			looked = true;
			principal = super.getUserPrincipal();
			Cookie[] cookies = getCookies();
			// The container's user wins over the cookie, and the loop stops at the first _os
			// cookie that yields a login.
			for (int i = 0; principal == null && cookies != null && i < cookies.length; i++) {
				if (cookies[i].getName().equals("_os")) {
					try {
						DataObject login = SecurityUtil.getLoginName(cookies[i].getValue());
						if (login.containsTable("AaaLogin")) {
							final String name = (String) login.getFirstValue("AaaLogin", "NAME");
							principal = new Principal() {
								public String getName()
								{
									return name;
								}

								public String toString()
								{
									return name;
								}
							};
						}
					} catch (Exception e) {
						// Any failure while resolving the cookie leaves principal null, so the
						// next _os cookie is still tried.
						logger.log(Level.FINE, "Sign-on cookie not valid", e);
					}
				}
			}
		}
		return principal;
	}

	public String getRemoteUser()
	{
		Principal principal = getUserPrincipal();
		return principal == null ? null : principal.getName();
	}
}
