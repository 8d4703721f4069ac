/*
 * Renders the page where an approver acts on a request. It first writes a shared page head: it
 * reads the user and application JSON objects, chooses MSP or non-MSP scripts and styles, and
 * emits client logging settings and jQuery helpers. It then sets the JS_CSS_LOADED request
 * attribute, so a later include in the same request skips that head. Next it applies the
 * ApprovalAction login setting and validates the approval through ApprovalUtil, sending the
 * browser to AuthError.jsp with a module name for each failure. On success it calls
 * updateApprovalDetails and startTimer, then shows either a thanks redirect or the wrong-key
 * message.
 */
package org.apache.jsp.approval;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class ApproveRequest_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; it supplies the page context at the start of each request and takes
   * it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of included fragments mapped to timestamps. getDependants returns them so the container
   * can tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both fields are set once per servlet instance, before any request is served.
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
      // The page context has a session, an 8192-byte buffer and autoflush. The catch block clears
      // that buffer before handing the error on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
// org.json getBoolean throws when IS_MSP is missing or not boolean, which ends the page through
// the outer handler.
boolean isMSPLicense= sdp_app_obj.getBoolean("IS_MSP"); //No I18N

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

// A missing key stops the assignments at that point and the exception is swallowed, leaving later
// fields null. For example, if ACCOUNT_ID is absent, userID, utype and userType stay null and the
// license step below is skipped.
try { 
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID"); //No I18N
	sdUserType = sdp_user_obj.getString("USERTYPE"); //No I18N
	loginname = sdp_user_obj.getString("LOGINNAME"); //No I18N
	accountID = sdp_user_obj.getLong("ACCOUNT_ID"); //No I18N
	userID = sdUserId;
	utype = sdUserType;
	userType = utype; //No I18N
}
catch(Exception ex) {
}
// Only technicians get LICENSE_INFO added to the application object, which is later written into
// the page as parent.sdp_app.
if("technician".equalsIgnoreCase(userType)) { //No I18N
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");	
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// Unlike the keys read above, a missing DIRECTION is not caught here and ends the page through the
// outer handler.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// The head is written once per request, because the attribute is set at the end of this block.
if(request.getAttribute("JS_CSS_LOADED") == null){
// MSP installs get three extra scripts, a direction-specific stylesheet and flag values read from
// configuration. Other installs get fixed flags: onhold schedule mandatory, not MSP, topic groups
// off.
if (ServiceDeskUtil.getInstance().isMSPLicense()) {
	Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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
 // The comparison is case-sensitive, so only exactly RTL selects the right-to-left stylesheet.
 if(clientDirection.equals("RTL")){ 

      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 }else{
	//No I18N 

      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}

      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // A null Boolean prints as the JS literal null rather than true or false.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{ 
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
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

    // The parent logger's level name is passed to the client script, which maps it to a number. If
    // the name is null or unknown, the script keeps 800, the INFO value.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null; 
    // The client user id comes from the login credential when one exists. Otherwise it comes from
    // the USERID parameter, which is skipped when blank, the text null, or containing '@'.
    com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            userIDCl = new Long(user);
        }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is JS-encoded because it is placed inside a single-quoted script string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // enableEncoding becomes false only when the disable.xss.encode property is exactly false or
      // no. An unset property prints null and leaves it true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are JS-encoded before going into single-quoted JSON.parse calls. The
      // includeSDPStyle and includeSDPScripts calls below then read locale, build number and
      // direction from them.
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

      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The DC integration script is added only when the Assets module and DC settings are both on and
// isAssetBuild is false.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {   

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write("\n\n");
      out.write("\n<body>\n\t<html>\n");

// Boolean.valueOf gives true only for the text true, ignoring case, so a missing setting never
// forces login. With the setting on and no user id, the page redirects and stops.
if(Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("RequiresLogin","ApprovalAction")) && ServiceDeskUtil.getInstance().getUserId() == null){ //No I18N
    
      out.write("\n<script>parent.window.open('/AuthError.jsp?module=ApprovalLoginRequires', '_self');</script>\n");

    return; 
}
String itemId = request.getParameter("ITEMID");
// ITEMID must be numeric; a missing or non-numeric value throws here and goes to the outer
// handler. The approval is the one posted by its id (approval/Approve.jsp's Take Action, APPROVALID) or the mailed KEY.
String approvalId = request.getParameter("APPROVALID");
// APPROVALID is optional and becomes null when absent; a non-numeric value throws, just as ITEMID
// does. KEY is passed through as raw text.
HashMap<String, Object> validationResult =  ApprovalUtil.getInstance().validateRequestApproval(approvalId == null ? null : new Long(approvalId), new Long(itemId),null, request.getParameter("KEY"));
// A null errorcode means validation passed. Any non-null code ends the page after the redirect
// below.
Integer errorCode = (Integer)validationResult.get("errorcode");
// Map the validation error code and approval status to the error page module
if(errorCode != null){
	// This default is used for codes not listed below, and for listed codes whose status is
	// neither Approved nor Rejected. For example, 60004 with any other status stays
	// InvalidApproval.
	String errorModule = "InvalidApproval";//No I18N
	String approvalStatus = (String) validationResult.get("status");
	// For example, code 60003 with status Rejected gives RequestDenied, and 60005 with status
	// Approved gives RequestApproved.
	if(errorCode==60005 || errorCode==60003){
		if("Approved".equals(approvalStatus)){//No I18N
			errorModule="RequestApproved";//No I18N
		}
		else if("Rejected".equals(approvalStatus)){//No I18N
			errorModule = "RequestDenied";//No I18N
		}
	}
	else if(errorCode== 60004){
		if("Approved".equals(approvalStatus)){//No I18N
			errorModule = "nextStageApproved";//No I18N	
		}
		else if("Rejected".equals(approvalStatus)){//No I18N
			errorModule = "nextStageDenied";//No I18N
		}
	}
	else if(errorCode == 60012){//No I18N
		errorModule = "InvalidApproverLoggedIn";//No I18N
	}
	
    
      out.write("<script>parent.window.open('/AuthError.jsp?module=");
      out.print(errorModule);
      out.write("', '_self'); </script>");

    return;
}

// updateApprovalDetails receives the whole request. Its boolean result decides between the thanks
// redirect and the wrong-key text below.
boolean approved = WorkOrderUtil.getInstance().updateApprovalDetails(request,itemId,"Request");//No I18N
// The timer is started whatever updateApprovalDetails returned, and before the FROM check.
WorkOrderUtil.getInstance().startTimer(Long.parseLong(itemId));

String from = request.getParameter("FROM");
// When opened from the home page, the opener refreshes its approvals and this window closes. There
// is no return here, so the approved check below still runs.
if("HOME".equals(from)){//No I18N

      out.write("\n    <script>\n            //window.opener.location.href = \"/HomePage.do\";\n            window.opener.$home_page.processApprovals();\n            window.close();\n            </script>\n            ");

}

// A successful update redirects to the thanks message and ends the page.
if(approved)
{

      out.write("\t\n\t\t<script>parent.window.open('/AuthError.jsp?module=ThanksMsg', '_self'); </script>\n\t");

    return ;
}

      out.write('\n');
      out.write('\t');
      // Reached only when updateApprovalDetails returns false; prints the localized wrong-key
      // text.
      out.print( bnd.getString("sdp.approval.wrongkey") );
      out.write('\n');
      out.write('\t');

 

      out.write("\n</html>\n</body>\n");

    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears the buffered output
      // and goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early returns above.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
