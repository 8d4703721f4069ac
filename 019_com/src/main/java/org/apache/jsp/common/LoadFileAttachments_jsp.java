/*
 * Renders an HTML page that first writes shared script and style includes, logging setup and user
 * details, once per request. When the request carries an AttachmentForm, it then builds an
 * attachment list with add and delete controls and a script that copies that markup into a div of
 * the parent window. _jspInit prepares the expression factory and instance manager once.
 * _jspService does all per-request work in one pass, writing straight to the JspWriter; it reads
 * the user from JSON objects and permissions from the form and the authorization utility. The
 * JS_CSS_LOADED request attribute is set after the includes, so a later render within the same
 * request skips them.
 */
package org.apache.jsp.common;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.form.AttachmentForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.SDPBaseForm;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Hashtable;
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

/**
 * Servlet for the attachment page; all request handling happens in _jspService, and the only
 * instance state is the two objects set up in _jspInit.
 */
public final class LoadFileAttachments_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Fixed at class load to three entries mapping an include path to a Long, and handed out as-is
   * by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/AttachmentTable.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both objects are taken from the servlet config once at init and kept for every later request
    // to this instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held across requests, so there is nothing to release; each request's page context
   * is freed in the finally block of _jspService.
   */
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
      // No error page URL, a session is required, the buffer is 8192 chars and autoflush is on;
      // the buffer matters because the error path clears it before delegating.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");


out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n");

// sdp_user_obj holds the viewer's details and sdp_app_obj the application details; both are later
// sent to the browser as parent.sdp_user and parent.sdp_app.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
sdp_app_obj.getBoolean("IS_MSP"); //NO I18N

XSSEncoder xssEncoder = XSSEncoder.getInstance();

String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;
Long sdUserId=null;
String sdUserType=null;
String userType=null;
String isFirstLogin = (String) session.getAttribute("isFirstLogin");

HeaderAccount mspHeaderAcc = null;
// Missing keys are swallowed, and the fields set before the failing read keep their values. For
// example, if ACCOUNT_ID is absent, sdUserId, sdUserType and loginname are set, but accountID,
// userID, utype and userType stay null. The null or non-null state of sdUserId later decides
// attachment permissions.
try
{
	sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
	sdUserType = sdp_user_obj.getString("USERTYPE");
	loginname = sdp_user_obj.getString("LOGINNAME"); 
	accountID = sdp_user_obj.getLong("ACCOUNT_ID");
	userID=sdUserId;
	utype=sdUserType;
	userType = utype;
}
catch( Exception ex)
{}

// Only a user whose type matches technician, in any case, gets license details added; they reach
// the browser only if the include block below runs.
if(("technician").equalsIgnoreCase(userType)){
	JSONObject licenseInfo = UserAdminUtil.getInstance().getLicenseDetailsJson();
	sdp_app_obj.put("LICENSE_INFO", licenseInfo);
}

	new SDRequestWrapper(request);  
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil() ;
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	String fromIframe = (String) request.getAttribute("fromIframe");
	ResourcesUtil.getInstance().getLocale(request);
	String clientDirection = sdp_user_obj.getString("DIRECTION"); //NO I18N
	// The include block runs once per request: the attribute is set at its end, so a second render
	// with the same request skips straight to the attachment part.
	if( request.getAttribute("JS_CSS_LOADED") == null ) //NO I18N
	{
	
	 	// With an MSP license, three MSP scripts, a direction-specific stylesheet and globals read
	 	// from configuration are written. Otherwise fixed defaults are written: schedule mandatory
	 	// true, MSP false, topic group false.
	 	if (ServiceDeskUtil.getInstance().isMSPLicense())
	{
		Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP"); //NO I18N
		Boolean onholdScheduleMandatory= ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 



out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\t");	//NO I18N
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
out.print(buildNum);
out.write("\"></script>\t");	//No I18N
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
out.print(buildNum);
out.write("\"></script>  ");	//No I18N

out.write("\n        ");
// Only the exact value RTL selects the right-to-left stylesheet; any other direction gets the
// standard one.
if(clientDirection.equals("RTL")){ //No I18N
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
out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">");	//No I18N
// The two Boolean values print as true, false or null, so they form JavaScript literals directly.
out.write("\n<script>\nvar isOnholdScheduleMandatory = ");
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
out.print( buildNum );
out.write("\"></script>\n");	//NO I18N

	Logger  defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf"); //NO I18N
	// A logger's own level is null when it inherits its level. Then curLevStr becomes the string
	// null, no entry in levelVals matches, and curLev stays at the default 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	
	//Trying to get the userID from credential object
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		//If it is not stored in Credential object, trying to get it from the request parameter.
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))//No I18N
		{
			try {
				userIDCl = new Long(user);
			} catch(NumberFormatException nfe) {
			}
		}
	}

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
// The script maps the server level name to its numeric value. For example, WARNING sets curLev to
// 900, and an unknown name keeps 800.
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
out.print(userIDCl);
out.write(";\n</script>\n");


out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
out.print( AssetUtil.date_format);
out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
out.print(xssEncoder.encodeJS(isNewPage));
out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
// The property is printed into two quoted literals. When it is unset, both read 'null', so
// enableEncoding stays true; only false or no turns it off.
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"false\" || '");
out.print(System.getProperty("disable.xss.encode"));
out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
out.print(fromIframe);
out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>"); //NO I18N
out.write("\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>"); //NO I18N
out.write("\n    <script>\n    parent.sdp_user= JSON.parse('");
// The JSON text is JS-encoded so it survives inside a single-quoted literal; the browser then
// rebuilds the object with JSON.parse.
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
out.write("');\n    parent.sdp_app= JSON.parse('");
out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
out.write("');\n    var isCMDB = '");
out.print(isCMDBEnabled);
// The style and script loaders get the context path plus the locale, build number and direction
// read back from the parsed objects, so these must be present in sdp_user and sdp_app.
out.write("';\n        includeSDPStyle('");
out.print(request.getContextPath());
out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");


	// Marks the includes as written, so the guard above skips them on any later render of this
	// request.
	request.setAttribute("JS_CSS_LOADED","true"); //NO I18N
}

// formToJSON collects fields with a repeated name into an array, for example two a fields become
// a: [x, y]. sortSelectBox removes the '' and -1 placeholder options, sorts the rest by lower-case
// text and rebuilds the list as '' first, then -1, then the sorted options. It then selects the
// first option.
out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>");
out.write("\n");

          	// The integration script is added only when the Assets module and DC settings are both
          	// enabled and the build is not an asset-only build.
          	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) //NO I18N
                { 
				if(!ServiceDeskUtil.getInstance().isAssetBuild()){
				
				
out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
}
}

out.write("\n\n\n");


out.write('\n');

out.write("\n\n");
// Without an AttachmentForm attribute, the output ends after the shared includes and no attachment
// markup or parent script is written.
if(request.getAttribute("AttachmentForm")!=null){
		AttachmentForm attachForm=(AttachmentForm)request.getAttribute("AttachmentForm");
		String entityid = attachForm.getEntityID().toString();
		String operation = attachForm.getModule();
		// Delete links add the entity id, attachment id and type to this base. The download URL
		// starts with the /sd prefix and drops it for logged-in users.
		String deleteUrl ="/AttachmentAction.do?ENTITYID=";
		String attachmentUrl ="/sd/servlet/HdFileDownloadServlet";
		
		String action = request.getParameter("submitaction");
		String maxSize = ServiceDeskUtil.getInstance().getFileAttachmentSize();
		
		//Attachment permission for technicians and requesters.
		
		SDPBaseForm entityForm = attachForm.getEntityForm();
		// Both flags start false, so a viewer without sdUserId gets no add or delete controls
		// unless the module checks below grant them.
		Boolean isAddPermitted = false;
		Boolean isDeletePermitted = false;
		
		if( sdUserId != null ){
			isAddPermitted = entityForm.isAllowedToAddAttachment();
			isDeletePermitted = entityForm.isAllowedToDeleteAttachment();
			attachmentUrl = "/servlet/HdFileDownloadServlet";
		}
		
		// Index 0 is the resource key for the section heading, and index 1 is the id of the
		// parent-window div that receives the rendered list.
		String[] attachmentModuleDetails = attachForm.getAttachmentModuleDetails();
		
		String target = request.getParameter("target");
		String targetDiv = attachmentModuleDetails[1];
		Hashtable<String,List<List>> attachments = attachForm.getAttachmentsDetails();
		// The list is looked up by module name; the size checks below need an entry for every
		// module that reaches this point.
		List<List> attachmentsList = attachments.get(operation);
		// Links and the attach dialog aim at SDPHeaderFrame unless the request names a target; the
		// Solutions branch below overrides it.
		if(target==null){
			target ="SDPHeaderFrame";
		}
		// The previous action's outcome is reported to the parent window. exceed alerts the
		// maximum size, deleted closes the progress indicator and attach closes the dialog; any
		// other value writes nothing.
		if(attachForm.getAttachmentActionResponse()!=null){
			String msg = attachForm.getAttachmentActionResponse();
			if(msg.equals("exceed")){
				
				out.write("\n\t\n\t\t");
				//Exceeding max size
				out.write("\n\t\t<script>alert(parent.getMessageForKey(\"sdp.change.attachment.maxsizejserror\",[\"");
				out.print(xssEncoder.encodeJS(maxSize));
				out.write("\"]));</script>\n\t");
			}
			else if(msg.equals("deleted")){
				
				out.write("\n\t");
				//attachment deleted.
				out.write("\n\t\t<script>parent.closeProgressIndicator('sdp.common.processcomp', true);</script>\n\t");
			}
			else if(msg.equals("attach")){
				
				out.write("\n\t");
				//Upload completed
				out.write("\n\t\t<script>parent.closeDialog();</script>\n\t");

			}
		}
		
		// Prefix checks choose the rule. A module starting with Change is gated as a whole by
		// ModifyChanges, and delete follows that result. A module starting with Solutions takes
		// add and delete from ModifySolutions and switches the target to SolutionsFrame. Other
		// modules keep the form-based flags.
		Boolean isPermitted = true;
		
			if(operation.indexOf("Change")==0){
				isPermitted = sdpAuthUtil.isUserPermitted(request,"ModifyChanges");
				isDeletePermitted = isPermitted; 
				}
			else if(operation.indexOf("Solutions")==0){
				isAddPermitted = sdpAuthUtil.isUserPermitted(request,"ModifySolutions");
				isDeletePermitted = isAddPermitted;
				target = "SolutionsFrame";
				}	//No I18N
		
	


out.write("\n<div id='Attachment_DIV'>\n\t");
out.write("\n    \n    \n\t<table width=\"100%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t<tr>\n\t\t\t<td colspan=\"2\" class=\"borderStyle1\">\n\n\n\n\n\t\t\t");
out.write("\n<table width=\"100%\" align='center' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t");

	// isPermitted is false only for Change modules without ModifyChanges; then the heading, list
	// and empty message are all omitted, leaving an empty table.
	if( isPermitted ){
		
	


out.write("\n\t\t\t<tr>\n\t\t\t\t<td>\n                \t<div class=\"ui-formheader2 ui-formheader2-pos\">\n                \t\n                \t\t\t<div class=\"inner floatleft\">");
out.print(bnd.getString(attachmentModuleDetails[0]));
out.write("</div>\n\t\t\t\t\t\t");
// The attach button opens FileAttachments.jsp in a dialog, passing type, entity id and target
// URL-encoded, so the upload returns to the same frame.
if(isAddPermitted)
				{
                
out.write("\n                \t\t\t<div class=\"browsecnt mtop20\" id=\"attachfileButtonDiv\">\n\t\t\t\t\t\t\t\t<label class=\"ui-button1 ui-button1-pos\" >\n\n\t\t\t\t\t\t\t\t\t<input id='attachfileButton' title=\"");
out.print(bnd.getString("sdp.common.mail.attach"));
out.write("\" type=\"button\" class=\"ui-button-attach1\" value=\"");
out.print(bnd.getString("sdp.contract.contractdetails.attachfile"));
out.write("\" onClick=\"showURLInDialog('/common/FileAttachments.jsp?TYPE=");
out.print(xssEncoder.encodeURL(operation));
out.write("&ENTITYID=");
out.print(xssEncoder.encodeURL(entityid));
out.write("&target=");
out.print(xssEncoder.encodeURL(target));
out.write("', 'closeButton=no, position=relative,left=-400')\">\n\n\t\t\t\t\t\t\t\t</label>\n\t\t\t\t\t\t\t</div>\n                \t\t");
}
out.write("\n                \t</div>\n\n\t\t\t\t</td>\n\t\t\t\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td colspan='3'>\n\n\t\t\t\t\t");
// From here isPermitted gates the delete icons. For non-Change modules it takes the delete flag;
// for Change modules it already equals isDeletePermitted.
if(operation.indexOf("Change")!=0){
							isPermitted = isDeletePermitted;
						}
						
out.write("\n\t\t\t\t\t\t");
out.write("<!--$Id$--> \n<div class=\"mtop10\">  \n");

	 if(attachmentsList.size()  > 0){

// Each attachment is a positional list: 0 id, 1 key, 2 name, 3 uploader id or null, 4 time in a
// Long or null, 5 a table with size and units, and 6 a description. The id is parsed from its
// string form, so a non-numeric value throws to the error handler.
for(int x = 0; x < attachmentsList.size(); x++){
	ArrayList<Object> attachment = (ArrayList)attachmentsList.get(x);
	Long attahcmentID = new Long(attachment.get(0)+"");
	
	String key = attachment.get(1)+"";
	String attahcmentName = attachment.get(2)+"";
	Hashtable map = (Hashtable)attachment.get(5);
	

out.write("\n\t\t\t\t\t\t \n                         <div class=\"proj-comment-row\" onmouseover=\"hoverAttachment(this)\" onmouseout=\"hoverOutAttachment(this)\">\n\t\t\t\t\t\t\t");
if(isPermitted){
                            
// The delete link opens in the target frame and runs the progress indicator; the outcome comes
// back as the deleted message handled above.
out.write("\n                            \n                            <div class=\"floatleft proj-comment-remcolumn\">\n                                \n                                \t<a href=\"");
out.print(deleteUrl+entityid);
out.write("&ATTACH_ID=");
out.print(attahcmentID);
out.write("&TYPE=");
out.print(xssEncoder.encodeURL(operation));
out.write("&submitaction=deleteAttachment\" onclick=\"invokeProgressIndicator(null,'sdp.common.processing');\" title=\"");
out.print(bnd.getString("sdp.inventory.softwarelicense.details.deleteattachment.title"));
out.write("\" target=\"");
out.print(xssEncoder.encodeHTMLAttribute(target));
out.write("\">\t<!-- NO OUTPUTENCODING -->\n                                \t\t<img border=\"0\" src=\"images/spacer.gif\" id=\"deleteicon\" style=\"cursor:pointer\" class=\"ui-button-del2\"/>\n                                \t</a>\n                                \n                            </div>\n                            \n                            ");
out.write("\n\t\t \n\t\t\t\t\t\t\t");
}
// The download link passes module, id and key to the download servlet, with delete=false.
out.write("\n\n\n\t\t\t\t\t\t\t<div class=\"proj-comment-detail\">\n\t\t\t\t\t\t\t <div class=\"proj-comment-desc\">\n\t\t\t\t                      <a href='");
out.print(attachmentUrl);
out.write("?Module=");
out.print(xssEncoder.encodeURL(operation));
out.write("&ID=");
out.print(attahcmentID);
out.write("&KEY=");
out.print(xssEncoder.encodeURL(key));
out.write("&delete=false' title=\"View ");
out.print(xssEncoder.encodeHTMLAttribute(attahcmentName));
out.write("\" style='text-decoration:none;'>");
out.print(xssEncoder.encodeHTML(attahcmentName));
out.write("</a> (");
// Size and units are joined without a space; for example, size 12 with units KB shows as (12KB).
out.print(xssEncoder.encodeHTML(String.valueOf(map.get("size"))));
out.print(xssEncoder.encodeHTML(String.valueOf(map.get("units"))));
out.write(')');
out.write('\n');
// The uploader part is written only when an id exists, and the id is resolved to a user name
// before HTML-encoding.
if(attachment.get(3) != null){
out.write("<!--%=bnd.getString(\"sdp.common.by\")%--> ");
out.print(bnd.getString("sdp.common.by"));
out.write("&nbsp; <span class=\"name\">");
out.print(xssEncoder.encodeHTML(HdServiceDeskUtil.getInstance().getUserName((Long)attachment.get(3))));
out.write("</span>");
}
if(attachment.get(4) != null){
out.write("&nbsp;");
out.print(bnd.getString("sdp.common.on"));
out.write(" &nbsp;");
// The upload time is formatted for the viewing userID, and the sdp.common.na text is passed as the
// fallback.
out.print(xssEncoder.encodeHTML(SDUtil.getTimeAsString(userID, Long.valueOf((Long)attachment.get(4)), bnd.getString("sdp.common.na"))));
}
out.write("\t\t\t\t\t                        \n\t\t\t\t                           \n\n\t\t\t\t\t\t");
 // A description of "&nbsp;" is treated the same as no description.
 if(attachment.get(6) != null && !("&nbsp;").equals((String)attachment.get(6)) ){
out.write("\t\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t                      \t\t\t");
out.print(xssEncoder.encodeHTML(String.valueOf(attachment.get(6))));
out.write("\n\t\t\t\t                \t\t</div>\n\t\t\t\t\t\t");
}
out.write("\n\t\t\t\t                      \n\t\t\t\t                </div>\n\t\t\t\t               </div>\n \n    </div>\n\t\t\t\t\t\t \n\t\t\t\t\t\t");
 
}


out.write("\n\t\t\t\t\n\n");

}
out.write("\n\n</div>\n\n\n");

out.write("\n\t\t\t\t\t");
// The empty-state message appears only when there are no attachments and the request has no
// CHANGEID parameter.
if(attachmentsList.size() < 1 && request.getParameter("CHANGEID") == null){
out.write("\n\t\t\t\t\t\t\n\t\t\t\t\t\t<div id=\"noMsgDiv\" class=\"ui-tablelist-nodata\">\n\t\t\t\t\t\t\t<div class=\"innner\">\n\t\t\t\t\t\t\n\t\t\t\t\t\t");
 // Users allowed to add get a link that calls addNewAttachLink; others see only the no-attachment
 // text.
 if(isAddPermitted){
out.write("\n\t\t\t\t\t\t\t");
out.print( bnd.getString("sdp.project.noattachment.add"));
out.write(" \n\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" id=\"attachfileLink\" title=\"");
out.print(bnd.getString("sdp.common.mail.attach"));
out.write("\" onclick=\"addNewAttachLink();\">\"");
out.print( bnd.getString("sdp.attachment.newfile"));
out.write("\"</a>\n\t\t\t\t\t\t");
 }else{
out.write("\n\t\t\t\t\t\t\t");
out.print( bnd.getString("sdp.project.noattachment"));
out.write("\n\t\t\t\t\t\t");
 }
out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t");
}

out.write("\n\t\t\t\t\t\n\t\t\t\t\t \t<br/>\n\t\t\t\t</td>\n\t\t\t</tr>\n");

	}


out.write("\n</table>\n\n\n\n\n\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n\n<script>\n");

// After an add or delete on Solutions that did not exceed the size limit, the parent's status is
// shown as unapproved and its updated time and user are refreshed. solUpdatedOn must be set as a
// request attribute, because toString is called on it.
if(operation.equalsIgnoreCase("Solutions")&&("addAttachment".equalsIgnoreCase(action)||"deleteAttachment".equalsIgnoreCase(action))&&(attachForm.getAttachmentActionResponse()==null || !attachForm.getAttachmentActionResponse().equalsIgnoreCase("exceed"))){//Should not set approved as the size is exceeded..
	String updatedOn = request.getAttribute("solUpdatedOn").toString(); 
	String updatedBy = "";
				//For HD service provider, send url as href else send as text
			if(sdUserId != null && !ServiceDeskUtil.getInstance().getUserType().equals("Requester") ){
				
				// The quotes are backslash-escaped because this markup is placed inside a
				// double-quoted JavaScript string below; the user name is HTML-encoded first.
				updatedBy = "<a href=\\\"javascript:void(0)\\\" onClick=\\\"javascript:NewWindow('RequesterDef.do?id="+ServiceDeskUtil.getInstance().getUserId()+"&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\\\">"+xssEncoder.encodeHTML(request.getAttribute("solUpdatedBy").toString())+"</a>";
				
			}
			else{
				updatedBy= xssEncoder.encodeHTML(String.valueOf(request.getAttribute("solUpdatedBy")));
			}
	// The time is HTML-encoded and then JS-encoded, so it is shown as text when assigned to
	// innerHTML in the parent.
	out.write("\t\t\n\t\t  parent.document.getElementById('statusDiv').innerHTML=\""+bnd.getString("sdp.solution.status.unapproved")+"\";\n\t      parent.document.getElementById('statusInDet').innerHTML=\""+bnd.getString("sdp.solution.status.unapproved")+"\";\n\t      parent.document.getElementById('statusDiv_img').className = \"listunapprove\";\n\t      parent.document.getElementById('SolutionDetUpdatedTime').innerHTML=\""+xssEncoder.encodeJS(xssEncoder.encodeHTML(updatedOn))+"\";\n\t      parent.document.getElementById('SolutionDetTabUpdatedBy').innerHTML=\""+xssEncoder.encodeJS(updatedBy)+"\";\n\t      parent.document.getElementById('SolutionDetTabUpdatedOn').innerHTML=\""+xssEncoder.encodeJS(xssEncoder.encodeHTML(updatedOn))+"\";\n"); //No I18N
}

// The rendered Attachment_DIV markup replaces the content of the parent div named by module
// details index 1. If the parent's dialog layer shows an attach button, the parent's attach
// controls and delete icons are hidden.
out.write("\n\tparent.document.getElementById('");
out.print(xssEncoder.encodeJS(targetDiv));
out.write("').innerHTML = document.getElementById(\"Attachment_DIV\").innerHTML;\n \t//parent.SDP_CreateHTMLArea('HTMLDesc_Focus', ' htmlmode ');//No i18N\n\t\n\tif( parent.jQuery('#_DIALOG_LAYER').find('#attachfileButton')[0] != null ){\n\t\t\n\t\tparent.jQuery('#attachfileButtonDiv').hide();\n\t\tparent.jQuery('#attachfileLink').hide();\t\t\n\t\tparent.jQuery('#_DIALOG_LAYER').find('.ui-button-del2').hide();\n\t}\n\t\n</script>\n\n");


}


out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other error discards the unflushed output
      // and hands the error to the page context, if one was created.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including failures before the page context existed, so each request's
      // context is returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
