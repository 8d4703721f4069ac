/*
 * Runs a check for the latest product version on each scheduled run, passing it the application
 * resource bundle.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VersionCheckTask implements Task {

	   public VersionCheckTask()

	   {
		   logger.log(Level.INFO, "VersionCheckTask instantiated");
		   // Loaded once per instance for the default locale. Field initializers, including
		   // logger, have already run by this point, so the logging above works and this
		   // assignment is not reset to null.
		   bnd=ResourceBundle.getBundle("resources/ApplicationResources", Locale.getDefault());
	   }

	   /**
	    * Execute Task
	    *
	    * @param taskContext
	    */
	   public void executeTask(TaskContext taskContext)
	   {
		   logger.log(Level.INFO, "VersionCheckTask executeTask");
			try{
				// Any exception from the version check is printed and the task returns normally.
				MSPDeskUtil.getInstance().checkLatestVersion(bnd);
			}
			catch(Exception e){
				e.printStackTrace();
			}

	   }

	   public void stopTask()
	   {
	          logger.log(Level.INFO, "VersionCheckTask stopTask");
	   }
	   
	   private boolean initialize() throws Exception {
		   logger.log(Level.INFO, "VersionCheckTask initialize");
	            return true;
	           
	   }
	   
	   
		private Logger logger = Logger.getLogger(VersionCheckTask.class.getName());
		private ResourceBundle bnd =  null;
}
