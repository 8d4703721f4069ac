/*
 * Renders and processes a technician leave form shown in a dialog of the parent calendar window.
 * Each request first writes the shared page header, which holds scripts, styles and client-side
 * user and app JSON, and it writes that header once per request. It then checks leave permission
 * before doing anything else. A request with a TYPE parameter cancels a leave when TYPE is DELETE,
 * and a request with a submit parameter adds or updates a leave; both answer with small scripts
 * that alert errors and refresh the parent calendar, then stop. In other cases, and when the
 * chosen dates clash with an existing leave, it builds a map of field values from a stored leave
 * or from request parameters and writes a form that posts back to this same page.
 */
package org.apache.jsp.calendar;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.LeaveUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Page servlet whose work all happens in _jspService; its fields are set only at class load or
 * init, so one instance can serve concurrent requests without sharing per-request state.
 */
public final class MarkUnavailability_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out the PageContext for each request and takes it back in the
   * finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the two included header fragments, each with a Long value, filled once in the static
   * block and handed to the JSP runtime through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 2 matches the two fragment entries put right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; both objects come from this servlet's own context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles every HTTP method the same way, and all output goes through the buffered JspWriter.
   * Each early return below still passes through the finally block, which releases the page
   * context.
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
      // The arguments after response are no error page URL, a session, an 8192-byte buffer and
      // auto flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can restore it before clearing the buffer.
      _jspx_out = out;

      out.write('\n');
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

	// Both JSON objects are serialized into the page further down; sdp_app_obj is first changed
	// for technicians, so that change reaches the browser.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// userID, utype and userType are set only after all four reads succeed. A missing key aborts
	// the block silently and leaves those three null, while sdUserId and the other earlier reads
	// may already hold values. A null userType then skips the license info, and TECHID=-1 later
	// stores a null TECHNICIANID.
	try {
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	} catch(Exception ex) {
	}
	// Only technicians get LICENSE_INFO added; it reaches the browser inside the sdp_app JSON
	// written below.
	if("technician".equalsIgnoreCase(userType)) { //No I18N
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	SDRequestWrapper sdWrapper = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
	// buildNum is appended as the build query value on every script and stylesheet URL written
	// below.
	String buildNum = SDDataManager.getInstance().getBuildNumber(); 
	// Used only for the permission checks in the submit branch.
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// This read is outside the try above, so a missing DIRECTION key throws into the page-level
	// catch.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
   
    // The header block is written only while JS_CSS_LOADED is absent. The attribute is set at the
    // block's end, so any later check of it in the same request skips the scripts and styles.
    if (request.getAttribute("JS_CSS_LOADED") == null)
    {

        // ONLY FOR MSP
        if (ServiceDeskUtil.getInstance().isMSPLicense())
        {
            // Both values are printed below as JavaScript literals, so a null Boolean would print
            // as the literal null.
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

        // Only the exact, case-sensitive text RTL picks the right-to-left stylesheet; any other
        // direction gets the default one.
        if(clientDirection.equals("RTL"))
        {
		
							
			
            out.write("\n");
            out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
            out.write(" \t\t");

        }
        else
        {
	
                
                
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
            out.print(onholdScheduleMandatory);
            out.write(";\n");
            out.write("var isTopicGroupEnabled = ");
            out.print(topicGroupEnabled);
            out.write(";\n");
            out.write("var isMSP = true; </script>\n");
            out.write("    ");
        
        }
        else
        {
        
            // Without an MSP license the client flags are fixed: the on-hold schedule is
            // mandatory, topic groups are off and isMSP is false.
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
            out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
            out.print(buildNum);
            out.write("\"></script>\n");

	// The parent logger's level is passed to the client logger script as text, so browser logging
	// can follow the server setting.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The authenticated credential is used first; the USERID request parameter is consulted only
	// when there is no credential.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	} 	else 	{
		String user = request.getParameter("USERID");					
		// The parameter is skipped when it is empty, the literal text null, or contains '@'.
		// Otherwise it is parsed as a number, and the client userID stays null when no case
		// applies.
		if(user != null && !user.equals("") && !user.equals("null"))	{
			if(!user.contains("@"))	{
				userIDCl = new Long(user);
			}
		}
	}	
    
            out.write("\n");
            out.write("<script>\n");
            out.write("var curLevStr = '");
            // Prints the Level's name, or null when the parent logger has no level of its own.
            out.print(curLev);
            out.write("';\n");
            out.write("//Level.INFO is stored as default..\n");
            out.write("var curLev = 800;\n");
            out.write("\n");
            out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
            out.write("var len = levelVals.length;\n");
            out.write("\n");
            out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
            // The loop maps the name to its number. For example, FINE sets curLev to 500, while
            // null or a name not in the table leaves the INFO default of 800.
            out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
            out.write("{\n");
            out.write("    var obj = levelVals[levelIndex];    \n");
            out.write("    if(curLevStr==obj.NAME)\n");
            out.write("    {\n");
            out.write("        curLev=obj.VALUE;\n");
            out.write("        break;\n");
            out.write("    }\n");
            out.write("}\n");
            // Printed without quotes, so a null id becomes the JavaScript literal null.
            out.write("var userID = ");
            out.print(userIDCl);
            out.write(";\n");
            out.write("</script>\n");
            out.write("");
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
            out.write("    if(!parent.fromIframe){\n");
            out.write("        var fromIframe='false';\n");
            out.write("    }\n");
            // isNewPage is JS-encoded because it sits inside a single-quoted script string.
            out.write("    var isNewpage='");
            out.print(xssEncoder.encodeJS(isNewPage));
            out.write("';//No I18N\n");
            out.write("    var enableEncoding = true;\n");
            // Both tests compare the printed text of the system property. When the property is
            // unset it prints as null and encoding stays on; only false or no turn it off.
            out.write("    if( '");
            out.print(System.getProperty( "disable.xss.encode" ));
            out.write("' == \"false\" || '");
            out.print(System.getProperty( "disable.xss.encode" ));
            out.write("' == \"no\" )\n");
            out.write("    {\n");
            out.write("  enableEncoding = false;\n");
            out.write("    }\n");
            out.write("    \n");
            // Printed without quotes as a script expression. When the request attribute is absent
            // the script sees null, and the test below leaves fromIframe unchanged.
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
            // Treats the page as new UI when its URL contains /BarcodeScanAction.do or the
            // isNewpage text contains true.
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
            // The JSON text is JS-escaped to fit inside a single-quoted string. JSON.parse then
            // rebuilds the objects on the parent window, where the include calls below read
            // LOCALE, BUILD_NUMBER and DIRECTION.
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
            out.print( request.getContextPath() );
            out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
            out.write("        includeSDPScripts('");
            out.print( request.getContextPath() );
            out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
            out.write("    </script>\n");
            out.write("  ");

        // Marks the header as written for the rest of this request.
        request.setAttribute("JS_CSS_LOADED", "true");
     }
            out.write("\n");
            out.write("<script>\n");
            // Both helpers are defined only when jQuery is already loaded.
            out.write("if(window.jQuery)\n");
            out.write("{\n");
            // Turns serialized form fields into one object, and empty values become ''. A name
            // seen twice becomes an array: two fields a=1 and a=2 give {a:["1","2"]}.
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
            out.write("  jQuery.fn.sortSelectBox = function()\n");
            out.write("  {\n");
            // Options valued -1 and '' are lifted out before sorting and put back in front
            // afterwards, the '' option first and then -1. A placeholder whose text is empty is
            // not lifted out, so it stays among the sorted options.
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
            // Compares lower-cased text, so b sorts before C.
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
            // After rebuilding, the first option is selected, which is a placeholder when one was
            // put back.
            out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
            out.write("  }\n");
            out.write("  \n");
            out.write("  \n");
            out.write("}\n");
            out.write("</script>\n");
            out.write("");

// The DC integration script is loaded only when the Assets module and DC settings are both on and
// isAssetBuild returns false.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n");

}

            out.write('\n');
            out.write('\n');
            out.write("\n");
            out.write("\n");
            // Hidden divs hold localized texts under ids equal to their resource keys, the same
            // keys that the alert scripts below pass to parent.getTranslation.
            out.write("<div class='hide'>\n");
            out.write("  <div id='sdp.calendar.markleave.cancel.error.msg'>");
            out.print(bnd.getString("sdp.calendar.markleave.cancel.error.msg"));
            out.write("</div>\n");
            out.write("  <div id='sdp.calendar.markleave.add.mail.failed.msg'>");
            out.print(bnd.getString("sdp.calendar.markleave.add.mail.failed.msg"));
            out.write("</div>\n");
            out.write("  <div id='sdp.calendar.markleave.alert.premarked'>");
            out.print(bnd.getString("sdp.calendar.markleave.alert.premarked"));
            out.write("</div>\n");
            out.write("  <div id='sdp.common.error.unknown'>");
            out.print(bnd.getString("sdp.common.error.unknown"));
            out.write("</div>\n");
            out.write("</div>\n");
            out.write("\n");

try
{
	// The permission gate runs before any parameter is read, so an unauthorized request neither
	// cancels nor saves a leave; AuthError.jsp is written in place of the form.
	if(!LeaveUtil.getInstance().isAuthorizedForLeaveOperations(request))
	{
        org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp", out, false);

		return;
	}
}

catch(IllegalArgumentException iae)
{
    // An IllegalArgumentException from the permission check becomes AuthError.jsp with an ErrorMsg
    // query value holding the localized invalid-parameter text. The path holds no '?', so '?' is
    // the separator chosen.
    org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.invalid.param")), request.getCharacterEncoding()), out, false);
	return;
}

	DataObject daob = null;
	String newwindow = request.getParameter("newwindow");
	// Any TYPE parameter takes this branch and ends the request, but only DELETE does work; other
	// values go straight to the calendar refresh.
	if(request.getParameter("TYPE") != null)
	{
		try
		{
			if(request.getParameter("TYPE").equals("DELETE"))
			{
				// A missing or empty LEAVEID raises IllegalArgumentException, which lands in the
				// invalid-parameter alert below. A non-numeric LEAVEID throws
				// NumberFormatException from new Long, and the generic catch reports it as an
				// unknown error.
				if(request.getParameter("LEAVEID") == null || "".equals(request.getParameter("LEAVEID")))
					throw new IllegalArgumentException();
				LeaveUtil.getInstance().cancelLeave(new Long(request.getParameter("LEAVEID")));
			}
		}
		catch(ServiceDeskException sde)
		{
			// Logs to standard output and alerts the localized cancel error; the calendar refresh
			// below still runs.
			System.out.println("Could not Cancel Leave. ServiceDeskException: "+sde.getErrorCode()+": "+sde.getMessage());
            
            out.write("\n");
            out.write("        <script>\n");
            out.write("            alert(parent.getTranslation(\"sdp.calendar.markleave.cancel.error.msg\"));            // No I18N\n");
            out.write("        </script>\n");
            out.write("        ");

		}
		catch(IllegalArgumentException iae)
		{
            out.write("\n");
            out.write("        <script>\n");
            out.write("            alert(parent.getTranslation(\"sdp.common.url.invalid.param\"));            // No I18N\n");
            out.write("        </script>\n");
            out.write("        ");

		}
		catch(Exception une)
		{		
			
            out.write("<script>alert(parent.getTranslation(\"sdp.common.error.unknown\"));</script>");

		}
		// Without a from parameter the parent's technician calendar is reloaded. With one, the
		// parent reloads the calendar for its SelTech entry and closes the dialog. In both cases
		// the output is a script only, with no form.
		if(request.getParameter("from") == null)
		{
            out.write("<script>parent.reloadTechCalendar();</script>");

		}
		else
		{
            out.write("<script>parent.loadCalendarForTech(parent[\"SelTech\"]);parent.closeDialog();</script>");

		}
		return;
	}
	else if(request.getParameter("submit") != null)
	{
		// -1 stands in for a new leave when LEAVEID is absent. A non-numeric LEAVEID throws here,
		// outside the inner try, and reaches the page-level catch.
		Long leaveId = request.getParameter("LEAVEID")==null?new Long(-1):new Long(request.getParameter("LEAVEID"));
		// The save runs only when isTechOnLeaveForDate returns false. Otherwise the premarked
		// alert is written and control falls through to render the form again.
		if(!LeaveUtil.getInstance().isTechOnLeaveForDate(request,leaveId))
		{
		 	try
			{
				// Whether LEAVEID is present, not its value, decides between add and update.
				if(request.getParameter("LEAVEID") == null)
					daob = LeaveUtil.getInstance().addLeave(request);	
				else
					daob = LeaveUtil.getInstance().updateLeave(leaveId,request);
			}
			catch(ServiceDeskException sde)
			{
				// Judging by its log line, a ServiceDeskException here is treated as a saved leave
				// whose mail notification failed. The alert says so, and the flow continues to the
				// refresh.
				System.out.println("Leave Added/Updated but mail notification failed. ServiceDeskException: "+sde.getErrorCode()+": "+sde.getMessage());
                
            out.write("\n");
            out.write("            <script>\n");
            out.write("            alert(parent.getTranslation(\"sdp.calendar.markleave.add.mail.failed.msg\"));        // No I18N\n");
            out.write("            </script>\n");
            out.write("            ");

			}
			catch(Exception une)
			{
				
				
            out.write("<script>alert(parent.getTranslation(\"sdp.common.error.unknown\"));</script>");

			}
			// The refresh runs after every outcome of the save, including the unknown-error alert.
			// FROM is parsed with the same dd MMM yyyy pattern the form uses. Calendar months
			// start at 0, so a FROM in March gives month 2, while date and year are the plain day
			// and year.
			long fromDate = DateTime.dateInLong(request.getParameter("FROM"),"dd MMM yyyy");
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(fromDate);
			int date = cal.get(Calendar.DATE);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			if(request.getParameter("from") == null)
			{
                
            out.write("\n");
            out.write("            <script>\n");
            out.write("            ");

                            // The backup technician prompt needs the AssigningTechnician
                            // permission and a DOBACKUPCONFIG request attribute; under an MSP
                            // license the user must also hold SDAdmin.
                            if(sdpAuthUtil.isUserPermitted(request,"AssigningTechnician") && request.getAttribute("DOBACKUPCONFIG") != null)
                            {
								if(!ServiceDeskUtil.getInstance().isMSPLicense() || (sdpAuthUtil.isUserPermitted(request,"SDAdmin")))
								{
                            
            out.write("\n");
            out.write("                if(confirm(\"");
            out.print(bnd.getString("sdp.calendar.markleave.confirm"));
            out.write("\\n");
            out.print(bnd.getString("sdp.calendar.markleave.confirm1"));
            out.write("\"))\n");
            out.write("                {\n");
            out.write("                    var url=\"TechnicianCalendar.jsp?techId=");
            // The id is URL-encoded for the query string and then JS-encoded, because the URL sits
            // inside a JavaScript string literal.
            out.print(xssEncoder.encodeJS(xssEncoder.encodeURL(request.getParameter("TECHNICIANID"))));
            out.write("&date=");
            out.print(date);
            out.write("&month=");
            out.print(month);
            out.write("&year=");
            out.print(year);
            out.write("&matrix=true\"; // No I18N\n");
            // The window name TechCal makes repeated opens reuse the same browser window.
            out.write("                    var win=window.open(url,\"TechCal\",\"width=900,height=620\"); // No I18N\n");
            out.write("                }\n");
            out.write("                ");

								}	
                             }
                
            out.write("\n");
            out.write("            // SD-45793\n");
            out.write("            // In Firefox, when we configure a leave, the backup technician configuration confirm box will open and get closed immediately. This is because, the reload of the page happens too fast. So, have moved the reloadTechCalendar below the confirm box. Have checked in FF 11 and IE 9\n");
            out.write("            parent.reloadTechCalendar(); // No I18N\n");
            out.write("            </script>");

			}
			else
			{
		
            // Here the technician to reload comes from the submitted TECHNICIANID, unlike the
            // delete branch, which uses the parent's SelTech.
            out.write("<script>parent.loadCalendarForTech(\"");
            out.print(xssEncoder.encodeJS(request.getParameter("TECHNICIANID")));
            out.write("\");parent.closeDialog();</script>");

			}
			// A save that passes the clash check ends the request with scripts only. The form
			// below is written only after a clash, or when neither TYPE nor submit was given.
			return;
		}
		else
		{

            out.write("\n");
            out.write("        <script>\n");
            out.write("        alert(parent.getTranslation(\"sdp.calendar.markleave.alert.premarked\"));        //No I18N\n");
            out.write("        </script>");
		}
	}
	// The map supplies every value the form prints: TECHNICIANID, LEAVETYPEID, FROM, TO, COMMENTS
	// and BACKUPTECHNICIANID, plus CREATEDBY and CREATEDDATE for an existing leave.
	HashMap map = new HashMap();

	// With LEAVEID present the stored leave supplies all values, and the TECHID, DATE and
	// TECHNICIANID parameters are ignored.
	if(request.getParameter("LEAVEID") != null)
		map = LeaveUtil.getInstance().getLeaveDetails(new Long(request.getParameter("LEAVEID")));
	else{
		if(request.getParameter("TECHID")!= null)
		{
			// TECHID -1 selects the logged-in user's own id.
			if(request.getParameter("TECHID").equals("-1")){
				map.put("TECHNICIANID",userID);
			}
			else
			{
				map.put("TECHNICIANID",new Long(request.getParameter("TECHID")));
			}

				if(request.getParameter("DATE") != null){
					// GregorianCalendar months are 0-based, like the MONTH parameter read here. So
					// MONTH=2 and DATE=5 give the 5th of March, and FROM and TO both become that
					// day in dd MMM yyyy form.
					GregorianCalendar dt = new GregorianCalendar(new Integer(request.getParameter("YEAR")).intValue(), new Integer(request.getParameter("MONTH")).intValue(), new Integer(request.getParameter("DATE")).intValue());
					// SimpleDateFormat uses the default locale for the month abbreviation.
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy"); // No I18N
					String from = sdf.format(dt.getTime());
					map.put("FROM", from);
					map.put("TO", from);
				}
				else{
					map.put("FROM", "");
					map.put("TO", "");
				}
	
		}
		else
		{
			map.put("FROM", "");
			map.put("TO", "");
		}
		map.put("COMMENTS", "");
		map.put("BACKUPTECHNICIANID","");

		// This runs after the TECHID branch, so TECHNICIANID wins when both parameters are given.
		if(request.getParameter("TECHNICIANID") != null)
		{
			map.put("TECHNICIANID",new Long(request.getParameter("TECHNICIANID")));
		}
	}
	// getAsArrayList stores each list as a request attribute, which is read back on the next line.
	HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(),request,"TechList");
	ArrayList techList = (ArrayList) request.getAttribute("TechList");

	HdServiceDeskUtil.getAsArrayList(LeaveUtil.getInstance().getAllLeaveTypes(),request,"LeaveList");
	ArrayList leaveList = (ArrayList) request.getAttribute("LeaveList");
	// Loads the leave type definitions whose ISDELETED column matches true.
	SelectQueryImpl sql = new SelectQueryImpl(new Table("LeaveTypeDefinition"));
	sql.addSelectColumn(new Column("LeaveTypeDefinition", "*"));
	sql.setCriteria(new Criteria(Column.getColumn("LeaveTypeDefinition", "ISDELETED"), new Boolean(true),0));
	DataObject deletedTypes = ResourcesUtil.getInstance().get(sql);
	ArrayList deletedIds = new ArrayList();
	Iterator iter = deletedTypes.getRows("LeaveTypeDefinition");
	while(iter.hasNext())
	{
	   Row row = (Row)iter.next();
	   // Each id is kept as its toString text, and the leave type loop checks listForm.getId()
	   // against this list with contains.
	   deletedIds.add(row.get("LEAVETYPEID").toString());	
	}

        
            out.write("\n");
            out.write("<span id=\"TechCalendarLeaveInfo\">\n");
            // Posts back to this page into the SDPHeaderFrame frame, so the action scripts written
            // above run in that frame and reach the calendar through parent.
            out.write("  <form name=\"MarkLeave\" action=\"/calendar/MarkUnavailability.jsp\" method=\"post\" target='SDPHeaderFrame'>\n");
            out.write("    ");
// LEAVEID and from are echoed as hidden fields, so a save updates the same leave and takes the
// same refresh path.
if( request.getParameter("LEAVEID") != null){
            out.write("<input type='hidden' name='LEAVEID' value='");
            out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("LEAVEID")));
            out.write("'>");
}
if(request.getParameter("from") != null){
            out.write("<input type='hidden' name='from' value='");
            out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("from")));
            out.write("'>");
}
            out.write("\n");
            out.write("    <input type='hidden' name=\"BACKUPTECHNICIANID\" value='");
            // String.valueOf turns an absent value into the text null; a new leave carries an
            // empty string from the map.
            out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(map.get("BACKUPTECHNICIANID"))));
            out.write("'>\n");
            out.write("\n");
            out.write("    <table width=\"100%\"  border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n");
            out.write("      ");
// The info panel with creator, creation time and backup setting appears only when an existing
// leave is edited.
if(request.getParameter("LEAVEID") != null){ 
	Long time = (Long)map.get("CREATEDDATE");
            out.write("\n");
            out.write("      <tr> <td colspan=\"2\">\n");
            out.write("          <table width=\"100%\" cellspacing=\"5\" cellpadding=\"2\" style=\"background:#F8F8B6\">\n");
            out.write("          <tr> <td><img src=\"images/spacer.gif\" class=\"alert-green-icon\"/></td>\n");
            out.write("          <td>\n");
            out.write("            <div style=\"line-height: 16px;\">\n");
            out.write("              ");
            out.print(bnd.getString("sdp.calendar.leave.markedby"));
            out.write(" <strong class=\"mandatory\">");
            out.print(xssEncoder.encodeHTML(HdServiceDeskUtil.getInstance().getUserName((Long)map.get("CREATEDBY"))));
            out.write("</strong> ");
            out.print(bnd.getString("sdp.common.on"));
            out.write(" <strong>");
            // Formats the stored creation time for the logged-in user, with the localized N.A text
            // passed as the fallback.
            out.print(xssEncoder.encodeHTML(SDUtil.getTimeAsString(userID,time,bnd.getString("sdp.common.N.A"))));
            out.write("</strong><!-- No I18N -->\n");
            out.write("              <br/>\n");
            out.write("              <b> ");
            out.print(bnd.getString("sdp.calendar.backuptech.info.config"));
            out.write("</b>:\n");
            out.write("                ");
// With no backup technician the panel reports that work moves to unassigned; otherwise it names
// the backup technician.
if(map.get("BACKUPTECHNICIANID") == null){
            out.write("\n");
            out.write("                 ");
            out.print(bnd.getString("sdp.calendar.backuptech.moveto"));
            out.write(" <strong>");
            out.print(bnd.getString("sdp.common.unassign"));
            out.write("</strong>\n");
            out.write("                ");
} else {
            out.write(' ');
            out.print(bnd.getString("sdp.calendar.backuptech.assignto"));
            out.write(" <strong>");
            out.print(xssEncoder.encodeHTML(HdServiceDeskUtil.getInstance().getUserName((Long)map.get("BACKUPTECHNICIANID"))));
            out.write("</strong> <!-- No I18N -->\n");
            out.write("                ");
}
System.out.println("Alex: "+map.get("BACKUPTECHNICIANID"));
            out.write("\n");
            out.write("            </div>\n");
            out.write("          </td></tr>\n");
            out.write("          </table>\n");
            out.write("        </td></tr>\n");
            out.write("      ");
} 
            out.write("\n");
            out.write("      <tr><td valign=\"top\">\n");
            out.write("          <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
            out.write("            <tr><td  valign=\"top\">\n");
            out.write("                <table width=\"100%\" border=\"0\" id=\"FormLayout\" cellpadding=\"8\" cellspacing=\"0\">\n");
            out.write("                  ");
// newwindow=true adds a header row and, further down, makes Cancel close the window instead of the
// dialog.
if(newwindow != null && newwindow.equals("true") ){
            out.write("\n");
            out.write("                    <tr>\n");
            out.write("                      <td colspan=\"3\" class=\"lcnagreehrbg p020012\">");
            out.print(bnd.getString("common.marktechiciancal"));
            out.write("</td>\n");
            out.write("                    </tr>\n");
            out.write("                  ");
}
            out.write("\n");
            out.write("                  <tr class='show'>\n");
            out.write("                    <td width=\"20%\" nowrap class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.technician"));
            out.write("</td>\n");
            out.write("                    <td id=\"TECHNICIANNAME\" class=\"fontBlack\" colspan='2'></td>\n");
            out.write("                  </tr>\n");
            // The technician select sits in a hidden row. The visible row's TECHNICIANNAME cell is
            // filled from the selected option by the script at the end of the form.
            out.write("                  <tr class='hide'>\n");
            out.write("                    <td width=\"20%\" nowrap class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.technician"));
            out.write("</td>\n");
            out.write("                    <td class=\"fontBlack\" colspan='2'>\n");
            out.write("                      <select class='formStyle' name='TECHNICIANID' style='width:100%;'>\n");
            out.write("                        ");

                            for (int opts = 0; opts < techList.size(); opts++) {
                                CommonListForm listForm = (CommonListForm)techList.get(opts);
                                Object value = map.get("TECHNICIANID");
                                // The ids are compared as text, so a Long TECHNICIANID matches a
                                // list id with the same digits.
                                if (value != null && value.toString().equals(listForm.getId())) {
                                    
            out.write("<option selected value=\"");
            out.print(listForm.getId());
            out.write('"');
            out.write('>');
            out.print( XSSEncoder.getInstance().encodeHTML(listForm.getName()) );
            out.write("</option>\n");
            out.write("                          ");

                                } else {
                                    
            out.write("<option value=\"");
            out.print(listForm.getId());
            out.write('"');
            out.write('>');
            out.print( XSSEncoder.getInstance().encodeHTML(listForm.getName()));
            out.write("</option>");

                                }
                            }
                           
            out.write("\n");
            out.write("                      </select>\n");
            out.write("                    </td>\n");
            out.write("                  </tr>\n");
            out.write("                  <tr>\n");
            out.write("                    <td width=\"20%\" nowrap class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.leavetype"));
            out.write("</td>\n");
            out.write("                    <td class=\"fontBlack\" colspan='2'>\n");
            out.write("                      <select class='formStyle' style=\"width: 220px;\" name='LEAVETYPEID' style='width:100%;'>\n");
            out.write("                        ");

                            for (int opts = 0; opts < leaveList.size(); opts++) {
                                CommonListForm listForm = (CommonListForm)leaveList.get(opts);
                                Object value = map.get("LEAVETYPEID");
                                // The leave's current type is always listed, even if deleted,
                                // while every other deleted type is left out. Existing leaves
                                // therefore keep their type, but deleted types are not offered
                                // otherwise.
                                if (value != null && value.toString().equals(listForm.getId())) {
                                    
            out.write("<option selected value=\"");
            out.print(listForm.getId());
            out.write('"');
            out.write('>');
            out.print( XSSEncoder.getInstance().encodeHTML(listForm.getName()));
            out.write("</option>");

                                } 
                                else if(!deletedIds.contains(listForm.getId()))
                                {  
                                    
            out.write("<option value=\"");
            out.print(listForm.getId());
            out.write('"');
            out.write('>');
            out.print( XSSEncoder.getInstance().encodeHTML(listForm.getName()));
            out.write("</option>");

                                }
                            }
                            
            out.write("\n");
            out.write("                      </select>\n");
            out.write("                    </td>\n");
            out.write("                  </tr>\n");
            out.write("                  <tr>\n");
            out.write("                    <td nowrap valign=\"middle\" class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.date.from"));
            out.write("</td>\n");
            out.write("        <td valign=\"middle\">\n");
            out.write("            ");

            out.write("\n");
            // The date field is read-only and gets its value through the initCalendar chooser.
            out.write("                      <input type=\"text\" name=\"FROM\" style=\"width:120px;\" readonly=\"readonly\"  class=\"dateFieldForceLTR alignLeft formStyle\" id=\"leaveFrom\" value='");
            out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(map.get("FROM"))));
            out.write("'>\n");
            out.write("                      <a href=\"javascript:void(0);\"><img src=\"/images/date.gif\" width=\"20\" height=\"16\" align=\"absmiddle\" hspace=\"4\" border=\"0\" alt=\"Date Chooser\" onClick=\"initCalendar('leaveFrom', false)\"></a></td>\n");
            out.write("                    </tr>\n");
            out.write("                  <tr>\n");
            out.write("                    <td nowrap valign=\"middle\" class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.date.to"));
            out.write("</td>\n");
            out.write("        <td valign=\"middle\">\n");
            out.write("      ");

            out.write("\n");
            out.write("                      <input type=\"text\" name=\"TO\" style=\"width:120px;\" readonly=\"readonly\"  class=\"dateFieldForceLTR alignLeft formStyle\" id=\"to\" value='");
            out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(map.get("TO"))));
            out.write("'>\n");
            out.write("                      <a href=\"javascript:void(0);\"><img src=\"/images/date.gif\" width=\"20\" height=\"16\" align=\"absmiddle\" hspace=\"4\" border=\"0\" alt=\"Date Chooser\" onClick=\"initCalendar('to', false);\"></a>\n");
            out.write("                    </td>\n");
            out.write("                  </tr>\n");
            out.write("                  <tr>\n");
            out.write("                    <td valign='top' class=\"FormLabel\">");
            out.print(bnd.getString("sdp.common.comments"));
            out.write("</td>\n");
            out.write("                    <td colspan='2'>\n");
            out.write("                      <textarea name=\"COMMENTS\" rows=\"3\" style=\"width:100%\" class=\"formStyleTextarea\">");
            out.print(xssEncoder.encodeHTML(String.valueOf(map.get("COMMENTS"))));
            out.write("</textarea>\n");
            out.write("                    </td>\n");
            out.write("                  </tr>\n");
            out.write("                </table>\n");
            out.write("              </td>\n");
            out.write("            </tr>\n");
            out.write("            <tr class=\"FormSubmitBG\">\n");
            out.write("              <td height=\"40\" align=\"center\">\n");
            out.write("                <input type=\"submit\" name=\"submit\" value=\"");
            out.print(bnd.getString("sdp.common.save"));
            out.write("\" class=\"btn btn-primary\" title=\"");
            out.print(bnd.getString("sdp.common.save"));
            // The return value of validateLeaveForm decides whether the form is submitted.
            out.write("\" onClick='return validateLeaveForm(this.form)'>\n");
            out.write("                ");
 
                // The Cancel action depends on how the form was opened: a separate window is
                // closed, and otherwise the dialog is closed.
                String onClickCancel = "";
                if (newwindow != null && newwindow.equals("true") ){
                    onClickCancel = "window.close();";
                }else{
                    onClickCancel = "closeDialog();";
                }
                        
            out.write("\n");
            out.write("                <input type=\"button\" name=\"cancel\" value=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" class=\"btn btn-default\" title=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" onclick=\"");
            out.print(onClickCancel);
            out.write("\">\n");
            out.write("                ");
// The Cancel Leave button appears only for an existing leave. It passes the JS-encoded LEAVEID and
// from values to cancelLeave.
if(request.getParameter("LEAVEID") != null){
            out.write("<input type=\"button\" name=\"cancel\" value=\"");
            out.print(bnd.getString("sdp.home.techcal.mark.cancelleave"));
            out.write("\" class=\"btn btn-default\" title=\"");
            out.print(bnd.getString("sdp.home.techcal.mark.cancelleave"));
            out.write("\" onclick=\"cancelLeave('");
            out.print(xssEncoder.encodeJS(request.getParameter("LEAVEID")));
            out.write("', '");
            out.print(xssEncoder.encodeJS(request.getParameter("from")));
            out.write("');return false;\">");
}
            out.write("\n");
            out.write("              </td>\n");
            out.write("            </tr>\n");
            out.write("          </table>\n");
            // Hidden localized texts for the client-side leave scripts, under ids equal to their
            // keys.
            out.write("          <div id='sdp.home.techcal.cancelleave' class='hide'>");
            out.print(bnd.getString("sdp.home.techcal.cancelleave"));
            out.write("</div>\n");
            out.write("          <div id='sdp.home.techcal.invaliddate' class='hide'>");
            out.print(bnd.getString("sdp.home.techcal.invaliddate"));
            out.write("</div>\n");
            out.write("          <div id='sdp.admin.holiday.datejserror' class='hide'>");
            out.print(bnd.getString("sdp.admin.holiday.datejserror"));
            out.write("</div>\n");
            out.write("        </td>\n");
            out.write("      </tr>\n");
            out.write("    </table>\n");
            out.write("    <script>\n");
            // Copies the selected technician's name, HTML-encoded, into the visible TECHNICIANNAME
            // cell.
            out.write("      var options = document.MarkLeave.TECHNICIANID.options;\n");
            out.write("      for(var i=0; i<options.length; i++) {\n");
            out.write("        var opt = options[i];\n");
            out.write("        if(opt.selected) {\n");
            out.write("          document.getElementById(\"TECHNICIANNAME\").innerHTML = encodeHTML(opt.text);\n");
            out.write("        }\n");
            out.write("      }\n");
            out.write("    </script>\n");
            out.write("  </form>\n");
            out.write("</span>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over. Any other Throwable discards unflushed buffered output
      // and goes to the page exception handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including each early return above.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
