/*
 * Checks an MSP site add or update request against the named account before handing it to the
 * inherited site handler. It resolves the accountName parameter to an account id and stores that
 * id under key "1" in the MSPThreadLocal resource map for the delegated call. For AddSite and
 * UpdateSite it then checks roles: a site admin who is not an account admin cannot add, and an
 * account admin may only act on accounts listed for their user id. Each failed check returns a map
 * with OPERATIONSTATUS "Failure" and a MESSAGE instead of calling super.
 */
package com.adventnet.servicedesk.servlet.site;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;

public class MSPSiteHandler extends SiteHandler
{
    private static final String STRING_EMPTY = "";

    @Override
    public LinkedHashMap handleSiteOperation(HttpServletRequest request) throws Exception 
    {
        LinkedHashMap hashOutput = new LinkedHashMap();
        String accountName = request.getParameter("accountName");
        // A null, empty or whitespace-only name goes to the else branch and fails before any
        // lookup.
        if(accountName != null && !accountName.trim().equals("")) 
        {
            Long accountId = AccountUtil.getInstance().getMSPAccountId(accountName);
            if(accountId == null) 
            {
                hashOutput.put("OPERATIONSTATUS","Failure");
                hashOutput.put("MESSAGE", "Account "+accountName+ " does not exist");
                return hashOutput; 
            }
            HashMap resources = MSPThreadLocal.get();
            // The id is stored as text (account 5 becomes "5") and must be in place before
            // super.handleSiteOperation runs.
            resources.put("1", accountId+"");
            MSPThreadLocal.set(resources);
            // The operation parameter must be present; operations other than AddSite and
            // UpdateSite skip the role checks and go straight to super.
            String operation = request.getParameter("operation").trim();
            if(operation.equalsIgnoreCase("AddSite") || operation.equalsIgnoreCase("UpdateSite")) 
            {
                if(operation.equalsIgnoreCase("AddSite")) 
                {
                    if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin")) 
                    {
                        hashOutput.put("OPERATIONSTATUS","Failure");
                        hashOutput.put("MESSAGE", "User doesn't have enough permission");
                        return hashOutput; 
                    }
                }
                // This applies to both operations, so a user holding both SDSiteAdmin and
                // SDAccountAdmin passes the AddSite check above but must still own the account.
                if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin")) 
                {
                    ArrayList userAccounts = AccountUtil.getInstance().getUserAccountNames(ServiceDeskUtil.getInstance().getUserId());
                    if(!userAccounts.contains(accountName)) 
                    {
                        hashOutput.put("OPERATIONSTATUS","Failure");
                        hashOutput.put("MESSAGE", "User doesn't permission for the account "+accountName);
                        return hashOutput; 
                    }
                }
            }
        }
        else
        {
            hashOutput.put("OPERATIONSTATUS","Failure");
            hashOutput.put("MESSAGE", "Account name cannot be empty");
            return hashOutput; 
        }
        return super.handleSiteOperation(request);
    }
}
