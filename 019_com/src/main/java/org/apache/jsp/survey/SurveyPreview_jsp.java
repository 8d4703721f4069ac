/*
 * Renders a survey preview page as HTML. A request first gets a page context and writer. The
 * shared head section of scripts, styles and user and app JSON is written once per request,
 * guarded by the JS_CSS_LOADED request attribute. If a surveyID parameter is present, the survey's
 * details are loaded and its questions are embedded for the client-side surveyForm builder.
 * Otherwise the client script builds the preview from a `form` object on the hosting page. Any
 * throwable is cleared from the buffer and handed to the page context's exception handling, and
 * the page context is released in every case.
 */
package org.apache.jsp.survey;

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
import com.calvodex.servicedesk.survey.util.SurveyUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SurveyPreview_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that supplies and reclaims the PageContext used by each request in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; filled once in the static block and returned
   * as-is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Set in _jspInit from the servlet context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; it needs getServletConfig(), so it cannot run from a field
   * initializer.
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
      // Set before the writer is obtained so the UTF-8 charset applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and autoflush, so `session` below is non-null
      // and a failure before the first flush can still be cleared.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      // Set here and read back a little further down into isNewPage, which is then written into
      // the page's JS.
      request.setAttribute("isNewPage", "true");
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

 	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);////No OutputEncoding
 	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);////No OutputEncoding
 	sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname=null;
	Long userID=null;
	String utype=null;
	Long accountID=null;
	
 	Long sdUserId = null;
 	String sdUserType = null;
 	String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
 	// A missing or mistyped key aborts the remaining assignments, leaving them null. If
 	// LOGGEDIN_USERID is absent, for example, userType stays null and no license info is added.
 	try
 	{
 		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
 		sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
 		userID = sdUserId;
 		utype = sdUserType;
 		userType = utype;
 	}catch (Exception ignore){}
 	// The literal is on the left, so a null userType is simply false rather than an error.
 	if("technician".equalsIgnoreCase(userType))//No I18N
    {
 		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());//No I18N
    }
 	
 	// Request wrapper method & to get the locale lang.
 	SDRequestWrapper wrapper = new SDRequestWrapper(request);
 	SDResourceBundle bnd = new SDResourceBundle(request);
 	boolean isCMDBEnabled =  CMDBUtil.getInstance().isCMDBEnabled(request);
 	String buildNum =SDDataManager.getInstance().getBuildNumber();
 	ServiceDeskUtil.getSDAuthorizationUtil();

	String tabNameForCss=(String)request.getAttribute("tabName");
 	String isNewPage = (String)request.getAttribute("isNewPage");
 	String fromIframe = (String) request.getAttribute("fromIframe");
 	ResourcesUtil.getInstance().getLocale(request);
 	// Unlike the block above, this read is not guarded, so a missing DIRECTION key throws to the
 	// outer handler and the page is not rendered.
 	String clientDirection = sdp_user_obj.getString("DIRECTION");///No I18N//No OutputEncoding
 	// Keeps the head assets from being written twice in the same request; the attribute is set at
 	// the end of this block.
 	if(request.getAttribute("JS_CSS_LOADED") == null){
 		 if(ServiceDeskUtil.getInstance().isMSPLicense())
 		{
  			// Both values are printed straight into JS below; a null Boolean would appear as the
  			// literal `null`.
  			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");//No I18N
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


        // The match is case-sensitive: only "RTL" selects the right-to-left stylesheet, and any
        // other value gets the default one.
        if(clientDirection.equals("RTL")){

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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

		}else{
    
      // Non-MSP installs get fixed client defaults instead of the configured values.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

}
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum);
      out.write("\"></script>\n");
  
	Logger defLogger=Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//NO i18N
	// Logger.getLevel returns null when the parent has no explicit level. That prints as 'null',
	// matches no entry in the JS table, and leaves curLev at 800.
	Level curLev=defLogger.getParent().getLevel();
	Long userIDCl=null;
	com.adventnet.authentication.Credential cred=com.adventnet.authentication.util.AuthUtil.getUserCredential();
	// Prefers the authenticated credential's user id. The USERID request parameter is used only
	// when there is no credential.
	if(cred!=null) {
		userIDCl=cred.getUserId();
    } else {
		String user = request.getParameter("USERID");
        // Empty values, the text "null" and values containing '@' are skipped. Any other
        // non-numeric value makes new Long throw, which goes to the outer handler.
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
			userIDCl = new Long(user);
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client maps the level name to its number. For example, "WARNING" gives curLev 900, and
      // an unknown name keeps 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // When no id was found this prints `null`, so the client variable is null.
      out.print( userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JS-encoded because the value is placed inside a single-quoted JS string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice. The client turns encoding off only when it is
      // exactly "false" or "no", and an unset property prints as 'null', which keeps encoding on.
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes: an absent attribute yields `null`, and "true" yields the boolean
      // true, which sets fromIframe.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // The object is serialized, JS-escaped for the single-quoted literal, and parsed again on
      // the client. includeSDPStyle and includeSDPScripts then read LOCALE, DIRECTION and
      // BUILD_NUMBER from these objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print( request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
// Marks head assets as written so a later pass in this request skips the block.
request.setAttribute("JS_CSS_LOADED","true");//No I18N
	}

      // Written on every request, outside the guard. formToJSON turns repeated field names into
      // arrays: two fields named "a" with values x and y give {a:["x","y"]}. sortSelectBox removes
      // the '' and '-1' placeholder options, sorts the rest case-insensitively, puts '' then '-1'
      // back first, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

 	// The integration script is added only when the Assets module and DC settings are both enabled
 	// and this is not an asset-only build.
 	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
    

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n");

  }

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<title>");
      out.print( SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n<body class=\"survey-wrapper\">\n");

    // Defaults describe a new survey; they are replaced only when a usable surveyID is supplied.
    JSONObject surveyObj = null;
    String surveyName = "";
    JSONArray questions = null;
    int isNewSurvey = 1;
    String cmnt_ques = "";
    int type = 1;
    // The client can send the literal text "undefined", which is treated the same as a missing id.
    if(request.getParameter("surveyID") != null && !request.getParameter("surveyID").equals("undefined")){
        isNewSurvey = 0;
        String surveyID = request.getParameter("surveyID");
        // A non-numeric id throws NumberFormatException, which the outer handler turns into a page
        // exception.
        Long surveyIdValue = Long.valueOf(surveyID);
        surveyObj = SurveyUtil.getInstance().getSurveyDetails(surveyIdValue,"default",0);
        // The opt* getters return "", null or 0 for missing keys. So a survey without
        // comment_question leaves the comment area hidden, and a missing group_id sets type to 0.
        surveyName = surveyObj.optString("name");
        questions = surveyObj.optJSONArray("questions");
        cmnt_ques = surveyObj.optString("comment_question");
        type = surveyObj.optInt("group_id");
    }

      out.write("\n<div id=\"survey-form-preview\" class=\"survey-form-preview\">\n  <div class=\"survey-container alert-dialog-ui1\">\n    <!--<div class=\"popuop-headerbar p10 pos-rel\">-->\n\t<div class=\"header p15\">\n      <button type=\"button\" class=\"close\"><span class=\"sr-only\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span><span class=\"cspr close5 icon-sm\" aria-hidden=\"true\"></span></button>\n      \n      ");
       // An existing survey shows its HTML-encoded name, while a new survey shows the localized
       // default title.
       if(isNewSurvey == 0){
      out.write("\n        <h3 class=\"m0\" id=\"previewName\">");
      out.print(XSSEncoder.getInstance().encodeHTML(surveyName));
      out.write("</h3>\n      ");
 }else{
      out.write("\n        <h3 class=\"m0\" id=\"previewName\">");
      out.print(bnd.getString("sdp.admin.rightpanel.listview.menu.new.newsurvey"));
      out.write("</h3>\n      ");
 }
      out.write("\n    </div>\n  <!-- <div class=\"wrapper p0 pos-rel\"> -->\n    <div class=\"dragsection-form pos-rel\">\n      <ul id=\"surveyform1\" class=\"form-droppablearea\">\n      </ul>\n      <div class=\"survey-descriptarea-wrapper pl30 mb30\">\n        <div class=\"survey-descriptarea p10 hide\">\n          <label>");
      out.print(bnd.getString("sdp.admin.survey.question.type.comment"));
      out.write("</label>\n          <div data-name=\"shurveyshoedescri\">\n            <textarea class=\"form-control mt10\"></textarea>\n          </div>\n        </div>\n      </div>\n      <div class=\"ml30 pl10 mb30\"><button type=\"button\" value=\"Save\" class=\"btn btn-primary mr10 disabled\" onclick=\"closeDialog();surveycommon.closeDialog();\">");
      out.print(bnd.getString("sdp.common.submit"));
      // When the hosting page defines `form`, the preview is built from its questions, its
      // #additionalCmnt toggle and its #surveyName field. Otherwise it uses the server data
      // written below.
      out.write("</button></div>\n      \n    </div>\n  <!-- </div> -->\n\n  \n</div>\n</div>\n<!--<style type=\"text/css\">\n    .freezeLayer {\n        background-color: #555;\n        opacity: 0.65;\n    }\n    .alert-dialog-ui1 {\n      background-color:#fff;\n  }\n</style>-->\n\n<script type=\"text/javascript\">\njQuery('html, body').animate({ scrollTop: 0 }, '1');\njQuery(\".survey-form-preview .close\").click(function(){\n\tcloseDialog();\n\tsurveycommon.closeDialog();\n\tjQuery('html, body').animate({ scrollTop: 0 }, '1');\n});\nquest = {};\nif(typeof form !== 'undefined')\n{\n  var previewForm = jQuery(\"#surveyform1\").surveyForm({\"questions\":form.questions});//NO I18N\n  if(jQuery(\"#additionalCmnt\").hasClass(\"on\"))\n  {\n    jQuery(\"#survey-form-preview .survey-descriptarea\").removeClass(\"hide\");\n  }\n  var previewName = jQuery(\"#surveyName\").val();\n  if(previewName != \"\" && previewName !=undefined){\n  \tjQuery(\"#previewName\").html(encodeHTML(previewName));\n  }\n}\nelse\n{\n   ");
 // The fallback is emitted only for an existing survey, so a new survey with no `form` on the page
 // leaves the question list empty.
 if(isNewSurvey == 0){
      out.write("\n        quest[\"questions\"] = JSON.parse('");
      // A null questions array prints "null", which JSON.parse returns as null.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(questions)));
      out.write("');//NO I18N\n        var previewForm = jQuery(\"#surveyform1\").surveyForm(quest);\n        ");
 // The comment textarea is shown only when the survey defines a comment question.
 if(!cmnt_ques.isEmpty()){
      out.write("\n            jQuery(\"#survey-form-preview .survey-descriptarea\").removeClass(\"hide\");\n        ");
 }
      out.write("\n     ");
 }
      out.write("\n}\n              \n\n\n</script>\n\n</body>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. For other throwables, any buffered
      // partial output is discarded before the error page is produced.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
