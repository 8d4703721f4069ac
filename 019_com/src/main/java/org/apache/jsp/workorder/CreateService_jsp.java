/*
 * Renders the dialog that creates a service request linked to an existing work order. Each request
 * first reads the logged-in user and application details as JSON and, unless the `JS_CSS_LOADED`
 * request attribute is already set, writes the shared scripts, styles and client flags. It then
 * fetches the service categories with their request templates and writes a category select sorted
 * by name. The whole catalog JSON is embedded so the browser-side `loadServiceTemplates` can fill
 * the template select when a category is chosen. The form posts to `/WorkOrder.do`, and its tag
 * handler comes from a pool that `_jspInit` creates and `_jspDestroy` releases.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CreateService_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by all instances of the page; it supplies the page context for each
   * request and the application context whose expression factory `_jspInit` keeps.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Lists the two included fragments, each with a modification stamp; `getDependants` hands this
    // map to the container so it can tell when an include has changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts form tag handlers. It is filled in `_jspInit`, drawn from and returned to in
   * `_jspService`, and released in `_jspDestroy`, so `_jspService` depends on `_jspInit` having
   * run first.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * All three fields are taken from the servlet config, so this must run after the servlet is
   * initialised and before the first request.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees every handler still held by the pool once the page is taken out of service.
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.release();
  }

  /**
   * Writes the page in one pass to a buffered writer: common includes, then the form. Any failure
   * falls through to the catch block at the end.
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
      // The arguments ask for a session (so `session` below is non-null), an 8192-byte buffer and
      // auto-flush. Output stays undelivered until the buffer fills, which lets the error path
      // clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//Dtd HTML 4.01 Transitional//EN\">\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
// `getBoolean` throws when `IS_MSP` is absent. That exception is outside the inner try, so it
// aborts the page through the outer catch.
Boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
com.calvodex.servicedesk.security.XSSEncoder xssEncoder = com.calvodex.servicedesk.security.XSSEncoder.getInstance();
String loginname = null,userType = null;
Long userID=null; 
String utype=null;
Long accountID = null;
Long sdUserId = null;
String sdUserType=null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");
com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
// The getters run in order and the copies into `userID`, `utype` and `userType` come last. So a
// missing key leaves everything after it null. For example, with no `ACCOUNT_ID`, `sdUserId`,
// `sdUserType` and `loginname` are set, but `userID` and `userType` stay null.
try{
     sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
     sdUserType = sdp_user_obj.getString("USERTYPE");
     loginname = sdp_user_obj.getString("LOGINNAME");
     accountID = sdp_user_obj.getLong("ACCOUNT_ID");
     userID = sdUserId;
     utype = sdUserType;
     userType=utype;
}catch(Exception ex){
    // missing user details leave the fields unset
}

 // Only a user whose type matches `technician` in any letter case gets `LICENSE_INFO` added. When
 // the user lookup failed, `userType` is null and this is skipped. The added key later travels to
 // the browser inside `parent.sdp_app`.
 if("technician".equalsIgnoreCase(userType)){
     sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
}


SDRequestWrapper sdreqWrap = new SDRequestWrapper(request); 
SDResourceBundle bnd = new SDResourceBundle(request); 
boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");
String fromIframe = (String) request.getAttribute("fromIframe");
java.util.Locale clientLocale =  com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
// Read outside the try, so a missing `DIRECTION` ends the page through the outer catch.
String clientDirection = sdp_user_obj.getString("DIRECTION");

// shared scripts and styles are written only once per request
if( request.getAttribute("JS_CSS_LOADED") == null)
{    			
		// With an MSP license, the MSP scripts and stylesheet are written and the two client flags
		// come from configuration. Otherwise fixed values are written: on-hold schedule mandatory
		// true, topic groups off, MSP false.
		if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()){
     Boolean topicGroupEnabled =  com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP") ;
     Boolean onholdScheduleMandatory= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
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
     	
     	// The comparison is case-sensitive, so only exactly `RTL` selects the right-to-left
     	// stylesheet; `rtl` gets the default one.
     	if(clientDirection.equals("RTL"))
     	{
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
     	}
     	else
     	{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
     	}
    
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // Printing a Boolean writes `true` or `false`, or `null` when the lookup returned null; all
      // three are valid script literals.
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

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// The parent logger's own level is printed as its name, such as `WARNING`. The client loop
	// maps that to 900. When no level is set on the parent, `null` is printed, nothing matches,
	// and `curLev` keeps 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The logged-in credential wins. Only without one is the `USERID` request parameter tried.
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
    if( cred != null)
    {
		userIDCl = cred.getUserId();
    }
    else
	{
		String user = request.getParameter("USERID");
		// Empty, the text "null" and values containing "@" are skipped and leave userIDCl null.
		// Anything else that does not parse as a long leaves it null too.
		if( user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			try {
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
			}
		}
	}
	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed bare into the script, so a null id becomes the script literal `null` and a parsed
      // id becomes a number.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // JavaScript-encoded because it lands inside single quotes. The client function
      // `isNewUIPage` only looks for the substring `true` in it.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into one comparison. When it is unset, the text
      // `null` appears, so `enableEncoding` stays true; only `false` or `no` turn it off.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes, so the attribute text becomes a script expression. When the
      // attribute is absent, `null` is printed and the client `if` leaves `fromIframe` alone.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text and JavaScript-encoded so it fits in a single-quoted
      // `JSON.parse` argument. Both are assigned before `includeSDPStyle` and `includeSDPScripts`,
      // which read `LOCALE`, `BUILD_NUMBER` and `DIRECTION` from them.
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(com.calvodex.servicedesk.security.XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  request.setAttribute("JS_CSS_LOADED", "true");
}

      // These helpers are defined only when jQuery is already loaded. `formToJSON` turns repeated
      // field names into arrays: fields `a=1` and `a=2` give `{a:["1","2"]}`. `sortSelectBox`
      // takes out the `-1` and empty-valued options, sorts the rest by lowercase text, puts those
      // two back on top, and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The integration script is added only when the Assets module is on, the settings check passes,
// and this is not an asset-only build.
if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isAssetBuild()){	

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n<html>\n<head>\n<title>");
      out.print(com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request));
      // Index 0 of both selects is the placeholder option. So the client validator alerts on a
      // missing category first, then on a missing template, and submits only when both are chosen.
      out.write("</title>\n<script>\nfunction validateServiceForm(form)\n{\nvar selectedCatalog=document.getElementById('newServiceId');\nvar selectedTemplate=document.getElementById('newTemplateId');\nif(selectedCatalog.selectedIndex==0 )\n\t{\n\t\talert(getMessageForKey(\"sdp.viewrequest.createservice.categoryalert\"));//No I18N\n\t}\nelse if(selectedTemplate.selectedIndex==0)\n\t{\n\t\talert(getMessageForKey(\"sdp.viewrequest.createservice.templatealert\"));//No I18N\n\t}\nelse\n\t{\n\t\tform.submit();\n\t}\n}\n\n</script>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");
	
		// Kept as raw text here and parsed into a number only when the hidden link field is
		// written further down.
		String woID = (String) request.getParameter("woID");
		// The result holds a `service_categories` array; each entry has `id`, `name` and
		// `request_templates`. The same object feeds the client script and the server-side
		// category list.
		org.json.JSONObject userTemplatesJSON = com.calvodex.servicedesk.utils.ServiceCatalogUtil.getInstance().getUserServiceTemplates("service"); 
		
		// The same placeholder text is encoded for JavaScript when placed in the client script,
		// and for HTML when written as the initial template option.
		String titleMsg = " --"+bnd.getString("sdp.admin.requesttemplate.selecttemplate")+"-- ";
	
      out.write("\n<script>\nfunction loadServiceTemplates(form)\n{\n\tvar json = ");
      // Printed as a literal object, so the browser keeps the whole catalog and can switch
      // templates without another request.
      out.print(userTemplatesJSON);
      // The client comparator never returns 0, which is enough for an ascending sort by lowercase
      // template name; equal names keep no guaranteed order.
      out.write(";\n\tvar categories=json.service_categories;\n\tjQuery.each(categories, function(key,value) {\n\t\tvar categoryId=value.id;\n\t\tif(categoryId == form.newServiceId.value)\n\t\t{\n\t\t\tvar categoryTemplates = value.request_templates;\n          \t//we are showing templates in ascending order itself, eventhough reorder is enabled.\n\t\t\tcategoryTemplates.sort(function(c, d) {\n\t\t\t\treturn c.name.toLowerCase() < d.name.toLowerCase() ? -1 : 1;\n\t\t\t})\n\t\t\tvar titleMsg= \"");
      out.print(xssEncoder.encodeJS(titleMsg));
      out.write("\";\n\t\t\tvar templateSelect = jQuery('#newTemplateId');\n\t\t\ttemplateSelect.empty();\n\t\t\ttemplateSelect.append(jQuery('<option></option>').attr('title', titleMsg).val('-1').text(titleMsg));\n\t\t\tjQuery.each(categoryTemplates, function(key1,value1) {\n\t\t\t\tvar tempId = value1.id;\n\t\t\t\tvar tempName = value1.name;\n\t\t\t\ttemplateSelect.append(jQuery('<option></option>').attr('title', tempName).val(tempId).text(tempName));\n\t\t\t});\n\t\t}\n\t});\n}\n</script>\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n  <tr>\n    <td valign=\"top\" >\n\t\n\t");

    //  html:form
    final org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.get(org.apache.struts.taglib.html.FormTag.class);
    // Page context, parent and the three attributes must be set before `doStartTag`, because the
    // pooled handler may still carry values from an earlier request.
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/WorkOrder.do");
    _jspx_th_html_form_0.setMethod("post");
    _jspx_th_html_form_0.setStyleId("createServiceFormId");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body is written at least once unless the tag skips it, and again for as long as
      // `doAfterBody` returns `EVAL_BODY_AGAIN`.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t\n\t\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t    <tr>\n\t      <td nowrap=\"nowrap\" >\n\t\t\t  <span class=\"fontBlack\">");
          out.print(bnd.getString("sdp.itil.common.service.category"));
          out.write("</span>\t\t      \n\t      </td>\n\t      <td valign=\"top\" >\n\t\t      <select class=\"formstyle\" style=\"width:200px;\" onchange=\"loadServiceTemplates(this.form)\" id=\"newServiceId\" name=\"requestServiceId\">\n\t\t\t\t");
           // The leading space indents the placeholder text inside the option.
           String titleMsg1 = " "+bnd.getString("sdp.itil.common.template.select.service");
          out.write("\n\t\t\t\t<option title=\"");
          out.print(xssEncoder.encodeHTMLAttribute(titleMsg1));
          out.write("\" value=\"-1\">");
          out.print(xssEncoder.encodeHTML(titleMsg1));
          out.write("</option>\n\t\t\t\t");
 
					// A `TreeMap` keyed by name gives options sorted by name, with uppercase
					// before lowercase, so `Zeta` precedes `alpha`. Categories with no templates
					// are dropped. A repeated name keeps the last id seen. For example, `Email` (2
					// templates), `Access` (0) and `Printer` (1) give the options `Email`,
					// `Printer`.
					if(userTemplatesJSON!=null){
						org.json.JSONArray servicesArray  = (org.json.JSONArray) userTemplatesJSON.get("service_categories");
						Map<String, Object> serviceMap = new TreeMap<String, Object>();
						for(int i=0;i<servicesArray.length();i++){
							org.json.JSONObject serviceJSON  = servicesArray.getJSONObject(i);
							Object key = serviceJSON.get("id");
							String serviceName = (String)serviceJSON.get("name");
							org.json.JSONArray templatesList = serviceJSON.getJSONArray("request_templates");
							if(templatesList.length()>0){
								serviceMap.put(serviceName, key);
							}
						}
						for(Map.Entry<String, Object> service : serviceMap.entrySet()){
				
      out.write("\n\t\t\t\t\t\t\t<option title=\"");
      out.print(xssEncoder.encodeHTMLAttribute(service.getKey()));
      out.write("\" value=\"");
      // The option value is the category id exactly as stored in the JSON. The client compares it
      // with each category `id` when loading templates.
      out.print(service.getValue());
      out.write('"');
      out.write('>');
      out.print(xssEncoder.encodeHTML(service.getKey()));
      out.write("</option>\n\t\t\t\t\t\t");

						} 
					} 
				
      out.write("\n\t\t      </select>\n\t      </td>\n\t    </tr>\n\t\t<tr>\n\t      \n\t\t\t  <td nowrap=\"nowrap\"><input type=\"hidden\"  id=\"linkWorkOrderId\" name=\"linkWorkOrderId\" value=\"");
          // `Long.valueOf` throws `NumberFormatException` when `woID` is missing or not a plain
          // decimal. For example, `"123"` prints 123, while `"abc"` aborts the page into the catch
          // block, which clears whatever is still in the buffer.
          out.print(Long.valueOf(woID));
          out.write("\" readonly></input>\n\t      </td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t  <td nowrap=\"nowrap\">\n\t\t\t<span class=\"fontBlack\">");
          out.print(bnd.getString("sdp.itil.common.service.template"));
          out.write("</span>\n\t\t  </td>\n\t      <td valign=\"top\" >\n\t\t      <select class=\"formstyle\" style=\"width:200px;\" id=\"newTemplateId\" name=\"reqTemplate\">\n\t\t       <option title=\"");
          out.print(xssEncoder.encodeHTMLAttribute(titleMsg));
          out.write("\" value=\"-1\">");
          out.print(xssEncoder.encodeHTML(titleMsg));
          out.write("</option>\n\t\t      </select>\n\t      </td>\n\t    </tr>\n\t\t<tr>\n\t\t\t<td> ");
          out.print(bnd.getString("sdp.requests.linkrequests.comments"));
          out.write("\n\t\t\t</td>\n\t\t\t<td> <textarea class=\"formStyle\" rows=\"5\" name=\"createServiceComment\" id=\"createServiceCommentid\" maxlength=\"250\" style=\"width:200px\"></textarea>\n\t\t\t</td>\n\t\t</tr>\n\t   \n\t    \n\t    <tr height=\"4\">\n\t\t    <td colspan=\"2\"></td>\n\t    </tr>\n\t    <tr class=\"FormSubmitBG\" style=\"height:38px;\">\n\t\t    <td colspan=\"2\" align=\"center\">\n\t\t\t    <label>\n\t\t\t\t    <input type=\"button\" title='");
          out.print(bnd.getString("sdp.requests.createservice.create"));
          out.write("' class=\"btn btn-primary\" value='");
          out.print(bnd.getString("sdp.requests.createservice.create"));
          out.write("' name=\"submitCreate\" onClick=\"validateServiceForm(this.form);\"></label>&nbsp;\n\t\t\t    <label>\n\t\t\t\t    <input type=\"button\" onclick=\"javascript:closeDialog()\" value='");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("' title='");
          out.print(bnd.getString("sdp.common.cancel"));
          // The inline script copies the requester name from the outer panel when present. When a
          // current service is shown, it preselects that category and calls
          // `loadServiceTemplates`, so the template list matches the preselected category.
          out.write("' id=\"reset2224\" class=\"btn btn-default\" name=\"Cancel\"></label>\n\t\t\t\t\t<input type=\"hidden\" value=\"linkService\" name=\"linkService\" id=\"linkService\"></input>\n\t\t\t\t\t<input type=\"hidden\" id=\"requesterName_CSId\" name=\"requesterName\"></input>\n\t\t\t\t\t<script>\n\t\t\t\t\tif(document.getElementById(\"requesterName_PanelId\")!=null)\n\t\t\t\t\t{\n\t\t\t\t\t\tdocument.getElementById('requesterName_CSId').value=document.getElementById(\"requesterName_PanelId\").value;\n\t\t\t\t\t}\n\t\t\t\t\tif(document.getElementById(\"SERVICE_CUR\")!=null && document.getElementById(\"SERVICE_CUR\").getAttribute('val')!=null)\n\t\t\t\t\t{\n\t\t\t\t\tvar selVal=document.getElementById(\"SERVICE_CUR\").getAttribute('val');//selected service category\n\t\t\t\t\tif(selVal!='null') {\n\t\t\t\t\tjQuery(\"#newServiceId\").val(selVal);//autofill the servicecategory list\n\t\t\t\t\t}\n\t\t\t\t\t//SD-63183 : Ajax call is not needed since templates json is already available.\n\t\t\t\t\tloadServiceTemplates(document.getElementById('createServiceFormId'));\t\t \n\t\t\t\t\t}\n\t\t\t\t\t</script>\n            </td>\n        </tr>\n\t    \t\t   \n\t  </table>\n\t");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // When the tag ends the page, the handler goes back to the pool before returning. The
      // finally block still releases the page context.
      if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.reuse(_jspx_th_html_form_0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005fstyleId_005fmethod_005faction.reuse(_jspx_th_html_form_0);
      out.write("\n    </td>\n  </tr>  \n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A `SkipPageException` only means the page stopped on purpose, so it is not reported. Other
      // throwables clear any unflushed output and are passed to the context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return, so each request's page context is given
      // back exactly once.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
