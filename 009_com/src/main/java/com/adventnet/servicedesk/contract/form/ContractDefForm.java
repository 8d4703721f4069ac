/*
 * Holds the contract form's values as plain String and String[] properties, each with a getter and
 * setter following JavaBean naming so the web form can be bound to it by property name. Beyond
 * what it inherits from UDFForm, the class adds no behavior: no parsing, no validation and no
 * cross-field checks, so dates, prices, IDs and flags go in and come out exactly as the strings
 * they were set to. Most properties start as null, while beforeMonths, beforeDays, totalPrice and
 * tpDecimal start as "00". The class is final, so new form fields have to be added here rather
 * than in a subclass.
 */
package com.adventnet.servicedesk.contract.form;

import com.adventnet.servicedesk.UDFForm;

/**
 * <p>
 * <strong>ContractDefForm</strong> is the form class that maps to the web form.
 * <p>
 */
public final class ContractDefForm extends UDFForm {
	
	/**
	 * <p>
	 * contractID
	 * </p>
	 *
	 */
	private String contractID = null;
	/**
	 * Like most properties here, contractID reads as null until its setter runs, so callers must
	 * handle null rather than an empty string.
	 */
	public String getContractID() { return contractID; }
	public void setContractID(String contractID) { this.contractID = contractID; }
	
	
	/**
	 * <p>
	 * custContractID
	 * </p>
	 *
	 */
	private String custContractID = null;
	public String getCustContractID() { return custContractID; }
	public void setCustContractID(String custContractID) { this.custContractID = custContractID; }
	
	
	/**
	 * <p>
	 * contractName
	 * </p>
	 *
	 */
	private String contractName = null;
	public String getContractName() { return contractName; }
	public void setContractName(String contractName) { this.contractName = contractName; }
	
	
	/**
	 * <p>
	 * contractMode
	 * </p>
	 *
	 */
	private String contractMode = null;
	public String getContractMode() { return contractMode; }
	public void setContractMode(String contractMode) { this.contractMode = contractMode; }

	
	/**
	 * <p>
	 * currentDate
	 * </p>
	 *
	 */
	private String currentDate = null;
	/**
	 * currentDate, fromDate and toDate are held as raw strings, and nothing here parses them or
	 * checks that fromDate comes before toDate.
	 */
	public String getCurrentDate() { return currentDate; }
	public void setCurrentDate(String currentDate) { this.currentDate = currentDate; }
	
	
	/**
	 * <p>
	 * fromDate
	 * </p>
	 *
	 */
	private String fromDate = null;
	public String getFromDate() { return fromDate; }
	public void setFromDate(String fromDate) { this.fromDate = fromDate; }
	
	
	/**
	 * <p>
	 * toDate
	 * </p>
	 *
	 */
	private String toDate = null;
	public String getToDate() { return toDate; }
	public void setToDate(String toDate) { this.toDate = toDate; }
	
	
	/**
	 * <p>
	 * purchaseOrderID
	 * </p>
	 *
	 */
	private String purchaseOrderID = null;
	public String getPurchaseOrderID() { return purchaseOrderID; }
	public void setPurchaseOrderID(String purchaseOrderID) { this.purchaseOrderID = purchaseOrderID; }
	
	
	/**
	 * <p>
	 * purchaseLotID
	 * </p>
	 *
	 */
	private String purchaseLotID = null;
	public String getPurchaseLotID() { return purchaseLotID; }
	public void setPurchaseLotID(String purchaseLotID) { this.purchaseLotID = purchaseLotID; }
	

	/**
	 * <p>
	 * assetID
	 * </p>
	 *
	 */
	private String assetID = null;
	public String getAssetID() { return assetID; }
	public void setAssetID(String assetID) { this.assetID = assetID; }
	
	
	/**
	 * <p>
	 * assetList
	 * </p>
	 *
	 */
	private String assetList = null;
	public String getAssetList() { return assetList; }
	public void setAssetList(String assetList) { this.assetList = assetList; }
	
	
	/**
	 * <p>
	 * beforeMonths
	 * </p>
	 *
	 */
	private String beforeMonths = "00";
	/**
	 * beforeMonths starts as the two-character string "00" rather than null, so a reader gets "00"
	 * even when the form never set it.
	 */
	public String getBeforeMonths() { return beforeMonths; }
	public void setBeforeMonths(String beforeMonths) { this.beforeMonths = beforeMonths; }
	
	
	/**
	 * <p>
	 * notifyMailIds
	 * </p>
	 *
	 */
	private String notifyMailIds = null;
	public String getNotifyMailIds() { return notifyMailIds; }
	public void setNotifyMailIds(String notifyMailIds) { this.notifyMailIds = notifyMailIds; }
	
	
	/**
	 * <p>
	 * selectedAsset
	 * </p>
	 *
	 */
	private String selectedAsset = null;
	public String getSelectedAsset() { return selectedAsset; }
	public void setSelectedAsset(String selectedAsset) { this.selectedAsset = selectedAsset; }
	
	
	/**
	 * <p>
	 * selected
	 * </p>
	 *
	 */
	private String selected = null;
	public String getSelected() { return selected; }
	public void setSelected(String selected) { this.selected = selected; }
	
	
	/**
	 * <p>
	 * userList
	 * </p>
	 *
	 */
	private String[] userList = null;
	/**
	 * The setter stores the array reference it is given, so later changes to the caller's array
	 * show through getUserList, and the getter hands out that same array.
	 */
	public String[] getUserList() { return userList; }
	public void setUserList(String[] userList) { this.userList = userList; }
	
	
	/**
	 * <p>
	 * notifyList
	 * </p>
	 *
	 */
	private String[] notifyList = null;
	/**
	 * notifyList shares an array reference the same way userList does; it stays null, not an empty
	 * array, when nothing set it.
	 */
	public String[] getNotifyList() { return notifyList; }
	public void setNotifyList(String[] notifyList) { this.notifyList = notifyList; }
	
	
	/**
	 * <p>
	 * comments
	 * </p>
	 *
	 */
	private String comments = null;
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
	
	
	/**
	 * <p>
	 * status
	 * </p>
	 *
	 */
	private String status = null;
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }	
	
	
	/**
	 * <p>
	 * component
	 * </p>
	 *
	 */
	private String component = null;
	public String getComponent() { return component; }
	public void setComponent(String component) { this.component = component; }
	
	/**
	 * <p>
	 * totalPrice
	 * </p>
	 *
	 */
	private String totalPrice = "00";
	/**
	 * totalPrice starts as "00" instead of null, so code reading it before the form sets it gets
	 * "00"; any number format is left to the caller.
	 */
	public String getTotalPrice() { return totalPrice; }
	public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
	
	
	/**
	 * <p>
	 * tpDecimal
	 * </p>
	 *
	 */
	private String tpDecimal = "00";
	/**
	 * tpDecimal also defaults to "00", separately from totalPrice; setting one does not change the
	 * other.
	 */
	public String getTpDecimal() { return tpDecimal; }
	public void setTpDecimal(String tpDecimal) { this.tpDecimal = tpDecimal; }
	
	
	/**
	 * <p>
	 * checkboxNotify
	 * </p>
	 *
	 */
	private String checkboxNotify = null;
	/**
	 * checkboxNotify and renewCheckbox stay null until their setters are called, so null is the
	 * only value that shows they were never set.
	 */
	public String getCheckboxNotify() { return checkboxNotify; }
	public void setCheckboxNotify(String checkboxNotify) { this.checkboxNotify = checkboxNotify; }
	
	
	/**
	 * <p>
	 * renewCheckbox
	 * </p>
	 *
	 */
	private String renewCheckbox = null;
	public String getRenewCheckbox() { return renewCheckbox; }
	public void setRenewCheckbox(String renewCheckbox) { this.renewCheckbox = renewCheckbox; }
	
	
	/**
	 * <p>
	 * location
	 * </p>
	 *
	 */
	private String location = null;
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	
	/**
	 * <p>
	 * createdTime
	 * </p>
	 *
	 */
	private String createdTime = null;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	
	
	/**
	 * <p>
	 * supportDetails
	 * </p>
	 *
	 */
	private String supportDetails = null;
	public String getSupportDetails() { return supportDetails; }
	public void setSupportDetails(String supportDetails) { this.supportDetails = supportDetails; }
	
	
	/**
	 * <p>
	 * vendorID
	 * </p>
	 *
	 */
	private String vendorID = null;
	public String getVendorID() { return vendorID; }
	public void setVendorID(String vendorID) { this.vendorID = vendorID; }
	
	
	/**
	 * <p>
	 * parentID
	 * </p>
	 *
	 */
	private String parentID = null;
	public String getParentID() { return parentID; }
	public void setParentID(String parentID) { this.parentID = parentID; }
	
	
	/**
	 * <p>
	 * categoryID
	 * </p>
	 *
	 */
	private String categoryID = null;
	public String getCategoryID() { return categoryID; }
	public void setCategoryID(String categoryID) { this.categoryID = categoryID; }
	
	/**
	 * <p>
	 * refContractID
	 * </p>
	 *
	 */
	private String refContractID = null;
	public String getRefContractID() { return refContractID; }
	public void setRefContractID(String refContractID) { this.refContractID = refContractID; }
	
	
	/**
	 * <p>
	 * updateContract
	 * </p>
	 *
	 */
	private String updateContract = null;
	/**
	 * updateContract, editContract and addContract are independent strings, and nothing here stops
	 * more than one of them from being set at once.
	 */
	public String getUpdateContract() { return updateContract; }
	public void setUpdateContract(String updateContract) { this.updateContract = updateContract; }
	
	
	/**
	 * <p>
	 * editContract
	 * </p>
	 *
	 */
	private String editContract = null;
	public String getEditContract() { return editContract; }
	public void setEditContract(String editContract) { this.editContract = editContract; }
	
	
	/**
	 * <p>
	 * addContract
	 * </p>
	 *
	 */
	private String addContract = null;
	public String getAddContract() { return addContract; }
	public void setAddContract(String addContract) { this.addContract = addContract; }
	
	
	/**
	 * <p>
	 * attachments
	 * </p>
	 *
	 */
	private String attachments = null;
	public String getAttachments() { return attachments; }
	public void setAttachments(String attachments) { this.attachments = attachments; }
	
	
	/**
	 * <p>
	 * attSize
	 * </p>
	 *
	 */
	private String attSize = null;
	/**
	 * attSize is a String, so no size limit or numeric check happens here.
	 */
	public String getAttSize() { return attSize; }
	public void setAttSize(String attSize) { this.attSize = attSize; }
	
	
	/**
	 * <p>
	 * attach
	 * </p>
	 *
	 */
	private String attach = null;
	public String getAttach() { return attach; }
	public void setAttach(String attach) { this.attach = attach; }
	
	
	/**
	 * <p>
	 * attPath
	 * </p>
	 *
	 */
	private String attPath = null;
	public String getAttPath() { return attPath; }
	public void setAttPath(String attPath) { this.attPath = attPath; }
	
	
	/**
	 * <p>
	 * notifyUsers
	 * </p>
	 *
	 */
	private String notifyUsers = null;
	public String getNotifyUsers() { return notifyUsers; }
	public void setNotifyUsers(String notifyUsers) { this.notifyUsers = notifyUsers; }
	
	
	/**
	 * This field is exposed through setCheckbox and getCheckbox, so the bean property name is
	 * "checkbox", not "check". A form field must use that name to reach it.
	 */
	private String[] check = null;
	public void setCheckbox(String[] chk) { this.check = chk; }
	public String[] getCheckbox() { return this.check; }

	/**
	 * beforeDays defaults to "00" like beforeMonths; the two are stored separately and never
	 * combined here.
	 */
	private String beforeDays = "00";
	public String getBeforeDays() {
		return beforeDays;
	}
	public void setBeforeDays(String beforeDays) {
		this.beforeDays = beforeDays;
	}

	private String createdBy = null;
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	private String notifyRenewal = null;
	public String getNotifyRenewal() {
		return notifyRenewal;
	}
	public void setNotifyRenewal(String notifyRenewal) {
		this.notifyRenewal = notifyRenewal;
	}

	private String disableEsc = null;
	public String getDisableEsc() {
		return disableEsc;
	}
	public void setDisableEsc(String disableEsc) {
		this.disableEsc = disableEsc;
	}
}
