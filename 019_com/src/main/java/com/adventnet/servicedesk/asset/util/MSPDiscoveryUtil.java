/*
 * Singleton that scopes discovery queries to accounts. getDomainsConfigured takes its accounts
 * from the first source that gives a non-null, non-empty value: the workstation's asset account,
 * then the account of the site named in the request, then all accounts of the current technician.
 * It then lists the domains mapped to those accounts or shared with them. getModifiedNetworkQuery
 * adds an account filter on discovery configurations to a caller's query.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPDiscoveryUtil extends DiscoveryUtil
{
	/**
	 * Created lazily by getInstance. Because getInstance is synchronized, concurrent first calls
	 * share one instance.
	 */
	private static MSPDiscoveryUtil util = null;
	private static Logger logger = Logger.getLogger(MSPDiscoveryUtil.class.getName());
	private  MSPDiscoveryUtil(){}
	
	public static synchronized MSPDiscoveryUtil getInstance() throws Exception
	{
		if(util == null)
		{
			util = new MSPDiscoveryUtil();
		}
		return util;
	}

	/**
	 * Returns DOMAINID and DOMAINNAME pairs of the matching DomainInfo rows. A failing account
	 * source only prints its stack trace, so the next source is still tried.
	 */
	public ArrayList getDomainsConfigured(String wsIDStr, HttpServletRequest request)throws Exception 
	{
		 logger.info("Populating account based domain list ...");
         SelectQuery sq = AssetUtil.getInstance().getDomainInfoQuery();
         sq = MSPAssetUtil.getInstance().getSelectQueryWithDomainMapping(sq);
         Object accounts = null;
         try{
        	 // A non-numeric wsIDStr fails here and leaves accounts null, which passes control to
        	 // the site lookup.
        	 Long wsID = new Long(wsIDStr);
        	 accounts = MSPAssetUtil.getInstance().getAssetAccountID(wsID);
        	 logger.info("using wsid ...");
        	 }
         catch(Exception e){
        	 e.printStackTrace();
         }
         if(!isValidAccount(accounts)){
         try{
        	 // The ACCOUNTID parameter is read as a site ID and mapped to the account that owns
        	 // that site.
        	 accounts = AccountUtil.getInstance().getAccountForSite(Long.valueOf(request.getParameter("ACCOUNTID")));
        	 logger.info("using siteid ...");
         }
         catch(Exception e){
        	 e.printStackTrace();
         }
         }
         
         if( !isValidAccount(accounts)) {
             try{
            	 accounts = getTechsAccount();
            	 logger.info("using userid ...");
             }
             catch(Exception e){
        	 e.printStackTrace();
             }
         }
         
         // several accounts are matched with IN (8), a single one with EQUAL (0)
         int type = accounts instanceof Object[]? 8 : 0;
         Criteria accCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), accounts, type);
         Criteria sharedDomainMappingCriteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accounts, type);
         // A domain must satisfy the login criteria and be linked to the accounts either directly
         // or through sharing.
         Criteria cri = domainLoginCriteria().and((accCriteria).or(sharedDomainMappingCriteria));
         sq.setCriteria(cri);
         DataObject dObj = DataAccessUtil.getInstance().get(sq);
         ArrayList tmp = DOtoArrayList(dObj, "DomainInfo", "DOMAINID", "DOMAINNAME");
         logger.info("Done.");
         return tmp;
	}

	private Object[] getTechsAccount() throws Exception
	{
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		return AccountUtil.getInstance().getUserAccounts(userId).toArray();
	}

	/**
	 * Rejects only null and the empty string. An empty Object[] from getTechsAccount still counts
	 * as valid.
	 */
	private boolean isValidAccount(Object o)
	{
	    return o!=null && !o.equals("");
    }

    /**
     * Inner-joins DiscoveryConfigMapping, so networks without a mapping row drop out. It filters
     * on the thread-local account, or on all of the user's accounts when there is none.
     */
    public SelectQuery getModifiedNetworkQuery(SelectQuery sq) throws Exception{
		     Join configMapping = new Join("DiscoveryConfiguration","DiscoveryConfigMapping",new String[]{"NETWORKID"},new String[]{"NETWORKID"},Join.INNER_JOIN);
			 sq.addJoin(configMapping);
			 Criteria sdpCriteria=sq.getCriteria();
			 Criteria mspCriteria = null;
	    	 Long accountID = MSPThreadLocal.getAccountId();
	    	 // Both null and 0 mean no single account is selected.
	    	 if(accountID!=null && accountID.longValue()!=0l){
	    		 mspCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping","ACCOUNTID"), accountID, QueryConstants.EQUAL);
	    	 }else{
	    		 ArrayList accountList = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
	    		 mspCriteria = new Criteria(Column.getColumn("DiscoveryConfigMapping","ACCOUNTID"), accountList.toArray(), QueryConstants.IN);
	    	 }
	    	 // ANDs with the caller's criteria so its filters are kept.
	    	 if(sdpCriteria != null){
	    		 mspCriteria = sdpCriteria.and(mspCriteria);
	    	 }
	    	 sq.setCriteria(mspCriteria);
	         return sq;
	}
}
