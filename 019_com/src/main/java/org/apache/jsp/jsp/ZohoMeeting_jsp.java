/*
 * Renders a popup page that offers to start a remote-assistance session for a customer email
 * address. _jspInit builds the tag-handler pools before any request, and _jspDestroy releases
 * them. _jspService first writes the shared script and style includes, at most once per request.
 * It then writes the page's own script. If a targetEmail parameter is present, that script
 * redirects at once. Otherwise the page looks up a suggested email from wsId or woID and offers
 * Yes/No buttons or a free-text email form. The three private helpers write hidden localized
 * messages through pooled Struts message tags, and a true result from any of them stops rendering.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

/**
 * One servlet instance serves all requests, so the instance fields are set once in _jspInit and
 * must not hold per-request data.
 */
public final class ZohoMeeting_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances and used both to obtain and to release each request's PageContext.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Lists the two included fragments with their timestamps; the container reads this through
   * getDependants to decide whether the page must be rebuilt after a fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Pool for message tags that set only a key; used by the three helper methods.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key;
  /**
   * Separate pool for message tags that set both key and arg0. A handler must go back to the pool
   * it came from, because pools are keyed by the attribute set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request; both pools depend on the servlet config, which is only
   * available from this point.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0 = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the two pools hold handlers that need release; the expression factory and instance
   * manager are left as they are.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key.release();
    _jspx_tagPool_bean_message_key_arg0.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-byte buffer and autoflush.
      // Because of the buffer, the error handler below can discard output only while less than
      // 8192 bytes are pending.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session was requested when the page context was created, so the session is non-null
      // here, which the isFirstLogin read below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

    // Common File to include Page Includes of SDP

    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj =  ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean IS_MSP = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder=XSSEncoder.getInstance();

    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc=null;

    // Any missing key ends this block silently, leaving the later variables null. For example,
    // without USERTYPE, userType stays null and the license step below is skipped.
    try{
      sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
      sdUserType=sdp_user_obj.getString("USERTYPE");
      loginname = sdp_user_obj.getString("LOGINNAME");
      accountID = sdp_user_obj.getLong("ACCOUNT_ID");
      userID = sdUserId;
      utype = sdUserType;
      userType = utype;
    } catch(Exception ex) {
    }

    // LICENSE_INFO must be added before sdp_app_obj is serialized into parent.sdp_app further
    // down, or the client never sees it; non-technicians get no license data.
    if("technician".equalsIgnoreCase(userType)){
    sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper sdReqObj=new SDRequestWrapper(request);
    SDResourceBundle bnd=new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil rsc_util=ResourcesUtil.getInstance();
    java.util.Locale loc=rsc_util.getLocale(request);
    // Unlike the keys above, this read is outside the inner try: a missing DIRECTION throws
    // org.json's JSONException, which reaches the outer catch and becomes a page exception.
    String clientDirection=sdp_user_obj.getString("DIRECTION");
    // Guard against writing the shared includes twice in one request; the attribute is set to
    // "true" at the end of this block, so a second page rendered in the same request skips
    // straight to the jQuery helpers.
    if(request.getAttribute("JS_CSS_LOADED")==null)
    {

      // With an MSP license, three MSP scripts, a direction-specific stylesheet and three JS flags
      // read from configuration are written. Otherwise fixed defaults apply: schedule mandatory
      // true, MSP false, topic groups false.
      if(ServiceDeskUtil.getInstance().isMSPLicense()){
        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");

        // The comparison is case-sensitive: "RTL" selects sdmspstyle-rtl.css, while "rtl" or any
        // other value selects the left-to-right sheet.
        if(clientDirection.equals("RTL")){

      
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{   
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Boolean objects print as true or false; a null result would print the JS literal null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 }
          else { 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
// The parent logger's level is passed to the client logger by name. If that level is unset, it
// prints as "null", which matches no entry in levelVals, so curLev stays at the default 800. For
// WARNING, the loop sets curLev to 900.
Level curLev=defLogger.getParent().getLevel();

Long userIDCl = null;
// A logged-in credential wins. Otherwise USERID is used only if it is non-empty, not the text
// "null" and contains no "@". A value such as "12x" makes new Long throw NumberFormatException,
// which the outer catch turns into a page exception. If no id is found, "var userID = null" is
// written.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
userIDCl = cred.getUserId();
else
{
  String user = request.getParameter("USERID");
  if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
  userIDCl = new Long(user);
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for JavaScript because the value sits inside a single-quoted JS string literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is echoed twice into the comparison. Only "false" or "no" turn
      // enableEncoding off, and an unset property prints "null", which leaves it true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes, so the attribute text becomes a JS expression; when the attribute
      // is absent, null is written and fromIframe keeps its earlier value.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both objects go to JSON text, then are JS-encoded so they survive inside a single-quoted
      // string that JSON.parse restores. includeSDPStyle and includeSDPScripts on the next lines
      // read LOCALE, BUILD_NUMBER and DIRECTION from them, so this order must hold.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
      //common Files Includes for All Pages of SDP End
      request.setAttribute("JS_CSS_LOADED", "true");
    }
      // Defined only when jQuery is loaded. formToJSON gathers repeated field names into arrays:
      // fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox removes the "" and "-1" options and
      // sorts the rest case-insensitively. It then puts the "" option first, the "-1" option next
      // and the sorted options after them, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

      // The integration script is added only when all three conditions hold: the Assets module is
      // on, the settings flag is on, and this is not an asset-only build.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

    }
    
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write("<script language=\"javascript\">\n");

String requestId = null;

      // sendMail relies on emailCheck from the included scripts and proceeds only if it accepts
      // the address. redirectPage builds the external assistance start address with the customer
      // email passed through encodeURIComponent, closes this window and opens that address in a
      // new tab. configureRemote sends the opener window to the remote setup page.
      out.write("\nfunction configureRemote() {\n\n  top.window.opener.location.assign('/RemoteSetup.do?task=remote'); // No i18n\n  window.close();\n}\n\nfunction sendMail() {\n\n  if(emailCheck(document.EmailForm.targetEmail)) {\n    openMeeting(document.EmailForm.targetEmail.value);\n  }\n}\nvar customerEmail=\"\";\nfunction openMeeting(targetEmail) {\n\tcustomerEmail=targetEmail;\n\t\n\tredirectPage();\n}\n\nfunction showCustomEmail() {\n\n\t$(\"customEmail\").style.display = '';\n}\n\n\nfunction redirectPage() {\n\tvar form = document.createElement(\"form\");\n\tvar url1=\"https://assist.zoho.com/assist-start?src=mesdpmsp&viewer=html&info=info&customer=\"+encodeURIComponent(customerEmail);//no i18n\n\twindow.close();\n\twindow.open(url1, '_blank');\n    form.submit();\n\t\n  }\n\n");
// When the email arrives as a parameter, the emitted script sets customerEmail, JS-encoded, and
// invokes redirectPage while the script is evaluated, so the form below is never shown.
if(request.getParameter("targetEmail")!=null){
      out.write("\n\ncustomerEmail='");
      out.print(xssEncoder.encodeJS(request.getParameter("targetEmail")));
      out.write("';\n\nwindow.onload = redirectPage();\n");
}

      out.write("\n\n</script>\n\n</head>\n<div id='enteremail' class='hide'>");
      // Hidden divs carry localized messages that client scripts look up by id. A true result
      // means the tag asked to skip the page, so rendering ends here.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</div>\n<div id='invalidemail' class='hide'>");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("</div>\n<div id='sdp.msp.remote.timeout' class='hide'>");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write("</div>\n<body  style=\"margin:10px 20px;\">\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" height=\"350\" class=\"whitebgBorder\" border=\"0\" >\n<tr>\n  <td height=\"26\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.msp.remote.request.assistance"));
      out.write("</td>\n</tr>\n<tr  height=\"85\">\n  <td class=\"pad6\">\n    <div class=\"infoboxsplit\">\n    <table align=\"center\">\n    <tr height=\"36\">\n      <td class=\"fnt13pxa\">");
      out.print(bnd.getString("sdp.msp.remote.powerdBy"));
      out.write("</td>\n      <td><img src=\"/images/zohomeeting.gif\" /></td>\n    </tr>\n    </table>\n    </div>\n  </td>\n</tr>\n\n");
 // The body rows are written only when no targetEmail parameter was given; otherwise the table
 // closes right after the header rows.
 if(request.getParameter("targetEmail")==null){

String targetEmail=null;
// wsId takes precedence: if both ids are sent, the workstation lookup is used and woID is ignored.
// A non-numeric id throws NumberFormatException from new Long, which ends in the outer catch.
if( request.getParameter("wsId") != null){
  targetEmail= MSPDeskUtil.getInstance().getRemoteAssistanceEmail(new Long(request.getParameter("wsId")),MSPDeskUtil.RemoteAssistanceType.WORKSTATION);
  requestId = request.getParameter("wsId");
}else if(request.getParameter("woID") !=null){
  targetEmail = MSPDeskUtil.getInstance().getRemoteAssistanceEmail(new Long(request.getParameter("woID")),MSPDeskUtil.RemoteAssistanceType.WORKORDER);
  requestId = request.getParameter("woID");
}
String customEmailDisplay = "display:block";
// A usable suggestion must be non-null, not the text "null" in any case, and non-empty. In that
// case the page offers Yes/No for that address and hides the custom-email form; otherwise it shows
// the no-email notice with the form visible.
if(targetEmail!=null && !"null".equalsIgnoreCase(targetEmail) && !"".equals(targetEmail)) {

      out.write("\n     <tr>\n  <td valign=\"top\" height=\"240\" class=\"p20261026\">\n  <div class=\"fnt12pxv lineh21\">\n        ");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent(null);
      _jspx_th_bean_message_3.setKey("sdp.msp.remote.sendEmail.notice");
      _jspx_th_bean_message_3.setArg0(org.apache.struts.util.ResponseUtils.filter(targetEmail));
      int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
      // The handler goes back to the pool before the early return, so a skipped page still leaves
      // the pool intact.
      if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_arg0.reuse(_jspx_th_bean_message_3);
        return;
      }
      _jspx_tagPool_bean_message_key_arg0.reuse(_jspx_th_bean_message_3);
      out.write(" </div>\n  <table align=\"center\">\n    <tr height=\"40\">\n            <td width=\"60\"> <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.common.yes.uppercase"));
      out.write("\" class=\"formStyleButtonAct\" onClick='javascript:openMeeting(\"");
      // JS-encoded because the address lands in a double-quoted JS string inside a single-quoted
      // onClick attribute.
      out.print(xssEncoder.encodeJS(targetEmail));
      out.write("\")' /> </td>\n          <td> <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.common.no.uppercase"));
      out.write("\" class=\"formStyleButtonAct\" onClick='javascript:window.close()' /> </td>\n          </tr>\n  </table>\n  <div>\n          <a href=\"#\" class=\"maillnk2\" onClick=\"javascript:showCustomEmail()\">.\n            <div class=\"fnt12pxv lineh21 p100200\">");
      out.print(bnd.getString("sdp.msp.remote.newEmail"));
      out.write(" .</div>\n          </a>\n    </div>\n\n        ");

  // The form is hidden while a suggested address is shown; the link above calls showCustomEmail to
  // reveal it.
  customEmailDisplay = "display:none";
}else{

      out.write("\n        <tr> <td class=\"p20261026\" valign=\"top\"> <Div class=\"fnt12pxv lineh21\"> ");
      out.print(bnd.getString("sdp.msp.remote.noEmail"));
      out.write(" </Div>\n       <br/>\n\n        ");
 }

      out.write("\n\n  <div id=\"customEmail\" style=\"");
      out.print(customEmailDisplay);
      out.write("\" >\n    <form name=\"EmailForm\">\n    <div> ");
      out.print(bnd.getString("sdp.admin.email.incoming.emailaddress"));
      out.write("&nbsp;\n         <input type=\"text\" name=\"targetEmail\" class=\"formStyle\" style=\"width:180px;\" />&nbsp;&nbsp;\n\n      <input type=\"button\" onClick=\"javascript:sendMail()\" value=\"");
      out.print(bnd.getString("sdp.msp.remote.sendEmail"));
      out.write("\" class=\"formStyleButtonAct\" /></div>\n  </div>\n\n");
}

      out.write("\n</td></tr>\n<tr>\n    <td class=\"headligreenBg\"></td>\n</tr>\n</table>\n</body>\n</html>\n");
} catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other throwable, unflushed output is
      // discarded so the error output does not mix with a half-written page, and the throwable is
      // handed to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { 
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped tag, so the page context
      // is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the message for key sdp.emailcheck.mailjserror at the current writer position and
   * returns true only when the tag's end returns SKIP_PAGE. The handler is returned to the
   * key-only pool on both paths.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.emailcheck.mailjserror");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same pattern as the first helper, for the invalid-email message key.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.common.notify.invalidemailjserror");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same pattern again, for the remote timeout message key, which fills the div whose id equals
   * that key.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.msp.remote.timeout");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_2);
    return false;
  }
}
