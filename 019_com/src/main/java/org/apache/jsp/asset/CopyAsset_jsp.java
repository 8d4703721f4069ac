/*
 * Renders the copy-asset dialog page: an HTML head with shared scripts and styles, status banners
 * driven by request attributes, and a Struts form that posts a number of copies for one asset to
 * the CopyAsset action. _jspInit creates one tag handler pool per distinct tag and attribute set,
 * _jspService writes the whole response in a single pass while borrowing handlers from those
 * pools, and _jspDestroy releases the pools. Request attributes set before this page runs decide
 * which banners appear, and the JS_CSS_LOADED request attribute keeps the shared head markup from
 * being written twice in one request. The two private helpers render form fields whose values come
 * from the form bean and report whether the rest of the page must be skipped.
 */
package org.apache.jsp.asset;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Extends HttpJspBase, so the container calls _jspInit once before the first request, _jspService
 * for each request and _jspDestroy when the instance is taken out of service; getDependants
 * exposes the included fragments so the container can notice when one of them changes.
 */
public final class CopyAsset_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Static factory that hands out and reclaims PageContext objects and the JSP application
   * context; being static, every instance and every request share the same factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once by the static block below and returned as-is by getDependants, so every caller
   * sees this same mutable HashMap; the two OperationStatus keys name one fragment reached by two
   * different relative paths and are kept as separate entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  // Included fragments and their last-modified times
  static {
    // The initial capacity of 4 matches the four entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool caches reusable handlers for one tag used with one exact set of attributes, which is
   * why the hidden tag needs two pools: one for the instance with a value attribute and one for
   * the instance without it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_style_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, not a copy, so a change made by any caller is seen by every
   * later call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request; every pool must be created here because _jspService and
   * both helpers call get and reuse on them without checking for null.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_style_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Both the expression factory and the instance manager come from the servlet config, which is
    // available by the time _jspInit runs.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called when the instance is taken out of service; releasing each pool lets it dispose of its
   * cached handlers, and the pools must not be used after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_action.release();
    _jspx_tagPool_html_text_style_styleClass_property.release();
    _jspx_tagPool_html_hidden_value_property.release();
    _jspx_tagPool_html_hidden_property.release();
    _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style.release();
    _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style.release();
  }

  /**
   * Writes the whole page for one request in a fixed order: page context setup, the head with the
   * once-per-request shared includes, the jQuery helpers, the title and validation script, a first
   * set of banners, the copy form with a second set of banners inside it, and the closing tags. A
   * return from inside the try still reaches the finally block, so the page context is released on
   * every exit path.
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session, an 8192-byte output buffer and auto-flush; because output
      // is buffered, the catch block at the end can still discard markup that has not yet been
      // flushed when a later step throws.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session is fetched here because isFirstLogin is read from it further down;
      // getPageContext was asked for a session above.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Written before any user or configuration lookup, so even a response that later fails
      // begins with this doctype and compatibility meta tag in the buffer.
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // sdp_user_obj describes the logged-in user and sdp_app_obj the application; both are
        // later serialized into the parent window, so anything put into sdp_app_obj before that
        // point, such as LICENSE_INFO, reaches the browser, but only when the shared head block is
        // written.
        JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
        JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
        boolean isManagerPortalEnabled = sdp_app_obj.getBoolean("IS_MSP");
        XSSEncoder xssEncoder = XSSEncoder.getInstance();
        String loginname = null;
        Long userID = null;
        String utype = null;
        Long accountID = null;
        Long sdUserId = null;
        String sdUserType = null;
        String userType = null;
        String isFirstLogin = (String) session.getAttribute("isFirstLogin");
        com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
            // The four reads run before any assignment, so if LOGGEDIN_USERID, USERTYPE, LOGINNAME
            // or ACCOUNT_ID is missing or of the wrong type the exception is swallowed and
            // loginname, userID, utype, accountID and userType all stay null; sdUserId or
            // sdUserType may already hold a value at that point.
            try{
                    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
                    sdUserType = sdp_user_obj.getString("USERTYPE");
                    loginname = sdp_user_obj.getString("LOGINNAME");
                    accountID = sdp_user_obj.getLong("ACCOUNT_ID");
                    userID = sdUserId;
                    utype = sdUserType;
                    userType = utype;
            } catch(Exception ex) {}
            
            // The comparison ignores case, so "Technician" and "TECHNICIAN" both match; when
            // userType stayed null above, the license details are not fetched and LICENSE_INFO is
            // not added.
            if("technician".equalsIgnoreCase(userType)) {
                sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
            }
           
            SDRequestWrapper sdrequest = new SDRequestWrapper(request);
            // Every localized label on the page, in the title, banners, form labels and button
            // captions, is looked up through this one bundle built from the request.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // Printed later inside quotes as the JS variable isCMDB, so the browser receives the
            // text 'true' or 'false' rather than a boolean value.
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        

    // Appended as a query string to every script and stylesheet URL written below, so each build
    // number produces a distinct URL for the same file.
    String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
    
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String)request.getAttribute("tabName");
        
        // isNewPage passes through encodeJS before it lands in a quoted JS string, while
        // fromIframe is written later as a bare JS expression, so an absent attribute reaches the
        // script as null.
        String isNewPage = (String)request.getAttribute("isNewPage") ;
        String fromIframe = (String)request.getAttribute("fromIframe") ;
        
    java.util.Locale locale =   com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
    // Read outside the guarded block above: getString throws when DIRECTION is absent, and that
    // exception goes to the outer catch and the page's error handling. Only the exact text "RTL"
    // selects the right-to-left stylesheet below.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
     
    // Shared scripts and styles are written only once per request
    if(request.getAttribute("JS_CSS_LOADED") == null) {

        // With an MSP license the page loads three extra scripts and a direction-specific
        // stylesheet and exposes the two configuration flags to JS; otherwise the else branch
        // writes fixed defaults instead.
        if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())    {
            // Both values are Boolean objects printed with out.print, so a null from either call
            // would appear in the script as the literal null rather than false.
            Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
        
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

            // Matching is exact and case-sensitive: "RTL" picks sdmspstyle-rtl.css, while "rtl",
            // "LTR" or any other text picks sdmspstyle.css.
            if(clientDirection.equals("RTL"))
            {
        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

            }
            else
            {
        
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

            }
        
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>");
      out.write("\n    ");

        }
        else{
        
      // Outside MSP the script always declares isOnholdScheduleMandatory true, isMSP false and
      // isTopicGroupEnabled false, so client code can read the three variables in either case.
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

// Uses the parent logger's own level rather than the effective level; when the parent inherits its
// level, getLevel returns null, the script receives the text 'null', no entry in levelVals matches
// and curLev keeps the default 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();


Long userIDCl = null;

// The id of the current credential takes precedence; the request parameter below is read only when
// there is no credential, and whatever ends up in userIDCl is printed later as the JS variable
// userID, with null printed as null.
Credential credential = null;
credential = AuthUtil.getUserCredential();
if( credential != null ) {
    userIDCl = credential.getUserId();
} else {
    String userId = request.getParameter("USERID");
    // The USERID parameter is used only when there is no credential. Empty values, the literal
    // text "null" and anything containing "@" leave userIDCl null, and so does a non-numeric value.
    if( ( userId != null ) && ( !userId.equals("") ) && ( !userId.equals("null") ) ){
        if ( !userId.contains("@") )  //No I18N
        {
            try {
                // For example "42" gives 42, while "4x2" or " 42" with a leading space throws
                // NumberFormatException, because Long does not trim its input, and leaves userIDCl
                // null.
                userIDCl = new Long( userId );
            } catch (NumberFormatException nfe) {
                userIDCl = null;
            }
        }
    }
}

      // curLevStr carries the level name, and the loop written below maps it to a number:
      // "WARNING" gives 900, "FINE" gives 500, and a name absent from levelVals, such as "OFF",
      // leaves curLev at 800.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;");
      out.write("\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},");
      out.write("{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];");
      out.write("//no i18n\n");
      out.write("var len = levelVals.length;");
      out.write("\n\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};");
      out.write("\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->");
      out.write("\n\n    <script>\n    window.date_format='");
      // date_format is read from a static field of AssetUtil, so each request writes its current
      // value into window.date_format regardless of the user.
      out.print(AssetUtil.date_format);
      // When parent.fromIframe is falsy, a global fromIframe is set to the string 'false'; the
      // script written right after can change it to the boolean true when the fromIframe request
      // attribute was true.
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice into the comparison; an unset property prints
      // 'null', matching neither "false" nor "no", so enableEncoding stays true, and only those
      // two exact values set it to false.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      // isNewUIPage returns true when the current URL contains /BarcodeScanAction.do or when
      // isNewpage contains 'true'; with an absent isNewPage attribute the string holds whatever
      // encodeJS produced for null.
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      // Each JSON object is run through encodeJS so its text fits inside a single-quoted JS
      // string, and JSON.parse rebuilds it on the parent window; includeSDPStyle and
      // includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from the parsed objects, so
      // they must come after both parses.
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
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

        // Set last, after all shared script tags and the parent objects have been written; a
        // second pass through this block in the same request then writes none of it.
        request.setAttribute("JS_CSS_LOADED", "true");
    }

      // Written on every request because it sits outside the once-per-request guard, but it only
      // defines anything when jQuery is loaded. formToJSON turns repeated field names into arrays,
      // so two fields named tag with values a and b give {tag:["a","b"]}, and empty values become
      // ''. sortSelectBox removes the '' and '-1' placeholder options, sorts the rest by
      // lowercased text, re-adds the '' option and then the '-1' option ahead of them, and selects
      // the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when all three hold: the Assets module is enabled,
    // isDCSettingsEnabled returns true and isAssetBuild returns false.
    if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
    }
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n<title>");
      // The title reads as the product name, a spaced dash and the localized copy-button title.
      out.print(SDDataManager.getInstance().getProductName(request) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( bnd.getString("sdp.inventory.detailAsset.copyButtonTitle") );
      // validateCopyForm rejects a value of three or more characters, such as "100", or exactly
      // "0", so only one- or two-character values such as "5" or "99" reach checkinteger. The
      // messages are looked up by keys that equal the ids of the hidden divs written right after,
      // which hold the localized text.
      out.write("</title>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction validateCopyForm()\n{\n\tval = document.CopyAssetForm.noOfCopies.value;\n\tif(val!=null)\n\t{\n\t\tif(val.length>=3)\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.inventory.assets.copyassets.limitoncopies\"));\n\t\t\treturn false;\n\t\t}\n\t\tif(val=='0')\n\t\t{\n\t\t\talert(getMessageForKey(\"sdp.inventory.assets.copyassets.limitoncopies\"));\n\t\t\treturn false;\n\t\t}\n\t}\n\tif(!checkinteger(document.CopyAssetForm.noOfCopies))\n\t{\n\t\talert(getMessageForKey(\"sdp.requests.copy.jserror3\"));\n\t\treturn false;\n\t}\n\treturn true;\n}\n\nfunction callMeOnLoad()\n{\n\tif (document.CopyAssetForm.noOfCopies.style.visibility == \"none\")\n\t{\n\t\tdocument.CopyAssetForm.noOfCopies.focus()\n\t}\n}\n\n\n<!--\n\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n</script>\n\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMeOnLoad()\">\n\n<!-- ############## Tags for JavaScript Error ################## -->\n<div class='hide' id=\"sdp.inventory.assets.copyassets.limitoncopies\">");
      out.print(bnd.getString("sdp.inventory.assets.copyassets.limitoncopies"));
      out.write("</div>\n<div class='hide' id=\"sdp.requests.copy.jserror3\">");
      out.print(bnd.getString("sdp.requests.copy.jserror3"));
      out.write("</div>\n<!-- ########################################################### -->\n\t\t<div id=\"myId\">\n\t\t\t");
      // Start of the first banner block inside the myId div. Each banner depends on one request
      // attribute: success and the simple variants need only a non-null attribute, while failed,
      // info and warning are also skipped when the attribute's text is "null".
      out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script-->\n<!-- For success message - start -->\n");
if(request.getAttribute("operation_success")!=null){
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
 System.out.println("111111111");
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      // The message is taken from the request attribute through its toString; the marker comment
      // after the cell flags this output as intentionally not passed through an encoder.
      out.print(request.getAttribute("operation_success"));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
// Both conditions are needed: a null attribute skips the banner, and so does one whose toString is
// the four-letter text "null".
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
// The warning banner reuses the infobox table class of the info banner and differs only in its div
// id and the alert-warn-icon image.
if(request.getAttribute("operation_warning")!=null && !"null".equals(request.getAttribute("operation_warning").toString())){
      out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
      out.print(request.getAttribute("operation_warning"));
      out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
      out.print(bnd.getString("sdp.common.operation.status.hide"));
      out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
      out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
// The simple banners use Bootstrap-style alert classes and call hideSimple when closed instead of
// ShowHide; they check only that the attribute is non-null.
if(request.getAttribute("operation_success_simple")!=null){
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print(request.getAttribute("operation_success_simple"));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
if(request.getAttribute("operation_failed_simple")!=null){
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                            <span>");
      out.print(request.getAttribute("operation_failed_simple"));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write('\n');
// file_size_limit_exceeded reuses the simple_failed_message id and the danger style of the simple
// failure banner, so both look the same on the page.
if(request.getAttribute("file_size_limit_exceeded")!=null){
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                    <span>");
      out.print(request.getAttribute("file_size_limit_exceeded"));
      out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_info_simple")!=null){
      out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
      out.write("\n                                                <span>");
      out.print(request.getAttribute("operation_info_simple"));
      out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
      out.write("\n\n<!-- For info message - start -->\n");
// Presence of license_failed shows this banner; a different attribute, licensefailed without an
// underscore, decides whether the extra row with the partial count appears below.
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

						// allowedWS starts as NoOfDevices from the license properties; when the
						// static ServiceDeskUtil check below returns true, a non-null
						// ALLOWED_COUNT from the ASSET category replaces it unless its trimmed
						// value is -1, so " 50 " replaces it as written and " -1 " keeps
						// NoOfDevices.
						Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                        String allowedWS = (String)licenseProps.get("NoOfDevices");
                        String licenseFailed = (String)request.getAttribute("licensefailed");
                        if(ServiceDeskUtil.isIT360()){
                        	Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
                        	if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))
                        	{
                                String value=licCategProps.getProperty("ALLOWED_COUNT");
                                if(value!=null && !value.trim().equals("-1"))
                                {
                                     allowedWS=value; 
                                }
                        	}
                        }
                        // addedDevices is totalCount minus licensefailed: totalCount "10" and
                        // licensefailed "3" print 7 out of 10. Both must be numeric strings; a
                        // null or non-numeric value makes the Long constructor throw
                        // NumberFormatException, which ends in the page's error handling.
                        if(licenseFailed != null) {
                            String totalCountOfDevices = (String)request.getAttribute("totalCount");
                            String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() + "";
                        
      out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
      out.print( bnd.getString("sdp.common.only"));
      out.write(" <strong><span id =\"redtext\">");
      // Both numbers and the allowed count further down pass through encodeHTML before being
      // placed inside the red spans.
      out.print(XSSEncoder.getInstance().encodeHTML(addedDevices));
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.outof"));
      out.write(" <strong><span id =\"redtext\">");
      out.print( XSSEncoder.getInstance().encodeHTML(totalCountOfDevices));
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.itadded"));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
      out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
      out.write(" <strong><span id =\"redtext\">");
      out.print(XSSEncoder.getInstance().encodeHTML(allowedWS));
      out.write("</span></strong> ");
      out.print( bnd.getString("sdp.inventory.operationstatus.itassets"));
      out.write(".\n\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
      out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and register links are written only when the static check returns false, the
 // opposite case from the one where ALLOWED_COUNT overrides the device limit.
 if(!ServiceDeskUtil.isIT360()){ 
      out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
      out.print( bnd.getString("sdp.inventory.operationstatus.purchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
      out.print( bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
      out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
      out.print( bnd.getString("sdp.home.click"));
      out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
      out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}
      out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t</div>\n\n");
// This condition is a plain non-null test on success, failed or info; warning and the simple
// variants do not trigger it. The script tries parent.closeDialog, ignoring any error, then copies
// the whole myId div, the first banner block, into the parent's message element, or into oper_stat
// when message is absent.
if((request.getAttribute("operation_success")!=null )||(request.getAttribute("operation_failed")!=null  )||(request.getAttribute("operation_info")!=null  )  ){ 
      out.write("\n\t<script>\n\t\ttry{\n\t\t\tparent.closeDialog();\n\t\t}\n\t\tcatch(e) {\n\t\t\t//same page will be invoked from details page too...\n\t\t}\n\t\t\n\t\tvar msg = document.getElementById(\"myId\").innerHTML;\n\t\tvar ele1 = parent.document.getElementById(\"message\");\n\t\tvar ele2 = parent.document.getElementById(\"oper_stat\");\n\t\tif(ele1!=null && ele1!=undefined){\n\t\t\tele1.innerHTML=msg;\n\t\t}else if(ele2!=null && ele2!=undefined){\n\t\t\tele2.innerHTML=msg;\n\t\t}\n\n\t\t\n\n\t</script>\n");
}
      out.write("\n     \n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr> \n    <td valign=\"top\" > \n\n     ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_target_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("CopyAsset");
      _jspx_th_html_form_0.setTarget("assignOwnerFrame");
      // The body is written once per pass of the do-while, and the loop ends as soon as
      // doAfterBody returns anything other than EVAL_BODY_AGAIN; SKIP_BODY from doStartTag leaves
      // out the whole form body.
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // Repeats the whole banner block as table rows inside the form, so each message set in
          // the request appears a second time here; unlike the first copy, this one lies outside
          // the myId div that the parent-window script copies.
          out.write("\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr> \n          <td valign=\"top\"> \n            <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t     ");
          out.write("\n\n\n\n \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
          out.print(buildNum);
          out.write("\"></script-->\n<!-- For success message - start -->\n");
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
// Same rule as the first block: the failed banner is skipped both for a null attribute and for one
// whose text is "null".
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
if(request.getAttribute("operation_success_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                    <span>");
          out.print(request.getAttribute("operation_success_simple"));
          out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
if(request.getAttribute("operation_failed_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                            <span>");
          out.print(request.getAttribute("operation_failed_simple"));
          out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
          out.write('\n');
if(request.getAttribute("file_size_limit_exceeded")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                    <span>");
          out.print(request.getAttribute("file_size_limit_exceeded"));
          out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
if(request.getAttribute("operation_info_simple")!=null){
          out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
          out.write("\n                                                <span>");
          out.print(request.getAttribute("operation_info_simple"));
          out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
          out.write("\n\n<!-- For info message - start -->\n");
// The repeated license banner recomputes allowedWS and addedDevices from the same properties and
// attributes, so both copies show the same numbers.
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
                        String allowedWS = (String)licenseProps.get("NoOfDevices");
                        String licenseFailed = (String)request.getAttribute("licensefailed");
                        if(ServiceDeskUtil.isIT360()){
                        	Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
                        	if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT"))
                        	{
                                String value=licCategProps.getProperty("ALLOWED_COUNT");
                                if(value!=null && !value.trim().equals("-1"))
                                {
                                     allowedWS=value; 
                                }
                        	}
                        }
                        if(licenseFailed != null) {
                            String totalCountOfDevices = (String)request.getAttribute("totalCount");
                            // Same subtraction as in the first block; totalCount "25" with
                            // licensefailed "25" prints 0 out of 25, and an unparseable value
                            // throws here as well.
                            String addedDevices = new Long(totalCountOfDevices).longValue() - new Long(licenseFailed).longValue() + "";
                        
          out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
          out.print( bnd.getString("sdp.common.only"));
          out.write(" <strong><span id =\"redtext\">");
          out.print(XSSEncoder.getInstance().encodeHTML(addedDevices));
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.outof"));
          out.write(" <strong><span id =\"redtext\">");
          out.print( XSSEncoder.getInstance().encodeHTML(totalCountOfDevices));
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.itadded"));
          out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}
          out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
          out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
          out.write(" <strong><span id =\"redtext\">");
          out.print(XSSEncoder.getInstance().encodeHTML(allowedWS));
          out.write("</span></strong> ");
          out.print( bnd.getString("sdp.inventory.operationstatus.itassets"));
          out.write(".\n\t\t\t\t\t\t\t");
          out.print( bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
          out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 if(!ServiceDeskUtil.isIT360()){ 
          out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
          out.print( bnd.getString("sdp.inventory.operationstatus.purchase"));
          out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
          out.print( bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
          out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
          out.print( bnd.getString("sdp.home.click"));
          out.write("</a></span>\n\t\t\t\t\t\t\t");
 } 
          out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}
          out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
          out.write('\n');
          out.write('\n');
          // The description and the number-of-copies label sit in their own rows above the input
          // that the helper writes.
          out.write("\n              <tr> \n\n                <td align=\"center\" class=\"fontBlack\"><br>");
          out.print( bnd.getString("sdp.inventory.assets.copyassets.description") );
          out.write("</td>\n              </tr>\n              <tr> \n                <td align=\"center\" class=\"fontBlack\">&nbsp;</td>\n              </tr>\n              <tr> \n\t\t<td>\n            \t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n              \t<tr> \n\t\t   <td class=\"fontBlack\" nowrap=\"nowrap\">");
          out.print( bnd.getString("sdp.inventory.copyWS.noOfCopies"));
          out.write("</td>\n\t\t   <td> ");
          // The helper returns true only when the text tag's doEndTag asks to skip the page; the
          // method then returns at once, leaving the rest of the page unwritten, while the finally
          // block still releases the page context.
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" </td>\n              \t</tr>\n      \t\t</table>\n\t\t</td>\n              </tr>\n              <tr> \n                <td align=\"center\" class=\"fontBlack\">&nbsp;</td>\n              </tr>\n\n              <tr class=\"formSubmitBG\"> \n                <td align=\"center\" style=\"border:none;\" colspan=\"2\">\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("assetID");
          _jspx_th_html_hidden_0.setValue(request.getParameter("assetID"));
          _jspx_th_html_hidden_0.doStartTag();
          // The handler goes back to its pool on both the skip-page path and the normal path, so a
          // borrowed handler is not lost when the page stops early.
          if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
            return;
          }
          _jspx_tagPool_html_hidden_value_property.reuse(_jspx_th_html_hidden_0);
          out.write("\n\t\t\t");
          // The resourcePage hidden field has no value attribute, so the Struts tag fills it from
          // the form bean property of the same name.
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n\t\t\t");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("submitCopy");
          _jspx_th_html_submit_0.setStyleClass("formStylebutton");
          _jspx_th_html_submit_0.setValue( bnd.getString("sdp.common.copy"));
          _jspx_th_html_submit_0.setStyle("width:auto");
          _jspx_th_html_submit_0.setTitleKey("sdp.common.copy");
          _jspx_th_html_submit_0.setOnclick("javascript:return validateCopyForm()");
          // When doStartTag asks for a buffered body, out is switched to a BodyContent so the tag
          // can capture the label text; popBody must run afterwards, otherwise the remaining
          // markup would be written into the tag's buffer instead of the response.
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print( bnd.getString("sdp.common.copy"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // Only the buffered case pushed a body, so only that case pops it; with
            // EVAL_BODY_INCLUDE the label was written straight to the response.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit_titleKey_value_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
          out.write("&nbsp;&nbsp;&nbsp;                     \n                      ");
          //  html:cancel
          org.apache.struts.taglib.html.CancelTag _jspx_th_html_cancel_0 = (org.apache.struts.taglib.html.CancelTag) _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.CancelTag.class);
          _jspx_th_html_cancel_0.setPageContext(_jspx_page_context);
          _jspx_th_html_cancel_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_cancel_0.setProperty("cancelCopy");
          _jspx_th_html_cancel_0.setStyleClass("formStylebutton");
          _jspx_th_html_cancel_0.setValue( bnd.getString("sdp.common.cancel"));
          _jspx_th_html_cancel_0.setStyle("width:auto");
          _jspx_th_html_cancel_0.setTitleKey("sdp.common.cancel");
          _jspx_th_html_cancel_0.setOnclick("closeDialog()");
          int _jspx_eval_html_cancel_0 = _jspx_th_html_cancel_0.doStartTag();
          if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_cancel_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_cancel_0.doInitBody();
            }
            do {
              out.print( bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody = _jspx_th_html_cancel_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_cancel_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_cancel_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style.reuse(_jspx_th_html_cancel_0);
            return;
          }
          _jspx_tagPool_html_cancel_titleKey_value_styleClass_property_onclick_style.reuse(_jspx_th_html_cancel_0);
          out.write("\n                    \n\t\t</td>\n              </tr>\n            </table></td>\n        </tr>\n      </table>\n     ");
          // Ends the form's body loop; with any result other than EVAL_BODY_AGAIN the form body is
          // written exactly once.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // doEndTag writes the closing form markup; the skip-page check returns the handler to its
      // pool before leaving, as with the inner tags.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_target_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_target_action.reuse(_jspx_th_html_form_0);
      // Closes the outer table, body and html elements opened before the form.
      out.write("\n     </td>\n  </tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException signals a deliberate stop and is not reported. For any other throwable,
      // output still in the buffer is discarded when the buffer size is nonzero, an IOException
      // from clearing is ignored so the original throwable is still reported, and
      // handlePageException passes it to the error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the noOfCopies text input 150 pixels wide with the formstyle class, its value taken
   * from the form bean, under the enclosing form tag as parent; returns true only when doEndTag
   * answers SKIP_PAGE, and the handler goes back to its pool either way.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_style_styleClass_property.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setStyle("width: 150px;");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.setProperty("noOfCopies");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_style_styleClass_property.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the resourcePage hidden field under the enclosing form tag, its value taken from the
   * form bean; returns true only when doEndTag answers SKIP_PAGE, so the caller stops writing the
   * page, and returns the handler to its pool in both cases.
   */
  private boolean _jspx_meth_html_hidden_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_1.setProperty("resourcePage");
    int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
    if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
      return true;
    }
    _jspx_tagPool_html_hidden_property.reuse(_jspx_th_html_hidden_1);
    return false;
  }
}
