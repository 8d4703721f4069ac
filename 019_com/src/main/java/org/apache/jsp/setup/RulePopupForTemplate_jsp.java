/*
 * Renders an administrator popup for choosing a request template: service categories go in a left
 * column and their templates in a right column, and each template link calls a client-side
 * templateSelected handler with the template id, name, mode and row. _jspService first writes a
 * shared head block with logger settings, user and application JSON, and script and style
 * includes. That block is guarded by the JS_CSS_LOADED request attribute, so it is emitted once
 * per request. Callers holding neither the SDAdmin nor the SDSiteAdmin role get an error page
 * instead. For permitted users, the catalog JSON from ServiceCatalogUtil is embedded with mode
 * flags into inline script, whose LoadRequestCatalog builds the lists in the browser. Failures go
 * to the page context's error handling, and the page context is released on every exit.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Servlet class run by the Jasper runtime. HttpJspBase sends each request to _jspService, and
 * getDependants reports the included fragments this page depends on.
 */
public final class RulePopupForTemplate_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored modification stamp. It is filled once in the
   * static block and only read afterwards, through getDependants.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The initial capacity of 3 matches the three fragments registered below. Each entry pairs a
    // fragment path with the stamp the runtime compares against that fragment.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../home/TemplatesInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set in _jspInit from the servlet config and are not touched by _jspService.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same three entries on every call.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before requests are served. It takes the EL expression factory from the
   * application's JSP context and the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page to the response in a fixed order: the head, the role check, the
   * parameter handling, the catalog markup, and then the inline scripts that fill that markup. An
   * early return after the role check still passes through the finally block, which releases the
   * page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments set no error page URL, require a session, and use an 8192-byte autoflushing
      // buffer. Because the buffer autoflushes, a failure after 8192 bytes have been written
      // cannot be fully cleared by the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


//end of variables declaration
      out.write("\n");
      out.write("<html>\n<head>\n");
 
// Must be set before the head block reads the isNewPage attribute further down. That value reaches
// the browser as isNewpage, which isNewUIPage checks for the text 'true'.
request.setAttribute("isNewPage", "true");
	
      out.write("\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n");

// sdp_user_obj holds the logged-in user's details and sdp_app_obj the application details. Both
// are later serialized into parent.sdp_user and parent.sdp_app for client scripts.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");

XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;

String isFirstLogin = (String)session.getAttribute("isFirstLogin");

HeaderAccount mspHeaderAcc = null;

// The copies into userID, utype and userType happen only if every earlier lookup succeeds. If any
// key is missing, the getters throw, the rest of the block is skipped, and the remaining variables
// stay null.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch(Exception e){
	// user details stay unset
}

	// Adds license details only for technician users. Because it mutates sdp_app_obj before
	// serialization, the details show up in parent.sdp_app in the browser. For any other user
	// type, or when userType stayed null, nothing is added.
	if("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);


  boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

	String buildNum = SDDataManager.getInstance().getBuildNumber();

    ServiceDeskUtil.getSDAuthorizationUtil();

String tabNameForCss = (String) request.getAttribute("tabName"); 
String isNewPage = (String) request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// Read outside the guarded block above, so a user object without DIRECTION makes getString throw
// here, and the outer catch handles it.
String clientDirection = sdp_user_obj.getString("DIRECTION");	
// JS_CSS_LOADED is set to "true" at the end of this block. Any later pass through this code within
// the same request therefore skips the script, style and JSON emission and goes straight to the
// jQuery helpers.
if(request.getAttribute("JS_CSS_LOADED") == null) {
      // Under an MSP license, the MSP scripts and styles are loaded, and the topic-group and
      // on-hold-schedule flags come from server settings. Without one, the three client flags are
      // fixed: isOnholdScheduleMandatory true, isMSP false, isTopicGroupEnabled false.
      if(ServiceDeskUtil.getInstance().isMSPLicense()) {
          Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
          Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
          
         
      out.write("\n");
      // Each asset URL carries the build number as a query value, so a new build produces new URLs
      // for the same files.
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");
// Picks the right-to-left MSP stylesheet only when the user's DIRECTION is exactly "RTL"
// (case-sensitive). Any other value gets the left-to-right sheet.
if(clientDirection.equals("RTL")) {
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
 }
 else {
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
} 
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      // The Boolean objects are printed as written, so a null from the config lookup becomes the
      // JavaScript literal null rather than false.
      out.write("var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
}else{
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");
 } 
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write("\n");
      out.write("\n\n\n\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

 // user id handed to the client-side logger
 Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
 // Uses the level set on the parent of the named logger. If that parent has no explicit level,
 // getLevel returns null and the browser receives the string 'null'.
 Level curLev = defLogger.getParent().getLevel();
 Long userIDCl = null;
 // A user id from the current credential takes precedence. Only when there is no credential does
 // the USERID request parameter count, and then only if it is non-empty, not the text "null", and
 // contains no "@".
 Credential cred = AuthUtil.getUserCredential();
 if(cred!=null)
 {
 	userIDCl = cred.getUserId();
 }
 else
 {
	 String user = request.getParameter("USERID");
	 if(user!=null&&!user.equals("")&&!user.equals("null") && !user.contains("@"))
	 {
		 // A USERID that passes the checks but is not numeric makes the Long constructor throw
		 // NumberFormatException. That exception ends rendering here and goes to the outer catch.
		 userIDCl = new Long(user);
	 }
 }

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      out.print( curLev );
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // Client side, the level name printed into curLevStr is looked up in levelVals. For example,
      // 'WARNING' matches the sixth entry and sets curLev to 900. A name with no match, including
      // 'null', leaves the default of 800.
      out.write("var curLev = 800;\n");
      out.write("\n");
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
      out.write("var userID = ");
// Prints the raw Long, so a missing id appears in the script as userID = null.
out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // isNewPage is encoded for a JavaScript string before it is placed between single quotes.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The system property is printed twice into a client-side comparison. Encoding is switched
      // off in the browser only when the property reads "false" or "no". An unset property prints
      // as 'null', which keeps enableEncoding true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      out.write("    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text, encoded for a single-quoted JavaScript string, and
      // parsed again in the browser. The scripts that follow rely on LOCALE, DIRECTION and
      // BUILD_NUMBER from these parsed objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
 // Marks the head assets as written for this request, so that a later pass through this code
 // within the same request skips the guarded block.
 request.setAttribute("JS_CSS_LOADED", "true");
        }
      out.write("\n");
      out.write("<script>\n");
      // Both plugins are defined only when jQuery is already on the page. Without jQuery this
      // block does nothing, and later calls to them would fail.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Turns form fields into an object, and repeated names become arrays. For example, fields
      // tag=a and tag=b with note=x give {tag:["a","b"], note:"x"}. An empty value is stored as
      // ''.
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // Takes out the '' and -1 placeholder options, sorts the rest by lower-cased text, then adds
      // back the '' option followed by the -1 option ahead of the sorted ones. It then selects the
      // first option. For example, Select(-1), b, A ends as Select, A, b with value -1.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");

// The data-centre integration script is included only when the Assets module is enabled, DC
// settings are on, and the build is not an asset-only build. All three conditions must hold.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{
	
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<title>");
      out.print( SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write("</head>\n");
      out.write("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
      out.write("\t");

	// A user is rejected only when holding neither the SDAdmin role nor the SDSiteAdmin role;
	// either role is enough to continue. Rejected callers get the AuthError page inside the
	// already-written head, and the method returns.
	if(!request.isUserInRole("SDAdmin") && !request.isUserInRole("SDSiteAdmin") ){
	
      out.write("\n");
      out.write("    ");
      // The target path has no '?', so indexOf returns -1 and '?' starts the query. The result is
      // /jsp/AuthError.jsp?module=Request&ErrorMsg= followed by the URL-encoded localized message.
      // The final false means the buffer is not flushed before the include.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode("Request", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.header.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("    ");
 return; } 
    String module=request.getParameter("module");
    // Never changed after this point, so callHighlightFn's neighbour callTemplatesOnReadyFn always
    // receives "0" as its count.
    int templatesCount=0;
    Long templateID=null;
    Long serviceID = null;
    String mode = request.getParameter("mode");
    String currentrow = request.getParameter("currentrow"); 
    String ruleID = request.getParameter("ruleID");
    String fromAttr = "br_template";    
        // Only edit mode with a non-empty ruleID looks up the rule's saved template and service.
        // Otherwise templateID and serviceID stay null and reach the ready-handler calls as the
        // text "null".
        if(mode != null && mode.equals("edit"))
    {
        if(ruleID != null && !ruleID.equals(""))
        {
            HashMap ruleMap = HdServiceDeskUtil.getInstance().getTemplateInfo4BR(ruleID);
            templateID = (Long)ruleMap.get("templateID");
            serviceID = (Long) ruleMap.get("serviceID");    
        }     
    }
    
      out.write("\n");
      out.write("    <div class=\"request-catalog-view\" id=\"reorderfn\">\n");
      out.write("   <div><!-- top section start -->\n");
      out.write("<div class=\"form-wrapper mt10\"><span>");
      out.print( bnd.getString("sdp.admin.requesttemplate.selecttemplate"));
      out.write(" </span></div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"alert alert-info\" role=\"alert\">\n");
      out.write("  <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-status sdp-glyph-info-blue\"><span class=\"path1\"></span><span class=\"path2\"></span></span>\n");
      out.write("  <span class=\"msg\"> ");
      out.print( bnd.getString("sdp.admin.rule.selecttemplate.dec"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<input type=\"hidden\" id=\"fromAttr\" value=\"br_template\"/>\n");
      out.write("<!-- Template Categories Container Begins -->\n");


// The serviceId parameter is HTML-encoded first, then encoded again for JavaScript when printed as
// selectedService. showSelected follows whether that encoded value is non-null.
String selectedServiceId = XSSEncoder.getInstance().encodeHTML(request.getParameter("serviceId"));
boolean showSelected = false;
if(selectedServiceId != null) {
	showSelected = true;
}

String isPMTask = request.getParameter("fromPMTask");
String isReorder = request.getParameter("fromReorder");
// The admin check applies to both modes. If fromPMTask and fromReorder are both "true", the PM
// task branch wins and reorder mode stays off. Under an MSP license, reorder mode also records
// fromReorder as a request attribute.
boolean isAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
boolean isFromPMTask = false;
boolean isFromReorder = false;
if("true".equals(isPMTask) && isAdmin) {
	isFromPMTask = true;
}
else if("true".equals(isReorder) && isAdmin) {
	isFromReorder = true;
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		request.setAttribute("fromReorder","true");
	}
}

// Maps the module parameter to the catalog filter: "serviceRequest" becomes "service",
// "mergedRequest" becomes "all", and anything else stays "incident". The module parameter must be
// present, because a null here throws when equals is called on it.
String mod="incident";

if (module.equals("serviceRequest")) {
	mod="service";
	
      out.write("\n");
      // For service requests, the #addNewRequest element is hidden as soon as this script runs in
      // the browser.
      out.write("\t\t<script>\n");
      out.write("\t\t\tjQuery('#addNewRequest').addClass('hide');\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");
 }
	else if(module.equals("mergedRequest")){
		mod="all";
	}
	JSONObject userData = null;

// fromAttr is fixed to "br_template" above, so this branch is the one that runs. It records fromBR
// under an MSP license and asks for templates with two null arguments and the mapped module.
if((fromAttr != null && fromAttr.equals("br_template")) ) {
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
		request.setAttribute("fromBR","true");
	}
	userData = ServiceCatalogUtil.getInstance().getUserServiceTemplates(null,null,mod);
}
else {
	userData = ServiceCatalogUtil.getInstance().getUserServiceTemplates(mod);
}

      out.write("\n");
      out.write("<div class=\"clearfix request-catalog-inner pos-rel\" id=\"admin-links\">\n");
      out.write("    <div class=\"col-xs-3 left pl0 pr0\">\n");
      out.write("        ");
// Reorder mode uses the Reorder-suffixed container ids and adds a sort header. LoadRequestCatalog
// chooses its target divs by the same fromReorder flag, so the ids here and there must stay in
// step.
if(isFromReorder){
      out.write("\n");
      out.write("        \t<div class=\"category-sorting\" data-name=\"sorticon\">\n");
      out.write("        \t\t<span class=\"vmiddle pr5\">");
      out.print( bnd.getString("sdp.solutions.topic.browsetopic.action.title"));
      out.write("</span><span class=\"sdp-glyph sdp-glyph-sort-down btn btn-default pl5 pr5\" title='");
      out.print( bnd.getString("sdp.purchase.request.listview.sortby.asc"));
      out.write("'><span class=\"path1\"></span><span class=\"path2\"></span></span>\n");
      out.write("        \t</div>\n");
      out.write("        \t<div id=\"categoryListReorder\">\n");
      out.write("        \t</div>\n");
      out.write("        ");
} else{
      out.write("\n");
      out.write("        \t<div id=\"categoryList\">\n");
      out.write("        \t</div>\n");
      out.write("        ");
}
      out.write("\n");
      out.write("    </div><!--/.col-xs-3-->\n");
      out.write("    <div class=\"col-xs-9  right pl0 pr0\">\n");
      out.write("\t\t");
if(isFromReorder){
      out.write("\n");
      out.write("\t\t\t<div class=\"category-sorting\" data-name=\"sorticon\">\n");
      out.write("\t\t\t\t<span class=\" pl5 pr5 pt2\">");
      out.print( bnd.getString("common.templates"));
      out.write("</span><span class=\"sdp-glyph sdp-glyph-sort-down btn btn-default pl5 pr5\" title='");
      out.print( bnd.getString("sdp.purchase.request.listview.sortby.asc"));
      out.write("'><span class=\"path1\"></span><span class=\"path2\"></span></span>\n");
      out.write("\t\t\t</div><!--/.category-sorting-->\n");
      out.write("\t\t\t<div id=\"templateListReorder\">\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");
}else{
            // The catalog message iframe, and for SDAdmin users its editor, render only when
            // fromAttr is empty and neither reorder nor PM task mode is on. init_temp_msg drives
            // these elements by id.
            if("".equals(fromAttr) && !isFromReorder && !isFromPMTask){
      out.write("\n");
      out.write("\t\t\t<div id=\"template_Message\" >\n");
      out.write("                              \t\t\t\t<iframe id=\"template_msg_iframe\" sandbox=\"allow-same-origin\" src=\"/custom/widgets/catalogmessage/");
      out.print( module);
      out.write(".html\" style=\"width: 100%;border:none;height:inherit;\" allowfullscreen></iframe>\n");
      out.write("                              \t\t\t  ");
if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
      out.write("\n");
      out.write("\n");
      out.write("                              \t\t\t<div id=\"EditTemMsg\" class=\"hide\">\n");
      out.write("                              \t\t\t\t<textarea id=\"HTMLDesc\" style=\"margin:20px\"></textarea>\n");
      out.write("\t                              \t\t\t<div class=\"form-footer text-center pad10\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t      <div class=\"btn-group\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t        <button type=\"submit\" class=\"btn btn-primary\" onclick=\"javascript:init_temp_msg.saveMsg()\">");
      out.print( bnd.getString("sdp.common.save"));
      out.write("</button>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t        <button type=\"submit\" class=\"btn btn-default\" onclick=\"javascript:init_temp_msg.editMsg(false)\">");
      out.print( bnd.getString("common.cancel"));
      out.write("</button>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t       </div>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t    </div>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("\n");
      out.write("                              \t\t\t\n");
      out.write("                              \t\t\t");
}
      out.write("\n");
      out.write("                              \t\t</div>\n");
      out.write("                              \t\t");
}
      out.write("\n");
      out.write("\t\t\t<div id=\"templateList\">\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t");
}
      out.write("\n");
      out.write("    </div><!--/.col-xs-9-->\n");
      out.write("    <input type=\"hidden\" id=\"parentCategory\">\n");
      out.write("</div><!--/#admin-links-->\n");
      out.write("<script>\n");
      out.write("\tvar templateCount = 0;\n");
      out.write("\t\t\t\t\t\t\t\t\tvar json = JSON.parse(\"");
      // The catalog JSON is encoded for a double-quoted JavaScript string and parsed in the
      // browser. LoadRequestCatalog reads service_categories from the result, and refreshCatalog
      // can replace it later.
      out.print( xssEncoder.encodeJS(userData.toString()));
      out.write("\");\n");
      out.write("\tvar fromPMTask = ");
      out.print( isFromPMTask);
      out.write(";\n");
      out.write("\tvar fromReorder = ");
      out.print( isFromReorder);
      out.write(";\n");
      out.write("\tvar showSelected = ");
      out.print( showSelected);
      out.write(";\n");
      out.write("\tvar selectedService = ");
      // Emits either the literal null or the service id as a quoted string. The category loop
      // compares it against each numeric categoryId with loose equality, so "7" matches 7.
      out.print( selectedServiceId == null ? "null" : "\"" + xssEncoder.encodeJS(selectedServiceId) + "\"");
      out.write(";\n");
      // Runs as soon as the script is parsed, so the category and template containers written
      // above must already exist in the document.
      out.write("\tLoadRequestCatalog();\n");
      out.write("\n");
      out.write("\tfunction LoadRequestCatalog() {\n");
      out.write("\n");
      out.write("\t\tvar categoryDiv, templatesDiv;\n");
      out.write("\t\tif(fromReorder){\n");
      out.write("\t\t\tcategoryDiv = jQuery('#categoryListReorder');\n");
      out.write("\t\t\ttemplatesDiv = jQuery('#templateListReorder');\n");
      out.write("\t\t}else{\n");
      out.write("\t\t\tcategoryDiv = jQuery('#categoryList');\n");
      out.write("\t\t\ttemplatesDiv = jQuery('#templateList');\n");
      out.write("\t\t}\n");
      out.write("\t\tcategoryDiv.empty();\n");
      out.write("\t\ttemplatesDiv.empty();\n");
      // Each category contributes one list item on the left and one hidden template list on the
      // right. categoriesCount counts only the categories that pass the filter, and the reorder
      // button is hidden when that count ends at 0.
      out.write("\t\tvar categories=json.service_categories;\n");
      out.write("\t\tvar categoriesCount = 0;\n");
      out.write("\t\tvar contentStr=\"<ul class='reorder-container' >\";\n");
      out.write("\t\tif(fromReorder){\n");
      out.write("\t\t\tcontentStr=\"<ul class='reorder-container' data-name='mainContainer'>\";\n");
      out.write("\t\t}\n");
      out.write("\t\tjQuery.each(categories, function(key,value) {\n");
      out.write("\t\t\tvar categoryName=value.name;\n");
      out.write("\t\t\tvar categoryId=value.id;\n");
      out.write("\t\t\tvar categoryDesc = value.comments;\n");
      out.write("\t\t\tvar categoryImage = value.image;\n");
      out.write("\t\t\tif(categoryDesc != \"\"){\n");
      out.write("\t\t\t\tcategoryDesc = encodeHTML(categoryDesc);\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tif(categoryImage == null)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tcategoryImage = \"scat-ico-file.gif\";//No I18N\n");
      out.write("\t\t\t}\n");
      // Category id -1 is shown under the localized "others" label. Its description is
      // HTML-encoded here, and encoded again when used as the title attribute.
      out.write("\t\t\tif(categoryId == -1)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tcategoryName = '");
      out.print( bnd.getString("sdp.home.ssp.category.others"));
      out.write("';//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tvar imageURL = \"../custom/serviceicons/\"+categoryImage;//No I18N\n");
      out.write("\t\t\tvar categoryTemplates = value.request_templates;\n");
      out.write("\t\t\tvar templateslength = categoryTemplates.length;\n");
      // When a service was preselected, templateCount takes the number of templates in the
      // matching category. If no category matches, it stays 0.
      out.write("\t\t\tif(showSelected){\n");
      out.write("\t\t\t\tif(selectedService == categoryId) {\n");
      out.write("\t\t\t\t\ttemplateCount = templateslength;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tvar fromAttr=\"");
      out.print( xssEncoder.encodeJS(fromAttr));
      out.write("\";\n");
      out.write("\t\t\t//For others category, default template should not be displayed\n");
      // Skips a category that has no templates, and skips the -1 category when its only template
      // is named "Default Request". For example, category -1 with just that template adds nothing,
      // while category -1 with two templates is listed.
      out.write("\t\t\tif(!(categoryId == -1 && categoryTemplates.length == 1 && categoryTemplates[0].name == \"");
  WOTemplateUtil.getInstance();
  out.print("Default Request");
      out.write("\") && categoryTemplates.length != 0)\n");
      out.write("\t\t\t{\n");
      // Clicking the category row calls LoadCatalogList with its id, which shows the matching
      // hidden template-list div built below.
      out.write("\t\t\t\t\t\t\t\t\t\tcontentStr += \"<li id='categoryList_\"+categoryId+\"' rel='uitooltip' class='clearfix display-table full-width' onclick='javascript:LoadCatalogList(\"+ categoryId + \", this);' data-name='reorderlist' title='\"+ encodeHTML(categoryDesc) +\"'>\";\n");
      out.write("\t\t\t\tcontentStr += \"<div class='sortingorder pos-rel display-cell '> <div class='form-inline'> <span class='cspr drag1 icon-xs ml5 mr10 left3'> </span> <span> <input class='form-control' type='text' data-name='reorderformcontrol'> </span> </div> </div>\";\n");
      out.write("\t\t\t\tcontentStr += \"<div class='display-cell float-none thumb p5 vmiddle'> <img src='\"+imageURL+\"' class='ml10' width='32' height='32' border='0'> </div>\";\n");
      out.write("\t\t\t\tcontentStr += \"<div class='categoryId' style='display:none;'>\"+categoryId+\"</div>\";\n");
      out.write("\t\t\t\tcontentStr += \"<div data-name='namelist' class='display-cell float-none p5 template-catalog-title'> \" + encodeHTML(categoryName) + \"</div></li>\";\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t\tvar mode=\"");
      out.print( xssEncoder.encodeJS(mode));
      out.write("\";\n");
      out.write("\t\t\t\tvar currentrow=\"");
      out.print( xssEncoder.encodeJS(currentrow));
      out.write("\";\n");
      out.write("\t\t\t\tvar template_list = \"<div id='template-list-\"+categoryId+\"' style='display:none'>\";\n");
      out.write("\t\t\t\tvar optGroupID = 'category_Group_'+categoryId;  // NO I18N\n");
      // Adds one optgroup per listed category to #admin-search-input. The template loop then fills
      // it with options whose values are the template URLs.
      out.write("\t\t\t\tjQuery(\"#admin-search-input\").append(\"<optgroup id='\"+optGroupID+\"' label ='\"+encodeHTML(categoryName)+\"' ></optgroup>\");\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t\tvar options;\n");
      out.write("\t\t\t\ttemplate_list += \"<ul class='reorder-container ui-sortable'\";\n");
      out.write("\t\t\t\tif(fromReorder){\n");
      out.write("\t\t\t\t\ttemplate_list += \"data-name='secondmainContainer'\";\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\ttemplate_list += \">\";\n");
      out.write("\t\t\t\tcategoriesCount++;\n");
      out.write("\t\t\t\tjQuery.each(categoryTemplates, function(key1,value1) {\n");
      out.write("\t\t\t\t\tvar isCatalog = value1.is_service_template;\n");
      out.write("\t\t\t\t\tvar tempId = value1.id;\n");
      out.write("\t\t\t\t\tvar tempName = value1.name;\n");
      out.write("\t\t\t\t\t//Not displaying default template in catalog menu if not associated with any service category.\n");
      out.write("\t\t\t\t\t//SD-63936 : If default template is associated with any service category then separate listing of 'new incident' button will be removed.\n");
      // Finding "Default Request" under a real category hides the separate #addNewRequest button.
      out.write("\t\t\t\t\tif((tempName==\"");
  WOTemplateUtil.getInstance();
  out.print("Default Request");
      out.write("\") && categoryId != -1)\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\tjQuery('#addNewRequest').addClass('hide');\n");
      out.write("\t\t\t\t\t}\n");
      // Leaves out the "Default Request" template when it sits in category -1 or when fromAttr is
      // "br_template". Every other template gets a row and a search option.
      out.write("\t\t\t\t\tif(!((tempName==\"");
  WOTemplateUtil.getInstance();
  out.print("Default Request");
      out.write("\") && (categoryId == -1 || (fromAttr != null && \tfromAttr==\"br_template\"))))\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\tvar tempComments = e_html(value1.comments);\n");
      out.write("\t\t\t\t\tvar brUrl=\"\";\n");
      out.write("\t\t\t\t\tvar styleStr = \"\";\n");
      out.write("\t\t\t\t\tvar titleStr = \"\";\n");
      out.write("\t\t\t\t\tif(fromAttr != null && fromAttr==\"br_template\"){\n");
      out.write("\t\t\t\t\t\tvar tempNameJS = String(tempName).replace(/[^\\w]/g, function(c){return '\\\\u' + ('000' + c.charCodeAt(0).toString(16)).slice(-4);});//NO I18N\n");
      // In the rule flow, the link runs templateSelected with the template id, the escaped name,
      // and the page's mode and currentrow values, all passed as quoted strings.
      out.write("\t\t\t\t\t\t\t\t\t\t\t\tbrUrl = \"javascript:templateSelected(\\\"\"+tempId+\"\\\",\\\"\"+tempNameJS+\"\\\",\\\"\"+mode+\"\\\",\\\"\"+currentrow+\"\\\")\";//NO I18N\n");
      out.write("\t\t\t\t\t\tstyleStr = \"style=cursor:pointer\";//NO I18N\n");
      out.write("\t\t\t\t\t\ttitleStr = '");
      out.print( bnd.getString("sdp.admin.rule.template.tooltip"));
      out.write("';\t\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tvar reorderStr = \"\";\n");
      out.write("\t\t\t\t\tif(fromReorder) {\n");
      out.write("\t\t\t\t\t\treorderStr = \"data-name='reorderlist'\"; //NO I18N\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tif(isCatalog) {\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<li class='clearfix display-table full-width' temp-type='service' \"+ reorderStr +\">\";\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\telse {\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<li class='clearfix display-table full-width' temp-type='incident' \"+ reorderStr +\" >\";\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\ttemplate_list += \"<div class='sortingorder display-cell '>\";\n");
      out.write("\t\t\t\t\ttemplate_list += \"<div class='form-inline'>\";\n");
      out.write("\t\t\t\t\ttemplate_list += \"<span class='cspr drag1 icon-xs ml5 mr10 left3'></span>\";\n");
      out.write("\t\t\t\t\ttemplate_list += \"<span> <input class='form-control' type='text'  data-name='reorderformcontrol'> </span>\";\n");
      out.write("\t\t\t\t\ttemplate_list += \"</div></div>\"; \n");
      out.write("\t\t\t\t\tif(isCatalog)\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<div class='display-cell float-none thumb p10'><div class='bgcircle ml10'><span class='req-sprite service-req-icon ml5 vmiddle mt5 top2 left3 pos-rel' rel='uitooltip' title='");
      out.print( bnd.getString("sdp.home.ssp.templates.tooltip.servicerequest"));
      out.write("'></span></div></div>\";\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\telse\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<div class='display-cell float-none thumb p10'><div class='bgcircle ml10'><span class='req-sprite incident-req-icon ml5 vmiddle mt5 top2 left3 pos-rel' rel='uitooltip' title='");
      out.print( bnd.getString("sdp.requests.view.incidentrequest"));
      out.write("'></span></div></div>\"\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tvar imgClass=\"mtop2 warningicon-small\";//No I18N\n");
      // The link target is decided in order: the WorkOrder URL by default, the rule link in the
      // br_template flow, a service-id suffix for service templates, and finally the PM task call,
      // which replaces everything. For example, template 12 in category 7 outside those flows
      // gives /WorkOrder.do?reqTemplate=12&requestServiceId=7.
      out.write("\t\t\t\t\tvar url=\"/WorkOrder.do?reqTemplate=\"+tempId;//No I18N\n");
      out.write("\t\t\t\t\tvar title='");
      out.print( bnd.getString("sdp.home.ssp.templates.tooltip.incident"));
      out.write("';\n");
      out.write("\t\t\t\t\tif(fromAttr != null && fromAttr==\"br_template\")\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\turl = brUrl;\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tif(isCatalog)\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\timgClass=\"mtop2 file-icon-small\";//No I18N\n");
      out.write("\t\t\t\t\t\turl += \"&requestServiceId=\"+categoryId;//No I18N\n");
      out.write("\t\t\t\t\t\ttitle='");
      out.print( bnd.getString("sdp.home.ssp.templates.tooltip.servicerequest"));
      out.write("';\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tif(fromPMTask) {\n");
      out.write("\t\t\t\t\t\turl = \"javascript:changeTemplateForPMTask(\"+tempId+\",\"+categoryId+\",\"+isCatalog+\");\";//NO I18N\n");
      out.write("\t\t\t\t\t}\n");
      // Names longer than 90 characters are cut to 90 and followed by "...". A 100-character name
      // is therefore shown as 93 characters.
      out.write("\t\t\t\t\tif(tempName.length>90)\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\ttempName = tempName.substring(0, 90).concat(\"...\");\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tvar titleClass = 'clearfix';//No I18N\n");
      // An empty description becomes a line break and gets a different title class, so rows
      // without text keep their layout.
      out.write("\t\t\t\t\tif(tempComments == null || tempComments == \"\")\n");
      out.write("\t\t\t\t\t{\n");
      out.write("\t\t\t\t\t\ttempComments=\"<br>\";//No I18N\n");
      out.write("\t\t\t\t\t\ttitleClass = 'clearfix pos-rel discpn-top-pos';//No I18N\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\ttemplate_list += \"<div class='templateId' style='display:none;'>\"+tempId+\"</div>\";\n");
      out.write("\t\t\t\t\ttemplate_list += \"<div data-name='namelist' class='display-cell float-none p10 template-catalog-title'>\";\n");
      // In reorder mode the name is plain text, so clicking a row cannot open a template while
      // items are being rearranged.
      out.write("\t\t\t\t\tif(fromReorder) { // Template name shouldn't be a link\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<div id='subject' class='clearfix'>\"+ encodeHTML(tempName) +\"</div>\";\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\telse {\n");
      out.write("\t\t\t\t\t\ttemplate_list += \"<a href='\"+encodeHTML(url)+\"' target='_parent' class='\" + titleClass + \"'>\"+ encodeHTML(tempName) +\"</a>\";\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\ttemplate_list += \"<div id='desc'>\"+ tempComments +\"</div></div> </li>\";\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t\t\tjQuery(\"#\"+optGroupID).append('<option id=\"'+tempId+'\" value =\"'+encodeHTML(url)+'\" >'+encodeHTML(tempName)+'</option>');\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t});\n");
      // Each template list ends with a hidden no_match placeholder carrying the localized "not
      // available" message.
      out.write("\t\t\ttemplate_list += \"<div class='clearfix' style='display: none;' temp-type='no_match'><div class='ml10 mr10 mt20'><div class='alert-nodata' role='alert'><span class='msg'>\"+ '");
      out.print( bnd.getString("sdp.template.not.available"));
      out.write("' +\"</span></div></div></div>\";\n");
      out.write("\t\t\ttemplate_list += \"</ul></div>\";\n");
      out.write("\t\t\ttemplatesDiv.append(template_list);\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\t\n");
      out.write("\t\t});\n");
      out.write("\t\tcontentStr = contentStr + \"</ul>\"; \n");
      out.write("\t\tcategoryDiv.append(contentStr);\n");
      out.write("\t\tif(categoriesCount == 0){\n");
      out.write("\t\t\tjQuery('#Reorderbtn').addClass('hide');\n");
      out.write("\t\t}\n");
      // Reads the first entry of the unfiltered category array, so it needs at least one category
      // in the JSON. An empty array makes this line throw in the browser.
      out.write("\t\tjQuery(\"#parentCategory\").val(categories[0].id);\n");
      out.write("\n");
      // A hidden loading placeholder appended after all template lists. loadURL shows it briefly
      // by its id.
      out.write("\t\tvar loading = \"<div id='template-list-loading' style='display:none'>\";\n");
      out.write("\t\tloading += \"<ul class='reorder-container data-name='secondmainContainer'>\";\n");
      out.write("\t\tloading += \"<div class='loading'><div class='loading-bar'></div><div class='loading-bar'></div><div class='loading-bar'></div><div class='loading-bar'></div></div>\";\n");
      out.write("\t\tloading += \"</ul></div>\";\n");
      out.write("\n");
      out.write("\t\ttemplatesDiv.append(loading);\n");
      out.write("\t}\n");
      out.write("\t\n");
      out.write("\tfunction changeTemplateForPMTask(tempalteId ,categoryId, isCatalog)\n");
      out.write("\t{\n");
      out.write("\t\tchangeSWOTemplate(tempalteId,categoryId,isCatalog);\n");
      out.write("\t}\n");
      out.write("\n");
      // Only swaps the stored JSON. The lists already built stay as they are until
      // LoadRequestCatalog runs again.
      out.write("\tfunction refreshCatalog(result) {\n");
      out.write("\t\tjson = result;\n");
      out.write("\t}\n");
      // Hides every child div of the template container, shows the loading div, hides them all
      // again, then shows the list for the chosen category. It then fires a window resize so the
      // height handler at the end of the page recomputes the list heights.
      out.write("function loadURL(category, $this) {\n");
      out.write("\tvar templatesDiv = 'templateList';//No i18N\n");
      out.write("\tvar reorderContainer = \"\";\n");
      out.write("\tif(fromReorder){\n");
      out.write("\t\ttemplatesDiv = 'templateListReorder';//No i18N\n");
      out.write("\t\treorderContainer = \"#reorderSection\";//No i18N\n");
      out.write("\t}\n");
      out.write("    jQuery('#'+templatesDiv).children('div').hide();//No i18N\n");
      out.write("    jQuery('#' + templatesDiv + ' #template-list-loading').show();//No i18N\n");
      out.write("    jQuery('#'+templatesDiv).children('div').hide();//No i18N\n");
      out.write("    jQuery('#' + templatesDiv + ' #template-list-'+category).show();//No i18N\n");
      out.write("    jQuery(window).trigger('resize');\n");
      out.write("}\n");
      out.write("\n");
      out.write("function LoadCatalogList(category, $this) {\n");
      out.write("\t\n");
      out.write("\tif(fromReorder) {\n");
      // In reorder mode, unsaved highlighted changes open a confirm dialog. Save applies the
      // changes and discard resets them, and both then re-click the chosen category. Cancel
      // re-marks the previous category from #parentCategory as active. The Esc binding is removed
      // while the dialog is open and restored afterwards.
      out.write("        if (jQuery('.right').find('.reorderhiglite').length != 0) {\n");
      out.write("        \tMousetrap.unbind('esc');// NO I18N\n");
      out.write("            showconfirm(true,'title=' + getMessageForKey(\"sdp.requestcatalog.reorder.save.title\") + ', message=' + getMessageForKey(\"sdp.requestcatalog.reorder.save\") + ', submitbutton=' + getMessageForKey(\"sdp.common.save\") + ',submitbutton2='+getMessageForKey(\"sdp.admin.requesttemplate.request.discard\") +' ,cancelbutton=' + getMessageForKey(\"sdp.common.cancel\") + ', closebutton=yes, closeOnEscKey=yes', function(save, button) { // No I18N\n");
      out.write("                \tif(save) {\n");
      out.write("                \t\tif(button == 'submitButton'){\n");
      out.write("                \t\t\tjQuery('#applyChanges').trigger('click');\n");
      out.write("                \t\t\tjQuery('#reorderSection #categoryList_' + category).click();\n");
      out.write("                \t\t\tjQuery(\"#parentCategory\").val(category);\n");
      out.write("                \t\t}else{\n");
      out.write("                \t\t\treorder.resetReorder();\n");
      out.write("                \t\t\tjQuery('#reorderSection #categoryList_' + category).click();\n");
      out.write("                \t\t\tjQuery(\"#parentCategory\").val(category);\n");
      out.write("                \t\t}\n");
      out.write("                \t}else{\n");
      out.write("                \t\tjQuery('#reorderSection #categoryList_'+jQuery(\"#parentCategory\").val()).addClass(\"active\").siblings().removeClass('active');\n");
      out.write("                \t}\n");
      out.write("                \tMousetrap.bind('esc', function (e) {\n");
      out.write("                \t\treorder.validateReorderCancel();\n");
      out.write("                \t});\n");
      out.write("            });\n");
      out.write("        } else {\n");
      out.write("            loadURL(category);\n");
      out.write("            jQuery($this).addClass(\"active\").siblings().removeClass('active');\n");
      out.write("            jQuery(\"#parentCategory\").val(category);\n");
      out.write("        }\n");
      out.write("    }   \n");
      out.write("\telse {\n");
      // Outside reorder mode, the message editor is closed and the message panel hidden before the
      // category's template list is shown.
      out.write("\t\tinit_temp_msg.editMsg(false);\n");
      out.write("\t\tjQuery(\"#template_Message\").addClass('hide');\n");
      out.write("\t\tjQuery(\"#templateList\").removeClass(\"hide\");//No I18n\n");
      out.write("\t\tloadURL(category);\n");
      out.write("\t}\n");
      out.write("}\n");
      // Holds the catalog message panel's state and actions. module keys the saved content, and
      // show is true only when fromAttr is empty and neither reorder nor PM task mode is on.
      out.write("var init_temp_msg={\n");
      out.write("module:\"");
out.print(xssEncoder.encodeJS(module));
      out.write("\",//No I18n\n");
      out.write("show:\"");
out.print(xssEncoder.encodeJS(fromAttr));
      out.write("\"==\"\" && !");
out.print(isFromReorder);
      out.write(" && !");
out.print(isFromPMTask);
      out.write(",//No i18n\n");
      out.write("editMsg:function(flag)\n");
      out.write("{\n");
      out.write("if(flag)\n");
      out.write("{\n");
      out.write("\tjQuery(\"#template_left_header\").parent().css({\"height\":\"45.5px\"});//No i18n\n");
      // Copies the iframe's body markup into the editor, then swaps the visible parts: the header
      // and template list are hidden, and the editor is shown.
      out.write("\tZEditor.setHTML(document.getElementById('template_msg_iframe').contentDocument.getElementsByTagName(\"BODY\")[0].outerHTML);//No I18n\n");
      out.write("\tjQuery(\"#template_left_header\").addClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#categoryList li\").removeClass(\"active\");//No I18n\n");
      out.write("\tjQuery(\"#template_Message\").removeClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#EditTemMsg\").removeClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#template_msg_iframe\").addClass('hide');\t//No I18n\n");
      out.write("\tjQuery(\"#templateList\").addClass(\"hide\");//No I18n\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("\tjQuery(\"#template_left_header\").parent().css({\"height\":\"auto\"});//No i18n\n");
      out.write("\tjQuery(\"#template_left_header\").removeClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#templateList\").removeClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#template_msg_iframe\").removeClass('hide');\t//No I18n\n");
      out.write("\tjQuery(\"#EditTemMsg\").addClass(\"hide\");//No I18n\n");
      out.write("\tjQuery(\"#templateList\").addClass(\"hide\");//No I18n\n");
      out.write("}\t\t\t\t\t\t\t\t\t \t\n");
      out.write("},\n");
      out.write("loadCss:function() {\n");
      out.write("\tjQuery('#template_msg_iframe').contents().find(\"head\").append(jQuery('<link rel=\"stylesheet\" type=\"text/css\" href=\"/style/base-font.css\"><style>body {font-family:\"Roboto\";font-size:13px;}</style>'));\n");
      out.write("},\n");
      out.write("saveMsg:function()\n");
      out.write("{\n");
      // An empty editor is saved as <br/>. The POST counts as successful only when the response
      // text contains the module name; the content is then written into the iframe and the editor
      // is closed. Any other response shows the connection-error alert.
      out.write("var inputdata = {\n");
      out.write("'content':ZEditor.getContent(),//No I18n\n");
      out.write("'module':this.module//No I18n\n");
      out.write("};\n");
      out.write("if(inputdata.content==\"\")\n");
      out.write("{\n");
      out.write("\tinputdata.content=\"<br/>\"\n");
      out.write("}\n");
      out.write("jQuery.ajax({\n");
      out.write("\turl: \"/servlet/HdClientUtilServlet?command=uploadContentToFile\", //No I18N\n");
      out.write("\ttype: 'POST',//No I18n\n");
      out.write("\tdata: inputdata,\n");
      out.write("\tsuccess: function (data) {\n");
      out.write("\tif(data.search(init_temp_msg.module)>-1)\n");
      out.write("\t{\t\n");
      out.write("\t\tdocument.getElementById('template_msg_iframe').contentWindow.document.open();\n");
      out.write("\t\tdocument.getElementById('template_msg_iframe').contentWindow.document.write(inputdata.content);//No i18n\n");
      out.write("\t\tdocument.getElementById('template_msg_iframe').contentWindow.document.close();\n");
      out.write("\t\tinit_temp_msg.loadCss();\n");
      out.write("\t\tinit_temp_msg.editMsg(false);\n");
      out.write("\t\tshowalert('success',getMessageForKey(\"api.updated.success\",[getMessageForKey(\"sdp.admin.home.wizard.configuration.label\")]),'isAutoHide=true');//NO I18N\n");
      out.write("\t\tjQuery(\"#templateList\").addClass(\"hide\");//No I18n\n");
      out.write("\t}\n");
      out.write("\telse{\n");
      out.write("\t\tshowalert('failure',getMessageForKey(\"sdp.admin.zreports.network.connection.error\"),'isAutoHide=true');//NO I18N\n");
      out.write("\t\t}\n");
      out.write("},\n");
      out.write("});\t\n");
      out.write("\n");
      out.write("},\n");
      out.write("};\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("<style>\n");
      out.write("#template_Message .ze_toolbarbg ul.ze_multitoolbar{padding: 4px 0 4px 0 !important;}\n");
      out.write("</style>\n");
      out.write("");
      out.write("\n");
      out.write("\n");
      out.write("<!-- Template Categories Container Ends -->\n");
      out.write("\n");
      out.write("<script>\n");
      out.write("\t if(window.jQuery != null) {\n");
      out.write("\t jQuery(document).ready(function(){\n");
      // Passes serviceID, the constant templatesCount, the encoded module and templateID as
      // strings, so null ids arrive as "null". callHighlightFn then receives the template, the
      // service and the encoded currentrow.
      out.write("        callTemplatesOnReadyFn(\"");
      out.print(serviceID);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(templatesCount);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print( xssEncoder.encodeJS(module));
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(templateID);
      out.write("\", false); //NO OUTPUTENCODING\n");
      out.write("        callHighlightFn(\"");
      out.print(templateID);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print(serviceID);
      out.write('"');
      out.write(',');
      out.write('"');
      out.print( xssEncoder.encodeJS(currentrow));
      out.write("\"); //NO OUTPUTENCODING\n");
      out.write("\t\t\t});\n");
      out.write("\t }\n");
      out.write("\n");
      out.write("    jQuery(function() {\n");
      // Keeps each reorder container's height at the window height minus its top offset minus 10
      // pixels. For example, a window of 800 with an offset of 150 gives 640.
      out.write("        jQuery(window).resize(function() {\n");
      out.write("            if(jQuery('.reorder-container').length!=0){\n");
      out.write("                jQuery('.reorder-container').height(jQuery(window).height() - jQuery('.reorder-container').offset().top-10)\n");
      out.write("            }\n");
      out.write("        });\n");
      out.write("    });\n");
      out.write("\t \n");
      out.write("</script>\n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the return after the role check, so the page context taken
      // at the start is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
