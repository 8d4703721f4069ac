/*
 * Renders the HTML page that lists one project milestone's tasks, with filters, bulk actions,
 * inline editors and counts. The container calls _jspInit once to build two tag-handler pools,
 * then _jspService for each request, and _jspDestroy to release the pools. _jspService first
 * writes page-wide script globals (week start, log level, user id, tenant flag, time-zone
 * offsets), then reads projectid and milestoneid. It then counts the milestone's finished and open
 * tasks, checks edit, delete and add permissions to decide which controls appear, and includes the
 * task table from /ShowTaskDetails.cc. A closing script copies the rendered markup and the counts
 * into the parent window, and any failure is handed to the page context's exception handler.
 */
package org.apache.jsp.project;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * Servlet for the milestone task page; the container shares one instance across concurrent
 * requests, so only the tag pools live in fields and all per-request data stays in local variables
 * of _jspService.
 */
public final class MileStoneTasks_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the page fragments this page depends on; filled once by the static block below and
   * reported through getDependants.
   */
  private static Vector _jspx_dependants;

  static {
    // Capacity 8 matches the eight paths added right after, so the vector does not grow.
    _jspx_dependants = new Vector(8);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/tasks/TaskFilterIncludes.jspf");
    _jspx_dependants.add("/tasks/TaskListActions.jspf");
    _jspx_dependants.add("/tasks/HelpInfoLayer.jspf");
    _jspx_dependants.add("/tasks/EditTaskList.jspf");
    _jspx_dependants.add("/tasks/TaskListGroupTechLayer.jspf");
    _jspx_dependants.add("/tasks/MarkAssignButton.jspf");
  }

  /**
   * Turns each dependency path into a map key with the value -1L; if a path appeared twice, the
   * merge function keeps the first entry. It returns null only when the vector is null, which the
   * static block never leaves it.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pool of handlers for the msp:isNotMSP tag; handlers are taken with get() and handed back with
   * reuse() in _jspService.
   */
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  /**
   * Pool of handlers for the msp:isMSP tag, used the same way as the isNotMSP pool.
   */
  private TagHandlerPool _jspx_tagPool_msp_isMSP;

  /**
   * Must run before the first _jspService call; until it does, both pool fields are null and the
   * get() calls in _jspService would throw NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pooled tag handler; it expects _jspInit to have run, since it dereferences both
   * pool fields without a null check.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_msp_isMSP.release();
  }

  /**
   * Builds the whole page in one pass over a single writer; steps run top to bottom and later
   * parts depend on values and request attributes prepared by earlier ones.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the original page writer, because out is swapped for a body buffer while a tag body is
    // evaluated; the catch block restores it before clearing output.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context creates its writer, so the
      // writer encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page URL, a session is needed, an 8192-byte buffer and auto-flush;
      // once more than 8192 bytes have been flushed, the catch block can no longer discard them.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 
// The week start day comes back as a string and is parsed into an int for the script variable
// below.
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      // A null or non-numeric week start value throws NumberFormatException here, which skips the
      // rest of the page and goes to the catch block.
      out.print( new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");

	String loginname = null;
	Long userID		=	null;
	String utype	=	null;
	Long accountID	=	null;
	
	
	Long sdUserId = null;
	String sdUserType = null;
	String userType = null;
	HeaderAccount mspHeaderAcc = null;
	// All user lookups share one try; if any call throws, that variable and every later one in the
	// block stay null and rendering continues, so userID may be null when the time zone is looked
	// up below.
	try{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID=	ServiceDeskUtil.getInstance().getAccountId();
		userID=	sdUserId;
		utype=	sdUserType;
		userType = utype;
	}catch(Exception ex){}
	SDRequestWrapper reqWrapper = null;
	SDResourceBundle bnd = null;
	boolean isCMDBEnabled = false;
	String buildNum = null;
	SDAuthorizationUtil sdpAuthUtil = null;
    // The wrapper is passed to every ProjectPermissionUtil check further down; bnd supplies every
    // localized label on the page.
    reqWrapper = new SDRequestWrapper(request); 
    bnd = new SDResourceBundle(request);
	// Printed later into the isCMDB script variable as the string 'true' or 'false'.
	isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    buildNum = SDDataManager.getInstance().getBuildNumber();
	sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	// The request locale drives both the text direction chosen below and the locale passed to
	// includeSDPStyle and includeSDPScripts.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");//NO I18N
	String isNewPage=(String)request.getAttribute("isNewPage");//NO I18N
	// The JS_CSS_LOADED request attribute makes this block run at most once per request, so script
	// and style includes are not written twice when several fragments render in the same request.
	if(request.getAttribute("JS_CSS_LOADED") == null){//No I18N
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Direction becomes RTL only when RTL is enabled globally and the locale string contains
		// "ar" or "iw"; for example "ar_SA" gives RTL, while "en_US" keeps LTR.
		if(isRTLEnabled){
			if((loc.toString().indexOf("ar") > -1) || (loc.toString().indexOf("iw") > -1)){
				direction = "RTL";
			}
		}
		String cssType =  CSSUtil.getInstance().getCssType();
		
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum );
      out.write("\"></script>\n");
      
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");//No I18N
	// Reads the level of the parent logger; when it is null the script receives the text null,
	// finds no match, and keeps the INFO default of 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The user id for client logging comes from the logged-in credential when there is one; only
	// when no credential exists does the USERID request parameter supply it.
	Credential cred = AuthUtil.getUserCredential();
	if (cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID"); 		// No I18N
		// The parameter is used only when it is non-empty, not the text "null" and has no "@";
		// "42" becomes 42L, "a@b" is ignored, and a non-numeric value such as "abc" throws
		// NumberFormatException.
		if (user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))	// No I18N
		{
			userIDCl = new Long(user);
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to its numeric value; for example curLevStr "WARNING" sets
      // curLev to 900, and an unknown name leaves 800.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // Sets DIRECTION and CSS_TYPE on the parent window so frames share them; isNewPage comes
      // from a request attribute and prints as the text null when absent, which makes isNewUIPage
      // return false.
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
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n  ");
	// Marks the scripts and styles as written for this request; this must follow the writes so the
	// guard above skips them next time.
	request.setAttribute("JS_CSS_LOADED","true");//No i18N
}

	// Under the MSP license the page loads the MSP helper script and stylesheet and sets isMSP
	// true; otherwise it only sets isMSP false.
	if(ServiceDeskUtil.getInstance().isMSPLicense()){
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
	} else {
      out.write("\n  <script>var isMSP = false; </script>\n");
	}
	// The user object is printed as a JavaScript object literal through its string form.
	JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");
	// The user's time zone id may be missing or the text "null"; in both cases the server's
	// default zone id is used instead.
	String timeZoneCode=ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	if(timeZoneCode==null ||  "null".equals(timeZoneCode)){
		TimeZone defaultTime=TimeZone.getDefault();
		timeZoneCode=defaultTime.getID();
     	}
	// An id Java does not recognize makes getTimeZone return GMT, so OFFSET then becomes 0.
	TimeZone stm=TimeZone.getTimeZone(timeZoneCode);
        TimeZone defaultZone=TimeZone.getDefault();

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant and include daylight saving; a
      // user zone of UTC+05:30 gives 19800000, letting the client compare user and server time.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
 // The integration script is added only when the Assets module is enabled and the DC settings are
 // enabled as well.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){ 
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<title>");
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n</head>\n<body>\n");

	// Both ids are required: a missing or non-numeric projectid or milestoneid throws
	// NumberFormatException, which ends the page through the catch block.
	Long projectid = new Long(request.getParameter("projectid"));
	Long milestoneid = new Long(request.getParameter("milestoneid"));
	// On this page the scope is the project and the module is milestone; these values fill the
	// hidden form fields and the task list URL below.
	Long scopeid = projectid;
	String from = "milestone";
	String module = "milestone";
	String associatedEntityID = milestoneid.toString();
	
	// The counts are requested for a one-element list holding the milestone id, and each result
	// map is read by that id.
	ArrayList tasksList  = new ArrayList();
	tasksList.add(milestoneid);
	// The boolean argument picks which count is returned; the true call is stored as completed and
	// the false call as opened.
	Long completed = (Long) TaskSummaryUtils.getInstance().getTaskDataCount(tasksList,module,true).get(milestoneid);
	Long opened = (Long) TaskSummaryUtils.getInstance().getTaskDataCount(tasksList,module,false).get(milestoneid);
	// A milestone with no entry in a count map yields null here, so both counts fall back to 0;
	// that case with both zero later shows the empty-list block.
	if(completed==null){
		completed = 0L;
	}
	if(opened==null){
		opened = 0L;
	}
	
	

      out.write("\n\n\t\t<div id='MileStoneTasks'>\n\n<table width='100%' cellpadding='0' cellspacing='0'>\n\t\t<tr>\n\t\t\t<td >\n\t\t\t\t<div id='MileStoneTaskList_DIV' class='show'>\n\t\t\t\t\t<form name='TaskDetailsForm'  onsubmit=\"return updateFormValues('ShowTaskDetails', this)\" target='SDPHeaderFrame'>\n\t\t\t\t\t\t<div id='ShowTaskDetails_CC_TABLE'>\n                         \n<div class=\"ui-listnav-controls ui-listview-filterbg\" style=\"background:none\">\n\t\t\t\t\t<div class=\"clear proj-listnav-topspace\"></div>\n");

	// Example: projectid 5 and milestoneid 9 give
	// /ShowTaskDetails.cc?from=milestone&module=milestone&scopeid=5&associatedEntityID=9, which is
	// included below as the task table.
	String taskURL = "/ShowTaskDetails.cc?from="+"milestone"+"&module=milestone&scopeid="+projectid+"&associatedEntityID="+milestoneid;
	// Edit and delete rights are checked once for the project and reused; the Boolean results are
	// unboxed in the if statements further down.
	Boolean isTaskEditPermitted = ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"EditProjectTask",projectid,null);
	Boolean isTaskDeletePermitted = ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"DeleteProjectTask",projectid,null);

      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr>\n            <td nowrap=\"nowrap\" valign=\"top\">\n            \n\t");
      // Filter dropdown whose header starts on the Open Tasks label; every item calls
      // updateTaskDetailsView with its value, and the closing script calls
      // selectHeaderForTaskFilter to sync the header.
      out.write("\n\n\n\n<!-- Dropdown code begins -->\n\n<span class=\"ui-combo1 \" id=\"TasksFilterMenu\">\n\n\t<a class=\"parent\" href=\"javascript:void(0)\" id=\"TaskListHdr\">\n\t<em></em><nobr entityid=\"3\" id=\"selected_tasklist_filter\" title=\"\" >");
      out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
      out.write("</nobr>\n\t</a>\n\n\t<div id=\"TasksFilterMenuList\" class=\"ui-combo1-item\" tohide=\"true\" style=\"display:none;\">\n\t\t<ul id=\"tasklist_filter_UL\" class=\"ui-combo1-list\">\n\n\t\t\t<li value=\"MYOPEN\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
      out.write("\"><a id = \"task_filter_0\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
      out.write("\" value = \"MYOPEN\"  onClick=\"return updateTaskDetailsView(this)\" href=\"javascript:void(0)\"  >");
      out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
      out.write("</a></li>\n\n\t\t\t<li value=\"MYOVERDUE\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
      out.write("\"><a id = \"task_filter_1\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
      out.write("\" value = \"MYOVERDUE\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
      out.write("</a></li>\n\n\t\t\t<li value=\"MYDUETODAY\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
      out.write("\"><a id = \"task_filter_2\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
      out.write("\" value = \"MYDUETODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\" >");
      out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
      out.write("</a></li>\n\n\t\t\t");
 // The personal site-visit filters appear only when task site visits are enabled; the same check
 // gates the general site-visit filters further down.
 if(TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) { 
      out.write("\n\t\t\t<li value=\"MYSITEVISITTODAY\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
      out.write("\"><a id = \"task_filter_3\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
      out.write("\" value = \"MYSITEVISITTODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
      out.write("</a></li>\n\n\t\t\t<li value=\"MYSITEVISIT\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
      out.write("\"><a id = \"task_filter_0\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
      out.write("\" value = \"MYSITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
      out.write("</a></li>\n\t\t\t");
 } 
      out.write("\n\t\t\t<li value=\"MYALLTASKS\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
      out.write("\"><a id = \"task_filter_4\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
      out.write("\" value = \"MYALLTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
      out.write("</a></li>\n\n\t\t\t<li value=\"MYPENDING\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
      out.write("\"><a id = \"task_filter_4\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
      out.write("\" value = \"MYPENDING\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
      out.write("</a></li>\n\n\t\t\t<li value=\"OPEN\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
      out.write("\"><a id = \"task_filter_5\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
      out.write("\" value = \"OPEN\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
      out.write("</a></li>\n\n\t\t\t<li value=\"PENDING\" name = \"");
      out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write("\"><a id = \"task_filter_6\" title=\"");
      out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write("\" value = \"PENDING\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write("</a></li>\n\n\t\t\t<li value=\"OVERDUE\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.Overdue"));
      out.write("\"><a id = \"task_filter_7\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.Overdue"));
      out.write("\" value = \"OVERDUE\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.Overdue"));
      out.write("</a></li>\n\n\t\t\t<li value=\"DUETODAY\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.DueToday"));
      out.write("\"><a id = \"task_filter_8\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.DueToday"));
      out.write("\" value = \"DUETODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.DueToday"));
      out.write("</a></li>\n\t\t\t");
 if(TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) { 
      out.write("\n\t\t\t<li value=\"TODAYSITEVISIT\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
      out.write("\"><a id = \"task_filter_9\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
      out.write("\" value = \"TODAYSITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
      out.write("</a></li>\n\n\t\t\t<li value=\"SITEVISIT\" name = \"");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
      out.write("\"><a id = \"task_filter_10\" title=\"");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
      out.write("\" value = \"SITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
      out.write("</a></li>\n\t\t\t");
 } 
      out.write("\n\t\t\t<li value=\"GROUPTASKS\" name = \"");
      out.print(bnd.getString("sdp.tasks.global.grouppending"));
      out.write("\"><a id = \"task_filter_11\" title=\"");
      out.print(bnd.getString("sdp.tasks.global.grouppending"));
      out.write("\" value = \"GROUPTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
      out.print(bnd.getString("sdp.tasks.global.grouppending"));
      out.write("</a></li>\n\t\t\t");
      //  msp:isNotMSP
      NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(NotMSPCheckTag.class);
      _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_isNotMSP_0.setParent(null);
      // doStartTag returns SKIP_BODY to omit the body, EVAL_BODY_INCLUDE to write it straight to
      // out, or another value to have it buffered.
      int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // For the buffered case out is replaced by a body buffer and given to the tag, so the body
        // writes below land in that buffer.
        if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_isNotMSP_0.setBodyContent((BodyContent) out);
          _jspx_th_msp_isNotMSP_0.doInitBody();
        }
        // The body is written once and repeated only while doAfterBody returns EVAL_BODY_AGAIN.
        do {
          out.write("\n\t\t\t<li value=\"UNASSIGNEDTASKS\" name = \"");
          out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
          out.write("\"><a id = \"task_filter_12\" title=\"");
          out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
          out.write("\" value = \"UNASSIGNEDTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
          out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
          out.write("</a></li>\n\n\t\t\t<li value=\"ALLTASKS\" name = \"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\"><a id = \"task_filter_13\" title=\"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\" value = \"ALLTASKS\" href=\"javascript:void(0)\"  onClick=\"return updateTaskDetailsView(this)\">");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("</a></li>\n\t\t\t");
          int evalDoAfterBody = _jspx_th_msp_isNotMSP_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Restores the page writer after a buffered body; without this every later write would go
        // into the tag's buffer.
        if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) out = _jspx_page_context.popBody();
      }
      // SKIP_PAGE stops the page here; the return still runs the finally block, but the handler is
      // not returned to the pool.
      if (_jspx_th_msp_isNotMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      // The handler goes back to the pool only after a normal end, so the next request can reuse
      // it.
      _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
      out.write("\n\t\t\t");
      //  msp:isMSP
      MSPCheckTag _jspx_th_msp_isMSP_0 = (MSPCheckTag) _jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
      _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
      _jspx_th_msp_isMSP_0.setParent(null);
      int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_msp_isMSP_0.setBodyContent((BodyContent) out);
          _jspx_th_msp_isMSP_0.doInitBody();
        }
        do {
          out.write("\n\t\t\t");
 // Only the SDAdmin permission adds the All Tasks item here, so other MSP users see no all-tasks
 // filter.
 if(sdpAuthUtil.isUserPermitted(request,"SDAdmin")) { 
          out.write("\n\t\t\t<li value=\"ALLTASKS\" name = \"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\"><a id = \"task_filter_14\" title=\"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\" value = \"ALLTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("</a></li>\n\t\t\t");
 } 
          out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t");
          int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) out = _jspx_page_context.popBody();
      }
      if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
      out.write("\n\t\t\t<!--li value=\"MYCLOSED\"><a id = \"task_filter_15\"  value = \"MYCLOSED\" href=\"javascript:void(0)\">My Closed Tasks</a></li-->\n\t</div>\n</span>\n\t\t<!-- Dropdown code ends -->\n\t\t\n\n  \n\t\t\t");
      out.write("\n  </td>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" valign=\"top\">\n\t");
      // Actions menu opened by showMenuInDialog; its rows depend on the delete and edit
      // permissions checked above.
      out.write("\n\n<label>\n\t<span class=\"dd-child-ui1\" id=\"TaskActions_span\">\n\n\t\t<span class=\"dd-child-sub\">\n\n\t\t\t<a title=\"");
      out.print(bnd.getString("sdp.tasks.list.actions"));
      out.write("\" onclick=\"javascript:showMenuInDialog('TaskActions_span', 'TaskActions')\" >\n\n\t\t\t\t<label>");
      out.print(bnd.getString("sdp.projects.tooltip.moreactions"));
      out.write("</label>&nbsp;\n\n\t\t\t\t<img border=\"0\" align=\"absmiddle\" class=\"arrow\" src=\"/images/spacer.gif\">\n\t\t\t</a>\n\t\t</span> \n\n\t</span>&nbsp;&nbsp;\n    \n    \n\t<div id=\"TaskActions\" class=\"hide\">\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"actionsmenu1\" style=\"border:2px solid #C7C7C7; border-radius: 4px 4px 4px 4px; width:140px;\">\n\t\t<tbody>\n\n\t\t");
 // Delete runs deleteProjectTasks on TaskDetailsForm and is offered only with the
 // DeleteProjectTask permission.
 if(isTaskDeletePermitted) { 
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskDelete\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.deletetasks"));
      out.write("\" onClick=\"javascript:deleteProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.delete"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
 } 
 // With edit permission the menu offers Close and Organize; Organize also requires module not to
 // be "project".
 if(isTaskEditPermitted) { 
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"closeTask_link\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.closetasks"));
      out.write("\" onClick=\"javascript:closeProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.close"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");
 // Module holds the literal "milestone" on this page, so this test is true and Organize appears
 // whenever edit is permitted.
 if(module!="project"){ 
      out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskOrganize\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.organizetask"));
      // Example: milestone 9 opens /tasks/CUDTaskOrder.jsp?associatedEntityID=9&MODULE=milestone
      // in a 750 by 400 window.
      out.write("\" onClick=\"javascript:NewWindow('/tasks/CUDTaskOrder.jsp?associatedEntityID=");
      out.print(associatedEntityID);
      out.write("&amp;MODULE=");
      out.print(module);
      out.write("','OrganizeTask','750','400','yes','center')\" href=\"javascript:void(0);\"> ");
      out.print(bnd.getString("sdp.common.organize"));
      out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
 } 
 } 
      out.write("\n\t\t</tbody>\n\t\t</table>\n\t</div>    \n</label>\n");
      out.write("\n  </td>\n");
 // The add buttons require the AddProjectTask permission; the same check runs again for the links
 // in the empty-list block.
 if(ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"AddProjectTask",projectid,null)){ 
      out.write("\n\t\t<td nowrap=\"nowrap\" valign=\"top\">\n\t\t<label class=\"ui-button2 ui-button2-pos\">\n\t\t\t<input class=\"ui-button-add2\" type=\"button\" id=\"newTask_link\" title=\"");
      out.print(bnd.getString("sdp.home.reminder.add.tooltip"));
      out.write("\" onClick=\"loadMileStoneTaskForm()\" value=\"");
      out.print(bnd.getString("sdp.project.common.addnew"));
      out.write("\">\n\t\t</label>\n\t\t<label class=\"ui-button2\">\n\t\t\t<input class=\"ui-button-templates\" type=\"button\" id=\"newTaskFromTemplate_link\" title=\"");
      out.print(bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate"));
      // Example: milestone 9 in project 5 opens
      // /ShowTaskTemplateList.cc?ITEMID=9&MODULE=milestone&projectid=5 in a 950 by 500 window.
      out.write("\" onClick=\"NewWindow('/ShowTaskTemplateList.cc?ITEMID=");
      out.print(milestoneid);
      out.write("&MODULE=milestone&projectid=");
      out.print(projectid);
      out.write("','TaskTemplateList','950','500','yes','center')\" value=\"");
      out.print( bnd.getString("sdp.tasks.list.templates") );
      out.write("\">\n\t\t</label>\n");
		
			// When the request carries addNew=SaveAndAddNew, the parent reopens the task form
			// right away so another task can be entered.
			if("SaveAndAddNew".equals(request.getParameter("addNew"))){//No I18N
				
      out.write("\n\t\t\t<script>\tparent.loadMileStoneTaskForm();\t</script>\n");

			}
		
 } 
 // Edit permission also adds the dependency and trigger buttons and the help icon; the dependency
 // button reads the milestone id from an element with id milestoneid.
 if(isTaskEditPermitted){ 
      out.write("\n\n\t\t<label class=\"ui-button2 ui-button2-pos\">\n\t\t\t\n\t\t\t<input class=\"ui-button-dependency\" type=\"button\" id=\"mileTaskDependencies\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.viewandmarkdependencies"));
      out.write("\"  onClick=\"loadTaskDependencies('milestone',document.getElementById('milestoneid').innerHTML)\" value=\"");
      out.print( bnd.getString("sdp.task.details.tabdependencies") );
      out.write("\">\n\n\t\t</label>\n\n\t\t<label class=\"ui-button2\">\n\t\t\t<input type=\"button\" value=\"");
      out.print( bnd.getString("sdp.tasks.trigger") );
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.project.tooltip.starttasks"));
      out.write("\" class=\"ui-button-startnow\" id=\"triggerTask_link\" onClick=\"triggerTasks(document.TaskDetailsForm)\">\n\t\t</label>\n\t\t");
// Header and message for the help layer that explains triggering tasks; they are printed into the
// hidden HelpInfoMessage block.
String infoHeader   = bnd.getString("sdp.tasks.triggertasks.info.header");
String infoMessage  = bnd.getString("sdp.request.template.triggertasks.info");


      out.write('\n');
      out.write('\t');
      out.write('\t');
      // The help icon shows the hidden HelpInfoMessage markup in a dialog that closes on a click
      // outside it.
      out.write("\n\n<img border=\"0\" id='HelpInfoIcon' class=\"helptool-icon-thumb\" style=\"cursor:pointer;position:relative;top:2px;\" src=\"/images/spacer.gif\" onclick=\"showDialog(document.getElementById('HelpInfoMessage').innerHTML, 'closeButton=no, position=relative,closeOnBodyClick=yes')\" >\n\n<div id='HelpInfoMessage' class='hide'>\n\n\t<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"HelpInfoTable\">\n\t\t<tbody>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-tm\">\n\t\t\t\t\n\t\t\t\t\t<span class=\"floatright\">\n\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t</span>\n\t\n\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top:3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n\t\t\t\t\t<span style=\"position:relative;top:4px\"><b>&nbsp;&nbsp;");
      out.print(infoHeader);
      out.write("</b></span>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-tr\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t\t\t<td valign=\"top\" class=\"helptool-content\">\n\t\t\t\t\n\t\t\t\t\t<table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td><span id=\"HelpContentSpan\">");
      out.print(infoMessage);
      out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</tbody>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-br\">&nbsp;</td>\n\t\t\t</tr>\n\t\t</tbody>\n\t</table>\n</div>\n");

	
      out.write("\n\t\t</td>\n");
 } 
      // Hidden fields tell the form handler which entity, scope and module the selected tasks
      // belong to; submitaction starts empty.
      out.write("\n\t\t\n    <td nowrap=\"nowrap\" valign=\"top\" class=\"pleft20\">\n\t\t<input type='hidden' name='submitaction' value=''>\n\t\t<input type='hidden' name='from' value='milestone'>\n\t\t<input type='hidden' name='associatedEntityID' value='");
      out.print(associatedEntityID);
      out.write("'>\n\t\t<input type='hidden' name='scopeid' value='");
      out.print(scopeid);
      out.write("'>\n\t\t<input type='hidden' name='module' value='");
      out.print(module);
      out.write("'>\n\t\n  \n        <span class=\"ui-list-counter floatleft\" id=\"ShowTaskDetails_NAV\"></span>\n        \n   \t</td>\n\t\t</tr>\n\t</table> \n</div>\n\n\n<div id=\"ui-tablelist1\">\n\t");
      // Writes the task table's output into this page's writer without flushing; child_ParentsJSON
      // and TASK_VIEW are read only after this call, so values the included resource stores in
      // them are visible.
      JspRuntimeLibrary.include(request, response, taskURL, out, false);
      out.write("\n</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
 // The empty-list block is written only when both counts are 0, and it starts with class hide.
 if(completed == 0 && opened == 0){ 
      out.write("\n\t\t\t\t\t\t<div id='ShowTaskDetails_CC_EMPTY' class='hide'>\n\t\t\t\t\t\t\t<div class=\"ui-tablelist-nodata\">\n                \t\t\t\t\t\t<div class=\"innner\">\n\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.projects.notasks") );
      out.write('\n');
 // Inside the empty message, add-new and add-from-template links are shown only with add
 // permission.
 if(ProjectPermissionUtil.getInstance().isUserPermittedTo(reqWrapper,"AddProjectTask",projectid,null)){ 
      out.write("\n\t\t\t\t<a href=\"javascript:void(0)\" onclick='loadMileStoneTaskForm()' >");
      out.print( bnd.getString("sdp.project.common.addnew") );
      out.write("</a>,\n\t\t\t\t\n\t\t\t\t");
      out.print( bnd.getString("sdp.task.list.addtaskfromtemplate.prefixmessage") );
      out.write("\n\n\t\t\t\t&nbsp;\"<a href=\"javascript:void(0)\" onclick=\"NewWindow('/ShowTaskTemplateList.cc?ITEMID=");
      out.print(milestoneid);
      out.write("&MODULE=milestone&projectid=");
      out.print(projectid);
      out.write("','TaskTemplateList','950','500','yes','center')\" >");
      out.print( bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate") );
      out.write("</a>\"\t\t\t\t\n");
 } 
      out.write("\n                      \t\t\t\t\t\t</div>\n              \t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t");
 } 
      // Placeholder filled by the add task form; it starts hidden.
      out.write("\n\t\t\t\t\t</form>\n\t\t\t\t</div>\n\t\t\t\t<div id=\"MileStoneTaskForm_DIV\" class='hide'></div>\n\t\t\t\t<div>\n\t\t\t\t\t");
      out.write("\n\n\n\n<div id=\"TaskListLayerOuterDiv\">");
      // Layer for choosing a queue and owner for tasks; it stays hidden until opened, and the save
      // icon submits Inline_TaskForm.
      out.write("\n\n<div style=\"display:none;margin-top:20px;\" class=\"boxsetpanel\" id=\"TaskGroupTechLayer\">\n\t<table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\"><tbody>\n\n\t\t<tr id=\"TaskLayerGroup_Row\">\n\t\t\t<td>\n\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
      out.print(bnd.getString("sdp.common.queue")) ;
      out.write("</label><br>\n                        <div id=\"TaskLayer_Group\" class=\"tasklayeroptn\"> \n\t\t\t\t\t\t\n                          <div id = 'Inline_GROUPID'></div>\n\t\t\t\t\t\t  </div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"TaskLayerOwner_Row\">\n\t\t\t<td class=\"mtop40\">\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
      out.print(bnd.getString("sdp.tasks.Owner")) ;
      out.write("</label><br>\n\t\t\t\t\t  <div id=\"TaskLayer_Owner\" class=\"tasklayeroptn\">\t\t\t\t\t  \t\n\t\t\t\t\t\t<div id = 'Inline_OWNERID'></div>\t\t\t\t\t\t\n\t\t\t\t\t  </div>\n\t\t</td>\n\t\t</tr>\n<tr>\n<td style=\"padding:7px 10px 10px;\">\n\t<div>\n\t\t\t\t\t  ");
      // Toggle between marking and assigning; Assign starts on, and the hidden MarkedStatus field
      // holds Assign to match.
      out.write("\n\n<span selected=\"2\" id='MarkAssignButtonSpan' class=\"togglebtn-cnt\">\n\t\n\t<label class=\"left\" id=\"MarkLabel\">\n\t\t<button type=\"button\" id=\"MarkButton\" onclick=\"setMarkAssigntoggle('Mark', this.form)\" class=\"toggle-btn1-off\">");
      out.print(bnd.getString("sdp.tasks.mark"));
      out.write("</button>\n\t</label>\n\t<label class=\"right\" id=\"AssignLabel\">\n\t\t<button type=\"button\" id=\"AssignButton\" onclick=\"setMarkAssigntoggle('Assign', this.form)\" class=\"toggle-btn1-on tgl-btn-posfix\">");
      out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
      out.write("</button>\n\t</label>\n\n\t<input type='hidden' id='MarkedStatus' name='MarkedStatus' value='Assign'>\n</span>\n");
      out.write("\n\t\t\n\t\t\t\t&nbsp;\n\t\t\t\t<img id=\"TaskLayer_save\" src=\"images/spacer.gif\" class=\"ui-saveicon\" onclick=\"swapGroupTechMarkAssign(null, parent.jQuery('#Inline_TaskForm'));document.Inline_TaskForm.submit();\">&nbsp;\n\t\t\t\t<img id=\"TaskLayer_cancel\" src=\"images/spacer.gif\" class=\"ui-cancelicon\" onclick=\"closeTaskGrpTechLayer()\">\n\t\t\t\t\t  \n\t\t\t\t\t  <div>\n</td>\n</tr>\n\t\t\n\t</tbody></table>\n</div>\n\n");
      // The dependency map from the request attribute is printed as raw JavaScript; when the
      // attribute is absent the script receives null.
      out.write("</div>\n\n<script>\n\tTaskListDependency = new Object();\t\n\tTaskListDependency.child_ParentsJSON = ");
      out.print(request.getAttribute("child_ParentsJSON") );
      // Hidden form used for inline edits of one task; TASKID starts empty and the form posts to
      // TaskDefAction.do in SDPHeaderFrame with the same scope fields as TaskDetailsForm.
      out.write(";\n</script>\n\n<div id=\"EditTaskField\" class='hide'></div>\n<div id=\"DispTaskField\" class='hide'></div>\n\n<div id=\"TaskListInlineCloseIcon\" class='hide'>\t<img onclick=\"closePrevTaskListField();\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\">\t\t\t</div>\n<div id=\"TaskListInlineSaveIcon\" class='hide'> <img class=\"ui-saveicon\" id=\"TaskListSubmit\" src=\"/images/spacer.gif\" onclick=\"updateTaskList(this, true)\">\t\t\t\t\t\t</div>\n<div id=\"TaskListInlineCloseIcon_Date\" class='hide'><img onclick=\"closePrevTaskListField(true);\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\"></div>\n\n<div class='hide'>\n\t<form method=\"post\" name=\"TaskListForm\" target=\"SDPHeaderFrame\" action=\"TaskDefAction.do\">\n\t\n\t\t<input type='hidden' value=\"\" id='TaskList_TaskID' name=\"TASKID\"> \n\t\t<input type='hidden' value=\"");
      out.print(module);
      out.write("\" name=\"module\" id=\"TaskList_Module\">\n\t\t<input type='hidden' name='associatedEntityID' value='");
      out.print(associatedEntityID);
      out.write("'>\n\t\t<input type='hidden' name='from' value='");
      out.print(from);
      out.write("'>\n\t\t<input type='hidden' name='scopeid' value='");
      out.print(scopeid);
      out.write("'>\n\t\t<input type='hidden' name='submitaction' value=''>\n\t\t<input type='hidden' name='SUBREQUEST' value='true'>\n\t</form>\n</div>\n\n<div id=\"OwnerSelectedOption\" class='hide'>\n\t<option value=\"null\" selected=\"selected\"> ");
      out.print( bnd.getString("sdp.tasks.select.owner") );
      out.write(" </option>\n</div>\n\n<div id=\"TaskListStatus_div\" class='hide'>\n\t\n\t<select name=\"STATUSID\" class=\"ui-formcombo\" id='TaskListStatus' onchange=\"updateTaskList(this)\" style=\"width:100px;\">\n\t\t");
      // Status choices come from a status id to name map turned into option elements; each change
      // calls updateTaskList.
      out.print( ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().getStatusID_NameHash(true)) );
      out.write("\n\t</select>\n</div>\n\n<div id=\"TaskListPriority_div\" class='hide'>\n\t\n\t<select name='taskPriority' id='TaskListPriority' onchange=\"updateTaskList(this)\" class='ui-formcombo' style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print( bnd.getString("sdp.requests.newrequest.priority.select") );
      out.write(" --</option>\n\t\t");
      // Priority choices follow a null placeholder option, so no priority is the default.
      out.print( ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().priorityDefinition(null, false)) );
      out.write("\n\t</select>\n</div>\n\n<div id=\"TaskListTaskType_div\" class='hide'>\n\t\n\t<select name='taskType' class=\"ui-formcombo\" id='TaskListTaskType' onchange=\"updateTaskList(this)\" style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
      out.print( bnd.getString("sdp.tasks.selecttasktype") );
      out.write(" --</option>\n\t\t");
      // Task type choices follow a null placeholder option, built from the task type map.
      out.print( ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getTaskTypes(false)) );
      out.write("\n\t</select>\n</div>\n\n<div id=\"GROUPID_Disp_div\" class='hide'>\n\t\n\t<select name=\"GROUPID_Disp\" class=\"ui-formcombo\" id=\"GROUPID_Disp\" onfocus='populateTaskListGrpTech(this)' style=\"width:155px;\">\n\t\t<option value=\"0\" selected=\"selected\"> ");
      out.print( bnd.getString("sdp.change.bulkoperation.selectgroup") );
      out.write(" </option>\n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"TaskList_SiteID\" name=\"TaskList_SiteID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"GROUPID\" name=\"GROUPID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedGroupID\" name=\"MarkedGroupID\">\n</div>\n\n<div id=\"OWNERID_Disp_div\" class='hide'>\n\t\n\t<select name=\"OWNERID_Disp\" id=\"OWNERID_Disp\" class=\"ui-formcombo\" style=\"width:155px;\">\n\t\t<option value=\"null\" selected=\"selected\"> ");
      out.print( bnd.getString("sdp.tasks.select.owner") );
      out.write(" </option>\n\t\t");
      // Owner choices are the users listed for this module and scope, that is, the milestone
      // module and the project id.
      out.print( ProjectConfigUtil.getInstance().getMapAsHtmlOptions(CommonUtil.getInstance().getTaskUserList(module,scopeid)) );
      // Each date field pairs a hidden value, a hidden compare value and a read-only display box;
      // the calendar icon calls initTaskCalendar with the field name.
      out.write("\n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedOwnerID\" name=\"MarkedOwnerID\">\t\t\n\t<input type=\"hidden\" value=\"null\"  id=\"OWNERID\" name=\"OWNERID\">\n</div>\n\n<div id=\"Task_SCHEDULEDSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME\" id=\"Task_SCHEDULEDSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\" listUpdateFuncParam=\"Task_SCHEDULEDSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME_Compare\" id=\"Task_SCHEDULEDSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDSTARTTIME_Display\" name=\"Task_SCHEDULEDSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" alt=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_SCHEDULEDENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME\" id=\"Task_SCHEDULEDENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_SCHEDULEDENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME_Compare\" id=\"Task_SCHEDULEDENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDENDTIME_Display\" name=\"Task_SCHEDULEDENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" alt=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDENDTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME\" id=\"Task_ACTUALSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME_Compare\" id=\"Task_ACTUALSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALSTARTTIME_Display\" name=\"Task_ACTUALSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" alt=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" onclick=\"initTaskCalendar('Task_ACTUALSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME\" id=\"Task_ACTUALENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME_Compare\" id=\"Task_ACTUALENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALENDTIME_Display\" name=\"Task_ACTUALENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" alt=\"");
      out.print( bnd.getString("sdp.common.datechooser") );
      out.write("\" onclick=\"initTaskCalendar('Task_ACTUALENDTIME', true)\"/>\n</div>\n");
      // Copies the rendered MileStoneTasks markup into the parent's MileStoneTasks_DIV, then the
      // navigation counter when the parent has one, then the dependency map, and runs the parent's
      // onload scripts against this window.
      out.write("\n\t\t\t\t</div>\n\t\t\t</td>\n\t\t</tr>\n</table>\n\n\t</div>\n\n<script language=\"javascript\" type=\"text/javascript\">\n\t\t\t\n\tparent.document.getElementById('MileStoneTasks_DIV').innerHTML = document.getElementById('MileStoneTasks').innerHTML;\n\n\tif(parent.document.getElementById('ShowTaskDetails_NAV') != null) {\n\t\tparent.document.getElementById('ShowTaskDetails_NAV').innerHTML = document.getElementById('ShowTaskDetails_Navig').innerHTML;//No i18N\n\t}\n\n\tparent.TaskListDependency = TaskListDependency;\n\n\tparent.execOnLoadScripts(window);\n\n\tparent.document.getElementById('milestone_totalTasks').innerHTML='");
      // The opened count is written into milestone_totalTasks and the completed count into
      // milestone_closedTasks; with no data both show 0.
      out.print(opened);
      out.write("';\n\tparent.document.getElementById('milestone_closedTasks').innerHTML='");
      out.print(completed);
      out.write("<i></i>';\n\tparent.selectHeaderForTaskFilter('");
      // Tells the parent which filter is active, from the TASK_VIEW request attribute; when it is
      // absent the text null is passed.
      out.print( request.getAttribute("TASK_VIEW"));
      out.write("') //NO I18N\n\tparent.loadTaskFilter();\n</script> \t\t\t\t\t\t\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is passed over; any other error drops unflushed output and goes to the
      // page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means output is unbuffered, so there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after the tags, so the page context is
      // always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
