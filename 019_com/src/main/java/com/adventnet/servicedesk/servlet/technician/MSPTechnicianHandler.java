/*
 * Adapts technician add and update requests to MSP accounts before delegating to
 * TechnicianHandler. handleTechnician enforces role rules and records the current organization
 * under key "1" in MSPThreadLocal. It fills in a default site and department, then wraps the
 * request so the parent reads those values. The overridden getAssociatedSites turns
 * "AccountName-SiteName" entries, or a site list derived from the chosen roles, into site id
 * strings, and it caches each id in siteMap for later getSiteId calls. getRoleArrayList drops
 * admin roles that a higher admin role already covers.
 */
package com.adventnet.servicedesk.servlet.technician;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.servlet.util.UserOperationUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class MSPTechnicianHandler extends TechnicianHandler {

    private static final String STRING_NULL = "NULL";
    private static final String STRING_EMPTY = "";
    /**
     * The logger is named after the parent class, so these entries appear under
     * TechnicianHandler's logger name.
     */
    private static Logger logger = Logger.getLogger(TechnicianHandler.class.getName());

    @Override
    public LinkedHashMap handleTechnician(HttpServletRequest request) throws Exception {
        LinkedHashMap hashOutput = new LinkedHashMap();

        String enableLogin = request.getParameter("enableLogin");
        // Only an SDAdmin may send enableLogin=true; any other value, including a missing one,
        // passes this check.
        if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && "true".equalsIgnoreCase(enableLogin)) {
            hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Only a SDAdmin can enable login for a technician");
            return hashOutput;
        }

        String operation = request.getParameter("operation").trim();
        String associateSites = request.getParameter("associateSites");
        if(operation.equals("AddTechnician")) {
            // A non-SDAdmin must name sites when adding; an SDAdmin may send none and is handled
            // by the empty-sites path of getAssociatedSites.
            if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")&&(associateSites==null || associateSites.trim().equals(""))) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", " Please associate sites with the technician");
                return hashOutput;
            }
        }

        HashMap resources = MSPThreadLocal.get();
        // Uses the same key "1" that MSPSiteHandler fills with an account id, here set to the
        // organization id as text.
        resources.put("1", ServiceDeskUtil.getInstance().getAvailableOrganization() + "");
        MSPThreadLocal.set(resources);
        super.setThrowErrorOnDuplicates(false);
        String techSiteName = request.getParameter("techSiteName");
        Long orgAccountId = ServiceDeskUtil.getInstance().getAvailableOrganization();
        String departmentName = request.getParameter("departmentName");
        // Without a department or site, fall back to the unassigned department of the account's default site
        if (departmentName == null || departmentName.trim().equals(STRING_EMPTY) || techSiteName == null || techSiteName.trim().equals(STRING_EMPTY)) {
            // If either value is missing, both are replaced, so a given department is discarded
            // when the site is blank and vice versa.
            Long mspSiteId = AccountUtil.getInstance().getDefaultSiteForAccount(orgAccountId);
            techSiteName = ServiceDeskUtil.getInstance().getSiteName(mspSiteId);
            Long mspDept = MSPDeskUtil.getInstance().getUnassignedDepartmentForSite(mspSiteId);
            departmentName = ServiceDeskUtil.getInstance().getDepartmentName(mspDept);
        }
        // Final copies are needed so the anonymous wrapper can capture them.
        final String mspDeptName = departmentName;
        final String mspSiteName = techSiteName;
        // Only getParameter is overridden, so getParameterValues and getParameterMap on the
        // wrapper still return the client's original values.
        request = new HttpServletRequestWrapper(request) {
            @Override
            public String getParameter(String paramName) {
                if ("departmentName".equals(paramName)) {
                    return mspDeptName;
                }
                if ("techSiteName".equals(paramName)) {
                    return mspSiteName;
                }
                return super.getParameter(paramName);
            }
        };
        return super.handleTechnician(request);
    }

    protected Long getSiteId(String siteName) throws Exception 
    {
        // Returns null for any name not cached by an earlier getAssociatedSites call on this
        // instance.
        return (Long) siteMap.get(siteName);
    }
    /**
     * Keys are trimmed "Account-Site" entries; the map is per handler instance and nothing shown
     * clears it.
     */
    private HashMap siteMap = new HashMap();

    protected String[] getAssociatedSites(HttpServletRequest request) throws Exception {
        String associateSites = request.getParameter("associateSites");
        String defaultTechnician = request.getParameter("defaultTechnician");
        String associateSitesForRole=null;
        boolean sitesFromRoles = false;
        // A non-blank role-derived list replaces whatever associateSites the client sent, and
        // sitesFromRoles later skips the per-account permission check.
        associateSitesForRole=getAssociatedSitesForRole(request);
        if(associateSitesForRole!=null&&(!associateSitesForRole.trim().equals(""))) {
        	associateSites = associateSitesForRole;
        	sitesFromRoles = true;
        }
	 logger.log(Level.INFO, "Sites before comma seperated MSP:::: "+associateSitesForRole);


        // For example, "Acme-HQ, Default" splits into "Acme-HQ" and " Default", which are trimmed
        // just below.
        String[] Sites = associateSites == null ? new String[0] : associateSites.split(",");
	 logger.log(Level.INFO, "Sites[]  MSP: "+Sites);
        String[] associatedSites = new String[Sites.length];
        ArrayList associatedRoleNames = new ArrayList();
        for(int i=0;i<Sites.length;i++) {
        	associatedSites[i]=Sites[i].trim();
        }
        Arrays.sort(associatedSites);
        String prevAccountName = null;
        Long prevAccountId = null;
        String siteName = null;
        String accountName = null;
        Long accountId = null;
        Long siteId = null;
        // When no sites are given and the update branch below does not run, this ten-slot array of
        // nulls is what the method returns.
        String[] associatedSitesId = new String[10];
        int hyphenIndex = -1;
        ServiceDeskUtil service = ServiceDeskUtil.getInstance();
        if(associateSites==null || associateSites.trim().equals("")) {
            // A site admin may not add a technician without naming sites.
            if(request.getParameter("operation").trim().equalsIgnoreCase("AddTechnician") && ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
                throw new Exception("User doesnot have permission to create technician for site Default");
            }
            
            // An SDAdmin updating with defaultTechnician set starts from the technician's current
            // SDP_REQUEST sites; a null id is how Default appears, matching the loop below, which
            // leaves Default slots null.
            if(request.getParameter("operation").trim().equalsIgnoreCase("UpdateTechnician") && (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) && defaultTechnician != null) {
                Long userId = null;
                String loginName = null;
                HashMap map = new HashMap();
                map.put("name", request.getParameter("techUserName"));
                map.put("loginName", loginName = request.getParameter("techLoginName"));
                map.put("email", request.getParameter("techEmailId"));
                map.put("isTech", true);
                // The technician is looked up by name, login and email first; the numeric userid
                // parameter is only a fallback, and a bad number is logged and ignored.
                userId = UserOperationUtil.getInstance().getRequesterID(map);
                if (userId == null) {
                    try {
                        userId = new Long(request.getParameter("userid"));
                    } catch (Exception e) {
                        logger.log(Level.INFO, "userid parameter is not convertible to Long: " +request.getParameter("userid"));
                    }
                }
                if (userId == null) {
                    throw new Exception ("Technician with given credentials is not found");
                }
                Set existingSites = ServiceDeskUtil.getInstance().getUserSites(userId,"SDP_REQUEST").keySet();
                // "false" drops Default from the existing sites and "true" adds it; any other
                // value keeps the current set.
                if ("false".equals(defaultTechnician)) {
                    existingSites.remove(null);
                } else if ("true".equals(defaultTechnician)) {
                    existingSites.add(null);
                }
                Object[] oSiteIds = existingSites.toArray();
                associatedSitesId = new String[existingSites.size()];
                int ix = 0;
                for (Object oSiteId: oSiteIds) {
                    associatedSitesId[ix] = oSiteId.toString();
                    ix++;
                }
            }
            return associatedSitesId;
        }
        ArrayList userAccounts = null;
        // userAccounts stays null, meaning no account restriction, for SDAdmin callers or when
        // sites came from roles.
        if(!sitesFromRoles && !service.isUserContainsRole("SDAdmin")) {
            userAccounts = AccountUtil.getInstance().getUserAccountNames(service.getUserId());
        }
        // One slot per entry; slots for "Default" are never written and stay null.
        associatedSitesId = new String[associatedSites.length];
        for(int i=0;i<associatedSites.length;i++)
        {
        	associatedSites[i]=Sites[i].trim();
            if(!associatedSites[i].equals("Default"))
            {
                try
                {
                    // The split is at the first hyphen: "Acme-North-East" gives account "Acme" and
                    // site "North-East". With no hyphen, indexOf returns -1, substring throws, and
                    // the caller sees the format message.
                    hyphenIndex = associatedSites[i].indexOf("-");
                    accountName = associatedSites[i].substring(0,hyphenIndex);
                    siteName = associatedSites[i].substring(hyphenIndex+1,associatedSites[i].length()).trim();
                }
                catch(StringIndexOutOfBoundsException sb)
                {
                    throw new Exception( "Please speficy sitename in the format 'AccountName-SiteName'");
                }
                // Consecutive entries for the same account reuse the cached id and skip both the
                // existence and the permission check.
                if(accountName.equals(prevAccountName))
                {
                    accountId = prevAccountId;
                }
                else
                {
                    accountId = AccountUtil.getInstance().getMSPAccountId(accountName);
                    if(accountId == null){
                        throw new Exception("The account "+accountName+" does not exist");
                    }
                    if(userAccounts != null && !userAccounts.contains(accountName)){
                        throw new Exception("User doesn't permission for the account "+accountName);
                    }
                    prevAccountName = accountName;
                    prevAccountId = accountId;
                }
                // Any lookup exception is treated like a missing site and reported by the throw
                // below.
                try{
                    siteId = AccountUtil.getInstance().getSiteId(accountName,siteName);
                } catch (Exception e) {
                    siteId = null;
                    logger.log(Level.INFO, "Exception getting site for account:::: accountId: "+accountId+"   Site Name: "+siteName);
                }
                if(siteId==null)
                    throw new Exception("The site "+siteName+" does not belong to the account account "+accountName);
                associatedSitesId[i]=siteId+"";
                // Caches under the full trimmed entry so getSiteId can later resolve the same
                // "Account-Site" string.
                siteMap.put(associatedSites[i], siteId);
            }
        }
        return associatedSitesId;
    }
    
    /**
     * Builds a comma-terminated "Account-Site," list from the associatedRoles parameter,
     * optionally ending in "Default". Roles are read in order until one decides the scope.
     * SDAdmin, or a role implying none of the four scoped view roles, selects all accounts. A role
     * implying ViewAssociatedAccountData selects the accounts named in associateAccounts.
     */
    private String getAssociatedSitesForRole(HttpServletRequest request) throws Exception
    {
        ArrayList accounts = null;
        boolean all=false ,allInAccount  =false;
        String associateSites = "" ;
        String associateRoles = request.getParameter("associatedRoles");
        if(associateRoles!=null && !associateRoles.equals(STRING_EMPTY))
        {
            associateRoles=associateRoles.trim();
            String[] roles = associateRoles.split(",");
            Long roleId = null;
            MSPDeskUtil mspDesk = MSPDeskUtil.getInstance();
        
            for(int i=0; i<roles.length;i=i+1){
                if(!"SDAdmin".equals(roles[i].trim())){ 
                    try 
                    {
                        roleId= AuthUtil.getRoleId(roles[i].trim());
                        if(mspDesk.hasImpliedRole(roleId,"ViewAssociatedAccountData")) 
                        {
                            allInAccount=true;
                            // Setting i past the end stops the loop; roles implying only
                            // ViewScopedReq, ViewQueueReq or ViewAssociatedSiteData leave both
                            // flags false, so the next role is checked.
                            i = roles.length + 1;
                        } 
                        else if(!(mspDesk.hasImpliedRole(roleId,"ViewScopedReq") || mspDesk.hasImpliedRole(roleId,"ViewQueueReq") || mspDesk.hasImpliedRole(roleId,"ViewAssociatedAccountData") || mspDesk.hasImpliedRole(roleId,"ViewAssociatedSiteData"))) {
                            all=true;
                            i = roles.length + 1;
                        }
                    } catch (Exception x) {
                        // A role whose id or implied roles cannot be read is skipped, and the
                        // remaining roles are still examined.
                        x.printStackTrace();
                    }
                } else {
                    all=true;
                    i = roles.length + 1;
                }
                
            }
            //if all, then set accounts list to all existing accounts
            //if allInAccount, then set accounts list to the accounts the user selected
            String associateAccounts = request.getParameter("associateAccounts");
            Collection accountNames = null;
            if(all)
            {
                accountNames = AccountUtil.getInstance().getAllAccounts().values();
            }
            else if(allInAccount && (associateAccounts != null && !associateAccounts.trim().equals(STRING_EMPTY) ))
            {
                 accountNames = new ArrayList();
                String account = null; 
                String[] strAccounts;
                associateAccounts = associateAccounts.trim();
                logger.log(Level.INFO, "Accounts as CSV: "+associateAccounts);
                strAccounts = associateAccounts.split(",");
                ArrayList userAccounts = AccountUtil.getInstance().getUserAccountNames(ServiceDeskUtil.getInstance().getUserId());
                for(int i=0; i< strAccounts.length;i++)
                { 
                    account = strAccounts[i].trim();
                    // Every listed account must belong to the calling user; the check runs before
                    // empty entries are dropped.
                    if(!userAccounts.contains(account))
                        throw new Exception("User doesnot have permission to create technician for site Default");
                    
                    if(!account.equals(STRING_EMPTY))
                    {
                        accountNames.add(account);
                    }
                }
            }
            if(all||allInAccount)
            {
                for (Object account : accountNames) 
                {   
                    // Each account contributes one entry per site, each followed by a comma; for
                    // example, Acme with sites HQ and Lab gives "Acme-HQ,Acme-Lab,".
                    associateSites = associateSites + constructSitesString(account+"");
                }
            }
        }
        
        String defaultTechnician = request.getParameter("defaultTechnician");
        // Default is added only for an SDAdmin caller; contains matches any role text that
        // includes "SDAdmin". The trailing commas above mean the result looks like
        // "Acme-HQ,Default", or just "Default" when there are no sites.
        if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && (("true".equalsIgnoreCase(defaultTechnician)) || (associateRoles!=null && associateRoles.contains("SDAdmin") ) ) ) {
            associateSites = associateSites + "Default";
        }
        
        return associateSites ;
    }

    /**
     * Role ids are compared as strings: SDAdmin removes SDAccountAdmin and SDSiteAdmin, and
     * SDAccountAdmin alone removes SDSiteAdmin. So SDAdmin plus SDSiteAdmin leaves only SDAdmin,
     * and remove drops only the first copy of each id.
     */
    protected ArrayList getRoleArrayList(String associateRoles) throws Exception {
        ArrayList roleArray = super.getRoleArrayList(associateRoles);
        String adminRoleId = AuthUtil.getRoleId("SDAdmin").toString(),accountAdminRoleId = AuthUtil.getRoleId("SDAccountAdmin").toString(),siteAdminRoleId = AuthUtil.getRoleId("SDSiteAdmin").toString();
        if(roleArray.contains(adminRoleId)) {
            roleArray.remove(accountAdminRoleId);
            roleArray.remove(siteAdminRoleId);
        } else if(roleArray.contains(accountAdminRoleId)) {
            roleArray.remove(siteAdminRoleId);
        }
        return roleArray;
    }
    
    /**
     * Returns an empty string when the account has no sites, so that account adds nothing to the
     * list.
     */
    private String constructSitesString(String account) throws Exception
    {
        StringBuilder returnValue = new StringBuilder();
        Long accountId = AccountUtil.getInstance().getMSPAccountId(account);
        Collection sites =  AccountUtil.getInstance().getSitesForAccount(accountId).values();
        for (Object siteName : sites)
        {
            returnValue.append(account).append("-").append(siteName).append(",");
        }
        return returnValue.toString();
    }
}
