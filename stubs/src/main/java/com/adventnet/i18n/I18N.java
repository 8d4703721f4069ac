// Stand-in for the maker's i18n library (no registry serves it): looks a message key up in the
// product's resources/ApplicationResources bundle (default locale) and fills in its arguments; its
// callers are pages, so a key the bundle lacks shows as ???key???, as a page's message tag shows it.
package com.adventnet.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18N {

	private static final String BUNDLE = "resources/ApplicationResources";

	public static String getMsg(String key) {
		return getMsg(key, null);
	}

	public static String getMsg(String key, Object[] args) {
		if (key == null) {
			return null;
		}
		String text = "???" + key + "???";
		try {
			text = ResourceBundle.getBundle(BUNDLE, Locale.getDefault()).getString(key);
		} catch (MissingResourceException e) {
			// not in the bundle: shown as a page shows a missing key
		}
		if (args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}
}
