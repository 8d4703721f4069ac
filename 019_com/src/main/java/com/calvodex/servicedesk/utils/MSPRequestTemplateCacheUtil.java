/*
 * Builds cache keys for request templates that differ by account and by view, so those contexts
 * get separate cache entries.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPRequestTemplateCacheUtil extends RequestTemplateCacheUtil {
    private static Logger logger = Logger.getLogger(MSPRequestTemplateCacheUtil.class.getName());
    private static MSPRequestTemplateCacheUtil mspRequestTemplateCacheUtil = null;
    public static synchronized MSPRequestTemplateCacheUtil getInstance(){
        if(mspRequestTemplateCacheUtil == null){
            mspRequestTemplateCacheUtil = new MSPRequestTemplateCacheUtil();
        }
        return mspRequestTemplateCacheUtil;
    }
    
    /**
     * Custom menu requests share the single key ALL_TEMPLATES_DO. Otherwise the thread's account
     * ID is appended, then _ForBR or _ForReorder, or, for account "0" in the other case, the
     * current user ID. Example: key T with account 5 gives T_5; account 0 for user 12 gives
     * T_0_12. On exception the key built so far is returned.
     */
    public String getModifiedKey(String key) {
        try {
            if(MSPServiceCatalogUtil.getInstance().isFromRequestCustomMenu()){
                return "ALL_TEMPLATES_DO";
            }
            String accId = MSPRequestTemplateQueryUtil.getInstance().getThreadLocalAccountID();
            key += "_" + accId;
            if(MSPRequestTemplateQueryUtil.isFromBR()) {
                key += "_ForBR";
            }else if(MSPRequestTemplateQueryUtil.isFromReorder()) {
                key += "_ForReorder";
            }else {           
                if(accId.equals("0")){
                    key +="_"+ServiceDeskUtil.getInstance().getUserId();
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception getting modified key");
            e.printStackTrace();
        }
        return key;
    }

}
