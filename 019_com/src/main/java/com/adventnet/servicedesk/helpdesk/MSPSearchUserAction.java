/*
 * Struts action for the requester list that first stops account managers from acting on an account
 * other than their own, then either blocks the selected requesters or hands the request to the
 * base search action. Blocking turns CI ids into user ids, ends each user's active sessions,
 * clears lock details for their accounts, and then marks the requesters as blocked. Outcomes are
 * reported to the user through success or failure messages on the request. After any block attempt
 * the action forwards to the requester list view rather than running the search.
 */
package com.adventnet.servicedesk.helpdesk;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.util.SecuritySettingsUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class MSPSearchUserAction extends SearchUserAction {
    private Logger logger = Logger.getLogger(MSPSearchUserAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// A user with the SDAccountManager role may only work on the account stored under key "1"
    	// in the thread-local map; the string comparison fails for a different id or a missing
    	// entry, and that forwards to AuthError.
    	if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")){
    		String reqAccId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId()).toString();
    		String accountId = (String)MSPThreadLocal.get().get("1");
    		if(!reqAccId.equals(accountId)){
    			 return mapping.findForward("AuthError");
    		}	
    	}

        String block = request.getParameter("blockButton");
         logger.log(Level.INFO, "block : {0}",block);
        SearchUserForm f = (SearchUserForm) form;
       // A single userCIID parameter replaces the form's selected list with a one-element array,
       // so the block acts on that requester alone.
       if(request.getParameter("userCIID") != null){
    	   String userCiid = request.getParameter("userCIID");
    	   String userList[] = {userCiid};
    	   f.setDelUserList(userList);
       }
        // The presence of blockButton, whatever its value, selects blocking; the action then
        // forwards to showReqListView even when nothing is selected or the block fails.
        if (block != null) {
            String[] blockUserList = f.getDelUserList();
             logger.log(Level.INFO, "blockUserList : {0}",blockUserList);
            if (blockUserList != null) {
                try {
                	RememberMeUtil util = new RememberMeUtil();
                	SecuritySettingsUtil ssutil = new SecuritySettingsUtil();
                	// Sessions are ended and account ids collected for each user id before the
                	// lock details for all of those accounts are removed in one call;
                	// blockRequesterList runs after that, with the original CI id list.
                	String[] blockUserIdList = CMDBUtil.getInstance().getUserIdList(blockUserList);
                	ArrayList<Long> accountIds = new ArrayList<Long>();
                	if(blockUserIdList.length > 0){
                		for(int i =0;i<blockUserIdList.length;i++){
                			util.removeAllActiveSessions(request,new Long(blockUserIdList[i]));
                			logger.log(Level.INFO, "Requester session remove successfully...!!!");
                			accountIds.add(util.getAccountID(Long.valueOf(blockUserIdList[i])));
                		}
                		if(accountIds.size() > 0){
                			ssutil.removeAccountLockDetails(accountIds);
                			logger.log(Level.INFO, "Requester locked details remove successfully...!!!");
                		}
                	}
                    MSPCMDBUtil.getInstance().blockRequesterList(blockUserList);
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.requests.viewrequest.requesterblockmsg"));
                } catch (DataAccessException dae) {
                	logger.log(Level.SEVERE, "Exception occurred while blocking Requester : ", dae);
                    Hashtable ht = new Hashtable();
                    String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.norequesterdata");
                    ht.put("ER_NO_DATA_EXISTS",errMsg);
                    errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requesterfk_delete");
                    ht.put("ER_ROW_IS_REFERENCED",errMsg);
                    errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.requests.viewrequest.requesterblockerrormsg");
                    ht.put("Default_Message",errMsg);
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);                                
                }catch(Exception e){
                	logger.log(Level.SEVERE, "Exception occurred while blocking Requester : ", e);
                	ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.requests.viewrequest.requesterblockerrormsg"), true);                   
                }
            }
            return mapping.findForward("showReqListView");
        }
        return super.execute(mapping, form, request, response);

    }
}
