/*
 * Shared helper for the report integration, reached through a lazily created singleton.
 * getInstance must run first, because it fills the static handler, logger, server root directory
 * and common-params file path that most other methods read. The class offers several kinds of
 * helpers. It mails notices to the configured admin address and pushes error-log rows to a remote
 * report table through ReportClient. It reads server URLs from the common-params file, and reads,
 * writes and resets XML files under the server root. It copies or moves config files, and fetches
 * URLs over HTTP as an XML Document or as Properties.
 */
package com.calvodex.zrmeinteg.common;

import com.adventnet.zoho.client.report.ReportClient;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IntegCommonUtil {
	private static IntegCommonUtil commonUtil = null;
	private static Logger logger = null;
	private static ZRMEFrameWorkHandler zrHandler = null;
	public static String upload_Tool_Config_Name = null;
	private static String serverDir = null;
	
	/**
	 * Synchronized so that concurrent first calls create one instance. The static fields are
	 * filled only inside this first-call branch, in order: handler, then logger, root directory
	 * and config path, each derived from the handler.
	 */
	public static synchronized IntegCommonUtil getInstance() throws Exception {
		if (commonUtil == null) {
			commonUtil = new IntegCommonUtil();
			zrHandler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
			logger = zrHandler.getZRLogger();
			serverDir = zrHandler.getRootDir();
			upload_Tool_Config_Name = serverDir + ZRMEHandlerConstant.UPLOAD_TOOL_COMMON_PARAMS_CONF_PATH;
		}
		return commonUtil;
	}

	public void sendZRMailNotification(String title, String description) throws Exception 
	{
		try
		{
			String rootUserEmailId = ConfigurationInterface.getConfigDetails("EmailID");
			// The description is wrapped with the greeting and closing resource texts, each joined
			// by two <br> breaks. Mail is sent only when an EmailID is configured and passes
			// validateEmailID. Otherwise nothing is sent and no error is raised.
			description = zrHandler.getResourceBuldleString("sdp.admin.zreports.notification.content.hi.message") + "<br><br>" + description + "<br><br>" + zrHandler.getResourceBuldleString("sdp.admin.zreports.mail.sincerely.content");
			if(rootUserEmailId != null && validateEmailID(rootUserEmailId))
			{
				zrHandler.sendMailNotification(rootUserEmailId, title, description);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Exception in sending mail to configured zoho reports admin email id "+ e.getMessage());
			zrHandler.populateAuditLog("ZAnalytics", "ZAnalytics_Integ", "Exception in sending mail to configured zoho Analytics admin email id ", 1 , 4); // Populating for Pushing Audit Data
		}
		logger.log(Level.INFO,description);
	}

	/**
	 * Method that checks whether the string is a valid EmailID.
	 * 
	 * @param String
	 *            EmailId
	 * @return boolean isEmailValid
	 */
	public boolean validateEmailID(String searchText)
	{
		String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		Pattern p = Pattern.compile(ePattern);
		// A null argument throws here, which is why sendZRMailNotification checks for null first.
		Matcher m = p.matcher(searchText);
		return m.matches();
	}
	
	public String getCurrentTime() throws Exception
	{
		// The calendar starts at the current instant. getTimeInMillis is epoch milliseconds
		// regardless of the zone, so the zone does not change the returned decimal string.
		GregorianCalendar cal = new GregorianCalendar(getZRTimeStamp());
		return String.valueOf(cal.getTimeInMillis());
	}
	
	public TimeZone getZRTimeStamp() throws Exception
	{
		Long accountId = zrHandler.getUserId();
		String timeZoneCode = zrHandler.getUserTimeZone(accountId);
		// A missing zone, or the literal text "null", falls back to the JVM default zone ID.
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
		if(timeZoneCode == null || "null".equals(timeZoneCode))
		{
			TimeZone defaultTime = TimeZone.getDefault();
			timeZoneCode = defaultTime.getID();
		}
		return TimeZone.getTimeZone(timeZoneCode);
	}
	
	/**
	 * getting Values as mapping forzoho reports log pushing
	 * @param operation
	 * @param errorInfo
	 * @return
	 */
	HashMap getLogMapValues(String operation , String errorInfo)
	{
		// Builds one row for the remote error table: time in server-local "yyyy-MM-dd HH:mm:ss",
		// operation, admin email, log text, a fixed service name, and remarks with build number
		// and database type. DATABASEID is appended only when DBID is configured. Any exception
		// yields null, which callers must check.
		HashMap rowValsMap = null;
		try
		{
			String databaseID = ConfigurationInterface.getConfigDetails("DBID");
			String emailID = ConfigurationInterface.getConfigDetails("EmailID");
			rowValsMap = new HashMap();
			SimpleDateFormat dtFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rowValsMap.put("Date", dtFmt.format(new Date()));
			rowValsMap.put("Operation",operation);
			rowValsMap.put("EmailId", emailID);
			rowValsMap.put("Logs", errorInfo);
			rowValsMap.put("Service", "SDP");
			if(databaseID != null)
			{
				rowValsMap.put("Remarks","Build No : "+zrHandler.getBuildNo()+" , DB Type : "+zrHandler.getActiveDatabase()+" , DATABASEID :"+databaseID);
			}
			else 
			{
				rowValsMap.put("Remarks","Build No : "+zrHandler.getBuildNo()+" , DB Type : "+zrHandler.getActiveDatabase());
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Exception in generating log details for pushing into Zoho Reports");
			e.printStackTrace();
		}
		return rowValsMap;
	}
	
	/** 
	 * pushing error log
	 * @param rowValues
	 */
	public void logErrorInZohoReports(HashMap rowValues)
	{
		try
		{
				// Every failure is caught and logged, including network, credential and other
				// errors, so pushing an error log never throws to the caller.
				ReportClient errLogRc = ReportClientWrapper.getInstance().getReportClientOfLoggerDB(Boolean.TRUE); // Creating the ReportClient object
				String uri = errLogRc.getURI("errorlog@mailhost.example", "SDP Error Logs", "ErrorTable");
				// Adding the Error Log  Info to ErrorTable
				errLogRc.addRow(uri, rowValues, null);
		}
		catch(final UnknownHostException ke)  
		{
            logger.log(Level.INFO , "There is a problem with your internet connection, please try again later "+ke.getMessage());
            ke.printStackTrace();
		}
        catch(ServerException e)
        {
            logger.log(Level.INFO, "Exception in connecting to Zoho Reports, due to invalid zoho reports credentials configuration. Please check the Zoho User email id, auth token key and proxy details. "+e.getMessage() );
            e.printStackTrace();
        }
		catch(Exception e1)
		{
			logger.log(Level.INFO,"Exception in connecting Zoho Reports for logging error info "+e1.getMessage());
			e1.printStackTrace();
		}		
	}
	
	/**
	 * Method that used for sending Error logs to Zoho Reports
	 * @param action
	 * @param message
	 */
	public void sendErrorLogToZohoReports(String action ,String message ) throws Exception
	{
		// A null map means building the row failed, and then nothing is sent.
		HashMap logMap = getLogMapValues(action, message);
		if(logMap != null)
		{
			logErrorInZohoReports(logMap);
		}
	}
	
	/**
	 * Getting zReport server details from common params file.
	 * @return
	 * @throws Exception
	 */
	public HashMap getZReportsServerDetails() throws Exception
	{
		HashMap serverDetails = new HashMap();
		BufferedReader bfr = null;
		String content = null;
		try
		{
			// Reads the common-params file as UTF-8. Each line containing either key anywhere is
			// split at its first '='. For example, "REPORT_SERVER_URL=abc=def" stores key
			// "REPORT_SERVER_URL" with value "abc=def", neither trimmed. Lines without '=' are
			// skipped, and a later duplicate key overwrites an earlier one.
			bfr = new BufferedReader(new InputStreamReader(new FileInputStream(new File(upload_Tool_Config_Name)), "UTF-8"));
			String line = null;
			while ((line = bfr.readLine()) != null)
			{
				if(line.contains("REPORT_SERVER_URL") || line.contains("IAM_SERVER_URL"))
				{
					int sepIdx = line.indexOf('=');
					if(sepIdx >= 0)
					{
						serverDetails.put(line.substring(0, sepIdx), line.substring(sepIdx + 1));
					}
				}
			}
		} 
		catch (Exception e)
		{
			// Any read failure, including a missing file, is rethrown as a plain Exception
			// carrying the original message text.
			throw new Exception("Exception in reading the content from the common_params.conf"+e.getMessage());
		}
		finally
		{
			if(bfr!=null)
			{
				bfr.close();
			}
		}
		return serverDetails;
	}
		
	public Document getAsXMLDoc(String fileName) throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		docFactory.setIgnoringElementContentWhitespace(true);

		// Entities with a public id resolve to an empty XML declaration
		docBuilder.setEntityResolver(new EntityResolver()
		  {
		      public InputSource resolveEntity(final String publicId,
		              final String systemId) throws SAXException
		      {
		        	try{
		        	// Returning null lets the parser resolve entities that have only a system ID
		        	// in its default way.
		        	if (publicId == null)
		        	{
		        		return null;
		        	}
		        	InputSource is = new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
		        	return is;
		        	}
		        	catch (Exception e) 
		        	{
		            	e.printStackTrace();		            	
		            	return null;
					}
		      }
		    });
		// The stream is closed in the finally block even when parsing throws.
		FileInputStream fis = new FileInputStream(fileName);
		try
		{
			Document doc = docBuilder.parse(fis);
			return doc;
		}
		finally
		{
			fis.close();
		}
	}
	
	/**
	 * Removing entries in ZRMEModules copy file if it already exists for updating module prase files.
	 * 
	 * @throws Exception
	 */
	void removingEntriesInZRMEModules_Copyfile() throws Exception
	{
		File f = null;
		try 
		{
			String path = serverDir + File.separator + "zreports" + File.separator + "reference" + File.separator + "ZRMEModulesCopy.xml"; 
			f= new File(path);
			// The empty document is written only if the old file was deleted or never existed. If
			// deletion fails on an existing file, nothing is written and no exception is raised.
			if(f.delete() || !f.exists())
			{
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				
				Document doc = docBuilder.newDocument();
				// The result is a file containing only an empty "modules" root element.
				Element rootElement = doc.createElement("modules");
				doc.appendChild(rootElement);
				
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(new File(path));
				transformer.transform(source, result);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new Exception("Excpetion in making emtpy file in ZRMEmodules_copy.xml");
		}
	}
	
	/**
	 * copying the required config files for advanced analytics
	 * 
	 */	
	public void copyingAdvancedAnalyticsConfigFiles() throws Exception
	{
		// The modules copy is reset before the SQL-queries reference file is copied. Both paths
		// are relative to the server root directory.
		removingEntriesInZRMEModules_Copyfile();  //removing the modules in ZRMEModulesCopy.xml file 
		//copy the database_sql_queries.xml reference file to the upload tool conf folder
		String source = File.separator + "zreports" + File.separator + "reference" + File.separator + "database_sql_queries.xml";
		String dest = File.separator + "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "database_sql_queries.xml";
		copyZRMEModulesReferenceXMlFile(source, dest);			
	}
	
	public void copyZRMEModulesReferenceXMlFile(String source, String dest) throws Exception
	{
		File backupFile = new File(serverDir + source);
		// A missing source file is skipped silently. An existing destination is overwritten by
		// FileUtils.copyFile.
		if(backupFile.exists())
		{
			try
			{
				FileUtils.copyFile(new File(serverDir + source), new File(serverDir + dest));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw new Exception("Exception in copying the file "+source+" to "+dest);
			}	
		}
	}

	public void WriteIntoXMLFile( Document doc,String fileName) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Output is indented and replaces any existing file at fileName.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StreamResult result = new StreamResult(new File(fileName));
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);
	}
	/**
	 * Removes every square bracket, not only the outer pair, then wraps the result. For example,
	 * "[1, 2]" becomes "(1, 2)" and "[a[b]]" becomes "(ab)". A null input throws.
	 */
	public String replaceParentheses(String pks) throws Exception{
		pks=pks.replace("[","");
		pks=pks.replace("]","");
		pks = "("+pks+")";
		return pks;
	}		
	
	public  Document getXMLResposneForURL(String url) throws Exception
	{
		Document doc  = null ;
		GetMethod method=null;
		try
		{
			// Returns null for a null or blank URL and for any status other than 200. The
			// connection is released in every case.
			if(url != null && !url.trim().equals("")){
				method = new GetMethod(url);
				HttpClient httpclient=new HttpClient();
				int respCode=httpclient.executeMethod(method);
				if(respCode==200){
					InputStream is=method.getResponseBodyAsStream();
					// The body is parsed with external entities and DTD loading disabled.
					doc = parseXML(is);
				}
			}
		}
		finally
		{
			if(method!=null){
				method.releaseConnection();
			}
		}
		return doc;
	}
	   /**
     * Method that parses the XML
     * @param stream
     * @return Document
     * @throws Exception
     */
    private static Document parseXML(InputStream stream) throws Exception
    {
        DocumentBuilderFactory objDocumentBuilderFactory = null;
        DocumentBuilder objDocumentBuilder = null;
        Document doc = null;
        try
        {
            objDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Remote content: no external entities or DTDs
            objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            objDocumentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Entity references are kept as reference nodes instead of being replaced by their
            // text.
            objDocumentBuilderFactory.setExpandEntityReferences(false);
            objDocumentBuilder = objDocumentBuilderFactory.newDocumentBuilder();
            doc = objDocumentBuilder.parse(stream);
            return doc;
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }
    
   public Properties requestFromServer(String url) throws HttpException, IOException{
		Properties toReturn=null;
		GetMethod method=null;
		try
		{
			// Same request pattern as the XML fetch, but the body is loaded as Properties.
			// Properties.load on a byte stream reads ISO-8859-1.
			if(url != null && !url.trim().equals("")){
				method = new GetMethod(url);
				HttpClient httpclient=new HttpClient();
				int respCode=httpclient.executeMethod(method);
				if(respCode==200){
					InputStream is=method.getResponseBodyAsStream();
					toReturn=new Properties();
					toReturn.load(is);
				}
			}
		}
		finally
		{
			if(method!=null){
				method.releaseConnection();
			}
		}
		return toReturn;
	}
    public String getLongDateToString(long ld,String fmt) throws Exception
    {
    	String dateFormat = null;
    	try
    	{
    		// Zero or a negative time returns null. An invalid pattern throws inside the try and
    		// is caught, so null is returned then too.
    		if(ld>0)
    		{
				SimpleDateFormat formatter = new SimpleDateFormat( fmt, Locale.US );
				Date theCreatedDate = new java.util.Date(ld);
				dateFormat = formatter.format( theCreatedDate );
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		return dateFormat;
    }
    
    public long getLastModifiedTime(String fileName) throws Exception
    {
    	File file = new File(fileName);
    	// A missing file gives 0. File.lastModified also returns 0 when the time cannot be read.
    	if(file.exists())
    		return file.lastModified();
    	return 0l;
    }
    
    public void moveConfigFiles(String fileName, String destfolder) throws Exception
    {
        File destPath = new File(destfolder);
        // The destination folder tree is created when absent. If it still does not exist
        // afterwards, the method throws.
        if (!destPath.exists())
        	destPath.mkdirs();
    	 
        if(destPath.exists())
        {
	    	File backupFile = new File(fileName);
	    	// The move is a copy into the folder followed by deletion of the source. A missing
	    	// source file is skipped without error.
	    	if(backupFile.exists())
			{
				try
				{
					FileUtils.copyFileToDirectory(new File(fileName), new File(destfolder));
					backupFile.delete();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					throw new Exception("Exception in copying the file "+fileName+" to "+destfolder);
				}	
			}
        }
        else
        {
        	logger.log(Level.INFO, "Exception in creating folder url ==>"+destPath);
        	throw new Exception("Exception in creating folder");
        }
    }
	
	  public String replaceDoubleQuoteToSingleQuote(String content) throws Exception{
	        try
	        {
	        	// Replaces every double quote with a single quote. A null input throws inside the
	        	// try, is logged, and null is returned.
	        	content = content.replace("\"","'");
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	            logger.log(Level.INFO,"Exception in replacing \"\" to \' ");
	        }
	        return content;
	    }
}
