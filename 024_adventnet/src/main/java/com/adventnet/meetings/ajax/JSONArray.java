/*
 * Serializes a collection as a JSON-style array literal, rendering each element with the inherited
 * getString and separating them with " , "; e.g. two elements give "[ x , y ]" and none gives "[
 * ]".
 */
package com.adventnet.meetings.ajax;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class JSONArray extends JSON {

    private Collection objList;

    public JSONArray() {
        objList = new ArrayList();
    }

    public JSONArray(Collection list) {
        // Keeps the given collection itself, so add writes into the caller's collection.
        objList = list;
    }

    public void add(Object obj) {
        objList.add(obj);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ ");

        Iterator e = objList.iterator();
        if (e.hasNext()) {
            sb.append(getString(e.next()));
        }

        while (e.hasNext()) {
            sb.append(" , ");
            sb.append(getString(e.next()));
        }
        sb.append(" ]");
        return sb.toString();
    }
}
