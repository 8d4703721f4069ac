/*
 * Holds named report parameters per thread in a HashMap that the first set creates for that
 * thread.
 */
package com.adventnet.servicedesk.utils;

import java.util.HashMap;

public final class MSPReportThreadLocal
{
   private static ThreadLocal threadLocal = new ThreadLocal();
   
   public static void set(String paramName,Object paramValue)
   {
       HashMap map = ((HashMap)threadLocal.get());
       if(map == null)
       {
           map = new HashMap();
           threadLocal.set(map);
       }
       map = ((HashMap)threadLocal.get());
       map.put(paramName,paramValue);
   }
   
   public static Object get(String paramName)
   {
       // Returns null when this thread has set nothing.
       HashMap map = ((HashMap)threadLocal.get());
       if(map!=null)
           return ((HashMap)threadLocal.get()).get(paramName);
       else
           return null;
   }
   
   /**
    * Drops the whole map, so a reused thread starts its next task without the old values.
    */
   public static void remove()
   {
       threadLocal.remove();
   }
}
