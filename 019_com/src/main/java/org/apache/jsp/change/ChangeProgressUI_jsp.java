/*
 * Renders the progress strip for one change: a row of status labels and a row of stage icons, one
 * cell per stage, then a script that hands each stage's approval comments to the parent window. A
 * request first passes a check that the change module is enabled. It then writes the shared header
 * scripts and styles, guarded by the JS_CSS_LOADED request attribute, and resolves the user from
 * the session JSON, or from the USERID and KEY parameters when no user id is known. The stageId,
 * statusId and changeId parameters drive lookups through AccessTheChange, whose stage map is
 * walked once per row so both rows keep the same stage order. When reload is "true" the rows are
 * wrapped in their own table, and the script swaps them into the parent page and opens a tab
 * chosen from the current stage name.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspFactory;

public final class ChangeProgressUI_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance of the page; it supplies the per-request page context and the
   * application context read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a timestamp and is returned by getDependants, so the
    // container can tell which fragments this page depends on.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once, before any request, and caches the expression factory and instance manager from the
   * servlet configuration; _jspService reads neither.
   */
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
      // Arguments are: no error page, session required, an 8192-character buffer and auto-flush
      // on. Because output is buffered, the catch block below can still discard a partly written
      // page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n");
      out.write("\n\n\n\n");

	java.util.ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
	// With the change module disabled, only the error page is included, and the return stops the
	// strip and every script from being written.
	if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){ //NO OUTPUT ENCODING

      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The constant path holds no '?', so '?' starts the query; each name and value is
      // URL-encoded with the request's character encoding, and the module value is empty.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t");
      return;
	}

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
      com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();

	String loginname = null;
    Long userID = null;
    String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // Any key missing from the user JSON ends this block at that line and the exception is
    // dropped, so later variables keep null. For example, a missing ACCOUNT_ID leaves userID null,
    // because userID is assigned after it, and the page then takes the parameter-based path
    // further down.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname=sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
    } catch(Exception ex){
    }
	// License details are added to the application JSON only for technicians, so only they receive
	// it in parent.sdp_app below.
	if("technician".equalsIgnoreCase(userType)){
	    sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper sdWrap = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	// The attribute is set at the end of this block, so a second pass through this code within the
	// same request skips the shared scripts and styles instead of writing them again.
	if(request.getAttribute("JS_CSS_LOADED")==null){
		boolean ismsplicense = ServiceDeskUtil.getInstance().isMSPLicense();
	    // Under an MSP license the flags come from configuration and MSP scripts are added;
	    // otherwise the three client flags are written as fixed values.
	    if(ismsplicense){
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory =  ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
			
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
// Only the exact value "RTL" selects the right-to-left stylesheet; any other direction gets the
// default one.
if(!clientDirection.equals("RTL")){
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}else{
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      // The Boolean objects are printed as JavaScript literals, so a null value reaches the client
      // as null.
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
// The parent logger's level name is sent as curLevStr, and the client script maps it to a number.
// For example, "FINE" gives 500. A name not in the table, including a printed null, leaves the
// default 800 (INFO).
java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
/* to get the parent package and the level set for that package */
java.util.logging.Logger prntLog = defLogger.getParent();
java.util.logging.Level curLev=prntLog.getLevel();
		Long userIDCl = null;
 		// The client-side user id comes from the login credential when there is one. Otherwise it
 		// comes from the USERID parameter, but only if that value is non-empty, is not the text
 		// "null" and has no '@'. So "42" gives 42, while "a@b" leaves it null, which is printed as
 		// null.
 		com.adventnet.authentication.Credential cred =  com.adventnet.authentication.util.AuthUtil.getUserCredential();
		if(cred!=null)
		{
			userIDCl = cred.getUserId();
		}
		else
		{
			String user = request.getParameter("USERID");
			if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
			{
				// A non-numeric value such as "abc" throws NumberFormatException here, and the
				// outer catch passes it to the page's exception handling.
				userIDCl = new java.lang.Long(user);
			}
		}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \uFFFD Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The client turns encoding off only when the system property is exactly "false" or "no"; an
      // unset property prints "null" and keeps enableEncoding true.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The attribute is printed as a bare JavaScript expression. If it is absent, it prints null,
      // the test that follows fails, and fromIframe keeps whatever value it had earlier.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JS-encoded, parsed into globals on the parent window, and read right
      // after by includeSDPStyle and includeSDPScripts for locale, build number and direction.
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
	request.setAttribute("JS_CSS_LOADED","true");
	} 

      // formToJSON folds repeated field names into arrays: fields a=1, a=2, b=3 give
      // {a:["1","2"],b:"3"}. sortSelectBox takes out the "" and "-1" placeholder options, sorts
      // the rest case-insensitively, adds back the "" option and then the "-1" option, appends the
      // sorted ones and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when the Assets module is enabled, the DC settings are on
// and the build is not an asset build; all three must hold.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{
		
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
		

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.adventnet.servicedesk.ChangeProgressUI.jsp");
      String nonLoginKey=null;
com.calvodex.servicedesk.security.XSSEncoder xssEncoderObject = com.calvodex.servicedesk.security.XSSEncoder.getInstance();	

	// Reached when the session JSON gave no user id. The id is taken from USERID, and a KEY
	// parameter is required; nonLoginKey stays null for logged-in users and is passed with the id
	// to the decision lookup.
	if(userID == null)
	{//Remote pages
		String uId = request.getParameter("USERID");
		if(uId != null) {
			userID = new java.lang.Long(uId);
		}
		nonLoginKey = xssEncoderObject.encodeHTML(request.getParameter("KEY"));

		// An absent or empty key sends the request to the error page with module Change, and the
		// page stops there.
		if( nonLoginKey == null || nonLoginKey.equals("") )
		{
      out.write("\n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n");
      return;
		}
	}



	AccessTheChange cmAcc = AccessTheChange.getInstance();
	// statusId and stageId are parsed as Long further down, so both must be numeric ids known to
	// the status and stage maps.
	String statusId = xssEncoderObject.encodeHTML(request.getParameter("statusId"));
	String stageId = xssEncoderObject.encodeHTML(request.getParameter("stageId"));
	String changeId = xssEncoderObject.encodeHTML(request.getParameter("changeId"));
	// Keyed by stage id (a Long). Each value is a HashMap holding latestDecision, commentedOn,
	// statusName, commentedBy and comments, as read in the second row's loop.
	LinkedHashMap decisionMap = cmAcc.getLatestApprovalDecisionMap(changeId, userID, nonLoginKey);
	String reload = xssEncoderObject.encodeHTML(request.getParameter("reload"));
	
	ReadOnlyMap statusMap1 = cmAcc.getAllStatusDefinition();
	ReadOnlyMap stageMap = cmAcc.getAllStageDefinition();

	ReadOnlyMap stageID_Name = cmAcc.getAllStageIDWithName();
	// The tab to open is the lowercased stage name plus "tab", so "Approval" gives "approvaltab".
	// Implementation is the one exception and opens "taskDetails". The stage id must be present in
	// the name map.
	String stageName = (String)stageID_Name.get(new Long(stageId));
	logger.log(java.util.logging.Level.FINE, "stagename in progressui::" +stageName);
	String openedTab = stageName.toLowerCase()+"tab";
	//to open task details, if the stage is implementation
	if(stageName.equals("Implementation")) {
		openedTab="taskDetails";
	}
	stageMap.entrySet().iterator();
	cmAcc.getStageId("Close");
	cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed");
	cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled");
	logger.log(java.util.logging.Level.FINE, "reload val in progressui::" +reload);
	
      out.write("\n\n");
// With reload "true" the rows get their own table, id progressUIDiv, so the closing script can
// copy its contents into the parent page; otherwise the rows are written bare into whatever table
// surrounds them.
if(reload != null && reload.equals("true")){
      out.write("\n\t<table id=\"progressUIDiv\" border=\"1\">\n   ");
}
      out.write("\n<tr>\n");
// First row: one cell per stage, and only the current stage's cell shows the status name. A status
// name longer than 20 characters is cut to its first 20 plus "...", and the full name goes into
// the title; a 25-character name shows 20 characters and an ellipsis.
Iterator stItr = stageMap.entrySet().iterator();
		while( stItr.hasNext() ) {
			String statusValue = "";
			String statusValueTit = "";
			Map.Entry me = (Map.Entry)stItr.next();
        
			String stageId1 = me.getKey().toString();
			if(new Long(stageId1).compareTo(new Long(stageId)) == 0) {
				statusValue = (String)statusMap1.get(new Long(statusId));
			}
			//status value length restricted to 20 characters.
			statusValueTit = statusValue;
			if(statusValue.length() > 20 ) {
				statusValue = statusValue.substring(0, 20) + "...";
			}
			logger.log(java.util.logging.Level.FINE, "statusval in progressui::" +statusValue);

      // The title is attribute-encoded and the visible text is HTML-encoded, each for its own
      // context.
      out.write("\n\t<td><div class=\"pos-rel\"><div class=\"stage-prgs\" id=\"statusvalue\" title='");
      out.print(xssEncoder.encodeHTMLAttribute(statusValueTit));
      out.write('\'');
      out.write('>');
      out.print(xssEncoder.encodeHTML(statusValue));
      out.write("</div></div></td>\n\t");

        }

      // The three empty cells line up with the three closing cells of the icon row.
      out.write("\n        <td></td>\n        <td></td>\n\t\t<td></td>\n</tr>\n<tr class=\"prgs-tr\">\n");

		// Collects stage id to commentsTitle, commentsVal and latestDecision, but only for stages
		// that have an entry in decisionMap; it becomes the JSON that the hover popups read.
		HashMap resultMap=new HashMap();
		Iterator stageItr = stageMap.entrySet().iterator();
		Map.Entry me;
		while( stageItr.hasNext() ) {
			me = (Map.Entry)( stageItr.next() );
			Long stageId1 = (Long) me.getKey();
			logger.log(java.util.logging.Level.FINE, "stageid in progressui::" +stageId1);
			HashMap resultInnerMap=new HashMap();
			

        		// These defaults apply to a stage with no decision entry: it is drawn as skipped,
        		// and its message is the skipped-stage text.
        		String latestDecision = "skip";
        		String commentedOn = "";
 			String commentsTitle = bnd.getString("sdp.change.details.skippedstage.msg");
			String commentsVal = "";
 			

			HashMap detailsMap = (HashMap)decisionMap.get(stageId1);
			if(detailsMap != null) 
			{
				latestDecision = detailsMap.get("latestDecision").toString();
				// Skip and inProgress keep the default title and empty comments. Any other
				// decision builds its title from the HTML-encoded status name, commenter and date.
				// Its comments come from the entry, or the default text if they are null, and the
				// markers bywfrule and preapp are replaced with their localized messages.
				if( !(latestDecision.equals("skip")||latestDecision.equals("inProgress")) ) 
				{
					commentedOn = (String)detailsMap.get("commentedOn");

					commentsTitle = bnd.getString("sdp.changedetails.status.comments.setby.on",new Object[] 
						{
							xssEncoderObject.encodeHTML(String.valueOf(detailsMap.get("statusName"))),
							xssEncoderObject.encodeHTML(String.valueOf(detailsMap.get("commentedBy"))),
							xssEncoderObject.encodeHTML(String.valueOf(commentedOn))
						});
					
					if(detailsMap.get("comments") == null)
					{
						commentsVal = bnd.getString("sdp.change.status.comments.default");
					}
					else
					{
						commentsVal = xssEncoderObject.encodeHTML((String)detailsMap.get("comments"));
						
						if(commentsVal.equals("bywfrule"))
						{
							commentsVal = bnd.getString("sdp.changedetails.comment.byworkflow");
						}
						if(commentsVal.equals("preapp"))
						{
							commentsVal = bnd.getString("sdp.changedetails.comment.bypreapproval");
						}
					}
					
				}
				resultInnerMap.put("commentsTitle",commentsTitle);
				resultInnerMap.put("commentsVal",commentsVal);
				resultInnerMap.put("latestDecision",latestDecision);
				resultMap.put(stageId1, resultInnerMap);
			}

			// The decision picks the icon class: approve gives prgs-complete, reject gives
			// prgs-reject, skip gives prgs-skip, and anything else, such as inProgress, gives
			// in-prgs.
			String className = "in-prgs";
			if( latestDecision.equals("approve") )
				className = "prgs-complete";
			else if( latestDecision.equals("reject") )
				className = "prgs-reject";
			else if( latestDecision.equals("skip") )
				className = "prgs-skip";


			String onClickFn = "";
			String imgTag = "";
			// Stage ids are compared as numbers, so a stage counts as earlier only if its id is
			// smaller. Earlier stages get an icon whose hover shows that stage's comments, the
			// current stage gets an icon with no hover, and later stages get no icon.
			if(stageId1 < new Long(stageId) )
			{
      out.write("\n\t<td id=\"progressicon_");
      out.print(stageId1);
      out.write("\" class=\"progress-middle\"><img src=\"/images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\"  onMouseOver=\"showProgressUIComments(this, event,'");
      out.print(stageId1);
      out.write("')\" onmouseout=\"hideStageMsg(event)\"><div class=\"hide-prgs\"><span></span></div></td>\n\t");
			}

		else 
		if( stageId1.longValue() == new Long(stageId).longValue() ) 
		{
			
      out.write("\n\t<td id=\"progressicon_");
      out.print(stageId1);
      out.write("\" class=\"progress-middle\"><img src=\"/images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\" /><div class=\"hide-prgs\"><span></span></div></td>\n\t");
		}else {
			
      out.write("\n\t<td class=\"progress-middle\" id=\"progressicon_");
      out.print(stageId1);
      out.write("\"><div class=\"hide-prgs\"><span></span></div></td>\n\t");
		}
	}

      // Closing cells, with the right-curve class on the last one.
      out.write("\n    <td class=\"progress-middle\"></td>\n\t<td class=\"progress-middle\"></td>\n    <td class=\"progress-rcurve\"></td>\n</tr>\n\n");
if(reload != null && reload.equals("true")){
      out.write("\n\t</table>\n");
}
      // org.json turns the Long keys into strings, so a stage with id 2 appears as
      // {"2":{"latestDecision":"approve",...}}.
      org.json.JSONObject json = new org.json.JSONObject(resultMap);
      out.write("\n\n\t\t\t\t<script>\n\n\t\t\t\t\tvar approvalSummaryCommentDetails = ");
      out.print( json );
      // The parent's copy is replaced only when the parent already defines
      // approvalSummaryCommentDetails.
      out.write(";\n\t\t\t\t\tif(parent.approvalSummaryCommentDetails)\n\t\t\t\t\t{\n\t\t\t\t\t\tparent.approvalSummaryCommentDetails = ");
      out.print( json );
      out.write(";\n\t\t\t\t\t}\n\t\t\t\t\tvar reload = \"");
      out.print(xssEncoder.encodeJS(reload));
      // With reload set, the script keeps the third row of the parent's progressUISpan table. It
      // rebuilds changesubtab from the new rows plus that kept row, then opens the tab chosen
      // above.
      out.write("\";\n\t\t\t\t\tif(reload.trim() == \"true\")\n\t\t\t\t\t{\n\t\t\t\t\t\tvar tblobj = parent.document.getElementById(\"progressUISpan\");\n\t\t\t\t\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : tblobj is\"+tblobj);//NO I18N\n\t\t\t\t\t\tvar oldcontent = tblobj.getElementsByTagName('tr')[2].innerHTML;\n\t\t\t\t\t\tparent.document.getElementById(\"changesubtab\").innerHTML = '<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"progressUISpan\">'+document.getElementById(\"progressUIDiv\").innerHTML +'<tr class=\"subtab-bg\">'+oldcontent+'</tr></table>';\n\t\t\t\t\t\t//document.getElementById(\"progressUIDiv\").innerHTML=\"\";\n\t\t\t\t\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : opened tab is ");
      out.print(openedTab);
      out.write("\");//NO I18N\t\t\t\n\t\t\t\t\t\tparent.showChangeProgress(\"");
      out.print(openedTab);
      // Binds mouseleave on the parent's icons, in all four classes, to hideStageMsg, so the
      // comment popup closes when the pointer leaves an icon.
      out.write("\");\n\t\t\t\t\t}\n\t\t\t\t\tparent.jQuery('.prgs-complete, .in-prgs, .prgs-skip, .prgs-reject').bind('mouseleave',{}, parent.hideStageMsg);//NO I18N\n\t\t\t\t\t\n\t\t\t\t\t</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. Any other throwable clears whatever is still
      // buffered, so no half-written HTML is sent, and is then handed to the page context's
      // exception handling.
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
