/*
 * Sends contract-expiry mails and moves account contracts between active and inactive states.
 * notifyContractExpiry picks due, unsent notification rows and builds each recipient list from the
 * row's own address plus the contract's escalation users. It mails through localMailSend and marks
 * each row as notified. switchContracts first closes active contracts whose closed date has passed
 * and deletes their bill cycles. Then, only when no contract is given, it activates contracts
 * whose start date has arrived and gives each a new bill cycle.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountContractNotification {

    private Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.AccountContractNotification");
    /**
     * Shared instance, created by getInstance on its first call and returned unchanged by every
     * later call.
     */
    private static AccountContractNotification accountContractNotification = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private AccountContractNotification() {
        logger.log(Level.INFO, " AccountContractNotification instantiated ");
    }

    public static AccountContractNotification getInstance() {
        if (accountContractNotification == null) {
            accountContractNotification = new AccountContractNotification();
        }
        return accountContractNotification;
    }

    /**
     * Catches every exception from notifyContractExpiry and only prints its stack trace, so
     * callers never see a failure; a null argument processes all due contracts.
     */
    public void checkForContractExpiry(Long terminatedContract) {
        logger.log(Level.INFO, " inside checkForAccountContractExpiry ");
        try {
            notifyContractExpiry(terminatedContract);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null argument every due notification row is processed; with a contract ID only that
     * contract's rows are. Exceptions reach the caller.
     */
    public void notifyContractExpiry(Long terminatedContract) throws Exception {

        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccContExpNotification"));

        sq.addSelectColumn(Column.getColumn("AccContExpNotification", "*"));
        // A row is due when its notify date is at or before now and it is not yet sent; e.g. a
        // notify date one hour ago with ISNOTIFIED false is picked, while the same row with
        // ISNOTIFIED true is not.
        Criteria crit = new Criteria(Column.getColumn("AccContExpNotification", "NOTIFYDATE"), Long.valueOf(System.currentTimeMillis()), QueryConstants.LESS_EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccContExpNotification", "ISNOTIFIED"), Boolean.valueOf(false), QueryConstants.EQUAL));
        
        if(terminatedContract != null)
        {
            crit = crit.and(new Criteria(Column.getColumn("AccContExpNotification", "CONTRACTID"), terminatedContract, QueryConstants.EQUAL));
        }
        
        sq.setCriteria(crit);

        DataObject coDO = DataAccessUtil.getInstance().get(sq);
        // An empty result has no AccContExpNotification table, so nothing is sent or updated.
        if (coDO.containsTable("AccContExpNotification")) {
            Iterator it = coDO.getRows("AccContExpNotification");

            while (it.hasNext()) {
                Row row = (Row) it.next();
                String notifyType = row.get("NOTIFICATIONTYPE").toString();
                // Chooses which escalation column on the contract supplies extra recipients; for
                // any other notification type it stays null.
                String escalateColumn = null;
                if ("Acc_Cont_Pre_Notify".equals(notifyType)) {
                    escalateColumn = "PREEXPIRYESCALATEID";
                } else if ("Acc_Cont_Post_Notify".equals(notifyType)) {
                    escalateColumn = "POSTEXPIRYESCALATEID";
                }

                Long contractID = (Long) row.get("CONTRACTID");

                String mailId = row.get("EMAILADDRESS").toString();
                // The comma separates the row's own address from the escalation users' addresses,
                // e.g. address A followed by users B gives "A,B"; an empty own address adds no
                // leading comma.
                if (!"".equals(mailId)) {
                    mailId = mailId + ",";
                }
                mailId += MSPBillingUtil.getInstance().getUserMailsForContract(contractID, escalateColumn);

                // Mail goes out only for the two known types; a row of any other type is still
                // marked as notified below.
                if (mailId != null && !mailId.equals("")) {
                    if ("Acc_Cont_Pre_Notify".equals(notifyType)) {
                        localMailSend(contractID, mailId, "Acc_Cont_Pre_Notify");
                    } else if ("Acc_Cont_Post_Notify".equals(notifyType)) {
                        localMailSend(contractID, mailId, "Acc_Cont_Post_Notify");
                    }
                }
                // The row is marked and saved even when no mail was sent, so it is not picked
                // again on the next run; if localMailSend throws, this row stays unnotified and
                // later rows are not processed.
                row.set("ISNOTIFIED", true);
                coDO.updateRow(row);
                ResourcesUtil.getInstance().update(coDO);
            }
        }
    }

    /**
     * Sends nothing for an inactive contract. Subject and body come from the notification
     * templates for expType, filled from the contract's joined data. Any failure is written to the
     * system log and rethrown, which stops notifyContractExpiry.
     */
    public void localMailSend(Long contractID, String emailID, String expType) throws Exception {
        try {
            if (!AccountUtil.getInstance().isInactiveAccountContract(contractID)) {
                NotificationStringParser nsp = NotificationStringParser.getInstance();
                DataObject dobj = getContractDO(contractID);
                String desc = nsp.getNotificationString(dobj, nsp.getSubjectConfiguration(expType));
                String content = nsp.getNotificationString(dobj, nsp.getContentConfiguration(expType));
                String messageID = NotificationFactory.getInstance().sendMailNotificationAsHtml(emailID, desc, content, null);
                // A null message ID means the send failed; this is only logged, not thrown.
                if (messageID != null) {
                    logger.log(Level.INFO, "Mail sent Successfully.");
                } else {
                    logger.log(Level.INFO, "Mail sending failed.");
                }
            }
        } catch (Exception e) {
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", expType, "Error while sending mail to " + emailID, "", 2, 1);
            throw e;
        }
    }

    /**
     * Loads the contract with its account, service plan and bill cycle rows for filling the mail
     * templates; left joins keep the contract even when a related row is absent.
     */
    private DataObject getContractDO(Long contractId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        String[] column5 = {"ACCOUNTID"};
        String[] column6 = {"ORG_ID"};
        // Account rows match where AccountContract.ACCOUNTID equals AccountDefinition.ORG_ID.
        Join join1 = new Join("AccountContract", "AccountDefinition", column5, column6, Join.LEFT_JOIN);
        sq.addJoin(join1);
        
        String[] column = {"SERVICEPLANID"};
        Join join = new Join("AccountContract", "ServicePlan", column, column, Join.LEFT_JOIN);
        sq.addJoin(join);
        
        String[] column1 = {"CONTRACTID"};
        Join join2 = new Join("AccountContract", "BillCycle", column1, column1, Join.LEFT_JOIN);
        sq.addJoin(join2);
        
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        sq.addSelectColumn(Column.getColumn("ServicePlan", "*"));
        sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
        
        sq.setCriteria(new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL));
        return DataAccessUtil.getInstance().get(sq);
    }
    
    
    /**
     * Deactivates active contracts whose closed date is at or before now, or only the given one
     * among them, and returns their IDs; the list is empty when none match.
     */
    private List closeOldContract(Long terminatedContract) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"), Long.valueOf(System.currentTimeMillis()), QueryConstants.LESS_EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.valueOf(true), QueryConstants.EQUAL));
        if (terminatedContract != (null)) {
            crit = crit.and(new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), terminatedContract, QueryConstants.EQUAL));
        }
        sq.setCriteria(crit);
        
        DataObject coDO = DataAccessUtil.getInstance().get(sq);
        List aList = new ArrayList();
        if (coDO.containsTable("AccountContract")) {
            Iterator it = coDO.getRows("AccountContract");

            while (it.hasNext()) {
                Row row = (Row) it.next();
                aList.add((Long) row.get("CONTRACTID"));
                Long expTime = (Long) row.get("EXPIRYDATE");
                Long closedTime = (Long) row.get("CLOSEDDATE");
                // A missing closed date is filled from the expiry date before the contract is
                // deactivated.
                if (closedTime == null) {
                    row.set("CLOSEDDATE", expTime);
                }
                row.set("ISACTIVECONTRACT", false);
                coDO.updateRow(row);
            }
            ResourcesUtil.getInstance().update(coDO);
            // Bill cycles are removed only after the contract rows have been saved as inactive.
            Criteria billCycleCrit = new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), aList.toArray(), QueryConstants.IN);
            ResourcesUtil.getInstance().delete(billCycleCrit);    //  delete existing billcycle rows if any 
        }
        return aList;
    }

    /**
     * Returns the IDs of the contracts just closed. New contracts are activated only when no
     * contract ID is given, so terminating one contract does not start others.
     */
    public List switchContracts(Long terminatedContract) throws Exception {
        List expriedContracts = closeOldContract(terminatedContract);
        if (terminatedContract == null) {
            activateNewContract();
        }
        return expriedContracts;
    }

    /**
     * Activates contracts whose start date has arrived, whose closed date is still ahead and that
     * are not yet active; e.g. a contract starting yesterday and closing next month is picked.
     * Each gets a fresh bill cycle row before its flag is set, and the account's last workorder is
     * checked afterwards.
     */
    private void activateNewContract() throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "STARTDATE"), Long.valueOf(System.currentTimeMillis()), QueryConstants.LESS_EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"), Long.valueOf(System.currentTimeMillis()), QueryConstants.GREATER_THAN));
        crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.valueOf(false), QueryConstants.EQUAL));
        sq.setCriteria(crit);
        DataObject coDO = DataAccessUtil.getInstance().get(sq);

        if (!coDO.isEmpty() && coDO.containsTable("AccountContract")) {
            Iterator it = coDO.getRows("AccountContract");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long accId = (Long) row.get("ACCOUNTID");
                Long newContId = (Long) row.get("CONTRACTID");
                DataObject dob = ResourcesUtil.getInstance().constructDataObject();
                Row billCycleRow = MSPBillingUtil.getInstance().addBillCycleRow(newContId, accId);
                dob.addRow(billCycleRow);
                // Each bill cycle is stored at once, and its ISACTIVECONTRACT flag is saved right
                // after it.
                ResourcesUtil.getInstance().add(dob);
                row.set("ISACTIVECONTRACT", true);
                coDO.updateRow(row);
                ResourcesUtil.getInstance().update(coDO);
                MSPBillingUtil.getInstance().checkLastAccountWorkorder(accId);
            }
            ResourcesUtil.getInstance().update(coDO);
        }
    }
}
