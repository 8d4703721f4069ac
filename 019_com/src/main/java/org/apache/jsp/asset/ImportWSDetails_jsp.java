/*
 * Renders the page for uploading a workstation audit file, with forms that post multipart data to
 * /ImportWindowsWS.do and per-OS tabs holding scan-script download links and steps. Each request
 * goes through _jspService, which first writes the shared scripts and styles (once per request,
 * guarded by JS_CSS_LOADED). It then writes either the upload page with any pending status
 * messages, or, for a successful import, a short script that sends the opener window to the
 * workstation view and closes itself. constructStatusDIV and getOperation_StatusIndex turn
 * StatusMessageForm objects into HTML, and they update the instance fields status_type,
 * MessageString and operationTypes, which the service method reads back afterwards. Those fields
 * belong to the single servlet instance and are shared by concurrent requests, so the status block
 * works on them inside synchronized(this); tag handlers come from pools made in _jspInit and
 * released in _jspDestroy.
 */
package org.apache.jsp.asset;

import com.adventnet.assetexplorer.msp.taglib.AccountListTag;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

public final class ImportWSDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
              	 /**
              	  * Instance state shared by every request on this servlet. The three String arrays
              	  * are parallel, and index 0 to 3 means success, failed, info and warning in that
              	  * order, so one index picks the status name, the icon class and the box class
              	  * together. InDialog, MessageString, status_type and operationTypes are reset and
              	  * rewritten by the status block each time the upload page is rendered, and they
              	  * hold only the last request's values.
              	  */
              	 boolean InDialog = false;         String MessageString ="";        int status_type = -1;        java.util.List operationTypes = new	java.util.ArrayList();        String[] operation_status = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};        String[] status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};        String[] status_msgbox_Type = new String[]{"successbox","failurebox","infobox","warnbox"};   

   /**
    * constructStatusDIV builds a one-row table for one status form and also appends the form's
    * type to operationTypes and its localized text to MessageString; both are read later to pick
    * the overall status and to build the dialog message. For example, a form of type
    * "operation_failed" maps to index 1, giving box class "failurebox" and icon
    * "alert-redicon-no". getOperation_StatusIndex does a linear search of operation_status and
    * returns the first matching index, or -1 for null or an unknown type; with -1, the array
    * lookups in constructStatusDIV throw ArrayIndexOutOfBoundsException.
    */
   private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd)throws 	Exception{	 	 status_type = getOperation_StatusIndex(statusForm.getStatusType());		operationTypes.add(statusForm.getStatusType());	 	String	message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";		message+="<tr>";	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";	message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";	message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>"; 		 	MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";	message+="</tr>";	message+="</table>";			return 	message;	}    private int getOperation_StatusIndex(String statusType){			if(statusType == null){				return -1;			}				for(int i = 0;i < operation_status.length;i++){					if( operation_status[i].equals(statusType)){											return i;					}				}			return -1;	}
  /**
   * One factory shared by all instances; it supplies page contexts per request and the expression
   * factory at init.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the fragments included into this page, returned through getDependants so the JSP
   * container can track changes to them.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 4 matches the four entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/IncludeAccountSite.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Each pool holds reusable handlers for one tag with one fixed set of attributes; a handler
   * taken with get must go back with reuse on every exit path, including the SKIP_PAGE early
   * returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_enctype_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_file_property_titleKey_size_style_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_styleClass_property_onclick_style;
  /**
   * Set in _jspInit but not read anywhere in _jspService.
   */
  private javax.el.ExpressionFactory _el_factory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Part of the JspSourceDependent contract; returns the static map filled in the static block,
   * shared and not copied.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; the pools created here must exist before _jspService
   * calls get on them, since every tag use below depends on them.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_enctype_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_file_property_titleKey_size_style_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleClass_property_onclick_style = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_factory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases pooled handlers when the servlet is taken out of service; after this, the pools must
   * not be used again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_enctype_action.release();
    _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody.release();
    _jspx_tagPool_html_file_property_titleKey_size_style_nobody.release();
    _jspx_tagPool_html_submit_styleClass_property_onclick_style.release();
  }

  /**
   * Writes the whole response for one request. The try block renders the output, the catch block
   * passes any Throwable except SkipPageException to the page context's error handling, and the
   * finally block always releases the page context, including after the early returns taken on
   * SKIP_PAGE.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments after the response: no error page URL, a session is required, an 8192-character
      // buffer, and autoflush on; because a session is required, session is not null below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer, because out is swapped for a body buffer while a body tag
      // runs, and the catch block must clear and use the real page writer.
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    
    // User and application details as JSON; both objects are later serialized into the page as
    // parent.sdp_user and parent.sdp_app.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // org.json getBoolean throws if IS_MSP is missing or not boolean, and that exception reaches
    // the outer catch.
    boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    
    String loginname=null;
    Long userID= null;
    String utype=null;
    Long accountID=null;
    Long sdUserId=null;
    String sdUserType=null;
    String userType=null;
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc=null;
    
     // Reads stop at the first missing key, and the exception is swallowed. Values read before
     // that point stay set and later ones stay null. For example, if ACCOUNT_ID is absent,
     // sdUserId, sdUserType and loginname are set, but userID, utype and userType remain null,
     // because their assignments come after the failing read.
     try {
          sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
          sdUserType = sdp_user_obj.getString("USERTYPE");
          loginname  = sdp_user_obj.getString("LOGINNAME");
          accountID=sdp_user_obj.getLong("ACCOUNT_ID");
          userID = sdUserId;
          utype  = sdUserType;
          userType=sdUserType;
     }
     catch(Exception ex){
     }
    		
    // Only when the user type is technician (any case) is license data added to the application
    // JSON, so only those pages carry LICENSE_INFO in parent.sdp_app.
    if("technician".equalsIgnoreCase(userType)){
            sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson()); 
   }
   SDRequestWrapper srw = new SDRequestWrapper(request);
    
   //Resource Bundle Intialization
   SDResourceBundle bnd = new SDResourceBundle(request);
   // isCMDBEnabled is written into the script as isCMDB, and buildNum is appended as ?build= to
   // script and style URLs, so a new build number changes every URL.
   boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
   String buildNum = SDDataManager.getInstance().getBuildNumber();                                  
   ServiceDeskUtil.getSDAuthorizationUtil();
   String tabNameForCss =  (String)request.getAttribute("tabName");
   String isNewPage =  (String)request.getAttribute("isNewPage");
   String fromIframe =  (String)request.getAttribute("fromIframe");	
   ResourcesUtil resUtil = ResourcesUtil.getInstance();
   resUtil.getLocale(request);
   //clientdirection-starts
   String clientDirection = sdp_user_obj.getString("DIRECTION");
   //clientdirection-ends
   
   if(request.getAttribute("JS_CSS_LOADED") == null) {
       //MSP related js & css files
       if(ServiceDeskUtil.getInstance().isMSPLicense()){ 
       Boolean topicGroupEnabled =  ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
       Boolean onholdScheduleMandatory =  ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();

    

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
 // "RTL" picks the right-to-left stylesheet; any other direction value gets the default one. The
 // comparison is case-sensitive, so "rtl" gets the default.
 if(clientDirection.equals("RTL")) 
                             {
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else{
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 
                      } 
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // The Boolean values are printed with String.valueOf, so a null becomes the JavaScript
      // literal null instead of true or false.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
  
       } else {
         
    

      // Without the MSP license, the page always declares isMSP false, topic groups off and
      // on-hold schedule mandatory.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

       }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

        	// The parent logger's level name is passed to the client logger script. If the parent
        	// has no level set, "null" is printed, matches no entry, and the script keeps the
        	// default 800; a WARNING level gives curLev 900.
        	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
                Level curLev = defLogger.getParent().getLevel();
            	Long userIDCl = null;
            	// The user id comes from the current credential when there is one; only without a
            	// credential does the USERID request parameter apply.
            	Credential cred = AuthUtil.getUserCredential();
            	if(cred != null){
                	userIDCl = cred.getUserId();
            	}else{
            		String user = request.getParameter("USERID");
                    // Empty values, the text "null" and anything containing "@" are skipped,
                    // leaving userIDCl null. A non-numeric value also leaves userIDCl null.
                    if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
                    {
                        try {
                            // For example, "42" becomes 42; the value is printed later as the
                            // script's userID.
                            userIDCl = new Long(user);
                        } catch (NumberFormatException nfe) {
                        }
                    }
            	}
        
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      // Printed unquoted, so the script receives a number, or the literal null when no id was
      // found.
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      // Marked for the output-encoding check as not encoded; the value is printed inside a
      // single-quoted JS string.
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // When the system property is unset, the script compares 'null' with "false" and "no", both
      // fail, and enableEncoding stays true. Only the values false or no turn it off.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed unquoted as a JS expression, so an attribute of "true" gives the boolean true, and
      // an absent attribute gives null and leaves fromIframe unchanged.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is serialized with String.valueOf, JS-encoded so it fits inside the
      // single-quoted literal, and parsed back into an object on the client; includeSDPStyle and
      // includeSDPScripts then read LOCALE, BUILD_NUMBER and DIRECTION from it.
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

    // Marks the shared block as done for the rest of this request; see the guard at the top of the
    // block.
    request.setAttribute("JS_CSS_LOADED", "true");
    }
  
      // formToJSON turns a form into an object and collects repeated names into arrays; two fields
      // named a with values 1 and 2 give {a: ["1","2"]}, and empty values become "". sortSelectBox
      // takes out the placeholder options with value -1 and "" before sorting, so they are not
      // sorted with the rest.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // After the case-insensitive sort, the "" option is appended first and the -1 option second,
      // then the sorted options, and the first option is selected. For example, options
      // -1:"Select", B, a end as "Select", a, B with "Select" selected.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

 // The integration script loads only when the Assets module and DC settings are both enabled and
 // the build is not the asset-only build.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild() ){
  
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      // Clicking a tab link marks it active and shows the element whose id is the link id plus
      // "-content", hiding its siblings; windowsinfo shows windowsinfo-content.
      out.write("\n\n<link href=\"/style/aestyle1.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"JavaScript\">\nif(window.jQuery != null) {null\n        jQuery(document).ready(function(){\n                        jQuery('#proj-tab-container-tabs a').click(function(){\n                                jQuery(this).addClass('active');\n                                jQuery(this).siblings().each(function(){\n                                        jQuery(this).removeClass('active');\n                                        });\n                                var divname= this.id;\n                                jQuery(\"#\"+divname+\"-tab-container\").show().siblings().not('.proj-tab-container-tabs').hide();//No I18N\n                                });\n                        });\n}\n\nfunction showAgentsSettingsInfo(tabID)\n{\n        jQuery(tabID).addClass('active');\n        jQuery(tabID).siblings().each(function(){\n                        jQuery(this).removeClass('active');\n                        });\n        var divname= tabID.id;\n        jQuery(\"#\"+divname+\"-content\").show().siblings().hide();\n");
      // validateForm blocks submission when no file is chosen and shows the localized alert.
      // Otherwise it hides the rows with class submit and shows the rows with class importing, so
      // the submit button cannot be pressed again while the upload runs.
      out.write("}\n\n\nfunction validateForm(formObj)\n{\n  if(formObj.theFile.value!=''){\n    jQuery('.submit').hide();\n    jQuery('.importing').show();\n    return true;\n  }else{\n    alert(getMessageForKey(\"ae.asset.statalone.audit.locatefile\"));\n    return false;\n  }\n}\n</script>\n</head>\n\n");

// The upload page is rendered unless the isSuccess attribute is the same String object as the
// literal "true", since != compares references; only then does the else branch write the script
// that closes the window.
if(request.getAttribute("isSuccess")!="true")
{

      // These hidden divs carry localized texts for client scripts; the second div's id is the key
      // that validateForm passes to getMessageForKey.
      out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n<div class=\"hide\" id=\"sdp.admin.common.nonWindowsMsg\">");
      out.print(bnd.getString("sdp.admin.common.nonWindowsMsg"));
      out.write("</div>\n<div class=\"hide\" id=\"ae.asset.statalone.audit.locatefile\">");
      out.print(bnd.getString("ae.asset.statalone.audit.locatefile"));
      out.write("</div>\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"whitebgBorder\">\n<tr>\n  <td class=\"tableHead\">");
      out.print(bnd.getString("ae.admin.standAlone.wsAudit"));
      out.write("</td>\n</tr>\n\n<tr>\n  <td>\n    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n                <!--  Show Operation Status Message Start -->\n                ");
      out.write("\n\n\n\n\n");
      out.write('\n');

	// A status message left in the session is moved into the request and removed from the session,
	// so it is shown once, on the next page that renders this block.
	if(request.getSession().getAttribute("StatusMessage")!=null){
		request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
		request.getSession().removeAttribute("StatusMessage");
	}
	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	// Locks the servlet instance while this block resets and rewrites InDialog, MessageString,
	// operationTypes and status_type, so two requests cannot interleave their writes to them;
	// constructStatusDIV runs inside this lock too.
	synchronized(this){
	InDialog = false;
	String addOperation = (String)request.getAttribute("ADDOPERATION");	
    // The attribute must hold a Boolean for the cast to succeed; when it is absent, InDialog stays
    // false and messages are rendered inline.
    if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null" ){		
				InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");	
	}
	String imageClass = "";
	String message = "";
	String msgboxType = "";
	int i=0;
	
	// Checks success, failed, info and warning in that order and stops at the first index that has
	// a request attribute or a cache entry, preferring the request attribute. For example, if only
	// the cache holds operation_info, the message comes from the cache, the box is "infobox", and
	// the entry is cleared unless ADDOPERATION is set.
	for(i=0;i < operation_status.length;i++){
		Object operation_Attr = request.getAttribute(operation_status[i]);
		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
		if(operation_Attr != null || operation_cache != null){
			imageClass = status_class[i];
			msgboxType = status_msgbox_Type[i];
		}
		if(operation_Attr != null){
			message = operation_Attr.toString();//No I18N	
			break;
		}else if(operation_cache != null){				
				message = operation_cache.toString();				
				if(addOperation == null){						
						ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
				}
				break;
		}		
	}	
	// The single-status box is written only for a non-empty message outside a dialog; in dialog
	// mode it is not shown at all.
	if(!message.equals("") && !InDialog){	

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
	
	 // StatusMessage may be an ArrayList of StatusMessageForm or a single form; any other type is
	 // ignored and leaves status_message empty.
	 Object statusMSG = request.getAttribute("StatusMessage");		
	  MessageString ="";boolean successNoSiteAccount = false;	 	
	 String status_message ="";	 
	 operationTypes = new	java.util.ArrayList();
	 if(statusMSG!=null && statusMSG instanceof ArrayList){
	  ArrayList statusList =(ArrayList) statusMSG;
	 	 // MessageString gets "<br>" before every item after the first, and constructStatusDIV
	 	 // then appends the item's text; for messages A and B this yields "A<br>B", while
	 	 // status_message gets two tables.
	 	 for(int i1=0;i1<statusList.size();i1++)
	 	 	 {
	 	   			if(i1>0){
     						MessageString += "<br>";
			   		}
  				status_message+=constructStatusDIV((StatusMessageForm)statusList.get(i1),oper_bnd);
  		 }	  	System.out.println("stmsg::"+status_message);
  		 }
  		else if(statusMSG!=null && statusMSG instanceof StatusMessageForm){		
  				status_message+=constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);	
  		}
  		
  		// Replaces the index left by the last constructStatusDIV call with the one MessageUtil
  		// picks from all the types gathered in operationTypes.
  		status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
  		
  		if(!"".equals(status_message)){		

      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
 	// An index of 0 (success) keeps the 5000 ms timeout so the box hides itself; any other status
 	// sets timeout to null, and the box stays until the user closes it.
 	if(status_type!=0) { 
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
 	} 
      out.write("\n\t\t</script>\t\t");
 	
	// Outside a dialog, the tables are written inline with the auto-hide timer; inside a dialog,
	// the combined text is JS-encoded and handed to parent.showOperationalStatus with the icon and
	// box classes for status_type.
	if(!InDialog)			 {

      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

			}else{			 

      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",\'");
      out.print(status_class[status_type]);
      out.write("\',null,\'");
      out.print(status_msgbox_Type[status_type]);
      out.write("\',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
 
			}	
 		}
  		 

      out.write('\n');
      out.write('\n');
	}
      out.write("\n                <!--  Show Operation Status Message End -->\n                </table>\n        </td>\n</tr>\n<tr>\n  <td class=\"tdp\" style=\"font-size:12px\">\n        <br>\n        ");
      out.print(bnd.getString("ae.asset.statalone.audit.msg1"));
      out.write("\n        <br>\n        </td>\n</tr>\n\n<tr>\n<td>\n\n<BR><BR><strong >");
      out.print(bnd.getString("sdp.admin.importwsdetails.standalonewsaudit"));
      out.write(":</strong>\n<BR><BR>");
      out.print(bnd.getString("ae.asset.statalone.audit.msg4"));
      out.write("\n\n<div style=\"display: block;\" class=\"helpbox1 margin10px\" id=\"isform\">\n  ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_enctype_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setEnctype("multipart/form-data");
      _jspx_th_html_form_0.setMethod("post");
      // Multipart encoding is needed so the chosen file travels in the POST body to the import
      // action.
      _jspx_th_html_form_0.setAction("/ImportWindowsWS.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // Standard tag protocol: the body is written unless doStartTag returns SKIP_BODY, and it is
      // repeated while doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n   <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          <tr><td width=\"100%\"  class=\"alignLeft\" valign=\"top\"   >\n      <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n      ");

      ServiceDeskUtil.getInstance();
      // The account list and site selector are shown only under the MSP license; other installs
      // see just the file field.
      if(ServiceDeskUtil.isMSPLicense()){

      out.write("\n\t  ");
      out.write("\n<tr style=\"height: 10px\">\n        <span class=\"fontBlackBold\">\n            <td align=\"right\" nowrap style=\"height: 26px;\">\n                ");
      out.print(bnd.getString("sdp.requests.common.account"));
      out.write(" :&nbsp;&nbsp;\n            </td>\n        </span>\n        <td>\n            ");
      //  msp:accList
      AccountListTag _jspx_th_aeassetstandaloneaudit_AccountListTag_0 = (AccountListTag) _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody.get(AccountListTag.class);
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setPageContext(_jspx_page_context);
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setStyleId("accountName");
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setProperty("accountName");
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setStyle("width:320px ;margin-bottom: 5px;");
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setStyleClass("formStyle");
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setOnchange("getSitesForAccount()");
      // The account list gets the current user's id as a string, so it can show that user's
      // accounts.
      _jspx_th_aeassetstandaloneaudit_AccountListTag_0.setUserId(ServiceDeskUtil.getInstance().getUserId().toString());
      int _jspx_eval_aeassetstandaloneaudit_AccountListTag_0 = _jspx_th_aeassetstandaloneaudit_AccountListTag_0.doStartTag();
      // SKIP_PAGE ends rendering at once; the handler is returned to its pool first, and the
      // finally block still releases the page context.
      if (_jspx_th_aeassetstandaloneaudit_AccountListTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody.reuse(_jspx_th_aeassetstandaloneaudit_AccountListTag_0);
        return;
      }
      _jspx_tagPool_aeAssetStandAloneAuditAccountListTag_style_styleId_property_onchange_userId_styleClass_nobody.reuse(_jspx_th_aeassetstandaloneaudit_AccountListTag_0);
      out.write("\n        </td>\n</tr>\n<tr>\n        <span class=\"fontBlackBold\">\n                <td align=\"right\" nowrap style=\"height: 26px;\">\n                    ");
      out.print(bnd.getString("sdp.requests.common.site"));
      // The site list starts empty and is filled on the client from the selected account, once on
      // load and again on each account change, with setInSession=false passed along.
      out.write(" :&nbsp;&nbsp;<BR/>\n                 </td>\n        </span>\n        <td align=\"left\" >\n             <select id=\"Site_Id\" class=\"formStyle\" style=\"width:320px; margin-bottom: 5px;\" name=\"Site_Id\"></select>\n        </td>\n</tr>\n<script>\n  getSitesForAccount();\n  function getSitesForAccount(){\n    populateAccountSites(document.getElementById('accountName').value,document.getElementById(\"Site_Id\"),false,null,null,\"setInSession=false\");//No I18N\n  }\n</script>\n");
      out.write(" \n\t  ");
}

      out.write("\n      <tr>\n      <span class=\"fontBlackBold\">\n        <td align=\"right\" nowrap style=\"height: 26px;\">\n        ");
      out.write("\n                 ");
      out.print(bnd.getString("sdp.admin.importwsdetails.locatexmlfile"));
      out.write(" :&nbsp;</td></span>\n        <td class=\"alignLeft\">\n        ");
      //  html:file
      org.apache.struts.taglib.html.FileTag _jspx_th_html_file_0 = (org.apache.struts.taglib.html.FileTag) _jspx_tagPool_html_file_property_titleKey_size_style_nobody.get(org.apache.struts.taglib.html.FileTag.class);
      _jspx_th_html_file_0.setPageContext(_jspx_page_context);
      _jspx_th_html_file_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_html_file_0.setProperty("theFile");
      _jspx_th_html_file_0.setSize("50");
      _jspx_th_html_file_0.setTitleKey("sdp.common.browse");
      _jspx_th_html_file_0.setStyle("width:400");
      int _jspx_eval_html_file_0 = _jspx_th_html_file_0.doStartTag();
      // When doStartTag asks for a buffered body rather than EVAL_BODY_INCLUDE, out is redirected
      // to a body buffer and must be popped afterwards, or later output would go into the tag's
      // body instead of the page.
      if (_jspx_eval_html_file_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_file_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_file_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_file_0.doInitBody();
        }
        do {
          out.write("\n                                        ");
          int evalDoAfterBody = _jspx_th_html_file_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_file_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_file_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_file_property_titleKey_size_style_nobody.reuse(_jspx_th_html_file_0);
        return;
      }
      _jspx_tagPool_html_file_property_titleKey_size_style_nobody.reuse(_jspx_th_html_file_0);
      // Rows with class submit hold the button that validateForm hides on a valid submit.
      out.write("\n\n        </td>\n      </tr>\n      </table>\n    </td></tr>\n\n                    <tr>\n                      <td >\n                        <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                          <tr class=\"submit\">\n          <td class=\"alignRight\">\n                           ");
      //  html:submit
      org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.SubmitTag.class);
      _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
      _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_html_submit_0.setProperty("checkSubmit");
      _jspx_th_html_submit_0.setStyleClass("formStylebutton");
      _jspx_th_html_submit_0.setStyle("width:auto");
      // Returning false from validateForm cancels the submit when no file is chosen.
      _jspx_th_html_submit_0.setOnclick("return validateForm(this.form);");
      int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
      if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_html_submit_0.doInitBody();
        }
        do {
          out.print(bnd.getString("sdp.common.submit"));
          out.write(' ');
          int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_submit_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
        return;
      }
      _jspx_tagPool_html_submit_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_0);
      // This row starts with class hide and is shown by validateForm while the upload is in
      // progress.
      out.write("\n\n\n         </td>\n\n         <td>&nbsp;\n\n                            </td>\t<td>&nbsp;&nbsp;&nbsp;&nbsp;</td><td>&nbsp;&nbsp;&nbsp;&nbsp;</td>\n          </tr>\n      <tr class=\"importing hide\"><td align=\"center\" colspan=\"2\"><img src=\"/images/processing.gif\"> &nbsp;");
      out.print(bnd.getString("ae.asset.statalone.audit.importing"));
      out.write("</td><tr>\n                        </table></td>\n                    </tr>\n\n             </table>\n       ");
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_0);
      return;
    }
    _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_0);
    // Each tab link id maps to a content div with the id plus "-content": windowsinfo, linuxinfo,
    // macinfo and hpuxinfo. Only the Windows content starts visible.
    out.write("\n\n</div></td>\n\n</tr>\n\n<!--## OS Tab begins ##-->\n<tr>\n  <td style=\"padding:10px\">\n  <div id=\"m1\">\n  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n  <tr>\n  <td colspan=\"2\">\n  <div id=\"agentsettings-tabs\" class=\"agentsettings-tabs-ui1\">\n  <a id=\"windowsinfo\" class=\"active\" href=\"javascript:void(0)\" onClick=\"showAgentsSettingsInfo(this)\">\n  <em></em>\n  <i></i>\n  <span class=\"outer\">\n  <span class=\"inner\">");
      out.print(bnd.getString("ae.assset.scan.device.windows"));
      out.write("</span>\n  </span>\n  </a>\n\n  <a class=\"\" id=\"linuxinfo\" href=\"javascript:void(0)\" onClick=\"showAgentsSettingsInfo(this)\">\n  <em></em>\n  <i></i>\n  <span class=\"outer\">\n  <span class=\"inner\">");
      out.print(bnd.getString("ae.assset.scan.device.linux"));
      out.write("</span>\n  </span>\n  </a>\n\n  <a class=\"\" id=\"macinfo\" href=\"javascript:void(0)\" onClick=\"showAgentsSettingsInfo(this)\">\n  <em></em>\n  <i></i>\n  <span class=\"outer\">\n  <span class=\"inner\">");
      out.print(bnd.getString("ae.assset.scan.device.mac"));
      out.write("</span>\n  </span>\n  </a>\n  \n  <a class=\"\" id=\"hpuxinfo\" href=\"javascript:void(0)\" onclick=\"showAgentsSettingsInfo(this)\">\n  <em></em>\n  <i></i>\n  <span class=\"outer\">\n  <span class=\"inner\">");
      out.print(bnd.getString("ae.assset.scan.device.hpux"));
      out.write("</span>\n  </span>\n  </a>\n  </div>\n  </td>\n  </tr>\n</tr>\n\n<tr>\n\n</tr>\n<tr>\n<td>\n<div style=\"display: block;\" id=\"windowsinfo-content\" class=\"mtabcnt\">\n  <table>\n<tr>\n  <td class=\"tdp\" style=\"font-size:12px\">\n<br>\n");
      out.print(bnd.getString("ae.asset.statalone.audit.msg2"));
      out.write("<br><br>\n<a  href=\"#STANDALONE_STEPS\"  style=\"text-decoration:none\" ><span style=\"color:0000FF;font-weight:bold\"> ");
      out.print(bnd.getString("sdp.admin.importwsdetails.standalonewsaudit"));
      out.write(".</span></a><BR>\n<a  href=\"#LOGON_SCRIPT_STEPS\"  style=\"text-decoration:none\" ><span style=\"color:0000FF;font-weight:bold\"> ");
      out.print(bnd.getString("ae.asset.statalone.audit.msg3"));
      out.write(".</span></a><BR>\n<a name=\"STANDALONE_STEPS\"></a>\n<BR><BR><strong >");
      out.print(bnd.getString("sdp.admin.importwsdetails.standalonewsaudit"));
      out.write(":</strong>\n<BR><BR>");
      out.print(bnd.getString("ae.asset.statalone.audit.msg4"));
      out.write("\n\n<a  href=\"javascript:void(0)\"  style=\"text-decoration:none\" onClick=\"javascript:new Effect.toggle(document.getElementById('isform'),'Slide');\" ><span style=\"color:0000FF;font-weight:bold\"></span></a>\n<br><br>\n\n\n<br><br>\n\n<strong>");
      out.print(bnd.getString("sdp.inventory.scan.tip3"));
      out.write("</strong>\n<ol>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step1"));
      // Download links pass the script name as the FILENAME parameter to the download page and
      // open in a new window.
      out.write("&nbsp;\"ae_scan.vbs\".<br><div  align=\"center\"><label class=\"click-downloadbtn-label\"><a class=\"click-downloadbtn\" onFocus=\"this.blur()\" href=\"/workorder/FileDownload.jsp?FILENAME=ae_scan.vbs\" target=\"_blank\"><b>");
      out.print(bnd.getString("ae.admin.standAlone.clickDownload"));
      out.write("</b></a></label></div></li>");
      out.write("\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step2"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>CSCRIPT ae_scan.vbs</strong><br><br></li>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step3"));
      out.write(" </a></li>\n</ol>\n\n\n");
      out.write("\n     <a name=\"LOGON_SCRIPT_STEPS\"></a>\n    <br><br><strong>");
      out.print(bnd.getString("ae.asset.statalone.audit.msg3"));
      out.write(":</strong>\n  <br><br>");
      out.print(bnd.getString("sdp.admin.logonscript.msg1"));
      out.write(" \"<B>");
      out.print(bnd.getString("sdp.admin.logonscript.parameter1"));
      out.write("</B>\".");
      out.print(bnd.getString("sdp.admin.logonscript.msg2"));
      out.write("\n  <br><br><strong>");
      out.print(bnd.getString("sdp.admin.logonscript.msg3"));
      out.write(":</strong>\n  <ol>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step1"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step2"));
      out.write(" <B>");
      out.print(bnd.getString("sdp.admin.logonscript.step2.path"));
      out.write("</B></li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step3"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step4"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step5"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step6"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step7"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step8"));
      out.write(" <B>");
      out.print(bnd.getString("sdp.admin.logonscript.step8.path"));
      out.write("</B></li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step9"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step10.1"));
      out.write(" \"<B>");
      out.print(bnd.getString("sdp.admin.logonscript.parameter1"));
      out.write(" </B>\"");
      out.print(bnd.getString("sdp.admin.logonscript.step10.2"));
      out.write("</li>\n  <li>");
      out.print(bnd.getString("sdp.admin.logonscript.step11"));
      out.write("</li>\n  </ol>\n</td>\n</tr>\n\n</table>\n</div>\n<div id=\"linuxinfo-content\" class=\"mtabcnt\" style=\"display: none;\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n<tr>\n  <td class=\"\" style=\"font-size:12px\">\n      <br>\n    ");
      out.print(bnd.getString("ae.asset.statalone.audit.msg5"));
      out.write("\n                <br><br>\n    \n  <strong>");
      out.print(bnd.getString("sdp.admin.importwsdetails.stepshead"));
      out.write(":</strong>\n<ol>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step1"));
      out.write("&nbsp;\"ae_scan_linux.sh\".<br><div  align=\"center\"><label class=\"click-downloadbtn-label\"><a class=\"click-downloadbtn\" onFocus=\"this.blur()\" href=\"/workorder/FileDownload.jsp?FILENAME=ae_scan_linux.sh\" target=\"_blank\"><b>");
      out.print(bnd.getString("ae.admin.standAlone.clickDownload"));
      out.write("</b></a></label></div></li>");
      out.write("\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step2"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sh ae_scan_linux.sh</strong><br><br>");
      out.print(bnd.getString("sdp.admin.importwsdetails.linux.script.note"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sudo sh ae_scan_linux.sh</strong><br><br></li>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step3"));
      out.write(" <a  href=\"#IMPORT_HERE\"  style=\"text-decoration:none\" onClick=\"javascript:new Effect.toggle(document.getElementById('isform'),'Slide');\" ><span style=\"color:0000FF;font-weight:bold\"></span></a></li>\n</ol>\n\n<br><br>\n  </td>\n</tr>\n</table>\n</div>\n<div id=\"macinfo-content\" class=\"mtabcnt\" style=\"display: none;\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n<tr>\n  <td class=\"\" style=\"font-size:12px\">\n      <br>\n    ");
      out.print(bnd.getString("ae.asset.statalone.audit.mac.msg1"));
      out.write("\n                <br><br>\n   \n  <strong>");
      out.print(bnd.getString("sdp.admin.importwsdetails.stepshead"));
      out.write(":</strong>\n<ol>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step1"));
      out.write("&nbsp;\"ae_scan_mac.sh\".<br><div  align=\"center\"><label class=\"click-downloadbtn-label\"><a class=\"click-downloadbtn\" onFocus=\"this.blur()\" href=\"/workorder/FileDownload.jsp?FILENAME=ae_scan_mac.sh\" target=\"_blank\"><b>");
      out.print(bnd.getString("ae.admin.standAlone.clickDownload"));
      out.write("</b></a></label></div></li>");
      out.write("\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step2"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sh ae_scan_mac.sh</strong><br><br>");
      out.print(bnd.getString("sdp.admin.importwsdetails.linux.script.note"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sudo sh ae_scan_mac.sh</strong><br><br></li>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step3"));
      out.write(" <a  href=\"#IMPORT_HERE\"  style=\"text-decoration:none\" onClick=\"javascript:new Effect.toggle(document.getElementById('isform'),'Slide');\" ><span style=\"color:0000FF;font-weight:bold\"></span></a></li>\n</ol>\n\n<br><br>\n  </td>\n</tr>\n</table>\n</div>\n<div id=\"hpuxinfo-content\" class=\"mtabcnt\" style=\"display: none;\">\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n<tr>\n  <td class=\"\" style=\"font-size:12px\">\n      <br>\n    ");
      out.print(bnd.getString("ae.asset.statalone.audit.hpux.msg1"));
      out.write("\n                <br><br>\n    <div id=\"isform\" class=\"helpbox1 margin10px\" style=\"display : block;\">\n  ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_1 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_enctype_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setEnctype("multipart/form-data");
      _jspx_th_html_form_1.setMethod("post");
      _jspx_th_html_form_1.setAction("/ImportWindowsWS.do");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      if (_jspx_eval_html_form_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n   <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          <tr><td width=\"100%\"  class=\"alignLeft\" valign=\"top\"   >\n      <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n      <tr>\n      <span class=\"fontBlackBold\">\n        <td align=\"middle\">\n        ");
          out.write("\n                 ");
          out.print(bnd.getString("sdp.admin.importwsdetails.locatexmlfile"));
          out.write(" :\n         </td></span>\n        <td class=\"alignLeft\">\n        ");
          //  html:file
          org.apache.struts.taglib.html.FileTag _jspx_th_html_file_1 = (org.apache.struts.taglib.html.FileTag) _jspx_tagPool_html_file_property_titleKey_size_style_nobody.get(org.apache.struts.taglib.html.FileTag.class);
          _jspx_th_html_file_1.setPageContext(_jspx_page_context);
          _jspx_th_html_file_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
          _jspx_th_html_file_1.setProperty("theFile");
          _jspx_th_html_file_1.setSize("50");
          _jspx_th_html_file_1.setTitleKey("sdp.common.browse");
          _jspx_th_html_file_1.setStyle("width:400px;");
          int _jspx_eval_html_file_1 = _jspx_th_html_file_1.doStartTag();
          if (_jspx_eval_html_file_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_file_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_file_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_file_1.doInitBody();
            }
            do {
              out.write("\n                                        ");
              int evalDoAfterBody = _jspx_th_html_file_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_file_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_file_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_file_property_titleKey_size_style_nobody.reuse(_jspx_th_html_file_1);
            return;
          }
          _jspx_tagPool_html_file_property_titleKey_size_style_nobody.reuse(_jspx_th_html_file_1);
          out.write("\n\n        </td>\n      </tr>\n      </table>\n    </td></tr>\n\n                    <tr>\n                      <td >\n                        <table width=\"100%\" height=\"20%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n                          <tr class=\"submit\">\n          <td class=\"alignRight\">\n                           ");
          //  html:submit
          org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_property_onclick_style.get(org.apache.struts.taglib.html.SubmitTag.class);
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_1);
          _jspx_th_html_submit_1.setProperty("checkSubmit");
          _jspx_th_html_submit_1.setStyleClass("formStylebutton");
          _jspx_th_html_submit_1.setStyle("width:auto");
          _jspx_th_html_submit_1.setOnclick("return validateForm(this.form);");
          int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
          if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_html_submit_1.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.submit"));
              out.write(' ');
              int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_html_submit_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_1);
            return;
          }
          _jspx_tagPool_html_submit_styleClass_property_onclick_style.reuse(_jspx_th_html_submit_1);
          out.write("\n\n\n         </td>\n\n         <td>&nbsp;\n\n                            </td> <td>&nbsp;&nbsp;&nbsp;&nbsp;</td><td>&nbsp;&nbsp;&nbsp;&nbsp;</td>\n          </tr>\n      <tr class=\"importing hide\"><td align=\"center\" colspan=\"2\"><img src=\"/images/processing.gif\"> &nbsp;importing please wait ...</td><tr>\n                        </table></td>\n                    </tr>\n\n             </table>\n       ");
          int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_1);
        return;
      }
      _jspx_tagPool_html_form_enctype_action.reuse(_jspx_th_html_form_1);
      // The HP-UX steps follow the form, in the same order as the Linux and Mac tabs.
      out.write("\n                    </div>\n  <strong>");
      out.print(bnd.getString("sdp.admin.importwsdetails.stepshead"));
      out.write(":</strong>\n<ol>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step1"));
      out.write("&nbsp;\"ae_scan_hpux.sh\"<br><div  align=\"center\"><label class=\"click-downloadbtn-label\"><a class=\"click-downloadbtn\" onFocus=\"this.blur()\" href=\"/workorder/FileDownload.jsp?FILENAME=ae_scan_hpux.sh\" target=\"_blank\"><b>");
      out.print(bnd.getString("ae.admin.standAlone.clickDownload"));
      out.write("</b></a></label></div></li>");
      out.write("\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step2"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sh ae_scan_hpux.sh</strong><br><br>");
      out.print(bnd.getString("sdp.admin.importwsdetails.linux.script.note"));
      out.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>sudo sh ae_scan_hpux.sh</strong><br><br></li>\n<li>");
      out.print(bnd.getString("sdp.admin.importwsdetails.step3"));
      out.write(" <a  href=\"#IMPORT_HERE\"  style=\"text-decoration:none\" onClick=\"javascript:new Effect.toggle(document.getElementById('isform'),'Slide');\" ><span style=\"color:0000FF;font-weight:bold\"></span></a></li>\n</ol>\n\n<br><br>\n  </td>\n</tr>\n</table>\n</div>\n<script style=\"display: none;\" type=\"text/javascript\" language=\"javascript\">\n\n</script>\n</td>\n\n\n</tr>\n<tr>\n<td>\n\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n<tbody><tr>\n</tr>\n</tbody></table>\n\n</td>\n\n</tr>\n</table>\n</body>\n");

}else{

      // On success, the window that opened this page is sent to the workstation view for the wsId
      // attribute, and this window closes itself.
      out.write("\n<script>\ntop.window.opener.location.assign('/ViewWSDetails.do?wsId=");
      out.print( request.getAttribute("wsId") );
      out.write("');//NO OUTPUTENCODING\nself.close();\n</script>\n");

}

      out.write("\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is a normal early end and is ignored; for anything else, buffered output
      // is discarded when possible and the error goes to the page context's handling. An
      // IOException from clearBuffer, thrown once output has been flushed, is swallowed.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, normal, early return or error, so the page context and its writers
      // always go back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
