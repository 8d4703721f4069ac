/*
 * Work-engine task that the scheduled SLA escalation workflow runs; each execution hands off to
 * the shared SLAEscalation instance to find and handle overdue requests.
 */
package com.adventnet.servicedesk.helpdesk.sla.task;

import com.adventnet.servicedesk.helpdesk.sla.util.SLAEscalation;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SLAEscalationTask implements Task {
	
	 private Logger logger = Logger.getLogger(SLAEscalationTask.class.getName());
	 private SLAEscalation slaEscalation = null;
	 
	 public SLAEscalationTask()
	 {		
		 // Takes the shared SLAEscalation instance once at construction, so every execution of
		 // this task uses that single object.
		 slaEscalation = SLAEscalation.getInstance();
		 logger.log(Level.INFO,"SLAEscalationTask instantiated. ");
	 } 

	public void executeTask(TaskContext context) {
		
		logger.log(Level.INFO,"SLAEscalationTask ---> executeTask() called ... ");
		slaEscalation.checkForRequestOverDue();
	}

	public void stopTask() {
		
		logger.log(Level.INFO,"SLAEscalationTask ---> stopTask() called ... ");		
	}

}
