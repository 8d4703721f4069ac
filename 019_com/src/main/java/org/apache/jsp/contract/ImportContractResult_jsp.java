/*
 * Renders the page that reports the result of a contract import, inside a frame of a parent
 * window. _jspService builds the user and application JSON objects, writes the shared script and
 * style header once per request, guarded by the JS_CSS_LOADED request attribute, and then prints
 * the total, imported and failed counts read from request attributes. Two pooled Struts logic tags
 * pick either the failed-file download links or a success line from the failedRecords attribute.
 * The tag pools are created in _jspInit and released in _jspDestroy, and each request's page
 * context is released in the finally block.
 */
package org.apache.jsp.contract;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class ImportContractResult_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance; it hands out and takes back the per-request page
   * contexts used in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value, filled once in the static block and returned
   * by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One handler pool per tag kind. _jspService takes a handler with get and must hand it back with
   * reuse on every exit path, early return included.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_greaterThan_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;

  /**
   * Both are set in _jspInit from the servlet config.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, so the pools used in _jspService exist before the first get.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_greaterThan_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled handlers when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_greaterThan_value_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
  }

  /**
   * Writes the whole page for one request. Any Throwable raised below, such as a JSONException
   * from a missing key read outside the inner try, reaches the catch at the end.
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
      // Asks for a session, an 8192-character buffer with autoflush, and no error page URL, so
      // errors fall to handlePageException in the catch.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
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
 
    // Two JSON objects: per-user values (user id, type, login name, account, text direction) and
    // application-wide values (MSP flag, build number). Both are later written into the parent
    // window as sdp_user and sdp_app.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // getBoolean sits outside the inner try, so an absent IS_MSP key aborts the page.
    boolean isMSPUser = sdp_app_obj.getBoolean("IS_MSP");
    com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
    String loginname = null;    
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    
    //Getting SDP Specific IDS
    try
    {
      // A failure on any key is swallowed by the empty catch. Fields after it stay null, so a
      // missing USERTYPE leaves userType null and the technician branch is skipped.
      sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); 
      sdUserType = sdp_user_obj.getString("USERTYPE");
      loginname =  sdp_user_obj.getString("LOGINNAME");    
      accountID = sdp_user_obj.getLong("ACCOUNT_ID");
      userID = sdUserId;
      utype = sdUserType;
      userType = utype;
    }
    catch(Exception ex)
    {        
    }

    // The license details must go into sdp_app_obj here, before it is serialized into
    // parent.sdp_app further down. Adding them later would not reach the browser.
    if("technician".equalsIgnoreCase(userType))
      {
        JSONObject jsonobject = UserAdminUtil.getInstance().getLicenseDetailsJson();
        sdp_app_obj.put("LICENSE_INFO",jsonobject);
      }
    SDRequestWrapper sdreq = new SDRequestWrapper(request);
    com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
     boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
    

    String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
    
    com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
    
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    
    String fromIframe = (String) request.getAttribute("fromIframe");
    
    java.util.Locale locale = ResourcesUtil.getInstance().getLocale(request);
    // Read outside the inner try, and later compared with equals("RTL"), which picks the mirrored
    // MSP stylesheet.
    String clientDirection = sdp_user_obj.getString("DIRECTION");


      
// The header block runs only if no earlier page in this request has set JS_CSS_LOADED. It is set
// at the end of the block, so a second pass in the same request skips all of it.
if (request.getAttribute("JS_CSS_LOADED") == null) {

 	   // MSP installs get their extra scripts, a stylesheet chosen by text direction, and JS flags
 	   // taken from configuration. Other installs get fixed flags: onhold schedule mandatory true,
 	   // MSP false, topic groups false.
 	   if(ServiceDeskUtil.getInstance().isMSPLicense()){
      
 	   	// Both values are printed straight into JS; a null Boolean would print as null.
 	   	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
 	   	Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
    	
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

        if(clientDirection.equals("RTL")) {
        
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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 } else {         
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    }   
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

//Level.INFO is sent as default
String classPath = "com.calvodex.servicedesk.sdpincludes.jspf";
// Takes the level from the parent logger. A null level prints as "null", which matches no name in
// the JS table, so curLev keeps its default of 800.
Logger defLogger = Logger.getLogger(classPath);
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the credential when one exists. Otherwise it comes from the USERID
// parameter, which is skipped if it is empty, the text "null", or contains "@". For example, "42"
// gives 42 and "a@b" leaves null, which prints as null in JS. A non-numeric value such as "abc"
// makes new Long throw, and that ends in the outer catch.
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
	userIDCl=cred.getUserId();
}
else
{
	String user = (String) request.getParameter("USERID");
	if(user!=null&&!user.equals("")&&!user.equals("null")&&(!user.contains("@")))
	{
		userIDCl = new Long(user);
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script scans the name table for curLevStr; for example "WARNING" sets curLev to 900.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded before it goes into the quoted literal that isNewUIPage() searches
      // for "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into one JS test; only "false" or "no" turns
      // enableEncoding off. An unset property prints as "null" and leaves it on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is serialized with String.valueOf, JS-encoded so it fits inside a
      // single-quoted literal, and parsed back in the browser. includeSDPStyle and
      // includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from these parsed objects,
      // so they must be set first.
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks the header as written for the rest of this request.
request.setAttribute("JS_CSS_LOADED", "true"); } 
      // Adds two jQuery helpers only when jQuery is present. formToJSON turns repeated field names
      // into arrays, so two fields named a with 1 and 2 give {a:["1","2"]}. sortSelectBox removes
      // the '' and '-1' options, sorts the rest case-insensitively, puts '' and then '-1' back on
      // top, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is added only when the Assets module and DC settings are both enabled
 // and this is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
 } 
      out.write("\n\n\n<title>");
      out.print( com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n\n\n");

      String buildNumber=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
      out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css?5600\">\n<script language=\"javascript\" src=\"/scripts/asset.js?");
      out.print(buildNumber );
      out.write("\" type=\"text/javascript\"></script><!-- NO OUTPUTENCODING -->\n<script language=\"javascript\" src=\"/scripts/software.js?");
      out.print(buildNumber );
      out.write("\" type=\"text/javascript\"></script><!-- NO OUTPUTENCODING -->\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" class=\"headerstuff\">\n\n<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\">\n<!--tr> \n<td height=\"30\" background=\"/images/wo_view_bg.gif\"><b>&nbsp;");
      out.print(bnd.getString("sdp.purchase.step1"));
      out.write("</b>\n</td>\n</tr-->\n<tr>\n<td width=\"5%\">&nbsp;</td>\n<td width=\"90%\" align=\"center\">\n<table class=\"whitebgBorder\" border=\"0\" cellpadding=\"3\" cellspacing=\"3\" width=\"100%\">\n<tbody>\n<tr >\n<td colspan=\"2\" height=\"21\" valign=\"center\"  class=\"blueHbg11\">\n<span>");
      out.print(bnd.getString("sdp.software.license.import.result"));
      out.write("</span>\n</td>\n</tr>\n<tr>\n\t<td class=\"oddRow\" width=\"15%\"><b>");
      out.print(bnd.getString("sdp.contract.import.totalContracts"));
      out.write("<b></td>\n\t<td class=\"oddRow\" ><b>");
      // Each count is read from a request attribute and cast to Long. An absent attribute prints
      // as null; a value of another type throws ClassCastException.
      out.print((Long)request.getAttribute("toalRecords"));
      out.write("</b></td> \n</tr>\n<tr>\n\t<td class=\"evenRow\" width=\"15%\"><font color=\"#11DD11\"><b>");
      out.print(bnd.getString("sdp.contract.import.importedContracts"));
      out.write("</b></font></td>\n\t<td class=\"evenRow\" ><b>");
      out.print((Long)request.getAttribute("successRecords"));
      out.write("</b></td> \n</tr>\n<tr>\n\t<td class=\"oddRow\" width=\"15%\"><font color=\"#FF1111\"><b>");
      out.print(bnd.getString("sdp.contract.import.failedContracts"));
      out.write("</b></font></td>\n\t<td class=\"oddRow\" ><b>");
      out.print((Long)request.getAttribute("failedRecords"));
      out.write("</b></td>\n</tr>\n");
// The handler is configured to compare the request-scope failedRecords attribute against "0". Its
// body, the two failed-file rows, is written only when the count is greater.
org.apache.struts.taglib.logic.GreaterThanTag _jspx_th_logic_greaterThan_0 = (org.apache.struts.taglib.logic.GreaterThanTag) _jspx_tagPool_logic_greaterThan_value_scope_name.get(org.apache.struts.taglib.logic.GreaterThanTag.class);
      _jspx_th_logic_greaterThan_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_greaterThan_0.setParent(null);
      _jspx_th_logic_greaterThan_0.setName("failedRecords");
      _jspx_th_logic_greaterThan_0.setScope("request");
      _jspx_th_logic_greaterThan_0.setValue("0");
      int _jspx_eval_logic_greaterThan_0 = _jspx_th_logic_greaterThan_0.doStartTag();
      // The body is written once and repeated only while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_logic_greaterThan_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<tr>\n\t<td class=\"evenRow\" width=\"15%\"><b>");
          out.print(bnd.getString("sdp.software.license.import.errorfile"));
          // The current millisecond value makes each render's link URL different from the previous
          // one.
          out.write("</b></td>\n\t<td class=\"evenRow\" ><a href=\"/ImportContract.do?operation=failedContractsListWithErrors&time=");
          out.print(System.currentTimeMillis());
          out.write("\">FailedContractsListWithErrors.csv</a>&nbsp;&nbsp;(");
          out.print(bnd.getString("sdp.contract.import.errorfilehelp.info"));
          out.write(")</td>");
          out.write("<!-- NO OUTPUTENCODING -->\n</tr>\n<tr>\n\t<td class=\"oddRow\" width=\"15%\"><b>");
          out.print(bnd.getString("sdp.contract.import.failedxlsfile"));
          out.write("</b></td>\n\t<td class=\"oddRow\" wrap=\"true\" >");
          // Every "###" in the help text becomes a link to the failed-records xls. The inserted
          // link has no $ or backslash, so replaceAll keeps it literally.
          out.print(bnd.getString("sdp.software.license.import.failedrecordhelp.info").replaceAll("###","<a href='/ImportContract.do?operation=failedContractsList&time=" + System.currentTimeMillis() + "'>FailedContractsList.xls</a>"));
          out.write("</td>");
          out.write("\n</tr>\n");
          int evalDoAfterBody = _jspx_th_logic_greaterThan_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE ends the response here. The handler is still returned to its pool, and the
      // finally block still releases the page context.
      if (_jspx_th_logic_greaterThan_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_greaterThan_value_scope_name.reuse(_jspx_th_logic_greaterThan_0);
        return;
      }
      _jspx_tagPool_logic_greaterThan_value_scope_name.reuse(_jspx_th_logic_greaterThan_0);
      out.write('\n');
// The same comparison in its equal form: the success line is written only when failedRecords is 0.
// Exactly one of the two blocks shows for any numeric count.
org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
      _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_equal_0.setParent(null);
      _jspx_th_logic_equal_0.setName("failedRecords");
      _jspx_th_logic_equal_0.setScope("request");
      _jspx_th_logic_equal_0.setValue("0");
      int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
      if (_jspx_eval_logic_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<tr>\n\t<td colspan=\"2\" class=\"evenRow\" align=\"center\" valign=\"middle\"><img src=\"/images/discoverystatus_discovered.gif\" border=\"0\">&nbsp;");
          out.print( bnd.getString("sdp.contract.import.successrecordhelp.info"));
          out.write("</td>\n</tr>\n");
          int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
        return;
      }
      _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_0);
      // Closes the table, then removes the loadingdivid element from the parent window, if one
      // exists, once the results are on screen.
      out.write("\n</tbody>\n</table>\n</td>\n<td width=\"5%\">&nbsp;</td>\n</tr>\n<tr >\n\t<td colspan=\"2\" height=\"21\" valign=\"center\" >&nbsp;</td>\n</tr>\n</table>\n<script>\n\tif( parent.document.getElementById('loadingdivid') != undefined )\n\t{\n\t\tparent.document.getElementById('loadingdivid').parentNode.removeChild(parent.document.getElementById('loadingdivid'));\n\t}\n</script>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other error first discards the unsent
      // buffered output so a half-written page does not reach the client.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // The null check covers failures thrown before getPageContext returned.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
