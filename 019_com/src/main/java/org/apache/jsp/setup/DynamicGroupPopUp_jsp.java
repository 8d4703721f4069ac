/*
 * Renders a small popup where a technician types a value for one criterion; on save, the page's
 * script writes that value into fields of the window that opened it and then closes itself. Each
 * request first passes through a shared header section that writes scripts, styles and the user
 * and app JSON for the client, but only when the JS_CSS_LOADED request attribute is absent. After
 * that, any user whose type is not Technician is redirected away before the form is written. Four
 * pooled message-tag helpers print the localized button labels, and the service method stops early
 * whenever one of them reports SKIP_PAGE.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.struts.taglib.bean.MessageTag;
import org.json.JSONObject;

public final class DynamicGroupPopUp_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every instance of the page; it supplies the per-request page contexts
   * and the application context that _jspInit reads.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a timestamp; the container reads this map through getDependants
   * to judge whether the page is stale after a fragment changes.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(2);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
  }

  /**
   * Pool of Struts message tags that carry only a key attribute and no body; all four label
   * helpers borrow from it and return to it, and _jspDestroy releases it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; the pool must exist before _jspService runs, because
   * every label helper dereferences it without a null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Hands the pooled tag instances back at teardown, so the pool must not be used after this call.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
  }

  /**
   * Per request: build the page context, write the shared header, check the user type, then write
   * the form. Any Throwable other than SkipPageException has its buffered output cleared and is
   * passed to the page context's error handling, and the finally block releases the context on
   * every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // Arguments are no error page, session required, an 8192-character buffer and autoflush on;
      // because output is held in this buffer, the catch block can still discard output that has
      // not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both JSON objects are serialized later into parent.sdp_user and parent.sdp_app; the app
      // object may first gain LICENSE_INFO below.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      // org.json getBoolean throws when IS_MSP is missing or not a boolean, and the outer catch
      // routes that to the error handler.
      Boolean isMSPAccount = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder xssEncoder = XSSEncoder.getInstance();
  String loginname=null;
  Long userID = null;
  String utype = null;
  Long accountID=null;
  Long sdUserId=null;
  String sdUserType = null;
  String userType = null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc=null;
    // Keys are read in order, and a missing key is swallowed by the empty catch, so the values
    // read before the failure keep them and the rest stay null. For example, if ACCOUNT_ID is
    // absent, sdUserId, sdUserType and loginname are set, while accountID, userID, utype and
    // userType remain null.
    try{
        sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType=sdp_user_obj.getString("USERTYPE");
        loginname=sdp_user_obj.getString("LOGINNAME");
        accountID=sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
         userType = utype;
    }
    catch(Exception e){

    }

     // The constant sits on the left, so a null userType simply fails the test. The match ignores
     // case, and only technicians get license details added to the app JSON the browser receives.
     if("technician".equalsIgnoreCase(userType))
    {
    sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }

       SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
       // Bundle used for the localized alert text and for the hidden message divs in the form.
       SDResourceBundle bnd = new SDResourceBundle(request);

       boolean isCMDBEnabled = false;
       isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
       // The build number is appended as a query string to each script and style URL, so a new
       // build number yields new URLs.
       String buildNum = SDDataManager.getInstance().getBuildNumber();
       ServiceDeskUtil.getSDAuthorizationUtil();
       String tabNameForCss = (String)request.getAttribute("tabName");
       String isNewPage = (String)request.getAttribute("isNewPage");
       String fromIframe = (String)request.getAttribute("fromIframe");
       ResourcesUtil.getInstance().getLocale(request);
       // getString throws when DIRECTION is absent. The value picks between the RTL and LTR
       // stylesheets below and is also passed to includeSDPStyle in the browser.
       String clientDirection =  sdp_user_obj.getString("DIRECTION");

                                  // Guards the shared header so it is written once per request;
                                  // the attribute is set to "true" at the end of this block, so a
                                  // later include in the same request skips straight to the jQuery
                                  // helpers.
                                  if(request.getAttribute("JS_CSS_LOADED") == null){
                                     // Under an MSP license, three extra scripts, a stylesheet and
                                     // two flags read from global configuration are written.
                                     // Otherwise the flags are fixed at onhold-schedule true, MSP
                                     // false and topic groups false.
                                     if(ServiceDeskUtil.getInstance().isMSPLicense()){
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

                                    String cssUrl ="";
                                       // The comparison is exact and case-sensitive, so any other
                                       // value, including "rtl", gets the left-to-right
                                       // stylesheet.
                                       if(clientDirection.equals("RTL")){
                                    cssUrl="/style/sdmspstyle-rtl.css?build="+buildNum;
                            
                                    out.write("\n        <link href=\"");
                                    out.print(cssUrl);
                                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
                                       }else{
                                       cssUrl = "/style/sdmspstyle.css?build="+buildNum;
                                    out.write("\n        <link href=\"");
                                    out.print(cssUrl);
                                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
                                      }
                                    out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"");
                                    out.print("/style/cti-integ.css?build="+buildNum);
                                    out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
                                    out.print(onholdScheduleMandatory);
                                    out.write(";\nvar isTopicGroupEnabled = ");
                                    out.print(topicGroupEnabled);
                                    out.write(";\nvar isMSP = true; </script>\n    ");
}else{
                                     out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
                                     }
                                     out.write("\n    <!-- CWF START -->\n    ");
//CWF START
                                     out.write('\n');
                                     out.write('\n');
                                     out.write('\n');
                                     out.write('\n');
                                     out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
                                     out.print(buildNum);
                                     out.write("\"></script>\n");

// The parent logger's level is written into the client script by name, and the script maps that
// name to a number. For example, WARNING gives curLev 900, while a null level prints "null",
// matches nothing and leaves the default 800.
Logger clientLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");

Level curLevel = clientLogger.getParent().getLevel();

//Getting the userid of the logged-in user
Long logUserID = null;
// The logged-in user's id comes from the credential when one exists. Otherwise it comes from the
// USERID parameter, but only when that parameter is non-empty, is not the text "null" and has no
// '@'. USERID=42 gives 42, USERID=a@b leaves null so the script gets "var userID = null;", and
// USERID=abc makes new Long throw NumberFormatException, which the outer catch handles.
Credential cred= AuthUtil.getUserCredential();
if(cred != null)
{
	logUserID=cred.getUserId();
}
else
{
	String useridStrl = request.getParameter("USERID");
    if(useridStrl != null && !useridStrl.equals("") && !useridStrl.equals("null")&& !useridStrl.contains("@"))
    {
    logUserID = new Long(useridStrl);
    }
}
                                     out.write("\n<script>\nvar curLevStr = '");
                                     out.print(curLevel);
                                     out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
                                     out.print(logUserID);
                                     out.write(";\n</script>\n");
                                     out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
                                     // The date format is written as is inside a single-quoted JS
                                     // string.
                                     out.print( AssetUtil.date_format );
                                     out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
                                     // Encoded for a JS string context, because the value lands
                                     // inside single quotes that isNewUIPage later searches for
                                     // 'true'.
                                     out.print(xssEncoder.encodeJS(isNewPage));
                                     out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
                                     // JspWriter prints a null String as "null", so when the
                                     // property is unset neither comparison matches and
                                     // enableEncoding stays true; only "false" or "no" turn it
                                     // off.
                                     out.print(System.getProperty("disable.xss.encode"));
                                     out.write("' == \"false\" || '");
                                     out.print(System.getProperty("disable.xss.encode"));
                                     out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
                                     // Printed without quotes as a JS expression; when the request
                                     // attribute is absent this writes null, and the client test
                                     // then leaves fromIframe unchanged.
                                     out.print(fromIframe);
                                     out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
                                     out.print(buildNum);
                                     out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
                                     out.print(buildNum);
                                     out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
                                     // Each JSON object is turned into text, encoded for a
                                     // single-quoted JS string and rebuilt with JSON.parse in the
                                     // browser. includeSDPStyle and includeSDPScripts then read
                                     // LOCALE, BUILD_NUMBER and DIRECTION from the parsed objects,
                                     // so these two assignments must come before those calls.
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
                                     // Marks the header as written for the rest of this request;
                                     // this pairs with the guard at the top of the block.
                                     request.setAttribute("JS_CSS_LOADED" , "true");

                                }


                                     // Defined only when jQuery is loaded. formToJSON collects the
                                     // form fields into an object and turns a repeated name into
                                     // an array: a=1, a=2 and an empty b give {a:['1','2'], b:''}.
                                     // sortSelectBox takes out the '' and '-1' placeholder
                                     // options, sorts the rest ignoring case, re-adds '' and then
                                     // '-1' ahead of the sorted options, and selects the first
                                     // option.
                                     out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
                                     out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The DC integration script is written only when the Assets module is enabled, DC settings are
// enabled and isAssetBuild returns false.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
                                     out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
                                     out.print(buildNum);
                                     out.write("\"></script>\n");
}

                          
                                     out.write('\n');
                                     out.write('\n');
                                     out.write("\n\n\n\n\n\n\n\n\n\n");
                                     
  // To check authorization
  if (sdUserType.equals("Technician")) {
    
  }
  else {
    // Only the exact string Technician passes; "technician" in lower case is redirected here even
    // though the earlier check ignores case. The return stops the form from being written, and the
    // finally block still releases the page context.
    response.sendRedirect("/jsp/AuthError.jsp");
    return;
  }

  // criteria appears in the page title and in the hidden criteria input. title appears in both
  // headings and is passed into the empty-value alert message.
  String module=request.getParameter("criteria");
 String title = request.getParameter("title");

                                     out.write("\n\n<title>");
                                     out.print(SDDataManager.getInstance().getProductName(request));
                                     out.write(" - Select ");
                                     // Encoded for HTML because the raw parameter is written into
                                     // the title element.
                                     out.print(xssEncoder.encodeHTML(request.getParameter("criteria")));
                                     // resolveOpenerPath walks a dotted path from the opener
                                     // window one property at a time and stops once a step yields
                                     // null or undefined. For example, "document.f.ids" gives
                                     // opener.document, then .f, then .ids. valueEntered rejects
                                     // an empty value with the localized alert before doing
                                     // anything else.
                                     out.write("</title>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction resolveOpenerPath(path)\n{\n  var obj = top.window.opener;\n  var parts = String(path).split('.');\n  for (var i = 0; i < parts.length && obj != null; i++)\n  {\n    obj = obj[parts[i]];\n  }\n  return obj;\n}\n\nfunction valueEntered()\n{\n  ele1=document.DynamicGroupPopUpForm.element1.value;\n  ele2=document.DynamicGroupPopUpForm.element2.value;\n  selVal = document.DynamicGroupPopUpForm.selVal.value;\n  resourceType = document.DynamicGroupPopUpForm.resourceType.value;\n\n  val = document.DynamicGroupPopUpForm.name.value;\n  if(val==null || val=='')\n  {\n    alert(\"");
                                     // The message takes title as its parameter and is encoded for
                                     // the double-quoted JS string it sits in.
                                     out.print( xssEncoder.encodeJS(bnd.getString("sdp.admin.rule.entercriteria",new Object[]{title})) );
                                     out.write("\");\n    return false ;\n  }\n  else\n  {\n    //Check for numeric values\n    var numeric = '");
                                     // With numeric set to 'true', the value must be digits or
                                     // digits.digits: "12" and "3.5" pass, while ".5", "-2" and
                                     // "1e3" fail with the hidden-div message.
                                     out.print( xssEncoder.encodeJS(request.getParameter("numeric")));
                                     out.write("';\n    if (numeric != null && numeric == 'true')\n    {\n      /*for (var i=0; i<val.length;i++)\n      {\n        if ((val.charAt(i) != \"0\") && (! parseFloat(val.charAt(i))))\n        {\n          alert(\"Kindly enter a numeric value\");\n          return false;\n        }\n      }*/\n\n      var anum=/(^\\d+$)|(^\\d+\\.\\d+$)/\n      if (! anum.test(val))\n      {\n        alert(getMessageForKey(\"sdp.asset.dynamicgroups.errmsg\"));\n        return false;\n      }\n    }\n\n    itemNames = resolveOpenerPath(ele1);\n    itemIDs = resolveOpenerPath(ele2);\n\n    mode = '");
                                     // Mode 'edit' keeps the part of element2's target value
                                     // before the first comma and appends the new name, so "7,old"
                                     // plus "new" gives "7,new" and "7" gives "7,new". Any other
                                     // mode replaces the value with the name. Both branches call
                                     // the opener's addToCriteriaList before the popup closes.
                                     out.print( xssEncoder.encodeJS(request.getParameter("mode")) );
                                     out.write("';\n\n    name = document.DynamicGroupPopUpForm.name.value\n    if(mode!=null && mode=='edit')\n    {\n      //itemNames.value = name;\n      window.opener.addToCriteriaList(name,mode,ele1,ele2,selVal,resourceType);\n      vals = itemIDs.value;\n      if(vals.indexOf(',')!=-1)\n      {\n        criID = vals.substring(0,vals.indexOf(','));\n        itemIDs.value =  criID + \",\" + name;\n      }\n      else\n      {\n        itemIDs.value =  vals + \",\" + name;\n      }\n    }\n    else\n    {\n      itemIDs.value = name;\n      //itemNames.value = name;\n      window.opener.addToCriteriaList(name,mode,ele1,ele2,selVal,resourceType);\n    }\n\n    window.close();\n  }\n}\n\nfunction callMe()\n{\n  /*ele2=document.DynamicGroupPopUpForm.element1.value;\n  itemIDs = eval('top.window.opener.'+ele2);\n  values = itemIDs.value;*/\n\n  mode = '");
                                     // callMe runs on load, setting the mode and from globals from
                                     // the parameters and focusing the name field that
                                     // valueEntered reads.
                                     out.print( xssEncoder.encodeJS(request.getParameter("mode")) );
                                     out.write("';\n  from = '");
                                     out.print( xssEncoder.encodeJS(request.getParameter("from")) );
                                     out.write("';\n  //document.DynamicGroupPopUpForm.name.value = values;\n  document.DynamicGroupPopUpForm.name.focus();\n}\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"callMe()\">\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\">\n    ");
                                     out.print( xssEncoder.encodeHTML(title));
                                     out.write("\n    </td>\n        </tr>\n        <tr>\n          <td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n       <form name=\"DynamicGroupPopUpForm\" method=\"post\" >\n              <tr class=\"fontBlack\">\n                <td class=\"botborder alignright\">[ <a href=\"javascript:window.close()\" class=\"fontBlack\">");
                                     // A helper returns true only when its tag's doEndTag reports
                                     // SKIP_PAGE; the service method then returns at once, leaving
                                     // the page unfinished, and the finally block releases the
                                     // context.
                                     if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
                                      return;
                                     out.write("</a>\n                  ]</td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td valign=\"top\" class=\"pad10\">\n          <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                    <tr class=\"fontBlack\">\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n          ");
                                     out.print( xssEncoder.encodeHTML(title));
                                     // Hidden inputs carry the request parameters back into the
                                     // form, encoded as attribute values. valueEntered reads
                                     // element1, element2, selVal and resourceType from them, so
                                     // their names must match the script.
                                     out.write("\n          </td>\n                    </tr>\n\n          <input type=\"hidden\" name=\"criteria\" value=\"");
                                     out.print( xssEncoder.encodeHTMLAttribute(module));
                                     out.write("\"/>\n          <input type=\"hidden\" name=\"element1\" value=\"");
                                     out.print( xssEncoder.encodeHTMLAttribute(request.getParameter("element1")));
                                     out.write("\"/>\n          <input type=\"hidden\" name=\"element2\" value=\"");
                                     out.print( xssEncoder.encodeHTMLAttribute(request.getParameter("element2")));
                                     out.write("\"/>\n          <input type=\"hidden\" name=\"selVal\" value=\"");
                                     out.print( xssEncoder.encodeHTMLAttribute(request.getParameter("selVal")));
                                     out.write("\"/>\n          <input type=\"hidden\" name=\"resourceType\" value=\"");
                                     out.print( xssEncoder.encodeHTMLAttribute(request.getParameter("resourceType")));
                                     // Hidden divs carry localized messages under ids equal to
                                     // their bundle keys; the numeric check asks getMessageForKey
                                     // for the first of these keys.
                                     out.write("\"/>\n          <div id=\"sdp.asset.dynamicgroups.errmsg\" class='hide'>");
                                     out.print( bnd.getString("sdp.asset.dynamicgroups.errmsg") );
                                     out.write("</div>\n                                        <div id=\"sdp.admin.rule.entercriteria\" class='hide'>");
                                     out.print( bnd.getString("sdp.admin.rule.entercriteria") );
                                     // The label comes from the sdp.common.save tag and is printed
                                     // inside this value attribute, so its output must not contain
                                     // an unencoded double quote.
                                     out.write("</div>\n\n                    <tr class=\"fontBlack\">\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                        <input type=\"text\" name=\"name\" class=\"formstyle\" style=\"WIDTH: 100%;\"/>\n                        <br>\n                      </td>\n                    </tr>\n                    <tr>\n                      <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n                        <input type=\"button\" name=\"add\" class=\"formStylebuttonact\" titleKey=\"sdp.common.save\" style=\"WIDTH:auto\" value=\"");
                                     if (_jspx_meth_bean_005fmessage_005f1(_jspx_page_context))
                                      return;
                                     out.write("\" onClick=\"javascript:valueEntered()\"/>\n                        &nbsp;&nbsp;&nbsp; <INPUT class=formStylebutton id=assign2222 title=\"");
                                     // The Cancel button's title and its value are both printed
                                     // from sdp.common.cancel by two separate helpers.
                                     if (_jspx_meth_bean_005fmessage_005f2(_jspx_page_context))
                                      return;
                                     out.write("\" style=\"WIDTH: auto\" type=button value=\"");
                                     if (_jspx_meth_bean_005fmessage_005f3(_jspx_page_context))
                                      return;
                                     out.write("\" name=assign222 onClick=\"javascript:window.close()\"></td>\n                    </tr>\n                  </table>\n    </td>\n              </tr>\n              <tr>\n                <td background=\"/images/mes_gren.gif\" class=\"fontBlack\">&nbsp; </td>\n              </tr>\n       </form>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is the normal signal to stop the page, so it is not passed to error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Buffered output is discarded only when there is a buffer; a failure to clear is ignored
        // so that the original throwable still reaches handlePageException.
        if (out != null && out.getBufferSize() != 0) {
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        }
        // The page context is null only if getPageContext itself failed, and in that case the
        // throwable is not passed on.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on every exit, including the redirect return and an early return from a label helper.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a MessageTag from the pool, sets key sdp.common.close and runs its start and end; the
   * tag goes back to the pool on both return paths. Returns true only when doEndTag answers
   * SKIP_PAGE, which tells the caller to stop writing.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    MessageTag _jspx_th_bean_005fmessage_005f0 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    // The parent is null because the tag is not nested inside another tag.
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.common.close");
    // The start result is not checked because the tag has no body to evaluate.
    _jspx_th_bean_005fmessage_005f0.doStartTag();
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }

  /**
   * Same borrow, run and return sequence as the close helper, with key sdp.common.save; its output
   * fills the Save button's value attribute.
   */
  private boolean _jspx_meth_bean_005fmessage_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    MessageTag _jspx_th_bean_005fmessage_005f1 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f1.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f1.setParent(null);
    _jspx_th_bean_005fmessage_005f1.setKey("sdp.common.save");
    _jspx_th_bean_005fmessage_005f1.doStartTag();
    if (_jspx_th_bean_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
    return false;
  }

  /**
   * Same sequence with key sdp.common.cancel; its output fills the Cancel button's title
   * attribute.
   */
  private boolean _jspx_meth_bean_005fmessage_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    MessageTag _jspx_th_bean_005fmessage_005f2 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f2.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f2.setParent(null);
    _jspx_th_bean_005fmessage_005f2.setKey("sdp.common.cancel");
    _jspx_th_bean_005fmessage_005f2.doStartTag();
    if (_jspx_th_bean_005fmessage_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f2);
    return false;
  }

  /**
   * Same sequence and key as the previous helper, but its output fills the Cancel button's value
   * attribute.
   */
  private boolean _jspx_meth_bean_005fmessage_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    MessageTag _jspx_th_bean_005fmessage_005f3 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
    _jspx_th_bean_005fmessage_005f3.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f3.setParent(null);
    _jspx_th_bean_005fmessage_005f3.setKey("sdp.common.cancel");
    _jspx_th_bean_005fmessage_005f3.doStartTag();
    if (_jspx_th_bean_005fmessage_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f3);
    return false;
  }
}
