/*
 * Extends the parent reference entity utility to supply allowed values for account, site and work
 * log type references. Other types, and site requests it does not handle, fall back to the parent.
 * getInstance creates one instance and, on the first call, points the shared declarations field at
 * MSPAPIDeclarationsUtil.
 */
package com.calvodex.servicedesk.sdpapi.v2.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.form.SDPBaseForm;
import com.calvodex.servicedesk.project_template.util.MSPProjectTemplateUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;

public class MSPAPIReferEntityUtil extends SDPAPIReferEntityUtil {

    private static Logger logger = Logger.getLogger(MSPAPIReferEntityUtil.class.getName());

    private static MSPAPIReferEntityUtil referEntityUtil = null;

    public static synchronized MSPAPIReferEntityUtil getInstance() {
        if (referEntityUtil == null) {
            referEntityUtil = new MSPAPIReferEntityUtil();
            // This only runs on first creation, so later calls never reset the inherited
            // declarations field.
            apiDeclUtil = MSPAPIDeclarationsUtil.getInstance();
        }
        return referEntityUtil;
    }

    @Override
    public JSONArray getReferEntityAllowedValues(String referEntityType, SDPBaseForm apiForm) throws Exception {
        if("ReferEntity_Available_Accs".equals(referEntityType) || "ReferEntity_Associated_Accs".equals(referEntityType)){
            // Both account types return what getAllAccounts_ReadOnly gives for the current user's
            // ID.
            return restructureAllowedValuesJson(AccountUtil.getInstance().getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId()));
        }
        else if("ReferEntity_Site".equals(referEntityType)){
            if(apiForm != null) {
                // apiForm must be an SDPAPIForm here, or the cast throws ClassCastException.
                String submitAction = ((SDPAPIForm)apiForm).getModuleExecutor().getSubmitAction();
                if ("ViewProjectTemplate".equals(submitAction)) {
                    Long entityID = ((SDPAPIForm) apiForm).getEntityID();
                    if (entityID != null) {
                        // Sites are only offered when the template belongs to exactly one account
                        List<Long> accList = MSPProjectTemplateUtil.getInstance().getAccountsForProjectTemplate(entityID);
                        // E.g. a template linked only to account 7 gets that account's sites; a
                        // template linked to no account, or to accounts 3 and 4, gets
                        // restructureAllowedValuesJson(null).
                        if (accList.size() == 1) {
                            Long accId = accList.get(0);
                            return restructureAllowedValuesJson(AccountUtil.getInstance().getSitesForAccount(accId));
                        } else if (accList.size() > 1 || accList.size() == 0) {
                            return restructureAllowedValuesJson(null);
                        }
                    }
                }
                else if("ProjectTemplateNewForm".equals(submitAction))
                    return restructureAllowedValuesJson(null);
            }
        }
        else if("ReferEntity_Work_Log_Type".equals(referEntityType)){
            return restructureAllowedValuesJson(WorkLogUtil.getInstance().getAllWorkLogTypes());
        }
        // Reached for other types, and for site requests with no form, no entity ID, or a submit
        // action other than the two handled.
        return super.getReferEntityAllowedValues(referEntityType, apiForm);
    }
}
