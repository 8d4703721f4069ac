/*
 * Renders the action toolbar for one knowledge-base solution as an HTML fragment followed by a
 * script. Each request first writes a head block that picks theme links from the portal data and
 * the session's user type, embeds three JSON context objects in a script, and loads shared script
 * includes. Then, unless the popSolutionDetails parameter is present, it writes Edit, approval and
 * more-actions menus for technicians, each gated by permission checks and by fields of the
 * solutionDetails request attribute. A closing script moves the rendered markup out of
 * newsol_action_td into sol_action_td and sets up the expiry display and make-active handlers.
 * Output goes to an 8192-byte buffered page writer, so a failure before the first flush can
 * discard what was written so far.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class SolutionActions_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * One factory shared by every instance; it hands out the PageContext at the start of each
     * request and takes it back in the finally block.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to its last-modified timestamp, so the container can tell
     * when an include has changed and the page must be reloaded.
     */
    private static Map<String,Long> _jspx_dependants;

    static {
        // The capacity of 4 matches the four entries put below.
        _jspx_dependants = new HashMap<String,Long>(4);
        _jspx_dependants.put("/kbase/../kbase/MakeSolutionActive.jspf", Long.valueOf(1589814709000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
        _jspx_dependants.put("/kbase/SolutionActions.jspf", Long.valueOf(1589814709000L));
        _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
    }

    /**
     * Returns the shared static map itself, so every caller sees the same instance.
     */
    public Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    /**
     * Runs once before any request is served, looking up the application's expression factory and
     * instance manager through the servlet config.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * No per-instance resources are held, so there is nothing to release at shutdown.
     */
    public void _jspDestroy() {
    }

    private static String jsonForScript(Object json) {
        return String.valueOf(json).replace("<", "\\u003c").replace(">", "\\u003e");
    }

    /**
     * Handles every request in one pass: head and script includes, then the permission-gated
     * toolbar, then hidden labels and dialogs, then the script that relocates the toolbar.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {

        final javax.servlet.jsp.PageContext pageContext;
        javax.servlet.http.HttpSession session = null;
        javax.servlet.jsp.JspWriter out = null;
        final java.lang.Object page = this;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext _jspx_page_context = null;


        try {
            // Set before the page context is created, so the writer it supplies encodes as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // The arguments give no error page, a session that is created if it is missing (so
            // session is never null below), an 8192-byte buffer and auto-flush.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write("<html>\n\n\t<head>\n\t\t\n\t\t");
com.adventnet.servicedesk.utils.SDAuthorizationUtil sdpAuthUtil;
org.json.JSONObject scp_Object;
org.json.JSONObject scp_user;
org.json.JSONObject scp_app;
String buildNum;

out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// Only whether the fromPage attribute is present matters, not its value: if present, a charset
// meta tag is written; if absent, an IE compatibility meta tag is written.
if (request.getAttribute("fromPage") != null) {
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else {
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n");


String sdUserType;
String defaultThemeLink;
String scpimagesLink;
Long sessionPortalID;
String didNunber;
String cssLink;
java.util.Locale loc;
boolean portalEnabled;

// Resolves the localized labels printed throughout the page for this request's locale.
SDResourceBundle bnd = new SDResourceBundle(request);
sdpAuthUtil = SDAuthorizationUtil.getInstance();
// The three context objects are fetched once here and reused both for server-side choices and for
// embedding in the page script.
scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
// org.json's get throws a JSONException when a key is absent, which lands in the catch block
// below. PORTAL_ENABLED must also hold a Boolean, because the cast is unboxed into a primitive.
buildNum = (String)scp_app.get("BUILD_NO");        
sdUserType = (String)session.getAttribute("userType");
sessionPortalID = (Long) scp_app.get("PORTAL_ID");
didNunber = (String) scp_app.get("DID_NO");        
portalEnabled = (Boolean) scp_app.get("PORTAL_ENABLED");
loc = (Locale)scp_user.get("LOCALE");
defaultThemeLink = "/style/default-theme.css";
scpimagesLink = "/style/scpimages.css";
// Only a requester whose session has a portal id gets a per-portal theme. For example, portal 5
// gives /custom/style/themes_5.css together with the grey image sheet; technicians and other user
// types keep both defaults.
if("Requester".equals(sdUserType) && sessionPortalID!=null){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

// The build number is appended as a query string, so each new build changes the URL and a browser
// does not reuse a cached copy of the sheet.
out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n");

cssLink = "/style/style.css";

// A null locale keeps the default sheet. Otherwise the language code is trimmed and compared
// without regard to case, so any locale whose language is zh selects the Chinese stylesheet.
if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){  
	cssLink = "/style/style_zh.css";
}

// Records on the request that this head block has already run.
request.setAttribute("CSS_SET", "true");
String includeSdpScriptsPath ="/scripts/IncludeSDPScripts.js";

// The script path is prefixed only when the context path is exactly /sd, giving
// /sd/scripts/IncludeSDPScripts.js; under any other context path it stays rooted at the server.
if("/sd".equals(request.getContextPath())){
	includeSdpScriptsPath= request.getContextPath()+includeSdpScriptsPath;
}

// The typeof guard keeps context objects that an enclosing page has already defined; the embedded
// JSON is assigned only when scp_user does not exist yet.
out.write("\n<script>\nif(typeof scp_user === 'undefined'){\n\tscp_obj = ");
out.print(jsonForScript(scp_Object));
out.write(";\n\tscp_user = ");
out.print(jsonForScript(scp_user));
out.write(";\n\tscp_app = ");
out.print(jsonForScript(scp_app));
out.write(";\n}\n\nvar isPortalEnabled = scp_user.PORTAL_ENABLED;\n</script>\n\n ");
out.write("\n<script type=\"text/javascript\" src=\"");
out.print(includeSdpScriptsPath);
out.write('?');
out.print( buildNum );
// Each if guard defaults a flag only when an enclosing page has not already set it to a truthy
// value. This happens before includeSDPStyle and includeSDPScripts, from the script loaded just
// above, receive those flags.
out.write("\"></script>\n\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tif(!isNewPage){var isNewPage = false;}\n\tincludeSDPStyle('");
out.print(request.getContextPath());
out.write("', scp_user.LOCALE, '");
out.print(buildNum);
out.write("',isNewPage);\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\t');
out.write('\t');


// The technician branch below reads approvalStatus, isExpired and solutionID from this object, so
// it must be set whenever that branch runs.
JSONObject prop = (JSONObject) request.getAttribute("solutionDetails");
// Any value of popSolutionDetails, even an empty one, skips the whole toolbar; the toolbar is
// rendered only when the parameter is absent.
String popSolution   = request.getParameter("popSolutionDetails");

out.write("\n\t</head>\n\t<body>\n\t\t<table>\n\t\t<tr>\n\t\t\t<td class=\"grhdr pl10 bbote4\" valign=\"top\">\n\t\t\t\t<div id=\"newsol_action_td\">\n\t\t\t\t\t");
if(popSolution ==null){
out.write("\n\t    \t\t\t\t\t");
Hashtable woProp = (Hashtable)request.getAttribute("requestProps");
out.write("\n\n<div>\n \n ");
// The session's user type must be exactly Technician; any other user gets no menus, but still gets
// the hidden label divs and dialogs written after this block.
if("Technician".equals((String)request.getSession().getAttribute("userType"))){
out.write("\n <div class=\"SolTLinks\"> \n \t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n    <tr>\n    ");
// Edit appears when the user may modify solutions and either may also approve them or the solution
// is not pending approval. For example, a user with modify rights but no approve right sees no
// Edit link on a solution in "Approval Pending".
if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions") && (sdpAuthUtil.isUserPermitted(request,"SolutionsApprove") || !"Approval Pending".equals((String)prop.get("approvalStatus")))){
out.write("\n    <td>\n        <a title=\"Edit Solution\" href=\"/AddSolution.do?solID=");
out.print((Object)prop.get("solutionID"));
out.write("&showEditForm=true\" class=\"decorationoff\">\n            <div class=\"acnbtn normalbold fsize12\" style=\"font-family:Arial, Helvetica, sans-serif;\">\n                ");
out.print(bnd.getString("sdp.common.edit"));
out.write("\n            </div>\n        </a>\n    </td>\n    ");
}
out.write("\n\n    ");
// The approval menu header appears for users with the modify or the approve right, but only while
// isExpired is exactly "No"; any other value hides it.
if((sdpAuthUtil.isUserPermitted(request,"ModifySolutions") || sdpAuthUtil.isUserPermitted(request,"SolutionsApprove")) && "No".equals(prop.get("isExpired"))){
out.write("\n    <td>\n        <a class=\"decorationoff\" href=\"javascript:void(0);\" id=\"AppActionsH\" onClick=\"showPopupMenu('AppActionsH','AppActions','left');\">\n            <div class=\"acnbtn\">\n                <span class=\"DownArrowfix\">\n                    <span class=\"fl fsize12\">");
out.print(bnd.getString("scp.request.approvalactions"));
out.write("</span><img hspace=\"0\" border=\"0\" class=\"scpicon10 ml7\" src=\"images/spacer.gif\">\n                </span>\n            </div>\n        </a>\n    </td>\n    ");
}
// More Actions is always shown to technicians; the items inside it are filtered one by one below.
out.write("\n   <td>\n       <a class=\"decorationoff\" href=\"javascript:void(0);\" id=\"MorActionsH\" onClick=\"showPopupMenu('MorActionsH','MorActions','left');\">\n           <div class=\"acnbtn\">\n               <span class=\"DownArrowfix fsize12\">\n                   <span class=\"fl fsize12\">");
out.print(bnd.getString("sdp.admin.api.applications.moreaction"));
// Hidden panel opened by the AppActionsH link above; its id must match the second argument of that
// showPopupMenu call.
out.write("</span><img hspace=\"0\" border=\"0\" class=\"scpicon10 ml7\" src=\"images/spacer.gif\">\n               </span>\n           </div>\n       </a>\n   </td>\n    <td></td>\n    \n    </tr>\n    </table> \n \n </div>\n \n \n <div id=\"AppActions\" class=\"DivWBRShade\" style=\"display:none;\" > \n          <ul class=\"MAcnMenu\">\n              ");
// The submit-for-approval item opens the notification form with notifyTo set to
// Notify_ApproveSolution for this solution id.
if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions")){
out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Solution&mode=E-Mail&amp;id=");
out.print((Object)prop.get("solutionID"));
out.write("&notifyTo=Notify_ApproveSolution',80,77)\" title=\"");
out.print(bnd.getString("sdp.purchase.addNew.view.submit"));
out.write("\" class=\"fntari fsize12\">\n                        ");
out.print(bnd.getString("sdp.purchase.addNew.view.submit"));
out.write("\n                    </a>\n                </li>\n                ");
}
// Approve and Reject both require the approve right, and both pass the solution id to
// showSolutionsApprovals as a quoted string.
if(sdpAuthUtil.isUserPermitted(request,"SolutionsApprove")){
out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"showSolutionsApprovals('Approve','");
out.print((Object)prop.get("solutionID"));
out.write("');\" title=\"");
out.print(bnd.getString("sdp.solution.approvals.approvesolution"));
out.write("\" class=\"fntari fsize12\">\n                        ");
out.print(bnd.getString("sdp.solution.approvals.approvesolution"));
out.write("\n                    </a>\n                </li>\n                <li>\n                    <a href=\"javascript:void(0)\" onclick=\"showSolutionsApprovals('Reject','");
out.print((Object)prop.get("solutionID"));
out.write(" ');\" title=\"");
out.print(bnd.getString("sdp.solution.approvals.rejectsolution"));
out.write("\" class=\"fntari fsize12\">\n                        ");
out.print(bnd.getString("sdp.solution.approvals.rejectsolution"));
out.write("\n                    </a>\n                </li>\n                ");
}
// Hidden divs carry localized text for client script to read by element id; here the
// delete-confirmation text is looked up under a different bundle key than the id it is stored
// under.
out.write("\n          </ul>  \n </div>\n        \n        \n <div id=\"MorActions\" class=\"DivWBRShade\" style=\"display:none;\" >\n     <div class=\"hide\" id=\"sdp.admin.category.listview.delete.confirmdelete\">");
out.print(bnd.getString("sdp.solution.listview.delete.confirmdelete"));
out.write("</div>\n          <ul class=\"MAcnMenu\">\n                ");
// Make Active requires the modify right and isExpired exactly "Yes", so it never appears together
// with the approval menu, which needs "No". The link has no inline handler; its id active_link is
// the hook for script.
if(sdpAuthUtil.isUserPermitted(request,"ModifySolutions") && "Yes".equals(prop.getString("isExpired"))){
out.write("\n                <li>\n                    <a id=\"active_link\" href=\"javascript:void(0)\" title=\"");
out.print(bnd.getString("scp.solution.makeactive"));
out.write("\" onclick=\"\" class=\"fntari fsize12\">\n                        ");
out.print(bnd.getString("scp.solution.makeactive"));
out.write("\n                    </a>\n                </li>\n                ");
}
// Forward is offered to every technician with no permission check and opens the notification form
// with notifyTo SOLFORWARD.
out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" title=\"");
out.print(bnd.getString("sdp.requests.viewrequest.forward"));
out.write("\" onclick=\"javascript:OpenNewWindow('Notify.do?notifyModule=Solution&mode=E-Mail&id=");
out.print((Object)prop.get("solutionID"));
out.write("&notifyTo=SOLFORWARD',80,77)\" class=\"fntari fsize12\">\n                        ");
out.print(bnd.getString("sdp.requests.viewrequest.forward"));
out.write("\n                    </a>\n                </li>\n                \n                ");
// Delete follows the same rule as Edit, but with the delete right in place of the modify right.
// Unlike the approve and reject calls, the id is printed without quotes.
if(sdpAuthUtil.isUserPermitted(request,"DeleteSolutions") && (sdpAuthUtil.isUserPermitted(request,"SolutionsApprove") || !"Approval Pending".equals((String)prop.get("approvalStatus")))) {
out.write("\n                <li>\n                    <a href=\"javascript:void(0)\" class=\"fntari fsize12\" onClick=\"javascript:confirmSolutionDelete(");
out.print((Object)prop.get("solutionID"));
out.write(");\">\n                        ");
out.print(bnd.getString("sdp.common.delete"));
out.write("\n                    </a>\n                </li>\n                ");
}
out.write("\n          </ul>  \n </div>\n\n");
}
// Written for every user type: the ids Approved, Rejected, Approval Pending and UnApproved match
// the status strings compared above, so script can look up a localized label by status.
out.write("\n\n</div>\n<div id=\"sdp.solution.approvals.approvecomments\" class=\"hide\">");
out.print(bnd.getString("sdp.solution.approvals.approvecomments"));
out.write("</div>\n<div id=\"sdp.solution.approvals.rejectcomments\" class=\"hide\">");
out.print(bnd.getString("sdp.solution.approvals.rejectcomments"));
out.write("</div>\n<div id=\"Approved\" class=\"hide\">");
out.print(bnd.getString("sdp.purchase.status.approved"));
out.write("</div>\n<div id=\"Rejected\" class=\"hide\">");
out.print(bnd.getString("sdp.purchase.status.rejected"));
out.write("</div>\n<div id=\"Approval Pending\" class=\"hide\">");
out.print(bnd.getString("sdp.solution.status.approvalpending"));
out.write("</div>\n<div id=\"UnApproved\" class=\"hide\">");
out.print(bnd.getString("sdp.solution.status.unapproved"));
out.write("</div>\n<div id=\"scp.solution.newsolution.expiredate.error\" class=\"hide\">");
out.print(bnd.getString("scp.solution.newsolution.expiredate.error"));
out.write("</div>\n<!-- make active div -->\n\t");
// Hidden make-active dialog. The extent radio pair chooses between a new expiry date (checked by
// default) and no end date, the read-only expireDate field is filled through the calendar link
// named by its data-colID and data-buttonID attributes, and solact_update is the Update button.
out.write("<div style=\"display:none;\" class=\"sparticipantsdiv\" id=\"SolActive\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 400px;\">\n\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td background=\"images/Portal-Popup-cl.gif\" width=\"6\" style=\"background-repeat: repeat-y;\">\n            <img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\">\n        </td>\n        <td width=\"99%\" valign=\"top\">\n            <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n              <tr>\n                <td class=\"PorTalPopupTop cursourMove\" id=\"draghandle\" onClick=\"dragablediv('SolActive','draghandle');\">\n                    <div  class=\"DashBoardCH fl ml10 fsize14 normalbold\">");
out.print(bnd.getString("scp.solution.makeactive"));
out.write("</div>\n                    <span class=\"fr cursourPointer mr10\">\n                        <img height=\"11\" border=\"0\" width=\"11\" title=\"");
out.print(bnd.getString("sdp.common.close"));
out.write("\" alt=\"Close\" onClick=\"PageCenterDiv('SolActive')\" src=\"images/New-closebtn.gif\">\n                    </span>\n                </td>\n              </tr>\n              <tr>\n                <td  valign=\"top\" class=\"PorTalPopupCenter\" align=\"center\" style=\"padding:0px; height:160px;\">\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\">\n                      <tr>\n                        <td valign=\"top\" align=\"left\"> ");
out.print(bnd.getString("scp.solutions.republish.message"));
out.write("\n                          <div class=\"mt15 mb10\">\n                            <input type=\"radio\" value=\"ondate\" id=\"ondate\" name=\"extent\" checked=\"checked\" class=\"radiovalign pm0\"/>\n                            <label for=\"ondate\">");
out.print(bnd.getString("scp.solutions.publish.extendupto"));
out.write("</label>\n\n                            <input type=\"text\" id=\"expireDate\" class=\"formStyle\" style=\"width:140px; color:#999;\" readonly  name=\"expireDate\">\n                             <a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='expireDate' data-buttonID='expireButton'>\n                                 <img src=\"/images/date.gif\" id=\"expireButton\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\">\n                             </a>\n\n                            <div class=\"mt10\">\n                              <input type=\"radio\"  value=\"noEndDate\" id=\"noEndDate\" name=\"extent\" class=\"radiovalign pm0\"/>\n                              <label for=\"noEndDate\">");
out.print(bnd.getString("scp.solution.noexiprydate"));
out.write("</label>\n                            </div>\n                            <div class=\"hide\" id=\"scp.solution.newsolution.expiredate.error\">");
out.print(bnd.getString("scp.solution.newsolution.expiredate.error"));
out.write("</div>\n                          </div></td>\n                      </tr>\n                      <tr>\n                        <td align=\"center\"><input type=\"hidden\" value=\"34\" id=\"duplicateWoid\">\n                              <input type=\"button\" value=\"");
out.print(bnd.getString("sdp.common.update"));
out.write("\" class=\"subtbtnact normalbold\" id=\"solact_update\">\n                              <input type=\"button\" value=\"");
out.print(bnd.getString("sdp.common.cancel"));
out.write("\" onClick=\"PageCenterDiv('SolActive')\" class=\"subtbtn ml10\"></td>\n                      </tr>\n                  </table>\n                </td>\n              </tr>\n          </table>\n        </td>\n        <td background=\"images/Portal-Popup-cr.gif\" width=\"6\" style=\"background-repeat: repeat-y;\"><img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n      </tr>\n\n  </table>\n</div>\n");
// Writes a second make-active dialog with the same element ids. It differs from the first in its
// literal close title, the extra height19 class on the date field, the id on the calendar link and
// right-aligned buttons.
out.write("\n<!-- make active div -->\n\n<div style=\"display:none;\" class=\"sparticipantsdiv\" id=\"SolActive\">\n    <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 400px;\">\n\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td background=\"images/Portal-Popup-cl.gif\" width=\"6\" style=\"background-repeat: repeat-y;\">\n            <img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\">\n        </td>\n        <td width=\"99%\" valign=\"top\">\n            <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n              <tr>\n                <td class=\"PorTalPopupTop cursourMove\" id=\"draghandle\" onClick=\"dragablediv('SolActive','draghandle');\">\n                    <div  class=\"DashBoardCH fl ml10 fsize14 normalbold\">");
out.print(bnd.getString("scp.solution.makeactive"));
out.write("</div>\n                    <span class=\"fr cursourPointer mr10\">\n                        <img height=\"11\" border=\"0\" width=\"11\" title=\"Close\" alt=\"Close\" onClick=\"PageCenterDiv('SolActive')\" src=\"images/New-closebtn.gif\">\n                    </span>\n                </td>\n              </tr>\n              <tr>\n                <td  valign=\"top\" class=\"PorTalPopupCenter\" align=\"center\" style=\"padding:0px; height:160px;\">\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\">\n                      <tr>\n                        <td valign=\"top\" align=\"left\"> ");
out.print(bnd.getString("scp.solutions.republish.message"));
out.write("\n                          <div class=\"mt15 mb10\">\n                            <input type=\"radio\" value=\"ondate\" id=\"ondate\" name=\"extent\" checked=\"checked\" class=\"radiovalign\"/>\n                            <label for=\"ondate\">");
out.print(bnd.getString("scp.solutions.publish.extendupto"));
out.write("</label>\n                            <input type=\"text\" id=\"expireDate\" class=\"formStyle height19\" style=\"width:140px; color:#999;\" readonly  name=\"expireDate\">\n                             <a href=\"javascript:void(0);\" class=\"cal_setup\" data-colID='expireDate' data-buttonID='expireButton' id=\"expireButton\">\n                                 <img src=\"/images/date.gif\" id=\"expireButton\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\">\n                             </a>\n                            <div class=\"mt10\">\n                              <input type=\"radio\" value=\"noEndDate\" id=\"noEndDate\" name=\"extent\" class=\"radiovalign\"/>\n                              <label for=\"noEndDate\">");
out.print(bnd.getString("scp.solution.noexiprydate"));
out.write("</label>\n                            </div>\n                            <div class=\"hide\" id=\"scp.solution.newsolution.expiredate.error\">");
out.print(bnd.getString("scp.solution.newsolution.expiredate.error"));
out.write("</div>\n                          </div></td>\n                      </tr>\n                      <tr>\n                        <td align=\"right\"><input type=\"hidden\" value=\"34\" id=\"duplicateWoid\">\n                              <input type=\"button\" value=\"");
out.print(bnd.getString("sdp.common.update"));
out.write("\" class=\"subtbtnact normalbold\" id=\"solact_update\">\n                              <input type=\"button\" value=\"");
out.print(bnd.getString("sdp.common.cancel"));
out.write("\" onClick=\"PageCenterDiv('SolActive')\" class=\"subtbtn ml10\"></td>\n                      </tr>\n                  </table>\n                </td>\n              </tr>\n          </table>\n        </td>\n        <td background=\"images/Portal-Popup-cr.gif\" width=\"6\" style=\"background-repeat: repeat-y;\"><img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n      </tr>\n      <tr>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n        <td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n        <td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n      </tr>\n\n  </table>\n</div>\n");
out.write("\n\n\n\n\n");
out.write("\n\t\t    \t\t\t");
}
// The solution data is embedded again through the same escaping helper, so the relocation script
// can read expiryDate and isExpired.
out.write("\n\t    \t\t\t</div>\n        \t\t</td>\n        \n    \t\t</tr>\n\t\t\t\n\t\t</table>\n\t</body>\n</html>\n\n<script>\n\tvar prop = ");
out.print(jsonForScript(prop));
// The markup is moved into sol_action_td before the $viewSol setup calls run. Setting html()
// creates new elements, so any handler bound before the move would stay on the discarded copies.
out.write(";\n\tjQuery('#sol_action_td').html(jQuery('#newsol_action_td').html());\n\tjQuery('#newsol_action_td').html(\"\");\n\t$viewSol.displaySolExpiry(prop.expiryDate,prop.isExpired);\n\t$viewSol.bindActiveEvent();$viewSol.setupSolCalEvents();\n\t//document.getElementById(\"sol_action_td\").innerHTML = document.getElementById(\"newsol_action_td\").innerHTML;\n</script>\n");
          
        } catch (java.lang.Throwable t) {
            // SkipPageException means the page stopped on purpose and is not reported. For any
            // other error, unflushed buffered output is cleared so the error page is not mixed
            // with partial HTML; anything already auto-flushed has reached the client and cannot
            // be withdrawn.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (java.io.IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on success and on failure alike, so the page context taken at the start is
            // always handed back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
