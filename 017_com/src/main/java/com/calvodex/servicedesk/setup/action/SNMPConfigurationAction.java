/*
 * Serves the admin SNMP configuration screens as a Struts DispatchAction, whose request parameter
 * picks the method to run. Each method first checks that the current user holds the SDAdmin role.
 * Without it, the request gets technicianAllowed set to false and is forwarded to AuthError. The
 * page method forwards to showHome with the admin tab label, while the other methods write a JSON
 * object from SnmpConfigurationUtil straight to the response.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.util.SnmpConfigurationUtil;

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
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            // The tab label is resolved through the resource bundle obtained for this request.
            request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        		return mapping.findForward("showHome");
        }
        request.setAttribute("technicianAllowed", "false");
        return mapping.findForward("AuthError");
    }
    public ActionForward getResourceTypeAndCategoryID(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
        		JSONObject jObj=SnmpConfigurationUtil.getInstance().getResourceTypeAndCategoryID();
        		// The JSON is written directly and null is returned, so Struts performs no forward
        		// after the response body is sent.
        		PrintWriter out = response.getWriter();
                out.print(jObj);
                out.close();
                return null;
        }
        request.setAttribute("technicianAllowed", "false");
        return mapping.findForward("AuthError");
    }
    public ActionForward getMibList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
        		JSONObject jObj=SnmpConfigurationUtil.getInstance().getMibList();
        		// Same JSON response pattern as getResourceTypeAndCategoryID, this time carrying
        		// the MIB list from the utility.
        		PrintWriter out = response.getWriter();
                out.print(jObj);
                out.close();
                return null;
        }
        request.setAttribute("technicianAllowed", "false");
        return mapping.findForward("AuthError");
    }
    public ActionForward uploadMIBFile(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
	    	 	JSONObject jObj=null;
	    	 	if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null) {
		    	 	 // Only the first uploaded item in the multipart list is passed on; any
		    	 	 // further files in the same request are not processed.
		    	 	 ArrayList<UploadedFileItem> filesList= (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
		             jObj=SnmpConfigurationUtil.getInstance().uploadMIBFile(filesList.get(0));
	    	 	}else {
	    	 		// Without multipart data the caller still receives JSON, with a failure
	    	 		// message under toReturn, localized through a bundle built from the current
	    	 		// user's id.
	    	 		jObj=new JSONObject();
	    	 		SDResourceBundle bnd=new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
	    	 		jObj.put("toReturn",bnd.getString("sdp.admin.snmp.mib.upload.failed"));
	    	 	}
	    	 	PrintWriter out = response.getWriter();
	            out.print(jObj);
	            out.close();
	            return null;
	    	}
        request.setAttribute("technicianAllowed", "false");
        return mapping.findForward("AuthError");
    }
}
