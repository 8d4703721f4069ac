/*
 * Carries the requester page's input as JavaBean properties, which Struts fills from same-named
 * request parameters and the action reads back. Most properties are Strings, including numeric
 * values such as approveLimit, cost, userID and reportingToid, which callers must parse. The flags
 * come in two kinds. The primitive booleans isFromAPI, dataFromDynamicUserAdd and importFromAD
 * read false until they are set. The wrappers canApproveSR, isVipUser and canSeeDeptRequests, and
 * the Integer managerRole, stay null until set, so a caller can tell "not given" apart from false
 * or zero. No member holds logic.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

/**
 * Form of a user (requester) in admin setup: name, contact details, department, site, login,
 * and the other fields of the user pages and imports.
 */
public class RequesterDefForm extends AddCIForm {

	/**
	 * The approve limit is held as text; a caller must parse it before comparing it with an
	 * amount.
	 */
	private String approveLimit;
	/**
	 * Because this is a Boolean wrapper, null means no value was given, and unboxing it without a
	 * null check throws NullPointerException.
	 */
	private Boolean canApproveSR;
	private String cost;
	private String deptName;
	private String email;
	private String employeeID;
	private String firstName;
	/**
	 * The full name is held apart from firstName, middleName and lastName; this form neither
	 * builds it from those parts nor splits it into them.
	 */
	private String fullName;
	/**
	 * The getter is isIsFromAPI and the setter is setIsFromAPI, so the bean property, and the
	 * request parameter Struts matches to it, is named isFromAPI.
	 */
	private boolean isFromAPI;
	private Boolean isVipUser;
	private String jobTitle;
	private String lastName;
	private String middleName;
	private String mobile;
	private String phone;
	/**
	 * This keeps its lower-case r, so both the property and the parameter are named projectrole,
	 * not projectRole.
	 */
	private String projectrole;
	private String site;
	private String userDomain;
	private String userID;
	private String userName;
	private String userPwd;
	/**
	 * Like addButton, updateAndAddNew, updateButton, updateMyDetails, cancel and addReqButton,
	 * this gets a value only when its own submit button posts the form, since a browser sends the
	 * pressed button's name alone.
	 */
	private String addAndAddNew;
	private String addButton;
	private String cancel;
	private String ciDescription;
	/**
	 * Struts sets this only when its parameter is present, so a request without it leaves the
	 * current value, which is false on a new form.
	 */
	private boolean dataFromDynamicUserAdd;
	private String description;
	private String divToShow;
	/**
	 * This is read through getImportFromAD; JavaBeans also accepts a get prefix for a primitive
	 * boolean, so the property is still named importFromAD.
	 */
	private boolean importFromAD;
	private String reportingToid;
	/**
	 * The ten udfName fields are declared in string order, so udfName10 comes right after
	 * udfName1; each one is an independent String.
	 */
	private String udfName1;
	private String udfName10;
	private String udfName2;
	private String udfName3;
	private String udfName4;
	private String udfName5;
	private String udfName6;
	private String udfName7;
	private String udfName8;
	private String udfName9;
	private String updateAndAddNew;
	private String updateButton;
	private String updateMyDetails;
	private String addReqButton;
	private Boolean canSeeDeptRequests;
	private String mailAccessDetails;
	private String smsID;
	private String title;

	public String getApproveLimit() {
		return approveLimit;
	}

	public void setApproveLimit(String approveLimit) {
		this.approveLimit = approveLimit;
	}

	public Boolean getCanApproveSR() {
		return canApproveSR;
	}

	public void setCanApproveSR(Boolean canApproveSR) {
		this.canApproveSR = canApproveSR;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public boolean isIsFromAPI() {
		return isFromAPI;
	}

	public void setIsFromAPI(boolean isFromAPI) {
		this.isFromAPI = isFromAPI;
	}

	/**
	 * This is null when the VIP flag was never set; Boolean.TRUE.equals on it treats null as
	 * false, whereas unboxing it would throw.
	 */
	public Boolean getIsVipUser() {
		return isVipUser;
	}

	public void setIsVipUser(Boolean isVipUser) {
		this.isVipUser = isVipUser;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProjectrole() {
		return projectrole;
	}

	public void setProjectrole(String projectrole) {
		this.projectrole = projectrole;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getUserDomain() {
		return userDomain;
	}

	public void setUserDomain(String userDomain) {
		this.userDomain = userDomain;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getAddAndAddNew() {
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew) {
		this.addAndAddNew = addAndAddNew;
	}

	public String getAddButton() {
		return addButton;
	}

	public void setAddButton(String addButton) {
		this.addButton = addButton;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getCiDescription() {
		return ciDescription;
	}

	public void setCiDescription(String ciDescription) {
		this.ciDescription = ciDescription;
	}

	public boolean isDataFromDynamicUserAdd() {
		return dataFromDynamicUserAdd;
	}

	public void setDataFromDynamicUserAdd(boolean dataFromDynamicUserAdd) {
		this.dataFromDynamicUserAdd = dataFromDynamicUserAdd;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDivToShow() {
		return divToShow;
	}

	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}

	public boolean getImportFromAD() {
		return importFromAD;
	}

	public void setImportFromAD(boolean importFromAD) {
		this.importFromAD = importFromAD;
	}

	public String getReportingToid() {
		return reportingToid;
	}

	public void setReportingToid(String reportingToid) {
		this.reportingToid = reportingToid;
	}

	public String getUdfName1() {
		return udfName1;
	}

	public void setUdfName1(String udfName1) {
		this.udfName1 = udfName1;
	}

	public String getUdfName10() {
		return udfName10;
	}

	public void setUdfName10(String udfName10) {
		this.udfName10 = udfName10;
	}

	public String getUdfName2() {
		return udfName2;
	}

	public void setUdfName2(String udfName2) {
		this.udfName2 = udfName2;
	}

	public String getUdfName3() {
		return udfName3;
	}

	public void setUdfName3(String udfName3) {
		this.udfName3 = udfName3;
	}

	public String getUdfName4() {
		return udfName4;
	}

	public void setUdfName4(String udfName4) {
		this.udfName4 = udfName4;
	}

	public String getUdfName5() {
		return udfName5;
	}

	public void setUdfName5(String udfName5) {
		this.udfName5 = udfName5;
	}

	public String getUdfName6() {
		return udfName6;
	}

	public void setUdfName6(String udfName6) {
		this.udfName6 = udfName6;
	}

	public String getUdfName7() {
		return udfName7;
	}

	public void setUdfName7(String udfName7) {
		this.udfName7 = udfName7;
	}

	public String getUdfName8() {
		return udfName8;
	}

	public void setUdfName8(String udfName8) {
		this.udfName8 = udfName8;
	}

	public String getUdfName9() {
		return udfName9;
	}

	public void setUdfName9(String udfName9) {
		this.udfName9 = udfName9;
	}

	public String getUpdateAndAddNew() {
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew) {
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}

	public String getUpdateMyDetails() {
		return updateMyDetails;
	}

	public void setUpdateMyDetails(String updateMyDetails) {
		this.updateMyDetails = updateMyDetails;
	}

	/**
	 * From here on, the getters of addReqButton, canSeeDeptRequests, mailAccessDetails, smsID and
	 * title come first and their setters follow in a different order; Struts pairs them by name,
	 * so their position has no effect.
	 */
	public String getAddReqButton() {
		return addReqButton;
	}

	/**
	 * Like canApproveSR and isVipUser, this is null until it is set.
	 */
	public Boolean getCanSeeDeptRequests() {
		return canSeeDeptRequests;
	}

	public String getMailAccessDetails() {
		return mailAccessDetails;
	}

	public String getSmsID() {
		return smsID;
	}

	public String getTitle() {
		return title;
	}

	public void setCanSeeDeptRequests(Boolean canSeeDeptRequests) {
		this.canSeeDeptRequests = canSeeDeptRequests;
	}

	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}

	public void setAddReqButton(String addReqButton) {
		this.addReqButton = addReqButton;
	}

	public void setMailAccessDetails(String mailAccessDetails) {
		this.mailAccessDetails = mailAccessDetails;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Unlike the other fields, this one is declared after the methods; as an Integer, it is null
	 * until set rather than zero.
	 */
	private Integer managerRole;

	public Integer getManagerRole() {
		return managerRole;
	}

	public void setManagerRole(Integer managerRole) {
		this.managerRole = managerRole;
	}
}
