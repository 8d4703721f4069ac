/*
 * Streams organizational-unit discovery to a browser as inline script snippets. startOUImport
 * stores the response writer, then runs OUHandler.processOUInfo with the stored server, domain,
 * credentials and object type, passing an OUImportUpdater callback. Each node reported through the
 * callback is written and flushed at once as a createNode(...) call, and ouImportDone() follows if
 * processing completes. On failure, a ServiceDeskException is mapped through the error table to
 * either an error message or proceedDirectDomainDiscovery(), and any other exception writes a
 * fixed message. All output goes through writeToClient, which writes nothing while no writer has
 * been set.
 */
package com.adventnet.servicedesk.asset;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OUImporter {


	private  String domainName;
	private String serverName;

	private  String userName;

	private  String passWord;

	private String objectType;

    private PrintWriter printWriter = null;
    private boolean flushing = false;
	
    static private Logger logger = Logger.getLogger(OUImporter.class.getName());
	
	public OUImporter(String formDomainName, String formServerName, String formUserName, String formPassWord,
			           String objectTypeArg) {
		
		this.domainName = formDomainName;
		this.serverName = formServerName;
		this.userName = formUserName; 
		this.passWord = formPassWord;
		this.objectType = objectTypeArg;
	}
	
	public void startOUImport(PrintWriter out, HttpServletRequest request) {

		// The writer is stored before processing starts because the callback's writeToClient reads
		// this field; if out is null, every snippet, including the final one, is dropped without
		// error.
		printWriter = out;
		
		try {
			
	        OUHandler ouHandler = new OUHandler();
	        
			ouHandler.processOUInfo(this.serverName, this.domainName, this.userName,
					                this.passWord, this.objectType,
					                new OUImportUpdater());
	             
			String outputData = "<script> ouImportDone() </script> ";
			writeToClient(outputData);
			
		} catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "ServiceDesk Exception while Processing Domain OUs : {0}", sde);
			sde.printStackTrace();
			String outputData = getErrorOutput(sde);
			writeToClient(outputData);
		} catch (Exception ex){
			logger.log(Level.SEVERE, "Exception while Processing Domain OUs : {0}", ex);
			ex.printStackTrace();
			String errorMsg = "Exception occured while enumerating Oraganizational Units.";
			String outputData = "<script> showErrorMsg('"+ errorMsg +"') </script> ";
			writeToClient(outputData);
		}
	}
	/**
	 * A non-static inner class, so each callback writes through the enclosing importer's writer.
	 * The four strings are escaped because they sit inside single-quoted script literals, while
	 * isImported is written as a bare true or false.
	 */
	class OUImportUpdater implements OUDetailsUpdater {
		public void addChildNode(String displayName, String nodeKey, String parent, String adsPath, boolean isImported) {

			String outputData = "<script> createNode('"+ escapeJsString(displayName) +"', '"+ escapeJsString(nodeKey) +"' , '"+ escapeJsString(parent) +"', '"+ escapeJsString(adsPath) +"', "+isImported+");</script>";
			writeToClient(outputData);
		}
	}

	private static String escapeJsString(String value) {
		if(value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if(c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				// Left-pads the hex digits to four; a char never exceeds 0xFFFF, so four digits
				// always suffice.
				for(int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private void writeToClient(String outputData) {
		flushing = true;
		if(printWriter != null) {
			printWriter.write(outputData);
			// Flushing after every snippet lets the browser run each createNode call as it arrives
			// instead of after the whole import.
			printWriter.flush();
		}
		flushing = false;
	}
	
	/**
	 * Returns the default message unless the error table has a row for the exception's code.
	 * ER_NO_AD_SERVER and ER_AD_BIND_FAILURE switch the client to direct domain discovery, and any
	 * other code shows that row's ERRORMESSAGE. If the lookup throws, the exception is logged and
	 * the default message is returned.
	 */
	String getErrorOutput(ServiceDeskException sde) {
		String errorMsg = "Exception occured while enumerating Oraganizational Units.";
		String outputData = "<script> showErrorMsg('"+ errorMsg +"') </script> ";
		try {
			Row row = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sde.getErrorCode()) );
			if( row != null) {
				String errorCodeMsg = (String)row.get("ERRORSTRING");
				if(errorCodeMsg.equals("ER_NO_AD_SERVER") || errorCodeMsg.equals("ER_AD_BIND_FAILURE")) {
					outputData = "<script> proceedDirectDomainDiscovery() </script>";
				}
				else {
					errorMsg = (String)row.get("ERRORMESSAGE"); 
					outputData = "<script> showErrorMsg('"+ errorMsg +"') </script> ";
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while getting errorstirng for SDException : {0}",
					sde);
		}
		
		return outputData;
	}

}
