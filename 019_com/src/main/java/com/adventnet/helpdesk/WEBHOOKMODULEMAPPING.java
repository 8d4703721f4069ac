/*
 * Names WebHookModuleMapping's columns: WEBHOOKID at 1, then MODULE_NAME and OPERATION at 2 and 3.
 * Operations uses the same two names, but at 2 and 4.
 */
package com.adventnet.helpdesk;

public final class WEBHOOKMODULEMAPPING {
    private WEBHOOKMODULEMAPPING(){}
    
    public static final String TABLE = "WebHookModuleMapping";
    public static final String WEBHOOKID = "WEBHOOKID";
    public static final int WEBHOOKID_IDX = 1;
	
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final int MODULE_NAME_IDX = 2;

    public static final String OPERATION = "OPERATION";
    public static final int OPERATION_IDX = 3;

}
