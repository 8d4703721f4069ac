/*
 * Runs domain discovery on a thread of its own so the starting service is not held up.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.servicedesk.asset.util.DomainDiscoveryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

class InitDomains extends Thread{
        
        Logger logger = Logger.getLogger(InitDomains.class.getName());
        
	/**
	 * Exceptions are logged and swallowed, so the completion message still follows a failed
	 * discovery.
	 */
	public void run(){
		logger.log(Level.INFO,"Going to discover domains.");
		try{
            long time1 = System.currentTimeMillis();
            DomainDiscoveryUtil.getInstance().discoverDomains();
            // Integer division truncates, so 2999 ms is logged as 2 secs.
            logger.log(Level.INFO,"Domains and workstations in domains completed in "+((System.currentTimeMillis() - time1)/1000L)+" secs.");
		}catch(Exception e){
			logger.log(Level.INFO,"Exception while discovering the domains in the system.",e);
		}
		logger.log(Level.INFO,"Domain discovery completed.");
	}
}
