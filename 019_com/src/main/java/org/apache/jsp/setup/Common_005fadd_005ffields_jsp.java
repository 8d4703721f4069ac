/*
 * Renders, as HTML plus inline scripts, the dialog in which an administrator adds a user-defined
 * field for the module named by the module request parameter. _jspService first writes a shared
 * header of scripts, stylesheets, the client logging level and the serialized user and application
 * JSON; the JS_CSS_LOADED request attribute limits that header to once per request. It then
 * redirects away and stops unless the Projects module is enabled. Next it loads the module's
 * allowed field types and emits one tab and one form panel for each type in that list, with
 * getNotesHTML adding numbered help notes under a panel's preview. A closing script hands the
 * allowed tab names to the client-side dialog handler, any Throwable other than SkipPageException
 * goes to the page context's exception handling, and the page context is released on every path.
 */
package org.apache.jsp.setup;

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
import com.calvodex.servicedesk.additionalfields.AdditionalFieldHandler;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSP page servlet: HttpJspBase calls _jspInit once and then _jspService for each request, and
 * JspSourceDependent lets the container ask through getDependants which included fragments this
 * page depends on.
 */
public final class Common_005fadd_005ffields_jsp extends HttpJspBase
    implements JspSourceDependent {

	private String getNotesHTML( SDResourceBundle bnd, String[] notes ){
		// Short form for tabs whose notes need neither an element id nor initial hiding; the two
		// empty strings give id='' and no extra class on the div.
		return getNotesHTML( bnd,notes,"","");
	}
	/**
	 * Returns "&nbsp;" for null or empty notes, so the preview column still gets content.
	 * Otherwise the notes are numbered from 1 under a localized heading. For example, {"a","b"}
	 * gives "<br>1. a<br>2. b". hide is added to the div's class list, so passing "hide" renders
	 * the notes hidden.
	 */
	private String getNotesHTML( SDResourceBundle bnd, String[] notes, String divId, String hide ){
		String returnHTML = "&nbsp;";
			if(notes != null && notes.length > 0){
				// The localized heading opens both the div and its paragraph, each note is
				// appended inside that same paragraph after a line break, and both are closed only
				// after the loop. For example, divId "pick_note_div" with an empty hide gives
				// class='mtop10 fontgray ' and id='pick_note_div'.
				returnHTML = "<div class='mtop10 fontgray "+hide+"' id='"+divId+"'><p><b>"+bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt")+":</b>"; 
				for(int i = 0; i < notes.length ; i++){
					returnHTML += "<br>"+(i+1)+". "+notes[i];
				}
			returnHTML += "</p></div>";
			}
		return returnHTML;
	}

  /**
   * One factory shared by all instances. It supplies the application context in _jspInit and hands
   * out and takes back the per-request PageContext in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a modification timestamp, which Jasper compares
   * against the fragments to decide whether this page must be rebuilt. It is only filled in the
   * static block below, sized for its three entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/inc_dialog.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set in _jspInit. They depend on getServletConfig, which is not available until
   * the servlet is initialised, so they cannot be set at construction.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Called once by HttpJspBase.init, so the servlet config is available here. It resolves the EL
   * expression factory from the application's JSP context and gets the instance manager for this
   * servlet.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: no resources are opened in _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass. The page context and its writer are created first, and
   * everything afterwards goes into that buffered writer, so output stays discardable until the
   * 8192-character buffer fills and auto-flushes. The header block runs at most once per request,
   * the Projects-module check may redirect and return early, and the catch/finally pair handles
   * failures and always releases the page context.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    HttpSession session = null;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context creates its writer. The
      // servlet API ignores a charset set after the writer is obtained, so moving this line later
      // would lose the UTF-8 encoding.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on. Because a session is requested, the session read from the context below is
      // available for the isFirstLogin lookup.
      final PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // The two JSON objects describe the logged-in user and the application. Both are later
    // serialized whole into the page as parent.sdp_user and parent.sdp_app, so anything put into
    // them before the header is written reaches the browser.
    JSONObject sdp_user_obj  = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj   = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// This lookup is outside the inner try. org.json's getBoolean throws if IS_MSP is missing or
	// not a boolean, and that exception ends the page through the outer catch.
	boolean isMSP 			 = sdp_app_obj.getBoolean("IS_MSP");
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
	// Lookups that may fail are grouped here and any exception is swallowed. userType is assigned
	// last, so if any getter throws, for example because ACCOUNT_ID is absent, userType stays null
	// and the technician check below is false.
	try{
        sdUserId = sdp_user_obj.getLong( "LOGGEDIN_USERID" );        
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");		
		userID = sdUserId;
		utype = sdUserType;
		
		userType = utype;
        
    }catch(Exception ex){
        //Exception occurred
    }
    
	// Calling equalsIgnoreCase on the constant means a null userType simply compares false, with
	// no exception. For a technician the license details go into sdp_app_obj here, before that
	// object is serialized in the header, so only that user type receives them in the browser.
	if("technician".equalsIgnoreCase(userType)){
      sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    new SDRequestWrapper(request);
    // Resolves every label and message key in the page for the requesting user.
    SDResourceBundle bnd = new SDResourceBundle(request);
	// Printed into the header script as the string 'true' or 'false' in the isCMDB variable.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // Appended as the build query parameter to each script and stylesheet URL in the header, so
    // those URLs change whenever the build number changes.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    // isNewPage is JavaScript-encoded into the isNewpage string below. fromIframe is printed as a
    // bare expression, so a missing attribute becomes the literal null in the script.
    String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
	// Read outside the try. org.json's getString throws when DIRECTION is missing, and the
	// exception reaches the outer catch. The value chooses the right-to-left or left-to-right
	// stylesheet in the MSP-license branch.
	String clientDirection = sdp_user_obj.getString("DIRECTION");

	// The header block is written at most once per request. The attribute is set at the end of the
	// block, so any later pass through this code in the same request skips straight to the jQuery
	// helpers, which are written every time.
	if(request.getAttribute("JS_CSS_LOADED") == null){
		// Under an MSP license the client flags come from server configuration, and the extra
		// scripts and a direction-specific stylesheet are loaded. Otherwise the else branch writes
		// fixed defaults.
		if(ServiceDeskUtil.getInstance().isMSPLicense()){
			// Both values are printed into the script as JavaScript literals. JspWriter.print
			// writes a null Boolean as the word null, which the client then sees as null rather
			// than true or false.
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

// Each MSP script URL carries the build number, like every other asset in the header.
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

    // The comparison is case-sensitive, so any value other than exactly "RTL" gets the
    // left-to-right stylesheet.
    if(clientDirection.equals("RTL")){

out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

}else{

out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

}

out.write("\n  ");
out.write("<!--as of now included cti-integ.css here till sdp releases cti  -->");
out.write("\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
// These three globals are set in both branches, so client scripts can read them whatever the
// license: here from configuration, in the else branch as constants.
out.write("<script>\nvar isOnholdScheduleMandatory = ");
out.print(onholdScheduleMandatory);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\nvar isMSP = true; </script>\n    ");
		}else{

// Fixed flags without the MSP license: on-hold schedule mandatory, not MSP, topic groups off.
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

		}

out.write("\n    ");
out.write("<!-- CWF START -->");
out.write("\n    ");
out.write('\n');
// The logger script is loaded before the inline script that sets curLev and userID for it.
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id for the client logger comes from the current credential when there is one, otherwise
// from the USERID request parameter.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else{
	// Blank values, "null" and anything containing @ are skipped, leaving userIDCl null. Any other
	// value must be numeric: "42" gives 42, while "4x" makes the Long constructor throw
	// NumberFormatException, which the outer catch passes to the page context.
	String user = request.getParameter("USERID");
	// no credential: fall back to the USERID parameter, ignoring e-mail style values
	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
	{
		userIDCl = new Long(user);
	}
}

// The script looks the level name up in levelVals to get a number: WARNING gives 900 and SEVERE
// gives 1000. userID is printed as a bare number, or as the literal null when no id was found.
out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");

out.write("\n    ");
out.write("<!-- CWF END -->");
out.write("\n\n    <script>\n    window.date_format='");
// Printed as-is inside a single-quoted JavaScript string.
out.print(AssetUtil.date_format);
out.write("'; //NO I18N ");
// fromIframe is declared only when the parent window has no truthy fromIframe. The attribute
// printed a few lines later can then force it to true.
out.write("<!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed into both comparisons. When it is unset the text is 'null', so
// enableEncoding stays true. Only the exact values "false" and "no" set it to false.
out.print( System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print( System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed without quotes. An attribute of "true" yields the boolean true and sets fromIframe,
// while a missing attribute yields null and leaves fromIframe unchanged.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    ");
// String.valueOf gives the object's JSON text. That text is encoded for a single-quoted JavaScript
// string and parsed back on the client, so the browser gets the same structure.
out.write("parent.sdp_user= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');");
out.write("\n    ");
// Same for the application object, which by this point holds LICENSE_INFO when the user is a
// technician.
out.write("parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');");
out.write("\n    var isCMDB = '");
out.print(isCMDBEnabled);
// The client-side loaders receive the context path together with the locale, build number and
// direction read back from the two parsed objects. They therefore depend on both JSON.parse calls
// above having succeeded.
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Marks the header as written for the rest of this request; see the check on JS_CSS_LOADED
	// above.
	request.setAttribute("JS_CSS_LOADED", "true");
	}

// Written on every pass, outside the once-per-request guard, and defined only when jQuery is
// present. formToJSON folds repeated field names into arrays: fields a=1, a=2 and an empty b give
// {a:["1","2"], b:""}. sortSelectBox pulls out the options with values '' and -1, sorts the rest
// case-insensitively by text, puts those two back first and then selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
// An absent placeholder option has empty text, which is why the text checks decide whether each
// placeholder is added back. When both exist, the order is the '' option, then -1, then the sorted
// options, so the '' option ends up selected.
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

	// The integration script is loaded only when the Assets module and the DC settings are both
	// enabled and the build is not an asset build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");

	}

out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

	// Will hold the field type names the module allows. Each tab link and panel below is emitted
	// only when its exact name, such as "Single Line" or "Date/Time", is in this list.
	ArrayList allowedTabs = new ArrayList();
	// May be null when the parameter is absent. It picks both the dialog's title key and the
	// allowed-field configuration.
	String udfmodule	= request.getParameter("module");
	// The key is resolved through bnd later, when the dialog header is written.
	String titleKey = CommonUtil.getInstance().getUDFTitleKey(udfmodule);

	// The page requires the Projects module whatever module the request names. The redirect is
	// followed by return so nothing more is written, and the finally block still releases the page
	// context.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("Projects")){    // No I18N
		response.sendRedirect("/jsp/AuthError.jsp");
		return;

	}

	// optJSONArray returns null rather than throwing when allowed_fields is absent or not an
	// array. The helper then turns the array into the list that gates the tabs.
	JSONObject projectObj = AdditionalFieldHandler.getUdfEntityJson(udfmodule);
	JSONArray allowedFieldArray = projectObj.optJSONArray("allowed_fields");
	allowedTabs = AdditionalFieldHandler.populateListFromJsonArray(allowedFieldArray);

	// These flags gate the PII, encryption and shared-field checkbox rows in each panel.
	// isCommonAllowed is also passed to the client as isCommonUdfAllowed.
	boolean isCommonAllowed= false;
	boolean isPIIAllowed = false;
	boolean toHandleEncryption = false;
	String fromParam = null;
	// Help notes per field type, keyed by the same names as allowedTabs. Only Single Line, Pick
	// List and Numeric get an entry here, so only those panels print a notes block, which
	// getNotesHTML numbers from 1.
	Map<String,String[]> notesMap = new HashMap<String,String[]>();
	notesMap.put("Single Line",new String[]{bnd.getString("sdp.admin.common.text.allowedLength")});
	notesMap.put("Pick List",new String[]{bnd.getString("sdp.admin.picklist.char.remove")});
	notesMap.put("Numeric",new String[]{bnd.getString("sdp.admin.common.numericValidation.msg")});


out.write("\n<input type=\"hidden\" id=\"Field_module\" value=\"");
// A null module prints the word null as the value, because JspWriter.print writes a null String
// that way. Otherwise the name is HTML-attribute-encoded.
out.print(udfmodule == null ? null : xssEncoder.encodeHTMLAttribute(udfmodule));
out.write("\" />\n<!-- Including the UDF create / edit dialog box -->\n");

	String templateLink = "<b>"+bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt")+":</b> ";
	templateLink += bnd.getString("sdp.admin.requests.udffields.configuretemplate.message");

out.write('\n');

	// Defaults to the empty string, so the attribute encoder at the end of the page always gets a
	// value. It holds the id parameter when one is sent.
	String columnAliasID="";
	if(request.getParameter("id")!=null)
	{
		columnAliasID = request.getParameter("id");
	}
	// The shared-field checkboxes appear only when this module is enabled and isCommonAllowed is
	// true.
	boolean isServiceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");

// The header bar is dragged through captureDialog on mouse-down and closed through closeDialog.
// Its title text is whatever bnd returns for the module's title key.
out.write("\n    <div id=\"inc_dialog\">\n    <div id=\"inc_add_fields\">\n      <div class=\"advTcount drag\" style=\"padding: 7px 4px;\" onmousedown=\"captureDialog(event)\">\n        <ul>\n           <li class=\"first\"><span class=\"floatright\"><img onclick=\"closeDialog()\" title=\"Close\" class=\"closebutton\" src=\"/images/spacer.gif\"></span>");
out.print(bnd.getString(titleKey));
out.write("</li>\n        </ul>\n      </div>\n\n      <div class=\"clearfix  whitebg\">\n        <ul class=\"tab_links dib clearfix\">\n          \n          ");
// Each tab link's data-tab names the id of its panel div below: Single, Pick, MultiSelect, Multi,
// Numeric, Date and Decimal. Only the Single Line link is marked active, matching the current
// class on the Single panel.
if(allowedTabs.contains("Single Line")){
out.write(" \n          <li class=\"active\"><a href=\"#\" data-tab=\"Single\"><i class=\"incident-sprite text_icon\"></i>");
out.print(bnd.getString("ae.cmdb.newCIType.singleLine"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
if(allowedTabs.contains("Pick List")){
out.write(" \n          <li><a href=\"#\" data-tab=\"Pick\"><i class=\"incident-sprite dropdown_icon\"></i>");
out.print(bnd.getString("sdp.admin.customfields.picklist"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
if(allowedTabs.contains("MultiSelect")){
out.write(" \n          <li><a href=\"#\" data-tab=\"MultiSelect\">");
out.print(bnd.getString("sdp.admin.udf.multiselect.label"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
if(allowedTabs.contains("Multi Line")){
out.write(" \n          <li><a href=\"#\" data-tab=\"Multi\"><i class=\"incident-sprite multiline_icon\"></i>");
out.print(bnd.getString("ae.cmdb.newCIType.multiLine"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
if(allowedTabs.contains("Numeric")){
out.write(" \n          <li><a href=\"#\" data-tab=\"Numeric\"><i class=\"incident-sprite numeric_icon\"></i>");
out.print(bnd.getString("sdp.admin.customfields.numeric"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
if(allowedTabs.contains("Date/Time")){
out.write(" \n          <li><a href=\"#\" data-tab=\"Date\"><i class=\"incident-sprite date_icon\"></i>");
out.print(bnd.getString("sdp.admin.customfields.datetime"));
out.write("</a></li>\n          ");
}
out.write("\n          \n          ");
// Carries class last as the final link in the strip.
if(allowedTabs.contains("Decimal")){
out.write(" \n          <li class=\"last\"><a href=\"#\" data-tab=\"Decimal\"><i class=\"incident-sprite decimal_icon\"></i>");
out.print(bnd.getString("sdp.admin.customfields.decimal"));
out.write("</a></li>\n          ");
}
out.write("\n        </ul>\n\n\n        <div class=\"tab_content\">\n       ");
// Every panel follows one layout. A form table sits on the left and a read-only preview on the
// right, with optional notes under the preview. Below them are Save, Save and Close and Cancel
// buttons whose data-form names the panel's form id.
if(allowedTabs.contains("Single Line")){
out.write(" \n          <!-- Text tab content -->\n          <div id=\"Single\" class=\"tab current\">\n\n            <form id=\"form1\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
// Checkbox and label ids end in the form number: encryptcheck1, piichk1 and conchk1 here, 2 for
// Pick, 3 for Multi and so on. Each label's for attribute therefore points at the checkbox in its
// own panel, although all panels share one document.
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
}
if(isPIIAllowed){
out.write("\t\t\t\t\t\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk1\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk1\">");
out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.pii.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
}
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck1\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck1\">");
out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
out.write("</label><span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.encrypted.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></span>\n                        </td>\n                      </tr>\n                      \n                      ");
}
if(isServiceEnabled && isCommonAllowed){
out.write("\n                      <tr>\n                        <td><input id=\"conchk1\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk1\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                      </tr>\n                      ");
}
out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  \n                  <tr>\n                    <td><label>");
out.print(bnd.getString("sdp.admin.customfields.default"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"default_input\"></td>\n                  </tr>\n          <tr>\n                    <td><label>");
out.print(bnd.getString("sdp.admin.common.fixedlength"));
// The keypress and blur handlers receive the field type, 'Text' here and 'Numeric' in the numeric
// panel, so one pair of client functions serves both length inputs.
out.write("</label></td>\n                    <td valign=\"top\" class=\"pos-rel\">\n            <input type=\"text\" onkeypress='validate(event)' id=\"length\" onBlur=\"checkLengthLimit(this,'Text')\">\n            <span class=\"inc-allownum\"><label class=\"mright3\"><input class=\"floatleft mtop2 mright5\" type=\"checkbox\">");
out.print(bnd.getString("sdp.admin.customfields.fixedlength.allownumeric"));
out.write("</label></span>\n          </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                  <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                  <table>\n                    <tbody>\n                        <tr>\n                          <td><label class=\"pdr5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
// Preview inputs are read-only with tabindex -1, which keeps them out of keyboard navigation while
// the form is filled in.
out.write("</label></td>\n                          <td valign=\"top\">\n                            <input type=\"text\" value=\"\" class=\"default_output\" tabindex=\"-1\" readonly>\n                            <span class=\"desc_output\"></span>\n                          </td>\n                        </tr>\n                    </tbody>\n                  </table>\n                  ");
if(notesMap.containsKey("Single Line")){
out.write("\n                  ");
// Two-argument form: no div id, and the notes show at once.
out.print(getNotesHTML(bnd, notesMap.get("Single Line")));
out.write("\n                  ");
}
// data-form ties these buttons to form1. Every panel's buttons name their own form in the same
// way.
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form1\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form1\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n        ");
}
out.write("\n      \n          ");
if(allowedTabs.contains("Pick List")){
out.write("\n          <!-- Dropdown tab content -->\n          <div id=\"Pick\" class=\"tab\">\n\n            <form id=\"form2\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
// The pick-list-or-radio chooser row is emitted only when notesMap holds both "Pick List" and
// "Radio".
if(notesMap.containsKey("Pick List") && notesMap.containsKey("Radio")){
out.write("\n                  <tr id='picklist_or_radio_row'>\n                  <td></td>\n                  <td>\n                      <div class=\"pr10 display-inline\"><input id=\"pick_list\" type=\"radio\" name=\"picklist_or_radio\" checked='checked'><label for=\"pick_list\">");
out.print(bnd.getString("sdp.admin.customfields.picklist"));
out.write("</label></div>\n                      <div class=\"display-inline\"><input id=\"Radio\" type=\"radio\" name=\"picklist_or_radio\"><label for=\"Radio\">");
out.print(bnd.getString("sdp.admin.udf.radio.label"));
out.write("</label></div>\n                  </td>\n                  </tr>\n                  ");
}
out.write("\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck2\">");
out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck2\">");
out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
}
if(isPIIAllowed){
out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk2\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk2\">");
out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.pii.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
}
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck2\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck2\">");
out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
out.write("</label><span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.encrypted.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></span>\n                        </td>\n                      </tr>\n                      ");
}
if(isServiceEnabled && isCommonAllowed){
out.write("\n                      <tr>\n                        <td><input id=\"conchk2\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk2\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                      </tr>\n                      ");
}
out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td><label>");
// Values are typed into new_dropdown_entry and collected in the list_values list. The preview's
// select_list and Radio_options areas start empty and are filled on the client.
out.print(bnd.getString("ae.cmdb.admin.citype.addattribute.values"));
out.write("</label></td>\n                    <td class=\"rel\" valign=\"top\">\n                      <input id=\"new_dropdown_entry\" type=\"text\" placeholder=\"");
out.print(bnd.getString("sdp.admin.picklist.placeholder.value"));
out.write("\">\n                      <input class=\"focused\" type=\"text\" placeholder=\"");
out.print(bnd.getString("sdp.admin.picklist.placeholder.value"));
out.write("\" style=\"display:none\">\n                      <i class=\"clear_field\">");
out.print(bnd.getString("sdp.common.esc"));
out.write("</i>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                      <ul class=\"list_values\">\n\n\n                      </ul>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft ml30\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td><label class=\"pdr5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\">\n                        <div  id='Pick_options'>\n                        <select id=\"select_list\" tabindex=\"-1\">\n\n                        </select>\n                        </div>\n                        <div class='hide' id='Radio_options'></div>\n                      </td>\n                    </tr>\n                  </tbody>\n                </table>\n                  ");
// The pick-list note is written visible with id pick_note_div. The radio note gets the hide class,
// so of the two only the pick-list note shows at first.
if(notesMap.containsKey("Pick List")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Pick List"),"pick_note_div",""));
out.write("\n                  ");
}
if(notesMap.containsKey("Radio")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Radio"),"radio_note_div","hide"));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form2\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form2\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n           ");
}
out.write("\n      \n      ");
// The multi-select panel uses form7 even though it is the third panel, so its buttons' data-form
// values say form7.
if(allowedTabs.contains("MultiSelect")){
out.write(" \n      <!-- Multi Select tab content -->\n          <div id=\"MultiSelect\" class=\"tab\">\n\n            <form id=\"form7\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
// As with the pick list, the multi-select-or-checkbox chooser needs both keys in notesMap.
if(notesMap.containsKey("MultiSelect") && notesMap.containsKey("CheckBox")){
out.write("\n                  <tr>\n                    <td></td>\n                    <td>\n                      <div class=\"pr10 display-inline\"><input id=\"multi_select\" type=\"radio\" name=\"multi_or_checkbox\" checked='checked'><label for=\"multi_select\">");
out.print(bnd.getString("sdp.admin.udf.multiselect.label"));
out.write("</label></div>\n                      <div class=\"display-inline\"><input id=\"CheckBox\" type=\"radio\" name=\"multi_or_checkbox\"><label for=\"CheckBox\">");
out.print(bnd.getString("sdp.admin.udf.checkbox.label"));
out.write("</label></div>\n                    </td>\n                  </tr>\n                  ");
}
// This panel and the decimal panel offer only the shared-field checkbox, with no PII or encryption
// rows.
if(isServiceEnabled && isCommonAllowed){
out.write("\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                    <tr>\n                    <td><input id=\"conchk7\" type=\"checkbox\" name=\"commoncheck\"></td>\n                    <td><span><label for=\"conchk7\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                    </tr>\n                    </table>\n                    </td>\n                  </tr>\n                  ");
}
out.write("\n                  <tr>\n                    <td><label>");
out.print(bnd.getString("ae.cmdb.admin.citype.addattribute.values"));
out.write("</label></td>\n                    <td class=\"rel\" valign=\"top\">\n                      <input id=\"multiselectentry\" type=\"text\" placeholder=\"");
out.print(bnd.getString("sdp.admin.picklist.placeholder.value"));
out.write("\">\n                      <input class=\"focused\" type=\"text\" placeholder=\"");
out.print(bnd.getString("sdp.admin.picklist.placeholder.value"));
out.write("\" style=\"display:none\">\n                      <i class=\"clear_field\">");
out.print(bnd.getString("sdp.common.esc"));
out.write("</i>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                      <ul class=\"list_values\">\n\n                      </ul>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft ml30\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td valign=\"top\"><label class=\"pdr5 mtop5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\">\n                      <div  id='MultiSelect_options'>\n                        <select id=\"select_list\" tabindex=\"-1\" multiple style=\"width:350px\">\n\n                        </select>\n                      </div>\n                      <div class='hide' id='CheckBox_options'></div>\n                      </td>\n                    </tr>\n                  </tbody>\n                </table>\n                  ");
if(notesMap.containsKey("MultiSelect")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("MultiSelect"),"multi_note_div",""));
out.write("\n                  ");
}
if(notesMap.containsKey("CheckBox")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("CheckBox"),"checkbox_note_div","hide"));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form7\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form7\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n          ");
}
out.write("  \n          \n      ");
if(allowedTabs.contains("Multi Line")){
// Only this form has an onsubmit that returns false, so pressing Enter in its label input cannot
// submit the page natively.
out.write(" \n      <!-- Multiline content -->\n          <div id=\"Multi\" class=\"tab\">\n\n            <form id=\"form3\" action=\"#\" method=\"post\" onsubmit=\"return false;\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck3\">");
out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck3\">");
out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
}
if(isPIIAllowed){
out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk3\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk3\">");
out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.pii.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
}
if(toHandleEncryption){
out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck3\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck3\">");
out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.encrypted.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span>\n                        </td>\n                      </tr>\n                      ");
}
if(isServiceEnabled && isCommonAllowed){
out.write("\n                      <tr>\n                        <td><input id=\"conchk3\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk3\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                      </tr>\n                      ");
}
out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.admin.customfields.default"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"default_input\"></textarea></td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td valign=\"top\"><label class=\"pdr5 label_output mrt3\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\">\n                        <textarea class=\"default_output\" tabindex=\"-1\" readonly></textarea>\n                        <span class=\"desc_output\"></span>\n                      </td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
// getNotesHTML is reached only when the key exists. An existing key with an empty array would
// still print just &nbsp;.
if(notesMap.containsKey("Multi Line")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Multi Line")));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form3\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form3\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n      ");
}
out.write("   \n      \n          ");
// The numeric panel has PII and shared-field rows but no encryption rows and no default-value
// input. Its length input passes 'Numeric' to the shared client check.
if(allowedTabs.contains("Numeric")){
out.write("        \n          <!-- Numeric tab content -->\n          <div id=\"Numeric\" class=\"tab\">\n\n            <form id=\"form4\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
if(isPIIAllowed){
out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk4\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk4\">");
out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.pii.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
}
if(isServiceEnabled && isCommonAllowed){
out.write("\n                      <tr>\n                        <td><input id=\"conchk4\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk4\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                      </tr>\n                      ");
}
out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td><label>");
out.print(bnd.getString("sdp.admin.common.fixedlength"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" onkeypress='validate(event)' id=\"length\" onBlur=\"checkLengthLimit(this,'Numeric')\"></td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td><label class=\"pdr5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\"><input type=\"text\" tabindex=\"-1\" readonly>\n                          <span class=\"desc_output\"></span>\n                      </td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
if(notesMap.containsKey("Numeric")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Numeric")));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form4\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form4\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n          ");
}
out.write("\n         \n     ");
// The date panel has no default or length input. Its preview is a read-only box with a dd/mm/yy
// placeholder.
if(allowedTabs.contains("Date/Time")){
out.write("       \n          <!-- Date/Time tab content -->\n          <div id=\"Date\" class=\"tab\">\n\n            <form id=\"form5\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
if(isPIIAllowed){
out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk5\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk5\">");
out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
out.print(bnd.getString("sdp.gdpr.pii.info"));
out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
}
if(isServiceEnabled && isCommonAllowed){
out.write("\n                      <tr>\n                        <td><input id=\"conchk5\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk5\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                      </tr>\n                      ");
}
out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td><label class=\"pdr5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\"><input class=\"date_input\" type=\"text\" placeholder=\"dd/mm/yy\" tabindex=\"-1\" readonly></td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
if(notesMap.containsKey("Date/Time")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Date/Time")));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form5\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form5\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n     ");
}
out.write("\n       \n     ");
// The decimal panel has only the label and description inputs, plus the optional shared-field row.
if(allowedTabs.contains("Decimal")){
out.write("\n          <!-- Decimal tab content -->\n          <div id=\"Decimal\" class=\"tab\">\n\n            <form id=\"form6\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
if(isServiceEnabled && isCommonAllowed){
out.write("\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                    <tr>\n                    <td><input id=\"conchk6\" type=\"checkbox\" name=\"commoncheck\"></td>\n                    <td><span><label for=\"conchk6\">");
out.print(bnd.getString("sdp.request.common.udf"));
out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
out.print(bnd.getString("sdp.setup.udf.common"));
out.write("\"></span></td>\n                    </tr>\n                    </table>\n                    </td>\n                  </tr>\n                  ");
}
out.write("\n                  <tr>\n                    <td valign=\"top\"><label>");
out.print(bnd.getString("sdp.common.desc"));
out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                <h4>");
out.print(bnd.getString("sdp.purchase.link4"));
out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td><label class=\"pdr5 label_output\">");
out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
out.write("</label></td>\n                      <td valign=\"top\"><input type=\"text\" readonly tabindex=\"-1\">\n                          <span class=\"desc_output\"></span>\n                      </td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
if(notesMap.containsKey("Decimal")){
out.write("\n                  ");
out.print(getNotesHTML(bnd, notesMap.get("Decimal")));
out.write("\n                  ");
}
out.write("\n              </div>\n\n              <div class=\"clearfix\"></div>\n              <div class=\"tab_btns FormSubmitBG\">\n                <button type=\"button\" class=\"btn btn-primary save_form\" data-form=\"form6\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default save_close\" data-form=\"form6\">");
out.print(bnd.getString("sdp.common.saveandclose"));
out.write("</button>\n                <button type=\"button\" class=\"btn btn-default inc_close_form\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                <span class=\"inc_msg\" style=\"display:none;\"><i></i>");
out.print(bnd.getString("sdp.admin.common.addedsuccessfully"));
out.write("</span>\n              </div>\n\n            </form>\n          </div>\n     ");
}
// FieldType and DataType start empty for the client script to fill. columnAliasID carries the id
// parameter, HTML-attribute-encoded.
out.write("\n\n        </div>\n\n      </div>\n  <input type=\"hidden\" id=\"FieldType\"/>\n  <input type=\"hidden\" id=\"DataType\"/>\n  <input type=\"hidden\" id=\"columnAliasID\" value=\"");
out.print(xssEncoder.encodeHTMLAttribute(columnAliasID));
out.write("\"/>\n\n\n  </div> <!-- #inc_add_fields -->\n  </div>\n\n<script>\nvar allowedUdfTabs =[];\nvar isCommonUdfAllowed =\"");
// Written as the string "true" or "false".
out.print(isCommonAllowed);
out.write("\";//NO OUTPUTENCODING\n");
// Pushes every allowed type name in list order, so the client sees the same set that decided which
// tabs were rendered. Each name is printed inside double quotes.
for(int i=0; i<allowedTabs.size(); i++){
out.write("\n    allowedUdfTabs.push(\"");
out.print(allowedTabs.get(i));
out.write("\");//NO OUTPUTENCODING\n");
}
// UDFDialogHandler is called as soon as this script runs, with fromParam JavaScript-encoded, and
// jQuery's ready receives its return value. initTooltip is invoked the same way for the PII info
// icons.
out.write("\njQuery(document).ready(UDFDialogHandler(\"");
out.print(xssEncoder.encodeJS(fromParam));
out.write("\")); // Document ready\n\njQuery(initTooltip()); // for PII info field\n\n</script>\n<!--$Id$-->");
out.write('\n');
    } catch (java.lang.Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing drops the partial HTML still in the buffer so the error output is not mixed
        // into it. clearBuffer throws IOException when content has already been flushed, and that
        // is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        // The context was created without an error page URL, so handlePageException rethrows the
        // exception to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the redirect and the error path, and
      // returns the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
