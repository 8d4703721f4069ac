/*
 * Handles the mail-fetching settings page: it can test the mailbox connection, then stores RUNNING
 * or STOPPED in the GlobalConfig row whose category is MailFetching and whose parameter is
 * THREAD_STATE. The connection test runs only when the connect field equals "Try Connection". Its
 * integer result becomes a message in the "tryConnection" request attribute. The state write runs
 * on every request, whatever button was pressed, and the request then forwards to
 * "ConfigureEmail".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.setup.form.FetchStatusForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * FetchStatusAction is to update the MailFetching's THREAD_STATE 
 * value to 'RUNNING' or 'STOPPED' based on the 'Stop Fetching' / 'Start Fetching'.
 * 
 * If the Start Fetching button is pressed then the thread state is changed
 * as 'RUNNING'.And whereas If Stop Fetching is pressed then the thread
 * state is changed as 'STOPPED'.
 *
 *
 */

public class FetchStatusAction extends Action
{
	/**
	 * An instance field, unlike the static loggers of the other actions.
	 */
	Logger logger = Logger.getLogger(FetchStatusAction.class.getName());
    public ActionForward execute( ActionMapping mapping , ActionForm form ,HttpServletRequest request ,HttpServletResponse response)
    {
    	logger.log(Level.INFO, "FSA Into the Fetchstatus action...");
    	FetchStatusForm fsf = (FetchStatusForm)form;
    	logger.log(Level.INFO, "Inside submit value");
    	String submitValue = fsf.getSubmit();
    	
    	String connect = fsf.getConnect();
    	logger.log(Level.INFO, "connect value : "+connect);
    	// Default state. A request with no submit value, such as one from Try Connection alone,
    	// stores STOPPED. "Start Fetching" gives RUNNING, and "Stop Fetching" keeps STOPPED.
    	String updateTo = "STOPPED";
		if ( (connect != null) && (connect.equals("Try Connection")) )
		{
			int conRes = MailUtilities.getInstance().tryFolderConnection();	
			// 1 means success. A result not listed below leaves "tryConnection" unset, so the page
			// shows no connection message.
			if (conRes != 1)
			{
				if(conRes==-10) 
				{
					request.setAttribute("tryConnection", "Error getting configuration values from database");
				} 
				else if(conRes==-20) 
				{
					request.setAttribute("tryConnection", "Error getting store instance using protocol");
				}
				else if(conRes==-30) 
				{
					request.setAttribute("tryConnection", "Error connecting to store using the given details");
				}
				else if(conRes==-31) 
				{
					request.setAttribute("tryConnection", "Authentication Failed using the given username and password");
				}
				else if(conRes==-32) 
				{
					request.setAttribute("tryConnection", "Host unknown or not reachable. Try IP if needed");
				}
				else if(conRes==-40) 
				{
					request.setAttribute("tryConnection", "Error getting the mailbox on the store.  Check the following : \n \t" +
					"a) The mailbox can be opened in READ/WRITE mode");
				}
			}
			else 
			{
				request.setAttribute("tryConnection","Connection Successful.");
			}
		}
    	// Any non-null submit value other than "Stop Fetching" turns fetching on.
    	if( (submitValue != null) && !(submitValue.equals("Stop Fetching")) ){    		
    		updateTo = "RUNNING";
    	}
    	
    	Criteria crit1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"MailFetching",0);
		Criteria crit2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"THREAD_STATE",0);
		// Combining the two criteria with and limits the update to the single THREAD_STATE setting
		// of the MailFetching category.
		crit1 = crit1.and (crit2);
		try {
			// A failure only adds a message; the forward to "ConfigureEmail" still happens.
			DBUtilities.getInstance().updateColumnStatus("GlobalConfig","PARAMVALUE",updateTo,crit1);
		} catch (DataAccessException dae) {
			logger.log(Level.SEVERE, "Exception occurred while updating MailFetching : ", dae);  
			 Hashtable ht = new Hashtable();
		     ht.put("Default_Message", "Error occurred while updating MailFetching");
		     AdminUtil.handleException(dae.getErrorCode(), request, ht);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while updating MailFetching ", e);
			 ServiceDeskUtil.addFailureMessage(request, "Error occurred while updating MailFetching", true);
		}
    	
    	return mapping.findForward("ConfigureEmail");
	}

}
