/*
 * Renders an HTML popup whose heading and message text come from resource bundle keys, with a
 * Struts form posting to /AESettings.do that holds three buttons: two call the client-side
 * confirmScanExclude with different extra query text, and one calls closeDialog. _jspService first
 * reads per-request user and application JSON objects. Only when the JS_CSS_LOADED request
 * attribute is absent, it then writes the shared script and style includes, client logging
 * settings and those objects into the page. The popup markup and form come next. Each button is
 * rendered by a _jspx_meth_html_button_* helper that borrows a handler from a pool created in
 * _jspInit and released in _jspDestroy. A true result from a helper means the tag asked to skip
 * the rest of the page, so the service method returns at once.
 */
package org.apache.jsp.asset;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Servlet for one JSP page; the JSP runtime calls _jspInit once, _jspService per request and
 * _jspDestroy on unload, so the tag pools below live for the whole servlet instance and are shared
 * by concurrent requests.
 */
public final class ExcludeFromScanConfirmPopup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent{

  /**
   * One factory per class, used to obtain and later release the PageContext that carries the
   * request's writer, session and attributes.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments, each with a modification time; the JSP runtime reads this through
   * getDependants to decide whether the page is out of date.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pools of reusable Struts tag handlers, one per tag and attribute set; all three buttons share
   * the second pool because they set the same attributes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_styleClass_property_onclick_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_html_form_action_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_html_form_action_nobody.release();
    _jspx_tagPool_html_button_styleClass_property_onclick_nobody.release();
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
      // Arguments are: no error page URL, a session is required (so session below is not null), an
      // 8192-character buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      
      // Both objects are later serialized into the page as parent.sdp_user and parent.sdp_app, so
      // changes made to them before that point, such as the LICENSE_INFO entry below, reach the
      // browser.
      JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      // getBoolean throws if IS_MSP is missing; like any exception here, that ends in the outer
      // catch and handlePageException.
      boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
              
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType= null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      
      HeaderAccount mspHeaderAcc = null; 
      // Fields are read in order, and the three copies are assigned only after all four reads;
      // e.g. if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are set but userID,
      // utype and userType stay null.
      try {
          sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
          sdUserType = sdp_user_obj.getString("USERTYPE");
          loginname = sdp_user_obj.getString("LOGINNAME");
          accountID = sdp_user_obj.getLong("ACCOUNT_ID");
          userID = sdUserId;
          utype = sdUserType;
          userType = sdUserType;
      }
      catch(Exception ex){
          // missing user fields are left null
      }
      
      // equalsIgnoreCase is null-safe, so a missing user type just skips the license details.
      if ("technician".equalsIgnoreCase(userType)) {
          sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
      }
      
      SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String) request.getAttribute("tabName");
      String isNewPage = (String) request.getAttribute("isNewPage");
      String fromIframe = (String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // getString throws when DIRECTION is absent, so clientDirection is never null at the RTL
      // check further down.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      
      // Guard so the shared scripts and styles are written at most once per request; the attribute
      // is set only at the end of this block, after everything in it has been written.
      if(request.getAttribute("JS_CSS_LOADED") == null) {
      
        // The isMSPLicense branch prints the server's onhold-schedule and topic-group settings
        // into script variables; the other branch hardcodes true, false and false for the same
        // three variables.
        if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum);
      out.write("\"></script>\t");
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum);
      out.write("\"></script>  ");
      out.write("\n        ");
// Chooses the right-to-left stylesheet when the user's direction is exactly "RTL"
// (case-sensitive); any other value gets the default stylesheet.
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 }else{
  
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum);
      out.write("\"></script>\n");

      Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
      // Prints the parent logger's level as text, e.g. "WARNING"; the script below maps that name
      // to 900 via levelVals, and if the level is unset the printed "null" matches nothing and
      // curLev stays at 800.
      Level curLev = defLogger.getParent().getLevel();

              Long userIDCl = null;
              // The user id comes from the current credential first; only when there is none is
              // the USERID request parameter used.
              Credential cred = AuthUtil.getUserCredential();
              if(cred != null)
              {
                  userIDCl = cred.getUserId();
              }
              else
              {
                  String user = request.getParameter("USERID");
                  // Empty, the literal "null" and values containing '@' are skipped, so userIDCl
                  // stays null and the page gets var userID = null; e.g. USERID=42 gives 42, while
                  // a@b gives null. A non-numeric value such as abc makes new Long throw
                  // NumberFormatException, which ends in the outer catch.
                  if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
                  {
                      userIDCl = new Long(user);
                  }
              }

      
      out.write("\n<script>\nvar curLevStr = '");
      out.print( curLev  );
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print( userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // The request attribute is encoded for a JavaScript string before it is placed inside single
      // quotes.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The JSON text is JS-encoded so it can sit inside a quoted string literal, which the
      // browser then turns back into an object with JSON.parse.
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj))  );
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      // The context path is passed to includeSDPStyle and includeSDPScripts along with the locale,
      // build number and direction just parsed into parent.sdp_user and parent.sdp_app, so those
      // two assignments must come first.
      out.print( request.getContextPath() );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 // Marks the includes as written for the rest of this request.
 request.setAttribute("JS_CSS_LOADED","true");} 
      // Written on every request, even when the includes block is skipped; the script adds
      // formToJSON and sortSelectBox to jQuery only when jQuery is already loaded.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The extra integration script is included only when all three checks hold: the Assets module is
 // enabled, the DC settings are enabled, and isAssetBuild returns false.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n<script language=\"javascript\" src=\"/scripts/asset.js?657897\" type=\"text/javascript\"></script>\n<script>\n\n</script>\n<html>\n<body>\n\t<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n        <tbody><tr>\n              <td><img src=\"images/spacer.gif\" class=\"scat-pop-tl\"></td>\n               <td class=\"scat-pop-tm\"></td>\n                 <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-tr\"></td>\n            </tr>\n        <tr>\n            <td width=\"7\" class=\"scat-pop-lm\" style=\"height: 150px;\"></td>\n                <td valign=\"top\" bgcolor=\"#ffffff\" class=\"whitebgBorder\">\n    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"5\" border=\"0\">\n        <tbody><tr>\n            <td class=\"lcnagreehrbg p020012\"><span class=\"floatright\"><a onclick=\"javascript:closeDialog()\"><img border=\"0\" class=\"closebtnr3\" src=\"images/spacer.gif\"></a></span>");
      out.print(bnd.getString("sdp.inventory.workstation.scan.result.scanexcluded"));
      out.write("</td>\n        </tr>\n    \n<tr>\n    <td valign=\"top\">    \n        <table cellspacing=\"1\" cellpadding=\"0\" border=\"0\">\n            <tbody>\n            \t<tr>\n\t\t\t\t<td class=\"fontBlackBold pad10\" style=\"word-wrap: normal\">");
      out.print(bnd.getString("sdp.admin.AESetting.listview.message"));
      out.write("</td> \n       \t\t\t\t\t\t\t\t\n\t\t\t\t</tr>           \n        </tbody></table>\n    </td>\n</tr>\n               \n<tr>\n      \t<td valign=\"top\" class=\"padding4\"> \n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebg\">\n               \t\t<tr>\n\t\t\t\t<td valign=\"top\"> \n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                              \t\t\t<tr>\n\t\t\t  \t\t\t\t<td width=\"100%\" class=\"fontbigBold\" id=\"addExcludedListLoading\"></td>\n                               \t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n                       \t</tr>\n\t\t</table>\n\t</td>\n</tr>\n          <tr class=\"FormSubmitBG\">\n            \n\t\t\t<td align=\"center\">\n\t\t\t<div id=\"sdp.depreciation.progress.indicator\" class=\"hide\">");
      out.print(bnd.getString("sdp.depreciation.progress.indicator") );
      out.write("</div>\n\t\t\t\t");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action_nobody.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AESettings.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written directly to out; the loop repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
          // A true result means a button tag asked to skip the page, so the method returns without
          // ending the form tag; the finally block still releases the page context.
          if (_jspx_meth_html_button_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context, bnd))
            return;
          out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
          if (_jspx_meth_html_button_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context, bnd))
            return;
          out.write("&nbsp;&nbsp;\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
          if (_jspx_meth_html_button_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_form_0, _jspx_page_context, bnd))
            return;
          out.write("\n      \t\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the form's end tag stops the page after the handler is returned to its
      // pool, so the closing markup below is not written.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action_nobody.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action_nobody.reuse(_jspx_th_html_form_0);
      out.write("\t\n  \t\t\t</td>\n        </tr>\n        \n  \t\n    </tbody></table>\n\n    </td>\n    <td width=\"7\" class=\"scat-pop-rm\" style=\"height: 150px;\"></td>\n</tr>\n<tr>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-bl\"></td>\n          <td class=\"scat-pop-bm\"></td>\n          <td height=\"7\" width=\"7\"><img src=\"images/spacer.gif\" class=\"scat-pop-br\"></td>\n        </tr>\n</tbody></table>\n</body>\n</html>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal way to stop a page and is ignored; other errors discard any
      // buffered output and go to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clearing only applies when output is buffered; an IOException from clearBuffer is
        // ignored so the original error still reaches handlePageException.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns from the button and form checks, so the
      // PageContext is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the first button, which calls confirmScanExclude with an empty extra string and has
   * property addToExcludeFromScan; the label is printed from a resource key. Returns true only
   * when the tag's doEndTag gives SKIP_PAGE, which tells _jspService to stop.
   */
  private boolean _jspx_meth_html_button_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_styleClass_property_onclick_nobody.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_html_button_0.setPageContext(_jspx_page_context);
    // The form tag is set as parent so the button can find its enclosing form.
    _jspx_th_html_button_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_button_0.setOnclick("javascript:confirmScanExclude(this.form,'');");
    _jspx_th_html_button_0.setStyleClass("formStylebutton");
    _jspx_th_html_button_0.setProperty("addToExcludeFromScan");
    _jspx_th_html_button_0.setTitleKey("");
    int _jspx_eval_html_button_0 = _jspx_th_html_button_0.doStartTag();
    if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // When the tag asks for a buffered body, output is redirected into a BodyContent that the
      // tag receives; the writer must be restored with popBody after the loop, or later page
      // output would go into that buffer.
      if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_button_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_button_0.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.admin.AESetting.listview.addonly"));
        int evalDoAfterBody = _jspx_th_html_button_0.doAfterBody();
        // The label is printed once per pass; only EVAL_BODY_AGAIN repeats it.
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // The handler is returned to the pool on both outcomes before the result is reported.
    if (_jspx_th_html_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_0);
      return true;
    }
    _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_0);
    return false;
  }

  /**
   * Same tag flow as the first button, but the onclick passes '&delete=Delete' as the extra
   * string, the property is empty, and the label uses the addanddelete key.
   */
  private boolean _jspx_meth_html_button_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_1 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_styleClass_property_onclick_nobody.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_html_button_1.setPageContext(_jspx_page_context);
    _jspx_th_html_button_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_button_1.setOnclick("javascript:confirmScanExclude(this.form,'&delete=Delete');");
    _jspx_th_html_button_1.setStyleClass("formStylebutton");
    _jspx_th_html_button_1.setProperty("");
    _jspx_th_html_button_1.setTitleKey("");
    int _jspx_eval_html_button_1 = _jspx_th_html_button_1.doStartTag();
    if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_button_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_button_1.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.admin.AESetting.listview.addanddelete"));
        int evalDoAfterBody = _jspx_th_html_button_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_button_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Restores the page writer taken over by pushBody; this must pair with it on the same
        // condition.
        out = _jspx_page_context.popBody();
      }
    }
    // true here makes _jspService return before the third button and the rest of the page.
    if (_jspx_th_html_button_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_1);
      return true;
    }
    _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_1);
    return false;
  }

  /**
   * Third button: same tag flow, but the onclick calls closeDialog instead of confirmScanExclude,
   * and the label is the common cancel text.
   */
  private boolean _jspx_meth_html_button_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_html_button_2 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_html_button_styleClass_property_onclick_nobody.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_html_button_2.setPageContext(_jspx_page_context);
    _jspx_th_html_button_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_button_2.setOnclick("javascript:closeDialog();");
    _jspx_th_html_button_2.setStyleClass("formStylebutton");
    _jspx_th_html_button_2.setProperty("");
    _jspx_th_html_button_2.setTitleKey("");
    int _jspx_eval_html_button_2 = _jspx_th_html_button_2.doStartTag();
    if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_button_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_button_2.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.common.cancel"));
        int evalDoAfterBody = _jspx_th_html_button_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_button_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // As with the other buttons, a SKIP_PAGE result is passed back as true so the form loop in
    // _jspService returns right away.
    if (_jspx_th_html_button_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_2);
      return true;
    }
    _jspx_tagPool_html_button_styleClass_property_onclick_nobody.reuse(_jspx_th_html_button_2);
    return false;
  }
}
