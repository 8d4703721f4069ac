/*
 * Renders a change's submission-stage roles as an HTML page built to run inside an iframe, whose
 * closing scripts copy the view and edit markup into the parent document and hand the parent a
 * JSON array for initialising its role pickers. Control runs top to bottom through `_jspService`:
 * a module licence check, a shared head block of scripts, styles and user/app JSON written once
 * per request, parsing of CHANGEID and cTab, a USERID plus KEY fallback when no logged-in user was
 * read, a permission check, then the roles table and the edit forms. Request attributes set before
 * this page runs (CMCOCRVals, ROLEVSUSERS, CHGSITEID, CHGGROUPID, view, edit, printView,
 * assignError) supply the data. Each rejection writes or includes an error page and returns, so
 * nothing after it is sent.
 */
package org.apache.jsp.change;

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
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet form of the change-roles iframe page; it keeps no per-request state in fields, so each
 * request's variables all live inside `_jspService`.
 */
public final class ViewChangeRolesOnIFrame_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the four included fragments, returned by `getDependants` so the JSP container knows
   * which files this page was built from.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/ChangeRoles.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Called once by the container before any request; it caches the EL expression factory and the
   * instance manager taken from the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request; a Throwable from any step lands in the catch at the
   * end, and the page context is released in the finally block in every case.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // Asks for a session and an 8 KB buffer with auto-flush, so output can still be cleared by
      // the catch block as long as the buffer has not been flushed yet.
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
      out.write('\n');
      out.write('\n');
      out.write('\n');

    ResourceBundle bundle= ResourcesUtil.getInstance().getResourceBundle(request);
    ServiceDeskUtil sdUtil=ServiceDeskUtil.getInstance();
    String strModule= (String)request.getAttribute("module");
	// The Problem check accepts either the MODULE parameter or the "module" request attribute,
	// while the Change check below looks only at request parameters, in three spellings of the
	// name.
	if( ("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule) ) )
	{
		if(!(sdUtil.isModuleEnabled("ProblemModule")))
		{
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      // The error page is included into the current response and the method then returns, so none
      // of the page below is written for a disabled module.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
      return;
		}
	}
	else if( ("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))) && !(sdUtil.isModuleEnabled("ChangeModule")) )
	{
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
      return;
	}


      out.write("\n");
      out.write("\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // The user object holds the logged-in user's fields and the app object the installation's
        // details; both are serialised into the parent window further down.
        JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
        JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
        boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
        XSSEncoder xssEncoder = XSSEncoder.getInstance();
        String loginname = null;
        Long userID = null, accountID = null, sdUserId = null;
        String utype = null;
        String sdUserType = null;
        String userType = null;
        String isFirstLogin = (String) session.getAttribute("isFirstLogin");   
        HeaderAccount mspHeaderAcc = null;
        // Exceptions are swallowed here, and userID is only assigned after all four reads succeed;
        // if any key is missing, userID stays null and the page later takes the USERID/KEY path.
        try{
            sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID") ;
            sdUserType = sdp_user_obj.getString("USERTYPE");
            loginname = sdp_user_obj.getString("LOGINNAME");
            accountID  = sdp_user_obj.getLong("ACCOUNT_ID"); 
            userID = sdUserId;
            utype = sdUserType;
            userType = utype;
            }catch (Exception ex){}

        // Only technicians get LICENSE_INFO added, and because sdp_app_obj is written into
        // parent.sdp_app later, only their client sees licence details.
        if(("technician".equalsIgnoreCase(userType))){
            sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
        }
        SDRequestWrapper reqWrap = new SDRequestWrapper(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
        String buildNum = SDDataManager.getInstance().getBuildNumber();
    
        ServiceDeskUtil.getSDAuthorizationUtil();
        String tabNameForCss=(String) request.getAttribute("tabName");
        String isNewPage = (String)request.getAttribute("isNewPage");
        String fromIframe = (String)request.getAttribute("fromIframe");
        ResourcesUtil.getInstance().getLocale(request);
        // An exact "RTL" value picks the right-to-left MSP stylesheet below; any other value gets
        // the default one.
        String clientDirection = sdp_user_obj.getString("DIRECTION");
        // The attribute is set at the end of this block, so a second inclusion in the same request
        // skips rewriting all the head scripts and styles.
        if(request.getAttribute("JS_CSS_LOADED") == null){

            // MSP installations load the MSP scripts and styles and take their two flags from
            // server configuration; other installations get fixed JavaScript defaults instead.
            if( ServiceDeskUtil.getInstance().isMSPLicense() ){
                Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
                Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
                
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
        	if(clientDirection.equals("RTL")){
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
        	}
        	else{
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
      out.write("var isOnholdScheduleMandatory = ");
      out.print( onholdScheduleMandatory );
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print( topicGroupEnabled );
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");

            } else {
            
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
    // The parent logger's level is sent to the client so the client logger can filter at the same
    // threshold as the server.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// A bound credential takes priority; the USERID parameter is read only when no credential
	// exists.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		// The USERID parameter is used only when no credential is bound. Empty, "null" and values
		// containing "@" leave userIDCl null, and so does any other non-numeric value.
		String user =request.getParameter("USERID");
		if(user!=null && !user.equals(""))
		{
			if(!user.equals("null"))
			{
				if(!user.contains("@"))	
				{
					try{
						// For example "42" becomes 42, while "abc" throws and is ignored, leaving
						// userIDCl null.
						userIDCl = new Long(user);
					}catch(NumberFormatException e){}
				}
			}
		}
		
	}
	

      out.write("\n");
      out.write("<script>\n");
      // The level's name is matched against the table below; for example "FINE" sets curLev to
      // 500, and a null or unmatched level prints a name that matches nothing, leaving the default
      // 800.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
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
      // Written as a bare JavaScript literal, so a null id becomes the keyword null on the client.
      out.print( userIDCl );
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print( AssetUtil.date_format);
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
      // Encoded for a JavaScript string because the value sits inside single quotes; isNewUIPage
      // below only tests whether it contains "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The property's value is printed twice into the script; when it is "false" or "no", the
      // client's enableEncoding flag becomes false.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // The attribute is printed as a bare expression, so an absent attribute prints null and the
      // client keeps its earlier fromIframe value.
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
      // The JSON text is encoded for a single-quoted JavaScript string so that JSON.parse on the
      // client gets the original text back.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // The client helpers read locale, build number and direction from the objects just parsed,
      // so these calls must come after the two JSON.parse lines.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");

            // Marks the head as written for the rest of this request.
            request.setAttribute("JS_CSS_LOADED", "true");
        }
    
      out.write("\n");
      // formToJSON gathers form fields into one object, turning repeated names into arrays; for
      // example two fields "a" with values 1 and 2 give {a:["1","2"]}, and empty values become ''.
      out.write("<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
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
      // sortSelectBox takes out the options with value "" and "-1", sorts the rest
      // case-insensitively, puts "" and then "-1" back first, and selects the first option, so a
      // site placeholder leads when one exists.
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

// The DC integration script is added only when assets are enabled, DC settings are on and the
// build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{

      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	Logger logger=Logger.getLogger("com.adventnet.servicedesk.ViewChangeRolesOnIFrame.jsp");
	String changeId = request.getParameter("CHANGEID");
	String cTab = request.getParameter("cTab");
	logger.log(Level.FINE,"changeid::"+changeId);
	logger.log(Level.FINE,"cTab::"+cTab);
	Long changeIdL = null;
	JSONArray select2InitArr = new JSONArray();
        boolean itsHack = false;
	// itsHack becomes true when CHANGEID is present but not numeric (for example "12a") or when
	// cTab is present with any value other than "true"; an absent cTab passes.
	try{
		if(changeId != null) {
			changeIdL = new Long(changeId);
		}
		if(cTab != null && !cTab.equals("true")) {
			itsHack = true;
		}
	}
	catch(Exception e){
            itsHack = true;
	}
	
	if(itsHack) {
      out.write("\n");
      out.write("    ");
      // Parse failures include the error page with the Change module and stop the page.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
	}


      out.write("\n");
      out.write("<script>\n");
      out.write("var cTab = '");
      // cTab is passed to the client, where the closing script closes the parent's progress
      // indicator only when it is null or "null".
      out.print(xssEncoder.encodeJS(cTab));
      out.write("'\n");
      out.write("</script>\n");
      out.write("\n");

		// When no logged-in user id was read, the caller must identify itself with a numeric
		// USERID, which may be absent, and with a KEY.
		String nonLoginKey= null;
		if(userID == null) {
			boolean itsNHack = false;
			String uId = request.getParameter("USERID");
			if(uId != null) {
                            try{
                                userID = new Long(uId);
                            }
                            catch(Exception e){
                                itsNHack = true;
                            }
			}
			nonLoginKey = request.getParameter("KEY");

                        // A USERID that is present but not numeric gets the parsing error page
                        // before KEY is checked.
                        if(itsNHack) {
		
      out.write("\n");
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
                       }
			// A missing, empty or "null" KEY gets the authorisation error page, so this path never
			// continues without a key.
			if(nonLoginKey == null || nonLoginKey.equals("") || nonLoginKey.equals("null")) {
			
      out.write("\n");
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      return;
			}				
		}


		AccessTheChange cmAcc1 = AccessTheChange.getInstance();
		// Permissions below are asked for the stage named "Submission".
		Long submnId = cmAcc1.getStageId("Submission"); //No I18N
		String requesterName="-";Long reqId=null;
		String techName="-"; Long techId=null;
		String cmName="-"; Long cmId=null;
		boolean viewSubmn = false, editSubmn = false;

		Boolean viewB = (Boolean)request.getAttribute("view");
		Boolean editB = (Boolean)request.getAttribute("edit");
		
		// Permissions are computed when a KEY is in use or when either the view or edit attribute
		// is missing; a logged-in request that supplies both attributes uses them as they are.
		if(((nonLoginKey != null && !nonLoginKey.equals("null")) || (viewB == null || editB == null))){

			HashMap<String, Hashtable> authVals = cmAcc1.getUIPermissionsForChange(null, nonLoginKey, changeId, submnId, userID);
			Hashtable<String, Boolean> mainVals = authVals.get("MAIN");//No I18N
			viewSubmn = mainVals.get("view"); //no i18n
			editSubmn = mainVals.get("edit"); //no i18n
		}
		else{
			viewSubmn = viewB;
			editSubmn = editB;
		}
		// Without view permission only a message span is written, so the roles, forms and
		// parent-window scripts are all left out.
		if(!viewSubmn)
		{
			String errmsg = bnd.getString("sdp.common.noprivilege");
      out.write("\n");
      out.write("\t<span id=\"Change_Submn_Roles_View_ErrMsg\" class=\"thankyou\">");
      out.print(errmsg);
      out.write("</span> <!-- NO OUTPUTENCODING --> \n");
 		        return; 		
		}
		
		// A non-empty list must hold at least three entries, in order manager, owner and
		// requester, each an [id, name] pair; an empty pair leaves that role's id null and its
		// name "-".
		ArrayList<ArrayList> allVals = (ArrayList)request.getAttribute("CMCOCRVals");
		logger.log(Level.FINE,"allvals::"+allVals);
		
		if(allVals != null && !allVals.isEmpty()){
			ArrayList cmVal = allVals.get(0);
			if(cmVal != null && !cmVal.isEmpty()){
				 cmId = (Long)cmVal.get(0);
				 cmName = (String)cmVal.get(1);
			}
			ArrayList coVal = allVals.get(1);
			if(coVal != null && !coVal.isEmpty()){
				 techId = (Long)coVal.get(0);
				 techName = (String)coVal.get(1);
			}
			ArrayList crVal = allVals.get(2);
			if(crVal != null && !crVal.isEmpty()){
				 reqId = (Long)crVal.get(0);
				 requesterName = (String)crVal.get(1);
			}
		}
		// The string "null" counts as absent; any other non-numeric value throws
		// NumberFormatException, which the outer catch passes to the page's error handling.
		String site = (String)request.getAttribute("CHGSITEID");
		String group = (String)request.getAttribute("CHGGROUPID");
		logger.log(Level.FINE,"viewchangeroles: change site::"+site);
		Long chgSiteId = null;
		Long groupId = null;
		if(site != null && !site.equals("null")) {
			chgSiteId = new Long(site);
		}
		if(group != null && !group.equals("null")) {
			groupId = new Long(group);
		}

	
      out.write("\n");
      out.write("\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


	// The logger is switched to the roles fragment's name, which the client log lines near the end
	// also print.
	logger=Logger.getLogger("com.adventnet.servicedesk.ChangeRoles.jspf");
	AccessTheChange cmAcc = AccessTheChange.getInstance();
	boolean editRoleSection = false;
	// Editing is offered only to a logged-in user without a KEY who is a super user for this
	// change or has edit permission, and never in print view.
	editRoleSection = (((nonLoginKey == null || nonLoginKey.equals("null")) && (AccessTheChange.getInstance().isSuperUser(String.valueOf(userID), String.valueOf(changeId)) || editSubmn)) && request.getAttribute("printView") == null);

      out.write("\n");
      out.write("<div id=\"Change_Submn_ViewRoles\">\n");
      out.write("\n");
if(request.getAttribute("printView") == null)
{
      out.write("\n");
      out.write("\t<div id=\"Change_ViewRolesHdr\" class=\"change-formhdr\">\n");
      out.write("\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");
 // The Edit link also appears for the change's manager or owner; Long.equals compares values, and
 // a null cmId or techId simply fails the test.
 if(((nonLoginKey == null || nonLoginKey.equals("null")) && (editRoleSection || (userID.equals(cmId) || userID.equals(techId))))) { 
      out.write("\n");
      out.write("\t\t<a id=\"change_roles_switch_link\" class=\"edit\" href='javascript:void(0)' onClick=\"javascript:resetRoleValue('inlineEdit', true);switchToChangeRolesSection('Edit')\">");
      out.print(bnd.getString("sdp.change.actions.editchange"));
      out.write("</a>\t\t\t\t\t\t\t\t\n");
} 
      out.write("\n");
      out.write("\t</div>\n");
 } 
      out.write("\n");
      out.write("\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");

		// indexRl counts the roles that are shown; even indexes open a table row and odd ones
		// close it, so two roles share each row.
		int indexRl=-1;
		String trClassRl = "pad6px0px formListBgGray";

		ReadOnlyMap idVsInternalName = cmAcc.getRoleIdVsInternalName();

                HashMap<Long, ArrayList> roleVsUsers = (HashMap)request.getAttribute("ROLEVSUSERS");
		logger.log(Level.FINE,"rolesvsusers::"+roleVsUsers);		
		// Maps each role id to [display name, user type], which the loops read as entries 0 and 1.
		HashMap<Long, ArrayList> idVsRoles = cmAcc.getAllChangeRolesWithType(Long.valueOf(changeId), false, roleVsUsers);			

		// The edit table later iterates the same key set, so both tables list roles in the same
		// order.
		Set kSet = idVsRoles.keySet();
		Iterator<Long> rolesK = kSet.iterator();

      out.write("\n");
      out.write("<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
	boolean isCO = false;
	boolean isCM = false;
	boolean isCR = false;
	// Holds the id of the manager or owner whose details icon is written for the current row.
	Long uId = 0L;
	while(rolesK.hasNext())
	{
		Long roleId = rolesK.next();
		// CAB roles are skipped before indexRl is incremented, so they take no cell and do not
		// affect row pairing.
		if(idVsInternalName.get(roleId).equals("CAB")){
			continue;
		}
		indexRl++;
		String usersName = "";
		ArrayList<String> nameType = idVsRoles.get(roleId);
		String roleName = nameType.get(0) ;
		logger.log(Level.FINE,"rolename::"+roleName);
		// The manager, requester and owner roles take their single user from CMCOCRVals, replacing
		// that role's entry in the ROLEVSUSERS map from the request, so the id list further down
		// uses these values too.
		if(cmId != null && idVsInternalName.get(roleId).equals("ChangeManager")){
			logger.log(Level.FINE,"inside changemanager 111");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList cmUser = new ArrayList();
			cmUser.add(cmId);
			cmUser.add(cmName);
			contnr.add(cmUser);			
			roleVsUsers.put(roleId,contnr);	
			isCM = true;
			uId = cmId;
		}
		else if(reqId != null && idVsInternalName.get(roleId).equals("ChangeRequester")){
			logger.log(Level.FINE,"inside changerequester::");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList reqUser = new ArrayList();
			reqUser.add(reqId);
			reqUser.add(requesterName);
			contnr.add(reqUser);			
			roleVsUsers.put(roleId,contnr);
			isCR = true;
		}
		else if(techId != null && idVsInternalName.get(roleId).equals("ChangeOwner")){
			logger.log(Level.FINE,"inside changeowner::");
			ArrayList<ArrayList> contnr = new ArrayList<ArrayList>();
			ArrayList coUser = new ArrayList();
			coUser.add(techId);
			coUser.add(techName);
			contnr.add(coUser);			
			roleVsUsers.put(roleId,contnr);
			isCO = true;
			uId = techId;
		}
		// Names are joined with "," unless the first user's name has a comma, in which case "|" is
		// used; for example ["Doe, Jo", "Ann"] gives "Doe, Jo|Ann". A user list that is present
		// must not be empty.
		ArrayList<ArrayList> usersList = roleVsUsers.get(roleId);
		String separator = ","; // Default separator
		if(usersList  != null) {
			ArrayList idName = null;
			if(usersList.get(0) != null && (((String)usersList.get(0).get(1)).indexOf(',')) != -1) {
				separator = "|";
			}
			int i = 0;
			while( i < usersList.size()-1){
				idName = usersList.get(i);
				usersName  = usersName + idName.get(1) + separator;
				i++;
			}
		
			idName = usersList.get(i);
			usersName  = usersName + idName.get(1);
		}// Roles without users are displayed as Not Assigned
		else {
			usersName = bnd.getString("sdp.common.notassigned");
		}

		// In MSP mode the requester text is cut at the first "<img" found after position 0; for
		// example "Ann<img src=a>" becomes "Ann".
		if(isMSPLicense && isCR && usersName.indexOf("<img")>0) {
			usersName = usersName.substring(0,usersName.indexOf("<img"));
		}
		
		// Each new row flips the class, so the first row is plain and rows then alternate with the
		// gray background.
		if(indexRl % 2 == 0) {
			
			if(trClassRl.contains("formListBgGray")) {
				trClassRl = "pad6px0px";
			}
			else {
				trClassRl = "pad6px0px formListBgGray";
			}
		
      out.write("\n");
      out.write("\t\t\t<tr class='");
      out.print(trClassRl);
      out.write("'><!-- NO OUTPUTENCODING -->\n");
} 
      out.write("\n");
      out.write("<td width=\"20%\" class=\"FormLabel3\">\n");
      out.write("\n");
      out.write("<div id=\"Change_Submn_Role_Name_div_");
      out.print(roleId);
      out.write("\">\n");
      out.write("<a id=\"Change_Roles_");
      out.print(roleId);
      out.write("\" >");
      out.print(xssEncoder.encodeHTML(roleName));
      out.write("</a>\n");
      out.write("</div>\n");
 

	Boolean singleUser=Boolean.FALSE;

	// In edit mode the manager, requester and owner roles take exactly one user, which turns off
	// multiple selection in their picker config.
	if(editRoleSection && (idVsInternalName.get(roleId).equals("ChangeManager") || idVsInternalName.get(roleId).equals("ChangeRequester") || idVsInternalName.get(roleId).equals("ChangeOwner")))
	{	
		singleUser=Boolean.TRUE;		
	}

      out.write("\n");
      out.write("</td>\n");
      out.write("\t\t<td width=\"29%\" class=\"text-wrap\"><div id=\"Change_Roles_Users_div_");
      out.print(roleId);
      out.write("\"><a ");
// In edit mode the names become a link that hides the names and shows this role's inline edit
// form.
if(editRoleSection){
      out.write(" href=\"javascript:void(0)\"  onclick=\"javascript:toggleForShowHide('Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("','Change_Roles_Users_div_");
      out.print(roleId);
      out.write("');javascript:resetRoleValue('Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("')\" class=\"spotEdit\"");
}
      out.write(" id=\"Change_Roles_Users_");
      out.print(roleId);
      out.write("\" >");
      // Names are HTML-encoded because they come from user records.
      out.print(xssEncoder.encodeHTML(usersName));
      out.write("</a>\n");
 // The details icon opens the manager's or owner's details using uId; both flags are cleared
 // afterwards so the icon does not repeat on later rows.
 if(isCM || isCO){ 
      out.write("\n");
      out.write("                    <img id=\"Change_ShowTech_Link\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" id=\"ChangeOwnerLink\" onclick=\"javascript:showChangeTechDetails('");
      out.print(uId);
      out.write("')\" class=\"viewreqstrdet show\" src=\"../images/spacer.gif\">\n");
      out.write("                    \n");
 if(isCO){isCO = false;} 
  if(isCM){isCM = false;}} 
      out.write("\n");
      out.write("</div>\n");
 
	// Builds a comma-separated list of user ids, for example [[5,"A"],[9,"B"]] gives "5,9"; a role
	// with no users gets an empty string.
	ArrayList nameType1 = idVsRoles.get(roleId);
	String usrType =(String)nameType1.get(1);
	ArrayList<ArrayList> usersList1 = roleVsUsers.get(roleId);
	StringBuilder usrIds = new StringBuilder();

	if(usersList1  != null) {
		ArrayList idName = null;
		for(int i = 0; i < usersList1.size(); i++){
		idName = usersList1.get(i);
			logger.log(Level.FINE,"idname::"+idName);
			usrIds.append(idName.get(0));
			if(i < usersList1.size()-1){
				usrIds.append(",");
			}
		}
	}						
	JSONObject select2Role = new JSONObject();

	// The picker config names both the inline input and the full-form input, so one entry serves
	// both edit views of the role.
	String elementId = "Change_Submn_Role_SpotEdit_"+roleId;
	String entity = "user";
	
	// TECH types get the change's site id, or 0 when it has none, and COTECH also gets the group
	// id; an SDCM type gets the SDCM role id. Other types search users rather than technicians.
	if(usrType.contains("TECH") || usrType.equalsIgnoreCase("SDCM")) {
		entity = "technician";
		if(usrType.contains("TECH")) {
			select2Role.put("siteId",chgSiteId == null ? 0 : chgSiteId);
			if(usrType.equals("COTECH")) {
				// With a null groupId, org.json's put stores nothing, so the key is simply left
				// out.
				select2Role.put("groupId",groupId);
			}
		}
		if(usrType.equalsIgnoreCase("SDCM")){
			Long sdcmId = ServiceDeskUtil.getInstance().getSDCMRoleID();
			select2Role.put("roleId",sdcmId);
		}
			
	}
	JSONArray elementIds = new JSONArray();
	elementIds.put(elementId);
	elementIds.put("Change_Submn_RoleEdit_"+roleId);
	select2Role.put("elementIds", elementIds);
	select2Role.put("entity", entity);
	select2Role.put("multiple", !singleUser);
	select2Role.put("value", usrIds.toString());
	// Only non-CAB roles are added, and they are added in table order, one entry per role.
	select2InitArr.put(select2Role);

// Each role gets its own hidden inline form posting to the role-edit action into the ChangeFrame
// target, carrying the current manager, owner, initiator, site and group beside the edited role.
if(editRoleSection)
{

      out.write(" \n");
      out.write("<!-- TODO: to construct form dynamically -->\n");
      out.write("<div id=\"Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("\" class=\"hide\">\n");
      out.write("\t<form name=\"ChangeSpotRolesForm_");
      out.print(roleId);
      out.write("\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n");
      out.write("      <input type=\"hidden\" id=\"sub_");
      out.print(roleId);
      out.write("\" name=\"Submit_");
      out.print(roleId);
      out.write("\" value=\"Save\">\n");
      out.write("\t  <input type='hidden' id=\"chgid_");
      out.print(roleId);
      out.write("\" name=\"CHANGEID\" value=\"");
      out.print(changeIdL);
      out.write("\">\n");
      out.write("      <input type=\"hidden\" id=\"spotedit_");
      out.print(roleId);
      out.write("\" name=\"RolesSpotEdit\" value='SpotEdit_");
      out.print(roleId);
      out.write("'/>\n");
      out.write(" \t  <input name=\"CHANGEMANAGERID\" id=\"cm_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(cmId);
      out.write("' />\n");
      out.write("\t  <input name=\"TECHNICIANID\" id=\"tech_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(techId);
      out.write("' />\n");
      out.write("\t  <input name=\"INITIATORID\" id=\"req_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(reqId);
      out.write("' />\t\n");
      out.write("\t  <input name=\"CHGSITEID\" id=\"site_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(chgSiteId);
      out.write("' />\n");
      out.write("      <input name=\"CHGGROUPID\" id=\"group_");
      out.print(roleId);
      out.write("\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' /><!-- NO OUTPUTENCODING -->\n");
 // Single-user roles get a narrower inline input; the others get a full-width block input for
 // several users.
 if(singleUser){ 
      out.write("\n");
      out.write(" \t<input name=\"spotRoleId_");
      out.print(roleId);
      out.write("\" style=\"width:80%;\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\">\n");
 }else { 
      out.write("\n");
      out.write("\t<input name=\"spotRoleId_");
      out.print(roleId);
      out.write("\" style=\"display: block;width:100%;\" id=\"Change_Submn_Role_SpotEdit_");
      out.print(roleId);
      out.write("\">\n");
      out.write("\t");
 } 
      out.write("\n");
      out.write("\n");
      out.write("<span class=\"display-inline mt5\">\n");
      // The tick submits this role's form by name; the cross switches back to the name display
      // without posting.
      out.write("<img  id=\"tick_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/saveicon_h.gif\" onclick=\"javascript:submitChangeSpotRole(document.ChangeSpotRolesForm_");
      out.print(roleId);
      out.write(");\"/>\n");
      out.write("\n");
      out.write("<img id=\"cross_");
      out.print(roleId);
      out.write("\" align=\"absmiddle\" hspace=\"2\" style=\"cursor:pointer;\" src=\"../images/deleteicon_h.gif\" onclick=\"javascript:toggleForShowHide('Change_Roles_Users_div_");
      out.print(roleId);
      out.write("','Change_Submn_Role_SpotEdit_div_");
      out.print(roleId);
      out.write("')\"/>\n");
      out.write("</span>\n");
      out.write("</form>\n");
      out.write(" </div>\n");
}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("</td>\n");
      out.write("\n");
 // The spacer cell goes after the first role of a pair and the closing tag after the second.
 if(indexRl % 2 == 0) {

      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
 } 
      out.write('\n');
 if(indexRl % 2 == 1) { 
      out.write("\n");
      out.write("\t\t\t</tr>\n");
 } }

      out.write("\n");
      out.write("\t\t</table>\n");
      out.write("\t\t</div>\t\t\n");
      out.write("</div>\n");
      out.write("<!-- ViewChangeRoles Div ends here -->\n");
      // Hidden by default; the Edit link's handler switches to it, and it holds content only when
      // editing is allowed.
      out.write("<div id=\"Change_Submn_EditRoles\" style=\"display:none\">\t\n");
 if(editRoleSection) {

      out.write("\n");
      out.write("\n");
      out.write("\t<div id=\"Change_EditRolesHdr\" class=\"change-formhdr\">\n");
      out.write("\t\t<b class=\"formhdr\">");
      out.print(bnd.getString("sdp.change.submission.roles"));
      out.write("</b>\n");
      out.write("\t</div>\n");
      out.write("\t<div id =\"Change_Submn_ViewRoleCont\" class=\"change-formdata1\">\n");
      out.write("\t\t<form name=\"ChangeRolesForm\" action=\"/change/EditChangeRoles.do?mode=editChangeRoles\" method=\"POST\" target=\"ChangeFrame\">\n");
      out.write("\t\t\t<input type='hidden' name=\"CHANGEID\" value=\"");
      out.print(changeIdL);
      out.write("\">\n");
      out.write("\t\t\t<input name=\"CHANGEMANAGERID\" type=\"hidden\" value=");
      out.print(cmId);
      out.write(" />\n");
      out.write("\t\t\t<input name=\"TECHNICIANID\" type=\"hidden\" value=");
      out.print(techId);
      out.write(" />\n");
      out.write("\t\t\t<input name=\"INITIATORID\" type=\"hidden\" value=");
      out.print(reqId);
      out.write(" />\t\n");
      out.write("\t                <input name=\"CHGSITEID\" type=\"hidden\" value=");
      out.print(chgSiteId);
      out.write(" />\n");
      out.write("                        <input name=\"CHGGROUPID\" type=\"hidden\" value='");
      out.print(groupId);
      out.write("' />\n");

	// Same pairing and shading logic as the view table, with its own counter.
	int indexR2=-1;	
	String trClassR2 = "pad6px0px formListBgGray";

	Iterator<Long> rolesK1 = kSet.iterator();
	
      out.write("\n");
      out.write("\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n");
 while(rolesK1.hasNext())
	{
		Long roleId = rolesK1.next();
		Long siteIdR=null;
		Long groupIdR=null;
		if(idVsInternalName.get(roleId).equals("CAB")){
			continue;
		}

		indexR2++;
		ArrayList nameType = idVsRoles.get(roleId);
		String roleName =(String)nameType.get(0);
		String usrType =(String)nameType.get(1);
			
		if(indexR2 % 2 == 0) {
			if(trClassR2.contains("formListBgGray")) { trClassR2 = "pad6px0px";} else {trClassR2 = "pad6px0px formListBgGray";}
		
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t<tr class='");
      out.print(trClassR2);
      out.write("'><!-- NO OUTPUTENCODING -->\n");
} 
      out.write("\n");
      out.write("\t\t<td width=\"20%\" class=\"FormLabel3\"><a id=\"Change_EditRoles_");
      out.print(roleId);
      out.write("\">");
      out.print(xssEncoder.encodeHTML(roleName));
      out.write("</a>\n");
 if(usrType.indexOf("TECH") >= 0){ siteIdR=chgSiteId; groupIdR=groupId;} 
      out.write("\t\t\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<td width=\"29%\">                \n");
      // Its id matches the second element id in each role's picker config, so the client turns
      // this hidden input into the role's picker.
      out.write("\t\t<input type=\"hidden\" name=\"roleId_");
      out.print(roleId);
      out.write("\" id=\"Change_Submn_RoleEdit_");
      out.print(roleId);
      out.write("\" style=\"width:100%;\" class=\"inlineEdit\">\n");
      out.write("\t\t</td>\n");
 if(indexR2 % 2 == 0) {

      out.write("\n");
      out.write("\t\t\t<td width=\"2%\" class=\"change-formsptr\">&nbsp;</td>\n");
 } 
 if(indexR2 % 2 == 1) { 
      out.write("\n");
      out.write("\t\t\t</tr>\n");
 } }

      out.write("\n");
      out.write("\t\t\n");
      out.write("\t\t<tr align=\"center\" height=\"50\">\n");
      out.write("\t\t<td colspan='5'>\n");
      out.write("\t\t\t<input type=\"hidden\" name=\"Submit\" value=\"Save\">\n");
      out.write("\t\t\t<label>\n");
      // Save goes through the client handler with the whole roles form, while Cancel returns to
      // the view section.
      out.write("\t    \t<input type=\"button\" name=\"Sub\" onclick=\"onChangeFormSubmit(document.ChangeRolesForm);\" title=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.save"));
      out.write(" class=\"btn btn-primary\">\n");
      out.write("\t    \t</label>\n");
      out.write("\t    \t&nbsp;       \n");
      out.write("\t\t\t<label>\n");
      out.write("\t\t\t<input type=\"button\" onclick=\"javascript:switchToChangeRolesSection('View')\" title=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" value=");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write(" onclick=\"\" class=\"btn btn-default\">\n");
      out.write("\t\t\t</label>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</table>\t\n");
      out.write("\t\t</form>\n");
      out.write("\t\t</div>\n");
      out.write("\n");
 }

      out.write("\n");
      out.write("</div>\n");
      out.write("<!-- Edit ChangeRoles Div ends here -->\n");
      out.write('\n');
      out.write('\t');
 // When assignError is "true", the parent shows a site-restriction failure naming the change;
 // otherwise the iframe's view and edit markup replaces the parent's copies.
 if(request.getAttribute("assignError") != null && request.getAttribute("assignError").equals("true")){ 
      out.write("\n");
      out.write("\t\t<script>parent.showFailureMessageAndClose('");
      out.print(bnd.getString("sdp.change.listaction.assignfailuresiterestricted",(new Object[]{changeId})));
      out.write("',500000);</script>\n");
      out.write("\t");

	 }else{ 
      out.write("\n");
      out.write("\t<script>\n");
      out.write("\t//closing choose technician popup.\n");
      out.write("\t//parent.closeDialog();\n");
      // Brings the submission tab forward in the parent when the change container exists and that
      // tab is hidden.
      out.write("\tif(parent.document.getElementById('change-container') != null && parent.document.getElementById('submissiontab').className == 'hide') {\n");
      out.write("\t\tparent.changeChangeTab('submissiontab');//NO I18N\n");
      out.write("\t}\n");
      out.write("\tif(document.getElementById('Change_Submn_ViewRoles')!=null)\n");
      out.write("\t{\n");
      out.write("\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : viewroles innerhtml value is \"+document.getElementById('Change_Submn_ViewRoles').innerHTML);//NO I18N\n");
      out.write("\t\tparent.document.getElementById('Change_Submn_ViewRoles').innerHTML = document.getElementById('Change_Submn_ViewRoles').innerHTML;//No i18N\n");
      out.write("\t\tparent.document.getElementById(\"Change_Submn_ViewRoles\").style.display = \"block\"; // No I18N\n");
      out.write("\t}\t\n");
      out.write("\tif(document.getElementById('Change_Submn_EditRoles') !=null)\n");
      out.write("\t{\n");
      out.write("\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : editroles innerhtml value is \"+document.getElementById('Change_Submn_EditRoles').innerHTML);//NO I18N\n");
      out.write("\t\tparent.document.getElementById('Change_Submn_EditRoles').innerHTML = document.getElementById('Change_Submn_EditRoles').innerHTML;//No i18N\n");
      out.write("\t\tparent.document.getElementById(\"Change_Submn_EditRoles\").style.display = \"none\"; // No I18N\n");
      out.write("    }\n");
      out.write("\tif(cTab==null || cTab == \"null\")\n");
      out.write("\t{\n");
      out.write("\t\tparent.closeProgressIndicator('sdp.common.processcomp', true);//No i18N\n");
      out.write("\t}\n");
      out.write("\n");
      out.write("\t</script>\n");
      out.write("\t");
 } 
 // A "false" assignError marks a successful assignment: the parent scrolls to the roles and closes
 // its dialog.
 if(request.getAttribute("assignError") != null && request.getAttribute("assignError").equals("false")) { 
      out.write("\n");
      out.write("\t<script>\n");
      out.write("\t\tnew parent.Effect.ScrollTo('Change_Submn_ViewRoles');\n");
      out.write("\t\tparent.closeDialog();\n");
      out.write("\t</script>\n");
      out.write("\t");
} 
      out.write("\n");
      out.write("\t<script>\n");
      // Sent on every successful render, so the parent rebuilds its role pickers from this page's
      // configs even when an assignment failed.
      out.write("\t\tparent.select2InitArr = ");
      out.print(select2InitArr);
      out.write(";\n");
      out.write("\t\tparent.initRolesSelect2(parent.select2InitArr, ");
      out.print(changeId);
      out.write(");\n");
      out.write("\t</script>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; anything else clears any unflushed output and
      // goes to the container's page error handling.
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
      // Runs on every path, including the early returns after error includes.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
