/*
 * Renders the dialog for adding additional fields to a service-catalog service, served through the
 * Jasper runtime that HttpJspBase provides. _jspService writes the page head and, unless the
 * request already carries JS_CSS_LOADED, the shared scripts, styles and client-logger settings. It
 * then redirects to the error page when the ServiceCatalog module is disabled. Otherwise it reads
 * the allowed field types for the "service" entity, builds help notes per type in notesMap, and
 * writes one tab link and one form per allowed type, each preview taking its notes from
 * getNotesHTML. It ends by writing the allowed types into a script array and calling
 * UDFDialogHandler with the "from" parameter.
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
 * Each request runs through _jspService, which HttpJspBase calls. The instance fields are assigned
 * once in _jspInit and only read after that. All per-request data lives in locals of _jspService,
 * so concurrent requests share nothing but the static fields.
 */
public final class Service_005fadd_005ffields_jsp extends HttpJspBase
    implements JspSourceDependent {


/**
 * Shortcut for tabs whose notes need no id or extra class. divId and hide are both empty, so the
 * wrapper opens with class='mtop10 fontgray ' and id=''. For notes {"a"} the result is the div
 * with the bold heading followed by "<br>1. a".
 */
private String getNotesHTML(SDResourceBundle bnd, String[] notes){					
	return getNotesHTML(bnd, notes, "", "");				
}

/**
 * Builds the help-notes block shown under a tab preview. When notes is null or empty, it returns
 * "&nbsp;" so that the cell is not left empty. The hide argument is appended to the class list and
 * divId becomes the element id. Each note is appended in order with 1-based numbering; for
 * example, two notes give "<br>1. first<br>2. second".
 */
private String getNotesHTML(SDResourceBundle bnd, String[] notes, String divId, String hide){					
    String returnHTML = "&nbsp;";		
    if(notes != null && notes.length > 0)		
    {													
	// The heading text comes from the bundle and is followed by a colon. hide goes into the class
	// list as given, so passing "hide" yields class 'mtop10 fontgray hide'. divId is placed inside
	// single quotes as given, so callers here pass fixed literals such as "pick_note_div".
	returnHTML = "<div class='mtop10 fontgray "+hide+"' id='"+divId+"'><p><b>"+bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt")+":</b>"; 
	for(int i=0;i<notes.length;i++)
	{
		// The number is i+1, so the first note is labelled 1. Each note text is appended after its
		// number exactly as stored in the array.
		returnHTML = returnHTML+"<br>"+(i+1)+". "+notes[i];		
	}
	// The closing tags are added only in this branch. The no-notes result is therefore the bare
	// "&nbsp;", with no wrapper div for any id to point at.
	returnHTML = returnHTML+"</p></div>";				
    }							
    return returnHTML;
}
	

  /**
   * One factory is shared by every instance of the page. It hands out the PageContext at the start
   * of each request, supplies the application context in _jspInit, and takes the context back in
   * the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each fragment included into this page to a timestamp, which the Jasper runtime reads
   * through getDependants to check whether an included fragment has changed. The capacity of 3
   * matches the three entries put in the static block.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<String,Long>(3);

  static {
    // Keys are context-relative fragment paths. This class never reads the long values itself;
    // they serve the runtime's change check.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/inc_dialog.jspf", 1554989159000L);
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so any caller that modifies it changes what
   * every instance reports.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * HttpJspBase.init calls this once per instance, before the first request reaches _jspService.
   * Both lookups depend on the servlet config that init has just stored.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing opened in _jspInit needs closing, so the destroy hook is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response for one request. Control runs straight down: head, shared includes
   * (once per request), the module gate, notes setup, then the dialog markup and its closing
   * script. Every early exit still passes through the finally block.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
	throws IOException, ServletException {

    // Declared before the try so the catch and finally blocks can see them. They stay null if
    // getPageContext itself fails, which is why the catch checks the context for null.
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the writer the page started with, so the catch block can restore out from it before
    // clearing the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type and its UTF-8 charset are set before the page context and its writer
      // exist, so the writer encodes with that charset.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page URL, require a session (so getSession below returns one),
      // an 8192-byte buffer and autoflush. Output is held in the buffer until it fills and then
      // flushed, which commits the response. After that point, neither the ServiceCatalog redirect
      // nor the buffer clearing in the catch can take back what was already sent.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // This is non-null because the page context was asked for a session. The isFirstLogin
      // attribute is read from it below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The fixed head markup comes first, so the shared scripts and styles written next land
      // inside the open head element.
      out.write("<!--$Id$-->\n");
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");
// One encoder instance serves the JavaScript and HTML-attribute encoding done further down the
// page.
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId=null;
String sdUserType =null;
String userType = null;
// The session attribute is read with a direct cast. A non-null value that is not a String throws
// ClassCastException here and ends in the page's catch block.
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The reads run in order inside one try. The first missing key or wrong type raises an exception
// that the empty catch absorbs, leaving that variable and every later one null. For example, with
// LOGGEDIN_USERID present but USERTYPE absent, sdUserId is set while userID and userType stay
// null, so the license step below is skipped.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname =  sdp_user_obj.getString("LOGINNAME");
    accountID = sdp_user_obj.getLong("ACCOUNT_ID");
    userID = sdUserId;
    utype = sdUserType;
    userType = utype;
}catch (Exception ex){}
	
	// Calling equalsIgnoreCase on the literal tolerates a null userType; the branch is simply
	// skipped. For technicians the license details go into sdp_app_obj, so they reach the client
	// through parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());				
	}

	new SDRequestWrapper(request);
	// Every visible label on the page is looked up by key through this bundle, which is built from
	// the current request.
	SDResourceBundle bnd = new SDResourceBundle(request);
	// Evaluated once and written into the client script as the quoted string isCMDB.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	// Appended as a build query parameter to every script and stylesheet URL below, so each build
	// requests distinct URLs.
	String buildNum = SDDataManager.getInstance().getBuildNumber();			
	ServiceDeskUtil.getSDAuthorizationUtil();
	
	String tabNameForCss=(String)request.getAttribute("tabName");
	// Both values come from request attributes set before this page runs. isNewPage is
	// JavaScript-encoded before it is quoted into the script. fromIframe is printed as a bare
	// script expression, so an absent attribute becomes the literal null.
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);			
	// Read outside the earlier try, so a missing DIRECTION key raises an exception that ends in
	// the page's catch block, not a null value.
	String clientDirection = sdp_user_obj.getString("DIRECTION"); // for setting up right to left or left to right direction.					
	// The shared includes are written at most once per request. The attribute is set at the end of
	// this block, so any later section handled on the same request finds it and skips the block.
	if((request.getAttribute("JS_CSS_LOADED") == null) )
	{
	
	
	// Under an MSP license the page adds three extra scripts, a direction-specific stylesheet and
	// flags read from configuration. Otherwise the same three flags are written with fixed values.
	if(ServiceDeskUtil.isMSPLicense()){
		// Both Boolean values are printed into the script as they are, so a null would appear as
		// null rather than true or false.
		Boolean topicGroupEnabled =ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
 // Only the exact value "RTL" selects the right-to-left stylesheet. Any other value, including
 // "rtl", gets the default one.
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
      // These are globals for the page's scripts. isMSP is fixed to true in this branch and false
      // in the other, so client code can branch on it without repeating the license check.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 } else{
      // Non-MSP defaults: the on-hold schedule counts as mandatory and topic groups are off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    
    // Only the parent logger's level is used. It is printed into the script as curLevStr and
    // matched there by name. If the parent has no level set, getLevel returns null, curLevStr
    // becomes the text null, no name matches, and curLev keeps its 800 default.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl= null;
    // The user id for client logging comes from the current credential when one exists. Without a
    // credential, the code falls back to the USERID request parameter.
    Credential cred= AuthUtil.getUserCredential();
    
    if(cred != null)
    {
        userIDCl = cred.getUserId(); 
    }
    else 
    {
        String user= request.getParameter("USERID");
        // The parameter is used only when it is non-empty, is not the text "null" and contains no
        // "@". A value such as "a@b" is ignored, leaving userIDCl null.
        if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            // Parsing any other non-numeric text, such as "abc", throws NumberFormatException,
            // which ends in the page's catch block.
            userIDCl =  new Long (user);
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client matches curLevStr against the names in levelVals and copies the numeric level.
      // For example, "WARNING" sets curLev to 900, while an unknown name leaves the 800 default.
      // userIDCl prints as the text null when no id was found.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // The asset date format is placed inside a single-quoted script string and becomes
      // window.date_format.
      out.print(AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded with encodeJS because it sits inside a quoted script string.
      // isNewUIPage later tests it for the substring "true".
      out.print(xssEncoder.encodeJS((String)isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into the comparison. When it is unset, the text null
      // is written, which equals neither "false" nor "no", so enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // fromIframe is written without quotes, so the attribute has to hold a script literal such
      // as true. The client sets fromIframe to true only when the value compares equal to true.
      out.print(fromIframe );
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text with String.valueOf, then encodeJS escapes it for the
      // single-quoted string that JSON.parse reads in the browser. The LICENSE_INFO added earlier
      // reaches the client this way inside sdp_app_obj.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path is passed to includeSDPStyle and includeSDPScripts together with locale,
      // build number and direction read back from the parsed objects. Those keys must therefore be
      // present in the JSON written just above.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Set only after all shared output is written. Later sections on the same request rely on it
    // to skip the block.
    request.setAttribute("JS_CSS_LOADED", "true");
	}

      // Adds two jQuery plugins when jQuery is loaded. formToJSON turns serialized form fields
      // into an object and collects repeated names into arrays: two fields named a with values x
      // and y give {a:["x","y"]}, and an empty value becomes an empty string. sortSelectBox first
      // removes the options whose values are -1 and empty, keeping their texts.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // Sorting compares lower-cased option text, so "apple" and "Apple" rank equal. The
      // empty-value option is put back first and the -1 option after it, the sorted options
      // follow, and the box then selects its first option.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when the Assets module is enabled, isDCSettingsEnabled
    // is true and isAssetBuild is false.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild() ){
    
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n<!-- Including the allowed tabs for incident additional fields --> \n");

	// The list built below from the service entity's allowed_fields replaces this one. Tab names
	// in it are compared by exact string, such as "Single Line" or "Date/Time".
	ArrayList allowedTabs = new ArrayList();
	// Bundle key of the title written into the dialog's header bar.
	String titleKey = "sdp.admin.servicemanagement.customfields.title";
	// Without the ServiceCatalog module the page stops here. sendRedirect discards buffered
	// output, which works only while the response is uncommitted. The return still runs the
	// finally block that releases the page context.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog")){ 
		response.sendRedirect("/jsp/AuthError.jsp");
		return;
	}
	// The allowed field types come from the "service" entity's JSON. optJSONArray returns null
	// when allowed_fields is absent or not an array, and that null is what
	// populateListFromJsonArray then receives.
	JSONObject serviceObj = AdditionalFieldHandler.getUdfEntityJson("service");
	JSONArray allowedFieldArray = serviceObj.optJSONArray("allowed_fields");
  	allowedTabs = AdditionalFieldHandler.populateListFromJsonArray(allowedFieldArray);
	// Fixed flags that gate optional rows in the forms. With these values the PII and encryption
	// rows are written. The shared-field rows, which also need isCommonAllowed, are not.
	boolean isCommonAllowed = false; 
	boolean isPIIAllowed = true;
	boolean toHandleEncryption = true;
	// ServiceId adds a hidden input when present. The "from" parameter decides which notes are
	// shown and is handed to UDFDialogHandler at the end.
	String serviceId=request.getParameter("ServiceId");
	String fromParam=request.getParameter("from");
	// Keys must equal the strings in allowedTabs, because each tab looks its notes up by the same
	// name that gated it.
	Map<String,String[]> notesMap = new HashMap<String,String[]>();
	ArrayList<String> singleLineNotes = new ArrayList<String>();
	ArrayList<String> pickListNotes = new ArrayList<String>();
	ArrayList<String> multiLineNotes = new ArrayList<String>();
	ArrayList<String> dateNotes = new ArrayList<String>();
	ArrayList<String> numericNotes = new ArrayList<String>();
	ArrayList<String> decimalNotes = new ArrayList<String>();
	
	// Each type that has a validation rule starts with one note from the bundle. Multi Line and
	// Date/Time start with none.
	singleLineNotes.add(bnd.getString("sdp.admin.common.text.allowedLength"));
	pickListNotes.add(bnd.getString("sdp.admin.picklist.char.remove"));
	numericNotes.add(bnd.getString("sdp.admin.common.numericValidation.msg")); 
	decimalNotes.add(bnd.getString("sdp.admin.common.decimalValidation.msg")); 
	
	String configureTempl = bnd.getString("sdp.admin.requests.udffields.configuretemplate.message");
	
	// With no "from" parameter, the template note is appended to every type. Single Line, Pick
	// List, Numeric and Decimal then show two numbered notes, while Multi Line and Date/Time show
	// one. When "from" is present, the Multi Line and Date/Time arrays are empty, and getNotesHTML
	// renders only "&nbsp;" for them.
	if(fromParam==null){
	singleLineNotes.add(configureTempl);
	pickListNotes.add(configureTempl);
	multiLineNotes.add(configureTempl);
	dateNotes.add(configureTempl);
	numericNotes.add(configureTempl); 
	decimalNotes.add(configureTempl);	
	}
	// toArray is given an array of exactly the right size, so it fills that array in place. An
	// empty list gives a zero-length array, which getNotesHTML renders as "&nbsp;".
	notesMap.put("Single Line",singleLineNotes.toArray(new String[singleLineNotes.size()]));
	notesMap.put("Pick List",pickListNotes.toArray(new String[pickListNotes.size()]));
	notesMap.put("Multi Line",multiLineNotes.toArray(new String[multiLineNotes.size()]));
	notesMap.put("Date/Time",dateNotes.toArray(new String[dateNotes.size()]));
	notesMap.put("Numeric",numericNotes.toArray(new String[numericNotes.size()]));
	notesMap.put("Decimal",decimalNotes.toArray(new String[decimalNotes.size()]));
	
	
	// The id is parsed with Long.valueOf before printing, so only a number reaches the unquoted
	// value attribute. "42" prints value=42, while "abc" throws NumberFormatException and ends in
	// the catch block.
	if(serviceId != null){
	    
		out.write("\n <input type=\"hidden\" id=\"ServiceId\" value=");
		out.print(Long.valueOf(serviceId));
		out.write(" />\n ");

	}
		
      // A fixed hidden value, Service, that client code can read through the id Field_module.
      out.write("\n <input type=\"hidden\" id=\"Field_module\" value=\"Service\" />\n <!-- Including the UDF create / edit dialog box -->\n ");
      out.write('\n');
 
  
	String templateLink ="<b>"+bnd.getString("sdp.admin.department.moveAssetsTo.helpTxt")+":</b> ";
	templateLink += bnd.getString("sdp.admin.requests.udffields.configuretemplate.message");
	
	// Starts empty so the hidden columnAliasID input always has a value. When id is given, it is
	// HTML-attribute encoded before it is written.
	String columnAliasID="";
	if(request.getParameter("id")!=null){
		columnAliasID= request.getParameter("id");
	}
	// Repeats the check that gated the page above. The shared-field rows require it together with
	// isCommonAllowed.
	boolean isServiceEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");
      // Header bar of the dialog: a mouse-down on it calls captureDialog and the close image calls
      // closeDialog, both client functions. The title text comes from titleKey.
      out.write("\n    <div id=\"inc_dialog\">\n    <div id=\"inc_add_fields\">\n      <div class=\"advTcount drag\" style=\"padding: 7px 4px;\" onmousedown=\"captureDialog(event)\">\n        <ul>\n           <li class=\"first\"><span class=\"floatright\"><img onclick=\"closeDialog()\" title=\"Close\" class=\"closebutton\" src=\"/images/spacer.gif\"></span>");
      out.print(bnd.getString(titleKey));
      out.write("</li>\n        </ul>\n      </div>\n\n      <div class=\"clearfix  whitebg\">\n        <ul class=\"tab_links dib clearfix\">\n          \n          ");
 // Tab links follow a fixed order, and each appears only when its type name is in allowedTabs.
 // data-tab names the content div the link belongs to, for example Single for the Single Line
 // form. The Single Line link is always marked active and Decimal always carries the last class,
 // whatever subset is allowed.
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
 // The Single Line content div starts with the current class to match the active link. Each form's
 // ids carry a number suffix (1 here, 2 Pick List, 7 MultiSelect, 3 Multi Line, 4 Numeric, 5
 // Date/Time, 6 Decimal). Label for attributes point at those ids, and the buttons name their form
 // through data-form.
 if(allowedTabs.contains("Single Line")){ 
      out.write(" \n          <!-- Text tab content -->\n          <div id=\"Single\" class=\"tab current\">\n\n            <form id=\"form1\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  <tr>\n                    <td></td>\n                    <td valign=\"top\">\n                    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"comnview\">\n                      ");
 // The encryption status row starts hidden, with its enabled and disabled texts both hidden, so
 // client code chooses which to show.
 if(toHandleEncryption){ 
      out.write("\n                      <tr id=\"encryptedStatus\" style=\"display:none;\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\">\n                          <span aria-hidden=\"true\" rel=\"uitooltip\" class=\"cspr info icon-sm vsub\"></span>\n                        </td>\n                        <td class=\"pb10\">\n                          <span id=\"enabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.enabled"));
      out.write("</label></span>\n                          <span id=\"disabled\" style=\"display:none\"><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.disabled"));
      out.write("</label></span>\n                        </td>\n                      </tr>\n                      ");
 } 
      // PII checkbox for this form; the title of the info span holds its tooltip text.
      if(isPIIAllowed){ 
      out.write("\t\t\t\t\t\n                      <tr>\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"piichk1\" type=\"checkbox\" name=\"piicheck\"></td>\n                        <td class=\"pb10\"><span><label for=\"piichk1\">");
      out.print(bnd.getString("sdp.gdpr.pii.fieldinfo"));
      out.write("<span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.pii.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></label></span></td>\n                      </tr>\n                      ");
 } 
      // Encryption checkbox for this form, with its own tooltip in the title of the info span.
      if(toHandleEncryption){ 
      out.write("\n                      <tr id=\"encryptedInfo\">\n                        <td class=\"pb10\" style=\"vertical-align: top;\"><input id=\"encryptcheck1\" type=\"checkbox\" name=\"encryptcheck\">\n                        </td>\n                        <td class=\"pb10\">\n                          <span><label for=\"encryptcheck1\">");
      out.print(bnd.getString("sdp.gdpr.encrypted.fieldinfo"));
      out.write("</label><span aria-hidden=\"true\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.gdpr.encrypted.info"));
      out.write("\" class=\"cspr info icon-sm ml10 vsub\"></span></span>\n                        </td>\n                      </tr>\n                      \n                      ");
 } 
                      // Shared-field checkbox, written only when both isServiceEnabled and
                      // isCommonAllowed hold.
                      if(isServiceEnabled && isCommonAllowed){
      out.write("\n                      <tr>\n                        <td><input id=\"conchk1\" type=\"checkbox\" name=\"commoncheck\"></td>\n                        <td><span><label for=\"conchk1\">");
      out.print(bnd.getString("sdp.request.common.udf"));
      out.write("</label></span><span class=\"common-addinalfild\" style=\"display:none;\" title=\"");
      out.print(bnd.getString("sdp.setup.udf.common"));
      out.write("\"></span></td>\n                      </tr>\n                      ");
} 
      out.write("\n                    </table>\n                    </td>\n                  </tr>\n                  \n                  <tr>\n                    <td><label>");
      out.print(bnd.getString("sdp.admin.customfields.default"));
      // The fixed-length box calls validate on every key press and checkLengthLimit with the type
      // Text on blur. The checkbox beside it holds the allow-numeric option.
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"default_input\"></td>\n                  </tr>\n          <tr>\n                    <td><label>");
      out.print(bnd.getString("sdp.admin.common.fixedlength"));
      out.write("</label></td>\n                    <td valign=\"top\" class=\"pos-rel\">\n            <input type=\"text\" onkeypress='validate(event)' id=\"length\" onBlur=\"checkLengthLimit(this,'Text')\">\n            <span class=\"inc-allownum\"><label class=\"mright3\"><input class=\"floatleft mtop2 mright5\" type=\"checkbox\">");
      out.print(bnd.getString("sdp.admin.customfields.fixedlength.allownumeric"));
      out.write("</label></span>\n          </td>\n                  </tr>\n                  <tr>\n                    <td valign=\"top\"><label>");
      out.print(bnd.getString("sdp.common.desc"));
      // The preview repeats the form with read-only controls carrying the default_output and
      // desc_output classes. tabindex -1 keeps them out of keyboard order.
      out.write("</label></td>\n                    <td valign=\"top\"><textarea class=\"desc_input\" maxlength=\"250\"></textarea></td>\n                  </tr>\n                </tbody>\n              </table>\n\n              <div class=\"tab_preview floatleft\">\n                  <h4>");
      out.print(bnd.getString("sdp.purchase.link4"));
      out.write("</h4>\n                  <table>\n                    <tbody>\n                        <tr>\n                          <td><label class=\"pdr5 label_output\">");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                          <td valign=\"top\">\n                            <input type=\"text\" value=\"\" class=\"default_output\" tabindex=\"-1\" readonly>\n                            <span class=\"desc_output\"></span>\n                          </td>\n                        </tr>\n                    </tbody>\n                  </table>\n                  ");
 // Always true, since notesMap holds a Single Line entry. The two-argument overload gives the
 // notes div no id and no extra class.
 if(notesMap.containsKey("Single Line")){ 
      out.write("\n                  ");
      out.print(getNotesHTML(bnd, notesMap.get("Single Line")));
      out.write("\n                  ");
 } 
      // The data-form value ties each button to its form. Save and Save and Close share the same
      // value, while Cancel carries inc_close_form instead.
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
 // Pick List form (form2). In place of a default value and fixed length, it has a values entry box
 // and a value list.
 if(allowedTabs.contains("Pick List")){ 
      out.write("\n          <!-- Dropdown tab content -->\n          <div id=\"Pick\" class=\"tab\">\n\n            <form id=\"form2\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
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
      // Values are typed into new_dropdown_entry. A hidden second input with the focused class and
      // the clear_field hint sit beside it, and list_values starts empty.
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
      // The preview select starts with no options and sits next to a hidden Radio_options div.
      // tabindex -1 keeps the select out of keyboard order.
      out.write("</label></td>\n                      <td valign=\"top\">\n                        <div  id='Pick_options'>\n                        <select id=\"select_list\" tabindex=\"-1\">\n\n                        </select>\n                        </div>\n                        <div class='hide' id='Radio_options'></div>\n                      </td>\n                    </tr>\n                  </tbody>\n                </table>\n                  ");
 if(notesMap.containsKey("Pick List")){ 
      out.write("\n                  ");
      // This notes div gets the id pick_note_div and no extra class, so it is visible by default.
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
 // MultiSelect form (form7). It has no PII or encryption rows, and its preview uses a select with
 // the multiple attribute.
 if(allowedTabs.contains("MultiSelect")){ 
      out.write(" \n      <!-- Multi Select tab content -->\n          <div id=\"MultiSelect\" class=\"tab\">\n\n            <form id=\"form7\" action=\"#\" method=\"post\">\n\n              <table class=\"tab_form drop_form floatleft\">\n                <tbody>\n                  <tr>\n                    <td><label><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("ae.cmdb.newCIType.sysAtt.labelName"));
      out.write("</label></td>\n                    <td valign=\"top\"><input type=\"text\" class=\"label_input\" maxlength=\"100\"></td>\n                  </tr>\n                  ");
 if(notesMap.containsKey("MultiSelect") && notesMap.containsKey("CheckBox")){ 
      out.write("\n                  <tr>\n                    <td></td>\n                    <td>\n                      <div class=\"pr10 display-inline\"><input id=\"multi_select\" type=\"radio\" name=\"multi_or_checkbox\" checked='checked'><label for=\"multi_select\">");
      out.print(bnd.getString("sdp.admin.udf.multiselect.label"));
      out.write("</label></div>\n                      <div class=\"display-inline\"><input id=\"CheckBox\" type=\"radio\" name=\"multi_or_checkbox\"><label for=\"CheckBox\">");
      out.print(bnd.getString("sdp.admin.udf.checkbox.label"));
      out.write("</label></div>\n                    </td>\n                  </tr>\n                  ");
}  
			  // Shared-field row, written only when both flags hold. Unlike the other forms, it
			  // wraps its own table.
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
 // Multi Line form (form3). Its onsubmit returns false, so pressing Enter in the label input
 // cannot submit the form to the "#" action. Its default value is entered in a textarea.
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
 if(notesMap.containsKey("Multi Line")){ 
      out.write("\n                  ");
      // With the "from" parameter present, the Multi Line array is empty, so this prints only
      // "&nbsp;".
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
 // Numeric form (form4). It has a PII row but no encryption rows, and its length box reports the
 // type Numeric to checkLengthLimit.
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
 // Date/Time form (form5). It has a PII row only, no length box, and a read-only date_input in the
 // preview.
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
 // Decimal form (form6). It has neither PII nor encryption rows, only the shared-field row when
 // both flags hold.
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
      // FieldType and DataType start empty. columnAliasID carries the encoded id parameter, or an
      // empty value when none was sent.
      out.write("\n\n        </div>\n\n      </div>\n  <input type=\"hidden\" id=\"FieldType\"/>\n  <input type=\"hidden\" id=\"DataType\"/>\n  <input type=\"hidden\" id=\"columnAliasID\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(columnAliasID));
      // The boolean prints as "true" or "false" inside quotes, so client code receives a string,
      // not a boolean.
      out.write("\"/>\n\n\n  </div> <!-- #inc_add_fields -->\n  </div>\n\n<script>\nvar allowedUdfTabs =[];\nvar isCommonUdfAllowed =\"");
      out.print(isCommonAllowed);
      out.write("\";//NO OUTPUTENCODING\n");

    // Pushes each allowed type name, in list order, into allowedUdfTabs. This is how the client
    // learns which tabs were written.
    for(int i = 0; i<allowedTabs.size(); i++) { 
      out.write("\n    allowedUdfTabs.push(\"");
      out.print(allowedTabs.get(i));
      out.write("\");//NO OUTPUTENCODING\n");
} 
      // The "from" parameter is JavaScript-encoded for its double-quoted string. UDFDialogHandler
      // runs as soon as this script executes, and its return value is what jQuery's ready
      // receives. initTooltip is likewise called at once.
      out.write("\njQuery(document).ready(UDFDialogHandler(\"");
      out.print(xssEncoder.encodeJS(fromParam));
      out.write("\")); // Document ready\n\njQuery(initTooltip()); // for PII info field\n\n</script>\n<!--$Id$-->");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the return after the redirect and failures before a context
      // existed, so the context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
