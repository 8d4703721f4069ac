package com.adventnet.sas.server;

import java.util.List;

import org.jgroups.View;

/**
 * This interface provides facility to manage the applications servers.
 * This interface provides the external interface for cluster management.
 **/
public interface GridRemote {

    /**
     * Flag to check for ApplicationServer failure.  
     * Pass this flag to performActionForServer
     */

    public static final int TIME_OUT_CHECK=0;

    /**
     * Checks for ApplicationServer failure based on HeartBeat. 
     * Pass this flag to performActionForServer
     */

    public static final int HEART_BEAT_CHECK=1;

    /**
     * Tries to copy the ping of a particular server to another table
     * if it fails, starts HEART_BEAT_CHECK for that server.
     * Pass this flag to performActionForServer
     */

    public static final int COPY_PING_TIME=2;

    /**
     * This method returns the list of ipAddresses of the ApplicationsServers which
     * form the cluster. 
     *
     * @return A List of IP Address which form the cluster
     * @throws Exception 
     */

    public List getRunningServers() throws Exception;


    public List getRunningAppServersAvailableForSchedules() throws Exception;


    /**
     * This method returns the ipAddress of the APPLICATIONSERVERS which makes up the cluster.
     * <p>
     * @param applicationServerID is the ID of the APPLICATIONSERVERS provided by GridResources table
     * @return AddressString of the APPLICATIONSERVER
     * @throws Exception
     */
    public String getAddress(Long applicationServerID) throws Exception;

    /**
     * This method returns the APPLICATIONSERVERID for the given ipAddress.
     * This is a convinient method to get the APPLICATIONSERVERID when the ipAddress is
     * known 
     *
     * @param addrss is the ipAddress of the APPLICATIONSERVER
     * @return APPLICATIONSERVERID for the given ipAddresS of APPLICATION SERVER
     * @throws Exception 
     */
    public Long getServerID(String addrss) throws Exception;

    /**
     * This method returns the string address of the server on which its invoke.
     * @return The underlying localAddress of the system as a string.
     * @throws Exception
     */

    public  String getLocalServerAddress()  throws Exception;


    /**
     * This method returns the serverid of the same server on which its invoked.
     * This method could be invoked on any application server on the cluster. It will 
     * return respective serverid 
     * 
     * @return Server id of the server on which this method is invoked 
     * @throws Exception
     */

    public  Long getLocalServerID() throws Exception;


    /**
     * Handles View change event.
     *
     * @param oldView the old view of the group
     * @param newView the new view of the group
     * @throws Exception
     */
    public void handleViewChange(View oldView,View newView) throws Exception;


    /**
     * This method performs the specified action for the specified
     * AppllicationServers. The action are specified with the help of the Flags 
     * that should be passed as the parameter.
     * For ex, If you want to monitor the heart beat of an application server. you
     * should pass HEART_BEAT_CHECK flag.

     * @param flag specifies type of operation
     * @param applicationServerID whose action are performed
     * @return isFailureOccured 
     * @throws Exception
     */
    public boolean performActionForServer(int flag,Long applicationServerID) throws Exception;


    /**
     *This method performs all recovery mechanism that are needed to be done in the event of a server failure
     * 
     * @param applicationServerID
     * @throws Exception 
     */
    public void replaceServer(Long applicationServerID) throws Exception;



    /**
     * Records a heart beat for the local APPLICATIONSERVER.
     *
     * @throws Exception 
     */
    public void doHeartBeat() throws Exception;


    public void updateFreeDisk() throws Exception;
    
    
    public boolean isAssignedToLocalServer(Long schedid) throws Exception;
    
    public String getAddressOfOwner(Long id) throws Exception;
    
    public Long getNextSequenceValue() throws Exception;
    
}
