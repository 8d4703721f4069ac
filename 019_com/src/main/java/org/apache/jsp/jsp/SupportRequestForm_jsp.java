/*
 * Renders the "report an issue" support page as one HTML response and, for a user permitted as
 * SDAdmin, shows an email form prefilled with license and environment details taken from a
 * request-scoped bean. Each request runs through _jspService in a fixed order. It reads the user
 * and application JSON objects, writes the shared script and style includes at most once per
 * request (guarded by the JS_CSS_LOADED request attribute), and defines two jQuery helpers. It
 * then checks authorization, clears the server's support folder, picks a recipient address, and
 * writes either the form or a redirect script. All output is buffered in a JspWriter, so a failure
 * can discard partial markup before the error is handed to the page context.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.action.SupportZipUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.form.SupportRequestBean;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * The container reuses one instance for many requests, so every value tied to a single request is
 * a local inside _jspService. The fields are set only at class load or in _jspInit.
 */
public final class SupportRequestForm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all requests; it hands out the page context at the start of _jspService and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its recorded modification time, so the container can tell
   * through getDependants when the page must be rebuilt because a fragment changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportIssueIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SupportFileDetailsInclude.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Called once by the container before the first request. It needs the servlet config, so it
   * cannot run before the servlet has been initialised.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Per-request entry point. All page state lives in these locals, and every exit path, including
   * the early return after a failed authorization check, passes through the finally block.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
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
      // Set before the page context is created so that the writer it supplies encodes the page as
      // UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is required, an 8192-character buffer,
      // and autoflush on. The buffer is what lets the catch block below discard output that has
      // not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page asks for a session, so one is created if absent; this is why session.getAttribute
      // below needs no null check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>");
      out.write("\n");
      out.write("<html>");
      out.write("\n");
      out.write("<head>");
      out.write("\n");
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

	// One object holds the logged-in user's details and the other holds application-wide details.
	// getBoolean throws if IS_MSP is missing, and that exception reaches the outer catch rather
	// than the inner one.
	JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
	boolean isMSPLicense = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	// These stay null unless the lookups in the try block succeed, and a null utype later sends
	// the user to the authorization error page.
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	String isFirstLogin = (String) session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc = null;
	// The first lookup that throws stops the ones after it. For example, if ACCOUNT_ID is absent,
	// sdUserId, sdUserType and loginname are set, but userID, utype and userType stay null, so the
	// SDAdmin check below redirects.
	try{
		sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
		sdUserType = sdp_user_obj.getString("USERTYPE");
		loginname = sdp_user_obj.getString("LOGINNAME");	
		accountID = sdp_user_obj.getLong("ACCOUNT_ID");
		userID = sdUserId;
		utype = sdUserType;
		userType = utype;
	}
	catch(Exception ex){}
	// Only technicians get license details. They are added before sdp_app_obj is serialized into
	// the page further down, so the browser receives them in parent.sdp_app.
	if("technician".equalsIgnoreCase(userType)){
	 	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	
	SDRequestWrapper wrapper = new SDRequestWrapper(request);

	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	// The build number is appended as a query string to each script and style URL, so the URLs
	// change whenever the build changes.
	String buildNum = SDDataManager.getInstance().getBuildNumber();

	com.adventnet.servicedesk.utils.SDAuthorizationUtil sdpAuthUtil = (com.adventnet.servicedesk.utils.SDAuthorizationUtil)ServiceDeskUtil.getSDAuthorizationUtil();
	// Each of these is null when the attribute is absent. isNewPage is JS-encoded when written
	// out, while fromIframe is printed as a bare script expression, so an absent value appears in
	// the script as null.
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	
	


	ResourcesUtil ru = ResourcesUtil.getInstance();
	ru.getLocale(request);	
	// getString throws if DIRECTION is missing. The value must be exactly "RTL", case-sensitive,
	// to select the right-to-left stylesheet.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	
	
 // The shared includes are written at most once per request. The attribute is set at the end of
 // this block, so a second pass through this page in the same request skips straight to the jQuery
 // helpers.
 if(request.getAttribute("JS_CSS_LOADED")== null){

  	  // The license is decided here through ServiceDeskUtil, not from the IS_MSP value read into
  	  // isMSPLicense, and the two are used in different places.
  	  if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
	  	 // Both values are printed straight into script. A null Boolean is printed as the literal
	  	 // null, which the browser script treats as falsy.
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
 }else{
 
      // Non-MSP pages get fixed values for the same three script variables, so client code can
      // read them without checking whether they exist.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

    	}
    	
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

// The level sent to the browser is the parent logger's level. If that level is unset, it prints as
// "null", no name in the script's table matches, and curLev keeps its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();

// The user ID comes from the current credential when there is one, otherwise from the USERID
// request parameter. The parameter is ignored when it is empty, the text "null", or contains "@".
// For example, "42" gives 42, "a@b" gives null, and a non-numeric value such as "abc" throws
// NumberFormatException, which ends in the outer catch.
Long userIDCl = null;
Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}else
	{
		String user = request.getParameter("USERID");
		if(user!=null && (!user.equals("") && (!user.equals("null")) && !user.contains("@"))){
			userIDCl = new Long(user);
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script converts the printed level name to its number by scanning levelVals. For
      // example, "FINE" sets curLev to 500, and any unmatched name leaves it at 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice inside quotes. When it is unset, both print as
      // "null", neither comparison matches, and enableEncoding stays true.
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
      // The JSON is turned into text and then JS-encoded so it can sit inside a single-quoted
      // literal. The browser rebuilds it with JSON.parse and stores it on the parent window, where
      // the includeSDPStyle and includeSDPScripts calls read the locale, build number and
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
 // Setting the attribute last means the includes above count as loaded only after all of them have
 // been written.
 request.setAttribute("JS_CSS_LOADED","true");
 }
      // The helpers are defined only if jQuery is already on the page. formToJSON turns repeated
      // field names into arrays, so two fields named "a" holding "1" and "2" give {a:["1","2"]}.
      // sortSelectBox takes out the "" and "-1" placeholder options and sorts the rest
      // case-insensitively. It then puts back the "" option followed by the "-1" option ahead of
      // the sorted ones and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

	    // The integration script is added only when the Assets module is enabled, the DC settings
	    // are on, and this is not an asset build; all three must hold.
	    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	    }
	
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // A null utype, meaning the user lookup failed, redirects the same way as a missing SDAdmin
 // permission. The redirect is done by a client-side script followed by a return. The return stays
 // inside the try, so the page context is still released in the finally block.
 if((utype == null) || !(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) ) { 

      out.write("\n\t<script>\n\t\tdocument.location.href=\"/jsp/AuthError.jsp\";\n\t</script>\n\n");
      return;
 }

		//Deleting the contents of support folder to create the support file
		String filePath = System.getProperty("user.dir") + File.separator + ".." + File.separator ;
		
		// The folder is cleared on every authorized load, including loads that end in the redirect
		// to SDNotify.jsp because no bean is present. It is resolved against the parent of the
		// working directory.
		File supportFolder = new File( filePath + File.separator + "bin" + File.separator + "Attachments" + File.separator + "support" );
		SupportZipUtil.deleteDirectoryIfExists( supportFolder );

		// The recipient is chosen in order: the default first, replaced by the asset or MSP
		// address, and then by the evaluation address for trial or free licenses, which wins over
		// both. For example, an MSP install with license type "Trial" ends with the evaluation
		// address.
		String toAddress = "desk-support@vendor.example";

		if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			toAddress = "asset-support@vendor.example";
		}
		else if(isMSPLicense){
		 toAddress = "msp-support@vendor.example";
		} 
		// The form is drawn only when this request attribute holds a bean; otherwise the page
		// writes a script that redirects to SDNotify.jsp.
		SupportRequestBean srb = (SupportRequestBean)request.getAttribute("supportRequestForm");
		if(srb != null) {
			// The sender address falls back from the bean's email to the current user's stored
			// email and finally to an empty string. The empty string still goes through encodeHTML
			// into the From field's value attribute.
			String email = srb.getEmail();
			if(email == null){
				email = ServiceDeskUtil.getInstance().getUserEMailID(ServiceDeskUtil.getInstance().getUserId());
				if(email == null){
					email = "";
				} 
			}

			String licenseType = srb.getLicenseType();

			//Trial and free licenses are sent to the evaluation address
			if("Trial".equals(licenseType) || "Free".equals(licenseType)){
				toAddress = "eval@vendor.example";
			}

			

      // On window load, the script hides the attachment area, creates the rich-text editor over
      // the HTMLDesc textarea, fills the read-only To field, and only then sets the editor
      // content. The editor has to exist before editor.setHTML runs.
      out.write("\n\t<html>\n\t\t<head>\n\t\t\t<script type=\"text/javascript\" src=\"/scripts/reportIssue.js\" ></script>\n\t\t\t<script>\n\t\t\t\t//SD-63863 issue fix\n\t\t\t\tjQuery(window).load(function()\n\t\t\t\t{\n\t\t\t\t\tjQuery(\"#attachmentDiv\").hide();\n\t\t\t\t\tSDP_CreateHTMLArea('HTMLDesc', ' insertimage ', 'wysiwyg', \"true\");\n\t\t\t\t\tjQuery(\"#toEmailSearch\").val(\"");
      // encodeJS is used because the address lands inside a double-quoted script string, not in
      // HTML.
      out.print(xssEncoder.encodeJS(toAddress));
      out.write("\");//No I18N\n\t\t\t\t\tvar editorLoadContent = \"<b>Issue Description</b>(Describe your issues here)<br /><br /><br /><br /><br />\";//No I18N\n\t\t\t\t\teditorLoadContent+= \"<b>License Info</b><br />\" +\"License Type = ");
      // Each bean value is HTML-encoded because it ends up as editor markup. The values after
      // License Info are wrapped in "@...@" markers inside the editor text.
      out.print(xssEncoder.encodeHTML(srb.getLicenseType()));
      out.write("<br />Product = ");
      out.print(srb.getProductType());
      out.write("<!-- NO OUTPUTENCODING --><br /><br />\";//No I18N\n\t\t\t\t\teditorLoadContent+= \"@Name = ");
      out.print(xssEncoder.encodeHTML(srb.getUserName()));
      out.write("@<br />\"+\"@Mobile Number = ");
      out.print(xssEncoder.encodeHTML(srb.getMobileNo()));
      out.write("@<br />\"+\"@Database Name = ");
      out.print(xssEncoder.encodeHTML(srb.getDbName()));
      out.write("@<br />@Database Version = ");
      out.print(xssEncoder.encodeHTML(srb.getDbVersion()));
      out.write("@<br />\"+\"@Current Build = ");
      out.print(xssEncoder.encodeHTML(srb.getBuildNo()));
      out.write("@<br />@32 / 64 bit installation = ");
      out.print(xssEncoder.encodeHTML(srb.getBitNo()));
      out.write("@<br />@Logged in users = ");
      out.print(srb.getLogInUser());
      // The time zone is not filled in on the server; the browser reads it from parent.sdp_user,
      // which the shared includes set earlier on the page.
      out.write("@<br />@Zone = \"+parent.sdp_user.USERTIMEZONECODE+\"@\";//No I18N NO OUTPUTENCODING\n\t\t\t\t\teditor.setHTML(editorLoadContent);\n\t\t\t\t});\n\t\t\t</script>\n\t\t</head>\n\t\t<body>\n\t\t\t<div id=\"loadingDIV\" class=\"status-window showLoaded\" style=\"display:none\">\n\t\t\t\t<table cellspacing=\"0\" cellpadding=\"10\" border=\"0\" align=\"center\" class=\"status-window-table\">\n\t\t\t\t\t<tbody>\n\t\t\t\t\t\t<tr valign=\"top\" align=\"left\">\n\t\t\t\t\t\t\t<td width=\"45\" nowrap=\"nowrap\" align=\"center\">\n\t\t\t\t\t\t\t\t<img width=\"35\" height=\"35\" border=\"0\" class=\"waitGIF\" src=\"/images/spacer.gif\">\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td width=\"100\" valign=\"middle\" nowrap=\"nowrap\" >\n\t\t\t\t\t\t\t\t<span class = \"fontWhite\" id=\"loadingmsg\"></span>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</tbody>\n\t\t\t\t</table> \n\t\t\t</div>\n\t\t\t<table>\t\n\t    \t\t");
      out.write("<table>\n\t<tr class=\"whitebgBorder\">\n\t\t\t<td valign=\"middle\" class=\"tableHead\" colspan=\"2\">");
      out.print(bnd.getString("sdp.support.reportissue"));
      out.write("</td>\n\t</tr>\n\t<tr>\n\t\t<td></td>\n\t\t<td>\n\t\t\t<div id=\"message\" style = \"display:none\">\n\t\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"3\" class=\"successbox\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td valign=\"absmiddle\" id = \"replyMsg\" class=\"fontBlack\" style = \"width:100%\"> </td>");
      // The form has no submit input; sending goes through the checkMandatory handler on the Send
      // button.
      out.write("\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n\t<form name = \"SDNotifyForm\">\n\t<tr>\n\t\t<td height=\"22\" class=\"fontBlack pad5\" nowrap ><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.common.mail.from"));
      out.write("</td>\n\t\t<td  class=\"fontBlack\"><input name=\"fromAddress\" style=\"width:100%\" class=\"formStyle expand20-80\" id=\"fromEmailSearch\" value =\"");
      // The address goes into a double-quoted attribute value, so it is HTML-encoded.
      out.print(xssEncoder.encodeHTML(email));
      out.write("\" /></td> <!--NO OUTPUTENCODING-->\n\t</tr>\n\t<tr>\n\t\t<td height=\"22\" class=\"fontBlack pad5\" nowrap >");
      out.print(bnd.getString("sdp.common.mail.to"));
      out.write("</td>\n        <td  class=\"fontBlack\"><input name=\"notificationTo\" style=\"width:100%\" class=\"formStyle expand20-80\" id=\"toEmailSearch\" readonly=\"true\" /></td>\n\t</tr>\n\t<tr>\n\t\t<td height=\"22\" class=\"fontBlack pad5\" nowrap >");
      out.print(bnd.getString("sdp.common.cc"));
      out.write("</td>\n        <td class=\"fontBlack\"><input name=\"ccAddress\" style=\"width:100%\" class=\"formStyle expand20-80\" id=\"ccEmailSearch\" /></td>\n\t</tr>\n\t<tr>\n\t\t<td valign=\"top\" class=\"fontBlack pad5\" height=\"22\" width=\"2%\"  nowrap><span class=\"mandatory\">*</span>");
      out.print(bnd.getString("sdp.common.subject"));
      out.write("</td>\n        <td valign=\"top\" width=\"98%\"><input name=\"subject\" value=\"\" id = \"subject\" class=\"formstyle\" style=\"width:100%\" required /></td>\n\t</tr>\n\t\n\t<tr>\n\t\t<td valign=\"top\" nowrap=\"\" class=\"fontBlack pad5\">");
      out.print(bnd.getString("sdp.inventory.newDomain.desc"));
      out.write("</td>\n\t\t<td valign=\"top\" colspan=\"3\" >\n\t\t\t<textarea name=\"description\" style=\"height: 300px; width: 100%; overflow:auto\" class=\"formstyletextarea\" id=\"HTMLDesc\"></textarea>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td valign=\"top\" nowrap=\"\" class=\"fontBlack pad5\"><label>");
      out.print(bnd.getString("sdp.support.supportfile"));
      // The default support-file checkbox starts checked. The hidden 1px iframe and the download
      // link give the client scripts a place to build and fetch that file without leaving the
      // page.
      out.write("</label></td>\n\t\t<td>\n\t\t\t<iframe id=\"supportCreationFrame\" src='/framework/html/blank.html' width='1px' height=\"1px\" src='' style='visibility:hidden'></iframe>\n\t\t\t<div id = \"selectSupport\" style=\"position:relative;margin-left:10px;margin-top:15px\">\n\t\t\t\t<div id=\"defaultFile\">\n\t\t\t\t\t<label>\n\t\t\t\t\t\t<input type=\"checkbox\" checked=\"\" id=\"supportFile\" name=\"attachment\" onclick = \"greyOutThisLabel()\">\n\t\t\t\t\t\t<span>");
      out.print(bnd.getString("sdp.support.reportissue.attachdefault"));
      out.write("</span>\n\t\t\t\t\t</label>\n\t\t\t\t\t<span id=\"download\" class=\"fontBigBold\" onclick='downloadDefaultSupportFile()' style=\"position:relative;cursor:pointer\">&nbsp;");
      out.print(bnd.getString("sdp.support.reportissue.downloadlink"));
      out.write("</span>\n\t\t\t\t\t");
      out.write("\n\n\t\t\t\t\t<span><img border=\"0\" src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" onclick=\"showSupportFileContents();\" id=\"helpMsg\" style=\"position:relative;top:4px\"></span>\n\t\t\t\t</div>\n\n\t\t\t\t<div class = \"mtop5\">\n\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"invokeFileAttachment('Support');\" class=\"linkBorder\">");
      out.print(bnd.getString("sdp.common.attach.file"));
      out.write("</a>\n\t\t\t\t");
      out.write("</span></label>\n\t\t\t\t</div>\n\t\t\t\t<iframe style=\"display:none;\" src=\"/framework/html/blank.html\" name=\"SupportFrame\" id=\"attachmentFormDiv\"></iframe>\n\t\t\t\t");
      // The hidden multi-selects hold the names, paths, sizes and descriptions of attached files
      // for the client scripts. Show_Att_Desc is set on the parent window to false before they are
      // used.
      out.write("\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n\t<tr><td></td></tr>\n\t<tr>\n\t\t<td>\n\t\t\t<script>parent[\"Show_Att_Desc\"] = false;</script>\n\t\t\t<select class='hide' name=\"attach\" multiple></select>\n            <select class='hide' name=\"attPath\" multiple></select>\n            <select class='hide' name=\"attSize\" multiple></select>\n            <select class='hide' name=\"att_desc\" multiple></select>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td></td>\n\t\t<td><div id=\"displayAttachments\" style=\"margin-bottom:10px;\"></div></td>\n\t</tr>\n\t");
      out.write("\n\t<tr><td></td></tr>\n\t<tr><td></td></tr>\n\t<tr class=\"formSubmitBG\">\n\t\t<td colspan = \"2\" align=\"center\" style=\"border:none;\" width = \"10%\">\n        \t<input type=\"button\" id = \"sbtn\" name=\"submitBtn\" value= \"");
      out.print(bnd.getString("sdp.common.send"));
      out.write("\" class=\"btn btn-primary\" onclick = \"checkMandatory()\" >   \n            <input type=\"button\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" onclick=\"javascript:window.close()\" class=\"btn btn-default\" title=\"Cancel\">\n\t\t</td>\n\t</tr>\n\t</form>\n</table>\n");
      out.write("\n\t\t\t\t");
      // This panel starts hidden and lists what the support file contains. The help icon and the
      // panel's close image both call showSupportFileContents to toggle it.
      out.write("<div id=\"supportFileContentDiv\" style=\"display:none; position: absolute; left: 220px; top: 90px; z-index: 100;\">\n    <table width=\"90%\" align='left'  height=\"600\"    valign=\"top\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n            <td valign=\"top\">\n                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                        <td class=\"helptool-shadow-tl\"></td>\n                        <td nowrap class=\"helptool-shadow-tm\">                          \n                            <span class=\"floatRight\">\n                                <img class=\"exit1\" border=\"0\" align=\"absmiddle\" onclick=\"showSupportFileContents();\" src=\"/images/spacer.gif\"/>\n                            </span>\n                            <span class=\"fontBlackBold\">");
      out.print(bnd.getString("sdp.support.reportissue.helpmsgtitle"));
      out.write("</span>");
      out.write("\n                        </td>\n                        <td class=\"helptool-shadow-tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"helptool-shadow-lm\"></td>\n                        <td class=\"helptool-content\">\n                            <table cellpadding=\"3\" cellspacing=\"3\" border=\"0\" width=\"100%\" >\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" >");
      out.print(bnd.getString("sdp.support.reportissue.dbinfo"));
      out.write("</td>");
      out.write("\n                                </tr>  \n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" >");
      out.print(bnd.getString("sdp.support.reportissue.loginusers"));
      out.write("</td>");
      out.write("\n                                </tr> \n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" >");
      out.print(bnd.getString("sdp.support.reportissue.bits"));
      out.write("</td>");
      out.write("\n                                </tr>                                    \n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" >");
      out.print(bnd.getString("sdp.support.reportissue.upgradedetails"));
      out.write("</td>");
      out.write("\n                                </tr>                                    \n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" class=\"\" >Schedulelist.html</td>");
      out.write("\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >Serverout0 and Serverout1.txt. (");
      out.print(bnd.getString("sdp.support.reportissue.serveroutinfo"));
      out.write(")</td>");
      out.write("\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >Threaddump0 and Threaddump1.txt. (");
      out.print(bnd.getString("sdp.support.reportissue.threadumpinfo"));
      out.write(")</td>");
      out.write("\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >Boot.log (");
      out.print(bnd.getString("sdp.support.reportissue.bootloginfo"));
      out.write(")</td>");
      out.write("\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >Wrapper.log (");
      out.print(bnd.getString("sdp.support.reportissue.wapperloginfo"));
      out.write(")</td>");
      out.write("\n                                </tr>\n\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" class=\"\" >BuildInfo.xml , SdpArchitecture.xml.(");
      out.print(bnd.getString("sdp.support.reportissue.buildinfo"));
      out.write(")</td>");
      out.write("\n                                </tr>\n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >Wrapper.conf , run,bat , startdb.bat , run.bat , backUpData.bat , restoreData.bat.(");
      out.print(bnd.getString("sdp.support.reportissue.javatuningfiles"));
      out.write(")</td>");
      out.write("\n                                </tr>                                            \n                                <tr >\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\" valign=\"middle\" ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\">Sp_who2.html.(");
      out.print(bnd.getString("sdp.support.reportissue.mssqllogs"));
      out.write(")</td>");
      out.write("\n                                </tr>\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\" valign=\"middle\" ><img width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td colspan=\"3\" class=\"\" >Block.txt(");
      out.print(bnd.getString("sdp.support.reportissue.blockedqueriesinmssql"));
      out.write(").</td>");
      out.write("\n                                </tr>\n                                <tr>\n                                    <td width=\"5%\" ></td>\n                                    <td width=\"1%\"  valign=\"middle\"  ><img  width=\"8\" height=\"8\" src=\"/images/get_start.gif\"></td>\n                                    <td  class=\"fontBlack\" >SystemInfo.xml(");
      out.print(bnd.getString("sdp.support.reportissue.systeminfo"));
      out.write(").</td>");
      out.write("\n                                </tr>\n                            </table>\n                        </td>\n                        <td class=\"helptool-shadow-rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"helptool-shadow-bl\"></td>\n                        <td class=\"helptool-shadow-bm\"></td>\n                        <td class=\"helptool-shadow-br\"></td>\n                    </tr>\n                </table>\n            </tr>\n    </table>\n</div>\n");
      // Closes the table, body and html elements opened for the form.
      out.write("\n\t\t\t</table>\n\t\t\t</div>\n\t\t</body>\n\t</html>\n\t");

	}else{

      // With no bean in the request, the browser is sent to SDNotify.jsp by script. The support
      // folder has already been cleared by this point.
      out.write("\n\t<script>\n\t\tdocument.location.href=\"/jsp/SDNotify.jsp\";\n\t</script>\n");

	}

      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page deliberately stopped, so it is not treated as an error.
      // For any other throwable, unsent buffered output is discarded, and the throwable is then
      // passed to the page context's error handling. Output already flushed by autoflush cannot be
      // taken back.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after a failed authorization check and
      // after an exception, so the page context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
