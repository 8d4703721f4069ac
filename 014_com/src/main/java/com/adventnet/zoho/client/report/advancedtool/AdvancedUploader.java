/*
 * Reads connection, import and query settings, runs each configured query against a local JDBC
 * database or a MongoDB collection, and passes each result through an Uploader to a WriterThread
 * and, unless TESTRUN is true, an ImportThread. startUpload parses the query XML, logs in to the
 * reports server, asks it which target tables are related, and then starts the threads one query
 * at a time. It needs getCommandLineArgs to have run first, because that builds the Rebrand object
 * read by getImportParams, and it needs the system properties from getSystemProperties. Per-query
 * state lives in two static maps keyed by the query id from the XML. The static error flags are
 * combined by hasNoErrors to decide whether more work may start, and several failure paths end the
 * JVM with exit code 1.
 */
package com.adventnet.zoho.client.report.advancedtool;

import com.adventnet.zoho.client.report.ServerException;
import com.adventnet.zoho.client.report.tool.CSVUploader;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.io.File;
import java.io.FileInputStream;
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
 * Every field is static, so all instances share the same flags, maps and client; an instance adds
 * only the driver table and the helper methods.
 */
public class AdvancedUploader {

    /**
     * Published by setRc at the end of establishConnectionToServer and read through getRc by
     * generateRelatedTablesList, so it is null until that login step has run.
     */
    private static CSVUploader.StandAloneClient rc;
    /**
     * Set by startUpload when ON_ERROR is 0 or not a number, and by getPropertiesFromFile and
     * getCommandLineArgs on failure; together with errorOccurred it makes hasNoErrors return
     * false.
     */
    public static volatile boolean abortOnError = false;
    /**
     * Set by every logException call, so any logged failure counts, not only fatal ones; volatile
     * so a change made on one thread is seen by others.
     */
    public static volatile boolean errorOccurred = false;
    /**
     * Set when a failure leaves the run unable to continue, such as a bad query XML, a failed
     * login or an exception inside a query loop.
     */
    public static volatile boolean needToExit = false;
    /**
     * Set by getCommandLineArgs; only the value 2 is acted on, by establishConnectionToServer to
     * log in with the password and by the shutdown hook to call rc.delete().
     */
    private static int authType = 0; // 0 - CmdLine, 1 - ConfFile, 2 - Auth Token
    private static final int CMDLINE = 0;
    private static final int CONFFILE = 1;
    private static final int AUTHTOKEN = 2;

    /**
     * These codes are ordered: isWritingProcessOnProgress treats any write status below COMPLETED
     * as still running, so STOPPED and ERROR also count as finished.
     */
    public static final int NOT_STARTED = 0; // status for writing thread and importing thread
    public static final int WAITING = 1; // status for importing thread and writing thread
    public static final int IN_PROGRESS = 2; // status for importing thread and writing thread
    public static final int COMPLETED = 3; // status for importing thread and writing thread
    public static final int STOPPED = 4;
    public static final int ERROR = 5;

    /**
     * Passed as the exceptionType argument of logException and on to SuggestError; callers also
     * pass -1 for failures that match none of these.
     */
    public static final int ERROR_ON_DB = 1;
    public static final int ERROR_ON_UPLOAD = 2;
    public static final int ERROR_ON_PARSE_XML = 3;

    /**
     * Built in getCommandLineArgs; until then logException skips the product-name replacement and
     * the SuggestError hints.
     */
    public static Rebrand rebrand = null;
    /**
     * Maps a lowercase DBTYPE to a JDBC driver class name; it is filled by the constructor, so
     * getDriverClass finds nothing before an instance exists.
     */
    private static final Properties DRIVER_CLASS = new Properties();
    /**
     * Handed to SuggestError.printAndLogSug by logException.
     */
    public static CSVUploader.ErrorLog el = new CSVUploader.ErrorLog();

    /**
     * One entry per query parsed from the XML, keyed by its 1-based id; a ConcurrentHashMap, so it
     * can be read and updated from several threads without extra locking.
     */
    public static Map<Integer, UploadInfo> queryIdVsUploadInfoMap = new ConcurrentHashMap<Integer, UploadInfo>();
    /**
     * Holds the parsed query settings under the same ids as queryIdVsUploadInfoMap.
     */
    public static Map<Integer, InfoFromXML> queryIdVsXMLInfo = new ConcurrentHashMap<Integer, InfoFromXML>();
    public static volatile int noOfWriterThreadsRunning = 0;
    public static volatile int noOfImportThreadsRunning = 0;
    /**
     * getNormalizedValue clamps MAX_THREADS into the range MIN_ALL_THREADS to MAX_ALL_THREADS;
     * DEF_ALL_THREADS is used when MAX_THREADS is absent.
     */
    public static final int MIN_ALL_THREADS = 1; // number of threads for import or writing
    public static final int DEF_ALL_THREADS = 5; // number of threads for import or writing
    public static final int MAX_ALL_THREADS = 10; // number of threads for import or writing
    /**
     * Set once by startUpload from MAX_THREADS.
     */
    public static int noOfThreadsAllowed;
    /**
     * Read from the TESTRUN system property; when true, startUpload starts only writer threads and
     * no import threads.
     */
    public static boolean isTestRun = false;
    /**
     * Default batch size for queries without a batchsize attribute; LINES_TO_SEND overrides it,
     * and that must happen before parseXML copies the value into each query.
     */
    public static int linesToSend = 10000;

    /**
     * Fills the static driver table, so an instance must exist before startUpload looks up a
     * driver class.
     */
    public AdvancedUploader() {
        initDriverClass();
    }

    /**
     * Several types share one driver class; keys are lowercase because getDriverClass lowercases
     * DBTYPE first, so "MySQL" and "mysql" resolve to the same entry.
     */
    private void initDriverClass() {
        DRIVER_CLASS.put("mysql", "org.gjt.mm.mysql.Driver");
        DRIVER_CLASS.put("sqlserver", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("sql server", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("mssql", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("sybase", "net.sourceforge.jtds.jdbc.Driver");
        DRIVER_CLASS.put("oracle", "oracle.jdbc.driver.OracleDriver");
        DRIVER_CLASS.put("postgresql", "org.postgresql.Driver");
        DRIVER_CLASS.put("db2", "com.ibm.db2.jcc.DB2Driver");
        DRIVER_CLASS.put("db2as400", "com.ibm.as400.access.AS400JDBCDriver");
        DRIVER_CLASS.put("firebird", "org.firebirdsql.jdbc.FBDriver");
        DRIVER_CLASS.put("msaccess", "sun.jdbc.odbc.JdbcOdbcDriver");
        DRIVER_CLASS.put("sqlite", "org.sqlite.JDBC");
        DRIVER_CLASS.put("sqlazure", "net.sourceforge.jtds.jdbc.Driver");
    }

    private String getConnectionURL(Properties dbProperties) {

        String dbType = dbProperties.getProperty("DBTYPE");
        String hostName = dbProperties.getProperty("HOSTNAME");
        String port = dbProperties.getProperty("PORT");
        String dbName = dbProperties.getProperty("DBNAME");

        if (dbType.equalsIgnoreCase("mysql")) {
            return "jdbc:mysql://" + hostName + ":" + port + "/" + dbName + "?useUnicode=true&characterEncoding=UTF-8";
        }
        else if (dbType.equalsIgnoreCase("sqlserver") || dbType.equalsIgnoreCase("sql server") || dbType.equalsIgnoreCase("mssql")) {
            return "jdbc:jtds:sqlserver://" + hostName + ":" + port + "/" + dbName;
        }
        else if (dbType.equalsIgnoreCase("sybase")) {
            return "jdbc:jtds:sybase://" + hostName + ":" + port + "/" + dbName;
        }
        else if (dbType.equalsIgnoreCase("oracle")) {
            return "jdbc:oracle:thin:@" + hostName + ":" + port + ":" + dbName;
        }
        else if (dbType.equalsIgnoreCase("postgresql")) {
            return "jdbc:postgresql://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("db2")) {
            return "jdbc:db2://" + hostName + ":" + port + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("DB2AS400")) {
            // This URL form takes no PORT.
            return "jdbc:as400://" + hostName + "/" + dbName;
        }
        else if(dbType.equalsIgnoreCase("firebird")) {
            // File-based types read their own keys: firebird uses FIREBIRDFILENAME in place of
            // DBNAME, and msaccess and sqlite use MDBFILENAME and SQLITEFILENAME.
            String firebirdFilename = dbProperties.getProperty("FIREBIRDFILENAME");
            return "jdbc:firebirdsql://"+hostName+":"+port+"/"+firebirdFilename;
        }
        else if(dbType.equalsIgnoreCase("msaccess")) {
            String mdbFileName = dbProperties.getProperty("MDBFILENAME");
            String connURL = "jdbc:odbc:DRIVER=Microsoft Access Driver ";
            // The driver spec follows the file extension: data.accdb selects (*.accdb);, and a
            // name ending in neither mdb nor accdb gets the combined spec. MDBFILENAME must be
            // set, or endsWith throws.
            if(mdbFileName.endsWith("mdb")) {
                connURL = connURL + "(*.mdb);";
            }
            else if(mdbFileName.endsWith("accdb")) {
                connURL = connURL + "(*.accdb);";
            }
            else {
                connURL = connURL + "(*.mdb, *.accdb);";
            }
            return connURL+"DBQ="+mdbFileName+";UserCommitSync=Yes; Threads=3; SafeTransactions=0; PageTimeout=5; MaxScanRows=8; MaxBufferSize=2048; DriverId=281; ";

        }
        else if(dbType.equalsIgnoreCase("sqlite")) {
            String sqliteFileName = dbProperties.getProperty("SQLITEFILENAME");
            return "jdbc:sqlite:"+sqliteFileName;
        }
        else if(dbType.equalsIgnoreCase("sqlazure")) {
            // PORT is ignored here: the host name gets a fixed domain suffix, the port is fixed at
            // 1433 and SSL is required.
            return "jdbc:jtds:sqlserver://"+hostName+".database.windows.net:1433/"+dbName+";ssl=require";
        }
        return null;
    }

    /**
     * Copies the needed system properties into a new Properties. Properties rejects null values,
     * so each key read here must be set, for example with -D on the command line, or setProperty
     * throws NullPointerException. The method ends by adding the lib jars, using user.dir from
     * this copy.
     */
    public Properties getSystemProperties() {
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
        sysProperties.setProperty("user.dir", System.getProperty("user.dir"));

        //Loading the JAR's from the lib folder to the System class loader for the use of driver classes..
        loadJARsToClasspath(sysProperties);
        return sysProperties;
    }

    /**
     * Loads a properties file and trims its values. On any failure it sets errorOccurred and
     * abortOnError, so hasNoErrors turns false, logs the error and returns null, which callers
     * must check. The stream is closed in every case.
     */
    public Properties getPropertiesFromFile(String fileName) {
        Properties properties = new Properties();
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            properties.load(is);
            properties = trimProperties(properties);
            return properties;
        } catch (Exception ex) {
            errorOccurred = true;
            abortOnError = true;
            String suggestion = "Error occurred while reading the " + fileName + " file.";
            System.out.println(suggestion);
            logException(ex, suggestion, -1);
        } finally {
            try { if (is != null) is.close(); } catch (Exception ex) {}
        }
        return null;
    }

    /**
     * Trims every value in place and returns the same object, so a line like PORT = 3306 with
     * trailing spaces yields 3306, which getAsInteger can parse.
     */
    private Properties trimProperties(Properties properties) {
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            properties.setProperty(key, properties.getProperty(key).trim());
        }
        return properties;
    }

    /**
     * Reads the email, credentials and database owner from args into commonProperties and sets
     * authType. It then checks that an email and either a token or a password are present, exiting
     * with code 1 otherwise, and ends by building rebrand, which later steps need.
     */
    public void getCommandLineArgs(String args[], Properties commonProperties) throws Exception {


        // With no arguments, every value must already be in commonProperties from the config file.
        if (args.length == 0) {
            authType = AdvancedUploader.CONFFILE; // Conffile
        } else {
            if (args.length > 0) {
                commonProperties.put("USER_EMAIL_ADDRESS", args[0]);
                // Form: email -A token, optionally followed by -D owner; the token given here
                // replaces any configured one.
                if (args.length >= 3 && args[1].equals("-A")) { // Authtoken
                    authType = AdvancedUploader.CMDLINE; // cmdline
                    commonProperties.put("AUTHTOKEN", args[2]);
                }
                else if(args.length == 2 || (args.length == 4 && args[2].equals("-D"))) { // Password
                    authType = AdvancedUploader.AUTHTOKEN; // authToken
                    commonProperties.put("PASSWORD", args[1]);
                    String authToken = (String)commonProperties.getProperty("AUTHTOKEN");
                    if(authToken != null) {
                        commonProperties.put("AUTHTOKEN", "");
                    }
                }
                // The owner follows -D: email password -D owner has -D at index 2 and the owner at
                // index 3, while email -A token -D owner has five arguments and the owner at index
                // 4.
                if (args.length >= 4) {
                    if (args[3].equals("-D") || args[2].equals("-D")) {
                        commonProperties.put("DBOWNER_EMAIL_ADDRESS", (args.length == 5) ? args[4] : args[3]);
                    }
                }
            }
        }

        // By operator precedence this fails when the email is missing or blank, or when the token
        // and the password are both missing or blank; a token alone or a password alone is enough.
        if (commonProperties == null || commonProperties.get("USER_EMAIL_ADDRESS") == null ||
                commonProperties.getProperty("USER_EMAIL_ADDRESS").trim().equalsIgnoreCase("") ||
                (commonProperties.get("AUTHTOKEN") == null || ((String)commonProperties.get("AUTHTOKEN")).trim().equalsIgnoreCase("")) &&
                (commonProperties.get("PASSWORD") == null || ((String)commonProperties.get("PASSWORD")).trim().equalsIgnoreCase("")) ) {
            errorOccurred = true;
            abortOnError = true;
            String errorMessage = "Pass the necassary informations in command line or place in upload config file.";
            System.out.println(errorMessage);
            ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, errorMessage);
            quitAbnormally();
        }
        // Built only after validation; getImportParams and logException depend on it.
        rebrand = new Rebrand(commonProperties);
    }

    /**
     * dbType must be non-null; a type not in the table gives null.
     */
    private String getDriverClass(String dbType) {
        return DRIVER_CLASS.getProperty(dbType.toLowerCase());
    }

    /**
     * Adds every file in user.dir/lib to the system class loader through a reflective addURL call.
     * This works only when the system class loader is a URLClassLoader; otherwise the cast throws.
     * A missing lib folder makes listFiles return null, and the loop then throws. In either case
     * the error is logged, the jars are not added, and the run goes on.
     */
    private void loadJARsToClasspath(Properties sysProperties){

        String directory = sysProperties.getProperty("user.dir") + File.separator;
        File[] jars = new File(directory + "lib").listFiles();
        try {
            URLClassLoader loader = (URLClassLoader)ClassLoader.getSystemClassLoader();
            Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            method.setAccessible(true);

            for(int i = 0; i < jars.length; i++){
                URL url = jars[i].toURI().toURL();
                method.invoke(loader, url);
            }
        }
        catch(Exception ex) {
            String suggestion = "\nError occurred in loading jar files.";
            logException(ex, suggestion, -1);
        }
    }

    /**
     * Runs the whole upload: reads the options, resolves the driver and URL, parses the query XML,
     * logs in and sets up table dependencies. It then executes each query, starts its threads, and
     * waits for the writes before closing resources. It always returns null; results are reported
     * through logs and statuses.
     */
    public String startUpload(Properties sysProperties, Properties commonProperties, Properties dbProperties) throws Exception {

        String commonParamsFile = sysProperties.getProperty("CONFFILE");
        String dbConnectionParamsFile = sysProperties.getProperty("CONN_PARAMS_FILE");
        String xmlFileName = sysProperties.getProperty("user.dir") + File.separator + sysProperties.getProperty("IMPORT_OPTIONS_FILE");

        // getAsInteger gives 0 for a missing or non-numeric ON_ERROR, so only a nonzero integer
        // lets the run go on after a logged error.
        int on_error = getAsInteger(commonProperties.getProperty("ON_ERROR"));
        if(on_error == 0) {
            abortOnError = true;
        }

        // Must run before parseXML, which copies linesToSend into every query that has no
        // batchsize.
        int linesToSendConf = getAsInteger(commonProperties.getProperty("LINES_TO_SEND"));
        if(linesToSendConf != 0) {
            linesToSend = linesToSendConf;
        }

        String setEmptyForNull = commonProperties.getProperty("SET_EMPTY_FORNULL");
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

        // getInfoFromProperties leaves out the password and token keys, so these log lines do not
        // contain them.
        ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, "System Properties\n"+getInfoFromProperties(sysProperties));
        ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, "Common Properties\n"+getInfoFromProperties(commonProperties));
        ZohoReportUploadDataFromDB.LOGGER.log(Level.INFO, "Database Properties\n"+getInfoFromProperties(dbProperties));

        dbType = dbProperties.getProperty("DBTYPE");
        dbUsername = dbProperties.getProperty("USERNAME");
        dbPassword = dbProperties.getProperty("PASSWORD");
        // Without DRIVERCLASSNAME, the driver and URL come from DBTYPE. With it, DRIVERCLASSNAME
        // and CONNECTIONURL are used as given; host, port and database name then stay null, the
        // password is used without decryption, and SuggestError.initVar is not called.
        if(tmpDriverClass == null || tmpDriverClass.equals("")) {

            hostName = dbProperties.getProperty("HOSTNAME");
            dbName = dbProperties.getProperty("DBNAME");

            port = dbProperties.getProperty("PORT");
            driverClass = getDriverClass(dbType);

            // MongoDB connects through its own client, so no JDBC URL is built for it.
            if (!dbType.equalsIgnoreCase("mongodb")){
                conURL = getConnectionURL(dbProperties);
                if(conURL == null) {
                    needToExit = true;
                    String suggestion = "Please provide necessary database connection parameters.";
                    logException(new Exception(suggestion), suggestion, -1);
                    System.exit(1);
                }
            }
            // DB password encryption
            if("true".equalsIgnoreCase(commonProperties.getProperty("DB_PASSWORD_ENCRYPTED"))){
                // decrypt returns null when the value cannot be decoded or decrypted, and the run
                // then stops with an error.
                dbPassword = PwdEncryptor.decrypt(dbPassword);
                if(dbPassword == null) {
                    needToExit = true;
                    String suggestion = "Unable to decrypt the database PASSWORD in "+dbConnectionParamsFile;
                    logException(new Exception(suggestion), suggestion, -1);
                    System.exit(1);
                }
            }

            SuggestError.initVar(dbName, hostName, port, commonParamsFile, dbConnectionParamsFile, xmlFileName);
        }
        else {
            driverClass = tmpDriverClass;
            conURL = tmpConURL;
        }
        // Each query later copies this map, so the import source and the product-prefixed options
        // reach every upload.
        HashMap<String, Object> rawCSVParams = getImportParams(commonProperties);
        rawCSVParams.put("_IMPORT_SOURCE", "DBMS_" + dbType);

        SuggestError.dbType = dbType;
        SuggestError.supportMailId = (String) rawCSVParams.get("ZOHO_SUPPORT_MAILID");
        SuggestError.mode = "DBCONSOLE";

        // TESTRUN must be set; getSystemProperties already requires it.
        isTestRun = sysProperties.getProperty("TESTRUN").equalsIgnoreCase("true");
        String maxThreads = commonProperties.getProperty("MAX_THREADS");
        // Examples: MAX_THREADS of 0 or "abc" gives 1, 25 gives 10, and an absent value gives 5.
        noOfThreadsAllowed = (maxThreads != null) ? getNormalizedValue(maxThreads) : DEF_ALL_THREADS;

        // parseXML registers each query's status before any thread starts, and duplicate targets
        // become dependencies before the server is asked about related tables.
        List<InfoFromXML> queries = parseXML(xmlFileName, dbType);
        checkForDuplicateTables(queries);
        // When login fails, all of this is skipped; needToExit is already set, and no query runs.
        if(establishConnectionToServer(commonProperties)) {
            generateRelatedTablesList(queries, commonProperties);
            StatusThread statusReport = new StatusThread();
            // The status thread starts before the Mongo credentials are checked, so it also runs
            // when validation fails.
            if( dbType.equalsIgnoreCase("mongodb")) {
                statusReport.start();

                MongoDB mongo = new MongoDB(sysProperties);
                DB db = null;
                try{
                    db = mongo.getDB(hostName, port, dbName);
                    boolean isValidUser = mongo.userValidate(dbUsername, dbPassword, db);
                    if (!isValidUser) {
                        needToExit = true;
                        throw new RuntimeException("Invalid mongo database name (or) username (or) password.");
                    }
                    if (queries.size() > 0){
                        for (int i = 0; i < queries.size(); i++) {
                            // A fresh MongoDB object is made for each query, while the db handle
                            // from the first one is reused; the MongoDBUploader takes this new
                            // object.
                            mongo = new MongoDB(sysProperties);

                            InfoFromXML info = queries.get(i);
                            DBCollection dbCollection = null;
                            
                            try{
                                dbCollection = mongo.getCollection(db, info.getCollectionName());
                            }  catch (Exception ex) {
                                String suggestion = "\nError occurred in establishing the connection to your local database.";
                                logException(ex, suggestion, 1);
                                // Rethrown so the outer catch ends the loop and no later query
                                // runs.
                                throw ex;
                            }

                            try {
                                mongo.executeQuery(info, dbCollection, setEmptyForNull);
                            } catch (Exception ex) {
                                // ERROR and STOPPED are both at or above COMPLETED, so this query
                                // does not hold up the wait in finally.
                                setWriteStatus(info.getId(), AdvancedUploader.ERROR);
                                setUploadStatus(info.getId(), AdvancedUploader.STOPPED);
                                String suggestion = "\nError in executing your query. Please check the query information.\n" + getInfoFromXMLAsString(info);
                                logException(ex, suggestion, -1);
                                throw ex;
                            }

                            HashMap<String, Object> csvParams = new HashMap<String, Object>();
                            csvParams.putAll(rawCSVParams);
                            // Mongo passes TRUE, so these uploads always use the fixed date
                            // format.
                            constructCSVParams(csvParams, info, commonProperties, Boolean.TRUE);
                            Uploader up = new MongoDBUploader(mongo, csvParams);

                            WriterThread writer = new WriterThread(up);
                            writer.start();
                            if(!isTestRun) {
                                ImportThread importer = new ImportThread(up);
                                importer.start();
                            }
                        }
                    }
                } catch (Exception ex) {
                    needToExit = true;
                    logException(ex, null, 1);
                } finally {
                    // Polls every two seconds until no write status is below COMPLETED, then
                    // closes the client held by the last MongoDB object created.
                    while (isWritingProcessOnProgress()) {
                        Thread.sleep(2000);
                    }
                    mongo.closeMongoClientObj();
                }
            }

            else{
                Connection con = null;
                Statement st = null;
                ResultSet rs = null;
                // Each SqlUploader keeps its ResultSet, and its writer thread runs on after the
                // loop moves to the next query. The connection, statement and result set of
                // earlier queries are therefore kept open here and closed only after the wait in
                // finally.
                List<AutoCloseable> earlierResources = new ArrayList<AutoCloseable>();

                try {
                    // Loading the class lets the driver register with DriverManager before
                    // getConnection is called.
                    Class.forName(driverClass);
                } catch (Exception ex) {
                    needToExit = true;
                    String suggestion = "Driver class is missing. Ensure the required jar file for the current database is placed in lib folder.";
                    logException(ex, suggestion, -1);
                    System.exit(1);
                }

                // No query runs when an abort condition already holds, for example after a logged
                // XML error with ON_ERROR at 0.
                if(queries != null && hasNoErrors()) {
                    statusReport.start();

                    try {
                        for (int i = 0; i < queries.size(); i++) {

                            InfoFromXML info = queries.get(i);
                            if (con != null) {
                                earlierResources.add(con);
                                earlierResources.add(st);
                                earlierResources.add(rs);
                            }

                            try {
                                // The msaccess type, and setups without USERNAME, connect with the
                                // URL alone.
                                if(dbType.equalsIgnoreCase("msaccess") || (dbUsername == null || dbUsername.equals(""))) {
                                    con = DriverManager.getConnection(conURL);
                                }
                                else {
                                    con = DriverManager.getConnection(conURL, dbUsername, dbPassword);
                                }
                            } catch (Exception ex) {
                                String suggestion = "\nError occurred in establishing the connection to your local database.";
                                logException(ex, suggestion, 1);
                                System.exit(1);
                            }

                            boolean queryExecuted = false;
                            try {
                                // Forward only, read only result sets so that rows are fetched in batches.
                                if(dbType.equalsIgnoreCase("postgresql")) {
                                    // The PostgreSQL driver fetches rows in batches only when
                                    // autocommit is off and the result set is forward-only.
                                    con.setAutoCommit(false);
                                    st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                                    st.setFetchSize(1000);
                                }
                                else if(dbType.equalsIgnoreCase("mysql")) {
                                    st = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                                    // Integer.MIN_VALUE tells the MySQL driver to stream rows one
                                    // at a time instead of loading the whole result into memory.
                                    st.setFetchSize(Integer.MIN_VALUE);
                                }
                                else {
                                    // Other drivers keep their default fetch behaviour.
                                    st = con.createStatement();
                                }
                                rs = st.executeQuery(info.getQuery());
                                queryExecuted = true;
                            } catch (Exception ex) {
                                // The failed query is marked so that the wait in finally treats it
                                // as finished.
                                setWriteStatus(info.getId(), AdvancedUploader.ERROR);
                                setUploadStatus(info.getId(), AdvancedUploader.STOPPED);
                                String suggestion = "\nError in executing your query. Please check the query information.\n" + getInfoFromXMLAsString(info);
                                logException(ex, suggestion, -1);
                            }

                            // A query that failed to execute gets no writer or an importer. Once
                            // hasNoErrors is false, no later query in this run gets one either.
                            if (queryExecuted && hasNoErrors()) {
                                ResultSetMetaData meta = rs.getMetaData();
                                int columnCount = meta.getColumnCount();
                                // Indexed from 1 to columnCount to match JDBC's 1-based columns;
                                // slot 0 is unused.
                                int[] columnType = new int[columnCount + 1];
                                boolean colsHasDateType = false;
                                for (int j = 1; j <= columnCount; j++) {
                                    columnType[j] = meta.getColumnType(j);
                                    // Any DATE or TIMESTAMP column switches the upload to the
                                    // fixed date format in constructCSVParams.
                                    if ((columnType[j] == Types.DATE) || (columnType[j] == Types.TIMESTAMP)) {
                                        colsHasDateType = true;
                                    }
                                }

                                HashMap<String, Object> csvParams = new HashMap<String, Object>();
                                csvParams.putAll(rawCSVParams);
                                constructCSVParams(csvParams, info, commonProperties, colsHasDateType);
                                Uploader up = new SqlUploader(info, csvParams, columnCount, columnType, meta, rs, commonProperties);
                                WriterThread writer = new WriterThread(up);
                                writer.start();
                                if (!isTestRun) {
                                    ImportThread importer = new ImportThread(up);
                                    importer.start();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        needToExit = true;
                        logException(ex, null, 1);
                    } finally {
                        // Stops waiting once every write status is at or above COMPLETED, or as
                        // soon as hasNoErrors turns false.
                        while(isWritingProcessOnProgress() && hasNoErrors()) {
                            Thread.sleep(2000);
                        }
                        if(rs != null) {
                            rs.close();
                        }
                        if(st != null) {
                            st.close();
                        }
                        if(con != null) {
                            con.close();
                        }
                        // Walking from the last entry to the first closes each earlier query's
                        // result set, then its statement, then its connection.
                        for (int k = earlierResources.size() - 1; k >= 0; k--) {
                            if (earlierResources.get(k) != null) {
                                earlierResources.get(k).close();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true while any registered query has write status NOT_STARTED, WAITING or
     * IN_PROGRESS; an empty map gives false.
     */
    private boolean isWritingProcessOnProgress() {
        Iterator<Map.Entry<Integer, UploadInfo>> keys = queryIdVsUploadInfoMap.entrySet().iterator();
        while (keys.hasNext()) {
            Map.Entry<Integer, UploadInfo>  entry = keys.next();
            if(entry.getValue().getWriteStatus() < AdvancedUploader.COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds per-query settings to the copied shared params and returns the same map. Matching
     * columns are added only if non-empty; selected columns are added whenever the value is
     * non-null, and DOM getAttribute gives an empty string when the attribute is absent; the skip
     * count is added only if nonzero. Auto-identify is always turned off.
     */
    private HashMap<String, Object> constructCSVParams(HashMap<String, Object> csvParams, InfoFromXML info, Properties commonProperties, boolean colsHasDateType) {
        String matchCols = info.getMatchingCols();
        String selCols = info.getSelectCols();
        int skipTop = info.getSkipTop();
        Object customDateFormat = commonProperties.get("ZOHO_DATE_FORMAT");
        if (matchCols != null && !matchCols.equals("")) {
            csvParams.put("ZOHO_MATCHING_COLUMNS", matchCols);
        }
        if (selCols != null) {
            csvParams.put("ZOHO_SELECTED_COLUMNS", selCols);
        }
        if (skipTop != 0) {
            csvParams.put("ZOHO_SKIPTOP", skipTop);
        }
        csvParams.put("ZOHO_AUTO_IDENTIFY", "false");

        // Delimiter and quoting take the defaults 0 and 2 only when the config did not supply
        // them.
        if (csvParams.get("ZOHO_DELIMITER") == null) {
            csvParams.put("ZOHO_DELIMITER", 0);
        }

        if (csvParams.get("ZOHO_QUOTED") == null) {
            csvParams.put("ZOHO_QUOTED", 2);
        }
        // Date columns force the fixed pattern over any configured format; otherwise a configured
        // format is passed on, and with neither, no format is sent.
        if (colsHasDateType == true) {
            csvParams.put("ZOHO_DATE_FORMAT", "dd/MM/yyyy HH:mm:ss");
            colsHasDateType = false;
        }
        else {
            if (customDateFormat != null) {
                csvParams.put("ZOHO_DATE_FORMAT", customDateFormat.toString());
            }
        }

        String dbOwnerEmail = commonProperties.getProperty("DBOWNER_EMAIL_ADDRESS");
        String zUserEmail = commonProperties.get("USER_EMAIL_ADDRESS").toString();
        // A non-empty owner address fills both email keys; otherwise both get the user's address,
        // which getCommandLineArgs has already checked is present.
        if (dbOwnerEmail != null && !dbOwnerEmail.equalsIgnoreCase("")) {
            csvParams.put("USER_EMAIL_ADDRESS", dbOwnerEmail);
            csvParams.put("DBOWNER_EMAIL_ADDRESS", dbOwnerEmail);
        }
        if (dbOwnerEmail == null || dbOwnerEmail.equalsIgnoreCase("")) {
            csvParams.put("USER_EMAIL_ADDRESS", zUserEmail);
            csvParams.put("DBOWNER_EMAIL_ADDRESS", zUserEmail);
        }

        csvParams.put("ZOHO_UPLOADTOOL", "true");

        return csvParams;
    }

    private int getAsInteger(String input) {
        return getAsInteger(input, 0); // 0 is the default value if the input string is not a valid number
    }

    /**
     * Returns defaultValue for null or unparsable input. parseInt does not trim, so " 5" also
     * gives the default, while "5" gives 5.
     */
    private int getAsInteger(String input, int defaultValue) {
        try {
            return Integer.parseInt(input);
        }
        catch(Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Examples: 0 or -3 gives MIN_ALL_THREADS (1), 12 gives MAX_ALL_THREADS (10), and 7 stays 7;
     * non-numbers parse to 0 and so give 1.
     */
    private int getNormalizedValue(String input) { // to normalize the user configurable values
        int val = getAsInteger(input);
        return (val <= 0) ? MIN_ALL_THREADS : (val > MAX_ALL_THREADS) ? MAX_ALL_THREADS : val;
    }

    /**
     * Collects every common property whose key starts with the upper-case product name from
     * rebrand and renames it through keyReplaceToZoho. The auto-identify key is skipped because
     * constructCSVParams always sets it to false. Requires rebrand to be set; on failure it logs
     * and returns null.
     */
    private HashMap<String, Object> getImportParams(Properties commonProperties) {
        try {
            HashMap<String, Object> csvParams = new HashMap<String, Object>();
            String prodName = rebrand.prodName.toUpperCase();
            Iterator ite = commonProperties.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry en = (Map.Entry) ite.next();
                if (((String) en.getKey()).startsWith(prodName) && !((String) en.getKey()).equals(prodName + "_AUTO_IDENTIFY")) {
                    csvParams.put(rebrand.keyReplaceToZoho((String) en.getKey()), en.getValue());
                }
            }
            return csvParams;
        } catch (Exception ex) {
            String suggestion = "Error occurred while sending the import parameters to the Reports Server.";
            logException(ex, suggestion, -1);
        }
        return null;
    }

    /**
     * Builds one InfoFromXML per Query element in document order, with ids 1, 2, 3 and so on, and
     * registers an UploadInfo and the query info under each id. For JDBC the element's whole text
     * is the SQL; for MongoDB, getInfo reads the settings from child elements. A failure is logged
     * with type 3 and sets needToExit, and the list built so far is returned, so later elements
     * are dropped.
     */
    private List<InfoFromXML> parseXML(String fileName, String dbType) throws SAXException, IOException, ParserConfigurationException {

        List<InfoFromXML> queries = null;
        try {
            queries = new ArrayList<InfoFromXML>();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setEntityResolver(new DummyEntityResolver());
            Document doc = builder.parse(fileName);
            doc.getDocumentElement().normalize();
            NodeList nl = doc.getElementsByTagName("Query");
            Node node;

            for (int i = 0; i < nl.getLength(); i++) {

                node = nl.item(i);
                InfoFromXML entry = new InfoFromXML();

                if (!dbType.equalsIgnoreCase("mongodb")){
                    entry.setQuery(node.getTextContent());
                }

                Element element = (Element)node;
                entry.setId(i + 1);
                entry.setDbName(element.getAttribute("dbname"));
                entry.setTableName(element.getAttribute("tablename"));
                entry.setImportType(element.getAttribute("importtype"));
                entry.setMatchingCols(element.getAttribute("matchingcols"));
                entry.setSelectCols(element.getAttribute("selectcols"));
                entry.setSkipTop(getAsInteger(element.getAttribute("skiptop")));

                // A missing or zero batchsize falls back to linesToSend, for example 10000 when
                // LINES_TO_SEND is not set.
                int bSize = getAsInteger(element.getAttribute("batchsize"));
                if (bSize != 0) {
                    entry.setBatchSize(bSize);
                } else {
                    entry.setBatchSize(linesToSend);
                }

                // queuesize and batchimport are set only when given; otherwise InfoFromXML keeps
                // its own values.
                int qSize = getAsInteger(element.getAttribute("queuesize"));
                if (qSize != 0) {
                    entry.setQueueSize(qSize);
                }

                String batchImport = element.getAttribute("batchimport");
                if (batchImport.length() != 0) {
                    entry.setBatchImport(batchImport);
                }

                if (dbType.equalsIgnoreCase("mongodb")){
                    getInfo(element, entry);
                }

                queries.add(entry);
                // Registered here so every parsed query has a status entry before any thread or
                // status setter looks it up by id.
                UploadInfo stat = new UploadInfo();
                stat.setQueryId(entry.getId());
                stat.setDbName(entry.getDbName());
                stat.setTableName(entry.getTableName());
                queryIdVsUploadInfoMap.put(entry.getId(), stat);
                queryIdVsXMLInfo.put(entry.getId(), entry);
            }
        } catch (Exception ex) {
            String suggestion = "Error occured while reading the database_sql_queries.xml file.";
            needToExit = true;
            logException(ex, suggestion, 3);
        }
        return queries;
    }

    /**
     * Reads the MongoDB settings of one Query element. extractdatefromobjectid is true only for
     * the text "true" in any letter case, and then a non-empty extracteddatecolumnname is
     * required. A CollectionName element with text is required, and a missing one throws inside
     * the try. FieldNames, FieldAliasMapping and Find are optional, and only the first child of
     * the first matching element is read. Failures are logged here with type 3 and not rethrown,
     * so parseXML still adds the entry.
     */
    private void getInfo(Element element, InfoFromXML info) {
        try{

            Boolean extractDateFromObjectId = Boolean.valueOf(element.getAttribute("extractdatefromobjectid"));
            info.setExtractDateFromObjectId(extractDateFromObjectId);
            String extractedDateColumnName = element.getAttribute("extracteddatecolumnname");
            if(extractDateFromObjectId && (extractedDateColumnName == null || extractedDateColumnName.equals(""))) {
                throw new RuntimeException("Please provide the Extracted date column name in the database_sql_queries.xml file");
            }
            info.setExtractedDateColumnName(extractedDateColumnName);
            
            String collectionName = element.getElementsByTagName("CollectionName").item(0).getFirstChild().getNodeValue().trim();
            if(collectionName.equals("")) {
                throw new RuntimeException("Please provide the Collection name in the database_sql_queries.xml file");
            }
            info.setCollectionName(collectionName);

            NodeList fieldsNodeList = element.getElementsByTagName("FieldNames");
            if (fieldsNodeList.getLength() != 0) {
                Node fieldNode = fieldsNodeList.item(0).getFirstChild();
                if( fieldNode != null) {
                    info.setFields(fieldNode.getNodeValue().trim());
                }
            }

            NodeList aliasNodeList = element.getElementsByTagName("FieldAliasMapping");
            if (aliasNodeList.getLength() != 0) {
                Node aliasNode = aliasNodeList.item(0).getFirstChild();
                if( aliasNode != null) {
                    info.setAlias(aliasNode.getNodeValue().trim());
                }
            }

            NodeList findNodeList = element.getElementsByTagName("Find");
            if (findNodeList.getLength() != 0) {
                Node findNode = findNodeList.item(0).getFirstChild();
                if( findNode != null ) {
                    // The Find text becomes the query that startUpload passes to executeQuery.
                    info.setQuery(findNode.getNodeValue().trim());
                }
            }
        } catch (Exception ex) {
            String suggestion = "Please provide the necassary information in database_sql_queries.xml file.";
            needToExit = true;
            logException(ex, suggestion, 3);
        }
    }

    /**
     * Creates the server client from commonProperties and registers it as the connection config.
     * When authType is 2 and the client has no token, it logs in with the email and password. A
     * login failure sets needToExit and makes the method return false. Either way a shutdown hook
     * is added and the client is published through setRc, so getRc works afterwards.
     */
    private boolean establishConnectionToServer(Properties commonProperties) throws Exception {

        String zUserEmail = commonProperties.getProperty("USER_EMAIL_ADDRESS");
        String zPassword = commonProperties.getProperty("PASSWORD");
        CSVUploader.StandAloneClient rc = new CSVUploader.StandAloneClient(commonProperties);
        rc.isAdvancedTool = true;
        CSVUploader.setConnectionConfig(rc);
        boolean loggedIn = true;
        try {
            if (authType == 2) {
                if (rc.getAuthToken() == null || rc.getAuthToken().equalsIgnoreCase("")) {
                    try {
                        ZohoReportUploadDataFromDB.logWriter.write("\n" + new Date() + " :: "+"Logging in...");
                        rc.create(zUserEmail, zPassword, rebrand.getScopeName());
                    } catch (Exception ex) {
                        throw ex;
                    }
                    ZohoReportUploadDataFromDB.logWriter.write("\n" + new Date() + " :: "+"Logged in successfully...");
                }
            }
        } catch (Exception ex) {
            needToExit = true;
            loggedIn = false;
            String suggestion = "Error occurred in establishing the connection to Reports Server.";
            logException(ex, suggestion, -1);
        }

        // Runs on any System.exit, including quitAbnormally: it flushes and closes the log writer
        // and, when authType is 2, calls rc.delete() on this client.
        Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        ZohoReportUploadDataFromDB.logWriter.flush();
                        ZohoReportUploadDataFromDB.logWriter.close();
                    } catch (IOException ex) {
                    }
                    try {
                        if (authType == 2) {
                            rc.delete();
                        }
                    } catch (Exception ex) {
                        logException(ex, null, -1);
                    }
                }
            });
        setRc(rc);
        // This returns false when connecting or logging in fails; failures also set needToExit and are logged.
        return loggedIn;
    }

    public static  CSVUploader.StandAloneClient getRc() {
        return rc;
    }

    public static void setRc(CSVUploader.StandAloneClient rc) {
        AdvancedUploader.rc = rc;
    }

    /**
     * The status accessors require a queryId registered by parseXML; an unknown id makes get
     * return null, and the call then throws NullPointerException.
     */
    public static void setWriteStatus(int queryId, int status) {
        queryIdVsUploadInfoMap.get(queryId).setWriteStatus(status);
    }

    public static int getWriteStatus(int queryId) {
        return queryIdVsUploadInfoMap.get(queryId).getWriteStatus();
    }

    public static void setUploadStatus(int queryId, int status) {
        queryIdVsUploadInfoMap.get(queryId).setUploadStatus(status);
    }

    public static int getUploadStatus(int queryId) {
        return queryIdVsUploadInfoMap.get(queryId).getUploadStatus();
    }

    public static UploadInfo getLogInfo(int queryId) {
        return queryIdVsUploadInfoMap.get(queryId);
    }

    /**
     * Formats each entry as "key :: value" on its own line, leaving out the proxy user and
     * password, token and password keys regardless of case. Keys must be Strings, or the cast
     * throws.
     */
    public String getInfoFromProperties(Properties properties) {
        java.util.Set<Object> keys = properties.keySet();
        Iterator<Object> it = keys.iterator();
        String props = "";
        while (it.hasNext()) {
            String key = (String)it.next();
            if(!key.equalsIgnoreCase("PROXYUSERNAME") &&
               !key.equalsIgnoreCase("PROXYPASSWORD") &&
               !key.equalsIgnoreCase("AUTHTOKEN") &&
               !key.equalsIgnoreCase("PASSWORD")) {
                   props += key + " :: " + properties.getProperty(key) + "\n";
            }
        }
        return props;
    }

    /**
     * Returns a newline followed by 40 dashes, for use as a separator.
     */
    public static String getLine() {
        String line = "\n";
        for (int i = 0; i < 40; i++) {
            line += "-";
        }
        return line;
    }

    /**
     * Links queries that write to the same dbname_tablename: each later one depends on the most
     * recent earlier one. Example: ids 1, 3 and 5 all target Sales_Orders, so 3 gets 1 and 5 gets
     * 3 as a dependency.
     */
    private void checkForDuplicateTables(List<InfoFromXML> queries) {
        Map<String, Integer> uniqueTables = new HashMap<String, Integer>();
        for (int i = 0; i < queries.size(); i++) {

            InfoFromXML info = queries.get(i);
            String tableName = info.getDbName() + "_" + info.getTableName();
            if (!uniqueTables.isEmpty() && uniqueTables.containsKey(tableName)) {
                info.getDependentQueries().add(uniqueTables.get(tableName));
                // Overwriting moves the entry to the latest query for that table, so the next
                // duplicate depends on this one.
                uniqueTables.put(tableName, info.getId());
            }
            else {
                uniqueTables.put(tableName, info.getId());
            }
        }
    }

    /**
     * Groups target tables by report database and asks the server once per database for each
     * table's related tables, prefixing every name with its database so names from different
     * databases do not collide. Then, for every pair of queries, the later one depends on the
     * earlier one when the earlier table's related set contains the later table or both write the
     * same table. Any failure ends the JVM with code 1.
     */
    private void generateRelatedTablesList(List<InfoFromXML> queries, Properties commonProperties) {

        try {

            Map<String, Set<String>> xmlRequestMap = new HashMap<String, Set<String>>();
            for (int i = 0; i < queries.size(); i++) {

                InfoFromXML info = queries.get(i);
                Set<String> list = xmlRequestMap.get(info.getDbName());
                if (list == null) {
                    list = new HashSet<String>();
                    xmlRequestMap.put(info.getDbName(), list);
                }
                list.add(info.getTableName());
            }

            Map<String, Set<String>> relTablesMap = new HashMap<String, Set<String>>();
            Map.Entry<String, Set<String>> entry;
            Iterator<Map.Entry<String, Set<String>>> it = xmlRequestMap.entrySet().iterator();

            // Related tables are looked up under the owner's account when DBOWNER_EMAIL_ADDRESS is
            // set, and otherwise under the user's.
            String dbOwnerEmailId = commonProperties.getProperty("DBOWNER_EMAIL_ADDRESS");
            if (dbOwnerEmailId == null || "".equals(dbOwnerEmailId)) {
                dbOwnerEmailId = commonProperties.getProperty("USER_EMAIL_ADDRESS");
            }

            for (int i = 0; i < xmlRequestMap.size(); ++i) {

                entry = it.next();
                String dbName = entry.getKey();
                String dbURI = getRc().getURI(dbOwnerEmailId, dbName);

                Set<String> tableNamesSet = entry.getValue();
                String tablesNamesArray[] = tableNamesSet.toArray(new String[tableNamesSet.size()]);
                Map<String, Set<String>> responseMap = getRc().getRelatedTablesList(dbURI, tablesNamesArray, null);

                Map.Entry<String, Set<String>> en;
                Iterator<Map.Entry<String, Set<String>>> ite = responseMap.entrySet().iterator();
                for (int j = 0; j < responseMap.size(); j++) {
                    en = ite.next();
                    String key = dbName + "_" + en.getKey();
                    Set<String> childSet = new HashSet<String>();
                    for (String child : en.getValue()) {
                        childSet.add(dbName + "_" + child);
                    }
                    relTablesMap.put(key, childSet);
                }
            }

            // Example: queries 1 and 2 target S_A and S_B, and the server listed B as related to
            // A, so query 2 gets query 1 as a dependency. If only A were listed under B, no link
            // would be made, because isRelated looks only at the earlier table's set.
            for (int i = 0; i < queries.size() - 1; i++) {
                InfoFromXML info1 = queries.get(i);
                String set1 = info1.getDbName() + "_" + info1.getTableName();
                for (int j = i + 1; j < queries.size(); j++) {
                    InfoFromXML info2 = queries.get(j);
                    String set2 = info2.getDbName() + "_" + info2.getTableName();
                    boolean isRelated = isRelated(relTablesMap, set1, set2);
                    boolean isDuplicate = set1.equals(set2) ? true : false;
                    if (isRelated || isDuplicate) {
                        info2.getDependentQueries().add(info1.getId());
                    }
                }
            }
        } catch (ServerException ex) {
            // A server-side error is logged with type 2; any other error prints a hint to check
            // the credentials and names.
            needToExit = true;
            logException(ex, "\nServer Exception :: "+ex.getMessage(), 2);
            quitAbnormally();
        } catch (Exception ex) {
            needToExit = true;
            String suggestion = "\nPlease ensure the parameters USER_EMAIL_ADDRESS / AUTHTOKEN / Password are valid.\n";
            suggestion += "Ensure the reports database name and table names which you provided in the database_sql_queries.xml file are correct.";
            logException(ex, suggestion, -1);
            quitAbnormally();
        }
    }

    /**
     * Checks one direction only: whether set2 is in set1's related set; an unknown set1 gives
     * false.
     */
    private boolean isRelated(Map<String, Set<String>> relTablesMap, String set1, String set2) {
        Set<String> relTables = relTablesMap.get(set1);
        if (relTables !=null && relTables.contains(set2)) {
            return true;
        }
        return false;
    }

    /**
     * False only when both abortOnError and errorOccurred hold. With ON_ERROR=1 and readable
     * settings files, abortOnError stays false, so the run goes on past logged errors.
     */
    public static boolean hasNoErrors() {
        if(abortOnError && errorOccurred) {
            return false;
        }
        return true;
    }

    /**
     * Every call sets errorOccurred, so with abortOnError set, any logged exception stops further
     * queries. A suggestion, if given, goes to the console and both loggers; without one, the
     * stack trace is printed instead. The stack trace always goes to both loggers, and
     * SuggestError adds hints once rebrand is set.
     */
    public static void logException(Exception ex, String suggestion, int exceptionType) {
        errorOccurred = true;
        StringWriter errorMessage = new StringWriter();
        ex.printStackTrace(new PrintWriter(errorMessage));
        // Before rebrand is set, the stack trace is logged without product name replacement.
        String stackTrace = "\n" + (rebrand != null ? rebrand.replaceWithProdName(errorMessage.toString()) : errorMessage.toString());
        if (suggestion != null) {
            System.out.println(suggestion);
            suggestion = "\n" + suggestion;
            CSVUploader.ErrorLog.LOGGER.log(Level.SEVERE, suggestion);
            ZohoReportUploadDataFromDB.LOGGER.log(Level.SEVERE, suggestion);
        }
        else {
            System.out.println(stackTrace);
        }
        if (rebrand != null) {
            SuggestError.printAndLogSug(ex, rebrand, el, exceptionType);
        }
        CSVUploader.ErrorLog.LOGGER.log(Level.SEVERE, stackTrace);
        ZohoReportUploadDataFromDB.LOGGER.log(Level.SEVERE, stackTrace);
    }

    /**
     * Used in the query-failure messages of startUpload to show every setting of the failing
     * query.
     */
    public static String getInfoFromXMLAsString(InfoFromXML info) {
        String infoStr = "\n--------------------------\nInfo From XML\n--------------------------\n";
        infoStr += "Query ID :: " + info.getId() + "\n";
        infoStr += "Target DB Name :: " + info.getDbName() + "\n";
        infoStr += "Target table Name :: " + info.getTableName() + "\n";
        infoStr += "Import Type :: " + info.getImportType() + "\n";
        infoStr += "Matching Cols :: " + info.getMatchingCols() + "\n";
        infoStr += "Select Cols :: " + info.getSelectCols() + "\n";
        infoStr += "Skip top :: " + info.getSkipTop() + "\n";
        infoStr += "Batch Size :: " + info.getBatchSize() + "\n";
        infoStr += "BatchImport :: " + info.getBatchImport() + "\n";
        infoStr += "Queue Size :: " + info.getQueueSize() + "\n";
        infoStr += "Query :: " + info.getQuery() + "\n";
        infoStr += "Collection Name :: " + info.getCollectionName() + "\n";
        infoStr += "Field Names :: " + info.getFields() + "\n";
        infoStr += "Field Alias Mapping :: " + info.getAlias() + "\n";
        infoStr += "--------------------------\n";
        return infoStr;
    }

    /**
     * System.exit runs the shutdown hook registered in establishConnectionToServer.
     */
    public static void quitNormally() {
        System.exit(0);
    }

    public static void quitAbnormally() {
        System.exit(1);
    }

    /**
     * Encrypts and decrypts the database password with AES under a fixed key; startUpload calls
     * decrypt when DB_PASSWORD_ENCRYPTED is true. The plain "AES" transformation uses the
     * provider's default mode and padding, so both sides must use the same provider.
     */
    public static class PwdEncryptor {
        private static final String SECRET_KEY = "CHANGE_ME_16BYTE";

        public static String encrypt(String str) {
            try {
                // The key is SECRET_KEY's bytes in the platform charset; AES accepts only 16, 24
                // or 32 bytes, and any other length makes init throw, so the method returns null.
                SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
                Cipher ecipher = Cipher.getInstance("AES");

                ecipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] utf8 = str.getBytes("UTF-8");
                byte[] enc = ecipher.doFinal(utf8);
                // The MIME encoder breaks lines every 76 characters; the MIME decoder in decrypt
                // skips those breaks, so the output round-trips.
                return java.util.Base64.getMimeEncoder().encodeToString(enc);
            } catch (Exception e) {
                System.out.println("Failed in Encryption");
            }
            return null;
        }

        /**
         * Returns null on any failure, including invalid Base64, a wrong key, bad padding or null
         * input; startUpload then exits with code 1.
         */
        private static String decrypt(String str) {
            try {
                SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
                Cipher dcipher = Cipher.getInstance("AES");
                dcipher.init(Cipher.DECRYPT_MODE, key);
                byte[] dec = java.util.Base64.getMimeDecoder().decode(str);
                byte[] utf8 = dcipher.doFinal(dec);
                return new String(utf8, "UTF-8");
            } catch (Exception e) {
                System.out.println("Failed in Decryption");
            }
            return null;
        }
    }
}
