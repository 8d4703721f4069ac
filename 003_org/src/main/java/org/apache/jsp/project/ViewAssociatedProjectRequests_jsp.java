/*
 * Renders the HTML list of requests linked to one project and copies it into the parent window. It
 * first writes the shared page header: week start day, client log level and user id, text
 * direction and script and style loading, MSP flag, user JSON, and time zone offsets. It then
 * reads PROJECTID, counts the project's active and archived requests, and writes toolbar buttons
 * chosen by permissions and by whether ISARCHIVE selects archive mode. Next it renders the
 * "AssociatedProjectRequests" view through a pooled ShowViewTag inside a form. The JS_CSS_LOADED
 * request attribute keeps the script and style block to one run per request. The tag pool must be
 * built in _jspInit before any request and is released in _jspDestroy.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;

import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class ViewAssociatedProjectRequests_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Names of the four pages this one depends on, filled in the static block, so after class
     * loading getDependants never sees null.
     */
    private static java.util.Vector jspDependants;

    /**
     * Shared across requests. _jspInit creates it, _jspx_meth_showView_0 borrows and returns
     * handlers, and _jspDestroy releases it.
     */
    private org.apache.jasper.runtime.TagHandlerPool showViewTagPool;

    public java.util.Map<String, Long> getDependants() {
        // Each dependant becomes a key mapped to -1L. The merge function keeps the first value
        // when a name repeats, so duplicates cannot make toMap throw. The four names give four
        // keys, each mapped to -1.
        return jspDependants == null ? null : ((java.util.List<?>) jspDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    public void _jspInit() {
        showViewTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy() {
        // After release, no further request may reach _jspx_meth_showView_0, because it draws from
        // this pool.
        showViewTagPool.release();
    }

    /**
     * Writes the page top to bottom. Any Throwable except SkipPageException clears buffered output
     * and goes to the page context's error handling. The page context is released in finally on
     * every path, including the early return when the view tag skips the page.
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
            response.setContentType("text/html; charset=UTF-8");
            // Opens a session, uses an 8192-char buffer and turns on autoflush. The error path
            // below clears output only while a buffer exists, so anything already flushed stays
            // sent.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            out.write('\n');
            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDayText = ServiceDeskUtil.getInstance().getWeekStartDay();
	
out.write("\n<script>var weekStartDay = ");
// Parses the configured week start day. A non-numeric value throws NumberFormatException, which
// the outer catch passes to handlePageException. For example, "1" prints 1.
out.print(new Integer(weekStartDayText).intValue());
out.write("</script>\n\n");

	String loginname = null;
	Long userID = null; //No I18N
	String utype = null; //No I18N
	Long accountID= null; //No I18N
	Long sdUserId = null; //No I18N
	String sdUserType = null; //No I18N	
	String userType = null; //No I18N
	HeaderAccount mspHeaderAcc = null;
	// The getters run in order and the copies into userID, utype and userType come last. If any
	// getter throws, those three stay null even when sdUserId and sdUserType were already read.
	try {
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		
		userID = sdUserId;
		utype = sdUserType;
		userType= utype;
	} catch (Exception ex) {
		// user details stay null when they cannot be read
	}
	
	SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	// Lets several includes in the same request load scripts and styles only once. The attribute
	// is set only after the whole block has been written.
	if(request.getAttribute("JS_CSS_LOADED") == null) {
		String direction = "LTR"; //No I18N
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// RTL needs the RTL setting on and "ar" or "iw" anywhere in the locale string. For
		// example, ar_SA gives RTL, and en_US stays LTR.
		if (isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1)) {
			direction = "RTL";//No I18N
		}
		String cssType = com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();
	
out.write("\n<!-- CWF START -->\n");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The level is read from the parent of the named logger and may be null when that parent has no
// explicit level. It is then printed as null, and the client script keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();

Long userIDCl=null;
// The credential's user id wins. The USERID request parameter is consulted only when no credential
// exists.
Credential cred = AuthUtil.getUserCredential();
if (cred != null) {
	userIDCl = cred.getUserId();
} else {
	String user = request.getParameter("USERID");
	// The request parameter is used only when there is no credential. Empty values, the literal
	// "null" and anything containing '@' are ignored. Any other non-numeric value leaves the id
	// null.
	if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {//No I18N
		try {
			userIDCl=new Long(user);
		} catch(NumberFormatException nfe) {}
	}
}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The script matches curLevStr against levelVals by name. For example, "FINE" sets curLev to 500,
// and an unmatched name such as null leaves it at 800.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// Prints JavaScript null when neither the credential nor the parameter yielded an id.
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
out.print(direction);
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage=\'");
out.print(isNewPage);
// isNewUIPage is true only when the printed value contains "true". A missing attribute prints as
// null and so gives false.
out.write("\';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
// The style and script loaders receive the context path, locale, build number and direction. The
// build number is appended to script URLs as a query value.
out.write("\"></script>\n  <script>includeSDPStyle('");
out.print(request.getContextPath());
out.write("', '");
out.print(loc.toString());
out.write("', '");
out.print(buildNum);
out.write("', '");
out.print(direction);
out.write("');includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, '");
out.print(buildNum);
out.write('\'');
out.write(',');
out.write('\'');
out.print(loc.toString());
out.write("');</script>\n  ");

// Set only after all the output above succeeds. If an exception occurs first, the attribute stays
// unset.
request.setAttribute("JS_CSS_LOADED", "true");
}
ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
	// The license decides whether the MSP script and stylesheet load. The isMSP JavaScript flag is
	// written in both branches.
	if(ServiceDeskUtil.isMSPLicense()){
	
out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}
else{
	
out.write("\n  <script>var isMSP = false; </script>\n");

}

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

out.write("\n<script>var sdp_user = ");
// Printing the JSONObject writes its toString, so the client gets an object literal; null prints
// as JavaScript null.
out.print(sdp_user_obj);
out.write(";</script>\n<script>var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';</script>\n");

TimeZone stm=null;
// Looks up the user's zone by userID, which is null if the user lookup above failed. A null result
// or the literal string "null" falls back to the server's default zone ID.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
if(timeZoneCode == null || "null".equals(timeZoneCode)){
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();    		
}
// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
stm= TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

out.write("\n<script>\nparent[\"OFFSET\"] = ");
// Both offsets are in milliseconds at the current instant, with daylight saving included. For
// example, a user at UTC+5:30 gives 19800000, and a server at UTC gives 0.
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
out.print(defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\nwindow[\'date_format\']=\'");
out.print(AssetUtil.date_format);
out.write("\'; //NO I18N\n</script>\n");
// The integration script loads only when the Assets module and the DC settings are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){//No I18N
out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}

out.write('\n');
out.write('\n');
out.write('\n');

	// VIEW_CTX must be set by the caller. If it is absent, getUniqueId throws
	// NullPointerException, which reaches the page error handling.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = viewContext.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR");
	String assetName = viewContext.getReferenceId();
	// Only the exact values TRUE or FALSE change the session flag. Any other value, or none,
	// leaves the flag as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){ //No I18N
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){ //No I18N
		session.setAttribute("PERSONALIZE","FALSE");
	}
// Any click in this page hides the parent window's customization menu.
out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');

String viewName=request.getParameter("VIEWNAME");
// Archive mode applies only when ISARCHIVE is exactly "true". Any other value, or no value, shows
// active requests.
boolean isActiveIncidents = true; // No I18N
String archive = request.getParameter("ISARCHIVE");//No I18N
if("true".equals(archive))//No I18N
{
	isActiveIncidents = false;
}
// PROJECTID is required. A missing or non-numeric value throws NumberFormatException, which goes
// to the page error handling.
Long projectid  = new Long(request.getParameter("PROJECTID"));//No I18N
		
          out.write("\n          ");
out.write(' ');
out.write('\n');
out.write(' ');


// Both counts start at zero and are replaced by the project's active and archived linked request
// counts.
Long incidentsList=0l;
Long arcIncidentsList=0l;
if(projectid!=null)
{
	incidentsList = ProjectRequestAssociationUtil.getInstance().getProjectRequestsCount(projectid);
	arcIncidentsList = ProjectRequestAssociationUtil.getInstance().getArcProjectRequestsCount(projectid);
}
out.write('\n');
// Publishes both counts on the parent window for its scripts to read.
out.write("  \n\n<script>\n    parent[\"ACTIVE_PROJECT_INC\"] = ");
out.print(incidentsList);
out.write(";\n    parent[\"ARCHIVE_PROJECT_INC\"] = ");
out.print(arcIncidentsList);
out.write(";\n</script>\n\n<div id=\"projectdetailsincidents\" class=\"show\">      \n     <table width=\"100%\"  align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n            <td nowrap=\"nowrap\">\n                <div class=\"ui-listnav-controls\">\n                    <span class=\"floatleft ui-listnav-controls-pos\">\n                        ");


out.write("\n\n                        ");
// Associate and Disassociate appear only when all of these hold: the user may view the project,
// the page is in active mode, the user has ViewRequests, and the user is a Technician, or a
// Requester while project association is shown to requesters. A Requester with that setting off
// sees neither button.
if(ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"ViewProject",projectid,null)){
					if(isActiveIncidents && sdpAuthUtil.isUserPermitted(request,"ViewRequests")){
							boolean showProjAssoc = ServiceDeskUtil.getInstance().showProjAssociationtoRequester();
					if("Technician".equals(sdUserType) || ("Requester".equals(sdUserType) && showProjAssoc)){
                        
out.write("\n                        <label class=\"ui-button2 ui-button2-pos\">\n                            <input id=\"projinciattach\" type=\"button\" class=\"ui-button-templates\" onClick=\"NewWindow('SearchProjectRequests.cc?PROJECTID=");
// Opens the search window for open requests, passing the project id and the escaped category id.
out.print(request.getParameter("PROJECTID"));
out.write("&TYPE=OPEN&CATEGORYID=");
out.print(escapeForJsAttribute(request.getParameter("CATEGORYID")));
out.write("', 'Associate_Incident', '850', '625', 'yes', 'center')\" value=\"");
out.print(bnd.getString("sdp.project.request.associate"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.project.request.associate"));
out.write("\">\n                        </label>\n                        <label class=\"ui-button2 ui-button2-pos\">\n                            <input id=\"projincidetach\" type=\"button\" class=\"ui-button-templates\"  onClick=\"disassociateProjectRequest('");
out.print(request.getParameter("PROJECTID"));
out.write("')\" value=\"");
out.print(bnd.getString("sdp.project.request.disassociate"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.project.request.disassociate"));
out.write("\">\n                        </label>\n\n                        ");

					}
				}
			}
out.write("\n\n                        ");
// The recent/archived switch appears only when the project has at least one archived request. With
// zero archived requests, neither switch button is written.
if(arcIncidentsList>0){
                            
out.write("\n\n\n                        ");
// In active mode the recent button is marked disabled as the current view, and the archive button
// reloads the list with the archive flag true. Labels carry counts, for example "label (12)".
if (isActiveIncidents) { 
                        
out.write("\n\n                        <label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n                            <input id=\"projincivwrecent\" type=\"button\" class=\"ui-button-templates\" value=\"");
out.print(bnd.getString("sdp.change.archive.problemView.recentrequests"));
out.write(' ');
out.write('(');
out.print(incidentsList);
out.write(")\" title=\"");
out.print(bnd.getString("sdp.change.archive.problemView.recentrequests"));
out.write("\">\n                        </label>\n                        <label class=\"ui-button2 ui-button2-pos\">\n                            <input id=\"projincivwarchive\" type=\"button\" class=\"ui-button-templates\"  onclick=\"loadProjectAssociatedRequests(document.getElementById('projectid').innerHTML,true);\" value=\"");
out.print(bnd.getString("sdp.change.archive.problemView.arcRequests"));
out.write(' ');
out.write('(');
out.print(arcIncidentsList);
out.write(") \" title=\"");
out.print(bnd.getString("sdp.change.archive.problemView.arcRequests"));
out.write("\">\n\n                        </label>\n\n                        ");
}
					else{
                        
// In archive mode Associate and Disassociate are shown disabled. The recent button reloads without
// the archive flag, and the archive button is disabled.
out.write("\n                        <label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n                            <input id=\"projinciattach\" type=\"button\" class=\"ui-button-templates\"  value=\"");
out.print(bnd.getString("sdp.project.request.associate"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.project.request.associate"));
out.write("\">\n                        </label>\n                        <label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n                            <input id=\"projincidetach\" type=\"button\" class=\"ui-button-templates\"  value=\"");
out.print(bnd.getString("sdp.project.request.disassociate"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.project.request.disassociate"));
out.write("\">\n                        </label>\n                        <label class=\"ui-button2 ui-button2-pos\" >\n                            <input id=\"projinciarcvwrecent\" type=\"button\" class=\"ui-button-templates\"  onclick=\"loadProjectAssociatedRequests(document.getElementById('projectid').innerHTML);\" value=\"");
out.print(bnd.getString("sdp.change.archive.problemView.recentrequests"));
out.write(' ');
out.write('(');
out.print(incidentsList);
out.write(") \" title=\"");
out.print(bnd.getString("sdp.change.archive.problemView.recentrequests"));
out.write("\">\n                        </label>\n                        <label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n                            <input id-=\"projinciarcvwarchive\" type=\"button\" class=\"ui-button-templates\"  value=\"");
out.print(bnd.getString("sdp.change.archive.problemView.arcRequests"));
out.write(' ');
out.write('(');
out.print(arcIncidentsList);
out.write(")\" title=\"");
out.print(bnd.getString("sdp.change.archive.problemView.arcRequests"));
out.write("\">\n                        </label>\n                        \n\n                        ");

					}
				
                            
out.write("\n\n\n                        \n                        ");
	}
		
out.write("       </span>\n                    <span class=\"ui-list-counter floatleft\" id=\"AssociatedProjectRequests_NAV\"></span>\n                </div>\n            </td>\n        </tr>\n    </table>\n\n    <div class=\"clear filterspacebottom\"></div>\n    ");
// The scrollable wrapper is added only when at least one active or archived request exists.
if (incidentsList > 0 || arcIncidentsList > 0) {
    
out.write("\n    <div style='overflow:auto' id=\"ui-tablelist1\">\n        ");
}
// Submission first runs updateFormValues for the view, then posts to
// AssociateRequestsFromProject.jsp with SDPHeaderFrame as the target.
out.write("        \n            <form name=\"AssIncForm\" method=\"post\" action=\"/project/AssociateRequestsFromProject.jsp\" onSubmit=\"return updateFormValues('AssociatedProjectRequests', this);\" target=\"SDPHeaderFrame\">\n                ");

                    // View parameters passed to the tag, for example "PROJECTID=57" for project
                    // 57.
                    String params = "PROJECTID=" + request.getParameter("PROJECTID");
                    
                out.write("\n                ");
// When the tag's end asks to skip the page, nothing further is written and the method returns. The
// finally block still releases the page context.
if (_jspx_meth_showView_0(_jspx_page_context, params))
                return;
                // the checked requests (the list's check boxes) are posted to be unlinked from the project
                out.write("<input type=\"hidden\" name=\"PROJECTID\" value=\"");
                // Writes the parsed Long, so the hidden value is always numeric.
                out.print(projectid);
                out.write("\"/>");
                // Rechecks the same conditions that decide the toolbar Associate and Disassociate
                // buttons, so the submit button appears only in the same cases.
                if (isActiveIncidents && ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"ViewProject",projectid,null) && sdpAuthUtil.isUserPermitted(request,"ViewRequests")
                        && ("Technician".equals(sdUserType) || ("Requester".equals(sdUserType) && ServiceDeskUtil.getInstance().showProjAssociationtoRequester()))) {
                out.write("<input type=\"submit\" name=\"DISASSOCIATE\" value=\"");
                out.print(bnd.getString("sdp.project.request.disassociate"));
                out.write("\"/>");
                }
                // Copies this page's projectdetailsincidents HTML into the parent element with the
                // same id, so the list shows in the parent. It then calls the parent's count and
                // tooltip functions.
                out.write("\n            </form>\n        </div>\n    </div>\n</div>\n\n<script>\n    parent.populateAssProjectIncCount();\n    parent.document.getElementById('projectdetailsincidents').innerHTML = document.getElementById('projectdetailsincidents').innerHTML;\n    parent.loadTip();\n\t\n</script>\n\n        \n\n\n\n");
        } catch (Throwable t) {
            // SkipPageException marks a deliberate stop, so it is not handled as an error.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Discards unflushed output so that partial HTML is not sent ahead of the error
                // handling.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Borrows a handler, sets the view name and parameters, and runs the start and end tags.
     * Returns true when the page must stop. The handler goes back to the pool only when the end
     * tag does not return SKIP_PAGE.
     */
    private boolean _jspx_meth_showView_0(PageContext _jspx_page_context, String params)
            throws Throwable {
        ShowViewTag _jspx_th_showView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
        _jspx_th_showView_0.setPageContext(_jspx_page_context);
        _jspx_th_showView_0.setParent(null);
        _jspx_th_showView_0.setViewName("AssociatedProjectRequests");
        _jspx_th_showView_0.setViewParams(params);
        _jspx_th_showView_0.doStartTag();
        if (_jspx_th_showView_0.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        showViewTagPool.reuse(_jspx_th_showView_0);
        return false;
    }

    // Escapes a value for a quoted JavaScript string inside an HTML attribute
    private static String escapeForJsAttribute(String value) {
        // A null value returns null, which out.print writes as the text null.
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                escaped.append(c);
            } else {
                escaped.append(String.format("\\u%04x", (int) c));
            }
        }
        return escaped.toString();
    }

    static {
        // The capacity of 4 matches the four names added; their order does not affect
        // getDependants.
        jspDependants = new java.util.Vector(4);
        jspDependants.add("/jsp/SDPIncludes.jspf");
        jspDependants.add("/jsp/ClientLogger.jspf");
        jspDependants.add("/components/jsp/CommonIncludes.jspf");
        jspDependants.add("/project/ProjectRequestCount.jspf");
    }
}
