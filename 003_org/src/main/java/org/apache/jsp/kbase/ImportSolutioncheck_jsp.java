/*
 * Renders the last page of the spreadsheet solution import as HTML from request attributes, with
 * every label taken from a resource bundle. _jspService reads the ImportXLSSolutionForm attribute
 * and prints any failure message. When present, it then prints the unknown topics with a form that
 * reposts the file name and four column mappings, and the success and failure counts with download
 * links; a close link ends every page that renders without error. _jspInit fills the tag handler
 * pools that the private helpers take handlers from and return them to, and _jspDestroy releases
 * them, so init must come before any helper runs. Each helper drives one Struts or MSP tag through
 * its start and end calls and returns true when that tag asks to skip the rest of the page.
 */
package org.apache.jsp.kbase;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

public final class ImportSolutioncheck_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Holds the 24 included fragment paths in include order; it is static, so every instance
     * shares it, and getDependants reads it.
     */
    private static Vector _jspx_dependants = new Vector(24);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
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
        _jspx_dependants.add("/kbase/ImportSolutionCheckForm.jspf");
        _jspx_dependants.add("/kbase/ImportXLSSolutionHeader.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionXlsLoadingDiv.jspf");
    }

    /**
     * Each pool recycles handlers of one tag for one fixed set of attributes, so a handler taken
     * from it only needs those attributes set again; all are filled in _jspInit and released in
     * _jspDestroy.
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

    /**
     * Returns the paths as the runtime asks, a new map of them (no times: -1).
     */
    public java.util.Map<String, Long> getDependants() {
        // The merge function keeps the first value if a path were added twice, so toMap does not
        // throw on duplicates; with the 24 distinct paths above, the map holds 24 keys in no set
        // order.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Creates one pool per field from the servlet config, so each pool exists before any helper
     * calls get on it.
     */
    public void _jspInit() {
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

    /**
     * Releases every pool that _jspInit filled, along with the handlers held in it; no helper may
     * run after this.
     */
    public void _jspDestroy() {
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
   * The solutions' import, its last step (forward importSolutionCheck): the topics the file names that
   * do not exist, to go on (operation importXLSSolution) with their rows refused; or the import's
   * counts and the links to the refused rows' files, without and with their error.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext _jspx_page_context = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // Set before the writer is obtained, so the page output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session, an 8192-byte buffer and auto-flush; the buffer is what lets the
      // catch block discard output that was not yet flushed.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // The form must be present as a request attribute; if it is absent, the next line throws and
      // the catch block hands the error to the page context.
      com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm form = (com.adventnet.servicedesk.kbase.form.ImportXLSSolutionForm) request.getAttribute("ImportXLSSolutionForm");
      // Escaped once here because it goes into a hidden input's value attribute below; the raw
      // name is used for the download link, where it is URL-encoded instead.
      String fileName = org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getFileName());
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.solution.import.title"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.solution.import.title"));
      out.write("</h1>\n");
      // The failure message comes before both optional sections and is printed through the
      // attribute's string form.
      if (request.getAttribute("operation_failed") != null) {
        out.write("<p id=\"failure\">");
        out.print(request.getAttribute("operation_failed"));
        out.write("</p>\n");
      }
      // kbase/ImportSolutionCheckForm.jspf: the topics the file names that do not exist; the import goes on with their rows refused
      if (request.getAttribute("unknownTopics") != null) {
        out.write("<p>");
        out.print(bnd.getString("sdp.solution.import.unknowntopics"));
        out.write("</p>\n<ul id=\"unknownTopics\">\n");
        // The attribute must be a Collection; each topic becomes text through String.valueOf and
        // is escaped before it is placed in a list item.
        for (Object topic : (java.util.Collection) request.getAttribute("unknownTopics")) {
          out.write("<li>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(topic)) + "</li>\n");
        }
        // The repost carries operation importXLSSolution and the same file name, so the import
        // runs again on the same file.
        out.write("</ul>\n<form name=\"importCheck\" action=\"/ImportXLSSolution.do\" method=\"post\">\n<input type=\"hidden\" name=\"operation\" value=\"importXLSSolution\"/>\n<input type=\"hidden\" name=\"fileName\" value=\"");
        out.print(fileName);
        out.write("\"/>\n");
        // Order matters: entry i pairs with FIELDS[i], so title, contents, topic and keywords must
        // follow that array's order, and the array needs at least four entries. A null mapping is
        // sent as an empty value.
        String[] mapped = { form.getTitle(), form.getContents(), form.getTopic(), form.getKeywords() };
        for (int i = 0; i < mapped.length; i++) {
          out.write("<input type=\"hidden\" name=\"" + com.adventnet.servicedesk.kbase.util.ImportXLSSolutionUtil.FIELDS[i] + "\" value=\""
              + org.apache.commons.lang.StringEscapeUtils.escapeHtml(mapped[i] == null ? "" : mapped[i]) + "\"/>\n");
        }
        out.write("<input type=\"submit\" value=\"");
        out.print(bnd.getString("sdp.common.import"));
        out.write("\"/>\n</form>\n");
      }
      // the import's counts and the refused rows' files
      if (request.getAttribute("totalRecords") != null) {
        out.write("<p id=\"result\">");
        // Prints successes over total; for example, 8 successes out of 10 rows gives the label
        // followed by ": 8 / 10".
        out.print(bnd.getString("sdp.solution.import.result") + ": " + request.getAttribute("successRecords") + " / " + request.getAttribute("totalRecords"));
        out.write("</p>\n");
        // The links are skipped only when failedRecords is an Integer equal to 0; any other value,
        // including a Long 0 or an absent attribute, shows them. For 2 failures the line reads "2"
        // followed by both links.
        if (!Integer.valueOf(0).equals(request.getAttribute("failedRecords"))) {
          // URL-encodes the raw file name for the query string, so a space becomes +. Each link
          // completes the trailing operation= with its own value: downloadFailedRecords or
          // downloadFailedRecordsWithError.
          String link = "/ImportXLSSolution.do?fileName=" + java.net.URLEncoder.encode(form.getFileName(), "UTF-8") + "&operation=";
          out.write("<p>" + request.getAttribute("failedRecords") + " <a href=\"" + link + "downloadFailedRecords\">");
          out.print(bnd.getString("sdp.solution.import.failedrecords"));
          out.write("</a> <a href=\"" + link + "downloadFailedRecordsWithError\">");
          out.print(bnd.getString("sdp.solution.import.failedrecordswitherror"));
          out.write("</a></p>\n");
        }
      }
      // Written after both optional sections, so the close link appears whichever sections were
      // shown.
      out.write("<p><a href=\"/ImportXLSSolution.do?operation=closeXLSSolutionImportWizard\">");
      out.print(bnd.getString("sdp.common.close"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means a tag ended the page on purpose, so nothing is reported. Any
      // other error first clears buffered output, so a partial page is not mixed with the error
      // page.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after both success and failure, so the page context goes back to the factory; the
      // null check covers a failure before the factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the msp:isMSP tag at top level with no parent. When doStartTag returns nonzero, it writes
   * the account text and combo table rows as the body, repeating while doAfterBody returns
   * EVAL_BODY_AGAIN. For a buffered body, output is pushed into a BodyContent handed to the tag
   * and popped afterwards, so the tag decides what reaches the page.
   */
  private boolean _jspx_meth_msp_isMSP_2(PageContext pageContext)
    throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();
    //  msp:isMSP
    MSPCheckTag _jspx_th_msp_isMSP_2 = (MSPCheckTag) _jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
    _jspx_th_msp_isMSP_2.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_2.setParent((Tag) null);
    int _jspx_eval_msp_isMSP_2 = _jspx_th_msp_isMSP_2.doStartTag();
    // 0 is SKIP_BODY: the rows are left out and only doEndTag runs.
    if (_jspx_eval_msp_isMSP_2 != 0) {
      if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
        out = pageContext.pushBody();
        _jspx_th_msp_isMSP_2.setBodyContent((BodyContent) out);
        _jspx_th_msp_isMSP_2.doInitBody();
      }
      do {
        out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
        int evalDoAfterBody = _jspx_th_msp_isMSP_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE)
        out = pageContext.popBody();
    }
    // On SKIP_PAGE the helper returns true at once and the handler is not put back in its pool;
    // reuse happens only after a normal end.
    if (_jspx_th_msp_isMSP_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_2);
    return false;
  }

  /**
   * Emits a Struts hidden input for property selectName, nested in the given form tag so it can
   * find the form bean. The tag has no body, so only the start and end calls are made; the method
   * returns true on SKIP_PAGE and otherwise returns the handler to its pool.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext pageContext)
    throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("selectName");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Follows the same pattern for a text input bound to searchText, with style class formStyle and
   * a fixed width of 155px.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext pageContext)
    throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchText");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:155px");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the key property of the bean named obj, nested in a logic:notEqual tag. It returns true
   * on SKIP_PAGE and otherwise puts the handler back for reuse.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_notEqual_0, PageContext pageContext)
    throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

}
