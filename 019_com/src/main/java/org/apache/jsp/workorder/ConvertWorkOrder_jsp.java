/*
 * Renders an HTML dialog in which the user picks a service category and one of its request
 * templates, then posts that choice to /ConvertWorkOrder.do together with the work order id and
 * two overwrite checkboxes. _jspService first builds the user and application JSON objects. Only
 * when the request attribute JS_CSS_LOADED is unset does it write the shared script and style
 * includes, and it then sets that attribute so a later render in the same request skips them. The
 * user's service templates are fetched once, and that one JSON object is used twice: on the server
 * to fill the category list, and printed into the page so loadServiceTemplates can fill the
 * template list in the browser when the category changes. The Struts form tag handler comes from a
 * pool that _jspInit creates, each exit path of _jspService returns it with reuse, and _jspDestroy
 * releases the pool.
 */
package org.apache.jsp.workorder;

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
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders the dialog for converting a work order into a service catalog request template.
 */

public final class ConvertWorkOrder_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; every getPageContext call made through it is paired with
   * releasePageContext in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp, and getDependants hands this map to the
   * Jasper runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pool of Struts FormTag handlers keyed by the action attribute; it stays null until _jspInit
   * runs and must be released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any _jspService call, because the tag pool, expression factory and instance
   * manager are all set only here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
  }

  /**
   * Writes the whole page into the page context's buffered writer; any Throwable other than
   * SkipPageException is routed to the error handling in the catch block.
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
      // Requests a session, an 8192-character buffer and autoflush; the buffer lets the catch
      // block discard partial output if a failure happens before it is flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request); //No I18N
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request); //No I18N
    // org.json's getBoolean throws when IS_MSP is missing or not boolean, and this line sits
    // outside the inner try, so the failure reaches the outer catch.
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP"); //No I18N

    XSSEncoder xssEncoder = XSSEncoder.getInstance();                
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    
                    Long sdUserId = null;
                    String sdUserType = null;
                    
    String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // All four reads happen before any assignment, so if any key is missing the assignments at 107
    // to 109 are skipped and userType stays null, which keeps the technician branch below from
    // running.
    try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");              
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    }catch (Exception ex) {}
    // The license details are put into sdp_app_obj before it is serialized into parent.sdp_app
    // further down, so only technicians' pages carry LICENSE_INFO.
    if("technician".equalsIgnoreCase(userType))//No I18N
    {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
    SDRequestWrapper wrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled =  CMDBUtil.getInstance().isCMDBEnabled(request);
    
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss=(String)request.getAttribute("tabName");
    String isNewPage=(String)request.getAttribute("isNewPage");
    String fromIframe=(String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request); //To get current locale based on locales
    // Unlike the reads inside the try above, a missing DIRECTION key here throws and aborts the
    // page.
    String clientDirection = sdp_user_obj.getString("DIRECTION"); //No I18N
	String jscsstoBeLoaded = (String) request.getAttribute("JS_CSS_LOADED");
// Everything up to 218 runs only on the first render in a request; setting JS_CSS_LOADED at the
// end stops a second inclusion from emitting the same scripts twice.
if(jscsstoBeLoaded == null) {
    boolean mspLicense = ServiceDeskUtil.getInstance().isMSPLicense();
	if(mspLicense){
        Boolean isTopicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");    

        Boolean isOnholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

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
 // The comparison is case-sensitive, so a value such as "rtl" falls through to the left-to-right
 // stylesheet.
 if(clientDirection.equals("RTL")) { 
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
      // Both flags are Boolean objects, so a null return prints the literal null into the script,
      // and the client sees a falsy value.
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      out.print(isOnholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(isTopicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
}else{ 
      // Without the MSP license, the client gets fixed values: on-hold schedule mandatory, MSP
      // off, topic groups off.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
} 
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
String log4jLog = "com.calvodex.servicedesk.sdpincludes.jspf";
Logger defLogger= Logger.getLogger(log4jLog);

// The parent logger's level may be unset; out.print then writes null, no entry in levelVals
// matches, and curLev in the browser keeps its default of 800.
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The user id comes from the current credential when there is one; only otherwise is it taken from
// the USERID request parameter.
com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
if(cred != null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");  //No I18N
    // Empty values, the text "null" and values containing "@" leave userIDCl null, which prints as
    // null. A value like "12" yields userID = 12, while a non-numeric value such as "abc" makes
    // new Long throw, and the page fails through the outer catch.
    if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) //No I18N
    {
        userIDCl = new Long(user);
    }
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name printed above to its numeric value, for example "WARNING"
      // becomes 900, and it stops at the first match.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The property is printed twice into a string comparison; when it is unset, both copies
      // print null, so enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed without quotes as a script expression, so a null attribute writes null and the
      // later equality test with true is false.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both objects are turned to text, JS-encoded so they fit inside single quotes, and parsed
      // back into objects on the parent window for the include scripts called just below.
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

        // Marks the includes as written for the rest of this request, which the check at the top
        // of this block reads.
        request.setAttribute("JS_CSS_LOADED", "true");
}

      // formToJSON turns repeated field names into arrays: two fields named a with values 1 and 2
      // become {a:["1","2"]}, while a single field stays a plain string and empty values become
      // "".
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the "-1" and empty-valued options, sorts the rest by lower-cased
      // text, puts back the empty option and then the "-1" option, appends the sorted ones and
      // selects the first option.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The DC integration script is included only when the Assets module is on, DC settings are enabled
// and the build is not asset-only.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 

      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<!-- ############## Tags for JavaScript Error ################## -->");
      out.write("\n");
      // These hidden divs carry localized messages; the client script can read them by element id
      // instead of having the text embedded in script code.
      out.write("<div class='hide' id=\"sdp.requests.convertrequest.incidenttoservice.selecttemplate\">");
      out.print(bnd.getString("sdp.requests.convertrequest.incidenttoservice.selecttemplate"));
      out.write("</div>\n");
      out.write("<div class='hide' id=\"sdp.requests.convertrequest.incidenttoservice.success1\">");
      out.print(bnd.getString("sdp.requests.convertrequest.incidenttoservice.success1"));
      out.write("</div>\n");
      out.write("<div class='hide' id=\"sdp.requests.convertrequest.incidenttoservice.error\">");
      out.print(bnd.getString("sdp.requests.convertrequest.incidenttoservice.error"));
      out.write("</div>\n");
      out.write("<!-- ########################################################### -->\n");

    // Read once here and printed at 302 as the hidden workOrderId.
    String woID = request.getParameter("woID");
    // This single fetch feeds both the server-built category list and the JSON printed into
    // loadServiceTemplates, so both views show the same data.
    JSONObject userTemplatesJSON = ServiceCatalogUtil.getInstance().getUserServiceTemplates("service");
    // Passed to the client script at 345 as the placeholder text for the rebuilt template list.
    String titleMsg = " --"+bnd.getString("sdp.admin.requesttemplate.selecttemplate")+"-- ";
    
      out.write("\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\" class=\"ptop5\">\n  <tr>\n    <td valign=\"top\" >\n    \n    ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("/ConvertWorkOrder.do");
      _jspx_th_html_005fform_005f0.setMethod("post");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // Jasper's standard body loop: the body is written, and doAfterBody decides whether it is
      // written again.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n    \n            <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" class=\"convertdiv pl5 pr5\">\n        <tr>\n          <td valign=\"top\" >\n              <div class=\"fontBlack\"><span class=\"mandatory\">*</span>");
          out.print(bnd.getString("sdp.itil.common.service.category"));
          out.write("</div>\n              <div class=\"mtop5\">\n              <select class=\"form-control\" style=\"width:305px;\" onchange=\"loadServiceTemplates(this.form)\" id=\"newServiceId\" name=\"newServiceId\">\n                ");

				// Built with the category placeholder text here, and reassigned at 304 for the
				// template list placeholder.
				String titleMsg1 = " "+ bnd.getString("sdp.itil.common.template.select.service");//No I18N
				
          out.write("\n                <option title=\"");
          out.print(xssEncoder.encodeHTMLAttribute(titleMsg1));
          out.write("\" value=\"-1\">");
          out.print(xssEncoder.encodeHTML(titleMsg1));
          out.write("</option>\n                ");
 

           // When no templates are returned, the category list holds only the "-1" placeholder.
           if(userTemplatesJSON != null){
                
                JSONArray servicesArray = (JSONArray)userTemplatesJSON.get("service_categories");
                // A TreeMap keyed by name sorts categories in case-sensitive natural order, and a
                // repeated name keeps the id seen last. For example, "Zeta" with id 5 and "alpha"
                // with id 3 give the order Zeta then alpha, because uppercase letters sort first.
                Map<String,Object> serviceMap = new TreeMap<String,Object>();
                for(int i = 0; i < servicesArray.length(); i++){
                    JSONObject serviceJSON = servicesArray.getJSONObject(i);
                    Object key = serviceJSON.get("id");
                    String serviceName = (String)serviceJSON.get("name");
                    JSONArray templatesList = serviceJSON.getJSONArray("request_templates");
                    // Categories with an empty request_templates array are left out, so every
                    // listed category offers at least one template.
                    if((templatesList.length()) > 0){
                        serviceMap.put(serviceName,key);
                    }
                }
                for(Map.Entry<String,Object> service : serviceMap.entrySet()){
                
          out.write("\n                            <option title=\"");
          out.print(xssEncoder.encodeHTMLAttribute(service.getKey()));
          out.write("\" value=\"");
          // The category id is printed as-is into the option value; loadServiceTemplates compares
          // it with the JSON ids.
          out.print(service.getValue());
          out.write("\">");
          out.print(xssEncoder.encodeHTML(service.getKey()));
          out.write("</option>\n                      ");

                }
            }
          out.write("\n              </select>\n              </div>\n          </td>\n        </tr>\n   <tr> \n    <td nowrap=\"nowrap\" class=\"ptop10\"> \n    <div class=\"fontBlack\"><span class=\"mandatory\">*</span>");
          out.print(bnd.getString("sdp.itil.common.service.template"));
          out.write("</div> \n    <input type=\"hidden\"  id=\"workOrderId\" name=\"workOrderId\" value=\"");
          // Long.valueOf throws NumberFormatException when woID is missing or not numeric, which
          // clears buffered output and hands the error to handlePageException; a value such as
          // "42" prints 42.
          out.print(Long.valueOf(woID) );
          out.write("\" >\n    <div class=\"mtop5\">  \n    <select class=\"form-control\" style=\"width:305px;\" id=\"newTemplateId\" name=\"newTemplateId\"> \n    ");
 // Same text as titleMsg, so the server-built placeholder matches the one loadServiceTemplates
 // writes.
 titleMsg1 = " --"+bnd.getString("sdp.admin.requesttemplate.selecttemplate")+"-- "; 
          out.write(" \n    <option title=\"");
          out.print(xssEncoder.encodeHTMLAttribute(titleMsg1));
          out.write("\" value=\"-1\">");
          out.print(xssEncoder.encodeHTML(titleMsg1));
          out.write("</option> \n    </select>\n    </div>\n    </td> \n</tr> \n\n<tr> \n  <td class=\"ptop20\">\n  <label id=\"overWriteAttr\" class=\"checkbox-inline\" title=\"");
          out.print(bnd.getString("sdp.requests.convertrequest.servicetoincident.overwritenote"));
          out.write("\">\n    <input type=\"checkbox\" id=\"isFieldsOverwrite\" name=\"isFieldsOverwrite\">");
          out.print(bnd.getString("sdp.requests.convertrequest.servicetoincident.fieldoverwritecheck"));
          out.write("\n  </label>\n  </td> \n</tr> \n  <tr> \n  <td>\n  <label class=\"checkbox-inline\">\n\t<input type=\"checkbox\" id=\"isTasksOverwrite\" name=\"isTasksOverwrite\" >");
          out.print(bnd.getString("sdp.requests.convertrequest.servicetoincident.taskoverwritecheck"));
          out.write("\n  </label>\n  </td> \n</tr> \n                   \n      </table>\n    ");
          // The body is written again only when doAfterBody returns EVAL_BODY_AGAIN; any other
          // result leaves the loop.
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the handler still goes back to the pool before returning, and the finally
      // block still releases the page context.
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n    </td>\n    <td class=\"importguid convertnote\" valign=\"top\">\n      <div>\n            <div class=\"importguidtitle\">");
      out.print(bnd.getString("sdp.requests.convertrequest.servicetoincident.note"));
      out.write("</div>\n\t    <div>\n              <ul>\n                <li>");
      out.print(bnd.getString("sdp.approve.approvals"));
      out.write("</li>\n\t\t      <li>");
      out.print(bnd.getString("sdp.requests.convertrequest.incidenttoservice.note3"));
      out.write("</li>\n              </ul>\n            </div>\n          </div>\n\n    </td>\n  </tr> \n  <tr><td class=\"ptop5\" colspan=\"2\"></td></tr>\n  <tr class=\"formSubmitBG\" style=\"height:38px;\"> \n<td colspan=\"2\" class=\"pl10\">\n<button type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.convert"));
      out.write("\" class=\"btn btn-sm btn-primary\"  onclick=\"javascript:return changeWOtoSCTemplate();\" id=\"convertbutton\"  data-loading-text=\"<span class='icon-sm spinner-icon2 mr5'></span>");
      out.print(bnd.getString("sdp.common.converting"));
      out.write("\" name=\"submitConvert\"> ");
      out.print(bnd.getString("sdp.common.convert"));
      out.write(" </button> &nbsp;&nbsp;&nbsp; \n\n<input type=\"button\" onclick=\"javascript:closeDialog()\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" id=\"reset2224\" class=\"btn btn-sm btn-default\" name=\"cancel\">\n</td> \n</tr>\n</table>\n<script>\nfunction loadServiceTemplates(form)\n{\n    var json = ");
      // The full templates JSON is printed as a script literal; loadServiceTemplates reads it
      // instead of making a separate request.
      out.print(userTemplatesJSON);
      // The browser sorts categories and templates by lower-cased name, unlike the case-sensitive
      // server order, and the comparator never returns 0. It matches the selected value with loose
      // equality, so a string "3" matches id 3, then replaces the template options with the
      // placeholder plus that category's templates.
      out.write(";\n    var categories=json.service_categories;\n    //we are showing category in ascending order itself, eventhough reorder is enabled.\n    categories.sort(function(a, b) {\n      return a.name.toLowerCase() < b.name.toLowerCase() ? -1 : 1;\n    })\n    jQuery.each(categories, function(key,value) {\n        var categoryId=value.id;\n        if(categoryId == form.newServiceId.value)\n        {\n            var categoryTemplates = value.request_templates;\n            //we are showing template in ascending order itself, eventhough reorder is enabled.\n            categoryTemplates.sort(function(c, d) {\n              return c.name.toLowerCase() < d.name.toLowerCase() ? -1 : 1;\n            })\n            var titleMsg= \"");
      out.print(xssEncoder.encodeJS(titleMsg));
      out.write("\";\n            var template_list = \"<option title='\"+titleMsg+\"' value='-1'>\"+titleMsg+\"</option>\";\n            jQuery.each(categoryTemplates, function(key1,value1) {\n                var tempId = value1.id;\n                var tempName = value1.name;\n                template_list += \"<option title='\"+encodeHTML(tempName)+\"' value='\"+tempId+\"'>\"+encodeHTML(tempName)+\"</option>\"\n            });\n            jQuery('#newTemplateId').empty();\n            jQuery('#newTemplateId').append(template_list);\n        }\n    });\n}\njQuery(document).ready(function(){\n\n  jQuery('#overWriteAttr').uitooltip({//NO I18N\n      content: function(){\n        var element = jQuery( this );\n          return element.attr('title')//NO I18N\n        },\n      track:true,\n      tooltipClass: \"uitooltip-track\",//NO I18N\n      show: {\n        effect: 'none',//NO I18N\n        delay: 10\n      },hide: {\n        effect: 'none',//NO I18N\n        delay: 10\n      }\n    });\n});\n</script>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is swallowed silently; any other Throwable clears the buffer when it can
      // and is passed to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Clearing fails once part of the buffer has been flushed; that IOException is
            // ignored, and the handler is still called.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the SKIP_PAGE return, so each page context obtained at 75 is
      // released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
