/*
 * Holds a technician's admin-page values on top of the fields RequesterDefForm carries. These are
 * login and admin flags, LDAP identity, import-source flags, the role lists, and the queues and
 * sites the technician is tied to. Each setter stores its argument as given and each getter hands
 * it back unchanged. The only defaults are Java's: null for objects and false for primitives.
 */
package com.adventnet.servicedesk.setup.form;

/**
 * Form of a technician in admin setup: the user fields plus the technician's roles, groups,
 * sites and cost.
 */
public class TechnicianDefForm extends RequesterDefForm {

	private String provideLogin;
	/**
	 * The multi-valued fields (queues, sites, assigned and available roles) keep the very array
	 * passed in, not a copy, so a change a caller makes to it shows through the getter; they stay
	 * null until set.
	 */
	private String[] associatedQueues;
	private String[] associatedSites;
	/**
	 * A Boolean rather than a boolean, so it has three states: null until set, then true or false.
	 * Code that unboxes it must allow for null.
	 */
	private Boolean canApprovePO;
	/**
	 * These primitive flags start as false and can never be null, so a form that was never given
	 * one reads as false.
	 */
	private boolean dataFromCSVFile;
	private boolean dataFromLDAPImport;
	private boolean importFromLDAP;
	/**
	 * Kept as text, not a boolean, so its meaning rests on the string a caller compares it with;
	 * the same holds for isEnableDCLogin.
	 */
	private String isAdmin;
	/**
	 * Because its getter is named isIsLog, JavaBeans introspection sees this as a boolean property
	 * named isLog.
	 */
	private boolean isLog;
	private String ldapId;
	private String userDn;
	private String[] assignedRoles;
	private String[] availableRoles;
	private String isEnableDCLogin;
	private String toMove;


	public String getProvideLogin() {
		return provideLogin;
	}

	public void setProvideLogin(String provideLogin) {
		this.provideLogin = provideLogin;
	}


	public String[] getAssociatedQueues() {
		return associatedQueues;
	}

	public void setAssociatedQueues(String[] associatedQueues) {
		this.associatedQueues = associatedQueues;
	}

	public String[] getAssociatedSites() {
		return associatedSites;
	}

	public void setAssociatedSites(String[] associatedSites) {
		this.associatedSites = associatedSites;
	}

	public Boolean getCanApprovePO() {
		return canApprovePO;
	}

	public void setCanApprovePO(Boolean canApprovePO) {
		this.canApprovePO = canApprovePO;
	}

	public boolean isDataFromCSVFile() {
		return dataFromCSVFile;
	}

	public void setDataFromCSVFile(boolean dataFromCSVFile) {
		this.dataFromCSVFile = dataFromCSVFile;
	}

	public boolean isDataFromLDAPImport() {
		return dataFromLDAPImport;
	}

	public void setDataFromLDAPImport(boolean dataFromLDAPImport) {
		this.dataFromLDAPImport = dataFromLDAPImport;
	}

	public boolean isImportFromLDAP() {
		return importFromLDAP;
	}

	public void setImportFromLDAP(boolean importFromLDAP) {
		this.importFromLDAP = importFromLDAP;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean isIsLog() {
		return isLog;
	}

	public void setIsLog(boolean isLog) {
		this.isLog = isLog;
	}

	public String getLdapId() {
		return ldapId;
	}

	public void setLdapId(String ldapId) {
		this.ldapId = ldapId;
	}

	public String getUserDn() {
		return userDn;
	}

	public void setUserDn(String userDn) {
		this.userDn = userDn;
	}

	public String[] getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(String[] assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public String[] getAvailableRoles() {
		return availableRoles;
	}

	public void setAvailableRoles(String[] availableRoles) {
		this.availableRoles = availableRoles;
	}

	public String getIsEnableDCLogin() {
		return isEnableDCLogin;
	}

	public void setIsEnableDCLogin(String isEnableDCLogin) {
		this.isEnableDCLogin = isEnableDCLogin;
	}

	public String getToMove() {
		return toMove;
	}

	public void setToMove(String toMove) {
		this.toMove = toMove;
	}
}
