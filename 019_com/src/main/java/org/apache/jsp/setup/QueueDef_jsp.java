package org.apache.jsp.setup;

/**
 * HttpJspBase calls _jspInit once before the first request and _jspDestroy at teardown, so the
 * pools below live for the whole life of this servlet instance.
 */
public final class QueueDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);

  /**
   * Handlers in this pool are reused only for tag uses with this exact attribute set; another
   * attribute combination needs its own pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified timestamps
  static {
    // Each value is the fragment's last-modified time in milliseconds; the container compares it
    // with the file on disk to decide whether this page must be rebuilt.
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../asset/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/QueueDefInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", 1554989304000L);
  }

  /**
   * Hands out the shared static map itself, so any caller that changes it changes the record for
   * every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory and instance manager come from the application-wide context, not from
    // this page.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // After release no request may take handlers from these pools.
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  /**
   * The groups (QueueDef.do, SetupEntryAction; the admin home's queues): a group's name and description
   * added or, once chosen to edit (itemID), updated, in the form of setup/SetupPage.jspf; the groups not
   * deleted listed by setup/SetupList.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      com.adventnet.servicedesk.setup.form.SetUpCommonForm form = (com.adventnet.servicedesk.setup.form.SetUpCommonForm) request.getAttribute("SetUpCommonForm");
      String itemID = form == null ? null : form.getItemID();
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.queues"));
      out.write("</h1>\n<form action=\"QueueDef.do\" method=\"post\">\n<input type=\"hidden\" name=\"itemID\" value=\"");
      out.print(escape(itemID));
      out.write("\"/>\n<p>");
      out.print(bnd.getString("sdp.common.name"));
      out.write(" <input type=\"text\" name=\"name\" required value=\"");
      out.print(escape(form == null ? null : form.getName()));
      out.write("\"/></p>\n<p>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <textarea name=\"description\">");
      out.print(escape(form == null ? null : form.getDescription()));
      out.write("</textarea></p>\n");
      if (itemID != null && itemID.length() > 0) {
        out.write("<input type=\"submit\" name=\"updateButton\" value=\"");
        out.print(bnd.getString("sdp.common.update"));
      } else {
        out.write("<input type=\"submit\" name=\"addButton\" value=\"");
        out.print(bnd.getString("sdp.common.save"));
      }
      out.write("\"/>\n<input type=\"submit\" name=\"cancel\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" formnovalidate/>\n</form>\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "SetupList.jsp?listTable=QueueDefinition&listId=QUEUEID&listColumns=QUEUENAME,DESCRIPTION"
          + "&listHeads=sdp.common.name,sdp.common.description&listAction=QueueDef.do&listDeleted=ISDELETED", out, false);
      out.write("</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String escape(String value) {
    return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value);
  }

}
