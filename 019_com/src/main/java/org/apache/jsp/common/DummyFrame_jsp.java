/*
 * Renders a small HTML page whose script reports the outcome of adding or updating a service to
 * the page in the parent window. All work happens in _jspService, which reads the user and
 * application JSON, then emits the shared scripts, styles and client logging variables once per
 * request, guarded by the JS_CSS_LOADED request attribute. It then defines two jQuery helpers and
 * turns the RESULT, MESSAGE, VIEWNAME and ServiceData request attributes into script. That script
 * either appends a service row to the parent's rootTable and calls parent.updateAddedService, or
 * calls parent.reloadServicesList or parent.reloadITServicesList.
 */
package org.apache.jsp.common;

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

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DummyFrame_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all requests; _jspService takes a page context from it at the start of each request
   * and hands it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants returns this same map
   * object, not a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set once in _jspInit; _jspService reads neither of them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, so the servlet config and its context must already be
   * available.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing here.
   */
  public void _jspDestroy() {
  }

  /**
   * Everything written to out goes into a buffer first, so the catch block can still discard
   * partial output if any step throws. Every failure, including a missing JSON key, ends in
   * handlePageException rather than a half-built page.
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
      // The arguments ask for a session, an 8192-byte output buffer and automatic flushing when
      // that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- $Id$ -->\n");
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

// getBoolean throws if IS_MSP is missing, and that exception goes to the outer catch, so the page
// needs this key.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
final XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;

	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
    // The page context was created with a session, so session is non-null here.
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// Keys are read in order and any exception is silently dropped. For example, if ACCOUNT_ID is
	// missing, sdUserId, sdUserType and loginname are already set, but userID, utype and userType
	// stay null because they are assigned after the failing read.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID=sdUserId;
		utype=sdUserType;
		userType=utype;
	}catch(Exception ex){}
	
	// License details are added only for technicians, matched ignoring case. If userType stayed
	// null above, equalsIgnoreCase(null) is false and nothing is added. The added value reaches
	// the browser through parent.sdp_app further down.
	if( "technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
final  SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// buildNum is appended as a build query value to every script and style URL below.
String buildNum=SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();

String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// getString throws when DIRECTION is absent, which aborts the page. The value is later compared
// with "RTL" case-sensitively.
String clientDirection = sdp_user_obj.getString("DIRECTION");

// The whole block runs at most once per request. The attribute is set only at the block's end, so
// a failure inside it leaves the attribute unset.
if(request.getAttribute("JS_CSS_LOADED") == null)
{	     	
	
	// The MSP branch loads three extra scripts and a direction-specific stylesheet, and takes its
	// flags from configuration. The other branch writes fixed flag values.
	if(ServiceDeskUtil.getInstance().isMSPLicense()) {

	// Both Booleans are printed as bare script literals, so a null value would appear as null in
	// the script.
	Boolean isTopicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
	Boolean isOnholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
	
	
      out.write("\n");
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
// Only the exact string "RTL" selects the right-to-left stylesheet; "rtl" or any other value gets
// the default one.
if(clientDirection.equals("RTL")) {
      out.write("\n");
      out.write("        ");
      out.write("<link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
} else {
      out.write("\n");
      out.write("        ");
      out.write("<link href=\"/style/sdmspstyle.css?build=");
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
      out.write("var isOnholdScheduleMandatory = ");
      out.print(isOnholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(isTopicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");

	}
	else {
   
    
      // Non-MSP pages always get isOnholdScheduleMandatory true and the other two flags false.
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

    	
      out.write('\n');
      out.write('\n');
/**
*
* These variables are used by ClientLogger.js.
*/

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// Takes the level of this logger's parent. The variable is cleared right after because only
	// curLev is needed for the output below.
	Logger defLogger = Logger.getLogger( "com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
    defLogger = null;
    
    
	// Uses the credential's user id when one exists. Otherwise it falls back to the USERID request
	// parameter, skipping empty values, "null" and anything containing "@". A value such as "abc"
	// throws NumberFormatException, which is ignored, so userIDCl stays null and is printed as the
	// literal null.
	Long userIDCl = null;
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
	    userIDCl = cred.getUserId();
	}
	else{
	    String user = request.getParameter("USERID");
    	   if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@") )
            {
                try {
                    userIDCl = new Long(user);
                } catch(NumberFormatException nfe) {
                }
            }
	}

      out.write("\n");
      out.write("<script>\n");
      out.write("var curLevStr = '");
      // The level's name is printed into a quoted string. A null parent level prints null, which
      // matches no entry in levelVals.
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      // The client loop replaces this default only when curLevStr equals a name in levelVals. For
      // example, WARNING gives 900, while an unmatched value such as null keeps 800.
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
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write('\n');
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      // fromIframe is declared false only when the parent window has no fromIframe of its own.
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The system property is printed into both quoted comparisons. Only the values "false" or
      // "no" turn enableEncoding off; an unset property prints null and leaves it on.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // The fromIframe request attribute is printed as script source, not as a quoted string. When
      // the attribute is absent, the line reads null and the following test fails.
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      // Returns true when the page URL contains /BarcodeScanAction.do or isNewpage contains
      // 'true'.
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
      // Both JSON objects are serialized, escaped for script and parsed into the parent window.
      // The calls below read LOCALE, BUILD_NUMBER and DIRECTION from them, so those keys must be
      // present.
      out.write("    parent.sdp_user= JSON.parse('");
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
 
    // Marks the shared resources as emitted, so any later check in this same request skips the
    // block.
    request.setAttribute("JS_CSS_LOADED","true");
   	
}

      out.write("\n");
      out.write("<script>\n");
      // The helpers are defined only when jQuery is already loaded; otherwise the script leaves
      // jQuery.fn untouched.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      // Repeated field names collect into arrays, and empty values become ''. For example, a=1,
      // a=2, b=(empty) gives {a:['1','2'], b:''}.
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
      // Removes the placeholder options with value -1 and '' (only if their text is non-empty),
      // sorts the rest case-insensitively and re-adds '' first, then -1. For example, [-1
      // "Select", "b", "A"] becomes "Select", "A", "b", and the first option is then selected.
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
// The integration script is included only when the Assets module and the DC settings are both
// enabled and this is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("<html>\n");
      out.write("  <head>\n");
      out.write("    ");

      // The caller is expected to set these request attributes; any of them may be absent.
      String result = (String)request.getAttribute("RESULT");
      Map res = (Map)request.getAttribute("ServiceData");
      String message = (String)request.getAttribute("MESSAGE");
      String viewName = "";
      viewName = (String)request.getAttribute("VIEWNAME");
    
      out.write("\n");
      out.write("    <script>\n");
      out.write("      var data = \"");
      out.print(xssEncoder.encodeJS(result));
      out.write("\";\n");
      out.write("      var message   = \"");
      out.print(xssEncoder.encodeJS(message));
      out.write("\";\n");
      out.write("      var viewName  = \"");
      out.print(xssEncoder.encodeJS(viewName));
      out.write("\";\n");
      out.write("      //var dummyFrame = true;\n");
      // Whether the parent has a rootTable element decides the path. When it does, the
      // service-catalog handling below runs; when it does not, the else branch reloads the IT
      // services list.
      out.write("      if(parent.document.getElementById(\"rootTable\")!=null && parent.document.getElementById(\"rootTable\")!='undefined')\n");
      out.write("      {\n");
      out.write("      \tvar table = parent.document.getElementById(\"rootTable\");\n");
      out.write("      \tvar row = parent.document.createElement(\"TR\");\n");
      out.write("      \tvar col = parent.document.createElement(\"TD\");\n");
      out.write("      \tcol.className = \"scatVisible\";\n");
      out.write("      \t");

      	// With service data present, a new row is built and appended. Without it, the parent only
      	// reloads its services list.
      	if(res!=null){
    		Object descValue = res.get("SERVICEDESC");
    		String desc = descValue != null ? descValue.toString() : null;
    		// Long descriptions are cut to 90 characters plus "...". For example, a 120-character
    		// description becomes 93 characters, while a null description stays null.
    		if( desc != null && desc.length() > 90) {
    			desc = desc.substring(0, 90).concat("...");
    		}
    		
      out.write("\n");
      out.write("      \t\tvar id = \"");
      // SERVICEID is written twice: into the cell id here and into the add-item link's serviceId
      // parameter below.
      out.print( res.get("SERVICEID") );
      out.write("\"; //NO OUTPUTENCODING\n");
      out.write("      \t\tcol.id= id;\n");
      out.write("      \t\tcol.fade=\"true\";\n");
      out.write("\t\t");

		// A missing IMAGENAME falls back to the default file icon; otherwise the name is appended
		// to the custom service icon folder.
		String imagename = null;
		if(res.get("IMAGENAME")==null){
			imagename = "../custom/serviceicons/scat-ico-file.gif";
		}
		else{
			imagename= "../custom/serviceicons/" + res.get("IMAGENAME");
		}
		
      out.write("\n");
      out.write("\t\tvar imagename = \"");
      out.print(xssEncoder.encodeJS(imagename));
      out.write("\";\n");
      out.write("\t\t");
      out.write("\n");
      out.write("    var serviceName = \"");
      // SERVICENAME must be present, because calling toString on a null value throws and sends the
      // request to the error handling below.
      out.print(xssEncoder.encodeJS(res.get("SERVICENAME").toString()));
      out.write("\";\n");
      out.write("\t\tvar serviceDesc = \"");
      out.print(xssEncoder.encodeJS(desc));
      out.write("\";\n");
      // The image path, name and description are passed through the client-side encodeHTML inside
      // the markup. The add-item link's title and label come from the resource bundle key.
      out.write("                var content = \"<table id='serCat' width='100%' style='table-layout:fixed' cellspacing='0' cellpadding='0' border='0'><tr><td colspan='2' class='scathdrpad' width ='100%'><table cellpadding='0' cellspacing='0' width='100%'><tr><td width='36' valign='top' align='center' class='ptop7'><span><img border='0' id=\"+id+\"ShowHide class='scat-Disable' src='images/spacer.gif'/></span></td><td width='74' class='grybdrlt' align='center'><span><img border='0' width='46' height='46' src=\\\"\"+encodeHTML(imagename)+\"\\\"></img></span></td><td class='p2px0px' valign='top'><span class='serviceCatHeader'>\"+encodeHTML(serviceName)+\" &nbsp;<span>(<span class='scatcount'>0</span>)</span></span><span class='serviceCatDet'>\"+encodeHTML(serviceDesc)+\"</span></td><td width='300' valign='middle'><div class='pright67'><table cellspacing='0' class='floatRight' cellpadding='0' border='0'><tr><td class='addserviceitembtnleft1'/><td nowrap='nowrap' class='btn btn-default'><a class='addservicebtnlink' title=\"");
      out.print(bnd.getString("sdp.itil.common.service.item.add"));
      out.write("\" style='width:80' href='/SCatalogTemplate.do?mode=add&serviceId=");
      out.print( res.get("SERVICEID") );
      out.write("'>");
      out.print(bnd.getString("sdp.itil.common.service.item.add"));
      out.write("</a></td><td class='addserviceitembtnright1'/></tr></table></div></td></tr></table></td></tr></table>\";//NO OUTPUTENCODING //No I18N\n");
      out.write("\t\tcol.innerHTML = content;\n");
      out.write("      \t\trow.appendChild(col); \n");
      out.write("      \t\ttable.appendChild(row);\n");
      out.write("            //while adding service category from Service Catalog page\n");
      // The parent gets the result, message and view name only after the row is in its table.
      out.write("            parent.updateAddedService(data, message, viewName);\n");
      out.write("      ");
 	}
      	else{ 	  out.write("\n");
      out.write("                //while updating service from Service Catalog page\n");
      out.write("     \tparent.reloadServicesList(data, message);\n");
      out.write("        ");
  	} 
      out.write("\n");
      out.write("      \n");
      out.write("     }\n");
      out.write("     else {\n");
      out.write("         //while adding service category from IT Services page\n");
      out.write("     \tparent.reloadITServicesList(data, message);\n");
      out.write("     }\n");
      out.write("    </script>\n");
      out.write("  </head>\n");
      out.write("  <body>\n");
      out.write("    <div id='load'></div>\n");
      out.write("  </body>\n");
      out.write("</html>\n");
      out.write("\n");

} catch (Throwable t) {
  // A SkipPageException ends the page quietly. Any other failure discards the buffered output,
  // ignoring an IOException from the clear, and is then passed to the page context's error
  // handling.
  if (!(t instanceof javax.servlet.jsp.SkipPageException)){
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      try {
        out.clearBuffer();
      } catch (java.io.IOException e) {}
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  }
} finally {
  // Runs on every path, including errors, so each request's page context is returned to the
  // factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
