package com.adventnet.servicedesk.notification.util;

import java.util.Base64;

/**
 * Base64 encoding of file chunks (data URIs of inline images) and decoding of base64 image data
 * for mails.
 */
public class Base64Coder
{
	/** Encodes the first len bytes of in. */
	public static char[] encode(byte[] in, int len)
	{
		byte[] part = new byte[len];
		System.arraycopy(in, 0, part, 0, len);
		return Base64.getEncoder().encodeToString(part).toCharArray();
	}

	/** Decodes base64 text; line breaks and other white space are ignored. */
	public static byte[] decode(String s)
	{
		return Base64.getMimeDecoder().decode(s);
	}
}
