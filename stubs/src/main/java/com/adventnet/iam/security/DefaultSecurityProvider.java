// Stand-in for the maker's web security filter library (no registry serves it):
// DefaultSecurityProvider, the filter's hooks that a product may override (init-param
// "security-provider"): the rule of an uploaded file no <file> rule names, and authorization.
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultSecurityProvider
{
	/** The rule of an uploaded file that the URL's rule does not name; null refuses the file. */
	public UploadFileRule getDynamicFileRule(HttpServletRequest request, UploadedFileItem fileItem)
	{
		return null;
	}

	/** Refuses (IAMSecurityException "UNAUTHORISED") a user holding none of the rule's roles. */
	public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
	{
		String[] roles = rule.getRoles();
		if (roles == null) {
			return;
		}
		for (String role : roles) {
			if (request.isUserInRole(role)) {
				return;
			}
		}
		throw new IAMSecurityException("UNAUTHORISED");
	}
}
