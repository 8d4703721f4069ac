package com.adventnet.servicedesk.contract.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;

/**
 * <p>
 * <code>MSPContractNotification</code> extends {@link ContractNotification} and implements functionalities specific for MSP product
 */
public class MSPContractNotification extends ContractNotification {

        private static MSPContractNotification mspContractNotification = null;
        /**
         * <p>
         * Default Constructor of {@link MSPContractNotification}
         */

        public MSPContractNotification(){
        }
        /**
         * <p>
         * Gets the instance of {@link MSPContractNotification}
         * @return the shared instance
         */
        public static MSPContractNotification getInstance(){
                if(mspContractNotification == null)
                {
                        mspContractNotification = new MSPContractNotification();
                }
                return mspContractNotification;
        }

        /**
         * <p>
         * Builds the query for selecting contract details, joined with the contract's account.
         * @param contractId id of the contract
         * @return <code>SelectQueryImpl</code> 
         */
	    public SelectQueryImpl getSelectContractDetails(Long contractId){
	       SelectQueryImpl sq=super.getSelectContractDetails(contractId);	     

	       if(contractId!=null)
	        {
	           Join j6 = new Join("MaintenanceContract", "ContractAccountMapping",
	                                   new String[]{"CONTRACTID"}, new String[]{"CONTRACTID"},
	                                   Join.LEFT_JOIN);
	           sq.addJoin(j6);
	           Join j7 = new Join("ContractAccountMapping", "AccountDefinition",
	                                  new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"},
	                                  Join.LEFT_JOIN);
	           sq.addJoin(j7);

	            sq.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
	        }
	        return sq;
	    }
}
