/*
 * Hands out one shared database connection from a lazily created singleton. A null or closed
 * connection is replaced with a fresh one from DBUtilities, so calls after closeConnection still
 * work.
 */
package com.adventnet.servicedesk.asset.notification;

import com.adventnet.servicedesk.utils.DBUtilities;

import java.sql.Connection;

public class ConnectionUtil 
{
	private static ConnectionUtil connUtilObj = null;
	
	private Connection connObj = null;
	
	private ConnectionUtil(){}
	
	public static ConnectionUtil getInstance()
	{
		if(connUtilObj==null)
		{
			connUtilObj = new ConnectionUtil();
		}
		return connUtilObj;
	}
	
	public Connection getConnection() throws Exception
	{
		if(connObj == null || (connObj != null && connObj.isClosed()))
		{
			connObj = DBUtilities.getInstance().getConnection("Software Compliance");
		}
		return connObj;
	}

	public void closeConnection() throws Exception {
		connObj.close();
	}
}
