/*
 * Points an installation at a MySQL or MS SQL Server database by rewriting its datasource XML
 * files and then creating the product database on that server. main picks a mode from the argument
 * count: an interactive console menu (update), the GUI, or six key=value arguments passed straight
 * through. Each configuration run goes through updateDBConfigFile. It reads the product name from
 * a license file to choose the database name, rewrites the connection URL, user and password in
 * the type's -ds.xml file, then calls updateDataSourceFile to switch the adapter in
 * datasource-configuration.xml. createDB runs afterwards and, when its create statement fails on
 * an open connection, compares the build stored in the existing database with the installed build.
 * The instance field log is shared: update opens it, and updateDBConfigFile and getPort write to
 * it.
 */
package com.adventnet.facilities.tools;

import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tools.ChangeDBServerGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ChangeDBServer{
	/**
	 * Path separator of the running platform, used to join the install-relative paths built in the
	 * instance methods.
	 */
	private String separator = File.separator;
	/**
	 * Log writer shared by update, updateDBConfigFile and getPort. It stays null until one of the
	 * first two opens changedbserver.log in the working directory, and getPort needs it already
	 * set.
	 */
	private PrintWriter log = null;
	/**
	 * This is the starting point for this class.
	 * The program has been implemented in three mode.
	 * 1) Console based. 
	 *		Starting the program in this way needs a console. 
	 *    e.g : C:\Servicedesk> java ChangeDBServer --console
	 *    
	 *    
	 * 2) GUI based.
	 *      Starting the program with plain java command.
	 *     
	 *        C:\Servicedesk> java ChangeDBServer
	 *    
	 * 3) In this mode, the program can configure for both MYSql and MSSql Server.
	 *    And no need of console or GUI.
	 * 
	 *    C:\Servicedesk\bin>java ChangeDBServer dbtype=mssql dbhost=localhost dbport=1433 dbuser=sa dbpassword=<password> serverdir=C:\servicedesk
	 *    
	 *    For MySql configuration.
	 *    C:\Servicedesk\bin>java ChangeDBServer dbtype=mysql dbhost=localhost dbport=33366 dbuser=root dbpasword= serverdir=C:\servicedesk
	 * 
	 */
	public static void main(String args[]) throws Exception{
		// Dispatch is by argument count alone. With one argument, --console opens the console menu
		// and anything else opens the GUI. Six arguments run a non-interactive setup, none opens
		// the GUI, and any other count does nothing.
		if(args.length == 1){
			if("--console".equals(args[0].trim())){
				new ChangeDBServer().update();
			}
			else{
				ChangeDBServerGUI.main(args);
			}
		}
		else if(args.length == 6){
			// Arguments are read by position, not by key: 0 type, 1 host, 2 port, 3 user, 4
			// password, 5 server dir. Each value is the text after the first "=", so a password
			// "a=b" arrives as "a=b". split drops trailing empty strings, so "dbuser=" gives one
			// element and becomes "". The other four must carry a value or indexing [1] throws.
			String [] tmp = args[3].split("=");
			String username = tmp.length == 1 ? "" : tmp[1].trim();
			tmp = args[4].split("=", 2);
			String pwd = tmp.length == 1 ? "" : tmp[1].trim();
			
			// A fresh instance has no log, so updateDBConfigFile opens and closes its own. The
			// config files are rewritten before the database is created. createDB's message is
			// printed whatever it says, and its exceptions leave main.
			new ChangeDBServer().updateDBConfigFile(args[0].split("=")[1].trim(), args[1].split("=")[1].trim(), args[2].split("=")[1].trim(), username, pwd, args[5].split("=")[1].trim());
			System.out.println("---- Creating Database------");
			System.out.println(createDB(args[0].split("=")[1].trim(), args[1].split("=")[1].trim(), args[2].split("=")[1].trim(),username,pwd,args[5].split("=")[1].trim()));
			
		}
		else if(args.length == 0){
			ChangeDBServerGUI.main(args);
		}
		
	}
	/**
	 * serverDir - If the value is not there(i.e., it can be null) then the value is System.getProperty("user.dir")+"\\.."
	 */
	public static String createDB(String stype,String server,String port,String user,String pword,String serverDir) throws Exception{
		// Returned unchanged only when the create statement succeeds. On failure it becomes the
		// driver's error text or the build mismatch text.
		String  message = "Database successfully created !!!";
		String dbUrl = null;
		Connection conn = null;
		Statement stmt = null;
		String dataBase = getProductName(serverDir);
		System.out.println("========================================================\n");
		System.out.println(" database = "+dataBase);
		System.out.println("========================================================\n");
		// getProductName returns null for any product name it does not map.
		if(dataBase == null){
			throw new Exception("Unknown product [ "+dataBase+" ]!!!");
			
		}
		try{
			// The first connection names no database, since the database may not exist yet; for
			// MySQL the URL ends in '/'.
			dbUrl = getConnectionURL(stype,server,port,null);
			conn = DriverManager.getConnection(dbUrl,user,pword);
			stmt = conn.createStatement();
			
		    // Creation fails when the database already exists, among other causes, and the catch
		    // below handles that case.
		    stmt.executeUpdate("create database "+dataBase);
		}
		catch(Exception e){
			message = e.getMessage();
			// The build check runs only when the connection opened and the create statement then
			// failed. If the connection itself failed, conn is null and the driver's message is
			// returned. The reconnection lines here sit outside the inner try, so their exceptions
			// leave the method.
			if((conn != null) && (!conn.isClosed())){
				conn.close();
				dbUrl = getConnectionURL(stype,server,port,dataBase);
				conn = DriverManager.getConnection(dbUrl,user,pword);
				stmt = conn.createStatement();
				String product_buid_no = "NA";
				String database_buid_no = "NA";
				try{
					//Database build 
					ResultSet rs = stmt.executeQuery("select PARAMVALUE from GlobalConfig where CATEGORY = 'BuildNumber' and PARAMETER = 'NEW_BUILD_NO'");
					// Only the first row is read. With no row, or a query that threw, the database
					// build stays NA and no comparison is made.
					if(rs.next()){
						database_buid_no = rs.getString(1);
					}
					rs.close();
					// serverDir is null on the console path. Then the parent of the working
					// directory is used, as in getProductName.
					System.setProperty("server.dir",serverDir != null ? serverDir : System.getProperty("user.dir") + File.separator + "..");
					//Product Build no
					product_buid_no = SDDataManager.getInstance().getBuildNumber();
				}
				catch(Exception ex){
					 System.out.println("WARNING : "+ex.getMessage());
				}
				// Worked cases: a database build of 1234 and a product build of 1234 (after trim)
				// return the create error text unchanged. A database build of 1234 with a product
				// build of 1240 replaces it with the mismatch text, which update detects by its
				// opening words. A product lookup that threw leaves NA, which differs from a real
				// build and so also gives the mismatch text.
				if(database_buid_no != null && !"NA".equals(database_buid_no)){
					System.out.println("========================================================\n");
					System.out.println("Product version from Installed location : "+product_buid_no);
					System.out.println("Product version from database server : "+database_buid_no);
					System.out.println("\n========================================================");
					if((database_buid_no != null) && (product_buid_no != null) && (database_buid_no.trim().equals(product_buid_no.trim()))){
						return message;
					}
					else{
						message = "You cannot configure this database server because the database server is compatible to build "+database_buid_no+" and\n" +
								  "now you are installed "+product_buid_no+" build "+"\n" +
										  "Please Install the build "+database_buid_no+" and then upgrade to "+product_buid_no;
					}
				}
			}
		}
		finally{
			// Closes whichever connection conn last refers to: the first one, or the
			// database-level one opened in the catch.
			if((conn != null) && (!conn.isClosed())){
				stmt.close();
				conn.close();
			}
		}
		return message;
	}
	/**
	 * Maps the install to its database name by reading the Name attribute of the first Product
	 * element in a license file under <serverDir>/lib.
	 */
	private static String getProductName(String serverDir) throws Exception{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		if(serverDir == null){
			serverDir = System.getProperty("user.dir") + File.separator + "..";
		}
	    File f = new File(serverDir + File.separator + "lib" + File.separator + "AdventNetLicense.xml");
	    // The license file is preferred and the evaluation file is the fallback. The exception
	    // names the fallback because it is the last one tried.
	    if(!f.exists()){
	    	f = new File(serverDir + File.separator + "lib" + File.separator + "StandardEvaluation.xml");
	    	if(!f.exists()){
	    		throw new Exception("License file not found [" + f.getName() + "]");
	    	}
	    }
	    
	    Document doc = docBuilder.parse(new FileInputStream(f));
	    Element product_tag = (Element) doc.getElementsByTagName("Product").item(0);
	    String productName = product_tag.getAttribute("Name");       
	    System.out.println(" product name = "+productName);
	    // Each of four exact product names maps to one lower-case database name. Any other name
	    // leaves null, which createDB and updateDBConfigFile both turn into an exception.
	    String dataBase = null;
        if ("AdventNet CalvoDex ServiceDesk Plus".equals(productName)) {
        	dataBase = "servicedesk";
        }
        else if ("AdventNet CalvoDex AssetExplorer".equals(productName)) {
        	dataBase = "assetexplorer"; 
        }
        else if (("AdventNet CalvoDex SupportCenter Plus").equals(productName)){
        	dataBase = "supportcenter";
        }
        else if (("AdventNet CalvoDex FacilitiesDesk").equals(productName)) {
        	dataBase = "facilitiesdesk";
        }
		return dataBase;
	}
	private static String getConnectionURL(String stype,String server,String port,String database) throws Exception{
		String dbUrl = null;
		if("mssql".equals(stype)){
			if(database == null){
				dbUrl = "jdbc:jtds:sqlserver://"+server+":"+port+";Tds=8.0;PrepareSql=3;XaEmulation=false;";
			}
			else{
				dbUrl = "jdbc:jtds:sqlserver://"+server+":"+port+";DatabaseName="+database+";Tds=8.0;PrepareSql=3;XaEmulation=false;";
			}
			
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
		}
		else if("mysql".equals(stype)){
			if(database == null){
				dbUrl = "jdbc:mysql://"+server+":"+port+"/";
			}
			else{
				dbUrl = "jdbc:mysql://"+server+":"+port+"/"+database;
			}
			Class.forName("org.gjt.mm.mysql.Driver");
				
		}
		return dbUrl;
	}
	/**
	 * Returns yes if a server-level connection opens, otherwise a message chosen from the driver's
	 * error text. Failed connections are reported through this return value, and callers compare
	 * it with yes. The URLs match those getConnectionURL builds without a database.
	 */
	public static String isDBServerRunning(String stype,String server,String port,String user,String pword) throws Exception{
		String  isRunning = "yes";
		String dbUrl = null;
		if("mssql".equals(stype)){
			dbUrl = "jdbc:jtds:sqlserver://"+server+":"+port+";Tds=8.0;PrepareSql=3;XaEmulation=false;";
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
		}
		else if("mysql".equals(stype)){
			dbUrl = "jdbc:mysql://"+server+":"+port+"/";
			Class.forName("org.gjt.mm.mysql.Driver");
				
		}
		Connection conn = null;
		try{
			conn = DriverManager.getConnection(dbUrl,user,pword);
		}
		catch(Exception e){
			System.out.println("--------------------------------------------------");
			System.out.println(e.getMessage());
			System.out.println("--------------------------------------------------");
			// The tests run in order and the first match wins. refused is matched case-sensitively
			// and not at position 0. access denied matches anywhere, ignoring case. port out of
			// range and unknownhost ignore case but must not start at position 0. Any other error
			// text is returned as is.
			if(e.getMessage().indexOf("refused") > 0){
				if("mssql".equals(stype)){
				isRunning = "Connection refused "+
				 " exception is thrown by SQL server when it is unable to connect to the server. \n"+
				 "There may be a number of reasons why this could happen:\n\n"+
				  "1)  The server name is misspelled or the port number is incorrect. \n"+
				  "2)  SQL Server is not configured to use TCP/IP. Either enable TCP/IP from SQL Server's Network Utility app. \n"+
				  "3)  There is a firewall blocking port 1433 on the server. To check whether TCP/IP is enabled and \n"+
				  "the port is not blocked you can use \"telnet <server_host> 1433\"\n";
				}
				else{
					isRunning = "Please verify the following\n\n"+
					 "1)  Please check the mysql server is running or not\n"+
					 "2)  The server name is misspelled or the port number is incorrect.\n"+
					 "3)  If the mysql server is remote machine may be the firewall blocking the port number you have entered\n"+
					 "4)  If none of the root causes matches please contact your system administrator"; 
					
				}
			}
			else if(e.getMessage().toLowerCase().indexOf("access denied") >= 0){
				isRunning = "Access denied :-( please check the User name and password";
			}
			else if(e.getMessage().toLowerCase().indexOf("port out of range") > 0){
				isRunning = "Out of range :-( Invalid port number";
			}
			else if(e.getMessage().toLowerCase().indexOf("unknownhost") > 0){
				isRunning = "Unknown Host "+server +" : Please check the server name you have entered";
			}
			else{
				isRunning = e.getMessage();
			}
		}
		finally{
			// Only a connection test, so an opened connection is closed at once.
			if((conn != null) && (!conn.isClosed())){
				conn.close();
			}
		}
		return isRunning;
	}
	/**
	 * Runs the console menu. It stops while the application server reports itself running,
	 * otherwise it reads host, port, user and password from standard input and sets up the chosen
	 * server type.
	 */
	private void update(){
		
		int iteration = 0;
		try{
			// Opened with autoflush in the working directory. Because log is now non-null,
			// updateDBConfigFile writes to this writer and leaves it open for the finally below to
			// close.
			log = new PrintWriter(new FileOutputStream("changedbserver.log"), true);
			log.println("************************************************************");
			log.println("\t\t DB Server Setup wizard Error Log");
			log.println("************************************************************");
			log.println("");
			if(new SDClientUtil().isServerAlreadyRunning()){
				System.out.println("Server is running please shutdown and try again");
				log.println("Server is running please shutdown and try again");
				return;
			}
		String command;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// Every branch of the body ends in break, so the menu is shown once and the while test
			// does not end the loop.
			do{
				iteration++;
				
				System.out.println("************************************************************");
				System.out.println("\t\t DB Server Setup wizard");
				System.out.println("************************************************************");
				System.out.println("");
				System.out.println("\t 1) Setup MYSQL Server");
				System.out.println("\t 2) Setup MSSQL Server");
				System.out.println("\t 3) Quit");
				System.out.print("\t\tGo to [1/2/3] : ");
				command = in.readLine();
				// Any answer other than 1 or 2, including 3 or an empty line, is treated as quit.
				if(("1".equals(command.trim())) || ("2".equals(command.trim()))){
					System.out.println("");
					System.out.print("     Host : ");
					String host_name = in.readLine();
					System.out.print("     Port : ");
					String port = in.readLine();
					System.out.print("     User : ");
					String user = in.readLine();
					System.out.print(" Password : ");
					String pwd = in.readLine();
					String stype = "mysql";
					if("2".equals(command.trim())){
						stype = "mssql";
						
					}
					// The availability result is only printed; setup goes on whether or not the
					// server answered.
					String running = isDBServerRunning(stype, host_name, port, user, pwd);
					if("yes".equals(running)){
						System.out.println("");
						System.out.println("DB Server status : [ Available ]");
					}
					else{
						System.out.println("");
						System.out.println("DB Server status : [ Not Available ]");
						
					}
					if("1".equals(command.trim())){
						log.println("Setting up MYSQL Server");
						// A null serverdir makes updateDBConfigFile and createDB treat the parent
						// of the working directory as the install.
						updateDBConfigFile("mysql", host_name, port, user, pwd,null);
						System.out.println("---- Creating Database------");
						
						String message = createDB(stype,host_name, port,user,pwd,null);
						String success = "My SQl Sever configuration added successfully.";
						// The mismatch text from createDB is recognised by its opening words. Any
						// other message, whether success or a driver error, is printed as is, and
						// the configuration is still reported as added.
						if(message.indexOf("You cannot configure") >= 0){
							System.out.println("Error : "+message);
							success = success + " But you cannot the server" ;
						}
						else{
							System.out.println(message);
						}
						
						System.out.println("----------------------------");
						System.out.println(success);
						break;
					}
					else if("2".equals(command.trim())){
						log.println("Setting up MSSQL Server");
						// Same steps as the MySQL branch, with the type mssql throughout.
						updateDBConfigFile("mssql", host_name, port, user, pwd,null);
						System.out.println("---- Creating Database------");
						String message = createDB(stype,host_name, port,user,pwd,null);
						String success = "MS SQl Sever configuration added successfully.";
						if(message.indexOf("You cannot configure") >= 0){
							System.out.println("Error : "+message);
							success = success + " But you cannot the server" ;
						}
						else{
							System.out.println(message);
						}
						System.out.println("----------------------------");
						System.out.println(success);
						break;
					}
				}
				else{
					log.println("Exit [selecting option 3]");
					break;
				}
			}while("2".equals(command.trim()));
		}
		catch(Exception e){
			// Any failure in the menu, the file setup or database creation lands here and is
			// printed and logged, not rethrown.
			e.printStackTrace();
			log.println(e.getMessage());
		}
		finally{
			if(log != null){
				log.close();
			}
		}
	}
	/**
	 * Reads host, port, database, user and password back from
	 * <user.dir>/../server/default/deploy/<type>-ds.xml, always relative to the working directory.
	 * They are returned in insertion order in a LinkedHashMap.
	 */
	public static HashMap getDBDetails(String serverType) throws Exception{
		String separator  = File.separator;
		HashMap hash = new LinkedHashMap();
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		String dbfile = System.getProperty("user.dir")+separator+".."+separator+"server";
		dbfile += separator + "default" +  separator + "deploy"+separator+serverType+"-ds.xml";
		if(!new File(dbfile).isFile()){
			throw new Exception("datasource file not found ["+ dbfile +"]");
		}
		Document doc = docBuilder.parse(new FileInputStream(dbfile));
		Node connection_tag = doc.getElementsByTagName("connection-url").item(0);
		String connectionUrl = connection_tag.getFirstChild().getNodeValue();
		if("mysql".equals(serverType)){
			String [] tmp = connectionUrl.split(":");
			hash.put("HOST", tmp[2].substring(2));
			tmp = tmp[3].split("/");
			hash.put("PORT", tmp[0]);
			hash.put("DATABASE", tmp[1]);
		}
		else if("mssql".equals(serverType)){
			String [] tmp = connectionUrl.split(":");
			hash.put("HOST", tmp[3].substring(2));
			tmp = tmp[4].split(";");
			hash.put("PORT", tmp[0]);
			tmp = tmp[1].split("=");
			hash.put("DATABASE", tmp[1]);
		}
		Node user_tag = doc.getElementsByTagName("user-name").item(0);
		// An empty element has no child text node, so its value is stored as an empty string; the
		// password below follows the same rule.
		if(user_tag.getFirstChild()!= null){
			hash.put("USER", user_tag.getFirstChild().getNodeValue());
		}
		else{
			hash.put("USER", "");
		}
		Node pwd_tag = doc.getElementsByTagName("password").item(0);
		if(pwd_tag.getFirstChild()!= null){
			hash.put("PASSWORD", pwd_tag.getFirstChild().getNodeValue());
		}
		else{
			hash.put("PASSWORD", "");
		}
		return hash;
	}
	/**
	 * This function used for update the file which is located in < servicedesk > / server / default / deploy
	 * based upon the parameters such as <host>, <port>, <user>, <pwd>
	 * 
	 */
	public void updateDBConfigFile(String server,String host,String port,String user,String pwd,String serverdir) throws Exception{
		boolean ownLog = (log == null);
		if(log == null){
			log = new PrintWriter(new FileOutputStream("changedbserver.log"), true);
		}
		// The host is checked before any file is read. The port is not checked here but falls back
		// in getPort.
		if((host == null)||(("").equals(host.trim()))){
			throw new Exception("Invalid host name!!!");
		}
		if(serverdir == null){
			serverdir = System.getProperty("user.dir") + separator + "..";
		}
		// Each backslash is doubled before the path is logged and used to find the license,
		// datasource and configuration files.
		serverdir = escapeBackslash(serverdir);
		log.println("SERVER PATH = "+serverdir);
		String dataBase = getProductName(serverdir);
		if(dataBase == null){
			throw new Exception("Unknown product [ "+dataBase+" ]");
			
		}
		// Parsed to an int so the URL carries a numeric port. Text that does not parse becomes
		// 1433 for mssql and 33366 otherwise.
		int portNumber = getPort(server,port);
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// The datasource file name comes from the server type; for example, mysql gives
		// <serverdir>/server/default/deploy/mysql-ds.xml.
		String dbfile = serverdir+separator+"server";
		dbfile += separator + "default" +  separator + "deploy"+separator+server+"-ds.xml";
		if(!new File(dbfile).isFile()){
			throw new Exception("datasource file not found ["+ dbfile +"]");
		}
		Document doc = docBuilder.parse(new FileInputStream(dbfile));
		String connection_url = null;
		if("mysql".equals(server)){
			 connection_url = "jdbc:mysql://"+host+":"+portNumber+"/"+dataBase;
		}
		else if("mssql".equals(server)){
			connection_url = "jdbc:jtds:sqlserver://"+host+":"+portNumber;
			connection_url += ";DatabaseName="+dataBase + ";Tds=8.0;PrepareSql=3;XaEmulation=false;";
		}
		/** Changes for set Connection URL in xml file **/
		Node connection_tag = doc.getElementsByTagName("connection-url").item(0);
		// Only the first connection-url element is changed, and it must already hold text, because
		// its first child is overwritten.
		connection_tag.getFirstChild().setNodeValue(connection_url);
		
		Node user_tag = doc.getElementsByTagName("user-name").item(0);
		// An element with text has that text replaced, and an empty element gets a new text node,
		// so the value is written either way.
		if(user_tag.getFirstChild()!= null){
			user_tag.getFirstChild().setNodeValue(user);
		}
		else{
			Text namelisttext = doc.createTextNode(user);
			user_tag.appendChild(namelisttext);
		}
		
		Node pwd_tag = doc.getElementsByTagName("password").item(0);
		if(pwd_tag.getFirstChild()!= null){
			pwd_tag.getFirstChild().setNodeValue(pwd);
		}
		else{
			Text namelisttext = doc.createTextNode(pwd);
			pwd_tag.appendChild(namelisttext);
		}
		/**
		 *  writing the document into the given path like file.
		 *  For the transforming the document into the file we can use below classes
		 *  
		 */
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The edited document is written back over the same datasource file it was read from.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StreamResult result =  new StreamResult(new File(dbfile));
		DOMSource source = new DOMSource(doc);
		// The adapter configuration is updated only after this file is written, so a failure there
		// leaves the datasource file already changed.
		transformer.transform(source, result);
		
		/** Changes for third party level like datasource configuration file configuration **/
		updateDataSourceFile(server,serverdir);
		// The log is closed here only when this method opened it; a caller's log stays open.
		if(ownLog){
		log.close();
		}
	}
	/**
	 * Doubles each backslash. Example: C:\sd gives the first search index 2; a backslash is
	 * inserted there and index moves to 4. The next loop step sees the original backslash, finds
	 * none from 4 and stops, giving C:\\sd.
	 */
	public String escapeBackslash(String str) throws Exception{
		StringBuffer s = new StringBuffer(str);
		int index = 0;
		for(int i = 0 ; i < s.length() ; i++){
			char c = s.charAt(i);
			if(c == '\\'){
				// The search starts from index, past every backslash already doubled, so inserted
				// characters are never doubled again.
				index = s.indexOf("\\", index);
				if(index < 0){
					break;
				}
				s.insert(index,'\\');
				index = index + 2;
			}
		}
		return s.toString();
	}
	/**
	 * Returns the parsed port. Text that is not a number writes the parse error to log, which must
	 * already be open, and falls back to 1433 for mssql or 33366 for mysql or any other type.
	 * Example: abc with mssql gives 1433.
	 */
	private int getPort(String server,String portNumber) throws Exception{
		int port = 33366;
		try{
			port = Integer.parseInt(portNumber);
		}
		catch(Exception e){
			log.println(e.getMessage());
			if("mssql".equals(server)){
				port = 1433;
			}
			else if("mysql".equals(server)){
				port = 33366;
			}
		}
		return port;
	}
	
	/**
	 * Returns the name attribute of the first adapter element in datasource-configuration.xml
	 * under the working directory's parent. updateProperties sets that attribute to the server
	 * type, so after a run through this class it reads mysql or mssql.
	 */
	public static String getActiveDBName() throws Exception{
		String separator = File.separator;
		String conf_path  = System.getProperty("user.dir") + separator+".."+separator+"server"+separator;
		conf_path += "default"+separator+"conf"+separator+"datasource-configuration.xml";
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Every external entity, such as the file's DTD, resolves to localhost.dtd in the working
		// directory, created empty if absent, so the declared DTD location is not read. If that
		// file cannot be opened, null is returned and the parser falls back to its default
		// resolution.
		docBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
					try {
						new File("localhost.dtd").createNewFile();
						return new InputSource(new FileInputStream("localhost.dtd"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
			}
		});
		Document doc = docBuilder.parse(new FileInputStream(conf_path));
		NodeList adapter = doc.getElementsByTagName("adapter");
		Element ele = (Element) adapter.item(0);
		return ele.getAttribute("name");
	}
	/**
	 * Switches the adapter in <serverdir>/server/default/conf/datasource-configuration.xml to the
	 * chosen type. It fills a Properties object with the type, JNDI name, SQL generator and
	 * adapter class and passes it to updateProperties.
	 */
	private void updateDataSourceFile(String dbserver,String serverdir) throws Exception{
		
		String conf_path = serverdir + separator+"server"+separator;
		conf_path += "default"+separator+"conf"+separator+"datasource-configuration.xml";
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Same local DTD resolver as in getActiveDBName.
		docBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
					try {
						new File("localhost.dtd").createNewFile();
						return new InputSource(new FileInputStream("localhost.dtd"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
			}
		});
		Properties prop = new Properties();
		prop.setProperty("DBSERVER", dbserver);
		if("mysql".equals(dbserver)){
			prop.setProperty("JNDINAME", "MySqlDS");
			prop.setProperty("SQLGENERATOR", "com.adventnet.db.adapter.mysql.MysqlSQLGenerator");
			prop.setProperty("DBADAPTOR", "com.adventnet.db.adapter.mysql.MysqlDBAdapter");
		}
		else if("mssql".equals(dbserver)){
			prop.setProperty("JNDINAME", "MSSQLDS");
			prop.setProperty("SQLGENERATOR", "com.adventnet.db.adapter.mssql.MssqlSQLGenerator");
			prop.setProperty("DBADAPTOR", "com.adventnet.db.adapter.mssql.MssqlDBAdapter");
		}
		
	    Document doc = docBuilder.parse(new FileInputStream(conf_path));
	    updateProperties(doc,prop);
	    DocumentType dt = doc.getDoctype();
	    Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// A transformer writes no DOCTYPE unless told to, so the public and system ids of the
		// parsed document are set on the output; the document must have a DOCTYPE.
		transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,dt.getPublicId());
		transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,dt.getSystemId());
		StreamResult result =  new StreamResult(new File(conf_path));
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
	}
	/**
	 * Writes the properties into the first adapter element. Its classname and name attributes are
	 * set directly, and the jndiname and sqlgenerator values are found by walking three levels of
	 * child elements below it.
	 */
	private void updateProperties(Document doc,Properties prop){
		String jndiname = prop.getProperty("JNDINAME");
		String sqlgenerator = prop.getProperty("SQLGENERATOR");
		String dbadaptor = prop.getProperty("DBADAPTOR");
		String dbserver = prop.getProperty("DBSERVER");
		NodeList adapter = doc.getElementsByTagName("adapter");
		Element ele = (Element) adapter.item(0);
		ele.setAttribute("classname", dbadaptor);
		ele.setAttribute("name", dbserver);
		NodeList adapter_child = adapter.item(0).getChildNodes();
		int len = adapter_child.getLength();
		for(int i = 0 ; i < len ; i++){
			Node property = adapter_child.item(i);
			// Text nodes, such as whitespace between elements, are skipped at every level, and
			// only other nodes are descended into.
			if(property.getNodeType() != Node.TEXT_NODE){
				NodeList property_child = property.getChildNodes();
				int len_pro = property_child.getLength();
				for (int j = 0 ; j < len_pro ; j++){
					Node property_chd  = property_child.item(j);
					if(property_chd.getNodeType() != Node.TEXT_NODE){
						
						NodeList name_value = property_chd.getChildNodes();
						int len_name_val = name_value.getLength();
						// the element following a name element holds that property's value
						String name = null;
						// name holds the text of the previous element, so an element is rewritten
						// when the one before it read jndiname or sqlgenerator. Example: with
						// elements reading jndiname then OldDS, the first sets name to jndiname
						// and the second is rewritten to MySqlDS.
						for(int k = 0 ; k < len_name_val ; k++){
							Node nv_chd = name_value.item(k);
							if(nv_chd.getNodeType() != Node.TEXT_NODE){
								if("jndiname".equals(name)){
									nv_chd.getFirstChild().setNodeValue(jndiname);
								}
								else if("sqlgenerator".equals(name)){
									nv_chd.getFirstChild().setNodeValue(sqlgenerator);
								}
								// name is read after any replacement. After that example it
								// becomes MySqlDS, which matches neither key, so the next element
								// is left alone.
								name = nv_chd.getFirstChild().getNodeValue();
							}
						}
					}
				}
			}
		}
	
	}
}
