// Stand-in for the maker's file-store library (no registry serves it): a document to index, its ID and its items
// by kind (0 the indexed items, other kinds as the store defines).
package com.adventnet.fs.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Doc implements Serializable {

	private final String id;
	private final Map<Integer, List> items = new TreeMap<Integer, List>();

	public Doc(String id) throws Exception {
		validateID(id);
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void addItem(int kind, DocItem item) {
		getItems(kind).add(item);
	}

	/** The items of the kind (a live list, empty when there are none). */
	public List getItems(int kind) {
		List list = items.get(kind);
		if (list == null) {
			list = new ArrayList();
			items.put(kind, list);
		}
		return list;
	}

	Map<Integer, List> allItems() {
		return items;
	}

	/** IDs travel comma-separated, so an ID must be non-empty and hold no comma or line break. */
	public static void validateID(String id) throws Exception {
		if (id == null || id.trim().length() == 0 || id.indexOf(',') >= 0 || id.indexOf('\n') >= 0 || id.indexOf('\r') >= 0) {
			throw new IllegalArgumentException("Invalid document ID: " + id);
		}
	}
}
