/*
 * Builds the administration page that lists room types inside the setup-wizard layout. One request
 * handler writes, in order, the shared head (stylesheets, scripts and theme skin), the top header
 * with tabs, license strip, quick links and a search or locate box, then an admin left navigation
 * built from a list of label-key, kind and target triples, the wizard button row, the room type
 * list view, a localized help card read from disk, and footer links for the user's tabs. Tag
 * handlers are borrowed from pools created in _jspInit, returned after each use, and released in
 * _jspDestroy. Small helper methods each render one message tag or the room type view and return
 * true when the rest of the page must be skipped. The request must carry a VIEW_CTX view context,
 * and session attributes such as userType and userID decide which parts appear.
 */
package org.apache.jsp.space;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

/**
 * Servlet for one page; as a JspSourceDependent it reports the included fragments listed below, so
 * the container can check them along with the page source.
 */
public final class ShowRoomTypes_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Instance field, set once when the servlet object is built and shared by all requests it
	 * serves; it is later used for the page-level authorization check and for the tab list shown
	 * to the user.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Paths of the fragments included into this page, filled once in the static block below and read
   * only through getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    // Nine entries follow, matching the initial capacity; the order has no effect because
    // getDependants turns them into map keys.
    _jspx_dependants = new Vector(9);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/WizardHeader.jspf");
    _jspx_dependants.add("/space/../setup/Helpcard.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /**
   * Returns each dependency path mapped to -1L; the merge function keeps the first value when a
   * path occurs twice, so a duplicate entry cannot make toMap throw.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool holds reusable handlers for one tag with one fixed set of attributes, which is why
   * the field name lists the tag and its attribute names; a handler taken from a pool must go back
   * to that same pool.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  /**
   * Creates the eight pools from the servlet configuration; it has to run before any request is
   * served, because _jspService and the helper methods take handlers from these fields without
   * null checks.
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
   * Releases every pool when the servlet is taken out of service; no handler may be borrowed after
   * this point.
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
   * Writes the whole page for one request; early returns after error messages or a SKIP_PAGE
   * result still pass through the finally block at the end, which gives the page context back to
   * the factory.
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
      // The content type and UTF-8 charset are set before the page context is created, so the
      // writer obtained from it encodes with UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a page context that joins the session, uses an 8192-byte output buffer and
      // flushes automatically when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n");

// Keeps the session's userType in step with the type reported for the current user: it is copied
// in when it differs and removed when the lookup gives null, so the later checks on the session
// attribute reflect the current user.
String utype = FDServiceDeskUtil.getInstance().getUserType(); 
if(utype != null && !utype.equals((String)session.getAttribute("userType")))
{
	session.setAttribute("userType", utype);
}
if(utype == null)
{
	session.removeAttribute("userType");
}


    String loginname = (String)request.getAttribute("loginName");
    SDResourceBundle bnd=new SDResourceBundle(request);
    String buildNum=SDDataManager.getInstance().getBuildNumber();
  
    ServiceDeskUtil.getSDAuthorizationUtil();
    ResourcesUtil rUtil = ResourcesUtil.getInstance();
    Locale loc = rUtil.getLocale(request);
    
    // CSS_SET marks the request once the main stylesheet links are written, so a second inclusion
    // of this head within the same request does not write them again.
    if(request.getAttribute("CSS_SET") == null){
		String cssLink = "/style/style.css";
		// Only a locale whose language trims to zh, in any case, switches to the Chinese
		// stylesheet; every other locale, and a null one, keeps the default.
		if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
			cssLink = "/style/style_zh.css";
		}
      // The build number is appended as a query string, so the stylesheet URL changes with each
      // build and a browser does not reuse an older cached copy.
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

		request.setAttribute("CSS_SET","true");
	}

	// tabName at this point is whatever an earlier page or action stored; it is compared with the
	// localized inventory, purchase and contracts labels, and only those tabs get the extra asset
	// stylesheet.
	String tabNameForCss = (String)request.getAttribute("tabName");
	ResourceBundle bndForCss = rUtil.getResourceBundle(request);
	if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || 
			tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))|| tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');

   // A session with a userType gets the full script loader, called with the context path, build
   // number and locale; without one only the common and validation scripts are written.
   if(request.getSession().getAttribute("userType") != null){    

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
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
String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");


String themeName = (String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
// Blue is the default skin; when a user ID is in the session, the user's stored theme name picks
// green, blue or gray, and any other name keeps the blue default.
String hrefValue = "/style/blueskin.css";
String themeNames = "Blue";
		// The skin stylesheet link is written only inside this branch, so a request without a
		// userID in the session gets no skin link at all.
		if(session.getAttribute("userID") != null){
			Long userIdForTheme = (Long)session.getAttribute("userID");
			themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
			if(themeNames.equals("Green")){
				hrefValue = "/style/greenskin.css";
			}else if(themeNames.equals("Blue")){
				hrefValue = "/style/blueskin.css";
			}else if(themeNames.equals("Gray")){
				hrefValue = "/style/grayskin.css";
			}

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}		

      out.write('\n');
      out.write('\n');
      out.write('\n');

// The view context must be present in the request; without it the following call throws a
// NullPointerException and the catch block hands the error to the page context.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
String referenceId = viewContext.getReferenceId();

// Only the exact values TRUE and FALSE change the session's PERSONALIZE flag; any other value, or
// no parameter, leaves the stored flag as it was.
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("TRUE"))
	session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("FALSE"))
	session.setAttribute("PERSONALIZE","FALSE");

      // Clicks anywhere in this document call hideCustomizationMenu on the parent window, so a
      // menu opened there closes when the user clicks inside this page.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write("\n\n\n\n\n\n\n<html>\n<head>\n</head>\n<body>\n<div id=\"PageContainer\">\n");
// The tab name is overwritten with the localized admin label, so every later check in this
// request, such as tab highlighting, search option choice and footer handling, treats this page as
// the admin tab.
request.setAttribute("tabName",bnd.getString("sdp.header.admin"));

      out.write('\n');
      out.write('\n');
      out.write('\n');

// Second bundle handle for the header labels; it comes from the same request locale as the
// SDResourceBundle built above.
ResourceBundle bnd2 = rUtil.getResourceBundle(request);

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
      out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
      out.write('\n');
      // The application-wide CATEGORY_DETAILS value is written straight into the script block;
      // when the attribute is absent the writer prints the text null there.
      out.print(application.getAttribute("CATEGORY_DETAILS"));
      out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
      out.write('\n');

	// The permission flags computed here are read later by the Create quick-links menu; each
	// isUserPermitted call checks one named permission for the current request.
	Long sdUserId = (Long)session.getAttribute("userID");
	System.out.println("utype in header:::::::::::::"+utype+"  ::::::::role="+session.getAttribute("roleName"));
	boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateRequests");
	boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateScheduleRequests");
	boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateChanges");
	boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace");
	boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS");
	boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateContract");
	ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewContract");
	boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSolutions");
	boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreatePurchaseOrder");
	boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
	boolean createproduct = createresource;
	boolean createvendor = createresource;
	// createLink becomes true when any of seven create permissions is granted. For example, a user
	// who holds only CreateSolutions gets the Create link, and the menu then holds just the
	// add-solution entry.
	boolean createLink = false;
	boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
	if(generaterequest || createspace || createresource || createcontracts || createsolution || createpurchase || createrequestor){
		createLink = true;
	}
	String opmanager_header = request.getParameter("opmanager");
	// Domain information is deleted only when the session flag is exactly the string true; other
	// values and a missing flag skip the call.
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	if(isFirstLogin != null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true")){
		FDAssetUtil.getInstance().deleteDomainInfo();
	}
	String tabName = (String)request.getAttribute("tabName");
	Long accountID = (Long)session.getAttribute("accountID");
	// With no tab name the page writes a single message and stops; the return still runs the
	// finally block, so the page context is released.
	if(tabName == null){
		out.println("This page cannot be displayed as the tabName is not set");
		return;
	}
	System.out.println(">>>>>>>>>> +++++ "+request.getAttribute("tabName")+"+++++++++++");
	// The page-level authorization check is skipped on the My Details tab when the request has a mydetailstab parameter.
	if(!sdAuthUtil.checkIfAuthorizedPage(request) && (request.getParameter("mydetailstab") == null || !tabName.equals(bnd2.getString("sdp.header.mydetails")))){
		// The user is stopped here unless the page check passes or the My Details exception
		// described above applies; nothing after this point is written.
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
	String spaceHeader = bnd2.getString("sdp.header.space");
	String kbaseHeader = bnd2.getString("sdp.header.solutions");
	// Users whose type is not Technician, including a null type, are refused the Space and
	// Solutions tabs when those modules are turned off for requesters; technicians skip both
	// checks.
	if(!"Technician".equals(utype)){
		if(tabName.equals(spaceHeader) && !isSpaceEnabled){
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
		if(tabName.equals(kbaseHeader) && !isKbaseEnabled){
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
	}

	// Map from tab label to tab URL for this user; it drives the header tabs and the footer links
	// and is walked in the map's own key order in both places.
	TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);
	String opmLoginUrl = null;
	// Looks up the GlobalConfig rows whose CATEGORY column matches OpMSettings; the resulting data
	// object decides which way the opmLoginUrl request attribute is built.
	Criteria criteria_opm = new Criteria(new Column("GlobalConfig","CATEGORY") , "OpMSettings", 0);
	DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria_opm);
	// When rows exist, the URL is assembled from the stored host, port and protocol, with http
	// used when no protocol row is present.
	if(opmDo.containsTable("GlobalConfig"))
	{
		String opmHost = null;
		String opmPort = null;
		String opmProtocol = "http";
		String temp = null;
		// Each row carries a PARAMETER name and a PARAMVALUE; only three names are recognised and
		// rows with other names are ignored.
		Iterator it = opmDo.getRows("GlobalConfig");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			temp =(String) row.get("PARAMETER");
			if(temp.equals("OpMHost"))
			{
				opmHost = (String) row.get("PARAMVALUE");
			}
			else if(temp.equals("OpMPort"))
			{
				opmPort = (String) row.get("PARAMVALUE");
			}
			else if(temp.equals("OpMProtocol"))
			{
				opmProtocol = (String) row.get("PARAMVALUE");
			}
		}

		opmLoginUrl = opmProtocol+"://" +opmHost+":"+opmPort+"/"+"overview.do";
		request.setAttribute("opmLoginUrl",opmLoginUrl);
	}
	else
	{	
		// Without stored settings the attribute holds a javascript link that opens a local
		// information page chosen by locale prefix.
		Locale locale = ResourcesUtil.getInstance().getLocale(request);
		String localeStr = null;
		if(locale !=null)
		{
			localeStr= locale.toString();
		}		
		// Matching uses startsWith on the locale string, so zh_CN and zh_TW both take the zh page;
		// a null locale or any unlisted prefix falls through to the default page.
		if(localeStr !=null && localeStr.startsWith("zh"))
        {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
		} 
        else if(localeStr !=null && localeStr.startsWith("ja"))
        {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
		} 
        else if(localeStr !=null && localeStr.startsWith("fr"))
        {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
		} 
        else if(localeStr !=null && localeStr.startsWith("es"))
        {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
		} 
		else if(localeStr !=null && localeStr.startsWith("pt"))
        {
            request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
        }
		else
		{
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
		}
	}

	// The value UserDefined selects the uploaded custom header logo; any other value, including
	// null, shows the default logo image.
	String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");
	// The whole header, tabs and search area are written only when the opmanager parameter is
	// absent, empty or false in any case; otherwise output continues after the header block.
	if(opmanager_header == null || opmanager_header.equalsIgnoreCase("false") || opmanager_header.equalsIgnoreCase("")){

      out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print(session.getAttribute("userID"));
      out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
      out.print(tabName);
      out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
			if(logo != null && logo.equals("UserDefined")) {  

      out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
}else{ 

      out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");
}

      out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
		// Set only for technicians whose license reminder applies and whose license type is F or T
		// in any case; it decides whether the quote and pricing links are written further down.
		boolean showPurchaceQuoate	= false;
        if(utype != null && "Technician".equals(utype)) {
            Long userID = (Long)session.getAttribute("userID");
			// isShown decides per user ID whether the license reminder should appear at all; when
			// it is false neither the expiry strip nor the quote links are written.
			boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
			if(isallow)
			{
				Hashtable licenceHt = LicenseReminderUtil.getInstance().getDetails();
				String license_Type = (String)licenceHt.get("LicenseType");
				
				if(license_Type.equalsIgnoreCase("F") || license_Type.equalsIgnoreCase("T"))
					showPurchaceQuoate	= true;
				
				System.out.println("@@@@@@@licenceHt="+licenceHt);
				// The strip is written only when the days value is below the LicenseDate value;
				// for example days 5 and LicenseDate 15 show the strip with 5 as the day count,
				// while days 20 would hide it.
				Integer LSD = (Integer)licenceHt.get("LicenseDate");
				Integer d = (Integer)licenceHt.get("days");
					if(d.intValue() < LSD.intValue())
					{

      out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
      out.print(bnd.getString("fd.home.licensealert") );
      out.write("  <span class=\"warning\"> ");
      out.print(d );
      out.write(' ');
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span> ");
      out.print(bnd.getString("fd.home.fordetails") );
      out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
      out.print(bnd.getString("sdp.common.click"));
      out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
      out.print(bnd.getString("sdp.home.attention"));
      out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
      //  bean:message
      MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.home.expirein");
      _jspx_th_bean_message_0.setArg0(SDDataManager.getInstance().getProductName(request));
      _jspx_th_bean_message_0.doStartTag();
      // SKIP_PAGE from doEndTag ends the request at once; the handler is then not returned to the
      // pool.
      if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      // On normal completion the handler goes back to its pool, so the next use of the same tag
      // and attributes can take it again.
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
      out.write(" <span class=\"warning\"> ");
      out.print(d );
      out.write(' ');
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span>\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.unlessDo"));
      out.write("\n\t\t\t\t\t\t\t\t\t<b>");
      out.print(licenceHt.get("date"));
      out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");

									// The purchase contact line appears only in a product that is
									// not rebranded; the apply-license link after it is written in
									// both cases.
									if( !SDDataManager.getInstance().isRebranded() )
									{
      out.print(bnd.getString("sdp.home.toPurchase"));
      out.write(" <a href=\"mailto:sales@company.example\">sales@company.example</a> ");
} 
      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.toApply"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");

					}
			}
		}

 // The quote and pricing links appear only when the license type check above set the flag, so
 // requesters never see them.
 if(showPurchaceQuoate) {
	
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
 // Any logged-in user type gets the About link; the Feedback, License, System log and Support
 // links below are reserved for technicians.
 if(utype != null) {  

      out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.about"));
      out.write("</a>\n\t\t\t\t");
 // Within the technician block, Feedback appears only when not rebranded, and the License link
 // appears unless this is a demo build, in which case only the administrator login name sees it.
 if("Technician".equals(utype)) { 
					System.out.println(" isDemoBuild "+SDDataManager.getInstance().isDemoBuild());
					System.out.println(" loginName "+session.getAttribute("loginName"));
				if( !SDDataManager.getInstance().isRebranded() )
                                        {
				
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.feedback"));
      out.write("</a>\n\t\t\t\t\t");
}
  if(!SDDataManager.getInstance().isDemoBuild() || session.getAttribute("loginName").equals("administrator")) {  

      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd2.getString("sdp.header.license"));
      out.write("</a>\n\t\t\t\t\t");
}
	// A rebranded product shows the system log link in place of the support link, so exactly one
	// of the two is written.
	if(SDDataManager.getInstance().isRebranded()){
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.systemlog"));
      out.write("</a>\n\t\t\t\t\t");
 }else{ 
      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
      out.print(bnd2.getString("sdp.header.support"));
      out.write("</a>\n\t\t\t\t\t");
} 
      out.write("\t\t\n\t\t\t\t\t");
}
 } 
      out.write("\n\t\t\t\t\t");
 if(utype != null) { 
      out.write("\n\t\t\t\t\t\t<span ");
// Only requesters get the first-child class on the Personalize span.
if("Requester".equals(utype)){
      out.write("class=\"first-child\"");
}
      out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.personalize"));
      out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
      out.print(bnd2.getString("sdp.header.help"));
      out.write("</a>\n\t\t\t\t\t");
 } 
      out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
      // The session's SSO_ENABLED value is passed to preLogout as a quoted string, which reads
      // null when the attribute is not set.
      out.print(session.getAttribute("SSO_ENABLED"));
      out.write("')\" class=\"FontBlack\" ");
      out.write('>');
      out.print(bnd2.getString("sdp.header.logout"));
      out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");

		Set set = tabProperty.entrySet();
		Iterator i = set.iterator();

      out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");

		// Writes one tab per map entry; the entry whose label equals the current tab name, which
		// is the admin label set earlier, gets the selected styles and all others the plain ones.
		for (Iterator it = tabProperty.entrySet().iterator(); it.hasNext();) {
		Map.Entry n = (Map.Entry)it.next();
		 String tabN1 = (String)n.getKey();
	        String tabUrl1	= (String)n.getValue(); 

		if(tabN1.equals(tabName)){

      out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
}else{

      out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
}}

      out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
 // The Create link opens the QuickLinksContainer menu written near the end of the header; both use
 // the same createLink flag, so the link never points at a menu that was not written.
 if(createLink){ 

      out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
      out.print(bnd2.getString("sdp.header.create"));
      out.write("</strong></a>\n\t\t\t\n\t\t\t");
 } 
      out.write('\n');

// Visibility of the Jump To and search block is worked out in two passes over the same six view
// permissions.
SDAuthorizationUtil searchUtils = ServiceDeskUtil.getSDAuthorizationUtil();
String viewSearchBlock = "none";
									// First pass: the block is shown when any view permission is
									// held or the tab is home, admin, reports or support.
									if((	searchUtils.isUserPermitted(request,"ViewSpace") || searchUtils.isUserPermitted(request,"ViewInventoryWS") || 
											searchUtils.isUserPermitted(request,"ViewRequests") || searchUtils.isUserPermitted(request,"ViewPurchaseOrder") || 
											searchUtils.isUserPermitted(request,"ViewContract") || searchUtils.isUserPermitted(request,"ViewSolutions") ||
											tabName.equals(bnd2.getString("sdp.header.home")) || tabName.equals(bnd2.getString("sdp.header.admin")) || 
											tabName.equals(bnd2.getString("sdp.header.reports")) || tabName.equals(bnd2.getString("sdp.header.support"))
										 )){
										viewSearchBlock = "block";
									}
									// Second pass: with none of the six view permissions the block
									// is hidden again. For example, on the admin tab with no view
									// permissions the first pass gives block and this pass turns
									// it back to none, so the net rule is at least one view
									// permission.
									if( !searchUtils.isUserPermitted(request,"ViewSpace") && !searchUtils.isUserPermitted(request,"ViewInventoryWS") && 
											!searchUtils.isUserPermitted(request,"ViewRequests") && !searchUtils.isUserPermitted(request,"ViewPurchaseOrder") && 
											!searchUtils.isUserPermitted(request,"ViewContract") && !searchUtils.isUserPermitted(request,"ViewSolutions"))
									{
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
ResourceBundle sbnd = rUtil.getResourceBundle(request);

      out.write('\n');
      out.write('\t');

SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();			

      out.write('\t');
      out.write('\n');
      out.write('\t');

// These values feed the search box: tbName and temp both hold the current tab name, and usrType is
// the session user type kept in step earlier.
SDResourceBundle bnds = new SDResourceBundle(request);
String tbName = request.getAttribute("tabName").toString();

String usrType =(String) session.getAttribute("userType");
String temp =(String) request.getAttribute("tabName");
// The icon class and the placeholder text for the search box are both chosen from the current tab
// name.
String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request,temp);
String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request,temp);

System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay="+IconToDisplay+"     searchTextToDisplay="+searchTextToDisplay);
	// Select holds the label of the chosen search target; it starts as the requests label and may
	// be replaced by the locate label, the selectName parameter or the tab's placeholder text
	// below.
	String Select = sbnd.getString("sdp.header.requests");
 	boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	boolean isKbaseEnabledforLocate = true;
	// Requesters only see the locate and solutions options when enabled for them
	if("Requester".equals(usrType)) 
	{
		boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
		boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
		if(!isSpaceEnabledForReq)
		{
			isSpaceEnabledforLocate = false;
			// A requester without Space access cannot locate, so the icon falls back to the
			// request icon and the locate option is dropped.
			IconToDisplay = "requestIcon";
		}
		if(!isKbaseEnabledForReq)
			isKbaseEnabledforLocate = false;
	}
	// The selectName parameter, when present, overrides the label chosen from the module settings,
	// which keeps a previously chosen target across a resubmitted search.
	if(isSpaceEnabledforLocate) {	 Select = sbnd.getString("sdp.Locate.Employee");}
	if(request.getParameter("selectName") != null)
		Select = request.getParameter("selectName");	
	// Both forms start hidden; the branches below show at most one of them.
	String locateDiv = "none";
	String nonLocateDiv = "none";
	// Tabs other than requests, inventory, purchase, contracts and solutions prefer the locate
	// form when Space is enabled and ViewSpace is held; failing that, home, admin, reports and
	// support show the search form; any other tab leaves both forms hidden.
	if(!temp.equals(sbnd.getString("sdp.header.requests")) && !temp.equals(sbnd.getString("sdp.header.inventory")) && !temp.equals(sbnd.getString("sdp.header.purchase")) && !temp.equals(sbnd.getString("sdp.header.contracts")) && !temp.equals(sbnd.getString("sdp.header.solutions"))){
		// For example, on the admin tab a user with the Space module and ViewSpace gets the locate
		// form shown and the search form hidden, with the locate employee label selected.
		if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request,"ViewSpace")) { Select = sbnd.getString("sdp.Locate.Employee");	locateDiv = "block";nonLocateDiv = "none";}
		else if(tbName.equals(sbnd.getString("sdp.header.home")) ||tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))){
			Select = searchTextToDisplay;
			locateDiv = "none";
			nonLocateDiv = "block";
		}
	}
	else{Select = searchTextToDisplay;locateDiv = "none";nonLocateDiv = "block";}

      out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
      out.print(nonLocateDiv);
      out.write(";\">\n\t\t\t");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("SearchN.do");
      _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The form tag's body is written inside a loop that repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN; a SKIP_BODY start result writes no body at all.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
 // The hidden selectName field gets the solutions label on My Details when Solutions is available,
 // the current Select value on tabs other than home, admin, reports and support, and the requests
 // label otherwise, so on this admin page it is the requests label.
 if(request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate){ 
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
} else if(!tbName.equals(sbnd.getString("sdp.header.home")) && !tbName.equals(sbnd.getString("sdp.header.admin")) && !tbName.equals(sbnd.getString("sdp.header.reports")) && !tbName.equals(sbnd.getString("sdp.header.support"))){ 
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
          out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(sbnd.getString("sdp.header.requester"));
          // The hidden requester label lets the client script detect a requester search, and
          // searchinTabValue holds the placeholder that valueClear removes on focus and restores
          // on blur.
          out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
          out.print(sbnd.getString("sdp.header.search"));
          out.write("\" + \" \" + \"");
          out.print(request.getAttribute("tabName").toString());
          out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");
 // Placeholder text defaults to the search label plus the tab name; My Details uses the
 // look-for-resolution text, and home, admin, reports and support use the search label plus the
 // requests label, which is what this admin page shows.
 String tempValue = sbnd.getString("sdp.header.search")+" "+request.getAttribute("tabName").toString(); 
		if(tbName.equals(sbnd.getString("sdp.header.mydetails"))){tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");}
 // The script variable is overwritten to match, so the placeholder the client clears and restores
 // is the same text the field starts with.
 if(tbName.equals(sbnd.getString("sdp.header.home")) ||tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))){ 

		tempValue = sbnd.getString("sdp.header.search") +" "+ sbnd.getString("sdp.header.requests");
		
		
          out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
          out.print(sbnd.getString("sdp.header.search"));
          out.write("\" + \" \" + \"");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
} 
          out.write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
          //  html:text
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("searchText");
          // The text field starts with the placeholder, and its focus and blur handlers compare
          // the field value with searchinTabValue.
          _jspx_th_html_text_0.setValue(tempValue+"");
          _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
          _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
          _jspx_th_html_text_0.doStartTag();
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
          out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
          //  html:submit
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("submitbutton");
          _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
          _jspx_th_html_submit_0.setOnfocus("this.blur();");
          // The submit tag takes its button label from its body; a start result other than
          // SKIP_BODY writes the localized Go text as that body.
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            // For any result other than EVAL_BODY_INCLUDE, output is redirected into a body buffer
            // handed to the tag, so the label reaches the tag instead of going straight to the
            // page.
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
            // popBody must run whenever pushBody ran, otherwise out would stay pointed at the body
            // buffer and the rest of the page would be written into it.
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          // The handler is returned to its pool only after doEndTag, and only when the page is not
          // being skipped.
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
          out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
          // Closes the body loop of the search form; the form handler goes back to its pool after
          // doEndTag below.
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
          // Select may come straight from the selectName request parameter, so it is escaped
          // before being placed in the attribute and the hidden field value.
          out.print(escapeHtml(Select));
          out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(escapeHtml(Select));
          out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");

				String input = "";
				if(request.getParameter("searchText") != null)
					input = request.getParameter("searchText");
			
          out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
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
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("userType");
      _jspx_th_logic_present_0.setScope("session");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
          // Employee locate is offered to every user type except Requester, and asset locate
          // additionally needs ViewInventoryWS.
          if (usrType!=null && !usrType.equals("Requester")) {
            out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
            if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context))
              return;
            out.write("</a>\n\t\t\t\t\t");
          } 
 if(usrType!=null && !usrType.equals("Requester")  && sdAuthUtilInst.isUserPermitted(request,"ViewInventoryWS")) {
		
          out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
          if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
 } 
 if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request,"ViewSpace")) {  
 } 
// This compares against the literal text My Details rather than a bundle value; when it matches
// and Solutions is available, temp switches to the solutions label so that option is preselected.
if(request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate ){  temp = sbnd.getString("sdp.header.solutions"); }
		System.out.println(" searchModule "+temp);
		System.out.println(" locale &&&&& "+request.getLocale());
		
          out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
 // Each search option is written only with its view permission and is marked selected when temp
 // equals its label; requests is also selected when the tab is reports.
 if(sdAuthUtilInst.isUserPermitted(request,"ViewRequests")){ 
					if(temp != null && (temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports")))){
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("</a>\n\t\t\t\t\t\t");
 } else{
          out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.requests"));
          out.write("</a>\n\n\t\t\t\t\t\t");
}} 
          out.write("\n\t\t\t\t\t\t");
if(sdAuthUtilInst.isUserPermitted(request,"ViewPurchaseOrder")){ 
						if(temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))){
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.purchase"));
          out.write("</a>\n\t\t\t\t\t\t");
 } else{
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.purchase"));
          out.write("</a>\n\t\t\t\t\t\t");
}} 
 if(sdAuthUtilInst.isUserPermitted(request,"ViewContract")){ 
						if(temp != null && temp.equals(sbnd.getString("sdp.header.contracts"))){
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.contracts"));
          out.write("</a>\n\t\t\t\t\t\t");
 } else{
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.contracts"));
          out.write("</a>\n\t\t\t\t\t\t");
} }	
if(sdAuthUtilInst.isUserPermitted(request,"ViewSolutions") && isKbaseEnabledforLocate){ 
						if(temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))){
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.solutions"));
          out.write("</a>\n\t\t\t\t\t\t");
 } else{
          out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
          out.print(sbnd.getString("sdp.header.solutions"));
          out.write("</a></li>\n\t\t\t\t\t\t");
}} 
          out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // setSelectedValue blocks an empty query or the literal word Search, and when the chosen
      // target is the requester label it opens the requester lookup popup and cancels the normal
      // submit.
      out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
      out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
      out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
      out.print(sbnd.getString("sdp.header.search"));
      // changeFilter tells targets apart by comparing link text with message output, so the helper
      // methods here must write the same texts as the menu options written by the helpers for the
      // employee and asset links.
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      // ShowResults refuses an empty query or the untouched placeholder, then routes employee and
      // room targets to SearchLocation.do and asset targets to SearchN.do; i counts the matches,
      // and with no match nothing is submitted.
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
      out.print(sbnd.getString("fd.locate.alertmsg"));
      out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("\"+\"==\"+(SearchType==\"");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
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

      // Both Jump To menus link to the sdLoginUrl session value, which prints as null when the
      // attribute is not set.
      out.write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
      out.print(session.getAttribute("sdLoginUrl"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("fd.jumpto.servicedesk"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
      out.print(session.getAttribute("sdLoginUrl"));
      out.write('"');
      out.write('>');
      out.print(bnd.getString("fd.jumpto.servicedesk"));
      out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");

}

      out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");

						// The menu is written only when createLink is true, the same flag that
						// shows the Create link above.
						if(createLink){
							
      out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
 if(generaterequest) {  

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }
							// The move-request entry needs both the Space module and
							// CreateChanges; the schedule-request entry depends only on its own
							// permission.
							if(isSpace_Enabled && createmove) {  

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
      out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
      out.write("</a>\t\n\t\t\t\t\t\t\t\t");
 }
							if(generateschedulerequest) {  

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
      out.print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
      out.write("</a>\t\t\t\t\t\t    ");
 }
								// CreateSpace always adds the region and site entries; the
								// building entry also requires the Space module.
								if(createspace) { 
							
      out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
      out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
      out.write("</a>\n");
 if(isSpace_Enabled){ 

      out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
      out.write("</a>\n  \t ");
}
									}
									// The resource, contract, solution and purchase entries each
									// follow their own create permission computed at the start of
									// the header.
									if(createresource) { 

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
}
									if(createcontracts) {  

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }
									if(createsolution) { 
										
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
}

									if(createpurchase)  {  
										
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
      out.write("</a> \n\t\t\t\t\t\t\t\t");
 }if(createrequestor)  {  
										
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
      out.write("</a> \n\t\t\t\t\t\t\t\t");
 }
// The product and vendor entries are gated by createrequestor, the SDAdmin permission, not by
// createproduct or createvendor.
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

      // Leaving a quick-link menu starts a 500 ms timer that hides it; entering it again clears
      // the timer, and opening another menu hides the one that was open.
      out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr valign=\"top\">\n   \t");
      out.write("\n\n\n\n\n\n\n");
      out.write('\n');

// The operating system name decides below whether the Active Directory link is listed.
String osysName = System.getProperty("os.name");
String notifType = request.getParameter("notifType");
String task = request.getParameter("task");
String adminforwardTo = request.getParameter("forwardTo");
// notifType falls back to a request attribute when there is no parameter; the value
// Contract_Notification then becomes the task, so that link is highlighted as active.
if(notifType == null) {
	notifType = (String)request.getAttribute("notifType");
}
if(notifType != null && notifType.equals("Contract_Notification")){
	task = notifType;
}

	// pbSize records the one-based position of the active link in confDet, and activeClear becomes
	// true once the active link has been written.
	int pbSize = 0;
	boolean activeClear = false;
	// Each entry is a bundle key for the label, a kind of Header or Link, and a target; a Header
	// target names the collapsible div for its section, while a Link target is sent as forwardTo.
	// Order matters, because every link is written inside the div of the last header before it.
	ArrayList confDet = new ArrayList();
	confDet.add(new String[]{"sdp.admin.leftpanel.space","Header","Space"});
	confDet.add(new String[]{"sdp.admin.leftpanel.space.createregion","Link","region"});
	confDet.add(new String[]{"sdp.admin.leftpanel.space.createsite","Link","site"});
	// The six Space-only entries are inserted before department, which shifts the position of
	// every later entry and so changes pbSize for them.
	if(FDServiceDeskUtil.getInstance().isModuleEnabled("Space"))
	{
		confDet.add(new String[]{"fd.admin.space.facilityType","Link","level1Type"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.spaceconfig","Link","spaceConfig"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.createLeaseUser","Link","leaseUser"});
		confDet.add(new String[]{"sdp.admin.leftpanel.space.buildingUDF","Link","buildingUDF"});
		confDet.add(new String[]{"fd.space.roombooking.meetingtype","Link","meetingtype"});
		confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf","Link","changeudf"});
	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department","Link","department"});
	

	// Starts the maintenance request section; a new header closes the div opened by the previous
	// header.
	confDet.add(new String[]{"sdp.admin.leftpanel.maintenancerequest","Header","Helpdesk"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category","Link","category"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status","Link","status"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level","Link","level"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode","Link","mode"});
	confDet.add(new String[]{"sdp.problem.impact","Link","impact"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.urgency","Link","urgency"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority","Link","priority"});
	confDet.add(new String[]{"sdp.requests.common.requesttype","Link","requesttype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields","Link","reqUDF"});
	confDet.add(new String[]{"sdp.admin.requesttemplate1","Link","RequestTemplate"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule","Link","closerequestfilter"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours","Link","ophours"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays","Link","holidays"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues","Link","queues"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.worktrade","Link","worktrade"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule","Link","rule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla","Link","sla"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules","Link","notDefconfig"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.notificationTemplate","Link","Contract_Notification"});

	confDet.add(new String[]{"fd.admin.pmschedule", "Link", "PMSchedule"});

	// Starts the asset section, followed by product, vendor, purchase and contract configuration
	// links.
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt","Header","Asset"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.productcategory","Link","productCategory"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","productType"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product","Link","product"});
	confDet.add(new String[]{"fd.admin.leftpanel.vendor.addtionalfield.title", "Link","vendorUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor","Link","vendor"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields","Link","assetUDF"});
	confDet.add(new String[]{"sdp.admin.productTypecustomfields.title", "Link","productTypeUDF"});


	
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault","Link","purDefconfig"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchaseudf","Link","purchaseudf"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.glcode","Link","show_gl_codes"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.costcenter","Link","show_cost_center"});
	confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.addFields","Link","contractsUDF"});

	confDet.add(new String[]{"sdp.admin.leftpanel.users","Header","Users"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.role","Link","role"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields","Link","requesterUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.requester","Link","requester"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields","Link","techUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.users.technician","Link","technician"});	
	confDet.add(new String[]{"sdp.admin.leftpanel.users.craftperson","Link","craftperson"});	
	
	
	// The Active Directory link is left out only when os.name is exactly Linux; any other name
	// includes it.
	if(!osysName.equals("Linux"))
	{
		confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory","Link","activeDirectory"});
	}
	
	confDet.add(new String[]{"fd.admin.leftpanel.users.LDAP","Link","LDAP"});

	confDet.add(new String[]{"sdp.header.usermgmt","Link","USERMGMT"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general","Header","General"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization","Link","orgdetails"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings","Link","email"});
	confDet.add(new String[]{"fd.admin.smsserver.settings","Link","smsserver"});
	confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule","Link","backupschedule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings","Link","surveyconfig"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey","Link","surveyques"});
	confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview","Link","surveyPreview"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults","Link","surveyListView"});

	confDet.add(new String[]{"fd.admin.leftpanel.general.sdpsettings","Link","setupSDesk"});
	
	confDet.add(new String[]{"sdp.admin.leftpanel.general.settings","Link","settings"});

      out.write("\n\n\n<script>\nfunction changeClass(source){\nif(source.className == 'open'){\n\tsource.className = 'closed';\n}\nelse{\n\tsource.className = 'open';\n}\n}\n\n\n</script>\n\n\n\n<td align=\"left\" valign=\"top\" width=\"200px\" id=\"left_Nav_PH\" rowspan=\"2\">\n\t");
 
	 // When the wizard is running, links before the active one use the fdwizlinksafter class
	 // instead of fdwizlinkson, which sets them apart from the links that follow the active one.
	 String showWizardforClass = (String)session.getAttribute("showWizard");	
	 String showCompletedClass = "fdwizlinkson";
	 if(showWizardforClass!=null && showWizardforClass.equals("true")){
		showCompletedClass = "fdwizlinksafter";
	 }

      out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");

		// Walks confDet once, writing headers and links in list order and resolving each label
		// through the bundle.
		for(int cnt =0; cnt < confDet.size(); cnt++){
			String linkDet[] = (String[])(String[])confDet.get(cnt);	
			String text = bnd.getString(linkDet[0]);
		
      out.write('\n');
      out.write('\t');
      out.write('\t');
if("Header".equals(linkDet[1])){ 

// The Space header is the first entry, so no section is open yet and the closing markup is skipped
// only for it.
if(!linkDet[0].equals("sdp.admin.leftpanel.space")){ 

      out.write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
} 

      out.write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
      out.print(text);
      out.write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
      out.print(linkDet[2]);
      out.write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
      out.print(linkDet[2]);
      out.write("');changeClass(this);\" class=\"open\">");
      out.print(text);
      // The section div starts hidden; the script after the loop opens the one holding the active
      // link.
      out.write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
}  
		
if("Link".equals(linkDet[1])){	
										
// A link is active when the task or the forwardTo parameter equals its target. For example, with
// the Space module enabled, forwardTo status sits at index 12, so pbSize becomes 13.
if((task != null && task.equals(linkDet[2])) || (adminforwardTo != null && adminforwardTo.equals(linkDet[2]))){ 
			pbSize = cnt + 1;
		
      out.write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
      out.print(text);
      out.write("\"><strong>");
      out.print(text);
      out.write("</strong></div>\n\t\t\t\t");
 activeClear = true;
      out.write("\n\t\t\t\t");
} else if (activeClear){ 
			if(linkDet[2].equals("Contract_Notification")){
		
      out.write("\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
      out.print(text);
      out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
      out.print(linkDet[2]);
      out.write("&mode=customize\">");
      out.print(text);
      out.write("</a></div>\n\t\t\t");
	 	}else{ 
		
      out.write("\t\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
      out.print(text);
      out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(text);
      out.write("</a></div>\n\t\t\t\t");
}  
		
} else { 
		
      // Links before the active one, or every link when none matches, get the class chosen from
      // the wizard state above.
      out.write("\n\t\t\t\t<div class=\"");
      out.print(showCompletedClass);
      out.write("\" title=\"");
      out.print(text);
      out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
      out.print(linkDet[2]);
      out.write('"');
      out.write('>');
      out.print(text);
      out.write("</a></div>\n\t\t\t");
} 
	
 } 
      out.write('\n');
      out.write('\t');
}
      // Closes the last section div, then showCurrentAdminDiv finds the first element with class
      // fdwizlinksactive, shows its parent section and switches that section's header to the
      // closed class.
      out.write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");

// For example, pbSize 13 gives 13 * 24 - 16 = 296; the value is written only inside an HTML
// comment block below, so browsers do not display it.
int pbHeight = (pbSize*24-16);

      out.write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
 
	  // The progress bar height is used only while a wizard runs and a real task is set; otherwise
	  // a one-pixel spacer is written.
	  if(task != null && !task.equals("") && !task.equals("null") && !task.equals("none") && session.getAttribute("showWizard")!=null && ((String)session.getAttribute("showWizard")).equals("true")){  
		if(session.getAttribute("showWizard")!=null && ((String)session.getAttribute("showWizard")).equals("true") ){ 
	  
      out.write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
      out.print(pbHeight);
      out.write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
}
	   } else {  
	  
      out.write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
}
	  
      out.write("\n\t</tr>\n  </table>\n</td-->\n");

      out.write("\n    <td>\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\">\n\t\t  <tr valign=\"top\">\n\t\t  <td>\n\t\t  \t\t");
      out.write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
      out.print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
      out.write("</span>");
      out.print(bnd.getString("sdp.admin.home.wizard.label"));
      out.write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");

			// The wizard buttons read three session values: the module being set up, whether the
			// wizard is showing, and which wizard is running.
			String setUpModule	= (String)session.getAttribute("setUpModule");
			String showWizard = (String)session.getAttribute("showWizard");
			String wizardName	= (String)session.getAttribute("wizardName");
			System.out.println(":::"+setUpModule+":::"+showWizard+"::::::"+wizardName);

      out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
      out.print(setUpModule);
      out.write("\"/>\n<tr> \n\t");
 	// Buttons are written only while showWizard is exactly true; otherwise only a commented-out
 	// home link appears.
 	if(showWizard != null && showWizard.equals("true") ) { 
								 // Previous is disabled on the region and home modules and enabled
								 // on every other module, including a null module.
								 if(setUpModule != null && (setUpModule.equals("region") || setUpModule.equals("home")) ) {
								
      out.write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("\"></td>\n\t\t");
 } if((setUpModule == null) || (!setUpModule.equals("region") && !setUpModule.equals("home"))) {
						
      out.write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("\"></td>\n\t\t\t");
 }


	if(wizardName !=null && wizardName.equals("reqFromCustom"))	{
	
	if(	wizardName !=null || wizardName.equals("reqFromCustom")){
							if(!"closerequestfilter".equals(setUpModule) ){ 
						
      out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
		} else { 
		
      out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
 }
					 }}
 else {				 if(!"settings".equals(setUpModule) ){ 
						
      // Outside the reqFromCustom wizard, Next is enabled on every module except settings, where
      // it is written disabled.
      out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
 } else{ 
		
      out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t\t");
} 

				}	
      // The finish button is written whenever the wizard is showing, whichever module is current.
      out.write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.finish"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.finish"));
      out.write("\"></td>\n\t\t");
} if(showWizard == null || !showWizard.equals("true")) { 

      out.write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
      out.print(bnd.getString("sdp.admin.header.home"));
      out.write("</a>\n\t\t</td-->\n\t\t");
} 
      out.write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
      out.write("\n\t\t  </td>\n\t\t\t<td>\n\t\t\t\n\t\t\t<div id=\"Right-Section\" class=\"wizbg\">\n\t\t\t<div class=\"fontbigBold\" style=\"padding:10px 5px;\">");
      // Right-hand section: the room type heading, a link that opens RoomTypeDef.do in the parent
      // frame, and the list view inside a form named RoomTypeDefForm.
      out.print(bnd.getString("sdp.space.listview.roomtype"));
      out.write("</div>\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"dbborder\">\t\t\t\n\t\t\t\t<tr class=\"setupHeader\">\n\t\t\t\t\t<td class=\"font\">");
      out.print(bnd.getString("fd.space.roomType.viewtype"));
      out.write("</td>\n\t\t\t\t\t<td align=\"right\">[<a href=\"javascript:window.open('RoomTypeDef.do','_parent')\">");
      out.print(bnd.getString("sdp.space.roomType.header"));
      out.write("</a>]</td>\t\n\t\t\t\t</tr>\n\t\t\t\t<tr>\t\t\t\t\t\n\t\t\t\t\t<td width=\"1px\">\n\t\t\t\t\t\t\t<div id=\"RoomTypeList_NAV\">&nbsp;</div>\n\t\t\t\t\t</td>\t\t\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\">\n\t\t\t\t\t<div id=\"RoomTypeList\">\t\t\t\t\t\t\t\t\t\t\t\t\t   \n\t\t\t\t\t<form name=\"RoomTypeDefForm\">\n\t\t\t\t\t\t");
      // Renders the RoomTypeList view; a true result means the view asked to skip the page, so the
      // service returns at once.
      if (_jspx_meth_client_showView_0(_jspx_page_context))
        return;
      out.write("\n\t\t\t\t\t</form>\t\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\t\n\t\t\t</div>\n\t\t\t</td>\n\t\t  </tr>\n\t\t \t ");
      out.write("\n\n\n\n\n                                      <tr valign=\"top\">\n                                        <td>\n\n\n\n<div id=\"helpcoll\" class=\"clearBoth\"> </div>\n<div id=\"helpexp\" class=\"clearBoth\"> </div>\n");

// Without a task parameter, forwardTo becomes the task, and this replaces a task taken from
// notifType earlier; the task picks the help card file below.
if(request.getParameter("task") == null && request.getParameter("forwardTo") != null){
	task  = request.getParameter("forwardTo").toString();}

      out.write("\n\n<!--div id=\"helpcoll\" class=\"clearBoth\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"3%\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"85%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n                                                <td width=\"8%\" align=\"right\" background=\"/images/helpcardtile.gif\" class=\"fontBlack\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</a></td>\n                                                <td width=\"4%\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div-->\n\n<div class=\"helpCard\">\n\t<h1>");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</h1>\n\t<div class=\"helpContent\">\n\t\t\t");

		// The help card name is admin_helpcard_ plus the task; a null task gives the name
		// admin_helpcard_null.
		Locale locale = rUtil.getLocale(request);
		String localeStr = null;
		if(locale !=null)
		{
			localeStr= locale.toString();
		}		
		String fileName = "admin_helpcard_"+task;
		String baseFile = fileName +".html";
		// Locale strings are matched by prefix, so fr_FR and fr_CA both choose the _fr file. For
		// example, task status with locale fr_FR gives admin_helpcard_status_fr.html, with
		// admin_helpcard_status.html kept as the fallback.
		if(localeStr !=null && localeStr.startsWith("zh"))
		{
			fileName = fileName + "_zh.html";
		}
		else if(localeStr !=null && localeStr.startsWith("ja"))
		{
			fileName = fileName + "_ja.html";
		}
		else if(localeStr !=null && localeStr.startsWith("fr"))
		{
			fileName = fileName + "_fr.html";
		}
		else if(localeStr !=null && localeStr.startsWith("es"))
		{
			fileName = fileName + "_es.html";
		}
		else if(localeStr !=null && localeStr.startsWith("iw"))
		{
			fileName = fileName + "_iw.html";
		}
		else if(localeStr !=null && localeStr.startsWith("ru"))
		{
			fileName = fileName + "_ru.html";
		}
		else if(localeStr !=null && localeStr.startsWith("da"))
		{
			fileName = fileName + "_da.html";
		}
		else if(localeStr !=null && localeStr.startsWith("it"))
		{
			fileName = fileName + "_it.html";
		}
		else if(localeStr !=null && localeStr.startsWith("sr"))
		{
			fileName = fileName + "_sr.html";
		}
		else if(localeStr !=null && localeStr.startsWith("vi"))
		{
			fileName = fileName + "_vi.html";
		}
		else if(localeStr !=null && localeStr.startsWith("no"))
		{
			fileName = fileName + "_no.html";
		}
		else if(localeStr !=null && localeStr.startsWith("pl"))
		{
			fileName = fileName + "_pl.html";
		}
		else if(localeStr !=null && localeStr.startsWith("nl"))
		{
			fileName = fileName + "_nl.html";
		}
		else if(localeStr !=null && localeStr.startsWith("pt_BR"))
		{
			// Only locale strings starting with pt_BR get a Portuguese card; any other Portuguese
			// locale falls through to the base file.
			fileName = fileName + "_pt_BR.html";
		}
		else
		{
			fileName = fileName + ".html";

		}

      out.write('\n');
      out.write('\t');
      out.write('\t');

			// Help card text comes from the deployed html folder; falls back to the base file when no localized one exists
			String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
			FileInputStream fis=null;
			BufferedReader reader=null;
			StringBuffer fileContent = new StringBuffer();
	
			// The task comes from request parameters, so both candidate files are checked against
			// the help folder by canonical path; a name containing ../ that resolves outside the
			// folder is not read.
			File helpDir = new File(filePath);
			File file = new File(filePath+fileName);
			// A missing or outside localized file falls back to the base file, which is checked
			// again below; if that fails too, the help card stays empty.
			if(!file.exists() || !isInsideFolder(helpDir, file))
			{
				file = new File(filePath+baseFile);
			}
			if(file.exists() && isInsideFolder(helpDir, file)){
				fis = new FileInputStream(file);
				// InputStreamReader without a charset uses the platform default encoding; closing
				// the reader in the finally block also closes the underlying file stream.
				reader = new BufferedReader (new InputStreamReader (fis));
				try {
					String eachLine = null;
					// Each line is appended with a newline, since readLine strips line endings.
					while ( (eachLine = reader.readLine()) != null)
					{
						if(fileContent == null) {
							fileContent = new StringBuffer();
						}
						fileContent.append(eachLine+"\n");	 
					}
				} finally {
					reader.close();
				}
			}

      out.write("\n\t\t\t");
      // The help file content is written as raw HTML inside the helpContent div.
      out.print(fileContent.toString());
      out.write("\n\t</div>\n</div>\n</td>\n                                      </tr>\n");
      out.write("\n\t\t</table>\n\t</td>\t\n  </tr>\n\t\n</table>\n\n\n\n\n<iframe id=\"ChangeFrame\" name=\"ChangeFrame\" src=\"framework/html/blank.html\" class=\"hide\"></iframe>\n");
      out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");

		// Footer links repeat the header tabs in the same map order.
		Set setF = tabProperty.entrySet();
		Iterator itF = setF.iterator();

		while (itF.hasNext()){
			Map.Entry nF = (Map.Entry)itF.next();

			String tabN = (String)nF.getKey();
	        String tabUrl	= (String)nF.getValue();

		// For the Contract, Purchase and Resources tabs a script adds show and hide handlers to
		// the nav element's submenu, so the script is written once for each of those tabs present.
		if(tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources")){
		
      out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
}
	// The Contract tab label is shown as Contracts in the footer only; its URL is unchanged.
	if(tabN.equals("Contract")){tabN = "Contracts";}

      out.write(" \n\t\t<li><a href=");
      out.print(tabUrl);
      out.write(" class=fontBlack>");
      out.print(tabN);
      out.write("</a></li>\n\n");
 }

      out.write("\n\t\t</ul>\n");

String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType();
System.out.println("userLicenceType:::::::::::::::"+userLicenceType);
// License type F adds a one-pixel image to the footer; every other type adds nothing.
if(userLicenceType.equals("F"))
{

      out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
}

      out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
      out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
// For a Standard product type and a Requester session, the script hides the first cell with class
// Lefttd.
if(FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard") && ((String)session.getAttribute("userType")!=null && ((String)session.getAttribute("userType")).equals("Requester") )){
		
      out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
}
	
      out.write("\n\t\t\n</script>\n");
      out.write("\n</div>\n</body>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException is a normal way to stop the page and is not reported; any other
      // throwable is handed to the error handling below.
      if (!(t instanceof SkipPageException)){
        // out may still point at a pushed body buffer when the error happens, so it is reset to
        // the page writer before the buffer is cleared.
        out = _jspx_out;
        // Clearing the unflushed buffer drops partial markup before the error page is written; an
        // unbuffered writer has nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException forwards to the page's error handling; it is skipped if the failure
        // happened before the page context existed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs after every return and error, giving the page context back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Tells whether candidate lies inside base once both paths are resolved to canonical form;
   * IOException from the path resolution propagates to the caller.
   */
  private static boolean isInsideFolder(File base, File candidate) throws IOException {
    // Canonical paths resolve .. segments and symbolic links, so the comparison uses real
    // locations rather than the text given.
    String basePath = base.getCanonicalPath();
    // A trailing separator is added so that a sibling folder sharing the prefix does not pass. For
    // example, base /srv/html becomes /srv/html/, which rejects /srv/html2/a.html but accepts
    // /srv/html/a.html.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    // The base folder itself does not pass, because its canonical path lacks the trailing
    // separator.
    return candidate.getCanonicalPath().startsWith(basePath);
  }

  // Escapes text taken from the request before it is written into HTML attributes
  private static String escapeHtml(String value) {
    // A null input gives null, which JspWriter.print writes as the text null.
    if (value == null) {
      return null;
    }
    // The builder starts at the input length and grows as entities make the output longer.
    StringBuilder escaped = new StringBuilder(value.length());
    for (int idx = 0; idx < value.length(); idx++) {
      char c = value.charAt(idx);
      switch (c) {
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        // Each input character is handled once, so an existing entity is escaped again. "&lt;"
        // becomes "&amp;lt;".
        case '&': escaped.append("&amp;"); break;
        case '"': escaped.append("&quot;"); break;
        // Single quotes are escaped too, so the result fits in either quote style. For example, <a
        // href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Writes the locate-employee message as a child of the logic:present tag; true means SKIP_PAGE,
   * and the caller then returns from the service.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    // The logic:present handler is set as parent because this message is written inside its body.
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    // On SKIP_PAGE the handler is left out of the pool and the page stops.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the key-only message pool, which the other message helpers also
    // use.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Helpers from here on write a message with a null parent, because their output lands inside
   * script string literals outside any tag body; the key decides whether the employee, asset or
   * level-3 label is written.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level, with no enclosing tag handler.
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Renders the RoomTypeList view through the view tag; returns true when doEndTag asks to skip
   * the rest of the page.
   */
  private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_0.setParent(null);
    // The view name RoomTypeList selects which list the view tag renders.
    _jspx_th_client_showView_0.setViewName("RoomTypeList");
    int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
    // On SKIP_PAGE the handler is not returned to its pool and the caller stops writing the page.
    if (_jspx_th_client_showView_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }
}
