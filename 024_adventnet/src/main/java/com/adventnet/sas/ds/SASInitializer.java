/*
 * Holds the data-source Properties handed to initialize in a static field and answers lookups from
 * them for the rest of the process. initialize must run before getProp, getMainDSProperties,
 * getDataSourceProperties or getUKModules, because each of them reads that field, which is null
 * until then. createDataSourcePlugIn does not use that field: it converts its own Properties
 * argument and passes the result to PersistenceInitializer, logging the input with the password
 * key removed.
 */
package com.adventnet.sas.ds;

import com.adventnet.ds.DataSourcePlugIn;
import com.adventnet.persistence.PersistenceInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASInitializer
{
	public static final String COMPONENTS = "components";
	public static final String NODES = "nodes";
	public static final String CLUSTERIPS = "clusterIPs";
	public static final String DOWNLOADHOST = "downloadhost";
	public static final String DOWNLOADSLAVEHOST = "downloadslavehost";
	public static final String DOWNLOADMASTERHOST = "downloadmasterhost";
	/**
	 * CONNECTIONURL and URL name the same key, "url", so either constant reads or writes the same
	 * entry.
	 */
	public static final String CONNECTIONURL = "url";
	public static final String DRIVERCLASS = "drivername";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String HOST = "host";
	public static final String MASTERHOST = "masterhost";
	public static final String SLAVEHOST = "slavehost";
	public static final String DBNAME = "dbname";
	public static final String SCHEMANAME = "schemaname";
	public static final String ORGANIZATIONNAME = "organizationname";
	public static final String PORT = "port";
	public static final String TRANSACTION_ISOLATION_LEVEL = "transaction_isolation";
	public static final String MAX_CONNECTIONS = "maxsize";
	public static final String MIN_CONNECTIONS = "minsize";
	public static final String EXCEPTION_SORTER_CLASS_NAME = "exceptionsorterclassname";
	public static final String URL = "url";

	private int weight = 1;
	private int noOfRetries = 3;
	private long timeInterval = 1000;

	private static Logger logger = Logger.getLogger( SASInitializer.class.getName() );

	private static Properties dsProps;

	/**
	 * Keeps a reference to the caller's Properties rather than a copy, and writes the main DB host
	 * into it under HOST, so the caller's object gains that entry too.
	 */
	public static void initialize( Properties p ) throws Exception
	{
		dsProps = p;
		String host = GridComponents.getMainDBIP();
		dsProps.put( HOST, host );
		logger.log( Level.INFO, "Initializer called with properties {0} ", withoutPassword( p ) );
	}

	/**
	 * Returns a shallow clone without the PASSWORD entry, so the logged map omits it while the
	 * stored one keeps it; null passes through unchanged.
	 */
	private static Properties withoutPassword( Properties props )
	{
		if( props == null )
		{
			return null;
		}
		Properties copy = (Properties) props.clone();
		copy.remove( PASSWORD );
		return copy;
	}

	public static Properties getMainDSProperties()
	{
		return dsProps;
	}

	public static DataSourcePlugIn createDataSourcePlugIn( Properties props ) throws Exception
	{
		// Only the converted copy reaches the persistence layer; the log line shows the caller's
		// unconverted keys.
		Properties p = SASDSUtil.getConvertedProperties( props );
		logger.log( Level.INFO, "createDataSource called with properties {0} ", withoutPassword( props ) );
		return PersistenceInitializer.createDataSourcePlugIn( p );
	}

	public static String getProp( String key )
	{
		return dsProps.getProperty( key );
	}

	public static Properties getDataSourceProperties()
	{
		return dsProps;
	}
	
	/**
	 * Filled once by getUKModules and never reset, so later changes to the "ukmodules" property
	 * are not picked up.
	 */
	static List uk_modules=null;
	public static List getUKModules()
	{
		if(uk_modules==null)
		{
			String ukm = getProp("ukmodules");
			if(ukm==null)
			{
				uk_modules = new ArrayList();
			}
			else
			{
				// Only the whole value is trimmed, not each entry: "a, b" yields "a" and " b".
				// Arrays.asList gives a fixed-size list, so callers cannot add to it.
				String modules[] = ukm.trim().split(",");
				uk_modules = Arrays.asList(modules);
			}
		}
		return uk_modules;
	}
	
}
