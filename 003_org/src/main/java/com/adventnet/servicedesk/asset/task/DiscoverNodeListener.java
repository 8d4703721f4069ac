/*
 * Takes workflow completion events and turns the outcome keys left by DiscoverNode into updates on
 * a ScanCountUpdater. Success, termination, exclusion and failure each go to their own counter
 * method, and exclusions also persist an error row. Built with the no-arg constructor, the
 * listener has no updater and only logs the store.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.discovery.ScanCountUpdater;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoverNodeListener implements WorkFlowResultListener  {
    Logger logger = Logger.getLogger(DiscoverNodeListener.class.getName());
	/**
	 * Stays null with the no-arg constructor, in which case no counts or error rows are written.
	 */
	private ScanCountUpdater scu = null;
	public DiscoverNodeListener(ScanCountUpdater scu)
	{
	  this.scu = scu;
	}
	
	public DiscoverNodeListener() {
	
	}
     /* 
     * Updates the scan counts from the result stored by the discovery task.
     */
    public void notifyListener(WorkFlowEvent we) {
        
        // Locks on this listener instance, so concurrent events reaching the same listener update
        // its counters one at a time.
        synchronized(this)  {
        ObjectStore os = we.getWorkFlowMessage().getObjectStore();
        logger.log(Level.INFO, "Listener OBJECT IN STORE : {0}", os);
        
        Boolean bool = (Boolean) os.getObject("SUCCESS");
                // A missing or false SUCCESS falls through to the non-success handling.
                if(bool != null && bool) {
                    if (scu != null) {
                        scu.upDateSuccessRequestCount((String)os.getObject("WORKSTATIONNAME"));
                    }
                }else {
                    String errStr = (String) os.getObject("ERRORSTRING");
                    String errMsg = (String) os.getObject("ERRORMESSAGE");
                    String scanStat = (String) os.getObject("SCANSTATUS");
                    if (scu != null) {
                        // SCANSTATUS is compared ignoring case. STOP means termination and
                        // EXCLUDED means excluded; any other value, null included, is counted as
                        // failed along with ERRORSTRING and ERRORMESSAGE, which may themselves be
                        // null.
                        if (scanStat != null && ("stop".equalsIgnoreCase(scanStat))) {
                            scu.updateScanTermination();
                        }
                        else if (scanStat != null && ("excluded".equalsIgnoreCase(scanStat)))
                        {
                        		DataObject errorLog = null;
        		        	String error = "Device excluded during scan :"+(String)os.getObject("WORKSTATIONNAME");
        		        	// A failure to persist the exclusion row is only logged, and the
        		        	// excluded count is updated regardless.
        		        	try{
            				errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            				errorLog.addRow(AssetUtil.getInstance().getErrorRow(error,"Inventory","-"));
        				ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
        			}catch(Exception e) {
            				logger.log(Level.INFO, "Exception while addRow in errorLog: {0}",e);
        			}
        			scu.upDateExcludedRequestCount((String)os.getObject("WORKSTATIONNAME"));
                        }
                        else {
                            scu.upDateFailedRequestCount((String)os.getObject("WORKSTATIONNAME"),errStr,errMsg);
                        }
                    } 
                }
        }
    }
}
