/*
 * Runs the license check, hands the arguments to the framework starter, then starts dependent
 * servers and registers a hook that stops them at JVM exit. Each step runs only after the previous
 * one returns, so an exception thrown earlier leaves main and skips the rest.
 */
package com.adventnet.me.servicedesk.start;

import com.adventnet.mfw.Starter;
import com.adventnet.servicedesk.server.utils.PortCheckerUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starter for Servicedesk+. Before invoking the <code>Starter</code> class,
 * it initializes the <code>Wield</code> with the setLocale ("en","US") and
 * calls validateInvoke for verifying the license. After the server has started
 * it starts the dependent servers and registers a shutdown hook that stops them.
 */
public class SDPStarter {

	/**
	 * Shared by main and the shutdown hook thread.
	 */
	private static Logger logger = Logger.getLogger("SDPStarter");
	private static final String WEB_SERVICE_NAME = "jboss.web:service=WebServer";
	
    public static void main(String[] args) throws Exception{
		logger.log(Level.INFO, "========================================================");
		logger.log(Level.INFO,"SDP Server Server Going to Start ");
		logger.log(Level.INFO, "========================================================");
		//Initialize Wield
		Wield wield = Wield.getInstance();
		wield.setLocale("en","US");
		wield.setBundleName("license");
        
        // If server.home is unset, concatenation makes the search path begin with the text "null".
        String serverHome = System.getProperty("server.home");
		wield.setSearchPath(serverHome +File.separator+ "conf");
		
		// A null os.name takes the same call as non-Windows; the branches differ only in the third
		// argument, true when the lowercased name contains "windows".
		String OS = System.getProperty("os.name");
        if(OS != null){
            OS = OS.toLowerCase();
            if(OS.indexOf("windows") > -1){
                wield.validateInvoke("License Agreement", serverHome, true, "lib", true);
            }else{
                wield.validateInvoke("License Agreement", serverHome, false, "lib", true);
            }
        }else{
            wield.validateInvoke("License Agreement", serverHome, false, "lib", true);
        }
		
		Starter.main(args);
		
                logger.log(Level.INFO, "========================================================");
		logger.log(Level.INFO," SDP Server Start Invoked ");
		logger.log(Level.INFO, "========================================================");
		
		SDPStartupUtil sdpStstrtupUtil = new SDPStartupUtil();
		PortCheckerUtil portUtil = new PortCheckerUtil();
		
		sdpStstrtupUtil.startDependentServers();
		
		addShutdownHook();
		
	}
	private static void addShutdownHook() {
		Runtime.getRuntime()
				.addShutdownHook(
						new Thread() {
							public void run() {
								// Catching here means a failure while stopping dependent servers
								// ends the hook with one INFO message instead of an
								// uncaught-exception trace.
								try{
								logger.log(Level.INFO,"Shutdown Hook invoked from Servicedesk plus ");
								SDPStartupUtil sdpStstrtupUtil = new SDPStartupUtil();
								sdpStstrtupUtil.shutdownDependentServers();
								}catch(Exception e){
								logger.log(Level.INFO,"Problem during shutting down refer logs");
								}
							}
						});
	}
}
