package com.adventnet.servicedesk.setup.action;

import com.calvodex.common.util.TechnicianKeyUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The technicians' API keys (APIKeyGeneration.do: the admin home's api, and the personal settings' key,
 * jsp/Preferences.jsp): module generateAPIKey gives the login loginid names a new key (TechnicianKeyUtil; the
 * key it had stops working) that expires at expirytime (milliseconds, -1 never). The key is shown once: in
 * the MESSAGE of an XML answer to the personal settings (callfromurl personalize), else on the keys' page
 * (forward "page", apiKey).
 */
public class APIKeyGenerationAction extends Action {

	private static Logger logger = Logger.getLogger(APIKeyGenerationAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ("generateAPIKey".equals(request.getParameter("module"))) {
			Long loginId = Long.valueOf(request.getParameter("loginid"));
			TechnicianKeyUtil keyUtil = TechnicianKeyUtil.getInstance();
			DataObject keyDO = keyUtil.getTechnicianKeyInfo(loginId);
			if (keyDO.containsTable("TechnicianKeyDefinition")) {
				DataAccess.delete(keyDO.getFirstRow("TechnicianKeyDefinition"));
			}
			String key = keyUtil.generateTechAPIKey(request.getParameter("loginName"), null);
			keyUtil.addTechnicianKeyInfo(key, request.getParameter("expirytime"), loginId);
			logger.log(Level.INFO, "A new API key for the login {0}", loginId);
			if ("personalize".equals(request.getParameter("callfromurl"))) {
				response.setContentType("text/xml;charset=UTF-8");
				response.getWriter().write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSE><STATUS>SUCCESS</STATUS><MESSAGE>" + StringEscapeUtils.escapeXml(key) + "</MESSAGE></RESPONSE>");
				return null;
			}
			request.setAttribute("apiKey", key);
		}
		return mapping.findForward("page");
	}
}
