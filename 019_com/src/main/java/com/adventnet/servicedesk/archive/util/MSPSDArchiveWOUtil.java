/*
 * Adds archived worklog contract data to an archive select query, and getInstance creates one
 * shared instance on its first call. addMSPWLContractJoin adds the CONTRACTID and BILLINGSTATUS
 * columns under the aliases Contract and BillingStatus. It joins Arc_WorklogToContract to
 * Arc_ChargesTable on CHARGEID and returns the same query object it was given.
 */
package com.adventnet.servicedesk.archive.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;

import java.util.logging.Logger;

public class MSPSDArchiveWOUtil extends SDArchiveWOUtil{
    
    public Logger logger = Logger.getLogger(MSPSDArchiveWOUtil.class.getName());
    public MSPSDArchiveWOUtil()throws Exception{
    }
    
    /**
     * Shared instance; it stays null until getInstance first creates it.
     */
    private static MSPSDArchiveWOUtil mspSDArchiveWOUtil = null;
	
    public static MSPSDArchiveWOUtil getInstance()throws Exception  {

        if(mspSDArchiveWOUtil == null){
        	mspSDArchiveWOUtil = new MSPSDArchiveWOUtil();
			
        }

        return mspSDArchiveWOUtil;
    }
    
    
    /**
	 * Adds the worklog contract columns and the join from Arc_ChargesTable
	 * to Arc_WorklogToContract to the given query.
	 */
    public SelectQueryImpl addMSPWLContractJoin(SelectQueryImpl sqi) throws Exception {
    	
        sqi.addSelectColumn(Column.getColumn("Arc_WorklogToContract", "CONTRACTID", "Contract"));
        sqi.addSelectColumn(Column.getColumn("Arc_WorklogToContract", "BILLINGSTATUS", "BillingStatus"));
       		String[] baseTblCol = {"CHARGEID"};
       		String[] refTblCol = {"CHARGEID"};
       		// A left join keeps charge rows that have no contract link; for those rows, Contract
       		// and BillingStatus come back null.
       		Join join = new Join("Arc_ChargesTable", "Arc_WorklogToContract", baseTblCol, refTblCol, Join.LEFT_JOIN);
       		sqi.addJoin(join);
        return sqi;
    }
    
}
