package com.adventnet.servicedesk.common;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders keys alphabetically by their text, ignoring case (so keys differing only in case are
 * one key); null first.
 */
public class AlphabeticSortImpl implements Comparator, Serializable {

	public int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
	}
}
