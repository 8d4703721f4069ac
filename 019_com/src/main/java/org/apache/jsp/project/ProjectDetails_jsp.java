/*
 * Renders a project's detail page as HTML. _jspService reads the project form and the milestone
 * and task lists from request attributes. It writes the action links, the milestone table and a
 * new-milestone form, then passes the task list to _jspx_tasks, which writes the task table and
 * its add form. When the request carries a StatusMessage attribute, constructStatusDIV first
 * builds a status box, picking its styles from three parallel arrays through the index that
 * getOperation_StatusIndex returns. _jspInit sets up the tag handler pools, expression factory and
 * instance manager, and _jspDestroy releases the pools; InDialog, MessageString, status_type and
 * operationTypes belong to the servlet instance rather than to any single request.
 */
package org.apache.jsp.project;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspFactory;

/**
 * Generated servlet for the project details page. Builds the operation status
 * message box and manages the tag handler pools, expression factory and
 * instance manager.
 */
public final class ProjectDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	boolean InDialog=false;
	
	String MessageString="";
	/**
	 * constructStatusDIV declares a local variable with this name, so the status index it computes
	 * is never stored here and this field keeps -1.
	 */
	int status_type=-1;
	
	/**
	 * Holds at most one entry after each constructStatusDIV call: the status type of the latest
	 * message, replaced while holding the list's own lock.
	 */
	List operationTypes =new ArrayList();
	
	/**
	 * The three arrays are parallel, so their order must stay in step: index i of operation_status
	 * selects status_msgbox_Type[i] for the box and status_class[i] for the icon. For example,
	 * "operation_failed" is index 1, giving "failurebox" and "alert-redicon-no".
	 */
	String operation_status[] = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
	String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
	String status_msgbox_Type[] = { "successbox","failurebox","infobox","warnbox" };
    /**
     * Linear search with case-sensitive equals, so only an exact match is found; null or any other
     * string gives -1. For example, "operation_warning" gives 3.
     */
    private int getOperation_StatusIndex(String statusType) {
    	if ( statusType == null ) {return -1;}
    	for (int i=0; i< operation_status.length; i++) {
    		if (operation_status[i].equals(statusType) ) { return i;}
    	}
    	return -1;
    }	
    
    /**
     * Builds a one-row table holding an icon, the localized message and a close link that calls
     * ShowHide("operation_status"). A status type that is not one of the four operation_status
     * values, including null, gets no box or icon class.
     */
    private String constructStatusDIV( StatusMessageForm statusForm,	com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd)  throws Exception {
    	// A negative index means the type is unknown, and the class attributes below are then left
    	// empty.
    	int status_type =getOperation_StatusIndex(statusForm.getStatusType() );		
    	// Clearing and adding under one lock means another thread locking the same list sees
    	// either the old single entry or the new one, never an empty or doubled list.
    	synchronized(operationTypes)
    	{
    		operationTypes.clear();
    		operationTypes.add(statusForm.getStatusType());	
    	}
    	// The status_type < 0 test keeps -1 from being used as an array index, which would throw
    	// ArrayIndexOutOfBoundsException.
    	String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+(status_type < 0 ? "" : status_msgbox_Type[status_type])+"'>";
    	message +="<tr>";
    	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+(status_type < 0 ? "" : status_class[status_type])+"'></td>";
    	// The id operation_status_message lets page scripts find the message cell.
    	message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
    	message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    	// MessageString is replaced, so it holds the text of the message built most recently.
    	MessageString =statusForm.getMSGi8nValue(oper_bnd) + "";
    	message += "</tr>";
        message += "</table>";
    	return message;
    }
    /**
     * One factory shared by all instances; _jspInit uses it to reach the application's expression
     * factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Sized for the 25 fragment paths that the static block adds. getDependants returns this map,
   * which the JSP container reads to tell whether included fragments have changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(25);

  /**
   * Both pools are created in _jspInit and released in _jspDestroy, one for each tag and attribute
   * combination named in the field.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  /**
   * Both set in _jspInit from the servlet config and its servlet context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified timestamps
  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormOwnerInc.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormFields.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectDetailsTimeCostInfo.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/DetailsNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/project/LoadProjectDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/project/DeleteEntityDialogue.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectDetailsIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectFormAdditionalFields.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/project/ProjectFormMoreFields.jspf", 1554989159000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectRequestCount.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/tasks/LoadDetailsNavigationUI.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectDetailsInfo.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectDetailsHeader.jspf", 1554989159000L);
    _jspx_dependants.put("/project/LoadProjectFormDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectForm.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/project/ProjectDetailsHeaderActions.jspf", 1554989159000L);
    _jspx_dependants.put("/project/../jsp/Footer.jspf", 1554989159000L);
  }

  /**
   * Returns the map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The pools and managers must exist before any request, so this runs once when the servlet is
   * initialised.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by both pools when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The tasks of a project or milestone (tasks: TASKID, TITLE, STATUSNAME), each opening its form,
   * and the form adding one to it (ProjectAction.do?submitaction=AddTask with projectid or milestoneid).
   */
  static void _jspx_tasks(javax.servlet.jsp.JspWriter out, com.adventnet.servicedesk.utils.SDResourceBundle bnd, List tasks, String idName, Object id)
      throws java.io.IOException {
    out.write("<h3>");
    out.print(bnd.getString("sdp.project.tasks"));
    out.write("</h3>\n<table id=\"tasks\">\n");
    // Each element must be a Map, or the cast throws ClassCastException. An empty list writes an
    // empty table, but the add form below is still written.
    for (Object o : tasks) {
      Map task = (Map) o;
      out.write("<tr><td><a href=\"/tasks/CUDTask.jsp?TASKID=");
      out.print(task.get("TASKID"));
      out.write("\">");
      // String.valueOf turns a missing TITLE into the text "null" before escaping.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(task.get("TITLE"))));
      out.write("</a></td><td>");
      // Unlike TITLE, a null STATUSNAME gives an empty cell instead of "null".
      out.print(task.get("STATUSNAME") == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(task.get("STATUSNAME"))));
      out.write("</td></tr>\n");
    }
    // The hidden field named by idName, with value id, tells ProjectAction which project or
    // milestone the new task belongs to.
    out.write("</table>\n<form method=\"post\" action=\"/ProjectAction.do\" name=\"TaskDetailsForm\">\n<input type=\"hidden\" name=\"submitaction\" value=\"AddTask\">\n<input type=\"hidden\" name=\"");
    out.print(idName);
    out.write("\" value=\"");
    out.print(id);
    out.write("\">\n<p><label>");
    out.print(bnd.getString("sdp.header.newtask"));
    out.write(" <input type=\"text\" name=\"title\" size=\"60\"></label> <input type=\"submit\" value=\"");
    out.print(bnd.getString("sdp.common.save"));
    out.write("\"></p>\n</form>\n");
  }

  /**
   * A project (ProjectAction.do?submitaction=ViewProject&projectid=: projectDetails, mileStones, tasks): its
   * title, its open and closed milestones with their dates and work logs, a new milestone's form, its
   * tasks with a new task's form, and the links to its
   * requests, its work logs, its members, its deletion and the project list.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      // This local variable shadows the static _jspxFactory field for the rest of the method.
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-byte buffer is used and autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept so the catch block can reach the writer even after out is reassigned.
      _jspx_out = out;

      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // The projectDetails attribute must be set. If it is null, the next line throws
      // NullPointerException, which the catch block hands to handlePageException.
      com.calvodex.servicedesk.project.form.ProjectForm project = (com.calvodex.servicedesk.project.form.ProjectForm) request.getAttribute("projectDetails");
      Long projectId = project.getProjectid();
      // Escaped once here and reused in both the page title and the heading.
      String title = org.apache.commons.lang.StringEscapeUtils.escapeHtml(project.getTitle());
      out.write("<html>\n<head>\n<title>");
      out.print(title);
      out.write("</title>\n</head>\n<body>\n");
      // admin/OperationStatus.jspf
      if (request.getAttribute("StatusMessage") != null) {
        // The attribute must be a StatusMessageForm, or the cast fails and the error path runs.
        out.print(constructStatusDIV((StatusMessageForm) request.getAttribute("StatusMessage"), bnd));
      }
      // project/ProjectDetailsHeaderActions.jspf
      out.write("<p><a href=\"/ViewAssociatedProjectRequests.cc?PROJECTID=");
      // The same projectId is printed into every link and the milestone form; a null Long prints
      // as "null".
      out.print(projectId);
      out.write("\">");
      out.print(bnd.getString("sdp.project.requests"));
      out.write("</a> <a href=\"/SearchProjectRequests.cc?TYPE=OPEN&PROJECTID=");
      out.print(projectId);
      out.write("\">");
      out.print(bnd.getString("sdp.project.request.associate"));
      out.write("</a> <a href=\"/project/ProjectWorkLog.jsp?entity=project&entityid=");
      out.print(projectId);
      out.write("\">");
      out.print(bnd.getString("sdp.project.worklogs"));
      out.write("</a> <a href=\"/project/ProjectMembersListView.jsp?projectid=");
      out.print(projectId);
      out.write("\">");
      out.print(bnd.getString("sdp.project.members"));
      out.write("</a> <a href=\"/ProjectAction.do?submitaction=DeleteProject&checkbox=");
      out.print(projectId);
      out.write("\">");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</a> <a href=\"/ProjectAction.do\">");
      out.print(bnd.getString("sdp.header.projects"));
      out.write("</a></p>\n");
      // project/ProjectDetailsInfo.jspf
      out.write("<h2 id=\"projectTitle\">");
      out.print(title);
      out.write("</h2>\n<p>");
      out.print(bnd.getString("sdp.project.milestones"));
      out.write(": ");
      // Prints open over closed, for example "3 / 1" for three open milestones and one closed.
      out.print(project.getOpenMileStoneCount());
      out.write(" / ");
      out.print(project.getClosedMileStoneCount());
      out.write("</p>\n<table id=\"mileStones\">\n");
      // The mileStones attribute must be a non-null List of Maps keyed by column names such as
      // MILESTONEID and TITLE.
      for (Object o : (List) request.getAttribute("mileStones")) {
        Map mileStone = (Map) o;
        out.write("<tr><td><a href=\"/ProjectAction.do?submitaction=ViewMileStone&milestoneid=");
        out.print(mileStone.get("MILESTONEID"));
        out.write("\">");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(mileStone.get("TITLE"))));
        out.write("</a></td>");
        // Always writes three date cells in the same order, so every row has the same number of
        // columns even when dates are missing.
        for (String time : new String[] { "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME", "ACTUALENDTIME" }) {
          Object value = mileStone.get(time);
          out.write("<td>");
          // A present value must be a Number; its long value is formatted as "dd MMM yyyy". A
          // missing value leaves the cell empty.
          out.print(value == null ? "" : com.adventnet.servicedesk.common.DateTime.longdateToString(((Number) value).longValue(), "dd MMM yyyy"));
          out.write("</td>");
        }
        out.write("<td><a href=\"/project/ProjectWorkLog.jsp?entity=milestone&entityid=");
        out.print(mileStone.get("MILESTONEID"));
        out.write("\">");
        out.print(bnd.getString("sdp.project.worklogs"));
        out.write("</a></td></tr>\n");
      }
      out.write("</table>\n");
      // project/AddMilestoneForm.jspf
      out.write("<form method=\"post\" action=\"/ProjectAction.do\" name=\"MileStoneForm\">\n<input type=\"hidden\" name=\"submitaction\" value=\"AddMileStone\">\n<input type=\"hidden\" name=\"projectid\" value=\"");
      out.print(projectId);
      out.write("\">\n<h3>");
      out.print(bnd.getString("sdp.project.milestone.new"));
      out.write("</h3>\n<p><label>");
      out.print(bnd.getString("sdp.common.title"));
      out.write(" <input type=\"text\" name=\"title\" size=\"60\"></label></p>\n<p><label>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <textarea name=\"description\" rows=\"3\" cols=\"60\"></textarea></label></p>\n<p><label>");
      out.print(bnd.getString("sdp.project.milestone.dates"));
      out.write(" <input type=\"text\" name=\"scheduledstarttime\" size=\"10\"> <input type=\"text\" name=\"scheduledendtime\" size=\"10\"></label></p>\n<p><input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"></p>\n</form>\n");
      // Passing "projectid" makes the task form post the project's id; the task list comes from
      // the "tasks" attribute.
      _jspx_tasks(out, bnd, (List) request.getAttribute("tasks"), "projectid", projectId);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means the page ended on purpose, so nothing more is done.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Discards output still in the buffer so that error handling does not start after a
        // half-written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the throwable to the page context, which deals with it according to the page's
        // error settings.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context is always returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
