/*
 * Serves a popup page that associates a project with a change and then reports the result to the
 * window that opened it. It first requires the change module to be enabled, then writes the shared
 * page header: week start day, client log level, text direction, MSP flag, user JSON and time-zone
 * offsets. After a ModifyChanges permission check, it calls ProjectUtil's associateProjectToChange
 * with a wrapped request. Status messages are then read from request attributes, the local cache
 * or the session and rendered as HTML boxes. The status fields and constructStatusDIV share a text
 * buffer and a status index, which the service method resets and reads inside a block synchronized
 * on the page. A closing script refreshes the opener according to the "from" parameter, shows the
 * combined message there and closes the popup.
 */
package org.apache.jsp.project;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.project.util.ProjectUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

public final class AssociateProjectToChange_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	//OperationalFailure Start
	boolean InDialog = false;
	/**
	 * Collects the translated text of every status rendered for the current request; the caller
	 * adds "<br>" between entries, and the result is passed as plain text to the opener's scripts.
	 */
	String MessageString = "";
	/**
	 * Index into the three parallel arrays below, where -1 means the type string matched none of
	 * them.
	 */
	int status_type = -1;
	/**
	 * Holds the raw type string of each rendered status so one overall type can be picked by
	 * priority; it is replaced with a new list on each request.
	 */
	List operationTypes = new ArrayList();
	/**
	 * The three arrays are parallel: 0 is success, 1 is failed, 2 is info and 3 is warning. For
	 * example "operation_warning" gives index 3, which selects icon class "alert-warn-icon" and
	 * box class "warnbox".
	 */
	String[] operation_status = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
	String[] status_class = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon","alert-warn-icon" };
	String[] status_msgbox_Type = { "successbox", "failurebox", "infobox", "warnbox" };
	
	//OperationalFailure End

	
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
	{
		// The index chooses both the box and icon classes, and the type is recorded for the later
		// priority decision.
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		// Each message becomes its own table with an icon cell, a translated text cell and a close
		// link that hides the element with id operation_status.
		String message =  "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
				message+=	"<tr>";
				message+=	"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
				message+=	"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
				message+=	"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
				// The same translated text is added to MessageString, so the caller gets HTML as
				// the return value and plain text through the field.
				MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
				message+=	"</tr>";
				message+= "</table>";
		
		return message;	
	}
	
	
	
	
	/**
	 * Linear search over operation_status that returns the position of an exact match, or -1 for
	 * null or an unknown string. For example "operation_failed" returns 1.
	 */
	private int getOperation_StatusIndex(String statusType)
	{
		if(statusType==null)
		{
			return -1;
		}
			
		for(int i=0; i<operation_status.length; i++){
			if(operation_status[i].equals(statusType)){
				return i;
			}
		}
		return -1;
	}

  /**
   * Paths of the fragments included into this page.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Turns the path list into a map keyed by path, with -1 as the timestamp for each entry. A
    // duplicate path keeps its first entry, and null is returned when the list is absent.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Creates the page context with a session, an 8192-byte buffer and auto-flush; the writer
      // and session used below come from it.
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
 	 	
	// The locale bundle is needed only for the license error text in the branch below.
	ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
	// When the change module is disabled, the error page is included with a translated ErrorMsg
	// and an empty module parameter, and the method returns, so nothing else renders.
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
	{
	   //This will redirect the page to the AuthError page.
     //If "module" param is send as Empty string default redirection will occur. 
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The include path has no '?', so '?' is used as the separator. Each parameter name and
      // value is URL-encoded with the request's character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + ("/jsp/AuthError.jsp".indexOf('?')>0 ? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+"&"+JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+"="+JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('	');
      return;
	}

      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n");
      out.write('\n');

// The week start day is parsed with new Integer. A non-numeric value throws there and the outer
// catch handles it.
String weekStartDayValue = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDayValue).intValue());
      out.write("</script>\n\n");

String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;
Long sdUserId=null;
String sdUserType=null;
String userType=null; // No I18N
HeaderAccount mspHeaderAcc = null;
// Any exception while reading user data leaves these values null, so the later time-zone lookup
// receives a null user id.
try{
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname = ServiceDeskUtil.getInstance().getLoginName();
	accountID = ServiceDeskUtil.getInstance().getAccountId();
	userID =sdUserId; utype = sdUserType; userType=utype;
}
catch(Exception ex) {}

com.calvodex.servicedesk.framework.util.SDRequestWrapper req = new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
new SDResourceBundle(request);
boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum  = SDDataManager.getInstance().getBuildNumber();

	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	java.util.Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName"); // No I18N
	String isNewPage = (String)request.getAttribute("isNewPage");
	String direction="LTR";
	// The JS_CSS_LOADED attribute, set at the end of this block, ensures the scripts and styles
	// are written only once per request.
	if(request.getAttribute("JS_CSS_LOADED") == null) {
	   		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled() ;
				// The direction becomes RTL only when RTL is enabled and the locale string
				// contains "ar" or "iw". For example "ar_SA" gives RTL and "fr_FR" stays LTR.
				if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1))
	 			{
	 			   direction = "RTL";	// No i18N
	 			}
	
	 			String cssType = CSSUtil.getInstance().getCssType();
		
	

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

      out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

Logger defLogger;
defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev;
// The parent logger's level is printed by name. The client script maps that name to a number and
// keeps 800 (INFO) when nothing matches, as with a null level printed as "null".
curLev = defLogger.getParent().getLevel();
Long userIDCl=null;
// The client user id comes from the credential when one exists. Otherwise it comes from the USERID
// parameter, but only when that value is non-empty, is not "null" and has no '@'. For example "42"
// gives 42 and "a@b" gives null. A non-numeric value without '@' makes new Long throw.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
	userIDCl = cred.getUserId();
}
else{
	String user = request.getParameter("USERID");
	if(user!=null && !user.equals("") && !user.equals("null")){
		if(!user.contains("@")){
			userIDCl=new Long(user);
		}
	}
}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script>includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', '");
      out.print(loc.toString());
      out.write("', '");
      out.print(buildNum);
      out.write("', '");
      out.print(direction);
      out.write("');includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");

	  request.setAttribute("JS_CSS_LOADED","true");
	  }

ServiceDeskUtil.getInstance();                                                
// Under an MSP license the page writes the flag as true and adds an extra script and stylesheet;
// otherwise it writes only a false flag.
if (ServiceDeskUtil.isMSPLicense()) {
   

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

}
else{

      out.write("\n  <script>var isMSP = false; </script>\n");

}

// The user object is printed as-is as a JavaScript literal.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	
        
   // The user's stored zone is used, falling back to the server default when the stored value is
   // null or the string "null". Both offsets are in milliseconds at the current instant, so
   // daylight saving is included.
   String timeZoneCode=ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone"); 
   if(timeZoneCode==null||"null".equals(timeZoneCode)){           
   TimeZone defaultTime = TimeZone.getDefault();
   timeZoneCode=defaultTime.getID();
   } 
   TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
   TimeZone defaultZone = TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
// The data-collection integration script is loaded only when the Assets module and the DC settings
// are both enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<title></title>\n</head>\n<body>\n");

  //checking the permission for the user  
  if(!(sdpAuthUtil.isUserPermitted(request,"ModifyChanges")))
  {
  	return;
  } 

      out.write('\n');



// Names the opener page and decides which refresh call the final script makes.
String from =request.getParameter("from");
com.calvodex.servicedesk.framework.util.SDRequestWrapper reqWrapper=new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
// Runs before the status blocks, so those blocks read the status state as it stands after the
// association.
Boolean success=ProjectUtil.getInstance().associateProjectToChange(reqWrapper);

      out.write("\n\t\n\n\n\n");

	String operation_status_attrKey = "StatusMessage"; // No I18N
	
	// A status stored in the session is moved into a request attribute and removed from the
	// session, so it is shown once.
	if(request.getSession().getAttribute("StatusMessage") != null)	// for Operational Status in Dialog.
	{
		request.setAttribute(operation_status_attrKey, request.getSession().getAttribute("StatusMessage"));
		request.getSession().removeAttribute("StatusMessage");
	}

	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	


      out.write('\n');
 
 	String addOperation = (String)request.getAttribute("ADDOPERATION");
 	// This local variable shadows the field of the same name. It becomes true only when the
 	// StatusMessageInDialog attribute holds true.
 	boolean InDialog = false;
 	
 	if(request.getAttribute("StatusMessageInDialog") != null && request.getAttribute("StatusMessageInDialog") != "null"){
 		InDialog = (Boolean) request.getAttribute("StatusMessageInDialog");
 	}
 	
 	String imageClass = "";
 	String message = "";
 	String msgboxType = "";
 	
 	
 	// Checks the four keys in order (success, failed, info, warning), and the first key with a
 	// request attribute or a cache value ends the loop. For example, with a failed attribute and a
 	// warning cache entry, index 1 wins. A cache entry is cleared only when no ADDOPERATION
 	// attribute exists.
 	for(int i=0; i<operation_status.length; i++){
 		Object operation_Attr = request.getAttribute(operation_status[i]);
 		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
 		
 		// The box and icon classes are chosen before deciding whether the attribute or the cache
 		// supplies the text.
 		if((operation_Attr!=null) || (operation_cache!=null)){
 			imageClass = status_class[i];
			msgboxType = status_msgbox_Type[i];
 		}
 		
 		
 		if(operation_Attr != null){
				message = operation_Attr.toString();
				break;
		}else if(operation_cache != null){
				message = operation_cache.toString();
				if(addOperation==null)
				{
					ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
				}
				break;
		}else{
			continue;
		}
 		
 		
 	}
 	 // The single-message box is written only when some text was found and the page is not in
 	 // dialog mode.
 	 if(!(message.equals("")) && !InDialog){
 	
 	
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
 
	Object statusMSG=request.getAttribute(operation_status_attrKey);
	String status_message;
	String pageMessageString;
	int pageStatusType;
	// Synchronizes on the page instance because MessageString, status_type and operationTypes are
	// shared fields. Their values are copied into locals before the block ends, so the output
	// below does not read the fields.
	synchronized (this) {
	MessageString = "";
	Boolean multipleErrors = false;
	status_message = "";
	int statusIndex = 0;
	operationTypes = new ArrayList();
	// The attribute may hold a list of forms, each rendered with "<br>" between their texts, or a
	// single form.
	if(statusMSG != null && statusMSG instanceof ArrayList){
		ArrayList statusList = (ArrayList) statusMSG;
		
		for(statusIndex = 0; statusIndex < statusList.size(); statusIndex++){
			if(statusIndex>0)
			{
				MessageString+="<br>";
			}
			status_message+= constructStatusDIV((StatusMessageForm)statusList.get(statusIndex),oper_bnd);
		}
		System.out.println("stmsg::" + status_message);
	}else if(statusMSG!=null && statusMSG instanceof StatusMessageForm){
		status_message+= constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}
	
	// Picks one overall type from the collected types by priority. Its index selects the classes
	// used in the dialog and opener output.
	status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	pageMessageString = MessageString;
	pageStatusType = status_type;
	}
	
	// Only success (type 0) keeps the 5000 ms timeout; any other type sets it to null so the
	// message stays on screen.
	if(!"".equals(status_message)){
		//to set the duration of displaying error messages.	
      out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
if(pageStatusType != 0){
      out.write("\t\n\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n\t\t</script>\t\t");
 // Outside a dialog, the HTML boxes are shown inline and hidden after the timeout. Inside a
 // dialog, only the plain text and classes are passed to the parent's showOperationalStatus.
 if(!InDialog){ 
      out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
      out.print(status_message);
      out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
} 
	else{
      out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
      out.print(pageMessageString);
      out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
      out.print(pageMessageString);
      out.write("\",'");
      out.print(status_class[pageStatusType]);
      out.write("',null,'");
      out.print(status_msgbox_Type[pageStatusType]);
      out.write("',wd, timeout);\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
}
	}

      out.write("\n\n\n\t\n<script>\n\t");
 
	// After a successful association the opener is refreshed: "Project" reloads project details,
	// "Change" switches to the taskDetails tab, and any other value refreshes nothing.
	if(success)
	{

      out.write("\n\t\t");
if("Project".equals(from))
		{
			
      out.write("\n\t\t\twindow.opener.loadProjectDetails();\n\t\t");
} 
		else if("Change".equals(from))
		{
			
      out.write("\t\t\n\t\t\twindow.opener.changeChangeTab('taskDetails');\t// NO I18N\t\n\t\n\t\t");
} 
		
      out.write("\n\t");
 
	}
	
      // Runs whatever the result: it shows the combined text in the opener's progress indicator,
      // schedules the opener's closeDialog after the timeout and closes this popup.
      out.write("\n\n\tvar width = window.opener.getContentWidth('");
      out.print(pageMessageString);
      out.write("');\n\twindow.opener.invokeProgressIndicator(null,'");
      out.print(pageMessageString);
      out.write("',null,null,true,width,'");
      out.print(status_class[pageStatusType]);
      out.write("');\n\twindow.opener.setTimeout(\"parent.closeDialog()\", timeout);\t\t\t\t\n\n\twindow.close();\t\n</script>\n</body>\n</html>");
    } catch (Throwable t) {
      // Any throwable other than SkipPageException clears the buffered output, if there is any,
      // and is handed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, including the early returns.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
