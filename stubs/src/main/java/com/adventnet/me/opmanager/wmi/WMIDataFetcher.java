// Stand-in for the maker's WMI library (no registry serves it; Windows hosts are not queried from
// this build): every query fails as one to an unreachable host does, with WMI error 0x800706BA
// ("the RPC server is unavailable"), which the callers map to their "server not available" error.
package com.adventnet.me.opmanager.wmi;

import java.util.Properties;

import javax.swing.table.DefaultTableModel;

public class WMIDataFetcher {

	public static final String RPC_SERVER_UNAVAILABLE = "800706BA";

	public DefaultTableModel getWMIDataAsTableModel(Properties dataFetchProps) throws WMIDataException {
		throw new WMIDataException("WMI is not available in this build; " + dataFetchProps.getProperty("REMOTE_MACHINE_NAME")
				+ " was not queried", RPC_SERVER_UNAVAILABLE);
	}
}
