package com.adventnet.sas.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.audit.Audit;
import com.adventnet.sas.provisioning.PCDetails;
import com.adventnet.sas.provisioning.ProvisioningRemote;
import com.adventnet.sas.provisioning.discovery.DiscoveryUtil;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Scheduler;

import java.util.List;
import java.util.logging.Logger;

/**
 * Provides utilities for node table in SAS database
 */
public class GridNode
{
    private static Logger logger = Logger.getLogger(GridNode.class.getName());

    /**
     * Adds the address if it is not present already in the grid address table.
     * If the address exists with a different isNode value, an exception
     * is thrown.
     */
    public static Object checkAndAppendAddress(DataObject dObj, String address,
        boolean isNode) throws Exception
    {
        Object addressID=null;

        Column col=new Column("GridAddress", "ADDRESS");
        Criteria cri=new Criteria(col, address, QueryConstants.EQUAL);

        DataObject addressObj=DataAccess.get("GridAddress", cri);

        if(!addressObj.isEmpty()){
            addressID=addressObj.getFirstValue("GridAddress", "ADDRESSID");

            Row nodeRow=new Row("GridNodes");
            nodeRow.set("NODEID", addressID);
            DataObject nodeObj=DataAccess.get("GridNodes", nodeRow);
            boolean isNodeAsPerDB=!nodeObj.isEmpty();

            // Node is null when a cluster IP already exists in the address table
            if(isNodeAsPerDB!=isNode)
                throw new Exception("Address "+address+" already exists with a different isNode value");
        }

        if(addressID==null){
            boolean production=Boolean.getBoolean("production");
            addressID=appendAddress(dObj, address, isNode, production);
        }

        return addressID;
    }

    private static Object appendAddress(DataObject dObj, String address, boolean isNode, boolean discover)
        throws Exception
    {
        String component= isNode ? "NODE" : "CLUSTER_IP";
        String desc= isNode ? "Node provisioning successful" : "ClusterIP provisioning successful";
        // Audit indicates success of provisioning
        Audit.appendProvisioningAudit(dObj, desc, address, component, true);
    
        // Add a row into GridResource table
        Object gridResourceID=GridResource.addGridResourceRow(dObj);
    
        // Add a row into GridAddress table
        Row row=new Row("GridAddress");
        row.set("ADDRESSID", gridResourceID);
        row.set("ADDRESS", address);
    
        dObj.addRow(row);

        if(isNode){
        
            // Add a row into GridReplacementPref table
            row=new Row("GridReplacementPref");
            row.set("CONFIGUREDNODE", gridResourceID);
            row.set("SHOULDREPLACE", Boolean.TRUE);

            dObj.addRow(row);

            // Add a row into GridNodes table
            int diskSize=-1;
            int freeDisk=-1;
            String os="Unknown";
            if(discover){
                os=PCDetails.getOS(address);
                diskSize=PCDetails.getDiskSize(address);
                freeDisk=PCDetails.getFreeDiskSpace(address);
            }

            row=new Row("GridNodes");
            row.set("NODEID", gridResourceID);
            row.set("OS", os);
            row.set("DISKSIZE", new Integer(diskSize));
            row.set("FREEDISK", new Integer(freeDisk));

            dObj.addRow(row);
        }

        return gridResourceID;
    }

    public static void updateFreeDiskSpace(String ip, int size) throws Exception
    {
        Long nodeID=getIDOfNode(ip);

        Row row=new Row("GridNodes");
        row.set("NODEID", nodeID);
        DataObject dObj=DataAccess.get("GridNodes", row);
        row=dObj.getFirstRow("GridNodes");
        row.set("FREEDISK", new Integer(size));
        dObj.updateRow(row);
        SASPersistenceUtil.getPersistence().update(dObj);
    }

    public static Long getIDOfNode(String address) throws Exception
    {
        Column col=new Column("GridAddress", "ADDRESS");
        Criteria cri=new Criteria(col, address, QueryConstants.EQUAL);

        DataObject dObj=DataAccess.get("GridAddress", cri);

        return (Long)dObj.getFirstValue("GridAddress", "ADDRESSID");
    }

    public static String getAddressOfNode(Long addressID) throws Exception
    {
        Row row=new Row("GridAddress");
        row.set("ADDRESSID", addressID);

        DataObject dObj=DataAccess.get("GridAddress", row);

        return (String)dObj.getFirstValue("GridAddress", "ADDRESS");
    }

    /**
     * Adds the given IP range. For nodes, discovery is scheduled as a task;
     * otherwise each IP in the range is provisioned directly.
     */
    public static void addNetworkRange(String startIP, String endIP, boolean isNode) 
        throws Exception
    {
        DataObject dObj=DataAccess.constructDataObject();

        // Add Task_Input row
        Row taskInput=new Row("Task_Input");
        Object placeHolder=taskInput.get("INSTANCE_ID");

        // Add GridNetworkRange row
        Row row=new Row("GridNetworkRange");
        row.set("INSTANCE_ID", placeHolder);
        row.set("STARTADDRESS", startIP);
        row.set("ENDADDRESS", endIP);

        // Add the rows to the DataObject
        dObj.addRow(taskInput);
        dObj.addRow(row);

        // All IPs
        List ips=DiscoveryUtil.getIPsInRange(row);


        if(isNode){
            // For nodes, the operation is long running. So let the scheduler
            // do it.

            // Invoke the schedule
            Scheduler sch=APIFactory.getScheduler();
            sch.scheduleTask("DiscoverFreeNodeSchedule", 
                "DiscoveryTask", dObj);
        }
        else{
            // If it is cluster IP, provision each address directly
            ProvisioningRemote provRem=APIFactory.getProvisioningRemote();
            for(int i=0;i<ips.size();i++){
                String ip=(String)ips.get(i);
                provRem.provisionNode(ip, false);
            }
        }
    }
}
