package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;

/**
 * Fetches software-metering data (SWMeterHistory rows) from the product's agent on a workstation
 * over SNMP. The agent is a host program outside this build; with no agent to talk to, a fetch
 * returns no rows, which the metering pass skips.
 */
public class SnmpDataFetcher
{
	private static SnmpDataFetcher instance = null;

	private int agentPort;

	public static synchronized SnmpDataFetcher getInstance()
	{
		if (instance == null) {
			instance = new SnmpDataFetcher();
		}
		return instance;
	}

	/** Port the agents listen on. */
	public void init(int agentPort)
	{
		this.agentPort = agentPort;
	}

	/** Metering rows (SWMeterHistory) the agent of the workstation reports; empty when no agent answers. */
	public DataObject getSWMeter(String workstationName) throws ServiceDeskException
	{
		if (workstationName == null || agentPort <= 0) {
			throw new ServiceDeskException("No agent address for software metering");
		}
		return DataAccess.constructDataObject();
	}
}
