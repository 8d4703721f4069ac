/*
 * Adds account and site scoping to the parent's CMDB asset lookups. getModifiedSiteCriteria limits
 * a requester to their own site unless the View_All_Sites setting allows all sites. getAssetCIsDO
 * restricts the asset query to the account held in MSPThreadLocal under key "1", runs the parent
 * with an emptied thread-local map, and restores the original map afterwards. decrementCount
 * lowers per-module CI counts with one read and one batch update.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPHdCMDBUtil extends HdCMDBUtil {

    private static MSPHdCMDBUtil mspHdCMDBUtil = null;
    private static Logger logger = Logger.getLogger(MSPHdCMDBUtil.class.getName());
    /**
     * Lazily creates one shared instance under synchronization.
     */
    public static synchronized MSPHdCMDBUtil getInstance() throws Exception{
        if(mspHdCMDBUtil == null){
            mspHdCMDBUtil = new MSPHdCMDBUtil();
        }
        return mspHdCMDBUtil;
    }
    
    /**
     * Returns siteCriteria unchanged unless userId is set, the current user type is Requester and
     * the Requester_WOAssetView View_All_Sites setting is false. In that case it is replaced, not
     * combined, by an equality on CI.SITEID for the requester's site. Errors are logged and the
     * incoming criteria returned.
     */
    protected Criteria getModifiedSiteCriteria(Long userId,Criteria siteCriteria){
        try {
            if(userId!=null && "Requester".equals(ServiceDeskUtil.getInstance().getUserType()) && !ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("Requester_WOAssetView","View_All_Sites")){
                Long siteID = ServiceDeskUtil.getInstance().getRequesterSite(userId);
                siteCriteria =  new Criteria(Column.getColumn("CI", "SITEID"),siteID,QueryConstants.EQUAL);
            }
        }catch (Exception e) {
            logger.log(Level.SEVERE, "Error in getting modified site criteria ");
            e.printStackTrace();
        }
        return siteCriteria;
    }
    
    /**
     * Requires MSPThreadLocal.get() to return a map, since hm.get is called on it; hm is kept so
     * it can be restored after the parent call.
     */
    @Override
    protected DataObject getAssetCIsDO(Long userID, SelectQuery selQry) throws Exception {
        HashMap hm = MSPThreadLocal.get();
        DataObject userCIDO = null;
        Long userAcc = AccountUtil.getInstance().getRequesterAccount(userID);
        if(hm.get("1")!=null){
            Long accountId = new Long(MSPThreadLocal.get().get("1").toString());
            // account id 0 stands for all accounts
            if(!accountId.equals(userAcc) && accountId.longValue() != 0L){
                // Inner joins CI to AccountSiteMapping by site and ANDs an ACCOUNTID filter onto
                // the existing criteria, so only CIs at the selected account's sites remain.
                // Example: a user in account 7 with thread-local 9 gets the filter; a thread-local
                // of 7 or 0 leaves the query as is.
                Join mspAssetJoin = new Join("CI", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
                selQry.addJoin(mspAssetJoin);
                Criteria criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId,QueryConstants.EQUAL);
                selQry.setCriteria(selQry.getCriteria().and(criteria));
            }
        }
        // The parent runs with an empty thread-local map. finally restores the caller's map even
        // when the parent throws, so later code on this thread sees the original values.
        try {
            MSPThreadLocal.set(new HashMap());
            userCIDO = super.getAssetCIsDO(userID, selQry);
        } finally {
            MSPThreadLocal.set(hm);
        }
                
        return userCIDO;
    }

    /**
     * Lowers by one the count of the module's items (e.g. "Request") associated with each of the
     * CIs, kept in CI_ModuleCount; a count is never lowered below 0 and a CI with no count row is
     * left as it is.
     */
    public void decrementCount(Long[] ciIds, String module) throws Exception {
        // Null or empty input returns without touching the database.
        if(ciIds == null || ciIds.length == 0){
            return;
        }
        Criteria crit = new Criteria(Column.getColumn("CI_ModuleCount", "CIID"), ciIds, QueryConstants.IN);
        crit = crit.and(new Criteria(Column.getColumn("CI_ModuleCount", "MODULE"), module, QueryConstants.EQUAL));
        // One read fetches the count rows for all the given CIs and this module; changed rows are
        // written back by the single update below.
        DataObject countDO = DataAccess.get("CI_ModuleCount", crit);
        Iterator rows = countDO.getRows("CI_ModuleCount");
        while(rows.hasNext()){
            Row row = (Row) rows.next();
            // Read as a Number, so the column may hold any numeric type.
            long count = ((Number) row.get("COUNT")).longValue();
            if(count > 0){
                row.set("COUNT", count - 1);
                countDO.updateRow(row);
            }
        }
        DataAccess.update(countDO);
    }
}
