/*
 * Renders the request-template task form as an HTML page that is meant to run inside a frame and
 * move its markup into the parent document. The shared script and style includes are written
 * first, once per request, and then client-side globals: week start, log level, user id, time
 * offsets and the site, group and technician models. After that it builds the form: template
 * chooser, status, queue, owner, priority, effort, type and cost fields, plus hidden submit
 * fields. A trailing script copies the form into the parent's taskDetails container. When a
 * ReqTaskTemplateForm request attribute exists, the page reads each mapped getter by reflection,
 * writes its value into hidden divs, and emits a script that fills the parent form from them;
 * otherwise it only presets the status to the Open id.
 */
package org.apache.jsp.tasks;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.ReqTaskTemplateForm;
import com.adventnet.servicedesk.tasks.TemplateTaskUtils;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDFormUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

  /**
   * Page servlet whose single request method writes the whole document; getDependants reports the
   * included fragment paths listed in the static block.
   */
  public final class RequestTemplateTask_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments, filled once by the static initializer and only read after
   * that.
   */
  private static java.util.Vector jspxDependants;

  static {
    // Initial capacity eight matches the eight paths added below.
    jspxDependants = new java.util.Vector(8);
    jspxDependants.add("/jsp/SDPIncludes.jspf");
    jspxDependants.add("/jsp/ClientLogger.jspf");
    jspxDependants.add("/common/initSGT.jspf");
    jspxDependants.add("/tasks/TaskTemplate.jspf");
    jspxDependants.add("/tasks/TemplateTaskForm.jspf");
    jspxDependants.add("/tasks/HelpInfoLayer.jspf");
    jspxDependants.add("/tasks/MarkAssignButton.jspf");
    jspxDependants.add("/tasks/LoadRequestTemplateTask.jspf");
  }

  /**
   * Turns the path list into a map with every path mapped to -1L, for example
   * "/jsp/SDPIncludes.jspf" -> -1. The merge function keeps the first entry if a path were ever
   * listed twice. Null is returned only when the vector is null, which cannot happen once the
   * static block has run.
   */
  public java.util.Map<String, Long> getDependants() {
    return jspxDependants == null ? null : ((java.util.List<?>) jspxDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  // Escapes characters that are special inside an HTML attribute value
  private static String escapeHtmlAttribute(String value) {
    // Null passes straight through; JspWriter.print then writes the text "null".
    if (value == null) {
      return null;
    }
    // Ampersand is replaced first so the entities added by the later replacements are not escaped
    // again. For example "a<b" becomes "a&lt;b", and an input that already reads "&lt;" becomes
    // "&amp;lt;". Quotes of both kinds are covered, so the result fits inside either a
    // double-quoted or a single-quoted attribute.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  // Escapes characters that are special inside a single-quoted script string within a script block
  private static String escapeJsString(String value) {
    // Null passes through unchanged, like the attribute escaper.
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("<", "\\u003C").replace(">", "\\u003E").replace("&", "\\u0026")
        .replace("\n", "\\n").replace("\r", "\\r")
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
  }

  /**
   * Writes the page top to bottom into the buffered JspWriter. Any Throwable goes to the
   * page-context handler in the catch block, and the page context is released in finally whatever
   * happens.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Content type and charset must be set before the response writer is obtained through the
      // page context; set later, the UTF-8 charset would not apply to the writer.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, session required, an 8192-byte buffer, and autoflush on.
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
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
  		// The value is parsed with new Integer below, so a non-numeric setting throws
  		// NumberFormatException, which goes to the outer catch.
  		String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
  		out.write("\n<script>var weekStartDay = ");
      out.print( new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");
  							
      	String loginname = null;  
      	Long userID = null;   		
      	String utype   = null;    
       	Long accountID = null;
        	Long sdUserId = null;
        	String sdUserType = null;
        	String userType = null;
        	HeaderAccount mspHeaderAcc = null;
		// Any failure here is swallowed and leaves these variables null; a null userID then
		// reaches the time zone lookup and sdUserId reaches the date formatting further down.
		try
		{
      		sdUserId = ServiceDeskUtil.getInstance().getUserId();
          	sdUserType = ServiceDeskUtil.getInstance().getUserType();
			loginname = ServiceDeskUtil.getInstance().getLoginName();		
			accountID = ServiceDeskUtil.getInstance().getAccountId();
			userID = sdUserId;
			utype  = sdUserType;
			userType = utype;
		}
		catch(Exception ex) { }
      
 		
      SDRequestWrapper reqWrapper = new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      
      // Printed later as the client string isCMDB, "true" or "false".
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled( request );
      
     		
      	String buildNum = SDDataManager.getInstance().getBuildNumber();
      	
      	
            
      ServiceDeskUtil.getSDAuthorizationUtil();
	  
	  
      		
              	
	// The locale string drives both the RTL check and the includeSDPStyle/includeSDPScripts
	// arguments.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	// The attribute is set at the end of this block, so a second inclusion of this code within the
	// same request skips all the script and style includes instead of loading them twice.
	if ( request.getAttribute("JS_CSS_LOADED") == null )
	{
		
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Switches to RTL only when RTL is enabled and the locale text contains "ar" or "iw"; this
		// is a substring test, so "ar_SA" gives RTL and "en_US" stays LTR.
		if ( isRTLEnabled && ( ( loc.toString().indexOf("ar") > -1 ) || ( loc.toString().indexOf("iw") > -1 ) ) )
		{
			direction = "RTL";
		}    	
		String cssType = CSSUtil.getInstance().getCssType();
		out.write("\n<!-- CWF START -->\n");
		out.write('\n');
		out.write('\n');
		out.write('\n');
		out.write('\n');
		out.write('\n');
		out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
		out.print(buildNum);
		out.write("\"></script>\n");
		Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
		// The parent logger's level may be null, which prints as "null"; the client loop then
		// finds no match and keeps the default 800. A level such as WARNING prints its name, so
		// the loop sets curLev to 900.
		Level curLev = defLogger.getParent().getLevel();
		Long userIDCl = null;
		// The user id comes from the credential first and falls back to the USERID parameter. The
		// parameter is ignored when empty, when it is the literal "null", or when it contains '@'.
		// "42" gives 42L, but a non-numeric value such as "abc" throws NumberFormatException,
		// which goes to the outer catch.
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
				userIDCl = new Long(user);
			}
		}
		// If neither source gives an id, userIDCl is null and the client sees var userID = null.
		out.write("\n<script>\nvar curLevStr = '");
		out.print(curLev);
		out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
		out.print(userIDCl);
		out.write(";\n</script>\n");
		out.write("\n<!-- CWF END -->\n");
		out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
		out.print( direction );
		out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
		out.print( cssType );
		out.write("'; // No I18N\n    var isNewpage='");
		out.print( isNewPage );
		out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
		out.print(buildNum);
		out.write("\"></script>\n  <script>includeSDPStyle('");
		out.print(request.getContextPath());
		out.write("', '");
		out.print( loc.toString() );
		out.write("', '");
		out.print(buildNum);
		out.write("', '");
		out.print(direction);
		out.write("');includeSDPScripts('");
		out.print(request.getContextPath());
		out.write("', true, '");
		out.print(buildNum);
		out.write("','");
		out.print( loc.toString());
		out.write("');</script>\n  ");

	  // Marks the includes as written for the rest of this request; see the guard above.
	  request.setAttribute("JS_CSS_LOADED","true");
	}
	
	 	  // An MSP license adds its own script and stylesheet and sets isMSP to true; otherwise
	 	  // only the false flag is written.
	 	  if( com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense() ){
	  out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
	  out.print(request.getContextPath());
	  out.write("/scripts/msputils.js?build=");
	  out.print(buildNum);
	  out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else {
	  out.write("\n  <script>var isMSP = false; </script>\n");
}
	  
// JSONObject.toString output is printed directly as a JavaScript object literal; a null result
// prints null.
JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();
  
  out.write("\n<script>var sdp_user = ");
  out.print(sdp_user_obj);
  out.write(";</script>\n<script>var isCMDB = '");
  out.print(isCMDBEnabled);
  out.write("';</script>\n");


// A missing preference, or one stored as the text "null", falls back to the server's default zone
// id.
String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");				 //NO I18N

if(timeZoneCode == null || "null".equals(timeZoneCode))
{
	TimeZone defaultTime = TimeZone.getDefault();
	timeZoneCode = defaultTime.getID();
}
// TimeZone.getTimeZone returns GMT for an id it does not recognise, so stm is never null.
TimeZone stm = TimeZone.getTimeZone(timeZoneCode);      
TimeZone defaultZone = TimeZone.getDefault();

  // Both offsets are milliseconds at the current instant, with daylight saving included, so the
  // client can compare user time with server time. For a user at UTC+05:30 and a server at UTC,
  // OFFSET is 19800000 and SERVER_OFFSET is 0.
  out.write("\n<script>\nparent[\"OFFSET\"] = ");
  out.print(stm.getOffset(System.currentTimeMillis()));
  out.write(";\nparent[\"SERVER_OFFSET\"] = ");
  out.print(defaultZone.getOffset(System.currentTimeMillis()));
  out.write(";\nwindow['date_format']='");
  out.print(AssetUtil.date_format);
  out.write("'; //NO I18N\n</script>\n");

// The integration script is included only when the Assets module and the DC settings are both
// enabled.
if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled())
{ 
 
  out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n \n\n\n\n\n\n<script language=JavaScript src=\"/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=JavaScript src=\"/scripts/thirdparty.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/ajax.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=JavaScript src=\"/scripts/CSI.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

  out.write('\n');
  out.write('\n');
  out.write("\n\n<script>\n");

	// Each model is serialized to JSON and escaped for a single-quoted string before being passed
	// to its client constructor. The first three are written only when non-null. An exception from
	// any lookup or serialization is printed to standard output, and the closing script tag after
	// the try is still written.
	try { 
		JSONObject siteTechModel = WorkOrderUtil.getInstance().getSiteTechModel();
		JSONObject siteGroupModel = WorkOrderUtil.getInstance().getSiteGroupModel();
		JSONObject groupTechModel = WorkOrderUtil.getInstance().getGroupTechModel();
		JSONObject techID_NameModel = WorkOrderUtil.getInstance().getTechID_NameModel();
		if (siteTechModel != null) {
		
  out.write(" var siteTechModel = new SiteTechModel('");
  out.print(escapeJsString(siteTechModel.toString()));
  out.write("'); ");

		}
		if (siteGroupModel != null) {
		
  out.write(" var siteGrpModel = new SiteGroupModel('");
  out.print(escapeJsString(siteGroupModel.toString()));
  out.write("'); ");

		}
		if (groupTechModel != null) {
		
  out.write(" var grpTechModel = new GroupTechModel('");
  out.print(escapeJsString(groupTechModel.toString()));
  out.write("'); ");

		}                 
  out.write(" var techID_NameModel = new GroupTechModel('");
  out.print(escapeJsString(techID_NameModel.toString()));
  out.write("'); ");

	} catch (Exception e) {
		System.out.println("Exception while getting SGTModel"+e);
	}

  out.write("\n</script>\n");

      out.write('\n');
      out.write("\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\">\n\n<html>\n\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t<div id=\"taskDetails\">\n\t\t<input type='hidden' value=\"");
      out.print(bnd.getString("sdp.change.bulkoperation.selectgroup"));
      out.write("\" id='selectGroup'>\n\t\t<input type='hidden' value=\"");
      out.print(bnd.getString("sdp.change.bulkoperation.selecttechnician"));
      out.write("\" id='selectTech'>\n      \t\t<div id=\"sdp.common.titleerrormessage\" class=\"hide\">");
      out.print(bnd.getString("sdp.common.titleerrormessage"));
      out.write("</div>\n\n    <div id=\"ui-framework-design1\">\n\t    \n        <div class=\"ui-formheaderbg1\">\n             <span class=\"floatleft\">\n            \t<img class=\"ui-formheader-icon proj-header-icon\" src=\"/images/spacer.gif\">\n            </span>\n        \t<span id=\"TaskForm_heading\" class=\"floatleft ui-formheader1\">");
      out.print(bnd.getString("sdp.home.reminderDisplay.heading"));
      out.write("</span>\n        </div>\n      \n\t  <form name=\"ReqTemplateTaskForm\" id='ReqTemplateTaskForm' action=\"/ReqTemplateTask.do\" target='templateFrame' method=\"post\">\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebgBorder\">\n            <tr>\n            \t<td>\n                \t<div>\n                    \t<table class=\"ui-editform\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n                    \t\t");
      out.write(' ');
      out.write('\n');

	// Stores the template list under the named request attribute, and the next line reads it back
	// from there.
	HdServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().taskTemplateDefinition(), request, "taskTemplateArrayList");
	ArrayList al= (ArrayList)request.getAttribute("taskTemplateArrayList");
	// The template chooser row appears only when at least one task template exists; with an empty
	// list the form starts directly at the hidden fields.
	if(al.size()>0){

      out.write("\n\t\t<tr class=\"dropboxstrip\" >\n              \t\t<td width=\"15%\" class=\"ui-formlabel\"></td>\n                        <td width=\"35%\" class=\"ui-formfield\"></td>\n                        <td width=\"15%\" class=\"ui-formlabel\" nowrap=\"nowrap\" ><b>");
      out.print(bnd.getString("sdp.admin.tasktemplate.usetemplate"));
      out.write("</b></td>\n                        <td width=\"35%\" class=\"ui-formfield\">\n\t\t\t\t<select name=\"TASKTEMPLATEID\" class=\"ui-formcombo\" id=\"tasktemplate\" onChange=\"changeTaskTemplate(this.form)\">\n                  \t\t\t<option value=\"-1\"> --");
      out.print(bnd.getString("sdp.admin.requesttemplate.selecttemplate"));
      out.write("-- </option>\n                \t\t\t");

					// Each CommonListForm becomes one option: the escaped name is used as both
					// title and text, and the id is the value that changeTaskTemplate receives
					// through the select.
					for(int opts=0; opts < al.size(); opts++){
						CommonListForm listForm = (CommonListForm)al.get(opts);
						
						String tempName = listForm.getName();
							// Escaped once and reused in both places; for example a name Fix "A"
							// prints as Fix &quot;A&quot;.
							tempName = escapeHtmlAttribute(tempName);
					
      out.write("<option  title=\"");
      out.print( tempName  );
      out.write("\" value=\"");
      out.print( listForm.getId() );
      out.write('"');
      out.write('>');
      out.print( tempName );
      out.write("</option>");

					} 
				
      out.write("\n            \t\t\t</select>\t\n\t\t\t</td>\n                </tr>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n                        \t");
      out.write("\t\t\t\t\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan='4'>\n\t\t\t\t\t\t<input type='hidden' name=\"tempId\" >\n\t\t\t\t\t\t<input type=\"hidden\" name=\"createdby\"  />\n\t\t\t\t\t\t<input type=\"hidden\" name=\"createdtime\" />\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t<tr> \n\t\t\t\t\t<td class=\"formlabel ui-mandatory\" width=\"15%\"><span class=\"mandatory\">*</span>&nbsp;");
      out.print( bnd.getString("sdp.common.title"));
      out.write("</td>\n\t\t\t\t    <td class=\"ui-formfield alignleft\" colspan=\"3\" >\n\t\t\t\t\t\t<input type='text' style='width:99%' name=\"tempTitle\" class=\"ui-forminput\">\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"formlabel\" width=\"15%\" valign=\"top\">");
      out.print(bnd.getString("sdp.common.desc") );
      out.write("</td>\n\t\t\t\t\t<td colspan='3' class=\"ui-formfield alignleft\">\n\t\t\t\t\t\t<textarea styleId=\"HTMLDesc\" name=\"tempDescription\" class=\"ui-formtextarea\" style=\"width:99%;height:86px;\" rows=\"4\"></textarea>\n\t\t\t\t\t</td>\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t    <td class=\"formlabel\" width=\"15%\">");
      out.print(bnd.getString("sdp.tasks.Status") );
      out.write("</td>\n          \t\t\t<td class=\"ui-formfield alignLeft\" width=\"35%\">\n\t\t\t\t\t\t<select name='tempStatus' class='ui-formcombo' style=\"width:75%\">\n\t\t\t\t\t\t\t");

							
							// The option markup comes entirely from getMapAsHtmlOptions over the
							// status id-to-name map and is printed as returned.
							out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().getStatusID_NameHash(true)));

							
            	
      out.write("\n          \t\t\t\t</select>\n          \t\t\t</td>\n\n\t\t\t\t<td class=\"formlabel\" width=\"15%\">");
      out.print(bnd.getString("sdp.common.queue") );
      // The group select starts with only the placeholder 0; it is filled on the client by
      // invokeSGTPopulation. The hidden taskSite value "null" is replaced in the later script when
      // the parent defines a SITEID view object.
      out.write("\n\t\t\t\t\t\t<input type=\"hidden\" name=\"siteID\" id='taskSite' value=\"null\"/>\n\t\t\t\t\t</td>\n\t\t\t\t    <td class=\"ui-formfield alignLeft\" width=\"35%\">\n\t\t\t        \t<select name=\"GROUPID_Disp\" class=\"ui-formcombo\" id=\"GROUPID_Disp\" style=\"width:50%\" >\n\t\t\t            \t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.change.bulkoperation.selectgroup"));
      out.write(" </option>\n          \t\t\t\t</select>\n\t\t\t\t\t&nbsp;<img class='mark-icon-right hide' src='images/spacer.gif'><span name='MarkIconEmptySpan'></span>\n\t\t\t\t\t<input type=\"hidden\" value=\"null\" id=\"group\" name=\"tempGroup\">\n\t\t\t\t\t<input type=\"hidden\" value=\"null\" id=\"MarkedGroupID\" name=\"MarkedGroupID\">\n\t\t\t\t\t");

// Header and message text for the help layer below; the layer stays hidden and its innerHTML is
// shown by showDialog when the icon is clicked.
String infoHeader = bnd.getString("sdp.tasks.markassign.helpinfo.header");
String infoMessage = bnd.getString("sdp.tasks.markassign.help.info");

      out.write("\n\t\t\t\t\t<span id=\"MarkAssignHelpInfo\">");
      out.write("\n");
      // The dialog content is read from HelpInfoMessage at click time, so that div must keep its
      // id and be present in the same document as the icon.
      out.write("\n<img border=\"0\" id='HelpInfoIcon' class=\"helptool-icon-thumb\" style=\"cursor:pointer;position:relative;top:2px;\" src=\"/images/spacer.gif\" onclick=\"showDialog(document.getElementById('HelpInfoMessage').innerHTML, 'closeButton=no, position=relative,closeOnBodyClick=yes')\" >\n");
      out.write("\n<div id='HelpInfoMessage' class='hide'>\n");
      out.write("\n\t<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"HelpInfoTable\">\n\t\t<tbody>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-tm\">\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t\t\t<span class=\"floatright\">\n\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t</span>\n");
      out.write("\t\n");
      out.write("\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top:3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n");
      out.write("\t\t\t\t\t<span style=\"position:relative;top:4px\"><b>&nbsp;&nbsp;");
      out.print(infoHeader);
      out.write("</b></span>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-tr\">&nbsp;</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-lm\">&nbsp;</td>\n");
      out.write("\t\t\t\t<td valign=\"top\" class=\"helptool-content\">\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t\t\t<table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n");
      out.write("\t\t\t\t\t\t<tbody>\n");
      out.write("\t\t\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t\t\t\t<td><span id=\"HelpContentSpan\">");
      out.print(infoMessage);
      out.write("</span></td>\n");
      out.write("\t\t\t\t\t\t\t</tr>\n");
      out.write("\t\t\t\t\t\t</tbody>\n");
      out.write("\t\t\t\t\t</table>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-rm\">&nbsp;</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-bl\">&nbsp;</td>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-bm\">&nbsp;</td>\n");
      out.write("\t\t\t\t<td class=\"helptool-shadow-br\">&nbsp;</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t</tbody>\n");
      out.write("\t</table>\n");
      out.write("</div>\n");

      // The priority select starts with a selected "null" placeholder ahead of the configured
      // priorities.
      out.write("</span>\n          \t\t\t</td>\n      \t\t\t</tr>\n\t\t\t\t<tr valign=\"top\">\n\n\t\t\t\t<td class=\"formlabel\" width=\"15%\">");
      out.print(bnd.getString("sdp.requests.common.priority") );
      out.write("</td>\n\t          \t\t<td class=\"ui-formfield alignleft\" width=\"35%\">\n\t\t\t\t\t\t<select name='taskPriority' class='ui-formcombo' id='templatePriority' style=\"width:75%\">\n\t\t\t\t\t\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print( bnd.getString("sdp.requests.newrequest.priority.select") );
      out.write(" --</option>\n\t\t\t\t\t\t\t");

							
							out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().priorityDefinition(null, false)));

							
            	
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t    </td>\n\t\t\t\t    <td class=\"formlabel\" width='15%'>");
      out.print(bnd.getString("sdp.common.owner"));
      out.write("</td>\n\t\t\t\t\t<td class=\"alignleft\">\n\t\t\t\t\t    <select name=\"OWNERID_Disp\" id=\"OWNERID_Disp\" class=\"ui-formcombo\" style=\"width:50%\">\n\t\t\t\t\t       \t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.tasks.select.owner"));
      out.write(" </option>\n\t\t\t\t\t    </select>\n\t\t\t\t\t\t&nbsp;<img class='mark-icon-right hide' src='images/spacer.gif'><span name='MarkIconEmptySpan'></span>\n\n\t\t\t\t\t<span class=\"togglebtn-holder\" id=\"MarkGrpTechToggleSpan\">\n\n\t\t\t\t\t\t");
      out.write('\n');
      // The toggle starts on Assign, matching the hidden MarkedStatus value 'Assign';
      // setMarkAssigntoggle switches between Mark and Assign for the enclosing form.
      out.write("\n<span selected=\"2\" id='MarkAssignButtonSpan' class=\"togglebtn-cnt\">\n\t");
	
      out.write("\n\t<label class=\"left\" id=\"MarkLabel\">\n\t\t<button type=\"button\" id=\"MarkButton\" onclick=\"setMarkAssigntoggle('Mark', this.form)\" class=\"toggle-btn1-off\">");
      out.print(bnd.getString("sdp.tasks.mark"));
      out.write("</button>\n\t</label>\n\t<label class=\"right\" id=\"AssignLabel\">\n\t\t<button type=\"button\" id=\"AssignButton\" onclick=\"setMarkAssigntoggle('Assign', this.form)\" class=\"toggle-btn1-on tgl-btn-posfix\">");
      out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
      out.write("</button>\n\t</label>\n\n\t<input type='hidden' id='MarkedStatus' name='MarkedStatus' value='Assign'>\n</span>\n");
      out.write("\n\t\t\t\t\t</span>\n\t\t\t\t\t<input type=\"hidden\" value=\"null\" id=\"technician\" name=\"tempOwner\">\n\t\t\t\t\t<input type=\"hidden\" value=\"null\" id=\"MarkedOwnerID\" name=\"MarkedOwnerID\">\n\t\t\t\t    </td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"formlabel\" width='15%'>");
      out.print(bnd.getString("sdp.project.taskattribute.estimatedeffort") );
      // Effort is entered as separate day, hour and minute boxes, each checked as an integer on
      // blur; the hidden EstimatedEffort starts at 0. The minutes box also calls
      // checkTaskEstimationMins with the form.
      out.write("</td>\n          \t\t\t\t<td class=\"ui-formfield alignleft\" width=\"35%\">\n\n\t\t\t\t\t\t<span id=\"Form_EstimatedEffort\">\n\n\t\t\t\t\t\t\t<input type=\"hidden\" id=\"EstimatedEffort\" callBackFunc=\"\" name=\"EstimatedEffort\" value=\"0\">\n\t\t\t\t\t\t\t<span style='display:inline-block;width:25%;'>\n\n\t\t\t\t\t\t\t\t<input type=\"text\" name='Estimated_Effort_Days' class=\"ui-formcombo\" style=\"width:55%;\"  id='Estimated_Effort_Days' value='' onblur='checkNumeric(this,\"int\")' /><span class=\"fontgray\" style=\"text-align:right;\">");
      out.print(" "+bnd.getString("sdp.contract.printView.day")+" " );
      out.write("</span>\n\t\t\t\t\t\t\t</span>\n\n\t\t\t\t\t\t\t<span class=\"ui-dateseparator fontgray\"></span>\n\n\t\t\t\t\t\t\t<span style='display:inline-block;width:25%;'>\n\n\t\t\t\t\t\t\t\t<input type=\"text\" name='Estimated_Effort_Hours' class=\"ui-formcombo\" style=\"width:55%;\"  id='Estimated_Effort_Hours' value='' onblur='checkNumeric(this,\"int\");' /><span class=\"fontgray\" style=\"text-align:right;\">");
      out.print(" "+bnd.getString("sdp.common.hrs")+" " );
      out.write("</span>\n\t\t\t\t\t\t\t</span>\n\n\t\t\t\t\t\t\t<span class=\"ui-dateseparator fontgray\"></span>\n\t\t\t\t\t\n\t\t\t\t\t\t\t<span style='display:inline-block;width:25%;'>\n\n\t\t\t\t\t\t\t\t<input type=\"text\" name='Estimated_Effort_Minutes' style=\"width:55%;\" class=\"ui-formcombo\" id='Estimated_Effort_Minutes' value='' onblur='checkNumeric(this,\"int\"); checkTaskEstimationMins(this.form)' /><span class=\"fontgray\" style=\"text-align:right;\">");
      out.print(" "+bnd.getString("sdp.common.mins")+" " );
      out.write("</span>\n\t\t\t\t\t\t\t</span>\n\t\t\t\t\t\t</span>\t\n\t\t\t\t\t</td>\n\t\t\t\t\t\n\t  \t\t\t\t<td class=\"formlabel\" width='15%'>");
      out.print(bnd.getString("sdp.project.taskattribute.tasktype"));
      out.write("</td>\n\t          \t\t\t<td class=\"ui-formfield alignLeft\" width=\"35%\">\n\t\t\t\t\t\t<select name='taskType' class='ui-formcombo' style=\"width:75%;\">\n\t\t\t\t\t\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print( bnd.getString("sdp.tasks.selecttasktype") );
      out.write(" --</option>\n\t\t\t\t\t\t\t");

							
							// Task type options come from the configured types with false passed,
							// and the markup is printed as returned.
							out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getTaskTypes(false)));

							
            	
      out.write("\n\t\t\t\t\t\t</select>\n          \t\t\t\t</td>\n        \t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"formlabel\" width='15%'>");
      out.print(bnd.getString("sdp.project.taskattribute.addtionalcost") );
      out.write("</td>\n          \t\t\t\t<td class=\"ui-formfield alignLeft\" width=\"35%\">\n            \t\t\t\t\t<input type=\"text\" name='taskAddtionalCost' onblur='return checkNumeric(this,\"Double\")' class=\"ui-forminput\" id=\"taskAddtionalCost\" style=\"width:75%;\">\n          \t\t\t\t</td>\n\t\t\t\t\t<td class=\"formlabel\" width='15%'></td>\n\t          \t\t\t<td class=\"ui-formfield alignleft\" width=\"35%\"></td>\n        \t\t\t</tr>\n\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"formlabel\" valign=\"top\">");
      out.print(bnd.getString("sdp.common.comments"));
      out.write("</td>\n\t\t\t\t\t<td colspan='3'>\n\t\t\t\t\t\t<textarea styleId=\"HTMLDesc\" name=\"tempComments\" styleClass=\"ui-formtextarea\" style=\"width:99%\" rows=\"3\"></textarea>\n          \t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t");
// The site-visit checkbox row is written only when that feature is enabled; an unchecked box sends
// no siteVisit parameter at all.
if(com.adventnet.servicedesk.tasks.TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()){
      out.write("\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td ></td>\n\t\t\t\t\t\t<td colspan='3'>\n\t\t\t\t\t\t\t<input type='checkbox' name=\"siteVisit\" value='true' />\n\t\t\t\t\t\t\t&nbsp;<b>");
      out.print(bnd.getString("sdp.admin.task.sitevisit"));
      out.write("</b>\n\t\t     \t\t\t\t</td>\t\t\t\t\t\n\t\t\t\t\t</tr>\n\t\t\t\t");
}
      out.write('\n');
      out.write("\n                            <tr>\n                                <td colspan=\"4\" height=\"18\">\n                                    <input type=\"hidden\" name=\"reqtemplateid\" value='");
      // Written into a single-quoted attribute. The escaper turns ' into &#39;, so the value
      // cannot end the attribute early.
      out.print(escapeHtmlAttribute(request.getParameter("reqtemplateid")));
      // These hidden fields go with the POST to /ReqTemplateTask.do, whose response loads into the
      // frame named templateFrame; taskindex is fixed at 1 and module and from are both 'request'.
      out.write("' />\n                                    <input type=\"hidden\" name=\"taskindex\" value='1'>\n                                    <input type=\"hidden\" name=\"submitaction\" value=null />\n                                    <input type=\"hidden\" name=\"module\" value='request' />\n                                    <input type=\"hidden\" name=\"from\" value='request' />\n                                </td>\n                            </tr>\n                            <tr class=\"ui-formspace\">\n                                <td colspan=\"4\"></td>\n                            </tr>\n                            <tr>\n                                <td colspan=\"4\" class=\"ui-formsubmit\">\n                                \t<label class=\"ui-button3\">\n                                    \t<input type=\"button\" title=\"");
      out.print( bnd.getString("sdp.common.save"));
      out.write("\" value=\"");
      out.print( bnd.getString("sdp.common.save"));
      out.write("\" name=\"");
      out.print( bnd.getString("sdp.common.save"));
      // Each button uses the same localized label for its title, value and name; the two save
      // buttons differ only in the action string passed to parent.saveReqTempTask.
      out.write("\" class=\"ui-button-submit1\" onclick=\"parent.saveReqTempTask('save')\">\n                                    </label>\n                                    <label class=\"ui-button1\">\n                                    \t<input type=\"button\" title=\"");
      out.print(bnd.getString("sdp.common.saveandadd"));
      out.write("\" value=\"");
      out.print(bnd.getString("sdp.common.saveandadd") );
      out.write("\" name=\"");
      out.print(bnd.getString("sdp.common.saveandadd") );
      out.write("\" class=\"ui-button-submit1\" onclick=\"parent.saveReqTempTask('saveAndAddNew')\">\n                                    </label>\n                                    <label class=\"ui-button1\">\n                                    \t<input type=\"button\" onclick=\"javascript:cancelTask()\" title=\"");
      out.print( bnd.getString("sdp.common.cancel"));
      out.write("\" value=\"");
      out.print( bnd.getString("sdp.common.cancel"));
      out.write("\">\n                                    </label>\n                                </td>\n                              </tr>\n                        </table>\n                    </div>\n                </td>\n            </tr>\n            </table>\n\t\t</form>\n      \n    </div>\n</div>\n\t\t");
      // Copies this page's taskDetails markup into a new div in the parent document and clears the
      // parent container first, so every later script addresses the form through parent.document
      // or parent.jQuery. It then applies the parent's default site, if any, and populates the
      // group and owner lists. setValueToHtmlElement, defined here, reads the hidden temp_ and
      // tempDisp_ divs of this document. Text equal to 'null' leaves a text or hidden field
      // unchanged, a checkbox is ticked only for 'true', and a select takes the value as given.
      out.write("\n\n<script>\n  var newHTML = document.getElementById(\"taskDetails\").innerHTML;\n  var newdiv = parent.document.createElement(\"div\");\n  newdiv.innerHTML = newHTML;\n  var container = parent.document.getElementById(\"taskDetails\");\n  container.innerHTML = \"\";\n  container.appendChild(newdiv);\n  \n  \tif( parent.Canvas.viewObjects.SITEID != undefined ){\n\t\n");
      out.write("  \t\tparent.jQuery('#ReqTemplateTaskForm').find('#taskSite')[0].value = parent.Canvas.viewObjects.SITEID.DEFAULTVALUE;\n");
      out.write("  \t}\n\tvar site = parent.jQuery('#ReqTemplateTaskForm').find('#taskSite')[0];\n\tvar grp = parent.jQuery('#ReqTemplateTaskForm').find('#GROUPID_Disp')[0];\n\tvar tech = parent.jQuery('#ReqTemplateTaskForm').find('#OWNERID_Disp')[0];\n\tparent.invokeSGTPopulation(site, grp, tech, tech.value, grp.value, site.value);//NO I18N\n\n\tfunction setValueToHtmlElement(elementid , element , element_display)\n\t{\n\t\tif(!element){\n\t\t\treturn;\n\t\t}\n\t\tvar type1 = element.type; \n\t\tif( (type1=='text' || type1=='textarea')){\n\t\t\tif(document.getElementById('temp_'+elementid).textContent!='null'){\n");
      out.write("\t\t\t\telement.value = document.getElementById('temp_'+elementid).textContent; \n\t\t\t}\n\t\t}else if(type1=='hidden' && document.getElementById('temp_'+elementid).textContent!='null'){//NO I18N\n\t\t\telement.value = document.getElementById('temp_'+elementid).textContent; \n\t\t\tif(element_display!=null && document.getElementById('tempDisp_'+elementid).textContent!='null'){\n\t\t\t\telement_display.value = document.getElementById('tempDisp_'+elementid).textContent;\n\t\t\t}\n\t\t}else if(type1=='checkbox'){//NO I18N\n\t\t\tvar val = document.getElementById('temp_'+elementid).textContent;\n\t\t\tif(val == 'true'){\n\t\t\t\telement.checked = true;\n\t\t\t}else{\n\t\t\t\telement.checked = false;\n\t\t\t}\n\t\t}else if(type1=='select-one'){//NO I18N\n\t\t\telement.value = document.getElementById('temp_'+elementid).textContent; \n\t\t}\n\t\t\n\t}\n</script>\n");
      out.write("\t<table><tr><td>\n");

                        
                        // Present only when a saved task template is being edited; when it is
                        // null, the else branch below handles a new task.
                        ReqTaskTemplateForm form = (ReqTaskTemplateForm)request.getAttribute("ReqTaskTemplateForm");
						String valueSetMethods = "";
						if(form != null){
							// Maps each HTML field name to a getter suffix: a key X mapped to Y
							// leads to a call of getY on the form, and the value is written under
							// the id temp_X.
							Map htmlTOJForm = TemplateTaskUtils.getInstance().getReqTemp_TaskhtmlTOJForm();
							Class[] params = new Class[0];
							Object[] paramsObj = new Object[0];
							Iterator iter = htmlTOJForm.keySet().iterator();
							while(iter.hasNext()){
								String htmlParameter = (String)iter.next();
								final String formMethodStr = "get"+(String)htmlTOJForm.get(htmlParameter);
								// Getters are called with no arguments; a missing method or a
								// failed invocation throws into the outer catch, and the page is
								// then abandoned.
								Method formMethod  = SDFormUtil.getInstance().getFormMethod(form.getClass(), formMethodStr, params);
								Object temp = formMethod.invoke(form, paramsObj);
								
								String dateValue = null;
								// Only Long values get display text, formatted as a time for
								// sdUserId with "N/A" as the fallback; every other value leaves
								// dateValue null, so its tempDisp_ div holds "null".
								if(temp instanceof Long){
									dateValue = com.adventnet.servicedesk.helpdesk.util.SDUtil.getTimeAsString(sdUserId, (Long)temp, "N/A");
								}
								
						
      out.write("\n\t\t\t\t<div id='temp_");
      out.print(htmlParameter);
      out.write("' class='hide' elementid='");
      out.print(htmlParameter);
      out.write('\'');
      out.write('>');
      // Null becomes the literal text "null", which setValueToHtmlElement treats as "leave the
      // field unchanged"; other values are HTML-escaped so the stored text comes back intact
      // through textContent.
      out.print(temp == null ? "null" : escapeHtmlAttribute(String.valueOf(temp)));
      out.write("</div>\n\t\t\t\t<div id='tempDisp_");
      out.print(htmlParameter);
      out.write("' class='hide' >");
      out.print(dateValue == null ? "null" : escapeHtmlAttribute(dateValue));
      out.write("</div>\n");

								// Adds one client call per field. For a field named tempTitle the
								// appended line is setValueToHtmlElement('tempTitle',
								// parent.document.ReqTemplateTaskForm.tempTitle,
								// parent.document.ReqTemplateTaskForm.tempTitle_Display).
								valueSetMethods = valueSetMethods +"\n setValueToHtmlElement('"+htmlParameter+"',parent.document.ReqTemplateTaskForm."+htmlParameter+",parent.document.ReqTemplateTaskForm."+htmlParameter+"_Display);";
							}
							
                        
      out.write("\n\t\t\t<script>\n");
// When the form does not allow the mark/assign option, the toggle and its help icon are hidden in
// the parent.
if(!form.getShowMarkAssignOption()){
                        
      out.write("\n\t\t\t\tparent.jQuery('#MarkGrpTechToggleSpan').addClass('hide');\n\t\t\t\tparent.jQuery('#MarkAssignHelpInfo').addClass('hide');\n");

}
                        
      // Runs all the collected calls first, then applies the mark/assign state and re-runs
      // invokeSGTPopulation, so the group and owner lists are rebuilt around the values just
      // restored. The site, grp and tech variables come from the earlier script block on this
      // page.
      out.write("\n\t\t\t\tfunction loadTaskTemplateForm(){\n\t\t\t\t\t");
      out.print(valueSetMethods);
      out.write("\n\t\t\t\t}\n\t\t\t\tloadTaskTemplateForm();\n\t\t\t\tparent.loadTaskMark_AssignDetails('");
      out.print(form.getIsGroupTechMarked());
      out.write("', parent.document.ReqTemplateTaskForm, this.document);\n\t\t\t\tparent.invokeSGTPopulation(site, grp, tech, tech.value, grp.value, site.value);//NO I18N\n\n\t\t\t</script>\n");

						}else{
							
      // New task: the status select defaults to the id of the Open status.
      out.write("\n\t\t<script>\n\t\t\tparent.document.ReqTemplateTaskForm.tempStatus.value = '");
      out.print(com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().getStatusID("Open"));
      out.write("';\n\t\t</script>\n");

						}
						
      // Registers the tooltip for every element carrying the mark-icon-right class in the parent.
      out.write("\n\t<script>\n\t\tparent.addInstantToolTip( \"mark-icon-right\", parent.getMessageForKey(\"sdp.task.marked.markedtooltip\"), \".\", null );\t\t//NO I18N\n\t</script>\n\t</td></tr></table>\n\n\n\n");
      out.write("\n\n</body>\n</html>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other Throwable first discards whatever is
      // still buffered, so partial markup is not sent, and is then passed to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context obtained at the start is always
      // returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
