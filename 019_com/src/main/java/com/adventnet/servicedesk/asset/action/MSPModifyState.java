/*
 * Adapts the inherited state-change action to work across accounts. It checks permission, then
 * runs the inherited handling. Unless the request is an actual state change or an owner
 * assignment, it fills the account and site picker data for the form. The account comes from the
 * session attribute persistentAccountId, where 0 means all accounts, and is written into the
 * selectedDataForSelect2 JSON already on the request. Failures roll back the transaction and
 * forward to dispMsgModifyState, and validateAsset hands off to the asset utility.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AssignOwnerForm;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.Select2Util;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPModifyState extends ModifyState{
    private Logger logger = Logger.getLogger(ModifyState.class.getName());
    
      public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(request);
        // Checked before super.execute, so an unpermitted user gets AuthError without any
        // inherited processing running.
        if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS")){
            return mapping.findForward("AuthError");
        }
        ActionForward af = super.execute(mapping, form, request, response);
        AssignOwnerForm assignOwnerForm = (AssignOwnerForm) form;
        String firstTime = request.getParameter("firstTime");
        String forward = "showAssignForm";
        try{
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            String isStateChange = assignOwnerForm.getIsStateChange();
            String setOwner = assignOwnerForm.getSetOwner();
            // For a state change or owner assignment the inherited forward is returned unchanged,
            // so only plain form display reaches the picker setup below.
            if(isStateChange != null && isStateChange.equals("true") ||  setOwner != null)
            {
                return af;
            }
            String accountId = (String) request.getSession().getAttribute("persistentAccountId");
            boolean appendAccountName=Boolean.FALSE;
            // No account in the session is treated as account 0, the all-accounts view, and only
            // that case asks for account names to be appended to the site entries.
            if (accountId == null) {
                accountId = "0";
            }

            if(accountId.equals("0")){
                appendAccountName=Boolean.TRUE;
            }
            // A non-numeric session value throws NumberFormatException here, which the generic
            // catch turns into a failure message and a rollback.
            Long accountIdl = Long.parseLong(accountId);
            String accName = null;

            if (accountIdl == 0) {
                accName = bnd.getString("sdp.msp.common.allAccounts");
            }

            HashMap accIdNameMap = new HashMap();
            if (accountIdl != 0) {
                accName = AccountUtil.getInstance().getAccountName(accountIdl);
            }
            
            // Holds a single entry, e.g. {5 = name of account 5} or {0 = localized all-accounts
            // label}, which becomes the preselected account option.
            accIdNameMap.put(accountIdl, accName);
            String selectedAllSitesData =    Select2Util.getInstance().constructJSONData(AccountUtil.getInstance().getSiteAccountList(new Long[]{accountIdl}, true, 1, null,appendAccountName),true);
            String selectedAccData = Select2Util.getInstance().constructJSONData(accIdNameMap, true);
            
            // Expects a JSONObject already stored under this request attribute; the two entries
            // are added to that object rather than replacing it.
            JSONObject selectedDataForSelect2 = (JSONObject) request.getAttribute("selectedDataForSelect2");
            selectedDataForSelect2.put("selectedAllSitesData", selectedAllSitesData);
            selectedDataForSelect2.put("selectedAccData", selectedAccData);

            request.setAttribute("selectedDataForSelect2", selectedDataForSelect2);
            
            
        }catch(ServiceDeskException sde){
           // Unlike the generic catch, this path marks the request with license_failed=true before
           // rolling back.
           logger.log(Level.SEVERE, "Exception occurred.", sde);
            Hashtable ht = new Hashtable();
            String msg=sde.getMessage();
            ht.put("ER_LICENSE_WSCOUNT_VIOLATION", msg);
            request.setAttribute("license_failed","true");
            ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
            return mapping.findForward("dispMsgModifyState");
        }catch(Exception e){
            String message = "Exception occured while modifying state for resource(s)";
            logger.log(Level.SEVERE,message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
            ServiceDeskUtil.rollback("Exception while rolling back transaction, state change.");
            return mapping.findForward("dispMsgModifyState");
        }
        return mapping.findForward("modifyState");
    }

    public boolean validateAsset (String userId, String deptId, String assetSiteId) throws Exception{
        return MSPAssetUtil.getInstance().validateAsset(userId, deptId, assetSiteId);
    }
       
       public JSONObject fillDefaultSelectedData(Locale locale) throws Exception
    {
        // Starts from the inherited defaults and adds a placeholder account choice with id -1 and
        // the localized select-account label, in the same id/name shape used for selectedAccData.
        JSONObject selectedDataForSelect2 = super.fillDefaultSelectedData(locale);
        SDResourceBundle bnd = new SDResourceBundle(locale);
        String selectedAccData = "{id : -1, name : \"" + bnd.getString("sdp.msp.selectAccount") + "\"}";

        selectedDataForSelect2.put("selectedAccData", selectedAccData);
        return selectedDataForSelect2;
    }


}
