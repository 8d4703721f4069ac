/*
 * Holds process-wide database settings and one shared JDBC connection in public static fields, and
 * offers helpers to open, inspect and shut down that database. getConnection reads the
 * credentials, driver and URL from conf/database_params.conf and creates a DBAdapter for the given
 * server type. If the first connect fails, it asks the adapter to start the database, retries, and
 * sets stopDBServer so that shutDownDB will stop it later. The name and table helpers dereference
 * the stored dbAdapter and conn, so getConnection, or at least getDBAdapter, must run before them.
 * parseDSFile fills the same fields from a "-ds.xml" data-source file, and getActiveDBName reads
 * the configured server type from customer-config.xml.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.util.DSPropScanner;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.calvodex.servicedesk.security.VulnerabilityUtil;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.framework.utils.crypto.EnDecryptImpl;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An utility class which provides utility  methods for creating and gettting database connection.
 */
public class ConnectionUtil {
	
	/**
	 * Overwritten by both setDBParamsFromConf and parseDSFile, so whichever ran last supplies the
	 * values.
	 */
	public static String driver;
	public static String connectionURL;
	public static String username;
	public static String password;
	public static String characterEncoding;
	public static String seperator = File.separator;
	/**
	 * Reused by getConnection while it is open. The no-argument name and table helpers also use
	 * it.
	 */
	public static Connection conn;
	/**
	 * Set true only when getConnection had to start the database itself. shutDownDB acts only in
	 * that case.
	 */
	public static boolean  stopDBServer = false;
	/**
	 * Assigned by getDBAdapter and null until then.
	 */
	public static DBAdapter dbAdapter;

	/**
	 *  Gets the Connection, starting the database if it is not running.
     * @param dbserver the database server type used to pick the adapter.
	 * @return the open connection.
	 */
	public static Connection getConnection(String dbserver) throws Exception {
		// A null or closed connection makes every such call reread the config file and build a new
		// adapter.
		if(conn != null && !conn.isClosed() ){
			return conn;
		}
		setDBParamsFromConf();//database_params.conf需要
		getDBAdapter(dbserver);
		try {
			Class.forName(driver);
			conn = DriverManager.getConnection(connectionURL, username, password);
			System.out.println("Database started");
		} catch(Exception e) {
			System.out.println("Database not started. Starting .........");
			dbAdapter.setUpDB(ConnectionUtil.connectionURL, ConnectionUtil.username, ConnectionUtil.password);
			Thread.sleep(1000);
			Class.forName(driver);
			conn = DriverManager.getConnection(connectionURL, username, password);
			stopDBServer = true;
		}
		
		return conn;
	}

	/**
	 *  解析数据库服务器数据源文件。
	 * @param dbserver. 读取其 "-ds.xml" 文件.
	 *  
	 */	
	public static void parseDSFile(String dbserver) throws Exception {
		String sep = File.separator;
        String rootdir =SDDataManager.getInstance().getRootDir();
        DSPropScanner scanner = new DSPropScanner();
        System.out.println("Active DB Server = "+dbserver);
        // For dbserver "mysql" this reads rootdir + "conf/Persistence/mysql-ds.xml". No separator
        // is inserted between rootdir and conf.
        Map properties = scanner.parseDS(rootdir+"conf"+seperator+"Persistence"+seperator+dbserver+"-ds.xml");
        username = (String)properties.get("UserName");
        password = (String) properties.get("Password");
        characterEncoding = (String) properties.get("characterEncoding");
        driver = (String) properties.get("DriverClass");
        connectionURL = getConnectionURL(properties);
	}
	
	  /**
     * 返回字符编码
     * @return the character encode.
     */
	public static String getCharacterEncoding() {
		return characterEncoding;
	}
	/**
     * 返回用户名。
     * @return the user name.
     */
	public static String getUserName() {
		return username;
	}
	/**
     * 返回数据库的密码
     * @return the database password.
     */
	public static String getPassword() {
		return password;
	}	
	/**
     * 返回数据库的连接URL
     * @return the database connection URL.
     */
	public static String getConnectionURL() {
		return connectionURL;

	}

	
	/**
	 * Properties are appended only when they mention characterEncoding or useUnicode. When they
	 * are null or mention neither, the URL is returned unchanged. Example: base "U" with
	 * "useUnicode=true\ncharacterEncoding=UTF-8" yields
	 * "U?useUnicode=true&characterEncoding=UTF-8".
	 */
	public static String getConnectionURL(Map connectionProps) throws Exception{
		String connectionURL = (String) connectionProps.get("ConnectionURL");
		String connectionProp = (String) connectionProps.get("ConnectionProperties");
		
		System.out.println("Database connectionProp : "+connectionProp);
		if(connectionProp!= null){
			
		    int encode = connectionProp.indexOf("characterEncoding");
		    int unicode = connectionProp.indexOf("useUnicode");
		    
		    if(encode != -1 || unicode != -1)	{
		    // Each newline-separated line becomes one parameter. StringTokenizer skips empty
		    // lines, so blank lines add no extra "&".
		    StringTokenizer token = new StringTokenizer(connectionProp,"\n");
			StringBuffer strBuf = new StringBuffer();
			boolean firstToken = true;
			
			
			while(token.hasMoreTokens()){
				if(!firstToken){
				strBuf.append("&");
				}
				firstToken=false;
				strBuf.append(token.nextToken());
			}
			connectionProp= strBuf.toString();
			
			connectionURL = connectionURL+"?"+connectionProp;
		    }
	    }
		return connectionURL;
	}
	/**
     * 返回数据库名
     * @return the database name.
     */
	public static String getDBName() throws Exception{
		// Strips any query part from the adapter's default database name, so "sdp?useUnicode=true"
		// becomes "sdp".
		String dbName =  dbAdapter.getDefaultDB(conn);
		int containsConnProps = dbName.indexOf("?");
		if(containsConnProps > -1){
			dbName = dbName.substring(0,containsConnProps);
		}
		return dbName;
		
	}
	
	/**
     * 返回数据库。
     * @return the database name.
     */
	
	public static String getDataBase()throws Exception{
		return	dbAdapter.getDBName(conn);
	}
	/**
     * Creates and initializes the DB adapter for the given server.
     * @param dbserver name. 
     * @return the DB adapter.
     */
    public static DBAdapter getDBAdapter(String dbserver) throws Exception{
		Properties prop = new Properties();
		// Null or unrecognised server names fall back to this adapter class, but prop stays empty,
		// so no SQLGeneratorName is passed to initialize.
		String dbAdapterClassName = "com.adventnet.db.adapter.mysql.MysqlDBAdapter";
		if("mysql".equals(dbserver)) {
			dbAdapterClassName = "com.adventnet.db.adapter.mysql.MysqlDBAdapter";
			prop.put("SQLGeneratorName", "com.adventnet.db.adapter.mysql.MysqlSQLGenerator");
		}
		else if("mssql".equals(dbserver)) {
			dbAdapterClassName = "com.adventnet.db.adapter.mssql.MssqlDBAdapter";
			prop.put("SQLGeneratorName", "com.adventnet.db.adapter.mssql.MssqlSQLGenerator");
		}
		else if("postgres".equals(dbserver)) {
			dbAdapterClassName = "com.adventnet.db.adapter.postgres.PostgresDBAdapter";
			prop.put("SQLGeneratorName", "com.adventnet.db.adapter.postgres.PostgresSQLGenerator");
		} 
	    // Loaded through the thread's context class loader with its no-argument constructor. It is
	    // stored in the static field as well as returned, so later helpers use it.
	    dbAdapter = (DBAdapter) Thread.currentThread().getContextClassLoader().loadClass(dbAdapterClassName).newInstance();
		dbAdapter.initialize(prop);

		return dbAdapter;
    }
	/**
     * To SHUTDOWN the database
     */
	public static void shutDownDB() throws Exception {
            System.out.println("stopping DB Server >>>>> " + stopDBServer);
	    // The server is stopped only when this process started it in getConnection.
	    if(stopDBServer){
                dbAdapter.shutDownDB(ConnectionUtil.connectionURL,ConnectionUtil.username,ConnectionUtil.password);
	    }
	}
	/**
     * To get the list of tables in the database
     * @return list of tables.
     */
	public static List getTableList() throws Exception{
		return dbAdapter.getTables(ConnectionUtil.conn,ConnectionUtil.getDBName());
	}
	/**
     * To get the list of tables in the database
     * @param con The open connection 
     * @return list of tables.
     */
        public static List getTableList(Connection con) throws Exception{
		return dbAdapter.getTables(con,ConnectionUtil.getDBName());
	}	
	
	/**
     * Get the Table list from TableDetails table.
     * @return list of tables.
     */
	public static List getTbLstFrTDetails() throws Exception {
		return getTbLstFrTDetails(ConnectionUtil.conn);
	}

		/**
     * Get the Table list from TableDetails table.
     * @return list of tables.
     */
	public static List getTbLstFrTDetails(Connection con) throws Exception {
		// Reads the server type from customer-config.xml on every call. It returns an empty list
		// when the adapter's table list contains neither "tabledetails" nor "TableDetails".
		String dbserverName = getActiveDBName();
		List tableList = new ArrayList(); 
		if (dbAdapter.getTables(con).contains("tabledetails") || dbAdapter.getTables(con).contains("TableDetails")){
			String sql = "";
			Statement s = null;
			ResultSet rs = null;
			
		try{
			// The CREATETABLE flag is compared as true for postgres, as the string 'true' for
			// mssql, and as 1 for any other value. Rows come back in TABLE_ORDER and only column
			// 2, TABLE_NAME, is kept.
			if ("postgres".equals((dbserverName))) 
				sql = "SELECT TABLE_ID, TABLE_NAME FROM TableDetails where CREATETABLE=true order by TABLE_ORDER";
			else if("mssql".equals((dbserverName)))
				sql = "SELECT TABLE_ID, TABLE_NAME FROM TableDetails where CREATETABLE='true' order by TABLE_ORDER";
			else 
				sql = "SELECT TABLE_ID, TABLE_NAME FROM TableDetails where CREATETABLE=1 order by TABLE_ORDER";
			
			 s = con.createStatement();
			 rs = s.executeQuery(sql);
			while(rs.next()){
				tableList.add(rs.getString(2));
			}
			}finally {
				if(rs!=null)
					rs.close();
				if(s!=null)
					s.close();
			}
		}
		return tableList;
	}
	
	/**
	 * Reads username, password, drivername and url from rootDir/conf/database_params.conf. A
	 * missing or unreadable file is only printed, which leaves the properties empty and the fields
	 * null.
	 */
	private static void setDBParamsFromConf() throws Exception{
		Properties dbProps = new Properties();
		String rootDir =SDDataManager.getInstance().getRootDir();
		String dbParamConfFilePath = rootDir + File.separator + "conf"+File.separator+"database_params.conf";
		FileInputStream fileIS = null;
		try{
			fileIS = new FileInputStream(new File(dbParamConfFilePath));
			dbProps.load(fileIS);
		}catch(Exception e){
		 e.printStackTrace();
		}finally {
			if(fileIS != null)
				fileIS.close();
		}
		username = dbProps.getProperty("username");
		password = dbProps.getProperty("password");
		// The stored password is decrypted here after an EnDecryptImpl instance is installed in
		// CryptoUtil.
		CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
        password = CryptoUtil.decrypt(password);
        driver = dbProps.getProperty("drivername");
        connectionURL = dbProps.getProperty("url");
        
	}
	
	
	/**
	 *  Gets the active database server, cached after the first lookup.
	 * @return the active database server name.
	 */
	public static String getActiveDBServer() throws Exception {
		// Uses the cache key ACTIVEDBSERVER, and customer-config.xml is parsed only on a miss. The
		// result, even an empty string, is then added to the cache.
		String dbserver = (String) CacheUtil.getFromCache("ACTIVEDBSERVER", new ArrayList(), true);
		if(dbserver == null) {
			dbserver = getActiveDBName();
			CacheUtil.addToCache("ACTIVEDBSERVER", dbserver, new ArrayList());
		}
		
        return dbserver;
       
	}
	/**
	 *  Reads the DBName configuration value from customer-config.xml.
	 * @return the active database name, or an empty string if not configured.
	 */
	public static String getActiveDBName() throws Exception{
		String currentDB = "";
		String dbConfigFile = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"customer-config.xml";
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		VulnerabilityUtil.getInstance().applyXXEFix(docFactory);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse (dbConfigFile); 
	    NodeList connector = doc.getElementsByTagName ("configuration");
	    
		// Takes the value attribute of the first configuration element whose name attribute is
		// DBName and ignores any later duplicates. If there is no such element, the empty string
		// is returned.
		for(int i=0; i < connector.getLength();i++) {       	
			Element element = (Element) connector.item(i);
			if(element.getAttribute("name").equals("DBName")){
			currentDB = element.getAttribute("value");
			break;
			}
	    }
		
		
		return currentDB;
	}
	
}
