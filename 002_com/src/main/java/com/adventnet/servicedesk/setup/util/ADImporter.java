/*
 * Imports users from an Active Directory server through ADHandler and records progress in the HTTP
 * session. startImport must run first. It stores the session, clears the old progress and passes
 * ADHandler a RequestersImportUpdater callback. Each callback method bumps a counter and calls
 * updateCount, which turns the event into a small script call string. updateImportStatus appends
 * that string to the ADI_PROGRESS session attribute, so the attribute builds up the whole history
 * of one run. After ADHandler returns, the import time is saved in GlobalConfig.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.sym.adsm.common.server.ADHandler;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class ADImporter {

    private static Logger logger = Logger.getLogger(ADImporter.class.getName());

    /**
     * Running totals that are reported to the session; they start at zero with each new instance,
     * and startImport does not reset them.
     */
    private int totalRequestersCount = 0;
    private int addedRequestersCount = 0;
    private int updatedRequestersCount = 0;
    private int failedRequestersCount = 0;
    /**
     * Set by startImport and read by getOperations and setOperations, so no status update can
     * happen before startImport stores it.
     */
    private HttpSession session = null;
    private StringBuffer progress_operations = null;

    private String domainName = null;
    private String serverName = null;
    private String userName  = null;
    private String passWord  = null;
    private String[] selectedOUs = null;

    private boolean flushing = false;

    /**
     * A missing property key leaves its field null; startImport later turns a null user name or
     * password into an empty string, but the domain and server names stay as they are.
     */
    public ADImporter(Properties serverProperty, String[] selectedOUsList) {
        this.domainName = serverProperty.getProperty("domainName");
        this.serverName = serverProperty.getProperty("serverName");
        this.userName = serverProperty.getProperty("userName");
        this.passWord = serverProperty.getProperty("userPassword");
        this.selectedOUs = selectedOUsList;
    }

  public void startImport(HttpSession session) {
        logger.log(Level.FINE, "starting AD import");
        this.session = session;
        // Dropping the old attribute means the reset call below starts a fresh progress string
        // instead of appending to an earlier run.
        this.session.removeAttribute("ADI_PROGRESS");
        updateCount(0, this.serverName, ""); // 0 - reset count
        try {
          if(this.userName==null){
            this.userName = "";
          }
          if(this.passWord==null){
            this.passWord = "";
          }
          System.out.println("Domain Name : "+this.domainName);
          System.out.println("Server Name : "+this.serverName);
          System.out.println("User Name : "+this.userName);
          // ADHandler reports through the callback while it works; a returned table holding
          // ERROR_MESSAGE signals a failure that did not throw.
          Hashtable ht = ADHandler.processInformation(this.serverName, this.domainName, this.userName, this.passWord, this.selectedOUs, new RequestersImportUpdater());
          if (ht!=null && ht.get("ERROR_MESSAGE")!=null) {
                String errorMessage = (String) ht.get("ERROR_MESSAGE");
					updateCount(5,"",errorMessage);
            }
            // Runs even when ERROR_MESSAGE was reported, but is skipped whenever either catch
            // block runs.
            updateADImportTime();
        } catch (ServiceDeskException sde) {
                // The error code is turned into text from the error table; if the lookup throws,
                // the user sees Unknown Error, and if no row exists an empty message is sent.
                String exceptionStr = getErrorMessage (sde.getErrorCode());
                updateCount(5,"",exceptionStr);
                sde.printStackTrace();
        } catch (Exception e) {
          logger.log(Level.SEVERE, "Exception occurred while importing users from AD ", e);
          updateCount(5,"","Unknown Error");
        }
    }

    /**
     * An inner, non-static class, so its methods change the enclosing importer's counters. Each
     * method increments its counter first so the status string carries the new count: the third
     * added user sends updateCount(2,3,'<name>','dummy').
     */
    class RequestersImportUpdater implements RequestersCountUpdater {
        public RequestersImportUpdater() {}
        public void setTotalRequestersCount (int requesters) {
            totalRequestersCount = requesters;
            updateCount(1,"","");
        }
        public void upDateAddedRequestersCount (String requester) {
            addedRequestersCount++;
            updateCount(2,requester,"");
        }
        public void upDateOverWrittenRequestersCount (String requester) {
            updatedRequestersCount++;
            updateCount(3,requester,"");
        }
        public void upDateFailedRequestersCount (String requester) {
            failedRequestersCount++;
            updateCount(4,requester,"");
        }

    }

    /**
     * Maps an event code to one script call: 0 is the reset with the server name, 1 the total, 2
     * added, 3 overwritten, 4 failed and 5 the error text; any other code appends nothing. Entity
     * and message go through jsEscape because they sit inside single quotes.
     */
    private void updateCount(int counter, String entity,String errMsg) {
        switch(counter){
            case 0:
                    updateImportStatus(" updateCount(0, 0,'"+jsEscape(entity)+"','dummy'); ");
                    break;
            case 1:
                    updateImportStatus(" updateCount(1,"+totalRequestersCount+",'dummy','dummy'); ");
                    break;
            case 2:
                    updateImportStatus(" updateCount(2,"+addedRequestersCount+",'"+jsEscape(entity)+"','dummy'); ");
                    break;
            case 3:
                    updateImportStatus(" updateCount(3,"+updatedRequestersCount+",'"+jsEscape(entity)+"','dummy'); ");
                    break;
            case 4:
                    updateImportStatus(" updateCount(4,"+failedRequestersCount+",'"+jsEscape(entity)+"','dummy'); ");
                    break;
			case 5:
					updateImportStatus(" updateCount(5, 0,'dummy', '"+jsEscape(errMsg)+"'); ");
					break;
            default:
                    break;
        }
    }

    private static String jsEscape(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == ',' || c == '_' || c == '-' || c == '@') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    String getErrorMessage (int errorCode) {
        String exceptionStr = "";
        try {
            // error message
            Row tempRow = ServiceDeskUtil.getInstance().getErrorRow(errorCode);
            if (tempRow != null) {
                exceptionStr += (String)tempRow.get("ERRORMESSAGE");
            }
        }
        catch (Exception e) {
            exceptionStr += "Unknown Error";
            e.printStackTrace();
        }
        return exceptionStr;
    }

private void updateADImportTime() {

	try {
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"AD_User_Import",0);
		Criteria crit2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Last_Import",0);
		Criteria criteria = crit1.and(crit2);

		DataObject importDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);

		// Stored in PARAMVALUE as the decimal text of epoch milliseconds.
		Long currentTime = System.currentTimeMillis ();

		// Inserts the row on the first import and updates the first matching row on later imports.
		if (importDO.isEmpty() || !importDO.containsTable("GlobalConfig")) {

			DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY","AD_User_Import");
			r1.set("PARAMETER","Last_Import");
			r1.set("PARAMVALUE",(currentTime+""));
			newDO.addRow(r1);

			ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
		}
		else {
			Row row = importDO.getFirstRow("GlobalConfig");
			row.set("PARAMVALUE",(currentTime+""));
			importDO.updateRow(row);
			ResourcesUtil.getInstance().getPersistenceRemote().update(importDO);
		}
	}
	catch (Exception e) {
	    // Errors are only printed, so a failed timestamp write does not turn the import into an
	    // error.
	    System.out.println("!!! Exception while updating Last Ad Info "+e.getMessage());
	    e.printStackTrace();
	}
    }
    private StringBuffer getOperations(){
        String str = "";
         str=(String)session.getAttribute("ADI_PROGRESS");
        // A null or empty attribute yields a fresh, empty buffer.
        if(str!=null && !str.equals("")){
            return new StringBuffer(str);
        }
        else{
            return new StringBuffer();
        }
    }

    private void setOperations(StringBuffer sb){
        session.setAttribute("ADI_PROGRESS",sb.toString());
    }

    /**
     * Read, append and write back happen under this instance's lock, so two events from the same
     * importer do not lose each other's text.
     */
    public synchronized void updateImportStatus(String str) {
        StringBuffer sb=getOperations();
        sb.append(str);
        setOperations(sb);
 }

}
