/*
 * Extends the task-template mapping tables with the site-visit field. The database column
 * TaskTemplateDetails:ISSITEVISIT and the HTML field siteVisit both map to the form property
 * SiteVisit, on top of whatever mappings the superclass supplies.
 */
package com.adventnet.servicedesk.tasks;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MSP Entity Utils class for the TemplateTaskUtils entity.
 */
public class MSPTemplateTaskUtils extends TemplateTaskUtils{
    
    private static MSPTemplateTaskUtils mspTemplateTaskUtils=null;
    
    private static Logger logger = Logger.getLogger(MSPTemplateTaskProjectUtils.class.getName());
    
    /**
     * Lazily creates the shared instance. A constructor failure is logged at INFO and null is
     * returned.
     */
    public static MSPTemplateTaskUtils getInstance(){
        try
        {
            if(mspTemplateTaskUtils ==null)
            {
            	mspTemplateTaskUtils=new MSPTemplateTaskUtils();
            }
        }
        catch(Exception ex)
        {
        	logger.log(Level.INFO,ex.getMessage(),ex);
        }
        return mspTemplateTaskUtils;
    }
    
        @Override
	public Hashtable getTaskTemplateDBTOJForm() throws Exception{
		// Adds the entry to the table built by the superclass. Hashtable.put replaces any entry
		// the base may already hold for that key.
		Hashtable dbToJForm = super.getTaskTemplateDBTOJForm();
		dbToJForm.put("TaskTemplateDetails:ISSITEVISIT", "SiteVisit");
		return dbToJForm;
	}
	
	@Override
	public Hashtable getTaskTemplateHtmlTOJForm() throws Exception{
		// Request parameter siteVisit is mapped to form property SiteVisit, matching the database
		// mapping above so that both sources fill the same property.
		Hashtable htmlTOJForm = super.getTaskTemplateHtmlTOJForm();
		htmlTOJForm.put("siteVisit", "SiteVisit");
		return htmlTOJForm;
	}

}
