/*
 * Sends a one-time usage alert for each active contract whose consumed units reach a set
 * percentage of its plan's fixed allowance. One query loads all active, not yet notified contracts
 * with a positive USAGENOTIFYLIMIT, together with their BillCycle rows. Each contract is checked
 * in memory. Contracts that get the mail have ISNOTIFIED set to true, which keeps them out of
 * later runs. All flag changes are saved in one update at the end.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountContractNotification;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UsageNotificationTask implements Task {
	
	private Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.UsageNotificationTask");

	public void executeTask(TaskContext tc) throws TaskExecutionException{
		try{
	       checkForNotification();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void stopTask() throws TaskExecutionException{
		logger.log(Level.INFO,"UsageNotificationTask is stopped ");
	}

	private void checkForNotification() throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AccountContract"));
		String[] joinCol1 = {"CONTRACTID"};
		String[] joinCol2 = {"CONTRACTID"};
		Join j1 = new Join("AccountContract","BillCycle",joinCol1,joinCol2,Join.INNER_JOIN);
		sq.addJoin(j1);
        sq.addSelectColumn(Column.getColumn("AccountContract","*"));
        sq.addSelectColumn(Column.getColumn("BillCycle","*"));
        Criteria crit = new Criteria(Column.getColumn("AccountContract","ISACTIVECONTRACT"),true,QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccountContract","ISNOTIFIED"),false,QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("AccountContract","USAGENOTIFYLIMIT"),0,QueryConstants.GREATER_THAN));
        sq.setCriteria(crit);
    	DataObject dobj = DataAccessUtil.getInstance().get(sq);
    	// With no matching contracts, returns before the update call.
    	if(dobj.isEmpty()){
    		return;
    	}
    	Iterator it = dobj.getRows("AccountContract");
    	Long contractId=null;
    	String mailAddress= null;
    	Integer usagePercentage = null;
    	boolean isNotified=true;
    	while(it.hasNext()){
    		Row contractRow = (Row) it.next();
    		// A try for each contract: one whose plan lookup or values fail is skipped, and the
    		// loop goes on to the next.
    		try {
    		contractId = (Long) contractRow.get("CONTRACTID");
    		mailAddress = contractRow.get("USAGENOTIFYEMAIL").toString();
    		usagePercentage = (Integer) contractRow.get("USAGENOTIFYLIMIT");
    		isNotified = (Boolean) contractRow.get("ISNOTIFIED");
    		ServicePlanDetails spDet = MSPBillingUtil.getInstance().getServicePlanForContract(contractId);
    		Long fixedAllowence = spDet.getFixedAllowence();
    		// Integer percentage times Long allowance is computed in long arithmetic, and the
    		// division truncates. 80 percent of 50 units gives 4000 / 100 = 40, and 75 percent of
    		// 10 gives 7.
    		Long notifyUnits = usagePercentage*fixedAllowence/100;
    		Long consumedUnits = null;
    		// When the plan's deductOnlyOperHours option is true, usage is read from
    		// OPERATIONALCONSUMEDUNITS, otherwise from CONSUMEDUNITS, both from this contract's
    		// BillCycle row.
    		if (spDet.getAdditionalOption("deductOnlyOperHours")!=null && spDet.getAdditionalOption("deductOnlyOperHours")) {
    			consumedUnits = (Long) dobj.getValue("BillCycle","OPERATIONALCONSUMEDUNITS", new Criteria(Column.getColumn("BillCycle", "CONTRACTID"),contractId, QueryConstants.EQUAL));
    		}
    		else {
    		    consumedUnits = (Long) dobj.getValue("BillCycle","CONSUMEDUNITS", new Criteria(Column.getColumn("BillCycle", "CONTRACTID"),contractId, QueryConstants.EQUAL));
    		}
    		// With 40 notify units, a consumed count of exactly 40 already triggers the mail.
    		if(consumedUnits>=notifyUnits && isNotified == false){
    			try {
					AccountContractNotification.getInstance().localMailSend(contractId, mailAddress, "Usage_Limit_Notify");
					// The flag is set only after localMailSend returns. If sending throws, the row
					// stays unchanged and the contract is tried again on a later run.
					contractRow.set("ISNOTIFIED", true);
					dobj.updateRow(contractRow);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	ResourcesUtil.getInstance().update(dobj);
	}

}
