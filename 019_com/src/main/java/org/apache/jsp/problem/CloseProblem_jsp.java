/*
 * Closes one problem record when asked and writes the HTML and scripts that drive the parent
 * window's close dialog. Each request first writes the shared head once: scripts, styles, and the
 * serialized user and app JSON. It then checks the problem-module license and the ModifyProblems
 * permission, and branches on request parameters. Without CloseNow it tests the closure rules:
 * unmet mandatory rules are reported; otherwise the problem is closed, and any optional closure
 * tasks are offered as a checkbox form along with hidden, refreshed copies of the problem header,
 * detail view and inline edit form. With CloseNow the ticked tasks run and any incidents that
 * block closing are listed. The emitted scripts act on parent to redirect, open dialogs or replace
 * page sections.
 */
package org.apache.jsp.problem;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * The container calls _jspInit once, _jspService for each request and _jspDestroy at shutdown. The
 * tag handler pools held in fields are shared by all requests; every other piece of per-request
 * state lives in locals of _jspService.
 */
public final class CloseProblem_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * A single factory is shared by all instances. It hands out and releases the per-request page
   * context and supplies the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a modification timestamp. getDependants returns
   * this map to the container, which compares it when deciding whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(10);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/problem/ViewPartDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxEnd.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonFormInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxStart.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/problem/ProblemHeader.jspf", Long.valueOf(1554989159000L));
  }

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool recycles handlers for one tag with one fixed attribute set: logic:present with scope
   * and name, logic:iterate with scope, name and id, and bean:define and bean:write with no body.
   * A handler borrowed with get must go back through reuse on every path, early returns included.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Builds the four pools from the servlet config and caches the expression factory and instance
   * manager. This must run before _jspService, which borrows handlers from these pools.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler. No tag handler may be borrowed after this runs.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
  }

  /**
   * Renders the whole page for one request into a buffered writer of 8192 characters with
   * autoflush on. Any Throwable other than SkipPageException clears the buffer and goes to
   * handlePageException, and the page context is released in finally on every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The session flag is true, so a session exists afterwards. The session.getAttribute calls
      // further down rely on that.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      
// Tags the request as part of the Problem module. The license check after the head reads this
// attribute back, so it must be set before that check.
request.setAttribute("module","Problem");
      out.write('\n');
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

	// User and application details arrive as JSON objects. Both are serialized into the page for
	// client scripts later, so any key added to them here, such as LICENSE_INFO below, reaches the
	// browser.
	JSONObject sdp_user_obj = (JSONObject) ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = (JSONObject) ServiceDeskUtil.getInstance().getSDPDetails(request);
	sdp_app_obj.getBoolean("IS_MSP");
	
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname=null;
	Long userID=null;
	String utype=null;
	Long accountID=null;
	Long sdUserId=null;
	String sdUserType=null;
	String userType=null;
	String isFirstLogin 	= (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// Reads the login identity from the user JSON. If a key is missing, the exception is
	// swallowed, and every variable assigned after the failing read stays null. A null userType
	// then skips the technician branch below.
	try{
		sdUserId=(Long)sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType=(String)sdp_user_obj.getString("USERTYPE");
		loginname=(String)sdp_user_obj.getString("LOGINNAME");
		accountID = (Long)sdp_user_obj.getLong("ACCOUNT_ID");
	userID=sdUserId;
	utype=sdUserType;
	userType = utype;
	
		}catch(Exception ex){}
	
	// The comparison ignores case. Only technicians get the license JSON attached to the app
	// object, so client scripts see LICENSE_INFO only for that user type.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	new SDRequestWrapper(request);
	// Resolves localized strings for this request. Every label, message and button caption below
	// comes from it.
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	// Checks permissions by name. It is queried for ModifyProblems and AddingRequester further
	// down.
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	// These request attributes may be null. isNewPage is JS-encoded into a quoted string, while
	// fromIframe is printed bare into a script.
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// getString throws when DIRECTION is absent. That call sits outside the guarded block above,
	// so the failure ends in the page-level handler.
	String clientDirection = (String) sdp_user_obj.getString("DIRECTION");

	// Writes the shared head only once per request, even if this code is reached again through an
	// include. The attribute is set at the end of the block, and later passes skip straight to the
	// jQuery helpers.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		// Under an MSP license the page loads the MSP scripts, a direction-specific stylesheet and
		// real config values for two client flags. Otherwise the flags are fixed: on-hold schedule
		// mandatory true, topic groups false and isMSP false.
		if(ServiceDeskUtil.getInstance().isMSPLicense()){
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
		Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n");
      // The build number is appended to each static URL as a query string, so every build gets
      // distinct script and style URLs.
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print( buildNum );
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print( buildNum );
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");
 	// The match is case-sensitive, so only exactly RTL gets the right-to-left stylesheet. Any
 	// other direction gets the default one.
 	if(clientDirection.equals("RTL")){
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
 }else{
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
}
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      // Boolean objects print as true, false or null. A missing config value therefore becomes
      // JavaScript null, not false.
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
	}
	else{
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

	// Sends the server's logging level to the browser. curLev is the parent logger's level name,
	// and the emitted loop maps that name to a number. For example, FINE becomes 500; a null level
	// prints as null, matches no entry and keeps the default 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev=defLogger.getParent().getLevel();
	Long userIDCl=null;
	// The client user id comes from the authenticated credential. Only when there is none does it
	// fall back to the USERID parameter, which is ignored if empty, the literal null, or
	// containing an at sign. A non-numeric value makes the Long constructor throw, and that
	// reaches the page-level handler.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("")  && !user.equals("null") && !user.contains("@"))
			userIDCl=new Long(user);
	}
      out.write("\n");
      out.write("<script>\n");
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
      // userIDCl prints as a bare number or null, so the script receives a numeric literal rather
      // than a string.
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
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
      // A frame whose parent defines no fromIframe gets a local fromIframe of 'false'. The
      // attribute check below can then switch it to true.
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The disable.xss.encode system property is written into two string comparisons. Only the
      // values false or no turn the client flag enableEncoding off; an unset property prints as
      // null and leaves it on.
      out.write("    if( '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      // fromIframe is printed unquoted, so an attribute value of true becomes the boolean true and
      // a missing attribute becomes null. Only true sets fromIframe.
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
      // A page counts as new UI when its URL contains the barcode scan action or when isNewpage
      // contains the text true.
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both JSON objects are JS-string-encoded into single-quoted literals and parsed in the
      // browser. parent.sdp_user and parent.sdp_app then supply locale, build number and direction
      // to the style and script loaders just below.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf( sdp_user_obj )) );
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print( XSSEncoder.getInstance().encodeJS(String.valueOf( sdp_app_obj )) );
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n");
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
	// Set only after the head is written, so a failure while writing leaves the guard open.
	request.setAttribute("JS_CSS_LOADED", "true");
	}
      out.write("\n");
      out.write("<script>\n");
      // The helpers are installed only when jQuery is already loaded. formToJSON turns a form's
      // serialized fields into an object, and repeated names become arrays: fields a=1, a=2 and
      // b=3 give {a:['1','2'], b:'3'}.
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
      // sortSelectBox removes the placeholder options with value -1 and the empty value, and sorts
      // the rest by text without regard to case. It then appends the empty-value option, then the
      // -1 option, then the sorted ones, and selects the first. A box holding Zeta, alpha and a -1
      // placeholder ends up as placeholder, alpha, Zeta.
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
// The DC integration script loads only when the Assets module is enabled, DC settings are on and
// isAssetBuild is false.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum );
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");

	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
	String strModule = (String)request.getAttribute("module");
	// strModule is the attribute set at the top of the page, so here the first condition holds and
	// the ProblemModule license is what gets checked.
	if(("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule))){
		if(!sdUtil.isModuleEnabled("ProblemModule")){
			
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      // Includes the error page with a localized license message and an empty module, then
      // returns, so no body is written. The path has no question mark, so the query starts with
      // one: /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module=.
      JspRuntimeLibrary.include(request, response,"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(bundle.getString("sdp.problem.license.error"), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
      return;	
		}
	}
	else if (("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module")))) {
		// The Change branch tests the three spellings of the parameter name and, if the change
		// module is unlicensed, includes the same error page with the change message.
		if (!sdUtil.isModuleEnabled("ChangeModule")) {
			
      out.write("\n");
      out.write("\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t\t");
      JspRuntimeLibrary.include(request, response,"/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(bundle.getString("sdp.change.license.error"), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
      return;
		}
	}
	
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n");
      out.write("<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n");
      out.write("\n");
      out.write("\n");
      out.write("</head>\n");
      out.write("<body>\n");

	try
	{
		
		// Users without ModifyProblems get an empty body. The return also skips the closing body
		// and html tags.
		if(!sdpAuthUtil.isUserPermitted(request, "ModifyProblems"))
		{  
			return;
		}
		// Without a PROBLEMID parameter nothing is written into the body.
		if(request.getParameter("PROBLEMID")!=null)
		{
			// This is the second step. The optional-task form further down posts back here with
			// CloseNow=on after the problem is already closed, so this branch only runs the ticked
			// tasks and never closes the problem itself.
			if(request.getParameter("CloseNow")!=null){
				
      out.write("\n");
      out.write("\t\t<script>\n");
      // The emitted script disables the first element named CloseNow in this document before the
      // tasks run.
      out.write("\t\tdocument.getElementsbyName(\"CloseNow\")[0].disabled=true;\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");

				// The optional-task form names each checkbox after its task key, and a ticked box
				// submits on. Each task here runs only when its key was offered and the box was
				// left ticked; an unticked box sends nothing, so the step is skipped.
				if("on".equals(request.getParameter("PR_NOT_TECH"))){
					ProblemManagementUtil.getInstance().notifyProbAssociates("PR_NOT_TECH",request.getParameter("PROBLEMID"));
				}
				if("on".equals(request.getParameter("PR_NOT_REQ"))){
					ProblemManagementUtil.getInstance().notifyProbAssociates("PR_NOT_REQ",request.getParameter("PROBLEMID"));
				}
				if("on".equals(request.getParameter("CopyResolution"))){
					ProblemManagementUtil.getInstance().addProblemSolution(request.getParameter("PROBLEMID"),request);
				}
				// Starts empty so that, when CloseIncidents was not ticked, the emptiness check
				// below sends the parent back to the problem list.
				HashMap woManFieldsHM = new HashMap();
				
				if("on".equals(request.getParameter("CloseIncidents"))){
					// The returned map is read below with Long keys shown in the incident id
					// column and ArrayList values listed beside them. An empty map leads to the
					// redirect.
					woManFieldsHM = ProblemManagementUtil.getInstance().probIncidentClose(request.getParameter("PROBLEMID"),request);
					 System.out.println("the o-p of map is ="+ woManFieldsHM);
				}

				// With nothing to report, the parent window goes back to the problem list and the
				// rest of the branch is skipped.
				if(woManFieldsHM.isEmpty())
				{
				
      out.write("\n");
      out.write("\t\t<script>\n");
      out.write("\t\t\tparent.location.href=\"/Problems.cc\"; // No I18n\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");
 
					return;
				}
				else
				{
				
      out.write("\n");
      out.write("\t\t\t\t<div id='Man_Fields'>\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\">\n");
      out.write("                  <tr>\n");
      out.write("                  <td>\n");
      out.write("                  <br/>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentman.mess"));
      out.write("<br/>\n");
      out.write("                    </td>\n");
      out.write("\t    \t  </tr>\n");
      out.write("                  <table>\n");
      out.write("                  <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\"  class=\"blueBorderThin\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"tableheader\" width=\"10%\"><b>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentid.tableheader"));
      out.write("</b></td>&nbsp;&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"tableheader\" width=\"90%\"><b>");
      out.print(bnd.getString("sdp.problem.closurerule.incidentiddetails.tableheader"));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t\t\t");

										// Writes one table row per map key: the id in the first
										// cell, then each list entry followed by a comma. For
										// example, {101: [Category, Priority]} shows 101 and then
										// Category,Priority,. Rows follow HashMap iteration order,
										// not id order.
										Iterator manItr = woManFieldsHM.keySet().iterator();
										while(manItr.hasNext())
										{

											Long key = (Long)manItr.next();
											
											ArrayList woManArr = (ArrayList)woManFieldsHM.get(key);
							
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"10%\">");
      out.print(key);
      out.write("</td>&nbsp;&nbsp;&nbsp;&nbsp;\n");
      out.write("\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" width=\"90%\" style='text-indent:7'>\n");
      out.write("\t\t\t\t\t\t\t\t\t");

										for(int i=0;i<woManArr.size();++i)
										{
							
      out.print(woManArr.get(i));
      out.write(",<!-- NO OUTPUTENCODING -->\n");
      out.write("\t\t\t\t\t\t\t\t\t\t");

										}
							
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t\t\t\t");

								
										}
								
      out.write("\n");
      out.write("                </table>\n");
      out.write("                <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"500\">\n");
      out.write("                <tr>\n");
      out.write("                  <td align='center' class='roweven'>\n");
      out.write("                    <input class=\"formStylebutton\" type='button' value='Close' name='CloseNow' onclick='closeDialog();'/>\n");
      out.write("                  </td>\n");
      out.write("                </tr>\n");
      out.write("\t\t\t\t\t\t\t\t</table>\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t</div>\n");
      out.write("\n");
      out.write("\t\t\t\t<script>\n");
      // The table is built in this frame only to be copied. parent.showDialog receives the
      // innerHTML of Man_Fields and opens it with a localized title.
      out.write("\t\t\t\t\tparent.showDialog(document.getElementById('Man_Fields').innerHTML,'position=relative, title='+parent.getMessageForKey(\"sdp.problem.closurerule.incidentman.dialogheader\")); // No I18n\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t");

				}
				
				// Ends the CloseNow branch; the page is left without its closing body and html
				// tags.
				return;
			}
			// check for mandatory and optional fields
			DataObject probDO = ProblemManagementUtil.getInstance().getProblemDO(request.getParameter("PROBLEMID"));
			ArrayList list = ProblemAndChangeUtil.getInstance().checkManFields("Problem",probDO,request);
			HashMap optList = ProblemAndChangeUtil.getInstance().checkOptFields("Problem",probDO);
			
			// Closing happens here, before any optional task is offered. Cancelling the later
			// dialog therefore still leaves the problem closed.
			if(list.size() == 0) //If closure rules are satisfied, close the problem, else show the unsatisfied rules
			{             
			   ProblemManagementUtil.getInstance().closeProblem(new Long(request.getParameter("PROBLEMID")),request);
			   // The record is read again after closing, so the header and details rendered below
			   // show the closed state.
			   probDO = ProblemManagementUtil.getInstance().getProblemDO(request.getParameter("PROBLEMID"));
			   Long problemId = null;
			   // PROBLEMID was checked non-null above, so problemId is set here. A non-numeric id
			   // would already have thrown in closeProblem.
			   if(request.getParameter("PROBLEMID") != null) {
				   	problemId = new Long(request.getParameter("PROBLEMID"));
			   }
			   // props feeds the hidden header, and props together with udfFields feeds the field
			   // list built further down.
			   HashMap props = ProblemManagementUtil.getInstance().getProblemDetails(probDO,request);
   			   ArrayList udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Problem",probDO,request);
   			
   			if(optList.size() > 0 ) //if optional fields are available, show as a dialogue to the user to select
        	{
        		
      out.write("\n");
      out.write("\t\t\t<div id='test'>\n");
      out.write("\n");
      out.write("\t\t\t<br><b>");
      out.print(bnd.getString("sdp.problem.closurerule.optfields.mess"));
      out.write("</b><br><br>\n");
      // The form targets ProblemFrame and posts back to this page with PROBLEMID and CloseNow=on,
      // which routes the second request into the task branch above.
      out.write("\t\t\t<form name='CloseProblemForm' target='ProblemFrame' action='/problem/CloseProblem.jsp'>\n");
      out.write("\t\t\t\t<input type='hidden' name=\"PROBLEMID\" value='");
      out.print(problemId);
      out.write("'>\n");
      out.write("\t\t\t\t<input type='hidden' name='CloseNow' value='on'/>\n");
      out.write("\t\t\t\t<table width='400' cellpadding='2'>\n");
      out.write("\t\t\t\t");

        			// Each optional task becomes a pre-ticked checkbox whose name and id are the
        			// task key. Its label comes from the bundle key
        			// sdp.problem.closurerule.optfields.<key>. Unticking a box is how a user skips
        			// that task.
        			Iterator optIter = optList.keySet().iterator();
        			while(optIter.hasNext())
        			{
        				String key = (String)optIter.next();
        			
      out.write("\n");
      out.write("\t\t\t\t\t<tr><td><input name='");
      out.print(key);
      out.write("' type='checkbox' id='");
      out.print(key);
      out.write("' checked></td><td><label for='");
      out.print(key);
      out.write('\'');
      out.write('>');
      out.print(bnd.getString("sdp.problem.closurerule.optfields."+key));
      out.write("</label%></td></tr><!-- NO I18N -->\n");
      out.write("\t\t\t\t\t");

        				
        			}
        			
      out.write("\n");
      // The action button, captioned with the sdp.license.upgrade string, hands the form to
      // perfromProblemClosureTasks. The cancel button sits inside a link to Problems.cc.
      out.write("\t\t\t\t\t<tr><td colspan='2' align='center' class='roweven'><input type='button' value=\"");
      out.print(bnd.getString("sdp.license.upgrade"));
      out.write("\" class='formStylebuttonAct' name='CloseButton' onclick='perfromProblemClosureTasks(document.CloseProblemForm);'> <a href='Problems.cc'><input type='button' value='");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("' class='formStylebuttonAct' name='cancel' ></a></td></tr>\n");
      out.write("\t\t\t\t</table>\n");
      out.write("\n");
      out.write("\t\t\t</form>\n");
      out.write("\t\t\t");

			   	// Unless the request names a fromPage, hidden copies of the refreshed header,
			   	// detail view and inline edit form are rendered into test11. Script later copies
			   	// them into the parent document, so the parent shows the problem as it is after
			   	// closing.
			   	if(request.getParameter("fromPage") == null)
			   	{
 	
      out.write("\n");
      out.write("\t\t\t\t<div id='test11' style=\"display:none;\">\n");
      out.write("\t\t\t\t");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"ProblemHeader\">\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("<tbody><tr>\n");
      out.write("\t<td width=\"100%\" colspan=\"4\" id=\"leftborder\">\n");
      out.write("\t\t<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\">\n");
      out.write("\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t<td width=\"2%\" valign=\"top\" rowspan=\"2\"><img class=\"requests\" hspace=\"8\" vspace=\"3\" src=\"/images/spacer.gif\"/></td>\n");
      out.write("\t\t\t\t<td valign=\"bottom\"> <span class=\"fontMediumBold\">");
      // Values taken from props are HTML-encoded after String.valueOf, so a missing title prints
      // as the text null.
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("TITLE"))));
      out.write("</span></td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t<!-- Start -->\n");
      out.write("\t\t\t\t<!--  <td valign=\"top\">");
      out.print(bnd.getString("sdp.problem.problemId"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print((Long) props.get("PROBLEMID"));
      out.write("</td>-->\n");
      out.write("\t\t\t\t                  <td  nowrap=\"nowrap\" id=\"topbg\" style=\"padding-bottom:10px; padding-top:10px\" >\t\t\t\t  \n");
      out.write("                    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">   \t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t  <tr>\n");
      out.write("                        <td>\n");
      out.write("                          <span class=\"fontBlack\"> ");
      out.print(bnd.getString("sdp.common.request.by"));
      out.write(" </span>\n");
      out.write("                          ");
 // ISVIPUSER is unboxed from props to choose the VIP name style. Both branches open a span that is
 // closed after the requester block.
 if((Boolean)props.get("ISVIPUSER")) 
                          {
      out.write("\n");
      out.write("                          <span class=\"fontBlack reqtr-name vip-name-xs\" title=\"VIP user\">\n");
      out.write("                            ");
} else { 
      out.write("\n");
      out.write("                            <span class=\"fontBlack reqtr-name\">\n");
      out.write("                            ");
} 
      out.write("\n");
      out.write("            \n");
      out.write("                          ");
 // A requester whose name equals the localized not-assigned text is shown as plain text. Any other
 // requester gets a link that opens its details window by ORIGINATORID. Under an MSP license, an
 // Account Manager icon is added when that user holds the SDAccountManager role.
 if(props.get("ORIGINATORNAME").equals(bnd.getString("sdp.common.notassigned"))) { 
      out.write("\n");
      out.write("                           \t\t");
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("ORIGINATORNAME"))));
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t  ");
} else { 
      out.write("\n");
      out.write("\t\t\t\t  \t\t        <a href=\"javascript:NewWindow('/RequesterDef.do?id=");
      out.print((Long) props.get("ORIGINATORID"));
      out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlack\"/>");
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("ORIGINATORNAME"))));
      out.write("</a> \n");
      out.write("\t\t\t\t\t\t  ");
 
						ServiceDeskUtil.getInstance();
						if(ServiceDeskUtil.isMSPLicense()){
							Boolean isAccMgr = ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",(Long) props.get("ORIGINATORID") );
							if (isAccMgr) {
								
      out.write("\n");
      out.write("\t\t\t  \t\t<span class=\"cspr icon-sm account-manager-icon ml5\" title=\"Account Manager\"></span>\n");
      out.write("\t\t\t  \t");

							}
						}    
						}
					
      out.write("\n");
      out.write("                          </span>\n");
      out.write("                           &nbsp; ");
      out.print(bnd.getString("sdp.request.view.details.requestedbyon"));
      out.write(" &nbsp;<span id=\"HEADER_CREATEDDATE\">");
      // Reported and due times are formatted for userID. The localized N/A string is passed as the
      // third argument for when there is no time.
      out.print(SDUtil.getTimeAsString(userID,(Long)props.get("REPORTEDTIME"),bnd.getString("sdp.common.na")));
      out.write("</span>                          \n");
      out.write("                        </td>\n");
      out.write("                        <td valign=\"top\" class=\"alignLeft\" style=\"padding-left:40px\">\n");
      out.write("                          <span class=\"fontBlack\"><b>");
      out.print(bnd.getString("sdp.requests.common.duedate"));
      out.write("</b> : </span>\n");
      out.write("                          <span id=\"spanDate_PH\" class=\"fontBlack\">");
      out.print(SDUtil.getTimeAsString(userID,(Long)props.get("DUEBYTIME"),bnd.getString("sdp.common.na")));
      out.write("</span>                       \n");
      out.write("                        </td>\n");
      out.write("                      </tr>\n");
      out.write("                    </table>\n");
      out.write("                  </td>\n");
      out.write("                  <!-- end -->\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t</tbody></table>\n");
      out.write("\t</td>\n");
      out.write("\t<td nowrap=\"nowrap\" width=\"25%\" valign=\"middle\" colspan=\"2\" class=\"p18px18px0px4px\">\n");
      out.write("\t\t<div id=\"WOHeaderSummary_DIV\">\n");
      out.write("\t\t\t<table cellspacing=\"2\" cellpadding=\"2\" border=\"0\" class=\"infobox2\">\n");
      out.write("\t\t\t\t");
      out.write("\n");
      out.write("\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.common.status"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack fontBlackBold\"><b>: ");
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("STATUS"))));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.requests.common.priority"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>: ");
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("PRIORITY"))));
      out.write("</b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.problem.knownerror"));
      out.write("<div id=\"status_PH\"></div></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>:<span id=\"knownErr_PH\">\n");
      out.write("\t\t\t\t\t\t");

							// text is the bundle key for the acknowledgment line and is filled
							// with the name of the user who marked the known error. A missing name
							// falls back to System, and missing comments fall back to a dash.
							String text = "sdp.problem.knownerror.acknowledgment";
							String keComments	= (String)props.get("KNOWNERROR_COMMENTS");
							if(keComments==null){
								keComments = "-";
							}
							String userName = HdServiceDeskUtil.getInstance().getUserName((Long)props.get("KNOWNERROR_BY"));
							if(userName==null){
								userName = "System";
							}
							// The dialog fragment below reads its header key from page scope. The
							// attribute is removed once the fragment is written.
							pageContext.setAttribute("titleKey", "sdp.problem.knownerror.comments");
							// Only the exact value checked counts as a known error. The yes link
							// shows the hidden keCommentsText block on hover and closes the dialog
							// on mouse-out.
							if("checked".equals((String)props.get("KNOWNERROR"))){
							
      out.write("\n");
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onMouseOver='showDialog(document.getElementById(\"keCommentsText\").innerHTML, \"closeButton=no,position=relative,srcElement=status_PH\")' style='text-decoration:none;' onMouseOut=\"closeDialog();\">\n");
      out.write("\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.knownerror.yes"));
      out.write("</a>\n");
      out.write("\t\t\t\t\t\t\t");

							}
							else{
							
      out.write("\n");
      out.write("\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.problem.knownerror.no"));
      out.write("\n");
      out.write("\t\t\t\t\t\t");

							}
							
      out.write("</span></b></td>\n");
      out.write("\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t</tbody></table>\n");
      out.write("\t\t\t<div id=\"keCommentsText\" style=\"display:none\">\n");
      out.write("\t\t\t\t\t\t\t\t");
 // For the planningAtt and reviewAtt tabs, the dialog's close link also calls parent.showEmptyDiv
 // with the second underscore-separated part of TYPE and the operation parameter; TYPE=plan_impact
 // gives impact. A TYPE without an underscore makes the index throw, and the surrounding catch
 // turns that into a redirect to the error page.
 String tabName_Att  = request.getParameter("from"); //No I18N
						String typeVal 	= ""; //No I18N
						String attOperationVal = ""; //No I18N
						if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){
							String operationVal = request.getParameter("TYPE");
							if(operationVal!=null){
								typeVal	= operationVal.split("_")[1];
							}
							attOperationVal = request.getParameter("operation");
						}
						
      out.write("\n");
      out.write("\n");
      out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td width=\"99%\" class=\"cdialoghdr\">");
      out.print(bnd.getString((String)pageContext.getAttribute("titleKey")));
      out.write("</td>\n");
      out.write("\t\t<td class=\"alignRight cdialogcls\" width='20'>\n");
      out.write("\t\t");
 if(tabName_Att!=null && (tabName_Att.equals("planningAtt") || tabName_Att.equals("reviewAtt"))){ 
      out.write("\n");
      out.write("\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      out.print(xssEncoder.encodeJS(typeVal));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(attOperationVal));
      out.write("');\">\n");
      out.write("\t\t");
}else{ 
      out.write("\n");
      out.write("\t\t\t<a href=\"javascript:closeDialog();\">\n");
      out.write("\t\t\t");
 } 
      out.write("\n");
      out.write("\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr>\n");
      out.write("\t\t\t<td colspan=\"2\" class=\"p10\">\n");
      out.write('\n');
      out.write("\n");
      out.write("                <table width=\"100%\" cellspacing='0' cellpadding='0' border='0'>\n");
      out.write("                  <tr><td valign='middle' rowspan='2'></td><td><br />");
      // The user name is HTML-encoded before it is placed into the localized acknowledgment text;
      // the comments are encoded on their own.
      out.print(bnd.getString(text,new Object[]{xssEncoder.encodeHTML(userName) }));
      out.write("<br /><br /></td></tr>\n");
      out.write("                  <tr><td><b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("</b><br />");
      out.print(xssEncoder.encodeHTML(keComments));
      out.write("</td></tr>\n");
      out.write("                </table>\n");
      out.write("\t\t\t\t\t\t\t");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("</table>\n");
pageContext.removeAttribute("titleKey");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t</div>\n");
      out.write("     \t\t</div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("</tbody></table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write('\t');
      out.write(' ');
      out.write('\n');
      out.write("\n");
      out.write("\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	// The CSI model is optional. When present it is written into a CSIModel constructor call, and
	// any failure is logged to standard output while the page continues without it.
	try {
		JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
		if (csimodel != null) {
      out.write("<script> var csi = new CSIModel(");
      out.print(csimodel);
      out.write("); //NO OUTPUTENCODING </script>");
		}
	} catch (Exception e) {
		System.out.println("Exception while getting CSIModel");
	}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// All five models are fetched before anything is written, and each is emitted only when
	// non-null. The variables are first declared as null so client code can test them. An
	// exception while fetching skips the whole block, declarations included.
	try {
		JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
		Long sgmTimestamp = MSPDeskUtil.getInstance().getSiteGroupModelTimestamp();
		JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
		JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
		JSONObject siteReferModel = SiteUtil.getInstance().getSiteReferModel();
      out.write("\n");
      out.write("  <script>\n");
      out.write("    var siteTechModel = null;\n");
      out.write("    var siteGrpModel = null;\n");
      out.write("    var grpTechModel = null;\n");
      out.write("    var techID_NameModel = null;\n");
      out.write("\tvar siteRefModel = null;\n");
      out.write("  </script>\n");
      out.write("  ");
		if (siteTechModel != null) {
      out.write(" <script> siteTechModel = new SiteTechModel(");
      out.print(siteTechModel);
      out.write("); </script> ");
		}
		// The site-group model loads as a per-user script whose URL carries the model's timestamp,
		// so a new timestamp gives a new URL.
		if (sgmTimestamp != null) {
      out.write(" <script type=\"text/javascript\" src=\"/scripts/sgmJSON_");
      out.print(ServiceDeskUtil.getInstance().getUserId());
      out.write(".js?");
      out.print(sgmTimestamp);
      out.write("\"></script> ");
		}
		if (groupTechModel != null) {
      out.write(" <script> grpTechModel = new GroupTechModel(");
      out.print(groupTechModel);
      out.write("); </script> ");
		}
		if (techID_NameModel != null) {
      out.write(" <script> techID_NameModel = new GroupTechModel(");
      out.print(techID_NameModel);
      out.write("); </script> ");
		}
		if (siteReferModel != null) {
      out.write(" <script> siteRefModel = new SiteReferModel(");
      out.print(siteReferModel);
      out.write("); </script>");
		}
	} catch (Exception e) {
		System.out.println("Exception while getting SGTModel" + e);
	}
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"Field_Old\" class='hide'></div>\n");
      out.write("<div id=\"ProDetails\">\n");

	// One FieldDetail per field, built from the problem details and UDF values. Both the read view
	// and the inline edit form below walk this same list.
	ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetailsForEdit(props, udfFields, request, "Problem");
	// problemID stays null when problemId is null, and it then prints as null in the script calls
	// below.
	Long problemID = null;
	if (problemId != null) {
		problemID = problemId.longValue();
	}
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("  <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
	// The Edit link is written only for users with ModifyProblems.
	if (sdpAuthUtil.isUserPermitted(request, "ModifyProblems")) {
      out.write("<a id=\"spotEditIcon\" href='javascript:void(0)' onClick=\"editProblemDetails(");
      out.print(problemID);
      out.write(")\" class=\"linkborder\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a>");
	}
      out.write("</td></tr>\n");
      out.write("  ");

	// site is the SITEID request attribute as text, or 0 when sites are enabled and no attribute
	// is set; otherwise it stays null. It is passed to loadSimpleFields for multi-value fields.
	Long siteid = null;
	String site = null;
	siteid = (Long) request.getAttribute("SITEID");
	if (siteid != null) {
		site = siteid.toString();
	}
	if (site == null && ServiceDeskUtil.getInstance().isSiteEnabled()) {
		site = "0";
	}
	// Fields are laid out two to a row. pos counts the fields placed; ORIGINATORID is skipped and
	// undoes its increment, so the pairing holds. An even pos opens a row and flips cssClass, and
	// an odd pos closes it. For fields A, ORIGINATORID, B and C: A opens an evenRow at 0,
	// ORIGINATORID is dropped, B closes that row at 1, and C opens an oddRow at 2.
	String cssClass = "oddRow";
	int pos = -1;
	for (int cnt = 0; cnt < fields.size(); cnt++) {
		pos++;
		FieldDetail detail = (FieldDetail) fields.get(cnt);
		String name = detail.getName();
		String type = detail.getType();
		Object value = detail.getValue();
		String disVal = null;
		if (name.equals("ORIGINATORID")) {
			pos--;
		} else {
			// A null value skips getDisplayValue, so it falls to the localized not-assigned text,
			// as does a null display value. An empty display value becomes a dash.
			if (value != null) {
				disVal = detail.getDisplayValue();
			}
			if (disVal == null) {
				disVal = bnd.getString("sdp.common.notassigned");
			}
			if ("".equals(disVal)) {
				disVal = "-";
			}
			if (pos % 2 == 0) {
				if (cssClass.equals("oddRow")) {
					cssClass = "evenRow";
				} else {
					cssClass = "oddRow";
				}
      out.write("<tr class='");
      out.print(cssClass);
      out.write("'><!-- NO OUTPUTENCODING -->\n");
      out.write("      ");
			}
			// SERVICEID and ASSETID labels are top-aligned. All other labels are middle-aligned
			// and written after a closing cell tag.
			if (!name.equals("SERVICEID") && !name.equals("ASSETID")) {
      out.write("</td><td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
			} else {
      out.write("<td nowrap=\"nowrap\" width='10%' valign='top'>");
			}
      out.write("\n");
      out.write("      <b id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_nam\"><img align=\"absmiddle\" src=\"/images/spacer.gif\" height=\"22\" width=\"1px\" />");
      out.print(xssEncoder.encodeHTML(detail.getDisplayName()));
      out.write("</b>\n");
      out.write("\n");
      out.write("    </td>\n");
      out.write("    <td nowrap=\"nowrap\" width=\"23%\">\n");
      out.write("      ");
			// Multi-value fields get the fltovrtip wrapper and OWNERID a left-floated one, so the
			// owner icon written after this div can sit beside it.
			if (type.equals("Multiple")) {
      out.write("\n");
      out.write("        <div class=\"fltovrtip\"> ");
			} else if (name.equals("OWNERID")) {
      out.write("<div class=\"floatLeft\">");
			} else {
      out.write("\n");
      out.write("        <div> ");
			}
			// The id of the Closed status is passed to every loadListValues call as its fourth
			// argument.
			Long stageID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
			// With ModifyProblems, each value becomes a spotEdit link that loads an editor. The
			// val attribute carries the raw value, and the _PH div is where the editor is placed.
			if (sdpAuthUtil.isUserPermitted(request, "ModifyProblems")) {
				if (type.equals("Pick List")) {
					// A site pick list with no value shows the organization-default label and uses
					// 0 as its value.
					if (value == null && "SITEID".equals(name)) {
						disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
						value = "0";
					}
					// The condition reads as (not QUEUEID and not SITEID and not OWNERID) or
					// showSiteListing(). Any other pick list, or any field when site listing is
					// shown, gets the plain call. QUEUEID, SITEID and OWNERID without site listing
					// get two extra arguments, an empty string and Input.
					if (!"QUEUEID".equals(name) && !"SITEID".equals(name) && !"OWNERID".equals(name)
							|| ServiceDeskUtil.getInstance().showSiteListing()) {
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
      out.write("','Problem','");
      out.print(problemID);
      out.write('\'');
      out.write(',');
      out.print(stageID);
      out.write(")\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(xssEncoder.encodeHTML(disVal));
      out.write("</a><div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>");
					} else {
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
      out.write("','Problem','");
      out.print(problemID);
      out.write('\'');
      out.write(',');
      out.print(stageID);
      out.write(",'','Input')\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(xssEncoder.encodeHTML(disVal));
      out.write("</a><div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>");
					}
				} else if (type.equals("Date/Time Field")) {
					// The value is unboxed as a Long. A positive value is formatted as dd MMM
					// yyyy, HH:mm:ss for the hidden _CAL input, and any other value gets the N/A
					// text. The visible link text is formatted separately for the user through
					// SDUtil.getTimeAsString.
					long timeInLong = (Long) value;
					if (timeInLong > 0L) {
						disVal = DateTime.longdateToString((Long) value, "dd MMM yyyy, HH:mm:ss");
					} else {
						disVal = bnd.getString("sdp.common.na");
					}
      out.write("\n");
      out.write("          <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name)));
      out.write("','Problem','");
      out.print(problemID);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(type));
      out.write("')\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(SDUtil.getTimeAsString(userID, (Long) value, bnd.getString("sdp.common.na")));
      out.write("</a><div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div><input type='hidden' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CAL\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(disVal));
      out.write("\" />");
				} else if (type.equals("Single Line") || type.equals("Multi Line")
						|| type.equals("Numeric Field") || type.equals("Chooser")) {
					// Without AddingRequester, the requester value is plain encoded text and not
					// an editable link.
					if (name.equals("ORIGINATORID") && !sdpAuthUtil.isUserPermitted(request, "AddingRequester")) {
      out.write('\n');
      out.print(xssEncoder.encodeHTML(disVal));
      out.write('\n');
					} else {
						if (value != null && (type.equals("Single Line") || type.equals("Multi Line"))) {
							value = (String) value;
						}
						// disVal is HTML-encoded first, and the replacements work on the encoder's
						// entity form of line feed and carriage return. The line-feed then
						// carriage-return pair is replaced first so it yields one <br>; any
						// remaining line feed then becomes <br>.
						disVal = xssEncoder.encodeHTML(disVal);
						if (type.equals("Multi Line")) {
							disVal = disVal.replaceAll("&#xa;&#xd;", "<br>");
							disVal = disVal.replaceAll("&#xa;", "<br>");
						}
      out.write("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(name));
      out.write("','Problem','");
      out.print(problemID);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(type));
      out.write("')\" val=\"");
      out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
      out.print(disVal);
      out.write("</a><div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>");
					}
				}
				// Not Editable values are only encoded and printed, with no link.
				if (type.equals("Not Editable")) {
      out.print(xssEncoder.encodeHTML(disVal));
				}
				// Any non-empty value reads as yes; only an empty string gives no.
				if (type.equals("CheckBox")) {
					String check = bnd.getString("sdp.problem.knownerror.no");
					if (!value.equals("")) {
						check = bnd.getString("sdp.problem.knownerror.yes");
					}
      out.print(check);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("          ");
				} else if (type.equals("Multiple")) {
					// A non-empty map is copied into a Hashtable and passed to getAsArrayList
					// under the name problemAssetArrayList. The tags below read a request-scope
					// attribute of that name. An empty map shows N/A instead of the list.
					HashMap map = (HashMap) value;
					if (map.size() > 0) {
						Hashtable hash = new Hashtable(map);
						HdServiceDeskUtil.getAsArrayList(hash, request, "problemAssetArrayList");
					}
      out.write("\n");
      out.write("        <a class='spotEdit' href='javascript:void(0);' onClick=\"loadSimpleFields('");
      out.print(xssEncoder.encodeJS(name));
      out.write("','Problem', '");
      out.print(problemID);
      out.write("', '");
      out.print(xssEncoder.encodeJS(type));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(site));
      out.write("')\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_CUR\">");
					if (map.size() == 0) {
      out.print(bnd.getString("sdp.common.na"));
					} else {
      out.write("\n");
      out.write("          ");
						// <logic:present> wrapping <logic:iterate> over the asset list stored in the request
						PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
						_jspx_th_logic_present_0.setPageContext(_jspx_page_context);
						_jspx_th_logic_present_0.setParent(null);
						_jspx_th_logic_present_0.setName("problemAssetArrayList");
						_jspx_th_logic_present_0.setScope("request");
						int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
						if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
							int evalPresentAfterBody;
							do {
      out.write("\n");
      out.write("            ");
								IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
								_jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
								_jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
								_jspx_th_logic_iterate_0.setId("assetList");
								_jspx_th_logic_iterate_0.setName("problemAssetArrayList");
								_jspx_th_logic_iterate_0.setScope("request");
								int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
								if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
									Object assetList = null;
									// When the iterate tag asks for buffering, out is swapped for
									// a body-content writer and restored by popBody after the
									// loop. Output written in between goes to the tag, not
									// straight to the response.
									if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
										out = _jspx_page_context.pushBody();
										_jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
										_jspx_th_logic_iterate_0.doInitBody();
									}
									// Refreshed after every doAfterBody, so the local variable
									// always tracks the element the tag currently exposes.
									assetList = _jspx_page_context.findAttribute("assetList");
									int evalIterateAfterBody;
									do {
      out.write("\n");
      out.write("              ");
										DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
										_jspx_th_bean_define_0.setPageContext(_jspx_page_context);
										_jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
										_jspx_th_bean_define_0.setId("assetID");
										_jspx_th_bean_define_0.setName("assetList");
										_jspx_th_bean_define_0.setProperty("id");
										_jspx_th_bean_define_0.doStartTag();
										// SKIP_PAGE from any tag ends the request at once, after
										// its handler goes back to the pool.
										if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
											_jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
											return;
										}
										_jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
										Object assetID = null;
										assetID = _jspx_page_context.findAttribute("assetID");
      out.write("\n");
      out.write("              <span id='SER_");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf( assetID )) );
      out.write("' key='");
      out.print( xssEncoder.encodeHTMLAttribute(String.valueOf( assetID )) );
      out.write('\'');
      out.write('>');
      out.write(' ');
										if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context)) {
											return;
										}
      out.write(" </span><br />\n");
      out.write("            ");
										evalIterateAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
										assetList = _jspx_page_context.findAttribute("assetList");
									} while (evalIterateAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
									if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
										out = _jspx_page_context.popBody();
									}
								}
								if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
									_jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
									return;
								}
								_jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
      out.write("\n");
      out.write("          ");
								evalPresentAfterBody = _jspx_th_logic_present_0.doAfterBody();
							} while (evalPresentAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
						}
						if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
							_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
							return;
						}
						_jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write(' ');
					}
      out.write("\n");
      out.write("      </a><div id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_PH\"></div>");
				}
      out.write("\n");
      out.write("    </div>\n");
      out.write("    ");
				// The owner's value is published as parent.problemTechId. The technician-details
				// icon gets class hide when there is no owner.
				if (name.equals("OWNERID")) {
					String css = "show";
					if (value == null) {
						css = "hide";
					}
      out.write("\n");
      out.write("      <div class=\"floatLeft\">\n");
      out.write("      <script>parent['problemTechId'] = ");
      out.print(xssEncoder.encodeJS(String.valueOf(value)));
      out.write(";</script>\n");
      out.write("      <img src='/images/spacer.gif' class=\"viewreqstrdet ");
      out.print(css);
      out.write("\" onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' align='absmiddle' hspace='3' /><!-- NO OUTPUTENCODING -->\n");
      out.write("      </div>\n");
      out.write("      ");
				}
			} else {
				// Without the permission, values are printed as text. Dates use the same
				// positive-value rule as above. For multi-value fields an empty map shows N/A;
				// otherwise each HTML-encoded entry is appended, with a <br>, after whatever
				// disVal already holds.
				if (type.equals("Date/Time Field")) {
					long timeInLong = (Long) value;
					if (timeInLong > 0L) {
						disVal = DateTime.longdateToString((Long) value, "dd MMM yyyy, HH:mm:ss");
					} else {
						disVal = bnd.getString("sdp.common.na");
					}
				} else if (type.equals("Multiple")) {
					HashMap map = (HashMap) value;
					Iterator iter = map.keySet().iterator();
					if (map.size() == 0) {
						disVal = bnd.getString("sdp.common.na");
					}
					while (iter.hasNext()) {
						Object key = iter.next();
						disVal = disVal + xssEncoder.encodeHTML((String) map.get(key)) + "<br>";
					}
				}
      out.print(disVal);
      out.write("<!-- NO OUTPUTENCODING -->\n");
      out.write("        ");
			}
      out.write("\n");
      out.write("\n");
      out.write("    </div></div></td>\n");
      out.write("    ");
			// An odd position closes the row opened by the field before it.
			if (pos % 2 == 1) {
      out.write("</tr>");
			}
		}
	}
      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      // The hidden inline edit form posts to EditPartDetails.jsp in ProblemFrame. It carries
      // PROBLEMID so the update targets the same record.
      out.write("<div id=\"ProDetInFrame\" class='hide'>\n");
      out.write("  <form name=\"ProblemForm\" action=\"/problem/EditPartDetails.jsp\" method=\"POST\" target=\"ProblemFrame\">\n");
      out.write("    <input type='hidden' name=\"PROBLEMID\" value=\"");
      out.print(problemID);
      out.write("\" />\n");
      out.write("      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("        <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
      out.print(bnd.getString("sdp.problem.details"));
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>\n");
      out.write("        <tr>\n");
      out.write("          <td colspan=\"4\">\n");
      out.write("            ");
	// Marks the fragment below as rendered inline for the Problem module. mod is read back from
	// the Module attribute, and selTabName falls back to it when no tabName attribute is set.
	request.setAttribute("inline", "true");
	request.setAttribute("Module", "Problem");
      out.write("\n");
      out.write("            ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");
      out.write("\t");

	String css = "oddRow";
	StringBuilder calDet = new StringBuilder();
	HashMap csiJs = new HashMap();
	String mod = "Problem";
	String selTabName = (String) request.getAttribute("tabName");
	if (request.getAttribute("Module") != null) {
		mod = (String) request.getAttribute("Module");
		if (selTabName == null) {
			selTabName = mod;
		}
	}
	// site_id becomes 0 when sites are enabled and no SITEID attribute is set, and it is used for
	// the add-assets button.
	Long site_id = (Long) request.getAttribute("SITEID");
	if (ServiceDeskUtil.getInstance().isSiteEnabled() && site_id == null) {
		site_id = 0L;
	}
	// Only a select named group gets an onChange that submits the group id. Every select looks up
	// its name in this map, so other selects print the lookup result, which is null.
	csiJs.put("group", "onChange='submitGroupID(this.form)'");
	// position pairs fields two to a row, like pos above. In the Problem module ORIGINATORID is
	// skipped and undoes its increment.
	int position = -1;
	for (int cnt = 0; cnt < fields.size(); cnt++) {
		position++;
		FieldDetail detail = (FieldDetail) fields.get(cnt);
		String name = detail.getName();
		String type = detail.getType();
		Object value = detail.getValue();
		if (mod.equals("Problem") && name.equals("ORIGINATORID")) {
			position--;
		} else {
			ArrayList optsList = detail.getAllowedValues();
			// The placeholder values null, dash, single space and N/A are treated as empty. Inputs
			// then start blank, and such a value marks no option as selected.
			if (value == null || value.equals("-") || value.equals(" ") || value.equals("N/A")) {
				value = "";
			}
			// When site listing is hidden, SITEID is rendered through the Single Line branch as a
			// search box instead of a select.
			if ("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing()) {
				type = "Single Line";
			}
			if (position % 2 == 0) {
				if (css.equals("oddRow")) {
					css = "evenRow";
				} else {
					css = "oddRow";
				}
      out.write("<tr class='");
      out.print(css);
      out.write('\'');
      out.write('>');
			}
      out.write("\n");
      out.write("\t\t<td nowrap=\"nowrap\" valign='middle' width=\"10%\">\n");
      out.write("\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(xssEncoder.encodeHTML(detail.getDisplayName()));
      out.write("</b>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<td width='23%' nowrap=\"nowrap\" id='Spot_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("'>\n");
      out.write("\t\t\t");
			if (type.equals("Pick List")) {
				// SUBCATEGORYID and ITEMID also keep their whole option list in hidden divs. Each
				// entry is a list of id, name and parent id; the parent id is written as parId,
				// and the entry matching the current value is marked sel='true'.
				if (name.equals("SUBCATEGORYID")) {
      out.write("\n");
      out.write("\t\t\t\t\t<div id='SubCategory_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");
					if (optsList != null) {
						for (int opts = 0; opts < optsList.size(); opts++) {
							ArrayList listForm = (ArrayList) optsList.get(opts);
							if (value != null && listForm.get(0).toString().equals(value.toString())) {
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' sel='true' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
							} else {
      out.write("<div id='SC_");
      out.print(listForm.get(0));
      out.write("' scId='");
      out.print(listForm.get(0));
      out.write("' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
							}
						}
					}
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");
				} else if (name.equals("ITEMID")) {
      out.write("\n");
      out.write("\t\t\t\t\t<div id='Item_PH' class='hide'>\n");
      out.write("\t\t\t\t\t\t");
					if (optsList != null) {
						for (int opts = 0; opts < optsList.size(); opts++) {
							ArrayList listForm = (ArrayList) optsList.get(opts);
							if (value != null && listForm.get(0).toString().equals(value.toString())) {
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" sel='true' itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
							} else {
      out.write("<div id=\"I_");
      out.print(listForm.get(0));
      out.write("\" itemId=\"");
      out.print(listForm.get(0));
      out.write("\" parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</div><!--NO OUTPUTENCODING-->\n                                                                        ");
							}
						}
					}
      out.write("\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t");
				}
      out.write("\n");
      out.write("\t\t\t\t<select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class='formStyle' style=\"width:76%\" ");
      out.print(csiJs.get(name));
      out.write(" id='Inline_");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("'><!--NO OUTPUTENCODING-->\n");
      out.write("\t\t\t\t\t");
				// The choose option has value 0 in the WorkOrder module and -1 otherwise.
				// STATUSID, STAGEID and SITEID get no choose option.
				if (!name.equals("STATUSID") && !name.equals("STAGEID") && !name.equals("SITEID")) {
					if (mod.equals("WorkOrder")) {
      out.write("<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
					} else {
      out.write("<option value=\"-1\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>");
					}
				}
				// Apart from SUBCATEGORYID and ITEMID, options are CommonListForm objects whose id
				// is compared with the current value as text. Those two use id, name and parent-id
				// lists instead, and their options carry class hide and a parId.
				if (!name.equals("SUBCATEGORYID") && !name.equals("ITEMID")) {
					if (optsList != null) {
						for (int opts = 0; opts < optsList.size(); opts++) {
							CommonListForm listForm = (CommonListForm) optsList.get(opts);
							String val = listForm.getId();
							if (value != null && listForm.getId().equals(value.toString())) {
								String optValue = listForm.getName();
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write("\" selected>");
      out.print(xssEncoder.encodeHTML(optValue));
      out.write("</option>");
							} else {
								String optValue = listForm.getName();
      out.write("<option value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(val));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(optValue));
      out.write("</option>");
							}
						}
					}
				} else if (optsList != null) {
					for (int opts = 0; opts < optsList.size(); opts++) {
						ArrayList listForm = (ArrayList) optsList.get(opts);
						if (value != null && listForm.get(0).toString().equals(value.toString())) {
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" selected class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                                        ");
						} else {
      out.write("<option value=\"");
      out.print(listForm.get(0));
      out.write("\" class='hide' parId=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) listForm.get(2)));
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) listForm.get(1)));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                                        ");
						}
					}
				}
      out.write("\n");
      out.write("\t\t\t\t</select>");
				// WORKSTATIONID gets an add link for associating items. The link uses the request
				// id found for the woID request attribute.
				if (name.equals("WORKSTATIONID")) {
					Long req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID"));
      out.write("<span class=\"fontBlackBold\">&nbsp;<a href=\"javascript:showCIsForAssociation('");
      out.print(req_ID);
      out.write("')\"><img src=\"images/spacer.gif\" class=\"add-items\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a></span>");
				}
			} else if (type.equals("Date/Time Field")) {
				String buttonID = name + "_but";
      out.write("\n");
      out.write("\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(value);
      out.write("\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\"/><!--NO OUTPUTENCODING-->\n");
      out.write("\t\t\t\t<input type='text' id=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("_Display\" readonly=\"true\" class=\"formStyle\" style=\"width:75%\"/> ");
				// Date fields are a hidden input holding the raw value plus a read-only display
				// box. In Problem, DUEBYTIME and CLOSEDTIME are each validated against
				// REPORTEDTIME with less. In Change, scheduled start and end, and created and
				// completed, are validated against each other. Any other date field gets a plain
				// calendar.
				if ("Problem".equals(mod)) {
					if ("DUEBYTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"DUEBYTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.duedate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else if ("CLOSEDTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CLOSEDTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.closeddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else {
      out.write("\n");
      out.write("                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					}
				} else if ("Change".equals(mod)) {
					if ("SCHEDULEDSTARTTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else if ("SCHEDULEDENDTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else if ("CREATEDTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else if ("COMPLETEDTIME".equals(name)) {
      out.write("\n");
      out.write("\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick='initCalendar(\"");
      out.print(xssEncoder.encodeJS(name));
      out.write("\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					} else {
      out.write("\n");
      out.write("                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
					}
				} else {
      out.write("\n");
      out.write("            \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"date\" onClick=\"initCalendar('");
      out.print(xssEncoder.encodeJS(name));
      out.write("');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
				}
			} else if (type.equals("Single Line")) {
				// SITEID becomes a hidden id plus a searchable name box. A usable value is parsed
				// as the site id and its name looked up; null, the text null or an empty value
				// fall back to id 0 and the no-site label. The autocompleter targets
				// Inline_SITEID, and the lookup window is given the current id and name.
				if (!"SITEID".equals(name)) {
      out.write("<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute((String) value));
      out.write("\" style=\"width:75%\"/>");
				} else {
					String siteName = null;
					Long siteID = null;
					if (value != null && !"null".equals(value) && !"".equals(value)) {
						siteID = Long.parseLong(value.toString());
						siteName = SDUtil.getSiteName(siteID, null);
					} else {
						siteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
						siteID = Long.parseLong("0");
					}
      out.write("\t\n");
      out.write("\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(siteID);
      out.write("\" name='SITEID' id=\"Inline_SITEID\" >\n");
      out.write("\t\t\t\t<input type=\"text\" value='");
      out.print(xssEncoder.encodeHTMLAttribute(siteName));
      out.write("' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formStyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">\n");
      out.write("\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>\n");
      out.write("\t\t\t\t<script type=\"text/javascript\">\n");
      out.write("\t\t\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\"");
      out.print(bnd.getString("sdp.admin.site.listview.title"));
      out.write("\" class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID=");
      out.print(xssEncoder.encodeURL(String.valueOf(session.getAttribute("userID"))));
      out.write("&SELECTEDSITEID=");
      out.print(siteID);
      out.write("&SELECTEDSITENAME=");
      out.print(xssEncoder.encodeURL(siteName));
      out.write("','site', 'width=900,height=500,scrollbars=1')\">\t\n");
      out.write("\t\t\t\t");
				}
			} else if (type.equals("Numeric Field")) {
      // Numeric fields may be left empty but are checked with isNumeric in the browser, which
      // shows the localized error text on failure.
      out.write("<input type='text' name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" value=\"");
      out.print(value);
      out.write("\" style=\"width:75%\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
      out.print(bnd.getString("sdp.jserror.requestcustomfields"));
      out.write("\"><!--NO OUTPUTENCODING-->\n                                ");
			} else if (type.equals("Multi Line")) {
      out.write("<textarea name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" class=\"formStyle\" style=\"width:75%\">");
      out.print(xssEncoder.encodeHTML((String) value));
      out.write("</textarea>");
			} else if (type.equals("Not Editable")) {
      out.print(xssEncoder.encodeHTML(detail.getDisplayValue()));
			} else if (type.equals("Chooser")) {
				sdpAuthUtil.isUserPermitted(request, "AddingRequester");
      out.write("\n");
      out.write("\n");
      out.write("\t\t\t\t<input type='text' value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(detail.getDisplayValue()));
      out.write("\" name=\"reqName\" class=\"formStyle\" id=\"reqSearch\" style=\"width:75%;\"  /><div id=\"search_requester\" class=\"autocomplete\"></div>\n");
				if (name.equals("ORIGINATORID") || name.equals("INITIATORID")) {
      out.write("\n");
      out.write("\t\t\t\t\t<script type=\"text/javascript\">\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'reqSearch';\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';\n");
      out.write("\t\t\t\t\t</script>\n");
      out.write("\n");
      out.write("\t\t\t\t<a href=\"javascript:NewWindow('/SearchRequester.do?fromModule=");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("&woReqName=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.reqName&reqMobile=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.CONTACTNUMBER&reqDept=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.LOCATION&woReqID=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.REQID&reqWS=document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.WORKSTATIONID&startsWith='+document.");
      out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(mod)));
      out.write("Form.reqName.value,'selectuser','700','500','yes','center')\"><img src=\"/images/spacer.gif\" class=\"userslookup\" hspace=\"5\" vspace=\"0\" border=\"0\"></a></span>\n");
				}
      out.write("\n");
      out.write("\t\t\t\t<input type='hidden' id='locationField' name='LOCATION'>\n");
      out.write("\t\t\t\t<input type='hidden' name='CONTACTNUMBER' id=\"contactNoField\">\n");
      out.write("\t\t\t\t<input type='hidden' name='REQID' id=\"requesterID\">\n");
      out.write("\t\t\t\t<input type='hidden' name='WORKSTATIONID' id=\"workstationID\">\n");
      out.write("\t\t\t\t");
			} else if (type.equals("Multiple")) {
				// ASSETID gets the id assetlist. SERVICEID options come straight from its map,
				// while ASSETID options come from getSortedMap, so their order follows that method
				// rather than HashMap iteration.
				if ("ASSETID".equals(name)) {
      out.write("<select id=\"assetlist\" name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
				} else {
      out.write("<select name=\"");
      out.print(xssEncoder.encodeHTMLAttribute(name));
      out.write("\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
				}
				if ("SERVICEID".equals(name)) {
					HashMap serviceList = (HashMap) value;
					Iterator iter = serviceList.keySet().iterator();
					while (iter.hasNext()) {
						Object serviceId = iter.next();
						String serviceName = (String) serviceList.get(serviceId);
      out.write("<option value='");
      out.print(serviceId);
      out.write('\'');
      out.write('>');
      out.print(xssEncoder.encodeHTML(serviceName));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
					}
				} else if ("ASSETID".equals(name)) {
					HashMap assetList = (HashMap) value;
					LinkedHashMap sortedAssetList = ServiceDeskUtil.getInstance().getSortedMap(assetList);
					Iterator iter2 = sortedAssetList.keySet().iterator();
					while (iter2.hasNext()) {
						Object key = iter2.next();
      out.write("<option value='");
      out.print(key);
      out.write('\'');
      out.write('>');
      out.print(xssEncoder.encodeHTML((String) sortedAssetList.get(key)));
      out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
					}
				}
      out.write("\n");
      out.write("\t\t\t\t</select>\n");
      out.write("\t\t\t\t");
				// The asset add button passes the site id and module when sites are enabled and
				// calls showAssets with no arguments otherwise. Every other multi-value field
				// opens the service list view.
				if ("ASSETID".equals(name)) {
					if (ServiceDeskUtil.getInstance().isSiteEnabled()) {
      out.write("<img onClick=\"showAssets('");
      out.print(site_id);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(mod));
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
					} else {
      out.write("<img onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
					}
				} else {
      out.write("<img onClick=\"invokeServiceListView('");
      out.print(xssEncoder.encodeJS(mod));
      out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
				}
			} else if (type.equals("CheckBox") && name.equals("KNOWNERROR")) {
				String check = bnd.getString("sdp.problem.knownerror.no");
				if (!value.equals("")) {
					check = bnd.getString("sdp.problem.knownerror.yes");
				}
      out.print(check);
      out.write("<!--NO OUTPUTENCODING-->\n                                ");
			}
      out.write("\n");
      out.write("\t\t</td>\n");
      out.write("\t\t");
			if (position % 2 == 1) {
      out.write("</tr>");
			}
		}
	}
	pageContext.setAttribute("CalDet", calDet.toString());
      out.write("\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
      out.write("          </td>\n");
      out.write("        </tr>\n");
      out.write("        <tr>\n");
      out.write("        <td align='center' colspan=\"4\" valign='middle'>\n");
      out.write("          <input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.common.update"));
      // Before submitting, every entry of the SERVICEID and ASSETID lists is selected so that all
      // of them are posted. validateTime can cancel the submit by returning false.
      out.write("\" class='formStylebuttonAct' onClick=\"parent.selectAllFromList(document.ProblemForm.SERVICEID);parent.selectAllFromList(document.ProblemForm.ASSETID); return parent.validateTime(this.form);\" />&nbsp;&nbsp;\n");
      out.write("          <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' />\n");
      out.write("          <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceProblemDetails()\" />\n");
      out.write("        </td>\n");
      out.write("      </tr>\n");
      out.write("    </table>\n");
      out.write("  </form>\n");
      out.write("</div>\n");
	// When no Submit parameter is present, the autocompleter is built from the ids a Chooser field
	// published on parent. It is skipped when none were set.
	if (request.getParameter("Submit") == null) {
      out.write("\n");
      out.write("<script>\n");
      out.write("  ");
      out.print(calDet);
      out.write("\n");
      out.write("  //parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);\n");
      out.write("  if(parent[\"AutoCompleter_Input\"] != null) {\n");
      out.write("    var autoCompleter = new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'});//No I18N\n");
      out.write("  }\n");
      out.write("</script>\n");
      out.write("  ");
	}
      out.write('\n');
      out.write("\n");
      out.write("\t\t\t\t</div>\n");
      out.write("\t\t\t\t<script>\n");
      // Copies the freshly rendered header, detail view and edit form from this frame over the
      // matching sections of the parent page, replacing the state shown before closing.
      out.write("\t\t\t\tparent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails').innerHTML; // No I18n\n");
      out.write("\t\t\t\tparent.document.getElementById('ProDetInFrame').innerHTML = document.getElementById('ProDetInFrame').innerHTML; // No I18n\n");
      out.write("\t\t\t\tparent.document.getElementById('ProblemHeader').innerHTML = document.getElementById('ProblemHeader').innerHTML; // No I18n\n");
      out.write("\t\t\t\t</script>\n");
      out.write("\t\t\t");

			   	}
      out.write("\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t\t<script>\n");
      // The dialog gets the innerHTML of the test div, which holds the optional-task form, at a
      // width of 400.
      out.write("        parent.showDialog(document.getElementById('test').innerHTML,'position=absmiddle, title='+parent.getMessageForKey(\"sdp.problem.closurerule.optfields.dialogheader\")+',width=400'); // No I18n\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");

        	}
        	else
        	{
      // With no optional tasks, the problem is already closed, so the parent simply returns to the
      // problem list.
      out.write("\n");
      out.write("\t\t\t<script>\n");
      out.write("\t\t\t\tparent.location.href=\"/Problems.cc\"; // No I18n\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");

        	}
	  }
		else
		{
	      out.write("\n");
	      out.write("\t\t<div id='closeProblemError' class='hide'>");
 // Unmet rules are joined with a comma and space, except Tasks and WORKLOG, which add localized
 // sentences at the end with no separator. For [Resolution, Tasks, Category] the text is
 // Resolution, Category followed by the task-close message. The result fills
 // sdp.problem.close.error.
 StringBuilder builder = new StringBuilder();
	      																	boolean tasksNotClosed = false;
																			boolean worklogNotAdded = false; 
																			for(int cnt=0;cnt<list.size();++cnt)
																			{
																				if("Tasks".equals((String)list.get(cnt))){
																					tasksNotClosed = true;
																				}else if("WORKLOG".equals((String)list.get(cnt))){
																					worklogNotAdded = true;
																				}else{
																				   if(builder.length()>0) {
																						builder.append(", ");
																					}
																					builder.append(list.get(cnt));
																				}																				
																			}
																			if(tasksNotClosed){
																			builder.append(bnd.getString("sdp.problem.close.error.taskclose"));
																			}
 																			if(worklogNotAdded){
																				builder.append(bnd.getString("sdp.admin.common.close.rule.worklognotadded"));
																				}
      out.print(bnd.getString("sdp.problem.close.error", new Object[]{String.valueOf( builder )}));
      out.write("</div>\n");
      out.write("\t\t<script>\n");
      // The error is shown through the parent's progress indicator, and the parent form's Sub
      // button, when it exists, is enabled again.
      out.write("\t\tparent.closeProgressIndicator(document.getElementById(\"closeProblemError\").innerHTML, false);\n");
      out.write("\t\tif(parent.document.ProblemForm != null) {\n");
      out.write("  \t                                 if(parent.document.ProblemForm.Sub) {\n");
      out.write("  \t                                         parent.document.ProblemForm.Sub.disabled = false;\n");
      out.write("  \t                                 }\n");
      out.write("  \t                         }\n");
      out.write("\t\t</script>\n");
      out.write("\t\t");

		}
	}
	}

	catch(Exception e)
	{
		e.printStackTrace();
		
      out.write("\n");
      out.write("\t    <script>parent.location=\"/jsp/AuthError.jsp\";</script>\n");
      out.write("\t    ");

	}
	
      out.write("\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Anything else clears whatever is still buffered
      // and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, early returns included, so the page context goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the name property of the current assetList element inside the iterate loop. It returns
   * true when the tag asks to skip the rest of the page, and the caller then returns at once. The
   * handler goes back to its pool on both paths.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("assetList");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
