/*
 * Holds the purchase and notification choices on top of those inherited from DefaultConfigForm, as
 * a JavaBean that Struts fills by property name and the page reads back. No field has an initial
 * value, so anything not posted stays null, and the Boolean wrappers have three states (null,
 * true, false), unlike primitive flags. Each property's name comes from its getter and setter
 * pair, not from the field, which matters where the two read differently.
 */
package com.adventnet.servicedesk.setup.form;

/**
 * Form of the asset and purchase default settings: the default configuration fields plus the purchase
 * order defaults (approvers, cost center, remarks, first PO number, owner approval, multi-level
 * approval), the purchase request notifications chosen ("on" when checked), and the asset, software,
 * lease, loan and PO notifications with the users notified for each.
 */
public class AssetDefaultConfigForm extends DefaultConfigForm
{
	/**
	 * Several values under one parameter name fill this array in the order posted; with no such
	 * parameter it stays null rather than empty.
	 */
	private String[] approvers;
	/**
	 * Cost center, remarks and the first PO number are single text values, and the first PO number
	 * is neither checked nor parsed here.
	 */
	private String costcenter;
	private String remarks;
	private String pocustomID;
	/**
	 * Text rather than Boolean, so the value is kept exactly as the page sends it and any test on
	 * it must compare strings.
	 */
	private String canOwnerApprove;
	/**
	 * The purchase request notifications, one string each. A checked box posts its value, but
	 * browsers leave unchecked checkboxes out of the post, so an unchecked one keeps its earlier
	 * value, which is null on a new form.
	 */
	private String pendingPRApproval;
	private String approvedPR;
	private String rejectedPR;
	private String closedPR;
	private String overduePR;
	private String cancelPR;
	private String itemReceivedPR;
	private String itemPartiallyReceivedPR;
	/**
	 * Three text properties for the audit-change notification: this switch, then its selected and
	 * List variants under the same name; the prohibited-software and compliance notifications
	 * after it follow the same triple.
	 */
	private String notifyAuditChanges;
	private String selectedNotifyAuditChanges;
	private String notifyAuditChangesList;
	private String notifyProhibitedSoftware;
	private String selectedNotifyProhibitedSoftware;
	private String notifyProhibitedSoftwareList;
	private String notifySWUnderCompliance;
	private String selectedNotifySWUnderCompliance;
	private String notifySWUnderComplianceList;
	/**
	 * Lease expiry keeps the triple, but its selected property is named selectedLeaseExpiry,
	 * without Notify, so the page must post under that exact name.
	 */
	private String notifyLeaseExpiry;
	private String selectedLeaseExpiry;
	private String notifyLeaseExpiryList;
	/**
	 * How far ahead to notify is stored as text, with no unit or range checked here.
	 */
	private String notifyLeaseExpiryBefore;
	/**
	 * Two more notification strings, with no user list of their own on this form.
	 */
	private String notifyAssetWarrantyExpiry;
	private String notifyAssetExpiry;
	/**
	 * From here most flags are Boolean wrappers: null means not posted, which is distinct from an
	 * explicit false, so readers must guard against null before unboxing.
	 */
	private Boolean isMultiApproval;
	private Boolean notifyProhibitedSWToUsers;
	private Boolean notifyContractExpiryToTechnician;
	private Boolean notifyPOCanceled;
	private Boolean notifyPOApproved;
	private Boolean notifyPORejected;
	private Boolean notifyPOPendingApproval;
	private Boolean notifyPORejectedForSrt;
	private Boolean notifyPOReceivedForSrt;
	private Boolean notifyPartiallyReceivedSrt;
	private Boolean notifyPOCanceledForSrt;
	/**
	 * Unlike the PO flags around it, overdue PO is a String, so code that copies a PO flag here
	 * must convert between text and Boolean.
	 */
	private String notifyPOOverdue;
	/**
	 * Loan and owner notifications, each a Boolean like the PO flags.
	 */
	private Boolean notifyNewLoan;
	private Boolean notifyReturnLoan;
	private Boolean notifyExtendLoan;
	private Boolean notifyAssignOwner;
	private Boolean notifyDeAssignOwner;

	/**
	 * Returns the array held, not a copy, so a caller that changes its elements changes the form's
	 * approvers too.
	 */
	public String[] getApprovers()
	{
		return approvers;
	}

	/**
	 * Stores the given array itself; null clears the approvers.
	 */
	public void setApprovers(String[] approvers)
	{
		this.approvers = approvers;
	}

	public String getCostcenter()
	{
		return costcenter;
	}

	public void setCostcenter(String costcenter)
	{
		this.costcenter = costcenter;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public String getPocustomID()
	{
		return pocustomID;
	}

	/**
	 * Stores the first PO number exactly as posted, spaces and all.
	 */
	public void setPocustomID(String pocustomID)
	{
		this.pocustomID = pocustomID;
	}

	public String getCanOwnerApprove()
	{
		return canOwnerApprove;
	}

	public void setCanOwnerApprove(String canOwnerApprove)
	{
		this.canOwnerApprove = canOwnerApprove;
	}

	/**
	 * Holds the pending-approval notification as posted; it is null when the box was left
	 * unchecked on a new form.
	 */
	public String getPendingPRApproval()
	{
		return pendingPRApproval;
	}

	public void setPendingPRApproval(String pendingPRApproval)
	{
		this.pendingPRApproval = pendingPRApproval;
	}

	public String getApprovedPR()
	{
		return approvedPR;
	}

	public void setApprovedPR(String approvedPR)
	{
		this.approvedPR = approvedPR;
	}

	public String getRejectedPR()
	{
		return rejectedPR;
	}

	public void setRejectedPR(String rejectedPR)
	{
		this.rejectedPR = rejectedPR;
	}

	public String getClosedPR()
	{
		return closedPR;
	}

	public void setClosedPR(String closedPR)
	{
		this.closedPR = closedPR;
	}

	public String getOverduePR()
	{
		return overduePR;
	}

	public void setOverduePR(String overduePR)
	{
		this.overduePR = overduePR;
	}

	public String getCancelPR()
	{
		return cancelPR;
	}

	public void setCancelPR(String cancelPR)
	{
		this.cancelPR = cancelPR;
	}

	public String getItemReceivedPR()
	{
		return itemReceivedPR;
	}

	public void setItemReceivedPR(String itemReceivedPR)
	{
		this.itemReceivedPR = itemReceivedPR;
	}

	public String getItemPartiallyReceivedPR()
	{
		return itemPartiallyReceivedPR;
	}

	public void setItemPartiallyReceivedPR(String itemPartiallyReceivedPR)
	{
		this.itemPartiallyReceivedPR = itemPartiallyReceivedPR;
	}

	public String getNotifyAuditChanges()
	{
		return notifyAuditChanges;
	}

	public void setNotifyAuditChanges(String notifyAuditChanges)
	{
		this.notifyAuditChanges = notifyAuditChanges;
	}

	public String getSelectedNotifyAuditChanges()
	{
		return selectedNotifyAuditChanges;
	}

	public void setSelectedNotifyAuditChanges(String selectedNotifyAuditChanges)
	{
		this.selectedNotifyAuditChanges = selectedNotifyAuditChanges;
	}

	public String getNotifyAuditChangesList()
	{
		return notifyAuditChangesList;
	}

	public void setNotifyAuditChangesList(String notifyAuditChangesList)
	{
		this.notifyAuditChangesList = notifyAuditChangesList;
	}

	public String getNotifyProhibitedSoftware()
	{
		return notifyProhibitedSoftware;
	}

	public void setNotifyProhibitedSoftware(String notifyProhibitedSoftware)
	{
		this.notifyProhibitedSoftware = notifyProhibitedSoftware;
	}

	public String getSelectedNotifyProhibitedSoftware()
	{
		return selectedNotifyProhibitedSoftware;
	}

	public void setSelectedNotifyProhibitedSoftware(String selectedNotifyProhibitedSoftware)
	{
		this.selectedNotifyProhibitedSoftware = selectedNotifyProhibitedSoftware;
	}

	public String getNotifyProhibitedSoftwareList()
	{
		return notifyProhibitedSoftwareList;
	}

	public void setNotifyProhibitedSoftwareList(String notifyProhibitedSoftwareList)
	{
		this.notifyProhibitedSoftwareList = notifyProhibitedSoftwareList;
	}

	public String getNotifySWUnderCompliance()
	{
		return notifySWUnderCompliance;
	}

	public void setNotifySWUnderCompliance(String notifySWUnderCompliance)
	{
		this.notifySWUnderCompliance = notifySWUnderCompliance;
	}

	public String getSelectedNotifySWUnderCompliance()
	{
		return selectedNotifySWUnderCompliance;
	}

	public void setSelectedNotifySWUnderCompliance(String selectedNotifySWUnderCompliance)
	{
		this.selectedNotifySWUnderCompliance = selectedNotifySWUnderCompliance;
	}

	public String getNotifySWUnderComplianceList()
	{
		return notifySWUnderComplianceList;
	}

	public void setNotifySWUnderComplianceList(String notifySWUnderComplianceList)
	{
		this.notifySWUnderComplianceList = notifySWUnderComplianceList;
	}

	public String getNotifyLeaseExpiry()
	{
		return notifyLeaseExpiry;
	}

	public void setNotifyLeaseExpiry(String notifyLeaseExpiry)
	{
		this.notifyLeaseExpiry = notifyLeaseExpiry;
	}

	/**
	 * The getter and setter define the bean property selectedLeaseExpiry, which is the name the
	 * page must use for this value.
	 */
	public String getSelectedLeaseExpiry()
	{
		return selectedLeaseExpiry;
	}

	public void setSelectedLeaseExpiry(String selectedLeaseExpiry)
	{
		this.selectedLeaseExpiry = selectedLeaseExpiry;
	}

	public String getNotifyLeaseExpiryList()
	{
		return notifyLeaseExpiryList;
	}

	public void setNotifyLeaseExpiryList(String notifyLeaseExpiryList)
	{
		this.notifyLeaseExpiryList = notifyLeaseExpiryList;
	}

	public String getNotifyLeaseExpiryBefore()
	{
		return notifyLeaseExpiryBefore;
	}

	public void setNotifyLeaseExpiryBefore(String notifyLeaseExpiryBefore)
	{
		this.notifyLeaseExpiryBefore = notifyLeaseExpiryBefore;
	}

	public String getNotifyAssetWarrantyExpiry()
	{
		return notifyAssetWarrantyExpiry;
	}

	public void setNotifyAssetWarrantyExpiry(String notifyAssetWarrantyExpiry)
	{
		this.notifyAssetWarrantyExpiry = notifyAssetWarrantyExpiry;
	}

	public String getNotifyAssetExpiry()
	{
		return notifyAssetExpiry;
	}

	public void setNotifyAssetExpiry(String notifyAssetExpiry)
	{
		this.notifyAssetExpiry = notifyAssetExpiry;
	}

	/**
	 * Named getIsMultiApproval because, under JavaBeans rules, a Boolean wrapper cannot use an is
	 * getter the way a primitive boolean can; the property the page posts to is therefore
	 * isMultiApproval.
	 */
	public Boolean getIsMultiApproval()
	{
		return isMultiApproval;
	}

	public void setIsMultiApproval(Boolean isMultiApproval)
	{
		this.isMultiApproval = isMultiApproval;
	}

	public Boolean getNotifyProhibitedSWToUsers()
	{
		return notifyProhibitedSWToUsers;
	}

	public void setNotifyProhibitedSWToUsers(Boolean notifyProhibitedSWToUsers)
	{
		this.notifyProhibitedSWToUsers = notifyProhibitedSWToUsers;
	}

	public Boolean getNotifyContractExpiryToTechnician()
	{
		return notifyContractExpiryToTechnician;
	}

	public void setNotifyContractExpiryToTechnician(Boolean notifyContractExpiryToTechnician)
	{
		this.notifyContractExpiryToTechnician = notifyContractExpiryToTechnician;
	}

	public Boolean getNotifyPOCanceled()
	{
		return notifyPOCanceled;
	}

	public void setNotifyPOCanceled(Boolean notifyPOCanceled)
	{
		this.notifyPOCanceled = notifyPOCanceled;
	}

	public Boolean getNotifyPOApproved()
	{
		return notifyPOApproved;
	}

	public void setNotifyPOApproved(Boolean notifyPOApproved)
	{
		this.notifyPOApproved = notifyPOApproved;
	}

	public Boolean getNotifyPORejected()
	{
		return notifyPORejected;
	}

	public void setNotifyPORejected(Boolean notifyPORejected)
	{
		this.notifyPORejected = notifyPORejected;
	}

	public Boolean getNotifyPOPendingApproval()
	{
		return notifyPOPendingApproval;
	}

	public void setNotifyPOPendingApproval(Boolean notifyPOPendingApproval)
	{
		this.notifyPOPendingApproval = notifyPOPendingApproval;
	}

	public Boolean getNotifyPORejectedForSrt()
	{
		return notifyPORejectedForSrt;
	}

	public void setNotifyPORejectedForSrt(Boolean notifyPORejectedForSrt)
	{
		this.notifyPORejectedForSrt = notifyPORejectedForSrt;
	}

	public Boolean getNotifyPOReceivedForSrt()
	{
		return notifyPOReceivedForSrt;
	}

	public void setNotifyPOReceivedForSrt(Boolean notifyPOReceivedForSrt)
	{
		this.notifyPOReceivedForSrt = notifyPOReceivedForSrt;
	}

	public Boolean getNotifyPartiallyReceivedSrt()
	{
		return notifyPartiallyReceivedSrt;
	}

	public void setNotifyPartiallyReceivedSrt(Boolean notifyPartiallyReceivedSrt)
	{
		this.notifyPartiallyReceivedSrt = notifyPartiallyReceivedSrt;
	}

	public Boolean getNotifyPOCanceledForSrt()
	{
		return notifyPOCanceledForSrt;
	}

	public void setNotifyPOCanceledForSrt(Boolean notifyPOCanceledForSrt)
	{
		this.notifyPOCanceledForSrt = notifyPOCanceledForSrt;
	}

	/**
	 * Returns text, so a test such as checking for a ticked box compares strings rather than
	 * reading a Boolean.
	 */
	public String getNotifyPOOverdue()
	{
		return notifyPOOverdue;
	}

	public void setNotifyPOOverdue(String notifyPOOverdue)
	{
		this.notifyPOOverdue = notifyPOOverdue;
	}

	public Boolean getNotifyNewLoan()
	{
		return notifyNewLoan;
	}

	public void setNotifyNewLoan(Boolean notifyNewLoan)
	{
		this.notifyNewLoan = notifyNewLoan;
	}

	public Boolean getNotifyReturnLoan()
	{
		return notifyReturnLoan;
	}

	public void setNotifyReturnLoan(Boolean notifyReturnLoan)
	{
		this.notifyReturnLoan = notifyReturnLoan;
	}

	public Boolean getNotifyExtendLoan()
	{
		return notifyExtendLoan;
	}

	public void setNotifyExtendLoan(Boolean notifyExtendLoan)
	{
		this.notifyExtendLoan = notifyExtendLoan;
	}

	public Boolean getNotifyAssignOwner()
	{
		return notifyAssignOwner;
	}

	public void setNotifyAssignOwner(Boolean notifyAssignOwner)
	{
		this.notifyAssignOwner = notifyAssignOwner;
	}

	public Boolean getNotifyDeAssignOwner()
	{
		return notifyDeAssignOwner;
	}

	public void setNotifyDeAssignOwner(Boolean notifyDeAssignOwner)
	{
		// Like every setter here, it stores the value without checks, and this class declares no
		// reset, so values stay until they are set again.
		this.notifyDeAssignOwner = notifyDeAssignOwner;
	}
}
