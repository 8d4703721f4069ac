/*
 * Reads connection settings, credentials and a list of query definitions, runs each query against
 * a JDBC database or a MongoDB collection, and hands each result to a writer thread and, outside
 * test runs, an import thread that uploads it. main gathers system properties, loads two property
 * files, parses the arguments and opens the shared log, then calls startUpload. startUpload parses
 * the query XML, marks repeated and server-side related tables as dependent queries, logs in, and
 * starts the threads. Progress is shared through static maps keyed by query id and static volatile
 * flags that other threads and hasNoErrors read. startUpload then polls every two seconds until no
 * query's write status is below COMPLETED before it closes the database resources.
 */
package com.adventnet.zoho.client.report.advancedtool;

import com.adventnet.zoho.client.report.ServerException;
import com.adventnet.zoho.client.report.tool.CSVUploader;
import com.adventnet.zoho.client.report.tool.Rebrand;
import com.adventnet.zoho.client.report.tool.SuggestError;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;


/**
 * Reads data from a database using the configured queries and uploads it to the server.
 */
public class AdvancedUploader
{
    /**
     * Holds the client built in establishConnectionToServer and stored there through setRc;
     * generateRelatedTablesList reaches it through getRc, so it is null until the login step has
     * run.
     */
    private static CSVUploader.StandAloneClient rc;
    /**
     * Set by ON_ERROR=1 or by a failed property file or argument check; it only makes a difference
     * together with errorOccurred, as read by hasNoErrors.
     */
    public static volatile boolean abortOnError = false;
    /**
     * Set on every call to logException, so any logged problem counts as an error even when no
     * exception is passed.
     */
    public static volatile boolean errorOccurred = false;
    /**
     * This class sets it on each fatal path; it is public and volatile so that a change made on
     * one thread is seen on the others.
     */
    public static volatile boolean needToExit = false;
    /**
     * Starts as CMDLINE. getCommandLineArgs sets CONFFILE when there are no arguments, CMDLINE
     * when a token follows -A, and AUTHTOKEN when a password is given; only the AUTHTOKEN value
     * triggers a password login and the shutdown-hook call to delete.
     */
    private static int authType = 0;
    private static final int CMDLINE = 0;
    private static final int CONFFILE = 1;
    private static final int AUTHTOKEN = 2;
    /**
     * Status codes stored per query in UploadInfo. isWritingProcessOnProgress treats NOT_STARTED,
     * WAITING and IN_PROGRESS as still writing, so STOPPED and ERROR both count as finished, just
     * like COMPLETED.
     */
    public static final int NOT_STARTED = 0;
    public static final int WAITING = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 3;
    public static final int STOPPED = 4;
    public static final int ERROR = 5;
    
    /**
     * Passed as exceptionType to logException and on to SuggestError; callers use -1 when none of
     * these categories applies.
     */
    public static final int ERROR_ON_DB = 1;
    public static final int ERROR_ON_UPLOAD = 2;
    public static final int ERROR_ON_PARSE_XML = 3;
    
    /**
     * Built at the end of getCommandLineArgs. Until then logException skips the suggestion output
     * and logs raw stack traces, and getImportParams would fail because it reads rebrand.prodName.
     */
    public static Rebrand rebrand = null;
    /**
     * A static table filled by the constructor; each new instance puts the same entries again, so
     * creating more than one instance is harmless.
     */
    private static final Properties DRIVER_CLASS = new Properties();
    public static CSVUploader.ErrorLog el = new CSVUploader.ErrorLog();
    /**
     * Keyed by the query id that parseXML assigns, which is the 1-based position of the Query
     * element. The maps are concurrent because writer, import and status threads read and update
     * them while the main thread polls.
     */
    public static Map<Integer, UploadInfo> queryIdVsUploadInfoMap = new ConcurrentHashMap<Integer, UploadInfo>();
    public static Map<Integer, InfoFromXML> queryIdVsXMLInfo = new ConcurrentHashMap<Integer, InfoFromXML>();
    public static volatile int noOfWriterThreadsRunning = 0;
    public static volatile int noOfImportThreadsRunning = 0;
    /**
     * Upper bound on worker threads; startUpload replaces it with MAX_THREADS when that value
     * parses as an integer and keeps 5 otherwise.
     */
    public static int noOfThreadsAllowed = 5;

    /**
     * The driver table is filled here, so getDriverClass gives results only after an instance has
     * been created; main creates one before doing anything else.
     */
    public AdvancedUploader()
    {
        initDriverClass();
    }

    /**
     * Initialize the driver class for the database.
     */
    private void initDriverClass()
    {
        // getDriverClass and getConnectionURL both compare DBTYPE with these keys ignoring case.
        // "mongodb" has no entry because it does not go through JDBC.
        DRIVER_CLASS.put("mysql", "org.gjt.mm.mysql.Driver");
        DRIVER_CLASS.put("sqlserver", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("sybase", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("oracle", "oracle.jdbc.driver.OracleDriver");
        DRIVER_CLASS.put("postgresql", "org.postgresql.Driver");
        DRIVER_CLASS.put("db2", "com.ibm.db2.jcc.DB2Driver");
        DRIVER_CLASS.put("DB2AS400", "com.ibm.as400.access.AS400JDBCDriver");
        DRIVER_CLASS.put("firebird", "org.firebirdsql.jdbc.FBDriver");
        DRIVER_CLASS.put("msaccess", "sun.jdbc.odbc.JdbcOdbcDriver");
        DRIVER_CLASS.put("sqlite", "org.sqlite.JDBC");
        DRIVER_CLASS.put("sqlazure", "net.sourceforge.jtds.jdbc.Driver");
    }

    /**
     * Return the connection URL.
     *
     * @param Properties dbProperties - Database related parameters
     * @return String conURL - Connection URL
     */
    private String getConnectionURL(Properties dbProperties)
    {
        // Builds the JDBC URL from HOSTNAME, PORT and DBNAME according to DBTYPE, compared
        // ignoring case. Types that work on files use their own file-name property, and an unknown
        // type gives null, which startUpload treats as missing connection parameters.
        String dbType = dbProperties.getProperty("DBTYPE");
        String hostName = dbProperties.getProperty("HOSTNAME");
        String port = dbProperties.getProperty("PORT");
        String dbName = dbProperties.getProperty("DBNAME");

        if(dbType.equalsIgnoreCase("mysql"))
        {
            return "jdbc:mysql://" + hostName + ":" + port + "/" + dbName + "?useUnicode=true&characterEncoding=UTF-8";
        }
        else if(dbType.equalsIgnoreCase("sqlserver"))
        {
            return "jdbc:jtds:sqlserver://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("sybase"))
        {
            return "jdbc:jtds:sybase://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("oracle"))
        {
            return "jdbc:oracle:thin:@" + hostName + ":" + port + ":" + dbName;
        }
        else if(dbType.equalsIgnoreCase("postgresql"))
        {
            return "jdbc:postgresql://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("db2"))
        {
            return "jdbc:db2://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("DB2AS400"))
        {
            // PORT is not used for this type; the URL holds only the host and the database name.
            return "jdbc:as400://" + hostName + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("firebird"))
        {
            String firebirdFilename = dbProperties.getProperty("FIREBIRDFILENAME");
            // DBNAME is ignored here; FIREBIRDFILENAME takes its place after the host and port.
            return "jdbc:firebirdsql://" + hostName  + ":" + port + "/" + firebirdFilename;
        }
        else if(dbType.equalsIgnoreCase("msaccess"))
        {
			String mdbFileName = dbProperties.getProperty("MDBFILENAME");
			// An ODBC connection string that names the database file directly; host, port and
			// DBNAME are not used.
			return "jdbc:odbc:DRIVER=Microsoft Access Driver (*.mdb, *.accdb); DBQ=" + mdbFileName+";" + "UserCommitSync=Yes; " +"Threads=3; " + "SafeTransactions=0; " + "PageTimeout=5; " +"MaxScanRows=8; " +"MaxBufferSize=2048; " +"DriverId=281; " ;
        }
        else if(dbType.equalsIgnoreCase("sqlite"))
        {
            String sqliteFileName = dbProperties.getProperty("SQLITEFILENAME");
            // Only SQLITEFILENAME matters; the file path follows the prefix directly.
            return "jdbc:sqlite:" + sqliteFileName;
        }
        else if(dbType.equalsIgnoreCase("sqlazure"))
        {
            // PORT is ignored. The host name gets a fixed cloud domain suffix, the port is fixed
            // at 1433, and SSL is required.
            return "jdbc:jtds:sqlserver://" + hostName + ".database.windows.net:1433/" + dbName + ";ssl=require";
        }
        return null;
    }

    /**
     * java -DTOOLHOME=... -DTEMP_DIR=... -DCONN_PARAMS_FILE=... -DIMPORT_OPTIONS_FILE=... -DCONFFILE=... -DTESTRUN=false
     *     AdvancedUploader [<USER_EMAIL_ADDRESS> (-A <AUTHTOKEN> | <PASSWORD>) [-D <DBOWNER_EMAIL_ADDRESS>]]
     */
    public static void main(String[] args) throws Exception
    {
        // The constructor fills the driver table, and getSystemProperties also adds the lib jars
        // to the class path, so later Class.forName calls can find the drivers.
        AdvancedUploader uploader = new AdvancedUploader();
        Properties sysProperties = uploader.getSystemProperties();
        // user.dir in this Properties object holds the TOOLHOME value, not the JVM working
        // directory, so both property files are read relative to the tool home.
        String toolHome = sysProperties.getProperty("user.dir") + File.separator;
        Properties commonProperties = uploader.getPropertiesFromFile(toolHome + sysProperties.getProperty("CONFFILE"));
        Properties dbProperties = uploader.getPropertiesFromFile(toolHome + sysProperties.getProperty("CONN_PARAMS_FILE"));
        // getPropertiesFromFile sets both error flags when it fails, so in that case argument
        // parsing is skipped and the process exits below.
        if (hasNoErrors())
        {
            // Also builds rebrand, which later steps rely on.
            uploader.getCommandLineArgs(args, commonProperties);
        }
        if (!hasNoErrors())
        {
            System.exit(1);
        }
        // The log is opened in append mode before startUpload because establishConnectionToServer
        // and its shutdown hook write to it and close it.
        ZohoReportUploadDataFromDB.logWriter = new BufferedWriter(new FileWriter(InfoFromXML.getTempLogFolderName() + File.separator + "upload_log.txt", true));
        uploader.startUpload(sysProperties, commonProperties, dbProperties);
    }

    /**
     * Return the system properties.
     * 
     * @return Properties sysProperties - System properties
     */
    public Properties getSystemProperties()
    {
        // Properties.setProperty rejects null values, so each of these -D system properties, and
        // TOOLHOME, must be set or this method throws NullPointerException.
        Properties sysProperties = new Properties();
        sysProperties.setProperty("CONN_PARAMS_FILE", System.getProperty("CONN_PARAMS_FILE"));
        sysProperties.setProperty("IMPORT_OPTIONS_FILE", System.getProperty("IMPORT_OPTIONS_FILE"));
        sysProperties.setProperty("CONFFILE", System.getProperty("CONFFILE"));
        sysProperties.setProperty("TEMP_DIR", System.getProperty("TEMP_DIR"));
        sysProperties.setProperty("TESTRUN", System.getProperty("TESTRUN"));
        sysProperties.setProperty("os.name", System.getProperty("os.name"));
        sysProperties.setProperty("os.version", System.getProperty("os.version"));
        sysProperties.setProperty("os.arch", System.getProperty("os.arch"));
        sysProperties.setProperty("java.version", System.getProperty("java.version"));
        // Stored under user.dir so that loadJARsToClasspath and the file paths in main and
        // startUpload resolve against the tool home.
        sysProperties.setProperty("user.dir", System.getProperty("TOOLHOME"));

        //The below method is used to add the jar files present in the lib folder to
        // the class path.
        loadJARsToClasspath(sysProperties);

        return sysProperties;
    }

    /**
     * Return the properties from a property file.
     *
     * @param String fileName - Property file name.
     * @return Properties properties - Properties retrieved from the file.
     */
    public Properties getPropertiesFromFile(String fileName)
    {
        // On any failure, both error flags are set so hasNoErrors becomes false, and null is
        // returned; callers must not use the result in that case.
        Properties properties = new Properties();
        InputStream is = null;
        try
        {
            is = new FileInputStream(fileName);
            properties.load(is);
            // Values are trimmed so that trailing spaces in the file do not end up in host names,
            // passwords or numbers.
            properties = trimProperties(properties);
        }
        catch (Exception ex)
        {
            errorOccurred = true;
            abortOnError = true;
            System.out.println("Error occurred while reading the "+fileName+" file.");
            logErrorMessage(ex);
            return null;
        }
        finally
        {
            // The stream is closed on both paths; a failure while closing is ignored because the
            // properties are already loaded.
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch (Exception ex)
                {
                   
                }
            }
        }
        return properties;
    }

    /**
     * Trim each value present in the properties.
     *
     * @param Properties properties
     *
     * @return Properties properties - trimmed the values present in the properties.
     */
    private Properties trimProperties(Properties properties)
    {
        // Changes the values in place and returns the same object. Replacing the values of keys
        // that already exist adds no keys, so the enumeration keeps running over the same names.
        Enumeration e = properties.propertyNames();
        while(e.hasMoreElements())
        {
            String key = e.nextElement().toString();
            properties.setProperty(key, properties.getProperty(key).trim());
        }
        return properties;
    }

    /**
     * Get the necessary inputs from the commandline and store in a properties.
     * @param   String[] args
     *                   for command line
     *                   for AuthToken   - <USER_EMAIL_ADDRESS>  -A <AUTHTOKEN>
     *                   for Regular     - <USER_EMAIL_ADDRESS>  <PASSWORD>
     *                   for DBOwner with Authtoken   - <USER_EMAIL_ADDRESS>  -A <AUTHTOKEN> -D <DBOWNER_EMAIL_ADDRESS>
     *                   for DBOwner with Regular     - <USER_EMAIL_ADDRESS>  <PASSWORD> -D <DBOWNER_EMAIL_ADDRESS>
     *
     * @param   Properties
     */
    public void getCommandLineArgs(String[] args, Properties commonProperties) throws Exception
    {
        // No arguments - the details are taken from the config file
        if (args.length == 0)
        {
            // With no arguments, the email and the token or password must come from the
            // configuration file; the check below enforces this.
            authType = CONFFILE;
        }
        else if(args.length > 0)
        {
            commonProperties.put("USER_EMAIL_ADDRESS", args[0]);
            // Example: "a@x -A tok" sets CMDLINE and AUTHTOKEN=tok, and adding "-D o@x" as a fifth
            // and sixth argument also sets the database owner.
            if (args.length >= 3 && args[1].equals("-A"))
            {
                //getting authtoken
                authType = CMDLINE;
                commonProperties.put("AUTHTOKEN", args[2]);
            }
            else if (args.length == 2 || (args.length == 4 && args[2].equals("-D")))
            {
                //password given, the authtoken from the config file is cleared
                authType = AUTHTOKEN;
                commonProperties.put("PASSWORD", args[1]);
                String authToken = commonProperties.getProperty("AUTHTOKEN");
                if (authToken != null)
                {
                    commonProperties.put("AUTHTOKEN", "");
                }
            }
            // The owner follows -D: for the five-argument token form it is args[4], and for the
            // four-argument password form it is args[3].
            if (args.length >= 4 && (args[3].equals("-D")||args[2].equals("-D")))
            {
                //if it is delegater flow
                commonProperties.put("DBOWNER_EMAIL_ADDRESS", args.length == 5 ? args[4] : args[3]);
            }
        }

        // TO check commandline arg - If AUTHTOKEN and PASSWORD both are empty, It should not proceed further.
        if ((commonProperties == null || commonProperties.get("USER_EMAIL_ADDRESS") == null || commonProperties.getProperty("USER_EMAIL_ADDRESS").trim().equalsIgnoreCase(""))
                || (commonProperties.get("AUTHTOKEN") == null || ((String) commonProperties.get("AUTHTOKEN")).trim().equalsIgnoreCase(""))
                && ((commonProperties.get("PASSWORD") == null || ((String) commonProperties.get("PASSWORD")).trim().equalsIgnoreCase(""))))
        {

            // Setting both flags makes hasNoErrors false, so main exits with status 1 after this
            // method returns.
            errorOccurred = true;
            abortOnError = true;
            String errorMessage = "Pass the necassary informations in command line or place in upload config file.";
            System.out.println(errorMessage);
            ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, errorMessage);
        }
        
        // rebrand is built even when the check fails, so logException can use it from now on.
        rebrand = new Rebrand(commonProperties);
    }

    /**
     * Get the driver value of the database.
     *
     * @param String dbType
     * @return String (driverClassName)
     */
    private String getDriverClass(String dbType)
    {
        // Tries an exact key first, then a case-insensitive scan. Example: "MySQL" misses the key
        // "mysql" but the scan finds it; "mongodb", an unknown type or null gives null.
        String driverClass = DRIVER_CLASS.getProperty(dbType);
        if (driverClass == null && dbType != null)
        {
            for (String key : DRIVER_CLASS.stringPropertyNames())
            {
                if (key.equalsIgnoreCase(dbType))
                {
                    return DRIVER_CLASS.getProperty(key);
                }
            }
        }
        return driverClass;
    }

    /**
     * Load JAR files to the class path.
     * @param Properties sysProperties
     */
    private void loadJARsToClasspath(Properties sysProperties)
    {
        String directory = sysProperties.getProperty("user.dir")+File.separator;
        // The jars are taken from the lib folder under the tool home. If that folder is missing,
        // jars is null, and the exception this causes in the loop is caught and logged.
        File[] jars = new File(directory+"lib").listFiles();
        if (!(ClassLoader.getSystemClassLoader() instanceof URLClassLoader))
        {
            // Java 9 and later: the system class loader takes no jars while running, so the
            // drivers of lib are put on the class path when the tool is started.
            return;
        }
        try
        {
            URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class sysclass = URLClassLoader.class;
            // addURL is protected, so it is made accessible and invoked by reflection to append
            // each file of lib to the system class loader's search path.
            Method method = sysclass.getDeclaredMethod("addURL",new Class[]{URL.class});
            method.setAccessible(true);
            for (int i=0; i<jars.length; i++)
            {
                URL url = jars[i].toURI().toURL();
                method.invoke(loader, new Object[]{url});
            }
        }
        catch (Exception ex)
        {
            String suggestion = "\nError occurred in loading jar files.";
            // Goes through logException, so a failed jar load sets errorOccurred and can stop the
            // run when abortOnError is also set.
            logException(ex, suggestion, -1);
        }
    }

    /**
     * To start the uploading process.
     *
     * @param Properties sysProperties
     * @param Properties commonProperties
     * @param Properties dbProperties
     * @return String - always null
     * @throws Exception
     */
    public String startUpload(Properties sysProperties, Properties commonProperties, Properties dbProperties) throws Exception
    {
        String commonParamsFile = sysProperties.getProperty("CONFFILE");
        String dbConnectionParamsFile = sysProperties.getProperty("CONN_PARAMS_FILE");
        String xmlFileName = sysProperties.getProperty("user.dir") + File.separator +sysProperties.getProperty("IMPORT_OPTIONS_FILE");

        // ON_ERROR = 1 - abort on error
        int on_error = getAsInteger(commonProperties.getProperty("ON_ERROR"));
        if (on_error == 1)
        {
            abortOnError = true;
        }
        
        String tmpDriverClass = dbProperties.getProperty("DRIVERCLASSNAME");
        String tmpConURL = dbProperties.getProperty("CONNECTIONURL");
        String conURL = null;
        String driverClass = null;
        String hostName = null;
        String dbUsername = null;
        String dbPassword = null;
        String dbName = null;
        String port = null;
        String dbType = null;
        
        // An explicit driver class and URL take priority. dbType becomes "", so none of the
        // MongoDB, PostgreSQL, MySQL or Access branches match; the username stays null, so the
        // connection is opened with the URL alone; and SuggestError is not initialised.
        if(tmpDriverClass != null && !tmpDriverClass.equals(""))
        {
            driverClass = tmpDriverClass;
            conURL = tmpConURL;
            dbType = "";
        }
        else
        {
            hostName    = dbProperties.getProperty("HOSTNAME");
            dbUsername  = dbProperties.getProperty("USERNAME");
            dbPassword  = dbProperties.getProperty("PASSWORD");
            dbName      = dbProperties.getProperty("DBNAME");
            port        = dbProperties.getProperty("PORT");
            dbType      = dbProperties.getProperty("DBTYPE");
            // MongoDB has no entry in the driver table, so driverClass is null on that path; it is
            // only used on the JDBC path.
            driverClass = getDriverClass(dbType);
            if(!dbType.equalsIgnoreCase("mongodb"))
            {
                conURL      = getConnectionURL(dbProperties);
            }
            // An unknown DBTYPE leaves conURL null and ends the process here with status 1.
            if(conURL == null && !dbType.equalsIgnoreCase("mongodb"))
            {
                needToExit = true;
                String suggestion = "Please provide necessary database connection parameters.";
                logException(null, suggestion, -1);
                System.exit(1);
            }
            
            // decrypt returns null on failure, and the run then stops with an error.
            if("true".equalsIgnoreCase(commonProperties.getProperty("DB_PASSWORD_ENCRYPTED")))
            {
                dbPassword = PwdEncryptor.decrypt(dbPassword);
                if(dbPassword == null)
                {
                    needToExit = true;
                    String suggestion = "Unable to decrypt the database PASSWORD in "+dbConnectionParamsFile;
                    logException(null, suggestion, -1);
                    System.exit(1);
                }
            }

            // Gives SuggestError the connection details and file names it uses when printing hints
            // for later failures.
            SuggestError.initVar(dbName, hostName, port, commonParamsFile, dbConnectionParamsFile, xmlFileName);
            SuggestError.supportMailId = commonProperties.getProperty("ZOHO_SUPPORT_MAILID");
        }
        
        String maxThreads = commonProperties.getProperty("MAX_THREADS");
        noOfThreadsAllowed = getAsInteger(maxThreads, noOfThreadsAllowed);

	// Collects the product-prefixed keys from the common properties; constructCSVParams later adds
	// to this same map for each query.
	HashMap<String, Object> csvParams = getImportParams(commonProperties);
        // Also registers every query in the status and XML maps, which the final wait loops rely
        // on.
        List<InfoFromXML> queries = parseXML(xmlFileName, dbType);
        // Repeated target tables are chained as dependent queries before generateRelatedTablesList
        // adds the dependencies reported by the server.
        checkForDuplicateTables(queries);
        
        // Nothing runs when logging in fails; the method then returns null without waiting.
        if (establishConnectionToServer(commonProperties))
        {
            // On any failure, this call ends the process, so the steps below run only when the
            // relation lookup succeeded.
            generateRelatedTablesList(queries, commonProperties);
            // The status thread is started inside the branch chosen below, so it runs only when
            // queries are actually processed.
            StatusThread statusReport = new StatusThread();
            //To handle the MongoDB separately
            if(dbType.equalsIgnoreCase("mongodb"))
            {
                statusReport.start();
                MongoDB mongo = new MongoDB(sysProperties);
                try
                {
                    DB db = mongo.getDB(hostName, port, dbName);

                    // A failed validation is thrown to the outer catch, which sets needToExit and
                    // logs it as a database error.
                    boolean isValidUser = mongo.userValidate(dbUsername, dbPassword, db);
                    if(!isValidUser)
                    {
                        needToExit = true;
                        throw new RuntimeException("Invalid mongo database name (or) username (or) password.");
                    }
                    
                    if(queries.size()>0)
                    {
                        for (int i=0; i< queries.size(); i++)
                        {
                            InfoFromXML mongoInfo = queries.get(i);
                            DBCollection dbCollection = null;
                            try
                            {
                                dbCollection = mongo.getCollection(db,mongoInfo.getCollectionName());
                            }
                            catch(Exception ex)
                            {
                                String suggestion = "\nError occurred in establishing connection to database.";
                                logException(ex, suggestion, ERROR_ON_DB);
                                // The error is logged here with the connection hint and rethrown,
                                // so the outer catch logs it a second time and the loop stops at
                                // this collection.
                                throw ex;
                            }
                            
                            try
                            {
                                mongo.executeQuery(mongoInfo, dbCollection, commonProperties.getProperty("SET_EMPTY_FORNULL"));
                            }
                            catch(Exception ex)
                            {
                                String suggestion = "\nError in executing your query. Please check the query information.\n" + getInfoFromXMLAsString(mongoInfo);
                                logException(ex, suggestion, -1);
                                throw ex;
                            }
                       //if db is not connected, the following statements won't get executed
                            csvParams = constructCSVParams(csvParams, mongoInfo, commonProperties, mongo.isColsHasDateType());
                            // constructCSVParams updates the one shared map, so a key set for an
                            // earlier query stays for later ones unless that query sets it again.
                            Uploader up = new MongoDBUploader(mongo, csvParams);
                            WriterThread writer = new WriterThread(up);
                            writer.start();
                            // With TESTRUN true, only the writer runs and nothing is imported;
                            // TESTRUN is known to be non-null because getSystemProperties would
                            // have thrown otherwise.
                            if( !(sysProperties.getProperty("TESTRUN").equalsIgnoreCase("true")) ) {
                                ImportThread importer = new ImportThread(up);
                                importer.start();
                            }
                        }
                    }
                }
                catch(Exception ex)
                {
                    needToExit = true;
                    logException(ex, null, ERROR_ON_DB);
                }
                finally
                {
                    // Unlike the JDBC path, this wait does not stop on errors; it polls until no
                    // query has a write status below COMPLETED, and only then is the client
                    // closed.
                    while (isWritingProcessOnProgress())
                    {
                        Thread.sleep(2000);
                    }
                    mongo.closeMongoClientObj();
                }
                return null;
            }

            //For other than MongoDB tasks
            Connection con = null;  
            Statement st = null;
            ResultSet rs = null;
            // Each query opens its own connection. The previous connection, statement and result
            // set are kept here rather than closed, because the earlier result set was handed to
            // an uploader that may still be reading it; all are closed after the final wait.
            List<AutoCloseable> earlierResources = new ArrayList<AutoCloseable>();
            
            try
            {
                // Loads and registers the JDBC driver; a null or absent class ends the process
                // with a hint about the lib folder.
                Class.forName(driverClass);
            }
            catch(Exception ex)
            {
                needToExit = true;
                String suggestion = "Driver class is missing. Ensure the required jar file for the current database is placed in lib folder.";
                logException(ex, suggestion, -1);
                System.exit(1);
            }

            // The loop is skipped when an earlier failure has already made hasNoErrors false.
            if(queries != null && hasNoErrors())
            {
                statusReport.start();
                try
                {
                for (int i=0; i< queries.size(); i++)
                {
                    InfoFromXML currentInfo = queries.get(i);
                    // The first query has nothing to keep. Later entries may include a null
                    // statement or result set when a step failed, and the closing loop skips
                    // those.
                    if (con != null)
                    {
                        earlierResources.add(con);
                        earlierResources.add(st);
                        earlierResources.add(rs);
                    }
                    try
                    {
                        // Access and an empty or missing username use the URL alone; otherwise the
                        // username and the possibly decrypted password are passed.
                        if (dbType.equalsIgnoreCase("msaccess") || dbUsername == null || dbUsername.equals(""))
                        {
                            con = DriverManager.getConnection(conURL);
                        }
                        else
                        {
                            con = DriverManager.getConnection(conURL, dbUsername, dbPassword);
                        }
                    }
                    catch(Exception ex)
                    {
                        String suggestion = "\nError occurred in establishing connection to database.";
                        logException(ex, suggestion, ERROR_ON_DB);
                        System.exit(1);
                    }
                    try
                    {
                        if (dbType.equalsIgnoreCase("postgresql"))
                        {
                            // The PostgreSQL driver uses a server-side cursor with this fetch size
                            // only when auto-commit is off, so rows arrive in batches of 1000
                            // instead of all at once.
                            con.setAutoCommit(false);
                            st=con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                            st.setFetchSize(1000);
                        }
                        else if (dbType.equalsIgnoreCase("mysql"))
                        {
                            st=con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                            // With a forward-only, read-only statement, Integer.MIN_VALUE tells
                            // the MySQL driver to stream rows one by one instead of buffering the
                            // whole result.
                            st.setFetchSize(Integer.MIN_VALUE);
                        }
                        else
                        {
                            st = con.createStatement();
                        }
                        rs = st.executeQuery(currentInfo.getQuery());
                    }
                    catch(Exception ex)
                    {
                        needToExit = true;
                        String suggestion = "\nError in executing your query. Please check the query information.\n" + getInfoFromXMLAsString(currentInfo);
                        logException(ex, suggestion, -1);
                        // The rethrow reaches the empty outer catch, which ends the loop; the
                        // finally block still waits for the writers already started and closes
                        // everything.
                        throw ex;
                    }

                    ResultSetMetaData meta = rs.getMetaData();
                    int columnCount = meta.getColumnCount();
                    // Sized one larger so that indexes match the 1-based JDBC column numbers; slot
                    // 0 stays unused.
                    int[] columnType = new int[columnCount+1];
                    boolean colsHasDateType = false;
                    for(int j=1; j<=columnCount; j++)
                    {
                        columnType[j] = meta.getColumnType(j);
                        // Any DATE or TIMESTAMP column makes constructCSVParams switch this query
                        // to the fixed date format.
                        if(columnType[j] == Types.DATE || columnType[j] == Types.TIMESTAMP)
                        {
                            colsHasDateType = true;
                        }
                    }
                    //construct csvParameters {delimiter, quoted}, create uploader and start writer thread
                    csvParams = constructCSVParams(csvParams, currentInfo, commonProperties, colsHasDateType);
                    // The uploader receives the open result set and its metadata, which is why
                    // they are not closed before the final wait.
                    Uploader up = new SqlUploader(currentInfo, csvParams, columnCount, columnType, meta, rs);
                    WriterThread writer = new WriterThread(up);
                    writer.start();
                    if( !(sysProperties.getProperty("TESTRUN").equalsIgnoreCase("true")) ) {
                        ImportThread importer = new ImportThread(up);
                        importer.start();
                    }
                }
                }
                catch(Exception ex){
                    //errors are already logged where they occur
                }
                finally
                {
                    // Unlike the MongoDB path, this wait also ends as soon as hasNoErrors turns
                    // false, so resources can be closed while writers are still running.
                    while (isWritingProcessOnProgress() && hasNoErrors())
                    {
                        Thread.sleep(2000);
                    }
                    if (rs != null)
                    {
                        rs.close();
                    }
                    if (st != null)
                    {
                        st.close();
                    }
                    if (con != null)
                    {
                        con.close();
                    }
                    // Walking backwards closes, for each earlier query, the result set, then the
                    // statement, then the connection, starting with the most recent query.
                    for (int k = earlierResources.size() - 1; k >= 0; k--)
                    {
                        if (earlierResources.get(k) != null)
                        {
                            earlierResources.get(k).close();
                        }
                    }
                }
            }

        }
        return null;
    }

    private boolean isWritingProcessOnProgress()
    {
        // Returns true at the first entry whose write status is below COMPLETED; an empty map
        // gives false, so no waiting happens.
        Iterator<Map.Entry<Integer, UploadInfo>> keys = queryIdVsUploadInfoMap.entrySet().iterator();
        while(keys.hasNext())
        {
            Map.Entry<Integer, UploadInfo> entry = keys.next();
            if(entry.getValue().getWriteStatus() < COMPLETED)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates and returns the map passed in, with per-query keys taken from info and shared keys
     * taken from commonProperties.
     */
    private HashMap<String, Object> constructCSVParams(HashMap<String, Object> csvParams, InfoFromXML info, Properties commonProperties, boolean colsHasDateType)
    {
        String matchCols = info.getMatchingCols();
        String selCols = info.getSelectCols();
        int skipTop = info.getSkipTop();
        // The date format key must be present in the common properties, because get returns null
        // for a missing key and toString then throws.
        String customDateFormat = commonProperties.get("ZOHO_DATE_FORMAT").toString();

        if(matchCols != null && !matchCols.equals(""))
        {
            csvParams.put("ZOHO_MATCHING_COLUMNS", matchCols);
        }
        // A missing selectcols attribute reads as "" from the DOM, so this key is normally set
        // even when it is empty.
        if(selCols != null)
        {
            csvParams.put("ZOHO_SELECTED_COLUMNS", selCols);
        }
        if (skipTop != 0)
        {
            csvParams.put("ZOHO_SKIPTOP", skipTop);
        }

        // Build the csv parameters.
        csvParams.put("ZOHO_AUTO_IDENTIFY", "false");   
        // Defaults apply only when the properties did not already supply these keys.
        if(csvParams.get("ZOHO_DELIMITER") == null)
        {
            csvParams.put("ZOHO_DELIMITER", 0);
        }
        if(csvParams.get("ZOHO_QUOTED") == null)
        {
            csvParams.put("ZOHO_QUOTED", 2);
        }
        if(colsHasDateType)
        {
            // Example: a query with a TIMESTAMP column is sent with this fixed pattern, and a
            // query without date columns uses the configured date format.
            csvParams.put("ZOHO_DATE_FORMAT", "dd/MM/yyyy HH:mm:ss");
            colsHasDateType = false;
        }
        else
        {
            csvParams.put("ZOHO_DATE_FORMAT", customDateFormat);
        }

        // DBOWNER_EMAIL_ADDRESS must be present in the properties for toString. With owner o@x and
        // user a@x, USER_EMAIL_ADDRESS becomes o@x; with a blank owner, DBOWNER_EMAIL_ADDRESS
        // becomes a@x.
        String dbOwnerEmail = commonProperties.get("DBOWNER_EMAIL_ADDRESS").toString();
        String zUserEmail = commonProperties.get("USER_EMAIL_ADDRESS").toString();
        if(dbOwnerEmail != null && !dbOwnerEmail.equalsIgnoreCase(""))
        {
            csvParams.put("USER_EMAIL_ADDRESS", dbOwnerEmail);
        }
        if(dbOwnerEmail == null || dbOwnerEmail.equalsIgnoreCase(""))
        {
            csvParams.put("DBOWNER_EMAIL_ADDRESS", zUserEmail);
        }
        // Set on every call, so every query's request carries this flag.
        csvParams.put("ZOHO_UPLOADTOOL", "true");

        return csvParams;
    }

    private int getAsInteger(String input)
    {
        return getAsInteger(input, 0);
    }

    /**
     * Any parse failure gives the default. Example: "12" gives 12, while "", null or " 7"
     * (parseInt does not trim) give defaultValue.
     */
    private int getAsInteger(String input, int defaultValue)
    {
        try
        {
            return Integer.parseInt(input);
        }
        catch(Exception ex)
        {
            return defaultValue;
        }
    }
    
    /**
     *  To construct the import parameters from the common properties.
     * 
     * @param       commonProperties
     *                       to read the import parameters from
     * @return HashMap - the import parameters, or null if they could not be prepared.
     */
    private HashMap<String, Object> getImportParams(Properties commonProperties)
    {
        try
        {
            HashMap<String, Object> csvParams = new HashMap<String, Object>();
            // Keys that start with the upper-cased product name are copied under their renamed
            // form through rebrand; the auto-identify key is left out because constructCSVParams
            // always sets it to false.
            String prodName = rebrand.prodName.toUpperCase();
            Iterator ite = commonProperties.entrySet().iterator();
            while(ite.hasNext())
            {
                Map.Entry en = (Map.Entry)ite.next();
                if(((String)en.getKey()).startsWith(prodName) && !((String)en.getKey()).equals(prodName+"_AUTO_IDENTIFY"))
                {
                    csvParams.put(rebrand.keyReplaceToZoho((String)en.getKey()), en.getValue());
                }
            }
            return csvParams;
        }
        catch(Exception ex)
        {
            String suggestion = "Exception while preparing to send import parameters to the server.";
            logException(ex, suggestion, -1);
            // A null result is passed on to constructCSVParams by startUpload.
            return null;
        }
    }

    /**
     * To parse the xml and get the information to access database.
     * 
     * @param String fileName - fileName of the xml file.
     * @return List<InfoFromXML> xmlDetails - contains info from the xml.
     */
    private List<InfoFromXML> parseXML(String fileName, String dbType) throws SAXException, IOException, ParserConfigurationException
    {
        List<InfoFromXML> queries = null;
        try
        {
            queries = new ArrayList<InfoFromXML>();

            // External entity lookups made while parsing go through DummyEntityResolver.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setEntityResolver(new DummyEntityResolver());
            Document doc = builder.parse(fileName);
            doc.getDocumentElement().normalize();
            // Collects every Query element in document order, whatever its depth in the document.
            NodeList nl = doc.getElementsByTagName("Query");

            for (int i = 0; i < nl.getLength(); i++)
            {
                Node node = nl.item(i);
                InfoFromXML entry = new InfoFromXML();
                if(!dbType.equalsIgnoreCase("mongodb"))
                {
                    // For SQL databases the query is the element's text; for MongoDB, getInfo
                    // takes it from the Find child instead.
                    entry.setQuery(node.getTextContent());
                }
                Element element = (Element) node;
                // Ids are 1-based positions, so the first Query element gets 1; the maps and
                // dependency lists use these ids.
                entry.setId(i+1);
                entry.setDbName(element.getAttribute("dbname"));
                entry.setTableName(element.getAttribute("tablename"));
                entry.setImportType(element.getAttribute("importtype"));
                entry.setMatchingCols(element.getAttribute("matchingcols"));
                entry.setSelectCols(element.getAttribute("selectcols"));
                // A missing attribute reads as "", which getAsInteger turns into 0. Zero therefore
                // means unset, and the batch and queue sizes keep whatever values InfoFromXML
                // already holds.
                entry.setSkipTop(getAsInteger(element.getAttribute("skiptop")));
                int bSize = getAsInteger(element.getAttribute("batchsize"));
                if (bSize != 0)
                {
                    entry.setBatchSize(bSize);
                }
                int qSize = getAsInteger(element.getAttribute("queuesize"));
                if (qSize != 0)
                {
                    entry.setQueueSize(qSize);
                }
                String batchImport = element.getAttribute("batchimport");
                if (batchImport.length() != 0)
                {
                    entry.setBatchImport(batchImport);
                }

                if(dbType.equalsIgnoreCase("mongodb"))
                {
                    getInfo(element, entry);
                }

                queries.add(entry);
                //setting xmlinfo to upload info
                UploadInfo stat = new UploadInfo();
                stat.setQueryId(entry.getId());
                queryIdVsUploadInfoMap.put(entry.getId(), stat);
                queryIdVsXMLInfo.put(entry.getId(), entry);
            }            
        }
        catch(Exception ex)
        {
            String suggestion = "Error occured on reading xml file.";
            // Queries parsed before the failure stay in the returned list and the maps; the
            // failure itself is recorded through needToExit and logException.
            needToExit = true;
            logException(ex, suggestion, ERROR_ON_PARSE_XML);
        }
        return queries;
    }

    /**
     * To get the information from the xml.
     * @param Element element
     * @param InfoFromXML entry
     */
    private void getInfo(Element element, InfoFromXML info)
    {
        try
        {
            // CollectionName is required. A missing element makes this chain throw, and the catch
            // logs it the same way as a blank name.
            String collectionName = element.getElementsByTagName("CollectionName").item(0).getFirstChild().getNodeValue().trim();
            if (collectionName.equals(""))
            {
                throw new RuntimeException("Please provide Collection name in xml file");
            }
            
            info.setCollectionName(collectionName);

            // FieldNames, FieldAliasMapping and Find are optional; for each, only the text of the
            // first matching element is read and trimmed.
            NodeList fieldsNodeList = element.getElementsByTagName("FieldNames");
            if (fieldsNodeList.getLength() != 0)
            {
                Node fieldNode = fieldsNodeList.item(0).getFirstChild();
                if (fieldNode != null)
                {
                    info.setFields(fieldNode.getNodeValue().trim());
                }
            }

            NodeList aliasNodeList = element.getElementsByTagName("FieldAliasMapping");
            if (aliasNodeList.getLength() != 0)
            {
                Node aliasNode = aliasNodeList.item(0).getFirstChild();
                if (aliasNode != null)
                {
                    info.setAlias(aliasNode.getNodeValue().trim());
                }
            }

            NodeList findNodeList = element.getElementsByTagName("Find");
            if (findNodeList.getLength() != 0)
            {
                Node findNode = findNodeList.item(0).getFirstChild();
                if (findNode != null)
                {
                    info.setQuery(findNode.getNodeValue().trim());
                }
            }
        }
        catch(Exception ex)
        {
            String suggestion = "Please provide necassary parameters in XML file.";
            needToExit = true;
            logException(ex, suggestion, ERROR_ON_PARSE_XML);
        }
    }

    /**
     * To establish connection with the server to import.
     * @param Properties commonProperties
     * @return boolean false - if logging in fails, true otherwise; errors are logged.
     */
    private boolean establishConnectionToServer(Properties commonProperties) throws Exception
    {
        String zUserEmail = commonProperties.getProperty("USER_EMAIL_ADDRESS");
        String zPassword = commonProperties.getProperty("PASSWORD");
        // This local client shadows the static field until setRc stores it at the end.
        CSVUploader.StandAloneClient rc = new CSVUploader.StandAloneClient(commonProperties);
        rc.isAdvancedTool = true;
        CSVUploader.setConnectionConfig(rc);
        boolean loggedIn = true;
        try
        {
            // Only the password path logs in, and only when no token is already present.
            if (authType == AUTHTOKEN)
            {
                if ((rc.getAuthToken() == null || rc.getAuthToken().equalsIgnoreCase("")))
                {
                    try
                    {
                        ZohoReportUploadDataFromDB.logWriter.write("\n" + new Date() + " :: " + "Logging in...");
                        rc.create(zUserEmail, zPassword, rebrand.getScopeName());
                    }
                    catch (Exception ex)
                    {
                        throw ex;
                    }
                    ZohoReportUploadDataFromDB.logWriter.write("\n" + new Date() + " :: " + "Logged in successfully...");
                }
            }
        }
        catch (Exception ex)
        {
            needToExit = true;
            loggedIn = false;
            String suggestion = "Error occurred in establihing connection to Server.";
            logException(ex, suggestion, -1);
        }
        // Registered whether or not the login succeeded. At exit it flushes and closes the shared
        // log and, on the password path, calls delete on this method's client.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    ZohoReportUploadDataFromDB.logWriter.flush();
                    ZohoReportUploadDataFromDB.logWriter.close();
                }
                catch (IOException ex)
                { }
                try
                {
                    if (authType == AUTHTOKEN)
                    {
                            rc.delete();
                    }
                }
                catch (Exception ex)
                {
                    logException(ex, null, -1);
                }
            }
        });
        // Stored even after a failed login; startUpload skips the later steps in that case because
        // false is returned.
        setRc(rc);
        // The result is false when logging in fails; failures also show up through needToExit and the logs.
        return loggedIn;
    }

    /**
     * @return the rc
     */
    public static CSVUploader.StandAloneClient getRc() {
        return rc;
    }

    /**
     * @param aRc the rc to set
     */
    public static void setRc(CSVUploader.StandAloneClient aRc) {
        rc = aRc;
    }
    
    /**
     * Each of these accessors expects a query id registered by parseXML; an unknown id gives a
     * null entry, and calling through it throws NullPointerException.
     */
    public static void setWriteStatus(int queryId, int status)
    {
        queryIdVsUploadInfoMap.get(queryId).setWriteStatus(status);
    }
    
    public static int getWriteStatus(int queryId)
    {
        return queryIdVsUploadInfoMap.get(queryId).getWriteStatus();
    }
    
    public static void setUploadStatus(int queryId, int status)
    {
        queryIdVsUploadInfoMap.get(queryId).setUploadStatus(status);
    }
    
    public static int getUploadStatus(int queryId)
    {
        return queryIdVsUploadInfoMap.get(queryId).getUploadStatus();
    }
    
    public static UploadInfo getLogInfo(int queryId)
    {
        return queryIdVsUploadInfoMap.get(queryId);
    }

    /**
     * To return the properties related information as string.
     *
     * @param Properties properties
     * @return String (props)
     */
    public String getInfoFromProperties(Properties properties)
    {
        // Produces one "key :: value" line per key, in the map's iteration order; an empty
        // Properties gives "".
        Set<Object> keys = properties.keySet();
        Iterator<Object> it = keys.iterator();
        String props = "";
        while(it.hasNext())
        {
            String key = (String)it.next();
            props += key+" :: "+properties.getProperty(key)+"\n";
        }
        return props;
    }
    
    /**
     * To construct the string with 40 '-' marks.
     */
    public static String getLine()
    {
        // The result is a newline followed by 40 dashes, 41 characters in all.
        String line = "\n";
        for(int i=0;i<40;i++)
        {
            line += "-";
        }
        return line;
    }
    
    /**
     * To check the same table is present in more than one query and add the id
     * of the query to the dependentQuery list.
     * @param List<InfoFromXML> queries
     */
    private void checkForDuplicateTables(List<InfoFromXML> queries)
    {
        // Keys are dbName_tableName. Each repeat depends on the latest earlier query with the same
        // key; for example ids 1, 2 and 3 on one table make 2 depend on 1 and 3 depend on 2.
        Map<String, Integer> uniqueTables = new HashMap<String, Integer>();
        for(int i=0; i<queries.size(); i++)
        {
            InfoFromXML info = queries.get(i);
            String tableName = info.getDbName()+"_"+info.getTableName();
            if (!uniqueTables.isEmpty() && uniqueTables.containsKey(tableName))
            {
                info.getDependentQueries().add(uniqueTables.get(tableName));
                uniqueTables.put(tableName, info.getId());
            }
            else
            {
                uniqueTables.put(tableName, info.getId());
            }
        }
    }
    
    /**
     * To find the related tables from the server and check with the xml for relation.
     * If the tables are related then import should be performed one by one.
     * @param List<InfoFromXML> queries
     * @param Properties commonProperties
     */
    private void generateRelatedTablesList(List<InfoFromXML> queries, Properties commonProperties)
    {
        try
        {
            // Groups the target table names by database so that the server is asked once per
            // database.
            Map<String, Set<String>> xmlRequestMap = new HashMap<String, Set<String>>();
            for(int i=0; i<queries.size(); i++)
            {
                InfoFromXML info = queries.get(i);
                Set<String> list = xmlRequestMap.get(info.getDbName());
                if (list == null)
                {
                    list = new HashSet<String>();
                    xmlRequestMap.put(info.getDbName(), list);
                }
                list.add(info.getTableName());
            }

            Map<String, Set<String>> relTablesMap = new HashMap<String, Set<String>>();
            Iterator<Map.Entry<String, Set<String>>> it = xmlRequestMap.entrySet().iterator();
            // Relations are looked up under the database owner when one is given, and under the
            // user otherwise.
            String dbOwnerEmailId = commonProperties.getProperty("DBOWNER_EMAIL_ADDRESS");
            if(dbOwnerEmailId == null || "".equals(dbOwnerEmailId))
            {
                dbOwnerEmailId = commonProperties.getProperty("USER_EMAIL_ADDRESS");
            }

            for(int i=0; i< xmlRequestMap.size(); i++)
            {
                Map.Entry<String, Set<String>> entry = it.next();
                String dbName = entry.getKey();
                // The server answers per table with its related tables; both sides get the
                // database prefix so they match the dbName_tableName keys built from the XML.
                String dbURI = getRc().getURI(dbOwnerEmailId, dbName);
                Set<String> tableNamesSet = entry.getValue();
                String[] tablesNamesArray = tableNamesSet.toArray(new String[tableNamesSet.size()]);
                Map<String, Set<String>> responseMap = getRc().getRelatedTablesList(dbURI, tablesNamesArray, null);
                Iterator<Map.Entry<String, Set<String>>> ite = responseMap.entrySet().iterator();

                for(int j=0; j<responseMap.size(); j++)
                {
                    Map.Entry<String, Set<String>> en = ite.next();
                    String key = dbName+"_"+en.getKey();
                    Set<String> childSet = new HashSet<String>();
                    for(String child : en.getValue())
                    {
                        childSet.add(dbName+"_"+child);
                    }
                    relTablesMap.put(key, childSet);
                }
            }
            // Compares each pair once, earlier query i against later query j. The later query
            // depends on the earlier one when the server lists j's table under i's table, or when
            // both are the same table.
            for(int i=0; i<queries.size()-1; i++)
            {
                InfoFromXML info1 = queries.get(i);
                String set1 = info1.getDbName()+"_"+info1.getTableName();
                for(int j=i+1; j<queries.size(); j++)
                {
                    InfoFromXML info2 = queries.get(j);
                    String set2 = info2.getDbName()+"_"+info2.getTableName();
                    boolean isRelated = isRelated(relTablesMap, set1, set2);
                    boolean isDuplicate = set1.equals(set2);
                    if (isRelated || isDuplicate )
                    {
                        info2.getDependentQueries().add(info1.getId());
                    }
                }
            }
        }
        catch (ServerException ex)
        {
            // Any server or lookup failure here ends the process with status 1 after logging a
            // hint.
            needToExit = true;
            logException(ex, "\nServer Exception :: "+ex.getMessage(), ERROR_ON_UPLOAD);
            System.exit(1);
        }
        catch (Exception ex)
        {
            needToExit = true;
            String suggestion = "\nPlease ensure the parameters USER_EMAIL_ADDRESS / AUTHTOKEN / Password are valid.\n";
            suggestion += "Ensure target database and table names are correct in database_sql_queries.xml file.";
            logException(ex, suggestion, -1);
            System.exit(1);
        }
    }
    
    /**
     * To check whether the set1 and set2 are related or not using the map containing table relations.
     * @param relTablesMap
     * @param set1
     * @param set2
     * @return boolean true - if set2 is present in values of relTablesMap for a key, set1.
     * @return boolean false - otherwise.
     */
    private boolean isRelated(Map<String, Set<String>> relTablesMap, String set1, String set2)
    {
        // The lookup is one-way: true only when set2 is listed under set1, never the reverse.
        Set<String> relTables = relTablesMap.get(set1);
        if (relTables != null && relTables.contains(set2))
        {
            return true;
        }
        return false;
    }
    
    public static boolean hasNoErrors()
    {
        // Errors stop the run only when abort-on-error is on; with ON_ERROR other than 1, logged
        // errors never make this false.
        if(abortOnError && errorOccurred)
        {
            return false;
        }
        return true;
    }
    
    public static void logErrorMessage(Exception ex)
    {
    }
    
    /**
     * Any call marks the run as failed, even one with no exception. When rebrand is not yet set,
     * the stack trace is logged without product name replacement.
     */
    public static void logException(Exception ex, String suggestion, int exceptionType)
    {
        errorOccurred = true;
        if (rebrand != null)
        {
            // Prints the product-specific suggestion for this exception type, which is possible
            // only once rebrand exists.
            SuggestError.printAndLogSug(ex, rebrand, el, exceptionType);
        }
        String stackTrace = null;
        if(ex != null)
        {
            StringWriter errorMessage = new StringWriter();
            ex.printStackTrace(new PrintWriter(errorMessage));    
            // The stack trace is captured as text so the product name can be substituted before it
            // is logged.
            stackTrace = "\n"+(rebrand != null ? rebrand.replaceWithProdName(errorMessage.toString()) : errorMessage.toString());
        }
        if(suggestion != null)
        {
            // The suggestion goes to the console and, with a leading newline, to both loggers at
            // SEVERE.
            System.out.println(suggestion);
            suggestion = "\n"+suggestion;
            CSVUploader.ErrorLog.LOGGER.log(Level.SEVERE, suggestion);
            ZohoReportUploadDataFromDB.LOGGER.log(Level.SEVERE, suggestion);
        }
        if(stackTrace != null)
        {
            CSVUploader.ErrorLog.LOGGER.log(Level.SEVERE, stackTrace);
            ZohoReportUploadDataFromDB.LOGGER.log(Level.SEVERE, stackTrace);
        }
    }
    
    /**
     * To get the InfoFromXML contents as string.
     * @param InfoFromXML info
     * @return String infoStr
     */
    public static String getInfoFromXMLAsString(InfoFromXML info)
    {
        String infoStr = "\n--------------------------\nInfo From XML\n--------------------------\n";
        infoStr += "Query ID :: "+info.getId()+"\n";
        infoStr += "Target DB Name :: "+info.getDbName()+"\n";
        infoStr += "Target table Name :: "+info.getTableName()+"\n";
        infoStr += "Import Type :: "+info.getImportType()+"\n";
        infoStr += "Matching Cols :: "+info.getMatchingCols()+"\n";
        infoStr += "Select Cols :: "+info.getSelectCols()+"\n";
        infoStr += "Skip top :: "+info.getSkipTop()+"\n";
        infoStr += "Batch Size :: "+info.getBatchSize()+"\n";
        infoStr += "BatchImport :: "+info.getBatchImport()+"\n";
        infoStr += "Queue Size :: "+info.getQueueSize()+"\n";
        // The query is trimmed, so it must be non-null; a MongoDB entry without a Find element
        // would have none.
        infoStr += "Query :: "+info.getQuery().trim()+"\n";
        infoStr += "Collection Name :: "+info.getCollectionName()+"\n";
        infoStr += "Field Names :: "+info.getFields()+"\n";
        infoStr += "Field Alias Mapping :: "+info.getAlias()+"\n";
        infoStr += "--------------------------\n";
        return infoStr;
    }
    
    /**
     * Turns a string into MIME Base64 AES ciphertext and back with a fixed key. startUpload uses
     * decrypt when DB_PASSWORD_ENCRYPTED is true.
     */
    public static class PwdEncryptor
    {
        /**
         * The key bytes come from getBytes with the platform charset; AES accepts only 16, 24 or
         * 32 bytes, and any other length makes init throw, which both methods turn into null.
         */
        private static final String SECRET_KEY = "REPLACE_WITH_KEY";
        /**
         * Encodes the string as UTF-8, encrypts it and returns MIME Base64, which inserts line
         * breaks in long output; any failure prints a message and returns null.
         */
        public static String encrypt(String str)
        {
            try
            {
                SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
                Cipher ecipher = Cipher.getInstance("AES");
                ecipher.init(Cipher.ENCRYPT_MODE, key);

                // Encode the string into bytes using utf-8
                byte[] utf8 = str.getBytes("UTF-8");

                // Encrypt
                byte[] enc = ecipher.doFinal(utf8);

                // Encode bytes to base64 to get a string
                return java.util.Base64.getMimeEncoder().encodeToString(enc);
            }
            catch(Exception e)
            {
                System.out.println("Failed in Encryption");
                return null;
            }
        }

        /**
         * The MIME decoder skips the line breaks that encrypt inserts, so encrypt's output decodes
         * back to the original text; bad input or a wrong key returns null, which stops
         * startUpload.
         */
        private static String decrypt(String str)
        {
            try
            {
                SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
                Cipher dcipher = Cipher.getInstance("AES");
                // Initialize the cipher for decryption
                dcipher.init(Cipher.DECRYPT_MODE, key);

                // Decode base64 to get bytes
                byte[] dec = java.util.Base64.getMimeDecoder().decode(str);

                // Decrypt
                byte[] utf8 = dcipher.doFinal(dec);

                // Decode using utf-8
                return new String(utf8, "UTF-8");
            }
            catch(Exception e)
            {
                System.out.println("Failed in Decryption");
                return null;
            }
        }
    }
}
