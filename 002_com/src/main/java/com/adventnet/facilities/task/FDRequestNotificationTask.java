/*
 * Work-engine task that reads notification inputs from its object store and calls one of two
 * synchronous notification paths. When "NOTIFY-FROM" is "queueutil", WOIDFINAL is a single Long,
 * passed with NOTIFYFINAL to FDQueueUtil. Otherwise WOIDFINAL is a list of work-order IDs, each
 * notified through FDWorkOrderUtil with the first USERIDFINAL entry, NOTIFYFINAL and WO_DATA.
 */
package com.adventnet.facilities.task;

import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p> This Task sends the request notifications, either to the queue technicians or for each
 * work order passed in the object store.
 */
public class FDRequestNotificationTask implements Task{
    private Logger logger;
    public FDRequestNotificationTask() {
        logger = Logger.getLogger(FDRequestNotificationTask.class.getName());
    }

    @Override
    public void executeTask(TaskContext context) {
        ObjectStore os = context.getObjectStore();
        try {
            String notify_from = (String)os.getObject("NOTIFY-FROM");
            // WOIDFINAL is a Long in this branch and an ArrayList in the other; a type mismatch
            // raises a ClassCastException, which is caught below.
            if (notify_from != null && "queueutil".equals(notify_from)){
                Long woIdFinal = (Long)os.getObject("WOIDFINAL");
                String notify = (String)os.getObject("NOTIFYFINAL");
                logger.log(Level.INFO,  " Invoking notifyQueueTechniciansSynchronous for the workorderid {0} ", woIdFinal);
                FDQueueUtil.getInstance().notifyQueueTechniciansSynchronous(woIdFinal, notify);
            }
            else{
                ArrayList woIdFinalAL = (ArrayList)os.getObject("WOIDFINAL");
                Vector userID_finalVector = (Vector) os.getObject("USERIDFINAL");
                String notify = (String)os.getObject("NOTIFYFINAL");
                DataObject woDO = (DataObject)os.getObject("WO_DATA");
                // Only the first user ID is used for every work order, and an empty vector throws
                // before any work order is notified.
                Long userIdFinal = (Long) userID_finalVector.elementAt(0);
                logger.log(Level.INFO,  " Invoking notifyOnRequestSynchronous for the workorderid {0} ", woIdFinalAL);
                //Notify each work order in the list
                for(int i=0;i<woIdFinalAL.size();i++){
                    Long woIdFinal = (Long)woIdFinalAL.get(i); 
                    // A failure for one work order ends the loop, so the later IDs are not
                    // notified.
                    FDWorkOrderUtil.getInstance().notifyOnRequestSynchronous(woIdFinal, userIdFinal, notify, woDO);
                }
            }
        }
        catch (Exception e) {
            // Errors are only logged; the task does not rethrow them.
            logger.log(Level.SEVERE, "Exception while invoking notifyOnRequestSynchronous @@@@ {0}", e);
        }
    }

    @Override
    public void stopTask() {
    }

}
