/*
 * Runs one-time 4.x-to-5.1 data population when the service is created, and reads configuration
 * and starts crawling the ServiceDesk tables when it starts. createService reads the GlobalConfig
 * row for category "SDP4.Xto5001"; if its value is NOTPOPULATED, it calls populateDDPC and then
 * populateConfFiles before marking the row POPULATED. populateDDPC extracts the deployed archive
 * into a working directory relative to the process, loads the data dictionary and personality
 * configuration from it, creates the index tables and deletes the directory. Stopping and
 * destroying the service only log.
 */
package com.adventnet.servicedesk.init;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.j2ee.deployment.service.DeploymentNotificationInfo;
import com.adventnet.j2ee.deployment.service.internal.JarExtractor;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.persistence.xml.XmlDoListener;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.sqlone.search.dbcrawler.ejb.DatabaseCrawlerRemote;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InitializationService extends ServiceMBeanSupport implements InitializationServiceMBean
{
   private Logger logger = Logger.getLogger( this.getClass().getName());

  public InitializationService()
  {
     logger.log(Level.INFO, "Inside InitializationService constructor ");
  }

/* Reads the configuration through the ConfigInfoPopulator.
 * Also starts crawling the ServiceDesk tables for searching.
 */
  public void startService() throws Exception
  {
        System.out.println("Calling the ConfigInfoPopulator to populate the configuration values...");
        ConfigInfoPopulator cip = new ConfigInfoPopulator();																                
        // A failure in readConf is printed and swallowed, so crawling below still starts even with
        // incomplete configuration.
        try							
		{
			cip.readConf();
		}															
		catch(Exception ex)											
		{															
			System.out.println("Error when trying to read configuration"); 
			ex.printStackTrace();									
		}															
	
		// Unlike readConf, exceptions from the crawler lookup or from startCrawling are not caught
		// and leave startService with the exception.
		DatabaseCrawlerRemote  crawler = ResourcesUtil.getInstance().getDatabaseCrawlerRemote();
		crawler.startCrawling("ServiceDesk");
        logger.log(Level.INFO, "crawling invoked");

  }

  /* No action is taken while stopping this service. */
  public void stopService()
  {
        logger.log(Level.INFO, "Inside stopService");
  }

  /* For the 4.x to 5.1 PPM: populates the DD/PC data and the conf files if the GlobalConfig
   * entry is still NOTPOPULATED, then marks the entry as POPULATED. */
  public void createService() throws Exception
  {
        logger.log(Level.INFO, "Inside createService");
        try	
        {
            DataObject globDO = DataAccess.get("GlobalConfig", new Criteria(new Column("GlobalConfig", "CATEGORY"), "SDP4.Xto5001", QueryConstants.EQUAL));
            // With no matching row, nothing is populated and no marker row is created, so the
            // migration is skipped entirely.
            if(!globDO.isEmpty() && globDO.containsTable("GlobalConfig"))
            {
                // Only the first matching row is read and updated; any further rows with the same
                // category are ignored.
                Row gRow = globDO.getFirstRow("GlobalConfig");
                String paramValue = (String)gRow.get("PARAMVALUE");
                if(paramValue != null && paramValue.equals("NOTPOPULATED"))
                {
                    populateDDPC();
                    populateConfFiles();
                }
                // The row is set to POPULATED whatever its earlier value, so later creations skip
                // population. If a populate step throws, this update is never reached and the
                // exception is rethrown, leaving the row NOTPOPULATED so population runs again
                // next time.
                gRow.set("PARAMVALUE", "POPULATED");
                globDO.updateRow( gRow);
                DataAccess.update(globDO);
            }
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Exception while trying to work for 4.x to 5.1 ppm");
            e.printStackTrace();
            throw e;
        }
  }
	
  /* Populates the PC data into the corresponding tables and also adds the index tables based on the PC values.
   */
  private void populateDDPC() throws Exception
  {
        // The relative path resolves against the process working directory; the later dictionary
        // and personality paths depend on this same location.
        final File fDir = new File("AdventNetServiceDesk.eear"); 
        if(!fDir.exists())
        {
            fDir.mkdirs();
        }

        // If the jboss.home.dir property is unset, string concatenation makes the path start with
        // the text "null".
        final File file = new File(System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator +"AdventNetServiceDesk.eear");
		JarExtractor.extract(file, fDir);

		final File dd = new File("AdventNetServiceDesk.eear" +File.separator+ "AdventNetServiceDeskWC.ear" +File.separator+ "conf" +File.separator+ "data-dictionary.xml");
        final DataDictionary d1 = MetaDataUtil.loadDataDictionary(dd.toURL(), true);
        final URL pc = new File("AdventNetServiceDesk.eear" +File.separator+ "AdventNetServiceDeskWC.ear" +File.separator+ "conf" +File.separator+ "personality-configuration.xml").toURL();
        System.out.println(" pc "+pc.toString());
	    DataObject pcDO = PersonalityConfigurationUtil.initializePersonalityConfiguration(d1.getName(), pc);
		SchemaBrowserUtil.dumpData();		

        // When the personality data has no ConfFile table, a ConfFile row is added whose column
        // index 2 holds the personality file URL.
        if (!pcDO.containsTable("ConfFile"))
        {
            Row cfRow = new Row("ConfFile");
            cfRow.set(2, pc.toString());
            pcDO.addRow(cfRow);
        }
        
        // The schema browser update returns the index table names derived from the personality
        // data, and those tables are then created.
        List idxTableNames = SchemaBrowserUtil.updateSBWithPCData(pcDO);
        DataAccess.createTables(idxTableNames);        
        SchemaBrowserUtil.dumpData();
		// Cleanup runs only after every step above succeeds; an exception earlier leaves the
		// extracted directory on disk.
		if(fDir.exists() && fDir.isDirectory())
		{
			deleteDir(fDir);
		}        
  }

  /* Deletes the given directory together with everything below it. */
  private static boolean deleteDir(File dir)
  {
        // listFiles returns null for a non-directory or on an I/O error; in that case only the
        // final delete of dir itself is attempted.
        File[] children = dir.listFiles();
        if(children != null)
        {
            for(int i = 0; i < children.length; i++)
            {
                if(children[i].isDirectory())
                {
                    // Recursing first empties each subdirectory so that its own delete can
                    // succeed; the results of child deletions are ignored and only the result for
                    // dir is returned.
                    deleteDir(children[i]);
                }
                else
                {
                    children[i].delete();
                }
            }
        }
        return dir.delete();
  }

  /* Populates the configuration files of the ServiceDesk_Client module
     to set default properties and data.
  */
  private void populateConfFiles() throws Exception
  {
      DataObject modDO = DataAccess.get("ModuleInstance", new Criteria(new Column("ModuleInstance", "MODULENAME"), "ServiceDesk_Client", QueryConstants.EQUAL));
      if(!modDO.isEmpty() && modDO.containsTable("ModuleInstance"))
      {
          Row row = modDO.getFirstRow("ModuleInstance");
          String moduleName = (String)row.get( "MODULENAME");
          DeploymentNotificationInfo moduleDinfo= null;
          boolean isFailure = false;
          URL extractedURL = null;
          try
          {
              System.out.println(" row "+row);
              System.out.println(" URL "+(String)row.get("URL"));
              // A missing or malformed URL is only logged, leaving extractedURL null for the
              // notification info below.
              extractedURL = new URL((String)row.get( "URL"));
          }
          catch(Exception ex)
          {
                logger.log(Level.INFO, "Error while constructing url");
          }

          // isFailure is never changed from false, so the notification always reports a successful
          // deployment.
          moduleDinfo = new DeploymentNotificationInfo("AdventNetServiceDesk",moduleName,extractedURL, isFailure);
          XmlDoListener xmlDoLis  = new XmlDoListener();
          xmlDoLis.populateConfFiles(moduleDinfo);
      }

  }

  /* No action is taken while destroying the service. */
  public void destoryService()
  {
        logger.log(Level.INFO, "Inside destoryService");
  }

  
  /* This method can be used to populate a XML file into the corresponding entity and its included entities */
  private void populateXMLFile(String fileName)
  {
	  URL url = null;
	  // The file is looked up on the classpath through this class's loader; getResource yields
	  // null when it is not found.
	  url = this.getClass().getClassLoader().getResource(fileName);
	  try
	  {
		  DataObject policyDO = Xml2DoConverter.transform(url);
		  DataAccess.add(policyDO);
	  }
	  catch(Exception e)
	  {
		  System.out.println(" Exception while trying to populate xml file "+fileName);
		  e.printStackTrace();
	  }
	  
  }
}
