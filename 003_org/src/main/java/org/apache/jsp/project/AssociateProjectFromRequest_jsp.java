/*
 * Renders an HTML page that links a project to a service desk request and reports the outcome to
 * the user. It first writes shared header output: the week start day, client logging setup, text
 * direction, CSS type, build-stamped script and style includes, the licence flag, the user object
 * and time zone offsets. The JS_CSS_LOADED request attribute ensures the includes are written only
 * once per request. It then checks the ViewRequests permission and, when a project id is given,
 * the ViewProject permission. If either check fails, it includes an authorization error page and
 * stops. Unless from is NewProject, it performs the association, renders any pending status
 * message, and writes script that updates the opener window and closes the popup.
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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;

public final class AssociateProjectFromRequest_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog=false;
	/**
	 * Holds the plain text of every status message built by constructStatusDIV for the current
	 * render, with "<br>" between entries. It is reset inside the synchronized block and later
	 * passed to the parent and opener scripts.
	 */
	String MessageString="";
	/**
	 * Index into the three parallel arrays below. It is set per form by constructStatusDIV and
	 * overwritten with the priority-based overall type before it is used for output.
	 */
	int status_type = -1;
	/**
	 * Collects the status type name of each rendered form so that MessageUtil can choose one
	 * overall type; it is replaced with a new list at the start of each render.
	 */
	List operationTypes = new ArrayList();
	/**
	 * Parallel arrays that share an index: for example, "operation_failed" is at index 1, so its
	 * icon class is "alert-redicon-no" and its box class is "failurebox".
	 */
	String [] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String [] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String [] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	
	/**
	 * Builds one table for a single status form, using the box and icon classes selected by the
	 * form's type index. The table has a close link that calls ShowHide on the operation_status
	 * element. As a side effect, it records the type in operationTypes and appends the localized
	 * text to MessageString. Callers pass forms whose type is one of the four names, because the
	 * index is used directly on the arrays.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
		
		status_type = getOperation_StatusIndex(statusForm.getStatusType()); 
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			   	message += "<tr>";
			   	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
				message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
				message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";

			// The text is appended on its own, without markup, so that script calls can pass
			// MessageString as a bare message.
			MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
   			message += "</tr>";	  
		  message += "</table>";
		
		return message;
	}
	
	/**
	 * Linear search over operation_status: "operation_warning" returns 3, while null or any
	 * unlisted name returns -1.
	 */
	private int getOperation_StatusIndex(String statusType) {
		if(statusType == null){
			return -1;
		}
		for( int i=0; i<operation_status.length; i++){
			if( operation_status[i].equals(statusType) ){
				return i;
			}
		}
		return -1;
	}
  private static java.util.Vector _jspx_dependants;

  static {
    // Paths of the included fragments whose content is part of this page; the container reads them
    // through getDependants to detect changes.
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-byte buffer and autoflush. Because output is buffered, the
      // error handler at the end can clear partially written output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	
	out.write("\n");
out.write("\t");
out.write("<!DOCTYPE html>\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay1 = ServiceDeskUtil.getInstance().getWeekStartDay();

out.write("\n");
out.write("<script>var weekStartDay = ");
// The configured week start day must be a numeric string; otherwise the Integer constructor throws
// NumberFormatException, which reaches the page exception handler below.
out.print(new Integer(weekStartDay1).intValue());
out.write("</script>\n");
out.write("\n");

	
	String loginname=null; Long userID = null;
	String utype = null;
	Long accountID = null; Long sdUserId = null;
	String sdUserType = null; String userType = null;
	HeaderAccount mspHeaderAcc = null;
	
	 try
	 {
		 // Any failure in these lookups is swallowed, so all identity fields stay null. In that
		 // case the later time zone lookup receives a null userID.
		 sdUserId = ServiceDeskUtil.getInstance().getUserId();
	  sdUserType = ServiceDeskUtil.getInstance().getUserType(); 
	  loginname= ServiceDeskUtil.getInstance().getLoginName();
	  accountID = ServiceDeskUtil.getInstance().getAccountId();      
	  userID = sdUserId; 
	  utype = sdUserType;
	  userType = utype;
	 }
	 catch(Exception ex){}
	
	SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
  
	SDResourceBundle bnd = new SDResourceBundle(request);
	
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	
	String buildNum=SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	 
	String tabNameForCss = (String) request.getAttribute("tabName");
	String isNewPage = (String) request.getAttribute("isNewPage");
	// Guards the script and style includes so they are written once, even if the header runs more
	// than once in one request; the flag is set just before this block closes.
	if(request.getAttribute("JS_CSS_LOADED")==null)
	{
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		
		// Right-to-left is used only when RTL is enabled and the locale string contains "ar" or
		// "iw" anywhere; for example, "ar_SA" gives RTL and "en_US" stays LTR.
		if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1))
		{
			direction = "RTL";
		}
		String cssType = CSSUtil.getInstance().getCssType();
	
		
		         
	 
out.write("\n");
out.write("<!-- CWF START -->\n");
out.write("\n");

		
		
		
	
out.write("\n\n\n\n");
out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
out.print(buildNum );
out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// Reads the level of the parent logger. If no level is set there, it prints as "null", matches
	// no name in the script below, and the client keeps the default of 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	
	// The client logger user id comes from the authenticated credential when present. Otherwise it
	// comes from the USERID parameter, which is used only when it is non-empty, not the text
	// "null", and has no "@". A non-numeric value makes new Long throw NumberFormatException.
	Credential cred = AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user!=null && !user.equals("") && !user.equals("null"))
		{
			if(!user.contains("@"))
			{
				userIDCl=new Long(user);
			}
		}
	}

	
out.write("\n");
out.write("<script>\n");
out.write("var curLevStr = '");
out.print(curLev );
out.write("';\n");
out.write("//Level.INFO is stored as default..\n");
out.write("var curLev = 800;\n");
out.write("\n");
// The client maps the level name to its number by scanning this list; for example, curLevStr
// "WARNING" sets curLev to 900.
out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
out.write("var len = levelVals.length;\n");
out.write("\n");
out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
out.write("for(i=0;i<len;i++)\n");
out.write("{\n");
out.write("    var obj = levelVals[i];    \n");
out.write("    if(curLevStr==obj.NAME)\n");
out.write("    {\n");
out.write("        curLev=obj.VALUE;\n");
out.write("        break;\n");
out.write("    }\n");
out.write("}\n");
out.write("var userID = ");
out.print(userIDCl );
out.write(";\n");
out.write("</script>\n");


out.write("\n");
out.write("<!-- CWF END -->\n");
out.write("\n");
out.write("  <script>\n");
out.write("    /***********************************************\n");
out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
out.write("    * This notice MUST stay intact for legal use\n");
out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
out.write("    ***********************************************/\n");
out.write("    if(!parent['fromIframe']){\n");
out.write("      var fromIframe='false';\n");
out.write("    }\n");
out.write("    parent[\"DIRECTION\"] = '");
out.print(direction);
out.write("'; // No I18N\n");
out.write("    parent[\"CSS_TYPE\"] = '");
out.print(cssType);
out.write("'; // No I18N\n");
out.write("    var isNewpage='");
out.print(isNewPage);
out.write("';//No I18N\n");
out.write("    function isNewUIPage()\n");
out.write("    {\n");
out.write("         var newUIpage = false;\n");
out.write("         var pageURL=document.URL;\n");
out.write("         if((isNewpage.indexOf('true') > -1))\n");
out.write("         {\n");
out.write("                newUIpage = true;                               \n");
out.write("         }\n");
out.write("        return newUIpage;        \n");
out.write("   }\n");
out.write("  </script>\n");
out.write("  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
out.write("  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
out.write("  <script>includeSDPStyle('");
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
out.write("','");
out.print(loc.toString());
out.write("');</script>\n");
out.write("  ");

// Marks the includes as written so later passes through this header in the same request skip them.
request.setAttribute("JS_CSS_LOADED","true");
	}

	ServiceDeskUtil.getInstance();
	if(ServiceDeskUtil.isMSPLicense()){
	
out.write("\n");
out.write("  <script>var isMSP = true; </script>\n");
out.write("  <script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/msputils.js?build=");
out.print(buildNum);
out.write("\"></script>\n");
out.write("  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");

			}
				else
				{
  
out.write("\n");
out.write("  <script>var isMSP = false; </script>\n");

				}
	 
	// The user object is printed directly as a JavaScript literal in the next script.
	org.json.JSONObject sdp_user_obj =ServiceDeskUtil.getInstance().getSDPObject();


out.write("\n");
out.write("<script>var sdp_user = ");
out.print(sdp_user_obj);
out.write(";</script>\n");
out.write("<script>var isCMDB = '");
out.print(isCMDBEnabled);
out.write("';</script>\n");

	// Falls back to the server's default zone when the stored value is null or the text "null".
	// TimeZone.getTimeZone returns GMT for an ID it does not recognize.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	if(timeZoneCode == null || "null".equals(timeZoneCode))
	{
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	
	TimeZone defaultZone = TimeZone.getDefault();
	
out.write("\n");
out.write("<script>\n");
out.write("parent[\"OFFSET\"] = ");
// Offsets are in milliseconds at the current instant, so daylight saving is included; for example,
// a UTC+5:30 user zone prints 19800000.
out.print(stm.getOffset(System.currentTimeMillis()));
out.write(";\n");
out.write("parent[\"SERVER_OFFSET\"] = ");
out.print(defaultZone.getOffset(System.currentTimeMillis()));
out.write(";\n");
out.write("window['date_format']='");
out.print(AssetUtil.date_format);
out.write("'; //NO I18N\n");
out.write("</script>\n");

// The DC integration script is loaded only when the Assets module and DC settings are both
// enabled.
if (ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()) 
{
	
out.write("\n");
out.write("\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
out.print(buildNum );
out.write("\"></script>\n");

}



out.write("\n");
out.write("\n");

out.write("\n");
out.write("\t\n");
out.write("\t\n");
out.write("\t<head>\n");
out.write("\t</head>\n");
out.write("        ");

        	String from = request.getParameter("from");  	
        	
        	// Without ViewRequests, includes the error page with module=Request and the localized
        	// authorization message, then returns; the finally block still releases the page
        	// context.
        	if(!sdpAuthUtil.isUserPermitted(request,"ViewRequests")){
 
out.write("\n");
out.write("            ");
JspRuntimeLibrary.include(request,response,"/jsp/AuthError.jsp" + '?' + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("Request", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()),out,false);
out.write("\n");
out.write("            ");

            	return;
            }
           
           // The project check is skipped when projectid is absent, is the text "null", or when
           // from is NewProject. A non-numeric projectid makes new Long throw
           // NumberFormatException.
           if(request.getParameter("projectid")!=null && !request.getParameter("projectid").equals("null") && !"NewProject".equals(from))
	   {
	       ProjectPermissionUtil util  = ProjectPermissionUtil.getInstance();
	       if(!util.isUserPermittedTo(reqWrapper,"ViewProject",new Long(request.getParameter("projectid")), sdUserId))
	       {
	           {
	 
out.write("    \n");
out.write("\t\t");
JspRuntimeLibrary.include(request,response,"/jsp/AuthError.jsp" + '?' + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode("Project", request.getCharacterEncoding()) + "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ '=' + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.operation.autherror")), request.getCharacterEncoding()),out,false);
out.write("\n");
out.write("        ");

	                return;
		    }
	       }
	   }
	    
	   // For NewProject, no association runs and success stays false. The Request branch at the
	   // end is therefore skipped, while the NewProject branch runs regardless.
	   Boolean success = false;
	   if(!"NewProject".equals(from))
	   {
           success = ProjectRequestAssociationUtil.getInstance().associateProjectToRequest(reqWrapper);
         }
        
        
	   
out.write("\n");
out.write("\t    ");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");

	// Moves a pending session status message into the request and removes it from the session, so
	// it is shown once.
	if(request.getSession().getAttribute("StatusMessage") != null )
	{
		request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
		request.getSession().removeAttribute("StatusMessage");
	}
	
	

	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	String addOperation = (String)request.getAttribute("ADDOPERATION");
	boolean InDialog = false;
	// When present, the attribute is expected to hold a Boolean, because it is cast and unboxed
	// directly.
	if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null"){
		
		InDialog = (boolean)(Boolean)request.getAttribute("StatusMessageInDialog");	
	}
	String imageClass="";
	String message = "";
	String msgboxType="";
	
	// Scans the four status names in order and stops at the first match. For the same name, a
	// request attribute is preferred over a cached value. For example, a request attribute named
	// operation_info gives "alert-green-icon", "infobox" and that attribute's text.
	for( int i=0; i<operation_status.length; i++)
	{
		Object operation_Attr = request.getAttribute(operation_status[i]);	
		Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);
		if(operation_Attr != null || operation_cache != null)
		{
			imageClass = status_class[i];
			msgboxType= status_msgbox_Type[i];
		}
		
		if(operation_Attr != null)
		{
			message = operation_Attr.toString();
			break;			
		}
		else if(operation_cache != null)
		{
			message = operation_cache.toString();
			if(addOperation == null){
				// The cached message is cleared after display unless ADDOPERATION is set, in which
				// case it stays for a later render.
				ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i],request);
			}
			break;
		}
		
	}
	// The inline box is written only when a message was found and the page is not in dialog mode.
	if(!message.equals("") && !InDialog)
	{ 

out.write("\n");
out.write("\t<tr>\n");
out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
out.write("\t\t\t<div id='operation_status'>\n");
out.write("<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
out.print(msgboxType);
out.write("'>\n");
out.write("\t<tr>\n");
out.write("\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
out.print(imageClass);
out.write("'></td>\n");
out.write("\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
out.print(message);
out.write("</td>\n");
out.write("\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n");
out.write("\t</tr>\n");
out.write("</table>\n");
out.write("<br>\n");
out.write("      \t\t\t</div>\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
}
				

	// Locks the page instance because MessageString, operationTypes and status_type are instance
	// fields shared by concurrent requests. The block extends through the final opener scripts, so
	// every read of these fields happens under this lock.
	synchronized (this) {
	Object statusMSG = request.getAttribute("StatusMessage");
	MessageString = "";
	String status_message = "";
	operationTypes = new ArrayList();
	// StatusMessage may hold either an ArrayList of forms or a single form; any other type renders
	// nothing.
	if(statusMSG != null && statusMSG instanceof ArrayList)
	{
		ArrayList statusList = (ArrayList) statusMSG;
		for(int statusIndex=0; statusIndex<statusList.size(); statusIndex++){
			if(statusIndex > 0){
				// Separators are added before every entry except the first. With two forms whose
				// texts are "A" and "B", MessageString becomes "A<br>B".
				MessageString +="<br>";
			}
			status_message += constructStatusDIV((StatusMessageForm)statusList.get(statusIndex),oper_bnd);
		}
		System.out.println("stmsg::"+status_message);
	}
	else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
	{
		status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);					
	}
	// Replaces the last per-form index with one overall type computed by MessageUtil from all
	// collected type names; it selects the classes used below.
	status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);
	if(!"".equals(status_message) )
	{
		
out.write("\t\n");
out.write("\t\t<script>\t\n");
out.write("\t\t\tvar timeout = 5000; \t\n");
out.write("\t\t\t");
// Type 0, a success, auto-hides after 5000 ms; any other type sets the timeout to null so the
// message stays until closed.
if(status_type != 0){ 
out.write("\t\n");
out.write("\t\t\t\t\ttimeout = null;\t");
 } 
out.write("\n");
out.write("\t\t</script>\t\t");
// Outside a dialog the tables are written inline with the auto-hide timer. Inside a dialog the
// plain text is passed to the parent's showOperationalStatus with the overall classes.
if(!InDialog){	
out.write("\n");
out.write("\t<tr>\n");
out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
out.write("\t\t\t<div id='operation_status'>\n");
out.write("\t\t\t\t");
out.print(status_message);
out.write("\n");
out.write("\t\t\t\t<br>\n");
out.write("      \t\t</div>\n");
out.write("      \t\t<script>\n");
out.write("\t\t\t\tif( timeout != null ){\n");
out.write("\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n");
out.write("\t\t\t\t}\n");
out.write("      \t\t</script>\t\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
			}else{
				
out.write("\n");
out.write("\t\t\t<script>\n");
out.write("\t\t\t\tvar wd = parent.getContentWidth(\"");
out.print(MessageString);
out.write("\");\n");
out.write("\t\t\t\tparent.showOperationalStatus(\"");
out.print(MessageString);
out.write("\",'");
out.print(status_class[status_type]);
out.write("',null,'");
out.print(status_msgbox_Type[status_type]);
out.write("',wd, timeout);\n");
out.write("\t\t\t\t\t\t\n");
out.write("\t\t\t\t\t\n");
out.write("\t\t\t</script>\n");
out.write("\t\t\t");
	} } 

out.write("\n");
out.write("\n");
out.write("\t    \n");
out.write("                                    ");
// After a successful association started from a request, shows the message in the opener at width
// 351 and closes its dialog after 850 ms. It also points the opener at the work order when
// WORKORDERID is given, then closes this window.
if(success) {
out.write("\n");
out.write("\t   \t                   ");
if("Request".equals(from)) {
out.write("\n");
out.write("\t        <script>           \n");
out.write("                 window.opener.invokeProgressIndicator(null,'");
out.print(MessageString); 
out.write("',null,null,true,351,'");
out.print(status_class[status_type]);
out.write("');\n");
out.write("                 window.opener.setTimeout(\"parent.closeDialog()\", 850); // NO I18N\n");
out.write("                 \n");
out.write("                 ");
if(request.getParameter("WORKORDERID") != null){
out.write("\n");
out.write("                 \n");
out.write("                 window.opener.location.href = \"/WorkOrder.do?woMode=viewWO&woID=");
// The work order id is URL-encoded as UTF-8 before it is placed in the query string.
out.print( JspRuntimeLibrary.URLEncode(request.getParameter("WORKORDERID"), "UTF-8") );
out.write("&fromListView=true\"; // NO I18N\n");
out.write("                 \n");
out.write("                 ");
 } 
out.write("\n");
out.write("                 \n");
out.write("                 window.close(); // NO I18N         \n");
out.write("\t        </script>                            \n");
out.write("\t        ");
 } 
 } 
// The NewProject path uses width 250 and a 1000 ms delay. It runs without any association, because
// success stays false for this value of from.
if("NewProject".equals(from)) {
out.write("\n");
out.write("            <script>                  \n");
out.write("                 window.opener.invokeProgressIndicator(null,'");
out.print(MessageString);
out.write("',null,null,true,250,'");
out.print(status_class[status_type]);
out.write("');\n");
out.write("                 window.opener.setTimeout(\"parent.closeDialog()\", 1000); // NO I18N\n");
out.write("                 \n");
out.write("                 ");
if(request.getParameter("WORKORDERID") != null){
out.write("\n");
out.write("                 \n");
out.write("                 window.opener.location.href = \"/WorkOrder.do?woMode=viewWO&woID=");
out.print( JspRuntimeLibrary.URLEncode(request.getParameter("WORKORDERID"), "UTF-8") );
out.write("&fromListView=true\"; // NO I18N\n");
out.write("                 \n");
out.write("                 ");
 } 
out.write("\n");
out.write("                 \n");
out.write("                 window.close(); // NO I18N\n");
out.write("                 </script>\n");
out.write("            ");
 } 
out.write("\n");
out.write("\n");
	 
	}
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. Any other throwable discards the buffered
      // output, if the buffer has not been flushed, and is passed to the page context's exception
      // handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // Always releases the page context, including after the early returns for authorization
      // errors.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }
}
