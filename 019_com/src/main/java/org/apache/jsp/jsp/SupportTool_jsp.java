/*
 * Renders a support page, limited to users holding the SDAdmin role, where they can change logger
 * levels, request a support file, set performance-monitor limits and inspect caches. The single
 * request method reads per-user and per-application JSON from the request. It writes the shared
 * script and stylesheet tags at most once per request, then checks the role and either sends the
 * browser away or writes the page body. Labels come from a resource bundle and from a pooled
 * message tag, driven by one private helper per key; each helper returns true when the tag asks to
 * skip the rest of the page. Current settings are read on every request to pre-select options,
 * while the actual changes happen in browser functions the buttons call.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.action.DetailedMSPSupportZipUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.List;
import java.util.logging.Level;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.json.JSONObject;

public final class SupportTool_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance and request; it supplies page contexts in the request method and the
   * application context used in the init hook.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the modification stamp recorded for it, so the container
   * can tell when the page must be rebuilt because an include changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two fragment entries put in just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of message-tag handlers shared by all the label helpers; each helper takes one handler
   * with get and hands it back with reuse, so handlers are recycled across requests instead of
   * created per label.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Obtained once in the init hook from the application context; no code here reads it, but it is
   * set up alongside the other per-servlet helpers.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained in the init hook from the servlet config.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so any change a caller makes to it is visible to every
   * instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request, because every label helper dereferences the tag pool created
   * here; calling a helper earlier would throw a NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service; no helper may use
   * the pool after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
  }

  /**
   * Writes the whole page in one pass. Any Throwable, including one from a label helper or a JSON
   * lookup, ends in the catch block at the bottom, and the finally block always releases the page
   * context. That includes the early returns for a missing role or a skip-page tag.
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
      // The content type has to be set before the page context and writer exist, so the charset
      // applies to everything written afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so the session used below is
      // non-null), an 8192-character buffer and autoflush on. The buffer is what lets the catch
      // block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

		// Two JSON objects drive the rest of the page: the user object supplies id, type, login
		// name, account and text direction, and the application object supplies flags such as
		// IS_MSP. Both are later serialised into the page for browser script.
		JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
		JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
		// getBoolean throws if IS_MSP is absent, which would skip straight to the outer catch
		// before anything but the doctype and head tag is written.
		boolean buildi18n = sdp_app_obj.getBoolean("IS_MSP");
		XSSEncoder xssEncoder = XSSEncoder.getInstance();
		String loginname = null;
		Long userID = null;
		String utype = null;
		Long accountID = null;
		Long sdUserId = null;
		String sdUserType = null;
		String userType = null;
		// The session attribute is cast to String, so a non-String value stored under this name
		// would fail here with a ClassCastException.
		String isFirstLogin = (String) session.getAttribute("isFirstLogin");
		HeaderAccount mspHeaderAcc = null;
		// All five lookups share one try. If any key is missing, the values after it stay null and
		// the empty catch keeps the page rendering. For example, a missing USERTYPE leaves
		// loginname, accountID and userType null.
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
		catch(Exception x){
		}
		
		// Safe when userType is null: equalsIgnoreCase on the literal returns false, so license
		// details are added only for a user whose type reads technician in any case.
		if("technician".equalsIgnoreCase(userType))
		{
			sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
		}
		// The wrapper and bundle are built from the current request; the bundle later supplies the
		// performance-status and cache labels through getString.
		SDRequestWrapper req = new SDRequestWrapper(request);
		SDResourceBundle bnd = new SDResourceBundle(request);
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
		// The build number is appended as a query value to every script and stylesheet URL below.
		// A new build therefore changes each URL, so browsers fetch the new files instead of
		// reusing cached ones.
		String buildNum = SDDataManager.getInstance().getBuildNumber();
		ServiceDeskUtil.getSDAuthorizationUtil();
		// These request attributes are cast to String and may be null; a null isNewPage is passed
		// to the JS encoder, and a null fromIframe prints as the literal null.
		String tabNameForCss =(String)request.getAttribute("tabName");
    	String isNewPage =(String)request.getAttribute("isNewPage");
		String fromIframe = (String)request.getAttribute("fromIframe");
		ResourcesUtil.getInstance().getLocale(request);
		// Unlike the lookups above, this getString is outside the inner try, so a user object
		// without DIRECTION throws here and the page falls to the outer catch.
		String clientDirection = sdp_user_obj.getString("DIRECTION");

		// Guards the shared script and style block with a request attribute set at the end of the
		// block. If this output is produced more than once in the same request, only the first
		// pass emits the block.
		if(request.getAttribute("JS_CSS_LOADED") == null)
		{
		// An MSP license adds its own scripts, a direction-specific stylesheet and three browser
		// flags filled from configuration; otherwise fixed defaults are written in the else
		// branch.
		if(ServiceDeskUtil.getInstance().isMSPLicense()){
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
// Only the exact value RTL selects the right-to-left stylesheet; any other value, such as LTR or
// rtl, gets the default one.
if(clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      // The Boolean values print as true, false or null. A null from configuration therefore
      // becomes the JavaScript null, which is falsy in browser checks.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
   }
	 else {
      // Without an MSP license the flags are fixed: onhold schedule mandatory, not MSP and topic
      // groups off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
   } 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Loads the client logger script before the inline block that defines the level table and
      // userID it relies on.
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
	// The level sent to the browser is the parent of this named logger, not the named logger
	// itself. getLevel returns null when no level has been set on that parent.
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev =  defLogger.getParent().getLevel();
	
	Long userIDCl = null;
	// The user id comes from the current credential when there is one. Otherwise it falls back to
	// the USERID request parameter.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID"); //No I18N
		// Rejects an empty value, the text null and anything containing @, since an e-mail style
		// login name is not a numeric id. Other text still reaches the Long constructor.
		if( (user != null) && (!user.equals("")) && (!user.equals("null")) && (!user.contains("@")) )
		{
			// A value such as abc throws NumberFormatException, which ends in the outer catch. A
			// value such as 42 makes the browser variable userID 42.
			userIDCl = new Long(user);
		}	
	}
      // curLevStr receives the level name, or null when no level is set. The browser loop matches
      // it against levelVals; for example WARNING sets curLev to 900. A name not in the table,
      // including null, leaves the default 800 (INFO).
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // A null id prints as null, so the browser sees userID = null rather than an undefined
      // variable.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it lands inside a quoted string literal. The browser's
      // isNewUIPage looks for true within it.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into the browser comparison. If it is unset, both print as
      // null, neither false nor no matches, and enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes as a bare JavaScript token. The browser only sets fromIframe when
      // the token evaluates to the boolean true, so null or a missing attribute leaves it alone.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both objects are serialised with String.valueOf and JS-encoded. The browser can then parse
      // them back with JSON.parse inside single-quoted literals and read LOCALE, DIRECTION and
      // BUILD_NUMBER from them.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // The context path is passed so the browser helpers can build style and script URLs that
      // work when the application is not deployed at the server root.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  // Set only after the whole block has been written, so the guard above skips the block on later
  // passes within this request.
  request.setAttribute("JS_CSS_LOADED","true");
  }

      // Written for every pass, outside the guard. It defines formToJSON, which turns repeated
      // field names into arrays, and sortSelectBox, which keeps the empty-value and -1 options at
      // the top and sorts the rest case-insensitively. Both are defined only when jQuery is
      // already loaded.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 
	    // The integration script is added only when the Assets module and the DC settings are both
	    // enabled and this is not an asset-only build.
	    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild() ) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The page's own stylesheet and script are loaded by relative path with the build number
      // appended; the button handlers called below, such as getLoggerLevel and
      // enablePerformanceMonitor, are expected to come from there.
      out.write("\n<html>\n\t<body leftmargin=\"0\" topmargin=\"0\" style=\"margin-top:3px;\">\n\t<head>\n\t\t<title>Support Tool</title>\n\t\t<link  href=\"../style/SupportHelperTool.css?");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\"/>\n\t\t<script src=\"../scripts/SupportHelperTool.js?");
      out.print(buildNum);
      out.write("\"></script>\n\t</head>\n\t");

		// The role check happens after the head and shared scripts are written. A user without the
		// role still receives that output, followed by a script that moves the browser to the
		// authorization error page.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		{
	
      out.write("\n\t<script>\n\t\tdocument.location.href=\"/jsp/AuthError.jsp\";\n\t</script>\n\t");
      out.write("\n\t</body>\n</html>\n");
      // Returning here still runs the finally block, so the page context is released. The open
      // html and body are closed just before returning.
      return;
		}
	
      out.write("\n\t<div>\n\t<div id=\"supportToolContainer\" style=\"background: url(../custom/customimages/topheaderbg.gif); border-style:ridge;height:64px;\">\n\t");
 

			// Only status 3 is treated as monitoring enabled; status != null is checked first
			// because comparing a null Integer with 3 would unbox it and throw.
			Integer status = DetailedMSPSupportZipUtil.getInstance().getPerformanceStatus();
			// These defaults of 0 can never match any option in the selects below (CPU 80 to 95,
			// memory 50 to 500, interval 1 to 10). Without a stored setting, each select shows its
			// hard-coded first option.
			int cpuLimitInDB = 0;
			int freeMemLimitInDB = 0;
			Long timeInterval = 0L;
			if(status != null && status == 3){
			try{
				// Limits are stored as text in global configuration. A non-numeric value makes
				// parseInt throw; the stack trace is printed and the field keeps its earlier
				// value.
				cpuLimitInDB = Integer.parseInt((String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("PerformanceMonitor", "CPULimit") );
				freeMemLimitInDB = Integer.parseInt((String)ServiceDeskUtil.getInstance().getGlobalConfigParamValue("PerformanceMonitor", "FreeMemoryLimit") );
			}
			catch (java.lang.NumberFormatException e) {
				e.printStackTrace();
			}
			// Read only while monitoring is on; otherwise timeInterval stays 0L and no interval
			// option is pre-selected.
			timeInterval = DetailedMSPSupportZipUtil.getInstance().getTimeInterval();
			}
			// The empty name gives the root logger. Its level pre-selects the level dropdown, and
			// a null level falls back to INFO.
			java.util.logging.Logger logger = java.util.logging.Logger.getLogger("");
			Level level  = logger.getLevel();
			if("".equals(level) || level == null)
				level = Level.INFO;
			// Names that are never offered in the logger dropdown, compared by contains against
			// each name from the logging bean.
			List packageDoNotShow = new java.util.ArrayList();
			packageDoNotShow.add("SYSERR");
			packageDoNotShow.add("SYSOUT");
			packageDoNotShow.add("WEBCLIENT_OUT");
			packageDoNotShow.add("default");
			packageDoNotShow.add("pglog");
			packageDoNotShow.add("com.adventnet.mspdesk.task.PerformanceMonitoringTask");
			packageDoNotShow.add("com.adventnet.servicedesk.util.ThreadDumpAction");
			packageDoNotShow.add("com.adventnet.logging.tracing.TracingInterceptor");
			packageDoNotShow.add("com.adventnet.mspdesk.billing");
		
		
      // Hidden blocks holding the localized enabled and disabled messages, read by the browser
      // through their ids rather than shown directly.
      out.write("\n\t\t<div class=\"hide\" id=\"sdp.support.supporttool.performancemonitordisabled\"> ");
      out.print(bnd.getString("sdp.support.supporttool.performancemonitordisabled") );
      out.write(" </div>\n\t\t<div class=\"hide\" id=\"sdp.support.supporttool.performancemonitorenabled\"> ");
      out.print(bnd.getString("sdp.support.supporttool.performancemonitorenabled") );
      out.write(" </div>\n\t\t\n\t\t<div id=\"supportToolHeader\" style=\"font-size:22px; padding-bottom:8px; font-weight:bold;\"> ");
      // Each label helper returns true only when its tag asks to skip the page. In that case the
      // request method returns at once, leaving the page cut off at that point, while the finally
      // block still releases the page context.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("</div> \n\t\t<div style=\"padding-bottom:9px; text-align:center; font-size:13px;\">");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write(" </div> \n\t\t</div>\n\t\t<div style=\"height:510px; width:auto;background-color: #f2f9ff; padding-top:15px; border-style:ridge;\">\n\t\t\n\t\t<div id=\"changeLogLevel\" style=\"width:45%; float:left; padding-left:3%; border-right: 2px ridge; padding-right: 2%;\">\n\t\t<div id=\"loggerLevelHeader\" style=\"font-size: 15px;\"> ");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write(" </div>\n\t\t<div style=\"font-size:14px;\"> ");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write(" <br><br>\n\t\t<div style=\"font-weight:bold; font-size:15px;\"> 1. ");
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write(" : </div> <br>\n\n\t\t");
      if (_jspx_meth_bean_message_5(_jspx_page_context))
        return;
      out.write(' ');
      if (_jspx_meth_bean_message_6(_jspx_page_context))
        return;
      out.write(" <br><br>\n\n\t\t</div> \n\t\t\t\n\t\t\t<div style=\"font-weight:bold; height:30px; font-size:15px;\"><label>");
      if (_jspx_meth_bean_message_7(_jspx_page_context))
        return;
      out.write("</label></div>\n\t\t\t<div id=\"loggerNamesList\">\n\t\t\t\t<select id=\"loggerNames\" style=\"Height: 25px; width: 100%;\" onchange = \"getLoggerLevel();\">\n\t\t\t\t\t");
// Lists the names of every logger registered with the platform log manager at the moment of the
// request, so the dropdown reflects loggers created up to now.
List<String> loggerNameList = java.util.logging.LogManager.getLoggingMXBean().getLoggerNames();
      // The first two options are fixed entries with values ServiceDeskLogger and GLOBAL, placed
      // ahead of the listed logger names.
      out.write("\n\t\t\t\t\t\t<option value=\"ServiceDeskLogger\">ServiceDesk Logger </option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"GLOBAL\">GLOBAL </option> ");
      out.write("\n\t\t\t\t\t\t");
// Each remaining name becomes an option whose value and text are both the logger name. Names on
// the exclusion list are left out.
for(String loggerName:loggerNameList){
		if(loggerName != "" && loggerName != "global" && !packageDoNotShow.contains(loggerName))
		{
		
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(loggerName);
      out.write('"');
      out.write('>');
      out.print(loggerName);
      out.write("</option>\n\t\t\t\t\t\t");

		}
	 }
      // The select2 call turns the plain select into a searchable widget 580px wide; it needs
      // jQuery with the select2 plugin already loaded by the shared scripts.
      out.write("\n\t\t\t\t</select>\n\t\t\t\t<script>\n\t\t\t\t\tjQuery('#loggerNames').select2({width:'580px'});\n\t\t\t\t</script>\n\t\t\t</div> <br><br><br>\n\t\t\n\t\t\t<div style=\"font-weight:bold; height:30px; font-size:15px;\"><label>");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write("</label></div>\n\t\t\t<div id=\"loggerLevelList\">\n\t\t\t\t<select id=\"loggerLevel\" style=\"height: 25px;\" onchange=\"enableLoggerLevel();\">\n\t\t\t\t\t");
// Level.toString gives the level name, so exactly one of the six options below is marked selected
// when the root level is INFO, FINE, FINER, FINEST, SEVERE or WARNING. For CONFIG, ALL or OFF none
// is marked, and the browser shows the first option, INFO.
if(("INFO".equals(level.toString()))){
		
      out.write("\n\t\t\t\t\t\t<option value=\"INFO\" selected>INFO</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"INFO\">INFO</option>\n\t\t\t\t\t");

	}
	if((level.toString().equals("FINE"))){
	
      out.write("\n\t\t\t\t\t\t<option value=\"FINE\" selected>FINE</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"FINE\">FINE</option>\n\t\t\t\t\t");

	
	}if((level.toString().equals("FINER"))){
	
      out.write("\n\t\t\t\t\t\t<option value=\"FINER\" selected>FINER</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"FINER\">FINER</option>\n\t\t\t\t\t");

	
	}if((level.toString().equals("FINEST"))){
	
      out.write("\n\t\t\t\t\t\t<option value=\"FINEST\" selected>FINEST</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"FINEST\">FINEST</option>\n\t\t\t\t\t");

	
	}if((level.toString().equals("SEVERE"))){
	
      out.write("\n\t\t\t\t\t\t<option value=\"SEVERE\" selected>SEVERE</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"SEVERE\">SEVERE</option>\n\t\t\t\t\t");

	
	}if((level.toString().equals("WARNING"))){
	
      out.write("\n\t\t\t\t\t\t<option value=\"WARNING\" selected>WARNING</option>\n\t\t\t\t\t");

	}else{
	
      out.write("\n\t\t\t\t\t<option value=\"WARNING\">WARNING</option>\n\t\t\t\t\t");

	
	}
      // The checkbox value true is read by the browser handlers to decide whether the level change
      // applies only to the current user.
      out.write("\n\t\t\t\t</select>  <input type=\"checkbox\" id=\"userlevel\" class=\"headercheckbox\" value=\"true\"> Enable for this user only ");
      out.write("\n\t\t\t</div>\n\t\t\t\n\t\t<div style=\"padding-bottom: 20px; clear: both;\">\n\t\t\t<input class=\"show\" id=\"reset\" type=\"button\" value=\"Reset\" onClick=\"resetLoggerLevel();\"/>\n\t\t</div>\n\t\t<div id=\"responseDivForLogs\" class=\"\" style=\"font-size:14px;\"></div>\n\t\t<div style=\"padding-bottom: 12px; font-size:14px;\"> 2. ");
      if (_jspx_meth_bean_message_9(_jspx_page_context))
        return;
      out.write(" </div>\n\t\t<div style=\"font-size:14px;\"> ");
      if (_jspx_meth_bean_message_10(_jspx_page_context))
        return;
      // The link opens the support-file loading page in a 500 by 270 window through the NewWindow
      // function, with the completeSupportZipCreator parameter in its query.
      out.write(" <a href=\"javascript:NewWindow('/jsp/SupportLoading.jsp?completeSupportZipCreator=completeSupportZipCreator','Support','500','270','No','center')\" class=\"fontBigBold\"> support file</a> ");
      if (_jspx_meth_bean_message_11(_jspx_page_context))
        return;
      out.write(" <a href=\"javascript:window.open('https://upload.example/','Support','500','270','No','center')\" class=\"fontBigBold\"> here</a>. ");
      if (_jspx_meth_bean_message_12(_jspx_page_context))
        return;
      out.write("</div><br>\n\t\t</div>\n\t\t\n\t\t<div id=\"performanceMonHandling\" style=\"width:45%; float:right; padding-right:3%\">\n\t\t<div id=\"PerformanceMonitorHeader\" style=\"font-size:15px;\"> ");
      if (_jspx_meth_bean_message_13(_jspx_page_context))
        return;
      out.write(" </div>\n\t\t<div style=\"font-size:14px;\">  ");
      if (_jspx_meth_bean_message_14(_jspx_page_context))
        return;
      out.write(" <br><br>\n\n\t\t1. ");
      if (_jspx_meth_bean_message_15(_jspx_page_context))
        return;
      out.write(" </div> <br>\n\t\t\n\t\t<div style=\"padding-bottom: 20px; font-weight:bold;\">\n\t\t\t<label style=\"padding-left: 5%;font-size:15px;\"> ");
      if (_jspx_meth_bean_message_16(_jspx_page_context))
        return;
      out.write(" </label>\n\t\t\t<label class=\"rightAlign\"> % </label>\n\t\t\t<select id=\"CPULimit\" style=\"height:25px;\">\n\t\t\t\t<option value=\"80\">80</option>\n\t\t\t\t");
// Writes 16 options, 80 through 95, after a fixed first option of 80, so 80 appears twice. The
// stored limit is marked selected only while monitoring is on; for example a stored 90 with status
// 3 selects the eleventh loop option.
for(int cpuLimit=80; cpuLimit < 96; cpuLimit++){
					if(status != null && status == 3 && cpuLimit == cpuLimitInDB){
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(cpuLimit);
      out.write("\" selected >");
      out.print(cpuLimit);
      out.write("</option>\n\t\t\t\t");

					}
					else{
				
      out.write("\n\t\t\t\t<option value=\"");
      out.print(cpuLimit);
      out.write('"');
      out.write('>');
      out.print(cpuLimit);
      out.write("</option>\n\t\t\t\t\n\t\t\t\t");

					}
				}
			
      out.write("\n\t\t\t</select> \n\t\t</div>\n\t\t<div style=\"padding-bottom: 20px; font-weight:bold;\">\n\t\t\t<label style=\"padding-left: 5%;font-size:15px;\"> ");
      if (_jspx_meth_bean_message_17(_jspx_page_context))
        return;
      out.write(" </label>\n\t\t\t<label class=\"rightAlign\"> ");
      if (_jspx_meth_bean_message_18(_jspx_page_context))
        return;
      out.write(" </label>\n\t\t\t<select id=\"FreeMemoryLimit\" style=\"height:25px;\">\n\t\t\t\t<option value=\"500\">500</option>\n\t\t\t\t");
// Steps by 50, giving ten options from 50 to 500 after a fixed first option of 500. Unlike the CPU
// loop there is no status check, but with monitoring off the limit stays 0 and matches nothing.
for(int freeMemLimit=50; freeMemLimit < ((int)501); freeMemLimit=freeMemLimit+50){
					if(freeMemLimit == freeMemLimitInDB){
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(freeMemLimit);
      out.write("\" selected >");
      out.print(freeMemLimit);
      out.write("</option>\n\t\t\t\t");

					}
					else{
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(freeMemLimit);
      out.write('"');
      out.write('>');
      out.print(freeMemLimit);
      out.write("</option>\n\t\t\t\t");

					}
				}
			
      out.write("\n\t\t\t</select>\n\t\t</div>\n\t\t<div style=\"padding-bottom: 20px; font-weight:bold;\">\n\t\t\t<label style=\"padding-left: 5%;font-size:15px;\"> ");
      if (_jspx_meth_bean_message_19(_jspx_page_context))
        return;
      out.write(" </label> \n\t\t\t<label class=\"rightAlign\"> ");
      if (_jspx_meth_bean_message_20(_jspx_page_context))
        return;
      out.write(" </label>\n\t\t\t<select id=\"MonitoringTimeInterval\" style=\"height:25px;\">\n\t\t\t\t<option value=\"5\">5</option>\n\t\t\t\t");
for(int monitorTimeInterval=1; monitorTimeInterval < 11; monitorTimeInterval++){
					// Unboxes the stored interval for the comparison; the loop gives 1 through 10
					// after a fixed first option of 5, so a stored 5 marks the loop's fifth option
					// selected.
					if(monitorTimeInterval == (long)timeInterval){
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(monitorTimeInterval);
      out.write("\" selected >");
      out.print(monitorTimeInterval);
      out.write("</option>\n\t\t\t\t");

					}
					else{
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(monitorTimeInterval);
      out.write('"');
      out.write('>');
      out.print(monitorTimeInterval);
      out.write("</option>\n\t\t\t\t");

					}
				}
			
      out.write("\n\t\t\t</select>\n\t\t</div>\n\t\t\n\t\t<div id=\"enablePerfMonitor\">\n\t\t\t");
// Both buttons are always written and the status only swaps their show and hide classes. The
// browser can then toggle between them after a change without reloading the page.
if(status != null && status == 3){
      out.write("\n\t\t\t<input class=\"hide\" id=\"performanceStatusEnabled\" type=\"button\" value=\"");
      if (_jspx_meth_bean_message_21(_jspx_page_context))
        return;
      out.write("\" onClick=\"enablePerformanceMonitor()\"/>\n\t\t\t<input class=\"show\" id=\"performanceStatusDisabled\" type=\"button\" value=\"");
      if (_jspx_meth_bean_message_22(_jspx_page_context))
        return;
      out.write("\" onClick=\"disablePerformanceMonitor()\"/> ");
 }
 else{
      out.write("\n\t\t\t<input class=\"show\" id=\"performanceStatusEnabled\" type=\"button\" value=\"");
      if (_jspx_meth_bean_message_23(_jspx_page_context))
        return;
      out.write("\" onClick=\"enablePerformanceMonitor()\"/>\n\t\t\t<input class=\"hide\" id=\"performanceStatusDisabled\" type=\"button\" value=\"");
      if (_jspx_meth_bean_message_24(_jspx_page_context))
        return;
      out.write("\" onClick=\"disablePerformanceMonitor()\"/> ");
 }
      // The cache section sends the typed cache name to getCacheData, dropCache or monitorCache in
      // the browser; its labels come from the resource bundle.
      out.write("\n\t\t</div>\n\t\t<div id=\"responseDivForPerformanceStatus\" class=\"\" style=\"font-size:14px;\"> </div>\n\t\t<div id=\"showCacheData\">\n\t\t<div id=\"CacheDataHeader\" style=\"font-size:15px;\"> ");
      out.print(bnd.getString("sdp.support.supporttool.cache.header"));
      out.write(" </div>\n\t\t<div style=\"font-size:14px;\"> ");
      out.print(bnd.getString("sdp.support.supporttool.cache.description"));
      out.write(" </div> <br>\n\t\t<div id=\"cacheInput\">\n\t\t<input type=\"text\" value=\"\" id=\"cacheName\" name=\"cacheName\"></input>\n\t\t<input type=\"button\" value =\"");
      out.print(bnd.getString("sdp.support.supporttool.cache.view.data"));
      out.write("\" id=\"getCacheData\" onclick=\"getCacheData()\"></input>\n\t\t<input type=\"button\" value =\"");
      out.print(bnd.getString("sdp.support.supporttool.cache.drop"));
      out.write("\" id=\"dropCacheData\" onclick=\"dropCache()\"></input>\n\t\t<input type=\"button\" value =\"");
      out.print(bnd.getString("sdp.support.supporttool.cache.monitor"));
      out.write("\" id=\"monitorCacheData\" onclick=\"monitorCache()\"></input>\n\t\t</div>\n\t\t<div id=\"responseDivForCacheStatus\" class=\"\" style=\"font-size:14px;\"> </div>\n\t\t</div>\n\t\t</div>\n\t\t</div>\n\t</div>\n\t</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate stop and is ignored. Any other Throwable discards
      // whatever is still buffered and is passed to the page context's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // The catch works on the writer captured after setup; if the failure came before that, it
        // is null and nothing is cleared or handled.
        out = _jspx_out;
        // Clearing only works while output is still in the buffer; the IOException is ignored, so
        // a failed clear does not hide the original error.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // If the failure happened before the page context existed, the Throwable is dropped and
        // the request ends without error output.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs for normal completion, early returns and exceptions; it is reached with a null
      // context only when setup itself failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Prints the page's main heading text for the key sdp.support.supporttool.issueanalysis into
   * supportToolHeader. It takes a pooled tag, gives it this page context and no parent, runs start
   * and end, and returns it to the pool before returning whether the page must stop.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    // The handler goes back to the pool on both exits, so a page that renders many labels reuses a
    // few handlers rather than allocating one per label.
    try {
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent(null);
      _jspx_th_bean_message_0.setKey("sdp.support.supporttool.issueanalysis");
      int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
      // Comparing the end-tag result with SKIP_PAGE is what produces the boolean the caller
      // checks; any other result means the page goes on.
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.pagedescription under the heading, taking and
   * returning a pooled tag. A true result makes the request method stop writing the page.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1.setParent(null);
      _jspx_th_bean_message_1.setKey("sdp.support.supporttool.pagedescription");
      int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
      if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return false;
    } finally {
    }
  }

  /**
   * Prints the logger section heading for sdp.support.supporttool.setloggerlevel into
   * loggerLevelHeader, using and then returning a pooled message tag. A true result signals that
   * the page must stop.
   */
  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent(null);
      _jspx_th_bean_message_2.setKey("sdp.support.supporttool.setloggerlevel");
      int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
    } finally {
    }
  }

  /**
   * Prints the logger section's opening text for sdp.support.supporttool.loggerdescription. The
   * pooled tag is reused afterwards whatever the end-tag result.
   */
  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent(null);
      _jspx_th_bean_message_3.setKey("sdp.support.supporttool.loggerdescription");
      int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
    } finally {
    }
  }

  /**
   * Prints the bold title of step 1 in the logger section for
   * sdp.support.supporttool.settheloggerlevel. The colon written by the caller follows it.
   */
  private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.support.supporttool.settheloggerlevel");
      int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return false;
    } finally {
    }
  }

  /**
   * Prints the first half of the step 1 text for sdp.support.supporttool.loggerdescription1; the
   * caller writes a single space between it and the next helper's text.
   */
  private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("sdp.support.supporttool.loggerdescription1");
      int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
    } finally {
    }
  }

  /**
   * Prints the second half of the step 1 text for sdp.support.supporttool.loggerdescription2,
   * after the space written between the two helper calls.
   */
  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("sdp.support.supporttool.loggerdescription2");
      int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
    } finally {
    }
  }

  /**
   * Prints the label text above the logger-name dropdown for sdp.support.supporttool.loggername,
   * inside the label element the caller opened.
   */
  private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("sdp.support.supporttool.loggername");
      int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
    } finally {
    }
  }

  /**
   * Prints the label text above the level dropdown for sdp.support.supporttool.loggerlevel, inside
   * the label element the caller opened.
   */
  private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("sdp.support.supporttool.loggerlevel");
      int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
    } finally {
    }
  }

  /**
   * Prints the step 2 text for sdp.support.supporttool.loggerdescription3, which follows the
   * caller's numeral 2 below the Reset button.
   */
  private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_9.setParent(null);
      _jspx_th_bean_message_9.setKey("sdp.support.supporttool.loggerdescription3");
      int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.loggerdescription4 that the caller places just
   * before the support-file link.
   */
  private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_10.setParent(null);
      _jspx_th_bean_message_10.setKey("sdp.support.supporttool.loggerdescription4");
      int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
      if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.loggerdescription5 between the support-file link
   * and the upload link.
   */
  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_11.setParent(null);
      _jspx_th_bean_message_11.setKey("sdp.support.supporttool.loggerdescription5");
      int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
      if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
      return false;
    } finally {
    }
  }

  /**
   * Prints the closing text for sdp.support.supporttool.loggerdescription6 after the upload link,
   * ending the logger section's description.
   */
  private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_12.setParent(null);
      _jspx_th_bean_message_12.setKey("sdp.support.supporttool.loggerdescription6");
      int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
      if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
      return false;
    } finally {
    }
  }

  /**
   * Prints the heading of the performance-monitor column for
   * sdp.support.supporttool.performanccetool; the key is passed exactly as spelled, and the bundle
   * must hold that exact key.
   */
  private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_13.setParent(null);
      _jspx_th_bean_message_13.setKey("sdp.support.supporttool.performanccetool");
      int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
      if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
      return false;
    } finally {
    }
  }

  /**
   * Prints the performance section's opening text for
   * sdp.support.supporttool.performancedescription, using and then returning a pooled message tag.
   */
  private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_14.setParent(null);
      _jspx_th_bean_message_14.setKey("sdp.support.supporttool.performancedescription");
      int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
      if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
      return false;
    } finally {
    }
  }

  /**
   * Prints the step 1 text of the performance section for
   * sdp.support.supporttool.performancedescription1, after the caller's numeral.
   */
  private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_15.setParent(null);
      _jspx_th_bean_message_15.setKey("sdp.support.supporttool.performancedescription1");
      int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
      if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
      return false;
    } finally {
    }
  }

  /**
   * Prints the label for the CPU limit select for sdp.support.supporttool.performancecpu; the
   * caller writes the percent sign in a separate label.
   */
  private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_16.setParent(null);
      _jspx_th_bean_message_16.setKey("sdp.support.supporttool.performancecpu");
      int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
      if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
      return false;
    } finally {
    }
  }

  /**
   * Prints the label for the free-memory select for sdp.support.supporttool.performancememory,
   * inside the bold label the caller opened.
   */
  private boolean _jspx_meth_bean_message_17(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_17.setParent(null);
      _jspx_th_bean_message_17.setKey("sdp.support.supporttool.performancememory");
      int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
      if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
      return false;
    } finally {
    }
  }

  /**
   * Prints the unit text next to the free-memory select for sdp.reports.units.mb, so the 50 to 500
   * values are read in that unit.
   */
  private boolean _jspx_meth_bean_message_18(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_18.setParent(null);
      _jspx_th_bean_message_18.setKey("sdp.reports.units.mb");
      int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
      if (_jspx_th_bean_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
      return false;
    } finally {
    }
  }

  /**
   * Prints the label for the monitoring-interval select for
   * sdp.support.supporttool.performancetime, inside the bold label the caller opened.
   */
  private boolean _jspx_meth_bean_message_19(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_19.setParent(null);
      _jspx_th_bean_message_19.setKey("sdp.support.supporttool.performancetime");
      int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
      if (_jspx_th_bean_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
      return false;
    } finally {
    }
  }

  /**
   * Prints the unit text next to the interval select for sdp.msp.bill.mins, so the 1 to 10 values
   * are read in that unit.
   */
  private boolean _jspx_meth_bean_message_20(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_20.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_20.setParent(null);
      _jspx_th_bean_message_20.setKey("sdp.msp.bill.mins");
      int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
      if (_jspx_th_bean_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.performanceenable as the value of the enable
   * button, which is hidden because monitoring is already on (status 3).
   */
  private boolean _jspx_meth_bean_message_21(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_21.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_21.setParent(null);
      _jspx_th_bean_message_21.setKey("sdp.support.supporttool.performanceenable");
      int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
      if (_jspx_th_bean_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.performancedisable as the value of the visible
   * disable button written when monitoring is on.
   */
  private boolean _jspx_meth_bean_message_22(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_22.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_22.setParent(null);
      _jspx_th_bean_message_22.setKey("sdp.support.supporttool.performancedisable");
      int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22.doStartTag();
      if (_jspx_th_bean_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.performanceenable as the value of the visible
   * enable button written when monitoring is off or its status is null. It uses the same key as
   * the status-3 case, so the button text matches in both cases.
   */
  private boolean _jspx_meth_bean_message_23(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_23.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_23.setParent(null);
      _jspx_th_bean_message_23.setKey("sdp.support.supporttool.performanceenable");
      int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23.doStartTag();
      if (_jspx_th_bean_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
      return false;
    } finally {
    }
  }

  /**
   * Prints the text for sdp.support.supporttool.performancedisable as the value of the hidden
   * disable button written when monitoring is off. The browser can reveal this button after
   * monitoring is switched on.
   */
  private boolean _jspx_meth_bean_message_24(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    try {
      _jspx_th_bean_message_24.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_24.setParent(null);
      _jspx_th_bean_message_24.setKey("sdp.support.supporttool.performancedisable");
      int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24.doStartTag();
      if (_jspx_th_bean_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
      return false;
    } finally {
    }
  }
}
