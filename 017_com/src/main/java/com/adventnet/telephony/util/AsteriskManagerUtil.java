/*
 * Runs Asterisk manager CLI commands using credentials stored in the database. The constructor
 * loads the joined TelephonyService/TelephonyServer rows for the service named "Asterisk" through
 * getCredentialDO and builds a ManagerConnection from them. executeCommand then logs in, sends one
 * CommandAction and logs off for each command.
 */
package com.adventnet.telephony.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.asteriskjava.live.ManagerCommunicationException;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerConnectionFactory;
import org.asteriskjava.manager.action.CommandAction;
import org.asteriskjava.manager.response.CommandResponse;
import org.asteriskjava.manager.response.ManagerResponse;

public class AsteriskManagerUtil {
	private ManagerConnection managerConnection;
	private static Logger logger = Logger.getLogger(AsteriskManagerUtil.class.getName());
	
	/**
	 * Falls back to port 5038, empty user name and password, and a null host when rows are
	 * missing. The stored password goes through ResourcesUtil.decode first. Any failure is only
	 * logged, leaving managerConnection null, so a later executeCommand throws inside its try and
	 * returns null.
	 */
	public AsteriskManagerUtil() throws IOException{
		try{
		DataObject doObj = getCredentialDO();
		String hostName = null;
		int port = 5038;
		String userName = "";
		String userPwd = "";
		if(doObj != null){
			if(doObj.containsTable("TelephonyServer")){
				Row r_Row = doObj.getRow("TelephonyServer");
				hostName = (String) r_Row.get("HOSTNAME");
				userName = (String) r_Row.get("USERNAME");
				String encryptedPassword = (String) r_Row.get("USERPWD");
				userPwd = String.valueOf(ResourcesUtil.decode(encryptedPassword));
			}
			if(doObj.containsTable("TelephonyService")){
				Row r_ser = doObj.getRow("TelephonyService");
				Long portNum = (Long) r_ser.get("PORT");
				if(portNum != null){
					port = portNum.intValue();
				}
			}
		}
		ManagerConnectionFactory factory = new ManagerConnectionFactory(hostName, port, userName, userPwd);
		managerConnection = factory.createManagerConnection();
	} catch(Exception e){
		logger.log(Level.SEVERE,"Exception while trying to make a connection with Asterisk Server ",e);
		}

	}
	
	/**
	 * Logs in and out around every command and waits at most 3000 ms for the reply. Any failure,
	 * including a reply that is not a CommandResponse, is logged and gives null. A failure after
	 * login still logs off.
	 */
	public List<String> executeCommand(String command) throws ManagerCommunicationException {
		boolean loggedIn = false;
		try{
		managerConnection.login();
		loggedIn = true;
		
        ManagerResponse response = managerConnection.sendAction(new CommandAction(command), 3000);
        
        if (!(response instanceof CommandResponse))
        {
            throw new Exception("Response to CommandAction(\"" + command + "\") was not a CommandResponse but " + response, null);
        }
        // Logging off here and clearing the flag before returning keeps the finally block from
        // logging off a second time.
        managerConnection.logoff();
        loggedIn = false;
        return ((CommandResponse) response).getResult()	;
	} catch(Exception e){
		logger.log(Level.SEVERE,"Exception while trying to make a connection with Asterisk Server ",e);
	} finally {
		if(loggedIn){
			managerConnection.logoff();
		}
	}
		return null;
		
	}
	

	/**
	 * Inner-joins TelephonyService to TelephonyServer on SERVICEID, keeps only rows whose
	 * SERVICENAME equals "Asterisk", and selects every column of both tables so the constructor
	 * can read host, user, password and port from one DataObject.
	 */
	public DataObject getCredentialDO() throws Exception {

		SelectQuery sq = new SelectQueryImpl(new Table("TelephonyService"));
        sq.addJoin(new Join("TelephonyService","TelephonyServer",new String[] {"SERVICEID"},new String[] {"SERVICEID"},Join.INNER_JOIN));
        sq.setCriteria(new Criteria(new Column("TelephonyService", "SERVICENAME"), "Asterisk", QueryConstants.EQUAL));
        sq.addSelectColumn(new Column("TelephonyService", "*"));
        sq.addSelectColumn(new Column("TelephonyServer" , "*"));
        return ResourcesUtil.getInstance().get(sq);
	}
}
