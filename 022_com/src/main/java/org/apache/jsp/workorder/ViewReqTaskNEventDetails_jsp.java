/*
 * Renders an HTML fragment that lists the tasks and events attached to the request named by the
 * woID parameter, then copies that fragment into the parent window. The head part picks
 * stylesheets by user type, portal and locale, and appends the build number to every stylesheet
 * and script URL. The body is built inside the hidden div activityDetails1, only when the Activity
 * module is enabled. Struts logic:present and logic:notPresent tags test the request attributes
 * TaskListView and EventListView, so each list shows either its rows or a no-data message. The tag
 * handlers come from two pools that are created in _jspInit and released in _jspDestroy. A closing
 * script moves the div's markup into the parent's activityDetails element and drops the add links
 * when the parent reports isWoParent as 'false'.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.util.ActivityListViewForModules;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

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

public final class ViewReqTaskNEventDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the four included fragments this page depends on, filled once in the static block and
   * reported by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/../activity/ActivityTaskInclude.jspf");
    _jspx_dependants.add("/workorder/../activity/ActivityEventInclude.jspf");
  }

  /**
   * Pool of logic:present handlers, shared by the task and event sections; handlers are borrowed
   * per request and handed back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name_nobody;
  /**
   * Pool of logic:notPresent handlers, used the same way as the present pool; both must be set up
   * by _jspInit before any request is served.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_name_nobody;

  /**
   * Turns the dependency list into a map from each path to -1L; the merge function keeps the first
   * entry if a path repeats, and a null list gives null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Escapes the five characters that can end HTML text or a quoted attribute of either quote
   * style, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null stays null, and JspWriter.print
   * then writes the text null.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // Starts at the input length, and the builder grows as entities widen the text, e.g. one '<'
    // becomes the four characters &lt;.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Both pools are built from the servlet config here, so _jspService depends on this having run
   * first.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers; after this neither pool may hand out tags.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name_nobody.release();
    _jspx_tagPool_logic_notPresent_name_nobody.release();
  }

  /**
   * Each call builds its own page context and writer, renders head and body in one pass, and
   * always hands the page context back in the finally block.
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
      // The content type is set before the page context and writer exist, so the UTF-8 charset
      // governs everything written afterward.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are the servlet, request, response, no error page URL, session required, an
      // 8192-byte buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

     
      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// A fromPage request attribute selects a UTF-8 Content-Type meta tag; without it the page instead
// gets an IE=Edge compatibility meta tag.
if(request.getAttribute("fromPage") != null){ 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
} else{ 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
} 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");

        // Resource bundle for this request; every visible label below is looked up through it by
        // key.
        SDResourceBundle bnd = new SDResourceBundle(request);

      out.write('\n');
      // buildNum is added as a query string, e.g. style.css?<build>, so each new build changes
      // every asset URL.
      java.lang.String buildNum = SDDataManager.getInstance().getBuildNumber();
      SDAuthorizationUtil sdUtil= SDAuthorizationUtil.getInstance();

      out.write('\n');
            java.lang.String sdUserType = (String)session.getAttribute("userType");
            String defaultThemeLink = "/style/default-theme.css";
            String scpimagesLink = "/style/scpimages.css";
            Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
            JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
            
            // Only a Requester with a portal ID gets the portal's own theme, e.g. portal 5 gives
            // /custom/style/themes_5.css with the grey image sheet; everyone else keeps the
            // default pair.
            if("Requester".equals(sdUserType) && sessionPortalID != null){
            defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
            scpimagesLink = "/style/scpgreyimages.css"; 
            }
            ServiceDeskUtil.getInstance().getDidNumber();

      out.write("\n<script>var scp_obj = ");
      // The JSON object is written unquoted, so the browser reads it as an object literal assigned
      // to scp_obj.
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
            // Printed inside quotes below, so the script sees the string 'true' or 'false' rather
            // than a boolean.
            boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
      Locale loc = ResourcesUtil.getInstance().getLocale(request);
      java.lang.String cssLink = "/style/style.css";
      // A language of zh, trimmed and in any case, switches to the Chinese stylesheet; every other
      // locale uses style.css.
      if((loc != null) && (loc.getLanguage().trim().equalsIgnoreCase("zh"))) { cssLink = "/style/style_zh.css";}         // NO I18N
      // Marks in the request that the stylesheets for this response have been written.
      request.setAttribute("CSS_SET", "true");
      out.write("\n<script>var isPortalEnabled = '");
      out.print(isPortalEnabled);
      out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      // Because var declarations are hoisted, these checks read undefined instead of throwing, and
      // they keep any values a page has already set before includeSDPScripts is called.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      // The locale's string form, e.g. en_US, is passed to includeSDPScripts as its last argument.
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // This div is hidden; it only serves as the source that the closing script copies into the
      // parent.
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n<div id=\"activityDetails1\" class='hide' ><br>\n\n\t");
      // When the Activity module is off, no tables are written, but the closing script still runs
      // and copies the near-empty div.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Activity")){
		String woId = request.getParameter("woID");
		// the request id ends up inside href attributes, so keep it URL-safe
		if(woId != null){
			// For example, an id of 12 3 becomes 12+3; a missing parameter stays null and is
			// joined into the URLs as the text null.
			woId = URLEncoder.encode(woId, "UTF-8");
		}
		// Both links carry the same encoded id and differ only in path and action, e.g. woID 42
		// gives TaskDef.do?requestID=42&action=reqTaskIntegration.
		String taskUrl = "TaskDef.do?requestID="+woId+"&action=reqTaskIntegration";
		String eventUrl = "EventDef.do?requestID="+woId+"&action=reqEventIntegration";
      out.write("\n \n <table width=\"99%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"marginTopTen\">\n          <tr>\n            <td class=\"bx_topleft\"></td>\n            <td class=\"bx_topmid\"><table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"2\" style=\"padding:1px;\">\n                <tr>\n\t\t\t<td width=\"80%\" class=\"newacTitle\">");
      out.print(bnd.getString("sdp.inventory.wsRtPanel.tasks"));
      out.write("</td>\n\t\t\t");
// The add-task link appears only with the CreateActivities permission; the event section repeats
// the same check.
if(sdUtil.isUserPermitted(request, "CreateActivities")){
      out.write("\n\t\t\t<td align=\"right\"><a  id=\"addNewTask\" href=\"");
      out.print(taskUrl);
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.itil.common.addtask"));
      out.write("\" class=\"linkborder\" >");
      out.print(bnd.getString("sdp.tasks.globle.NewTask"));
      out.write("</a></td>\n\t\t\t");
}
      out.write("\n                </tr>\n                </table></td>\n            <td align=\"right\" class=\"bx_topright\"></td>\n          </tr>\n          <tr>\n\t  <td style=\"height:21px; padding:0px;\" colspan=\"6\" align=\"left\" class=\"bx_shadow\">\n\t\t  \t\n\t   \t\t<div>\n\t\t\t\t");
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_0 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setName("TaskListView");
      _jspx_th_logic_present_0.setScope("request");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      // doStartTag returns SKIP_BODY when the attribute is absent, and then no task rows are
      // written.
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n  <tr class=\"headligreenBg\">\n    <td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.itil.common.title"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("scp.activity.associatedTo"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.requests.MergeReq.assignTo"));
          out.write("</td>\n    <td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.requests.common.duedate"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.requests.common.status"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.requests.common.priority"));
          out.write("</td>\n  </tr>\n");
 
		// The attribute maps Long keys to insertion-ordered maps of Long to row objects; rows for
		// every outer key are flattened into one table. Hashtable enumeration order is not
		// defined, but within each inner map rows keep their insertion order.
		Hashtable taskRows = (Hashtable)request.getAttribute("TaskListView");
		Enumeration taskKeys = taskRows.keys();
		while(taskKeys.hasMoreElements()){
			Long responseId = (Long)taskKeys.nextElement();
			
  	    	LinkedHashMap linkHash = (LinkedHashMap)taskRows.get(responseId);
  
            Set set = linkHash.keySet();
                    Iterator it = set.iterator();
		    	while(it.hasNext()){
               			 	Long userId = (Long) it.next();		
			 	ActivityListViewForModules actListFormodules = (ActivityListViewForModules)linkHash.get(userId);
				
			 	String title =  actListFormodules.title;
			 	String associatedTo = actListFormodules.associatedTo;
			 	String assignedTo = actListFormodules.assignedTo;
			 	String status = actListFormodules.status;
			 	String priority = actListFormodules.priority;
			 	String dueDate = actListFormodules.dueDate;
        		// The inner-map key becomes the activity id, e.g. key 17 gives
        		// Activity.do?action=viewTask&activityId=17&.
        		String taskViewUrl = "Activity.do?action=viewTask&activityId="+userId+"&";

      out.write("\n\t<tr class=\"headligreenBg\">\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;<a href=\"");
      out.print(taskViewUrl);
      out.write("\">");
      // Title, assignee, status and priority pass through escapeHtml; the due date is printed
      // unchanged.
      out.print(escapeHtml(title));
      out.write("</a></td>\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;");
      // associatedTo holds a bundle key, so the cell shows the translated label instead of the raw
      // value.
      out.print(bnd.getString(associatedTo));
      out.write("</td>\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(escapeHtml(assignedTo));
      out.write("</td>\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(dueDate);
      out.write("</td>\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(escapeHtml(status));
      out.write("</td>\n\t  <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(escapeHtml(priority));
      out.write("</td>\n\t</tr>\n\t\t\t");
}} 
      out.write("\n</table>\n");
          // The body repeats only when doAfterBody returns EVAL_BODY_AGAIN; otherwise the loop
          // ends after one pass.
          int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE stops the page at once; the return skips all later output, but the finally block
      // still releases the page context.
      if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_nobody.reuse(_jspx_th_logic_present_0);
      out.write('\n');
      //  logic:notPresent
      org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_0 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_name_nobody.get(org.apache.struts.taglib.logic.NotPresentTag.class);
      _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_0.setParent(null);
      _jspx_th_logic_notPresent_0.setName("TaskListView");
      _jspx_th_logic_notPresent_0.setScope("request");
      int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
      if (_jspx_eval_logic_notPresent_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n<tr> \n<td height=\"0\" colspan=\"6\" nowrap align=\"center\" class=\"bx_Msgtxt\"><br>");
          out.print(bnd.getString("sdp.home.reminder.noDataErr"));
          out.write("</td>\n</tr>\n</table>\n");
          int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_notPresent_name_nobody.reuse(_jspx_th_logic_notPresent_0);
      out.write('\n');
      // Closes the task box and opens the event box, which follows the same layout, permission
      // check and present/notPresent pairing as the task box.
      out.write("\n\t\t\t</div>\n\t\t\t</td>\n\t  </tr>\n          <tr>\n            <td class=\"bx_btmleft\">&nbsp;</td>\n            <td class=\"bx_btmmid\">&nbsp;</td>\n            <td class=\"bx_btmright\">&nbsp;</td>\n          </tr>\n\t</table>\n\n\t  <table width=\"99%\" border=\"0\" align=\"center\" class=\"marginTopTen\" cellpadding=\"0\" cellspacing=\"0\">\n          <tr>\n            <td class=\"bx_topleft\"></td>\n            <td class=\"bx_topmid\"><table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"2\" style=\"padding:1px;\">\n                <tr>\n\t\t\t<td width=\"80%\" class=\"newacTitle\">");
      out.print(bnd.getString("sdp.events.events"));
      out.write("</td>\n\t\t\t");
if(sdUtil.isUserPermitted(request, "CreateActivities")){
      out.write("\n\t\t\t<td align=\"right\"><a id=\"addNewEvent\" href=\"");
      out.print(eventUrl);
      out.write("\" title=\"");
      out.print(bnd.getString("sdp.global.addevent"));
      out.write("\" class=\"linkborder\" >");
      out.print(bnd.getString("scp.activity.event.newEvent"));
      out.write("</a></td>\n\t\t\t");
}
      out.write("\n                </tr>\n                </table></td>\n            <td align=\"right\" class=\"bx_topright\"></td>\n          </tr>\n          <tr>\n\t    <td style=\"height:21px; padding:0px;\" colspan=\"6\" align=\"left\" class=\"bx_shadow\">\n\n\t\t    \t<div id=\"eventListViewInContract\">\n\t\t\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      //  logic:present
      org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_1 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_name_nobody.get(org.apache.struts.taglib.logic.PresentTag.class);
      _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_1.setParent(null);
      _jspx_th_logic_present_1.setName("EventListView");
      _jspx_th_logic_present_1.setScope("request");
      int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
      if (_jspx_eval_logic_present_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n  <tr class=\"headligreenBg\">\n    <td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.itil.common.title"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("scp.activity.associatedTo"));
          out.write("</td>\n    <td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.Templates.listview.createdby"));
          out.write("</td>\n    <td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.contract.listView.FDate"));
          out.write("</td>\n    <td width=\"17.5%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.contract.listView.TDate"));
          out.write("</td>\n    <td width=\"17.5%\" height=\"20\" class=\"fontBlackBold\">&nbsp;&nbsp;");
          out.print(bnd.getString("sdp.inventory.detailWS.location"));
          out.write("</td>\n  </tr>\n");
 
// Uses the same nested map shape as TaskListView, with rows flattened into one table in the same
// order rules.
Hashtable eventRows = (Hashtable)request.getAttribute("EventListView");
Enumeration eventKeys = eventRows.keys();
while(eventKeys.hasMoreElements()){
	Long responseId = (Long)eventKeys.nextElement();
	
     	LinkedHashMap linkHash = (LinkedHashMap)eventRows.get(responseId);

    Set set = linkHash.keySet();
  	Iterator it = set.iterator();
  	
    	while(it.hasNext()){
               	Long userId = (Long) it.next();		
        	
        	ActivityListViewForModules actListFormodules = (ActivityListViewForModules)linkHash.get(userId);
        	
		String title =  actListFormodules.title;
		String associatedTo = actListFormodules.associatedTo;
		// The Created By column is filled from the row's assignedTo field.
		String createdBy = actListFormodules.assignedTo;
		String startDate = actListFormodules.startDate;
		String dueDate = actListFormodules.dueDate;
		String location = actListFormodules.location;
		// The inner key again serves as the activity id, this time with the viewEvent action.
		String eventViewUrl = "Activity.do?action=viewEvent&activityId="+userId+"&";

      out.write("\n\t\t\t  <tr class=\"headligreenBg\">\n\t\t\t    <td height=\"20\" class=\"oddRow\">&nbsp;<a href=\"");
      out.print(eventViewUrl);
      out.write("\">");
      out.print(escapeHtml(title));
      out.write("</a></td>\n                            <td height=\"20\" class=\"oddRow\">&nbsp;");
      // As in the task table, associatedTo is a bundle key and is shown translated.
      out.print(bnd.getString(associatedTo));
      out.write("</td>\n\t\t\t    <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(escapeHtml(createdBy));
      out.write("</td>\n\t\t\t    <td height=\"20\" class=\"oddRow\">&nbsp;");
      // The start and due dates fill the from and to columns and are printed without escaping;
      // title, creator and location are escaped.
      out.print(startDate);
      out.write("</td>\n\t\t\t    <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(dueDate);
      out.write("</td>\n\t\t\t    <td height=\"20\" class=\"oddRow\">&nbsp;");
      out.print(escapeHtml(location));
      out.write("</td>\n\t\t\t  </tr>\n\t\t\t");
}} 
      out.write("\n</table>\n");
          int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_present_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_present_name_nobody.reuse(_jspx_th_logic_present_1);
      out.write('\n');
      //  logic:notPresent
      org.apache.struts.taglib.logic.NotPresentTag _jspx_th_logic_notPresent_1 = (org.apache.struts.taglib.logic.NotPresentTag) _jspx_tagPool_logic_notPresent_name_nobody.get(org.apache.struts.taglib.logic.NotPresentTag.class);
      _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
      _jspx_th_logic_notPresent_1.setParent(null);
      _jspx_th_logic_notPresent_1.setName("EventListView");
      _jspx_th_logic_notPresent_1.setScope("request");
      int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
      if (_jspx_eval_logic_notPresent_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n<tr> \n<td height=\"0\" colspan=\"6\" align=\"center\" nowrap class=\"bx_Msgtxt\"><br>");
          out.print(bnd.getString("sdp.events.noeventavailable"));
          out.write("</td>\n</tr>\n</table>\n");
          int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_notPresent_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_logic_notPresent_name_nobody.reuse(_jspx_th_logic_notPresent_1);
      out.write('\n');
      out.write("</td>\n\t\t\t</div>\n\t  </tr>\n          <tr>\n            <td class=\"bx_btmleft\">&nbsp;</td>\n            <td class=\"bx_btmmid\">&nbsp;</td>\n            <td class=\"bx_btmright\">&nbsp;</td>\n          </tr>\n  </table>\n\t");
      }
      // The script copies the hidden div's markup into the parent's activityDetails element, so
      // the page expects a parent window that provides that element, $Val and jQuery. When
      // isWoParent is 'false', the parent's copies of the add-task and add-event links are
      // removed.
      out.write("\n\t  </td></tr>\n\t  </table>\n\t\t\t\n</div>\n<script>\n\tparent.document.getElementById(\"activityDetails\").innerHTML = document.getElementById(\"activityDetails1\").innerHTML;\n\tvar isWoParent = parent.$Val('isWoParent'); //No I18N\n\tif(isWoParent === 'false'){\n\t\tparent.jQuery('#addNewTask,#addNewEvent').remove();\n\t}\n</script>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException passes through quietly; for any other error, buffered output is
      // discarded before the page context handles the exception.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
