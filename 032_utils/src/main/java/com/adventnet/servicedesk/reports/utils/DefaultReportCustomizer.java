package com.adventnet.servicedesk.reports.utils;

/**
 * Report cell expressions the matrix reports share.
 */
public class DefaultReportCustomizer {

	/**
	 * The expression of a Double cell rounded to two decimals, e.g. an average of 1.666… shown as
	 * 1.67; the given expression must give a Double.
	 */
	public static String formatDoubleCell(String doubleExpression) {
		return "new Double(Math.round((" + doubleExpression + ").doubleValue() * 100.0) / 100.0)";
	}
}
