/*
 * Renders the archive-settings admin page as a servlet on the Jasper runtime. In order, it writes
 * a head with theme, locale and script links, a left accordion of admin links, a
 * scheduled-archiving form, a help card read from disk, and a closing script. _jspService writes
 * everything in one pass to the page writer. The four private helpers each emit one form field
 * through tag pools that _jspInit creates and _jspDestroy releases. Request attributes set before
 * this page runs (deptsDobj, task, NextScheduleTime, isExEnabled and the status messages) feed the
 * output, and the accordion and form must share element ids with the closing script.
 */
package org.apache.jsp.setup;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * Each request runs _jspService on a shared instance. The only per-instance state is the six tag
 * pools, set once in _jspInit, so all request data lives in locals of _jspService.
 */
public final class ArchiveSettings_jsp extends HttpJspBase
    implements JspSourceDependent {



  /**
   * Paths of the included fragments this page depends on. The initial capacity of 7 matches the
   * seven adds below, and getDependants reports them.
   */
  private static Vector _jspx_dependants = new Vector(7);
  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../setup/GeneralLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/ArchiveSettingsInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Each pool holds reusable handlers for one tag used with one fixed set of attributes, and the
   * field name lists those attributes.
   */
  private TagHandlerPool _jspx_tagPool_html_form_styleClass_onsubmit_method_action;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_title_styleId_styleClass_property_onclick;
  /**
   * This pool is separate from the other hidden-field pool because this tag also sets a value
   * attribute, so its handlers carry a different attribute set.
   */
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;

  /**
   * Turns the dependency list into a map from path to -1L. The merge function keeps the first
   * entry when a path repeats, so toMap never throws on duplicates. A null list yields null
   * instead of an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * unchanged, so a name such as R&D <EU> prints as R&amp;D &lt;EU&gt;. Returns null for null
   * input, which JspWriter.print then writes as the text null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // The capacity is only the input length; the buffer grows when an entity makes the output
    // longer than the input.
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
   * Makes a value fit between double quotes in inline script. Backslash, both quote marks, angle
   * brackets, ampersand, control characters below 0x20 and the two Unicode line and paragraph
   * separators become backslash-u escapes; every other character is copied. String.valueOf turns a
   * null attribute into the four letters null, which the page script later compares against.
   */
  private static String escapeJs(Object obj) {
    String value = String.valueOf(obj);
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int j = hex.length(); j < 4; j++) {
          sb.append('0');
        }
        sb.append(hex);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Creates one pool per distinct tag-and-attribute combination. The checkbox pool serves both
   * checkbox helpers. This must run before any request, because the helpers call get on these
   * fields.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_styleClass_onsubmit_method_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_title_styleId_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is taken out of service. After this,
   * no request may use the pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_styleClass_onsubmit_method_action.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_submit_title_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
  }

  /**
   * Writes the whole page in order: the head, an authorization check, the navigation accordion,
   * the archive form or a demo notice, the help card, and then the closing script. Several points
   * return early: an unauthorized request, or a tag asking to skip the page. The finally block
   * still releases the page context on every one of those paths.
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
      // The default factory supplies the page context that every later write goes through.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context is obtained, so the writer it
      // returns encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and auto-flush. The catch block below can
      // clear only whatever is still in this buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // Both out and _jspx_out start as the page writer. out may later be swapped for a body
      // buffer by the submit tag; _jspx_out keeps the original for error handling.
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A fromPage request attribute switches the first meta tag from the browser-compatibility
      // hint to an explicit UTF-8 content type.
      if(request.getAttribute("fromPage") != null){
		  out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	}
	else{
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
      // Resolves the localized labels used for every visible string on the page, including each
      // accordion entry and button.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);

      out.write('\n');

            // The build number is appended as a query string to every stylesheet and script URL
            // below, so a new build produces new URLs.
            String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	    com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();
	    
      out.write('\n');

                    // Requesters with a portal ID get a per-portal theme file and the grey image
                    // sheet; everyone else keeps the defaults. For example, portal ID 5 gives
                    // /custom/style/themes_5.css.
                    String sdUserType = (String)session.getAttribute("userType"); //No I18N
                    String defaultThemeLink = "/style/default-theme.css"; //No I18N
                    String scpimagesLink = "/style/scpimages.css"; //No I18N
                    // A null portal ID keeps the default theme even for a requester, because the
                    // check below needs both conditions.
                    Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
                    JSONObject scp_Object = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSCPObject(request);
                    if("Requester".equals(sdUserType) && sessionPortalID != null){	//NO I18N
                        defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css"; //No I18N
                        scpimagesLink = "/style/scpgreyimages.css";	//No I18N
                    }
                    ServiceDeskUtil.getInstance().getDidNumber();
                    
      // The SCP object is printed through its string form straight into a script assignment, so
      // the browser receives it as a JSON literal.
      out.write("\n<script>var scp_obj = ");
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
   		// The flag is printed inside single quotes, so the script sees the string 'true' or
   		// 'false', not a boolean.
   		boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
   		// The same locale object drives the stylesheet choice here and the locale string passed to
   		// includeSDPScripts below.
   		java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
   		String cssLink = "/style/style.css"; //No I18N
   		// Languages whose code is zh, in any case, get the alternate stylesheet. The trim ignores
   		// spaces around the language code.
   		if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){	//No I18N
    		cssLink = "/style/style_zh.css";	//No I18N
   		}
  		// Marks the request as having its main stylesheet set, for any later code that reads
  		// CSS_SET.
  		request.setAttribute("CSS_SET", "true"); //No I18N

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
      // The inline script sets htmlArea, isFusion and include_config only when they are not
      // already truthy, then loads the shared scripts. It passes the context path and the locale
      // string, for example en_US, or an empty string when there is no locale.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc != null ? loc.toString() : "");
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The left cell holds the admin navigation, and the branch below chooses which accordion
      // fills it.
      out.write("\n\n<div id=\"acrhiveSettingsdiv\" style=\"display:block;\">\n\n<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\">\n\t<tr>\n\t\t<td valign=\"top\" id=\"admindeptsetleftnav\" class=\"admindeptsetleftnav\" style=\"width: 220px;\">\n\t\t\t");
      // An unauthorized request stops the page here. Only a short message and a back link follow
      // the markup already written, and nothing after this point is sent.
      com.adventnet.servicedesk.utils.SDAuthorizationUtil genNavSdAuthUtil = com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();
    if (!genNavSdAuthUtil.checkIfAuthorizedPage(request))
    {
        out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
        return;
    }
    // Business-unit mode builds the General accordion; otherwise the Unified accordion is built.
    // The same flag is written to the hidden isBU field at the end, and the closing script uses it
    // to pick the section that holds the archive link.
    boolean isAdminTabGeneralEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
    if (isAdminTabGeneralEnabled)
    {
        // Module flags are read once here and then decide which optional entries go into the list.
        boolean isGeneralTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
        boolean isGeneralselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
        boolean isGeneralADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
        ServiceDeskUtil.getInstance().isZohoMeeting();
        boolean isSCPAPIGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
        boolean isSCPZohoCrmGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
        boolean isSCPSalesforceGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
        boolean isSCPZReportsGeneralEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");

    	// Each entry is {resource key, kind, element id}. Header opens an accordion title plus a
    	// div and ul, Link adds an li, and LastLink adds an li and closes the ul and div. Every
    	// Header must therefore be followed by exactly one LastLink before the next Header, or the
    	// markup is left unbalanced.
    	ArrayList confDet = new ArrayList();
    
	
       	//General ACCORDION STARTS 
       	//Organisation Settings
       	
       	confDet.add(new String[]{"sdp.admin.organization.settings", "Header", "organizationsettings"});
       	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
       	// The last organisation entry depends on two modules. With both on, the order is mail, web
       	// portal, then Windows domain last. Self-service alone ends on web portal, directory alone
       	// ends on Windows domain, and with neither the mail settings link is last.
       	if(isGeneralselfserviceEnabled){
       		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
       		if(isGeneralADEnabled){
       			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "Link", "webPortal"});
       			confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain"});
       		}
       		else{
       			confDet.add(new String[]{"sdp.admin.leftpanel.general.webportal", "LastLink", "webPortal"});
       		}
       	}
       	else if(isGeneralADEnabled){
       		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
       		confDet.add(new String[]{"sdp.admin.leftpanel.supportcenter.windows", "LastLink", "windowsdomain"});
       	}
       	else{
       		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "LastLink", "email"});
       	}
	       // Application settings always has a fixed run of links. Only product type is optional,
	       // and backup always closes the group.
	       confDet.add(new String[]{"sdp.admin.application.settings","Header","applicationsettings"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.general.settings","Link","settings"});
	       confDet.add(new String[] {"sdp.admin.emailcommand","Link","emailCommand"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.category","Link","generalcategory"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.status","Link","generalstatus"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.level","Link","generallevel"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.mode","Link","generalmode"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.priority","Link","generalpriority"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.general.reqChargeType","Link","generalreqchargetype"});
	       // Product type appears only when the Product module is on.
	       if(ServiceDeskUtil.getInstance().isModuleEnabled("Product")) //To check for business unit product enabled
        	{
			confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.producttype","Link","generalproducttype"});
				    		 
		}
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.operatinghours","Link","generalophours"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.holidays","Link","generalholidays"});
	       confDet.add(new String[] {"scp.admin.label.header","Link","generalConvLabels"});
	       confDet.add(new String[] {"sdp.admin.backup.system.notification","Link","generalnotifrules"});
	       // This is the link for the current page. In this mode the closing script selects it by
	       // the id archiveSettings under the section id applicationsettings.
	       confDet.add(new String[] {"sdp.admin.archive.settings.title","Link","archiveSettings"});
	       // Backup is the LastLink that closes the application settings list.
	       confDet.add(new String[] {"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
	       // The users section always ends on the activeDirectory LastLink in this branch,
	       // whatever the directory flag says.
	       confDet.add(new String[] {"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedconfiguration"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.users.role","Link","globalRoles"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.users.techniciancustomfields","Link","globalSupportRepUDF"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.users.technician","Link","alltechnicians"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.users.requestercustomfields","Link","globalContactUDF"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.users.customercustomfields","Link","globalAccountUDF"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.general.industry","Link","industry"});
	       confDet.add(new String[] {"scp.leaveType.leaveType","Link","leave"});
	       confDet.add(new String[] {"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
	       // Integration entries each depend on their own module flag, but the group always closes
	       // with the custom schedules LastLink, so it stays balanced whatever is enabled.
	       confDet.add(new String[] {"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
	       if(isSCPAPIGeneralEnabled){
				confDet.add(new String[] {"sdp.admin.common.api","Link","apisettings"});
			}
	       confDet.add(new String[] {"sdp.admin.leftpanel.general.twitter","Link","twitter"});
	        if(isGeneralTelephonyEnabled)
	      	{
			confDet.add(new String[] {"sdp.admin.telephony.server.settings","Link","telephony"});
        	}
	      confDet.add(new String[] {"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
	       if(isSCPZohoCrmGeneralEnabled){
	      	 confDet.add(new String[] {"scp.admin.zohocrm.settings","Link","zohocrm"});
		}
	       if(isSCPSalesforceGeneralEnabled){
	       	confDet.add(new String[] {"scp.admin.salesforce.settings","Link","salesforce"});
		}
	        if(isSCPZReportsGeneralEnabled){
	      	 confDet.add(new String[] {"scp.admin.integration.zreports.heading","Link","zreports"});
		}
		confDet.add(new String[] {"sdp.admin.custom.schedules","LastLink","customschedule"});

      out.write("\n\n<div class=\"accWrapper\">\n\n");
		// Walks the entries in insertion order. For each one it looks up the label and writes it
		// into both the link title and the link text; the element id becomes the accordion or li
		// id and is passed to showGeneralSettingsIcon.
		for(int cnt = 0; cnt < confDet.size(); cnt++){
			// Every entry added above is a three-element String array, so the cast and the indexes
			// 0 to 2 hold for all of them.
			String[] linkDet = (String[])confDet.get(cnt);
		 	String text = bnd.getString(linkDet[0]);
		 	// Kinds are compared exactly, and an entry of any other kind writes nothing.
		 	if("Header".equals(linkDet[1])){			//No I18N
      // Clicking the title calls runAccordion with the same id as the content div written right
      // after it, which is how the title finds its panel.
      out.write("\n<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n   <div class=\"accTitleHolder\"><div class=\"accTitle\"><nobr>");
      out.print(text);
      out.write("</nobr></div></div>\n</div>\n<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\" >\n\t<ul class=\"accSubLinks\">\n");
			}else if("Link".equals(linkDet[1])){		//No I18N
      out.write("\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
			}else if("LastLink".equals(linkDet[1])){		//No I18N
      out.write("\n\n\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showGeneralSettingsIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li></ul></div>\n");
			}
		}

    } else //General ELSE STARTS
    {
      out.write('\n');
      out.write('\n');
        //Unified LEFT NAVIGATION STARTS
        SDAuthorizationUtil uniNavSdAuthUtil = SDAuthorizationUtil.getInstance();
        if (!uniNavSdAuthUtil.checkIfAuthorizedPage(request))
        {
            out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
            return;
        }
        // Unified mode reads its own set of module flags, including Product, ScheduleCSV, Survey
        // and Contracts, which the General branch does not use.
        boolean isProductUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
        boolean isCSVUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ScheduleCSV");
        boolean isSurveyUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Survey");
        boolean isUnifiedTelephonyEnabled = ServiceDeskUtil.getInstance().isTelephonyEnabled();
        boolean isUnifiedselfserviceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
        boolean isUnifiedADEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ActiveDirectory");
        ServiceDeskUtil.getInstance().isZohoMeeting();
        boolean isUnifiedContractEnabled= ServiceDeskUtil.getInstance().isModuleEnabled("Contracts");
        boolean isSCPAPIUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
        boolean isSCPZohoCrmUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoCRM");
        boolean isSCPSalesforceUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Salesforce");
        boolean isSCPZReportsUnifiedEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ZohoReports");
        // Same entry format and Header/LastLink balancing rule as in the General branch.
        ArrayList confDet = new ArrayList();

        //Unified ACCORDION STARTS
	        confDet.add(new String[] {"scp.admin.mainsetting","Header","adminquicksettings"});

		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
                confDet.add(new String[] {"sdp.admin.leftpanel.mailconfig","Link","deptmail"});
                confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notificationrules"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.rule","Link","businessrule"});
	        // The SLA link closes the quick-settings section.
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.sla","LastLink","sla"});
	        // The help desk section has no optional entries and closes on the conversation-labels
	        // LastLink.
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesksettings","Header","helpdesksettings"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
                confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqcustomfields"});
		confDet.add(new String[] {"sdp.admin.requestformcustomizer.header","Link","reqformcustomizer"});
		confDet.add(new String[] {"sdp.admin.requesttemplate1","Link","reqtemplate"});
		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closereqfilter"});
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.srequest","Link","schedulereq"});
		confDet.add(new String[] {"sdp.admin.leftpanel.general.reqChargeType","Link","reqchargetype"});
	       	confDet.add(new String[] {"sdp.admin.leftpanel.general.timeEntrycustomefields","Link","timeEntryUDF"});
	        confDet.add(new String[] {"sdp.admin.emailcommand","Link","emailCommand"});
	        confDet.add(new String[] {"sdp.jobsheet.customizer","Link","jobsheet"});
                confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.solutionadditionalfields","Link","solutionUDF"});
		confDet.add(new String[] {"sdp.solution.commom.solutionsettings","Link","solSettings"});
	        confDet.add(new String[] {"scp.admin.menuinvocation","Link","menuintegration"});
	        confDet.add(new String[] {"scp.admin.autoinvocation","Link","autointegration"});
	        confDet.add(new String[] {"scp.admin.label.header","LastLink","generalConvLabels"});

	        // The account section's ending depends on CSV import, self-service and Product. For
	        // example, CSV with self-service gives customer fields, sales fields if Product is on,
	        // CSV import, then web portal last. With none of the three, customer fields is the
	        // only entry and is marked LastLink.
	        confDet.add(new String[] {"sdp.admin.leftpanel.accountsettings","Header","accountsettings"});
                confDet.add(new String[] {"sdp.admin.leftpanel.general.industry","Link","industry"});
	        if(isProductUnifiedEnabled)
	        {
                	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.producttype","Link","producttype"});
			confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.productcustomfields","Link","productUDF"});
	        }
	        // The CSV case takes priority, so self-service and Product are checked only when CSV
	        // import is off.
	        if(isCSVUnifiedEnabled)
	        {
	        	confDet.add(new String[] {"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
                        if(isProductUnifiedEnabled)
                        {
	        		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.salescustomfields","Link","salesUDF"});
                        }
	        	if(isUnifiedselfserviceEnabled)
	        	{
	        		confDet.add(new String[] {"sdp.admin.leftpanel.general.schedulecsvimport","Link","csvType"});
	        		confDet.add(new String[] {"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	        	}
		      	else
	        		confDet.add(new String[] {"sdp.admin.leftpanel.general.schedulecsvimport","LastLink","csvType"});
	        }
	        else if(isUnifiedselfserviceEnabled)
	        {
	        	confDet.add(new String[] {"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
	        	confDet.add(new String[] {"sdp.admin.leftpanel.general.webportal","LastLink","webPortal"});
	        }

	        else if(isProductUnifiedEnabled)
	        {
	        	confDet.add(new String[] {"sdp.admin.leftpanel.users.customercustomfields","Link","customerUDF"});
	            // Product without CSV or self-service ends the section on sales custom fields.
	            confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.salescustomfields","LastLink","salesUDF"});			

	        }

	        else
                confDet.add(new String[] {"sdp.admin.leftpanel.users.customercustomfields","LastLink","customerUDF"});
			
	           // The contract header is always added. When contracts are off, operating hours and
	           // holidays below become its only entries, and holidays is always the LastLink, so
	           // the section still closes.
	           confDet.add(new String[] {"sdp.admin.leftpanel.contractsettings","Header","contractsettings"});
	           if(isUnifiedContractEnabled)
		   {
			confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.contractservices","Link","contractService"});
                 	confDet.add(new String[] {"sdp.admin.common.ratetype","Link","ratetypesettings"});
			confDet.add(new String[] {"sdp.admin.leftpanel.general.supportplan","Link","supportPlan"});
		   }
	        
	        confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	       confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.holidays","LastLink","holidays"});
	        // The users section always starts with these six links; the directory flag then
	        // decides its ending.
	        confDet.add(new String[] {"sdp.admin.leftpanel.userandrelatedsettings","Header","userandrelatedsettings"});
    		confDet.add(new String[] {"sdp.admin.leftpanel.users.role","Link","role"});
    		confDet.add(new String[] {"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
                confDet.add(new String[] {"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
                confDet.add(new String[] {"sdp.admin.leftpanel.users.technician","Link","technician"});
		confDet.add(new String[] {"sdp.admin.leftpanel.users.accountManager","Link","accountManager"});
		confDet.add(new String[] {"scp.leaveType.leaveType","Link","leave"});
		// With the directory module the section ends on activeDirectory; without it, the queue
		// link is last.
		if(isUnifiedADEnabled)
		{
			confDet.add(new String[] {"sdp.admin.leftpanel.helpdesksettings.group","Link","queues"});
			confDet.add(new String[] {"sdp.admin.leftpanel.supportcenter.windows","Link","windowsdomain"});
			confDet.add(new String[] {"sdp.admin.requesterImp.ad","LastLink","activeDirectory"});
		}
		else{
			confDet.add(new String[] {"sdp.admin.leftpanel.helpdesksettings.group","LastLink","queues"});
		}
	    // The whole survey section, from header to LastLink, is added or left out together, which
	    // keeps the markup balanced.
	    if(isSurveyUnifiedEnabled){
		confDet.add(new String[] {"sdp.admin.leftpanel.usersurveysettings","Header","usersurveysettings"});
		confDet.add(new String[] {"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
		confDet.add(new String[] {"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
		confDet.add(new String[] {"sdp.admin.leftpanel.survey.preview","Link","surveypreview"});
		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.surveyresults","LastLink","surveylistview"});				
	     }
		// In this mode the archive entry sits under organizationsettings, which is the id the
		// closing script selects when isBU is false.
		confDet.add(new String[] {"sdp.admin.organization.settings","Header","organizationsettings"});
		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});		
		confDet.add(new String[] {"sdp.admin.leftpanel.general.settings","Link","settings"}); 
		confDet.add(new String[] {"sdp.admin.backup.system.notification","Link","generalnotifrules"});
		confDet.add(new String[] {"sdp.admin.archive.settings.title","Link","archiveSettings"});
		confDet.add(new String[] {"sdp.admin.leftpanel.general.backupschedule","LastLink","backup"});
		// As in the General branch, the integration group always closes with custom schedules,
		// whichever optional links are present.
		confDet.add(new String[] {"sdp.admin.leftpanel.integrationandaddons","Header","integrationsettings"});
		if(isSCPAPIUnifiedEnabled){
			confDet.add(new String[] {"sdp.admin.common.api","Link","apisettings"});
		}
			confDet.add(new String[] {"sdp.admin.leftpanel.general.twitter","Link","twitter"}); //No I18N
			
	        if(isUnifiedTelephonyEnabled)
        	{
			confDet.add(new String[] {"sdp.admin.telephony.server.settings","Link","telephony"});
        	}
	        confDet.add(new String[] {"sdp.admin.remoteassistance.remoteassistancesetup","Link","zohomeeting"});
        	if(isSCPZohoCrmUnifiedEnabled){
        	 	confDet.add(new String[] {"scp.admin.zohocrm.settings","Link","zohocrm"}); //No I18N
		}
	        if(isSCPSalesforceUnifiedEnabled){
	        	confDet.add(new String[] {"scp.admin.salesforce.settings","Link","salesforce"}); //No I18N
		}
	        if(isSCPZReportsUnifiedEnabled){
	        	confDet.add(new String[] {"scp.admin.integration.zreports.heading","Link","zreports"}); //No I18N
		}
		confDet.add(new String[] {"sdp.admin.custom.schedules","LastLink","customschedule"});//No I18N

      out.write("\n\n<div class=\"accWrapper\">\n\n");
            // Writes the Unified accordion with the same three kinds, except that links call
            // showUnifiedSelectedIcon instead of the General handler.
            for (int cnt = 0; cnt < confDet.size(); cnt++) {
                String[] linkDet = (String [])confDet.get(cnt);
                String text = bnd.getString(linkDet[0]);
                // A Header writes a title that toggles the panel with the same id, then opens that
                // panel's div and list.
                if ("Header".equals(linkDet[1])) {			//No I18N
      out.write("\n\t\t\t<div onclick=\"runAccordion('");
      out.print(linkDet[2]);
      out.write("');\">\n");
                    if("userandrelatedsettings".equals(linkDet[2])) {
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
                    } else {
      out.write("\n   \t\t\t\t<div class=\"accTitleHolder\">\n");
                    }
      out.write("\n   \n   \t\t\t\t\t<div class=\"accTitle\">");
      out.print(text);
      out.write("</div>\n   \t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accContent\">\n\t\t\t\t<ul class=\"accSubLinks\">\n");
                } else if ("Link".equals(linkDet[1])) {	//No I18N
      out.write("\n\t\t\t\t\t<li id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"accSubLinks\"><nobr><a title=\"");
      out.print(text);
      out.write("\" href=\"javascript:void(0);\" onclick=\"javascript:showUnifiedSelectedIcon('");
      out.print(linkDet[2]);
      out.write("');\">");
      out.print(text);
      out.write("</a></nobr></li>\n");
                } else if ("LastLink".equals(linkDet[1])) {  //No I18N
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
    } //Unified ELSE ENDS

     out.write('\n');
     out.write('\n');
     out.write("\n\n\n\n");
     out.write("\t\n\t\t</td>\n\n\t\t<td class=\"admindeptsetcontarea\" align=\"right\">\n\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\t\n\t\t\t<tr> \n\t\t\t\t<td class=\"bbot\" valign=\"top\" align=\"left\"><span class=\"captionTitleTxt\">");
     // The page title uses the same resource key as the archiveSettings navigation entry.
     out.print(bnd.getString("sdp.admin.archive.settings.title"));
     out.write("</span></td>\n\t\t\t</tr>\n\t\t\t\n\t\t\t<tr>\n\t\t\t\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\n\t\t\t\t\t\t");
     out.write('\n');
     // The validation message box starts hidden, and client script fills its spans.
     out.write("<tr>\n\t<td>\n\t\t<div id=\"validnMsg\" style=\"display:none; margin:5px 0px 5px 0px;\">\n\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" align=\"center\" style=\"margin-top:2px;\" >\n\t\t\t    <tr>\n\t\t\t        <td valign=\"middle\"><span id=\"validnmsgspan\" class=\"validSuccess\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px;\"><span id=\"validnMsgstr\"></span></td>\n\t\t\t        <td valign=\"middle\" style=\"padding-top:5px; font:15px;\"><a href=\"javascript:void(0);\" onclick=\"javascript:closeSuccessmsg();\"><strong> X </strong></a></td>\n\t\t\t    </tr>\n\t\t\t</table>\n\t\t</div>\n\t</td>\n</tr>\n");
     out.write('\n');
     out.write("\n\t\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\">\n\n\t\t\t\t\t\t\t<div>\t\n\t\t\t\t\t\t\t\t");
      // Demo builds show a notice instead of the form, so none of the form tags, department lists
      // or hidden fields are written.
      if(!SDDataManager.getInstance().isDemoBuild()){ 
      out.write("\n                                                                       \n\t\t\t\t\t\t\t\t\t");
      out.write("\n\n<!-- Scheduled Archiving UI Begin -->\n<div class=\"greyboxbg mt15 mb12\" style=\"border-left:2px solid #ebbcbc;\"> \n    <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\"> \n        <tr>\n            <td height=\"25\" valign=\"middle\">");
      // The info banner above the form is a localized message only.
      out.print(bnd.getString("sdp.admin.archiving.schedule.info.message"));
      out.write("\n            </td> \n        </tr>  \n    </table>  \n</div>\n                            \n <div>               \n \n    ");
      // Takes a form handler from its pool. On submit the form shows a progress indicator in the
      // parent window, using the value of the savingMsg element, and returns the result of
      // AjaxAPI.submit. The browser submits normally only when that result is not false.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_styleClass_onsubmit_method_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      // The form posts to this action path as written.
      _jspx_th_html_form_0.setAction("/ArchvieSettings");
      _jspx_th_html_form_0.setMethod("post");
      _jspx_th_html_form_0.setOnsubmit("parent.invokeProgressIndicator(null,document.getElementById('savingMsg').value,'progress'); return AjaxAPI.submit(this)");
      _jspx_th_html_form_0.setStyleClass("true");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The form body is written again for each pass in which doAfterBody asks for another; each
      // pass writes the full table.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n        <tr><td width=\"60%\" class=\"bbotgrey pb5 normalbold\">");
          // Each helper returns true when its tag asks to skip the rest of the page, and the
          // service method then returns without writing more.
          if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.print(bnd.getString("sdp.admin.archive.settings.schedule.title"));
          out.write("</td><td class=\"normalbold pb5 bbotgrey\"><img hspace=\"6\" src=\"images/spacer.gif\" class=\"alert-green-icon\" border=\"0\" align=\"absmiddle\" />");
          out.print(bnd.getString("sdp.admin.archiving.nextschedule.message"));
          // The nextSchTime span starts empty, and the closing script fills it from the
          // NextScheduleTime attribute.
          out.write(" <span id=\"nextSchTime\"></span></td></tr>\n        <tr>\n            <td colspan=\"2\" id=\"fwidth\"> \n                <div id=\"MaskArchiveExceptionDiv\" class=\"MaskArchiveExceptionClass\"></div> \n    \n                <div class=\"ViewArchiveExceptionClass paddingTen\" id=\"ViewArchiveExceptionDiv\">\n                    <div class=\"ml20\">                                                    \n                        ");
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                        ");

                        // Builds a select of seven fixed periods and passes it as argument 0 of
                        // the criteria message. Option values such as 3 months are what
                        // setArcCriteriaConfiguration copies into the hidden criteriaPeriod field,
                        // and what setArcCriteriaConfigSelectbox matches to restore the saved
                        // choice.
                        StringBuffer timePeriod = new StringBuffer("<select id='criteriaTime' class='formStyle' style='width:120px;' onChange='setArcCriteriaConfiguration()'>");
                            timePeriod.append("<option value='1 month'>1 month</option>");
                            timePeriod.append("<option value='2 months'>2 months</option>");
                            timePeriod.append("<option value='3 months'>3 months</option>");
                            timePeriod.append("<option value='6 months'>6 months</option>");
                            timePeriod.append("<option value='1 year'>1 year</option>");
                            timePeriod.append("<option value='2 years'>2 years</option>");
                            timePeriod.append("<option value='3 years'>3 years</option>");
                        timePeriod.append("</select>");
                    
          out.write("\n                        <div class=\"grey555 mt15 mb10\"><nobr>");
          // Takes a message handler from its pool. If the end tag returns SKIP_PAGE the page
          // stops; otherwise the handler goes back to the pool.
          org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
          _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
          _jspx_th_bean_message_0.setParent(_jspx_th_html_form_0);
          _jspx_th_bean_message_0.setKey("sdp.admin.archiving.schedule.criteria.message");
          // The select markup is passed as a plain argument string, so any change to the option
          // values must keep them equal to the values the script compares.
          _jspx_th_bean_message_0.setArg0(timePeriod.toString());
          _jspx_th_bean_message_0.doStartTag();
          if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
          out.write("\n                        </nobr> \n                        </div>\n                                                    \n                        <span class=\"grey999 inlineblock mt10\"><b>");
          // The note title and note text are two separate labels joined by a colon.
          out.print(bnd.getString("sdp.inventory.assetImport.stepTwo.noteTitle"));
          out.write(":</b> ");
          out.print(bnd.getString("sdp.admin.archiving.schedule.note"));
          out.write("</span>");
          out.write("\n                                                    \n                    </div>\n                                                \n                    <div><img src=\"images/spacer.gif\" border=\"0\" height=\"20\" /></div>     \n                    ");

                    // When business units are on, the exclude checkbox and its note are shown.
                    // Otherwise a plain hidden input with the same id, excludeBU, keeps an element
                    // of that id on the page.
                    boolean isBUEnabled = ServiceDeskUtil.getInstance().isBusinessUnitEnabled();
                    if(isBUEnabled) {
                    
          out.write("                 \n                    ");
          if (_jspx_meth_html_checkbox_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<b>");
          out.print(bnd.getString("scp.request.archive.schedule.exclude.title"));
          out.write("</b>\n                    ");
} else{ 
          out.write("\n                    <input type=\"hidden\" id=\"excludeBU\"/>\n                    ");
} 
          out.write("               \n                </div>     \n            </td>\n        </tr>\n        ");
// The flag is re-checked to add the note row only in business-unit mode.
if(isBUEnabled) { 
          out.write("\n        <tr>\n            <td class=\"pl20 grey999\">");
          out.print(bnd.getString("scp.request.archive.schedule.exclude.note"));
          out.write("<td>\n        </tr>\n        ");
 } 
          out.write("\n        <tr>\n        <td class=\"pl20\">\n            ");
          // Splits departments into two lists. Each Department row in deptsDobj has its ID removed
          // from the active map and added to associatedDepts. For example, active {1, 2, 3} with
          // rows for 2 and 4 gives available {1, 3} and excluded {2, 4}. When deptsDobj is absent
          // or has no Department table, every active department is available and nothing is
          // excluded.
          LinkedHashMap activeDepartments = ServiceDeskUtil.getInstance().getActiveDepartmentForUser(request);
                    Hashtable associatedDepts = new Hashtable();
                    DataObject deptsDobj = (DataObject) request.getAttribute("deptsDobj");
                    if (deptsDobj != null && deptsDobj.containsTable("Department")) {
                        Iterator it1 = deptsDobj.getRows("Department");
                        while (it1.hasNext()) {
                            Row rc = (Row) it1.next();
                            Long deptID = (Long) rc.get("DEPARTMENTID");
                            String deptName = (String) rc.get("DEPARTMENTNAME");
                            // The remove runs only when the map holds the ID, but the row is added
                            // to the excluded list whether or not it was active.
                            if (activeDepartments != null && activeDepartments.containsKey(deptID)) {
                                activeDepartments.remove(deptID);
                            }
                            associatedDepts.put(deptID, deptName);
                        }
                    }
                    
          // The whole exclusion block starts hidden. The closing script shows it when isExEnabled
          // is true, and the excludeBU checkbox toggles it.
          out.write("\n            <table id=\"excludeBUBlock\" style=\"display:none\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"marginTop7\">\n            \t<tr>\n                \t<td valign=\"top\">\n                    \t<span class=\"greyTxt normalbold\">");
          out.print(bnd.getString("sdp.admin.technician.addtechnician.department.available"));
          out.write("</span>\n\n                        <div class=\"porSelectBu\">\n                        \t<ul id='deassociate'>\n                            ");

                                int size = 0;
                                // A null active map leaves the available list empty.
                                if (activeDepartments != null) {
                                    Set set = activeDepartments.keySet();
                                    Iterator itr = set.iterator();
                                    while (itr.hasNext()) {
                                        Long deptID = (Long) itr.next();
                                        String deptName = activeDepartments.get(deptID).toString();
                                        // Names over 30 characters are cut to their first 29 plus
                                        // an ellipsis, so a 40-character name prints as 32
                                        // characters; a name of exactly 30 is kept.
                                        if (deptName.length() > 30) {
                                            deptName = deptName.substring(0, 29) + "...";
                                        }

                                        // The span id deptID_<id> carries the department ID to the
                                        // browser. associateDeptToPortal moves the item between
                                        // lists, and setArcCriteriaConfiguration later reads the
                                        // IDs back from the spans under #associate.
                                        String associatedID = "deptID_" + deptID;
                            
          out.write("\n                                        <li onclick=\"associateDeptToPortal('");
          out.print(associatedID);
          out.write("');\"><a href=\"javascript:void(0)\" title=\"");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartments"));
          out.write("\"><img src=\"images/spacer.gif\" class=\"scpicon77 floatRight\" border=\"0\" align=\"absmiddle\" /><span id=\"");
          out.print(associatedID);
          out.write('"');
          out.write('>');
          // Names are HTML-escaped before printing; the label and id around them are written as
          // they are.
          out.print(escapeHtml(deptName));
          out.write("</span></a></li>\n                            ");

                                    }
                                }
                            
          // The add and remove titles are stored in hidden inputs so client script can label items
          // it moves between the two lists.
          out.write("\n                            </ul>\n                      \t</div>\n                        <input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.admin.managedepartments.adddepartments"));
          out.write("\" id=\"addBuTitle\">  \n                        <input type=\"hidden\" value=\"");
          out.print(bnd.getString("sdp.webportal.remove.businessunit"));
          out.write("\" id=\"removeBuTitle\">\n                                            \n                \t</td>\n                    <td width=\"50\"><img src=\"images/spacer.gif\" width=\"20\" border=\"0\" /></td>\n                    <td valign=\"top\">\n                    \t<span class=\"greyTxt normalbold\">");
          out.print(bnd.getString("scp.request.archive.schedule.exclude.box"));
          out.write("</span>\n                        <div class=\"porSelectedBu Lightgreybg\">\n                        \t<ul id='associate'>\n                            \t");

                                // Hashtable enumeration order is not insertion order, so excluded
                                // departments may appear in a different order from the rows.
                                if (associatedDepts != null) {
                                    size = associatedDepts.size();
                                    Enumeration e = associatedDepts.keys();
                                    while (e.hasMoreElements()) {
                                        Long deptID = (Long) e.nextElement();
                                        String deptName = (String) associatedDepts.get(deptID);
                                        // The same 30-character truncation applies to the excluded
                                        // list.
                                        if (deptName.length() > 30) {
                                            deptName = deptName.substring(0, 29) + "...";
                                        }

                                        String associatedID = "deptID_" + deptID;
                            
          // Clicking an excluded item calls deassociateDeptToPortal with its span id, the reverse
          // of the available list's handler.
          out.write("\n                                            <li onclick=\"deassociateDeptToPortal('");
          out.print(associatedID);
          out.write("');\"><a href=\"javascript:void(0);\" title=\"");
          out.print(bnd.getString("sdp.webportal.remove.businessunit"));
          out.write("\"><span id=\"");
          out.print(associatedID);
          out.write('"');
          out.write('>');
          out.print(escapeHtml(deptName));
          out.write("</span><img border=\"0\"  class=\"twitterkeyword\" align=\"texttop\" src=\"images/spacer.gif\"> </a></li>\n                                ");

                                    }
                                }
                                
          out.write("                                \n                        \t</ul>\n                       \t</div>\n                  \t</td>\n     \t\t\t</tr>  \n             </table>\n             <br/>\n       \t</td>\n       \t</tr>                                \n        <tr>\n            <td height=\"35\" align=\"center\" class=\"subbtnRow\" colspan=\"2\">");
          // The Save submit handler comes from its pool. Its onclick runs
          // setArcCriteriaConfiguration first, so the hidden period and excluded-ID fields are
          // filled before the form's onsubmit sends them.
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_title_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setTitle("Save");
          _jspx_th_html_submit_0.setProperty("addArchiveSetting");
          _jspx_th_html_submit_0.setOnclick("setArcCriteriaConfiguration()");
          _jspx_th_html_submit_0.setStyleId("savebutton");
          _jspx_th_html_submit_0.setStyleClass("subtbtn normalbold");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          // If the tag wants buffered body content, out is swapped for a body buffer and restored
          // afterwards. The body is the localized Save label.
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.save"));
              // The label is written once per pass while doAfterBody asks for another pass.
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // If the end tag asks to skip the page, the method returns before this handler is put
          // back in its pool.
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_title_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
          // The Cancel button is a plain input outside the form tags, and its click calls
          // loadSettingsForCancel.
          out.write(" <input type=\"button\" title=");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write(" value=");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write(" class=\"subtbtn ml10\" onClick=\"javascript:loadSettingsForCancel()\"/> \n        </tr>\n        ");
          // The hidden exDeptID field starts as the string null. The client replaces it only when
          // at least one department is in the exclusion list, so submitting with none leaves null.
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("                            \n    </table>\n    ");
          // The form loop ends once doAfterBody stops asking for another pass.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // The form handler goes back to its pool only after its end tag has allowed the page to
      // continue.
      _jspx_tagPool_html_form_styleClass_onsubmit_method_action.reuse(_jspx_th_html_form_0);
      out.write("\n</div>\n                                \n<!-- Scheduled Archiving UI Ends -->\n\n\n\n");
      out.write("\n\t\t\t\t\t\t\t\t");
 } else { //No I18N 
      // The demo notice replaces the whole archiving form.
      out.write("\n\t\t\t\t\t\t\t\t\tThis feature is disabled for the Online Demo ");
      out.write("\n\t\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</td>\n\t\n\t\t\t\t\t\t</tr>  \n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t<tr> \n                        \t<td align=\"left\" valign=\"top\">&nbsp;</td>\n                \t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>");
      // The help card has a collapsed and an expanded layer, and swap2LayerC switches between
      // them. The expanded layer is visible at first and the collapsed one hidden.
      out.write("\n\n\n\n                                      <tr>\n                                        <td style=\"padding:10px\"><div id=\"helpcoll\" style=\"display:none\" > \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"26\" style=\"background-repeat:no-repeat;\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"98%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px; background-repeat:repeat-x;\" ><a href=\"javascript:void(0);\" onclick=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.header.help"));
      out.write(" <img hspace=\"5\" align=\"absmiddle\" src=\"/images/cls-arrow.gif\" border=\"0\" /></a></td> \n                                                <td width=\"4%\" style=\"background-repeat:no-repeat;\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100% \" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div>\n                                          <div id=\"helpexp\">\n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                              <td width=\"26\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardltcorner.gif\" width=\"26\" height=\"26\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardtoptile.gif\" class=\"fontBlack\"> \n");
      out.write("                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                    <tr>\n                                                      <td width=\"99%\" onclick=\"javascript:swap2LayerC('helpcoll','helpexp');\" class=\"fontBigBold cursourPointer alignLeft\" style=\"padding-left:5px\">");
      out.print(bnd.getString("sdp.header.help"));
      out.write("<img hspace=\"10\" align=\"absmiddle\" src=\"/images/opn-arrow.gif\" border=\"0\" /></td>\n                                                      \n                                                  </tr>\n                                                </table>\n                                              </td>\n                                              <td width=\"15\" align=\"right\" valign=\"top\" background=\"/images/helpcardtoptile.gif\"><img src=\"/images/helpcardrtcorner.gif\" width=\"15\" height=\"26\"></td>\n                                            </tr>\n                                            <tr> \n                                              <td background=\"/images/helpcardlefttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:5px\"><br>\n");

                                                  	// Picks the help file from the task request
                                                  	// attribute and the locale. The name is
                                                  	// admin_helpcard_<task> plus a suffix for one of 12
                                                  	// language prefixes, or plain .html otherwise. For
                                                  	// example, task archive with locale ja_JP gives
                                                  	// admin_helpcard_archive_ja.html. A null task
                                                  	// becomes the text null in the name, as string
                                                  	// concatenation does.
                                                  	java.util.Locale locale  = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	                                                String task = (String)request.getAttribute("task");

                                                    // Prints the task to standard output on every
                                                    // request.
                                                    System.out.println(" Task is "+task);
                                                  	String localeStr = null;
                                                  	if(locale != null){
                                                  		localeStr  = locale.toString();
                                                  	}
                                                  	String fileName = "admin_helpcard_"+task;
                                                  	// The base-language name is kept separately as the
                                                  	// fallback when the localized file does not exist.
                                                  	String baseFile = fileName + ".html";
                                                  	// startsWith tests the full locale string, so zh_CN
                                                  	// and zh_TW both map to _zh. The checks run in
                                                  	// order, and the first match wins.
                                                  	if((localeStr != null) && (localeStr.startsWith("zh"))){
                                                  		fileName = fileName+"_zh.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("ja"))){
                                                  		fileName = fileName + "_ja.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("fr"))){
                                                  		fileName = fileName + "_fr.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("es"))){
                                                  		fileName = fileName + "_es.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("pt"))){
                                                  		fileName = fileName + "_pt.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("iw"))){
                                                  		fileName = fileName + "_iw.html";
                                                  	}
                                                  	else if((localeStr != null) && (localeStr.startsWith("ru"))){
                                                  		fileName = fileName + "_ru.html";
												}
												else if((localeStr != null) && (localeStr.startsWith("da"))){
                                                  		fileName = fileName + "_da.html";
												}
												else if((localeStr != null) && (localeStr.startsWith("it"))){
                                                  		fileName = fileName + "_it.html";
												}	
												else if((localeStr != null) && (localeStr.startsWith("sr"))){
                                                  		fileName = fileName + "_sr.html";
												}
												else if((localeStr != null) && (localeStr.startsWith("vi"))){
                                                  		fileName = fileName + "_vi.html";
												}
												else if((localeStr != null) && (localeStr.startsWith("no"))){
                                                  		fileName = fileName + "_no.html";
												}
												else if((localeStr != null) && (localeStr.startsWith("pl"))){
                                                  		fileName = fileName + "_pl.html";
                                                  	}else{
                                                  		// A null locale or an unlisted language uses the
                                                  		// base file name.
                                                  		fileName = fileName + ".html";
                                                  	}
                                                  	
                                                  	// Help files are read from the html folder of the
                                                  	// deployed web application, found from the server
                                                  	// home directory system property.
                                                  	String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetSupportCenter.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
                                                  	// Starts empty, so the help card body is blank when
                                                  	// no file is found.
                                                  	StringBuffer fileContent = new StringBuffer();
                                                  	
                                                  	// Falls back to the base-language file when the
                                                  	// localized one is missing. If neither exists,
                                                  	// nothing is read.
                                                  	File file = new File(filePath+fileName);
                                                  	if(!file.exists()){
                                                  		file = new File(filePath+baseFile);
                                                  	}
                                                  	
                                                  	if(file.exists()){
                                                  		// The file is read line by line, and each line gets
                                                  		// a newline. Closing the reader in finally also
                                                  		// closes the file stream, even if a read fails.
                                                  		FileInputStream fis = new FileInputStream(file);
                                                 	 	// The file is decoded as UTF-8, the page's charset.
                                                 	 	BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                                                  		try {
                                                  			String eachLine = null;
                                                  			while((eachLine = reader.readLine()) != null ){
                                                  				if(fileContent == null){
                                                  					fileContent = new StringBuffer();
                                                  				}
                                                  				fileContent.append(eachLine+"\n");
                                                  			}
                                                  		} finally {
                                                  			reader.close();
                                                  		}
                                                  	}
      out.write('\n');
      out.write('\t');
      // The file contents are written into the page unchanged, as markup.
      out.print(fileContent.toString());
      out.write("\n<style>\n.MsoNormal {\n        font:10px verdana,arial;\n}\n</style>\n\t\t\t\t\t\t                                              </td>\n                                              <td background=\"/images/helpcardrighttile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                            </tr>\n                                            <tr valign=\"bottom\"> \n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardlbcorner.gif\" width=\"26\" height=\"14\"></td>\n                                              <td background=\"/images/helpcardbottile.gif\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                              <td align=\"right\" background=\"/images/helpcardbottile.gif\"><img src=\"/images/helpcardrbcorner.gif\" width=\"15\" height=\"14\"></td>\n                                            </tr>\n                                          </table></div></td>\n                                      </tr>\n");
      out.write('\n');
      // The hidden isBU field carries the navigation mode flag to the closing script as the text
      // true or false.
      out.write("</td></tr>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n  <input type=\"hidden\" id=\"isBU\" value=\"");
      out.print(isAdminTabGeneralEnabled);
      out.write("\"/>\n</table>\n<script>\nvar nextSchTime = \"");
      // Request attributes reach the script through escapeJs, inside double quotes. An absent
      // NextScheduleTime arrives as the string null, which the script replaces with N/A.
      out.print(escapeJs(request.getAttribute("NextScheduleTime")));
      out.write("\";\nvar isExEnabled = \"");
      out.print(escapeJs(request.getAttribute("isExEnabled")));
      // Only the exact string true shows the exclusion block. The script then restores the saved
      // period, sets the mask layer and marks the archive entry in its section. The section ids
      // here must stay in step with where archiveSettings sits in each navigation list.
      out.write("\";\nif(isExEnabled == \"true\")\n{\n\t$ID(\"excludeBUBlock\").style.display=\"block\";\n}\nelse\t\n{\n\t$ID(\"excludeBUBlock\").style.display=\"none\";\n}\nif(nextSchTime == \"null\")\n{\n  nextSchTime = \"N/A\";//No I18N\n}\ndocument.getElementById(\"nextSchTime\").innerHTML = nextSchTime;\nsetArcCriteriaConfigSelectbox();\nshowHideMaskLayer();\nvar isBU = $Val(\"isBU\");//No I18N\nif(isBU == \"true\")\n{\n  document.getElementById(\"applicationsettings\").style.display = \"none\";\n  showGenSettingSelected(\"applicationsettings\",\"archiveSettings\");//No I18N\n}\nelse{\n  document.getElementById(\"organizationsettings\").style.display = \"none\";\n  showGenSettingSelected(\"organizationsettings\",\"archiveSettings\");//No I18N\n}\ncloseDialogLater();\nshowStatusMsg(\"");
      // The four status attributes are passed to showStatusMsg as strings; any that are absent
      // arrive as null.
      out.print(escapeJs(request.getAttribute("errorType")));
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(escapeJs(request.getAttribute("operation_success")));
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(escapeJs(request.getAttribute("operation_failed")));
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(escapeJs(request.getAttribute("operation_warning")));
      // The period field takes the selected option's value. Each excluded span id has its prefix
      // removed by skipping seven characters after deptID_, so deptID_42 gives 42. The hidden
      // field is set only when the resulting list is not empty.
      out.write("\");\n\nfunction setArcCriteriaConfiguration()\n{\n  var days = document.getElementById(\"criteriaTime\");\n  for(var i=0; i< days.options.length; i++)\n  {\n    if( days.options[i].selected)\n    {\n      document.getElementById(\"criteriaPeriodConfig\").value = days.options[i].value;\n      break;\n    }\n  }\n  \n  var deptIDs=new Array();;\n  var ids = jQuery('#associate li span')\n  jQuery.each(ids,function(i,val) { deptIDs.push(val.id.substring(val.id.indexOf('deptID_')+7)) });\n  if(deptIDs != \"\")\n  {\n  \t$Val(\"excludeBUInfo\",deptIDs);//No I18N\n  }\n}\nfunction setArcCriteriaConfigSelectbox()\n{\n  \n  var days = document.getElementById(\"criteriaTime\");\n  var  arcCriteriaDays = document.getElementById(\"criteriaPeriodConfig\").value;\n  if(arcCriteriaDays != null)\n  {\n    for(var i=0; i< days.options.length; i++)\n    {\n      if( days.options[i].value == arcCriteriaDays)\n      {\n        days.options[i].selected = true;\n      }\n    }\n  }\n}\n\nfunction showHideExcludeBUBlock()\n{\n\tif($ID(\"excludeBUBlock\").style.display == \"none\")\n\t{\n\t\t$ID(\"excludeBUBlock\").style.display=\"block\";\n");
      out.write("\t}\n\telse\t\n\t{\n\t\t$ID(\"excludeBUBlock\").style.display=\"none\";\n\t}\n}\n\n</script>\n\n</div>\n\n");
    } catch (Throwable t) {
      // Any failure except SkipPageException restores the original writer, because a body buffer
      // may still be pushed. It then clears unflushed output and hands the error to the page
      // context's handler. A SkipPageException is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing is skipped for an unbuffered writer, because there is nothing held back to
        // discard.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, including after early returns and handled
      // errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the enableArchiveSchedule checkbox, with element id enableArchive, whose click runs
   * showHideMaskLayer. Returns true when the end tag asks to skip the page, leaving the handler
   * out of its pool; otherwise it returns the handler to the pool and returns false.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  org.apache.struts.taglib.html.CheckboxTag
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    // The form tag is set as parent so the checkbox is bound to the form's bean property.
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_0.setProperty("enableArchiveSchedule");
    _jspx_th_html_checkbox_0.setStyleId("enableArchive");
    _jspx_th_html_checkbox_0.setStyleClass("checkboxalign");
    _jspx_th_html_checkbox_0.setStyle("margin:0px 4px 0px 0px; padding:0px;");
    _jspx_th_html_checkbox_0.setOnclick("showHideMaskLayer()");
    _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Writes the hidden criteriaPeriod field with element id criteriaPeriodConfig. Its value comes
   * from the form bean. The closing script reads it to restore the selected period and writes it
   * back before submit. Returns true only when the page must stop.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  org.apache.struts.taglib.html.HiddenTag
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("criteriaPeriod");
    _jspx_th_html_hidden_0.setStyleId("criteriaPeriodConfig");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the excludeBU checkbox, whose click toggles the exclusion block. It shares the checkbox
   * pool with the schedule checkbox. Returns true only when the end tag asks to skip the page.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  org.apache.struts.taglib.html.CheckboxTag
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_1.setProperty("excludeBU");
    _jspx_th_html_checkbox_1.setStyleId("excludeBU");
    _jspx_th_html_checkbox_1.setStyleClass("checkboxalign");
    _jspx_th_html_checkbox_1.setStyle("margin:0px 4px 0px 0px; padding:0px;");
    _jspx_th_html_checkbox_1.setOnclick("showHideExcludeBUBlock();");
    _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_th_html_checkbox_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_style_property_onclick_nobody.reuse(_jspx_th_html_checkbox_1);
    return false;
  }

  /**
   * Writes the hidden exDeptID field, with element id excludeBUInfo and a fixed starting value of
   * null, which the client overwrites with excluded department IDs. Returns true only when the
   * page must stop.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  org.apache.struts.taglib.html.HiddenTag
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("exDeptID");
    _jspx_th_html_hidden_1.setStyleId("excludeBUInfo");
    // The fixed value is the four-letter string null, not a Java null.
    _jspx_th_html_hidden_1.setValue("null");
    _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }
}
