package com.adventnet.sas.security.authentication.authenticator;

import com.adventnet.sas.security.authentication.SecurityRequest;
import com.adventnet.sas.security.authentication.pattern.URLPatternMatcher;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The steps of the grid's sign-on filter, in the order it calls them. Each returns true when it
 * answered the request itself (authorize: true when the request may go on).
 */
public interface Authenticator
{
	boolean redirect(SecurityRequest request, HttpServletResponse response, Principal principal) throws Exception;

	boolean logout(SecurityRequest request, HttpServletResponse response, URLPatternMatcher matcher) throws Exception;

	boolean reset(HttpServletRequest request, HttpServletResponse response) throws Exception;

	boolean login(HttpServletRequest request, HttpServletResponse response) throws Exception;

	boolean authorize(SecurityRequest request, HttpServletResponse response, URLPatternMatcher matcher, Principal principal) throws Exception;
}
