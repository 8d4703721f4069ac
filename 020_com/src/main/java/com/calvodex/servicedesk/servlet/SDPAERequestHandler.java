/*
 * Handles POSTs whose action is syncServerInfo by updating the stored DC server info and, if that
 * succeeds, switching DC into plug-in mode. In plug-in mode it marks DC running, registers a
 * shutdown hook, saves the plug-in option, and sends the server-config URL with isPlugInMode=true
 * appended. Each outcome is written to the asset error log under Inventory, and other actions get
 * no body.
 */
package com.calvodex.servicedesk.servlet;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.security.SecurityUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SDPAERequestHandler extends HttpServlet {

	private static Logger logger = Logger.getLogger(SDPAERequestHandler.class.getName());
	/**
	 * Built once, at class load. Nothing is inserted between the root directory and the folder
	 * name, so the root directory must already end with a separator.
	 */
	public static final String CONF_LOC = SDDataManager.getInstance().getRootDir() + "DesktopCentral_Server"+File.separator+"conf";

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init();
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String action =	req.getParameter("action");
		if("syncServerInfo".equals(action)){
        	syncPluginServerInfoToDC(req,res);
        }
	}
	
	private void syncPluginServerInfoToDC(HttpServletRequest req, HttpServletResponse res)
	{
		try {
			logger.log(Level.INFO, "enter syncPluginServerInfoToDC");
			boolean isSuccess = DCBundlingUtil.getInstance().updateDCServerInfo(req, res);
			// Only a true result runs the follow-up steps; a false result only logs the failed
			// connection.
			if(isSuccess) {
				DCBundlingUtil.getInstance().markDCAsRunning();
				// add shutdown hook for the DC server
				SecurityUtil.logRemoteCommand("Scan : DCIntegrationServlet - Adding ShutdownHook", "");
				DCBundlingUtil.getInstance();
				DCBundlingUtil.registerShutDown();
				DCBundlingUtil.getInstance().addOrUpdateDCPluginOption("true");
				StringBuffer url =  DCBundlingUtil.getInstance().getServerConfigURL();
				// The appended text begins with "&", so the URL returned must already contain a
				// query string. The StringBuffer is changed in place before it is sent.
				url.append("&isPlugInMode=true");
				logger.log(Level.WARNING,"syncPluginServerInfoToDC()  url : "+url.toString());
				DCBundlingUtil.getInstance().updateSDPServerConfigToDC(url);
				AssetUtil.getInstance().addErrorLog("successfully executed syncserverinfo:", "Inventory", "");
				logger.log(Level.INFO, "syn server info successful");
			}else {
				AssetUtil.getInstance().addErrorLog("Error in executing syncserverinfo: Connection failed", "Inventory", "");
				logger.log(Level.INFO, "Conenction to DC using failed in syn server info");
			}
		} catch (Exception e) {
			// Exceptions are only printed, and the exit log line below still runs.
			e.printStackTrace();
		}
		logger.log(Level.INFO, "exit syncPluginServerInfoToDC");
	}

}
