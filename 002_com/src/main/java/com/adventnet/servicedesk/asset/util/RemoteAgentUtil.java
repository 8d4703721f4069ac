/*
 * Gives the server one shared access point to native routines, loaded from the
 * remoteAgentOperations library on Windows, that install and stop an agent service on a remote
 * machine with the given credentials and agent path. It also offers a logging hook and a lookup of
 * numeric error codes by their hex code. The static block loads the library when the class is
 * initialized. getInstance refuses non-Windows hosts and otherwise lazily creates the single
 * instance, so callers get the object there before invoking any native method.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RemoteAgentUtil{
	
private Logger logger = Logger.getLogger(RemoteAgentUtil.class.getName());
private static RemoteAgentUtil remoteAgentUtilObj = null;

    static
    {
        // The library is loaded only when the OS name contains "Windows"; elsewhere the native
        // methods have no implementation, and getInstance rejects such hosts.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            System.loadLibrary("remoteAgentOperations");
        }
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot both see null and
     * create separate instances.
     */
    public static synchronized RemoteAgentUtil getInstance() throws Exception {
        if (System.getProperty("os.name").indexOf("Windows") == -1) {
            ServiceDeskException se = new ServiceDeskException(
                "WorkStationDiscoverUtil can be instantiated only when server is running in Windows OS.");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
            throw se;
        }
        if (remoteAgentUtilObj == null) {
        	remoteAgentUtilObj = new RemoteAgentUtil();
        }
        return remoteAgentUtilObj;
    }

    /**
     * Records the message at INFO under this class's logger, with the message filled into the {0}
     * placeholder.
     */
    public void agentLog(String message) {
        logger.log(Level.INFO, "Log message from Agent : {0}", message);

    }
    
    public native boolean installAgentService(String machineName,String userName,String passWord,String localRemoteAgentPath) throws Exception;
    
    public native boolean stopAgentService(String machineName,String userName,String passWord, String localRemoteAgentPath) throws Exception;
    
    /**
     * Finds WmiErrorCode rows whose HEXACODE matches the argument with a LIKE comparison and
     * returns the ERRORCODE of the first row as an int. When no row matches, the result is 0. Here
     * the column value is read as an Integer and unboxed.
     */
    public int getAdventNetErrorCode(String hexaCode)throws Exception
    {
    	Criteria c = new Criteria( new Column("WmiErrorCode","HEXACODE"), hexaCode, QueryConstants.LIKE);
    	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("WmiErrorCode",c);
    	int returnValue = 0;
    	if(!dObject.isEmpty())
    	{
    		Integer errorCode = (Integer)dObject.getFirstValue("WmiErrorCode","ERRORCODE");
    		returnValue = (int)errorCode;
    	}
    	return returnValue;
    }
}
