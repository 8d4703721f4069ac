/*
 * Renders a page where an administrator picks one user to keep and one or more users to merge into
 * it, then shows a status box and a table of recent merges. On a POST carrying both parentid and
 * childids, _jspService asks the merge utility whether a merge may start and, if so, hands it the
 * ids as JSON; the outcome picks a status type and message key, which constructStatusDIV turns
 * into HTML through getOperation_StatusIndex and the three parallel arrays. The page then lists
 * active users, sorted by first name, in both select boxes, and prints up to 50 merge records,
 * newest id first. _jspInit creates the tag pools and _jspDestroy releases them.
 */
package org.apache.jsp.setup;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import javax.servlet.jsp.JspFactory;

public final class UserMergeDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent{

  boolean InDialog=false;
  String MessageString="";

  int    status_type        = -1;
  java.util.List operationTypes  = new java.util.ArrayList();
  /**
   * The three arrays are parallel, so their order must match: the position of a status type here
   * selects the icon class and box class at the same position, e.g. "operation_failed" is index 1,
   * giving "alert-redicon-no" and "failurebox".
   */
  String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class     = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox","failurebox","infobox" , "warnbox" };

  /**
   * Builds a one-row table with an icon cell, the localized message from the form and a close
   * link. The link calls ShowHide on "operation_status", the id of the div that _jspService wraps
   * this HTML in. Any exception goes up to the catch block in _jspService.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd ) throws Exception
  {
  	String message = "";
  	// The index is kept in a local, so it holds the status built by this call.
  	int status_type = getOperation_StatusIndex(statusForm.getStatusType()); 
  	// The status type shown is added to a list kept for this call only.
  	java.util.List operationTypes = new java.util.ArrayList();
  	operationTypes.add(statusForm.getStatusType()); 
  	// _jspService only sets "operation_success", "operation_failed" or "operation_warning", so the
  	// index used here is 0, 1 or 3.
  	message += "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
  	message += "<tr>";
  	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
  	message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
  	message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
  	// The message text is kept in a MessageString local to this call.
  	String MessageString="";
  	MessageString=MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";		
  	message += "</tr>";
  	message += "</table>";
  	return message;
  }

  /* Returns the index of the status type in operation_status, or -1 if it is unknown */
  private int getOperation_StatusIndex(String statusType)
  {
    if(statusType==null)return -1;
    // Scans in order and returns the first exact, case-sensitive match, e.g. "operation_warning"
    // gives 3.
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
   * A single factory is shared by all instances and is used to get and release the page context
   * for each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a Long; the container reads it through
   * getDependants to decide whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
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
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/UserMergeDiagram.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * The tag handler pools are created from the servlet config in _jspInit and released in
   * _jspDestroy, so they live as long as the servlet instance.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
  }

  /**
   * The user merge (SetUpWizard.do?forwardTo=usermerge): the user kept (parentid) and the users merged into it
   * (childids), chosen among the active users and posted here, go to UserMergeUtil.sanitizeAndPersistUserData as
   * the requester list submits them ("listView"), whose task then runs the merge; a merge not yet completed
   * refuses another (canAllowMerge). The merges are listed, last first, with their status and pairs.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // No error page URL, a session is joined or created, an 8192-byte buffer is used, and it
      // flushes automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      com.calvodex.servicedesk.usermerge.UserMergeUtil merges = com.calvodex.servicedesk.usermerge.UserMergeUtil.getInstance();
      String status = null;
      String parentId = request.getParameter("parentid");
      String[] childIds = request.getParameterValues("childids");
      // A merge starts only on a POST that carries both fields. A GET, or a POST with no child
      // selected (getParameterValues gives null), just renders the form and the list with no
      // status box.
      if ("POST".equals(request.getMethod()) && parentId != null && childIds != null) {
        StatusMessageForm statusForm = new StatusMessageForm();
        // canAllowMerge is checked first; when it refuses, sanitizeAndPersistUserData is not
        // called and a warning is shown.
        if (!merges.canAllowMerge()) {
          statusForm.setStatusType("operation_warning");
          statusForm.setMessageKey("sdp.admin.usermerge.inprogress");
        } else if (merges.sanitizeAndPersistUserData(new org.json.JSONObject().put("parentid", parentId).put("childids", new org.json.JSONArray(childIds)), "listView")) {
          statusForm.setStatusType("operation_success");
          statusForm.setMessageKey("sdp.admin.usermerge.started");
        } else {
          statusForm.setStatusType("operation_failed");
          statusForm.setMessageKey("sdp.admin.usermerge.failed");
        }
        // The status HTML is kept and printed after the title, ahead of the form.
        status = constructStatusDIV(statusForm, bnd);
      }
      String title = bnd.getString("sdp.admin.usermerge.title");
      out.write("<html>\n<head><title>");
      out.print(title);
      out.write("</title></head>\n<body>\n<h1>");
      out.print(title);
      out.write("</h1>\n");
      if (status != null) {
        out.write("<div id=\"operation_status\">");
        out.print(status);
        out.write("</div>\n");
      }
      // Selects every SDUser column for users whose STATUS equals ACTIVE, in ascending FIRSTNAME
      // order.
      com.adventnet.ds.query.SelectQuery users = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("SDUser"));
      users.addSelectColumn(com.adventnet.ds.query.Column.getColumn("SDUser", "*"));
      users.setCriteria(new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("SDUser", "STATUS"), "ACTIVE", com.adventnet.ds.query.QueryConstants.EQUAL));
      users.addSortColumn(new com.adventnet.ds.query.SortColumn(com.adventnet.ds.query.Column.getColumn("SDUser", "FIRSTNAME"), true));
      // The option list is built once and printed into both the keep and the merge select boxes,
      // so both offer the same users in the same order.
      StringBuilder options = new StringBuilder();
      for (java.util.Iterator it = com.adventnet.persistence.DataAccess.get(users).getRows("SDUser"); it.hasNext();) {
        com.adventnet.persistence.Row user = (com.adventnet.persistence.Row) it.next();
        // The option value is the USERID and the text is the HTML-escaped first name; a null first
        // name shows as "null" because of String.valueOf.
        options.append("<option value=\"").append(user.get("USERID")).append("\">").append(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(user.get("FIRSTNAME")))).append("</option>");
      }
      out.write("<form name=\"UserMergeForm\" action=\"/setup/UserMergeDef.jsp\" method=\"post\">\n<p>");
      out.print(bnd.getString("sdp.admin.usermerge.keep"));
      out.write(" <select name=\"parentid\" required>");
      out.print(options);
      out.write("</select></p>\n<p>");
      out.print(bnd.getString("sdp.admin.usermerge.merge"));
      out.write(" <select name=\"childids\" multiple required>");
      out.print(options);
      out.write("</select></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.admin.usermerge.submit"));
      out.write("\"/>\n</form>\n<table id=\"merges\">\n<tr><th>");
      out.print(bnd.getString("sdp.admin.usermerge.id"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.admin.usermerge.status"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.admin.usermerge.pending"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.admin.usermerge.merged"));
      out.write("</th><th>");
      out.print(bnd.getString("sdp.admin.usermerge.notmerged"));
      out.write("</th></tr>\n");
      // The query from the merge utility, given null criteria, is sorted by MERGEID descending and
      // limited by Range(1, 50), which starts at row 1 and takes at most 50 rows.
      com.adventnet.ds.query.SelectQuery done = merges.getUserMergeDetailsSQWithCriteria(null);
      done.addSortColumn(new com.adventnet.ds.query.SortColumn(com.adventnet.ds.query.Column.getColumn("UserMergeDetails", "MERGEID"), false));
      done.setRange(new com.adventnet.ds.query.Range(1, 50));
      com.adventnet.persistence.DataObject rows = com.adventnet.persistence.DataAccess.get(done);
      // containsTable is checked first because a result with no merges may hold no
      // UserMergeDetails table; a null iterator then skips the loop.
      for (java.util.Iterator it = rows.containsTable("UserMergeDetails") ? rows.getRows("UserMergeDetails") : null; it != null && it.hasNext();) {
        com.adventnet.persistence.Row merge = (com.adventnet.persistence.Row) it.next();
        // A null MERGEDATA is read as "{}", so each list cell below prints as an empty string.
        org.json.JSONObject data = new org.json.JSONObject(merge.get("MERGEDATA") == null ? "{}" : (String) merge.get("MERGEDATA"));
        out.write("<tr><td>");
        out.print(merge.get("MERGEID"));
        out.write("</td><td>");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(merge.get("STATUS"))));
        // The keys are read in the order of the header columns: pending, merged, not merged.
        // optString gives "" for a missing key, and each value is escaped before printing.
        for (String pairs : new String[]{"selected_users", "success_users_list", "failure_users_list"}) {
          out.write("</td><td>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(data.optString(pairs)));
        }
        out.write("</td></tr>\n");
      }
      out.write("</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error clears the buffered output, so
      // half a page is not sent, and is passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory whether the request succeeded or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
