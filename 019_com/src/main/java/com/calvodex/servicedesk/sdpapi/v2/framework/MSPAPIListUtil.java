/*
 * Provides one lazily created list utility whose request parameter mapping also forwards an
 * AccountName from the list info JSON. The parent builds the parameter map first, the account
 * value is added on top when present, and the result is logged at FINE.
 */
package com.calvodex.servicedesk.sdpapi.v2.framework;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPAPIListUtil extends SDPAPIListUtil {

    private static Logger logger = Logger.getLogger(MSPAPIListUtil.class.getName());
    private static MSPAPIListUtil mspListUtil = null;

    public static synchronized MSPAPIListUtil getInstance() {
        if (mspListUtil == null) {
            mspListUtil = new MSPAPIListUtil();
        }
        return mspListUtil;
    }

    @Override
    protected Map requestParamCrossMapper(JSONObject moduleJson,JSONObject listInfoJson, Map requestParamMap) throws Exception {
        Map requestParamForWrapper = super.requestParamCrossMapper(moduleJson,listInfoJson,requestParamMap);
        // listInfoJson must be non-null; without the key the parent's map is returned unchanged.
        if (listInfoJson.has("AccountName")) {
            requestParamForWrapper.put("AccountName",listInfoJson.get("AccountName"));
        }
        logger.log(Level.FINE, "Final Request Param Map is ---> {0}", requestParamForWrapper);
        return requestParamForWrapper;
    }
}
