/*
 * Renders the Incident additional-fields dialog, which has one tab and one form for each custom
 * field type: single line, pick list, multi-select, multi line, numeric, date/time and decimal.
 * _jspService first reads the user and application JSON objects. Once per request, as marked by
 * the JS_CSS_LOADED request attribute, it writes shared scripts, stylesheets and JavaScript
 * globals. It then builds the allowedTabs list and the notesMap of help notes for each type. Each
 * tab link and panel is written only when its name is in allowedTabs, and getNotesHTML turns that
 * type's notes into the help block under its preview. Client-side behaviour goes to
 * UDFDialogHandler with the "from" parameter, and any error goes to the page context's error
 * handling before the context is released.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends HttpJspBase, so the container calls _jspInit once before serving, _jspService for every
 * request and _jspDestroy at shutdown. JspSourceDependent lets the container ask getDependants
 * which included fragments this page depends on.
 */
public final class Incident_005fadd_005ffields_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Short form for previews that need no element id and no hide class. The block comes out
	 * visible, with class 'mtop10 fontgray ' and an empty id, because both extra arguments are
	 * empty strings.
	 */
	private String getNotesHTML(SDResourceBundle bnd, String[] notes) {
		return getNotesHTML(bnd, notes, "", "");
	}
	
	/**
	 * Builds the "help" block shown under each field-type preview. With null or zero notes it
	 * returns a lone "&nbsp;", so the preview keeps its height without an empty box. Each note
	 * becomes one numbered line starting at 1, e.g. {"a","b"} gives "<br>1. a<br>2. b" after the
	 * bold heading. Note text is placed into the markup as given.
	 */
	private String getNotesHTML(SDResourceBundle bnd, String[] notes, String divId, String hide) {
		String returnHTML = "&nbsp;";
		if (notes != null && notes.length > 0)
		{
			// The hide argument is spliced into the class list, so passing "hide" gives
			// class='mtop10 fontgray hide' and the note starts hidden. divId becomes the element
			// id that script can use to find and toggle it. The heading text comes from the
			// resource bundle and is followed by a colon.
			returnHTML = "<div class='mtop10 fontgray "+hide+"' id='"+divId+"'><p><b>" + bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt") + ":</b>";
	    	for (int i = 0; i < notes.length; i++){
	    		returnHTML += "<br>" + (i + 1) + ". " + notes[i];
	    	}
	    	// Closes the paragraph and div opened above. This runs only in the non-empty branch,
	    	// so the '&nbsp;' fallback never gets an unmatched closing tag.
	    	returnHTML += "</p></div>";
		}
    	
    	return returnHTML;
	}

  /**
   * One factory shared by every instance. It hands out the per-request PageContext in _jspService
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, so the container can tell when one of them
   * has changed. It is static because the set of fragments is the same for every instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 3 matches the three fragments put below: the client logger, the
    // shared includes and the dialog fragment.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/inc_dialog.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Filled in _jspInit from the application's JSP context. It stays null until the container has
   * called _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Needs the servlet config, which exists only after the servlet has been initialised, so this
   * lookup can't be done in a field initialiser.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held across requests: the page context is released at the end of each _jspService
   * call, so there is nothing to free here.
   */
  public void _jspDestroy() {
  }

  /**
   * The order of work is fixed: set up the page context, read the user and app objects, emit the
   * shared head once per request, build the tab list and notes, write the seven panels, then hand
   * control to the client script. Output order matters, because later inline scripts use globals
   * defined earlier.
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
      // The content type and charset must be set before getPageContext obtains the writer, or the
      // UTF-8 charset would not apply to the output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page, a session is required (so session below is non-null), an
      // 8192-character buffer and auto-flush on. The buffer is what lets the catch block throw
      // away partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    /*
    	User and application details which need to be available globally as javascript objects.
     * */
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    // sdp_app_obj is changed below for technicians and only later serialized into the page, so the
    // license lookup must stay ahead of that output.
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // Read outside the try below, so a missing IS_MSP key makes org.json throw a JSONException and
    // the request ends in the outer catch.
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
	// One encoder instance serves both contexts used below: encodeJS for values inside JavaScript
	// string literals and encodeHTMLAttribute for the hidden input value.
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
	// The four reads run in order, and the derived copies are set only after all four succeed. If
	// ACCOUNT_ID is missing, loginname is already set but userID, utype and userType stay null.
	// The technician check that follows is then false.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){
		//Do nothing
	}
	
	// The comparison ignores case, so "Technician" and "TECHNICIAN" both get LICENSE_INFO added to
	// the app object that is sent to the browser.
	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	SDRequestWrapper sdReqWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd; 
	// This bundle supplies every visible label and note on the page. Its keys are looked up per
	// request, so the page follows the requester's locale.
	bnd = new SDResourceBundle(request);
	// Printed later as a quoted string, so the client's isCMDB is 'true' or 'false' as text, not
	// as a boolean.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    // Appended as a query value to every script and stylesheet URL. A new build number makes new
    // URLs, so browsers fetch the files again instead of using cached copies.
    String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
    // Read outside the try, so DIRECTION must be present. Only the exact, case-sensitive value
    // "RTL" selects the right-to-left MSP stylesheet; any other value gets the normal one.
    String clientDirection = sdp_user_obj.getString("DIRECTION");

    // The shared head (MSP assets, client logger, globals, base scripts) is written at most once
    // per request. The attribute is set at the end of this block, so any later include in the same
    // request skips it.
    if(request.getAttribute("JS_CSS_LOADED") == null) {

  // With an MSP license, the MSP scripts and stylesheet are loaded and the two flags come from
  // configuration. Otherwise the else branch writes fixed defaults. Either way the same three
  // JavaScript globals are defined, so later scripts can rely on them.
  if(ServiceDeskUtil.getInstance().isMSPLicense()){
      Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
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
    if(clientDirection.equals("RTL")) {
        out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
        out.print(buildNum);
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }
    else{
  
        out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
        out.print(buildNum);
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

        }
        out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
        out.print(buildNum);
        // The two Boolean values are printed straight into script as the literals true or false,
        // which then become JavaScript booleans.
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
        out.print(onholdScheduleMandatory );
        out.write(";\nvar isTopicGroupEnabled = ");
        out.print(topicGroupEnabled );
        out.write(";\nvar isMSP = true; </script>\n    ");
}else{
      // Without MSP the client gets isOnholdScheduleMandatory true, isMSP false and
      // isTopicGroupEnabled false, with no MSP scripts loaded.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

 //used to get the logger level constants such as FINEST. These are further mapped to Level constants used in this JSPF and client side

	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level is what gets sent to the client. If the parent has no explicit
	// level, getLevel returns null and the string 'null' matches no entry in the client-side
	// table.
	java.util.logging.Level curLev =defLogger.getParent().getLevel();
	Long userIDCl=null;
	// A logged-in credential takes precedence. The USERID request parameter is consulted only when
	// no credential is bound to the current thread.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl=cred.getUserId();
	}
	else{
		String user=request.getParameter("USERID");
		if(user!=null && !user.equals("")&& !user.equals("null")&&!user.contains("@") ){ //an email id may be passed as USERID, so skip those
			// Any value that passes the checks but is not a whole number makes the Long
			// constructor throw NumberFormatException, which ends the page in the outer catch.
			userIDCl=new Long(user);
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev );
      // The client maps the level name to its java.util.logging number by scanning levelVals. For
      // example, a server level of FINE makes curLevStr 'FINE', and the loop sets curLev to 500.
      // An unmatched name leaves the INFO default of 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // With neither a credential nor a usable USERID parameter, userIDCl is null and the client
      // gets userID = null.
      out.print(userIDCl );
      out.write(";\n</script>\n");

      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      // The client-side fromIframe is set to 'false' only when the parent window has no fromIframe
      // of its own. The request attribute printed below can then override it to true.
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print( xssEncoder.encodeJS(isNewPage) );
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed inside quotes. Encoding is turned off only when it is
      // exactly "false" or "no"; an unset property prints null, so enableEncoding stays true.
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare token, so the attribute text becomes JavaScript. A missing attribute
      // prints null and the check below is skipped.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JS-encoded, so it can sit inside a single-quoted
      // literal; JSON.parse then turns it back into an object on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)) );
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)) );
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      // The context path is written from the server, but locale, build number and direction are
      // read on the client from the parsed parent.sdp_user and parent.sdp_app objects. Those two
      // objects must therefore be assigned before these calls.
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Set only after the whole block has been written, so a failure partway through leaves the
    // flag unset for this request.
    request.setAttribute("JS_CSS_LOADED","true");
  }

      // formToJSON collects a form's fields into one object, turning repeated names into arrays:
      // two fields named a with values 1 and 2 give {a:["1","2"]}, while a single field gives a
      // plain string. Empty values become ''. It is defined only when jQuery is present.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the '' and -1 placeholder options, sorts the rest by lower-cased
      // text, appends the '' option and then the -1 option, puts the sorted ones after them and
      // selects the first. Options -1 "Select", "beta", "Alpha" end as "Select", "Alpha", "beta",
      // with "Select" chosen.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");


      // The integration script is loaded only when all three checks pass: the Assets module is
      // enabled, the DC settings are on, and this is not an asset build.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

  }

      out.write('\n');
      out.write('\n');
      out.write("\n<!-- Including the allowed tabs for incident additional fields --> \n");
 	// The exact strings in this list control three things: which tab links and panels are written,
 	// which notesMap keys the panels look up, and the allowedUdfTabs array sent to the client. A
 	// name added here must match those checks character for character.
 	ArrayList allowedTabs = new ArrayList();
	allowedTabs.add("Single Line");
	allowedTabs.add("Pick List");
	allowedTabs.add("MultiSelect");
	allowedTabs.add("Multi Line");
	allowedTabs.add("Numeric");
	allowedTabs.add("Date/Time");
	allowedTabs.add("Decimal");
	
	// Flags that gate optional rows in the panels. isCommonAllowed works together with the
	// ServiceCatalog module check, while isPIIAllowed and toHandleEncryption alone decide the PII
	// and encryption rows.
	String titleKey = "sdp.admin.requestcustomfields.title"; 
	boolean isCommonAllowed = true; 
	boolean isPIIAllowed = true; 
	boolean toHandleEncryption = true;

	// Null when the dialog is opened without a "from" parameter. That case adds the template note
	// to every type below and is also passed on to UDFDialogHandler.
	String fromParam =request.getParameter("from");
	
	// Keyed by the same tab names as allowedTabs. Each value is a String array in display order,
	// which getNotesHTML numbers starting at 1.
	Map<String, String[]> notesMap = new HashMap();
	ArrayList<String> singleLineNotes = new ArrayList<String>();
	ArrayList<String> pickListNotes = new ArrayList<String>();
	ArrayList<String> multiLineNotes = new ArrayList<String>();
	ArrayList<String> multiSelectNotes = new ArrayList<String>();
	ArrayList<String> dateNotes = new ArrayList<String>();
	ArrayList<String> numericNotes = new ArrayList<String>();
	ArrayList<String> decimalNotes = new ArrayList<String>();
	
	singleLineNotes.add(bnd.getString("sdp.admin.common.text.allowedLength"));
	
	pickListNotes.add(bnd.getString("sdp.admin.picklist.char.remove"));
	
	numericNotes.add(bnd.getString("sdp.admin.common.numericValidation.msg"));

	decimalNotes.add(bnd.getString("sdp.admin.common.decimalValidation.msg"));
	
	// Both limits are parsed as whole numbers, so a non-numeric config value throws
	// NumberFormatException and ends the page in the outer catch. MessageFormat formats the
	// integer with locale grouping, so a limit of 1000 appears as "1,000" in an English locale.
	multiSelectNotes.add(MessageFormat.format(bnd.getString("sdp.admin.multiselect.max.options"), Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_OPTIONS_ALLOWED", "Multi_Select_Additional_Field"))));
	multiSelectNotes.add(MessageFormat.format(bnd.getString("sdp.admin.multiselect.request.max.options"), Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("MAX_OPTIONS_SELECTED", "Multi_Select_Additional_Field"))));
	multiSelectNotes.add(bnd.getString("sdp.admin.multiselect.semicolon.remove"));
	
	// A single bundle lookup is reused for all seven types, so every type shows the same text.
	String configureTempl = bnd.getString("sdp.admin.requests.udffields.configuretemplate.message");
	if (fromParam == null)
	{
		singleLineNotes.add(configureTempl);
		pickListNotes.add(configureTempl);
		multiLineNotes.add(configureTempl);
		dateNotes.add(configureTempl);
		numericNotes.add(configureTempl);
		decimalNotes.add(configureTempl);
		multiSelectNotes.add(configureTempl);
	}
	
	// Note counts with no "from" parameter: Single Line 2, Pick List 2, Numeric 2, Decimal 2,
	// Multi Line 1, Date/Time 1, MultiSelect 4. With "from" present, Multi Line and Date/Time get
	// empty arrays, and getNotesHTML renders those as "&nbsp;".
	notesMap.put("Single Line", singleLineNotes.toArray(new String[singleLineNotes.size()]));
	notesMap.put("Pick List", pickListNotes.toArray(new String[pickListNotes.size()]));
	notesMap.put("Multi Line", multiLineNotes.toArray(new String[multiLineNotes.size()]));
	notesMap.put("Date/Time", dateNotes.toArray(new String[dateNotes.size()]));
	notesMap.put("Numeric", numericNotes.toArray(new String[numericNotes.size()]));
	notesMap.put("Decimal", decimalNotes.toArray(new String[decimalNotes.size()]));
	notesMap.put("MultiSelect", multiSelectNotes.toArray(new String[multiSelectNotes.size()]));
 

      // Tells the shared dialog script which module the fields belong to. The value here is fixed
      // to Incident.
      out.write("\n  <input type=\"hidden\" id=\"Field_module\" value=\"Incident\"/>\n <!-- Including the UDF create / edit dialog box -->\n ");
      out.write('\n');
//Variables to be set:
String templateLink = "<b>" + bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt") + ":</b> ";
templateLink +=bnd.getString("sdp.admin.requests.udffields.configuretemplate.message");

// Defaults to empty, so the hidden columnAliasID input always has a value. A non-empty id is
// written, encoded, into that input at the end of the dialog.
String columnAliasID = "";
if ( request.getParameter("id") != null){
	columnAliasID = request.getParameter("id");
}

// The common-field checkbox row in each panel appears only when this and isCommonAllowed are both
// true.
boolean isServiceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");

      // The header row drags the dialog through captureDialog on mousedown, and its close image
      // calls closeDialog. The title comes from titleKey.
      out.write("\n    <div id=\"inc_dialog\">\n    <div id=\"inc_add_fields\">\n      <div class=\"advTcount drag\" style=\"padding: 7px 4px;\" onmousedown=\"captureDialog(event)\">\n        <ul>\n           <li class=\"first\"><span class=\"floatright\"><img onclick=\"closeDialog()\" title=\"Close\" class=\"closebutton\" src=\"/images/spacer.gif\"></span>");
      out.print(bnd.getString(titleKey));
      out.write("</li>\n        </ul>\n      </div>\n\n      <div class=\"clearfix  whitebg\">\n        <ul class=\"tab_links dib clearfix\">\n          \n          ");
// Each link's data-tab value matches the id of a panel div below: Single, Pick, MultiSelect,
// Multi, Numeric, Date and Decimal. Only the Single Line link is marked active, matching the
// Single panel being the one marked current.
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
if(allowedTabs.contains("Decimal")){ 
      out.write(" \n          <li class=\"last\"><a href=\"#\" data-tab=\"Decimal\"><i class=\"incident-sprite decimal_icon\"></i>");
      out.print(bnd.getString("sdp.admin.customfields.decimal"));
      out.write("</a></li>\n          ");
}
      out.write("\n        </ul>\n\n\n        <div class=\"tab_content\">\n       ");
// Each panel holds its own form, with ids form1 to form7; the MultiSelect panel uses form7
// although it is written third. Its Save buttons name that form through data-form, so ids and
// data-form values must stay paired.
if(allowedTabs.contains("Single Line")){ 
      out.write(" \n          <!-- Text tab content -->\n          <div id=\"Single\" class=\"tab current\">\n\n            <form id=\"form1\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
// The encryption status row starts hidden, and its enabled and disabled spans start hidden too, so
// client script decides which message to show.
if(toHandleEncryption){
      out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
      out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
      out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
} if (isPIIAllowed) {
      // Checkbox ids carry the panel's form number, like piichk1 here, so each label's for
      // attribute points at the checkbox in its own panel.
      out.write("\t\t\t\t\t\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk1\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk1\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
} if (toHandleEncryption) {
      out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck1\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
      out.write("</label><span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.encrypted.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></span>\n                        </td>\n                      </tr>\n                      \n                      ");
}if(isServiceEnabled && isCommonAllowed){
      // The common-field row also carries a hidden marker span whose title holds the explanation
      // text.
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
      // validate filters keypresses and checkLengthLimit runs on blur, with 'Text' as the type;
      // the Numeric panel passes 'Numeric' instead. The allow-numeric checkbox sits beside the
      // length input.
      out.write("</label></td>\n                    <td valign=\"top\" class=\"pos-rel\">\n            <input type=\"text\" onkeypress='validate(event)' id=\"length\" onBlur=\"checkLengthLimit(this,'Text')\">\n            <span class=\"inc-allownum\"><label class=\"mright3\"><input class=\"floatleft mtop2 mright5\" type=\"checkbox\">");
      out.print(bnd.getString("sdp.admin.customfields.fixedlength.allownumeric"));
      out.write("</label></span>\n          </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                  <h4>");
      out.print(bnd.getString("sdp.purchase.link4"));
      out.write("</h4>\n                  <table>\n                    <tbody>\n                        <tr>\n                          <td><label class=\"pdr5 label_output\">");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      // The preview's inputs are read-only and have tabindex -1, so they show what the field will
      // look like but can't be focused or edited.
      out.write("</label></td>\n                          <td valign=\"top\">\n                            <input type=\"text\" value=\"\" class=\"default_output\" tabindex=\"-1\" readonly>\n                            <span class=\"desc_output\"></span>\n                          </td>\n                        </tr>\n                    </tbody>\n                  </table>\n                  ");
// The help block is written only for types that have a notesMap entry. An entry with an empty
// array still writes the '&nbsp;' spacer.
if (notesMap.containsKey("Single Line")) {
      out.write("\n                  ");
      out.print(getNotesHTML(bnd, notesMap.get("Single Line")));
      out.write("\n                  ");
}
      // Save and Save-and-close find their form through data-form. The success message span starts
      // hidden until client script reveals it.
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
// Values are typed into new_dropdown_entry, and the list_values ul starts empty, to be filled on
// the client. The preview select is filled in the same way.
if(allowedTabs.contains("Pick List")){ 
      out.write("\n          <!-- Dropdown tab content -->\n          <div id=\"Pick\" class=\"tab\">\n\n            <form id=\"form2\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
// The picklist/radio toggle row is written only when notesMap holds both a Pick List and a Radio
// entry. The picklist option is pre-checked.
if (notesMap.containsKey("Pick List") && notesMap.containsKey("Radio")) {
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
} if (isPIIAllowed) {
      out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk2\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk2\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
} if (toHandleEncryption) {
      out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck2\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck2\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
      out.write("</label><span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.encrypted.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></span>\n                        </td>\n                      </tr>\n                      ");
}if(isServiceEnabled && isCommonAllowed){
      out.write("\n                      <tr>\n                        <td><input id=\"conchk2\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk2\">");
      out.print(bnd.getString("sdp.request.common.udf"));
      out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
      out.print(bnd.getString("sdp.setup.udf.common"));
      out.write("\"></span></td>\n                      </tr>\n                      ");
} 
      out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td><label>");
      out.print(bnd.getString("ae.cmdb.admin.citype.addattribute.values"));
      // The second input with class focused starts hidden and shares the placeholder. The
      // clear_field element shows the bundle's escape-key label.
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
      // Two preview containers exist: Pick_options with the select is visible, while Radio_options
      // starts with the hide class, so client script can swap between them.
      out.write("</label></td>\n                      <td valign=\"top\">\n                        <div  id='Pick_options'>\n                        <select id=\"select_list\" tabindex=\"-1\">\n\n                        </select>\n                        </div>\n                        <div class='hide' id='Radio_options'></div>\n                      </td>\n                    </tr>\n                  </tbody>\n                </table>\n                  ");
if (notesMap.containsKey("Pick List")) {
      out.write("\n                  ");
      // The picklist note is visible with id pick_note_div, while the radio note below gets the
      // hide class and id radio_note_div, matching which preview starts visible.
      out.print(getNotesHTML(bnd, notesMap.get("Pick List"), "pick_note_div", ""));
      out.write("\n                  ");
}
if (notesMap.containsKey("Radio")) {
      out.write("\n                  ");
      out.print(getNotesHTML(bnd, notesMap.get("Radio"), "radio_note_div", "hide"));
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
// The MultiSelect panel has no PII or encryption rows. Its only optional row is the common-field
// checkbox, which is wrapped in its own comnview table.
if(allowedTabs.contains("MultiSelect")){ 
      out.write(" \n      <!-- Multi Select tab content -->\n          <div id=\"MultiSelect\" class=\"tab\">\n\n            <form id=\"form7\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
// Like the pick list toggle, the multi-select/checkbox radio pair appears only when notesMap has
// both the MultiSelect and CheckBox keys. Multi-select is pre-checked.
if (notesMap.containsKey("MultiSelect") && notesMap.containsKey("CheckBox")) {
      out.write("\n                  <tr>\n                    <td></td>\n                    <td>\n                      <div class=\"pr10 display-inline\"><input id=\"multi_select\" type=\"radio\" name=\"multi_or_checkbox\" checked='checked'><label for=\"multi_select\">");
      out.print(bnd.getString("sdp.admin.udf.multiselect.label"));
      out.write("</label></div>\n                      <div class=\"display-inline\"><input id=\"CheckBox\" type=\"radio\" name=\"multi_or_checkbox\"><label for=\"CheckBox\">");
      out.print(bnd.getString("sdp.admin.udf.checkbox.label"));
      out.write("</label></div>\n                    </td>\n                  </tr>\n                  ");
}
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
      // The preview select has the multiple attribute and a fixed width of 350px. The
      // CheckBox_options container starts hidden as the alternative preview.
      out.write("</label></td>\n                      <td valign=\"top\">\n                      <div  id='MultiSelect_options'>\n                        <select id=\"select_list\" tabindex=\"-1\" multiple style=\"width:350px\">\n\n                        </select>\n                      </div>\n                      <div class='hide' id='CheckBox_options'></div>\n                      </td>\n                    </tr>\n                  </tbody>\n                </table>\n                  ");
if (notesMap.containsKey("MultiSelect")) {
      out.write("\n                  ");
      // With no "from" parameter, four numbered MultiSelect notes appear: the two configured
      // limits, the semicolon note and the template note. The checkbox note that follows starts
      // hidden.
      out.print(getNotesHTML(bnd, notesMap.get("MultiSelect"), "multi_note_div", ""));
      out.write("\n                  ");
}
if (notesMap.containsKey("CheckBox")) {
      out.write("\n                  ");
      out.print(getNotesHTML(bnd, notesMap.get("CheckBox"), "checkbox_note_div", "hide"));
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
// This form's onsubmit returns false, so pressing Enter in its inputs does not submit it. Saving
// still goes through the data-form buttons.
if(allowedTabs.contains("Multi Line")){ 
      out.write(" \n      <!-- Multiline content -->\n          <div id=\"Multi\" class=\"tab\">\n\n            <form id=\"form3\" action=\"#\" method=\"post\" onsubmit=\"return false;\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
if(toHandleEncryption){
      out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck3\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
      out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck3\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
      out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
} if (isPIIAllowed) {
      out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk3\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk3\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
} if (toHandleEncryption) {
      out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck3\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck3\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.encrypted.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span>\n                        </td>\n                      </tr>\n                      ");
}if(isServiceEnabled && isCommonAllowed){
      out.write("\n                      <tr>\n                        <td><input id=\"conchk3\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk3\">");
      out.print(bnd.getString("sdp.request.common.udf"));
      out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
      out.print(bnd.getString("sdp.setup.udf.common"));
      out.write("\"></span></td>\n                      </tr>\n                      ");
} 
      out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
      out.print(bnd.getString("sdp.admin.customfields.default"));
      // The default value is a textarea here, matching the multi-line field type, and the preview
      // also uses a read-only textarea.
      out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"default_input\"></textarea></td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
      out.print(bnd.getString("sdp.common.desc"));
      out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                <h4>");
      out.print(bnd.getString("sdp.purchase.link4"));
      out.write("</h4>\n                <table>\n                  <tbody>\n                    <tr>\n                      <td valign=\"top\"><label class=\"pdr5 label_output mrt3\">");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                      <td valign=\"top\">\n                        <textarea class=\"default_output\" tabindex=\"-1\" readonly></textarea>\n                        <span class=\"desc_output\"></span>\n                      </td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
if (notesMap.containsKey("Multi Line")) {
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
// The Numeric panel writes the PII and common rows but no encryption rows. It also has a
// fixed-length input, whose blur check receives 'Numeric'.
if(allowedTabs.contains("Numeric")){ 
      out.write("        \n          <!-- Numeric tab content -->\n          <div id=\"Numeric\" class=\"tab\">\n\n            <form id=\"form4\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
 if (isPIIAllowed) {
      out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk4\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk4\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
} if(isServiceEnabled && isCommonAllowed){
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
if (notesMap.containsKey("Numeric")) {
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
// The Date/Time panel has only the PII and common rows and no default-value or length inputs.
if(allowedTabs.contains("Date/Time")){ 
      out.write("       \n          <!-- Date/Time tab content -->\n          <div id=\"Date\" class=\"tab\">\n\n            <form id=\"form5\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
 if (isPIIAllowed) {
      out.write("\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk5\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk5\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
} if(isServiceEnabled && isCommonAllowed){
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
      // The preview date input shows a fixed dd/mm/yy placeholder, which does not depend on the
      // user's locale.
      out.write("</label></td>\n                      <td valign=\"top\"><input class=\"date_input\" type=\"text\" placeholder=\"dd/mm/yy\" tabindex=\"-1\" readonly></td>\n                    </tr>\n                  </tbody>\n\n                </table>\n                  ");
if (notesMap.containsKey("Date/Time")) {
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
// The Decimal panel writes neither PII nor encryption rows. Only the common-field checkbox is
// optional.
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
if (notesMap.containsKey("Decimal")) {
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
      // The FieldType and DataType hidden inputs are written empty; client script fills them for
      // the panel in use.
      out.write("\n\n        </div>\n\n      </div>\n  <input type=\"hidden\" id=\"FieldType\"/>\n  <input type=\"hidden\" id=\"DataType\"/>\n  <input type=\"hidden\" id=\"columnAliasID\" value=\"");
      // The id comes from the request, so it is HTML-attribute encoded before being placed inside
      // the quoted value.
      out.print(xssEncoder.encodeHTMLAttribute(columnAliasID));
      out.write("\"/>\n\n\n  </div> <!-- #inc_add_fields -->\n  </div>\n\n<script>\nvar allowedUdfTabs =[];\nvar isCommonUdfAllowed =\"");
      // Printed inside quotes, so the client gets the string "true" rather than a boolean, and
      // comparisons there must treat it as text.
      out.print(isCommonAllowed);
      out.write("\";//NO OUTPUTENCODING\n");

	// Pushes the tab names in list order, so the client array ends as Single Line, Pick List,
	// MultiSelect, Multi Line, Numeric, Date/Time and Decimal, matching the tab links above.
	for(int i=0;i<allowedTabs.size();i++)
	{

      out.write("\n    allowedUdfTabs.push(\"");
      out.print(allowedTabs.get(i));
      out.write("\");//NO OUTPUTENCODING\n");

	}

      out.write("\njQuery(document).ready(UDFDialogHandler(\"");
      // The "from" value is JS-encoded because it sits inside a double-quoted script literal. It
      // reaches the dialog handler, which receives the same value that decided the template notes
      // above.
      out.print( xssEncoder.encodeJS(fromParam) );
      out.write("\")); // Document ready\n\njQuery(initTooltip()); // for PII info field\n\n</script>\n<!--$Id$-->");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException signals a deliberate stop, so it is let through silently. Any other
      // Throwable gets handled as a page error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Partial output is cleared only if the buffer is in use; an IOException while clearing is
        // ignored, so it can't hide the original error.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the pooled page context and its writer are always
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
