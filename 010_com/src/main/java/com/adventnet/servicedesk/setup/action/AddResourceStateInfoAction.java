/*
 * Handles the admin requests for Assets resource states, choosing the work by the module request
 * parameter. Adding, deleting and updating a state must come as POST, while the reads of one
 * state's details and of whether assets use a state have no such check. The delete, update,
 * details and association branches write their answer straight to the response and return null. A
 * successful add, a view, an unmatched module and any caught exception instead fall through to a
 * shared tail, which may load the state list and forwards to the mapping named by module.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.setup.util.ResourceStateInfoUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class AddResourceStateInfoAction extends Action {

    private static Logger logger = Logger.getLogger(AddResourceStateInfoAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        // When the Assets module is off, every branch is refused with the AuthError forward before
        // any parameter is read.
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
            return mapping.findForward("AuthError");
        }
        logger.log(Level.INFO, "Inside AddResourceStateInfoAction ......... ");

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        // module selects both the branch below and, at the end, the name of the forward; a value
        // that matches no branch goes straight to the tail.
        String module = request.getParameter("module");
        System.out.println("module+++" + module);

        try {
            if ("addresState".equals(module)) {
                // Only POST may change states; any other method gets AuthError.
                if (!"POST".equals(request.getMethod())) {
                    return mapping.findForward("AuthError");
                }

                Long loggedUser = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                String resState = request.getParameter("resState");
                String resStatedesc = request.getParameter("resStatedescription");
                // Boolean.valueOf yields true only for the text true in any case, so a missing
                // checkbox parameter reads as false.
                Boolean isOwnershipEnabled = Boolean.valueOf(request.getParameter("isOwnershipEnabled"));
                // The mandatory-owner flag is read only when ownership is on, so with ownership
                // off false is stored whatever the request sends.
                Boolean isOwnerMandatory=false;
                if(isOwnershipEnabled){
                    isOwnerMandatory = Boolean.valueOf(request.getParameter("isOwnerMandatory"));
                }
                Boolean isScanEnabled = Boolean.valueOf(request.getParameter("isScanEnabled"));

                String resStateid = ResourceStateInfoUtil.getInstance().addResourceState(loggedUser, resState, resStatedesc, isOwnershipEnabled,isOwnerMandatory, isScanEnabled);

                response.setContentType("text/plain");
                response.setCharacterEncoding("UTF-8");
                // addResourceState reports failure inside its returned text: a result containing
                // "Error :" is sent as plain text and ends the request, while any other value
                // continues to the tail, which reloads the state list and forwards to addresState.
                if (resStateid.indexOf("Error :") >= 0) {
                    PrintWriter pout = response.getWriter();
                    pout.print(resStateid);
                    pout.close();
                    return null;
                }
            }
            else if ("delete_resState".equals(module)) {

                if (!"POST".equals(request.getMethod())) {
                    return mapping.findForward("AuthError");
                }

                String resStateid = request.getParameter("resourceStateId");

                String status = ResourceStateInfoUtil.getInstance().deleteResourceState(resStateid);

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();

                System.out.println(" status = " + status);

                // Any status other than exactly success yields status 500 with error code 102;
                // success yields status 200.
                if (!"success".equals(status)) {
                    pout.print("<result>");
                    pout.print("<status>500</status>");
                    pout.print("<errorcode>102</errorcode>");
                    pout.print("</result>");
                } else {
                    pout.print("<result>");
                    pout.print("<status>200</status>");
                    pout.print("</result>");
                }
                pout.close();
                return null;
            }

            else if ("updateresState".equals(module)) {

                if (!"POST".equals(request.getMethod())) {
                    return mapping.findForward("AuthError");
                }
                // A missing or non-numeric resourceStateId throws NumberFormatException here,
                // which the catch below turns into an error attribute and a forward to
                // updateresState.
                Long resourceStateId = new Long(request.getParameter("resourceStateId"));
                String resState = request.getParameter("resState");
                String resStatedesc = request.getParameter("resStatedescription");
                Boolean isOwnershipEnabled = Boolean.valueOf(request.getParameter("isOwnershipEnabled"));
                Boolean isOwnerMandatory = false;
                if(isOwnershipEnabled){
                    isOwnerMandatory = Boolean.valueOf(request.getParameter("isOwnerMandatory"));
                }
                Boolean isScanEnabled = Boolean.valueOf(request.getParameter("isScanEnabled"));

                String status = ResourceStateInfoUtil.getInstance().updateResourceState(resourceStateId, resState, resStatedesc, isOwnershipEnabled, isOwnerMandatory, isScanEnabled);

                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();

                System.out.println(" status = " + status);
                // Update failures are detected by the "Error :" marker, and the message is written
                // unchanged in place of the XML result.
                if (status.indexOf("Error :") >= 0) {
                    pout.print(status);
                } else {
                    pout.print("<result>");
                    pout.print("<status>200</status>");
                    pout.print("</result>");
                }
                pout.close();
                return null;
            }
            

            else if ("getResourceStateDetails".equals(module)) {

                Long resourceStateId = new Long(request.getParameter("resourceStateId"));

                JSONObject stateJSON = ResourceStateInfoUtil.getInstance().getResourceStateDetails(resourceStateId);
                response.setContentType("text/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();
                pout.print(stateJSON);
                pout.close();
                return null;
            }
            
            else if ("isAssetsAssociatedWithState".equals(module)) {

                Long resourceStateId = new Long(request.getParameter("resourceStateId"));

                Boolean isAssetAvailableInState = ResourceStateInfoUtil.getInstance().isAssetsAssociated(resourceStateId);
                response.setContentType("text/xml");
                response.setCharacterEncoding("UTF-8");
                PrintWriter pout = response.getWriter();
                // The answer is the bare text true or false, not an XML element.
                pout.print(isAssetAvailableInState.toString());
                pout.close();
                return null;
            }
        } 

        catch (Exception e) {
            // Exceptions are not rethrown: the message goes into the error attribute and
            // processing continues with the tail, so the forwarded page is shown instead of a
            // server error.
            e.printStackTrace();
            request.setAttribute("error", e.getMessage());
        }

        // Only the view and the successful-add paths load every ResourceState row and the
        // read-only states for the page.
        if ("resourceStateView".equals(module) || "addresState".equals(module)) {
            request.setAttribute("RESOURCESTATEDETAILS", ResourceStateInfoUtil.getInstance().getAllResourceStateDO().getRows("ResourceState"));
            request.setAttribute("READ_ONLY_STATES", ResourceStateInfoUtil.getInstance().getReadOnlyStates());
        }

        // task is always resourceStateView, while the forward name is the raw module value.
        request.setAttribute("task", "resourceStateView");
        return mapping.findForward(module);
    }
}
