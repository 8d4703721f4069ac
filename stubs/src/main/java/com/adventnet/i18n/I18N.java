// Stand-in for the maker's i18n library (no registry serves it): looks a message key up in the
// product's resources/ApplicationResources bundle (default locale) and fills in its arguments; a
// key the bundle lacks is its own text.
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
		String text = key;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, Locale.getDefault());
			if (bundle.containsKey(key)) {
				text = bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			// no bundle on the class path: the key stands for itself
		}
		if (args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}
}
