/*
 * Renders the admin page that lists survey results for the current department. _jspService writes
 * the whole response in one pass. It emits head links versioned by the build number, then an
 * authorization check that can end the page early. Next come an accordion left nav built from an
 * ordered list of key/kind/id triples chosen by the enabled modules, filter controls for date,
 * group and support rep, the department's list view inside a delete form, and a help card read
 * from disk by locale. Browser scripts then re-post the chosen filters to SurveyListView.do. The
 * tag pool made in _jspInit serves the three message-tag methods and is released in _jspDestroy.
 */
package org.apache.jsp.survey;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * Implementing JspSourceDependent lets the container ask getDependants which included fragments
 * this page was built from.
 */
public final class SurveyListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  
  /**
   * Holds the seven fragment paths this page includes; it is filled once by the static block and
   * only read afterwards.
   */
  private static java.util.Vector  _jspx_dependants;

  static {
    // The initial capacity of 7 matches the seven add calls that follow, so the vector never has
    // to grow.
    _jspx_dependants = new java.util.Vector(7);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/survey/../setup/LeftNav.jspf");
    _jspx_dependants.add("/survey/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/survey/../setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/survey/SurveyListViewInclude.jspf");
    _jspx_dependants.add("/survey/../setup/Helpcard.jspf");
  }

  /**
   * Pool of Struts MessageTag handlers shared by the three _jspx_meth_bean_message methods. It
   * must be created in _jspInit before any request uses it, and it is released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  public java.util.Map<String, Long> getDependants() {
    // Turns the dependency list into a map from path to -1L, with every entry getting the same
    // value. The merge function (a, b) -> a keeps the first entry if a path repeats; without it,
    // toMap would throw IllegalStateException on a duplicate key. If the vector were null, the
    // method returns null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // The pool is built from this servlet's config once per instance, so every request to this
    // page reuses the same handlers instead of creating new tag objects.
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Returns every pooled MessageTag at shutdown; after this the pool must not be used, so no
    // request may run once the instance is destroyed.
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the entire page for one request. Each early return, whether after a failed
   * authorization check or a tag that skips the page, still passes through the finally block that
   * releases the page context. Any exception is routed to the catch at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Sets the content type before the page context is created, so the writer obtained from it
      // encodes in UTF-8.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments in order: this servlet, request, response, no error page URL, a session is
      // required, an 8192-byte buffer, and autoflush on. Because a session is required, session
      // below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps a second reference to the writer so the catch block can clear whatever is
      // still buffered before handling an exception.
      _jspx_out = out;

out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// Only one meta tag is written. When the request carries a fromPage attribute the page declares
// its charset; otherwise it asks for the browser's newest rendering mode.
if(request.getAttribute("fromPage") != null){
out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n");

	// bnd resolves every label on the page, including the resource keys stored in the left-nav
	// lists below.
	SDResourceBundle bnd = new SDResourceBundle(request);
	

out.write('\n');
	
	// The build number is appended as a query string to each stylesheet and script URL. For
	// example, style.css becomes style.css?<build>, so each new build produces new URLs.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	SDAuthorizationUtil sdAuthUtil=SDAuthorizationUtil.getInstance();

out.write('\n');
	
	// Requesters tied to a portal get a per-portal theme: portal 12 gives
	// "/custom/style/themes_12.css" plus the grey image sheet. Everyone else keeps the two
	// defaults. Comparing from the literal "Requester" means a missing userType attribute is
	// treated as "not a requester" instead of failing.
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	if("Requester".equals(sdUserType) && sessionPortalID!=null){
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
	
	
	String didNumber=ServiceDeskUtil.getInstance().getDidNumber();

out.write("\n<script>var scp_obj = ");
// The SCP JSON object is printed directly as a JavaScript expression; a null object prints the
// word null, so scp_obj becomes null in the browser.
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Only a locale whose language trims to "zh", in any case, switches to the Chinese stylesheet.
	// A null locale keeps style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
	}
	request.setAttribute("CSS_SET","true");

out.write("\n<script>var isPortalEnabled = '");
// The flag is written inside quotes, so in the browser isPortalEnabled is the string 'true' or
// 'false', not a boolean, and scripts must compare it as text.
out.print(isPortalEnabled);
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// Each guard declares a default only when the name is still falsy. Because var declarations are
// hoisted, testing an undeclared name here yields undefined instead of throwing. The defaults and
// the locale string are then passed to includeSDPScripts along with the context path.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print(loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n ");
out.write("\n\n\n\n");
	          
		   	// departmentID names the department's list view. For department 3 the values are
		   	// "/SurveyListView_3.cc", "SurveyListView_3", "SurveyListView_3_NAV" and "return
		   	// updateFormValues('SurveyListView_3', this)". A user in no department (a technician added on the
		   	// help desk's screens: none, or the 0 setUserDepartmentInSession puts) has the default department's.
		   	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		   	if (departmentID == null || departmentID.longValue() == 0) departmentID = ServiceDeskUtil.getInstance().getDefaultDepartmentID();
		   	SDAuthorizationUtil sdAuthUtil1=SDAuthorizationUtil.getInstance();
		  	String listView = "/SurveyListView_"+departmentID+".cc";
			String listViewString = "SurveyListView_"+departmentID;
			String navigation = "SurveyListView_"+departmentID+"_NAV";
			// listView is included into the delete form further down, navigation becomes the id of
			// the empty cell to the right of the Delete button, listViewString is exported to the
			// browser as surListView, and reqCode becomes the form's onSubmit handler.
			String reqCode = "return updateFormValues('"+listViewString+"', this)";
		  
	



// assignSUP reads the group from the hidden #tegroupby field and replaces all options of
// #supportSelect with the HTML the AJaxServlet returns. surInfo binds delegated mouseover/mouseout
// handlers on document, so rows added later by AJAX also get the hover card. Each further call to
// surInfo adds another pair of handlers. The support reps are asked for once the page, with #tegroupby, is loaded.
out.write("\n<script>\nfunction assignSUP(){\n\tvar group = document.getElementById('tegroupby').value;\n\t\n\tvar url = \"/servlet/AJaxServlet?action=getSUPList&groupFVal=\"+group;\n\tjQuery.get(url,function(data) {\n\t\tjQuery('#supportSelect').html(data);//NO I18N\n\t});\n}\n\nfunction surInfo(){\n\n\tjQuery(document).on('mouseover',\"a[data-woid]\",function (e) { //No I18N\n                         var th = jQuery(this),woid = th.attr('data-woid'),title = th.attr('data-title');//No I18N\n                         jQuery('#t_woinfo').find('#t_id_title').html('#'+woid+' - '+title);\n                         jQuery('#woinfo_'+woid).html(jQuery('#t_woinfo').html()).css({\"position\":\"absolute\",\"margin-top\":'22px', 'width': '420px','white-space':'normal'});//No I18N\n                }).on('mouseout',\"a[data-woid]\",function (e) { //No I18N\n                         jQuery('[id^=woinfo]').html('');\n                 });\n}\n\n\njQuery(assignSUP);\n\n</script>\n\n<div id=\"t_woinfo\" class=\"hide\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\"  >\n\t\t<tr>\n\t\t\t<td class=\"breakwrd\">\n");
// #t_woinfo is a hidden template; the surInfo hover handler writes the hovered item's "#id -
// title" into #t_id_title and copies the template's HTML into that item's #woinfo_<id> element.
out.write("\t\t\t\t<div class=\"rvttdiv\" >\n\t\t\t\t\t<span class=\"fsize11 normalbold grey333 lheight16\" id=\"t_id_title\"></span>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n<tr>\n\t<td  valign=\"top\" class=\"admindeptsetleftnav\" id=\"admindeptsetleftnav\">\n\t\t");

	// On failure, the message is printed and the method returns immediately. The head and the
	// opening table are already written, so the browser receives a partial page; the finally block
	// still releases the page context.
	SDAuthorizationUtil leftNavSdAuthUtil=SDAuthorizationUtil.getInstance();
	if(!leftNavSdAuthUtil.checkIfAuthorizedPage(request))
	{
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return; 
	}
// The business-unit flag picks one of two left navs. Both render the same accordion markup, but
// this branch's links call showSelectedIcon, while the other branch calls showUnifiedSelectedIcon
// and offers more sections.
boolean isAdminTabLeftEnabled= ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
if(isAdminTabLeftEnabled)
{
	boolean isProductLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
	boolean isCSVLeftEnabled =  ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
	boolean isSurveyLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
	boolean isContractLeftEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
	// Each entry is {resource key, kind, element id}. A Header opens a section div and list, a
	// Link adds one item, and a LastLink adds an item and closes the list and div. So every Header
	// must be followed by exactly one LastLink before the next Header, or the markup stays
	// unbalanced; the conditionals below exist to choose which entry closes each section.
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
	// With the Product module on, the account section gains the product-type and product
	// custom-field links; both are plain Links because a later entry always closes the section.
	if(isProductLeftEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
	// Traced cases: CSV on gives customerUDF, salesUDF only if Product is on, then csvType as
	// LastLink. CSV off with Product on gives customerUDF then salesUDF as LastLink. Both off
	// leave customerUDF alone as the LastLink.
	if(isCSVLeftEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
				if(isProductLeftEnabled){
				confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
				}
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
	}
	else{
			if(isProductLeftEnabled){
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		}else
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
	}

	// The three contract links are optional, but operating hours and holidays are always added, so
	// holidays reliably closes this section whatever the Contracts flag says.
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
	// The survey section, whose surveylistview entry this page highlights via the showSelected
	// call near the end, appears only when the Survey module is enabled; without it, no left-nav
	// item for this page exists.
	if(isSurveyLeftEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	}

   

	out.write("\n\n<div class=\"accWrapper\">\n\n");

// Walks the list in order, translating each key through bnd and dispatching on the kind. An entry
// whose kind matches none of the three strings writes nothing at all.
for(int cnt = 0; cnt<confDet.size(); cnt++ ){
String linkDet[] = (String[])confDet.get(cnt);
String text = bnd.getString(linkDet[0]);
if("Header".equals(linkDet[1])){

out.write("\n\t\t<div onclick=\"runAccordion('");
out.print(linkDet[2]);
out.write("');\">\n\t\t");
// Only the userandrelatedsettings header gets an inline zero margin; all other headers use the
// class alone.
if("userandrelatedsettings".equals(linkDet[2])){//no i18n
out.write("\n   <div class=\"accTitleHolder\" style=\"margin:0px;\">\n   ");
}else{
out.write("\n   <div class=\"accTitleHolder\">\n   ");
}
out.write("\n   \n   <div class=\"accTitle\">");
out.print(text);
out.write("</div></div>\n</div>\n<div id=\"");
out.print(linkDet[2]);
out.write("\" class=\"accContent\">\n\t<ul class=\"accSubLinks\">\n");
}else if("Link".equals(linkDet[1])){
// Link and LastLink write identical list items. The only difference is that LastLink also writes
// the closing tags for the list and section opened by the preceding Header.
out.write("\n\t\t<li id=\"");
out.print(linkDet[2]);
out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
out.print(text);
out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showSelectedIcon('");
out.print(linkDet[2]);
out.write("');\">");
out.print(text);
out.write("</a></nobr></li>\n");
}else if("LastLink".equals(linkDet[1])){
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
}
}
else{
//call unified left nav
out.write('\n');
out.write('\n');

// The unified nav repeats the authorization check with the same early return, so this branch also
// ends the page on failure.
SDAuthorizationUtil uniNavSdAuthUtil=SDAuthorizationUtil.getInstance();

if(!uniNavSdAuthUtil.checkIfAuthorizedPage(request))
{
	out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
	return; 
}
	
// Each flag below only decides whether entries are added to confDet; none of them changes how the
// loop renders an entry.
boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
boolean isCSVUnifiedEnabled =  ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
boolean zohomeeting =  ServiceDeskUtil.getInstance().isZohoMeeting();
boolean isUnifiedContractEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM"); //NO I18N
boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");


	// Same triple layout and Header/Link/LastLink rule as the other branch. This list adds entries
	// such as email, emailCommand, industry, leave and the organization and integration sections.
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
	confDet.add(new String[]{"scp.admin.label.header","LastLink","generalConvLabels"});

	confDet.add(new String[]{"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.industry","Link","industry"});
	if(isProductUnifiedEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	}
	// Traced cases: CSV and self-service both on give csvType as a Link and webPortal as LastLink.
	// CSV on and self-service off make csvType the LastLink. CSV off and self-service on give
	// customerUDF then webPortal as LastLink, and salesUDF is not added even when Product is on.
	if(isCSVUnifiedEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			if(isProductUnifiedEnabled) {
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
		}
		if(isUnifiedselfserviceEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else {
			confDet.add(new String[]{"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
		}
	}
	else{
		// When self-service is off, the choice falls back to the Product flag, matching the other
		// branch: customerUDF then salesUDF closes, or customerUDF closes alone.
		if(isUnifiedselfserviceEnabled) {
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
		confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
		}else if(isProductUnifiedEnabled) {
			confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});
		}
		else
		confDet.add(new String[]{"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
	}

	confDet.add(new String[]{"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
		// As in the other branch, holidays is always the closing entry, so the contract links can
		// be skipped without leaving the section open.
		if(isUnifiedContractEnabled)
		{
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
		// With the ActiveDirectory module on, queues becomes a plain Link followed by
		// windowsdomain and activeDirectory, and the latter closes the section; otherwise queues
		// itself closes it.
		if(isUnifiedADEnabled)
		{
			confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
			confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
			confDet.add(new String[]{"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
		}
		else
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});

	if(isSurveyUnifiedEnabled)
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});
	}

	// The organization section is unconditional and always closes with the backup entry.
	confDet.add(new String[]{"sdp.admin.organization.settings","Header","organizationsettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});
	confDet.add(new String[]{"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	confDet.add(new String[]{"sdp.admin.archive.settings.title","Link","archiveSettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});

	// Within the integration section, the API, telephony and three optional integration links
	// depend on their flags, while two links are always present. customschedule is always the
	// LastLink, so the section closes whichever optional links were skipped.
	confDet.add(new String[]{"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	
	if(isSCPAPIUnifiedEnabled)
	confDet.add(new String[]{"sdp.admin.common.api","Link","apisettings"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	if(isUnifiedTelephonyEnabled)
	confDet.add(new String[]{"sdp.admin.telephony.server.settings","Link","telephony"});
	confDet.add(new String[]{"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	if(isSCPZohoCrmUnifiedEnabled)
	{
		confDet.add(new String[]{"scp.admin.zohocrm.settings","Link","zohocrm"});
	}

	if(isSCPSalesforceUnifiedEnabled)
	{
		confDet.add(new String[]{"scp.admin.salesforce.settings","Link","salesforce"});
	} 
	if(isSCPZReportsUnifiedEnabled)
	{
		confDet.add(new String[]{"scp.admin.integration.zreports.heading","Link","zreports"});
	} 
	confDet.add(new String[]{"sdp.admin.custom.schedules","LastLink","customschedule"});
	


out.write("\n\n<div class=\"accWrapper\">\n\n");

// Same rendering loop as the other branch, with deeper indentation and showUnifiedSelectedIcon in
// the onclick. Both arms of the userandrelatedsettings test here write identical markup.
for(int cnt = 0; cnt<confDet.size(); cnt++ ){
String linkDet[] = (String[])confDet.get(cnt);
String text = bnd.getString(linkDet[0]);
if("Header".equals(linkDet[1])){

out.write("\n\t\t\t<div onclick=\"runAccordion('");
out.print(linkDet[2]);
out.write("');\">\n");
if("userandrelatedsettings".equals(linkDet[2])){//no i18n
out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
}else{
out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
}
out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
out.print(text);
out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
out.print(linkDet[2]);
out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
}else if("Link".equals(linkDet[1])){
out.write("\n\t\t\t\t\t<li id=\"");
out.print(linkDet[2]);
out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
out.print(text);
out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
out.print(linkDet[2]);
out.write("');\">");
out.print(text);
out.write("</a></nobr></li>\n");
}else if("LastLink".equals(linkDet[1])){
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

out.write('\n');
out.write('\n');
// Right-hand column: the page title, then a grey block holding the date, group and support-rep
// filters.
out.write("\n\t</td>\n\t<td align=\"right\" class=\"admindeptsetcontarea\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr> \t\t\n\t\t\t<td class=\"bbot\" align=\"left\" valign=\"top\"><span class=\"captionTitleTxt\">");
out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.surveyresults"));
out.write("</span></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\n\t\t\t\t\t\n <!-- Grey Block Section Begin-->\n       <div class=\"greyBlock mt10\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style=\"margin:5px 0px 0px 5px;\" class=\"mt10 mb10\">\n            <tr> \n            \n           <td style=\"line-height:20px;\" class=\"paddingLeftTen\" valign=\"top\">\n           \t<div class=\"hide\" id=\"valfromdate\" >");
out.print(bnd.getString("scp.timesheets.fromdatevalidation"));
out.write("</div>\n           \t<div class=\"hide\" id=\"enterDate\" >");
out.print(bnd.getString("scp.timesheets.enterDate"));
// timeFilter starts as 'alltime'. getCustomizedDate and getCustomTSDates overwrite it, and
// filterSurveyList sends it as dataFor. updateTimeSheetIDS is written here with an empty value.
out.write("</div>\n\t\t    <input type=\"hidden\" value='alltime' id=\"timeFilter\">   \n        \t<input type=\"hidden\" value='' id=\"updateTimeSheetIDS\">\n\n            <span class=\"normalbold\">");
out.print(bnd.getString("scp.admin.survey.filter.header"));
// Clicking the date label or the right-hand arrow image toggles the preset list; the script at the
// end also shows it on those same clicks.
out.write("</span><br />\n             <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" id=\"datefilterh\">\n            <tr>\n            <td width=\"5\" ><img src=\"images/spacer.gif\" id=\"dfleftbtn\" class=\"scpicon90\" border=\"0\" /></td>\n            <td id=\"dfcenbtn\" class=\"selectbtncenter fsize14 greyTxt paddingLFive paddingRightFive datefilderwidth\" nowrap=\"nowrap\">\n            <div style=\"display:block;\" class=\"fsize14\" id=\"datevalue\" onClick=\"ShowHide('datefiltercont');\"><span class=\"fsize14\">");
out.print(bnd.getString("scp.common.alltime"));
out.write("</span></div>\n\t    <div  style=\"display:none;\" id=\"daterange\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n\t\t\t<tr> \n\t\t\t        <td nowrap=\"nowrap\">");
out.print(bnd.getString("sdp.common.from"));
out.write(":<input type=\"text\" readonly id=\"startDate\" value=\"\" class=\"formStyle calendericon\" /></td>\n        \t\t\t<td class=\"paddingLFive\" nowrap=\"nowrap\" >");
out.print(bnd.getString("sdp.common.to"));
out.write(": <input type=\"text\" value=\"\" id=\"endDate\" readonly class=\"formStyle calendericon\" /></td>\n        \t\t\t<td class=\"paddingLFive\"><a href=\"javascript:void(0)\" onClick=\"getCustomTSDates();\" class=\"linkborder\">");
out.print(bnd.getString("sdp.leftpanel.search.go"));
// Both calendars use day-month-year text and accept years from 2000 to the current year.
// startDateUpdate rebuilds each value as new Date(year, month - 1, day), because JavaScript months
// count from zero. It clears the start date and shows the hidden validation text when the start
// falls after a chosen end. For example, with start 15-03 and end 10-03 of the same year, the
// start is cleared.
out.write("</a></td>\n        </tr>\n        </table>\n\t    </div>\n\t\t    <script>\n\t\t\t    var cDate =new Date();\n\t\t\t    var cArr = [2000,cDate.getFullYear()];\n\t\t\t\t\t\t\tCalendar.setup({\n\t\t\t\t\t\t\t\tinputField\t:\t\"startDate\",  //No I18N \n\t\t\t\t\t\t\t\tifFormat\t:\t\"%d-%m-%Y\", //No I18N  \n\t\t\t\t\t\t\t\tbutton\t\t:\t\"startDate\", //No I18N \n\t\t\t\t\t\t\t\talign\t\t:\t\"BM\",  //No I18N \n\t\t\t\t\t\t\t\tsingleClick\t:\ttrue,\n\t\t\t\t\t\t\t\trange\t\t:\tcArr,\n\t\t\t\t\t\t\t\tweekNumbers\t:\tfalse,\n\t\t\t\t\t\t\t\tonUpdate\t:\tstartDateUpdate\n\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\tCalendar.setup({\n\t\t\t\t\t\t\t\tinputField\t:\t\"endDate\",  //No I18N \n\t\t\t\t\t\t\t\tifFormat\t:\t\"%d-%m-%Y\", //No I18N  \n\t\t\t\t\t\t\t\tbutton\t\t:\t\"endDate\", //No I18N \n\t\t\t\t\t\t\t\talign\t\t:\t\"BM\",  //No I18N \n\t\t\t\t\t\t\t\tsingleClick\t:\ttrue,\n\t\t\t\t\t\t\t\trange\t\t:\tcArr,\n\t\t\t\t\t\t\t\tweekNumbers\t:\tfalse,\n\t\t\t\t\t\t\t\tonUpdate\t:\tendDateUpdate\n\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\tfunction startDateUpdate(calendar){\n\t\t\t\t\t\t\t\tjQuery('#errorDiv1').html('');\n\t\t\t\t\t\t\t\tvar sDate = document.getElementById('startDate').value.split(\"-\");\n\t\t\t\t\t\t\t\tvar eDate = document.getElementById('endDate').value.split(\"-\");\n\t\t\t\t\t\t\t\tvar endMill = 0;\n");
// endDateUpdate mirrors the start check. It runs the comparison only when the start field splits
// into three parts, so an empty start never blocks picking an end date.
out.write("\t\t\t\t\t\t\t\tif(eDate.length > 2){ \n\t\t\t\t\t\t\t\t\tvar endDate = new Date(eDate[2],eDate[1]-1,eDate[0]);\n\t\t\t\t\t\t\t\t\tendMill = Date.parse(endDate);\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\tvar stDate = new Date(sDate[2],sDate[1]-1,sDate[0]);\n\t\t\t\t\t\t\t\tvar stMill =Date.parse(stDate);\n\t\t\t\t\t\t\t\tif(endMill > 0 && stMill > endMill){\n\t\t\t\t\t\t\t\t\tdocument.getElementById('startDate').value = '';\n\t\t\t\t\t\t\t\t\tjQuery('#errorDiv1').html($Html('valfromdate'));//No I18N\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tfunction endDateUpdate(calendar){\n\t\t\t\t\t\t\t\tjQuery('#errorDiv1').html('');\n\t\t\t\t\t\t\t\tvar sDate = document.getElementById('startDate').value.split(\"-\");\n\t\t\t\t\t\t\t\tvar eDate = document.getElementById('endDate').value.split(\"-\");\n\t\t\t\t\t\t\t\tvar stMill = 0;\n\t\t\t\t\t\t\t\tif(sDate.length > 2){ \n\t\t\t\t\t\t\t\t\tvar stDate = new Date(sDate[2],sDate[1]-1,sDate[0]);\n\t\t\t\t\t\t\t\t\tstMill = Date.parse(stDate);\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\tvar endDate = new Date(eDate[2],eDate[1]-1,eDate[0]);\n\t\t\t\t\t\t\t\tvar endMill =Date.parse(endDate);\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\tif(stMill > 0 && endMill < stMill){\n\t\t\t\t\t\t\t\t\tdocument.getElementById('endDate').value = '';\n");
// Each preset link passes its own id to changeTimeFilter; the ids must match the names that
// function tests, and the label text inside each span is reused as the display caption.
out.write("\t\t\t\t\t\t\t\t\tjQuery('#errorDiv1').html($Html('valfromdate'));//No I18N\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\n\t\t\t\t\t\t</script> \n\n\n<!-- Date Filter Div Begin -->\n<div id=\"datefiltercont\" style=\"display:none;  position:absolute; z-index:2; margin:5px 0px 0px -11px;\">\n<div class=\"datefiltercont\"> \n  <div class=\"porSelectBu\" style=\"width:100%; height:230px; border:none;\">\n    <ul style=\"width:100%;\"> \n        <li><a href=\"javascript:void(0)\" id='alltime' onClick=\"changeTimeFilter('alltime');\"><span class=\"pl5\">");
out.print(bnd.getString("scp.common.alltime"));
out.write("</span></a></li>    \n        <li class=\"paddingMarginZero\"><div class=\"bbot\" style=\"clear:both; height:1px;\" align=\"center\"><img src=\"images/spacer.gif\" border=\"0\" height=\"1\" /></div></li>  \n        <li><a href=\"javascript:void(0)\" id='today' onClick=\"changeTimeFilter('today');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.today"));
out.write("</span></a></li>    \n        <li><a href=\"javascript:void(0)\" id='yesterday' onClick=\"changeTimeFilter('yesterday');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.yesterday"));
out.write("</span></a></li>    \n        <li><a href=\"javascript:void(0)\" id='thisweek' onClick=\"changeTimeFilter('thisweek');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.thisweek"));
out.write("</span></a></li>    \n        <li><a href=\"javascript:void(0)\" id='lastweek' onClick=\"changeTimeFilter('lastweek');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.lastweek"));
out.write("</span></a></li>    \n        <li><a href=\"javascript:void(0)\" id='thismonth' onClick=\"changeTimeFilter('thismonth');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.thismonth"));
out.write("</span></a></li> \n        <li><a href=\"javascript:void(0)\" id='lastmonth' onClick=\"changeTimeFilter('lastmonth');\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.lastmonth"));
// The custom-range item swaps the label for the two date inputs and hides the preset list; the
// range is applied only when getCustomTSDates runs from the Go link.
out.write("</span></a></li> \n        <li><div class=\"bbot\" style=\"clear:both; margin:0px 5px 0px 5px; height:4px;\" align=\"center\"><img src=\"images/spacer.gif\" border=\"0\" /></div></li>  \n        <li onClick=\"ShowHide('daterange');ShowHide('datevalue');jQuery('.datefiltercont').parent().hide();\"><a href=\"javascript:void(0)\"><span  class=\"pl5\">");
out.print(bnd.getString("scp.common.customdaterange"));
out.write("</span></a></li> \n    </ul>\n  </div> \n \n \n  \n</div>\n\n</div>\n<!-- Date Filter Div Ends -->\n\n            </td>\n            <td width=\"23\" ><img src=\"images/spacer.gif\" id=\"dfrigbtn\" class=\"scpicon91\" border=\"0\" onClick=\"ShowHide('datefiltercont');\" /></td>\n            </tr>\n    \t\t</table>\n\t</td>\n\t\n<td width=\"100\">&nbsp;</td>\n\t<td class=\"tisheetdivider pr10\" valign=\"top\">\n\t <span class=\"normalbold\">");
out.print(bnd.getString("sdp.requests.viewrequest.listview.queue"));
// On a group change, the hidden rep value is reset to '0' and the group is copied into #tegroupby,
// then the list is refiltered and the rep options reloaded. The copy must happen first because
// filterSurveyList and assignSUP both read #tegroupby.
out.write("</span><br>\n            \n            \n            \n \n\n                                        <select id=\"groupSelect\" onChange=\"$Val('supportRepSL' , '0');$Val('tegroupby' , $Val('groupSelect'));filterSurveyList();assignSUP();\" class=\"fl formStyle\" style=\"width:180px; font-size:13px!important;\"><option value=\"0\">--&nbsp;");
out.print(bnd.getString("sdp.home.announcement.announceShowAction.select1"));
out.write("&nbsp;--</option>\n\t\t\t\t\t");



// groupArrayList is read as a list of CommonListForm; when the attribute is absent, the select
// keeps only its placeholder option with value 0.
ArrayList optsList = (ArrayList) request.getAttribute("groupArrayList");
if(optsList != null){
  for(int opts = 0; opts < optsList.size(); opts++ ){
    CommonListForm listForm = (CommonListForm)optsList.get(opts);

out.write("<option value=\"");
out.print(listForm.getId());
out.write('"');
out.write('>');
// The id is printed as is, while the name passes through escapeHtml, so characters such as < or &
// in a group name show as text instead of markup.
out.print(escapeHtml(listForm.getName()));
out.write("</option>");
}
}
// #supportRepSL holds the selected rep id sent as srListView; it starts empty and is set to '0'
// whenever the group changes.
out.write("\n\n\n\t\t</select>\n\n            </td>\n\n\t    <td class=\"tisheetdivider pl30\" valign=\"top\">\n\t\t<input type=\"hidden\" value=\"\" id=\"supportRepSL\">\t\n\t <span class=\"normalbold\">");
out.print(bnd.getString("sdp.admin.reqTemplate.supportrep"));
// Only the placeholder option is written here; assignSUP replaces all options with the server's
// response after the page loads and after each group change.
out.write("</span><br>\n            \n            \n            <select class=\"fl formStyle\" style=\"width:180px; font-size:13px!important;\" id=\"supportSelect\" onChange=\"$Val('supportRepSL' , $Val('supportSelect'));filterSurveyList();\"><option value=\"0\">--&nbsp;");
out.print(bnd.getString("sdp.home.announcement.announceShowAction.select1"));
out.write("&nbsp;--</option></select>\n\n\n\n            </td>\n\t\t\n\n            </tr> \n\t    <tr>\n\t\t    <td>&nbsp;</td>\n\t\t    <td><div id='errorDiv1' style=\"margin:4px 0px 0px 12px;\" class=\"redtext normalbold\"></div></td>\n\t    \t    <td>&nbsp;</td>\n\t    </tr>\n    </table>  </div>\n            \n      \n            <!-- Grey Block Section Ends-->\n\t    <!-- Main Content Section Begin-->\n\t    <div align=\"center\" class=\"clearboth mb10\" >\n        <div id=\"errorDiv2\" align=\"center\" class=\"highlightdiv mt10 normalbold\" style=\"display: none;\"></div>\n        </div>\n\t\t\t\t\t\n\t\t\t\t\t");

out.write("\n<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");

out.write('\n');
out.write("\n\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t");

	// The GlobalAdmin permission result is exposed to browser scripts as the text 'true' or
	// 'false' in the hidden #isGlobalAdmin field.
	boolean isGlobalAdmin= sdAuthUtil.isUserPermitted(request,"GlobalAdmin");

out.write("\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" value=\"");
out.print(isGlobalAdmin);
// #tegroupby starts empty, so the first assignSUP call, run on page ready, sends an empty
// groupFVal until a group is chosen.
out.write("\" id=\"isGlobalAdmin\">\n\t\t\t\t\t\t\t\t\t\t<input type=\"hidden\" value=\"\" id=\"tegroupby\">\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\"  class=\"whitebgBorder\">\n                                \t\t\t\n\t\t\t\t\t\t<div id=\"surveylistview\" style=\"display:block;\" >\n                                            \t");
out.write("\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td style=\"padding:0px;\">\n\t\t\t\t\t\t\t\t\t<div id=\"surveyListView1\" > \n \t\t\t\t<input type=\"hidden\" value=\"");
// Each helper writes a localized message into the hidden input's value. If a tag asks to skip the
// rest of the page, the helper returns true and _jspService returns at once, leaving the markup
// unfinished.
if (_jspx_meth_bean_message_0(_jspx_page_context))
				return;
out.write("\" id=\"notselected\">\n\t\t\t\t  <input type=\"hidden\" value=\"");
if (_jspx_meth_bean_message_1(_jspx_page_context))
				return;
out.write("\" id=\"nosupportrep\">\n\t\t\t\t  <input type=\"hidden\" value=\"");
if (_jspx_meth_bean_message_2(_jspx_page_context))
				return;
// The form posts to SurveyListView.do, and its onSubmit runs reqCode with the department's list
// view name. The Delete button, when shown, is the submit control.
out.write("\" id=\"norole\">\n\t\t\t\t\n\t\t\t\t\t   \t\t\t\t\t<form name='SurveyListView' method='post' action='/SurveyListView.do' onSubmit=\"");
out.print(reqCode);
out.write("\">\n\t\t\t\t\t\t \t\t\t\t\t<table width='100%'class=\"actionToolsBG\"><tr>\n\n\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" ><table border='0' width='100%'><tr><td height=\"25\">\n\n\t\t\t\t\t\t\t\t\t\t\t\n\n\n\n");
// Only users with the DepartmentAdmin permission get the Delete button, which posts the checked
// surveys to SurveyListView.do.
if(sdAuthUtil1.isUserPermitted(request,"DepartmentAdmin")){
out.write("\n<input type=\"submit\" name=\"deleteSurvey\"  value=\"");
out.print(bnd.getString("sdp.common.delete"));
out.write("\" style=\"width:auto;\" class=\"formStyleButton\">\n");
}
out.write("\n</td>\n\n\t\t\t\t\t\t\t\t\t\t\t</tr></table></td>\n\n\n<td id=\"");
// The cell's id is the department's _NAV name, for example SurveyListView_3_NAV.
out.print(navigation);
out.write("\" align=\"right\"></td></tr></table>\n                                               \t \t\t\t\t\t\t");
// The department's list view is included inside the form without flushing the writer first, so its
// output lands in the same buffer and its controls are submitted with the form.
JspRuntimeLibrary.include(request, response, listView, out, false);
out.write("\n                                    \t\t\t\t\t\t</form>\n                                  \t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n                                            \t\t</table>\n<div class=\"hide\" id=\"surveyAlertMsg\">");
// Hidden texts for the delete confirmation and the license check; browser scripts can read them by
// id instead of embedding localized strings in code.
out.print(bnd.getString("scp.admin.survey.listview.delete.confirmdelete"));
out.write("</div>\n<div class=\"hide\" id=\"licenseCheckMsg\">");
out.print(bnd.getString("sdp.admin.supportrep.login.licensecheck.message"));
out.write("</div>\n");
out.write("\t\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>                                     \t\t\t\t\t\n\t\t\t\t \n\t\t\t\t<tr> \n                        \t\t\t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t\t\t</tr>\n\t\t\t\t<tr><td>");
out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
out.print(bnd.getString("sdp.header.help"));
out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
out.print(bnd.getString("sdp.header.help"));
out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");


// The help card is picked by the request's task attribute and locale. For example, task "survey"
// with locale fr_FR looks for admin_helpcard_survey_fr.html, and baseFile
// admin_helpcard_survey.html is the fallback. A missing task attribute makes both names contain
// the text "null".
Locale locale = ResourcesUtil.getInstance().getLocale(request);

String task=(String)request.getAttribute("task");
System.out.println(" Task is "+task);
String localeStr=null;
if(locale!=null){
					localeStr=locale.toString();
				
}
String fileName="admin_helpcard_"+task;
String baseFile=fileName+".html";
// The tests are tried in order and the first locale prefix that matches wins; because startsWith
// checks the full locale string, zh_CN and zh_TW both pick _zh. A null or unlisted locale falls
// through to the plain .html name.
if(localeStr!=null && localeStr.startsWith("zh")){
fileName=fileName+"_zh.html";
}
else if(localeStr!=null && localeStr.startsWith("ja")){
fileName=fileName+"_ja.html";
}
else if(localeStr!=null && localeStr.startsWith("fr")){
fileName=fileName+"_fr.html";
}
else if(localeStr!=null && localeStr.startsWith("es")){
fileName=fileName+"_es.html";
}
else if(localeStr!=null && localeStr.startsWith("pt")){
fileName=fileName+"_pt.html";
}
else if(localeStr!=null && localeStr.startsWith("iw")){
fileName=fileName+"_iw.html";
}
else if(localeStr!=null && localeStr.startsWith("ru")){
fileName=fileName+"_ru.html";
}
else if(localeStr!=null && localeStr.startsWith("da")){
fileName=fileName+"_da.html";
}
else if(localeStr!=null && localeStr.startsWith("it")){
	fileName=fileName+"_it.html";
}
else if(localeStr!=null && localeStr.startsWith("sr")){
fileName=fileName+"_sr.html";
}
else if(localeStr!=null && localeStr.startsWith("vi")){
fileName=fileName+"_vi.html";
}
else if(localeStr!=null && localeStr.startsWith("no")){
fileName=fileName+"_no.html";
}
else if(localeStr!=null &&  localeStr.startsWith("pl")){
fileName=fileName+"_pl.html";
}

//Add more as require here.
else{
fileName=fileName+".html";
}

// The help files are looked up in an html folder under a fixed path built from a system property,
// so the card is found only when the deployment has that layout.
String filePath = System.getProperty("jboss.home.dir") + File.separator
				+ "applications" + File.separator + "extracted"
				+ File.separator + "AdventNetSupportCenter.eear"
				+ File.separator + "AdventNetServiceDeskWC.ear"
				+ File.separator + "AdventNetServiceDesk.war" + File.separator
				+ "html" + File.separator;

StringBuffer fileContent = new StringBuffer();
		
File file = new File(filePath+fileName);
		
// If the localized file is missing, the base file is tried. If neither exists, fileContent stays
// empty and the card body is blank rather than causing an error.
if(!file.exists()){
	file = new File(filePath+baseFile);
}
		
		
			
if(file.exists()) {
	FileInputStream fis = new FileInputStream(file);
	// The file is decoded as UTF-8, the page's charset.
	BufferedReader reader = new BufferedReader(
	new InputStreamReader(fis, "UTF-8"));

	String eachLine = null;

	try {
	// readLine strips line terminators, and each line is appended with "\n", so CRLF files are
	// normalized to LF and the content always ends with a newline.
	while ((eachLine = reader.readLine()) != null) {						
	if (fileContent == null) {
	fileContent = new StringBuffer();
	}
	fileContent.append(eachLine + "\n");
	}
	} finally {
	// Closing the reader also closes the FileInputStream beneath it; the finally block ensures
	// this happens even if a read fails partway.
	reader.close();
	}
}

out.write("\n\t");
// The file's content is written as HTML without escaping, so the help files are expected to
// contain markup.
out.print(fileContent.toString());
out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
// On load, the survey entry is highlighted, a technician list is requested, and surInfo binds the
// hover handlers once. refreshTechnicians reads #isAdminTabEnabled as text: exactly "false"
// selects the unified icon function, and any other value selects the other.
out.write("\n</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t</td>\n\t</tr>\n</table>\n<script>\nshowSelected(\"usersurveysettings\",\"surveylistview\");\ncloseDialogLater();\ncallAssignRep('getTechnicianList','surveyList','0');//No I18N\nsurInfo();\nfunction refreshTechnicians()\n{\n\tvar isAdminTab=document.getElementById(\"isAdminTabEnabled\").value;\n\tif(isAdminTab == \"false\")\n\t{\n\t\tshowUnifiedSelectedIcon('surveylistview');\t\n\t}\n\telse{showSelectedIcon('surveylistview');}\n}\n</script>\n\n<script>\n\nvar surListView = '");
out.print(listViewString);
// A click anywhere on the document hides both popups. Clicks inside them call stopPropagation so
// they stay open, and the openers return false so their own click does not bubble up and close the
// list at once. changeTimeFilter maps ids to filter ids: today 1, this week 2, last week 3, this
// month 4.
out.write("';\n\n\t\tvar SourceDiv = jQuery('#selaccount'); \n      \n\t\t\n\t\tvar dateFilterDiv = jQuery('#datefiltercont');\n\t\tvar HolderdatefilterDiv = jQuery('#datevalue'); \n\t\tvar datefilterrbtn = jQuery('#dfrigbtn'); \n\t\n\t\tvar daterangediv = jQuery('#daterange');  \n\n\t\tHolderdatefilterDiv.click(function() {\n            dateFilterDiv.show(); return false;\n        });\n\t\tdatefilterrbtn.click(function() {\n            dateFilterDiv.show(); return false;\n        });\n\n        jQuery(document).click(function() {\n            \tSourceDiv.hide();\n\t\tdateFilterDiv.hide();\n        });\n\n\n\tdaterangediv.click(function(e) { \n            dateFilterDiv.hide(); \n\t});\n\n        SourceDiv.click(function(e) {\n            e.stopPropagation();\n\t});\n\t\n\t dateFilterDiv.click(function(e) {\n            e.stopPropagation();\n\t});\n\t\n\n\nfunction changeTimeFilter(id){\n\tdocument.getElementById('daterange').style.display = 'none';\n\tvar filter_id;\n\t\n\tif(id === 'today'){filter_id = 1;}\n\tif(id === 'thisweek'){filter_id = 2;}\n\tif(id === 'lastweek'){filter_id = 3;}\n\tif(id === 'thismonth'){filter_id = 4;}\n");
// Further mappings: last month 5, yesterday 8, all time 10; an unknown id leaves filter_id
// undefined. getCustomizedDate receives the response text directly from AjaxValidate, splits it on
// '#' into start and end, and reads each as year-month-day, subtracting one from the month for
// setMonth.
out.write("\tif(id === 'lastmonth'){filter_id = 5;}\n\tif(id === 'yesterday'){filter_id = 8}\n\tif(id === 'alltime'){filter_id = 10;}\n\n\tjQuery('#datevalue').html(getCustomizedDate(filter_id,id));\n\tdocument.getElementById('datevalue').style.display = 'block';\n\tjQuery('.datefiltercont').parent().hide();\n}\nfunction getCustomizedDate(filter_id,id)\n{\n\tvar dateVal = {'0':'Jan', '1':'Feb', '2':'Mar', '3':'Apr' , '4':'May' , '5':'June' ,'6':'July' , '7':'Aug', '8':'Sep', '9':'Oct', '10':'Nov', '11':'Dec'};//NO I18N\n\tvar url =  \"/CustomReportHandler.do?module=get_abs_date&filter_id=\"+filter_id;\n\tvar dates = AjaxValidate(url).split(\"#\");\n\tvar dateVal1 = dates[0].split('-');     \n\t//var d1 = new Date(dateVal1[0],dateVal1[1],dateVal1[2]);\n  var d1 = new Date();\n  d1.setFullYear(dateVal1[0]); \n  var mon1 = dateVal1[1];\n  d1.setMonth(mon1-1);\n  d1.setDate(dateVal1[2]);\n  \n\tvar dateVal2 = dates[1].split('-');     \n\t//var d2 = new Date(dateVal2[0],dateVal2[1],dateVal2[2]); \n  var d2 = new Date();\n  d2.setFullYear(dateVal2[0]);\n  var mon2 = dateVal2[1];\n");
// Display rules: last week or month shows start to end, this week or month shows start to today,
// all time shows only the label, and any other filter shows the start day. Assigning the dates
// array to the input stores it joined with a comma, giving the same "start,end" shape that
// getCustomTSDates produces; all time stores 'alltime'.
out.write("  d2.setMonth(mon2-1);\n  d2.setDate(dateVal2[2]);\n\n\tvar d3 = new Date(); \n\n\tvar date1 = d1.getDate(),month1 = d1.getMonth(),year1 = d1.getFullYear();\n\tvar date2 = d2.getDate(),month2 = d2.getMonth(),year2 = d2.getFullYear();\n\tvar date3 = d3.getDate(),month3 = d3.getMonth(),year3 = d3.getFullYear();\n\t\n\tvar p1 = date1+\" \"+dateVal[month1]+\" \"+year1;\n\tvar p2 = date2+\" \"+dateVal[month2]+\" \"+year2;\n\tvar p3 = date3+\" \"+dateVal[month3]+\" \"+year3;\n\t\n\tvar val,str = jQuery('#'+id+' span').html();;\n\tif(filter_id == 3 || filter_id == 5){\n\t\tval = '<span class=\"normalbold fsize14\">'+str+' : </span>'+p1+' to ' +p2;\n\t}else if(filter_id == 2 || filter_id == 4){\n\t\tval = '<span class=\"normalbold fsize14\">'+str+' : </span>'+p1+' to ' +p3;\n\t}else if(filter_id == 10){\n\t\tdates = 'alltime';//NO I18N\n\t\tval = '<span class=\"normalbold fsize14\">'+str+'</span>';\n\t}else{\n\t\tval = '<span class=\"normalbold fsize14\">'+str+' : </span>'+p1;\n\t}\n\tif(dates == null || dates == \"undefined\"){dates = 'alltime';}\n\tdocument.getElementById('timeFilter').value = dates;\n");
// filterTimeSheets only delegates to filterSurveyList. That function clears errors and posts the
// date filter, rep and group to SurveyListView.do, and AjaxAPI targets _div_surveyListView1 as the
// container to refresh.
out.write("\t\n\tfilterTimeSheets();\n\treturn val;\n\n}\nfunction filterTimeSheets(fromId){\n\t/*jQuery('#errorDiv1').html('');\n\tvar filterDate = document.getElementById('timeFilter').value;\n\tvar group = document.getElementById(\"tegroupby\").value;\n\t\n\tvar url = \"SurveyListView.do?dataFor=\"+filterDate+\"&group=\"+group;\n  \tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_surveyListView1\",EFFECT:null});\n\t\n\tjQuery('#selaccount').hide();*/\n\tfilterSurveyList();\n}\n\nfunction filterSurveyList(){\n\tjQuery('#errorDiv1').html('');\n\tvar filterDate = document.getElementById('timeFilter').value;\n\tvar group = document.getElementById(\"tegroupby\").value;\n\tvar suppportRepView = document.getElementById(\"supportRepSL\").value;\n\t\n\tvar url = \"SurveyListView.do?dataFor=\"+filterDate+\"&srListView=\"+suppportRepView+\"&group=\"+group;\n  \tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,TARGET:\"_div_surveyListView1\",EFFECT:null});\n\n\tjQuery('#selaccount').hide();\n}\n\nfunction getCustomTSDates(){\n\n\tvar doc = document,sDate = doc.getElementById('startDate').value,eDate = doc.getElementById('endDate').value;\n");
// Both dates are required. Each day-month-year value is reversed to year-month-day, and the two
// are joined with a comma, so "05-02-Y" and "20-02-Y" become "Y-02-05,Y-02-20" before the list is
// refiltered.
out.write("\tif(trim(sDate) == \"\" || trim(eDate) == \"\"){\n\t\tjQuery('#errorDiv1').html($Html('enterDate'));//No I18N\n\t\treturn false;\n\t}\n\tvar sDates = sDate.split('-');eDates = eDate.split('-');\n\tvar dates = sDates[2]+\"-\"+sDates[1]+\"-\"+sDates[0]+\",\"+eDates[2]+\"-\"+eDates[1]+\"-\"+eDates[0];\n\tdoc.getElementById('timeFilter').value = dates;\n\tfilterTimeSheets();\n}\n\n</script>\n");
out.write('\n');
out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only ends the page and is not handled further. For any other throwable,
      // buffered output is discarded when the writer has a buffer, and the page context's
      // handlePageException deals with the failure.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so each page context obtained above is
      // given back to the factory exactly once.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Replaces the five HTML-special characters in a single pass, so an existing "&amp;" becomes
   * "&amp;amp;". Example: it's <A&B> becomes it&#39;s &lt;A&amp;B&gt;. A null value returns null,
   * which out.print writes as "null".
   */
  private static String escapeHtml(Object value) {
    if (value == null) {
      return null;
    }
    String text = value.toString();
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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
   * Borrows a MessageTag from the pool, binds it to this page with no parent tag, and sets its
   * key. Running the start and end tags writes the localized text into the current output. It
   * returns true only when doEndTag asks to skip the rest of the page, and in that case the
   * handler is not returned to the pool.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.admin.technician.listview.notselected");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same sequence as _jspx_meth_bean_message_0, with the key for the "no support rep" message that
   * fills the hidden #nosupportrep input.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.admin.technician.listview.nosupportrep");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same sequence again, with the key whose text fills the hidden #norole input; a true result
   * makes _jspService stop writing the page.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.admin.technician.listview.norole");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }
}
