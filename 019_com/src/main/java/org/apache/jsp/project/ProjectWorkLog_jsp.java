/*
 * Renders the work-log listing for one project or milestone and hands its markup to the parent
 * window. The service method first builds a shared head section: it reads user and application
 * details as JSON and, only when the request attribute JS_CSS_LOADED is absent, writes script and
 * style tags, logger setup and the serialized JSON, then sets that attribute. It then checks view
 * permission for the entity named by the request parameters, and on denial writes a script that
 * opens the error page and stops. Otherwise it includes the list view inside a layout table and
 * writes a script that copies that markup into a parent container chosen by entity type.
 */
package org.apache.jsp.project;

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
import com.calvodex.servicedesk.project.form.MileStoneForm;
import com.calvodex.servicedesk.project.util.MileStoneUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * The two instance fields are set once in _jspInit; each request works only with locals inside
 * _jspService, so requests share no mutable state here.
 */
public final class ProjectWorkLog_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp; getDependants returns it so the JSP
   * container can check those fragments for changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both values are resolved once per servlet instance from the servlet configuration, so
    // _jspInit must run before any request is served.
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
      // Asks for a session, an 8192-byte buffer and autoflush; because output is buffered, the
      // catch block below can still clear it if nothing has been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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

// sdp_user_obj supplies the user fields read below, including DIRECTION, and sdp_app_obj supplies
// IS_MSP; both objects are later serialized into the page for client scripts.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
// NOTE : Do Not use this variables for check userVisibility related check.
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
	// Copying stops at the first missing or mistyped key and the exception is swallowed, so later
	// variables stay null; if ACCOUNT_ID is missing, userID, utype and userType stay null and the
	// technician branch below is skipped.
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
  // Only technicians get LICENSE_INFO added to sdp_app_obj, and it reaches the client when that
  // object is serialized further down.
  if("technician".equalsIgnoreCase(userType)) {
    UserAdminUtil userAdminUtil = UserAdminUtil.getInstance();
    sdp_app_obj.put("LICENSE_INFO", userAdminUtil.getLicenseDetailsJson());
  }

		SDRequestWrapper sdRequest = new SDRequestWrapper(request);
		SDResourceBundle bnd = new SDResourceBundle(request);
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
		String buildNum= SDDataManager.getInstance().getBuildNumber();
		ServiceDeskUtil.getSDAuthorizationUtil();
		String tabNameForCss = (String)request.getAttribute("tabName");
		String isNewPage = (String)request.getAttribute("isNewPage");
		String fromIframe = (String)request.getAttribute("fromIframe");
		ResourcesUtil.getInstance().getLocale(request);
		// Unlike the reads above, a missing DIRECTION is not caught here, so it ends the page
		// through the outer exception handler.
		String clientDirection = sdp_user_obj.getString("DIRECTION");
	
	// Request-scoped guard: the head block runs at most once per request, because the attribute is
	// set at the end of the block, and it runs again on every new request.
	if( request.getAttribute("JS_CSS_LOADED")==null )
   {
	Boolean topicGroupEnabled = false;
	    Boolean onholdScheduleMandatory = false;
	// An MSP license loads the MSP scripts and stylesheet and writes the two config flags into
	// JavaScript; otherwise fixed defaults are written with isMSP false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()) {
	topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
	onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
	
      // Each asset URL carries the build number as its query string, so a new build yields a new
      // URL that browsers fetch again.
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

           // The comparison is case-sensitive, so only the exact value RTL picks the mirrored
           // stylesheet and any other value gets the default one.
           if(clientDirection.equals("RTL")){
        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

	} else {
	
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
 } else {
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

     }
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");



			// The parent logger's level is printed as a name that the client script maps to a
			// number; a null level prints as null, matches no entry, and curLev keeps 800.
			Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
			Level curLev = defLogger.getParent().getLevel();
			Long userIDCl = null;
			// The client logger's user id comes from the credential when one exists, else from the
			// USERID parameter when it is non-empty, not the text null and has no @; for example
			// 42 gives 42 and a@b leaves null, while a non-numeric value throws
			// NumberFormatException to the outer handler.
			Credential cred = AuthUtil.getUserCredential();
			if( cred != null )
			{
				userIDCl = cred.getUserId();
			}
			else
			{
				String user = request.getParameter("USERID");
				if( user != null && !user.equals("") && !user.equals("null") && !user.contains("@") )
				{
					userIDCl = new Long( user );
				}
			}
		
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n");
      out.write("\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \uFFFD Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage passes through encodeJS before it lands inside a quoted JavaScript string that
      // isNewUIPage later searches for true.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The disable.xss.encode property is printed into both sides of a client condition, so
      // enableEncoding becomes false only when it equals false or no; an unset property prints as
      // null and leaves encoding on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write('\'');
      out.write(' ');
      out.write('=');
      out.write('=');
      out.write(' ');
      out.write('"');
      out.write("false\"");
      out.write(' ');
      out.write('|');
      out.write('|');
      out.write(' ');
      out.write('\'');
      out.print(System.getProperty("disable.xss.encode"));
      out.write('\'');
      out.write(' ');
      out.write('=');
      out.write('=');
      out.write(' ');
      out.write('"');
      out.write("no\"");
      out.write(" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The attribute is printed as a bare JavaScript expression; when it is absent it prints
      // null, so the client check leaves fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is encoded for a single-quoted JavaScript string and parsed on the client
      // into parent.sdp_user and parent.sdp_app, which the two include calls right after read for
      // locale, build number and direction.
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
 // Setting the flag only after everything above is written means a nested include in the same
 // request skips the whole head block.
 request.setAttribute("JS_CSS_LOADED","true"); }
 
      // These jQuery helpers sit outside the once-per-request guard, so they are written on every
      // render and defined only when jQuery is already loaded.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The DC integration script is added only when all three hold: the Assets module is enabled, DC
 // settings are enabled and this is not an asset build.
 if((ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) && (ServiceDeskUtil.getInstance().isDCSettingsEnabled())&&(!ServiceDeskUtil.getInstance().isAssetBuild()))
	 {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write("\n\t<title></title>\n\t</head>\n\t");

		
		String entity = request.getParameter("entity");
		String entityid = request.getParameter("entityid");
		
		// Project view permission is checked first for every entity type; a null or non-numeric
		// entityid makes new Long throw NumberFormatException, which ends in the page's exception
		// handling.
		boolean isPermitted = ProjectPermissionUtil.getInstance().isUserPermittedTo("ViewProject", new Long(entityid), null, null); // No I18n
		// For a milestone the project result is replaced, not combined: with project permission
		// true but the milestone flag false, the page is denied.
		if("milestone".equals(entity)) { // No I18n
			MileStoneForm form = MileStoneUtil.getInstance().getMileStoneDetails(new Long(entityid));
			isPermitted = form.getHasMilestoneViewPermission();
		}
		// On denial the script opens the error page in the parent and the method returns early;
		// the finally block still releases the page context.
		if(!isPermitted) {
			out.write("<script>parent.window.open('/jsp/AuthError.jsp?module=AuthError', '_self'); </script>");
			return;
		}			
		// String.valueOf turns a null entity into the text null before encoding; entity=project
		// and entityid=15 give ProjectWorkLogListView.cc?entity=project&entityid=15.
		String url = "ProjectWorkLogListView.cc?entity="+URLEncoder.encode(String.valueOf(entity), "UTF-8")+"&entityid="+URLEncoder.encode(String.valueOf(entityid), "UTF-8");
	
		// Names the parent element that receives the markup: ProjectWorkLog_DIV by default,
		// MileStoneTimeSpent_DIV for a milestone.
		String target_DIV = "ProjectWorkLog_DIV"; // No I18n
		if("milestone".equals(entity)) { // No I18n
			target_DIV = "MileStoneTimeSpent_DIV"; // No I18n
		}
	
      out.write("\n\t\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\">\n\t\t\t\t\t<div id='ProjectWorkLog_DIV'>\n\n                    <table width='100%' cellspacing=\"0\" cellpadding=\"0\" class=\"timesheetrows\">\n                        <tr>\n                            <td>\n                                <div class='projects-listview'>\n\t\t\t\t    <form name='ProjectWorkLogListView' onSubmit=\"return updateFormValues('ProjectWorkLogListView', this)\" method='post'> \t\n\n\t\t\t\t\t    <div id='ProjectWorkLogListView_CC_TABLE'>\n\t\t\t\t\t\t    <span class=\"ui-list-header1 ui-list-header-pl floatleft\" >");
      out.print(bnd.getString("sdp.project.timesheet.worklogsummary"));
      out.write(" </span>\n\t\t\t\t\t\t\t<div><div class=\"ui-list-counter floatleft\" id=\"ProjectWorkLogListView_NAV\"></div></div>\n                        \t                \t<div class=\"clear filterspacebottom\"></div>\n                \t                        \t<div id=\"ui-tablelist1\">\n        \t                                \t\t");
      // The list view is included without flushing, so its output lands in this buffer inside
      // ui-tablelist1 and is copied to the parent with the rest of ProjectWorkLog_DIV.
      JspRuntimeLibrary.include(request, response, url, out, false);
      out.write("\t\n\t                                        \t</div>\n                                    \t\t\t<div class=\"mtop20\" id='TotalTimeSpent'>\n                                       \t\t\t\t<div class=\"floatleft alignright timesheet-totalcounntpos\">\n\t\t\t\t\t\t\t\t\t<div class=\"proj-timesheet-total\">");
      out.print(bnd.getString("sdp.worklog.totaltimetaken"));
      out.write("</div>\n                        \t                        \t</div>\n                \t                          \t\t<div class=\"floatleft\">\n        \t                                        \t\t<div id=\"WorkLogListView_TTSpent_DIV\" class=\"proj-timesheet-count\"></div>\n\t                                                \t</div>  \t  \n                                                \t\t\t<div class=\"clear\"></div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t    \t</div>\n\t\t\t\t    \t    \t<div id='ProjectWorkLogListView_CC_EMPTY' class='hide'>\n\t\t\t\t\t\t\t<div class=\"ui-tablelist-nodata\">\n\t\t\t\t\t\t\t\t<div class=\"innner\">\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.projects.timesheet.noworklog"));
      out.write(" \t\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n                                    </form>\n                                </div>\n                            </td>\n                        <tr>\n                    </table>\n\t\t\t\t\t</div><!--ProjectWorkLog_DIV ends-->\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<script>\n\t\t\tparent.document.getElementById('");
      // The client script copies the local ProjectWorkLog_DIV markup into the chosen parent
      // element, copies the navigation markup only when the parent has ProjectWorkLogListView_NAV,
      // then runs the parent's execOnLoadScripts with this window.
      out.print(target_DIV);
      out.write("').innerHTML = document.getElementById(\"ProjectWorkLog_DIV\").innerHTML;//NO OUTPUTENCODING\n\t\t\tif(parent.document.getElementById('ProjectWorkLogListView_NAV') != null) {\n\t\t\t\tparent.document.getElementById('ProjectWorkLogListView_NAV').innerHTML = document.getElementById('ProjectWorkLogListView_Navig').innerHTML;//No i18N\n\t\t\t}\n\t\t\tparent.execOnLoadScripts(window);\n\t\t</script>\n\t</body>\n\t\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently; any other error clears buffered output if some
      // exists, ignoring an IOException from clearing, and then goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after a denied permission, so the page
      // context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
