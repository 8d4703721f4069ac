/*
 * Renders the dialog for copying an asset: one number-of-copies field, hidden asset and page
 * fields, and Copy and Cancel buttons that post to the CopyAsset action. _jspService first writes
 * the HTML head. It loads the shared scripts and styles at most once per request, guarded by the
 * JS_CSS_LOADED attribute, and exports user, locale, time zone and logging values into JavaScript.
 * It then renders status messages taken from request attributes, followed by the Struts form. The
 * six tag handler pools are created in _jspInit, borrowed and returned during each request, and
 * released in _jspDestroy. Two helper methods render the text and hidden fields, and each returns
 * true when the rest of the page must be skipped.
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

import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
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
import javax.servlet.jsp.tagext.JspTag;

import org.json.JSONObject;

/**
 * Servlet for the copy-asset page; implementing JspSourceDependent lets the container ask, through
 * getDependants, which included fragments this page was built from.
 */
public final class CopyAsset_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments included into this page, shared by every instance and filled once in
   * the static initializer.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 4 matches the four paths added below; the OperationStatus fragment is listed under
    // two path spellings because it is reached through two different relative paths.
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/asset/OperationStatus.jspf");
    _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
  }

  /**
   * Returns the shared vector itself rather than a copy, so any caller that changes the list
   * changes it for every later call.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool keeps reusable Struts tag instances for one exact combination of tag and attributes;
   * a handler is taken with get, configured, run and handed back with reuse. A handler is never
   * handed back when its doEndTag asks to skip the page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_style_property_styleClass_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_title_style_property_onclick_styleClass_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_cancel_title_style_property_onclick_styleClass_value_nobody;

  /**
   * Creates all six pools from the servlet config before any request is served; _jspService
   * assumes every pool field is non-null.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_property_styleClass_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_title_style_property_onclick_styleClass_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_cancel_title_style_property_onclick_styleClass_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool when the servlet is taken out of service; calling this before _jspInit
   * would throw NullPointerException on the null fields.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_action.release();
    _jspx_tagPool_html_text_style_property_styleClass_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_submit_title_style_property_onclick_styleClass_value_nobody.release();
    _jspx_tagPool_html_cancel_title_style_property_onclick_styleClass_value_nobody.release();
  }

  /**
   * Writes the whole page in one pass: the head with scripts and exported values, then the status
   * blocks, then the copy form. Any Throwable, including runtime failures from number parsing, is
   * routed to the page context's error handling, and the page context is always released in
   * finally.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // The factory provides the page context, which in turn supplies the session, application,
      // config and writer used by the rest of the method.
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates its writer, so the UTF-8 charset
      // is used for all output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is created if needed, an 8192-character output
      // buffer, and auto-flush enabled, so output longer than the buffer is sent to the client in
      // pieces.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// The week start day arrives as a String and is parsed as an integer below; a non-numeric value
// makes new Integer throw NumberFormatException, which ends the page through the outer catch.
String weekStartDay = (ServiceDeskUtil.getInstance().getWeekStartDay());

      out.write("\n<script>var weekStartDay = ");
      // Printed as a bare number so the script gets a numeric variable; for example, "1" becomes
      // var weekStartDay = 1.
      out.print( new Integer(weekStartDay).intValue());
      out.write("</script>\n");
      out.write('\n');

// These user values start as null and stay null if any lookup below throws, because the catch
// block is empty. A failure part way through keeps whatever was already assigned.
String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    HeaderAccount mspHeaderAcc = null;
    try {
        sdUserId = ServiceDeskUtil.getInstance().getUserId();
        sdUserType = ServiceDeskUtil.getInstance().getUserType();
        loginname = ServiceDeskUtil.getInstance().getLoginName();
        accountID = ServiceDeskUtil.getInstance().getAccountId();

        // userID is the value later used to look up the user's time zone; when it is null, that
        // lookup is made with null.
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    } catch (Exception ex) {
    }

    SDRequestWrapper sdRequest = new SDRequestWrapper(request);

    // All visible labels and messages below are read through this bundle, which is built from the
    // request.
    SDResourceBundle bnd = new SDResourceBundle(request);   
	// Evaluated once here and printed later into the isCMDB script variable as the text true or
	// false.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended to script and style URLs so that each build requests fresh
    // files instead of cached ones.
    String buildNum = (SDDataManager.getInstance()).getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    
    // The locale selects the text direction below and is passed as a string to the style and
    // script loaders.
    Locale loc = ResourcesUtil.getInstance().getLocale(request);
    
    String tabNameForCss =  (String)request.getAttribute("tabName");
	// Printed into the isNewpage script variable; when the attribute is missing it prints as null,
	// and isNewUIPage then returns false because that text does not contain true.
	String isNewPage = (String) request.getAttribute("isNewPage");

    if (request.getAttribute("JS_CSS_LOADED") == null) {
        String direction = "LTR";
        boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
        // RTL is chosen only when RTL support is enabled and the locale string contains ar or iw
        // anywhere. For example, locale ar_SA gives RTL, while en_US stays LTR even with RTL
        // enabled.
        if (isRTLEnabled && ( (loc.toString().indexOf("ar") > -1) ||  (loc.toString().indexOf("iw") > -1) )) {
            direction = "RTL";
        }
        String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    // The logger's parent level is what is exported; printed with print, a null level becomes the
    // text null, and the script then keeps its default of 800.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    
    Long userIDCl = null;
    // The user id for the client logger comes from the current credential when there is one, and
    // otherwise from the USERID request parameter.
    Credential cred = AuthUtil.getUserCredential();
    if(cred != null) {
        userIDCl = cred.getUserId();
    }
    else    {
        String user = request.getParameter("USERID");
        // The parameter is used only if it is non-empty, is not the text null, and contains no @
        // sign. Example: 42 gives 42, while abc fails parsing, leaving userIDCl null.
        if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
            try {
                userIDCl = new Long(user);
            } catch (NumberFormatException nfe) {
                userIDCl = null;
            }
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print( curLev);
      // The script maps the level name to a number by walking levelVals; for example, WARNING
      // gives 900, and an unmatched name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed unquoted into the script, so a null id becomes the JavaScript literal null.
      out.print(userIDCl);
      out.write(";\n</script>\n");

      // Direction, CSS type and isNewPage are placed inside single-quoted script strings on the
      // parent window and the current page, for use by the scripts loaded next.
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // Loads the styles and then the scripts, passing the context path, locale string, build
      // number and direction; the library scripts above must already be loaded because these
      // functions come from them.
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print( request.getContextPath());
      out.write("', '");
      out.print( loc.toString() );
      out.write("', '");
      out.print( buildNum );
      out.write("', '");
      out.print( direction );
      out.write("');includeSDPScripts('");
      out.print( request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");

  // Marks the shared assets as written for the rest of this request, so a later include of the
  // same fragment skips the block above.
  request.setAttribute("JS_CSS_LOADED", "true");
    }

	
	// MSP licences get isMSP true plus an extra utility script and stylesheet; every other licence
	// gets only isMSP false.
	boolean isMSPCust=ServiceDeskUtil.getInstance().isMSPLicense();
    if(isMSPCust){
    
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
    
	}
	else
    {

      out.write("\n  <script>var isMSP = false; </script>\n");
    }

    
    // The JSON object is printed using its toString output as a script literal; a null result
    // would print as null.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
    
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
    // The user's own time zone id is preferred. When it is null or the text null, the server's
    // default zone id is used instead.
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
    if ( (timeZoneCode == null) || ("null".equals(timeZoneCode))) {
        TimeZone defaultTime = TimeZone.getDefault();
        timeZoneCode = defaultTime.getID();
    }
    // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so stm is never
    // null.
    TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, so daylight saving is included.
      // For example, a zone at UTC+05:30 prints 19800000 and a zone at UTC-05:00 prints -18000000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      // The date format comes from a static field on AssetUtil and is written as a quoted string
      // into window.date_format.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

       // The integration script is added only when the Assets module and the DC settings are both
       // enabled.
       if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) {  

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
       } 

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<title>");
      // The title is the product name, a hyphen, and the localized copy-button title.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(bnd.getString("sdp.inventory.detailAsset.copyButtonTitle"));
      // validateCopyForm runs before submit. A value of three or more characters, such as 100, or
      // exactly 0 is rejected with the limit message before checkinteger is called, and a value
      // that fails checkinteger shows the other message. The two hidden divs below carry the
      // localized texts under ids equal to the keys that the script passes to getMessageForKey.
      out.write("</title>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction validateCopyForm()\n{\n\tval = document.CopyAssetForm.noOfCopies.value;\n\tif(val!=null)\n\t{\n\t\tif(val.length>=3)\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.inventory.assets.copyassets.limitoncopies\"));\n\t\t\treturn false;\n\t\t}\n\t\tif(val=='0')\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.inventory.assets.copyassets.limitoncopies\"));\n\t\t\treturn false;\n\t\t}\n\t}\n\tif(!checkinteger(document.CopyAssetForm.noOfCopies))\n\t{\n\t\talert(getMessageForKey(\"sdp.requests.copy.jserror3\"));\n\t\treturn false;\n\t}\n\treturn true;\n}\n\nfunction callMeOnLoad()\n{\n\tif (document.CopyAssetForm.noOfCopies.style.visibility == \"none\")\n\t{\n\t\tdocument.CopyAssetForm.noOfCopies.focus()\n\t}\n}\n\n\n<!--\n\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMeOnLoad()\">\n\n<!-- ############## Tags for JavaScript Error ################## -->\n<div class='hide' id=\"sdp.inventory.assets.copyassets.limitoncopies\">");
      out.print(bnd.getString("sdp.inventory.assets.copyassets.limitoncopies"));
      out.write("</div>\n<div class='hide' id=\"sdp.requests.copy.jserror3\">");
      out.print(bnd.getString("sdp.requests.copy.jserror3"));
      out.write("</div>\n<!-- ########################################################### -->\n\t\t<div id=\"myId\">\n\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script-->\n<!-- For success message - start -->\n");
 // Each status block below prints its request attribute as-is, with no escaping, into the message
 // cell.
 if (request.getAttribute("operation_success")!=null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111"); 
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_success") );
      out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // Unlike the success block, the failed and info blocks also require that the attribute's text is
 // not the word null.
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_failed") );
      out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString()) ){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print( request.getAttribute("operation_info") );
      out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");
 // The three simple variants check only that their attribute is present and render a dismissible
 // alert with a close button that calls hideSimple.
 if (request.getAttribute("operation_success_simple")!=null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print( request.getAttribute("operation_success_simple") );
      out.write("</span>\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
 if (request.getAttribute("operation_failed_simple")!=null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                            <span>");
      out.print( request.getAttribute("operation_failed_simple") );
      out.write("</span>\n\t\t\t\t</div>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
 if (request.getAttribute("operation_info_simple")!=null){ 
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                                <span>");
      out.print( request.getAttribute("operation_info_simple") );
      out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
 } 
      out.write("\n\n<!-- For info message - start -->\n");
 // The licence block is shown when license_failed is set; the counts below come from a separate
 // attribute named licensefailed.
 if (request.getAttribute("license_failed") != null) { 
      out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
      out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
      out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
      out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
      out.print( bnd.getString("sdp.home.hide") );
      out.write("\" title=\"");
      out.print( bnd.getString("sdp.home.hide") );
      out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
						// The allowed device count comes from the NoOfDevices licence property,
						// cast to String.
						String allowedWS =(String) licenseProps.get("NoOfDevices");
						String licenseFailed = (String) request.getAttribute("licensefailed");
					
						// When isIT360 is true, an ALLOWED_COUNT in the ASSET category properties
						// replaces the device count, unless its trimmed value is -1.
						if(ServiceDeskUtil.isIT360())
						{
							Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
							if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))
							{
								String value = licCategProps.getProperty("ALLOWED_COUNT");
								if(value!=null && !value.trim().equals("-1"))
								{
									allowedWS = value;
								}
							}
						}
						if(licenseFailed!=null){
							String totalCountOfDevices = (String) request.getAttribute("totalCount");
							// The number added is the total minus the failed count. For example,
							// totalCount 10 and licensefailed 3 give 7, shown as "only 7 out of
							// 10". A missing or non-numeric totalCount makes new Long throw, which
							// ends the page through the outer catch.
							String addedDevices = new Long(totalCountOfDevices).longValue()-new Long(licenseFailed).longValue()+"";
					
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print( bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      out.print( addedDevices );
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.outof") );
      out.write(" <strong><span id =\"redtext\">");
      out.print( totalCountOfDevices );
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.itadded") );
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}

      out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
      out.print( bnd.getString("sdp.inventory.operationstatus.maxout") );
      out.write(" <strong><span id =\"redtext\">");
      out.print( allowedWS );
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.itassets") );
      out.write(".\n\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.inventory.operationstatus.uppgradelicense") );
      out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and registration links appear only when isIT360 is false.
 if(!ServiceDeskUtil.isIT360()){ 
      out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
      out.print( bnd.getString("sdp.inventory.operationstatus.purchase") );
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.inventory.operationstatus.alreadypurchase") );
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print( bnd.getString("sdp.home.click") );
      out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
      out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
 } 
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t</div>\n\n");
 // This check only tests whether any of the three attributes is present. So a failed attribute
 // whose text is null still runs the script, although no error box was drawn for it.
 if (( request.getAttribute("operation_success")!=null) || (request.getAttribute("operation_failed")!=null) || (request.getAttribute("operation_info")!=null)){ 
      // The script closes the parent dialog if that is possible. It then places the status HTML
      // into the parent's message element, or into oper_stat if message is absent.
      out.write("\n\t<script>\n\t\ttry{\n\t\t\tparent.closeDialog();\n\t\t}\n\t\tcatch(e) {\n\t\t\t//same page will be invoked from details page too...\n\t\t}\n\t\t\n\t\tvar msg = document.getElementById(\"myId\").innerHTML;\n\t\tvar ele1 = parent.document.getElementById(\"message\");\n\t\tvar ele2 = parent.document.getElementById(\"oper_stat\");\n\t\tif(ele1!=null && ele1!=undefined){\n\t\t\tele1.innerHTML=msg;\n\t\t}else if(ele2!=null && ele2!=undefined){\n\t\t\tele2.innerHTML=msg;\n\t\t}\n\n\t\t\n\n\t</script>\n");
} 
      out.write("\n     \n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr> \n    <td valign=\"top\" > \n\n     ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("CopyAsset");
      _jspx_th_html_005fform_005f0.setTarget("assignOwnerFrame");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // The form body is written once, then repeated for as long as doAfterBody returns
      // EVAL_BODY_AGAIN.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr> \n          <td valign=\"top\"> \n            <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t     ");
          out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"");
          out.print(request.getContextPath());
          out.write("/scripts/common.js?");
          out.print(buildNum);
          out.write("\"></script-->\n<!-- For success message - start -->\n");
 // The same status blocks are rendered again here, inside the form's table, so the message also
 // appears within the dialog itself.
 if (request.getAttribute("operation_success")!=null){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111"); 
          out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_success") );
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_failed") );
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString()) ){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
          out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
          out.print( request.getAttribute("operation_info") );
          out.write("</td>\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
          out.print(bnd.getString("sdp.common.operation.status.hide"));
          out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For simple success message - start -->\n");
 if (request.getAttribute("operation_success_simple")!=null){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                    <span>");
          out.print( request.getAttribute("operation_success_simple") );
          out.write("</span>\n\t\t\t\t</div>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
 if (request.getAttribute("operation_failed_simple")!=null){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-error\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                            <span>");
          out.print( request.getAttribute("operation_failed_simple") );
          out.write("</span>\n\t\t\t\t</div>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple success message - start -->\n");
 if (request.getAttribute("operation_info_simple")!=null){ 
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                                <span>");
          out.print( request.getAttribute("operation_info_simple") );
          out.write("</span>\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
 } 
          out.write("\n\n<!-- For info message - start -->\n");
 if (request.getAttribute("license_failed") != null) { 
          out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
          out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
          out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
          out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
          out.print( bnd.getString("sdp.home.hide") );
          out.write("\" title=\"");
          out.print( bnd.getString("sdp.home.hide") );
          out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						// These locals are declared anew in this inner scope, so they do not clash
						// with the variables of the same names in the first licence block.
						Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
						String allowedWS =(String) licenseProps.get("NoOfDevices");
						String licenseFailed = (String) request.getAttribute("licensefailed");
					
						if(ServiceDeskUtil.isIT360())
						{
							Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
							if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))
							{
								String value = licCategProps.getProperty("ALLOWED_COUNT");
								if(value!=null && !value.trim().equals("-1"))
								{
									allowedWS = value;
								}
							}
						}
						if(licenseFailed!=null){
							String totalCountOfDevices = (String) request.getAttribute("totalCount");
							// The same subtraction as the first licence block; for example, 10
							// total and 3 failed gives 7.
							String addedDevices = new Long(totalCountOfDevices).longValue()-new Long(licenseFailed).longValue()+"";
					
          out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
          out.print( bnd.getString("sdp.common.only"));
          out.write(" <strong><span id =\"redtext\">");
          out.print( addedDevices );
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.outof") );
          out.write(" <strong><span id =\"redtext\">");
          out.print( totalCountOfDevices );
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.itadded") );
          out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}

          out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
          out.print( bnd.getString("sdp.inventory.operationstatus.maxout") );
          out.write(" <strong><span id =\"redtext\">");
          out.print( allowedWS );
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.itassets") );
          out.write(".\n\t\t\t\t\t\t\t");
          out.print( bnd.getString("sdp.inventory.operationstatus.uppgradelicense") );
          out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 if(!ServiceDeskUtil.isIT360()){ 
          out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
          out.print( bnd.getString("sdp.inventory.operationstatus.purchase") );
          out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
          out.print( bnd.getString("sdp.inventory.operationstatus.alreadypurchase") );
          out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
          out.print( bnd.getString("sdp.home.click") );
          out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
          out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
 } 
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
          out.write('\n');
          out.write('\n');
          out.write("\n              <tr> \n\n                <td align=\"center\" class=\"fontBlack\"><br>");
          out.print( bnd.getString("sdp.inventory.assets.copyassets.description"));
          out.write("</td>\n              </tr>\n              <tr> \n                <td align=\"center\" class=\"fontBlack\">&nbsp;</td>\n              </tr>\n              <tr> \n\t\t<td>\n            \t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n              \t<tr> \n\t\t   <td class=\"fontBlack\" nowrap=\"nowrap\">");
          out.print(bnd.getString("sdp.inventory.copyWS.noOfCopies"));
          out.write("</td>\n\t\t   <td> ");
          // The helper returns true when the text tag asks to skip the page; the method then
          // returns at once, and the finally block still releases the page context.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write(" </td>\n              \t</tr>\n      \t\t</table>\n\t\t</td>\n              </tr>\n              <tr> \n                <td align=\"center\" class=\"fontBlack\">&nbsp;</td>\n              </tr>\n\n              <tr class=\"formSubmitBG\"> \n                <td align=\"center\" style=\"border:none;\" colspan=\"2\">\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fhidden_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fhidden_005f0.setProperty("assetID");
          _jspx_th_html_005fhidden_005f0.setValue(request.getParameter("assetID"));
          _jspx_th_html_005fhidden_005f0.doStartTag();
          if (_jspx_th_html_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_005fhidden_005f0);
          out.write("\n\t\t\t");
          // resourcePage is rendered with no explicit value, so the hidden tag takes the value
          // from the form bean property.
          if (_jspx_meth_html_005fhidden_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_title_style_property_onclick_styleClass_value_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fsubmit_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fsubmit_005f0.setProperty("submitCopy");
          _jspx_th_html_005fsubmit_005f0.setStyleClass("formStylebutton");
          _jspx_th_html_005fsubmit_005f0.setValue( bnd.getString("sdp.common.copy") );
          _jspx_th_html_005fsubmit_005f0.setStyle("width:auto");
          _jspx_th_html_005fsubmit_005f0.setTitleKey("sdp.common.copy");
          _jspx_th_html_005fsubmit_005f0.setOnclick("javascript:return validateCopyForm()");
          int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
          // Buffered body content is used only when the tag did not ask for EVAL_BODY_INCLUDE. In
          // that case the writer is swapped for a body buffer and restored by popBody after the
          // loop.
          if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fsubmit_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fsubmit_005f0.doInitBody();
            }
            do {
              // The localized copy label is written as the button body on each pass, and the loop
              // ends once doAfterBody no longer asks for another pass.
              out.print(bnd.getString("sdp.common.copy"));
              int evalDoAfterBody1 = _jspx_th_html_005fsubmit_005f0.doAfterBody();
              if (evalDoAfterBody1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the method returns before the tag is handed back to its pool.
          if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_submit_title_style_property_onclick_styleClass_value_nobody.reuse(_jspx_th_html_005fsubmit_005f0);
          out.write("&nbsp;&nbsp;&nbsp;                     \n                      ");
          //  html:cancel
          org.apache.struts.taglib.html.CancelTag _jspx_th_html_005fcancel_005f0 = (org.apache.struts.taglib.html.CancelTag) _jspx_tagPool_html_cancel_title_style_property_onclick_styleClass_value_nobody.get(org.apache.struts.taglib.html.CancelTag.class);
          _jspx_th_html_005fcancel_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fcancel_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_html_005fcancel_005f0.setProperty("cancelCopy");
          _jspx_th_html_005fcancel_005f0.setStyleClass("formStylebutton");
          _jspx_th_html_005fcancel_005f0.setValue( bnd.getString("sdp.common.cancel") );
          _jspx_th_html_005fcancel_005f0.setStyle("width:auto");
          _jspx_th_html_005fcancel_005f0.setTitleKey("sdp.common.cancel");
          _jspx_th_html_005fcancel_005f0.setOnclick("closeDialog()");
          int _jspx_eval_html_005fcancel_005f0 = _jspx_th_html_005fcancel_005f0.doStartTag();
          // Same body handling as the submit tag: it pushes a body buffer when needed, writes the
          // localized label, and pops the buffer to restore the page writer.
          if (_jspx_eval_html_005fcancel_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fcancel_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_005fcancel_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_005fcancel_005f0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody1 = _jspx_th_html_005fcancel_005f0.doAfterBody();
              if (evalDoAfterBody1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_005fcancel_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_005fcancel_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_cancel_title_style_property_onclick_styleClass_value_nobody.reuse(_jspx_th_html_005fcancel_005f0);
          out.write("\n                    \n\t\t</td>\n              </tr>\n            </table></td>\n        </tr>\n      </table>\n     ");
          // Asks the form tag whether to repeat its body; any result other than EVAL_BODY_AGAIN
          // ends the loop.
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The form tag closes the form here; a SKIP_PAGE result ends the method without returning
      // the tag to its pool.
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
         return;
      }
      _jspx_tagPool_html_form_target_action.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n     </td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is ignored because it only signals that output should stop. For any
      // other Throwable, buffered output is discarded where a buffer exists, and the error goes to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        // The writer is reset to the page's own writer, because a pushed body buffer may still be
        // in use when the error occurs.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, on early return and on error, so the page context always goes back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the noOfCopies text field inside the form, 150px wide; its value comes from the form
   * bean property. It returns true only when the tag asks to skip the rest of the page, and in
   * that case the tag is not returned to its pool.
   */
  private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property_styleClass_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f0.setStyle("width: 150px;");
    _jspx_th_html_005ftext_005f0.setStyleClass("formstyle");
    _jspx_th_html_005ftext_005f0.setProperty("noOfCopies");
    int _jspx_eval_html_005ftext_005f0 = _jspx_th_html_005ftext_005f0.doStartTag();
    if (_jspx_th_html_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_style_property_styleClass_nobody.reuse(_jspx_th_html_005ftext_005f0);
    return false;
  }

  /**
   * Renders the resourcePage hidden field inside the form and returns true only when its doEndTag
   * gives SKIP_PAGE. Otherwise it hands the tag back to its pool and returns false.
   */
  private boolean _jspx_meth_html_005fhidden_005f1(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_005fhidden_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005fhidden_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fhidden_005f1.setProperty("resourcePage");
    int _jspx_eval_html_005fhidden_005f1 = _jspx_th_html_005fhidden_005f1.doStartTag();
    if (_jspx_th_html_005fhidden_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_005fhidden_005f1);
    return false;
  }
}
