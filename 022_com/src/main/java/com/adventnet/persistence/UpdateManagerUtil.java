/*
 * Prepares and drives a patch install or revert run, keeping its state in static fields and system
 * properties such as UpdateOperation, STARTING_TO_PROCESS, backUpDir and server.home.
 * initializeForInstall and initializeForRevert run the fixed sequence: init sets paths and file
 * logging, loadMigrationMappings parses conf/mappings.xml and instantiates an updator and optional
 * listener for each configuration, isDBPortFree refuses to go on while the server runs or an
 * earlier run failed, and initializeMicKey starts the database and loads the data dictionaries.
 * Later steps read the loaded tables through the getters and use the JDBC, archive, XML-population
 * and cleanup helpers. halt records a failure in Patch/ppm.err, which blocks every later run until
 * that file is removed.
 */
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.j2ee.deployment.service.internal.JarExtractor;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.persistence.xml.ConfigurationPopulator;
import com.adventnet.persistence.xml.DynamicValueHandlerRepositry;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.updatemgr.util.ConfUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Every field is static, so one set of mappings, updators and properties is shared by the whole
 * process; instances are created only to reach the class loader.
 */
public class UpdateManagerUtil {
	
	/*
	 * These are the STATUS of the PPM INSTALLATION
	 */
	public static final int PPM_STARTED    =  1;
	/**
	 * PPM_STARTED and these values map to identical strings in updatePPMStatusInApplicationsTable;
	 * an Application row left at PPM_STARTED or PPM_FAILURE makes checkForPPMRevert stop later
	 * install runs.
	 */
	public static final int PPM_FAILURE    =  2;
	public static final int PPM_COMPLETED  =  3;
	public static final int PPM_REVERTED   =  4;
	
	
	/*
	 * These are the arguments for updateManager to ask to Install/Revert the patch
	 */
	public static final int INSTALL		   =  1;
	/**
	 * INSTALL and REVERT are stored as text in the UpdateOperation system property, and readers
	 * compare against String.valueOf of them, so "1" selects install and "2" revert.
	 */
	public static final int REVERT		   =  2;
	
	/**
	 * Install step codes written to STARTING_TO_PROCESS through setProcessorState; init, initLog
	 * and initializeMicKey each pick the install or revert code of their step from
	 * UpdateOperation.
	 */
	public static final int INSTALL_STARTED				        =  1;
	public static final int INSTALL_INIT				        =  2;
	public static final int INSTALL_INIT_LOGS			        =  3;
	public static final int INSTALL_INITIALIZE_MICKEY	        =  4;
	public static final int INSTALL_UPDATE_META_DD		        =  5;
	public static final int INSTALL_PERS_XML_GENERATION	        =  6;
	public static final int INSTALL_UPDATE_DD			        =  7;
	public static final int INSTALL_UPDATE_DVH			        =  8;
	public static final int INSTALL_UPDATE_PERS_XMLS	        =  9;
	public static final int INSTALL_UPDATE_DOXMLS		        = 10;
	public static final int INSTALL_COMPLETED			        = 11;
	public static final int INSTALL_STOPDB                      = 12;
	
	/**
	 * Revert step codes, chosen instead of the install ones when UpdateOperation holds REVERT.
	 */
	public static final int REVERT_STARTED				        = 12;
	public static final int REVERT_INIT				            = 13;
	public static final int REVERT_INIT_LOGS			        = 14;
	public static final int REVERT_INITIALIZE_MICKEY	        = 15;
	public static final int REVERT_UPDATE_META_DD		        = 16;
	public static final int REVERT_UPDATE_DD			        = 17;
	public static final int REVERT_UPDATE_DVH			        = 18;
	public static final int REVERT_UPDATE_PERS_XMLS	            = 19;
	public static final int REVERT_UPDATE_DOXMLS		        = 20;
	public static final int REVERT_COMPLETED			        = 21;

	
	private static DataObject moduleDO = null;
	/**
	 * Per-configuration tables keyed by configuration name, merged from each parsed mappings file:
	 * type (dd, sync-dd, do-xml, pers-xml and others), the list of URL or file strings, and the
	 * updator and listener class names.
	 */
	private static HashMap confNameVsType = null;
	private static HashMap confNameVsList = null;
	private static HashMap confNameVsClass = null;
	private static HashMap confNameVsListenerClass = null;
	
	/**
	 * Per-file tables keyed by file name; getAction and getPreference unbox the stored Integer, so
	 * asking for a file with no entry throws NullPointerException.
	 */
	private static HashMap fileVsAction = null;
	private static HashMap fileVsPreference = null;
	private static HashMap fileVsPopulator = null;
	private static HashMap fileVsModuleName = null;
	private static HashMap fileVsApplicationName = null;
	/**
	 * Global properties from the mappings file, pushed into ConfUtils before the database starts
	 * and readable through getPropertyFromMappings.
	 */
	private static Properties mappingsProps = new Properties();

	/**
	 * Configuration names in the parser's order; each process method walks this list, so updators
	 * are created in the order the mappings declare them.
	 */
	private static List confNames = null;
	/**
	 * Updator instances (DDUpdator or XmlUpdator) and listener instances per configuration name; a
	 * listener entry may be stored as null when no listener class is configured.
	 */
	private static HashMap confNameVsUpdator = null;
	private static HashMap confNameVsXmlUpdator = null;
	private static HashMap confNameVsListener = null;
	
	private static Logger logger = Logger.getLogger(UpdateManagerUtil.class.getName());
	/**
	 * Becomes true only after a loadMigrationMappings call finishes without error; any later call
	 * then throws.
	 */
	public static boolean isConfigurationsLoaded = false;
	/**
	 * Replaced by conf/updatemanager.properties during initializeMicKey when that resource exists;
	 * otherwise it stays an empty Properties.
	 */
	private static Properties UpdateManagerProps =  new Properties();
	
	private UpdateManagerUtil() {
		super();
	}
	
	/**
	 * Undoes the redirection of System.out and System.err that initLog performs, sending both to
	 * ConsoleOut.out.
	 */
	public static void revertToConsoleLog() {
		System.setOut(ConsoleOut.out);
		System.setErr(ConsoleOut.out);
	}

	/**
	 * Runs the install start-up sequence and returns true only when the database holds Module rows
	 * and all dictionaries loaded. Order matters: UpdateOperation before init, mappings before
	 * initializeMicKey, and checkForPPMRevert last because it queries the Application table. With
	 * patchversion "5.1" and context "app" the backup directory becomes "Patch/5.1/app". The
	 * mappings stream is closed in every case.
	 */
	public static boolean initializeForInstall(Properties properties) throws Exception {
		InputStream stream = null;
		boolean returnVal = false;
		try {
			// Set first because init and initLog choose their step codes from it, and
			// initializeMicKey calls equals on it with no default.
			System.setProperty("UpdateOperation", String.valueOf(INSTALL));
			init(properties);
			String backUpDir = "Patch/" + properties.getProperty("patchversion") + "/" + properties.getProperty("context");
			System.setProperty("backUpDir", backUpDir);
			// Loaded before the database starts, since initializeMicKey hands mappingsProps to
			// ConfUtils.setPropertiesFromMappings.
			stream = new UpdateManagerUtil().getClass().getClassLoader().getResourceAsStream("conf/mappings.xml");
			UpdateManagerUtil.loadMigrationMappings(stream);

            // Throws before the database is started when the server still holds its lock port or
            // Patch/ppm.err exists.
            isDBPortFree();

            // Meta-dictionary changes run only when the do-meta-dd-changes property is "true",
            // compared ignoring case; it defaults to "false".
            String doMetaDDChanges = properties.getProperty("do-meta-dd-changes", "false");
			returnVal = initializeMicKey(doMetaDDChanges.equalsIgnoreCase("true"));
			// A false result means the Module table was empty or unreadable; initializeMicKey
			// leaves the database running in that case, so it is stopped here.
			if(!returnVal) {
				stopDB();
				return returnVal;
			}
			
			checkForPPMRevert();
			
			logger.log(Level.INFO, "initializeMicKey finished");
		} finally {
			try {
				if(stream != null) {
					stream.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return returnVal;
	}

	/**
	 * Any Application row in PPM_STARTED or PPM_FAILURE aborts the run with a console message and
	 * an exception. The checkForPPMRevert property is cleared only after a clean check, so a
	 * failing check repeats on every later call in the process.
	 */
	private static void checkForPPMRevert() throws Exception 
	{
		// by default this property is true; once the check passes it is made false, so subsequent loads won't look up the Application table for errors
		if (System.getProperty("checkForPPMRevert", "true").equals("true")) 
		{
			Criteria c = new Criteria(new Column("Application", "STATUS"), new String[]{"PPM_STARTED", "PPM_FAILURE"}, QueryConstants.IN);
			DataObject appDO = DataAccess.get("Application", c);
			logger.log(Level.INFO, "appDO :: [{0}]", appDO);
			if(appDO.size("Application") > 0) 
			{
				ConsoleOut.println("PPM Installation failed. Please contact the support team.");
				throw new RuntimeException("PPM Installation has not been successfully applied/reverted. Please contact the support team.");
			}
			System.setProperty("checkForPPMRevert", "false");
		}
	}
	
	/**
	 * Same sequence as initializeForInstall with UpdateOperation set to REVERT, but
	 * meta-dictionary changes are always off and the Application status check is not run.
	 */
	public static boolean initializeForRevert(Properties properties) throws Exception {
		InputStream stream = null;
		boolean returnVal = false;
		try {
			System.setProperty("UpdateOperation", String.valueOf(REVERT));
			init(properties);
			String backUpDir = "Patch/" + properties.getProperty("patchversion") + "/" + properties.getProperty("context");
			System.setProperty("backUpDir", backUpDir);
			stream = new UpdateManagerUtil().getClass().getClassLoader().getResourceAsStream("conf/mappings.xml");
			UpdateManagerUtil.loadMigrationMappings(stream);

            isDBPortFree();

            returnVal = initializeMicKey();
			if(!returnVal) {
				stopDB();
			}
			logger.log(Level.INFO, "initializeMicKey finished");
		} finally {
			try {
				if(stream != null) {
					stream.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return returnVal;
	}

	/**
	 * Defaults server.home and jboss.home.dir to the working directory when unset, then derives
	 * server.dir as the canonical server.home path with forward slashes and server.conf as that
	 * path plus /conf made absolute. Logging is configured here, so the log calls below go to the
	 * update-manager log file.
	 */
	public static void init(Properties properties) throws Exception {
		if(System.getProperty("UpdateOperation", String.valueOf(INSTALL)).equals(String.valueOf(REVERT))) {
			setProcessorState(REVERT_INIT);
		} else {
			setProcessorState(INSTALL_INIT);
		}
		
		if (System.getProperty("server.home") == null) {
			System.setProperty("server.home", ".");
		}
		
		if (System.getProperty("jboss.home.dir") == null) {
			System.setProperty("jboss.home.dir", ".");
		}
		// The regex "\\\\" matches one backslash, so "C:\srv\app" becomes "C:/srv/app".
		System.setProperty("server.dir", new File(System.getProperty("server.home")).getCanonicalPath().replaceAll("\\\\", "/"));
		System.setProperty("server.conf", new File(System.getProperty("server.dir") + "/" + "conf" + "/").getAbsolutePath());
		initLog(System.getProperty("server.dir"), properties);
		
		logger.log(Level.INFO, "server.home :: [{0}]", System.getProperty("server.home"));
		logger.log(Level.INFO, "server.dir :: [{0}]", System.getProperty("server.dir"));
		logger.log(Level.INFO, "server.conf :: [{0}]", System.getProperty("server.conf"));
		logger.log(Level.INFO, "jboss.home.dir :: [{0}]", System.getProperty("jboss.home.dir"));
		
	}
	
	
    /**
     * The state lives in a system property, so any code in the JVM can read the current step
     * through getProcessorState.
     */
    public static void setProcessorState(int state) {
		System.setProperty("STARTING_TO_PROCESS", "" + state);
	}
	
	public static int getProcessorState() {
		String s = System.getProperty("STARTING_TO_PROCESS");
		// Returns -1 when no step was set yet; parseInt throws if the property holds non-numeric
		// text.
		return s == null ? -1 : Integer.parseInt(s);
	}
	
    /**
     * Configures java.util.logging only once per process, guarded by log.enabled. The settings are
     * written to logs/upmgrlog.props and read back through LogManager.readConfiguration, which
     * replaces the whole logging configuration. Files rotate at 10,000,000 bytes over 20
     * generations; with patchversion "5.1" the first file is logs/5.1-updatemanagerlog0.txt. A
     * umlog.file property overrides the pattern.
     */
    public static void initLog(String homeDir, Properties properties) throws Exception {
    	if(System.getProperty("UpdateOperation", String.valueOf(INSTALL)).equals(String.valueOf(REVERT))) {
			setProcessorState(REVERT_INIT_LOGS);
		} else {
			setProcessorState(INSTALL_INIT_LOGS);
		}
    	
    	if(System.getProperty("log.enabled", "false").equals("false")) {
    		
    		// The logs directory must exist before the FileOutputStream below and before
    		// FileHandler opens its pattern.
    		new File(homeDir + "/logs").mkdirs();
    		
    		String logFile = System.getProperty("umlog.file");
    		if(logFile == null) {
    			String patchVersion = properties.getProperty("patchversion");
    			if(patchVersion != null) {
    				patchVersion = patchVersion + "-";
    			} else {
    				patchVersion = "";
    			}
    			
    			logFile = homeDir + "/logs/" +patchVersion + "updatemanagerlog%g.txt";
    		}

    		Properties props = new Properties();
    		
    		props.setProperty("handlers", "java.util.logging.FileHandler");
    		props.setProperty(".level", "INFO");
    		props.setProperty("java.util.logging.FileHandler.pattern", logFile);
    		props.setProperty("java.util.logging.FileHandler.limit", "10000000");
    		props.setProperty("java.util.logging.FileHandler.count", "20");
    		props.setProperty("java.util.logging.FileHandler.formatter", "java.util.logging.SimpleFormatter");
    		
    		FileOutputStream fos = null;
    		InputStream in = null;
    		try {
    			fos = new FileOutputStream(homeDir + "/logs/" +  "upmgrlog.props");
    			props.store(fos, "Logger for UpdateManager");
    			in = new FileInputStream(homeDir + "/logs/" +  "upmgrlog.props");
    			LogManager.getLogManager().readConfiguration(in);
    			logger.log(Level.INFO, "\n\n");
    		} finally {
    			if(in != null) {
    				in.close();
    			}
    			if(fos != null) {
    				fos.close();
    			}
    			
    			// Set in finally, so a failed configuration attempt is not retried on a later
    			// call.
    			System.setProperty("log.enabled", "true");
    		}
    	}
    	
    	// Runs on every call, even when logging was already set up, so text printed to System.out
    	// or System.err lands in the SYSOUT or SYSERR logger.
    	System.setOut(new DummyLogger(true));
		System.setErr(new DummyLogger(false));
	}

	/**
	 * Merges one mappings stream into the static tables, creating them on the first call, then
	 * instantiates updators in a fixed order: DD, DO-XML, personality, then non-DO-XML. The loaded
	 * flag is set only on success, so a failed call can be retried, though tables keep whatever
	 * was merged before the failure.
	 */
	public static void loadMigrationMappings(InputStream stream) throws Exception {
    	if(isConfigurationsLoaded) {
    		throw new RuntimeException("Migration Configurations already loaded.");
    	}
    	try {
			MigrationConfigParser parser = new MigrationConfigParser(stream);
			// All tables are created together, so checking confNameVsType alone tells whether they
			// exist.
			if(confNameVsType == null) {
				confNameVsType = new HashMap();
				confNameVsClass = new HashMap();
				confNameVsListenerClass = new HashMap();
				confNameVsList = new HashMap();
				confNameVsUpdator = new HashMap();
				confNames = new ArrayList();
				fileVsAction = new HashMap();
				fileVsPreference = new HashMap();
				confNameVsXmlUpdator = new HashMap();
				fileVsModuleName = new HashMap();
				fileVsApplicationName = new HashMap();
				fileVsPopulator = new HashMap();
				
				confNameVsListener = new HashMap();
				mappingsProps = new Properties();
			}
			// putAll lets a later parse overwrite earlier entries that have the same key.
			mappingsProps.putAll(parser.properties);
			confNameVsType.putAll(parser.getConfNameVsType());
			confNameVsList.putAll(parser.getConfNameVsList());
			confNameVsListenerClass.putAll(parser.getConfNameVsListener());
			confNameVsClass.putAll(parser.getConfNameVsClass());
			confNames.addAll(parser.getConfigurationNames());
			fileVsAction.putAll(parser.getFileVsAction());
			fileVsPreference.putAll(parser.getFileVsPreference());
			fileVsModuleName.putAll(parser.getFileVsModuleName());
			fileVsApplicationName.putAll(parser.getFileVsApplicationName());
			fileVsPopulator.putAll(parser.getFileVsPopulator());
			
			logger.log(Level.INFO, "fileVsAction :: [{0}]", fileVsAction);
			logger.log(Level.INFO, "fileVsPreference [{0}]:: ", fileVsPreference);
			logger.log(Level.INFO, "fileVsPopulator :: [{0}]", fileVsPopulator);
			logger.log(Level.INFO, "confNameVsListener :: [{0}]", confNameVsListenerClass);
			logger.log(Level.INFO, "fileVsModuleName :: [{0}]", fileVsModuleName);
			logger.log(Level.INFO, "mappingsProps :: [{0}]", mappingsProps);
			logger.log(Level.INFO, "parser :: [{0}]", parser);
	
			processDDConfigurations();
			
			processDOXMLConfigurations();
			
			processPersonalityConfiguration();
			
			processNonDOXMLConfigurations();
    	} catch(Exception e) {
    		e.printStackTrace();
    		throw e;
    	}
    	
    	isConfigurationsLoaded = true;
    }
    
	/**
	 * Returns the first column, in the definition's column order, that has a unique value
	 * generation, or null when none does.
	 */
	public static String getUVGColumnName(String tableName) throws Exception {
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
		Iterator iterator = td.getColumnNames().iterator();
		while(iterator.hasNext()) {
			String columnName = (String)iterator.next();
		    ColumnDefinition cd = td.getColumnDefinitionByName(columnName);
			if(cd.getUniqueValueGeneration() != null) {
				return columnName;
			}
		}
		
		return null;
	}
    
    /**
     * Returns nothing; it throws RuntimeException when the server's lock port is in use or
     * Patch/ppm.err exists.
     */
    public static void isDBPortFree() throws Exception {
    	checkServerStatus();
		checkForPPMErrors();
	}
	
    /**
     * Reads the port from the first line of server.home/bin/.lock and fails with a dialog and
     * exception when that port cannot be bound. No lock file means no check. An empty or
     * non-numeric first line fails in parseInt, and port 0 or less counts as busy because
     * isPortFree returns false for it.
     */
    public static void checkServerStatus() throws Exception {
    	int port = -1;
    	BufferedReader br = null;
    	File lockFile = new File(System.getProperty("server.home") + "/bin/.lock");
		if(lockFile.exists()) {
			try {
				br=new BufferedReader(new FileReader(lockFile));
				if(br != null){
					String portStr = br.readLine();
					port = Integer.parseInt(portStr);
					if (!isPortFree(port)) {
			        	String errorMessage = "Please shutdown/stop the server before applying the patch.";
			        	JOptionPane.showMessageDialog(null, errorMessage);
			        	throw new RuntimeException(errorMessage);
			        }
				}
			}
			catch(Exception e){
			e.printStackTrace();
			throw e;
			}
			finally {
				if(br != null) {
					br.close();
				}
			}
		}
    
    }
    
    /**
     * Patch/ppm.err is written by halt; while it exists every install or revert stops here with a
     * dialog.
     */
    public static void checkForPPMErrors() throws Exception {
    	File file = new File(System.getProperty("server.home") + "/Patch/ppm.err");
    	if(file.exists()) {
    		String message = "Some exception occurred during previous patch installation / uninstallation. Please contact support team.";
    		JOptionPane.showMessageDialog(null, message);
    		throw new RuntimeException(message);
    	}
    }
    
    /**
     * Used by the revert path: meta-dictionary changes stay off.
     */
    public static boolean initializeMicKey() throws Exception {
    	return initializeMicKey(true, false);
    }
    
    public static boolean initializeMicKey(boolean doMetaDDChanges) throws Exception {
    	return initializeMicKey(true, doMetaDDChanges);
    }
    
    /**
     * Starts the database from the backup directory, returns false when the Module table has no
     * rows, then loads meta-dd.xml, applies optional meta-dictionary changes, loads every module
     * dictionary, then updatemanager.properties and the persistence personality configuration. On
     * the false return the database is left running for the caller to stop; on any exception after
     * the Module check it is stopped here and the exception rethrown.
     */
    static boolean initializeMicKey(boolean loadAllDDs, boolean doMetaDDChanges) throws Exception {
    	if(System.getProperty("UpdateOperation").equals(String.valueOf(REVERT))) {
    		setProcessorState(REVERT_INITIALIZE_MICKEY);
    	} else {
    		setProcessorState(INSTALL_INITIALIZE_MICKEY);
    	}
    	
    	ConfUtils.setPropertiesFromMappings(mappingsProps);
    	ConfUtils.startDB(System.getProperty("backUpDir"));
    	logger.log(Level.INFO, "DB has been started.");
    	
    	logger.log(Level.INFO, "Going to check isDBHasTables");
    	// False both for an empty Module table and for any SQL error, such as a missing table.
    	if(!isDBHasTables("Module")) {
    		return false;
    	}
    	logger.log(Level.INFO, "Going to read DDs one by one");
	    try {
	    	URL metaDDURL = SchemaBrowserUtil.class.getClassLoader().getResource("com/adventnet/db/persistence/metadata/conf/meta-dd.xml");
	    	MetaDataUtil.loadDataDictionary(metaDDURL, false);
	    	logger.log(Level.INFO, "doMetaDDChanges :: " + doMetaDDChanges);
	        // Runs after meta-dd.xml is loaded because addIfNotExistsTableOrderColumn registers
	        // TABLE_ORDER in the loaded TableDetails definition, and before module dictionaries
	        // are read.
	        if(doMetaDDChanges) {
	        	addIfNotExistsTableOrderColumn();
	        	updateMaxSizeInColumnDetailsForCHAR();
	        }
	        
	        SchemaBrowserUtil.init();
	        SchemaBrowserUtil.loadAllModuleDD();
	        SchemaBrowserUtil.setReady(true);
	        ((WritableDataObject)SchemaBrowserUtil.getSBDO()).clearOperations();
	        logger.log(Level.INFO, "Modules has been initialized.");
    	
	        InputStream inputStream = new UpdateManagerUtil().getClass().getClassLoader().getResourceAsStream("conf/updatemanager.properties");
	        if(inputStream != null) {
	        	try {
	        		UpdateManagerProps = new Properties();
	        		UpdateManagerProps.load(inputStream);
	        	} finally {
	        		inputStream.close();
	        	}
        	}
	        logger.log(Level.INFO, "updatemanager.properties has been loaded.");

	        PersonalityConfigurationUtil.initializePersonalityConfiguration("Persistence", null);
	        logger.log(Level.INFO, "Loaded the persistence personality-configurations");
	        
	        return true;
    	} catch(Exception e) {
    		e.printStackTrace();
    		ConfUtils.stopDB();
    		throw e;
    	}
    }
    
    public static void printAllDDs() throws Exception {
    	String[] ddNames = MetaDataUtil.getAllDataDictionarNames();
    	for(int i = 0; i < ddNames.length; i++) {
    			DataDictionary dd = MetaDataUtil.getDataDictionary(ddNames[i]);
    			logger.log(Level.INFO, "dd for [{0}] is [{1}]", new Object[]{ddNames[i], dd.getTableDefinitions()});
    	}
    }
    
    /**
     * Collects the bare file names ending in .eear directly under server.home/applications, for
     * example "Foo.eear" from ".../applications/Foo.eear". The list is empty when server.home is
     * unset or the directory is missing.
     */
    public static List getAllEEARnames() throws Exception {
    	List eearNames = new ArrayList();
    	
    	String serverHome = System.getProperty("server.home");
    	if(serverHome == null) {
    		return eearNames;
    	}
    	File f = new File(serverHome + "/applications");
    	logger.log(Level.INFO, "applications in serverHome :: [{0}]", f);
    	if(f.exists() && f.isDirectory()) {
    		File[] names = f.listFiles();		
    		String fileName = null;
    		String fileNameAlone = null;
    		for (int i = 0; i < names.length; i++) {
    			fileName = names[i].toString() ;
    			fileNameAlone = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
    			if(fileName.endsWith(".eear"))
    				eearNames.add(fileNameAlone);
    		}
    	}
    	logger.log(Level.INFO, "eearNames :: {0}", eearNames);
    	return eearNames;
    }

    /**
     * Unpacks each archive into server.home/eeartemp/applications/<name> unless that path already
     * exists, so repeated calls skip finished extractions. Only install runs are handled; a revert
     * run throws on the first archive found, and does nothing when there are none.
     */
    public static void extractAllEEARs() throws Exception {
    	File extractTo = new File(System.getProperty("server.home") + "/eeartemp/applications");
    	extractTo.mkdirs();

    	List eearNames = getAllEEARnames();
    	Iterator iterator = eearNames.iterator();
    	
    	String eearName = null;
    	String eearFile = null;
    	while(iterator.hasNext()) {
    		eearName = (String)iterator.next();
    		if(System.getProperty("UpdateOperation").equals(String.valueOf(INSTALL))) {
    			eearFile = System.getProperty("server.home");
    			eearFile += "/eeartemp/applications/" + eearName;
    		} else {
    			throw new RuntimeException("Unhandled for REVERT");
    		}
    		
    		if(!new File(eearFile).exists()) {
    			extractZip(System.getProperty("server.home") + "/applications/" + eearName, extractTo.toString() + "/" + eearName);
    		}
    	}
    }
    
	public static void extractZip(String fileName, String extractTo) throws Exception {	
		logger.log(Level.INFO, "In extractZip method :: fileName :: [{0}], extractTo :: [{1}]", new Object[]{fileName, extractTo});
		File f = new File(fileName);
		if(!f.exists()) {
			f.mkdirs();
		}
		// JarExtractor writes the archive's contents under the target directory.
		JarExtractor.extract(new File(fileName), new File(extractTo));
	}
	public static Properties getProperties(){
		return UpdateManagerProps;
	}
    
    
	/**
	 * For each dd or sync-dd configuration, creates the updator through its no-argument
	 * constructor, marks sync-dd updators for metadata sync, attaches an optional PrePostDDChange
	 * listener and adds every DD URL string in list order. The listener entry is stored even when
	 * null.
	 */
	private static void processDDConfigurations() throws Exception {
		Iterator iterator = confNames.iterator();
		DDUpdator ddUpdator = null;
		PrePostDDChange listener = null;
		while(iterator.hasNext()) {
			String confName = (String)iterator.next();
			String confType = (String)confNameVsType.get(confName);
			if(!confType.equals("dd") && !confType.equals("sync-dd")) {
				continue;
			}
	        
			String ddupdatorname = (String)confNameVsClass.get(confName);
			
			logger.log(Level.INFO, "ddupdatorname :: [{0}]", ddupdatorname);
			
			ddUpdator = (DDUpdator)Class.forName(ddupdatorname).newInstance();
			confNameVsUpdator.put(confName, ddUpdator);
			ddUpdator.setSyncMetaData(confType.equals("sync-dd"));
				
			listener = null;
			String listenerClass = (String)confNameVsListenerClass.get(confName);
			logger.log(Level.INFO, "listenerClass :: [{0}]", listenerClass);
			if(listenerClass != null && !listenerClass.equals("")) {
				listener = (PrePostDDChange)Class.forName(listenerClass).newInstance();
				logger.log(Level.INFO, "listener :: [{0}]", listener);
			}
			confNameVsListener.put(confName, listener);
			ddUpdator.setDDChangeListener(listener);
				
			List ddStrings = (List)confNameVsList.get(confName);
			Iterator ddIterator = ddStrings.iterator();
			while(ddIterator.hasNext()) {
				ddUpdator.addDDURL((String)ddIterator.next());
			}
		}
	}


	/**
	 * For each pers-xml configuration, creates and registers an XmlUpdator; its listener is only
	 * stored for lookup through getDOXMLChangeListener.
	 */
	public static void processPersonalityConfiguration() throws Exception {
		Iterator iterator = confNames.iterator();
		PrePostDDChange preChange  = null;
		PrePostDDChange postChange  = null;
		XmlUpdator xmlUpdator = null;
		while(iterator.hasNext()) {
			String confName = (String)iterator.next();
			if(!confNameVsType.get(confName).equals("pers-xml")) {
				continue;
			}
			String xmlupdatorname = (String)confNameVsClass.get(confName);
			xmlUpdator = (XmlUpdator)Class.forName(xmlupdatorname).newInstance();
			confNameVsUpdator.put(confName, xmlUpdator);
		
			String listenerClass = (String)confNameVsListenerClass.get(confName);
			PrePostDOXMLChange listener = null;
			if(listenerClass != null && !listenerClass.equals("")) {
				listener = (PrePostDOXMLChange)Class.forName(listenerClass).newInstance();
			}
			confNameVsListener.put(confName, listener);
		}
	}

	/**
	 * For each do-xml configuration, creates and registers an XmlUpdator and stores its optional
	 * PrePostDOXMLChange listener for getDOXMLChangeListener.
	 */
	public static void processDOXMLConfigurations() throws Exception {
		Iterator iterator = confNames.iterator();
		PrePostDDChange preChange  = null;
		PrePostDDChange postChange  = null;
		XmlUpdator xmlUpdator = null;
		while(iterator.hasNext()) {
			String confName = (String)iterator.next();
			if(!confNameVsType.get(confName).equals("do-xml")) {
				continue;
			}
			String xmlupdatorname = (String)confNameVsClass.get(confName);
			xmlUpdator = (XmlUpdator)Class.forName(xmlupdatorname).newInstance();

			confNameVsUpdator.put(confName, xmlUpdator);
		
			String listenerClass = (String)confNameVsListenerClass.get(confName);
			PrePostDOXMLChange listener = null;
			if(listenerClass != null && !listenerClass.equals("")) {
				listener = (PrePostDOXMLChange)Class.forName(listenerClass).newInstance();
			}
			confNameVsListener.put(confName, listener);
		}
	}

	public static void processNonDOXMLConfigurations() throws Exception {
	}
	
	/**
	 * Returns the given 1-based column of the first result row; the result of next() is not
	 * checked. A fresh connection is opened and closed on each call.
	 */
	public static Object getValueFromDB(String sql, int columnIndex) throws Exception {
		Connection c = null;
		Statement s = null;
		ResultSet r = null;
		try {
			c = RelationalAPI.getInstance().getConnection();
			s = c.createStatement();
			r = s.executeQuery(sql);
			r.next();
			return (r.getObject(columnIndex));
		} finally {
			if(r != null) {
				r.close();
			}
			if(s != null) {
				s.close();
			}
			if(c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * Builds SELECT MAX(column) FROM table from the arguments; SQL MAX over an empty table yields
	 * NULL, so the result can be null.
	 */
	public static Object getMaxValueInColumn(String tableName, String columnName) throws Exception {
		Connection c = null;
		Statement s = null;
		ResultSet r = null;
		String sql = null;
		try {
			c = RelationalAPI.getInstance().getConnection();
			s = c.createStatement();
			sql = "SELECT MAX(" + columnName + ") FROM " + tableName;
			logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
			
			r = s.executeQuery(sql);
			r.next();
			return (r.getObject(1));
		} finally {
			if(r != null) {
				r.close();
			}
			if(s != null) {
				s.close();
			}
			if(c != null) {
				c.close();
			}
		}
	}
	
	// Gives CHAR columns recorded with a MAX_SIZE of 0 a size of 50
	public static void updateMaxSizeInColumnDetailsForCHAR() throws Exception {
		Connection c = null;
		Statement s = null;
		String sql = null;
		try {
            sql = "UPDATE ColumnDetails SET MAX_SIZE = 50 WHERE DATA_TYPE = 'CHAR' AND MAX_SIZE = 0";
			c = RelationalAPI.getInstance().getConnection();
			s = c.createStatement();
			logger.log(Level.INFO, "Going to execute SQL :: [{0}]", sql);
            s.execute(sql);
		} finally {
			if(s != null) {
				s.close();
			}
			if(c != null) {
				c.close();
			}
		}
	}

	/**
	 * Returns the table's column names in lower case so callers can test for a column without
	 * caring how the database cased it. The caller's connection is left open.
	 */
	private static List<String> getColumnNamesFromDB(Connection c, String tableName) throws Exception 
	{
		List<String> list = new ArrayList<String>();
		ResultSet r = null;
		
		try
		{
			DatabaseMetaData dbmd=c.getMetaData();
			String dbType = System.getProperty("db.type", "mysql");
			if(dbType.equals("mysql"))
			{
				// for mysql, tableName case makes no difference (non-case sensitive)
				r=dbmd.getColumns(c.getCatalog(),"%",tableName,"%");
			}
			else
			{
				// for postgres, tableName is always stored in lowercase internally
				r=dbmd.getColumns(c.getCatalog(),"%",tableName.toLowerCase(Locale.ENGLISH),"%"); 
			}

			while (r.next())
			{
				list.add(r.getString("COLUMN_NAME").toLowerCase(Locale.ENGLISH));
			}
		}
		finally
		{
			if(r!=null)
			{
				r.close();
			}
		}

		return list;
	}
	/**
	 * Adds TABLE_ORDER to TableDetails when the database lacks it: adds the BIGINT column,
	 * registers it in ColumnDetails under the next free COLUMN_ID, seeds every row with TABLE_ID *
	 * 10 and adds it to the loaded definition. With a largest COLUMN_ID of 240 the new row gets
	 * 241, and table 3 gets order 30. A second call finds the column and does nothing.
	 */
	public static void addIfNotExistsTableOrderColumn() throws Exception 
	{
		Connection c = null;
		Statement s = null;
		String sql = null;
		try 
		{
			c = RelationalAPI.getInstance().getConnection();
			s = c.createStatement();
			
			List<String> cols = getColumnNamesFromDB(c, "TableDetails");
			if(!cols.contains("TABLE_ORDER".toLowerCase(Locale.ENGLISH)))
			{
				sql = "ALTER TABLE TableDetails ADD TABLE_ORDER BIGINT";
				logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
				s.execute(sql);

				sql = "SELECT TABLE_ID FROM TableDetails WHERE TABLE_NAME = 'TableDetails'";
				logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
				Object tableID = getValueFromDB(sql, 1);

				Long maxColumnID = (Long)getMaxValueInColumn("ColumnDetails", "COLUMN_ID");
				// An empty ColumnDetails gives a null MAX, treated as 0 so the first id becomes 1.
				if(maxColumnID == null) {
					maxColumnID = 0L;
				}
				Long l = maxColumnID;

				maxColumnID = maxColumnID + 1L;
				sql = "INSERT INTO ColumnDetails VALUES (" + maxColumnID + "," +  tableID + ", 'TABLE_ORDER', 'BIGINT', 1, 0, NULL, NULL, NULL, 19, NULL)";
				logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
				s.execute(sql);

				sql = "UPDATE TableDetails SET TABLE_ORDER = (TABLE_ID * 10)";
				logger.log(Level.INFO, "Going to execute the SQL :: [{0}]", sql);
				s.execute(sql);
				// The loaded meta-dictionary may already define the column; a definition is added
				// only when it is absent.
				ColumnDefinition cd = MetaDataUtil.getTableDefinitionByName("TableDetails").getColumnDefinitionByName("TABLE_ORDER");
				if(cd == null)
				{
					cd = new ColumnDefinition();
					cd.setColumnName("TABLE_ORDER");
					cd.setTableName("TableDetails");
					cd.setDataType("BIGINT");
					MetaDataUtil.getTableDefinitionByName("TableDetails").addColumnDefinition(cd);
				}
			}
		} 
		finally 
		{
			if(s != null) 
			{
				s.close();
			}
			if(c != null) 
			{
				c.close();
			}
		}
	}

	/**
	 * Tries to bind the port and closes the socket at once; any bind failure and any port of 0 or
	 * less count as not free.
	 */
	public static boolean isPortFree(int port){
		if (port <= 0) {
			return false;
		}
				
		ServerSocket sock = null;
		try {
			sock = new ServerSocket(port);
		}
		catch (Exception ex) {
			return false;
		}
		finally {
			if (sock != null) {
				try {
					sock.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * True only when the named table returns at least one row; an empty table or any SQL error
	 * gives false. The name is quoted with backticks, which getDBSpecificSQL removes for databases
	 * that do not accept them.
	 */
	public static boolean isDBHasTables(String tableName) {
		logger.log(Level.INFO, "Entered into isDBHasTables :: tableName :: [{0}]", tableName);
		Connection conn = null;
        Statement s  = null;
        ResultSet rs = null;
        boolean returnVal = true;
		try 
		{
			conn = RelationalAPI.getInstance().getConnection();
        	s=conn.createStatement();
        	String sql = "select * from `"+ tableName+ "`";
        	logger.log(Level.INFO, "SQL :: [{0}]", sql);
    		rs = s.executeQuery(getDBSpecificSQL(sql));
    		returnVal = rs.next();
		} 
		catch(Exception e) 
		{
			logger.log(Level.SEVERE, "Exception occurred :: {0}", e.getMessage());
			e.printStackTrace();
			returnVal = false;
		}
		finally
		{
			if(rs != null) { try { rs.close(); } catch(Exception e) { e.printStackTrace(); }}
			if(s  != null) { try { s.close();  } catch(Exception e) { e.printStackTrace(); }}
			if(conn   != null) { try { conn.close();   } catch(Exception e) { e.printStackTrace(); }}
		}
		logger.log(Level.INFO, "isDBHasTables :: returning :: {0}", returnVal);
		return returnVal;
	}
	
	/**
	 * Strips backticks when db.type is mssql (any case) or exactly postgres, so "select * from
	 * `Module`" becomes "select * from Module"; for mysql, the default, the SQL is unchanged.
	 */
	public static String getDBSpecificSQL(String sql) {
		logger.log(Level.INFO, "Entered getDBSpecificSQL :: [{0}]", sql);
		String dbType = System.getProperty("db.type", "mysql");
		logger.log(Level.INFO, "db type :: " + dbType);
		if(dbType.equalsIgnoreCase("mssql") || dbType.equals("postgres")) {
			sql = sql.replaceAll("`", "");
		}
		logger.log(Level.INFO, "Returning getDBSpecificSQL :: [{0}]", sql);
		return sql;
	}
	
	/**
	 * Skipped when StartDBServer is set to anything other than "true"; stop errors are logged and
	 * never thrown.
	 */
	public static void stopDB() {
		if(! System.getProperty("StartDBServer", "true").equalsIgnoreCase("true") ) {
			return;
		}
		try
		{
			ConfUtils.stopDB();
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE, "Error occured While StopDB :: {0}", ee);
			ee.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null for an unknown name; every getter here throws NullPointerException before
	 * loadMigrationMappings has created the tables.
	 */
	public static Object getUpdator(String confName) {
		return confNameVsUpdator.get(confName);
	}
	
	public static PrePostDOXMLChange getDOXMLChangeListener(String confName) {
		return (PrePostDOXMLChange)confNameVsListener.get(confName);
	}
	
	public static Properties getConfigurationProps(String confName) {
		return (Properties)Collections.unmodifiableCollection((Collection)confNameVsType.get(confName));
	}
	
	/**
	 * Collections.unmodifiableList throws NullPointerException for a name with no list.
	 */
	public static List getConfigurationList(String confName) {
		return Collections.unmodifiableList((List)confNameVsList.get(confName));
	}
	
	public static String getConfigurationType(String confName) {
		return (String)confNameVsType.get(confName);
	}
	
	/**
	 * Returns the shared list itself, so changes by a caller affect later processing.
	 */
	public static List getConfigurationNames() {
		return  confNames;
	}
	
	public static int getAction(String fileName) {
		return  (Integer)fileVsAction.get(fileName);
	}
	
	public static int getPreference(String fileName) {
		return  (Integer)fileVsPreference.get(fileName);
	}
	
	public static String getPopulator(String fileName) {
		return (String)fileVsPopulator.get(fileName);
	}
	
	public static String getPropertyFromMappings(String name) {
		return mappingsProps.getProperty(name);
	}
	
	public static int halt() {
		return halt("Irrevertable exception occurred.");
	}
	/**
	 * Stops the database while ignoring its errors, appends a fixed message to
	 * server.home/Patch/ppm.err, which is created if missing and makes checkForPPMErrors block
	 * later runs, and prints the halt message. The returned 5 is a status code for the caller.
	 */
	public static int halt(String haltMessage) {
		try
		{
			stopDB();
		}
		catch (Exception e) {}
		
		try
		{
			FileOutputStream fos = null;
			String message = "Some exception occurred during previous patch installation / uninstallation. Please contact support team.";
			try
			{
				File file = new File(System.getProperty("server.home") + "/Patch/ppm.err");
				fos = new FileOutputStream(file, true);
				fos.write(message.getBytes());
			}
			finally 
			{
				if(fos != null) {
					fos.close();
				}
			}
			
		}
		catch (Exception e) 
		{ 
			logger.log(Level.SEVERE, "Error Occured while writing ppm.err file :: {0}", e);
			e.printStackTrace(); 
		}
		
		// After initLog this goes to the SYSOUT logger rather than the console.
		System.out.println("\n\nError occurred :: " + haltMessage + "\n\n");
		return 5;
	}
	
	/**
	 * Parses persistence's own dynamic-value-handlers.xml first, then each dvh-xml-file entry
	 * resolved against server.home with /applications/ rewritten to the extracted copy. For
	 * example, server.home "/srv" and entry "applications/A/dvh.xml" give
	 * "/srv/eeartemp/applications/A/dvh.xml". Missing files are skipped with a warning.
	 */
	public static void loadAllDVH() throws Exception {
		DynamicValueHandlerRepositry dvhrep = new DynamicValueHandlerRepositry();
		dvhrep.parse(DataDictionary.class.getResource("conf/dynamic-value-handlers.xml"));
		logger.log(Level.INFO, "Successfully loaded persistence's dynamic-value-handlers.xml");
		
		String fileName = null;
		
		Iterator iterator = UpdateManagerUtil.getConfigurationList("dvh-xml-file").iterator();
		File dvhXmlFile = null;
		while(iterator.hasNext()) {
			fileName = System.getProperty("server.home") + "/" + (String)iterator.next();
			fileName = fileName.replaceAll("/applications/", "/eeartemp/applications/");
			dvhXmlFile = new File(fileName);
			
			if(!dvhXmlFile.exists()) {
				logger.log(Level.WARNING, "DVHFile [{0}] not found, hence not loaded.", dvhXmlFile);
				continue;
			}
			logger.log(Level.INFO, "Going to load the dvh :: [{0}]", dvhXmlFile);
			dvhrep.parse(dvhXmlFile.toURL());
			logger.log(Level.INFO, "Successfully loaded.");
		}
	}
	
	public static String getModuleName(String fileName) {
		return (String)fileVsModuleName.get(fileName);
	}
	
	public static String getApplicationName(String fileName) {
		return (String)fileVsApplicationName.get(fileName);
	}
	
	/**
	 * Reads all rows of the table and sets the column in each to a UniqueValueHolder carrying the
	 * column's generator name and the table name instead of a value. The update is sent only when
	 * the table has at least one row.
	 */
	public static void generateValuesForNewUVGColumn(String tableName, String columnName) throws Exception {
		DataObject dataObject = DataAccess.get(tableName, (Criteria)null);
		Iterator iterator = dataObject.getRows(tableName);

		logger.log(Level.INFO, "generateValuesForNewUVGColumn :: dataObject :: {0}", dataObject);
		boolean updated = false;
		UniqueValueGeneration uvg = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getUniqueValueGeneration();
		Row row = null;
		UniqueValueHolder uvh = null;
		long number = 1;
		while(iterator.hasNext()) {
            row = (Row)iterator.next();
			uvh = new UniqueValueHolder();
			uvh.setGeneratorName(uvg.getGeneratorName());
			uvh.setTableName(tableName);
			row.set(columnName, uvh);
			dataObject.updateRow(row);
			updated = true;
		}
		
		if(updated) {
			logger.log(Level.INFO, "generateValuesForNewUVGColumn :: dataObject :: [{0}]", dataObject);
			DataAccess.update(dataObject);
		}

	}
	
	/**
	 * The argument is checked as a path relative to the working directory, but the ConfFile URL is
	 * built under server.home with /eeartemp/applications/ replaced by /applications/extracted/.
	 * For example, "/srv/eeartemp/applications/A/x.xml" becomes
	 * "/srv/applications/extracted/A/x.xml". A missing file returns null.
	 */
	public static DataObject parseXMLAndGetDO(String urlStringRespectiveToServerHome) throws Exception {
		logger.log(Level.INFO, "Going to parse the xml [{0}]", urlStringRespectiveToServerHome);
		if(!(new File(urlStringRespectiveToServerHome)).exists()) {
			logger.log(Level.WARNING, "No such file found in the specified url :: [{0}]", urlStringRespectiveToServerHome);
			return null;
		}
		
		String actualURL = (System.getProperty("server.home") + "/" + urlStringRespectiveToServerHome).replaceAll("/eeartemp/applications/", "/applications/extracted/");
		
		logger.log(Level.INFO, "actualURL.toExternalForm :: [{0}]", new File(actualURL).toURL().toExternalForm());
		
		DataObject data = Xml2DoConverter.transform(urlStringRespectiveToServerHome);
		Row confFileRow = data.getRow("ConfFile");
		// An existing ConfFile row is updated and a missing one added, so the data object always
		// carries exactly this URL in column 2.
		if(confFileRow == null) {
			confFileRow = new Row("ConfFile");
			confFileRow.set(2, (new File(actualURL).toURL().toExternalForm()));
			data.addRow(confFileRow);
		} else {
			confFileRow.set(2, (new File(actualURL).toURL().toExternalForm()));
			data.updateRow(confFileRow);
		}
		
		Object fileID = confFileRow.get(1);
		if(data.containsTable("UVHValues")) {
			// Links UVHValues to the file by storing the ConfFile row's column 1 value in
			// UVHValues column 2.
			data.set("UVHValues", 2, fileID);
		}
		logger.log(Level.INFO, "DO for parsed xml is {0}", data);
		return data;
	}
	/**
	 * Silently returns when the file is missing; otherwise it hands the data to the named
	 * ConfigurationPopulator, created through its no-argument constructor, or adds it directly
	 * through DataAccess.add.
	 */
	public static void populate(String relativeURLString, String populatorClass) throws Exception {
		DataObject data = parseXMLAndGetDO(relativeURLString);
		if(data == null) {
			return;
		}
        ConfigurationPopulator populator = null;
        if(populatorClass != null) {
			populator = (ConfigurationPopulator)Class.forName(populatorClass).newInstance();
			populator.populate(data);
		} else { 
			DataAccess.add(data);
		}
	}
	
	/**
	 * A PrintStream that turns printed text into INFO records on the SYSOUT or SYSERR logger.
	 * System.err is passed to super only because a stream is required; the overridden write
	 * methods never use it. flush, close, checkError and setError do nothing, so callers never see
	 * the stream fail or close.
	 */
	public static class DummyLogger extends PrintStream {
		Logger logger = null;
		public DummyLogger(boolean isSysOut) {
			super(System.err);
			if(isSysOut) {
				logger = Logger.getLogger("SYSOUT");
			} else {
				logger = Logger.getLogger("SYSERR");
			}
		}
		
		@Override
		public void flush() {
		}
		
		@Override
		public void close() {
		}
		
		@Override
		public boolean checkError() {
			return false;
		}
		
		@Override
		protected void setError() {
			
		}
		
		@Override
		public void write(int b) {
			// Logs the byte's decimal value, so writing 'A' logs "65".
			logger.log(Level.INFO, String.valueOf(b));
		}
		
		@Override
		public void write(byte[] buff, int off, int len) {
			if(buff != null && len > 0) {
				logger.log(Level.INFO, new String(buff, off, len));
			}
		}
		
		@Override
		public void println(char[] message) {
			// Text that is blank after trimming is dropped, so empty println calls add no log
			// records.
			if(message != null && message.length > 0) {
				String str = String.valueOf(message).trim();
				if(str.length() > 0 && !str.equals("\n")) {
					logger.log(Level.INFO, str);
				}
			}
		}
		
		@Override
		public void println(char message) {
			// Space and newline characters are dropped; every other character is logged on its
			// own.
			if(message != ' ' && message != '\n') {
				logger.log(Level.INFO, String.valueOf(message));
			}
		}
		
		@Override
		public void println(boolean message) {
			logger.log(Level.INFO, message ? "true" : "false");
		}
		
		@Override
		public void println(Object message) {
			// Blank text is skipped, but non-blank text is logged untrimmed.
			if(message != null) {
				String str = message.toString().trim();
				if(str.length() > 0 && !str.equals("\n")) {
					logger.log(Level.INFO, message.toString());
				}
			}
		}
		
		@Override
		public void print(Object message) {
			if(message != null) {
				String str = message.toString().trim();
				if(str.length() > 0 && !str.equals("\n")) {
					logger.log(Level.INFO, message.toString());
				}
			}
		}

	}
	
	/**
	 * Writes the status name into column 6 of the Application row named ServerContainer and saves
	 * it; any status outside the four PPM constants writes null.
	 */
	public static void updatePPMStatusInApplicationsTable(int status) throws Exception {
		String statusStr = null;
		
		switch (status) {
		case PPM_STARTED:
			statusStr = "PPM_STARTED";
			break;
		case PPM_FAILURE:
			statusStr = "PPM_FAILURE";
			break;
		case PPM_COMPLETED:
			statusStr = "PPM_COMPLETED";
			break;
		case PPM_REVERTED:
			statusStr = "PPM_REVERTED";
			break;

		default:
			break;
		}
		
		DataObject appDO = DataAccess.get("Application", new Criteria(new Column("Application", "APPLICATIONNAME"), "ServerContainer", QueryConstants.EQUAL));
		Row appRow = appDO.getRow("Application");
		appRow.set(6, statusStr);
		appDO.updateRow(appRow);
		logger.log(Level.INFO, "appDO :: [{0}]", appDO);
		DataAccess.update(appDO);
	}
	
	
	/**
	 * Deletes depth-first, children before the directory; returns false when the path does not
	 * exist. The result combines the directory's own delete with the result of the last child
	 * visited. Anything still present is scheduled for deletion when the JVM exits.
	 */
	public static boolean deleteDir(File dir) {
		if(!dir.exists()) {
			return false;
		}
		boolean success = true;
		if (dir.isDirectory()) {
			String[] children =  dir.list();
   	        for (int i=0; i<children.length; i++) {
   	        	logger.log(Level.INFO, "Deleting the File :: [{0}] is [{1}]", new Object[]{children[i], Boolean.valueOf(success)});
   	        	success = deleteDir(new File(dir, children[i]));
   	        }
		}
		// The directory is now empty so delete it
		success = dir.delete() && success;
		if(dir.exists()) {
			dir.deleteOnExit();
		}
		return success;
	}
	

	/**
	 * Loads conf/mappings.xml once and reads transaction-time-out from it, exercising the parsing
	 * path without starting the database.
	 */
	public static void main(String[] args) throws Exception {
		InputStream stream = null;
		try {
			stream = new UpdateManagerUtil().getClass().getClassLoader().getResourceAsStream("conf/mappings.xml");
			UpdateManagerUtil.loadMigrationMappings(stream);
			getPropertyFromMappings("transaction-time-out");
		} finally {
			if(stream != null) {
				stream.close();
			}
		}
	}
	/**
	 * Copies a reader to a logger line by line until end of stream, using the class logger when
	 * none is given; read errors end the thread after printing the trace.
	 */
	private static class ProcessWriter extends Thread {
        BufferedReader br;
        Logger log = null;

        ProcessWriter(BufferedReader br, Logger logger) {
            this.br = br;
            this.log = logger;
        }

        @Override
        public void run() {
            String line="";
            try {
                while((line=br.readLine())!=null) {
                	if (log != null) {
                        log.info(line);
                	}
                	else {
                		logger.info(line);
                	}
                }
            }
            catch(Exception exc) {
                exc.printStackTrace();
            }
        }
    }
	/**
	 * Drains the process's error and output streams on two threads so the child is not blocked by
	 * a full pipe; the threads are not joined, so the caller does not wait for them.
	 */
	public static void dump(Process p, Logger logger) {
        ProcessWriter pw = new ProcessWriter(new BufferedReader(new InputStreamReader(p.getErrorStream())), logger);
        ProcessWriter pw1 = new ProcessWriter(new BufferedReader(new InputStreamReader(p.getInputStream())),logger);
        pw.start();
        pw1.start();
    }
	
	/**
	 * Uses configured paths when present; otherwise Windows gets tools/archiver/7za and other
	 * systems get 7za_64 on a 64-bit JVM. On non-Windows, sun.arch.data.model must be set.
	 */
	public static String get7zipPath(Properties props, boolean isWindows){
		String architecture = System.getProperty("sun.arch.data.model");
		return isWindows? props.getProperty("tools.7zip.win.path", "tools/archiver/7za"):props.getProperty("tools.7zip.lin.path", "tools/archiver/7za" + (architecture.equals("64")?"_64":""));
	}
	
	/**
	 * Null until init has set server.dir.
	 */
	public static String getServerDir(){
		return  System.getProperty("server.dir");
	}
	
}
