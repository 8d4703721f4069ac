/*
 * Renders the admin settings page for the non-login request form. The page holds a shared header
 * with tabs, search and quick-create menus, then the setup wizard's left navigation and buttons,
 * then status messages. Below those come a form with a mail checkbox, a list of services and an
 * Email To field, and finally a locale-specific help card and a footer. _jspInit builds one tag
 * handler pool per tag-and-attribute combination, and _jspService writes the page from top to
 * bottom, taking each Struts tag handler from its pool and returning it with reuse. The private
 * _jspx_meth helpers each render a single tag and return true when the page must stop. Data passes
 * through session attributes such as userType, userID, showWizard and the operation_* messages,
 * and through request attributes such as tabName, ServiceDetail and CSS_SET. The page stops early
 * with a short message when tabName is unset or the authorization checks fail.
 */
package org.apache.jsp.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.setup.util.Service;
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
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Page servlet class. A servlet instance serves every request to this page, so its only fields are
 * the authorization helper and the tag pools, which are shared. Every value that depends on one
 * request is a local variable inside _jspService.
 */
public final class NonLoginReqForm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Obtained once, when the instance is built, and shared by all requests. _jspService uses it for
   * the page authorization check and for the user's tab list. Any state this helper keeps is
   * therefore seen by concurrent requests.
   */
  com.adventnet.servicedesk.utils.SDAuthorizationUtil sdAuthUtil = com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil() ;

	  /**
	   * Static list of the fragment and page paths this page includes. It is filled once by the
	   * static block and read by getDependants.
	   */
	  private static java.util.Vector _jspx_dependants;

	  static {
	    // The initial capacity of ten matches the ten paths added below. Adding another path just
	    // makes the Vector grow.
	    _jspx_dependants = new java.util.Vector(10);
	    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
	    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
	    _jspx_dependants.add("/workorder/../jsp/Header.jspf");
	    _jspx_dependants.add("/jsp/Locate.jsp");
	    _jspx_dependants.add("/workorder/../setup/LeftNav.jspf");
	    _jspx_dependants.add("/workorder/../setup/WizardHeader.jspf");
	    _jspx_dependants.add("/workorder/../admin/OperationStatus.jspf");
	    _jspx_dependants.add("/workorder/../workorder/NonLoginReqFormInclude.jsp");
	    _jspx_dependants.add("/workorder/../setup/Helpcard.jspf");
	    _jspx_dependants.add("/workorder/../jsp/Footer.jspf");
	  }

  /**
   * One pool for each distinct tag and attribute combination used on the page. A handler taken
   * from a pool is handed back through reuse only after its doEndTag returns without SKIP_PAGE. On
   * the early-return paths it is not handed back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_property_disabled_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key through String.valueOf, and every value is -1L. The merge function
    // keeps the first value if a path is listed twice, so a duplicate entry cannot throw. A null
    // list gives a null map instead of an empty one.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Builds each pool from this servlet's config. This must run before any request reaches
   * _jspService, because the tag code there calls get on these fields without checking for null.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_property_disabled_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by each pool when the servlet is taken out of service. After this
   * call the pools must not be used, so nothing in _jspService may run later.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_html_text_property_disabled_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
  }

  /**
   * Writes the whole page for one request, in document order. Output can be cut short at three
   * kinds of return point. The first kind is a missing tabName or a failed authorization check.
   * The second is a permission block on the Space or Solutions tab. The third is any tag's
   * doEndTag returning SKIP_PAGE. On every path the page context is released in the finally block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These start as null so that the catch and finally blocks can tell how far setup got before a
    // failure. For example, a null _jspxFactory means there is no page context to release.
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
      // The arguments are: no error page URL, a session is required, an 8192-byte output buffer,
      // and autoflush on. The buffer lets the catch block clear output that was already written
      // before it handles an exception.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the page-level writer. Body-content tags can replace out with a pushed body, so the
      // catch block restores this one before it clears the buffer.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

// Keeps the session's userType equal to the value FDServiceDeskUtil reports. A non-null value that
// differs is stored, and a null value removes the attribute. For example, if the session holds
// Requester and the util reports Technician, the session becomes Technician. Later blocks pick
// their scripts and header links from this attribute.
String utype = FDServiceDeskUtil.getInstance().getUserType();
if(utype != null && !utype.equals( (String) session.getAttribute("userType") ))
{
    session.setAttribute("userType", utype);
}
if(utype == null )
{
    session.removeAttribute("userType");

}

String loginname=(String)request.getAttribute("loginName");
SDResourceBundle bnd = new SDResourceBundle(request);
// The build number is added as a query string to the stylesheet and script URLs below, so those
// URLs change whenever the build number changes.
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();

Locale loc = ResourcesUtil.getInstance().getLocale(request);
// CSS_SET is a request attribute, so the base stylesheet link is written at most once per request,
// even when other included pages share the same request. The flag is set at the end of this block.
if(request.getAttribute("CSS_SET") == null) { // to set css only once
	String cssLink = "/style/style.css";
	// A locale whose language is zh, for example zh_CN, gets style_zh.css. A null locale or any
	// other language keeps /style/style.css.
	if( loc != null){
		if(loc.getLanguage().trim().equalsIgnoreCase("zh")){
			cssLink = "/style/style_zh.css";
		}
	}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");
	request.setAttribute("CSS_SET", "true");
}

String tabNameForCss = (String) request.getAttribute("tabName");
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
// tabName is compared with the localized labels from the bundle. The asset stylesheet therefore
// loads only when the request's tabName holds the label in the user's own language, for example
// the Inventory tab label.
if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))) ){

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}

      out.write('\n');
 
// A session with userType set gets the full script loader and includeScripts. Without userType,
// only common.js and validation.js are linked. The attribute was just kept in step with
// FDServiceDeskUtil above.
if (request.getSession().getAttribute("userType") != null) {

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write('\'');
      out.write(',');
      out.write('\'');
      // The locale string, for example en_US, is passed as the fourth argument of
      // includeSDPScripts.
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 
} else {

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


String themeName=(String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
String hrefValue = "/style/blueskin.css";
String themeNames = "Blue";
// A theme stylesheet link is written only when the session holds a userID. The names Green, Blue
// and Gray map to their skin files. Any other name keeps the blue default href, but the link is
// still written.
if(session.getAttribute("userID") != null){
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
      out.write("\n\n<html>\n  <head>\n    <title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // The inline script keeps the mail checkbox and the emailTo field in step. On load, callMe
      // checks and enables the field when it has text, and unchecks and disables it when it is
      // empty. On submit, validateFormValues clears emailTo when the box is unchecked, or runs
      // validateEmail when it is checked. validateEmail reads the text of its alert from the
      // hidden enteremail input written next.
      out.write("</title>\n    <link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n    <script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/ValidateUserDetails.js\"></script>\n    <script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/validation.js\"></script>\n    <script type=\"text/javascript\">\n      function callMe()\n      {\n\tif(document.NonLoginReqForm.emailTo.value!=\"\")\n\t{\n\t\tdocument.NonLoginReqForm.mailSD.checked=true;\n\t}\n\tif(document.NonLoginReqForm.emailTo.value==\"\")\n\t{\n\t\tdocument.NonLoginReqForm.mailSD.checked=false;\n\t}\n        if(document.NonLoginReqForm.mailSD.checked)\n\t{\n\t   document.NonLoginReqForm.emailTo.disabled=false;\n\t}\n\telse if(!(document.NonLoginReqForm.mailSD.checked))\n\t{\n\t   document.NonLoginReqForm.emailTo.disabled=true;\n\t}\n      }\n      function checkEmailTo()\n      {\n        if(document.NonLoginReqForm.mailSD.checked)\n\t{\n\t   if(document.getElementById(\"error_message\")!=null)\n\t   {\n\t   \tdocument.getElementById(\"error_message\").style.display=\"block\";\n\t   }\n\t   document.NonLoginReqForm.emailTo.disabled=false;\n\t}\n\telse if(!(document.NonLoginReqForm.mailSD.checked))\n\t{\n\t   if(document.getElementById(\"error_message\")!=null)\n\t   {\n\t   \tdocument.getElementById(\"error_message\").style.display=\"none\";\n\t   }\n\t   document.NonLoginReqForm.emailTo.disabled=true;\n\t}\n      }\n      function validateFormValues()\n      {\n\t      if(document.NonLoginReqForm.mailSD.checked)\n\t      {\n\t\t      return validateEmail();\n\t      }\n\t      if(!(document.NonLoginReqForm.mailSD.checked))\n\t      {\n\t\t      document.NonLoginReqForm.emailTo.value=\"\";\n\t      }\n\t      return true;\n      }\n      var id='';\n      function callServiceEdit(gcid,source,url)\n      {\n\tid=source.parentNode.parentNode;\n\turl='workorder/NonLoginReqFormview.jsp?module=edit&id='+gcid+'&';\n\tshowURLInDialog(url, \"closeButton=yes,position=relative\");\n      }\nfunction removeRow()\n{\n\twindow.location.reload();\n\t\tcloseDialog();\n\t}\n      function validateEmail()\n      {\n\t\tif(!isEmpty(document.NonLoginReqForm.emailTo.value))\n\t\t{\n\t\t\tif(!emailCheck(document.NonLoginReqForm.emailTo))\n\t\t\t{\n\t\t\t\treturn false;\t\n\t\t\t}\n\t\t\tdocument.NonLoginReqForm.emailTo.value = trimAll(document.NonLoginReqForm.emailTo.value);\n\t\t}\n\t\tif(isEmpty(document.NonLoginReqForm.emailTo.value))\n\t\t{\n\t\t\talert(document.getElementById(\"enteremail\").value);\n\t\t\treturn false;\n\t\t}\n\t\treturn true;\n      }\n    </script>\n  </head>\n  <body onLoad=\"callMe();\">\n\t<input type=\"hidden\" value=\"");
      // These two hidden inputs carry localized error texts so the page's scripts can read them by
      // id. enteremail is the message shown when the address is empty.
      out.print(bnd.getString("sdp.emailcheck.mailjserror"));
      out.write("\" id=\"enteremail\">\t\t\t\t       \t\n\t<input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
      out.write("\" id=\"invalidemail\">\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td align=\"left\" valign=\"top\">\n\t  <!-- Header Start -->\n          ");


      out.write('\n');
      out.write('\n');
// bnd2 is a plain ResourceBundle, and the header uses it for its tab, link and quick-create
// labels. bnd, the SDResourceBundle, serves the rest of the page.
ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
      out.write('\n');
      // The CATEGORY_DETAILS application attribute is printed raw inside a script element.
      // Whatever it holds must therefore be valid JavaScript, or the scripts that follow will fail
      // to parse.
      out.print((Object)application.getAttribute("CATEGORY_DETAILS"));
      out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
      out.write('\n');

Long sdUserId=(Long)session.getAttribute("userID");
System.out.println("utype in header:::::::::::::"+utype + "  ::::::::role=" + session.getAttribute("roleName"));


// These permission flags are computed once here. They are reused by the Create link and by the
// quick-create menu near the end of the header, so those two stay consistent.
boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateRequests");
boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateScheduleRequests");
boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateChanges");
boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace");
boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS");
boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateContract");
boolean viewcontracts = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewContract");
boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSolutions");
boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreatePurchaseOrder");
boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
// Product and vendor creation take the resource-creation permission as they are.
boolean createproduct = createresource;
boolean createvendor = createresource;

// The Create link appears if any one of seven permissions holds: requests, space, resources,
// contracts, solutions, purchase orders or SDAdmin. The schedule-request and move permissions
// alone do not turn it on.
boolean createLink = false;
boolean isSpaceEnabled =  FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
boolean isKbaseEnabled =  FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
if( generaterequest || createspace|| createresource || createcontracts || createsolution || createpurchase || createrequestor )
{
	createLink = true;
}

// When this parameter is absent, empty or "false", the full header is drawn. Any other value skips
// the whole header table.
String opmanager_header = request.getParameter("opmanager");

String isFirstLogin = (String) session.getAttribute("isFirstLogin");

// While the session flag isFirstLogin is "true", domain info is deleted on every render of this
// page. The same flag also hides the footer near the end.
if (isFirstLogin != null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true")) {
                FDAssetUtil.getInstance().deleteDomainInfo();
}

String tabName = (String) request.getAttribute("tabName");
Long accountID = (Long) session.getAttribute("accountID");
// Every tab test below needs tabName. Without it, the page writes a plain message and returns, and
// the finally block still releases the page context.
if(tabName == null)
{
	out.println("This page cannot be displayed as the tabName is not set");
	return;
}
System.out.println(">>>>>>>>>> +++++ "+request.getAttribute("tabName") + "+++++++++++");


// The "mydetailstab" parameter is allowed through on the My Details tab even when the page check fails.
if( ! sdAuthUtil.checkIfAuthorizedPage(request) && !(request.getParameter("mydetailstab") != null && tabName.equals(bnd2.getString("sdp.header.mydetails"))) )
{
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
}

String spaceHeader = bnd2.getString("sdp.header.space");
String kbaseHeader = bnd2.getString("sdp.header.solutions");

// Technicians skip these checks. Any other user is refused the Space or Solutions tab when the
// matching requester flag from FDServiceDeskUtil is off. For example, a requester with Solutions
// disabled who opens that tab gets the error heading.
if(! "Technician".equals(utype)){
	if(tabName.equals(spaceHeader) && isSpaceEnabled == false){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
	if(tabName.equals(kbaseHeader) && isKbaseEnabled == false){
		out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
		return;
	}
}

  
// Maps tab labels to URLs for this user. As a TreeMap it is ordered by label. The header tabs and
// the footer links both iterate it, so they show the same tabs in the same order.
TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);

String opmLoginUrl = null;
// Selects the GlobalConfig rows for the OpMSettings category. They provide the host, port and
// protocol of the linked console.
Criteria criteria_opm = new Criteria(new Column("GlobalConfig", "CATEGORY"), "OpMSettings", 0);
DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria_opm);
if (opmDo.containsTable("GlobalConfig")) {
    String opmHost = null;
    String opmPort = null;
    String opmProtocol = "http";
    Iterator it = opmDo.getRows("GlobalConfig");
    while (it.hasNext()) {
        Row row = (Row) it.next();
        String temp = (String) row.get("PARAMETER");
        if (temp.equals("OpMHost")) {
            opmHost = (String) row.get("PARAMVALUE");
        } else if (temp.equals("OpMPort")) {
            opmPort = (String) row.get("PARAMVALUE");
        } else if (temp.equals("OpMProtocol")) {
            opmProtocol = (String) row.get("PARAMVALUE");
        }
    }
	opmLoginUrl =  opmProtocol + "://" + opmHost + ":" + opmPort + "/" + "overview.do";
	request.setAttribute("opmLoginUrl", opmLoginUrl);
}else{
	Locale locale = ResourcesUtil.getInstance().getLocale(request);
	String localeStr = null;
	if(locale != null){
		localeStr = locale.toString();
	}
	if(localeStr !=null && localeStr.startsWith("zh")){
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
	}else if(localeStr !=null && localeStr.startsWith("ja")){
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
	}else if(localeStr !=null && localeStr.startsWith("fr")){
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
	}else if(localeStr !=null && localeStr.startsWith("es")){
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
	}else if(localeStr !=null && localeStr.startsWith("pt")){
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
	}else{
		request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
	}

}

// showLogo reports whether a custom head logo is set. The value UserDefined selects the custom
// image, and anything else, including null, writes the spacer image with id header_logo.
String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");





// Everything from here to the matching close brace is the visible header. It is drawn only for a
// missing, empty or false opmanager parameter.
if ( (opmanager_header == null) || (opmanager_header.equalsIgnoreCase("false")) ||  (opmanager_header.equalsIgnoreCase("")) ) {

      out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
      out.print((Object)session.getAttribute("userID"));
      out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
      out.print(tabName);
      out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
 if (logo !=null && logo.equals("UserDefined")) { 
      out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
}else { 
      out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");

	 	}  
	 
      out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
 // Set only for a Technician whose license reminder is shown and whose license type is F or T,
 // compared without case. It controls the quote and store links written after the expiry strip.
 boolean showPurchaceQuoate =false;

				if(utype!= null && ("Technician").equals(utype)){
				Long userID = (Long)session.getAttribute("userID");
		                boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
		                if(isallow) {
				
				// The expiry strip appears when the value under days is lower than the value under
				// LicenseDate. For example, days 10 against LicenseDate 15 shows the strip, and
				// days 20 does not. The same days value is printed in the strip and in the dialog.
				Hashtable licenceHt =LicenseReminderUtil.getInstance().getDetails();
				String license_Type=(String)licenceHt.get("LicenseType"); 
                                        if(license_Type.equalsIgnoreCase("F") || license_Type.equalsIgnoreCase("T")){
                                                showPurchaceQuoate = true;
                                        }
				
				System.out.println("@@@@@@@licenceHt=" + licenceHt + "");
				Integer LSD = (Integer)licenceHt.get("LicenseDate");
				Integer d=(Integer)licenceHt.get("days");
				if( d < LSD ) { 
				 
      out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
      out.print(bnd.getString("fd.home.licensealert"));
      out.write("  <span class=\"warning\"> ");
 out.print(d);
      out.write(32);
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span> ");
      out.print(bnd.getString("fd.home.fordetails"));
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
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
      out.write(" <span class=\"warning\"> ");
      out.print(d);
      out.write(32);
      out.print(bnd.getString("sdp.home.days"));
      out.write("</span>\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.unlessDo"));
      out.write("\n\t\t\t\t\t\t\t\t\t<b>");
      out.print(licenceHt.get("date"));
      out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
 // The purchase contact line is left out on rebranded builds. The registration link that follows
 // is always written inside this dialog.
 if(!SDDataManager.getInstance().isRebranded()) { 
      out.print(bnd.getString("sdp.home.toPurchase"));
      out.write(" <a href=\"mailto:sales@vendor.example\">sales@vendor.example</a> ");
}
      out.write("\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.home.toApply"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
      out.print(bnd.getString("sdp.home.click"));
      out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
 
				}
		                } }
				// Quote and store links for trial or free licenses. The flag is only true inside
				// the Technician reminder branch above, so other users never see them.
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
// The About link needs any logged-in user type. Technicians also get Feedback on builds that are
// not rebranded, License on non-demo builds or when logged in as administrator, and then either
// System Log (rebranded) or Support.
if(utype != null) {
      out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.about"));
      out.write("</a>\n\t\t\t\t");
if("Technician".equals(utype)) {	
System.out.println(" isDemoBuild " + SDDataManager.getInstance().isDemoBuild());
System.out.println(" loginName " + session.getAttribute("loginName"));	
 
if(!SDDataManager.getInstance().isRebranded()) { 
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.feedback"));
      out.write("</a>\n\t\t\t\t\t");
} 
 // Because of short-circuit evaluation, the session loginName is read only on demo builds. On
 // those builds a missing loginName would throw here.
 if(!SDDataManager.getInstance().isDemoBuild() ||session.getAttribute("loginName").equals("administrator")) { 
      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print(bnd2.getString("sdp.header.license"));
      out.write("</a>\n\t\t\t\t\t");
}
						if(SDDataManager.getInstance().isRebranded()) { 
      out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
      out.print(bnd2.getString("sdp.header.systemlog"));
      out.write("</a>\n\t\t\t\t\t");
 	}else { 
      out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
      out.print(bnd2.getString("sdp.header.support"));
      out.write("</a>\n\t\t\t\t\t");
	}  
      out.write("\t\t\n\t\t\t\t\t");
}
	} 
      out.write("\n\t\t\t\t\t");
       if(utype != null){ 
      out.write("\n\t\t\t\t\t\t<span ");
 // Only a Requester's Personalize span gets the first-child class. Technicians already have links
 // before it in the same strip.
 if("Requester".equals(utype)){
      out.write("class=\"first-child\"");
}
      out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
      out.print(bnd2.getString("sdp.header.personalize"));
      out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
               out.print(bnd2.getString("sdp.header.help"));
	             out.write("</a>\n\t\t\t\t\t");
}
	 
      // preLogout receives the SSO_ENABLED session value as a string, which is "null" when the
      // attribute is unset.
      out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
      out.print((Object)session.getAttribute("SSO_ENABLED"));
      out.write("')\" class=\"FontBlack\" ");
      out.write('>');
      out.print(bnd2.getString("sdp.header.logout"));
      out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");
 Set set = tabProperty.entrySet();
				
				Iterator it = set.iterator();
      out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");

			// Draws one tab per entry. The entry whose label equals tabName gets the selected
			// styles. For example, with tabName Admin, only the Admin tab uses topTabsMTselected.
			Set set1 = tabProperty.entrySet();
			Iterator it1 = set1.iterator();
			while(it1.hasNext()){
				
			Map.Entry mentry1 = (Map.Entry)it1.next();
			String tabN1 = (String)mentry1.getKey();
			String tabUrl1 = (String)mentry1.getValue();
			if(tabN1.equals(tabName))
			{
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
} 
	}  
      out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
 // The Create link opens QuickLinksContainer. That menu is written after the header under the same
 // createLink flag, so the link never points at a missing element.
 if(createLink) {
      out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
      out.print(bnd.getString("fd.home.quickLinks.title"));
      out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
      out.print(bnd2.getString("sdp.header.create"));
      out.write("</strong></a>\n\t\t\t\n\t\t\t");
}
      out.write('\n');

SDAuthorizationUtil searchUtils1 = ServiceDeskUtil.getSDAuthorizationUtil();
String viewSearchBlock = "none";

// The first test shows the Jump To block for any view permission or for the Home, Admin, Reports
// or Support tabs. The second test then hides it again when none of the six view permissions hold.
// Together, a user with no view permission gets none even on the Home tab.
if(searchUtils1.isUserPermitted(request, "ViewSpace") ||
	searchUtils1.isUserPermitted(request, "ViewInventoryWS") ||
	searchUtils1.isUserPermitted(request, "ViewRequests") ||
	searchUtils1.isUserPermitted(request, "ViewPurchaseOrder") ||
	searchUtils1.isUserPermitted(request, "ViewContract") ||
	searchUtils1.isUserPermitted(request, "ViewSolutions") ||
	tabName.equals(bnd2.getString("sdp.header.home")) ||
	tabName.equals(bnd2.getString("sdp.header.admin")) ||
	tabName.equals(bnd2.getString("sdp.header.reports")) ||
	tabName.equals(bnd2.getString("sdp.header.support")) ){
	viewSearchBlock = "block";
}

if( !searchUtils1.isUserPermitted(request, "ViewSpace") &&	
	!searchUtils1.isUserPermitted(request, "ViewInventoryWS") &&
	!searchUtils1.isUserPermitted(request, "ViewRequests") &&
	!searchUtils1.isUserPermitted(request, "ViewPurchaseOrder") &&
	!searchUtils1.isUserPermitted(request, "ViewContract") &&
	!searchUtils1.isUserPermitted(request, "ViewSolutions")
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

// The search and locate section starts here. Icon class and placeholder text come from FDAssetUtil
// for the current tab label. Select, the default filter label, starts as the Requests label.
ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);

      out.write('\n');
      out.write('\t');
SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();

      out.write('\t');
      out.write('\n');
      out.write('\t');
      SDResourceBundle bnd3 = new SDResourceBundle(request);
String tbName = request.getAttribute("tabName").toString();
String usrType=(String)session.getAttribute("userType");

String temp = (String) request.getAttribute("tabName");
 

	String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request,temp);
	String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request,temp);
System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay="+IconToDisplay+"     searchTextToDisplay="+searchTextToDisplay);
String Select = sbnd.getString("sdp.header.requests");
boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
boolean isKbaseEnabledforLocate = true;

// For requesters, a disabled Space module turns off the locate option and forces the request icon.
// A disabled knowledge base turns off the Solutions entry in the filter list.
if("Requester".equals(usrType)){
	boolean isSpaceEnabledForReq =  FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
	boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();

	if(!isSpaceEnabledForReq){
		isSpaceEnabledforLocate = false;
		IconToDisplay="requestIcon";
	}
	if(!isKbaseEnabledForReq){
		isKbaseEnabledforLocate = false;
	}
}
// When locate is still allowed, the default filter becomes Locate Employee. A selectName request
// parameter then overrides either default.
if(isSpaceEnabledforLocate){
	Select=sbnd.getString("sdp.Locate.Employee");		
}
if(request.getParameter("selectName")!= null)
{
	Select = request.getParameter("selectName");
}

String locateDiv = "none";
String nonLocateDiv = "none";

// Chooses which of the two forms is visible, and the order matters. Module tabs show the search
// form. Otherwise, locate-capable users with ViewSpace get the locate form. The Home, Admin,
// Reports and Support tabs reach the third branch only when that fails. For example, on Admin with
// Space enabled and ViewSpace granted, the locate form wins. When all three branches miss, both
// divs stay hidden.
if(
	temp.equals(sbnd.getString("sdp.header.requests")) || 
	temp.equals(sbnd.getString("sdp.header.inventory")) || 
	temp.equals(sbnd.getString("sdp.header.purchase")) || 
	temp.equals(sbnd.getString("sdp.header.contracts")) || 
	temp.equals(sbnd.getString("sdp.header.solutions"))
	){
	Select = searchTextToDisplay;
	locateDiv = "none";
	nonLocateDiv = "block";

	}
else if(	
	isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")
	){

	Select=sbnd.getString("sdp.Locate.Employee");
	locateDiv = "block";
	nonLocateDiv = "none";
	
}
else if(
	tbName.equals(sbnd.getString("sdp.header.home")) ||
	tbName.equals(sbnd.getString("sdp.header.admin")) ||
	tbName.equals(sbnd.getString("sdp.header.reports")) ||
	tbName.equals(sbnd.getString("sdp.header.support"))
	){
	Select = searchTextToDisplay;
	locateDiv = "none";
	nonLocateDiv = "block";

}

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
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");

											     	// The hidden selectName tells SearchN.do which
											     	// module to search. My Details with the knowledge
											     	// base on uses Solutions, the four overview tabs use
											     	// Requests, and any other tab uses Select.
											     	if( (request.getAttribute("tabName")).toString().equals(sbnd.getString("sdp.header.mydetails")) && isKbaseEnabledforLocate){
											     		
      out.write("\t\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
      _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
      out.write("\n\t\t\t\t\t");

											     	} else if( (tbName.equals(sbnd.getString("sdp.header.home")) ||
													    tbName.equals(sbnd.getString("sdp.header.admin")) ||
														tbName.equals(sbnd.getString("sdp.header.reports")) ||
														tbName.equals(sbnd.getString("sdp.header.support")))){
													
											     	
      out.write("\n\t\t\t\t\t");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_1.setProperty("selectName");
      _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
      _jspx_th_html_hidden_1.doStartTag();
      if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
      out.write("\n\t\t\t\t\t\t");

												}else{

      //  html:hidden
      HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
      _jspx_th_html_hidden_2.setProperty("selectName");
      _jspx_th_html_hidden_2.setValue(Select);
      _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
      out.write("\n\t\t\t\t\t\t");

											}

      // requesterKey holds the Requester label. setSelectedValue compares selectName with it and
      // opens the requester search popup instead of submitting. searchinTabValue is the
      // placeholder text that valueClear clears and restores.
      out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(sbnd.getString("sdp.header.requester"));
      out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + \"");
      out.print(request.getAttribute("tabName").toString());
      out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");

				// The initial field text is "Search" plus the tab label. My Details uses the
				// look-for-resolution text, and the four overview tabs use "Search" plus the
				// Requests label. For example, on the Reports tab the field reads Search Requests,
				// and the script placeholder is reset to match.
				String tempValue =sbnd.getString("sdp.header.search") + " "+request.getAttribute("tabName").toString();
				if(tbName.equals(sbnd.getString("sdp.header.mydetails"))){
	  				tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
				}
				if(tbName.equals(sbnd.getString("sdp.header.home")) ||
					    tbName.equals(sbnd.getString("sdp.header.admin")) ||
						tbName.equals(sbnd.getString("sdp.header.reports")) ||
						tbName.equals(sbnd.getString("sdp.header.support")) ){
					tempValue = sbnd.getString("sdp.header.search") + " "+ sbnd.getString("sdp.header.requests");
					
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
      _jspx_th_html_text_0.setValue(tempValue+"");
      _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
      _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
      _jspx_th_html_text_0.doStartTag();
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
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {
          out.write("\n\t\t\t\t\t");
          out.print(sbnd.getString("sdp.leftpanel.search.go"));
          out.write("\n\t\t\t\t");
          int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
      out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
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
      if (_jspx_eval_html_form_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
          out.print(IconToDisplay);
          out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
          // ResponseUtils.filter escapes HTML special characters in Select, which may come from
          // the selectName request parameter, before it is placed inside attributes.
          out.print(org.apache.struts.util.ResponseUtils.filter(Select));
          out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
          out.print(org.apache.struts.util.ResponseUtils.filter(Select));
          out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");

					String input = "";
					if(request.getParameter("searchText")!= null)
					{
						input = request.getParameter("searchText");
					}

          out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
          // The locate text field starts with the tab's search text. Its focus and blur handlers
          // compare against the script's searchType variable instead of searchinTabValue.
          out.print(searchTextToDisplay);
          out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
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
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("userType");
      _jspx_th_logic_present_0.setScope("session");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");

										// Locate Employee is offered to any user type except
										// Requester, and Locate Asset also needs ViewInventoryWS.
										// Each helper prints its label and returns true if the
										// page must stop.
										if(usrType != null && !usrType.equals("Requester") ) {
										
      out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
      if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context))
        return;
      out.write("</a>\n\t\t\t\t\t");

										}
		
										if(usrType != null && !usrType.equals("Requester") && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS") ) {
										
      out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
      if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context))
        return;
      out.write("</a>\n\t\t\t\t\t");

										}
	
	if(isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace") ) { 
			
					
	}
	// Compares with the literal text My Details, not the bundle label. When it matches and the
	// knowledge base is on, temp becomes the Solutions label, so the Solutions entry below is
	// marked selected.
	if( (request.getAttribute("tabName")).toString().equals("My Details") && isKbaseEnabledforLocate){
		
		temp = sbnd.getString("sdp.header.solutions");
	}
	
	System.out.println(" searchModule "+temp);
	System.out.println(" locale &&&&& "+request.getLocale());
	
	
      out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");

									// Each module entry is written only with its view permission.
									// The entry matching temp gets the extra selected class.
									// Requests is also selected on the Reports tab.
									if( sdAuthUtilInst.isUserPermitted(request, "ViewRequests") ) {
	       								if(temp != null && (temp.equals(sbnd.getString("sdp.header.requests")) || temp.equals(sbnd.getString("sdp.header.reports")))){
		        			
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\t\t\t\t\t\t");

							        	}else{
			       		
      out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.requests"));
      out.write("</a>\n\n\t\t\t\t\t\t");

								           	}
										}
									
	
	
      out.write("\n\t\t\t\t\t\t");

										if(sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder") ) {
											if(temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))){
												
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");

											}
											else{
												
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.purchase"));
      out.write("</a>\n\t\t\t\t\t\t");

											}
								
										}	

										if(sdAuthUtilInst.isUserPermitted(request, "ViewContract") ) {
											if(temp != null && temp.equals(sbnd.getString("sdp.header.contracts")) ){
												
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

											}
											else{
												
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.contracts"));
      out.write("</a>\n\t\t\t\t\t\t");

											}
								
										} 

	  									// Solutions needs both ViewSolutions and the knowledge
	  									// base flag, which for requesters follows
	  									// isKbaseEnabledForReq.
	  									if(sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) {
											if(temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))){
										
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a>\n\t\t\t\t\t\t");

											}
											else{
												
      out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
      out.print(sbnd.getString("sdp.header.solutions"));
      out.write("</a></li>\n\t\t\t\t\t\t");

											}
										
		
	}

		
      out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      // setSelectedValue refuses an empty field or the literal text Search. It sends a Requester
      // selection to the requester popup, and lets the form submit for every other module.
      out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
      out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
      out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
      out.print(sbnd.getString("sdp.header.search"));
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
      out.print(sbnd.getString("sdp.header.search"));
      // changeFilter sets the icon class and searchType from the clicked entry's text. It compares
      // that text with the localized labels the helpers print into these JavaScript strings, so
      // the labels and the list entries must come from the same keys.
      out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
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
      // Both of these helper calls land inside a JavaScript line comment, so their labels only
      // appear as comment text in the page.
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("\"+\"==\"+(SearchType==\"");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      // ShowResults picks the target from the selected label. The employee and createLevel3 labels
      // go to /SearchLocation.do, and the asset label goes to SearchN.do. Any other label leaves i
      // at 0, and nothing is submitted.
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
      // The sdLoginUrl session attribute is printed into both jump-to menus. When it is unset, the
      // link target is the text null.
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

      // A hidden iframe named SDPHeaderFrame. It is written whether or not the header was drawn.
      out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");

// The quick-create menu uses the same createLink flag as the Create link, and each entry checks
// its own permission. The building link additionally needs the Space module, and the move link
// needs Space and the change permission.
if(createLink) {

      out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
 if(generaterequest) { 
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
      out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
      out.write("</a>\n\t\t\t\t\t\t\t\t");
} 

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
 // createspace adds the region and site links even when the Space module is off. Only the building
 // link also checks isSpace_Enabled.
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
} }
				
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

				if(createpurchase) { 

				
      out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
      out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
      out.write("</a> \n\t\t\t\t\t\t\t\t");
 } 

				// The requester, product and vendor links are all gated by createrequestor, which
				// is the SDAdmin permission.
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
      // quickclosetime closes the open menu after 500 ms. quicklinkclosetime cancels that timer,
      // and the menus call them on mouseout and mouseover so the menu stays open while hovered.
      // quickLinkDialog hides the previous menu before showing the new one.
      out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");

      out.write("\n          <!-- Header End -->\n\t</td>\n      </tr>\n      ");

	// The mail warning is written only when outgoing mail is not configured. It starts hidden, and
	// checkEmailTo shows it when the mail checkbox is ticked.
	if(!ServiceDeskUtil.getInstance().isOutgoingMailConfigured()) {
	
      out.write("\n\t\t<tr>\n<td colspan=\"2\">\n\n\t\t  <div id=\"error_message\" style=\"display:none\"> \n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n\n                      <tr> \n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr> \n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
      out.print(bnd.getString("fd.admin.general.nonloginform.mailconfigurationCheck"));
      out.write("\n                                </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"Hide\">X</a></td>\n\n                      </tr>\n                    </table>\n\n                  </div>\n\n</td>\n</tr>\n\n\t");
}

      out.write("\n      <tr>\n      <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n        <tr>\n          <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td width=\"9\" align=\"left\" valign=\"top\"><img src=\"/images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"/></td>\n                <td background=\"/images/wizard_toptile.gif\"><img src=\"/images/wizard_toptile.gif\" width=\"9\" height=\"9\"/></td>\n                <td width=\"9\" align=\"right\" valign=\"top\"><img src=\"/images/wizard_righttop.gif\" width=\"9\" height=\"9\"/></td>\n              </tr>\n              <tr>\n                <td align=\"left\" background=\"/images/wizard_lefttile.gif\"><img src=\"/images/wizard_lefttile.gif\" width=\"9\" height=\"9\"/></td>\n                <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr align=\"left\" valign=\"top\">\n                      <td> \n\t\t        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");

      out.write("                          <tr>\n                            <!--Start Left nav-->\n\t\t\t    ");
      out.write("\n\n\n\n\n\n\n");
      out.write('\n');

    	String osysName=System.getProperty("os.name");
    
    	// A notifType of Contract_Notification, from the parameter or else the request attribute,
    	// replaces task. This makes the contract notification link the active one in the left
    	// navigation.
    	String notifType=request.getParameter("notifType");
    	String task =request.getParameter("task");
    	String adminforwardTo = request.getParameter("forwardTo");
    	
        if(notifType == null){
         	notifType = (String)request.getAttribute("notifType");
        }
        if(notifType != null && notifType.equals("Contract_Notification")){
         	task = notifType;
        }
    	int pbSize = 0;
    	boolean activeClear = false;
    	// Each entry is a bundle key, a kind (Header or Link), and an id. For a Header the id
    	// names the collapsible group div, and for a Link it is the forwardTo value. The order of
    	// the entries is the order on screen and also sets pbSize.
    	ArrayList confDet = new ArrayList();
    	confDet.add(new String[]{"sdp.admin.leftpanel.space","Header","Space"});
    	confDet.add(new String[]{"sdp.admin.leftpanel.space.createregion","Link","region"});	
    	confDet.add(new String[]{"sdp.admin.leftpanel.space.createsite","Link","site"});

    	// The extra Space settings links appear only when the Space module is enabled. This shifts
    	// the index of every later entry by six.
    	if(FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
	
    	confDet.add(new String[]{"fd.admin.space.facilityType","Link","level1Type"});
    	confDet.add(new String[]{"sdp.admin.leftpanel.space.spaceconfig","Link","spaceConfig"});
	    confDet.add(new String[]{"sdp.admin.leftpanel.space.createLeaseUser","Link","leaseUser"});	
   	    confDet.add(new String[]{"sdp.admin.leftpanel.space.buildingUDF","Link","buildingUDF"});

	confDet.add(new String[]{"fd.space.roombooking.meetingtype","Link","meetingtype"});
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf","Link","changeudf"});



	}
	confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department","Link","department"});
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
	confDet.add(new String[]{"fd.admin.pmschedule","Link","PMSchedule"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt","Header","Asset"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.productcategory","Link","productCategory"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype","Link","productType"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product","Link","product"});
	confDet.add(new String[]{"fd.admin.leftpanel.vendor.addtionalfield.title","Link","vendorUDF"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor","Link","vendor"});
	confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields","Link","assetUDF"});
	confDet.add(new String[]{"sdp.admin.productTypecustomfields.title","Link","productTypeUDF"});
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
    // Active Directory is hidden only when os.name is exactly Linux. Other operating system names
    // keep the entry.
    if(!osysName.equals("Linux"))
	confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory","Link","activeDirectory"});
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
 // Inactive links before the active one get fdwizlinksafter while the wizard is running, and
 // fdwizlinkson otherwise.
 String showWizardforClass = (String) session.getAttribute("showWizard");
						  String showCompletedClass = "fdwizlinkson";
						  if(showWizardforClass !=null && showWizardforClass.equals("true") ){
							showCompletedClass = "fdwizlinksafter";
						  }

      out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");
 // A Header first closes the open group and then opens a new hidden group. The first entry, the
 // Space header, skips the close because no group is open yet, and the last group is closed after
 // the loop. The list must therefore start with that header.
 for(int cnt = 0; cnt <  confDet.size(); cnt++) {
				 String[] linkDet = (String[])confDet.get(cnt);
				 String text = bnd.getString(linkDet[0]);
				 
      out.write('\n');
      out.write('\t');
      out.write('\t');
 if("Header".equals(linkDet[1])) {       if(!linkDet[0].equals("sdp.admin.leftpanel.space")){      out.write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
 } 				  
      out.write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
      out.print(text);
      out.write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
      out.print(linkDet[2]);
      out.write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
      out.print(linkDet[2]);
      out.write("');changeClass(this);\" class=\"open\">");
      out.print(text);
      out.write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
      out.print(linkDet[2]);
      out.write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
 } 	
 if("Link".equals(linkDet[1])) {
						// A link matching task or forwardTo becomes active, and pbSize records its
						// one-based position. For example, task status with Space enabled is entry
						// 12, so pbSize is 13. With Space off it is entry 6, so pbSize is 7.
						if(((task != null && task.equals(linkDet[2])) || (adminforwardTo != null && adminforwardTo.equals(linkDet[2])))){
							pbSize = cnt+1;
							
      out.write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
      out.print(text);
      out.write("\"><strong>");
      out.print(text);
      out.write("</strong></div>\n\t\t\t\t");
							activeClear = true;
						
      out.write("\n\t\t\t\t");
 }else if(activeClear) {
 if(linkDet[2].equals("Contract_Notification")) {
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
						}
						else{
						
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

      // showCurrentAdminDiv runs right away. It opens the group that holds the fdwizlinksactive
      // div and marks its header closed. It expects at least one active link, because it reads the
      // first match directly.
      out.write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");
 // Twenty-four pixels per entry, less 16. For example, pbSize 7 gives 152 and pbSize 0 gives -16.
 // The value is written only into the progress bar markup, which sits inside an HTML comment.
 int pbHeight = (pbSize * 24) - 16;

      out.write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
 // The bar height is used only during a wizard run with a real task. A task that is empty, null or
 // none gets the one-pixel placeholder instead.
 if(task!= null && !task.equals("") && !task.equals("null") && !task.equals("none") && session.getAttribute("showWizard")!=null && ((String)session.getAttribute("showWizard")).equals("true")){ 
	 if(session.getAttribute("showWizard")!=null && ((String)session.getAttribute("showWizard")).equals("true")){ 
      out.write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
      out.print(pbHeight);
      out.write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
 }}else{ 
      out.write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
}  
      out.write("\n\t</tr>\n  </table>\n</td-->\n");

      out.write("\n                            <!--End Left nav-->\n                            <td align=\"left\" valign=\"top\" class=\"wizbg\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                              <tr>\n                                <td width=\"20\" align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" width=\"20\" height=\"1\"/></td>\n                                <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"/>\n                                  <!--Start Top header-->\n\t\t\t\t  ");
      out.write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
      out.print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
      out.write("</span>");
      out.print(bnd.getString("sdp.admin.home.wizard.label"));
      out.write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");
	String setUpModule = (String)session.getAttribute("setUpModule");
	String showWizard =(String)session.getAttribute("showWizard");
	
	String wizardName = (String)session.getAttribute("wizardName");
	

	System.out.println(":::"+setUpModule+":::"+showWizard+"::::::"+wizardName);
										
      out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
      out.print(setUpModule);
      out.write("\"/>\n<tr> \n\t");
 // Wizard buttons are shown only while showWizard is "true". Previous is disabled on the region
 // and home modules and enabled otherwise, including when setUpModule is null. Finish is always
 // written in wizard mode.
 if(showWizard != null && showWizard.equals("true")){ 
	if(setUpModule != null && (setUpModule.equals("region") || setUpModule.equals("home")) ){
      out.write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("\"></td>\n\t\t");
	 }
																	 
	if(setUpModule == null || (!setUpModule.equals("region") && !(setUpModule.equals("home"))) ){						
      out.write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("\"></td>\n\t\t\t");
	}	

	// The reqFromCustom wizard ends at closerequestfilter, and its Next button is disabled there.
	// Other wizards disable Next on the settings module.
	if( wizardName !=null && wizardName.equals("reqFromCustom"))
       {
	if(wizardName !=null || wizardName.equals("reqFromCustom"))
	{
        
						if(!"closerequestfilter".equals(setUpModule)){ 
	     	
      out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
 }else { 
      out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
 }  					

					      			
					 }
				}
								else{

								 
								if(!"settings".equals(setUpModule))	
								{
      out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t");
 }else { 
      out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("\"></td>\n\t\t\t\t");
}
							}
						
					


      out.write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.finish"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.admin.home.wizard.finish"));
      out.write("\"></td>\n\t\t");
 }

		if(showWizard == null || !showWizard.equals("true")){
		
      out.write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
      out.print(bnd.getString("sdp.admin.header.home"));
      out.write("</a>\n\t\t</td-->\n\t\t");

		}
		
      out.write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
      out.write("\n                                  <!--End Top header-->\n                                  <tr> \n                                    <td align=\"left\" valign=\"top\"> \n                                      <!--Start Layer1 : List view layer-->\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                                        <tr> \n                                          <td align=\"left\" valign=\"middle\" style=\"padding-bottom:10px\">&nbsp;</td>\n                                        </tr>\n\t\t\t\t\t");

// ADDOPERATION decides whether session-scoped messages survive. When it is absent, each shown
// session message is removed, so it appears once. When it is set, the message stays for the next
// page.
String addOperation=(String)request.getAttribute("ADDOPERATION");


      out.write("\n<!-- For success message - start -->\n");
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setScope("session");
      _jspx_th_logic_present_1.setName("operation_success");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getSession().getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
          if(addOperation == null){
              System.out.println("in opearional status session. removing operation_success");
              request.getSession().removeAttribute("operation_success");
          }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
      out.write('\n');
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_2.setParent(null);
      _jspx_th_logic_present_2.setScope("request");
      _jspx_th_logic_present_2.setName("operation_success");
      int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
      if (_jspx_eval_logic_present_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\t');
          out.write('\t');
          if(request.getAttribute("REFRESH_ENABLED") != null) { 
            out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
          } 
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getAttribute("operation_success"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
      out.write("\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_3.setParent(null);
      _jspx_th_logic_present_3.setScope("session");
      _jspx_th_logic_present_3.setName("operation_failed");
      int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
      if (_jspx_eval_logic_present_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getSession().getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
          if(addOperation == null){
              request.getSession().removeAttribute("operation_failed");
          }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
      out.write('\n');
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_4.setParent(null);
      _jspx_th_logic_present_4.setScope("request");
      _jspx_th_logic_present_4.setName("operation_failed");
      int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
      if (_jspx_eval_logic_present_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getAttribute("operation_failed"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
      out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_5.setParent(null);
      _jspx_th_logic_present_5.setScope("session");
      _jspx_th_logic_present_5.setName("operation_info");
      int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
      if (_jspx_eval_logic_present_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getSession().getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
          if(addOperation == null){
              request.getSession().removeAttribute("operation_info");
          }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
      out.write('\n');
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_6.setParent(null);
      _jspx_th_logic_present_6.setScope("request");
      _jspx_th_logic_present_6.setName("operation_info");
      int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
      if (_jspx_eval_logic_present_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getAttribute("operation_info"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
      out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_7.setParent(null);
      _jspx_th_logic_present_7.setScope("session");
      _jspx_th_logic_present_7.setName("operation_warning");
      int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
      if (_jspx_eval_logic_present_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\">\n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr>\n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\">\n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getSession().getAttribute("operation_warning"));
          out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
          if(addOperation == null){
              request.getSession().removeAttribute("operation_warning");
          }
          out.write('\n');
          int evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
      out.write('\n');
      out.write('\n');
      //  logic:present
      PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
      _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_8.setParent(null);
      _jspx_th_logic_present_8.setScope("request");
      _jspx_th_logic_present_8.setName("operation_warning");
      int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
      if (_jspx_eval_logic_present_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
          out.print((Object) request.getAttribute("operation_warning"));
          out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
          int evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
      out.write("\n<!-- For warning message - end -->\n\n\n");
      out.write("\n\t\t\t\t\t");
      //  html:form
      FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_2.setPageContext(_jspx_page_context);
      _jspx_th_html_form_2.setParent(null);
      _jspx_th_html_form_2.setAction("/NonLoginReqForm");
      int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
      if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                                        <tr> \n                                          <td align=\"left\" valign=\"middle\" nowrap background=\"/images/filterbg.gif\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n                                              <tr> \n                                                <td width=\"86%\" nowrap class=\"fontBigBold\" style=\"color:#000000\"> \n                                                  ");
          out.print(bnd.getString("fd.admin.general.nonloginform.title"));
          out.write("\n\t\t\t\t\t\t</td>\n                                                <td width=\"200\" align=\"right\" nowrap class=\"fontBlackBold\">&nbsp; \n                                                </td>\n                                              </tr>\n                                            </table>\n\t\t\t\t\t  </td>\n                                        </tr>\n\t\t\t\t\t<tr id=\"mailcheck\">\n    \t\t\t\t\t <td align=\"left\">\n\t\t\t\t\t <fieldset>\n                                         <legend class=\"DashboardTableColor\">");
          out.print(bnd.getString("fd.admin.general.nonloginform.mailSD"));
          out.write("</legend> \n\t\t\t\t\t   <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t   <tr>\n\t\t\t\t\t   <td align=\"left\">\n\t\t\t\t\t   ");
          // Each helper returns true when a tag ended the page. The body loop is then left with a
          // plain return, which skips the rest of the form.
          if (_jspx_meth_html_hidden_3(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t\t   ");
          if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write("\n     \t\t\t\t\t   &nbsp;<strong>");
          out.print(bnd.getString("fd.admin.general.nonloginform.mailSD"));
          out.write("</strong>\n\t\t\t\t\t   </td>\n\t\t\t\t\t   </tr>\n\t\t\t\t\t   </table>\n\t\t\t\t\t   </fieldset>\n                                         </td>\n                                       </tr>\n\t\t\t\t       </table>\n\t\t\t\t       ");

				       // The service list is drawn only when no module parameter is present. A
				       // request carrying module, such as the edit view, shows only the mail and
				       // Email To parts.
				       String module = request.getParameter("module");
				       if(module == null){
				       

      out.write("\n\t\t\t\t       <div id=\"serviceTypeListView\">\n\t\t\t\t       <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t       <tr>\n\t\t\t\t         <td>\n\t\t\t\t\t <fieldset>\n                                         <legend class=\"DashboardTableColor\">");
          out.print(bnd.getString("fd.admin.general.nonloginform.serviceType"));
          out.write("</legend> \n\t\t\t\t\t   <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t   <tr>\n\t\t\t\t\t   <td align=\"left\">\n\t\t\t\t\t ");
          out.write('\n');
          SDResourceBundle bnd5 = new SDResourceBundle(request);
          out.write("\n\n<table id=\"CCVIEW_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n <tr id=\"32_MainRow\">\n\n\t<td class='tableHeader'style=\"width:5px;\">&nbsp;<img src=\"/images/spacer.gif\" height=\"1\" width=\"16\"></td><td style=\"width:130px;\" class='tableHeader'>");
          out.print(bnd5.getString("fd.admin.general.nonloginform.service"));
          out.write("&nbsp;&nbsp;<input type='button' class='sortButtonASC'></td>\n</tr>\n");


// ServiceDetail is a Vector of Service objects. A null Vector leaves just the header row. Each
// row's id is the service category, and each row writes its own hidden globalConfigId field.
Vector data=(Vector)request.getAttribute("ServiceDetail");
if(data != null){
	int size = data.size();
	Service service = null;
	String url = "";
	for(int i=0;i<size;i++){
		service = (Service)data.get(i);

      out.write("\n<tr id=\"");
      out.print(service.category);
      out.write("\" class=\"hover\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t");

				// For example, gcID 42 gives
				// /NonLoginReqForm.do?task=nonloginreqformsettings&module=edit&id=42.
				// callServiceEdit ignores this url argument and builds its own dialog URL from
				// gcID.
				url = "/NonLoginReqForm.do?task=nonloginreqformsettings&module=edit&id="+service.gcID;
			
      out.write("\n\t\t\t         ");
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_4.setParent(_jspx_th_html_form_2);
      _jspx_th_html_hidden_4.setProperty("globalConfigId");
      _jspx_th_html_hidden_4.setValue(service.gcID);
      _jspx_th_html_hidden_4.doStartTag();
      if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_4);
      out.write("\n\t\t\t\t<td id=\"");
      out.print(i+"_edit");
      out.write("\" class=\"oddRow\" ><a href=\"javascript:void(0);\" onclick=\"javascript:callServiceEdit('");
      out.print(service.gcID);
      out.write("',this,'");
      out.print(url);
      out.write("');\"><img src=\"/images/editicon.gif\" title=\"Edit Cost center (");
      out.print(service.paramValue);
      out.write(")\" border=\"0\" height=\"13\" vspace=\"0\" width=\"19\"></a></td>\n\t\t\t\t<td id=\"");
      out.print(i+"_code");
      out.write("\" class=\"oddRow\" >");
      out.print(service.paramValue);
      out.write("</td>\n\t</tr>\n");

	}
}

      out.write("\n\t</table>\n");


      out.write("\n\t\t\t\t\t </td>\n\t\t\t\t\t </tr>\n\t\t\t\t\t </table>\n\t\t\t\t\t </fieldset>\n\t\t\t\t\t </td>\n\t\t\t\t       </tr>\n\t\t\t\t       </table>\n\t\t\t\t       </div>\n\t\t\t\t       ");
 }
      out.write("\n\t\t\t\t       <div id=\"emilToblock\">\n\t\t\t\t       <fieldset>\n                                         <legend class=\"DashboardTableColor\">Email To</legend> \n\t\t\t\t\t   <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n\t\t\t\t\t   <tr>\n\t\t\t\t\t   <td align=\"left\">\n\t\t\t\t       <td align=\"left\"><strong>Email To</strong>\n      \t\t\t\t\t   ");
          // The Email To field and the Save button. Save's onclick runs validateFormValues, so an
          // unchecked box submits an empty emailTo and a checked box needs a valid address.
          if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write(" \n                                        </td> \n\t\t\t\t\t</tr>\n\t\t\t\t       </table>\n\t\t\t\t       </fieldset>\n\t\t\t\t       <br>");
          if (_jspx_meth_html_submit_1(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write("\n\t\t\t\t       </div>\n\t\t\t\t       ");
          int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
      out.write("\n\t\t\t\t       <br>\n                                    ");
      out.write("\n\n\n\n\n                                      <tr valign=\"top\">\n                                        <td>\n\n\n\n<div id=\"helpcoll\" class=\"clearBoth\"> </div>\n<div id=\"helpexp\" class=\"clearBoth\"> </div>\n");

// With no task parameter, forwardTo becomes the task. This overrides the task taken from a
// Contract_Notification notifType earlier, and it picks the help card file below.
if(request.getParameter("task")== null && request.getParameter("forwardTo")!= null )
{
	task = request.getParameter("forwardTo").toString();
}

      out.write("\n\n<!--div id=\"helpcoll\" class=\"clearBoth\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"3%\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"85%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</a></td>\n                                                <td width=\"8%\" align=\"right\" background=\"/images/helpcardtile.gif\" class=\"fontBlack\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</a></td>\n                                                <td width=\"4%\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div-->\n\n<div class=\"helpCard\">\n\t<h1>");
      out.print(bnd.getString("sdp.admin.helpcard"));
      out.write("</h1>\n\t<div class=\"helpContent\">\n\t\t\t");

		Locale locale = ResourcesUtil.getInstance().getLocale(request);
		String localeStr = null;
		if(locale != null){
			localeStr = locale.toString();
		}		

		// The file name is admin_helpcard_ plus the task, plus a locale suffix matched by prefix.
		// For example, task email with locale fr_FR gives admin_helpcard_email_fr.html. pt_PT
		// matches nothing and gets admin_helpcard_email.html. A null task gives
		// admin_helpcard_null.html.
		String fileName = "admin_helpcard_"+task;
		String baseFile = fileName + ".html";
		if(localeStr !=null && localeStr.startsWith("zh")){
			fileName = fileName+"_zh.html";
		}else if(localeStr !=null && localeStr.startsWith("ja")){
			fileName = fileName+"_ja.html";
		}else if(localeStr !=null && localeStr.startsWith("fr")){
			fileName = fileName+"_fr.html";
		}else if(localeStr !=null && localeStr.startsWith("es")){
			fileName = fileName+"_es.html";
		}else if(localeStr !=null && localeStr.startsWith("iw")){
			fileName = fileName+"_iw.html";
		}else if(localeStr !=null && localeStr.startsWith("ru")){
			fileName =  fileName+"_ru.html";
		}else if(localeStr !=null && localeStr.startsWith("da")){
			fileName =  fileName+"_da.html";
		}else if(localeStr !=null && localeStr.startsWith("it")){
			fileName =  fileName+"_it.html";
		}else if(localeStr !=null && localeStr.startsWith("sr")){
			fileName =  fileName+"_sr.html";
		}else if(localeStr !=null && localeStr.startsWith("vi")){
			fileName =  fileName+"_vi.html";
		}else if(localeStr !=null && localeStr.startsWith("no")){
			fileName =  fileName+"_no.html";
		}else if(localeStr !=null && localeStr.startsWith("pl")){
			fileName =  fileName+"_pl.html";
		}else if(localeStr !=null && localeStr.startsWith("nl")){
			fileName =  fileName+"_nl.html";
		}else if(localeStr !=null && localeStr.startsWith("pt_BR")){
			fileName =  fileName+"_pt_BR.html";
		}else{
	 		fileName =  fileName +".html";
		}
					
				
      out.write('\n');
      out.write('\t');
      out.write('\t');
 	// The help folder is built from the server home directory system property and a fixed path of
 	// extracted archives. When that property is unset, the path starts with the text null, and no
 	// file is found.
 	String filePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"html"+File.separator;
		StringBuffer fileContent = new StringBuffer();
		// The base file without a locale suffix is used when the localized file does not exist.
		File file = new File(filePath+fileName);
		if(!file.exists()){
			file = new File(filePath+baseFile);
		}
		// task comes from the request; path parts in it must not leave the help card folder
		boolean safeTask = task == null || (task.indexOf("..") == -1 && task.indexOf('/') == -1 && task.indexOf('\\') == -1);
		// When the task test fails or no file exists, fileContent stays empty, and the help card
		// is drawn with no content. Lines are read as UTF-8 and each gets a trailing newline. The
		// finally block closes the reader, which also closes the file stream.
		if(safeTask && file.exists()){

			FileInputStream fis = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			try {
				String eachLine = null;
				while ((eachLine = reader.readLine()) != null) {
					if(fileContent == null){
						fileContent = new StringBuffer();
					}	
					fileContent.append( eachLine+"\n");
				}
			} finally {
				reader.close();
			}
		}

			
      out.write("\n\t\t\t");
      out.print(fileContent.toString());
      out.write("\n\t</div>\n</div>\n</td>\n                                      </tr>\n");
      out.write("\n                                    </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n                <td align=\"right\" background=\"/images/wizard_righttile.gif\"><img src=\"/images/wizard_righttile.gif\" width=\"9\" height=\"9\"/></td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"bottom\"><img src=\"/images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"/></td>\n                <td background=\"/images/wizard_bottomtile.gif\"><img src=\"/images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"/></td>\n                <td align=\"right\" valign=\"bottom\"><img src=\"/images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"/></td>\n              </tr>\n            </table>\n            <br> <br> <br> </td>\n        </tr>\n      </table></td>\n  </tr>\n  ");
 // The footer is left out while the first-login flag is "true", the same flag that triggered the
 // domain info deletion.
 if(isFirstLogin == null || !isFirstLogin.equals("true")){ 
      out.write("\n  <tr>\n    <td align=\"center\" valign=\"top\">\n      ");
      out.write("\n\n\t\n\t\n\t<div id=\"Footer\" class=\"clearBoth\"> \n\t\t<ul>\n");

			Set setF = tabProperty.entrySet();
			Iterator itF = setF.iterator();
			// Footer links follow the same TreeMap as the header tabs. The Contract, Purchase and
			// Resources tabs also write a script that adds hover handlers to the element with id
			// nav when it exists. The label Contract is shown as Contracts.
			while(itF.hasNext()){
				
			Map.Entry mentry = (Map.Entry)itF.next();
			String tabN = (String)mentry.getKey();
			String tabUrl = (String)mentry.getValue();
			if(tabN.equals("Contract") || tabN.equals("Purchase") || tabN.equals("Resources") ){  
	      out.write("\n\t\t<script>\n\t\tif(document.getElementById(\"nav\") != null){\n\t\t\tvar linkElement = document.getElementById('nav');\t\t\t\n\t\t\t//alert(linkElement.childNodes[0].childNodes[1].style.display)\n\t\t\t//linkElement.childNodes[0].childNodes[1].style.display = 'block';\t\t\t\n\t\t\tif(linkElement.childNodes[0].childNodes[0]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[0].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\t\t\t\n\t\t\t}\n\t\t\tif(linkElement.childNodes[0].childNodes[1]!=null){\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseover = function(){linkElement.childNodes[0].childNodes[1].style.display = 'block'};\n\t\t\tlinkElement.childNodes[0].childNodes[1].onmouseout = function(){linkElement.childNodes[0].childNodes[1].style.display = 'none'};\n\t\t\t}\n\t\t\t}\n\n\t\t\t\n\t\t</script>\n\t\t");
} if(tabN.equals("Contract")){tabN = "Contracts";}
	      out.write(" \n\t\t<li><a href=");
      out.print(tabUrl);
      out.write(" class=fontBlack>");
      out.print(tabN);
      out.write("</a></li>\n\n");

	}
	
	      out.write("\n\t\t</ul>\n");
FDServiceDeskUtil fdUtilObj=FDServiceDeskUtil.getInstance(); 
    String userLicenceType = fdUtilObj.getUserLicenceType(); 
     System.out.println("userLicenceType:::::::::::::::"+userLicenceType);
    // The free-edition image is shown only when the user license type is exactly F.
    if(userLicenceType.equals("F")){
	      out.write("\n\t\t<div style=\"float:right\"><img src=\"http://www.vendor.example/products/facilities-desk/images/free-edition.gif\" width=\"1\" height=\"1\"></div>\n");
}
      // After load, setMinLeftPanelHeight sizes the left indicator from whichever of Right-Section
      // and Left-Section is taller, minus 20 pixels when the right one is taller. It also widens
      // the main cell.
      out.write("\n\t</div>\n\n\n<br>\n<script>\nloadChineseStyle(window);\naddEvent(window, 'load', formHighlights);\naddEvent(window, 'load', setMinLeftPanelHeight);\nfunction setMinLeftPanelHeight(){\n\tif(document.getElementById(\"Right-Section\") != null) {\n\t\tvar left_section=document.getElementById('Left-Section');\n\t\tvar left_Indicator=document.getElementById('LeftIndicator');\n\t\tvar left_Indicator_closed=document.getElementById('LeftIndicator');\n\t\tif(left_section!=null && (document.getElementById('Right-Section').clientHeight > document.getElementById('Left-Section').clientHeight))\n\t\t{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Right-Section').clientHeight) - 20;\n\t\t\t}\n\t\t}\n\t\telse{\n\t\t\tif(left_Indicator!=null)\n\t\t\t{\n\t\t       \t\tdocument.getElementById('LeftIndicator').style.height = (document.getElementById('Left-Section').clientHeight);\n");
      out.write("\t\t       \t}\n\t\t\tif(left_Indicator_closed!=null)\n\t\t\t{ \n \t\t\t\tdocument.getElementById('LeftIndicatorClosed').style.height = (document.getElementById('Left-Section').clientHeight);\n\t\t\t} \t\n\t\t}\n\t}\n\t//alert(document.getElementById(\"Left-Section\").clientHeight);\t\n\tif(document.getElementById('Right-Section')!=null && document.getElementById('Left-Section')!=null){\n\t\t\t\tdocument.getElementById('Right-Section').parentNode.parentNode.width = \"100%\";\t\t\t\t\n\t\t\t\tvar leftNav = getElementsByClassName('Lefttd');\n\t\t\t\tvar leftNavTr = leftNav[0].parentNode.childNodes;\n\t\t\t\tif(!browser_ie){\n\t\t\t\tleftNavTr[3].width = \"100%\";} else{\n\t\t\t\tleftNavTr[1].width = \"100%\";\n\t\t\t\t}\n\t\t\t\t}\n}\n\nfunction getNodes(source){\n\talert(\"The Node is having \"+source.length+\" Children\");\n\tfor(i=0; i<source.length; i++){\n\t\talert(\"ChildNode \"+i + \": \" + source[i].outerHTML);\n\t}\n}\n\t");
// On Standard license products, the left panel cell is hidden for requesters by a script that runs
// as the page loads.
if((FDServiceDeskUtil.getInstance().getLicenseProductType()).equals("Standard") && (String)session.getAttribute("userType")!= null && ((String)session.getAttribute("userType")).equals("Requester") ){
      out.write("\n\t\tgetElementsByClassName('Lefttd')[0].style.display = 'none';\n\t");
}
      out.write("\n\t\t\n</script>\n");
      out.write("\n    </td>\n  </tr>\n  ");
} 
      out.write("\n</table>\n  </body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means a tag chose to stop the page, so it is not an error. For any
      // other Throwable, out is reset to the page writer, which a pushed body may have replaced.
      // The buffer is cleared so partial output is discarded, and the page context handles the
      // error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context goes back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Prints the Locate Employee label inside the userType presence tag. It returns true when
   * doEndTag asks to skip the page, and the caller then returns at once.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Prints the Locate Asset label for the filter list. This entry is written only for
   * non-requesters with ViewInventoryWS.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Prints the employee label into a JavaScript string in changeFilter. The parent is null because
   * the call is outside any tag body. The script matches the clicked entry's text against this
   * label exactly.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Prints the asset label into changeFilter. A match sets the asset icon and the Locate Resource
   * search type.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Prints the createLevel3 label into changeFilter. A match sets the room icon and the Locate
   * Room search type.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Prints the createLevel3 label into a commented-out alert line of ShowResults.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Prints the createLevel3 label into the same commented-out comparison in ShowResults.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Prints the employee label. In ShowResults this label routes the locate form to
   * /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Prints the asset label. In ShowResults this label routes the locate form to SearchN.do.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Prints the createLevel3 label. In ShowResults this label routes the locate form to
   * /SearchLocation.do.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Writes the hidden mailSDCheck field from the enclosing form's bean. It has no value attribute,
   * so the bean property supplies the value.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("mailSDCheck");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Writes the mailSD checkbox. Its styleId makes mailSD the DOM id, and its onclick runs
   * checkEmailTo to enable or disable emailTo and to show or hide the mail warning.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_checkbox_0.setTitleKey("fd.admin.general.nonloginform.mailSD");
    _jspx_th_html_checkbox_0.setOnclick("javascript:checkEmailTo();");
    _jspx_th_html_checkbox_0.setStyleClass("checkbox");
    _jspx_th_html_checkbox_0.setProperty("mailSD");
    _jspx_th_html_checkbox_0.setStyleId("mailSD");
    _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * emailTo is rendered enabled. callMe then disables it on page load when it holds no text, so an
   * empty field starts disabled.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_property_disabled_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_1.setProperty("emailTo");
    _jspx_th_html_text_1.setDisabled(false);
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_property_disabled_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the Save button, whose onclick must return true from validateFormValues for the form to
   * submit. When the tag buffers its body, the label is rendered into a pushed body that is popped
   * before doEndTag.
   */
  private boolean _jspx_meth_html_submit_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    JspWriter out = null;
    out = _jspx_page_context.getOut();

    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_submit_1.setProperty("save");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    _jspx_th_html_submit_1.setStyle("width:100");
    _jspx_th_html_submit_1.setTitleKey("sdp.common.save");
    _jspx_th_html_submit_1.setOnclick("javascript:return validateFormValues();");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
        _jspx_th_html_submit_1.setBodyContent((BodyContent) _jspx_page_context.pushBody());
        _jspx_th_html_submit_1.doInitBody();
      }
      do {
        if (_jspx_meth_bean_message_12(_jspx_th_html_submit_1, _jspx_page_context)) return true;
      } while (_jspx_th_html_submit_1.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
    return false;
  }

  /**
   * Prints the Save label as the submit tag's body content, with the submit tag as its parent.
   */
  private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_submit_1, PageContext _jspx_page_context) throws Throwable {
    final PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_submit_1);
    _jspx_th_bean_message_12.setKey("sdp.common.save");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

}
