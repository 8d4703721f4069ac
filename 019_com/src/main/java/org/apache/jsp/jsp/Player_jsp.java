/*
 * Renders an HTML page that replays a recorded remote-desktop session in the browser. _jspService
 * reads the user and application JSON objects from ServiceDeskUtil and writes the shared scripts,
 * styles and client-logging setup once per request, guarded by the JS_CSS_LOADED request
 * attribute. It then reads gateway details from the "RDPMap" session attribute and emits
 * JavaScript that opens a WebSocket to the gateway's PLAY endpoint and drives a canvas player with
 * a seek bar. Any Throwable other than SkipPageException clears the buffered output and goes to
 * handlePageException, and the finally block always releases the page context.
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

import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

public final class Player_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants hands this map to the
   * JSP container, which compares the stamps against those fragments to detect changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  }

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance before any request, caching the EL expression factory and
   * instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass: shared includes first, then the player markup and
   * script, all written into the page context's buffered writer.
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
      // Passes no error page URL, requires a session, and uses an 8192-byte auto-flushing buffer;
      // the buffer is what lets the catch block discard partial output with clearBuffer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("<!doctype html>");
      out.write("\n\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	JSONObject sdp_user_obj	= ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj	= ServiceDeskUtil.getInstance().getSDPDetails(request); 
	// org.json's getBoolean throws when IS_MSP is absent or not boolean, and that exception ends
	// the page through the outer catch.
	boolean isMSPLicensePresent = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null, utype = null;
	Long userID = null, accountID = null, sdUserId = null;
    String sdUserType = null, userType = null;
	// The session is non-null here because the page context was requested with a session.
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc=null;

	// Keys are read in order and any failure is swallowed, so a missing USERTYPE also leaves
	// loginname and accountID null, and userType stays null.
	try {
        sdUserId = (Long)sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = (String)sdp_user_obj.getString("USERTYPE");
        loginname = (String)sdp_user_obj.getString("LOGINNAME");
        accountID = (Long)sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = sdUserType;
    } catch (Exception e) {}
    // The comparison ignores case, and a null userType simply fails it. The license JSON must be
    // added before sdp_app_obj is serialized further down, which is how it reaches the browser as
    // parent.sdp_app.LICENSE_INFO.
    if("technician".equalsIgnoreCase(userType))
	{
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

    SDRequestWrapper sdRequest = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss=(String)request.getAttribute("tabName");
    String isNewPage = (String)request.getAttribute("isNewPage");//No I18N
    String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil AppResources = ResourcesUtil.getInstance();
	Locale locale = AppResources.getLocale(request);//No I18N
	// The DIRECTION value picks the right-to-left stylesheet in the MSP branch below, where only
	// the exact string "RTL" selects it.
	String clientDirection = (String)sdp_user_obj.getString("DIRECTION");//No I18N

	// The attribute is set only at the end of this block, so the scripts, styles and user or app
	// objects are written at most once for a request, even if several included pages share it.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		// MSP installs get the MSP scripts and the real on-hold and topic-group flags. Other
		// installs get fixed values: on-hold scheduling mandatory, MSP false and topic groups off.
		if(ServiceDeskUtil.getInstance().isMSPLicense())
		{
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"); //No I18N
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); //No I18N
    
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
      // JspWriter.print(Object) goes through String.valueOf, so a null Boolean becomes the
      // JavaScript literal null rather than a quoted string.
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
// The level comes from the logger's parent. A parent with no explicit level yields null, printed
// as "null", which matches no name in the client levelVals table, so curLev keeps its default of
// 800.
Level defLevel = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf").getParent().getLevel() ;
Long userIDCl = null;
// The logged-in credential wins. Otherwise the USERID request parameter is used, but empty
// strings, the literal "null" and values containing "@" are ignored, leaving userIDCl null.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = (Long) cred.getUserId();
}
else
{
	String user	=	request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		// A non-numeric USERID makes new Long throw NumberFormatException, which ends the page
		// through the outer catch.
		userIDCl	=	(Long)new Long(user);
	}
}

      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("\n<script>\nvar curLevStr = '");
      out.print(defLevel);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // The id is printed unquoted, so a null id becomes JavaScript null and a number stays
      // numeric.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage lands inside a single-quoted JavaScript string, so it goes through encodeJS; the
      // client isNewUIPage check only looks for the substring 'true'.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed into two quoted comparisons. Only the values "false" or
      // "no" turn client-side enableEncoding off; an unset property prints 'null' and leaves it
      // on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes, so the attribute is evaluated as a JavaScript expression; null
      // leaves fromIframe untouched.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are converted with String.valueOf and escaped with encodeJS so they
      // survive inside a single-quoted string handed to JSON.parse. includeSDPStyle and
      // includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from the parsed objects.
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

		request.setAttribute("JS_CSS_LOADED", "true");
	}

      // formToJSON turns repeated field names into arrays, so two fields named a with values 1 and
      // 2 give {a:["1","2"]}. sortSelectBox takes out the '' and '-1' placeholder options, sorts
      // the rest case-insensitively and re-adds the placeholders in front. For example, options
      // Select(-1), b and A become Select, A, b with -1 selected. Both plugins are defined only
      // when jQuery is already loaded.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

			// The integration script is included only when all three conditions hold: the Assets
			// module is enabled, DC settings are enabled and this is not an asset build.
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
			{
			
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

			}
		
      out.write('\n');
      out.write('\n');
      out.write("\n<html>\n\t<head>\n\t\t");
// The session map supplies the gateway port, audit id, protocol name and HTTPS flag, while the
// host is the server name of this request. para becomes "auditId=<id>" and is later handed to
// broadcast as the WebSocket query string.
Map rMap = (Map)request.getSession().getAttribute("RDPMap");
String gatewayPort = (String)rMap.get("gatewayPort");
String host = request.getServerName();
String auditId = (String)rMap.get("auditId");
String protocol = (String)rMap.get("protocol");
String isHTTPSMode = (String)rMap.get("isHTTPSMode");
String para = "auditId"+"="+ auditId; 
      out.write("\n\t\t<meta http-equiv=\"X-UA-Compatible\" content=\"chrome=1\">\n\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n\t\t<title>");
      // The window title and control labels come from the request's resource bundle.
      out.print(bnd.getString("sdp.remotecontrol.webremote.player"));
      out.write("</title>");
      out.write("\n\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n\t\t<meta name=\"viewport\" content=\"width = device-width, initial-scale = 1.0, user-scalable = yes, minimum-scale = 0.1, maximum-scale = 8\" />\n\t\t<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />\n\t\t<meta name=\"application-name\" content=\"Spark Player\" />\n\t\t<script>\n\t\tvar hi5 = hi5 || {};\n\t\thi5.appcfg = {\n\t\t img: {},\n\t\t\ttoolbar: {\n\t\t\t\tfadable: !0\n\t\t\t},\n\t\tsetTitle: false,\n\t\tdisplayMsg: false,\n\t\tautoScale: false\n\t\t}\n\t\t</script>\n\t\t\n\t\t<script type=\"text/javascript\" src=\"/scripts/jquery-1.8.3.min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/resource.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/hi5_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/surface_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/rdp_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/ssh_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/player_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/scripts/strings-en.js\"></script>\n");
      out.write("<style>\nbody{\n\tmargin:0;\n\tpadding-bottom: 50px;\n}\n</style>\n\t</head>\n\t<body>    \n\t\t<div class=\"player-bg\">\n\t\t\t<canvas id=\"remotectrl\" width=\"100%\" height=\"100%\"></canvas> ");
      out.write(" \n\t\t\t<div id=\"cursorID\" class=\"cursor-node\" focus=\"false\"  style=\"position: absolute; top: 10px; display: none; width: 10px; height: 16px; -webkit-transition: opacity, background-color 100ms linear; transition: opacity, background-color 100ms linear; border-color: rgba(255, 0, 0, 0.498039); left: 0px; opacity: 1; background-color: rgba(255, 0, 0, 0.498039);\"></div>\n\t\t</div>\n        <div class=\"player-bar\">\n\t\t\t<div class=\"play-control play-sep\" title=\"");
      out.print(bnd.getString("sdp.remotecontrol.webremote.pause"));
      out.write("\" onclick=\"playControl(this);\" id=\"operationButton\">\n\t\t\t\t<span class=\"pause-icon\"></span>\n\t\t\t</div>\n\t\t\t<div>\n\t\t\t\t<div id=\"seekbar\" class=\"seekbar\">\n\t\t\t\t\t<div id=\"seekpos\" class=\"seek-length\">\n\t\t\t\t\t\t<span class=\"seekpos\"></span>\n\t\t\t\t\t</div>\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t\t<div class=\"seek-value play-sep\">\n\t\t\t\t<span id=\"playedTime\">00.00</span> / <span id = \"totalTime\">00.00</span>\n\t\t\t</div>\t\t\t\n\t\t</div>\n\t\t<div class=\"replay-div\" id=\"replaydiv\" style=\"display:none\">\n\t\t\t<div>\n\t\t\t\t<div class=\"replay-text\" onclick=\"location.reload();\">\n\t\t\t\t\t<span class=\"replay-icon\"></span>\n\t\t\t\t\t<div>");
      out.print(bnd.getString("sdp.remotecontrol.webremote.replay"));
      out.write("</div>");
      // onprogress rewrites the played and total times and sets the seek bar width to played/total
      // as a percentage. For example, 30000 of 120000 ms gives 25%. When played equals total it
      // shows the replay overlay, whose click reloads the page to start over. The window load
      // handler prepares the canvas and attaches the seek-bar click listener.
      out.write(" \n\t\t\t\t</div>\n\t\t\t</div>\n\t\t</div>\n\t\t<script type=\"text/javascript\">\n\t\t\tvar player = null;\n\t\t\tcopyDialog= true\n\t\t\tvar infodata = null;\n\t\t\tfunction initPlayer(p){\n\t\t\t    p.onopened = function(info){\n\t\t\t    };\n\t\t\t    var seekBar = document.getElementById('seekpos');\n\t\t\t    p.onprogress = function(played, total){\n\t\t\t    \tvar pt = document.getElementById('playedTime');\n\t\t\t    \tvar tt = document.getElementById('totalTime');\n\t\t\t    \tpt.innerHTML = getReadableTime(played,false);\n\t\t\t    \ttt.innerHTML = getReadableTime(total,true);\n\t\t\t        seekBar.style.width = (played / total * 100) + '%'; \n\t\t\t    \tif(played == total){\n\t\t\t    \t\tdocument.getElementById('replaydiv').style.display=\"table\";\n\t\t\t    \t}\n\t\t\t    \telse{\n\t\t\t    \t\tdocument.getElementById('replaydiv').style.display=\"none\";\n\t\t\t    \t}\n\t\t\t    };\t    \n\t\t\t}\t\t\t\n\t\t\twindow.addEventListener('load', function(){\n\t\t\t    var handler = {};\t\t\t    \n\t\t\t    var c = document.getElementById('remotectrl');\n\t\t\t    svGlobal.util.initMapDisk(c, handler);\t\t\t\n\t\t\t    var seekbar = document.getElementById('seekbar');\n");
      // A click is converted to a whole percentage of the bar width. For example, a click 150px
      // into a 600px bar calls player.seek(25). Clicks before the player exists are ignored.
      out.write("\t\t\t    seekbar.addEventListener('click', function(e){\n\t\t\t    \tif (player){\n\t\t\t        \tvar target = e.currentTarget;\n\t\t\t            var pos = hi5.tool.cumulativePos(target);\n\t\t\t        \tplayer.seek(Math.floor(((e.pageX - pos.x) / target.clientWidth) * 100));\n\t\t\t    \t}\n\t\t\t    }, false);\t\t\t    \n\t\t\t}, false);\n\t\t\t\n\t\t\tvar globalVar;\n\t\t\n\t\t\tfunction broadcast(params){\n\t\t\t\tvar protocol = (\"true\" == \"");
      out.print(XSSEncoder.getInstance().encodeJS(isHTTPSMode));
      out.write("\") ? \"wss://\" : \"ws://\";// No I18N\n\t\t\t\tvar type = \"");
      out.print(XSSEncoder.getInstance().encodeJS(protocol));
      out.write("\";\n\t\t\t\tvar url = protocol + '");
      out.print(XSSEncoder.getInstance().encodeJS(host));
      out.write("'+ \":\"+");
      out.print(XSSEncoder.getInstance().encodeJS(gatewayPort));
      // An Rdp player is created only when the protocol is 'rdp'. getReadableTime pads minutes and
      // seconds to two digits and adds hours only when they are above zero. For example, 3725000
      // ms gives "1:02:05", 65000 gives "01:05", and a negative value gives "00:00".
      out.write("+\"/PLAY?\"+params; // No I18N\n\t\t\t\tif(type == 'rdp')\n\t\t\t\t{\n\t\t\t\t\tplayer = new Rdp(url);\n\t\t\t\t\tjQuery('#remotectrl').height(window.outerHeight-130);\n\t\t\t\t}\n\t\t\t\tinitPlayer(player);\n\t\t\t\tplayer.addSurface(new svGlobal.LocalInterface());\n\t\t\t\tplayer.run();\n\t\t\t}\n\t\t\tfunction getReadableTime(ms,withText){\n\t\t\t\tvar secs, mins, hrs ;\n\t\t\t\tsecs = ms < 0 ? 0 : Math.floor((ms / 1000)) %60 ;\n\t\t\t\tmins = ms < 0 ? 0 : Math.floor(ms / (60*1000)) % 60;\n\t\t\t\thrs = ms < 0 ? 0 : Math.floor(ms / (60*60*1000)) % 60;\n\t\n\t\t\t\tmins = mins < 10 ? \"0\"+mins : mins;\n\t\t\t\tsecs = secs < 10 ? \"0\"+secs : secs;\n\t\n\t\t\t\tfinalTxt = hrs > 0 ? hrs+\":\" : \"\";\n\t\t\t\tfinalTxt = finalTxt.length > 0 ? finalTxt+mins +\":\" : mins +\":\";\n\t\t\t\tfinalTxt = finalTxt + secs;\n\t\t\t\treturn finalTxt;\n\t\t\t}\n\t\t\tfunction playControl(el){\n\t\t\t\tif(jQuery(el).find('span').hasClass('play-icon')){\n\t\t\t\t\tjQuery(el).attr('title','");
      out.print(bnd.getString("sdp.remotecontrol.webremote.pause"));
      // playControl toggles on the icon class. A play icon means playback is paused, so clicking
      // resumes it and shows the pause icon and label; otherwise it pauses and shows the play
      // label.
      out.write("').find('span').attr('class','pause-icon');\n\t\t\t\t\tplayer.play();\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tjQuery(el).attr('title','");
      out.print(bnd.getString("sdp.remotecontrol.webremote.player.play"));
      // broadcast runs as soon as this script is parsed, before the window load handler has
      // prepared the canvas and seek bar.
      out.write("').find('span').attr('class','play-icon');\n\t\t\t\t\tplayer.pause();\n\t\t\t\t}\n\t\t\t}\n\t\t\t\n\t\t\tbroadcast('");
      out.print(XSSEncoder.getInstance().encodeJS(para));
      // The 200 ms delay after document ready sets overflow:hidden on the body, so the player page
      // shows no scrollbars.
      out.write("'); \n\t\t\t\n\t\t\tjQuery(document).ready(function(){\n\t\t\t\tsetTimeout(function(){\n\t\t\t\t\tjQuery('body').attr('style','overflow:hidden');\n\n\t\t\t\t},200);\n\t\t\t});\n\t\t\t\n\t\t</script>\n\t</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is left alone. For anything else, buffered output is discarded so a
      // partial page is not sent, and the exception goes to the page context's handler when one
      // exists.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on success, on error and on the early return, so the page context is always handed
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
