/*
 * Holds the fields of the send-mail page for Struts, which fills each String property from the
 * request parameter of the same name through its setter; the action then reads them back through
 * the getters. Every value is a string, ids, sizes and flags included, so parsing and checking
 * them is left to the caller. All fields but priority start as null, so a getter returns null for
 * any parameter the request left out. reset is not overridden, so a form instance that is filled
 * again keeps the values of any parameters a later request omits.
 */
package com.adventnet.servicedesk.notification.form;

import org.apache.struts.action.ActionForm;

/**
 * The form of the notify (send mail) pages: the mail's addresses, subject, content and
 * attachments, and the record (module and id) it is sent for. A non-null submit means the
 * page was submitted to send the mail.
 */
public class NotifyForm extends ActionForm {

	/**
	 * The record's id as a string; it is not parsed here.
	 */
	private String id;
	private String orgReqIDStr;
	/**
	 * May hold several addresses in one string; this class does not split them.
	 */
	private String to;
	private String ccAddress;
	private String bccAddress;
	private String from;
	private String userID;
	private String subject;
	private String desc;
	private String notifyContent;
	private String module;
	private String notifyTo;
	/**
	 * Passed on as given; an empty value is not replaced here.
	 */
	private String contentType;
	private String attach;
	private String attachments;
	/**
	 * A size as text, with no unit or number check here.
	 */
	private String attSize;
	private String attPath;
	private String inReplyTo;
	private String charSet;
	// "no_priority": the mail goes out without an X-Priority header
	private String priority = "no_priority";
	/**
	 * Any value, even an empty string, is non-null and so counts as a submit.
	 */
	private String submit;
	private String enableNotify;
	private String poPDFName;
	private String isForward;
	private String notifyToVendor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgReqIDStr() {
		return orgReqIDStr;
	}

	public void setOrgReqIDStr(String orgReqIDStr) {
		this.orgReqIDStr = orgReqIDStr;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getBccAddress() {
		return bccAddress;
	}

	public void setBccAddress(String bccAddress) {
		this.bccAddress = bccAddress;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getNotifyTo() {
		return notifyTo;
	}

	public void setNotifyTo(String notifyTo) {
		this.notifyTo = notifyTo;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getAttSize() {
		return attSize;
	}

	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}

	public String getAttPath() {
		return attPath;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	public String getInReplyTo() {
		return inReplyTo;
	}

	public void setInReplyTo(String inReplyTo) {
		this.inReplyTo = inReplyTo;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public String getEnableNotify() {
		return enableNotify;
	}

	public void setEnableNotify(String enableNotify) {
		this.enableNotify = enableNotify;
	}

	public String getPoPDFName() {
		return poPDFName;
	}

	public void setPoPDFName(String poPDFName) {
		this.poPDFName = poPDFName;
	}

	/** Whether the mail forwards the item (the page's hidden isForward). */
	public String getIsForward() {
		// A string, not a boolean; the caller compares it to the value the page sends.
		return isForward;
	}

	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}

	/** Whether the vendor is told too (the page's checkbox notifyToVendor). */
	public String getNotifyToVendor() {
		// An unchecked box sends no parameter, so this stays null on a fresh form.
		return notifyToVendor;
	}

	public void setNotifyToVendor(String notifyToVendor) {
		this.notifyToVendor = notifyToVendor;
	}
}
