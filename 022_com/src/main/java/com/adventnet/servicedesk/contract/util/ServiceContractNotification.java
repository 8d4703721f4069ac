/*
 * Reads every contract period in one joined query: ServiceCTRInfo to ServiceCTR_Ref to ServiceCTR.
 * It then looks up the id of the status named Expired and walks the periods. A period that has
 * ended sets its contract's status to Expired. A period inside its escalation window is notified
 * and then flagged ISESCALATED, so later runs skip it. The lazily created singleton keeps no state
 * between runs; each call rereads the database.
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
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The support center's service contract check (ServiceContractAuditService at the start, then
 * ServiceContractNotificationTask daily): a contract whose period (ServiceCTRInfo) has ended becomes
 * "Expired" (ServiceCTR.STATUSID); a period within its ESCALATEBEFORE days of ending and not yet
 * escalated is notified (NotificationFactory, module "ServiceContract") to the users chosen on it
 * (ESCALATETOID) and marked ISESCALATED.
 */
public class ServiceContractNotification
{
	/**
	 * One day in milliseconds (86,400,000). ESCALATEBEFORE days are multiplied by it to compare
	 * them with TO_DATE and the current time.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static Logger logger = Logger.getLogger(ServiceContractNotification.class.getName());
	private static ServiceContractNotification serviceContractNotification = null;

	public static synchronized ServiceContractNotification getInstance()
	{
		if (serviceContractNotification == null) {
			serviceContractNotification = new ServiceContractNotification();
		}
		return serviceContractNotification;
	}

	public void checkForContractExpiry()
	{
		try {
			// Read once, so every period in a run is judged against the same instant.
			long now = System.currentTimeMillis();
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ServiceCTRInfo"));
			sq.addJoin(new Join("ServiceCTRInfo", "ServiceCTR_Ref", new String[]{"CONTRACTINFOID"}, new String[]{"CONTRACTINFOID"}, Join.INNER_JOIN));
			sq.addJoin(new Join("ServiceCTR_Ref", "ServiceCTR", new String[]{"CONTRACTID"}, new String[]{"CONTRACTID"}, Join.INNER_JOIN));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "*"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR_Ref", "*"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "*"));
			DataObject contracts = DataAccess.get(sq);
			// With no contract periods, the run returns before looking up the Expired status.
			if (!contracts.containsTable("ServiceCTRInfo")) {
				return;
			}
			// If this lookup yields null, no contract is marked expired, but escalation below
			// still runs.
			Long expired = (Long) DataAccess.get("ServiceContractStatus", new Criteria(Column.getColumn("ServiceContractStatus", "STATUSNAME"), "Expired", QueryConstants.EQUAL))
					.getFirstValue("ServiceContractStatus", "STATUSID");
			for (Iterator it = contracts.getRows("ServiceCTRInfo"); it.hasNext();) {
				Row info = (Row) it.next();
				Long infoID = (Long) info.get("CONTRACTINFOID");
				// The contract is taken from the rows already fetched, through the link row that
				// carries this period's CONTRACTINFOID.
				Object contractID = contracts.getValue("ServiceCTR_Ref", "CONTRACTID", new Criteria(Column.getColumn("ServiceCTR_Ref", "CONTRACTINFOID"), infoID, QueryConstants.EQUAL));
				Criteria ofContract = new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), contractID, QueryConstants.EQUAL);
				long endsAt = ((Number) info.get("TO_DATE")).longValue();
				// Only contracts not already Expired are written, so later runs change nothing for
				// them. Example: TO_DATE an hour before now with another status gives one update
				// to Expired.
				if (endsAt <= now && expired != null && !expired.equals(contracts.getValue("ServiceCTR", "STATUSID", ofContract))) {
					UpdateQuery update = new UpdateQueryImpl("ServiceCTR");
					update.setUpdateColumn("STATUSID", expired);
					update.setCriteria(ofContract);
					DataAccess.update(update);
					logger.log(Level.INFO, "Service contract {0} expired", contractID);
				}
				Number before = (Number) info.get("ESCALATEBEFORE");
				// Skips a period with no ESCALATEBEFORE, one already escalated, or one whose
				// window has not opened. Example: ESCALATEBEFORE 7 and TO_DATE five days ahead
				// gives endsAt − 7 days = two days ago, which is not after now, so it escalates.
				// With TO_DATE ten days ahead the window opens in three days, so it is skipped.
				// Ended periods also pass if not yet escalated.
				if (before == null || Boolean.TRUE.equals(info.get("ISESCALATED")) || endsAt - before.longValue() * DAY > now) {
					continue;
				}
				Long escalateTo = (Long) info.get("ESCALATETOID");
				// Without ESCALATETOID nothing is sent, but the period is still flagged escalated
				// below.
				if (escalateTo != null) {
					try {
						Long departmentID = (Long) contracts.getValue("ServiceCTR", "DEPARTMENTID", ofContract);
						NotificationFactory.getInstance().sendNotification("ServiceContract", infoID, escalateTo, departmentID);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while trying to notify the service contract to expire.", e);
						ServiceDeskUtil.getInstance().populateErrorLog("Contract", e.getMessage(), "");
						// ISESCALATED stays unset, so the next run tries this notification again.
						continue;
					}
				}
				UpdateQuery update = new UpdateQueryImpl("ServiceCTRInfo");
				update.setUpdateColumn("ISESCALATED", Boolean.TRUE);
				update.setCriteria(new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), infoID, QueryConstants.EQUAL));
				DataAccess.update(update);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to check the service contracts' expiry.", e);
		}
	}
}
