/*
 * Gives each thread its own map of named values. set creates the map on first use. get returns
 * null when the thread has no map or has no value under that name.
 */
package com.adventnet.mspdesk.servlet;

import java.util.HashMap;

public final class MSPCustomThreadLocal {

    private static ThreadLocal threadLocal = new ThreadLocal();

    public static void set(String paramName, Object paramValue) {
        HashMap map = (HashMap) threadLocal.get();
        if (map == null) {
            map = new HashMap();
            threadLocal.set(map);
        }
        map = (HashMap) threadLocal.get();
        map.put(paramName, paramValue);
    }

    public static Object get(String paramName) {
        HashMap map = (HashMap) threadLocal.get();
        if (map != null) {
            return ((HashMap) threadLocal.get()).get(paramName);
        }
        return null;
    }

    /**
     * Drops the whole map for the current thread, not a single entry.
     */
    public static void remove() {
        threadLocal.remove();
    }
}
