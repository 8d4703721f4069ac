/*
 * Renders the admin page that lists custom schedules and holds a hidden form for adding or editing
 * one, all in a single pass of _jspService. The method writes the HTML head with theme, stylesheet
 * and script links, checks page authorization, and builds the settings navigation as a list of
 * three-element string rows (resource key, row kind, element id). It turns those rows into
 * accordion markup in one of two layouts, chosen by whether business units are enabled. It then
 * writes one table row per entry of the JSON array stored on the request under DETAILSARRAY, the
 * add/edit form whose buttons call client-side functions, and a help card read from a
 * locale-matched HTML file on disk. A throwable other than SkipPageException clears the unflushed
 * buffer and goes to the page context's error handling, and the page context is released in the
 * finally block on every path.
 */
package org.apache.jsp.jsp;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needed because the raw Vector and ArrayList types used here give unchecked warnings on add and
 * on the String[] casts.
 */
@SuppressWarnings("unchecked")
public final class CustomSchedule_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Include paths the page source depends on, filled once by the static initializer and only
     * read afterwards through getDependants.
     */
    private static Vector _jspx_dependants;

    static {
        // The initial capacity of 8 equals the number of paths added below, so the vector never
        // grows.
        _jspx_dependants = new Vector(8);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/../setup/GeneralLeftNav.jspf");
        _jspx_dependants.add("/jsp/../setup/../setup/UnifiedLeftNav.jspf");
        _jspx_dependants.add("/jsp/../setup/OperationStatusInclude.jspf");
        _jspx_dependants.add("/jsp/CustomScheduleListInclude.jspf");
        _jspx_dependants.add("/jsp/AddCustomScheduleInclude.jspf");
        _jspx_dependants.add("/jsp/../setup/Helpcard.jspf");
    }

    /**
     * Maps each dependency path to -1L as its timestamp; the merge function keeps the first entry
     * when a path appears twice, so duplicates cannot throw IllegalStateException.
     */
    @Override
    public java.util.Map<String, Long> getDependants() {
        // Returns null only when the vector is null, which cannot happen after the static
        // initializer has run.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Replaces the five HTML-significant characters with entities, so the result can sit in
     * element content or in an attribute quoted with either quote mark. For example, a<b & "c"
     * becomes a&lt;b &amp; &quot;c&quot;. A null input returns null, and an empty string returns
     * an empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // The capacity is only a starting size and the builder grows as entities are added; for
        // example "a&b" (3 chars) becomes "a&amp;b" (7 chars).
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is looked at once, so an ampersand already present in an entity such
            // as "&lt;" is escaped again to "&amp;lt;".
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the whole response in document order: head, authorization check, left navigation,
     * schedule list, add/edit form, help card and closing script. An early return after a failed
     * authorization check still runs the finally block, so the page context is always released.
     */
    public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
            throws IOException, ServletException {

        // Declared before the try so the catch and finally blocks can reach them; they stay null
        // if getDefaultFactory or getPageContext fails.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        final Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type must be set before the writer is obtained from the page context,
            // because it fixes the UTF-8 encoding used for all output.
            response.setContentType("text/html; charset=UTF-8");
            // No error page URL, a session is required, an 8192-char buffer is used and autoflush
            // is on; once output passes 8192 chars it is flushed and can no longer be cleared by
            // the catch block.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Kept apart from out so the catch block can return to this writer even if out has
            // been reassigned.
            _jspx_out = out;

            out.write("<!DOCTYPE html>\n<html>\n<head>\n");

            // A request that carries any fromPage attribute gets the charset meta tag; every other
            // request gets the IE compatibility meta tag instead.
            if (request.getAttribute("fromPage") != null) {
                out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");

            } else {
                out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");

            }

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

    // One bundle for the whole request; every localized label on the page, nav entries included,
    // is looked up through it with getString.
    SDResourceBundle bnd = new SDResourceBundle(request);

            out.write('\n');

    // The build number is appended as a query string to each stylesheet and script URL below, so a
    // new build gives new URLs for the same files.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    // The returned instance is not kept here; sdAuthUtil fetches it again before the authorization
    // check.
    SDAuthorizationUtil.getInstance();

            out.write('\n');

    // The session is never null here because getPageContext was asked to create one.
    String sdUserType = (String) session.getAttribute("userType");
    String defaultThemeLink = "/style/default-theme.css";
    String scpimagesLink = "/style/scpimages.css";

    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
    JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
    String sdpv = buildNum;
    // Only a requester with a portal id gets the portal theme; for portal id 5 the theme link
    // becomes /custom/style/themes_5.css and the grey image sheet replaces scpimages.css.
    if ("Requester".equals(sdUserType) && sessionPortalID != null) {
        defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
        scpimagesLink = "/style/scpgreyimages.css";
    }

    // The return value is discarded; only the call itself happens.
    ServiceDeskUtil.getInstance().getDidNumber();

            // The JSON object is written as a JavaScript literal through print, which writes
            // String.valueOf of its argument, so a null object comes out as the JavaScript value
            // null.
            out.write("\n<script>var scp_obj = ");
            out.print(scp_Object);
            out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(defaultThemeLink);
            out.write('?');
            out.print(sdpv);
            out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(scpimagesLink);
            out.write('?');
            out.print(sdpv);
            out.write("\"/>");

            out.write("\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

    // Written into the script below as the quoted string 'true' or 'false', so client code gets a
    // string, not a boolean.
    boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    String cssLink = "/style/style.css";

    // The language is trimmed and compared case-insensitively, so any Chinese locale such as zh_CN
    // or zh_TW selects style_zh.css; every other locale keeps style.css.
    if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
        cssLink = "/style/style_zh.css";
    }

    // Leaves CSS_SET as the string "true" on the request; nothing in this method reads it back.
    request.setAttribute("CSS_SET", "true");

            out.write("\n<script>var isPortalEnabled = '");
            out.print(isPortalEnabled);
            out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(cssLink);
            out.write('?');
            out.print(sdpv);
            out.write("\"/>\n<script type=\"text/javascript\" src=\"");
            out.print(request.getContextPath());
            out.write("/scripts/IncludeSDPScripts.js?");
            out.print(sdpv);
            // The inline script declares htmlArea, isFusion and include_config with defaults only
            // when they are still falsy, then passes them with the context path and the locale
            // string to includeSDPScripts.
            out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', htmlArea, isFusion,include_config, '");
            // Prints the locale's toString form, for example en_US, as the last argument of
            // includeSDPScripts.
            out.print(loc.toString());
            out.write("');\n</script>\n");
            out.write('\n');
            out.write('\n');
            out.write('\n');
            // Opens the two-column layout table; the left cell holds the accordion navigation
            // built below.
            out.write("\n\n\n\n\n\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t\t<tr>\n\t\t\t<td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t\t\t");

        SDAuthorizationUtil sdAuthUtil=SDAuthorizationUtil.getInstance();

// When the page is not authorized, the message is written after the head already sent, and the
// method returns; the remaining markup is not written.
if (!(sdAuthUtil.checkIfAuthorizedPage(request)))
        {
            out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
            return;
        }

// General settings navigation when business units are enabled, unified settings navigation otherwise
boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
// With business units enabled the general-settings layout is built, with ids prefixed "general"
// for shared help-desk lists and clicks going to showGeneralSettingsIcon; otherwise the unified
// layout below is built.
if(isAdminTabGeneralEnabled){
	
	boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
	boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
	// Only called; the result is not stored.
	ServiceDeskUtil.getInstance().isZohoMeeting();
	boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
	boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
	boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
	boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
		
	/**
	  * Organizational Settings
	  * Application Settings
	  * User and Related Configuration
	  * Integration and AddOns	  
	 */

    ArrayList confDet = new ArrayList();
	// Each row is {resource key, kind, element id}: a Header row opens a section div and its ul, a
	// Link row adds an li, and a LastLink row adds an li and then closes the ul and the div. Each
	// Header therefore needs exactly one LastLink after it and before the next Header, or the
	// markup is left unbalanced.
	confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	// The flags decide which row closes the organization section. With self-service on and Active
	// Directory off, for example, the rows are email (Link) and webPortal (LastLink); with both
	// off, email itself is the LastLink.
	if(isGeneralselfserviceEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
		if(isGeneralADEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","Link","webPortal"});
			confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
		}
		else{
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}
	}
	else if(isGeneralADEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
	}
	else{
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","LastLink","email"});
	}
	
	confDet.add(new String[]{"sdp.admin.application.settings","Header","applicationsettings"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","generalcategory"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","generalstatus"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","generallevel"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","generalmode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","generalpriority"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","generalreqchargetype"});
	// The product type row is added only when the Product module is enabled; it sits in the middle
	// of the section, so the section still closes with backup.
	if (ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","generalproducttype"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","generalophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","generalholidays"});
	
	confDet.add(new String[]{"scp.admin.label.header","Link","generalConvLabels"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings"});
	// Backup is always the LastLink of the application settings section, whatever the optional
	// rows before it.
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});

	confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedconfiguration"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","globalRoles"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","globalSupportRepUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","alltechnicians"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","globalContactUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","globalAccountUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
	confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});
	// In this layout the Active Directory row always closes the user section, whether or not the
	// ActiveDirectory module is enabled.
	confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	// Each optional integration is added as a plain Link, so any mix of enabled modules still
	// leaves the section closed by the custom schedule row.
	if(isSCPAPIGeneralEnabled){
		confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	}
	
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	if(isGeneralTelephonyEnabled){
		confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	}
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	if(isSCPZohoCrmGeneralEnabled){
		confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	}
	if(isSCPSalesforceGeneralEnabled){
		confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	}
	if(isSCPZReportsGeneralEnabled){
		confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	}
	// The custom schedule row always ends the integration section, and its id is the one the
	// closing script passes to showGenSettingSelected.
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});

	// Opens the accordion wrapper; the loop below writes the sections into it in list order.
	out.write("\n\n<div class=\"accWrapper\">\n\n");
	for(int cnt=0; cnt < confDet.size(); cnt++){
		String linkDet[] = (String[]) confDet.get(cnt);
		// The bundle text is used both as the visible link text and as the title attribute, and it
		// is written without escaping.
		String text = bnd.getString(linkDet[0]);
		// A row whose kind is none of Header, Link or LastLink writes nothing.
		if("Header".equals(linkDet[1]))
		{
			// Clicking the section title calls runAccordion with the section id, and that same id
			// is given to the content div written below.
			out.write("\n<div onclick=\"runAccordion('"+linkDet[2]+"');\">\n");
			out.write("   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>"+text+"</nobr></div></div>\n");
			out.write("</div>\n");
			out.write("<div id=\""+linkDet[2]+"\" class=\"accContent\" >\n");
        	out.write("\t<ul class=\"accSubLinks\">\n");
		}
		else if ("Link".equals(linkDet[1]))
		{
		
			// Clicking an entry calls showGeneralSettingsIcon with the row's id, which is also the
			// li's id.
			out.write("\n\t\t<li id=\""+linkDet[2]+"\" class=\"accSubLinks\"><nobr><a title=\""+text+"\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('"+linkDet[2]+"');\">"+text+"</a></nobr></li>\n");
		}
		else if ("LastLink".equals(linkDet[1]))
		{
		
		out.write("\n\n");
		 // Same li as a Link row, followed by the closing ul and div of the section opened by the
		 // last Header.
		 out.write("\t\t<li id=\""+linkDet[2]+"\" class=\"accSubLinks\"><nobr><a title=\""+text+"\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('"+linkDet[2]+"');\">"+text+"</a></nobr></li></ul></div>\n");

		}
		
	}

	}else{


			out.write('\n');
			out.write('\n');

// The unified layout fetches the authorization helper again and repeats the same check, with the
// same message and early return on failure.
sdAuthUtil = SDAuthorizationUtil.getInstance();
if (!(sdAuthUtil.checkIfAuthorizedPage(request)))
    {
        out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
        return;
    }


//unified Settings
boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
// Only called; the result is not stored.
ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");

boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");

 // Same {resource key, kind, element id} row format and the same Header/Link/LastLink pairing rule
 // as the general layout; shared help-desk lists use unprefixed ids such as "category" here, and
 // clicks go to showUnifiedSelectedIcon.
 ArrayList confDet = new ArrayList();
			confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
			confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
			// SLA closes the quick settings section.
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","LastLink","sla"});
			
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqcustomfields"});
			confDet.add(new String[]{"sdp.admin.requestformcustomizer.header","Link","reqformcustomizer"});
			confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","reqtemplate"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
			confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
			confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
			confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});
			confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
			confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});
			// The conversation labels row closes the help desk settings section.
			confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
			
			confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
			// Both product rows are added together, only when the Product module is enabled.
			if (isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
			}
			// Which row closes the account section depends on three flags. With CSV, product and
			// self-service all on: customerUDF, salesUDF, csvType as Links and webPortal as
			// LastLink. With CSV on and self-service off, csvType is the LastLink.
			if (isCSVUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			if (isProductUnifiedEnabled) {
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
			}
			if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
			}
			else {
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
			}
			}
			else {
			// Without CSV, self-service on gives customerUDF then webPortal as LastLink; product
			// alone gives customerUDF then salesUDF as LastLink; with neither, customerUDF is the
			// LastLink.
			if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
			}
			else if (isProductUnifiedEnabled) {
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
			}
			else {
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
			}
			}
			
			// Contract settings
			confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
			// The three contract rows appear only with the Contracts module; operating hours and
			// holidays always remain, with holidays as the LastLink.
			if (isUnifiedContractEnabled) {
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.contractservices","Link","contractService"});
			confDet.add(new String[]{"sdp.admin.common.ratetype","Link","ratetypesettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.supportplan","Link","supportPlan"});
			}
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","LastLink","holidays"});
						
			confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.accountManager","Link","accountManager"});
			confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});
			// With Active Directory on, queues and windowsdomain are Links and activeDirectory
			// closes the section; with it off, queues is the LastLink.
			if(isUnifiedADEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
				confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
				confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
			}
			else{
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
			}
			
			// The whole survey section, Header and LastLink included, is inside this block, so
			// turning surveys off removes it without unbalancing the markup.
			if(isSurveyUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
			confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
			}
			
			// Organization settings come near the end in this layout, after the user and survey
			// sections, and close with backup.
			confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
			confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
			confDet.add(new String[]{"sdp.admin.archive.settings.title", "Link", "archiveSettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
			
			confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
			if(isSCPAPIUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
			}
			confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
			if(isUnifiedTelephonyEnabled){
			confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
			}
			confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
			if(isSCPZohoCrmUnifiedEnabled){
			confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
			}
			if(isSCPSalesforceUnifiedEnabled){
			confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
			}
			if(isSCPZReportsUnifiedEnabled){
			confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
			}
			// The custom schedule row is always the last row of the list, so the final section is
			// always closed.
			confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});

			
			out.write("\n\n<div class=\"accWrapper\">\n\n");
		// Writes the rows in list order with the same Header/Link/LastLink handling as the general
		// loop, but with deeper indentation and showUnifiedSelectedIcon as the click handler.
		for(int cnt=0; cnt < confDet.size(); cnt++){
			String linkDet[] = (String[]) confDet.get(cnt);
			String text = bnd.getString(linkDet[0]);
			if("Header".equals(linkDet[1]))
			{
				out.write("\n\t\t\t<div onclick=\"runAccordion('"+linkDet[2]+"');\">\n");
             // Both branches write the same opening, so the userandrelatedsettings header gets the
             // same title holder as every other section.
             if ("userandrelatedsettings".equals(linkDet[2]) ){
                out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
             }else {
                    out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
             }
                out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">"+text+"</div>\n");
                out.write("   \t\t\t\t</div>\n");
                out.write("\t\t\t</div>\n");
                out.write("\t\t\t<div id=\""+linkDet[2]+"\" class=\"accContent\">\n");

                out.write("\t\t\t\t<ul class=\"accSubLinks\">\n");
                
		}	
		else if ("Link".equals(linkDet[1]))
		{
			
				// The id is both the li's id and the argument to showUnifiedSelectedIcon; the text
				// is both title and link text.
				out.write("\n\t\t\t\t\t<li id=\""+linkDet[2]+"\" class=\"accSubLinks\"><nobr><a title=\""+text+"\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('"+linkDet[2]+"');\">"+text+"</a></nobr></li>\n");

				
        }
		else if ("LastLink".equals(linkDet[1]))
		{
			out.write("\n");

			// Writes the final li of a section, then closes its ul and div on the next write.
			out.write("\t\t\t\t\t<li id=\""+linkDet[2]+"\" class=\"accSubLinks\"><nobr><a title=\""+text+"\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('"+linkDet[2]+"');\">"+text+"</a></nobr></li>");
			out.write("</ul></div>\n");
		
			
		}
		
	}

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

	}

            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n");
            // Closes the navigation cell and opens the content cell, starting with the page
            // caption taken from the same resource key as the custom schedule nav entry.
            out.write("\n\n\t\t\t</td>\n\t\t\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"top\" align=\"left\" class=\"bbot\">\n\t\t\t\t\t\t\t<span class=\"captionTitleTxt\">");
            out.print(bnd.getString("sdp.admin.custom.schedules"));
            out.write("</span>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td> ");
            // A hidden message bar whose spans start empty; its close link calls closeSuccessmsg.
            out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
            out.write('\n');

            out.write(" </td>\n\t\t\t\t\t</tr>\n\n\t\t\t\t\t\n\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"100%\" valign=\"bottom\" align=\"left\" class=\"fontBigBold\">\n\t\t\t\t\t\t\t");
            // Custom schedule list view
            out.write("<div id=\"customScheduleDiv\" style=\"display:block;\">\n\n\t\t\t\t\t<div id=\"schedulelview\" style=\"display:block;\">   \n\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"whitebgBorder mt10\">\n\t\t\t\t<tbody><tr>\n\t\t\t\t\t<td valign=\"middle\" nowrap=\"nowrap\" class=\"filterbg\" align=\"right\">\n\t\t\t\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\" class=\"fr\">\n            \t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t\n              \t\t\t\t\t\t<td nowrap=\"nowrap\" align=\"right\" class=\"fontBigBold\" ><a class=\"fontBlackBold\" onclick=\"newCustomSchedule();\" href=\"javascript:void(0);\"><img hspace=\"6\" align=\"absmiddle\" class=\"ImgSolutionAddNew\" src=\"images/spacer.gif\">");
            out.print(bnd.getString("sdp.admin.custom.newschedule"));
            // The header row has three 20-pixel unlabeled columns for the delete, edit and status
            // icons in each data row, then name, execution type, previous run, next run,
            // recurrence and message.
            out.write("</a></td>\n            \t\t\t\t\t</tr>\n\t\t\t\t\t\t</tbody></table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\n\t\t\t\t<tr id=\"udfCountRow\"></tr>\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td style=\"padding:0px;\">\n\t\t\t\t\t\t\n\t\t\t\t\t\t<div  style=\"display:block;\">\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\n<table width=\"100%\" border=\"0\" cellpadding=\"6\" cellspacing=\"1\">\n\t<tr class=\"headligreenBg\"> \n\t\t\t\t<td width=\"20\" height=\"20\" class=\"fontBlackBold\"></td>\n\t\t\t\t<td width=\"20\" height=\"20\" class=\"fontBlackBold\"></td>\n\t\t\t\t<td width=\"20\" height=\"20\" class=\"fontBlackBold\"></td>\n\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.reports.customReport.schedulename"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.admin.custom.executiontype"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\t\t\t\t\n\t\t\t\t<td width=\"15%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.admin.custom.previousschedule"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\n\t\t\t\t<td width=\"15%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.reports.schedulereportd.listview.nextschedule"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.admin.custom.recurrence"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\t\t\t\t\n\t\t\t\t<td width=\"35%\" height=\"20\" class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;");
            out.print(bnd.getString("sdp.common.mail.topHead"));
            out.write("<img src=\"images/spacer.gif\" border=\"0\" hspace=\"10\" align=\"absmiddle\" /></td>\n\n\t\t</tr>\n\n\n\n\n\t\t");

			    // The request must carry a JSONArray under DETAILSARRAY before this page runs; an
			    // empty array writes just the header row.
			    JSONArray detailsArray = (JSONArray) request.getAttribute("DETAILSARRAY");

					for(int p=0;p<detailsArray.length();p++){
											
						// Each element must be a JSONObject with every key read below. org.json's
						// get throws JSONException for a missing key, and a non-string value fails
						// its String cast; either ends the page through the catch block.
						JSONObject json = (JSONObject) detailsArray.get(p);
										
						String schedule_Id = (String) json.get("SCHEDULE_ID");
						String schedule_Name = (String) json.get("SCHEDULE_NAME");
						String executor_Type = (String) json.get("EXECUTION_TYPE");
						String  time_Period= (String) json.get("TIME_PERIOD");
						String  unitOf_Time= (String) json.get("UNIT_OF_TIME");
						String  nextScheduleTime= (String) json.get("NEXT_SCHEDULE_TIME");
						String  executionMesg= (String) json.get("EXECUTION_MESG");
						String  adminStatus= (String) json.get("STATUS");
						String  preStartTime= (String) json.get("PREV_START_TIME");
						String  preEndTime= (String) json.get("PREV_END_TIME");

						// Rows start with the normal text class and the enabled icon.
						String classRow = "fontBlack";
						String statusIcon = "scpicon57";
						// Only the exact status "Disable" switches to the grey class and the
						// disabled icon; any other value, null included, keeps the enabled look.
						if("Disable".equals(adminStatus)) { 
							statusIcon = "scpicon72" ; 
						classRow = "grey999" ; }
						// Alternates 0 and 1 for striping through the row0 and row1 classes; the
						// first row (p = 0) gets row0 and the fourth (p = 3) gets row1.
						int r = p%2;

                out.write("\n\n\n\t\t<tr class=\"hover\"> \n\n\t\t\t\t\t<td nowrap height=\"20\" class=\"fontBlack row");
                out.print(r);
                // The delete icon passes the schedule id to deleteCustomSchedule; its tooltip
                // comes from the bundle.
                out.write("\">\n              \t\t\t\t\t<a href=\"javascript:void(0);\" class=\"FontBlackLink\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                out.print(bnd.getString("sdp.admin.csv.schedule.delete"));
                out.write("\" onClick=\"javascript:deleteCustomSchedule('");
                out.print(schedule_Id);
                out.write("')\"></a>\n\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t<td nowrap class=\"fontBlack row");
                out.print(r);
                // The edit icon passes the same schedule id to editCustomSchedule.
                out.write("\"><a href=\"javascript:void(0);\" onclick=\"javascript:editCustomSchedule('");
                out.print(schedule_Id);
                out.write("')\" class=\"editico\" title=\"");
                out.print(bnd.getString("sdp.admin.csv.schedule.edit"));
                out.write("\"></a></td>\n\n\t\t\t\t\t<td nowrap height=\"20\" class=\"fontBlack row");
                out.print(r);
                // The status icon is a spacer image styled through the class chosen above.
                out.write("\"> <img src=\"images/spacer.gif\" class=\"");
                out.print(statusIcon);
                out.write(" m15\"  border=\"0\"> </td>\n\t\t\t\t\t<td nowrap class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\"><a  class=\"");
                out.print(classRow);
                // The schedule name is a second link to editCustomSchedule for the same id.
                out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:editCustomSchedule('");
                out.print(schedule_Id);
                out.write("')\">");
                // Data values from the JSON are written through escapeHtml, so a name such as a<b
                // appears as text rather than markup.
                out.print(escapeHtml(schedule_Name));
                out.write("</a></td>\n\n\n\t\t\t\t\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\">&nbsp;");
                out.print(escapeHtml(executor_Type));
                out.write("</td>\t\t\t\t\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\">&nbsp;");
                // Shows only the previous start time; PREV_END_TIME is read above but not written.
                out.print(escapeHtml(preStartTime));
                out.write("</td>\n\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\">&nbsp;");
                out.print(escapeHtml(nextScheduleTime));
                out.write("</td>\n\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\">&nbsp;");
                // Recurrence reads as the localized "every" label, then the period, then the unit,
                // separated by non-breaking spaces; TIME_PERIOD "2" with UNIT_OF_TIME "hours"
                // shows the label followed by 2 hours.
                out.print(bnd.getString("sdp.requests.viewrequest.ever"));
                out.write("&nbsp;");
                out.print(escapeHtml(time_Period));
                out.write("&nbsp;");
                out.print(escapeHtml(unitOf_Time));
                out.write("</td>\n\t\t\t\t\t\n\t\t\t\t\t<td class=\"");
                out.print(classRow);
                out.write(" row");
                out.print(r);
                out.write("\">&nbsp;");
                out.print(escapeHtml(executionMesg));
                out.write("</td>\t\t\t\t\n\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\n\t\t</tr>\n\t\t");
					 
					}

            // Closes the list table and the schedulelview div; customScheduleDiv stays open until
            // after the hidden helper divs below.
            out.write("\n\n\n\t\n\t\n</table>\n\n\n\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\n\n\t\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\n\t\t\t\t\n\t\t\t\t</tbody></table>\n\t\t\t\t</div>\n\t\t\t\t");
            // The add/edit form starts hidden; its errorDiv is also hidden and holds the localized
            // required-details message.
            out.write("\n<div id=\"scheduleadnew\" style=\"display:none;\"> \n\t<div id='errorDiv'  style='display:none;' class='highlightdiv mt10 alignCenter redTxt'>");
            out.print(bnd.getString("sdp.requests.workorder.requiredDetails"));
            // The scheduleTitle cell starts with the new-schedule text; the hidden newSchedule and
            // editSchdule divs near the end of the page carry both titles.
            out.write("</div>\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"whitebgBorder mt10\">\n        <tbody><tr>\n                <td valign=\"middle\" nowrap=\"\" class=\"filterbg\" align=\"left\">\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\n                        <tbody><tr>\n                                <td width=\"80%\" class=\"fontBigBold\" id=\"scheduleTitle\">");
            out.print(bnd.getString("sdp.admin.custom.newschedule"));
            // The list view link calls swapLayer with the list and form div ids.
            out.write("</td>\n                                <td width=\"200\" nowrap=\"\" align=\"right\" class=\"fontBigBold\" onclick=\"swapLayer('schedulelview','scheduleadnew')\"><a class=\"fontBlackBold\" href=\"javascript:void(0);\">");
            out.print(bnd.getString("sdp.admin.common.listview"));
            out.write("</a></td>\n                            </tr>\n                        </tbody></table>\n                </td>\n            </tr>\n\n            <tr>\n                <td class=\"grbgfb\">\n                    <div class=\"pad20\">\n                        <table  cellspacing=\"0\" cellpadding=\"5\" border=\"0\">\n                            <tbody>\n \n                                <tr>\n                                    <td nowrap=\"nowrap\" class=\"frmlable\">");
            out.print(bnd.getString("sdp.reports.customReport.schedulename"));
            // The name field starts empty, and the Enable radio is checked by default in the
            // scheduleStatus group.
            out.write("</td>\n                                    <td align=\"left\" class=\"pl60\" nowrap=\"nowrap\" >\n                             <div class=\"fl\"><input type=\"text\"  value=\"\" style=\"width:300px;\" class=\"formStyle\" id=\"scheduleName\"></div>\n\t\t\t\t\t\t\t <div class=\"ml20 fl\">\n <input type=\"radio\" name=\"scheduleStatus\" value=\"Enable\" checked=\"true\" id=\"scheduleEnable\" checked=\"true\"><label for=\"scheduleEnable\">");
            out.print(bnd.getString("sdp.admin.setup.ad.enabled"));
            out.write("</label>\n     <input type=\"radio\" name=\"scheduleStatus\" value=\"Disable\"  id=\"scheduleDisable\"><label for=\"scheduleDisable\">");
            out.print(bnd.getString("sdp.admin.setup.ad.disabled"));
            out.write("</label> \n\t\t\t\t\t\t\t\t\t\t</div>\n                                    </td>\n\n                                </tr>\n\n\n                                <tr>\n                                    <td class=\"frmlable\" nowrap=\"nowrap\">");
            out.print(bnd.getString("sdp.admin.custom.executiontype"));
            // Class is the default execution type; both radios call changeExecutionType with their
            // value, and their labels are literal text, not bundle strings.
            out.write("</td>\n                                    <td align=\"left\" class=\"pl60\" >\n                                        <input type=\"radio\" onclick=\"changeExecutionType('class');\" name=\"executionType\" value=\"class\" checked=\"true\" id=\"exeClass\"><label for=\"exeClass\">Class</label> ");
            out.write(" \n                                        <input type=\"radio\" onclick=\"changeExecutionType('script');\" name=\"executionType\" value=\"script\" id=\"exeScript\"><label for=\"exeScript\">Script</label> ");
            out.write(" \n\n                                    </td>\n                                </tr>\n\n\n\n                                <tr>\n                                    <td class=\"frmlable\" nowrap=\"nowrap\" valign=\"top\" id=\"exe_class\">");
            out.print(bnd.getString("sdp.admin.custom.executor"));
            // The executor field starts empty, and the span with id example under it is written
            // empty.
            out.write("</td>\n                                    <td align=\"left\" class=\"pl60\">\n                                        <input type=\"text\" value=\"\" style=\"width:460px;\" class=\"formStyle\" id=\"executorClass\">\n                                        <span class=\"clearboth grey777 mt5\" id=\"example\"></span> \n                                    </td>\n                                </tr>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<tr>\n                                    <td class=\"fontBold bbot\" colspan=\"2\" >");
            out.print(bnd.getString("sdp.admin.custom.scheduleinfo"));
            out.write("</td> \n                                </tr>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\n                                <tr>\n                                    <td class=\"frmlable pt10\" nowrap=\"nowrap\">");
            out.print(bnd.getString("sdp.admin.custom.startdateandtime"));
            // The date field is read-only, so it is filled only through the calendar, whose button
            // is schedulestartTrigger and whose format is four-digit year, month and day joined by
            // hyphens.
            out.write("</td>\n                                    <td align=\"left\" class=\"pl60 pt10\">\n                                        <input type=\"text\" readonly=\"readonly\" style=\"width:150px;\" class=\"tfdisabled formStyle\" id=\"scheduleDate\"> \n                                        <a href=\"javascript:void(0)\" class=\"mr10\"><img src=\"/images/date.gif\"  height=\"16\" align=\"absmiddle\" border=\"0\" alt=\"Date Chooser\" id = \"schedulestartTrigger\" width=\"20\" hspace=\"0\" vspace=\"0\"></a>\n                                        <script type=\"text/javascript\">\n                                            Calendar.setup({\n                                                inputField     :    \"scheduleDate\",    //No I18N\n                                                ifFormat       :    \"%Y-%m-%d\",      // format of the input field //No I18N\n                                                showsTime      :    false,\n                                                button         :    \"schedulestartTrigger\",  // trigger for the calendar (button ID) //No I18N\n");
            out.write("                                                align          :    \"Tl\",           // alignment (defaults to \"Bl\") //No I18N\n                                                singleClick    :    true\n                                            });\n\n                                        </script>\n\n                                        ");
            out.print(bnd.getString("sdp.admin.csv.import.at"));
            // The hour list runs 0 to 23 with 10 selected by default; the minute list runs 0 to 55
            // in steps of 5 with 0 selected.
            out.write("&nbsp;\n                                        <select name=\"hours\" style=\"width:60px;\" class=\"formStyle\" id=\"Hours\"><option value=\"0\">00</option>\n                                            <option value=\"1\">1</option>\n                                            <option value=\"2\">2</option>\n                                            <option value=\"3\">3</option>\n                                            <option value=\"4\">4</option>\n                                            <option value=\"5\">5</option>\n                                            <option value=\"6\">6</option>\n                                            <option value=\"7\">7</option>\n                                            <option value=\"8\">8</option>\n                                            <option value=\"9\">9</option>\n                                            <option value=\"10\" selected=\"selected\">10</option>\n                                            <option value=\"11\">11</option>\n                                            <option value=\"12\">12</option>\n");
            out.write("                                            <option value=\"13\">13</option>\n                                            <option value=\"14\">14</option>\n                                            <option value=\"15\">15</option>\n                                            <option value=\"16\">16</option>\n                                            <option value=\"17\">17</option>\n                                            <option value=\"18\">18</option>\n                                            <option value=\"19\">19</option>\n                                            <option value=\"20\">20</option>\n                                            <option value=\"21\">21</option>\n                                            <option value=\"22\">22</option>\n                                            <option value=\"23\">23</option></select> \n\n                                        <select name=\"minutes\" style=\"width:60px;\" class=\"formStyle ml3\" id=\"Minutes\"><option value=\"0\" selected=\"selected\">00</option>\n                                            <option value=\"5\">05</option>\n");
            out.write("                                            <option value=\"10\">10</option>\n                                            <option value=\"15\">15</option>\n                                            <option value=\"20\">20</option>\n                                            <option value=\"25\">25</option>\n                                            <option value=\"30\">30</option>\n                                            <option value=\"35\">35</option>\n                                            <option value=\"40\">40</option>\n                                            <option value=\"45\">45</option>\n                                            <option value=\"50\">50</option>\n                                            <option value=\"55\">55</option></select> <span class=\"ml3 grey999\">");
            out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
            // Writes character 58, a colon, between the localized hours and minutes labels.
            out.write(58);
            out.print(bnd.getString("sdp.admin.sla.addsla.minutes"));
            out.write("</span>\n                                       \n                                        <br>\n                                    </td>\n                                </tr>\n\t\t\t\t\t\t\t\t\n\n                                \n\n                                <tr>\n                                    <td class=\"frmlable\" nowrap=\"nowrap\">");
            out.print(bnd.getString("sdp.admin.backup.settings.repeat"));
            // The repeat interval is a free text field next to a unit list of days or hours; the
            // hidden numericMesg div below holds the localized number-format message.
            out.write("</td>\n                                    <td align=\"left\" class=\"pl60\">\n                                        <input type=\"text\"  value=\"\" style=\"width:50px\" class=\"formStyle\" id=\"scheduleTime\"> \n\t\t\t\t\t\t\t\t\t <select id=\"unitoftime\" class=\"formStyle ml10\" style=\"width:100px\">\n\t\t\t\t\t\t\t\t\t<option value=\"days\">");
            out.print(bnd.getString("sdp.admin.sla.addsla.days"));
            out.write("</option> \n\t\t\t\t\t\t\t\t\t<option value=\"hours\">");
            out.print(bnd.getString("sdp.admin.sla.addsla.hours"));
            // Save calls addCustomSchedule; Cancel swaps back to the list view and scrolls to the
            // top.
            out.write("</option> \n\t\t\t\t\t\t\t\t\t</select> \n                                    </td>\n                                </tr>\n \n\n\n\n\n                            </tbody></table>\n\n                    </div>\n\n                </td>\n            </tr>\n\n            <tr class=\"subbtnRow\">\n                <td valign=\"middle\" align=\"center\" class=\"paddingMarginZero\">\n                    <input type=\"button\" class=\"subtbtnact normalbold\" value=\"");
            out.print(bnd.getString("sdp.common.save"));
            out.write("\" title=\"");
            out.print(bnd.getString("sdp.common.save"));
            out.write("\" id=\"saveCustomSchedule\" onclick=\"addCustomSchedule();\">\n                    &nbsp;&nbsp;\n                    <input type=\"button\" class=\"subtbtn\" value=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" title=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" onclick=\"swapLayer('schedulelview','scheduleadnew');scroll(0,0);\">\n                </td>\n            </tr>\n\n\n\n        </tbody></table>\n</div>\n\n\n\n");
            // These hidden divs carry localized strings and examples for client-side code to read
            // by id; the class and script examples are partly literal text.
            out.write("\t\t\t\n\t\t\t\t\t\n\t\t\t\t</div>\n\n\n<div class=\"hide\" id=\"classExample\"><b>");
            out.print(bnd.getString("sdp.search.help.example"));
            out.write(":</b> com.scp.jira.jiraImplementation</div> ");
            out.write(" \n<div class=\"hide\" id=\"alertMesg\">");
            out.print(bnd.getString("sdp.admin.custom.schedule.alertmessage"));
            out.write("</div>\n<div class=\"hide\" id=\"numericMesg\">");
            out.print(bnd.getString("scp.activity.numberFormatErrMsg"));
            out.write("</div>\n<div class=\"hide\" id=\"newSchedule\">");
            out.print(bnd.getString("sdp.admin.custom.newschedule"));
            out.write("</div>\n<div class=\"hide\" id=\"editSchdule\">");
            out.print(bnd.getString("sdp.admin.custom.editschedule"));
            out.write("</div>\n<div class=\"hide\" id=\"delAlertMesg\">");
            out.print(bnd.getString("sdp.admin.custom.schedule.deletemsg"));
            out.write("</div>\n<div class=\"hide\" id=\"scriptExample\"><b>");
            out.print(bnd.getString("sdp.search.help.example"));
            out.write(":</b> cmd /c Index.bat <br/> By Default, the scripts will run from [SCP_Home]/custom_scripts/ directory </div> ");
            // An empty hidden field with id schedule_Id, outside the form table.
            out.write(" \n<input type=\"hidden\" id=\"schedule_Id\">\n\n\n\n\n");
            out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\n                                        \t");
            // The help card has a collapsed div (helpcoll, hidden at first) and an expanded div
            // (helpexp); swap2LayerC switches between them.
            out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
            out.print(bnd.getString("sdp.header.help"));
            out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
            out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
            out.print(bnd.getString("sdp.header.help"));
            out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

            // Help card text comes from a locale specific HTML file, falling back to the base file
            Locale locale = ResourcesUtil.getInstance().getLocale(request);
            // The task attribute names the help file; task "x" gives admin_helpcard_x, and a
            // missing attribute gives admin_helpcard_null because string concatenation writes null
            // as "null".
            String task = (String) request.getAttribute("task");
            // Writes the task to standard output on every request.
            System.out.println(" Task is " + task);
            String localeStr = null;
            // A null locale leaves localeStr null, which skips every language branch and selects
            // the base file.
            if (locale != null) {
                localeStr = locale.toString();
            }
            // The base name without a language suffix is kept so it can serve as a fallback when
            // the localized file does not exist.
            String fileName = "admin_helpcard_" + task;
            String baseFile = fileName + ".html";
            // Matching is a prefix test on the locale string, so fr_FR selects the _fr file and
            // pt_BR the _pt file; a locale with no branch, such as de_DE, uses the base file.
            if (localeStr != null && localeStr.startsWith("zh")) {
                fileName = fileName + "_zh.html";
            } else if (localeStr != null && localeStr.startsWith("ja")) {
                fileName = fileName + "_ja.html";
            } else if (localeStr != null && localeStr.startsWith("fr")) {
                fileName = fileName + "_fr.html";
            } else if (localeStr != null && localeStr.startsWith("es")) {
                fileName = fileName + "_es.html";
            } else if (localeStr != null && localeStr.startsWith("pt")) {
                fileName = fileName + "_pt.html";
            } else if (localeStr != null && localeStr.startsWith("iw")) {
                fileName = fileName + "_iw.html";
            } else if (localeStr != null && localeStr.startsWith("ru")) {
                fileName = fileName + "_ru.html";
            } else if (localeStr != null && localeStr.startsWith("da")) {
                fileName = fileName + "_da.html";
            } else if (localeStr != null && localeStr.startsWith("it")) {
                fileName = fileName + "_it.html";
            } else if (localeStr != null && localeStr.startsWith("sr")) {
                fileName = fileName + "_sr.html";
            } else if (localeStr != null && localeStr.startsWith("vi")) {
                fileName = fileName + "_vi.html";
            } else if (localeStr != null && localeStr.startsWith("no")) {
                fileName = fileName + "_no.html";
            } else if (localeStr != null && localeStr.startsWith("pl")) {
                fileName = fileName + "_pl.html";
            } else {
                fileName = fileName + ".html";
            }
            // The help directory is built from the jboss.home.dir system property; if the property
            // is unset, concatenation makes the path start with the text "null".
            String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator
                    + "extracted" + File.separator + "AdventNetSupportCenter.eear" + File.separator
                    + "AdventNetServiceDeskWC.ear" + File.separator + "AdventNetServiceDesk.war" + File.separator
                    + "html" + File.separator;
            StringBuffer fileContent = new StringBuffer();
            File file = new File(filePath + fileName);
            // A missing localized file falls back to the base file, so a locale without its own
            // help still gets the base help text.
            if (!file.exists()) {
                file = new File(filePath + baseFile);
            }
            // If neither file exists, fileContent stays empty and the help card body is written
            // without text.
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The file is decoded as UTF-8, the page's charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                // Closing the reader in finally also closes the FileInputStream it wraps, even
                // when a read fails.
                try {
                    String eachLine = null;
                    // readLine strips line terminators and each line gets "\n" back, so CRLF line
                    // endings come out as LF.
                    while ((eachLine = reader.readLine()) != null) {
                        if (fileContent == null) {
                            fileContent = new StringBuffer();
                        }
                        fileContent.append(eachLine + "\n");
                    }
                } finally {
                    reader.close();
                }
            }

            out.write('\n');
            out.write('\t');
            // The file's contents are written as raw HTML inside the help card cell, not escaped.
            out.print(fileContent.toString());
            // Sets a small font for elements with the MsoNormal class, then closes the help card
            // table.
            out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
            out.write('\n');
      // After the page closes its tables, the script scrolls to the top, marks the
      // integrationsettings section and customschedule entry as selected (ids used by both nav
      // layouts), and calls closeDialogLater.
      out.write("\n                                      </tr>\t\t\t\t\t\t\n\t\t      \t\t</table>\n\t      \t\t</td>\n\t\t</tr>\n\t</table>\n\n<script type=\"text/javascript\">\n\tscrollTo(0,0);\n\tshowGenSettingSelected(\"integrationsettings\",\"customschedule\");\n\tcloseDialogLater();\n</script>\n\n");
            out.write("\n\n\n\n\n\n");
        } catch (Throwable t) {
            // SkipPageException ends the page without error handling; any other throwable clears
            // whatever is still buffered and is passed to handlePageException.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Only unflushed output can be cleared; anything already flushed past the
                // 8192-char buffer stays in the response.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            // Releasing the page context in finally runs after normal completion, the early
            // returns and exceptions alike.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
