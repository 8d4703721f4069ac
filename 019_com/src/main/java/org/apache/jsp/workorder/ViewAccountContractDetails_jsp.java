/*
 * Renders an account contract details fragment as an HTML page for the request's user. The service
 * method writes the document head, loads the signed-in user's and the application's JSON details,
 * and emits shared scripts, styles and client globals only when the request has no JS_CSS_LOADED
 * attribute. It then chooses one of three bodies: a Struts form wrapping an included contract
 * usage view, a "not enabled" message, or a "no active contract" message. The form's tag handler
 * comes from a pool that _jspInit creates and _jspDestroy releases. Any error except a skip-page
 * signal clears the buffered output and goes to the page context's exception handling.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * One instance serves concurrent requests, so per-request data stays in local variables of
 * _jspService, and only the init-time pools and factories are fields.
 */
public final class ViewAccountContractDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; hands out and takes back the page context each request uses.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored long stamp; getDependants returns this map so the
   * container can check whether an included file has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/workorder/AccountContractDetails.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts form tag handlers; it stays null until _jspInit runs, and
   * _jspx_meth_html_form_0 borrows from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; the pool must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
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
      // No error page URL, a session is required, output is buffered in 8192 characters with
      // auto-flush; the buffer is what lets the error path clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The character writes emit the doctype, the opening html and head tags, and an
      // X-UA-Compatible meta tag.
      out.write('\n');
      out.write('<');
      out.write('!');
      out.write('D');
      out.write('O');
      out.write('C');
      out.write('T');
      out.write('Y');
      out.write('P');
      out.write('E');
      out.write(' ');
      out.write('h');
      out.write('t');
      out.write('m');
      out.write('l');
      out.write('>');
      out.write('\n');
      out.write('<');
      out.write('h');
      out.write('t');
      out.write('m');
      out.write('l');
      out.write('>');
      out.write('\n');
      out.write('<');
      out.write('h');
      out.write('e');
      out.write('a');
      out.write('d');
      out.write('>');
      out.write('\n');
      out.write('<');
      out.write('m');
      out.write('e');
      out.write('t');
      out.write('a');
      out.write(' ');
      out.write('h');
      out.write('t');
      out.write('t');
      out.write('p');
      out.write('-');
      out.write('e');
      out.write('q');
      out.write('u');
      out.write('i');
      out.write('v');
      out.write('=');
      out.write('"');
      out.write('X');
      out.write('-');
      out.write('U');
      out.write('A');
      out.write('-');
      out.write('C');
      out.write('o');
      out.write('m');
      out.write('p');
      out.write('a');
      out.write('t');
      out.write('i');
      out.write('b');
      out.write('l');
      out.write('e');
      out.write('"');
      out.write(' ');
      out.write('c');
      out.write('o');
      out.write('n');
      out.write('t');
      out.write('e');
      out.write('n');
      out.write('t');
      out.write('=');
      out.write('"');
      out.write('I');
      out.write('E');
      out.write('=');
      out.write('E');
      out.write('d');
      out.write('g');
      out.write('e');
      out.write('"');
      out.write('>');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


// Both objects are later serialized into the page, so anything put into them before the script
// block reaches the browser.
JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);

// Read outside the try block, so a missing IS_MSP key propagates to the outer catch and the page
// error handling.
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
String loginname = null;
Long userID= null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// The four reads run in order, and userID, utype and userType are set only after all succeed; if
// any read throws, the error is swallowed and all three stay null.
try{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME");
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID = sdUserId;
	utype = sdUserType;
	userType = utype ;
}catch(Exception ex){}

// Calling equalsIgnoreCase on the constant lets a null userType simply skip the branch.
if("technician".equalsIgnoreCase(userType)) {
	// Runs before sdp_app_obj is serialized into parent.sdp_app, so only technicians' pages carry
	// LICENSE_INFO.
	sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
}
	SDRequestWrapper reqWrap = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled	= CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// Read outside the try block; a missing DIRECTION key raises an exception that ends in the
	// page error handling.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	// A request attribute lives across includes and forwards of the same request, so once it is
	// set at the end of this block, a later pass skips all header scripts and styles.
	if(request.getAttribute("JS_CSS_LOADED")==null){
		// With an MSP license, three MSP scripts and an MSP stylesheet load, and the client
		// globals come from configuration; otherwise fixed defaults are written.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense())
		{




		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");//NO I18N
		Boolean onholdScheduleMandatory = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
		
      // Appending the build number changes each asset URL whenever the build changes, so browsers
      // don't reuse copies cached from another build.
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
// "RTL" selects the right-to-left stylesheet; any other direction, such as "LTR", gets the default
// one.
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

	}
	else
	{

      // Non-MSP pages always get schedule-on-hold mandatory as true, and MSP and topic groups off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

	}

      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    // The parent logger's level name is printed into the client script; if no level is set it
    // prints "null", and the client loop finds no match and keeps INFO (800).
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    // Without a credential, a USERID parameter is parsed as the id unless it is empty, the text
    // "null", or contains "@"; if nothing yields an id, the client gets userID = null.
    Credential cred = AuthUtil.getUserCredential();
    if(cred !=null ){
      userIDCl = cred.getUserId();
    }
    else{
      String user = request.getParameter("USERID");
      if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
        userIDCl = new Long(user);
      }
    }

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // Example: curLevStr "FINE" matches the third entry, so curLev becomes 500.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print( AssetUtil.date_format );
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for JavaScript because the value sits inside a single-quoted script string.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice; the client turns enableEncoding off only when
      // it equals "false" or "no".
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare script expression: a null attribute becomes null and leaves fromIframe
      // unchanged, while "true" sets it to true.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Serialized, JavaScript-encoded, then parsed in the browser; this must come before
      // includeSDPStyle and includeSDPScripts, which read LOCALE, BUILD_NUMBER and DIRECTION from
      // these objects.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print( isCMDBEnabled );
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

		// Set only after the output above, so the guard marks the header as written for the rest
		// of this request.
		request.setAttribute("JS_CSS_LOADED", "true");
	}

      // formToJSON collects repeated field names into arrays: fields a=1 and a=2 give
      // {a:["1","2"]}, and a single a=1 gives {a:"1"}. sortSelectBox takes out the "" and "-1"
      // placeholder options, sorts the rest case-insensitively, puts the placeholders back in
      // front ("" first), and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

				// The integration script loads only when the Assets module and DC settings are
				// both enabled and the build is not an asset build.
				if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
    
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

		}
		
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<html>\n<body>\n");

		String showContractDetails = request.getParameter("showContractDetails");

	// A contractUsageList attribute takes priority; otherwise showContractDetails equal to "true"
	// shows the not-enabled text, and anything else, including a missing parameter, shows the
	// no-active-contract text.
	if(request.getAttribute("contractUsageList") != null) {

      out.write('\n');
      // A true result means the form's end tag asked to skip the page, so nothing more is written;
      // the finally block still releases the page context.
      if (_jspx_meth_html_form_0(_jspx_page_context))
        return;
      out.write('\n');
} else if("true".equals(showContractDetails)){

      out.write("\n\t<table>\n\t<tr>\n\t\t<td>\n\t\t\t");
      // The message text comes from the resource bundle for this request, so it follows the user's
      // locale.
      out.print(bnd.getString("sdp.msp.contract.notenabled"));
      out.write("\n\t\t</td>\n\t</tr>\n\n\t</table>\n\t<script>\n\t\t//alert(getMessageForKey(\"sdp.msp.admin.contract.notenabled\"));\n\t\t//closeDialog();\n\t</script>\n");

} else {

      out.write("\n\t<table>\n\t\t<tr>\n\t\t\t<td><b>");
      out.print(bnd.getString("sdp.msp.contract.noactive"));
      out.write("</b></td>\n\t\t </tr>\n\t</table>\n");

}
	

      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException is a normal stop and is not reported; any other throwable drops the
      // buffered output, if any, and is passed to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the form, so the page context always
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the Struts form with action "ContractUsage" around a table that includes the contract
   * usage view, and returns true only when the tag's end asks to skip the rest of the page.
   */
  private boolean _jspx_meth_html_form_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    javax.servlet.http.HttpServletRequest request = (HttpServletRequest)_jspx_page_context.getRequest();
    javax.servlet.http.HttpServletResponse response = (HttpServletResponse)_jspx_page_context.getResponse();
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("ContractUsage");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n\t<table width='100%'>\n\t\t\t<tr>\n            <td class=\"whitebgBorder\"colspan=\"2\" align=\"right\">");
        // The include writes into the same writer without flushing, so its markup lands inside the
        // table cell and the page buffer stays clearable.
        JspRuntimeLibrary.include(request, response, "/ContractUsageView.cc", out, false);
        out.write("</td>\n        </tr>\n    </table>\n");
        // The body is written again only while doAfterBody returns EVAL_BODY_AGAIN; any other
        // value ends the loop after one pass.
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE makes this return true, which stops _jspService from writing the closing body and
    // html tags.
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      return true;
    }
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
    return false;
  }
}
