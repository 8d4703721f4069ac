package com.adventnet.servicedesk.asset.task;

import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Told when the scan of one workstation of a scheduled scan (ScheduleWorkstation) has ended; the
 * scan itself records its failures in the error log (ScanWorkstation), so this only logs the end.
 */
public class ScanWorkstationListener implements WorkFlowResultListener {

    Logger logger = Logger.getLogger(ScanWorkstationListener.class.getName());

    @Override
    public void notifyListener(WorkFlowEvent we) {
        ObjectStore os = we.getWorkFlowMessage().getObjectStore();
        logger.log(Level.INFO, "Scheduled scan of workstation {0} ended (audit {1}).",
            new Object[] {os.getObject("WORKSTATIONID"), os.getObject("AUDIT_TOKEN")});
    }
}
