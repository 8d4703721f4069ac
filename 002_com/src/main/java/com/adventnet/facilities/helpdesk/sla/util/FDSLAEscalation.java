/*
 * Runs periodic SLA and queue escalation checks for helpdesk requests. checkForRequestOverDue
 * works in two phases, each for both the resolution SLA (DUEBYTIME) and the first-response SLA
 * (FR_DUETIME). The first phase loads open requests still before their due time and passes them to
 * workOnDO; the second loads requests already past due, passes them to workOnOverDueWO and then
 * flags them with markOverDueWO. Both workers send a notification for each enabled SLAEscalation
 * rule whose trigger time falls inside the escalation schedule's period from getScheduledPeriod.
 * checkForUnpickedQueueRequest separately finds open, unowned queue requests and has the queue's
 * technicians notified.
 */
package com.adventnet.facilities.helpdesk.sla.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton holder of the escalation checks; callers get it through getInstance and then call
 * checkForRequestOverDue or checkForUnpickedQueueRequest, each of which logs the failures of its
 * own steps instead of throwing them.
 */
public class FDSLAEscalation
{

    /**
     * Created by getInstance on first use; null until then.
     */
    private static FDSLAEscalation slaEscalation  = null;

    private Logger logger = Logger.getLogger( FDSLAEscalation.class.getName() );
    /**
     * Holds the notification IDs returned by the most recent escalation send. It is reset to an
     * empty vector before each send, so a failed send passes an empty vector, not an earlier
     * rule's IDs, to populateNotifyWOForVector.
     */
    private Vector notificationIDs = new Vector();
    private Vector escalateToVector = new Vector();

    private FDSLAEscalation()
    {
        logger.log(Level.INFO, "FDSLAEscalation instantiated");
    }

    /**
     * Creates the instance on the first call and returns that same object on each later call, so
     * every caller shares its notificationIDs state.
     */
    public static FDSLAEscalation getInstance(){
        if(slaEscalation == null){
            slaEscalation = new FDSLAEscalation();
        }

        return slaEscalation;
    }

    /**
     * Entry point for the SLA escalation run. Fetching the not-yet-due requests, escalating them,
     * fetching the overdue requests, and escalating and marking those each sit in their own try
     * block. A failure in one is logged and written to the helpdesk error log while the later
     * steps still run.
     */
    public void checkForRequestOverDue(){
        logger.log(Level.INFO," Inside checkForRequestOverDue ");
        DataObject befDO= null;
        DataObject befFrDO= null;
		try{		
			// Both fetches share one try. If the SLA query throws, the FR_SLA query never runs and
			// befFrDO stays null, so the first-response pass is skipped as well.
			befDO = getBefDO("SLA");
			befFrDO = getBefDO("FR_SLA");
			logger.log(Level.FINE," DataObject befdo---->> "+befDO);			
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to get the  requests.", e);
            try{
                    FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                }
                catch(Exception se){
                    logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the requests.",se);
                }
            
        }
        try{
            // Proceeds only when at least one fetch returned rows; a null DataObject here means
            // its fetch failed.
            if((befDO != null && !befDO.isEmpty())||(befFrDO != null && !befFrDO.isEmpty())){
                // The escalation switch comes from the first DefaultConfigValue row. When that
                // table yields nothing, enableSLAEsc stays false and no notifications go out.
                DataObject defConfigDO = DataAccessUtil.getInstance().get("DefaultConfigValue",(Criteria) null);
                boolean enableSLAEsc = false;
                if(!defConfigDO.isEmpty() && defConfigDO.containsTable("DefaultConfigValue")){
                    enableSLAEsc= (Boolean)defConfigDO.getFirstValue("DefaultConfigValue","ENABLESLAESC");
                }     

                if(enableSLAEsc){
                    logger.log(Level.FINE," SLA Escalation enabled for open requests.........");
                    // The two SLA kinds are passed separately because workOnDO reads a different
                    // due-time column, escalation type and notification module for each; passing
                    // true makes the schedule period the firing window.
                    if(befDO != null && !befDO.isEmpty()){
                        workOnDO(befDO,true,"SLA");
                    }
                    if(befFrDO != null && !befFrDO.isEmpty()){
                        workOnDO(befFrDO,true,"FR_SLA");
                    }
                }
                else{
                    logger.log(Level.FINE," SLA Escalation disabled, escalation for overdue will not be happen.");
                }
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to work on the over due requests.", e);
            try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due requests.",se);
            }
        } 
        
        DataObject overDueWODO= null;
        DataObject overDueFrWODO= null;
		try{
        // As in the first phase, an exception from the SLA query leaves overDueFrWODO null and
        // skips the first-response pass.
        overDueWODO = getOverDueWO("SLA");
        overDueFrWODO = getOverDueWO("FR_SLA");
		}
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to get the over due requests.", e);
            try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the over due requests.",se);
            }
        }
        try{
            if((overDueWODO != null && !overDueWODO.isEmpty())||(overDueFrWODO != null && !overDueFrWODO.isEmpty())){
                // The switch is read afresh for this phase, using the same rule as the first
                // phase.
                DataObject defConfigDO = DataAccessUtil.getInstance().get("DefaultConfigValue",(Criteria) null);
                boolean enableSLAEsc = false;
                if(!defConfigDO.isEmpty() && defConfigDO.containsTable("DefaultConfigValue")){
                    enableSLAEsc= (Boolean)defConfigDO.getFirstValue("DefaultConfigValue","ENABLESLAESC");
                }             

                if(enableSLAEsc){
                    logger.log(Level.FINE," SLA Escalation enabled.");
                    if(overDueWODO != null && !overDueWODO.isEmpty()){
                        workOnOverDueWO(overDueWODO,true,"SLA");
                    }
                    if(overDueFrWODO != null && !overDueFrWODO.isEmpty()){
                        workOnOverDueWO(overDueFrWODO,true,"FR_SLA");
                    }
                }
                else{
                    logger.log(Level.INFO," SLA Escalation disabled, escalation for overdue will not be happen.");
                }
                // Marking runs whether or not escalation is enabled, so overdue requests are
                // flagged even when no notification is sent. It is reached only when an overdue
                // query returned rows, and it is skipped if workOnOverDueWO throws, because that
                // exception leaves this try block.
                if(overDueWODO!=null){
					markOverDueWO(overDueWODO,"SLA");
				}
				if(overDueFrWODO != null){
					markOverDueWO(overDueFrWODO,"FR_SLA");
				}
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to work on the over due requests.", e);
            try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due requests.",se);
            }
        }
		logger.log(Level.FINE," checkForRequestOverDue end time "+System.currentTimeMillis());
    }

    /**
     * Builds the overdue query. WorkOrder is inner-joined to WorkOrderStates and left-joined to
     * WorkOrder_Threaded, and all three tables' columns are selected so markOverDueWO can later
     * update the WorkOrderStates rows of the same DataObject. Query failures are thrown to the
     * caller.
     */
    private DataObject getOverDueWO(String type)
        throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
        String joinCol1[] = {
            "WORKORDERID"
        };
        String joinCol2[] = {
            "WORKORDERID"
        };
        // The inner join leaves out work orders that have no WorkOrderStates row.
        Join j = new Join("WorkOrder", "WorkOrderStates", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        
        //For Threaded WorkOrder.
        String joinCol21[] = {
            "WORKORDERID"
        };
        String joinCol22[] = {
            "THD_WOID"
        };
        Join j2 = new Join("WorkOrder", "WorkOrder_Threaded", joinCol21, joinCol22, Join.LEFT_JOIN);
        sq.addJoin(j2);
        sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
        // Keeps only work orders whose WorkOrder_Threaded row points back to themselves (THD_WOID
        // equal to WORKORDERID). Under the left join, a work order with no threaded row has nulls
        // here, and an SQL equality with null is not true, so such work orders are left out too.
        Criteria crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), QueryConstants.EQUAL);
        sq.setCriteria(crit.and(getOverDueCriteria(type)));
        
        DataObject doWO = null;
         doWO = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE," getOverDueWO "+doWO);
        return doWO;
    }

	/**
	 * Same joins and thread filter as getOverDueWO, but narrowed by getBefCriteria to requests
	 * that are open and not yet due.
	 */
	private DataObject getBefDO(String type)
        throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
        String joinCol1[] = {
            "WORKORDERID"
        };
        String joinCol2[] = {
            "WORKORDERID"
        };
        Join j = new Join("WorkOrder", "WorkOrderStates", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        
        //For Threaded WorkOrder.
        String joinCol21[] = {
            "WORKORDERID"
        };
        String joinCol22[] = {
            "THD_WOID"
        };
        Join j2 = new Join("WorkOrder", "WorkOrder_Threaded", joinCol21, joinCol22, Join.LEFT_JOIN);
        sq.addJoin(j2);
        sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
        Criteria crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), QueryConstants.EQUAL);
        sq.setCriteria(crit.and(getBefCriteria(type)));
        
        DataObject doWO = null;
        doWO = DataAccessUtil.getInstance().get(sq);
        return doWO;
    }

    /**
     * Builds the filter for requests still before their due time: the status must be an open one
     * and the due time must be at or after now. For FR_SLA, FR_DUETIME replaces DUEBYTIME, and
     * RESPONDEDTIME must be zero or less.
     */
    private Criteria getBefCriteria(String type)
        throws Exception
    {
        // Open statuses are those marked pending whose clock is not stopped.
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), new Boolean(true), QueryConstants.EQUAL);
        Criteria criteria1 = new Criteria(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"), new Boolean(false), QueryConstants.EQUAL);
        criteria = criteria.and(criteria1);
        // The STATUSIDs of the open statuses are fetched first, then chained with OR below.
        Vector openStates = FDDBUtilities.getInstance().getResultVector("StatusDefinition", criteria, "STATUSID");
        logger.log(Level.FINE, "openStates vaector--->>"+openStates);
        criteria = null;
        // For open statuses 2 and 5 this builds STATUSID = 2 OR STATUSID = 5. With no open status,
        // criteria stays null and the later and() call throws NullPointerException, which reaches
        // the caller's catch.
        for(int i = 0; i < openStates.size(); i++)
        {
            Criteria c1 = new Criteria(Column.getColumn("WorkOrderStates", "STATUSID"), (Long)openStates.get(i), QueryConstants.EQUAL);
            if(criteria != null)
                criteria = criteria.or(c1);
            else
                criteria = c1;
        }

        logger.log(Level.FINE," OpenStatusCriteria "+criteria);
        // The clock is read once, so the comparison uses the moment the query is built, not when
        // it runs.
        Long currentTime = new Long(System.currentTimeMillis());
        Criteria c1 = new Criteria(Column.getColumn("WorkOrder", "DUEBYTIME"), currentTime, QueryConstants.GREATER_EQUAL);
        // For FR_SLA, c1 is replaced rather than extended, so DUEBYTIME is not checked for
        // first-response requests.
        if(type.equals("FR_SLA")){
            c1 = new Criteria(Column.getColumn("WorkOrder", "FR_DUETIME"), currentTime, QueryConstants.GREATER_EQUAL);       
            // A RESPONDEDTIME of zero or less means no response has been recorded yet.
            Criteria c2 = new Criteria(Column.getColumn("WorkOrder", "RESPONDEDTIME"), Integer.valueOf(0), QueryConstants.LESS_EQUAL);
            c1 = c1.and(c2);           
        }
        criteria = criteria.and(c1);
        logger.log(Level.FINE," getOverDueCriteria "+criteria);
        return criteria;
    }


    /**
     * Counterpart of getBefCriteria for requests already past due: open status, a due column at or
     * before now and greater than zero, and for FR_SLA no response yet.
     */
    private Criteria getOverDueCriteria(String type)
        throws Exception
    {
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), new Boolean(true), QueryConstants.EQUAL);
        Criteria criteria1 = new Criteria(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"), new Boolean(false), QueryConstants.EQUAL);
        criteria = criteria.and(criteria1);
        Vector openStates = FDDBUtilities.getInstance().getResultVector("StatusDefinition", criteria, "STATUSID");
        criteria = null;
        for(int i = 0; i < openStates.size(); i++)
        {
            Criteria c1 = new Criteria(Column.getColumn("WorkOrderStates", "STATUSID"), (Long)openStates.get(i), QueryConstants.EQUAL);
            if(criteria != null)
                criteria = criteria.or(c1);
            else
                criteria = c1;
        }

        logger.log(Level.FINE," OpenStatusCriteria "+criteria);
        // Only the compared column differs between the two SLA kinds.
        String columnName = "DUEBYTIME";
        if(type.equals("FR_SLA")){
           columnName = "FR_DUETIME";            
        }
        
        Long currentTime = new Long(System.currentTimeMillis());
        Criteria c1 = new Criteria(Column.getColumn("WorkOrder", columnName), currentTime, QueryConstants.LESS_EQUAL);
        criteria = criteria.and(c1);
        // A due time of zero or less is excluded, so a request with a zero due time never counts
        // as overdue, even though zero is before now.
        Criteria c3 = new Criteria(Column.getColumn("WorkOrder", columnName), Integer.valueOf(0), QueryConstants.GREATER_THAN);
        criteria = criteria.and(c3);
        
        // For FR_SLA, requests with a positive RESPONDEDTIME are left out, so first-response
        // escalation stops once a response is recorded.
        if(type.equals("FR_SLA")){
            Criteria c2 = new Criteria(Column.getColumn("WorkOrder", "RESPONDEDTIME"), Integer.valueOf(0), QueryConstants.LESS_EQUAL);
            criteria = criteria.and(c2);       
        }
        logger.log(Level.FINE," getOverDueCriteria "+criteria);
        return criteria;
    }

    /**
     * Sets the overdue flag for the given SLA kind on every WorkOrderStates row in the DataObject,
     * then persists them all in one update. Any failure is logged and written to the error log
     * rather than thrown, so checkForRequestOverDue carries on.
     */
    public void markOverDueWO(DataObject overDueWODO,String type){
        try{
            Iterator it =  overDueWODO.getRows("WorkOrderStates");
            while(it.hasNext()){
                Row wosRow = (Row)it.next();
                // A type other than SLA or FR_SLA sets no flag, but the row is still passed to
                // updateRow.
                if(type.equals("SLA")){
                    wosRow.set("ISOVERDUE",new Boolean(true));
                }
                else if(type.equals("FR_SLA")){
                    wosRow.set("IS_FR_OVERDUE",new Boolean(true));
                }
                overDueWODO.updateRow(wosRow);
            }
            // The whole DataObject goes in a single update call, so all rows' flags are written
            // together.
            FDResourcesUtil.getInstance().getPersistenceRemote().update(overDueWODO);
        }
        catch(Exception e){
            logger.log(Level.SEVERE," Exception while trying to mark over due requests as ISOVERDUE true.",e);
             try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to mark over due requests.",se);
            }
        }
    }
    
    /**
     * Sends escalation notifications for overdue requests. For each WorkOrder row with an SLA, it
     * loads that SLA's rules of the matching type and fires each enabled rule whose trigger time,
     * the due time plus the rule's delay, passed within the firing window. With bol true the
     * window is the schedule period; with bol false it is Long.MAX_VALUE, so every rule already
     * past its trigger fires. A DataAccessException while loading rules is logged for that request
     * and the loop moves on; other exceptions leave the method.
     */
    public void workOnOverDueWO(DataObject overDueWODO,boolean bol,String type)
        throws Exception
    {
        logger.log(Level.INFO," Inside workOnOverDueWO ");
        long scheduledPeriod = 0;
        if(bol){
            scheduledPeriod = getScheduledPeriod();
        }
        else{
            scheduledPeriod = Long.MAX_VALUE;
        }
        Iterator it1= overDueWODO.getRows("WorkOrder");
        Criteria criteria = null;
        while(it1.hasNext()) {
            Row woRow = (Row)it1.next();
            Long woID = (Long)woRow.get("WORKORDERID");
            Long slaID = (Long)woRow.get("SLAID");
            // Requests without an SLAID have no rules to look up and are skipped.
            if(slaID != null)
            {
                // DUEBYTIME is unboxed even for FR_SLA, where it is then replaced by FR_DUETIME,
                // and the module switches to Request_FR for the notification.
                long dueByTime = ((Long)woRow.get("DUEBYTIME")).longValue();
                String escalationType = "SLA";
                String module = "Request";
                if(type.equals("FR_SLA")){
                    dueByTime = ((Long)woRow.get("FR_DUETIME")).longValue();
                    escalationType = "FR_SLA";
                    module ="Request_FR";
                }
                long currentTime = System.currentTimeMillis();
                logger.log(Level.FINE," woID " +woID);
                logger.log(Level.FINE," dueByTime " +dueByTime);
                logger.log(Level.FINE," currentTime " +currentTime);
                // Repeats the query's due-time filter against a fresh clock reading. For rows from
                // getOverDueWO it holds, since this reading is taken after the query's.
                if(currentTime >= dueByTime){
                    try{  
                SelectQueryImpl sq= new SelectQueryImpl(Table.getTable("SLAEscalation"));
                // Rules are sorted on LEVEL, so one request's notifications are sent in level
                // order.
                SortColumn sc = new SortColumn(Column.getColumn("SLAEscalation","LEVEL"),true);
                sq.addSortColumn(sc);
                sq.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
                // Only rules of this SLA with the same escalation type are loaded, so SLA and
                // FR_SLA rules never mix.
                Criteria crit= new Criteria(Column.getColumn("SLAEscalation","SLAID"),slaID,QueryConstants.EQUAL);
                        Criteria crit1= new Criteria(Column.getColumn("SLAEscalation","ESCALATION_TYPE"),escalationType,QueryConstants.EQUAL);
                        sq.setCriteria(crit.and(crit1));
                DataObject escalateDO=DataAccessUtil.getInstance().get(sq);
                Iterator it = escalateDO.getRows("SLAEscalation");
                while(it.hasNext()){
                    Row row= (Row)it.next();
                    Long level = (Long)row.get("LEVEL");
                    Long escID = (Long)row.get("ESCALATIONID");
                    Long escalateToID= (Long)row.get("ESCALATETOID");
                            logger.log(Level.FINE," ESCALATIONID " +escID+" level " +level);
                            logger.log(Level.FINE," ESCALATETOID " +escalateToID);

                    Long escAfterDays = (Long)row.get("ESCAFTERDAYS");
                    Long escAfterHrs = (Long)row.get("ESCAFTERHOURS");
                    Long escAfterMins= (Long)row.get("ESCAFTERMINUTES");
                    // Rule delay in milliseconds. For 1 day, 2 hours and 30 minutes: 86400 + 7200
                    // + 1800 = 95400 seconds, times 1000 gives 95,400,000. All three parts must be
                    // non-null, or unboxing throws.
                    long escalateAfter = ((escAfterDays.intValue()*24*60*60)+(escAfterHrs.intValue()*60*60)+(escAfterMins.intValue()*60))*1000L;
                    boolean status = ((Boolean)row.get("STATUS")).booleanValue();
                            logger.log(Level.FINE," slaID "+slaID +"\n currentTime "+currentTime +"\n escalateAfter "+escalateAfter +"\n WorkOrderID "+woID);
                    // Rules with STATUS false are skipped.
                    if(status){

                                    // Time elapsed since this rule's trigger point. With the due
                                    // time at 10:00, a 30-minute delay and now at 10:40, this is
                                    // 10 minutes.
                                    long deltaTime = currentTime-(dueByTime+escalateAfter);
                                    logger.log(Level.FINE," deltaTime ---->>>>>> "+deltaTime);
                    // Fires only when the trigger point passed within the window. With a 15-minute
                    // period the 10:40 example fires. On the next run at 10:55 the delta is 25
                    // minutes, so the rule does not fire again; each rule is sent once as long as
                    // runs are one period apart.
                    if((deltaTime <= scheduledPeriod) && (deltaTime >= 0)){
                        notificationIDs = new Vector();
                        try{
                            // A failed send is logged, and processing goes on with the record step
                            // and the next rule.
                            notificationIDs =FDNotificationFactory.getInstance().sendNotification(module,woID,escalateToID);
                        }
                        catch(Exception e){
                            String msg = "Exception while trying to send escalation notification for request "+woID;
                            logger.log(Level.SEVERE,msg,e);
                            try{
                                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                            }
                            catch(Exception se){
                                String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to send escalation notification for request "+woID;
                                logger.log(Level.SEVERE,msg1,se);
                            }
                        }
                        try{
                            // Records the notification IDs against the request under
                            // REQESCALATION. This runs even after a failed send, using the empty
                            // vector set above.
                            FDHdServiceDeskUtil.getInstance().populateNotifyWOForVector(notificationIDs, woID, "REQESCALATION", true);
                        }
                        catch(Exception e){
                            String msg = "Exception while trying to log details about escalation notification for request "+woID;
                            logger.log(Level.SEVERE,msg,e);
                            try{
                                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                            }
                            catch(Exception se){
                                String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to log details about escalation notification for request "+woID;
                                logger.log(Level.SEVERE,msg1,se);
                            }
                        }
                    }
                    }
                }
                    }
                    catch(DataAccessException dae){
                        // A failure while loading rules affects only this request; the outer loop
                        // continues with the next one.
                        String msg = "Exception while trying to get escalation details for request "+woID;
                        logger.log(Level.SEVERE,msg,dae);
                        try{
                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", dae.getMessage(), "");
                        }
                        catch(Exception se){
                            logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for "+msg,se);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of workOnOverDueWO for requests not yet due. It fires each enabled rule whose trigger
     * point, the due time plus the rule's delay, lies between now and one window ahead, so the
     * notification goes out on the last run before the trigger is reached. Rule lookup, logging
     * and error handling match workOnOverDueWO.
     */
    private void workOnDO(DataObject overDueWODO,boolean bol,String type)
        throws Exception
    {
        logger.log(Level.INFO," Inside workOnDO ");
        long scheduledPeriod = 0;
        if(bol){
            scheduledPeriod = getScheduledPeriod();
        }
        else{
            scheduledPeriod = Long.MAX_VALUE;
        }
        Iterator it1= overDueWODO.getRows("WorkOrder");
        Criteria criteria = null;
        while(it1.hasNext()) {
            Row woRow = (Row)it1.next();
            Long woID = (Long)woRow.get("WORKORDERID");
            Long slaID = (Long)woRow.get("SLAID");
            // Requests without an SLAID are skipped, as in workOnOverDueWO.
            if(slaID != null)
            {
                long dueByTime = ((Long)woRow.get("DUEBYTIME")).longValue();
                String escalationType = "SLA";
                String module = "Request";
                if(type.equals("FR_SLA")){
                    dueByTime = ((Long)woRow.get("FR_DUETIME")).longValue();
                    escalationType = "FR_SLA";
                    module ="Request_FR";
                }
                long currentTime = System.currentTimeMillis();
                Date DT= new Date(dueByTime);
                logger.log(Level.FINE," woID " +woID);
                logger.log(Level.FINE," dueByTime " +dueByTime);
                logger.log(Level.FINE," currentTime " +currentTime);
                // Opposite direction from the overdue check: only requests whose due time is still
                // at or after now are handled.
                if(currentTime <= dueByTime){
                    try{  
                        SelectQueryImpl sq= new SelectQueryImpl(Table.getTable("SLAEscalation"));

                        SortColumn sc = new SortColumn(Column.getColumn("SLAEscalation","LEVEL"),true);
                        sq.addSortColumn(sc);
                        sq.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
                        Criteria crit= new Criteria(Column.getColumn("SLAEscalation","SLAID"),slaID,QueryConstants.EQUAL);
                        Criteria crit1= new Criteria(Column.getColumn("SLAEscalation","ESCALATION_TYPE"),escalationType,QueryConstants.EQUAL);
                        sq.setCriteria(crit.and(crit1));
                        DataObject escalateDO=DataAccessUtil.getInstance().get(sq);
                        Iterator it = escalateDO.getRows("SLAEscalation");
                        while(it.hasNext()){
                            Row row= (Row)it.next();
                            Long level = (Long)row.get("LEVEL");
                            Long escID = (Long)row.get("ESCALATIONID");
                            Long escalateToID= (Long)row.get("ESCALATETOID");
                            logger.log(Level.FINE," ESCALATIONID " +escID+" level " +level);
                            logger.log(Level.FINE," ESCALATETOID " +escalateToID);
                            Long escAfterDays = (Long)row.get("ESCAFTERDAYS");
                            Long escAfterHrs = (Long)row.get("ESCAFTERHOURS");
                            Long escAfterMins= (Long)row.get("ESCAFTERMINUTES");
                            long escalateAfter = ((escAfterDays.intValue()*24*60*60)+(escAfterHrs.intValue()*60*60)+(escAfterMins.intValue()*60))*1000L;
                            boolean status = ((Boolean)row.get("STATUS")).booleanValue();
                            logger.log(Level.FINE," escAfterDays "+escAfterDays+"\n escAfterHrs "+escAfterHrs+"\n escAfterMins "+escAfterMins +"\n WorkOrderID "+woID);
                            logger.log(Level.FINE," slaID "+slaID +"\n currentTime "+currentTime +"\n escalateAfter "+escalateAfter +"\n WorkOrderID "+woID);
                            if(status){
                                // Time left until this rule's trigger point. With the due time at
                                // 12:00, no delay and now at 11:50, this is 10 minutes.
                                long deltaTime = ((dueByTime + escalateAfter) - currentTime);
                                // Fires when the trigger point lies within the coming window. With
                                // a 15-minute period, a run at 11:35 (25 minutes left) does not
                                // fire, the 11:50 run does, and a run at 12:05 gives a negative
                                // delta, so the rule is sent once.
                                if((deltaTime <= scheduledPeriod) && (deltaTime >= 0)){
                                    // Reset before the send for the same reason as in
                                    // workOnOverDueWO.
                                    notificationIDs = new Vector();
                                    try{
                                        notificationIDs =FDNotificationFactory.getInstance().sendNotification(module,woID,escalateToID);
                                    }
                                    catch(Exception e){
                                        String msg = "Exception while trying to send escalation notification for request "+woID;
                                        logger.log(Level.SEVERE,msg,e);
                                        try{
                                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                                        }
                                        catch(Exception se){
                                            String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to send escalation notification for request "+woID;
                                            logger.log(Level.SEVERE,msg1,se);
                                        }
                                    }
                                    try{
                                        FDHdServiceDeskUtil.getInstance().populateNotifyWOForVector(notificationIDs, woID, "REQESCALATION", true);
                                    }
                                    catch(Exception e){
                                        String msg = "Exception while trying to log details about escalation notification for request "+woID;
                                        logger.log(Level.SEVERE,msg,e);
                                        try{
                                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                                        }
                                        catch(Exception se){
                                            String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to log details about escalation notification for request "+woID;
                                            logger.log(Level.SEVERE,msg1,se);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch(DataAccessException dae){
                        String msg = "Exception while trying to get escalation details for request "+woID;
                        logger.log(Level.SEVERE,msg,dae);
                        try{
                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", dae.getMessage(), "");
                        }
                        catch(Exception se){
                            logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for "+msg,se);
                        }
                    }
                }
            }
        }
    }

	/**
     * Gets the Schedule Time Period for the Escalation Schedule (FDSLAEscalationSchedule)
     * @return schedule Time Period
     */    
	private long getScheduledPeriod(){
		// Zero is returned when the schedule is missing, when its unit is neither Minutes nor
		// Hours, or when the lookup throws. A zero window lets a rule fire only when deltaTime is
		// exactly 0.
		long period = 0;
		try{
            SelectQueryImpl sq= new SelectQueryImpl(Table.getTable("Schedule"));
            sq.addSelectColumn(Column.getColumn("Schedule","*"));
            sq.addSelectColumn(Column.getColumn("Periodic","*"));

            // The schedule is found by name, and its joined Periodic row supplies the interval.
            Criteria c= new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),"FDSLAEscalationSchedule",QueryConstants.EQUAL);
            sq.setCriteria(c);
            String column1[] =new String [] {"SCHEDULE_ID"};
            String column2[] =new String [] {"SCHEDULE_ID"};
            Join j= new Join("Schedule","Periodic",column1,column2,Join.INNER_JOIN);
            sq.addJoin(j);

            DataObject doObject =DataAccessUtil.getInstance().get(sq);
            
            logger.log(Level.FINE," sq "+sq);
            logger.log(Level.FINE," doObject "+doObject);
            if(!doObject.isEmpty()){
                String unitOfTime = (String)doObject.getFirstValue("Periodic","UNIT_OF_TIME");
                long timePeriod = ((Long)doObject.getFirstValue("Periodic","TIME_PERIOD")).longValue();
                logger.log(Level.FINE," unitOfTime "+unitOfTime);
                logger.log(Level.FINE," timePeriod "+timePeriod);
                // TIME_PERIOD 15 with unit Minutes gives 15 * 60 * 1000 = 900,000 ms; TIME_PERIOD
                // 2 with unit Hours gives 7,200,000 ms.
                if(unitOfTime.equals("Minutes")){
                    period = timePeriod*60*1000;
                }
                else if(unitOfTime.equals("Hours")){
                    period = timePeriod*60*60*1000;
                }
            }            
        }
        catch(Exception e){
            logger.log(Level.SEVERE," Exception while trying to get schedule time period for FDSLAEscalationTemplate ", e);
        }
        logger.log(Level.FINE," period "+period);
        return period;
	}
    
	/**
	 * Notifies queue technicians about open queue requests that no one has picked up. It returns
	 * early when the EMail_Tech_On_UnpickedReqInQ notification is disabled or when that check
	 * throws. Otherwise it fetches candidates with getUnpickedWO and passes any rows to
	 * workOnUnpickedWO, logging the failures of each step.
	 */
	public void checkForUnpickedQueueRequest(){
		long currTime =System.currentTimeMillis();
		logger.log(Level.INFO," Inside checkForUnpickedQueueRequest start time "+currTime);
        DataObject unpickedWODO= null;
		boolean enableUnpicked = false;
		try{
			enableUnpicked = FDNotificationStringParser.getInstance().isNotificationEnabled("EMail_Tech_On_UnpickedReqInQ");      
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while fetching global group notification enabled check. Hence group notification check is not done.",e);
			return;
		}
		if(!enableUnpicked){
			logger.log(Level.SEVERE,"Global Group notification is not enabled.  Hence not checking in group.");
			return;
		}
		try{
			// If this fetch throws, unpickedWODO stays null and the work step below does nothing.
			unpickedWODO = getUnpickedWO();			
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to get the unpicked requests.", e);
            try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the unpicked requests.", se);
            }            
        }
        try{
            // An empty result is a normal outcome and simply ends the run.
            if((unpickedWODO != null && !unpickedWODO.isEmpty())){
                    logger.log(Level.INFO," Unpicked Queue Request Escalation enabled.");
                    workOnUnpickedWO(unpickedWODO);
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while trying to work on the unpicked requests.", e);
            try{
                FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
            }
            catch(Exception se){
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the unpicked requests.",se);
            }
        }
        logger.log(Level.FINE," checkForUnpickedQueueRequest end time "+System.currentTimeMillis());
	}
	
	/**
	 * Builds the unpicked query. WorkOrder is inner-joined to WorkOrderStates and WorkOrder_Queue
	 * and left-joined to WorkOrder_Threaded, and the WorkOrder_Queue columns are selected so
	 * workOnUnpickedWO can read QUEUEID and CREATEDTIME.
	 */
	private DataObject getUnpickedWO()
        throws Exception
    {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
        String joinCol1[] = {
            "WORKORDERID"
        };
        String joinCol2[] = {
            "WORKORDERID"
        };
        Join j = new Join("WorkOrder", "WorkOrderStates", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
        //For Threaded WorkOrder.
        String joinCol21[] = {
            "WORKORDERID"
        };
        String joinCol22[] = {
            "THD_WOID"
        };
        Join j2 = new Join("WorkOrder", "WorkOrder_Threaded", joinCol21, joinCol22, Join.LEFT_JOIN);
        sq.addJoin(j2);        
        //For Queues
        String joinCol31[] = {
            "WORKORDERID"
        };
        String joinCol32[] = {
            "WORKORDERID"
        };
        // The inner join keeps only requests placed in at least one queue; a request in several
        // queues yields several WorkOrder_Queue rows.
        Join j3 = new Join("WorkOrder", "WorkOrder_Queue", joinCol31, joinCol32, Join.INNER_JOIN);
        sq.addJoin(j3);        
        sq.addSelectColumn(Column.getColumn("WorkOrder_Queue", "*"));
        
        // Same thread filter as getOverDueWO: only work orders whose threaded row maps back to
        // themselves.
        Criteria crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), QueryConstants.EQUAL);
        sq.setCriteria(crit.and(getUnpickedCriteria()));
        
        DataObject doWO = null;
        doWO = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE," getUnpickedWO "+doWO);
        return doWO;
    }
	/**
	 * Filter for unpicked requests: an open status (pending, clock not stopped), a queue entry
	 * created at or before now, ISESCALATED still false, and OWNERID matched against null.
	 */
	private Criteria getUnpickedCriteria()
        throws Exception
    {
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), new Boolean(true), QueryConstants.EQUAL);
        Criteria criteria1 = new Criteria(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"), new Boolean(false), QueryConstants.EQUAL);
        criteria = criteria.and(criteria1);
        Vector openStates = FDDBUtilities.getInstance().getResultVector("StatusDefinition", criteria, "STATUSID");
        logger.log(Level.FINE, "openStates  {0}", openStates);
        criteria = null;
        for(int i = 0; i < openStates.size(); i++)
        {
            Criteria c1 = new Criteria(Column.getColumn("WorkOrderStates", "STATUSID"), (Long)openStates.get(i), QueryConstants.EQUAL);
            if(criteria != null)
                criteria = criteria.or(c1);
            else
                criteria = c1;
        }

        logger.log(Level.FINE," OpenStatusCriteria "+criteria);
        Long currentTime = new Long(System.currentTimeMillis());
        Criteria c1 = new Criteria(Column.getColumn("WorkOrder_Queue", "CREATEDTIME"), currentTime, QueryConstants.LESS_EQUAL);
        
		// Queue entries already marked escalated are left out.
		Criteria c2 = new Criteria(Column.getColumn("WorkOrder_Queue", "ISESCALATED"), new Boolean(false), QueryConstants.EQUAL);
		
		//Condition for OwnerID.
		Criteria c3 = new Criteria(Column.getColumn("WorkOrderStates", "OWNERID"), null, QueryConstants.EQUAL);
        // As in the other criteria builders, an empty open-status list leaves criteria null here,
        // and and() throws NullPointerException.
        criteria = criteria.and(c1);
		criteria = criteria.and(c2);
		criteria = criteria.and(c3);
        logger.log(Level.FINE, " getUnpickedCriteria {0}", criteria);
        return criteria;
    }
	
	/**
	 * Walks the WorkOrder_Queue rows, one per request and queue, and loads that queue's
	 * NOTIFY_UNPICK_REQ_IN_QUEUE escalation rules for each. The notify time comes from
	 * FDWorkOrderUtil, given all the loaded rules, the queue creation time and the queue's site.
	 * Once now reaches it for a rule with a target, the queue's technicians are notified and the
	 * remaining rules are skipped, so each row gets at most one notification per run.
	 */
	public void workOnUnpickedWO(DataObject unpickedWODO) throws Exception{
		logger.log(Level.INFO," Inside workOnUnpickedWO ");
        Iterator it1= unpickedWODO.getRows("WorkOrder_Queue");
        Criteria criteria = null;
        while(it1.hasNext()) {
            Row woRow = (Row)it1.next();
            Long woID = (Long)woRow.get("WORKORDERID");
            Long qID = (Long)woRow.get("QUEUEID");
            // Rows without a QUEUEID are skipped.
            if(qID != null)
            {
                long qCreateTime = ((Long)woRow.get("CREATEDTIME")).longValue();
                long currentTime = System.currentTimeMillis();
				// For rows from getUnpickedWO this holds, since the query already required
				// CREATEDTIME at or before an earlier clock reading.
				if(currentTime >= qCreateTime){
                    try{  
                        SelectQueryImpl sq= new SelectQueryImpl(Table.getTable("QueueEscalation"));
                        sq.addSelectColumn(Column.getColumn("QueueEscalation", "*"));
                        // Only this queue's rules in the unpicked-request category are loaded.
                        Criteria qcriteria= new Criteria(Column.getColumn("QueueEscalation","QUEUEID"),qID,QueryConstants.EQUAL);
						Criteria qcategory_crit= new Criteria(Column.getColumn("QueueEscalation","CATEGORY"),"NOTIFY_UNPICK_REQ_IN_QUEUE",QueryConstants.EQUAL);
                        qcriteria = qcriteria.and(qcategory_crit);
                        sq.setCriteria(qcriteria);
                        DataObject escalateDO=DataAccessUtil.getInstance().get(sq);
                        logger.log(Level.FINE, "escalateDO {0}", escalateDO);
                        Iterator it = escalateDO.getRows("QueueEscalation");
						while(it.hasNext()){
                            Row row= (Row)it.next();
                            Long escalateToID= (Long)row.get("ESCALATETOID");
                            
							Long escAfterDays = (Long)row.get("ESCAFTERDAYS");
                            Long escAfterHrs = (Long)row.get("ESCAFTERHOURS");
                            Long escAfterMins= (Long)row.get("ESCAFTERMINUTES");
                            // Same days, hours and minutes conversion as the SLA rules. Here the
                            // value is only logged; the timing decision uses NotifyTime instead.
                            long escalateAfter = ((escAfterDays.intValue()*24*60*60)+(escAfterHrs.intValue()*60*60)+(escAfterMins.intValue()*60))*1000L;

                            // The queue's SITEID is looked up so the notify time can be computed
                            // for that site.
                            Criteria sitecri = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), qID, QueryConstants.EQUAL);
                            Long siteID = (Long)FDDBUtilities.getInstance().getResultObject("QueueDefinition", sitecri, "SITEID");
                            // NotifyTime is computed from the whole escalateDO, not from the
                            // current row, together with the queue creation time and the site.
                            Long NotifyTime = FDWorkOrderUtil.getInstance().getUnpickNotificationTime(escalateDO, qCreateTime,siteID);
							logger.log(Level.INFO," qCreateTime "+qCreateTime+" qID "+qID+" currentTime "+currentTime+" escalateAfter "+escalateAfter +" WorkOrderID "+woID+" NotifyTime:"+NotifyTime);
                            // Rules without an ESCALATETOID never send a notification, although
                            // their notify time is still computed.
                            if(escalateToID != null){
								// Non-negative once the notify time has been reached. With
								// NotifyTime at 9:30 and now at 9:45, this is 15 minutes, so the
								// notification is sent.
								long deltaTime = (currentTime - (NotifyTime));
                                if(deltaTime >= 0){
                                    try{
                                        logger.log(Level.INFO,"Going to notify for workorder id {0}",woID);
										// The notification goes to the queue's technicians through
										// FDQueueUtil; escalateToID decides only whether it is
										// sent, not to whom.
										FDQueueUtil.getInstance().notifyQueueTechnicians(woID,"UnpickedQueueReqTechNotify_E-Mail");
                                    }
                                    catch(Exception e){
                                        String msg = "Exception while trying to send unpicked escalation notification for request "+woID;
                                        logger.log(Level.SEVERE,msg,e);
                                        try{
                                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", e.getMessage(), "");
                                        }
                                        catch(Exception se){
                                            String msg1 = "Exception while trying to populateErrorLog, for Exception while trying to send unpicked escalation notification for request "+woID;
                                            logger.log(Level.SEVERE,msg1,se);
                                        }
                                    }
                                    // Stops after the first rule that fires, even if the send
                                    // failed, so a row never gets more than one notification in a
                                    // run.
                                    break;
                                }
							}
                        }
                    }
                    catch(DataAccessException dae){
                        // A failure while loading rules affects only this row; the loop continues
                        // with the next WorkOrder_Queue row.
                        String msg = "Exception while trying to get queue escalation details for request "+woID;
                        logger.log(Level.SEVERE,msg,dae);
                        try{
                            FDHdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", dae.getMessage(), "");
                        }
                        catch(Exception se){
                            logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for "+msg,se);
                        }
                    }
                }
            }
        }
	}
}
