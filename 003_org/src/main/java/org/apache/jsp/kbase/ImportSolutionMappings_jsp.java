/*
 * Renders the second page of a spreadsheet import of solutions. It is a form that pairs each
 * solution field with a column header from the uploaded file, then posts those choices back
 * together with the stored file name. _jspService reads three request attributes: the import form
 * bean, the header list and an optional failure message. It writes HTML through the page's
 * buffered writer and releases the page context however it exits. The tag handler pools are
 * created in _jspInit and released in _jspDestroy. Each private helper borrows one handler from
 * its pool, runs its start, body and end calls, and returns it unless the page must stop.
 */
package org.apache.jsp.kbase;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ImportSolutionMappings_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Static, so all instances share it; the initial capacity matches the 29 paths added in the
     * static block below.
     */
    private static Vector _jspx_dependants = new Vector(29);

    /**
     * Jasper checks these paths for changes so that editing any included fragment makes this page
     * get rebuilt. They are given as the runtime asks, a map of the paths (no times: -1).
     */
    public java.util.Map<String, Long> getDependants() {
        // The merge function keeps the first entry when a path occurs twice, so a duplicate never
        // makes toMap throw IllegalStateException.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * One pool per distinct combination of tag and attribute set; the field name lists the tag and
     * the attributes the handler gets.
     */
    private TagHandlerPool _jspx_tagPool_msp_isMSP;
    private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
    private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
    private TagHandlerPool _jspx_tagPool_logic_notEqual_value_property_name;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

    static {
        // Paths are stored as written, so "/kbase/../jsp/Leftnav.jspf" further down stays
        // unnormalised and is a different key from "/jsp/Leftnav.jspf".
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsProp.jspf");
        _jspx_dependants.add("/kbase/ConstructTopicHierarchy.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/topLinks.jspf");
        _jspx_dependants.add("/jsp/it360_topLinks.jspf");
        _jspx_dependants.add("/dc/dcdroplist.jspf");
        _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
        _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
        _jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/workorder/ReqQuickCreate.jspf");
        _jspx_dependants.add("/jsp/LeftNavBoxStart.jspf");
        _jspx_dependants.add("/workorder/MSPQuickCreateInclude.jspf");
        _jspx_dependants.add("/jsp/LeftNavBoxEnd.jspf");
        _jspx_dependants.add("/asset/WSActionsInclude.jspf");
        _jspx_dependants.add("/kbase/TopicsTreeView.jspf");
        _jspx_dependants.add("/jsp/Search.jspf");
        _jspx_dependants.add("/jsp/RecentItems.jspf");
        _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
        _jspx_dependants.add("/jsp/CMDBLeftNav.jspf");
        _jspx_dependants.add("/kbase/ImportXLSSolutionMappingsForm.jspf");
        _jspx_dependants.add("/kbase/ImportXLSSolutionHeader.jspf");
        _jspx_dependants.add("/kbase/ImportMappingsMandatoryFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMapCreatedUpdatedByFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsButtons.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionXlsLoadingDiv.jspf");
    }

    public void _jspInit() {
        // Every pool must exist before a helper calls get on it, otherwise the field is still null
        // and the call throws NullPointerException.
        _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notEqual_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy() {
        // Releases the same fourteen pools that _jspInit created, in the same order.
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
        _jspx_tagPool_logic_iterate_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_logic_equal_value_property_name.release();
        _jspx_tagPool_logic_notEqual_value_property_name.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
    }

  /**
   * The solutions' import, its second step (forward importSolutionMappings): for each field of the
   * solution a column of the file posted (the headers ImportXLSSolutionUtil.parseXLSFile sets), the
   * file kept under fileName; posted with operation importXLSSolutionCheck.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext _jspx_page_context = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type is set before the page context creates its writer, so the UTF-8 charset
      // applies to everything written.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, session enabled, an 8192-character buffer and autoflush on. Once more than
      // 8192 characters have been written, earlier output has gone to the client and clearBuffer
      // in the catch block can no longer remove it.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      // Every piece of visible text below is looked up by key in this bundle.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // If the attribute is absent, form is null and the next line throws. The catch block then
      // hands the NullPointerException to the page's error handling.
      com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm form = (com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm) request.getAttribute("ImportXLSSolutionForm");
      // The name is echoed into a value attribute further down. Escaping turns a double quote in
      // it into &quot;, so the name cannot end the attribute early.
      String fileName = org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getFileName());
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.solution.import.title"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.solution.import.title"));
      out.write("</h1>\n");
      // The paragraph is written only when the attribute is set, using the attribute's string
      // form.
      if (request.getAttribute("operation_failed") != null) {
        out.write("<p id=\"failure\">");
        out.print(request.getAttribute("operation_failed"));
        out.write("</p>\n");
      }
      // kbase/ImportXLSSolutionMappingsForm.jspf: a column of the file for each field of the solution (title mandatory)
      out.write("<form name=\"importMappings\" action=\"/ImportXLSSolution.do\" method=\"post\">\n<input type=\"hidden\" name=\"operation\" value=\"importXLSSolutionCheck\"/>\n<input type=\"hidden\" name=\"fileName\" value=\"");
      out.print(fileName);
      out.write("\"/>\n<table>\n");
      // One table row per entry of FIELDS, in that array's order.
      for (String field : com.adventnet.servicedesk.kbase.util.ImportXLSSolutionUtil.FIELDS) {
        // The key is built by appending the field name, e.g. field "title" gives
        // "sdp.solution.import.field.title".
        String label = bnd.getString("sdp.solution.import.field." + field);
        out.write("<tr><td>");
        // Only the title field gets the " *" marker; every other label is written bare.
        out.print(label + ("title".equals(field) ? " *" : ""));
        // The select is named after the field, so each field arrives as its own request parameter.
        // Picking the empty "--" option posts an empty string for that field.
        out.write("</td><td><select name=\"" + field + "\">\n<option value=\"\">--</option>\n");
        // The same header list is walked once per field, so F fields and H headers yield F×H
        // options. A missing "headers" attribute makes this loop throw.
        for (Object header : (List) request.getAttribute("headers")) {
          String h = org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(header));
          // Preselection compares the label with the raw header, ignoring case: label "Title" and
          // header "TITLE" match and that option is selected. The value attribute holds the
          // escaped text, which the browser decodes, so the original header text is posted.
          out.write("<option value=\"" + h + "\"" + (label.equalsIgnoreCase(String.valueOf(header)) ? " selected" : "") + ">" + h + "</option>\n");
        }
        out.write("</select></td></tr>\n");
      }
      out.write("</table>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.import"));
      out.write("\"/>\n</form>\n");
      // A plain link issues a GET with the close operation, so the column choices on this form are
      // not submitted.
      out.write("<p><a href=\"/ImportXLSSolution.do?operation=closeXLSSolutionImportWizard\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag chose to end the page, so it is swallowed without clearing
      // output or invoking error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // out is still null when the failure came before the writer was obtained; the buffer-size
        // test skips clearing for an unbuffered writer.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Passes the throwable to the page context's error handling; with no error page configured
        // in getPageContext, that handling decides what reaches the client.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, on a skipped page and on failure. The null test covers getDefaultFactory
      // failing before any context was created.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes two empty table rows with account cell ids only when the tag's start call does not
   * return SKIP_BODY. A true result tells the caller the rest of the page must be skipped.
   */
  private boolean _jspx_meth_msp_isMSP_2(PageContext pageContext)
      throws Throwable {
    PageContext context = pageContext;
    JspWriter out = pageContext.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_2 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_2.setPageContext(pageContext);
    _jspx_th_msp_isMSP_2.setParent(null);
    int _jspx_eval_msp_isMSP_2 = _jspx_th_msp_isMSP_2.doStartTag();
    if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Any result other than SKIP_BODY or EVAL_BODY_INCLUDE means the tag asked for a buffered
      // body. A BodyContent is pushed so the body text goes to the tag rather than straight to the
      // page.
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_msp_isMSP_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_2.doInitBody();
      }
      do {
        out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
        // The body is written again for as long as doAfterBody returns EVAL_BODY_AGAIN; any other
        // value ends the loop.
        int evalDoAfterBody = _jspx_th_msp_isMSP_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Popping restores the page writer that was active before pushBody, keeping the writer
        // stack balanced.
        out = pageContext.popBody();
      }
    }
    // On SKIP_PAGE the method returns before reuse, so this handler is not handed back to its
    // pool.
    if (_jspx_th_msp_isMSP_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_2);
    return false;
  }

  /**
   * Emits a hidden input bound to the form bean property selectName. The enclosing form tag is set
   * as parent so the hidden tag can locate that bean.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext pageContext)
      throws Throwable {
    PageContext context = pageContext;
    pageContext.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(pageContext);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("selectName");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Emits a text input for the form property searchText, with style class formStyle and a fixed
   * width of 155px.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext pageContext)
      throws Throwable {
    PageContext context = pageContext;
    pageContext.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_0.setPageContext(pageContext);
    _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchText");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:155px");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the key property of the bean named obj. The enclosing notEqual tag is passed as parent,
   * and the result follows the same SKIP_PAGE rule as the other helpers.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_notEqual_0, PageContext pageContext)
      throws Throwable {
    PageContext context = pageContext;
    pageContext.getOut();
    //  bean:write
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(pageContext);
    _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

}
