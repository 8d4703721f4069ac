/*
 * Names WebHookDefinition's four columns with 1-based positions: WEBHOOKID, CALLBACK_URL,
 * WEBHOOK_NAME and ISENABLED. WEBHOOKID is also the first column of WebHookModuleMapping.
 */
package com.adventnet.helpdesk;

public final class WEBHOOKDEFINITION {
    private WEBHOOKDEFINITION(){}
    
    public static final String TABLE = "WebHookDefinition";
    public static final String WEBHOOKID = "WEBHOOKID";
    public static final int WEBHOOKID_IDX = 1;
	
    public static final String CALLBACK_URL = "CALLBACK_URL";
    public static final int CALLBACK_URL_IDX = 2;

    public static final String WEBHOOK_NAME = "WEBHOOK_NAME";
    public static final int WEBHOOK_NAME_IDX = 3;

    public static final String ISENABLED = "ISENABLED";
    public static final int ISENABLED_IDX = 4;

}
