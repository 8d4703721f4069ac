/*
 * Renders the lease summary page in one pass through _jspService. In order it writes a shared
 * header (stylesheet and script includes, a theme stylesheet, a license strip, top-right links and
 * permission-driven tabs), a search/locate bar and a "create" quick-links menu. It then writes a
 * tenant or landlord list view, chosen by the person parameter, and a footer of tab links. Session
 * attributes (userType, userID, loginName) and request attributes (tabName, CSS_SET, opmLoginUrl)
 * carry state between these sections, and some are written back along the way. Struts and view
 * tags come from TagHandlerPool fields that _jspInit creates and _jspDestroy releases. Several
 * checks return early and stop output when tabName is missing or the user is not authorized.
 */
package org.apache.jsp.home;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;

/**
 * Servlet page class whose whole response is produced by _jspService; implementing
 * JspSourceDependent lets the container ask getDependants for the included page fragments listed
 * in jspxx_includes.
 */
public final class ShowLeaseSummary_jsp extends HttpJspBase
    implements JspSourceDependent {

	//For Enabling Permissions;
	SDAuthorizationUtil sdAuthUtil =  ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Paths of the included fragments, filled once by the static initializer and read only by
   * getDependants; insertion order is kept because Vector is ordered.
   */
  private static Vector jspxx_includes;

  /**
   * Each pool holds handlers for one tag name with one exact attribute set, so a handler taken
   * with get and returned with reuse is only ever configured with the same setters; all eight
   * pools are assigned in _jspInit.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Pool for the view tag that renders either the TenantList or the LandLordList view near the end
   * of the page.
   */
  private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  static {
    // Capacity 5 matches the five fragment paths added right after, so the Vector never grows
    // during class initialization.
    jspxx_includes = new Vector(5);
    jspxx_includes.add("/jsp/SDPIncludes.jspf");
    jspxx_includes.add("/jsp/HelpdeskIncludes.jspf");
    jspxx_includes.add("/jsp/Header.jspf");
    jspxx_includes.add("/jsp/Locate.jsp");
    jspxx_includes.add("/home/../jsp/Footer.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the include list into a map keyed by path with every value set to -1L; the merge
    // function (a, b) -> a keeps the first entry if a path repeats, so the five distinct paths
    // give a five-entry map.
    return jspxx_includes == null ? null : ((java.util.List<?>) jspxx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before any request is served, because every tag rendering in _jspService and the
   * helper methods calls get on these pools and would fail on an unassigned field.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool when the page is taken out of service; after this no pooled handler is
   * handed out again, so it must not overlap a running _jspService.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

  /**
   * Builds the whole HTML response top to bottom, reading and updating session and request
   * attributes as it goes; any throwable is routed to the page context's error handling in the
   * catch block, and the page context is always released in finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Arguments are servlet, request, response, no error page, session required, an
      // 8192-character buffer and autoflush on; because a session is required, the session
      // variable obtained next refers to a live session.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // The original writer is kept in _jspx_out so the catch block can restore it even if a tag
      // body has temporarily replaced out with a BodyContent.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
   
	// Keeps the session's userType in step with the current user type: it is overwritten only when
	// it differs and removed when the lookup yields null, so later checks of session userType see
	// the same value as utype.
	String utype = FDServiceDeskUtil.getInstance().getUserType();

	if(utype != null){
		if(!utype.equals((String)session.getAttribute("userType"))){
			session.setAttribute("userType", utype);
		}
	}
	if(utype == null)
		session.removeAttribute("userType");

    String loginname=(String)request.getAttribute("loginName");
	// Localized string source for the header, license strip and quick-links texts; bnd2 and sbnd
	// below are separate ResourceBundle lookups for the same request.
	SDResourceBundle bnd = new SDResourceBundle(request);
	
	
	// The build number is appended as a query string to stylesheet and script URLs, for example
	// style.css?<build>, so each new build yields new URLs for the browser to fetch.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// CSS_SET guards the base stylesheet links so they are written only once per request; the
	// attribute is set right after the links are written.
	if(request.getAttribute("CSS_SET")==null)
	{
		String cssLink = "/style/style.css";
		// Chinese locales get their own stylesheet: a locale such as zh_CN has language "zh" and
		// selects style_zh.css, while any other language, or a null locale, keeps style.css.
		if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
			cssLink = "/style/style_zh.css";
		}
	
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
 // Marks the stylesheet as written so later passes through the same header code in this request
 // skip the block.
 request.setAttribute("CSS_SET","true");
	}
	// Asset menu styles for the inventory, purchase and contracts tabs
		String tabNameForCss = (String)request.getAttribute("tabName");
		// The asset stylesheet is added only when tabName equals one of three localized header
		// labels (inventory, purchase, contracts); tabName is read here before this page later
		// overwrites it with the Home label.
		ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(
				request);
		if (tabNameForCss != null
				&& (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
				|| tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss
				.equals(bndForCss.getString("sdp.header.contracts")))) {
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}

      out.write('\n');
	// A known user type gets the full script set through includeSDPScripts (context path, a true
	// flag, build number and locale string); a request without session userType gets only
	// common.js and validation.js.
	if(request.getSession().getAttribute("userType") != null)
					{
						
	
      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      // Prints the locale's toString form into the script call, for example en_US, so the
      // client-side loader receives the same locale used on the server.
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 
					}else{
		
      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
}

	// Reads back the userType that was synchronized into the session at the top of the page.
	String sdUserType = (String) session.getAttribute("userType");
	
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");


	
	 // Theme selection starts from the blue skin; when the session has a userID, the user's saved
	 // theme name picks green, blue or gray, and any other name keeps the blue default.
	 String themeName = (String)request.getAttribute("ThemeName");
	 System.out.println("--------99-----------"+themeName);
	 String hrefValue = "/style/blueskin.css";
	 String themeNames = "Blue";
	if (session.getAttribute("userID") != null) 
	{
		
	// The themecss link is written only inside this block, so a request without a userID in the
	// session gets no skin stylesheet at all.
	Long userIdForTheme = (Long)session.getAttribute( "userID" );
	themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green"))
	{
		hrefValue = "/style/greenskin.css";
	}
	else if(themeNames.equals("Blue"))
	{
	    hrefValue = "/style/blueskin.css";
	}
	else if(themeNames.equals("Gray"))
	{
		hrefValue = "/style/grayskin.css";
	}

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
 }

      out.write('\n');
      out.write('\n');
      // Starts the HTML head; the title comes from the product name for this request, and
      // CRCCheck.js, Popup.js and common.js are loaded unconditionally.
      out.write("\n\n\n\n\n\n\n\n<html>\n\n\n\n\n<head>\n<script language=\"javascript\" src=\"/scripts/CRCCheck.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/Popup.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/common.js\" type=\"text/javascript\"></script>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");

	// Forces tabName to the localized Home label. Every later check on tabName therefore treats
	// this page as the Home tab, including the authorization check, the tab highlighting, the
	// search-bar choice and the footer.
	request.setAttribute("tabName",bnd.getString("sdp.header.home"));

      out.write("\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<div id=\"PageContainer\">\n\t");
      out.write('\n');
      out.write('\n');

	// Second bundle handle for the header labels; all the tab-name comparisons below rely on it
	// returning the same strings that were used to build tabProperty.
	ResourceBundle bnd2 =  ResourcesUtil.getInstance().getResourceBundle(request);		

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
      out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
      out.write('\n');
      // The application-scope CATEGORY_DETAILS value is printed directly inside the open script
      // element, so whatever text it holds becomes part of the page's script; a missing attribute
      // prints as null.
      out.print((Object)application.getAttribute("CATEGORY_DETAILS"));
      out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
      out.write('\n');
		

	Long sdUserId = (Long)session.getAttribute("userID");
	System.out.println("utype in header:::::::::::::"+utype+"  ::::::::role="+session.getAttribute("roleName"));
	//Check if space module is enabled for Helpdesk
	boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");

    // Each create flag starts false and is then set by one permission check; together they decide
    // whether the Create link and each entry of the QuickLinksContainer menu appear.
    boolean generaterequest=false;
    boolean generateschedulerequest =false;
    boolean createmove = false;
    boolean createspace=false;
    boolean createresource=false;
    boolean createcontracts=false;
    boolean createsolution=false;
    boolean createpurchase=false;
    boolean createrequestor=false;
    boolean createproduct=false;
    boolean createvendor=false;
	boolean createLink = false;
	
generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateRequests");
generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateScheduleRequests");
createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateChanges");
createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace");
createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS");
createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateContract");
ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewContract");
createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSolutions");
createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreatePurchaseOrder");
createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
// Product and vendor creation follow the inventory create permission rather than a separate
// permission check.
createproduct = createresource;
createvendor = createresource;
	// Requester-side enablement of the space and solutions modules, used below to block those tabs
	// for user types other than Technician.
	boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
	 
	// createLink is true if any of seven flags is set; createmove and generateschedulerequest do
	// not count on their own, so a user holding only CreateScheduleRequests gets neither the
	// Create link nor the QuickLinksContainer menu.
	if ( generaterequest || createspace || createresource || createcontracts || createsolution || createpurchase || createrequestor) { createLink = true; }

	// When this parameter is absent, "false" (any case) or empty, the full header block is
	// written; any other value skips the header, but the quick-links menu, list view and footer
	// still render.
	String opmanager_header = request.getParameter("opmanager");

	//Clears the domain information on the first login
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");	
	// Domain information is deleted only when the session flag is exactly the string "true"
	// (case-sensitive); a missing attribute or any other text leaves it alone.
	if ( (isFirstLogin != null) && (!isFirstLogin.equalsIgnoreCase("null")) && isFirstLogin.equals("true"))
	{
		FDAssetUtil.getInstance().deleteDomainInfo();
		
	}

	//Page authorization for the whole tab
	String tabName = (String)request.getAttribute("tabName");
	Long accountID = (Long)session.getAttribute("accountID");
	// Without a tab name the page prints a plain message and returns; the finally block still
	// releases the page context, and the output already written stays in the response.
	if( tabName == null ){
		out.println("This page cannot be displayed as the tabName is not set");
		return;
	}
	System.out.println(">>>>>>>>>> +++++ "+(request.getAttribute("tabName"))+"+++++++++++");
	// Access is refused unless checkIfAuthorizedPage passes, or both a mydetailstab parameter is
	// present and tabName is the localized My Details label. For example, an unauthorized request
	// carrying mydetailstab while tabName is Home is still refused, since the tab name does not
	// match.
	if( ( (sdAuthUtil.checkIfAuthorizedPage(request)==false) ) && ((request.getParameter("mydetailstab")==null) || !tabName.equals(bnd2.getString("sdp.header.mydetails"))) )
	{
	   out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
	   return;
	}

	String spaceHeader = bnd2.getString("sdp.header.space");	
	String kbaseHeader = bnd2.getString("sdp.header.solutions");

	// Technicians skip these module checks; any other user type is refused on the space or
	// solutions tab when the requester-side switch for that module is off.
	if(!"Technician".equals(utype)) {
		if(tabName.equals(spaceHeader) && !isSpaceEnabled) {
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
		if(tabName.equals(kbaseHeader) && !isKbaseEnabled) {
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
	} 

	
	// Map from tab label to tab URL for this user; as a TreeMap it iterates in key order, which
	// fixes the left-to-right order of the header tabs and of the footer links.
	TreeMap tabProperty=sdAuthUtil.showTabsForUser(request);	
	String opmLoginUrl = null;
	//The query for getting OpManager details
	Criteria criteria_opm=new Criteria(new Column("GlobalConfig","CATEGORY"),"OpMSettings",0);
	DataObject opmDo=ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria_opm);

	if(opmDo.containsTable("GlobalConfig"))
	{
		 String opmHost = null ;
		 String opmPort = null ;
		 String opmProtocol = "http";
		 Iterator it=opmDo.getRows("GlobalConfig");
		 while(it.hasNext())
		 {
		 	// Each row contributes at most one of the three values, and the continue statements
		 	// skip the remaining comparisons once a match is found; a later row with the same
		 	// PARAMETER overwrites the earlier value.
		 	Row row=(Row)it.next();
		 	String temp=(String)row.get("PARAMETER");
		 	if(temp.equals("OpMHost"))
			{
				opmHost =(String)row.get("PARAMVALUE");
				continue;
			}
			if(temp.equals("OpMPort"))
			{
				opmPort =(String)row.get("PARAMVALUE");
				continue;
			}
			if(temp.equals("OpMProtocol"))
				opmProtocol =(String)row.get("PARAMVALUE");
		}

		opmLoginUrl = opmProtocol+"://"+opmHost+":"+opmPort+"/"+"overview.do";
		// Published as a request attribute so other parts of the page can link to it; both
		// branches always set opmLoginUrl.
		request.setAttribute("opmLoginUrl",opmLoginUrl);
     } else {
		// Without settings rows, opmLoginUrl becomes a script link that opens a localized page
		// chosen by locale prefix. For example, pt_BR selects the _pt page, while a null locale or
		// an unlisted language selects the default page.
		Locale locale =  ResourcesUtil.getInstance().getLocale(request);
		String localeStr = null;
		if(locale!= null)
			localeStr = locale.toString();
		if(localeStr != null && localeStr.startsWith("zh"))
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')" );
		else if(localeStr != null && localeStr.startsWith("ja"))
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')" );
		else if(localeStr != null && localeStr.startsWith("fr"))
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')" );
		else if(localeStr != null && localeStr.startsWith("es"))
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')" );
		else if(localeStr != null && localeStr.startsWith("pt"))
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')" );

		else 
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')" );
	}


	
	
	// A logo value of UserDefined shows the custom header image; any other value, including null,
	// shows a spacer image with the header_logo id.
	String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");
	if((opmanager_header == null ) || opmanager_header.equalsIgnoreCase("false") || opmanager_header.equalsIgnoreCase("")){ 
	
      // Hidden inputs expose the logged-in user ID and the current tab name to page scripts; a
      // missing userID prints as null.
      out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print((Object)session.getAttribute("userID"));
      out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
      out.print(tabName);
      out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
 if( logo != null && logo.equals("UserDefined")) { 
      out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
 } else { 
      out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
	// Only Technicians see the license strip. The quote flag depends only on LicenseType being F
	// or T (any case), whereas the expiry strip also needs the remaining days to be below
	// LicenseDate. For example, days 10 and LicenseDate 15 show the strip, but 15 and 15 do not.
	boolean showPurchaceQuoate = false;
			if (utype != null && "Technician".equals(utype))
			{

			Long userID=(Long)session.getAttribute("userID");
			

			// isShown gates the whole license block for this user ID; when it returns false
			// neither the expiry strip nor the quote links appear, because showPurchaceQuoate
			// stays false.
			boolean isallow=LicenseReminderUtil.getInstance().isShown(userID);
			if(isallow)
			{
			Hashtable licenceHt=LicenseReminderUtil.getInstance().getDetails();
			String license_Type = (String)licenceHt.get("LicenseType");
			if(license_Type.equalsIgnoreCase("F") || license_Type.equalsIgnoreCase("T")){
				showPurchaceQuoate = true;
			}
			System.out.println("@@@@@@@licenceHt="+licenceHt);
			// Both counts are unboxed with intValue for the comparison, so the details table must
			// hold Integer values under LicenseDate and days.
			Integer LSD = (Integer)licenceHt.get("LicenseDate");
			Integer d=(Integer)licenceHt.get("days");
			if(d.intValue()<LSD.intValue())
			{

      out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
      out.print(bnd.getString("fd.home.licensealert"));
      out.write("  <span class=\"warning\"> ");
      out.print(d);
      out.write(' ');
      out.print( bnd.getString("sdp.home.days"));
      out.write("</span> ");
      out.print(bnd.getString("fd.home.fordetails"));
      out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
      out.print( bnd.getString("sdp.common.click"));
      // The hidden licenseExpiry div holds the dialog body; the Click link passes its innerHTML to
      // showDialog rather than loading another page.
      out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
      out.print(bnd.getString("sdp.home.attention"));
      out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
      //  bean:message
      MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      // Message tag for the expiry sentence with the product name as its first argument. If
      // doEndTag returns SKIP_PAGE, rendering stops at once; otherwise the handler goes back to
      // its pool through reuse.
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.home.expirein");
      _jspx_th_bean_message_0.setArg0(SDDataManager.getInstance().getProductName(request));
      _jspx_th_bean_message_0.doStartTag();
      if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
      out.write(" <span class=\"warning\"> ");
      out.print(d);
      out.write(' ');
      out.print( bnd.getString("sdp.home.days"));
      out.write("</span>\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.unlessDo"));
      out.write("\n\t\t\t\t\t\t\t\t\t<b>");
      // Prints the expiry date taken from the license details next to the remaining-days count.
      out.print(licenceHt.get("date"));
      out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
 // The purchase contact line is written only when the product is not rebranded.
 if (!SDDataManager.getInstance().isRebranded()) { 
      out.print( bnd.getString("sdp.home.toPurchase"));
      out.write(" <a href=\"mailto:sales@vendor.example\">sales@vendor.example</a> ");
} 
      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.toApply"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
      out.print( bnd.getString("sdp.home.click"));
      out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
}
		}
		}
	
// Quote and store links appear for F or T license types even when the expiry strip was not shown.
if(showPurchaceQuoate){
      out.write("\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t<b><a href=\"http://www.vendor.example/products/facilities-desk/get-quote.html?fdtrialversion\" target=\"_blank\" class=\"quoteLink\" title=\"");
      out.print(bnd2.getString("sdp.requests.history.clickhere"));
      out.write(',');
      out.write(' ');
      out.print(bnd2.getString("sdp.header.pricequote"));
      out.write('"');
      out.write('>');
      out.print(bnd2.getString("sdp.header.getquote"));
      out.write("</a> &nbsp;|&nbsp; <a href=\"http://www.vendor.example/products/facilities-desk/store.html?fdtrialversion\" target=\"_blank\" title=\"");
      out.print(bnd2.getString("sdp.header.pricing"));
      out.write("\" class=\"quoteLink\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
      out.write("</a></b>\n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t");

}

      out.write("\n\t\t\t\t<td align=\"right\" height=\"20px\" valign=\"top\">\n\t\t\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"tRLleftCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"topRightLinks\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\t\n\t\t\t\t");
 // The top-right strip shows About to any known user type. Technicians also get Feedback unless
 // the product is rebranded, License unless the build is a demo build, and either System Log
 // (rebranded) or Support (not rebranded).
 if(utype!=null) {
				 	
      out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.about"));
      out.write("</a>\n\t\t\t\t");
	if("Technician".equals(utype)) {
      System.out.println(" isDemoBuild "+SDDataManager.getInstance().isDemoBuild());
      System.out.println(" loginName "+session.getAttribute("loginName"));
 if(!SDDataManager.getInstance().isRebranded()) { 
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.feedback"));
      out.write("</a>\n\t\t\t\t\t");
 } 
// Because of short-circuit evaluation, loginName is read only on demo builds, where the License
// link appears solely for the login name administrator.
if(!SDDataManager.getInstance().isDemoBuild() || ((session.getAttribute("loginName")).equals("administrator"))) {
      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd2.getString("sdp.header.license"));
      out.write("</a>\n\t\t\t\t\t");
 } 
  if(SDDataManager.getInstance().isRebranded()) { 
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.systemlog"));
      out.write("</a>\n\t\t\t\t\t");
 } else { 
      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
      out.print(bnd2.getString("sdp.header.support"));
      out.write("</a>\n\t\t\t\t\t");
 } 
      out.write("\t\t\n\t\t\t\t\t");
}	
 } 
      out.write("\n\t\t\t\t\t");
 if(utype!=null) {				
      out.write("\n\t\t\t\t\t\t<span ");
	// Requesters get the first-child class on the Personalize entry; Personalize and Help are
	// shown to any non-null user type.
	if("Requester".equals(utype)) {
      out.write("class=\"first-child\"");
}
      out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.personalize"));
      out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
      out.print(bnd2.getString("sdp.header.help"));
      out.write("</a>\n\t\t\t\t\t");
 } 
      // The logout link passes the session's SSO_ENABLED value to preLogout as a quoted string; a
      // missing attribute is written as the text null.
      out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
      out.print((Object)session.getAttribute("SSO_ENABLED"));
      out.write("')\" class=\"FontBlack\" ");
      out.write('>');
      out.print(bnd2.getString("sdp.header.logout"));
      out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");
//Gets tabs list for the user from server side
	Set set=tabProperty.entrySet();
	set.iterator();

      out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");

	// One cell is written per tab entry; the entry whose key equals tabName gets the selected
	// classes, and continue prevents the same tab from also being written unselected. On this page
	// that is the Home label.
	Set set1=tabProperty.entrySet();
	Iterator it1=set1.iterator();
	while(it1.hasNext())
	{
		Map.Entry entry1=(Map.Entry)it1.next();
		String tabN1=(String)entry1.getKey();
		String tabUrl1=(String)entry1.getValue();
		if(tabN1.equals(tabName))
		{
      out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
			continue;
		}
      out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
	}

      out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
 // The Create link opens the QuickLinksContainer menu, which is written further down under the
 // same createLink condition, so the link never points at a missing element.
 if(createLink) { 
      out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
      out.print(bnd2.getString("sdp.header.create"));
      out.write("</strong></a>\n\t\t\t\n\t\t\t");
 } 
      out.write('\n');

	SDAuthorizationUtil searchUtils1 = ServiceDeskUtil.getSDAuthorizationUtil();
	// The first test sets the Jump To block visible for any view permission or for the home,
	// admin, reports and support tabs; the second resets it when none of the six view permissions
	// is held. The net effect is "block" only with at least one view permission, even on the Home
	// tab.
	String viewSearchBlock = "none";
	if(searchUtils1.isUserPermitted(request,"ViewSpace") || searchUtils1.isUserPermitted(request,"ViewInventoryWS") || searchUtils1.isUserPermitted(request,"ViewRequests") || searchUtils1.isUserPermitted(request,"ViewPurchaseOrder") || searchUtils1.isUserPermitted(request,"ViewContract") || searchUtils1.isUserPermitted(request,"ViewSolutions") || tabName.equals(bnd2.getString("sdp.header.home")) || tabName.equals(bnd2.getString("sdp.header.admin")) || tabName.equals(bnd2.getString("sdp.header.reports")) || tabName.equals(bnd2.getString("sdp.header.support"))) {
		viewSearchBlock = "block";
	}
	if(!searchUtils1.isUserPermitted(request,"ViewSpace") && !searchUtils1.isUserPermitted(request,"ViewInventoryWS") && !searchUtils1.isUserPermitted(request,"ViewRequests") && !searchUtils1.isUserPermitted(request,"ViewPurchaseOrder") && !searchUtils1.isUserPermitted(request,"ViewContract") && !searchUtils1.isUserPermitted(request,"ViewSolutions")) {
		viewSearchBlock = "none";
	}

      out.write("\n\t\t\t<div style=\"display:");
      out.print(viewSearchBlock);
      out.write("; _float:right;\">\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" onclick=\"quickLinkDialog('jumptoContent');\" class=\"quickLinks\" style=\"float:right;\"><strong>");
      out.print(bnd.getString("sdp.header.jumpto"));
      out.write("</strong></a>\n\t\t\t\t\t\n\t\t\t<div style=\"float:right; width:250px\">\n\t\t\t");
      out.write("\n\n\n\t \n\n\n\n\n");

	// Third bundle handle, used by the search/locate section for every label it compares or
	// prints.
	ResourceBundle sbnd =  ResourcesUtil.getInstance().getResourceBundle(request);	
	
      out.write('\n');
      out.write('\t');
 
	SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();

      out.write('\t');
      out.write('\n');
      out.write('\t');
 new SDResourceBundle(request); 
 
	// tbName and temp both hold the tab label as a string and drive the search-bar branches below.
	String tbName = request.getAttribute("tabName").toString();
	String usrType= (String)session.getAttribute("userType");
	
	
	String temp = (String)request.getAttribute("tabName");
	// The icon class and placeholder text of the search bar come from per-tab lookups, and the
	// requester branch below can override the icon.
	String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request, temp);
	String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request, temp);
	System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay="+IconToDisplay+"     searchTextToDisplay="+searchTextToDisplay);
	// Select starts as the requests label, becomes the employee-locate label when space is
	// enabled, and is replaced by a selectName parameter when one is sent; the tab branches below
	// can overwrite it again.
	String Select = sbnd.getString("sdp.header.requests");
	
	boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	boolean isKbaseEnabledforLocate = true;
	// For Requesters, space disabled on the requester side forces the request icon and turns off
	// locate, and solutions disabled hides the solutions entry and the My Details hidden value.
	if(usrType.equals("Requester")) {
		boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
		boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
		if(!isSpaceEnabledForReq){
			isSpaceEnabledforLocate = false;
			IconToDisplay = "requestIcon";
		}
		if(!isKbaseEnabledForReq){
			isKbaseEnabledforLocate = false;
		}
	}
	if( isSpaceEnabledforLocate){
		Select = sbnd.getString("sdp.Locate.Employee");
	}

	if(request.getParameter("selectName") != null){

		Select = request.getParameter("selectName");
	}
	String locateDiv = "none";
	String nonLocateDiv = "none";
	 // Picks which form is visible. Module tabs show the search form; otherwise space with
	 // ViewSpace shows the locate form; otherwise home, admin, reports or support show the search
	 // form; any other tab hides both. The order matters: on this Home page, a user with space
	 // enabled and ViewSpace gets the locate form.
	 if(temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.inventory")) ||  temp.equals(sbnd.getString("sdp.header.purchase")) ||  temp.equals(sbnd.getString("sdp.header.contracts")) || temp.equals(sbnd.getString("sdp.header.solutions"))){
		locateDiv="none";
		Select = searchTextToDisplay;
		nonLocateDiv = "block";
	}
	else if( isSpaceEnabledforLocate && (sdAuthUtilInst.isUserPermitted(request,"ViewSpace")) ){
		Select = sbnd.getString("sdp.Locate.Employee");
		
		locateDiv = "block";
		nonLocateDiv = "none";
	}
	else if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))){
		Select = searchTextToDisplay;
		locateDiv = "none";
		nonLocateDiv = "block";
	} 
	

      // showSearchOptions takes the element's outerHTML, removes the element, hands the markup to
      // showDialog and then displays the element with that id again.
      out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
      out.print(nonLocateDiv);
      out.write(";\">\n\t\t\t");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      // Search form posting to SearchN.do; onsubmit calls setSelectedValue, which can cancel the
      // submit. The body is written once per iteration until doAfterBody stops asking for another
      // pass.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("SearchN.do");
      _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
          // The hidden selectName gets the solutions label on My Details with solutions enabled,
          // the computed Select on any tab other than home, admin, reports and support, and the
          // requests label on those four tabs, which includes this Home page.
          if (request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate ) {
            out.write("\t\n\t\t\t\t\t");
            //  html:hidden
            HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
            _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
            _jspx_th_html_hidden_0.setProperty("selectName");
            _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
            _jspx_th_html_hidden_0.doStartTag();
            if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
            out.write("\n\t\t\t\t\t");
          } else if (!tbName.equals(sbnd.getString("sdp.header.home")) && !tbName.equals(sbnd.getString("sdp.header.admin")) && !tbName.equals(sbnd.getString("sdp.header.reports")) && !tbName.equals(sbnd.getString("sdp.header.support"))) {
            //  html:hidden
            HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
            _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
            _jspx_th_html_hidden_2.setProperty("selectName");
            _jspx_th_html_hidden_2.setValue(Select);
            _jspx_th_html_hidden_2.doStartTag();
            if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
            out.write("\n\t\t\t\t\t\t");
          } else {
            out.write("\n\t\t\t\t\t");
            //  html:hidden
            HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
            _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
            _jspx_th_html_hidden_1.setProperty("selectName");
            _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
            _jspx_th_html_hidden_1.doStartTag();
            if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
            out.write("\n\t\t\t\t\t\t");
          }
          // requesterKey holds the requester label; setSelectedValue compares selectName with it
          // and, on a match, opens the requester lookup popup instead of submitting the form.
          out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(sbnd.getString("sdp.header.requester"));
          out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
          out.print(sbnd.getString("sdp.header.search"));
          out.write("\" + \" \" + \"");
          out.print(request.getAttribute("tabName").toString());
          out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");

				// The search field's initial text is "search label + space + tab label", the
				// resolution prompt on My Details, or "search label + space + requests label" on
				// home, admin, reports and support, where the client variable searchinTabValue is
				// reassigned to the same text.
				String tempValue = sbnd.getString("sdp.header.search") + " " + request.getAttribute("tabName").toString();
				if(tbName.equals(sbnd.getString("sdp.header.mydetails"))){
					tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
				}
				if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports"))||tbName.equals(sbnd.getString("sdp.header.support"))){
					tempValue = sbnd.getString("sdp.header.search") + " " + sbnd.getString("sdp.header.requests");
            				out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
            				out.print(sbnd.getString("sdp.header.search"));
            				out.write("\" + \" \" + \"");
            				out.print(sbnd.getString("sdp.header.requests"));
            				out.write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
				}
				
          out.write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
          //  html:text
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
          // The text field's focus and blur handlers call valueClear with searchinTabValue, so the
          // placeholder must match the value set just above for the field to clear and restore
          // correctly.
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("searchText");
          _jspx_th_html_text_0.setValue(tempValue + "");
          _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
          _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
          _jspx_th_html_text_0.doStartTag();
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
          out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
          // When doStartTag asks for a buffered body (neither SKIP_BODY nor EVAL_BODY_INCLUDE),
          // out is swapped for a BodyContent and must be popped after the loop; otherwise
          // everything written later would go into the button's buffer instead of the page.
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("submitbutton");
          _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
          _jspx_th_html_submit_0.setOnfocus("this.blur();");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t");
              out.print(sbnd.getString("sdp.leftpanel.search.go"));
              out.write("\n\t\t\t\t");
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
          out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
          // The form body repeats only while doAfterBody returns EVAL_BODY_AGAIN; a single pass is
          // the normal case.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
      out.write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
      out.print(locateDiv);
      out.write(";\">\n\t\t\t");
      //  html:form
      FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      // Locate form posting to SearchLocation.do; its onsubmit handler ShowResults always returns
      // false and submits the form itself once it has chosen the target URL.
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setAction("SearchLocation.do");
      _jspx_th_html_form_1.setOnsubmit("return ShowResults()");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
          // Select is HTML-escaped through ResponseUtils.filter before being placed in attribute
          // values, because it can come from the selectName request parameter.
          out.print(ResponseUtils.filter(Select));
          out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(ResponseUtils.filter(Select));
          out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");

				String input = "";
				if(request.getParameter("searchText") != null)
					input = request.getParameter("searchText");
				
          out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
          // The locate text field starts with the per-tab placeholder, and its handlers compare
          // against the client-side searchType variable that changeFilter updates.
          out.print(searchTextToDisplay);
          out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
          out.print(sbnd.getString("sdp.leftpanel.search.go"));
          out.write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
          int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
      out.write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      // The SearchList menu is written only when the session has a userType attribute; this tag's
      // handler is the parent passed to the message helpers used inside its body.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("userType");
      _jspx_th_logic_present_0.setScope("session");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
 // Employee and asset locate entries are offered to non-Requesters, and the asset entry also needs
 // ViewInventoryWS; either helper returning true means SKIP_PAGE, and rendering stops.
 if(usrType != null && !usrType.equals("Requester")) { 
          out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
          if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
}	
  if(usrType != null && !usrType.equals("Requester") && sdAuthUtilInst.isUserPermitted(request,"ViewInventoryWS")) { 
          out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
          if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
 } 
 if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request,"ViewSpace")) {
 }
 // searchModule decides which module entry is marked selected: it is the tab label, or the
 // solutions label on My Details when solutions are enabled.
 String searchModule = temp;
					if( request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate)
						searchModule=sbnd.getString("sdp.header.solutions");
					System.out.println(" searchModule "+searchModule);
          System.out.println(" locale &&&&& "+request.getLocale());
          out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
 if(sdAuthUtilInst.isUserPermitted(request,"ViewRequests")) { 
 // The requests entry is marked selected on both the requests and the reports tab; every module
 // entry needs its own view permission to appear at all.
 if(searchModule != null && (searchModule.equals(sbnd.getString("sdp.header.requests")) || searchModule.equals(sbnd.getString("sdp.header.reports")))) { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("</a>\n\t\t\t\t\t\t");
} else { 
          out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("</a>\n\n\t\t\t\t\t\t");
} 
 } 
          out.write("\n\t\t\t\t\t\t");
 if(sdAuthUtilInst.isUserPermitted(request,"ViewPurchaseOrder")) { 
 if(searchModule != null && searchModule.equals(sbnd.getString("sdp.header.purchase"))) { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.purchase"));
          out.write("</a>\n\t\t\t\t\t\t");
} else { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.purchase"));
          out.write("</a>\n\t\t\t\t\t\t");
} 
 } 
 if(sdAuthUtilInst.isUserPermitted(request,"ViewContract")) { 
  if(searchModule != null && searchModule.equals(sbnd.getString("sdp.header.contracts"))) { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.contracts"));
          out.write("</a>\n\t\t\t\t\t\t");
} else { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.contracts"));
          out.write("</a>\n\t\t\t\t\t\t");
}
 } 
 // The solutions entry also needs the requester-side solutions switch, so a Requester with
 // ViewSolutions but solutions disabled does not see it.
 if((sdAuthUtilInst.isUserPermitted(request,"ViewSolutions")) && isKbaseEnabledforLocate ) { 
 if(searchModule != null && searchModule.equals(sbnd.getString("sdp.header.solutions"))) { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.solutions"));
          out.write("</a>\n\t\t\t\t\t\t");
} else { 
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.solutions"));
          out.write("</a></li>\n\t\t\t\t\t\t");
}
 } 
          out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // Validation rejects an empty search or the literal text Search and then refocuses the
      // field; a selectName equal to the requester label opens the lookup popup and cancels the
      // submit.
      out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
      out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
      out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
      // changeFilter compares the clicked entry's innerHTML with labels printed from the same
      // message keys used for the menu entries, so a label change in the bundle keeps the menu and
      // the script in step.
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
      out.print(sbnd.getString("fd.locate.alertmsg"));
      out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("\"+\"==\"+(SearchType==\"");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      // ShowResults routes by the selected label: employee and the createLevel3 label go to
      // /SearchLocation.do, and the asset label goes to SearchN.do; i counts a match, and with no
      // match the form is not submitted.
      out.write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
      if (_jspx_meth_bean_message_9(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
      if (_jspx_meth_bean_message_10(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"SearchN.do\";\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
      if (_jspx_meth_bean_message_11(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\tif(i!=0)\n\t\t\t\t{\n\t\t\t\t\tdocument.SearchLocationForm.action=url;\n\t\t\t\t\tdocument.SearchLocationForm.submit();\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\treturn false;\n\t\t\t\t\t\t\n\t\t}\n\t\t</script>\n");
      out.write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
      // Both Jump To entries link to the session's sdLoginUrl; a missing attribute is written into
      // the href as null.
      out.print((Object)session.getAttribute("sdLoginUrl"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("fd.jumpto.servicedesk"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
      out.print((Object)session.getAttribute("sdLoginUrl"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("fd.jumpto.servicedesk"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");

   } 

    out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
	// The create menu is written under the same createLink condition as the Create link that opens
	// it.
	if ( createLink ){
	
      out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
 if ( generaterequest ) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
        out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
        out.write("</a>\n\t\t\t\t\t\t\t\t");
} 
 // The move-request entry needs both the CreateChanges permission and the space module.
 if ( isSpace_Enabled && createmove) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
        out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
        out.write("</a>\t\n\t\t\t\t\t\t\t\t");
} 
 if(generateschedulerequest) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
        out.print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
        out.write("</a>\t\t\t\t\t\t    ");
 } 
 // CreateSpace alone yields the region and site entries; the building-level create-space entry
 // additionally requires the space module.
 if ( createspace) { 
        out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
        out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
        out.write("</a>\n");
 if ( isSpace_Enabled) { 
        out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
        out.write("</a>\n  \t ");
 } } 
 if ( createresource) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
        out.write("</a>\n\t\t\t\t\t\t\t\t");
 } 
 if ( createcontracts) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
        out.write("</a>\n\t\t\t\t\t\t\t\t");
 } 
 if ( createsolution) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
        out.write("</a>\n\t\t\t\t\t\t\t\t");
 } 
 if(createpurchase) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
        out.write("</a> \n\t\t\t\t\t\t\t\t");
 } 
 // The requester, product and vendor entries are each gated on createrequestor, which holds the
 // SDAdmin permission.
 if(createrequestor) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
        out.write("</a> \n\t\t\t\t\t\t\t\t");
 } 
 if(createrequestor) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ProductDef.do?toShowView=addForm\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createproduct"));
        out.write("</a> \n\t\t\t\t\t\t\t\t");
 } 
 if(createrequestor) { 
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"/VendorDef.do?toShowView=addForm\">");
        out.print(bnd2.getString("sdp.space.quicklinks.createvendor"));
        out.write("</a> \t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
 } 
        out.write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t\t\n\t\t</div>\n");
}
      // The menu script shows one quick-links popup at a time and closes it 500 ms after the
      // pointer leaves. Re-entering cancels the timer: leaving at 0 ms and returning at 300 ms
      // keeps the menu open.
      out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
      out.write("\n\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2 color_db\"></b><b class=\"cb3 color_db\"></b><b class=\"cb4 color_db\"></b></b>\n\t");
 
	// Only the exact value TENANT (case-sensitive) renders the tenant list; any other value of the
	// person parameter renders the landlord list.
	if(request.getParameter("person").equals("TENANT"))
	{

      out.write("\n\t\t\t");
      // The helper returns true when the view tag asks to skip the rest of the page, in which case
      // nothing more is written.
      if (_jspx_meth_client_showView_0(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\t');
	}
	else //for landlord
	{

      out.write("\n\t\t\t");
      if (_jspx_meth_client_showView_1(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\t');
	}

      out.write("\n\t\n\t\n\t<b class=\"pbottom\"><b class=\"cb4 color_lb\"></b><b class=\"cb3 color_lb\"></b><b class=\"cb2 color_lb\"></b><b class=\"cb1 color_lb\"></b></b>\n\t\t");
      out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");

// The footer repeats the tab map in key order. Unlike the header, these keys are compared with
// fixed English strings; Contract, Purchase and Resources also emit a script that wires hover
// display on the nav element's first child.
Set setF=tabProperty.entrySet();
Iterator itF=setF.iterator();
while(itF.hasNext())
{
	
	Map.Entry entry=(Map.Entry)itF.next();
	String tabN=(String)entry.getKey();
	String tabUrl=(String)entry.getValue();
	
	if(tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources"))
	{

      out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
}
// Only the displayed text changes from Contract to Contracts; the link keeps the URL stored for
// the original key.
if(tabN.equals("Contract")){ tabN = "Contracts";
}
      out.write(" \n\t\t<li><a href=");
      out.print(tabUrl);
      out.write(" class=fontBlack>");
      out.print(tabN);
      out.write("</a></li>\n\n");
}
      out.write("\n\t\t</ul>\n");

		//Free edition marker
		String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType();
		System.out.println("userLicenceType:::::::::::::::" + userLicenceType);
		// The free-edition marker image is added only when the user license type is exactly F.
		if(userLicenceType.equals("F")) {
      out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
}
      // On load the script highlights forms and stretches the left indicator to the right
      // section's height minus 20 when the right section is taller, or to the left section's own
      // height otherwise.
      out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
      out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
// Standard product editions hide the first Lefttd cell for Requesters, removing the left panel
// from their view.
if(FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard")){ 
		if(((String)session.getAttribute("userType"))!=null && ((String)session.getAttribute("userType")).equals("Requester")){ 
      out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
} }
      out.write("\n\t\t\n</script>\n");
      out.write("\t\n</div>\n</body>\n</html>\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the request quietly. Any other throwable restores the original
      // writer in case a body buffer was pushed, clears its unsent buffer if it has one, and hands
      // the error to the page context.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on every exit path, including the early returns, so the page context obtained at the
      // start is always given back to the factory.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

    /**
     * Writes the localized employee-locate label inside the present tag's body; returns true only
     * when doEndTag asks to skip the page, and the handler is reused only on the normal path.
     */
    private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_1.doStartTag();
      if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return false;
    }

    /**
     * Writes the localized asset-locate label as a child of the present tag; the return value
     * follows the same SKIP_PAGE rule as the other helpers.
     */
    private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
    }

    /**
     * Writes the label for the createLevel3 key as a child of the present tag, returning true on
     * SKIP_PAGE.
     */
    private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
    }

    /**
     * Writes the employee-locate label with no parent tag; its output lands inside a script string
     * literal that changeFilter compares against menu entry text.
     */
    private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return false;
    }

    /**
     * Writes the asset-locate label inside a script string literal used by changeFilter to pick
     * the asset icon.
     */
    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
    }

    /**
     * Writes the createLevel3 label inside a script string literal used by changeFilter to pick
     * the room icon.
     */
    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
    }

    /**
     * Writes the createLevel3 label into a commented-out alert line of ShowResults; it still
     * renders, so a SKIP_PAGE result still stops the page.
     */
    private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
    }

    /**
     * Writes the createLevel3 label into the same commented-out comparison in ShowResults.
     */
    private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
    }

    /**
     * Writes the employee-locate label used by ShowResults to route to /SearchLocation.do.
     */
    private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_9.setParent(null);
      _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return false;
    }

    /**
     * Writes the asset-locate label used by ShowResults to route to SearchN.do.
     */
    private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_10.setParent(null);
      _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_10.doStartTag();
      if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
      return false;
    }

    /**
     * Writes the createLevel3 label used by ShowResults to route to /SearchLocation.do.
     */
    private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_11.setParent(null);
      _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_11.doStartTag();
      if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
      return false;
    }

    /**
     * Renders the TenantList view with no parent tag; returns true when doEndTag asks to skip the
     * rest of the page.
     */
    private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  client:showView
      ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName("TenantList");
      _jspx_th_client_showView_0.doStartTag();
      if (_jspx_th_client_showView_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
      return false;
    }

    /**
     * Renders the LandLordList view for any person value other than TENANT; returns true when
     * doEndTag asks to skip the rest of the page.
     */
    private boolean _jspx_meth_client_showView_1(PageContext _jspx_page_context)
      throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  client:showView
      ShowViewTag _jspx_th_client_showView_1 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_1.setParent(null);
      _jspx_th_client_showView_1.setViewName("LandLordList");
      _jspx_th_client_showView_1.doStartTag();
      if (_jspx_th_client_showView_1.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_1);
      return false;
    }
}
