/*
 * Renders the admin page for searching and adding CAB members. It first checks that the change
 * module is enabled and otherwise includes an error page and stops. It then writes the HTML head,
 * emitting the shared scripts and styles only if no earlier part of the same request already did,
 * as tracked by the JS_CSS_LOADED request attribute. Next it requires the SDAdmin permission
 * before writing the body: two links that call addMembersToCAB and a form in which the
 * CABSearchView view is rendered by a pooled ShowViewTag. _jspInit prepares the tag pool,
 * _jspDestroy releases it, and any failure in _jspService other than SkipPageException goes to the
 * page context after buffered output is cleared.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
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
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class CABSearch_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances; supplies each request's page context and, in _jspInit, the
   * application context that yields the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value; filled once in the static block and never
   * changed afterwards.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Pool of ShowViewTag handlers reused across requests; created in _jspInit, borrowed and
   * returned in the showView helper, released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Capacity 3 matches the three entries put right after.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Hands out the shared static map itself, so every caller sees the same three entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request, because the showView helper takes handlers from the pool created
   * here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the tag pool holds resources to release; the expression factory and instance manager are
   * simply left behind.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page into the buffered writer. Two early returns (module disabled, user not
   * SDAdmin) and a true result from the showView helper end the response with whatever was written
   * up to that point.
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
      // No error page is given, the session is used, the buffer is 8192 bytes and autoflush is on;
      // failures therefore reach handlePageException in the catch below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


		//for import locale resources
		ResourceBundle resources = ResourcesUtil.getInstance().getResourceBundle(request);

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Checked before any HTML is written, so a disabled change module yields the error page alone.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){

      out.write("\n");
      out.write("\t");
      out.write("<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->");
      out.write("\n");
      out.write("\t");
      // The fixed path has no '?', so the ternary picks '?', giving
      // /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module= with an empty module value; each
      // name and value is URL-encoded in the request's character encoding, and false means the
      // writer is not flushed before the include.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+(("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?')+JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(resources.getString("sdp.change.license.error")), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');

		// Returning here still runs the finally block, so the page context is released.
		return;
	
}

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Both objects come from the request; sdp_app_obj may gain LICENSE_INFO below, and both are
	// later serialized into the page as JSON.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj=ServiceDeskUtil.getInstance().getSDPDetails(request);
	// org.json's getBoolean throws when IS_MSP is missing or not boolean, and the outer catch then
	// handles the whole page as failed.
	Boolean isMsp = sdp_app_obj.getBoolean("IS_MSP");

	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;

	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	
	String isFirstLogin=(String) session.getAttribute("isFirstLogin");
	
	
    HeaderAccount mspHeaderAcc = null;
    // Any failure is swallowed; the copies into userID, utype and userType come after every read,
    // so one failed read leaves all three null and the technician branch below is skipped.
    try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID=sdUserId; utype=sdUserType; userType=utype;
    }catch(Exception ex){}
	
    // Only technicians get license details in the app object; equalsIgnoreCase with a null
    // argument is false.
    if ("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

	SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd_new = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();

	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");

	Locale locale = ResourcesUtil.getInstance().getLocale(request);
	// getString throws when DIRECTION is missing; the value is later compared to "RTL"
	// case-sensitively.
	String clientDirection = sdp_user_obj.getString("DIRECTION");

	// The head assets are emitted at most once per request: the attribute is set at the end of
	// this block, so a later pass in the same request skips it.
	if(request.getAttribute("JS_CSS_LOADED") == null){

		Long userIDCl	= null;

		// The client logger's user id comes from the credential if present, otherwise from the
		// USERID parameter when non-empty, not "null" and without '@'; for example "42" becomes
		// 42, while "abc" fails parsing, stays null and is printed as JS null.
		Credential cred	= AuthUtil.getUserCredential();
		if(cred!=null){
			userIDCl = cred.getUserId();
		}
		else{
			String user		= request.getParameter("USERID"); 
			if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
				try{
					userIDCl	= new Long(user);
				}catch(NumberFormatException nfe){}
			}
		}

// Both branches define the globals isOnholdScheduleMandatory, isTopicGroupEnabled and isMSP, so
// later scripts can read them either way; the MSP branch takes the first two from configuration
// and adds three MSP scripts and a direction-specific stylesheet.
if(ServiceDeskUtil.getInstance().isMSPLicense()){
	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
	Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

      out.write("\n");
      out.write("  ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // Appending the build number changes each asset URL whenever the build changes.
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n");
      out.write("  ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\t");
      out.write("\n");
      out.write("  ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("  ");
      out.write("\n");
      out.write("        ");
 // Exact match only; "rtl" or any other value selects the left-to-right stylesheet.
 if(clientDirection.equals("RTL")){
      out.write("\n");
      out.write("        ");
      out.write("<link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">");
      out.write("\n");
      out.write(" \t\t");
 }else{
      out.write("\n");
      out.write("        ");
      out.write("<link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">");
      out.write("\n");
      out.write("\t\t ");
 } 
      out.write("\n");
      out.write("  ");
      out.write("<!--as of now included cti-integ.css here till sdp releases cti  -->");
      out.write("\n");
      out.write("  ");
      out.write("<link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">");
      out.write("\n");
      out.write("<script>");
      out.write('\n');
      out.write("var isOnholdScheduleMandatory = ");
      // Boolean wrappers print as true or false, and a null from configuration prints as null.
      out.print(onholdScheduleMandatory);
      out.write(";");
      out.write('\n');
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";");
      out.write('\n');
      out.write("var isMSP = true;");
      out.write(" </script>");
      out.write("\n");
      out.write("    ");

}else{

      out.write("\n");
      out.write("        ");
      out.write("<script>");
      out.write('\n');
      out.write(" \t    var isOnholdScheduleMandatory = true;");
      out.write('\n');
      out.write("\t    var isMSP = false;");
      out.write('\n');
      out.write("\t    var isTopicGroupEnabled = false;");
      out.write('\n');
      out.write("</script>");
      out.write("\n");
      out.write("    ");

}

      out.write("\n");
      out.write("    ");
      out.write("<!-- CWF START -->");
      out.write('\n');
      out.write("    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>");
      out.write('\n');
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// getLevel is the level set on the parent logger, null when none is set; that prints 'null',
	// matches no entry in the emitted loop, and curLev keeps its default 800.
	Level curLev	= defLogger.getParent().getLevel();
      out.write("\n");
      out.write("<script>");
      out.write('\n');
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';");
      out.write('\n');
      out.write("//Level.INFO is stored as default..");
      out.write('\n');
      out.write("var curLev = 800;");
      out.write('\n');
      out.write('\n');
      // The emitted loop maps the server level name to its number, so curLevStr 'WARNING' sets
      // curLev to 900.
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n");
      out.write('\n');
      out.write("var len = levelVals.length;");
      out.write('\n');
      out.write('\n');
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};");
      out.write('\n');
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)");
      out.write('\n');
      out.write("{");
      out.write('\n');
      out.write("    var obj = levelVals[levelIndex];    ");
      out.write('\n');
      out.write("    if(curLevStr==obj.NAME)");
      out.write('\n');
      out.write("    {");
      out.write('\n');
      out.write("        curLev=obj.VALUE;");
      out.write('\n');
      out.write("        break;");
      out.write('\n');
      out.write("    }");
      out.write('\n');
      out.write("}");
      out.write('\n');
      out.write("var userID = ");
      // A null id prints as "var userID = null;".
      out.print(userIDCl);
      out.write(";");
      out.write('\n');
      out.write("</script>");
      out.write('\n');
      out.write("\n");
      out.write("    ");
      out.write("<!-- CWF END -->");
      out.write('\n');
      out.write("\n");
      out.write("    ");
      out.write("<script>\n");
      out.write("    window.date_format='");
      // The date format is written into the JS string without encoding.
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
      // Encoded for a JS string literal; the emitted isNewUIPage treats the page as new when this
      // value contains 'true' or the URL contains /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The system property is printed twice into one JS comparison; "false" or "no" turns client
      // encoding off, and an unset property prints 'null', which leaves enableEncoding true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // Printed as a bare JS expression; an absent attribute prints null, and only a value equal
      // to true sets fromIframe to true.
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
      out.write("    ");
      out.write("</script>");
      out.write("\n");
      out.write("    ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write('\n');
      out.write("    ");
      out.write("<script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write('\n');
      out.write("    ");
      out.write("<script>");
      out.write('\n');
      out.write("    parent.sdp_user= JSON.parse('");
      // Both objects are JS-encoded, parsed in the parent window and assigned before
      // includeSDPStyle and includeSDPScripts, which read locale, build number and direction from
      // them.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');");
      out.write('\n');
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');");
      out.write('\n');
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';");
      out.write('\n');
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);");
      out.write('\n');
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);");
      out.write('\n');
      out.write("    ");
      out.write("</script>");
      out.write("\n");
      out.write("  ");
 
		// Marks the head assets as written for the rest of this request.
		request.setAttribute("JS_CSS_LOADED","true");
	}

      out.write('\n');
      // Both helpers are defined only when jQuery is present; formToJSON turns repeated field
      // names into arrays, for example two fields a with values x and y giving {a:[x,y]}, and
      // empty values become ''.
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
      // sortSelectBox removes the '' and '-1' placeholder options, sorts the rest
      // case-insensitively, re-adds '' and then '-1' at the top if they had text, and selects the
      // first option.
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
      out.write("");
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

// The integration script is needed only when the Assets module and DC settings are enabled and the
// build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n");
      out.write("  ");
      out.write("<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');


// The head is already written when this runs; users without SDAdmin get a script redirect to
// AuthError.jsp in place of the body, and the return stops further output.
if(!sdpAuthUtil.isUserPermitted(request,"SDAdmin")){

      out.write("<script>document.location.href=\"/jsp/AuthError.jsp\";</script>");

	return;
}

      out.write("\n");
      out.write("<script src='/scripts/sd_setup.js' type='text/javascript'></script>");
      out.write('\n');
      out.write('\n');
      out.write("</head>");
      out.write('\n');
      out.write('\n');
      out.write("<body>");
      out.write('\n');
      out.write("\t");
      // Hidden divs carry localized messages that page scripts can read by element id.
      out.write("<div class='hide' id='sdp.changedetails.CABmember.sucessmessage'>");
      out.print(bnd_new.getString("sdp.changedetails.CABmember.sucessmessage"));
      out.write("</div>");
      out.write('\n');
      out.write("\t");
      out.write("<div class='hide' id='sdp.admin.requester.select.jserror'>");
      out.print(bnd_new.getString("sdp.admin.requester.select.jserror"));
      out.write("</div>");
      out.write('\n');
      out.write("\t");
      out.write("<table cellspacing='0' cellpadding='2'>");
      out.write('\n');
      out.write("\t\t");
      out.write("<tr height=\"34\"> ");
      out.write('\n');
      out.write("\t\t\t");
      out.write("<td width=\"40%\" nowrap=\"nowrap\" class=\"graygradtdbg\">");
      out.write('\n');
      out.write("\t\t\t\t");
      out.write("&nbsp;");
      // Both links call addMembersToCAB; the second passes "close" as its argument.
      out.write("<a id=\"addMemToCAB\" href='javascript:void(0);' onClick='addMembersToCAB()' class='linkBorder' title='");
      out.print(bnd_new.getString("sdp.setup.CAB.addMember"));
      out.write('\'');
      out.write('>');
      out.print(bnd_new.getString("sdp.change.addCABmember"));
      out.write("</a>");
      out.write("&nbsp;");
      out.write("&nbsp;");
      out.write('\n');
      out.write("\t\t\t\t");
      out.write("<a id=\"addMemToCABAndClose\" href='javascript:void(0);' onClick='addMembersToCAB(\"close\")' class='linkBorder' title='");
      out.print(bnd_new.getString("sdp.setup.CAB.addMember.close"));
      out.write('\'');
      out.write('>');
      out.print(bnd_new.getString("sdp.change.addCABmember.close"));
      out.write("</a>");
      out.write('\n');
      out.write("\t\t\t");
      out.write("</td>");
      out.write('\n');
      out.write("\t\t\t");
      out.write("<td width=\"1%\" class=\"graygradtdbg\">");
      out.write("<img src=\"/images/separator.gif\" width=\"8\" height=\"20\">");
      out.write("</td>");
      out.write('\n');
      out.write("\t\t\t");
      out.write("<td class=\"graygradtdbg\" id='CABSearchView_NAV'> ");
      out.write("</td>");
      out.write('\n');
      out.write("\t\t");
      out.write("</tr>");
      out.write('\n');
      out.write("\t\t");
      out.write("<tr> ");
      out.write('\n');
      out.write("\t\t\t");
      out.write("<td colspan='3'>");
      out.write('\n');
      out.write("\t\t\t\t");
      // The submit handler returns what updateFormValues returns for CABSearchView, and a false
      // result cancels the submission.
      out.write("<form name='CABSearchForm' onSubmit=\"return updateFormValues('CABSearchView', this);\">");
      out.write('\n');
      out.write("\t\t\t\t\t");
      // A true result means the view tag asked to skip the rest of the page, so the closing markup
      // is not written.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
      out.write('\n');
      out.write("\t\t\t\t");
      out.write("</form>");
      out.write('\n');
      out.write("\t\t\t");
      out.write("</td>");
      out.write('\n');
      out.write("\t\t");
      out.write("</tr>");
      out.write('\n');
      out.write("\t");
      out.write("</table>\t");
      out.write('\n');
      out.write("\t");
      out.write("<script>");
      out.write('\n');
      out.write("\t");
      out.write("// Commenting this functionality since we cannot get a hold after sorting, searching etc.. for calling this method.");
      out.write('\n');
      out.write("//\tmarkSelectedTechs();");
      out.write('\n');
      out.write("\t");
      out.write("</script>");
      out.write('\n');
      out.write("</body>\t");
      out.write('\n');
      out.write("</html>");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page silently; any other error discards buffered output so the
      // error output is not mixed with partial HTML, ignores an IOException from clearing, and is
      // then passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns above.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool, binds it to this page with no parent tag and the view name
   * CABSearchView, runs the start and end tags, and returns the handler to the pool. The start
   * tag's result is not used, and the method returns true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("CABSearchView");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }
}
