package com.adventnet.servicedesk.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Numbers (costs, areas) between the server locale's way of writing them (as users type and read
 * them, e.g. "1.234,5") and the plain form the tables keep ("1234.5").
 */
public class LocaleUtil {

	private static LocaleUtil localeUtil = null;

	private final Locale locale;

	private LocaleUtil(Locale locale) {
		this.locale = locale;
	}

	public static synchronized LocaleUtil getInstance() {
		if (localeUtil == null) {
			localeUtil = new LocaleUtil(Locale.getDefault());
		}
		return localeUtil;
	}

	/**
	 * A number as the user wrote it, in the plain form to store; a value that is no number in
	 * this locale is returned as it is.
	 */
	public String getLocaleValue(String value) {
		if (value == null || value.trim().length() == 0) {
			return value;
		}
		String text = value.trim();
		ParsePosition pos = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance(locale).parse(text, pos);
		if (number == null || pos.getIndex() != text.length()) {
			return value;
		}
		return plainFormat().format(number);
	}

	/** A stored number written the locale's way, for display; other values unchanged. */
	public String getLocaleNumber(String value) {
		Double number = toNumber(value);
		if (number == null) {
			return value;
		}
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setMaximumFractionDigits(2);
		return format.format(number);
	}

	/**
	 * A stored value for a form field: null becomes "", a number is written the locale's way
	 * without grouping, anything else stays as it is.
	 */
	public String getValueString(String value) {
		if (value == null) {
			return "";
		}
		Double number = toNumber(value);
		if (number == null) {
			return value;
		}
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(2);
		return format.format(number);
	}

	private Double toNumber(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private DecimalFormat plainFormat() {
		DecimalFormat format = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
		format.setGroupingUsed(false);
		return format;
	}
}
