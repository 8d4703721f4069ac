/*
 * Serves a page that, once the user may view requests and (outside the new-project flow) may view
 * the given project, associates a project with a request through ProjectRequestAssociationUtil and
 * reports the result. _jspService first writes a shared header: user and application JSON,
 * build-stamped script and style links, logging level and jQuery helpers. A request attribute
 * keeps that header to once per request. It then renders status messages from request attributes,
 * a local cache and the session, using constructStatusDIV, getOperation_StatusIndex and three
 * parallel arrays. Last, a script notifies the opener window, may send it to the work order, and
 * closes the popup.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

public final class AssociateProjectFromRequest_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog=false;
  /**
   * Collects the plain localized text of every status message rendered for one request. It is
   * reset before each render and read by the dialog and opener scripts.
   */
  String MessageString="";

   /**
    * Index into the three parallel arrays below. constructStatusDIV sets it per message, then the
    * priority lookup in _jspService replaces it.
    */
   int status_type = -1;  
   /**
    * Status type strings gathered during one render and passed to MessageUtil to pick the overall
    * status; replaced with a fresh list before each render.
    */
   List<String> operationTypes = new ArrayList<String>();
   /**
    * The three arrays are parallel: index i of operation_status selects status_class[i] and
    * status_msgbox_Type[i]. For example, "operation_failed" is index 1, giving "alert-redicon-no"
    * and "failurebox".
    */
   String operation_status[] = {"operation_success","operation_failed", "operation_info", "operation_warning"};
   String status_class[] = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
   String status_msgbox_Type[] = {"successbox", "failurebox", "infobox", "warnbox"};
   
   /**
    * Builds a one-row table for one StatusMessageForm: icon and box classes come from the form's
    * status type index, the text is localized with oper_bnd, and the close link hides the
    * "operation_status" element. As side effects it records the type in operationTypes and appends
    * the text to MessageString.
    */
   private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
                   status_type = getOperation_StatusIndex(statusForm.getStatusType());
                   operationTypes.add(statusForm.getStatusType());
                   String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
                   message += "<tr>";
                   message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
                   message += "<td class='infobxmsg' id='operation_status_message'>"+ statusForm.getMSGi8nValue(oper_bnd) + "</td>";
                   message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";//No I18N
                   // Text is appended with no separator; the calling loop adds "<br>" before every
                   // entry after the first.
                   MessageString=MessageString+ statusForm.getMSGi8nValue(oper_bnd)+"";
                   message += "</tr>";
                   message += "</table>";
                   return message;
  }
   
  /**
   * Linear search of operation_status. "operation_info" returns 2, while null or any unlisted
   * string returns -1.
   */
  private int getOperation_StatusIndex(String statusType){
                   if(statusType == null)
                     return -1;
                   for(int i=0; i<operation_status.length;i++){
                     if(operation_status[i].equals(statusType)){
                       return i;
                     }
                   }
                   return -1;
  }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants hands this map to the runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(3);

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Opens the page context with a session, an 8192-byte buffer and autoflush. Buffering lets
      // the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\t');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

                  JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
                  JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
                  sdp_app_obj.getBoolean("IS_MSP");
                  XSSEncoder xssEncoder = XSSEncoder.getInstance();
                  String loginname=null;
                  Long userID = null;
                  String utype = null;
                  Long accountID = null;
                  Long sdUserId = null;
                  String sdUserType = null;
                  String userType = null;
                  String isFirstLogin = (String) session.getAttribute("isFirstLogin");
                  HeaderAccount mspHeaderAcc = null;
                  // Every key is read before userID, utype and userType are set. If any read
                  // throws, all three stay null and the technician license branch below is
                  // skipped; loginname and accountID keep whatever was read before the failure.
                  try {
                      sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
                      sdUserType = sdp_user_obj.getString("USERTYPE");
                      loginname = sdp_user_obj.getString("LOGINNAME");
                     	accountID = sdp_user_obj.getLong("ACCOUNT_ID");       	    
                      userID = sdUserId;
                      utype = sdUserType;
                      userType = utype;
                  } catch (Exception ex) {
                      //cannot handle the exception 
                  }
                  //Adding license data to the application - license params will be referenced in jsp and js files.  
                  if ("technician".equalsIgnoreCase(userType)) {
                      // Must run before sdp_app_obj is serialized into the page further down, or
                      // the license data would not reach the client. The match ignores case, so
                      // "Technician" also qualifies.
                      sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
                  }

    SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss =(String)request.getAttribute("tabName");
    String isNewPage =(String)request.getAttribute("isNewPage");
    String fromIframe = (String)request.getAttribute("fromIframe");
    ResourcesUtil.getInstance().getLocale(request);
    // Unlike the reads above, a missing DIRECTION key is not caught here and goes to the outer
    // catch block.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
  	if(request.getAttribute("JS_CSS_LOADED")==null) { // including this common js and css files only one time in a request to avoid multiple inclusion.
  		// MSP installs get the MSP scripts and a direction-specific stylesheet, and export the two
  		// configured flags. Other installs get fixed JavaScript values instead.
  		if( ServiceDeskUtil.getInstance().isMSPLicense() ){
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

                          // Exact, case-sensitive match: only "RTL" selects the right-to-left
                          // stylesheet.
                          if(clientDirection.equals("RTL")){
        
      out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

                              	}
                              	else {
        
      out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

                                }	 
        
      out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
      // A null Boolean prints as the word null, which is still valid JavaScript.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");

  		}
  		else
  		{
    
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

        	 }
		
    
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

    // The parent logger's level name is printed into the script, and the script maps it to a
    // number. "WARNING" becomes 900; a null level prints "null", matches nothing, and curLev stays
    // 800.
    Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
    Level curLev = defLogger.getParent().getLevel();
    Long userIDCl = null;
    // Prefers the logged-in credential. Without one, the USERID parameter is used only if it is
    // non-empty, not the literal "null" and has no '@'. "42" yields 42, "a@b" leaves null, and a
    // non-numeric value makes new Long throw into the outer catch.
    Credential cred = AuthUtil.getUserCredential();
    if(cred != null)
    {
        userIDCl = cred.getUserId();
    }
    else 
    {
        String user = request.getParameter("USERID");
        if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
        {
            userIDCl= new Long(user);
        }
    }
    
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");

    
      out.write("\n    <!-- CWF END -->\n\n");
      out.write("    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    ");
      out.write("var isNewpage='");
      // isNewPage goes into a single-quoted JavaScript string, so it is JavaScript-encoded.
      // isNewUIPage then checks it for the text "true".
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The disable.xss.encode system property is printed twice and compared in the browser. Only
      // "false" or "no" set enableEncoding to false.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // A missing attribute prints null. Otherwise Boolean.valueOf returns true only for "true" in
      // any case, and any other text gives false.
      out.print(fromIframe == null ? null : Boolean.valueOf(fromIframe));
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are serialized and JavaScript-encoded to fit inside single-quoted
      // JSON.parse calls on the parent window. includeSDPStyle and includeSDPScripts then read
      // LOCALE, BUILD_NUMBER and DIRECTION from them.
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
   // Set at the end of the block so later pages or fragments in the same request skip the header.
   request.setAttribute("JS_CSS_LOADED","true");
    }
    
      // formToJSON turns repeated field names into arrays; two fields named tag with values a and
      // b give {tag:["a","b"]}. sortSelectBox lifts out the "" and "-1" options, sorts the rest
      // ignoring case, puts "" then "-1" first and selects the first option.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
  // The integration script loads only when the Assets module and DC settings are both enabled and
  // the build is not the asset-only build.
  if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) 
  { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
  }
  
      out.write("\n\n\n\t\n\t\n\t<head>\n\t</head>\n        ");

	// The value "NewProject" skips the project permission check and the association. With
	// "Request", a successful association gets the notify-and-close script at the end.
	String from=request.getParameter("from");
	String woIdStr = request.getParameter("WORKORDERID");
	Long workorderID = null;
	
	// Parsed only when present and non-empty; a non-numeric value makes parseLong throw into the
	// outer catch.
	if(woIdStr!=null && !("".equals(woIdStr))){
		workorderID = Long.parseLong(woIdStr);
	}
	

    
                // Without ViewRequests permission, only the error page is written and the method
                // returns. The finally block still releases the page context.
                if(! sdpAuthUtil.isUserPermitted(request,"ViewRequests")) {
            
      out.write("\n            ");
      // The path has no '?', so the query starts with '?'. module and ErrorMsg are URL-encoded
      // with the request's character encoding, and ErrorMsg carries the localized auth error text.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Request", request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n            ");

            return;
                }        

                String projectid = request.getParameter("projectid");		
		// The project check runs only when projectid is present, is not the literal "null", and
		// the flow is not NewProject. A non-numeric id makes new Long throw.
		if(projectid != null && !projectid.equals("null") && !"NewProject".equals(from)) {
			if(!ProjectPermissionUtil.getInstance().isUserPermittedTo("ViewProject", new Long(projectid), null, null)){ 
	
        
      out.write("    \n\t\t");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding())+ '&' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()), out, false);
      out.write("\n        ");

                return;
			}
	    }
 
	// Stays false in the NewProject flow, so the Request success script can't run there.
	Boolean success = false;
	if(!"NewProject".equals(from)){
		// The wrapper passes the incoming request, with its parameters, to the association
		// utility.
		success = ProjectRequestAssociationUtil.getInstance().associateProjectToRequest(reqWrapper);
	}
		
	
      out.write("\n\t    ");
      out.write("\n\n\n\n\n");
      out.write('\n');
      
  // Moves a session-held status message into the request and removes it from the session, so it is
  // shown once.
  if(request.getSession().getAttribute("StatusMessage") != null){  
      request.setAttribute("StatusMessage" , request.getSession().getAttribute("StatusMessage"));
      request.getSession().removeAttribute("StatusMessage");
  }

    SDResourceBundle oper_bnd = new SDResourceBundle(request);
    String addOperation =(String)request.getAttribute("ADDOPERATION");
    boolean InDialog = false;
    // When the attribute is set, its Boolean value decides whether messages go inline on the page
    // or to the parent window's status display.
    if((request.getAttribute("StatusMessageInDialog")!=null) && request.getAttribute("StatusMessageInDialog")!="null")
      InDialog=(Boolean) request.getAttribute("StatusMessageInDialog");
    String message ="";
    String imageClass ="";
    String msgboxType ="";
    // The first status type, in array order, found in either the request attributes or the local
    // cache wins. For the same type, the request attribute is preferred over the cache. A success
    // entry in the cache therefore beats an info attribute in the request, and that cache entry is
    // cleared unless ADDOPERATION is set.
    for (int i=0; i<operation_status.length;i++)
    {
      Object operation_Attr = request.getAttribute(operation_status[i]);
      Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
      if((operation_Attr != null) || (operation_cache !=null ) )
      {
        imageClass= status_class[i];
        msgboxType = status_msgbox_Type[i];
      }
      if (operation_Attr != null)
      {
        message=operation_Attr.toString();
        break;
      }
      else if (operation_cache != null) 
      {
        message=operation_cache.toString();
        if(addOperation==null)
        ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
        break;
      }  
    }
    // The single-message box is written only when a message was found and the page is not in
    // dialog mode.
    if(!(message.equals("")) && !(InDialog))
    {
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n");
      out.write("<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>");
      out.write("\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");

  }

  
    // MessageString, operationTypes and status_type are instance fields shared by every request
    // this servlet instance handles. Building and using them stays inside this lock, down to the
    // closing scripts.
    synchronized (this) {
    Object statusMSG = request.getAttribute("StatusMessage");
        MessageString="";
        String status_message = "";
       operationTypes = new ArrayList<String>();
      // A list gives one table per form, with "<br>" separators in MessageString only. A single
      // form gives one table, and any other type renders nothing.
      if(statusMSG != null && statusMSG instanceof ArrayList  )
      {
           ArrayList<StatusMessageForm> statusList =  (ArrayList<StatusMessageForm>)statusMSG;
           for(int i=0; i<statusList.size();i++){
               if(i>0)
                   MessageString=MessageString+"<br>";
                status_message+=constructStatusDIV(statusList.get(i),oper_bnd);
           }
           System.out.println("stmsg::"+status_message);
      }
      else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
      {
              status_message+=constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
      }
     // Replaces the index left by the last constructStatusDIV call with one chosen by MessageUtil
     // from every type collected in this render.
     status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
      if(!"".equals(status_message)) // NO I18N
      {
      
      // The timeout value is read by the auto-hide script in the inline branch and passed to the
      // parent in the dialog branch.
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
 // only success messages (status type 0) hide themselves after the timeout
 if(status_type != 0){ 
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
 } 
      out.write("\n\t\t</script>\t\t");

      // Inline mode prints the built tables and hides them after the timeout. Dialog mode instead
      // passes the plain MessageString, with classes from status_type, to the parent window's
      // showOperationalStatus.
      if(!InDialog )
      {
      
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");

      }
      else
      {
      				
      
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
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
      out.write("\t    \n                                    ");
// After a successful association from a request, the opener shows the message with width 351 and
// closes its dialog after 850 ms. It is sent to the work order view when WORKORDERID was given,
// and then this window closes.
if (success) {
      out.write("\n\t   \t                   ");
if ("Request".equals(from)) {
      out.write("\n\t        <script>           \n                 window.opener.invokeProgressIndicator(null,'");
      out.print(xssEncoder.encodeJS(MessageString));
      out.write("',null,null,true,351,'");
      out.print(status_class[status_type]);
      out.write("'); //NO OUTPUTENCODING\n                 window.opener.setTimeout(\"parent.closeDialog()\", 850); // NO I18N\n                 \n                 ");
if(workorderID!=null){
      out.write("\n                 \n                 window.opener.location.href = \"/WorkOrder.do?woMode=viewWO&woID=");
      out.print(workorderID);
      out.write("&fromListView=true\"; // NO I18N\n                 \n                 ");
}
      out.write("\n                 \n                 window.close(); // NO I18N         \n\t        </script>                            \n\t        ");
}}

 // Runs whenever the flow is NewProject, whether or not an association ran, with width 250 and a
 // 1000 ms close delay. Otherwise it matches the Request script.
 if("NewProject".equals(from)){
		
      out.write("\n            <script>                  \n                 window.opener.invokeProgressIndicator(null,'");
      out.print(xssEncoder.encodeJS(MessageString));
      out.write("',null,null,true,250,'");
      out.print(status_class[status_type]);
      out.write("'); //NO OUTPUTENCODING\n                 window.opener.setTimeout(\"parent.closeDialog()\", 1000); // NO I18N\n                 \n                 ");
if(workorderID!=null){
      out.write("\n                 \n                 window.opener.location.href = \"/WorkOrder.do?woMode=viewWO&woID=");
      out.print(workorderID);
      out.write("&fromListView=true\"; // NO I18N\n                 \n                 ");
}
      out.write("\n                 \n                 window.close(); // NO I18N\n                 </script>\n            ");
 
            } 
		
	
      out.write('\n');
      out.write('\n');
    }
    } catch (Throwable t) {
      // A SkipPageException ends the page with no further handling. Any other error discards
      // buffered output, when there is a buffer, before the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after the permission errors.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
