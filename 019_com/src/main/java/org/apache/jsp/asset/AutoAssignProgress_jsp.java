/*
 * Renders an HTML progress page for automatically assigning users to assets, then hands the live
 * response writer to AssetUtil.startAssign once the page has been sent. The head writes shared
 * scripts, styles and client-side settings only once per request. Whether it writes them depends
 * on the JS_CSS_LOADED request attribute, which this page sets after writing them. The body draws
 * a table with total, successful and failed counters and a progress bar, whose element ids the
 * inline setter functions look up. The buffered markup is flushed before the assignment runs, so
 * it reaches the client first. Any Throwable except SkipPageException clears the unsent buffer and
 * goes to the page exception handler, and the page context is released in every case.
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

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public final class AutoAssignProgress_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory serves every instance of this page; it supplies the page context per request and
   * the application context in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time, so the container can tell from
   * getDependants whether an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, because the expression factory and instance manager
   * need the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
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
      // Passes no error page, asks for a session, and uses an 8192-character buffer with
      // autoflush. Output therefore stays in the buffer until it is flushed or fills, which is
      // what lets the catch block discard it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
    org.json.JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // The boolean itself is unused, but org.json throws if IS_MSP is missing or not a boolean, and
    // that sends the request to the page exception handler.
    sdp_app_obj.getBoolean("IS_MSP");
	com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType=null;
    // The session is never null here because the page context above was created with a session
    // requested.
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // The reads stop at the first missing or mistyped field, and earlier fields keep their values.
    // userType is assigned last, so any failure leaves it null and skips the license step below.
    try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    } catch (Exception ex) {
    }
    // Only technicians get LICENSE_INFO added to the app object, which is later serialized into
    // the browser as parent.sdp_app.
    if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }    
    SDRequestWrapper requestWrapper = new SDRequestWrapper(request);

	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum=SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage=(String)request.getAttribute("isNewPage");
    String fromIframe=(String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // DIRECTION is required: getString throws if it is absent. The value picks the right-to-left
    // stylesheet further down.
    String clientDirection = sdp_user_obj.getString("DIRECTION");

	// The shared head is written at most once per request; another page included in the same
	// request finds the attribute already set and skips this block.
	if(request.getAttribute("JS_CSS_LOADED")==null){

        // With an MSP license, the MSP scripts are written and the two config flags are emitted as
        // live JavaScript values. Otherwise the three flags are fixed at true, false and false.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
            Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();


out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
// The build number is added as a query string so that browsers fetch each file again when the
// build changes.
out.print(buildNum);
out.write("\"></script>\t");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>\t");
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");
out.write("\n        ");
// The comparison is case-sensitive, so only the exact value "RTL" selects the right-to-left
// stylesheet.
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
// The logging level comes from this logger's parent. A level that is not set prints as null,
// matches no name in the client table, and leaves curLev at its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	Credential cred = AuthUtil.getUserCredential();
	// The user id comes from the current credential when one exists, and otherwise from the USERID
	// parameter. For example, USERID=42 gives 42, while an empty value, "null" or "a@b" leaves
	// userIDCl null.
	if(cred!=null)
	{
		userIDCl = (Long)cred.getUserId();		
	}
	else
	{
		String user = request.getParameter("USERID");	//NO I18N
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))	//NO I18N	//NO I18N	//NO I18N
		{
			userIDCl = new Long(user);
		}
	}
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The client script maps the level name to the java.util.logging number. For example, curLevStr
// 'WARNING' gives curLev 900.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// The client's isNewUIPage function only looks for the substring 'true' in this value, or for the
// barcode scan action in the URL.
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The property is printed twice into one JavaScript test: only "false" or "no" turn client
// encoding off. An unset property prints null and leaves it on.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// The attribute is printed unquoted as a script literal; when it is absent the literal is null and
// fromIframe keeps its earlier value.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each JSON object is turned into a string and JavaScript-encoded inside single quotes, then
// parsed back on the client. The includeSDPStyle and includeSDPScripts calls below then read
// LOCALE, BUILD_NUMBER and DIRECTION from them.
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
 // Marks the shared head as written, for the guard above.
 request.setAttribute("JS_CSS_LOADED", "true");
    }

// The plugins are defined only when jQuery has loaded. formToJSON turns repeated names into
// arrays: fields a=1, a=2, b=3 give {a:["1","2"], b:"3"}. sortSelectBox removes the '' and -1
// placeholder options, sorts the rest ignoring case, puts '' then -1 back in front, and selects
// the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is written only when the Assets module and DC settings are both enabled
// and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write("\n");
out.write("\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
out.print( SDDataManager.getInstance().getProductName(request));
// The setters find elements by the ids written into the table below (totalCount, successCount,
// failureCount and thisPrgPercent), so these names must stay in step. setWidth multiplies its
// argument by 1 to turn it into a number: "45" sets the bar to 45%. A missing bar element raises
// an alert.
out.write("</title>\n\n<script>\n\nfunction setTotalCount(countStr)\n{\n\tvar countDiv = document.getElementById(\"totalCount\");\n\t\tcountDiv.innerHTML=countStr ;\n}\n\n\nfunction setSuccessCount(countStr)\n{\n\tvar countDiv = document.getElementById(\"successCount\");\n\tcountDiv.innerHTML=countStr ;\n}\n\n\nfunction setFailureCount(countStr)\n{\n\tvar countDiv = document.getElementById(\"failureCount\");\n\tcountDiv.innerHTML=countStr ;\n}\n\n\n\nfunction setWidth(width)\n{\n\n\t//alert(width);\n\n\t//var prgDiv = parent.document.getElementById(\"prgPercent\");\n\tvar prgDiv = document.getElementById(\"thisPrgPercent\");\n\tif(prgDiv!=null)\n\t{\n\t\tprgDiv.innerHTML= \"&nbsp;\" ; //\"<center>\" + width+\"% </center>\";\n\n\t\t//prgDiv.style.background = \"#606fb7\";\n\t\tprgDiv.style.width = (width*1) + \"%\";\n\n\t}\n\telse\n\t{\n\t\talert(\"ooooops\");\n\t}\n\n}\n\n</script>\n\n</head>\n\n<body>\n\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"auto_assign\">\n  <tr>\n    <td width=\"13\" class=\"top_left_corner\"></td>\n\n    <td class=\"top_center\"><strong>");
// Each label is looked up by key in the request's resource bundle.
out.print(bnd.getString("sdp.inventory.autoassignprogress.assignuser"));
out.write("</strong></td>\n\t<td width=\"14px\" class=\"top_right_corner\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td class=\"center bluebdrleft3px-3050\">&nbsp;</td>\n    <td class=\"center\">&nbsp;\n\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t\t  <tr>\n\n\t\t\t\t\t<td rowspan=\"4\" align=\"center\">\n\t\t\t\t\t\t<!-- img src=\"/images/Auto.gif\" width=\"128\" height=\"92\" / -->\n\t\t\t\t\t\t<img src=\"/images/Auto.gif\" width=\"96\" height=\"69\"/>\n\t\t\t\t\t</td>\n\n\t\t\t\t\t<td width=\"40%\">&nbsp;</td>\n\n\t\t\t\t\t<td width=\"25%\">\n\t\t\t\t\t\t");
out.print(bnd.getString("sdp.common.total"));
out.write("\n\t\t\t\t\t</td>\n\n\t\t\t\t\t<td width=\"20%\" class=\"alignRight\">\n\t\t\t\t\t\t<span id=\"totalCount\">\n\t\t\t\t\t\t\t0\n\t\t\t\t\t\t</span>\n\t\t\t\t\t</td>\n\n\n\n\t\t\t\t  </tr>\n\t\t\t\t  <tr>\n\t\t\t\t\t<td>&nbsp;</td>\n\n\t\t\t\t\t<td>");
out.print(bnd.getString("sdp.common.successful"));
out.write("&nbsp;&nbsp;</td>\n\n\t\t\t\t\t<td class=\"alignRight\">\n\t\t\t\t\t\t<span id=\"successCount\">\n\t\t\t\t\t\t\t0\n\t\t\t\t\t\t</span>\n\t\t\t\t\t</td>\n\n\n\t\t\t\t  </tr>\n\t\t\t\t  <tr>\n\n\t\t\t\t\t<td>&nbsp;</td>\n\n\t\t\t\t\t<td>");
out.print(bnd.getString("sdp.common.failed"));
out.write("</td>\n\n\t\t\t\t\t<td class=\"alignRight\">\n\t\t\t\t\t\t<span id=\"failureCount\">\n\t\t\t\t\t\t\t0\n\t\t\t\t\t\t</span>\n\t\t\t\t\t</td>\n\n\n\n\t\t\t\t  </tr>\n\n\t\t\t\t  <tr>\n\t\t\t\t\t<td colspan=\"3\">\n\t\t\t\t\t\t&nbsp;\n\t\t\t\t\t  <div>\n\t\t\t\t\t\t<span style=\"width:0%;\" id=\"thisPrgPercent\">&nbsp;</span>\n\t\t\t\t\t  </div>\n\t\t\t\t\t</td>\n\t\t\t\t  </tr>\n\n\t\t\t</table>\n\t</td>\n    <td class=\"center\">&nbsp;</td>\n  </tr>\n  <tr>\n  <td height=\"13\" class=\"bottom_left_corner\">&nbsp;</td>\n    <td class=\"bottom_center\"></td>\n    <td class=\"bottom_right_corner\"></td>\n  </tr>\n\n</table>\n\n\n\n\n\n\n\n\n</body>\n\n\n\n");
// Sends everything buffered so far to the client before the response writer is handed over, so the
// page markup comes ahead of whatever startAssign writes.
out.flush();

// the assignment runs via reflection and writes its progress straight to the response writer
((Object)AssetUtil.getInstance()).getClass().getMethod("startAssign", new Class[]{PrintWriter.class, HttpServletRequest.class}).invoke(((Object)AssetUtil.getInstance()), new Object[]{response.getWriter(), request});

// These closing tags are written only after startAssign has returned.
out.println("<!-- #### Test -->");
out.write("\n\n</html>\n");
out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling. For any other error, only output
      // not yet flushed can be cleared; the markup sent before the assignment has already reached
      // the client.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so every page context taken from the factory is released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
