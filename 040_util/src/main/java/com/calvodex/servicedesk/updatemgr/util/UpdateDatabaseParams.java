/*
 * Loads three database property files from the conf folder under the working directory, lets
 * callers read and edit plain keys and the key=value pairs inside the "url" entry, and writes back
 * only the files that changed. The main file holds the active settings; the other two hold one set
 * per server type, "mssql" and "pgsql". Edits meant for a server type also reach the main file
 * when that type matches the one derived from the main file's url. initialize() must run before
 * any edit, URL parse or save, since until then the three sets are null. Hash snapshots taken at
 * load decide which files writeToFile() rewrites.
 */
package com.calvodex.servicedesk.updatemgr.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateDatabaseParams 
{
	private static Logger logger = Logger.getLogger(UpdateDatabaseParams.class.getName());
	/**
	 * Resolved once, when the class loads, from the working directory at that time, so later
	 * directory changes do not move the files.
	 */
	private static String confDir = System.getProperty("user.dir")+File.separator+"conf";
	
	private Properties dataBaseParams = null;
	private Properties dataBaseParams_pgsql = null;
	private Properties dataBaseParams_mssql = null;
	
	/**
	 * Snapshots of each set's hashCode right after loading; writeToFile() treats a set as changed
	 * when its current hash differs from these.
	 */
	private int dataBaseParamsHash;
	private int dataBaseParamsPgsqlHash;
	private int dataBaseParamsMssqlHash;
	
	/**
	 * Eagerly created single instance; all callers share the same three property sets.
	 */
	private static UpdateDatabaseParams updateDatabaseParams = new UpdateDatabaseParams();
	
	private UpdateDatabaseParams() {}
	
	public static UpdateDatabaseParams getInstance()
	{
		return updateDatabaseParams;
	}
	
	/**
	 * Fails with the first read error, so a missing or empty file leaves the later sets unloaded
	 * and their hashes unset.
	 */
	public void initialize() throws Exception
	{
		dataBaseParams = readProperties(confDir+File.separator+"database_params.conf");
		dataBaseParams_pgsql = readProperties(confDir+File.separator+"database_params.conf_pgsql");
		dataBaseParams_mssql = readProperties(confDir+File.separator+"database_params.conf_mssql");
		dataBaseParamsHash = dataBaseParams.hashCode();
	    dataBaseParamsPgsqlHash = dataBaseParams_pgsql.hashCode();
	    dataBaseParamsMssqlHash = dataBaseParams_mssql.hashCode();
	   
	}
	
	// Only files whose properties changed since initialize() are rewritten
	public void writeToFile() throws Exception
	{
		String file = "";
		// Each file is checked on its own, so editing only the pgsql set rewrites just that one
		// file.
		if (dataBaseParams.hashCode() != dataBaseParamsHash)
		{
			file = confDir+File.separator+"database_params.conf";
		    writeToFile(dataBaseParams, file);
		}
		
		if (dataBaseParams_pgsql.hashCode() != dataBaseParamsPgsqlHash)
		{
			file = confDir+File.separator+"database_params.conf_pgsql";
		    writeToFile(dataBaseParams_pgsql, file);
		}
		
		if (dataBaseParams_mssql.hashCode() != dataBaseParamsMssqlHash)
		{
			file = confDir+File.separator+"database_params.conf_mssql";
			writeToFile(dataBaseParams_mssql, file);
		}
	}

	/**
	 * After storing, the finally block clears the passed set, so later lookups on it return null.
	 */
	private void writeToFile(Properties prop, String filePath) throws Exception
	{
		FileOutputStream out = null;

		try
		{
			out = new FileOutputStream(filePath);
			prop.store(out,"");
			out.flush();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
            throw ex;
		} 
		finally
		{
			try
			{
				out.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			prop.clear();
		}
	}

	/**
	 * Returns only a non-empty set; an empty file and an open or load error both log the path at
	 * SEVERE and rethrow.
	 */
	private Properties readProperties(String file) throws Exception
	{
		FileInputStream in = null;
		Properties prop = new Properties();

		try
		{
			in = new FileInputStream(file);
			prop.load(in);
			if (prop.size() > 0 && prop != null)
			{
				return prop;
			} 
			else
			{
				throw new Exception("No properties found or colud not load properties");
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE,"Could not read properties from file - {0}", file);
			throw ex;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} 
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads only the main file; returns null before initialize() or when the key is absent.
	 */
	public String getDatabaseParam(String paramName) throws Exception
	{
		String value = null;
		if (dataBaseParams != null)
		{
			value = dataBaseParams.getProperty(paramName);
		}
		return value;
	}
	
	/**
	 * getCurrentDBServerType() returns only "mssql" or "pgsql", so exactly one of these two calls
	 * also updates the main file, and both per-type files get the value.
	 */
	public void setDatabaseParam(String paramName, String paramValue) throws Exception
	{
		setDatabaseParam(paramName,paramValue,"mssql");
		setDatabaseParam(paramName,paramValue,"pgsql");
	}
	
	public void setDatabaseParam(String paramName, String paramValue,String serverType) throws Exception
	{
		String currentDBServerType = getCurrentDBServerType();
		if(currentDBServerType.equals(serverType))
		{			
			dataBaseParams.setProperty(paramName, paramValue);
			logger.log(Level.FINE, "Added/Updated parameter - {0}={1} in database_params.conf",new Object[]{paramName, paramValue} );
		}
		// Any serverType other than "mssql" is written to the pgsql set.
		if(serverType.equals("mssql"))
		{
			dataBaseParams_mssql.setProperty(paramName, paramValue);
			logger.log(Level.FINE,"Added/Updated parameter - {0}={1} in database_params.conf_mssql", new Object[]{paramName, paramValue});
		}
		else
		{
			dataBaseParams_pgsql.setProperty(paramName, paramValue);
			logger.log(Level.FINE,"Added/Updated parameter - {0}={1} in database_params.conf_pgsql", new Object[]{paramName, paramValue});
		}
	}
	
	public void removeDatabaseParam(String paramName) throws Exception
	{
		removeDatabaseParam(paramName, "mssql");
		removeDatabaseParam(paramName, "pgsql");
	}
	
	public void removeDatabaseParam(String paramName,String serverType) throws Exception
	{
		String currentDBServerType = getCurrentDBServerType();
		if(currentDBServerType.equals(serverType))
		{			
			dataBaseParams.remove(paramName);
			logger.log(Level.FINE, "Removed parameter - {0} in database_params.conf", paramName);
		}
		if(serverType.equals("mssql"))
		{
			dataBaseParams_mssql.remove(paramName);
			logger.log(Level.FINE,"Removed parameter - {0} database_params.conf_mssql", paramName);
		}
		else
		{
			dataBaseParams_pgsql.remove(paramName);
			logger.log(Level.INFO,"Removed parameter - {0} database_params.conf_pgsql", paramName);
		}
	}

	public String getDatabaseUrlParam(String paramName) throws Exception {
		String url = getDatabaseParam("url");
		return getDatabaseUrlParam(paramName,url);
	}
	
	/**
	 * Splits the URL into name=value segments: for a url containing "postgresql" and "?" the query
	 * after "?" is split on "&", for any other url the whole string is split on ";".
	 */
	private String getDatabaseUrlParam(String paramName,String url){
		
		String value = null;
		String[] urlParams = null;
		if(url != null && url.contains("postgresql") == true && url.contains("?"))
		{
		  url = url.split("\\?")[1];
		  urlParams = url.split("&");
		}
		else if(url != null)
		{
		 urlParams = url.split(";");
		
		}
		if(urlParams == null)
		{
			return null;
		}
		
		for(int i = 0; i < urlParams.length; i++)
		{
			// The name is trimmed before comparing but the returned value is not, and only the
			// text between the first and second "=" is returned.
			if(urlParams[i].split("=")[0].trim().equals(paramName))
			{
				value = urlParams[i].split("=")[1];
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the host:port part has no colon, which covers a host given without a port.
	 */
	public String getHost() throws Exception {
		String host = null;
		String hostPort = getHostPort();
		if(hostPort.contains(":"))
		{		
			host = hostPort.split(":")[0];
		}
		return host;
	}
	
	public String getPort() throws Exception {
		String port = null;
		String hostPort = getHostPort();
		if(hostPort.contains(":"))
		{
		  port = hostPort.split(":")[1];
		}
		return port;
	}
	public String getDBName() throws Exception {
		String dbName = null;
		String url = getDatabaseParam("url");
		String urlParams = url.split("//")[1];
		if(url.indexOf("postgresql") != -1 )
		{
			if(urlParams.contains("?"))
			{
				dbName = urlParams.substring(urlParams.indexOf("/") + 1, urlParams.indexOf("?"));
			}
			else
			{
				dbName = urlParams.substring(urlParams.indexOf("/") + 1, urlParams.length());
			}
		}
		else
		{
			// Other URLs carry the name as a DatabaseName= segment, so a URL without it yields
			// null.
			dbName = getDatabaseUrlParam("DatabaseName",url);
		}
		return dbName;
	}
	
	/**
	 * Needs a url containing "//"; for postgresql it takes text up to the first "/" ("h:5432"),
	 * otherwise up to the first ";".
	 */
	private String getHostPort() throws Exception {
		String hostPort = "";
		String url = getDatabaseParam("url");
		String urlParams = url.split("//")[1];
		if(url.indexOf("postgresql") != -1 )
		{
			hostPort = urlParams.substring(0, urlParams.indexOf("/"));
		}
		else
		{
			hostPort = urlParams.split(";")[0];
		}
		return hostPort;
	}
	
	public void setDatabaseUrlParam(String paramName, String paramValue) throws Exception
	{		
		setDatabaseUrlParam(paramName,paramValue,"mssql");
		setDatabaseUrlParam(paramName,paramValue,"pgsql");
	}
	
	/**
	 * Follows the same routing as setDatabaseParam, but rewrites only the affected pair inside
	 * each chosen "url" entry.
	 */
	public void setDatabaseUrlParam(String paramName, String newValue, String serverType) throws Exception
	{
		String oldValue = null;
		String url = null;
		String currentDBServerType = getCurrentDBServerType();
		if(currentDBServerType.equals(serverType))
		{				
			url = dataBaseParams.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName,url);
			url = setParamInUrl(url,paramName,oldValue,newValue);
			dataBaseParams.setProperty("url", url);
			logger.log(Level.FINE, "Added/Updated parameter in url - {0}={1} in database_params.conf",new Object[]{paramName, newValue} );
		}
		if(serverType.equals("mssql"))
		{
			url = dataBaseParams_mssql.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName,url);
			url = setParamInUrl(url,paramName,oldValue,newValue);
			dataBaseParams_mssql.setProperty("url", url);
			logger.log(Level.FINE,"Added/Updated parameter in url - {0}={1} in database_params.conf_mssql", new Object[]{paramName, newValue});
		}
		else
		{
			url = dataBaseParams_pgsql.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName,url);
			url = setParamInUrl(url,paramName,oldValue,newValue);
			dataBaseParams_pgsql.setProperty("url", url);
			logger.log(Level.FINE,"Added/Updated parameter in url - {0}={1} in database_params.conf_pgsql", new Object[]{paramName, newValue});
		}
	}
	
	public void removeDatabaseUrlParam(String paramName) throws Exception
	{
		removeDatabaseUrlParam(paramName, "mssql");
		removeDatabaseUrlParam(paramName, "pgsql");
	}
	
	public void removeDatabaseUrlParam(String paramName,String serverType) throws Exception
	{
		String oldValue = null;
		String url = null;
		String currentDBServerType = getCurrentDBServerType();
		if(currentDBServerType.equals(serverType))
		{			
			url = dataBaseParams.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName, url);
			// Removes just the "name=value" text, so the separator that preceded or followed it
			// stays in the url.
			url = url.replace(paramName+"="+oldValue, "");
			dataBaseParams.setProperty("url", url);
			logger.log(Level.FINE, "Removed parameter in url - {0}={1} in database_params.conf", new Object[]{paramName,oldValue});
		}
		if(serverType.equals("mssql"))
		{
			url = dataBaseParams_mssql.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName, url);
			url = url.replace(paramName+"="+oldValue, "");
			dataBaseParams_mssql.setProperty("url", url);
			logger.log(Level.FINE,"Removed parameter in url - {0}={1} in database_params.conf_mssql", new Object[]{paramName, oldValue});
		}
		else
		{
			url = dataBaseParams_pgsql.getProperty("url");
			oldValue = getDatabaseUrlParam(paramName, url);
			url = url.replace(paramName+"="+oldValue, "");
			dataBaseParams_pgsql.setProperty("url", url);
			logger.log(Level.FINE,"Removed parameter in url - {0}={1} in database_params.conf_pgsql", new Object[]{paramName, oldValue});
		}
	}
	
	/**
	 * An existing pair is replaced; a missing one is appended with the separator the URL style
	 * uses.
	 */
	private String setParamInUrl(String url, String paramName,String oldValue, String newValue) throws Exception 
	{
		if(oldValue != null)
		{
		  // String.replace changes every occurrence of the old pair, not only the first.
		  url = url.replace(paramName+"="+oldValue, paramName+"="+newValue);
		}
		else if(url.contains("postgresql"))
		{
			if(url.contains("?") == true)
	  		{			  			
				if(url.charAt(url.length()-1)!= '&')
				{
			  		url = url+"&";
				}
			  	url = url+paramName+"="+newValue;
	  		}
	  		else
	  		{
	  			url = url+"?"+paramName+"="+newValue;	
	  		}
		}
		else
		{
			if(url.charAt(url.length()-1) !=';')
			{
			 url = url+";";
			}
			url = url+paramName+"="+newValue;	
		}
		return url;
	}

	/**
	 * Reads only the main file; a missing url or password makes it default to "mssql", so before
	 * initialize() it also returns "mssql".
	 */
	public String getCurrentDBServerType() throws Exception
	{
		String url = getDatabaseParam("url");
		String pwd = getDatabaseParam("password");
		if(pwd == null  || url == null)
		{
			return "mssql";
		}
		if(url.indexOf("postgresql") != -1)
		{
			return "pgsql";
		}
		else
		{
			return "mssql";
		}
	}
}
