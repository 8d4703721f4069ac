/*
 * Renders the reminders page as HTML from request attributes: a save result, a single-reminder
 * form, and a table of the user's reminders with delete and change-status controls. _jspService
 * reads a ReminderForm and a Vector of Hashtable rows, writes each section it finds, and passes
 * every request or row value through html() before output. _jspInit must run before any tag pool
 * is touched; it fills the nine pool fields and the EL and instance helpers from the servlet
 * config, and _jspDestroy releases the same nine pools. The static dependency map pairs each
 * included fragment path with a long and is handed out by getDependants.
 */
package org.apache.jsp.jsp;

import javax.servlet.jsp.JspFactory;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Generated servlet class for the All Reminders page. Holds the shared factory, the
 * dependency map with its timestamps, the tag handler pools, and the initialisation and
 * release code for those pools.
 */
public final class AllReminders_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One shared factory for the class; _jspService gets and releases each request's page context
   * through it, and _jspInit reaches the application context through it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keys are included fragment paths and values are longs; it is filled once in the static block
   * and getDependants returns this same map instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // With the default load factor of 0.75, a capacity of 13 rounds up to a 16-slot table whose
    // threshold is 12, so the thirteenth put below triggers one resize to 32 slots.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    // Each key is a distinct path, so all thirteen entries survive; a repeated path would
    // overwrite the earlier value instead of adding an entry.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool field stays null until _jspInit assigns it and is released by _jspDestroy, so the
   * two methods must list the same fields.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  /**
   * Both fields are assigned only in _jspInit, from the servlet config and its servlet context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Needs getServletConfig to be set, so it can only run after the servlet has been initialised;
   * each call to getTagHandlerPool yields a separate pool for one tag and attribute set.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context bound to this servlet's
    // context, not from the servlet config directly.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the nine pools assigned in _jspInit; if _jspInit never ran the fields are still null
   * and the first release call throws NullPointerException.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

 
  private boolean _jspx_meth_bean_005fwrite_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notEqual_0, javax.servlet.jsp.PageContext _jspx_page_context)
 throws Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  //  bean:write
  org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(org.apache.struts.taglib.bean.WriteTag.class);
  _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
  _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notEqual_0);
  _jspx_th_bean_write_0.setName("obj");
  _jspx_th_bean_write_0.setProperty("key");
  _jspx_th_bean_write_0.doStartTag();
  if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return true;
  }
  _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
  return false;
 }

 private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
 throws Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  _jspx_page_context.getOut();
  //  client:showView
  com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
  _jspx_th_client_showview_0.setPageContext(_jspx_page_context);
  _jspx_th_client_showview_0.setParent(null);
  _jspx_th_client_showview_0.setViewName("ShowRemindersList");
  _jspx_th_client_showview_0.setViewParams("&STATUS=*");
  _jspx_th_client_showview_0.doStartTag();
  if (_jspx_th_client_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_showview_0);
    return true;
  }
  _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_showview_0);
  return false;
 }


  /**
   * Null becomes an empty string; anything else is turned into text by toString and then escaped,
   * so "a<b" comes out as "a&lt;b" and a double quote as &quot;, which lets the result sit inside
   * the double-quoted attribute values written below.
   */
  private static String html(Object value) {
    return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value.toString());
  }

  /**
   * The reminders: the form of one (ReminderDisplay.do, ReminderAction's ReminderForm: its day, time
   * and text, added, or edited when opened by remId), the result of its saving, and the user's
   * reminders (AllReminders.do, AllRemindersAction's remVec: TaskTable rows), those checked deleted
   * or set Open or Closed.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Declared outside the try so the catch and finally blocks can reach them; _jspx_out keeps the
    // writer that was first obtained for the error handler.
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      // Set before the page context is created so the writer it hands out encodes in UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments mean no error page URL, a session is joined or created, output is buffered in
      // 8192 characters and flushed automatically when full, so clearBuffer in the catch can only
      // discard what has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // Either attribute may be absent; each section below checks for null before using it.
      com.adventnet.servicedesk.workorder.form.ReminderForm reminder = (com.adventnet.servicedesk.workorder.form.ReminderForm) request.getAttribute("ReminderForm");
      java.util.Vector remVec = (java.util.Vector) request.getAttribute("remVec");
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.home.reminderDisplay.heading"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.home.reminderDisplay.heading"));
      out.write("</h1>\n");
      // A result takes precedence, so when operationRes is set the form is not written even if a
      // ReminderForm is present; a missing operationName prints as an empty string, leaving just "
      // " and the result.
      if (request.getAttribute("operationRes") != null) {
        out.write("<p id=\"result\">");
        out.print(html(request.getAttribute("operationName")));
        out.write(" ");
        out.print(html(request.getAttribute("operationRes")));
        out.write("</p>\n");
      } else if (reminder != null) {
        // The edit mode depends on the remId query parameter, not on the form bean, so the same
        // bean renders as a new reminder when the parameter is missing.
        String remId = request.getParameter("remId");
        out.write("<form action=\"ReminderDisplay.do\" method=\"post\">\n");
        if (remId != null) {
          out.write("<input type=\"hidden\" name=\"remId\" value=\"");
          out.print(html(remId));
          out.write("\"/>\n<input type=\"hidden\" name=\"taskState\" value=\"");
          // Carries the reminder's current state back with the edit so the post keeps it.
          out.print(html(reminder.getTaskState()));
          out.write("\"/>\n");
        }
        out.write("<p>");
        out.print(bnd.getString("sdp.common.date"));
        out.write(" <input type=\"date\" name=\"date1\" required value=\"");
        out.print(html(reminder.getDate1()));
        out.write("\"/> ");
        out.print(bnd.getString("sdp.home.reminderDisplay.time"));
        // The browser accepts only 12-hour times with a two-digit hour: "09:30 PM" matches, "9:30
        // PM" does not, and "19:30 PM" also matches since only the first hour digit is limited to
        // 0 or 1.
        out.write(" <input type=\"text\" name=\"time1\" required pattern=\"[01][0-9]:[0-5][0-9] [AP]M\" value=\"");
        out.print(html(reminder.getTime1()));
        out.write("\"/></p>\n<p>");
        out.print(bnd.getString("sdp.home.reminder.reminder"));
        out.write(" <textarea name=\"remText\" required>");
        out.print(html(reminder.getRemText()));
        out.write("</textarea></p>\n<input type=\"submit\" name=\"submit\" value=\"");
        // ReminderAction tells an addition from a change by the button's value
        out.write(remId == null ? "Add" : "Edit");
        out.write("\"/>\n</form>\n");
      }
      // Written independently of the result and form sections, so the table can appear under
      // either of them or alone.
      if (remVec != null) {
        out.write("<form action=\"AllReminders.do\" method=\"post\">\n<table>\n<tr><th></th><th>");
        out.print(bnd.getString("sdp.common.date"));
        out.write("</th><th>");
        out.print(bnd.getString("sdp.home.reminder.reminder"));
        out.write("</th><th>");
        out.print(bnd.getString("sdp.requests.common.status"));
        out.write("</th></tr>\n");
        // Every element must be a Hashtable or the cast throws ClassCastException; an empty vector
        // yields a table with just the header row.
        for (Object row : remVec) {
          java.util.Hashtable task = (java.util.Hashtable) row;
          Object date = task.get("TASKDATE");
          // All checkboxes share one name, so a submit carries one TASKID value per checked row
          // and none when nothing is checked.
          out.write("<tr><td><input type=\"checkbox\" name=\"checkbox\" value=\"");
          out.print(html(task.get("TASKID")));
          out.write("\"/></td><td>");
          // TASKDATE must be a Number, read as a long; a row with any other type throws
          // ClassCastException, which the catch below handles. The pattern shows the same 12-hour
          // form the time field asks for.
          out.print(date == null ? "" : html(com.adventnet.servicedesk.common.DateTime.longdateToString(((Number) date).longValue(), "yyyy-MM-dd hh:mm a")));
          // Following this link sends remId as a query parameter, which puts the form above into
          // edit mode.
          out.write("</td><td><a href=\"ReminderDisplay.do?remId=");
          out.print(html(task.get("TASKID")));
          out.write("\">");
          out.print(html(task.get("TASKTEXT")));
          out.write("</a></td><td>");
          out.print(html(task.get("TASKSTATUS")));
          out.write("</td></tr>\n");
        }
        // Delete and change-status are separate submit buttons; a browser sends only the name of
        // the button that was pressed, which tells the two actions apart.
        out.write("</table>\n<input type=\"submit\" name=\"delTask\" value=\"");
        out.print(bnd.getString("sdp.common.delete"));
        // The first option posts the value "select" to mean no choice, while Open and Closed have
        // no value attribute and so post their own text.
        out.write("\"/>\n<select name=\"taskState\"><option value=\"select\">");
        out.print(bnd.getString("sdp.common.select"));
        out.write("</option><option>Open</option><option>Closed</option></select>\n<input type=\"submit\" name=\"changeState\" value=\"");
        out.print(bnd.getString("sdp.home.allReminder.changestate"));
        out.write("\"/>\n</form>\n");
      }
      // The add and list links are written on every successful request, whatever sections were
      // shown above.
      out.write("<p><a href=\"ReminderDisplay.do\">");
      out.print(bnd.getString("sdp.home.reminderDisplay.add"));
      out.write("</a> <a href=\"AllReminders.do\">");
      out.print(bnd.getString("sdp.home.allReminder.myreminders"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the request quietly; any other throwable has its unflushed output
      // dropped and is handed to the page context's exception handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // A buffer size of zero means output is unbuffered, so there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, so the page context obtained for this request is always given back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
