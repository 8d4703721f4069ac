package com.calvodex.servicedesk.mailutils;

import java.util.ArrayList;
import java.util.List;

/**
 * One mail to be sent by the application, as built by {@link OutgoingMailBuilder}: recipients,
 * subject, body and its content type, attachments and inline images, and the details of what the
 * mail is about (module and id, queue, user) that the sender uses for the from address and the log.
 * System notifications carry the "sdp-system-mail" and "sdp-instance-id" headers so that the mail
 * fetcher does not turn them back into requests.
 */
public class OutgoingMail
{
	public String toAddress;
	public String ccAddress;
	public String bccAddress;
	public String title;
	public String description;
	public String contentType = "text/plain";
	public String sender;
	public Long userId;
	public Long queueId;
	public String inReplyTo;
	public String reportTitle;
	public String module;
	public Long moduleId;
	public boolean systemNotification;
	public boolean sendPartial = true;
	public boolean isSensitiveEmail;
	public String instanceId;
	public List<MailAttachment> attachments = new ArrayList<MailAttachment>();

	OutgoingMail()
	{
	}
}
