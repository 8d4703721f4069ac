/*
 * Keeps one HashMap of values per thread, keyed by the string constants declared here.
 */
package com.adventnet.servicedesk.utils;

import java.util.HashMap;

public final class MSPThreadLocal
{
   /**
    * initialValue gives each thread a new empty map on its first get, including the first get
    * after remove, so get returns null only after set(null).
    */
   private static ThreadLocal threadLocal = new ThreadLocal()
   {
       @Override
       public HashMap initialValue()
       {
           return new HashMap();
       }
   };   
   public static final String ACCOUNTID = "1";
   public static final String CLASS_NAME = "10";
   public static final String IS_ADMIN = "11";
   public static final String PARAMS_MAP = "12";
   public static final String USER_ACCOUNTS = "13";
   public static final String VIEW_ALL = "14";
   public static final String SERVLET_REQUEST = "15";
   public static final String USER_ID = "16";
   
   
   
   /**
    * Replaces this thread's whole map; later get calls return this same map.
    */
   public static void set(HashMap map)
   {
         threadLocal.set(map);
   }
   
   public static HashMap get()
   {
       return ((HashMap)threadLocal.get());
   }
   
   /**
    * The map must hold a numeric String under ACCOUNTID. A missing or non-numeric value makes
    * Long.valueOf throw NumberFormatException, and a non-String value causes a ClassCastException.
    */
   public static Long getAccountId()
   {
       return Long.valueOf((String)((HashMap)threadLocal.get()).get(ACCOUNTID));
   }
   
   public static void remove()
   {
       threadLocal.remove();
   }
}
