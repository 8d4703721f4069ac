/*
 * Builds the dependency section for one request (the AssociatedEntityId parameter) and then copies
 * that markup into the parent window's "dependencyDetails" element. The _jspService method runs
 * from top to bottom in three stages. First it writes the shared head scripts and styles, at most
 * once per request, because the JS_CSS_LOADED attribute guards them. Next it collects operation
 * status messages and hands them to the parent window. Last it fetches the dependency counts and
 * writes the buttons, the included list table and a script that moves everything into the parent.
 * The status stage writes the instance fields InDialog, MessageString, status_type and
 * operationTypes, and constructStatusDIV writes the same fields, so that stage runs inside
 * synchronized(this).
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
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.json.JSONObject;

/**
 * One instance of this servlet serves every request, so its mutable instance fields are shared
 * between concurrent requests. The status block in _jspService only touches those fields while it
 * holds the lock on this.
 */
public final class WODependencyList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    boolean InDialog = false;
    /**
     * Holds the plain text of the collected status messages, joined with "<br>". The status block
     * empties it before each use and sends it, JS-encoded, to parent.showOperationalStatus.
     */
    String MessageString = "";
    int status_type = -1;
    /**
     * Collects the status type strings of every message passed to constructStatusDIV in one
     * request. The status block replaces it with a fresh list before each pass.
     */
    List operationTypes = new ArrayList();

    /**
     * Turns one StatusMessageForm into an HTML status box and returns it. It also records side
     * effects in shared fields: it stores the status index, appends the status type to
     * operationTypes and adds the localized text to MessageString. For example, a form whose type
     * is "operation_failed" resolves to index 1, which gives the box class "failurebox" and the
     * icon class "alert-redicon-no". The status type must be one of the four operation_status
     * names. Any other name, or null, yields -1, and the array lookup then throws
     * ArrayIndexOutOfBoundsException.
     */
    private String constructStatusDIV( StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
	int statustype = -1;
	statustype = getOperation_StatusIndex(statusForm.getStatusType());
	// This per-message value is temporary. The caller replaces it once all messages are collected.
	status_type = statustype;
	operationTypes.add(statusForm.getStatusType());
	String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+ status_msgbox_Type[statustype] +"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+ status_class[statustype] +"'></td>";
		message += "<td class='infobxmsg' id='operation_status_message'>"+ statusForm.getMSGi8nValue(oper_bnd) +"</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// Only the message text goes into MessageString. The caller inserts the "<br>" separator
		// before each message after the first.
		MessageString = MessageString+ statusForm.getMSGi8nValue(oper_bnd)+""; //No i18n
		message += "</tr>";
		message += "</table>";
		return message;
	}

    /**
     * These three arrays are parallel. Index 0 is success, 1 is failure, 2 is info and 3 is
     * warning, and the same index picks the attribute name, the icon class and the box class.
     */
    String[] operation_status = {
	    "operation_success", "operation_failed", "operation_info", "operation_warning"};

    String[] status_class = {
	    "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};

    String[] status_msgbox_Type = {
	    "successbox", "failurebox", "infobox", "warnbox"};

    /**
     * Returns the position of statusType in operation_status by comparing with equals, so the
     * match is case-sensitive. Null or an unknown name returns -1.
     */
    private int getOperation_StatusIndex(String statusType) {
	if (statusType == null) {
	    return -1;
	}
	for (int i = 0; i < operation_status.length; i++) {
	    if (operation_status[i].equals(statusType)) {
		return i;
	    }
	}
	return -1;
    }
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Lists the included fragment paths, each mapped to a stored long value. getDependants hands
   * this map back to the servlet runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(4);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/WODependencyListView.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Looks up the EL expression factory and the Tomcat instance manager once, from the servlet
   * context and the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole response in document order. Any Throwable raised along the way, including a
   * NumberFormatException from a missing or non-numeric AssociatedEntityId, is handled by the
   * catch block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;

    java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The page context has a session, an 8192-character buffer and auto-flush. Output still held
      // in the buffer can be discarded by the catch block if a later step fails.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// sdp_user_obj describes the logged-in user and sdp_app_obj describes the application. Both
	// objects are later serialized into parent.sdp_user and parent.sdp_app. getBoolean throws a
	// JSONException if IS_MSP is absent.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	boolean isMSPCustomerPortal = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname = null;
        Long userID = null;
        String utype = null;
        Long accountID = null;
        Long sdUserId = null;
        String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;

	String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	// The keys are read in order and any exception is swallowed. If an early key is missing, the
	// later variables stay null; for example, a missing LOGGEDIN_USERID leaves userType null, so
	// the license step below is skipped.
	try{ 
	  sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	  sdUserType = sdp_user_obj.getString("USERTYPE");
	  loginname = sdp_user_obj.getString("LOGINNAME");
	  accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	  userID = sdUserId;
          utype = sdUserType;
	  userType = utype;
	}catch(Exception ex){
	}

	// Only a technician's sdp_app_obj gets LICENSE_INFO, which then reaches the browser through
	// parent.sdp_app.
	if("technician".equalsIgnoreCase(userType))
	{
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}

	SDRequestWrapper wrapper= new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss = (String)request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	// DIRECTION must be present, because getString throws without it. Its value later picks the
	// RTL or the normal MSP stylesheet.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
     if(request.getAttribute("JS_CSS_LOADED") == null){
        // With an MSP license, the page loads the MSP scripts and sets the onhold and topic-group
        // flags from server configuration. Without one, the flags are fixed script values: onhold
        // mandatory true, topic groups false.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
			Boolean topicGroupEnabled;
			topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
			Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
    	
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");

        	// The comparison is exact and case-sensitive. Only "RTL" selects the right-to-left
        	// stylesheet.
        	if(clientDirection.equals("RTL")){
        	
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");
}else{
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");
}
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");
 }else{ 
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");  
      }
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
		// The parent logger's level is printed into the script below. If no level is set there,
		// the printed string is "null", which matches no level name.
		Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		Level curLev = defLogger.getParent().getLevel();
		Long userIDCl = null;
		// The user id comes from the credential when one exists. Otherwise it comes from the
		// USERID parameter, but only if the value is non-empty, not the text "null" and contains
		// no "@". A non-numeric value makes new Long throw NumberFormatException.
		Credential cred = AuthUtil.getUserCredential();
		if(cred!=null)
		{
			userIDCl = cred.getUserId();
		}
		else
		{
			String user = request.getParameter("USERID");
			if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
				userIDCl = new Long(user);
			}
		}
	
      out.write("\n");
      out.write("<script>\n");
      // The script maps the printed level name to a number through levelVals. For example, "FINE"
      // sets curLev to 500, while "null" or any unlisted name leaves the default of 800.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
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
      out.write("var userID = ");
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write('\n');
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print( AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      // The script turns enableEncoding off only when the disable.xss.encode system property is
      // the text "false" or "no". An unset property prints "null" and leaves encoding on.
      out.write("    if( '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print( System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both JSON strings are JS-encoded so they stay valid inside the single-quoted literal that
      // JSON.parse receives.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      // The styles are loaded for the context path, locale, build number and text direction. The
      // scripts are loaded for the context path, build number and locale.
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
      // Marks the head assets as written for the rest of this request.
      request.setAttribute("JS_CSS_LOADED","true");
      }
      out.write("\n");
      // formToJSON turns form fields into an object, and repeated names become arrays. For
      // example, two fields named "a" with values 1 and 2 give {a:["1","2"]}. sortSelectBox
      // removes the options with value '-1' and '', sorts the rest case-insensitively, puts the ''
      // option back and then the '-1' option above all others, and selects the first option.
      out.write("<script>\n");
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
 // The integration script is added only when the Assets module is enabled, DC settings are enabled
 // and this is not an asset build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){ 
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}  
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

    request.setAttribute("StatusMessageInDialog",true);

      out.write('\t');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// A status message left in the session is moved to the request
	if(request.getSession().getAttribute("StatusMessage")!=null)
	{
	    // Moving the message into the request and removing it from the session makes it show once,
	    // on this response only.
	    request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage") );
	    request.getSession().removeAttribute("StatusMessage");
	}

   	SDResourceBundle oper_bnd = new SDResourceBundle(request);
       	String addOperation = (String)request.getAttribute("ADDOPERATION");
	// The lock keeps concurrent requests from mixing their InDialog, MessageString, operationTypes
	// and status_type values while this block builds and prints them.
	synchronized (this) {
	InDialog = false;
	if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null")
	{
	    InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
	}

	String imageClass="";
	String message="";
	String msgboxType="";

	// The four status names are checked in array order, and the first one present in the request
	// attributes or in the local cache wins. At the same index the request attribute beats the
	// cache. For example, with operation_info in the request and operation_failed in the cache,
	// index 1 is reached first, so the cached failure message is used.
	for(int i=0; i<operation_status.length; i++)
	{

    	    Object operation_Attr = request.getAttribute(operation_status[i]);
	    Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);

	    // The icon and box classes follow the winning index, whether the message came from the
	    // request or from the cache.
	    if(operation_Attr!=null || operation_cache!=null)
	    {
		imageClass = status_class[i];
		msgboxType = status_msgbox_Type[i];
	    }

	    if(operation_Attr!=null)
	    {
		message = operation_Attr.toString();
		break;
	    }
	    else if(operation_cache!=null)
	    {
		message = operation_cache.toString();
		// A cached message is cleared after it is read, unless the ADDOPERATION attribute is set;
		// in that case it stays for a later read.
		if(addOperation==null)
		{
		    ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
		}
		break;
	    }
	}

	// Requires both a message and a non-dialog display. With InDialog forced true above, this
	// table is skipped.
	if(!message.equals("") && !InDialog)
	{

      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
      out.write("\t\t\t<div id='operation_status'>\n");
      out.write("<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n");
      out.write("\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n");
      out.write("\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n");
      out.write("\t</tr>\n");
      out.write("</table>\n");
      out.write("<br>\n");
      out.write("      \t\t\t</div>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");

	}


	String status_message = "";
	boolean isDialog = false;
	// Resets the shared list and text before constructStatusDIV appends to them, so messages from
	// an earlier request are not carried into this one.
	operationTypes = new ArrayList();
	Object statusMSG = request.getAttribute("StatusMessage");
	MessageString = "";
	// StatusMessage may hold either an ArrayList of StatusMessageForm objects or a single
	// StatusMessageForm. Any other type produces no status box.
	if(statusMSG!=null && statusMSG instanceof ArrayList)
	{
	    ArrayList statusList = ((ArrayList)statusMSG);
	    for(int statusIndex=0; statusIndex<statusList.size(); statusIndex++)
	    {
		// From the second message on, a "<br>" goes into MessageString before each message, so two
		// messages give "first<br>second".
		if(statusIndex>0)
		{
		    MessageString+="<br>"; //No i18n
		}
		status_message += constructStatusDIV( (StatusMessageForm)statusList.get(statusIndex), oper_bnd);
	    }
	    System.out.println("stmsg::"+status_message);
	}
	else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
	{
	    status_message += constructStatusDIV((StatusMessageForm)statusMSG, oper_bnd);
	}
	status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	if(!"".equals(status_message))
	{

      out.write("\t\n");
      out.write("\t\t<script>\t\n");
      out.write("\t\t\tvar timeout = 5000; \t\n");
      out.write("\t\t\t");
 // Only status code 0 (success) keeps the 5000 ms timeout and hides itself. Any other code sets
 // timeout to null, so the box stays until it is closed.
 if(status_type != 0){	
      out.write("\t\n");
      out.write("\t\t\t\t\ttimeout = null;\t");
 }
      out.write("\n");
      out.write("\t\t</script>\t\t");
 // When not in a dialog, the boxes are written inline. Otherwise the JS-encoded MessageString and
 // the classes for status_type are passed to parent.showOperationalStatus.
 if(!InDialog){

      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
      out.write("\t\t\t<div id='operation_status'>\n");
      out.write("\t\t\t\t");
      out.print(status_message);
      out.write("\n");
      out.write("\t\t\t\t<br>\n");
      out.write("      \t\t</div>\n");
      out.write("      \t\t<script>\n");
      out.write("\t\t\t\tif( timeout != null ){\n");
      out.write("\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n");
      out.write("\t\t\t\t}\n");
      out.write("      \t\t</script>\t\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");

	}else{

      out.write("\n");
      out.write("\t\t\t<script>\n");
      // The parent measures the message width first, and that width is passed to
      // showOperationalStatus together with the timeout.
      out.write("\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n");
      out.write("\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n");
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");
 	}
	}
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// The list shows active requests unless IsArchive is exactly "true".
	boolean isActiveReqs = true;
	String isArch = request.getParameter("IsArchive");
	if("true".equals(isArch))
	{
	    isActiveReqs = false;
	}

	String associatedEntityID = (String)request.getParameter("AssociatedEntityId");
	String module=(String)request.getParameter("Module");

	// The tab-switch handler depends on Module. Only the value "archived" selects
	// changeArcRequestTab.
	String onClickFunction="changeRequestTab";
	if(module!=null && "archived".equals(module))
		onClickFunction="changeArcRequestTab";

	// The active and archived counts come from the raw parameter. The total needs a numeric id, so
	// a missing or non-numeric AssociatedEntityId throws NumberFormatException here.
	Long reqsList = RequestDependencyUtil.getInstance().getActiveRequestCnt(associatedEntityID);
	Long arcReqsList = RequestDependencyUtil.getInstance().getArchiveRequestCnt(associatedEntityID);
	String reqDepCnt = RequestDependencyUtil.getInstance().getReqDepCount(new Long(associatedEntityID));
	int reqDepGroupLimit = RequestDependencyUtil.getInstance().reqDependencyGroupLimit();

      // These parent-window values are read by the final script, which uses TOTAL_DEPENDENCY_REQ
      // to update the counter and to detect zero.
      out.write("\n");
      out.write("<script>\n");
      out.write("\tparent[\"ACTIVE_DEPENDENCY_REQ\"] = ");
      out.print(reqsList);
      out.write(";\n");
      out.write("\tparent[\"ARCHIVE_DEPENDENCY_REQ\"] = ");
      out.print(arcReqsList);
      out.write(";\n");
      out.write("\tparent[\"TOTAL_DEPENDENCY_REQ\"] = ");
      out.print(reqDepCnt);
      out.write("; //NO OUTPUTENCODING\n");
      out.write("\tparent[\"DEPENDENCYGROUPLIMIT\"] = ");
      out.print(reqDepGroupLimit);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("<div id='WODependencyDetails_Impl' class='show'>\n");
      out.write("\t<div id='WODependencyDetailsInfo_DIV'>\n");
      out.write("    \t\t<div id=\"ui-framework-design1\">\n");
      out.write("    \t\t<!--  cwf: added classUIContainer vrbl -->\n");
      out.write("        \t\t<div class=\"ui-container-panel ieFullWidth\">\n");
      out.write("\n");
      out.write("<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("\t&nbsp;\t\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td>\n");
      out.write("\t\t\t");

		
      out.write('\n');
      out.write('\n');
      out.write("<div id=\"DependencyRequests_CC_TABLE\">\n");
      out.write("\n");
      out.write("<div class=\"ui-listnav-controls ui-listview-filterbg\" style=\"background:none\">\n");
      out.write("\n");
      out.write("\t<div class=\"clear proj-listnav-topspace\"></div>\n");
      out.write("        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n");
      out.write("\t\t\t\t<tr>\n");
      out.write("\t\t\t\t<td nowrap=\"nowrap\" valign=\"top\">\n");
      out.write("\t");
 // The add and remove buttons appear only with the ModifyRequests permission. They are clickable
 // only in the active view when Module is "request"; otherwise disabled copies are shown.
 if(sdpAuthUtil.isUserPermitted(request,"ModifyRequests")){ 
				if(isActiveReqs && module!=null && "request".equals(module))
				{
      out.write("\n");
      out.write("\t\t<label class=\"ui-button2 ui-button2-pos\"><input type=\"button\" id=\"associateDependency\" onClick=\"return checkDependencyCount('");
      out.print(xssEncoder.encodeJS(associatedEntityID));
      out.write("');\" class=\"ui-button-add2\" title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.adddependency.menu.tooltip"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.adddependency"));
      out.write("\"></label>\n");
      out.write("\t\t<label class=\"ui-button2\"><input type=\"button\" id=\"dissociateDependency\" onClick=\"dissociateReqDependency(this.form, '");
      out.print(xssEncoder.encodeJS(associatedEntityID));
      out.write("')\" class=\"ui-button-del2\" title=\"");
      out.print(bnd.getString("sdp.requests.dissociatelink.tooltip"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.tasks.removedependency"));
      out.write("\"></label>\n");
      out.write("\t\t");
 }else{ 
      out.write("\n");
      out.write("\t\t<label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\"><input type=\"button\" id=\"associateDependencyDisable\" class=\"ui-button-add2\" title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.adddependency.menu.tooltip"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.adddependency"));
      out.write("\"></label>\n");
      out.write("\t\t<label class=\"ui-button2\" trigger=\"disabled\"><input type=\"button\" id=\"dissociateDependencyDisable\" class=\"ui-button-del2\" title=\"");
      out.print(bnd.getString("sdp.requests.dissociatelink.tooltip"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.tasks.removedependency"));
      out.write("\"></label>\n");
      out.write("\t\t");
 }
      out.write('\n');
      out.write('\t');
 } 
      out.write("\n");
      // The dependency graph button is always shown and passes the encoded module and id to
      // loadRequestDependencies.
      out.write("\t\t<label class=\"ui-button2\"><input type=\"button\" id=\"reqDependencyGraph\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.viewandmarkdependencies"));
      out.write("\" onclick=\"loadRequestDependencies('");
      out.print(xssEncoder.encodeJS(module));
      out.write("','");
      out.print(xssEncoder.encodeJS(associatedEntityID));
      out.write("')\" value=\"");
      out.print(bnd.getString("sdp.task.details.tabdependencies"));
      out.write("\" class=\"ui-button-dependency\"></label>\n");

				// The active and archived tabs appear only when archived dependencies exist. In
				// the active view the active tab is disabled and the archive tab switches with
				// '&IsArchive=true'. In the archived view the roles are swapped.
				if(arcReqsList > 0)
				{
					if(isActiveReqs)
					{

      out.write("\n");
      out.write("\t \t<label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n");
      out.write("\t\t\t<input id=\"activereqdep\" type=\"button\" class=\"ui-button\" value=\"");
      out.print(bnd.getString("sdp.contract.listViewI.active"));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.header.requests"));
      out.write(' ');
      out.write('(');
      out.print(reqsList);
      out.write(")\" title=\"");
      out.print(bnd.getString("sdp.contract.listViewI.active"));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("\">\n");
      out.write("                </label>\n");
      out.write("                <label class=\"ui-button2 ui-button2-pos\">\n");
      out.write("\t\t\t<input id=\"archivereqdep\" type=\"button\" class=\"ui-button\"  onClick=\"");
      out.print(onClickFunction);
      out.write("('dependencyDetails','&IsArchive=true')\" value=\"");
      out.print(bnd.getString("sdp.archive.arcRequests"));
      out.write(' ');
      out.write('(');
      out.print(arcReqsList);
      out.write(") \" title=\"");
      out.print(bnd.getString("sdp.archive.arcRequests"));
      out.write("\">\n");
      out.write("                </label>\n");
      out.write("         ");
}else { 
      out.write("\n");
      out.write("                <label class=\"ui-button2 ui-button2-pos\" >\n");
      out.write("\t\t\t<input id=\"activereqdep\" type=\"button\" class=\"ui-button\"  onClick=\"");
      out.print(onClickFunction);
      out.write("('dependencyDetails');\" value=\"");
      out.print(bnd.getString("sdp.contract.listViewI.active"));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.header.requests"));
      out.write(' ');
      out.write('(');
      out.print(reqsList);
      out.write(") \" title=\"");
      out.print(bnd.getString("sdp.contract.listViewI.active"));
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.header.requests"));
      out.write("\">\n");
      out.write("\t\t</label>\n");
      out.write("                <label class=\"ui-button2 ui-button2-pos\" trigger=\"disabled\">\n");
      out.write("\t\t\t<input id=\"archivereqdep\" type=\"button\" class=\"ui-button\"  value=\"");
      out.print(bnd.getString("sdp.archive.arcRequests"));
      out.write(' ');
      out.write('(');
      out.print(arcReqsList);
      out.write(")\" title=\"");
      out.print(bnd.getString("sdp.archive.arcRequests"));
      out.write("\">\n");
      out.write("                </label>\n");
      out.write("         ");
}
				}
      out.write("\n");
      out.write("\n");
      out.write("</td>\n");
      out.write("    \n");
      out.write("    \t\t<td nowrap=\"nowrap\" valign=\"top\" class=\"pleft20\">\n");
      out.write("\t\t\t\t<span class=\"ui-list-counter floatleft\" id=\"DependencyRequests_NAV\"></span>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("    \t\t</tr>\n");
      out.write("        </table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"ui-tablelist1\">\n");
      out.write(" <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> \n");
      out.write("\t<tr>\n");
      out.write("    \t\t<td valign=\"top\"> \n");
      out.write("        \t\t<form name=\"AssoReqForm\" onsubmit=\"return updateFormValues('DependencyRequests', this);\" method='post' target='SDPHeaderFrame'>\n");
      out.write("\t\t\t\t");
      // "/DependencyRequests.cc" contains no '?', so the query always starts with '?'. WorkorderId
      // carries the URL-encoded entity id, and the include does not flush the buffer first.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/DependencyRequests.cc" + (("/DependencyRequests.cc".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("WorkorderId", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(associatedEntityID), request.getCharacterEncoding()), out, false);
      out.write("\n");
      out.write("\t\t\t</form>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\t\n");
      out.write(" </table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write(" </table>\n");
      out.write("\t\t\t</div>\n");
      out.write("\t\t</div>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      // The script copies the rendered markup into the parent's dependencyDetails element and
      // refreshes ReqDepMark_Cnt when that element exists. It then runs the parent's onload
      // scripts and tooltips, and calls deleteLastDependentReq when the total count is 0.
      out.write("<script>\n");
      out.write("\tparent.document.getElementById(\"dependencyDetails\").innerHTML = document.getElementById(\"WODependencyDetails_Impl\").innerHTML;//No i18N\n");
      out.write("\tif(parent.document.getElementById(\"ReqDepMark_Cnt\") != null)\n");
      out.write("\t{\n");
      out.write("\t\tparent.document.getElementById(\"ReqDepMark_Cnt\").innerHTML = \"(\" + parent[\"TOTAL_DEPENDENCY_REQ\"] + \")\"; //NO I18N\n");
      out.write("\t}\n");
      out.write("\tparent.execOnLoadScripts(window);\n");
      out.write("\tparent.loadTip();\n");
      out.write("\tif(parent[\"TOTAL_DEPENDENCY_REQ\"] == 0)\n");
      out.write("\t{\n");
      out.write("\t\tparent.deleteLastDependentReq('");
      out.print(xssEncoder.encodeJS(associatedEntityID));
      out.write("');\n");
      out.write("\t}\n");
      out.write("</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other Throwable first clears whatever output
      // has not been flushed and then goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released whether the page finished or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
