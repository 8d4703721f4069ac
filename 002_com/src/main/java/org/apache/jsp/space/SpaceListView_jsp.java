/*
 * Renders a facilities site-list screen as one HTML response. It writes stylesheet and script
 * includes, then a header with tabs, a license strip, top links, search and locate forms and a
 * quick-create menu. After that come a left-panel search form, status messages, a fixed table of
 * sites and a footer of tab links. Most branches read the session attributes userType and userID
 * and the request attribute tabName, and each per-module part is gated by a permission check.
 * Struts tag handlers are borrowed from pools built in _jspInit, run through doStartTag and
 * doEndTag, handed back with reuse, and the pools are freed in _jspDestroy.
 */
package org.apache.jsp.space;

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
import java.util.Properties;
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
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Page servlet: the container calls _jspInit once, then _jspService for each request, then
 * _jspDestroy; getDependants, required by JspSourceDependent, reports the fragment paths whose
 * content this page writes.
 */
public final class SpaceListView_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * Built once when the servlet instance is created and then shared by every request thread. It
     * performs the page-level checks checkIfAuthorizedPage and showTabsForUser, while the other
     * checks in _jspService fetch the utility again through ServiceDeskUtil.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    /**
     * Paths of the fragments whose content this page writes. The initial capacity of 7 matches the
     * seven paths added below, and the list is filled once in the static block before any instance
     * exists.
     */
    private static Vector _jspx_dependants = new Vector<>(7);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/jsp/Search.jspf");
        _jspx_dependants.add("/asset/OperationStatus.jspf");
        _jspx_dependants.add("/jsp/Footer.jspf");
    }

    /**
     * Turns the path list into a map from each path to -1L. The merge function keeps the first
     * value when a path repeats, and a null list gives null. With the seven distinct paths above
     * the map has seven keys, for example /jsp/Header.jspf mapped to -1.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Each pool caches Struts tag handlers of one class configured with one fixed set of
     * attributes, spelled out in the field name. A handler taken with get must go back to that
     * same pool with reuse, and only after its doEndTag.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus;

    /**
     * Builds all ten pools from this servlet's config. _jspService reads these fields without null
     * checks, so this must run before the first request is served.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
     	_jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus= TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Frees the handlers held by every pool; no request may use the pools after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
     	_jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus.release();
    }

/**
 * Writes the whole page for one request in a fixed order, from head links through header, left
 * panel and content to footer. Any early return or thrown Throwable still reaches the finally
 * block at the end.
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
      // The default factory hands out the page context and later takes it back in the finally
      // block; it stays null only if this call itself fails, which the finally block checks.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context is created, so the writer it hands out
      // encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte output buffer, and
      // auto-flush on. Output past 8192 bytes is therefore sent while the page is still running
      // and can no longer be discarded if a later step fails.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is non-null, and a session is
      // created if the request had none.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the page's own writer. Body tags below swap out for a body buffer with pushBody, and
      // the catch block needs this first writer to clear.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

	// Copies the user type into the session: a non-null value replaces a different stored one, and
	// null removes the attribute. A session holding Requester with a utility value of Technician
	// ends with Technician; a value of null leaves no userType, which sends the script section
	// below to its smaller else branch.
	String utype = FDServiceDeskUtil.getInstance().getUserType();
	
	if(utype != null && !utype.equals((String)session.getAttribute("userType"))){
        	session.setAttribute("userType",utype); 
    }
	if(utype == null){
		session.removeAttribute("userType");
	}

    	String loginname = (String)request.getAttribute("loginName");	
    	// Bundle used for the fd.* and sdp.home.* keys further down. bnd2 and sbnd, read later as
    	// plain ResourceBundle objects, serve most sdp.header keys.
    	SDResourceBundle bnd = new SDResourceBundle(request);
    	// Appended as a query string to stylesheet and script URLs. Each build number yields new
    	// URLs, so browsers fetch the files again rather than reuse cached copies from an earlier
    	// build.
    	String buildNum = SDDataManager.getInstance().getBuildNumber();
        ServiceDeskUtil.getSDAuthorizationUtil();
        Locale loc =  ResourcesUtil.getInstance().getLocale(request);
	// CSS_SET marks that the main stylesheet link was already written for this request. The block
	// therefore runs at most once per request, even if the same head code is included more than
	// once.
	if(request.getAttribute("CSS_SET")==null){
		String cssLink="/style/style.css";
		// The language is trimmed and compared ignoring case. A locale with language zh selects
		// style_zh.css; any other language, or a null locale, keeps style.css.
		if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
			cssLink="/style/style_zh.css";
		}	
      
      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write("?");
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

		// Set after the links are written, so any later include in the same request sees it and
		// skips the block; as a request attribute it is gone by the next request.
		request.setAttribute("CSS_SET","true");
	}

 String tabNameForCss = (String)request.getAttribute("tabName");  	
 	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
 	// The tab name is matched against localized header strings from the request's bundle. The
 	// asset stylesheet therefore appears only when tabName holds the text for inventory, purchase
 	// or contracts in the current language.
 	if(tabNameForCss!=null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))
	{

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");

	}

      out.write('\n');

// With a user type in the session, the full script loader is written and given the context path,
// build number and locale; without one, only common.js and validation.js are linked.
if(request.getSession().getAttribute("userType")!=null) { 

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      // The locale passed to the loader is the Locale's toString form, for example en_US.
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 } else { 

      // Fallback for a session without a user type: only the two shared scripts, each with the
      // build number as query string.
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

String sdUserType = (String) session.getAttribute("userType");

      // These two stylesheets are linked for every request, whatever the user type or theme.
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

/*This code is for the theme selection -Start*/
	String themeName = (String) request.getAttribute("ThemeName");
	System.out.println("--------99-----------"+themeName);
	// Defaults for the theme link. When no userID is in the session no theme link is written at
	// all, so these values matter only inside the block below.
	String hrefValue="/style/blueskin.css";
	String themeNames = "Blue" ;
	// For a logged-in user the stored theme name picks the skin: Green gives greenskin.css, Gray
	// gives grayskin.css, and Blue or any other name leaves blueskin.css.
	if(session.getAttribute("userID") != null )
	{
		Long userIdForTheme = (Long) session.getAttribute("userID") ;
		themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);		
		if(themeNames.equals("Green"))
		{
			hrefValue="/style/greenskin.css";
		}else if(themeNames.equals("Blue"))
		{
			hrefValue="/style/blueskin.css";		
		}else if(themeNames.equals("Gray"))
		{
			hrefValue="/style/grayskin.css";
		}

      // The theme link carries the title skin and the id themecss, which let page scripts find
      // this one element among several stylesheet links.
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");

	}
/*This code is for the theme selection -end*/

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n\n<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
      // The window title is the product name for this request, as given by the data manager.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/common.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadme();loadTip()\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n\t<tr>\n    <td align=\"left\" valign=\"top\"><!--Start Header  -->\n\t    ");
      out.write('\n');
      out.write('\n');

// Plain bundle for the sdp.header keys. The tab checks below compare tabName with its strings, so
// they follow the request's language.
ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);    

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      // The two image functions open the user image page in add or update mode in a centered
      // popup. signedIn sets a signedin cookie only when a singlesignon cookie exists, expiring
      // 24*60*60*1000*365 = 31,536,000,000 ms, one year, from now.
      out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
      // The browser selector runs once and adds classes to the html element. A user agent
      // containing gecko/ and linux gives b = gecko and os = linux, so the classes become gecko
      // linux js.
      out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
      out.write('\n');
      // The CATEGORY_DETAILS application attribute is printed inside a script block, so it must
      // hold JavaScript text; if it is absent, print writes the word null there.
      out.print((Object)application.getAttribute("CATEGORY_DETAILS"));

      // openGraphWindow centers the popup. A 1280 by 1024 screen and an 800 by 600 window give
      // left 240 and top 212; any extra parms string is appended after scrollbars.
      out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
      out.write('\n');
 
     	Long sdUserId = (Long)session.getAttribute("userID");
     	System.out.println("utype in header:::::::::::::"+utype+"  ::::::::role="+session.getAttribute("roleName"));
	
	// Module switch for Space; it gates the move-request and create-space quick links.
	boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
	boolean generaterequest = false; 
	boolean createmove = false;
	boolean createspace = false;
	boolean createresource=false;
	boolean createcontracts=false;
	boolean viewcontracts=false;
	boolean createsolution=false;
	boolean createpurchase=false;
	boolean createrequestor=false;
	boolean createproduct=false;
	boolean createvendor=false;
 	boolean createLink = false ;
	// These two switches decide which tabs and search options non-technicians may use. They are
	// read again for requesters in the locate setup below.
	boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
	boolean generateschedulerequest =false;

	// Each flag is one named permission checked against the current request; the quick-create menu
	// writes one link per flag that is true.
	generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateRequests");
	generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateScheduleRequests");
	createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateChanges");
	createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace");
	createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS");
	createproduct=createresource;
	createvendor=createresource;
	createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateContract");
	viewcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewContract");
	createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSolutions");
	createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreatePurchaseOrder");
	// The requester, product and vendor quick links are all gated by this flag, which comes from
	// the SDAdmin permission.
	createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");

	// The Create link and its menu appear when any of these seven flags is true. createmove and
	// generateschedulerequest are not in this test, so a user holding only those two permissions
	// gets neither the link nor the menu.
	if(generaterequest || createspace || createresource || createcontracts || createsolution || createpurchase || createrequestor)
	{
		createLink = true;
	}

 // When this parameter is absent, empty or false in any case, the header block further down is
 // written; any other value leaves the header out.
 String opmanager_header=request.getParameter("opmanager");
		
		
	String isFirstLogin = (String) session.getAttribute("isFirstLogin") ; 
	// An attribute holding the text null is treated like an absent one. Only the exact string true
	// runs deleteDomainInfo, and because the attribute is not changed here, that call repeats on
	// every render while it stays true.
	if(isFirstLogin !=null && !isFirstLogin.equalsIgnoreCase("null")){
	    	if(isFirstLogin.equals("true")){
	    		FDAssetUtil.getInstance().deleteDomainInfo() ;			
		}
	}
	
	// tabName is required. The check below is what lets later code call toString on the same
	// attribute without its own null check.
	String tabName = (String) request.getAttribute("tabName");
	Long accountID = (Long)session.getAttribute("accountID");
	
	// Everything written so far stays in the response, so the user sees the head markup followed
	// by this one message.
	if(tabName == null)
	{
		out.println("This page cannot be displayed as the tabName is not set");
		return;
	}
	
	System.out.println(">>>>>>>>>> +++++ "+request.getAttribute("tabName")+"+++++++++++");
	// Returning here still runs the finally block, so the page context is released.
	if(!sdAuthUtil.checkIfAuthorizedPage(request) && (request.getParameter("mydetailstab") == null || !tabName.equals(bnd2.getString("sdp.header.mydetails")))){
		out.println("<h1> You are not authorized to view this page"+"<h1>" + "<br><br>"+"<a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
	
	String spaceHeader = bnd2.getString("sdp.header.space");
	String kbaseHeader = bnd2.getString("sdp.header.solutions");
	// Technicians skip both module checks. Any other user type, including none, is refused the
	// Space or Solutions tab when that module is switched off for requesters.
	if(!"Technician".equals(utype)){
		if(tabName.equals(spaceHeader) && !isSpaceEnabled)
		{
			out.println("<h1> You are not authorized to view this page"+"<h1>" + "<br><br>"+"<a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
		if(tabName.equals(kbaseHeader) && !isKbaseEnabled)
		{
			out.println("<h1> You are not authorized to view this page"+"<h1>" + "<br><br>"+"<a href=javascript:history.go(-1)>Go Back</a> ");
			return;
		}
	}
	
	// Ordered map from visible tab name to tab URL for this user; the header tabs and the footer
	// list both walk it in key order.
	TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);
	
	String opmLoginUrl = null;
	
	// Reads the GlobalConfig rows whose CATEGORY criteria names OpMSettings. If any come back, the
	// link URL is built from them; otherwise a locale-based local page is used.
	Criteria criteria_opm = new Criteria(new Column("GlobalConfig","CATEGORY"),"OpMSettings",0);
		DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",criteria_opm);
		// Each row's PARAMETER names one setting and PARAMVALUE holds it. The protocol defaults to
		// http when no protocol row exists, and an absent host or port appears as the text null.
		// For example, rows for host h1 and port 8060 give protocol http, host h1, port 8060 and
		// path overview.do joined into one URL.
		if (opmDo.containsTable("GlobalConfig"))
		{
			String opmHost=null;
			String opmPort=null;
			String opmProtocol="http";
			Iterator it = opmDo.getRows("GlobalConfig");
			while(it.hasNext())
			{
				Row row=(Row)it.next();
				String temp=(String)row.get("PARAMETER");
				if(temp.equals("OpMHost"))
				{
					opmHost=(String)row.get("PARAMVALUE");
				}
				else if(temp.equals("OpMPort"))
				{
					opmPort=(String)row.get("PARAMVALUE");
				}
				else if(temp.equals("OpMProtocol"))
				{
					opmProtocol=(String)row.get("PARAMVALUE");
				}
			}
			opmLoginUrl = opmProtocol+"://"+opmHost+":"+opmPort+"/"+"overview.do";
			// Stored on the request, so later code reading opmLoginUrl can use it without another
			// query.
			request.setAttribute("opmLoginUrl",opmLoginUrl);
		}

		else
		{
		     // The locale string's prefix picks the page: zh, ja, fr, es and pt each have their
		     // own file, and any other locale, or none, gets the unsuffixed file. For example,
		     // pt_BR starts with pt and opens the _pt page in an 800 by 600 popup through
		     // NewWindow.
		     Locale locale = ResourcesUtil.getInstance().getLocale(request);
	             String localeStr = null;
                     if(locale!=null)
                      localeStr = locale.toString();
		     if(localeStr!=null && localeStr.startsWith("zh")){
		    	request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
		     }
		     else if(localeStr!=null && localeStr.startsWith("ja")){
		    	request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
		     }
		     else if(localeStr!=null && localeStr.startsWith("fr")){
		    	request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
		     }
		     else if(localeStr!=null && localeStr.startsWith("es")){
		     	request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
		     } 
		     else if(localeStr!=null && localeStr.startsWith("pt")){
		     	request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
		     } 	
                     else {
                        request.setAttribute("opmLoginUrl","javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
                     }
		}

// A result of UserDefined selects the uploaded header image; any other value, including null,
// shows the default spacer logo.
String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo","HeadLogo");

// Everything from here to the matching brace writes the header, search and locate areas. Its
// locals, such as sbnd and temp, are scoped to this block, which is why later code declares its
// own.
if(opmanager_header== null || opmanager_header.equalsIgnoreCase("false") || opmanager_header.equalsIgnoreCase("")){

      // These hidden inputs sit outside any form, so page scripts read them; they are not
      // submitted.
      out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print((Object)session.getAttribute("userID"));
      out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
      out.print(tabName);
      // The logo cell links to the home page; the right-hand table holds the top strips and then
      // the tabs.
      out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");

					if(logo != null && logo.equals("UserDefined"))
					{

      out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");

					}
					else
					{

      out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");

					}

      out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
 
					
					// Set only for technicians whose license reminder is due and whose license
					// type is F or T; it then shows the quote and pricing links after the expiry
					// strip.
					boolean showPurchaceQuoate = false;
					// The reminder check needs the user's ID from the session and runs only for
					// the Technician user type.
					if(utype!=null && "Technician".equals(utype))
					{
						Long userID = (Long)session.getAttribute("userID");
						boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
						if(isallow)
						{
							// The details table supplies four entries read below: LicenseType,
							// LicenseDate, days and date.
							Hashtable licenceHt =  LicenseReminderUtil.getInstance().getDetails();
							String license_Type=(String) licenceHt.get("LicenseType");
							// The type letter is compared ignoring case, so f and t also set the
							// flag.
							if(license_Type.equalsIgnoreCase("F")||license_Type.equalsIgnoreCase("T"))
								showPurchaceQuoate = true;
							System.out.println("@@@@@@@licenceHt="+licenceHt);
							Integer LSD = (Integer) licenceHt.get("LicenseDate");
							Integer d = (Integer) licenceHt.get("days");
							// The expiry strip appears only when the value stored under days is
							// strictly below the one under LicenseDate. For example, days 10
							// against 15 shows it, while 15 against 15 does not.
							if(d.intValue()<LSD.intValue())
							{

      out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
      out.print(bnd.getString("fd.home.licensealert"));
      out.write("  <span class=\"warning\"> ");
      out.print(d);
      out.write(' ');
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span> ");
      out.print(bnd.getString("fd.home.fordetails"));
      // The click link opens a dialog with the innerHTML of the licenseExpiry div, which is
      // written hidden right after this anchor.
      out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
      out.print(bnd.getString("sdp.common.click"));
      out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
      out.print(bnd.getString("sdp.home.attention"));
      out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
      //  bean:message
      MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      // The handler comes from the pool for message tags with a key and one argument. The argument
      // fills the product name into the sdp.home.expirein text.
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.home.expirein");
      _jspx_th_bean_message_0.setArg0(SDDataManager.getInstance().getProductName(request));
      int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
      // SKIP_PAGE from doEndTag means the tag asked to stop the page, so the method returns at
      // once and writes nothing more.
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // Handed back to the pool it came from after doEndTag, so the next borrower gets a handler
      // in a finished state.
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
      out.write(" <span class=\"warning\"> ");
      out.print(d);
      out.write(' ');
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span>\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.unlessDo"));
      out.write("\n\t\t\t\t\t\t\t\t\t<b>");
      // The expiry date is printed as stored in the license details under date.
      out.print(licenceHt.get("date"));
      out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
	
						// The purchase line is written only when the product is not rebranded; the
						// apply-license line after it is written in both cases.
						if(!SDDataManager.getInstance().isRebranded()){ 

      out.print(bnd.getString("sdp.home.toPurchase"));
      out.write(" <a href=\"mailto:sales@company.example\">sales@company.example</a> ");
 }

      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.toApply"));
      // The apply link opens the registration page in a 625 by 450 popup, the same popup the
      // license link in the top links uses.
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
 
							}
						} 
					} 
					
					// The quote and pricing links point outside the product and open in a new
					// window.
					if(showPurchaceQuoate)
					{
					 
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

				// The About link and the technician links below appear only for a known user type.
				if(utype != null) {
				
      out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.about"));
      out.write("</a>\n\t\t\t\t");
// Technician-only links: feedback unless rebranded, the license link, and then either the system
// log (rebranded) or support (not rebranded).
if("Technician".equals(utype)){
System.out.println(" isDemoBuild "+SDDataManager.getInstance().isDemoBuild());
System.out.println(" loginName "+ session.getAttribute("loginName"));
							if(!SDDataManager.getInstance().isRebranded()){ 

      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.feedback"));
      out.write("</a>\n\t\t\t\t\t");
 }
					 

					// Outside a demo build the license link is shown to every technician; in a
					// demo build only to the session login name administrator.
					if(!SDDataManager.getInstance().isDemoBuild()||session.getAttribute("loginName").equals("administrator")){ 

      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd2.getString("sdp.header.license"));
      out.write("</a>\n\t\t\t\t\t");
 } 

					if(SDDataManager.getInstance().isRebranded()){ 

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
				} /*end of if -> utype*/ 

      out.write("\n\t\t\t\t\t");
 // Personalize and help are shown for any known user type; for requesters the personalize span
 // takes the first-child class.
 if( utype != null) { 

      out.write("\n\t\t\t\t\t\t<span ");
 if("Requester".equals(utype)){ 

      out.write("class=\"first-child\"");
 } 

      // Personalize opens the language preferences page in a 400 by 350 popup.
      out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.personalize"));
      out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
      out.print(bnd2.getString("sdp.header.help"));
      out.write("</a>\n\t\t\t\t\t");

				}

      out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
      // The SSO_ENABLED session attribute is passed to preLogout as text, so an absent attribute
      // reaches the script as the string null.
      out.print((Object)session.getAttribute("SSO_ENABLED"));
      out.write("')\" class=\"FontBlack\" ");
      out.write('>');
      out.print(bnd2.getString("sdp.header.logout"));
      out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");

				Set set = tabProperty.entrySet();
				set.iterator();
			
      out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");
 
			Set set1 = tabProperty.entrySet();
			Iterator it1 = set1.iterator();
			// Writes one tab cell per map entry, in key order, and the entry whose key equals
			// tabName gets the selected classes. With tabs Home and Requests and tabName Requests,
			// Home is drawn plain and Requests selected.
			while(it1.hasNext()){
				Map.Entry entry1 = (Map.Entry)it1.next();
				String tabN1 = (String)entry1.getKey();
				String tabUrl1 = (String)entry1.getValue();
				if(tabN1.equals(tabName)){

      out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
}
				else{

      out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
      out.print(tabUrl1);
      out.write("\" onfocus=\"this.blur();\">");
      out.print(tabN1);
      out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
}}

      out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
// Shown when at least one create permission set createLink. The link opens QuickLinksContainer,
// which is written later, outside the header block.
if(createLink){

      out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
      out.print(bnd2.getString("sdp.header.create"));
      out.write("</strong></a>\n\t\t\t\n\t\t\t");
}

      out.write('\n');

			SDAuthorizationUtil searchUtils1 = ServiceDeskUtil.getSDAuthorizationUtil();
			
			String viewSearchBlock = "none";
			// First pass: any of the six view permissions, or being on the Home, Admin, Reports or
			// Support tab, shows the jump-to block.
			if(
				searchUtils1.isUserPermitted(request, "ViewSpace") || 
				searchUtils1.isUserPermitted(request, "ViewInventoryWS") || 
				searchUtils1.isUserPermitted(request, "ViewRequests") || 
				searchUtils1.isUserPermitted(request, "ViewPurchaseOrder")  ||  
				searchUtils1.isUserPermitted(request, "ViewContract") ||  
				searchUtils1.isUserPermitted(request, "ViewSolutions") ||
				tabName.equals(bnd2.getString("sdp.header.home")) || tabName.equals(bnd2.getString("sdp.header.admin")) 
					|| tabName.equals(bnd2.getString("sdp.header.reports")) || tabName.equals(bnd2.getString("sdp.header.support"))
			){
				viewSearchBlock = "block";
			}
			
			// Second pass: with none of the six view permissions the block is hidden again, so the
			// tab test alone never shows it. A user with no view permissions on the Home tab gets
			// block from the first pass and none from this one.
			if(
				!searchUtils1.isUserPermitted(request, "ViewSpace") && 
				!searchUtils1.isUserPermitted(request, "ViewInventoryWS") && 
				!searchUtils1.isUserPermitted(request, "ViewRequests") && 
				!searchUtils1.isUserPermitted(request, "ViewPurchaseOrder")  && 
				!searchUtils1.isUserPermitted(request, "ViewContract") && 
				!searchUtils1.isUserPermitted(request, "ViewSolutions") 		
			)
			{
				viewSearchBlock = "none";
			}
			

      // The computed value is written straight into the div's display style, so it must be block
      // or none.
      out.write("\n\t\t\t<div style=\"display:");
      out.print(viewSearchBlock);
      out.write("; _float:right;\">\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" onclick=\"quickLinkDialog('jumptoContent');\" class=\"quickLinks\" style=\"float:right;\"><strong>");
      out.print(bnd.getString("sdp.header.jumpto"));
      out.write("</strong></a>\n\t\t\t\t\t\n\t\t\t<div style=\"float:right; width:250px\">\n\t\t\t");
      out.write("\n\n\n\t \n\n\n\n\n");

				// The statements from here to the locate form decide which of the two search forms
				// starts visible and what each shows.
				ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);
				
      out.write("\n\t");

	SDAuthorizationUtil sdAuthUtilInst =	ServiceDeskUtil.getSDAuthorizationUtil();

      out.write("\t\n\t");
 SDResourceBundle sdBnd=new SDResourceBundle(request);
			// tbName and temp hold the same tab name. tbName is only compared, while temp is
			// reassigned later to decide which search option is marked selected.
			String tbName= request.getAttribute("tabName").toString();
			String usrType= (String)session.getAttribute("userType");
			String temp = (String)request.getAttribute("tabName");
			
			// Icon class and field text for the current tab, used as the starting state of both
			// forms.
			String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request,temp) ;
			String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request,temp) ;
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay="+IconToDisplay+"     searchTextToDisplay="+searchTextToDisplay);
			// Select becomes the selectName value of the search form. It starts as the requests
			// header and is overwritten below by the Space check, then the selectName parameter,
			// then the tab-based branch, in that order.
			String Select = sbnd.getString("sdp.header.requests");		
			boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
			boolean isKbaseEnabledforLocate = true; 
				
			// For requesters the requester-level switches override the module ones. With Space off
			// the locate form is disabled and the icon becomes requestIcon; with Solutions off the
			// solutions option is hidden.
			if("Requester".equals(usrType))
			{
				boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
				boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
				if(!isSpaceEnabledForReq){
					isSpaceEnabledforLocate=false;
					IconToDisplay = "requestIcon";
				}
				if(!isKbaseEnabledForReq){
					isKbaseEnabledforLocate=false; 
				}
			}
			
			if(isSpaceEnabledforLocate)
			{
				Select = sbnd.getString("sdp.Locate.Employee") ;			
			}
			
			// A selectName parameter from a previous search wins over the defaults, but the tab
			// branch below can still replace it.
			if((request.getParameter("selectName")!=null))
			{
				Select = request.getParameter("selectName");			
			}
			String locateDiv = "none";
			String nonLocateDiv = "none";
			
			// Picks the visible form. List tabs (requests, inventory, purchase, contracts,
			// solutions) show the search form with the tab's text. Otherwise Space with ViewSpace
			// shows the locate form, and otherwise Home, Admin, Reports and Support show the
			// search form. Any other tab leaves both hidden; the Requests tab sets nonLocateDiv to
			// block and locateDiv to none.
			if(temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.inventory")) || temp.equals(sbnd.getString("sdp.header.purchase")) || temp.equals(sbnd.getString("sdp.header.contracts")) || temp.equals(sbnd.getString("sdp.header.solutions"))){
				Select = searchTextToDisplay;	
				locateDiv = "none";
				nonLocateDiv = "block";
			}else if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace"))
			{
				Select = sbnd.getString("sdp.Locate.Employee") ;			
				locateDiv = "block";
				nonLocateDiv = "none";
			}else if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) 
					|| tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support")))
			{
				Select = searchTextToDisplay;	
				locateDiv = "none";
				nonLocateDiv = "block";
			}
			

      // showSearchOptions takes the options element out of the page, opens a dialog built from its
      // markup, then shows the element by id inside that dialog.
      out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
      out.print(nonLocateDiv);
      out.write(";\">\n\t\t\t");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      // Search form posting to SearchN.do; setSelectedValue, written further down, can cancel the
      // submit.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("SearchN.do");
      _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written once and is repeated only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
         // selectName for the search form. On My Details with Solutions enabled it is the
         // solutions header, on Home, Admin, Reports or Support it is the requests header, and
         // otherwise it is Select.
         if(request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate){
					
      out.write("\t\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      // The parent is the enclosing form handler, matching how the tags nest in the page.
      _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
      int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
      out.write("\n\t\t\t\t\t");

				}
				else if((tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) 
					|| tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support"))) )
				{

      out.write("\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_1.setProperty("selectName");
      _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
      int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
      if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
      out.write("\n\t\t\t\t\t\t");
 } else{ 
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_2.setProperty("selectName");
      _jspx_th_html_hidden_2.setValue(Select);
      int _jspx_eval_html_hidden_2 = _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
      out.write("\n\t\t\t\t\t\t");
 }

      out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
      // setSelectedValue compares selectName with this value; when they match, it opens the
      // requester lookup popup instead of submitting.
      out.print(sbnd.getString("sdp.header.requester"));
      // searchinTabValue holds the placeholder text given to the text field's focus and blur
      // handlers: the search label, a space, then the tab name.
      out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + \"");
      out.print(request.getAttribute("tabName").toString());
      out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");

					// Placeholder for the search box: normally the search label plus the tab name,
					// and on My Details a look-for-resolution prompt. On Home, Admin, Reports or
					// Support it is the search label plus the requests header, and the script
					// variable is rewritten to match; with labels S and R on the Admin tab, the
					// box shows S R.
					String tempValue = sbnd.getString("sdp.header.search") + " " + request.getAttribute("tabName").toString();
				
					if(request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails")))
					{
						tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
					}
					
					if(tbName.equals(sbnd.getString("sdp.header.home")) || tbName.equals(sbnd.getString("sdp.header.admin")) 
					|| tbName.equals(sbnd.getString("sdp.header.reports")) || tbName.equals(sbnd.getString("sdp.header.support")))
					{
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
      _jspx_th_html_text_0.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
      // The field is named searchText, so a submit carries searchText together with the hidden
      // selectName.
      _jspx_th_html_text_0.setProperty("searchText");
      _jspx_th_html_text_0.setValue(tempValue+"");
      // Focus and blur both call valueClear with the placeholder variable, which the script above
      // set to the same text as the box.
      _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
      _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
      int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
      if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
      out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
      //  html:submit
      SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
      _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_submit_0.setProperty("submitbutton");
      _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
      _jspx_th_html_submit_0.setOnfocus("this.blur();");
      // If doStartTag asks for a buffered body, out is swapped for a body buffer handed to the
      // tag, so the button label below goes into the tag rather than straight to the page.
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {
          out.write("\n\t\t\t\t\t");
          // The label text comes from the same key as the button's title.
          out.print(sbnd.getString("sdp.leftpanel.search.go"));
          out.write("\n\t\t\t\t");
          int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // popBody restores the previous writer. It must run before doEndTag, so later output goes
        // to the page and not into the button's buffer.
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
      out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
      // Ends one pass of the search form body; like the other body loops, it exits unless the tag
      // asks for the body again.
      int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
    // The locate form starts visible only when locateDiv was set to block above.
    out.write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
      out.print(locateDiv);
      out.write(";\">\n\t\t\t");
      // Select may come from the selectName request parameter, so it is escaped before it goes into markup
      String selectHtml = Select == null ? null : Select.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
      //  html:form
      FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      // Locate form posting to SearchLocation.do. ShowResults, written below, sets the action,
      // submits and then returns false, so the browser's own submit never goes ahead.
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setAction("SearchLocation.do");
      _jspx_th_html_form_1.setOnsubmit("return ShowResults()");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      if (_jspx_eval_html_form_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The filter anchor opens the same SearchList popup as the search form, placed 2 pixels
          // further left.
          out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
          // A Select of a<b with "q" is written as a&lt;b with &quot;q&quot;. A null Select prints
          // the word null.
          out.print(selectHtml);
          out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
          // The locate form carries the same Select value in its own selectName field;
          // changeFilter replaces it with the chosen option's text.
          out.print(selectHtml);
          out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");

				String input="";
				if((request.getParameter("searchText")!=null) ) {
					input = request.getParameter("searchText");
				}
			
          // Every locate search sends locate=locate along with selectName and searchText.
          out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
          // Initial text of the locate box. Its focus handlers use the script variable searchType,
          // which starts as Locate Employee and is updated by changeFilter.
          out.print(searchTextToDisplay);
          out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
          // The Go label is printed directly here, whereas the search form's button gets its label
          // through the submit tag body.
          out.print(sbnd.getString("sdp.leftpanel.search.go"));
          out.write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
          int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
      out.write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      // The options popup is written only when the session has a userType attribute.
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("userType");
      _jspx_th_logic_present_0.setScope("session");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The popup starts hidden; showSearchOptions moves it into a dialog when a filter anchor
          // is clicked.
          out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");

					// Non-requesters get the employee option. Its text comes from the
					// sdp.Locate.Employee message, the same key changeFilter compares against, so
					// the two match in any language.
					if(usrType!=null && !usrType.equals("Requester")) {
					
          out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
          // A true result means the message tag asked to skip the rest of the page.
          if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
 } 
 						// The asset option needs a non-requester user type plus ViewInventoryWS.
 						if(usrType!=null && !usrType.equals("Requester") && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS")){
 					
          out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
          if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
            return;
          out.write("</a>\n\t\t\t\t\t");
 } 
 					if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")){
				 } 
				 	// Here the tab is compared with the literal text My Details. When it matches
				 	// and Solutions is on, temp becomes the solutions header, so that option is
				 	// marked selected.
				 	if(request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate) { temp = sbnd.getString("sdp.header.solutions");}
					
					System.out.println(" searchModule "+ temp);
					System.out.println(" locale &&&&& "+request.getLocale());

      out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");

					// Each module option is written only with its view permission, and the option
					// matching temp gets the selected class. The requests option is selected on
					// both the Requests and Reports tabs.
					if(sdAuthUtilInst.isUserPermitted(request, "ViewRequests")) { 					
								if(temp!=null&&(temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports"))))
								{
					
      // Options marked searchType search switch to the search form when clicked; the class carries
      // both selected and the icon.
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\t\t\t\t\t\t");

								}
								else
								{
					
      out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\n\t\t\t\t\t\t");

								}
							} 

      out.write("\n\t\t\t\t\t\t");

						// Purchase option, selected on the purchase tab.
						if(sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder")) {
							if(temp!=null&&temp.equals(sbnd.getString("sdp.header.purchase")))
								{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");
 	}
								else
								{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");

								}
							}

							// Contracts option, selected on the contracts tab.
							if(sdAuthUtilInst.isUserPermitted(request, "ViewContract")) { 
								if(temp!=null&&temp.equals(sbnd.getString("sdp.header.contracts"))) 
								{
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

								}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

							}}
							
							// The Solutions option needs ViewSolutions and the Solutions switch.
							// It is selected on the solutions tab, or on My Details after temp was
							// changed above.
							if(sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) { 
							if(temp!=null&&temp.equals(sbnd.getString("sdp.header.solutions"))) 
							{
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a>\n\t\t\t\t\t\t");

							}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a></li>\n\t\t\t\t\t\t");

							} }
							
					
      // Closes the popup's table and divs, which end inside the present tag's body.
      out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // Same SKIP_PAGE rule as for every other tag: the page stops here if the tag asks for it.
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // setSelectedValue stops the submit when the box is empty or reads exactly Search. When
      // selectName equals the requesterKey value, it opens the requester lookup with the
      // URI-encoded text and also cancels; otherwise the form submits.
      out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
      out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
      // selectFromList: options whose searchType is not search switch to the locate form and call
      // changeFilter. Search options switch to the search form, copy the option text into
      // selectName and the box, and copy its CSS class to the filter icon.
      out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
      out.print(sbnd.getString("sdp.header.search"));
      // changeFilter maps the chosen option's text to an icon class and a searchType: the employee
      // message to employeeIcon, the asset message to assetIcon, the level-3 message to roomIcon.
      // It then copies the text into selectName and puts searchType in the box.
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
      // The message text is written straight into a double-quoted script string; a true return
      // from the helper stops the page.
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      // ShowResults alerts and returns false when the box is empty or still holds searchType.
      // Otherwise it counts a match in i and picks the URL: employee and level-3 go to
      // /SearchLocation.do, asset to SearchN.do. It submits only when i is not zero, and returns
      // false on every path.
      out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
      out.print(sbnd.getString("fd.locate.alertmsg"));
      out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("\"+\"==\"+(SearchType==\"");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
      // Each branch compares SearchType, the selectName value, with message text printed by a
      // helper from the key used for the matching option, so comparisons hold in any language.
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
      // The jump-to link uses the sdLoginUrl session attribute as its target; an absent attribute
      // prints the text null into the href.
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
 // The quick-create menu is written only when createLink was set. It opens through quickLinkDialog
 // and hides through the timer functions below.
 if(createLink){ 

      out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
if(generaterequest){

      // Link for a new request, shown with CreateRequests.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }

						// The move-request link needs both the Space module and the CreateChanges
						// permission.
						if(isSpace_Enabled && createmove){

      out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
      out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
      out.write("</a>\t\n\t\t\t\t\t\t\t\t");
 }

						if(generateschedulerequest){

      // The scheduled-request link opens its page in add mode.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
      out.print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
      out.write("</a>\t\t\t\t\t\t    ");
 }
						
							// With CreateSpace, the region and site links always appear; the space
							// link also needs the Space module.
							if(createspace){

      // Region and site creation both go through the setup wizard, with forwardTo naming the step
      // and ADD=true.
      out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
      out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
      out.write("</a>\n");
							if(isSpace_Enabled){

      // Opens the building page with createSpace=true.
      out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
      out.write("</a>\n  \t ");
							}  	
							}

						if(createresource){

      // Resource creation, gated by CreateInventoryWS.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }

						if(createcontracts){

      // Contract creation, gated by CreateContract.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }

						if(createsolution){

      // Solution creation, gated by CreateSolutions.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
 }
							
						if(createpurchase){

      // Purchase order creation opens the order page with module=newPO.
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
      out.write("</a> \n\t\t\t\t\t\t\t\t");
 } 
							
						// These three links share the SDAdmin-based flag, so requester, product
						// and vendor creation appear together or not at all.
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

      // The menu script closes the open popup 500 ms after the pointer leaves, and entering any
      // popup cancels a pending close; opening a popup first hides the one already open.
      out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
      // Closes the header cell and opens the row holding the left navigation cell and the main
      // content.
      out.write("\n                <!--End Header  -->\n\t  </td>\n  </tr>\n  <tr> \n<!--Start page below tab -->\n    <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr> \n          <td align=\"center\" valign=\"top\" class=\"leftNavBG\">\n\t\t\t  <br>\n\t\t\t  ");
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Declared again because the header's sbnd lives inside the header block, which has ended, and
// this panel is written whether or not the header was.
ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request)  ;

      // This script block defines setSelectedValue and a selectFromList that takes the option text
      // itself and toggles SearchList; both use the SearchNForm names.
      out.write("\n\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script language=\"javascript\">\n\nfunction setSelectedValue()\n{\n\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t{\n\t\talert(\"");
      out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
      out.write("\");\n\t\tdocument.SearchNForm.searchText.focus();\n\t\treturn false;\n\t}\n\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\tif(document.SearchNForm.selectName.value == y)\n\t\t{\n\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\treturn false;\n\t\t}\n\treturn true;\t\n}\n\nfunction selectFromList(source){\n\tdocument.SearchNForm.selectName.value = source;\n\tShowHide('SearchList');\n}\n\n\t\t\t\n</script>\n");
      //  html:form
      FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
      // Left-panel search form posting to SearchN.do with the same onsubmit check as the header
      // search form.
      _jspx_th_html_form_2.setPageContext(_jspx_page_context);
      _jspx_th_html_form_2.setParent(null);
      _jspx_th_html_form_2.setAction("SearchN.do");
      _jspx_th_html_form_2.setOnsubmit("return setSelectedValue()");
      int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
      if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<div class=\"portletcontent\" id=\"Locate\">\t\t\n<!--\t\t\n\t\t\t\t\t\n\t\t\t");
          //  logic:present
          PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          // The present tag wraps two equal tags; each writes its body only when the session
          // userType is exactly Technician or Requester.
          _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_1.setParent(_jspx_th_html_form_2);
          _jspx_th_logic_present_1.setName("userType");
          _jspx_th_logic_present_1.setScope("session");
          int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
          if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t");
              //  logic:equal
              EqualTag _jspx_th_logic_equal_0 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
              _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
              _jspx_th_logic_equal_0.setParent(_jspx_th_logic_present_1);
              _jspx_th_logic_equal_0.setName("userType");
              _jspx_th_logic_equal_0.setScope("session");
              // Compared as a string value in session scope, so Technician must match exactly.
              _jspx_th_logic_equal_0.setValue("Technician");
              int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
              if (_jspx_eval_logic_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n             ");
                  out.print(sbnd.getString("sdp.leftpanel.search.keyword"));
                  out.write("\n\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
              out.write("\n\t\t\t");
              //  logic:equal
              EqualTag _jspx_th_logic_equal_1 = (EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(EqualTag.class);
              _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
              _jspx_th_logic_equal_1.setParent(_jspx_th_logic_present_1);
              _jspx_th_logic_equal_1.setName("userType");
              _jspx_th_logic_equal_1.setScope("session");
              _jspx_th_logic_equal_1.setValue("Requester");
              int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
              if (_jspx_eval_logic_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n             ");
                  out.print(sbnd.getString("sdp.selfservice.search.description"));
                  out.write("\n\t\t\t\t");
                  //  html:hidden
                  HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                  _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
                  _jspx_th_html_hidden_3.setParent(_jspx_th_logic_equal_1);
                  _jspx_th_html_hidden_3.setProperty("selectName");
                  // Requesters get the self-service text and a hidden selectName fixed to the
                  // solutions header.
                  _jspx_th_html_hidden_3.setValue(sbnd.getString("sdp.header.solutions"));
                  int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
                  if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    return;
                  }
                  _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_3);
                  out.write("\t\t\t\n\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_equal_1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
              out.write("\n\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
          out.write("\n    -->              \n\t\t\t\n\n\t\t\n\t\t        \n\t\t\t<!--a href=\"javascript:showDialogIDs('Search_Column','position=absolute, width=160, left=900 , closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a-->\n\t\t\t<a class=\"hover_drop\" href=\"javascript:void(0);\" onfocus=\"this.blur();\" style=\"background:url(../images/bg_locate_lt_cu_wodrop.png) no-repeat left top;width:9px;\">\n\t\t\t\t<strong><!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong>\t\t\t\n\t\t\t</a>\n\t\t\t\n\t\t\t<input type=\"hidden\" value=\"");
          out.print(sbnd.getString("sdp.header.requester"));
          out.write("\" id=\"requesterKey\">\n\t\t\t<script>\n\t\t\tvar searchinTabValue = \"");
          // Same placeholder script variable as in the header: the search label, a space, then the
          // tab name.
          out.print(sbnd.getString("sdp.header.search"));
          out.write("\" + \" \" + \"");
          out.print(request.getAttribute("tabName").toString());
          out.write("\";\n\t\t\t</script>\t\t\t\n\t\t\t");

					// Placeholder for the left-panel box: the search label plus the tab name, or
					// the look-for-resolution prompt when the tab is the literal My Details.
					// Unlike the header, Home and the admin tabs get no requests override here.
					String tempValue = sbnd.getString("sdp.header.search") + " " + request.getAttribute("tabName").toString();
				
					if(request.getAttribute("tabName").toString().equals("My Details"))
					{
						tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
					}
			
          out.write("\n\t\t\t\n\t\t\t");
          //  html:text
          TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody.get(TextTag.class);
          _jspx_th_html_text_1.setPageContext(_jspx_page_context);
          _jspx_th_html_text_1.setParent(_jspx_th_html_form_2);
          _jspx_th_html_text_1.setProperty("searchText");
          _jspx_th_html_text_1.setStyleClass("text");
          _jspx_th_html_text_1.setValue(tempValue+"");
          _jspx_th_html_text_1.setOnfocus("valueClear(this,searchinTabValue)");
          _jspx_th_html_text_1.setOnblur("valueClear(this,searchinTabValue)");
          // The text field is fixed at 163px wide with the text style class; focus and blur pass
          // the placeholder to valueClear.
          _jspx_th_html_text_1.setStyle("width:163px;");
          int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
          if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_1);
          out.write(" \n\n\t\t\t");
          //  html:submit
          SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus.get(SubmitTag.class);
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent(_jspx_th_html_form_2);
          _jspx_th_html_submit_1.setProperty("submitbutton");
          // Styled with goButton, the class the header uses on the button's cell instead.
          _jspx_th_html_submit_1.setStyleClass("goButton");
          _jspx_th_html_submit_1.setTitleKey("sdp.leftpanel.search.go");
          _jspx_th_html_submit_1.setOnfocus("this.blur();");
          int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
          if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // Same buffering as the header button: a buffered body swaps out for a body buffer
            // that collects the label, and popBody after the loop restores the page writer before
            // doEndTag.
            if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_1.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t");
              out.print(sbnd.getString("sdp.leftpanel.search.go"));
              out.write("\n\t\t\t");
              int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus.reuse(_jspx_th_html_submit_1);
          out.write("\n\t\t\t\n\t\t\t");
          //  logic:present
          PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_2.setParent(_jspx_th_html_form_2);
          _jspx_th_logic_present_2.setName("userType");
          _jspx_th_logic_present_2.setScope("session");
          // The hover list below is written only when the session has a userType.
          int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
          if (_jspx_eval_logic_present_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t\t<div id=\"SearchList\" class=\"hover_drop\" style=\"width:192px; display:none;\"> \n\t\t\t\t\n\t\t\t\t\t  ");
          // A fresh temp in this scope, read from tabName and switched to the solutions header on
          // the literal My Details tab, marks the selected option in this list.
          String temp = (String)request.getAttribute("tabName");
					if(request.getAttribute("tabName").toString().equals("My Details")) { temp = sbnd.getString("sdp.header.solutions");}
					
					System.out.println(" searchModule "+ temp);
					System.out.println(" locale &&&&& "+request.getLocale());

      out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t");
 // selectName is the solutions header on My Details and the tab name itself on any other tab.
 if(request.getAttribute("tabName").toString().equals("My Details")) { 

      out.write("\t\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_4.setParent(_jspx_th_logic_present_2);
      _jspx_th_html_hidden_4.setProperty("selectName");
      _jspx_th_html_hidden_4.setValue(sbnd.getString("sdp.header.solutions"));
      int _jspx_eval_html_hidden_4 = _jspx_th_html_hidden_4.doStartTag();
      if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_4);
      out.write("\n\t\t\t\t\t");
 } else{ 

      out.write("\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_5.setParent(_jspx_th_logic_present_2);
      _jspx_th_html_hidden_5.setProperty("selectName");
      // The tab name becomes the module to search, so a search from this panel targets the current
      // tab.
      _jspx_th_html_hidden_5.setValue(request.getAttribute("tabName").toString());
      int _jspx_eval_html_hidden_5 = _jspx_th_html_hidden_5.doStartTag();
      if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_5);
      out.write("\n\t\t\t\t\t");
 }
		// Each option in this list needs its view permission: requests with ViewRequests; asset,
		// workstation and software with ViewInventoryWS; then purchase, contracts and solutions.
		// The entry matching temp gets the selected class.
		SDAuthorizationUtil searchUtil = ServiceDeskUtil.getSDAuthorizationUtil();
					if(searchUtil.isUserPermitted(request, "ViewRequests")) { 				
								if(temp!=null&&(temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports"))))
								{
					
      // These anchors pass their own text to selectFromList, which stores it in selectName.
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\t\t\t\t\t\t");

								}
								else
								{
					
      out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\n\t\t\t\t\t\t");

								}
							}
						if(searchUtil.isUserPermitted(request, "ViewInventoryWS")) { 
								// Asset option, selected on the asset tab.
								if(temp!=null&&temp.equals(sbnd.getString("sdp.header.asset")))
								{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.asset"));
      out.write("</a>\n\t\t\t\t\t\t\n\t\t\t\t\t\t");

								
								}
								else
								{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.asset"));
      out.write("</a>\n\t\t\t\t\t\t");
 }  
							} 
					
      out.write("\n\n\t\t\t\t\t");
 // The workstation option is selected on the inventory tab, even though its label is the
 // workstation header.
 if(searchUtil.isUserPermitted(request, "ViewInventoryWS")) { 
								if(temp!=null&&temp.equals(sbnd.getString("sdp.header.inventory")))
								{ 
					
      out.write("\n\t\t\t\t\t\n\t\t\t\t\t\t<a class=\"selected\" href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.workstation"));
      out.write("</a>\n\t\t\t\t\t\t");

								}
								else
								{
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.workstation"));
      out.write("</a>\n\t\t\t\t\t\t");
 } 
		}
					
      out.write("\n\n\n\t\t\t\t\t");
 // Software option, selected on the software tab.
 if(searchUtil.isUserPermitted(request, "ViewInventoryWS")) { 
				if(temp!=null&&temp.equals(sbnd.getString("sdp.header.software")))
				{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.software"));
      out.write("</a>\n\t\t\t\t\t\t");
 	}
				else
				{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.software"));
      out.write("</a>\n\t\t\t\t\t\t");

				}
			}
					
      out.write("\n\t\t\t\t\t\t");
 // Purchase option, selected on the purchase tab.
 if(searchUtil.isUserPermitted(request, "ViewPurchaseOrder")) {
					if(temp!=null&&temp.equals(sbnd.getString("sdp.header.purchase")))
					{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");
 	}
						else
						{ 
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onClick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");

						}
					}

					// Contracts option, selected on the contracts tab.
					if(searchUtil.isUserPermitted(request, "ViewContract")) { 
					if(temp!=null&&temp.equals(sbnd.getString("sdp.header.contracts"))) 
					{
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

					}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

					} } 
					
					// Unlike the header list, this list checks only ViewSolutions, not the
					// Solutions switch.
					if(searchUtil.isUserPermitted(request, "ViewSolutions")) { 
					if(temp!=null&&temp.equals(sbnd.getString("sdp.header.solutions"))) 
					{
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a>\n\t\t\t\t\t\t");

					}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a></li>\n\t\t\t\t\t\t");

					} }
					
					// Inside the present tag the session userType is known to be set for this
					// request. Technicians also get system log and requester options, selected on
					// the Support and Admin tabs respectively.
					if(session.getAttribute("userType").equals("Technician")) { 
					if(temp!=null&&temp.equals(sbnd.getString("sdp.header.support"))) 
					{
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.systemlog"));
      out.write("</a>\n\t\t\t\t\t\t");

					}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"javascript:selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.systemlog"));
      out.write("</a>\n\t\t\t\t\t\t");

					} 
					// The requester option is selected on the admin tab.
					if(temp!=null&&temp.equals(sbnd.getString("sdp.header.admin"))) 
					{
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" class=\"selected\" onclick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.requester"));
      out.write("</a>\n\t\t\t\t\t\t");

					}else {
					
      out.write("\n\t\t\t\t\t\t<a href=\"#\" onClick=\"javascript:selectFromList(this.innerHTML)\">");
      out.print(sbnd.getString("sdp.header.requester"));
      out.write("</a>\n\t\t\t\t\t\t");

					}}
					
      out.write("\n\t\t\t\t\n\t\t\t\t<b class=\"pbottom\"><b class=\"cb4 color_white\"></b><b class=\"cb3 color_white\"></b><b class=\"cb2 color_white\"></b><b class=\"cb1\"></b></b>\t\t\t\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // Ends the left-panel present tag before its handler goes back to the pool.
          if (_jspx_th_logic_present_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
          out.write("\n\t\t\n\t\t\t\n\t\t\n\t\t\n\t\t\t\t\n\t\t</div>\t\n");
          // Ends the left-panel form body; the form tag is then closed and its handler returned to
          // the pool shared with the two header forms.
          int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // After this the same form pool has served all three forms in this request, each handed back
      // before the next was taken.
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_2);
      out.write("\n\t\t\n\n");
      out.write("\n          </td>\n\n          <td align=\"left\" valign=\"top\"><img src=\"/images/centreshadow.gif\" width=\"8\" height=\"362\"></td>\n          <td width=\"86%\" align=\"left\" valign=\"top\" class=\"padding4\"> \n\n\t\t\t  <!-- display block starts here -->\n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n\t\t\t    <td align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"5\"></td>\n\t\t\t  </tr>\n\n\t\t\t  <!-- For success or error message in client -->\n\t\t\t  ");
      out.write("\n\n\n\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      // The status section links common.js again, with the build number as query string.
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<!-- For success message - start -->\n");
 // Each status block is written only when its request attribute is set. It prints that value as
 // HTML, followed by a link that hides the block.
 if(request.getAttribute("operation_success")!=null) { 

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      // The success text is printed as stored; any object in operation_success is written in its
      // toString form.
      out.print((Object)request.getAttribute("operation_success"));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      // The hide link's tooltip comes from the bundle, the same key in all three message blocks.
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 

      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // Besides being non-null, the failure attribute must not read as the text null, so a stored
 // string null keeps the block out.
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())) { 

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t");
 System.out.println("22222222222"); 
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print((Object)request.getAttribute("operation_failed"));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 

      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 // Same rule as the failure block, applied to operation_info.
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString())) { 

      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
      out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print((Object)request.getAttribute("operation_info"));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
} 

      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n<!-- For info message - start -->\n");
 // The license block shows the device limit from NoOfDevices, and, when licensefailed is set, how
 // many devices were added out of the total.
 if(request.getAttribute("license_failed")!=null) { 

      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\" >\n\t            <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n        \t      <tr>\n                \t<td align=\"left\" valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        \t            <tr>\n                \t      <td> ");
      // Headline text of the limit notice; the hide link after it collapses info_message.
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t                      <td align=\"right\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\" >[X]\n        \t               ");
      out.print(bnd.getString("sdp.home.hide"));
      out.write("</a></td>\n                \t    </tr>\n\t                  </table></td>\n\n        \t      </tr>\n\t\t      ");

					// The license properties supply NoOfDevices, the number of devices allowed,
					// printed below as allowedWS.
					Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
				 	String allowedWS = (String)licenseProps.get("NoOfDevices");
				 	// The count comes from licensefailed, an attribute separate from the
				 	// license_failed flag tested above.
				 	String licenseFailed = (String) request.getAttribute("licensefailed");
					if(licenseFailed != null){
						String totalCountOfDevices = (String)request.getAttribute("totalCount");
						// Added devices are the total minus the failed count, both parsed as
						// longs: totalCount 12 and licensefailed 5 give 7. A non-numeric value
						// throws NumberFormatException, which ends in the catch block at the end
						// of the method.
						String addedDevices = ((long)(new Long(totalCountOfDevices).longValue() - (new Long(licenseFailed).longValue())) + "");				
					
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print(bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(addedDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(totalCountOfDevices);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
      out.write("</td>\n\t\t\t</tr>\n\t\t\t");

					}
					
      out.write("\n\t              <tr>\n        \t        <td align=\"center\" valign=\"middle\" id=\"content\" > ");
      // The limit line prints allowedWS as stored, or null when the property is absent.
      out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(allowedWS);
      out.write("</span></strong> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
      out.write(".\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
      out.write("<br> <br>\n                \t  <span id=\"normal\">");
      out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@firm.example</a>\n\t                  ");
      out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a></span></td>\n\n\t              </tr>\n            </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
} 

      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n\n\n");
      // The script below defines lowercase showHide, show and hide, which choose the element
      // lookup by browser. They are separate from the ShowHide used by the message blocks, since
      // script names are case sensitive.
      out.write("\n\n\t\t\t  <tr>\n\t\t\t    <td align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"5\"></td>\n\t\t\t  </tr>\n\n\n              <tr>\n                <td align=\"left\" valign=\"top\">\n                  <!--Start Tracebar-->\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td width=\"70%\" height=\"30\" class=\"fontBlackBold\">Site</td>\n                      <td width=\"30%\" align=\"right\" valign=\"middle\">&nbsp;</td>\n                    </tr>\n                  </table>\n                  <!--End Tracebar-->\n                </td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"top\" >\n                  <!--Start Content below tracerbar-->\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td> \n                        <!--Start message -->\n                        <!--End Message-->\n\t\t\t<script>\n\t\t\t\t\t\tfunction checkBrowser(){\n\t\t\t\t\t\t\tthis.ver=navigator.appVersion\n");
      // checkBrowser sets dom when getElementById exists, and the IE and Netscape flags by version
      // and object checks; bw is true when any flag is set.
      out.write("\t\t\t\t\t\t\tthis.dom=document.getElementById?1:0\n\t\t\t\t\t\t\tthis.ie5=(this.ver.indexOf(\"MSIE 5\")>-1 && this.dom)?1:0;\n\t\t\t\t\t\t\tthis.ie4=(document.all && !this.dom)?1:0;\n\t\t\t\t\t\t\tthis.ns5=(this.dom && parseInt(this.ver) >= 5) ?1:0;\n\t\t\t\t\t\t\tthis.ns4=(document.layers && !this.dom)?1:0;\n\t\t\t\t\t\t\tthis.bw=(this.ie5 || this.ie4 || this.ns4 || this.ns5)\n\t\t\t\t\t\t\treturn this\n\t\t\t\t\t}\n\t\t\t\t\tbw=new checkBrowser()\n\t\t\t\t\t//With nested layers for netscape, this function hides the layer if it's visible and visa versa\n\t\t\t\t\tfunction showHide(div,nest){\n\t\t\t\t\t\tobj=bw.dom?document.getElementById(div).style:bw.ie4?document.all[div].style:bw.ns4?nest?document[nest].\t\tdocument[div]:document[div]:0;\n\t\t\t\t\t\tif(obj.display=='block') obj.display='none'\n\t\t\t\t\t\telse obj.display='block'\n\t\t\t\t\t}\t\n\t\t\t\t//Shows the div\n\t\t\t\n\t\t\t\tfunction show(div,nest){\n\t\t\t\t\tobj=bw.dom?document.getElementById(div).style:bw.ie4?document.all[div].style:bw.ns4?nest?document[nest].document[div]:document[div]:0;\n\t\t\t\t\tobj.display='block';\n\t\t\t\t}\n\t\t\t\t//Hides the div\n\t\t\t\tfunction hide(div,nest){\n");
      // The site table is fixed markup: its header, rows, the Showing 1-4 of 4 text and the
      // page-size list are written literally and read nothing from the request or the database.
      out.write("\t\t\t\t\tobj=bw.dom?document.getElementById(div).style:bw.ie4?document.all[div].style:bw.ns4?nest?document[nest].document[div]:document[div]:0;\n\t\t\t\t\tobj.display='none';\n\t\t\t\t\t}\n\t\t\t\t\t\t</script>\n\t\t\t\t\t\t\n                        <!--Start Tabular View-->\n                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\" >\n                          <tr>\n                            <td align=\"left\" valign=\"middle\" class=\"tableHead\">List of Current Site    </td>\n                          </tr>\n                          <tr>\n                            <td align=\"left\" valign=\"top\" class=\"endborder\"><table width=\"99%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:4px;\">\n                                <tr> \n                                  <td height=\"30\" align=\"left\" valign=\"middle\" class=\"filter\"> \n                                    <!--Start Filter and Pagination bar-->\n                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                                      <tr align=\"left\" valign=\"middle\">\n                                        <td><!--Start Filter-->\n                                            <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                                              <tr>\n                                                <td width=\"10\" align=\"left\" valign=\"middle\" ><img src=\"/images/filterstart.gif\" alt=\"Seperator\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\"> </td>\n                                                <td align=\"left\" nowrap class=\"fontBlackBold\"><input name=\"Button222\" type=\"button\" class=\"formStylebutton\" style=\"width:60;height:18\" title=\"Delete request\" onClick=\"javascript:confirm('Are you sure ?')\" value=\"Delete\"></td>\n                                                <td align=\"left\" nowrap class=\"fontBlackBold\"><input name=\"Button2222\" type=\"button\" class=\"formStylebutton\" style=\"height:18\" title=\"Pick Up Request\"  value=\"New Site\"></td>\n                                              </tr>\n");
      out.write("                                            </table>\n                                          <!--End Filter-->\n                                        </td>\n                                        <td width=\"1%\">&nbsp;</td>\n                                        <td align=\"right\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                                            <tr align=\"center\">\n                                              <td align=\"left\" valign=\"middle\" nowrap >Showing 1-4 of 4 </td>\n                                              <td width=\"8\" align=\"center\" valign=\"middle\" nowrap class=\"fontgray\">|</td>\n                                              <td align=\"left\" valign=\"middle\"><a href=\"#\" title=\"Last page\" class=\"imgbghilite\"><img src=\"/images/pagenav_first.gif\" alt=\"First page\" width=\"16\" height=\"13\" hspace=\"2\" vspace=\"0\" border=\"0\" ></a></td>\n                                              <td><a href=\"#\" title=\"Previous page\" class=\"imgbghilite\"><img src=\"/images/pagenav_previous.gif\" alt=\"Back\" width=\"16\" height=\"13\" hspace=\"2\" vspace=\"0\" border=\"0\"  class=\"pagenavborder\" ></a></td>\n");
      out.write("                                              <td><a href=\"#\" title=\"Next page\" class=\"imgbghilite\"><img src=\"/images/pagenav_next.gif\" alt=\"Forward\" width=\"16\" height=\"13\" hspace=\"2\" vspace=\"0\" border=\"0\" ></a></td>\n                                              <td align=\"right\" valign=\"middle\"><a href=\"#\" title=\"First page\" class=\"imgbghilite\"><img src=\"/images/pagenav_lastpage.gif\" alt=\"Last page\" width=\"16\" height=\"13\" hspace=\"2\" vspace=\"0\" border=\"0\" ></a></td>\n                                              <td width=\"8\" valign=\"middle\" nowrap class=\"fontgray\">|</td>\n                                              <td width=\"60\" align=\"center\" valign=\"middle\" nowrap ><select name=\"select3\" class=\"formStyle\" style=\"width:50; height:18\" >\n                                                  <option selected>10</option>\n                                                  <option>20</option>\n                                                  <option>30</option>\n                                                  <option>50</option>\n");
      out.write("                                                  <option>70</option>\n                                                  <option>100</option>\n                                              </select></td>\n                                              <td align=\"left\" valign=\"middle\" nowrap > Entries /page&nbsp;</td>\n                                            </tr>\n                                          </table>\n                                            <!--Start Pagination -->\n                                            <!--End Pagination-->\n                                        </td>\n                                      </tr>\n                                    </table>\n                                    <!--End Filter and pagination bar-->                                  </td>\n                                </tr>\n                           \n                                <tr> \n                                  <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n");
      out.write("                                      <tr class=\"ColumnHead\"> \n                                        <td width=\"1\" align=\"center\" valign=\"middle\"><input name=\"\" type=\"checkbox\" value=\"\"></td>\n                                        <td width=\"1\" align=\"center\" valign=\"middle\"><img src=\"/images/spacer.gif\" width=\"10\" height=\"1\" hspace=\"3\"></td>\n                                        <td width=\"1\" align=\"center\" valign=\"middle\"><img src=\"/images/spacer.gif\" width=\"10\" height=\"1\" hspace=\"3\"></td>\n                                        <td width=\"1\" align=\"center\" valign=\"middle\"><img src=\"/images/spacer.gif\" width=\"10\" height=\"1\" hspace=\"3\"></td>\n                                        <td nowrap width=\"55%\">Site Name </td>\n                                        <td nowrap width=\"30%\">Location </td>\n                                        <td height=\"20\" nowrap >Rooms Available</td>\n                                      </tr>\n                                      <tr class=\"rowOddb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowOddb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowOddb', 'rowHiliteb');\"  > \n");
      // Only this row's name, location and rooms cells toggle the tabsection1 details row beneath
      // it.
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\"><input name=\"Input\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\" onClick=\"showHide('tabsection1');\" >Velachery </td>\n                                        <td valign=\"middle\" onClick=\"showHide('tabsection1');\" >India, Chennai</td>\n                                        <td valign=\"middle\" onClick=\"showHide('tabsection1');\" >20&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n");
      out.write("                                      </tr>\n\t\t\t\t\t\t\t\t\t \n                                      <tr class=\"rowOdd\">\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\" ></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"></td>\n                                        <td colspan=\"3\" valign=\"middle\">\n\t\t\t\t\t\t\t\t\t\t\n\t\t <div class=\"moredetails\" id=\"tabsection1\" style=\"display:none;\" >\n\t\t\t\t\t\t\t\t\t\t\t<strong>Description of the Site...</strong><br>\n\t\t\t\nLorem ipsum dolor sit amet, consectetuer adipiscing elit. Suspendisse id enim. Cras eget elit a ligula venenatis sollicitudin. Suspendisse congue, odio a iaculis placerat, purus purus laoreet augue, in mollis risus neque eget felis. Praesent pulvinar malesuada nisi. Ut magna arcu, nonummy nec, adipiscing ac, sagittis a, magna. Aliquam rutrum. Nullam feugiat. In adipiscing mollis eros. Proin auctor sem. \n");
      out.write("<br>\n<br>\n<strong><em>Address:</em></strong> <br>\n100 Sample Road\n\t     <br>\n\t     Sample Bus stop\n\t     <br>\n\t     Sample City 000000<br>\n<br>\n\n<strong><em>Location Supervisor:</em></strong> Supervisor name<\n<br>\n<br>\n\n[<a href=\"#\">Goto Site</a>]\n</div>\n\n\n</td>\n                                    </tr>\n                                      <tr class=\"rowNonAv\"  onMouseOver=\"styleSwap(this, 'hover', 'rowNonAv', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowNonAv', 'rowHiliteb');\"  > \n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\" title=\"No Notes yet\"><input name=\"Input2\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n");
      out.write("                                        <td valign=\"middle\">Egmore</td>\n                                        <td valign=\"middle\">India, Chennai</td>\n                                        <td valign=\"middle\">00&nbsp;<img src=\"/images/notavailable_red.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowOddb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowOddb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowOddb', 'rowHiliteb');\"  > \n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\"><input name=\"Input\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n");
      out.write("                                        <td valign=\"middle\">Electronic City </td>\n                                        <td valign=\"middle\">India, Bangalore</td>\n                                        <td valign=\"middle\">30&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowevenb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowevenb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowevenb', 'rowHiliteb');\"  >\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\" title=\"No Notes yet\"><input name=\"Input23\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\" width=\"19\" height=\"13\"></td>\n");
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\">Vadapalani</td>\n                                        <td valign=\"middle\">India, Chennai</td>\n                                        <td valign=\"middle\">05&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowNonAv\"  onMouseOver=\"styleSwap(this, 'hover', 'rowNonAv', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowNonAv', 'rowHiliteb');\"  > \n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\" title=\"No Notes yet\"><input name=\"Input2\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n");
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\">Koramangala</td>\n                                        <td valign=\"middle\">India, Bangalore </td>\n                                        <td valign=\"middle\">00&nbsp;<img src=\"/images/notavailable_red.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowOddb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowOddb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowOddb', 'rowHiliteb');\"  > \n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\"><input name=\"Input\" type=\"checkbox\" value=\"\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n");
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\">Electronic City </td>\n                                        <td valign=\"middle\">India, Bangalore</td>\n                                        <td valign=\"middle\">30&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowevenb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowevenb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowevenb', 'rowHiliteb');\"  >\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\" title=\"No Notes yet\"><input name=\"Input23\" type=\"checkbox\" value=\"\"></td>\n");
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\">Vadapalani</td>\n                                        <td valign=\"middle\">India, Chennai</td>\n                                        <td valign=\"middle\">05&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      <tr class=\"rowOddb\"  onMouseOver=\"styleSwap(this, 'hover', 'rowOddb', 'rowHiliteb');\" onMouseOut=\"styleSwap(this, 'normal', 'rowOddb', 'rowHiliteb');\"  > \n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"deleteicon\"><input name=\"Input\" type=\"checkbox\" value=\"\"></td>\n");
      out.write("                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/admin_scannowicon.gif\" alt=\"Goto Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/editicon.gif\" alt=\"Edit Site\"></td>\n                                        <td align=\"center\" valign=\"middle\" nowrap class=\"editicon\"><img src=\"/images/deleteicon.gif\" width=\"19\" height=\"13\" alt=\"Delete Site\"></td>\n                                        <td valign=\"middle\">Electronic City </td>\n                                        <td valign=\"middle\">India, Bangalore</td>\n                                        <td valign=\"middle\">30&nbsp;<img src=\"/images/available_green.gif\" width=\"19\" height=\"13\"></td>\n                                      </tr>\n                                      \n                                      \n                                      \n                                      \n                                      \n");
      out.write("                                      \n                                      \n                                      \n                                    </table>\n                                    <!--Start List View-->\n                                    <!--End List View-->                                  </td>\n                                </tr>\n                              </table> </td>\n                          </tr>\n                          <tr>\n                            <td align=\"left\" valign=\"top\"><!--Start List Status message-->\n                                <!--End List Status Message-->\n                            </td>\n                          </tr>\n                        </table>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n                        <!--End Tabular View -->\n                      </td>\n                    </tr>\n                  </table>\n                  <!--End content bolow tracebar-->\n                </td>\n              </tr>\n\t      <tr>\n    <td align=\"center\" valign=\"top\"> \n      ");
      // The footer lists the same tabs as the header, as plain links.
      out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");

			// Footer tab list, walking the same tab map as the header. For the Contract, Purchase
			// and Resources tabs a script wiring hover handlers on the nav element is written once
			// per matching tab, so with all three tabs it appears three times.
			Set setF = tabProperty.entrySet();
			Iterator itF = setF.iterator();
			while(itF.hasNext()){
				Map.Entry entry = (Map.Entry)itF.next();
				String tabN = (String)entry.getKey();
				String tabUrl = (String)entry.getValue();
				// Compared with fixed English names, not bundle strings.
				if(tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources")){

      out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
 }if(tabN.equals("Contract")){
								tabN = "Contracts";
						}

      out.write(" \n\t\t<li><a href=");
      // The tab URL is printed as the href value and the tab name as the link text.
      out.print(tabUrl);
      out.write(" class=fontBlack>");
      out.print(tabN);
      out.write("</a></li>\n\n");
}

      out.write("\n\t\t</ul>\n");

		// For license type F a 1-by-1 remote image is written; other types write nothing here.
		String userLicenceType = FDServiceDeskUtil.getInstance().getUserLicenceType();
		System.out.println("userLicenceType:::::::::::::::" + userLicenceType);
		if(userLicenceType.equals("F"))
		{

      out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");

		}

      // setMinLeftPanelHeight, run on load, sets the left indicator heights to the right section's
      // height minus 20 when the right section is taller, and otherwise to the left section's
      // height. A right section of 600 and a left of 400 give 580.
      out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
      // When both sections exist, the right section's outer table is stretched to full width. In
      // the row holding the first Lefttd cell, the child node at index 3 outside IE, or 1 in IE,
      // is set to 100% wide.
      out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");

		// On the Standard product type the first left panel cell is hidden for requesters.
		if(FDServiceDeskUtil.getInstance().getLicenseProductType().equals("Standard") && (String)session.getAttribute("userType") != null && ((String)session.getAttribute("userType")).equals("Requester")) {
	
      // Hides the first element with class Lefttd when the page loads this script.
      out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
}

      out.write("\n\t\t\n</script>\n");
      // Closes the content cell, the layout tables, body and html.
      out.write("\n      <br>\n    </td>\n<!--End page below tab -->\t\n  </tr>\n            </table>\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, and it is not treated as an
      // error. For anything else the page's own writer is restored, because out may still point at
      // a pushed body buffer; unsent output is dropped and the page context handles the exception.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A writer with no buffer has nothing to clear, so the clear is skipped when the buffer
        // size is zero.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // If the failure happened before the page context existed, there is nothing to hand the
        // exception to.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context and its writers go
      // back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the sdp.Locate.Employee message through a pooled key-only message tag, nested in the
   * options popup's present tag. It returns true when the tag asks to skip the page; otherwise it
   * returns the handler to its pool and returns false.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	// The key-only pool is separate from the key-and-argument pool used for the license expiry
	  	// text, because each pool holds handlers with one attribute set.
	  	MessageTag _jspx_th_fmt_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	_jspx_th_fmt_message_1.setPageContext(pageContext);
	  	_jspx_th_fmt_message_1.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_1.setKey("sdp.Locate.Employee");
	  	int _jspx_eval_fmt_message_1 = _jspx_th_fmt_message_1.doStartTag();
	  	// Tag here is the imported javax.servlet.jsp.tagext.Tag, the same constant the service
	  	// method spells out in full.
	  	if (_jspx_th_fmt_message_1.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_1);
	  	return false;
  }

  /**
   * Same as the employee helper but for the sdp.Locate.Asset message, written as the asset
   * option's text.
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	MessageTag _jspx_th_fmt_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	_jspx_th_fmt_message_2.setPageContext(pageContext);
	  	_jspx_th_fmt_message_2.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_2.setKey("sdp.Locate.Asset");
	  	int _jspx_eval_fmt_message_2 = _jspx_th_fmt_message_2.doStartTag();
	  	if (_jspx_th_fmt_message_2.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_2);
	  	return false;
  }

  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	MessageTag _jspx_th_fmt_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	_jspx_th_fmt_message_3.setPageContext(pageContext);
	  	_jspx_th_fmt_message_3.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_3.setKey("fd.space.quicklinks.createLevel3");
	  	int _jspx_eval_fmt_message_3 = _jspx_th_fmt_message_3.doStartTag();
	  	if (_jspx_th_fmt_message_3.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_3);
	  	return false;
  }

  /**
   * Writes the sdp.Locate.Employee message with no parent tag into the changeFilter script, so its
   * comparison text equals the employee option's text.
   */
  private boolean _jspx_meth_bean_message_4(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_4.setPageContext(pageContext);
		_jspx_th_fmt_message_4.setParent(null);
		_jspx_th_fmt_message_4.setKey("sdp.Locate.Employee");
		int _jspx_eval_fmt_message_4 = _jspx_th_fmt_message_4.doStartTag();
		if (_jspx_th_fmt_message_4.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_4);
		return false;
	}

  /**
   * Asset message for the changeFilter comparison, matching the asset option's text.
   */
  private boolean _jspx_meth_bean_message_5(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_5.setPageContext(pageContext);
		_jspx_th_fmt_message_5.setParent(null);
		_jspx_th_fmt_message_5.setKey("sdp.Locate.Asset");
		int _jspx_eval_fmt_message_5 = _jspx_th_fmt_message_5.doStartTag();
		if (_jspx_th_fmt_message_5.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_5);
		return false;
	}

  /**
   * Writes the fd.space.quicklinks.createLevel3 message, the text changeFilter maps to roomIcon.
   */
  private boolean _jspx_meth_bean_message_6(PageContext pageContext )
  throws Throwable
		{
			JspWriter out=pageContext.getOut();
			MessageTag _jspx_th_fmt_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_fmt_message_6.setPageContext(pageContext);
			_jspx_th_fmt_message_6.setParent(null);
			_jspx_th_fmt_message_6.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_fmt_message_6 = _jspx_th_fmt_message_6.doStartTag();
			if (_jspx_th_fmt_message_6.doEndTag() ==  Tag.SKIP_PAGE )
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_6);
			return false;
		}

  /**
   * Level-3 message written inside the ShowResults script.
   */
  private boolean _jspx_meth_bean_message_7(PageContext pageContext )
  throws Throwable
  	{
  		JspWriter out=pageContext.getOut();
  		MessageTag _jspx_th_fmt_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
  		_jspx_th_fmt_message_7.setPageContext(pageContext);
  		_jspx_th_fmt_message_7.setParent(null);
  		_jspx_th_fmt_message_7.setKey("fd.space.quicklinks.createLevel3");
  		int _jspx_eval_fmt_message_7 = _jspx_th_fmt_message_7.doStartTag();
  		if (_jspx_th_fmt_message_7.doEndTag() ==  Tag.SKIP_PAGE )
  			return true;
  		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_7);
  		return false;
  	}

  /**
   * Level-3 message again, each call writing its own copy of the text into the ShowResults script.
   */
  private boolean _jspx_meth_bean_message_8(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_8.setPageContext(pageContext);
		_jspx_th_fmt_message_8.setParent(null);
		_jspx_th_fmt_message_8.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_fmt_message_8 = _jspx_th_fmt_message_8.doStartTag();
		if (_jspx_th_fmt_message_8.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_8);
		return false;
	}

  /**
   * Employee message for ShowResults; a match sends the search to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_9(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_9.setPageContext(pageContext);
		_jspx_th_fmt_message_9.setParent(null);
		_jspx_th_fmt_message_9.setKey("sdp.Locate.Employee");
		int _jspx_eval_fmt_message_9 = _jspx_th_fmt_message_9.doStartTag();
		if (_jspx_th_fmt_message_9.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_9);
		return false;
	}

  /**
   * Asset message for ShowResults; a match sends the search to SearchN.do.
   */
  private boolean _jspx_meth_bean_message_10(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_10.setPageContext(pageContext);
		_jspx_th_fmt_message_10.setParent(null);
		_jspx_th_fmt_message_10.setKey("sdp.Locate.Asset");
		int _jspx_eval_fmt_message_10 = _jspx_th_fmt_message_10.doStartTag();
		if (_jspx_th_fmt_message_10.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_10);
		return false;
	}

  /**
   * Level-3 message for ShowResults; a match sends the search to /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_11(PageContext pageContext )
  throws Throwable
  	{
  		JspWriter out=pageContext.getOut();
  		MessageTag _jspx_th_fmt_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
  		_jspx_th_fmt_message_11.setPageContext(pageContext);
  		_jspx_th_fmt_message_11.setParent(null);
  		_jspx_th_fmt_message_11.setKey("fd.space.quicklinks.createLevel3");
  		int _jspx_eval_fmt_message_11 = _jspx_th_fmt_message_11.doStartTag();
  		if (_jspx_th_fmt_message_11.doEndTag() ==  Tag.SKIP_PAGE )
  			return true;
  		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_11);
  		return false;
  	}

}
