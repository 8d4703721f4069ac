/*
 * Renders the technician scheduler tab as an HTML page. On the first pass within a request it
 * writes a shared header: script and stylesheet tags, logging settings, and the user and
 * application JSON objects serialized for the browser. It then adds client helpers for form
 * serialization and for saving a leave's backup technician. After that come hidden localized
 * message divs, the tab bar, an optional embedded month calendar, a hidden backup-technician form,
 * and a reassign form with group and technician drop-downs. Request attributes carry shared state:
 * JS_CSS_LOADED guards the header, and TechList and groupArrayList carry option lists that helper
 * calls fill. The parameters from, matrix, groupId, date, month and year decide which parts
 * appear.
 */
package org.apache.jsp.calendar;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * Servlet for the page. The container calls _jspInit once, then _jspService for every request, and
 * _jspDestroy when the servlet is taken out of service.
 */
public final class TechnicianCalendar_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances; it hands out a page context at the start of each request
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment to the timestamp recorded for it, so the container can
   * tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for exactly the two fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so a caller that changes it changes it for every
   * instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Reads the servlet config, so it must run after the servlet has been initialized and before any
   * request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held across requests, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page in one pass. The order of writes is the order of the HTML, so moving a
   * block moves it in the output.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Holds the writer the page context handed out, so the catch block can clear that same buffer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Stays null until getPageContext succeeds; the finally block releases whatever is here,
    // including null.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context is created so the writer it opens encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-character buffer, and autoflush on.
      // Output past the buffer size may already be sent before an exception, and the catch block
      // cannot take that part back.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // Because the page context was asked for a session, this is not null, which the attribute
      // read below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("  \n\n\n\n\n\n\n    ");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // These two objects are later written into the page as JSON strings, so anything added to them
    // here, such as LICENSE_INFO, reaches the browser.
    JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
	// org.json's getBoolean throws when IS_MSP is missing or not a boolean, and the outer catch
	// then routes the request to the page error handling.
	sdp_app_obj.getBoolean("IS_MSP");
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
    // Any missing key throws, and the empty catch swallows it. Assignments before the failing read
    // keep their values and the rest stay null. For example, if ACCOUNT_ID is missing, sdUserId,
    // sdUserType and loginname are set, but userID, utype and userType stay null.
    try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
    	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    } catch(Exception ex){}
    // Calling equalsIgnoreCase on the constant tolerates a null userType, which simply skips the
    // license block.
    if("technician".equalsIgnoreCase(userType))
    {
        // Only technicians get LICENSE_INFO, and it must be added before sdp_app_obj is serialized
        // further down.
        sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

    new SDRequestWrapper(request);
    // Resolves every localized label and hidden message text written by this page.
    SDResourceBundle bnd = new SDResourceBundle(request);
    // Written into the page as the string 'true' or 'false' in the isCMDB variable.
    boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
	
	// Appended as a build query parameter to every script and stylesheet URL below, so a new build
	// yields new URLs.
	String buildNum = SDDataManager.getInstance().getBuildNumber();

    // Every permission check that decides which buttons, rows and selects appear goes through this
    // helper.
    SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    // Written later through the JavaScript encoder inside quotes, so a missing attribute becomes
    // the text null inside the quotes.
    String isNewPage = (String)request.getAttribute("isNewPage");
    // Written later as a bare JavaScript expression. When the attribute is absent, the client gets
    // "var fromIframeAttr = null" and the following if does not fire.
    String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// This read sits outside the swallowing try, so a missing DIRECTION key fails the whole page.
	// The value picks the right-to-left stylesheet below.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
   	if(request.getAttribute("JS_CSS_LOADED") == null) {

	// Under an MSP license, three extra scripts, a stylesheet and two server-computed flags are
	// written. Otherwise the else branch writes fixed client defaults.
	if(ServiceDeskUtil.getInstance().isMSPLicense() ){
		// Written with print, so a null result shows up as the JavaScript value null.
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP") ;
		Boolean onholdScheduleMandatory  = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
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
// The match is exact and case-sensitive. Only "RTL" selects sdmspstyle-rtl.css; anything else,
// including "rtl", gets the left-to-right sheet.
if (clientDirection.equals("RTL")) {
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
   out.print(onholdScheduleMandatory);
   out.write(";\nvar isTopicGroupEnabled = ");
   out.print(topicGroupEnabled);
   out.write(";\nvar isMSP = true; </script>\n    ");

 }else{
 
   // Outside MSP the client always sees isOnholdScheduleMandatory true, isMSP false and
   // isTopicGroupEnabled false.
   out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
   out.write("\n    <!-- CWF START -->\n    ");
   out.write('\n');
   out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
   out.print(buildNum);
   out.write("\"></script>\n");


// The parent logger's level name goes to the client as curLevStr. The client script looks the name
// up in its table and keeps the default 800 when nothing matches. Logger.getLevel returns null
// when no level is set explicitly, which prints "null" and leaves the default in place.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev    = defLogger.getParent().getLevel();

Long userIDCl = null;

// A credential bound to the current request thread wins. The USERID parameter is used only when
// there is none.
Credential cred = AuthUtil.getUserCredential();

if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else
{
	String user = request.getParameter("USERID");
	// Empty values, the literal "null" and values containing "@" are skipped, leaving userIDCl
	// null. For example, USERID=42 gives 42, and a value like "x@y" gives "var userID = null" on
	// the client. A non-numeric value without "@" makes new Long throw NumberFormatException,
	// which reaches the outer catch.
	if(user != null && !user.equals("") && !user.equals("null")){
		if(! user.contains("@")){
			userIDCl = new Long(user);
		}
	}
}

   out.write("\n<script>\nvar curLevStr = '");
   out.print(curLev);
   // The client loop compares curLevStr with each level name and takes the first match's value.
   // For example, "WARNING" sets curLev to 900.
   out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
   out.print(userIDCl);
   out.write(";\n</script>\n");
   out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
   // Sets window.date_format for client scripts, with the value written as it is.
   out.print(AssetUtil.date_format);
   out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
   out.print(xssEncoder.encodeJS(isNewPage));
   out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
   // enableEncoding turns false on the client only when this system property is exactly "false" or
   // "no". When the property is unset it prints as 'null', and encoding stays enabled.
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"false\" || '");
   out.print(System.getProperty("disable.xss.encode"));
   out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
   out.print(fromIframe);
   // Inline scripts below call includeSDPStyle and includeSDPScripts, so this script tag has to
   // come before them in the output.
   out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
   // Each object is converted to text, JavaScript-encoded inside a single-quoted literal, then
   // turned back into an object by JSON.parse and stored on the parent window for the other
   // frames.
   out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
   out.write("');\n    parent.sdp_app= JSON.parse('");
   out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
   out.write("');\n    var isCMDB = '");
   out.print(isCMDBEnabled);
   out.write("';\n        includeSDPStyle('");
   // The context path comes from the server, while locale, build number and direction come from
   // the objects just parsed, so these calls must follow the two JSON.parse lines.
   out.print(request.getContextPath());
   out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
   out.print(request.getContextPath());
   out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
	// Set only after the whole header has been written; see the guard at the top of this block.
	request.setAttribute("JS_CSS_LOADED","true");	
	}

   // Both jQuery plugins are defined only when jQuery is already loaded. formToJSON turns repeated
   // field names into arrays and empty values into ''. For example, two fields named a with values
   // 1 and 2 give {a:["1","2"]}.
   out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
   // sortSelectBox removes the '' and -1 placeholder options, sorts the remaining options
   // case-insensitively by text, then adds back the '' option and the -1 option before them and
   // selects the first. So when both placeholders exist, '' ends up selected.
   out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
	// The extra integration script loads only when the Assets module and DC settings are both
	// enabled and this is not an asset build.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
   out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
   out.print(buildNum);
   out.write("\"></script>\n");
}
   out.write('\n');
   out.write('\n');
   // Needs one of the three BackupTech radios to be checked. Index 0 (Unassign) sends the text
   // 'null', index 2 (none) sends the currtech value, and index 1 (Tech) requires a drop-down
   // choice other than "0" before it sends that choice. These indexes depend on the radio order in
   // the form below.
   out.write("\n<script>\n  function validateBackupTech(thisForm)\n  {\n    if((thisForm.BackupTech[0].checked==\"\") && (thisForm.BackupTech[1].checked==\"\") && (thisForm.BackupTech[2].checked==\"\"))\n    {\n      alert(getMessageForKey(\"sdp.calendar.backuptech.jserror1\")); // No I18N\n      return false;\n    }\n    var leaveId=document.getElementById(\"leaveid\").value;\n    var backupTechId='';\n    if(thisForm.BackupTech[0].checked==true)\n    {\n      //alert(BackupTechForm.BackupTech[0].value);\n      backupTechId='null';\n      //return false;\n    }\n    if(thisForm.BackupTech[2].checked==true)\n    {\n      //alert(BackupTechForm.BackupTech[2].value);\n      backupTechId=document.getElementById(\"currtech\").value;\n      //return false;\n    }\n    if(thisForm.BackupTech[1].checked==true)\n    {\n      //alert(BackupTechForm.BackupTech[1].value);\n      if(thisForm.backuptechnician.value==\"0\") {\n        //if(module != null && module == \"Calendar\") {\n          alert(getMessageForKey(\"sdp.calendar.backuptech.jserror2\")); // No I18N\n        //}\n        thisForm.backuptechnician.focus();\n");
   // callAjax keeps its request object in the global req, which saveBackupTech reads. It tries
   // XMLHttpRequest first and then two ActiveX names, and sends an asynchronous GET to
   // /MySchedule.do with module=saveBackupTech, leaveid and backupTechId.
   out.write("        return false;\n      }\n      backupTechId=document.getElementById(\"backuptechnician\").value;\n    }\n    //alert(\"Leave Id: \" + leaveId + \" BackupTech: \" + backupTechId);\n\n    callAjax('saveBackupTech', leaveId, backupTechId);\n  }\n\n  function callAjax(operation, leaveid, backupTech)\n  {\n    req = false;\n    // branch for native XMLHttpRequest object\n    if(window.XMLHttpRequest)\n    {\n      try\n      {\n        req = new XMLHttpRequest();\n      }\n      catch(e)\n      {\n        req = false;\n      }\n      // branch for IE/Windows ActiveX version\n    }\n    else if(window.ActiveXObject)\n    {\n      try\n      {\n        req = new ActiveXObject(\"Msxml2.XMLHTTP\");\n      }\n      catch(e)\n      {\n        try\n        {\n          req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n        }\n        catch(e)\n        {\n          req = false;\n        }\n      }\n    }\n    if(req)\n    {\n      if(operation=='saveBackupTech')\n      {\n        var url = \"/MySchedule.do?module=saveBackupTech\"; //No I18N\n        url += \"&leaveid=\"+leaveid; //No I18N\n");
   // The reply is read by position: child nodes 0 to 4 hold status, leave id, backup technician
   // id, technician id and tooltip. Every element named leave whose leaveid matches gets the new
   // backupid, so changing the reply's node order breaks this.
   out.write("        url +=\"&backupTechId=\" + backupTech; //No I18N\n        parent.invokeProgressIndicator(null,'Processing','progress');\n        req.onreadystatechange = saveBackupTech;\n        req.open(\"GET\", url, true);\n        req.send(\"\");\n      }\n    }\n\n  }\n  function saveBackupTech()\n  {\n    //need to update the local buffer portion here.\n    //alert(req.readyState);\n    if (req.readyState == 4)\n    {\n      // only if \"OK\"\n      //alert(req.status);\n      if (req.status == 200)\n      {\n        var xmlDoc = req.responseXML;\n        var status = xmlDoc.childNodes[0].childNodes[0].childNodes[0].data;\n        var leaveId = xmlDoc.childNodes[0].childNodes[1].childNodes[0].data;\n        var backupTechId = xmlDoc.childNodes[0].childNodes[2].childNodes[0].data;\n        var technicianId = xmlDoc.childNodes[0].childNodes[3].childNodes[0].data;\n        var tooltip = xmlDoc.childNodes[0].childNodes[4].childNodes[0].data;\n        var leave=document.getElementsByName('leave');\n        for(var i=0; i<leave.length; i++)\n        {\n          if(leave[i].getAttribute('leaveid')==leaveId)\n");
   // The backup icon shows when the backup is 'null' or differs from the technician, and hides
   // when they are the same. A status node of '200' shows the success message and reloads that
   // technician's calendar. An HTTP status other than 200 shows the failure message.
   out.write("          {\n            leave[i].setAttribute('backupid', backupTechId);\n          }\n        }\n        var backupicon=document.getElementsByName(leaveId);\n        var result;\n        if(backupTechId=='null' || backupTechId != technicianId)\n        {\n          result='show';  //No I18N\n        }\n        else\n        {\n          result='hide'; //No I18N\n        }\n        for(var i=0; i<backupicon.length; i++)\n        {\n          document.getElementsByName(leaveId)[i].className = result;\n          document.getElementsByName(leaveId)[i].childElements()[0].setAttribute(\"Title\", tooltip);\n        }\n        if( status == '200' )\n        {\n          //parent.closeDialog();\n          parent.showMessageAndClose(getMessageForKey(\"sdp.calendar.backuptech.save.success\"), 2000); //No I18N\n          parent.loadCalendarForTech(technicianId);\n\n        }\n      }\n      else\n      {\n        parent.closeDialog();\n        parent.showFailureMessageAndClose(getMessageForKey(\"sdp.calendar.backuptech.save.failure\"),2000); //No I18N\n      }\n");
   out.write("    }\n  }\n</script>\n    ");

        // Defaults to "Global" so the equals checks below never see null. Only "Global" embeds the
        // month calendar and the preview frame.
        String from = request.getParameter("from");
        if(from == null){
            from = "Global";
        }
    
   out.write("\n    <script>\n    ");
 
   // The three referred-site lists are written only when all three lookups return non-null. Each
   // lookup runs again when its value is printed.
   if(AdminOperationalUtil.getInstance().getReferedSitesJson(1)!=null && AdminOperationalUtil.getInstance().getReferedSitesJson(2)!=null &&AdminOperationalUtil.getInstance().getReferedSitesJson(4)!=null)
   {
   out.write("\n    var ophRefSites = ");
   out.print(AdminOperationalUtil.getInstance().getReferedSitesJson(Integer.valueOf(1)).toString());
   out.write(";//NO OUTPUTENCODING \n  var holidayRefSites = ");
   out.print(AdminOperationalUtil.getInstance().getReferedSitesJson(Integer.valueOf(2)).toString());
   out.write(";//NO OUTPUTENCODING \n  var groupsRefSites = ");
   out.print(AdminOperationalUtil.getInstance().getReferedSitesJson(Integer.valueOf(4)).toString());
   out.write(";//NO OUTPUTENCODING \n");
 } 
   // The hidden frames give other scripts named targets. Each hidden div holds localized text with
   // its resource key as its id, the same keys that the scripts above pass to getMessageForKey.
   out.write("\n    </script>\n    <iframe src='/framework/html/blank.html' style='display:none;' class='hide' name='ChangeFrame'></iframe>\n    <iframe src='/framework/html/blank.html' style='display:none;' class='hide' name='SDPHeaderFrame'></iframe>\n    <div id='sdp.requests.viewrequest.jserror2' class='hide'>");
   out.print( bnd.getString("sdp.requests.viewrequest.jserror2") );
   out.write("</div>\n    <div id='sdp.requests.viewrequest.jserror1' class='hide'>");
   out.print( bnd.getString("sdp.requests.viewrequest.jserror1") );
   out.write("</div>\n    <div id='sdp.calendar.viewrequest.jserror1' class='hide'>");
   out.print( bnd.getString("sdp.calendar.viewrequest.jserror1") );
   out.write("</div>\n    <div id='sdp.calendar.viewrequest.jserror2' class='hide'>");
   out.print( bnd.getString("sdp.calendar.viewrequest.jserror2") );
   out.write("</div>\n    <div id='sdp.requests.listview.assign.choose' class='hide'>");
   out.print( bnd.getString("sdp.requests.listview.assign.choose") );
   out.write("</div>\n    <div id=\"sdp.common.title\" class='hide'>");
   out.print( bnd.getString("sdp.common.title") );
   out.write("</div>\n    <div id=\"sdp.itil.common.status\" class='hide'>");
   out.print( bnd.getString("sdp.itil.common.status") );
   out.write("</div>\n    <div id=\"sdp.requests.common.status\" class='hide'>");
   out.print( bnd.getString("sdp.requests.common.status") );
   out.write("</div>\n    <div id=\"sdp.requests.common.priority\" class='hide'>");
   out.print( bnd.getString("sdp.requests.common.priority") );
   out.write("</div>\n    <div id=\"sdp.common.scheduledstarttime\" class='hide'>");
   out.print( bnd.getString("sdp.common.scheduledstarttime") );
   out.write("</div>\n    <div id=\"sdp.common.processing\" class='hide'>");
   out.print( bnd.getString("sdp.common.processing") );
   out.write("</div>\n    <div id=\"sdp.common.processcomp\" class='hide'>");
   out.print( bnd.getString("sdp.common.processcomp") );
   out.write("</div>\n    <div id=\"sdp.home.techcal.cancelleave\" class='hide'>");
   out.print( bnd.getString("sdp.home.techcal.cancelleave") );
   out.write("</div>\n    <div id=\"sdp.home.reminderDisplay.heading\" class='hide'>");
   out.print( bnd.getString("sdp.home.reminderDisplay.heading") );
   out.write("</div>\n    <div id=\"sdp.common.for\" class='hide'>");
   out.print( bnd.getString("sdp.common.for") );
   out.write("</div>\n    <div id=\"sdp.common.on\" class='hide'>");
   out.print( bnd.getString("sdp.common.on") );
   out.write("</div>\n    <div id=\"sdp.problem.problems\" class='hide'>");
   out.print( bnd.getString("sdp.problem.problems") );
   out.write("</div>\n    <div id=\"sdp.change.changes\" class='hide'>");
   out.print( bnd.getString("sdp.change.changes") );
   out.write("</div>\n    <div id=\"sdp.header.requests\" class='hide'>");
   out.print( bnd.getString("sdp.header.requests") );
   out.write("</div>\n    <div id=\"sdp.home.allReminder.reminders\" class='hide'>");
   out.print( bnd.getString("sdp.home.allReminder.reminders") );
   out.write("</div>\n    <div id=\"sdp.home.allReminder.taskSummary\" class='hide'>");
   out.print( bnd.getString("sdp.home.allReminder.taskSummary") );
   out.write("</div>\n    <div id=\"sdp.home.allReminder.taskDate\" class='hide'>");
   out.print( bnd.getString("sdp.home.allReminder.taskDate") );
   out.write("</div>\n    <div id=\"sdp.requests.common.select.technician\" class='hide'>");
   out.print( bnd.getString("sdp.requests.common.select.technician") );
   out.write("</div>\n    <div id=\"sdp.edit.request.justTechnician\" class='hide'>");
   out.print( bnd.getString("sdp.edit.request.justTechnician") );
   // These four keys are the ones validateBackupTech and saveBackupTech look up, so each key used
   // there needs a div here.
   out.write("</div>\n  <!--START-->\n  <div id='sdp.calendar.backuptech.jserror1' class='hide'>");
   out.print( bnd.getString("sdp.calendar.backuptech.jserror1") );
   out.write("</div>\n  <div id='sdp.calendar.backuptech.jserror2' class='hide'>");
   out.print( bnd.getString("sdp.calendar.backuptech.jserror2") );
   out.write("</div>\n  <div id='sdp.calendar.backuptech.save.success' class='hide'>");
   out.print( bnd.getString("sdp.calendar.backuptech.save.success") );
   out.write("</div>\n  <div id='sdp.calendar.backuptech.save.failure' class='hide'>");
   out.print( bnd.getString("sdp.calendar.backuptech.save.failure") );
   out.write("</div>\n  <!--END-->\n<div class=\"adminhomepage bgwhite\">\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                  ");
 String tabcss = "";
                    String tabnobg = "";
                    // Any matrix parameter, whatever its value, hides the tab bar and sets noBGimg
                    // on the spacer cells at both sides.
                    if(request.getParameter("matrix") != null) {
                        tabcss = "hide";
                        tabnobg = "noBGimg";
                    } 
   out.write("\n                    <tr>\n                      <td colspan=\"3\">\n    <div class=\"headerbar ");
   out.print(tabcss);
   out.write("\" data-stickybar=\"true\">\n      <div class=\"tabs-ui2 pos-rel full-width\">\n        <ul class=\"nav nav-tabs m0\">\n          <li class=\"menu-tab\"><a onclick=\"loadHomePageTabContent('my_view');\" href=\"javascript:void(0);\">");
   out.print( bnd.getString("sdp.home.dashboard") );
   out.write("</a></li>\n          <li class=\"active menu-tab\"><a style=\"height: 41px;\" onclick=\"loadHomePageTabContent('calendar');\" href=\"javascript:void(0);\">");
   out.print( bnd.getString("sdp.actions.scheduler") );
   out.write("</a></li>\n        </ul>\n        <div class=\"linksblock pos-abs top10 right0\">\n        ");
 // Administrators, site administrators and coordinators get the logged-in technicians button.
 if(sdpAuthUtil.isUserPermitted(request, "SDAdmin") || sdpAuthUtil.isUserPermitted(request, "SDSiteAdmin") || sdpAuthUtil.isUserPermitted(request, "SDCo-ordinator"))
          {
        
   out.write("\n          <a class=\"btn btn-default btn-sm mr10\" href=\"javascript:showURLInDialog('/LoggedInTechs.do','position=relative, closeButton=no');\">");
   out.print( bnd.getString("sdp.calendar.home.loggedtechs") );
   out.write("</a>\n\n          ");
 // The backup technician list also requires either no MSP license or the SDAdmin role.
 if(!ServiceDeskUtil.getInstance().isMSPLicense() || sdpAuthUtil.isUserPermitted(request, "SDAdmin")) {
          
   out.write("                                     <a class=\"btn btn-default btn-sm mr10\" onClick=\"return showListForBackupTech();\" href=\"javascript:void(0)\">");
   out.print( bnd.getString("sdp.calendar.home.backuptechlist") );
   out.write("\n          </a>\n          ");
 } }
   out.write("\n        ");
 // The same three roles as above get the technician availability button; this check is repeated
 // separately from the first one.
 if(sdpAuthUtil.isUserPermitted(request, "SDAdmin") || sdpAuthUtil.isUserPermitted(request, "SDSiteAdmin") || sdpAuthUtil.isUserPermitted(request, "SDCo-ordinator"))
          {
        
   out.write("<a class=\"btn btn-default btn-sm mr10\" onclick=\"loadHomePageTabContent('schedular');\" href=\"javascript:void(0);\">");
   out.print( bnd.getString("sdp.actions.techavailability") );
   out.write("</a>\n        ");
 } 
   out.write("\n        </div>\n      </div>\n    </div>\n    <div class=\"tab-content\">\n      <div class=\"tab-pane fade in active\" id=\"myview\">\n          <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td class=\"");
   out.print(tabnobg);
   out.write("\" width=\"5\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" width=\"5\" height=\"1\"></td>\n                      <td class=\"p8px11px\" width=\"100%\">\n                         ");
 if(from.equals("Global")) { 
   out.write("<div id='Calendar_Div'>");
    // Embeds the month calendar's output in this buffer. With flush set to false, the buffer is
    // not flushed before the include.
    JspRuntimeLibrary.include(request, response, "/calendar/TechMonthCalendar.jsp", out, false);
    out.write("</div>");
 } 
   out.write("\n                        <div>\n                        ");

                            // Under an MSP license only techs is filled, and both lists stay
                            // empty. Otherwise techs stays null. The option loops below check
                            // isMSPLicense again, so both checks must agree or the techs loop
                            // meets null.
                            ArrayList groupList =new ArrayList();
                            ArrayList techList=new ArrayList();
                            Map<Long,String> techs = null;
                            
                            if(ServiceDeskUtil.getInstance().isMSPLicense()){
                                // The site id -1 is passed together with the current user id to
                                // get the technicians listed as peers.
                                Long siteId = new Long("-1");
                                techs = MSPFactory.getMSPDeskUtil().getTechPeers(siteId, ServiceDeskUtil.getInstance().getUserId());
                            } else {
                                request.getParameter("techId");
                                // The helper stores the technician list in the TechList request
                                // attribute, and the next line reads it back, so the attribute
                                // name must match in both places.
                                HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(),request,"TechList");
								techList=(ArrayList)request.getAttribute("TechList");
                                // The same round trip through the groupArrayList attribute fills
                                // the group drop-down below.
                                Hashtable groupHash = QueueUtil.getInstance().getAllQueues();
                                HdServiceDeskUtil.getAsArrayList(groupHash,request,"groupArrayList");
								groupList=(ArrayList)request.getAttribute("groupArrayList");
                            }
                            
                        
   // Template content with class hide. BackupTechForm keeps its hidden leaveid and currtech fields
   // here. Because the reassign form later repeats the id currtech, getElementById('currtech')
   // finds this field first.
   out.write("\n                        <table width='100%' id='SampleContent' class='hide' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                        <!-- START BACKUP TECH DEFINITION CASE -->\n                        <tr id=\"BackupTechnicianConfig\">\n                        <br>\n                          <td>\n                          <form name=\"BackupTechForm\">\n                          <input type='hidden' name='leaveid' id='leaveid' value=''/>\n                          <input type='hidden' name='backupmode' id='backupmode' value=''/>\n                          <input type='hidden' name='btech' id='btech' value=''/>\n                          <input type='hidden' name='currtech' value='' id='currtech'/>\n                            <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"margin0px\">\n                                      ");
 
                                      String backupConfig = "";
                                      // Without AssigningTechnician the row is still written but
                                      // hidden by class, so the form's elements still exist for
                                      // scripts.
                                      if(!sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) {
                                        backupConfig = "class='hide'";
                                      }
                                      
   out.write("\n                              <tr ");
   out.print(backupConfig);
   out.write(">\n                                <td class=\"techcalbkpcnfg\">\n                                  ");
 // The backup options are written only for non-MSP installations or SDAdmin users; otherwise the
 // form has no BackupTech radios.
 if(!ServiceDeskUtil.getInstance().isMSPLicense() || sdpAuthUtil.isUserPermitted(request, "SDAdmin"))
                                  {
                                  
   out.write("\n                                  <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                                  <tr>\n                                    <td>\n                                      <table width=\"100%\">\n                                        <tr>\n                                          <td><b>");
   out.print( bnd.getString("sdp.home.calendar.backuptech.overrideautoassign") );
   // The radio order Unassign, Tech, none gives indexes 0, 1 and 2, which validateBackupTech
   // relies on. Only the Tech radio enables the drop-down.
   out.write("</b></td>\n                                          <td width=\"20\">\n                                            <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"autorequest_icon_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'><img border='0' src='/images/spacer.gif' class='helptool-icon-thumb'>\n                                          </td>\n                                        </tr>\n                                      </table>\n\n                                    </td>\n                                  </tr>\n                                  <tr>\n                                    <td>\n                                      <table class=\"bgWhite\" width=\"100%\">\n                                        <tr height=\"22\">\n                                          <td width=\"10\"><input type=\"radio\" onClick=\"disablebackuptechnician()\" name=\"BackupTech\" id=\"BackupTech_1\" value=\"Unassign\" module=\"Request\"></td>\n                                          <td colspan=\"2\"><label for=\"BackupTech_1\">");
   out.print( bnd.getString("sdp.home.calendar.backuptech.moveunassign") );
   out.write("</label></td>\n                                        </tr>\n                                        <tr height=\"22\">\n                                          <td>\n\n                                            <input type=\"radio\" onClick=\"enablebackuptechnician()\" name=\"BackupTech\" id=\"BackupTech_2\" value=\"Tech\" module=\"Request\"/>\n                                          </td>\n                                          <td width=\"220\"><label for=\"BackupTech_2\">");
   out.print( bnd.getString("sdp.home.calendar.backuptech.techassign") );
   out.write("</label></td>\n                                          <td>\n                                            <select class='formStyleTechnician' id='backuptechnician' name='backuptechnician' disabled='true'>\n                                            <!-- Now the population of the drop down list items will be populated by the constructDayList() from SDPCalendar -->\n                                            <!-- Because for that the option list population code is of no use. Can be removed afterwards. -->\n                                              <option value='0'> --- ");
   out.print( bnd.getString("sdp.requests.common.select.technician") );
   out.write(" ---</option>\n                                              ");
             // MSP options come from the peer map: the key is encoded as an attribute value and
             // the name as HTML text.
             if(ServiceDeskUtil.getInstance().isMSPLicense()){
                                                        for (Map.Entry<Long,String> tech : techs.entrySet()){ 
								
								
   out.write("<option  value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(tech.getKey())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(tech.getValue()));
   out.write("</option>");
 } 
                                                }else{
                                                    // Non-MSP options come from the technician list:
                                                    // each entry's id becomes the value and its name the
                                                    // label.
                                                    for(int opts=0;opts<techList.size();opts++){
                                                        CommonListForm  listForm = (CommonListForm)techList.get(opts);
								
   out.write("<option value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.getId())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(String.valueOf(listForm.getName())));
   out.write("</option>");
 }}
								
   // The value 'none' leaves assignment as it is; validateBackupTech sends the current technician
   // id for it.
   out.write("\n                                            </select>\n                                          </td>\n                                        </tr>\n                                        <tr height=\"22\">\n                                          <td width=\"10\"><input type=\"radio\" onClick=\"disablebackuptechnician()\" name=\"BackupTech\" id=\"BackupTech_3\" value=\"none\" module=\"Request\"></td>\n                                          <td colspan=\"2\"><label for=\"BackupTech_3\">");
   out.print( bnd.getString("sdp.home.calendar.backuptech.noaction") );
   out.write("</label></td>\n                                        </tr>\n                                        <tr height=\"25\">\n                                          <td colspan=\"3\" class=\"bgGray-ecec\">\n                                            <table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" >\n                                              <tbody>\n                                                <tr>\n                                                  <td>\n                                                    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n                                                    <input type=\"button\" value=\"");
   out.print( bnd.getString("sdp.common.save") );
   out.write("\" title=\"");
   out.print( bnd.getString("sdp.common.save") );
   out.write("\" onClick=\"javascript:validateBackupTech(document.BackupTechForm)\" class=\"formStylebuttonAct\"/>&nbsp;&nbsp;&nbsp;\n                                                    <input type=\"button\" value=\"");
   out.print( bnd.getString("sdp.common.cancel") );
   out.write("\" style=\"width: auto;\" class=\"formStylebutton\" title=\"");
   out.print( bnd.getString("sdp.common.cancel") );
   // The drop-down starts disabled and is enabled only while the Tech radio is selected.
   out.write("\" onClick=\"showMonthCalendar();\" />\n                                                  </td>\n                                                </tr>\n                                              </tbody>\n                                            </table>\n                                          </td>\n                                        </tr>\n                                      </table>\n                                    </td>\n                                      <script language=\"javascript\">\n                                        function disablebackuptechnician()\n                                        {\n                                          document.BackupTechForm.backuptechnician.disabled=true;\n                                        }\n                                        function enablebackuptechnician()\n                                        {\n                                          document.BackupTechForm.backuptechnician.disabled=false;\n                                        }\n                                      </script>\n");
   out.write("                                  </tr>\n                                  </table>\n                                  ");
 } 
   // Posts into the frame named DetailsFrame, which is written only when from is Global.
   out.write("\n                                </td>\n                              </tr>\n                            </table>\n                          </form>\n                          </td>\n                        </tr>\n                        <!-- END BACKUP TECH DEFINITION CASE -->\n                        <tr>\n                          <td valign=\"top\">\n                            <br>\n                            <form method='post' target='DetailsFrame' action='/workorder/ShowRequestsForTechOn.jsp?' name='ReAssignForm'>\n                              <input type='hidden' name='currtech' value='' id='currtech'/>\n                              <div class=\"TechCalendar_curve_cnt\">\n                                <div class=\"TechCalendar_curve\">\n                                  <div class=\"TechCalendar_content color\">\n                                    <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" width='99%'>\n                                      <tr>\n                                        <td height='34' nowrap=\"nowrap\" id='ShowGroup' class='hide pleft20'>\n");
   out.write("                                          ");
   out.print( bnd.getString("sdp.edit.request.chooseQueue") );
   // Changing the group reloads TechList1 through loadTechListForGroup. The -1 option stands for
   // choosing just a technician without a group.
   out.write("\n                                          <select class='formStyleTechnician' id='GroupList1' name='group' onChange='loadTechListForGroup(this.value, document.getElementById(\"TechList1\"));'>\n                                            <option value='-1'>");
   out.print( bnd.getString("sdp.edit.request.justTechnician") );
   out.write("</option>\n                                            ");
							for(int opts=0;opts<groupList.size();opts++){
							CommonListForm  listForm = (CommonListForm)groupList.get(opts);							
							     // The groupId parameter is read on every pass, and the option
							     // whose id matches it is marked selected.
							     Object value = request.getParameter("groupId");
								
							if(value!=null && value.toString().equals(listForm.getId())) {
								
   out.write("<option selected value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.getId())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(String.valueOf(listForm.getName())));
   out.write("</option>");
								} else{
								
   out.write("<option value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.getId())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(String.valueOf(listForm.getName())));
   out.write("</option>");
								}
								
							}
								
   out.write("\n                                          </select>\n                                </td>\n                              ");
 // The technician drop-down and the reassign button appear only with the AssigningTechnician
 // permission.
 if(sdpAuthUtil.isUserPermitted(request, "AssigningTechnician")) { 
   out.write("\n                                        <td class=\"pright20\" nowrap=\"nowrap\" id = 'showTechList'>\n                                          ");
   out.print( bnd.getString("sdp.common.technician") );
   out.write("\n                                          <select class='formStyleTechnician' id='TechList1' name='technician'>\n                                            <!-- Now the population of the drop down list items will be populated by the constructDayList() from SDPCalendar -->\n                                            <!-- Because for that the option list population code is of no use. Can be removed afterwards. -->\n                                            <option value='0'> --- ");
   out.print( bnd.getString("sdp.requests.common.select.technician") );
   out.write(" ---</option>\n                                            ");
             // Same two-branch option fill as in the backup form, so the same MSP/techs agreement
             // applies.
             if(ServiceDeskUtil.getInstance().isMSPLicense()){
                                                        for (Map.Entry<Long,String> tech : techs.entrySet()){ 
								
   out.write("<option  value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(tech.getKey())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(tech.getValue()));
   out.write("</option>");
 } 
                                                }else{
                                                    for(int opts=0;opts<techList.size();opts++){
                                                        CommonListForm  listForm = (CommonListForm)techList.get(opts);
								
   out.write("<option value=\"");
   out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(listForm.getId())));
   out.write('"');
   out.write('>');
   out.print( xssEncoder.encodeHTML(String.valueOf(listForm.getName())));
   out.write("</option>");
 }}
								
   // The reassign button passes ReAssignForm and the module name "Calendar" to validateWOAssign.
   out.write("\n                                          </select>\n                                        </td>\n                                        <td width='80%' id ='showReassignButton'>\n                                          <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n                                            <tr>\n                                              <td width=\"7\" height=\"27\"><img src=\"/images/spacer.gif\" class=\"calendar-reassignbtnleft\" border=\"0\" /></td>\n                                              <td align=\"center\" valign=\"top\" class=\"calendar-reassignbtnmiddle\"><a href=\"#\" onClick='return validateWOAssign(document.ReAssignForm, \"Calendar\")' class=\"reassignbtn\">");
   out.print( bnd.getString("sdp.home.techcal.reassign.button") );
   out.write("</a></td>\n                                              <td width=\"7\" height=\"27\"><img src=\"/images/spacer.gif\" class=\"calendar-reassignbtnright\" border=\"0\" /></td>\n                                            </tr>\n                                          </table>\n                                </td>\n                              ");
 } 
   out.write("\n                                        <td class=\"alrpr20\" nowrap>\n                                          <a href='javascript: void(0)' onClick='showMonthCalendar();'><img src='/images/spacer.gif' width=\"1\" height=\"1\" align=\"absmiddle\" hspace=\"10\" class=\"backbtn\" border=\"0\">");
   out.print( bnd.getString("sdp.change.calendar.calendarview") );
   out.write("</a>\n                                        </td>\n                                      </tr>\n                                    </table>\n                                  </div>\n                                </div>\n                              </div>\n                              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"techdcalbdr\" width=\"100%\">\n                                <tr>\n                                  <td class=\"techdcaldt\" id='ViewType'></td>\n                                </tr>\n                                <tr>\n                                  <td class=\"techcalbbtm\">\n                                    <div id='techDayList'></div>\n                                  </td>\n                                </tr>\n                          <tr>\n                            <td>\n                            ");
 // This frame is the target of ReAssignForm, so without it, when from is not Global, the form has
 // no named frame to post into.
 if(from.equals("Global")) { 
   out.write("<iframe src='/jsp/PreviewMessage.jsp' name='DetailsFrame' width='100%' frameborder='0' height='315' class=\"techcalifrmbg\"></iframe>");
 } 
   out.write("\n                            </td>\n                          </tr>\n                              </table>\n                            </form>\n                          </td>\n                        </tr>\n                      </table>\n                        </div>\n                      </td>\n                      <td class=\"");
   out.print(tabnobg);
   // The help card's content is shown in a dialog by the help icon in the backup form through its
   // autorequest_icon_help id.
   out.write("\" width=\"5\" nowrap=\"nowrap\"><img src=\"/images/spacer.gif\" width=\"5\" height=\"1\"></td>\n                      </tr>\n                      </table>\n      </div>\n    </div>\n    </td>\n    </tr>\n</div>\n\n                  </table>\n\n\n  <!--START : The help card -->\n  <div id='autorequest_icon_help' class='hide'>\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"330\">\n      <tr>\n        <td class=\"helptool-shadow-tl\">&nbsp;</td>\n        <td class=\"helptool-shadow-tm\" height=\"50\">\n          <span class=\"floatRight\"><img src=\"/images/spacer.gif\" class=\"exit1\" align=\"absmiddle\" border=\"0\" onClick='closeDialog();'/></span>\n          <img src=\"/images/spacer.gif\" class=\"helptool-icon mtop3\" align=\"absmiddle\" border=\"0\" /><b>&nbsp;&nbsp;");
   out.print( bnd.getString("sdp.home.calendar.backuptech.helptopic") );
   out.write("</b> ");
   out.write("\n        </td>\n        <td class=\"helptool-shadow-tr\">&nbsp;</td>\n      </tr>\n      <tr>\n        <td class=\"helptool-shadow-lm\">&nbsp;</td>\n        <td class=\"helptool-content\" valign=\"top\">\n          <table width='100%' cellpadding=\"2\" border='0' cellspacing='2'>\n          <tr>\n            ");
   out.print( bnd.getString("sdp.home.calendar.backuptech.helpicon") );
   out.write("\n          </tr>\n          </table>\n        </td>\n        <td class=\"helptool-shadow-rm\">&nbsp;</td>\n      </tr>\n  <tr>\n    <td class=\"helptool-shadow-bl\">&nbsp;</td>\n    <td class=\"helptool-shadow-bm\">&nbsp;</td>\n    <td class=\"helptool-shadow-br\">&nbsp;</td>\n  </tr>\n    </table>\n  </div>\n  <!--END : HELP CARD -->\n    <script>\n        //includeScripts('/'); // No I18N\n    </script>\n    ");
// The day list is built at load time only when both date and month are present; year is not part
// of this check.
if(request.getParameter("date")!=null && request.getParameter("month")!=null){ 
   out.write("<script>constructDayList(\"Request\", '");
   out.print( xssEncoder.encodeJS(request.getParameter("date")));
   out.write("', '");
   out.print( xssEncoder.encodeJS(request.getParameter("month")));
   out.write("', '");
   out.print( xssEncoder.encodeJS(request.getParameter("year")));
   out.write("'); // No I18N\n    </script>\n    ");
} 
   // The closing body and html tags are written inside an HTML comment, so this page leaves them
   // open.
   out.write("\n<!--/body>\n</html -->\n");
   out.write('\n');
  } catch( java.lang.Throwable t ) {
    // SkipPageException ends the page quietly. Any other throwable first clears whatever is still
    // buffered, with IOException ignored, and then goes to the page context's exception handling.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          out.clearBuffer();
        } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every path, returning the page context (possibly null) to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
