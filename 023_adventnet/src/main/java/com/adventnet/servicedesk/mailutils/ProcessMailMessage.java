/*
 * The constructor only stores the message, so call processMailHeaders and processMail before
 * reading any getter; until then each getter returns its field's starting value.
 * processMailHeaders reads the header fields. processMail walks the MIME tree through readPart,
 * which recurses into multipart and forwarded-mail parts and turns every other part into text
 * body, HTML body or an attachment. Each attachment's bytes are copied into memory as it is read,
 * so its stream can be read after processMail returns.
 */
package com.adventnet.servicedesk.mailutils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * Takes one fetched mail apart for the mail processors: sender, recipients, subject, date and
 * threading headers (processMailHeaders), then the text and HTML bodies, the attachments and
 * the inline images (processMail). Values a mail lacks read "Not Provided" (sender's name,
 * recipients, date, priority) or null (In-Reply-To, References, HTML body); the Yes/No flags say
 * which kinds of body and inline parts the mail held. Attachments come as name to stream.
 */
public class ProcessMailMessage
{
	/**
	 * Starting value of sendersName, the recipient lists and mailDate, and the value xPriority
	 * gets when the mail has no X-Priority header.
	 */
	private static final String NOT_PROVIDED = "Not Provided";

	private final Message message;

	private String sendersName = NOT_PROVIDED;
	/**
	 * Stays null when the mail has no From; a sender that is not an InternetAddress is kept as its
	 * toString.
	 */
	private String fromAddress;
	private String toAddress = NOT_PROVIDED;
	private String ccAddress = NOT_PROVIDED;
	private String bccAddress = NOT_PROVIDED;
	/**
	 * Starts as an empty string, never null, so callers can use it without a null check.
	 */
	private String subject = "";
	private String mailDate = NOT_PROVIDED;
	private String inReplyTo;
	private String referencesHeader;
	/**
	 * Filled from MimeMessage.getMessageID when the message is a MimeMessage, otherwise from the
	 * first raw Message-ID header.
	 */
	private String uniqueMailID;
	private String charset;
	private String xPriority;
	/**
	 * javax.mail gives -1 here when the size cannot be determined.
	 */
	private int mailSize;

	/**
	 * Every plain-text body part is appended in tree order, with no separator between parts.
	 */
	private StringBuilder mailContent = new StringBuilder();
	/**
	 * Left null until the first HTML body part arrives; getHtmlMailContent and getMsgContainsHtml
	 * use that null to mean the mail has no HTML body.
	 */
	private StringBuilder htmlMailContent;
	private boolean hasText = false;
	private boolean hasInline = false;

	/**
	 * The key is never null, because readPart generates a name for any attachment that has none.
	 */
	private Hashtable attachedFilesHash = new Hashtable();
	private Vector attachedFileNamesVec = new Vector();
	/**
	 * The LinkedHashMap keeps the inline parts in the order they appear in the mail.
	 */
	private LinkedHashMap inlineAttachedFilesHash = new LinkedHashMap();
	private Vector inlineAttachedFileNamesVec = new Vector();
	private LinkedHashMap inlineIdNameMapper = new LinkedHashMap();

	public ProcessMailMessage(Message message)
	{
		this.message = message;
	}

	public void processMailHeaders() throws Exception
	{
		// Only the first From address is used.
		Address[] from = message.getFrom();
		if (from != null && from.length > 0) {
			if (from[0] instanceof InternetAddress) {
				InternetAddress sender = (InternetAddress) from[0];
				fromAddress = sender.getAddress();
				if (sender.getPersonal() != null && sender.getPersonal().trim().length() > 0) {
					sendersName = sender.getPersonal().trim();
				}
			} else {
				fromAddress = from[0].toString();
			}
		}
		// Each list is built by addresses, so an empty header reads as the placeholder, not as an
		// empty string.
		toAddress = addresses(message.getRecipients(Message.RecipientType.TO));
		ccAddress = addresses(message.getRecipients(Message.RecipientType.CC));
		bccAddress = addresses(message.getRecipients(Message.RecipientType.BCC));
		subject = message.getSubject() == null ? "" : message.getSubject();
		Date sent = message.getSentDate();
		if (sent == null) {
			// The sent date comes first; the received date is the fallback. When both are null,
			// mailDate keeps its placeholder.
			sent = message.getReceivedDate();
		}
		if (sent != null) {
			// Formatted as weekday, day, month abbreviation, four-digit year, 24-hour time and
			// numeric zone offset, in the JVM's default locale and time zone.
			mailDate = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(sent);
		}
		inReplyTo = header("In-Reply-To");
		referencesHeader = header("References");
		uniqueMailID = message instanceof MimeMessage ? ((MimeMessage) message).getMessageID() : header("Message-ID");
		xPriority = header("X-Priority");
		if (xPriority == null) {
			xPriority = NOT_PROVIDED;
		}
		// Can be -1, as noted on the field.
		mailSize = message.getSize();
		// A missing or malformed Content-Type only leaves charset null; it does not stop the rest
		// of the header pass.
		try {
			charset = new ContentType(message.getContentType()).getParameter("charset");
		} catch (Exception e) {
			charset = null;
		}
	}

	public void processMail() throws Exception
	{
		readPart(message);
	}

	/**
	 * Checks run in a fixed order: container parts first, then unnamed text and HTML bodies, and
	 * anything else becomes an attachment. A text part that has a file name or an attachment
	 * disposition is therefore stored as a file, not as body text.
	 */
	private void readPart(Part part) throws Exception
	{
		String disposition = part.getDisposition();
		String fileName = part.getFileName();
		if (fileName != null) {
			// Decodes MIME encoded-word names, so a non-ASCII file name is stored readable.
			fileName = MimeUtility.decodeText(fileName);
		}
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				readPart(multipart.getBodyPart(i));
			}
		} else if (part.isMimeType("message/rfc822")) {
			// A forwarded mail's content is itself a Part, so its text and attachments join this
			// mail's own.
			readPart((Part) part.getContent());
		} else if (fileName == null && !Part.ATTACHMENT.equalsIgnoreCase(disposition) && part.isMimeType("text/plain")) {
			hasText = true;
			// For text parts getContent returns the decoded String.
			mailContent.append(String.valueOf(part.getContent()));
		} else if (fileName == null && !Part.ATTACHMENT.equalsIgnoreCase(disposition) && part.isMimeType("text/html")) {
			if (htmlMailContent == null) {
				htmlMailContent = new StringBuilder();
			}
			htmlMailContent.append(String.valueOf(part.getContent()));
		} else {
			String[] contentIds = part.getHeader("Content-ID");
			if (fileName == null) {
				// The counter covers both lists. For example, after two regular and one inline
				// attachment, the next unnamed part is named "attachment4".
				fileName = "attachment" + (attachedFileNamesVec.size() + inlineAttachedFileNamesVec.size() + 1);
			}
			// Reads the whole part into a byte array, so the stored stream holds all of the
			// attachment's bytes.
			InputStream data = new BufferedInputStream(new ByteArrayInputStream(readAll(part.getInputStream())));
			// A part counts as inline only when it has a Content-ID and is not marked as an
			// attachment; a part with a Content-ID and an attachment disposition goes to the
			// regular list.
			if (contentIds != null && !Part.ATTACHMENT.equalsIgnoreCase(disposition)) {
				hasInline = true;
				String cid = contentIds[0].trim();
				// Strips the angle brackets. For example, "<logo01>" is stored under the key
				// "cid:logo01", the form an HTML img src uses.
				if (cid.startsWith("<") && cid.endsWith(">")) {
					cid = cid.substring(1, cid.length() - 1);
				}
				inlineAttachedFileNamesVec.add(fileName);
				inlineAttachedFilesHash.put(fileName, data);
				inlineIdNameMapper.put("cid:" + cid, fileName);
			} else {
				attachedFileNamesVec.add(fileName);
				attachedFilesHash.put(fileName, data);
			}
		}
	}

	/**
	 * Copies the stream in 8 KB chunks until end of stream, then closes it.
	 */
	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int read;
		while ((read = in.read(buf)) != -1) {
			out.write(buf, 0, read);
		}
		in.close();
		return out.toByteArray();
	}

	private String header(String name) throws Exception
	{
		String[] values = message.getHeader(name);
		// Returns the first value, trimmed, or null when the header is absent.
		return values == null || values.length == 0 ? null : values[0].trim();
	}

	private static String addresses(Address[] list)
	{
		if (list == null || list.length == 0) {
			return NOT_PROVIDED;
		}
		StringBuilder sb = new StringBuilder();
		for (Address address : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// Addresses are joined with a comma and no space.
			sb.append(address instanceof InternetAddress ? ((InternetAddress) address).getAddress() : address.toString());
		}
		return sb.toString();
	}

	public String getSendersName() { return sendersName; }
	public String getFromAddress() { return fromAddress; }
	public String getToAddress() { return toAddress; }
	public String getCCAddress() { return ccAddress; }
	public String getBCCAddress() { return bccAddress; }
	public String getSubject() { return subject; }
	public String getMailDate() { return mailDate; }
	/** The text body; when the mail has only HTML, its text with the tags taken out. */
	public String getMailContent()
	{
		// A plain-text part takes priority even when HTML is also present. For HTML-only mail,
		// "Hi<br/>there<p>!</p>" becomes "Hi\nthere!".
		if (!hasText && htmlMailContent != null) {
			return htmlMailContent.toString().replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "").trim();
		}
		return mailContent.toString();
	}
	public String getHtmlMailContent() { return htmlMailContent == null ? null : htmlMailContent.toString(); }
	public String getInReplyTo() { return inReplyTo; }
	public String getReferencesHeader() { return referencesHeader; }
	public String getUniqueMailID() { return uniqueMailID; }
	public String getCharset() { return charset; }
	public String getXPriority() { return xPriority; }
	public int getMailSize() { return mailSize; }
	/**
	 * This and the next two flags return "Yes"/"No" strings, not booleans, and all three read "No"
	 * before processMail runs.
	 */
	public String getMsgContainsTxt() { return hasText ? "Yes" : "No"; }
	public String getMsgContainsHtml() { return htmlMailContent != null ? "Yes" : "No"; }
	public String getMsgContainsInline() { return hasInline ? "Yes" : "No"; }
	public Hashtable getAttachedFilesHash() { return attachedFilesHash; }
	public Vector getAttachedFileNamesVec() { return attachedFileNamesVec; }
	public LinkedHashMap getInlineAttachedFilesHash() { return inlineAttachedFilesHash; }
	public Vector getInlineAttachedFileNamesVec() { return inlineAttachedFileNamesVec; }
	/** "cid:" + Content-ID of each inline part to its file name. */
	public LinkedHashMap getInlineIdNameMapper() { return inlineIdNameMapper; }
}
