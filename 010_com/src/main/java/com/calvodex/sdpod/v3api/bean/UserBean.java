package com.calvodex.sdpod.v3api.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user or technician record of the v3 API: its roles, sites, domain, login and approver flags,
 * and the Desktop Central login details carried while the user is synchronised.
 */
public class UserBean extends EntityBeanObject {

	/** Set when an update moves the user to another department. */
	private boolean isDepartmentChanged;

	public void setIsDepartmentChanged(boolean isDepartmentChanged) {
		this.isDepartmentChanged = isDepartmentChanged;
	}

	public JSONArray getAssociatedRoles() {
		JSONArray roles = optJSONArray("associated_roles");
		return roles != null ? roles : new JSONArray();
	}

	public JSONArray getAssociatedSites() {
		JSONArray sites = optJSONArray("associated_sites");
		return sites != null ? sites : new JSONArray();
	}

	/** The name of the user's domain, null when none is given. */
	public String getDomainName() {
		JSONObject domain = optJSONObject("domain");
		if (domain == null || domain.isNull("name")) {
			return null;
		}
		return domain.optString("name");
	}

	/** A user may log in when a login name is given. */
	public Boolean isLoginEnabled() {
		return !isNull("login_name") && optString("login_name").trim().length() > 0;
	}

	public Boolean isOrgAdmin() {
		return optBoolean("is_org_admin");
	}

	public Boolean isPOApprover() {
		return optBoolean("purchase_approver");
	}

	public Boolean getEnableDCLogin() {
		return optBoolean("enableDCLogin");
	}

	public void setEnableDCLogin(Boolean enableDCLogin) {
		put("enableDCLogin", enableDCLogin);
	}

	public String getDCRole() {
		return isNull("dc_role") ? null : optString("dc_role");
	}

	public void setDCRole(String dcRole) {
		put("dc_role", dcRole);
	}
}
