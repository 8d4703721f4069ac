/*
 * Renders a popup HTML page holding a form that posts to /ChangeRDSSettings.do with a hidden wsId,
 * a hidden resourceIds list filled from the opener window, and two "prompt" radio buttons with the
 * values true and false. _jspService first writes a shared head section covering user, logging,
 * text direction, time zone, licence flags and script includes. It then writes the
 * operation-status and licence-limit messages that request attributes switch on, and hands the
 * form to _jspx_meth_html_form_0, which calls one helper per Struts tag. Each tag helper borrows a
 * handler from a pool created in _jspInit and released in _jspDestroy, and returns true when its
 * tag asks to skip the page, which makes every caller up the chain return at once. When the
 * request carries operation_success, a closing script copies the message into the opener and
 * closes the popup.
 */
package org.apache.jsp.asset;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.json.JSONObject;

/**
 * Extends the Jasper HttpJspBase, so the servlet container routes each request to _jspService and
 * calls _jspInit and _jspDestroy around the instance's life.
 */
public final class ChangeRDSSettings_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the three fragments this page is built from; shared static state, filled once when
   * the class loads and not changed afterwards.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/asset/OperationStatus.jspf");
  }

  /**
   * Returns the shared vector itself rather than a copy, so the container can check those
   * fragments for changes; a caller that modified it would affect every request.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * One handler pool per distinct tag and attribute combination; a handler taken from a pool is
   * given back with reuse only after its doEndTag has not asked to skip the page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

  /**
   * Must run before any request, because the tag helpers call get on these pools and would
   * otherwise dereference a null field.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all four pools when the servlet is taken out of service, letting the pooled tag
   * handlers run their release logic.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
  }

  /**
   * Writes the whole page in one pass; all output goes through the page context's buffered writer
   * so that, on an exception, the part not yet flushed can be discarded before the error is
   * handled.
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
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-character buffer and auto-flush on, so
      // output beyond the buffer size is sent early and can no longer be cleared by the catch
      // block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("\n\n\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 // Read as a string and written into a script variable for client-side use.
 String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();  //No I18N
      out.write("\n<script>var weekStartDay = ");
      // Parsed as a decimal integer, so "1" prints 1; a non-numeric value throws
      // NumberFormatException, which the outer catch turns into a page exception.
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");
 
		String loginname=null;
        Long userID = null;
        String utype = null;

        Long accountID = null;
        Long sdUserId = null;
        String sdUserType = null;
        String userType = null;
        
		HeaderAccount mspHeaderAcc = null;
		// Any failure here is swallowed, leaving the user id, type, login name and account id all
		// null; userID is still passed to the time-zone lookup below.
		try{
			sdUserId = ServiceDeskUtil.getInstance().getUserId();
			sdUserType = ServiceDeskUtil.getInstance().getUserType();
			loginname = ServiceDeskUtil.getInstance().getLoginName();
			accountID = ServiceDeskUtil.getInstance().getAccountId();
			userID = sdUserId;
			utype = sdUserType;
			userType = utype;
		}catch(Exception e){}
        SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
		SDResourceBundle bnd = new SDResourceBundle(request);
		// Computed before the head block and printed later as the isCMDB script flag.
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
		// Appended to each script URL as a query string, so a different build number gives a
		// different URL for the same file.
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		ServiceDeskUtil.getSDAuthorizationUtil();
		Locale loc = ResourcesUtil.getInstance().getLocale(request);
		String tabNameForCss = (String)request.getAttribute("tabName");
		String isNewPage = (String)request.getAttribute("isNewPage");
		// The head scripts and styles are written only once per request; the attribute is set at
		// the end of this block, so a later page sharing the same request and making the same
		// check skips it.
		if (request.getAttribute("JS_CSS_LOADED")==null) {
			String direction ="LTR";
			boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
			// The locale string is searched for the substrings "ar" or "iw", so "ar_SA" or "iw_IL"
			// switch to RTL, but only when RTL support is enabled; otherwise direction stays LTR.
			if(isRTLEnabled && ((loc.toString().indexOf("ar")>-1) || (loc.toString().indexOf("iw")>-1))){   //no i18n
				direction = "RTL";   //no i18n
			}
			String cssType = CSSUtil.getInstance().getCssType();
			
			{//scoping related include files
	
out.write("\n<!-- CWF START -->\n");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

// The parent logger's level, not this logger's own, is handed to the client; getLevel may return
// null, which prints as the text null.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
java.util.logging.Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The id comes from the authenticated credential when there is one; only without a credential is
// the USERID request parameter consulted.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null){
	userIDCl = cred.getUserId();
}
else{
	String user= request.getParameter("USERID");
	// Empty strings, the literal text "null" and values containing "@" are skipped, so an
	// email-style login never reaches the Long parser.
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){ //No I18N
		try{
			// A value that is not a whole number, for example "12a", leaves userIDCl null, and the
			// script then declares userID as null.
			userIDCl = new Long(user);
		}catch(NumberFormatException nfe){}
	}	
}

out.write("\n<script>\nvar curLevStr = '");
// The client maps this name to a numeric threshold through levelVals, for example "WARNING" gives
// 900; a name not in the table, including null, leaves the default 800.
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");


out.write("\n<!-- CWF END -->\n");
	
			}
 

out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
// Direction and CSS type are stored on the parent window object rather than on this page's own
// window.
out.print(direction);
out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n    var isNewpage='");
out.print(isNewPage);
out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
// The same context path, locale, build number and direction feed both the style include and the
// script include calls, so styles and scripts are requested for the same build and language.
out.write("\"></script>\n  <script>includeSDPStyle('");
out.print(request.getContextPath());
out.write("', '");
out.print(loc.toString());
out.write("', '");
out.print(buildNum);
out.write("', '");
out.print(direction);
out.write("');includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, '");
out.print(buildNum);
out.write('\'');
out.write(',');
out.write('\'');
out.print(loc.toString());
out.write("');</script>\n  ");

		    request.setAttribute("JS_CSS_LOADED","true");
		}
// MSP installs also load the MSP script and stylesheet; both branches define isMSP, so client code
// can test it without checking for undefined.
if(ServiceDeskUtil.getInstance().isMSPLicense()) { 

out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else{

out.write("\n  <script>var isMSP = false; </script>\n");
}

          // The JSON object's toString output is printed directly as a JavaScript literal.
          JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

out.write("\n<script>var sdp_user = ");
out.print( sdp_user_obj );
out.write(";</script>\n<script>var isCMDB = '");
out.print( isCMDBEnabled );
out.write("';</script>\n");


TimeZone stm = null;

// A null result or the stored text "null" both fall back to the server's default time zone ID.
String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");

if(timeZoneCode == null || "null".equals(timeZoneCode)){
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}
// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown code yields an
// offset of 0.
stm = TimeZone.getTimeZone(timeZoneCode);
TimeZone defaultZone = TimeZone.getDefault();

out.write("\n<script>\nparent[\"OFFSET\"] = ");
// Offsets are in milliseconds at the current instant and include daylight saving; a user zone of
// UTC+05:30 prints 19800000.
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\nparent[\"SERVER_OFFSET\"] = ");
out.print(defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\nwindow['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n</script>\n");


// The integration script is included only when both the Assets module and the DC settings are
// enabled; either being false leaves it out.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
	if(ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");

	}
}

out.write('\n');
out.write('\n');

    SDDataManager sdMgr = SDDataManager.getInstance();

out.write("\n<title>");
out.print(sdMgr.getProductName(request));
// validateForm1 copies the opener's selected resource ids into the hidden resourceIds field; if
// there is no opener or it lacks getSelectedResources, the error is ignored and the field keeps
// its value. It returns true on every path, so the submit goes ahead.
out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n\n\nfunction validateForm1()\n{\n\ttry{\n\t\tvar resourceIds = window.opener.getSelectedResources();\n\t\tdocument.ChangeRDSSettings.resourceIds.value = resourceIds;\n\t}\n\tcatch(e)\n\t{\n\t\t//alert(e);\n\t}\n\treturn true;\n\t\n}\n\n</script>\n\n\n</head>\n\n\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<!-- ############## Tags for JavaScript Error ################## -->\n\n");

// Both attributes are cast to String, so a value of another type throws ClassCastException; the
// opener list is refreshed only when isConfigured is exactly "true" and isFromListView is present
// with any value.
String isConfigured = (String)request.getAttribute("isConfigured"); //No I18N
String isFromListView = (String)request.getAttribute("isFromListView"); //No I18N
System.out.println("isConfigured :"+isConfigured);
if(isConfigured!=null && isConfigured.equals("true") && isFromListView!=null){
	out.write("\n\t<script>\n\t\ttry{\n\t\t\twindow.opener.refreshView();\n\t\t}catch(e){\n\t\t\t//alert(e);\n\t\t}\n\t</script>\n");
}

// Heading text comes from the request's resource bundle, so it follows the request locale.
out.write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n  <tr>\n    <td valign=\"top\" > \n\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr> \n\t\t<td valign=\"middle\" class=\"tableHead\">");
out.print(bnd.getString("sdp.inventory.listview.rdsprompt"));
out.write("\n          </td>\n  </tr>\n  <tr>\n\t  <td align=\"center\" >\n\t<div id=\"oprMessage\">\t\t\t\n\t\t\t\t<table>\n\t\t\t\t\t<div id=\"myId\">\n\t\t\t\t\t\t");
out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/common.js?");
out.print(buildNum);
out.write("\"></script-->\n<!-- For success message - start -->\n");
// Each message box appears only when its request attribute is set; the attribute's toString text
// is printed into the cell as it is.
if(request.getAttribute("operation_success")!= null){ 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111");

out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_success"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
// The failure and info boxes also stay hidden when the attribute's text is "null", a check the
// success box does not make.
if(request.getAttribute("operation_failed")!= null && !"null".equals(request.getAttribute("operation_failed").toString())){ 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_failed"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
if(request.getAttribute("operation_info")!= null && !"null".equals(request.getAttribute("operation_info").toString())){ 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333");

out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_info"));
out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");
// The three simple variants show a dismissible alert for their attribute; all share the hideSimple
// handler, and the success and info alerts share one element id.
if(request.getAttribute("operation_success_simple")!= null) { 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                    <span>");
out.print(request.getAttribute("operation_success_simple"));
out.write("</span>\n\t\t\t\t</div>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_failed_simple")!= null){ 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                            <span>");
out.print(request.getAttribute("operation_failed_simple"));
out.write("</span>\n\t\t\t\t</div>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_info_simple")!= null) { 

out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                                <span>");
out.print(request.getAttribute("operation_info_simple"));
out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}

out.write("\n\n<!-- For info message - start -->\n");
// Shown when license_failed is present; the numbers inside come from other attributes,
// licensefailed and totalCount, and from the licence properties.
if(request.getAttribute("license_failed")!= null){ 

out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444");

out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
out.print(bnd.getString("sdp.home.hide"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.home.hide"));
out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

			// allowedWS starts as the NoOfDevices licence property and may be null, in which case
			// the text null is printed as the limit.
			Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
			String allowedWS= (String)licenseProps.get("NoOfDevices"); //No I18N
			String licenseFailed = (String)request.getAttribute("licensefailed"); //No I18N
			// In IT360 mode the ASSET category's ALLOWED_COUNT replaces it, except when that
			// value, after trimming, is "-1".
			if(ServiceDeskUtil.isIT360()){
				Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
				if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT")){
					String value = licCategProps.getProperty("ALLOWED_COUNT");
					if(value!=null && !value.trim().equals("-1")){
						allowedWS = value;
					}
				}
				
			}
			// The added count is shown only when licensefailed is set; totalCount must then also
			// parse as a long, or NumberFormatException is raised and handled by the outer catch.
			if(licenseFailed !=null){
				String totalCountOfDevices = (String)request.getAttribute("totalCount");  //No I18N
				// Added devices are total minus failed: totalCount "10" and licensefailed "3"
				// print 7 out of 10.
				String addedDevices = (new Long(totalCountOfDevices).longValue()) - (new Long(licenseFailed).longValue()) + "";
		
out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
out.print(bnd.getString("sdp.common.only"));
out.write(" <strong><span id =\"redtext\">");
out.print(addedDevices);
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
out.write(" <strong><span id =\"redtext\">");
out.print(totalCountOfDevices);
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}
out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
out.write(" <strong><span id =\"redtext\">");
out.print(allowedWS);
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
out.write(".\n\t\t\t\t\t\t\t");
out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
out.write("<br /> <br />\n\t\t\t\t\t\t\t");
     // Purchase and registration links are shown only outside IT360 mode.
     if(!ServiceDeskUtil.isIT360()){ 
out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
out.print(bnd.getString("sdp.home.click"));
out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}

out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
out.write('\n');
out.write('\n');
out.write("\n\t\t\t\t\t</div>\n\t\t\t\t</table>\t\t\t      \t\t\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n\n        <tr> \n          <td height=\"0\" valign=\"top\">\n\t");
// A true result means a tag asked to skip the rest of the page, so nothing after the form is
// written, neither the closing tags nor the success script.
if (_jspx_meth_html_form_0(_jspx_page_context, bnd))
        return;
out.write("\n\t</td>\n        </tr>\n      </table>\n</td>\n  </tr>\n</table>\n\n</body>\n</html>\n");

 // After a successful save, the status area is copied into the opener's "message" element, or into
 // "oper_stat" when "message" is absent, and the popup closes itself.
 String saveSuccess = (String)request.getAttribute("operation_success"); //No I18N
if (saveSuccess != null){

out.write("\n<script>\n\n\t\tvar msg = document.getElementById(\"oprMessage\").innerHTML;\n\t\tif(window.opener.document.getElementById(\"message\")!=null && window.opener.document.getElementById(\"message\")!=undefined){\n\t\t\twindow.opener.document.getElementById(\"message\").innerHTML=msg;\n\t\t}else{\n\t\t\twindow.opener.document.getElementById(\"oper_stat\").innerHTML=msg;\n\t\t}\n\t\twindow.close();\n\t\n</script>\n");

}

out.write('\n');
}catch (Throwable t) {
      // SkipPageException only ends the page quietly; any other throwable clears whatever is still
      // buffered and is passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context taken from the factory is always handed back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the Struts form and its body; the resource bundle is passed in because the body text
   * and the submit helper need localised strings. Returns true when the form or any nested tag
   * asks to skip the page.
   */
  private boolean _jspx_meth_html_form_0(javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
    // The parent is null because the form is the outermost tag; each nested helper receives this
    // form handler as its parent.
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/ChangeRDSSettings.do");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    // The body is written only when doStartTag does not return SKIP_BODY, and repeated while
    // doAfterBody returns EVAL_BODY_AGAIN.
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\n\t\t");
        // Nested helpers are called in output order; a true result returns at once, without
        // calling doEndTag or reuse on the form handler.
        if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write('\n');
        out.write('\t');
        out.write('\t');
        if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("\n              <tr> \n\t\t      <td valign=\"top\" class=\"pad10\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n\t\t\t\t      <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\n\t\t\t\t\t");
        out.print(bnd.getString("sdp.inventory.listview.rdspromptnote"));
        out.write("\n\t\t\t\t\t</td>\t\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t<tr><td width=\"100%\" height=\"30\" valign=\"top\"   >\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\">\n\t\t\t\t\t");
        // The two radio buttons share the property prompt, so they form one group whose submitted
        // value is either true or false.
        if (_jspx_meth_html_radio_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write(' ');
        out.print(bnd.getString("sdp.asset.rdssettings.prompt"));
        out.write("&nbsp&nbsp ");
        out.write("\n\t\t\t\t\t\t");
        if (_jspx_meth_html_radio_1(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.print(bnd.getString("sdp.asset.rdssettings.noprompt"));
        out.write("\n\t\t\t\t</td>\t\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td></tr>\n\n                    <tr class=\"formSubmitBG\"> \n                      <td align=\"center\" colspan=\"2\" style=\"border:none;\"> \n                            \n                           <label class=\"formsubmitbtn-label-ui1\">");
        // Save and Cancel sit in one row; Cancel is plain HTML that only closes the window.
        if (_jspx_meth_html_submit_0(_jspx_th_html_form_0, _jspx_page_context, bnd))
          return true;
        out.write("</label>&nbsp;&nbsp;&nbsp;                         \n\t\t\t    <label class=\"formcancelbtn-label-ui1\"><input name=\"Cancel\" type=\"button\" class=\"formcancelbtn-ui1\" id=\"reset2224\" style=\"width:auto\" title=\"");
        out.print(bnd.getString("sdp.common.cancel"));
        out.write("\" value=\"");
        out.print(bnd.getString("sdp.common.cancel"));
        out.write("\" onClick=\"window.close()\"></label>\n</td>\n                    </tr>\n                  </table></td>\n              </tr>\n            </table>\n\t\t");
        // The form's doAfterBody decides whether the body loop runs again; any other result ends
        // it.
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE returns true before reuse, so the handler goes back to its pool only on the normal
    // path.
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
    return false;
  }

  /**
   * Renders the hidden wsId field as a body-less tag: start, end, then back to the pool; the start
   * result is not needed because the tag has no body.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("wsId");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Works like the wsId helper, but for resourceIds, the field that validateForm1 fills in before
   * submission.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("resourceIds");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Radio button for prompt with the value true.
   */
  private boolean _jspx_meth_html_radio_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_0 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("prompt");
    _jspx_th_html_radio_0.setValue("true");
    _jspx_th_html_radio_0.setStyleId("radio12");
    // Focus is removed as soon as the button receives it.
    _jspx_th_html_radio_0.setOnfocus("this.blur()");
    int _jspx_eval_html_radio_0 = _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  /**
   * Radio button for prompt with the value false; it uses the same pool and styleId as the true
   * button.
   */
  private boolean _jspx_meth_html_radio_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_1 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("prompt");
    _jspx_th_html_radio_1.setValue("false");
    _jspx_th_html_radio_1.setStyleId("radio12");
    _jspx_th_html_radio_1.setOnfocus("this.blur()");
    int _jspx_eval_html_radio_1 = _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_radio_value_styleId_property_onfocus_nobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * Renders the save button; its label is the localised sdp.common.save text, written as the tag
   * body.
   */
  private boolean _jspx_meth_html_submit_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_submit_0.setProperty("save");
    _jspx_th_html_submit_0.setStyleClass("formsubmitbtn-ui1");
    _jspx_th_html_submit_0.setStyle("width:auto;");
    _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
    // The button's onclick runs validateForm1 first; since that returns true, the form is still
    // submitted.
    _jspx_th_html_submit_0.setOnclick("return validateForm1();");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
      // Unless the tag asks to include its body directly, output is redirected into a BodyContent
      // buffer that the tag reads, so the label is captured instead of being written straight to
      // the page.
      if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_submit_0.doInitBody();
      }
      do {
        out.write("\n\t\t\t");
        out.print(bnd.getString("sdp.common.save"));
        out.write("   \n                        ");
        int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // The body is popped only if it was pushed, which restores the page writer for the content
      // that follows.
      if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // As in the other helpers, SKIP_PAGE makes the caller stop, and the handler is reused only
    // otherwise.
    if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
    return false;
  }
}
