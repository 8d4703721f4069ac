/*
 * Renders an HTML fragment that lists the tasks tied to an associated entity and then copies that
 * list into the parent window. Each request reads the view context and the user and application
 * JSON objects from the request. It writes the shared head scripts and styles only if no earlier
 * include in the same request has done so. It then builds view parameters from request parameters
 * and passes them to a pooled showView tag that renders "TaskListModuleView". The tag pool is
 * created in _jspInit and released in _jspDestroy, and each request's page context is released in
 * the finally block.
 */
package org.apache.jsp.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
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

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Servlet for the task list page; the container calls _jspInit once, then _jspService for each
 * request, and _jspDestroy before unloading.
 */
public final class TaskListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded modification stamp, so the container can tell
   * whether an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Reuses ShowViewTag instances for tags that set viewName and viewParams and have no body; a
   * handler is taken per use and must be handed back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // The pool, expression factory and instance manager all come from this servlet's config, so
    // they exist before any request is served.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases pooled tag handlers; no request may use the pool after this.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  /**
   * Writes the whole page into an 8 KB buffered writer, so any failure before the buffer flushes
   * can still be replaced by the error handling at the end.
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
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
  // If VIEW_CTX is absent, the cast yields null and the next line throws, which the outer catch
  // turns into a page exception.
  ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");// No I18N
  String viewName = viewContext.getUniqueId();// No I18N
  String themeID = (String) request.getAttribute("THEME_DIR");
  String refID = viewContext.getReferenceId();
  // Only the exact values "TRUE" and "FALSE" change the session flag; any other value leaves the
  // existing session attribute as it is.
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
  	session.setAttribute("PERSONALIZE", "TRUE");
  }
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
  	session.setAttribute("PERSONALIZE", "FALSE");
  }
  
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	
	// getBoolean throws if IS_MSP is missing, and this line sits outside any local try, so the
	// request goes to the outer handler.
	Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");// No I18N
	
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String lname= null;
	Long user_id= null;
	String utype= null;
	Long aid =null ;
	Long sduserid = null;
    	String sdusertype = null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;

		
		// Any missing key aborts the rest of this block silently, so the values read after it stay
		// null; for example, with no USERTYPE, userType is null and no license info is added.
		try
		{
		 	sduserid =  sdp_user_obj.getLong( "LOGGEDIN_USERID" );// No I18n
		 	sdusertype = sdp_user_obj.getString( "USERTYPE" );// No I18n
		 	lname = sdp_user_obj.getString("LOGINNAME");// No I18n
			aid = sdp_user_obj.getLong("ACCOUNT_ID");// No I18n

		 	
		 	user_id= sduserid; utype=sdusertype;
			userType = utype;
		}
	 	catch (Exception ex){}

	
	// Calling equalsIgnoreCase on the literal keeps a null userType from throwing.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO" , UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	SDRequestWrapper sdrequest = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle( request );
	
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	//Fetch build number
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// getString throws if DIRECTION is missing; this read is not guarded.
	String clientDirection = sdp_user_obj.getString("DIRECTION");

    	// Head assets are written at most once per request, because JS_CSS_LOADED is set at the
    	// end of this block; a second include in the same request skips straight to the jQuery
    	// helpers.
    	if(request.getAttribute("JS_CSS_LOADED")==null) {
  	// MSP licenses get extra scripts, a direction-specific stylesheet and configuration-driven
  	// flags; otherwise the three script globals are written with fixed defaults.
  	if(ServiceDeskUtil.getInstance().isMSPLicense())
  	{
	      Boolean enableTagGrouping = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
	      Boolean enableScheduledReminder = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
     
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
 		// Only the exact, case-sensitive value "RTL" selects the right-to-left stylesheet.
 		if(clientDirection.equals("RTL"))
               { 
		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
              out.print(buildNum);
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
              else
              {
		out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
              out.print(buildNum);
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // A null Boolean prints as the text null, which the browser then reads as a JavaScript null.
      out.print(enableScheduledReminder);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(enableTagGrouping);
      out.write(";\nvar isMSP = true; </script>\n    ");
        }else {
	out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
        out.write("\n    <!-- CWF START -->\n    ");
        out.write('\n');
        out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
        out.print(buildNum);
        out.write("\"></script>\n");
   
        Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");// No I18N
        // Reads the parent logger's level; if it is unset, the text "null" is sent and the script
        // keeps its default of 800.
        Level curLev = defLogger.getParent().getLevel();

        Long userIDCl = null;
        // Prefers the authenticated credential's user id, and otherwise falls back to the USERID
        // request parameter.
        Credential cred = AuthUtil.getUserCredential(); 

        if(cred != null){
               userIDCl = cred.getUserId();
        }
        else
        {
               String user = request.getParameter("USERID");// No I18N
               // The parameter is skipped when it is empty, equals "null" or contains "@"; "42"
               // becomes 42, while "abc" throws NumberFormatException, which is swallowed, so
               // userID is printed as null.
               if(user != null && !user.equals("") && !user.equals("null")  &&  !user.contains("@") ) {// No I18N
                      try {
                             userIDCl = new Long(user);// No I18N
                      } catch (NumberFormatException nfe) {
                      }
               }
        }
     
        out.write("\n<script>\nvar curLevStr = \'");
        out.print(curLev);
        // The script maps the level name to its numeric value; for example, "WARNING" sets curLev
        // to 900, and an unmatched name such as "null" leaves it at 800.
        out.write("\';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
        out.print(userIDCl);
        out.write(";\n</script>\n");
        out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
        out.print(AssetUtil.date_format);
        out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe=\'false\';\n    }\n    var isNewpage=\'");
        // isNewPage is encoded for a JavaScript string, because it is placed inside single quotes.
        out.print(xssEncoder.encodeJS(isNewPage));
        out.write("\';//No I18N\n    var enableEncoding = true;\n    if( \'");
        // The system property is printed twice into one comparison; the browser turns encoding off
        // only when it equals "false" or "no".
        out.print(System.getProperty("disable.xss.encode"));
        out.write("\' == \"false\" || \'");
        out.print(System.getProperty("disable.xss.encode"));
        out.write("\' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
        out.print(fromIframe);
        out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf(\'/BarcodeScanAction.do\') > -1) || (isNewpage.indexOf(\'true\') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
        out.print(buildNum);
        out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
        out.print(buildNum);
        out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse(\'");
        // Both objects are serialized, encoded for a JavaScript string and parsed by JSON.parse in
        // the browser; for technicians, sdp_app also carries LICENSE_INFO.
        out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
        out.write("\');\n    parent.sdp_app= JSON.parse(\'");
        out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
        out.write("\');\n    var isCMDB = \'");
        out.print(isCMDBEnabled);
        out.write("\';\n        includeSDPStyle(\'");
        // The context path lets the style and script loaders build URLs under this web
        // application's root.
        out.print(request.getContextPath());
        out.write("\', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts(\'");
        out.print(request.getContextPath());
        out.write("\', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
        // Set only after all head assets are written, so a failure earlier in this block leaves
        // the flag unset.
        request.setAttribute("JS_CSS_LOADED","true");
        }out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || \'\');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || \'\';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr(\'id\')+ \" option[value=\'-1\']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr(\'id\')+ \" option[value=\'\']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr(\'id\')+ \" option[value=\'-1\']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr(\'id\')+ \" option[value=\'\']\").remove();//NO I18N\n    }\n");
        out.write("        var sorted_options = jQuery(\"#\" + this.attr(\'id\') + \' option\');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr(\'id\')).find(\'option\').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr(\'id\')).append(\'<option value=\"\">\'+siteText+\'</option>\');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr(\'id\')).append(\'<option value=\"-1\">\'+defaultText+\'</option>\');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr(\'id\')).val(jQuery(\"#\" + this.attr(\'id\')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
         // The integration script loads only when the Assets module and DC settings are both
         // enabled and this is not an asset build.
         if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n<div id='TaskDetails_Impl'>\n");

	// Any of these parameters may be null if the request omits it.
	String assocentity = request.getParameter("assocentity");
	String targetFrame = request.getParameter("targetframe");
	String module = request.getParameter("module");
	String siteid = request.getParameter("siteid");

      out.write("\n\n<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr>\n\t\t<td width=\"100%\" class=\'fontHead pad4\'>\n\t\t\t");
      out.print(bnd.getString("sdp.common.taskdetails"));
      out.write("\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td width=\"100%\">\n\t\t\t");

			// Each value is URL-encoded before joining; for example, assocentity=101,
			// module=change, siteid=5 and targetframe=main give
			// "assocentity=101&from=change&siteid=5&frame=main".
			String url = "assocentity="+xssEncoder.encodeURL(assocentity)+"&from="+xssEncoder.encodeURL(module)+"&siteid="+xssEncoder.encodeURL(siteid)+"&frame="+xssEncoder.encodeURL(targetFrame);
			// url1 reaches the output only inside an HTML comment, and is attribute-encoded there.
			String url1 = "MODULE=Change&ID="+assocentity+"&from=change";
		
      out.write("\n\t\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      // The parent is null because this tag is not nested in another tag.
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName("TaskListModuleView");
      _jspx_th_client_showView_0.setViewParams(url);
      _jspx_th_client_showView_0.doStartTag();
      // On SKIP_PAGE the handler goes back to the pool before returning; the finally block still
      // releases the page context.
      if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
        return;
      }
      // Returns the handler to the pool on the normal path, so each handler taken is handed back
      // exactly once.
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"100%\" class=\'fontHead pad4\'>\n\t\t\t");
      out.print(bnd.getString("sdp.commom.worklogdets"));
      out.write("\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td width=\'100%\'>\n\t\t\t<!--client:showView viewName=\"TimeEntryListView\" viewParams=\"");
      out.print(xssEncoder.encodeHTMLAttribute(url1));
      // The inline script copies the rendered div into the parent's taskDetails element. It copies
      // the navigation only if the parent has ShowTaskDetails_NAV, and then calls the parent's
      // createMCSearchRow.
      out.write("\"/-->\n\t\t</td>\n\t</tr>\t\n</table>\t\n</div>\n<script>\n\tparent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDetails_Impl\").innerHTML;//No i18N\n\tif(parent.document.getElementById(\'ShowTaskDetails_NAV\') != null) {\n\t\tparent.document.getElementById(\'ShowTaskDetails_NAV\').innerHTML = document.getElementById(\'ShowTaskDetails_Navig\').innerHTML;//No i18N\n\t}\n\tparent.createMCSearchRow(parent[\"ViewNames\"][\"ShowTaskDetails\"], \'ShowTaskDetails\');//No i18N\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException means the page deliberately stopped, so it is not reported. Any other
      // throwable discards buffered partial output, if there is a buffer, before being passed to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, early return and failure, so the pooled page context is always given
      // back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
