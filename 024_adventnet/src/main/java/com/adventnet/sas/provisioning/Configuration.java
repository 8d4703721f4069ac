/*
 * Reads and writes string settings kept as PROPNAME/PROPVAL rows of the GridConfiguration table,
 * addressed by the key constants declared here. Reads go through a pure cached persistence, then
 * through convert, which expands placeholder tokens in command values. Writes fetch and update the
 * row through the regular persistence. A build label is loaded lazily from a properties file under
 * the server directory. convert uses the address of the main backup grid service when it expands
 * commands.
 */
package com.adventnet.sas.provisioning;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Configuration {
    private static Logger logger = Logger.getLogger(Configuration.class.getName());
  
	public static final String TELNET_PORT = "telnet-port";
    public static final String INSTALL_MYSQL = "install-mysql-cmd";
    public static final String INSTALL_SERVER = "install-server-cmd";
    public static final String BKP_SERVER_FAILURE = "backup-server-replace-cmd";
    public static final String SAS_PASSWORD = "server-password";
    public static final String SAS_USER_NAME = "server-username";
    public static final String INSTALL_FOS = "install-fos";
    public static final String OS_TYPE_CMD = "os-type-cmd";
    public static final String FREE_DISK_CMD = "free-disk-cmd";
    public static final String MAX_DISK_CMD = "max-disk-cmd";
    public static final String PUBLIC_IP_CHECK = "public-ip-check";
    public static final String FOS_CHECK = "fos-check";
    public static final String MIN_DISK_REQUIRED = "min-disk-required";
    public static final String MAIL_SERVER = "mail-server";
	public static final String ZOHO_MAIL_ID = "zoho-mail-id";
	public static final String MONITOR_CPU = "monitor-cpu";
	public static final String MONITOR_MEMORY = "monitor-memory";
	public static final String MONITOR_LINK = "monitor-link";
	public static final String MONITOR_HARD_DISK = "monitor-hard-disk";
	public static final String MONITOR_FS = "monitor-fs";
	public static final String MONITOR_SPACE = "monitor-space";
	public static final String RUN_UPGRADE_SCRIPT = "run-upgrade-script";
	public static final String REBOOT = "reboot";
	public static final String AFTER_REBOOT_ATTEMPTS = "after-reboot-attempts";
	public static final String WAIT_TIME = "wait-time";
	public static final String UPGRADE_MYSQL = "upgrade-mysql-cmd";
	public static final String KILL_MYSQL_MASTER = "kill-mysql-master";
	public static final String WRITE_VERSION = "write-version";
	public static final String SEND_FOS_SIGNAL = "send-fos-signal";    
        	  
    /**
     * Sentinel meaning "not yet loaded"; getBuildLabel compares against this exact literal before
     * reading the file.
     */
    private static String buildLabel = "build-label-comes-here";
	
	public static final String GRID_UPDATE_SCRIPT="grid-update-script";

	public static final String GRID_UPDATE_SCRIPT_DIR="grid-update-script-dir";

    public static final String MYSQL_ROOT_PASSWORD = "mysql-root-password";

    private Configuration(){

    }
    
    /**
     * Every public read goes through convert, so placeholder expansion also applies to getInt and
     * decryptAndGet.
     */
    public static String get(String key) throws Exception{
        String value = getInternal(key);
        return convert(value);
    }
  
    public static String getBuildLabel() throws Exception{
	if("build-label-comes-here".equals(buildLabel)){
	    // The file is server.dir plus "/blog/saslite.txt", read as a java.util.Properties file.
	    String mickeyHome = System.getProperty("server.dir");
	    String file = mickeyHome + "/blog/saslite.txt";    
		InputStream stream = new FileInputStream(file);
		Properties props = new Properties();
		try {
        props.load(stream);
		} finally {
		// Closing in finally releases the file even when load throws.
		stream.close();
		}
		// If the file has no BuildLabel key, the field becomes null. Later calls then no longer
		// match the sentinel and return null without rereading the file.
		buildLabel = props.getProperty("BuildLabel");
		logger.info("Build label was found to be "+ buildLabel); 
    	}
		return buildLabel;
    }
    
    public static void set(String key, String value) throws Exception{
        // Looks up the existing row for the key and writes back only its PROPVAL.
        Row row = new Row("GridConfiguration");
        row.set("PROPNAME",key);
        Persistence persistence = SASPersistenceUtil.getPersistence();
        DataObject dObj = persistence.get("GridConfiguration", row);
        row = dObj.getFirstRow("GridConfiguration");
        row.set("PROPVAL", value);
        dObj.updateRow(row);
        persistence.update(dObj);
        logger.info("Updated GridConfiguration: key:"+key);
    }

    public static String convert(String value) throws Exception{
        // The value must be non-null. String.replace swaps every occurrence. PROV-IP is expanded
        // only when PROV-CMD is present, and only after PROV-CMD's own value is inserted, so a
        // PROV-IP inside that value is expanded too. For example "PROV-CMD -x PROV-IP" becomes
        // "<PROV-CMD value> -x <username> <password> <backup address>".
        if(value.indexOf("PROV-CMD")!=-1){
            value = value.replace("PROV-CMD", getInternal("PROV-CMD"));
            String passwd = getInternal(Configuration.SAS_PASSWORD);
            String userName = getInternal(Configuration.SAS_USER_NAME);
            value = value.replace("PROV-IP", userName + " " +passwd+" "+getDownloadServerIP());                        
        }
        return value;
    }
    
    public static String getDownloadServerIP() throws Exception{        
        Table gsTable = new Table("GridServices");
        SelectQuery sq = new SelectQueryImpl(gsTable);      
        sq.addSelectColumn(new Column("GridAddress","ADDRESSID"));      
        sq.addSelectColumn(new Column("GridAddress","ADDRESS"));
        String[] addressIDArray = {"ADDRESSID"};
        String[] metaDataIDArray = {"METADATAID"};
        // Inner-joins GridServices to GridAddress on ADDRESSID and to ApplicationMetaData on
        // METADATAID, so services lacking either match are dropped.
        sq.addJoin(new Join(gsTable, new Table("GridAddress"), addressIDArray, addressIDArray, Join.INNER_JOIN));
        sq.addJoin(new Join(gsTable, new Table("ApplicationMetaData"), metaDataIDArray, metaDataIDArray, Join.INNER_JOIN));
        Criteria c1 = new Criteria(new Column("ApplicationMetaData","NAME"), "BACKUP", QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("GridServices","ISMAIN"), Boolean.TRUE, QueryConstants.EQUAL);
        // Keeps only the main service whose application name is BACKUP.
        sq.setCriteria(c1.and(c2));      
        DataObject dObj = SASPersistenceUtil.getCachedPersistence().get(sq);      
        // If several rows match, the first in the result is used.
        String ip = (String)dObj.getFirstValue("GridAddress","ADDRESS");
        logger.log(Level.FINE, "cached ip is {0}", ip);        
        return ip;       
    }
    
    private static String getInternal(String key) throws Exception{
        Row row = new Row("GridConfiguration");
        row.set("PROPNAME",key);
        // Reads use the pure cached persistence, while set writes through
        // SASPersistenceUtil.getPersistence().
        ReadOnlyPersistence persistence = SASPersistenceUtil.getPureCachedPersistence();
        DataObject dObj = persistence.get("GridConfiguration", row);
        row = dObj.getFirstRow("GridConfiguration");
        return (String)row.get("PROPVAL");
    }

    /**
     * The string is parsed after conversion. For example a stored "30" gives 30, while a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public static int getInt(String key) throws Exception{
        String str = get(key);
        return Integer.parseInt(str);
    }

    public static void encryptAndSet(String key, String value) throws Exception {
        set( key, value);
    }

    public static String decryptAndGet(String key) throws Exception {
        return get(key);
    }

    
}
