/*
 * Builds the install-server command from configuration, adds optional system-property flags, and
 * passes it with the host to Telnet.execute.
 */
package com.adventnet.sas.provisioning;

import java.util.logging.Logger;

public class AppServerDeployer {
    private static Logger logger =Logger.getLogger(AppServerDeployer.class.getName());

    public static void provisionServer(String host, Long appServerID, int enableOrDisableSchedules) throws Exception {
	String cmd = "";

	logger.info("provisionServer called in AppServerDeployer with "+host+ " and value for enableOrDisableSchedules as "+enableOrDisableSchedules);

   	if (appServerID == null) {
        	cmd = Configuration.get(Configuration.INSTALL_SERVER);
	} else {
		cmd = Configuration.get(Configuration.INSTALL_SERVER) + " -Dcom.adventnet.workengine.serverid="+appServerID;
	}

	// For example, appServerID 5 and flag 0 give "<install cmd>
	// -Dcom.adventnet.workengine.serverid=5 -Dcom.adventnet.sas.disableSchedules=true"; any
	// non-zero flag adds nothing.
	if (enableOrDisableSchedules == 0) {
		cmd = cmd + " -Dcom.adventnet.sas.disableSchedules=true";
	}

	Telnet.execute(host, cmd);
    }
}
