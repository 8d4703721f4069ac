/*
 * Narrows the requester list query built by the parent controller according to the calling module
 * passed in fromModule. For e-mail CC and intermediate editing it keeps active users whose site is
 * mapped to the chosen account(s) or to the available organization. The account id comes from the
 * requester's own account or from the WF_ACCOUNTID request parameter, which is remembered in the
 * session as CC_WF_ACCOUNTID. For Change it keeps users of the account's sites or the account's
 * technicians, and for on-behalf-of it keeps users of the requester's account when so configured.
 * getTechCriteria resolves the account for intermediate editing in a similar way and returns that
 * account's technician ids, reading the session value getSelectQuery stored.
 */
package com.adventnet.mspdesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.setup.action.RequesterListViewController;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Requester list view controller that restricts the listed users by account.
 * </p>
 */
public class MSPRequesterListViewController extends RequesterListViewController {

    private static Logger logger = Logger.getLogger(MSPRequesterListViewController.class.getName());

    @Override
    protected SelectQuery getSelectQuery( Criteria userCrit, String fromModule, String showUserForSite, Criteria usergpcrt, Long ciTypeId, String userViewType) throws Exception {
        // The parent builds the base query; every branch below only adds joins and ANDs extra
        // conditions onto it, so other modules get the parent query unchanged.
        SelectQuery sdpQuery = super.getSelectQuery(userCrit, fromModule, showUserForSite, usergpcrt, ciTypeId, userViewType);
        if ("WorkOrder_EMailCC".equals(fromModule) || "Intermediate_Editing".equals(fromModule)) {
            String accountId = null;
            // A logged-in requester is tied to a single account, so it is looked up rather than
            // read from the request.
            if ("Intermediate_Editing".equals(fromModule) && "Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
                accountId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId()).toString();
            } else {
                HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
                accountId = request.getParameter("WF_ACCOUNTID");
                // The literal string "null" counts as absent; a real value is saved in the session
                // so a later call without the parameter, including getTechCriteria, reuses the
                // same account.
                if(accountId!=null && !"null".equals(accountId)){
                    request.getSession(false).setAttribute("CC_WF_ACCOUNTID", accountId);
                } else {
                    accountId = (String)request.getSession(false).getAttribute("CC_WF_ACCOUNTID");
                }
            }
            Object orgAccountId = ServiceDeskUtil.getInstance().getAvailableOrganization();
            HashSet accSet = null;
            // An id of "0" selects all accounts of the logged-in user, e.g. accounts {5, 7} give
            // {5, 7, org}; any other id gives {id, org}.
            if("0".equals(accountId)){
                accSet = new HashSet(AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
                accSet.add(orgAccountId);
            } else {
                accSet = new HashSet();
                accSet.add(accountId);
                accSet.add(orgAccountId);
            }
            // Inner join on SITEID, so users whose site has no account mapping drop out of the
            // list.
            sdpQuery.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
            Criteria criteria = sdpQuery.getCriteria();
            criteria = criteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accSet.toArray(), QueryConstants.IN));
            criteria = criteria.and(new Criteria(Column.getColumn("SDUser", "STATUS"),"ACTIVE",QueryConstants.EQUAL));
            sdpQuery.setCriteria(criteria);
        } else if("Change".equals(fromModule)){
            // Restrict to users of the selected account's sites or the account's technicians
            String accountId = (String) MSPThreadLocal.get().get("1");
            ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
            // The filter is skipped only for an SDAdmin with account "0"; a non-admin with "0" is
            // still limited, to all of their own accounts.
            if(!"0".equals(accountId) || !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                // Parsed before the branch below; for "0" this is 0, which only the equality
                // branch would use.
                Long accId = new Long(accountId);
                Map techMap = AccountUtil.getInstance().getAccountTechs(accId, ServiceDeskUtil.getInstance().getUserId());
                sdpQuery.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
                Criteria crit = null;
                if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && "0".equals(accountId)){
                    crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), userAccounts.toArray(), QueryConstants.IN);
                }else{
                    crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
                }
                // ORed so the account's technicians stay listed even when their site is not mapped
                // to the account.
                crit = crit.or(new Criteria(Column.getColumn("SDUser", "USERID"), techMap.keySet().toArray(), QueryConstants.IN));
                Criteria sdpCriteria = sdpQuery.getCriteria();
                sdpCriteria = sdpCriteria.and(crit);
                sdpQuery.setCriteria(sdpCriteria);
            }
        } else if("OnBehalfOf_User".equals(fromModule)){
            // Only users of the logged on requester's account are shown
            String filter=GlobalConfigUtil.getInstance().getGlobalConfigValue("SHOW_OBOUSERS", "RequesterFeatures");
            // Any other setting leaves the parent query unfiltered by account.
            if ("All".equalsIgnoreCase(filter)) {
                sdpQuery.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
                Long accountId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId());
                Criteria criteria = sdpQuery.getCriteria();
                Criteria accCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
                // Unlike the other branches, a missing parent criteria is handled by using the
                // account condition alone.
                if(criteria != null) {
                    criteria = criteria.and(accCriteria);
                } else {
                    criteria = accCriteria;
                }
                sdpQuery.setCriteria(criteria);
            }
        }
        logger.log(Level.INFO, "The query is:{0}", sdpQuery);
        return sdpQuery;
    }
    
    /**
     * Returns null for every module except intermediate editing; fromModule is read from the
     * current request, held in the thread-local map under "15".
     */
    protected ArrayList getTechCriteria() throws Exception {
        Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
        HttpServletRequest req = (HttpServletRequest) MSPThreadLocal.get().get("15");
        if ("Intermediate_Editing".equals(req.getParameter("fromModule"))) {
            // Get techs of correct account
            Long accId = null;
            if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
                accId=AccountUtil.getInstance().getRequesterAccount(loggedUserID);
            } else {
                String acId = req.getParameter("WF_ACCOUNTID");
                // Falls back to the account id that getSelectQuery stored in the session for the
                // same workflow.
                if(acId == null) {
                    acId = (String) req.getSession().getAttribute("CC_WF_ACCOUNTID");
                }
                accId = new Long(acId);
            }
            return new ArrayList(AccountUtil.getInstance().getAccountTechs(accId, loggedUserID).keySet());
        } else {
            return null;
        }
    }
}
