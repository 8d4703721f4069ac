/*
 * Answers the cluster's GridRemote calls for this server, mostly by running SQL over the
 * ApplicationServer, GridResources, GridServices and GridAddress tables to map server IDs to IP
 * addresses and to list servers by their status flags. The local server ID comes from the system
 * property that ClusterInstance.setSystemProperty caches once the server's row is found, so
 * methods that call getLocalServerID need that property to be set first. View changes are passed
 * to ClusterInstance.handleViewChange. Failure handling is split into checks:
 * performActionForServer asks HeartBeatUtil about a suspected server, and replaceServer provisions
 * a replacement from a free node and then takes over the failed server's heartbeat.
 */
package com.adventnet.sas.server;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.provisioning.PCDetails;
import com.adventnet.sas.provisioning.ReplacementPreference;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Logger;

import org.jgroups.View;

/**
 * Contains LOCAL remote methods
 */
public class GridBean implements GridRemote
{
    private static Logger logger = Logger.getLogger(GridBean.class.getName());

    /**
     * @return The list of server IDs (Long values) which are currently running, 
     * configured and enabled.
     */
    public List getRunningServers() throws Exception
    {
        // A server counts as running when both ADMINSTATUS and OPERATIONALSTATUS are 1 in its
        // GridResources row.
        String sql="select ApplicationServer.APPLICATIONSERVERID from "+
        "ApplicationServer INNER JOIN GridResources on "+
        "GridResources.RESOURCEID=ApplicationServer.APPLICATIONSERVERID "+
        "where GridResources.ADMINSTATUS=1 and "+
        "GridResources.OPERATIONALSTATUS=1";

        List list=DBUtil.getResultsAsLong(sql, 1);

        return list;
    }

    /**
     * @return The list of server IDs (Long values) which are currently running
     * and which are available for the scheduler.
     */
     
    public List getRunningAppServersAvailableForSchedules() throws Exception
    {
        // Adds the GridServices join so that only servers whose LOADSTATUS is 1 are listed, on top
        // of the admin and operational status filters.
        String sql="select ApplicationServer.APPLICATIONSERVERID from "+
        "ApplicationServer INNER JOIN GridResources on "+
        "GridResources.RESOURCEID=ApplicationServer.APPLICATIONSERVERID "+
	"inner join GridServices on GridServices.SERVICEID=ApplicationServer.APPLICATIONSERVERID "+
        "where GridResources.RESOURCEID=GridServices.SERVICEID and "+
	"GridServices.LOADSTATUS=1 and "+
        "GridResources.ADMINSTATUS=1 and "+
        "GridResources.OPERATIONALSTATUS=1";

        List list=DBUtil.getResultsAsLong(sql, 1);

        return list;
    }

    /**
     * Method for returning the address of the given server
     *	@return The IP address (String) of the given server
     */
    public String getAddress(Long serverID) throws Exception
    {
        String sql="select GridAddress.ADDRESS from GridServices inner join "+
        "GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID "+
        "where GridServices.SERVICEID="+serverID;

        String address=DBUtil.getResult(sql, 1);

        return address;
    }


    /**
     * Method for returning the ID of the server
     * @return The ID of the server having the IP address (String)
     * of the given server
     */
    public Long getServerID(String address) throws Exception
    {
        // Maps an IP address back to its service ID through the ADDRESSID join; ClusterInstance
        // treats a null result as a member that is not provisioned yet.
        String sql="select GridServices.SERVICEID from GridServices inner join "+
        "GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID "+
        "where GridAddress.ADDRESS='"+address+"'";

        Long serverID=DBUtil.getResultSetAsLong(sql);

        return serverID;
    }

    public String getLocalServerAddress() throws Exception
    {
        return GridService.localAddress;
    }

    public Long getLocalServerID() throws Exception
    {
        // Throws NumberFormatException while the property is unset, because new Long(null) cannot
        // parse.
        return new Long(System.getProperty("com.adventnet.workengine.serverid"));
    }

    public void handleViewChange(View oldView, View newView) throws Exception
    {
        APIFactory.getClusterInstance();
        ClusterInstance.handleViewChange(oldView, newView);
    }

    /**
     * Action 0 reports whether the failed server's heartbeat has timed out and action 1 whether it
     * has pinged, both as seen from this server. Action 2 copies the heartbeat and leaves the
     * result false, as does any other action code.
     */
    public boolean performActionForServer(int action, Long failedServerID) throws Exception
    {
        boolean isFailed=false;
        Long localServerID=getLocalServerID();

        switch(action){
            case 0:
                isFailed=HeartBeatUtil.hasTimedOut(localServerID, failedServerID);
                break;
            case 1:
                isFailed=HeartBeatUtil.hasServerPinged(localServerID, failedServerID);
                break;
            case 2:
                HeartBeatUtil.copyHeartBeat(localServerID, failedServerID);
                break;
            default:
                break;
        }
        return isFailed;
    }

    /**
     * The takeover runs only when handleAppServerFailure returns true, which includes the case
     * where the server count is already at its limit and nothing new is provisioned.
     */
    public void replaceServer(Long failedServerID) throws Exception
    {
        // Get IP of failed server from failure Server ID
        String failedServerIP=getAddress(failedServerID);

        Long localServerID=getLocalServerID();

        boolean shouldUpdate;
        shouldUpdate=handleAppServerFailure(failedServerIP);
        if(shouldUpdate)
            HeartBeatUtil.takeOver(failedServerID, localServerID);
    }

    // Returns false if no free node is available to replace the failed server
    private boolean handleAppServerFailure(String failedServerIP) throws Exception
    {
        String provisionedHost=null;
        try{
            // Get max number of allowed servers
            long maxServers=Configuration.getInt("max-application-server-count");

            // Counts only servers that are both enabled and operational. With
            // max-application-server-count 4 and 4 such servers, the failure is audited without
            // provisioning and true is returned.
            long noOfServers=DBUtil.getResultSetAsLong("select count(*) from ApplicationServer "+
            "inner join GridResources on ApplicationServer.APPLICATIONSERVERID="+
            "GridResources.RESOURCEID where GridResources.ADMINSTATUS=1"+
            " and GridResources.OPERATIONALSTATUS=1");

            if(noOfServers>=maxServers){
                APIFactory.getAuditLocal().audit("Application Server failed but not"+
                    " reprovisioning new app server as "+noOfServers+" app servers are"+
                    " already running.", failedServerIP);
                return true;
            }

            // A null host means no free node can replace the failed server, so false is returned
            // before any replacement preference is cleared.
            provisionedHost=NodeStore.getFreeNode("APPLICATION_SERVER", failedServerIP);
            if(provisionedHost==null)
                return false;

            // Clear the replacement preference of the failed server
            ReplacementPreference.setReplaceWithToNull(failedServerIP);
        }
        catch(Exception excp){
            // Any failure in the steps above is audited as an unsuccessful provisioning and then
            // rethrown unchanged to the caller.
            APIFactory.getAuditLocal().auditProvisioning
                (null, "APPLICATION_SERVER", false, "provisionApplicationServer unsuccessful:"+excp);
            throw excp;
        }

        // Read the previous load status before provisoning, this will ensure that the status of LOADSTATUS is copied
        // at the replacement server.
        String sql="select GridServices.LOADSTATUS from GridServices inner join "+
        "GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID "+
        "where GridAddress.ADDRESS='"+failedServerIP+"'"; 

        // By default, schedules should be enabled
        int schedulesEnabledOrDisabled=1;
        // The first column of the first row is parsed as the LOADSTATUS to copy. If the failed
        // address has no row left, the default of 1 is kept and schedules stay enabled.
        try{
        	schedulesEnabledOrDisabled = Integer.parseInt( (String)DBUtil.getResults(sql, 1).get(0) );
        }catch(Exception e){
        	// The failedServerIP may have been removed already.
        	logger.info("IP passed as failure may have been removed already "+e.getMessage());
        }

        // Runs only after a free node was found, so provisionedHost is not null here.
        APIFactory.getProvisioningRemote().provisionApplicationServer(provisionedHost, schedulesEnabledOrDisabled);

        return true;
    }

    public void doHeartBeat() throws Exception
    {
        long time=System.currentTimeMillis();

        // Resolves the local server ID through the GridRemote from APIFactory rather than this
        // instance; the timestamp is taken first, so it is recorded before that lookup.
        GridRemote gr=APIFactory.getGridRemote();

        HeartBeatUtil.doHeartBeat(gr.getLocalServerID(), time);
    }

    public void updateFreeDisk() throws Exception
    {
        logger.info("Getting free disk space.");
        // The measured value, logged in MB, is written to the GridNodes row that
        // GridNode.updateFreeDiskSpace finds from the same local address.
        int freeDisk=PCDetails.getFreeDiskSpace(getLocalServerAddress());
        logger.info("Got free disk space as "+freeDisk+"MB");
        GridNode.updateFreeDiskSpace(getLocalServerAddress(), freeDisk);
    }

    public boolean isAssignedToLocalServer(Long customerID) throws Exception
    {
        Long localServerID=getLocalServerID();

        // The row holds both CUSTOMERID and APPLICATIONSERVERID as match values, so the lookup
        // returns data only when this customer is assigned to this server.
        Row row=new Row("ScheduleAssignments");
        row.set("CUSTOMERID", customerID);
        row.set("APPLICATIONSERVERID", localServerID);

        DataObject dObj=SASPersistenceUtil.getCachedPersistence().get("ScheduleAssignments", row);
        return !dObj.isEmpty();
    }

    public String getAddressOfOwner(Long customerID) throws Exception
    {
        // Follows the customer's assignment to its application server and then to that server's
        // address, giving the owner's IP.
        String sql="select ADDRESS from ScheduleAssignments "+
        "inner join GridServices on GridServices.SERVICEID="+
        "ScheduleAssignments.APPLICATIONSERVERID inner join GridAddress on "+
        "GridServices.ADDRESSID=GridAddress.ADDRESSID where "+
        "CUSTOMERID="+customerID;

        String ip=DBUtil.getResult(sql, 1);

        logger.info("customerID "+ customerID + " is assigned to "+ip);
        return ip;
    }

    public Long getNextSequenceValue() throws Exception
    {
        return SASPersistenceUtil.getNextSequenceValue();
    }
}
