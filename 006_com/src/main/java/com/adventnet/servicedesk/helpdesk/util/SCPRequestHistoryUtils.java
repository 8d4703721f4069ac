/*
 * Resolves display names for request-history fields. PRODUCT_ID and SUBACCOUNTID map to
 * resource-bundle labels, and every other column falls through to the parent lookup.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.servicedesk.utils.SDResourceBundle;

public class SCPRequestHistoryUtils extends MSPRequestHistoryUtils {

    private static SCPRequestHistoryUtils scpRequestUtil = null;

    /**
     * The method is synchronized so that concurrent first calls cannot each create their own
     * instance.
     */
    public static synchronized SCPRequestHistoryUtils getInstance() {
        if (scpRequestUtil == null) {
            scpRequestUtil = new SCPRequestHistoryUtils();
        }
        return scpRequestUtil;
    }
    
    @Override
    public String getFieldName(SDResourceBundle bundle, String columnName, Long serviceTemplateId) throws Exception {
        // columnName must be non-null, because equals() is called on it.
        if (columnName.equals("PRODUCT_ID")) {
            return bundle.getString("sdp.admin.common.product");
        } else if (columnName.equals("SUBACCOUNTID")) {
            return bundle.getString("sdp.admin.account.subAccountName");
        }
        return super.getFieldName(bundle, columnName, serviceTemplateId);
    }
}
