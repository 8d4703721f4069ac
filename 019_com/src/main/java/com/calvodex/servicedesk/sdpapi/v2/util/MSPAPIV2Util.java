/*
 * Provides one lazily created V2 utility whose declarations lookup returns the
 * MSPAPIDeclarationsUtil singleton, so callers get its account and work log type entries.
 */
package com.calvodex.servicedesk.sdpapi.v2.util;

import com.calvodex.servicedesk.sdpapi.v2.framework.APIDeclarationsInterface;

import java.util.logging.Logger;

public class MSPAPIV2Util extends SDPAPIV2Util {
    private static Logger logger = Logger.getLogger(MSPAPIV2Util.class.getName());

    private static MSPAPIV2Util mspV2Util = null;

    public static synchronized MSPAPIV2Util getInstance() {
        if (mspV2Util == null) {
            mspV2Util = new MSPAPIV2Util();
        }
        return mspV2Util;
    }

    public APIDeclarationsInterface getDeclarationsUtilInstance() throws Exception {
        return MSPAPIDeclarationsUtil.getInstance();
    }
}
