/*
 * Renders the HTML form for entering a new change on each request. Labels come from a per-request
 * resource bundle, while status messages and choice lists come from request attributes set before
 * the page runs, and the form posts back to the add handler. _jspInit runs once to build tag
 * handler pools and the expression and instance services, _jspService runs per request, and
 * _jspDestroy releases the pools. A static map of included fragment paths and their stamps is
 * exposed through getDependants. The select boxes are built from one table of field names and
 * label keys, with the defaults for a new change preselected.
 */
package org.apache.jsp.change;
import javax.el.ExpressionFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * The container instantiates this final servlet class and calls its three underscored lifecycle
 * methods; JspSourceDependent lets it report the fragments listed in _jspx_dependants.
 */
public final class Change_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	// True when the request parameter is present and neither empty nor "0".
	boolean hasValue(String fldName,HttpServletRequest request){
		String val = request.getParameter(fldName);
		if(val!=null && !val.equals("0") && !val.equals("")){
			return true;
		}else{
			return false;
		}
	}

  /**
   * Shared by all instances; _jspInit uses it to reach the application context's expression
   * factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Nineteen entries, one per fragment path; paths written with and without ../ are separate
    // keys, so ChangeInclude.jspf appears under two keys.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(19);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initCSI.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../change/ChangeInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/change/ChangeInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/change/initChangeRFCJson.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/change/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/common/initSGT.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself, not a copy, so every caller sees and can alter the same shared
   * entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is keyed by a tag and its attribute set; every pool created in _jspInit must be
   * released in _jspDestroy, so adding or removing one means editing both methods.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; every pool is obtained from this servlet's config, and the
   * expression factory comes from the servlet context's JSP application context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the same eight pools that _jspInit created.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * A new change (AddNewChange.cc, FDChangeDetailsController): its title, description, requester, stage,
   * priority, category, technician, type, urgency, impact (the lists the controller sets by field name)
   * and the impact's details, posted to the view; PROBLEMID or WORKORDERID, when the form is opened
   * from a problem or a request, links it to the change.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // This local shadows the static field of the same name; it stays null if the try block fails
    // before the assignment, which the finally block checks before releasing anything.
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
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // One bundle per request serves every label below; the same key feeds both the title and the
      // heading.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("<html>\n<head>\n<title>");
      out.print(bnd.getString("sdp.change.newchange"));
      out.write("</title>\n</head>\n<body>\n<h2>");
      out.print(bnd.getString("sdp.change.newchange"));
      out.write("</h2>\n<div id=\"operation_status\">");
      // Success is written before failure; each attribute found is printed followed by a break,
      // and absent ones add nothing, so the div stays empty when neither is set.
      for (String statusName : new String[] { "operation_success", "operation_failed" }) {
        if (request.getAttribute(statusName) != null) {
          out.print(request.getAttribute(statusName));
          out.write("<br>");
        }
      }
      out.write("</div>\n<form method=\"post\" action=\"/AddNewChange.cc\">\n<input type=\"hidden\" name=\"USERID\" value=\"-1\">\n");
      // Only all-digit values are echoed back: PROBLEMID=42 yields a hidden field, while 42a, -1
      // or an empty value is dropped, and a missing parameter adds nothing.
      for (String linked : new String[] { "PROBLEMID", "WORKORDERID" }) {
        String value = request.getParameter(linked);
        if (value != null && value.matches("\\d+")) {
          out.write("<input type=\"hidden\" name=\"" + linked + "\" value=\"" + value + "\">\n");
        }
      }
      out.write("<table>\n<tr><td>");
      out.print(bnd.getString("sdp.common.title"));
      out.write("</td><td><input type=\"text\" name=\"TITLE\" size=\"60\"></td></tr>\n<tr><td>");
      out.print(bnd.getString("sdp.problem.description"));
      out.write("</td><td><textarea name=\"FULL_DESCRIPTION\" rows=\"6\" cols=\"60\"></textarea></td></tr>\n<tr><td>");
      out.print(bnd.getString("sdp.change.requester"));
      out.write("</td><td><input type=\"text\" name=\"reqName\"></td></tr>\n");
      // Each row pairs the select name, which is also the request attribute holding its choices,
      // with the bundle key for its label; the order here is the order of rows on the page.
      String[][] fields = { { "STAGEID", "sdp.change.stage" }, { "PRIORITYID", "sdp.problem.priority" }, { "CATEGORYID", "sdp.changedetails.problemcategory" },
          { "TECHNICIANID", "sdp.problem.technician" }, { "CHANGETYPEID", "sdp.change.type" }, { "URGENCYID", "sdp.change.urgency" }, { "IMPACTID", "sdp.change.impact" } };
      // a new change's defaults (its stage Requested); the stage offers no empty choice, as the built edit pages' does not
      java.util.Map defaults = com.adventnet.facilities.change.FDChangeManagementUtil.getInstance().getDetailsForNewChange(null, null);
      // Every select except STAGEID starts with a -1 option shown as --.
      for (String[] field : fields) {
        out.write("<tr><td>");
        out.print(bnd.getString(field[1]));
        out.write("</td><td><select name=\"" + field[0] + "\">" + ("STAGEID".equals(field[0]) ? "" : "<option value=\"-1\">--</option>") + "\n");
        // A missing attribute leaves the select with only its leading option, or empty for
        // STAGEID; an element of another type makes the cast below throw, which the catch block
        // handles.
        java.util.List choices = (java.util.List) request.getAttribute(field[0]);
        for (int i = 0; choices != null && i < choices.size(); i++) {
          com.adventnet.servicedesk.helpdesk.CommonListForm choice = (com.adventnet.servicedesk.helpdesk.CommonListForm) choices.get(i);
          // The comparison is on strings: a default of 3 becomes "3" and selects the choice whose
          // id is "3"; a field absent from the defaults turns into "null", which matches no
          // numeric id.
          out.write("<option value=\"" + choice.getId() + (choice.getId().equals(String.valueOf(defaults.get(field[0]))) ? "\" selected>" : "\">"));
          // Names are HTML-escaped, so a name such as A<B shows literally instead of breaking the
          // markup.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(choice.getName()));
          out.write("</option>\n");
        }
        out.write("</select></td></tr>\n");
      }
      out.write("<tr><td>");
      out.print(bnd.getString("sdp.change.impactdetails"));
      // Impact details stay a free-text area after the selects; the submit button's name,
      // addChange, is posted along with the form.
      out.write("</td><td><textarea name=\"IMPACTDESC\" rows=\"3\" cols=\"60\"></textarea></td></tr>\n</table>\n<input type=\"submit\" name=\"addChange\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\">\n</form>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so it is ignored; any other failure
      // discards buffered output and passes the error to the page context.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Clearing needs a buffer; with size zero, output was already sent and there is nothing to
        // clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on both success and failure, returning the page context to the factory, and is
      // skipped when the factory was never fetched.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
