package com.calvodex.servicedesk.utils;

/**
 * The MSP account a request acts for, kept on the request's thread: AccountFilter sets it (from
 * the ACCOUNTID parameter, header or cookie, or the requester's own account) and removes it when
 * the request is done.
 */
public final class AccountThreadLocal
{
   private static ThreadLocal<Long> threadLocal = new ThreadLocal<Long>();

   public static void setAccountId(Long accountId)
   {
       threadLocal.set(accountId);
   }

   public static Long getAccountId()
   {
       return threadLocal.get();
   }

   public static void remove()
   {
       threadLocal.remove();
   }
}
