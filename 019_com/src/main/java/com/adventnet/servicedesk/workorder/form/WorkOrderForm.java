package com.adventnet.servicedesk.workorder.form;

/**
 * The request form of the newer pages (request edit, mobile client, MSP and support-center request
 * operations): the fields of the help-desk request form plus site, account, product, request type,
 * urgency, impact, service, closure code and comments, picked CIs, the due-by-changed marks, and the
 * submit buttons of the mobile pages (add/cancel resolution, add work log, close, delete, back, more,
 * search user), and the first-contact-resolution mark (checkFCR). A button's value is set when it was pressed.
 */
public class WorkOrderForm extends com.adventnet.servicedesk.helpdesk.WorkOrderForm {

	private String siteID;
	private Long accountID;
	private String product;
	private String requestType;
	private String urgency;
	private String impact;
	private String impactDetails;
	private String incidentService;
	private String closureCode;
	private String closureComments;
	private String dueByDateChanged;
	private String frDueByDateChanged;
	private String selectedCIs;
	private String addResolution;
	private String cancelResolution;
	private String addWorkLog;
	private String cancelWO;
	private String closeRequest;
	private String deleteRequest;
	private String deleteReqYes;
	private String deleteReqNo;
	private String back;
	private String more;
	private String searchUser;
	private Boolean checkFCR;

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public Long getAccountID() {
		return accountID;
	}

	public void setAccountID(Long accountID) {
		this.accountID = accountID;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setUrgency(String urgency) {
		this.urgency = urgency;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public void setImpactDetails(String impactDetails) {
		this.impactDetails = impactDetails;
	}

	public void setIncidentService(String incidentService) {
		this.incidentService = incidentService;
	}

	public void setClosureCode(String closureCode) {
		this.closureCode = closureCode;
	}

	public void setClosureComments(String closureComments) {
		this.closureComments = closureComments;
	}

	public void setDueByDateChanged(String dueByDateChanged) {
		this.dueByDateChanged = dueByDateChanged;
	}

	public void setFrDueByDateChanged(String frDueByDateChanged) {
		this.frDueByDateChanged = frDueByDateChanged;
	}

	public void setSelectedCIs(String selectedCIs) {
		this.selectedCIs = selectedCIs;
	}

	public String getAddResolution() {
		return addResolution;
	}

	public void setAddResolution(String addResolution) {
		this.addResolution = addResolution;
	}

	public String getCancelResolution() {
		return cancelResolution;
	}

	public void setCancelResolution(String cancelResolution) {
		this.cancelResolution = cancelResolution;
	}

	public String getAddWorkLog() {
		return addWorkLog;
	}

	public void setAddWorkLog(String addWorkLog) {
		this.addWorkLog = addWorkLog;
	}

	public String getCancelWO() {
		return cancelWO;
	}

	public void setCancelWO(String cancelWO) {
		this.cancelWO = cancelWO;
	}

	public String getCloseRequest() {
		return closeRequest;
	}

	public void setCloseRequest(String closeRequest) {
		this.closeRequest = closeRequest;
	}

	public String getDeleteRequest() {
		return deleteRequest;
	}

	public void setDeleteRequest(String deleteRequest) {
		this.deleteRequest = deleteRequest;
	}

	public String getDeleteReqYes() {
		return deleteReqYes;
	}

	public void setDeleteReqYes(String deleteReqYes) {
		this.deleteReqYes = deleteReqYes;
	}

	public String getDeleteReqNo() {
		return deleteReqNo;
	}

	public void setDeleteReqNo(String deleteReqNo) {
		this.deleteReqNo = deleteReqNo;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getSearchUser() {
		return searchUser;
	}

	public void setSearchUser(String searchUser) {
		this.searchUser = searchUser;
	}

	public Boolean getCheckFCR() {
		return checkFCR;
	}

	public void setCheckFCR(Boolean checkFCR) {
		this.checkFCR = checkFCR;
	}
}
