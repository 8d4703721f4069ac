/*
 * Renders an HTML page that hosts a remote-control applet for one workstation. _jspService first
 * reads the logged-in user and the application details as JSON. Once per request it writes the
 * shared scripts, styles, client-logging setup and page globals, and it uses the JS_CSS_LOADED
 * request attribute to know whether this was already done. It then writes the jQuery helpers and
 * the closing head. The isDefaultRDS parameter picks the body content: an object/embed tag built
 * from request parameters, or, after an access check, an applet that carries the command to run.
 * Any failure clears the buffered output and goes to the page context's error handling.
 */
package org.apache.jsp.asset;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class AgentApplet_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; it hands out a page context at the start of each request and takes it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants returns this one static map to
   * callers.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two entries put below.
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
   * Runs once before any request is served and caches the EL expression factory and the instance
   * manager from this servlet's configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request by writing the whole page in order: page setup, user and app JSON,
   * one-time includes, jQuery helpers, title, then one of two applet variants.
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
      // Asks for a session, an 8192-byte buffer and autoflush; output still in the buffer is what
      // the catch block can discard.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n\n\n\n\n;\n\n\n");
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Both objects are serialized into the page further down, and sdp_app_obj may gain
    // LICENSE_INFO before that happens.
    JSONObject sdp_user_obj =   ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // getBoolean throws when IS_MSP is missing, and that exception reaches the outer catch rather
    // than the inner one.
    Boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;

    // userType is assigned last, so a missing key anywhere in this block leaves it null and the
    // license step below is skipped. For example, if LOGGEDIN_USERID is absent, every variable
    // here stays null.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID=sdUserId;
        utype=sdUserType;
        userType=utype;
    }
    catch(Exception ex){
        
    }
    // Calling the method on the literal means a null userType simply compares false.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss =(String) request.getAttribute("tabName");
	String isNewPage =(String) request.getAttribute("isNewPage"); 
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// getString throws if DIRECTION is absent; only the exact value "RTL" selects the
	// right-to-left stylesheet, so "rtl" gets the left-to-right one.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
// Because the attribute is set only at the end of this block, a second inclusion in the same
// request skips all of it; if an exception stops the block earlier, the attribute is never set.
if(request.getAttribute("JS_CSS_LOADED") == null){
// MSP installs get extra scripts, a stylesheet and config-driven JS globals; other installs get
// fixed defaults for the same three globals.
if(ServiceDeskUtil.getInstance().isMSPLicense())
{

  Boolean topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
  Boolean onholdScheduleMandatory=ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
// Every asset URL carries the build number in its query string, so a new build produces new URLs.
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
 if (clientDirection.equals("RTL")) {
out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }
 else{
 out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
} out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
// The Boolean values are printed as bare JS literals; a null from the config lookup prints null.
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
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
    out.write('\n');
    out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

    // The level comes from the parent logger. For example, WARNING is printed as 'WARNING' and the
    // client loop sets curLev to 900. A parent with no level set prints 'null', and curLev stays
    // at 800.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The user id comes from the current credential. Without one, the USERID parameter is used
	// only if it is non-empty, is not "null" and has no "@". A non-numeric value makes new Long
	// throw, which goes to the outer catch.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	}
	else{
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// A null id prints as the JS literal null.
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is compared on the client, so only "false" or "no" turns enableEncoding off;
// an unset property prints 'null' and leaves it on.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed as a bare JS expression, so an attribute of "true" sets fromIframe to true; an absent
// attribute prints null and leaves fromIframe unchanged.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each JSON object is turned into a string, JS-encoded into a single-quoted literal, and parsed on
// the client onto the parent window. The include calls below read LOCALE, BUILD_NUMBER and
// DIRECTION from these objects, so this has to come first.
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

  // Marks the includes as written so later inclusions in the same request do not repeat them.
  request.setAttribute("JS_CSS_LOADED", "true");

}

// Written on every inclusion, outside the once-per-request guard, and defined only when jQuery is
// present. formToJSON gathers repeated field names into arrays, so two fields named a with values
// 1 and 2 give {a:["1","2"]}. Empty values become ''.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
// sortSelectBox takes out the placeholder options with values "" and -1, sorts the rest by
// lowercase text, and puts back "" first and -1 second ahead of the sorted options. It then
// selects the first option.
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

				// The integration script is included only when the Assets module and DC settings
				// are both enabled and this is not an asset build.
				if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && (!ServiceDeskUtil.getInstance().isAssetBuild())) {
				
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");

				}
			
out.write('\n');
out.write('\n');
out.write("\n\n    ");

       // Fixed values passed only to the default applet variant, each HTML-attribute encoded like
       // the request values.
       String directoryName  = "AE_RemoteControl";
       String executableName = "RemoteControlViewer.exe";
       String winzipName     = "AE_RemoteControl.zip";
       String serverVersion  = "1,0,0,86";
    
out.write("\n\n    <title>");
out.print(SDDataManager.getInstance().getProductName(request));
out.write("</title>\n</head>\n<BODY>\n\n<table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\">\n    <tr>\n    <td align=\"center\" id=\"appletMsg\">\n    ");

 	 	// isDefaultRDS equal to "true" in any case picks the generic viewer tag built from request
 	 	// parameters; any other value, or none, picks the workstation-specific applet with its
 	 	// access check.
 	 	String isDefault = request.getParameter("isDefaultRDS");
 	 	if (isDefault != null && "true".equalsIgnoreCase(isDefault)) 
 	 	{
    
out.write("\n<object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" ");
out.write("\n    codebase=\"http://java.sun.com/products/plugin/1.4/jinstall-14-win32.cab#Version=1,4,0,0\">\n    <PARAM NAME=\"code\" VALUE=\"com.adventnet.mycomputer.applet.Meeting\">\n    <PARAM NAME=\"codebase\" VALUE=\".\">\n    <PARAM NAME=\"archive\" VALUE=\"/agent/RemoteControlAppletInstall.jar\">\n    <PARAM NAME=\"protocol\" VALUE=\"");
// The same values are written both as PARAM elements and as EMBED attributes, so both plugin paths
// get them. Request names are mapped to parameter names, for example serverport becomes serverPort
// and agentport becomes gatewayPort. Every request value is HTML-attribute encoded first.
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("protocol")));
out.write("\">\n    <PARAM NAME=\"serverPort\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("serverport")));
out.write("\">\n    <PARAM NAME=\"agentName\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("agentname")));
out.write("\">\n    <PARAM NAME=\"serverName\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("servername")));
out.write("\">\n    <PARAM NAME=\"gatewayPort\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("agentport")));
out.write("\">\n    <PARAM NAME=\"role\" VALUE=\"Viewer\">\n    <PARAM NAME=\"urlScheme\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getScheme()));
out.write("\">\n    <PARAM NAME=\"directoryName\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(directoryName));
out.write("\">\n    <PARAM NAME=\"executableName\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(executableName));
out.write("\">\n    <PARAM NAME=\"winzipName\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(winzipName));
out.write("\">\n    <PARAM NAME=\"serverVersion\" VALUE=\"");
out.print(xssEncoder.encodeHTMLAttribute(serverVersion));
out.write("\">\n\n    <COMMENT>\n    <EMBED type=\"application/x-java-applet;version=1.4\" width=\"0\" height=\"0\"\n        align=\"baseline\" code=\"com.adventnet.mycomputer.applet.Meeting\"      ");
out.write("\n        archive=\"/agent/RemoteControlAppletInstall.jar\"                 ");
out.write("\n        protocol=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("protocol")));
out.write("\"\n        gatewayPort=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("agentport")));
out.write("\"\n        agentName=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("agentname")));
out.write("\"\n        serverPort=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("serverport")));
out.write("\"\n        serverName=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("servername")));
out.write("\"\n        role=\"Viewer\"                               ");
out.write("\n        urlScheme=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getScheme()));
out.write("\"\n        directoryName=\"");
out.print(xssEncoder.encodeHTMLAttribute(directoryName));
out.write("\"                 ");
out.write("\n        executableName=\"");
out.print(xssEncoder.encodeHTMLAttribute(executableName));
out.write("\"                   ");
out.write("\n            winzipName=\"");
out.print(xssEncoder.encodeHTMLAttribute(winzipName));
out.write("\"                       ");
out.write("\n        serverVersion=\"");
out.print(xssEncoder.encodeHTMLAttribute(serverVersion));
out.write("\"                 ");
out.write("\n        pluginspage=\"http://java.sun.com/j2se/1.4/download.html\">\n            <NOEMBED>\n        ");
// Text from the resource bundle, shown when the browser cannot embed the applet.
out.print( bnd.getString("sdp.inventory.remotedesktop.sdkfailforbrowserMSG") );
out.write("\n            </NOEMBED>\n        </EMBED>\n    </COMMENT>\n</object> ");
out.write('\n');

    	String role = request.getParameter("role");
		// Builds a log line from the raw parameters, including agentportno and role, and prints it
		// to standard output.
		String commandLineArgs = "ZMC : Command line args : protocol - "+request.getParameter("protocol")+"servername - "+request.getParameter("servername")+" : serverport - "+request.getParameter("serverport")+"agentname :"+request.getParameter("agentname")+" : agentportno - "+request.getParameter("agentportno")+" : role - "+request.getParameter("role");		
  		System.out.println("\n"+commandLineArgs);
    } //isDefault ends
    else
    {
    	// The User-Agent header is passed on as the OS type when the command is built.
    	String osType=request.getHeader("User-Agent");
    	String wsId = request.getParameter("wsId");
    	String rdsId = request.getParameter("rdsId");
        // new Long throws NumberFormatException when wsId is missing or not numeric, and the
        // exception goes to the outer catch; rdsId is parsed the same way below.
        String wsName=AssetUtil.getInstance().getWorkstationName(new Long(wsId));
    	new IpUtil().isReachable(wsName);
    	Long userId = ServiceDeskUtil.getInstance().getUserId();
		
    	Long ciId = CMDBUtil.getInstance().getConfigurationItemID(wsId);
    	LinkedHashMap<Long,String> allowedResources = AssetUtil.getInstance().getAllAssetListForUser(userId,ciId);
		long stateId = AssetUtil.getInstance().getResourceStateId(new Long(wsId));
		long expireStateId = CommonAssetUtil.getInstance().getAssetStateId("Expired");
		// Access needs two things: the workstation's CI id must be a key in the user's
		// allowed-asset map, and the resource state must differ from the Expired state id. An
		// expired workstation is refused even when it is allowed. Returning here skips the applet,
		// and the finally block still releases the page context.
		if(!allowedResources.containsKey(ciId) || stateId == expireStateId)
		{
			response.sendRedirect("../jsp/AuthError.jsp");
			return;
		}
    	RemoteControlAgent remoteControlAgent = new RemoteControlAgent();
    	String commandToRun=remoteControlAgent.getCommandToExecute(new Long(wsId),new Long(rdsId),osType);	
    	// Replaces each literal "$DEVICENAME" with the workstation name. The bracket stops $ from
    	// acting as an end anchor, and quoteReplacement keeps any $ or \ in the name literal. For
    	// example, "mstsc /v:$DEVICENAME" with name PC01 becomes "mstsc /v:PC01"; a null name
    	// becomes an empty string.
    	commandToRun=commandToRun.replaceAll("[$]DEVICENAME",java.util.regex.Matcher.quoteReplacement(wsName == null ? "" : wsName));
    	
  
out.write("\n<APPLET code=\"com.calvodex.servicedesk.remote.applet.SDPRemoteApplet\" class=\"infobox3\" style=\"height:60px;width:400px;\"> ");
out.write("\n    <PARAM NAME=\"code\" VALUE=\"com.calvodex.servicedesk.remote.applet.SDPRemoteApplet\"> ");
out.write("\n    <PARAM NAME=\"codebase\" VALUE=\".\">\n    <PARAM NAME=\"archive\" VALUE=\"/agent/SDPRemoteApplet.jar\">\n    <PARAM NAME=\"commandToRun\" value=\"");
// The command and the request's connectionID are HTML-attribute encoded and written to both the
// PARAM and EMBED forms.
out.print(xssEncoder.encodeHTMLAttribute(commandToRun));
out.write("\">\n    <PARAM NAME=\"connectionID\" value=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("connectionID")));
out.write("\">\n    <PARAM NAME=\"scriptable\" value=\"true\">\n\n    <COMMENT> ");
out.write("\n    <EMBED type=\"application/x-java-applet;version=1.4\" width=\"0\" height=\"0\"  ");
out.write("\n        align=\"baseline\" code=\"com.calvodex.servicedesk.remote.applet.SDPRemoteApplet\"  ");
out.write("\n        archive=\"/agent/SDPRemoteApplet.jar\"                ");
out.write("\n        commandToRun=\"");
out.print(xssEncoder.encodeHTMLAttribute(commandToRun));
out.write("\"    ");
out.write("\n        connectionID=\"");
out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("connectionID")));
out.write("\"    ");
out.write("\n        pluginspage=\"http://java.sun.com/j2se/1.4/download.html\"> ");
out.write("\n            <NOEMBED> ");
out.write("\n        ");
out.print(bnd.getString("sdp.inventory.remotedesktop.sdkfailforbrowserMSG"));
out.write(" ");
out.write("\n            </NOEMBED> ");
out.write("\n        </EMBED> ");
out.write("\n    </COMMENT> ");
out.write("\n</APPLET> ");
out.write('\n');

    }
    

out.write("\n</td>\n</tr>\n</table>\n</body>\n</html>\n<!-- $Id$ -->\n");

    } catch (java.lang.Throwable t) {
      // SkipPageException is let through without handling. For any other throwable, unflushed
      // output is dropped and the error is handed to the page context, if one was created.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on the early return after the redirect, and on failure.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
