/*
 * Serves a small dialog for adding, editing or deleting a note on a Problem or Change record, and
 * after a successful write it emits script that closes the dialog and moves the frame to a notes
 * view. _jspService first refuses requests for a disabled Problem or Change module. It then writes
 * a shared page head of scripts, stylesheets, logger level and serialized user and application
 * JSON, guarded by the JS_CSS_LOADED request attribute. Next it validates ID, NOTESID, TYPE and
 * MODULE and resolves the user. Finally it either performs the write through AccessTheChange for
 * Change or ProblemAndChangeUtil otherwise, or renders the form prefilled from the stored note.
 * Each rejection includes /jsp/AuthError.jsp with a message and returns early.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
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
 * The container calls _jspInit once, _jspService once per request and _jspDestroy on unload;
 * per-request state lives only in locals of _jspService, so no fields change after init.
 */
public final class CUDNotes_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared factory used to obtain and release each request's PageContext and to reach the
   * application-wide JSP context for expression support.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants hands this to the container so
   * it can tell when an included fragment changed.
   */
  private static Map<String, Long> dependants;

  private ExpressionFactory el_expressionfactory;
  private InstanceManager instancemanager;

  static {
    // Initial capacity 5 matches the five fragment entries put below.
    dependants = new HashMap<>(5);
    dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    dependants.put("/common/CommonDialogBoxEnd.jspf", Long.valueOf(1554989159000L));
    dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    dependants.put("/common/CommonDialogBoxStart.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, so every caller sees the same five entries.
   */
  public Map<String, Long> getDependants() {
    return dependants;
  }

  public void _jspInit() {
    // Cached once at init from the servlet context's JSP application context.
    el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held across requests, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    // Any Throwable from the page body lands in the catch below, and the finally releases the page
    // context on every path, including the early returns.
    try {
      response.setContentType("text/html; charset=UTF-8");
      // An 8192-char buffer with autoflush and session participation; buffering is what lets the
      // catch clear partial output before the error page is rendered.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("\n\n\n\n");
            // Locale-aware bundle used only for the two license error messages below; later text
            // comes from the SDResourceBundle.
            ResourceBundle bundle =ResourcesUtil.getInstance().getResourceBundle(request);
   ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
   String strModule = (String)request.getAttribute("module");
   // The Problem check accepts the MODULE parameter or the "module" request attribute, while the
   // Change check accepts three parameter spellings and no attribute; when Problem matches, the
   // Change branch is not tried even if Problem is enabled.
   if("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)){
		if(sdUtil.isModuleEnabled("ProblemModule")==false){
			

      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      // Builds the include URL by appending '?' because the literal path has no '?', then
      // URL-encodes each name and value with the request encoding; ErrorMsg is the localized
      // license error and module is empty.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

			// Returning ends the response with only the error page; the finally block still
			// releases the page context.
			return;
		}
		} else if(("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))) && sdUtil.isModuleEnabled("ChangeModule")==false){
		

      out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t");

			return;
		}

      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Both JSON objects are later serialized into the page; getBoolean throws when IS_MSP is absent,
// and that exception reaches the outer catch and handlePageException.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj  = ServiceDeskUtil.getInstance().getSDPDetails(request);
Boolean isMSPLicense =  sdp_app_obj.getBoolean("IS_MSP"); //No I18n

XSSEncoder xssEncoder = XSSEncoder.getInstance();

Long userID = null;


   String loginname    = null;
   Long accountID      = null;
   String utype        = null;
   Long sdUserId       = null;
   String sdUserType   = null;
   String userType     = null;
   String isFirstLogin = (String)session.getAttribute("isFirstLogin");
   HeaderAccount mspHeaderAcc=null;
   // Keys are read in order and any missing key aborts the rest silently; for example if
   // ACCOUNT_ID is absent, LOGGEDIN_USERID, USERTYPE and LOGINNAME are read but userID and utype
   // stay null, so later code treats the request as having no logged-in user.
   try{
       sdUserId            = sdp_user_obj.getLong("LOGGEDIN_USERID");
       sdUserType          =sdp_user_obj.getString("USERTYPE");
       loginname    = sdp_user_obj.getString("LOGINNAME");
       accountID  = sdp_user_obj.getLong("ACCOUNT_ID");
       userID  = sdUserId;
       utype =sdUserType;
      userType=utype;
   }catch(Exception ex){
   }
   // Case-insensitive match; for technicians the license details are attached to the application
   // JSON before it is written to the page.
   if("technician".equalsIgnoreCase(userType))
   {
    	JSONObject licenseInfo=UserAdminUtil.getInstance().getLicenseDetailsJson();
    	sdp_app_obj.put("LICENSE_INFO",licenseInfo);
   }
SDRequestWrapper request_wrapper       = new SDRequestWrapper(request);

SDResourceBundle bnd=new SDResourceBundle(request);
boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum=SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();

String activeTab  = (String)request.getAttribute("tabName");
String isNewPage  = (String)request.getAttribute("isNewPage");
String fromIframe  = (String)request.getAttribute("fromIframe");


ResourcesUtil.getInstance().getLocale(request);
String clientDirection  	= sdp_user_obj.getString("DIRECTION");
// Shared head markup is emitted only once per request; the attribute is set at the end of this
// block, so a second pass through the same head in one request skips it.
if(request.getAttribute("JS_CSS_LOADED")==null)
{
	ServiceDeskUtil sdp_util = ServiceDeskUtil.getInstance();
        // MSP installs get extra scripts and config-driven JS flags; otherwise the else branch
        // writes fixed defaults (schedule mandatory true, topic groups off).
        if(ServiceDeskUtil.isMSPLicense()) {//NO I18N                
              Boolean topicGroupEnabled    =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
              Boolean onholdScheduleMandatory =ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      	      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      	      // The build number is appended as a query string so browsers fetch new copies of the
      	      // assets whenever the build changes.
      	      out.print(buildNum );	//No I18n
      	      out.write("\"></script>\t");
      	      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      	      out.print(buildNum );	//No I18n
      	      out.write("\"></script>\t");
      	      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      	      out.print(buildNum );	//No I18n
      	      out.write("\"></script>  ");
      	      out.write("\n        ");

            // Case-sensitive test: only exactly "RTL" selects the right-to-left stylesheet, any
            // other value gets the default one; getString throws if DIRECTION is absent.
            if(clientDirection.equals("RTL")) {//NO I18N
      	
      		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      		out.print(buildNum );
      		out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
  }else{
  	
      
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}

      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum );	//No I18n
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // The Boolean is printed as a bare JS literal, so a null from the config lookup prints null
      // rather than false.
      out.print(onholdScheduleMandatory );	//No I18n
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled );	//No I18n
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{
      
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
	
	// The parent logger's level name is passed to the client script, which maps it to a number;
	// for example WARNING gives curLev 900, while a null level prints "null", matches no entry and
	// leaves the default 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
	Level curLev = (defLogger.getParent().getLevel());
	Long userIDCl=null;
	// The credential's user id is preferred; otherwise USERID is used only when non-empty, not
	// "null", free of '@' and numeric, e.g. "42" gives 42 while "a@b" or "abc" leave it null,
	// which prints as JS null.
	Credential cred = AuthUtil.getUserCredential();	
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");//No I18N
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")) //No I18N
		{
			try {
				userIDCl = new Long(user);
			} catch(NumberFormatException nfe) {
			}
		}
	}
	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JS-encoded because it lands inside a single-quoted script string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed into a client-side comparison; values "false" or "no" turn
      // enableEncoding off, and an unset property prints "null" and leaves it on.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare JS expression; a missing attribute prints null, so the test below fails
      // and fromIframe keeps its earlier value.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum );
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each object is turned into a string and JS-encoded so it survives inside the quoted
      // literal, then parsed client-side; includeSDPStyle and includeSDPScripts read LOCALE,
      // BUILD_NUMBER and DIRECTION from the parsed copies.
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


// Marks the head as written for the rest of this request.
request.setAttribute("JS_CSS_LOADED","true");
}

      // Defines jQuery helpers only when jQuery is loaded: formToJSON gathers repeated field names
      // into arrays, e.g. a=1, a=2, b=3 gives {a:["1","2"], b:"3"}; sortSelectBox sorts options
      // case-insensitively and then puts the '' option first and the '-1' option second.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script loads only when the Assets module and DC settings are both enabled and
// this is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){//NoI18

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum );	//No I18n
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n  \t <!-- CWF START -->\n  \t <div id=\"sdp.common.notes.autherror\" class='hide'>");
      // Hidden element whose id is the message key and whose body is the localized text; focus
      // starts false and is set later for non-EDIT requests.
      out.print(bnd.getString("sdp.common.notes.autherror"));
      out.write("</div>\n  \t <script>\n  \t var focus = false;\n  \t </script>\n  \t \n  \t <!-- CWF END -->\n");

	XSSEncoder xssEncoderObject = XSSEncoder.getInstance();
	String id		=request.getParameter("ID");
	String notesId	=request.getParameter("NOTESID");
	String type		=request.getParameter("TYPE");
	String module	=request.getParameter("MODULE");
	
	boolean itsHack=false;
	// Validation rules: ID and NOTESID must parse as long when present and not "null", TYPE must
	// be exactly ADD, EDIT or DELETE, and MODULE exactly Change or Problem; e.g. ID=12a throws and
	// sets the flag, TYPE=add fails the case-sensitive test, and absent parameters pass.
	try{
		if((id!=null && !id.equals("null")))
		{
			Long.parseLong(id);
		}
		if((notesId!=null && !notesId.equals("null")))
		{
			Long.parseLong(notesId);
		}
		if( (type != null && !type.equals("null")) && (!type.equals("ADD") && !type.equals("EDIT") && !type.equals("DELETE")))
		{
			itsHack=true;
		}
		if( (module != null && !module.equals("null")) && (!module.equals("Change") && !module.equals("Problem")))
		{
			itsHack=true;
		}
	}catch(Exception e)
	{
		e.printStackTrace();
		itsHack=true;
	}
	if(itsHack)
	{
	
      out.write("\n  \t                 ");
      // The error include always names the Change module here, whatever MODULE was.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
      out.write("\n  \t                 ");

	return;
	}
	// Stays null for logged-in users; it is set only on the Change path for requests without a
	// session user id.
	String nonLoginKey = null;
	// Only Change requests take USERID and NONLOGINKEY from the request; a Problem request with no
	// session user continues with userID null.
	if(userID == null)
	{
		if(module.equals("Change"))
		{
			// new Long throws NumberFormatException for a missing or non-numeric USERID, which
			// reaches the outer catch.
			userID = new Long(request.getParameter("USERID"));
			// HTML-encoded once here, then encoded again for JS, URL or attribute context wherever
			// it is written.
			nonLoginKey = xssEncoderObject.encodeHTML(request.getParameter("NONLOGINKEY"));
			
			if((userID==null || userID.equals("null") || userID.equals("")) && (nonLoginKey==null || nonLoginKey.equals("") || nonLoginKey.equals("null")))
			{
		
      out.write("\n  \t                 ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n  \t ");

			return;
			
			}
		}
	}

	
	// ADD and DELETE requests set focus so the closing script focuses the note textarea; EDIT
	// leaves it false.
	if(!type.equals("EDIT"))
	{

      out.write("\n  \t <script>\n  \t         focus = true;\n  \t </script>\n  \t ");

	}
	// True after a write (or a submission the branches accept), selecting the redirect script
	// instead of the form.
	boolean closeWindow = false;
    try{
	    // Argument order differs by module: the Change variant takes (note id, record id,
	    // request), while the other takes module and userID as well.
	    if(type.equals("DELETE") && notesId!=null)
		{
                    if("change".equalsIgnoreCase(module))//NO I18N
                    {
                        AccessTheChange.getInstance().deleteNote(new Long(notesId),new Long(id),request);
                    }
                    else
                    {
		        ProblemAndChangeUtil.getInstance().deleteNote(new Long(notesId) , new Long(id) , request ,module ,userID);
                    }
                    closeWindow = true;
		}
		else if(request.getParameter("notesText") != null)
		{
			if(type.equals("ADD"))
			{
                            if("change".equalsIgnoreCase(module))
                            {
                                // The new note's id replaces notesId so the redirect below can
                                // point at the note just created.
                                notesId = AccessTheChange.getInstance().addNote(new Long(id),request).toString();
                            }
			    else
                            {
                                notesId=ProblemAndChangeUtil.getInstance().addNote(new Long(id), request,module ,userID).toString();
                            }
			}
			else if(type.equals("EDIT"))
			{
                            if("change".equalsIgnoreCase(module))
                            {
                                // Argument order differs again: the Change variant takes (record
                                // id, note id, request), the other (note id, request, module,
                                // record id, userID).
                                AccessTheChange.getInstance().updateNote( new Long(id), new Long(notesId),request);
                            }
                            else
                            {
                                ProblemAndChangeUtil.getInstance().updateNote(new Long(notesId), request, module,new Long(id),userID);
                            }
			}
			// Reached for any submitted notesText, e.g. TYPE=DELETE without NOTESID matches
			// neither ADD nor EDIT, so no write happens yet the dialog still closes.
			closeWindow = true;
		}
    }
    catch(Exception e)
    {
        // Only an exception whose message equals "Access Denied" (ignoring case) gets the error
        // page; any other prints its stack trace and emits script showing the failure message for
        // 2000 ms before closing.
        if("Access Denied".equalsIgnoreCase(e.getMessage())){
        
      out.write("\n               ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
      out.write('\n');

            return;
        }	
	e.printStackTrace();

      out.write("\n  \t <script>\n  \t var msg =parent.getMessageForKey(\"sdp.common.notes.autherror\");\n  \t parent.showFailureMessageAndClose(msg,2000);\n  \t \n  \t </script>\n  \t ");

  	return;
    }
    
	// Refreshes the parent's Problem or Change tab if hidden, closes the dialog, then navigates:
	// Problem goes to ViewNotes.jsp, Change to NotesDetailsView.jsp under /common without a key or
	// under /sd/common with one.
	if(closeWindow)
	{

      out.write("\n\t<script>\n\t\tif('");
      out.print(xssEncoder.encodeJS(module));
      out.write("' == \"Problem\" && parent.document.getElementById('problemDetails') != null && parent.document.getElementById('problemDetails').className == 'hide') {\n\t\t\tparent.changeProblemTab('problemDetails','historyDetails','resolutionDetails','taskDetails');\n\t\t}\n\t\tif('");
      out.print(xssEncoder.encodeJS(module));
      out.write("' == \"Change\" && parent.document.getElementById('change-container') != null && parent.document.getElementById('submissiontab').className == 'hide')\n\t\t{\t\t\t\n\t\t    //CWF:START\n                    parent.reloadTab('Submission','submissiontab','&changeId=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&tab=Submission','null','");
      out.print(userID);
      out.write("','");
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("');//NO OUTPUTENCODING\t//NO I18N\n                    //CWF:END\n\t\t}\n\t\tparent.closeDialog();\n\t\tvar notesId = ");
      // Prints JS null when there is no note id, otherwise a quoted JS-encoded string, so the
      // script below can choose whether to add NOTESID to the URL.
      out.print(notesId == null ? "null" : "'" + xssEncoder.encodeJS(notesId) + "'");
      out.write(";\t//NO OUTPUTENCODING\n\t\t//CWF: START\n  \t                 if('");
      out.print(xssEncoder.encodeJS(module));
      out.write("' == \"Problem\")                  \n  \t                 {\n                 //CWF: END\n\t\tif(notesId == null) {\n\t\t\tlocation.href = \"/common/ViewNotes.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("\";\t//NO OUTPUTENCODING\n\t\t}\n\t\telse {\n\t\t\tlocation.href = \"/common/ViewNotes.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&NOTESID=\" + notesId;\t//NO OUTPUTENCODING\n\t\t}\n\t\t}\n  \t                 //CWF: START\n  \t                 //Problem module will also use this later, for new UI exprnce.                \n  \t                 else if('");
      out.print(xssEncoder.encodeJS(module));
      out.write("' == \"Change\")//NO I18N\n  \t                 {\n  \t                         var key = '");
      // The client-side test treats an empty string or the text 'null' as no key, which selects
      // the /common paths.
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("';\n  \t                \tif(key==null  || key == 'null' || key=='')\n  \t                \t\t {\n  \t                         if(notesId == null)\n  \t                                 {                                                       \n  \t                                         location.href = \"/common/NotesDetailsView.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("\";      //NO OUTPUTENCODING             \n  \t                                 }\n  \t                                 else\n  \t                                 {               \n  \t                                         location.href = \"/common/NotesDetailsView.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&NOTESID=\" + notesId;\t//NO OUTPUTENCODING                               \n  \t                                 }\n  \t                 \t\t}else\n  \t                 \t\t\t{\n  \t                 \t\t\t\n  \t                 \t\t\tif(notesId == null)\n\t                                 {                                                       \n  \t                                         location.href = \"/sd/common/NotesDetailsView.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("\";    //NO OUTPUTENCODING                    \n\t                                 }\n\t                                 else\n\t                                 {               \n  \t                                         location.href = \"/sd/common/NotesDetailsView.jsp?ID=");
      out.print(xssEncoder.encodeJS(id));
      out.write("&MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&USERID=");
      out.print(userID);
      out.write("&KEY=");
      out.print(xssEncoder.encodeURL(nonLoginKey));
      out.write("&NOTESID=\" + notesId;\t//NO OUTPUTENCODING                             \n\t                                 }\n  \t                 \t\t\t}\n  \t                \t \n  \t                 }\n  \t                 //CWF: END\n\t</script>\n\t");

	}
	else
	{
		// Defaults for a new note: an empty textarea and an unchecked public box.
		String description = "";
		String isChecked	= "";
		if(notesId!=null)
		{
                    ArrayList noteData = new ArrayList();
                    if("change".equalsIgnoreCase(module))
                    {
                        try{
                            // The returned list holds the description at index 0 and a Boolean
                            // public flag at index 1, as read below; the Change variant also takes
                            // the record id and user id.
                            noteData = AccessTheChange.getInstance().getNoteData(new Long(notesId),new Long(id),userID);
                        }catch(Exception e)
                        {
                            if("Access Denied".equalsIgnoreCase(e.getMessage())){
                                
      out.write("\n\t\t               ");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?')+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.accessdenied")), request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');

                                return;
                            }
                            e.printStackTrace();

      out.write("\n  \t <script>\n  \t var msg =parent.getMessageForKey(\"sdp.common.notes.autherror\");\n  \t parent.showFailureMessageAndClose(msg,2000);\n  \t \n  \t </script>\n  \t ");

                            return;
                        }
                    }
                    else
                    {
			noteData	= ProblemAndChangeUtil.getInstance().getNoteData(new Long(notesId));
                    }
			description	= (String)noteData.get(0);
			boolean isPublic	= ((Boolean)noteData.get(1)).booleanValue();
			if(isPublic) {
				// Written into the visible checkbox, which appears only on the technician branch
				// of the form.
				isChecked = "checked";	// NO I18N	
			}
		}

		// The title key is kept in page scope for the dialog header and removed once the form is
		// written.
		if(type.equals("EDIT")) {
			pageContext.setAttribute("titleKey","sdp.requests.notes.editnotes.title");
		}
		else {
			pageContext.setAttribute("titleKey","sdp.requests.notes.addnotes.title");
	}

		String actionVal = "CUDNotes.cc";
		if(nonLoginKey==null || nonLoginKey.equals("null") || nonLoginKey.equals("")) {
			actionVal = "CUDNotes.cc";
                    }
      out.write('\n');

// When the dialog is opened from planningAtt or reviewAtt, typeVal becomes the part of TYPE after
// the first underscore (e.g. "A_B_C" gives "B") and attOperationVal the operation parameter; both
// feed the close link.
String tabName_Att = request.getParameter("from"); //No I18N
String typeVal = "";
String attOperationVal = "";
if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){ //No I18N
	String operationVal = request.getParameter("TYPE");
    if(operationVal != null && operationVal.contains("_"))
	{
	typeVal = operationVal.split("_")[1];
	}
	attOperationVal = request.getParameter("operation");
}

      out.write("\n\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n\t<tr>\n\t\t<td width=\"99%\" class=\"cdialoghdr\">");
      out.print(bnd.getString((String) pageContext.getAttribute("titleKey"))); 	// NO I18N
      out.write("</td>\n\t\t<td class=\"alignRight cdialogcls\" width='20'>\n\t\t");
if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){ // No I18N
      // For these tabs the close link also calls parent.showEmptyDiv with the two values,
      // JS-encoded for the quoted arguments.
      out.write("\n\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      out.print(xssEncoder.encodeJS(typeVal));
      out.write("','");
      out.print(xssEncoder.encodeJS(attOperationVal) );
      out.write("');\">\n\t\t");
 }else{ 
      out.write("\n\t\t\t<a href=\"javascript:closeDialog();\">\n\t\t\t");
}
      out.write("\n\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t\t<td colspan=\"2\" class=\"p10\">\n");
      out.write('\n');
      // The form posts into a frame named after the module, e.g. MODULE=Change targets
      // "ChangeFrame".
      out.write("\n\t<div class=\"formDialog\">\n\t\t\n\t\t<form name=\"AddNoteTop\" method=\"post\" target=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("Frame\" action=\"");
      out.print(xssEncoder.encodeHTMLAttribute(actionVal));
      out.write("\" onSubmit=\"return validateNotes(this);\">\n  \t        \t<table width=\"10%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"top\">\n                                        <!-- CWF -->\n\t\t\t\t\t\t<textarea id=\"notes_desc\" name=\"notesText\" rows=\"4\" class=\"formStyleTextarea\" style=\"width:300px\">");
      out.print(xssEncoder.encodeHTML(description));
      out.write("</textarea>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
 // Case-sensitive "Technician" test, unlike the earlier case-insensitive one; for Change or
 // Problem the hidden, pre-checked checkbox is used instead, so isPublic is submitted as checked.
 if(utype != null && utype.equals("Technician") && !module.equals("Change") && !module.equals("Problem")){ 
      out.write("\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<input type=\"checkbox\" id=\"public\" name=\"isPublic\" value=\"checkbox\" ");
      out.print(isChecked);
      out.write("><label for=\"public\">");
      out.print(bnd.getString("sdp.requests.notes.addnotes.isPublic")); 	// NO I18N
      out.write("</label>\t<!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");
} else{ 
      out.write("\n                                        <!--CWF -->\n\t\t\t\t\t<input id=\"notes_checkbox_pub\" type=\"checkbox\" id=\"public\" name=\"isPublic\" value=\"checkbox\" checked style='display:none;'>\n\t\t\t\t\t");
} 
      // Hidden fields carry ID, MODULE, NOTESID, TYPE, NONLOGINKEY and USERID back, so the post
      // re-enters this page with the same parameters plus notesText.
      out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td height=\"30\">\n\t\t\t\t\t\t<input type='hidden' name=\"ID\" value=\"");
      out.print(id);
      out.write("\"/>\t<!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<input type='hidden' name=\"MODULE\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\"/>\n\t\t\t\t\t\t");
 if(notesId!=null){ 
      out.write("\n\t\t\t\t\t\t\t<input type='hidden' name=\"NOTESID\" value=\"");
      out.print(notesId);
      out.write("\"/>\t<!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t<input type='hidden' name=\"TYPE\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(type));
      out.write("\"/>\n\t\t\t\t\t\t<input type='hidden' name=\"NONLOGINKEY\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(nonLoginKey));
      out.write("\"/>\n  \t                                        <input type='hidden' name=\"USERID\" value=\"");
      out.print(userID);
      out.write("\"/>\t<!-- NO OUTPUTENCODING -->\n        <!-- CWF Start -->\n\t\t\t\t\t\t<input id=\"save_notes\" type=\"submit\" name=\"Submit\" value=\"");
      out.print(bnd.getString("sdp.common.save")); 	// NO I18N
      out.write("\" class=\"formStylebuttonact\" title=\"");
      out.print(bnd.getString("sdp.common.save")); 	// NO I18N
      out.write("\">&nbsp;&nbsp;\n\t\t\t\t\t\t<input id=\"cancel_notes\" type=\"button\" name=\"Submit2\" value=\"");
      out.print(bnd.getString("sdp.common.cancel")); 	// NO I18N
      out.write("\" class=\"formStylebutton\"  onClick=\"javascript:closeDialog()\" title=\"");
      out.print(bnd.getString("sdp.common.cancel")); 	// NO I18N
      out.write("\">\n        <!-- CWF End -->\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</form>\n\t</div>\n");
      out.write("\t\t</td>\n\t</tr>\n</table>\n");
 // Cleared so the key does not linger in page scope for later output.
 pageContext.removeAttribute("titleKey"); 
      out.write('\n');
      out.write('\n');
      out.write('\n');

	}

      // Runs on both paths; the size check skips focusing when no AddNoteTop form was written, as
      // on the redirect path.
      out.write("\n<script>\n if(focus)\n  \t {\n  var notes = $A(document.AddNoteTop);\n\tif(notes.size()) {\n    var noteText = $(notes.last().notesText);\n    noteText.focus ();\n  }\n}\n</script>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed; any other Throwable clears buffered output when there is a
      // buffer and is handed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every outcome, including each early return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
