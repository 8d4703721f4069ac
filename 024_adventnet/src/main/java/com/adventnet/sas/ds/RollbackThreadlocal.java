/*
 * Per-thread flag saying whether rollbacks should be audited; it reads true when unset, and child
 * threads inherit the value present when they are created.
 */
package com.adventnet.sas.ds;

import java.util.logging.Logger;

public class RollbackThreadlocal {

    private static Logger logger = Logger.getLogger(RollbackThreadlocal.class.getName());

    private static InheritableThreadLocal tl = new InheritableThreadLocal();

    public static void setRollbackAuditReq(boolean isRollbackAuditReq){
        tl.set(new Boolean(isRollbackAuditReq));
    }

    public static boolean isRollbackAuditReq(){
        Boolean b = (Boolean)tl.get();
        if(b!=null){
            return b.booleanValue();
        }
        return true;
    }
}
