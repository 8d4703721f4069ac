package com.adventnet.servicedesk.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Turns stored secrets (domain, mail server and proxy passwords) into the form kept in the
 * database and back. convertToNewBase writes the text as Base64 of its UTF-8 bytes;
 * convertFromBase reverses it. A value that is not in that form (written before, or by hand)
 * is given back as it is.
 */
public class Encoder {

	public static String convertToNewBase(String text) {
		if (text == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String convertFromBase(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return encoded;
		}
	}
}
