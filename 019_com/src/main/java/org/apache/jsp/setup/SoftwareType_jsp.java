/*
 * Renders the software types setup page. Each request reads every SoftwareType row and stores the
 * rows as a request attribute. It then writes a titled HTML shell and includes the shared setup
 * form and the type list into the same response. The list include reads those rows from the
 * request, so the query and setAttribute must run before it. The hidden delete form and the two
 * script functions are written ahead of the list, so the list's links have targets to call. The
 * status-box helpers turn a status name into a position in three parallel arrays of CSS classes.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.List;

public final class SoftwareType_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    boolean InDialog = false;
    /**
     * Text of every message built by constructStatusDIV, joined with no separator.
     */
    String MessageString="";
    int status_type=-1;
    
    /**
     * Receives the status type of each message built, one entry per constructStatusDIV call.
     */
    List operationTypes = new java.util.ArrayList();
    
    /**
     * Builds a one-row, centered HTML table for a status message. The status index chooses the box
     * class and the icon class, the localized text fills the middle cell, and the last cell holds
     * a close link that calls ShowHide on operation_status. For example, "operation_warning" gives
     * index 3, so the table gets the class warnbox and the icon gets alert-warn-icon.
     */
    private java.lang.String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        status_type= getOperation_StatusIndex(statusForm.getStatusType());
        operationTypes.add(statusForm.getStatusType());
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
        message = message + "<tr>";
        message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
        message = message + "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "" + "</td>";
        message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        // The same localized text is also added to the page-level MessageString, so text from
        // several messages piles up in one string.
        MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";
        message = message + "</tr>";
        message = message + "</table>";
        return message;
    }

    /**
     * These three arrays run in parallel: index i of operation_status names a status, and the same
     * index in status_class and status_msgbox_Type gives its icon class and box class.
     */
    String[] operation_status = new String[]{"operation_success", "operation_failed", "operation_info", "operation_warning"};
    String[] status_class = new String[]{"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    String[] status_msgbox_Type = new String[]{"successbox", "failurebox", "infobox", "warnbox"};

    /**
     * Returns the position of statusType in operation_status. For example, "operation_failed"
     * gives 1 and "operation_info" gives 2. A null or unlisted name gives -1.
     */
    private int getOperation_StatusIndex(String statusType) {
        if (statusType == null) {
            return -1;
        }
        for (int i = 0; i < operation_status.length; i++) {
            if (operation_status[i].equals(statusType)) {
                return i;
            }
        }
        return -1;
    }

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the thirteen included files listed below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/SoftwareType_include.jsp", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the map of included page paths to their recorded times, one entry for each file this
   * page pulls in.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Creates the three tag handler pools from the servlet config, and looks up the EL expression
   * factory and the instance manager for this servlet context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP= org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the same three pools that _jspInit created.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The software types' page (SetUpWizard.do?forwardTo=softwareTypeView, SoftwareType.do): the form
   * of setup/SetupEntries.jsp, which SoftwareType.do (SetupEntryDefAction) saves, and the types
   * (SoftwareType, by name) listed by SoftwareType_include.jsp, whose links open a type in the form
   * (editSWType) or delete it (deleteSWType).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // No error page URL, session enabled, an 8192-character buffer and auto-flush on. The buffer
      // is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // The localized title is used twice: once in the head title and once as the h1 heading.
      String title = new SDResourceBundle(request).getString("sdp.admin.assetmgt.swtype");
      com.adventnet.ds.query.SelectQuery types = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("SoftwareType"));
      types.addSelectColumn(com.adventnet.ds.query.Column.getColumn("SoftwareType", "*"));
      // Rows come back ordered on the SOFTWARETYPE column.
      types.addSortColumn(new com.adventnet.ds.query.SortColumn(com.adventnet.ds.query.Column.getColumn("SoftwareType", "SOFTWARETYPE"), true));
      com.adventnet.persistence.DataObject typesDO = com.adventnet.persistence.DataAccess.get(types);
      // When the fetched DataObject holds no SoftwareType table, the attribute is null rather than
      // a row iterator, and the list page sees that null.
      request.setAttribute("SWTYPEDETAILS", typesDO.containsTable("SoftwareType") ? typesDO.getRows("SoftwareType") : null);
      out.write("<html>\n<head><title>");
      out.print(title);
      out.write("</title></head>\n<body>\n<h1>");
      out.print(title);
      out.write("</h1>\n");
      // Set before the include so that SetupEntries.jsp can read it from the same request while it
      // renders.
      request.setAttribute("SETUP_FORMONLY", Boolean.TRUE);
      // The title key travels as a query parameter of the include. Passing false means the buffer
      // is not flushed first.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/setup/SetupEntries.jsp?title=sdp.admin.assetmgt.swtype", out, false);
      // The delete form posts submitaction=delete to SoftwareType.do. Its id field starts empty
      // and is filled by deleteSWType just before submit.
      out.write("<form name=\"deleteSWType\" action=\"/SoftwareType.do\" method=\"post\"><input type=\"hidden\" name=\"submitaction\" value=\"delete\"/><input type=\"hidden\" name=\"id\"/></form>\n");
      // Editing is a plain GET to SoftwareType.do with the id in the query string.
      out.write("<script>\nfunction editSWType(i, id) { location.href = '/SoftwareType.do?id=' + id; }\n");
      out.write("function deleteSWType(i, id) { var f = document.forms.deleteSWType; f.id.value = id; f.submit(); }\n</script>\n");
      // The relative path resolves against /setup/. This include must come after the SWTYPEDETAILS
      // attribute is set and after the script functions are written.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "SoftwareType_include.jsp", out, false);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException signals an intentional stop, so no error handling runs for it.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Only a buffered writer can be cleared. Clearing drops the half-written page before the
        // error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context from getPageContext is always
      // handed back, even when it is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
