package com.adventnet.servicedesk.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The product's messages (resources/ApplicationResources) in the locale of a request, a user or a
 * given locale. A key the bundle does not hold throws MissingResourceException, as ResourceBundle does.
 */
public class SDResourceBundle {

	private static final String BUNDLE = "resources/ApplicationResources";
	private static Logger logger = Logger.getLogger(SDResourceBundle.class.getName());

	private final Locale locale;
	private final ResourceBundle bundle;

	public SDResourceBundle(Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.bundle = load(this.locale);
	}

	/** The locale of the logged-in user of the request (its browser's when that cannot be read). */
	public SDResourceBundle(HttpServletRequest request) {
		this(localeOf(request));
	}

	public SDResourceBundle(Long userId) {
		this(localeOf(userId));
	}

	public static SDResourceBundle getDefaultLocaleResourceBundle() {
		return new SDResourceBundle(Locale.getDefault());
	}

	public static SDResourceBundle getDefaultUSLocaleResourceBundle() {
		return new SDResourceBundle(Locale.US);
	}

	/** The message in the server's default locale. */
	public static String getI18nMsg(String key, Object... args) {
		return getDefaultLocaleResourceBundle().getString(key, args);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}

	/** The message with its {0}, {1} … filled from the arguments. */
	public String getString(String key, Object... args) {
		String pattern = getString(key);
		if (args == null || args.length == 0) {
			return pattern;
		}
		return new MessageFormat(pattern, locale).format(args);
	}

	private static ResourceBundle load(Locale locale) {
		return ResourceBundle.getBundle(BUNDLE, locale);
	}

	private static Locale localeOf(HttpServletRequest request) {
		try {
			Locale locale = ResourcesUtil.getInstance().getLocale(request);
			if (locale != null) {
				return locale;
			}
		} catch (Exception e) {
			logger.log(Level.FINE, "User locale not read", e);
		}
		return request == null ? Locale.getDefault() : request.getLocale();
	}

	private static Locale localeOf(Long userId) {
		try {
			Locale locale = ResourcesUtil.getInstance().getLocale(userId);
			if (locale != null) {
				return locale;
			}
		} catch (Exception e) {
			logger.log(Level.FINE, "User locale not read", e);
		}
		return Locale.getDefault();
	}
}
