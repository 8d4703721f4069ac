/*
 * Runs service-desk startup as a managed service: on start it reads configuration, then starts
 * database search crawling for "ServiceDesk". A failure while reading configuration is printed and
 * the crawl still starts. A failure to get or start the crawler propagates out of startService.
 * The stop, create and destroy hooks only log. populateXMLFile turns a classpath XML resource into
 * a data object and adds it through DataAccess, printing any error.
 */
package com.adventnet.servicedesk.init;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InitializationService extends ServiceMBeanSupport implements InitializationServiceMBean{
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public InitializationService(){
		logger.log(Level.INFO, "Inside InitializationService constructor ");
	}
	
	//Called when the MBean is started
	public void startService() throws Exception {

		//Initialising configurations
		System.out.println("Calling the ConfigInfoPopulator to populate the configuration values...");
	    	 ConfigInfoPopulator confInfo = new ConfigInfoPopulator();
		try
		{
		   confInfo.readConf();
		}
		catch(Exception e)
		{
	         System.out.println("Error when trying to read configuration");
	         e.printStackTrace();
		} 

		//Starting search crawling
		DatabaseCrawlerRemote databaseCrawlerRemote = ResourcesUtil.getInstance().getDatabaseCrawlerRemote();
		databaseCrawlerRemote.startCrawling("ServiceDesk");
		logger.log(Level.INFO,"crawling invoked");
		
	}
	
	//Called when the MBean is stopped
	public void stopService() {
		logger.log(Level.INFO, "Inside stopService");
	}
	
	//Called when the MBean is created
	public void createService() {
		logger.log(Level.INFO, "Inside createService");
	}
	
	public void destoryService() {
		logger.log(Level.INFO, "Inside destoryService");
	}
	
	// Loads the given XML resource from the classpath and adds its rows to the database
	private void populateXMLFile(String fileName){
		URL url = null;

		// getResource yields null when fileName is not found on the classpath.
		url = this.getClass().getClassLoader().getResource(fileName);

		try {
			DataObject policyDO = Xml2DoConverter.transform(url);
			DataAccess.add(policyDO);
		} catch (Exception e){
			System.out.println (" Exception while trying to populate xml file "+fileName);
			e.printStackTrace ();
		}

	}
}
