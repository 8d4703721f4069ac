/*
 * Renders the HTML fragment that lists problems linked to one asset, chosen by the "ciid" request
 * parameter. On the first pass in a request it writes the shared head section: user and
 * application JSON objects, MSP-only or default scripts and styles, client logging setup and
 * jQuery helpers. It then sets the JS_CSS_LOADED request attribute so later passes in the same
 * request skip that section. After the head it writes a pending/all filter form through a pooled
 * Struts form tag, then includes the list view output inside a scrolling form. Failures inside the
 * service method clear the buffered output before being handed to the page context, and the page
 * context is released in every case.
 */
package org.apache.jsp.problem;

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

import org.json.JSONObject;

public final class AssetProblemsList_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp so the container can tell when an included
   * file has changed; filled once in the static block and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts form tag handlers that set the onsubmit and action attributes; handlers are
   * borrowed in _jspService and returned with reuse, and the pool is emptied in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_html_form_onsubmit_action.release();
  }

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
      // No error page URL, a session is required, the buffer is 8192 characters and autoflush is
      // on; the buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);

boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder = XSSEncoder.getInstance() ;
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
// getPageContext was asked for a session, so session is set here before it is read.
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The four reads run in order, and org.json getters throw if a key is missing. Because userID,
// utype and userType are assigned only after all four reads succeed, one missing key leaves them
// null, and the technician check below is then false.
try
{
  sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
  sdUserType = sdp_user_obj.getString("USERTYPE");
  loginname = sdp_user_obj.getString("LOGINNAME");
  accountID = sdp_user_obj.getLong("ACCOUNT_ID");
  
  userID = sdUserId;
  utype = sdUserType;
  userType = utype;
} 
catch(Exception ex)
{
}

// LICENSE_INFO must be added before sdp_app_obj is written into the page further down, or the
// client copy would not carry it.
if("technician".equalsIgnoreCase(userType)){
  UserAdminUtil userAdminUtil = UserAdminUtil.getInstance();
  sdp_app_obj.put("LICENSE_INFO", userAdminUtil.getLicenseDetailsJson());
}
SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
String clientDirection = sdp_user_obj.getString("DIRECTION");
  

	// Request attributes are shared by every page included in the same request, so this guard
	// keeps the scripts and styles from being emitted twice; it is set at the end of this block.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		
	ServiceDeskUtil.getInstance();
	// MSP licenses load MSP scripts, a stylesheet matching the text direction and server-side flag
	// values; other licenses get fixed JavaScript defaults of true, false and false.
	if(ServiceDeskUtil.isMSPLicense()){
		
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
      // The build number is appended as a query string on each script and style URL, so each
      // build's files are requested under a different URL.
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
      out.print(buildNum);
      out.write("\"></script>\n");
 
java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level is printed into the page by its name; the client script turns it into
// a number. For example, "WARNING" matches the fifth entry and sets curLev to 900. A null level
// prints "null", which matches no entry and leaves the default of 800.
java.util.logging.Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// The logged-in credential's user id takes precedence. Otherwise the USERID parameter is used only
// when it is non-empty, not the text "null" and contains no "@". Skipped values leave userIDCl
// null, which prints as null in the script.
Credential cred = AuthUtil.getUserCredential();
if(cred != null) {
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    
    if( ( user != null ) && ( !user.equals( "" ) ) && ( !user.equals("null") ) && !user.contains("@") )
    {
        userIDCl = new Long(user);
    }
    
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      // The date format is written into a JavaScript string without JS encoding, unlike isNewPage
      // just below.
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice for the client-side comparison. When it is unset it
      // prints "null", which matches neither "false" nor "no", so enableEncoding stays true.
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
      // Both JSON objects are turned into text, JS-encoded and then parsed back on the client into
      // parent.sdp_user and parent.sdp_app. The calls just below read LOCALE, BUILD_NUMBER and
      // DIRECTION from these objects.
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

	request.setAttribute("JS_CSS_LOADED","true");
    
	}

      // formToJSON gathers form fields into one object, and a repeated name becomes an array:
      // fields a=1 and a=2 give {a:['1','2']}. sortSelectBox removes the '' and '-1' options,
      // sorts the rest case-insensitively and puts '' and then '-1' back in front. It then selects
      // the first option, which is '' when that option existed.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The data-collection integration script is loaded only when the Assets module is enabled, the DC
// settings are enabled and the build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

String ciid = request.getParameter("ciid");
// After the appends the action is "/WsRequestHistory.do&opmanager=false", which is passed to the
// form tag below.
String actionStr = "/WsRequestHistory.do";
actionStr+="&opmanager=";
actionStr+="false";
// Makes the asset id available as a request attribute to the resource included further down, which
// runs within the same request.
request.setAttribute( "ciid", ciid );

      out.write("\n</head>\n<body>\n\n<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t<tr id=\"ciDetails\">\n\t\t<td>\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t<tr>\n       \t\t<td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("</td>\n\t</tr>\n  ");
      out.write("\n  <tr>\n\t\t<td>\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"filter\">\n        <tr>\n          <td width=\"60%\">\n            <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr>\n                <td width=\"10\" valign=\"middle\" class=\"fontBlack\">\n                  <img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n                </td>\n                <td nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.common.showing"));
      out.write(" </td>\n                <td>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_onsubmit_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction(actionStr);
      _jspx_th_html_form_0.setOnsubmit("return updateFormValues('ProblemsForAsset', this)");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body holds the PENDING/ALL selector. It is written once and repeated only if
      // doAfterBody asks for EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                  <select name=\"TYPE\" onChange=\"return updateAssetProbView(this)\" class=\"mlselect\" style=\"width:auto;\">\n\t\t  <option value=\"PENDING\">");
          out.print(bnd.getString("sdp.problem.listview.pendingproblems"));
          out.write("</option>\n\t\t  <option value=\"ALL\">");
          out.print(bnd.getString("sdp.problem.listview.allproblems"));
          out.write("</option>\n\n                  </select>\n\t\t  ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE ends the page at once; the return still runs the finally block, so the page
      // context is released.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
      out.write("\n                </td>\n              </tr>\n            </table>\n          </td>\n          <td width=\"1%\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n          <td id=\"ProblemsForAsset_NAV\" class=\"alignRight\"></td>\n        </tr>\n      </table>\n    </td>\n\t</tr>\n  <tr>\n\t\t<td>\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" background=\"/images/wo_view_bg.gif\">\n\t\t\t\t<tr>\n        </tr>\n      </table>\n    </td>\n  <tr>\n\t\t<td valign='top'>\n\t\t\t");
      out.write("\n\t\t\t\t<form style='overflow:auto; height:195px;' name=\"AssIncForm\" onSubmit=\"return updateFormValues('ProblemsForAsset', this)\">\n          <div class='listViewFix'>\n");
      // Output of the list view, requested with viewlink=print, is written inside the scrolling
      // form without flushing first. It reads the same request, including the ciid attribute set
      // above.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/ProblemsForAsset.cc?viewlink=print", out, false);
      out.write("\n          </div>\n\t\t\t\t</form>\n\t\t\t");
      // The empty PreviewFrame iframe and the loadTip onload script registered on the parent
      // window are written after the list.
      out.write("\n\t\t</td>\n\t</tr>\n</table>\n</html>\n<br/>\n<iframe src='/framework/html/blank.html' name='PreviewFrame' width='100%' frameborder='0' height='315px'></iframe>\n<script>\n              parent.addToOnLoadScripts(\"loadTip()\",window);//NO I18N\n</script>\n\t\t</td>\n\t</tr>\n</table>\n\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException just stops the page. Any other throwable first clears the output
      // already buffered and is then passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on the early return and on exceptions, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
