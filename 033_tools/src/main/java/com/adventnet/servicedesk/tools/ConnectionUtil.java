/*
 * Reads MySQL data-source settings from the deploy descriptor under a root directory into static
 * fields, builds a JDBC URL from them, and opens a shared connection. If the first attempt fails,
 * it starts the database through a DBAdapter and tries again. All state is static and shared, so
 * getConnection must run before getDBName, getTableList or shutDownDB, which read conn and
 * dbAdapter. shutDownDB stops the database only when this class started it.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.ds.util.DSPropScanner;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ConnectionUtil{
	public static String driver;
	public static String connectionURL;
	public static String username;
	public static String password;
	public static String characterEncoding;
	public static String seperator = File.separator;
	public static Connection conn;
	/**
	 * Set only when getConnection had to start the database itself; shutDownDB checks it so a
	 * database that was already running is left alone.
	 */
	public static boolean stopMysqld = false;
	public static DBAdapter dbAdapter ;
	
	public static Connection getConnection(String rootdir) throws Exception {       
		parseDSFile(rootdir);
		getDBAdapter();
		try{ 
			Class.forName(driver);
			conn=DriverManager.getConnection(connectionURL,username,password);           
			System.out.println("Database started");
		}
		catch(Exception e){
			// Any failure of the first connect, not only a stopped server, leads to setUpDB and
			// one retry after a one-second pause; a failing retry propagates to the caller.
			System.out.println("Database not started. Starting .........");
			dbAdapter.setUpDB(connectionURL, username, password);
			Thread.sleep(1000);
			Class.forName(driver);
			conn=DriverManager.getConnection(connectionURL,username,password);
			stopMysqld = true;
		}
		return conn;
	}
	

	public static void parseDSFile(String rootdir) throws Exception {
		DSPropScanner scanner = new DSPropScanner();
		// The path is rootdir/server/default/deploy/mysql-ds.xml, built with the platform
		// separator.
		Map properties = scanner.parseDS(rootdir+seperator+"server"+seperator+"default"+seperator+"deploy"+seperator+"mysql-ds.xml");
		// only the keys are logged, the values include the password
		System.out.println(" properties = "+properties.keySet());
		username = (String) properties.get("UserName");
		System.out.println("Database username : "+username);
		password = (String) properties.get("Password");
		System.out.println("Database password : ********");
		characterEncoding = (String) properties.get("characterEncoding");
		driver = (String) properties.get("DriverClass");
		System.out.println("Database driver : "+driver);
		connectionURL = getConnectionURL(properties);
		System.out.println("Database connectionURL : "+connectionURL);
	}
	
	public static String getCharacterEncoding() {
		return characterEncoding;
	}
	
	public static String getUserName() {
		return username;
	}
	
	public static String getPassword() {
		return password;
	}
	
	public static String getConnectionURL() {
		return connectionURL;
	}
	
	
	public static String getConnectionURL(Map connectionProps) throws Exception {
		String connectionURL = (String)connectionProps.get("ConnectionURL");
		String connectionProp = (String)connectionProps.get("ConnectionProperties");
		System.out.println("Database connectionProp : "+connectionProp);
		
		// Properties are appended only when they mention characterEncoding or useUnicode;
		// otherwise, or when they are absent, the bare ConnectionURL is returned, so
		// "autoReconnect=true" alone leaves the URL unchanged.
		if(connectionProp != null){
			int encode = connectionProp.indexOf("characterEncoding");
			int unicode = connectionProp.indexOf("useUnicode");
			
			if(encode != -1 || unicode != -1)
				;
			else{
				return connectionURL;
			}			
		}
		else{
			return connectionURL;
		}
		// Lines are split on newlines and joined with "&". So
		// "useUnicode=true\ncharacterEncoding=UTF-8" gives
		// "<url>?useUnicode=true&characterEncoding=UTF-8".
		StringTokenizer token = new StringTokenizer(connectionProp,"\n");
		StringBuffer strBuf = new StringBuffer();
		boolean firstToken = true;
		while(token.hasMoreTokens()) {
			if(!firstToken) {
				strBuf.append("&");
			}
			firstToken = false;
			strBuf.append(token.nextToken());
		}
		connectionProp = strBuf.toString();
		
		connectionURL = connectionURL+"?"+connectionProp;
		return connectionURL;

	}
	
	public static String getDBName() throws Exception 
	{
		// Needs conn and dbAdapter from getConnection; anything after "?" is dropped, so
		// "sdp?useUnicode=true" becomes "sdp".
		String dbName = dbAdapter.getDefaultDB(conn);
		int containsConnProps = dbName.indexOf("?");	
		if(containsConnProps > -1){
			dbName = dbName.substring(0,(containsConnProps));
		}
		return dbName;
	}
	
	public static  DBAdapter getDBAdapter() throws Exception {
		// The adapter class is fixed and is loaded through the current thread's context class
		// loader, so it must be visible there at run time.
		String dbAdapterClassName = "com.adventnet.db.adapter.mysql.MysqlDBAdapter";
		dbAdapter = (DBAdapter) Thread.currentThread().getContextClassLoader().loadClass(dbAdapterClassName).newInstance();
		return dbAdapter;
	}
	
	public static void shutDownDB() throws Exception {
		System.out.println("stopMysqld >>>>> "+stopMysqld);
		if ( stopMysqld ){
			dbAdapter.shutDownDB(connectionURL, username, password);
		}
	}
	
	public static List getTableList() throws Exception{
		List tableList = dbAdapter.getTables(conn,getDBName());
		return tableList;
	}
	
	public static List getTableList(Connection con) throws Exception{
		// The database name still comes from the static conn through getDBName, so getConnection
		// must have run even when a different connection is passed.
		List tableList = dbAdapter.getTables(con,getDBName());
		return tableList;
	}
	
	
}
