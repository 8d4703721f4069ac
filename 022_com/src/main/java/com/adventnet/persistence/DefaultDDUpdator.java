package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.DataDictionary;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  <code>DefaultDDUpdator</code> is a class used to update/Sync the data-dictionary and Actual DB.
 *  Sync the data-dictionary in the XML, which is passed by
 *  <code>addDDURL()</code> using the <code>update()</code>
 *  method. This will call <code>DataModelUpdateUtil</code> 
 *  class methods in turn will Synchronizes the Actual DB using
 *  the list of data-dictionary added by <code>addDDURL()</code> 
 */
public class DefaultDDUpdator implements DDUpdator {

    private static Logger logger = Logger.getLogger(DefaultDDUpdator.class.getName());

    private PrePostDDChange ddChangeListener = null;
    private boolean syncMetaData = false;

    /**
     * Returns <b>true</b> if MetaData is updated, <code> false<code> otherwise
     * @return <b> true </b> if MetaData is updated, <code> false<code> otherwise..
     */
    public boolean getSyncMetaData() {
        return syncMetaData;
    }

    private List ddFiles = new ArrayList();
    private List newDDNames = new ArrayList();
    private Map ddNameVsDD = new HashMap();
    private Map ddNameVsChanges = new HashMap();
    private List ddChanges[] = null; 
    private List revertChanges[] = new List[14]; 
    private HashMap ddFileVsddUrl = new HashMap();

    /**
     *  Adds a data-dictionary as input for syncing.
     *  The path is resolved against the backup directory when the meta data
     *  is synced, otherwise against the server home. The added files are synced
     *  to the DB using the <code>update()</code> method.
     *  @param ddFile The DD Path.
     */

    public void addDDURL(String ddFile) throws Exception
    {
	String ddString =null;
	if (syncMetaData){
	    // The path is resolved when the file is added, so setSyncMetaData must be called before
	    // addDDURL for the backup directory to be used.
	    ddString=System.getProperty("backUpDir")+"/"+ddFile;
	}else{
		ddString =System.getProperty("server.home") +"/"+ ddFile;
		// Every occurrence of /applications/ in the path is redirected under
		// /eeartemp/applications/.
		ddString = ddString.replaceAll("/applications/","/eeartemp/applications/");
   	}
	logger.log(Level.INFO,"ddString :: [{0}]",ddString);
	URL url=null;
	// A "!/" marks an entry inside an archive. Only the part after it is looked up through the
	// context class loader. A "!/" at index 0 is treated as a plain file path.
	if (ddString.indexOf("!/")> 0) {
	    String urlstr=ddString.substring(ddString.indexOf("!/")+2);
	    url=Thread.currentThread().getContextClassLoader().getResource(urlstr);
	    logger.log(Level.INFO,"DefaultDDUpdator :: url :: "+url);
	}
	else  {
	    url=new File(ddString).toURL();
	}

	// A missing file only logs a warning here and is still added. For an archive entry the whole
	// string is checked, so it warns as well.
	if (!new File(ddString).exists())
	    logger.log(Level.WARNING,"DDFile [{0}] Not found.",ddString);

		ddFiles.add(ddString);
		ddFileVsddUrl.put(ddString,url);
	}

    private void initializeDDChanges() {
        for(int i=0;i<14;i++){
            ddChanges[i] = new ArrayList();
            revertChanges[i] = new ArrayList();
        }
    }

    private void appendDDChanges(List newChanges[],List revChanges[]) {
        for(int i=0;i<14;i++){
            if(newChanges[i]!= null) {
                ddChanges[i].addAll(newChanges[i]);
            }
            if(revChanges[i]!= null) {
                revertChanges[i].addAll(revChanges[i]);
            }
        }
    }

    /**
     *  Syncs the data-dictionary added through <code>addDDURL()</code>
     *  method. Each DataDictionary is compared with the meta data information;
     *  the generated changes are collected, and if no changes are generated the
     *  whole data-dictionary is queued for table creation. The collected changes
     *  are then applied to the Actual database.
     */ 

    public void update() throws Exception
    {
        // Fresh lists on every call keep changes from an earlier update() out of this one.
        ddChanges = new ArrayList[14];
        initializeDDChanges();
        try {
            // This static flag is shared. The finally block resets it to false even on failure, so
            // it cannot leak into later syncs.
            DataModelUpdateUtil.syncMetaData = syncMetaData ;
            logger.log(Level.INFO,"DataModelUpdateUtil.syncMetaData :: [{0}]",syncMetaData);

			//Fills up the TableName vs TN Map.
            DataModelUpdateUtil.fillTableNameVsActualNameMap();

            Iterator iterator = ddFiles.iterator();
            while(iterator.hasNext()) {
                String ddFile = (String)iterator.next();
                logger.log(Level.INFO,"ddFile :: "+ddFile);
                URL ddURL = (URL)ddFileVsddUrl.get(ddFile);
                logger.log(Level.INFO,"ddURL :: "+ddURL);

                // Archive entries skip this check. A missing plain file now throws, unlike
                // addDDURL, which only warned.
                if (ddFile.indexOf("!/")> 0);
                else if (!new File(ddURL.getFile()).exists())
                    throw new RuntimeException("data-dictionary.xml not found");

                //Get the datadictionary object of newly added DDURL
                DataDictionary newDD = DataModelUpdateUtil.getDataDictionary(ddURL);

                // generateChangesForDD may leave slots null. appendDDChanges skips such slots.
                List datadicChanges[] = new ArrayList[14] ;
                List revertQueries[] = new ArrayList[14] ;
                boolean changesGenerated=DataModelUpdateUtil.generateChangesForDD(newDD,datadicChanges,revertQueries);
                if(changesGenerated) {
                    logger.log(Level.INFO,"datadicChanges :: not null");
                    appendDDChanges(datadicChanges,revertQueries);
                    logger.log(Level.INFO,"DROP_TABLE List :: if :: "+ddChanges[12]);
                }
                else {
                    logger.log(Level.INFO,"datadicChanges :: null");
                    logger.log(Level.INFO,"CREATE_TABLE :: "+ddURL);
                    // Slot 10 is the one logged as CREATE_TABLE, and revert slot 12 is the one
                    // logged as the DROP_TABLE list. A fully queued dictionary is therefore
                    // reverted by dropping it.
                    ddChanges[10].add(ddURL);
                    revertChanges[12].add(ddURL);
                }
            }

            // This must run before applyDDChanges so that the changes are applied with these
            // tables removed from the meta data.
            DataModelUpdateUtil.removeNewlyAddedTablesFromMetaData(ddChanges);

            //ddChanges now has the TablesInNewDD Changelist
            DataModelUpdateUtil.applyDDChanges(ddChanges,revertChanges,ddChangeListener);
	}
	finally{
	        DataModelUpdateUtil.syncMetaData=false;
	}
    }

    /**
     * Returns the list of DD Files which are added using the <code>addDDURL()</code> method.
     * This list will be iterated during the invocation of the <code>update()</code> method.
     * @return List The DD Files.
     */

    public List getFiles() 
    {
        // Returns the internal list itself. Entries changed through it affect the next update().
        return ddFiles;
    }

    /**
     *  Sets the DDChangeListener. This will set a custom 
     *  DDChangeListener. The listener will be called before &
     *  after of DD Change to database.
     *  @param ddChgListener A <code>PrePostDDChange</code>
     */
    public void setDDChangeListener(PrePostDDChange ddChgListener) 
    {
        this.ddChangeListener = ddChgListener;
    }

    /**
     *  Gives the Custom DD Change listener, which is set using
     *  <code>setDDChangeListener()</code> method call.
     */
    public PrePostDDChange getDDChangeListener() 
    {
        return this.ddChangeListener;
    }

    /**
     * Returns the list of changes which are applied to DB if <code>update()</code>
     * method is called. The List contains Query type object of AlterTableQuery, 
     * <code>TableDefinition</code> object if that table is newly removed or newly added.
     * It is null before calling the update() method.
     * @return List The List of changes to be made to Actual Databases schema.
     */

    public List[] getDDChanges() throws Exception 
    {
        return this.ddChanges;
    }

    /**
     * Sets whether the meta data is to be synced; the DD files are then
     * read from the backup directory.
     */

    public void setSyncMetaData(boolean syncMetaData) {

        this.syncMetaData = syncMetaData;
    }
}
