/*
 * Renders an HTML page that shows one survey response. The head writes shared scripts, styles,
 * logging setup and the current user and application JSON. The body reads the responseID parameter
 * and looks up the work order linked to that response. If the user may not see that work order, it
 * includes an error page. Otherwise it prints the response summary: ticket fields, time,
 * satisfaction percentage and comment, plus a JSON list of questions that the client-side
 * surveyForm plugin draws into an empty list. Shared includes are written only once per request,
 * guarded by the JS_CSS_LOADED request attribute, and the page context is released in every case.
 */
package org.apache.jsp.survey;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.survey.util.SurveyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet behind the page. The container calls _jspInit once, then _jspService for each request;
 * getDependants reports the included fragments.
 */
public final class ViewResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; it hands out and takes back the page context used in each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, so the container can tell when an include has
   * changed and the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Set once in _jspInit and unused by _jspService below.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Looks up the expression factory and the instance manager from the servlet context before any
   * request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page in document order: head includes, then head scripts, then the access
   * check and response body. All output goes through the buffered writer of the page context, so
   * the error path can still discard it.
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
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and autoflush. The buffer lets the catch
      // block clear output that has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      // Set before it is read back into isNewPage a few lines down, so the browser variable
      // isNewpage becomes 'true' and isNewUIPage() returns true.
      request.setAttribute("isNewPage", "true");//NO I18N
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n");
      out.write("\n\n\n\n\n\n");
      out.write("\n");
      // sdp_user_obj holds the logged-in user's fields and sdp_app_obj holds application details;
      // both are later serialized into parent.sdp_user and parent.sdp_app.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //cwf
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");//NO I18N
      HeaderAccount mspHeaderAcc = null;
      // Copies the user fields out of the JSON in order. If a key is missing, the lookup throws,
      // the exception is dropped, and that field and all later ones stay null.
      try {
          sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
          sdUserType = sdp_user_obj.getString("USERTYPE");
          loginname = sdp_user_obj.getString("LOGINNAME");
          accountID = sdp_user_obj.getLong("ACCOUNT_ID");
          userID = sdUserId;
          utype = sdUserType;
          userType = utype;
      } catch (Exception e) {
      }

      // Only technicians get LICENSE_INFO added, so only their parent.sdp_app carries license
      // details. The match ignores case, and a null userType never matches.
      if("technician".equalsIgnoreCase(userType)){
          sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
      }

      SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
      // Supplies the localized labels and the no-privilege message used in the body.
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request); // CMDB Module
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String) request.getAttribute("tabName");//NO I18N
      String isNewPage = (String) request.getAttribute("isNewPage");//NO I18N
      String fromIframe = (String) request.getAttribute("fromIframe");//NO I18N
      ResourcesUtil.getInstance().getLocale(request); //no I18N
      // Chooses the RTL or normal MSP stylesheet below. The lookup runs before the JS_CSS_LOADED
      // check, so it happens even when the includes are skipped.
      String clientDirection = sdp_user_obj.getString("DIRECTION"); //cwf
      // Everything up to the attribute set at the end of this block is written at most once per
      // request, even if the page is included again in that request.
      if (request.getAttribute("JS_CSS_LOADED")==null) { //to avoid loading the JS/CSS files more than once in the same request

          // With an MSP license, three MSP scripts and a stylesheet are written, and the browser
          // flags come from global config. Without one, the flags are fixed defaults: onhold
          // schedule mandatory, not MSP, topic groups off.
          if (ServiceDeskUtil.getInstance().isMSPLicense()) {
              Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");        //No I18N
              Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 
              
              out.write("\n  <script type=\"text/javascript\" src=\"");
              out.print("/scripts/msputils.js?build=" + buildNum);
              out.write("\"></script>\t");
              out.write("\n  <script type=\"text/javascript\" src=\"");
              out.print("/scripts/MSPBilling.js?build=" + buildNum);
              out.write("\"></script>\t");
              out.write("\n  <script type=\"text/javascript\" src=\"");
              out.print("/scripts/msptagutils.js?build=" + buildNum);
              out.write("\"></script>  ");
              out.write("\n        ");//cwf
              // The comparison is exact and case-sensitive, so only "RTL" selects the
              // right-to-left stylesheet; any other value gets the normal one.
              if (clientDirection.equals("RTL")) {//cwf
                  out.write("\n        <link href=\"");
                  out.print("/style/sdmspstyle-rtl.css?build=" + buildNum);
                  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");//cwf
              } else {//cwf
                  out.write("\n        <link href=\"");
                  out.print("/style/sdmspstyle.css?build=" + buildNum);
                  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
              }                                                                    //cwf
              out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"");

              out.print("/style/cti-integ.css?build=" + buildNum);
              out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
              out.write("<script>\n");
              // The Boolean values are printed by string concatenation, so the script receives
              // true, false or null.
              out.write("var isOnholdScheduleMandatory = " + onholdScheduleMandatory + ";\n");
              out.write("var isTopicGroupEnabled = " + topicGroupEnabled + ";\n");
              out.write("var isMSP = true; </script>\n    ");
          } else {
              out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n"
                      + "\t    var isTopicGroupEnabled = false;\n</script>\n    ");
          }

          out.write("\n    <!-- CWF START -->\n    ");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
          out.print(buildNum);
          out.write("\"></script>\n");

            // Takes the level of this logger's parent. The level is printed into curLevStr, and
            // the browser script maps its name to a number: a parent at WARNING gives curLevStr
            // 'WARNING' and curLev 900.
            Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	    // If the parent has no level set, getLevel returns null and the script receives 'null'. No
	    // name matches that, so curLev keeps its default of 800.
	    Level curLev = defLogger.getParent().getLevel();
            Long userIDCl = null;
            // Takes the user id from the current credential; with no credential, it falls back to
            // the USERID request parameter.
            Credential cred = AuthUtil.getUserCredential();
            if(cred != null) {
                userIDCl = cred.getUserId();
            }
            else {
                String user = request.getParameter("USERID");
                // Values that are empty, equal to "null" or contain '@' are skipped. A value that
                // is not a number, such as "abc", is ignored by the empty catch, and userIDCl
                // stays null.
                if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) {
                    try {
                        userIDCl = new Long(user);
                    } catch (NumberFormatException e) {
                    }
                }
            }

          out.write("\n");
          out.write("<script>\n");
          out.write("var curLevStr = '");
          out.print(curLev);
          out.write("';\n");
          out.write("//Level.INFO is stored as default..\n");
          // Default 800 is the INFO entry of the levelVals table below. The loop replaces it only
          // when curLevStr names an entry exactly.
          out.write("var curLev = 800;\n");
          out.write("\n");
          out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
          out.write("var len = levelVals.length;\n");
          out.write("\n");
          out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
          out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
          out.write("{\n");
          out.write("    var obj = levelVals[levelIndex];    \n");
          out.write("    if(curLevStr==obj.NAME)\n");
          out.write("    {\n");
          out.write("        curLev=obj.VALUE;\n");
          out.write("        break;\n");
          out.write("    }\n");
          out.write("}\n");
          // A null userIDCl prints as the literal null, which is still valid script.
          out.write("var userID = ");
          out.print(userIDCl);
          out.write(";\n");
          out.write("</script>\n");

          out.write("\n    <!-- CWF END -->\n\n    <script>\n    ");
          out.write("window.date_format='" + AssetUtil.date_format + "'; //NO I18N <!-- NO OUTPUTENCODING -->");//NO I18N
          out.write("  \n"
                  + "    /***********************************************\n"
                  + "    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n"
                  + "    * This notice MUST stay intact for legal use\n"
                  + "    * Visit http://www.dynamicdrive.com/ for full source code\n"
                  + "    ***********************************************/\n"
                  + "    if(!parent.fromIframe){\n"
                  + "        var fromIframe='false';\n"
                  + "    }\n");
          // encodeJS escapes the value so it can sit inside the single-quoted script string.
          out.write("    var isNewpage='");
          out.print(xssEncoder.encodeJS(isNewPage));//No I18N
          out.write("';//No I18N\n");
          out.write("    var enableEncoding = true;\n");	
          // The system property is printed into the script twice. When it reads "false" or "no",
          // the script sets enableEncoding to false; when it is unset, it prints as null and
          // enableEncoding stays true.
          out.write("    if( '");
          out.print(System.getProperty("disable.xss.encode"));
          out.write("' == \"false\" || '");
          out.print(System.getProperty("disable.xss.encode"));
          out.write("' == \"no\" )\n");
          out.write("    {\n");
          out.write("  enableEncoding = false;\n");
          out.write("    }\n");
          out.write("    \n"
                  + "    var fromIframeAttr = ");
          // When the request attribute is absent, this prints null. The browser test then fails
          // and fromIframe keeps the value it already had.
          out.print(fromIframe);
          out.write("\n"
                  + "    if(fromIframeAttr != null && fromIframeAttr == true) {\n"
                  + "    \tfromIframe = true;\n"
                  + "    }\n"
                  + "    \n"
                  + "    function isNewUIPage(){\n"
                  + "        var newUIpage = false;\n"
                  + "        var pageURL=document.URL;\n"
                  + "        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n"
                  + "            newUIpage = true;       \n"
                  + "        }       \n"
                  + "        return newUIpage;\n"
                  + "    }\n"
                  + "    </script>\n"
                  + "    <script type=\"text/javascript\" src=\"");
          out.print("/scripts/IncludeSDPScripts.js?build=" + buildNum);
          out.write("\"></script>\n");
          out.write("    <script type=\"text/javascript\" src=\"");
          out.print("/components/javascript/Utils.js?build=" + buildNum);
          out.write("\"></script>\n");

          out.write("    <script>\n");
          // Each JSON object is turned into a string and JS-encoded so it can sit inside single
          // quotes for JSON.parse. includeSDPStyle and includeSDPScripts then read LOCALE,
          // BUILD_NUMBER and DIRECTION from the parsed objects.
          out.write("    parent.sdp_user= JSON.parse('");
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
          out.write("');\n");
          out.write("    parent.sdp_app= JSON.parse('");
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
          out.write("');\n");
          out.write("    var isCMDB = '");
          out.print(isCMDBEnabled);
          out.write("';\n");
          out.write("        includeSDPStyle('");
          out.print(request.getContextPath());
          out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
          out.write("        includeSDPScripts('");
          out.print(request.getContextPath());
          out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");

          out.write("    </script>\n  ");
          // Marks the request so that a later pass through this page, or another page in the same
          // request, skips the whole include block.
          request.setAttribute("JS_CSS_LOADED", "true");
      }
      // Written on every request, outside the guard, and only defined when jQuery is present.
      // formToJSON groups fields with the same name into arrays: a=1, a=2, b empty gives
      // {a:['1','2'], b:''}.
      out.write("\n<script>\n");
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // sortSelectBox first removes the '-1' and '' options, then sorts the rest by lowercased
      // text. It puts back '' and then '-1' ahead of the sorted options, and selects the first
      // option.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
        
      // The integration script is added only when the Assets module is enabled, the DC settings
      // are on, and this is not an asset-only build.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){  // No I18N
          out.write("\n  <script type=\"text/javascript\" src=\"");
          out.print("/scripts/dcIntegrationUtils.js?build=" + buildNum);
          out.write("\"></script>\n");
      }
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Provides the surveyForm jQuery plugin that the response script calls at the end of the
      // body.
      out.write("<script type=\"text/javascript\" src=\"");
      out.print("/scripts/surveyForm.js");
      out.write("\"></script>\n");
      out.write("<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n");
      out.write("</head>\n");
      out.write("<body class=\"survey-wrapper\">\n");


    Long responseID = null;
    Long woid = null;
    // The parameter is parsed only when present and not the literal "undefined"; otherwise
    // responseID stays null.
    if (request.getParameter("responseID") != null && !request.getParameter("responseID").equals("undefined")) {
        String respID = request.getParameter("responseID");
        responseID = Long.valueOf(respID);
    }
    // The lookup runs even when responseID is null, and the result decides the access check below.
    woid = SurveyUtil.getInstance().getWOIdFromResponseId(responseID);
    // The access check applies only when the response is linked to a work order. A response with
    // no linked work order goes straight to the summary branch.
    if (woid != null && !WorkOrderUtil.getInstance().checkUserAccessPersmission(woid)) {
    
      out.write("\n  ");
      // Builds the URL /jsp/AuthError.jsp?ErrorMsg=<encoded message>. The path has no '?', so '?'
      // is the separator chosen, and the message is URL-encoded in the request's character
      // encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.noprivilege")), request.getCharacterEncoding()) , out,false);
      out.write('\n');
    
    } else if (responseID != null) {
        // The opt getters never throw on a missing key. They return an empty string, 0 or false,
        // and optJSONArray returns null, so missing data shows as blanks or zeros.
        JSONObject responseObj = SurveyUtil.getInstance().getResponseDetails(responseID);
        String survey_name = responseObj.optString("survey_name");
        int result = responseObj.optInt("result");
        JSONArray questions = responseObj.optJSONArray("questions");
        String user_name = responseObj.optString("surveyee_name");
        Long ticket_id = responseObj.optLong("ticket_id");
        Long resp_time = responseObj.optLong("response_time");
        Boolean isVipUser = responseObj.optBoolean("is_vip_user");
        // The date pattern comes from the current user's time format. With a missing
        // response_time, resp_time is 0 and the start of the epoch is shown.
        SimpleDateFormat dateFormat = new SimpleDateFormat(SDUtil.getTimeFormatForUser(HdServiceDeskUtil.getInstance().getUserId()));
        String resp_date=  dateFormat.format(new Date(resp_time));
        String ticket_title = responseObj.optString("ticket_title");
        String tech_name = responseObj.optString("tech_name"); 

        String cmnt_ans = "";
        cmnt_ans = responseObj.optString("response_comment");
        
      out.write("\n");
      out.write("<div id=\"surveyrptsatisfication\" class=\"surveyrptsatisfication\">\n");
      out.write("    <div class=\"survey-container alert-dialog-ui1 m0\">\n");
      out.write("        <div id=\"newDialogTitle\" class=\"popuop-headerbar p10\">\n");
      out.write("            <button onclick=\"closeDialog();surveycommon.closeDialog();\" type=\"button\" class=\"close\"><span class=\"sdp-glyph sdp-glyph-close icon-xs\" aria-hidden=\"true\"></span><span class=\"sr-only\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span></button>\n");
      out.write("            <h3 class=\"m0\"><span id=\"surveyeeName\">");
      out.print(XSSEncoder.getInstance().encodeHTML(user_name));
      out.write("</span>-");
      out.print(bnd.getString("sdp.admin.survey.response.summary"));
      out.write("-<span>");
      out.print(XSSEncoder.getInstance().encodeHTML(survey_name));
      out.write("</span></h3>\n");
      out.write("        </div>\n");
      out.write("       <div class=\"p10\">\n");
      out.write("        <div class=\"row m0 survey-reportques\"  style=\"display: inline-block;height: 120px; overflow: hidden;\">\n");
      out.write("        \n");
      out.write("          <div class=\"col-xs-9 p10\">\n");
      out.write("            <h4><b> ");
      out.print(bnd.getString("sdp.about.details"));
      out.write("</b></h4><div class=\"row m0 p0\">\n");
      out.write("            ");
 // optLong gives 0 when ticket_id is missing, so the block with ticket id, title and technician
 // appears only for responses tied to a ticket.
 if(ticket_id != 0) {
      out.write("\n");
      out.write("            \n");
      out.write("            <p class=\"ml10 col-xs-4 p0\"><b>");
      out.print(bnd.getString("sdp.admin.survey.ticket.id"));
      out.write("</b> ");
      out.print(ticket_id);
      out.write(" </p>\n");
      out.write("            <p class=\"ml10 col-xs-4 p0\"><b>");
      out.print(bnd.getString("sdp.admin.survey.ticket.title"));
      out.write("</b> : ");
      out.print(XSSEncoder.getInstance().encodeHTML(ticket_title));
      out.write("</p>\n");
      out.write("            <p class=\"ml10 col-xs-4 p0\"><span><b>");
      out.print(bnd.getString("sdp.admin.survey.ticket.technician"));
      out.write("</b> : ");
      out.print(XSSEncoder.getInstance().encodeHTML(tech_name));
      out.write("</span><span class=\"ml10\"></span></p>\n");
      out.write("          \n");
      out.write("            ");
 }   
      out.write("\n");
      out.write("             <p class=\"ml10 col-xs-4 p0\"><b>");
      out.print(bnd.getString("sdp.admin.survey.reports.time"));
      out.write("</b> : ");
      out.print(resp_date);
      out.write("</p>\n");
      out.write("           </div>\n");
      out.write("          </div>\n");
      out.write("         \n");
      out.write("          <div class=\"col-xs-2 p10 survey-reportques-response text-center\"x>\n");
      out.write("            <p>");
      out.print(bnd.getString("sdp.admin.survey.reports.satisfaction"));
      out.write("</p>\n");
      out.write("            <h1 class=\"m0\">");
      // Printed with a percent sign, so a result of 75 shows as 75%; a missing result shows as 0%.
      out.print(result);
      out.write("%</h1>\n");
      out.write("          </div>\n");
      out.write("        </div>\n");
      // Left empty here; the surveyForm call in the script below fills it with the questions.
      out.write("                <ul id=\"surveyrptsatisficationfrm\" class=\"form-droppablearea p0\">\n");
      out.write("                </ul>\n");
      out.write("                ");
      // The comment block is shown only when response_comment is a non-empty string.
      if (cmnt_ans !=null && !cmnt_ans.isEmpty()) {
      out.write("\n");
      out.write("                <div class=\"ml30 p10\">\n");
      out.write("                  <p>\n");
      out.write("                    <b>");
      out.print(bnd.getString("sdp.admin.survey.question.type.comment"));
      out.write("</b>\n");
      out.write("                    <p class=\"ml30\">");
      out.print(XSSEncoder.getInstance().encodeHTML(cmnt_ans));
      out.write("</p>\n");
      out.write("                  </p>\n");
      out.write("                </div>\n");
      out.write("                ");
      }
      out.write("\n");
      out.write("            </div>\n");
      out.write("        <div class=\"form-footer\">\n");
      out.write("           \n");
      out.write("                <button onclick=\"closeDialog();surveycommon.closeDialog();\" type=\"button\" value=\"submit\" class=\"btn btn-default\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</button>\n");
      out.write("            \n");
      out.write("        </div>\n");
      out.write("    </div>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<style type=\"text/css\">\n");
      out.write("    .freezeLayer {\n");
      out.write("        background-color: #555;\n");
      out.write("        opacity: 0.65;\n");
      out.write("    }\n");
      out.write("    .alert-dialog-ui1 {\n");
      out.write("      background-color:#fff;\n");
      out.write("  }\n");
      out.write("</style>\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\">\n");
      out.write("quest={};\n");
      // When questions is null, String.valueOf gives "null" and JSON.parse returns null. The
      // surveyForm plugin then receives quest.questions as null.
      out.write("quest.questions = JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(questions)));
      out.write("');//NO I18N\n");
      out.write("var responseForm = jQuery(\"#surveyrptsatisficationfrm\").surveyForm(quest);\n");
              // optBoolean defaults to false, so only responses flagged as VIP add the vip-name-xs
              // class to the surveyee name.
              if(isVipUser){
      out.write("\n");
      out.write("\tjQuery(\"#surveyeeName\").addClass(\"vip-name-xs\");\n");
              }      
      out.write("\n");
      out.write("</script>\n");
      out.write("\n");
   }//end-else 
      out.write("\n");
      out.write("</body>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page with no error handling. Any other throwable clears the
      // unflushed buffer and is passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Clearing removes the half-written page so the error output does not follow it. An
            // IOException raised while clearing is ignored.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context is returned to the factory even when
      // output stopped partway.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
