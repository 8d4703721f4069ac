/*
 * Narrows the parent's configuration-item lookup query so only items whose site belongs to the
 * named account or to the MSP organization match. For types under People, it also requires the
 * item to be tied to an active SDUser. getCiRowSql takes the parent's query, adds these joins and
 * rebuilds the criteria before returning it. One instance is created lazily by getInstance and
 * then reused.
 */
package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;

import java.util.logging.Logger;

/**
 * @MSP
 */
public final class MSPImportCIRelationshipUtil extends ImportCIRelationshipUtil {

    private Logger logger = Logger.getLogger(MSPImportCIRelationshipUtil.class.getName());
    private static MSPImportCIRelationshipUtil mspImportCIRelationshipUtil = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MSPImportCIRelationshipUtil getInstance() throws Exception {
        if (mspImportCIRelationshipUtil == null) {
            mspImportCIRelationshipUtil = new MSPImportCIRelationshipUtil();
        }
        return mspImportCIRelationshipUtil;
    }

    @Override
    protected SelectQueryImpl getCiRowSql(String ciName, Long ciTypeId, String accountName) throws Exception{	
	   SelectQueryImpl cisql = super.getCiRowSql(ciName, ciTypeId, accountName);
	   
	   	// The inner join drops items whose SITEID has no AccountSiteMapping row.
	   	Join asmJoin = new Join("CI","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN);
	   	cisql.addJoin(asmJoin);
	   	//get account id
	   	Long accountId = AccountUtil.getInstance().getMSPAccountId(accountName);
	   	Long mspAccountId = AccountUtil.getInstance().getMSPOrganization();
		Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), new Long[]{accountId,mspAccountId}, QueryConstants.IN);
		
		// Criteria.and returns the combined criteria, so the result is reassigned, and a parent
		// query with no criteria takes the account filter alone.
		Criteria cri = cisql.getCriteria();
		if(cri != null)
			cri = cri.and(accountCriteria);
		else
			cri = accountCriteria;
		
		if(ciTypeId != null && CMDBUtil.getInstance().isChildOfPeople(ciTypeId))
		{	
			Join sdOrgJoin = new Join("CI","SDUser",new String[]{"CIID"},new String[]{"CIID"},Join.INNER_JOIN);
			cisql.addJoin(sdOrgJoin);
			cri = cri.and(new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL));
		}
		
		cisql.setCriteria(cri);
	   
    	return cisql;
    }
}
