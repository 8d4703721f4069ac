/*
 * Widens the archived request list's default views for some requesters. It takes the superclass's
 * view map and, only when the user is a requester whose UserManager row carries the
 * account-request manager role, adds three account-wide views whose labels come from the request's
 * resource bundle. Any other user gets the superclass map unchanged.
 */
package com.adventnet.mspdesk.archive.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.archive.action.SDArchiveWOListAction;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

public class MSPArchiveWOListAction extends SDArchiveWOListAction
{
    protected TreeMap getDefaultViews(HttpServletRequest request, Long userID, String userType) throws Exception
    {
        SDResourceBundle bnd = new SDResourceBundle(request);
        // Keys are view identifiers and values are localized labels; as a TreeMap it keeps keys
        // sorted, so the added entries fall into key order rather than at the end.
        TreeMap viewList = super.getDefaultViews(request, userID, userType);
        if(UserAdminUtil.getInstance().isRequester(userID))
        {
            Criteria crDept = new Criteria(Column.getColumn("UserManager","USERID"),userID,QueryConstants.EQUAL);
            DataObject deptDO = DataAccessUtil.getInstance().get("UserManager", crDept);
            if(!deptDO.isEmpty())
            {
                // Only the first UserManager row found for the user is read.
                Integer managerRole = (Integer) deptDO.getFirstValue("UserManager", "MANAGERROLE");
                if (managerRole.equals(UserAdminUtil.MANAGERROLE_ACCOUNT_REQUEST))
                {
                    viewList.put("Pending_Account", bnd.getString("sdp.msp.requests.viewrequest.accountpendingrequests"));
                    viewList.put("Completed_Account", bnd.getString("sdp.msp.requests.viewrequest.accountcompletedrequests"));
                    viewList.put("All_Account", bnd.getString("sdp.msp.requests.viewrequest.requester.accountallrequests"));
                }
            }
        }
        return viewList;
    }
}
