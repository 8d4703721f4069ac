/*
 * Renders the HTML page for one knowledge-base solution from two request attributes, a details
 * hashtable and a solution form. A request runs through _jspService, which writes the page in this
 * order: status messages, the edit, delete and list links, the escaped title and resolution, a
 * table of the detail fields that have values, and an approval form for permitted users. _jspInit
 * creates the tag handler pools and _jspDestroy releases them. The private helper methods borrow
 * message, hidden and text tags from those pools, so they depend on _jspInit having run first.
 * getDependants reports the fragment paths listed in the static block.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.commons.lang.StringEscapeUtils;

public final class ViewSolution_jsp extends HttpJspBase implements
        JspSourceDependent {

    /**
     * Maps each dependant path to -1, or returns null when the list is null. Elements pass through
     * String.valueOf because the Vector is raw. If a path appeared twice, the merge function keeps
     * the first entry instead of throwing IllegalStateException, so the twelve distinct paths
     * below give twelve keys.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Creates one pool for each attribute combination a tag is used with, all from the same
     * servlet config. Every helper method reads one of these fields, so this must run before any
     * of them is called.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit, so tag instances kept for reuse are let go when the
     * page is taken out of service.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
                .release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick
                .release();
        _jspx_tagPool_logic_present_scope_name.release();
    }

    /**
     * Holds the include paths this page depends on. It is filled once in the static block and is
     * read only by getDependants.
     */
    private static Vector _jspx_dependants;

    static {
        // The initial capacity of 12 matches the number of paths added below, so the Vector never
        // grows.
        _jspx_dependants = new Vector(12);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserCredentials.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserLoginInformation.jspf");
        _jspx_dependants.add("/jsp/../jsp/SearchAll.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserNotifications.jspf");
        _jspx_dependants.add("/kbase/../setup/OperationStatusInclude.jspf");
        _jspx_dependants.add("/kbase/SolutionDetails.jspf");
        _jspx_dependants.add("/kbase/SolutionActions.jspf");
        _jspx_dependants.add("/kbase/../kbase/MakeSolutionActive.jspf");
        _jspx_dependants.add("/jsp/Footer.jspf");
    }

    /**
     * Pools message tags that set both key and arg0. Tags that set only a key come from the next
     * pool, because each pool serves handlers for one attribute set.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;

    /**
     * A solution (AddSolution.do?solID=, SolutionAction: solutionDetails, and the form with its
     * topic and public mark): its title, resolution, keywords, writer and dates, with the links to
     * edit and delete it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
            // Asks for a session, an 8192-byte buffer and autoflush. The buffer is what lets the
            // catch block clear unflushed output before error handling takes over.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            // The bundle resolves each label key below against this request, and StatusMessageForm
            // uses it for translated status text.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // Whatever forwards here must set both attributes. prop is read at once for
            // SOLUTIONID, and solForm is read later for the topic id and the public flag.
            Hashtable prop = (Hashtable) request.getAttribute("solutionDetails");
            SolutionForm solForm = (SolutionForm) request.getAttribute("SolutionForm");
            Object solutionID = prop.get("SOLUTIONID");
            out.write("<html>\n<head>\n<title>");
            // TITLE is cast to String and escaped here and again for the heading, so a title of
            // a<b prints as a&lt;b in both places.
            out.print(StringEscapeUtils.escapeHtml((String) prop.get("TITLE")));
            out.write("</title>\n</head>\n<body>\n");
            // setup/OperationStatusInclude.jspf
            Object statusMSG = request.getAttribute("StatusMessage");
            out.write("<div id=\"operation_status\">");
            // Success text is written before failure text. Each attribute that is present is
            // printed with its string value, followed by a line break.
            for (String statusName : new String[] { "operation_success", "operation_failed" }) {
              if (request.getAttribute(statusName) != null) {
                out.print(request.getAttribute(statusName));
                out.write("<br>");
              }
            }
            // StatusMessage may be a List, whose entries are each cast to StatusMessageForm,
            // translated and followed by a break, or a single form printed without a trailing
            // break. Any other value, including null, adds nothing. An entry of another type
            // throws ClassCastException, which reaches the catch block below.
            if (statusMSG instanceof List) {
                for (Object statusForm : (List) statusMSG) {
                    out.print(((StatusMessageForm) statusForm).getMSGi8nValue(bnd));
                    out.write("<br>");
                }
            } else if (statusMSG instanceof StatusMessageForm) {
                out.print(((StatusMessageForm) statusMSG).getMSGi8nValue(bnd));
            }
            out.write("</div>\n");
            // kbase/SolutionActions.jspf
            out.write("<p><a href=\"/AddSolution.do?solID=");
            out.print(solutionID);
            out.write("&showEditForm=true\">");
            out.print(bnd.getString("sdp.common.edit"));
            out.write("</a> <a href=\"/showTopicDetails.do?deleteSolution=true&solID=");
            out.print(solutionID);
            out.write("&id=");
            out.print(solForm.getTopicID());
            out.write("\">");
            out.print(bnd.getString("sdp.common.delete"));
            out.write("</a> <a href=\"/SolutionsHome.do\">");
            out.print(bnd.getString("sdp.header.solutions"));
            out.write("</a></p>\n");
            // kbase/SolutionDetails.jspf
            out.write("<h2 id=\"solutionTitle\">");
            out.print(StringEscapeUtils.escapeHtml((String) prop.get("TITLE")));
            out.write("</h2>\n<div id=\"solutionResolution\">");
            // A missing RESOLUTION prints an empty div rather than nothing, so the element with
            // this id is always present.
            Object resolution = prop.get("RESOLUTION");
            out.print(resolution == null ? "" : StringEscapeUtils.escapeHtml(resolution.toString()));
            out.write("</div>\n<table>\n");
            // Each row pairs a bundle key for its label with its value. The public row compares
            // getIsPublic with "on", so any other value, null included, shows the no text.
            Object[][] rows = { { "sdp.requests.common.status", prop.get("STATUS") }, { "sdp.solutions.newsolution.keywords", prop.get("KEYWORDS") },
                    { "sdp.solutions.listview.author", prop.get("OWNER") },
                    { "sdp.solutions.newsolution.createdon", prop.get("CREATEDTIME") },
                    { "sdp.solutions.newsolution.updatedby", prop.get("UPDATEDBY") },
                    { "sdp.solutions.newsolution.updatedon", prop.get("UPDATEDTIME") },
                    { "sdp.solutions.newsolution.public", "on".equals(solForm.getIsPublic()) ? bnd.getString("sdp.common.yes") : bnd.getString("sdp.common.no") } };
            for (Object[] row : rows) {
                // Rows whose value is null are left out entirely. For example, if the hashtable
                // has no UPDATEDBY entry, that label row is not written.
                if (row[1] == null) {
                    continue;
                }
                out.write("<tr><td>");
                out.print(bnd.getString((String) row[0]));
                out.write("</td><td>");
                // Any Long value, whichever row it is in, goes through DateTime.longdateToString
                // with a fixed day, short month, year and 24-hour time pattern. Every other value
                // is written as the escaped text of its toString, so keywords a&b print as
                // a&amp;b.
                out.print(row[1] instanceof Long ? DateTime.longdateToString((Long) row[1], "dd MMM yyyy, HH:mm") : StringEscapeUtils.escapeHtml(row[1].toString()));
                out.write("</td></tr>\n");
            }
            out.write("</table>\n");
            // kbase/SolutionActions.jspf: the approval actions (showSolutionsApprovals), with the approver's comments
            if (com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance().isUserPermitted(request, "SolutionsApprove")) {
                out.write("<form method=\"post\" action=\"/AddSolution.do\" name=\"SolutionApprovalForm\">\n<input type=\"hidden\" name=\"solID\" value=\"");
                out.print(solutionID);
                out.write("\">\n<p><label>");
                out.print(bnd.getString("sdp.solution.approvals.approvecomments"));
                out.write(" <textarea name=\"comments\" rows=\"3\" cols=\"60\"></textarea></label></p>\n<p><button type=\"submit\" name=\"approvalAction\" value=\"Approve\">");
                out.print(bnd.getString("sdp.solution.approvals.approvesolution"));
                out.write("</button> <button type=\"submit\" name=\"approvalAction\" value=\"Reject\">");
                out.print(bnd.getString("sdp.solution.approvals.rejectsolution"));
                out.write("</button></p>\n</form>\n");
            }
            out.write("</body>\n</html>\n");
        } catch (Throwable t) {
            // A SkipPageException means a tag asked to stop rendering, so it ends the page without
            // error handling. Any other throwable first discards buffered output that has not been
            // flushed, then goes to the page context, which forwards to the error page or
            // rethrows.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit path, so the page context always goes back to the factory. The
            // null check covers a failure before the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

  /**
   * Writes the message for its key with arg0 set to an image element. It returns true when
   * doEndTag asks to skip the rest of the page, and in that case the handler is not handed back to
   * the pool. Otherwise it is reused and false is returned.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1.setParent(null);
      _jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
      _jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
      _jspx_th_bean_message_1.doStartTag();
      // Reuse happens only after a normal end tag, so a handler that stopped the page is never
      // handed out again mid-request.
      if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
      return false;
  }

  /**
   * Follows the same borrow, configure, run and reuse sequence as the previous helper, but with a
   * key only and no argument, so it draws from the key-only pool.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent(null);
      _jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return false;
  }

  /**
   * Writes the message for the change-password key with no arguments. Its return value has the
   * same skip-page meaning as the other helpers.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_3.setParent(null);
      _jspx_th_bean_message_3.setKey("sdp.header.changepassword");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return false;
  }

  /**
   * Writes the message for its key using the key-only pool, with no parent tag.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return false;
  }

  /**
   * Uses the same key as _jspx_meth_bean_message_5 but borrows its own handler, so either helper
   * can run without affecting the other.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return false;
  }

  /**
   * Renders a hidden input bound to the selectName property. Its parent is set to the form tag
   * passed in, so a caller must supply the enclosing form's handler.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0,
                                           PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:hidden
      HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      // The cast to Tag requires the given JspTag to be a classic Tag handler; anything else
      // throws ClassCastException.
      _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.doStartTag();
      if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return false;
  }

  /**
   * Renders the search input bound to searchText, with a fixed id, CSS class, zero-margin inline
   * style and an onfocus handler. The id passed to setStyleId is the same string given to
   * selecttxtfield, so the script call refers to this very field.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0,
                                         PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  html:text
      TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
      _jspx_th_html_text_0.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
      _jspx_th_html_text_0.setProperty("searchText");
      _jspx_th_html_text_0.setStyleClass("srchModule");
      _jspx_th_html_text_0.setStyleId("searchText");
      _jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
      _jspx_th_html_text_0.setStyle("margin:0px;");
      _jspx_th_html_text_0.doStartTag();
      if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
      return false;
  }

  /**
   * Writes the message for its key through the key-only pool, as the other footer message helper
   * does.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_7.setParent(null);
      _jspx_th_bean_message_7.setKey("sdp.login.copyright2011");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return false;
  }

  /**
   * Writes the message for its key. When it returns true the caller should stop writing, because
   * the end tag asked to skip the remaining page.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
      PageContext pageContext = _jspx_page_context;
      _jspx_page_context.getOut();
      //  bean:message
      MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("sdp.login.rights");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return false;
  }

}
