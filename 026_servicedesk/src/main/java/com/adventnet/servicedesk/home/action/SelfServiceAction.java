/*
 * Serves the admin editor for the requester self-service page; DispatchAction runs the public
 * method named by the request parameter set in the Struts mapping. A layout being edited is saved
 * per admin user under "ssp_draft", and the live layout under "ssp_published". publishDraft writes
 * the live layout and then drops that admin's draft, and getDashboard shows a draft when one
 * exists and the live layout otherwise. The methods share two static stores:
 * SelfServiceUtil.fileWidgetAccessIds and the per-helpdesk ServiceDeskUtil.zcRequesterHompage
 * cache. Every method checks SDAdmin; for non-admins the JSON methods write nothing and
 * getDashboard forwards without widget data.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.home.util.SelfServiceUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.io.PrintWriter;
import java.util.Date;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class SelfServiceAction extends DispatchAction {

    private static Logger logger = Logger.getLogger(SelfServiceAction.class.getName());

    /**
     * Stores the new_config parameter as the calling admin's draft and writes back, as the JSON
     * body, the dummyVsActualId string that saveConfiguration returns.
     */
    public ActionForward saveDraft(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        // Only POST is accepted, so a plain GET of this URL cannot change the draft; any other
        // method gets status 400 and the AuthError forward.
        if (!"post".equalsIgnoreCase(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return mapping.findForward("AuthError");
        }
        
        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
        // A non-admin falls through to return null with no body written, so the caller gets an
        // empty response rather than an error page.
        if (isAdmin) {
            long sdUserId = ServiceDeskUtil.getInstance().getUserId();
            String dummyVsActualId = SelfServiceUtil.getInstance().saveConfiguration(request, sdUserId, "ssp_draft", request.getParameter("new_config"));
            
            PrintWriter pw;
            pw = response.getWriter();
            response.setContentType("application/json");
            pw.println(dummyVsActualId);
            pw.close();
        }
        // Returning null tells Struts the response is already handled, so no forward is looked up.
        return null;
    }

    /**
     * Deletes the calling admin's draft and answers with the published widget info. The caller
     * thus receives the layout that applies now that the draft is gone.
     */
    public ActionForward removeDraft(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (!"post".equalsIgnoreCase(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return mapping.findForward("AuthError");
        }

        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
        if (isAdmin) {
            long sdUserId = ServiceDeskUtil.getInstance().getUserId();
            // The draft is removed before the published info is read, and the published entry
            // itself is not touched here.
            SelfServiceUtil.getInstance().removeWidgetInfo(sdUserId, "ssp_draft");
            String sspInfo = SelfServiceUtil.getInstance().getWidgetsInfo("ssp_published");
            PrintWriter pw;
            pw = response.getWriter();
            response.setContentType("application/json");
            pw.println(sspInfo);
            pw.close();
        }
        return null;
    }

    /**
     * Makes new_config the live layout through the saveConfiguration overload that takes no user
     * id. It then deletes the publishing admin's draft, writes a system log entry and returns the
     * dummyVsActualId string.
     */
    public ActionForward publishDraft(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        if (!"post".equalsIgnoreCase(request.getMethod())) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return mapping.findForward("AuthError");
        }

        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
        if (isAdmin) {
            SelfServiceUtil ssu = SelfServiceUtil.getInstance();
            long sdUserId = ServiceDeskUtil.getInstance().getUserId();
            // Saving comes first, so if it throws, the method exits before the draft is removed
            // and the admin's draft survives.
            String dummyVsActualId  = ssu.saveConfiguration(request, "ssp_published", request.getParameter("new_config"));            
            
            // Only this admin's draft is removed; drafts saved under other user ids are not
            // touched by this call.
            ssu.removeWidgetInfo(sdUserId, "ssp_draft");
            //Log
            ServiceDeskUtil sdu = ServiceDeskUtil.getInstance();
            sdu.populateSystemLog("Admin", "Self Service Portal", sdu.getUserName() + " published configuration to requester home page", "", 2, 2);
            
            PrintWriter pw;
            pw = response.getWriter();
            response.setContentType("application/json");
            pw.println(dummyVsActualId);
            pw.close();
        }
        return null;
    }
    
    /**
     * Adds or updates an external widget entry and returns the resulting JSON. If the helpdesk may
     * not run DB operations, it throws DataAccessException before any permission check or write.
     */
    public ActionForward externalWidgetEntryZC(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	if(!MDHSettings.getInstance().canAllowHelpdeskDBOperations()) {
    		logger.log(Level.WARNING, "DB operation is not allowed in 'Retired'/'License Expired' helpdesk instance.");
    		throw new DataAccessException("DB_OPERATIONS_NOT_ALLOWED");
    	}

        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            final String dummyId = request.getParameter("dummyId");
            final String title = request.getParameter("title");
            final String widgetId = request.getParameter("updateId");
            SelfServiceUtil util = SelfServiceUtil.getInstance();
            JSONObject resp;
            // Any updateId value, even an empty string, selects the update path with an empty type
            // argument. Only a missing parameter creates a new entry under "ssp_published".
            if (widgetId != null) {
                resp = util.updateWidgetEntryZC(dummyId, title, widgetId, "");
            } else {
                resp = util.addWidgetEntryZC(dummyId, title, "ssp_published");
            }
            //Widget Id Return
            response.setContentType("application/json");
            // The JSON is sent as a downloadable attachment named externalWidgetEntry.json, in
            // UTF-8.
            response.setHeader("Content-disposition", "attachment; filename=externalWidgetEntry.json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw = response.getWriter();
            pw.println(resp);
            pw.close();
        }
        return null;
    }
    
    /**
     * Saves posted HTML as a snippet file and registers a widget entry for it. The file name is
     * the current time in milliseconds plus ".html", so a save at 1234567890123 ms writes
     * 1234567890123.html.
     */
    public ActionForward saveHTMlWidgetContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	if(!MDHSettings.getInstance().canAllowHelpdeskDBOperations()) {
    		logger.log(Level.WARNING, "DB operation is not allowed in 'Retired'/'License Expired' helpdesk instance.");
    		throw new DataAccessException("DB_OPERATIONS_NOT_ALLOWED");
    	}
        
        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            final String content = request.getParameter("html_content");
            final String widgetId = request.getParameter("id");
            
            String filePath = SelfServiceUtil.getInstance().SaveContent(request, content, "ssp_html_snippet", String.valueOf(new Date().getTime()) + ".html");
            final String uniqueId = UUID.randomUUID().toString();
            // A fresh random UUID is mapped to the stored file path in the shared static map. The
            // UUID, not the path, is what the widget entry receives as its id.
            SelfServiceUtil.fileWidgetAccessIds.put(uniqueId, filePath);

            JSONObject respData;
            if (widgetId != null) {
                // With an id the existing entry is updated with type "HtmlSnippet". Without one a
                // new entry is added under "ssp_html_snippet"; both use the title "Untitled
                // Widget".
                respData = SelfServiceUtil.getInstance().updateWidgetEntryZC(uniqueId, "Untitled Widget", widgetId, "HtmlSnippet");
            } else {
                respData = SelfServiceUtil.getInstance().addWidgetEntryZC(uniqueId, "Untitled Widget", "ssp_html_snippet");
            }
            // widgetTitle and url are dropped from the reply so only the remaining entry fields
            // reach the caller.
            respData.remove("widgetTitle");
            respData.remove("url");

            PrintWriter pw = response.getWriter();
            response.setContentType("application/json");
            response.setHeader("Content-disposition", "attachment; filename=saveHTMlWidgetContent.json");
            pw.println(respData);
            pw.close();
        }
        return null;
    }

     /**
      * Deletes an HTML snippet widget entry unless the caller asks for a usage check and some
      * dashboard still references it. A missing id parameter throws before anything is read or
      * deleted.
      */
     public ActionForward removeHTMlWidgetContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	if(!MDHSettings.getInstance().canAllowHelpdeskDBOperations()) {
    		logger.log(Level.WARNING, "DB operation is not allowed in 'Retired'/'License Expired' helpdesk instance.");
    		throw new DataAccessException("DB_OPERATIONS_NOT_ALLOWED");
    	}
        
        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            final String widgetId = request.getParameter("id");
            if(widgetId == null) {
                throw new Exception("widget ID is null");
            }
            JSONObject respData = new JSONObject();
            
            boolean isDelete = true;
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
            // other value skips the check and the entry is deleted.
            if(Boolean.parseBoolean(request.getParameter("verifyIsUsed"))) {
                // A dashboard counts as using the widget when its STRUCTURE text starts with
                // widgetsId="<id>" or htmlViewId="<id>"; the two criteria are OR-ed into one
                // query.
                Criteria widgetSelectedCri = new Criteria(Column.getColumn("CreatorDashboard", "STRUCTURE"), "widgetsId=\"" + widgetId + "\"", QueryConstants.STARTS_WITH, false);
                Criteria snippetSelectedCri = new Criteria(Column.getColumn("CreatorDashboard", "STRUCTURE"), "htmlViewId=\"" + widgetId + "\"", QueryConstants.STARTS_WITH, false);
                DataObject dobj = DataAccessUtil.getInstance().get("CreatorDashboard", widgetSelectedCri.or(snippetSelectedCri));
                // containsTable is true when at least one CreatorDashboard row matched, which
                // blocks the delete.
                if(dobj.containsTable("CreatorDashboard"))
                    isDelete = false;
            }
            if(isDelete) //Remove if there is no dashboard using the widget
                respData = SelfServiceUtil.getInstance().deleteWidgetEntryZC(widgetId);
            // A blocked delete answers {"isDeleted":false}. A delete answers whatever
            // deleteWidgetEntryZC returned, with isDeleted set to true.
            respData.put("isDeleted", isDelete);
            
            PrintWriter pw = response.getWriter();
            response.setContentType("application/json");
            response.setHeader("Content-disposition", "attachment; filename=removeHTMlWidgetContent.json");
            pw.println(respData);
            pw.close();
        }
        return null;
    }
    
    /**
     * Stores whether the requester page shows its header and navigation menu, clears this
     * helpdesk's cached homepage entry, logs the change and echoes the value back as JSON.
     */
    public ActionForward saveHeaderPreferenceZC(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

    	if(!MDHSettings.getInstance().canAllowHelpdeskDBOperations()) {
    		logger.log(Level.WARNING, "DB operation is not allowed in 'Retired'/'License Expired' helpdesk instance.");
    		throw new DataAccessException("DB_OPERATIONS_NOT_ALLOWED");
    	}
    	
        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            final String needHeader = request.getParameter("needHeader");
            // The parameter is stored as given. The system log written next says "enabled" only
            // for the exact text "true" and "disabled" for any other value.
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("ZC_PAGE_HEADER_ENABLED", "HOMEPAGE_CONFIG", needHeader);
            
            // The entry is keyed by the helpdesk id as a string. Once removed, getDashboard no
            // longer finds it and does not redirect until the cache holds that key again.
            com.adventnet.servicedesk.utils.ServiceDeskUtil.zcRequesterHompage.remove(String.valueOf(MDHThreadLocal.getHelpdesk()));
            
            //Log
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Requester HomePage", "Header & navigation menu " + (needHeader.equals("true") ? "enabled" : "disabled"), "INFO", 2, 2);
            PrintWriter pw;
            pw = response.getWriter();
            response.setContentType("application/json");
            response.setHeader("Content-disposition", "attachment; filename=saveHeaderPreference.json");
            // The reply echoes the raw parameter, for example {"needHeader":"true"}.
            JSONObject needHead = new JSONObject();
            needHead.put("needHeader", needHeader);
            pw.println(needHead);
            pw.close();
        }
        return null;
    }
    
    /**
     * Returns fetchWidgets' JSON to admins as a UTF-8 attachment. Unlike the writing methods, it
     * has no POST check and no DB-operation check.
     */
    public ActionForward getAllwidgets (ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            SelfServiceUtil util = SelfServiceUtil.getInstance();
            JSONObject resp = util.fetchWidgets();
            response.setContentType("application/json");
            response.setHeader("Content-disposition", "attachment; filename=getAllwidgets.json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw = response.getWriter();
            pw.println(resp);
            pw.close();
        }
        return null;
    }
    
    /**
     * Shows the editor page, unless this helpdesk's cached homepage entry is enabled, in which
     * case it redirects to the new pages UI.
     */
    public ActionForward getDashboard(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String helpdeskId = String.valueOf(MDHThreadLocal.getHelpdesk());
        if(com.adventnet.servicedesk.utils.ServiceDeskUtil.zcRequesterHompage.has(helpdeskId)) {
            // getBoolean throws if the cached entry lacks IS_ENABLED. If the value is false, the
            // method goes on to the editor below.
            boolean isEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.zcRequesterHompage.getJSONObject(helpdeskId).getBoolean("IS_ENABLED");
            if(isEnabled) {
                response.sendRedirect("/ui/ssp/pages");
                return null;
            }
        }
    	// These attributes are set for every caller who is not redirected, admin or not, before
    	// the permission check.
    	request.setAttribute("isNewPage", "true");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
        if (isAdmin) {
            SelfServiceUtil ssu = SelfServiceUtil.getInstance();
            long sdUserId = ServiceDeskUtil.getInstance().getUserId();
            String widgetDetailsJSONString = ssu.getWidgetsInfo(sdUserId, "ssp_draft");
            request.setAttribute("isFromDraft", true);
            // A draft string under 3 characters, such as "" or "{}", counts as no draft. The live
            // layout is then loaded and isFromDraft is reset to false.
            if (widgetDetailsJSONString.length() < 3) {
                widgetDetailsJSONString = ssu.getWidgetsInfo("ssp_published");
                request.setAttribute("isFromDraft", false);
            }
            request.setAttribute("widgetDetailsJSON", widgetDetailsJSONString);
        }
        
        return mapping.findForward("view");
    }

}
