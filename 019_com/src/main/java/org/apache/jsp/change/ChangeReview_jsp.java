/*
 * Renders the review stage of one change record as an HTML fragment plus script, and that script
 * moves the rendered markup into the parent window's "reviewtab" element. When the change module
 * is disabled, the page includes an error page and stops. Otherwise it writes the shared scripts
 * and styles once per request, guarded by the JS_CSS_LOADED request attribute. It then resolves
 * the user from the user JSON object, or else from the USERID and KEY parameters. Permission
 * tables from the change access helper decide whether links are active or dimmed. The review text,
 * next-review time and attachment rows come from the change analysis maps, and status comments are
 * included from another page.
 */
package org.apache.jsp.change;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;

/**
 * Servlet for the review page: the container calls _jspInit once, then _jspService for each
 * request, and _jspDestroy at shutdown.
 */
public final class ChangeReview_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Lists the three included fragments with their last-modified stamps; getDependants hands this
   * map to the container so it can tell whether an include changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", 1554989159000L);
  }

  /**
   * Both fields are set once in _jspInit from the servlet configuration and are not touched per
   * request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Needs the servlet config, so it can only run after the container has initialised the
    // servlet.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so shutdown has no work.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request, with three exits: the module-disabled error include, the
   * missing-credentials error include, or the full page. The finally block releases the page
   * context on every exit, including the early returns.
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
      // The content type is set before the page context and writer exist, so the writer encodes
      // output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page, a session is required (created if absent, so session below
      // is non-null), an 8192-character buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!-- $Id$ -->\n\n");
out.write('\n');
out.write("\n\n\n\n");

	com.adventnet.servicedesk.utils.ResourcesUtil res = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance();
	// The bundle follows the request's locale and is used only for the license error message;
	// later page text comes from bnd.
	java.util.ResourceBundle bundle = res.getResourceBundle(request);
	// Gate for the whole page: without the change module, only the error include is sent.
	if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {

		out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
		// The literal path has no '?', so indexOf gives -1 and '?' is chosen. The result is
		// /jsp/AuthError.jsp?ErrorMsg=<encoded message>&module= with an empty module value, and it
		// is included without flushing.
		JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?') > 0) ? '&' : '?') +
		JspRuntimeLibrary.URLEncode("ErrorMsg",request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("module",request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);

		out.write('\n');
		out.write('\t');
		// Returning inside the try still runs the finally block, so the page context is released.
		return;
	}

out.write("\n\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
	org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
	boolean is_msp 							= false;
	// The org.json getBoolean throws when IS_MSP is absent; that is caught only by the outer
	// Throwable handler.
	is_msp = sdp_app_obj.getBoolean("IS_MSP");
	com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null; 
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;

	
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
	// Each getter throws on a missing key, and the catch swallows it, keeping whatever was set
	// before. Because userID is assigned only after all four reads succeed, a missing LOGINNAME
	// leaves sdUserId set but userID null, which later forces the USERID/KEY path.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}catch(Exception ex){}

	// License details are added to the app object before it is serialised into the page script
	// below, so only technicians receive them.
	if("technician".equalsIgnoreCase(userType)) {
		sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	com.calvodex.servicedesk.framework.util.SDRequestWrapper wrapper = new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
        com.adventnet.servicedesk.utils.SDResourceBundle bnd=new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
	// The build number is appended as ?build= to every script and style URL, so each new build
	// yields new URLs.
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName"); 
	String isNewPage = (String)request.getAttribute("isNewPage"); 
	String fromIframe = (String)request.getAttribute("fromIframe");
	java.util.Locale locale = res.getLocale(request);
	// Read outside the inner try, so a missing DIRECTION key ends the request through the outer
	// handler.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
 	// The shared scripts and styles are written only once per request; includes that share the
 	// request see the attribute set at the end of this block and skip it.
 	if(request.getAttribute("JS_CSS_LOADED") == null) {

		boolean isMSP =  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense();
		// The MSP branch loads its extra scripts and sets script globals from configuration. The
		// other branch hard-codes the same three globals.
		if(isMSP) { 
		Boolean topicGroupEnabled = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
		Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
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

        	 // Exact, case-sensitive match: only "RTL" selects the right-to-left stylesheet.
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
	
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
 } 
out.write("\n    <!-- CWF START -->\n    ");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's level is printed as text, and the script below maps that name to a
	// number.
	java.util.logging.Level curLev =  defLogger.getParent().getLevel();
	Long userIDCl = null;
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	// Without a credential, the user id comes from the USERID parameter, skipping empty values,
	// the text "null" and anything containing '@'. A non-numeric value makes new Long throw
	// NumberFormatException, which the outer handler receives.
	if(cred != null) {
	   userIDCl = cred.getUserId();
	}
	else {
           String user = request.getParameter("USERID");
           if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
              userIDCl = new Long(user);
           }
	}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The script loop keeps 800 unless the printed name matches a table entry. For example, "WARNING"
// sets curLev to 900, while a null level prints "null" and matches nothing.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// isNewPage is JS-encoded because it lands inside a single-quoted script string that isNewUIPage
// searches for "true".
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed twice; a value of "false" or "no" turns enableEncoding off in the
// browser, and any other value, including null, leaves it on.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed as a bare script expression, so a missing attribute yields the literal null and the
// later check leaves fromIframe unchanged.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// The user object is turned to JSON text with String.valueOf and JS-encoded so it can sit inside
// the single-quoted JSON.parse call.
out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));//NO OUTPUTENCODING
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));//NO OUTPUTENCODING
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

	// Set only after all shared output is written, so an exception earlier in the block leaves the
	// attribute unset.
	request.setAttribute("JS_CSS_LOADED" ,"true");
	}

// formToJSON turns repeated field names into arrays: fields a=1 and a=2 give {a:["1","2"]}, and
// empty values become ''. sortSelectBox removes the placeholder options with values -1 and "",
// sorts the rest case-insensitively, puts back "" first and then -1, and selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
	// The integration script loads only when all three conditions hold: Assets enabled, DC
	// settings enabled, and not an asset build.
	if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets")&& com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){ 
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
out.write('\n');
out.write('\n');
out.write("\n\n\n<script src='/framework/javascript/StateHandling.js' type='text/javascript'></script>\n");

// This logger's name is also printed into the client-side log call near the end of the page.
java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.ChangeReview.jsp");

// Any exception from here to the end of the page body is logged as SEVERE and rethrown as
// ServletException, which the outer handler then passes to handlePageException.
try{
	com.calvodex.servicedesk.change.auth.AccessTheChange cmAcc=com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance();
	com.adventnet.servicedesk.change.ChangeManagementUtil cmUtil=com.adventnet.servicedesk.change.ChangeManagementUtil.getInstance();
	String nonLoginKey=null;
	
	// Without a logged-in user, access is granted only through USERID and KEY parameters
	if(userID==null) {
		String uId = request.getParameter("USERID");
		if(uId != null) {
			// A non-numeric USERID makes new Long throw, which goes to the catch below instead of
			// the error include.
			userID= new Long(uId);
		}
		nonLoginKey = request.getParameter("KEY");
		// The page continues only when USERID parsed and KEY is present, non-empty and not the
		// literal text "null"; otherwise the change error page is included.
		if(userID==null || userID.equals("") || nonLoginKey==null || nonLoginKey.equals("") || nonLoginKey.equals("null")) {
		

      out.write('\n');
      out.write('\t');
      out.write('\t');

		// Builds /jsp/AuthError.jsp?module=Change&ErrorMsg=<encoded message>, with the module
		// listed first, unlike the license error include.
		JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?') > 0) ? '&' : '?') +
			JspRuntimeLibrary.URLEncode("module",request.getCharacterEncoding())+ "=" +
			JspRuntimeLibrary.URLEncode("Change",request.getCharacterEncoding())+ "&" +
			JspRuntimeLibrary.URLEncode("ErrorMsg",request.getCharacterEncoding())+ "=" +JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);


      out.write("\n");
 // This return ends the request; the two braces close the credential check and the missing-user
 // block.
 return; }}


	String edit=request.getParameter("EDIT");
	String show=request.getParameter("show");
	String NA=bnd.getString("sdp.common.na");


	// Taken straight from the request; Long.parseLong further down throws for a null or
	// non-numeric value, ending in the outer catch.
	String changeId=request.getParameter("CHANGEID");

logger.log(Level.FINE,"changeid::"+changeId);

 
	java.util.HashMap attClasses = cmAcc.getAttClasses();
	Long reviewStageId=cmAcc.getStageId("Review");
	// Passes the Review stage id, the non-login key (null for logged-in users) and the resolved
	// user. The result has a "MAIN" and an "ACTION" table, each with Boolean "edit", "view" and
	// "approve" entries.
	HashMap<String,Hashtable> authVals=cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId,reviewStageId,userID);
	Hashtable<String,Boolean> mainVals=authVals.get("MAIN");
	// Unboxing throws NullPointerException if an entry is missing, so the helper must supply all
	// three keys in both tables.
	boolean canEdit=mainVals.get("edit").booleanValue();
	boolean canView=mainVals.get("view").booleanValue();
	boolean canApprove=mainVals.get("approve").booleanValue();

	Hashtable<String,Boolean> actionVals=authVals.get("ACTION");
	boolean canView_action=actionVals.get("view").booleanValue();
	boolean canEdit_action=actionVals.get("edit").booleanValue();
	boolean canApprove_action=actionVals.get("approve").booleanValue();
logger.log(Level.FINE,"mainvals::"+mainVals);
logger.log(Level.FINE,"actionvals::"+actionVals);

	// These classes and handlers describe the editable state; the read-only branch below dims the
	// classes and blanks the handlers.
	String  btnClass="change-add-button-ui1-label mleft6";
	String  attBtnClass="change-attachmentbtn-label";
	String  attDelClass="servicecat-delete-visible change-cnt-attachlnk";
	String disabledlabel="";

	String onClickFn="editChangeAnalysisDetails('REVIEW')";
	String className="editicon mtop4";
	String editClass="txt-link-ui1";
	String editFn="editChangeAnalysisDetails('REVIEW')";
	String addFn="showChangeAnalysisDetails('REVIEW','none')";
	// Opens the attachment dialog for this change with TYPE=Change_REVIEW, and first hides the
	// empty-state block; the edit variant differs only in operation=edit.
	String attachAddFn="hideEmptyDiv('REVIEW','add');showURLInDialog('/change/ChangeAttachments.jsp?TYPE=Change_REVIEW&CHANGEID="+changeId+"&withcontent=no&operation=add&from=reviewAtt', 'closeButton=no, position=relative,left=-400')";
	String attachEditFn="hideEmptyDiv('REVIEW','edit');showURLInDialog('/change/ChangeAttachments.jsp?TYPE=Change_REVIEW&CHANGEID="+changeId+"&withcontent=no&operation=edit&from=reviewAtt', 'closeButton=no, position=relative,left=-400')";
	String value = "";
	String nextReviewStr = "0";

	// The whole form is rendered only for viewers. Without view rights, only the trailing script
	// runs, and it shows the parent's warning content.
	if(canView){		
		// In read-only mode the links still render, but with disable-opacity3 added and empty
		// onClick handlers, so clicking does nothing.
		if(!canEdit){

			btnClass=btnClass+" "+"disable-opacity3";
			attBtnClass= attBtnClass+" "+"disable-opacity3";
			attDelClass= attDelClass+" "+"disable-opacity3";
			disabledlabel="disabled";
			onClickFn="";
			className=className+" "+"disable-opacity3";
			editClass=editClass+" "+"disable-opacity3";	
			editFn="";
			addFn="";	
			attachAddFn="";	
			attachEditFn="";
		}
	
	String title=bnd.getString("sdp.requests.hold.add")+" "+bnd.getString("sdp.change.review");

	String keys[]={"sdp.change.review"};
	// The analysis map supplies the REVIEW, NEXT_REVIEW_ON, REVIEW_ON and REVIEW_BY values used
	// below.
	java.util.HashMap resDetails=cmAcc.getChangeAnalysisMap(Long.parseLong(changeId),userID,nonLoginKey,"Review");

	// The review text is prepared only for the editor. The one-argument URLEncoder uses the
	// platform charset and turns spaces into '+', which are then replaced with %20: "a b" becomes
	// "a+b", then "a%20b". A literal '+' was already encoded as %2B, so it survives.
	if(edit!=null) {
		value=resDetails.get("REVIEW").toString();
		value = java.net.URLEncoder.encode(value);
		value = com.adventnet.servicedesk.common.StringUtil.getInstance().replaceSomeString(value, "+", "%20");
	}

	String reviewDate = NA;
	// A null or zero NEXT_REVIEW_ON means no review is scheduled, so the display keeps NA and the
	// editor value keeps "0".
	if(resDetails.get("NEXT_REVIEW_ON") != null && ((Long)resDetails.get("NEXT_REVIEW_ON")).longValue() != 0) {
		reviewDate = cmUtil.getTimeAsString(userID, (Long)resDetails.get("NEXT_REVIEW_ON"));
		// The editor gets a fixed "yyyy-MM-dd, HH:mm" form, while the display string above is
		// formatted for the user.
		nextReviewStr = com.adventnet.servicedesk.common.DateTime.longdateToString((Long)resDetails.get("NEXT_REVIEW_ON"), "yyyy-MM-dd, HH:mm");
	}

	String emptyDivStyle = "";
	String contentDivStyle = "display:none";
	String headerdescClass = "";
	String headerdescStyle = "display:none";
	String headerSpanStyle = "";
	String addlinkclass = "display:none";
	String reviewOn = "";
	// REVIEW_ON decides which of the two layouts shows: with a value, the content, author header
	// and edit/attach links are visible; without one, only the empty-state block with add/attach
	// links.
	if(resDetails.get("REVIEW_ON") != null) {
		reviewOn = (String)resDetails.get("REVIEW_ON");
		emptyDivStyle = "display:none";
		contentDivStyle = "";
		headerdescClass = "floatRight pright fontgray pright10";
		headerdescStyle = "";
		headerSpanStyle = "display:none";
		addlinkclass="";
	}


      out.write("\n<body>\n\n<div id=\"reviewDiv\">\n              \n              <!-- Change Content Begins -->\n              <div class=\"change-content ptop10\">\n                <!-- Page Sub Header & Controls Begins -->\n                             \n<form name=\"reviewForm\" id=\"reviewForm\">\n                <!-- Page Sub Header & Controls Ends -->\n\t\t");
 

   	// Fetched with the resolved user so the helper can apply the same access rules as the analysis
   	// map.
   	java.util.LinkedHashMap attDetails = cmAcc.getChangeAnalysis_attachmentDetails("REVIEW",Long.parseLong(changeId),request,userID);
	
      out.write("\n\t\t \t<div class=\"change-cnt-clear1\"></div>\n");
      out.write("\n<!--edit and attach link part  start -->\n<div class=\"change-cnt-subheader\">\n \t<div id=\"headerdesc_REVIEW\" class=\"");
      out.print(headerdescClass);
      out.write("\" style=\"");
      out.print(headerdescStyle);
      out.write("\">\n\t\t( ");
      out.print(bnd.getString("sdp.change.resolution.enteredby"));
      out.write("&nbsp;");
      out.print(xssEncoder.encodeHTML((String)resDetails.get("REVIEW_BY")));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.common.on"));
      out.write("\n\t\t&nbsp;");
      out.print(xssEncoder.encodeHTML(reviewOn));
      out.write(" )</div>\n\t\t");
      out.print(bnd.getString("sdp.change.review"));
      out.write("\n\t&nbsp;&nbsp;&nbsp;<span id=\"addlink_REVIEW\" style=\"");
      out.print(addlinkclass);
      out.write("\">\n\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" onClick=\"");
      out.print(editFn);
      out.write("\">");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("</a><!-- NO OUTPUTENCODING -->\n\t&nbsp;<span class=\"font-gray-b1\">|</span>&nbsp;\n\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" onClick=\"");
      out.print(attachEditFn);
      out.write("\">");
      out.print(bnd.getString("sdp.common.attach.file"));
      out.write("</a><!-- NO OUTPUTENCODING -->\n\t</span>\n</div>\n<!--edit and attach link part  start -->\n\n<!--add and attach link part  start -->\n<div id=\"detailsdiv_REVIEW\" class=\"change-cnt-desc-attach ieFullWidth\">\n<div id=\"emptydiv_REVIEW\" style=\"");
      out.print(emptyDivStyle);
      out.write("\" class=\"ieFullWidth\">\n    <div class=\"ptop5\">\n        <span class=\"font-gray-7d\" id=\"nodescspan\">");
      out.print(bnd.getString("sdp.changedetails.nodesc.msg"));
      out.write("</span>&nbsp;&nbsp;&nbsp;\n        <a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" id=\"addlink\" onClick=\"");
      out.print(addFn);
      out.write("\">");
      out.print(bnd.getString("ae.cmdb.asset.addrelationship.add"));
      out.write("</a> \n\t\t&nbsp;<span class=\"font-gray-b1\">|</span>&nbsp;\n\t\t<a class=\"");
      out.print(editClass);
      out.write("\" href=\"javascript:void(0)\" id=\"add_attach_link\" onClick=\"");
      out.print(attachAddFn);
      out.write("\">");
      out.print(bnd.getString("sdp.common.attach.file"));
      out.write("</a>\n        </span>\n\t</div>\n</div>\n<!--add and attach link part  start -->\n<!-- content part start -->\n<div id=\"contentdiv_REVIEW\" style=\"");
      out.print(contentDivStyle);
      out.write("\">\n\t            <div>\n                    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n                    <tr>\n                        <td height=\"1\"><span id=\"details_REVIEW\">");
      out.print(resDetails.get("REVIEW"));
      out.write("</span>\n                        <!--  TODO: Id is generic: fix it -->\n\t\t\t\t\t\t<div id=\"reviewDate\" class=\"change-reviewDateInfo\"> ");
      out.print(bnd.getString("sdp.change.review.nextschedule",new Object[]{reviewDate,bnd.getString("sdp.common.hrs")}));
      out.write("</div>\n                        </td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n</div>\n<!-- content part end -->                        \n                            ");

                        String attTitleStyle = "";
                        // With no attachments the "Attachments" title is hidden and the loop below
                        // is skipped.
                        if(attDetails.size() == 0) {
                                attTitleStyle="display:none";
                        }
			
      out.write("\n<!-- attachment part start -->\n<div class=\"ptop14\" id=\"attachmentslist_REVIEW\">\n\t<table width=\"60%\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n            <td>\n                <div id=\"attTitle_REVIEW\" class=\"change-cnt-desc-attachrow\" style=\"");
      out.print(attTitleStyle);
      out.write("\">\n                   ");
      out.print(bnd.getString("sdp.common.attachments"));
      out.write("\n                </div>\n    \t\t\t<div id=\"attachmentsdiv_REVIEW\" style=\"display:block\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n\t\t\t");

			 // attachment entries are keyed by their 1-based position
			 if(attDetails.size() != 0)
			  for(int c=1;c<=attDetails.size();c++) 
			   {
				// The int c is autoboxed to an Integer key, so the map must be keyed 1..size; a
				// gap returns null and the next line throws.
				LinkedHashMap attMap=(LinkedHashMap)attDetails.get(c);
				Long attid=(Long)attMap.get("id");
				String attName=(String)attMap.get("name");
	        		String key=(String)attMap.get("key");
				// The extension is the text after the last dot: "report.pdf" gives mid 6 and
				// "pdf". A name without a dot gives mid -1, so the whole name is used.
				int mid=attName.lastIndexOf(".");
				String ext=attName.substring((mid+1),attName.length());
				String imgClass="attachicon-common";


				// The lookup is case-sensitive; an unknown extension keeps the generic icon class.
				if(attClasses.get(ext) != null)
					imgClass=attClasses.get(ext).toString();
			    	System.out.println("class::::::"+imgClass);

				String delClass="servicecat-delete-visible change-cnt-attachlnk";
				String delFn="deleteAnalysisAttachment('withoutcontent','"+attid+"','REVIEW')";
				String delStyle = "cursor:pointer";
				// The download call carries the attachment key, the non-login key and the user id,
				// so both logged-in and key-based viewers can fetch the file.
				String fileDownloadFn="fileDownload('REVIEW','"+attid+"','"+xssEncoder.encodeJS(key)+"','"+xssEncoder.encodeJS(nonLoginKey)+"','"+userID+"')";
				String delClass1="change-cnt-fileattach";


				// Read-only viewers see a dimmed delete icon with no handler; download stays
				// active.
				if(!canEdit){
					delClass=delClass+" "+"disable-opacity3";
					delFn="";
				}

			
      out.write(" \n                              <tr class=\"change-cnt-attach-filerow\" id=\"withoutcontent_");
      // The row id combines the same "withoutcontent" prefix and attachment id that the delete
      // handler receives.
      out.print(attMap.get("id"));
      out.write("\">\n\t\t\t\t\t\t\t  \n\t\t\t   \t<td width=\"40\" valign=\"top\" nowrap=\"nowrap\">\n\t\t\t\t   <img src=\"images/spacer.gif\" id=\"del_anal_att_");
      out.print(attid);
      out.write("\" class=\"");
      out.print(delClass);
      out.write("\" border=\"0\" vspace=\"5\" onClick=\"");
      out.print(delFn);
      out.write("\"><!-- NO OUTPUTENCODING -->\n\t\t\t\t</td>\n\t\t\t\t<td width=\"22\" valign=\"top\" nowrap=\"nowrap\">\n\t\t\t\t\t<img src=\"images/spacer.gif\" class=\"");
      out.print(imgClass);
      out.write("\" id=\"change_dload_image_");
      out.print(attid);
      out.write("\" border=\"0\" style=\"");
      out.print(delStyle);
      out.write("\" onClick=\"");
      out.print(fileDownloadFn);
      out.write("\"><!-- NO OUTPUTENCODING -->\n\t\t\t\t</td>\n\t\t   <td valign=\"top\">\n\t\t\t <span class=\"change-cnt-filelist-fix\">\n\t\t\t\t <a href='javascript:void(0)' id=\"change_dload_link_");
      out.print(attid);
      out.write("\" onClick=\"");
      out.print(fileDownloadFn);
      out.write("\" class=\"");
      out.print(delClass1);
      out.write("\" >");
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("name"))));
      out.write("</a><!-- NO OUTPUTENCODING -->\n\t\t\t <span class=\"font-gray-7d\">&nbsp;(");
      out.print(attMap.get("size"));
      out.write("&nbsp;");
      out.print(attMap.get("units"));
      out.write(")&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.login.by"));
      out.write("&nbsp;</span>");
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("by"))));
      out.write("<span class=\"font-gray-7d\">&nbsp;");
      out.print(bnd.getString("sdp.request.view.details.requestedbyon"));
      out.write("&nbsp; ");
      out.print(attMap.get("on"));
      out.write("</span></span>\n\t\t\t  <span class=\"font-gray-7d\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(attMap.get("desc"))));
      out.write("</span>\n                    </td>\n\t\t\t\t              </tr>\n\t\t\t");

			    }
			
      out.write("\n</table>\n</div>\n\n\t\t\t</td>\n\t\t\t</tr>\n</table>\n</div>\n</div>\n");
      out.write("\n\n\t\t<!---------details with contentend----->\n\t\t<div id=\"hiddendiv_REVIEW\" name=\"editrows\" style='display:none;' ></div>\n\t\t\n<div id=\"editingdivReview\" style=\"display:none\" >\n<div class=\"change-cnt-rowattach\">\n<div>\n\t<textarea name='Description' style=\"width: 100%; height:150px\" class='formStyle' id=\"HTMLDesc_REVIEW\"></textarea>\t\n        <!-- HTMLArea Code Begins -->\n\t<input type=\"hidden\" name=\"REALPATH\" id=\"REALPATH\" value=\"");
      // The server's real path is attribute-encoded because it lands inside a double-quoted value.
      out.print(xssEncoder.encodeHTMLAttribute(request.getRealPath("/")));
      out.write("\">\n        <input type=\"hidden\" name=\"MOD_IND\" id=\"MOD_IND\" value=\"Change\">\n        <input type=\"hidden\" name=\"FORMNAME\" id=\"FORMNAME\" value=\"reviewForm\">\n\t<input type='hidden' id=\"CHANGEID\" name='CHANGEID' value='");
      out.print(changeId);
      out.write("'>\n\t\n\n        <select name=\"INLINEIMAGES\" multiple=\"\" class=\"hide\" id=\"INLINEIMAGES\">\n        </select>\n        <!-- HTMLArea Code Ends -->\n</div>\n<br>\n        <div id=\"nextReview\">");
      out.print(bnd.getString("sdp.change.review.edit.nextschedule"));
      // Hours run 00 to 23 and minutes in 15-minute steps (0, 15, 30, 45).
      out.write("&nbsp;\n\t\t<input type='text' readonly class=\"tfdisabled\" style=\"width:175px\" name=\"scheduleTime\" id=\"scheduleTime\" />\n\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"date\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\" id=\"calimage\" onClick=\"initCalendar('scheduleTime',false,'%Y-%m-%d')\"></a> &nbsp;&nbsp;\n\t\t<select id=\"hours\" name=\"hours\" class=\"formStyle\" style=\"width:50px;\">\n\t<option value=\"0\">00</option>\n\t<option value=\"01\">01</option>\n\t<option value=\"02\">02</option>\n\t<option value=\"03\">03</option>\n\t<option value=\"04\">04</option>\n\t<option value=\"05\">05</option>\n\t<option value=\"06\">06</option>\n\t<option value=\"07\">07</option>\n\t<option value=\"08\">08</option>\n\t<option value=\"09\">09</option>\n\t<option value=\"10\">10</option>\n\t<option value=\"11\">11</option>\n\t<option value=\"12\">12</option>\n\t<option value=\"13\">13</option>\n\t<option value=\"14\">14</option>\n\t<option value=\"15\">15</option>\n\t<option value=\"16\">16</option>\n\t<option value=\"17\">17</option>\n\t<option value=\"18\">18</option>\n\t<option value=\"19\">19</option>\n");
      out.write("\t<option value=\"20\">20</option>\n\t<option value=\"21\">21</option>\n\t<option value=\"22\">22</option>\n\t<option value=\"23\">23</option>\n</select>                               \n\n\n                               ");
      out.print(bnd.getString("sdp.requests.requestcost.addnewhour"));
      out.write("\n\t\t\t\t\t\t\t\t&nbsp;                               \n                              \n\n<select id=\"minutes\" name=\"minutes\" class=\"formStyle\" style=\"width:50px;\">\n      <option value=\"0\">00</option>\n      <option value=\"15\">15</option>\n      <option value=\"30\">30</option>\n      <option value=\"45\">45</option>\n</select>\n\t");
      out.print(bnd.getString("sdp.requests.requestcost.addnewmin"));
      // The save handler receives the user id and the NA text along with the form.
      out.write("\n\t\t</div>\n          <div class=\"change-cnt-clear1\"></div>\n     <div class=\"floatLeft\">\n     <label>\n\t\t<input type=\"button\" id=\"savereview\" onClick=\"javascript:saveChangeAnalysisDetails('");
      out.print(userID);
      out.write("','");
      out.print(NA);
      out.write("',this.form)\" value=\"");
      out.print(bnd.getString("sdp.home.calendar.backuptech.save.button"));
      out.write("\" title='");
      out.print(bnd.getString("sdp.home.calendar.backuptech.save.button"));
      out.write("' class=\"btn btn-primary\"><!-- NO OUTPUTENCODING -->\n\t</label>\n     </div>\n<div>\n                  <span class=\"change-cnt-btnseperator floatLeft\"></span>\n                  \n     <label>\n\t\t<input type=\"button\" id=\"cancelreview\" onClick=\"javascript:closeChangeAnalysisDiv()\"  value=\"");
      out.print(bnd.getString("sdp.home.calendar.backuptech.cancel.button"));
      out.write("\" title='");
      out.print(bnd.getString("sdp.home.calendar.backuptech.cancel.button"));
      out.write("' class=\"btn btn-default\">\n\t</label>\n                    \n</div>\n</div>\n</div>\n\n<div id=\"changecommentsdiv\">\n\t\t");
      // Status comments for this change and stage are included without flushing. String.valueOf
      // turns a null key into "null", so logged-in users send KEY=null.
      JspRuntimeLibrary.include(request, response, "/change/ViewStatusComments.jsp" + (("/change/ViewStatusComments.jsp".indexOf('?') > 0) ? '&' : '?') +
        JspRuntimeLibrary.URLEncode("changeID", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(changeId), request.getCharacterEncoding()) + "&" +
        JspRuntimeLibrary.URLEncode("stageID", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(reviewStageId), request.getCharacterEncoding()) + "&" +
        JspRuntimeLibrary.URLEncode("KEY", request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode(String.valueOf(nonLoginKey), request.getCharacterEncoding()), out, false);
      out.write("\n</div>\n\n</div>\n</form>\n</body>\n");
 } 
      out.write("\n<script>\nparent[\"editor\"]=null;//Reset the Html area when page reloads..\nvar canView= \"");
      out.print(canView);
      out.write("\";\nvar edit = \"");
      // The request parameters are JS-encoded for the double-quoted strings; when absent, the
      // literal null prints and the script compares against "null".
      out.print(edit != null ? xssEncoder.encodeJS(edit) : null);
      out.write("\";//NO OUTPUTENCODING\nvar show = \"");
      out.print(show != null ? xssEncoder.encodeJS(show) : null);
      // Without view rights, the parent's review tab gets the warning content. Otherwise the
      // rendered markup is copied into the parent tab and cleared locally, so the element ids
      // exist only once.
      out.write("\";//NO OUTPUTENCODING \nif(canView == \"false\")\n{\n\tparent.document.getElementById(\"reviewtab\").innerHTML = parent.document.getElementById(\"warningDiv\").innerHTML;\n//\tparent.emptyChangeFrame();//NO I18N\n}\nelse\n{\n\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : reviewdiv's innerhtml value is \"+document.getElementById(\"reviewDiv\").innerHTML);//NO I18N\n\t//clearing planning and close tab details\n\tparent.clearChangeStages(\"reviewtab\");//NO I18N\n\tparent.document.getElementById(\"reviewtab\").innerHTML = document.getElementById(\"reviewDiv\").innerHTML;\n\tdocument.getElementById(\"reviewDiv\").innerHTML = \"\";\n\tparent.changeStatusMenu(window.parent.jQuery);\n\tif(edit == \"true\")\n\t{\n\t\tif(show == \"resolution\")\n\t\t{\n\t\t\t//TODO: Could not log when nextReviewStr has value. fix it later!\n\t\t\t//clientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : next reviewstr value is \"+ ");
      out.print(nextReviewStr);
      out.write(");//NO I18N\n\t\t\tparent.showReviewDetails(\"");
      // The editor is opened only when edit is "true" and show is "resolution", using the schedule
      // string and the URL-encoded review text.
      out.print(xssEncoder.encodeJS(nextReviewStr));
      out.write("\",\"");
      out.print(xssEncoder.encodeJS(value));
      out.write("\");//NO I18N\n\t\t\t\n\t\t}\n\t}\n}\n</script>\n");

}
catch(Exception e){
// Logs with the stack trace before wrapping, so the cause is recorded even if the error page hides
// it.
logger.log(Level.SEVERE, "Exception while rendering change review", e);//NO I18N
throw new javax.servlet.ServletException(e);
}


      out.write("\n\n\n\n");
    } catch (final Throwable t) {
      // SkipPageException is treated as a normal stop and left alone. Any other throwable clears
      // the unflushed buffer so a half-written page is not sent, then goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including both early returns, so the pooled page context is always
      // given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
