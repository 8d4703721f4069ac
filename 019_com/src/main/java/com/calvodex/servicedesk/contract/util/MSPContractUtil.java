/*
 * Adds account scoping to contract handling. During import, addOrUpdateContract resolves the
 * target account, puts it in the thread-local map under key "1" for the duration of the base
 * import, then restores the previous value. updateContract reads that key back to refuse an import
 * update to a contract already mapped to a different account. getParentContractForAcc lists
 * candidate parent contracts for one account. getContractAssets widens the base asset query with
 * account joins and a criterion built from thread-local keys "1" and "14".
 */
package com.calvodex.servicedesk.contract.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.contract.form.ContractDefForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.contract.form.ImportContractForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPContractUtil extends ContractUtil {
    private static Logger logger = Logger.getLogger(MSPContractUtil.class.getName());
    protected MSPContractUtil() throws Exception {
    }

    /**
     * Lazily creates the instance kept in the private static field at the end of the class, under
     * the class lock.
     */
    public static synchronized MSPContractUtil getInstance() throws Exception {
        if (util == null) {
            util = new MSPContractUtil();
        }
        return (MSPContractUtil) util;
    }


    @Override
    public void addOrUpdateContract(HashMap csvData, ArrayList csvColumns, HttpServletRequest request, ImportContractForm f) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        Long accountId = null;
		String accountIdStr;
		// For "fromXLS" the account name is taken from the CSV column named by the "account"
		// parameter; otherwise "organization" already holds the account id. getParameter returns
		// null when a parameter is absent, so "account_import" must be sent.
		if(request.getParameter("account_import").equals("fromXLS")) {
			String accountName = (String) csvData.get(request.getParameter("account"));
			try {
				// Admins may create a missing account; other users must name an existing account
				// they already belong to.
				if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
					accountId = AccountUtil.getInstance().getOrCreateAccount(accountName);
				} else {
					accountId = AccountUtil.getInstance().getMSPAccountId(accountName);
					ArrayList userAcc = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
					// For a non-admin, a known account outside the user's accounts gives the
					// noPermission message, and an unknown name gives the addAccount.permission
					// message.
					if (accountId != null && !(userAcc.contains(accountId))) {
						throw new Exception(bnd.getString("sdp.contract.import.noPermission"));
					} else if (accountId == null) {
						throw new Exception(bnd.getString("sdp.contract.import.addAccount.permission"));
					}
				}
				accountIdStr = String.valueOf(accountId);
			} catch (Exception ex) {
				// Rewrapping keeps only the message, so callers see a plain Exception with the
				// localized text.
				throw new Exception(ex.getMessage());
			}
		} else {
			accountIdStr = request.getParameter("organization");
		}
        logger.log(Level.FINE, "Account Id in addOrUpdateContract:::: "+accountIdStr);
        // MSPThreadLocal.get() must return a map here; the same map object is changed and set
        // back.
        HashMap prevMap = MSPThreadLocal.get();
        String prevAccountId = (String) MSPThreadLocal.get().get("1");
        prevMap.put("1", accountIdStr);
        MSPThreadLocal.set(prevMap);
        try {
            super.addOrUpdateContract(csvData,csvColumns,request,f);
        } finally {
            // Restores the caller's account id even when the base import throws, so an outer
            // context is left as it was.
            prevMap.put("1", prevAccountId);
            MSPThreadLocal.set(prevMap);
        }
    }

    public DataObject getParentContractForAcc(Long accountID,Long contractID) throws Exception {
		logger.log(Level.FINE, " contractID "+contractID+"Acc ID"+accountID);
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("MaintenanceContract"));
		String[] contractId ={"CONTRACTID"};
		String[] childId ={"CHILDCONTRACTID"};
		Long statusID = getStatusID("Expired");
		// The left join plus the null check on CHILDCONTRACTID keeps only contracts that are not
		// listed as a child in SubContract.
		Join join_subContract = new Join("MaintenanceContract","SubContract",contractId,childId,Join.LEFT_JOIN);
		sq.addJoin(join_subContract);
		String[] acc_contractId = {"CONTRACTID"};
		// The inner join drops contracts with no account mapping.
		Join accJoin = new Join("MaintenanceContract","ContractAccountMapping", contractId,acc_contractId,Join.INNER_JOIN);
		sq.addJoin(accJoin);
	
		sq.addSelectColumn(Column.getColumn("MaintenanceContract","*"));
		Criteria childCriteria = new Criteria(Column.getColumn("SubContract","CHILDCONTRACTID"),null,0);
		Criteria expireCriteria = new Criteria(Column.getColumn("MaintenanceContract","STATUSID"),statusID,1);//To exclude expired contracts from the list
		Criteria mainCriteria = new Criteria(Column.getColumn("MaintenanceContract","ISMAINCONTRACT"),true,0);//To exclude sub contracts from the list.
			Criteria criteria = childCriteria.and(expireCriteria);
			criteria = criteria.and(mainCriteria);
		if(contractID!=null){//contractID  will be null while adding,If value is not null then we are going to exclude the same contract and fetch other contracts removing unnecessary records.
			Criteria sameCriteria = new Criteria(Column.getColumn("MaintenanceContract","CONTRACTID"),contractID,1);
			criteria = criteria.and(sameCriteria);
		}
		Criteria accCrit = new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"),accountID,0);//Fetches only the contracts associated with the particular account
			criteria  = criteria.and(accCrit);
		sq.setCriteria(criteria);
        logger.log(Level.FINE, "The query is:"+RelationalAPI.getInstance().getSelectSQL(sq));
        DataObject parentContractDO = DataAccessUtil.getInstance().get(sq);
        return parentContractDO;
    }


    @Override
    @SuppressWarnings({"unchecked"})
    public String updateContract(ContractDefForm f, HttpServletRequest request, String updateFrom) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        // During import this is the account id that addOrUpdateContract placed under key "1".
        String accountId = (String) MSPThreadLocal.get().get("1");
        Long contractID = new Long(f.getContractID());
        Long accId = (Long) DBUtilities.getInstance().getResultObject("ContractAccountMapping", new Criteria(Column.getColumn("ContractAccountMapping","CONTRACTID"),contractID, 0),"ACCOUNTID");
        logger.log(Level.FINE, " Update Contract "+contractID+"Acc Id In Thread Local::::"+accountId);
        // Only the "Import" path is checked, and a contract with no account mapping passes. The
        // comparison is on strings: a stored 42 matches "42".
        if (accId != null && !String.valueOf(accId).equals(accountId) && updateFrom.equals("Import")) {
            throw new Exception(bnd.getString("sdp.contract.import.alreadyAssociated"));
        }
        return super.updateContract(f, request, updateFrom);
    }

    @Override
    public SelectQuery getContractAssets(Long productType, Long product, String searchString, Long contractID, Long[] selectedAssets) throws Exception {
        // Left joins keep resources that lack a site account mapping or a licence account mapping,
        // so the account filter can match through either table.
        SelectQuery sq = super.getContractAssets(productType, product, searchString, contractID, selectedAssets);
        sq.addJoin(new Join("Resources","AccountSiteMapping",new String[]{"SITEID"},new String[] {"SITEID"},Join.LEFT_JOIN));
        sq.addJoin(new Join("Resources","SWLicenseAccountMapping",new String[]{"RESOURCEID"},new String[] {"RESOURCEID"},Join.LEFT_JOIN));
        setMSPCriteria(sq);
        logger.log(Level.INFO, "getMSPCriteria() mspCriteria or accountCriteria:::"+RelationalAPI.getInstance().getSelectSQL(sq));
        return sq;
    }

    private Criteria getMSPCriteria() throws Exception {
        HashMap resources = MSPThreadLocal.get();
        boolean viewAll = true;
        String accountId = null;
        Criteria accountCriteria = null;
        if (resources != null && !resources.isEmpty()) {
            try {
                // Keys "14" and "1" as export fills them. If "14" is missing, unboxing null
                // throws; the catch then recomputes viewAll from the user's scope roles and leaves
                // accountCriteria null.
                viewAll = (Boolean) resources.get("14");
                accountId = (String) resources.get("1");
                accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, 0);
                // A resource matches when its site's account or its software licence's account
                // equals the id.
                accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("SWLicenseAccountMapping", "ACCOUNTID"), accountId, 0));
            } catch (Exception ex) {
                String[] viewScope = {"ViewScopedReq", "ViewQueueReq",
                        "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
                for (int i = 0; i < viewScope.length; i++) {
                    viewAll &= !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], ServiceDeskUtil.getInstance().getUserId());
                }
            }
        }
        if (!viewAll) {
            // For a user without view-all, a null entry is added to the user's associated sites,
            // and that list becomes the SITEID criterion value.
            Vector techSites = ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId());
            techSites.add(null);
            Criteria techSitesCriteria = new Criteria(Column.getColumn("Resources","SITEID"), techSites.toArray(), 8);
            if (accountCriteria != null) {
                // With both filters present, a resource must pass the account test and the site
                // test.
                accountCriteria = accountCriteria.and(techSitesCriteria);
            } else {
                accountCriteria = techSitesCriteria;
            }
        }
        logger.log(Level.INFO, "getMSPCriteria() mspCriteria or accountCriteria:::"+accountCriteria);
        // Null when the thread holds no map and view-all stays true; setMSPCriteria then leaves
        // the query unchanged.
        return accountCriteria;
    }

    /**
     * Puts the MSP criterion first and ANDs the query's existing criteria after it, so the base
     * filtering is kept.
     */
    private void setMSPCriteria(SelectQuery sq) throws Exception {
        Criteria oldCriteria = sq.getCriteria();
        Criteria mspCriteria = getMSPCriteria();
        if(mspCriteria!=null) {
            if (oldCriteria != null) {
                mspCriteria = mspCriteria.and(oldCriteria);
            }
            sq.setCriteria(mspCriteria);
        }
    }
    
    /**
     * Holds the instance returned by getInstance.
     */
    private static MSPContractUtil util = null;
}
