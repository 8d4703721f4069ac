/*
 * Holds one process-wide set of remote service handles and hands them out to callers. Construction
 * runs the init sequence, which looks up each service by its JNDI name, narrows EJB homes with
 * PortableRemoteObject and creates the remote beans. The results are stored in instance fields
 * that the getters return without any further lookup. Search and crawler beans are the exception:
 * they are looked up and created fresh on every call. A failure inside the constructor propagates
 * out of getInstance and leaves the instance null, so the next call tries again.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.cis.ejb.ConfigurationRecord;
import com.adventnet.cis.ejb.ConfigurationRecordHome;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManager;
import com.adventnet.customview.ejb.EJBRemoteCustomViewManagerHome;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemoteHome;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemote;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemoteHome;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

public class ResourcesUtil {

    /**
     * Shared instance, written only inside the synchronized getInstance.
     */
    private static ResourcesUtil resourceUtil = null;
    
    private PersistenceRemote persistenceRemote;

    /**
     * Bound to the "PurePersistenceLite" JNDI name, a separate bean from the one bound to
     * "Persistence".
     */
    private PersistenceRemote purePersistenceRemote;
    
    private ConfigurationRecord configurationRecord;

    private CustomViewManager cvMgr;

    private UserTransaction userTransaction;
    
    private WorkEngineService workEngineService;
    
    private static Logger logger = Logger.getLogger(ResourcesUtil.class.getName());

    private ResourcesUtil() throws Exception {
        init();
      }
    
    public PersistenceRemote getPersistenceRemote() throws Exception {
        return persistenceRemote;
    }
    
    public PersistenceRemote getPurePersistenceRemote() throws Exception {
        return purePersistenceRemote;
    }

    /**
     * Singleton Implementation of Resource Util class
     **/
    public static synchronized ResourcesUtil getInstance() throws Exception {
        // The null check runs under the class lock, so concurrent first callers get one instance.
        if( resourceUtil == null) {
            resourceUtil = new ResourcesUtil();
            resourceUtil.init();
        }
        return resourceUtil;
    } 


    /**
     * Steps run in this order, and any exception stops the sequence, leaving the later fields
     * unset.
     */
    private void init() throws Exception {       
        initPersistenceRemote();
        initPurePersistenceRemote();
        initConfigurationRecord();
        initCVManager();
        initUserTransaction();
        initWorkEngine();
    } 
    
    private void initPersistenceRemote() throws Exception {
        InitialContext jndiContext = new InitialContext();
        Object obj = jndiContext.lookup ("Persistence");

         // Narrowing is needed before casting a remote (RMI-IIOP) reference to its home interface.
         PersistenceRemoteHome home = (PersistenceRemoteHome) PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
        persistenceRemote = (PersistenceRemote) home.create();
        
    }    
    
    private void initPurePersistenceRemote() throws Exception {
        InitialContext jndiContext = new InitialContext();
        Object obj = jndiContext.lookup ("PurePersistenceLite");

         PersistenceRemoteHome home = (PersistenceRemoteHome) PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
        purePersistenceRemote = (PersistenceRemote) home.create();
    }

	public void initConfigurationRecord() throws Exception {
	
	  InitialContext jndiContext     = new InitialContext();
	
	   Object ref = (Object)jndiContext.lookup (			    "ConfigurationRecord");
	
	  ConfigurationRecordHome home  = (ConfigurationRecordHome)        PortableRemoteObject.narrow(ref,ConfigurationRecordHome.class);
	
	  configurationRecord = (ConfigurationRecord) home.create();
	  }
    public void initCVManager() throws Exception {
        InitialContext ctxt = new InitialContext();
        
        Object obj = ctxt.lookup("TableViewManager");
        EJBRemoteCustomViewManagerHome cvHome = (EJBRemoteCustomViewManagerHome) PortableRemoteObject.narrow(obj,EJBRemoteCustomViewManagerHome.class );
        cvMgr = (EJBRemoteCustomViewManager) cvHome.create();

    }

    /**
     * The context is closed in finally; the UserTransaction obtained from it is kept in the field.
     */
    public void initUserTransaction() throws Exception {
        InitialContext ctxt = new InitialContext();
        try {
            userTransaction = (UserTransaction)ctxt.lookup("UserTransaction");
        } finally {
            ctxt.close();
        }
}

	public void initWorkEngine() throws Exception 
    {
        InitialContext ic = new InitialContext();
        workEngineService = (WorkEngineService) ic.lookup("WorkEngineService");
   	}
   	
    public ConfigurationRecord getConfigurationRecord(){
        return configurationRecord;
    }
    
    /**
     * Builds a new object on each call, so callers can modify it without affecting each other.
     */
    public SegmentationParameters getSegmentationParameters(){
    	SegmentationParameters segParams = new SegmentationParameters();
    	segParams.setOwnerModuleName("ServiceDesk");
    	segParams.setOwnerModuleTierId("BE1");
    	return segParams;
    }

    public CustomViewManager getCustomViewManager() {
        return cvMgr;
    }

    public UserTransaction getUserTransaction() throws Exception {
       return userTransaction;
    }
    
	public DatabaseSearchRemote getDatabaseSearchRemote()throws Exception
	{
		InitialContext context = new InitialContext();
		// Each call creates a new bean and closes its own context whether or not lookup or create
		// succeeds.
		try {
			DatabaseSearchRemoteHome home = (DatabaseSearchRemoteHome) context.lookup("DatabaseSearch");
			DatabaseSearchRemote search = home.create();
			return search;
		} finally {
			context.close();
		}
	}
	public DatabaseCrawlerRemote getDatabaseCrawlerRemote()throws Exception
	{
		InitialContext context = new InitialContext();
		try {
			// The crawler home is cast directly, without the PortableRemoteObject narrowing used
			// in init.
			DatabaseCrawlerRemoteHome home = (DatabaseCrawlerRemoteHome) context.lookup("DatabaseCrawler");
			DatabaseCrawlerRemote crawler = home.create();
			return crawler;
		} finally {
			context.close();
		}
	}
	
	public WorkEngine getWorkEngine(String moduleName) throws Exception 
    {
		// Relies on initWorkEngine having set workEngineService; the module name is passed through
		// unchanged.
		WorkEngine we = workEngineService.getWorkEngine(moduleName);
		return we;
	}
	
	public Wield getWield(){
		Wield wield = Wield.getInstance();
		// If isBare returns false, prints a message and ends the JVM with exit status 0 instead of
		// returning.
		if(!wield.isBare()){
			System.out.println(" ---- LICENSING FAILED. GOING TO SHUTDOWN SERVICEDESK APPLICATION. PLEASE CONTACT SERVICEDESK-SUPPORT FOR FURTHER DETAILS ----" );
			System.exit(0);
		}
		return wield;
	}
}
