/*
 * Renders the task list and work log panel for one entity, chosen by the module,
 * associatedEntityID, scopeid and from request parameters. The page first builds the user and
 * application JSON objects, and writes the shared scripts and styles once per request. It then
 * shows pending operation status messages through constructStatusDIV, which uses
 * getOperation_StatusIndex to pick each message's style. Next it draws a task toolbar whose
 * buttons depend on the user's edit and delete permissions, and includes /ShowTaskDetails.cc and a
 * work log list view. Closing scripts copy the rendered HTML and counters into the parent window.
 * The instance fields MessageString, operationTypes and status_type are shared by every request
 * this instance serves, so the status block resets and rebuilds them inside synchronized(this).
 */
package org.apache.jsp.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.PersonalizationUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.customfilter.util.CustomFilterUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

/**
 * HttpJspBase calls _jspInit once per instance and _jspService once per request, so any field
 * declared here outlives a single request and is seen by concurrent ones.
 */
public final class TaskWorkLogList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Chooses between an inline status table and a status popup in the parent window; it is
	 * assigned only when the StatusMessageInDialog request attribute is present, and this page
	 * sets that attribute to true before reading it.
	 */
	boolean InDialog = false;
	/**
	 * Plain-text form of all status messages of the current render, joined with <br> between
	 * messages, later JS-encoded and handed to parent.showOperationalStatus in the dialog path.
	 */
	String MessageString = "";
	/**
	 * Index into the three parallel status arrays below; constructStatusDIV sets it for each
	 * message, then it is overwritten with the priority code from MessageUtil.
	 */
	int status_type=-1;
	

	/**
	 * Collects the status type string of each rendered message so MessageUtil can pick one overall
	 * type; it is replaced with a new list at the start of each status render.
	 */
	List operationTypes= new java.util.ArrayList();
	/**
	 * The three arrays are parallel and their order matters: index i of operation_status selects
	 * status_class[i] and status_msgbox_Type[i], so "operation_failed" at index 1 gives
	 * "alert-redicon-no" and "failurebox".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	 
	/**
	 * Builds the HTML table for one status message and, as side effects, sets status_type, appends
	 * the message's type to operationTypes and appends its localized text to MessageString. The
	 * status type must be one of the four operation_status values, because the index found is used
	 * directly on the style arrays.
	 */
	private java.lang.String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws java.lang.Exception
  	{
  		// The index chosen here picks both the table's box class and the icon class below, e.g.
  		// "operation_warning" gives index 3, "warnbox" and "alert-warn-icon".
  		status_type=getOperation_StatusIndex(statusForm.getStatusType());
  		operationTypes.add(statusForm.getStatusType());
  		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
  		message += "<tr>";
  		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
  		// The localized text is fetched twice, once for this HTML cell and once for MessageString,
  		// so both carry the same wording for the same bundle.
  		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
   		message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
 		// Appending with + "" turns a null message into the text "null" instead of throwing.
 		MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
 		message += "</tr>";
 		message +="</table>";
  		return message;
  	}
	
	/**
	 * Linear search of operation_status; returns the matching index, or -1 when the type is null
	 * or matches none, e.g. "operation_info" gives 2 and "done" gives -1.
	 */
	private int getOperation_StatusIndex(String statusType){
 		if(statusType==null){
 			return -1;
 		}	
 		 
 		for(int i=0;i<operation_status.length;i++){
 			if(operation_status[i].equals(statusType)){
 				return i;
 			}
 		}
 		return -1;
 		
 	}

  /**
   * Shared factory used to obtain and release the PageContext for each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of included fragments mapped to their last-modified stamps, which the JSP container uses
   * to detect changed includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity matches the thirteen fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/HelpInfoLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/WorkLogList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListModuleViewInc.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/EditTaskList.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListActions.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListModuleView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/MarkAssignButton.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/FilterFavoriteList-component.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskFilterIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/TaskListGroupTechLayer.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, so all callers share one instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Needs the servlet config, so it can only run after the container has initialized the servlet;
   * both fields are reused by every request.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page in one pass; any exception thrown on the way is handled by the catch at
   * the end, which clears unflushed output and hands the error to the page context.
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
      // The content type is set before the page context is created, so the writer it supplies
      // encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session, an 8192-character buffer and auto-flush; output not yet flushed from
      // that buffer can still be discarded by the error handler.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 


      out.write("\n\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 	// User and application details as JSON; both objects are later serialized into parent.sdp_user
 	// and parent.sdp_app, so any key added before that point reaches the browser.
 	JSONObject sdp_user_obj=ServiceDeskUtil.getInstance().getSDPObject(request);	
	JSONObject sdp_app_obj=ServiceDeskUtil.getInstance().getSDPDetails(request);	
	// JSONObject.getBoolean throws when IS_MSP is missing or not boolean, which ends the page
	// through the outer error handler.
	boolean isMSPLicense=sdp_app_obj.getBoolean("IS_MSP");	// NO I18N
 	XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname = null,utype = null,userType=null,isFirstLogin=null;
Long accountID = null,userID = null,sdUserId = null;
String sdUserType = null;
isFirstLogin = (String)session.getAttribute("isFirstLogin");
HeaderAccount mspHeaderAcc = null;
// Each getter throws on a missing key and the empty catch swallows it, so fields after the first
// missing key stay null; if USERTYPE is missing, userType stays null and no license details are
// added.
try{
	sdUserId=sdp_user_obj.getLong("LOGGEDIN_USERID"); // NO I18N
	sdUserType=sdp_user_obj.getString("USERTYPE"); // NO I18N
	loginname=sdp_user_obj.getString("LOGINNAME"); // NO I18N
	accountID=sdp_user_obj.getLong("ACCOUNT_ID"); // NO I18N
   userID=sdUserId;
	utype=sdUserType;
	userType=utype;
   }catch(Exception ex){}if("technician".equalsIgnoreCase(userType)){ // NO I18N
   sdp_app_obj.put("LICENSE_INFO",UserAdminUtil.getInstance().getLicenseDetailsJson()); 
}new SDRequestWrapper(request);
// Resource bundle for the request, used for every label and tooltip on the page.
SDResourceBundle bnd = new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
// Appended as the build query value on script and style URLs, so a new build number yields new
// URLs and browsers stop using their cached copies.
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
String tabNameForCss = (String)request.getAttribute("tabName");
String isNewPage = (String)request.getAttribute("isNewPage");
String fromIframe = (String)request.getAttribute("fromIframe");
ResourcesUtil.getInstance().getLocale(request);
// getString throws when DIRECTION is missing; the value decides between the left-to-right and
// right-to-left stylesheet.
String clientDirection = sdp_user_obj.getString("DIRECTION");
       
	// The request attribute JS_CSS_LOADED, set at the end of this block, keeps the common scripts
	// and styles from being written twice within the same request.
	if (request.getAttribute("JS_CSS_LOADED") == null) {

        // MSP installs get their extra scripts and JS flags read from configuration; the else
        // branch writes fixed defaults so the same JS variables always exist.
        if (ServiceDeskUtil.getInstance().isMSPLicense()) { 		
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
 // Any value other than exactly "RTL" falls back to the left-to-right stylesheet.
 if(clientDirection.equals("RTL")){ // NO i18N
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
      // The Boolean values are printed as bare JS literals; a null Boolean prints as null.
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
	// The level is read from the parent logger; when it has no level of its own, getLevel returns
	// null and the JS below keeps its default of 800.
	Logger defLogger=Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The client logger user id comes from the credential when there is one. Otherwise it comes
	// from the USERID parameter, which is skipped when empty, "null" or containing '@'. A
	// non-numeric value leaves it null.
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
			try {
				// For example "1024" yields 1024, while "12a" throws NumberFormatException and
				// leaves the id null, which prints as a bare null in the script.
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
			}
		}	
	}

      out.write("\n<script>\nvar curLevStr = '");
      // Printed as the level's name, e.g. WARNING, which the script matches against levelVals to
      // find 900.
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      // Encoded for a JS string because the attribute value goes inside quotes in the script.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // The system property is printed twice into JS comparisons; client-side encoding is turned
      // off only when it reads "false" or "no", and an unset property prints "null", which keeps
      // it on.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
      // Printed unquoted as a JS expression, so an attribute value of true becomes the boolean
      // true and an absent attribute prints null.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Both JSON objects are turned to strings, JS-encoded for the quoted literal and parsed
      // again in the browser.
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
 // Marks the common includes as written for the rest of this request.
 request.setAttribute("JS_CSS_LOADED","true");
}
      // formToJSON turns a form into an object and collects repeated field names into arrays, e.g.
      // two "id" fields give id: ["1","2"]; sortSelectBox sorts options by text,
      // case-insensitively, while keeping the '' and '-1' options at the top.
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
// The integration script is written only when the Assets module and DC settings are both enabled
// and the build is not an asset-only build.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");
	// Status messages of this page are shown in a dialog
	request.setAttribute("StatusMessageInDialog",true);
      out.write('\t');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");
      out.write('\n');
	
     // The session message is copied to the request and removed from the session, so it is shown
     // on one render only.
     if(request.getSession().getAttribute("StatusMessage") != null) {
	     request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
	     request.getSession().removeAttribute("StatusMessage");
     } 
     	
	// A separate bundle for status texts, also passed into constructStatusDIV below.
	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	String addOperation = (String)request.getAttribute("ADDOPERATION");
	// Take InDialog from the request attribute when it is defined
     	if(request.getAttribute("StatusMessageInDialog") !=null && request.getAttribute("StatusMessageInDialog") !="null")
		{InDialog=(Boolean)request.getAttribute("StatusMessageInDialog");}
		
		
 	String imageClass="";
 	String message="";
 	String msgboxType = "";
 	// Scans the four types in array order and stops at the first index where either the request
 	// attribute or the local cache holds a message. A lower index wins across both sources, e.g. a
 	// cached success message beats a failure request attribute. Within one index, the request
 	// attribute is taken before the cache.
 	for(int i=0;i<operation_status.length;i++){
 		 Object operation_Attr = request.getAttribute(operation_status[i]);
		 Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
 		
 		if(operation_Attr!=null || operation_cache != null){ 	
 			imageClass=status_class[i];
 			msgboxType=status_msgbox_Type[i];
 		}
 		
 		if(operation_Attr!=null){ 
 			message=operation_Attr.toString(); 			
 			break; 			 
 		}
 		else if(operation_cache != null){
			message=operation_cache.toString();
			// The cached message is cleared after use unless an ADDOPERATION attribute is present,
			// in which case it stays for a later render.
			if(addOperation == null)
			{
				ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
			}
 			break;
 		}
 		
 	}
	
	// The inline table is written only when a message was found and status messages are not shown
	// in a dialog.
	if(!message.equals("") && !InDialog){
	
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n");
      out.write("<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
      out.print(message);
      out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
      // The hide link's tooltip text comes from the status bundle.
      out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
}

	// StatusMessage may be an ArrayList of StatusMessageForm objects or a single
	// StatusMessageForm; any other type renders nothing.
	Object statusMSG = request.getAttribute("StatusMessage");
	// The lock covers everything that reads or writes the shared fields, so one request's reset
	// and rebuild of MessageString, operationTypes and status_type cannot interleave with
	// another's.
	synchronized (this) {
	MessageString="";
	Boolean status;
	
	status=false;
	String status_message = ""; 
	operationTypes = new ArrayList();
	
        if(statusMSG!=null && statusMSG instanceof ArrayList){
        	
        	ArrayList statusList = (ArrayList) statusMSG;
        	int statusCount = statusList.size();
        	for (int i = 0; i <statusCount ; i++)
        	{
        		// A separator goes before every message but the first, so two messages "A" and "B"
        		// give MessageString "A<br>B".
        		if (i > 0)
        		{
    	    		MessageString +="<br>";
        		}        	
        		status_message += constructStatusDIV((StatusMessageForm)statusList.get(i),oper_bnd);
    		}
        	// Writes the combined HTML to standard output on each list render.
        	System.out.println("stmsg::" + status_message);
	
        }else if(statusMSG!=null && statusMSG instanceof StatusMessageForm){
        	
        	status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
        	
        }
        
        // The overall type comes from all the collected types, so the last message alone does not
        // decide the style; it is only used when status_message is non-empty.
        status_type=MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
 	if(!"".equals(status_message)){
 			
 			
 		
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
// Only status_type 0, the success type, keeps the 5000 ms auto-hide; any other type sets timeout
// to null, so the message stays until it is closed.
if(status_type != 0){ 
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n\t\t</script>\t\t");
  
	if(!InDialog)
	{
	
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
	
	}	
	else 
	{ 
      // The dialog path sends the plain-text message, the icon and box classes and the width from
      // parent.getContentWidth to parent.showOperationalStatus, JS-encoding the text for both
      // quoted arguments.
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",");
      out.write('\'');
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
 	} 
 	}
 	}
 	
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// The literal "null" is treated as absent; any other non-numeric value makes new Long throw
// NumberFormatException, which ends the page through the outer error handler.
Long associatedEntityID=null; 
if(request.getParameter("associatedEntityID")!=null && !"null".equalsIgnoreCase(request.getParameter("associatedEntityID"))){ // NO I18N
	associatedEntityID=new Long(request.getParameter("associatedEntityID")); // NO I18N
}
String module=request.getParameter("module"); // NO I18N
String from=request.getParameter("from"); // NO I18N


// Personalization key for this list view: "taskview_" plus from, except when from is
// "HomeAllTasks", e.g. from "request" gives "taskview_request"; it is handed to
// parent.mod_spec_pers_key at the end.
String personalize_key="taskview_";																				        // NO I18N

if(!"HomeAllTasks".equals(from)){                                                                                                       // NO I18N
	personalize_key+=from; 																				        // NO I18N
}
String associatedEntity = module;																				      // NO I18N
Long scopeid=null;

if(request.getParameter("scopeid")!=null && !"null".equalsIgnoreCase(request.getParameter("scopeid"))){ // NO I18N
	scopeid=new Long(request.getParameter("scopeid")); // NO I18N
}
// Query suffix shared by the work log buttons and the include URL; module is URL-encoded and the
// ids print as numbers or "null", e.g.
// "&module=request&associatedEntity=request&associatedEntityID=5&scopeid=null".
String workLogParams = "&module="+xssEncoder.encodeURL(module)+"&associatedEntity="+xssEncoder.encodeURL(associatedEntity)+"&associatedEntityID="+associatedEntityID+"&scopeid="+scopeid;  // NO I18N
String classUIContainer = "ui-container-panel";  // NO I18N
// The change module drops the container panel class, so only the ieFullWidth class stays on the
// wrapper.
if (module.equals("change")) {
	classUIContainer = "";  // NO I18N
}

      out.write("\n<body onload = \"parent.loadTaskFilter()\">\n<div id='TaskDetails_Impl'>\n\t<div id='TaskDetailsInfo_DIV'>\n    \t\t<div id=\"ui-framework-design1\">\n    \t\t<!--  cwf: added classUIContainer vrbl -->\n        \t\t<div class=\"");
      out.print(classUIContainer);
      out.write(" ieFullWidth\">  <!-- NO OUTPUTENCODING --> \n\n<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<!-- CWF: project jspf include is moved out to changeimpl.jsp -->\n  ");
 // The task section is shown unless the license is MSP and the user also holds the
 // SDAccountManager role.
 if (!isMSPLicense || !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) { 
      out.write("\n\t<tr>\n\t\t<td>\n\t\t\t<div class=\"ui-header1 pbottom10 ui-underline1\">");
      out.print(bnd.getString("sdp.common.taskdetails"));
      out.write("</div>\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td>\n");
 String url="associatedEntityID="+associatedEntityID+"&from="+from+"&scopeid="+scopeid+"&module="+module; 
      out.write("\n\t\t\t");
      out.write("\n\n\n");
 // After a save-and-add-new submit, the parent reopens a blank task form for the same entity.
 if("SaveAndAddNew".equals(request.getParameter("submitaction"))){ 
      out.write("\n\t\t<script>\n\t\t\t\tparent.loadTaskForm('submitaction=NewTask&module=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&associatedEntityID=");
      out.print(associatedEntityID);
      out.write("&scopeid=");
      out.print(scopeid);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeURL(from));
      out.write("');\t//NO I18N\n\t\t</script>\n");
 }
 // Task count text for the entity, used both for the empty-list check and for the parent's status
 // counter.
 String taskString=TaskSummaryUtils.getInstance().getTaskCnt(associatedEntityID,module);	
// The same scope check is asked twice: false for edit permission and true for delete permission.
Boolean isEntityEditPermitted = TaskScopeUtils.getInstance().userAllowedToEditEntity(module,associatedEntityID,false);
Boolean isTaskDeletePermitted = TaskScopeUtils.getInstance().userAllowedToEditEntity(module,associatedEntityID,true);
      out.write("\n\n\n<div id=\"sdp.admin.request.template.task.delete.selecttask\" class=\"hide\">");
      out.print(bnd.getString("sdp.admin.request.template.task.delete.selecttask"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.admin.request.template.task.delete.confirm.dependency\">");
      out.print(bnd.getString("sdp.admin.request.template.task.delete.confirm.dependency"));
      out.write("</div>\n<div id=\"sdp.admin.request.template.task.close.selecttask\" class=\"hide\">");
      out.print(bnd.getString("sdp.admin.request.template.task.close.selecttask"));
      out.write("</div>\n\n<table class='subtabcontents' cellpadding='0' cellspacing='0' border='0' width='100%'>\n<tr>\n<td>\n<iframe id=\"PFrame\" name=\"TaskFrame\" src=\"framework/html/blank.html\" class=\"hide\"></iframe>\t\t\t\n\n\n");
      out.write(' ');
      out.write('\n');
System.out.println("TaskString:::::::"+taskString);
      out.write('\n');
      out.write('\n');
      out.write('\n');
System.out.println("isEntityEditPermitted:::::::"+isEntityEditPermitted);
      out.write("\n<div id='ShowTaskDetails_CC_TABLE'>\n    <div class=\"ui-listnav-controls ui-listview-filterbg\" style=\"background:none\">\n        <div class=\"clear proj-listnav-topspace\"></div>\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n            <tr>\n\n                ");
 // Task edit permission is the same as entity edit permission.
 Boolean isTaskEditPermitted = isEntityEditPermitted;
      out.write("\n                <td valign=\"top\">\n\n                    ");
 
                        // Default filter id "0"; it is replaced by the "filter" value of the
                        // user's saved list_info for this view, keyed "taskview_" + from + "_" +
                        // user id. Any failure to read or parse that entry keeps "0".
                        String filterid = "0";
                        Map<String,String> filterMap = CustomFilterUtil.getInstance().getFilterAsMap("task");
                               
                                    try{
                                    		       		JSONObject listinfo = new JSONObject(PersonalizationUtil.getInstance().getUserPersonalization("taskview_"+from+"_"+ServiceDeskUtil.getInstance().getUserId(), "list_info"));
                                    		       		filterid = listinfo.getString("filter");
                                    		       		
                                    }catch(Exception e){
                                    }
                            	// A known filter id's map value is treated as a bundle key, and
                            	// the raw map value is used when the lookup throws; an unknown id
                            	// falls back to the "all tasks" label.
                            	if(filterMap.containsKey(filterid)){
                            		try{
                            			request.setAttribute("Task_Filter_Name",bnd.getString(filterMap.get(filterid).toString()));
                            		}catch(Exception e){
                            			request.setAttribute("Task_Filter_Name",filterMap.get(filterid));
                            		}
                            		
                            	}
                            	else
                            		request.setAttribute("Task_Filter_Name",bnd.getString("common.alltasks"));
	     
      out.write("\n\n                ");
      out.write("\n<div class=\"dropdown filter-menu mr10 pull-left bs-noconflict\" id=\"TasksFilterMenu\">  \n\t<button type=\"button\" class=\"btn btn-sm dropdown-toggle\" data-toggle=\"dropdown\"  entityid='' data-filters-view id=\"listview_btn\" onclick=\"taskFavFilterList();\">\n\t\t<span class=\"dd\"><b class=\"caret m0\"></b></span>\n    <div id=\"selected_tasklist_filter\" style=\"max-width: 250px;min-width: 80px;\" class=\"text-overflow text-left mr25\">");
      // The filter name is HTML-encoded because it may be the raw map value and not a bundle text.
      out.print(xssEncoder.encodeHTML((String)request.getAttribute("Task_Filter_Name")));
      out.write("</div>\n    </button>\n\t <ul class=\"dropdown-menu\" role=\"menu\" aria-labelledby=\"ListViewFilterMenu\">\n\t \t<li class=\"cnt\">\n\t \t\t<div id='listViewContainer'>\n\t \t\t\t<!-- FilterList content -->\n\t \t\t</div>\n\t \t</li>\n\t </ul>\n</div>\n");
      // Handlebars template rendered in the browser to fill listViewContainer with favourite and
      // other filters.
      out.write("\n<script id=\"filterlist\" type=\"text/x-handlebars-template\">\n  <div class=\"list-filters-ui1 split-filters showmenu\">\n      <div class=\"list-favoriteview\" id=\"pre-defined\" data-filter-search=\"list\">\n\t\t{{#unless hideFilterSearch}}\n        <div class=\"clearfix\">\n            <div class=\"mt2 mb10 sdpsearch-group pull-left pos-rel\" style=\"width: {{width}};\">\n                <span class=\"sdp-glyph sdp-glyph-search inputsearch-icon pos-abs top5 left10 mt3\"></span>\n                <input type=\"text\" class=\"form-control m0 pl30 pr30 srchfiltertxt\" autofocus=\"on\" id=\"srchfiltertxt\" placeholder=\"{{i18n 'sdp.admin.ldap.searchfilter'}}\">\n                <span class=\"sdp-glyph sdp-glyph-failure inputclear-icon pos-abs top5 mt3 right10\" rel=\"uitooltip\" title=\"{{i18n 'sdp.admin.settings.search.clear'}}\" style=\"display:none;\"></span>\n            </div>\n\t\t\t{{#if (compare favoritable true)}}\n            \t<div class=\"mt10 pull-right ml10\">\n                \t<a class=\"sdp-glyph icon-sm glyph-color1 sdp-glyph-filter-plus\" href=\"{{addfilter_url}}\" rel=\"uitooltip\" title=\"{{i18n 'sdp.project.filters.addviews'}}\" ></a>\n");
      out.write("                \t<a class=\"sdp-glyph icon-sm glyph-color1 sdp-glyph-cog ml10\" href=\"{{managefilter_url}}\" rel=\"uitooltip\" title=\"{{i18n 'sdp.project.filters.manageviews'}}\"></a>\n            \t</div>\n\t\t\t{{/if}}\n        </div>\n\t\t{{/unless}}\n        {{#with filter}}\n        \t<ul class=\"sortlist ui-sortable p0 mt5 mb5\" id=\"filtersortlist\">\n        \t\t{{#each fav_filters}}\n\t            \t<li class=\"favourite\">\n\t\t\t\t\t\t{{#if (compare ../../favoritable true)}}\n\t\t\t\t\t\t<span class=\"ctl\" title=\"{{i18n 'sdp.common.drag.and.drop'}}\"><i><b></b></i><input type=\"checkbox\" class=\"cb\" value=\"{{id}}\" checked=\"checked\" title=\"{{i18n 'filter.removefavourite'}}\"><span class=\"fav\"></span></span><span class=\"ctr\"></span>\n\t\t\t\t\t\t{{/if}}\n\t\t\t\t\t\t<a href=\"javascript:void(0)\" data-id=\"{{id}}\" data-filter-content=\"item\">{{name}}</a></li>\n\t        \t{{/each}}\n\t        \t{{#each unfav_filters}}\n\t            \t<li class=\"unfavourite\">\n\t\t\t\t\t\t{{#if (compare ../../favoritable true)}}\n\t\t\t\t\t\t<span class=\"ctl\" title=\"{{i18n 'sdp.common.drag.and.drop'}}\"><i><b></b></i><input type=\"checkbox\" class=\"cb\" value=\"{{id}}\" title=\"{{i18n 'filter.markfavourite'}}\"><span class=\"fav\"></span></span><span class=\"ctr\"></span>\n");
      out.write("\t\t\t\t\t\t{{/if}}\n\t\t\t\t\t\t<a href=\"javascript:void(0)\" data-id=\"{{id}}\" data-filter-content=\"item\">{{name}}</a></li>\n\t        \t{{/each}}\n        \t</ul>\n\t\t{{/with}}\n      </div>\n  </div>\n</script>\n");
      out.write('\n');
      out.write("\n                </td>\n                <td nowrap=\"nowrap\" valign=\"top\">\n                ");
      out.write('\n');
// The actions menu appears when the user may delete or edit tasks; each menu entry is then checked
// against its own permission.
if(isTaskDeletePermitted || isTaskEditPermitted){
      out.write("\n<label>\n\t<span class=\"dd-child-ui1\" id=\"TaskActions_span\">\n\n\t\t<span class=\"dd-child-sub\">\n\n\t\t\t<a title=\"");
      out.print(bnd.getString("sdp.tasks.list.actions"));
      out.write("\" onclick=\"javascript:showMenuInDialog('TaskActions_span', 'TaskActions')\" >\n\n\t\t\t\t<label>");
      out.print(bnd.getString("sdp.projects.tooltip.moreactions"));
      out.write("</label>&nbsp;\n\n\t\t\t\t<img border=\"0\" align=\"absmiddle\" class=\"arrow\" src=\"/images/spacer.gif\">\n\t\t\t</a>\n\t\t</span> \n\n\t</span>&nbsp;&nbsp;\n    \n    \n\t<div id=\"TaskActions\" class=\"hide\">\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"actionsmenu1\" style=\"border:2px solid #C7C7C7; border-radius: 4px 4px 4px 4px; width:140px;\">\n\t\t<tbody>\n\n\t\t");
if(isTaskDeletePermitted){
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskDelete\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.deletetasks"));
      out.write("\" onClick=\"javascript:deleteProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.delete"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
}
if(isTaskEditPermitted){
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"closeTask_link\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.closetasks"));
      out.write("\" onClick=\"javascript:closeProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.close"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");
if(!"project".equals(module)){ 
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskOrganize\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.organizetask"));
      out.write("\" onClick=\"javascript:NewWindow('/tasks/CUDTaskOrder.jsp?associatedEntityID=");
      out.print(associatedEntityID);
      out.write("&amp;MODULE=");
      out.print(xssEncoder.encodeURL(module));
      out.write("','OrganizeTask','750','400','yes','center')\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.organize"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
} // organizing is not offered for project tasks
}
      out.write("\n\t\t</tbody>\n\t\t</table>\n\t</div>    \n</label>\n");
}
      out.write("\n                </td>\n                ");
// Add, template, dependency and trigger buttons need entity edit permission.
if(isEntityEditPermitted){
      out.write("    \n                <td nowrap=\"nowrap\" valign=\"top\">\n                <label class=\"ui-button2 ui-button2-pos\"><input id=\"addNewTask\" name=\"Button222\" type=\"button\" title=\"");
      out.print(bnd.getString("sdp.home.reminder.add.tooltip"));
      out.write("\" onClick=\"loadTaskForm('submitaction=NewTask&module=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&associatedEntityID=");
      out.print(associatedEntityID);
      out.write("&scopeid=");
      out.print(scopeid);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeURL(from));
      out.write("')\" value=\"");
      out.print(bnd.getString("sdp.project.common.addnew"));
      out.write("\" class=\"ui-button-add2\"></label>\n\n\t\t<label class=\"ui-button2\"><input type=\"button\" class=\"ui-button-templates\" title = \"");
      out.print(bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate"));
      out.write("\" onClick=\"NewWindow('/ShowTaskTemplateList.cc?associatedEntityId=");
      out.print(associatedEntityID);
      out.write("&entity=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&showInactive=false','TaskTemplateList','950','500','yes','center')\" value=\"");
      out.print(bnd.getString("sdp.tasks.list.templates"));
      out.write("\"></label>\n                <label class=\"ui-button2\"><input type=\"button\" id=\"taskDependency\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.viewandmarkdependencies"));
      out.write("\" onclick=\"loadTaskDependencies('");
      out.print(xssEncoder.encodeURL(module));
      out.write('\'');
      out.write(',');
      out.print(associatedEntityID);
      out.write(")\" value=\"");
      out.print(bnd.getString("sdp.task.details.tabdependencies"));
      out.write("\" class=\"ui-button-dependency\"></label>\n                <label class=\"ui-button2\">\n                <input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.tasks.trigger"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.starttasks"));
      out.write("\" class=\"ui-button-startnow\" id=\"triggerTask_link\" onClick=\"triggerTasks(document.TaskDetailsForm)\">\n                </label>\n\n\n\n                ");
 // Header and body texts for the trigger-tasks help popup below.
 String infoHeader = bnd.getString("sdp.tasks.triggertasks.info.header");
                        String infoMessage = bnd.getString("sdp.request.template.triggertasks.info");
                       
      out.write("\n                ");
      out.write("\n\n<img border=\"0\" id='HelpInfoIcon' class=\"helptool-icon-thumb\" style=\"cursor:pointer;position:relative;top:2px;\" src=\"/images/spacer.gif\" onclick=\"showDialog(document.getElementById('HelpInfoMessage').innerHTML, 'closeButton=no, position=relative,closeOnBodyClick=yes')\" >\n\n<div id='HelpInfoMessage' class='hide'>\n\n\t<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"HelpInfoTable\">\n\t\t<tbody>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-tm\">\n\t\t\t\t\n\t\t\t\t\t<span class=\"floatright\">\n\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t</span>\n\t\n\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top:3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n\t\t\t\t\t<span style=\"position:relative;top:4px\"><b>&nbsp;&nbsp;");
      out.print(infoHeader);
      out.write("</b></span><!-- NO OUTPUTENCODING --> \n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-tr\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t\t\t<td valign=\"top\" class=\"helptool-content\">\n\t\t\t\t\n\t\t\t\t\t<table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td><span id=\"HelpContentSpan\">");
      out.print(infoMessage);
      out.write("</span></td><!-- NO OUTPUTENCODING --> \n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</tbody>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-br\">&nbsp;</td>\n\t\t\t</tr>\n\t\t</tbody>\n\t</table>\n</div>\n");
      out.write("\n\n                </td>\n\n                ");
}
      // Hidden fields carry the entity context back on submit; posting to SDPHeaderFrame keeps
      // this page loaded.
      out.write("\n                <td nowrap=\"nowrap\" valign=\"top\" class=\"pleft20\">\n                <span class=\"ui-list-counter\" id=\"ShowTaskDetails_NAV\"></span>\n                </td>\n            </tr>\n        </table>\n    </div>\n\n    <!-- Table below -->\n    <div id=\"ui-tablelist1\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> \n            <tr>\n                <td valign=\"top\" class=\"tdnowrap\"> \n\n                <form name=\"TaskDetailsForm\" onsubmit=\"return updateFormValues('ShowTaskDetails', this)\" method='post' target='SDPHeaderFrame'>\n\n                <input type='hidden' name='submitaction' value=''>\n                <input type='hidden' name='from' value='");
      out.print(xssEncoder.encodeHTMLAttribute(from));
      out.write("'>\n                <input type='hidden' name='associatedEntityID' value='");
      out.print(associatedEntityID);
      out.write("'>\n                <input type='hidden' name='scopeid' value='");
      out.print(scopeid);
      out.write("'>\n                <input type='hidden' name='module' value='");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("'>\n                ");
      // The task table comes from /ShowTaskDetails.cc, included without flushing this page's
      // buffer first.
      JspRuntimeLibrary.include(request, response, "/ShowTaskDetails.cc", out, false);
      out.write("                        \n                </form>        \n                </td>\n            </tr>    \n        </table>\n    </div>\n</div><!--ShowTaskDetails_CC_TABLE-->\n");
// The empty-list block is written only when the first '0' in the count text is at index 1 and the
// last is at index 3, e.g. "a0b0" passes while "a0b10" fails, since there the last '0' is at index
// 4.
if(taskString.indexOf("0") == 1 && taskString.lastIndexOf("0") == 3){
      out.write("\n    <div id='ShowTaskDetails_CC_EMPTY' class='hide'>\n        <div class=\"ui-tablelist-nodata\">\n            <div class=\"innner\">\n                ");
      out.print(bnd.getString("sdp.projects.notasks"));
      out.write(" \n                ");
// Writes a marker line to standard output before the add links.
if(isEntityEditPermitted){ System.out.println("INSIDE IF");
      out.write("\n                \"<a href=\"javascript:void(0)\" onclick=\"loadTaskForm('submitaction=NewTask&module=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&associatedEntityID=");
      out.print(associatedEntityID);
      out.write("&scopeid=");
      out.print(scopeid);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(xssEncoder.encodeURL(from));
      out.write("')\" >");
      out.print(bnd.getString("sdp.project.common.addnew"));
      out.write("</a>\",\n                ");
      out.print(bnd.getString("sdp.task.list.addtaskfromtemplate.prefixmessage"));
      out.write("\n\n\t\t\t\t&nbsp;\"<a href='javascript:void(0)' onClick=\"NewWindow('/ShowTaskTemplateList.cc?associatedEntityId=");
      out.print(associatedEntityID);
      out.write("&entity=");
      out.print(xssEncoder.encodeURL(module));
      out.write("&showInactive=false','TaskTemplateList','950','500','yes','center')\">");
      out.print(bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate"));
      out.write("</a>\"\n                ");
}
      out.write("\n            </div>\n        </div>\n    </div>\n");
}
      out.write(' ');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n<div id=\"TaskListLayerOuterDiv\">");
      out.write("\n\n<div style=\"display:none;margin-top:20px;\" class=\"boxsetpanel\" id=\"TaskGroupTechLayer\" onmouseover='event.stopPropagation();    event.preventDefault();'>\n\t<table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\"><tbody>\n\n\t\t<tr id=\"TaskLayerGroup_Row\">\n\t\t\t<td>\n\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
      out.print(bnd.getString("sdp.common.queue"));
      out.write("</label><br>\n                        <div id=\"TaskLayer_Group\" class=\"tasklayeroptn\"> \n\t\t\t\t\t\t\n                          <div id = 'Inline_GROUPID'></div>\n\t\t\t\t\t\t  </div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"TaskLayerOwner_Row\">\n\t\t\t<td class=\"mtop40\">\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
      out.print(bnd.getString("sdp.tasks.Owner"));
      out.write("</label><br>\n\t\t\t\t\t  <div id=\"TaskLayer_Owner\" class=\"tasklayeroptn\">\t\t\t\t\t  \t\n\t\t\t\t\t\t<div id = 'Inline_OWNERID'></div>\t\t\t\t\t\t\n\t\t\t\t\t  </div>\n\t\t</td>\n\t\t</tr>\n<tr>\n<td style=\"padding:7px 10px 10px;\">\n\t<div>\n\t\t\t\t\t  ");
      out.write("\n\n<span selected=\"2\" id='MarkAssignButtonSpan' class=\"togglebtn-cnt\"  style=\"box-sizing: content-box;\">\n\t\n\t<label class=\"left\" id=\"MarkLabel\">\n\t\t<button type=\"button\" id=\"MarkButton\" onclick=\"setMarkAssigntoggle('Mark', this.form)\" class=\"toggle-btn1-off\">");
      out.print(bnd.getString("sdp.tasks.mark"));
      out.write("</button>\n\t</label>\n\t<label class=\"right\" id=\"AssignLabel\">\n\t\t<button type=\"button\" id=\"AssignButton\" onclick=\"setMarkAssigntoggle('Assign', this.form)\" class=\"toggle-btn1-on tgl-btn-posfix\">");
      out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
      out.write("</button>\n\t</label>\n\n\t<input type='hidden' id='MarkedStatus' name='MarkedStatus' value='Assign'>\n</span>\n");
      out.write("\n\t\t\n\t\t\t\t&nbsp;\n\t\t\t\t<img id=\"TaskLayer_save\" src=\"images/spacer.gif\" class=\"ui-saveicon\" onclick=\"swapGroupTechMarkAssign(null, parent.jQuery('#Inline_TaskForm'));document.Inline_TaskForm.submit();\">&nbsp;\n\t\t\t\t<img id=\"TaskLayer_cancel\" src=\"images/spacer.gif\" class=\"ui-cancelicon\" onclick=\"closeTaskGrpTechLayer()\">\n\t\t\t\t\t  \n\t\t\t\t\t  <div>\n</td>\n</tr>\n\t\t\n\t</tbody></table>\n</div>\n\n");
      out.write("</div>\n\n<script>\n\tTaskListDependency = new Object();\t\n\tTaskListDependency.child_ParentsJSON = ");
      // Printed raw as a JS expression; an absent attribute prints null.
      out.print( (JSONObject)request.getAttribute("child_ParentsJSON"));
      out.write(";\n</script>\n\n<div id=\"EditTaskField\" class='hide'></div>\n<div id=\"DispTaskField\" class='hide'></div>\n\n<div id=\"TaskListInlineCloseIcon\" class='hide'>\t<img onclick=\"closePrevTaskListField();\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\">\t\t\t</div>\n<div id=\"TaskListInlineSaveIcon\" class='hide'> <img class=\"ui-saveicon\" id=\"TaskListSubmit\" src=\"/images/spacer.gif\" onclick=\"updateTaskList(this, true)\">\t\t\t\t\t\t</div>\n<div id=\"TaskListInlineCloseIcon_Date\" class='hide'><img onclick=\"closePrevTaskListField(true);\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\"></div>\n\n<div class='hide'>\n\t<form method=\"post\" name=\"TaskListForm\" target=\"SDPHeaderFrame\" action=\"TaskDefAction.do\">\n\t\n\t\t<input type='hidden' value=\"\" id='TaskList_TaskID' name=\"TASKID\"> \n\t\t<input type='hidden' value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(module));
      out.write("\" name=\"module\" id=\"TaskList_Module\">\n\t\t<input type='hidden' name='associatedEntityID' value='");
      out.print(associatedEntityID);
      out.write("'>\n\t\t<input type='hidden' name='from' value='");
      out.print(xssEncoder.encodeHTMLAttribute(from));
      out.write("'>\n\t\t<input type='hidden' name='scopeid' value='");
      out.print(scopeid);
      out.write("'>\n\t\t<input type='hidden' name='submitaction' value=''>\n\t\t<input type='hidden' name='SUBREQUEST' value='true'>\n\t</form>\n</div>\n\n<div id=\"OwnerSelectedOption\" class='hide'>\n\t<option value=\"null\" selected=\"selected\"> ");
      out.print(bnd.getString("sdp.tasks.select.owner"));
      out.write(" </option>\n</div>\n\n<div id=\"TaskListStatus_div\" class='hide'>\n\t\n\t<select name=\"STATUSID\" class=\"ui-formcombo\" id='TaskListStatus' onchange=\"updateTaskList(this)\" style=\"width:100px;\">\n\t\t");
      // Status choices come from the status id-to-name map, rendered as option tags.
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().getStatusID_NameHash(false)));
      out.write(" <!-- NO OUTPUTENCODING --> \n\t</select>\n</div>\n\n<div id=\"TaskListPriority_div\" class='hide'>\n\t\n\t<select name='taskPriority' id='TaskListPriority' onchange=\"updateTaskList(this)\" class='ui-formcombo' style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print(bnd.getString("sdp.requests.newrequest.priority.select"));
      out.write(" --</option>\n\t\t");
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().priorityDefinition(null, false)));
      out.write("  <!-- NO OUTPUTENCODING --> \n\t</select>\n</div>\n\n<div id=\"TaskListTaskType_div\" class='hide'>\n\t\n\t<select name='taskType' class=\"ui-formcombo\" id='TaskListTaskType' onchange=\"updateTaskList(this)\" style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print(bnd.getString("sdp.tasks.selecttasktype"));
      out.write(" --</option>\n\t\t");
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getTaskTypes(Boolean.valueOf(false))));
      out.write("  <!-- NO OUTPUTENCODING --> \n\t</select>\n</div>\n\n<div id=\"GROUPID_Disp_div\" class='hide'>\n\t\n\t<select name=\"GROUPID_Disp\" class=\"ui-formcombo\" id=\"GROUPID_Disp\" onfocus='populateTaskListGrpTech(this)' style=\"width:180px;\">\n\t\t<option value=\"0\" selected=\"selected\"> ");
      out.print(bnd.getString("sdp.change.bulkoperation.selectgroup"));
      out.write(" </option>\n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"TaskList_SiteID\" name=\"TaskList_SiteID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"GROUPID\" name=\"GROUPID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedGroupID\" name=\"MarkedGroupID\">\n</div>\n\n<div id=\"OWNERID_Disp_div\" class='hide'>\n\t\n\t<select name=\"OWNERID_Disp\" id=\"OWNERID_Disp\" class=\"ui-formcombo\" style=\"width:180px;\">\n\t\t<option value=\"null\" selected=\"selected\"> ");
      out.print(bnd.getString("sdp.tasks.select.owner"));
      out.write(" </option>\n\t\t");
      // Owner choices depend on both module and scopeid.
      out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(CommonUtil.getInstance().getTaskUserList(module,scopeid)));
      out.write("   <!-- NO OUTPUTENCODING --> \n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedOwnerID\" name=\"MarkedOwnerID\">\t\t\n\t<input type=\"hidden\" value=\"null\"  id=\"OWNERID\" name=\"OWNERID\">\n</div>\n\n<div id=\"Task_SCHEDULEDSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME\" id=\"Task_SCHEDULEDSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\" listUpdateFuncParam=\"Task_SCHEDULEDSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME_Compare\" id=\"Task_SCHEDULEDSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDSTARTTIME_Display\" name=\"Task_SCHEDULEDSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_SCHEDULEDENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME\" id=\"Task_SCHEDULEDENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_SCHEDULEDENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME_Compare\" id=\"Task_SCHEDULEDENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDENDTIME_Display\" name=\"Task_SCHEDULEDENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDENDTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME\" id=\"Task_ACTUALSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME_Compare\" id=\"Task_ACTUALSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALSTARTTIME_Display\" name=\"Task_ACTUALSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" onclick=\"initTaskCalendar('Task_ACTUALSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME\" id=\"Task_ACTUALENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME_Compare\" id=\"Task_ACTUALENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALENDTIME_Display\" name=\"Task_ACTUALENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" alt=\"");
      out.print(bnd.getString("sdp.common.datechooser"));
      out.write("\" onclick=\"initTaskCalendar('Task_ACTUALENDTIME', true)\"/>\n</div>\n");
      out.write('\n');
      out.write('\n');
// Only when from is "request" are external tasks included, with WORKORDERID set to the entity id;
// the fixed path has no '?', so '?' is appended, e.g. id 42 gives
// "/workorder/ViewExternalTasks.jsp?WORKORDERID=42".
if (from.equals("request")) {
      out.write('\n');
      out.write('\t');
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/workorder/ViewExternalTasks.jsp" + (("/workorder/ViewExternalTasks.jsp".indexOf('?')>0)? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("WORKORDERID", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(associatedEntityID), request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
}
      out.write("\n</td>\n</tr>\n</table>\n<br>\n<script>\n\t");
// The parent's task counter is refreshed only when an entity id was given.
if(associatedEntityID != null){
      out.write("\n\t\tif(parent.document.getElementById(\"Tasks_Status_Cnt\") != null)\n\t\t{\n\t\t\tparent.document.getElementById(\"Tasks_Status_Cnt\").innerHTML = \"");
      out.print(taskString);
      out.write("\"; //NO OUTPUTENCODING \n\t\t}\n\t");
}
      out.write("\n\t\n</script>\n");
      out.write("\n\t\t</td>\n\t</tr>\n");
 }
 // Same gate as the task section, but an account manager with the ViewWorkLog role may still see
 // the work log.
 if (!isMSPLicense || !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager") || ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog") ) { 
      out.write("\n    \t<tr height=\"10\">\n    \t\t<td></td>\n    \t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<div class=\"ui-header1 pbottom10 ui-underline1\">");
      out.print(bnd.getString("sdp.commom.worklogdets"));
      out.write("</div>\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td>\n\t\t\t<div id=\"TimeEntry\" >\n\t\t\t\t");
      out.write("\n\n\n");

    
    		String workLogUrl="";
    		// Cost unit shown next to the total-charges label.
    		String cost_unit = CommonUtil.getInstance().getCostUnit();
    		
    		
    		
		// MSP installs use the MSP work log view for the request module; the current time placed
		// right after '?' makes each include URL distinct, e.g.
		// "WorkLogListView.cc?<millis>&module=change&...&SUBREQUEST=true".
		if(ServiceDeskUtil.getInstance().isMSPLicense() && "request".equals(xssEncoder.encodeHTMLAttribute(request.getParameter("module"))))
	  	{
    			workLogUrl="MSPWorkLogListView.cc?"+System.currentTimeMillis() + workLogParams + "&SUBREQUEST=true"; // NO I18N
    		}else{
    			workLogUrl = "WorkLogListView.cc?"+System.currentTimeMillis()+workLogParams+"&SUBREQUEST=true"; // NO I18N
    		}
    		// Decides whether the add and delete work log controls, in both the list and the empty
    		// view, are written.
    		Boolean isEditPermited = WorkLogUtil.getInstance().checkWorkLogPermissions(associatedEntity,associatedEntityID,new SDRequestWrapper(request)); 
    		
    
	
      out.write("\n\t\t\t\t\n<form name='WorkLogListForm'  onSubmit=\"return updateFormValues('WorkLogListView', this);\" method='post' target='SDPHeaderFrame'>\n\t\n\t<div id='WorkLogListView_CC_TABLE'> \n\n<div class=\"ui-listnav-controls\" id=\"AddMileStone_Tasks_btn\">\n\n\n");
if(isEditPermited){
      out.write("\n\t\n\t<span class=\"floatleft ui-listnav-controls-pos\">\n    \t\t<label class=\"ui-button2 ui-button2-pos\">\n        \t\t<input class=\"ui-button-add2\" type=\"button\"  id=\"addNewWorkLog\" onclick=\"loadWorkLogForm('&createnew=worklog&SUBREQUEST=true");
      out.print(workLogParams);
      out.write("')\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.addworklog"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.project.common.addnew"));
      out.write("\" id='addnewworklog' />  <!-- NO OUTPUTENCODING --> \n        \t</label>\n        \t<label class=\"ui-button2\">\n\t\t\t<input type=\"button\" value=\"");
      out.print(bnd.getString("sdp.project.common.delete"));
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.deleteworklog"));
      out.write("\" onclick=\"deleteWorkLog(this.form,'/WorkLogAction.do?");
      out.print(workLogParams);
      out.write("\')\" id=\"\" class=\"ui-button-del2\"> <!-- NO OUTPUTENCODING --> \n\t\t\t<input type='hidden' name='submitaction' value='AddNew' />\n\t\t</label>\n    \t</span>\n\n");
}
      out.write("\n\n    \t<span class=\"ui-list-counter floatleft\" id=\"WorkLogListView_NAV\"></span>\n</div>\n\n<div class=\"clear filterspacebottom\"></div>\n<div id=\"ui-tablelist1\">\n\t");
      // The work log table is included without flushing this page's buffer first.
      JspRuntimeLibrary.include(request, response, workLogUrl, out, false);
      out.write(" <!-- NO OUTPUTENCODING --> \n</div>\n\n<div class=\"mtop20\" id=\"TotalCharge_Timespent\">\n\t<div class=\"floatleft alignright\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalTimeSpent\">");
      out.print(bnd.getString("sdp.worklog.totaltimetaken"));
      out.write("</div>\n    \t</div>\n    \t<div class=\"floatleft proj-timesheetcnt\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TTSpent_DIV'></div>\n\t</div>\n");
// Cost visibility starts from the general setting and may be overridden below.
boolean isAllowedToViewCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
// For MSP requests under a contract, the contract's billing settings decide cost visibility
if(ServiceDeskUtil.getInstance().isMSPLicense() && associatedEntity.equalsIgnoreCase("request"))
 {
	MSPBillingUtilStub billingStub = MSPFactory.getMSPBillingUtil();
	// Requests outside a contract keep the general cost setting.
	if(billingStub.isRequestInContract(associatedEntityID))
	{
		isAllowedToViewCost = billingStub.isAllowedToViewTotalCost();
	}
 }
if(isAllowedToViewCost) 
 { 
      out.write("\n    \t<div class=\"floatleft alignright mleft30\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalChargeSpent\">");
      out.print(bnd.getString("sdp.timeentry.totalcharges")+" ("+cost_unit+") ");
      out.write("</div> <!-- NO OUTPUTENCODING --> \n    \t</div>\n    \t<div class=\"floatleft\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TCSpent_DIV'></div>\n\t</div>\n");
} 
      out.write("\n    \t<div class=\"clear\"></div>\n</div>\n\n\t\n\t</div>\n\t<div id='WorkLogListView_CC_EMPTY' class='hide'>\n\t\t<div class=\"ui-tablelist-nodata\">\n\t\t\t<div class=\"innner\">\n\t\t    \t\t");
      out.print(bnd.getString("sdp.projects.tasks.noworklog"));
      out.write("  \n\n");
if(isEditPermited){
      out.write("\n\n\t\t\t\t\"<a href=\"javascript:void(0)\" id=\"addNewWorkLog_Empty\" onclick=\"loadWorkLogForm('&createnew=worklog&SUBREQUEST=true");
      out.print(workLogParams);
      out.write("')\" >");
      out.print(bnd.getString("sdp.project.common.addnew"));
      out.write("</a>\" <!-- NO OUTPUTENCODING --> \n\n");
}
      out.write("\n\n\t\t\t</div>\n\t\t</div>\n\t</div>\t\n</form>\n\n\n");
      out.write("\n\t\t\t</div>\n\t\t</td>\n\t</tr>\t\n\t");
}
      // Copies the rendered TaskDetails_Impl markup into the parent's taskDetails element, then
      // fills the parent's navigation counters from the included views and runs the parent's
      // onload scripts.
      out.write("\n</table>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n</body>\n<script>\n\tvar module = '");
      out.print(xssEncoder.encodeHTMLAttribute(request.getParameter("module")));
      out.write("'\n\tparent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDetails_Impl\").innerHTML;//No i18N\n\tif(parent.document.getElementById('ShowTaskDetails_NAV') != null) {\n\t\tparent.document.getElementById('ShowTaskDetails_NAV').innerHTML = document.getElementById('ShowTaskDetails_Navig').innerHTML;//No i18N\n\t}\n\tif(parent.document.getElementById('WorkLogListView_NAV') != null) {\n\t\tif(isMSP && module==\"request\"){\n\t\t\tparent.document.getElementById('WorkLogListView_NAV').innerHTML = document.getElementById('MSPWorkLogListView_Navig').innerHTML;//No i18N\n\t\t}\n\t\telse\n\t\t{\n\t\t\tparent.document.getElementById('WorkLogListView_NAV').innerHTML = document.getElementById('WorkLogListView_Navig').innerHTML;//No i18N\n\t\t}\n\t}\n\tparent.execOnLoadScripts(window);\n\n");

	// Lets the request ask the parent to refresh work order details after this list loads.
	if(("true").equals(request.getAttribute("updateWorkorderDetails")))
	{
	
      out.write("\n\n\t\tparent.updateWorkOrderDetails();\n");

	}

      out.write('\n');
 // Same gate as the task section, because the TaskListDependency object it hands to the parent is
 // created only there.
 if (!isMSPLicense || !ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) { 
      out.write("\n\tparent.TaskListDependency = TaskListDependency;\n\t//parent.selectHeaderForTaskFilter('");
      out.print( request.getAttribute("filter") );//NO I18N
      out.write("') //NO I18N\n");
} 
      out.write("\n</script>\n\n\n<script>\nvar disText = \"");
      // The filter name and personalization key are JS-encoded because both go into quoted string
      // literals.
      out.print(xssEncoder.encodeJS((String)request.getAttribute("Task_Filter_Name")));
      out.write("\";\nparent.mod_spec_pers_key = \"");
      out.print(xssEncoder.encodeJS(personalize_key));
      out.write("\";\n</script>\n\n\n");
  }
  
    catch (java.lang.Throwable t) {
      // SkipPageException passes silently; any other error clears output that has not yet been
      // flushed, if the buffer is non-zero, and is then handed to the page context's error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on both success and failure, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
