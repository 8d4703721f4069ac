/*
 * Renders a popup page that composes and sends an email notification, and that reports the outcome
 * of an earlier send or of a purchase order status change. _jspService first writes shared head
 * content (scripts, stylesheets, the user and app JSON, and the client log level), guarded by the
 * JS_CSS_LOADED request attribute, and then page-specific JavaScript for validation and ajax
 * loading. It then opens a Struts form that posts to the action named in the actionClass request
 * attribute. Request attributes status, actiontype, notifyTo, toNotify and isPurchaseOrder choose
 * between a result message, a status-change message and the compose form. The private helpers each
 * write one pooled Struts field tag and return true when the page must stop. Tag pools are created
 * in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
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

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The container calls _jspService once per request on a single shared instance, so every
 * per-request value is kept in locals and only the tag pools and the factories live in fields.
 */
public final class Notify_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Static factory shared by every request; it hands out the page context at the start of
   * _jspService and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants returns this map so
   * the container can tell when a fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Three entries, one per included fragment, so the initial capacity of 3 matches the number of
    // puts below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/../asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool holds reusable handlers for one tag with one fixed set of attributes; code takes a
   * handler with get(), configures it, and must hand it back with reuse() on every exit path,
   * including the early SKIP_PAGE return.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_method_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_if_test;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_property_styleClass_rows;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_property_styleClass_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick;

  /**
   * Expression factory and instance manager are looked up once in _jspInit from the servlet config
   * and kept for the life of the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before the first request; the pools must exist before _jspService or any render
   * helper calls get() on them, otherwise those calls fail with a NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_method_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_property_styleClass_rows = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_property_styleClass_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's
    // ServletContext, so every request shares it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called when the servlet is taken out of service; it releases every pooled handler, so no
   * request may run after it.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_method_action.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_html_checkbox_property_onclick.release();
    _jspx_tagPool_html_text_style_property.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_textarea_styleId_property_styleClass_rows.release();
    _jspx_tagPool_html_submit_property_styleClass_onclick.release();
    _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick.release();
  }

  /**
   * Writes the whole page in one pass: shared head content, page scripts, then one form whose
   * contents depend on request attributes. Each tag is handled by the same lifecycle (get from
   * pool, set page context and parent, set attributes, doStartTag, body loop, doEndTag, reuse),
   * and a SKIP_PAGE result from any doEndTag returns at once. Any other Throwable is caught at the
   * end and passed to the page context's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type and charset must be set before the writer is obtained from the page
      // context, otherwise the UTF-8 charset does not apply to the output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments request a session, an 8192-byte output buffer and auto-flush; the buffer is what
      // lets the catch block discard partial output when an error occurs before the first flush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because a session was requested, this session is available for the isFirstLogin lookup
      // below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
/**
    filename: /jsp/SDPIncludes.jspf
    includes the stylesheets and java scripts

**/


    JSONObject sdp_user_obj=ServiceDeskUtil.getInstance().getSDPObject(request);
    // The user object and the app object are both serialized into the page further down;
    // getBoolean throws a JSONException when IS_MSP is absent or is not a boolean, and that
    // exception ends the page through the outer catch.
    JSONObject sdp_app_obj=ServiceDeskUtil.getInstance().getSDPDetails(request);
    boolean isMSP_new =sdp_app_obj.getBoolean("IS_MSP");
    // One encoder instance escapes values that are placed inside JavaScript string literals and
    // HTML markup.
    XSSEncoder XssUtil     =   XSSEncoder.getInstance();

    String loginname=null;
    Long userID=null;
    String utype=null;
    Long accountID=null;
    Long sdUserId=null;
    String sdUserType=null;
    String userType =null;
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");   
    HeaderAccount mspHeaderAcc        =   null;
    // Reads four user fields. A missing key or wrong type throws, and the exception is swallowed.
    // The copies into userID, utype and userType happen only after all four reads succeed, so one
    // bad field leaves all three null. For example, if ACCOUNT_ID is missing, userType stays null
    // and the technician check below is skipped.
    try{
        sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType=sdp_user_obj.getString("USERTYPE");
        loginname=sdp_user_obj.getString("LOGINNAME");
        accountID=sdp_user_obj.getLong("ACCOUNT_ID");
        userID=sdUserId;
        utype=sdUserType;
        userType = utype;
    }catch (Exception ex){
      
    }

    // Case-insensitive match, so "Technician" also qualifies; the license details added here
    // travel to the browser with the app object serialized into parent.sdp_app.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

    SDRequestWrapper reqWrapper=new SDRequestWrapper(request);
            // Every localized label on the page is read from this bundle by key.
            SDResourceBundle bnd = (SDResourceBundle) new SDResourceBundle(request);
 boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended as a query string to each script and stylesheet URL, so a new
    // build yields new URLs.
    String buildNum    =   SDDataManager.getInstance().getBuildNumber();
  ServiceDeskUtil.getSDAuthorizationUtil();
  
  String tabNameForCss = (String)request.getAttribute("tabName");
  String isNewPage = (String)request.getAttribute("isNewPage");
  String fromIframe = (String)request.getAttribute("fromIframe");
  ResourcesUtil.getInstance().getLocale(request);
    
    // Read outside the try block, so a missing DIRECTION key throws and the page ends through the
    // outer catch instead of falling back to a default.
    String clientDirection  =   sdp_user_obj.getString("DIRECTION");
    // The shared head is written at most once per request: the attribute is set at the end of this
    // block, so a second pass through this code in the same request skips everything up to the
    // jQuery helpers.
    if(request.getAttribute("JS_CSS_LOADED") == null)   {
      
       // The MSP-licensed path writes three extra scripts, a direction-specific stylesheet and
       // JavaScript globals read from configuration; the other path writes fixed values for the
       // same three globals so client scripts can rely on them existing.
       if(ServiceDeskUtil.getInstance().isMSPLicense()){
        Boolean topicGroupEnabled   = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
       	


out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>	");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>	");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");

            
            
out.write("\n        ");
  // Exact, case-sensitive comparison: only "RTL" selects the right-to-left stylesheet, and any
  // other value, including "rtl", gets the left-to-right one.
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
// Printing a Boolean writes true or false, and a null Boolean prints as null, so the JavaScript
// variable receives a literal null in that case.
out.print(onholdScheduleMandatory);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\nvar isMSP = true; </script>\n    ");
}
        else
        {
          
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

        }
out.write("\n    <!-- CWF START -->\n    ");
out.write(10);
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

   // The level shown to client scripts is the level of this logger's parent, not of the logger
   // itself.
   Logger defLogger= 
            Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//NO I18N
   // getLevel returns null when the parent has no level of its own; null prints as "null", which
   // matches no name in the script's table, so the script keeps its default of 800.
   Level curLev= defLogger.getParent().getLevel();
   Long userIDCl=null;
   // The user ID comes from the current credential when one exists, and only otherwise from the
   // USERID request parameter.
   Credential cred =  AuthUtil.getUserCredential();
   if(cred!=null)
   {
       userIDCl = cred.getUserId();
   }
   else
   {
       String user=request.getParameter("USERID");
       // The parameter is used only when it is non-empty, is not the text "null" and contains no
       // "@". For example, "42" becomes 42, "abc" fails to parse and leaves null, and "a@b" is
       // never parsed.
       if(user!=null && !user.equals("") && !user.equals("null")  && !user.contains("@")){
           try{
               userIDCl = new Long(user);
           }catch(NumberFormatException nfe){
               userIDCl = null;
           }
       }
   }
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The script walks its level table and takes the numeric value whose NAME equals the printed level
// name; for example, "WARNING" gives 900, and an unmatched name leaves curLev unchanged.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// Prints the Long as a bare JavaScript number, or the literal null when no user ID was found.
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// Escaped for a single-quoted JavaScript string; the isNewUIPage function below treats the page as
// new when this text contains "true" or the URL contains /BarcodeScanAction.do.
out.print(XssUtil.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The same system property is printed twice into a string comparison; when it is unset it prints
// as "null", which matches neither "false" nor "no", so enableEncoding stays true.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed as a bare JavaScript expression; a missing attribute prints null, so the following check
// fails and fromIframe keeps the value set above.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each JSON object is turned into text with String.valueOf and then escaped for a single-quoted
// literal, so JSON.parse in the browser rebuilds it; the LOCALE, DIRECTION and BUILD_NUMBER fields
// read by the two include calls below come from these objects.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print( isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
                // Marks the shared head as written for the rest of this request; see the guard
                // above.
                request.setAttribute("JS_CSS_LOADED","true");
       }

// Adds two jQuery helpers when jQuery is loaded. formToJSON turns repeated field names into
// arrays: fields a=1, a=2, b=3 become {a:["1","2"], b:"3"}. sortSelectBox removes the options with
// values '' and '-1', sorts the rest case-insensitively, and puts the '' option first, then the
// '-1' option, then the sorted ones, and finally selects the first.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is included only when the Assets module and the DC settings are both
// enabled and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write('\n');
out.write('\n');
// The page title is the product name, a spaced hyphen, then the localized mail title.
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write(' ');
out.write('-');
out.write(' ');
out.print(bnd.getString("sdp.common.mail.title"));
// callme points the opener window at the outgoing mail settings and closes this popup.
// reloadParentWindow asks the opener to redisplay the purchase order whose ID is printed next, and
// does nothing when there is no opener.
out.write("</title>\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n<script>parent['Show_Att_Desc'] = false;</script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n// {{{ JavaScript Functions\nfunction callme()\n{\n  top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');\n  window.close();\n}\n\n      function reloadParentWindow()\n      {\n  if(opener!= null)\n  {\n    //opener.document.location.reload();\n    opener.viewPurchaseOrder(");
// The attribute is converted through its string form, so a String or a Long both work, and a
// missing one prints null; a non-numeric value throws NumberFormatException and ends the page
// through the outer catch.
out.print(request.getAttribute("purchaseOrderID") ==null ?null: Long.valueOf(request.getAttribute("purchaseOrderID").toString()));
// validatePOForm decides whether the form submits. If the notify-to-vendor checkbox exists and is
// unchecked, it sets enableNotify to "false" and submits without further checks. Otherwise the To
// addresses must pass validateEMailIDs and the trimmed subject must be non-empty, or an alert is
// shown and submission is cancelled.
out.write(", null, true);\n  }\n      }\n      \n      function validatePOForm()\n      {\n      \tvar isNotify = true;\n        if(document.NotifyForm.notifyToVendor != undefined) \n        {\n          isNotify = document.NotifyForm.notifyToVendor.checked;\n        }\n        if(isNotify)\n        {\n          if(validateEMailIDs(document.NotifyForm.to))\n          {\n            val = trimAll(document.NotifyForm.subject.value);\n            if(val!=null && val!='')\n            {\n                /*var isAssetBuild = ");
out.print(ServiceDeskUtil.getInstance().isAssetBuild());
// On success, a non-empty poPDFName is appended after a comma to the attachments and attach
// values, the send buttons are swapped for the sending notice, and enableNotify is set to "true".
out.write(";\n                if(!isAssetBuild && !checkEmailIdsForValidityInSDP(document.NotifyForm.to, document.NotifyForm.ccAddress)){\n                    return false;\n                }*/\n              var poPDFName = document.NotifyForm.poPDFName.value;\n              if (poPDFName != null && poPDFName != '')\n              {\n                var attchments = document.NotifyForm.attachments.value;\n                document.NotifyForm.attachments.value = attchments+','+poPDFName;\n                document.NotifyForm.attach.value = attchments+','+poPDFName;\n              }\n              jQuery('#submitDiv').hide();\n              jQuery('#sendingDiv').show();\n              document.NotifyForm.enableNotify.value = \"true\";\n              return true;\n            }\n            else\n            {\n              alert(getMessageForKey(\"sdp.common.mail.jsSubErr\"));\n              document.NotifyForm.subject.focus();\n              return false;\n            }\n          }\n          else\n          {\n            return false;\n          }\n");
// getHtml keeps each request object in rq and its params in paramsArr at matching indexes, and
// builds a readystatechange handler that calls the function named by fn with the response text and
// those params once readyState reaches 4. It posts through handleForm when a form element is given
// and otherwise sends a GET. displayPO loads the print view of a purchase order into fillContents.
out.write("        }\n        else\n        {\n          document.NotifyForm.enableNotify.value = \"false\";\n          return true;\n        }\n      }\n\n      function displayPO(module,purID)\n      {\n        getHtml('PurchaseOrder.do?poID='+purID+'&mode=print','fillContents');\n        showDialog(\"Please Wait\", \"modal=yes,position=absmiddle\");\n      }\n\n\n      var rq = new Array();\n      var paramsArr = new Array();\n\n      function getHtml(url, fn, paramsObj, formElem) \n      {\n        var xmlObject = null;\n        if( window.XMLHttpRequest ) {\n          xmlObject = getXmlObj(true);\n        }\n        else if( !navigator.__ice_version && window.ActiveXObject ) {\n          xmlObject = getXmlObj(true);\n        }\n        else {\n          return false;\n        }\n\n        rt = rq.length\n        rq[rt] = xmlObject;\n        var paramsLen = paramsArr.length;\n        paramsArr[paramsLen] = paramsObj;\n        if (xmlObject) {\n          rq[rt].onreadystatechange = new Function(' if (rq[' + rt +'].readyState==4) {' + fn + '(rq[' + rt +'].responseText, paramsArr[' + paramsLen + '])}');\n");
// The checkbox shows or hides both detail blocks, notifydetails_1 and notifydetails_2, together;
// each toggle also records show or hide through createCookie, passing 30 as its third argument.
out.write("          if(formElem) {\n            handleForm(rq[rt], url, formElem);\n          }\n          else {\n            rq[rt].open('GET', url, true);\n            rq[rt].setRequestHeader(\"Content-type\",\"text/html\");\n            rq[rt].setRequestHeader(\"Content-length\", 0);\n            rq[rt].send(null);\n          }\n        }\n        return true;\n      }\n\n      function hideNotifyDetails(formname, checkboxName)\n      {\n        toggleMailNotify(formname, checkboxName , 'notifydetails_1');\n        toggleMailNotify(formname, checkboxName , 'notifydetails_2');\n      }\n\n\n      function toggleMailNotify(formName, checkboxID , divId)\n      {\n        var divObj = document.getElementById(divId);\n        if(document.forms[formName].elements[checkboxID].checked == true)\n        {\n          createCookie(divObj, 'show', 30);//No I18N\n          divObj.style.display = 'block';//No I18N\n        }\n        else\n        {\n          createCookie(divObj, 'hide', 30);//No I18N\n          divObj.style.display = 'none';//No I18N\n        }\n      }\n");
// Where document.all exists, getXmlObj tries the ActiveX objects in order and tries
// Microsoft.XMLDOM only when formElem is false; getHtml always passes true, so that one is
// skipped. Other browsers get a plain XMLHttpRequest.
out.write("\n      function getXmlObj(formElem) {\n        var xmlObject = null;\n        if(document.all) {\n          var xmlObject = null;\n          if(!formElem) {\n            try {\n              xmlObject = new ActiveXObject('Microsoft.XMLDOM');\n            }\n            catch(e) {}\n          }\n          if(xmlObject == null) {\n            try {\n              xmlObject = new ActiveXObject('Msxml2.XMLHTTP');\n            }\n            catch(e) {}\n          }\n          if(xmlObject == null) {\n            try {\n              xmlObject = new ActiveXObject('Microsoft.XMLHTTP');\n            }\n            catch(e) {\n              throw new Exception('Browser not supported');\n            }\n          }\n        }\n        else {\n          xmlObject = new XMLHttpRequest();\n        }\n        return xmlObject;\n      }\n      /*SD-63218 Directory Traversal vulnerability detected in \"/workorder/Attachment.jsp\" file issue fix - Removed attachment.jsp since it is not been used & commented handlePOAttachment function that is not called from anywhere\n");
out.write("     function handlePOAttachment(form)\n      {\n        //alert(\"11111111\");\n        openAttWindow('NotifyForm','workorder/Attachment.jsp?formName=NotifyForm&theSubmit=AttachFile&firstTime=yes&component=PONotifications','addAttachments','500','325','yes','center');\n        //alert(\"22222222\");\n        var value = form.poPDFName.value;\n        if (value != '')\n        {\n          var attach = form.attach.value;\n          if (attach != '')\n          {\n            form.attach.value = value+','+attach;\n            form.attachments.value = value+','+attach;\n          }\n        }\n      }\n      */\n    </script>\n</head>");

      String module = (String)request.getAttribute("modulename");
      String purID = (String)request.getAttribute("purchaseOrderID");
      String filesep = System.getProperty("file.separator");
            String ffile1 = (String)request.getAttribute("ffile1");
            String path1 = (String)request.getAttribute("path1");
            System.out.println("the FFILE1 value :"+ffile1 );
            System.out.println("the PATH1 value :"+path1 );
            // The heading defaults to the send label and becomes the order-this-PO label when
            // notifyTo is "Ordered"; it is printed as the first row of the form table.
            String headerName = bnd.getString("sdp.inventory.notifySWUser.sendButtonValue");
          
      // equals is called on the attribute object, so only a value equal to the String "Ordered"
      // switches the heading.
      if(request.getAttribute("notifyTo")!=null && request.getAttribute("notifyTo").equals("Ordered"))
      {
        headerName = bnd.getString("sdp.purchase.orderthis.po");
      }

out.write("\n  <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"\"> \n<iframe name=\"PONotificationsFrame\" src=\"/framework/html/blank.html\" style=\"display:none\"></iframe>\n<iframe name=\"attachment\" src='/framework/html/blank.html' id=\"attachment\" style=\"display:none\"></iframe>\n\n    ");
 // The form posts to the action named by the actionClass request attribute, or to "Notify" when
 // that attribute is absent.
 String actionClass = (String)request.getAttribute("actionClass");  if(actionClass==null){ actionClass = "Notify"; } 
out.write("\n    ");
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_method_action.get(org.apache.struts.taglib.html.FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction(actionClass);
    _jspx_th_html_form_0.setMethod("POST");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    // The body is written only when doStartTag does not return SKIP_BODY; the do-while repeats the
    // body for as long as doAfterBody returns EVAL_BODY_AGAIN.
    if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n      <table id=\"statustable\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t      <tr class=\"whitebgBorder\"><td valign=\"middle\" class=\"tableHead\" height=\"22\">");
        out.print(headerName);
        out.write("</td></tr><!--NO OUTPUTENCODING-->\n        <tr>\n          <td height=\"0\" valign=\"top\">\n            <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              ");
        //  c:if
        org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_0 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
        _jspx_th_c_if_0.setPageContext(_jspx_page_context);
        _jspx_th_c_if_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
        // A non-null status request attribute means a send has already been attempted, so this
        // block shows its outcome instead of the compose form.
        _jspx_th_c_if_0.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${ requestScope.status!=null }", java.lang.Boolean.class, (javax.servlet.jsp.PageContext)_jspx_page_context, null, false)).booleanValue());
        int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
        if (_jspx_eval_c_if_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
            out.write("\n                ");
            //  c:if
            org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_1 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
            _jspx_th_c_if_1.setPageContext(_jspx_page_context);
            _jspx_th_c_if_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_0);
            // The notifytoo action type shows the send outcome and, on success, also reloads the
            // parent's purchase order view.
            _jspx_th_c_if_1.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${ requestScope.actiontype!=null && requestScope.actiontype == \"notifytoo\"}", java.lang.Boolean.class, (javax.servlet.jsp.PageContext)_jspx_page_context, null, false)).booleanValue());
            int _jspx_eval_c_if_1 = _jspx_th_c_if_1.doStartTag();
            if (_jspx_eval_c_if_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              do {
                out.write("\n                  <tr class=\"rowodd\">\n                    <td colspan=\"2\" align=\"center\" valign=\"top\" class=\"fontBlackBold\"><br>");
                // Only the exact value "success" counts as success; any other non-null status
                // shows the failure note.
                String status = (String)request.getAttribute("status");if(status!=null && status.equals("success")){

                out.write("\n                        ");
                out.print(bnd.getString("sdp.common.mail.successNote"));
                out.write("\n                        <script type=\"text/javascript\">\n                          reloadParentWindow();\n                        </script>");
}
                      else{ 
out.write("\n                        ");
out.print(bnd.getString("sdp.common.mail.failNote"));
 } 
out.write(" <br>\n                      ");
                //  logic:equal
                org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_equal_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_1);
                _jspx_th_logic_equal_0.setScope("request");
                _jspx_th_logic_equal_0.setName("module");
                _jspx_th_logic_equal_0.setValue("Request");
                int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
                if (_jspx_eval_logic_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  do {
                    out.write("\n                        <script type=\"text/javascript\">\n                          top.window.opener.location.assign('/WorkOrder.do?woMode=viewWO&woID='+");
                    // Converted through its string form, so a String or a Long woID both work; a
                    // non-numeric string throws NumberFormatException.
                    out.print(request.getAttribute("woID") ==null ?null: Long.valueOf(request.getAttribute("woID").toString()));
                    out.write(");//No I18N\n                        </script>\n                      ");
                    int evalDoAfterBody3 = _jspx_th_logic_equal_0.doAfterBody();
                    if (evalDoAfterBody3 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                // SKIP_PAGE returns from _jspService at once; the handler is still returned to its
                // pool, and the finally block still releases the page context.
                if (_jspx_th_logic_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
                  return;
                }
                _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
                out.write("\n                    </td>\n                  </tr>\n                ");
                int evalDoAfterBody2 = _jspx_th_c_if_1.doAfterBody();
                if (evalDoAfterBody2 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_c_if_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
              return;
            }
            _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_1);
            out.write("\n                ");
            //  c:if
            org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_2 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
            _jspx_th_c_if_2.setPageContext(_jspx_page_context);
            _jspx_th_c_if_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_0);
            // With no action type, the same outcome message is shown, but a successful send does
            // not call reloadParentWindow. Any other non-null action type, such as
            // statusChangeOnly, matches neither this test nor the notifytoo one.
            _jspx_th_c_if_2.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${requestScope.actiontype == null}", java.lang.Boolean.class, (javax.servlet.jsp.PageContext)_jspx_page_context, null, false)).booleanValue());
            int _jspx_eval_c_if_2 = _jspx_th_c_if_2.doStartTag();
            if (_jspx_eval_c_if_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
              do {
                out.write("\n                  <tr class=\"rowodd\">\n                    <td colspan=\"2\" align=\"center\" valign=\"top\" class=\"fontBlackBold\"><br>");
                // This status is a separate local from the one above; each is scoped to its own
                // body loop.
                String status = (String)request.getAttribute("status");if(status!=null && status.equals("success")){ 
out.write("\n                        ");
out.print(bnd.getString("sdp.common.mail.successNote"));
}
                      else{ 
out.write("\n                        ");
out.print(bnd.getString("sdp.common.mail.failNote"));
 } 
out.write("<br>\n                      ");
                //  logic:equal
                org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
                _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
                _jspx_th_logic_equal_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_2);
                _jspx_th_logic_equal_1.setScope("request");
                _jspx_th_logic_equal_1.setName("module");
                _jspx_th_logic_equal_1.setValue("Request");
                int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
                if (_jspx_eval_logic_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                  do {
                    out.write("\n                        <script type=\"text/javascript\">\n                          top.window.opener.location.assign('/WorkOrder.do?woMode=viewWO&woID='+");
                    // Here woID is cast directly, so it must be stored as a Long; a String value
                    // would throw ClassCastException.
                    out.print(request.getAttribute("woID") ==null ?null: (java.lang.Long) request.getAttribute("woID"));
                    out.write(");//No I18N\n                        </script>\n                      ");
                    int evalDoAfterBody3 = _jspx_th_logic_equal_1.doAfterBody();
                    if (evalDoAfterBody3 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_logic_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                  _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
                  return;
                }
                _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
                out.write("\n                    </td>\n                  </tr>\n                ");
                int evalDoAfterBody2 = _jspx_th_c_if_2.doAfterBody();
                if (evalDoAfterBody2 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_c_if_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
              return;
            }
            _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_2);
            out.write("\n              ");
            int evalDoAfterBody1 = _jspx_th_c_if_0.doAfterBody();
            if (evalDoAfterBody1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_c_if_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
          return;
        }
        _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
        out.write("\n\n              ");
        //  c:if
        org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_3 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
        _jspx_th_c_if_3.setPageContext(_jspx_page_context);
        _jspx_th_c_if_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
        // Tested apart from status, so the status-change message can appear with or without a send
        // outcome. For example, status set and actiontype "statusChangeOnly" renders the empty
        // outer block and then this message.
        _jspx_th_c_if_3.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${ requestScope.actiontype!= null && requestScope.actiontype == \"statusChangeOnly\" }", java.lang.Boolean.class, (javax.servlet.jsp.PageContext)_jspx_page_context, null, false)).booleanValue());
        int _jspx_eval_c_if_3 = _jspx_th_c_if_3.doStartTag();
        if (_jspx_eval_c_if_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
            out.write("\n                <tr class=\"rowodd\">\n                  <td colspan=\"2\" align=\"center\" valign=\"top\" class=\"fontBlackBold\" nowrap=\"nowrap\"><br>");
            // The Java check repeats the EL test; within it, only "success" for postatuschange
            // gives the success message and the parent reload.
            String postatuschange = (String)request.getAttribute("postatuschange");String actiontype = (String)request.getAttribute("actiontype"); if(actiontype !=null && actiontype.equals("statusChangeOnly")){if(postatuschange !=null && postatuschange.equals("success")){ 
out.write("\n                        ");
out.print(bnd.getString("sdp.purchase.postauschange.success.msg"));
 
                      out.write("\n                        <script type=\"text/javascript\">\n                          reloadParentWindow();\n                        </script>");
}
                      else{ 
out.write("\n                        ");
out.print(bnd.getString("sdp.purchase.postauschange.failure.msg"));
}}
                      
out.write("<br>\n                  </td>\n                </tr>\n              ");
            int evalDoAfterBody1 = _jspx_th_c_if_3.doAfterBody();
            if (evalDoAfterBody1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_c_if_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
          return;
        }
        _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_3);
        out.write("\n\n              ");
        //  c:if
        org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_if_4 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _jspx_tagPool_c_if_test.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
        _jspx_th_c_if_4.setPageContext(_jspx_page_context);
        _jspx_th_c_if_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
        // No status attribute means nothing has been sent yet, so this block renders the compose
        // form or the mail-server error.
        _jspx_th_c_if_4.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${ requestScope.status==null }", java.lang.Boolean.class, (javax.servlet.jsp.PageContext)_jspx_page_context, null, false)).booleanValue());
        int _jspx_eval_c_if_4 = _jspx_th_c_if_4.doStartTag();
        if (_jspx_eval_c_if_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          do {
            // Without an outgoing mail server, the form is replaced by an error message, handled
            // in the else branch further down.
            if (ServiceDeskUtil.getInstance().isOutgoingMailConfigured()){
                String isPurchaseOrder = (String)request.getAttribute("isPurchaseOrder");
                // The operation status banners below are written only when isPurchaseOrder is
                // present; its value is not checked here.
                if(isPurchaseOrder!=null){                                    
        out.write("\n                    <tr class=\"rowodd\">\n                      ");
        out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
        out.print(buildNum);
        out.write("\"></script-->\n<!-- For success message - start -->\n");
 // Each banner is keyed on its own request attribute. The failed, info and warning banners also
 // skip a value whose text is "null", while the success banner checks only for null.
 if(request.getAttribute("operation_success")!=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111"); 
out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_success"));
out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_failed"));
out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString())){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");
 System.out.println("33333333333333333"); 
out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_info"));
out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");
 if(request.getAttribute("operation_warning")!=null && !"null".equals(request.getAttribute("operation_warning").toString())){ 
out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
out.print(request.getAttribute("operation_warning"));
out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
out.print(bnd.getString("sdp.common.operation.status.hide"));
out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
 if(request.getAttribute("operation_success_simple") !=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                    <span>");
out.print(request.getAttribute("operation_success_simple"));
out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
 if(request.getAttribute("operation_failed_simple") !=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                            <span>");
out.print(request.getAttribute("operation_failed_simple"));
out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
out.write('\n');
 if(request.getAttribute("file_size_limit_exceeded") !=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                    <span>");
out.print(request.getAttribute("file_size_limit_exceeded"));
out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
 if(request.getAttribute("operation_info_simple") !=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
out.write("\n                                                <span>");
out.print(request.getAttribute("operation_info_simple"));
out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
out.write("\n\n<!-- For info message - start -->\n");
 // The license banner shows how many assets the license allows, read from the NoOfDevices license
 // property.
 if(request.getAttribute("license_failed")!=null){ 
out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");
 System.out.println("444444444444"); 
out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
out.print(bnd.getString("sdp.home.hide"));
out.write("\" title=\"");
out.print(bnd.getString("sdp.home.hide"));
out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						      Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties(); 
						      String allowedWS = (String) licenseProps.get("NoOfDevices");
						      String licenseFailed = (String)request.getAttribute("licensefailed");
							 
						      // When ServiceDeskUtil.isIT360() is true, an ALLOWED_COUNT from the
						      // asset license category replaces that figure, unless it trims to
						      // "-1".
						      if(ServiceDeskUtil.isIT360()) {
								Properties licCategProps=AssetUtil.getLicCategProps("ASSET");
								if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT") ){
									String value = (String)licCategProps.getProperty("ALLOWED_COUNT");
									if(value !=null && !value.trim().equals("-1")){
										allowedWS = value;
									}	
								
								}
							}
						      // The licensefailed attribute, as distinct from license_failed
						      // above, gives the count that could not be added.
						      if(licenseFailed!=null) {
							   String totalCountOfDevices = (String)request.getAttribute("totalCount");
							   // The number actually added is totalCount minus licensefailed; for
							   // example, "25" and "5" give "20". Both must parse as longs, so a
							   // missing totalCount with licensefailed present throws
							   // NumberFormatException.
							   String addedDevices = (new Long(totalCountOfDevices)).longValue() - (new Long(licenseFailed)).longValue()+"";
						       
						       
						       
out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
out.print(bnd.getString("sdp.common.only"));
out.write(" <strong><span id =\"redtext\">");
out.print(XssUtil.encodeHTML((addedDevices)));
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
out.write(" <strong><span id =\"redtext\">");
out.print(XssUtil.encodeHTML((totalCountOfDevices)));
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 } 
out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
out.write(" <strong><span id =\"redtext\">");
out.print(XssUtil.encodeHTML((allowedWS)));
out.write("</span></strong> ");
out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
out.write(".\n\t\t\t\t\t\t\t");
out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and register links are shown only outside IT360 mode.
 if(!ServiceDeskUtil.isIT360()) { 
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
out.write("\n                    </tr>");
 }   
out.write("\n\n                  <tr class=\"fontBlack\">\n                    <td align=\"center\" valign=\"top\" height=\"95%\" width=\"100%\">");

                    // The compose fields are written only when the toNotify attribute is present;
                    // otherwise this table cell stays empty.
                    if(request.getAttribute("toNotify")!=null){
                    // Orders add a notify-to-vendor checkbox. Its onclick hides or shows both
                    // detail blocks, and validatePOForm skips validation when it is unchecked.
                    if(request.getAttribute("notifyTo")!=null && request.getAttribute("notifyTo").equals("Ordered")){
                      
out.write("\n                          <table cellspacing=\"\" cellpadding=\"3\" border=\"0\" width=\"83%\" height=\"\">\n                            <tr>\n                              <td width=\"1%\">");
// Every field helper returns true only when its tag's doEndTag asked to skip the rest of the page,
// and in that case the whole service method returns.
if(checkboxNotifyToVendor(_jspx_th_c_if_4, _jspx_page_context))
                                return;
                              out.write("</td>\n                              <td>");
                              out.print(bnd.getString("sdp.purchase.email.notifytovendor"));
                              out.write("</td>\n                            </tr>\n                          </table>");
}
                                      
out.write("\n\n                        ");
out.write("\n                        <div id=\"notifydetails_1\" style=\"display:block\">\n                          <table id=\"toccsubject\" width=\"95%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n                            <tr>\n                              <td width=\"7%\" height=\"22\" class=\"formlabel\"><span class=\"mandatory\">*</span><nobr>&nbsp;");
out.print(bnd.getString("sdp.common.mail.to"));
out.write("</nobr></td>\n                              <td width=\"80%\" class=\"fontBlack\">");
// The To and Cc inputs are bound to the form bean properties "to" and "ccAddress", which
// validatePOForm reads as document.NotifyForm.to.
if(textTo(_jspx_th_c_if_4, _jspx_page_context))
                  return;
                out.write("</td>\n                            </tr>\n                            <tr>\n                              <td height=\"22\" class=\"formlabel\"><nobr>&nbsp;&nbsp; ");
                out.print(bnd.getString("sdp.common.cc"));
                out.write("</nobr></td>\n                              <td class=\"fontBlack\">");
if(textCcAddress(_jspx_th_c_if_4, _jspx_page_context))
                                return;
                              out.write("</td>\n                            </tr>\n                            ");
// The hidden fields carry bean values back on submit; enableNotify starts from the bean and is
// overwritten by validatePOForm before the form posts.
if(hiddenId(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenContentType(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenIsForward(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenOrgReqIdStr(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenUserId(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenNotifyTo(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenModule(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            ");
if(hiddenEnableNotify(_jspx_th_c_if_4, _jspx_page_context))
                              return;
                            out.write("\n                            <tr>\n                              <td valign=\"top\" class=\"formlabel\" height=\"22\"><span class=\"mandatory\">*</span><nobr>&nbsp;");
                              out.print(bnd.getString("sdp.common.subject"));
                              out.write("</nobr></td>\n                              <td valign=\"top\">");
// The subject is mandatory on the client, because validatePOForm rejects a value that trims to
// empty.
if(textSubject(_jspx_th_c_if_4, _jspx_page_context))
                  return;
                out.write("</td>\n                            </tr>\n                          </table>\n                        </div>\n\n                        ");
out.write("\n                        <table id=\"editor\" width=\"95%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <td valign=\"top\"><nobr>");
                              out.print(bnd.getString("sdp.common.desc"));
                              out.write("</nobr></td>\n                            <td valign=\"top\" width=\"100%\">\n                              <!-- plain text editor-->\n                              <table width=\"100%\" >\n                                <tr>\n                                  <td width=\"100%\">\n                                    ");
// The textarea gets the id HTMLDesc, which the window.onload script at the end of the page
// converts into a rich editor.
if(textareaDesc(_jspx_th_c_if_4, _jspx_page_context))
                  return;
                out.write("\n                                  </td>\n                                </tr>\n                              </table>\n                            </td>\n                          </tr>\n                        </table>\n                        ");
out.write("\n\n                        ");
out.write("\n                        <div id=\"notifydetails_2\" style=\"display:block\">\n                          <table id=\"attachmentsdetails\" width=\"95%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n                            <tr>\n                              <td bgcolor=\"#FFFFFF\" colspan=\"2\">\n                                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr height=\"30\">\n                                    ");
// Both branches write the same attachment link, which calls invokeFileAttachment with
// PONotifications; they differ only in wrapping the label in nobr.
if(isPurchaseOrder!=null){
                                    String ffile = (String)request.getAttribute("ffile");
                                    String path = (String)request.getAttribute("path");
                                    String fileName1 = (String)request.getAttribute("ffile1");                                    
                              out.write("\n                            <td bgcolor=\"#FFFFFF\" colspan=\"2\" class=\"alignleft\">\n                                        <span>");
                                        out.print(bnd.getString("sdp.itil.common.attachments"));
                                        out.write(" &nbsp;&nbsp;<a href=\"javascript:void(0);\" onClick=\"invokeFileAttachment('PONotifications');\"  class=\"linkBorder\">");
                                        out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
                                        out.write("</a></span>\n                                        <div id=\"displayAttachments\"></div>\n                                      </td>");
} else{  
  


out.write("\n                              <td bgcolor=\"#FFFFFF\" colspan=\"2\" class=\"alignleft\">\n                                        <span><nobr>");
                                        out.print(bnd.getString("sdp.itil.common.attachments"));
                                        out.write(" &nbsp;&nbsp;</nobr><a href=\"javascript:void(0);\" onClick=\"invokeFileAttachment('PONotifications');\"  class=\"linkBorder\">");
                                        out.print(bnd.getString("sdp.common.attach.addAttachTitle"));
                                        out.write("</a></span>\n                                        <div id=\"displayAttachments\"></div>\n                                      </td>");
}
                              out.write("\n                                    ");
// The poPDFName hidden field holds a file name that validatePOForm appends to the attachment list
// before submitting.
if(hiddenPoPdfName(_jspx_th_c_if_4, _jspx_page_context))
                                return;
                              // Hidden multi-select lists carry attachment names, paths,
                              // components, sizes, descriptions and deletions with the form.
                              out.write("\n                                    <select class='hide' name=\"attach\" multiple></select>\n                                    <select class='hide' name=\"attPath\" multiple></select>\n                                    <select class='hide' name=\"component\" multiple></select>\n                                    <select class='hide' name=\"attSize\" multiple></select>\n                                    <select class='hide' name=\"att_desc\" multiple></select>\n                                    <select class='hide' name=\"toBeDeleted\" multiple></select>\n                                    <select class='hide' name=\"existingFilePaths\" multiple></select>");
 String pocheck = (String)request.getAttribute("isPurchaseOrder");
                              // Exact, null-safe match on "true"; only then is the attachments
                              // table body and its hidden iframe written.
                              if("true".equals(pocheck)){
                              out.write("\n                                      <tr>\n                                        <td>\n                                          <table border=\"0\">\n                                            <tbody id=\"attachments\">");

                                              
                                                String fileName = (String)request.getAttribute("ffile1");
                                                String userId = (String)request.getAttribute("userId");                                                  
                                                String pathName = (String)request.getAttribute("path1");
                                                System.out.println("pathName " + pathName + " 22222222222222222");
                                                
                              out.write("\n                                              <iFrame id=\"hiddenFrame\" style='display:none'></iFrame>\n                                            </tbody>\n                                          </table>\n                                        </td>\n                                        <td>&nbsp;</td>\n                                        <td>&nbsp;</td>\n                                      </tr>");
}
                              out.write("\n                                </table>\n                              </td>\n                            </tr>\n                          </table>\n                        </div>\n                        ");

                        out.write("\n\n                        ");
out.write("\n                        <div style=\"display:block\" id=\"submitDiv\">\n                        \t<table id=\"saveandcancel\" width=\"95%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n                          \t\t<tr>\n        \t\t\t\t\t\t\t<td align=\"center\" class=\"formSubmitBG2\">\n        \t\t\t\t\t\t\t\t");
                              //  html:submit
                              org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_property_styleClass_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
                              _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
                              _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
                              _jspx_th_html_submit_0.setProperty("submit");
                              _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
                              _jspx_th_html_submit_0.setOnclick("return validatePOForm()");
                              int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
                              if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                // When the tag asks for a buffered body, pushBody redirects out
                                // into a BodyContent so the label becomes the tag's text, and
                                // popBody must restore out before anything else is written, or
                                // later output would land in the body content.
                                if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                  _jspx_th_html_submit_0.doInitBody();
                                }
                                do {
                                  out.print(bnd.getString("sdp.common.send"));
                                  int evalDoAfterBody2 = _jspx_th_html_submit_0.doAfterBody();
                                  if (evalDoAfterBody2 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              }
                              if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                _jspx_tagPool_html_submit_property_styleClass_onclick.reuse(_jspx_th_html_submit_0);
                                return;
                              }
                              _jspx_tagPool_html_submit_property_styleClass_onclick.reuse(_jspx_th_html_submit_0);
                              out.write("\n       \t\t\t\t\t\t\t\t\t&nbsp;&nbsp;&nbsp;\n        \t\t\t\t\t\t\t\t");
                              //  html:submit
                              org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
                              _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
                              _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
                              _jspx_th_html_submit_1.setProperty("cancel");
                              _jspx_th_html_submit_1.setStyleClass("btn btn-default");
                              _jspx_th_html_submit_1.setTitleKey("sdp.common.cancel");
                              _jspx_th_html_submit_1.setOnclick("javascript:window.close()");
                              int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
                              if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                  _jspx_th_html_submit_1.doInitBody();
                                }
                                do {
                                  out.write(' ');
                                  out.print(bnd.getString("sdp.common.cancel"));
                                  int evalDoAfterBody2 = _jspx_th_html_submit_1.doAfterBody();
                                  if (evalDoAfterBody2 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              }
                              if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick.reuse(_jspx_th_html_submit_1);
                                return;
                              }
                              _jspx_tagPool_html_submit_titleKey_property_styleClass_onclick.reuse(_jspx_th_html_submit_1);
                              // The sending notice starts hidden; validatePOForm hides submitDiv
                              // and shows this block once validation passes.
                              out.write("\n                            \t\t</td>\n                          \t\t</tr>\n                        \t</table>\n                        </div>\n                        <div align=\"center\" id=\"sendingDiv\" style=\"display:none;\" nowrap=\"\">\n                        \t<table id=\"saveandcancel\" width=\"95%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t                        \t<tr>\n\t                        \t\t<td align=\"center\" class=\"formSubmitBG2\">\n\t                        \t\t\t<img align=\"absmiddle\" src=\"/images/cogwheel.gif\"> &nbsp;<b>");
                              out.print(bnd.getString("sdp.purchase.newpo.sendmail.sending"));
                              out.write("</b><span style=\"font:14px bold verdana,helvetica,arial,sans-serif; color:#000;\" class=\"pad2\" id=\"centerstatusmsg\"></span>\n\t                        \t\t</td>\n\t                        \t</tr>\n                        \t</table>\n                        </div>\n                        ");
                              out.write("\n                      ");

                      } 
out.write("\n                    </td>\n                  </tr>");

                    } 
else
{
                         
out.write("\n                  <tr class=\"rowodd\">\n                    <td colspan=\"2\" align=\"center\" valign=\"top\"><br>\n                      <span class=\"fontbigbold\">");
out.print(bnd.getString("sdp.common.mail.serverErr"));
out.write("</span><br><br>");

                        // Users with the SDAdmin permission get a link that opens the mail
                        // settings through callme; all other users are told to contact an
                        // administrator.
                        if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin")){
out.write("\n                          <a href=\"javascript:void(0)\" onClick=\"javascript:callme()\"><span style=\"font-size:15px;font-weight:bold\">");
out.print(bnd.getString("sdp.common.mail.toConfigure"));
out.write("</span></a>");
} else {

out.write("\n                          <span class=\"fontbigbold\">");
out.print(bnd.getString("sdp.common.mail.contactAdmin"));
out.write("</span>");
}
                      
out.write("<br>\n                    </td>\n                  </tr>");
 } 
              
out.write("\n              ");
            int evalDoAfterBody1 = _jspx_th_c_if_4.doAfterBody();
            if (evalDoAfterBody1 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_c_if_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
          return;
        }
        _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_4);
        out.write("\n        \n            </table>\n          </td>\n        </tr>\n      </table>\n    ");
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
      return;
    }
    _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
// Hidden blocks hold localized messages whose ids match their keys, such as
// sdp.common.mail.jsSubErr, which validatePOForm passes to getMessageForKey.
out.write("\n    <div id=\"sdp.common.notify.invalidemailjserror\" class='hide'>");
out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
out.write("</div>\n    <div id=\"sdp.common.mail.jsSubErr\" class='hide'>");
out.print(bnd.getString("sdp.common.mail.jsSubErr"));
out.write("</div>\n    <div class='hide' id=\"sdp.common.file\">");
out.print(bnd.getString("sdp.common.file"));
out.write("</div>\n    <div class='hide' id=\"sdp.common.desc\">");
out.print(bnd.getString("sdp.common.desc"));
out.write("</div>\n    <div class='hide' id=\"sdp.common.attachment.size\">");
out.print(bnd.getString("sdp.common.attachment.size"));
out.write("</div>\n    <div class='hide' id=\"sdp.admin.operatinghours.greaterendtimejserror\">");
out.print(bnd.getString("sdp.admin.operatinghours.greaterendtimejserror"));
out.write("</div>\n    <div class=\"hide\" id=\"enteremail\">");
out.print(bnd.getString("sdp.emailcheck.mailjserror"));
out.write("</div>\n    <div class=\"hide\" id=\"invalidemail\">");
out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
out.write("</div>\n    <div id='deletealert' class='hide'>");
out.print(bnd.getString("sdp.inventory.ws.attachdelete.alert"));
// Assigning window.onload replaces any earlier handler, so the editor setup on HTMLDesc is the
// only onload work done here.
out.write("</div>\n  </body>\n<script type=\"text/javascript\">window.onload = function(){SDP_CreateHTMLArea('HTMLDesc', ' insertimage ', '', null);}</script>\n</html>\n\n</body>\n</html>\n");
out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal way to stop the page and is not reported; every other
      // Throwable is handled below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // out may still point at a pushed BodyContent, so it is reset to the page writer before
        // the buffer is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Discards output that is still buffered so the error handling starts from a clean
            // response; an IOException here is ignored.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // handlePageException either forwards to the configured error page or rethrows the error
        // as a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early SKIP_PAGE returns, so the page context always goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the notifyToVendor checkbox, whose onclick passes the form and checkbox names to
   * hideNotifyDetails. Like the other helpers, it returns true only when doEndTag gives SKIP_PAGE
   * and false otherwise, and it returns its handler to the pool on both paths.
   */
  private boolean checkboxNotifyToVendor(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_property_onclick.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_checkbox_0.setProperty("notifyToVendor");
    _jspx_th_html_checkbox_0.setOnclick("javascript:hideNotifyDetails(this.form.name, this.name)");
    _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    _jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_0);
    return false;
  }

  /**
   * Writes the full-width To text field bound to the bean property "to", using the same pooled
   * handler type as the Cc and Subject fields.
   */
  private boolean textTo(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_text_0.setProperty("to");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.setStyle("width:100%");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the full-width Cc text field bound to ccAddress; it shares the text-field pool, which
   * is safe because each handler is returned before the next get.
   */
  private boolean textCcAddress(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_text_1.setProperty("ccAddress");
    _jspx_th_html_text_1.setStyleClass("formstyle");
    _jspx_th_html_text_1.setStyle("width:100%");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's id property; no value is set here, so the bean
   * supplies it.
   */
  private boolean hiddenId(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_0.setProperty("id");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the contentType hidden field with the fixed value text/html. It comes from the
   * value-carrying hidden pool, because a pool holds handlers for one attribute set only.
   */
  private boolean hiddenContentType(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_1.setProperty("contentType");
    _jspx_th_html_hidden_1.setValue("text/html");
    _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's isForward property.
   */
  private boolean hiddenIsForward(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_2.setProperty("isForward");
    _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's orgReqIDStr property.
   */
  private boolean hiddenOrgReqIdStr(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_3.setProperty("orgReqIDStr");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's userID property; it is separate from the client-side
   * userID variable written into the head script.
   */
  private boolean hiddenUserId(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_4.setProperty("userID");
    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's notifyTo property, which posts back the same choice
   * that sets the heading and the vendor checkbox.
   */
  private boolean hiddenNotifyTo(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_5.setProperty("notifyTo");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Writes a hidden field carrying the bean's module property.
   */
  private boolean hiddenModule(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_6.setProperty("module");
    _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  /**
   * Writes the enableNotify hidden field, which validatePOForm sets to "true" or "false" before
   * the form posts.
   */
  private boolean hiddenEnableNotify(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_7.setProperty("enableNotify");
    _jspx_th_html_hidden_7.doStartTag();
    if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_7);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_7);
    return false;
  }

  /**
   * Writes the full-width Subject text field; validatePOForm rejects a subject that trims to
   * empty.
   */
  private boolean textSubject(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_text_2.setProperty("subject");
    _jspx_th_html_text_2.setStyleClass("formstyle");
    _jspx_th_html_text_2.setStyle("width:100%");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_2);
      return true;
    }
    _jspx_tagPool_html_text_style_property.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Writes the 17-row description textarea with id HTMLDesc; the onload script converts that id
   * into the rich editor, so the id must stay in step with it.
   */
  private boolean textareaDesc(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_property_styleClass_rows.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_textarea_0.setProperty("desc");
    _jspx_th_html_textarea_0.setRows("17");
    _jspx_th_html_textarea_0.setStyleClass("formstyletextarea");
    _jspx_th_html_textarea_0.setStyle("width:100%");
    _jspx_th_html_textarea_0.setStyleId("HTMLDesc");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_textarea_styleId_property_styleClass_rows.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_property_styleClass_rows.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Writes the poPDFName hidden field; validatePOForm appends a non-empty value of it to the
   * attachments and attach fields before submitting.
   */
  private boolean hiddenPoPdfName(javax.servlet.jsp.tagext.JspTag _jspx_th_c_if_4, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_8 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_if_4);
    _jspx_th_html_hidden_8.setProperty("poPDFName");
    _jspx_th_html_hidden_8.doStartTag();
    if (_jspx_th_html_hidden_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_8);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_8);
    return false;
  }
}
