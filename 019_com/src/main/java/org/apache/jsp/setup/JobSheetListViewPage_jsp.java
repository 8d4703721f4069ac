/*
 * Renders the admin page that lists job sheet templates for billing, writing HTML and script to
 * the page's JspWriter in one pass. On the first inclusion within a request it writes the shared
 * script and style tags, then the logged-in user and application JSON for client scripts, and sets
 * the JS_CSS_LOADED request attribute so a later inclusion in the same request skips that block.
 * It then writes one table row per entry in the DETAILSARRAY request attribute, each with enable
 * or disable, delete, edit and set-default controls. It ends with a script that reports the
 * outcome of the last operation. Any Throwable other than SkipPageException clears the buffered
 * output and goes to the page context's error handling.
 */
package org.apache.jsp.setup;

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

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The container calls _jspInit once and then _jspService for each request; the class keeps no
 * per-request state in fields, so each request works only on locals inside _jspService.
 */
public final class JobSheetListViewPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Static and shared by every instance; _jspService uses it both to obtain the page context at
   * the start and to release it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keyed by the path of each fragment included into this page; getDependants hands it to the
   * container so the container knows which source files the page rests on.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of three matches the three entries put below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/JobSheetListViewInclude.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set once in _jspInit from the servlet context's JSP application context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so a caller sees the same three entries on every call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * unchanged; a null input returns null. For example, a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. The job sheet name is the only value in each row that passes through it.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // The input length is only a starting capacity; the builder grows as each entity adds
    // characters.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspInit() {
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
      // Requests a session (true), an 8192-character buffer and autoflush, so the session read
      // below is available and output is buffered until the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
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

    // sdp_user_obj supplies the user id, user type, login name, account id and DIRECTION;
    // sdp_app_obj may gain LICENSE_INFO below before both are serialized into the page.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj=ServiceDeskUtil.getInstance().getSDPDetails(request);
    // The result is discarded; the call only has an effect in that org.json's getBoolean throws
    // when IS_MSP is missing or not a boolean, and the outer catch then handles that.
    sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    
    // Each org.json getter throws if its key is missing, and the empty catch keeps whatever was
    // assigned before the failure. Because userType is assigned last, any failed read leaves it
    // null; for example, a missing LOGINNAME still sets sdUserId and sdUserType but leaves
    // userType null.
    try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
    loginname=sdp_user_obj.getString("LOGINNAME");
    accountID=sdp_user_obj.getLong("ACCOUNT_ID");
    userID=sdUserId;
    utype=sdUserType;
    userType=utype;
    }catch(Exception ex){}
    // equalsIgnoreCase returns false for a null argument, so license details are added only when
    // all four reads succeeded and the type is technician in any letter case.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper wrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);

    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // The build number is appended as a query value to every script and stylesheet URL written
    // below.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
    resourcesUtil.getLocale(request);
    // This read sits outside the inner try, so a missing DIRECTION goes to the outer catch rather
    // than being ignored.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
     // The block below runs only while JS_CSS_LOADED is unset; the attribute is set at its end, so
     // a second inclusion within the same request writes none of it again.
     if(request.getAttribute("JS_CSS_LOADED")==null) 
     { 

        // With an MSP license the page writes three MSP scripts, a stylesheet chosen by text
        // direction and flags read from configuration; otherwise it writes fixed flags and no MSP
        // scripts.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
            Boolean topicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
            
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
             // The comparison is case-sensitive, so only the exact value RTL selects the
             // right-to-left stylesheet; any other value, lower-case rtl included, gets the
             // default one.
             if(clientDirection.equals("RTL")) { 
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
            // Both flags are Boolean objects printed through print(Object), giving true or false,
            // or null if the lookup returned null.
            out.print(onholdScheduleMandatory);
            out.write(";\nvar isTopicGroupEnabled = ");
            out.print(topicGroupEnabled);
            out.write(";\nvar isMSP = true; </script>\n    ");

	}else{
	
    
            // Without an MSP license the client sees onhold scheduling as mandatory, MSP off and
            // topic groups off.
            out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

	}
	
            out.write("\n    <!-- CWF START -->\n    ");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
            out.print(buildNum);
            out.write("\"></script>\n");

//Logging level script usage -- start
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The level comes from this logger's parent; Logger.getLevel returns null when no level was set
// explicitly, which prints as null and leaves the client's curLev at its default of 800.
Level curLev = defLogger.getParent().getLevel();

Long userIDCl = null;
// Prefers the user id from the authentication credential; the request parameter is used only when
// no credential is present.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred !=null){
	userIDCl=cred.getUserId();
} else { //No credential: fall back to the USERID request parameter
	String user = request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){//A value containing '@' is a login name, not a user id; leave it null
		try {
			userIDCl = new Long(user);
		} catch (NumberFormatException nfe) {
			//Not a numeric user id; leave it null
		}
	}
}

            // The client maps the printed level name to its number by searching levelVals; for
            // example, WARNING sets curLev to 900, and a name not in the list keeps 800.
            out.write("\n<script>\nvar curLevStr = '");
            out.print(curLev);
            out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
            // A null id prints as the literal null, so the client's userID is null.
            out.print(userIDCl);
            out.write(";\n</script>\n");
            out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
            out.print(AssetUtil.date_format);
            out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
            // Encoded for a JavaScript string because it is placed inside single quotes.
            out.print(xssEncoder.encodeJS(isNewPage));
            out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
            // The same system property is printed twice into a client-side comparison; when it is
            // unset it prints null, which matches neither false nor no, so enableEncoding stays
            // true.
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"false\" || '");
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
            // Printed as a bare script expression, not a string; an unset attribute prints null,
            // so the following check leaves fromIframe unchanged.
            out.print(fromIframe);
            out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
            // Each object is turned into its JSON text, encoded for a single-quoted JavaScript
            // string and parsed again on the client, so LICENSE_INFO added earlier reaches
            // parent.sdp_app.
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
            // Set only after the whole block has been written, marking it done for any later
            // inclusion in this request.
            request.setAttribute("JS_CSS_LOADED", "true");

        }	
      
            // formToJSON turns a form into an object and gathers repeated field names into arrays;
            // two fields named a with values x and y give {a:[x,y]}. sortSelectBox sorts options
            // case-insensitively while keeping the empty-value and -1 options at the top, then
            // selects the first option.
            out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
            out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is written only when the Assets module is enabled, DC settings are
 // enabled and the build is not an asset build; all three must hold.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")&& ServiceDeskUtil.getInstance().isDCSettingsEnabled() && (!ServiceDeskUtil.getInstance().isAssetBuild())){
      
            out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n");
 } 
      
            out.write('\n');
      
            out.write('\n');
      
            out.write('\n');
      
            out.write('\n');
      out.write("<!--$Id$-->\n");
      
      // The caller must set DETAILSARRAY; when it is absent the loop's length() call throws and
      // the outer catch handles it.
      JSONArray detailsArray = (JSONArray)request.getAttribute("DETAILSARRAY");
      
            out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t\t<td valign=\"top\" align=\"left\" class=\"bbot\">\n\t\t\t<div class=\"fontbigBold\">");
            out.print(bnd.getString("sdp.admin.leftpanel.billing"));
            out.write(" -");
            out.write(' ');
            out.print(bnd.getString("sdp.jobsheet.customizer"));
            out.write("</div> \n\t\t</td>\n\t</tr>\n\t<tr><td nowrap=\"\" class=\"fontBlack\">&nbsp;<br></td></tr>\n</table>\n<table cellpadding=\"4\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"blueborder marginTopTen\">\n\t\t\t\t\t\t\n    <tr>\n     \t<td class=\"whitebgBorder\">\n          \t<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\" width=\"100%\" class=\"graygradtdbg\">\n                <tr>\n                 \t<td width=\"5%\" nowrap valign=\"middle\">\n                       \t<a id=\"addNewJobSheetTemplate_btn\" onClick=\"addNewJobSheet();\" href=\"javascript:void(0)\" class=\"btn btn-default btn-sm ml5\"><span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span><span id=\"divmessage\">");
            out.print(bnd.getString("common.add"));
            out.write(' ');
            out.print(bnd.getString("scp.admin.jobsheet.newtemplate"));
            out.write("</span></a>\n                 \t</td>\n                </tr>\n            </table>\n        </td>\n\t</tr>\n\t\t\t\n\t<tr>\n        <td valign=\"top\" class=\"paddingMarginZero\">\n        \t<table  id=\"JobSheet_Table\" cellpadding=\"10\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"tableComponent sccm-ta\">\n\t\t\t\t");

                  // Each element must be a JSONObject whose JOBSHEET_NAME and JOBSHEETID are
                  // strings and whose ISDEFAULT and ISENABLED are Booleans; a missing key makes
                  // org.json throw and a different type fails the cast.
                  for(int p = 0; p < detailsArray.length(); p++){
                    JSONObject json = (JSONObject)detailsArray.get(p);
                    String jobSheetName = (String)json.get("JOBSHEET_NAME");
                    String jobSheetId = (String)json.get("JOBSHEETID");
                    Boolean isDefault = (Boolean)json.get("ISDEFAULT");
                    Boolean isEnabled = (Boolean)json.get("ISENABLED");
                    String nameClass = "pt15 pb15";
                    String imgClass = "scpicon57 m15";
                    String cssClass = "scpicon57 m15";
                    String styleValue = "";
                    // The default template's enable or disable link and delete link are hidden
                    // with visibility rather than left out, so they still take space and the row's
                    // columns stay aligned.
                    if(isDefault){
                      styleValue = "visibility:hidden;";
                    }
                    // A disabled row switches its icon classes, adds pos-rel to the name cells and
                    // gets semi-transparent overlay divs over the delete, name and badge cells
                    // below.
                    if(!isEnabled){
                      nameClass = "pt15 pb15 pos-rel";
                      imgClass = "scpicon72 m15";
                      cssClass = "scpicon72 m15";
                    }

      out.write("\t\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td width=\"10\" class=\"pt15 pb15\">\n\t\t\t\t\t\t\t");
// An enabled row shows a Disable_ link that calls disableJobSheet, and a disabled row shows an
// Enable_ link that calls enableJobSheet. The id is written unquoted into the call, so it reads as
// a number argument only when it is numeric.
if(isEnabled){
      out.write("\n\t\t\t\t\t\t\t\t<a class=\"btn btn-xs\" id=\"Disable_");
      out.print(jobSheetId);
      out.write("\" href=\"javascript:void(0);\" data-id=\"default-none\" onclick=\"disableJobSheet(");
      out.print(jobSheetId);
      out.write(");\" style=\"");
      out.print(styleValue);
      out.write("\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.common.disable"));
      out.write("\"><span class=\"cspr enable icon-sm\"></span></a>\n\t\t\t\t\t\t\t");
} else { 
      out.write("\n\t\t\t\t\t\t\t\t<a class=\"btn btn-xs\" id=\"Enable_");
      out.print(jobSheetId);
      out.write("\" href=\"javascript:void(0);\" data-id=\"default-none\" onclick=\"enableJobSheet(");
      out.print(jobSheetId);
      out.write(");\" style=\"");
      out.print(styleValue);
      out.write("\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.common.enable"));
      out.write("\"><span class=\"cspr icon-sm disable\"></span></a>");
      out.write("\n\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"10\" align=\"center\" class=\"");
      out.print(nameClass);
      out.write("\">\n\t\t\t\t\t\t\t<a class=\"btn btn-xs\" id=\"Delete_");
      out.print(jobSheetId);
      out.write("\" href=\"javascript:void(0)\" data-id=\"default-none\" onclick=\"deleteJobSheet(");
      out.print(jobSheetId);
      out.write(");\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("\" style=\"");
      out.print(styleValue);
      out.write("\"><span class=\"cspr trash icon-sm mr0\"></span></a>\n\t\t\t\t\t\t\t");
if(!isEnabled){
      out.write("\n\t\t\t\t\t\t\t\t<div class=\"modal-overlay2\" style=\"opacity:0.6\"></div>\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"150\" class=\"");
      out.print(nameClass);
      out.write("\">\n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onclick=\"editJobSheet(");
      out.print(jobSheetId);
      out.write(");\">");
      // The name is the only row value escaped before output; the id and the resource strings are
      // printed as they are.
      out.print(escapeHtml(jobSheetName));
      out.write("</a> \n\t\t\t\t\t\t\t");
if(!isEnabled){
      out.write("\n\t\t\t\t\t\t\t\t<div class=\"modal-overlay2\" style=\"opacity:0.6\"></div>\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td class=\"pt15 pb15 pos-rel\">\n\t\t\t\t\t\t\t");
 // Both badges show the same label; only the non-default one gets an id, a tooltip and an onclick
 // that calls setDefaultJobSheet, so the current default cannot be set again from here.
 if (isDefault) { 
      out.write("\n\t\t\t\t\t\t\t\t<span class=\"badge badge-success sb ml5 pos-abs hor-middle\" data-id=\"default-badge\">");
      out.print(bnd.getString("sdp.webportal.defaultPortal"));
      out.write("</span>\n\t\t\t\t\t\t\t");
} else { 
      out.write("\n\t\t\t\t\t\t\t\t<span class=\"badge badge-default sb cur-ptr ml5 pos-abs hor-middle\" id=\"SetDefault_");
      out.print(jobSheetId);
      out.write("\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.admin.reqTemplate.setDefault"));
      out.write("\" href=\"javascript:void(0)\" data-id=\"default-none\" onclick=\"setDefaultJobSheet(");
      out.print(jobSheetId);
      out.write(");\">");
      out.print(bnd.getString("sdp.webportal.defaultPortal"));
      out.write("</span>\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t");
if(!isEnabled){
      out.write("\n\t\t\t\t\t\t\t\t<div class=\"modal-overlay2\" style=\"opacity:0.6\"></div>\n\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t");
} 
      // On document ready, binds hover handlers to elements with the bulisttr class that show each
      // row's braction links and set the row background while the pointer is over it.
      out.write("\n\t\t\t\t\t\t  \n            </table>\n        </td>\n\t</tr>\n</table>\n<script type=\"text/javascript\">\n\tjQuery(document).ready(function(){\n\t\t\tjQuery(\".bulisttr\").mouseenter(function () { \n                            \tjQuery(this).css(\"background-color\",\"#f9f9f9\").find(\".braction\").removeClass('hide').addClass('show').end().find(\".braction a\").addClass('bractionbg');//No I18N\n                        \t}).mouseleave(function () { \n                            \tjQuery(this).css(\"background-color\",\"#ffffff\").find(\".braction\").removeClass('show').addClass('hide');//No I18N\n                        });\n}); \n</script>\n\n");



      out.write("\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request) );
      out.write("</title>\n\n<script type=\"text/javascript\">\njQuery('#admindeptsetleftnav').show();\ncloseDialogLater();\nshowStatusMsg(\"");
      // The four status attributes are written into double-quoted string arguments; an unset
      // attribute prints as null.
      out.print( request.getAttribute("errorType"));
      out.write("\",\"");
      out.print( request.getAttribute("operation_success"));
      out.write("\",\"");
      out.print( request.getAttribute("operation_failed"));
      out.write("\",\"");
      out.print( request.getAttribute("operation_warning"));
      out.write("\");\nloadmeadmin();\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through without error handling; for any other Throwable the
      // buffered output is cleared first, when there is a buffer, so a partly written page is not
      // mixed with the error output.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, returning the page context taken at the start of the
      // request to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
