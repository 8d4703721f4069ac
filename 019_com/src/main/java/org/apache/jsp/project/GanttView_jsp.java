/*
 * Renders the Gantt view page. It reads a GanttForm and a map of Gantt rows from request
 * attributes, then writes a GET form with row-type and bar-type selects. After the form comes a
 * table with one heading row per map entry and one row per bar, holding its title and four dates.
 * _jspInit sets up two tag handler pools, the EL factory and the instance manager, and _jspDestroy
 * releases the pools. Instance fields and two private helpers build an HTML status box, turning a
 * status type into one index shared by three parallel arrays. Because that status state sits on
 * the servlet instance, it builds up across calls on that instance.
 */
package org.apache.jsp.project;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Generated page class for the Gantt view. Holds the status message rendering and the
 * operation status lookup, plus the page's dependency registry and the setup and teardown
 * of its tag handler pools.
 */
public final class GanttView_jsp extends HttpJspBase implements JspSourceDependent {

	boolean InDialog = false;
	String MessageString  = "";
	/**
	 * Last index returned by getOperation_StatusIndex, written by constructStatusDIV; -1 means
	 * null or unmatched.
	 */
	int status_type = -1;
	/**
	 * Each constructStatusDIV call appends the raw status type, and nothing shown clears it.
	 */
	List operationTypes = new ArrayList();
	/**
	 * Recognized status types, matched exactly. Position i pairs with status_class[i] and
	 * status_msgbox_Type[i], so all three arrays must keep the same order and length. For example,
	 * "operation_failed" is index 1, which gives the failurebox table and the alert-redicon-no
	 * icon.
	 */
	String [] operation_status = {
		"operation_success",
		"operation_failed",
		"operation_info",
		"operation_warning",
	};
	
	String [] status_class = {
		"alert-greenicon-yes",
		"alert-redicon-no",
		"alert-green-icon",
		"alert-warn-icon",
	};
	
	String [] status_msgbox_Type = {
		"successbox",
		"failurebox",
		"infobox",
		"warnbox",
	};
	
	/**
	 * Looks up the index for the form's status type and uses it to pick the table class and the
	 * icon class. It then emits a one-row table holding the icon, the localized message and a
	 * close link, and appends the message text to MessageString.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
			
		String message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			message += "<tr>";
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
			// The message text comes from the form, localized through the given bundle; the id
			// lets client script find this cell.
			message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			// The close link passes the id "operation_status" to a client-side ShowHide function.
			message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='"+"fontBlack"+"'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			// Messages are joined with no separator, so "Saved" followed by "Done" leaves
			// "SavedDone".
			MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd)+"";
			message += "</tr>";
			message +="</table>";
			return message;
	}
	
	/**
	 * Linear, case-sensitive search in which the first match wins. Null returns -1 without
	 * searching, and an unknown type also returns -1.
	 */
	private int getOperation_StatusIndex(String statusType){
			if(statusType == null){
				return -1;
			}
							
			for(int i=0;i<operation_status.length;i++){
				if(operation_status[i].equals(statusType))
				{
					return i;
				}
			}
							
			return -1;
	}
  /**
   * One factory shared by every instance, used for page contexts and the application context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; through JspSourceDependent the container can
   * check these to decide whether the page must be recompiled.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * The pool name encodes the tag and its exact attribute set. It is created in _jspInit and
   * released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // Sized for the 28 entries put below.
    _jspx_dependants = new java.util.HashMap<String,Long>(28);
    _jspx_dependants.put("/project/GanttActionsProjectForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttActionsMileStoneForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttFormBarSelect.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttFormFilter.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttFormMoreSettings.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttActionsMileStoneLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/GanttActionsLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttFormRowSelect.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttSettings.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttActionsProjectLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/LoadGanttViewForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/tasks/MarkAssignButton.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/LoadGanttView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttActionsTaskLayer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttActionsTaskForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/GanttFormBarSelectOptions.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/project/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/GanttDateRange.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Needs getServletConfig(), so it runs only after the servlet has been initialized, and before
   * any request.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The EL factory comes from the JSP application context of this servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No null checks, so _jspInit must have run first.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  /**
   * The Gantt view (GanttAction.do: GanttForm, ganttRows): the form choosing the rows and bars
   * (project/GanttFormRowSelect.jspf, GanttFormBarSelect.jspf), then each row with its bars' titles
   * and their scheduled and actual start and end.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      // The charset must be set before the writer is obtained, or the output would not use UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, session enabled, an 8192-character buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      SDResourceBundle bnd = new SDResourceBundle(request);
      // Put by the upstream action; the form's getters below assume it is present.
      com.calvodex.servicedesk.project.form.GanttForm form = (com.calvodex.servicedesk.project.form.GanttForm) request.getAttribute("GanttForm");
      out.write("<html>\n<head>\n<title>");
      out.print(bnd.getString("sdp.projects.tooltip.header.ganttview"));
      out.write("</title>\n</head>\n<body>\n<p><a href=\"/ProjectAction.do\">");
      out.print(bnd.getString("sdp.header.projects"));
      out.write("</a></p>\n");
      // project/GanttForm.jspf
      out.write("<form method=\"get\" action=\"/GanttAction.do\" name=\"GanttForm\">\n");
      // Each inner array holds the select name at [0], the current value at [1], then value and
      // label-key pairs from index 2 onward.
      String[][] selects = { { "gantt_rowtype", form.getGantt_rowtype(), "project", "sdp.header.projects", "owner", "sdp.common.owner" },
          { "gantt_bartype", form.getGantt_bartype(), "project", "sdp.header.projects", "milestone", "sdp.project.milestones.title", "tasks", "sdp.project.tasks" } };
      for (String[] select : selects) {
        out.write("<select name=\"");
        out.print(select[0]);
        out.write("\">");
        // Steps by two through the pairs. The row select has 6 entries, so i is 2 then 4, giving
        // "project" and "owner"; if the form's row type is "owner", only the second option is
        // marked selected. A null current value selects nothing, because equals(null) is false.
        for (int i = 2; i < select.length; i += 2) {
          out.write("<option value=\"");
          out.print(select[i]);
          out.write(select[i].equals(select[1]) ? "\" selected>" : "\">");
          // Option labels are resource keys resolved through the bundle.
          out.print(bnd.getString(select[i + 1]));
          out.write("</option>");
        }
        out.write("</select>\n");
      }
      out.write("<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.projects.tooltip.header.ganttview"));
      out.write("\">\n</form>\n");
      // project/LoadGanttView.jspf
      out.write("<table id=\"gantt\">\n");
      // Keys are row headings, values are Lists of bar maps; row order follows the map's own
      // iteration order.
      java.util.Map rows = (java.util.Map) request.getAttribute("ganttRows");
      for (Object o : rows.entrySet()) {
        java.util.Map.Entry row = (java.util.Map.Entry) o;
        // Colspan 5 spans the title cell plus the four date cells.
        out.write("<tr><th colspan=\"5\">");
        // String.valueOf turns a null key into "null" before escaping.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(row.getKey())));
        out.write("</th></tr>\n");
        for (Object b : (List) row.getValue()) {
          java.util.Map bar = (java.util.Map) b;
          out.write("<tr><td>");
          // A missing TITLE prints as "null".
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(bar.get("TITLE"))));
          out.write("</td>");
          // Fixed column order: scheduled start, scheduled end, actual start, actual end.
          for (String time : new String[] { "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME", "ACTUALSTARTTIME", "ACTUALENDTIME" }) {
            Object value = bar.get(time);
            out.write("<td>");
            // A present value must be a Number, which is converted to a long and formatted as day,
            // abbreviated month and four-digit year; null leaves the cell empty.
            out.print(value == null ? "" : com.adventnet.servicedesk.common.DateTime.longdateToString(((Number) value).longValue(), "dd MMM yyyy"));
            out.write("</td>");
          }
          out.write("</tr>\n");
        }
      }
      out.write("</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears unflushed output, then
      // goes to the page exception handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
