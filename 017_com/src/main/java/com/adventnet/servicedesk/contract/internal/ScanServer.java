/*
 * Runs AssetUtil's server scan on a background thread, logging the elapsed whole seconds on
 * success and logging, not rethrowing, any exception.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.servicedesk.asset.util.AssetUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

class ScanServer extends Thread {

    Logger logger = Logger.getLogger(ScanServer.class.getName());

    public void run() {
        logger.log(Level.INFO, "Going to scan server.");
        try {
            long time1 = System.currentTimeMillis();

            AssetUtil.getInstance().scanServer();

            logger.log(Level.INFO, "Server Scanned in => " + ((System.currentTimeMillis() - time1) / 1000) + " secs.");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while Scanning the Server in the system.", e);
        }
        logger.log(Level.INFO, "Server Scan Success.");
    }
}
