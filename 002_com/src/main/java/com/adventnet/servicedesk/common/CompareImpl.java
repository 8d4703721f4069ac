package com.adventnet.servicedesk.common;

import java.io.Serializable;
import java.util.Comparator;

/** Orders keys by their text (case counts); null first. */
public class CompareImpl implements Comparator, Serializable {

	public int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		return a.toString().compareTo(b.toString());
	}
}
