/*
 * Renders the page where a user picks requests from the AssociateNewIncidents view and links them
 * to a problem. One request flows top to bottom through _jspService. It loads the user and
 * application JSON and writes the shared script and style includes once per request. It then
 * checks the Problem licence and the ModifyProblems permission, and either check can end the
 * response early. Next it reads the problem's category to build the view parameters. When the MSP
 * conditions hold, it renders an account header that stores the chosen account in the session and
 * in MSPThreadLocal, which the finally block clears. Tag handlers come from pools that _jspInit
 * creates and _jspDestroy releases.
 */
package org.apache.jsp.problem;

import com.adventnet.assetexplorer.msp.taglib.AccountTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.MSPXMLConfig;
import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * The container shares one instance across concurrent requests, so all per-request state lives in
 * locals of _jspService. The fields hold only the pools and factories set up in _jspInit.
 */
public final class SearchIncidents_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Shared factory that hands out the PageContext for each request and takes it back in the
   * finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value in milliseconds, so the container
   * can tell when an included fragment has changed.
   */
  private static Map<String,Long> _jspx_dependants;

static {
    // The capacity of six matches the six fragments put below.
    _jspx_dependants = new HashMap<String,Long>(6);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Pool of AccountTag handlers reused between requests. Every get must be matched by a reuse on
   * each exit path, including the SKIP_PAGE return.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fMSP_005faccount;
  /**
   * Pool of ShowViewTag handlers, used only by _jspx_meth_am_showView_0 under the same get/reuse
   * pairing.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fam_005fshowView;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, which the static block fills once when the class loads.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. _jspService calls get on both pools, so they must exist before
   * the first request.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fMSP_005faccount = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fam_005fshowView = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns the pooled handlers when the page is taken out of service. Neither pool may be used
   * after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fMSP_005faccount.release();
    _005fjspx_005ftagPool_005fam_005fshowView.release();
  }

  /**
   * Writes the whole page into a buffered writer. Any Throwable other than SkipPageException
   * discards the unflushed output and is handed to the page's error handling. The finally block
   * clears MSPThreadLocal and releases the page context, even after the early returns.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


      try {
        response.setContentType("text/html; charset=UTF-8");
        // Asks for a session, an 8192-byte buffer and auto-flush. Because a session is requested,
        // session is set here, and the later getAttribute calls on it depend on that.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;

      // This attribute is read back as strModule at the module check, so the Problem licence check
      // applies to this page.
      request.setAttribute("module","Problem");

      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // Both objects are serialised into the page further down. Anything put into sdp_app_obj
      // before that point reaches the browser as a field of parent.sdp_app.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj =  ServiceDeskUtil.getInstance().getSDPDetails(request);
      // org.json getBoolean throws when IS_MSP is missing or not boolean. This line sits outside
      // the inner try, so the error goes to the outer catch.
      Boolean is_msp = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null, utype = null;
      Long sdUserId = null, accountID = null, userID = null;
      String sdUserType = null, userType = null;
      String isFirstLogin = (String) session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;

      // Assignments stop at the first missing or mistyped key. For example, if ACCOUNT_ID is
      // absent, sdUserId, sdUserType and loginname are set, but userID, utype and userType stay
      // null. The technician check below then fails and no licence data is added.
      try {
      	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
      	sdUserType = sdp_user_obj.getString("USERTYPE");
	  	loginname = sdp_user_obj.getString("LOGINNAME");
          accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	  	userID = sdUserId;
	  	utype = sdUserType;
	  	userType= utype;
      	} catch(Exception ex) {
      }
      // License details are only exposed to technicians
     if("technician".equalsIgnoreCase(userType)) {	 
           // This must run before the JSON is written out at the serialisation step; otherwise the
           // client would not receive LICENSE_INFO.
           sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
     }
      SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      String buildNum = SDDataManager.getInstance().getBuildNumber(); //No I18N
      SDAuthorizationUtil sdpAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss=(String)request.getAttribute("tabName");
      String isNewPage = (String)request.getAttribute("isNewPage");
      String fromIframe = (String)request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // getString throws if DIRECTION is absent. That aborts the page through the outer catch,
      // before any include block runs.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      // The include block runs at most once per request, because the attribute is set at its end.
      // If an enclosing page has already written these scripts and styles, they are not written
      // again.
      if(request.getAttribute("JS_CSS_LOADED") == null) {
          // Under an MSP licence, the client flags come from configuration. Otherwise the else
          // branch writes fixed values: isMSP false, topic groups off, on-hold schedule mandatory.
          if(ServiceDeskUtil.getInstance().isMSPLicense()) {
              Boolean topicGroupEnabled =  ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
              Boolean onholdScheduleMandatory =  ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
              // Each URL carries the build number as its query string, so a new build changes the
              // URL and browsers fetch fresh copies.
              out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?"+"build="+buildNum+"\"></script>\t");
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?"+"build="+buildNum+"\"></script>\t");
		out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?"+"build="+buildNum+"\"></script>  ");
		out.write("\n        ");

            // An exact match on RTL selects the right-to-left stylesheet. Any other value,
            // including lower-case rtl, gets the default one.
            if(clientDirection.equals("RTL"))//No i18n
            {
              out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?"+"build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
            }
            else
            {
              out.write("\n        <link href=\"/style/sdmspstyle.css?"+"build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
              } 
              out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?"+"build="+buildNum+"\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = "+onholdScheduleMandatory+";\nvar isTopicGroupEnabled = "+topicGroupEnabled+";\nvar isMSP = true; </script>\n    ");
               
          }
          else {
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

// The server-side level written to the client is the parent logger's own level. If that level is
// unset, getLevel returns null, "null" is printed, and the browser loop keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");

Level curLev=defLogger.getParent().getLevel();

Long userIDCl = null;
Credential cred = AuthUtil.getUserCredential();
if ( cred != null )
{
	userIDCl = (cred.getUserId());
}
else
{
	String user = (String) request.getParameter("USERID");
	if (user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))// To avoid loginnames like zzz@zzz.zzz
	{
		userIDCl = new Long(user);
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script looks up the level name in levelVals to get its number. For example, WARNING
      // gives 900, and a name not in the list leaves curLev at 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // isNewPage is encoded for a single-quoted script string. When the attribute is absent, the
      // encoder receives null.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice inside quotes. The script turns enableEncoding off
      // only when the value is "false" or "no". An unset property prints "null", so encoding stays
      // on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // The attribute is printed as a bare script expression. When it is absent, the text null is
      // written and fromIframe keeps the value from the block above.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?"+"build="+buildNum+"\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?"+"build="+buildNum+"\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are encoded for a single-quoted string, parsed in the parent window, and
      // read back right away by includeSDPStyle and includeSDPScripts for locale, build number and
      // direction.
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

      // Marks the shared includes as written for this request, which is the guard tested when the
      // block starts.
      request.setAttribute("JS_CSS_LOADED", "true");
      
      }
      // formToJSON gathers repeated field names into arrays. For example, a=1, a=2, b=3 becomes
      // {a:["1","2"], b:"3"}. sortSelectBox sorts options alphabetically but puts the '' and '-1'
      // placeholder options back at the top, '' first.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is added only when the Assets module and integration settings are both on
// and the build is not an asset build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?"+"build="+buildNum+"\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");

    // bundle supplies the text of the licence error messages. bnd supplies the page text further
    // down.
    ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);

    ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();

    String strModule = (String) request.getAttribute("module");
    // The parameter is compared case-insensitively. Because the attribute was set to Problem at
    // the start, this branch is taken and the Change branch below is not.
    if ("Problem".equalsIgnoreCase(request.getParameter("MODULE")) || "Problem".equalsIgnoreCase(strModule)) {
        if (!sdUtil.isModuleEnabled("ProblemModule")) {
            out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
            // The error page gets the localised message as ErrorMsg and an empty module, which its
            // comment says means the home module. The return then skips the rest of the page, but
            // the finally block still runs.
            JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.problem.license.error")), request.getCharacterEncoding())+ '&' + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
            out.write("\n\t\t");
            return;
        }
    }
    else if ("Change".equalsIgnoreCase(request.getParameter("MODULE")) || "Change".equalsIgnoreCase(request.getParameter("Module")) || "Change".equalsIgnoreCase(request.getParameter("module"))) {
        if (!sdUtil.isModuleEnabled("ChangeModule")) {
            out.write("\n\t\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t\t");
            JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ '&' + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
            out.write("\n\t\t");
            return;
        }
    }

      out.write('\n');
      out.write('\n');

// VIEW_CTX must be set by the code that dispatches here. If it is absent, the next call throws
// NullPointerException and the page fails through the outer catch.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
viewContext.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag. Anything else, including
// lower-case true, leaves the current session value as it is.
if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
	session.setAttribute("PERSONALIZE", "TRUE");
if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
	session.setAttribute("PERSONALIZE", "FALSE");

      out.write("\n\n\n<script src='/scripts/ITILCommon.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n<script src='/scripts/ProblemScripts.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n<script src='/scripts/ubertooltip.js?");
      out.print(buildNum);
      out.write("' type='text/javascript'></script>\n");

	// Without ModifyProblems, the response ends here. Only the head content written so far is
	// sent: no body, table or form.
	if (!sdpAuthUtil.isUserPermitted(request,"ModifyProblems")){
 	 return;
	}
      out.write('\n');
      out.write('\n');

	// An absent PROBLEMID passes null to the details lookup. A non-numeric value makes new Long
	// throw before the lookup.
	Long problemId = null;
	if (request.getParameter("PROBLEMID") != null)
	{
		problemId = new Long(request.getParameter("PROBLEMID"));
	}
	// props must hold CATEGORYID as a Long when it is present, because it is cast to Long when
	// building viewParams and when printing the TYPE select.
	HashMap props = ProblemManagementUtil.getInstance().getProblemDetails(problemId != null ? String.valueOf(problemId) : null, request);
	String catName = (String) props.get("CATEGORY");
	Object catId = props.get("CATEGORYID");

	// Example: problem 42 in category 7 gives "?PROBLEMID=42&TYPE=CATEGORY&CATEGORYID=7", and with
	// no category it gives "?PROBLEMID=42&TYPE=OPEN". Without PROBLEMID, the text reads
	// PROBLEMID=null.
	String viewParams = "?PROBLEMID=" + problemId;
	if (catId != null)
	{
		viewParams += "&TYPE=CATEGORY&CATEGORYID=" + (Long) catId;
	}
	else
	{
		viewParams += "&TYPE=OPEN";
	}

      out.write("\n</head>\n<body>\n<div id=\"sdp.problemdetails.associateincidents.js\" class=\"hide\">");
      out.print(bnd.getString("sdp.problemdetails.associateincidents.js"));
      out.write("</div>\n<br>\n<table width=\"99%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\" align='center'>\n\t<tr>\n       \t\t<td valign=\"middle\" class=\"tableHead\">\n");

	ServiceDeskUtil.getInstance();
	// The account header is rendered only under an MSP licence, with MSP problems shown, and when
	// the session's WF_ACCOUNTID equals the available organisation. WF_ACCOUNTID must be present
	// and numeric, or this line throws. The footer tests the same condition so that it matches the
	// header.
	if(ServiceDeskUtil.isMSPLicense() && MSPFactory.getMSPDeskUtil().showMSPProblems() && new Long(session.getAttribute("WF_ACCOUNTID").toString()).equals(ServiceDeskUtil.getInstance().getAvailableOrganization())){
      out.write("\n  \t <div style=\"float:right;position:absolute;right:-50px;margin-top:-4px; padding:0px 100px;\">\n  \t <table>\n  \t <tr>\n  \t <td class=fontwhitebold>\n  \t <div id=\"persistentAccountId\" styleClass=\"formStyle\"></div>\n  \t ");
      out.write('\n');
      out.write('\n');

	// The form name changes only for noheader=true. Both the inline script and the disabled-select
	// fallback use it to find and move this form.
	String formName = "HeaderForm";
	if ("true".equals(request.getParameter("noheader"))) {
		formName = "NoHeaderForm";
	}
	String __persistent_accountId = request.getParameter("persistentAccountId");
	Long __userId = ServiceDeskUtil.getInstance().getUserId();
	// The selected account is remembered in the session between requests
	if (__persistent_accountId != null) {
		session.setAttribute("persistentAccountId", __persistent_accountId);
	} else {
		__persistent_accountId = (String) session.getAttribute("persistentAccountId");
	}
	// With no parameter and nothing in the session, account 0 is used.
	if (__persistent_accountId == null) {
		__persistent_accountId = "0";
	}
	// The runtime class name is the key used to look up this page's MSP header settings in
	// MSPXMLConfig.
	String MSPClassName = this.getClass().getName();
	Long samCacheTimestamp = null;
	// Only technicians get the configurable header. The timestamp read here also decides whether
	// samJSON.js is included near the end of the header block.
	if ("Technician".equals(ServiceDeskUtil.getInstance().getUserType())) {
		samCacheTimestamp = MSPDeskUtil.getInstance().getSiteAccountModelTimestamp();
		if (MSPXMLConfig.displayHeaderAccountForPage(MSPClassName, request)) {
			Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
			AccountDisplay accountDisplay = MSPXMLConfig.getAccountDisplay(MSPClassName, paramsMap, request);
			HeaderAccount header = MSPXMLConfig.getHeaderAccount(MSPClassName, paramsMap);
			String sattribute = MSPSQLGenerator.getSessionAttribute(MSPClassName, paramsMap);
			// A page-specific session attribute overrides the common persistent account
			if (sattribute != null) {
				// Example: the attribute is named siteAcc, the parameter is absent, and the
				// session holds "5", so 5 is used. If neither has a value, it falls back to "0",
				// even if the common persistent account was set.
				__persistent_accountId = request.getParameter(sattribute);
				if (__persistent_accountId != null) {
					session.setAttribute(sattribute, __persistent_accountId);
				} else {
					__persistent_accountId = (String) session.getAttribute(sattribute);
				}
				if (__persistent_accountId == null) {
					__persistent_accountId = "0";
				}
			}
			// An optional extra page named by the configuration is included before the combo.
			String include_JSP = header.getIncludeJSP();
			if (include_JSP != null) {
      out.write("\n        ");
      JspRuntimeLibrary.include(request, response, include_JSP, out, false);
      out.write("\n    ");
			}
			// The resolved account id is stored on the header here and passed to the account tag
			// when the tag is set up.
			header.setValue(__persistent_accountId);
			// Each key gets a hidden div holding its localised text, so client scripts can look
			// messages up by element id. geti18nKeys must not return null.
			String[] i18nKeys = header.geti18nKeys();
			for (int i = 0; i < i18nKeys.length; i++) {
      out.write(" <div id=\"");
      out.print(i18nKeys[i]);
      out.write("\" class=\"hide\">");
      out.print(bnd.getString(i18nKeys[i]));
      out.write("</div> ");
			}
			// A disabled header always uses the disabled style. The plain formStyle class is
			// mapped to accountFormStyle below.
			if (header.getDisabled()) {
				header.setStyleClass("accountStyleDisabled");
			}
			String styleClass = header.getStyleClass();
			if ("formStyle".equals(styleClass)) {
				styleClass = "accountFormStyle";
			}
			if (accountDisplay != null) {
				// Fixed account: render a disabled select holding only that account
				String sAttribute = accountDisplay.getSessionAttribute();
				// The fixed account id is saved in the session under the display's own attribute.
				// The hidden msp_sess_attribute field tells client scripts which attribute that
				// is.
				session.setAttribute(sAttribute, accountDisplay.getAccountId().toString());
      out.write(" <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"><input type=\"hidden\" id=\"msp_sess_attribute\" value=\"");
      out.print(sAttribute);
      out.write("\"/>");
				String style = header.getStyle();
				String Sid = header.getStyleId();
				// Concatenation turns the size into text, so -1 becomes "-1" and no size attribute
				// is written. For example, a size of 5 writes size="5".
				String Hsize = header.getSize() + "";
				System.out.println("style:" + style + " Sid:" + Sid);
				// Values coming from concatenation elsewhere can be the literal text "null", so
				// both a real null and "null" are turned into an empty string here.
				if (style == null || "null".equals(style)) {
					style = "";
				}
				// The width is always appended. For example, "color:red" becomes
				// "color:red;width:200px;", and an empty style becomes ";width:200px;".
				style = style + ";width:200px;";
				if (styleClass == null || "null".equals(styleClass)) {
					styleClass = "";
				}
				if (Sid == null || "null".equals(Sid)) {
					Sid = "";
				}
				// The contract-edit style gets a fixed wrapper, id and class instead of the
				// header's own style, id and size.
				if (styleClass.equals("editContractDropDown")) {
      out.write("<div id=\"__persistentAccountId__renderer\"> \n          <select styleClass=\"accountFormStyle\"  id = \"__persistentAccountId__select\"  disabled>\n              <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write("\">");
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select> \n           </div>\n          ");
				} else {
					if (Hsize != null && !"-1".equals(Hsize) && !"null".equals(Hsize)) {
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" size=\"");
      out.print(Hsize);
      out.write("\" disabled> ");
					} else {
      out.write(" <select style=\"");
      out.print(style);
      out.write("\" class=\"");
      out.print(styleClass);
      out.write("\" id=\"");
      out.print(Sid);
      out.write("\" disabled> ");
					}
      out.write(" <option value=\"");
      out.print(accountDisplay.getAccountId());
      out.write("\">");
      out.print(XSSEncoder.getInstance().encodeHTML(accountDisplay.getAccountName()));
      out.write("</option>\n           </select>\n        ");
				}
      // Browsers do not submit a disabled select, so this hidden field is what carries the fixed
      // account id with the form.
      out.write("\n           <input type=\"hidden\" name=\"__persistentAccountId__select\" id=\"__persistentAccountId__select\" value=\"");
      out.print(accountDisplay.getAccountId() + "");
      out.write("\" />\n          </form>\n          ");
			} else {
				// With no configured id, the select gets the id that the change handler written
				// after this block attaches to.
				String styleID = header.getStyleId();
				if (styleID == null || "".equals(styleID)) {
					styleID = "__persistentAccountId__select";
				}
				System.out.println("stylename:" + header.getStyle());
      out.write("\n        <form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\">\n          ");
      // msp:HeaderAccount
      AccountTag _jspx_th_msp_HeaderAccount_0 = (AccountTag) _005fjspx_005ftagPool_005fMSP_005faccount.get(AccountTag.class);
      _jspx_th_msp_HeaderAccount_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_HeaderAccount_0.setParent(null);
      _jspx_th_msp_HeaderAccount_0.setFormName("HeaderForm");
      // Several values are passed with + "", so a null getter result reaches the tag as the text
      // "null".
      _jspx_th_msp_HeaderAccount_0.setUserId(ServiceDeskUtil.getInstance().getUserId() + "");
      _jspx_th_msp_HeaderAccount_0.setValue(header.getValue());
      _jspx_th_msp_HeaderAccount_0.setStyle(header.getStyle() + "");
      _jspx_th_msp_HeaderAccount_0.setStyleClass(styleClass + "");
      _jspx_th_msp_HeaderAccount_0.setStyleId(styleID + "");
      _jspx_th_msp_HeaderAccount_0.setOnchange(header.getOnchange());
      _jspx_th_msp_HeaderAccount_0.setOnclick(header.getOnclick());
      _jspx_th_msp_HeaderAccount_0.setShowAllAccounts(header.getShowAllAccounts());
      _jspx_th_msp_HeaderAccount_0.setShowSelectAccount(header.getShowSelectAccount());
      _jspx_th_msp_HeaderAccount_0.setDisabled(header.getDisabled());
      _jspx_th_msp_HeaderAccount_0.setHideAccountTag(header.getHideAccountTag());
      _jspx_th_msp_HeaderAccount_0.setSize(header.getSize() + "");
      _jspx_th_msp_HeaderAccount_0.setValidateFunction(header.getValidateFunction() + "");
      _jspx_th_msp_HeaderAccount_0.setPreSubmitFunction(header.getPreSubmitFunction() + "");
      _jspx_th_msp_HeaderAccount_0.setPostAjaxFunction(header.getPostAjaxFunction() + "");
      _jspx_th_msp_HeaderAccount_0.setUpdateHiddenField(header.getUpdateHiddenField());
      _jspx_th_msp_HeaderAccount_0.setSubmitOnChange(header.getSubmitOnChange());
      _jspx_th_msp_HeaderAccount_0.setDependentDefaultSettings(header.getDependentDefaultSettings() + "");
      _jspx_th_msp_HeaderAccount_0.setDependentAllSites(header.getDependentAllSites() + "");
      _jspx_th_msp_HeaderAccount_0.setDependentElement(header.getDependentElement() + "");
      _jspx_th_msp_HeaderAccount_0.setDependentParameters(header.getDependentParameters() + "");
      _jspx_th_msp_HeaderAccount_0.setDependentFunctionCall(header.getDependentFunctionCall() + "");
      _jspx_th_msp_HeaderAccount_0.setDependentValue(header.getDependentValue(request) + "");
      _jspx_th_msp_HeaderAccount_0.setPageFormName(header.getPageFormName());
      _jspx_th_msp_HeaderAccount_0.setInternalHelpdesk(header.getInternalHelpdesk());
      _jspx_th_msp_HeaderAccount_0.doStartTag();
      // When the tag asks to skip the rest of the page, the handler goes back to the pool before
      // returning. Otherwise it would never be reused.
      if (_jspx_th_msp_HeaderAccount_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fMSP_005faccount.reuse(_jspx_th_msp_HeaderAccount_0);
        return;
      }
      _005fjspx_005ftagPool_005fMSP_005faccount.reuse(_jspx_th_msp_HeaderAccount_0);
      out.write('\n');
				// The script and message are added only when the Assets module and the plugin are
				// both enabled. servletUrl ends in "?" so that setDCCookiesValue can append the
				// cid parameter and a random value, then load the result into the hidden dcCookies
				// iframe.
				if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && DCPluginUtil.getInstance().isDCSeverAndPluginEnabled()) {
					request.getSession().getId();
					String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
					String servletUrl = baseURL + "/jsp/admin/createCookies.jsp?";
      out.write("\n\n          <script>\n              jQuery(\"#__persistentAccountId__select\").on(\"change\",handleFiles);\n        \n            function setDCCookiesValue(dccustomerid)\n            {\n              setTimeout('submitDCPage()', 1000); // No I18N\n              var url = \"");
      out.print(servletUrl);
      out.write("cid=\"+dccustomerid+\"&currentTime=\"+Math.random();   // No I18N\n              loadintodcIframe(\"dcCookies\" , url )// No I18N\n            }\n          </script>\n          <div id=\"sdp.dc.accountcombo.account_not_available_in_dc\" class=\"hide\">");
      out.print(bnd.getString("sdp.dc.accountcombo.account_not_available_in_dc"));
      out.write("</div>\n     ");
				}
      out.write("\n     </form>\n");
				// This must follow the account resolution above, so the thread-local holds the
				// final account id. It is cleared after the footer and again in the finally block.
				AccountUtil.getInstance().setDetailsInThreadLocal(request, __persistent_accountId, MSPClassName, paramsMap, __userId);
			}
			// Kept so the footer can write the header's own script after the page body.
			mspHeaderAcc = header;
		}
		else
		{
      // For a page the configuration does not cover, a disabled "all accounts" select is shown and
      // moved into the persistentAccountId div. The thread-local records account 0.
      out.write("\n<form name=\"");
      out.print(formName);
      out.write("\" id=\"");
      out.print(formName);
      out.write("\"  style=\"headeraccount\" >\n\t<span id=\"popoverdiv\" data-toggle=\"popover\" class=\"pos-abs\" style=\"width:120px; height:25px;\"></span>\n    <select id=\"dummyChild\" class=\"accountStyleDisabled\" disabled=\"disabled\"><option>");
      out.print(bnd.getString("sdp.msp.common.allAccounts"));
      out.write("</option></select>\n</form>\n<script>\n\tvar selectTag = document.getElementById(\"" + formName + "\").parentNode.removeChild(document.getElementById(\"" + formName + "\"));\n\tdocument.getElementById(\"persistentAccountId\").appendChild(selectTag);\n</script>\n");
			Map paramsMap = MSPXMLConfig.getParamsMap(MSPClassName, request);
			AccountUtil.getInstance().setDetailsInThreadLocal(request, "0", MSPClassName, paramsMap, __userId);
		}
	}
	else if(request.isUserInRole("SDAccountManager")) {
	 // Account managers get their requester account as a hidden field instead of a combo. If the
	 // lookup returns null, toString below throws.
	 Long accId = AccountUtil.getInstance().getRequesterAccount(__userId);
      out.write("\n  <input type=\"hidden\" id=\"__persistentAccountId__select\" name=\"persistentAccountId\" value=\"");
      out.print(accId);
      out.write("\"/>\n");
	 AccountUtil.getInstance().setDetailsInThreadLocal(request,accId.toString(),MSPClassName,null, __userId);
	}
	if (samCacheTimestamp != null) {
      // The timestamp is used as the query string, so a changed site/account model gives a new
      // URL.
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/samJSON.js?");
      out.print(samCacheTimestamp);
      out.write("\"></script>\n");
	}
      out.write('\n');
	// Both flags are written into the change handler. When the user holds CreateRequests, picking
	// another account reloads either the merged catalogue or the separate incident and service
	// catalogues.
	boolean isIncidentandServiceMerged1 = HdServiceDeskUtil.getInstance().isIncidentAndServiceMerged();
	boolean isDefaultTemplateDisabled1 = HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled();
      out.write("\n<Script>\n//var incidentMerged = document.getElementById('isIncidentAndServiceMerged'); //No i18n\n");
      out.write("\n\nvar createRequests=");
      out.print(request.isUserInRole("CreateRequests"));
      out.write("\nvar isDefaultTemplateDisabled=");
      out.print(isDefaultTemplateDisabled1);
      out.write("\nvar isServiceCatalogModuleEnabled= ");
      out.print(ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled());
      out.write("\nvar defaultTemplate = \"");
      WOTemplateUtil.getInstance();
      out.print("Default Request");
      out.write("\";\nvar isDefaultTemplateInServiceCategory= ");
      out.print(ServiceCatalogUtil.getInstance().isDefaultTemplateAssocToSCategory());
      out.write("\n\n//jQuery('#__persistentAccountId__select').select2();\njQuery(\"#__persistentAccountId__select\").on(\"change\", function() {\n\t\t__persistentAccountId__change__event();\n\t\tif(createRequests){\n\t\t\tif(");
      out.print(isIncidentandServiceMerged1);
      out.write("){\n\t\t\t\tloadMergedCatalog();\n\t\t\t}else{\n\t\t\t\tloadIncidentCatalog();\n\t\t\t\tloadServiceCatalog();\n\t\t\t}\n\t\t}\n    });\n\t\t\n</Script>\n <iframe id='dcCookies' scrolling=\"auto\" width=\"0\" height=\"0\" frameborder=\"0\" marginheight=\"0\" style=\"padding:0px;align:top;\" marginwidth=\"0\"  >\n </iframe>");
      out.write("\n  \t </td>\n  \t </tr>\n  \t </table>\n  \t </div>\n  \t ");
}
      out.write('\n');
      // The heading text follows the header block whether or not the account header was rendered.
      out.print(bnd.getString("sdp.problem.associateincidenttoproblem"));
      out.write("</td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wo-view-bg wo-view-bg-sep-btm\">\n\t\t\t\t<tr height=\"26\">\n\t\t\t\t\t<td width=\"10%\">\n\t\t\t\t\t\t<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td width=\"10\" valign=\"middle\" class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t<img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\">\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print( bnd.getString("sdp.common.showing") );
      // The selected TYPE, the problem id and the category id go to updateSearchIncView. Both ids
      // print as null when absent.
      out.write(" </td>\n\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t<select name=\"TYPE\" onChange=\" return updateSearchIncView(this,'");
      out.print(problemId);
      out.write("','");
      out.print((Long) catId);
      out.write("')\" class=\"mlselect\" style=\"width:auto;\">\n\t\t\t\t\t\t\t\t\t\t");
      // The category option is offered only when the problem has a category. A null name is shown
      // as the text "null" after HTML encoding.
      if(catId != null){
      out.write("<option value=\"CATEGORY\">");
      out.print(bnd.getString("sdp.changedetails.problemcategory"));
      out.write(" - ");
      out.print(xssEncoder.encodeHTML(String.valueOf(catName)));
      out.write("</option>");
      }
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"OPEN\"> ");
      out.print(bnd.getString("sdp.requests.viewrequest.openrequests"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t\t<option value=\"ALL\"> ");
      out.print(bnd.getString("sdp.requests.viewrequest.allrequests"));
      out.write("</option>\n\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td id=\"AssociateNewIncidents_NAV\"></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"wo-view-bg wo-view-bg-sep-top\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t&nbsp;&nbsp;<a href=\"javascript:void(0)\" onClick=\"associateIncidents('");
      out.print(problemId);
      out.write("')\" class=\"formStylebuttonAct\" title=\"");
      out.print(bnd.getString("sdp.problem.actions.associate"));
      out.write("\">");
      out.print(bnd.getString("sdp.problem.actions.associate"));
      // The form posts to the association page in a new window. updateFormValues runs first with
      // the view name and can cancel the post by returning false.
      out.write("</a>&nbsp;&nbsp;\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td valign='top'>\n      <form id=\"AssIncForm\" style='overflow:auto;' name=\"AssIncForm\" method=\"post\" action=\"/problem/AssociateIncidents.jsp\" target=\"_blank\" onSubmit=\"return updateFormValues('AssociateNewIncidents', this)\">\n        <div class='listFix'>\n\t\t\t<script>\n                             var problemId = ");
      // Both ids become script globals. A missing value is written as the bare literal null.
      out.print(problemId);
      out.write(";\n                             var categoryId = ");
      out.print(catId);
      out.write(";\n                       </script>\n          ");
      // If the view tag asks to skip the page, rendering stops here, and the finally block still
      // cleans up.
      if (_jspx_meth_am_showView_0(_jspx_page_context, viewParams))
        return;
      // the checked requests (the list's check boxes) are posted to be linked to the problem, as the Associate above
      // posts them (in a window of its own, which reloads the picker, its opener: a tab of target _blank has none)
      out.write("<input type=\"hidden\" name=\"PROBLEMID\" value=\"");
      out.print(problemId);
      // The onclick returns the result of associateIncidents, so a false result cancels the form
      // post.
      out.write("\"/><input type=\"submit\" name=\"ASSOCIATE\" onclick=\"return associateIncidents('" + problemId + "')\" value=\"");
      out.print(bnd.getString("sdp.problem.actions.associate"));
      out.write("\"/>");
      // The preview frame is sized to the window height minus 420. For example, a 900-pixel window
      // gives 480. Clicking a link that targets the frame shrinks the list form to 200 pixels.
      out.write("\n        </div>\n      </form>\n\t\t</td>\n\t</tr>\n</table>\n<br/>\n<iframe src='/framework/html/blank.html' name='PreviewFrame' width='100%' frameborder='0' height='315px'></iframe>\n<script>\n  parent.addToOnLoadScripts(\"loadTip()\",window);//NO I18N\n  jQuery(window).resize(function(){\n    var h = jQuery(window).height();\n    jQuery('iframe[name=\"PreviewFrame\"]').attr('height',h-420);\n  });\n\n  jQuery('table').on('click','a[target=\"PreviewFrame\"]',function(){//NO I18N\n    jQuery('#AssIncForm').height('200px');//NO I18N\n  });\n</script>\n");
ServiceDeskUtil.getInstance();
// Same test as the header's, so the footer scripts are written only when the header block was.
if(ServiceDeskUtil.isMSPLicense() && MSPFactory.getMSPDeskUtil().showMSPProblems() && new Long(session.getAttribute("WF_ACCOUNTID").toString()).equals(ServiceDeskUtil.getInstance().getAvailableOrganization())) {
      out.write("\n  \t ");
      out.write('\n');
// The setting defaults to "false", and Boolean.valueOf turns any other text except "true"
// (ignoring case) into false.
boolean accountIconEnabled = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("AccountDetailsIcon","Enabled", "false"));
      out.write("\n<script>\nvar mspAccountId=\"");
      out.print(MSPFactory.getAccountUtil().getMSPOrganization());
      out.write("\";\nvar accountIconEnabled=");
      out.print(accountIconEnabled );
      // The HeaderForm element is moved into the persistentAccountId div of the header table so
      // the combo appears there.
      out.write(";\nif(typeof $ == \"undefined\"){\n$=parent.$;\n}\nif((typeof $ !==\"undefined\" ) && $(\"HeaderForm\")) {\n  var selectTag = document.getElementById(\"HeaderForm\").parentNode.removeChild(document.getElementById(\"HeaderForm\"));\n  document.getElementById(\"persistentAccountId\").appendChild(selectTag);\n}\n\nvar isSDAdmin = ");
      out.print(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
      out.write(";\n\nfunction showAccountDetailsinDialog(){\n\n                var title = getMessageForKey(\"sdp.admin.organization.header\");\n\t\t\t\tvar accountId=jQuery('#__persistentAccountId__select').val();\n\t\t\t\tif(accountId!=undefined&&accountId!=0){\n                showURLInDialog('/setup/AccountDetails.jsp?accountId='+accountId,'top=100, left=100, height=500, width=850, title='+title);//no i18n\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\talert('");
      out.print(bnd.getString("msp.admin.account.header.no.account.info"));
      out.write("');\n\t\t\t\t}\n\n            }\n\n</script>\n<script type=\"text/javascript\" src=\"/scripts/msputils.js?"+"build="+buildNum+"\"></script>\n<script type=\"text/javascript\" src=\"/scripts/mspfooter.js?"+"build="+buildNum+"\"></script>\n");
// Clears the account details set during the header. The finally block clears them again, which
// also covers the early returns and exceptions.
MSPThreadLocal.remove();

// mspHeaderAcc is non-null only when a technician's page was covered by the header configuration.
if(mspHeaderAcc != null) {
  out.println("<script>");
  out.println(mspHeaderAcc.getScript(request));
  out.println("</script>");
}
			
// Only technicians get the account-details icon, and the browser adds it only when
// accountIconEnabled is true and no icon exists yet.
if("Technician".equals(ServiceDeskUtil.getInstance().getUserType())){
      out.write("\n<script>\nif(accountIconEnabled){\njQuery(document).ready(function () {    \n\tif(document.getElementById('accountDetailsIcon') == null){\njQuery('<span class=\\\"input-group-addon\\\" style=\\\"max-width: 32px;border-color: #aaa;\"><span id=\\\"accountDetailsIcon\\\" class=\\\"acinfoicn btn btn-xs btn-link right3 pos-rel\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\" onclick=\\\"javascript:showAccountDetailsinDialog()\\\"></span></span>').insertAfter(\"#persistentAccountId\");// No i18n\n}\n\t//jQuery(\"<a href=\\\"javascript:showAccountDetailsinDialog()\\\"><img src=\\\"/images/spacer.gif\\\" style=\\\"margin-bottom: -4px; margin-left: 3px;\\\" class=\\\"acinfoicn\\\" title=\\\"");
      out.print(bnd.getString("sdp.admin.organization.header.view"));
      out.write("\\\"></a>\").insertAfter(\"#persistentAccountId\");\n});\n}\n</script>\n  ");
}
      out.write('\n');
      out.write("\n  \t ");
}
      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Other errors discard unflushed output, and any
      // IOException from clearing is ignored, before the page context handles the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on every exit, so thread-local account data never carries over to the next
      // request served by this thread, and the page context is always released.
      MSPThreadLocal.remove();
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the AssociateNewIncidents view with the given parameters. It returns true when the tag
   * asks to skip the rest of the page, and the handler goes back to its pool on both paths.
   */
  private boolean _jspx_meth_am_showView_0(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_am_showView_0 = (ShowViewTag) _005fjspx_005ftagPool_005fam_005fshowView.get(ShowViewTag.class);
    _jspx_th_am_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_am_showView_0.setParent(null);
    _jspx_th_am_showView_0.setViewName("AssociateNewIncidents");
    _jspx_th_am_showView_0.setViewParams(viewParams);
    int _jspx_eval_am_showView_0 = _jspx_th_am_showView_0.doStartTag();
    if (_jspx_th_am_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fam_005fshowView.reuse(_jspx_th_am_showView_0);
      return true;
    }
    _005fjspx_005ftagPool_005fam_005fshowView.reuse(_jspx_th_am_showView_0);
    return false;
  }
}
