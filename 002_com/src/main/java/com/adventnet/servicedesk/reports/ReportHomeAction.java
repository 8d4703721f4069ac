/*
 * Builds the reports home page for the logged-in user. The user id comes from the session, set
 * first by the parent action when it is missing. The form's filter view picks one of two paths.
 * The scheduled-reports view forwards straight away with its own model. The other path stores the
 * user's report permissions, lists the folders, records or clears the selected folder in the
 * session, and queries the report items. The last step removes the report-editing state kept in
 * the session.
 */
package com.adventnet.servicedesk.reports;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.facilities.reports.utils.FDReportUtil;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Lists the report folders and report items for the reports home page.
 * </p>
 */

public class ReportHomeAction extends CommonAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception  {
        // Prints the JVM's default file encoding to standard output on every request.
        System.out.println("FILE ENCODING...." + System.getProperty("file.encoding"));
        ReportHomeForm rhf = (ReportHomeForm ) form;
        
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.reports"));
        
        String folder_id = request.getParameter("folder_id");
        HttpSession session = request.getSession();
        String owner_id = null;
        try{
           // With no userID in the session, the parent's execute runs first to set it. Its
           // exceptions are printed, and passed on to the caller while userID is still missing.
           if (session.getAttribute("userID") == null){
               super.execute(mapping,form,request,response);
           }
        }
        catch (Exception e){
            e.printStackTrace();
            if (session.getAttribute("userID") == null){
                throw e;
            }
        }
        // The parent action may return without error and still leave userID unset. toString then
        // throws a NullPointerException.
        owner_id = session.getAttribute("userID").toString();
        String report_type = rhf.getFilterView();
        request.setAttribute("filterView", report_type);
        // The forward name is the filter value itself. This path skips the permission setup and
        // the session cleanup below.
        if ("all_schedule_reports".equals(report_type)) {
            request.setAttribute("schedule_reports", FDReportUtil.getScheduleCVModel(owner_id));
            return mapping.findForward(report_type);
        }
        // Only the query-reports filter narrows the item query, with the value "2". Any other
        // filter, including the form's default empty string, passes null.
        if("all_query_reports".equals(report_type)){
            report_type = "2";
        }else{
            report_type = null;
        }

        setReportPermissions(request, owner_id);
        HashMap folder_names = ReportUtil.getFolderNames(owner_id);
        request.setAttribute("folder_names",folder_names);
        
        if(folder_id!=null) { //specific to a folder
            session.setAttribute("selected_folder",folder_names.get(folder_id));
            session.setAttribute("selected_folder_id",folder_id);
            // The form is reset to "-1" after the request's filterView attribute was set above, so
            // the page still sees the value that was submitted.
            rhf.setFilterView("-1");
        }
        else{
            // Only the folder name is removed. selected_folder_id stays in the session from an
            // earlier selection.
            session.removeAttribute("selected_folder");
        }

        SelectQueryImpl sql = ReportUtil.getReportItemsQuery(report_type,folder_id,session.getAttribute("userID").toString());

        request.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));

        //Clear report editing state kept in the session
        session.removeAttribute("CustomReportHandlerForm");
        session.removeAttribute("edit_mode");
        session.removeAttribute("fresh_report");
        session.removeAttribute("crd_obj");

        return mapping.findForward("success");
    }

    /**
     * The report pages (ReportListView) read the user's report permissions from the user's report properties: as the edition's
     * authorization (the report handlers') grants them.
     */
    public static void setReportPermissions(HttpServletRequest request, String owner_id) throws Exception {
        // Three permission checks fill six keys, each prefixed with the owner id. For owner "5",
        // CreateReports sets both "5_cancreate" and "5_showqueryreport".
        SDAuthorizationUtil auth = ServiceDeskUtil.getSDAuthorizationUtil();
        ReportUtil.setUserReportProperties(owner_id + "_cancreate", auth.isUserPermitted(request, "CreateReports"));
        ReportUtil.setUserReportProperties(owner_id + "_canmodify", auth.isUserPermitted(request, "ModifyReports"));
        ReportUtil.setUserReportProperties(owner_id + "_candelete", auth.isUserPermitted(request, "DeleteReports"));
        ReportUtil.setUserReportProperties(owner_id + "_showcustomsettings", auth.isUserPermitted(request, "ModifyReports"));
        ReportUtil.setUserReportProperties(owner_id + "_showqueryreport", auth.isUserPermitted(request, "CreateReports"));
        ReportUtil.setUserReportProperties(owner_id + "_showmanagefolder", auth.isUserPermitted(request, "ModifyReports"));
    }
}
