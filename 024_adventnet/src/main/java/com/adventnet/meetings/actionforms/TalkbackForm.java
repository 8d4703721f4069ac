/*
 * Holds the feedback page's four inputs as text with plain accessors, and nothing is validated
 * here.
 */
package com.adventnet.meetings.actionforms;

import org.apache.struts.action.ActionForm;

/** The feedback ("talkback") form: sender, copy-to-me box, subject and comment. */
public class TalkbackForm extends ActionForm
{
	private String fromAddress;
	/**
	 * This is text rather than a boolean. A checked box carries whatever value the page sends, and
	 * an unchecked box, which browsers do not send, leaves it null.
	 */
	private String cc;
	private String subject;
	private String comment;

	public String getFromAddress() { return fromAddress; }
	public void setFromAddress(String fromAddress) { this.fromAddress = fromAddress; }
	public String getCc() { return cc; }
	public void setCc(String cc) { this.cc = cc; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}
