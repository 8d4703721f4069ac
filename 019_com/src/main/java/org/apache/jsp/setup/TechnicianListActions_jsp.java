/*
 * Renders a popup page that associates or dissociates a batch of technicians with one site.
 * `_jspService` reads the user and application JSON objects for the request. The first time in a
 * request, it also emits the shared scripts, styles and client-logger setup, and marks that with
 * the JS_CSS_LOADED request attribute. It then turns the repeated tech_Id parameters into a
 * query-string fragment that the emitted updateSiteAssociation function posts to
 * /TechnicianDef.do. Next come an optional account row inside the isMSP tag, a site select filled
 * from SDOrganization rows, and one action button. The two tag-handler pools are created in
 * `_jspInit`, shared by every request, and released in `_jspDestroy`.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.AccountListTag;
import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.tagext.BodyContent;

import org.json.JSONObject;

@SuppressWarnings("unused")
public final class TechnicianListActions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the Long value that getDependants reports to the
   * container. The map is filled once, in the static block, with both fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of handlers for the isMSP tag, used once per request when the account row is rendered.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  /**
   * Pool of account-list tag handlers, keyed by the exact attribute set the field name spells out.
   * Handlers taken from it are always configured with that same set of setters before doStartTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, so both pools and the expression factory exist before
   * `_jspService` uses them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns the pooled handlers when the servlet is taken out of service. No request may use the
   * pools after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody.release();
  }

  /**
   * Writes the whole response into a buffered JspWriter. If anything throws, the catch block can
   * discard partial output, and the finally block always releases the page context.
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
      // The content type is set before the page context is created, so the writer obtained from it
      // encodes as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and auto-flush. The buffer is what lets the
      // catch block clear output that has not been sent yet.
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
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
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
 
	// Both JSON objects are later serialized into parent.sdp_user and parent.sdp_app. Entries
	// added to sdp_app_obj before that point reach the browser.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
	JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
	// JSONObject.getBoolean throws if IS_MSP is missing or not a boolean. That exception goes to
	// the outer catch and the page is not rendered.
	Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
	XSSEncoder xssEncoder = XSSEncoder.getInstance();
	String loginname	=	null;
	 Long userID			=	null;
	String utype		=	null;
	Long	accountID	= null;
	Long sdUserId = null;
	String sdUserType = null;
	String userType =  null;			
		String isFirstLogin = (String)session.getAttribute("isFirstLogin");
	HeaderAccount mspHeaderAcc  =  null;

	// The keys are read in order and copied only at the end. If, for example, ACCOUNT_ID is
	// missing, getLong throws before the copies, so userID and userType stay null even though
	// LOGGEDIN_USERID was read.
	try {          
	        sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
	        sdUserType=sdp_user_obj.getString("USERTYPE");
	        loginname = sdp_user_obj.getString("LOGINNAME");

	        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
			userID					=sdUserId;
			utype					=sdUserType;
			userType			= utype;
			
	 	
	  } catch(Exception ex) {
	  }
	
	  
	
	// The literal is the receiver, so a null userType simply yields false.
	if ("technician".equalsIgnoreCase(userType))
	{
		// Must run before sdp_app_obj is printed into the shared block, or the license details
		// never reach parent.sdp_app.
		sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
	
	SDRequestWrapper  sdreqwrapper=	new SDRequestWrapper(request);

	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = SDDataManager.getInstance().getBuildNumber(); 
	ServiceDeskUtil.getSDAuthorizationUtil();
	String tabNameForCss=(String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	String fromIframe = (String)request.getAttribute("fromIframe");
	Locale locales = ResourcesUtil.getInstance().getLocale(request);
	// Unlike the keys above, DIRECTION is read outside the try. A missing key ends rendering
	// through the outer catch.
	String clientDirection = sdp_user_obj.getString("DIRECTION");
	

  // The shared scripts and styles are written at most once per request. The attribute set at the
  // end of this block makes a second page included in the same request skip it.
  if(request.getAttribute("JS_CSS_LOADED")==null)
  {
	  
		  // With an MSP license, the MSP scripts are loaded and the JavaScript flags come from
		  // global configuration. Otherwise the flags are fixed to true, false and false.
		  if(ServiceDeskUtil.getInstance().isMSPLicense()) {
				Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
			Boolean onholdScheduleMandatory =ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
			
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
// Chooses the right-to-left MSP stylesheet only when DIRECTION is exactly "RTL". Any other value
// gets the default one.
if (clientDirection.equals("RTL")) { 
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
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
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


	// The parent logger's level is printed into curLevStr. The emitted script maps that name to
	// its number, and keeps 800 when nothing matches, for example when the parent has no level set
	// and "null" is printed.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();

	Long userIDCl=null;
	// A user id from the credential takes priority. The USERID request parameter is consulted only
	// when there is no credential.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		// Empty values, the literal "null", values containing "@" and any other non-numeric value
		// leave userIDCl null, which prints as JavaScript null.
		if(user!=null && !user.equals("") && !user.equals("null") && user.contains("@")!=true)
		{
			try{
				// A value such as "12a" passes the checks above but throws here. The exception is
				// swallowed, so userIDCl stays null.
				userIDCl =new Long(user);		
			}catch(NumberFormatException nfe){
			}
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
      // isNewPage is JavaScript-encoded because it is placed inside a single-quoted string
      // literal.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same property is printed into two comparisons. When it is unset, "null" is printed,
      // neither test matches, and enableEncoding stays true.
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
      // The JSON text is JavaScript-encoded so it survives as a single-quoted literal, and the
      // browser parses it back. includeSDPStyle and includeSDPScripts then read LOCALE,
      // BUILD_NUMBER and DIRECTION from these parsed objects.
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
 
      // Set only after everything in the shared block has been written, so a failure part-way
      // leaves the attribute unset.
      request.setAttribute("JS_CSS_LOADED","true");
  }
   

      // Emitted on every request and guarded by window.jQuery. formToJSON turns repeated field
      // names into arrays; two fields named a with values 1 and 2 give {a:["1","2"]}.
      // sortSelectBox removes the '' and '-1' options and sorts the rest case-insensitively. It
      // then appends '' and '-1' back ahead of the sorted ones and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is loaded only when the Assets module and the settings flag are on, and
 // this is not an asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n<script>\nvar technicianIds = null;\n\t");
 // Each id produces one if/else in the script, which appends to technicianIds. For ids 5 and 9 the
 // browser ends with '&tech_Id=5&tech_Id=9'. Every value is JavaScript-encoded because it sits
 // inside a quoted literal.
 String techIds[] = request.getParameterValues("tech_Id");
	for(int i=0;i<techIds.length;i++){
	 	 
      out.write("\n\t\tif(technicianIds){\n\t  \t \ttechnicianIds = technicianIds +'&tech_Id=");
      out.print(xssEncoder.encodeJS(techIds[i]));
      out.write("'; // No I18N  %> \n\t\t}\n\t\telse{\n\t\t\ttechnicianIds = '&tech_Id=");
      out.print(xssEncoder.encodeJS(techIds[i]));
      out.write("'; // No I18N  %> \n\t\t}\n\t\t");
 	}

      // updateSiteAssociation asks for confirmation only for Dissociate, and closes the dialog if
      // the user declines. It sends the chosen Site_Id, the action name, technicianIds and the
      // CSRF parameter to /TechnicianDef.do in one request.
      out.write("\nfunction updateSiteAssociation(action,form)\n{\n\tif(action==\"Dissociate\"){\n\t\tvar dissociate = confirm(getMessageForKey(\"sdp.admin.technician.bulkaction.dissociatefromsitealertmsg\"));\n\t\tif(!dissociate){\n\t\t\tparent.closeDialog();\n\t\t\treturn false;\t\n\t\t}\n\t}\n\tvar params = 'module=associate_techToSite&Site_Id='+form.Site_Id.value+'&techBulkSave='+action; // No I18N\n\tparams = params + technicianIds;\n\tparams += getCSRFParamURL(false);\n\tparent.invokeProgressIndicator(null, getMessageForKey(\"sdp.common.processing\"), 'progress'); // No I18N\n\tcallAjaxRequest('/TechnicianDef.do',params, 'associate_techToSite'); // No I18N\t\n}\n\n\t\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<table class=\"whitebgBorder\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#ffffff\">\n<div class=\"hide\" id=\"sdp.common.processing\">");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n\t<tr><td>\n\t\t<form name=\"TechnicianBulkForm12\">\n\t\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"5\">\n\t\t\t\t");
 	Long loginUserId = ServiceDeskUtil.getInstance().getUserId();
		// The sites come from the logged-in user's id read earlier. If that read failed, userID is
		// null here. The iterator is consumed once, by the option loop under the site select.
		DataObject daob = ServiceDeskUtil.getInstance().getSitesForUser(userID,7,true);
		Iterator siteIter = daob.getRows("SDOrganization");

      out.write("\n\t  ");
    // doStartTag decides whether the account row is written at all. When the tag asks for a
    // buffered body, output is redirected into a BodyContent until popBody restores the page
    // writer.
    MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
    _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
    _jspx_th_msp_005fisMSP_005f0.setParent(null);
    int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
    if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_005fisMSP_005f0.setBodyContent((BodyContent) out);
        _jspx_th_msp_005fisMSP_005f0.doInitBody();
      }
      do {
        out.write("\n  \t         ");
 // The account shown as selected comes from the session. accID + "" turns a missing value into the
 // text "null".
 String accID = (String) session.getAttribute("persistentAccountId");
      out.write("\n  \t           <tr>\n  \t             <td class='fontblackbold alignright' width=\"30%\">");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write("</td>\n  \t             <td >\n  \t               ");
    // The account list is nested inside the isMSP tag and rendered as the accountId field of
    // TechnicianBulkForm12. Changing it reloads the site list through updatePopUpSite.
    AccountListTag _jspx_th_msp_005faccountlist_005f0 = (AccountListTag) _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody.get(AccountListTag.class);
    _jspx_th_msp_005faccountlist_005f0.setPageContext(_jspx_page_context);
    _jspx_th_msp_005faccountlist_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_msp_005fisMSP_005f0);
    _jspx_th_msp_005faccountlist_005f0.setStyleId("accountId");
    _jspx_th_msp_005faccountlist_005f0.setProperty("accountId");
    _jspx_th_msp_005faccountlist_005f0.setStyle("width:150px;");
    _jspx_th_msp_005faccountlist_005f0.setStyleClass("formStyle");
    _jspx_th_msp_005faccountlist_005f0.setOnchange("updatePopUpSite()");
    _jspx_th_msp_005faccountlist_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId().toString());
    _jspx_th_msp_005faccountlist_005f0.setShowAllAccounts(true);
    _jspx_th_msp_005faccountlist_005f0.setValue(accID + "");
    _jspx_th_msp_005faccountlist_005f0.doStartTag();
    // SKIP_PAGE stops the page. The handler is returned to the pool first, and the finally block
    // still releases the page context.
    if (_jspx_th_msp_005faccountlist_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody.reuse(_jspx_th_msp_005faccountlist_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fmsp_005faccountlist_0026_005fvalue_005fstyleclass_005fstyleId_005fstyle_005fshowAllAccounts_005fproperty_005fonchange_005fuserId_005fnobody.reuse(_jspx_th_msp_005faccountlist_005f0);
      // updatePopUpSite runs once the page has loaded, as Site_Id is written below. It is named
      // before it appears in the script. This works because JavaScript hoists function declarations.
      out.write("\n  \t             </td>\n  \t           </tr>\n  \t           <script>\n  \t             window.addEventListener('load', updatePopUpSite);\n  \t             function updatePopUpSite() {\n  \t               var accountId = document.TechnicianBulkForm12.accountId.value;\n  \t               var siteElement = document.TechnicianBulkForm12.Site_Id;\n  \t               populateMSPSites(accountId, siteElement);\n  \t               siteElement.style.width=150;\n  \t             }\n  \t           </script>\n  \t         ");
        // The body is written again only while the tag returns EVAL_BODY_AGAIN. Any other value
        // leaves the loop after one pass.
        int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
      out.write("\n                                <tr>\n\t\t\t\t\n                                \t<td class='fontblackbold alignright' width=\"30%\">");
      out.print(bnd.getString("sdp.requests.common.site"));
      out.write("</td>\n                                        <td >\n                                            \t<select name=\"Site_Id\" class=\"formstyle\"  id=\"Site_Id\">\n\t\t\t\t\t    \t\t");
// The organization-default option, with the value "null", is offered only to users who are not
// site admins or who may view requests not in any site, and only without an MSP license.
if (!request.isUserInRole("SDSiteAdmin") || request.isUserInRole("ViewRequestsNotInAnySite")) {
if(!ServiceDeskUtil.getInstance().isMSPLicense()) {
      out.write("\n                                              \t\t\t<option value=\"null\" title='");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write("' > ");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write(" </option> \n\t\t\t\t\t  \t\t\t");
}
}
// Each SDOrganization row becomes one option: ORG_ID is the value, and NAME is HTML-encoded
// separately for the title attribute and the visible text.
while(siteIter.hasNext()) {
				Row row1 = (Row)siteIter.next();
      out.write("<option value='");
      out.print((Long)row1.get("ORG_ID"));
      out.write("' title='");
      out.print(xssEncoder.encodeHTMLAttribute((String)row1.get("NAME")));
      out.write("' > ");
      out.print(xssEncoder.encodeHTML((String)row1.get("NAME")));
      out.write(" </option> ");
 }
      out.write("\n                                              \t</select>\n                                         </td>\n                               \t</tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td >\n\t\t\t\t\t<div class=\"hide\" id=\"sdp.admin.technician.bulkaction.dissociatefromsitealertmsg\">");
      out.print(bnd.getString("sdp.admin.technician.bulkaction.dissociatefromsitealertmsg"));
      out.write("</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t");
// Only the exact value "associate" gives the Associate button. Every other value gives Dissociate,
// which is the action that asks for confirmation in the browser.
if(request.getParameter("associateToSite").equals("associate")){
      out.write("\n\t\t\t\t\t\t<td ><input class=\"formStylebuttonAct\" type=\"button\" onClick=\"return updateSiteAssociation('Associate',this.form)\" name=\"techBulkSave\" value=\"");
      out.print(bnd.getString("sdp.common.associate"));
      out.write("\" ></td>\n\t\t\t\t\t\t");
}
else{
      out.write("\n\t\t\t\t\t\t<td><input class=\"formStylebuttonAct\" type=\"button\" onClick=\"return updateSiteAssociation('Dissociate',this.form)\" name=\"techBulkSave\" value=\"");
      out.print(bnd.getString("sdp.common.dissociate"));
      out.write("\" ></td>\n\t\t\t\t\t\t");
}
      out.write("\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</form>\n\t\t</td>\n\t<tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so nothing is cleared or
      // reported. For any other Throwable, buffered output is discarded where possible, and the
      // page context's exception handling takes over.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
