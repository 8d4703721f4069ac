/*
 * Produces the HTML page for editing department email settings: a head with theme and script
 * links, an admin left navigation accordion, a Struts form that posts to /DeptEmail, a help card
 * read from disk, and a closing script that shows status messages. `_jspService` writes everything
 * in one pass, top to bottom, and returns early when the page authorization check fails or a tag
 * asks to skip the rest of the page. The four tag handler pools are shared state across requests.
 * They are created in `_jspInit`, borrowed from and returned to in `_jspService` and the three
 * field helpers, and released in `_jspDestroy`, so that order of calls must hold. The left
 * navigation is driven by an ordered list of string triples, chosen by the business unit mode and
 * module flags.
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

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
import javax.servlet.jsp.tagext.BodyContent;

import org.json.JSONObject;

/**
 * Renders the department email settings page together with the admin left navigation.
 */
public final class DeptEmail_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the page paths this servlet depends on. It is filled once in the static block and only
   * read afterwards, by `getDependants`.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 7 matches the seven paths added just below, so the vector never has
    // to grow.
    _jspx_dependants = new java.util.Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/DeptEmailInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Each pool keeps reusable Struts tag handler instances for one tag type with one fixed
   * attribute set. The form, textarea and submit tags each have their own pool. Both text fields
   * share the text pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_cols_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Streams the vector and turns each element into a key with `String.valueOf`, always mapped to
    // -1L. The merge function keeps the first value, so a repeated path collapses to one entry
    // instead of throwing `IllegalStateException`. For example, the seven paths above give a
    // seven-entry map. A null vector gives null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs before any request is served. Every pool must exist here, because `_jspService` and the
   * field helpers call `get` on them without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_cols_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool. After this runs, the pools must not be used again, so
   * no request may reach `_jspService` once destroy has started.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_cols_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These locals are declared outside the try block as null, so that the catch and finally
    // blocks can test whether setup got far enough to have a factory, writer or page context.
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer, and
      // autoflush on. The buffer matters on failure: the catch block can only discard output that
      // has not yet been flushed out of it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original page writer. `out` is swapped to a `BodyContent` while the submit tag
      // body runs, and the catch block restores this one before clearing the buffer.
      _jspx_out = out;
      
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      
 // A non-null `fromPage` request attribute selects a content-type meta tag. Without that
 // attribute, the X-UA-Compatible meta tag is written instead, so exactly one of the two appears.
 if(request.getAttribute("fromPage")!=null){ 
      
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      
 }else{ 
      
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
      
	  // This bundle resolves every visible label on the page: navigation entries, the content
	  // title, form captions, the save button and the help card heading.
	  SDResourceBundle bnd = new SDResourceBundle(request);
	
      out.write('\n');
 // The build number is appended as a query string to every stylesheet and script URL written
 // below. For example, `/style/style.css?<build>` changes whenever the build number changes.
 String buildNum = SDDataManager.getInstance().getBuildNumber(); 
 SDAuthorizationUtil.getInstance(); 
      out.write('\n');
 // `session` is non-null here because the page context was requested with a session. The user type
 // may still be null, and the `equals` test below puts the literal first so that case cannot
 // throw.
 String sdUserType = (String) session.getAttribute("userType"); 
 String defaultThemeLink = "/style/default-theme.css"; 
 String scpimagesLink = "/style/scpimages.css";	
      
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Only a Requester with a portal id gets the per-portal theme and the grey image sheet. For
	// example, portal id 5 gives `/custom/style/themes_5.css`. Any other user type, or a null id,
	// keeps the two default links.
	if("Requester".equals(sdUserType) && sessionPortalID != null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}

	ServiceDeskUtil.getInstance().getDidNumber();
	 
      // The object is printed through `print(Object)`, so it appears as its `toString` JSON text
      // assigned to a script variable. A null value would print the word `null`, which is still a
      // valid script literal.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( defaultThemeLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( scpimagesLink );
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      
 // The flag is written inside quotes further down, so client script receives the string 'true' or
 // 'false', not a boolean.
 boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal"); 
	
    Locale loc = ResourcesUtil.getInstance().getLocale(request);

	String cssLink = "/style/style.css";
	
	// The test is on the language part only. Any Chinese locale, whatever its country, selects
	// `style_zh.css`, and a null locale keeps `style.css`.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}

	// Stores the string "true" under `CSS_SET` on this request, where anything else handling the
	// same request can read it.
	request.setAttribute("CSS_SET","true");
    
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Each client variable is declared only when it is not already truthy, so values set earlier
      // on the page survive. `includeSDPScripts` then receives the context path, the two flags,
      // the config object and the locale string.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write(' ');
      out.write('\n');
      // These single-character writes together form one literal string. It opens the outer layout
      // table (100% wide, no border, padding 2) and its first row, then starts the top-aligned
      // left navigation cell with class and id `admindeptsetleftnav`.
      out.write('<');
      out.write('t');
      out.write('a');
      out.write('b');
      out.write('l');
      out.write('e');
      out.write(' ');
      out.write('w');
      out.write('i');
      out.write('d');
      out.write('t');
      out.write('h');
      out.write('=');
      out.write('\"');
      out.write('1');
      out.write('0');
      out.write('0');
      out.write('%');
      out.write('\"');
      out.write(' ');
      out.write('b');
      out.write('o');
      out.write('r');
      out.write('d');
      out.write('e');
      out.write('r');
      out.write('=');
      out.write('\"');
      out.write('0');
      out.write('\"');
      out.write(' ');
      out.write('c');
      out.write('e');
      out.write('l');
      out.write('l');
      out.write('p');
      out.write('a');
      out.write('d');
      out.write('d');
      out.write('i');
      out.write('n');
      out.write('g');
      out.write('=');
      out.write('\"');
      out.write('2');
      out.write('\"');
      out.write(' ');
      out.write('c');
      out.write('e');
      out.write('l');
      out.write('l');
      out.write('s');
      out.write('p');
      out.write('a');
      out.write('c');
      out.write('i');
      out.write('n');
      out.write('g');
      out.write('=');
      out.write('\"');
      out.write('0');
      out.write('\"');
      out.write('>');
      out.write('\n');
      out.write('<');
      out.write('t');
      out.write('r');
      out.write('>');
      out.write('\n');
      out.write('\t');
      out.write('<');
      out.write('t');
      out.write('d');
      out.write(' ');
      out.write('v');
      out.write('a');
      out.write('l');
      out.write('i');
      out.write('g');
      out.write('n');
      out.write('=');
      out.write('\"');
      out.write('t');
      out.write('o');
      out.write('p');
      out.write('\"');
      out.write(' ');
      out.write('c');
      out.write('l');
      out.write('a');
      out.write('s');
      out.write('s');
      out.write('=');
      out.write('\"');
      out.write('a');
      out.write('d');
      out.write('m');
      out.write('i');
      out.write('n');
      out.write('d');
      out.write('e');
      out.write('p');
      out.write('t');
      out.write('s');
      out.write('e');
      out.write('t');
      out.write('l');
      out.write('e');
      out.write('f');
      out.write('t');
      out.write('n');
      out.write('a');
      out.write('v');
      out.write('\"');
      out.write(' ');
      out.write('i');
      out.write('d');
      out.write('=');
      out.write('\"');
      out.write('a');
      out.write('d');
      out.write('m');
      out.write('i');
      out.write('n');
      out.write('d');
      out.write('e');
      out.write('p');
      out.write('t');
      out.write('s');
      out.write('e');
      out.write('t');
      out.write('l');
      out.write('e');
      out.write('f');
      out.write('t');
      out.write('n');
      out.write('a');
      out.write('v');
      out.write('\"');
      out.write('>');
      out.write('\n');
      out.write('\t');
      out.write('\t');
      
	// When `checkIfAuthorizedPage` fails, a message is printed and `_jspService` returns at once.
	// The head markup and the unclosed table above stay in the response, and the finally block
	// still releases the page context.
	SDAuthorizationUtil leftNavSdAuthUtil = SDAuthorizationUtil.getInstance();
	if((!leftNavSdAuthUtil.checkIfAuthorizedPage(request))){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href="+"javascript:history.go(-1)"+">Go Back</a> ");
		return;
	}
	// With business units enabled, this shorter navigation is built. Otherwise the else branch
	// builds the unified navigation, which has more sections and its own authorization check.
	boolean isAdminTabLeftEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
	if(isAdminTabLeftEnabled){
		
	boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	// Each entry is `{resource key, kind, element id}`. The kind drives the loop below: Header
	// opens a div and a list, Link adds an item, and LastLink adds an item and closes the list and
	// div. So every Header must be followed by its items, ending in exactly one LastLink, before
	// the next Header.
	ArrayList confDet = new ArrayList();
	confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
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
	confDet.add(new String[]{"sdp.jobsheet.customizer","Link","jobsheet"});

	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
	confDet.add(new String[]{"sdp.solution.commom.solutionsettings","Link","solSettings"});
	confDet.add(new String[]{"scp.admin.menuinvocation","Link","menuintegration"});
	confDet.add(new String[]{"scp.admin.autoinvocation","LastLink","autointegration"});
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});

	// With the Product module on, the product type and product field links open the account
	// settings section before the customer entries.
	if(isProductLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}

	// Whichever flags are on, exactly one entry ends the account section as LastLink. CSV and
	// Product on gives customerUDF, salesUDF, then csvType last. CSV off with Product on gives
	// salesUDF last. Both off gives customerUDF last.
	if(isCSVLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if(isProductLeftEnabled)
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
	} else {
		if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		} else {
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
		}
	}

	// The contract header is always added. Its three contract links depend on the Contracts
	// module, but holidays always closes the section, so the markup stays balanced either way.
	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});

	if(isContractLeftEnabled){	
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
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	// The survey section is added whole or not at all, with its own Header and closing LastLink,
	// so turning the module off removes the accordion panel entirely.
	if(isSurveyLeftEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	}
    
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Each triple is rendered in list order. Its label is looked up in the bundle on every pass, and
 // that label becomes both the link's title attribute and its visible text. An entry whose kind
 // matches none of the three branches writes nothing.
 for(int cnt=0;cnt<confDet.size();cnt++){
				String[] linkDet = (String[]) confDet.get(cnt);
				String text = bnd.getString(linkDet[0]);
				// A Header writes a clickable holder that calls `runAccordion` with the entry id,
				// then opens a content div with that id and a list. Both are left open for the
				// following Link and LastLink entries.
				if("Header".equals(linkDet[1])){
				
      out.write("\n\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n\t\t");
 // Only the user and related settings header gets an inline zero margin. All other headers use the
 // plain holder div.
 if("userandrelatedsettings".equals(linkDet[2])){
      out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
 }else{ 
      out.write("\n   <div class=\"accTitleHolder\">\n   ");
 } 
      out.write("\n   \n   <div class=\"accTitle\">");
      out.print(text);
      out.write("</div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");
 } else if("Link".equals(linkDet[1])){
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
 } else if("LastLink".equals(linkDet[1])){
      out.write("\n\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");
	}
	}}else{ 
      out.write('\n');
      out.write('\n');
 	// The unified navigation repeats the authorization check with the same early return, so each
 	// branch can only be reached through a passed check.
 	SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
	if((!uniNavSdAuthUtil.checkIfAuthorizedPage(request))){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href="+"javascript:history.go(-1)"+">Go Back</a> ");
		return;
	}

	boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	// Telephony is read through its own method rather than `isModuleEnabled`. All flags are read
	// once and then only consulted while the list is built.
	boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
	boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
	ServiceDeskUtil.getInstance().isZohoMeeting();
	boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API"); 
	boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM"); 
	boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce"); 
	boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports"); 
	
	// Same triple format and ordering rule as the other branch. This list adds email settings,
	// email commands, labels, industry, leave types, organization and integration sections.
	ArrayList confDet = new ArrayList();
	confDet.add(new String[]{"scp.admin.mainsetting","Header","adminquicksettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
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
	// In this branch the labels link is the LastLink of the first section, so the auto-invocation
	// entry above it is an ordinary Link.
	confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});
	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});	
	if(isProductUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}

	// Traced cases for the account section: CSV and self-service on end with webPortal, after
	// csvType as a Link. CSV on with self-service off ends with csvType. CSV off with self-service
	// on gives customerUDF then webPortal, with no salesUDF even when Product is on. Both off
	// falls back to the Product test.
	if(isCSVUnifiedEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		if(isProductUnifiedEnabled)
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		} else {
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
		}
	} else if(isUnifiedselfserviceEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	} else {
		if(isProductUnifiedEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		} else {
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
		}
	}
	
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
	// With Active Directory on, the Windows domain and directory links follow the queues entry and
	// the last of them closes the section. Otherwise queues itself is the LastLink.
	if(isUnifiedADEnabled){
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
		confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	} else {
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
	}
	if(isSurveyUnifiedEnabled){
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
	// The integration links between the header and the last entry are each optional. The custom
	// schedules entry is always the LastLink, so the section closes whichever flags are off.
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
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
    
      out.write("\n\n<div class=\"accWrapper\">\n\n");
 // Same rendering rules as the business unit loop, except that links call
 // `showUnifiedSelectedIcon`, and both header variants write an identical holder div.
 for(int cnt=0;cnt<confDet.size();cnt++){
				String[] linkDet = (String[]) confDet.get(cnt);
				String text = bnd.getString(linkDet[0]);
				if("Header".equals(linkDet[1])){
				
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
 if("userandrelatedsettings".equals(linkDet[2])){
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 }else{ 
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
 } 
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
 } else if("Link".equals(linkDet[1])){
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
 } else if("LastLink".equals(linkDet[1])){
      out.write("\n\t\t\t\t\t<li id=\"");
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 } 
      // Closes the navigation cell and opens the content cell. The title uses the same
      // `mailconfig` key as the deptmail navigation entry, so the page heading matches the
      // selected link. The hidden `validnMsg` block written next is filled later by
      // `showStatusMsg`.
      out.write("\n\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \n\t\t\t<td class=\"bbot\" align=\"left\" valign=\"top\"><span class=\"captionTitleTxt\">");
      out.print(bnd.getString("sdp.admin.leftpanel.mailconfig"));
      out.write("</span></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\t\t\t\t\t\n\t\t\t\t\t\t");
      //  operationStatus
      out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
      out.write('\n');
 //<-------------------------Department----------------------------------->
		
      out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t<div id=\"deptEmailValues\" style=\"display:block;\" >\n\t\t\t\t\t\t\t");

			//the form target depends on whether business units are enabled
			ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
			// The form target names the area that receives the submission response. It is the
			// unified display area unless business units are enabled, in which case the department
			// display area is used.
			String viewType = "_div_unifieddisplaycontent";
			if(ServiceDeskUtil.getInstance().isBusinessUnitEnabled()){
				viewType = "_div_deptdisplaycontent";
			}
		
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The form handler follows the tag lifecycle: it is borrowed from its pool, gets the page
      // context and a null parent as the outermost tag, has its attributes set, runs start, body
      // and end, and is then returned to the pool with `reuse`.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_styleClass_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/DeptEmail");
      _jspx_th_html_form_0.setStyleClass("true");
      _jspx_th_html_form_0.setTarget( viewType );
      // The browser submits the form only when `validateDeptEmail` returns a truthy value, because
      // its result is returned from the onsubmit handler.
      _jspx_th_html_form_0.setOnsubmit("javascript:return validateDeptEmail(this);");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written once, and repeated only while the form's `doAfterBody` returns
      // `EVAL_BODY_AGAIN`. A `SKIP_BODY` result from the start tag writes none of the fields.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n                                \t\t\t<tr> \n                                     \t\t\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" background=\"/images/filterbg.gif\"> \n                                                  \t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                                    \t\t\t<tr> \n                                                      \t\t\t\t<td width=\"86%\" nowrap=\"nowrap\" class=\"fontBigBold\" > \n                                                            \t\t\t\t");
          out.print(bnd.getString("sdp.admin.mailconfig.header"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t</td>\t\n                                                    \t\t\t</tr>\n                                                 \t\t\t </table>\n\t\t  \t\t      \t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"paddingMarginZero\">\n\t  \t\t\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\">\n\t\t  \t\t\t\t\t\t\t<tr><td align=\"right\" colspan=\"3\">&nbsp;</td></tr>\n\t\t  \t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td valign=\"top\" width=\"20%\" class=\"paddingLeftTen\">");
          out.print(bnd.getString("scp.admin.groupmail.settings.incomingemail.title"));
          out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"25\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t");
          // Each helper returns true only when its tag's end returned `SKIP_PAGE`. The page then
          // returns immediately, leaving the rest of the markup unwritten.
          if (_jspx_meth_html_textarea_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<br />\n\t\t\t\t\t\t\t\t\t\t\t<div id=\"incomingEmailhelp\" style=\"float:left;\"><span style=\"color:#666666;\" >\n\t\t\t\t\t\t\t\t\t\t\t");
          out.print(bnd.getString("scp.admin.helpdesksettings.mailconfiguration"));
          out.write("\n\t\t\t\t\t\t\t\t\t\t\t </span></div> \t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<tr><td colspan=\"3\" height=\"40\" valign=\"middle\" class=\"normalbold grey333 paddingLeftTen\">");
          out.print(bnd.getString("scp.admin.groupmail.settings.outgoingemail.title"));
          out.write("</td></tr>\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<tr class=\"Lightgreybg\">\n\t\t\t\t\t\t\t\t\t\t<td class=\"paddingLeftTen\">");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartment.departmentreplyname"));
          out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"25\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td>");
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t<tr><td colspan=\"3\" height=\"10\"><img src=\"images/spacer.gif\" border=\"0\" /></td></tr>\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t<tr >\n\t\t\t\t\t\t\t\t\t\t<td class=\"paddingLeftTen\">");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartment.departmentreplyemail"));
          out.write("</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"25\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td>");
          if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t<tr><td colspan=\"3\" height=\"10\"><img src=\"images/spacer.gif\" border=\"0\" /></td></tr>\n\t\t\t\t\t\t\t\t\t");
 	// In a demo build the whole save row, including the submit button, is left out, so the form
 	// shows the values without a control to post them.
 	if(!SDDataManager.getInstance().isDemoBuild()){ 
          out.write("\n\t\t\t\t\t\t\t\t\t<tr class=\"rowEven\">\n\t\t\t\t\t\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td width=\"25\">&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"paddingFive\">");
          // The submit handler's parent is the form handler, so it is nested in that form. Its
          // property `saveDeptEmail` names the button, and its titleKey is resolved to the
          // button's tooltip.
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("saveDeptEmail");
          _jspx_th_html_submit_0.setTitleKey("sdp.admin.surveyPopUp.save");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // When the tag asks for buffered body evaluation, `out` is swapped to a `BodyContent`
            // with `pushBody`. The label then goes into the tag instead of the page, and `popBody`
            // restores the page writer afterwards. With `EVAL_BODY_INCLUDE`, the label is written
            // straight to the page.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              // The button's body is the localized save text, the same key used for its title.
              out.print(bnd.getString("sdp.admin.surveyPopUp.save"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit_titleKey_styleClass_property.reuse(_jspx_th_html_submit_0);
          out.write("\n</td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t");
 	} 
          out.write("\n\t  \t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t      \t\t\t\t</table>\n\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The form's end tag writes the closing form markup. `SKIP_PAGE` from it ends the request
      // here, before the help card and status script.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_target_styleClass_onsubmit_action.reuse(_jspx_th_html_form_0);
      out.write("\n\t\t\t\t\t\t\n");
      out.write('\n');
      out.write("\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

	{
	// The help card file name is built from the `task` request attribute and the locale. For
	// example, task `deptmail` with locale `fr_FR` gives `admin_helpcard_deptmail_fr.html`. A null
	// task becomes the text `null` in the name through string concatenation.
	Locale locale = ResourcesUtil.getInstance().getLocale(request);
	String task = (String)request.getAttribute("task");
	// Writes the task value to standard output on every request that reaches this point.
	System.out.println(" Task is "+task);
	String localeStr = null;
	if(locale != null){
		localeStr = locale.toString();
	}
	
	String fileName = "admin_helpcard_"+task;
	String baseFile = fileName+".html";
	
	// The prefix test runs on the whole locale string, so `pt_BR` selects `_pt.html`. Thirteen
	// language codes are recognised. Any other locale, or a null one, gets plain `.html`, making
	// the name equal to `baseFile`.
	if(localeStr != null && localeStr.startsWith("zh")){
		fileName += "_zh.html";
	} else if(localeStr != null && localeStr.startsWith("ja")){
		fileName += "_ja.html";
	} else if(localeStr != null && localeStr.startsWith("fr")){
		fileName += "_fr.html";
	} else if(localeStr != null && localeStr.startsWith("es")){
		fileName += "_es.html";
	} else if(localeStr != null && localeStr.startsWith("pt")){
		fileName += "_pt.html";
	} else if(localeStr != null && localeStr.startsWith("iw")){
		fileName += "_iw.html";
	} else if(localeStr != null && localeStr.startsWith("ru")){
		fileName += "_ru.html";
	} else if(localeStr != null && localeStr.startsWith("da")){
		fileName += "_da.html";
	} else if(localeStr != null && localeStr.startsWith("it")){
		fileName += "_it.html";
	} else if(localeStr != null && localeStr.startsWith("sr")){
		fileName += "_sr.html";
	} else if(localeStr != null && localeStr.startsWith("vi")){
		fileName += "_vi.html";
	} else if(localeStr != null && localeStr.startsWith("no")){
		fileName += "_no.html";
	} else if(localeStr != null && localeStr.startsWith("pl")){
		fileName += "_pl.html";
	} else {
		fileName += ".html";
	}
	
	// The directory is the server home system property followed by fixed folder names. If that
	// property is unset, concatenation starts the path with the text `null`.
	String filePath = System.getProperty("jboss.home.dir") +File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+ File.separator +"AdventNetServiceDesk.war" + File.separator + "html"+File.separator;
	StringBuffer fileContent = new StringBuffer();
	File file = new File(filePath+fileName);
	// A missing localized file falls back to the base name, so untranslated help still appears in
	// the default language.
	if(!file.exists()){
		file = new File(filePath+baseFile);
	}

	// The file is read as UTF-8, the page's charset. Every line is re-joined with "\n",
	// whatever line ending it had before.
	if(file.exists()){
		// This block is skipped when even the base file is absent. `fileContent` then stays empty
		// and the help card body shows only the style block below.
		FileInputStream fis = new FileInputStream(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
		String eachLine = null;
		while((eachLine = reader .readLine()) != null){
			if(fileContent == null){
				fileContent = new StringBuffer();
			}
			fileContent.append(eachLine + "\n");
		}
		reader.close();
	}
      out.write('\n');
      out.write('\t');
      // The file text is written into the page as-is, so its HTML becomes part of the help card
      // markup.
      out.print(fileContent.toString() );
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              ");
}
      out.write("</td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // `showSelected` highlights the deptmail entry under the quick settings section. Each of the
      // four request attributes is printed inside quotes, so an absent one reaches `showStatusMsg`
      // as the string `null`.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\n\tshowSelected(\"adminquicksettings\",\"deptmail\");\n\tshowStatusMsg(\"");
      out.print( request.getAttribute("errorType") );
      out.write("\",\"");
      out.print( request.getAttribute("operation_success") );
      out.write("\",\"");
      out.print( request.getAttribute("operation_failed") );
      out.write("\",\"");
      out.print( request.getAttribute("operation_warning") );
      out.write("\");\n\tcloseDialogLater();\n</script>\n\n");
    } catch (Throwable t) {
      // A `SkipPageException` ends the page quietly. Any other throwable discards whatever is
      // still unflushed in the buffer and is handed to `handlePageException`.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the authorization returns and `SKIP_PAGE` returns, so
      // the page context always goes back to the factory when one was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the textarea bound to the form property `deptEmailID`, nested in the form handler. The
   * inline width and height set its displayed size, alongside the rows and cols attributes. The
   * handler is returned to its pool only when the end tag does not ask to skip the page.
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_cols_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("deptEmailID");
    _jspx_th_html_textarea_0.setRows("3");
    _jspx_th_html_textarea_0.setCols("4");
    _jspx_th_html_textarea_0.setStyleClass("formStyle");
    _jspx_th_html_textarea_0.setStyle("width:370px; height:50px; ");
    int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_cols_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Renders the single-line field bound to `senderName` inside the form. It returns true only when
   * the end tag asks to skip the rest of the page, and otherwise returns the handler to the shared
   * text pool and false.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("senderName");
    _jspx_th_html_text_0.setStyleClass("formStyle height19");
    _jspx_th_html_text_0.setStyle("width:370px;");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the field bound to `replyAddr`. It borrows from the same text pool as the sender name
   * helper, which has already returned its handler by now, so the pool may hand back that same
   * instance with its attributes set again here.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("replyAddr");
    _jspx_th_html_text_1.setStyleClass("formStyle height19");
    _jspx_th_html_text_1.setStyle("width:370px;");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }
}
