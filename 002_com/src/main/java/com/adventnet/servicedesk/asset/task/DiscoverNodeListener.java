/*
 * Receives the outcome of a finished workflow and passes it on to a ScanCountUpdater. The workflow
 * message's object store carries a SUCCESS flag, the workstation name and, on failure, an error
 * string and message. The listener reads these and calls either the updater's success count or its
 * failed count for that name.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.discovery.ScanCountUpdater;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoverNodeListener implements WorkFlowResultListener {

    Logger logger= Logger.getLogger(DiscoverNodeListener.class.getName());
    
    private ScanCountUpdater scu=null;

    /**
     * Constructor intialize with ScanCountUpdater which gets invoked when success/faliure occurs.
     * @param scu
     */
    public DiscoverNodeListener(ScanCountUpdater scu){
        this.scu = scu;
    }
    
    /**
     * Leaves scu null, so each notification only reads the object store and logs it.
     */
    public DiscoverNodeListener(){
     
    }
    
    
    @Override
    public void notifyListener(WorkFlowEvent we) {

        ObjectStore os= we.getWorkFlowMessage().getObjectStore();

        logger.log(Level.INFO, "Listener OBJECT IN STORE : {0}", os);
        
        // A missing SUCCESS entry is handled like false and takes the failure branch.
        Boolean bool = (Boolean)os.getObject("SUCCESS");
        
        //If its a successful scan.
        if((bool!=null) &&(bool.booleanValue()==true) ) {

            if(scu!=null) {
                
                //Update the success count.
                scu.upDateSuccessRequestCount((String)os.getObject("WORKSTATIONNAME"));
            }
        }
        else {
           
            String errStr = (String) os.getObject("ERRORSTRING");
            String errMsg = (String) os.getObject("ERRORMESSAGE");
                    
            if(scu!=null) {
                
               scu.upDateFailedRequestCount((String)os.getObject("WORKSTATIONNAME"),errStr,errMsg);
            }
        }

        
    }
}
