package com.adventnet.mspdesk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Orders the choices of the billing pages. */
public class SortUtil {

	private SortUtil() {
	}

	/**
	 * The map's entries ordered by their values' text, ignoring case (a null value first), in a
	 * new map that keeps that order; null for null.
	 */
	public static <K, V> LinkedHashMap<K, V> caseInSensitiveAlphabaticSortByValue(Map<K, V> map) {
		if (map == null) {
			return null;
		}
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
			public int compare(Map.Entry<K, V> first, Map.Entry<K, V> second) {
				String firstValue = first.getValue() == null ? "" : first.getValue().toString();
				String secondValue = second.getValue() == null ? "" : second.getValue().toString();
				return firstValue.compareToIgnoreCase(secondValue);
			}
		});
		LinkedHashMap<K, V> sorted = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}
}
