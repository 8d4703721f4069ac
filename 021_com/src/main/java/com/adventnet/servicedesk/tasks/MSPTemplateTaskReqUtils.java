/*
 * Extends the request-template task utilities so that a task form built from a task template also
 * carries the template's site-visit setting. The single shared instance comes from getInstance.
 */
package com.adventnet.servicedesk.tasks;

import com.adventnet.servicedesk.setup.form.TaskTemplateDetailsForm;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MSP Entity Utils class for the TemplateTaskReqUtils entity.
 */
public class MSPTemplateTaskReqUtils extends TemplateTaskReqUtils{
    
    private static MSPTemplateTaskReqUtils mspTemplateTaskReqUtils=null;
    
    private static Logger logger = Logger.getLogger(MSPTemplateTaskProjectUtils.class.getName());
    
    /**
     * Creates the shared instance lazily on the first call and reuses it after that. If the
     * constructor throws, the exception is logged at INFO and the method returns null.
     */
    public static MSPTemplateTaskReqUtils getInstance(){
        try
        {
            if(mspTemplateTaskReqUtils ==null)
            {
            	mspTemplateTaskReqUtils =new MSPTemplateTaskReqUtils();
            }
        }
        catch(Exception ex)
        {
        	logger.log(Level.INFO,ex.getMessage(),ex);
        }
        return mspTemplateTaskReqUtils ;
    }
    
    @Override
    public TaskDetailsForm loadTemplateToTaskForm(TaskTemplateDetailsForm tempForm) throws Exception {
    	// The superclass must build the task form first, because the site-visit value can only be
    	// copied onto the object it returns.
    	TaskDetailsForm taskForm = super.loadTemplateToTaskForm(tempForm);
    	taskForm.setSiteVisit(tempForm.getSiteVisit());
    	return taskForm;
    }

}
