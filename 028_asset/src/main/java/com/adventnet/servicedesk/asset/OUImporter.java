/*
 * Sends an OU tree to the client as a series of script tags that call page functions.
 * startOUImport passes each OU Properties returned by OUHandler.processOUInfo to OUImportUpdater,
 * which emits one createNode call per OU with escaped arguments, then emits ouImportDone. On
 * failure it emits showErrorMsg, or proceedDirectDomainDiscovery for two specific directory error
 * strings. All output goes through writeToClient to the PrintWriter held for the current call.
 */
package com.adventnet.servicedesk.asset;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OUImporter {

	private String domainName;
	private String serverName;
	private String userName;
	private String passWord;
	private String objectType;
	private boolean isRefresh = false;
	
	/**
	 * Set on each startOUImport call; writeToClient drops output while it is null.
	 */
	private PrintWriter printWriter = null;
	
	private boolean flushing = false;

	private static Logger logger = Logger.getLogger(OUImporter.class.getName());
	
	public OUImporter(String formDomainName, String formServerName, String formUserName, String formPassWord, String objectTypeArg){
		this.domainName = formDomainName;
		this.serverName = formServerName;
		this.userName = formUserName;
		this.passWord = formPassWord;
		this.objectType = objectTypeArg;
	}

	/** isRefresh: the OUs read again from the directory rather than from those kept. */
	public OUImporter(String formDomainName, String formServerName, String formUserName, String formPassWord, String objectTypeArg, boolean isRefresh){
		this(formDomainName, formServerName, formUserName, formPassWord, objectTypeArg);
		this.isRefresh = isRefresh;
	}

	/** The OU tree's script tags as one text, for a caller that writes the reply itself. */
	public String startOUImport() {
		java.io.StringWriter buffer = new java.io.StringWriter();
		// Passes null for the request; startOUImport uses only the writer.
		startOUImport(new PrintWriter(buffer), null);
		return buffer.toString();
	}

	public void startOUImport ( PrintWriter out, HttpServletRequest request ) {
		// Kept on the instance so that the inner updater and the error paths write to the same
		// writer.
		printWriter = out;
        String outputData;
        try {        
            OUHandler ouHandler = new OUHandler();
            OUImportUpdater updater = new OUImportUpdater();
            // Each OU is sent as a node keyed by its id; an OU with no known parent hangs from the tree's "main" root.
            for (Object ou : ouHandler.processOUInfo(serverName, domainName, userName, passWord, objectType, isRefresh, null)) {
                Properties prop = (Properties) ou;
                // Boolean.parseBoolean gives false when isNodeImported is missing or is anything
                // other than "true", ignoring case.
                updater.addChildNode(prop.getProperty("name"), prop.getProperty("ouId"), prop.getProperty("parentId", "main"), prop.getProperty("adsPath"), Boolean.parseBoolean(prop.getProperty("isNodeImported")));
            }
            
            // Reached only after every node has been written. Any exception skips it and sends an
            // error script instead.
            outputData = "<script> ouImportDone() </script> ";
            writeToClient(outputData);
        }       
        catch( ServiceDeskException sde)
        {
            logger.log(Level.SEVERE, "ServiceDesk Exception while Processing Domain OUs : {0}", sde ) ;
            sde.printStackTrace();
            outputData = getErrorOutput(sde);            
            writeToClient(outputData);
        }
        catch( Exception ex )
    	{
    		logger.log(Level.SEVERE, "Exception while Processing Domain OUs : {0}", ex ) ;
            ex.printStackTrace(); 
            String errorMsg="Exception occured while enumerating Oraganizational Units.";
            outputData = "<script> showErrorMsg('"+errorMsg+"') </script> ";
            writeToClient(outputData);
        }
	}
	
	class OUImportUpdater implements OUDetailsUpdater{

		public void addChildNode(String displayName, String nodeKey, String parent, String adsPath, boolean isImported) {
			
			// Each string argument is escaped and single-quoted, while isImported is written as a
			// bare true or false.
			String outputData = "<script> createNode('" + escapeForScript(displayName) + "', '" + escapeForScript(nodeKey) + "' , '" +  escapeForScript(parent) + "', '" + escapeForScript(adsPath) + "', " + isImported + ");</script>";
			writeToClient(outputData);
		}
		
	}
	
	/* Escapes a value for use inside a single-quoted JavaScript string in a script block */
	private static String escapeForScript(String value) {
		if (value == null) {
			// A null value becomes the text null, which then appears inside quotes as the string
			// 'null'.
			return String.valueOf(value);
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				case '<': escaped.append("\\u003C"); break;
				case '>': escaped.append("\\u003E"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				default: escaped.append(ch);
			}
		}
		return escaped.toString();
	}
	
	private void writeToClient(String outputData){
		flushing = true;
		
		if (printWriter != null ){
			printWriter.write(outputData);
			// Flushing after each tag sends nodes to the client as they are produced.
			printWriter.flush();
		}
		
		flushing = false;
	}
	
	
	 String getErrorOutput(ServiceDeskException sde) {
	        String errorMsg="Exception occured while enumerating Oraganizational Units.";
	        String outputData = "<script> showErrorMsg('"+errorMsg+"') </script> ";
	        try {

	            // Looks up the row for the exception's error code. If no row is found or the
	            // lookup throws, the generic message set above is returned.
	            Row row = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sde.getErrorCode()));
	            if ( row != null ) {
	                String errorCodeMsg = (String)row.get("ERRORSTRING");
	                // For these two error strings the page is told to proceed with direct domain
	                // discovery instead of showing an error.
	                if(errorCodeMsg.equals("ER_NO_AD_SERVER")||errorCodeMsg.equals("ER_AD_BIND_FAILURE")) {
	                    outputData = "<script> proceedDirectDomainDiscovery() </script>";
	                } else {
	                    errorMsg = (String)row.get("ERRORMESSAGE");     
	                    outputData = "<script> showErrorMsg('"+escapeForScript(errorMsg)+"') </script> ";
	                }
	            }

	        }  catch (Exception e ) { 
	            
	            logger.log(Level.SEVERE, "Exception occured while getting errorstirng for SDException : {0}", sde );
	        }
	        
	        return outputData;
	    }
	
}
