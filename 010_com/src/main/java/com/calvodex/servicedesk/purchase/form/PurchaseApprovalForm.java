/*
 * Holds the values of an approval action on a purchase request for a Struts form, with one getter
 * and setter per field. Struts fills the fields through the setters from request parameters of
 * matching names, and handlers read them back through the getters.
 */
package com.calvodex.servicedesk.purchase.form;

import org.apache.struts.action.ActionForm;

public class PurchaseApprovalForm extends ActionForm
{
	private String approvalActionMode;
	private Long approvalId;
	private Long approvalLevel;
	private Long approverId;
	private String description;
	/**
	 * A primitive, so it reads false when never set, while the Long and String fields stay null.
	 */
	private boolean enableMailNotify;
	private String mailIds;
	private Long requestId;
	private String subject;

	public String getApprovalActionMode()
	{
		return approvalActionMode;
	}

	public void setApprovalActionMode(String approvalActionMode)
	{
		this.approvalActionMode = approvalActionMode;
	}

	public Long getApprovalId()
	{
		return approvalId;
	}

	public void setApprovalId(Long approvalId)
	{
		this.approvalId = approvalId;
	}

	public Long getApprovalLevel()
	{
		return approvalLevel;
	}

	public void setApprovalLevel(Long approvalLevel)
	{
		this.approvalLevel = approvalLevel;
	}

	public Long getApproverId()
	{
		return approverId;
	}

	public void setApproverId(Long approverId)
	{
		this.approverId = approverId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isEnableMailNotify()
	{
		return enableMailNotify;
	}

	public void setEnableMailNotify(boolean enableMailNotify)
	{
		this.enableMailNotify = enableMailNotify;
	}

	public String getMailIds()
	{
		return mailIds;
	}

	public void setMailIds(String mailIds)
	{
		this.mailIds = mailIds;
	}

	/** The purchase request the approval acts on (the request id). */
	public Long getPurchaseRequestId()
	{
		return requestId;
	}

	public Long getRequestId()
	{
		return requestId;
	}

	/**
	 * Both getRequestId and getPurchaseRequestId read the field set here, so the two getters
	 * always return the same value.
	 */
	public void setRequestId(Long requestId)
	{
		this.requestId = requestId;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}
}
