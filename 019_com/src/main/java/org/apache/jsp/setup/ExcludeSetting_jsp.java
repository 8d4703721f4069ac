/*
 * Renders an HTML panel for keeping a list of excluded device names or IP addresses, with a
 * multipart form posted to /AESettings. _jspService first writes the shared header: user and app
 * JSON for the browser, scripts and styles (only once per request), jQuery helpers and status
 * banners taken from request attributes. It then calls _jspx_meth_html_005fform_005f0, which lists
 * the current entries and picks one of three button sets through the button, reset and submit
 * helpers. Each helper borrows a tag handler from one of four pools that _jspInit creates and
 * _jspDestroy releases. A helper returning true means its tag asked to skip the page, and that
 * value is passed straight up so _jspService stops writing.
 */
package org.apache.jsp.setup;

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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * One instance serves every request, so per-request values live only in the locals of _jspService
 * and the helpers; the instance itself holds only the tag pools and container services.
 */
public final class ExcludeSetting_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all requests; it hands out and takes back the PageContext for each call of
   * _jspService and supplies the application context read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value so the container can check those four
   * fragments for changes; filled once in the static block and never changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Holds Struts form tag handlers; _jspx_meth_html_005fform_005f0 borrows one per request and
   * hands it back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction;
  /**
   * Shared by _jspx_meth_html_005fbutton_005f0 and _jspx_meth_html_005fbutton_005f1, because both
   * buttons set the same attributes (title, styleClass, property, onclick).
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;
  /**
   * Shared by both reset helpers, which set title, styleClass and onclick but no property.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick;
  /**
   * Used only by _jspx_meth_html_005fsubmit_005f0, the plain Save button shown when the page is
   * not run as a popup.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;

  /**
   * Set once in _jspInit from the application's JSP context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Capacity of 4 matches the four fragment entries put into the map just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../asset/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/ExcludeSettingList.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared map itself rather than a copy, so callers see the same four entries filled
   * by the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; every pool must exist by then because the helper
   * methods call get and reuse on them without null checks.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Runs when the container takes the page out of service; after release the pools must not be
   * used again, so no request may still be in a helper at this point.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
  }

  /**
   * Writes the whole page in one pass: header and shared scripts, status banners, then the exclude
   * form through _jspx_meth_html_005fform_005f0, then an optional closing script; any throwable
   * ends up in the catch block below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    // out may be swapped by body pushes inside tag helpers, while _jspx_out keeps the page's own
    // writer so the error handler can go back to it.
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type and charset must be set before the writer is obtained, or the UTF-8
      // encoding would not apply to the response.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; the buffer size matters for the catch block, which can only discard output
      // not yet flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
  
	// sdp_user_obj supplies the user fields read below and is later sent to the browser whole;
	// sdp_app_obj is sent too, after LICENSE_INFO may have been added to it.
	JSONObject sdp_user_obj=   ServiceDeskUtil.getInstance().getSDPObject(request); 
	JSONObject sdp_app_obj=   ServiceDeskUtil.getInstance().getSDPDetails(request);
	// The result is not kept; with org.json, getBoolean throws if IS_MSP is missing or not a
	// boolean, and such a throw reaches the page-level catch.
	sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder =XSSEncoder.getInstance();
	String loginname=null;
	Long userID=null;
	String utype=null;
	Long accountID=null;
	Long sdUserId=null;
	String sdUserType=null;
	String userType=null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// Keys are read in order and the copies into userID, utype and userType happen only after all
	// four reads; if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are set but
	// userType stays null, so the technician branch below is skipped.
	try{
	sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType=sdp_user_obj.getString("USERTYPE");
	loginname=sdp_user_obj.getString("LOGINNAME");
	accountID=sdp_user_obj.getLong("ACCOUNT_ID");
	userID=sdUserId;
	utype=sdUserType;
	userType=utype;
	}
	catch(Exception ex){}
	// Calling equalsIgnoreCase on the literal keeps a null userType from throwing; "Technician"
	// and "TECHNICIAN" both match.
	if("technician".equalsIgnoreCase(userType)){
		// Must happen before sdp_app_obj is printed into the page further down, or the browser
		// copy would lack LICENSE_INFO.
		sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper requ = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);

	// org.json getString throws if DIRECTION is absent, which aborts the page through the outer
	// catch; the value picks the RTL or LTR stylesheet below.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
	  // The shared scripts and styles are written only if no earlier code in this request set
	  // JS_CSS_LOADED; the attribute is set at the end of this block, so a second pass in the same
	  // request skips it.
	  if(request.getAttribute("JS_CSS_LOADED")==null){
            if(ServiceDeskUtil.getInstance().isMSPLicense()){
                // Both values are printed bare into JavaScript, so a Boolean prints as true or
                // false and a null prints as the token null.
                Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");//NO I18N
                Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
                // Each script and style URL carries the build number as a query value, so the URL
                // changes whenever the build number changes.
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
                // The comparison is case-sensitive: only exactly "RTL" selects the right-to-left
                // stylesheet, and any other value gets the default one.
                if(clientDirection.equals("RTL")){
                out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
                out.print(buildNum);
                out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
                }else {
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
            else{
                // Without the MSP license the three client flags get fixed values instead of
                // reading configuration.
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

    // The level read here belongs to the parent logger; getLevel returns null when that level was
    // not set explicitly, and then curLevStr becomes "null", matches no name in levelVals, and the
    // client keeps the default 800.
    Logger defLogger=Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev=defLogger.getParent().getLevel();
	
	Long userIDCl=null;
	// The ID comes from the credential when one exists; only when there is none is the USERID
	// request parameter used.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null){
		userIDCl = cred.getUserId();
	}else{
		String user = (String)request.getParameter("USERID");
		// The parameter is used only if it is non-empty, not the text "null" and has no '@'; "42"
		// gives 42 and "a@b" leaves null, while a non-numeric value such as "abc" makes new Long
		// throw, which ends the page through the outer catch.
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@") ){
			userIDCl=new Long(user);
		}	
	}
	
	
	// The client loop turns the level name into its number; for example "WARNING" sets curLev to
	// 900 and stops at that entry.
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	// Printed without quotes, so a missing ID becomes the JavaScript value null.
	out.print(userIDCl);
	out.write(";\n</script>\n");

	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	// isNewPage is encoded for a single-quoted JavaScript string; isNewUIPage below checks it for
	// the text 'true'.
	out.print(xssEncoder.encodeJS(isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// When the system property is unset this prints "null", so enableEncoding stays true; only the
	// values "false" or "no" turn it off.
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print(System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	// Printed bare, so a missing attribute gives null and the following test leaves fromIframe
	// unchanged; only an attribute of "true" sets it.
	out.print(fromIframe);
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// String.valueOf gives the JSON text of the object, which is encoded for a single-quoted
	// JavaScript string and parsed back into parent.sdp_user on the client.
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
	out.write("');\n    parent.sdp_app= JSON.parse('");
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
	out.write("');\n    var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';\n        includeSDPStyle('");
	// The context path, locale, build number and direction passed here are what includeSDPStyle
	// and includeSDPScripts receive; the last three are read from the JSON objects just parsed on
	// the client.
	out.print(request.getContextPath());
	out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
                // Marks the shared block as written for the rest of this request, so the check
                // above skips it next time.
                request.setAttribute("JS_CSS_LOADED",  "true");
            }
          // The helpers are defined only if jQuery is already loaded. formToJSON gathers fields by
          // name and turns a repeated name into an array, so two fields named a holding 1 and 2
          // give {a:["1","2"]}. sortSelectBox sorts options case-insensitively and puts the
          // empty-value option first and the -1 option second.
          out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
          out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

 // The integration script is included only when all three conditions hold: the Assets module is
 // enabled, DC settings are enabled and this is not an asset build.
 if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 

    out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
    out.print(buildNum);
    out.write("\"></script>\n");

  } 

    out.write('\n');
    out.write('\n');

    out.write("\n\n\n<html>\n<head>\n");
    out.write("<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">");
    out.write("\n<title>");
    out.print(SDDataManager.getInstance().getProductName(request));
    out.write("</title>\n");
    out.write("<SCRIPT language=JavaScript src=\"/scripts/common.js\"></SCRIPT>");
    // setFocus needs the excludeName input that the form helper writes later; the body's onload
    // fires after the whole document is parsed, so the element exists by then.
    out.write("\n<script>\nfunction setFocus(){\ndocument.getElementById(\"excludeName\").focus();\n}\n</script>\n</head>\n");
    out.write("<body onload=\"setFocus()\">\n\t<table>\n   <tr>\n    <td valign=\"top\">\n");
    out.write("<!-- For success or error message in client -->");
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write(" \n<!--script language=\"javascript\" type=\"text/javascript\" src=\"/scripts/common.js?");
    out.print(buildNum);
    out.write("\"></script-->\n");
    out.write("<!-- For success message - start -->\n");
 // Any non-null operation_success shows the green banner; the same attribute also triggers the
 // popup-closing script after the page body.
 if(request.getAttribute("operation_success")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t");
    
		System.out.println("111111111");
	    out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"success_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
    out.print(String.valueOf(request.getAttribute("operation_success")));
    out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
 // Unlike the success banner, the failed, info and warning banners also skip an attribute whose
 // text is "null", so a value of the string "null" shows no box.
 if(request.getAttribute("operation_failed")!=null && !"null".equals(request.getAttribute("operation_failed").toString())){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_failed\"-->\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"error_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"failurebox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
    out.print(String.valueOf(request.getAttribute("operation_failed")));
    out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\"><img src=\"/images/info-closebtn.gif\"  width=\"11\" height=\"11\" border=\"0\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For error message - end -->\n\n<!-- For info message - start -->\n");
 // The info banner reuses the element id operation_status_message and the same show-and-hide rule
 // as the failed banner.
 if(request.getAttribute("operation_info")!=null && !"null".equals(request.getAttribute("operation_info").toString())){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_info\"-->\n\t\t");

		System.out.println("33333333333333333");
	    out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"info_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-green-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
    out.print(String.valueOf(request.getAttribute("operation_info")));
    out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n<!-- For warning message - start -->\n");
 // The warning banner is shown under the same non-null and not-"null" rule and is the only one
 // written without a logic:present marker comment.
 if(request.getAttribute("operation_warning")!=null && !"null".equals(request.getAttribute("operation_warning").toString())){
    out.write("\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<div id=\"warning_message\">\n\t\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"infobox\">\n\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-warn-icon\" hspace=\"4\" vspace=\"0\" /></td>\n\t\t\t\t\t\t<td valign=\"middle\" id=\"operation_status_message\" class='infobxmsg'>");
    out.print(String.valueOf(request.getAttribute("operation_warning")));
    out.write("</td><!-- NO OUTPUTENCODING -->\n\t\t\t\t\t\t<td width=\"0\" class=\"alignRight\" valign=\"top\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
    out.print(bnd.getString("sdp.common.operation.status.hide"));
    out.write("\"><img src=\"/images/info-closebtn.gif\" border=\"0\"  width=\"11\" height=\"11\"/></a></td>\n\t\t\t\t\t</table><br/>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n");
}
    out.write("\n<!-- For warning message - end -->\n\n<!-- For simple success message - start -->\n");
 // The simple banners check only for null, so a value whose text is "null" is still shown.
 if(request.getAttribute("operation_success_simple")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-success\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
    out.write("\n                                    <span>");
    out.print(String.valueOf(request.getAttribute("operation_success_simple")));
    out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For simple success message - end -->\n\n<!-- For simple error message - start -->\n");
 if(request.getAttribute("operation_failed_simple")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                            <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
    out.write("\n                                            <span>");
    out.print(String.valueOf( request.getAttribute("operation_failed_simple")));
    out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
    out.write('\n');
 // A file-size error reuses the simple_failed_message id and the hideSimple button of the simple
 // error banner.
 if(request.getAttribute("file_size_limit_exceeded")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_failed_message\" class=\"alert alert-danger\">\n                                    <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
    out.write("\n                                    <span>");
    out.print(String.valueOf( request.getAttribute("file_size_limit_exceeded")));
    out.write("</span><!-- NO OUTPUTENCODING -->\n\t\t\t\t</div>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For simple error message - end -->\n\n<!-- For simple success message - start -->\n");
 if(request.getAttribute("operation_info_simple")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"operation_success\"-->\n\t\t\t\t<div id=\"simple_success_message\" class=\"alert alert-info\">\n                                                <button onclick=\"javascript:hideSimple();\" type=\"button\" class=\"close\">&times;</button>");
    out.write("\n                                                <span>");
    out.print(String.valueOf( request.getAttribute("operation_info_simple")));
    out.write("</span><!-- NO OUTPUTENCODING -->\t\t\t\t\t\t                                                \n\t\t\t\t</div>\n");
}
    out.write("\n\n<!-- For info message - start -->\n");
 // When license_failed is present, a box shows the allowed count and, if licensefailed is also
 // set, how many devices were added out of the total.
 if(request.getAttribute("license_failed")!=null){
    out.write("\n<!--logic:present scope=\"request\" name=\"license_failed\"-->\n\t\t");

		System.out.println("444444444444");
	    out.write("\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr>\n\t\t\t<td class=\"pad10\">\n\t\t\t\t<div id=\"info_message\" >\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"licenceNotification\" >\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontblackBold\" id=\"topbg\">\n\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t<td> ");
    out.print(bnd.getString("sdp.inventory.operationstatus.lisencemax"));
    out.write(" ! </td>\n\t\t\t\t\t\t\t\t\t\t<td class=\"alignRight\"><a href=\"javascript:ShowHide('info_message')\" id=\"normal\"><img border=\"0\" src=\"/images/info-closebtn.gif\" alt=\"");
    out.print(bnd.getString("sdp.home.hide"));
    out.write("\" title=\"");
    out.print(bnd.getString("sdp.home.hide"));
    out.write("\" /></a></td>\n\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

		// NoOfDevices is cast to String; any other value type would throw ClassCastException and
		// end the page through the outer catch.
		Properties licenseProps=ServiceDeskUtil.getInstance().getLicenseProperties();
		String allowedWS = (String)licenseProps.get("NoOfDevices");	
		String licenseFailed = (String)request.getAttribute("licensefailed");
		// When ServiceDeskUtil.isIT360() is true, ALLOWED_COUNT replaces the license value unless
		// its trimmed text is "-1"; for example "50" shows 50, while " -1 " keeps NoOfDevices.
		if(ServiceDeskUtil.isIT360()){
			Properties licCategProps = AssetUtil.getLicCategProps("ASSET");
			if(licCategProps!=null && licCategProps.containsKey("ALLOWED_COUNT")){
				String value=licCategProps.getProperty("ALLOWED_COUNT");
				if(value!=null &&!value.trim().equals("-1")){
					allowedWS = value;
				}
			}
		}
		
 if(licenseFailed!=null){
 String totalCountOfDevices=(String)request.getAttribute("totalCount");
							// added = totalCount minus licensefailed; totalCount "120" and
							// licensefailed "20" give "100"; a null or non-numeric totalCount
							// makes new Long throw and ends the page through the outer catch.
							String addedDevices=(new Long(totalCountOfDevices).longValue()-new Long(licenseFailed).longValue())+"";
    out.write("\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\">");
    out.print(bnd.getString("sdp.common.only"));
    out.write(" <strong><span id =\"redtext\">");
	    out.print(XSSEncoder.getInstance().encodeHTML(addedDevices));
	    out.write("</span></strong> ");
    out.print(bnd.getString("sdp.inventory.operationstatus.outof"));
    out.write(" <strong><span id =\"redtext\">");
    out.print(XSSEncoder.getInstance().encodeHTML(totalCountOfDevices));
    out.write("</span></strong> ");
    out.print(bnd.getString("sdp.inventory.operationstatus.itadded"));
    out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
}
	    out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\" id=\"content\" > ");
    out.print(bnd.getString("sdp.inventory.operationstatus.maxout"));
    out.write(" <strong><span id =\"redtext\">");
    // allowedWS is HTML-encoded like the two counts above; it may be null if neither license
    // source supplied a value.
    out.print(XSSEncoder.getInstance().encodeHTML(allowedWS));
    out.write("</span></strong> ");
    out.print(bnd.getString("sdp.inventory.operationstatus.itassets"));
    out.write(".\n\t\t\t\t\t\t\t");
    out.print(bnd.getString("sdp.inventory.operationstatus.uppgradelicense"));
    out.write("<br /> <br />\n\t\t\t\t\t\t\t");
 // The purchase and registration links appear only when ServiceDeskUtil.isIT360() is false.
 if(!ServiceDeskUtil.isIT360()){
	    out.write("\n\t\t\t\t\t\t\t<span id=\"normal\">");
    out.print(bnd.getString("sdp.inventory.operationstatus.purchase"));
    out.write(" <a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">sales@vendor.example</a>\n\t\t\t\t\t\t\t");
    out.print(bnd.getString("sdp.inventory.operationstatus.alreadypurchase"));
    out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
    out.print(bnd.getString("sdp.home.click"));
    out.write("</a></span>\n\t\t\t\t\t\t\t");
}
	    out.write("\t\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr><td>&nbsp;</td></tr>\n");
}
    out.write("\n<!--/logic:present-->\n<!-- For info message - end -->\n\n");
    out.write('\n');
    out.write('\n');
    out.write('\n');
          // The only call to the form helper passes this value, and it is always true, so the
          // helper takes its popup branches unless isFromNwDomainPopup is "true".
          Boolean excludePopUp = true;
    out.write("\n  </td>\n  </tr>                                                \n\t\t\t\t\t\t\t\t\t\t  <!-- Exclude device code start here-->\n\t\t\t\t\t\t\t\t\t\t\t  <tr><td>\n\n\t\t\t\t\t\t\t\t\t\t\t\t\n                                                      <div style=\"padding: 10px; background:#F2F2F2; font: bold 14px arial; border:1px solid #5670A9; border-bottom:none;\">");
    out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.title"));
    out.write("</div>\n\t\t\t\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t\t\t\t\t\t\t  <div id=\"excludedevice\" style=\"width:100%;\" >\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");

	out.write("\n<script language=\"javascript\" src=\"/scripts/asset.js?98765733\" type=\"text/javascript\"></script>\n");
      // A true return means a tag asked to skip the rest of the page; the method returns at once,
      // and the finally block still releases the page context.
      if (_jspx_meth_html_005fform_005f0(_jspx_page_context, request, bnd, xssEncoder, excludePopUp))
        return;
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write(" \n\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td></tr>\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t  <!-- Exclude device code End here-->\n</table>\n              \n</body>\n</html>\n");

// Runs only when operation_success is set, the same rule that wrote the success_message div above.
// The script copies that div's HTML into the opener's element of the same id, reloads the opener's
// parent and closes the popup, so it needs a window.opener.
String saveSuccess=(String)request.getAttribute("operation_success");
if(saveSuccess!=null){
out.write("\n<script>\n\t\t//alert('");
out.print(saveSuccess);
out.write("'); //NO OUTPUTENCODING\n\t\t//var msg = document.getElementById(\"oprMessage\").innerHTML;\n\t\t//success_message\n\t\t//alert(document.getElementById(\"success_message\").innerHTML);\n\t\t/*if(window.opener.document.getElementById(\"message\")!=null && window.opener.document.getElementById(\"message\")!=undefined){\n\t\t\twindow.opener.document.getElementById(\"message\").innerHTML=msg;\n\t\t}else{\n\t\t\twindow.opener.document.getElementById(\"oper_stat\").innerHTML=msg;\n\t\t}*/\n\t\talert(window.opener.document.getElementById(\"success_message\").innerHTML);\n\t\talert(document.getElementById(\"success_message\").innerHTML);\n\t\twindow.opener.document.getElementById(\"success_message\").innerHTML=document.getElementById(\"success_message\").innerHTML;\n\t\talert(window.opener.document.getElementById(\"success_message\").innerHTML);\t\n\t\twindow.opener.parent.location.reload();\n\t\twindow.close();\n\t\n</script>\n");
}
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException just ends the page with no further handling. For other errors, output
      // still in the buffer is discarded before handlePageException runs; anything already flushed
      // stays sent.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always runs, including after the early return when a tag asks to skip the page, so every
      // page context taken from the factory is given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a form tag from its pool, makes it top-level (parent null) with multipart encoding and
   * the /AESettings action, and writes its body directly to the page writer. After doEndTag the
   * handler goes back to the pool on both paths. Returns true only when doEndTag says SKIP_PAGE or
   * a nested button helper returned true, and _jspService then stops.
   */
  private boolean _jspx_meth_html_005fform_005f0(javax.servlet.jsp.PageContext _jspx_page_context, javax.servlet.http.HttpServletRequest request, SDResourceBundle bnd, XSSEncoder xssEncoder, Boolean excludePopUp)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:form
    org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction.get(org.apache.struts.taglib.html.FormTag.class);
    _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fform_005f0.setParent(null);
    _jspx_th_html_005fform_005f0.setEnctype("multipart/form-data");
    _jspx_th_html_005fform_005f0.setAction("/AESettings");
    int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
    // The body is written once per pass; another pass happens only if doAfterBody returns
    // EVAL_BODY_BUFFERED, otherwise the loop ends after the first pass.
    if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write('\n');
	// Set when the request carries the result of a save; the client script switches to the
	// excludedevice tab and puts focus on the name field.
	String excludeDeviceSave = (String)request.getAttribute("excludeDeviceSave");
	if(excludeDeviceSave!=null){	
        out.write("\n\t<script>\n\tchangeUDFTab('excludedevice','assoproscan','genscan');//NO I18N\n\tsetFocus();\n\t</script>\n");
} 
        out.write('\n');
	String isFromNwDomainPopup = (String)request.getAttribute("isFromNwDomainPopup");
        out.write("\n<div class=\"subtabcontents\">\n\t\t\t<table cellpadding=\"10\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"background-color: white;\">\n\t\t\t<tr>\n                 <td colspan=\"2\" class=\"fontBlack\">\n\t\t\t\t\t\n\t\t\t\t\t");
 // With excludePopUp true, only the hidden excludePopUp input is written and the title span in the
 // else branch is never shown.
 if(excludePopUp){
        out.write("\n\t\t\t\t\t\t<input type=\"text\" value=\"excludePopUp\" class=\"hide\" name=\"excludePopUp\"\\>\n\t\t\t\t\t");
}else{ 
        out.write("\n\t\t\t\t\t\t\t<span class=\"headerTxt\">");
    out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.title"));
    out.write("</span>\n\t\t\t\t\t");
}
        out.write("                   \n                    <div class=\"fontBlack mtop5 lineh18\">");
    out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.content"));
    out.write("\n                    </div>\n                 </td>\n\t\t\t</tr>\n\t\t\t<tr><td colspan=\"2\">\n\t\t\t<table cellpadding=\"4\" cellspacing=\"1\" border=\"0\" width=\"100%\">\n\t\t\t\t<tr>\n                    <td width=\"25%\" class=\"formlabel\">");
    out.print(bnd.getString("sdp.inventory.newScan.nameip"));
    // disableEnterKey handles the Enter key in this field, and the Add link calls addExcludeList
    // on the client, so typing a name does not post the form.
    out.write(" </td>\n                    <td>\n\t\t\t\t\t\t\t\t\t<input type=\"text\" value=\"\" id=\"excludeName\" name=\"excludeName\" onKeyPress=\"return disableEnterKey(event)\" style=\"width:307px; margin-bottom:7px;\" class=\"formstyle\" autocomplete=\"off\">\n\t\t\t\t\t\t\t\t\t&nbsp;\n\t\t\t\t\t\t\t\t\t<a class=\"linkBorder\" title='");
    out.print(bnd.getString("sdp.common.add"));
    out.write("'onclick=\"return addExcludeList();\" href=\"javascript:void(0);\">");
    out.print(bnd.getString("sdp.common.add"));
    out.write("</a></td>\n                                                          \n\t\t\t\t</tr>\n                <tr>\n\t\t\t\t\t<td></td>\n\t\t\t\t\t<td width=\"100%\" valign=\"top\" height=\"30\"><span class=\"fontgray\" style=\"font-style: italic;\">\n\t\t\t\t\t");
    out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.example"));
    out.write("</span>\n\t\t\t\t\t</td>\n                </tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td valign=\"top\" width=\"25%\" class=\"formlabel\">");
    out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.excludelist"));
    out.write("</td>\n                    <td>                             \n                        <div id=\"Exclude_List\" class=\"poapproverlist-added floatLeft\" style=\"margin:0; height:174px;width:358px;\">\n                        ");

                        // The unchecked cast expects a LinkedList of strings; a null or empty list
                        // leaves the box empty, and each entry is HTML-encoded before printing.
                        LinkedList<String> excluedDeviceList = (LinkedList<String>)request.getAttribute("excluedDeviceList");
                        String data = null;
                        if(excluedDeviceList!=null && excluedDeviceList.size()>0){
                              for(int i=0;i<excluedDeviceList.size();i++){
                                  data = excluedDeviceList.get(i);
			
        out.write("\t\t\t\t\t\t\n                            <span onmouseout=\"hideDeleteButton(this)\" onmouseover=\"showDeleteButton(this);\" id=\"2\" ><img onclick=\"removeApproverList(this)\" class=\"closebtn-circle\" src=\"images/spacer.gif\" style=\"visibility: hidden;\">");
        out.print(xssEncoder.encodeHTML(data));
        out.write("</span>\n                 \n\t\t\t\t\t\t");

                              }
                        }
                        
        out.write("\n                        </div>\n                    </td>\n                </tr>\n\t\t\t\t</table>\n\t\t\t\t</td></tr>\n\t\t\t\t\n\t\t\t\t<tr class=\"greybgf2\">\n\t\t\t\t<td width=\"25%\"></td>\n\t\t\t\t\t<td> \n                       ");
 // Exactly one button pair is written: "true" for isFromNwDomainPopup gives button_0 and reset_0,
 // otherwise excludePopUp gives button_1 and reset_1, and the plain submit_0 branch is reached
 // only when excludePopUp is false.
 if("true".equals(isFromNwDomainPopup)){ 
        out.write("\n                       \n                       \t\t\t<label>");
 // A true return from any nested helper is passed straight up before anything else is written, so
 // _jspService stops as well.
 if (_jspx_meth_html_005fbutton_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context, bnd))
                    return true; 
        out.write("</label>&nbsp;\n\t\t\t\t\t\t\t\t<label>");
 if (_jspx_meth_html_005freset_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context, bnd))
                    return true; 
        out.write("</label>\n                       \t\t\t\n\t\t\t\t\t\t\t\n                        ");
 }else if(excludePopUp){
                        	
        out.write("\n\t\t\t\t\t\t\t\t\t<label>");
 if (_jspx_meth_html_005fbutton_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context, bnd))
                    return true; 
        out.write("</label>&nbsp;\n\n\t\t\t\t\t\t\t\t\t&nbsp;&nbsp;\n\t\t\t\t\t\t\t\t\t<label>");
 if (_jspx_meth_html_005freset_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context, bnd))
                    return true; 
        out.write("</label>\n                        ");
 }else{
        out.write("\n\t\t\t\t\t\t\t\t\t<label>");
 if (_jspx_meth_html_005fsubmit_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context, bnd))
                    return true; 
        out.write("</label>&nbsp;\n\t\t\t\t\t\t");
}
        // excludeListString is written with no value; this page never fills it.
        out.write("\n                    </td>\n                </tr>\n\t\t\t\t\n\t\t\t\n\t\t\t\n                                                        \n\n\t\t\t</table>\n\t\t\t<input type=\"hidden\" name=\"excludeListString\"/>\n\t\t</div>\n\t\n");
        int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_BUFFERED)
          break;
      } while (true);
    }
    // The handler is handed back with reuse on both paths before returning, so the pool can give
    // it to the next request.
    if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
    return false;
  }

  /**
   * Builds the Save and Close button for the network-domain popup. It calls
   * excludePopUpFormNwDomainSubmit with the form and takes the form tag as its parent, and both
   * its title and its label come from the same resource key.
   */
  private boolean _jspx_meth_html_005fbutton_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_html_005fbutton_005f0 = (org.apache.struts.taglib.html.ButtonTag) _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_html_005fbutton_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fbutton_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fbutton_005f0.setStyleClass("btn btn-primary");
    _jspx_th_html_005fbutton_005f0.setTitle(bnd.getString("sdp.admin.AESettings.excludeDevice.saveandclose"));
    _jspx_th_html_005fbutton_005f0.setOnclick("return excludePopUpFormNwDomainSubmit(this.form)");
    _jspx_th_html_005fbutton_005f0.setProperty("excludeDeviceSave");
    int _jspx_eval_html_005fbutton_005f0 = _jspx_th_html_005fbutton_005f0.doStartTag();
    if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // A tag that asks for a buffered body gets a BodyContent pushed in place of the page writer,
      // so the label text printed below goes into the tag's body; with EVAL_BODY_INCLUDE the label
      // is written straight out.
      if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005fbutton_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005fbutton_005f0.doInitBody();
      }
      // The label is printed again only while doAfterBody returns EVAL_BODY_AGAIN.
      do {
        out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.saveandclose"));
        int evalDoAfterBody = _jspx_th_html_005fbutton_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // The pushed body must be popped before doEndTag, so the tag writes its finished element to
      // the enclosing writer and out points back at it.
      if (_jspx_eval_html_005fbutton_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_005fbutton_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f0);
    return false;
  }

  /**
   * Writes the Cancel reset button for the network-domain popup; its onclick calls closeDialog
   * instead of closing the window, unlike reset_1.
   */
  private boolean _jspx_meth_html_005freset_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:reset
    org.apache.struts.taglib.html.ResetTag _jspx_th_html_005freset_005f0 = (org.apache.struts.taglib.html.ResetTag) _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.get(org.apache.struts.taglib.html.ResetTag.class);
    _jspx_th_html_005freset_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005freset_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005freset_005f0.setStyleClass("btn btn-default");
    _jspx_th_html_005freset_005f0.setTitle(bnd.getString("sdp.common.cancel"));
    _jspx_th_html_005freset_005f0.setOnclick("javascript:closeDialog()");
    int _jspx_eval_html_005freset_005f0 = _jspx_th_html_005freset_005f0.doStartTag();
    if (_jspx_eval_html_005freset_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_005freset_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005freset_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005freset_005f0.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.common.cancel"));
        int evalDoAfterBody = _jspx_th_html_005freset_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_005freset_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_005freset_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.reuse(_jspx_th_html_005freset_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.reuse(_jspx_th_html_005freset_005f0);
    return false;
  }

  /**
   * Differs from _jspx_meth_html_005fbutton_005f0 only in calling excludePopUpFormSubmit and in
   * the space written after the label; it uses the same pool and the same property name.
   */
  private boolean _jspx_meth_html_005fbutton_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_html_005fbutton_005f1 = (org.apache.struts.taglib.html.ButtonTag) _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_html_005fbutton_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005fbutton_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fbutton_005f1.setStyleClass("btn btn-primary");
    _jspx_th_html_005fbutton_005f1.setTitle(bnd.getString("sdp.admin.AESettings.excludeDevice.saveandclose"));
    _jspx_th_html_005fbutton_005f1.setOnclick("return excludePopUpFormSubmit(this.form)");
    _jspx_th_html_005fbutton_005f1.setProperty("excludeDeviceSave");
    int _jspx_eval_html_005fbutton_005f1 = _jspx_th_html_005fbutton_005f1.doStartTag();
    if (_jspx_eval_html_005fbutton_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_005fbutton_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005fbutton_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005fbutton_005f1.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.admin.AESettings.excludeDevice.saveandclose"));
        // The extra space ends up inside the button's body text, after the label.
        out.write(' ');
        int evalDoAfterBody = _jspx_th_html_005fbutton_005f1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_005fbutton_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_005fbutton_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fbutton_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fbutton_005f1);
    return false;
  }

  /**
   * Writes the Cancel reset button used in the plain popup case; its onclick closes the browser
   * window.
   */
  private boolean _jspx_meth_html_005freset_005f1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:reset
    org.apache.struts.taglib.html.ResetTag _jspx_th_html_005freset_005f1 = (org.apache.struts.taglib.html.ResetTag) _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.get(org.apache.struts.taglib.html.ResetTag.class);
    _jspx_th_html_005freset_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005freset_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005freset_005f1.setStyleClass("btn btn-default");
    _jspx_th_html_005freset_005f1.setTitle(bnd.getString("sdp.common.cancel"));
    _jspx_th_html_005freset_005f1.setOnclick("javascript:window.close();");
    int _jspx_eval_html_005freset_005f1 = _jspx_th_html_005freset_005f1.doStartTag();
    if (_jspx_eval_html_005freset_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_005freset_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005freset_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005freset_005f1.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.common.cancel"));
        int evalDoAfterBody = _jspx_th_html_005freset_005f1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_005freset_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_005freset_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.reuse(_jspx_th_html_005freset_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005freset_0026_005ftitle_005fstyleClass_005fonclick.reuse(_jspx_th_html_005freset_005f1);
    return false;
  }

  /**
   * Writes the Save submit button used when the page is not in popup mode; in the browser, a false
   * return from excludeFormSubmit in the onclick stops the form from being posted.
   */
  private boolean _jspx_meth_html_005fsubmit_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, javax.servlet.jsp.PageContext _jspx_page_context, SDResourceBundle bnd)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fsubmit_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fsubmit_005f0.setStyleClass("btn btn-primary");
    _jspx_th_html_005fsubmit_005f0.setTitle(bnd.getString("sdp.common.save"));
    _jspx_th_html_005fsubmit_005f0.setOnclick("return excludeFormSubmit(this.form)");
    _jspx_th_html_005fsubmit_005f0.setProperty("excludeDeviceSave");
    int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
    if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005fsubmit_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005fsubmit_005f0.doInitBody();
      }
      do {
        out.print(bnd.getString("sdp.common.save"));
        int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // As in the other helpers, reuse runs before either return, so the submit handler always goes
    // back to its pool when doEndTag completes.
    if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
    return false;
  }
}
