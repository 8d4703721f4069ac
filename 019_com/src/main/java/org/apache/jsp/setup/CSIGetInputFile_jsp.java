/*
 * Renders the first step of a file-import wizard as an HTML page that posts a chosen file to
 * ImportCSI.do. The page head is written first: user and application JSON, logging and encoding
 * flags, and build-stamped scripts and styles, all skipped when the request already carries
 * JS_CSS_LOADED. The Struts form follows, with localized wizard buttons, a file input, and a
 * status area. That status area is filled from request attributes, a session attribute and a local
 * cache. The status helpers share mutable instance fields, and _jspService touches them only
 * inside a block synchronized on this. _jspInit must create the tag pools before any request uses
 * them, and _jspDestroy releases them.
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
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * One instance serves every request to this page, so the non-static fields below are shared by
 * concurrent requests rather than held per call.
 */
public final class CSIGetInputFile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Reset to false on each request before being read from the StatusMessageInDialog attribute;
   * true routes status text to the parent window's showOperationalStatus instead of drawing an
   * inline box.
   */
  boolean InDialog = false;
	/**
	 * Collects the plain message text of every StatusMessageForm rendered in one request;
	 * _jspService clears it before the list is built, and constructStatusDIV appends to it.
	 */
	String MessageString = "";
    /**
     * Index into the three parallel arrays below; set per form by constructStatusDIV, then
     * replaced by the priority code computed over all collected types.
     */
    int status_type = -1;
	/**
	 * Gathers the status type string of each rendered form so one overall type can be chosen by
	 * priority; replaced with a new list on every request.
	 */
	List operationTypes = new ArrayList();
	/**
	 * These three arrays are parallel: the position of a status key selects the icon class and box
	 * class at the same position, e.g. "operation_failed" is index 1, giving "alert-redicon-no"
	 * and "failurebox".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	/**
	 * Builds one message table for a form and has side effects on shared fields: it sets
	 * status_type, records the type in operationTypes and appends the localized text to
	 * MessageString, so it must run under the page's lock.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message += "<tr>";
        message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
        message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	    // The localized text is fetched a second time here so the dialog path can show it as plain
	    // text without the surrounding table markup.
	    MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
		message += "</tr>";
		message += "</table>";
		return message;
	}
	/**
	 * Linear search of operation_status for an exact, case-sensitive match; returns the position,
	 * e.g. "operation_info" gives 2, and returns -1 for null or any unknown key.
	 */
	private int getOperation_StatusIndex(String statusType){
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
     * Shared factory used to obtain and release the page context and the application's expression
     * factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to its last-modified value so the container can tell when
     * an included file has changed.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
        // Sized for exactly the three fragments registered below.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    }

    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Called once before any request; creates one pool per tag shape so tag handlers are reused
     * across requests instead of built each time.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the pooled tag handlers when the servlet is taken out of service.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody.release();
        _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
    }

    /**
     * Renders the whole page in one pass: head assets, the wizard form, and the status area, in
     * that order, all through the buffered writer.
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
            // Requests a page context with a session, an 8192-character buffer and auto-flush, so
            // session below is non-null and output can still be cleared on error.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


    // User JSON (login, type, direction and so on) and application JSON; both are later escaped
    // and handed to the browser as parent.sdp_user and parent.sdp_app.
    JSONObject sdp_user_obj  = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	sdp_app_obj.getBoolean("IS_MSP");//NO OUTPUTENCODING
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long userIDCl = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    String isFirstLogin=(String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
      
    // getLong and getString throw when a key is missing or of the wrong type; the empty catch
    // keeps any values read before the failure and leaves the rest null, so userType may stay
    // null.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE"); 
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID =sdp_user_obj.getLong("ACCOUNT_ID");
        
		userID = sdUserId;
        utype = sdUserType;   
        userType = utype;
     
    }
    catch(Exception ex){}

	
    // Only technicians get license details added to the application object, and this runs before
    // that object is serialized into the page.
    if("technician".equalsIgnoreCase(userType)){
        sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    
    SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd =  new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
    String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
    // Unlike the block above, this read is not guarded, so a missing DIRECTION key ends in the
    // page-level exception handler.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    // Acts as a once-per-request guard: the attribute is set after the head assets are written, so
    // a later include of the same head markup in the same request skips all of them.
    if(request.getAttribute("JS_CSS_LOADED") == null) {

        // Licensed installs of this kind get extra scripts and flags read from configuration; the
        // else branch writes fixed defaults for the same three JavaScript variables so client code
        // can always read them.
        if(ServiceDeskUtil.getInstance().isMSPLicense()){
            Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");//NO I18N 
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
            
// The build number is appended as a query string, so each new build gives a new URL and the
// browser does not reuse an old cached copy.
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
 // Chooses the right-to-left stylesheet only for the exact value "RTL"; every other direction gets
 // the default sheet.
 if(clientDirection.equals("RTL")) {
out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else {
out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 }
out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\n");
out.write("var isOnholdScheduleMandatory = ");
out.print(onholdScheduleMandatory);
out.write(";\n");
out.write("var isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\n");
                out.write("var isMSP = true; </script>\n    ");
        }else{
        
// Fixed client flags for the non-licensed case: on-hold schedule mandatory, topic groups disabled.
out.write("\n        <script>\n");
 
out.write(" \t    var isOnholdScheduleMandatory = true;\n");
 
out.write("\t    var isMSP = false;\n");
  
out.write("\t    var isTopicGroupEnabled = false;\n");
out.write("</script>\n    ");
}


out.write("\n    <!-- CWF START -->\n    ");

out.write('\n');
out.write('\n');

out.write("\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print( buildNum);
out.write("\"></script>\n");

    // Reads the level configured on the parent logger; Logger.getLevel returns null when the level
    // is inherited, and it then prints as "null".
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

// The user ID comes from the current credential when one exists, otherwise from the USERID
// parameter; a non-numeric value without "@" makes new Long throw, and that exception goes to the
// page-level handler.
Credential cred = AuthUtil.getUserCredential();//NO OUTPUTENCODING
if(cred != null){
	userIDCl = cred.getUserId();//NO OUTPUTENCODING
}else{
  	String user = request.getParameter("USERID");//NO OUTPUTENCODING
	// Skips empty values, the literal "null" and anything containing "@", so for example "42"
	// becomes 42 while "a@b" leaves userIDCl null.
	if(user != null && !user.equals("")&&!user.equals("null")&&!user.contains("@")){//No I18N
		userIDCl = new Long(user);//NO OUTPUTENCODING
	}
}


// The browser matches the printed level name against levelVals, e.g. "WARNING" gives 900; a null
// or unmatched name keeps the default of 800.
out.write("\n<script>\nvar curLevStr = '");
out.print( curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// A null ID prints as the bare word null, which is a valid JavaScript null.
out.print( userIDCl);
out.write(";\n</script>\n");

out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print( AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->");
 
out.write("  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// The attribute is JavaScript-escaped because it lands inside a quoted string literal.
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The system property is printed twice into quoted strings; only "false" or "no" turns
// enableEncoding off, and an unset property prints "null", leaving it on.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// Printed as a bare JavaScript expression, so the attribute is expected to be true, false or
// absent; when absent it prints null, which the following client check rejects.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print( buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each object is turned into its JSON text, escaped for a single-quoted JavaScript string, then
// parsed back into an object in the browser.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
// These client functions receive the context path, locale, build number and direction taken from
// the objects just parsed, so they must run after those assignments.
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print( request.getContextPath() );
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

request.setAttribute("JS_CSS_LOADED", "true");
    }

out.write("\n");
// Adds two jQuery helpers only when jQuery is loaded. formToJSON turns repeated field names into
// arrays, e.g. fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox sorts options
// case-insensitively, puts the "" and "-1" placeholders back at the top, and selects the first
// option.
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
 
// The integration script is added only when the Assets module is enabled, these settings are on,
// and the build is not an asset-only build; all three conditions must hold.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {

out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
 }
out.write('\n');
out.write('\n');

out.write("\n\n\n\n<title>");
// The product name is HTML-encoded because it goes into element text.
out.print(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));
out.write("</title>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");

      // The form uses multipart encoding so the browser can upload the file chosen in the theFile
      // input further down; the onsubmit check receives that input's value and returns its result.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("ImportCSI.do");
      _jspx_th_html_005fform_005f0.setEnctype("multipart/form-data");
      _jspx_th_html_005fform_005f0.setOnsubmit("return checkFileNameEmptyCSI(this.theFile.value);");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // The body is written once, and again only if doAfterBody asks for EVAL_BODY_AGAIN.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // Hidden divs whose ids equal their resource keys put localized strings into the page
          // without displaying them.
          out.write("\n<div class=\"hide\" id=\"sdp.import.csv.csi.choosefile\">");
          out.print( bnd.getString("sdp.import.csv.csi.choosefile") );
          out.write("</div>\n<div class=\"hide\" id=\"sdp.inventory.csvimport.error3\">");
          out.print( bnd.getString("sdp.inventory.csvimport.error3") );
          out.write("</div>\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder\"> <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"top\" class=\"tableHead ptop10\">");
          out.print( bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
          out.write(" &nbsp;:&nbsp;");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle"));
          out.write("</td>\n        </tr>\n        <tr>\n          <td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              \n              <tr class=\"fontBlack\">\n                <td height=\"400\" valign=\"top\" class=\"pad10\"> \n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr> \n                      <td valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\"> \n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr> \n                            <td><span class=\"fontBigBold\">");
          out.print( bnd.getString("sdp.admin.requesterImportWiz.impWizard"));
          out.write("</span><br> \n                              <span class=\"fontBlackBold\">");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.step") );
          out.write("&nbsp;:&nbsp;");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle") );
          // Previous is rendered disabled because this is the first step; Next is the submit
          // button named step.
          out.write("</span></td>\n                            <td class=\"alignright floatright\"> \n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr> \n                                  <td><input name=\"addnew223232\" type=\"button\" class=\"formStylebutton\" id=\"addnew223232\" title='");
          out.print( bnd.getString("sdp.admin.requesterCSVImp.previousTitle") );
          out.write("' value='");
          out.print( bnd.getString("sdp.admin.home.wizard.previous"));
          out.write("' disabled></td>\n                                  <td>\n\t\t\t\t\t\t\t\t  \t<input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew2232222\" title='");
          out.print( bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
          out.write("' value='");
          out.print( bnd.getString("sdp.admin.home.wizard.next"));
          out.write("'>\n\t\t\t\t\t\t\t\t  </td>\n                                  <td width=\"80\" class=\"alignRight\">\n\t\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t\t  <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" title='");
          out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
          out.write("' value='");
          out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
          out.write("'  onClick=\"javascript:window.close()\">\n\t\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t\t  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr> \n                      <td height=\"30\" valign=\"top\" class=\"fontBlack pad10\">");
          //  bean:message
          org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
          _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
          _jspx_th_bean_005fmessage_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
          _jspx_th_bean_005fmessage_005f0.setKey("sdp.import.csv.csi.importdefn");
          _jspx_th_bean_005fmessage_005f0.setArg0(xssEncoder.encodeHTML(SDDataManager.getInstance().getProductName(request)));//NO OUTPUTENCODING
          int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
          if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
          out.write("\n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n\t\t\t");
          out.write("\n\n\n\n\n");
          out.write('\n');

  		// Moves a message stored in the session into the request and removes it from the session,
  		// so it is shown on one request only.
  		if(request.getSession().getAttribute("StatusMessage") != null){
  			request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));//NO OUTPUTENCODING
  			request.getSession().removeAttribute("StatusMessage");
  		}
  		SDResourceBundle oper_bnd =  new SDResourceBundle(request);
        String addOperation = (String)request.getAttribute("ADDOPERATION");
        // The lock serializes every read and write of the shared instance fields below across
        // concurrent requests on this servlet.
        synchronized (this) {
        InDialog = false;
        // The flag is cleared first so a value from an earlier request never carries over into
        // this one.
        if (request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null"){
         InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");//NO OUTPUTENCODING
        }
    	String imageClass = "";
    	String message = "";
    	String msgboxType = "";
    	// Scans the status keys in array order, and the first key holding a request attribute or
    	// cached value wins. At the same key the request attribute is preferred. For example, a
    	// failed attribute beats an info cache entry because index 1 is checked before index 2.
    	for(int i=0;i<operation_status.length;i++){
    		Object operation_Attr = request.getAttribute(operation_status[i]);
    		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
    		if(operation_Attr != null || operation_cache != null){
        		imageClass = status_class[i];
        		msgboxType = status_msgbox_Type[i];
    		}
    		if(operation_Attr != null){
        		message = operation_Attr.toString();
        		break;
        	}else if(operation_cache != null){
                message = operation_cache.toString();
                // The cached entry is removed only when ADDOPERATION is absent; otherwise it stays
                // for a later read.
                if(addOperation == null){
                    ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
                }
                break;
            }
    	}
    	// The simple inline box appears only when a message was found and the status is not meant
    	// for a dialog.
    	if(!message.equals("") && !InDialog ){
    		
out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n");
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
out.print( oper_bnd.getString("sdp.common.operation.status.hide"));
out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n");
out.write("\t</tr>\n");
out.write("</table>\n");
out.write("<br>\n");
out.write("      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
  		}
  		// Second mechanism: StatusMessage may hold either a list of forms or a single form, and
  		// each one is rendered through constructStatusDIV.
  		Object statusMSG = request.getAttribute("StatusMessage");
  		// The shared accumulators are reset before building, since constructStatusDIV only ever
  		// appends to them.
  		MessageString = "";
  		Boolean modal  = false;
  		String status_message = "";
  		operationTypes = new ArrayList();
  		if(statusMSG != null && statusMSG instanceof ArrayList){
  			ArrayList statusList = (ArrayList)statusMSG;
  			
  			for(int i = 0; i < statusList.size(); i++){
  				// Separates messages in the plain text, e.g. forms "A" and "B" give MessageString
  				// "A<br>B".
  				if(i>0){
  					MessageString += "<br>";
  				}
  				status_message += constructStatusDIV((StatusMessageForm)statusList.get(i),oper_bnd);
  				
  			}
  			System.out.println("stmsg::"+status_message);
  		}
  		else if(statusMSG != null && statusMSG instanceof StatusMessageForm){
  			status_message = status_message + constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
  		}
  		// Replaces the last per-form index with one code chosen by priority over every collected
  		// type; the tests and array lookups below use this value.
  		status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
  		// Nothing in this part is written unless at least one StatusMessage form produced markup.
  		if(!"".equals(status_message)){
  			
out.write("\t\n");
out.write("\t\t<script>\t\n");
out.write("\t\t\tvar timeout = 5000; \t\n");
out.write("\t\t\t");
 // Only status code 0, the first entry of operation_status, keeps the 5000 ms auto-hide; any other
 // status stays until the user closes it.
 if(status_type != 0){
out.write("\t\n");
out.write("\t\t\t\t\ttimeout = null;\t");
 }
out.write("\n");
out.write("\t\t</script>\t\t");
 // Inline rendering puts the built tables in the page; otherwise the plain text is passed to the
 // parent window instead.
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
// When a timeout remains, the browser adds the hide class to the status div after that many
// milliseconds.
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
// The parent first measures the escaped text to get a width, then shows it using the icon and box
// classes picked by status_type.
out.write("\t\t\t\tvar wd = parent.getContentWidth(\"");
out.print( XSSEncoder.getInstance().encodeJS(MessageString));
out.write("\");\n");
out.write("\t\t\t\tparent.showOperationalStatus(\"");
out.print( XSSEncoder.getInstance().encodeJS(MessageString));
out.write("\",");
out.write('\'');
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
out.write("\n");
out.write("                    <tr> \n");
out.write("                      <td height=\"200\" align=\"center\" valign=\"middle\"> \n");
out.write("                        <table border=\"0\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\">\n");
out.write("                          <tr> \n");
out.write("                            <td nowrap=\"nowrap\" bgcolor=\"#EBEBEB\" class=\"fontBlackBold\">");
out.print( bnd.getString("sdp.inventory.assetImport.stepOne.locateFile"));
out.write(" &nbsp;:<br>\n");
out.write("                              <img src=\"/images/spacer.gif\" width=\"1\" height=\"8\"><br> \n");
out.write("\t\t\t\t\t\t\t  <input name=\"theFile\" type=\"file\" class=\"formstyle\" style=\"width:460px\" size=\"65\"> \n");
out.write("                            </td>\n");
out.write("                          </tr>\n");
out.write("                        </table>\n");
out.write("                        <br>\n");
out.write("                        <br>\n");
out.write("                        <br>\n");
out.write("                        <!--Start List View-->\n");
out.write("                        <!--End List View-->\n");
out.write("                      </td>\n");
out.write("                    </tr>\n");
out.write("                    <tr>\n");
out.write("                      <td valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.write("                          <tr> \n");
out.write("                            <td>&nbsp;</td>\n");
out.write("                            <td class=\"alignright floatright\"> \n");
out.write("                              <!--Start wizard controls -->\n");
out.write("                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n");
out.write("                                <tr> \n");
out.write("                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" title='");
out.print( bnd.getString("sdp.admin.requesterCSVImp.previousTitle") );
out.write("' value='");
out.print( bnd.getString("sdp.admin.home.wizard.previous"));
out.write("' disabled></td>\n");
out.write("                                  <td>\n");
out.write("\t\t\t\t\t\t\t\t  <input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew223222\" title='");
out.print( bnd.getString("sdp.admin.requesterCSVImp.nextTitle"));
out.write("' value='");
out.print( bnd.getString("sdp.admin.home.wizard.next"));
out.write("'>\n");
out.write("\t\t\t\t\t\t\t\t  </td>\n");
out.write("                                  <td width=\"80\" class=\"alignRight\"> <input name=\"addnew2232224\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232224\" title='");
out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
out.write("' value='");
out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
out.write("'  onClick=\"javascript:window.close()\" ></td>\n");
out.write("                                </tr>\n");
out.write("                              </table></td>\n");
out.write("                          </tr>\n");
out.write("                        </table></td>\n");
out.write("                    </tr>\n");
out.write("                  </table></td>\n");
out.write("              </tr>\n");
out.write("              <tr>\n");
out.write("                <td class=\"headligreenBg\"></td>\n");
out.write("              </tr>\n");
out.write("            </table></td>\n");
out.write("        </tr>\n");
out.write("      </table></td>\n");
out.write("  </tr>\n");
out.write("</table>\n");
          // A result other than EVAL_BODY_AGAIN ends the loop after one pass.
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // A SKIP_PAGE result from the form tag stops the page before the closing body and html tags;
      // the handler still goes back to its pool.
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      // Returning the handler to the pool lets the next request reuse it.
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction_005fonsubmit_005fenctype_005fnobody.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. Any other error first discards buffered, unsent
      // output if the buffer allows it, then goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns and errors, so the page context is always
      // given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
