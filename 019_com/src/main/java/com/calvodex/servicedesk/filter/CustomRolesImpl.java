package com.calvodex.servicedesk.filter;

import com.adventnet.iam.security.ActionRule;
import com.calvodex.mdh.MDHUsers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Authorization of URL rules marked dynamic-roles="true": the roles a user holds change with the
 * helpdesk the request acts in (SDAuthorizedRole rows besides the account's own roles), so the rule's
 * roles are looked up for the current helpdesk on each request. A rule naming no roles lets any user
 * through.
 */
public class CustomRolesImpl {

	public boolean authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
		String[] roles = rule.getRoles();
		if (roles == null) {
			return true;
		}
		for (String role : roles) {
			if (MDHUsers.getInstance().isUserContainsRole(role)) {
				return true;
			}
		}
		return false;
	}
}
