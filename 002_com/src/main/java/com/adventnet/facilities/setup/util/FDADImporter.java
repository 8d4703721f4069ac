/*
 * Imports requesters from Active Directory and reports progress to the browser through the HTTP
 * session. The constructor keeps the server, domain, credentials and chosen OUs. startImport
 * clears the ADI_PROGRESS attribute, calls FDADHandler.processInformation with an inner
 * RequestersImportUpdater, and then stamps the import time in GlobalConfig. Each callback changes
 * a counter and, through updateCount, appends a JavaScript updateCount(...) call to ADI_PROGRESS,
 * which collects the script for the whole run. Errors, whether from the handler's result map or
 * from exceptions, are appended as code 5.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.server.FDADHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.setup.util.RequestersCountUpdater;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class FDADImporter
{
	private static Logger logger = Logger.getLogger(FDADImporter.class.getName());
	/**
	 * These counters are written by the inner updater during the handler's callbacks. Nothing
	 * resets them, so reusing one instance keeps adding to earlier totals.
	 */
	private int totalRequestersCount = 0;
	private int addedRequestersCount = 0;
	private int updatedRequestersCount = 0;
	private int failedRequestersCount = 0;
	private int checkUsersCount = 0;
	private int delReqCount = 0;
	private int delTechCount = 0;
	private long errorId = 0;
	/**
	 * Set by startImport and dereferenced by getOperations and setOperations, so
	 * updateImportStatus works only after startImport has run.
	 */
	private HttpSession session = null;
	private StringBuffer progressoperations =  null;
	
	private String domainName =  null;
	private String serverName =  null;
	private String userName =  null;
	private String passWord =  null;
	private String[] selectedOUs =  null;
	private boolean flushing = false;
	
	/**
	 * Reads the keys domainName, serverName, userName and userPassword. A missing key leaves the
	 * field null.
	 */
	public FDADImporter(Properties serverProperty,String[] selectedOUsList)
	{
		this.domainName	 = serverProperty.getProperty("domainName");
		this.serverName	 = serverProperty.getProperty("serverName");
		this.userName		= serverProperty.getProperty("userName");
		this.passWord	 = serverProperty.getProperty("userPassword");
		this.selectedOUs = selectedOUsList;
	}
	
	public void startImport(HttpSession session)
	{
		logger.log(Level.FINE,"starting AD import");
		this.session = session;
		// Removing the attribute starts a fresh script, since updateImportStatus appends to
		// whatever is already stored.
		this.session.removeAttribute("ADI_PROGRESS");
		updateCount(0,serverName,"");

		try
		{
			// FDADHandler receives empty strings rather than null credentials.
			if(userName == null )
			{
				userName = "";
			}
			if(passWord == null )
			{
				passWord = "";
			}
			
			System.out.println("Domain Name : "+this.domainName);
			System.out.println("Server Name : "+this.serverName);
			System.out.println("User Name : "+this.userName);
			
			Hashtable ht = FDADHandler.processInformation(this.serverName, this.domainName, this.userName, this.passWord, this.selectedOUs, new RequestersImportUpdater());
			// An error in the result map is posted as code 5, yet the import time is still
			// updated. An exception skips that update.
			if(ht != null && ht.get("ERROR_MESSAGE") != null)
			{
				String errorMessage = (String)ht.get("ERROR_MESSAGE");
				updateCount(5,"", errorMessage);
			}
			updateADImportTime();
		}
		catch (ServiceDeskException sde)
		{
			// A ServiceDeskException carries an error code, which getErrorMessage resolves to a
			// stored message.
			String exceptionStr = getErrorMessage(sde.getErrorCode());
			updateCount(5,"", exceptionStr );
			sde.printStackTrace();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred while importing users from AD ",e);
			updateCount(5,"", "Unknown Error" );
		}
	}
	
	/**
	 * Callback object handed to FDADHandler. As an inner class it writes straight into the
	 * enclosing importer's counters and progress script.
	 */
	class RequestersImportUpdater implements RequestersCountUpdater
	{

		public RequestersImportUpdater()
		{

		}

		public void setTotalRequestersCount(int requesters)
		{
			totalRequestersCount = requesters;
			updateCount(1,"","");

		}

		public void upDateAddedRequestersCount(String requester)
		{
			// The counter is incremented before updateCount so the posted figure includes this
			// requester. For example, the third added user posts updateCount(2,3,'name','dummy').
			addedRequestersCount++;
			updateCount(2,requester,"");
		}

		public void upDateOverWrittenRequestersCount(String requester)
		{
			updatedRequestersCount++;
			updateCount(3,requester,"");
		}

		public void upDateFailedRequestersCount(String requester)
		{
			failedRequestersCount++;
			updateCount(4,requester,"");
		}

		// FDADHandler runs no delete sync, so these figures are kept but not shown.
		public void setTotalUsersToDeleteSync(int usersCount)
		{
			checkUsersCount = usersCount;
		}

		public void setRequestersDeleted(int reqCount)
		{
			delReqCount = reqCount;
		}

		public void setTechniciansDeleted(int techCount)
		{
			delTechCount = techCount;
		}

		public void setRequesterCountURL(long errorid)
		{
			errorId = errorid;
		}

		// As in ADImporter, the assets of a moved user move with them.
		public Boolean getMoveAssetsAlso()
		{
			return Boolean.TRUE;
		}

	}

	/**
	 * Maps a step code to a call of the page's updateCount(code, count, entity, message). 'dummy'
	 * fills the unused slots, and any code outside 0 to 5 appends nothing.
	 */
	private void updateCount(int counter, String entity, String errMsg) 
	{
		switch (counter)
		{
			case 0:
				updateImportStatus(" updateCount(0, 0,'"+escapeJsString(entity)+"','dummy'); ");
				break;

			case 1:
				updateImportStatus(" updateCount(1,"+totalRequestersCount+",'dummy','dummy'); ");
				break;
				
			case 2:
				updateImportStatus(" updateCount(2,"+addedRequestersCount+",'"+escapeJsString(entity)+"','dummy'); ");
				break;
	
			case 3:
				updateImportStatus(" updateCount(3,"+updatedRequestersCount+",'"+escapeJsString(entity)+"','dummy'); ");
				break;
	
			case 4:
				updateImportStatus(" updateCount(4,"+failedRequestersCount+",'"+escapeJsString(entity)+"','dummy'); ");
				break;
			case 5:
				updateImportStatus(" updateCount(5, 0,'dummy', '"+escapeJsString(errMsg)+"'); ");
				break;
		}
	}

	/**
	 * Keeps letters, digits, space and the characters . , _ - @ unchanged and writes every other
	 * character as a backslash-u escape of four hex digits, so no text can close the single-quoted
	 * JavaScript literal. For example, the apostrophe in O'Neil becomes backslash, u, 0, 0, 2, 7.
	 * A null input returns null.
	 */
	private static String escapeJsString(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == ',' || c == '_' || c == '-' || c == '@')
			{
				sb.append(c);
			}
			else
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string when no error row exists for the code, and "Unknown Error" when the
	 * lookup throws.
	 */
	String getErrorMessage(int errorCode)
	{
		String exceptionStr = "";
		try
		{
			Row tempRow = ServiceDeskUtil.getInstance().getErrorRow(errorCode);
			if (tempRow != null)
			{
				exceptionStr = exceptionStr + (String) tempRow.get("ERRORMESSAGE");
			}
		}
		catch (Exception e)
		{
			exceptionStr = exceptionStr + "Unknown Error";
			e.printStackTrace();
		}
		return exceptionStr;
	}
	
	// Updates the last AD user import time in the GlobalConfig table
	private void updateADImportTime() {
		// Finds the row with CATEGORY AD_User_Import and PARAMETER Last_Import, or inserts it on
		// the first import. The value is the epoch time in milliseconds, stored as text.
		try{
			Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"AD_User_Import",QueryConstants.EQUAL);
	     	Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Last_Import",QueryConstants.EQUAL);
	     	Criteria criteria = crit1.and(crit2);
			
			DataObject importDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
			
			Long currentTime = System.currentTimeMillis();	
					
			Row row = null;
			if(!importDO.isEmpty() && importDO.containsTable("GlobalConfig")){
				// If several rows match, only the first one is changed.
				row = importDO.getFirstRow("GlobalConfig");
				row.set("PARAMVALUE", currentTime+"");
				importDO.updateRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(importDO);
			} else{
				DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row r1 = new Row("GlobalConfig");
		        r1.set("CATEGORY", "AD_User_Import"); r1.set("PARAMETER", "Last_Import");
		        r1.set("PARAMVALUE", currentTime+"");
		        newDO.addRow(r1);
		    	ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
			}
		}catch(Exception e){
			System.out.println("!!! Exception while updating Last Ad Info "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the buffer from the session string. An absent or empty value gives an empty buffer.
	 */
	private StringBuffer getOperations() 
	{
		  String str="";
		  str = (String) session.getAttribute("ADI_PROGRESS");
		  if(str == null || str.equals(""))
		  {
			   return new StringBuffer();
		  }
		  return new StringBuffer(str);
	}
	private void setOperations(StringBuffer sb) 
	{
	  session.setAttribute("ADI_PROGRESS", sb.toString());
	}
	
	/**
	 * Synchronized on this importer, so concurrent appends through the same instance cannot
	 * interleave their read, append and store. The read-modify-write is needed because the session
	 * holds a String, not the buffer.
	 */
	public synchronized void updateImportStatus(String str) 
	{
		  StringBuffer sb = getOperations();
		  sb.append(str);
		  setOperations(sb);
	}
}
