/*
 * Renders the popup page where a user with the ModifyRequests permission picks other requests to
 * mark as dependencies of one work order, named by the WorkorderId parameter. Each call of
 * _jspService first writes the shared head section (scripts, styles, client logger level, user and
 * application JSON), then checks permission. It then writes the opener-refresh scripts after an
 * Associate submit, the status banners, and the search and view filter form, and finally includes
 * the /AssociateDependency.cc list inside a form. Banner state lives in instance fields that
 * constructStatusDIV and getOperation_StatusIndex read and write, so those calls run inside a
 * block synchronized on the page. Struts tag handlers come from pools created in _jspInit and
 * released in _jspDestroy, and the three private helper methods render nested failure messages and
 * report whether the page must stop.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.RequestDependencyUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * View template for associating dependency requests.
 **/

public final class AssoDependencyRequest_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  //Status
	boolean InDialog=false;
	
	/**
	 * Plain-text form of the status messages, joined with <br> by the status block and later
	 * JS-encoded for the parent frame in dialog mode; the status block resets it to empty before
	 * each rebuild.
	 */
	String MessageString = "";

	/**
	 * Index into the three parallel style arrays below; constructStatusDIV sets it for each
	 * message, and the status block then overwrites it with the result from MessageUtil before
	 * using it.
	 */
	int status_type = -1;				
	/**
	 * Collects the raw status type string of every message passed through constructStatusDIV, in
	 * input order; the status block replaces it with a fresh list before each rebuild and hands it
	 * to MessageUtil.
	 */
	List operationTypes = new ArrayList();
	/**
	 * The three arrays are index-aligned: the status name at index i uses status_class[i] for its
	 * icon and status_msgbox_Type[i] for its box, so "operation_failed" at index 1 maps to
	 * alert-redicon-no and failurebox. Keep all three in the same order when editing any of them.
	 */
	String operation_status[]={"operation_success","operation_failed","operation_info","operation_warning"};
	String status_class[]={"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String status_msgbox_Type[]={"successbox","failurebox","infobox","warnbox"};
	/**
	 * Builds one HTML status table for a single StatusMessageForm and, as side effects, records
	 * its type in operationTypes, sets status_type and appends the localized text to
	 * MessageString. The form's type is expected to be one of the four operation_status names,
	 * because the returned index directly selects entries of the style arrays.
	 */
	private String constructStatusDIV( StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{                                                                                                                        
		status_type=getOperation_StatusIndex(statusForm.getStatusType());	
		// Recorded before the markup is built so that the later priority choice in the status
		// block sees the type of every message passed in.
		operationTypes.add(statusForm.getStatusType());
		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message+="<tr>";
		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		// The localized text goes into the cell as returned by the bundle lookup, and the same
		// lookup is repeated for MessageString, so the inline table and the dialog text carry
		// identical wording.
		message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// Only the text is appended here; the caller adds the <br> separator before each message
		// after the first.
		MessageString=MessageString + statusForm.getMSGi8nValue(oper_bnd)+"";
		message+="</tr>";
		message+="</table>";
		return message;
	}
		
	/**
	 * Linear search over operation_status that returns the matching position from 0 to 3, or -1
	 * for null or an unknown name; for example "operation_info" gives 2.
	 */
	private int getOperation_StatusIndex(String statusType){
		// A shortcut: equals on an array entry with a null argument would return false anyway, so
		// the result for null is -1 either way.
		if(statusType == null){
			return -1;
		}
		for(int i=0;i<operation_status.length;i++){
			if(operation_status[i].equals(statusType)){
				return i;
			}
		}
		return -1;
	}
	
	 /**
	  * Container factory used to obtain and release the per-request PageContext and to reach the
	  * application's expression factory in _jspInit.
	  */
	 private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified stamp; the container reads it
   * through getDependants to tell whether those fragments have changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool holds reusable handlers for one tag with one fixed attribute set; a handler taken
   * with get must be handed back with reuse after doEndTag, on the SKIP_PAGE path as well as the
   * normal one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_title_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_value_styleClass_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;

  /**
   * Both are looked up once in _jspInit from the servlet config and are not touched per request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request: creates every tag pool and looks up the expression factory
   * and instance manager, which _jspService and the helper methods rely on being set.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_title_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_value_styleClass_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit when the page is taken out of service; a tag added to
   * one list has to be added to the other.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_title_styleClass_property_onclick.release();
    _jspx_tagPool_html_select_value_styleClass_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
  }

  /**
   * Writes the whole response for one request. Early returns (permission denied, or a tag asking
   * to skip the page) leave the remaining markup unwritten, while the finally block still releases
   * the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the page context is obtained so the writer it creates encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on; this buffer is what the catch block can clear when an error occurs.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// User data (id, type, login, account, direction) and application data (including IS_MSP) as JSON
// objects; both are serialized into the page further down, so anything added to them must happen
// before that point.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request) ;
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request) ;
// JSONObject.getBoolean throws when IS_MSP is absent or not a boolean, which sends the request to
// the outer catch before any body markup.
boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder=XSSEncoder.getInstance();

	String loginname=null;
    Long userID = null;
    String utype=null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// The keys are read in order and any exception is ignored, so a missing key leaves its
	// variable and every later one null; for example, with no LOGINNAME the account id and
	// userType stay null and the technician license step below is skipped.
	try
	{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch(Exception ex) {}
	// Case-insensitive match; the license details are added to the application object only for
	// technicians, and only before it is written into parent.sdp_app in the head block below.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	SDRequestWrapper sdWrapper = new SDRequestWrapper(request);
	// Resource bundle for this request's locale, used for all localized labels on the page and
	// passed into the three helper methods.
	SDResourceBundle bnd = new SDResourceBundle(request);

	// Written into the page as the quoted string isCMDB, so page scripts compare it with 'true'
	// rather than with a boolean.
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	// Appended as a build query parameter to every script and stylesheet URL written in the head
	// block, so those URLs change whenever the build number changes.
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	String tabNameForCss = (String) request.getAttribute("tabName");
	
	// Both come from request attributes set by the caller: isNewPage is JS-encoded into a quoted
	// script string, while fromIframe is printed as a bare script expression.
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
    // Used below to choose the right-to-left stylesheet; JSONObject.getString throws when
    // DIRECTION is absent.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    
    // The shared head block is written at most once per request: nested includes in the same
    // request see JS_CSS_LOADED, which is set at the end of this block, and skip it.
    if (request.getAttribute("JS_CSS_LOADED") == null) 
    {
		// With an MSP license the page loads the MSP scripts and styles and passes the topic-group
		// and on-hold-schedule settings to the browser; otherwise fixed values are written instead
		// (schedule mandatory true, MSP and topic group false).
		if(ServiceDeskUtil.getInstance().isMSPLicense()) {
			Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        	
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

        // Exact, case-sensitive match on "RTL" picks the right-to-left stylesheet; any other
        // value, including lowercase rtl, gets the default one.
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
      // Boolean objects print as true or false, which the script reads as literals.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
} else {
	    	out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
	    		}
	    	out.write("\n    <!-- CWF START -->\n    ");
	    	out.write('\n');
	    	out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
	    	out.print(buildNum);
	    	out.write("\"></script>\n");

    // The client logger is given the level of this logger's parent, so browser logging follows the
    // threshold configured on the server side.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    // User id for the client logger: taken from the current credential when there is one,
    // otherwise from the USERID request parameter.
    Credential cred = AuthUtil.getUserCredential();
    if(cred!=null)
    {
        userIDCl = cred.getUserId();
    }
    else
    {
        String user = request.getParameter("USERID");
        // The parameter is used only when it is non-empty, is not the text "null" and contains no
        // @; it then has to be numeric, because new Long throws NumberFormatException on other
        // text and that reaches the outer catch.
        if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            userIDCl = new Long(user);
        }
    }
	
	// The script matches the level name against levelVals; a name that matches none, such as
	// "null" when the parent has no level set, leaves curLev at 800, the INFO value.
	out.write("\n<script>\nvar curLevStr = '");
	out.print(curLev);
	out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
	// A null id prints as the script literal null.
	out.print(userIDCl);
	out.write(";\n</script>\n");
 
    
	out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
	out.print(AssetUtil.date_format);
	out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
	// JS-encoded because it sits inside a single-quoted script string; isNewUIPage later tests
	// this string for the substring true.
	out.print(xssEncoder.encodeJS(isNewPage));
	out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
	// enableEncoding becomes false only when the system property is exactly "false" or "no"; an
	// unset property prints as null and leaves encoding on.
	out.print( System.getProperty("disable.xss.encode"));
	out.write("' == \"false\" || '");
	out.print( System.getProperty("disable.xss.encode"));
	out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
	// Printed as a bare expression; an absent attribute prints null, so fromIframeAttr is null and
	// fromIframe keeps the value set above.
	out.print(fromIframe);
	out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
	out.print(buildNum);
	out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
	// Both JSON objects are JS-encoded before going into a quoted JSON.parse call, so quotes and
	// backslashes inside values survive; their LOCALE, BUILD_NUMBER and DIRECTION fields then feed
	// includeSDPStyle and includeSDPScripts.
	out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
	out.write("');\n    parent.sdp_app= JSON.parse('");
	out.print( XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
	out.write("');\n    var isCMDB = '");
	out.print(isCMDBEnabled);
	out.write("';\n        includeSDPStyle('");
	out.print(request.getContextPath());
	out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
	out.print(request.getContextPath());
	out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 
    // Set last, after all head output, so that includes later in this same request skip the block.
    request.setAttribute("JS_CSS_LOADED", "true");
  }

	// formToJSON turns serialized form fields into an object, collecting repeated names into
	// arrays; sortSelectBox sorts a select's options case-insensitively, puts the empty-value
	// option first and the -1 option second, then selects the first option. Both are defined only
	// when jQuery is loaded.
	out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
	out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
	  // The DC integration script is added only when the Assets module and DC settings are enabled
	  // and isAssetBuild reports false.
	  if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n");

	// Users without ModifyRequests get only the head section written above; the return skips the
	// rest of the page, and the finally block still releases the page context.
	if(!sdpAuthUtil.isUserPermitted(request,"ModifyRequests"))
	{
	return;
	}
	// WorkorderId must be numeric: it is parsed with new Long just below, and a missing or
	// non-numeric value throws before any body markup is written, handing the request to the outer
	// catch.
	String woId = request.getParameter("WorkorderId"); //No need to Encode
	String viewType = request.getParameter("viewType");
	String searchStr = request.getParameter("SearchText");
	// The current dependency count and the group limit are read once here and reused by the opener
	// refresh script, the add button and the help notes.
	String reqDepCnt = RequestDependencyUtil.getInstance().getReqDepCount(new Long(woId));
	int reqDepGroupLimit = RequestDependencyUtil.getInstance().reqDependencyGroupLimit();
	
      // refreshReqDetailsPage: when the opener shows the dependency tab, that tab is refreshed in
      // place, its count badge gets reqDepCnt and a success message shows for 5000 ms; otherwise
      // the opener is sent to the work order view with DependencySubmit=true.
      out.write("\n<html>\n<head>\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request) );
      out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n//Refresh request details page\nfunction refreshReqDetailsPage()\n{\n\tif(window.opener.document.getElementById('dependencyDetails_tab') != undefined)\n\t{\n\t\twindow.opener.changeRequestTab('dependencyDetails'); // No I18N\n\t\twindow.opener.refreshSubView('DependencyRequests'); // No I18N\n\t\twindow.opener.document.getElementById(\"ReqDepMark_Cnt\").innerHTML=\"");
      out.print(reqDepCnt);
      out.write("\"; //NO OUTPUTENCODING \n\t\twindow.opener.showSuccessMessageAndClose(null, getMessageForKey(\"sdp.requests.view.dependency.success\"), 5000);\n\t}\n\telse\n\t{\n\t\tvar url = \"/WorkOrder.do?woMode=viewWO&woID=");
      // Prints the parsed number rather than the raw parameter text.
      out.print( Long.valueOf(woId));
      out.write("&DependencySubmit=true\"; // No I18N\n\t\twindow.opener.location.href=url;\n\t}\n}\n\n</script>\n");

	// After an Associate submit, operationName picks the script: none refreshes the opener and
	// closes this popup; PartialDependencyAssociation calls the opener's refreshWindow;
	// CyclicDependency writes no script, so the message block below is shown; any other name
	// refreshes the opener but keeps the popup open.
	if(request.getParameter("Associate") != null)//No Encode ValidationRequired 
	{
		if(request.getAttribute("operationName") != null){
			String operName = (String)request.getAttribute("operationName");
			if(!"CyclicDependency".equals(operName) && !"PartialDependencyAssociation".equals(operName)){
				out.write("<script>\n\t\t\t\trefreshReqDetailsPage(); //No I18N\n\t\t\t</script>");
	    	}
			else if("PartialDependencyAssociation".equals(operName)){
				out.write("<script>\n\t\t\t\twindow.opener.refreshWindow(); //No I18N\n\t\t\t</script>");
			}
		}
		else
		{
			out.write("\n\t    <script>\n\t\trefreshReqDetailsPage(); //No I18N\n\t\twindow.close();\n\t    </script>\n    \t\t");
		}
		
	}

      out.write("\n\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n");

	Properties msgProps = new Properties();
	// Default view when no filter has been chosen; the value preselects the select box and is
	// passed to the included list.
	if(viewType == null)
	{
		viewType = "All_Requests"; //No Encode ValidationRequired
	}
	
      out.write("\n\n<table width=\"95%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n  ");
      out.write("\n\n\n\n\n");
      out.write('\n');
// Moves a status message held in the session into the request and removes it from the session, so
// a message stored before a redirect is shown on this render and is not picked up from the session
// again.
if(request.getSession().getAttribute("StatusMessage") != null)
{
   request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
   request.getSession().removeAttribute("StatusMessage");
}

// A separate bundle for the status texts, passed into constructStatusDIV for each message.
SDResourceBundle oper_bnd= new SDResourceBundle(request);
// When ADDOPERATION is set, a message found in the local cache is shown but left in the cache.
String addOperation = (String)request.getAttribute("ADDOPERATION");
// The status fields are instance fields shared by every request, so this block runs under the page
// lock.
synchronized(this) {
// StatusMessageInDialog, when present, must hold a Boolean; true routes status messages to the
// parent frame instead of writing inline rows.
if(request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null"){
	InDialog = (Boolean) request.getAttribute("StatusMessageInDialog");	
}else{
	InDialog = false;
}
String imageClass = "";
String message = "";
String msgboxType = "";


// Picks the first status type, in operation_status order, that has a request attribute or a cached
// entry. A request attribute beats the cache for the same type, but an earlier type wins overall:
// with a cached operation_success and a request operation_failed, i=0 matches first and the
// success text is shown.
for(int i=0;i<operation_status.length;i++){

	Object operation_Attr = request.getAttribute(operation_status[i]);
	Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);

	if(operation_Attr != null || operation_cache != null){
		imageClass = status_class[i];
		msgboxType = status_msgbox_Type[i];
	}
	if(operation_Attr != null){
		message = (operation_Attr).toString();
		break;
	}else if(operation_cache != null){
		message = (operation_cache).toString();
		// The cached message is cleared once it has been read, unless an add operation is in
		// progress.
		if(addOperation == null){
			ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
		}
		break;
	}
}

// Written inline only outside dialog mode; the message text is printed as stored, so any markup it
// holds is rendered as HTML.
if(!message.equals("") && !InDialog){

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
} 
// StatusMessage may hold an ArrayList of StatusMessageForm objects or a single form; any other
// type produces no status markup.
Object statusMSG = request.getAttribute("StatusMessage");
// Reset together with operationTypes below so that values left from an earlier request do not
// carry into this one.
MessageString = "";


boolean showStatus = false;
String status_message = "";
operationTypes = new ArrayList();
if(statusMSG!=null  && statusMSG instanceof java.util.ArrayList){
	ArrayList statusList = (ArrayList)statusMSG;
	// For two forms, MessageString ends as text1 + "<br>" + text2: the separator is added before
	// each message after the first, and constructStatusDIV appends the text itself.
	for(int i=0;i<statusList.size();i++){
		if(i>0){
			MessageString=MessageString+"<br>";
		}
		status_message=status_message+constructStatusDIV((StatusMessageForm)statusList.get(i),oper_bnd);
	}
	System.out.println("stmsg::"+status_message);
}else if(statusMSG!=null && statusMSG instanceof com.calvodex.servicedesk.framework.form.StatusMessageForm){
	status_message=status_message+constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
}
	
// The combined index comes from MessageUtil, given every recorded type, and decides both the
// auto-hide timeout and, in dialog mode, the icon and box style.
status_type=(MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes));
// Nothing is written, not even the timeout script, when no StatusMessage produced markup.
if(!("").equals(status_message))
{
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");

			// only a success status hides itself automatically
			if(status_type!=0)
			{ 
			
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");

			} 	
			
      out.write("\n\t\t</script>\t\t");
 
			// Outside dialogs the tables are written inline and hidden with setTimeout after
			// timeout ms when timeout is set; in dialogs the text goes to
			// parent.showOperationalStatus, with a width measured by parent.getContentWidth.
			if(!InDialog)
			{ 
					
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
}
			else
			{ 
					
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      // JS-encoded because it sits inside a double-quoted script string; the same encoded text is
      // used both for measuring and for showing.
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      // status_type indexes the style arrays directly here, so it has to be between 0 and 3.
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print( status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
}
}
}

      out.write('\n');
      out.write('\n');
      out.write("\n<tr>\n\t<td valign=\"top\" class=\"fontBlack\">\n\t\t\t\t\t\t\t\t\t\t\t\n\t");
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("operationName");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write('\n');
          out.write('\t');
          out.write('\t');
 // Box style from operationState: "success" gives successbox and "failure" gives failurebox; any
 // other value leaves operationClass null.
 String operationState = (String)request.getAttribute("operationState"); 
					String operationClass = null;
					if(operationState != null && operationState.equals("success")){
						operationClass = "successbox";
					}
					else if(operationState != null && operationState.equals("failure")){
						operationClass = "failurebox";
					}
          out.write("\n        \t<tr>\n          \t\t<td>\n\t\t\t\t\n\t\t\t\t<div id=\"message\">\n              \t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"");
          out.print(operationClass);
          out.write("\"> <!-- NO OUTPUTENCODING --> \n                \t\t\t\t<tr>\n      \t\t\t\t\t\t\t\t\t");
          //  logic:equal
          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
          _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_equal_1.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_equal_1.setName("operationName");
          _jspx_th_logic_equal_1.setScope("request");
          _jspx_th_logic_equal_1.setValue("CyclicDependency");
          int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
          if (_jspx_eval_logic_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n              \t\t\t\t\t\t\t");
              // A true result means the nested tag asked to skip the page, so the whole service
              // method returns at once.
              if (_jspx_meth_logic_equal_2(_jspx_th_logic_equal_1, _jspx_page_context, bnd))
                return;
              out.write("\n            \t\t\t\t\t\t\t\n\t    \t\t\t\t\t\t<td width=\"0\" valign=\"top\" class=\"fontBlack alignright\"><a title=");
              out.print(bnd.getString("sdp.common.hide"));
              out.write(" class=\"fontBlack\" href=\"javascript:ShowHide('message');\"><img border=\"0\" src=\"/images/info-closebtn.gif\"/></a></td><!--No i18N-->\n\t\t\t\t\t\t\t");
              // The body repeats only while the tag returns EVAL_BODY_AGAIN from doAfterBody.
              int evalDoAfterBody = _jspx_th_logic_equal_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // SKIP_PAGE from doEndTag ends the response here, and the handler is returned to its
          // pool before returning.
          if (_jspx_th_logic_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
            return;
          }
          // The handler goes back to the pool after each use so the next tag with the same
          // attribute set can take it.
          _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_1);
          out.write("\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n      \t\t\t\t\t\t\t");
          //  logic:equal
          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_4 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
          _jspx_th_logic_equal_4.setPageContext(_jspx_page_context);
          _jspx_th_logic_equal_4.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_equal_4.setName("operationName");
          _jspx_th_logic_equal_4.setScope("request");
          _jspx_th_logic_equal_4.setValue("PartialDependencyAssociation");
          int _jspx_eval_logic_equal_4 = _jspx_th_logic_equal_4.doStartTag();
          if (_jspx_eval_logic_equal_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n              \t\t\t\t\t\t\t");
              if (_jspx_meth_logic_equal_5(_jspx_th_logic_equal_4, _jspx_page_context, bnd))
                return;
              out.write("\n            \t\t\t\t\t\t<td width=\"0\" valign=\"top\" class=\"fontBlack alignright\"><a title=");
              out.print(bnd.getString("sdp.common.hide"));
              out.write(" class=\"fontBlack\" href=\"javascript:ShowHide('message');\"><img border=\"0\" src=\"/images/info-closebtn.gif\"/></a></td><!--No i18N-->\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_equal_4.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_equal_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_4);
            return;
          }
          _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_4);
          out.write("\n                \t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n      \t\t\t\t\t\t\t");
          //  logic:equal
          org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_7 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
          _jspx_th_logic_equal_7.setPageContext(_jspx_page_context);
          _jspx_th_logic_equal_7.setParent(_jspx_th_logic_present_0);
          _jspx_th_logic_equal_7.setName("operationName");
          _jspx_th_logic_equal_7.setScope("request");
          _jspx_th_logic_equal_7.setValue("PartialPermissionForDependencyAssociation");
          int _jspx_eval_logic_equal_7 = _jspx_th_logic_equal_7.doStartTag();
          if (_jspx_eval_logic_equal_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n              \t\t\t\t\t\t\t");
              if (_jspx_meth_logic_equal_8(_jspx_th_logic_equal_7, _jspx_page_context, bnd))
                return;
              out.write("\n            \t\t\t\t\t\t<td width=\"0\" valign=\"top\" class=\"fontBlack alignright\"><a title=");
              out.print(bnd.getString("sdp.common.hide"));
              out.write(" class=\"fontBlack\" href=\"javascript:ShowHide('message');\"><img border=\"0\" src=\"/images/info-closebtn.gif\"/></a></td><!--No i18N-->\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_equal_7.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_equal_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_7);
            return;
          }
          _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_7);
          out.write("\n                \t\t\t\t</tr>\n              \t\t\t\t</table>\n\t\t\t\t\t<br>\n            \t\t\t</div>\n\t\t\t</td>\n        \t</tr>\n\t\t");
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
        return;
      }
      _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
      out.write("\n\t</td>\n</tr>\n\n  <tr> \n    <td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.requests.viewrequest.dependencyrequests"));
      out.write(" - ");
      out.print(bnd.getString("sdp.requests.common.requestid"));
      out.write(" : ");
      out.print( Long.valueOf(woId));
      out.write("</td>\n  </tr>\n  <tr> \n    <td valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr> \n          <td valign=\"top\" class=\"filter\">\n          \n          <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AssoDependencyRequest");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n              <tr> \n                <td width=\"10\" valign=\"middle\" > <img src=\"/images/spacer.gif\" class=\"filterstart\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\"> \n                </td>\n                <td nowrap >");
          out.print(bnd.getString("sdp.requests.MergeReq.searchHead"));
          out.write("</td>\n                \n                <td valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
          //  html:text
          org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.get(org.apache.struts.taglib.html.TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("SearchText");
          _jspx_th_html_text_0.setStyleId("searchText");
          // The field starts out holding the localized keyword prompt as its value; focSearchText
          // runs on both focus and blur.
          _jspx_th_html_text_0.setValue(bnd.getString("sdp.leftpanel.search.keyword"));
          _jspx_th_html_text_0.setOnfocus("focSearchText(this)");
          _jspx_th_html_text_0.setOnblur("focSearchText(this)");
          _jspx_th_html_text_0.setStyleClass("formstyle");
          _jspx_th_html_text_0.setStyle("width:200");
          int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
          if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
            return;
          }
          _jspx_tagPool_html_text_value_styleId_styleClass_style_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
          out.write(" <!-- NO OUTPUTENCODING -->\n                ");
          //  html:hidden
          org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("WorkorderId");
          // Keeps the work order id across a search submit, exactly as it arrived in the request
          // parameter.
          _jspx_th_html_hidden_0.setValue(woId);
          int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write("<!-- NO OUTPUTENCODING -->\n                </td>\n                <td>\n\t\t\t\t\n                ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_title_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("search");
          _jspx_th_html_submit_0.setStyleClass("formStylebutton");
          // checkSearchText runs in the browser first, and its return value decides whether the
          // form submits.
          _jspx_th_html_submit_0.setOnclick("return checkSearchText(this.form.SearchText, 'sdp.requests.MergeReq.jsSearchErr')");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.requests.MergeReq.searchTitle"));
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            // When the tag asks for a buffered body, output is redirected into a BodyContent so
            // the tag can use the localized text as its button label, and popBody restores out
            // afterwards; every pushBody must be paired with its popBody.
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.requests.MergeReq.search"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_title_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
            return;
          }
          _jspx_tagPool_html_submit_title_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write(" <!-- NO OUTPUTENCODING -->\n\t\t\t\t\t");
          out.write("\n\t\t\t\t\t<input type='text' name='DummyColumn' class='hide'/>\n\t\t\t\t\t</td>\n\n                <td><img src=\"/images/spacer.gif\" class=\"separator\" width=\"8\" height=\"20\" hspace=\"5\"></td>\n                <td nowrap class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.common.show"));
          out.write("</td>\n                <td valign=\"middle\" nowrap > \n                \n                 ");
          //  html:select
          org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_value_styleClass_property_onchange.get(org.apache.struts.taglib.html.SelectTag.class);
          _jspx_th_html_select_0.setPageContext(_jspx_page_context);
          _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_select_0.setProperty("viewType");
          // viewType preselects the option whose value matches it.
          _jspx_th_html_select_0.setValue(viewType);
          _jspx_th_html_select_0.setStyleClass("mlselect");
          // Changing the view runs emptySearchStr on the form.
          _jspx_th_html_select_0.setOnchange("emptySearchStr(this.form);");
          int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
          if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_select_0.doInitBody();
            }
            do {
              out.write("<!-- NO OUTPUTENCODING -->\n                ");
              // ViewList must be set by the action as a LinkedHashMap from view name to resource
              // key, and its insertion order becomes the option order. Each key becomes an option
              // value after HTML-attribute encoding, and each value is looked up in bnd for the
              // label.
              java.util.LinkedHashMap msgHash = (LinkedHashMap)request.getAttribute("ViewList");
        
        		Set optionsSet = msgHash.entrySet();
        		Iterator iterator = optionsSet.iterator();
        		while(iterator.hasNext()) {
        			Map.Entry entry = (Map.Entry)iterator.next();
        			String viewN = (String)entry.getKey();
        			String viewDisp = (String)entry.getValue();

              out.write("\n\t\t\t\t\t\t\t ");
              //  html:option
              org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
              _jspx_th_html_option_0.setPageContext(_jspx_page_context);
              _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
              _jspx_th_html_option_0.setValue(xssEncoder.encodeHTMLAttribute(viewN));
              int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
              if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_option_0.doInitBody();
                }
                do {
                  out.print(bnd.getString(viewDisp));
                  int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                return;
              }
              _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
              out.write(" \n\t\t");
}
              out.write("\n                ");
              int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_select_value_styleClass_property_onchange.reuse(_jspx_th_html_select_0);
            return;
          }
          _jspx_tagPool_html_select_value_styleClass_property_onchange.reuse(_jspx_th_html_select_0);
          out.write("\n\t\t\t\t\n\t\t\t\n\t\t\t\t</td>\n              </tr>\n              ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n            </table>\n            \n            </td>\n        </tr>\n        <tr> \n          <td valign=\"top\"><div class=\"linkrequover\">\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                \n                <tr> \n                  <td height=\"30\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr valign=\"middle\"> \n                        <td width=\"5%\" class=\"fontBlackBold pleft5\" nowrap>\n\t\t\t\t<input name=\"dependencyButton\" type=\"button\" class=\"formstylebuttonact\" value='");
      out.print(bnd.getString("sdp.requests.viewrequest.adddependency"));
      out.write("' title='");
      out.print(bnd.getString("sdp.requests.view.dependency.select"));
      // The add button passes the parsed id, the group limit and the current count to
      // associateDepRequests, which runs in the browser.
      out.write("' onClick=\"associateDepRequests('");
      out.print( Long.valueOf(woId));
      out.write("', '");
      out.print(reqDepGroupLimit);
      out.write("', '");
      out.print(reqDepCnt);
      out.write("');\" ></input><!-- NO OUTPUTENCODING --> \n\t\t\t\t<span class='mleft5'>\n\t\t\t\t\t<a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"dependency_add_help\").innerHTML, \"closeButton=no,position=relative,closeOnBodyClick=yes\")'><img class=\"helptool-icon-thumb\" style=\"top:6px\" width=\"18\" height=\"14\" border=\"0\" src=\"/images/spacer.gif\"></a>\n\t\t\t\t</span>\t\t\t\t\n                        </td>\n                        <td width=\"54%\" class=\"alignright\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\"> \n                              <td id=\"AssociateDependency_NAV\" class=\"alignRight\"></td>\n                            </tr>\n                       \n                    </table>\n\t\t     </td>\n                      </tr>\n                     </table>\n                  </td>\n                </tr>\n                \n\t \n\t  <tr>\n\t        <td valign='top'>\n\n\t\t\t<div style='overflow:auto'>\n\t\t\t\t<form style='overflow:auto;' name=\"DependencyReqForm\" id=\"DependencyReqForm\" onsubmit=\"return updateFormValues('AssociateDependency', this);\" >\n");
      out.write("\t\t\t\t\t");
      // Includes the candidate list from /AssociateDependency.cc with Type=viewType, WorkorderId
      // and FromModule=RequestDependency, each URL-encoded with the request's character encoding.
      // The literal path has no ?, so indexOf gives -1 and ? starts the query; false means the
      // writer is not flushed before the include.
      JspRuntimeLibrary.include(request, response, "/AssociateDependency.cc" + ("/AssociateDependency.cc".indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("Type", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(viewType), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("WorkorderId", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(woId), request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("FromModule", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("RequestDependency", request.getCharacterEncoding()), out, false);
      out.write("\n\t\t\t\t</form>\n\t\t\t</div>\n\t              \n\n\t        </td>\n\t    </tr>\n\t    </table>\n\t\t\t  \n            </td>\n        </tr>\n\n</table></td></tr>\n\n</table>\n<script>\n\t");
// Updates the parent frame's dependency count badge, when that element exists.
if(woId != null)
{
      out.write("\n\t\tif(parent.document.getElementById(\"ReqDepMark_Cnt\") != null)\n\t\t{\n\t\t\tparent.document.getElementById(\"ReqDepMark_Cnt\").innerHTML = \"");
      out.print(reqDepCnt);
      out.write("\"; //NO OUTPUTENCODING \n\t\t}\n\t");
} 
      // The help box is kept hidden in the page and shown through showDialog by the help icon next
      // to the add button.
      out.write("\n\t\n</script>\n<script>\n     parent.addToOnLoadScripts(\"loadTip()\",window);//NO I18N\n</script>\n\n<div id='dependency_add_help' class='hide'>\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"505\">\n  <tr>\n    <td class=\"helptool-shadow-tl\">&nbsp;</td>\n    <td class=\"helptool-shadow-tm\" height=\"50\">\n      <span class=\"floatright\"><img src=\"/images/spacer.gif\" class=\"exit1\" align=\"absmiddle\" border=\"0\" onClick='closeDialog();'/></span>\n      <img src=\"/images/spacer.gif\" class=\"helptool-icon\" style=\"margin-top:3px;\" align=\"absmiddle\" border=\"0\" /><b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.requests.adddependencies.notes"));
      out.write("</b>\n    </td>\n    <td class=\"helptool-shadow-tr\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td class=\"helptool-shadow-lm\">&nbsp;</td>\n    <td class=\"helptool-content\" valign=\"top\">\n      <table width='100%' cellpadding=\"4\" border='0' cellspacing='8'>\n        <tr>\n\t\t<td><li>");
      out.print(bnd.getString("sdp.requests.add.dependencies.note3"));
      out.write("</li></td>\n\t</tr>\n\t<tr>\n\t\t<td><li>");
      out.print(bnd.getString("sdp.requests.add.dependencies.note4"));
      out.write("</li></td>\n\t</tr>\n\t<tr>\n\t\t<td><li>");
      out.print(bnd.getString("sdp.requests.add.dependencies.note5"));
      out.write("</li></td>\n        </tr>\n\t<tr>\n\t\t<td><li>");
      out.print(bnd.getString("sdp.requests.add.dependencies.note2"));
      out.write("</li></td>\n        </tr>\n        <tr>\n\t\t<td><li>");
      // note1 is formatted with the group limit as its only argument.
      out.print(bnd.getString("sdp.requests.add.dependencies.note1", new String[]{String.valueOf(reqDepGroupLimit)}));
      out.write("</li></td>\n\t</tr>\n      </table>\n    </td>\n    <td class=\"helptool-shadow-rm\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td class=\"helptool-shadow-bl\">&nbsp;</td>\n    <td class=\"helptool-shadow-bm\">&nbsp;</td>\n    <td class=\"helptool-shadow-br\">&nbsp;</td>\n  </tr>\n</table>\n</div>\n      \n</body>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException is a normal stop and is not reported; any other throwable clears unsent
      // buffered output, when there is a buffer, and is passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns, so the page context is handed back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Renders the failure cells for CyclicDependency under the given parent tag; the cyclic-dependency
 * message appears only when operationState equals "failure". Returns true when the nested tag's
 * doEndTag asks to skip the page, which tells the caller to stop.
 */
private boolean _jspx_meth_logic_equal_2(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_equal_1, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // Writes through the page context's current writer, which is the same writer the caller is
    // using at that moment.
    JspWriter out = _jspx_page_context.getOut();
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_2 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_2.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_equal_1);
    _jspx_th_logic_equal_2.setName("operationState");
    _jspx_th_logic_equal_2.setScope("request");
    _jspx_th_logic_equal_2.setValue("failure");
    int _jspx_eval_logic_equal_2 = _jspx_th_logic_equal_2.doStartTag();
    if (_jspx_eval_logic_equal_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                \t\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\"></td>\n                \t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontBlack\"> ");
        out.print(bnd.getString("sdp.requests.cyclicdependencymark.failuremsg"));
        out.write(" </td>\n              \t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_2);
      return true;
    }
    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_2);
    return false;
  }

/**
 * Same pattern as the cyclic case, but writes the partial-association failure message when
 * operationState equals "failure"; a true result tells the caller to stop the page.
 */
private boolean _jspx_meth_logic_equal_5(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_equal_4, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_5 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_5.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_equal_4);
    _jspx_th_logic_equal_5.setName("operationState");
    _jspx_th_logic_equal_5.setScope("request");
    _jspx_th_logic_equal_5.setValue("failure");
    int _jspx_eval_logic_equal_5 = _jspx_th_logic_equal_5.doStartTag();
    if (_jspx_eval_logic_equal_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                \t\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\"></td>\n                \t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontBlack\"> ");
        out.print(bnd.getString("sdp.requests.partialdependencyassociation.failuremsg"));
        out.write(" </td>\n              \t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_5.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_5);
      return true;
    }
    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_5);
    return false;
  }

/**
 * Same pattern for PartialPermissionForDependencyAssociation, writing the partial-permission
 * failure message when operationState equals "failure"; a true result means the page must stop.
 */
private boolean _jspx_meth_logic_equal_8(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_equal_7, PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_8 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_scope_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_8.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_equal_7);
    _jspx_th_logic_equal_8.setName("operationState");
    _jspx_th_logic_equal_8.setScope("request");
    _jspx_th_logic_equal_8.setValue("failure");
    int _jspx_eval_logic_equal_8 = _jspx_th_logic_equal_8.doStartTag();
    if (_jspx_eval_logic_equal_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                \t\t\t\t\t\t\t<td valign=\"middle\"><img src=\"/images/spacer.gif\" class=\"alert-redicon-no\" hspace=\"4\" vspace=\"0\"></td>\n                \t\t\t\t\t\t\t<td valign=\"middle\" class=\"fontBlack\"> ");
        out.print(bnd.getString("sdp.requests.partialpermissionfordependencyassociation.failuremsg"));
        out.write(" </td>\n              \t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_8.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_8);
      return true;
    }
    _jspx_tagPool_logic_equal_value_scope_name.reuse(_jspx_th_logic_equal_8);
    return false;
  }
}
