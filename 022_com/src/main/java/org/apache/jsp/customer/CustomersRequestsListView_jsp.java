/*
 * Renders the HTML page that lists one account's requests, with a view-type filter and a
 * department picker. It writes the head first: a portal theme for requesters, a locale stylesheet,
 * and script includes tagged with the build number. It then builds the filter form and fills the
 * picker from the user's active departments and per-department roles. Next it includes the list
 * view output, and ends with a ready-script that restores the chosen view and department. That
 * script shows the picker only when business units are on and the account sits in more than one
 * department.
 */
package org.apache.jsp.customer;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * A generated servlet whose whole response comes from _jspService; the dependant list is only
 * reported to the container for recompile checks.
 */
public final class CustomersRequestsListView_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Paths of the fragments compiled into this page; the count of 3 matches the three adds below.
     */
    private static Vector _jspx_dependants = new Vector(3);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/customer/../jsp/AllBUFilter.jspf");
    }

    /**
     * Maps each dependant path to -1L as its timestamp. If a path were listed twice, the merge
     * function keeps the first entry instead of throwing.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Both quote characters are escaped, so the result cannot end a single- or double-quoted
     * attribute. For example, a"b<c becomes a&quot;b&lt;c. A null input gives null back, and
     * printing that writes the text "null".
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // Sized to the input length; the builder grows when entities make the output longer.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the page in one pass. The page context must be obtained before session, out or
     * application are used, because all of them are read from it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and its writer are created and
            // before any output is written.
            response.setContentType("text/html; charset=UTF-8");
            // No error page is given; a session is required, so one is created if absent and the
            // session reads below get a non-null session. The 8192-char buffer auto-flushes.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<!DOCTYPE html>\n<html>\n<head>\n");

                    // A request that carries a fromPage attribute gets a Content-Type meta tag;
                    // any other request gets the X-UA-Compatible meta tag instead.
                    if (request.getAttribute("fromPage") != null) {

            out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else { //No I18N
            out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
            out.write('\n');
            out.write("\n\n\n\n\n\n\n");

        SDResourceBundle bnd = new SDResourceBundle(request);
        out.write('\n');
        String buildNum = SDDataManager.getInstance().getBuildNumber();
        SDAuthorizationUtil authObj = SDAuthorizationUtil.getInstance();

        out.write('\n');

    	String sdUserType = (String) session.getAttribute("userType");
        String defaultThemeLink="/style/default-theme.css";
        String scpimagesLink="/style/scpimages.css";

	// The portal ID and the JSON object both come from the current request through the shared
	// utility singleton.
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);

        //requesters of a portal get that portal's custom theme
        if("Requester".equals(sdUserType) && sessionPortalID!=null) {
        	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
        	scpimagesLink = "/style/scpgreyimages.css";
    	}

        String phoneNumber = ServiceDeskUtil.getInstance().getDidNumber();

        out.write("\n<script>var scp_obj = ");
        // Printed raw as a JavaScript literal, so a null object appears as the script value null.
        out.print(scp_Object);
        out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
        out.print(defaultThemeLink);
        out.write("?");
        // The build number is added as a query string, so each build gives a new URL for the same
        // stylesheet.
        out.print(buildNum);
        out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
        out.print(scpimagesLink);
        out.write("?");
        out.print(buildNum);
        out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

        boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
        String cssLink = "/style/style.css";
        Locale loc = ResourcesUtil.getInstance().getLocale(request);

        // Chinese locale uses its own stylesheet
        if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
            cssLink = "/style/style_zh.css";
        }

        request.setAttribute("CSS_SET","true");
        out.write("\n<script>var isPortalEnabled = '");
        // Printed inside quotes, so the script variable holds the string 'true' or 'false', not a
        // boolean.
        out.print(isPortalEnabled);
        out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
        out.print(cssLink);
        out.write("?");
        out.print(buildNum);
        out.write("\"/>\n<script type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/IncludeSDPScripts.js?");
        out.print(buildNum);
        // Each guard declares a default only when the name is not already truthy, so values set
        // earlier in the page are passed on to includeSDPScripts.
        out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', htmlArea, isFusion,include_config, '");
        out.print(loc.toString());
        out.write("');\n</script>\n");
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');

// ccView is included into the form body further down, ccNav becomes the id of the navigation cell,
// and the submit handler becomes "return updateFormValues('CustomersRequestsListView', this)".
String ccView = "/CustomersRequestsListView.cc";
String ccNav = "CustomersRequestsListView_NAV";
String logViewName = "CustomersRequestsListView";
String logSearchCode = "return updateFormValues('"+logViewName+"', this)";
// Keys are department IDs (read as Long below) and values are the names shown in the picker.
LinkedHashMap showDepartments = ServiceDeskUtil.getInstance().getActiveDepartmentForUser(request);
String accID = (String) request.getAttribute("accID"); //No I18N

        out.write("\n<form action=\"/CustomersRequestList.do\" onsubmit=\"");
        out.print(logSearchCode);
        out.write("\" id=\"woListId\">\n    <table>\n        <tr>\n            <td><div id=\"viewTypeHeading\" class=\"tableHead\" style=\"padding-left:0px;\"></div></td>\n            <td><div class=\"tableHead\" style=\"padding-left:0px;\">");
        out.print(bnd.getString("sdp.common.by"));
        out.write("</div></td>\n            <td><div id=\"accountName\" class=\"tableHead\" style=\"padding-left:0px;\"></div></td>\n        </tr>\n    </table>\n    <input type=\"hidden\" id=\"accID\" name=\"accID\" value=\"");
        // Escaped because the ID is placed inside a double-quoted attribute value.
        out.print(escapeHtml(accID));
        out.write("\">\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr class=\"filter\">\n            <td nowrap=\"nowrap\" class=\"pl10\" >");
        out.print(bnd.getString("sdp.showing"));
        // Changing the view calls filterAllBUReq with 'clear'.
        out.write("&nbsp;\n                <select class=\"formStyle ml5\" style=\"width:auto;\" size=\"1\" id=\"viewType\" name=\"viewType\" onchange=\"filterAllBUReq('clear');\">\n                    <option value=\"Open_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
        out.write("</option>\n                    <option value=\"Onhold_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.requestsonhold"));
        out.write("</option>\n                    <option value=\"Pending_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.allpendingrequests"));
        out.write("</option>\n                    <option value=\"Overdue_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.overduerequests"));
        out.write("</option>\n                    <option value=\"Close_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.closedrequests"));
        out.write("</option>\n                    <option value=\"Completed_ACCOUNT\">");
        out.print(bnd.getString("sdp.requests.viewrequest.allcompletedrequests"));
        out.write("</option>\n                    <option value=\"All_Account\">");
        out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
        out.write("</option>\n                </select>\n            </td>\n            <td id=\"selectBU\" class=\"pl10\">\n                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                    <tr>\n                        <td valign=\"middle\" class=\"pr5\">");
        out.print(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.from")); //No I18N
        out.write("</td>\n                        <td width=\"5\"><img border=\"0\" class=\"scpicon90\" id=\"dfleftbtn\" src=\"images/spacer.gif\"></td>\n                        <td nowrap=\"nowrap\" class=\"selectbtncenter fsize14 greyTxt paddingLFive paddingRightFive datefilderwidth\">\n                            ");
        // These two starting values go into the markup at once. They are worked out again after
        // the list is built and then pushed to the page by a script, because the label markup
        // comes before the list.
        String displayStr = (String)bnd.getString("sdp.admin..departmentsettings.departments.all");
        String clearClass="fr hide";

        int rolesBU = 0 , adminRolesBU = 0, filtDeptSiz = 0;
        // Holds the department IDs picked earlier in this session; when the attribute is absent,
        // the selected count stays 0.
        Vector filteredDeptsVect = (Vector)session.getAttribute("SelectedDeptVector");

        int departmentsSiz = showDepartments.size();
        if (filteredDeptsVect != null) {
                filtDeptSiz = filteredDeptsVect.size();
        }

        out.write("\n<div id=\"pop_allbu1\" class=\"fsize14 fl\" style=\"width:340px;\">\n                <span class=\"fsize14\" id=\"bu_filter\">");
        out.print(displayStr);
        out.write("</span>               \n</div>\n<div class=\"");
        out.print(clearClass);
        out.write("\" id=\"clr_sel\">\n\t<span id=\"clear_chk\" class=\"fr mt5\">\n        \t<img title=\"");
        out.print(bnd.getString("scp.common.clearselection"));
        out.write("\" class=\"scpicon166\" src=\"images/spacer.gif\">\n        </span>\n</div>\n<br/>\n                <!-- Select Business Unit Div Begin -->\n<div style=\"display: none; clear: both;\" class=\"sallbudiv\" id=\"allbu_div\" >\n        <div class=\"albufcont\">\n                <div style=\"width:100%; border:none;\" class=\"porSelectBu maxH\">\n                        <ul id=\"allbu_ulVals1\" style=\"width:100%;\">\n\t\t\t\t");

                                // Maps each department ID to a Vector of role names the user holds
                                // there.
                                Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);

                                Set set1 = allBURoles.entrySet();
                                Iterator it1 = set1.iterator();

                                // rolesBU counts the departments where the user has ViewRequests
                                // and holds neither SDGuest nor SCPSalesRep, which is the same
                                // test used to list a department below.
                                while(it1.hasNext()){
                                Map.Entry entry1 = (Map.Entry)it1.next();
                                Vector user_RoleVec = (Vector)entry1.getValue();
                                if( user_RoleVec.contains("ViewRequests")&& (!user_RoleVec.contains("SDGuest")) && (!user_RoleVec.contains("SCPSalesRep")) ) {
				rolesBU++;
                                }
                                }//while end 			

				if( showDepartments != null && departmentsSiz > 0 ){
                                        Set set = showDepartments.keySet();
                                        Iterator itr = set.iterator();

                                        while(itr.hasNext()){
						Long deptID = (Long)itr.next();
						String deptClassName = "scptrans03";

						// A department is marked selected only if it is in the session selection
						// and the selection size differs from rolesBU. For example, with rolesBU 3
						// and all 3 selected, every item keeps scptrans03, which reads as "all".
						if(filteredDeptsVect != null && filteredDeptsVect.contains(deptID) && (filtDeptSiz != rolesBU)){
							deptClassName = "scptrans04";
						}
						Vector roleVector = (Vector)allBURoles.get(deptID);
						// Departments with no roles entry, or failing the role test, are left out
						// of the list.
						if ( (roleVector!= null && roleVector.contains("ViewRequests")&& 
								(!roleVector.contains("SDGuest")) && (!roleVector.contains("SCPSalesRep")) ) ) { 
							// The department name is escaped because it becomes text inside the
							// list item.
							String itemStr = escapeHtml(showDepartments.get(deptID).toString());
			
        out.write("\n\t\t\t\t\t\t\n                                        \t<li data-deptid=\"");
        out.print(deptID);
        out.write("\" onClick=\"$B_rule.cClass(this);\"><a href='javascript:void(0);'><img hspace=\"5\" border=\"0\" align=\"absmiddle\" class=\"");
        out.print(deptClassName);
        out.write("\" src=\"images/spacer.gif\">");
        out.print(itemStr);
        out.write("</a></li>\n                                \t");

						}
					}
				}
				// With 2 of 3 viewable departments selected, the label becomes the department text
				// plus " (2)" and the clear button gets the class "fr show". With none selected,
				// or all of them, the "all" label and the hidden class stay.
				if( filtDeptSiz > 0 && filtDeptSiz != rolesBU){
					displayStr = bnd.getString("sdp.admin.leftpanel.helpdesk.department") +" ("+ filtDeptSiz +")";
					clearClass="fr show";
				}
			
        // Runs right after the list, replacing the label and clear-button class written earlier
        // with the values just computed.
        out.write(" \n                        </ul>\n\t\t</div>\n\t\t<script>\n\t\t\tdocument.getElementById('bu_filter').innerHTML = \"");
        out.print(displayStr);
        out.write("\";\n\t\t\tdocument.getElementById('clr_sel').className = \"");
        out.print(clearClass);
        out.write("\";\n\t\t</script>\n                <div class=\"paddingFive lightgrey\" align=\"right\">\n                        <input type=\"button\" value=\"");
        out.print(bnd.getString("scp.common.apply"));
        out.write("\" id=\"fil_apply\" class=\"formStylebuttonbig normalbold\" />\n                        &nbsp;\n                        <input type=\"button\" value=\"");
        out.print(bnd.getString("sdp.common.cancel"));
        out.write("\" class=\"formStylebuttonbig\" id=\"fil_cancel\"/>\n                </div>\n        </div>\n</div>\n<div id=\"i_allbu_txt\" class=\"hide\">");
        out.print(bnd.getString("sdp.admin..departmentsettings.departments.all"));
        out.write("</div>\n<div id=\"i_bu_txt\" class=\"hide\">");
        out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.department"));
        out.write("</div>\n<div id=\"loadingMsg\" class=\"hide\">");
        out.print(bnd.getString("sdp.common.loading.message"));
        out.write("</div>\n<!-- Select Business Unit Div Ends -->  \n");
        out.write('\n');
        out.write("\n                        </td>\n                        <td width=\"23\" id=\"pop_allbu2\" ><img border=\"0\" class=\"scpicon91\" id=\"dfrigbtn\" src=\"images/spacer.gif\"></td>\n                    </tr>\n                </table>\n            </td>\n            <td id=\"");
        out.print(ccNav);
        out.write("\" align=\"right\" style=\"padding-right: 5px;\"></td>\n        </tr>\n    </table>\n    <div>");
        // Inserts the output of the list view resource here without flushing first, so it stays in
        // the page buffer in order.
        JspRuntimeLibrary.include(request, response, ccView, out, false);
        out.write("</div>\n</form>\n<script>\n    jQuery(document).ready(function() {\n        $viewWO.filterBuEvents();\n        var selectedViewType = ");
        // String.valueOf turns a missing attribute into the text "null", and JSONObject.quote
        // wraps and escapes the value as a JavaScript string literal.
        out.print(JSONObject.quote(String.valueOf(request.getAttribute("viewType"))));
        out.write(";\n        var departmentID = ");
        out.print(JSONObject.quote(String.valueOf(request.getAttribute("departmentID"))));
        out.write(";\n        jQuery('#viewType').val(selectedViewType);\n        jQuery('#viewTypeHeading').text(jQuery('#viewType :selected').text());\n        jQuery('#accountName').text(");
        out.print(JSONObject.quote(String.valueOf(request.getAttribute("acc_Name"))));
        out.write(");\n    ");

        // The account ID attribute is parsed as a long. More than one associated department marks
        // the account as shared.
        Hashtable accInDepts = ServiceDeskUtil.getInstance().getAssociatedDepartmentForAccount(Long.parseLong(accID));
        Boolean isSharedAcc = false;
        if (accInDepts.size() > 1) {
                isSharedAcc = true;
        }

        // The department picker is shown only when business units are enabled and the account is
        // shared; otherwise the script hides it.
        if(ServiceDeskUtil.getInstance().isBusinessUnitEnabled() && isSharedAcc){
        
        out.write("\n        jQuery('#selectBU').removeClass('hide').addClass('show'); //No I18N\n    ");
 }else{
        
        out.write("\n        jQuery('#selectBU').removeClass('show').addClass('hide'); //No I18N\n    ");
}
        // On the client, the list item whose data-deptid equals departmentID gets scptrans04 and
        // every other item gets scptrans03. This replaces the classes set on the server.
        out.write("\n        listItems = jQuery(\"#allbu_ulVals1\").find(\"li\").each(function() {\n            var product = jQuery(this).attr('data-deptid'); //No I18N\n            var th = jQuery(this).find('img');\n            if (product == departmentID) {\n                th.removeClass();\n                th.addClass('scptrans04');\n            } else {\n                th.removeClass();\n                th.addClass('scptrans03');\n            }\n        });\n    });\n</script>\t");
    } catch (Throwable t) {
        // A SkipPageException ends the page quietly. Any other error clears the unflushed buffer,
        // if there is one, and is handed to the page context's handler.
        if (!(t instanceof SkipPageException)) {
            out = _jspx_out;
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
    } finally {
        // The page context is released on every path, including after errors.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
}
}
