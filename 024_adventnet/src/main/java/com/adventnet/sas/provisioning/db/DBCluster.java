package com.adventnet.sas.provisioning.db;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASInitializer;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds rows for the DatabaseDrivers and DBCluster tables and adds them to the caller's
 * DataObject. Nothing is written to persistence here.
 */
public class DBCluster {

	private static Logger logger = Logger.getLogger(DBCluster.class.getName());
	
	/**
	 * Index order is fixed and read by position: 0 is the URL template with $host, $port and
	 * $dbName placeholders, 1 is the driver class, 2 is the exception sorter class.
	 */
	private static String[] defaultMysqlDriverDetails = new String[] {"jdbc:mysql://$host:$port/$dbName?useUnicode=true&characterEncoding=UTF-8",
																	  "org.gjt.mm.mysql.Driver",
																	  "com.adventnet.sas.provisioning.db.MysqlExceptionSorter" };
	
	private static String[] defaultOracleDriverDetails = new String[] {"jdbc:oracle:thin:@$host:$port:$dbName",
		  															   "oracle.jdbc.driver.OracleDriver",
		  															   "com.adventnet.sas.grid.db.failover.MysqlExceptionSorter" };
	
	/**
	 * addDBClusterRowWithDetaults takes the port from index 0 and the database name from index 3.
	 * User name and password come from SASInitializer properties instead.
	 */
	private static Object[] defaultMysqlDetails = new Object[] {new Integer(3306), "root", "", "mysql"}; //3306---->Port No.,"root"--->User Name,""---->Password,"mysql"--->Db Name
	
	private static Object[] defaultOracleDetails = new Object[] {new Integer(1521), "system", "<oracle-password>", "sas"};
	
	/**
	 * Return the default details of the driver 
	 * @param type
	 * @return String array with
	 * 	- url
	 * 	- driver class name 
	 * 	- exception sorter class name
	 * @throws Exception
	 */
	public static String[] getDefaultDriverDetails(String type) throws Exception{
		
		// Matching is exact and case-sensitive. Any type other than MYSQL or ORACLE throws. The
		// shared static array itself is returned, so callers must not modify it.
		if(type.equals("MYSQL")){
			return defaultMysqlDriverDetails;
		}
		else if(type.equals("ORACLE")){
			return defaultOracleDriverDetails;
		}
		else{
			throw new Exception(" Type "+type+" not supported ");
		}
	}
	
	/**
	 * This method will add the data object with the data base driver details if needed. When the row with the same driver class is found already in the persistence, 
	 * that row will be reused and its ID will be returned.
	 *   
	 * @param url
	 * @param driverClassName
	 * @param exceptionSorterClass
	 * @param dataObject
	 * @return DBDRIVERID value
	 * @throws Exception
	 */
	public static Object checkAndAddDriver(String url,String driverClassName,String exceptionSorterClass,DataObject dataObject) throws Exception{
		
		logger.log(Level.FINER,"Check and add driver called with dataobject : {0} \n url {1} driverClassName {2} exceptionSorterClass {3} " , new Object[]{dataObject,url,driverClassName,exceptionSorterClass});
		
		// The lookup is keyed on the driver class alone. A later call with the same driver but a
		// different URL or sorter reuses the existing row, and the new values are dropped.
		DataObject existingDataObject = SASPersistenceUtil.getDataObject("DatabaseDrivers", "DRIVER", driverClassName);
		Object obj = null;
		if(existingDataObject.isEmpty()){
			Row driverRow = createDatabaseDriverRow(url,driverClassName,exceptionSorterClass);
			// The id is taken from the new row before it is persisted, so a DBCluster row added to
			// the same DataObject can reference it.
			obj = driverRow.get("DBDRIVERID");
			dataObject.addRow(driverRow);
		}
		else{
			obj =  existingDataObject.getFirstValue("DatabaseDrivers","DBDRIVERID");
		}
		logger.log(Level.FINER," Object being returned {0} " , obj);
		return obj;
	}
	
	/**
	 * Create the row for the data base driver.
	 * @param url
	 * @param driver
	 * @param exceptionSorterClass	 
	 * @return the row.
	 */
	private static Row createDatabaseDriverRow(String url,String driver,String exceptionSorterClass) {		
		Row r = new Row("DatabaseDrivers");
		r.set("URL",url);
		r.set("DRIVER",driver);
		r.set("EXCEPTIONSORTERCLASS",exceptionSorterClass);
		return r;
	}

	/**
	 * Add the DBCluster row with default details based on the type.
	 * @param clusterId
	 * @param type
	 * @param dataobject
	 * @throws Exception
	 */
	public static void addDBClusterRow (Object clusterId, String type, DataObject dataobject) throws Exception {
		//Add the driver details
		String[] driverDetails = getDefaultDriverDetails(type);
		// When the driver row is new, it is added to dataobject before the cluster row that refers
		// to its id.
		Object driverId = checkAndAddDriver(driverDetails[0], driverDetails[1], driverDetails[2], dataobject);
		addDBClusterRowWithDetaults(clusterId, driverId, type, dataobject);
	}

	/**
	 * Create the row for dbclutster
	 * 
	 * @param clusterId
	 * @param driverId
	 * @param port
	 * @param userName
	 * @param passwd
	 * @param dbName
	 * @param dataObject
	 * @throws Exception
	 */
	private static void createDBClusterRow(Object clusterId, Object driverId, Integer port, String userName, String passwd, String dbName, DataObject dataObject) throws Exception  {
		Row r = new Row("DBCluster");
		r.set("DBCLUSTERID", clusterId);
		r.set("DBDRIVERID", driverId);
		r.set("PORT", port);
		r.set("USERNAME", userName);
		r.set("PASSWD", passwd);
		r.set("DBNAME", dbName);
		dataObject.addRow(r);
	}
	
	/**
	 * Add DBCluster row with default values. 
	 * 
	 * @param clusterId
	 * @param driverId
	 * @param type
	 * @param dataobject
	 * @throws Exception
	 */
	public static void addDBClusterRowWithDetaults (Object clusterId, Object driverId, String type, DataObject dataobject) throws Exception {
		Object[] details = null;
		if(type.equals("MYSQL")){
			details = defaultMysqlDetails;
		}
		else if(type.equals("ORACLE")){
			details = defaultOracleDetails;
		}
		else{
			throw new Exception(" Type " +type+ " is not defined form DBCluster");
		}
		
		// A missing password becomes an empty string, while a missing username stays null.
		String passwd = SASInitializer.getProp("password");
		String username = SASInitializer.getProp("username");

		if (passwd == null) {
			passwd = "";
		}
		
		// The casts need an Integer at index 0 and a String at index 3 of the defaults array.
		createDBClusterRow(clusterId, driverId, (Integer) details[0], username, passwd, (String) details[3], dataobject);
	}
	
	/**
	 * Stores the given credentials as they are, and also sets the pool size, isolation, retry
	 * count, interval and dedicated flag that the defaults variant leaves unset.
	 */
	public static void addDBClusterRow (Object clusterId, String urlTemplate,String userName,String password,String dbName,int port, String driverClassName, int maxConnections, String transactionIsolation, String exceptionSorterClassName, int noOfTries, long timeInterval, int weight, boolean dedicated, DataObject dataObject) throws Exception{
		Object driverId = checkAndAddDriver(urlTemplate, driverClassName, exceptionSorterClassName, dataObject);
		Row r = new Row("DBCluster");
		r.set("DBCLUSTERID",clusterId);
		//If the driver is already there, the driver id will return the same and the caller method should make sure that the driver object provided with checkAndAddDriver method is added the DataObject.  
		r.set("DBDRIVERID",driverId);
		r.set("PORT",new Integer(port));
		r.set("USERNAME",userName);
		r.set("PASSWD",password);
		r.set("DBNAME",dbName);
		r.set("MAXCONNECTIONS",new Integer(maxConnections));
		r.set("TRANSACTIONISOLATION",transactionIsolation);				
		r.set("NOOFRETRIES",new Integer(noOfTries));
		r.set("TIMEINTERVAL",new Long(timeInterval));		
		r.set("DEDICATED",new Boolean(dedicated));
		dataObject.addRow(r);
	}
}
