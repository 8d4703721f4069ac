/*
 * Scans space lease records for leases that are near or past their end date. It sends escalation
 * notifications for the first group and moves the second to the status named "Expired".
 * checkForLeaseExpiry runs notifyLeaseExpiry first and markExpiredLeaseContract second. Both query
 * SpaceLeaseDetails left-joined to SpaceLeaseStatus on STATUSID, limited to statuses whose
 * ISPENDING is "no", and write each changed row back through the persistence remote.
 * populateNotifySpaceLease links the notification IDs to the lease in NOTIFY_SPACELEASE and sets
 * the lease's ISESCALATED flag. getInstance hands out one shared instance, whose dbUtils and
 * persistenceRemote are resolved once in the constructor.
 */
package com.adventnet.facilities.space.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SpaceNotification
{
    private Logger logger = Logger.getLogger(SpaceNotification.class.getName());
    /**
     * Shared instance returned by getInstance, created on the first call.
     */
    private static SpaceNotification spaceNotification = null;
    /**
     * Holds the IDs returned by the latest sendNotification call in notifyLeaseExpiry; each call
     * replaces it.
     */
    private Vector notificationIDs = new Vector();
    /**
     * Both helpers stay null if the constructor's lookup throws; populateNotifySpaceLease would
     * then fail and report it as a ServiceDeskException.
     */
    private DBUtilities dbUtils = null;
    private PersistenceRemote persistenceRemote = null;
    
    /** Creates a new instance of SpaceNotification */
    private SpaceNotification()
    {
        try
        {
            logger.log(Level.INFO," SpaceNotification instantiated ");
            dbUtils = DBUtilities.getInstance();
            persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        }
        catch(Exception e)
        {
            // The failure is only logged, so the instance is still created and handed out with its
            // fields unresolved.
            logger.log(Level.SEVERE,"Exception while trying to get persistence remote, for Exception while trying to get persistence remote.",e);
        }
    }
    
    public static SpaceNotification getInstance()
    {
        if(spaceNotification == null)
        {
            spaceNotification = new SpaceNotification();
        }
        return spaceNotification;
    } 
    
    public void checkForLeaseExpiry()
    {
        logger.log(Level.INFO," inside checkForLeaseExpiry ");
        // Escalation runs before expiry marking, and its date test also matches end dates already
        // in the past, so a lease that has just expired can still be escalated in the same pass.
        notifyLeaseExpiry();
        markExpiredLeaseContract();
    }
    
    /** 
     * Invoked by {@link #checkForLeaseExpiry}
     */
    private void notifyLeaseExpiry()
    {
        try
        {
    		SelectQueryImpl sq = new SelectQueryImpl(new Table("SpaceLeaseDetails"));
    		String[] col11 = { "STATUSID" };
            String[] col12 = { "STATUSID" };
            Join j1 = new Join("SpaceLeaseDetails", "SpaceLeaseStatus", col11, col12, Join.LEFT_JOIN);
            sq.addJoin(j1);
			sq.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
            sq.addSelectColumn(new Column("SpaceLeaseStatus", "*")); 
            // Only leases with a non-pending status that are not yet flagged ISESCALATED are
            // fetched, so a lease escalated in an earlier pass is skipped.
            Criteria c1 = new Criteria(new Column("SpaceLeaseStatus", "ISPENDING"), "no", QueryConstants.EQUAL);
            Criteria c2 = new Criteria(new Column("SpaceLeaseDetails", "ISESCALATED"), new Boolean(false), QueryConstants.EQUAL);
            sq.setCriteria(c1.and(c2));
            logger.log(Level.FINE," sq {0}",sq); 
    		DataObject coDO =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    		logger.log(Level.FINE," coDO {0}",coDO);         
    		if (!coDO.isEmpty()  && coDO.containsTable("SpaceLeaseDetails"))
    		{ System.out.println("Inside if check for DO");
                Row row;
    			Iterator it = coDO.getRows("SpaceLeaseDetails");	    
    			while (it.hasNext()) 
    			{
    				row = (Row) it.next();
    				Long leaseID = ((Long) row.get("LEASEID")).longValue();
    				long toDate = ((Long) row.get("END_DATE")).longValue();
    				// ESCALATEBEFORE is multiplied by 1000 below to compare with the millisecond
    				// END_DATE, so it is held in seconds; a null value means this lease is never
    				// escalated here.
    				Long notifyBefore = (Long) row.get("ESCALATEBEFORE");
    				if(notifyBefore != null)
    				{
    					notifyBefore = new Long(notifyBefore.longValue() * 1000L);
    					logger.log(Level.FINE," toDate {0}", toDate);
    					logger.log(Level.FINE," notifyBefore {0}", notifyBefore);
    					long currentTime = System.currentTimeMillis();
    					logger.log(Level.FINE," currentTime {0}",currentTime);
    					// Example: END_DATE 1,000,000,000 and ESCALATEBEFORE 86,400 give a window
    					// of 86,400,000 ms, so the lease matches once the current time reaches
    					// 913,600,000, and at any time after its end date.
    					if(toDate <= (currentTime + notifyBefore.longValue()))
    					{
    						logger.log(Level.FINE," Contract to expire {0} ", leaseID);
    						Long escalateToID = (Long) row.get("ESCALATETOID");
    						logger.log(Level.FINE," escalateToID {0} ",escalateToID);
    						// With no escalation recipient, no notification is sent, but the row
    						// is still flagged ISESCALATED below, so it is not picked up again.
    						if(escalateToID != null)
    						{
    							try
    							{
    								// Each returned notification ID is then linked to this lease,
    								// and the lease's ISESCALATED is set to true.
    								notificationIDs = NotificationFactory.getInstance().sendNotification("Space",leaseID,escalateToID);
    								//Inserted the details for the notification raised...
    								populateNotifySpaceLeaseForVector(notificationIDs,leaseID,true);
    							}
    							catch(Exception e)
    							{
    								// A notification failure is logged and recorded under
    								// "Contract" and does not stop the row from being flagged
    								// below.
    								logger.log(Level.FINE ,"Exception while trying to work on the contracts to expire.",e);
    								try
    								{
    								ServiceDeskUtil.getInstance().populateErrorLog("Contract", e.getMessage(), "");
    								}
    								catch(Exception se)
    								{
    									logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to work on the contracts to expire.",se);
    								}
    							}
    						}
    						row.set("ISESCALATED", new Boolean(true));
    	    		        coDO.updateRow(row);
    	    		        logger.log(Level.FINE," coDO {0}",coDO);
    	    		        // The whole DataObject is written back after each matching row, not
    	    		        // once after the loop.
    	    		        ResourcesUtil.getInstance().getPersistenceRemote().update(coDO);
    					}
    				}
    			}
    		}
        }
        catch(Exception e)
        {
    		// An exception anywhere in the query or loop ends the scan, so the remaining rows wait
    		// for the next call; it is recorded under "Space".
    		logger.log(Level.SEVERE,"Exception while trying to get contracts to expire and work on them.",e);	
    		try
    		{
    			ServiceDeskUtil.getInstance().populateErrorLog("Space", e.getMessage(), "");
    		}
    		catch(Exception se)
    		{
    			logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception thrown while trying to get contracts expire and work on them.",se);
    		}
    	}
    }
    
    /**
     * Invoked by {@link #checkForLeaseExpiry()}
     */
    private void markExpiredLeaseContract()
    {
    	try
        {
    		SelectQueryImpl sq = new SelectQueryImpl(new Table("SpaceLeaseDetails"));
    		String[] col11 = { "STATUSID" };
            String[] col12 = { "STATUSID" };
            Join j1 = new Join("SpaceLeaseDetails", "SpaceLeaseStatus", col11, col12, Join.LEFT_JOIN);
    		sq.addJoin(j1);
    		sq.addSelectColumn(new Column("SpaceLeaseDetails", "*"));
    		sq.addSelectColumn(new Column("SpaceLeaseStatus", "*"));
    		// Unlike the escalation query, there is no ISESCALATED filter, so every lease with a
    		// non-pending status is checked against its end date.
    		sq.setCriteria(new Criteria(new Column("SpaceLeaseStatus", "ISPENDING"), "no", QueryConstants.EQUAL));
    		logger.log(Level.FINE," sq {0}",sq);           
    		DataObject coDO =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    		logger.log(Level.FINE," coDO {0}",coDO);
    		if (!coDO.isEmpty()  && coDO.containsTable("SpaceLeaseDetails"))
    		{	    		    
    			Row row;
    			Iterator it = coDO.getRows("SpaceLeaseDetails");	    
    			while (it.hasNext()) 
    			{
    				row = (Row) it.next();
    				Long leaseID = (Long) row.get("LEASEID");
    				long toDate = ((Long) row.get("END_DATE")).longValue();
    				logger.log(Level.FINE," toDate {0}",toDate);
    				long currentTime = System.currentTimeMillis();
    				logger.log(Level.FINE," currentTime {0}",currentTime);
    				// An END_DATE equal to the current time already counts as expired.
    				if(toDate <= currentTime)
    				{
    					logger.log(Level.FINE," Lease Contract Expired {0} ",leaseID);
    					// The status is looked up by name for each expired row; the result is null
    					// when no such status exists or the lookup fails, since getStatusID logs
    					// its errors and does not rethrow them.
    					Long expiredStatusID = this.getStatusID("Expired");
    					if(expiredStatusID == null)
    					{
    						logger.log(Level.SEVERE," Expired status not found, lease {0} left unchanged ",leaseID);
    						// Only this row is skipped; the loop goes on with the other leases.
    						continue;
    					}
    					row.set("STATUSID", expiredStatusID);
    					coDO.updateRow(row);
    					logger.log(Level.FINE," coDO {0}",coDO);
    					ResourcesUtil.getInstance().getPersistenceRemote().update(coDO);
    				}
    			}
    		}
        }
        catch(Exception e)
        {
    		logger.log(Level.SEVERE,"Exception while trying to update the expired contracts.",e);	
    		try
    		{
    			ServiceDeskUtil.getInstance().populateErrorLog("Space", e.getMessage(), "");
    		}
    		catch(Exception se)
    		{
    			logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for Exception while trying to update the expired lease contracts.",se);
    		}
    	}
    }
    
    /**
     * Links each notification ID in vec to lease cID, in order; the first failure propagates, and
     * links already added for earlier IDs remain.
     */
    public void populateNotifySpaceLeaseForVector(Vector vec, Long cID, boolean isEscalated) throws ServiceDeskException
    {
        for(int i=0;i<vec.size();i++)
        {
            Long notificationID = (Long)vec.get(i);
            populateNotifySpaceLease(notificationID, cID, isEscalated);
        }
    }
    
    /**
     * Adds one NOTIFY_SPACELEASE row pairing the notification and the lease, then sets the lease's
     * ISESCALATED to isEscalated. Any failure is wrapped in a ServiceDeskException with code
     * 18018, and the link row may already be stored when the flag update fails.
     */
    public void populateNotifySpaceLease(Long notificationID, Long leaseID, boolean isEscalated) throws ServiceDeskException
    {
        try
        {
            DataObject nwDO = persistenceRemote.constructDataObject();
            Row nwRow = new Row("NOTIFY_SPACELEASE");
            nwRow.set("NOTIFICATIONID", notificationID);
            nwRow.set("LEASEID", leaseID);
            nwDO.addRow(nwRow);
            persistenceRemote.add(nwDO);
            DataObject mcDO = persistenceRemote.constructDataObject(); 
            logger.log(Level.FINE," leaseID "+leaseID);
            // The freshly constructed mcDO is replaced by this lookup; a null result skips the
            // flag update.
            mcDO = dbUtils.getRows("SpaceLeaseDetails", (new Criteria(new Column("SpaceLeaseDetails","LEASEID"),leaseID,QueryConstants.EQUAL)));
            if(mcDO != null)
            {
                Row mcRow = mcDO.getRow("SpaceLeaseDetails");
                mcRow.set("ISESCALATED", new Boolean(isEscalated));
                mcDO.updateRow(mcRow);
                persistenceRemote.update(mcDO);
            }
        }
        catch(Exception e)
        {
            ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_SpaceLease, for the sent notification.",e);
            sde.setErrorCode(18018);
            throw sde;
        }
    }
    
    /**
     * Returns the STATUSID of the SpaceLeaseStatus row whose STATUSNAME equals statusName. Errors
     * are logged and yield null instead of being thrown, so callers must treat null as not found.
     */
    private Long getStatusID(String statusName) throws Exception
    {
        Long statusID = null;
        try
        {
            statusID = (Long)DBUtilities.getInstance().getResultObject("SpaceLeaseStatus",(new Criteria(new Column("SpaceLeaseStatus","STATUSNAME"),statusName,QueryConstants.EQUAL)),"STATUSID");
            logger.log(Level.FINE," getStatusID "+statusID);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while trying to retrive status id, for Exception while trying to retrive status id.",e);
        }
        return statusID;
    }
}
