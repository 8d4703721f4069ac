/*
 * Renders the administration page for leave types in one pass. It first writes the document head,
 * with stylesheets and scripts whose URLs carry the build number. It then runs an authorization
 * check and builds a left-hand accordion menu from one of two ordered entry lists, chosen by
 * whether business units are enabled. The leave list body is delegated to LeaveListInclude.jsp,
 * and a localized help card is read from disk and written into the page. All work happens in
 * _jspService: it reads the session and request attributes, sets the CSS_SET request attribute,
 * and must release its page context on every exit.
 */
package org.apache.jsp.setup;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

/**
 * Keeps no per-request fields. Everything one request needs lives in locals of _jspService, and
 * the static dependency list is fixed once the class is loaded.
 */
public final class LeaveList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Context-relative paths of the six fragments merged into this page. The capacity of 6 matches
   * the six adds below, and getDependants reports these paths as the page's dependencies.
   */
  private static Vector _jspx_dependants = new Vector(6);
  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L. The merge function keeps the first value on a duplicate key, so a
    // path listed twice would collapse into one entry rather than make toMap throw.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Output is written top to bottom into one buffered writer. The method can end early at either
   * authorization check's return, and the finally block still releases the page context then.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These locals start as null so the catch and finally blocks can tell how far setup got before
    // a failure.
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
      // The arguments are no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on. Output past the buffer size is sent to the client as it fills, so a later
      // clearBuffer can only drop what has not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is expected to be non-null, and the
      // userType lookup below relies on it without a check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can restore it before clearing the buffer.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
 

// The fromPage request attribute only switches which meta tag the head gets: a charset declaration
// when it is set, a browser compatibility mode otherwise.
if(request.getAttribute("fromPage") != null){

      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else {

      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
  

    // Every visible label on the page, menu entries included, is looked up through this bundle by
    // resource key.
    SDResourceBundle bnd = new SDResourceBundle(request);

      out.write("\n");

            // The build number is appended as a query string to each stylesheet and script URL
            // below, so a new build changes every URL and browsers fetch fresh copies.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            // The returned instance is not kept here; the authorization checks below obtain it
            // again.
            SDAuthorizationUtil.getInstance();

      out.write("\n");
  
            // A missing attribute leaves sdUserType null. The constant-first equals below then
            // treats the user as a non-requester instead of throwing.
            String sdUserType = (String)session.getAttribute("userType");
            String defaultThemeLink = "/style/default-theme.css";
            String scpimagesLink    = "/style/scpimages.css";
            Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
            JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request); 
            // Only a requester whose request resolves to a portal ID gets the per-portal theme and
            // grey image sheet. For example, portal ID 5 gives "/custom/style/themes_5.css";
            // everyone else keeps the two default links.
            if("Requester".equals(sdUserType) && sessionPortalID != null){
                defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
                scpimagesLink    = "/style/scpgreyimages.css";
            }
            // The return value is discarded.
            ServiceDeskUtil.getInstance().getDidNumber();
    
      out.write("\n");
      out.write("<script>var scp_obj = ");
      // The JSON object is printed straight into the script as a literal through its string form.
      // A null object prints as null, so scp_obj is then null in the browser.
      out.print( scp_Object );
      out.write(";</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// This value is later written inside quotes, so the browser's isPortalEnabled is the string
	// 'true' or 'false', not a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
    Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String cssLink = "/style/style.css";
    if(loc != null){
		// Only the language part is tested, trimmed and without regard to case, so both zh_CN and
		// zh_TW get style_zh.css; any other or null locale keeps style.css.
		if( loc.getLanguage().trim().equalsIgnoreCase("zh")){
		    cssLink = "/style/style_zh.css";
		}
   }
    // Marks on the request that stylesheets were already emitted. The included
    // LeaveListInclude.jsp runs on this same request and can see the flag.
    request.setAttribute ("CSS_SET","true");

      out.write("\n");
      out.write("<script>var isPortalEnabled = '");
      out.print( isPortalEnabled );
      out.write("';</script>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("<script>\n");
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      // Passes the context path, the three script flags and the locale string to the loader; a
      // null locale is sent as an empty string rather than "null".
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n");
      out.write("            ");

	// When the check fails, a message is printed and the method returns with the head and the open
	// table cell already written. The finally block still releases the page context.
	SDAuthorizationUtil genNavSdAuthUtil = SDAuthorizationUtil.getInstance();
	if (!genNavSdAuthUtil.checkIfAuthorizedPage(request)){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ") ;
	return;
	}

                // Business-unit mode picks the general menu built here; otherwise the else branch
                // builds the unified menu. The help card and leave list below are the same for
                // both.
                boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
                    if(isAdminTabGeneralEnabled){	
		    boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
                    boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
                    boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
                    ServiceDeskUtil.getInstance().isZohoMeeting();
                    boolean isSCPAPIGeneralEnabled      = ServiceDeskUtil.getInstance().isModuleEnabled("API");
                    boolean isSCPZohoCrmGeneralEnabled  = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
                    boolean isSCPSalesforceGeneralEnabled  = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
                    boolean isSCPZReportsGeneralEnabled  = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");

                    // Each entry is {resource key, kind, element id}. A Header opens a section, a
                    // Link adds an item and a LastLink adds an item and closes the section. Each
                    // Header must therefore be followed by exactly one LastLink before the next
                    // Header, or the list and div markup stays unbalanced.
                    ArrayList confDet = new ArrayList();
                     
                        confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
			// Each of the three branches ends the organization section with one LastLink. For
			// example, self-service on with directory off gives email as a Link and webPortal as
			// the LastLink; both off gives email alone as the LastLink.
			if(isGeneralselfserviceEnabled )
			{
			    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
			    
			    if(isGeneralADEnabled) {
				confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","Link","webPortal"});
				confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
				}
                            else {
				confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
				}
			}
			
			
		        else if(isGeneralADEnabled) {
			
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
				confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","LastLink","windowsdomain"});
			      }
			else {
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
			// The optional product type is inserted as a plain Link, so the section still closes
			// at the backup entry.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")){
				confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","generalproducttype"});
			}    
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","generalophours"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","generalholidays"});
			confDet.add(new String[]{"scp.admin.label.header","Link","generalConvLabels"});
			confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
			confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
			confDet.add(new String[]{"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedconfiguration"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","globalRoles"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","globalSupportRepUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","alltechnicians"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","globalContactUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","globalAccountUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
			// This entry's element id, leave, names the menu item for the page being rendered.
			confDet.add(new String[]{"scp.leaveType.leaveType","Link","leave"});				
			confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
			// Every optional integration item is a plain Link. The section always closes on the
			// custom schedules LastLink, whatever modules are enabled.
			confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
			if(isSCPAPIGeneralEnabled){
				confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
			}
			confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
			if(isGeneralTelephonyEnabled)
				confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
			confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});				
			if(isSCPZohoCrmGeneralEnabled)
                                confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
			if(isSCPSalesforceGeneralEnabled)
                                confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
			if(isSCPZReportsGeneralEnabled)
                                confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
			confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
			
			

		
		
      out.write("\n");
      out.write("\n");
      out.write("<div class=\"accWrapper\">\n");
      out.write("\n");
 // Entries are rendered in list order, with the label taken from the bundle by the entry's key. An
 // entry whose kind is none of the three strings would write nothing.
 for(int cnt=0;cnt<confDet.size();cnt++)
{
      String[] linkDet = (String[])confDet.get(cnt);
      String text = bnd.getString(linkDet[0]);
      // A Header writes a clickable title that calls runAccordion with the section id, then opens
      // a div carrying that same id and a list. The following Link and LastLink entries fill that
      // list.
      if("Header".equals(linkDet[1])) { 				

      out.write("\n");
      out.write("<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
      out.write("   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
      out.print(text);
      out.write("</nobr></div></div>\n");
      out.write("</div>\n");
      out.write("<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\" >\n");
      out.write("\t<ul class=\"accSubLinks\">\n");
	} else if("Link".equals(linkDet[1])) { 

      out.write("\n");
      out.write("\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
	} else if("LastLink".equals(linkDet[1])) {

      out.write("\n");
      out.write("\n");
      out.write("\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");
 } }
		
	}
	
	else
	{
	
      out.write('\n');
      out.write('\n');
      
	// This is the same authorization check as in the general branch, with the same early return
	// and partial page.
	SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
        if (!uniNavSdAuthUtil.checkIfAuthorizedPage(request)){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ") ;
		return;
	}	
		boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
		boolean isCSVUnifiedEnabled     = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
		boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
		boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
		boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
		boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
		ServiceDeskUtil.getInstance().isZohoMeeting();
        	boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
		boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
		boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
                boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
                boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
	// The entries use the same {key, kind, id} format and the same one-LastLink-per-Header rule as
	// the general list, with different ids for shared keys.
	ArrayList confDet = new ArrayList();
	confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
	// The quick settings section closes on the SLA entry.
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","LastLink","sla"});

        confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
    confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqcustomfields"});

	// It will add the Request FormCustomazation Link to the User to  Configure the Custom html Form
	confDet.add(new String[]{"sdp.admin.requestformcustomizer.header","Link","reqformcustomizer"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","reqtemplate"});
         confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});

	//Adding Schedule Request Tab for Unified Configuration
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
	
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
	confDet.add(new String[]{"sdp.admin.emailcommand","Link","emailCommand"});
	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});

        confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
        confDet.add(new String[]{"scp.admin.autoinvocation","Link","autointegration"});
      	// The help desk section closes on the conversation labels entry.
      	confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
	

	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
	// Product entries are plain Links here. The branches below decide which entry closes the
	// account section.
	if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
	// With CSV on, the closing entry is webPortal when self-service is on, otherwise csvType. For
	// example, CSV and product on with self-service off gives customerUDF, salesUDF and csvType,
	// with csvType as the LastLink.
	if(isCSVUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		}
		if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else{
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
		}
	}
	else if(isUnifiedselfserviceEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	}else{
		if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		}else{		
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
		}
	}			

	// The contract items appear only when that module is on, but the section header is always
	// written, and holidays always closes it.
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
	if(isUnifiedContractEnabled){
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
	// With the directory module on, queues becomes a Link followed by two directory entries ending
	// in a LastLink; with it off, queues alone closes the section.
	if(isUnifiedADEnabled) {
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
	confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
	confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	}
	else {
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	}

	// The whole survey section, header through LastLink, appears only when the module is on, so it
	// never leaves a section open.
	if(isSurveyUnifiedEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
	    confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	 }

	confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
	// The optional items are plain Links, and the custom schedules LastLink always closes the
	// section.
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	if(isSCPAPIUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	if(isUnifiedTelephonyEnabled)
		confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	if(isSCPZohoCrmUnifiedEnabled)
                confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	if (isSCPSalesforceUnifiedEnabled)
        	confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	if(isSCPZReportsUnifiedEnabled)
                confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
	
		
		
	
      out.write("\n");
      out.write("\n");
      out.write("<div class=\"accWrapper\">\n");
      out.write("\n");
 // Rendering matches the general loop, but items call showUnifiedSelectedIcon instead of
 // showGeneralSettingsIcon.
 for(int cnt=0;cnt<confDet.size();cnt++)
{
	String[] linkDet = (String[])confDet.get(cnt);
	String text = bnd.getString(linkDet[0]);
	if("Header".equals(linkDet[1])) {
	
      out.write("\n");
      out.write("\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
// Both branches write the same title holder markup, so the userandrelatedsettings section looks
// like every other header.
if("userandrelatedsettings".equals(linkDet[2])) {

      out.write("\n");
      out.write("   \t\t\t\t<div class=\"accTitleHolder\">\n");
} else {

      out.write("\n");
      out.write("   \t\t\t\t<div class=\"accTitleHolder\">\n");
}

      out.write("\n");
      out.write("   \n");
      out.write("   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n");
      out.write("   \t\t\t\t</div>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n");
      out.write("\t\t\t\t<ul class=\"accSubLinks\">\n");

	} else if("Link".equals(linkDet[1])) {
	
      out.write("\n");
      out.write("\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
 } else if("LastLink".equals(linkDet[1])) {
      out.write("\n");
      out.write("\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");
 
	}
}
		

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
	}
	
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("        </td>\n");
      out.write("        <td align=\"right\" class=\"admindeptsetcontarea\">\n");
      out.write("            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr> \n");
      out.write("                    <td align=\"left\" valign=\"top\" class=\"bbot\"> \n");
      out.write("                        <span class=\"captionTitleTxt\" id=\"leaveTypeHeader\">");
      // The page caption uses the same resource key as the leave entry in both menus.
      out.print(bnd.getString("scp.leaveType.leaveType"));
      out.write("</span>\n");
      out.write("                    </td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("                <tr>\n");
      out.write("                    <td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n");
      out.write("                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("\n");
      out.write("                            ");
      out.write("\n");
      out.write("<tr>\n");
      out.write("\t<td>\n");
      // The message block starts hidden with display:none. Its close link calls closeSuccessmsg,
      // and the spans inside are empty until a script fills them.
      out.write("\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n");
      out.write("\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n");
      out.write("\t\t\t    <tr>\n");
      out.write("\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n");
      out.write("\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n");
      out.write("\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n");
      out.write("\t\t\t    </tr>\n");
      out.write("\t\t\t</table>\n");
      out.write("\t\t</div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("                            <tr> \n");
      out.write("                                <td align=\"left\" valign=\"top\"> \n");
      out.write("                                    <div id=\"leaveInc\">\n");
      out.write("                                        ");
      // LeaveListInclude.jsp runs on this request and response without flushing first. Its output
      // lands inside the leaveInc div, and it sees request attributes set above such as CSS_SET.
      JspRuntimeLibrary.include(request, response, "LeaveListInclude.jsp", out, false);
      out.write("\n");
      out.write("                                    </div>\n");
      out.write("                                </td>\n");
      out.write("                            </tr>                                     \t\t\t\t\t\n");
      out.write("                        </table>\n");
      out.write("                    </td>\n");
      out.write("                </tr>\n");
      out.write("                <tr> \n");
      out.write("                    <td align=\"left\" valign=\"top\">&nbsp;</td>\n");
      out.write("                </tr>\n");
      out.write("                <tr><td>");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("                                      <tr>\n");
      // The help card has two states. helpcoll is the collapsed bar, hidden at first, and helpexp
      // is the expanded card, shown at first; swap2LayerC switches between them.
      out.write("                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n");
      out.write("                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                                              <tr> \n");
      out.write("                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n");
      out.write("                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n");
      out.write("                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n");
      out.write("                                              </tr>\n");
      out.write("                                            </table>\n");
      out.write("                                          </div>\n");
      out.write("                                          <div id=\"helpexp\">\n");
      out.write("                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                                              <tr> \n");
      out.write("                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n");
      out.write("                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                                                    <tr>\n");
      out.write("                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n");
      out.write("                                                      \n");
      out.write("                                                  </tr>\n");
      out.write("                                                </table>\n");
      out.write("                                              </td>\n");
      out.write("                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n");
      out.write("                                            </tr>\n");
      out.write("                                            <tr> \n");
      out.write("                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");
 
	Locale locale123			= ResourcesUtil.getInstance().getLocale(request);
	// The task request attribute selects the help file. When it is absent, string concatenation
	// makes the name admin_helpcard_null.
	String task = (String)request.getAttribute("task");
	// Prints the task to standard output on every request.
	System.out.println(" Task is "+task);
	String locale12 = null;
	if(locale123!=null)
		locale12 = locale123.toString();
		// baseFile is the language-neutral fallback. For example, task "leave" with locale fr_FR
		// gives admin_helpcard_leave_fr.html, falling back to admin_helpcard_leave.html.
		String fileName		= "admin_helpcard_"+task;
		String baseFile		= fileName+".html";
	// Pick the help card for the user's language; falls back to the base file below if it is missing
	if(locale12 != null && locale12.startsWith("zh")){
		// The test is a prefix match on the full locale string, so zh, zh_CN and zh_TW all map to
		// the _zh file. The same holds for each language below.
		fileName		+= "_zh.html";
	}else if(locale12!=null && locale12.startsWith("ja")){
		fileName		+= "_ja.html";
	}else if(locale12!=null && locale12.startsWith("fr")){
		fileName		+= "_fr.html";
	}else if(locale12!=null && locale12.startsWith("es")){
		fileName		+= "_es.html";
	}else if(locale12!=null && locale12.startsWith("pt")){
		fileName 		+= "_pt.html";
	}else if(locale12!=null && locale12.startsWith("iw")){
		fileName 		+= "_iw.html";
	}else if(locale12!=null && locale12.startsWith("ru")){
		fileName 		+= "_ru.html";
	}else if(locale12!=null && locale12.startsWith("da")){
		fileName 		+= "_da.html";
	}else if(locale12!=null && locale12.startsWith("it")){
		fileName 		+= "_it.html";
	}else if(locale12!=null && locale12.startsWith("sr")){
		fileName 		+= "_sr.html";
	}else if(locale12!=null && locale12.startsWith("vi")){
		fileName 		+= "_vi.html";
	}else if(locale12!=null && locale12.startsWith("no")){
		fileName		+= "_no.html";
	}else if(locale12!=null && locale12.startsWith("pl")){
		fileName		+= "_pl.html";
	}
	else{
		// A null locale or a language not listed gets the base name, so both candidates name the
		// same file.
		fileName				+= ".html";
	}
	// The directory is built from the server home directory system property. If that property is
	// unset, getProperty returns null and the path begins with the text "null".
	String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
	StringBuffer fileContent		= new StringBuffer();
	
		File file	= new File(filePath+fileName);
		// When the localized file is missing, the base file is tried instead.
		if(!file.exists()){
			file = new File(filePath+baseFile);
		}
	// If neither file exists, fileContent stays empty and the help card body is blank rather than
	// an error.
	if(file.exists()){
		FileInputStream fis = new FileInputStream(file);

		// The file is decoded as UTF-8, the page's charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
		String eachLine 	= null;
		// readLine strips line terminators, and each line is re-appended with "\n", so the content
		// always uses "\n" whatever the file's own line endings.
		while ((eachLine = reader.readLine()) != null){
			if(fileContent == null){
				fileContent = new StringBuffer();
			}
			fileContent.append(eachLine+"\n");
		}
		reader.close();
	}
	

      out.write('\n');
      out.write('	');
      // The file's text is written into the card unescaped, so any HTML in it renders as markup.
      out.print(fileContent.toString());
      out.write("\n");
      // The rule is global and applies to every element with class MsoNormal anywhere on the page,
      // not only within the help card.
      out.write("<style>\n");
      out.write(".MsoNormal {\n");
      out.write("        font:10px verdana,arial;\n");
      out.write("}\n");
      out.write("</style>\n");
      out.write("\t\t\t\t\t\t                                              </td>\n");
      out.write("                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("                                            </tr>\n");
      out.write("                                            <tr valign=\"bottom\"> \n");
      out.write("                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n");
      out.write("                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n");
      out.write("                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n");
      out.write("                                            </tr>\n");
      out.write("                                          </table></div></td>\n");
      out.write("                                      </tr>\n");
      out.write("\n");
      out.write("</td></tr>\n");
      out.write("            </table>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable first drops the unsent
      // buffer, so partial HTML is not flushed, then goes to the page context's exception
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on normal completion, on an early return after a failed authorization check and
      // after an exception, so the page context is always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
