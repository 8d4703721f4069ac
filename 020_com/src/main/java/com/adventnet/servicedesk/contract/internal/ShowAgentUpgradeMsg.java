package com.adventnet.servicedesk.contract.internal;

import com.adventnet.servicedesk.asset.util.AssetUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * At the start, off the service's thread: whether the header tells the admins that the scan
 * agents are to be upgraded (AssetUtil.updateCacheToUpgradeAgent, from ShowAgentUpgrade).
 */
class ShowAgentUpgradeMsg extends Thread {

	private static final Logger LOGGER = Logger.getLogger(ShowAgentUpgradeMsg.class.getName());

	public void run() {
		try {
			AssetUtil.getInstance().updateCacheToUpgradeAgent();
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "The agent upgrade message could not be set", e);
		}
	}
}
