/*
 * Serves the customer portal settings pages and works only while the CustomerPortal module is
 * enabled. Edit mode forwards to the settings page, preview mode builds a live preview, and any
 * other request falls back to the portal list. A preview loads the stored configuration JSON and
 * color properties for the portal and overlays the submitted formJson onto these loaded copies.
 * The overlay holds either section visibility switches for one category or style property values.
 * It then writes a theme CSS file from the colors, puts the merged configuration and the CSS file
 * name on the request, and records the preview in the user audit log.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;
import com.calvodex.servicedesk.v3api.utils.UserAuditUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerPortalSettingsAction {

	private static Logger logger = Logger.getLogger(CustomerPortalSettingsAction.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

    	ActionForward af = null;
    	// The tab label is set before the module check, so it is present even on the AuthError
    	// page.
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    	//Customer portal module access check
    	if(!ServiceDeskUtil.getInstance().isModuleEnabled("CustomerPortal")) 
        {
            af = mapping.findForward("AuthError");
            return af;
        }
    	String mode = request.getParameter("mode");
    	if("edit".equals(mode))
    	{
    		af = mapping.findForward("portalSettings");
    		return af;
    	}
    	else if("preview".equals(mode))
    	{
    		// portalId must be numeric; a missing or non-numeric parameter makes Long.valueOf
    		// throw before any preview work starts.
    		Long portalId = Long.valueOf(request.getParameter("portalId"));
    		if(portalId != null)
    		{
    			//Form Json
    			String jsonStr = request.getParameter("formJson");
    			JSONObject formJson = new JSONObject(jsonStr);
    			HashMap colorConfig = CustomerPortalUtil.getInstance().getPortalProperties(portalId);
    			JSONObject portalConfigurations = CustomerPortalUtil.getInstance().getPortalConfigurationsJson(portalId, true);
    			// A sectionType of "section" carries visibility switches for one category's
    			// sections; any other value carries a list of style properties.
    			String inputJsonType = formJson.getString("sectionType");
    			if("section".equals(inputJsonType))
    			{
    				JSONObject formSection = formJson.getJSONObject("sectionconfiguration");
    				String category = formJson.getString("category");
    				// The category named in the form picks one object out of the loaded
    				// configuration, and its sections are rewritten in place.
    				JSONObject categJsonObj = portalConfigurations.getJSONObject(category);
    				Iterator<String> sectionNames = categJsonObj.keys();
    				while (sectionNames.hasNext()) {
    					String sectionName = sectionNames.next();

    					JSONObject sectionObj = new JSONObject();
    					JSONArray sectionArray = new JSONArray();

    					// A section entry is either an object or an array; whichever it is not
    					// keeps its empty default.
    					if (categJsonObj.get(sectionName) instanceof JSONObject) {
    						sectionObj = categJsonObj.getJSONObject(sectionName);
    					} else if (categJsonObj.get(sectionName) instanceof JSONArray) {
    						sectionArray = categJsonObj.getJSONArray(sectionName);
    					}
    					// Only custom sections whose id maps to true in the form survive, each
    					// marked enabled; stored ids 5 and 7 with form {"5":true,"7":false} keep
    					// only section 5. getBoolean throws if an id is absent from the form.
    					if (sectionName.equals("custom_sections")) {
    						JSONArray custom_sections_array = new JSONArray();

    						for (int j = 0; j < sectionArray.length(); j++) {
    							JSONObject customSection = sectionArray.getJSONObject(j);
    							Boolean isCustomSectionEnabled = formSection.getJSONObject(sectionName)
    									.getBoolean(String.valueOf(customSection.getLong("id")));
    							if (isCustomSectionEnabled) {
    								customSection.put("is_enabled", true);
    								custom_sections_array.put(customSection);
    							}

    						}
    						categJsonObj.put(sectionName, custom_sections_array);
    					}

    					else if (sectionName.equals("links")) {
    						// The links section's own switch gates all its links: when on, links
    						// are filtered by id like custom sections; when off, links_array
    						// becomes empty. sectionObj is the object held by the category, so it
    						// changes without a put.
    						Boolean isLinkSectionEnabled = formSection.getJSONObject(sectionName)
    								.getBoolean("is_enabled");
    						JSONArray link_section_array = new JSONArray();
    						if (isLinkSectionEnabled) {
    							sectionObj.put("is_enabled", true);
    							JSONArray linksArray = sectionObj.getJSONArray("links_array");

    							for (int j = 0; j < linksArray.length(); j++) {
    								JSONObject link = linksArray.getJSONObject(j);
    								Boolean isLinkEnabled = formSection.getJSONObject(sectionName).getJSONObject("links")
    										.getBoolean(String.valueOf(link.getLong("id")));
    								if (isLinkEnabled) {
    									link.put("is_enabled", true);
    									link_section_array.put(link);
    								}

    							}
    						} else {
    							sectionObj.put("is_enabled", false);
    						}
    						sectionObj.put("links_array", link_section_array);
    					} else {
    						// Every other section only gets its is_enabled flag copied from the
    						// form.
    						Boolean isSectionEnabled = formSection.getJSONObject(sectionName).getBoolean("is_enabled");
    						if (isSectionEnabled) {
    							sectionObj.put("is_enabled", true);
    						} else {
    							sectionObj.put("is_enabled", false);
    						}
    						categJsonObj.put(sectionName, sectionObj);
    					}

    				}
    				portalConfigurations.put(category, categJsonObj);
    			} else {
    				JSONArray sectionsArray = formJson.getJSONArray("sectionconfigurations");
    				for(int i=0; i<sectionsArray.length(); i++)
    				{
    					JSONObject section = sectionsArray.getJSONObject(i);
    					JSONArray properties = section.getJSONArray("section_properties");
    					for(int j=0; j<properties.length(); j++)
    					{
    						JSONObject property = properties.getJSONObject(j);
    						// Each property overrides a color entry keyed name_property_name; name
    						// "header" with property_name "bg_color" sets header_bg_color in the
    						// map that feeds the theme CSS.
    						String key = property.getString("name") +"_"+ property.getString("property_name");
    						String value = property.getString("value");
    						colorConfig.put(key,value);

    					}

    				}

    			}
    			// The header logo URL is added whichever path was taken.
    			portalConfigurations.put("header_logo", HeaderUtil.getInstance().getLogoURL(request));
    			request.setAttribute("portalSectionConf", portalConfigurations);
    			
    			//Get theme details
    			Long userId = ServiceDeskUtil.getInstance().getUserId();
    			File src;
    			String fileContent = CustomerPortalUtil.getInstance().getThemeFileContent(colorConfig);
    			String serverHome = System.getProperty("server.dir");
    			// The name carries both user and portal ids, e.g. user 3 and portal 12 give
    			// user_3_portal_12_preview_theme.css, so each user and portal pair has its own
    			// file and a repeat preview overwrites it.
    			String fileName = "user_"+userId+"_portal_"+portalId+"_preview_theme.css";
    			// The folder is resolved from the server.dir system property, not from the working
    			// directory.
    			String path = serverHome + File.separator + "custom" + File.separator + "style" + File.separator + "CustomerPortal" + File.separator + "preview";
    			try 
    			{
    				File directory = new File(path);
    				// mkdir creates only the last folder, so custom/style/CustomerPortal must
    				// already exist.
    				if(!directory.exists())
    					directory.mkdir();
    				src = new File(path + File.separator + fileName);
    				// getBytes uses the platform default charset.
    				byte[] bytes = fileContent.getBytes();
    				FileUtils.writeByteArrayToFile(src, bytes);
    			}
    			catch (Exception e) {
    				// A failed write is only logged; the page still receives the file name.
    				logger.log(Level.SEVERE, "Exception while writing themes to file",e);
    			}
    			request.setAttribute("portalPreviewCssFileName", fileName);
    			
    			JSONObject userAuditObject = new JSONObject();
    			userAuditObject.put("module", "customer_portal");
    			userAuditObject.put("entityId", portalId);
    			userAuditObject.put("action", "preview");
    			userAuditObject.put("mode", "application");
    			UserAuditUtil.getInstance().addUserAuditLogs(userAuditObject,null);
    			
    			af = mapping.findForward("portalPreview");
                return af;
    		}
    	}

		// Reached for any mode other than edit or preview.
		af = mapping.findForward("portalListView");
		return af;
    	
    }
}
