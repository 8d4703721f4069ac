/*
 * Serves the page that checks whether a change can be closed. It writes the HTML head with shared
 * scripts and styles, then stops with an included error page when the change module is disabled or
 * when a numeric request parameter fails to parse. Otherwise it asks
 * AccessTheChange.getCloseMandFields which mandatory closure fields are still unfilled. If none
 * come back, it emits a script that calls parent.invokeChangeStatusComments with the request
 * parameters. If some do, it builds a stage-by-stage list of field names and emits a script that
 * opens parent.showNewDialog with a failure message.
 */
package org.apache.jsp.change;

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
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public final class CloseChange_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every request and instance; _jspService uses it to obtain and release
   * the per-request page context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp, so the container can tell when one
   * of the three fragments has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, setting the expression factory and instance manager
   * from this servlet's configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles a single request. All markup and scripts are written through the buffered JspWriter,
   * so the outer catch can discard partial output before the error is handed on.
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // auto-flush on; the session is needed because it is read for isFirstLogin further down.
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

// SDPIncludes.jspf


JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
// getBoolean sits outside any inner try, so a missing IS_MSP key throws and ends up in the outer
// Throwable handler.
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
Boolean isMSPAsset =false;
isMSPAsset=sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname=null;
Long userID = null;
String utype=null;
HttpServletRequest httpRequest=request;
Long accountID=null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc =null;
// The keys are read one after another, so a missing key keeps its own value and every later value
// null. For example, a missing USERTYPE leaves loginname, accountID and userType null but still
// sets sdUserId.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");		
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID =sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch(Exception ex){}

// equalsIgnoreCase on a constant accepts a null userType, so license details are added only when
// USERTYPE was read as technician.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson()); 
}

SDRequestWrapper sdreq = new SDRequestWrapper(request);
	
SDResourceBundle bnd = new SDResourceBundle(request);

boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum =SDDataManager.getInstance().getBuildNumber();

	ServiceDeskUtil.getSDAuthorizationUtil();

String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");

ResourcesUtil rcUtil = ResourcesUtil.getInstance();
String locale = rcUtil.getLocale(request).toString();  //no i18n 
// Read outside the try, so a user object without DIRECTION throws here, and the RTL check below
// can rely on clientDirection being non-null.
String clientDirection = sdp_user_obj.getString("DIRECTION");

// Scripts and styles are written only once per request
if (request.getAttribute("JS_CSS_LOADED") == null) {

    // With an MSP license, the MSP scripts and stylesheet are written, and the two config flags
    // become JavaScript globals; otherwise the same globals get fixed defaults.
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
// Chooses the right-to-left stylesheet only for the exact value RTL; any other direction gets the
// default one.
if(clientDirection.equals("RTL")){ 
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print( buildNum );
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
}
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

} else {
  
      // Defaults for a non-MSP license: hold schedule mandatory, not MSP, topic groups off.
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

Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
// The parent logger's level may be null; it then prints as the text null, no entry in levelVals
// matches, and the client keeps curLev at 800. With a parent level of WARNING, curLevStr is
// WARNING and the loop sets curLev to 900.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the current credential when there is one. Only without a credential does
// it fall back to the USERID request parameter.
Credential cred = AuthUtil.getUserCredential();
if(cred != null)
{
  userIDCl = cred.getUserId();
}
else
{
  String user = request.getParameter("USERID");
  // Skips an empty value, the literal text null, and anything containing @. Any other non-numeric
  // text makes new Long throw NumberFormatException, which reaches the outer handler.
  if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) 
  {
    userIDCl = new Long(user);
  }                       
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // When no id was found, userIDCl prints as null, so the script variable userID becomes
      // JavaScript null.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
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
      // Each JSON object is converted to text and JS-encoded before being placed in a
      // single-quoted string, which JSON.parse then turns back into an object on the client.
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
 // Marks the request so that a second inclusion of these shared headers within the same request
 // skips the guarded block above.
 request.setAttribute("JS_CSS_LOADED", "true"); 
}
      // The jQuery helpers sit outside the JS_CSS_LOADED guard, so they are written each time this
      // section runs.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is written only when the Assets module and the settings are enabled and
// the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild())
{
	
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

// CheckChangeLicense.jspf

ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
// When the change module is disabled, the error page is included with a license message and the
// page returns. The closing body and html tags are then never written, but the finally block still
// releases the page context.
if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
{

	
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The path has no question mark, so the query string starts with one. Each parameter name
      // and value is URL-encoded with the request's character encoding.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write("\n\t");

	return;
}

      out.write("\n\n\n \n\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n\n\n\n</head>\n<body>\n");

    Logger logger = Logger.getLogger("com.adventnet.servicedesk.CloseChange.jsp");

boolean itsHack = false;
String changeId = request.getParameter("CHANGEID");
logger.log(Level.FINE,"changeid:::"+changeId);
String sgId = request.getParameter("sgId");
String promiId = request.getParameter("promiId");
String wfId = request.getParameter("wfId");
String operation = request.getParameter("operation");
String userId = request.getParameter("userId");
logger.log(Level.FINE,"userid::"+userId);
String nonLoginKey = request.getParameter("nonLoginKey");
Long longChangeId=null;
// Each id that is present and not the literal text null must parse as a long. Only CHANGEID's
// value is kept; the other parses act as format checks. For example, sgId=12a throws
// NumberFormatException and sets itsHack to true.
try{
    if(changeId != null && !changeId.equals("null"))  
    {
        longChangeId = new Long(changeId); 
     }
    if(sgId != null && !sgId.equals("null")) 
    {
        Long.parseLong(sgId); 
     }
    if(promiId != null && !promiId.equals("null")) 
    {
        Long.parseLong(promiId); 
     } 
    if(wfId != null && !wfId.equals("null")) 
    {
        Long.parseLong(wfId); 
     }
    if(userId != null && !userId.equals("null")) 
    {
        Long.parseLong(userId); 
     }     
}
catch(Exception e){
        itsHack = true;       
}      

try {
    // A parse failure includes the error page with module Change and a parsing message, then
    // returns before any closure check.
    if (itsHack) { 
        
          out.write("\n\t\t");
          org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);
          out.write("\n");
          return;

    } else {

String from ="Close";
// Without a numeric CHANGEID, nothing runs and only the closing tags are written.
if(longChangeId != null)
{
    String url = "/change/StatusComments.jsp";
	// A nonLoginKey that is present and not the text null switches the comments page to the path
	// under /sd.
	if (nonLoginKey!= null &&  !nonLoginKey.equals("null")) {
		url = "/sd/change/StatusComments.jsp";
	}
    logger.log(Level.FINE,"url::"+url);

	AccessTheChange cmAcc = AccessTheChange.getInstance();
	// The two null arguments are passed as they are. The change id parsed earlier is reused, and
	// promiId is passed as a number, or -1 (no status) when absent.
	JSONObject closureList = cmAcc.getCloseMandFields(longChangeId, null, null, (promiId != null && !promiId.equals("null")) ? Long.parseLong(promiId) : -1L);

	// A null or empty result means no mandatory fields are pending, so control goes straight to
	// the status-comments dialog in the parent window.
	if(closureList == null || closureList.length() == 0)
	{ 
		
      out.write("\n\t\t\t<script>\n\t\t\tparent.invokeChangeStatusComments('");
      out.print(url);
      out.write('\'');
      out.write(',');
      out.write('\'');
      // longChangeId is a parsed Long, so it is printed as is. Every string parameter below is
      // JS-encoded because it is placed inside single quotes, and an absent one prints as null.
      out.print(longChangeId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(sgId));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(promiId));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(wfId));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(userId));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(operation));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(nonLoginKey));
      out.write("');\n\t\t</script>\n\t\t\t");
  
	}
	else
	{
		// Collects, for each stage key, the stage_name followed by each field's display name, each
		// entry ending with a comma and a space.
		StringBuilder builder = new StringBuilder("");
		Iterator<String> outerKeys= closureList.keys();
		String key = "";
		String stageName="";
		while(outerKeys.hasNext()) {
			key = outerKeys.next();
			JSONObject stageWiseList = closureList.getJSONObject(key);
			stageName = stageWiseList.getString("stage_name");
			builder.append(stageName+": ");
			JSONObject  fieldsList = stageWiseList.getJSONObject("fields");
			Iterator<String> fieldsItr = fieldsList.keys();
			while(fieldsItr.hasNext()) {
				String fldName = fieldsItr.next();
				String displayname = fieldsList.getString(fldName);
				// Names without UDF_ are resource keys and are looked up in the bundle; UDF_ names
				// are shown as stored. For example, fields {UDF_COST:Cost} under stage Review give
				// the text Review: Cost, before cleanup.
				if(fldName.indexOf("UDF_") < 0)
					displayname = bnd.getString(displayname);
				builder.append(displayname+", ");
			}
		}
		//remove last comma
		builder.deleteCharAt(builder.lastIndexOf(","));
		
	
		// After the last comma is deleted, trim drops the trailing space, so Review: Cost, becomes
		// Review: Cost. If no stage has any fields, there is no comma, lastIndexOf returns -1 and
		// deleteCharAt throws, which lands in the inner catch.
		String message = builder.toString().trim();
		
      out.write("\n\t\t<script>\n\t\tvar errormsg={};\n\t\terrormsg.title='");
      out.print(bnd.getString("sdp.changedetails.status.updatefailure.title"));
      out.write("';\t\n\t\terrormsg.messages=[];\n\t\terrormsg.messages.push({\n\t\t\ttype:'failure', //No i18N\n\t\t\ttext: '");
      // The field list is JS-encoded before being filled into the localized close-error message,
      // which is then placed inside a single-quoted script string.
      out.print(bnd.getString("sdp.change.close.error",new Object[]{xssEncoder.encodeJS(message)}));
      out.write("' \n\t\t}); \n\t\tparent.showNewDialog(errormsg,850,210);\n\t\t</script>\n\t");

	}
}
    }
}
catch(Exception e) {
    // Catching here lets the closing body and html tags below still be written after a failure in
    // the closure check.
    e.printStackTrace();
}

      out.write("\n\n</body>\n</html>\n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException passes through untouched. Any other error clears the buffered output, if
      // there is a buffer, before handlePageException takes over.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after the error-page includes, so the page
      // context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
