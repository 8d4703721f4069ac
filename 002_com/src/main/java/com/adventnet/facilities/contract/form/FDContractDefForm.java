/*
 * Holds the values of a contract form as mutable properties. Each value has one private field with
 * a plain getter and setter, and the class extends FDUDFForm. Every value except two string arrays
 * is a String, so dates, prices, IDs and flags go in and come out as text, with no parsing,
 * trimming or validation here. Four fields start at "00" and the rest start at null. No property
 * depends on another, so callers may set them in any order.
 */
package com.adventnet.facilities.contract.form;

import com.adventnet.facilities.FDUDFForm;

/**
 * Declared final, so no subclass can change how these accessors behave.
 */
public final class FDContractDefForm extends FDUDFForm {

	/**
	 * Setters accept any string, including null and empty. The getter returns exactly what was
	 * last stored.
	 */
	private String contractID = null;
	public String getContractID() {
		return contractID;
	}
	public void setContractID(String contractID) {
		this.contractID = contractID;
	}

	private String contractName = null;
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	private String contractMode = null;
	public String getContractMode() {
		return contractMode;
	}
	public void setContractMode(String contractMode) {
		this.contractMode = contractMode;
	}

	/**
	 * currentDate, fromDate and toDate are raw strings. Whatever text a caller stores comes back
	 * unchanged, and nothing here checks its format or that fromDate comes before toDate.
	 */
	private String currentDate = null;
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	private String fromDate = null;
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	private String toDate = null;
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	private String purchaseOrderID = null;
	public String getPurchaseOrderID() {
		return purchaseOrderID;
	}
	public void setPurchaseOrderID(String purchaseOrderID) {
		this.purchaseOrderID = purchaseOrderID;
	}

	private String purchaseLotID = null;
	public String getPurchaseLotID() {
		return purchaseLotID;
	}
	public void setPurchaseLotID(String purchaseLotID) {
		this.purchaseLotID = purchaseLotID;
	}

	private String assetID = null;
	public String getAssetID() {
		return assetID;
	}
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	private String assetList = null;
	public String getAssetList() {
		return assetList;
	}
	public void setAssetList(String assetList) {
		this.assetList = assetList;
	}

	/**
	 * Starts at "00" instead of null, so calling the getter before any setter yields "00". Calling
	 * setBeforeMonths(null) replaces that default with null.
	 */
	private String beforeMonths = "00";
	public String getBeforeMonths() {
		return beforeMonths;
	}
	public void setBeforeMonths(String beforeMonths) {
		this.beforeMonths = beforeMonths;
	}

	/**
	 * Has the same "00" default as beforeMonths. Nothing here links the two values or limits their
	 * range.
	 */
	private String beforeDays = "00";
	public String getBeforeDays() {
		return beforeDays;
	}
	public void setBeforeDays(String beforeDays) {
		this.beforeDays = beforeDays;
	}

	private String selectedAsset = null;
	public String getSelectedAsset() {
		return selectedAsset;
	}
	public void setSelectedAsset(String selectedAsset) {
		this.selectedAsset = selectedAsset;
	}

	private String selected = null;
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * The setter keeps the caller's array reference and the getter hands back that same array,
	 * with no copy made. So after setUserList(a), writing a[0] also changes what getUserList()
	 * returns.
	 */
	private String[] userList = null;
	public String[] getUserList() {
		return userList;
	}
	public void setUserList(String[] userList) {
		this.userList = userList;
	}

	/**
	 * notifyList is shared by reference in the same way. A null stays null rather than becoming an
	 * empty array.
	 */
	private String[] notifyList = null;
	public String[] getNotifyList() {
		return notifyList;
	}
	public void setNotifyList(String[] notifyList) {
		this.notifyList = notifyList;
	}

	private String comments = null;
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}

	private String status = null;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	private String component = null;
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}

	/**
	 * totalPrice and tpDecimal both default to "00" and are stored separately. Nothing here
	 * combines them or checks that they contain digits.
	 */
	private String totalPrice = "00";
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	private String tpDecimal = "00";
	public String getTpDecimal() {
		return tpDecimal;
	}
	public void setTpDecimal(String tpDecimal) {
		this.tpDecimal = tpDecimal;
	}

	/**
	 * Holds whatever string is stored. Null means no setter call has stored a value yet.
	 */
	private String checkbox = null;
	public String getCheckbox() {
		return checkbox;
	}
	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}

	private String location = null;
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	private String createdTime = null;
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	private String createdBy = null;
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	private String supportDetails = null;
	public String getSupportDetails() {
		return supportDetails;
	}
	public void setSupportDetails(String supportDetails) {
		this.supportDetails = supportDetails;
	}

	private String vendorID = null;
	public String getVendorID() {
		return vendorID;
	}
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	private String refContractID = null;
	public String getRefContractID() {
		return refContractID;
	}
	public void setRefContractID(String refContractID) {
		this.refContractID = refContractID;
	}

	/**
	 * updateContract, editContract and addContract are independent strings. Nothing here stops
	 * more than one of them from being set at the same time.
	 */
	private String updateContract = null;
	public String getUpdateContract() {
		return updateContract;
	}
	public void setUpdateContract(String updateContract) {
		this.updateContract = updateContract;
	}

	private String editContract = null;
	public String getEditContract() {
		return editContract;
	}
	public void setEditContract(String editContract) {
		this.editContract = editContract;
	}

	private String addContract = null;
	public String getAddContract() {
		return addContract;
	}
	public void setAddContract(String addContract) {
		this.addContract = addContract;
	}

	/**
	 * The four attachment fields are separate strings with no link between them. attSize is text,
	 * not a number, so any arithmetic on it needs parsing elsewhere.
	 */
	private String attachments = null;
	public String getAttachments() {
		return attachments;
	}
	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	private String attSize = null;
	public String getAttSize() {
		return attSize;
	}
	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}

	private String attach = null;
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}

	private String attPath = null;
	public String getAttPath() {
		return attPath;
	}
	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	/**
	 * notifyRenewal, disableEsc and notifyUsers hold strings only and default to null.
	 */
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

	private String notifyUsers = null;
	public String getNotifyUsers() {
		return notifyUsers;
	}
	public void setNotifyUsers(String notifyUsers) {
		this.notifyUsers = notifyUsers;
	}

}
