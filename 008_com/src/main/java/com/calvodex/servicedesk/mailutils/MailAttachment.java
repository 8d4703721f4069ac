package com.calvodex.servicedesk.mailutils;

import java.io.File;
import java.net.URLConnection;

/**
 * One part of an outgoing mail besides its body: a file (or bytes) sent as an attachment, or an
 * image shown inline in the HTML body through "cid:contentId" (from a file or from a base64
 * data URI of the description).
 */
public class MailAttachment
{
	private String name;
	private String filePath;
	private byte[] contentBytes;
	private String contentType;
	private String contentId;
	private boolean inline;
	private String base64EncodedInlineString;

	/** A file sent as a regular attachment. */
	public static MailAttachment fromFile(String filePath)
	{
		MailAttachment attachment = new MailAttachment();
		attachment.filePath = filePath;
		attachment.name = new File(filePath).getName();
		attachment.contentType = guessContentType(attachment.name);
		return attachment;
	}

	/** An image file shown inline where the body refers to "cid:contentId". */
	public static MailAttachment inlineFile(String contentId, String filePath)
	{
		MailAttachment attachment = fromFile(filePath);
		attachment.contentId = contentId;
		attachment.inline = true;
		return attachment;
	}

	/** An inline image given as base64 data (the payload of a data URI). */
	public static MailAttachment inlineBase64(String contentId, String contentType, String base64Data)
	{
		MailAttachment attachment = new MailAttachment();
		attachment.contentId = contentId;
		attachment.name = contentId;
		attachment.contentType = contentType;
		attachment.inline = true;
		attachment.base64EncodedInlineString = base64Data;
		return attachment;
	}

	private static String guessContentType(String name)
	{
		String type = URLConnection.guessContentTypeFromName(name);
		return type != null ? type : "application/octet-stream";
	}

	public String getName()
	{
		return name;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public byte[] getContentBytes()
	{
		return contentBytes;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getContentId()
	{
		return contentId;
	}

	public boolean isInline()
	{
		return inline;
	}

	public boolean isBase64EncodedInline()
	{
		return base64EncodedInlineString != null;
	}

	public String getBase64EncodedInlineString()
	{
		return base64EncodedInlineString;
	}

	public boolean isByteArrayAttachment()
	{
		return contentBytes != null;
	}
}
