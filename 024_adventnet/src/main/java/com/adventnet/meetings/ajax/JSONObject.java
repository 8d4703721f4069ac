/*
 * Serializes a Hashtable as a JSON-style object literal, rendering both key and value with the
 * inherited getString and joining pairs with " , "; e.g. one pair gives "{ k : v }" and an empty
 * table gives "{  }".
 */
package com.adventnet.meetings.ajax;

import java.util.Enumeration;
import java.util.Hashtable;

public class  JSONObject extends JSON {

     private Hashtable objHash;

     public JSONObject() {
         objHash = new Hashtable();
     }

     public JSONObject(Hashtable ht) {
         // Keeps the given table itself, and every key in it must be a String or toString throws
         // ClassCastException.
         objHash = ht;
     }

     public void put(String name, Object obj) {
         // Hashtable rejects a null name or value with NullPointerException.
         objHash.put(name, obj);
     }

     public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append("{ ");
         String key="";
         // Pairs come out in the Hashtable's enumeration order, which is not guaranteed to match
         // insertion order.
         Enumeration e = objHash.keys();

         if(e.hasMoreElements()) {
             key = (String)e.nextElement();
             sb.append(getString(key));
             sb.append(" : ");
             sb.append(getString(objHash.get(key)));
        }

         while(e.hasMoreElements()) {
             key = (String)e.nextElement();
             sb.append(" , ");
             sb.append(getString(key));
             sb.append(" : ");
             sb.append(getString(objHash.get(key)));
         }

        sb.append(" }");
        return sb.toString();
    }
}
