/*
 * Serves the SNMP admin screens. Struts picks the method from the mapping's dispatch parameter,
 * and each method checks for the SDAdmin role before doing anything. The page view forwards to the
 * settings page, while the other methods write JSON straight to the response and return null.
 * Non-admins are forwarded to AuthError with technicianAllowed set to false. Only the page view
 * also requires the Assets module and the IT help desk setting.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.setup.util.SnmpConfigurationUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class SNMPConfigurationAction extends DispatchAction {
	private static Logger logger = Logger.getLogger(CMDBUtil.class.getName());

    public ActionForward viewSnmpConfigurationPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// This check runs before the role check. Failing it forwards to AuthError without setting
    	// technicianAllowed.
    	if (!(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && MDHSettings.getInstance().isITHelpdesk())) {
		       return mapping.findForward("AuthError");
	    }
    	if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			// Admins get the admin tab title set and are forwarded to showHome.
			request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
			return mapping.findForward("showHome");
		} 
    	else {
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");
		 }
    }
    
    /**
     * Writes the resource type and category ids as JSON with content type text/json, then returns
     * null so Struts does not forward.
     */
    public ActionForward getResourceTypeAndCategoryID(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
	    	JSONObject jObj =  SnmpConfigurationUtil.getInstance().getResourceTypeAndCategoryID();
	  	 	response.setContentType("text/json");
	  		PrintWriter out = response.getWriter();
	  		out.print(jObj);
	  		out.close();
	  		return null;
    	} else {
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");
		}
    }
    
    /**
     * Writes the MIB list the same way, as text/json, with no forward.
     */
    public ActionForward getMibList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
    		JSONObject jObj =  SnmpConfigurationUtil.getInstance().getMibList();
   		 	response.setContentType("text/json");
   	  		PrintWriter out = response.getWriter();
   	  		out.print(jObj);
   	  		out.close();
   	  		return null;
    	} else {
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");
		}
    }
    
    public ActionForward uploadMIBFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
    		JSONObject jObj = null;
    		// The uploaded files arrive as a request attribute rather than through the form. When
    		// present, only the first item is uploaded and logged, and any others are ignored.
    		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
    			ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");  			
    			jObj = SnmpConfigurationUtil.getInstance().uploadMIBFile(filesList.get(0));
    			SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(request),filesList.get(0).getFileName(),filesList.get(0).getUploadedFile().length(),SDDataManager.getInstance().getRootDir()+"snmp"+File.separator+"mibs"+File.separator+ filesList.get(0).getFileName(),ServiceDeskUtil.getInstance().getUserId(),"Scan : SNMP Upload MIB",SDPAPIUtil.getClientIP(request),true);
            } else {
            	// Without the multipart attribute, the reply is JSON whose toReturn key holds the
            	// upload-failed message from the user's resource bundle.
            	jObj = new JSONObject();
            	SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            	jObj.put("toReturn", bnd.getString("sdp.admin.snmp.mib.upload.failed"));
            }
    		// This method answers with application/json, while the two list methods use text/json.
    		response.setContentType("application/json");
   	  		PrintWriter out = response.getWriter();
   	  		out.print(jObj);
   	  		out.close();
   	  		return null;
    	} else {
			request.setAttribute("technicianAllowed", "false");
			return mapping.findForward("AuthError");
		}
    }
  
}
