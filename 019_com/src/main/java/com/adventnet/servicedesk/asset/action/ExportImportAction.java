package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.util.ExportImportUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The distributed asset scan of the admin home (ExportImport): the central server this server
 * sends its scanned assets to, kept in GlobalConfig under CentralServer as ExportImportUtil reads it
 * (SERVERNAME, SERVERPORT, SERVERPROTOCOL, USERNAME, PASSWORD as Encoder keeps passwords,
 * DOMAINNAME, LOGONTO), saved when posted with saveServer; the page is given the settings
 * (centralServer, without the password) and the central server's sites (remoteSites, none when it
 * does not answer).
 */
public class ExportImportAction extends Action {

	private static final Logger logger = Logger.getLogger(ExportImportAction.class.getName());
	private static final String CATEGORY = "CentralServer";
	private static final String[] SETTINGS = {"SERVERNAME", "SERVERPORT", "SERVERPROTOCOL", "USERNAME", "DOMAINNAME", "LOGONTO"};

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		GlobalConfigUtil config = GlobalConfigUtil.getInstance();
		if (request.getParameter("saveServer") != null) {
			for (String setting : SETTINGS) {
				String value = request.getParameter(setting);
				config.addOrUpdateGlobalConfig(setting, CATEGORY, value == null ? "" : value.trim());
			}
			String password = request.getParameter("PASSWORD");
			if (password != null && password.length() > 0) {
				config.addOrUpdateGlobalConfig("PASSWORD", CATEGORY, Encoder.convertToNewBase(password));
			}
			request.setAttribute("operation_success", "true");
		}
		Properties server = new Properties();
		for (String setting : SETTINGS) {
			server.setProperty(setting, config.getGlobalConfigValue(setting, CATEGORY, ""));
		}
		request.setAttribute("centralServer", server);
		try {
			request.setAttribute("remoteSites", ExportImportUtil.getInstance().getRemoteSites());
		} catch (Exception e) {
			logger.log(Level.INFO, "The central server {0} does not answer: {1}", new Object[]{server.getProperty("SERVERNAME"), e.toString()});
		}
		return mapping.findForward("exportImport");
	}
}
