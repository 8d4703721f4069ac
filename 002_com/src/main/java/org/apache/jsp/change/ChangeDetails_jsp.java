/*
 * Renders the HTML detail page for one change from request attributes set before the page runs:
 * the PROBLEM_DETAILS map (its PROPS map and DATAOBJECT), the STAGEID list of stages and optional
 * operation status messages. _jspService writes the title, description and a table of labelled
 * properties, then a form that posts back to /ChangeDetails.cc with the chosen stage and hidden
 * copies of the change's current field values. Tag handler pools are built in _jspInit and
 * released in _jspDestroy. Each private message helper borrows a MessageTag from one of those
 * pools, writes one bundle message and hands the tag back.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * The only fields are the dependency list, the authorization util and the tag pools, all set up
 * once per instance; everything about a single request lives in the locals of _jspService.
 */
public final class ChangeDetails_jsp extends HttpJspBase implements JspSourceDependent {

	private static Vector _jspx_dependants;

	static {
		// The capacity of 12 matches the number of paths added below, so the vector never has to
		// grow; the order of the adds is the order in which getDependants meets them.
		_jspx_dependants = new Vector(12);
		_jspx_dependants.add("/common/CheckLicense.jspf");
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/change/../jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/jsp/Footer.jspf");
	}

	/**
	 * Obtained once when the instance is constructed, not per request; _jspService asks
	 * ServiceDeskUtil for its own authorization util when it builds the approval link.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		// Every path becomes a key mapped to -1L, so the twelve paths above give twelve entries;
		// the merge function keeps the first value if a path ever appears twice, which stops toMap
		// from throwing on a duplicate key.
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Every pool is created from this servlet's config before any request runs, so the helper
	 * methods can rely on the pools being non-null.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Releases every pool that _jspInit created; it assumes _jspInit has already run, since a null
	 * pool here would throw.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
	}
  /**
   * A change (ChangeDetails.cc?CHANGEID=, FDChangeDetailsController: PROBLEM_DETAILS.PROPS, the stages):
   * its title, description, stage, approval status and other fields, its next stage saved from the
   * page or the change closed, and its approvals: submit for approval, the approvals given.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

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
      // The arguments ask for no error page, a session, an 8192-character output buffer and
      // auto-flush, so output is buffered until the buffer fills or the page ends.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // A missing PROBLEM_DETAILS attribute or a missing PROPS entry throws here; the catch below
      // turns that into a page exception before any HTML is written.
      java.util.Map props = (java.util.Map) ((java.util.Map) request.getAttribute("PROBLEM_DETAILS")).get("PROPS");
      Object changeId = props.get("CHANGEID");
      // String.valueOf turns a missing TITLE into the text "null", so the page shows that word
      // rather than failing. The same escaped value is reused in both the window title and the
      // heading.
      String title = org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE")));
      out.write("<html>\n<head>\n<title>");
      out.print(title);
      out.write("</title>\n</head>\n<body>\n<div id=\"operation_status\">");
      // Checks the success message before the failure message, and prints each one that is present
      // followed by a line break, so both appear if both are set.
      for (String statusName : new String[] { "operation_success", "operation_failed" }) {
        if (request.getAttribute(statusName) != null) {
          out.print(request.getAttribute(statusName));
          out.write("<br>");
        }
      }
      out.write("</div>\n<p><a target=\"_blank\" href=\"/change/SubmitForApproval.jsp?CHANGEID=");
      out.print(changeId);
      out.write("&NOTIFY=CAB&MODULE=Change&canEdit=");
      // Prints true or false according to whether the current user holds ModifyChanges, and passes
      // that value on as the canEdit parameter of the approval page.
      out.print(com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyChanges"));
      out.write("\">");
      out.print(bnd.getString("sdp.change.submitforapproval"));
      out.write("</a> <a href=\"/change/ViewApprovalList.jsp?CHANGEID=");
      out.print(changeId);
      out.write("&MODULE=Change\">");
      out.print(bnd.getString("sdp.change.approvals"));
      out.write("</a> <a href=\"/Changes.cc\">");
      out.print(bnd.getString("sdp.header.changes"));
      out.write("</a></p>\n<h2 id=\"changeTitle\">");
      out.print(title);
      out.write("</h2>\n<div id=\"changeDescription\">");
      Object description = props.get("FULL_DESCRIPTION");
      // A missing description gives an empty div; otherwise the value is escaped the same way as
      // the title.
      out.print(description == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(description.toString()));
      out.write("</div>\n<table id=\"changeProperties\">\n");
      // Each pair holds a PROPS key and a resource bundle key for its label. The table shows the
      // ten rows in this order, and a property that is absent gets an empty cell.
      String[][] rows = { { "STAGE", "sdp.change.stage" }, { "APPRSTATUS", "sdp.change.approvalstatus" }, { "PRIORITY", "sdp.problem.priority" },
          { "CATEGORY", "sdp.changedetails.problemcategory" }, { "TECHNICIAN", "sdp.problem.technician" }, { "INITIATOR", "sdp.change.requester" },
          { "CHANGETYPE", "sdp.change.type" }, { "URGENCY", "sdp.change.urgency" }, { "IMPACT", "sdp.change.impact" }, { "IMPACTDESC", "sdp.change.impactdetails" } };
      for (String[] row : rows) {
        out.write("<tr><td>");
        out.print(bnd.getString(row[1]));
        out.write("</td><td>");
        out.print(props.get(row[0]) == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(props.get(row[0]).toString()));
        out.write("</td></tr>\n");
      }
      // change/StageandStatus.jspf: the stage the change moves to
      out.write("</table>\n<form method=\"post\" action=\"/ChangeDetails.cc\">\n<input type=\"hidden\" name=\"CHANGEID\" value=\"");
      out.print(changeId);
      out.write("\">");
      out.print(bnd.getString("sdp.change.stage"));
      out.write(" <select name=\"STAGEID\">\n");
      // If the STAGEID attribute is missing, the loop condition is false from the start and the
      // select has no options.
      java.util.List stages = (java.util.List) request.getAttribute("STAGEID");
      for (int i = 0; stages != null && i < stages.size(); i++) {
        com.adventnet.servicedesk.helpdesk.CommonListForm stage = (com.adventnet.servicedesk.helpdesk.CommonListForm) stages.get(i);
        // The match is made on strings. A stage id of "3" and a STAGEID property of Integer 3
        // become "3" and "3", so that option is selected. If PROPS has no STAGEID it compares
        // against "null", so normally no option is preselected.
        out.write("<option value=\"" + stage.getId() + (stage.getId().equals(String.valueOf(props.get("STAGEID"))) ? "\" selected>" : "\">"));
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(stage.getName()));
        out.write("</option>\n");
      }
      out.write("</select>\n");
      // the change's other fields as they are: a save clears those it lacks (FDChangeManagementUtil.updateChangeDetails)
      com.adventnet.persistence.DataObject changeDO = (com.adventnet.persistence.DataObject) ((java.util.Map) request.getAttribute("PROBLEM_DETAILS")).get("DATAOBJECT");
      // Each pair names a table and a column whose current values are copied into hidden inputs
      // named after the column.
      String[][] kept = { { "ChangeDetails", "PRIORITYID" }, { "ChangeDetails", "CATEGORYID" }, { "ChangeDetails", "SUBCATEGORYID" }, { "ChangeDetails", "ITEMID" },
          { "ChangeDetails", "TECHNICIANID" }, { "ChangeDetails", "URGENCYID" }, { "ChangeDetails", "CHANGETYPEID" }, { "ChangeResolution", "IMPACTID" },
          { "ChangeToService", "SERVICEID" }, { "ChangeToAsset", "ASSETID" } };
      for (String[] field : kept) {
        java.util.List values = new java.util.ArrayList();
        // If a table is absent an empty iterator is used, so the field falls through to the
        // default rule below instead of throwing. Every row of the table is read, not only the
        // first.
        for (java.util.Iterator found = changeDO.containsTable(field[0]) ? changeDO.getRows(field[0]) : java.util.Collections.emptyIterator(); found.hasNext();) {
          Object value = ((com.adventnet.persistence.Row) found.next()).get(field[1]);
          if (value != null) {
            values.add(value);
          }
        }
        // Fields from ChangeDetails and ChangeResolution that have no value still post "-1". For
        // example, a change with no priority sends PRIORITYID=-1. The ChangeTo tables post nothing
        // when they have no rows.
        if (values.isEmpty() && !field[0].startsWith("ChangeTo")) {
          values.add("-1");
        }
        // A table with several rows gives several inputs with the same name. For example, two
        // ChangeToAsset rows with ASSETID 5 and 9 produce two ASSETID inputs, 5 and 9.
        for (Object value : values) {
          out.write("<input type=\"hidden\" name=\"" + field[1] + "\" value=\"" + value + "\">\n");
        }
      }
      // Both buttons submit the same form; a browser sends only the name of the button that was
      // pressed, so the request carries either updateStage or closeChange.
      out.write(" <input type=\"submit\" name=\"updateStage\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"> <input type=\"submit\" name=\"closeChange\" value=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\">\n</form>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException is swallowed, because it only signals that page output should stop;
      // any other throwable goes on to the error handling below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // A buffer size of zero means the writer is unbuffered, so there is nothing to clear;
        // otherwise the partly written HTML is thrown away before the page context handles the
        // throwable.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context obtained above is always
      // returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }


  /**
   * Borrows a message tag nested inside the given logic:present tag and writes the
   * sdp.Locate.Employee message. It returns true only when the tag asks to skip the rest of the
   * page, and in that case the tag is not handed back to the pool.
   */
  private boolean _jspx_meth_bean_message_1(JspTag logicPresentTag, PageContext _jspx_page_context_0) throws Throwable {
    PageContext pageContext = _jspx_page_context_0;
    _jspx_page_context_0.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_0);
    messageTag.setParent((Tag)logicPresentTag);
    messageTag.setKey("sdp.Locate.Employee");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Works like the Employee helper above under the same kind of parent, but writes the
   * sdp.Locate.Asset message.
   */
  private boolean _jspx_meth_bean_message_2(JspTag logicPresentTag, PageContext _jspx_page_context_1) throws Throwable {
    PageContext pageContext = _jspx_page_context_1;
    _jspx_page_context_1.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_1);
    messageTag.setParent((Tag)logicPresentTag);
    messageTag.setKey("sdp.Locate.Asset");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Same nested pattern, writing the fd.space.quicklinks.createLevel3 message.
   */
  private boolean _jspx_meth_bean_message_3(JspTag logicPresentTag, PageContext _jspx_page_context_2) throws Throwable {
    PageContext pageContext = _jspx_page_context_2;
    _jspx_page_context_2.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_2);
    messageTag.setParent((Tag)logicPresentTag);
    messageTag.setKey("fd.space.quicklinks.createLevel3");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level variant: the parent is null because the tag sits outside any enclosing tag. It
   * writes sdp.Locate.Employee and returns the tag to the pool unless the page is skipped.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context_3) throws Throwable {
    PageContext pageContext = _jspx_page_context_3;
    _jspx_page_context_3.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_3);
    messageTag.setParent(null);
    messageTag.setKey("sdp.Locate.Employee");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for the sdp.Locate.Asset message.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context_4) throws Throwable {
    PageContext pageContext = _jspx_page_context_4;
    _jspx_page_context_4.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_4);
    messageTag.setParent(null);
    messageTag.setKey("sdp.Locate.Asset");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for fd.space.quicklinks.createLevel3; it works the same way as the ones that
   * follow with that key, each borrowing its own tag from the shared pool.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context_5) throws Throwable {
    PageContext pageContext = _jspx_page_context_5;
    _jspx_page_context_5.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_5);
    messageTag.setParent(null);
    messageTag.setKey("fd.space.quicklinks.createLevel3");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Another top-level helper for fd.space.quicklinks.createLevel3, with the same skip and reuse
   * rules.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context_6) throws Throwable {
    PageContext pageContext = _jspx_page_context_6;
    _jspx_page_context_6.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_6);
    messageTag.setParent(null);
    messageTag.setKey("fd.space.quicklinks.createLevel3");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context_7) throws Throwable {
    PageContext pageContext = _jspx_page_context_7;
    _jspx_page_context_7.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_7);
    messageTag.setParent(null);
    messageTag.setKey("fd.space.quicklinks.createLevel3");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for sdp.Locate.Employee.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context_8) throws Throwable {
    PageContext pageContext = _jspx_page_context_8;
    _jspx_page_context_8.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_8);
    messageTag.setParent(null);
    messageTag.setKey("sdp.Locate.Employee");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context_9) throws Throwable {
    PageContext pageContext = _jspx_page_context_9;
    _jspx_page_context_9.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_9);
    messageTag.setParent(null);
    messageTag.setKey("sdp.Locate.Asset");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper for fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context_10) throws Throwable {
    PageContext pageContext = _jspx_page_context_10;
    _jspx_page_context_10.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_10);
    messageTag.setParent(null);
    messageTag.setKey("fd.space.quicklinks.createLevel3");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper that writes the recent items title from sdp.leftpanel.recentitems.title.
   */
  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context_11) throws Throwable {
    PageContext pageContext = _jspx_page_context_11;
    _jspx_page_context_11.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_11);
    messageTag.setParent(null);
    messageTag.setKey("sdp.leftpanel.recentitems.title");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

  /**
   * Top-level helper that writes the recent items message from sdp.leftpanel.recentitems.message;
   * a false result means the tag finished normally and went back to the pool.
   */
  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context_12) throws Throwable {
    PageContext pageContext = _jspx_page_context_12;
    _jspx_page_context_12.getOut();
    MessageTag messageTag = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

    messageTag.setPageContext(_jspx_page_context_12);
    messageTag.setParent(null);
    messageTag.setKey("sdp.leftpanel.recentitems.message");
    messageTag.doStartTag();
    if (messageTag.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
    return false;
  }

}
