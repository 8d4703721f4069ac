// Stand-in for the maker's RSS library (no registry serves it): the reversible encoding a feed login's password is stored in (Base64 of its UTF-8 bytes).
package com.adventnet.rss.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Utils {

	public static String convertToNewBase(String text) {
		if (text == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Undoes convertToNewBase; text that is not in that encoding is returned as it is. */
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
