/*
 * Checks every active file service address, where both the service and its virtual node have
 * ADMINSTATUS 1. For each, it reads the replication queue size, then pulls that server's audits,
 * using ReplicationMonitor.
 */
package com.adventnet.sas.provisioning.fs;

import com.adventnet.sas.util.DBUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReplicationMonitorTask implements Task
{
   private static Logger logger=Logger.getLogger(ReplicationMonitorTask.class.getName());
	public void stopTask() throws TaskExecutionException
	{
	}

	public void executeTask(TaskContext context)throws TaskExecutionException
	{
		try
		{
			// The address join serves both tables: GridServices.ADDRESSID is matched to
			// GridVirtualNode.CLUSTERID.
			String sql="select GridAddress.ADDRESS from GridServices inner join GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID inner join ApplicationMetaData on GridServices.METADATAID=ApplicationMetaData.METADATAID inner join GridResources serviceGR on GridServices.SERVICEID=serviceGR.RESOURCEID inner join GridVirtualNode on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID inner join GridResources gvnGR on GridVirtualNode.VIRTUALNODEID=gvnGR.RESOURCEID where ApplicationMetaData.NAME='FILE' and serviceGR.ADMINSTATUS=1 and gvnGR.ADMINSTATUS=1"; //No I18N
			List ips=DBUtil.getResults(sql,1);
			for(int i=0;i<ips.size();i++)
			{
				String clusterIP=(String)ips.get(i);
				// The returned size is discarded; the call itself audits any size above zero.
				ReplicationMonitor.getReplQueueSize(clusterIP);
				ReplicationMonitor.pullAllAudits(clusterIP);
			}
		}
		catch(Exception excp)
		{
			// A failure at one address ends the loop, so later addresses wait until the next run.
			logger.log(Level.INFO,"",excp);
			throw new TaskExecutionException(excp);
		}
	}
}
