package com.adventnet.servicedesk.servlet.site;

import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The site operations of the sites' servlet API (SiteOperationServlet): AddSite, UpdateSite and
 * DeleteSite of the site the parameter siteName names (an update may give it a new name,
 * newSiteName, and a description), done through the v3 API's site entity as the calling user; a
 * site added has settings of its own; in the MSP edition it is the site of the account MSPSiteHandler names.
 * Answers the OPERATIONSTATUS, MESSAGE (and the site's SITEID) that the servlet writes as XML.
 */
public class SiteHandler
{
	private static Logger logger = Logger.getLogger(SiteHandler.class.getName());

	public LinkedHashMap handleSiteOperation(HttpServletRequest request) throws Exception
	{
		LinkedHashMap hashOutput = new LinkedHashMap();
		String operation = request.getParameter("operation").trim();
		String siteName = request.getParameter("siteName");
		if(siteName == null || siteName.trim().equals(""))
		{
			return failure(hashOutput, "Site name cannot be empty");
		}
		siteName = siteName.trim();
		Long siteId = ServiceDeskUtil.getInstance().getSiteId(siteName);
		JSONObject site = new JSONObject();
		APIRequest call;
		if(operation.equalsIgnoreCase("AddSite"))
		{
			if(siteId != null)
			{
				return failure(hashOutput, "Site " + siteName + " already exists");
			}
			site.put("name", siteName);
			site.putOpt("description", request.getParameter("description"));
			// a site of its own settings of each kind (operational hours, holidays, technicians, ...)
			JSONObject settings = new JSONObject();
			for(String kind : new String[] { SiteUtil.OPERATIONAL_HOURS, SiteUtil.HOLIDAYS, SiteUtil.TECHNICIANS, SiteUtil.GROUPS, SiteUtil.DEPARTMENTS, SiteUtil.RULES, SiteUtil.SLA })
			{
				settings.put(kind, new JSONObject().put(SiteUtil.MODE_KEY, SiteUtil.CUSTOM_STRING_CONSTANT));
			}
			site.put(SiteUtil.SETTINGS_CONSTANT, settings);
			call = invoke(null, EntityOperation.ADD, site);
		}
		else if(operation.equalsIgnoreCase("UpdateSite") || operation.equalsIgnoreCase("DeleteSite"))
		{
			if(siteId == null)
			{
				return failure(hashOutput, "Site " + siteName + " does not exist");
			}
			if(operation.equalsIgnoreCase("UpdateSite"))
			{
				String newName = request.getParameter("newSiteName");
				newName = newName == null || newName.trim().equals("") ? null : newName.trim();
				Long newNameId = newName == null ? null : ServiceDeskUtil.getInstance().getSiteId(newName);
				if(newNameId != null && !newNameId.equals(siteId))
				{
					return failure(hashOutput, "Site " + newName + " already exists");
				}
				site.putOpt("name", newName);
				site.putOpt("description", request.getParameter("description"));
				call = invoke(siteId, EntityOperation.UPDATE, site);
			}
			else
			{
				call = invoke(siteId, EntityOperation.DELETE, null);
			}
		}
		else
		{
			return failure(hashOutput, "Invalid operation : " + operation);
		}
		if(!SDPAPIUtil.isAPICallSuccessfull(call))
		{
			String message = "Operation failed";
			for(EntityMessages em : call.er.getMessages())
			{
				if(em.getStatus() == MessageType.FAILED && !em.getMessages().isEmpty())
				{
					message = em.getMessages().get(0).getMessageJSON().optString("message", message);
					break;
				}
			}
			return failure(hashOutput, message);
		}
		if(operation.equalsIgnoreCase("AddSite") && ServiceDeskUtil.isMSPLicense() && MSPThreadLocal.get() != null && MSPThreadLocal.get().get("1") != null)
		{
			// the MSP edition's site of the account MSPSiteHandler puts in the thread's resources
			MSPDeskUtil.getInstance().changeSite(MSPThreadLocal.get().get("1").toString(), String.valueOf(call.entityId));
		}
		logger.log(Level.INFO, "{0} done for site {1}", new Object[] { operation, siteName });
		hashOutput.put("OPERATIONSTATUS", "Success");
		hashOutput.put("MESSAGE", operation.equalsIgnoreCase("AddSite") ? "Site added successfully" : operation.equalsIgnoreCase("UpdateSite") ? "Site updated successfully" : "Site deleted successfully");
		hashOutput.put("SITEID", String.valueOf(siteId != null ? siteId : call.entityId));
		return hashOutput;
	}

	private static APIRequest invoke(Long siteId, EntityOperation operation, JSONObject site) throws Exception
	{
		return SDPAPIUtil.invokeAPICall("site", siteId, operation, site == null ? null : new JSONObject().put("site", site), null, null, null,
				false, false, true, ServiceDeskUtil.getInstance().getUserId(), false, null, false);
	}

	private static LinkedHashMap failure(LinkedHashMap hashOutput, String message)
	{
		hashOutput.put("OPERATIONSTATUS", "Failure");
		hashOutput.put("MESSAGE", message);
		return hashOutput;
	}
}
