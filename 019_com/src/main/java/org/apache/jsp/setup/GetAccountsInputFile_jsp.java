/*
 * Renders the first step of a CSV accounts import wizard: an HTML page with a Struts form that
 * posts a multipart file upload to ImportAccounts.do, where the browser-side checkFileNameEmpty
 * accepts only names ending in .csv or .CSV. Before the form it reads user and application JSON
 * from the request and, unless the request already carries JS_CSS_LOADED, writes script and style
 * includes, client logger setup and the serialized JSON objects. Inside the form body it draws
 * operation status banners taken from request attributes, a local cache, or a StatusMessage value
 * moved from the session. The banners use the parallel arrays operation_status, status_class and
 * status_msgbox_Type, and the instance fields InDialog, MessageString, status_type and
 * operationTypes, which are written under a lock on the page instance. Tag handlers come from two
 * pools that _jspInit creates and _jspDestroy releases.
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
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance of this servlet class can serve concurrent requests, so its non-static fields are
 * shared by all of them; the status code in _jspService therefore holds the instance monitor while
 * it writes them.
 */
public final class GetAccountsInputFile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * When true, status text goes to parent-window script through showOperationalStatus instead of an
 * inline table row; _jspService resets it to false for every request inside the synchronized
 * block.
 */
boolean InDialog=false;
/**
 * Holds the plain localized text of every status built for the current request, with "<br>"
 * between list entries; it is reset to "" before each build and sent JS-encoded to the parent
 * window in dialog mode.
 */
String MessageString="";
/**
 * Builds one HTML status table for a StatusMessageForm and, as side effects, overwrites
 * status_type, appends the form's type to operationTypes and appends its text to MessageString;
 * callers must hold the instance lock because of these writes. Example: type "operation_failed"
 * gives index 1, so the box class is "failurebox" and the icon class is "alert-redicon-no".
 */
private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
	status_type=getOperation_StatusIndex(statusForm.getStatusType());
	// The collected types are later reduced to one code by MessageUtil, which then replaces the
	// per-form status_type.
	operationTypes.add(statusForm.getStatusType());
 	String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
 	message+="<tr>";
 	message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
 	message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
 	message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
 	// The same text as the table cell, without markup, so dialog mode can show it through
 	// parent-window script.
 	MessageString=MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
 	message+="</tr>";
 	message+="</table>";
	return message;
}

/**
 * Index into the three parallel status arrays; -1 means no matching type.
 */
int status_type = -1;

/**
 * Raw list of status type strings for the current request; a new list replaces it before every
 * build.
 */
List operationTypes = new ArrayList();

/**
 * Linear search of operation_status for an exact, case-sensitive match. A null or unknown type
 * gives -1; "operation_info" gives 2.
 */
private int getOperation_StatusIndex(String statusType){
	int status_index = -1;
	
	if(statusType == null){
		return -1;
	}
	
	// The first match wins, and the break stops the search there.
	for(int i = 0; i<operation_status.length; i++){
		if(operation_status[i].equals(statusType)){
			status_index = i;
			break;
		}
	}
	return status_index;
}

	// status_class and status_msgbox_Type are indexed in the same order as operation_status
String[] operation_status = { "operation_success",
							  "operation_failed", 
							  "operation_info",   
							  "operation_warning" 
							};
	
	/**
	 * Icon CSS class drawn in the banner's first cell.
	 */
	String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon",  "alert-warn-icon"};
	
	/**
	 * CSS class of the banner table itself.
	 */
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"}; 

  /**
   * Factory that supplies and later releases the page context for each call of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments this page depends on, each with a long value; getDependants
   * hands the map to the JSP container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for its three entries.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pool of Struts html:form handlers for the one form tag, which sets the onsubmit, enctype and
   * action attributes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction;
  /**
   * Pool of Struts bean:message handlers for the bodiless tag that sets key and arg0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Creates both tag pools, the expression factory and the instance manager from the servlet
   * config; it must run before _jspService takes handlers from the pools.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns both tag pools' handlers; the expression factory and the instance manager are not
   * touched here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
  }

  /**
   * Writes the page header block once per request, then the form with its status area, and finally
   * the hidden localized message. Any Throwable other than SkipPageException is passed to the page
   * context's error handling.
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
      // The content type is set before the page context and writer are obtained, so the UTF-8
      // charset applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-byte buffer and auto-flush; the buffer is what lets the catch
      // block clear partial output on error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// User-level JSON, which is read for ids, type and direction and is later serialized into the
// page.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP");


XSSEncoder xssEncoder = XSSEncoder.getInstance();
Long sdUserId=null;
String sdUserType=null;
String userType=null;
String loginname=null;
Long accountID = null;
Long userID = null;
String utype = null;
String isFirstLogin=(String)session.getAttribute("isFirstLogin");

// The keys are read in order, so a missing key stops the assignments; the exception is swallowed.
// Example: if USERTYPE is absent, sdUserId is set but loginname, accountID and userType stay null,
// and the technician check below is false.
try {
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch(Exception e){	
}

HeaderAccount mspHeaderAcc = null;

// Only technicians get LICENSE_INFO added to the application JSON, which is later serialized into
// parent.sdp_app.
if("technician".equalsIgnoreCase(userType)) {
	sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
}

new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum=SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss=(String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// This read is outside the try, so a missing DIRECTION key throws a JSONException, which reaches
// the outer catch and handlePageException.
String clientDirection=sdp_user_obj.getString("DIRECTION");

if(request.getAttribute("JS_CSS_LOADED") == null) {

	// Added For MSP

if(ServiceDeskUtil.getInstance().isMSPLicense()){
	
	// Both values are printed directly into the script as JS literals further down.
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
// Only the exact value "RTL" selects the right-to-left stylesheet; any other direction uses the
// default one.
if(clientDirection.equals("RTL")){
	out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
	out.print(buildNum);
	out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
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

	// Without the license check passing, the same three JS flags get fixed values, so client code
	// can read them in either case.
	out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

}

	out.write("\n    <!-- CWF START -->\n    ");
	out.write('\n');
	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	out.print(buildNum);
	out.write("\"></script>\n");
	// Takes the level of the parent of this named logger; if that level is null, "null" is
	// printed, the JS loop matches no name and curLev keeps its default of 800 (INFO).
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev = defLogger.getParent().getLevel();

	Long userIDCl  = null ;
	
	// The user id comes from the current credential when there is one. Otherwise it comes from the
	// USERID parameter, which is skipped when empty, equal to "null", or containing "@". Example:
	// "42" becomes 42, and "a@b" leaves it null so the script gets "var userID = null".
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
        	if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        	{
        		// A non-numeric USERID such as "abc" throws NumberFormatException here, which goes
        		// to the outer catch.
        		userIDCl = new Long(user);
        	}
	}       
	
	// The script maps the level name to its number with levelVals. Example: "WARNING" sets curLev
	// to 900.
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	out.print(userIDCl);
	out.write(";\n</script>\n");
	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	out.print(xssEncoder.encodeJS((String)isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// The system property is printed twice; client encoding is off only when its value is "false"
	// or "no", and an unset property prints "null", which leaves it on.
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	// Printed as a bare JS expression, so a missing attribute yields null and the check that
	// follows leaves fromIframe unchanged.
	out.print(fromIframe);
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// Both JSON objects are turned into strings, JS-encoded so they survive inside the
	// single-quoted literal, and parsed back in the browser. The includeSDPStyle and
	// includeSDPScripts calls then read LOCALE, BUILD_NUMBER and DIRECTION from them.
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

	// Marks the header as written for the rest of this request.
	request.setAttribute("JS_CSS_LOADED","true");
}

	// Adds two jQuery helpers when jQuery is present. formToJSON turns repeated field names into
	// arrays; for example, two fields "a" with values 1 and 2 give {a:["1","2"]}. sortSelectBox
	// takes out the "" and "-1" options, sorts the rest case-insensitively, puts "" first and "-1"
	// second, then adds the sorted options and selects the first option.
	out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
	out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is written only when the Assets module and the DC settings are both
    // enabled and the build is not an asset-only build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && (ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())){

	out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n");

	}

	out.write('\n');



	out.write('\n');
	out.write("\n\n\n<html>\n<head>\n<title>");
	out.print(SDDataManager.getInstance().getProductName(request));
	// checkFileNameEmpty alerts and returns false on an empty name. Otherwise it takes the text
	// from the last "."; "users.csv" gives ".csv", which passes, while "users.Csv" fails. A name
	// with no dot makes lastIndexOf return -1, which substring treats as 0, so the whole name is
	// compared and it fails.
	out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction checkFileNameEmpty(adformVal)\n{\n\t//alert(adformVal);\n\t//alert(\"testing...\");\n\t//alert(\"file name : \"+adformVal);\n\n\tif(adformVal == \"\")\n\t{\n\t\talert(getMessageForKey(\"sdp.admin.requester.csvimport.choosefile\"));\n\t\treturn false;\n\t}\n\n\tvar validat=adformVal.toString();\n\tvar len= validat.length;\n\n\tvar start= validat.lastIndexOf(\".\");\n\tvar substr = validat.substring(start,(len));\n\n\n\tif((substr == \".csv\") || (substr == \".CSV\") )\n\t{\n\n\t\treturn true;\n\t}\n\n\telse\n\t{\n\t\talert(\"Please Recheck. Only CSV format is allowed.\");\n\t\treturn false;\n\t}\n}\n\n\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
//  html:form
  org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.get(org.apache.struts.taglib.html.FormTag.class);
  // The form has no parent tag and uses this request's page context.
  _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
  _jspx_th_html_005fform_005f0.setParent(null);
  _jspx_th_html_005fform_005f0.setAction("ImportAccounts.do");
  // The multipart encoding is needed for the file input theFile to be uploaded.
  _jspx_th_html_005fform_005f0.setEnctype("multipart/form-data");
  // The browser validates the theFile value and blocks submission when the check returns false.
  _jspx_th_html_005fform_005f0.setOnsubmit("return checkFileNameEmpty(this.theFile.value);");
  // The body is written only when the tag does not ask to skip it.
  int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
  if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    // The body is repeated only while doAfterBody returns EVAL_BODY_AGAIN.
    do {
      out.write("\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td align=\"left\" valign=\"middle\" class=\"tableHead\"> ");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
      out.write(" &nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
      out.write("</td>\n        </tr>\n        <tr>\n          <td height=\"0\" align=\"left\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\" align=\"right\" class=\"botborder\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a>\n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" align=\"left\" valign=\"top\" style=\"padding:10px\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td align=\"left\" valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\">\n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr>\n                            <td><span class=\"fontBigBold\">");
      out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
      out.write("</span><br>\n                              <span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.step"));
      out.write("&nbsp;:&nbsp;");
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
      out.write("</span></td>\n                            <td align=\"right\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew223232\" type=\"button\" class=\"formStylebutton\" id=\"addnew223232\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("' disabled></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t<input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew2232222\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("'>\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\">\n\n\t\t\t\t\t\t\t\t  <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' value='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("'  onClick=\"javascript:window.close()\">\n\n\t\t\t\t\t\t\t\t  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td height=\"30\" align=\"left\" valign=\"top\" class=\"fontBlack\" style=\"padding:10px\">");
      //  bean:message
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      // Nested inside the form tag, so the form is its parent.
      _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
      _jspx_th_bean_005fmessage_005f0.setParent(_jspx_th_html_005fform_005f0);
      _jspx_th_bean_005fmessage_005f0.setKey("sdp.admin.requesterCSVImp.dispMsg");
      // The product name fills the {0} placeholder of the localized message.
      _jspx_th_bean_005fmessage_005f0.setArg0(SDDataManager.getInstance().getProductName(request));
      _jspx_th_bean_005fmessage_005f0.doStartTag();
      // If the tag ends the page, the handler goes back to its pool before the early return, so
      // the pool does not lose it.
      if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      out.write("\n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n\t\t\t");

      out.write("\n\n\n\n\n");
      out.write('\n');
// Moves a session StatusMessage into the request and deletes it from the session, so it is shown
// on one page only.
if(request.getSession().getAttribute("StatusMessage") != null) {
	request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
	request.getSession().removeAttribute("StatusMessage");
}
SDResourceBundle oper_bnd = new SDResourceBundle(request);
// When ADDOPERATION is present, cached status entries are read but kept.
String addOperation = (String)request.getAttribute("ADDOPERATION");
// Everything that writes the shared instance fields runs under the page instance's monitor.
synchronized(this) {
InDialog = false;
// A present, non-null attribute is cast to Boolean and sets dialog mode for this request.
if(request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null") {
	InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
}
String imageClass = "";
String message = "";
String msgboxType = "";

// Walks the statuses in array order and stops at the first index that has a request attribute or a
// cache entry; at one index the attribute wins over the cache. Example: with operation_failed as
// an attribute and operation_success in the cache, index 0 matches first, so the success text is
// shown.
for (int i = 0; i < operation_status.length; i++) {
	Object operation_Attr = request.getAttribute(operation_status[i]);
	Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i], request);
	
	if(operation_Attr != null || operation_cache != null){
		imageClass = status_class[i];
		msgboxType = status_msgbox_Type[i];
	}
	if(operation_Attr != null){
		message = operation_Attr.toString();
		break;
	}
	if(operation_cache != null){
		 	message = operation_cache.toString();
		 	if(addOperation == null){
		 		// A cache entry is used once unless ADDOPERATION is set.
		 		ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
		 	}
			break;
	}
}
// The inline banner appears only for a non-empty message outside dialog mode; in dialog mode this
// path writes nothing.
if(!message.equals("") && !InDialog){

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");

}


	// A second status source: StatusMessage can hold either a list of forms or a single form, and
	// each one adds its own table.
	Object statusMSG = request.getAttribute("StatusMessage");
	MessageString = "";
	boolean assetOnLoad = false;
	String status_message = "";
	// A new list is created per request, so types from earlier requests do not affect the priority
	// decision.
	operationTypes = new ArrayList();
	if (statusMSG != null && statusMSG  instanceof ArrayList){
		ArrayList statusList = (ArrayList) statusMSG ;
		// The "<br>" goes only between entries: three forms give two separators in MessageString.
		for (int i = 0; i < statusList.size(); i++) {
			if(i > 0){
				MessageString+="<br>";
			}
			status_message+=constructStatusDIV((StatusMessageForm)(statusList.get(i)),oper_bnd);
		}
		 System.out.println("stmsg::"+status_message);
	}
	else if(statusMSG != null && statusMSG  instanceof StatusMessageForm){
		status_message+=constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}
	
	
	// Replaces the value left by the last constructStatusDIV call with one code chosen by priority
	// over all collected types.
	status_type=MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	
	// Any status gets a 5000 ms auto-hide, except that a status_type other than 0 sets timeout to
	// null, so only a code-0 banner hides by itself.
	if(!"".equals(status_message)) {

      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
if(status_type != 0){
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n\t\t</script>\t\t");
		// Outside dialog mode the tables go inline; in dialog mode only the joined text is passed
		// to the parent window.
		if(!InDialog){
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

		}else{
		
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      // The same encoded text is given first to getContentWidth, whose result is then passed as
      // the width argument to showOperationalStatus.
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      // Both classes are looked up with the priority-based status_type.
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");

		}
	}
}

      out.write('\n');
      out.write('\n');
      out.write("\n                    <tr>\n                      <td height=\"200\" align=\"center\" valign=\"middle\">\n                        <table border=\"0\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\">\n                          <tr>\n                            <td nowrap bgcolor=\"#EBEBEB\" class=\"fontBlackBold\">");
      // The file input below is named theFile, the name that the form's onsubmit check reads.
      out.print(bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
      out.write(" &nbsp;:<br>\n                              <img src=\"/images/spacer.gif\" width=\"1\" height=\"8\"><br>\n\t\t\t\t\t\t\t  <input name=\"theFile\" type=\"file\" class=\"formStyle\" style=\"width:460\" size=\"65\">\n                            </td>\n                          </tr>\n                        </table>\n                        <br>\n                        <br>\n                        <br>\n                        <!--Start List View-->\n                        <!--End List View-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td align=\"left\" valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td>&nbsp;</td>\n                            <td align=\"right\">\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.previous"));
      out.write("' disabled></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  <input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew223222\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
      out.write("' value='");
      out.print(bnd.getString("sdp.admin.home.wizard.next"));
      out.write("'>\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" align=\"right\"> <input name=\"addnew2232224\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232224\" style=\"width:auto;height:20\" title='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("' value='");
      out.print(bnd.getString("sdp.reports.CRWizardCtrls.exit"));
      out.write("'  onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td height=\"10\" background=\"/images/mes_gren.gif\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"10\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n");
      // Body evaluation is finished unless the tag requests another pass.
      int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // As with the message tag, the form handler goes back to its pool before any early return.
  if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
    return;
  }
  _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
  // Hidden div whose id is the same key that checkFileNameEmpty passes to getMessageForKey,
  // holding the localized "choose file" text.
  out.write("\n<div id=\"sdp.admin.requester.csvimport.choosefile\" class=\"hide\">");
  out.print(bnd.getString("sdp.admin.requester.csvimport.choosefile"));
  out.write(" </div>\n</body>\n</html>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling. Any other Throwable clears
      // buffered output when there is a buffer; a failure to clear is ignored, and the Throwable
      // is then passed to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
