/*
 * Renders the details page of one milestone as HTML from the "mileStone" map and the "tasks" list
 * carried by the request. _jspService writes the title and an optional status banner built by
 * constructStatusDIV. It then writes links to the project and work logs, the description and
 * scheduled dates, and either the closing date or a form posting CloseMileStone, and hands the
 * task list to ProjectDetails_jsp._jspx_tasks. The container calls _jspInit before serving
 * requests and _jspDestroy at the end, which set up and release the two tag handler pools along
 * with the expression factory and instance manager. getDependants exposes the included fragment
 * paths with a timestamp for each.
 */
package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders operation status messages and sets up the tag pools, expression factory,
 * instance manager and source dependencies used by the page.
 */
public final class MileStoneDetails_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent{
boolean InDialog = false;
  String MessageString = "";
  int status_type = -1;
  List operationTypes = new ArrayList();
  
  /**
   * The three arrays are parallel: the position of a status name in operation_status picks the CSS
   * class in status_class and the box type in status_msgbox_Type, so "operation_failed" gives
   * index 1, "alert-redicon-no" and "failurebox". A new status needs an entry at the same position
   * in all three.
   */
  String operation_status[] = {"operation_success","operation_failed","operation_info","operation_warning"};
  String status_class[] = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String status_msgbox_Type[] = {"successbox","failurebox","infobox","warnbox"};
  /**
   * Builds a one-row table holding an icon cell, a localized message cell and a close link. The
   * form's status type must be one of the four names in operation_status, because the index it
   * maps to is used directly on status_msgbox_Type and status_class.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception
  {
  // This local hides the field of the same name, so the field keeps its value.
  int status_type = this.getOperation_StatusIndex(statusForm.getStatusType());
  
  String message = "<table id='operation_status' style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
     message = message+"<tr>";
     message = message+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
     // The text is resolved by getMSGi8nValue against the bundle passed in, which _jspService
     // builds from the current request.
     message = message+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
     // The close link hides the element named "operation_status" through ShowHide; the id is
     // passed as a literal and matches this table's id.
     message = message+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
     message = message+"</tr>";
     message = message+"</table>";
    return message;
  }
  /**
   * Linear search of operation_status with equals, returning the first matching position from 0 to
   * 3, or -1 otherwise; "operation_info" gives 2, while "OPERATION_INFO" gives -1 because the
   * match is case-sensitive.
   */
  private int getOperation_StatusIndex(String statusType)
  {
	  // Returns early for null; the loop would also end at -1, since equals(null) on a String is
	  // false.
	  if(statusType == null){
		  return -1;
	  }
    for(int i=0;i<operation_status.length;i++)
    {
      if(operation_status[i].equals(statusType))
      {
        return i;
      }
    }
    return -1;
  }
  /**
   * Static, so one factory serves every instance for page contexts and the application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 18 matches the 18 fragment paths put below, each paired with a Long timestamp.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(18);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/MilestoneFormMoreFields.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DetailsNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/MileStoneDetailsHeader.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/MileStoneDetailsInfo.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/MileStoneDetailsTabs.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/MileStoneDetailsIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/MilestoneFormOwnerInc.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/tasks/LoadDetailsNavigationUI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/AddMilestoneForm.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, so any change through it is seen by every instance;
   * JspSourceDependent callers read it to tell whether an included fragment has changed.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Each pool is obtained from this servlet's config, and the expression factory comes from the
   * application context of its servlet context.
   */
  public void _jspInit() {
    this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * The pools are assigned only in _jspInit, so this must follow it; release returns the handlers
   * each pool holds.
   */
  public void _jspDestroy() {
    this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    this._005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  /**
   * A milestone (ProjectAction.do?submitaction=ViewMileStone&milestoneid=: mileStone, tasks): its
   * title, description and dates, the link back to its project, its closing (CloseMileStone) while
   * open, its work logs, and its tasks with a new task's form.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-byte buffer, and autoflush on; buffering
      // lets the catch block discard output not yet flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      SDResourceBundle bnd = new SDResourceBundle(request);
      // The caller must set this attribute; if it is absent, the get on the next line throws
      // NullPointerException, which falls into the catch block.
      java.util.Map mileStone = (java.util.Map) request.getAttribute("mileStone");
      Object mileStoneId = mileStone.get("MILESTONEID");
      // String.valueOf turns a missing TITLE into the text "null" before escaping; the escaped
      // value is reused for the <title> and the heading.
      String title = org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(mileStone.get("TITLE")));
      out.write("<html>\n<head>\n<title>");
      out.print(title);
      out.write("</title>\n</head>\n<body>\n");
      // admin/OperationStatus.jspf
      if (request.getAttribute("StatusMessage") != null) {
        out.print(constructStatusDIV((StatusMessageForm) request.getAttribute("StatusMessage"), bnd));
      }
      // project/MileStoneDetailsHeader.jspf
      out.write("<p><a href=\"/ProjectAction.do?submitaction=ViewProject&projectid=");
      // Printed as held in the map; print on a null value writes the text "null".
      out.print(mileStone.get("PROJECTID"));
      out.write("\">");
      out.print(bnd.getString("sdp.header.projects"));
      out.write("</a> <a href=\"/project/ProjectWorkLog.jsp?entity=milestone&entityid=");
      out.print(mileStoneId);
      out.write("\">");
      out.print(bnd.getString("sdp.project.worklogs"));
      out.write("</a></p>\n<h2 id=\"milestoneTitle\">");
      out.print(title);
      out.write("</h2>\n");
      // project/MileStoneDetailsInfo.jspf
      if (mileStone.get("DESCRIPTION") != null) {
        out.write("<p>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(mileStone.get("DESCRIPTION"))));
        out.write("</p>\n");
      }
      out.write("<p>");
      // Each scheduled time is formatted as day, month and year followed by a space, or writes
      // nothing when missing, so a start without an end yields only the start date and one
      // trailing space. Values must be Number instances, since they are cast before longValue.
      for (String time : new String[] { "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME" }) {
        Object value = mileStone.get(time);
        out.print(value == null ? "" : com.adventnet.servicedesk.common.DateTime.longdateToString(((Number) value).longValue(), "dd MMM yyyy") + " ");
      }
      out.write("</p>\n");
      // A non-null ACTUALENDTIME marks the milestone closed: its closing date replaces the form,
      // so a closed milestone never shows a close button.
      if (mileStone.get("ACTUALENDTIME") != null) {
        out.write("<p id=\"closed\">");
        out.print(bnd.getString("sdp.project.milestone.closed"));
        out.write(" ");
        out.print(com.adventnet.servicedesk.common.DateTime.longdateToString(((Number) mileStone.get("ACTUALENDTIME")).longValue(), "dd MMM yyyy"));
        out.write("</p>\n");
      } else {
        // Posts back to ProjectAction.do with submitaction CloseMileStone and this milestone's id
        // as hidden fields.
        out.write("<form method=\"post\" action=\"/ProjectAction.do\">\n<input type=\"hidden\" name=\"submitaction\" value=\"CloseMileStone\">\n<input type=\"hidden\" name=\"milestoneid\" value=\"");
        out.print(mileStoneId);
        out.write("\">\n<p><input type=\"submit\" value=\"");
        out.print(bnd.getString("sdp.project.milestone.close"));
        out.write("\"></p>\n</form>\n");
      }
      // project/MileStoneTasks.jsp
      ProjectDetails_jsp._jspx_tasks(out, bnd, (List) request.getAttribute("tasks"), "milestoneid", mileStoneId);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other throwable clears the
      // unflushed buffer and goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // The buffer size is 8192 here, so partially written HTML still in the buffer is dropped
        // before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on error alike, so the page context obtained at the start is handed
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
