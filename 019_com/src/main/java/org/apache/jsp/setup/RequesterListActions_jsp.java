/*
 * Builds an HTML page with a site and department picker and a button that calls the client
 * function updateDeptAssociation, for a bulk action on the requesters whose ids arrive in the
 * tech_Id parameters. _jspService writes the head first, then the shared scripts and styles (at
 * most once per request, guarded by the JS_CSS_LOADED request attribute), then the client
 * variables requesterView and requesterIds, and finally the form. When the user has sites, the
 * form shows a site select and a department select that the client fills in. Otherwise the
 * department options come from the departmentList request attribute, through nested Struts tags
 * handled by the private helper methods. Tag handlers are borrowed from pools that _jspInit
 * creates and _jspDestroy releases; a helper returns true when its tag asks to skip the rest of
 * the page, and _jspService then returns at once.
 */
package org.apache.jsp.setup;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * One servlet instance serves many requests at the same time, so all per-request data stays in
 * locals of _jspService. The fields hold only the tag pools and container helpers that every
 * request shares.
 */
public final class RequesterListActions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Hands out and takes back the page context for each request, and gives access to the
   * application context that _jspInit uses for the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a Long recorded for it; the container reads it
   * through getDependants to learn which included files this page depends on.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  private javax.el.ExpressionFactory _jsp_el_expressionfactory;
  static {
    // The initial capacity of 2 matches the two fragment paths put into the map below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * One pool per tag and attribute combination. Helpers borrow a handler with get and always
   * return it with reuse in their finally blocks, so a handler is never held across requests.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. Every pool must exist here, because the helper methods
   * call get on them without a null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers when the page is taken out of service; no request may use the
   * pools after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
  }

  /**
   * Writes the whole page for one request. Any Throwable from the body, including a failed parse
   * or a null value, ends in the catch block at the bottom, so partial output can still be
   * discarded.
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
      // Requests a session, an 8192-character buffer and autoflush. While the output still fits in
      // the buffer, the error path below can clear it before the error page is shown.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// Both JSON objects are serialized into parent.sdp_user and parent.sdp_app further down. Any
// change made to them before that point, such as LICENSE_INFO, reaches the client.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
boolean ismsp = sdp_app_obj.getBoolean("IS_MSP");
XSSEncoder encoder = XSSEncoder.getInstance();

String loginname=null;
Long userID=null;
String utype=null;
Long accountID = null;
Long sdUserId = null;
String sdUserType = null;
String userType = null;
String isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// An exception from any get leaves this and all later assignments in the block undone. For
// example, a missing ACCOUNT_ID leaves userType null, so the technician license step below is
// skipped.
try{
    sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
    sdUserType = sdp_user_obj.getString("USERTYPE");
    loginname= sdp_user_obj.getString("LOGINNAME");
    accountID = sdp_user_obj.getLong("ACCOUNT_ID");
    userID=sdUserId;
    utype=sdUserType;
    userType=utype;
}
catch(Exception e){
}
    
// LICENSE_INFO is added only for technicians. This must happen before sdp_app_obj is written to
// the page, or the client never sees it.
if("technician".equalsIgnoreCase(userType)){
    sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson());
}

SDRequestWrapper sdRequestWrapper = new SDRequestWrapper(request);
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// Read outside the try block, so a user object without DIRECTION throws to the outer catch instead
// of being ignored.
String clientDirection = sdp_user_obj.getString("DIRECTION");
// Pages included in the same request share the request attributes. Setting JS_CSS_LOADED at the
// end of this block keeps the script and style tags from being written a second time.
if(request.getAttribute("JS_CSS_LOADED")==null) {
    
// The license check picks the branch. In the first branch, the MSP scripts, the RTL or LTR
// stylesheet and three client flags are filled from server settings; otherwise the flags get fixed
// values.
if(ServiceDeskUtil.getInstance().isMSPLicense())
{
  // The two Booleans are printed directly into script, so a null value becomes the literal null on
  // the client.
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
// Only the exact value "RTL" picks the right-to-left stylesheet; any other direction gets the
// default one.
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
    // The same three client variables are declared with fixed values, so client scripts can read
    // them whichever branch ran.
    out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
}
            out.write("\n    <!-- CWF START -->\n    ");
            out.write('\n');
            out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
              out.print(buildNum);
            out.write("\"></script>\n");

// The parent logger's level name is printed into curLevStr. The client script turns it into a
// number by matching names in levelVals, and keeps 800 when nothing matches, for example when the
// level prints as null.
Logger l = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = l.getParent().getLevel();
Long userIDCl = null;

// The signed-in credential wins. Only without one is the USERID parameter used, and then only if
// it is non-empty, is not the text "null" and contains no "@".
Credential cred= AuthUtil.getUserCredential();
if(cred!=null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    if((user!=null)&&(!user.equals(""))&&(!user.equals("null")) && (!user.contains("@")))
    {
        // A non-numeric USERID makes the Long constructor throw NumberFormatException, which ends
        // the page through the outer catch.
        userIDCl = new Long(user);
    }
}

            out.write("\n<script>\nvar curLevStr = '");
            out.print(curLev);
            out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
            // Printed without quotes, so a null id becomes the client value null and a number
            // stays numeric.
            out.print(userIDCl);
            out.write(";\n</script>\n");
            out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
            out.print(AssetUtil.date_format);
            out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
            out.print(encoder.encodeJS(isNewPage));
            out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
            // The property is printed raw inside quotes. When it is unset, both copies print
            // "null", neither comparison matches, and enableEncoding stays true.
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"false\" || '");
            out.print(System.getProperty("disable.xss.encode"));
            out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
            // Printed without quotes or encoding, so the client compares a bare value: a missing
            // attribute prints null and leaves fromIframe untouched.
            out.print(fromIframe);
            out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
            out.print(buildNum);
            out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
            // Each object is serialized to JSON text, then encoded for a single-quoted script
            // string, so JSON.parse on the client gets back the same text.
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
            out.write("');\n    parent.sdp_app= JSON.parse('");
            out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
            out.write("');\n    var isCMDB = '");
            out.print(isCMDBEnabled);
            // Both loaders get the context path together with the locale, build number and
            // direction that were just parsed on the client, so they must run after the JSON.parse
            // lines.
            out.write("';\n        includeSDPStyle('");
            out.print(request.getContextPath());
            out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

  request.setAttribute("JS_CSS_LOADED","true");
}

            // The two jQuery plugins are defined only when jQuery is already loaded. formToJSON
            // turns repeated field names into arrays. sortSelectBox sorts options
            // case-insensitively while keeping the "" and "-1" options on top: for options
            // -1:Select, b, a the result is Select, a, b, with the first option selected.
            out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
            out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

// The extra script loads only when the Assets module and the settings check are both on and the
// build is not an asset build; all three calls must agree.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !(ServiceDeskUtil.getInstance().isAssetBuild())){
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n");
 }
            out.write('\n');
            out.write('\n');
            out.write("\n<title></title>\n\n</head>\n\n<body>\n<script>\nvar requesterIds = null;\n");
 
 // Drops the first character and the last three. For "Xmine123" (length 8), substring(1,5) gives
 // "mine". A missing parameter, or one shorter than four characters, throws to the outer catch.
 String requesterView = request.getParameter("requesterView");
 requesterView = requesterView.substring(1,requesterView.length()-3);
 
            out.write("\n\nvar requesterView = '");
            out.print(encoder.encodeJS(requesterView));
            out.write('\'');
            out.write(';');
            out.write('\n');
 // Each id adds "&user_Ids=<id>", URL-encoded, to the client string. Ids 5 and 7 give
 // "&user_Ids=5&user_Ids=7". The parameter must be present, since getParameterValues returns null
 // otherwise and length then throws.
 String[] techIds  =request.getParameterValues("tech_Id");
 for(int i=0; i<techIds.length; i++ ){
            out.write("\n    if(requesterIds!=null){\n        requesterIds = requesterIds +'&user_Ids=");
            out.print(encoder.encodeURL(techIds[i]));
            out.write("';\n    }else{\n      requesterIds = '&user_Ids=");
            out.print(encoder.encodeURL(techIds[i]));
            out.write("';\n    }\n");
}
            out.write("\n\n</script>\n<table class=\"whitebgBorder\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#ffffff\">\n  <tr><td>\n    <form name=\"RequesterBulkForm\">\n      <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"5\">\n        ");


// Sites come from the MSP helper under that license and from the common helper otherwise; the map
// is then turned into the list stored as siteArrayList.
Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
Map sites = null;
if(ServiceDeskUtil.getInstance().isMSPLicense()) {
    sites = MSPFactory.getMSPDeskUtil().getUserSites(loggedUserID);
}
else {
    sites = ServiceDeskUtil.getInstance().getUserSites(loggedUserID);
}
ServiceDeskUtil.getInstance().getAsArrayList(sites, request, "siteArrayList");
// The list is read back from the request attribute that getAsArrayList was given by name, so the
// two names must match.
ArrayList av = (ArrayList)request.getAttribute("siteArrayList");
// A non-empty site list shows both a site select and a department select, whose options the client
// loads later. Otherwise only the department select is shown, filled on the server.
if(av.size()>0){

            out.write("\n                                <tr>\n        ");

  // When sites exist, only the site-department model is stored and departmentList is an empty
  // list. On failure a localized failure message is added and the page keeps rendering without the
  // attributes.
  try {
       List deptArrList = new ArrayList();
       if(sites.size() > 0){
         JSONObject sdModel = ServiceDeskUtil.getInstance().getSiteDeptModel();
         
        request.setAttribute("siteDeptModel", sdModel);
       }else {
            if(ServiceDeskUtil.getInstance().isAssetBuild()){
                deptArrList = UserAdminUtil.getInstance().populateDepartment();
                } else {
                    deptArrList = UserAdminUtil.getInstance().populateDepartment(true);
                }
       }
       request.setAttribute("departmentList",deptArrList);
  } catch (Exception dae) {
        ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.RequesterDefAction.failure.listdepartment"),true);
  }

            out.write("\n                                  <td class='fontblackbold'>");
            out.print(bnd.getString("sdp.requests.common.site"));
            out.write("</td>\n                                        <td>\n                                              <select name=\"site\" class=\"formstyle\"  id=\"deptSite1\">\n                ");
 // The organization default option is offered to SDAdmin, to users without ViewAssociatedSiteData,
 // and to users with ViewRequestsNotInAnySite. The same rule guards the None department option
 // below.
 if (request.isUserInRole( "SDAdmin" ) || !(request.isUserInRole( "ViewAssociatedSiteData" )) || (request.isUserInRole( "ViewRequestsNotInAnySite" ) )) {
                                                            out.write("\n                                                  ");
                                                  // A true result means the tag asked to skip the rest
                                                  // of the page, so nothing more is written.
                                                  if(_jspx_meth_msp_005fisNotMSP_005f0(bnd, pageContext))
                                                        return;
                                                            out.write("\n              ");
 }
 
                if(av!=null)
               {
                    for(java.util.Iterator ai=av.iterator();ai.hasNext();)
                    {
                        CommonListForm clf = (CommonListForm)ai.next();
                        
            // Ids and names are encoded separately for attribute and text context, because a name
            // can hold quotes or markup.
            out.write("<option value='");
            out.print(encoder.encodeHTMLAttribute(clf.getId().toString()));
            out.write("' title='");
            out.print(encoder.encodeHTMLAttribute(clf.getName()));
            out.write("' > ");
            out.print(encoder.encodeHTML(clf.getName()));
            out.write(" </option> ");
 
                    }
                }
            
            out.write("\n                                                </select>\n                                         </td>\n                                </tr>\n                                <tr>\n                                         <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.admin.requesterDef.deptName"));
            out.write("</td>\n                                          <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                              <select name=\"deptName\" class=\"formstyle\"  id=\"deptselect1\">\n              ");
 // Only the None option is written here. The real department options are added on the client by
 // invokeSiteDeptPopulation in the closing script.
 if (request.isUserInRole( "SDAdmin" ) || !(request.isUserInRole( "ViewAssociatedSiteData" )) || (request.isUserInRole( "ViewRequestsNotInAnySite" ) )) {
            out.write("\n                                                    <option value=\"None\" title='");
            out.print(bnd.getString("sdp.admin.requesterDef.none"));
            out.write("\'>");
            out.print(bnd.getString("sdp.admin.requesterDef.none"));
            out.write("</option>\n              ");
 }
            out.write("\n                                              </select>\n                                          </td>\n                                </tr>\n        ");
}else {
            out.write("\n                                 <tr>\n                                          <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
            out.print(bnd.getString("sdp.admin.requesterDef.deptName"));
            out.write("\n                                          </td>\n                                          <td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlack\">\n                                            <select name=\"deptName\" class=\"formstyle\"  id=\"deptselect1\">\n                                                    <option value=\"None\">");
            out.print(bnd.getString("sdp.admin.requesterDef.none"));
            out.write("</option>\n              ");

                                       // The department list is loaded again here and stored as
                                       // departmentList, which the present and iterate tags look
                                       // up by that exact name.
                                       ArrayList deptArrList = null;
                                        
                                        deptArrList = UserAdminUtil.getInstance().populateDepartment(true); 
                                        
           
          request.setAttribute("departmentList",deptArrList);
              
            out.write("\n              ");
  // Returns early for the same reason as the organization default tag above.
  if (_jspx_meth_logic_005fpresent_005f0(pageContext))
                        return;
            out.write("\n                                            </select>\n                                          </td>\n                                 </tr>\n        ");
 }
            // The hidden divs carry localized messages for the client script to read by element
            // id.
            out.write("\n        <tr>\n          <td align=\"center\" colspan='2'>\n            <div class=\"hide\" id=\"sdp.admin.requester.bulkaction.selectdeptmsg\">");
            out.print(bnd.getString("sdp.admin.requester.bulkaction.selectdeptmsg"));
            out.write("</div>\n            <div class=\"hide\" id=\"sdp.admin.requester.bulkaction.movingdeptconfirmmsg\">");
            out.print(bnd.getString("sdp.admin.requester.bulkaction.movingdeptconfirmmsg"));
            out.write("</div>\n            ");
            out.write("\n            <input class=\"formStylebuttonAct\" type=\"button\" onClick=\"updateDeptAssociation(this.form)\" name=\"requesterBulkSave\" value=\"");
            out.print(bnd.getString("sdp.problem.actions.associateproblem"));
            // The closing script runs only when the site select exists, that is, only in the
            // branch with sites. It takes the first site's value to load the matching departments
            // and then calls loadmeadmin.
            out.write("\" /></td>\n        </tr>\n      </table>\n    </form>\n    </td>\n  </tr>\n</table>\n</body>\n</html>\n<script>\n    if(document.RequesterBulkForm.site){\n      var siteid = document.RequesterBulkForm.site.options[0].value;\n      var deptid = null;\n      invokeSiteDeptPopulation($('deptSite1'), $('deptselect1'), siteid, null);\n      loadmeadmin();\n  }\n</script>\n");
            out.write('\n');
      } catch (java.lang.Throwable t) {
        if (!(t instanceof javax.servlet.jsp.SkipPageException)){
          out = _jspx_out;
          if (out != null && out.getBufferSize() != 0)
            try {
              out.clearBuffer();
            } catch (java.io.IOException e) {}
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
      } finally {
        // Runs on every path, including the early returns after a helper signals SKIP_PAGE, so the
        // page context is always handed back.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
  }

  /**
   * Renders the organization default option inside the msp:isNotMSP tag. The body is written only
   * if doStartTag does not return SKIP_BODY. Unless the tag asks for EVAL_BODY_INCLUDE, the body
   * goes to a pushed buffer the tag can inspect, and the loop repeats while doAfterBody returns
   * EVAL_BODY_AGAIN. The return value is true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_msp_005fisNotMSP_005f0(SDResourceBundle bnd, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isNotMSP
    com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
    try {
      _jspx_th_msp_005fisNotMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisNotMSP_005f0.setParent(null);
      int _jspx_eval_msp_005fisNotMSP_005f0 = _jspx_th_msp_005fisNotMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // pushBody redirects out to a new BodyContent. The matching popBody below must run, or
          // later writes would go to the tag's buffer instead of the page.
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisNotMSP_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_005fisNotMSP_005f0.doInitBody();
        }
        do {
          out.write("\n                                                  <option value=\"0\" title='");
          out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
          out.write('\'');
          out.write('>');
          out.write(' ');
          out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
          out.write(" </option>\n                                                  ");
          int evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_005fisNotMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_msp_005fisNotMSP_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } finally {
      _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
    }
  }

  /**
   * Runs the iterate helper only if doStartTag lets the body run, which for a Struts present tag
   * means the departmentList attribute is found. A true return from a nested helper is passed
   * straight up so _jspService stops.
   */
  private boolean _jspx_meth_logic_005fpresent_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_005fpresent_005f0 = (org.apache.struts.taglib.logic.PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.get(org.apache.struts.taglib.logic.PresentTag.class);
    try {
      _jspx_th_logic_005fpresent_005f0.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fpresent_005f0.setParent(null);
      _jspx_th_logic_005fpresent_005f0.setName("departmentList");
      int _jspx_eval_logic_005fpresent_005f0 = _jspx_th_logic_005fpresent_005f0.doStartTag();
      if (_jspx_eval_logic_005fpresent_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                                                    ");
          if (_jspx_meth_logic_005fiterate_005f0(_jspx_th_logic_005fpresent_005f0, _jspx_page_context))
            return true;
          out.write("\n                                                  ");
          int evalDoAfterBody = _jspx_th_logic_005fpresent_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_005fpresent_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } finally {
      _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
    }
  }

  /**
   * Writes one option per element of departmentList. Each pass exposes the current element as the
   * page attribute deptList, which the define and write helpers read by that name.
   */
  private boolean _jspx_meth_logic_005fiterate_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fpresent_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  logic:iterate
    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_005fiterate_005f0 = (org.apache.struts.taglib.logic.IterateTag) _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.get(org.apache.struts.taglib.logic.IterateTag.class);
    try {
      _jspx_th_logic_005fiterate_005f0.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fiterate_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fpresent_005f0);
      _jspx_th_logic_005fiterate_005f0.setId("deptList");
      _jspx_th_logic_005fiterate_005f0.setName("departmentList");
      int _jspx_eval_logic_005fiterate_005f0 = _jspx_th_logic_005fiterate_005f0.doStartTag();
      if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Object deptList = null;
        if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_logic_005fiterate_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_logic_005fiterate_005f0.doInitBody();
        }
        // The loop variable is looked up again after doStartTag and after each doAfterBody,
        // because the tag replaces the attribute for every element.
        deptList = (java.lang.Object) _jspx_page_context.findAttribute("deptList");
        do {
          out.write("\n                                                        ");
          // bean:define must run before the findAttribute below, since it stores the element's id
          // property as deptID.
          if (_jspx_meth_bean_005fdefine_005f0(_jspx_th_logic_005fiterate_005f0, _jspx_page_context))
            return true;
          java.lang.Object deptID = null;
          deptID = (java.lang.Object) _jspx_page_context.findAttribute("deptID");
          out.write("\n                                                              <option value='");
          // deptID.toString throws if define stored nothing, and the error reaches _jspService
          // through the throws clause.
          out.print(XSSEncoder.getInstance().encodeHTMLAttribute(deptID.toString()));
          out.write('\'');
          out.write('>');
          // bean:write prints the current element's name property as the option text.
          if (_jspx_meth_bean_005fwrite_005f0(_jspx_th_logic_005fiterate_005f0, _jspx_page_context))
            return true;
          out.write(" </option>\n                                                    ");
          int evalDoAfterBody = _jspx_th_logic_005fiterate_005f0.doAfterBody();
          deptList = (java.lang.Object) _jspx_page_context.findAttribute("deptList");
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_logic_005fiterate_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_logic_005fiterate_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } finally {
      _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f0);
    }
  }
  /**
   * Has no body, so only doStartTag and doEndTag run. It stores the id property of the current
   * deptList element as the attribute deptID for the surrounding loop.
   */
  private boolean _jspx_meth_bean_005fdefine_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fiterate_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:define
    org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_005fdefine_005f0 = (org.apache.struts.taglib.bean.DefineTag) _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.get(org.apache.struts.taglib.bean.DefineTag.class);
    try {
      _jspx_th_bean_005fdefine_005f0.setPageContext(_jspx_page_context);
      _jspx_th_bean_005fdefine_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fiterate_005f0);
      _jspx_th_bean_005fdefine_005f0.setId("deptID");
      _jspx_th_bean_005fdefine_005f0.setName("deptList");
      _jspx_th_bean_005fdefine_005f0.setProperty("id");
      int _jspx_eval_bean_005fdefine_005f0 = _jspx_th_bean_005fdefine_005f0.doStartTag();
      if (_jspx_th_bean_005fdefine_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } finally {
      _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f0);
    }
  }

  /**
   * Has no body. It writes the name property of the current deptList element to the page; like the
   * other helpers, it returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_005fiterate_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_005fwrite_005f0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    try {
      _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
      _jspx_th_bean_005fwrite_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_005fiterate_005f0);
      _jspx_th_bean_005fwrite_005f0.setName("deptList");
      _jspx_th_bean_005fwrite_005f0.setProperty("name");
      int _jspx_eval_bean_005fwrite_005f0 = _jspx_th_bean_005fwrite_005f0.doStartTag();
      if (_jspx_th_bean_005fwrite_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } finally {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
    }
  }
}
