/*
 * Serves an HTML fragment for a task widget: a header with add and show-all links, then the task
 * sidebar markup, client-side Handlebars helpers and templates, and a ready handler that starts
 * the combined view for technicians. Each request runs _jspService, which sets up a page context,
 * includes a list resource, works out the user's saved task filter into a request attribute, and
 * writes markup whose labels come from two request-scoped resource bundles. The filter label is
 * read back from the request when the filter button is written, so the filter step must run first.
 * Errors other than SkipPageException clear any buffered output and go to the page context's error
 * handling, and the page context is released in every case.
 */
package org.apache.jsp.tasks;

import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.PersonalizationUtil;
import com.calvodex.servicedesk.customfilter.util.CustomFilterUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * One servlet instance serves all requests, so per-request state lives only in locals of
 * _jspService; the instance fields are written once in _jspInit.
 */
public final class TasksSummary_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances; supplies and later takes back the PageContext for each request.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Static map of the two included resources this page depends on, each paired with a long value;
   * getDependants hands out this live map rather than a copy.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(2);

  /**
   * Set in _jspInit from the servlet's application context, so it is only available after init has
   * run.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // The keys are the resource paths whose content is written into this page; the second one
    // matches the navigation markup written near the end of _jspService.
    _jspx_dependants.put("/jsp/combined-view.jsp", 1554989159000L);
    _jspx_dependants.put("/jsp/navigation-component.jspf", 1554989159000L);
  }

  /**
   * Returns the shared static map itself, so a caller that changes it changes what every instance
   * reports.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per instance before any request; both lookups go through getServletConfig, so the
   * servlet must already be initialised with its config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release here: the only per-request resource, the PageContext, is released in the
   * finally block of _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole fragment in one pass. The order matters: the include comes first, then the
   * header, then the filter lookup, then the markup that reads the filter attribute, then the
   * ready script.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Declared outside the try so that the catch and finally blocks can still see whatever was set
    // before a failure; a null page context at that point makes the catch skip error handling.
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the writer is obtained from the page context, so the UTF-8 charset applies to
      // everything written below.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on. Because of the buffer, clearBuffer in the catch can discard at most the
      // last unflushed 8192 characters; anything already auto-flushed has been sent.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // The session is created if missing, because the page context was requested with a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n");
      // The included resource writes into the same response ahead of the widget markup; flush is
      // false, so the buffer is not flushed before the include.
      JspRuntimeLibrary.include(request, response, "/DummyListView.cc", out, false);
      out.write('\n');

	// This bundle is used only for the header labels; the rest of the page uses the separate
	// bundle created further down for the same request.
	SDResourceBundle headerBundle = new SDResourceBundle(request);

      // The count span is written empty with id task_tot_cnt, so its number has to be filled in on
      // the client.
      out.write("\n<div class=\"widget-bg\">\n    <div class=\"widget-header\">\n        <h4 class=\"new-header pl20\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-file pos-abs left10 icon-md vsub\"></span>");
      out.print(headerBundle.getString("sdp.home.mytasks.label"));
      out.write(" (<span id=\"task_tot_cnt\"></span>)</h4>\n        <div class=\"pos-abs top10 right0 widget-menu\">\n\t\t\t<a href=\"javascript:void(0);\" class=\"btn btn-default btn-sm mr10\" title='");
      out.print(headerBundle.getString("sdp.home.reminder.add.tooltip"));
      // Opens the new-task form in a dialog; the dialog title is the localized heading, spliced
      // directly into the option string after title=.
      out.write("' rel=\"uitooltip\" onClick=\"showURLInDialog('/TaskDefAction.do?submitaction=NewTask&SUBREQUEST=true&from=HomeTaskSummary&module=general', ' top=100, left=10, height=450, width=1040, title=");
      out.print(headerBundle.getString("sdp.home.reminderDisplay.heading"));
      out.write(",position=absmiddle' )\" class='linkborder'> <span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span> ");
      out.print(headerBundle.getString("sdp.common.addnew"));
      // Plain link to the full task list page, unlike the add button, which uses a dialog.
      out.write("</a>\n\t\t\t<a href=\"/TaskDetails.cc\" class='btn btn-default btn-sm mr10'> ");
      out.print(headerBundle.getString("common.showall"));
      out.write("</a>\n\t\t</div>\n    </div>\n    <div class=\"widget-panel p0\">\n\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// Second bundle for the same request; it supplies every label from here to the end of the
	// page, including the filter name.
	SDResourceBundle bundle = new SDResourceBundle(request);
	// Looked up here but only used later, to decide whether the ALLTASKS filter entry is written.
	SDAuthorizationUtil authUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	// Default filter id, kept whenever the saved personalization cannot be read or has no filter
	// value.
	String filterid = "4";
	// Maps filter ids of the task module to either a bundle key or a literal display name; both
	// cases are handled below.
	Map<String, String> filterMap = CustomFilterUtil.getInstance().getFilterAsMap("task");
	JSONObject listinfo = null;
	try{
		// The personalization key is made per user from the prefix and the user id. Any failure
		// here, such as nothing saved, a value that does not parse as JSON or a missing "filter"
		// field, is swallowed, and filterid keeps its last value.
		listinfo = new JSONObject(PersonalizationUtil.getInstance().getUserPersonalization("taskview_sidebar_" + ServiceDeskUtil.getInstance().getUserId(), "list_info"));
		filterid = listinfo.getString("filter");
	}catch(Exception e){		
	}	
	// Example: saved {"filter":"7"} with "7" present in filterMap gives the bundle text for the
	// mapped key; if "7" is absent, the all-tasks label is used instead.
	if(filterMap.containsKey(filterid)){
		try{
			// First treats the mapped value as a bundle key; if that lookup throws, the catch
			// below stores the mapped value itself as the name.
			request.setAttribute("Task_Filter_Name",bundle.getString(filterMap.get(filterid).toString()));
		}catch(Exception e){
			// Fallback for mapped values that are literal names rather than bundle keys; these are
			// stored unchanged and only HTML-encoded later, when they are written.
			request.setAttribute("Task_Filter_Name",filterMap.get(filterid));
		}
		
	}else{
		// Any id that is not in the map, including the default "4" when the map lacks it, shows
		// the all-tasks label.
		request.setAttribute("Task_Filter_Name",bundle.getString("common.alltasks"));
	}

      // Builds a client-side lookup from column key to localized label. Each label is placed
      // inside single quotes in the script, and the //NO I18N markers end up as JavaScript
      // comments in the output.
      out.write("\n<script type=\"text/javascript\">\nvar taskViewColumnList = {\n\t\t  \"created_by\"             : '");
      out.print(bundle.getString("sdp.project.taskattribute.createdby"));
      out.write("'      ,        //NO I18N\n\t\t  \"percentage_completion\"  : '");
      out.print(bundle.getString("sdp.app.tasks.percentageCompletion"));
      out.write("'       ,        //NO I18N\n\t\t  \"associated_entity\"      : '");
      out.print(bundle.getString("sdp.reports.tasks.module"));
      out.write("'                 ,        //NO I18N\n\t\t  \"task_type\"              : '");
      out.print(bundle.getString("sdp.requests.dctask.type"));
      out.write("'                 ,        //NO I18N\n\t\t  \"additional_cost\"        : '");
      out.print(bundle.getString("sdp.reports.tasks.additionalcost"));
      out.write("'         ,        //NO I18N\n\t\t  \"actual_end_time\"        : '");
      out.print(bundle.getString("sdp.tasks.ActualEndTime"));
      out.write("'                  ,        //NO I18N\n\t\t  \"priority\"               : '");
      out.print(bundle.getString("sdp.requests.common.priority"));
      out.write("'             ,        //NO I18N\n\t\t  \"owner\"                  : '");
      out.print(bundle.getString("sdp.tasks.Owner"));
      out.write("'                          ,        //NO I18N\n\t\t  \"actual_start_time\"      : '");
      out.print(bundle.getString("sdp.tasks.ActualStartTime"));
      out.write("'                ,        //NO I18N\n\t\t  \"estimated_effort\"       : '");
      out.print(bundle.getString("sdp.project.taskattribute.estimatedeffort"));
      out.write("',        //NO I18N\n\t\t  \"scheduled_start_time\"   : '");
      out.print(bundle.getString("sdp.tasks.ScheduledStartTime"));
      out.write("'             ,        //NO I18N\n\t\t  \"scheduled_end_time\"     : '");
      out.print(bundle.getString("sdp.tasks.ScheduledEndTime"));
      out.write("'               ,        //NO I18N\n\t\t  \"status\"                 : '");
      out.print(bundle.getString("sdp.project.taskattribute.statusid"));
      out.write("'       ,        //NO I18N\n\t\t  \"group\"                  : '");
      out.print(bundle.getString("sdp.reports.tasks.group"));
      out.write("'                  ,        //NO I18N\n\t\t  \"created_date\"           : '");
      out.print(bundle.getString("sdp.project.taskattribute.createddate"));
      // The account column is added only when the page-level isMSP variable is truthy; this script
      // reads that variable but does not define it, so it must already exist when the script runs.
      out.write("'                           //NO I18N\n\t\t};\n\t\t\n\tif(isMSP){\n\t\ttaskViewColumnList.account='");
      out.print(bundle.getString("sdp.msp.common.account"));
      // These helpers run as soon as the script loads, so Handlebars and jQuery must already be on
      // the page. getColumnValue picks, in order: a translated module name, or "-" when the name
      // is the empty string; an object's name; "-" for an empty value; display_value; otherwise
      // the string with HTML tags stripped. ifColumnNeeded renders its block only if the column
      // has a label and taskcombinedViewObj.listInputData.taskViewColumnShow marks it true, so
      // that object must be set up before any row template is rendered.
      out.write("'\n\t}\t\n\t\n\tHandlebars.registerHelper(\"getColumnName\", function(name) {                                                                                                                           //NO I18N\n\t  return taskViewColumnList[name] != null ? taskViewColumnList[name] : null;\n\t});\n\n\tHandlebars.registerHelper(\"getColumnValue\", function(task ,col) {                                                                                                                               //NO I18N\n\t  \tvar item = task[col];\n\t\tif(col === \"associated_entity\"){\n\t\t\tvar entity_name  = task[col];\n\t\t\treturn entity_name != \"\" ? window.translate(\"sdp.report.task.module.\"+entity_name) : \"-\"; \n\t\t}\n\t\treturn (item!= null && item.name != null) ? item.name : jQuery.isEmptyObject(item) ? \"-\" : item.display_value != null ? item.display_value : item.replace(/<\\/?[^>]+(>|$)/g,\"\");\n\t});\n\n\tHandlebars.registerHelper('ifColumnNeeded', function(item, options) {//NO I18N\n\t\t  var taskViewColumnShow = taskcombinedViewObj.listInputData.taskViewColumnShow;\n");
      // isStatusFlagNeed compares scheduled_end_time.value with the current time in milliseconds.
      // For example, a value below Date().valueOf() means the end time has passed and a warning
      // icon is returned; otherwise it returns an empty string. eachSorted sorts the array it is
      // given in place, so the caller's allowed-values list keeps the new order.
      out.write("\t\t  var columnName = taskViewColumnList[item] != null ? taskViewColumnList[item] : null;\n\t\t  var showColumn = taskViewColumnShow[item] != null ? taskViewColumnShow[item] : false;\n\t\t  if(columnName != null && showColumn == true) {\n\t\t    return options.fn(this);\n\t\t  }\n\t});\n\t\n\tHandlebars.registerHelper(\"isStatusFlagNeed\", function(parent) {                                                                                                                  //NO I18N\n\t  if(parent != null && parent.scheduled_end_time != null && parent.scheduled_end_time.value < new Date().valueOf() )\n\t  {\n\t    return new Handlebars.SafeString(\"<span class='list-sprite icon-sm flag-warning-icon'></span>\");\n\t  }\n\t  else\n\t  {\n\t    return \"\";\n\t  }\n\t});\n\tHandlebars.registerHelper(\"eachSorted\", function(context, options) {                                                                                                                  //NO I18N\n\t\t  var fn = options.fn;\n\t\t  var ret = \"\", data, output = '';\n\t\t  if (options.data) {\n\t\t    data = Handlebars.createFrame(options.data);\n");
      // eachSorted compares upper-cased names, so "b" and "A" come out as "A", "b". Helpers are
      // registered before combined-view.js loads, so they already exist when that script compiles
      // the templates that follow.
      out.write("\t\t  }\n\t\t  context = context.sort(function(a, b) {\n\t            var nameA = a.name.toUpperCase(); // ignore upper and lowercase\n\t\t\t\tvar nameB = b.name.toUpperCase(); // ignore upper and lowercase\n\t\t\t\tif (nameA < nameB) {\n\t\t\t\t   return -1;\n\t\t\t\t}\n\t\t\t\tif (nameA > nameB) {\n\t\t\t\t    return 1;\n\t\t\t\t}\n\t\t\t\treturn 0;\n\t      });\n\t\t  \n\t\t  for(var i=0, j=context.length; i<j; i++) {\n\t\t      output += options.fn(context[i]);\n\t\t  }\n\t\t    return output;\n\t});\n</script>\n<script type=\"text/javascript\" src=\"/scripts/combined-view.js\"></script>\n<script id=\"taskview-row-template\" type=\"text/x-handlebars-template\">\n  {{#each tasks as |task|}}\n  \t<div id=\"taskview-sidebar-row-{{task.id}}\" class=\"cv-task-item p10 pos-rel\">\n      <a class=\"text-overflow\" title=\"{{task.title}}\" href=\"javascript:void(0)\" onclick=\"javascript:showURLInDialog('TaskDefAction.do?submitaction=viewTask&amp;TASKID={{task.id}}&amp;from=QuickLink', ' top=100, left=10, height=600, width=1120, title=");
      out.print(bundle.getString("sdp.project.gantt.actionattribute.viewtaskdetails"));
      // The nested ../ paths reach the template's root data from inside two each blocks; the row
      // layout uses full width only when the root module is 'home'.
      out.write(",position=absmiddle,modal=yes');\">&#35;{{task.id}}&nbsp;-&nbsp;{{task.title}}</a>\n        <div class=\"col-lg-row-2 mt10 clearfix\">\n        {{#each ../taskViewColumnIndex as |column|}}\n          {{#ifColumnNeeded column}}\n            {{#if (compare ../../../module 'home')}} ");
      // In the 'home' module each row gets a close button. In any other module it gets edit and
      // delete icons instead; both call taskcombinedViewObj with the task id.
      out.write("\n            <div class=\"clearfix full-width\">\n            \t{{else}}\n            \t<div class=\"clearfix\">\n            \t{{/if}}\n            \t<label class=\"text-muted pull-left mb5 mr5\">{{getColumnName column}} : </label>\n\t\t\t\t<span class=\"text-color6\">\n\t\t\t\t\t{{#if (compare column 'status')}}\n\t\t\t\t\t\t{{isStatusFlagNeed task column}}\n                    {{/if}}\n\t\t\t\t\t{{getColumnValue task column}}\n\t\t\t\t</span>\n\t\t\t</div>\n          {{/ifColumnNeeded}}\n        {{/each}}\n      </div>\n      <div class=\"clearfix pos-abs task-act-btns\">\n      \t{{#if (compare ../module 'home')}}\n\t\t\t<a href=\"javascript:void(0)\" onclick=\"taskcombinedViewObj.closeTask({{id}});\" class='btn btn-default btn-sm mr10 mt10' title=\"");
      out.print(bundle.getString("sdp.home.reminder.changestatus.tooltip"));
      out.write("\"> ");
      out.print(bundle.getString("sdp.common.close"));
      out.write("</a>\n\t\t{{else}}\n        \t<span class=\"sdp-glyph sdp-glyph-edit2 cursor-pointer mr10\" title='");
      out.print(bundle.getString("sdp.change.list.edit"));
      out.write("' onclick=\"javascript:showURLInDialog('TaskDefAction.do?submitaction=viewTask&amp;TASKID={{id}}&amp;from=QuickLink', ' top=100, left=10, height=600, width=1120, title=");
      out.print(bundle.getString("sdp.project.gantt.actionattribute.viewtaskdetails"));
      out.write(",position=absmiddle,modal=yes' ,taskcombinedViewObj.editClickWrapper);\"></span>\n        \t<span class=\"sdp-glyph sdp-glyph-trash-fill cursor-pointer\" onclick=\"javascript:taskcombinedViewObj.taskViewSidebarDeleteTask({{id}});\" title='");
      out.print(bundle.getString("sdp.requests.config.delete"));
      // The else branch of the each block renders when the tasks list is empty: an empty-state
      // message plus an add link for 'home' or a new-task button for other modules.
      out.write("'></span>\n        {{/if}}\n      </div>\n  \t</div>\n\t{{else}}\n\t\t<div class=\"display-table full-width\" style=\"height: 100%;\">\n        <div class=\"display-cell vmiddle text-center\"><p><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-task-add icon-lg\"></span></p><p>");
      out.print(bundle.getString("task.nolist"));
      out.write("</p>\n        \t{{#if (compare ../module 'home')}}");
      out.write("\n        \t<a href=\"javascript:void(0);\" class=\"btn btn-default btn-sm mr10\" title='");
      out.print(bundle.getString("sdp.home.reminder.add.tooltip"));
      out.write("' rel=\"uitooltip\" onClick=\"showURLInDialog('/TaskDefAction.do?submitaction=NewTask&SUBREQUEST=true&from=HomeTaskSummary&module=general', ' top=100, left=10, height=450, width=1040, title=");
      out.print(bundle.getString("sdp.home.reminderDisplay.heading"));
      out.write(",position=absmiddle' )\" class='linkborder'> <span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span> ");
      out.print(bundle.getString("sdp.common.addnew"));
      out.write("</a>\n        \t{{else}}\n        \t<button id=\"task_add_new\" class=\"btn btn-default btn-sm mr15\" type=\"button\" title='");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      out.write("' onclick=\"javascript:showURLInDialog('/TaskDefAction.do?submitaction=NewTask&SUBREQUEST=true&from=QuickLink&module=general', ' top=100, left=10, height=600, width=1040, title=");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      out.write(",position=absmiddle,modal=yes');\">\n\t\t\t\t<span class=\"common-sprite icon-xs common-add-icon4\"></span>\n\t\t\t\t<!-- <span class=\"lg-show-elm\"><span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span>");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      out.write("</span> -->");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      // Column chooser template: @key writes each column's position as its index attribute, and a
      // column's checkbox is checked when colToShow has a truthy entry for it.
      out.write("\t\n\t\t\t</button>\n\t\t\t{{/if}}\n       \t</div></div>\n\t{{/each}}\n</script>\n\n<script id=\"columnChooser-template\" type=\"text/x-handlebars-template\">\n{{#each columns as |column|}}\n\t<li id=\"taskview-column-{{column}}\" columnname=\"{{column}}\" index=\"{{@key}}\">\n\t\t<span class=\"ctl\" title=\"");
      out.print(bundle.getString("sdp.common.drag.and.drop"));
      out.write("\">\n\t\t\t<i><b></b></i>\n\t\t\t{{#if (lookup ../colToShow column)}}\n\t\t\t\t<input  checked type=\"checkbox\" value=\"{{column}}\" class=\"t_colcheckbox\">\n\t\t\t{{else}}\n\t\t\t\t<input  type=\"checkbox\" value=\"{{column}}\" class=\"t_colcheckbox\">\n\t\t\t{{/if}}\n\t\t</span>\n\t\t<span class=\"item\">{{getColumnName column}}</span>\n\t</li>\n{{/each}}\n</script>\n\n<!-- Search tasks -->\n\n<script id=\"taskview-search-template\" type=\"text/x-handlebars-template\">\n  <div class=\"form-wrapper\">\n      <div class=\"form-group\">\n          <label class=\"control-label\">");
      out.print(bundle.getString("sdp.common.title"));
      out.write("</label>\n          <input id=\"taskview-title\" type=\"text\" class=\"form-control\" autofocus=\"on\">\n        </div>\n        <div class=\"form-group\">\n          <label class=\"control-label\">");
      out.print(bundle.getString("sdp.admin.leftpanel.helpdesk.status"));
      out.write("</label>\n          <select id=\"taskview-status\" class=\"form-control task-search-select\">\n          \t<option value=\"\">");
      out.print(bundle.getString("sdp.requests.selectstatus.title"));
      // Status, priority, group and owner options are rendered only when allowed_values is
      // present, each list sorted by name through eachSorted; the leading empty-valued option
      // means no selection.
      out.write("</option>\n\t\t\t\t{{#if allowed_values}}\n\t\t\t\t  {{#eachSorted allowed_values.status}}\n\t\t\t\t      <option value=\"{{id}}\">{{name}}</option>\n\t\t\t\t  {{/eachSorted}}\n\t\t\t\t{{/if}}\n          </select>\n        </div>\n        <div class=\"form-group\">\n          <label class=\"control-label\">");
      out.print(bundle.getString("sdp.requests.common.priority"));
      out.write("</label>\n          <select id=\"taskview-priority\" class=\"form-control task-search-select\">\n          \t<option value=\"\">--");
      out.print(bundle.getString("sdp.requests.newrequest.priority.select"));
      out.write("--</option>\n\t\t\t{{#if allowed_values}} \n\t\t\t  {{#eachSorted allowed_values.priority}}\n\t\t\t      <option value=\"{{id}}\">{{name}}</option>\n\t\t\t  {{/eachSorted}}\n\t\t\t{{/if}}\n          </select>\n        </div>\n        <div class=\"form-group\">\n          <label class=\"control-label\">");
      out.print(bundle.getString("sdp.common.queue"));
      out.write("</label>\n          <select id=\"taskview-group\" class=\"form-control task-search-select\">\n          \t<option value=\"\">");
      out.print(bundle.getString("sdp.change.bulkoperation.selectgroup"));
      out.write("</option>\n\t\t\t{{#if allowed_values}}  \n\t\t\t  {{#eachSorted allowed_values.group}}\n\t\t\t      <option value=\"{{id}}\">{{name}}</option>\n\t\t\t  {{/eachSorted}}\n\t\t\t{{/if}}\n          </select>\n        </div>\n\t\t<div class=\"form-group\">\n          <label class=\"control-label\">");
      out.print(bundle.getString("sdp.tasks.Owner"));
      out.write("</label>\n          <select id=\"taskview-owner\" class=\"form-control task-search-select\">\n          \t<option value=\"\">");
      out.print(bundle.getString("sdp.tasks.select.owner"));
      // Applies the search through taskcombinedViewObj and then closes the dialog, in that order.
      out.write("</option>\n\t\t\t{{#if allowed_values}} \n\t\t\t  {{#eachSorted allowed_values.owner}}\n\t\t\t      <option value=\"{{id}}\">{{name}}</option>\n\t\t\t  {{/eachSorted}}\n\t\t\t{{/if}}\n          </select>\n        </div>\n      </div>\n  <div class=\"form-footer\">\n    <button class=\"btn btn-primary mr10\" type=\"button\" onclick=\"taskcombinedViewObj.taskViewApplySearch();closeDialog()\">");
      out.print(bundle.getString("sdp.inventory.wsDetails.sw.search"));
      out.write("</button>\n    <button class=\"btn btn-default\" type=\"button\" onclick=\"closeDialog()\">");
      out.print(bundle.getString("sdp.common.cancel"));
      // The sidebar container and search holder start hidden; showing them is left to client
      // script.
      out.write("</button>\n  </div>\n</script>\n\n<!-- Task Listview -->\n<div id=\"search-tasks\" style=\"display:none\"></div>\n<div class=\"dummy-div\"></div>\n<div id=\"combined-task-view\" style=\"display:none;\">\n\t<a class=\"show-sidebar-btn\" href=\"javascript:void(0)\" id=\"hideShowSideBar\" onclick=\"taskcombinedViewObj.hideShowTaskSidebar(false);\"><span class=\"ml5 mr5\">");
      out.print(bundle.getString("sdp.itil.common.viewtask"));
      out.write("</span><span class=\"sdp-glyph sdp-glyph-chevron-right\"></span></a>\n\t<div id=\"task-list-sidebar\" class=\"task-list-sb listview primary\">\n\t\t<div class=\"listcontrols clearfix\">\n\t\t    <div id=\"search-result-display\" class=\"pull-left mt5\" style=\"display: none;\">\n\t\t    \t<span class=\"pos-rel p10 cursor-pointer\" onclick=\"taskcombinedViewObj.resetTaskViewSearch()\" style=\"top: -1px;\"><span class=\"sdp-glyph sdp-glyph-arrow-left\" title='");
      out.print(bundle.getString("common.back.listview"));
      out.write("'></span></span>\n\t\t    \t<label class=\"h3 mt3 mb3\">");
      out.print(bundle.getString("admp.search.results"));
      // The button label below is the filter name that was stored as a request attribute earlier
      // in this method.
      out.write("</label>\n\t\t    </div>\n\t\t    <div class=\"dropdown filter-menu mr10 pull-left bs-noconflict\" id=\"ListViewFilterMenuTask\">  <button type=\"button\" class=\"btn btn-sm dropdown-toggle\" data-toggle=\"dropdown\"  entityid='' data-filters-view id='task-combinedview-filter'><span class=\"dd\"><b class=\"caret m0\"></b></span><span class=\"text-overflow cv-text-width\" id=\"taskfiltername\">");
      // HTML-encoded here because the stored name may be a raw filterMap value rather than bundle
      // text.
      out.print(XSSEncoder.getInstance().encodeHTML((String)request.getAttribute("Task_Filter_Name")));
      out.write("</button>  <ul class=\"dropdown-menu\" role=\"menu\" aria-labelledby=\"ListViewFilterMenuTask\">    <li class=\"cnt\">        <div id='listViewContainer'>        </div>    </li>  </ul>  </div>\n\t\t    <!--div id=\"ListViewFilterMenuTask\" style=\"display:none;\" class=\"pull-left\">\n\t\t\t    <div class=\"dropdown filter-menu bs-noconflict\">\n\t\t\t      \t<button data-toggle=\"dropdown\" id='task-combinedview-filter' class=\"btn btn-sm dropdown-toggle pt0 pb0\"  type=\"button\">\n\t\t\t      \t\t<span class=\"dd\"><b class=\"caret m0\"></b></span><span class=\"text-overflow cv-text-width\" id=\"taskfiltername\"></span>\n\t\t\t      \t</button>\n\t\t\t      \t<ul class=\"dropdown-menu\" aria-labelledby=\"task-combinedview-filter\" id=\"taskfilterlist\">\n\t\t\t          <li data-value=\"MYOPEN\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MyOpen"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"MYOVERDUE\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MyOverdue"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"MYDUETODAY\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MyDueToday"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"MYALLTASKS\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MyAllTasks"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"MYPENDING\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MyPendingTasks"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"OPEN\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.OpenTasks"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"PENDING\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"OVERDUE\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.Overdue"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"DUETODAY\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.DueToday"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"GROUPTASKS\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.global.grouppending"));
      out.write("</a></li>\n\t\t\t          ");
      ServiceDeskUtil.getInstance();
// UNASSIGNEDTASKS is written only when isMSPLicense returns false.
if (!ServiceDeskUtil.isMSPLicense())
      {
      out.write("\n\t\t\t          <li data-value=\"UNASSIGNEDTASKS\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.Unassignedtask"));
      out.write("</a></li>\n\t\t\t          ");
      }
      // The four site-visit filter entries are written only when site visits are enabled for
      // tasks.
      if (TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) {
      out.write("\n\t\t\t          <li data-value=\"MYSITEVISITTODAY\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MySiteVisitsToday"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"MYSITEVISIT\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.MySiteVisits"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"TODAYSITEVISIT\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.SiteVisitsToday"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"SITEVISIT\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.SiteVisits"));
      out.write("</a></li>\n\t\t\t          ");
      }
      // ALLTASKS is written only when the user passes the SDAdmin permission check on this
      // request.
      if (authUtil.isUserPermitted(request,"SDAdmin")){
      out.write("\n\t\t\t          <li data-value=\"ALLTASKS\"><a href='javascript:void(0)'> ");
      out.print(bundle.getString("sdp.tasks.globle.AllTasks"));
      out.write("</a></li>\n\t\t\t          ");
      }
      // Search starts hidden, while refresh and hide are shown; all three call methods on
      // taskcombinedViewObj.
      out.write("\n\t\t\t        </ul>\n\t\t\t    </div>\n\t\t\t</div-->    \n\t\t    <div class=\"pull-right mr30 mt1\">\n\t\t      <span class=\"sdp-glyph sdp-glyph-search cursor-pointer pull-left p5 mr5\" id=\"task_search\" style=\"display:none;\" onclick=\"taskcombinedViewObj.showSearchTaskDialog();\" title='");
      out.print(bundle.getString("sdp.leftpanel.search.title"));
      out.write("'></span>\n\t\t      <span class=\"sdp-glyph sdp-glyph-rotate-right cursor-pointer mt-1 pull-left p5 mr2 task-refresh\" title='");
      out.print(bundle.getString("task.refresh"));
      out.write("' onclick=\"taskcombinedViewObj.refreshSideBarTaskView();\" style=\"font-size: 14px;\"></span>\n\t\t      <span class=\"task-loading pos-rel mr10 mtop7 pull-left\" style=\"display: none;\"></span>\n\t\t      <span class=\"hide-sidebar-btn cursor-pointer mt1\" id=\"LeftIndicator\" title='");
      out.print(bundle.getString("tasks.hide"));
      // Carries the hide class, so it is not shown until client script removes that class.
      out.write("' onclick=\"taskcombinedViewObj.hideShowTaskSidebar(true);\"><span class=\"sdp-glyph sdp-glyph-chevron-left\"></span></span>      \n\t\t    </div>\n\t    </div>\n\n\t    <div class=\"cv-task-bg clearfix pad7\">\t    \t\n\n\t\t\t<button id=\"task_add_new1\" class=\"btn btn-default btn-sm mr15 hide\" type=\"button\" title='");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      out.write("' onclick=\"javascript:showURLInDialog('/TaskDefAction.do?submitaction=NewTask&SUBREQUEST=true&from=QuickLink&module=general', ' top=100, left=10, height=600, width=1040, title=");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      out.write(",position=absmiddle,modal=yes');\">\n\t\t\t\t<span class=\"common-sprite icon-xs common-add-icon4 lg-hide-elm\"></span>\n\t\t\t\t<span class=\"lg-show-elm\"><span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span>");
      out.print(bundle.getString("sdp.tasks.globle.NewTask"));
      // Each sort entry's data-value is a task field key, and most of them are the same keys used
      // in taskViewColumnList.
      out.write("</span>\t\t\n\t\t\t</button>\n\t    \n\t    \t<div class=\"btn-group pull-right\">\n\t\t\t\t<div class=\"btn-group bs-noconflict\" style=\"display: none;\" id=\"ActionsStepsMenuSort\">\n\t\t\t\t\t<button id=\"tasksort\" data-toggle=\"dropdown\" style=\"display: none;\" class=\"btn btn-default btn-sm dropdown-toggle text-overflow cv-text-width task-sort-by\" type=\"button\">\n\t\t\t\t\t\t<span id=\"ActionsStepsMenuParentSort\"></span> <span class=\"caret\"></span>\n\t\t\t\t\t</button>\n\t\t\t        <ul class=\"dropdown-menu\" aria-labelledby=\"tasksort\" id=\"c_sortlist\">\n\t\t\t          <li data-value=\"id\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_id\">");
      out.print(bundle.getString("sdp.task.taskid"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"title\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_title\">");
      out.print(bundle.getString("tasks.title"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"status\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_status\">");
      out.print(bundle.getString("sdp.contract.listViewI.status"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"scheduled_start_time\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_scheduled_start_time\">");
      out.print(bundle.getString("sdp.reports.tasks.scheduledstarttime"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"scheduled_end_time\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_scheduled_end_time\" >");
      out.print(bundle.getString("sdp.reports.tasks.scheduledendtime"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"actual_start_time\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_actual_start_time\">");
      out.print(bundle.getString("sdp.tasks.ActualStartTime"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"actual_end_time\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_actual_end_time\">");
      out.print(bundle.getString("sdp.tasks.ActualEndTime"));
      out.write("</a></li>\n\t\t\t          <li data-value=\"created_date\"><a href=\"javascript:void(0)\" id=\"taskview_sort_choice_created_date\">");
      out.print(bundle.getString("sdp.project.taskattribute.createddate"));
      // The sort-direction button and the column chooser are both hidden at first.
      out.write("</a></li>\n\t\t\t        </ul>\n\t\t    \t</div>\n\t\t    \t<button id=\"taskview-sortby\" type=\"button\" class=\"btn btn-default btn-sm task-sort-by\" style=\"display: none;\" onclick=\"javascript:taskcombinedViewObj.taskViewSortBy()\"><span aria-hidden=\"true\" class=\"sdp-glyph\"><span class=\"path1\"></span><span class=\"path2\"></span></span></span></button>\n\n\t\t    \t<div class=\"btn-group bs-noconflict\" style=\"display: none;\">\n\t\t\t        <button type=\"button\" class=\"btn btn-default btn-sm dropdown-toggle\" data-toggle=\"dropdown\" style=\"display:none;\" id=\"btn_taskcol_chooser\" title='");
      out.print(bundle.getString("column.chooser.title"));
      // Save passes the list id to saveColumnConfig and then removes the open class to close the
      // dropdown; Cancel only closes it.
      out.write("'>\n\t\t\t            <span class=\"sdp-glyph sdp-glyph-columnchooser\" aria-hidden=\"true\"><span class=\"path1\"></span><span class=\"path2\"></span><span class=\"path3\"></span><span class=\"path4\"></span></span>\n\t\t\t        </button>\n\t\t\t    \t<ul class=\"dropdown-menu showmenu p0\" aria-labelledby=\"btn_taskcol_chooser\">\n\t\t\t\t\t    <li>\n\t\t\t\t\t        <form role=\"form\" name=\"task_chooser\" method=\"post\">\n\t\t\t\t\t        \t<input id=\"currentSelectedColumn\" style=\"display: none;\" value=\"\"></input>\n\t\t\t\t\t            <ul class=\"sortlist cs ui-sortable\" id=\"taskview-columnlist\">\n\t\t\t\t\t                \n\t\t\t\t\t            </ul>\n\t\t\t\t\t            <div class=\"form-footer\">\n\t\t\t\t\t                <button type=\"button\" class=\"btn btn-primary\" onclick=\"taskcombinedViewObj.saveColumnConfig('taskview-columnlist');jQuery('#btn_taskcol_chooser').closest('.btn-group').removeClass('open');\">");
      out.print(bundle.getString("sdp.common.save"));
      out.write("</button>\n\t\t\t\t\t                <button type=\"button\" class=\"btn btn-default\" onclick=\"javascript:jQuery('#btn_taskcol_chooser').closest('.btn-group').removeClass('open');\">");
      out.print(bundle.getString("sdp.common.cancel"));
      out.write("</button>\n\t\t\t\t\t            </div>\n\t\t\t\t\t        </form>\n\t\t\t\t\t    </li>\n\t\t\t\t\t</ul>\n\t\t\t\t</div>\n\t\t\t</div>\n\n\t    </div>\t    \n\n\t\t<div class=\"task-items\" id=\"taskview-sidebar-list\"></div>\n\t\t<div id=\"task-navigation-view\" style=\"display:none;\">\n\t\t\t");
      // Paging controls: the page-size choices are 25, 50 and 100. The start, end and total spans
      // are written empty, and prev/next call gotoPrevNext with 'previous' or 'next'.
      out.write("\n<div id=\"nav-component\" class=\"cv-task-bg p5 text-right\">\n\t<div class=\"btn-group\">\n\t  \t<div class=\"show pull-left btn-group bs-noconflict dropup\">\n\t\t  \t<button type=\"button\" class=\"btn btn-default dropdown-toggle btn-sm\" data-toggle=\"dropdown\"><span id=\"f_row_count\"></span><span class=\"caret ml5\"></span></button>\n\t\t  \t<ul class=\"dropdown-menu\" style=\"min-width: 48px !important;margin-top:-2px\" id=\"navPageLength\">\n\t\t       <li data-value=\"25\"><a href=\"javascript:void(0)\">25</a></li>\n\t\t       <li data-value=\"50\"><a href=\"javascript:void(0)\">50</a></li>\n\t\t       <li data-value=\"100\"><a href=\"javascript:void(0)\">100</a></li>\n\t\t    </ul>\n\t    </div>\n\t    <button type=\"button\" class=\"btn btn-default  btn-sm\"><span name=\"start\" id=\"f_start_index\"></span> - <span name=\"end\" id=\"f_end_index\"></span> ");
      out.print(bundle.getString("common.of"));
      out.write(" &nbsp;<span id=\"f_total_count\" name=\"total_count\"></span></button>\n\t    <button type=\"button\" class=\"btn btn-default btn-sm\" id=\"prevPage\" onclick=\"taskcombinedViewObj.gotoPrevNext('previous');\" rel=\"uitooltip\" title='");
      out.print(bundle.getString("sdp.common.previous"));
      out.write("'><span class=\"sdp-glyph sdp-glyph-chevron-left\"></span></button>\n\t    <button type=\"button\" class=\"btn btn-default btn-sm\" id=\"nextPage\" onclick=\"taskcombinedViewObj.gotoPrevNext('next');\" rel=\"uitooltip\" title='");
      out.print(bundle.getString("sdp.common.next"));
      out.write("'><span class=\"sdp-glyph sdp-glyph-chevron-right\"></span></button>\n\t</div>       \n</div>");
      out.write("\n\t\t</div>\n\t</div>\n</div>\n");
      // Only a user whose sdp_user.USERTYPE is 'Technician' gets the view initialized, with
      // filter, column chooser, search, navigation and sorting off and a height of 400px. Module
      // "home" is what makes the row template show the close button instead of edit and delete.
      out.write("\n    </div>\n</div>\n<script>\n\tjQuery(document).ready(function(){\n\t\tif(sdp_user.USERTYPE==='Technician'){\n   \t\t\tjQuery(\"#task-comb-view\").show();\n   \t\t\ttaskcombinedViewObj.initCombinedView({\n   \t            isFilterEnabled : false,\n   \t            isColumnChooserEnabled : false,\n   \t            isSearchEnabled : false,\n   \t            isNavigationEnabled : false,\n   \t            isSortingEnabled : false,\n   \t            module : \"home\", //NO I18N\n   \t            initHeight : \"400px\" //NO I18N\n   \t        });\n   \t\t}\n\t});\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException means output was stopped on purpose, so it is neither cleared nor
      // reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means nothing is held back, so there is nothing to clear; an
        // IOException while clearing is ignored so that the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        // Skipped when the failure happened before a page context existed, for example inside
        // getPageContext itself.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      // The return still runs the finally block, so the page context is released on the error path
      // too.
      return;
    } finally {
      // Runs on success, on error and on skip; it is called even when the page context is null
      // because getPageContext failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
