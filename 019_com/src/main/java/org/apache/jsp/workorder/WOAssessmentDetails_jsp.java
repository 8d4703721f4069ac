/*
 * Renders a work order's assessment panel as an HTML fragment plus script. First, _jspService
 * writes the shared client setup once per request: script and stylesheet tags stamped with the
 * build number, logger level and user id variables, and the user and application JSON. The request
 * attribute JS_CSS_LOADED guards that block. Next, it writes the assessment markup, filling its
 * labels through the _jspx_meth_message_N helpers, which borrow a Struts message tag from the pool
 * made in _jspInit and released in _jspDestroy. Last, it serializes the request attribute
 * assessDetails into a script that copies the markup into the parent document and passes the data
 * to the parent's callAssess.
 */
package org.apache.jsp.workorder;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * The container calls _jspService through HttpJspBase for each request. As a JspSourceDependent,
 * the class also reports the included fragments it depends on.
 */
public final class WOAssessmentDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out the PageContext at the start of _jspService and takes it back in
   * the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp. The static block fills it once and
   * getDependants returns it, so the container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts message tag handlers. It is created in _jspInit, borrowed and returned by every
   * _jspx_meth_message_N call, and released in _jspDestroy, so it must exist before any request is
   * served.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_message;

  /**
   * Expression factory and instance manager, both looked up from the servlet config in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same two entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request. All the label helpers draw on the tag pool made here, and
   * the other two lookups use the same servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_message = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled message tags when the servlet is taken out of service; after this no label
   * helper can borrow a tag.
   */
  public void _jspDestroy() {
    _jspx_tagPool_message.release();
  }

  /**
   * Writes the whole response in one pass: the shared setup once per request, then the assessment
   * markup, then the hand-off script. A label helper returning true ends the method early without
   * an error. Any other throwable except SkipPageException goes to the page context's error
   * handling.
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
      // Set before the page context and its writer exist, so the writer encodes the output as
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. Because output
      // is buffered, the catch block can still clear what was written before a failure, as long as
      // it has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The isFusion script is written ahead of the doctype, so it comes before the html element
      // in the output.
      out.write("\n<script>\nvar isFusion = true; \n</script>\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      
            // Both JSON objects are built from the request. The user object supplies the identity
            // and direction fields read below. The app object may gain LICENSE_INFO, and both are
            // later written into the page for the browser.
            JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
            JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
            // The org.json getBoolean throws when IS_MSP is missing or not boolean-like, and the
            // outer catch then treats the request as a page error.
            boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
        
            XSSEncoder xssEncoder = XSSEncoder.getInstance();
            
            String loginname = null;
            Long userID = null;
            String utype = null;
            Long accountID = null;
            Long sdUserId = null;
            String sdUserType = null;

            String userType = null;
            String isFirstLogin = (String) session.getAttribute("isFirstLogin");
            HeaderAccount mspHeaderAcc =  null;
            // The getters throw on a missing key, and the empty catch swallows the exception.
            // userID, utype and userType are assigned only after all four reads succeed, so even a
            // missing ACCOUNT_ID leaves userType null and skips the license step below.
            try{
                sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
                sdUserType = sdp_user_obj.getString("USERTYPE"); 
                loginname = sdp_user_obj.getString("LOGINNAME"); 
                accountID = sdp_user_obj.getLong("ACCOUNT_ID");
                userID = sdUserId;
                utype = sdUserType;
                userType = utype;
            }catch(Exception ex){
            }
        
            // equalsIgnoreCase on the constant is null-safe, so a null userType just fails the
            // test. Only technicians get LICENSE_INFO added to the app JSON, which then reaches
            // the browser as parent.sdp_app.
            if( "technician".equalsIgnoreCase(userType) ){ //No I18N
                sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
            }
            SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
            SDResourceBundle sdResourceBundle = new SDResourceBundle(request);
            boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            ServiceDeskUtil.getSDAuthorizationUtil();
            String tabNameForCss = (String) request.getAttribute("tabName");
        
            String isNewPage = (String) request.getAttribute("isNewPage");
            // set when the page is rendered inside an iframe
            String fromIframe = (String) request.getAttribute("fromIframe"); //NO I18N
            ResourcesUtil.getInstance().getLocale(request);
            // This read sits outside the try, so a user JSON without DIRECTION throws here and the
            // page fails through the outer catch. The equals check below relies on the value being
            // present.
            String clientDirection = sdp_user_obj.getString("DIRECTION");
            // The shared scripts, styles and client variables are written only when nothing
            // earlier in this request has written them. The marker is set at the end of this
            // block, so a second pass in the same request skips it.
            if( request.getAttribute("JS_CSS_LOADED") == null ) {
        
                // With an MSP license, the MSP scripts and stylesheet are loaded and the two flags
                // are printed from server settings. Otherwise the else branch writes fixed values
                // for the same three client variables.
                if(ServiceDeskUtil.getInstance().isMSPLicense()) {
                	// Both values are Boolean objects printed straight into the script, so a null
                	// prints as the literal null.
                	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
                	Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      // Each asset URL carries the build number as a query value, so a new build gives new URLs
      // for the same files.
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum );
      out.write("\"></script>  ");
      out.write("\n        ");

        // Picks the right-to-left stylesheet only when DIRECTION is exactly RTL. Any other value,
        // including a lowercase rtl, gets the default stylesheet.
        if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
} else {
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      // The onhold and topic group flags are printed inside the same script block that sets isMSP
      // to true.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} 
                else {
      // Without an MSP license, isOnholdScheduleMandatory is true and the other two flags are
      // false. Scripts that read these variables find them defined in both branches.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
        // Logger name whose parent's level is passed to the client logger script below.
        String fileN = "com.calvodex.servicedesk.sdpincludes.jspf";
    
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum );
      out.write("\"></script>\n");

        Logger defLogger = Logger.getLogger(fileN);            
        // getLevel returns null when the parent logger has no level of its own; the script then
        // receives the string null.
        Level curLev = defLogger.getParent().getLevel();                
                    
        Long userIDCl=null;
        // Uses the current credential's user id when there is one; otherwise it falls back to the
        // USERID request parameter.
        Credential cred = AuthUtil.getUserCredential();
        if(cred != null){
            userIDCl = cred.getUserId();    
        }
        else{
            String user = request.getParameter("USERID");
            // Skips null, empty, the literal text null, and any value containing @, then parses
            // the rest as a decimal long. For example, 42 gives 42, while abc or 4.2 throw
            // NumberFormatException, which is swallowed and leaves userIDCl null, so the page
            // prints var userID = null.
            if(user!=null && !user.equals("") && !user.equals("null")){//for removing Null
                if(user.contains("@")==false)
                    try {
                        userIDCl =new Long(user);
                    } catch (NumberFormatException ex) {
                    }
            }
        }
    
      out.write("\n");
      out.write("<script>\n");
      // curLevStr carries the server's level name, and the loop written below turns it into a
      // number. A level of WARNING matches the entry with VALUE 900, while null keeps the default
      // of 800.
      out.write("var curLevStr = '");
      out.print(curLev );
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      // Matching is by exact name, so a level not in this list, such as OFF, also keeps the
      // default of 800.
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      // Prints the user id chosen above as a bare number or as null.
      out.write("var userID = ");
      out.print(userIDCl );
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      // window.date_format receives the asset date format, printed between single quotes.
      out.write("    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it lands inside a single-quoted string. The isNewUIPage
      // function in the script below checks it for the text true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      // The emitted isNewUIPage returns true when the page URL contains /BarcodeScanAction.do or
      // isNewpage contains true anywhere. For example, a value of nottrue also counts, since
      // indexOf finds true inside it.
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The user and app JSON are serialized and JS-encoded to sit inside single quotes, then
      // parsed back in the browser onto the parent window. This must come before includeSDPStyle
      // and includeSDPScripts, which read LOCALE, BUILD_NUMBER and DIRECTION from them.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      // The context path is passed so the included styles and scripts resolve under this
      // application's root.
      out.print( request.getContextPath() );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the request so later passes skip the block above. Because it is set only after all the
    // writes, a failure part-way through leaves the marker unset.
    request.setAttribute("JS_CSS_LOADED", "true");
        }
    
      // Adds two jQuery plugins, but only when jQuery is already loaded. formToJSON turns a form
      // into an object and collects repeated names into arrays. For example, fields a=1 and a=2
      // give {a:["1","2"]}, and a missing value becomes an empty string.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the options whose values are -1 and empty, and sorts the rest by
      // lowercase text. It puts back the empty-value option first and the -1 option second,
      // appends the sorted list, and selects the first option. With options -1 Select, B, a, the
      // result is Select, a, B, with Select chosen.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 
        // The DC integration script is added only when the Assets module and the DC settings are
        // both enabled and the build is not an asset build. These checks run on every request,
        // outside the once-per-request guard.
        if((ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
    
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");

  }
    
      out.write("\n\n\n\n\t");

// Read from the request and never used on the server; it is only serialized into the closing
// script. When the attribute is absent, String.valueOf gives null, so the browser parses null and
// callAssess receives null.
JSONObject assessJson=(JSONObject) request.getAttribute("assessDetails");

      // The summary cells with ids such as t_FR_SLA, t_due, t_Grp and t_Tech are written empty;
      // only the labels around them come from the server.
      out.write("\n<div id=\"assessInfo\">\n\t<div class=\"ttmdiv\" id=\"assessment_content\">\n\t \n\t\t<table cellpadding=\"6\" cellspacing=\"1\" border=\"0\" width=\"100%\" class=\"grbgddd mtop10\" id=\"slaV\">\n\t\t\t<tr class=\"greybgfafa\">\n\t\t\t\t<td width=\"50%\" colspan=\"2\" class=\"tmsHdr\" height=\"33\">");
      // Each label helper returns true only when its tag ends the page. This method then returns
      // at once, leaving the rest of the markup unwritten and the hand-off script never sent.
      if (_jspx_meth_message_0(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t<!--<td width=\"25%\" id=\"dueH\">&nbsp;</td>-->\n\t\t\t\t<td width=\"50%\" colspan=\"2\" class=\"tmsHdr\" height=\"33\">");
      if (_jspx_meth_message_1(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr class=\"whitebg\">\n\t\t\t\t<td align=\"center\" valign=\"top\" >\n                <div class=\"mtop10\">\n\t\t\t\t\t<span class=\"grey777 fsize13\">");
      // The response-time label and its overdue label use separate helpers, and so do the
      // resolution-time pair further on, even though both overdue labels share one key.
      if (_jspx_meth_message_2(_jspx_page_context))
        return;
      out.write("</span>\n                    <div class=\"mtop5\"><span class=\"mtop5 fsize14 normalbold grey333\" id=\"t_FR_SLA\"></span> <div class=\"tmodtxt mtop2\" id=\"t_fr_overdue_label\">(");
      if (_jspx_meth_message_3(_jspx_page_context))
        return;
      out.write(" &nbsp; <span id=\"t_fr_due\" ></span>)</div></div>\n               </div> \n\t\t\t\t</td>\n                <td align=\"center\" valign=\"top\"> <div class=\"mtop10\">\n                    <span class=\"grey777 fsize13\">");
      if (_jspx_meth_message_4(_jspx_page_context))
        return;
      out.write("</span>\n                    <div class=\"mtop5\"><span class=\"mtop5 fsize14 normalbold grey333\" id=\"t_SLA\"></span> <div class=\"tmodtxt mtop2\" id=\"t_due_label\">(");
      if (_jspx_meth_message_5(_jspx_page_context))
        return;
      out.write(" &nbsp;<span id=\"t_due\" ></span>)</div></div>\n               </div></td>\n\t\t\t \n\t\t\t\t<td align=\"center\" valign=\"top\">\n\t\t\t\t\t<div class=\"mtop10\"><span class=\"grey777 fsize13\">");
      if (_jspx_meth_message_6(_jspx_page_context))
        return;
      out.write("</span><br />\n\t\t\t\t\t\t<div class=\"mtop5 fsize14 normalbold grey333\" id=\"t_Grp\"></div>\n\t\t\t\t\t</div> \n\t\t\t\t</td>\n                <td align=\"center\" valign=\"top\"><div class=\"mtop10\"><span class=\"grey777 fsize13\">");
      if (_jspx_meth_message_7(_jspx_page_context))
        return;
      out.write("</span><br />\n\t\t\t\t\t\t<div class=\"mtop5 fsize14 normalbold grey333\" id=\"t_Tech\"></div>\n\t\t\t\t\t</div></td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<div class=\"assmchat\">\n        <div class=\"grey333 fsize13 normalbold pad8\">");
      if (_jspx_meth_message_8(_jspx_page_context))
        return;
      // Three label and bar rows follow, for status, queue and technician. Each bar div, s_Bar,
      // g_Bar and t_Bar, is written empty.
      out.write("</div>\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mtop10\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"8%\" nowrap=\"nowrap\"><span class=\"mleft7\">");
      if (_jspx_meth_message_9(_jspx_page_context))
        return;
      // The status legend has one hidden template cell, temp, with a fixed colour, inside the row
      // main_tr.
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"s_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\" id=\"statusLegendTable\" class=\"show\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend clsOndemand\"> \n\t\t\t\t\t\t\t<tr id=\"main_tr\">\n\t\t\t\t\t\t\t\t<td id =\"temp\" nowrap=\"nowrap\" style=\"display:none;\"><div class=\"legicons\"><span id=\"leg_status_open_color\" style=\"background-color:#0066ff;\"></span></div><span id=\"leg_status_open_label\"></span></td>\n\t\t\t\t\t\t\t</tr> \n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"mleft7\">");
      if (_jspx_meth_message_10(_jspx_page_context))
        return;
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"g_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\"><div class=\"legicons\"><span id=\"legopen\" style=\"background-color:#ffffff; border:1px solid #a3a3a3;\"></span></div><span>");
      if (_jspx_meth_message_11(_jspx_page_context))
        return;
      out.write("</span></td>\n <td nowrap=\"nowrap\" class=\"legend-group\"><span class=\"legicons\" style=\"width:30px;\"><span style=\"background-color:#a3a3a3;\"></span><span id=\"legopen\" style=\"background-color:#666666;\"></span></span><span>");
      if (_jspx_meth_message_12(_jspx_page_context))
        return;
      out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td nowrap=\"nowrap\"><span class=\"mleft7\">");
      if (_jspx_meth_message_13(_jspx_page_context))
        return;
      out.write("</span></td>\n\t\t\t\t\t<td><div id=\"t_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"2\" align=\"center\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tm-legend\"> \n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-unassigned\"><div class=\"legicons\"><span id=\"legopen\" style=\"background-color:#ffffff; border:1px solid #a3a3a3;\"></span></div><span>");
      if (_jspx_meth_message_14(_jspx_page_context))
        return;
      out.write("</span></td>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"legend-srep\"><span class=\"legicons\" style=\"width:30px;\"><span style=\"background-color:#a3a3a3;\"></span><span id=\"legopen\" style=\"background-color:#666666;\"></span></span><span>");
      if (_jspx_meth_message_15(_jspx_page_context))
        return;
      // The hidden row with dummy_Bar keeps an extra bar slot in the layout, since visibility
      // hidden still reserves space.
      out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr style=\"visibility:hidden;\">\n\t\t\t\t\t<td nowrap=\"nowrap\">&nbsp;</td>\n\t\t\t\t\t<td><div id=\"dummy_Bar\" style=\"margin: 0 auto\"></div></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</div>\n\t\t<table width=\"100%\"  class=\"mtop10\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"grbgddd mtop20\" id='allGrp'>\n\t\t\t\t<tr class=\"greybgf9f9\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"tmsHdr bbote7e\" >");
      if (_jspx_meth_message_16(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td class=\"normalbold bbote7e\">");
      if (_jspx_meth_message_17(_jspx_page_context))
        return;
      // The allGrp and allTech tables each get only a header row here, with a queue or technician
      // column and a time spent column.
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t\t<td valign=\"top\" width=\"20\"><img src=\"images/spacer.gif\" border=\"0\" style=\"width:20px;\" /></td>\n\t\t\t<td valign=\"top\" width=\"50%\"><table width=\"100%\" cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"grbgddd mtop20\" id=\"allTech\">\n\t\t\t\t<tr class=\"greybgf9f9\">\n\t\t\t\t\t<td width=\"35%\" nowrap=\"nowrap\" class=\"tmsHdr bbote7e\">");
      if (_jspx_meth_message_18(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td class=\"normalbold bbote7e\">");
      if (_jspx_meth_message_19(_jspx_page_context))
        return;
      // grp_div and tech_div start hidden, and the _grpHeader and _techHeader blocks carry the
      // class hide; their header spans are empty.
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table></td>\n\t\t</tr></table>\n\t\t<br /><br />\n\t</div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"grp_div\"></div>\n\t<div style=\"display:none; padding-right:0px;\" id=\"tech_div\"></div>\n\t<div id=\"_grpHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10 fsize11\"><span id=\"grpHeader\"></span> - ");
      if (_jspx_meth_message_20(_jspx_page_context))
        return;
      out.write("</div>\n\t\t\t<table cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
      if (_jspx_meth_message_21(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
      if (_jspx_meth_message_22(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div id=\"_techHeader\" class=\"hide\">\n\t\t<div class=\"tmspentdiv\">\n\t\t\t<div class=\"normalbold grey777 mb10\"><span id=\"techHeader\"></span> - ");
      if (_jspx_meth_message_23(_jspx_page_context))
        return;
      out.write("</div>\n\t\t\t<table cellspacing=\"0\" cellpadding=\"6\" border=\"0\" class=\"tmspentTbl\" id=\"detailsDiv\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
      if (_jspx_meth_message_24(_jspx_page_context))
        return;
      out.write("</td>\n\t\t\t\t\t<td valign=\"middle\" class=\"thdrbg bbote7e\">");
      if (_jspx_meth_message_25(_jspx_page_context))
        return;
      // trObj and _detTimeObj are hidden two-cell table rows with no content.
      out.write("</td>\n\t\t\t\t</tr> \n\t\t\t</table>\n\t\t</div>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"trObj\">\n\t\t\t<tr class=\"whitebg\">\n\t        \t\t<td class=\"grey666 bbote7e\"></td>\n\t\t        \t<td class=\"grey666 bbote7e\"></td>\n\t        \t</tr>\n        \t</table>\n        </div>\n        <div class=\"hide\" id=\"_det1\">\n       \t\t<a href='javascript:void(0);' class='linkblueuntxt ml10' >");
      if (_jspx_meth_message_26(_jspx_page_context))
        return;
      // The hidden divs stId, gpId, srId, _det and _cls each hold a single label from the helpers,
      // so that text is in the page without being shown.
      out.write("</a>\n        </div>\n\t<div class=\"hide\" id=\"_detHdr\">\n\t\t<span class='normalbold grey777'></span>\n\t</div>\n\t<div class=\"hide\">\n\t\t<table id=\"_detTimeObj\">\n\t\t\t<tr>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t\t<td valign='middle'></td>\n\t\t\t</tr>\n\t\t</table>\n\t</div>\n\t<div class=\"hide\" id=\"stId\">");
      if (_jspx_meth_message_27(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"gpId\">");
      if (_jspx_meth_message_28(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"srId\">");
      if (_jspx_meth_message_29(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"_det\">");
      if (_jspx_meth_message_30(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"_cls\">");
      if (_jspx_meth_message_31(_jspx_page_context))
        return;
      out.write("</div>\n\t<div class=\"hide\" id=\"oldId\"></div>\n\t<div class=\"hide\" style=\"padding:0px 10px 0px 10px; min-height:300px;\" id=\"noInfo\">\n\t<div class=\"ui-tablelist-nodata\">\n\t\t<div class=\"innner grey777\">");
      // noInfo holds the no-data message inside a hidden block with a minimum height of 300
      // pixels.
      if (_jspx_meth_message_32(_jspx_page_context))
        return;
      out.write("</div>\n\t</div>\n</div>\n</div>\n\n<script>\n\tvar assessJson = JSON.parse('");
      // String.valueOf on the org.json object gives its JSON text, which is JS-encoded so it can
      // sit inside the single-quoted JSON.parse argument.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(assessJson)) );
      // The assessInfo markup is copied into the parent's assessDetails element before callAssess
      // is called, so the markup is already in the parent when the call runs. This requires a
      // parent window that has both.
      out.write("');\n\tparent.document.getElementById(\"assessDetails\").innerHTML = document.getElementById(\"assessInfo\").innerHTML;\n\tparent.$viewWO.callAssess(assessJson);\n\t\n\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is neither reported nor cleared.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clears only buffered, unflushed output, so an error page does not follow half a page. An
        // IOException while clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The page context is null only when getPageContext itself failed; in that case nothing
        // further is done with the throwable.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns after a label helper, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the text for key sdp.request.assessment.woSLA into the first summary header cell. It
   * returns true only when the tag's end asks to skip the rest of the page. All the helpers below
   * follow these same steps and differ only in their key.
   */
  private boolean _jspx_meth_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // Borrows a handler from the shared pool instead of creating one per call.
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top level, not nested inside another tag.
    _jspx_th_message_0.setParent(null);
    // The Struts message tag looks up this key in its message resources and writes the result to
    // the page's writer.
    _jspx_th_message_0.setKey("sdp.request.assessment.woSLA");
    // Start must run before end for the tag to write its text.
    int _jspx_eval_message_0 = _jspx_th_message_0.doStartTag();
    // SKIP_PAGE is the only end result that stops the page; in that case the handler is still
    // returned to the pool first.
    if (_jspx_th_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_0);
      return true;
    }
    // The normal path also returns the handler, so the pool gets back every tag it hands out.
    _jspx_tagPool_message.reuse(_jspx_th_message_0);
    return false;
  }

  /**
   * Header label for the second summary column, with key sdp.request.assessment.actualTimeSpent;
   * it ends the page only on SKIP_PAGE.
   */
  private boolean _jspx_meth_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_1.setPageContext(_jspx_page_context);
    _jspx_th_message_1.setParent(null);
    _jspx_th_message_1.setKey("sdp.request.assessment.actualTimeSpent");
    int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_1);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Response time label above t_FR_SLA, with key sdp.admin.sla.listview.responsetime.
   */
  private boolean _jspx_meth_message_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_2.setPageContext(_jspx_page_context);
    _jspx_th_message_2.setParent(null);
    _jspx_th_message_2.setKey("sdp.admin.sla.listview.responsetime");
    int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_2);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_2);
    return false;
  }

  /**
   * Label before t_fr_due inside the response-time overdue note, with key
   * sdp.request.assessment.overdueby.
   */
  private boolean _jspx_meth_message_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_3.setPageContext(_jspx_page_context);
    _jspx_th_message_3.setParent(null);
    _jspx_th_message_3.setKey("sdp.request.assessment.overdueby");
    int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_3);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_3);
    return false;
  }

  /**
   * Resolution time label above t_SLA, with key sdp.admin.sla.listview.resolutiontime.
   */
  private boolean _jspx_meth_message_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_4.setPageContext(_jspx_page_context);
    _jspx_th_message_4.setParent(null);
    _jspx_th_message_4.setKey("sdp.admin.sla.listview.resolutiontime");
    int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_4);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Uses the same overdueby key as message_3, placed before t_due in the resolution-time note.
   */
  private boolean _jspx_meth_message_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_5.setPageContext(_jspx_page_context);
    _jspx_th_message_5.setParent(null);
    _jspx_th_message_5.setKey("sdp.request.assessment.overdueby");
    int _jspx_eval_message_5 = _jspx_th_message_5.doStartTag();
    if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_5);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_5);
    return false;
  }

  /**
   * Queue label above t_Grp in the summary row, with key sdp.common.queue.
   */
  private boolean _jspx_meth_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_6.setPageContext(_jspx_page_context);
    _jspx_th_message_6.setParent(null);
    _jspx_th_message_6.setKey("sdp.common.queue");
    int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_6);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * Technician label above t_Tech in the summary row, with key sdp.common.technician.
   */
  private boolean _jspx_meth_message_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_7.setPageContext(_jspx_page_context);
    _jspx_th_message_7.setParent(null);
    _jspx_th_message_7.setKey("sdp.common.technician");
    int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_7);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * Heading of the bar-chart block, with key sdp.request.assessment.timelapsed.report.
   */
  private boolean _jspx_meth_message_8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_8.setPageContext(_jspx_page_context);
    _jspx_th_message_8.setParent(null);
    _jspx_th_message_8.setKey("sdp.request.assessment.timelapsed.report");
    int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_8);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Row label beside the status bar s_Bar, with key sdp.requests.common.status.
   */
  private boolean _jspx_meth_message_9(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_9.setPageContext(_jspx_page_context);
    _jspx_th_message_9.setParent(null);
    _jspx_th_message_9.setKey("sdp.requests.common.status");
    int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_9);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Row label beside the queue bar g_Bar, with key sdp.requests.common.queue.
   */
  private boolean _jspx_meth_message_10(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_10.setPageContext(_jspx_page_context);
    _jspx_th_message_10.setParent(null);
    _jspx_th_message_10.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_10);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_10);
    return false;
  }

  /**
   * Unassigned entry in the queue bar's legend, with key sdp.reports.reportHome.unassigned.
   */
  private boolean _jspx_meth_message_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_11.setPageContext(_jspx_page_context);
    _jspx_th_message_11.setParent(null);
    _jspx_th_message_11.setKey("sdp.reports.reportHome.unassigned");
    int _jspx_eval_message_11 = _jspx_th_message_11.doStartTag();
    if (_jspx_th_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_11);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_11);
    return false;
  }

  /**
   * Second queue legend entry, next to the two-colour icon, with key sdp.assign.togroup.
   */
  private boolean _jspx_meth_message_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_12.setPageContext(_jspx_page_context);
    _jspx_th_message_12.setParent(null);
    _jspx_th_message_12.setKey("sdp.assign.togroup");
    int _jspx_eval_message_12 = _jspx_th_message_12.doStartTag();
    if (_jspx_th_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_12);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_12);
    return false;
  }

  /**
   * Row label beside the technician bar t_Bar, with key sdp.requests.common.technician.
   */
  private boolean _jspx_meth_message_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_13.setPageContext(_jspx_page_context);
    _jspx_th_message_13.setParent(null);
    _jspx_th_message_13.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_13 = _jspx_th_message_13.doStartTag();
    if (_jspx_th_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_13);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_13);
    return false;
  }

  /**
   * Same unassigned key as message_11, used for the technician bar's legend.
   */
  private boolean _jspx_meth_message_14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_14.setPageContext(_jspx_page_context);
    _jspx_th_message_14.setParent(null);
    _jspx_th_message_14.setKey("sdp.reports.reportHome.unassigned");
    int _jspx_eval_message_14 = _jspx_th_message_14.doStartTag();
    if (_jspx_th_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_14);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_14);
    return false;
  }

  /**
   * Second technician legend entry, with key sdp.assign.totechnician.
   */
  private boolean _jspx_meth_message_15(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_15.setPageContext(_jspx_page_context);
    _jspx_th_message_15.setParent(null);
    _jspx_th_message_15.setKey("sdp.assign.totechnician");
    int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
    if (_jspx_th_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_15);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_15);
    return false;
  }

  /**
   * First header cell of the allGrp table; same queue key as message_6.
   */
  private boolean _jspx_meth_message_16(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_16.setPageContext(_jspx_page_context);
    _jspx_th_message_16.setParent(null);
    _jspx_th_message_16.setKey("sdp.common.queue");
    int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
    if (_jspx_th_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_16);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_16);
    return false;
  }

  /**
   * Time spent header in allGrp, with key sdp.reportcols.mod1.timespent, which message_19, 22 and
   * 25 also use.
   */
  private boolean _jspx_meth_message_17(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_17.setPageContext(_jspx_page_context);
    _jspx_th_message_17.setParent(null);
    _jspx_th_message_17.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
    if (_jspx_th_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_17);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_17);
    return false;
  }

  /**
   * First header cell of the allTech table; same technician key as message_7.
   */
  private boolean _jspx_meth_message_18(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_18.setPageContext(_jspx_page_context);
    _jspx_th_message_18.setParent(null);
    _jspx_th_message_18.setKey("sdp.common.technician");
    int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
    if (_jspx_th_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_18);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_18);
    return false;
  }

  /**
   * Time spent header in allTech, with the same key as message_17.
   */
  private boolean _jspx_meth_message_19(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_19.setPageContext(_jspx_page_context);
    _jspx_th_message_19.setParent(null);
    _jspx_th_message_19.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
    if (_jspx_th_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_19);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_19);
    return false;
  }

  /**
   * Text after the empty grpHeader span in the hidden group details block, with key
   * sdp.request.assessment.timespentDetails.
   */
  private boolean _jspx_meth_message_20(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_20.setPageContext(_jspx_page_context);
    _jspx_th_message_20.setParent(null);
    _jspx_th_message_20.setKey("sdp.request.assessment.timespentDetails");
    int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
    if (_jspx_th_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_20);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_20);
    return false;
  }

  /**
   * First column header of the group details table, with key sdp.purchase.newpo.ordereddate.
   */
  private boolean _jspx_meth_message_21(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_21.setPageContext(_jspx_page_context);
    _jspx_th_message_21.setParent(null);
    _jspx_th_message_21.setKey("sdp.purchase.newpo.ordereddate");
    int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
    if (_jspx_th_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_21);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_21);
    return false;
  }

  /**
   * Second column header of the group details table, with the time spent key.
   */
  private boolean _jspx_meth_message_22(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_22.setPageContext(_jspx_page_context);
    _jspx_th_message_22.setParent(null);
    _jspx_th_message_22.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
    if (_jspx_th_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_22);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_22);
    return false;
  }

  /**
   * Same timespentDetails key as message_20, placed after the techHeader span.
   */
  private boolean _jspx_meth_message_23(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_23.setPageContext(_jspx_page_context);
    _jspx_th_message_23.setParent(null);
    _jspx_th_message_23.setKey("sdp.request.assessment.timespentDetails");
    int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
    if (_jspx_th_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_23);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_23);
    return false;
  }

  /**
   * First column header of the technician details table; same key as message_21.
   */
  private boolean _jspx_meth_message_24(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_24.setPageContext(_jspx_page_context);
    _jspx_th_message_24.setParent(null);
    _jspx_th_message_24.setKey("sdp.purchase.newpo.ordereddate");
    int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
    if (_jspx_th_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_24);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_24);
    return false;
  }

  /**
   * Second column header of the technician details table, with the time spent key.
   */
  private boolean _jspx_meth_message_25(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_25.setPageContext(_jspx_page_context);
    _jspx_th_message_25.setParent(null);
    _jspx_th_message_25.setKey("sdp.reportcols.mod1.timespent");
    int _jspx_eval_message_25 = _jspx_th_message_25.doStartTag();
    if (_jspx_th_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_25);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_25);
    return false;
  }

  /**
   * Link text inside the hidden _det1 div, with key sdp.about.details.
   */
  private boolean _jspx_meth_message_26(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_26.setPageContext(_jspx_page_context);
    _jspx_th_message_26.setParent(null);
    _jspx_th_message_26.setKey("sdp.about.details");
    int _jspx_eval_message_26 = _jspx_th_message_26.doStartTag();
    if (_jspx_th_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_26);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_26);
    return false;
  }

  /**
   * Sole content of the hidden stId div; same status key as message_9.
   */
  private boolean _jspx_meth_message_27(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_27.setPageContext(_jspx_page_context);
    _jspx_th_message_27.setParent(null);
    _jspx_th_message_27.setKey("sdp.requests.common.status");
    int _jspx_eval_message_27 = _jspx_th_message_27.doStartTag();
    if (_jspx_th_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_27);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_27);
    return false;
  }

  /**
   * Sole content of the hidden gpId div; same queue key as message_10.
   */
  private boolean _jspx_meth_message_28(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_28 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_28.setPageContext(_jspx_page_context);
    _jspx_th_message_28.setParent(null);
    _jspx_th_message_28.setKey("sdp.requests.common.queue");
    int _jspx_eval_message_28 = _jspx_th_message_28.doStartTag();
    if (_jspx_th_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_28);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_28);
    return false;
  }

  /**
   * Sole content of the hidden srId div; same technician key as message_13.
   */
  private boolean _jspx_meth_message_29(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_29 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_29.setPageContext(_jspx_page_context);
    _jspx_th_message_29.setParent(null);
    _jspx_th_message_29.setKey("sdp.requests.common.technician");
    int _jspx_eval_message_29 = _jspx_th_message_29.doStartTag();
    if (_jspx_th_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_29);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_29);
    return false;
  }

  /**
   * Sole content of the hidden _det div; same key as message_26.
   */
  private boolean _jspx_meth_message_30(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_30 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_30.setPageContext(_jspx_page_context);
    _jspx_th_message_30.setParent(null);
    _jspx_th_message_30.setKey("sdp.about.details");
    int _jspx_eval_message_30 = _jspx_th_message_30.doStartTag();
    if (_jspx_th_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_30);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_30);
    return false;
  }

  /**
   * Sole content of the hidden _cls div, with key sdp.purchase.polist.closedpo.title.
   */
  private boolean _jspx_meth_message_31(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_31 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_31.setPageContext(_jspx_page_context);
    _jspx_th_message_31.setParent(null);
    _jspx_th_message_31.setKey("sdp.purchase.polist.closedpo.title");
    int _jspx_eval_message_31 = _jspx_th_message_31.doStartTag();
    if (_jspx_th_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_31);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_31);
    return false;
  }

  /**
   * No-data text inside noInfo, with key sdp.listview.nodataavailble. This is the last label
   * before the hand-off script, so a SKIP_PAGE here still prevents that script from being written.
   */
  private boolean _jspx_meth_message_32(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_32 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_32.setPageContext(_jspx_page_context);
    _jspx_th_message_32.setParent(null);
    _jspx_th_message_32.setKey("sdp.listview.nodataavailble");
    int _jspx_eval_message_32 = _jspx_th_message_32.doStartTag();
    if (_jspx_th_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message.reuse(_jspx_th_message_32);
      return true;
    }
    _jspx_tagPool_message.reuse(_jspx_th_message_32);
    return false;
  }
}
