/*
 * Wraps another map so it can only be read: size, lookup and toString go straight to the wrapped
 * map, and every mutating method throws UnsupportedOperationException. The key, value and entry
 * views come back inside Collections' unmodifiable wrappers, so they block writes as well.
 */
package com.calvodex.supportcenter.common;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReadOnlyMap<K,V> implements Map<K,V> {
    private Map<K,V> data=null;

    /**
     * The given map is kept as is, not copied, so later changes made through the caller's own
     * reference show up here; a null map makes every delegating call throw NullPointerException.
     */
    public ReadOnlyMap(Map<K,V> inData) {
        data=inData;
    }

    /**
     * Starts from an empty HashMap, and since put and putAll always throw, this instance stays
     * empty.
     */
    public ReadOnlyMap() {
        data=new HashMap<K,V>();
    }

    public int size() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public boolean containsKey(Object key) {
        return data.containsKey(key);
    }

    public boolean containsValue(Object val) {
        return data.containsValue(val);
    }

    public Object put(Object key,Object val) throws UnsupportedOperationException {
        throw (new UnsupportedOperationException("put() operation is not allowed in ReadOnlyMap"));
    }

    public V remove(Object key) {
        throw (new UnsupportedOperationException("remove operation is not allowed in ReadOnlyMap"));
    }

    public V get(Object key) {
        return(data.get(key));
    }

    public void putAll(Map colln) throws UnsupportedOperationException {
        throw (new UnsupportedOperationException("putAll() operation is not allowed in ReadOnlyMap"));
    }

    public void clear() {
        throw (new UnsupportedOperationException("clear operation is not allowed in ReadOnlyMap"));
    }

    public Set keySet() {
        return(Collections.unmodifiableSet(data.keySet()));
    }

    public Collection values() {
        return(Collections.unmodifiableCollection(data.values()));
    }

    public Set entrySet() {
        // Taking the entry set through an unmodifiable map view also blocks Map.Entry.setValue,
        // which a raw entry set would allow.
        return(Collections.unmodifiableMap(data).entrySet());
    }

     public Object clone() {
      // Returns a shallow copy of the wrapped map itself, not a ReadOnlyMap, so the caller can
      // modify it; for any other map type the result is null.
      if(data instanceof HashMap)
        return(((HashMap)data).clone());
      else if(data instanceof LinkedHashMap)
        return(((LinkedHashMap)data).clone());
      else if(data instanceof TreeMap)
        return(((TreeMap)data).clone());
      else
        return(null);
    }

     public String toString() {
      return(data.toString());
    }
}
