/*
 * Runnable that regenerates the agent through AgentSettingsUtil.generateNewAgent, logging start
 * and success, and logging any exception instead of letting it end the thread.
 */
package com.calvodex.servicedesk.asset.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentPropertyUpdateThread implements Runnable{
	
	 private static Logger logger = Logger.getLogger(AgentPropertyUpdateThread.class.getName());

	@Override
	public void run() {
		try{
			logger.log(Level.INFO, "Going to update property settings");
			AgentSettingsUtil.getInstance().generateNewAgent();
			logger.log(Level.INFO, "Agent MSI is successfully updated");
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception occured in updating agent MSI", e);
		}
		
	}
	

}
