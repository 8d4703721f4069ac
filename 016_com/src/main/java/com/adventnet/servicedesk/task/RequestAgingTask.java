/*
 * Runs request aging for every helpdesk. The two aging settings are read once. Then each helpdesk
 * id from MDHSettings is loaded into MDHThreadLocal before WorkOrderUtil closes aged resolved or
 * denied requests for it.
 */
package com.adventnet.servicedesk.task;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RequestAgingTask implements Task
{
    
    
  private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(RequestAgingTask.class.getName());
  
  public void executeTask (TaskContext context)
  {
	  logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
  try {
	  logger.log(Level.INFO, "executing task RequestAging");
      // A null value means the setting is absent, which turns that kind of closing off for all
      // helpdesks.
      String closeResolvedRequests = GlobalConfigUtil.getInstance().getGlobalConfigValue("AgingDays", "RequestAgingConfiguration");
      String closeDeniedRequests = GlobalConfigUtil.getInstance().getGlobalConfigValue("CLOSE_DELAY_DAYS", "CLOSE_REQUEST_ON_DENIAL");
      
      Map m = MDHSettings.getInstance().getHelpdeskDetails();
      Set helpdeskIds = m.keySet();
      for (Object currID : helpdeskIds) {
        try {
          // Sets the helpdesk context the checks run in. Keys are cast to Long, and a failure here
          // is caught per helpdesk, so the loop goes on.
          MDHThreadLocal.loadHelpdeskDetails((Long) currID);
          if (closeResolvedRequests != null) {
            WorkOrderUtil.getInstance().checkAgedRequests("CloseResolvedRequests");
          }
          if (closeDeniedRequests != null) {
            WorkOrderUtil.getInstance().checkAgedRequests("CloseDeniedRequests");
          }
        }
        catch (Exception e) {
          logger.log(Level.SEVERE, "Exception executing task RequestAgingTask for helpdesk " + currID, e);
        } finally {
          // Cleared after each helpdesk, even on failure, so its context is not carried into the
          // next iteration.
          MDHThreadLocal.remove();
        }
      }
      
      
  } catch (Exception ex) {
      logger.log(Level.SEVERE, "Exception executing task RequestAgingTask", ex);
  }
}
    public void stopTask(){}
}
