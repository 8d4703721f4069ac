/*
 * Renders an HTML page of Active Directory settings, with labels looked up per request in a
 * resource bundle and values read from the request attributes that an earlier action set. The
 * servlet container calls _jspInit once, then _jspService for each request, then _jspDestroy.
 * _jspInit sets up the tag pools and expression factory, and _jspDestroy releases the pools.
 * _jspService either prints a single escaped failure message and stops, or prints a fixed ten-row
 * table and an import link.
 */
package org.apache.jsp.setup;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ADSettings_jsp extends HttpJspBase implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored timestamp, so the runtime can tell when an
   * include has changed and the page must be rebuilt. It is filled once, in the static block, with
   * twelve entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Created in _jspInit and released in _jspDestroy; _jspService never reads it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  /**
   * Follows the same init and destroy lifecycle as the pool above.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/DeleteUsersCountRibbon.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once, before any request. It needs getServletConfig to be available, so it cannot run
   * from a constructor or static initializer.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The Active Directory settings (ActiveDirectory.do, ActiveDirectoryAction): the message of a build that
   * does not support them, else the settings the action put in jsonResponse (authentication, the domains
   * imported, the last import, the synchronization schedule, single sign-on) and the link to the import
   * (ImportADUsers.do).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on. The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // The bundle follows the request, so labels change per request. A key missing from the
      // bundle throws, and that lands in the catch block below.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.admin.leftpanel.users.activedirectory"));
      out.write("</title></head>\n<body>\n<h2>");
      out.print(bnd.getString("sdp.admin.leftpanel.users.activedirectory"));
      out.write("</h2>\n");
      Object notSupported = request.getAttribute("operation_not_supported");
      // Any non-null attribute ends the page early with only the escaped message. The return still
      // passes through the finally block, so the page context is released.
      if (notSupported != null) {
        out.write("<p class=\"failure\">");
        out.print(org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(notSupported)));
        out.write("</p>\n</body>\n</html>\n");
        return;
      }
      // A null attribute makes every cell "-". An attribute of any other type throws
      // ClassCastException, which the catch block handles.
      org.json.JSONObject settings = (org.json.JSONObject) request.getAttribute("jsonResponse");
      out.write("<table id=\"ADSettings\">\n");
      // The array order fixes the row order. Each key also serves as the bundle label suffix and
      // the cell id.
      String[] keys = {"ADAuthEnabled", "domainList", "lastImportedBy", "lastImportedTime", "schedule", "scheduleDays", "nextScheduleTime", "deleteSync", "isSSOEnabled", "selectDomain"};
      for (String key : keys) {
        out.write("<tr><td>");
        out.print(bnd.getString("sdp.admin.activedirectory.settings." + key));
        out.write("</td><td id=\"");
        out.print(key);
        out.write("\">");
        // opt returns null for a key that is absent, so a missing setting prints as "-" rather
        // than throwing.
        Object value = settings == null ? null : settings.opt(key);
        if (value instanceof java.util.Collection || value instanceof org.json.JSONArray) {
          // Lists are flattened into a single comma-separated string, for example ["corp","eu"]
          // becomes "corp, eu". Each element is converted with String.valueOf.
          value = String.join(", ", value instanceof org.json.JSONArray ? ((org.json.JSONArray) value).toList().stream().map(String::valueOf).toArray(String[]::new) : ((java.util.Collection<?>) value).stream().map(String::valueOf).toArray(String[]::new));
        }
        // Values are escaped before they are written, for example a<b is printed as a&lt;b.
        out.print(value == null ? "-" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(value)));
        out.write("</td></tr>\n");
      }
      out.write("</table>\n<p><a href=\"");
      // The context path prefix keeps the link correct when the app is not deployed at the root,
      // for example "/app" gives "/app/ImportADUsers.do".
      out.print(request.getContextPath());
      out.write("/ImportADUsers.do\">");
      out.print(bnd.getString("sdp.admin.activedirectory.settings.import"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page was deliberately stopped, so it is not reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Buffered output that has not been sent is discarded, so the error handling does not
        // follow a half-written table.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return and exceptions, so each page context
      // obtained is handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
