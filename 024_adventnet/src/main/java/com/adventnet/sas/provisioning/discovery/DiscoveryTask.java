package com.adventnet.sas.provisioning.discovery;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.PingUtil;
import com.adventnet.sas.util.SASPersistenceUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds reachable hosts in the network range tied to this task instance and adds those not already
 * in GridAddress.
 */
public class DiscoveryTask implements Task
{
	private static Logger logger=Logger.getLogger(DiscoveryTask.class.getName());

	public void stopTask() throws TaskExecutionException
	{
	}

	public void executeTask(TaskContext context)throws TaskExecutionException
	{
		try
		{
			//Step 1 : Construct list of nodes to be discovered/provisioned.
			//Get the list of existing IPs
			String sql="select ADDRESS from GridAddress";
			List existingIPs=DBUtil.getResults(sql,1);
			logger.info("existing IPs"+existingIPs);

			//From the IPRange, get the list of IPs to be discovered
			List inRangeIPs=getIPsInRange(context);
			logger.info("inRangeIPs "+inRangeIPs);

			//Assuming all the IPs in range are valid IPs, I can remove the existing IPs from inRangeIPs
			//to get the list of nodes to be discovered.
			inRangeIPs.removeAll(existingIPs);
			// Matching is by string equality, so an address already stored in another textual form
			// is not filtered out and will be pinged again.
			logger.info("discovering IPs"+inRangeIPs);

			//Step 2: Discover each node
			discoverNodes(inRangeIPs);
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"",ex);
			// Any failure in the range or address lookup aborts the whole run; failures for a
			// single node are caught in discoverNodes.
			throw new TaskExecutionException(ex);
		}
	}

	private List getIPsInRange(TaskContext context)throws Exception
	{
		// The task ID is the only key used to find the range row; only the first matching row is
		// read.
		Long instanceID=context.getID();//This must be same as GridNetworkRange.INSTANCE_ID

		Row row=new Row("GridNetworkRange");
		row.set("INSTANCE_ID",instanceID);

		DataObject dataObject=SASPersistenceUtil.getCachedPersistence().get("GridNetworkRange",row);
		Row range=dataObject.getFirstRow("GridNetworkRange");
		return DiscoveryUtil.getIPsInRange(range);
	}

	/**
	 * Take the given node and ping.
	 * If the node is accessible, then add it to the DB.
	 * Handle exception for each node.
	 */
	private void discoverNodes(List nodes)throws Exception
	{
		new PingUtil();

		int size=nodes.size();
		for(int i=0;i<size;i++)
		{
			String ip=(String)nodes.get(i);
			// Unreachable hosts are not added, so they are pinged again on the next run.
			boolean pinged=PingUtil.pingHost(ip);
			if(pinged)
			{
				try
				{
					logger.info("Discovered/Provisioned a node @ "+ip);
					DataObject dObj=DataAccess.constructDataObject();
					GridNode.checkAndAppendAddress(dObj,ip,true);
					SASPersistenceUtil.getPersistence().add(dObj);
				}
				catch(Exception excp)
				{
					// A failed add is logged and the loop continues with the next address.
					logger.log(Level.INFO,"Exception while discovering/adding node:"+ip,excp);
				}
			}
		}
	}
}
