package com.adventnet.sas.server;

import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.scheduler.RemoteCallHandler;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.JChannel;
import org.jgroups.MembershipListener;
import org.jgroups.MessageListener;
import org.jgroups.View;
import org.jgroups.blocks.GroupRequest;
import org.jgroups.blocks.MethodCall;
import org.jgroups.blocks.PullPushAdapter;
import org.jgroups.blocks.RpcDispatcher;
import org.jgroups.stack.IpAddress;

public class ClusterInstance implements MembershipListener
{
    private Channel channel;
    private static volatile View view;
    private ExtendedRpcDispatcher rpc;
    
    private boolean production=Boolean.getBoolean("production");

    private static Logger logger = Logger.getLogger(ClusterInstance.class.getName());

    public void init() throws Exception
    {
        String multicastIP=Configuration.get("jgroup-multicast-ip");
        String multicastPort=Configuration.get("jgroup-multicast-port");
 
        String props="UDP(mcast_addr="+multicastIP+";mcast_port="+multicastPort+";ip_ttl=32):"+
                "PING(timeout=3000;num_initial_members=6;down_thread=false;up_thread=false):"+
                "FD(max_tries=5;timeout=5000;down_thread=false;up_thread=false):"+
                "MERGE2(down_thread=false;up_thread=false):"+
                "VERIFY_SUSPECT(timeout=1500;down_thread=false;up_thread=false):"+
                "pbcast.NAKACK(gc_lag=10;retransmit_timeout=600,1200,2400,4800;"+
                "down_thread=false;up_thread=false):"+
                "UNICAST(timeout=600,1200,2400,4800;down_thread=false;up_thread=false):"+
                "pbcast.STABLE(desired_avg_gossip=10000;down_thread=false;up_thread=false):"+
                "FRAG(down_thread=false;up_thread=false):"+
                "pbcast.GMS(join_timeout=5000;join_retry_timeout=2000;"+
                "shun=true;print_local_addr=true)";
 
        // Initialize the channel with the protocol stack
        channel = new JChannel(props);
        channel.setOpt(Channel.AUTO_RECONNECT, Boolean.TRUE);
        channel.setOpt(Channel.LOCAL, Boolean.FALSE);
 
        // Connect to the channel
        String clusterID=Configuration.get("jgroup-group-id");
        logger.info("Connecting to clusterID:"+clusterID);
        channel.connect(clusterID);
        view=channel.getView();
 
        // The default stub and rpc request listener
        // this listens to member ship, state, etc
        PullPushAdapter adapter = new ExtendedPullPushAdapter(channel, this);
 
        // Initialize the RpcDispatcher
        rpc=new ExtendedRpcDispatcher(adapter, null, null, null, new RemoteCallHandler());
 
        rpc.addChannelListener(adapter);

        PartitionHandler.init();
    }

    public void propogate(MethodCall methCall) throws Exception
    {
        if(!production)
            return;
        Vector dest = view.getMembers();
 
        logger.log(Level.FINER, "DESTINATION = {0}", dest);
        logger.log(Level.FINER, "METHOD CALL = {0}", methCall);
 
        // Propogate this method call to other application servers in cluster
        rpc.callRemoteMethods(dest, methCall, GroupRequest.GET_NONE, 0);

    }

    public void callRemoteMethod(String ip, Method meth, Object[] args) 
        throws Exception
    {
        Address address=getAddressOfIP(ip);
        MethodCall methodCall=new MethodCall(meth, args);

        try {
            rpc.callRemoteMethod(address, methodCall, 
                GroupRequest.GET_NONE, 60000);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) { // jgroups 2.6 declares Throwable
            throw new Exception(t);
        }
    }

    // MembershipListener
    public void viewAccepted(View newView)
    {
        logger.info("viewAccepted called with " + newView);

    	// Retry ten times till "handleViewChange" succeeds
        for(int i=0;i<10;i++){
            try{
            	// Set the local address on the dispatcher before making
            	// any RPCs for the view change.
                rpc.setLocalAddress(channel);
                APIFactory.getGridRemote().handleViewChange(view, newView);
                logger.info("viewAccepted successful");
                view=newView;
                setSystemProperty();
                break;
            }
            catch(Exception excp){
                logger.log(Level.INFO, "", excp);
                double db=Math.random();
                long ln=(long)(db*1000);
                sleepFor(5000+ln);
                logger.info("Retrying..... handleViewChange()");
            }
        }
    }
    
    private static void sleepFor(long time)
    {
        try{
            Thread.sleep(time);
        }
        catch(Exception excp){}
    }

        
    static void handleViewChange(View oldView, View newView) throws Exception
    {
        // No-op update on GridConfiguration before handling the view change
        DBUtil.executeUpdate("update GridConfiguration set PROPNAME="+
           "'telnet-port' where PROPNAME='telnet-port'");

        // Before getting current members, get newly joined app servers
        // and provision them so that thare addresses will be available
        // in ServerID-Address mapping table
        provisionApplicationServer();

        List currentMembers=getAddressAsIDs(newView.getMembers()); 

        // Arbitrate the coordinator
        Long coordinator=(Long)currentMembers.get(0);

        // Check and add heartbeat and heartbeat monitor to self
        HeartBeatUtil.checkAndAddHeartBeat(coordinator);

        logger.info("List of members: "+currentMembers);

        // members contain IDs of all running servers
        // For each of these servers, set the status to RUNNING
        for(int i=0;i<currentMembers.size();i++){
            Long server=(Long)currentMembers.get(i);
            GridResource.checkAndSetStatus(server, 
                "OPERATIONALSTATUS", 1);

            // Since coordinator need not do a takeOver of itself
            if(!server.equals(coordinator))
                 HeartBeatUtil.takeOver(server, coordinator);
        }

        // Now check if any of the previous nodes are missing
        checkForFailure(oldView, newView, coordinator);
    }

    /** 
     * Provision application server if necessary. 
     */
    static void provisionApplicationServer() throws Exception
    {
        // If the server id is already known, there is no need to provision.
        String id=System.getProperty("com.adventnet.workengine.serverid");
        if(id==null || id.trim().equals("")){
            // Get address of local app server
            String ip=GridService.localAddress;

            String sql="select ApplicationServer.APPLICATIONSERVERID from "+
            "ApplicationServer inner join GridServices on GridServices.SERVICEID="+
            "ApplicationServer.APPLICATIONSERVERID inner join GridAddress on "+
            "GridAddress.ADDRESSID=GridServices.ADDRESSID where "+
            "GridAddress.ADDRESS='"+ip+"'";

            boolean exists=DBUtil.hasResult(sql);

            // If the application server already exist in SAS, no need to 
            // re-provision one.
            if(!exists){

		// By default, Schedules will be enabled
		// Respect the system property if it was set
		int schedulesEnabledOrDisabled=1;
		String sysPropertyEnableOrDisableSchedules=System.getProperty("com.adventnet.sas.disableSchedules");

		if(sysPropertyEnableOrDisableSchedules != null && sysPropertyEnableOrDisableSchedules.equals("true")){
			schedulesEnabledOrDisabled=0;
		}

                APIFactory.getProvisioningRemote().provisionApplicationServer(ip, false, schedulesEnabledOrDisabled);
            }
        }
    }
    
    /**
     * Set the system property com.adventnet.workengine.serverid
     */
    static void setSystemProperty() throws Exception
    {
        String id=System.getProperty("com.adventnet.workengine.serverid");
        if(id==null || id.trim().equals("")){
            // Get address of local app server
            String ip=GridService.localAddress;

            String sql="select ApplicationServer.APPLICATIONSERVERID from "+
            "ApplicationServer inner join GridServices on GridServices.SERVICEID="+
            "ApplicationServer.APPLICATIONSERVERID inner join GridAddress on "+
            "GridAddress.ADDRESSID=GridServices.ADDRESSID where "+
            "GridAddress.ADDRESS='"+ip+"'";

            String str=DBUtil.getResult(sql, 1);

            // After this call, no need to get application server id. This is cached
            // in System property com.adventnet.workengine.serverid
            System.setProperty("com.adventnet.workengine.serverid", str);
            logger.info("com.adventnet.workengine.serverid set to "+str);
        }
        synchronized(GridService.mutex){
            GridService.mutex.notify();
        }
    }

    private static void checkForFailure(View oldView, View newView, Long coordinator) throws Exception
    {
        // List of IPs of failed servers
        List failedServers=getFailedServers(oldView, newView);

        logger.info("checkForFailure newView:"+newView+" oldView:"+oldView+" failedServers:"+failedServers);
        
        int size=failedServers.size();
        for(int i=0;i<size;i++){
            String address=(String)failedServers.get(i);
            Long failedServerID=APIFactory.getGridRemote().getServerID(address);

            if(failedServerID==null){
                // The server is not known as a provisioned application server
                APIFactory.getAuditLocal().audit(
                    "Unknown ApplicationServer has been suspected failed", address);
            }
            else{
                // Check and add a HeartBeatMonitor for the failed server in self
                HeartBeatUtil.checkAndAddHeartBeatMonitor(coordinator, failedServerID);
                APIFactory.getAuditLocal().audit(
                    "JGroups detected application server failure", address);
            }
        }
    }

    // MembershipListener
    public void suspect(Address member)
    {
        // Failure is ensured in viewAccepted
        // this only logs the suspected member
        logger.info("Failure suspected "+member);
    }
    
    // MembershipListener
    public void block()
    {
        logger.info("block called");
    }
    
    // Utility methods
    // ***************

    /// Check if we are the coordinator
    private static boolean isCoordinator(Channel channel)
    {
        Address address=channel.getLocalAddress();
        View view=channel.getView();

        List list=view.getMembers();
        // Sending address of the coordinator
        Address coord=(Address)list.get(0);
        return address.equals(coord);
    }

    private static List getFailedServers(View oldView, View newView) throws Exception
    {
        List failedServers=new ArrayList();
        List newAddressList=newView.getMembers();
        List oldAddressList=oldView.getMembers();

        List newIPList=getAddressAsIPs(newAddressList);
        List oldIPList=getAddressAsIPs(oldAddressList);

        for(int i=0,size=oldIPList.size();i<size;i++){
            String ip=(String)oldIPList.get(i);
            if(!newIPList.contains(ip)){
                failedServers.add(ip);
            }
        }
        return failedServers;
    }

    private static String getAddressAsString(Address address) throws Exception
    {
        IpAddress ipAddress=(IpAddress)address;
        return ipAddress.getIpAddress().getHostAddress();
    }

    /**
     * @return The Address object associated with the server
     * having the given IP address in the group.
     */
    private static Address getAddressOfIP(String ip) throws Exception
    {
        List dest=view.getMembers();
        for(int i=0;i<dest.size();i++){
            Address address=(Address)dest.get(i);
            String addrStr=getAddressAsString(address);
            if(addrStr.equals(ip))
                return address;
        }
        throw new Exception(ip+" not a member of group.");
    }

    private static List getAddressAsIPs(List addresses) throws Exception
    {
        List list=new ArrayList();
        for(int i=0;i<addresses.size();i++){
            Address address=(Address)addresses.get(i);
            String addressStr=getAddressAsString(address);
            list.add(addressStr);
        }
        return list;
    }

    private static List getAddressAsIDs(List addresses) throws Exception
    {
        List list=new ArrayList();
        for(int i=0;i<addresses.size();i++){
            Address address=(Address)addresses.get(i);
            String addressStr=getAddressAsString(address);
            Long id=APIFactory.getGridRemote().getServerID(addressStr);
            if(id!=null)    // Skip members that are not yet provisioned
                list.add(id);
        }
        return list;
    }

    private static class ExtendedRpcDispatcher extends RpcDispatcher
    {
        public ExtendedRpcDispatcher(PullPushAdapter adapter, Serializable id,
            MessageListener l, MembershipListener l2, Object server_obj)
        {
            super(adapter, id, l, l2, server_obj);
        }

        public void setLocalAddress(Channel channel)
        {
            Address address=channel.getLocalAddress();
            logger.info("Calling setLocalAddress with "+address);
            corr.setLocalAddress(address);
        }
    }
}
