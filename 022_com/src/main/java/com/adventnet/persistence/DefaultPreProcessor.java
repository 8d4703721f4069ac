package com.adventnet.persistence;

import com.adventnet.tools.update.PrePostProcessInterface;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of {@link PrePostProcessInterface} run before the patch files are applied.
 * <p>
 * On install it initializes the update environment and records the PPM status; on revert it
 * initializes for revert and records the PPM status. No patch changes are made here.
 * </p>
 */

public class DefaultPreProcessor implements PrePostProcessInterface 
{
    private static Logger log = Logger.getLogger(DefaultPreProcessor.class.getName());
    String backUpDir = null;
    String errorMessage = "Error occured...";

    
    /**
     * Returns the error message.
     * @return String error message.
     */
    public String getErrorMsg()
    {
        return errorMessage;
    }

    
    /**
     * Returns the files to modify; the default implementation lists none.
     * @return null
     */
    
    public Object[] getFilesToModify()
    {
        return null;
    }

    
	/**
	 * Initializes the update environment for install and records the PPM status.
	 * @param properties Parameter
	 * @return the error code.
	 */
    
    public int install(Properties properties)
    {
    	log.log(Level.INFO,"Entering Into :: DefaultPreProcessor :: install");
        int returnVal = 1;
        try
        {
            // This sets the flag on the caller's properties object, not on a copy.
            properties.setProperty("isPostProcessor", "false");
            log.log(Level.INFO,"install :: properties :: {0}",properties);
            // The boolean result is not used. Only an exception stops install, returning 9 before
            // any status is recorded.
            UpdateManagerUtil.initializeForInstall(properties);
        }
        catch(Exception e)
		{
            	e.printStackTrace();
				UpdateManagerUtil.revertToConsoleLog();
				return 9;
		}
        try
        {
        	// Status 1 is recorded before installPatch runs. A failure in either returns 9.
        	UpdateManagerUtil.updatePPMStatusInApplicationsTable(1);
        	installPatch(properties);
        }				
		catch(Exception e)
		{
			returnVal = 9;
			UpdateManagerUtil.revertToConsoleLog();
		}
    	log.log(Level.INFO,"Returning From :: DefaultPreProcessor :: install");
		return returnVal;
    }

    
    /**
     * Returns whether the modified files should be backed up.
     * @return the boolean.
     */
     
    public boolean isFilesToBeBackedUp()
    {
        return true;
    }

    
    /**
     * Initializes the update environment for revert and records the PPM status.
     * Failures are only logged.
     * @param properties Parameter
     * @return the error code.
     */
    
    
    public int revert(Properties properties)
    {
    	log.log(Level.INFO,"Entering Into :: DefaultPreProcessor :: revert");
    	log.log(Level.INFO,"Nothing to do in DefaultPreProcessor");
    	log.log(Level.INFO,"Returning From :: DefaultPreProcessor :: revert");
        try
        {
            // Failures in initialization or in recording status 4 are only logged, so revert
            // always returns 1.
            properties.setProperty("isPostProcessor", "false");
            log.log(Level.INFO,"revert  :: properties :: {0}",properties);
            UpdateManagerUtil.initializeForRevert(properties);
        	UpdateManagerUtil.updatePPMStatusInApplicationsTable(4);
        }
        catch(Exception e)
        {
        	log.log(Level.SEVERE,"revert :: Exception occured while invoking updatePPMStatusInApplicationsTable");
        	e.printStackTrace();
        }        
        return 1;
    }
    
    /**
     * Empty here. install calls it only after status 1 has been recorded.
     */
    public void installPatch(Properties properties) throws Exception
    {
    }
     
}
