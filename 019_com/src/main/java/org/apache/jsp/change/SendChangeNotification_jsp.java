/*
 * Renders a popup form for emailing a notification about one change record, prefilled with a
 * subject and body that the change access layer composes for the given change and user. A request
 * first passes a change-module check, then writes a shared page header (scripts, styles, logger
 * level and the user and app JSON objects) at most once per request, guarded by the JS_CSS_LOADED
 * request attribute. It then checks CHANGEID and the user ID, falling back to the USERID and KEY
 * parameters when the session user object gives no ID, and stops early when outgoing mail is not
 * configured. Struts form, text, textarea and submit tags are taken from pools created in
 * _jspInit, returned after each use, and released in _jspDestroy. Early exits include an error
 * page and return, and the finally block still releases the page context on those paths.
 */
package org.apache.jsp.change;

import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.logging.Level;

/**
 * Request handler for the notification popup; the servlet container calls _jspInit once before any
 * request, _jspService per request and _jspDestroy at shutdown.
 */
public final class SendChangeNotification_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the per-request PageContext used by _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments mapped to timestamps, returned by getDependants so the container can notice
   * when an included fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One pool per distinct set of tag attributes; the text-field pool serves all five text tags on
   * the page, the To, CC and Subject fields alike.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_method_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody;

  /**
   * Set in _jspInit from the servlet context; _jspDestroy does not reset it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, which calls get and reuse on these pools and would hit a null
   * pool otherwise.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_method_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; after this the pools must not be used by any request.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_method_action.release();
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody.release();
  }

  /**
   * Checks the module, writes the header, checks the parameters, composes the mail and renders the
   * form, in that order; each early exit writes its message and returns.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Opens a session-enabled page context with an 8192-character autoflushing buffer; on an
      // error, the clearBuffer call in the outer catch can only discard output that has not yet
      // been flushed.
      final javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");
      // Show the error page when the change module is not enabled

      final java.util.ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);

      // With the change module off, nothing past this point runs: the error page is included into
      // this response and the method returns.
      if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
      out.write("\n");
      out.write("\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n");
      out.write("\t");
      // The target has no '?', so indexOf gives -1 and '?' is chosen, giving
      // "/jsp/AuthError.jsp?ErrorMsg=<encoded message>&module="; the empty module value sends the
      // error page's navigation to the home module.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(bundle.getString("sdp.change.license.error") , request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("" , request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t");
 // Returning here still runs the finally block, so the page context is released.
 return; 
      }
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both JSON objects come from the request; getBoolean throws if IS_MSP is absent, and that
      // exception reaches the outer Throwable handler.
      org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
      org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
      boolean isMSPBuild = sdp_app_obj.getBoolean("IS_MSP");
      final com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
      String loginname = null;
	    Long userID = null;
	    String utype = null;
	    Long accountID = null;

	    Long sdUserId = null;
	    String sdUserType = null;

	    String userType = null;
	    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	    com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
	    // userID, utype and userType are assigned only after all four reads succeed, so a missing
	    // LOGINNAME or ACCOUNT_ID leaves userID null and the USERID parameter fallback below takes
	    // over; the exception is dropped.
	    try {
	      sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	      sdUserType = sdp_user_obj.getString("USERTYPE");
	      loginname = sdp_user_obj.getString("LOGINNAME");
	      accountID  = sdp_user_obj.getLong("ACCOUNT_ID");
	      userID = sdUserId;
	      utype = sdUserType;
	      userType = utype;
	    } catch (Exception e) {}
	    // Adds license details before sdp_app_obj is serialized into the page further down, so
	    // technicians get LICENSE_INFO on the client while other user types do not.
	    if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
	    }

    final com.calvodex.servicedesk.framework.util.SDRequestWrapper wrap=new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
    final com.adventnet.servicedesk.utils.SDResourceBundle bnd=new com.adventnet.servicedesk.utils.SDResourceBundle(request);
    final boolean isCMDBEnabled=com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
    final String buildNum=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
    final com.adventnet.servicedesk.utils.SDAuthorizationUtil sdpAuthUtil=com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
    final String tabNameForCss=(String)request.getAttribute("tabName");
    final String isNewPage=(String)request.getAttribute("isNewPage");
    final String fromIframe=(String)request.getAttribute("fromIframe");
    com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
    // getString throws when DIRECTION is missing, which makes the whole page fail through the
    // outer handler.
    final String clientDirection = sdp_user_obj.getString("DIRECTION");
    // Ensures the header scripts and styles are written only once per request even if several
    // pages in the same request reach this point; the attribute is set at the end of this block.
    if(request.getAttribute("JS_CSS_LOADED") == null){

    	 // MSP licenses load the MSP scripts and stylesheet and pass the two looked-up flags to
    	 // the client; other licenses get fixed flag values in the else branch.
    	 if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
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

            // An RTL client direction picks the right-to-left stylesheet; any other value,
            // including lowercase "rtl", gets the default one.
            if(clientDirection.equals("RTL")){
        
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
      // Both values are Boolean objects, so a null prints as the word null and becomes a
      // JavaScript null rather than false.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
 
         }
         else
           {
     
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
 
// The level is read from the parent logger; getLevel returns null when that logger has no explicit
// level, which prints "null" and leaves the client default of 800 (INFO).
java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
java.util.logging.Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user ID shown to the client logger comes from the current credential when there is one,
// otherwise from the USERID parameter.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred != null){
	 userIDCl = cred.getUserId();
} else {
	String user = request.getParameter("USERID");
	// Empty values, the literal "null" and anything containing '@' are skipped; other non-numeric
	// text such as "abc" makes new Long throw, which fails the page through the outer handler.
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
		userIDCl = new Long(user);
	}
}
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client loop maps the level name to its number, for example curLevStr "FINE" gives
      // curLev 500, and an unmatched name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Prints digits or, when no ID was found, the word null, giving a JavaScript null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n");
      out.write("    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a single-quoted JavaScript string; a null attribute is passed to
      // the encoder as is.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed into a client comparison; when it reads "false" or "no",
      // the client sets enableEncoding to false.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed bare as a JavaScript expression, so a missing attribute prints null and the client
      // check that follows skips it.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The user object is turned into a string, encoded for a single-quoted JavaScript literal
      // and parsed back with JSON.parse on the client; includeSDPStyle and includeSDPScripts then
      // read LOCALE, BUILD_NUMBER and DIRECTION from these objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the header as written for the rest of this request; the check above reads this
    // attribute.
    request.setAttribute("JS_CSS_LOADED","true");
  }

      // formToJSON gathers form fields into an object, turning repeated names into arrays, so two
      // fields named to with values a and b give {to:["a","b"]}; sortSelectBox takes out the ''
      // and '-1' options, sorts the rest case-insensitively, puts '' first and '-1' second, then
      // selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when the Assets module and the DC settings are both on
    // and the build is not an asset build.
    if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

    }
   
      out.write('\n');
      out.write('\n');
      // Hidden divs hold localized error texts that the client-side mail validation reads by
      // element ID.
      out.write("\n\n<script type=\"text/javascript\" src=\"/scripts/ITILCommon.js?5501\"></script>\n<script type=\"text/javascript\" src=\"/scripts/ValidateUserDetails.js?5501\"></script>\n<div id=\"sdp.common.mail.jsSubErr\" class='hide'>");
      out.print(bnd.getString("sdp.common.mail.jsSubErr"));
      out.write("</div>\n<div id=\"enteremail\" class='hide'>");
      out.print(bnd.getString("sdp.problem.actions.notify.mailIdErr"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.common.notify.invalidemailjserror\">");
      out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
      out.write("</div>\n\n\n\n\n");
 // Plain text mode unless HTML notifications are enabled; the value is passed to the editor setup
 // at the end of the page.
 String editType="textmode";
			if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isHtmlEnabledForNotification())
			{
					editType="wysiwyg";
			}

      java.util.logging.Logger logger=java.util.logging.Logger.getLogger("com.adventnet.servicedesk.SendChangeNotification.jsp"); //no i18n

			String subject,content,nonLoginKey;
			HashMap mailContent;
			// Set when CHANGEID is not a valid long.
			boolean itsHack=false;
			try
			{
				nonLoginKey=null;
				String chgIdNotif=request.getParameter("CHANGEID");
				logger.log(Level.FINE,"changeid::"+chgIdNotif);
				try
				{
					// Used only to test the parse; a missing CHANGEID makes new Long(null) throw
					// as well, so both cases show the parameter error. The value is parsed again
					// when the mail is composed.
					Long testId=new Long(chgIdNotif);
				}
				catch(Exception parseCID)
				{
					itsHack=true;
				}
				if(itsHack)
				{

      out.write('\n');
      out.write('\t');
      out.write('\t');
      // Includes the error page with module=Change and the localized parameter-parsing message,
      // then returns before any form is written.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change" , request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(bnd.getString("sdp.common.url.parameter.parsing.error") , request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
      out.write('\t');
 return; 
				}
				final com.calvodex.servicedesk.change.auth.AccessTheChange cmAcc=com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance();
				final com.adventnet.servicedesk.common.ProblemAndChangeUtil cUtil=com.adventnet.servicedesk.common.ProblemAndChangeUtil.getInstance();
				cmAcc.getStageId("Submission");
				// Taken only when the session user object gave no ID; then USERID and KEY come
				// from the request, and a missing USERID leaves userID null for the mail
				// composition call.
				if(userID==null)
				{
					boolean itsNHack=false;
					String uId=request.getParameter("USERID");  ///NO I18N
					if(uId!=null)
					{
						try
						{
							userID=new Long(uId);
						}
						catch(Exception parseUId)
						{
							itsNHack=true;
						}
					}
					// nonLoginKey is set only here, so for a logged-in user it stays null, which
					// later selects the autocomplete fields and writes an empty KEY value.
					nonLoginKey=request.getParameter("KEY");
						// Only a USERID that is present but not a number leads here; an absent
						// USERID does not.
						if(itsNHack)
						{
      out.write("\n\t\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change" , request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(bnd.getString("sdp.common.url.parameter.parsing.error") , request.getCharacterEncoding()), out, false);
      out.write('\n');
							return;
						}
			}

      // With no outgoing mail server, a message replaces the form and the method returns before
      // any mail content is composed.
      if(!com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isOutgoingMailConfigured())
		{
			
      out.write("\n\t\t<table width='100%' cellpadding='3'><tr><td class='rowOdd'align='center'>\n\t\t<span id=\"change_sendnotif_mailerr\" class=\"fontbigbold\">");
      out.print(bnd.getString("sdp.common.mail.serverErr"));
      out.write("</span><br><br>\n");

			// SDAdmin users get a link that opens the outgoing mail settings in the opener window
			// and closes this popup; everyone else is told to contact the administrator.
			if(sdpAuthUtil.isUserPermitted(request,"SDAdmin"))
			{
			
      out.write("\n        \t<a id=\"change_sendnotif_to_lnk\" href=\"javascript:void(0)\" onClick=\" top.window.opener.location.assign('/EMailDef.do?mailType=outgoing');window.close();\"><span style=\"font-size:15px;font-weight:bold\">");
      out.print(bnd.getString("sdp.common.mail.toConfigure"));
      out.write("</span></a>\n");
			
		}
		else
		{
			
      out.write("\n\t        <span class=\"fontbigbold\">");
      out.print(bnd.getString("sdp.common.mail.contactAdmin"));
      out.write("</span>\n");

		}
			
      out.write("\n\t\t</td></tr></table>\n");
			return;
		}
      out.write("\n\n<html>\n");

				// Returns the composed mail as a map whose SUBJECT and DESCRIPTION entries fill
				// the form; an exception whose message is "Access Denied" is turned into the
				// access error page by the catch below.
				mailContent=(HashMap)cmAcc.composeNotificationMail("Change","Notify_Change",new Long(chgIdNotif),userID);  ///NO I18N
				logger.log(Level.FINE,"mailcontent::"+mailContent);
		 		subject=(String)mailContent.get("SUBJECT");  ///NO I18N
				content=(String)mailContent.get("DESCRIPTION");  ///NO I18N
                // The description goes through getCleanHTML before it becomes the textarea value.
                content=com.adventnet.servicedesk.common.StringUtil.getInstance().getCleanHTML(content);
        // The form posts here; CHANGEID, KEY and USERID travel back as hidden fields.
        final String actionURL="/change/Notify?mode=notify";  //NO I18N
				
      out.write("\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
      //  html:form
      final org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_method_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setStyleId("Change_Notif_Form");
      _jspx_th_html_form_0.setMethod("post");
      _jspx_th_html_form_0.setAction(actionURL);
      final int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written once and repeated only while doAfterBody asks for EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<input type='hidden' name=\"CHANGEID\" value=\"");
          // CHANGEID and KEY are encoded as HTML attribute values; userID is a Long and prints as
          // digits or the word null.
          out.print(xssEncoder.encodeHTMLAttribute(chgIdNotif));
          out.write("\">\n<input type='hidden' name=\"KEY\" value=\"");
          out.print(xssEncoder.encodeHTMLAttribute(nonLoginKey));
          out.write("\">\n<input type='hidden' name=\"USERID\" value=\"");
          out.print(userID);
          out.write("\">\n<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\t\n\t<div id=\"enteremail\" class='hide'>");
          out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
          out.write("</div>\n\t\t<tr class=\"whitebgBorder\"> \n\t\t\t<td valign=\"middle\" class=\"tableHead\" colspan=\"2\">\n\t\t\t\t");
          out.print(bnd.getString("sdp.common.mail.title"));
          out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td height=\"20\"  valign=\"top\" colspan=\"2\" class=\"fontBlack alignright\"> \n\t\t\t\t[ <a id=\"change_sendnotif_closelnk2\" href=\"javascript:window.close()\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.common.close"));
          out.write("</a> ]\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr class=\"fontBlack\"> \n\t\t\t<td width=\"7%\" height=\"22\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.common.mail.to"));
          out.write("<span class=\"mandatory\">*</span>&nbsp;</td>\n\t\t\t");

				// Logged-in users get a To field wired to the mail-address autocompleter; users
				// who arrived with a KEY get the same field without it.
				if(nonLoginKey==null)
				{
			
          out.write("\n\t\t\t\t<td width=\"80%\" class=\"fontBlack\">");
// The helper returns true only when the tag asked to skip the rest of the page, in which case
// rendering stops here.
if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<div id=\"TO_ADDR\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('Change_Notif_TO', 'TO_ADDR', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script></td>\n\t\t\t");

				}
				else
				{
			
          out.write("\n\t\t\t\t<td width=\"80%\" class=\"fontBlack\">");
if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<div id=\"TO_ADDR\" class=\"autocomplete\"></div></td>\n\t\t\t");

				}
			
          out.write("\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td height=\"22\" width=\"7%\" class=\"fontBlack\"> ");
          out.print(bnd.getString("sdp.common.cc"));
          out.write("</td>\n\t\t\t");

				// Same split as the To field: autocomplete on the CC field only when there is no
				// KEY.
				if(nonLoginKey==null)
				{
			
          out.write("\n\t\t\t\t<td width=\"80%\" class=\"fontBlack\">");
if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<div id=\"CC_ADDR\" class=\"autocomplete\"></div><script type=\"text/javascript\">new Ajax.Autocompleter('Change_Notif_CC', 'CC_ADDR', '/servlet/AJaxServlet?action=searchMailId', {paramName : 'to', tokens: [',',';','\\n']});</script></td>\n\t\t\t");

				}
				else
				{
			
          out.write("\n\t\t\t\t<td width=\"80%\" class=\"fontBlack\">");
if (_jspx_meth_html_text_3(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("<div id=\"CC_ADDR\" class=\"autocomplete\"></div></td>\t\t\t\n\t\t\t");

				}
			
          out.write("\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td width=\"7%\" valign=\"top\" class=\"fontBlack\" height=\"22\">");
          out.print(bnd.getString("sdp.common.subject"));
          out.write("<span class=\"mandatory\">*</span>&nbsp;</td>\n\t\t\t<td width=\"80%\" valign=\"top\">");

			// The subject field is prefilled with the composed subject; the handler goes back to
			// the shared text pool on both exit paths so the pool is not drained.
			org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
			_jspx_th_html_text_4.setPageContext(_jspx_page_context);
			_jspx_th_html_text_4.setParent(_jspx_th_html_form_0);
			_jspx_th_html_text_4.setProperty("subject");
			_jspx_th_html_text_4.setValue(subject);
			_jspx_th_html_text_4.setStyleId("Change_Notif_Subject");
			_jspx_th_html_text_4.setStyle("width:99%");
			_jspx_th_html_text_4.setStyleClass("formStyle");
			final int _jspx_eval_html_text_4 = _jspx_th_html_text_4.doStartTag();
			if (_jspx_th_html_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
     				 _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_4);
            return;
          } //  /html:text
          _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_4);
          out.write("</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td widht=\"7%\" valign=\"top\" class=\"fontBlack\">");
          out.print(bnd.getString("sdp.common.description"));
          out.write("</td>\n\t\t\t<td valign=\"top\" width=\"80%\"> \n\t\t\t\t");

				// The 17-row textarea gets the cleaned description and is the element the editor
				// setup at the end of the page attaches to by ID.
				org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
				_jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
				_jspx_th_html_textarea_0.setParent(_jspx_th_html_form_0);
				_jspx_th_html_textarea_0.setStyleId("Change_Notif_Content");
				_jspx_th_html_textarea_0.setProperty("content");
				_jspx_th_html_textarea_0.setRows("17");
				_jspx_th_html_textarea_0.setStyle("width:100%");
				_jspx_th_html_textarea_0.setStyleClass("formStyleTextarea");
				_jspx_th_html_textarea_0.setValue(content);
				final int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
				if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
            return;
          } // /html:textarea
          _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.reuse(_jspx_th_html_textarea_0);
          out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr> \n\t\t\t<td colspan=\"2\" height=\"30\">&nbsp; </td>\t\t\t\n\t\t</tr>\n\t\t<tr class=\"FormSubmitBG\"> \n\t\t\t<td align=\"center\" colspan=\"2\" height=\"40\">\n\t\t\t\t<input type=\"hidden\" name=\"TYPE\" value=\"PR_GEN\" />\n\t\t\t\t\t\t\t<label>\t\t\t\t\t\n\t\t\t\t\t\t\t");
          // Clicking runs validateChangeNotifForm, and a false return stops the submission.
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("submit");
          _jspx_th_html_submit_0.setValue(bnd.getString("sdp.common.send"));
          _jspx_th_html_submit_0.setOnclick("return validateChangeNotifForm()");
          _jspx_th_html_submit_0.setStyleClass("btn btn-primary");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.common.send"));
          final int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                      _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody.reuse(_jspx_th_html_submit_0);
            return;
          } // /html:submit
          _jspx_tagPool_html_submit_value_styleClass_property_onclick_title_nobody.reuse(_jspx_th_html_submit_0);
          // This second submit button closes the popup window from its click handler.
          out.write("\n\t\t\t\t\t\t\t</label>&nbsp;\n                            <label>\n\t\t\t\t\t\t\t<input type=\"submit\" name=\"cancel\" value='");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("' onClick=\"javascript:window.close()\" class=\"btn btn-default\" title=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\" />\n\t\t\t\t\t\t\t</label>\n                            </td>\n\t\t</tr>\n</table>\n");
          final int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the form's end tag stops output after the handler is returned to its pool.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_method_action.reuse(_jspx_th_html_form_0);
      // On load, the textarea with ID Change_Notif_Content becomes an editor in the textmode or
      // wysiwyg mode chosen earlier.
      out.write("\n<script>\nwindow.onload=function(){SDP_CreateHTMLArea('Change_Notif_Content','insertimage ','");
      out.print(editType);
      out.write("', 'true');}// No I18N\n</script>\n</body>\n</html>\n");
      }
      catch(Exception e1)
      {
    	  // The message match ignores case; this case includes the access-denied page and returns,
    	  // while any other exception is printed and rethrown to the outer handler.
    	  if("Access Denied".equalsIgnoreCase(e1.getMessage())){
      out.write('\n');
      out.write('\t');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change" , request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(bnd.getString("sdp.change.error.accessdenied") , request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
			return;
    	  }
    	  else
    	  {
			e1.printStackTrace();
			throw e1;
    	  }
			}
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other throwable discards the
      // unflushed buffer and goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, early returns included, giving the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the empty To field with ID Change_Notif_TO for logged-in users; returns true only when
   * the tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_html_text_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    final org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("to");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:99%");
    _jspx_th_html_text_0.setValue("");
    _jspx_th_html_text_0.setStyleId("Change_Notif_TO");
    final int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
      return true;
    }
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Same To field, written for users who came with a KEY; it carries the same ID, so client code
   * finds it the same way.
   */
  private boolean _jspx_meth_html_text_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    final org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("to");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:99%");
    _jspx_th_html_text_1.setValue("");
    _jspx_th_html_text_1.setStyleId("Change_Notif_TO");
    final int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
      return true;
    }
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * Writes the empty CC field with ID Change_Notif_CC for logged-in users; the return value has
   * the same meaning as for the To helpers.
   */
  private boolean _jspx_meth_html_text_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    final org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_2.setProperty("cc");
    _jspx_th_html_text_2.setValue("");
    _jspx_th_html_text_2.setStyleClass("formStyle");
    _jspx_th_html_text_2.setStyle("width:99%");
    _jspx_th_html_text_2.setStyleId("Change_Notif_CC");
    final int _jspx_eval_html_text_2 = _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
      return true;
    }
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Same CC field for users who came with a KEY, again without the autocompleter, which the caller
   * leaves out.
   */
  private boolean _jspx_meth_html_text_3(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    final org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_3.setProperty("cc");
    _jspx_th_html_text_3.setValue("");
    _jspx_th_html_text_3.setStyleClass("formStyle");
    _jspx_th_html_text_3.setStyle("width:99%");
    _jspx_th_html_text_3.setStyleId("Change_Notif_CC");
    final int _jspx_eval_html_text_3 = _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_3);
      return true;
    }
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }
}
