/*
 * Serves the technician add and edit screen for a multi-account setup on top of the parent
 * technician action. It reworks the submitted site and queue associations, hands the request to
 * super.execute, and then adds account and department lists to the request. Before delegating,
 * execute blocks edits of technicians who rank above the editor. It adds or strips the "null"
 * no-site marker, keeps previously held sites that lie outside the editor's own sites, and lets
 * assingSitesForRoles replace the sites with every site of the chosen accounts. Overridden parent
 * hooks narrow site queries, clean site maps around parent calls and build account lists from the
 * associated sites.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MSPTechnicianDefAction extends SDTechnicianDefAction {


    /**
     * The logger takes the parent class's name, so messages from this class are logged under the
     * parent's logger name.
     */
    private static Logger logger = Logger.getLogger(SDTechnicianDefAction.class.getName());

    /**
     * Runs its steps in a fixed order: the rank check, the "null" marker handling, the merge with
     * the technician's existing sites, the role-driven expansion and then the parent action. Each
     * later step reads the form sites that the earlier steps left behind. Returns null, with no
     * forward, when the role-driven expansion fails after writing a 500 error.
     */
    @Override
    public ActionForward execute(ActionMapping map, ActionForm form,
                                 HttpServletRequest req, HttpServletResponse res) throws Exception {
        TechnicianDefForm f = (TechnicianDefForm) form;
        // Stored as the string "true" or "false" so the page can read it as a plain attribute.
        req.setAttribute("CanViewDefaultTechs", ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite") + "");
        // Keeps the sites exactly as submitted; the block that starts with the update-button check
        // uses this untouched array even after the form's sites are replaced.
        String[] associatedSites = f.getAssociatedSites();
        String[] assoSites = null;
        List<String> sites = null;
         if(associatedSites != null) {
            sites = new ArrayList<String>(Arrays.asList(associatedSites));
        }
        // Ranks the logged-in user (SDAdmin 4, account admin 2, site admin 1, else 0) and the
        // edited technician (SDAdmin 3, account admin 2, site admin 1, else 0). The edit is
        // refused when the technician ranks higher. For example, a site admin (1) opening an
        // account admin (2) gets AuthError, while an SDAdmin (4) can open anyone because
        // technician ranks stop at 3.
        if ((req.getParameter("id") != null) && (req.getParameter("mode") != null) && (req.getParameter("mode").equals("edit"))) {
            int loggedUserRole = 0;
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                loggedUserRole = 4;
            } else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin")) {
                loggedUserRole = 2;
            } else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
                loggedUserRole = 1;
            }
            int renderableTechRole  = 0;
            // The id parameter must be numeric, since new Long throws NumberFormatException
            // otherwise.
            Long techId = new Long(req.getParameter("id"));
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", techId)) {
                renderableTechRole = 3;
            } else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin", techId)) {
                renderableTechRole = 2;
            } else if(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin", techId)) {
                renderableTechRole = 1;
            }

            if(renderableTechRole > loggedUserRole) {
                return map.findForward("AuthError");
            }

        }
        // A default technician must carry the "null" marker among its sites, added only once;
        // without the parameter the marker is taken out again.
        if(req.getParameter("defaultTechnician") != null) {
            if((f.getUpdateButton() != null) || (f.getUpdateAndAddNew() != null)) {
                // Only on a save does the technician's refer group get merged into the submitted
                // queues.
                associateDefaultGroupToTech(f);
            }
            if(sites != null) {
                assoSites = new String[sites.size() + 1];
            } else {
                sites = new ArrayList<String>();
                assoSites = new String[1];
            }
            if (!sites.contains(NULL)) {
                sites.add(NULL);
            }
            assoSites = sites.toArray(new String[sites.size()]);

        } else{
                if(sites != null) {
                    assoSites = new String[sites.size() - 1];
                    sites.remove(NULL);
                    assoSites = sites.toArray(assoSites);
                }
                else{
                    assoSites = new String[0];
                }
        }
        f.setAssociatedSites(assoSites);
        ActionForward returnValue = null;
        String module = req.getParameter("module");
        // When a non-SDAdmin saves, starts from the technician's current site ids. It removes the
        // sites of every account listed in availableAccs, and also each site in availableMSPSite
        // unless the technician has ViewAssociatedAccountData. It then removes the refer sites for
        // config 7 and unions what remains, as strings, with the form's sites. Both parameters
        // must be present; an empty string means nothing to remove.
        if (("update_tech_details".equals(module) || "update_tech_details_addNew".equals(module)) && !req.isUserInRole("SDAdmin")) {
            String technicianID = f.getUserID();
            Set assSites = ServiceDeskUtil.getInstance().getUserSites(new Long(technicianID)).keySet();
            logger.log(Level.INFO, "the selected sites are {0}", assSites);
            String availableAcc = req.getParameter("availableAccs");
            String availableSites = req.getParameter("availableMSPSite");
            if (!"".equals(availableAcc)) {
                String[] availableAccStr = availableAcc.split(SEPARATOR);
                Long[] accLong = new Long[availableAccStr.length];
                for (int i = 0; i < availableAccStr.length; i++) {
                    accLong[i] = new Long(availableAccStr[i]);
                }
                assSites.removeAll(MSPFactory.getAccountUtil().getSitesForAccounts(accLong, ServiceDeskUtil.getInstance().getUserId(), false).keySet());
            }
            if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAssociatedAccountData", new Long(technicianID)) && !"".equals(availableSites)) {
                String[] availableGrpStr = availableSites.split(SEPARATOR);
                for (int i = 0; i < availableGrpStr.length; i++) {
                    assSites.remove(new Long(availableGrpStr[i]));
                }
            }
            // Refer sites are dropped so they are never carried over as ordinary site
            // associations.
            assSites.removeAll(ServiceDeskUtil.getInstance().getPureReferedSites(new Integer(7)).keySet());
            logger.log(Level.INFO, "the site after removed {0}", assSites);
            // The current site ids are Long values, while form sites are strings, so they are
            // converted before the union or duplicates would not collapse.
            Set<String> stringSet = new HashSet<String>();
            List sitesList = new ArrayList<String>(assSites);
            for (int i = 0; i < assSites.size(); i++) {
                stringSet.add(sitesList.get(i).toString());
            }
            if (f.getAssociatedSites() != null) {
                stringSet.addAll(Arrays.asList(f.getAssociatedSites()));
            }
            logger.log(Level.INFO, "Going to update the tech details with {0}", assSites);
            f.setAssociatedSites(stringSet.toArray(new String[0]));
        }
        // Rebuilds the sites as the technician's previous sites plus the submitted ones, minus any
        // site the editor holds but left unselected. For example, previous {1,2,3}, editor holds
        // {1,2}, submitted {2,4} gives {1,2,3,4}, then 1 is dropped, leaving {2,3,4}. This
        // overwrites the form sites set by the earlier steps.
        if (((f.getUpdateButton() != null) || (f.getUpdateAndAddNew() != null)) && (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))) {
            if (associatedSites == null) {
                // A null submission counts as the "null" marker alone, so every editor-held site
                // is removed and only the marker is added.
                associatedSites = new String[]{"null"};
            }
            List<String> asso_sites = Arrays.asList(associatedSites);
            Object[] tech_sites = UserAdminUtil.getInstance().getUserSiteIDs(ServiceDeskUtil.getInstance().getUserId());
            Object[] prevsites = UserAdminUtil.getInstance().getUserSiteIDs(new Long(f.getUserID()));
            Set<String> prev_sites = new HashSet<String>();
            for (int index = 0; index < prevsites.length; index++ ){
                prev_sites.add(prevsites[index].toString());
            }
            prev_sites.addAll(asso_sites);
            String data = null;
            for (int i = 0; i < tech_sites.length; i++ ) {
                data = tech_sites[i].toString();
                if(prev_sites.contains(data) && !asso_sites.contains(data)){
                    prev_sites.remove(data);
                }
            }
            f.setAssociatedSites(prev_sites.toArray(new String[prev_sites.size()]));
        }
        // assingSitesForRoles must run before the parent saves so the expanded sites are what gets
        // stored. A ServiceDeskException from either call is answered with a 500 status and a
        // localized "select an account" message written directly to the response.
        try {
            assingSitesForRoles(f, req);
            returnValue = super.execute(map, form, req, res);
        } catch(ServiceDeskException e) {
            e.printStackTrace();
            PrintWriter pout = res.getWriter();
            setErrorMessage(res, pout, ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.admin.requesterImportWiz.selectAccountErrMsg"));
            pout.close();
            return null;
        }
        String reqerID = req.getParameter("id");
        // Without an id the screen is adding a new technician, so every account visible to the
        // user under config 7 is offered.
        if(reqerID == null) {
            Map accountMap = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId(), 7);
            setKeyValuesToRequest(req, accountMap, "availableAccountIds", "availableAccountNames", SEPARATOR);
        }
        req.setAttribute("departmentList", getMSPDepartments());
        return returnValue;
    }
    private int loggedUserRole = 0;
    /**
     * Marker placed in site id arrays and used as a key in site maps for the association with no
     * site, the default-technician case.
     */
    private static final String NULL = "null";

    /**
     * Writes two parallel strings, with each id or name followed by the separator. For example,
     * {5→"A", 9→"B"} gives "5#----#9#----#" and "A#----#B#----#", with both built in the same key
     * order so positions match. An empty map gives two empty strings.
     */
    private void setKeyValuesToRequest(HttpServletRequest req, Map accountMap, String keyAttributeName, String valueAttributeName, String separator) {
        Iterator accounts = accountMap.keySet().iterator();
        StringBuffer keys = new StringBuffer();
        StringBuffer names = new StringBuffer();
        while (accounts.hasNext()) {
            Object accountId = accounts.next();
            keys.append(accountId);
            keys.append(separator);
            Object accountName = accountMap.get(accountId);
            names.append(accountName);
            names.append(separator);
        }
        req.setAttribute(keyAttributeName, keys.toString());
        req.setAttribute(valueAttributeName, names.toString());
    }

    /**
     * Adds the submitted queues to the technician's refer groups, keeping any duplicates, and
     * stores the result as the form's queues. When the refer-group lookup returns null the form's
     * queues stay as submitted.
     */
    private void associateDefaultGroupToTech(TechnicianDefForm form) throws Exception {
        String technicianID = form.getUserID();
        String[] associatedQueues = form.getAssociatedQueues();
        Vector<String> techReferGroup = MSPUserAdminUtil.getInstance().getReferGroupForTech(technicianID);
        if (techReferGroup != null) {
            if (associatedQueues != null) {
                for (int i = 0; i < associatedQueues.length; i++) {
                    techReferGroup.add(associatedQueues[i]);
                }
            }
            associatedQueues = techReferGroup.toArray(new String[0]);
            form.setAssociatedQueues(associatedQueues);
        }
    }

    /**
     * Does nothing without a writer; otherwise sets status 500 before printing so the client sees
     * the body as an error.
     */
    private void setErrorMessage(HttpServletResponse res, PrintWriter pout, String errorMsg) throws Exception {
        if (pout == null)
            return;
        res.setStatus(500);
        pout.print(errorMsg);
    }

    @Override
    protected SelectQueryImpl getUserSiteIDsSelectQuery(Long technicianID) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            return super.getUserSiteIDsSelectQuery(technicianID);
        }
        SelectQueryImpl sq = super.getUserSiteIDsSelectQuery(technicianID);
        Criteria crit = sq.getCriteria();
        Set siteIds = ServiceDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId()).keySet();

        Criteria mspCriteria = new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), null, 0);
        mspCriteria = mspCriteria.or(new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteIds.toArray(), 8));
        crit = crit.and(mspCriteria);
        sq.setCriteria(crit);
        return sq;
    }

    /**
     * Collects every account visible to the logged-in user, then returns the sites of those
     * accounts keyed by site id.
     */
    protected Map<Long, String> getSitesMap(Long technicianID) throws Exception {
        Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
        Map<Long, String> accountMap = AccountUtil.getInstance().getAllAccounts(loggedInUserId);
        Set<Long> accountSet = accountMap.keySet();
        Long[] accountIds = accountSet.toArray(new Long[0]);
        Map<Long, String> siteMap = AccountUtil.getInstance().getSitesForAccounts(accountIds, loggedInUserId, true);
        return siteMap;
    }

    /**
     * Removing null through the values view deletes every entry whose value is null, whatever its
     * key. For example, {"null"→null, 4→"X"} becomes {4→"X"}.
     */
    protected void removeNullSiteValue(HashMap sitesMap) {
        Collection<String> collection = sitesMap.values();
        List<String> list = new LinkedList<String>();
        list.add(null);
        collection.removeAll(list);

    }

    /**
     * Parses each key through its string form. A key that is not a number, such as "null", leaves
     * a null slot, so the array always has one slot per key.
     */
    private Long[] getLongArray(Map associatedSitesMap) {
        Object[] associatedSites = associatedSitesMap.keySet().toArray();
        Long[] assoSites = new Long[associatedSites.length];
        for (int i = 0; i < assoSites.length; i++) {
            try {
                assoSites[i] = new Long(associatedSites[i] + "");
            } catch (Exception ex) {
            }
        }
        return assoSites;
    }

    @Override
    protected void setTechDetailsInForm(HttpServletRequest request, Long technicianID, ActionForm form) throws Exception {
        super.setTechDetailsInForm(request, technicianID, form);
        Map accountsMap = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId(), 7);
        Map selectedAccountsMap = null;
        HashMap availableSitesMap = null;
        HashMap associatedSitesMap = null;

        if (request.getParameter("move") != null) {

            HashMap availableQueue = null;
            HashMap associatedQueue = null;
            selectedAccountsMap = new HashMap();
            availableSitesMap = new HashMap<Long, String>();
            associatedSitesMap = new HashMap<Long, String>();
            request.setAttribute("associatedSiteList", associatedSitesMap);
            request.setAttribute("siteList", availableSitesMap);
            request.setAttribute("associatedGroupList", availableQueue);
            request.setAttribute("queueList", availableQueue);

        } else {
            // These maps are request attributes, presumably set by the parent; edits made here
            // reach the page because it reads the same map objects.
            associatedSitesMap = (HashMap) request.getAttribute("associatedSiteList");
            availableSitesMap = (HashMap) request.getAttribute("siteList");
            if (associatedSitesMap == null) {
                associatedSitesMap = new HashMap();
            }
            //To remove the null value from the MAP; We iterate over the associated sites and get the accounts. So for "null" site there would be no corresponding account.
            Object value = associatedSitesMap.remove(NULL);
            if(value != null) {
                request.setAttribute("DEFAULT", true);
            }
            availableSitesMap.remove(NULL);
            Long[] assoSites = getLongArray(associatedSitesMap);
            // Selected accounts are the accounts owning the associated sites.
            selectedAccountsMap = MSPFactory.getAccountUtil().getAccountsForSites(assoSites);
            if(selectedAccountsMap == null)
                selectedAccountsMap = new HashMap();
            Set selectedAccounts = selectedAccountsMap.keySet();
            Set availableAccounts = accountsMap.keySet();
            // Removing through the key-set view deletes the selected accounts from accountsMap
            // itself, so availableAccountIds below lists only unselected accounts.
            availableAccounts.removeAll(selectedAccounts);
            Set availableSiteIdSet = availableSitesMap.keySet();
            // Sites belonging to the unselected accounts are then removed from the site list in
            // the same way.
            Long[] availableAccL = getLongArray(accountsMap);
            Map<Long, String> siteMapAvail = AccountUtil.getInstance().getSitesForAccounts(availableAccL, (Long) null, false);
            availableSiteIdSet.removeAll(siteMapAvail.keySet());
        }
        setKeyValuesToRequest(request, accountsMap, "availableAccountIds", "availableAccountNames", SEPARATOR);
        setKeyValuesToRequest(request, selectedAccountsMap, "associatedAccountIds", "associatedAccountNames", SEPARATOR);
    }

    /**
     * Delimiter used when joining ids and names into one request string and when splitting them
     * back.
     */
    private static final String SEPARATOR = "#----#";

    /**
     * Prints ids and names as two tagged lines, for example tag "Site" gives SiteID and SiteNAME
     * elements. Each entry is followed by the separator, and only "&" in names is escaped. Keys
     * must be Long and values String, or the casts fail; an empty map gives empty elements.
     */
    private void printMap(Map map, PrintWriter out, String tag, String separator) {
        String idString = "";
        String nameString = "";
        if (map.size() > 0) {
            Iterator iter = (map.keySet()).iterator();
            while (iter.hasNext()) {
                Long id = (Long) iter.next();
                String name = (String) map.get(id);
                idString += id + separator;
                nameString += name + separator;
            }
        }
        out.println("<" + tag + "ID>" + idString + "</" + tag + "ID>");
        out.println("<" + tag + "NAME>" + nameString.replaceAll("&", "&amp;") + "</" + tag + "NAME>");
    }

    private ArrayList getMSPDepartments() throws Exception {
        // The thread-local map is replaced with a fresh one before the department query runs.
        MSPThreadLocal.set(new HashMap());

        SelectQueryImpl query = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
        // Departments are limited to those whose site maps to the MSP organization account and
        // that are not marked deleted. SDOrganization is joined by site id so each site's name can
        // be looked up.
        query.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, 2));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));

        Criteria criteria = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), Boolean.FALSE, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), AccountUtil.getInstance().getMSPOrganization(), 0));

        query.setCriteria(criteria);

        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        query.addSelectColumn(Column.getColumn("SDOrganization", "*"));

        DataObject dataObj = DataAccessUtil.getInstance().get(query);
        TreeMap sortedDepts = new TreeMap(new AlphabeticSortImpl());
        Iterator deptIter = dataObj.getRows("DepartmentDefinition");
        Row deptRow = null, siteRow = null;
        Long deptId = null, siteId = null;
        String deptName = null, siteName = null;
        while (deptIter.hasNext()) {
            deptRow = (Row) deptIter.next();
            deptId = (Long) deptRow.get("DEPTID");
            deptName = (String) deptRow.get("DEPTNAME");
            siteId = (Long) deptRow.get("SITEID");
            // A department whose site has no organization row keeps its bare name; otherwise it is
            // labelled "site, department".
            siteRow = new Row("SDOrganization");
            siteRow.set("ORG_ID", siteId);
            siteRow = dataObj.findRow(siteRow);
            if (siteRow != null) {
                siteName = (String) siteRow.get("NAME");
                deptName = siteName + ", " + deptName;
            }
            // Labels are the sort keys, so two departments with the same label keep only the later
            // id.
            sortedDepts.put(deptName, deptId);
        }
        ArrayList deptsList = new ArrayList();
        // A TreeMap's key and value iterators follow the same order, so walking them together
        // pairs each label with its own id.
        deptIter = sortedDepts.keySet().iterator();
        Iterator deptIdIter = sortedDepts.values().iterator();
        CommonListForm clf = null;
        while (deptIter.hasNext() && deptIdIter.hasNext()) {
            clf = new CommonListForm();
            deptName = (String) deptIter.next();
            deptId = (Long) deptIdIter.next();
            clf.setName(deptName);
            clf.setId(deptId + "");
            deptsList.add(clf);
        }
        return deptsList;
    }

    /**
     * Looks up the role id by exact name and returns null when no role matches.
     */
    protected Long getRoleId(String roleName) throws Exception {
        Criteria roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), roleName, 0);
        Long roleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
        return roleID;
    }
    /**
     * When any assigned role directly implies ViewAssociatedAccountData, replaces the form's sites
     * with every site of a set of accounts. If SDAdmin is among the roles, the set is all
     * accounts; otherwise it is the selectedAccountIds parameter, and a missing or empty value
     * throws a ServiceDeskException. Otherwise the form's sites are left as they were. Assigned
     * roles must be numeric role ids.
     */
    public void assingSitesForRoles(TechnicianDefForm form, HttpServletRequest request) throws Exception {
        String[] assignedRoles = form.getAssignedRoles();
        boolean addAllSites = false;
        boolean sdAdmin = false;
        String[] associatedSites = form.getAssociatedSites();
        if(assignedRoles != null) {
            String sdAdminRole = getRoleId("SDAdmin").toString();
            for(int i = 0; i< assignedRoles.length; i++) {
                addAllSites |= hasImpliedRole(new Long(assignedRoles[i]), "ViewAssociatedAccountData");
                sdAdmin |= (assignedRoles[i].equals(sdAdminRole));
            }
            if(addAllSites) {
                Long[] accountsL = null;
                if(sdAdmin) {
                    Map accountsMap = AccountUtil.getInstance().getAllAccounts();
                    Object[] accids = accountsMap.keySet().toArray();
                    accountsL = new Long[accids.length];
                    System.arraycopy(accids, 0, accountsL, 0, accids.length);
                } else {
                    String selectedAcc = request.getParameter("selectedAccountIds");
                    String[] accountsStr = (selectedAcc == null || selectedAcc.isEmpty()) ? null : selectedAcc.split(SEPARATOR);
                    if(accountsStr == null) {
                        ServiceDeskException sde = new ServiceDeskException( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requesterImportWiz.selectAccountErrMsg"));
                        throw sde;
                    }
                    accountsL = new Long[accountsStr.length];
                    for(int i = 0; i< accountsStr.length; i++) {
                        accountsL[i] = new Long(accountsStr[i]);
                    }
                }
                // For each config-7 site of the chosen accounts, the account owning its first
                // refer site is added; the set drops repeats.
                Iterator assoSitesArrItr = AccountUtil.getInstance().getSitesForAccounts(accountsL, (Long) null, false, 7).keySet().iterator();
                Set accounttoAdd = new HashSet(Arrays.asList(accountsL));
                logger.log(Level.FINE,"accounts to add for association before finding site refer site accounts: {0}", accounttoAdd);
                while(assoSitesArrItr.hasNext()) {
                    Long siteId = (Long)assoSitesArrItr.next();
                    List referSiteIdList = SiteUtil.getInstance().getSitesForConfig(7, "refer",siteId);
                    if(referSiteIdList.size() > 0) {
                        Long referSiteId = (Long)referSiteIdList.get(0);
                        if(referSiteId != null) {
                            Long accountId = AccountUtil.getInstance().getAccountForSite(referSiteId);
                            accounttoAdd.add(accountId);
                        }
                    }
                }
                logger.log(Level.FINE,"accounts to add for association : {0}", accounttoAdd);
                Object[] accountsObj = accounttoAdd.toArray();
                accountsL = new Long[accountsObj.length];
                for(int i = 0; i< accountsObj.length; i++) {
                    accountsL[i] = new Long(((Long)accountsObj[i]).longValue());
                }
                Object[] assoSites = null;
               // A default technician gets the sites for config 7; any other technician gets the
               // sites for config 0.
               if(request.getParameter("defaultTechnician") != null) {
                    assoSites = AccountUtil.getInstance().getSitesForAccounts(accountsL, (Long) null, false, 7).keySet().toArray();
               } else {
                    assoSites = AccountUtil.getInstance().getSitesForAccounts(accountsL, (Long) null, false, 0).keySet().toArray();
               }
                // A "null" marker already in the form is kept as the last element. For example,
                // form ["null","3"] with account sites {10,11} becomes ["10","11","null"].
                if (associatedSites != null) {
                    ArrayList sites = new ArrayList<String>(Arrays.asList(associatedSites));
                    if (sites.contains(NULL)) {
                        associatedSites = new String[assoSites.length + 1];
                        associatedSites[assoSites.length] = NULL;
                    } else {
                        associatedSites = new String[assoSites.length];
                    }
                } else {
                    associatedSites = new String[assoSites.length];
                }
                for(int i = 0; i< assoSites.length; i++) {
                    associatedSites[i] = assoSites[i]+"";
                }
            }
        }
        form.setAssociatedSites(associatedSites);
    }
    /**
     * True when some AaaImpliedRole row links the given role to a role with the given name. The
     * second join aliases AaaRole as "role" so the implied role's name can be matched separately
     * from the granting role. Only a direct link is checked, not a chain of implications.
     */
    private boolean hasImpliedRole(Long roleId, String impliedRole) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaImpliedRole"));
        Join j1 = new Join("AaaImpliedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 2);
        Table aaaRole = new Table("AaaRole","role");
        Join j2 = new Join(new Table("AaaImpliedRole"), aaaRole, new String[]{"IMPLIEDROLE_ID"}, new String[]{"ROLE_ID"}, 2);
        sql.addJoin(j1);
        sql.addJoin(j2);
        Criteria c= new Criteria(Column.getColumn("AaaRole", "ROLE_ID"), roleId, 0 );
        c=c.and(new Criteria(Column.getColumn(aaaRole.getTableAlias(), "NAME"), impliedRole, 0));
        sql.setCriteria(c);
        sql.addSelectColumn(Column.getColumn("AaaImpliedRole", "*") );

        DataObject roleDO = DataAccessUtil.getInstance().get(sql);
        return roleDO.containsTable("AaaImpliedRole");
    }
    /**
     * Joins the site name with the first element of the JSON array stored under the group id. For
     * example, "North" and {"15":["Network"]} give "North, Network"; a missing key makes
     * getJSONArray throw.
     */
    protected String getGroupName(JSONObject groupJSON, String groupID, String siteName) throws Exception {
        StringBuffer groupNameBuf = new StringBuffer();
        groupNameBuf.append(siteName);
        groupNameBuf.append(", ");
        groupNameBuf.append((String)groupJSON.getJSONArray(groupID).get(0));
        return groupNameBuf.toString();
    }

    /*Don't remove the null site from the map !*/
    @Override
    protected void setAvailableAndAssociatedGroup(Set siteKeySet, HttpServletRequest request, HashMap sortedWithNullFirst, HashMap assoSite, boolean addNullAssoSite, Long technicianID) throws Exception {
        // Null-valued entries are purged from both maps, and the "null" key is hidden from the
        // parent by removing it from the key set. Its value is saved and put back afterwards, so
        // it ends up null if the entry was missing or null-valued.
        removeNullSiteValue(assoSite);
        removeNullSiteValue(sortedWithNullFirst);
        String value = (String)sortedWithNullFirst.get(NULL);
        siteKeySet.remove(NULL);
        super.setAvailableAndAssociatedGroup(siteKeySet, request, sortedWithNullFirst, assoSite, addNullAssoSite, technicianID);
        sortedWithNullFirst.put(NULL, value);
    }

    @Override
    protected Criteria getAllRolesCriteria() throws Exception {
        // Adds one more condition, on the role name SDAccountManager, to the parent's role
        // criteria.
        Criteria crit = super.getAllRolesCriteria();
        crit = crit.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "SDAccountManager", 1));
        return crit;
    }
}
