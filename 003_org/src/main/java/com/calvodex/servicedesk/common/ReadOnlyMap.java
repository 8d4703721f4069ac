package com.calvodex.servicedesk.common;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A map fixed when made (definitions shared by callers, e.g. the stages and statuses of changes): reads only. */
public class ReadOnlyMap<K, V> extends AbstractMap<K, V> implements Serializable {

	private final Map<K, V> map;

	public ReadOnlyMap() {
		this.map = Collections.emptyMap();
	}

	public ReadOnlyMap(Map<? extends K, ? extends V> entries) {
		this.map = Collections.unmodifiableMap(new LinkedHashMap<K, V>(entries));
	}

	public V get(Object key) {
		return map.get(key);
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public Set<Map.Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
