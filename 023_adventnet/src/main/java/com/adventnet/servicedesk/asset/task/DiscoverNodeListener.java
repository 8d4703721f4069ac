/*
 * Work-flow result listener that, when a discovery run finishes, reads the task's object store and
 * reports the workstation to a ScanCountUpdater as succeeded or failed.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.discovery.ScanCountUpdater;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoverNodeListener implements WorkFlowResultListener {

    Logger logger = Logger.getLogger(DiscoverNodeListener.class.getName());

    private ScanCountUpdater scu = null;

    public DiscoverNodeListener(ScanCountUpdater scu) {
        this.scu = scu;
    }

    /**
     * Leaves scu null. notifyListener needs it set, so notifications require the other
     * constructor.
     */
    public DiscoverNodeListener() {
    }
    
    public void notifyListener(WorkFlowEvent we) {
        ObjectStore os = we.getWorkFlowMessage().getObjectStore();
        logger.log(Level.INFO,"Listener OBJECT IN STORE : {0}",os);
        Boolean bool = (Boolean)os.getObject("SUCCESS");
        // Any SUCCESS value counts as success, even false. With no SUCCESS key the run is a
        // failure, and ERRORMESSAGE, which may be null, is passed along.
        if(bool != null) {
            scu.upDateSuccessRequestCount((String)os.getObject("WORKSTATIONNAME"));
        }
        else {
            String errMsg = (String)os.getObject("ERRORMESSAGE");
            scu.upDateFailedRequestCount((String)os.getObject("WORKSTATIONNAME"), errMsg);
        }
    }
}
