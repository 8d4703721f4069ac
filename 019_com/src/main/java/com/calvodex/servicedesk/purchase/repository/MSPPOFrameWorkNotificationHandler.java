/*
 * Adds an account restriction to the inherited notification search: the parent's condition is
 * ANDed with an account_id condition on the thread's account, or on all of the current user's
 * accounts when that account is 0.
 */
package com.calvodex.servicedesk.purchase.repository;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.sqlbuilder.Compare;

public class MSPPOFrameWorkNotificationHandler extends POFrameWorkNotificationHandler {
    @Override
    public Compare getCompareObject(Compare compareObj,String searchColumn,String searchValue) throws Exception{

        compareObj=super.getCompareObject(compareObj,searchColumn,searchValue);
        Long acc=AccountUtil.getInstance().getThreadLocalAccount();

        Compare accCri;
        if(Long.valueOf(0).equals(acc)) {
            accCri=new Compare("account_id", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray(), 8);
        }
        else{
            accCri=new Compare("account_id",acc,0);
        }

        // With no parent condition, the account condition is returned alone.
        return compareObj==null?accCri:compareObj.and(accCri);
    }
}
