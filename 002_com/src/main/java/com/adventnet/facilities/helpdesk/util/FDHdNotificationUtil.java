/*
 * Supplies the data behind request and change notifications: a query that gathers one work order
 * or change with its lookup tables, the addresses of the users an SLA escalation should reach, the
 * view or close link placed in a message, and the placeholder tokens and labels offered when a
 * notification template is edited. One shared instance is handed out by getInstance, and the
 * resource helper set in its constructor is what getUsersToNofity1 uses to read user and contact
 * rows. getURL4Module reads WorkOrder_Threaded and WorkOrder rows from the DataObject it is given,
 * the tables the request query of getQuery4Notification selects. getColumnForOption4Call maps
 * template option names to the Table.COLUMN names that query selects. The two
 * updateNotificationStatus methods switch the enabled flag of stored notification types, either
 * one type or many in one DataObject.
 */
package com.adventnet.facilities.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDNotificationUtilInterface;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;

/**
 * Implements FDNotificationUtilInterface; getInstance caches one instance, so repeated calls share
 * the resource helper that the constructor fetches once.
 */
public class FDHdNotificationUtil implements FDNotificationUtilInterface {
    
    /**
     * The instance of the Class FDHdNotificationUtil.
     */
    private static FDHdNotificationUtil notificationUtil = null;
    
    /**
     * The ResourceUtil for <code>ServiceDesk</code>.
     */
    private FDResourcesUtil rUtil = null;
    
    
    /**
     * The Logger object.
     */
    private static Logger logger = Logger.getLogger(NotificationUtil.class.getName());
    
    /**
     * Creates a new instance of FDHdNotificationUtil
     *
     * @exception Exception
     *            If any exceptions occurs.
     */
    public FDHdNotificationUtil() throws Exception {
        logger.log(Level.FINE, "NotificationUtil");
        // The resource helper is fetched once here and later used by getUsersToNofity1 for
        // getPersistenceRemote; if this throws, the constructor fails and getInstance caches
        // nothing.
        rUtil = FDResourcesUtil.getInstance();
    }
    
    /**
     * Method used for getting the instance of the class.
     *
     * @return FDHdNotificationUtil Instance of this class.
     *
     * @exception Exception
     *            If any error occurs.
     */
    public static synchronized FDHdNotificationUtil getInstance() throws Exception {
        // Lazy creation inside a synchronized static method: two threads making the first call at
        // the same time still get one object, and if the constructor throws, the field stays null
        // so the next call tries again.
        if (notificationUtil == null) {
            notificationUtil = new FDHdNotificationUtil();
        }
        
        return notificationUtil;
    }
    
    /**
     * Method used for getting the SelectQuery for retrieving all the details of
     * the request or change, which has raised the event, for which the notification has
     * to be sent.
     *
     * @param moduleName
     *            Name of the module which has raised the event.
     * @param id
     *            ID of the concerned WorkOrder or Change.
     *
     * @return SelectQueryImpl The SelectQuery which can be used for getting all
     *         the details of the concerned request.
     */
    public SelectQueryImpl getQuery4Notification(String moduleName, Object id) {
        // Stays null for any module other than the two request names and Change, and that null is
        // returned to the caller; a null moduleName fails on the first equals call below.
        SelectQueryImpl sq = null;
        // Both request module names share one query; only getUsersToNofity1 treats Request_FR
        // differently, by choosing the FR_SLA escalation type.
        if (moduleName.equals("Request") || moduleName.equals("Request_FR")) {
            // The query is rooted at WorkOrder, whose WORKORDERID is the column the criteria at
            // the end filters on.
            sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
            
            // start Joins
            Join join1 = new Join("WorkOrder", "WorkOrder_Threaded", new String[] { "WORKORDERID" }, new String[] { "THD_WOID" }, Join.INNER_JOIN);
            // Inner join on THD_WOID: only thread rows whose THD_WOID equals this work order's id
            // are kept, so a work order with no such row makes the whole query return nothing, and
            // several matching thread rows give several result rows.
            sq.addJoin(join1);
            Join join2 = new Join("WorkOrder_Threaded", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN);
            // States are joined through the thread row's WORKORDERID rather than through WorkOrder
            // directly, and because this is an inner join, a missing state row also empties the
            // result.
            sq.addJoin(join2);
            Join join3 = new Join("WorkOrder", "WorkOrderToDescription", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN);
            // Also an inner join, so the description row must exist; its FULLDESCRIPTION column is
            // what the Description option of getColumnForOption4Call points to.
            sq.addJoin(join3);
            Join join4 = new Join("WorkOrder", "WorkOrder_Fields", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN);
            // From here on the joins are left joins, which keep the work order when the optional
            // row is absent and leave those columns null; WorkOrder_Fields holds the UDF_ columns
            // that getColumnForOption4Call prefixes with this table name.
            sq.addJoin(join4);
            
            // Requester chain: WorkOrder.REQUESTERID to SDUser, then SDUser to AaaUser; these
            // unaliased SDUser and AaaUser joins are the ones the contact-info joins further down
            // hang from.
            Join join5 = new Join("WorkOrder", "SDUser", new String[] { "REQUESTERID" }, new String[] { "USERID" }, Join.LEFT_JOIN);
            sq.addJoin(join5);
            Join join6 = new Join("SDUser", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN);
            sq.addJoin(join6);
            
            // Mode, SLA, site and later resolution, workstation and department lookups are keyed
            // from WorkOrder columns, not from the state row.
            Join join7 = new Join("WorkOrder", "ModeDefinition", new String[] { "MODEID" }, new String[] { "MODEID" }, Join.LEFT_JOIN);
            sq.addJoin(join7);
            Join join8 = new Join("WorkOrder", "SLADefinition", new String[] { "SLAID" }, new String[] { "SLAID" }, Join.LEFT_JOIN);
            sq.addJoin(join8);
            Join join9 = new Join("WorkOrder", "SiteDefinition", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.LEFT_JOIN);
            sq.addJoin(join9);
            // The organisation row is matched by using the site id as ORG_ID, and its NAME is what
            // the Site option maps to.
            Join join10 = new Join("SiteDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.LEFT_JOIN);
            sq.addJoin(join10);
            // Status, category, priority and level come from the joined WorkOrderStates row, so
            // they reflect the state reached through the thread join above.
            Join join11 = new Join("WorkOrderStates", "StatusDefinition", new String[] { "STATUSID" }, new String[] { "STATUSID" }, Join.LEFT_JOIN);
            sq.addJoin(join11);
            Join join12 = new Join("WorkOrderStates", "CategoryDefinition", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.LEFT_JOIN);
            sq.addJoin(join12);
            Join join13 = new Join("WorkOrderStates", "PriorityDefinition", new String[] { "PRIORITYID" }, new String[] { "PRIORITYID" }, Join.LEFT_JOIN);
            sq.addJoin(join13);
            Join join14 = new Join("WorkOrderStates", "LevelDefinition", new String[] { "LEVELID" }, new String[] { "LEVELID" }, Join.LEFT_JOIN);
            sq.addJoin(join14);
            // RequestResolution is keyed by REQUESTID, which is matched against the work order id.
            Join join15 = new Join("WorkOrder", "RequestResolution", new String[] { "WORKORDERID" }, new String[] { "REQUESTID" }, Join.LEFT_JOIN);
            sq.addJoin(join15);
            Join join16 = new Join("WorkOrder", "SystemInfo", new String[] { "WORKSTATIONID" }, new String[] { "WORKSTATIONID" }, Join.LEFT_JOIN);
            sq.addJoin(join16);
            Join join17 = new Join("WorkOrder", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, Join.LEFT_JOIN);
            sq.addJoin(join17);
            
            // Contact data hangs off the requester's AaaUser row in two steps: the link table
            // supplies CONTACTINFO_ID, and AaaContactInfo holds the details.
            Join join18 = new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN);
            sq.addJoin(join18);
            Join join19 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, Join.LEFT_JOIN);
            sq.addJoin(join19);
            
            // Queue assignment is optional; QueueDefinition.QUEUENAME is what the Group option
            // maps to, while WorkOrder_Queue itself is never selected.
            Join join20 = new Join("WorkOrder", "WorkOrder_Queue", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN);
            sq.addJoin(join20);
            Join join21 = new Join("WorkOrder_Queue", "QueueDefinition", new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, Join.LEFT_JOIN);
            sq.addJoin(join21);
            
            // SDUser is joined a second time under the alias SDOwner, keyed by the state's
            // OWNERID; the alias keeps the owner's columns apart from the requester's SDUser row.
            Join join22 = new Join("WorkOrderStates", "SDUser", new String[] { "OWNERID" }, new String[] { "USERID" }, "WorkOrderStates", "SDOwner", Join.LEFT_JOIN);
            sq.addJoin(join22);
            // The owner's AaaUser row gets its own alias, AaaOwner, and is built on the SDOwner
            // alias, so the owner chain never mixes with the requester chain.
            Join join23 = new Join("SDUser", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, "SDOwner", "AaaOwner", Join.LEFT_JOIN);
            sq.addJoin(join23);
            
            // A third AaaUser occurrence, aliased CreatedBy, resolves the user stored in
            // CREATEDBYID.
            Join join24 = new Join("WorkOrder", "AaaUser", new String[] { "CREATEDBYID" }, new String[] { "USER_ID" }, "WorkOrder", "CreatedBy", Join.LEFT_JOIN);
            sq.addJoin(join24);
            
            // APPR_STATUSID is matched to the STATUSID of ApprovalStatusDefinition, whose
            // STATUSNAME backs the RequestApprovalStatus option.
            Join join25 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[] { "APPR_STATUSID" }, new String[] { "STATUSID" }, Join.LEFT_JOIN);
            sq.addJoin(join25);

            // Urgency, impact, request type, subcategory and item lookups also key off the state
            // row, each as a left join, so an unset value leaves nulls instead of dropping the
            // request.
            Join join26 = new Join("WorkOrderStates", "UrgencyDefinition", new String[] { "URGENCYID" }, new String[] { "URGENCYID" }, Join.LEFT_JOIN);
            sq.addJoin(join26);

            Join join27 = new Join("WorkOrderStates", "ImpactDefinition", new String[] { "IMPACTID" }, new String[] { "IMPACTID" }, Join.LEFT_JOIN);
            sq.addJoin(join27);

            Join join28 = new Join("WorkOrderStates", "RequestTypeDefinition", new String[] { "REQUESTTYPEID" }, new String[] { "REQUESTTYPEID" }, Join.LEFT_JOIN);
            sq.addJoin(join28);

            Join join29 = new Join("WorkOrderStates", "SubCategoryDefinition", new String[] { "SUBCATEGORYID" }, new String[] { "SUBCATEGORYID" }, Join.LEFT_JOIN);
            sq.addJoin(join29);

            Join join30 = new Join("WorkOrderStates", "ItemDefinition", new String[] { "ITEMID" }, new String[] { "ITEMID" }, Join.LEFT_JOIN);
            sq.addJoin(join30);

            // end joins
            
            // start Selects
            
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            // Every joined table is selected with * except the owner aliases; SiteDefinition and
            // WorkOrder_Queue are joined but not selected, so they only act as bridges to
            // SDOrganization and QueueDefinition.
            sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("SDUser", "*"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
            sq.addSelectColumn(Column.getColumn("ModeDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("SLADefinition", "*"));
            sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
            sq.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("ItemDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("UrgencyDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("ImpactDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("RequestTypeDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("PriorityDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("RequestResolution", "*"));
            sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
            sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
            sq.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
            sq.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
            // From the owner aliases only SDOwner.USERID, AaaOwner.USER_ID and AaaOwner.FIRST_NAME
            // are taken; other owner fields are not in the result.
            sq.addSelectColumn(Column.getColumn("SDOwner", "USERID"));
            sq.addSelectColumn(Column.getColumn("AaaOwner", "USER_ID"));
            // All CreatedBy columns are selected, so the creator's AaaUser data is available under
            // that alias.
            sq.addSelectColumn(Column.getColumn("CreatedBy", "*"));
            
            sq.addSelectColumn(Column.getColumn("AaaOwner","FIRST_NAME"));
            
            // end Select
            
            sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, QueryConstants.EQUAL));
            // The generated SQL is only logged at FINE; if rendering it fails, the trace is
            // printed and ignored, and the query is still returned.
            try {
                logger.log(Level.FINE, "test query="+RelationalAPI.getInstance().getSelectSQL(sq));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("Change".equals(moduleName)) {
                  // The change query is rooted at ChangeDetails and uses only left joins, so a
                  // change without resolution, description or custom-field rows still comes back,
                  // with nulls in those columns.
                  sq = new SelectQueryImpl(Table.getTable("ChangeDetails"));
                  sq.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
                  sq.addSelectColumn(Column.getColumn("ChangeResolution", "*"));
                  sq.addSelectColumn(Column.getColumn("ChangeToDescription", "*"));  
                  sq.addJoin(new Join("ChangeDetails", "ChangeResolution", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, Join.LEFT_JOIN));
                  sq.addJoin(new Join("ChangeDetails", "ChangeToDescription", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, Join.LEFT_JOIN));
                  sq.addSelectColumn(Column.getColumn("Change_Fields", "*"));
                  sq.addJoin(new Join("ChangeDetails", "Change_Fields", new String[] {"CHANGEID"}, new String[] {"CHANGEID"}, Join.LEFT_JOIN));
                  // Filters on CHANGEID, so for Change the id must be a change id; the same
                  // parameter serves as a work order id in the request branch.
                  sq.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"),id,QueryConstants.EQUAL));
        } 
        // The query is only built here; running it and reading the resulting DataObject is left to
        // the caller.
        return sq;
    }
    
    /**
     * Used for getting the Users, to whom the notification email/SMS needs to
     * be sent.
     *
     * @param escalateToID Escalation ID
     * @param woID WorkOrder ID
     * @param type Notification Type
     * @param subModule Request Module name
     *
     * @return Hashtable Table that contains the user details, who are all the
     *         end users.
     */
    public Hashtable getUsersToNofity1(Long escalateToID, Object woID, String type, String subModule) throws ServiceDeskException {
        logger.log(Level.FINE, " inside getUsersToNofity1 ");
        // Keys are user ids and values the e-mail or SMS addresses; a Hashtable rejects null keys
        // and values, and null or empty addresses are filtered out before each put.
        Hashtable hash = new Hashtable();
        try {
            // Escalation rules are stored per type: SLA by default, FR_SLA when the module is
            // Request_FR; a null subModule keeps SLA.
            String escalationType = "SLA";
            if (subModule != null && subModule.equals("Request_FR")) {
                escalationType = "FR_SLA";
            }
            // Collects the USERID column of every EscalateToN row for this escalation; the vector
            // may be extended with the owner below and is then walked.
            Vector users = FDDBUtilities.getInstance().getResultVector("EscalateToN", new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL), "USERID");
             // changes made to escalate a ticket to its owner
            Boolean escToTicOwner = false;
            // The SLAEscalation row is looked up by escalation id and type together, the two
            // criteria being combined with and.
            Criteria cr = new Criteria(Column.getColumn("SLAEscalation", "ESCALATETOID"), escalateToID, QueryConstants.EQUAL);
            Criteria cr1 = new Criteria(Column.getColumn("SLAEscalation", "ESCALATION_TYPE"), escalationType, QueryConstants.EQUAL);
            DataObject tickDO = DataAccessUtil.getInstance().get("SLAEscalation",cr.and(cr1));
            // The ticket-owner flag is read from the first matching row; a null flag cannot be
            // unboxed by the if below, which ends in the wrapped exception of the catch.
            escToTicOwner = (Boolean) tickDO.getFirstValue("SLAEscalation","ESCTOTICKETOWNER");
            if(escToTicOwner){
                // When the flag is set, the current OWNERID from WorkOrderStates for woID is
                // appended to the recipients; if the owner is already listed, the later put just
                // writes the same key again with the same address.
                Criteria ticketOwnerCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
                DataObject ticketOwnerDO = DataAccessUtil.getInstance().get("WorkOrderStates",ticketOwnerCrit);
                Long escalateToOwner =(Long) ticketOwnerDO.getFirstValue("WorkOrderStates","OWNERID");
                users.add(escalateToOwner);
            }
            // changes end here for escalate to ticket owner
            for (int i = 0; i < users.size(); ++i) {
                // Each id is cast to Long, so any other type in the vector fails the cast and ends
                // in the wrapped exception.
                Long uID = (Long) users.get(i);
                Row userRow = new Row("AaaUser");
                userRow.set("USER_ID", uID);
                // The id is set on an AaaUser key row and fetched with getForPersonality for
                // SDUser; the result is checked for AaaUserContactInfo here and read for
                // SDUser.SMSMAILID in the SMS branch.
                DataObject userDO = rUtil.getPersistenceRemote().getForPersonality("SDUser", userRow);
                logger.log(Level.FINE, " userDO " + userDO);
                Long contID = null;
               // Users without a contact-info row get no entry for either type, including SMS,
               // even though the SMS address itself is read from SDUser.
               if(userDO.containsTable("AaaUserContactInfo")){
                   // Only the first contact link is used, so a user with several contact rows is
                   // reached through the first one.
                   contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");

                   if (contID != null) {
                      Row contRow = new Row("AaaContactInfo");
                      contRow.set("CONTACTINFO_ID", contID);
                      // The contact row is fetched separately by its CONTACTINFO_ID, and its
                      // EMAILID is what the E-Mail branch reads.
                      DataObject contactDO = rUtil.getPersistenceRemote().get("AaaContactInfo", contRow);
                      logger.log(Level.FINE, "The contact DO is " + contactDO);
                      // type must be exactly E-Mail or SMS; any other value adds nothing for the
                      // user, and a null type throws and is wrapped.
                      if (type.equals("E-Mail")) {
                        String temp = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
                        // adding a condition to check nullity of email id
                         if(temp!=null && !temp.equals("")){
                            hash.put(uID, temp);
                        }
                     } else if (type.equals("SMS")) {
                        // SMS addresses come from the SDUser row of the user DataObject, not from
                        // the contact row.
                        String temp = (String) userDO.getFirstValue("SDUser", "SMSMAILID");
                        if(temp!=null && !temp.equals("")){
                            hash.put(uID, temp);
                        }
                     }
                  }
               }
            }
        } catch (Exception e) {
            // Any failure in the lookups, a failing query or a bad cast included, is rethrown as
            // one ServiceDeskException with error code 18020 and the cause attached, so no partial
            // table is returned.
            ServiceDeskException sde = new ServiceDeskException(
                    "Problem occured while fetching the to addresses, for which the notification is to be sent.", e);
            sde.setErrorCode(18020);
            throw sde;
        }
        logger.log(Level.FINE, " hash getUsersToNofity " + hash);
        // Example: EscalateToN gives users 5 and 7, the owner flag is on with owner 9, type is
        // E-Mail, and user 7 has an empty EMAILID; the result then has keys 5 and 9 only.
        return hash;
    }
    
    /**
     * Method for getting the URL corresponding to a module. For a request link,
     * this would be scheme://webaddress/WorkOrder.do?woMode=viewWO&woID=...
     *
     * @param dObject
     *            Object of class DataObject.
     * @param linkType String
     * @return String URL corresponding to the given module.
     *
     * @exception Exception
     *                If any error occurs.
     */
    public String getURL4Module(DataObject dObject, String linkType) throws Exception {
        logger.log(Level.FINE, "in getURL4Module");
        // The id is read from the first WorkOrder_Threaded row, so dObject must contain that
        // table, as the request query of getQuery4Notification does; without it this line fails
        // and the exception leaves the method.
        Long woID = (Long) dObject.getFirstRow("WorkOrder_Threaded").get("WORKORDERID");
        String proto = FDHdServiceDeskUtil.getInstance().getScheme();
        String webAddr = FDHdServiceDeskUtil.getInstance().getSDWebUrl();
        // The base is the scheme, then :// and the web address; the link type decides the path
        // appended to it.
        String url = proto + "://" + webAddr;
        if("RequestLink".equals(linkType)){
            // A request link only appends the view path, for example woID 42 gives the base
            // followed by /WorkOrder.do?woMode=viewWO&woID=42, and nothing is written to the
            // database.
            url += "/WorkOrder.do?woMode=viewWO&woID="+woID;
        }else if("RequestCloseLink".equals(linkType)){
            try{
                // The close link also stores its key, so a transaction is begun before the key is
                // drawn and is either committed at the end of the try or rolled back in the catch.
                FDResourcesUtil.getInstance().getUserTransaction().begin();
                // unguessable, non-negative key authorising the close link
                Long key = new SecureRandom().nextLong() & Long.MAX_VALUE;
                // Masking with Long.MAX_VALUE clears only the sign bit: a draw of -1 becomes
                // Long.MAX_VALUE, while a draw of 12345 stays 12345.
                url+="/workorder/CloseWorkOrder.jsp?woID="+woID+"&KEY="+key+"";
                // The WorkOrder row for this id is taken from dObject itself rather than read
                // again, so dObject must hold the WorkOrder table with that row.
                Row searchRow = new Row("WorkOrder");
                searchRow.set("WORKORDERID",woID);
                ArrayList tabname = new ArrayList();
                tabname.add("WorkOrder");
                // getDataObject with the table list and the search row takes from dObject the
                // WorkOrder data matching this id, and only that sub-DataObject is passed to
                // update below.
                DataObject dobj = dObject.getDataObject(tabname,searchRow);
                logger.log(Level.FINE,"getURL4Module: >> data object is :" + dobj);
                Row wrow = dobj.getRow("WorkOrder");
                // CLOSEAUTHKEY receives the same key that was placed in the URL, linking the close
                // link to this work order; each later close link for it replaces the stored key.
                wrow.set("CLOSEAUTHKEY",key);
                dobj.updateRow(wrow);
                // The changed sub-DataObject is written through the persistence layer and the
                // transaction committed; the close URL is returned only when both steps succeed.
                FDResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
                FDResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch(Exception rcl){
                try{
                    // Any failure, even in begin or commit, leads to a rollback and an empty
                    // string, so a close URL whose key was not stored is never returned.
                    FDResourcesUtil.getInstance().getUserTransaction().rollback();
                    url= "";
                }
                catch(SystemException se){
                    // A rollback that itself fails is logged at SEVERE, and the URL is blanked all
                    // the same.
                    logger.log(Level.SEVERE,"getURL4Module:  System Exception rolling back transaction",se);
                    url= "";
                }
                catch(Exception ge){
                    logger.log(Level.SEVERE,"getURL4Module:  General Exception rolling back transaction",ge);
                    url= "";
                }
            }
        }
        else{
            // Any other link type, null included, yields an empty string, since the base address
            // alone is discarded.
            url = "";
        }
        logger.log(Level.INFO, "getURL4Module: >> URL is : "+ url);
        return url;
    }
    
    /**
     * Method used for getting the column name corresponding to the input
     * parameter.
     *
     * @param optionType
     *            Parameter type for which the column name needs to be fetched.
     *
     * @return String Column name corresponding to the input parameter.
     */
    public String getColumnForOption4Call(String optionType) {
        // The table is rebuilt on each call; its values are Table.COLUMN names as selected by the
        // request query of getQuery4Notification, for example Group maps to
        // QueueDefinition.QUEUENAME.
        Hashtable workHash = new Hashtable();
        workHash.put("RequestId", "WorkOrder_Threaded.WORKORDERID");
        workHash.put("CreatedDate", "WorkOrder.CREATEDTIME");
        workHash.put("DueByDate", "WorkOrder.DUEBYTIME");
        workHash.put("DueResponseTime", "WorkOrder.FR_DUETIME");
        workHash.put("Title", "WorkOrder.TITLE");
        workHash.put("Description", "WorkOrderToDescription.FULLDESCRIPTION");
        workHash.put("Site", "SDOrganization.NAME");
        workHash.put("Status", "StatusDefinition.STATUSNAME");
        workHash.put("Priority", "PriorityDefinition.PRIORITYNAME");
        workHash.put("Mode", "ModeDefinition.MODENAME");
        workHash.put("Level", "LevelDefinition.LEVELNAME");
        workHash.put("Category", "CategoryDefinition.CATEGORYNAME");
        workHash.put("SubCategory", "SubCategoryDefinition.NAME");
        workHash.put("Item", "ItemDefinition.NAME");
        workHash.put("Urgency", "UrgencyDefinition.NAME");
        workHash.put("Impact", "ImpactDefinition.NAME");
        workHash.put("RequestType", "RequestTypeDefinition.NAME");
        workHash.put("ImpactDetails", "WorkOrderStates.IMPACTDETAILS");
        workHash.put("Group", "QueueDefinition.QUEUENAME");
        workHash.put("Resolution", "RequestResolution.RESOLUTION");
        workHash.put("SLAName", "SLADefinition.SLANAME");
        workHash.put("Resolution", "RequestResolution.RESOLUTION");
        workHash.put("RequestApprovalStatus","ApprovalStatusDefinition.STATUSNAME");

        // UDF_ options are checked before the table and always go to WorkOrder_Fields, so
        // UDF_CHAR1 returns WorkOrder_Fields.UDF_CHAR1; a null optionType throws here.
        if (optionType.startsWith("UDF_")) {
            return "WorkOrder_Fields." + optionType;
        } else if (workHash.get(optionType) != null) {
            return (String) workHash.get(optionType);
        } else {
            // Unknown options are returned as given, so a caller passing an already qualified name
            // such as WorkOrder.TITLE gets it back untouched.
            return optionType;
        }
    }

    
    /**
     * Used for getting all the columns to be displayed in the Notification
     * Configuration page.
     * @param request - httpServletRequest
     * @param notifType - Notification Type (e.g ApproveAction_Change etc.)
     * @return ArrayList - all the columns to be displayed in the Notification
     *         Configuration page.
     */
    public ArrayList getOptionsForType4Call(HttpServletRequest request, String notifType) {
        // The returned list is built from map by getAsArrayList, not filled directly, and stays
        // empty for unsupported types.
        ArrayList list = new ArrayList();
        HashMap map = new HashMap();
        // The label lookups below all need bnd; if fetching the bundle fails and bnd stays null,
        // every supported type ends in an exception out of this method, while an unsupported type
        // still returns the empty list.
        ResourceBundle bnd=null;
        try{   
        bnd = FDResourcesUtil.getInstance().getResourceBundle(request);
        }catch(Exception ex){
          logger.log(Level.SEVERE,"Exception while getResourceBundle.",ex);         
        }
        
        String[] options = null;
        String[] values = null;
        Object[] udf_Lables = null;
        Object[] udf_Columns = null;
        // Link tokens start as plain placeholders such as $RequestLink; the HTML block below may
        // replace them, and the option arrays use these variables, so the chosen form carries into
        // every branch.
        String requestURL = "$RequestLink";
		String problemURL = "$ProblemLink";
		String changeURL = "$ChangeLink";
        String closeRequestURL = "$RequestCloseLink";
        String requestAge = "$RequestAge";
        String requesterMail = "$RequesterMail";
        String solutionURL = "$SolutionLink";
        String taskURL = "$TaskLink";
        String associatedModuleURL = "$AssociatedModule";
        
        try{
            // With HTML notifications on, each link token is wrapped in an anchor whose href and
            // text are both the token; if an exception occurs part way, tokens already wrapped
            // stay wrapped and the rest stay plain.
            if(FDHdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
               requestURL = "<a href='$RequestLink'>$RequestLink</a>";
               problemURL = "<a href='$ProblemLink'>$ProblemLink</a>";
               changeURL = "<a href='$ChangeLink'>$ChangeLink</a>";
               solutionURL = "<a href='$SolutionLink'>$SolutionLink</a>";
               // The close link's anchor text is a localized label rather than the token, so its
               // URL appears only in the href.
               closeRequestURL = "<a href='$RequestCloseLink'>" + bnd.getString("sdp.admin.notificationrules.customize.notify.closerequest") + "</a>";
               requesterMail = "<a href='$RequesterMail'>$RequesterMail</a>";
               taskURL = "<a href='$TaskLink'>$TaskLink</a>";
               associatedModuleURL = "<a href='$AssociatedModule'>$AssociatedModule</a>";

              }
           }catch(Exception e){
               logger.log(Level.SEVERE, "Exception while fetching HTML email configuration.",e);
           }
        // Request notifications: options holds the placeholder tokens and values their localized
        // labels, paired by index, so both arrays must keep the same order and options must never
        // be longer than values, or the pairing loop at the end reads past values.
        if (notifType.equals("RequestCloseTechNotify_E-Mail") || 
            notifType.equals("RequestReOpened_E-Mail") ||
            notifType.equals("RequestResolved_E-Mail") ||
            notifType.equals("RequesterAck_E-Mail") || 
            notifType.equals("TechIntimation_E-Mail") || 
            notifType.equals("TechIntimation_SMS") ||
            notifType.equals("Technician_E-Mail") ||
            notifType.equals("Technician_SMS") ||
            notifType.equals("RequesterUpdate_E-Mail") ||
            notifType.equals("RequesterInfo_E-Mail") ||
		 notifType.equals("RequesterAck_Thread_E-Mail") ||
		 notifType.equals("Technician_Thread_E-Mail")||
		 notifType.equals("RequestForward_E-Mail")||
		 notifType.equals("RequestReply_E-Mail")||
		 notifType.equals("ReqTechNotify_E-Mail")||
		 notifType.equals("QueueReqTechNotify_E-Mail")||
		 notifType.equals("UnpickedQueueReqTechNotify_E-Mail")||
		 notifType.equals("Approval_Request") ||
                 notifType.equals("TechSLAEscalation_E-Mail")||
                 notifType.equals("TechFRSLAEscalation_E-Mail") ) {           
			   try{
				 // With the Assets module enabled the list gains $Workstation and $CreatedBy,
				 // giving 33 pairs against 31 without it; the try covers both arrays and the
				 // custom-field fetch, and a failure inside is logged rather than rethrown here.
				 if(FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
		                options = new String[] { "$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$RequesterName", requesterMail, "$Workstation",
		                                "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$ProductName", "$Technician",closeRequestURL,requestAge,
                                                "$Urgency", "$Impact", "$ImpactDetails","$RequestType","$CreatedBy","$DueResponseTime","$Site"};
		                values = new String[] { bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), 
                                            bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                            bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail"), bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype"),bnd.getString("sdp.requests.viewrequest.createdby"),bnd.getString("sdp.request.details.responsetime"),bnd.getString("sdp.requests.common.site") };
				 }
				 else{
				 options = new String[] { "$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$RequesterName", requesterMail,
						             "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$ProductName", "$Technician",closeRequestURL,requestAge, "$Urgency","$Impact",
						             "$ImpactDetails", "$RequestType", "$DueResponseTime","$Site"};
		                values = new String[] { bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), 
                                            bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                            bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype"),bnd.getString("sdp.request.details.responsetime"),bnd.getString("sdp.requests.common.site") };
						    }
				 // Custom request fields come from WorkOrder_Fields: element 1 of the returned
				 // vector holds the column names and element 3 the labels, which are later read as
				 // parallel arrays by index.
				 Vector UDF_FIELDS =FDHdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
                    			 if (UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                        		          Vector columnNames = (Vector) UDF_FIELDS.get(1);
                       		          Vector lableNames = (Vector) UDF_FIELDS.get(3);
                                		 
                        		          udf_Lables = lableNames.toArray();
                        		          udf_Columns = columnNames.toArray();
                    			 }

		     }catch (Exception ev) {
		         logger.log(Level.SEVERE, "Exception while geting Udf names.",ev);
		        }     
        } else if(notifType.equals("AddedNotes_E-Mail")){
        			// Note notifications reuse the request tokens without $Workstation, $CreatedBy
        			// and $DueResponseTime and add $NoteMadeBy, $NoteTime and $NoteDesc before
        			// $Site; no custom fields are offered for this type.
        			options = new String[] { "$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$RequesterName",requesterMail,
       	                                "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$ProductName", "$Technician",closeRequestURL,requestAge,
                                                "$Urgency","$Impact","$ImpactDetails","$RequestType","$NoteMadeBy","$NoteTime","$NoteDesc","$Site"};       
       	     values = new String[] { bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), 
                                            bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                            bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"),
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype"),bnd.getString("sdp.requests.common.notemaker"),bnd.getString("sdp.requests.common.notetime"),bnd.getString("sdp.requests.common.notedesc"),bnd.getString("sdp.requests.common.site") };
        } else if (notifType.equals("ApproveAction_Request")) {
			try{
		            if(FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
              	         // Request approval actions insert $RequestApprovalStatus after $Item and
              	         // add $ApproveStatus, $ActedOn, $ApproveComments and $ApprovalSentTo, but
              	         // carry no mail, close-link or request-age tokens; with Assets enabled
              	         // only $Workstation is added.
              	         options = new String[] { "$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$RequestApprovalStatus", "$Group", "$RequesterName", 
              		                          "$Workstation","$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$ProductName","$Technician",
	    			                          "$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo", "$Urgency", "$Impact", "$ImpactDetails", "$RequestType","$Site"
                                                  };
              		values = new String[] { bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), 
                                            bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                            bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.approve.requeststatus"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), 
                                            bnd.getString("sdp.admin.sla.addsla.criteria.workstation"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), 
                                            bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
                                            bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.approve.apprstatus"), 
                                            bnd.getString("sdp.approve.appraction"),bnd.getString("sdp.approve.apprcomments"),bnd.getString("sdp.approve.approvalsentto"),bnd.getString("sdp.itil.common.urgency"), 
                                            bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype"),bnd.getString("sdp.requests.common.site")
                                          };
                    }
                    else {
                       options = new String[] { "$RequestId", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Mode", "$Level", "$Category", "$SubCategory", "$Item", "$RequestApprovalStatus", "$Group", "$RequesterName", 
                        		                "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", "$Resolution", "$SLAName", requestURL, "$ProductName", "$Technician",
                                                                "$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo", "$Urgency", "$Impact", "$ImpactDetails", "$RequestType","$Site"};
                       values = new String[] { bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"), bnd.getString("sdp.requests.common.title"), 
                                               bnd.getString("sdp.requests.common.desc"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.mode"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                               bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.approve.requeststatus"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), 
                                               bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), 
                                               bnd.getString("sdp.requests.viewrequest.resolution"), bnd.getString("sdp.admin.sla.addsla.name"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), 
                                               bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"), bnd.getString("sdp.approve.apprstatus"), 
                                               bnd.getString("sdp.approve.appraction"),bnd.getString("sdp.approve.apprcomments"),bnd.getString("sdp.approve.approvalsentto"),bnd.getString("sdp.itil.common.urgency"),
                                               bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"),bnd.getString("sdp.requests.common.requesttype"),bnd.getString("sdp.requests.common.site")
                                             };
                    }
	            	// Same custom-field read as the request branch, from WorkOrder_Fields, so
	            	// request approval templates can use the custom request columns too.
	            	Vector UDF_FIELDS =FDHdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
            	            if (UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                		            Vector columnNames = (Vector) UDF_FIELDS.get(1);
            		            	Vector lableNames = (Vector) UDF_FIELDS.get(3);
                                
                		            udf_Lables = lableNames.toArray();
                		            udf_Columns = columnNames.toArray();
            	            }

              }catch (Exception ev) {
                    logger.log(Level.SEVERE, "Exception while geting Udf names.",ev);
                    }     

			} else if( notifType.equals("ProblemCreated") ||
					 notifType.equals("ProblemCreated_SMS") ||
					 notifType.equals("ProblemAssigned") ||
					 notifType.equals("ProblemAssigned_SMS") ||
		 			 notifType.equals("IncidentAssociated") ||
					 notifType.equals("IncidentDetached") ||
					notifType.equals("ProblemClosed")||
					notifType.equals("PR_NOT_TECH")||
					notifType.equals("PR_NOT_REQ")||
					notifType.equals("PR_NOT_GNRL")){
						// Problem notifications use a fixed list of 20 pairs that includes the
						// problem link token; their custom fields come from Problem_Fields instead
						// of WorkOrder_Fields.
						options = new String[] { "$ProblemID", "$CreatedDate", "$DueByDate", "$Title", "$Description", "$Status", "$Priority", "$Urgency", "$Category", "$SubCategory", "$Item", "$ReportedBy", "$Solution", "$WorkAround", "$Symptoms", "$RootCause", "$Impact", "$ImpactDesc", problemURL, "$Technician"};       
		                 values = new String[] { bnd.getString("sdp.problem.problemId"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.requests.common.duedate"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.problem.details.requestedby"), bnd.getString("sdp.problem.resolution"), bnd.getString("sdp.problem.workaround"), bnd.getString("sdp.problem.symptoms"), bnd.getString("sdp.problem.rootcause"), bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.admin.notification.problem.link"),bnd.getString("sdp.requests.common.technician")};
							try {
									Vector UDF_FIELDS =FDHdServiceDeskUtil.getInstance().getUserDefinedFields("Problem_Fields");
                          			 if (UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                            			 Vector columnNames = (Vector) UDF_FIELDS.get(1);
                            			 Vector lableNames = (Vector) UDF_FIELDS.get(3);
		                              udf_Lables = lableNames.toArray();
        		                      udf_Columns = columnNames.toArray();
                          			 }
							} catch (Exception ev) {
				          			logger.log(Level.SEVERE, "Exception while geting Udf names.",ev);
        					} 
			} else if (notifType.equals("ChangeCreated") || 
							notifType.equals("ChangeCreated_SMS") || 
							notifType.equals("ChangeAssigned") || 
							notifType.equals("ChangeAssigned_SMS") ||
							notifType.equals("ProblemAssociated") ||
							notifType.equals("ProblemDetached") || 
							notifType.equals("ChangeClosed") ||
							notifType.equals("Approval_Change") ||
							notifType.equals("Notify_Change") || 
							notifType.equals("ApprovalAction_Change") ||
							notifType.equals("ChangeIncidentAssociated") ||
							notifType.equals("ChangeIncidentDetached") ) {
		               
				// Approval_Change gets $ApprovalLink between $Technician and $RollOut, 24 tokens
				// against 23; the label array below inserts its label at the same position, so the
				// two if blocks must stay in step.
				if (notifType.equals("Approval_Change")) {
                                          options = new String[] { "$ChangeID", "$CreatedTime", "$ScheduledStartTime","$ScheduledEndTime" , "$CompletedTime","$Title","$Description", "$Status", "$Priority", "$Urgency","$ChangeType","$Category","$SubCategory","$Item","$InitiatedBy","$Resolution","$BackOut","$Impact","$ImpactDesc",changeURL,"$Technician","$ApprovalLink","$RollOut","$CheckList" };    
				} else {
	                                 options = new String[] { "$ChangeID", "$CreatedTime", "$ScheduledStartTime","$ScheduledEndTime" , "$CompletedTime","$Title","$Description", "$Status","$Priority","$Urgency","$ChangeType","$Category","$SubCategory","$Item","$InitiatedBy","$Resolution","$BackOut","$Impact","$ImpactDesc",changeURL,"$Technician","$RollOut","$CheckList" };       
				}
				if (notifType.equals("Approval_Change")) {
					values = new String[] { bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.common.scheduledstarttime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"),bnd.getString("sdp.change.details.requestedby"),bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"),bnd.getString("sdp.change.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.admin.notification.change.link"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.admin.notification.approvallink"),bnd.getString("sdp.change.rollout"), bnd.getString("sdp.change.checklist")};
				} else {
					values = new String[] { bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.common.scheduledstarttime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"),bnd.getString("sdp.change.details.requestedby"),bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"),bnd.getString("sdp.change.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.admin.notification.change.link"),bnd.getString("sdp.requests.common.technician"),bnd.getString("sdp.change.rollout"), bnd.getString("sdp.change.checklist")};
				}
						try {
							// Change notifications read their custom fields from Change_Fields,
							// using the same element 1 and element 3 layout as the request branch.
							Vector UDF_FIELDS =FDHdServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields");
                          		if (UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                            				Vector columnNames = (Vector) UDF_FIELDS.get(1);
                            				Vector lableNames = (Vector) UDF_FIELDS.get(3);
		                                udf_Lables = lableNames.toArray();
        		              			udf_Columns = columnNames.toArray();
                          		}
						} catch (Exception ev) {
                        	logger.log(Level.SEVERE, "Exception while geting Udf names.",ev);
                   		} 
			} else if(notifType.equals("ApproveAction_Change") || notifType.equals("ApproveAction_ChangeManager")) {
				// ApproveAction_Change ends with $ApprovalSentTo and $SentOn for 27 pairs, while
				// the change-manager variant ends with $ApprovedBy for 26; both add $Review after
				// $BackOut and offer neither $RollOut nor $CheckList.
				if(notifType.equals("ApproveAction_Change")) {
					options = new String[] { "$ChangeID", "$CreatedTime", "$ScheduledStartTime","$ScheduledEndTime" , "$CompletedTime", "$Title","$Description", "$Status","$Priority","$Urgency","$ChangeType","$Category","$SubCategory","$Item", "$InitiatedBy", "$Resolution","$BackOut","$Review","$Impact","$ImpactDesc", changeURL, "$Technician", "$ApproveStatus","$ActedOn","$ApproveComments","$ApprovalSentTo", "$SentOn"};
						values = new String[] { bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.common.scheduledstarttime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.change.initiatedby"), bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"), bnd.getString("sdp.change.review"), bnd.getString("sdp.change.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.admin.notification.changeURL"), bnd.getString("sdp.common.technician"), bnd.getString("sdp.common.approvalstatus"), bnd.getString("sdp.admin.notification.actedon"), bnd.getString("sdp.solution.approvals.approvecomments"), bnd.getString("sdp.approve.approvalsentto"), bnd.getString("sdp.approve.approval.senton")};
				} else {
					options = new String[] { "$ChangeID", "$CreatedTime", "$ScheduledStartTime","$ScheduledEndTime" , "$CompletedTime", "$Title","$Description", "$Status","$Priority","$Urgency","$ChangeType","$Category","$SubCategory","$Item", "$InitiatedBy", "$Resolution","$BackOut","$Review","$Impact","$ImpactDesc", changeURL, "$Technician", "$ApproveStatus","$ActedOn","$ApproveComments","$ApprovedBy"};
						values = new String[] { bnd.getString("sdp.change.changeId"), bnd.getString("sdp.change.createdtime"), bnd.getString("sdp.common.scheduledstarttime"), bnd.getString("sdp.tasks.ScheduledEndTime"), bnd.getString("sdp.change.completedtime"), bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.common.description"), bnd.getString("sdp.requests.common.status"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.itil.common.urgency"), bnd.getString("sdp.home.globalview.changetype"), bnd.getString("sdp.requests.common.category"), bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.change.initiatedby"), bnd.getString("sdp.change.resolution"), bnd.getString("sdp.change.backout"), bnd.getString("sdp.change.review"), bnd.getString("sdp.change.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.admin.notification.changeURL"), bnd.getString("sdp.common.technician"), bnd.getString("sdp.common.approvalstatus"), bnd.getString("sdp.admin.notification.actedon"), bnd.getString("sdp.solution.approvals.approvecomments"), bnd.getString("sdp.purchase.printpreview.approvedby")};
				}

                        try {
							Vector UDF_FIELDS =FDHdServiceDeskUtil.getInstance().getUserDefinedFields("Change_Fields");
                          		if (UDF_FIELDS != null && UDF_FIELDS.size() > 0) {
                            				Vector columnNames = (Vector) UDF_FIELDS.get(1);
                        		    Vector lableNames = (Vector) UDF_FIELDS.get(3);
                                            udf_Lables = lableNames.toArray();
                                            udf_Columns = columnNames.toArray();
                          		}
					} catch (Exception ev) {
                            			logger.log(Level.SEVERE, "Exception while geting Udf names.",ev);
                   		} 
			} else if(notifType.equals("Task_Assign") || notifType.equals("Task_Close") || notifType.equals("TaskCloseDepNotify_E-Mail")) {
				// Task notifications have eleven fixed pairs and no custom fields; the task and
				// associated-module link tokens follow the HTML setting.
				options = new String[] { "$TaskId", "$CreatedDate", "$DueByDate", "$TaskTitle", "$CreatedBy", "$TaskDescription", "$TaskComments", taskURL, associatedModuleURL, "$Technician", "$StartDate"};
				values = new String[] { bnd.getString("sdp.admin.notification.taskid"), bnd.getString("sdp.requests.common.createddate"), bnd.getString("sdp.requests.common.duedate") , bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.requests.viewrequest.createdby"), bnd.getString("sdp.common.desc"), bnd.getString("sdp.approve.comments"), bnd.getString("sdp.common.tasklink"), bnd.getString("sdp.common.associatedto"), bnd.getString("sdp.common.technician"), bnd.getString("sdp.tasks.ScheduledStartTime")};
			} else if(notifType.equals("Announcement_Notify")) {
				// Announcements offer five tokens, none of them a link.
				options = new String[] { "$StartDate", "$EndDate", "$AnnouncementTitle", "$CreatedBy", "$AnnouncementDescription"};
				values = new String[] { bnd.getString("sdp.common.startdate"), bnd.getString("sdp.common.enddate") , bnd.getString("sdp.itil.common.title"), bnd.getString("sdp.reports.customReport.createdby"), bnd.getString("sdp.common.desc")};
			} else if(notifType.equals("Notify_ApproveSolution") ||
                    notifType.equals("NotifyAdd_UpdateSolution") ||
                    notifType.equals("Notify_NewApprovedSolution") || 
                    notifType.equals("AcknowledgeUserSolution")) {
				// Solution notifications have 14 pairs, and only the solution link token depends
				// on the HTML setting.
				options = new String[] {"$Created_By","$LastUpdated_By","$Title", "$TopicName", "$Public/Private", "$SolutionId", solutionURL, "$No_Of_Hits", "$CreatedTime", "$LastUpdatedTime", "$SolutionStatus", "$SolutionComments", "$Comments_By", "$Commented_On"};
				values = new String[] {bnd.getString("sdp.requests.viewrequest.createdby"), bnd.getString("sdp.solutions.newsolution.updatedby"), bnd.getString("sdp.itil.common.title") , bnd.getString("sdp.solutions.newtopic.name"), bnd.getString("sdp.solution.notificationfeilds.public/private"), bnd.getString("sdp.solution.notificationfeilds.solutionid"), bnd.getString("sdp.solution.notificationfeilds.solutionlink"), bnd.getString("sdp.solution.notificationfeilds.noofhits"), bnd.getString("sdp.solutions.newsolution.createdon"), bnd.getString("sdp.solutions.newsolution.updatedon"), bnd.getString("sdp.solution.notificationfeilds.solutionstatus"), bnd.getString("sdp.solution.notificationfeilds.solstatuscomment"), bnd.getString("sdp.solution.notificationfeilds.commentedby"), bnd.getString("sdp.solution.notificationfeilds.commentson")};
			} else if(notifType.startsWith(FDWorkOrderUtil.emailBusinessRuleStr) || notifType.startsWith(FDWorkOrderUtil.smsBusinessRuleStr)) {
	            // Business-rule types match by prefix, not equality, against the two
	            // FDWorkOrderUtil constants and are checked after every exact name above; this
	            // list leads with $BusinessRuleName and has 24 pairs.
	            options = new String[] {"$BusinessRuleName","$RequestId", "$Title", "$Priority", "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$RequesterName",requesterMail,
                            "$RequesterMobile", "$RequesterPhone", "$RequesterDepartment", requestURL, "$ProductName", "$Technician",closeRequestURL,requestAge, "$Urgency", "$Impact", "$ImpactDetails", "$RequestType", "$CreatedBy" };
                values = new String[] {bnd.getString("sdp.admin.brule.name"),bnd.getString("sdp.requests.common.requestid"), bnd.getString("sdp.requests.common.title"), bnd.getString("sdp.requests.common.priority"), bnd.getString("sdp.requests.common.level"), bnd.getString("sdp.requests.common.category"), 
                                bnd.getString("sdp.common.subcategory"), bnd.getString("sdp.common.item"), bnd.getString("sdp.requests.common.queue"), bnd.getString("sdp.requests.common.reqname"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail"), 
                                bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.department"), 
                                bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.productname"), bnd.getString("sdp.requests.common.technician"), 
                                bnd.getString("sdp.admin.notificationrules.customize.notify.template.closerequestlink"), bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestage"), bnd.getString("sdp.itil.common.urgency"), 
                                bnd.getString("sdp.problem.impact"), bnd.getString("sdp.problem.impactdetails"), bnd.getString("sdp.requests.common.requesttype"), bnd.getString("sdp.requests.viewrequest.createdby") };
			} else {
				 // Unsupported types are logged at SEVERE and get the empty list before any
				 // pairing is done.
				 logger.log(Level.SEVERE, "This notification type is not currently supported : {0}",notifType);
				 return list;
			}
        // Each token is put into map with its label, and the list is rebuilt from the whole map on
        // every step, so the returned list reflects the map after the last pair; a repeated token
        // would overwrite its earlier label.
        for (int i = 0; i < options.length; i++) {
            CommonListForm clf = new CommonListForm();
            clf.setId(options[i]);
            clf.setName(values[i]);
            map.put(options[i], values[i]);
            try {
                // A conversion failure is printed and the loop continues, leaving list as built by
                // the last call that succeeded.
                list = FDServiceDeskUtil.getAsArrayList(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Custom fields are added after the fixed pairs; here the key is $ plus the field label
        // and the value is its column name, so label Floor with column UDF_CHAR1 adds $Floor
        // mapped to UDF_CHAR1, and udf_Columns must be at least as long as udf_Lables.
        if (udf_Lables != null) {
            for (int j = 0; j < udf_Lables.length; j++) {
                CommonListForm clf = new CommonListForm();
                clf.setId("$"+udf_Lables[j].toString());
                clf.setName(udf_Columns[j].toString());
                logger.log(Level.FINE, "Notification list Column "+" : {0}",clf.getId());
                logger.log(Level.FINE, "Notification list Lable"+" : {0}",clf.getName());
                // A custom label equal to a fixed token name, such as Title, would replace that
                // token's entry, because both share the key $Title in map.
                map.put("$"+udf_Lables[j].toString(),udf_Columns[j].toString());
                try {
                    list = FDServiceDeskUtil.getAsArrayList(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty for unsupported types; otherwise the result of the last successful conversion of
        // map.
        return list;
    }
    
    /**
     * Checks whether the column name <code>columnName</code> corresponds to a
     * date type or not.
     *
     * @param columnName
     *            Column name in the corresponding table.
     *
     * @return boolean Whether the column corresponds to a date type or not.
     */
    public boolean isDateColumn(String columnName) {
        // Matching is exact and case-sensitive on the bare column name: CREATEDTIME is true, but
        // WorkOrder.CREATEDTIME as returned by getColumnForOption4Call is false, as are UDF_DATE5
        // and null.
        String dat[] = {"CREATEDTIME", "DUEBYTIME", "FR_DUETIME", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4"};
        for (int i = 0; i < dat.length; ++i) {
            if (dat[i].equals(columnName)) {
                return true;
            }
        }
        return false;
    }	
  
    /**
     * Sets ISENABLED for several notification types in one pass: all NotificationContent rows are
     * loaded once, each type is changed in that DataObject through the single-type overload
     * without committing, and the whole DataObject is written only when commit is true. status[i]
     * belongs to notifyType[i]; a status array shorter than the types returns null before any
     * query, a longer one has its extra entries ignored, and a null entry skips that type.
     */
    public DataObject updateNotificationStatus(String[] notifyType, Boolean[] status, Boolean commit) throws Exception {
          logger.log(Level.FINE, "in updateNotificationStatus ####");
          if(notifyType.length>status.length) {
            logger.log(Level.FINE,"Not sufficient Notification Status provided. Notifications:"+notifyType.length+" Statuses:"+status.length+"  Returning");
            return null;
          }
          // No criteria is set, so every row is read with just the id, type and flag columns, and
          // the overload then finds each type in this DataObject instead of querying again.
          SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("NotificationContent"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONCONTENTID"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","ISENABLED"));
          DataObject daob = DataAccessUtil.getInstance().get(sql);
          if(daob.containsTable("NotificationContent")) {
              for(int i=0;i<notifyType.length;i++) {
                // Passing daob with commit false makes each call edit daob and leave it unsaved;
                // the returned values are not used, and a type with no matching row is only
                // logged.
                updateNotificationStatus(notifyType[i],status[i],false,daob);
              }
              // A null commit counts as false; when it is true, the result of the persistence
              // update is returned instead of daob.
              if(commit!=null && commit == true)
            {
              DataObject updatedDO = FDResourcesUtil.getInstance().getPersistenceRemote().update(daob);
              return updatedDO;
            }
            return daob;
          } else {
            // With no NotificationContent rows nothing is changed, and the DataObject is returned
            // as fetched.
            logger.log(Level.INFO,"DataObject does not contain NOTIFICATIONCONTENT table");
            return daob;
          }
    }
   
    /**
     * Sets ISENABLED on the NotificationContent row whose NOTIFICATIONTYPE equals notifyType. A
     * userDO that already holds NotificationContent is edited in place, which lets the batch
     * overload reuse one load; otherwise only the matching row is fetched. Returns null for a null
     * status, the unchanged DataObject when no row matches, the edited DataObject when commit is
     * not true, and the result of the persistence update when it is.
     */
    public DataObject updateNotificationStatus(String notifyType,Boolean status,Boolean commit,DataObject userDO) throws Exception {
        logger.log(Level.FINE, "in updateNotificationStatus @@@");
        if(status==null){
        logger.log(Level.INFO,"NULL status passed for update. returning");
        return null;
        }
        DataObject daob =null;
        // The same criteria filters the database query and picks the row out of the DataObject, so
        // both paths match on the exact type string.
        Criteria cr = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),notifyType,QueryConstants.EQUAL);        
        if(userDO!=null && userDO.containsTable("NotificationContent")){
            daob = userDO;
        }else{
          SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("NotificationContent"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONCONTENTID"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"));
          sql.addSelectColumn(Column.getColumn("NotificationContent","ISENABLED"));
          sql.setCriteria(cr);
          daob = DataAccessUtil.getInstance().get(sql);          
        }          
          if(daob.containsTable("NotificationContent")) {
            // getRow with the criteria finds the row of this type inside daob, whether daob came
            // from the caller or from the query above.
            Row notRow = daob.getRow("NotificationContent",cr);
            if( notRow != null ){
              notRow.set("ISENABLED",status);
              // The edited row is put back into daob with updateRow before any write, so the new
              // flag is in daob for the commit here or for the batch overload's final write.
              daob.updateRow(notRow);
            } else{
              logger.log(Level.INFO,"no such notification ["+notifyType+"] found");
              return daob;
            }
            // A null or false commit leaves the change unsaved in daob, which is what the batch
            // overload relies on.
            if(commit!=null && commit == true){
              DataObject updatedDO = FDResourcesUtil.getInstance().getPersistenceRemote().update(daob);
              return updatedDO;
            }
            return daob;
            } else {
              // Reached when the query found no row for this type, or when userDO lacked the table
              // and the fallback fetch came back empty; the DataObject is returned unchanged.
              logger.log(Level.INFO,"no such notification ["+notifyType+"] found or DataObject is empty");
              return daob;
            }
    }
}
