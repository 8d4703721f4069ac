/*
 * Finds open purchase orders whose required date passed within the last schedule interval and
 * sends one notification per order to its requester. checkForExpiredPO chains getOpenPO,
 * getOverDuePO and the sending loop. It logs each failed step and writes it to the error log, then
 * goes on with whatever result it already has. getOverDuePO fills escalateToVector in step with
 * its returned list, so the sending loop can use one index for both. The window length comes from
 * the periodic schedule that PurchaseAuditService registers, through getScheduledPeriod.
 */
package com.adventnet.servicedesk.purchase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Overdue purchase order notification.
 */

public class PurchaseNotification 
{
	private Logger logg = Logger.getLogger(PurchaseNotification.class.getName());
	
	/**
	 * One instance is created lazily on the first getInstance call and shared by all callers,
	 * including the state held in the two vectors.
	 */
	private static PurchaseNotification purchaseNotification = null;
	/**
	 * Holds only the IDs returned by the most recent send and is replaced on each loop pass.
	 */
	private Vector notificationIDs = new Vector();
	/**
	 * Requester IDs at the same positions as the overdue order IDs returned by getOverDuePO.
	 */
	private Vector escalateToVector = new Vector();
	

	private PurchaseNotification() 	{
		logg.log(Level.INFO,"PurchaseNotification instantiated. ");
	}

	public static PurchaseNotification getInstance() {
		if (purchaseNotification==null)	{
			purchaseNotification = new PurchaseNotification();
		}
		return purchaseNotification;
	}

  /* to send notifications for overdue PO's
  */
	public void checkForExpiredPO() {
		// If fetching open orders fails, openPO stays an empty vector, so the later steps find
		// nothing to send.
		logg.log(Level.INFO," inside checkForExpiredPO ");
		Vector openPO = new Vector();
		try	{
			openPO = getOpenPO();
		}
		catch(Exception e) {
			logg.log(Level.SEVERE,"Exception while trying to get the over due purchase orders.",e);
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),"");
			}
			catch(Exception se) {
				logg.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the over due purchase orders.",se);
			}
		}
		// If finding overdue orders fails, this list stays empty and no notification is sent.
		Vector toOverDue = new Vector();
		if (openPO != null)	{
			try	{
				toOverDue = getOverDuePO(openPO);
			}
			catch(Exception e) {
				logg.log(Level.SEVERE,"Exception while trying to get the over due purchase orders.",e);
				try {
					ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),"");
				}
				catch(Exception se) {
					logg.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get the over due purchase orders.",se);
				}
			}
		}		
		if (toOverDue != null)	{
			logg.log(Level.INFO," ************************************** ");
			logg.log(Level.INFO," PO's to expire " + toOverDue);
			logg.log(Level.INFO," ************************************** ");
			for (int i = 0; i < toOverDue.size(); i++) {
				try	{
					// Index i picks both the order and its requester; this works because
					// getOverDuePO adds to both lists together.
					notificationIDs = NotificationFactory.getInstance().sendNotification("PurchaseOrder",toOverDue.get(i),(Long)escalateToVector.get(i));
					// The final argument true is passed through to populateNotifyPOForVector with
					// the IDs from this send.
					ServiceDeskUtil.getInstance().populateNotifyPOForVector(notificationIDs, (Long)toOverDue.get(i), true);
				}
				catch(Exception e) {
					logg.log(Level.SEVERE,"Exception while trying to work on the over due purchase orders.",e);
					try {
						ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),"");
					}
					catch(Exception se) {
						logg.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due purchase orders.",se);
					}
				}
			}
		}
	}

  /* select the purchase order which are over due
  * @param openPO, open PO's
  */ 
	private Vector getOverDuePO(Vector openPO) throws Exception {
		// The requester list is cleared first so its positions start at zero, in line with the new
		// overDuePO list.
		Vector overDuePO = new Vector();
                escalateToVector.clear();
		for (int i = 0; i < openPO.size(); i++) {
			Long poID = (Long)openPO.get(i);
			DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), poID, QueryConstants.EQUAL));
			logg.log(Level.FINE," poDO ----------> "+poDO);
			if (poDO.containsTable("PurchaseOrder")) {
				long currentTime = System.currentTimeMillis();
				// The required date is read as epoch milliseconds, the same unit as
				// currentTimeMillis.
				long reqDate = (Long)poDO.getFirstValue("PurchaseOrder","DATEREQUIRED");
				// An order counts only if its date has passed by less than one schedule period.
				// With a 30-minute period (1,800,000 ms), an order due 10 minutes ago (600,000 ms)
				// is included, while one due 40 minutes ago is not. When the period is 0, the
				// second test can never hold, so nothing is reported.
				if((reqDate < currentTime) && ((currentTime - reqDate) < getScheduledPeriod())) {
					Long reqID = (Long)poDO.getFirstValue("PurchaseOrder","REQUESTERID");
					escalateToVector.add(reqID);
					overDuePO.add(poID);
				}
			}
		}
		logg.log(Level.FINE," getOverDuePO "+overDuePO);
		return overDuePO;
	}

	/* select the purchase order which are open
	 */
	private Vector getOpenPO() throws Exception	{
		logg.log(Level.INFO," getOpenPO start ");
		// The open status is the STATUSID of the POStatus row marked ISPENDING "yes"; orders are
		// then matched on that ID.
		Integer openState = (Integer)DBUtilities.getInstance().getResultObject("POStatus",new Criteria(new Column("POStatus","ISPENDING"), "yes", QueryConstants.EQUAL),"STATUSID");
		Vector openPO = DBUtilities.getInstance().getResultVector("PurchaseOrder",new Criteria(new Column("PurchaseOrder","STATUSID"), openState, QueryConstants.EQUAL),"PURCHASEORDERID");
		logg.log(Level.INFO," open PO's "+openPO);
		return openPO;
	}
  
  /**
   * Converts the PurchaseNotificationSchedule interval into milliseconds by joining Schedule to
   * Periodic on SCHEDULE_ID and reading the first row.
   */
  private long getScheduledPeriod() {
    long period = 0;
		try {
    SelectQueryImpl sq = new SelectQueryImpl(new Table("Schedule"));
    sq.addSelectColumn(new Column("Schedule","*"));
    sq.addSelectColumn(new Column("Periodic","*"));
    Criteria c = new Criteria( new Column("Schedule", "SCHEDULE_NAME"), "PurchaseNotificationSchedule", QueryConstants.EQUAL);
    sq.setCriteria(c);

    String[] column1 = { "SCHEDULE_ID" };
    String[] column2 = { "SCHEDULE_ID" };
    Join j = new Join("Schedule", "Periodic", column1, column2, Join.INNER_JOIN);
    sq.addJoin(j);					
    DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    logg.log(Level.FINE," sq "+sq);
    logg.log(Level.FINE," doObject "+doObject);
    if(!doObject.isEmpty()) {
      String unitOfTime = (String)doObject.getFirstValue("Periodic","UNIT_OF_TIME");
      long timePeriod = ((Long)doObject.getFirstValue("Periodic","TIME_PERIOD")).longValue();
      logg.log(Level.FINE," unitOfTime "+unitOfTime);
      logg.log(Level.FINE," timePeriod "+timePeriod);
      // Only "Minutes" and "Hours" are converted; for example, 2 Hours gives 2*60*60*1000 =
      // 7,200,000 ms. Any other unit leaves the period at 0.
      if(unitOfTime.equals("Minutes")) {
        period = timePeriod*60*1000;
      }
      else if(unitOfTime.equals("Hours")) {
        period = timePeriod*60*60*1000;
      }
    }
    }
    catch (Exception e) {
      logg.log(Level.SEVERE," Exception while trying to get schedule "+
             "time period for PurchaseNotificationSchedule ");
    }
    logg.log(Level.FINE," period "+period);
    // Returns 0 when the schedule is not found, its unit is not handled, or the query throws.
    return period;	
  }
}
