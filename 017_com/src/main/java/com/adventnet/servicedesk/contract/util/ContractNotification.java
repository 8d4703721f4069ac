/*
 * Runs in two steps that share one captured "now". First it looks up the status named "Expired"
 * and moves every contract that ended before now, and is not already at that status, in one bulk
 * update. Then it queries contracts that have not ended, have an escalation window and are not
 * flagged ISESCALATED. For each one already inside its window, it collects the first names of the
 * users mapped to its escalation id, sets the flag with its own update and logs the result. The
 * flag kept in the table is what stops the same contract from being escalated again on a later
 * run.
 */
package com.adventnet.servicedesk.contract.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The daily contract check (ContractNotificationTask): contracts whose end date (TODATE) has
 * passed become "Expired"; contracts that are within their ESCALATEBEFORE days of ending and not
 * yet escalated are escalated (ISESCALATED) to the technicians chosen on the contract
 * (EscalateToN by ESCALATETOID), whose names are logged.
 */
public class ContractNotification
{
	/**
	 * One day in milliseconds. ESCALATEBEFORE is counted in days, so it is multiplied by this
	 * before it is compared with the epoch-millisecond TODATE.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static Logger logger = Logger.getLogger(ContractNotification.class.getName());
	private static ContractNotification contractNotification = null;

	public ContractNotification()
	{
	}

	public static synchronized ContractNotification getInstance()
	{
		if (contractNotification == null) {
			contractNotification = new ContractNotification();
		}
		return contractNotification;
	}

	/** Query of a contract (all contracts when contractId is null) with its status and vendor. */
	public SelectQueryImpl getSelectContractDetails(Long contractId)
	{
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("MaintenanceContract"));
		sq.addJoin(new Join("MaintenanceContract", "ContractStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("MaintenanceContract", "AaaOrganization", new String[]{"MAINTENANCEVENDOR"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("MaintenanceContract", "*"));
		sq.addSelectColumn(Column.getColumn("ContractStatus", "*"));
		sq.addSelectColumn(Column.getColumn("AaaOrganization", "*"));
		if (contractId != null) {
			// Without an id there is no criteria, so the query covers every contract;
			// checkForContractExpiry relies on this and then sets its own criteria.
			sq.setCriteria(new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contractId, QueryConstants.EQUAL));
		}
		return sq;
	}

	private Long getStatusId(String statusName) throws Exception
	{
		DataObject status = DataAccess.get("ContractStatus", new Criteria(Column.getColumn("ContractStatus", "STATUSNAME"), statusName, QueryConstants.EQUAL, false));
		return status.containsTable("ContractStatus") ? (Long) status.getFirstValue("ContractStatus", "STATUSID") : null;
	}

	public void checkForContractExpiry() throws Exception
	{
		long now = System.currentTimeMillis();
		// If no status has this name, the expiry step is skipped and only the escalation step
		// runs.
		Long expired = getStatusId("Expired");
		if (expired != null) {
			UpdateQuery update = new UpdateQueryImpl("MaintenanceContract");
			update.setUpdateColumn("STATUSID", expired);
			Criteria ended = new Criteria(Column.getColumn("MaintenanceContract", "TODATE"), Long.valueOf(now), QueryConstants.LESS_THAN);
			// Leaving out contracts already at "Expired" means the logged count covers only the
			// contracts this run changed.
			ended = ended.and(new Criteria(Column.getColumn("MaintenanceContract", "STATUSID"), expired, QueryConstants.NOT_EQUAL));
			update.setCriteria(ended);
			int count = DataAccess.update(update);
			logger.log(Level.INFO, "Contracts expired now: {0}", count);
		}
		SelectQueryImpl sq = getSelectContractDetails(null);
		// Contracts ending before now, including those just expired above, fall outside this step.
		Criteria due = new Criteria(Column.getColumn("MaintenanceContract", "TODATE"), Long.valueOf(now), QueryConstants.GREATER_EQUAL);
		due = due.and(new Criteria(Column.getColumn("MaintenanceContract", "ESCALATEBEFORE"), null, QueryConstants.NOT_EQUAL));
		due = due.and(new Criteria(Column.getColumn("MaintenanceContract", "ISESCALATED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		sq.setCriteria(due);
		DataObject contracts = DataAccess.get(sq);
		if (!contracts.containsTable("MaintenanceContract")) {
			return;
		}
		for (Iterator it = contracts.getRows("MaintenanceContract"); it.hasNext();) {
			Row contract = (Row) it.next();
			long endsAt = ((Number) contract.get("TODATE")).longValue();
			long before = ((Number) contract.get("ESCALATEBEFORE")).longValue();
			// Example: a contract ending 10 days from now with ESCALATEBEFORE 7 has its window
			// open 3 days ahead, which is still after now, so it is skipped. With ESCALATEBEFORE
			// 14 the window opened 4 days ago and the contract is escalated.
			if (endsAt - before * DAY > now) {
				continue;
			}
			Object escalateTo = contract.get("ESCALATETOID");
			StringBuilder users = new StringBuilder();
			if (escalateTo != null) {
				SelectQueryImpl toUsers = new SelectQueryImpl(Table.getTable("EscalateToN"));
				toUsers.addJoin(new Join("EscalateToN", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
				toUsers.addSelectColumn(Column.getColumn("AaaUser", "*"));
				toUsers.setCriteria(new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateTo, QueryConstants.EQUAL));
				DataObject userDO = DataAccess.get(toUsers);
				// When no user matches, the iterator is null, the loop does not run and an empty
				// name list is logged.
				for (Iterator u = userDO.containsTable("AaaUser") ? userDO.getRows("AaaUser") : null; u != null && u.hasNext();) {
					users.append(users.length() > 0 ? ", " : "").append(((Row) u.next()).get("FIRST_NAME"));
				}
			}
			// Each contract is flagged by its own update keyed on CONTRACTID. An exception here
			// ends the loop, and contracts not yet reached stay unflagged until the next run.
			UpdateQuery update = new UpdateQueryImpl("MaintenanceContract");
			update.setUpdateColumn("ISESCALATED", Boolean.TRUE);
			update.setCriteria(new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contract.get("CONTRACTID"), QueryConstants.EQUAL));
			DataAccess.update(update);
			logger.log(Level.INFO, "Contract {0} ends on {1}; escalated to: {2}", new Object[]{contract.get("CONTRACTNAME"), new java.util.Date(endsAt), users});
		}
	}
}
