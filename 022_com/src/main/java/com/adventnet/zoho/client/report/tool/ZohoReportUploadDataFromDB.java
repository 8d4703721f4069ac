/*
 * Exports rows from a local database into CSV files and uploads each file to a table on an online
 * reporting server. main reads the tool, connection and import settings from files named by system
 * properties, and for the configured database type builds either a JDBC URL or a MongoDB handle.
 * It then calls parseXMLAndImportData, which reads each Query element of the import options XML.
 * For each one it writes a temporary CSV through getQueryAsCSV or fetchFromMongoDB, then passes
 * the file to uploadData unless the run is a test run. Static fields carry the auth mode, the
 * error policy, the shared error log and the date-column flag between these steps, so
 * fetchCmdLineArgs has to run before the query loop.
 */
package com.adventnet.zoho.client.report.tool;

import com.adventnet.zoho.client.report.BaseClient;
import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.ServerException;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


/**
 * The work runs through static methods and static fields, which are set by main and read by the
 * query loop; the two nested classes handle status output and database password encryption.
 */
public class ZohoReportUploadDataFromDB extends BaseClient{
	public static final Logger LOGGER = Logger.getLogger(ZohoReportUploadDataFromDB.class.getName());
	/**
	 * Error policy: when throwError equals needToExit (both start at 0), a failed query or upload
	 * aborts the run. parseXMLAndImportData replaces throwError with ON_ERROR from the upload
	 * settings, and any other value logs the failure through handleError and moves on to the next
	 * query.
	 */
	private static int throwError = 0;
	private static int needToExit = 0;
	/**
	 * Built in main from the upload settings and used to put product names into messages and to
	 * map import-parameter keys, so it must exist before any other method logs or uploads.
	 */
	private static Rebrand rebrand = null;
	/**
	 * Set by fetchCmdLineArgs from the argument pattern; only AUTH_API makes parseXMLAndImportData
	 * sign in with the password and makes the shutdown hook call rc.delete.
	 */
	private static int authOption = 0;
	private static final int AUTH_A_CMDLINE = 0;
	private static final int AUTH_F_FILE = 1;
	private static final int AUTH_API = 2;
	/**
	 * Error log shared by all methods; checkAndLogInfo is given a banner before error lines are
	 * written, and is called once more with no argument at the end of main.
	 */
	private static CSVUploader.ErrorLog el = new CSVUploader.ErrorLog();
	private static boolean colsHasDateType = false;
	/**
	 * Full path of the upload settings file, kept for the message thrown by fetchCmdLineArgs and
	 * for SuggestError.
	 */
	private static String uploadConfFilePath = null;
	/** The advanced upload tool's run log (sign-in), opened by AdvancedUploader.main and closed when it ends. */
	public static BufferedWriter logWriter = null;
	/*
	 * java ZohoReportUploadDataFromDB <email_id> [-A auth_token | password] [-D db_owner_email]
	 */
	public static void main(String args[]) throws Exception {
		// Tool directory is TOOLHOME if set, else the working directory; it always ends in a
		// separator so file names and lib can be appended directly.
		String uploadToolDir = System.getProperty("TOOLHOME");
		if(uploadToolDir == null) {
			uploadToolDir = System.getProperty("user.dir")+File.separator;
		}
		else {
			uploadToolDir += File.separator;
		}
		// ExtractDataFromMongoDB.initialize turns these names into full paths and keeps them in
		// its static fields, which the rest of the class reads back.
		String connParamFile = System.getProperty("CONN_PARAMS_FILE");
		String impConfFile = System.getProperty("IMPORT_OPTIONS_FILE");
		String uploadConfFile = System.getProperty("CONFFILE");
		//Initialize filenames
		ExtractDataFromMongoDB.initialize(uploadToolDir, connParamFile, impConfFile);
		// The upload settings are loaded before anything else because Rebrand is built from them
		// and later messages go through it.
		uploadConfFilePath = uploadToolDir + uploadConfFile;
		Properties impParams = getProps(uploadConfFilePath);
		rebrand = new Rebrand(impParams); 
		String tempDir = System.getProperty("TEMP_DIR");
		// In a test run each query's CSV is still written to TEMP_DIR, but parseXMLAndImportData
		// skips the upload for it.
		boolean isTestRun = "true".equals(System.getProperty("TESTRUN"))?true:false;
		LOGGER.log(Level.INFO, " OS : "+ System.getProperty("os.name") +" "+System.getProperty("os.version") +" "+ System.getProperty("os.arch"));
		LOGGER.log(Level.INFO, " JVM Version : "+ System.getProperty("java.version"));
		LOGGER.log(Level.INFO, "TESTRUN :: "+isTestRun+"\n");
		//TestRun
		if(isTestRun){
			LOGGER.log(Level.INFO, "##################### TEST RUN #######################\n");
			LOGGER.log(Level.INFO, rebrand.replaceWithProdName("### Only CSV files will be generated. Upload into Zoho Reports will not be done ###\n"));
		}
		// Connection settings are read with getConnProps rather than getProps so that Windows
		// paths written with single backslashes survive loading.
		Properties props = getConnProps(ExtractDataFromMongoDB.connParamFilePath);
		String dbType = (String) props.get("DBTYPE");
		String driverClassName = (String) props.get("DRIVERCLASSNAME");
		String connectionUrl = (String) props.get("CONNECTIONURL");
		String hostName = (String) props.get("HOSTNAME");
		String userName = (String) props.get("USERNAME");
		String passWord = (String) props.get("PASSWORD");
		String dbName = (String) props.get("DBNAME");
		String port = (String) props.get("PORT");
		String mdbFileName = (String) props.get("MDBFILENAME");
		String sqliteFileName = (String) props.get("SQLITEFILENAME");
		String fbFileName = (String) props.get("FIREBIRDFILENAME");
		
		//Initializing classpath with jar files
		File[] files = (new File(uploadToolDir+"lib")).listFiles();
		// The jars in lib are added before any driver class is loaded by name below.
		loadJARToClassPath(files);
		LOGGER.log(Level.INFO, ""+new Timestamp(System.currentTimeMillis()).toString()+" :: Database Connection Configuration FileName :: "+ExtractDataFromMongoDB.connParamFilePath+"\n");
		LOGGER.log(Level.INFO, ""+new Timestamp(System.currentTimeMillis()).toString()+" :: Connection Props are :\n");
		LOGGER.log(Level.INFO, "DBTYPE :: "+dbType+"\n");
		LOGGER.log(Level.INFO, "DRIVER CLASS NAME :: "+driverClassName+"\n");
		LOGGER.log(Level.INFO, "HOSTNAME :: "+hostName+"\n");
		LOGGER.log(Level.INFO, "USERNAME :: "+userName+"\n");
		LOGGER.log(Level.INFO, "PORT :: "+port+"\n");
		LOGGER.log(Level.INFO, "DBNAME :: "+dbName+"\n");
		LOGGER.log(Level.INFO, "MDBFILENAME :: "+mdbFileName+"\n");
		LOGGER.log(Level.INFO, "SQLITEFILENAME :: "+sqliteFileName+"\n");
		LOGGER.log(Level.INFO, "FIREBIRDFILENAME :: "+fbFileName+"\n");
		try {
			// Must run before anything reads USER_EMAIL_ADDRESS, PASSWORD or AUTHTOKEN, because
			// command-line values overwrite the file's values in impParams.
			fetchCmdLineArgs(args, impParams);
			initErrSugVar(props, impParams);
			// decrypt returns null on any failure, and the run then stops with an error.
			if("true".equalsIgnoreCase(impParams.getProperty("DB_PASSWORD_ENCRYPTED"))) {
				passWord = PwdEncryptor.decrypt(passWord);
				if(passWord == null) {
					throw new RuntimeException("Unable to decrypt the database PASSWORD in "+ExtractDataFromMongoDB.connParamFilePath);
				}
			}
			
			String zUserEmailId = impParams.getProperty("USER_EMAIL_ADDRESS");
			LOGGER.log(Level.INFO, "USER_EMAIL_ADDRESS :: "+zUserEmailId+"\n");
			LOGGER.log(Level.INFO, "DBOWNER_EMAIL_ADDRESS :: "+impParams.getProperty("DBOWNER_EMAIL_ADDRESS")+"\n");
			// This only picks the log line; the sign-in decision is made later from authOption.
			String zPassWord = impParams.getProperty("PASSWORD", "");
			if(zPassWord != null && !zPassWord.equals("")) {
				LOGGER.log(Level.INFO, "AUTHENTICATION WAY :: "+"PASSWORD\n");
			}
			else {
				LOGGER.log(Level.INFO, "AUTHENTICATION WAY :: "+"AUTHTOKEN\n");
			}
			String connUrl = "";
			// With no DRIVERCLASSNAME, the URL and driver are chosen from DBTYPE; with one,
			// CONNECTIONURL is used exactly as given and only the class is loaded.
			if(driverClassName == null || driverClassName.equals("")) {
				// The boolean passed on is true only for msaccess and sqlite, and it makes the
				// connection open without a user name and password.
				if("msaccess".equalsIgnoreCase(dbType)){
					connUrl = getConnectionURLForAccess(mdbFileName);
					LOGGER.log(Level.INFO, "CONNECTION URL :: "+connUrl+"\n");
					parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, true, isTestRun,impParams);
				}
				else if("sqlite".equalsIgnoreCase(dbType)){
					connUrl = getConnectionURLForSQLite(sqliteFileName);
					LOGGER.log(Level.INFO, "CONNECTION URL :: "+connUrl+"\n");
					parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, true, isTestRun,impParams);
				}
				else if("firebird".equalsIgnoreCase(dbType)) {
					// Firebird reuses getConnectionURL with FIREBIRDFILENAME in place of DBNAME,
					// so the file path becomes the part after the port.
					connUrl = getConnectionURL(dbType, hostName, port, fbFileName);
					LOGGER.log(Level.INFO, "CONNECTION URL :: "+connUrl+"\n");
					parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, false, isTestRun,impParams);
				}
				else if("sqlazure".equalsIgnoreCase(dbType)) {
					connUrl = getConnectionURLForSQLAzure(hostName, dbName);
					LOGGER.log(Level.INFO, "CONNECTION URL :: "+connUrl+"\n");
					parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, false, isTestRun,impParams);
				}
				else if("mongodb".equalsIgnoreCase(dbType)) {
					// MongoDB has no JDBC URL, so the DB handle is passed instead and connUrl
					// stays null.
					DB db = ExtractDataFromMongoDB.getDB(hostName, port, dbName);
					parseXMLAndImportData(dbType, null, userName, passWord, tempDir, zUserEmailId, zPassWord, false, isTestRun,impParams, db);
				}
				else {
					connUrl = getConnectionURL(dbType, hostName, port, dbName);
					LOGGER.log(Level.INFO, "CONNECTION URL :: "+connUrl+"\n");
					parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, false, isTestRun,impParams);
				}
			}
			else {
				loadDriverClass(dbType, connectionUrl, driverClassName);
				LOGGER.log(Level.INFO, "CONNECTION URL :: "+connectionUrl+"\n");
				parseXMLAndImportData(dbType, connectionUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, false, isTestRun,impParams);
			}
			if(!isTestRun){
				LOGGER.log(Level.FINEST, rebrand.replaceWithProdName(""+new Timestamp(System.currentTimeMillis()).toString()+" :: All the specified queries  from "+ExtractDataFromMongoDB.impConfFilePath+" file have been uploaded into Zoho Reports online database!!!\n"));
			}
		} catch (Exception e) {
			String cause = "";
			el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
			if(e instanceof ClassNotFoundException){
				String errMsg = "Error during import. It may occur due to driver class name is specified wrongly or JDBC Driver is missing in "+uploadToolDir+"lib directory. Kindly check this and try the upload process. For further assistance, refer to the Upload tool help documentation.";
				CSVUploader.statsHandler.handleStatus(errMsg);
				el.logError(rebrand.replaceWithProdName(errMsg+"\n"));
			}
			else{
				if(e.getCause() != null)
					cause = e.getCause().getMessage();
				System.out.println(rebrand.replaceWithProdName("Error !!! \n"+e.getMessage()+"\n"+cause));
				System.out.println("Kindly check the logs for more details!");
				el.logError(rebrand.replaceWithProdName("Error !!! \n"+e.getMessage()+"\n"+cause+"\n\n"));
				SuggestError.printAndLogSug(e,rebrand,el);
				el.logError(rebrand.replaceWithProdName("More Information :: \n"+CSVUploader.getStackTrace(e)));
				LOGGER.log(Level.SEVERE, rebrand.replaceWithProdName(CSVUploader.getStackTrace(e)));
			}
		}
		// Runs whether or not the run failed; System.exit afterwards also triggers the logout hook
		// registered in parseXMLAndImportData.
		ExtractDataFromMongoDB.closeMongoClientObj();
		el.checkAndLogInfo();
		System.exit(-1);
	}
	/**
	 * Adds each given jar to the running system class loader so that Class.forName can find
	 * drivers placed in lib.
	 */
	private static void loadJARToClassPath(File[] jars)
	{
	    if (!(ClassLoader.getSystemClassLoader() instanceof URLClassLoader)) {
	        // Java 9 and later: the system class loader takes no jars while running, so the
	        // drivers of lib are put on the class path when the tool is started.
	        return;
	    }
	    try {
	        // addURL is protected, so it is opened through reflection. Any failure is rethrown
	        // unchecked.
	        final URLClassLoader loader = (URLClassLoader)ClassLoader.getSystemClassLoader();

	        final Method method = URLClassLoader.class.getDeclaredMethod("addURL", new Class<?>[] { URL.class });
	        method.setAccessible(true);

	        // Each file becomes a file: URL and is added in the order listFiles returned it.
	        for (int i = 0; i < jars.length; i++) {
	            final URL url = jars[i].toURI().toURL();
	            method.invoke(loader, new Object[] { url });
	        }
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * Loads a plain properties file and trims every value; any failure, including a missing file,
	 * is rethrown unchecked with the file name.
	 */
	private static Properties getProps(String fileName) throws Exception{
		Properties props = new Properties();
		InputStream is = null;
		try{
			is = new FileInputStream(fileName);
			props.load(is);
			props = trimProps(props);
			return  props;
		}
		catch(Exception e){
			throw new RuntimeException("Exception in getting parameters from "+fileName+" file...",e);
		}
		finally{
			// Closing errors are ignored so they cannot hide the result or the original exception.
			if(is != null)
				try{is.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Loads the connection settings after rewriting backslashes so that they are kept literally
	 * instead of being read as escapes.
	 */
	private static Properties getConnProps(String fileName) throws Exception{
		Properties props = new Properties();
		InputStream is = null;
		Scanner scanner = null;
		try{
			is = new FileInputStream(fileName);
			scanner = new Scanner(is);
			StringBuilder sb = new StringBuilder();
			// Example: C:\data\a.mdb is left alone by the first replacement and doubled by the
			// second to C:\\data\\a.mdb, which Properties.load reads back as C:\data\a.mdb. A
			// value already written as C:\\data gives the same result, because the first step
			// collapses the pair before doubling. As a result, no backslash escape or line
			// continuation is interpreted in this file.
			while(scanner.hasNextLine()){
				String nextLine = scanner.nextLine();
				//Replacing all \\ with \
				String temp = nextLine.replaceAll("\\\\\\\\", "\\\\");
				//Replacing all remaining \ with \\
				sb.append(temp.replaceAll("\\\\", "\\\\\\\\"));
				sb.append("\n");
			}
			props.load(new StringReader(sb.toString()));
			props = trimProps(props);
			return  props;
		}
		catch(Exception e){
			throw new RuntimeException("Exception in getting parameters from "+fileName+" file...",e);
		}
		finally{
			if(is != null)
				try{is.close();}catch(Exception e){}
			if(scanner != null)
				try{scanner.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Trims each value in place through the entry set, which writes back into the same Properties
	 * object; keys are left as they were.
	 */
	private static Properties trimProps(Properties props) throws Exception{
		Iterator it = props.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String entryValue = entry.getValue().toString().trim();
			entry.setValue(entryValue);
		}
		return props;
	}
	
	/**
	 * Used only when DRIVERCLASSNAME is given. DBTYPE and CONNECTIONURL must both be non-empty,
	 * otherwise a message naming the missing setting is thrown; Class.forName lets the driver
	 * register itself with DriverManager.
	 */
	private static void loadDriverClass(String dbType, String connectionUrl, String driverClassName) throws Exception {
		if(dbType != null && !dbType.equals("")) {
			if(connectionUrl != null && !connectionUrl.equals("")) {
				Class.forName(driverClassName);
			}
			else {
				throw new RuntimeException("Please specify CONNECTIONURL in "+ExtractDataFromMongoDB.connParamFilePath+".\n");
			}
		}
		else {
			throw new RuntimeException("Please specify DBTYPE in "+ExtractDataFromMongoDB.connParamFilePath+"\n");
		}
	}
	
	private static String getConnectionURLForSQLAzure(String hostName, String dbName) throws Exception {
		try {
			if(hostName == null || hostName.equals("") || dbName == null || dbName.equals("")){
				LOGGER.log(Level.INFO, "Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath+".\n");
				throw new RuntimeException("Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath);
			}
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			return "jdbc:jtds:sqlserver://" + hostName + ".database.windows.net:1433/" + dbName +";ssl=require";
		} catch (Exception e) {
			throw new RuntimeException("Exception occured while getting the connection url for SQLAzure DB.", e);
		}
	}
	
	/**
	 * Needs SQLITEFILENAME; the URL is that path after jdbc:sqlite:, so /data/app.db gives
	 * jdbc:sqlite:/data/app.db.
	 */
	private static String getConnectionURLForSQLite(String sqliteFileName) throws Exception{
		try {
			if(sqliteFileName == null || sqliteFileName.equals("")){
				System.out.println(".db file is not specified. Please specify the .db filepath in "+ExtractDataFromMongoDB.connParamFilePath+" file, if the database type is SQLite.");
				LOGGER.log(Level.INFO, "Database type is SQLite. But .db file not specified.\n");
				throw new RuntimeException("db file missing");
			}
			Class.forName("org.sqlite.JDBC");
			return  "jdbc:sqlite:"+sqliteFileName;
		} catch (Exception e) {
			throw new RuntimeException("Exception occured while getting the connection url for SQLite DB.", e);
		}
	}
	
	/**
	 * Builds a JDBC-ODBC bridge URL that names the Access driver, with the .mdb or .accdb path as
	 * DBQ; the other key=value pairs are passed to the ODBC driver unchanged.
	 */
	private static String getConnectionURLForAccess(String mdbFileName) throws Exception{
		try {
			if(mdbFileName == null || mdbFileName.equals("")){
				System.out.println(".mdb or .accdb file is not specified. Please specify the .mdb or .accdb filepath in "+ExtractDataFromMongoDB.connParamFilePath+" file, if the database type is MS Access.");
				LOGGER.log(Level.INFO, "Database type is MS Access. But .mdb or .accdb file not specified.\n");
				throw new RuntimeException("mdb/accdb file missing");
			}
			// A ClassNotFoundException here is wrapped in a RuntimeException, so main reports it
			// through its general branch and not through the missing-driver hint.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			return	new StringBuilder().
					append("jdbc:odbc:DRIVER=Microsoft Access Driver (*.mdb, *.accdb); DBQ=").
					append(mdbFileName).append(";").
					append("UserCommitSync=Yes; ").
					append("Threads=3; ").
					append("SafeTransactions=0; ").
					append("PageTimeout=5; ").
					append("MaxScanRows=8; ").
					append("MaxBufferSize=2048; ").
					append("DriverId=281; ").
					toString();
		} catch (Exception e) {
			throw new RuntimeException("Exception occured while getting the connection url for MS Access DB.", e);
		}
	}
	
	private static String getConnectionURL(String dbType, String hostName, String port, String dbName) throws Exception {
		String connUrl = "";
		if(dbType == null || dbType.equals("") || hostName == null || hostName.equals("") || port == null || port.equals("") || dbName == null || dbName.equals("")){
			LOGGER.log(Level.INFO, "Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath+".\n");
			throw new RuntimeException("Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath+".");
		}
		if("mysql".equalsIgnoreCase(dbType)){
			Class.forName("org.gjt.mm.mysql.Driver");
			connUrl = "jdbc:mysql://" + hostName + ":"+ port + "/" + dbName+"?useUnicode=true&characterEncoding=UTF-8";
		}
		else if("sqlserver".equalsIgnoreCase(dbType)){
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			connUrl = "jdbc:jtds:sqlserver://" + hostName + ":"+ port + "/" + dbName;
		}
		else if("sybase".equalsIgnoreCase(dbType)){
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			connUrl = "jdbc:jtds:sybase://" + hostName + ":"+ port + "/" + dbName;
		}
		else if("oracle".equalsIgnoreCase(dbType)){
			Class.forName("oracle.jdbc.driver.OracleDriver");
			// Oracle thin syntax separates the service name or SID from the port with a colon, not
			// a slash.
			connUrl = "jdbc:oracle:thin:@" + hostName + ":"+ port + ":" + dbName;
		}
		else if("postgresql".equalsIgnoreCase(dbType)){
			Class.forName("org.postgresql.Driver");
			connUrl = "jdbc:postgresql://" + hostName + ":"+ port + "/" + dbName;
		}
		else if("db2".equalsIgnoreCase(dbType)){
			Class.forName("com.ibm.db2.jcc.DB2Driver");
			connUrl = "jdbc:db2://" + hostName + ":"+ port + "/" + dbName;
		}
		else if("DB2AS400".equalsIgnoreCase(dbType)) {
			Class.forName("com.ibm.as400.access.AS400JDBCDriver");
			connUrl = "jdbc:as400://" + hostName + "/" + dbName;
		}
		else if("firebird".equalsIgnoreCase(dbType)) {
			Class.forName("org.firebirdsql.jdbc.FBDriver");
			connUrl = "jdbc:firebirdsql://" + hostName + ":" +port + "/" + dbName;
		}
		else {
			LOGGER.log(Level.INFO, "Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath+".\n");
			throw new RuntimeException("Please provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath);
		}
		return connUrl;
	}
	
	/**
	 * Runs one SQL query on the shared statement and streams the result to fw as CSV: a header of
	 * column labels, then one line per row. Returns true when the query failed and the continue
	 * policy applies, so the caller skips the upload; under the abort policy the failure is
	 * rethrown instead.
	 */
	private static boolean getQueryAsCSV(Connection conn, Statement stmt, String query, Writer fw, String setEmptyForNull, String tableName, String nodeAsStr) throws Exception{
		boolean skipQuery = false;
		colsHasDateType = false;
		ResultSet rs = null;
		CSVPrinter writer = new CSVPrinter(fw);
		// Comma as delimiter, double quote as encapsulator and '#' as comment start for the
		// written CSV.
		CSVStrategy strategy = new CSVStrategy(',','"','#');
		writer.setStrategy(strategy);
		// Null VARCHAR, CLOB and other values are written as the text null unless
		// SET_EMPTY_FORNULL is true, in which case they become empty fields; null dates and
		// timestamps are always empty.
		String emptyForNull = "null";
		if("true".equalsIgnoreCase(setEmptyForNull)){
			emptyForNull = "";
		}
		try{
			// Executing again on the reused statement closes the previous query's result set; the
			// finally below closes this one.
			rs = stmt.executeQuery(query);
			LOGGER.log(Level.INFO, "\n"+new Timestamp(System.currentTimeMillis()).toString()+" :: Query Executed... Generating CSV File...\n");
			System.out.println("Generating CSV File...");
			ResultSetMetaData metaData = rs.getMetaData();
			int colCount = metaData.getColumnCount();
			// Indexed from 1 like JDBC columns; slot 0 is never used.
			Integer[] colTypes = new Integer[colCount+1];
			int intVal = 0;
			for(int c = 1; c <= colCount; c++){
				String colName = metaData.getColumnLabel(c);
				colTypes[c] = metaData.getColumnType(c);
				intVal = colTypes[c].intValue();
				//For Timestamp and Date types
				if(intVal == Types.TIMESTAMP || intVal == Types.DATE){
					// This flag is static and is shared across queries. It is cleared when each
					// query starts, and by the upload step after switching the date format to
					// the one written below.
					colsHasDateType = true;
				}
				writer.print(colName);
			}
			writer.println();
			// Each value is handled by its column's JDBC type: VARCHAR as text, TIMESTAMP and DATE
			// formatted, CLOB read in full, anything else through toString.
			while(rs.next()){
				for(int i = 1; i<=colCount; i++){
					int type = colTypes[i].intValue();
					// Only VARCHAR uses getString; CHAR, NVARCHAR and numeric columns go through
					// getObject in the last branch.
					if(type == Types.VARCHAR){
						String s = rs.getString(i);
						writer.print(s==null?emptyForNull:s);
					}
					else if(type == Types.TIMESTAMP){
						Timestamp t = rs.getTimestamp(i);
						// Same pattern that the upload step sends as ZOHO_DATE_FORMAT when
						// colsHasDateType is set, so the server can parse these values.
						DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String formattedDate = t==null?"":df.format(t);
						writer.print(formattedDate);
					}
					else if(type == Types.DATE){
						Date t = rs.getDate(i);
						DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String formattedDate = t==null?"":df.format(t);
						writer.print(formattedDate);
					}
					else if(type == Types.CLOB){
						Clob clob = rs.getClob(i);
						if(clob == null){
							writer.print(emptyForNull);
						}
						else {
							BufferedReader br = null;
							try{
								Reader read = clob.getCharacterStream();
								br = new BufferedReader(read);
								String line = null;
								StringBuilder sb = new StringBuilder();
								// readLine drops line breaks, so a multi-line CLOB becomes one
								// field with its lines joined directly.
								while((line = br.readLine()) != null){
									sb.append(line);
								}
								writer.print(sb.toString());
							}
							finally{
								if(br != null){
									br.close();
								}
							}
						}
					}
					else{
						Object obj = rs.getObject(i);
						writer.print(obj==null?emptyForNull:obj.toString());
					}
				}
				writer.println();
			}
		}
		catch(Exception e){
			// Only failures while running the query or reading rows reach here; the error log gets
			// the query's XML for context.
			LOGGER.log(Level.INFO, "Exception in fetching data from db server\n");
			el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
			el.logError("Query Node :: "+nodeAsStr+"\n");
			// Abort policy rethrows with the query text; otherwise the error is reported and the
			// caller is told to skip this query's upload.
			if(throwError == needToExit) {
				throw new RuntimeException("Exception in fetching data from db server for query \n"+query, e);
			}
			else {
				handleError(e.getMessage(), e);
				skipQuery = true;
			}
		}
		finally{
			try {
				if(rs != null)
					rs.close();
			} catch (Exception e) {}
		}
		// Also reached when the query was skipped; the file then holds only what was written
		// before the failure.
		System.out.println("CSV file generated...\n");
		return skipQuery;
	}
	
	/**
	 * Overload for JDBC sources; it passes no MongoDB handle.
	 */
	private static void parseXMLAndImportData(String dbType, String connUrl, String userName, String passWord, String tempDir, String zUserEmailId, String zPassWord, boolean isAccessDB, boolean isTestRun,Properties impParams) throws Exception{
		parseXMLAndImportData(dbType, connUrl, userName, passWord, tempDir, zUserEmailId, zPassWord, isAccessDB, isTestRun, impParams, null);
	}
	
	/**
	 * Core of the run. It reads the Query list, signs in if needed and opens the source connection
	 * once. Then, for each Query, it writes a CSV and uploads it. The JDBC statement is shared by
	 * all queries. Whether the loop ends normally or by an exception, the finally block closes the
	 * statement and connection and writes the status log.
	 */
	private static void parseXMLAndImportData(String dbType, String connUrl, String userName, String passWord, String tempDir, String zUserEmailId, String zPassWord, boolean isAccessDB, boolean isTestRun, Properties impParams, DB db) throws Exception{
		//Execute and Upload Process Start
		if(isTestRun){
			LOGGER.log(Level.INFO, "Execute process started :: Filename - "+ExtractDataFromMongoDB.impConfFilePath+"\n");
		}else{
			LOGGER.log(Level.INFO, "Execute and Upload process started :: Filename - "+ExtractDataFromMongoDB.impConfFilePath+"\n");
		}
		NodeList impConfigNodes  = null;
		String logFileName = null;
		try{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// External entities are not resolved while reading the import options
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setXIncludeAware(false);
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(ExtractDataFromMongoDB.impConfFilePath));
			Element rootEl = doc.getDocumentElement();
			// An optional logfile attribute on the root element names the status log written at
			// the end; without it upload.log is used.
			if(rootEl.hasAttribute("logfile")) {
				logFileName = rootEl.getAttribute("logfile");
			}
			// Finds Query elements at any depth in document order, which sets the query numbers
			// used in messages and CSV names.
			impConfigNodes = rootEl.getElementsByTagName("Query");
		}
		catch(Exception e){
			SuggestError.errOnParseXML = true;
			throw new RuntimeException("Exception occured while parsing the import options XML.", e);
		}
		LOGGER.log(Level.INFO, "TOTAL NUMBER OF QUERIES :: "+impConfigNodes.getLength());
		LOGGER.log(Level.INFO, "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n\n");
		String throwErrorFromConf = (String) impParams.get("ON_ERROR");
		// ON_ERROR must parse as an integer; see throwError for how its value selects abort or
		// continue.
		throwError = (throwErrorFromConf!= null) ? Integer.parseInt(throwErrorFromConf) : throwError;
		// The client and status handler are stored in CSVUploader's static fields, which are read
		// later when uploading and reporting status.
		CSVUploader.StandAloneClient rc = new CSVUploader.StandAloneClient(impParams);
		CSVUploader.setConnectionConfig(rc);
		final DefaultStatusHandler statusHandler = new DefaultStatusHandler();
		CSVUploader.statsHandler = statusHandler;
		// Signs in only for password authentication with no stored token; a failed sign-in aborts
		// the run before any query executes.
		if(authOption == AUTH_API && (rc.getAuthToken() == null || rc.getAuthToken().equalsIgnoreCase("")))
		{
			System.out.println("Logging in...");
			LOGGER.log(Level.INFO, "Logging in...\n");
			try {
				rc.create(zUserEmailId, zPassWord, rebrand.getScopeName());
			} catch (Exception e) {
				//login user failed 
				SuggestError.errOnUpload = true;
				throw new RuntimeException("Login User Email Address :: " + zUserEmailId,e);
			}
			System.out.println("Logged in successfully...");
			LOGGER.log(Level.INFO, "Logged in successfully...\n\n");
		}
		//Adding a shutdown hook to log out of the session opened above.
		final Thread shutDownHook = new Thread(){
			public void run(){
				try{
					if(authOption == AUTH_API){
						rc.delete();
					   	statusHandler.handleStatus("Logged Out successfully");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		Runtime.getRuntime().addShutdownHook(shutDownHook);	
		String reportServerURL = (String) impParams.get("REPORT_SERVER_URL");
		// LINES_TO_SEND must be present and numeric; it is the batch size used by batched imports.
		int linesToSend = Integer.parseInt((String) impParams.get("LINES_TO_SEND"));
		String dbOwnerEmailId = (String) impParams.get("DBOWNER_EMAIL_ADDRESS");
		boolean logUploadStatus = false;
		Object logStatusObj = impParams.get("LOG_UPLOAD_STATUS");
		if(logStatusObj != null) {
			String logUploadStatusStr = (String)logStatusObj;
			logUploadStatus = "true".equalsIgnoreCase(logUploadStatusStr)?true:false; 
		}
		// A given database owner replaces the user address used to build table URIs, so uploads go
		// to the owner's database; with no owner, the owner defaults to the user.
		if(dbOwnerEmailId != null && !dbOwnerEmailId.equalsIgnoreCase("")){
			zUserEmailId = dbOwnerEmailId;
		}
		if(dbOwnerEmailId == null || dbOwnerEmailId.equalsIgnoreCase(""))
			dbOwnerEmailId = zUserEmailId;
		// Built once and then changed for each query, so a value such as matching columns set for
		// one query stays for later queries that do not set their own.
		HashMap csvParams = getImportParams(impParams);
		// Kept aside because the date-format choice in the loop overwrites ZOHO_DATE_FORMAT.
		String customDateFormat = (String)csvParams.get("ZOHO_DATE_FORMAT");
		//Establishing connection with the database server
		Connection conn = null;
		Statement stmt = null;
		try {
			// For MongoDB only the credentials are checked against the DB handle; conn and stmt
			// stay null.
			if("mongodb".equalsIgnoreCase(dbType)) {
				boolean validUser =	ExtractDataFromMongoDB.userValidate(userName, passWord, db);
				if(!validUser) {
					throw new RuntimeException("Check database name, username and password is correct");
				}
			}
			else {
				if(isAccessDB || userName == null || userName.equals(""))
					conn = DriverManager.getConnection(connUrl);
				else 
					conn = DriverManager.getConnection(connUrl, userName, passWord);
				// MySQL: a forward-only, read-only statement with fetch size Integer.MIN_VALUE
				// makes the driver stream rows one at a time instead of loading the whole result.
				if(dbType.equalsIgnoreCase("mysql")){
					stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
					stmt.setFetchSize(Integer.MIN_VALUE);
				}
				else if(dbType.equalsIgnoreCase("postgresql")) {
					// The PostgreSQL driver fetches in chunks of 1000 through a cursor only when
					// auto-commit is off and the result set is forward-only.
					conn.setAutoCommit(false);
					stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);	
					stmt.setFetchSize(1000);
				}
				else{
					stmt = conn.createStatement();
				}
			}
		} catch (Exception e2) {
			SuggestError.errOnDBCon = true;
			LOGGER.log(Level.INFO, "Exception occured while establishing connection to the database server\n");
			throw new RuntimeException("Exception occured while establishing connection to the database server\nPlease provide necessary connection parameters in "+ExtractDataFromMongoDB.connParamFilePath+" file correctly.", e2);
		}
		String tableName = null;
        boolean skipQuery = false;
        HashMap<String,String[]> uploadLogMap = new HashMap<String, String[]>(); 
		try{
			for(int i=0; i<impConfigNodes.getLength(); i++){
				Node node = impConfigNodes.item(i);
				Element impConfigEl = (Element)node;
				// Per-query status as status, error code and cause; it is filled by uploadData or
				// by the catch below and keyed by the Query's id attribute.
				String[] uploadLog = new String[3];
				String uploadId = null;
		        // getAttribute returns an empty string, not null, when id is absent, so Queries
		        // without an id share one key and the last one wins in the status log.
		        Object uploadIdObj = impConfigEl.getAttribute("id");
	            if(uploadIdObj!=null) {
	            	uploadId = (String)uploadIdObj;
	            }
				try {
					String nodeAsStr = nodeToString(node);
					String dbName = impConfigEl.getAttribute("dbname");
					tableName = impConfigEl.getAttribute("tablename");
					String importType = impConfigEl.getAttribute("importtype");
					String matchCols = impConfigEl.getAttribute("matchingcols");
					String skipTop = impConfigEl.getAttribute("skiptop");
					String selCols = impConfigEl.getAttribute("selectcols"); 
					String batchImport = impConfigEl.getAttribute("batchimport"); 
					// One CSV per Query, numbered from 1; the third query writes
					// TEMP_DIR/queryOutput_3.csv and overwrites any file left by an earlier run.
					String fileName = tempDir+"/"+"queryOutput_"+(i+1)+".csv";
					createDirIfNeeded(fileName);
					LOGGER.log(Level.INFO, rebrand.replaceWithProdName(":::::::: ZOHO REPORTS IMPORT PARAMETERS :::::::::\n\n"));
					LOGGER.log(Level.INFO, rebrand.replaceWithProdName("Zoho Reports Database Name :: "+dbName+"\n"));
					LOGGER.log(Level.INFO, rebrand.replaceWithProdName("Zoho Reports Table Name :: "+tableName+"\n"));
					LOGGER.log(Level.INFO, "Import Type :: "+importType+"\n");
					LOGGER.log(Level.INFO, "Matching Columns :: "+matchCols+"\n");
					LOGGER.log(Level.INFO, "Skip Top :: "+skipTop+"\n");
					LOGGER.log(Level.INFO, "Selected Columns :: "+selCols+"\n");
					File file = new File(fileName);
					System.out.println("\nExecuting query #"+(i+1)+" from file "+ExtractDataFromMongoDB.impConfFilePath+"\n");
					System.out.println(rebrand.replaceWithProdName("Zoho Reports Database Name = "+dbName));
					System.out.println(rebrand.replaceWithProdName("Zoho Reports Table Name = "+tableName+"\n"));
					LOGGER.log(Level.INFO, "\n"+new Timestamp(System.currentTimeMillis()).toString()+" :: Executing query #"+(i+1)+"...\n");
					LOGGER.log(Level.FINEST, "Query Node :: \n"+nodeAsStr+"\n");
					// The writer is closed in the finally below, before the upload reads the file,
					// so all rows are flushed.
					Writer fw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
					try {
						if("mongodb".equalsIgnoreCase(dbType)) {
							skipQuery = fetchFromMongoDB(impConfigEl, db, fw, impParams, nodeAsStr);
						}
						else {
							// The SQL must be the first child text of the Query element.
							Node queryNode =	impConfigEl.getFirstChild();
							String query = queryNode.getNodeValue().trim();
							if(query == null || query.equals("")) {
								throw new RuntimeException("Please specify query in the file "+ExtractDataFromMongoDB.impConfFilePath);
							}
							LOGGER.log(Level.INFO, "Query to be exectuted on local database :: \n"+query+"\n");
							skipQuery = getQueryAsCSV(conn, stmt, query, fw, (String) impParams.get("SET_EMPTY_FORNULL"), tableName, nodeAsStr);
						}
					} finally {
						fw.close();
					}
					// Upload happens only when extraction succeeded and this is not a test run.
					if(!skipQuery) {
						LOGGER.log(Level.INFO, "\n"+new Timestamp(System.currentTimeMillis()).toString()+" :: CSV File Generated - "+file.getAbsolutePath()+"\n");
						if(isTestRun){
							LOGGER.log(Level.INFO, "This is a TESTRUN. So, skipping the upload process.\n");
						}
						else{
							// Empty matching columns leave any earlier value in csvParams;
							// selected columns and skip-top are always set, since getAttribute
							// gives an empty string when they are absent.
							if(matchCols != null && !matchCols.equals(""))
								csvParams.put("ZOHO_MATCHING_COLUMNS", matchCols);
							if(selCols != null)
								csvParams.put("ZOHO_SELECTED_COLUMNS", selCols);
							if(skipTop != null)
								csvParams.put("ZOHO_SKIPTOP", skipTop);
							// Auto-identify is always sent as false; delimiter and quoting get
							// defaults only when the settings did not supply them.
							csvParams.put("ZOHO_AUTO_IDENTIFY", "false");
							if(csvParams.get("ZOHO_DELIMITER") == null) {
								csvParams.put("ZOHO_DELIMITER", 0);
							}
							if(csvParams.get("ZOHO_QUOTED") == null) {
								csvParams.put("ZOHO_QUOTED", 2);
							}
							//For Date Type columns
							if(colsHasDateType){
								csvParams.put("ZOHO_DATE_FORMAT", "dd/MM/yyyy HH:mm:ss");
								colsHasDateType = false;
							}
							else{
								csvParams.put("ZOHO_DATE_FORMAT", customDateFormat);
							}
							csvParams.put("ZOHO_UPLOADTOOL", "true");
							try{
								System.out.println(rebrand.replaceWithProdName("Uploading Query #"+(i+1)+" data into Zoho Reports..."));
								LOGGER.log(Level.INFO, rebrand.replaceWithProdName(""+new Timestamp(System.currentTimeMillis()).toString()+" :: Upload started for Query #"+(i+1)+" data into Zoho Reports...\n"));
								uploadData(rc, reportServerURL, zUserEmailId, dbName, tableName, importType, fileName, csvParams, linesToSend, batchImport, nodeAsStr, uploadLog);
								LOGGER.log(Level.INFO, ""+new Timestamp(System.currentTimeMillis()).toString()+" :: Upload completed for Query #"+(i+1)+"\n");
								System.out.println("=========================================================");
								LOGGER.log(Level.INFO, "=========================================================\n");
								// Status is recorded after uploadData returns; when it handled a
								// server error without rethrowing, uploadLog already holds the
								// failure.
								uploadLogMap.put(uploadId, uploadLog);
							}catch(NullPointerException npe){
								LOGGER.log(Level.INFO, ""+new Timestamp(System.currentTimeMillis()).toString()+" :: \n");
								LOGGER.log(Level.INFO, "Please check whether the file is empty.\n");
								el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
								el.logError("Please check whether the file is empty.\n");
								el.logError("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
								System.out.println("The query result cannot be uploaded since the result set is empty!\n");
							}catch(Exception e){
								String errMsg = e.getMessage();
								LOGGER.log(Level.INFO, ""+new Timestamp(System.currentTimeMillis()).toString()+" :: \n");
								SuggestError.errOnUpload = true;
								el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
								if(throwError == needToExit) {
									throw new RuntimeException("Exception occured while uploading data: "+errMsg, e);
								}
								else {
									handleError(errMsg, e);
								}
							}
						}
					}
				}catch(Exception e){
					// Any exception leaving a query marks it failed with a fixed code and the
					// message, records it and is rethrown, which ends the loop for all remaining
					// queries.
					uploadLog[0] = "failed";
					uploadLog[1] = "100001";
					uploadLog[2] = "Unexpeced Error while uploading data. Please check whether all the configurations are proper. \nTrace:\n"+e.getMessage();
					uploadLogMap.put(uploadId, uploadLog);
					throw e;
				}
			}
		}catch(Exception e){
			// Wrapped for main, which prints the message together with its cause.
			LOGGER.log(Level.INFO, "Exception occured while executing queries and uploading data\n");
			throw new RuntimeException("Exception occured while executing queries and uploading data", e);
		}
		finally{
			// Closed in finally so the source connection is released even when a query aborts the
			// run.
			try {
				if(stmt != null)
					stmt.close();
			} catch (Exception e1) {}
			try {
				if(conn != null)
					conn.close();
			} catch (Exception e2) {}
			// The status log is written even after a failure, so it lists the queries handled up
			// to that point; a failure while writing it is only logged.
			if(logUploadStatus) {
				try {
					logUploadStatus(uploadLogMap, logFileName);
				}catch(Exception e) {
					LOGGER.log(Level.INFO, "Error in logging upload status logs!");
				}
			}
		}
	}
	/**
	 * Writes the status map as a small XML file with one upload element per id. HashMap iteration
	 * has no fixed order, so entries need not follow query order.
	 */
	private static void logUploadStatus(HashMap<String, String[]> uploadLogsMap,
			String logFileName) throws Exception{
			if(logFileName == null) {
				logFileName = "upload.log";
			}
			File f = new File(logFileName);
			// Any previous file is deleted first, and missing parent directories are created
			// before writing.
			f.delete();
			String parent = f.getParent();
			if(parent != null) {
				File parentFile = new File(parent);
				if(!parentFile.exists()) {
					System.err.println(parent + " not present. Trying to create one");
					parentFile.mkdirs();
				}
			}
            // UTF-8 to match the encoding declared in the XML header written below.
            Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFileName), "UTF-8"));
            try{
            	StringBuilder logs = new StringBuilder("");
                Iterator itr = uploadLogsMap.keySet().iterator();
                logs.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
                logs.append("<result>").append("\n");
                while(itr.hasNext()) {
                	String uploadId = (String)itr.next();
                	String[] uploadLog = uploadLogsMap.get(uploadId);
                	logs.append("\t").append("<upload id=\"").append(escapeXmlAttr(uploadId)).append("\" ")
                	                        .append("status=\"").append(escapeXmlAttr(uploadLog[0])).append("\" ")
                	                        .append("errorcode=\"").append(escapeXmlAttr(uploadLog[1])).append("\" ")
                	                        .append("cause=\"").append(escapeXmlAttr(uploadLog[2])).append("\"/>\n");
                }
                logs.append("</result>");
                out.write(logs.toString(), 0, (logs.toString()).length());
            }finally {
            	try {
            		out.close();
            	}catch(Exception e) {}
            }
	}
	// Escapes characters that would break an XML attribute value
	private static String escapeXmlAttr(String value) {
		// Null passes through, and the caller then appends it as the text null.
		if(value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; for example a<"b" becomes a&lt;&quot;b&quot;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	/**
	 * Copies each setting whose key starts with the upper-cased product name into a new map of
	 * server import parameters, renamed by rebrand.keyReplaceToZoho. The product's AUTO_IDENTIFY
	 * key is left out, and the query loop sets ZOHO_AUTO_IDENTIFY itself.
	 */
	private static HashMap getImportParams(Properties params) throws Exception{
		try{
			HashMap csvParams = new HashMap();
			String prodName = rebrand.prodName.toUpperCase();
			Iterator ite = params.entrySet().iterator();
			while (ite.hasNext()) {
				java.util.Map.Entry en = (java.util.Map.Entry) ite.next();
				if(((String) en.getKey()).startsWith(prodName))
				{
					if(!((String) en.getKey()).equals(prodName+"_AUTO_IDENTIFY"))
						csvParams.put(rebrand.keyReplaceToZoho((String)en.getKey()), en.getValue());
				}
			}
			return csvParams;
		}
		catch(Exception e){
			LOGGER.log(Level.INFO, "Exception while preparing to send import parameters to the server\n");
			throw new RuntimeException("Exception while preparing to send import parameters to the server",e);
		}
	}
	/**
	 * Imports one CSV into the table addressed by owner, database and table. Only ServerException
	 * is handled here; other exceptions go to the caller's error policy.
	 */
	private static void uploadData(CSVUploader.StandAloneClient rc, String reportServerURL, String dbOwnerEmailId, String dbName, String tableName, String importType, String file, HashMap csvParams, int linesToSend, String batchImport, String nodeAsStr, String[] uploadLogs) throws Exception{
		String tableURI = rc.getURI(dbOwnerEmailId, dbName, tableName);
		try{
			ImportResult ir = null;
			// Only the text false, in any case, sends the file in one request; an empty or absent
			// batchimport attribute means batches of linesToSend lines.
			if(batchImport.equalsIgnoreCase("false"))
				ir = rc.importData(tableURI, importType, new File(file).getAbsoluteFile(), csvParams, true);
			else
				ir = rc.importDataInBatches(tableURI, importType, new File(file).getAbsoluteFile(), csvParams, linesToSend);
			// Rows with warnings do not fail the upload: they are written to the error log and the
			// status is still success.
			long warningCount = ir.getRowsWithWarningsCount();
			if(warningCount > 0) {
				el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
				el.logError("Query Node :: "+nodeAsStr+"\n");
				el.logError("Import Error Occurred :: \n"+ir.toString());
				el.logError("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}
			CSVUploader.statsHandler.handleStatus("Successfully uploaded(Total Lines: " + ir.getSuccessRowCount()+ ", Warning Count: "+ir.getRowsWithWarningsCount()+")");
			uploadLogs[0] = "success";
			uploadLogs[1] = "";
			uploadLogs[2] = "";
		}	catch(ServerException se){
			int err_Code = se.getErrorCode();
			String err_msg = rebrand.replaceWithProdName(se.getMessage());
			// Code 10001 gets a longer message naming the table and the database.
			if(err_Code == 10001){
				err_msg = "\nSorry, you cannot upload data now into this table (\""+tableName+"\").\n\n"+err_msg+". Please try again after some time or contact the Reporting Database (\""+dbName+"\") Administrator.";
			}
			// The failure is recorded in uploadLogs before the policy decides whether to rethrow,
			// so the status log has it either way.
			uploadLogs[0] = "failed";
			uploadLogs[1] = ""+err_Code;
			uploadLogs[2] = err_msg;
			LOGGER.log(Level.INFO, "Error Occured in uploadData. Error Code: "+err_Code+", Error Message: "+err_msg);
			el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
			el.logError("Query Node :: "+nodeAsStr+"\n");
			if(throwError == needToExit) {
				throw new RuntimeException(err_msg, se);
			}
			else {
				handleError(err_msg, se);
			}
		}
	}
	
	/**
	 * Copies credentials from the command line into impParams, overriding the settings file, and
	 * sets authOption. With no arguments, the file's values are used. Address -A token uses the
	 * token. Address password, or address password -D owner, uses password sign-in and blanks any
	 * stored token. The word after -D becomes the owner: address -A tok -D owner takes args[4],
	 * and address pw -D owner takes args[3]. With only an address, authOption keeps its starting
	 * value and credentials come from the file.
	 */
	private static void fetchCmdLineArgs(String[] args, Properties impParams) throws Exception {
		if(args.length == 0) {
			authOption = AUTH_F_FILE;
		}
		else if(args.length > 0)
		{
			impParams.put("USER_EMAIL_ADDRESS", args[0]);
			if(args.length >= 3 && args[1].equals("-A"))
			{
				authOption = AUTH_A_CMDLINE;
				impParams.put("AUTHTOKEN", args[2]);
			}
			else if(args.length == 2 || (args.length == 4 && args[2].equals("-D"))){
				authOption = AUTH_API;
				impParams.put("PASSWORD", args[1]);
				String  authToken = (String)impParams.get("AUTHTOKEN");
				if(authToken != null) {
					impParams.put("AUTHTOKEN", "");
				}
			}
			if(args.length >= 4 && (args[3].equals("-D") || args[2].equals("-D")))
				impParams.put("DBOWNER_EMAIL_ADDRESS", (args.length == 5) ? args[4] : args[3]);
		}
		// Whatever the source, the address must be non-blank and either a token or a password must
		// be non-blank; otherwise the run stops with a message naming the settings file.
		if(impParams != null && impParams.get("USER_EMAIL_ADDRESS") != null && !((String)impParams.get("USER_EMAIL_ADDRESS")).trim().equalsIgnoreCase("")) 
		{
			if((impParams.get("AUTHTOKEN") != null && !((String)impParams.get("AUTHTOKEN")).trim().equalsIgnoreCase("")) ||
					((impParams.get("PASSWORD") != null && !((String)impParams.get("PASSWORD")).trim().equalsIgnoreCase(""))) ) {
				return;
			}
		}
		
		throw new Exception("Not found USER_EMAIL_ADDRESS or AUTHTOKEN values,\nEither set the values in the "+uploadConfFilePath+" file OR "
							+ "Pass them as command line arguments" );
	}
	
	/**
	 * Creates the parent directories of the CSV path; the path always has a parent because it is
	 * built as TEMP_DIR plus a slash.
	 */
	private static void createDirIfNeeded(String fileName) throws Exception{
		File f = new File(fileName);
		if(!f.getParentFile().exists()){
			f.getParentFile().mkdirs();
		}
	}
	
	/**
	 * Serializes a Query element back to XML text, without an XML declaration, for the logs.
	 */
	private static String nodeToString(Node node) throws Exception {
        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer = transFactory.newTransformer();
        StringWriter buffer = new StringWriter();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(node), new StreamResult(buffer));
        return buffer.toString();
    }
	
	/**
	 * Gives SuggestError the database type, host, port and the three file paths so its hints can
	 * name them; it must run after the file paths are set.
	 */
	private static void initErrSugVar(Properties props, Properties impParams) throws Exception{
		SuggestError.mode = "DBCONSOLE";
		SuggestError.initVar((String) props.get("DBTYPE"), (String) props.get("HOSTNAME"), (String) props.get("PORT"), uploadConfFilePath, ExtractDataFromMongoDB.connParamFilePath, ExtractDataFromMongoDB.impConfFilePath);
		SuggestError.supportMailId = (String) impParams.get("ZOHO_SUPPORT_MAILID");
	}
	/**
	 * Reporting for the continue policy: prints the message, then writes it, SuggestError's hint,
	 * the stack trace and a separator to the error log and the logger.
	 */
	private static void handleError(String err_msg,Throwable th){
		System.out.println("Error is :: "+err_msg);
		LOGGER.log(Level.INFO, "Error is :: "+err_msg);
		el.logError("Error is :: "+err_msg+"\n");
		SuggestError.printAndLogSug(th,rebrand,el);
		System.out.println("Kindly check the logs for more details");
		el.logError(rebrand.replaceWithProdName("More Information :: "+CSVUploader.getStackTrace(th)));
		el.logError("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		LOGGER.log(Level.INFO, "More Information ::\n"+rebrand.replaceWithProdName(CSVUploader.getStackTrace(th)));
		LOGGER.log(Level.INFO, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
	}
	
	/**
	 * MongoDB counterpart of getQueryAsCSV for one Query. It reads the required collection name
	 * and the optional Find, FieldNames and FieldAliasMapping texts, then lets
	 * ExtractDataFromMongoDB write the CSV. Returns false on success and true when a failure
	 * should skip the upload.
	 */
	private static boolean fetchFromMongoDB(Element impConfigEl, DB db, Writer fw, Properties impParams, String nodeAsStr) {
		/*
	      <Query dbname="mdb" tablename="mdbtable" importtype="append" matchingcols="" skiptop="" selectcols="" batchimport="false">
	       <Collection>
	            <CollectionName>collection1</CollectionName>
	            <Find>{"Age":{ $gt: 35 } }</Find>
	            <FieldNames>_id,Age,Place,Name,Status,Company</FieldNames>
	            <FieldAliasMapping>"abc.():cat,cat.():def,co.or.":ger_def"</FieldAliasMapping>
	        </Collection>
           </Query>
		 */
	        String collectionName = null;
	        String findQuery = null;
	        String commaSepFields = null;
	        String fieldAliasMapping = null;
	        try {
	        	// A missing CollectionName element or empty text fails here, and the catch below
	        	// sends it through the error policy.
	        	collectionName = impConfigEl.getElementsByTagName("CollectionName").item(0).getFirstChild().getNodeValue().trim();
	        	if(collectionName.equals("")) {
	        		throw new RuntimeException("Please provide Collection Name in " + ExtractDataFromMongoDB.impConfFilePath); 
	        	}
	        	NodeList fieldsNodeList = impConfigEl.getElementsByTagName("FieldNames");
	        	// Optional elements that are absent or empty stay null and are passed on as null.
	        	if(fieldsNodeList.getLength() != 0) {
	        		Node fieldsNode = fieldsNodeList.item(0).getFirstChild(); 
	        		if(fieldsNode != null) {
	        			commaSepFields = fieldsNode.getNodeValue().trim();
	        		}
	        	}		        	
	        	NodeList fieldsMapNodeList = impConfigEl.getElementsByTagName("FieldAliasMapping");
	        	if(fieldsMapNodeList.getLength() != 0) {
	        		Node fieldAliasNode = fieldsMapNodeList.item(0).getFirstChild();
	        		if(fieldAliasNode != null) {
	        			fieldAliasMapping = fieldAliasNode.getNodeValue().trim();
	        		}
	        	}
	        	NodeList findNodeList = impConfigEl.getElementsByTagName("Find");
	        	if(findNodeList.getLength() != 0) {
	        		Node findNode = findNodeList.item(0).getFirstChild();
	        		if(findNode != null) {
	        			findQuery = findNode.getNodeValue().trim();
	        		}
	        	}
	        	LOGGER.log(Level.INFO, "Collection Name :: "+collectionName+"\n");
	        	LOGGER.log(Level.INFO, "Query to be exectuted on local database :: "+findQuery+"\n");
	        	DBCollection dbCollection = ExtractDataFromMongoDB.getCollection(db, collectionName);
	        	ExtractDataFromMongoDB.getQueryAsCSV(dbCollection, findQuery, commaSepFields, fieldAliasMapping, fw, (String) impParams.get("SET_EMPTY_FORNULL"), nodeAsStr);
	        	return false;
	        } catch (Exception e) {
	        	el.checkAndLogInfo("####################  ERROR OCCURRED WHILE USING UpladFromDB Tool ####################\n");
				el.logError("Query Node :: "+nodeAsStr+"\n");
	        	String errMsg = e.getMessage();
	        	// When the exception has no message, a generic one naming the import options file
	        	// is used instead.
	        	if(errMsg == null) {
	        		errMsg = "Please provide necessary parameters in "+ExtractDataFromMongoDB.impConfFilePath+"\n";
	        		if( throwError == needToExit) {
	        			LOGGER.log(Level.INFO, errMsg);
	        			throw new RuntimeException(errMsg);
	        		}
	        	}
	        	else {
	        		if(throwError == needToExit) {
	        			LOGGER.log(Level.INFO, errMsg);
	        			throw new RuntimeException(errMsg, e);
	        		}
	        	}
	        	handleError(errMsg, e);
	        	return true;
	        }	        
	}
	
	/**
	 * Status messages go to standard output and to the logger, both with product names replaced.
	 */
	public static class DefaultStatusHandler implements CSVUploader.StatusHandler
	{
		public void handleStatus(String message)
		{
			System.out.println(rebrand.replaceWithProdName(message));
			LOGGER.log(Level.INFO, rebrand.replaceWithProdName(message+"\n"));
		}
	}
	
	
	//Encrypt and Decrypt
	public static class PwdEncryptor
	{
		/**
		 * The key bytes are this text in the platform default charset; AES accepts only 16, 24 or
		 * 32 bytes, and changing the text makes passwords encrypted with the old one fail to
		 * decrypt.
		 */
		private static final String SECRET_KEY = "CHANGE_ME_16BYTE";
		/**
		 * Encrypts with the provider's default AES mode and padding and returns MIME Base64, which
		 * breaks lines every 76 characters; returns null on any failure. Its output is what
		 * PASSWORD must hold when DB_PASSWORD_ENCRYPTED is true.
		 */
		public static String encrypt(String input)
		{
			try{		
				SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
				Cipher ecipher = Cipher.getInstance("AES");
				ecipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] utf8 = input.getBytes("UTF-8");
				byte[] enc = ecipher.doFinal(utf8);
				return java.util.Base64.getMimeEncoder().encodeToString(enc);
			}catch(Exception e){
				System.out.println("Failed in Encryption");
			}
			return null;
		}

		/**
		 * Reverses encrypt; the MIME decoder skips the line breaks encrypt added, and input that
		 * is not valid ciphertext for this key gives null.
		 */
		private static String decrypt(String input)
		{
			try{
				SecretKey key = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
				Cipher dcipher = Cipher.getInstance("AES");
				dcipher.init(Cipher.DECRYPT_MODE, key);
				byte[] dec = java.util.Base64.getMimeDecoder().decode(input);
				byte[] utf8 = dcipher.doFinal(dec);
				return new String(utf8, "UTF-8");
			}catch(Exception e){
				System.out.println("Failed in Decryption");
			 }
			return null;
		}
	}

}
