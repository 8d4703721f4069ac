/*
 * Renders the HTML page that confirms deleting a topic: it writes a localized title, any status
 * messages left in request attributes, and a form posting to /DeleteTopic. The form carries a
 * hidden topicID, two checkboxes with selects listing the topics from the "topicHierarchy"
 * attribute, and Delete and Cancel buttons. Struts tag handlers come from per-attribute-set pools
 * created in _jspInit and released in _jspDestroy; each use takes a handler from its pool, sets it
 * up, runs its start and end, and hands it back with reuse. getDependants reports the included
 * fragment paths to the container.
 */
package org.apache.jsp.kbase;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

/**
 * Needed because the dependants Vector and the request lists are used as raw types.
 */
@SuppressWarnings("unchecked")
public final class DeleteTopic_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Paths of the included fragments; getDependants turns them into the map a JSP container uses to
   * decide whether the page must be recompiled when one of them changes.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 13 matches the 13 paths added below, so the Vector never grows here.
    _jspx_dependants = new Vector(13);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/kbase/../jsp/Header.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/kbase/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/kbase/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/kbase/../jsp/Footer.jspf");
  }

  /**
   * One pool per tag class and attribute combination, because a handler may only be reused with
   * the same set of attributes; each field is null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private TagHandlerPool _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_style_size_property;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value_styleClass;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property;

  /**
   * Maps each path to -1L; the merge function (a, b) -> a keeps the first entry if a path were
   * listed twice, so toMap does not throw IllegalStateException. With the 13 paths above the map
   * has 13 entries, all -1; a null Vector gives null.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before any request is served, since every tag helper and _jspService dereference
   * these pool fields.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_size_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value_styleClass = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by every pool when the page is taken out of service; the pool
   * fields are not reset to null.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody.release();
    _jspx_tagPool_html_select_style_size_property.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value_styleClass.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property.release();
  }

  /**
   * The topic's deletion (DeleteTopic.do?id=, DeleteTopicAction): its solutions and its sub-topics
   * moved first, when chosen, to another topic (solutionParentID, subTopicParentID).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Locals start as null so the catch and finally blocks can tell how far setup got before a
    // failure.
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
      // The content type and charset are set before the page context and its writer exist, since a
      // servlet response only applies the charset to a writer obtained afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-byte buffer with auto-flush; once more
      // than 8192 bytes are written part of the page is already sent, so the clearBuffer in the
      // catch can only drop the unsent rest.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Every label on the page, including the select labels and button values, is looked up
      // through this bundle.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("<html>\n<head>\n<title>");
      out.print(bnd.getString("sdp.solutions.managetopics.deletetopic"));
      out.write("</title>\n</head>\n<body>\n");
      // admin/OperationStatus.jspf
      Object statusMSG = request.getAttribute("StatusMessage");
      out.write("<div id=\"operation_status\">");
      // operation_success is checked before operation_failed and both are printed, each followed
      // by a line break, when both attributes are set.
      for (String statusName : new String[] { "operation_success", "operation_failed" }) {
        if (request.getAttribute(statusName) != null) {
          out.print(request.getAttribute(statusName));
          out.write("<br>");
        }
      }
      if (statusMSG instanceof List) {
        // Each element is cast; an element of another type throws ClassCastException, which the
        // catch below passes to handlePageException.
        for (Object statusForm : (List) statusMSG) {
          out.print(((com.calvodex.servicedesk.framework.form.StatusMessageForm) statusForm).getMSGi8nValue(bnd));
          out.write("<br>");
        }
      } else if (statusMSG instanceof com.calvodex.servicedesk.framework.form.StatusMessageForm) {
        // Unlike the list branch, a single message gets no trailing line break.
        out.print(((com.calvodex.servicedesk.framework.form.StatusMessageForm) statusMSG).getMSGi8nValue(bnd));
      }
      out.write("</div>\n");
      // the topics the solutions and the sub-topics may go to
      StringBuilder options = new StringBuilder();
      // The option markup is built once into a buffer and printed into both selects below.
      List topics = (List) request.getAttribute("topicHierarchy");
      // The null check sits in the loop condition, so a missing topicHierarchy attribute leaves
      // options empty rather than failing.
      for (int i = 0; topics != null && i < topics.size(); i++) {
        com.adventnet.servicedesk.helpdesk.CommonListForm topic = (com.adventnet.servicedesk.helpdesk.CommonListForm) topics.get(i);
        // The topic id is written as the option value; the name is URL-decoded as UTF-8 before
        // labelling, so "Network%20Issues" becomes "Network Issues", and a malformed escape throws
        // IllegalArgumentException into the catch block.
        options.append("<option value=\"").append(topic.getId()).append("\">")
            .append(NLTopicDetails_jsp.optionLabel(java.net.URLDecoder.decode(topic.getName(), "UTF-8"))).append("</option>\n");
      }
      // The form is top level, hence a null parent; the checkbox and hidden helpers receive it as
      // their parent.
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_1 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_1.setPageContext(_jspx_page_context);
      _jspx_th_html_form_1.setParent(null);
      _jspx_th_html_form_1.setAction("/DeleteTopic");
      int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
      // The body is written unless doStartTag returns SKIP_BODY, and is written again for as long
      // as doAfterBody returns EVAL_BODY_AGAIN.
      if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
        do {
          // When a helper reports SKIP_PAGE the method returns at once, the form handler is not
          // handed back to its pool, and the finally block still releases the page context.
          if (_jspx_meth_html_hidden_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.write("\n<p><label>");
          if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.print(bnd.getString("sdp.solutions.managetopics.deletetopic.movesolutions"));
          out.write("</label> <select name=\"solutionParentID\">\n");
          // The solution target select has no root entry, so solutions can only be sent to a topic
          // from the hierarchy list.
          out.print(options);
          out.write("</select></p>\n<p><label>");
          if (_jspx_meth_html_checkbox_1(_jspx_th_html_form_1, _jspx_page_context))
            return;
          out.print(bnd.getString("sdp.solutions.managetopics.deletetopic.movesubtopics"));
          // Sub-topics get an extra first option with value -1 labelled as the root topic, ahead
          // of the same topic list.
          out.write("</label> <select name=\"subTopicParentID\"><option value=\"-1\">");
          out.print(bnd.getString("sdp.solutions.newtopic.roottopic"));
          out.write("</option>\n");
          out.print(options);
          // Both buttons are named submit inputs, and a browser sends only the name of the one
          // that was clicked, which lets the action tell Delete from Cancel.
          out.write("</select></p>\n<input type=\"submit\" name=\"deleteButton\" value=\"");
          out.print(bnd.getString("sdp.common.delete"));
          out.write("\"> <input type=\"submit\" name=\"cancelButton\" value=\"");
          out.print(bnd.getString("sdp.common.cancel"));
          out.write("\">\n");
        } while (_jspx_th_html_form_1.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // The handler goes back to the pool only after doEndTag has not asked to skip the page.
      if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the request quietly; any other throwable first discards the unsent
      // buffered output, then goes to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, early returns and exceptions alike, so the page context is
      // always given back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

	// Each helper returns true when the tag asks to skip the rest of the page.
	private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent(null);
		// The message has one argument: arg0, an HTML image fragment, is substituted into the
		// message's {0} placeholder.
		_jspx_th_bean_message_1
				.setKey("sdp.advertise.bu.feature.header.msg4");
		_jspx_th_bean_message_1
				.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		_jspx_th_bean_message_1.doStartTag();
		// On SKIP_PAGE the handler is not returned to the pool; only the normal path below calls
		// reuse.
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * A message with only a key draws from the key-only pool, separate from the key-and-arg0 pool,
	 * because pooled handlers are grouped by the attributes they are given.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent(null);
		_jspx_th_bean_message_2
		.setKey("sdp.advertise.bu.feature.header.msg5");
		_jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

	/**
	 * Same key-only pattern as the previous helper, here for the change-password header text.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent(null);
		_jspx_th_bean_message_3.setKey("sdp.header.changepassword");
		_jspx_th_bean_message_3
		.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent(null);
		_jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
		_jspx_th_bean_message_5
		.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
		return false;
	}

	/**
	 * Uses the same key as the helper above, but takes its own handler from the pool, so both may
	 * be rendered in one page.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent(null);
		_jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
		_jspx_th_bean_message_6
		.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody
		.reuse(_jspx_th_bean_message_6);
		return false;
	}

	/**
	 * Nested under the form tag passed in; the hidden field is named selectName and carries that
	 * property's value.
	 */
	private boolean _jspx_meth_html_hidden_0(
			JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// html:hidden
		HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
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
	 * Renders a text input bound to the searchText property, with the same id so the onfocus
	 * script can find it by that id, and with zero margin.
	 */
	private boolean _jspx_meth_html_text_0(
			JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// html:text
		TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.get(TextTag.class);
		_jspx_th_html_text_0.setPageContext(_jspx_page_context);
		_jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_text_0.setProperty("searchText");
		_jspx_th_html_text_0.setStyleClass("srchModule");
		_jspx_th_html_text_0.setStyleId("searchText");
		_jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_html_text_0.setStyle("margin:0px;");
		_jspx_th_html_text_0.doStartTag();
		if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
		return false;
	}

	/**
	 * Key-only message for the recent items panel, drawn from the shared key-only pool.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_7.setParent(null);
		_jspx_th_bean_message_7.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_bean_message_7
		.doStartTag();
		if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody
		.reuse(_jspx_th_bean_message_7);
		return false;
	}

	/**
	 * Bound to changeSolutionParent and nested under the delete form; an unchecked box is not
	 * submitted by the browser at all, so the action sees no value for this property when it is
	 * left clear.
	 */
	private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// html:checkbox
		CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody
				.get(CheckboxTag.class);
		_jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
		_jspx_th_html_checkbox_0.setParent((Tag) _jspx_th_html_form_1);
		_jspx_th_html_checkbox_0.setTitleKey("sdp.solutions.managetopics.deletetopic.showalltopics");
		// The click handler names the client-side element id partop; checkbox_1 uses partop1, so
		// each box toggles its own element.
		_jspx_th_html_checkbox_0.setOnclick("javascript:ShowHide('partop');");
		_jspx_th_html_checkbox_0.setProperty("changeSolutionParent");
		_jspx_th_html_checkbox_0.doStartTag();
		if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody.reuse(_jspx_th_html_checkbox_0);
		return false;
	}

	/**
	 * Same title key as checkbox_0 but bound to moveSubTopics, so the two choices reach the action
	 * as separate properties.
	 */
	private boolean _jspx_meth_html_checkbox_1(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// html:checkbox
		CheckboxTag _jspx_th_html_checkbox_1 = (CheckboxTag) _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody
				.get(CheckboxTag.class);
		_jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
		_jspx_th_html_checkbox_1.setParent((Tag) _jspx_th_html_form_1);
		_jspx_th_html_checkbox_1.setTitleKey("sdp.solutions.managetopics.deletetopic.showalltopics");
		_jspx_th_html_checkbox_1.setOnclick("javascript:ShowHide('partop1');");
		_jspx_th_html_checkbox_1.setProperty("moveSubTopics");
		_jspx_th_html_checkbox_1.doStartTag();
		if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody.reuse(_jspx_th_html_checkbox_1);
		return false;
	}

	/**
	 * Written first inside the delete form, so the submitted request carries the topicID property
	 * alongside the two select values.
	 */
	private boolean _jspx_meth_html_hidden_1(
			JspTag _jspx_th_html_form_1,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// html:hidden
		HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		_jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_1);
		_jspx_th_html_hidden_1.setProperty("topicID");
		_jspx_th_html_hidden_1.doStartTag();
		if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_1);
		return false;
	}

	private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_12.setParent(null);
		_jspx_th_bean_message_12.setKey("sdp.login.copyright2011");
		_jspx_th_bean_message_12
		.doStartTag();
		if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody
		.reuse(_jspx_th_bean_message_12);
		return false;
	}

	/**
	 * Key-only message for the rights line; like the other message helpers it is given a null
	 * parent because it is not nested in a tag.
	 */
	private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		.get(MessageTag.class);
		_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_13.setParent(null);
		_jspx_th_bean_message_13.setKey("sdp.login.rights");
		_jspx_th_bean_message_13
		.doStartTag();
		if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody
		.reuse(_jspx_th_bean_message_13);
		return false;
	}

}
