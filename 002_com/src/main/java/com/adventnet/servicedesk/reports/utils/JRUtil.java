/*
 * Declares an empty utility class with no fields or methods.
 */
package com.adventnet.servicedesk.reports.utils;

public class JRUtil {
}
