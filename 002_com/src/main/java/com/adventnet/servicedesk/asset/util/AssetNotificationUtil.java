/*
 * Collects audit ids under a caller-chosen token in one process-wide table, then turns those
 * audits into email alerts. Each notify method first fetches the recipient addresses configured
 * for a named, enabled notification. It then reads the token's audit ids, queries software, audit
 * and workstation tables for them, and builds a numbered plain-text report that goes to
 * NotificationFactory. Ids must be added with addAuditIdToList before a notify call, because every
 * notify method returns silently when the token has no ids or the notification has no addresses.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetNotificationUtil {

    /**
     * Set in the constructor, so it is available to every instance method.
     */
    private Logger logger           = null;

    /**
     * The single instance handed out by getInstance; the private constructor leaves no other way
     * to create one.
     */
    private static AssetNotificationUtil assetNotUtilObj = null;

    /**
     * Maps an audit token to the ArrayList of Long audit ids gathered for it. It is static and
     * created alongside the singleton, so any method reached through an instance can rely on it
     * being non-null.
     */
    private static Hashtable assetNotHash = null;
    
    /**
     * Fetched once in init and used by getMailAddress and by the two software notifications.
     */
    private PersistenceRemote persistenceRemote     = null;
    
    private DBUtilities dbUtils;

    /**
     * Throws whatever ResourcesUtil or DBUtilities throw while init runs, and getInstance passes
     * that exception on.
     */
    private AssetNotificationUtil() throws Exception {
        logger = Logger.getLogger(AssetNotificationUtil.class.getName());
        init();
    }

    private void init() throws Exception {
        this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtils = DBUtilities.getInstance();
    }

    /**
     * Synchronized so that two first calls cannot each build an instance and a separate id table.
     * The table is created only together with the first instance, so ids gathered under earlier
     * tokens survive later getInstance calls.
     */
    public synchronized static AssetNotificationUtil getInstance() throws Exception {
        if (assetNotUtilObj == null) {
            assetNotUtilObj = new AssetNotificationUtil();
            assetNotHash = new Hashtable();
        }
        return assetNotUtilObj;
    }
    
    /**
     * Appends one audit id to the token's list, creating the list on first use. A null, empty or
     * blank token is ignored. A duplicate id is appended again, so for example adding 5 twice
     * gives [5, 5].
     */
    public void addAuditIdToList(String token, Long auditId) throws Exception {
        if ((token == null) ||
                "".equals(token.trim())) {
            return;
        }
        
        ArrayList auditList = (ArrayList) assetNotHash.get(token);
        
        // A missing token only logs and starts a fresh list; the list is stored in the table only
        // once an id is actually added.
        if (auditList == null) {
            logger.log(Level.INFO, "{0} not present in the Hash.", token);
            auditList = new ArrayList();
        }
        
        // This check comes after the list is created, so a null id for a new token leaves the
        // table unchanged and the fresh list is dropped.
        if (auditId==null) {
            return;
        }
        
        auditList.add(auditId);
        // Putting the same list back is harmless for an existing token and is what registers a
        // newly created list.
        assetNotHash.put(token, auditList);
    }

    /**
     * Returns the list object stored in the table, not a copy, or null when the token is blank or
     * unknown. Changes to the returned list therefore change what later calls see.
     */
    public ArrayList getAuditList(String token) throws Exception {
        ArrayList auditList = null;
        if ((token == null) ||
                "".equals(token.trim())) {
            return auditList;
        }
        auditList = (ArrayList) assetNotHash.get(token);
        
        return auditList;
    }

    /**
     * Drops every id gathered for the token. A null token makes Hashtable.remove throw
     * NullPointerException, whereas the other token methods simply return early.
     */
    public void removeAuditToken(String auditToken) {
        assetNotHash.remove(auditToken);
    }
    
    /**
     * Returns the non-null EMAILID values of the users reached from the EscalateToN rows that
     * share an ESCALATETOID with the AssetNotification row of the given name. Each caller passes
     * its own notification name. The result is never null: it is empty for a blank name, an empty
     * result or a result without contact rows.
     */
    private ArrayList getMailAddress(String assetNotification) throws Exception {
           
        ArrayList resultList = new ArrayList();
        if ((assetNotification == null) ||
                "".equals(assetNotification.trim())) {
            return resultList;
        }

        String tableName = "EscalateToN";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "ESCALATETONID"));
        sq.addSelectColumn(new Column(tableName, "ESCALATETOID"));
        sq.addSelectColumn(new Column(tableName, "USERID"));
        
        sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID"));
        
        String[] baseColumn = {"USERID"};
        String[] refColumn = {"USER_ID"};
        // Links each escalation entry to the user's contact-info link rows through USERID to
        // USER_ID. The next join then follows CONTACTINFO_ID to the row that holds the address.
        Join j1 = new Join("EscalateToN", "AaaUserContactInfo", baseColumn, refColumn, 2);
        sq.addJoin(j1);

        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
        
        // A condition on EMAILID against null, using comparator code 1. It becomes the outer term
        // that the name and enabled conditions are ANDed onto.
        Criteria c = new Criteria(new Column("AaaContactInfo", "EMAILID"), null, 1);
        
        baseColumn = new String[]{"CONTACTINFO_ID"};
        refColumn = new String[]{"CONTACTINFO_ID"};
        Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseColumn, refColumn, 2);
        sq.addJoin(j2);

        sq.addSelectColumn(new Column("AssetNotification", "ASSETNOTIFICATIONID"));
        sq.addSelectColumn(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"));
        sq.addSelectColumn(new Column("AssetNotification", "ISENABLED"));
        sq.addSelectColumn(new Column("AssetNotification", "ESCALATETOID"));
        
        // Combines the notification name with ISENABLED equal to true, so a notification that
        // exists but is disabled yields no addresses.
        Criteria c1 = new Criteria(new Column("AssetNotification", "ASSETNOTIFICATIONNAME"), assetNotification, 0);
        Criteria c2 = new Criteria(new Column("AssetNotification", "ISENABLED"), new Boolean(true), 0);
        c1 = c1.and(c2);
        c = c.and(c1);
        baseColumn = new String[]{"ESCALATETOID"};
        refColumn = new String[]{"ESCALATETOID"};
        // Ties the user chain to the notification through ESCALATETOID. It is the only link
        // between the chosen notification and the escalation rows.
        Join j3 = new Join("EscalateToN", "AssetNotification", baseColumn, refColumn, 2);
        sq.addJoin(j3);

        sq.setCriteria(c);

        DataObject dObject = persistenceRemote.get(sq);
        // Checking containsTable as well as isEmpty guards the EMAILID lookup in case the result
        // holds other tables but no contact rows.
        if ((dObject.isEmpty()) ||
                !(dObject.containsTable("AaaContactInfo"))) {
            return resultList;
        }
        
        Iterator techIDs = dObject.get("AaaContactInfo", "EMAILID");
        while (techIDs.hasNext()) {
            String mailID = (String) techIDs.next();
            // Writes every address to standard output as well as collecting it, including a null
            // one before it is skipped.
            System.out.println("Adding Mail Id ---> "+mailID);
            if (mailID != null) {
                resultList.add(mailID);
            }
        }

        return resultList;
    }
    
    /**
     * Mails a report of software whose type is "Prohibited", listing the workstations per
     * software, for the audits gathered under the token. Nothing is sent if the token is blank, no
     * addresses are configured, no ids are stored or the query returns nothing.
     */
    public void notifyProhibitedSoftware(String auditToken) throws Exception {
        
        if ((auditToken == null) ||
                "".equals(auditToken.trim())) {
            logger.log(Level.INFO, "Audit Token  is empty");
            return;
        }
        
        // The addresses are checked before the audit list, so a missing notification setup ends
        // the call even when ids exist.
        ArrayList techMailIDs = getMailAddress("Notify_Prohibited_Software");
        if ((techMailIDs == null) ||
                (techMailIDs.size() == 0)) {
            logger.log(Level.INFO, "Mail ID list is empty or NULL");
            return;
        }
        
        ArrayList auditList = getAuditList(auditToken);
        if ((auditList == null) ||
                (auditList.size() == 0)) {
            logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> "+auditToken);
            return;
        }
        
        // Joins the addresses with ", ", for example ["a@x", "b@x"] gives "a@x, b@x". A single
        // address is used as is.
        String toAddress = (String) techMailIDs.get(0);
        for (int i=1; i<techMailIDs.size(); i++) {
            toAddress = toAddress + ", " + techMailIDs.get(i);
        }
        
        String title = "CalvoDex AssetExplorer Alert - Prohibited Software Installations";
        String description = "Dear Administrator, \n\n Following prohibited software installations were identified during the recent audit.";
        
        SelectQuery sq = new SelectQueryImpl(new Table("SwAuditHistory"));
        
        sq.addSelectColumn(new Column("SwAuditHistory", "SWAUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "AUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "SOFTWAREID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "OPERATION")); // NOI18N
        
        // Restricts history rows to those whose OPERATION matches 1. The audit-id filter and the
        // type filter are ANDed onto it below.
        Criteria c0 = new Criteria(new Column("SwAuditHistory", "OPERATION"), Integer.valueOf(1), 0); // NOI18N

        Criteria c1 = null;
        int length = auditList.size();
        // Builds a single OR of AUDITID matches, for example ids 3, 7 and 9 give AUDITID 3 OR 7 OR
        // 9. The early return on an empty list means the filter is never null when it is ANDed in.
        for (int i=0; i<length; i++) {
            Long auditId = (Long) auditList.get(i);
            if (c1 == null) {
                c1 = new Criteria(new Column("SwAuditHistory", "AUDITID"), auditId, 0); // NOI18N
            }
            else {
                Criteria c2 = new Criteria(new Column("SwAuditHistory", "AUDITID"), auditId, 0); // NOI18N
                c1 = c1.or(c2);
            }
        }
        
        c0 = c0.and(c1);
        
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARETYPEID")); // NOI18N
        
        String[] base =  new String[] {"SOFTWAREID"}; // NOI18N
        String[] derived =  new String[] {"SOFTWAREID"}; // NOI18N
        // Joins through SOFTWAREID so that SOFTWARENAME can be printed and SOFTWARETYPEID can lead
        // on to the type filter.
        Join j1 = new Join("SwAuditHistory", "SoftwareList", base, derived, 1); // NOI18N
        sq.addJoin(j1);
        
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE")); // NOI18N
        
        base =  new String[] {"SOFTWARETYPEID"}; // NOI18N
        derived =  new String[] {"SOFTWARETYPEID"}; // NOI18N
        Join j0 = new Join("SoftwareList", "SoftwareType", base,
                derived, 2); // NOI18N
        sq.addJoin(j0);

        // Only software whose type name is exactly "Prohibited" is reported.
        Criteria c2 = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Prohibited", 0); // NOI18N

        c0 = c0.and(c2);
        
        sq.addSelectColumn(new Column("AuditHistory", "AUDITID")); // NOI18N
        sq.addSelectColumn(new Column("AuditHistory", "WORKSTATIONID")); // NOI18N
        
        base =  new String[] {"AUDITID"}; // NOI18N
        derived =  new String[] {"AUDITID"}; // NOI18N
        // The j2 join object is kept because the report loop passes it to getRows to move from a
        // history row to its AuditHistory rows.
        Join j2 = new Join("SwAuditHistory", "AuditHistory", base, derived, 1); // NOI18N
        sq.addJoin(j2);
        
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID")); // NOI18N
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME")); // NOI18N
        
        // Sorts the results by the workstation id column.
        sq.addSortColumn(new SortColumn(new Column("SystemInfo", "WORKSTATIONID"), false)); // NOI18N
        
        base =  new String[] {"WORKSTATIONID"}; // NOI18N
        derived =  new String[] {"WORKSTATIONID"}; // NOI18N
        Join j3 = new Join("AuditHistory", "SystemInfo", base, derived, 1); // NOI18N
        sq.addJoin(j3);
        
        sq.setCriteria(c0);
        DataObject dObject = persistenceRemote.get(sq);

        // The mail goes out only when rows came back, so an audit without prohibited installs
        // sends nothing.
        if (!dObject.isEmpty()) {
            
            Iterator swRowsItr = dObject.getRows("SoftwareList"); // NOI18N
            // Numbers the software entries from 1 in the order of the SoftwareList rows.
            int count = 1;
            while (swRowsItr.hasNext()) {
                Row swRow = (Row) swRowsItr.next();
                String swName = (String) swRow.get("SOFTWARENAME"); // NOI18N
                // Each entry starts with a heading such as "1. Foo: " and is underlined with '='
                // characters, the name length plus four. For "Foo" that is 7.
                description = description + "\n\n" + count + ". " + swName + ": \n";
                String line = "";
                for (int i=0; i<swName.length(); i++) {
                    line = line + "=";
                }

                line = line + "====";

                description = description + line + "\n";

                // Walks from each software row to its matching history rows, then to their audit
                // rows, and from there to the workstation row.
                Iterator swAuditRowsItr = dObject.getRows("SwAuditHistory", swRow); // NOI18N
                while( swAuditRowsItr.hasNext()) {
                    Row swAuditRow = (Row) swAuditRowsItr.next();
                    Iterator auditRowsItr = dObject.getRows("AuditHistory", swAuditRow, j2); // NOI18N
                    // The workstation numbering restarts for every history row. Two history rows
                    // for the same software, each with one workstation, both print as "1.".
                    int wsCount = 1;
                    while (auditRowsItr.hasNext()) {
                        Row auditRow = (Row) auditRowsItr.next();
                        Row wsRow = dObject.getRow("SystemInfo", auditRow); // NOI18N
                        // Audit rows without a matching SystemInfo row are skipped, and the number
                        // is not advanced for them.
                        if (wsRow != null) {
                            String wsName = (String) wsRow.get("WORKSTATIONNAME"); // NOI18N
                            description = description + "     " + wsCount + ". " + wsName + "\n";
                            wsCount++;
                        }
                    }
                }

                count++;
                description = description + "\n\n";

            }
            // Sends one mail holding every software entry to the joined address list.
            NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);
        }
    }
    
    /**
     * Mails a report of software whose compliance type is "Under Licensed" and whose type is
     * "Managed", with the workstations that have it installed. The early returns and the
     * empty-result check are the same as in notifyProhibitedSoftware.
     */
    public void notifyUnderCompliantSoftware(String auditToken) throws Exception {
        if ((auditToken == null) ||
                "".equals(auditToken.trim())) {
            logger.log(Level.INFO, "Audit Token  is empty");
            return;
        }
        // Uses the recipients configured for this report, which are separate from those of the
        // other two reports.
        ArrayList techMailIDs = getMailAddress("Notify_SW_Under_Compliance");

        if ((techMailIDs == null) ||
                (techMailIDs.size() == 0)) {
            logger.log(Level.INFO, "Mail ID list is empty or NULL");
            return;
        }
        ArrayList auditList = getAuditList(auditToken);
        if ((auditList == null) ||
                (auditList.size() == 0)) {
            logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> "+auditToken);
            return;
        }
        String toAddress = (String) techMailIDs.get(0);
        for (int i=1; i<techMailIDs.size(); i++) {
            toAddress = toAddress + ", " + techMailIDs.get(i);
        }

        String title = "CalvoDex AssetExplorer Alert - Under Compliant Software Installations.";
        String description = "Dear Administrator, \n\n Following software installations were identified as under-compliant during the recent audit.";

        // Starts from SoftwareList because the report is grouped by software. Compliance and type
        // rows supply the filters, SoftwareInfo and SystemInfo supply the workstations, and
        // SwAuditHistory ties the software to the token's audits.
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARETYPEID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SWCOMPLIANCETYPEID")); // NOI18N

        sq.addSelectColumn(new Column("SWComplianceType", "SWCOMPLIANCETYPEID")); // NOI18N
        sq.addSelectColumn(new Column("SWComplianceType", "COMPLIANCETYPE")); // NOI18N

        String[] base =  new String[] {"SWCOMPLIANCETYPEID"}; // NOI18N
        String[] derived =  new String[] {"SWCOMPLIANCETYPEID"}; // NOI18N
        Join j0 = new Join("SoftwareList", "SWComplianceType", base, derived, 1); // NOI18N
        sq.addJoin(j0);

        // This compliance filter and the "Managed" type filter below are ANDed into c0, so
        // software must meet both.
        Criteria c0 = new Criteria(new Column("SWComplianceType", "COMPLIANCETYPE"), "Under Licensed", 0); // NOI18N

        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE")); // NOI18N

        base =  new String[] {"SOFTWARETYPEID"}; // NOI18N
        derived =  new String[] {"SOFTWARETYPEID"}; // NOI18N
        Join j1 = new Join("SoftwareList", "SoftwareType", base,
                derived, 2); // NOI18N
        sq.addJoin(j1);

        Criteria c1 = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", 0); // NOI18N

        c0 = c0.and(c1);

        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareInfo", "WORKSTATIONID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREID")); // NOI18N

        base =  new String[] {"SOFTWAREID"}; // NOI18N
        derived =  new String[] {"SOFTWAREID"}; // NOI18N
        Join j2 = new Join("SoftwareList", "SoftwareInfo", base, derived, 1); // NOI18N
        sq.addJoin(j2);

        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID")); // NOI18N
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME")); // NOI18N

        sq.addSortColumn(new SortColumn(new Column("SystemInfo", "WORKSTATIONNAME"), false)); // NOI18N

        base =  new String[] {"WORKSTATIONID"}; // NOI18N
        derived =  new String[] {"WORKSTATIONID"}; // NOI18N
        Join j3 = new Join("SoftwareInfo", "SystemInfo", base, derived, 1); // NOI18N
        sq.addJoin(j3);

        sq.addSelectColumn(new Column("AuditHistory", "AUDITID")); // NOI18N
        sq.addSelectColumn(new Column("AuditHistory", "WORKSTATIONID")); // NOI18N
        sq.addSelectColumn(new Column("AuditHistory", "AUDITTIME")); // NOI18N
        sq.addSelectColumn(new Column("AuditHistory", "AUDITSTATUS")); // NOI18N

        // The OR of audit ids is placed on SwAuditHistory.AUDITID, the table that j4 below joins
        // to SoftwareList through SOFTWAREID.
        Criteria c2 = null;
        int length = auditList.size();
        for (int i=0; i<length; i++) {
            Long auditId = (Long) auditList.get(i);
            if (c2 == null) {
                c2 = new Criteria(new Column("SwAuditHistory", "AUDITID"), auditId, 0); // NOI18N
            }
            else {
                Criteria c3 = new Criteria(new Column("SwAuditHistory", "AUDITID"), auditId, 0); // NOI18N
                c2 = c2.or(c3);
            }
        }
        c0 = c0.and(c2);

        base =  new String[] {"SOFTWAREID"}; // NOI18N
        derived =  new String[] {"SOFTWAREID"}; // NOI18N
        Join j4 = new Join("SoftwareList", "SwAuditHistory", base, derived, 1); // NOI18N
        sq.addJoin(j4);

        sq.addSelectColumn(new Column("SwAuditHistory", "SWAUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "AUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "SOFTWAREID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "OPERATION")); // NOI18N

        // As in the prohibited report, only history rows whose OPERATION matches 1 count.
        Criteria c4 = new Criteria(new Column("SwAuditHistory", "OPERATION"), Integer.valueOf(1), 0); // NOI18N

        c0 = c0.and(c4);

        base =  new String[] {"AUDITID"}; // NOI18N
        derived =  new String[] {"AUDITID"}; // NOI18N
        Join j5 = new Join("SwAuditHistory", "AuditHistory", base, derived, 1); // NOI18N
        sq.addJoin(j5);

        sq.setCriteria(c0);

        DataObject dObject = persistenceRemote.get(sq);

        // Nothing is sent when no row meets every filter.
        if (!dObject.isEmpty()) {

            Iterator swRowsItr = dObject.getRows("SoftwareList");
            int count = 1;
            while(swRowsItr.hasNext()) {
                Row swRow = (Row) swRowsItr.next();
                String swName = (String) swRow.get("SOFTWARENAME"); // NOI18N

                // The heading here is "1 Foo: ", with no period after the number, and entries are
                // not followed by a blank-line gap as in the prohibited report.
                description = description + "\n\n" + count + " " + swName + ": \n";

                String line = "";
                for (int i=0; i<swName.length(); i++) {
                    line = line + "=";
                }

                line = line + "====";

                description = description + line + "\n";

                // Workstations come from the SoftwareInfo rows of each software. The numbering
                // restarts at 1 for each software.
                Iterator swInfoRowsItr = dObject.getRows("SoftwareInfo", swRow); // NOI18N
                int wsCount = 1;
                while (swInfoRowsItr.hasNext()) {
                    Row swInfoRow = (Row) swInfoRowsItr.next();
                    // The SystemInfo row reached through the SoftwareInfo row's WORKSTATIONID
                    // provides the name shown.
                    Row wsRow = dObject.getRow("SystemInfo", swInfoRow); // NOI18N

                    String wsName = (String) wsRow.get("WORKSTATIONNAME"); // NOI18N

                    description = description + "     " + wsCount + ". " + wsName + "\n";

                    wsCount++;

                }
                count++;

            }
            // One mail holds all under-licensed software entries.
            NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);

        }
    }
    
    /**
     * Mails, for each audit gathered under the token, the workstation name followed by the changes
     * that AuditUtil derives from the query result. The early returns match the software reports,
     * and a mail is sent only when the query finds audit rows.
     */
    public void notifyAuditChanges(String auditToken) throws Exception {

        // Writes a start marker to standard output on every call, including calls that then return
        // early.
        System.out.println("################ Strating........");
        
        if ((auditToken == null) ||
                "".equals(auditToken.trim())) {
            logger.log(Level.INFO, "Audit Token  is empty");
            return;
        }
        
        // The address lookup runs before the audit list is read, so an unconfigured notification
        // stops the call first.
        ArrayList techMailIDs = getMailAddress("Notify_Audit_Changes");
        if ((techMailIDs == null) ||
                (techMailIDs.size() == 0)) {
            logger.log(Level.INFO, "Mail ID list is empty or NULL");
            return;
        }
        
        ArrayList auditList = getAuditList(auditToken);
        if ((auditList == null) ||
                (auditList.size() == 0)) {
            logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> "+auditToken);
            return;
        }

        String tableName = "AuditHistory";
        String hwTableName = "HwAuditHistory";
        // Selects every AuditHistory column, and every HwAuditHistory column below, so that
        // getAuditChanges has the full rows to compare.
        SelectQuery sq = new SelectQueryImpl(new Table("AuditHistory"));
        sq.addSelectColumn(new Column("AuditHistory", "*"));
        sq.addSortColumn(new SortColumn(new Column("AuditHistory", "AUDITID"), false)); // NOI18N

        // The id filter is built on AuditHistory.AUDITID.
        Criteria c0 = null;
        
        // Builds the OR of AuditHistory.AUDITID matches. The early return on an empty list keeps
        // this criteria non-null before it becomes the whole query filter.
        int length = auditList.size();
        for (int i=0; i<length; i++) {
            Long auditId = (Long) auditList.get(i);
            if (c0 == null) {
                c0 = new Criteria(new Column("AuditHistory", "AUDITID"), auditId, 0); // NOI18N
            }
            else {
                Criteria c1 = new Criteria(new Column("AuditHistory", "AUDITID"), auditId, 0); // NOI18N
                c0 = c0.or(c1);
            }
        }
        
        sq.addSelectColumn(new Column("HwAuditHistory", "*"));
        sq.addSortColumn(new SortColumn(new Column("HwAuditHistory", "GROUPID"), false)); // NOI18N

        String base[] = {"AUDITID"};
        String derived[] = {"AUDITID"};
        Join j0 = new Join("AuditHistory", "HwAuditHistory", base, derived, 1);
        sq.addJoin(j0);
        
        sq.addSelectColumn(new Column("SwAuditHistory", "SWAUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "AUDITID")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "OPERATION")); // NOI18N
        sq.addSelectColumn(new Column("SwAuditHistory", "SOFTWAREID")); // NOI18N

        // Sort columns apply in the order they were added: AUDITID, then GROUPID, then OPERATION,
        // then WORKSTATIONNAME.
        sq.addSortColumn(new SortColumn(new Column("SwAuditHistory", "OPERATION"), false)); // NOI18N
        
        base = new String[] {"AUDITID"};
        derived = new String[] {"AUDITID"};
        Join j1 = new Join("AuditHistory", "SwAuditHistory", base, derived, 1); // NOI18N
        sq.addJoin(j1);
        
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID")); // NOI18N
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME")); // NOI18N
        
        base =  new String[] {"SOFTWAREID"}; // NOI18N
        derived =  new String[] {"SOFTWAREID"}; // NOI18N
        Join j2 = new Join("SwAuditHistory", "SoftwareList", base, derived, 1); // NOI18N
        sq.addJoin(j2);
        
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID")); // NOI18N
        sq.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME")); // NOI18N
        
        sq.addSortColumn(new SortColumn(new Column("SystemInfo", "WORKSTATIONNAME"), false)); // NOI18N
        
        base =  new String[] {"WORKSTATIONID"}; // NOI18N
        derived =  new String[] {"WORKSTATIONID"}; // NOI18N
        // SystemInfo is reached from AuditHistory through WORKSTATIONID and supplies the
        // workstation name shown for each audit.
        Join j3 = new Join("AuditHistory", "SystemInfo", base, derived, 2); // NOI18N
        sq.addJoin(j3);
        
        sq.setCriteria(c0);
        // Gets the persistence remote from ResourcesUtil again here instead of using the field set
        // in init.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (!dObject.isEmpty()) {

            // Builds the recipient string only after the query returns rows, using the same ", "
            // joining as the other reports.
            String toAddress = (String) techMailIDs.get(0);
            for (int i=1; i<techMailIDs.size(); i++) {
                toAddress = toAddress + ", " + techMailIDs.get(i);
            }

            String title = "CalvoDex AssetExplorer Alert - Inventory Audit Changes.";
            String description = "Dear Administrator, \n\n Following inventory changes were identified during the recent audit.";

            // Each AuditHistory row becomes one numbered section, so one audit id gives one
            // section.
            Iterator rowItr = dObject.getRows("AuditHistory"); // NOI18N
            int count = 1; // for numbering in the description

            while (rowItr.hasNext()) {

                Row auditRow = (Row) rowItr.next();

                Long auditID = (Long) auditRow.get("AUDITID"); // NOI18N

                Row wsRow = dObject.getRow("SystemInfo", auditRow); // NOI18N

                String wsName = (String) wsRow.get("WORKSTATIONNAME"); // NOI18N

                // Heading "1 WS: " is underlined with the name length plus four '=' characters,
                // for example 6 for "WS".
                description = description + "\n\n" + count + " " + wsName + ": \n";

                String line = "";
                for (int i=0; i<wsName.length(); i++) {
                    line = line + "=";
                }

                line = line + "====";

                description = description + line + "\n";

                // Hands the whole result object and the audit id to AuditUtil, which builds the
                // list of change lines for that audit.
                ArrayList changesList = AuditUtil.getInstance().getAuditChanges(dObject, auditID);

                // A null or empty change list prints "No Changes identified." rather than leaving
                // the section blank.
                if ((changesList != null) &&
                        (changesList.size() != 0)) {

                    for (int i=0; i<changesList.size(); i++) {
                        description = description + "     " + (i+1) + ". " + changesList.get(i) + "\n";
                    }
                }
                else {
                    // The change lines above are numbered from 1 within each workstation section.
                    description = description + "     " + "No Changes identified.\n";
                }

                description = description + "\n";
            }
            // One mail holds the sections for every audit under the token.
            NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);
        }

    }

}
