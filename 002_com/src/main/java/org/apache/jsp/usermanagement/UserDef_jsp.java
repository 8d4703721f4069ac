/*
 * Renders the user management admin screen as one HTML response: page head, header with links,
 * tabs and search box, admin left navigation, wizard buttons, status messages, the included user
 * list view and a footer. _jspService writes it in one pass and returns early when tabName is
 * absent, the page is not authorized or a tag asks to skip the page. Private helpers each print
 * one localized message through a pooled Struts MessageTag and return true when the page must
 * stop. _jspInit creates the handler pools that _jspService draws from, and _jspDestroy releases
 * them.
 */
package org.apache.jsp.usermanagement;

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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Extends the Jasper runtime's HttpJspBase, whose service entry point hands each request to
 * _jspService. One instance serves every request, so instance fields such as the tag pools and
 * sdAuthUtil are shared between concurrent requests and hold no per-request data. Implementing
 * JspSourceDependent lets the runtime read the list of included files through getDependants.
 */
public final class UserDef_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Fetched once when the page instance is created and then shared by every request it serves;
	 * the service method uses it for the page authorization check and to build the tab map. Other
	 * sections below fetch the same util again through ServiceDeskUtil.getSDAuthorizationUtil()
	 * into local variables.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	/**
	 * Paths of the files whose content this page pulls in, filled once by the static block below
	 * and read only through getDependants.
	 */
	private static Vector _jspx_dependants;

	static {
		// Initial capacity ten matches the ten paths added below, so the Vector does not need to
		// grow while the static block runs.
		_jspx_dependants = new Vector(10);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/setup/LeftNav.jspf");
		_jspx_dependants.add("/usermanagement/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/usermanagement/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/usermanagement/../usermanagement/UserList.jspf");
		_jspx_dependants.add("/usermanagement/../usermanagement/../admin/ListViewRange.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		// Every path becomes a key mapped to -1, with each element turned into a key by
		// String.valueOf. If a path appeared twice, the merge function keeps the first entry
		// instead of letting Collectors.toMap throw IllegalStateException, which it does on
		// duplicate keys by default. A null Vector yields null rather than an empty map.
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * One pool per distinct combination of tag type and attributes set; the field name lists those
	 * attributes, and the code below configures each handler it takes from a pool with that same
	 * attribute set before calling doStartTag. Every pool is created in _jspInit and released in
	 * _jspDestroy.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;

	/**
	 * Creates every pool from this servlet's config. This must run before the first _jspService
	 * call, because the service method and the helpers call get on these fields and a pool still
	 * null would throw a NullPointerException at the first tag.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Releases every pool created in _jspInit, in the same order; the runtime calls this when the
	 * page is taken out of service, after which the pools should not be used again.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
	}

  /**
   * Every early return below, whether for an absent tabName, a refused authorization or a tag
   * reporting SKIP_PAGE, still runs the finally block, so the page context is always released; the
   * response then holds only what had been written up to that point.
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
    // Keeps the original writer: the submit button tag below may replace out with a pushed body
    // buffer, and the catch block restores this writer before clearing its buffer or handling an
    // error.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Content type and charset are set before the page context creates its writer, so all text
      // written below is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on. Buffering is what lets the catch block discard output that has not been
      // flushed yet before the error is handled.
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
	out.write("\n\n\n\n\n");

	// Mirrors the user type reported by FDServiceDeskUtil into the session attribute userType:
	// copied in when it differs, removed when the source is null. Example: a source value of
	// Technician with a session value of Requester sets the session to Technician. Later checks
	// read the session copy rather than utype: the script choice in the head, the locate popup's
	// logic:present tag and the footer's requester check.
	String utype = FDServiceDeskUtil.getInstance().getUserType();
	if(utype != null && ! utype.equals((String) session.getAttribute("userType")))
	{
		session.setAttribute ("userType" , utype);
	}

	// Without this removal a userType left from an earlier request would survive after the source
	// reports none, and the session-based checks below would still treat the user as typed.
	if(utype == null)
	{
		session.removeAttribute("userType");
	}

	String loginname = (String) request.getAttribute ("loginName");
	// bnd serves the page's FD labels, the licence strip and the admin navigation texts; bnd2,
	// bndForCss and sbnd below come from ResourcesUtil's bundle and serve the header, tab and
	// search labels.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// The build number is appended as a query string to stylesheet and script URLs, so each new
	// build produces new URLs and browsers do not reuse files cached from an older build.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	// CSS_SET marks the request once the base stylesheet links are written, so if this head block
	// runs again within the same request, for instance through another page included into it, the
	// links are not written a second time.
	if(request.getAttribute ("CSS_SET") == null ) {
		String cssLink = "/style/style.css";
		// Chinese locales switch to style_zh.css; the language code is trimmed and compared
		// without regard to case, and a null locale keeps the default /style/style.css. Example:
		// locale zh_CN has language zh, so style_zh.css is linked with the build number appended.
		if(loc !=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){ //NO I18N
			cssLink = "/style/style_zh.css";
		}
	out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	out.print(cssLink );
	out.write('?');
	out.print( buildNum );
	out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
	out.print( buildNum );
	out.write("\"-->\n\t");

		// Set only after the links have been written, so the guard above skips them on any later
		// pass within this request.
		request.setAttribute("CSS_SET", "true"); //No i18N
	}

	// styles required for asset components...

	String tabNameForCss = (String)request.getAttribute ("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	 // The asset stylesheet is linked only on the inventory, purchase and contracts tabs. tabName
	 // is compared with label text from the request's bundle, so whatever sets the tabName
	 // attribute must use the same localized text for the match to succeed.
	 if (tabNameForCss != null && ( tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals (bndForCss.getString("sdp.header.purchase")) ||  tabNameForCss.equals (bndForCss.getString("sdp.header.contracts")) ))
	     {
	out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
	     }

	out.write('\n');
	// Branches on the session copy of userType synchronized above: with a user type, the full
	// script loader is written with context path, build number and locale; without one, only
	// common.js and validation.js are linked.
	if ( (request.getSession().getAttribute("userType") != null ) )
	{
	out.write("\n<script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/IncludeSDPScripts.js?");
	out.print( buildNum );
	out.write("\"></script>\n<script>includeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', true, '");
	out.print( buildNum );
	out.write("','");
	// Locale.toString gives forms such as en_US, passed to includeSDPScripts as its fourth
	// argument after the context path, the true flag and the build number.
	out.print( loc.toString() );
	out.write("');</script>\n<script>includeScripts('");
	out.print(request.getContextPath());
	out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
	}
	else
	{
	out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/common.js?");
	out.print( buildNum );
	out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/validation.js?");
	out.print( buildNum );
	out.write("\"></script>");
	}
	String sdUserType = (String)session.getAttribute("userType");
	out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

	String themeName=(String)request.getAttribute("ThemeName");
	System.out.println("--------99-----------"+themeName);
	String hrefValue="/style/blueskin.css";
	String themeNames="Blue";
	// The skin stylesheet link is written only when the session holds a userID, which is cast to
	// Long. The user's theme name Green, Blue or Gray selects the matching stylesheet; any other
	// name keeps the blue default set just above.
	if ( (session.getAttribute("userID") != null ) ){
	Long userIdForTheme = (Long)session.getAttribute("userID");
	themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green")){
	hrefValue = "/style/greenskin.css";
	}
	else if(themeNames.equals("Blue")){
	hrefValue = "/style/blueskin.css";
	}
	else if(themeNames.equals("Gray")){
	hrefValue = "/style/grayskin.css";
	}

	out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
	out.print(hrefValue);
	out.write("\" id=\"themecss\">\n");

	}

	out.write('\n');
	out.write('\n');
	out.write("\n\n\n\n\n\n\n<!--Facilities:::::::::::::::::::::::::::::::::-->\n\n\n\n<!--Facilities:::::::::::::::::::::::::::::::::End-->\n\n\n\n<html>\n<head>\n<script language=\"JavaScript\" src=\"/scripts/validation.js\"></script>\n<script language=\"JavaScript\" src=\"/scripts/ValidateUserDetails.js\"></script>\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n<script src='/scripts/SpaceScripts.js' type='text/javascript'></script>\n<script src='/scripts/ajax.js' type='text/javascript'></script>\n<script language=\"javascript\">\n");
	String craftPerson = null;
	String formName = "RequesterDefForm";
	String module = "RequesterDef";
	String fromModule = "UserManangement";
	String divToShow = "listView";

	out.write("\nfunction callMe()\n{\n\tvar divToShow = \"listview\";\n\tif(divToShow!=null && divToShow!=\"\" && divToShow==\"detView\")\n\t{\n\t\tswapLayer('sform','listview');\n\t}\n\telse\n\t{\n\t\tswapLayer('listview','sform');\n\t}\n\tloadmeadmin();\n}\n</script>\n<title>");
	// The page title is the product name that SDDataManager reports for this request.
	out.print(SDDataManager.getInstance().getProductName(request));
	out.write("</title>\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\t<input type=\"hidden\" value=\"");
	// Prints the enterNumericValue message into the hidden input's value attribute. The helper
	// returns true when the tag asks to skip the rest of the page, and the service method then
	// returns at once, leaving the input and the page unfinished.
	if (_jspx_meth_bean_message_0(_jspx_page_context))
		return;
	out.write("\" id=\"enterNumericValue\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  \t<tr>\n    \t<td align=\"left\" valign=\"top\">\n\t    \t<!--Start Header  -->\n\t    \t");
	out.write('\n');
	out.write('\n');
	// Header section starts here; bnd2 supplies the header link labels and the localized tab names
	// that tabName is compared against below.
	ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);
	out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
	out.print(request.getContextPath());
	out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
	out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
	out.write('\n');
	// Writes the application-scope CATEGORY_DETAILS value as raw script text inside this script
	// block; when the attribute is absent, JspWriter.print writes the text null there instead.
	out.print(application.getAttribute("CATEGORY_DETAILS"));
	out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
	out.write('\n');

	Long sdUserId = (Long) session.getAttribute("userID");
	System.out.println("utype in header:::::::::::::" + utype + "  ::::::::role=" + session.getAttribute("roleName"));
	boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	// Each permission is resolved once here and reused for the Create quick-link menu near the end
	// of the header; the product and vendor links there test createrequestor, the SDAdmin
	// permission, directly.
	boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateRequests");
	boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateScheduleRequests");
	boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateChanges");
	boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSpace");
	boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateInventoryWS");
	boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateContract");
	boolean Viewcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ViewContract");
	boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreateSolutions");
	boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"CreatePurchaseOrder");
	boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
	boolean createproduct = createresource;
	boolean createvendor = createresource;
	boolean createLink = false;
	boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
	// createLink turns on the Create link and its menu when any of these seven permissions is
	// held. CreateScheduleRequests, CreateChanges and ViewContract are not part of the test, so a
	// user holding only CreateScheduleRequests gets no Create link and no menu.
	if(generaterequest || createspace  || createresource || createcontracts || createsolution || createpurchase || createrequestor)
	{
		createLink = true;
	}

	String tabName = null;
	// The opmanager parameter controls the visible header: null, empty or false in any case
	// renders the full header block; any other value skips it, while the global nav layer, the
	// quick-link menu and everything after the header are still written.
	String opmanager_header = request.getParameter("opmanager");
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	 // Only the exact string true triggers deleteDomainInfo, and it runs on every render of this
	 // header while the session keeps isFirstLogin set to true.
	 if(isFirstLogin!= null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true"))
        {
		FDAssetUtil.getInstance().deleteDomainInfo();
        }

	Long accountID = (Long)session.getAttribute("accountID");

	tabName = (String)request.getAttribute ("tabName");

	// The header cannot render without tabName, which is read from a request attribute set before
	// this page runs. Without it the page writes a plain message and stops, so no tabs, navigation
	// or user list appear.
	if(tabName == null)
	{
		out.println("This page cannot be displayed as the tabName is not set");
		return;
	}
	System.out.println(">>>>>>>>>> +++++ " +  request.getAttribute ("tabName")+"+++++++++++");

	// A request carrying the mydetailstab parameter passes on the My Details tab even when
	// checkIfAuthorizedPage returns false.
	if( (!sdAuthUtil.checkIfAuthorizedPage(request)) && (request.getParameter("mydetailstab") == null || !tabName.equals(bnd2.getString("sdp.header.mydetails"))))
	{
		// After writing the refusal the method returns, so none of the header, navigation or user
		// list is sent; the finally block still releases the page context.
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return ;
	}


	String spaceHeader = bnd2.getString("sdp.header.space");
	String kbaseHeader = bnd2.getString("sdp.header.solutions");

	// These module checks apply to every user type except Technician, a null utype included, since
	// Technician.equals(null) is false. A requester opening the space tab while space is disabled
	// for requesters gets the refusal even when checkIfAuthorizedPage passed.
	if(!"Technician".equals(utype))
	{
		if(tabName.equals(spaceHeader) && !isSpaceEnabled)
		{
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return ;
		}
		else if(tabName.equals(kbaseHeader) && !isKbaseEnabled){
			out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
			return ;
		}
	}

	// Maps each visible tab's label to its URL; both are cast to String when read. The same map
	// drives the header tabs and the footer links, and both loops walk it in the map's key order.
	TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);


	String opmLoginUrl = null;

	// Loads the GlobalConfig rows whose CATEGORY criterion is OpMSettings through the persistence
	// remote; whether that table comes back decides between a configured login URL and a
	// locale-specific local popup page.
	Criteria criteria_opm = new Criteria(new Column("GlobalConfig","CATEGORY"),"OpMSettings",0);
	DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria_opm);
	// When the table is present, the PARAMETER names OpMHost, OpMPort and OpMProtocol pick the
	// three URL parts. Other parameters are ignored, a later row with the same name overwrites an
	// earlier one, and the protocol falls back to http when no row sets it.
	if(opmDo.containsTable("GlobalConfig")) {
		String  opmHost = null;
		String opmPort = null;
		String opmProtocol = "http";
		Iterator it = opmDo.getRows("GlobalConfig");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			String temp = (String)row.get("PARAMETER");
			if(temp.equals("OpMHost")) {
				opmHost = (String)row.get("PARAMVALUE");
			} else if (temp.equals("OpMPort")) {
				opmPort = (String)row.get("PARAMVALUE");
			} else if (temp.equals("OpMProtocol")) {
				opmProtocol = (String)row.get("PARAMVALUE");
			}
		}
		opmLoginUrl = opmProtocol+"://"+opmHost+":"+opmPort+"/"+"overview.do";
		// Stored as a request attribute so that code run later in the same request can read it.
		request.setAttribute("opmLoginUrl",opmLoginUrl);
	} else {
		Locale locale = ResourcesUtil.getInstance().getLocale(request);
		String localeStr = null;
		if(locale != null) {
			localeStr = locale.toString();
		}
		if(localeStr != null && localeStr.startsWith("zh")) {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
		} else if(localeStr != null && localeStr.startsWith("ja")) {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
		} else if(localeStr != null && localeStr.startsWith("fr")) {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
		} else if(localeStr != null && localeStr.startsWith("es")) {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
		} else if(localeStr != null && localeStr.startsWith("pt")) {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
		} else {
			request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
		}
	}

	// Only the value UserDefined shows the custom logo image; any other value, null included,
	// shows the spacer image with id header_logo, linked to the home page like the custom logo.
	String logo	=	ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");
	if( opmanager_header == null || opmanager_header.equalsIgnoreCase("false") ||  opmanager_header.equalsIgnoreCase(""))
	{
	out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
	out.print( session.getAttribute("userID") );
	out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
	out.print( tabName);
	out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
 if(logo!=null && logo.equals("UserDefined"))   {
	out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
}else{
	out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");
}

	out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");

	// The licence strip is built only for technicians for whom isShown(userID) is true. A licence
	// type of F or T, compared without regard to case, also turns on the quote links written after
	// this block.
	boolean showPurchaceQuoate = false;
	if(utype != null && "Technician".equals(utype)){
	Long userID = (Long)session.getAttribute("userID");
	// isShown decides per user whether the reminder applies; the Hashtable from getDetails then
	// supplies LicenseType, LicenseDate, days and date for the strip and its dialog.
	boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
	if(isallow){
	Hashtable licenceHt=LicenseReminderUtil.getInstance().getDetails();
	String license_Type=(String)licenceHt.get("LicenseType");
	if(license_Type.equalsIgnoreCase("F")||license_Type.equalsIgnoreCase("T")){
	showPurchaceQuoate = true;
	}
	System.out.println("@@@@@@@licenceHt="+licenceHt);
	Integer LSD=(Integer)licenceHt.get("LicenseDate");
	Integer d=(Integer)licenceHt.get("days");
	// The strip appears only when days is below LicenseDate; both Integer values are unboxed for
	// the comparison. Example: days 10 and LicenseDate 15 show the strip with 10 followed by the
	// days label, while days 15 writes nothing.
	if(d < LSD){
	out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
	out.print(bnd.getString("fd.home.licensealert"));
	out.write("  <span class=\"warning\"> ");
	out.print(d);
	out.write(' ');
	out.print(bnd.getString("sdp.home.days"));
	out.write("</span> ");
	out.print(bnd.getString("fd.home.fordetails"));
	out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
	out.print(bnd.getString("sdp.common.click"));
	out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
	out.print(bnd.getString("sdp.home.attention"));
	out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
	// Prints the expirein message with the product name as its first argument, using the
	// key-and-arg0 pool. doEndTag returning 5, which is Tag.SKIP_PAGE, ends the page, the same
	// test the helper methods write with the named constant.
	MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
	_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
	_jspx_th_bean_message_1.setParent(null);
	_jspx_th_bean_message_1.setKey("sdp.home.expirein");
	_jspx_th_bean_message_1.setArg0(SDDataManager.getInstance().getProductName(request));
	_jspx_th_bean_message_1.doStartTag();
	if (_jspx_th_bean_message_1.doEndTag() == 5)
		return;
	// Hands the handler back to its pool only after a normal end; the early return just above
	// skips this step.
	_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
	out.write(" <span class=\"warning\"> ");
	out.print(d);
	out.write(' ');
	out.print(bnd.getString("sdp.home.days"));
	out.write("</span>\n\t\t\t\t\t\t\t\t\t");
	out.print(bnd.getString("sdp.home.unlessDo"));
	out.write("\n\t\t\t\t\t\t\t\t\t<b>");
	out.print(licenceHt.get("date"));
	out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
 // The purchase contact line is written only when the product is not rebranded; the apply line and
 // the Register link after it are written in both cases.
 if(!SDDataManager.getInstance().isRebranded()){
	out.print(bnd.getString("sdp.home.toPurchase"));
	out.write(" <a href=\"mailto:sales@vendor.example\">sales@vendor.example</a> ");
	}
	out.write("\n\t\t\t\t\t\t\t\t\t");
	out.print(bnd.getString("sdp.home.toApply"));
	out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
	out.print(bnd.getString("sdp.home.click"));
	out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
				}
				}
				}

	// Quote and purchase links appear only when the licence check above found type F or T, which
	// can happen only for technicians; both links open in a new window.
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
 // Top-right links: any non-null user type gets About. Technicians also get Feedback unless
 // rebranded, License unless the build is a demo build where only the administrator login sees it,
 // and either System Log when rebranded or Support otherwise.
 if(utype != null) {
	out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
	out.print(bnd2.getString("sdp.header.about"));
	out.write("</a>\n\t\t\t\t");
 if("Technician".equals(utype)) {
	System.out.println(" isDemoBuild " + SDDataManager.getInstance().isDemoBuild());
	System.out.println(" loginName " + session.getAttribute("loginName"));

	if (!SDDataManager.getInstance().isRebranded()) {
	out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
	out.print(bnd2.getString("sdp.header.feedback"));
	out.write("</a>\n\t\t\t\t\t");
 }
	// The session loginName is compared with administrator only on a demo build, since the ||
	// stops at its first true operand.
	if ( (!SDDataManager.getInstance().isDemoBuild()) || (session.getAttribute("loginName").equals("administrator")) ) {
	out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
	out.print(bnd2.getString("sdp.header.license"));
	out.write("</a>\n\t\t\t\t\t");
	       }
	// Exactly one of System Log and Support is written for technicians, chosen by isRebranded.
	if (SDDataManager.getInstance().isRebranded()) {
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
 // Personalize and Help are written for any non-null user type; the Personalize span gets the
 // first-child class only for requesters.
 if(utype != null) {
	out.write("\n\t\t\t\t\t\t<span ");
 if("Requester".equals(utype)) {
	out.write("class=\"first-child\"");
 }
	out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
	out.print(bnd2.getString("sdp.header.personalize"));
	out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
	out.print(bnd2.getString("sdp.header.help"));
	out.write("</a>\n\t\t\t\t\t");
 }
	out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
	// The session value SSO_ENABLED is printed as preLogout's argument; an absent attribute prints
	// as the string null.
	out.print( session.getAttribute ("SSO_ENABLED"));
	out.write("')\" class=\"FontBlack\" ");
	out.write('>');
	out.print(bnd2.getString("sdp.header.logout"));
	out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");
 		    Set set = tabProperty.entrySet();
		    Iterator it = set.iterator();
	out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");

		    set = tabProperty.entrySet();
		    it = set.iterator();
		    // One cell triple per tab in the map's order; the tab whose label equals tabName gets
		    // the selected CSS classes. Example: with tabName Admin and keys Admin and Home, only
		    // the Admin cells use the topTabs classes ending in selected.
		    while(it.hasNext()) {
				Map.Entry  entry = (Map.Entry)it.next();
				String tabN = (String)entry.getKey();
				String tabUrl =  (String)entry.getValue();
				if(tabN.equals(tabName)) {
	out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
	out.print(tabUrl);
	out.write("\" onfocus=\"this.blur();\">");
	out.print(tabN);
	out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");

				} else {
	out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
	out.print(tabUrl);
	out.write("\" onfocus=\"this.blur();\">");
	out.print(tabN);
	out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
 } }
	out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
 // The Create link opens QuickLinksContainer, which is written further down under the same
 // createLink test, so the menu is present whenever the link is.
 if(createLink){
	out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
	out.print(bnd.getString("fd.home.quickLinks.title"));
	out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
	out.print(bnd2.getString("sdp.header.create"));
	out.write("</strong></a>\n\t\t\t\n\t\t\t");
	 }
	out.write('\n');

		// searchUtils is another handle on the authorization util, used here to decide whether the
		// Jump to block is visible.
		SDAuthorizationUtil searchUtils = ServiceDeskUtil.getSDAuthorizationUtil();
		String viewSearchBlock = "none";

		// The first test sets block when any of six view permissions is held or the tab is Home,
		// Admin, Reports or Support; the second resets it to none whenever all six permissions are
		// absent. Together they show the block exactly when at least one view permission is held.
		// Example: a user with none of them on the Home tab passes the first test, then the second
		// sets none.
		if((searchUtils.isUserPermitted(request,"ViewSpace")) || (searchUtils.isUserPermitted(request,"ViewInventoryWS")) ||
			(searchUtils.isUserPermitted(request,"ViewRequests")) || (searchUtils.isUserPermitted(request,"ViewPurchaseOrder")) ||
			(searchUtils.isUserPermitted(request,"ViewContract")) || (searchUtils.isUserPermitted(request,"ViewSolutions")) ||
			(tabName.equals(bnd2.getString("sdp.header.home"))) || (tabName.equals(bnd2.getString("sdp.header.admin")))  ||
			(tabName.equals(bnd2.getString("sdp.header.reports"))) ||  (tabName.equals(bnd2.getString("sdp.header.support")))
			){
			 viewSearchBlock = "block";
			}

		if((!searchUtils.isUserPermitted(request,"ViewSpace")) && (!searchUtils.isUserPermitted(request,"ViewInventoryWS")) &&
			(!searchUtils.isUserPermitted(request,"ViewRequests")) && (!searchUtils.isUserPermitted(request,"ViewPurchaseOrder")) &&
			(!searchUtils.isUserPermitted(request,"ViewContract")) && (!searchUtils.isUserPermitted(request,"ViewSolutions"))
			){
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
	ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);
	out.write('\n');
	out.write('\t');
	 // Locate section: it decides which of two search forms is visible, the filter icon class, the
	 // initial text of the search box and the selectName each form submits.
	 SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();
	out.write('\t');
	out.write('\n');
	out.write('\t');
	 SDResourceBundle sdrbundle1 = new SDResourceBundle(request);
	// Both tbName and temp hold the tabName attribute; the service method already returned when it
	// was null, so these reads always get a value.
	String tbName=request.getAttribute("tabName").toString();
	String usrType = (String)session.getAttribute("userType");
	String temp =  (String)request.getAttribute ("tabName");

	// FDAssetUtil turns the tab name into the CSS class for the filter icon and into the text
	// shown in the search boxes.
	String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request, temp);
	String  searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request, temp);
	System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay=" +IconToDisplay + "     searchTextToDisplay=" + searchTextToDisplay );
	// Select is assigned several times and the last assignment wins. It defaults to the requests
	// label, becomes the employee locate label when space is enabled for locate, then the
	// selectName parameter when present, and the tab rules below may replace it again.
	String Select = sbnd.getString("sdp.header.requests");
	boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");

	boolean isKbaseEnabledforLocate = true;
	// A null usrType is treated as not a requester. For requesters, disabled
	// space forces the request icon, and disabled solutions hides the solutions search entry.
	if("Requester".equals(usrType)) {
		boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
		boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
		if(!isSpaceEnabledForReq) {
			isSpaceEnabledforLocate = false;
			IconToDisplay = "requestIcon";

		}
		if(!isKbaseEnabledForReq) {
			isKbaseEnabledforLocate = false;
		}
	}
	if (isSpaceEnabledforLocate) {
		Select = sbnd.getString("sdp.Locate.Employee");
	}
	// A selectName parameter survives only when the tab rules below make no assignment, for
	// example on My Details without ViewSpace; on the five module tabs searchTextToDisplay
	// replaces it.
	if(request.getParameter("selectName") != null) {
		Select = request.getParameter("selectName");
	}

	// Both divs start hidden. The five module tabs (requests, inventory, purchase, contracts,
	// solutions) show the plain search form. Other tabs show the locate form when space is enabled
	// for locate and ViewSpace is held, otherwise the plain form on Home, Admin, Reports or
	// Support. Any other tab, such as My Details without ViewSpace, leaves both forms hidden.
	String locateDiv = "none";
	String nonLocateDiv = "none";
	if(!temp.equals(sbnd.getString("sdp.header.requests"))&& !temp.equals(sbnd.getString("sdp.header.inventory"))&& !temp.equals(sbnd.getString("sdp.header.purchase")) && !temp.equals(sbnd.getString("sdp.header.contracts")) && !temp.equals(sbnd.getString("sdp.header.solutions")) ) {
		if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request,"ViewSpace") ) {
			Select = sbnd.getString("sdp.Locate.Employee");
			locateDiv = "block";
			nonLocateDiv = "none";

		} else if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) ||  tbName.equals(sbnd.getString("sdp.header.support"))) {
			Select = searchTextToDisplay;
			locateDiv = "none";
			nonLocateDiv = "block";

		}
	} else {
		Select = searchTextToDisplay;
		locateDiv = "none";
		nonLocateDiv = "block";

	}


	out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
	out.print(nonLocateDiv);
	out.write(";\">\n\t\t\t");
	// Struts form posting to SearchN.do; the page's setSelectedValue script must return true for
	// the browser to submit it. A nonzero doStartTag means the body is written, and the loop
	// repeats while doAfterBody returns 2, which is IterationTag.EVAL_BODY_AGAIN.
	FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
	_jspx_th_html_form_0.setPageContext(_jspx_page_context);
	_jspx_th_html_form_0.setParent(null);
	_jspx_th_html_form_0.setAction("SearchN.do");
	_jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
	int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
	// A zero from doStartTag skips the whole body, so the hidden selectName, the text box and the
	// Go button are not written.
	if (_jspx_eval_html_form_0 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
	out.print(IconToDisplay);
	out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
	// The hidden selectName sent with the search: the solutions label on My Details while the
	// knowledge base is enabled for locate, the computed Select on tabs other than Home, Admin,
	// Reports and Support, and the requests label on those four. My Details with the knowledge
	// base disabled falls to the second branch and sends Select.
	if (request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate) {
	out.write("\t\n\t\t\t\t\t");
		// The hidden tag's parent is the enclosing form tag; like every pooled handler in this
		// method, it goes back to its pool through reuse only after a normal doEndTag.
		HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
		_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
		_jspx_th_html_hidden_0.setProperty("selectName");
		_jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
		_jspx_th_html_hidden_0.doStartTag();
		if (_jspx_th_html_hidden_0.doEndTag() == 5)
			return;
		_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
	out.write("\n\t\t\t\t\t");
	} else if (!tbName.equals(sbnd.getString("sdp.header.home")) && !tbName.equals(sbnd.getString("sdp.header.admin")) && !tbName.equals(sbnd.getString("sdp.header.reports")) && !tbName.equals(sbnd.getString("sdp.header.support"))) {
		HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
		_jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
		_jspx_th_html_hidden_2.setProperty("selectName");
		_jspx_th_html_hidden_2.setValue(Select);
		_jspx_th_html_hidden_2.doStartTag();
		if (_jspx_th_html_hidden_2.doEndTag() == 5)
			return;
		_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
	out.write("\n\t\t\t\t\t\t");
	} else {
	out.write("\n\t\t\t\t\t");
		HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
		_jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
		_jspx_th_html_hidden_1.setProperty("selectName");
		_jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
		_jspx_th_html_hidden_1.doStartTag();
		if (_jspx_th_html_hidden_1.doEndTag() == 5)
			return;
		_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
	out.write("\n\t\t\t\t\t\t");
	}
	out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
	out.print(sbnd.getString("sdp.header.requester"));
	// searchinTabValue is a client-side variable holding the search label, a space and the tab
	// name; valueClear on the text box compares against it, and selectFromList rewrites it when
	// the user picks another search module.
	out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
	out.print(sbnd.getString("sdp.header.search"));
	out.write("\" + \" \" + \"");
	out.print(request.getAttribute("tabName").toString());
	out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");
	// tempValue is the text box's initial value and matches searchinTabValue on most tabs. My
	// Details uses the lookresolution label instead, and Home, Admin, Reports and Support use the
	// search label plus the requests label, with searchinTabValue reassigned to the same text so
	// valueClear still recognizes it.
	String tempValue = sbnd.getString("sdp.header.search") + " " + request.getAttribute("tabName").toString();
	if (tbName.equals(sbnd.getString("sdp.header.mydetails"))) {
		tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
	}
	if (tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) || tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))) {
		tempValue = sbnd.getString("sdp.header.search") + " " + sbnd.getString("sdp.header.requests");
	out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
	out.print(sbnd.getString("sdp.header.search"));
	out.write("\" + \" \" + \"");
	out.print(sbnd.getString("sdp.header.requests"));
	out.write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
	}
	out.write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
	// Struts text field named searchText carrying that initial value; focusing or leaving it calls
	// valueClear with searchinTabValue.
	TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
	_jspx_th_html_text_0.setPageContext(_jspx_page_context);
	_jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
	_jspx_th_html_text_0.setProperty("searchText");
	_jspx_th_html_text_0.setValue(tempValue + "");
	_jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
	_jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
	_jspx_th_html_text_0.doStartTag();
	if (_jspx_th_html_text_0.doEndTag() == 5)
		return;
	_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
	out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
	SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
	_jspx_th_html_submit_0.setPageContext(_jspx_page_context);
	_jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
	_jspx_th_html_submit_0.setProperty("submitbutton");
	_jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
	_jspx_th_html_submit_0.setOnfocus("this.blur();");
	// Body evaluation of the submit tag: 0 skips the body, 1 writes it straight to out, and any
	// other value pushes a BodyContent so the tag can capture the Go label. out is replaced by the
	// pushed buffer and must be restored by popBody below, or the rest of the page would be
	// written into the tag's buffer.
	int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
	if (_jspx_eval_html_submit_0 != 0) {
		if (_jspx_eval_html_submit_0 != 1) {
			out = _jspx_page_context.pushBody();
			_jspx_th_html_submit_0.setBodyContent((BodyContent) out);
			_jspx_th_html_submit_0.doInitBody();
		}
		int evalDoAfterBody1;
		do {
	out.write("\n\t\t\t\t\t");
	out.print(sbnd.getString("sdp.leftpanel.search.go"));
	out.write("\n\t\t\t\t");
			evalDoAfterBody1 = _jspx_th_html_submit_0.doAfterBody();
		} while (evalDoAfterBody1 == 2);
		if (_jspx_eval_html_submit_0 != 1) {
			// popBody returns the writer that was current before pushBody; it runs only on the
			// buffered path, matching the push above.
			out = _jspx_page_context.popBody();
		}
	}
	// As with the other tags, a doEndTag result of 5, Tag.SKIP_PAGE, ends the service method here.
	if (_jspx_th_html_submit_0.doEndTag() == 5)
		return;
	_jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
	out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
			evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_html_form_0.doEndTag() == 5)
		return;
	_jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
	out.write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
	out.print(locateDiv);
	out.write(";\">\n\t\t\t");
	// escaped for use inside HTML attributes
	String selectForHtml = Select;
	if (selectForHtml != null) {
		// Ampersands must be replaced first. If they were replaced later, the "&" in each
		// "&quot;", "&lt;" and "&gt;" produced just before would be escaped a second time. For
		// example, A&B "x" becomes A&amp;B &quot;x&quot;. Both the title attribute and the hidden
		// selectName value below print this escaped copy, not Select itself.
		selectForHtml = selectForHtml.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	// Second Struts form, posting to SearchLocation.do; ShowResults sets the action itself and
	// submits, so its false return stops the browser's own submission. Only one of the two forms
	// is shown at a time, and selectFromList switches between them in the browser.
	FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
	_jspx_th_html_form_1.setPageContext(_jspx_page_context);
	_jspx_th_html_form_1.setParent(null);
	_jspx_th_html_form_1.setAction("SearchLocation.do");
	_jspx_th_html_form_1.setOnsubmit("return ShowResults()");
	int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
	if (_jspx_eval_html_form_1 != 0) {
		int evalDoAfterBody;
		do {
	// IconToDisplay also sets this form's filter icon, so both forms show the same icon when the
	// page first loads.
	out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
	out.print(IconToDisplay);
	out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
	out.print(selectForHtml);
	out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
	out.print(selectForHtml);
	out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");
	String input = "";
	if (request.getParameter("searchText") != null) {
		input = request.getParameter("searchText");
	}
	out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
	// The initial text comes from searchTextToDisplay; focus and blur compare against the
	// searchType variable declared later in the page script, which starts as Locate Employee and
	// is rewritten by changeFilter.
	out.print(searchTextToDisplay);
	out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
	out.print(sbnd.getString("sdp.leftpanel.search.go"));
	out.write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
			evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_html_form_1.doEndTag() == 5)
		return;
	_jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
	out.write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
	// logic:present writes this popup only when the session holds userType, which was synchronized
	// with utype at the top of the page; with a null utype the whole SearchList popup is absent.
	PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_0.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_0.setParent(null);
	_jspx_th_logic_present_0.setName("userType");
	_jspx_th_logic_present_0.setScope("session");
	int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
	if (_jspx_eval_logic_present_0 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
	// Non-requester users get the employee locate entry; the asset entry also requires
	// ViewInventoryWS. A null usrType gets neither, because both tests check for null first.
	if (usrType != null && !usrType.equals("Requester")) {
	out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
		if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
			return;
	out.write("</a>\n\t\t\t\t\t");
	}
	if (usrType != null && !usrType.equals("Requester") && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS")) {
	out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
		if (_jspx_meth_bean_message_3(_jspx_th_logic_present_0, _jspx_page_context))
			return;
	out.write("</a>\n\t\t\t\t\t");
	}
	if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {}
	// On the tab whose text is exactly My Details, with the knowledge base enabled for locate,
	// temp becomes the solutions label so that entry is marked selected below.
	if (request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate) {
		temp = sbnd.getString("sdp.header.solutions");
	}
	System.out.println(" searchModule " + temp);
	System.out.println(" locale &&&&& " + request.getLocale());
	out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
	// Each module entry appears only with its view permission and gets the selected class when
	// temp equals its label; the requests entry is also marked on the Reports tab. Example: on the
	// purchase tab with ViewPurchaseOrder, the purchase entry renders with the classes selected
	// purchaseIcon.
	if (sdAuthUtilInst.isUserPermitted(request, "ViewRequests")) {
		if (temp != null && (temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports")))) {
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
	if (sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder")) {
		if (temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))) {
	out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
	out.print(sbnd.getString("sdp.header.purchase"));
	out.write("</a>\n\t\t\t\t\t\t");
		} else {
	out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
	out.print(sbnd.getString("sdp.header.purchase"));
	out.write("</a>\n\t\t\t\t\t\t");
		}
	}
	if (sdAuthUtilInst.isUserPermitted(request, "ViewContract")) {
		if (temp != null && temp.equals(sbnd.getString("sdp.header.contracts"))) {
	out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
	out.print(sbnd.getString("sdp.header.contracts"));
	out.write("</a>\n\t\t\t\t\t\t");
		} else {
	out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
	out.print(sbnd.getString("sdp.header.contracts"));
	out.write("</a>\n\t\t\t\t\t\t");
		}
	}
	// The solutions entry also needs the knowledge base enabled for locate, which is false only
	// for requesters for whom it is disabled.
	if (sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) {
		if (temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))) {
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
			evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_0.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
	// setSelectedValue rejects an empty search or the literal text Search with a localized alert.
	// When selectName equals the requester label, it opens the RequesterDef popup with the
	// URI-encoded search text and cancels the form post.
	out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
	out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
	out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
	out.print(sbnd.getString("sdp.header.search"));
	out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
	out.print(sbnd.getString("sdp.header.search"));
	// changeFilter matches the clicked entry's text against localized labels that the helper
	// methods print straight into these JavaScript string literals, then sets the icon class and
	// the searchType placeholder. The employee, asset and createLevel3 labels map to the employee,
	// asset and room icons.
	out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
	// If the helper reports SKIP_PAGE the method returns with this script literal left open, and
	// the response ends there.
	if (_jspx_meth_bean_message_5(_jspx_page_context))
		return;
	out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
	if (_jspx_meth_bean_message_6(_jspx_page_context))
		return;
	out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
	if (_jspx_meth_bean_message_7(_jspx_page_context))
		return;
	// ShowResults alerts when the text is empty or still equals the placeholder. Otherwise it
	// picks the action by selectName: the employee and createLevel3 labels go to
	// /SearchLocation.do, the asset label to SearchN.do, and any other value submits nothing. It
	// returns false on every path, so the only submission is the explicit submit call.
	out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
	out.print(sbnd.getString("fd.locate.alertmsg"));
	out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
	if (_jspx_meth_bean_message_8(_jspx_page_context))
		return;
	out.write("\"+\"==\"+(SearchType==\"");
	if (_jspx_meth_bean_message_9(_jspx_page_context))
		return;
	out.write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
	if (_jspx_meth_bean_message_10(_jspx_page_context))
		return;
	out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
	if (_jspx_meth_bean_message_11(_jspx_page_context))
		return;
	out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"SearchN.do\";\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
	if (_jspx_meth_bean_message_12(_jspx_page_context))
		return;
	out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\tif(i!=0)\n\t\t\t\t{\n\t\t\t\t\tdocument.SearchLocationForm.action=url;\n\t\t\t\t\tdocument.SearchLocationForm.submit();\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\treturn false;\n\t\t\t\t\t\t\n\t\t}\n\t\t</script>\n");
	out.write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
	// The session value sdLoginUrl becomes the Jump to link target; an absent attribute prints
	// null as the href.
	out.print( session.getAttribute("sdLoginUrl") );
	out.write('"');
	out.write('>');
	out.print(bnd.getString("fd.jumpto.servicedesk"));
	out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");
	out.write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
	out.print( session.getAttribute("sdLoginUrl") );
	out.write('"');
	out.write('>');
	out.print(bnd.getString("fd.jumpto.servicedesk"));
	out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");
 }
	out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
 // The quick-link menu is written only with createLink, and each entry has its own test: move
 // requests need the Space module and CreateChanges, space creation needs the module as well while
 // region and site need only CreateSpace, and requester, product and vendor creation all test
 // createrequestor.
 if(createLink){
	out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
 if(generaterequest){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
	out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
	out.write("</a>\n\t\t\t\t\t\t\t\t");
}
 if(isSpace_Enabled && createmove ){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
	out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
	out.write("</a>\t\n\t\t\t\t\t\t\t\t");
 }
 if (generateschedulerequest){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
	out.print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
	out.write("</a>\t\t\t\t\t\t    ");
}
 if(createspace ){
	out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
	out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
	out.write("</a>\n");
 if(isSpace_Enabled) {
	out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
	out.write("</a>\n  \t ");
 }
	}
 if(createresource ){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
	out.write("</a>\n\t\t\t\t\t\t\t\t");
 }
 if(createcontracts ){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
	out.write("</a>\n\t\t\t\t\t\t\t\t");
}
 if(createsolution ){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
	out.write("</a>\n\t\t\t\t\t\t\t\t");
 }
if(createpurchase){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
	out.write("</a> \n\t\t\t\t\t\t\t\t");
	}
 if(createrequestor){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
	out.write("</a> \n\t\t\t\t\t\t\t\t");
}
 if(createrequestor){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ProductDef.do?toShowView=addForm\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createproduct"));
	out.write("</a> \n\t\t\t\t\t\t\t\t");
}
 if(createrequestor){
	out.write("\n\t\t\t\t\t\t\t\t<a href=\"/VendorDef.do?toShowView=addForm\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createvendor"));
	out.write("</a> \t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
}
	out.write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t\t\n\t\t</div>\n");
 }
	// Client-side timers for the popups: leaving a menu hides it after 500 ms, entering it cancels
	// that hide, and quickLinkDialog hides any menu opened before showing the requested one, so
	// one menu stays open at a time.
	out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
	out.write("\n\t\t\t<div class=\"SubMenu\">");
	// Submenu caption printed from the usermgmt key; like the other helpers, a SKIP_PAGE result
	// stops the page here.
	if (_jspx_meth_bean_message_13(_jspx_page_context))
		return;
	out.write("</div>\n\t\t\t<!--End Header  -->\n\t  \t</td>\n  \t</tr>\n\t<tr> \n    \t<td align=\"left\" valign=\"top\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n        <tr> \n          <td align=\"left\" valign=\"top\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr> \n                <td width=\"9\" align=\"left\" valign=\"top\"><img src=\"/images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_toptile.gif\"><img src=\"/images/wizard_toptile.gif\" width=\"9\" height=\"9\"></td>\n                <td width=\"9\" align=\"right\" valign=\"top\"><img src=\"/images/wizard_righttop.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n              <tr> \n                <td align=\"left\" background=\"/images/wizard_lefttile.gif\"><img src=\"/images/wizard_lefttile.gif\" width=\"9\" height=\"9\"></td>\n\n                <td align=\"left\" valign=\"top\">\n   \t\t<!--Start page below tab -->\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        \t\t<tr>\n");
	out.write("\t\t        ");
	out.write("\n\n\n\n\n\n\n");
	out.write('\n');
	// os.name decides whether the Active Directory entry is listed; only an exact value of Linux
	// drops it.
	String osysName = System.getProperty("os.name");
	// task and forwardTo decide which navigation entry is highlighted. notifType falls back from
	// the request parameter to the request attribute, and the value Contract_Notification replaces
	// task so the contract notification entry is highlighted.
	String notifType = request.getParameter("notifType");
	String task = request.getParameter("task");
	String adminforwardTo = request.getParameter("forwardTo");
	if(notifType == null)
	{
		notifType = (String) request.getAttribute("notifType");
	}
	if(notifType != null && notifType.equals("Contract_Notification") ) {
		task = notifType;
	}

	int pbSize =0; //progress bar size
	boolean activeClear = false; // for clearing onfocus icon name
		//Header : Display the header alone
		//Link : Display the Link alone or Link with anchor tag or Link with Active link
	ArrayList confDet = new ArrayList();
	confDet.add(new String[] {"sdp.admin.leftpanel.space","Header","Space"});
	confDet.add(new String[] {"sdp.admin.leftpanel.space.createregion","Link","region"});
	confDet.add(new String[] {"sdp.admin.leftpanel.space.createsite", "Link", "site"} );
	// With the Space module enabled, six more entries follow the site link, shifting every later
	// entry's index by six.
	if(FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
		confDet.add(new String[] {"fd.admin.space.facilityType", "Link", "level1Type"});
		confDet.add(new String[] {"sdp.admin.leftpanel.space.spaceconfig", "Link", "spaceConfig"});
		confDet.add(new String[] {"sdp.admin.leftpanel.space.createLeaseUser", "Link", "leaseUser"});
		confDet.add(new String[] {"sdp.admin.leftpanel.space.buildingUDF", "Link", "buildingUDF"});
		confDet.add(new String[] {"fd.space.roombooking.meetingtype", "Link", "meetingtype"});
		confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.changeudf", "Link", "changeudf"});
	}
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.department", "Link", "department"});
	confDet.add(new String[] {"sdp.admin.leftpanel.maintenancerequest","Header","Helpdesk"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.category", "Link", "category"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.status", "Link", "status"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.level", "Link", "level"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode"});
	confDet.add(new String[] {"sdp.problem.impact", "Link", "impact"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.urgency", "Link", "urgency"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority"});
	confDet.add(new String[] {"sdp.requests.common.requesttype", "Link", "requesttype"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqUDF"});
	confDet.add(new String[] {"sdp.admin.requesttemplate1", "Link", "RequestTemplate"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.closerequestrule", "Link", "closerequestfilter"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.holidays", "Link", "holidays"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.queues", "Link", "queues"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.worktrade", "Link", "worktrade"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.rule", "Link", "rule"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.sla", "Link", "sla"});

	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notDefconfig"});
	confDet.add(new String[] {"sdp.admin.leftpanel.resource.contract.notificationTemplate", "Link", "Contract_Notification"});
	confDet.add(new String[] {"fd.admin.pmschedule", "Link", "PMSchedule"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt", "Header", "Asset"});

	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.productcategory", "Link", "productCategory"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "productType"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.product", "Link", "product"});
	confDet.add(new String[] {"fd.admin.leftpanel.vendor.addtionalfield.title", "Link", "vendorUDF"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.vendor", "Link", "vendor"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.assetcustomfields", "Link", "assetUDF"});
	confDet.add(new String[] {"sdp.admin.productTypecustomfields.title", "Link", "productTypeUDF"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.purchasedefault", "Link", "purDefconfig"});
	confDet.add(new String[] {"sdp.admin.leftpanel.assetmgmt.purchaseudf", "Link", "purchaseudf"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.glcode", "Link", "show_gl_codes"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.costcenter", "Link", "show_cost_center"});
	confDet.add(new String[] {"sdp.admin.leftpanel.resource.contract.addFields", "Link", "contractsUDF"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users","Header","Users"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.role","Link","role"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.requester", "Link", "requester"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.technician", "Link", "technician"});
	confDet.add(new String[] {"sdp.admin.leftpanel.users.craftperson", "Link", "craftperson"});
	if(!osysName.equals("Linux")) {
		confDet.add(new String[] {"sdp.admin.leftpanel.users.activedirectory", "Link", "activeDirectory"});
	}
	confDet.add(new String[] {"fd.admin.leftpanel.users.LDAP", "Link", "LDAP"});
	confDet.add(new String[] {"sdp.header.usermgmt", "Link", "USERMGMT"});

	confDet.add(new String[] {"sdp.admin.leftpanel.general", "Header", "General" });
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
	confDet.add(new String[] {"fd.admin.smsserver.settings", "Link", "smsserver"});
	confDet.add(new String[] {"sdp.admin.leftpanel.general.backupschedule", "Link", "backupschedule"});
	confDet.add(new String[] {"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
	confDet.add(new String[] {"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
	confDet.add(new String[] {"sdp.admin.leftpanel.survey.preview", "Link", "surveyPreview"});
	confDet.add(new String[] {"sdp.admin.leftpanel.helpdesk.surveyresults", "Link", "surveyListView"});
	confDet.add(new String[] {"fd.admin.leftpanel.general.sdpsettings", "Link", "setupSDesk"});
	confDet.add(new String[] {"sdp.admin.leftpanel.general.settings", "Link", "settings"});

	out.write("\n\n\n<script>\nfunction changeClass(source){\nif(source.className == 'open'){\n\tsource.className = 'closed';\n}\nelse{\n\tsource.className = 'open';\n}\n}\n\n\n</script>\n\n\n\n<td align=\"left\" valign=\"top\" width=\"200px\" id=\"left_Nav_PH\" rowspan=\"2\">\n\t");
// showCompletedClass styles the links that come before the active entry: fdwizlinksafter when the
// session's showWizard is true, otherwise fdwizlinkson, the same class used for links after the
// active entry.
String showWizardforClass = (String)session.getAttribute("showWizard");
			String showCompletedClass = "fdwizlinkson";
			if(showWizardforClass != null && showWizardforClass.equals("true")) {
				showCompletedClass = "fdwizlinksafter";
			}
	out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");

		// The loop relies on the list starting with the space header: every other header first
		// closes the previous group's div, the first one opens without closing, and the markup
		// after the loop closes the last group. A list starting with another header would write a
		// closing div with no matching opening one.
		for(int cnt=0;cnt<confDet.size();cnt++) {
			String linkDet [] = (String [])confDet.get(cnt);
			String text = bnd.getString(linkDet[0]);

	out.write('\n');
	out.write('\t');
	out.write('\t');

			// Header and Link are tested with separate ifs; each entry carries one kind, so at
			// most one branch runs, and an entry of any other kind writes nothing.
			if("Header".equals(linkDet[1]))
			{
				if(!linkDet[0].equals("sdp.admin.leftpanel.space")){
	out.write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
 }
	out.write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
	out.print(text );
	out.write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
	out.print(linkDet[2]);
	out.write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
	out.print(linkDet[2]);
	out.write("');changeClass(this);\" class=\"open\">");
	out.print(text);
	out.write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
	out.print(linkDet[2]);
	out.write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
} if("Link".equals(linkDet[1])) {
	// An entry is active when task or forwardTo equals its id; pbSize records its 1-based index
	// and activeClear switches later links to fdwizlinkson. Example: task status without the Space
	// module matches index 6, so pbSize is 7; with the module it is index 12 and pbSize 13. If
	// task and forwardTo match different entries, both are highlighted and the later one sets
	// pbSize.
	if( (task != null && task.equals(linkDet[2])) || ( adminforwardTo != null && ( adminforwardTo.equals(linkDet[2]))) ) {
		//Active link : Display the proper Link highlighted
			pbSize = cnt+1;
	out.write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
	out.print(text);
	out.write("\"><strong>");
	out.print(text);
	out.write("</strong></div>\n\t\t\t\t");
	activeClear = true;
	out.write("\n\t\t\t\t");

		} else if(activeClear) {
 // After the active entry, links use fdwizlinkson; only Contract_Notification adds mode=customize
 // to its URL.
 if(linkDet[2].equals("Contract_Notification")){
	out.write("\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
	out.print(text);
	out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
	out.print(linkDet[2]);
	out.write("&mode=customize\">");
	out.print(text);
	out.write("</a></div>\n\t\t\t");
} else {
	out.write("\t\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
	out.print(text);
	out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
	out.print(linkDet[2]);
	out.write("\">");
	out.print(text);
	out.write("</a></div>\n\t\t\t\t");

			}

		} else {

	// Entries before the active one, or all of them when none is active, use showCompletedClass,
	// which is fdwizlinksafter while the wizard runs.
	out.write("\n\t\t\t\t<div class=\"");
	out.print(showCompletedClass);
	out.write("\" title=\"");
	out.print(text);
	out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
	out.print(linkDet[2]);
	out.write("\">");
	out.print(text);
	out.write("</a></div>\n\t\t\t");
 }

	}
	out.write('\n');
	out.write('\t');
	}
	out.write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");

	// Converts the index to a pixel height of 24 per entry minus 16. Example: pbSize 7 gives
	// 7*24-16 = 152; with no active entry pbSize stays 0 and the result is -16.
	pbSize = ( (pbSize * 24) - 16 );

	out.write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
	// The sized spacer is written only for a real task, meaning not empty and not the text null or
	// none, while the session's showWizard is true; otherwise a one-pixel spacer and an empty cell
	// are written.
	if( task != null && !task.equals("") && !task.equals("null") && !task.equals("none") && session.getAttribute("showWizard") != null && ((String)session.getAttribute("showWizard")).equals("true")){

		if(session.getAttribute("showWizard") != null && ((String)session.getAttribute("showWizard")).equals("true")){

	out.write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
	out.print( pbSize );
	out.write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
 }
	}else{
	out.write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
 }
	out.write("\n\t</tr>\n  </table>\n</td-->\n");
	out.write("\n          \t\t <td align=\"left\" valign=\"top\">\n                 <div class=\"portlet\">\n\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"rightAdminContent formportlet\">\n\t\t\t\t\t\t       \t\t  <!--Start Header -->\n\t\t\t\t\t\t\t\t\t  ");
	out.write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
	out.print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
	out.write("</span>");
	out.print (bnd.getString("sdp.admin.home.wizard.label"));
	out.write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");

	// Wizard state comes from the session. setUpModule is echoed as a hidden field inside the form
	// posting to /SetUpWizard.do, printing null when absent, so each button press sends the
	// current step along with the button name.
	String setUpModule = (String)session.getAttribute("setUpModule");
	String showWizard = (String)session.getAttribute("showWizard");
	String wizardName = (String)session.getAttribute("wizardName");
	System.out.println(":::"+ setUpModule +":::"+ showWizard +"::::::"+wizardName);
	out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
	out.print(setUpModule);
	out.write("\"/>\n<tr> \n\t");
// Buttons appear only while showWizard is true. The two Previous tests are complements, so exactly
// one Previous button is written: disabled on the region or home step, enabled on every other step
// including a null one.
if(showWizard != null && showWizard.equals("true")){
	if(setUpModule != null && ( setUpModule.equals("region") || setUpModule.equals("home") ) ){
	out.write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previoustitle"));
	out.write("\" value=\"");
	out.print( bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n\t\t");
		}
	if(  setUpModule == null || (!setUpModule.equals("region") && !setUpModule.equals("home"))){
	out.write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.previoustitle"));
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.previous"));
	out.write("\"></td>\n\t\t\t");
		}
	// In the reqFromCustom wizard, Next is disabled only on closerequestfilter. In any other
	// wizard it is disabled only on settings. A null setUpModule matches neither, so Next stays
	// enabled.
	if(wizardName != null && wizardName.equals("reqFromCustom")) {
		if(wizardName != null || wizardName.equals("reqFromCustom")) {
			if(!"closerequestfilter".equals(setUpModule)) {
	out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.next") );
	out.write("\"></td>\n\t\t\t");
} else {
	out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.next") );
	out.write("\"></td>\n\t\t\t");
		 	       }
		}
	} else if(!"settings".equals(setUpModule) ) {
	out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.next") );
	out.write("\"></td>\n\t\t\t");
		} else{
	out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.nexttitle") );
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.next") );
	out.write("\"></td>\n\t\t\t\t");

		}
	// Finish posts exitButton through the same form and is written on every wizard step.
	out.write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\" value=\"");
	out.print ( bnd.getString("sdp.admin.home.wizard.finish") );
	out.write("\"></td>\n\t\t");

	}
	if(showWizard == null ||  !showWizard.equals("true")){
	out.write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
	out.print(bnd.getString("sdp.admin.header.home"));
	out.write("</a>\n\t\t</td-->\n\t\t");
}
	out.write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
	out.write("\n\t\t\t\t\t\t\t\t\t  <!--End Header -->\n\t\t\t\t\t\t\t\t\t\t <!--\tShow Operation Status Message Start\t-->\n\t\t\t\t\t\t\t\t\t\t ");
	 // ADDOPERATION decides whether session-scoped status messages are shown once: when the
	 // attribute is absent, each session message is removed right after it is written, so a
	 // refresh does not repeat it; when present, they stay in the session for a later page.
	 String addOperation = (String)request.getAttribute("ADDOPERATION");
	out.write("\n<!-- For success message - start -->\n");
	out.write('\n');
	// Eight logic:present blocks follow, one each for success, failed, info and warning in session
	// scope and then in request scope; each writes its message row with a close link that hides it
	// by div id. Request-scope messages need no removal, since they end with the request.
	PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_1.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_1.setParent(null);
	_jspx_th_logic_present_1.setScope("session");
	_jspx_th_logic_present_1.setName("operation_success");
	int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
	if (_jspx_eval_logic_present_1 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getSession().getAttribute("operation_success"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
	// Removal happens inside the tag body after the message is written, so the text is shown once
	// before it is cleared.
	if (addOperation == null) {
		System.out.println("in opearional status session. removing operation_success");
		request.getSession().removeAttribute("operation_success");
	}
	out.write('\n');
			evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_1.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
	out.write('\n');
	out.write('\n');
	PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_2.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_2.setParent(null);
	_jspx_th_logic_present_2.setScope("request");
	_jspx_th_logic_present_2.setName("operation_success");
	int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
	if (_jspx_eval_logic_present_2 != 0) {
		int evalDoAfterBody;
		do {
	out.write('\n');
	out.write('\t');
	out.write('\t');
	// With REFRESH_ENABLED set, a request-scope success message also writes a script that sends
	// the browser to /WOListView.do.
	if (request.getAttribute("REFRESH_ENABLED") != null) {
	out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
	}
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getAttribute("operation_success"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
			evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_2.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
	out.write("\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
	out.write('\n');
	PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_3.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_3.setParent(null);
	_jspx_th_logic_present_3.setScope("session");
	_jspx_th_logic_present_3.setName("operation_failed");
	int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
	if (_jspx_eval_logic_present_3 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getSession().getAttribute("operation_failed"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
	if (addOperation == null) {
		request.getSession().removeAttribute("operation_failed");
	}
	out.write('\n');
			evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_3.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
	out.write('\n');
	out.write('\n');
	PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_4.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_4.setParent(null);
	_jspx_th_logic_present_4.setScope("request");
	_jspx_th_logic_present_4.setName("operation_failed");
	int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
	if (_jspx_eval_logic_present_4 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getAttribute("operation_failed"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
			evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_4.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
	out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
	out.write('\n');
	PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_5.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_5.setParent(null);
	_jspx_th_logic_present_5.setScope("session");
	_jspx_th_logic_present_5.setName("operation_info");
	int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
	if (_jspx_eval_logic_present_5 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getSession().getAttribute("operation_info"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
	if (addOperation == null) {
		request.getSession().removeAttribute("operation_info");
	}
	out.write('\n');
			evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_5.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
	out.write('\n');
	out.write('\n');
	PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_6.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_6.setParent(null);
	_jspx_th_logic_present_6.setScope("request");
	_jspx_th_logic_present_6.setName("operation_info");
	int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
	if (_jspx_eval_logic_present_6 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getAttribute("operation_info"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
			evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_6.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
	out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
	out.write('\n');
	PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_7.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_7.setParent(null);
	_jspx_th_logic_present_7.setScope("session");
	_jspx_th_logic_present_7.setName("operation_warning");
	int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
	if (_jspx_eval_logic_present_7 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\">\n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr>\n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\">\n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getSession().getAttribute("operation_warning"));
	out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
	if (addOperation == null) {
		request.getSession().removeAttribute("operation_warning");
	}
	out.write('\n');
			evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_7.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
	out.write('\n');
	out.write('\n');
	PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
	_jspx_th_logic_present_8.setPageContext(_jspx_page_context);
	_jspx_th_logic_present_8.setParent(null);
	_jspx_th_logic_present_8.setScope("request");
	_jspx_th_logic_present_8.setName("operation_warning");
	int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
	if (_jspx_eval_logic_present_8 != 0) {
		int evalDoAfterBody;
		do {
	out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
	out.print(request.getAttribute("operation_warning"));
	out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
	out.print(bnd.getString("sdp.common.operation.status.hide"));
	out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
			evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
		} while (evalDoAfterBody == 2);
	}
	if (_jspx_th_logic_present_8.doEndTag() == 5)
		return;
	_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
	out.write("\n<!-- For warning message - end -->\n\n\n");
	out.write("\n\t\t\t\t\t\t\t\t\t\t <!--\tShow Operation Status Message End\t-->\n\t\t\t\t\t\t\t\t\t  <tr> \n                                        <td align=\"left\" valign=\"top\">\n\t\t\t\t\t\t\t\t\t\t");
	out.write("<script language=\"JavaScript\" src=\"/scripts/ValidateUserDetails.js\"></script>\n\n<div class=\"adminTitle\">");
	// Page body: the user management title, the user list sub-title, the Add user menu and the
	// included user view.
	out.print(bnd.getString("sdp.header.usermgmt"));
	out.write("</div>\n<div style=\"border:1px solid #D4D4D4;\">\n<div class=\"adminSubTitle\">");
	out.print(bnd.getString("sdp.contract.addNew.userList"));
	out.write("</div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

	String pop = request.getParameter("pop") ;
	String usrmgmt = bnd.getString("sdp.header.usermgmt");
	String reqPop = usrmgmt;
	// whichCCToDisplay is the path included as the user list below, and whichNavToUse becomes the
	// id of the navigation cell beside the Add user link.
	String whichCCToDisplay = "/UserView.cc";
	String whichNavToUse = "UserView_NAV";
	String viewToSaveState = "RequesterView";

	out.write("\n\n                                  \n");
	String forwardedFrom = (String)request.getAttribute("forwardedFrom");
	if (forwardedFrom == null)
		forwardedFrom = request.getParameter("forwardedFrom");
	String startsWith = request.getParameter("startsWith");
	out.write("\n                ");
	out.write('\n');
	// Page-size choices 25, 50, 100 and 200 are stored as the request attribute optionsList before
	// the user view include below, so anything that include runs in this request can read them.
	ArrayList list= new ArrayList();
	list.add(new Integer(25));
	list.add(new Integer(50));
	list.add(new Integer(100));
	list.add(new Integer(200));
	request.setAttribute("optionsList",list);

	out.write('\n');
	// Add user opens the CreateUser popup through quickLinkDialog, and the same timer functions
	// hide it shortly after the pointer leaves, as with the header menus.
	out.write("\n\t\t<tr><td class=\"subCaption\" style=\"border:none !important\">\n\t\t\t\t<!-- Start Navigation filter-->\n\t\t\t\t\t\t\t<div style=\"position: relative;\">\n\t\t\t\t\t\t\t<a href=\"javascript:;\" class=\"listStyleLink user\" onclick=\"quickLinkDialog('CreateUser');\">");
	out.print(bnd.getString("fd.admin.usermgmt.adduser"));
	out.write("</a>\n\t\t\t\t\t\t\t\t<div id=\"CreateUser\" style=\"display:none; float:left; left:5px; position:absolute; top:11px;\" onmouseout=\"quickclosetime()\" onmouseover=\"quicklinkclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"exportListContent\" style=\"padding:2px 0\">\n\t\t\t\t\t\t\t\t\t\t<a class=\"addUser\" href=\"TechnicianDef.do?toShowView=addForm\">");
	out.print(bnd.getString("sdp.requests.common.technician"));
	out.write("</a>\n                                        <a class=\"addUser\" class=\"craftperson\" href=\"RequesterDef.do?toShowView=addForm\">");
	out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
	out.write("</a>\n\t\t\t\t\t\t\t\t\t\t<a class=\"addUser\" class=\"craftperson\" href=\"AddCraftPerson.do?toShowView=addForm\">");
	out.print(bnd.getString("sdp.common.craftperson"));
	out.write("</a>\n\t\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t</td>\n\t\t<td class=\"subCaption\" style=\"border:none !important\" align=\"right\" id=\"");
	out.print(whichNavToUse);
	out.write("\"></td>\n\t\t</tr>\n\t\t<!-- End Navigation filter-->\n\t\t<tr>\n\t\t   <td colspan=\"2\">\n\t\t\t<form name=\"UserViewForm\" onSubmit=\"return updateFormValues('UserView', this);\">\t\n\t\t      ");
		// Includes /UserView.cc through the request dispatcher into the current writer, inside the
		// UserViewForm; the false flag means the buffer is not flushed before the include.
		JspRuntimeLibrary.include(request, response, whichCCToDisplay, out, false);
	out.write(" \n</form>\n\t\t   </td>\n\t\t</tr>\n\t\t\n</table>\n</div>\n");
	out.write("\t\t\t\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t </tr>\n                 </table>\n                 </div>\n\t\t\t\t </td>\n  \t\t\t\t</tr>\n\t\t\t</table>\n            \n            </td>\n                <td align=\"right\" background=\"/images/wizard_righttile.gif\"><img src=\"/images/wizard_righttile.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"bottom\"><img src=\"/images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_bottomtile.gif\"><img src=\"/images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"></td>\n                <td align=\"right\" valign=\"bottom\"><img src=\"/images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n            </table>\n            </td></tr></table>\n\t    </td>\n  <tr>\n  <tr>\n    <td align=\"center\" valign=\"top\"> \n      ");
	out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");
 		    // Footer links reuse the tab map from the header, in the same order.
 		    Set setF = tabProperty.entrySet();
		    Iterator itF = setF.iterator();
		    while(itF.hasNext()) {
				Map.Entry  entry = (Map.Entry)itF.next();
				String tabN = (String)entry.getKey();
				String tabUrl =  (String)entry.getValue();
				// For the keys Contract, Purchase or Resources, a script wiring hover show and
				// hide to the nav element is written, once per such tab, so up to three copies can
				// appear. This test runs before the rename below, so it still sees Contract.
				if((tabN.equals("Contract") )||(tabN.equals("Purchase")) ||(tabN.equals("Resources")) ){
	out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
}
				// Only the displayed text changes from Contract to Contracts; the URL comes from
				// the map unchanged and is printed without quotes around it.
				if(tabN.equals("Contract")){
				tabN = "Contracts";
				}

	out.write(" \n\t\t<li><a href=");
	out.print(tabUrl);
	out.write(" class=fontBlack>");
	out.print(tabN);
	out.write("</a></li>\n\n");
	}
	out.write("\n\t\t</ul>\n");
	// A user licence type of F adds a one-pixel image from an external host to the footer.
	String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType ();
	System.out.println("userLicenceType:::::::::::::::"+userLicenceType);
	if(userLicenceType.equals("F")){
	out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
	}
	out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
	out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
// For a Standard licence product with a requester session, a script hides the first element with
// class Lefttd.
if(FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard") && (String)session.getAttribute("userType") != null && ((String)session.getAttribute("userType")).equals("Requester")){
	out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
}
	out.write("\n\t\t\n</script>\n");
	out.write("\n\t</td>\n  </tr>\n</table>\n</body>\n");

    } catch (Throwable t) {
      // SkipPageException is passed over because it signals a deliberate stop. For any other
      // error, out is first reset to the original writer, undoing a pushBody still in effect.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Unflushed buffered output is discarded so error handling does not follow a half-written
        // page; a buffer size of zero means nothing is held to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the error to the page context, which decides how it is reported; with no page
        // context there is nothing to hand it to.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on every early return and on every error, giving the page
      // context back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

	/**
	 * Prints the enterNumericValue message through a pooled MessageTag with no parent. Returns
	 * true only when doEndTag reports SKIP_PAGE, telling the caller to stop the page at once; on
	 * that path the handler is not handed back to the pool. The helpers below follow the same
	 * pattern with the same key-only pool, differing only in key and parent.
	 */
	private boolean _jspx_meth_bean_message_0(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.common.enterNumericValue");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Employee locate label for the SearchList popup; the logic:present tag passed in becomes the
	 * message tag's parent.
	 */
	private boolean _jspx_meth_bean_message_2(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) label);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Asset locate label for the same popup, again with the logic:present tag as parent.
	 */
	private boolean _jspx_meth_bean_message_3(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) label);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Same pattern with the createLevel3 key and a parent supplied by the caller.
	 */
	private boolean _jspx_meth_bean_message_4(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) label);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Employee label printed inside changeFilter's script; no parent, because the call sits
	 * outside any tag body.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Asset label for changeFilter's second comparison, which selects the asset icon.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * createLevel3 label for changeFilter's third comparison, which selects the room icon.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * createLevel3 label written into a JavaScript comment line inside ShowResults.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * The same label, written into that same JavaScript comment line.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Employee label for ShowResults's first branch, which targets /SearchLocation.do.
	 */
	private boolean _jspx_meth_bean_message_10(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Asset label for ShowResults's second branch, which targets SearchN.do.
	 */
	private boolean _jspx_meth_bean_message_11(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * createLevel3 label for ShowResults's third branch, which targets /SearchLocation.do.
	 */
	private boolean _jspx_meth_bean_message_12(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * usermgmt caption for the SubMenu div below the header.
	 */
	private boolean _jspx_meth_bean_message_13(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.header.usermgmt");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

}
