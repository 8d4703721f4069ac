/*
 * Collects a mail's values and turns them into one OutgoingMail. Plain setters write straight into
 * the single mail object the builder owns, while file and inline attachments are kept as given
 * until build. build rejects a mail with no recipient, turns blank addresses into null, flattens
 * the title and defaults the body, then appends attachments in a fixed order: files, then the
 * inline map, then images pulled out of an HTML body. Every build returns that same mail object,
 * so changing the builder afterwards changes the mail already returned.
 */
package com.calvodex.servicedesk.mailutils;

import java.net.InetAddress;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds an {@link OutgoingMail}. File attachments are given as paths, inline images as a map of
 * content id to image path; images embedded in an HTML body as base64 data URIs are moved into
 * inline parts and referred to by "cid:" in the body.
 */
public class OutgoingMailBuilder
{
	/**
	 * Group 1 is the opening quote, and the \1 back-reference makes the closing quote match it.
	 * Group 2 is the image type, such as image/png. Group 3 is the base64 payload, which may
	 * contain whitespace when it is line-wrapped.
	 */
	private static final Pattern DATA_URI = Pattern.compile("src\\s*=\\s*([\"'])data:(image/[A-Za-z0-9.+-]+);base64,([A-Za-z0-9+/=\\s]+)\\1");

	private final OutgoingMail mail = new OutgoingMail();
	/**
	 * Kept raw until build turns each path into a MailAttachment.
	 */
	private String[] fileAttachments;
	private Map inlineAttachments;

	public OutgoingMailBuilder setToAddress(String toAddress)
	{
		mail.toAddress = toAddress;
		return this;
	}

	public OutgoingMailBuilder setCcAddress(String ccAddress)
	{
		mail.ccAddress = ccAddress;
		return this;
	}

	public OutgoingMailBuilder setBccAddress(String bccAddress)
	{
		mail.bccAddress = bccAddress;
		return this;
	}

	public OutgoingMailBuilder setTitle(String title)
	{
		mail.title = title;
		return this;
	}

	public OutgoingMailBuilder setDescription(String description)
	{
		mail.description = description;
		return this;
	}

	public OutgoingMailBuilder setContentType(String contentType)
	{
		// A null or blank type keeps the default "text/plain".
		if (contentType != null && !contentType.trim().equals("")) {
			mail.contentType = contentType;
		}
		return this;
	}

	public OutgoingMailBuilder setSender(String sender)
	{
		mail.sender = sender;
		return this;
	}

	public OutgoingMailBuilder setUserId(Long userId)
	{
		mail.userId = userId;
		return this;
	}

	public OutgoingMailBuilder setQueueId(Long queueId)
	{
		mail.queueId = queueId;
		return this;
	}

	public OutgoingMailBuilder setInReplyTo(String inReplyTo)
	{
		mail.inReplyTo = inReplyTo;
		return this;
	}

	public OutgoingMailBuilder setReportTitle(String reportTitle)
	{
		mail.reportTitle = reportTitle;
		return this;
	}

	public OutgoingMailBuilder setModule(String module)
	{
		mail.module = module;
		return this;
	}

	public OutgoingMailBuilder setModuleId(Long moduleId)
	{
		mail.moduleId = moduleId;
		return this;
	}

	public OutgoingMailBuilder setSystemNotification(Boolean systemNotification)
	{
		// A null Boolean counts as false, so it is never unboxed.
		mail.systemNotification = systemNotification != null && systemNotification;
		return this;
	}

	public OutgoingMailBuilder setSendPartial(boolean sendPartial)
	{
		mail.sendPartial = sendPartial;
		return this;
	}

	public OutgoingMailBuilder setFileAttachments(String[] fileAttachments)
	{
		this.fileAttachments = fileAttachments;
		return this;
	}

	public OutgoingMailBuilder setInlineAttachments(Map inlineAttachments)
	{
		this.inlineAttachments = inlineAttachments;
		return this;
	}

	/**
	 * Checks the mail has a recipient and gathers its attachments.
	 */
	public OutgoingMail build() throws MailException
	{
		// At least one of to, cc or bcc must be non-blank; a whitespace-only address counts as
		// missing.
		if (isEmpty(mail.toAddress) && isEmpty(mail.ccAddress) && isEmpty(mail.bccAddress)) {
			throw new MailException("No recipient address for the mail: " + mail.title, null, 410);
		}
		// A blank address becomes null, so the sender only ever sees null or a real value.
		mail.toAddress = isEmpty(mail.toAddress) ? null : mail.toAddress;
		mail.ccAddress = isEmpty(mail.ccAddress) ? null : mail.ccAddress;
		mail.bccAddress = isEmpty(mail.bccAddress) ? null : mail.bccAddress;
		// A header value cannot hold a line break.
		mail.title = mail.title == null ? "" : mail.title.replaceAll("[\r\n]+", " ");
		mail.description = mail.description == null ? "" : mail.description;
		// Set on every mail, not only on system notifications.
		mail.instanceId = instanceId();
		if (fileAttachments != null) {
			for (String path : fileAttachments) {
				// Null or blank paths are skipped without error.
				if (!isEmpty(path)) {
					mail.attachments.add(MailAttachment.fromFile(path));
				}
			}
		}
		if (inlineAttachments != null) {
			for (Object entry : inlineAttachments.entrySet()) {
				Map.Entry attachment = (Map.Entry) entry;
				// String.valueOf turns a null key or path into "null" rather than failing.
				mail.attachments.add(MailAttachment.inlineFile(String.valueOf(attachment.getKey()), String.valueOf(attachment.getValue())));
			}
		}
		// Only a lower-case "html" in the content type, as in "text/html", turns on image
		// extraction.
		if (mail.contentType.indexOf("html") >= 0) {
			Matcher matcher = DATA_URI.matcher(mail.description);
			StringBuffer body = new StringBuffer();
			int count = 0;
			while (matcher.find()) {
				// The counter keeps ids distinct within one mail, and nanoTime keeps them apart
				// across mails; the second image gives "sdpinline2.<nanos>".
				String cid = "sdpinline" + (++count) + "." + System.nanoTime();
				// Whitespace is stripped because the pattern accepted a wrapped payload.
				mail.attachments.add(MailAttachment.inlineBase64(cid, matcher.group(2), matcher.group(3).replaceAll("\\s", "")));
				// quoteReplacement stops a "$" or "\" from being read as a group reference.
				// src="data:image/png;base64,AAA" becomes src="cid:sdpinline1.<nanos>" with the
				// same quote.
				matcher.appendReplacement(body, Matcher.quoteReplacement("src=" + matcher.group(1) + "cid:" + cid + matcher.group(1)));
			}
			// Copies the text after the last match; with no match at all, the body stays
			// unchanged.
			matcher.appendTail(body);
			mail.description = body.toString();
		}
		return mail;
	}

	/** The server's host name, sent in the "sdp-instance-id" header of system notifications. */
	private static String instanceId()
	{
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// If the host name cannot be looked up, the header gets "localhost".
			return "localhost";
		}
	}

	private static boolean isEmpty(String value)
	{
		return value == null || value.trim().equals("");
	}
}
