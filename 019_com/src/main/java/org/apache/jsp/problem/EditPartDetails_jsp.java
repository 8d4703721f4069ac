/*
 * Handles the problem-details pane: after a ModifyProblems permission check it loads the problem
 * named by the PROBLEMID parameter and, only when a Submit parameter is present, saves the posted
 * values, reloads the problem and renders a read-only details table plus an inline edit form.
 * _jspService drives everything in one pass. _jspInit builds the four tag-handler pools that the
 * asset iterate section and _jspx_meth_bean_write_0 borrow and hand back, and _jspDestroy releases
 * them. The edit form posts back to this same page into the ProblemFrame target. Closing scripts
 * copy the rendered ProblemHeader, ProDetails and ProDetInFrame blocks into the parent window, so
 * the page expects a parent document holding elements with those ids.
 */
package org.apache.jsp.problem;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * One instance serves all requests, so the pool and factory fields are set once in _jspInit and
 * shared across threads. Everything tied to a single request lives in _jspService locals or the
 * page context.
 */
public final class EditPartDetails_jsp extends HttpJspBase
    implements JspSourceDependent {


    /**
     * Shared factory that hands out and takes back the page context for each request and supplies
     * the application context used in _jspInit.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. It is reported through getDependants so the
   * container can tell when an included fragment has changed.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Each pool hands out reusable tag handlers through get and takes them back through reuse.
   * Borrowing without returning only costs a fresh handler later, but keeping the get/reuse pairs
   * together keeps the pools small.
   */
  private TagHandlerPool _jspx_tagPool_logic_present;
  private TagHandlerPool _jspx_tagPool_logic_iterate;
  private TagHandlerPool _jspx_tagPool_bean_define;
  private TagHandlerPool _jspx_tagPool_bean_write;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // The initial capacity of 9 matches the nine entries put below.
    _jspx_dependants = new HashMap<String,Long>(9);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/problem/ViewPartDetails.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxEnd.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonFormInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CommonDialogBoxStart.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/problem/ProblemHeader.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, so any caller that mutates it changes what later callers
   * see.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request. All four pools come from the same servlet config, and the
   * expression factory is taken from the servlet context's application context.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Runs when the servlet is taken out of service. Pooled handlers are released, so the pools must
   * not be used after this point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present.release();
    _jspx_tagPool_logic_iterate.release();
    _jspx_tagPool_bean_define.release();
    _jspx_tagPool_bean_write.release();
  }

  /**
   * Handles GET and POST alike. Nothing in the body checks the method, and the edit form below
   * posts back here.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context creates the writer, so every
      // character written below is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-byte buffer and autoflush on.
      // Because output is buffered, the catch block at the end can still discard unflushed output
      // when an exception occurs.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Both JSON objects come from the request. sdp_user_obj holds the logged-in user's data and
// sdp_app_obj the application settings. getBoolean throws a JSONException when IS_MSP is missing,
// and the outer handler then takes over.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname = null;   
Long userID  = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
// With a session-required page context, getSession returns a live session here.
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The four reads run in order and any missing key throws. The empty catch then leaves the
// remaining locals null. For example, if LOGINNAME is absent, sdUserId and sdUserType are already
// set, but userID, utype and userType stay null because they are copied only after all four reads
// succeed.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
    }catch(Exception ex){}

// License details are attached only for technicians. A null userType fails equalsIgnoreCase, so no
// license info is added.
if("technician".equalsIgnoreCase(userType)){
	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper wrapper = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);	
String buildNum = SDDataManager.getInstance().getBuildNumber();
SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// This read sits outside the guarded try, so a missing DIRECTION key reaches the outer exception
// handler. Otherwise the value is non-null, which the equals call below relies on.
String clientDirection = (String)sdp_user_obj.getString("DIRECTION");

// Guard so the script and style block is written at most once per request. The flag is set at the
// end of the block, so anything rendered later in the same request sees it and skips the block.
if(request.getAttribute("JS_CSS_LOADED") == null){

    // An MSP license loads extra scripts and takes the on-hold and topic-group flags from server
    // configuration. Otherwise the else branch writes fixed client flags: isMSP false, on-hold
    // schedule mandatory true and topic groups off.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
	    Boolean topicGroupEnabled = (Boolean)ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
	    Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
	    
	    // Appending the build number as a query string gives each build a distinct URL, so
	    // browsers fetch fresh copies after an upgrade instead of reusing cached files.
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
	// Right-to-left users get the mirrored stylesheet. Any other DIRECTION value, including an
	// empty one, gets the default stylesheet.
	if (clientDirection.equals("RTL")){
		out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
        out.print( buildNum );
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
	}else{
	out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
        out.print( buildNum );
        out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
	}
	out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
        out.print( buildNum );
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

// The parent logger's level is printed into the page. When that level is unset, Java prints null,
// the client loop finds no matching name, and curLev keeps its default of 800.
Logger defLogger =  Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); 
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the current credential when one exists. Otherwise it comes from the
// USERID parameter, which is skipped when empty, the literal "null", or containing '@'. A numeric
// value such as "42" becomes 42. Any other non-numeric value makes the Long constructor throw
// NumberFormatException, which the outer handler takes over.
Credential cred = AuthUtil.getUserCredential();	
if(cred !=null){		
	userIDCl = cred.getUserId();
}else{
   String user = request.getParameter("USERID");
   if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
   	userIDCl = new Long(user);
   }
}

      // The client script maps the server level name to its numeric value by scanning levelVals.
      // For example, "WARNING" sets curLev to 900, and an unknown name leaves it at 800.
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage goes inside a quoted script string, so it is encoded for that context. A null
      // attribute is passed straight to the encoder.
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
      // Both JSON objects are serialized, encoded for a single-quoted script string, and parsed in
      // the browser into parent.sdp_user and parent.sdp_app. The include helpers that follow read
      // LOCALE, BUILD_NUMBER and DIRECTION from them.
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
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

  // Marks the block as done for the rest of this request. See the guard above.
  request.setAttribute("JS_CSS_LOADED","true");
} 

      // formToJSON turns repeated field names into arrays; for example a=1 and a=2 become
      // {a:["1","2"]}. sortSelectBox removes the '' and '-1' options, sorts the rest
      // case-insensitively by text, and puts back '' first and '-1' second above the sorted
      // options. It then selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is added only when all three hold: the Assets module is enabled, DC
// settings are enabled, and this is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n<script src='/scripts/ITILCommon.js' type='text/javascript'></script>\n<script src='/scripts/ProblemScripts.js' type='text/javascript'></script>\n\n");
   
Logger logger = Logger.getLogger("Problem EditPartDetails.jsp");//No I18N 
// Without the ModifyProblems permission the response ends here, right after the head scripts. No
// update is applied and no details are rendered.
boolean permittedModifyProblem = sdpAuthUtil.isUserPermitted(request, "ModifyProblems");
if(permittedModifyProblem==false)
{

 return ;
}

// A PROBLEMID that is not numeric makes the Long constructor throw NumberFormatException, handled
// by the outer catch. An absent PROBLEMID passes null to getProblemDO.
Long problemId = null;

if(request.getParameter("PROBLEMID") != null)
{
problemId = new Long(request.getParameter("PROBLEMID"));
}

// The problem is loaded before any update so its stored status can be captured first.
DataObject dataObject = ProblemManagementUtil.getInstance().getProblemDO(problemId != null ? String.valueOf(problemId):null);
// Everything from here to the return near the end of the method runs only for a submitted form.
// Without Submit, the response goes straight to the closing body and html tags.
if (request.getParameter("Submit") != null) {
    // The stored status is read before updateProblemDetails changes it. That is the only way to
    // tell below whether this submit moves the problem into Closed.
    Long currentStatus = (Long) dataObject.getFirstValue("Problem", "STATUSID");
    ProblemManagementUtil.getInstance().updateProblemDetails(dataObject, request);
    // Reloaded after the update so that props, udfFields and the field lists below show the saved
    // values rather than the ones loaded before the update.
    dataObject = ProblemManagementUtil.getInstance().getProblemDO(problemId != null ? String.valueOf(problemId) : null);
    HashMap props = ProblemManagementUtil.getInstance().getProblemDetails(dataObject, request);
    ArrayList udfFields = ProblemAndChangeUtil.getInstance().getUDFValues("Problem", dataObject, request);
    String status  = request.getParameter("STATUSID");
    String closedDate  = request.getParameter("CLOSEDTIME");
    // An empty CLOSEDTIME becomes null. String.valueOf then turns it into the text "null" in the
    // URL below.
    if("".equals(closedDate))
    {
      closedDate = null;
    }
    Long closedStatus = HdServiceDeskUtil.getInstance().getStatusID("Closed");
    // The close page opens only on a transition: the posted status equals the Closed id and the
    // stored status did not. For example, with Closed id 4, posted 4 and stored 2, it opens. With
    // stored 4 already, it does not.
    if(status != null && status.equals(closedStatus.toString()) && !currentStatus.toString().equals(closedStatus.toString()) )
   {

      // The current time is appended as an extra query part, so each URL is unique and the browser
      // does not reuse a cached close page. The page loads into the frame named ProblemFrame.
      out.write("\n\t\t\t<script>\n\t\t\t\tparent.invokeProgressIndicator(null, 'sdp.common.processing'); // No I18n\n\t\t\t\twindow.open(\"/problem/CloseProblem.jsp?CLOSEDTIME=\"+");
      out.print(xssEncoder.encodeURL(String.valueOf(closedDate)));
      out.write("+\"&PROBLEMID=\" + \"");
      out.print(problemId);
      out.write("\" + \"&\" + new Date().getTime(),\"ProblemFrame\"); // No I18n\n\t\t\t</script>\n\t\t");

   }
  
   
      out.write("\n</head>\n<body>\n\t");
      // This ProblemHeader block is later copied into the parent window by the closing script, so
      // its id must match the parent's element.
      out.write("\n\n<div id=\"ProblemHeader\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n<tbody><tr>\n\t<td width=\"100%\" colspan=\"4\" id=\"leftborder\">\n\t\t<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\">\n\t\t\t<tbody><tr>\n\t\t\t\t<td width=\"2%\" valign=\"top\" rowspan=\"2\"><img class=\"requests\" hspace=\"8\" vspace=\"3\" src=\"/images/spacer.gif\"/></td>\n\t\t\t\t<td valign=\"bottom\"> <span class=\"fontMediumBold\">");
      out.print(xssEncoder.encodeHTML(String.valueOf(props.get("TITLE"))));
      out.write("</span></td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<!-- Start -->\n\t\t\t\t<!--  <td valign=\"top\">");
      out.print( bnd.getString("sdp.problem.problemId"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print((Long) props.get("PROBLEMID"));
      out.write("</td>-->\n\t\t\t\t                  <td  nowrap=\"nowrap\" id=\"topbg\" style=\"padding-bottom:10px; padding-top:10px\" >\t\t\t\t  \n                    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">   \t\t\t\t\t\t\t\n\t\t\t\t\t  <tr>\n                        <td>\n                          <span class=\"fontBlack\"> ");
      out.print( bnd.getString("sdp.common.request.by") );
      out.write(" </span>\n                          ");
 // A VIP requester gets the extra name class and title. Both branches open a span that is closed
 // after the name is printed below.
 if((Boolean)props.get("ISVIPUSER"))
                          {
      out.write("\n                          <span class=\"fontBlack reqtr-name vip-name-xs\" title=\"VIP user\">\n                            ");
 }else{ 
      out.write("\n                            <span class=\"fontBlack reqtr-name\">\n                            ");
 } 
      out.write("\n            \n                          ");
  // A requester whose name equals the localized "not assigned" text is shown as plain text. Any
  // other requester becomes a link that opens the requester details popup with that originator id.
  if(props.get("ORIGINATORNAME").equals(bnd.getString("sdp.common.notassigned")) ){
   	out.write("\n                           \t\t");
      out.print( xssEncoder.encodeHTML(String.valueOf(props.get("ORIGINATORNAME"))) );
      out.write("\t\t\t\t\t\n\t\t\t\t\t\t  ");
 }else{ 
      out.write("\n\t\t\t\t  \t\t        <a href=\"javascript:NewWindow('/RequesterDef.do?id=");
      out.print( (Long) props.get("ORIGINATORID"));
      out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlack\"/>");
      out.print( xssEncoder.encodeHTML(String.valueOf(props.get("ORIGINATORNAME"))));
      out.write("</a> \n\t\t\t\t\t\t  ");
 	// The account-manager icon appears only under an MSP license, and only when the originator
 	// holds the SDAccountManager role.
 	if(ServiceDeskUtil.getInstance().isMSPLicense())
		{	
			Boolean isAccMgr = (Boolean) ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager",(Long) props.get("ORIGINATORID"));
			if(isAccMgr){
 	
      out.write("\n\t\t\t  \t\t<span class=\"cspr icon-sm account-manager-icon ml5\" title=\"Account Manager\"></span>\n\t\t\t  \t");
 	}} }
	
      out.write("\n                          </span>\n                           &nbsp; ");
     out.print( bnd.getString("sdp.request.view.details.requestedbyon"));
      out.write(" &nbsp;<span id=\"HEADER_CREATEDDATE\">");
     // Times are formatted for the viewing user, identified by userID. The localized "not
     // available" text is the fallback passed for a missing time.
     out.print( SDUtil.getTimeAsString((Long)userID,(Long)props.get("REPORTEDTIME"),bnd.getString("sdp.common.na")));
      out.write("</span>                          \n                        </td>\n                        <td valign=\"top\" class=\"alignLeft\" style=\"padding-left:40px\">\n                          <span class=\"fontBlack\"><b>");
      out.print( bnd.getString("sdp.requests.common.duedate"));
      out.write("</b> : </span>\n                          <span id=\"spanDate_PH\" class=\"fontBlack\">");
 out.print( SDUtil.getTimeAsString((Long)userID, (Long)props.get("DUEBYTIME"), bnd.getString("sdp.common.na")) );
      out.write("</span>                       \n                        </td>\n                      </tr>\n                    </table>\n                  </td>\n                  <!-- end -->\n\t\t\t</tr>\n\t\t</tbody></table>\n\t</td>\n\t<td nowrap=\"nowrap\" width=\"25%\" valign=\"middle\" colspan=\"2\" class=\"p18px18px0px4px\">\n\t\t<div id=\"WOHeaderSummary_DIV\">\n\t\t\t<table cellspacing=\"2\" cellpadding=\"2\" border=\"0\" class=\"infobox2\">\n\t\t\t\t\n\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print( bnd.getString("sdp.requests.common.status"));
      out.write("</td>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack fontBlackBold\"><b>: ");
      out.print( xssEncoder.encodeHTML(String.valueOf(props.get("STATUS"))));
      out.write("</b></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print( bnd.getString("sdp.requests.common.priority"));
      out.write("</td>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>: ");
      out.print( xssEncoder.encodeHTML(String.valueOf(props.get("PRIORITY"))));
      out.write("</b></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\">");
      out.print( bnd.getString("sdp.problem.knownerror"));
      out.write("<div id=\"status_PH\"></div></td>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><b>:<span id=\"knownErr_PH\">\n\t\t\t\t\t\t");
 // A missing comment shows as "-", and a missing known-error author shows as "System". titleKey is
 // stored as a page attribute so the dialog markup below can read its heading. It is removed again
 // once the dialog is written.
 String text = "sdp.problem.knownerror.acknowledgment"; String keComments = (String)props.get("KNOWNERROR_COMMENTS"); if(keComments==null){ keComments = "-"; } String userName = HdServiceDeskUtil.getInstance().getUserName((Long)props.get("KNOWNERROR_BY")); if(userName==null){ userName = "System"; } pageContext.setAttribute("titleKey", "sdp.problem.knownerror.comments");
// The known-error flag counts as set only when props holds exactly the string "checked". Hovering
// the Yes link shows the hidden keCommentsText block in a dialog anchored at status_PH.
if("checked".equals((String)props.get("KNOWNERROR"))){
      out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onMouseOver='showDialog(document.getElementById(\"keCommentsText\").innerHTML, \"closeButton=no,position=relative,srcElement=status_PH\")' style='text-decoration:none;' onMouseOut=\"closeDialog();\">\n\t\t\t\t\t\t\t\t");
 out.print(bnd.getString("sdp.problem.knownerror.yes")); 
      out.write("</a>\n\t\t\t\t\t\t\t");
 } else { 
      out.write("\n\t\t\t\t\t\t");
 out.print(bnd.getString("sdp.problem.knownerror.no")); 
      out.write("\n\t\t\t\t\t\t");
 } 
      out.write("</span></b></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t\n\t\t\t</tbody></table>\n\t\t\t<div id=\"keCommentsText\" style=\"display:none\">\n\t\t\t\t\t\t\t\t");

// Only the planningAtt and reviewAtt origins read TYPE and operation. typeVal is the part after
// the first underscore; for example, "plan_att" gives "att". A TYPE with no underscore has no
// index 1, so the outer handler takes over.
String tabName_Att = request.getParameter("from");
String typeVal="";
String attOperationVal = "";
if(tabName_Att != null && (tabName_Att.equals("planningAtt")||tabName_Att.equals("reviewAtt"))){
	String operationVal= request.getParameter("TYPE");
	if(operationVal != null)
		typeVal= operationVal.split("_")[1];
	attOperationVal= request.getParameter("operation");
}

      out.write("\n\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\" class=\"bgWhite cdialogtbl\">\n\t<tr>\n\t\t<td width=\"99%\" class=\"cdialoghdr\">");
      out.print( bnd.getString((String)pageContext.getAttribute("titleKey")) );
      out.write("</td>\n\t\t<td class=\"alignRight cdialogcls\" width='20'>\n\t\t");
  // For those two origins, the close link also calls parent.showEmptyDiv with the JS-encoded type
  // and operation. Otherwise it only closes the dialog.
  if(tabName_Att != null && (tabName_Att.equals("planningAtt")||tabName_Att.equals("reviewAtt"))){
      out.write("\n\t\t<a href=\"javascript:closeDialog();parent.showEmptyDiv('");
      out.print(xssEncoder.encodeJS(typeVal));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeJS(attOperationVal));
      out.write("');\">\n\t\t");
  }else{
      out.write("\n\t\t\t<a href=\"javascript:closeDialog();\">\n\t\t\t");
  }
      out.write("\n\t\t\t<img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t\t<td colspan=\"2\" class=\"p10\">\n");
      out.write('\n');
      out.write("\n                <table width=\"100%\" cellspacing='0' cellpadding='0' border='0'>\n                  <tr><td valign='middle' rowspan='2'></td><td><br />");
      // The acknowledgment message is a resource pattern filled with the HTML-encoded name of
      // whoever marked the known error.
      out.print(bnd.getString(text, new Object[]{xssEncoder.encodeHTML(userName)}));
      out.write("<br /><br /></td></tr>\n                  <tr><td><b>");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("</b><br />");
      out.print(xssEncoder.encodeHTML(keComments));
      out.write("</td></tr>\n                </table>\n\t\t\t\t\t\t\t");
      out.write("\t\t</td>\n\t</tr>\n</table>\n");
// titleKey is removed so later markup in this page context does not pick up the known-error dialog
// title.
pageContext.removeAttribute("titleKey");
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t</div>\n     \t\t</div>\n\t</td>\n</tr>\n</tbody></table>\n</div>\n\n");
      out.write('\t');
      out.write(' ');
      out.write('\n');
      out.write('\n');
      out.write('\t');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// A failure to fetch the CSI model is printed to standard output and swallowed, so the rest of the
// page still renders without a csi object.
try{
	JSONObject csimodel = WorkOrderUtil.getInstance().getCSIModel();
	if(csimodel != null){
		out.write("<script> var csi = new CSIModel(");
		out.print(csimodel);
		out.write("); //NO OUTPUTENCODING </script>");
	}  
}catch(Exception e){
	System.out.println("Exception while getting CSIModel");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// The five model variables are declared as null before any of them is filled. Client code can then
// test them even when a model is null, or when an exception skips the rest of the block.
try{
	JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
	Long sgmTimestamp = MSPDeskUtil.getInstance().getSiteGroupModelTimestamp();
	JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
	JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();	
	JSONObject siteReferModel = SiteUtil.getInstance().getSiteReferModel();

      out.write("\n  <script>\n    var siteTechModel = null;\n    var siteGrpModel = null;\n    var grpTechModel = null;\n    var techID_NameModel = null;\n\tvar siteRefModel = null;\n  </script>\n  ");
  if(siteTechModel != null){ 
      out.write(" <script> siteTechModel = new SiteTechModel(");
      out.print(siteTechModel);
      out.write("); </script> ");
 }
        if(sgmTimestamp != null){ 
      // The site-group model is loaded as a per-user script file. Its timestamp in the query
      // string changes the URL whenever the model changes.
      out.write(" <script type=\"text/javascript\" src=\"/scripts/sgmJSON_");
      out.print(ServiceDeskUtil.getInstance().getUserId());
      out.write(".js?");
      out.print(sgmTimestamp);
      out.write("\"></script> ");
 }
        if(groupTechModel != null){ 
      out.write(" <script> grpTechModel = new GroupTechModel(");
      out.print(groupTechModel);
      out.write("); </script> ");
 }
        if(techID_NameModel != null){ 
      out.write(" <script> techID_NameModel = new GroupTechModel(");
      out.print(techID_NameModel);
      out.write("); </script> ");
 }
        if(siteReferModel != null){ 
      out.write(" <script> siteRefModel = new SiteReferModel(");
      out.print(siteReferModel);
      out.write("); </script>");
 }
}catch(Exception e){
	System.out.println("Exception while getting SGTModel"+e);
}

      out.write("\n\n<div id=\"Field_Old\" class='hide'></div>\n<div id=\"ProDetails\">\n");

	// A single field list feeds both the read-only table and the inline edit form below, so both
	// show the same fields in the same order.
	ArrayList fields = ProblemAndChangeUtil.getInstance().getFieldDetailsForEdit(props,udfFields,request,"Problem");
String css="oddRow";
Long problemID = null;
if(problemId != null)
{
problemID = problemId.longValue();
}
out.print("\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n");

out.print("  <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
out.print( bnd.getString("sdp.problem.details"));
out.print("&nbsp;&nbsp;&nbsp;&nbsp;");
if(sdpAuthUtil.isUserPermitted(request, "ModifyProblems") )
{
out.print("<a id=\"spotEditIcon\" href='javascript:void(0)' onClick=\"editProblemDetails("+problemID+")\" class=\"linkborder\">"+bnd.getString("sdp.common.edit")+"</a>");
}
out.print("</td></tr>\n  ");
Long siteid = null;
String site = null;
 // The site comes from a request attribute. When none is set and sites are enabled, "0" stands for
 // the default site and is passed to the Multiple-field editor.
 siteid = (Long) request.getAttribute("SITEID");
if(siteid != null){
 site = siteid.toString();
}
if(site == null && ServiceDeskUtil.getInstance().isSiteEnabled()) {
    site = "0";
}
// Fields are laid out two per row: an even pos opens a row and an odd pos closes it. Skipping
// ORIGINATORID undoes its increment so it takes no slot. For example, with fields A, ORIGINATORID,
// B, field A opens at 0, ORIGINATORID is skipped, and B closes the row at 1.
int pos=-1;
for(int cnt = 0;cnt < fields.size(); cnt++)
{  
    pos++;
  FieldDetail detail=(FieldDetail)fields.get(cnt);
  String name=detail.getName();
  String type=detail.getType();
  Object value=detail.getValue();
  
  String disVal = null;
  if(name.equals("ORIGINATORID"))
  {
  pos--;
  continue;
  }
  // Display value fallbacks: a null value shows the localized "not assigned" text, and an empty
  // display value shows "-".
  if(value != null){
    disVal=detail.getDisplayValue();

  }
  if(disVal == null){
    disVal = bnd.getString("sdp.common.notassigned");
  }
  if("".equals(disVal))
  {
   disVal = "-";
  }
  // The style flips on each new row, starting from oddRow, so the first row is evenRow and rows
  // alternate after that.
  if(pos%2 == 0){
      if(css.equals("oddRow"))
      {
         css = "evenRow";
      }else{
         css = "oddRow";
      }
     out.print("<tr class='"+css+"'><!-- NO OUTPUTENCODING -->\n      ");
  }



  // SERVICEID and ASSETID cells start with a top-aligned cell. Every other field first closes the
  // previous cell and then opens a middle-aligned one.
  if(name.equals("SERVICEID") || name.equals("ASSETID")){
  out.print("<td nowrap=\"nowrap\" width='10%' valign='top'>");
  }
  else{
  out.print("</td><td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
  }
out.print("\n"+
"      <b id=\""+xssEncoder.encodeHTMLAttribute(name)+"_nam\"><img align=\"absmiddle\" src=\"/images/spacer.gif\" height=\"22\" width=\"1px\" />"+xssEncoder.encodeHTML(detail.getDisplayName())+"</b>\n\n    "+
"</td>\n    <td nowrap=\"nowrap\" width=\"23%\">\n      ");

if(type.equals("Multiple"))
{
 out.print("\n        <div class=\"fltovrtip\"> ");
}
else if(name.equals("OWNERID"))
{
 out.print("<div class=\"floatLeft\">");
}
else
{
out.print("\n        <div> ");

}	
// The Closed status id is looked up on each pass and passed to loadListValues, so the client list
// editor knows which status is Closed.
Long stageID = HdServiceDeskUtil.getInstance().getStatusID("Closed");
if(sdpAuthUtil.isUserPermitted(request, "ModifyProblems"))
{
	if(type.equals("Pick List")){
	    // A SITEID with no value is shown as the organization default and carries "0" as its
	    // value.
	    if(value==null && "SITEID".equals(name)) {
	        disVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
		value = "0";
	    }
	    // For queue, site and owner lists, turning off site listing adds the '' and 'Input'
	    // arguments to loadListValues. Every other pick list uses the plain four-argument call.
	    if("QUEUEID".equals(name) || "SITEID".equals(name) || "OWNERID".equals(name)) {
	        if(ServiceDeskUtil.getInstance().showSiteListing()) {
	        	out.print("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('"+xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name))+"','Problem','"+problemID+"',"+stageID+")\" val=\""+xssEncoder.encodeHTMLAttribute(String.valueOf(value))+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">"+xssEncoder.encodeHTML(disVal)+"</a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div>");
		} else {
		    out.print("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('"+xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name))+"','Problem','"+problemID+"',"+stageID+",'','Input')\" val=\""+xssEncoder.encodeHTMLAttribute(String.valueOf(value))+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">"+xssEncoder.encodeHTML(disVal)+"</a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div>");
		}
	    } else {
	    	out.print("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadListValues('"+xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name))+"','Problem','"+problemID+"',"+stageID+")\" val=\""+xssEncoder.encodeHTMLAttribute(String.valueOf(value))+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">"+xssEncoder.encodeHTML(disVal)+"</a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div>");
		}
	}
	else if(type.equals("Date/Time Field"))
	{
		// The value must be a Long here. A value of zero or less is shown as "not available". The
		// link shows the user-formatted time, while the hidden _CAL input carries the same instant
		// in "dd MMM yyyy, HH:mm:ss" form for the calendar.
		long timeInLong = ((Long)value).longValue();
		if(timeInLong > 0)
        {
        disVal = DateTime.longdateToString((Long)value, "dd MMM yyyy, HH:mm:ss");
        }
        else
        {
        disVal = bnd.getString("sdp.common.na");
        }
    	out.print("\n          <a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('"+xssEncoder.encodeJS(xssEncoder.encodeHTMLAttribute(name))+"','Problem','"+problemID+"','"+xssEncoder.encodeJS(type)+"')\" val=\""+xssEncoder.encodeHTMLAttribute(String.valueOf(value))+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">"+SDUtil.getTimeAsString((Long)userID, (Long)value, bnd.getString("sdp.common.na"))+"</a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div><input type='hidden' id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CAL\" value=\""+xssEncoder.encodeHTMLAttribute(disVal)+"\" />");
	}
    else if(type.equals("Single Line") || type.equals("Multi Line") || type.equals("Numeric Field") || type.equals("Chooser"))
    {
        if(name.equals("ORIGINATORID") && ! sdpAuthUtil.isUserPermitted(request, "AddingRequester"))
        {
            out.write('\n');
            out.print(xssEncoder.encodeHTML(disVal));
            out.write('\n');

        }
        else{
        if(type.equals("Single Line") || type.equals("Multi Line"))
        {
            value = (String)value;
        }
        // The text is encoded first and the newline entities are replaced afterwards, so the added
        // <br> tags are not escaped. The pair &#xa;&#xd; is replaced before the single &#xa;, so
        // that pair gives one break rather than two.
        disVal = xssEncoder.encodeHTML(disVal);
 		if(type.equals("Multi Line"))
    	{
	    	 disVal = disVal.replaceAll("&#xa;&#xd;","<br>");
	          disVal = disVal.replaceAll("&#xa;","<br>");
    	}
		out.print("<a class='spotEdit' href=\"javascript:void(0);\" onClick=\"loadSimpleFields('"+xssEncoder.encodeJS(name)+"','Problem','"+problemID+"','"+xssEncoder.encodeJS(type)+"')\" val=\""+xssEncoder.encodeHTMLAttribute(String.valueOf(value))+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">"+disVal+"</a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div>");
        }

    }
    if(type.equals("Not Editable")){
    out.print(xssEncoder.encodeHTML(disVal));
    }
	// Any non-empty value counts as Yes; an empty string shows No.
	if(type.equals("CheckBox"))
    {
      String check = bnd.getString("sdp.problem.knownerror.no");
      if(!value.equals(""))
      {
        check = bnd.getString("sdp.problem.knownerror.yes");
      }
      out.print(check);
	  out.print("<!-- NO OUTPUTENCODING -->\n          ");
    }
else if(type.equals("Multiple"))
    {
 // A non-empty map is copied into a Hashtable and stored by getAsArrayList as the request
 // attribute problemAssetArrayList, which the present and iterate tags below read. An empty map
 // shows "not available" instead.
 HashMap map = (HashMap) value;
        if(map.size()>0)
        {
		Hashtable hash = new Hashtable(map);
                  HdServiceDeskUtil.getAsArrayList(hash,request,"problemAssetArrayList");
        }
	out.print("\n        ");
	out.print("<a class='spotEdit' href='javascript:void(0);' onClick=\"loadSimpleFields('"+xssEncoder.encodeJS(name)+"','Problem', '"+problemID+"', '"+xssEncoder.encodeJS(type)+"','"+xssEncoder.encodeJS(site)+"')\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"_CUR\">");
    if(map.size() == 0){
    out.print(bnd.getString("sdp.common.na"));
    }else{
	
	
      out.write("\n          ");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("problemAssetArrayList");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n            ");
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_iterate_0.setId("assetList");
          _jspx_th_logic_iterate_0.setName("problemAssetArrayList");
          _jspx_th_logic_iterate_0.setScope("request");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object assetList = null;
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            assetList = _jspx_page_context.findAttribute("assetList");
            do {
              out.write("\n              ");
              //  bean:define
              DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define.get(DefineTag.class);
              _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
              _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
              _jspx_th_bean_define_0.setId("assetID");
              _jspx_th_bean_define_0.setName("assetList");
              _jspx_th_bean_define_0.setProperty("id");
              _jspx_th_bean_define_0.doStartTag();
              if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                _jspx_tagPool_bean_define.reuse(_jspx_th_bean_define_0);
                return;
              }
              _jspx_tagPool_bean_define.reuse(_jspx_th_bean_define_0);
              Object assetID = null;
              assetID = _jspx_page_context.findAttribute("assetID");
              out.write("\n              <span id='SER_");
              out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(assetID)) );
              out.write("' key='");
              out.print( xssEncoder.encodeHTMLAttribute(String.valueOf(assetID)) );
              out.write('\'');
              out.write('>');
              out.write(' ');
              // The helper returns true when the write tag ends the page, and the method then
              // stops at once.
              if (_jspx_meth_bean_write_0(_jspx_th_logic_iterate_0, _jspx_page_context))
                return;
              out.write(" </span><br />\n            ");
              // doAfterBody decides whether another element follows. assetList is read again
              // because the tag replaces it for each element.
              int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
              assetList = _jspx_page_context.findAttribute("assetList");
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE from an end tag stops the whole response after the handler goes back to its
          // pool.
          if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_iterate.reuse(_jspx_th_logic_iterate_0);
            return;
          }
          _jspx_tagPool_logic_iterate.reuse(_jspx_th_logic_iterate_0);
          out.write("\n          ");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present.reuse(_jspx_th_logic_present_0);
      out.write(' ');
 
    }
    
	out.print("\n      </a><div id=\""+xssEncoder.encodeHTMLAttribute(name)+"_PH\"></div>");
	
	}
	out.print("\n    </div>\n    ");
	// For the owner field, the owner id is exposed to the parent as problemTechId, and the details
	// icon is hidden when there is no owner.
	if(name.equals("OWNERID"))
	{
	String css1 = "show";
	if(value == null){
	css1 = "hide";
	}
	out.print("\n      <div class=\"floatLeft\">\n      <script>parent['problemTechId'] = "+xssEncoder.encodeJS(String.valueOf(value))+";</script>\n      <img src='/images/spacer.gif' class=\"viewreqstrdet "+css1+"\" onClick=\"javascript:showProblemTechDetails()\" id=\"ProblemOwnerLink\" style='cursor:pointer;' align='absmiddle' hspace='3' /><!-- NO OUTPUTENCODING -->\n      </div>\n      ");	
	}

}
else
{
// Read-only branch for users without the permission: dates are formatted or shown as "not
// available", and each Multiple entry's encoded name plus <br> is appended to disVal.
if(type.equals("Date/Time Field"))
 {
 long timeInLong = ((Long)value).longValue();
 if(timeInLong > 0)
   {
    disVal = DateTime.longdateToString((Long)value, "dd MMM yyyy, HH:mm:ss");
   }
   else
   {
   disVal = bnd.getString("sdp.common.na");
   }
  }
  else if(type.equals("Multiple")){
  		Iterator iter = null;
  HashMap map = (HashMap) value;
  	 iter = map.keySet().iterator();
  if(map.size() == 0){
	disVal = bnd.getString("sdp.common.na");
    }
	while(iter.hasNext()){
        Object key = iter.next();
	disVal = disVal + xssEncoder.encodeHTML((String)map.get(key))+"<br>";
      }
  }

  out.print(disVal);

    out.print("<!-- NO OUTPUTENCODING -->");
out.print("\n        ");

}
out.print("\n\n    </div></div></td>\n    ");
// An odd position closes the row opened by the previous even one.
if(pos%2 == 1){
      out.print("</tr>");
}
}
out.print("\n</table>");
out.print("\n</div>");
out.print("\n<div id=\"ProDetInFrame\" class='hide'>");

// The hidden PROBLEMID carries the id back on submit. The POST targets ProblemFrame, so the
// response replaces that frame's content.
out.print("\n  <form name=\"ProblemForm\" action=\"/problem/EditPartDetails.jsp\" method=\"POST\" target=\"ProblemFrame\">\n    <input type='hidden' name=\"PROBLEMID\" value=\""+problemID+"\" />\n      <table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">");
out.print("\n        <tr><td  colspan=\"4\" nowrap=\"nowrap\" class=\"fontHead\">");
    out.print( bnd.getString("sdp.problem.details"));
    out.print("&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>");
out.print("\n        <tr>");
out.print("\n          <td colspan=\"4\">\n            ");
// The Module attribute set here is read just below to pick mod, which selects the choose-option
// value and the calendar rules.
request.setAttribute("inline", "true");
request.setAttribute("Module", "Problem");
      out.write("\n            ");
      out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"1\">\n\t");
String css1="oddRow";
StringBuilder calDet = new StringBuilder();
HashMap csiJs=new HashMap();
String mod = "Problem";
// mod defaults to Problem and is overridden by the Module attribute. The tab name falls back to
// the module name when unset.
String selTabName = (String)request.getAttribute("tabName");
if(request.getAttribute("Module") != null){
 mod = (String)request.getAttribute("Module");
if(selTabName == null){
selTabName = mod;
}
}
// When sites are enabled and no site is set, 0 is used so the asset picker always gets a site id.
Long site_id = (Long) request.getAttribute("SITEID");
if(ServiceDeskUtil.getInstance().isSiteEnabled() && site_id == null ){
	site_id = 0L;
}
csiJs.put("group","onChange='submitGroupID(this.form)'");
// The same two-fields-per-row pairing as the read-only table, with ORIGINATORID skipped the same
// way when the module is Problem.
int position=-1;
for(int cnt = 0;cnt < fields.size(); cnt++)
{
  position++;
  FieldDetail detail=(FieldDetail)fields.get(cnt);
  String name=detail.getName();
  String type=detail.getType();
  Object value=detail.getValue();  
  
  if(mod.equals("Problem") && name.equals("ORIGINATORID"))
  {
  position--;
  continue;
  }
  ArrayList optsList = detail.getAllowedValues();
  // Placeholder values such as "-", a single space and "N/A" are treated as empty, so the inputs
  // start blank instead of showing them.
  if(value == null || value.equals("-") || value.equals(" ") || value.equals("N/A") )
  {
    value = "";
  }
	// When site listing is off, SITEID is edited through the Single Line branch, which renders a
	// site search box instead of a dropdown.
	if("SITEID".equals(name) && !ServiceDeskUtil.getInstance().showSiteListing()) {
		type = "Single Line";
	}
  if(position%2 == 0)
  {
      if(css1.equals("oddRow"))
      {
         css1 = "evenRow";
      }else{
         css1 = "oddRow";
      }
     out.print("<tr class='"+css1+"'>");
  }

	out.print("\n\t\t<td nowrap=\"nowrap\" valign='middle' width=\"10%\">");
out.print("\n\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">"+xssEncoder.encodeHTML(detail.getDisplayName())+"</b>"+
"\n\t\t</td>"+
"\n\t\t<td width='23%' nowrap=\"nowrap\" id='Spot_"+xssEncoder.encodeHTMLAttribute(name)+"'>\n\t\t\t");


if( type.equals("Pick List") ){
	// Subcategories and items also get a hidden div mirror listing id, name and parent id. Each
	// option list element is a list of id, name and parent id, and the entry whose id string
	// equals the current value is flagged sel='true'.
	if(name.equals("SUBCATEGORYID")){
out.print("\n\t\t\t\t\t<div id='SubCategory_PH' class='hide'>"+
"\n\t\t\t\t\t\t");

	if (optsList != null)
	{

		for ( int opts=0; opts<optsList.size(); opts++ )
		{
			ArrayList listForm = (ArrayList)optsList.get(opts);
			if( value != null && listForm.get(0).toString().equals(value.toString())  ) {
				out.print("<div id='SC_"+listForm.get(0)+"' sel='true' scId='"+listForm.get(0)+"' parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</div><!--NO OUTPUTENCODING-->\n                                                                        ");
			} else {
				out.print("<div id='SC_"+listForm.get(0)+"' scId='"+listForm.get(0)+"' parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</div><!--NO OUTPUTENCODING-->\n                                                                        ");
			}
		}
	}
out.print("\n\t\t\t\t\t</div>"+
"\n\t\t\t\t\t");
	}
	else if(name.equals("ITEMID")){
	out.print("\n\t\t\t\t\t<div id='Item_PH' class='hide'>"+
"\n\t\t\t\t\t\t");
		
	if (optsList != null)
		{
		for ( int opts=0; opts<optsList.size(); opts++ )
		{
			ArrayList listForm = (ArrayList)optsList.get(opts);
			if( value != null && listForm.get(0).toString().equals(value.toString())  ) {
				out.print("<div id=\"I_"+listForm.get(0)+"\" sel='true' itemId=\""+listForm.get(0)+"\" parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</div><!--NO OUTPUTENCODING-->\n                                                                        ");
			} else {
				out.print("<div id=\"I_"+listForm.get(0)+"\" itemId=\""+listForm.get(0)+"\" parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</div><!--NO OUTPUTENCODING-->\n                                                                        ");
			}
		}
	}
		
		
	out.print("\n\t\t\t\t\t</div>"+
"\n\t\t\t\t\t");
	}
out.print("\n\t\t\t\t<select name=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class='formStyle' style=\"width:76%\" "+csiJs.get(name)+" id='Inline_"+xssEncoder.encodeHTMLAttribute(name)+"'><!--NO OUTPUTENCODING-->\n\t\t\t\t\t");


  // Status, stage and site lists get no "choose" entry. Others get one valued "0" for WorkOrder
  // and "-1" otherwise, so in this Problem form it is "-1", which sortSelectBox keeps above the
  // sorted options.
  if(!name.equals("STATUSID") && !name.equals("STAGEID") && !name.equals("SITEID")){
  if(mod.equals("WorkOrder")){
     out.print("<option value=\"0\">----- "+bnd.getString("sdp.common.choose")+" -----</option>"  );
  }
  else{
     out.print("<option value=\"-1\">----- "+bnd.getString("sdp.common.choose")+" -----</option>"  );
  }
  }

	if(name.equals("SUBCATEGORYID") || name.equals("ITEMID")){
		if(optsList != null){
		  for ( int opts=0; opts<optsList.size(); opts++ )
	{
			ArrayList listForm = (ArrayList)optsList.get(opts);
			// These options start hidden with class hide and carry their parent id. The option
			// whose id matches the current value is marked selected.
			if( value != null && listForm.get(0).toString().equals(value.toString())  ) {
					out.print("<option value=\""+listForm.get(0)+"\" selected class='hide' parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</option><!--NO OUTPUTENCODING-->\n                                                                        ");
			} else {
					out.print("<option value=\""+listForm.get(0)+"\" class='hide' parId=\""+xssEncoder.encodeHTMLAttribute((String)listForm.get(2))+"\">"+xssEncoder.encodeHTML((String)listForm.get(1))+"</option><!--NO OUTPUTENCODING-->\n                                                                        ");
			}
	}
		}

	} else {
		
	if(optsList != null){
		  for ( int opts=0; opts<optsList.size(); opts++ )
		  {
        
          // All other pick lists hold CommonListForm entries. The one whose id string equals the
          // current value is marked selected.
          CommonListForm listForm = (CommonListForm)optsList.get(opts);
          String val = listForm.getId();
	  if( value != null && listForm.getId().equals(value.toString())) {
	  		String optValue = listForm.getName();
	  		out.print("<option value=\""+xssEncoder.encodeHTMLAttribute(val)+"\" selected>"+ xssEncoder.encodeHTML(optValue)+"</option>");
      } else {
          String optValue = listForm.getName();
          out.print("<option value=\""+xssEncoder.encodeHTMLAttribute(val)+"\">"+ xssEncoder.encodeHTML(optValue)+"</option>");
	}
	}
  }
	}

  out.print("\n\t\t\t\t</select>");

if(name.equals("WORKSTATIONID")){
Long req_ID = WorkOrderUtil.getInstance().getReqIDforWorkorder(request.getAttribute("woID"));
out.print("<span class=\"fontBlackBold\">&nbsp;<a href=\"javascript:showCIsForAssociation('"+req_ID+"')\"><img src=\"images/spacer.gif\" class=\"add-items\" vspace=\"0\" hspace=\"0\" border=\"0\"></img></a></span>");
}

}

else if(type.equals("Date/Time Field")){
 String buttonID = name + "_but";
	// The hidden input holds the raw stored value and the read-only text box shows the date. Only
	// the calendar icon changes it.
	out.print("\n\t\t\t\t<input type=\"hidden\" value=\""+value+"\" name=\""+xssEncoder.encodeHTMLAttribute(name)+"\" id=\""+xssEncoder.encodeHTMLAttribute(name)+"\"/><!--NO OUTPUTENCODING-->"+
"\n\t\t\t\t<input type='text' id=\""+xssEncoder.encodeHTMLAttribute(name)+"_Display\" readonly=\"true\" class=\"formStyle\" style=\"width:75%\"/> ");
	
   if( "Problem".equals(mod)) {

		// In the Problem module, due and closed dates are checked against REPORTEDTIME with the
		// "less" rule, each with its own error message. Other date fields get a plain calendar.
		if("DUEBYTIME".equals(name)) {
			out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"DUEBYTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.duedate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
		} else if("CLOSEDTIME".equals(name)) {
		out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"CLOSEDTIME\"), $(\"REPORTEDTIME\"), getMessageForKey(\"sdp.problem.date.closeddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
		} else {
 out.print("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick=\"initCalendar('"+xssEncoder.encodeJS(name)+"');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> "); 
}
}else if("Change".equals(mod)){
// In the Change module, scheduled start and end validate against each other, as do created and
// completed. Only the end-side fields pass "less".
if("SCHEDULEDSTARTTIME".equals(name)) {
			out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDSTARTTIME\"), $(\"SCHEDULEDENDTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
	}
else if("SCHEDULEDENDTIME".equals(name)) {
			out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"SCHEDULEDENDTIME\"), $(\"SCHEDULEDSTARTTIME\"), getMessageForKey(\"sdp.requests.change.scheduleddate.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
	}
else if("CREATEDTIME".equals(name)) {
			out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"CREATEDTIME\"), $(\"COMPLETEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\")]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
	}
else if("COMPLETEDTIME".equals(name)) {
			out.print("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick='initCalendar(\""+xssEncoder.encodeJS(name)+"\", null, null, null, null, checkValidDate, window, [$(\"COMPLETEDTIME\"), $(\"CREATEDTIME\"), getMessageForKey(\"sdp.requests.change.date.jserror\"), \"less\"]);' align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> ");
	}
else{
 out.print("\n                \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick=\"initCalendar('"+xssEncoder.encodeJS(name)+"');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> "); 
	}
}

    else{	    
 out.print("\n            \t\t\t\t<a href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" forFieldId=\""+xssEncoder.encodeHTMLAttribute(name)+"\" class=\"date\" onClick=\"initCalendar('"+xssEncoder.encodeJS(name)+"');\" align=\"absmiddle\" hspace=\"0\" vspace=\"3\" border=\"0\"></a> "); 
        }

  }else if(type.equals("Single Line")){

    	if(!"SITEID".equals(name)) {
    	    out.write("<input type='text' name=\"");
			out.print(xssEncoder.encodeHTMLAttribute(name));
			out.write("\" class=\"formStyle\" value=\"");
			out.print(xssEncoder.encodeHTMLAttribute((String)value));
			out.write("\" style=\"width:75%\"/>");
        } else {
        	String siteName = null;
		Long siteID = null;
		// A numeric site value such as "5" becomes site id 5 and its looked-up name. An empty or
		// "null" value shows the no-site label with id 0.
		if(value!=null && !"null".equals(value) && ! "".equals(value)) {
                    siteID = Long.parseLong(value.toString());
		    siteName = SDUtil.getSiteName(siteID,null);
		} else {
			siteName = bnd.getString("sdp.admin.technician.addtechnician.nosite");
                       siteID = Long.parseLong("0");
		}
		// The hidden Inline_SITEID carries the posted site id. The text box, autocompleter and
		// lookup popup all write into it through SELECTSITE=Inline_SITEID.
		out.print("\t\n\t\t\t\t<input type=\"hidden\" value=\""+siteID+"\" name='SITEID' id=\"Inline_SITEID\" >"+
"\n\t\t\t\t<input type=\"text\" value='"+xssEncoder.encodeHTMLAttribute(siteName)+"' style=\"width:75%;\" id=\"Inline_SITEID_siteSearch\" class=\"formStyle\" name=\"SITEID_siteSearch\" autocomplete=\"off\">"+
"\n\t\t\t\t<div class=\"autocomplete\" id=\"search_site\" style=\"position: absolute; width: 345px; opacity: 0.999999; display: none;\"></div>"+
"\n\t\t\t\t<script type=\"text/javascript\">"+
"\n\t\t\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N"+
"\n\t\t\t\t</script>"+
"\n\t\t\t\t<img hspace=\"0\" border=\"0\" align=\"absmiddle\" title=\""+bnd.getString("sdp.admin.site.listview.title")+"\" class=\"siteicon-s\" src=\"/images/spacer.gif\" onclick=\"window.open('/SiteLookup.do?configID=0&SELECTSITE=Inline_SITEID&userConfigID="+xssEncoder.encodeURL(String.valueOf(session.getAttribute("userID")))+"&SELECTEDSITEID="+siteID+"&SELECTEDSITENAME="+xssEncoder.encodeURL(siteName)+"','site', 'width=900,height=500,scrollbars=1')\">\t"+
"\n\t\t\t\t");
        }

    }else if(type.equals("Numeric Field")){
    	// The client validator is told the field may be empty and must otherwise pass isNumeric.
    	// Its error text comes from the resource bundle.
    	out.write("<input type='text' name=\"");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("\" class=\"formStyle\" value=\"");
		out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(value)));
		out.write("\" style=\"width:75%\" isnullable=\"true\" validatemethod='isNumeric' errormsg=\"");
		out.print( bnd.getString("sdp.jserror.requestcustomfields"));
		out.write("\"><!--NO OUTPUTENCODING-->\n                                ");
    }else if(type.equals("Multi Line")){
    	out.write("<textarea name=\"");
		out.print(xssEncoder.encodeHTMLAttribute(name));
		out.write("\" class=\"formStyle\" style=\"width:75%\">");
		out.print(xssEncoder.encodeHTML((String)value));
		out.write("</textarea>");
    }
	else if(type.equals("Not Editable")){
    out.print(xssEncoder.encodeHTML(detail.getDisplayValue()));
  }
  else if(type.equals("Chooser")){
    boolean isUserAllowed = sdpAuthUtil.isUserPermitted(request,"AddingRequester");
    // The requester name box posts as reqName. For the originator and initiator fields, its id and
    // result div are registered on the parent so the closing script can attach an autocompleter.
    out.print("\n\n\t\t\t\t<input type='text' value=\""+xssEncoder.encodeHTMLAttribute(detail.getDisplayValue())+"\" name=\"reqName\" class=\"formStyle\" id=\"reqSearch\" style=\"width:75%;\"  /><div id=\"search_requester\" class=\"autocomplete\"></div>\n");

	if(name.equals("ORIGINATORID") || name.equals("INITIATORID")){
	out.print("\n\t\t\t\t\t<script type=\"text/javascript\">"+
"\n\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'reqSearch';"+
"\n\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';"+
"\n\t\t\t\t\t</script>\n");

	 // The lookup popup is told to fill reqName, CONTACTNUMBER, LOCATION, REQID and WORKSTATIONID
	 // on the form named after the module, for example ProblemForm.reqName.
	 out.print("\n\t\t\t\t<a href=\"javascript:NewWindow('/SearchRequester.do?fromModule="+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"&woReqName=document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.reqName&reqMobile=document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.CONTACTNUMBER&reqDept=document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.LOCATION&woReqID=document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.REQID&reqWS=document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.WORKSTATIONID&startsWith='+document."+xssEncoder.encodeJS(xssEncoder.encodeURL(mod))+"Form.reqName.value,'selectuser','700','500','yes','center')\"><img src=\"/images/spacer.gif\" class=\"userslookup\" hspace=\"5\" vspace=\"0\" border=\"0\"></a></span>\n");

	}
	out.print("\n\t\t\t\t<input type='hidden' id='locationField' name='LOCATION'>\n\t\t\t\t<input type='hidden' name='CONTACTNUMBER' id=\"contactNoField\">\n\t\t\t\t<input type='hidden' name='REQID' id=\"requesterID\">\n\t\t\t\t<input type='hidden' name='WORKSTATIONID' id=\"workstationID\">\n\t\t\t\t");

  }

   else if(type.equals("Multiple")){

    	// Only ASSETID gets the assetlist id. Services are listed in map order, while assets are
    	// sorted through getSortedMap first.
    	if("ASSETID".equals(name)) {
    	  out.write("<select id=\"assetlist\" name=\""+xssEncoder.encodeHTMLAttribute(name)+"\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
    	} else {
    	 out.write("<select name=\""+xssEncoder.encodeHTMLAttribute(name)+"\" style=\"width:76%;height:50px;\" multiple class=\"formstyle\">");
        }
   	 if( "SERVICEID".equals(name) ) {
          HashMap serviceList = (HashMap)value;
          Iterator iter = serviceList.keySet().iterator();
            while(iter.hasNext())
            {
                Object serviceId = iter.next();
                String serviceName = (String) serviceList.get(serviceId);
                out.write("<option value='");
		out.print(serviceId);
		out.write('\'');
		out.write('>');
		out.print( xssEncoder.encodeHTML(serviceName));
		out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
        }
    }	else if("ASSETID".equals(name)) {
          HashMap assetList = (HashMap)value;
	  Object key;
          LinkedHashMap sortedAssetList = ServiceDeskUtil.getInstance().getSortedMap(assetList); 
	  Iterator iter = sortedAssetList.keySet().iterator();
            while(iter.hasNext())
            {
              key = iter.next();
              out.write("<option value='");
              out.print(key);
	      out.write('\'');
	      out.write('>');
	      out.print( xssEncoder.encodeHTML((String)sortedAssetList.get(key)));
	      out.write("</option><!--NO OUTPUTENCODING-->\n                                                ");
            }
    }
	out.print("\n\t\t\t\t</select>\n\t\t\t\t");
	
	// With sites enabled, the asset picker receives the site id and module. Otherwise it opens
	// with no arguments. Non-asset multi-selects open the service list view instead.
	if("ASSETID".equals(name)){
		  if(ServiceDeskUtil.getInstance().isSiteEnabled()) { 
    	 out.write("<img onClick=\"showAssets('");
	 out.print(site_id);
	 out.write('\'');
	 out.write(',');
	 out.write('\'');
	 out.print( xssEncoder.encodeJS(mod));
	 out.write("');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
    	  } else {
	out.print("<img onClick=\"showAssets();return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
	  }
	}
	else{
	out.print("<img onClick=\"invokeServiceListView('"+xssEncoder.encodeJS(mod)+"');return false;\" hspace=\"0\" src=\"/images/spacer.gif\" class=\"add-items\" align='absmiddle'/>");
	}
  }   
  else if(type.equals("CheckBox") && name.equals("KNOWNERROR"))
  {
     String check = bnd.getString("sdp.problem.knownerror.no");
      if(!value.equals(""))
      {
        check = bnd.getString("sdp.problem.knownerror.yes");
      }
      out.print(check);
      out.print("<!--NO OUTPUTENCODING-->\n                                ");

  }
out.print("\n\t\t</td>\n\t\t");

if(position%2 == 1){
      out.print("</tr>");
}


}

    pageContext.setAttribute("CalDet", calDet.toString());
      out.write("\n</table>\n\n");


      // Before submitting, every option in the SERVICEID and ASSETID lists is selected so the
      // whole list is posted. validateTime's result then decides whether the form submits.
      out.write("\n          </td>\n        </tr>\n        <tr>\n        <td align='center' colspan=\"4\" valign='middle'>\n          <input type='submit' name='Submit' value=\"");
      out.print( bnd.getString("sdp.common.update"));
      out.write("\" class='formStylebuttonAct' onClick=\"parent.selectAllFromList(document.ProblemForm.SERVICEID);parent.selectAllFromList(document.ProblemForm.ASSETID); return parent.validateTime(this.form);\" />&nbsp;&nbsp;\n          <input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='formStylebutton' />\n          <input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='formStylebutton' onClick=\"replaceProblemDetails()\" />\n        </td>\n      </tr>\n    </table>\n  </form>\n</div>\n");
if (request.getParameter("Submit") == null){
						  	out.print("\n<script>\n  ");
							out.print(calDet);
							out.print("\n  //parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);");
		  		 			out.print("\n  if(parent[\"AutoCompleter_Input\"] != null) {");
					   		out.print("\n    var autoCompleter = new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'});//No I18N");
			   				out.print("\n  }");
							out.print("\n</script>\n  ");
						}
      out.write('\n');
      // The rendered blocks are copied into the parent, which then shows the details and hides the
      // form. Autocompleters are created again in the parent because scripts inside markup copied
      // through innerHTML do not run.
      out.write("\n\t\n\t<script>\t\t\n\t\tparent.document.getElementById('ProDetails').innerHTML = document.getElementById('ProDetails').innerHTML;\n\t\tparent.document.getElementById('ProDetInFrame').innerHTML = document.getElementById('ProDetInFrame').innerHTML;\n\t\tparent.document.getElementById('ProDetails').className = \"show\"; // No I18n\n\t\tparent.document.getElementById('ProDetInFrame').className = \"hide\"; // No I18n\n\t\tparent.document.getElementById('ProblemHeader').innerHTML = document.getElementById('ProblemHeader').innerHTML;\n\t\t//parent.document.getElementById('ProDetails_PH').innerHTML = \"\"; // No I18n\n\t\tparent.closeProgressIndicator('sdp.common.processcomp', true); // No I18n\n\t\t");
      out.print(calDet);
      out.write("\n\t\t//parent.populateCategory(document.ProblemForm.CATEGORYID, document.ProblemForm.SUBCATEGORYID, document.ProblemForm.ITEMID);\n\t\tif(parent[\"AutoCompleter_Input\"] != null) {\n    new parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=searchUser', {paramName : 'reqName'}, 'requesterID=?'); // No I18n\n\t\t}\n\t\tif(document.getElementById('Inline_SITEID_siteSearch')) {\n\t\t\tnew parent.Ajax.Autocompleter('Inline_SITEID_siteSearch', 'search_site', \"/setup/SiteAjax.jsp?action=searchSite&configID=0&SELECTSITE=Inline_SITEID\", {paramName : 'siteName'},'Inline_SITEID'); // No I18N\n\t\t}\n\t</script>\n\t");
 // Returning here ends the submitted response without the closing body and html tags.
 return;
}
      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is left alone. For any other error, the unflushed buffer is cleared,
      // ignoring an IOException when that fails, and the error goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context always goes back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the current element's name property inside the asset iteration. It returns true only
   * when the tag ends the page, telling the caller to stop.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_iterate_0, PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_0.setName("assetList");
    _jspx_th_bean_write_0.setProperty("name");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write.reuse(_jspx_th_bean_write_0);
    return false;
  }
}
