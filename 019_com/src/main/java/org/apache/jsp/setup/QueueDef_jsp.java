/*
 * Serves a setup page by handing all rendering to SetupEntries.jsp, with a fixed title key in the
 * query string, through this page's buffered writer. The container lifecycle ties the members
 * together: _jspInit fetches tag handler pools, the EL expression factory and the instance manager
 * from the servlet config, _jspDestroy releases the two pools, and getDependants reports the
 * included fragments with their recorded timestamps. Each request gets its own page context, which
 * the finally block hands back to the factory.
 */
package org.apache.jsp.setup;

public final class QueueDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance, used to obtain and release per-request page contexts and
   * the application context that holds the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Capacity 13 fits the thirteen entries put below: HashMap rounds it to 16 buckets with a resize
   * threshold of 12, so the thirteenth put causes one resize.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);

  /**
   * Each pool is keyed by one tag together with its exact attribute set, so this pool and the
   * isMSP pool below hold separate handler instances.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  /**
   * Null until _jspInit runs and never reassigned afterwards.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments and their last-modified timestamps
  static {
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
   * Returns the static map itself, so every caller sees the same thirteen entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. Every lookup here needs getServletConfig(), so the servlet must
   * already be initialised.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the two pools are released. The expression factory and the instance manager are left as
   * they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  /**
   * The groups (QueueDef.do, SetupEntryDefAction; the admin home's queues): a group's name and description
   * added or, opened from its row, changed, and the groups not deleted listed, by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // No error page URL, a session is required, an 8192-byte buffer, and autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // With flush false, this page's buffer is not flushed before the include, so the included
      // page writes into the same response through out.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "SetupEntries.jsp?title=sdp.admin.leftpanel.helpdesk.queues", out, false);
    } catch (java.lang.Throwable t) {
      // A SkipPageException means the page stopped on purpose, so it gets no error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means the writer is unbuffered and there is nothing to clear.
        // Otherwise, partial output is dropped before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on success, on a skipped page and on an error alike.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }


}
