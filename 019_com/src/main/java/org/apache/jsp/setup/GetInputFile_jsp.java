/*
 * Renders step one of a CSV import wizard: a page whose multipart form posts a chosen .csv file to
 * ImportUsers.do. _jspService writes the head with scripts, styles and client-side user and app
 * state, then the form, then status banners, then the isMSP-guarded account and site selectors,
 * then the file input and wizard buttons. Status banners come from request attributes, a local
 * cache and a StatusMessage attribute carried from the session. They are built with instance
 * fields (InDialog, MessageString, status_type, operationTypes) that constructStatusDIV appends
 * to, and all of that work runs under a lock on the servlet instance. Tag handlers come from pools
 * that _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.AccountListTag;
import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.OrgTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class GetInputFile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Reset to false on each render, then assigned when the request carries
     * StatusMessageInDialog.
     */
    boolean InDialog = false;
    
    String MessageString = "";
    
    
  //operational status variables
    int status_type = -1;
    List operationTypes = new ArrayList();
    
    /**
     * CSS icon classes, kept in step with operation_status and status_msgbox_Type: index 0 is
     * success, 1 failed, 2 info and 3 warning, so one index selects a matching icon and box.
     */
    String[] status_class={
		"alert-greenicon-yes",
		"alert-redicon-no",
		"alert-green-icon",
		"alert-warn-icon"
	};
	
    /**
     * Box style classes, indexed the same way as status_class. For example, index 1
     * ("operation_failed") gives "failurebox" here and "alert-redicon-no" there.
     */
    String[] status_msgbox_Type={
		"successbox",
		"failurebox",
		"infobox",
		"warnbox"
	};
	
	/**
	 * Builds one table of status markup for a StatusMessageForm and records the message in the
	 * shared fields as a side effect. It maps the form's type to an index, then uses that index
	 * for both the box class and the icon class. The type is also added to operationTypes and the
	 * localized text to MessageString, so callers must reset those fields before a render pass.
	 * Example: type "operation_warning" gives index 3, a table with class "warnbox" and an image
	 * with class "alert-warn-icon".
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
	    status_type = getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        String message     = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type] +"'>";
            message +=  "<tr>";
            message +="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
            // The same localized text appears in the markup and in MessageString, so the banner
            // and the dialog form show identical wording.
            message +="<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
            message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
            MessageString = MessageString+statusForm.getMSGi8nValue(oper_bnd)+""; 
           message +=  "</tr>";
            message +="</table>";
       return message;
	}
	
	
	 /**
	  * Linear search over operation_status using an exact, case-sensitive equals. It returns the
	  * position of the match, or -1 for null or for any unmatched type. Example:
	  * "operation_failed" returns 1 and "Operation_Failed" returns -1.
	  */
	 private int getOperation_StatusIndex(String statusType)
    {
	   if(statusType == null){
    	return -1;
    	}
      for( int i = 0; i < operation_status.length; i++ )
      {
          if( operation_status[i].equals( statusType ) )
          {
            return i;
          }
      }
      return -1;
    }

  
    String[] operation_status = {
		"operation_success",
		"operation_failed",
		"operation_info",
		"operation_warning"
	};
    
  
    

  /**
   * Shared JSP factory. It hands out and takes back the page context for each request and supplies
   * the application context used at init.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Fragments included into this page, each mapped to a timestamp. getDependants exposes the map
   * so the container can check whether any of them has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 4 matches the four entries added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/MSPGetInputFile.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, so callers see the same instance on every call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool holds reusable handlers for one tag used with one exact attribute set. Handlers are
   * taken with get and handed back with reuse after doEndTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody;

  /**
   * The expression factory and instance manager are cached once at init and are not touched again
   * by the code here.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before _jspService, which calls get and reuse on these pools. It creates one pool per
   * tag and attribute combination, from the servlet config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each of the five pools. After this the pools must not be used
   * for rendering.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody.release();
  }

  /**
   * Writes the whole page into the page context's buffered writer. Any Throwable other than
   * SkipPageException clears whatever is still buffered and goes to handlePageException. The
   * finally block releases the page context on every exit, including the early returns taken after
   * a SKIP_PAGE.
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
      // The arguments mean: no error page, a session is required, an 8192-byte buffer, and
      // autoflush on. Because output is buffered, the catch block can still discard a partial page
      // as long as the buffer has not been flushed.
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

	org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
	org.json.JSONObject sdp_app_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
	String userType = null;
	
	// org.json getBoolean throws when the key is missing. This call sits outside the inner try, so
	// the exception reaches the outer catch and the page fails.
	boolean isSDOrganization = sdp_app_obj.getBoolean("IS_MSP");	
	
	XSSEncoder xssEncoder=XSSEncoder.getInstance();
	String loginname = null;
	Long userID = null;
	String utype = null;
	Long accountID=null;
	Long sdUserId = null;
	String sdUserType = null;
	String isFirstLogin=(String)session.getAttribute("isFirstLogin");
	com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
	
    // Any failure here is swallowed. Fields read before the failing key keep their values, and
    // userType stays null because it is assigned only after every read succeeds. Example: with
    // LOGINNAME missing, sdUserId and sdUserType are set, loginname stays null, userType stays
    // null and the technician branch below is skipped.
    try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    } catch (Exception e) {
    }
	// License details are added to the app object only for technicians, matched without regard to
	// case. The object is serialized into parent.sdp_app later, so only technicians receive the
	// LICENSE_INFO entry on the client.
	if ("technician".equalsIgnoreCase(userType)) { //NO I18N
		sdp_app_obj.put("LICENSE_INFO",com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
	}
    SDRequestWrapper req = new SDRequestWrapper(request);
	// Resolves localized strings for this request. Every label, title and alert text below comes
	// from it by key.
	SDResourceBundle bnd = new SDResourceBundle( request );
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    
    com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil(); 
    
    String tabNameCss =(String) request.getAttribute("tabName"); 
    String isNewPage = (String)request.getAttribute("isNewPage");   
    String fromIframe = (String)request.getAttribute("fromIframe");   
        
    ResourcesUtil.getInstance().getLocale(request);
    String clientDirection=sdp_user_obj.getString("DIRECTION");//No I18N
    
    if(request.getAttribute("JS_CSS_LOADED")==null) {
        // With an MSP license, three extra scripts and an MSP stylesheet are loaded and the JS
        // globals come from configuration. Otherwise the globals get fixed values: onhold schedule
        // mandatory true, MSP false, topic groups false.
        if (ServiceDeskUtil.isMSPLicense()) {
            Boolean topicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory=ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      // The build number is added as a query parameter to each asset URL, so the URLs change
      // whenever the build number changes.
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
      // The Boolean values are printed straight into script as literals, for example "true" or
      // "false".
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

    // The parent logger's level name is written into script as curLevStr, and the script maps it
    // to a number through levelVals, defaulting to 800. Example: parent level WARNING gives curLev
    // 900. A level of null prints "null", matches no entry, and leaves curLev at 800.
    Logger defLogger= Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//NO I18N
    Level curLev=defLogger.getParent().getLevel();
    Long userIDCl=null;
    // The user id comes from the current credential when there is one. Otherwise it comes from the
    // USERID parameter, accepted only if it is non-empty, not "null" and has no '@'. A non-numeric
    // value makes new Long throw, and the outer catch handles that. Example: "42" gives 42, while
    // "a@b" leaves userIDCl null, which prints as null in script.
    Credential cred = AuthUtil.getUserCredential();
    if(cred!=null){
        userIDCl=cred.getUserId();
    }
    else{
        String user=request.getParameter("USERID");//NO I18N
        if (user != null && !user.equals("") && !user.equals("null") && (!user.contains("@")))//NO I18N
        {
            userIDCl = new Long(user);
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
      // The attribute is JS-encoded before being put into the quoted string, and isNewUIPage
      // checks it for 'true'.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The same system property is printed twice into the script comparison. Encoding is switched
      // off only when it is exactly "false" or "no"; unset, it prints "null" and encoding stays
      // on.
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode") );
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed as a bare JS expression, not a string. A missing attribute prints null, so the
      // check that follows leaves fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is turned into text, JS-encoded so it fits inside single quotes, and
      // parsed back into an object on the parent window.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path prefixes the resource URLs used by includeSDPStyle and includeSDPScripts,
      // together with locale, build number and direction taken from the parsed objects.
      out.print( request.getContextPath() );
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
request.setAttribute("JS_CSS_LOADED","true");
    }
// Adds two jQuery plugins, only if jQuery is present. formToJSON gathers form fields into an
// object, turning a repeated name into an array, for example two "a" fields give a:["x","y"].
// sortSelectBox removes the '' and '-1' placeholder options, sorts the rest by lowercase text,
// re-adds the '' option and then the '-1' option ahead of them, and selects the first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when the Assets module is enabled, those settings are
    // enabled, and this is not an asset build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild() ) { 
            
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
out.write("\n\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      // checkFileNameEmpty rejects an empty name and otherwise accepts only names whose text from
      // the last "." is exactly ".csv" or ".CSV". Example: "data.Csv" is rejected. For "data",
      // lastIndexOf gives -1, substring treats that as 0 and returns the whole name, so it is
      // rejected too.
      out.write("</title>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n<!--\n\nfunction MM_reloadPage(init) {  //reloads the window if Nav4 resized\n  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n}\nMM_reloadPage(true);\n//-->\n\nfunction checkFileNameEmpty(adformVal)\n{\n  //alert(adformVal);\n  //alert(\"testing...\");\n  //alert(\"file name : \"+adformVal);\n\n  if(adformVal == \"\")\n  {\n    alert('");
      out.print(bnd.getString("sdp.admin.requester.csvimport.choosefile"));
      out.write("');\n    return false;\n  }\n\n  var validat=adformVal.toString();\n  var len= validat.length;\n\n  var start= validat.lastIndexOf(\".\");\n  var substr = validat.substring(start,(len));\n\n  if((substr == \".csv\") || (substr == \".CSV\") )\n  {\n    return true;\n  }\n  else\n  {\n    alert('");
      out.print(bnd.getString("sdp.inventory.csvimport.error3"));
      out.write("');\n    return false;\n  }\n}\n\n\n</script>\n</head>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      // Multipart encoding is needed for the file input to be uploaded. onsubmit stops the post
      // unless checkFileNameEmpty approves the value of the theFile field.
      _jspx_th_html_005fform_005f0.setAction("ImportUsers.do");
      _jspx_th_html_005fform_005f0.setEnctype("multipart/form-data");
      _jspx_th_html_005fform_005f0.setOnsubmit("return checkFileNameEmpty(this.theFile.value);");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // The form body is written only if doStartTag does not return SKIP_BODY. It is repeated for
      // as long as doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" class=\"dbborder\"> <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr class=\"whitebgBorder\">\n          <td valign=\"middle\" class=\"tableHead\"> ");
          out.print( bnd.getString("sdp.admin.requesterImportWiz.impWizard") );
          out.write(" &nbsp;:&nbsp;");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle") );
          out.write("</td>\n        </tr>\n        <tr>\n          <td height=\"0\" valign=\"top\"> <table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n              <tr class=\"fontBlack\">\n                <td height=\"10\"></td>\n              </tr>\n              <tr class=\"fontBlack\">\n                <td height=\"400\" valign=\"top\" class=\"pad10\">\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td valign=\"middle\" class=\"filter\"><span class=\"fontBlackBold\">\n                        </span> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                          <tr>\n                            <td><span class=\"fontBigBold\">");
          out.print(bnd.getString("sdp.admin.requesterImportWiz.impWizard") );
          out.write("</span><br>\n                              <span class=\"fontBlackBold\">");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.step") );
          out.write("&nbsp;:&nbsp;");
          out.print( bnd.getString("sdp.inventory.assetImport.stepOne.mainTitle") );
          out.write("</span></td>\n                            <td>\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"floatright\">\n                                <tr>\n                                  <td><input name=\"addnew223232\" type=\"button\" class=\"formStylebutton\" id=\"addnew223232\" style=\"width:auto;height:20px\" title='");
          out.print( bnd.getString("sdp.admin.requesterCSVImp.previousTitle") );
          out.write("' value='");
          out.print( bnd.getString("sdp.admin.home.wizard.previous") );
          out.write("' disabled></td>\n                                  <td>\n                    <input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew2232222\" style=\"width:auto;height:20px\" title='");
          out.print( bnd.getString("sdp.admin.requesterCSVImp.nextTitle") );
          out.write("' value='");
          out.print( bnd.getString("sdp.admin.home.wizard.next") );
          out.write("'>\n                  </td>\n                                  <td width=\"80\" class=\"alignright\">\n\n                  <input name=\"addnew2232223\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232223\" style=\"width:auto;height:20px\" title='");
          out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
          out.write("' value='");
          out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
          out.write("'  onClick=\"javascript:window.close()\">\n\n                  </td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table>\n                        <!--End Filter and pagination bar-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td height=\"30\" valign=\"top\" class=\"fontBlack pad10\">");
          //  bean:message
          org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
          _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
          _jspx_th_bean_005fmessage_005f0.setParent(_jspx_th_html_005fform_005f0);
          _jspx_th_bean_005fmessage_005f0.setKey("sdp.admin.requesterCSVImp.dispMsg");
          // The product name is HTML-encoded before it is placed into the message as argument 0.
          _jspx_th_bean_005fmessage_005f0.setArg0(xssEncoder.encodeHTML(SDDataManager.getInstance()
				.getProductName(request)));
          int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
          // When the tag asks to skip the rest of the page, its handler is handed back to the pool
          // before returning, so the pool does not lose it. The finally block still releases the
          // page context.
          if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
          out.write("\n                        <!--Start list action-->\n                        <!--End List Actions-->\n                      </td>\n                    </tr>\n      ");
      out.write("\n\n\n\n\n");
      out.write('\n');
      // Moves a status message from the session to the request and deletes it from the session, so
      // it is shown on this render and not on the next one.
      if( request.getSession().getAttribute("StatusMessage") != null )
            {
                request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
                request.getSession().removeAttribute("StatusMessage");
            }        
            SDResourceBundle oper_bnd = new SDResourceBundle(request);
            String addOperation = (String)request.getAttribute("ADDOPERATION");
            // InDialog, MessageString, status_type and operationTypes are instance fields shared
            // by every request this servlet instance handles. Locking on the instance keeps one
            // request's status rendering from interleaving with another's.
            synchronized (this) {
            InDialog = false;
            // When present, the attribute must hold a Boolean, because it is cast directly.
            if ( request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null" )
            {
                InDialog = ((Boolean) request.getAttribute("StatusMessageInDialog" )).booleanValue();
            }
	
    String imageClass 	= "";
    String message 		= "";
    String msgboxType 	= "";
    
    // Stops at the first key, in operation_status order, that has either a request attribute or a
    // cached value, and a request attribute wins over the cache for the same key. Example:
    // operation_success only in the cache plus an operation_failed attribute gives the cached
    // success text, because index 0 is checked first.
    for(int i=0;i<operation_status.length;i++)
	{
		Object operation_Attr = request.getAttribute(operation_status[i]);
		Object operation_cache=ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
		// The icon and box classes follow whichever index produced a value, so they always match
		// the message that is picked.
		if((operation_Attr != null) || (operation_cache!=null))
		{
			imageClass 	= status_class[i];
			msgboxType 	= status_msgbox_Type[i];
		}
		if( operation_Attr != null )
		{
			message = operation_Attr.toString();
			break;
		} else if(operation_cache!=null) {
			message = operation_cache.toString();
			// cached messages are cleared once shown, unless an add operation is in progress
			if(addOperation==null) {
				ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
			}
			break;
		}
	}
	// The single banner is written only when a message was found and the dialog flag is off. When
	// the flag is on, this path writes nothing.
	if( !message.equals("") && !InDialog )
	{
      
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
// StatusMessage may hold an ArrayList of StatusMessageForm or a single StatusMessageForm. Any
// other type is ignored.
Object statusMSG = request.getAttribute( "StatusMessage" );
// These resets come before any constructStatusDIV call, because that method appends to
// MessageString and operationTypes.
MessageString="";
Boolean status_flag=Boolean.valueOf(false);
String status_message = "";
operationTypes = new ArrayList();
if(statusMSG != null && statusMSG instanceof ArrayList)
    {
        ArrayList statusList = (ArrayList)statusMSG;
       // Example: forms with texts "A" and "B" give MessageString "A<br>B", and status_message
       // holds two tables one after the other.
       for(int i=0;i<statusList.size();i++)
        {
        if(i>0)
        MessageString = MessageString+"<br>";//No I18N
           status_message = status_message + constructStatusDIV((StatusMessageForm)statusList.get(i),oper_bnd);
        }
        System.out.println("stmsg::"+status_message);
    }
    else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
    {
    status_message = status_message + constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
    }
    // Replaces the per-message index left by constructStatusDIV with one code computed from all
    // collected types. That code drives the auto-hide rule below and the classes used in dialog
    // mode.
    status_type = com.calvodex.servicedesk.framework.util.MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes); 
if(!"".equals(status_message))
{

      // By default the banner hides after 5000 ms. Any status code other than 0, the success
      // position, sets timeout to null, so those banners stay until the user closes them.
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
if(status_type!=0)
			 {
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n\t\t</script>\t\t");

		// Outside a dialog, the combined markup is written into the page and hidden after the
		// timeout. In a dialog, the parent window measures the plain text and shows it using the
		// shared icon and box classes.
		if(!InDialog)
        {
		
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

		}
		else
		{
		
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      // The same JS-encoded plain text is used both to measure the content width and as the
      // message shown.
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",\'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");

		}
	}

      out.write('\n');
      out.write('\n');
      }
      out.write("\n                    <tr>\n                      <td height=\"200\" align=\"center\" valign=\"middle\">\n                        <table border=\"0\" cellspacing=\"1\" cellpadding=\"8\" class=\"whitebgBorder\" width=\"482\">\n                          ");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
      _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
      _jspx_th_msp_005fisMSP_005f0.setParent(_jspx_th_html_005fform_005f0);
      int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
      if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_005fisMSP_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_005fisMSP_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_005fisMSP_005f0.doInitBody();
        }
        do {
          out.write("\n                            ");
          out.write("\n<tr>\n  <td>\n    <table>\n      ");

	// accID is shared by the account selector and the site list, so both start with the same
	// account.
	String accID = null;
	String allSiteMsg = null;

          // With msp=true, no account dropdown is shown. The account id comes from
          // getAvailableOrganization and is sent as a hidden accountName field; a null result
          // becomes the text "null" through string concatenation.
          if (((request.getParameter("msp") != null) && (request.getParameter("msp").equals("true")))) {
            accID = (ServiceDeskUtil.getInstance().getAvailableOrganization()) + "";
          
          out.write(" <input type=\"hidden\" name=\"accountName\" value=\"");
          out.print(accID);
          out.write("\" /> ");
} else {
          out.write("\n        <tr>\n          <td class=\"fontBlackBold\">");
          out.print(bnd.getString("sdp.requests.common.account") );
          out.write("<span class=\"mandatory\">*</span>: </td>\n          <td>\n            ");

				// A request attribute takes priority over the session. Concatenating the session
				// value with "" turns a missing attribute into the text "null", which is why the
				// check below compares against "null".
				if((request.getAttribute("persistentAccountId") != null))
				{
					accID = (String)request.getAttribute("persistentAccountId");
				}
				else
				{
					accID = session.getAttribute("persistentAccountId")+"";
				}
				
				// A missing id or "0" is replaced with "-1" before it reaches the account selector
				// and the site list.
				if(accID == null || "null".equals(accID) || "0".equals(accID))
				{
					accID = "-1";
				}                                   
				// The placeholder is wrapped in dashes, for example "-- " + localized text + "
				// --", and becomes the selector's first option.
				String allAccMsg = "-- " + bnd.getString("sdp.admin.requesterImportWiz.selectAccount") + " --";
				allSiteMsg = "-- " + bnd.getString("sdp.msp.admin.requesterImportWiz.selectsite") + " --";
            
          out.write("\n            &nbsp; &nbsp; ");
          //  msp:accList
          AccountListTag _jspx_th_msp_005faccList_005f0 = (AccountListTag) _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.get(AccountListTag.class);
          _jspx_th_msp_005faccList_005f0.setPageContext(_jspx_page_context);
          _jspx_th_msp_005faccList_005f0.setParent(_jspx_th_msp_005fisMSP_005f0);
          _jspx_th_msp_005faccList_005f0.setZerothOption(allAccMsg);
          _jspx_th_msp_005faccList_005f0.setStyleId("accountName");
          _jspx_th_msp_005faccList_005f0.setProperty("accountName");
          _jspx_th_msp_005faccList_005f0.setStyle("width:180");
          _jspx_th_msp_005faccList_005f0.setStyleClass("formStyle");
          _jspx_th_msp_005faccList_005f0.setOnchange("updateSiteForImportCIs()");
          _jspx_th_msp_005faccList_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId().toString());
          _jspx_th_msp_005faccList_005f0.setValue(accID);
          int _jspx_eval_msp_005faccList_005f0 = _jspx_th_msp_005faccList_005f0.doStartTag();
          if (_jspx_th_msp_005faccList_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_msp_005faccList_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fmsp_005faccList_0026_005fzerothOption_005fvalue_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fonchange_005fnobody.reuse(_jspx_th_msp_005faccList_005f0);
          out.write(' ');
          // Replaces the onsubmit handler of the first element named ImportCIs with
          // mspCheckFileNameEmpty. It also places the MSP alert text, looked up by its key, into
          // the msg div.
          out.write("\n            <script>\n              var ele=document.getElementsByName('ImportCIs').item(0);\n              ele.onsubmit=function onsubmit(event)\n              {\n                return mspCheckFileNameEmpty(this.theFile.value);\n              }\n              putInnerHTML(\"msg\",'sdp.msp.requesterCSV.alert',500); //No I18N\n            </script>\n          </td>\n        </tr>\n      ");
} 
          out.write("\n      <tr>\n        <td class=\"fontBlackBold\">");
          out.print( bnd.getString("sdp.admin.leftpanel.helpdesk.site") );
          out.write("<span class=\"mandatory\">*</span> : </td>\n        <td>\n\n          &nbsp; &nbsp;  ");
          //  msp:SitesList
          OrgTag _jspx_th_msp_005fSitesList_005f0 = (OrgTag) _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody.get(OrgTag.class);
          _jspx_th_msp_005fSitesList_005f0.setPageContext(_jspx_page_context);
          _jspx_th_msp_005fSitesList_005f0.setParent(_jspx_th_msp_005fisMSP_005f0);
          _jspx_th_msp_005fSitesList_005f0.setProperty("siteId");
          _jspx_th_msp_005fSitesList_005f0.setStyleId("siteId");
          _jspx_th_msp_005fSitesList_005f0.setStyleClass("formStyle");
          _jspx_th_msp_005fSitesList_005f0.setUserId(ServiceDeskUtil.getInstance().getUserId().toString());
          _jspx_th_msp_005fSitesList_005f0.setStyle("width:180");
          _jspx_th_msp_005fSitesList_005f0.setZerothOption("-- "+bnd.getString("sdp.msp.admin.requesterImportWiz.selectsite") +" --");
          // The site list is filtered by the same account id as the account selector, which is
          // "-1" when no account was known.
          _jspx_th_msp_005fSitesList_005f0.setAccountId(accID);
          int _jspx_eval_msp_005fSitesList_005f0 = _jspx_th_msp_005fSitesList_005f0.doStartTag();
          if (_jspx_th_msp_005fSitesList_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody.reuse(_jspx_th_msp_005fSitesList_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fmsp_005fSitesList_0026_005fzerothOption_005fuserId_005fstyleId_005fstyleClass_005fstyle_005fproperty_005faccountId_005fnobody.reuse(_jspx_th_msp_005fSitesList_005f0);
          out.write(" </td>  ");
          // Hidden divs carry localized strings, each using its resource key as its id.
          // putInnerHTML above is passed one of these ids, and the client scripts can read the
          // others the same way.
          out.write("\n        </td>\n      </tr>\n    </table>\n  </td>\n</tr>\n<div id=\"sdp.msp.admin.requesterImportWiz.selectsite\" class=\"hide\">");
          out.print( bnd.getString("sdp.msp.admin.requesterImportWiz.selectsite") );
          out.write("</div>\n<div id=\"sdp.msp.selectSite.error\" class=\"hide\">");
          out.print( bnd.getString("sdp.msp.selectSite.error") );
          out.write("</div>\n<div id=\"sdp.msp.selectAccount.error\" class=\"hide\">");
          out.print( bnd.getString("sdp.msp.selectAccount.error") );
          out.write("</div>\n<div id=\"sdp.admin.requester.csvimport.choosefile\" class=\"hide\">");
          out.print( bnd.getString("sdp.admin.requester.csvimport.choosefile") );
          out.write("</div>\n<div id=\"sdp.msp.requesterCSV.alert\" class=\"hide\">");
          out.print(bnd.getString("sdp.msp.requesterCSV.alert"));
          out.write("</div>\n<div id=\"sdp.inventory.csvimport.error3\" class=\"hide\">");
          out.print(bnd.getString("sdp.inventory.csvimport.error3"));
          out.write("</div>\n<script>\n  updateSiteForImportCIs();\n</script>\n");
          out.write("\n                          ");
          // The isMSP body is repeated only while doAfterBody returns EVAL_BODY_AGAIN. Otherwise
          // the loop ends and the buffered writer is popped.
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
      out.write("\n                          <tr>\n                            <td nowrap=\"nowrap\" bgcolor=\"#EBEBEB\" class=\"fontBlackBold\">");
      out.print( bnd.getString("sdp.inventory.assetImport.stepOne.locateFile") );
      // The input is named theFile because both onsubmit checks read this.theFile.value.
      out.write(" &nbsp;:<br>\n                              <img src=\"/images/spacer.gif\" width=\"1\" height=\"8\"><br>\n                <input name=\"theFile\" type=\"file\" class=\"formstyle\" style=\"width:100%\" size=\"52\">\n                            </td>\n                          </tr>\n                        </table>\n                        <br>\n                        <div id=\"msg\" class=\"alignleft\"></div>\n                        <br>\n                        <!--Start List View-->\n                        <!--End List View-->\n                      </td>\n                    </tr>\n                    <tr>\n                      <td valign=\"top\" class=\"filter\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr>\n                            <td>&nbsp;</td>\n                            <td>\n                              <!--Start wizard controls -->\n                              <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"floatright\">\n                                <tr>\n                                  <td><input name=\"addnew22323\" type=\"button\" class=\"formStylebutton\" id=\"addnew22323\" style=\"width:auto;height:20px\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.previousTitle") );
      out.write("' value='");
      out.print( bnd.getString("sdp.admin.home.wizard.previous") );
      out.write("' disabled></td>\n                                  <td>\n                  <input name=\"step\" type=\"submit\" class=\"formStylebuttonact\" id=\"addnew223222\" style=\"width:auto;height:20px\" title='");
      out.print(bnd.getString("sdp.admin.requesterCSVImp.nextTitle") );
      out.write("' value='");
      out.print( bnd.getString("sdp.admin.home.wizard.next") );
      out.write("'>\n                  </td>\n                                  <td width=\"80\" class=\"alignright\"> <input name=\"addnew2232224\" type=\"button\" class=\"formStylebutton\" id=\"addnew2232224\" style=\"width:auto;height:20px\" title='");
      out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
      out.write("' value='");
      out.print( bnd.getString("sdp.reports.CRWizardCtrls.exit") );
      out.write("'  onClick=\"javascript:window.close()\" ></td>\n                                </tr>\n                              </table></td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                  </table></td>\n              </tr>\n              <tr>\n                <td class=\"headligreenBg\"></td>\n              </tr>\n            </table></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n");
          // Ends the form body loop. Any result other than EVAL_BODY_AGAIN leaves the form after
          // one pass.
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005fenctype_005faction.reuse(_jspx_th_html_005fform_005f0);
      out.write("\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed without output handling. Any other failure clears the
      // unflushed buffer, when there is one, before the page context handles the exception.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on early returns and on exceptions, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
