/*
 * Carries the SAS thread-local context across a multi-search: preInvocation stores the caller's
 * SASThreadLocal value in an instance field and postInvocation reinstates it, so the two must run
 * in that order on one instance.
 */
package com.adventnet.sas.fs;

import com.adventnet.fs.search.MultiSearchInterceptor;
import com.adventnet.sas.ds.SASThreadLocal;

public class SASMultiSearchInterceptor extends MultiSearchInterceptor {

    private Object threadLocal;

    public void preInvocation() throws Exception {
        System.out.println("SASMultiSearchInterceptor - preinvocation called");
        threadLocal = SASThreadLocal.getThreadLocal();
    }

    public void postInvocation() throws Exception {
        System.out.println("SASMultiSearchInterceptor - postinvocation called");
        SASThreadLocal.setThreadLocal(threadLocal);
    }
}
