/*
 * Switches the product between PostgreSQL and MSSQL database servers, either from a console wizard
 * or from a seven-argument command line, and otherwise hands off to a GUI class. A switch copies
 * template versions of database_params.conf and customer-config.xml into place, rewrites the URL,
 * user and encrypted password, and mirrors them into a deployed data source file and a report
 * upload tool's conf file. createDB connects over JDBC and either creates the database or compares
 * build numbers with an existing one; for MSSQL it then prepares the database through the adapter
 * with a master key. Results travel as message strings that callers test by substring. Static
 * fields hold the server home, the OS flag and the parsed persistence configurations that the
 * static helpers share.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.db.adapter.mssql.MssqlDBAdapter;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.ConfigurationParser;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;
import com.calvodex.servicedesk.security.VulnerabilityUtil;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.framework.utils.crypto.EnDecryptImpl;
import com.zoho.mickey.exception.DataBaseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChangeDBServer 
{
	/**
	 * Error log of the console wizard. Only update() opens it, and getPort writes to it, so
	 * getPort needs update() to have run first.
	 */
	private PrintWriter log = null;
	/**
	 * Set once by the static block when os.name contains "windows" in any letter case; it is
	 * passed to updateDBParams.
	 */
	private static boolean isWindowsOS = false;
	/**
	 * Captured when the class loads, so every path built from it uses the root directory as it was
	 * at that moment.
	 */
	private static String serverHome = SDDataManager.getInstance().getRootDir();
	private static String separator = File.separator;
	private static String dbUserName = "";
	private static String  dbPassword = "";
	/**
	 * 1 for PostgreSQL and 2 otherwise, as computed by getOldDBType from the active
	 * database_params.conf when the class loads.
	 */
	private static int oldDBType;
	/**
	 * Persistence configurations keyed by configuration name, filled by createDB and
	 * getDefaultMasterKey. putAll merges, so a later parse replaces earlier entries that have the
	 * same name; both methods read the mssql entry from it.
	 */
	private static HashMap confNameVsProps = new HashMap();

	/**
	 * Runs before any member is used. If database_params.conf cannot be read, getOldDBType exits
	 * the JVM with status 0, so this class cannot load without that file.
	 */
	static 
	{
		String osname = System.getProperty("os.name");
		osname = osname.toLowerCase();
		if( osname.indexOf("windows") != -1 ) 
		{
			isWindowsOS = true;
		}
        
        File dbParamsConfFile = new File(serverHome+separator+"conf"+separator+"database_params.conf");
        oldDBType = getOldDBType(dbParamsConfFile);
	}
        
   
	/**
	 * Picks a mode from the argument count. A single --console argument runs the text wizard, any
	 * other single argument or no argument opens the GUI, and seven key=value arguments run a
	 * silent setup; any other count does nothing.
	 */
	public static void main(String[] args) throws Exception
	{
        if(args.length == 1){
            if("--console".equals(args[0].trim())) {
            	new ChangeDBServer().update();
            } else{
            	ChangeDBServerGUI.main(args);
            }
        }
        else if(args.length == 7) 
        {  
        	// Values are taken after the "=" of args[0] type, [1] host, [2] port, [3] user, [4]
        	// password and [5] database name, and args[6] is not read. For example, type=postgres
        	// yields postgres.
        	String username = "";
        	// Expects "key=value". An empty value such as "user=" splits into one element and
        	// becomes "". With "pwd=a=b", the password is "a=b".
        	String[] tmp = args[3].split("=");
        	if(tmp.length == 1)
        	{
        		username = "";
        	}
        	else
        	{
        		username = tmp[1].trim();
        	}
        	String pwd = "";
        	tmp = args[4].split("=", 2);
        	if(tmp.length == 1)
        	{
        		pwd = "";
        	}
        	else
        	{
        		pwd = tmp[1].trim();
        	}
        	
        	// The config files are switched before the database is created, so they point at the
        	// new server even when creation then fails.
        	new ChangeDBServer().updateDBConfigFile(args[0].split("=")[1].trim(), args[1].split("=")[1].trim(), args[2].split("=")[1].trim(), username , pwd, args[5].split("=")[1].trim());
        	ConsoleOut.println("---- Creating Database------"); // No I18N
        	// Never returns, because createDBFromInstallWizard ends the JVM with an exit status.
        	createDBFromInstallWizard(args[0].split("=")[1].trim(), args[1].split("=")[1].trim(), args[2].split("=")[1].trim(),  username,  pwd, args[5].split("=")[1].trim());
        }
       
		else if(args.length == 0)
        {  
        	ChangeDBServerGUI.main(args);
        }
    }
	
	/**
	 * Runs createDB and turns its message into an exit status for an installer. Status 0 means the
	 * text contains "Database created" and no not-configured notice, 1 means a build mismatch or
	 * an existing database, and 2 covers everything else. An exception thrown by createDB is
	 * treated as its message.
	 */
	public static void createDBFromInstallWizard(String stype_,String server_,String port_,String user_,String pword_,String dbName_) throws Exception {
		
		String message =null;
		try {
		 message = createDB(stype_,server_,port_,user_,pword_,dbName_);		
		}
		catch(Exception ex){ 
			message = ex.getMessage();
		}
	    
	   // Example: "Database created  and prepared." exits with 0. A build mismatch message holds
	   // no "Database created" but does hold the "compatible to build" phrase, so it exits with 1.
	   if(message.contains("Database created") && !message.contains("Database server not configured")){
		  System.exit(0); 
	   } else if (message.contains("Database server not configured because the database server is compatible to build") || message.contains("Already Servicedesk DB is available")) {
		   System.exit(1); // Database Not created due to version mismatch failure
	   } else {
		   System.exit(2); //Database server not configured
	   }
     }
	
   /**
    * Creates the database without a master key.
    */
	public static String createDB(String stype_,String server_,String port_,String user_,String pword_,String dbName_) throws Exception
	{
		// Passing a null master key leaves the mssql adapter properties without masterkey.open and
		// masterkey.password.
		return createDB(stype_,server_,port_,user_,pword_,dbName_,null);
	}
	/**
	 * This method will create the database in mssql and postgres db server.
	 * @param stype_
	 * @param server_
	 * @param port_
	 * @param user_
	 * @param pword_
	 * @param dbName_
	 * @param masterKey_
	 * @return
	 * @throws Exception
	 */
	public static String createDB(String stype_,String server_,String port_,String user_,String pword_,String dbName_,String masterKey_) throws Exception
	{		
		// Collects the outcome as text. Later steps append to it or replace it, and callers look
		// for phrases such as "Database created" and "Database server not configured" rather than
		// a status code.
		String message = "";
		String dbUrl = null;
		Connection conn = null;
		Statement stmt = null;
		// Cleared only on a build-number mismatch; it decides whether the MSSQL preparation step
		// runs.
		boolean dbConfsuccess =  true;
        String dataBase = dbName_;
        String url="https://docs.example/database-errors-troubleshoot.html";
     
        ConsoleOut.println("========================================================\n"); // No I18N
        ConsoleOut.println(" database = "+dataBase); // No I18N
        ConsoleOut.println("========================================================\n"); // No I18N
        if(dataBase == null ) 
        {
             throw new Exception("Unknown product [ "+dataBase+" ]"); // No  I18N
        }
         
        try
        {
			// First connects to the server without naming the database, because the database may
			// not exist yet.
			dbUrl = getConnectionURL(stype_,server_,port_,null);
			conn = DriverManager.getConnection (dbUrl, user_, pword_);			
			stmt =  conn.createStatement();
			stmt.executeUpdate("create database " +dataBase);
			message = "Database created ";
		}
		catch(Exception e)
		{
			// An open connection means the server was reachable but the CREATE failed. The code
			// then treats the database as existing and connects to it to compare builds. With no
			// connection, the driver's error text becomes the result.
			if(conn != null && !conn.isClosed() )
			{
				conn.close();
				dbUrl = getConnectionURL(stype_,server_,port_,dataBase);
				conn = DriverManager.getConnection (dbUrl, user_, pword_);				
				stmt =  conn.createStatement();
				String installedSDPBuildNo = "NA";
				String databaseBuildNo = "NA";
				
				try 
				{ 
					// Reads the build number stored in the database's GlobalConfig table. No row
					// leaves databaseBuildNo as NA, and any query error marks the database as
					// already present.
					ResultSet rs = stmt.executeQuery("select PARAMVALUE from GlobalConfig where CATEGORY = 'BuildNumber' and PARAMETER = 'NEW_BUILD_NO'"); 
					if(rs.next()) 
					{
						databaseBuildNo = rs.getString(1); 
					} 
					rs.close();
					SDDataManager.setStandAlone(Boolean.TRUE);
					installedSDPBuildNo = SDDataManager.getInstance().getBuildNumber();
				}
				catch(Exception ex)
				{
					message = "\n Already "+dataBase+" DB is available";	
					ConsoleOut.println("WARNING : "+ex.getMessage()); // No I18N					
				}
				
				// Only a real build number triggers the comparison. NA keeps the message set
				// above, which is still empty when the query ran but found no row.
				if(databaseBuildNo !=null && !"NA".equals(databaseBuildNo)) 
				{
					ConsoleOut.println("========================================================\n"); // No I18N
					ConsoleOut.println("Product version from Installed location : "+installedSDPBuildNo);
					ConsoleOut.println("Product version from database server : "+databaseBuildNo);
					ConsoleOut.println("\n========================================================"); // No I18N
					// Builds are compared after trimming, so "14300 " and "14300" match. A match
					// is reported as created, so callers carry on as if the database were new.
					if(databaseBuildNo != null && installedSDPBuildNo != null && databaseBuildNo.trim().equals(installedSDPBuildNo.trim()))
					{
						message = "\n Database created";
					}
					else 
					{
						message += "\n Database server not configured because the database server is compatible to build "+databaseBuildNo+" and\nnow you are installed "+installedSDPBuildNo+" build "+"\nPlease Install the build "+databaseBuildNo+" and then try.";
						dbConfsuccess = false;
					}
				}					
			}
			else
			{
				message = e.getMessage();
			}
		}
		finally
		{
			// Closes the statement and then the connection, but only while the connection is still
			// open.
			if(conn != null && !conn.isClosed())
			{
				stmt.close();
				conn.close();
			}
		}
        
        // MSSQL preparation runs on a new connection to the named database, and only when no build
        // mismatch was found.
        if(dbConfsuccess && "mssql".equals(stype_))
        {
        	try
			{
        		dbUrl = getConnectionURL(stype_,server_,port_,dataBase);
        		conn = DriverManager.getConnection (dbUrl, user_, pword_);
        		Properties dbProps = new Properties();
        		//get the JDBC Driver specific properties  	        
    	        String serverDir = SDDataManager.getInstance().getRootDir();
    			try 
    			{
    				String fileName = serverDir + "/conf/Persistence/persistence-configurations.xml";
    				ConfigurationParser parser = new ConfigurationParser(fileName);	    	        	    	            
    				// Fills the shared confNameVsProps map; its mssql entry is the Properties
    				// object edited below.
    				confNameVsProps.putAll(parser.getConfigurationProps());
    				// The MSSQL adapter is set up from the "mssql" block of
    				// persistence-configurations.xml. When a master key is given, it is then forced
    				// to open it with that password, which the console wizard passes in encrypted form.
    				dbProps = (Properties)confNameVsProps.get("mssql");
    				String val = dbProps.getProperty("sqlgenerator");
    				// Copies the file's sqlgenerator value to the SQLGeneratorName key before the
    				// adapter is initialized with these properties.
    				dbProps.setProperty("SQLGeneratorName",val); 
    				
    				if(masterKey_ != null)
    				{
    					dbProps.setProperty("masterkey.open", "true"); // NO I18N
    					dbProps.setProperty("masterkey.password", masterKey_); // NO I18N
    				}
    			}
    			catch (Exception e) 
    			{
    				System.out.println("Error while parsing product-config.xml file "+e); // No I18N
    				e.printStackTrace();
    				throw e;
    			}
        		
        		// The adapter is initialized with the mssql properties, including any master key
        		// settings, and then prepares the database over conn. Failures that carry an error
        		// code arrive as DataBaseException.
        		MssqlDBAdapter db = new MssqlDBAdapter();
        		db.initialize(dbProps);
        		db.prepareDatabase(conn);
        		message = message+" and prepared.";
			}  
        	catch(DataBaseException d) 
        	{
        		// The code is translated by errorMessages. For example, code 1004 adds
        		// OPEN_MASTER_KEY_FAILED, and unknown codes add the generic preparing text.
        		if(d.getMessage() != null)
        		{
        			System.out.println(d.getMessage());        			
        		}
        		
        		message += "\n Database server not configured. " + errorMessages(d.getErrorCode()) +"\n For more info, go to "+url;
        	}
        	
        	catch(Exception e) 
        	{  
        		// Any other failure replaces the whole message and returns at once, after the
        		// finally block has closed the connection.
        		message = "\n Database server not configured "+e.getMessage(); 
        		e.printStackTrace(); 
        		return message;
        	}
        	
	   		finally
	   		{
	    		if(conn != null && !conn.isClosed()) 
	    		{
					stmt.close();
					conn.close();
	   			}
	   		}
		}
		return message;
	}
	
	/**
	 * This method will return the connection url string based on db type, host, port 
	 * @param stype_
	 * @param server_
	 * @param port_
	 * @param database_ if the Database is null then it will return host connection url
	 * @return
	 * @throws Exception
	 */
	private static String getConnectionURL(String stype_,String server_,String port_,String database_) throws Exception
	{
		// Returns null for any type other than mssql or postgres, and in that case loads no
		// driver.
		String dbUrl = null;
		if("mssql".equals(stype_))
		{
			if(database_ == null)
			{
				// The jTDS URL carries TDS 8.0, PrepareSql=3 and no XA emulation whether or not a
				// database is named.
				dbUrl = "jdbc:jtds:sqlserver://"+server_+":"+port_+";Tds=8.0;PrepareSql=3;XaEmulation=false;"; 
			}
			else
			{
				dbUrl = "jdbc:jtds:sqlserver://"+server_+":"+port_+";DatabaseName="+database_+";Tds=8.0;PrepareSql=3;XaEmulation=false;";
			}
			// Loads the driver class so DriverManager can find it.
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
		}
		else if("postgres".equals(stype_))
		{
			if(database_ == null)
			{
				// the server's maintenance database: without one the driver takes the user's name
				dbUrl = "jdbc:postgresql://"+server_+":"+port_+"/postgres"; 
			}
			else
			{
				dbUrl = "jdbc:postgresql://"+server_+":"+port_+"/"+database_;
			}
			Class.forName("org.postgresql.Driver"); 
		}
		return dbUrl;
	}
	
	/**
	 * Returns the status of the DB Server.
	 * @return
	 * @throws Exception
	 */
	public static String isDBServerRunning(String stype_,String server_,String port_,String user_,String pword_) throws Exception
	{
		// The result is the literal "yes" when a connection opens and a message for the user
		// otherwise; callers compare it with "yes".
		String isRunning = "yes";
		String dbUrl = null;
		if("mssql".equals(stype_))
		{
			dbUrl = "jdbc:jtds:sqlserver://"+server_+":"+port_+";Tds=8.0;PrepareSql=3;XaEmulation=false;"; 
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
		}
		else if("postgres".equals(stype_))
		{
			dbUrl = "jdbc:postgresql://"+server_+":"+port_+"/postgres"; 
			Class.forName("org.postgresql.Driver"); 
		}
		Connection conn = null;
		try
		{
			conn = DriverManager.getConnection (dbUrl, user_, pword_);			
		} 
		catch (Exception e)
		{
			ConsoleOut.println("--------------------------------------------------");
			ConsoleOut.println(e.getMessage());
			ConsoleOut.println("--------------------------------------------------");
			// The checks run in order on the driver's message. "refused" must appear after the
			// first character, and "access denied" is matched case-insensitively anywhere. A
			// message containing none of these phrases is returned as it is.
			if(e.getMessage().indexOf("refused")>0)
			{
				if("mssql".equals(stype_))
				{
					// This SQL Server text names port 1433 even when another port was entered.
					isRunning = "Connection refused  exception is thrown by SQL server when it is unable to connect to the server. \n"
							+"There may be a number of reasons why this could happen:\n\n"
							+ "1)  The server name is misspelled or the port number is incorrect. \n"
							+ "2)  SQL Server is not configured to use TCP/IP. Either enable TCP/IP from SQL Server's Network Utility app. \n"
							+ "3)  There is a firewall blocking port 1433 on the server. To check whether TCP/IP is enabled and " 
							+"\nthe port is not blocked you can use \"telnet <server_host> 1433\"\n";
				}
				else if("postgres".equals(stype_))
				{
					isRunning = "Please verify the following\n\n"
							+ "1)  Please check the PostgreSQL server is running or not\n"
							+ "2)  The server name is misspelled or the port number is incorrect.\n"
							+ "3)  If the PostgreSQL server is remote machine may be the firewall blocking the port number you have entered\n"
							+ "4)  If none of the root causes matches please contact your system administrator";
				}
			}
			else if(e.getMessage().toLowerCase().indexOf("access denied") >= 0)
			{
				isRunning = "Access denied :-( please check the User name and password";
			}
			else if(e.getMessage().toLowerCase().indexOf("port out of range") > 0)
			{
				isRunning = "Out of range :-( Invalid port number";
			}
			else if(e.getMessage().toLowerCase().indexOf("unknownhost") > 0)
			{
				isRunning = "Unknown Host "+server_+" : Please check the server name you have entered";
			}
			else
			{
				isRunning = e.getMessage();				
			}				
		}
		finally
		{
			if(conn != null && !conn.isClosed())
			{
				conn.close();
			}
		}
		return isRunning;
	}
	
	 /**
	   * Console wizard that reads the database server details from the user and configures the selected server.
	   */
		private void update() throws Exception
		{
			// Counts passes through the menu. Every setup branch returns, so only a choice other
			// than 1 or 2 ends the loop, through the break.
			int iteration = 0;
			try
			{
				// Opened with autoflush in the working directory, and closed in the finally block
				// on every exit path, including the early return.
				log = new PrintWriter(new FileOutputStream("changedbserver.log"),true); // No I18N
				log.println("************************************************************"); // No I18N
				log.println("\t\t DB Server Setup wizard Error Log"); // No I18N
				log.println("************************************************************"); // No I18N
				log.println(""); // No I18N
				SDClientUtil sdc = new SDClientUtil();
				// Refuses to switch while the product server is running.
				if(sdc.isServerAlreadyRunning())
				{
					ConsoleOut.println("Server is running please shutdown and try again"); // No I18N
					log.println("Server is running please shutdown and try again"); // No I18N
					return;
				}
				
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				 do
				 {
					 iteration++;
					 ConsoleOut.println("************************************************************"); // No I18N
					 ConsoleOut.println("\t\t DB Server Setup wizard"); // No I18N
					 ConsoleOut.println("************************************************************"); // No I18N
					 ConsoleOut.println("");// No I18N
					 ConsoleOut.println("\t 1) Setup POSTGRESQL Server");// No I18N
					 ConsoleOut.println("\t 2) Setup MSSQL Server");// No I18N					
					 ConsoleOut.println("\t 3) Quit");// No I18N
					 ConsoleOut.print("\t\tGo to [1/2/3] : ");// No I18N
					 // Any answer other than 1 or 2, including 3, leaves the menu.
					 String command = in.readLine();
					 
					 if("1".equals(command.trim()) || "2".equals(command.trim()))
					 {
						ConsoleOut.println("");// No I18N
						
						ConsoleOut.print("               Host : ");// No I18N
						String host_name = in.readLine();
						ConsoleOut.print("               Port : ");// No I18N
						String port = in.readLine();

						ConsoleOut.print("               User : ");// No I18N
						String user = in.readLine();

						ConsoleOut.print("           Password : ");// No I18N
						String pwd =  in.readLine();

						ConsoleOut.print("            DB Name : ");// No I18N
						String dbName = in.readLine();
						String stype = "postgres";
						// The master key is asked for only for MSSQL; the PostgreSQL path keeps
						// the empty string.
						String masKey= "";
						if("2".equals(command.trim())) 
						{
						   ConsoleOut.print("Master Key Password : ");// No I18N
						   masKey = in.readLine();
						   stype = "mssql";
						}
						
						// The server check is only reported. Setup continues even when the server
						// is unavailable, and createDB then reports the failure.
						String running = isDBServerRunning(stype,host_name,port,user,pwd);
						if(!"yes".equals(running))
						{
							ConsoleOut.println("");// No I18N
							ConsoleOut.println("DB Server status : [ Not Available ]");// No I18N
						}
						else
						{
							ConsoleOut.println("");// No I18N
							ConsoleOut.println("DB Server status : [ Available ]");// No I18N
						}
						
						if("1".equals(command.trim()))
						{
							log.println("Setting up PostgreSQL Server");// No I18N
							// For PostgreSQL the config is switched before creation, and the
							// success line prints even when the message reports an error.
							updateDBConfigFile("postgres",host_name,port,user,pwd,dbName); 
							
							ConsoleOut.println("---- Creating Database------");// No I18N
							String message = createDB(stype,host_name,port,user,pwd,dbName);
							
							String success = "PostgreSQL Sever configuration added successfully.";
							if(message.indexOf("Database server not configured")>=0)
							{
								ConsoleOut.println("Error : "+message);// No I18N
							}
							else
							{
								ConsoleOut.println(message); 
							}
							ConsoleOut.println("----------------------------");// No I18N
							ConsoleOut.println(success);
							return;
						}
						else if("2".equals(command.trim()))
						{
							log.println("Setting up MSSQL Server");// No I18N
							ConsoleOut.println("---- Creating Database------");// No I18N
							try {
								// The master key is encrypted before it goes to createDB and
								// before it is saved. If encryption throws, the key as typed is
								// used.
								CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
								masKey = CryptoUtil.encrypt(masKey) ;
								}
							
								catch(Exception e) {
									System.out.println( "Exception while encrypting the maskterKey "+e);
								}
							String message = createDB(stype,host_name,port,user,pwd,dbName,masKey);
							String success = "MS SQl Sever configuration added successfully.";
							
							
							// For MSSQL the config files and the master key are written only when
							// the message has no not-configured notice, unlike the PostgreSQL
							// path.
							if(message.indexOf("Database server not configured")>=0)
							{
								ConsoleOut.println("Error : "+message);// No I18N
							}
							else
							{		
								updateDBConfigFile("mssql",host_name,port,user,pwd,dbName); 
								saveMasterKeyPassword(masKey);
								ConsoleOut.println(message);// No I18N
							}
							ConsoleOut.println("----------------------------");// No I18N
							ConsoleOut.println(success);
							return;
						}
					 }
					 else
					 {
						 break;
					 }
				 }
				 while (true);
				 
				 log.println("Exit [selecting option 4]");
			 }
			 catch(Exception e)
			 {
				 e.printStackTrace();
				 log.println(e.getMessage()); // No I18N
			 }
			 finally
			 {
				if(log != null)
				{
					log.close();
				}
			 }
		}
		

		/**
		 * Returns PORT, DATABASE, HOST, USER, the decrypted PASSWORD and masterKey in that
		 * insertion order. All values come from one database_params file parsed by splitting its
		 * JDBC URL.
		 */
		public static HashMap getDBDetails(String serverType,boolean isSelectAction)throws Exception
		{
			String separator = File.separator; 
			String currentDB = getActiveDBName();
			HashMap hash = new LinkedHashMap();
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.newDocumentBuilder();
			String serverDir = SDDataManager.getInstance().getRootDir();
			Properties dbProps = new Properties();
			String dbParamConfFilePath = serverDir + File.separator + "conf" + File.separator+"database_params.conf";
			// For a select action on a type other than the active one, the saved template is read
			// instead: database_params.conf_pgsql for postgres and database_params.conf_<type> for
			// any other type.
			if(isSelectAction && !currentDB.equals(serverType))
			{
				dbParamConfFilePath = dbParamConfFilePath+"_";
				if("postgres".equals(serverType))
				{
					dbParamConfFilePath = dbParamConfFilePath+"pgsql";
				}
				else
				{
					dbParamConfFilePath = dbParamConfFilePath+serverType;
				}
			}
			FileInputStream fileIS=null;
		    try
		    {
		        fileIS = new FileInputStream(new File(dbParamConfFilePath));
		        dbProps.load(fileIS);
		    }
		    catch (Exception e)
		    {
		        e.printStackTrace();
		    }
		    finally
		    {
		        fileIS.close();
		    }
		    String url = dbProps.getProperty("url");
		    String userName = dbProps.getProperty("username");
			String password = dbProps.getProperty("password");
			CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
			// The stored password is encrypted; here it is decrypted through the same CryptoUtil
			// implementation that updateDBParams uses to encrypt it.
			password = CryptoUtil.decrypt(password);
			String serverName = "";
			String port = "";
			String dbName = "";
			String hostPort = "";
			String masterKey="";
			String[] urlSplit = url.split("//");
			String urlParams = urlSplit[1];
			// Only the mssql type gets a master key, read from persistence-configurations.xml and
			// decrypted; other types keep the empty string.
			if("mssql".equals(serverType))
			masterKey = CryptoUtil.decrypt(getDefaultMasterKey());
			if(url.indexOf("postgresql") != -1)
			{
				hostPort = urlParams.substring(0, urlParams.indexOf("/"));
				if(urlParams.contains("?"))
				{
					dbName = urlParams.substring(urlParams.indexOf("/")+1,urlParams.indexOf("?"));
				}
				else
				{
					dbName = urlParams.substring(urlParams.indexOf("/")+1,urlParams.length());
				}
			}
			else
			{
				String[] splitStr = urlParams.split(";");
				hostPort = splitStr[0];
				String params = splitStr[1];
				params = params.substring(params.indexOf("DatabaseName"));
				if(params.indexOf(";") > 0)
				{
					params = params.substring(params.indexOf("DatabaseName"),params.indexOf(";"));
				}
				dbName = params.split("=")[1];				
			}
			// Without a colon, the whole part is the host and PORT is left empty.
			if(hostPort.contains(":"))
			{
				String[] splStr = hostPort.split(":");
				serverName = splStr[0];
				port = splStr[1];
			}
			else
			{
				serverName = hostPort;
			}
			hash.put("PORT", port); // No I18N
			hash.put("DATABASE", dbName); // No I18N
			hash.put("HOST", serverName); // No I18N
			hash.put("USER", userName); // No I18N
			hash.put("PASSWORD", password); // No I18N
			hash.put("masterKey", masterKey); // No I18N
			return hash;
		}
		/**
		 * Swaps the active database_params.conf and customer-config.xml for the target server's
		 * templates, first saving outgoing PostgreSQL params as a template, then writes the new
		 * connection values. Every path that finishes normally also updates the report upload
		 * tool's conf file.
		 */
		public void updateDBConfigFile(String server,String host,String port,String user,String pwd,String dbName) throws Exception
		{
			if("postgres".equals(server))
            {
				File src = new File(serverHome+separator+"conf"+separator+"database_params.conf"); 
				File sqlSrc = new File(serverHome+separator+"conf"+separator+"database_params.conf_pgsql");
				boolean isPrePgSQL = false;
				isPrePgSQL = checkPgSQL(src);
				Properties dbProps = new Properties();
				// Already on PostgreSQL: only the connection values are rewritten in place, and no
				// template or customer-config.xml is copied.
				if(isPrePgSQL)
				{
					loadProps(dbProps, src);
					updateDBParams(server,dbProps,user,pwd,host,port,dbName,isWindowsOS);
					HashMap map = new HashMap();
					map.put("HOST", host);   // No I18N
					map.put("PORT", port);		// No I18N
					map.put("USER", user);    // No I18N
					map.put("PASSWORD", pwd);  // No I18N
					map.put("DATABASE",dbName);    // No I18N
					saveZReportsConfigDBParams(map,server, serverHome);   
					return;
				}
				// checkPgSQL and getOldDBType apply the same test to the same file, so here the
				// active file is saved as database_params.conf_mssql before the PostgreSQL
				// template replaces it.
				int oldDbType = getOldDBType(src);
				if(oldDbType == 1)
				{
					copyFileTo(src, sqlSrc);
				}
				else
				{
					File target = new File(serverHome+separator+"conf"+separator+"database_params.conf_mssql");
					copyFileTo(src, target);
				}
				// Copying the template over the active file discards the MSSQL connection values;
				// updateDBParams then writes the new ones.
				if(sqlSrc.exists())
				{
					copyFileTo(sqlSrc, src);
				}
				else
				{
					throw new Exception("database_params.conf_pgsql file is not present in conf folder. Please check and try.");
				}
				loadProps(dbProps, src);
				updateDBParams(server,dbProps,user,pwd,host,port,dbName,isWindowsOS);
				String xmlFile = serverHome+separator+"conf"+separator+"customer-config.xml";
				File psrc = new File(xmlFile);
				File psqlSrc =  new File(serverHome+separator+"conf"+separator+"customer-config.xml_pgsql");
				if(psqlSrc.exists()){
					copyFileTo(psqlSrc, psrc);
				}
				else
				{
					throw new Exception("customer-config.xml_pgsql file is not present in conf folder. Please check and try.");
				}
            }
			else
			{
				File src = new File(serverHome+separator+"conf"+separator+"database_params.conf"); 
				File target = new File(serverHome+separator+"conf"+separator+"database_params.conf_pgsql");
				boolean isPrePgSQL = false;
				// Outgoing PostgreSQL params are kept as the _pgsql template. When the active file
				// is already MSSQL, the _mssql template overwrites it without a backup copy.
				isPrePgSQL = checkPgSQL(src);
				if(isPrePgSQL)
				{
					copyFileTo(src, target);
				}
				File sqlSrc = new File(serverHome+separator+"conf"+separator+"database_params.conf_mssql");
				Properties dbProps = new Properties();
				if(sqlSrc.exists())
				{
					copyFileTo(sqlSrc, src);
				}
				else
				{
					throw new Exception("database_params.conf_mssql file is not present in conf folder. Please check and try.");
				}
				// The file is reloaded after the copy, so updateDBParams edits the template's keys
				// and not the old ones.
				loadProps(dbProps, src);
				updateDBParams(server,dbProps,user,pwd,host,port,dbName,isWindowsOS);
				String xmlFile = serverHome+separator+"conf"+separator+"customer-config.xml";
				File psrc = new File(xmlFile);
				File psqlSrc =  new File(serverHome+separator+"conf"+separator+"customer-config.xml_mssql");
				if(psqlSrc.exists()){
					copyFileTo(psqlSrc, psrc);
				}
				else
				{
					throw new Exception("customer-config.xml_mssql file is not present in conf folder. Please check and try.");
				}
			}
			HashMap map = new HashMap();
			map.put("HOST", host);   // No I18N
			map.put("PORT", port);		// No I18N
			map.put("USER", user);    // No I18N
			map.put("PASSWORD", pwd);  // No I18N
			map.put("DATABASE",dbName);    // No I18N
			saveZReportsConfigDBParams(map,server, serverHome);    
		}

		 /**
		  * Rewrites the report upload tool's database_connection_params.conf line by line. A line
		  * containing HOSTNAME, DBTYPE, PORT, USERNAME, PASSWORD or DBNAME, tested in that order,
		  * is replaced whole with that key and the new value; other lines are kept. The whole file
		  * is read before the writer opens it, because FileWriter truncates the file.
		  */
		 public static void saveZReportsConfigDBParams(HashMap map, String dbType, String serverDir) throws Exception
			{
				BufferedReader bfr = null;
				String content = null;
				try
				{
					bfr = new BufferedReader(new FileReader(serverDir + File.separator + "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "database_connection_params.conf"));
					String line = null;
					while((line=bfr.readLine()) != null)
					{
						if(line.contains("HOSTNAME"))
						{
							line = "HOSTNAME=" +  map.get("HOST");
						}
						else if(line.contains("DBTYPE"))
						{
							// An unrecognized type leaves the DBTYPE line unchanged.
							if("mssql".equalsIgnoreCase(dbType))
							{
								line = "DBTYPE=sqlserver";
							}
							else if("postgres".equalsIgnoreCase(dbType))
							{
								line = "DBTYPE=postgresql";
							}
						}
						else if(line.contains("PORT"))
						{
							line = "PORT=" + map.get("PORT");
						}
						else if(line.contains("USERNAME"))
						{
							line = "USERNAME=" + map.get("USER");
						}
						else if(line.contains("PASSWORD"))
						{
						    // The password is stored encrypted with the upload tool's own
						    // encryptor, not with CryptoUtil.
						    line = "PASSWORD=" + ZohoReportUploadDataFromDB.PwdEncryptor.encrypt((String) map.get("PASSWORD"));
						}
						else if(line.contains("DBNAME"))
						{
							line = "DBNAME=" + map.get("DATABASE");
						}
						if(content == null)
						{
                            content = line+"\n";
                        }
                        else
                        {
                            content += line+"\n";
                        }
                    }
                }
                catch(Exception e)
                {
                    throw new Exception("Exception in reading the content from the database_connection_params.conf" + e.getMessage());
                }
                finally
                {
                    if(bfr != null)
                    {
                        bfr.close();
                    }
                }
                FileWriter fw = null;
                try
                {
                    fw = new FileWriter(serverDir + File.separator + "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "database_connection_params.conf");
                    fw.write(content);
                }
                catch(Exception e)
                {
                    throw new Exception("Exception in writing the database_connection_params.conf" + e.getMessage());
                }
                finally
                {
                    if(fw != null)
                    {
                        fw.close();
                    }
                }

            }
		
		/**
		 * Doubles every backslash. Each time the scan meets a backslash, it inserts one before the
		 * next backslash at or after index and moves index past the pair. Example: \a\ becomes
		 * \\a\\. The first hit inserts at 0, the second finds the other backslash at 3 and inserts
		 * there, and the third finds none and stops.
		 */
		public String escapeBackslash(String str)throws Exception
		{
			StringBuffer s =  new StringBuffer(str);
			int index =0;
			for(int i=0;i<s.length();i++)
			{
				char c = s.charAt(i);
				if( c =='\\')
				{
					index = s.indexOf("\\",index);
					if(index < 0)
					{
				    	break;
				    }
					else
					{
						s.insert(index++,'\\');
						index++;
					}
				}
			}
			return s.toString();
		}
		
		/**
		 * Parses the port. When the text is not a number, it falls back to 1433 for mssql and
		 * keeps 65432 for any other server; for example, "abc" with postgres gives 65432. The
		 * parse error is written to log.
		 */
		private int getPort(String server,String portNumber)throws Exception
		{
			 int port =  65432;
			 try
			 {
				 port =  Integer.parseInt(portNumber);
			 }
			 catch(Exception e)
			 {
				 log.println(e.getMessage());
				 if("mssql".equals(server))
				 {
					 port = 1433;  //No I18N
				 }
			 }
			 return port;
		}
		
		/**
		 * Reports postgres when the active URL contains postgresql and a password is present, and
		 * mssql in every other case, including a missing url.
		 */
		public static  String getActiveDBName() throws Exception
		{
			Properties prop = new Properties();
			String dbParamConfFile = SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "database_params.conf"; 
			loadProps(prop, new File(dbParamConfFile));		
			String url =  prop.getProperty("url");
			String pwd = prop.getProperty("password");
			if(url != null && pwd != null && url.indexOf("postgresql") != -1)
			{
				return "postgres";
			}
			return "mssql";
		}
		
		/**
		 * Points server/default/conf/datasource-configuration.xml at the chosen server. It sets
		 * the adapter class and name plus the jndiname, sqlgenerator and SQL function pattern
		 * values, then writes the file back in place.
		 */
		private void updateDataSourceFile(String dbserver, String serverdir) throws Exception 
		{
			String conf_path = serverdir+separator+"server"+separator;
			conf_path=conf_path+"default"+separator+"conf"+separator+"datasource-configuration.xml";
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// Any external entity, such as the DTD, resolves to an empty localhost.dtd created in
			// the working directory, so parsing needs no real DTD file.
			docBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					try {
						File f = new File("localhost.dtd");
						f.createNewFile();
						return new InputSource(new FileInputStream(f));
					}
					catch(Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			});
			Properties prop = new Properties();
			prop.setProperty("DBSERVER",dbserver);
			
			String productDisplayName = getProductDisplayName(serverdir);
			
			if("mssql".equals(dbserver))
			{
				prop.setProperty("JNDINAME","MSSQLDS");
				// One specific product display name selects its own generator class; every other
				// name uses the adapter's standard generator.
				if("AdventNet CalvoDex ServiceDesk Plus - MSP".equals(productDisplayName)) {
					prop.setProperty("SQLGENERATOR","com.adventnet.servicedesk.db.generator.MSPMsSQLGenerator");
				}
				else {
					prop.setProperty("SQLGENERATOR","com.adventnet.db.adapter.mssql.MssqlSQLGenerator");
				}
				prop.setProperty("DBADAPTOR","com.adventnet.db.adapter.mssql.MssqlDBAdapter");      
				prop.setProperty("SQL_FUNCTION_PATTERN_FILE", "conf/Persistence/mssql_functionpatterns.txt");
			}
			else if("postgres".equals(dbserver))
			{
				prop.setProperty("JNDINAME","PostgresDS");
				if("AdventNet CalvoDex ServiceDesk Plus - MSP".equals(productDisplayName)) {
					prop.setProperty("SQLGENERATOR","com.adventnet.servicedesk.db.generator.MSPPostgresSQLGenerator");
				}
				else {
					prop.setProperty("SQLGENERATOR","com.adventnet.db.adapter.postgres.PostgresSQLGenerator");
				}
				prop.setProperty("DBADAPTOR","com.adventnet.db.adapter.postgres.PostgresDBAdapter");
				prop.setProperty("SQL_FUNCTION_PATTERN_FILE", "conf/Persistence/postgres_functionpatterns.txt");
			}				
			Document doc = docBuilder.parse(new FileInputStream(conf_path));
			updateProperties(doc, prop);
			doc.getDoctype();
			
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Without this output property the rewritten file carries no DOCTYPE line, so the DTD
			// reference is set explicitly.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"datasource-configuration.dtd"); 
			StreamResult result = new StreamResult(new File(conf_path));
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			
		}
	
		/**
		 * Edits only the first adapter element. Element nodes three levels below it are visited in
		 * document order, and name holds the text of the previous element in the same group. So an
		 * element whose predecessor read jndiname, sqlgenerator or sql_function_pattern_file gets
		 * the new value. Example: a name element holding jndiname, then a value element holding
		 * MSSQLDS, makes that value PostgresDS.
		 */
		private void updateProperties(Document doc, Properties prop) 
		{
			String jndiname = prop.getProperty("JNDINAME");
			String sqlgenerator = prop.getProperty("SQLGENERATOR");
			String dbadaptor = prop.getProperty("DBADAPTOR");
			String dbserver = prop.getProperty("DBSERVER");
			String sqlFuntion = prop.getProperty("SQL_FUNCTION_PATTERN_FILE");
			
		    NodeList adapter = doc.getElementsByTagName("adapter");
			Element ele  = (Element)adapter.item(0);
			ele.setAttribute("classname",dbadaptor);
			ele.setAttribute("name",dbserver);
			NodeList adapter_child = adapter.item(0).getChildNodes();
			int len = adapter_child.getLength();
			
			for(int i=0;i<len;i++)
			{
				Node property = adapter_child.item(i);
				if(!(property.getNodeType() == Node.TEXT_NODE))
				{
					NodeList property_child = property.getChildNodes();
					int len_pro = property_child.getLength();
					
					for(int j=0;j<len_pro;j++)
					{
						Node property_chd = property_child.item(j);
						if(!(property_chd.getNodeType() == Node.TEXT_NODE))
						{
							NodeList name_value = property_chd.getChildNodes();
							int len_name_val = name_value.getLength();
							
							String name = null;
							for(int k=0;k<len_name_val;k++)
							{ 	
								Node nv_chd = name_value.item(k);
								
								if(!(nv_chd.getNodeType() == Node.TEXT_NODE))
								{
									if("jndiname".equals(name))
									{
										nv_chd.getFirstChild().setNodeValue(jndiname);
									}
									else if("sqlgenerator".equals(name))  
									{
										nv_chd.getFirstChild().setNodeValue(sqlgenerator);
									}
                                    if("sql_function_pattern_file".equals(name)){  
                                        nv_chd.getFirstChild().setNodeValue(sqlFuntion); 
                                    }
									// Read after any update, so the next element is compared with
									// this element's current text.
									name = nv_chd.getFirstChild().getNodeValue();
									
								}
							}
						}
					} 	
				}
			}
		}

		/**
		 * This method will return name of the product
		 *
		 * @return
		 * @throws Exception
		 */
		public static String getProductDisplayName(String serverDir) throws Exception
		{
			// Reads the Name attribute of the first Product element in a license file under lib,
			// trying the evaluation file when the first one is absent. When neither exists, the
			// exception names the evaluation file.
			String productName;
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are switched off for this parse.
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			
			
			if(serverDir == null) {
				serverDir = SDDataManager.getInstance().getRootDir();
			}
			File f = new File(serverDir+File.separator+"lib"+File.separator+"AdventNetLicense.xml");
			if(!f.exists()) {
				f = new File(serverDir+File.separator+"lib"+File.separator+"StandardEvaluation.xml");
				if (!f.exists()) {
					throw new Exception ("License file not found [" + f.getName() + "]");
				}
			}
			Document doc = docBuilder.parse(new FileInputStream(f));
			Element product_tag = (Element)doc.getElementsByTagName("Product").item(0);
			productName = product_tag.getAttribute("Name");
			return productName;
		}
	
	 /**
	  * Loads the DB user name and password from database_params.conf
	  * @throws Exception
	  */
	 public static void getDBUserNameAndPassword() throws Exception
	 {
		 
        // Fills the static dbUserName and dbPassword from the active database_params.conf,
        // decrypting the password.
        Properties dbProps = new Properties();
        String dbParamConfFilePath = serverHome + File.separator + "conf" + File.separator+"database_params.conf";
        FileInputStream fileIS=null;
        try
        {
            fileIS = new FileInputStream(new File(dbParamConfFilePath));
            dbProps.load(fileIS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            fileIS.close();
        }
        dbUserName = dbProps.getProperty("username"); // No I18N
        dbPassword = dbProps.getProperty("password"); // No I18N
        CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
        dbPassword = CryptoUtil.decrypt(dbPassword);
	 }

    /**
	  *  PostgreSQL = 1;
	  *  MSSQL = 2;
	  * @return
	  */
	 public static int getOldDBType(File src)
	 {
		 	// Returns 1 when the url contains postgresql and a password is set, and 2 otherwise. A
		 	// read failure prints the trace and exits the JVM with status 0.
		 	Properties prop = new Properties();
			try
			{
				loadProps(prop, src);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.exit(0);
			}
			String url =  prop.getProperty("url");
			String pwd = prop.getProperty("password");
			if(url != null && pwd != null && url.indexOf("postgresql") != -1)
			{
				return 1;
			}
			return 2;
	 }
	 /**
	  * Applies the same test as getOldDBType, but read failures propagate as exceptions instead of
	  * ending the process.
	  */
	 public static boolean checkPgSQL(File src)throws Exception
	 {
		 Properties prop = new Properties();
		 loadProps(prop, src);
		 String url =  prop.getProperty("url");
		 String pwd = prop.getProperty("password");
		 if(url != null && pwd != null && url.indexOf("postgresql") != -1)
		 {
			return true;
		 }
		 return false;
	 }
	 
	 /**
	  * Rewrites database_params.conf from the given Properties. It writes a new URL when a url key
	  * exists, the user name, and the encrypted password; a null user or password removes that
	  * key. An exception from updateDeployedDataSource is swallowed too, so callers see no error.
	  */
	 private static void updateDBParams(String dbServer, Properties properties,String uname,String pwd,String sname,String sport,String db, boolean isWindows) throws Exception 
	 {
		 FileOutputStream out = null;
		 try 
		 {
			 if(properties != null)
			 {
				  File src = new File(serverHome+separator+"conf"+separator+"database_params.conf"); 
				  String comments = "Updated hostname, port, database, username and password";
				  if(properties.get("url")!= null){
					  String url = "";
					  if("mssql".equals(dbServer)){
					     url =  "jdbc:jtds:sqlserver://"+sname+":"+sport+";DatabaseName="+db+";charset=utf-8";
					    String domain = getDomainName(uname,false);
					    if(domain !=null){
 							url = url+";domain="+domain;
 							uname = getDomainName(uname,true);
						}
					  }
					  else if("postgres".equals(dbServer)){
						  url =  "jdbc:postgresql://"+sname+":"+sport+"/"+db;
					  }
					  properties.put("url", url);
				  }
				  if(uname !=null){
				  properties.put("username", uname);
				  }
				  else{
					  properties.remove("username");
				  }
				  // Called before the password is encrypted, so the deployed data source gets the
				  // plain password, and the user without its domain.
				  updateDeployedDataSource(dbServer, (String) properties.get("url"), uname, pwd);
				  if(pwd !=null){
					  CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
					  pwd = CryptoUtil.encrypt(pwd);
					  properties.put("password", pwd);
				  }
				  else{
					  properties.remove("password");
				  }
				  out = new FileOutputStream(src);
			  	  properties.store(out, comments);
			 }
		 } 
		 catch (Exception ex) 
		 {
			 // failures while writing the params file are ignored
		 }
		 finally
		 {
			 if(out != null)
             {
                 out.close();
             }
		 }
	 }
	 /**
	  * Points the tools' data source (server/default/deploy/<server>-ds.xml, which SDBackUp and
	  * ConfUtils read) at the same database, user and password.
	  */
	 private static void updateDeployedDataSource(String dbServer, String url, String uname, String pwd) throws Exception
	 {
		 // Does nothing when the URL is null or server/default/deploy/<type>-ds.xml is not a file.
		 // Only config-property elements named ConnectionURL, UserName and Password change, and a
		 // null user or password leaves that element as it was.
		 File dsFile = new File(serverHome+separator+"server"+separator+"default"+separator+"deploy"+separator+dbServer+"-ds.xml");
		 if(url == null || !dsFile.isFile())
		 {
			 return;
		 }
		 Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dsFile);
		 NodeList props = doc.getElementsByTagName("config-property");
		 for(int i = 0; i < props.getLength(); i++)
		 {
			 Element prop = (Element) props.item(i);
			 String name = prop.getAttribute("name");
			 String value = "ConnectionURL".equals(name) ? url : "UserName".equals(name) ? uname : "Password".equals(name) ? pwd : null;
			 if(value != null)
			 {
				 prop.setTextContent(value);
			 }
		 }
		 TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(dsFile));
	 }

	 public static String getDomainName(String uname,boolean isUser) throws Exception
	 {
		 String domain=null;
		 if(uname != null && uname.indexOf("\\")!=-1)
		 {
			int index = uname.indexOf("\\");
			domain = uname.substring(0,index);
			uname = uname.substring(index+1,uname.length());
			if(isUser)
			{
				domain = uname;	
			}
		 }
		 return domain;
	 }
	 
	 /**
	  * Copies character by character through FileReader and FileWriter, replacing the target's
	  * contents; the platform default charset is used for both reading and writing.
	  */
	 private static void copyFileTo(File src,File target)throws IOException 
	 {
		    FileReader in = new FileReader(src);
		    FileWriter out = new  FileWriter(target);
		    int c;

		    while ((c = in.read()) != -1)
		      out.write(c);

		    in.close();
		    out.close();
	  }

	 /**
	  * Closes the stream even when loading fails. Keys already in props are kept unless the file
	  * redefines them.
	  */
	 private static void loadProps(Properties props, File src) throws IOException
	 {
		 FileInputStream in = new FileInputStream(src);
		 try
		 {
			 props.load(in);
		 }
		 finally
		 {
			 in.close();
		 }
	 }
	 
	 
	 /**
	  * Writes the given master key into the value attribute of every property in
	  * customer-config.xml whose name attribute text contains masterkey.password, then rewrites
	  * the file with indentation. Errors are printed and rethrown.
	  */
	 public void saveMasterKeyPassword(String masKey) throws Exception
	{
		try {
			String sep = File.separator;
			String serverDir = SDDataManager.getInstance().getRootDir();
			String fileName = serverDir + sep + "conf" + sep + "customer-config.xml";
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder  docBuilder = docFactory.newDocumentBuilder();
			 docFactory.setIgnoringElementContentWhitespace(true);
			// Entities with a public id resolve to a bare XML declaration, so a declared DTD is
			// not fetched; entities without one use default resolution.
			docBuilder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId,String systemId) throws SAXException{
				try
				{
					if(publicId == null){
						return null;
					}else{
						return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
					}
				}
				catch(Exception e)
				{
					return null;
				}
				}
			});		
			Document doc = docBuilder.parse(new FileInputStream(fileName));
			doc.setXmlStandalone(true);
			NodeList nodeList = doc.getElementsByTagName("property");
			for(int i=0;i<nodeList.getLength();i++)
			{ // No I18N
				// Matches on the text of the name attribute node, and reads the value attribute of
				// each matching property element.
				if(nodeList.item(i) != null && nodeList.item(i).getAttributes().getNamedItem("name").toString().contains("masterkey.password")){
					nodeList.item(i).getAttributes().getNamedItem("value").setNodeValue(masKey);
				}
			}
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(new File(fileName));
			DOMSource source = new DOMSource(doc);
			transformer.transform((javax.xml.transform.Source)source, (javax.xml.transform.Result)result); 			
		}
		catch(Exception e)
		{
			System.out.println(" Exception while saving MaskerKey Password to customer-config.xml "+e); // No I18N
			e.printStackTrace();
			throw e;
		}
	}
	
	 /**
	  * Returns the still-encrypted masterkey.password of the mssql configuration in
	  * persistence-configurations.xml, merging the parsed configurations into confNameVsProps. The
	  * path comes from the server.home system property, not from SDDataManager. Without an mssql
	  * entry the result is the empty string.
	  */
	 private static String getDefaultMasterKey() throws Exception
	{
		String val = "";
		try
		{
			String fileName = System.getProperty("server.home") + "/conf/Persistence/persistence-configurations.xml";
			ConfigurationParser parser = new ConfigurationParser(fileName);	    	             
			confNameVsProps.putAll(parser.getConfigurationProps());
			Properties props =  (Properties)confNameVsProps.get("mssql");
			if(props != null)
			{
				val = props.getProperty("masterkey.password");
			}
			return val;
		}
		catch(Exception e)
		{
			System.out.println(" Exception while parsing customer-config.xml file  "+e); // No I18N
			e.printStackTrace();
			throw e;
		}
	 }
	 
	 /**
	  * Reads masterkey.password from the configuration element named mssql, matched in any letter
	  * case, in customer-config.xml_mssql and decrypts it. When several properties match, the last
	  * one wins. The parser comes from VulnerabilityUtil.
	  */
	 public static String loadDefaultMasterKeyfrom_mssql() throws Exception
	 {
		 Document doc;
		 String val = "";
			 try
			 {
				 File productconfigFile = new File(SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "customer-config.xml_mssql"); 
				 DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				 DocumentBuilder dBuilder = VulnerabilityUtil.getInstance().applyXXEFix(dbFactory);
				 doc = dBuilder.parse(productconfigFile);  
				 NodeList nList = doc.getElementsByTagName("configuration"); // No I18N
				 if (nList!=null && nList.getLength() > 0) {  
					 for (int i = 0; i < nList.getLength(); i++) {  
						Node node = nList.item(i); 
						Element eElement = (Element) node;   
						if(eElement.getAttribute("name").equalsIgnoreCase("mssql")) // No I18N
						{ 
							 NodeList children = eElement.getElementsByTagName("property"); // No I18N
							 for (int j = 0; j < children.getLength(); j++) {
								Node cnode = children.item(j);
								Element cElement = (Element) cnode;  
								if(cElement.getAttribute("name").equalsIgnoreCase("masterkey.password")) // No I18N
								{
									 val = cElement.getAttribute("value"); // No I18N
								}
							 }
						}
					 }
				 }
				} 
				catch(Exception e)
				{
					System.out.println("Exception while fetching the values from customer-config.xml_mssql."+e); // No I18N
					e.printStackTrace();
					throw e;
				}
				CryptoUtil.setEnDecryptInstance(new EnDecryptImpl()); 
		    	val = CryptoUtil.decrypt(val);
			 return val;
	}
	 
	 /**
	  * Maps a DataBaseException code from MSSQL preparation to a short label; any code not listed,
	  * such as 1008, gives the generic preparing text.
	  */
	 public static String errorMessages(int errorCode)
	 {
		 String error_Message = "";
		switch (errorCode) {
		case 1002:
			error_Message = "MASTER_KEY_NOT_CREATED "; //No I18N
			break;
		case 1003:
			error_Message = "CREATE_MASTER_KEY_FAILED "; //No I18N
			break;
		case 1004:
			error_Message = "OPEN_MASTER_KEY_FAILED "; //No I18N
			break;
		case 1005:
			error_Message = "ASSOCIATE_MASTER_KEY_WITH_SERVICE_MASTER_KEY_FAILED"; //No I18N
			break;
		case 1006:
			error_Message = "CERTIFICATE_NOT_CREATED"; //No I18N
			break;
		case 1007:
			error_Message = "CREATE_CERTIFICATE_FAILED"; //No I18N
			break;
		case 1010:
			error_Message = "CREATE_SYMMETRIC_KEY_FAILED"; //No I18N
			break;
		case 1015:
			error_Message = "ERROR_WHILE_RETRIVING_DATABASE_METADATA"; //No I18N
			break;
		case 1016:
			error_Message = "ERROR_WHILE_CREATING_STATEMENT"; //No I18N
			break;
		default:
			error_Message = "Error while preparing Database "; //No I18N;
			break;
		}
		 
		 return error_Message;
	 }
}
