package com.adventnet.persistence;

import com.adventnet.persistence.util.OSCheckUtil;
import com.adventnet.persistence.xml.ConfigurationPopulator;
import com.adventnet.tools.update.PrePostProcessInterface;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of {@link PrePostProcessInterface} run after the patch files are applied.
 * <p>
 * During <b>Patch Install</b>, {@link #install(Properties)} initializes the update environment through
 * {@link UpdateManagerUtil#initializeForInstall(Properties)}, cleans up the 7za binaries and then calls
 * {@link #installPatch(Properties)}, which invokes in order:
 * <br>==> updateMetaDD
 * <br>==> syncDDs --- configurations of type sync-dd
 * <br>==> updateDDs --- configurations of type dd
 * <br>==> loadDynamicValueHandlers
 * <br>==> updatePersonalityConfigurations --- configurations of type pers-xml
 * <br>==> updateDOXmls --- configurations of type do-xml
 * <br>The last two run inside a single transaction which is rolled back if either of them fails.
 * <p>
 * During <b>Patch Revert</b>, {@link #revert(Properties)} initializes through
 * {@link UpdateManagerUtil#initializeForRevert(Properties)} and then calls {@link #revertPatch(Properties)}, which invokes:
 * <br>==> updateMetaDD
 * <br>==> updateDDs only, if the install had failed
 * <br>==> otherwise loadDynamicValueHandlers, updateDOXmls (in a transaction), updateDDs and
 * updatePersonalityConfigurations (in a transaction)
 * <p>
 * The database is stopped once install or revert has finished.
 */

public class DefaultPostProcessor implements PrePostProcessInterface
{
    private static Logger logger = Logger.getLogger(DefaultPostProcessor.class.getName());
    
    /**
     * This variable will contain the backup directory
     */
    public static String backUpDir = null;
    
    /**
     * Method to update MiracleMetaDD file. The default implementation only logs a warning.
     * @param operation install/uninstall/reInstall
     * @throws Exception
     * @return boolean flag contains the status of the update.
     */
    
    public boolean updateMetaDD(int operation) throws Exception
    {
        logger.log(Level.WARNING, "WARNING!!! Should not use the DefaultPostProcessor");
        return true;
    }

    
    /**
     * Returns the error message.
     * @return String error message.
     */
    
    public String getErrorMsg()
    {
        return "Error Occured...";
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
     * returns whether all the modified files should be backed up or not.
     * @return the boolean.
     */
    
    public boolean isFilesToBeBackedUp()
    {
        return true;
    }

    
    /**
     * method for updating all Data Dictionary files.
     * @throws Exception
     */
    
    public void updateDDs() throws Exception
    {
	    List confNames = UpdateManagerUtil.getConfigurationNames();
	    // Value "1" selects install, applying "dd" configurations in list order. Any other value
	    // walks the list from the end, so changes are undone in the reverse of the order they were
	    // applied. The UpdateOperation system property must be set, since its value is
	    // dereferenced directly.
	    if (System.getProperty("UpdateOperation").equals(String.valueOf(1)))
	    {
		    for(Iterator iterator = confNames.iterator(); iterator.hasNext();)
			{
				String confName = (String) iterator.next();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				logger.log(Level.INFO,"confName :: [{0}], type :: [{1}]",new Object[]{confName, type});				
				if(type.equals("dd"))
				{
					// The updator registered for a "dd" configuration must be a DDUpdator,
					// otherwise the cast throws ClassCastException.
					DDUpdator ddupdator = (DDUpdator) UpdateManagerUtil.getUpdator(confName);
					logger.log(Level.INFO,"ddupdator :: [{0}]",ddupdator);
					ddupdator.update();
				}
			}
		}
		else
		{		
			for(ListIterator iterator= confNames.listIterator(confNames.size()); iterator.hasPrevious();)
			{
				String confName = (String) iterator.previous();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				if(type.equals("dd"))
				{
					DDUpdator ddupdator = (DDUpdator) UpdateManagerUtil.getUpdator(confName);
					ddupdator.update();
				}
			}
		}
    }
     
    /** 
     * Method to load all the DynamicValueHandlers which were newly added in the DbParamsConfiguration file
     * @throws Exception
     */
    
    public void loadDynamicValueHandlers() throws Exception
    {
    	UpdateManagerUtil.loadAllDVH();	
    }    
    
    
	/**
	 * Applies or reverts the personality xml changes (configurations of type pers-xml)
	 * depending on the UpdateOperation system property.
	 * 
	 * 	Install           	 : every configured file is updated, in order.
	 *	Otherwise			 : the changes are reverted, walking the configurations and their
	 *							   files in reverse order.
	 * @throws Exception
     */
       
    public void updatePersonalityConfigurations() throws Exception
    {
    	if (System.getProperty("UpdateOperation").equals(String.valueOf(1)))
	    {
		    List confNames = UpdateManagerUtil.getConfigurationNames();
		    for(Iterator iterator = confNames.iterator(); iterator.hasNext();)
			{
				String confName = (String) iterator.next();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				if(type.equals("pers-xml"))
				{
					XmlUpdator xmlupdator = (XmlUpdator) UpdateManagerUtil.getUpdator(confName);
					PrePostDOXMLChange doXmlChangeListener = UpdateManagerUtil.getDOXMLChangeListener(confName);
					List list_of_files = UpdateManagerUtil.getConfigurationList(confName);
					for(Iterator fileIterator = list_of_files.iterator(); fileIterator.hasNext();)
					{
						String fileToBeUpdated = (String) fileIterator.next();
						// A false result aborts with a RuntimeException, leaving later files
						// untouched. Inside installPatch this also rolls back the transaction.
						if (!xmlupdator.updateChanges(fileToBeUpdated, backUpDir, doXmlChangeListener))
						{
							throw new RuntimeException("Exception occured while updateChanges for the xml :: "+fileToBeUpdated);
						}
					}
				}
			}
		}        
        else
        {
        	List confNames = UpdateManagerUtil.getConfigurationNames();
		    for(ListIterator iterator = confNames.listIterator(confNames.size()); iterator.hasPrevious();)
			{
				String confName = (String) iterator.previous();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				
				if(type.equals("pers-xml"))
				{
					XmlUpdator xmlupdator = (XmlUpdator) UpdateManagerUtil.getUpdator(confName);
					PrePostDOXMLChange doXmlChangeListener = UpdateManagerUtil.getDOXMLChangeListener(confName);
					List list_of_files = UpdateManagerUtil.getConfigurationList(confName);
					// Files within one configuration are also reverted last to first.
					for(ListIterator fileIterator = list_of_files.listIterator(list_of_files.size()); fileIterator.hasPrevious();)
					{
						String fileToBeUpdated = (String) fileIterator.previous();
						if (!xmlupdator.revertChanges(fileToBeUpdated, backUpDir, doXmlChangeListener))
						{
							throw new RuntimeException("Exception occured while revertChanges for the xml :: "+fileToBeUpdated);
						}
					}
				}
			}
        }
    }
    

	/**
		* Method to update DoXmls file modified changes.
		* @throws Exception
	*/
        
	public void updateDOXmls() throws Exception
	{
		if (System.getProperty("UpdateOperation").equals(String.valueOf(1)))
	    {
		    List confNames = UpdateManagerUtil.getConfigurationNames();
		    for(Iterator iterator = confNames.iterator(); iterator.hasNext();)
			{
				String confName = (String) iterator.next();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				if(type.equals("do-xml"))
				{
					XmlUpdator xmlupdator = (XmlUpdator) UpdateManagerUtil.getUpdator(confName);
					PrePostDOXMLChange doXmlChangeListener = UpdateManagerUtil.getDOXMLChangeListener(confName);
					Iterator xmlfileIterator = UpdateManagerUtil.getConfigurationList(confName).iterator();
					while(xmlfileIterator.hasNext())
					{
                		String fileToBeUpdated = (String) xmlfileIterator.next();
						String populatorClass = UpdateManagerUtil.getPopulator(fileToBeUpdated);
				        ConfigurationPopulator populator=null;
        				if(populatorClass !=null)
				        {
        		        	populator = (ConfigurationPopulator)Thread.currentThread().getContextClassLoader().loadClass(populatorClass).newInstance();
						}
						if (!xmlupdator.updateChanges(fileToBeUpdated, backUpDir, doXmlChangeListener))
						{
							throw new RuntimeException("Exception occured while updateChanges for the xml :: "+fileToBeUpdated);
						}
					}
				}
			}
		}        
        else
        {
        	List confNames = UpdateManagerUtil.getConfigurationNames();
		    for(ListIterator iterator = confNames.listIterator(confNames.size()); iterator.hasPrevious();)
			{
				String confName = (String) iterator.previous();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				if(type.equals("do-xml"))
				{
					XmlUpdator xmlupdator = (XmlUpdator) UpdateManagerUtil.getUpdator(confName);
					PrePostDOXMLChange doXmlChangeListener = UpdateManagerUtil.getDOXMLChangeListener(confName);
					List fileList = UpdateManagerUtil.getConfigurationList(confName);
					ListIterator xmlfileIterator = fileList.listIterator(fileList.size());
					while(xmlfileIterator.hasPrevious())
					{
						String fileToBeUpdated = (String) xmlfileIterator.previous();
						String populatorClass = UpdateManagerUtil.getPopulator(fileToBeUpdated);
				        ConfigurationPopulator populator=null;
        				if(populatorClass !=null)
				        {
				        	populator = (ConfigurationPopulator)Thread.currentThread().getContextClassLoader().loadClass(populatorClass).newInstance();
				        }
						if (!xmlupdator.revertChanges(fileToBeUpdated, backUpDir,doXmlChangeListener))
						{
							throw new RuntimeException("Exception occured while revertChanges for the xml :: "+fileToBeUpdated);
						}
					}
				}
			}
        }
    }
    

	/**
 	* Method to update non DoXmls. The default implementation does nothing.
 	* @throws Exception
 	*/   
    
    public void updateNonDOXmls() throws Exception
    {
    }

    
	/**
 	* Method to update Conf files. The default implementation does nothing.
 	* @throws Exception
 	*/
  
	   
    public void updateConfFiles() throws Exception
    {
    }

   
    /**
 	* Method to update property file modified changes. The default implementation does nothing.
 	* @throws Exception
 	*/
    
    
    public void updatePropertyFiles() throws Exception
    {
    }

    
    /**
     * Method for installing various configurations like xml files, conf files, Data Dictionary files
     * dynamic file handlers.
     * @param properties Parameter.
     * @return the error code.
     */
    
    public int install(Properties properties)
    {
    	int returnVal = -1;
    	try
    	{
            /* clone the properties if those properties has to be used for other purposes also.*/
    		Properties props = new Properties();
            // The properties are copied so the do-meta-dd-changes flag below is seen only by
            // initialization and is not added to the caller's object. handle7zBinaries still
            // receives the original.
            props.putAll(properties);
    		props.setProperty("do-meta-dd-changes","true"); // No I18N
	    	// A false result ends install early with return code 1, without installing or stopping
	    	// the database.
	    	if (!UpdateManagerUtil.initializeForInstall(props))
	    	{
	    		returnVal = 1;
	    	}
	    	handle7zBinaries(properties); //cleans up the 7zip binaries
    	}
    	catch(Exception e)
    	{
    		// Any exception from initialization or from the 7za cleanup returns 9 before the
    		// backup directory is read.
    		returnVal = 9;
    		UpdateManagerUtil.revertToConsoleLog();
    		e.printStackTrace();
    	}
    	if(returnVal != -1)
    	{
    		return returnVal;
    	}
        
    	// Read after initialization and stored in the static field that the xml updates pass to
    	// each updator. An unset or blank value throws out of install instead of returning a code,
    	// and the database is not stopped.
    	backUpDir = System.getProperty("backUpDir");
    	logger.log(Level.INFO,"backUpDir :: [{0}]",backUpDir);
    	if(backUpDir ==null || backUpDir.trim().length() ==0)
    	{
    		throw new RuntimeException("backUpDir not set");
    	}
    	
    	try
    	{
        	installPatch(properties);
        	UpdateManagerUtil.updatePPMStatusInApplicationsTable(3);
        	returnVal = 1;
    	}
    	catch(Exception e)
    	{
    		// Marks the failure so a later revertPatch only reverts the data dictionaries and
    		// skips the dynamic value handlers and xml steps.
    		System.setProperty("InstallFailure","true");
		    try
		    {
	        	// A failure to record status 2 is only logged, so the return code stays 9.
	        	UpdateManagerUtil.updatePPMStatusInApplicationsTable(2);
		    }
		    catch(Exception ee)
		    {
		    	logger.log(Level.SEVERE,"Exception occurred while invoking updatePPMStatusInApplicationsTable");
		    	ee.printStackTrace();
		    }					    
			
			e.printStackTrace();
            UpdateManagerUtil.revertToConsoleLog();
            returnVal = 9;
    	}
    	finally
    	{
            try
    		{
            	// Runs on success and on failure. Errors from stopping the database are ignored so
            	// they cannot change the return code.
            	UpdateManagerUtil.stopDB();
    		}
    		catch(Exception e)
    		{
    		}
    	}
    	if(returnVal==1)
    	{
    		// After a successful install the operation is switched to 0, so later calls to the
    		// update methods in this JVM walk the configurations in revert order.
    		System.setProperty("UpdateOperation", String.valueOf(0));
    	}

    	logger.log(Level.INFO,"Getting out of DefaultPostProcessor");
    	return returnVal;
    }

    
    /**
     * Method for reverting various configurations like xml files, conf files, Data Dictionary files
     * dynamic file handlers.
     * @param properties : Parameter.
     * @return the error code.
     */
    
    public int revert(Properties properties)
    {
    	int returnVal = -1;
    	try
    	{
	    	// As in install, a false result returns 1 straight away.
	    	if (!UpdateManagerUtil.initializeForRevert(properties))
	    	{
	    		returnVal = 1;
	    	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: revert with FAILURE_REVERT_COMPLETE for exception while initializing MicKey in revert");
            UpdateManagerUtil.revertToConsoleLog();
            // Failures return whatever halt() yields rather than a fixed code.
            returnVal = UpdateManagerUtil.halt();
    	}
    	if(returnVal != -1)
    	{
    		return returnVal;
    	}
        
    	// Unlike install, an unset backup directory is not rejected here.
    	backUpDir = System.getProperty("backUpDir");	
	    try
    	{
	    	revertPatch(properties);
	    	returnVal = 1;
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
            logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: exception occured while reverting the Patch");
            UpdateManagerUtil.revertToConsoleLog();
            returnVal = UpdateManagerUtil.halt();
    	}
    	finally
    	{
    		try
    		{
    			UpdateManagerUtil.stopDB();
    		}catch(Exception e){
        		logger.log(Level.SEVERE,"Error occured While StopDB :: {0}", e);
	            e.printStackTrace();
    		}
    	}
    	return returnVal;
    }

    /**
     * It first invokes updateMetaDD and then
     * Method for installing various configurations like xml files.
     * @param properties : Parameter
     * @throws Exception
     */
    
    public void installPatch(Properties properties) throws Exception
    {
    	logger.log(Level.INFO,"Entering Into :: DefaultPostProcessor :: installPatch");
    	// Order matters: data dictionaries are synced and updated before dynamic value handlers
    	// are loaded and xml changes are applied. Only the two xml steps share a transaction.
    	updateMetaDD(1);
    	logger.log(Level.INFO,"updateMetaDD finished");
    	syncDDs();	
    	updateDDs();
    	logger.log(Level.INFO,"updateDDs finished");
    	loadDynamicValueHandlers();
    	logger.log(Level.INFO,"loadDynamicValueHandlers finished");
		try
		{
			int transactionTimeOut = 600;
			String transTimeOut = UpdateManagerUtil.getPropertyFromMappings("transaction-time-out");
			if (transTimeOut != null)
			{
				logger.log(Level.INFO,"transaction-time-out :: [{0}]",transTimeOut);
	    	    try
	        	{
	    	    // A non-numeric mapping falls back to 600; for example "1200" gives 1200 and "abc"
	    	    // gives 600.
	    	    transactionTimeOut = new Integer(transTimeOut).intValue();
	        	}
	        	catch(NumberFormatException nfe)
	        	{
	        		nfe.printStackTrace();
	        		transactionTimeOut = 600;
	        	}	  
			}
			logger.log(Level.INFO,"transactionTimeOut :: [{0}]",transactionTimeOut); 
        	// The timeout is set before begin() so it applies to this transaction.
        	DataAccess.getTransactionManager().setTransactionTimeout(transactionTimeOut);
       		//starting the transaction for setting under a single transaction
    		DataAccess.getTransactionManager().begin();
    		updatePersonalityConfigurations();
    		logger.log(Level.INFO,"updatePersonalityConfigurations finished");
	    	updateDOXmls();
    		logger.log(Level.INFO,"updateDOXmls finished");
	    	DataAccess.getTransactionManager().commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failure in either xml step, or in setting up the transaction, rolls back both
			// steps and is rethrown, so install reports 9.
			DataAccess.getTransactionManager().rollback();
			throw e;
		}
    	logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: installPatch");
   }

    
    
    /**
     * It first invokes updateMetaDD and then
     * Method for reverting various configurations like xml files.
     * @param properties : Parameter.
     * @throws Exception
     */
    
    public void revertPatch(Properties properties) throws Exception
    {
    	logger.log(Level.INFO,"Entering Into :: DefaultPostProcessor :: revertPatch");
    	// Operation 2 is passed here, against 1 in installPatch.
    	updateMetaDD(2);
    	logger.log(Level.INFO,"updateMetaDD finished");
    	// Defaults to "false" when the property is unset, so a normal revert takes the full path
    	// below.
    	if(System.getProperty("InstallFailure","false").equals("true"))
    	{
    		updateDDs();
    		logger.log(Level.INFO,"updateDDs finished");
			logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: revertPatch");
    		return;
    	}
	    loadDynamicValueHandlers();
    	logger.log(Level.INFO,"loadDynamicValueHandlers finished");
    	try
    	{
	    	// Revert runs in the opposite order of install: DO xmls first, then data dictionaries,
	    	// then personality files. Each xml step has its own transaction, so a personality
	    	// failure does not roll back the DO xml revert. syncDDs is not called during revert.
	    	DataAccess.getTransactionManager().begin();
			updateDOXmls();
	    	logger.log(Level.INFO,"updateDOXmls finished");
	    	DataAccess.getTransactionManager().commit();
    	}
    	catch(Exception e)
    	{
    		DataAccess.getTransactionManager().rollback();
			logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: revertPatch :: error occured while reverting DoXml changes.");
    		throw e;
    	}
   		updateDDs();
    	logger.log(Level.INFO,"updateDDs finished");
    	try
    	{
    		DataAccess.getTransactionManager().begin();
    		updatePersonalityConfigurations();
        	logger.log(Level.INFO,"updatePersonalityConfigurations finished");
        	DataAccess.getTransactionManager().commit();
    	}
    	catch(Exception e)
    	{
    		DataAccess.getTransactionManager().rollback();
    		logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: revertPatch :: error occured while reverting personality changes.");
    		throw e;
    	}
		logger.log(Level.INFO,"Returning from :: DefaultPostProcessor :: revertPatch");
    }
    
    public void syncDDs() throws Exception
	{
		logger.log(Level.INFO,"Entering Into :: SyncDD :: installPatch");
		List confNames = UpdateManagerUtil.getConfigurationNames();
		// Same ordering rule as updateDDs, but for "sync-dd" configurations. installPatch runs
		// this before updateDDs.
		if (System.getProperty("UpdateOperation").equals(String.valueOf(1)))
		{
			for(Iterator iterator = confNames.iterator(); iterator.hasNext();)
			{
				String confName = (String) iterator.next();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				logger.log(Level.INFO,"confName :: [{0}], type :: [{1}]",new Object[]{confName, type});				
				if(type.equals("sync-dd"))
				{
					DDUpdator ddupdator = (DDUpdator) UpdateManagerUtil.getUpdator(confName);
					logger.log(Level.INFO,"ddupdator :: [{0}]",ddupdator);
					ddupdator.update();
				}
			}
		}
		else
		{		
			for(ListIterator iterator= confNames.listIterator(confNames.size()); iterator.hasPrevious();)
			{
				String confName = (String) iterator.previous();
				String type = UpdateManagerUtil.getConfigurationType(confName);
				if(type.equals("sync-dd"))
				{
					DDUpdator ddupdator = (DDUpdator) UpdateManagerUtil.getUpdator(confName);
					ddupdator.update();
				}
			}
		}
		logger.log(Level.INFO,"syncDDs finished :: Returning from :: SyncDD");
	}
	
	@SuppressWarnings("cast")
    protected void handle7zBinaries(Properties props)throws IOException{
		// Removes every file in the archiver dir except the 7za binary supported on this OS.
		// On non-Windows OS a supported binary named with "_64" is then renamed to 7za.
		boolean isWindows = OSCheckUtil.isWindows(OSCheckUtil.getOS());
		File archiverDir = new File(UpdateManagerUtil.getServerDir()+ File.separator + "tools" + File.separator + "archiver");// NO I18N
		// getting supported 7za binary file for current OS
		File supported7zBinFile = new File(UpdateManagerUtil.getServerDir()+ File.separator + UpdateManagerUtil.get7zipPath(props,isWindows));// NO I18N
		if(archiverDir.exists()){
			File[] listFiles = archiverDir.listFiles();
			// With a single file nothing is deleted or renamed, even if its name contains _64.
			if(listFiles.length>1){ // If only one file exists it will be considered as supported one
				for(File file : listFiles){
					if(!file.getAbsolutePath().equals(supported7zBinFile.getAbsolutePath())){
						logger.log(Level.INFO, "Deleting file ::: {0}",file.getAbsolutePath());// NO I18N
						file.delete(); // deleting file
					}
				}
				String name = supported7zBinFile.getName();
				// Only on non-Windows is the kept binary renamed, for example a kept 7za_64
				// becomes 7za in the same directory. A failed rename throws IOException, which
				// install turns into code 9.
				if(!isWindows && name.contains("_64")){
					File newFile = new File(supported7zBinFile.getParent()+File.separator+"7za");//NO I18N
					logger.log(Level.INFO, "Renaming {0} To {1}",new Object[]{supported7zBinFile.getAbsolutePath(),newFile.getAbsolutePath()});// NO I18N
					boolean isRenamed = supported7zBinFile.renameTo(newFile);
					if(!isRenamed){
						throw new IOException(" Unable to rename 7za_64 binary file ");
					}
				}
			}
		}
		
	}
   	
}
