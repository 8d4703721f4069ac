/*
 * Renders the add-tax-type dialog: a form with name and rate fields, browser-side validation, and
 * an AJAX save that, on success, adds the new tax as an option to a contract form's tax list.
 * _jspService first reads the signed-in user's and the application's JSON details from
 * ServiceDeskUtil. Only when the JS_CSS_LOADED request attribute is still unset does it write the
 * shared script and style includes, MSP globals, logging settings and the serialized user and app
 * objects. Seven helper methods each borrow a MessageTag from one shared pool, render one message
 * key and return the tag to the pool; a true result makes _jspService stop writing the page.
 */
package org.apache.jsp.kbase;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONObject;

public final class AddTaxType_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {
  /**
   * One factory shared by every instance of the page; _jspService gets its page context from it
   * and hands that context back to it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; it is filled once in the static block and
   * handed out unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Pool of bean:message handlers that take only a key attribute and have no body. All seven
   * helper methods borrow from it. It is created in _jspInit and released in _jspDestroy, so it
   * must exist before any request is served.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Sets up the tag pool, the EL expression factory and the instance manager from the servlet
   * config; the helper methods depend on the pool being set here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; no helper method may run after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
  }

  /**
   * Serves one request. It sets up page-scope objects, writes the shared head includes at most
   * once per request, writes jQuery helpers and the dialog markup with its scripts, and fills
   * hidden message divs through the helper methods. Any throwable except SkipPageException clears
   * buffered output and is passed to the page context.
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
      // The page context is created with no error page, a session, an 8192-character buffer and
      // autoflush. Output that is still in that buffer can be discarded by the error handler
      // below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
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

JSONObject sdp_user_obj= ServiceDeskUtil.getInstance().getSDPObject(request);
 JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
 sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
 	   	String loginname=null;
   		Long userID=null;
   		String utype=null;
  		Long accountID=null;
   		Long sdUserId=null;
	    String sdUserType=null;
	   	String userType =null;
    String isFirstLogin = (String)session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
        // The fields are read in order. If one read throws, the fields after it stay null; if
        // USERTYPE is never reached, userType is null and the technician branch below is skipped.
        try
        {
            sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
            sdUserType = sdp_user_obj.getString("USERTYPE");
	    loginname=sdp_user_obj.getString("LOGINNAME");
            accountID=sdp_user_obj.getLong("ACCOUNT_ID");		
            userID=sdUserId;
           utype=sdUserType;
		userType = utype;
        }	
        catch (Exception ex)
        {
        
        }
        
        // Comparing from the literal side keeps a null userType from throwing. The license details
        // added here become part of sdp_app_obj, which is serialized into parent.sdp_app further
        // down.
        if("technician".equalsIgnoreCase(userType))
        {
        	sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
        }

		
    		new SDRequestWrapper(request);
 			// The bundle supplies the localized form labels and button texts written near the end
 			// of the page.
 			SDResourceBundle bnd  = new SDResourceBundle(request);
		
			boolean isCMDBEnabled=CMDBUtil.getInstance().isCMDBEnabled(request);
			// The build number is appended as a build query value to each script and stylesheet
			// URL, so those URLs change whenever the build number changes.
			String buildNum = SDDataManager.getInstance().getBuildNumber();
			ServiceDeskUtil.getSDAuthorizationUtil();
			String tabNameForCss=(String)request.getAttribute("tabName");
			String isNewPage=(String)request.getAttribute("isNewPage");
			String fromIframe=(String)request.getAttribute("fromIframe");
			ResourcesUtil.getInstance().getLocale(request);
			String clientDirection = sdp_user_obj.getString("DIRECTION");
		 
		  
		  	// Guards the shared include block, which ends by setting JS_CSS_LOADED. A second
		  	// render of this block in the same request, for example when pages are included into
		  	// one another, skips every script, style and global written inside it.
		  	if(request.getAttribute("JS_CSS_LOADED") == null) //To load jscss files only once.	
			{
				
				// The MSP license decides which set of page globals is written. Only the MSP
				// branch reads the topic-group and on-hold-schedule settings and loads the MSP
				// scripts.
				boolean isMSP = ServiceDeskUtil.getInstance().isMSPLicense();
                
				if(isMSP){
					// Both Boolean values are printed straight into script. A null value prints as
					// null, which the browser reads as a JavaScript null.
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
// The comparison is case-sensitive: only the exact value RTL selects the right-to-left stylesheet,
// and a value such as rtl gets the left-to-right one.
if(clientDirection.equals("RTL")){

out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
}else{
out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");}
out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
out.print(buildNum);
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
out.print(onholdScheduleMandatory);
out.write(";\nvar isTopicGroupEnabled = ");
out.print(topicGroupEnabled);
out.write(";\nvar isMSP = true; </script>\n    ");

				}else{
					

// Without an MSP license the three globals get fixed values, so scripts that read them find them
// defined in either branch.
out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

				}
			
out.write("\n    <!-- CWF START -->\n    ");
out.write('\n');
out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum);
out.write("\"></script>\n");

// The logging level of this logger's parent is printed into script as a name. The script maps that
// name to a number: for example WARNING gives curLev 900. A null level prints as null, matches no
// entry, and leaves curLev at its default of 800.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
  
Long userIDCl=null;

// The user id comes from the current credential when there is one. Otherwise it comes from the
// USERID parameter, and only when that parameter is non-empty, not the text null, and has no @
// sign; for example 42 gives 42. In every other case userIDCl stays null and prints as null in
// script.
Credential cred=AuthUtil.getUserCredential();

if(cred!=null)
    userIDCl = cred.getUserId();
else{
    String user=request.getParameter("USERID");
    
    if(user!=null && !user.equals("") && !user.equals("null")){
        if(!user.contains("@")){ //Old login
            userIDCl=new Long(user); 
        }
    }
}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");
out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
// The asset date format string is placed inside a single-quoted script value for
// window.date_format.
out.print(AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->");
out.write("  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
// isNewPage is passed through encodeJS because it lands inside a single-quoted script string.
// isNewUIPage later checks that string for true.
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The same system property is printed twice into the script condition. Encoding is switched off
// only when the value is exactly false or no; an unset property prints null, so enableEncoding
// stays true.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
// fromIframe is printed as a bare script expression, not a string. An absent attribute prints
// null, and an attribute value of true sets the page's fromIframe to true.
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
// Each JSON object is turned into text and passed through encodeJS so that it can sit inside a
// single-quoted string for JSON.parse. The includeSDPStyle and includeSDPScripts calls below read
// LOCALE, DIRECTION and BUILD_NUMBER from the parsed objects, so these two assignments must come
// first.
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

		 // Set only after every shared include has been written, so a later pass through this page
		 // in the same request skips the whole block.
		 request.setAttribute("JS_CSS_LOADED", "true");
		}

	

// The jQuery helpers are written outside the guard, so they are defined each time the page
// renders, and only when jQuery is present. formToJSON turns repeated field names into arrays: two
// fields named a with values x and y give a: [x, y]. sortSelectBox takes out the options with
// value empty and -1, sorts the rest by lower-case text, puts the empty option first, the -1
// option second and the sorted options after them, then selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is added only when the Assets module is enabled, DC settings are
// enabled, and the build is not an asset build; all three checks must pass.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}

out.write('\n');
out.write('\n');

// validateTax requires a non-blank name. It rejects a rate that compares loosely equal to 0, so
// blank, 0 and 0.00 are all rejected, and it also rejects a rate that fails isDouble or is
// negative. It returns false and focuses the failing field on the first problem.
out.write("\n\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#FFFFFF\" cellspacing=\"0\" class=\"whitebgBorder\">\n    <tr>\n    <script language=\"JavaScript\" type=\"text/JavaScript\">\n        function validateTax()\n        {\n            var taxName = trimAll(document.AddTaxTypeForm.taxName.value);\n            if(taxName==null || taxName==\"\")\n            {\n                alert(getMessageForKey(\"taxname.namejserror\")); //No i18n\n                document.AddTaxTypeForm.taxName.focus();\n                return false;\n            }\n\n            var taxRate=trimAll(document.AddTaxTypeForm.taxRate.value);\n            if(taxRate==null || taxRate==0)\n            {\n                alert(getMessageForKey(\"taxrate.jserror\")); //No i18n\n                document.AddTaxTypeForm.taxRate.focus();\n                return false;\n            }\n            if(taxRate!=null&&(!isDouble(taxRate)||taxRate<0))\n            {\n                alert(getMessageForKey(\"taxrate.jserror\")); //No i18n\n                document.AddTaxTypeForm.taxRate.focus();\n");
// saveTaxType rounds the rate to two decimals, so 7.5 is sent as 7.50. The reply is split on #:
// for example success#12 calls updateContractForm with 12 and 7.50 and then closes the dialog. The
// duplicate and failure replies show an alert, and a reply with a status other than 200 shows
// nothing.
out.write("                return false;\n            }\n            return true;\n        }\n\n        function saveTaxType()\n        {\n            var taxName=trimAll(document.AddTaxTypeForm.taxName.value);\n            var taxRate= parseFloat(trimAll(document.AddTaxTypeForm.taxRate.value), 10).toFixed(2);\n            var ajaxReq = getXMLHttpRequest();\n            ajaxReq.onreadystatechange=function()\n            {\n                if (ajaxReq.readyState==4 && ajaxReq.status==200) {\n                    var res=ajaxReq.responseText;\n                    var value=res.split(\"#\");\n                    if(value[0]==\"success\") {\n                        updateContractForm(value[1],taxRate);\n                        closeDialog();\n                    } else if(value[0]==\"duplicate\") {\n                        alert(getMessageForKey(\"duplicatetax.jserror\"));    //No i18n\n                    } else if (value[0]==\"failure\") {\n                        alert(getMessageForKey(\"savetaxfailure.jserror\"));  //No i18n\n                    }\n                }\n");
// The name is URI-encoded in the GET query string, while the rate is already a fixed-point number.
// The new option's text joins the name and rate, for example VAT (7.50%), and its value is the
// returned id. The two-argument add is tried first, and the one-argument form is the fallback when
// it throws.
out.write("            }\n            ajaxReq.open('GET', '/servlet/MSPAjaxServlet?action=saveTaxType&taxName='+encodeURIComponent(taxName)+'&taxRate='+taxRate);\n            ajaxReq.send(null);\n        }\n        function updateContractForm(taxId,taxRate)\n        {\n            var newOption = document.createElement('option');\n            var taxName=trimAll(document.AddTaxTypeForm.taxName.value);\n            newOption.text = taxName+\" (\"+taxRate+\"%)\";\n            newOption.value=taxId;\n            try\n            {\n                document.AccountContractForm.availableTaxTypes.add(newOption, null);\n            } catch(x)\n            {\n                document.AccountContractForm.availableTaxTypes.add(newOption);\n            }\n        }\n    </script>\n    <td height=\"99%\" align=\"left\" valign=\"top\">\n        <div id='taxname.namejserror' class='hide'>");
// A true result means the message tag asked to skip the page, so the rest of the page is not
// written; the finally block still releases the page context.
if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
  return;
out.write("</div>\n        <div id='taxrate.jserror' class='hide'>");
if (_jspx_meth_bean_005fmessage_005f1(_jspx_page_context))
  return;
out.write("</div>\n        <div id='duplicatetax.jserror' class='hide'>");
if (_jspx_meth_bean_005fmessage_005f2(_jspx_page_context))
  return;
out.write("</div>\n        <div id='savetaxfailure.jserror' class='hide'>");
if (_jspx_meth_bean_005fmessage_005f3(_jspx_page_context))
  return;
out.write("</div>\n        <div id='sdp.msp.admin.contract.ajaxerror' class='hide'>");
if (_jspx_meth_bean_005fmessage_005f4(_jspx_page_context))
  return;
// The hidden divs above hold the localized error texts that the dialog's alerts refer to by key,
// so they must keep their ids. The two messages written next form the info banner at the top of
// the form.
out.write("</div>\n        <table width=\"100%\" height=\"100%\" border=0 cellPadding=0 cellSpacing=0>\n            <tr  class=\"rowodd\">\n                <td height=\"100%\" align=\"center\" valign=\"top\"  noWrap >\n                    <form class=\"form-horizontal four-col form-edit\" id=\"AddTaxTypeForm\" name=\"AddTaxTypeForm\">\n                        <div class=\"form-section p15\">\n                            <div class=\"mb20 text-muted p5 text-left\" style=\"background-color: #fbfbfb;border:1px solid #E5E5E5;\">\n                                <span class=\"sb mr10\">");
if (_jspx_meth_bean_005fmessage_005f5(_jspx_page_context))
  return;
out.write("</span>");
if (_jspx_meth_bean_005fmessage_005f6(_jspx_page_context))
  return;
out.write("\n                            </div>\n                            <div class=\"mt10\">\n                                <div class=\"col-fields\">\n                                    <label class=\"pl0 col-xs-3 control-label\">");
// The field labels and buttons use the request's resource bundle, not message tags, so they need
// no tag pool.
out.print(bnd.getString("sdp.msp.admin.contract.taxname"));
out.write("</label>\n                                    <div class=\"col-xs-7 pr0 mt4\">\n                                        <div data-id=\"form-elem\">\n                                            <input type=\"text\" class=\"form-control\" name=\"taxName\" id=\"taxName\">\n                                        </div>\n                                    </div>\n                                </div>\n                            </div>\n                            \n                            <div class=\"mt10\">\n                                <div class=\"col-fields\">\n                                    <label class=\"pl0 col-xs-3 control-label\">");
out.print(bnd.getString("sdp.msp.admin.contract.taxrate"));
// The save button calls saveTaxType only when validateTax returns true; the cancel button just
// closes the dialog.
out.write("</label>\n                                    <div class=\"col-xs-7 pr0 mt4\">\n                                        <div data-id=\"form-elem\">\n                                            <div class=\"form-group input-group addon-nofill\">\n                                                <label for=\"\" class=\"sr-only\">(%)</label>\n                                                <input type=\"text\" name=\"taxRate\" id=\"taxRate\" class=\"form-control\">\n                                                <span class=\"input-group-addon\">(%)</span>\n                                            </div>\n                                        </div>\n                                    </div>\n                                </div>\n                            </div>\n                        </div>\n                        <div class=\"form-footer\">\n                            <button class=\"btn btn-primary mr10\" type=\"button\" name=\"addTaxType\" onclick=\"javascript:if(validateTax()){saveTaxType();}\">");
out.print(bnd.getString("sdp.common.save"));
out.write("</button>\n                            <button class=\"btn btn-default mr10\" type=\"button\" name=\"cancelTaxType\" onclick=\"javascript:closeDialog();\">");
out.print(bnd.getString("sdp.common.cancel"));
out.write("</button>\n                        </div>\n                    </form>\n                </td>\n            </tr>\n        </table>\n    </td>\n</tr>\n</table>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first clears output that has
      // not been sent yet, so a half-written page is not mixed with the error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // An IOException while clearing is ignored so that the original throwable still
            // reaches handlePageException.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped page, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized text for the empty tax-name error into its hidden div. Like the other six
   * helpers, it takes a handler from the shared pool, sets the context, parent and key, runs start
   * and end tag, and always returns the handler to the pool. It returns true only when the end tag
   * asks to skip the page.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f0 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    // The page context must be set before doStartTag, because the tag writes its text through that
    // context's writer.
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.msp.admin.contract.taxname.namejserror");
    // The start-tag result is not used: the tag has no body, so only the end-tag result decides
    // the outcome.
    int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
    // The handler is returned to the pool on both paths; the only difference is whether
    // _jspService stops writing.
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }

  /**
   * Renders the invalid tax-rate message used by both rate checks in validateTax.
   */
  private boolean _jspx_meth_bean_005fmessage_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f1 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f1.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f1.setParent(null);
    // This key backs the taxrate.jserror div, which covers both an empty or zero rate and a
    // non-numeric or negative rate.
    _jspx_th_bean_005fmessage_005f1.setKey("sdp.msp.admin.contract.taxrate.jserror");
    int _jspx_eval_bean_005fmessage_005f1 = _jspx_th_bean_005fmessage_005f1.doStartTag();
    if (_jspx_th_bean_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
    return false;
  }

  /**
   * Renders the message shown when the save reply starts with duplicate.
   */
  private boolean _jspx_meth_bean_005fmessage_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f2 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f2.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f2.setParent(null);
    _jspx_th_bean_005fmessage_005f2.setKey("sdp.msp.admin.contract.duplicatetax.jserror");
    int _jspx_eval_bean_005fmessage_005f2 = _jspx_th_bean_005fmessage_005f2.doStartTag();
    if (_jspx_th_bean_005fmessage_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f2);
    return false;
  }

  /**
   * Renders the message shown when the save reply starts with failure.
   */
  private boolean _jspx_meth_bean_005fmessage_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f3 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f3.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f3.setParent(null);
    _jspx_th_bean_005fmessage_005f3.setKey("sdp.msp.admin.contract.savetaxfailure.jserror");
    int _jspx_eval_bean_005fmessage_005f3 = _jspx_th_bean_005fmessage_005f3.doStartTag();
    if (_jspx_th_bean_005fmessage_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f3);
    return false;
  }

  /**
   * Renders the contract AJAX error message into its hidden div, the last of the five message
   * divs.
   */
  private boolean _jspx_meth_bean_005fmessage_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f4 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f4.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f4.setParent(null);
    _jspx_th_bean_005fmessage_005f4.setKey("sdp.msp.admin.contract.ajaxerror");
    int _jspx_eval_bean_005fmessage_005f4 = _jspx_th_bean_005fmessage_005f4.doStartTag();
    if (_jspx_th_bean_005fmessage_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f4);
    return false;
  }

  /**
   * Renders the bold info label at the start of the banner above the form fields.
   */
  private boolean _jspx_meth_bean_005fmessage_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f5 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f5.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f5.setParent(null);
    _jspx_th_bean_005fmessage_005f5.setKey("sdp.info");
    int _jspx_eval_bean_005fmessage_005f5 = _jspx_th_bean_005fmessage_005f5.doStartTag();
    if (_jspx_th_bean_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f5);
    return false;
  }

  /**
   * Renders the tax explanation text that follows the info label in the same banner; it is the
   * last message tag on the page.
   */
  private boolean _jspx_meth_bean_005fmessage_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_005fmessage_005f6 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f6.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f6.setParent(null);
    // Only the key differs from the previous helper; a true result here still makes _jspService
    // skip the form markup that follows.
    _jspx_th_bean_005fmessage_005f6.setKey("sdp.msp.accountcontract.taxinfo");
    int _jspx_eval_bean_005fmessage_005f6 = _jspx_th_bean_005fmessage_005f6.doStartTag();
    if (_jspx_th_bean_005fmessage_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f6);
    return false;
  }
}
