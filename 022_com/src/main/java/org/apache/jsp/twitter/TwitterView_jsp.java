/*
 * Renders an HTML page with a localized title and heading, a list of module links, one link per
 * distinct keyword from the twitterKeyWords request attribute, a list of view links from the
 * defaultViews attribute, a search form posting to SearchN.do, and a closing paragraph built from
 * two message tags. The servlet life cycle calls _jspInit first to build one tag handler pool per
 * field, then _jspService for each request, then _jspDestroy to release the pools, so every
 * request shares those pool fields. Each tag helper borrows a handler from a pool, runs it, and
 * hands it back; a true result tells the caller to stop writing the page. Bundle text and
 * attribute values that _jspService prints itself pass through escapeHtml.
 */
package org.apache.jsp.twitter;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

public final class TwitterView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments this page includes; the static block fills it once and getDependants
   * reads it.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * A handler taken from one of these pools is handed back to that same pool by reuse, and only
   * after its doEndTag did not return SKIP_PAGE.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;

  static {
    // The initial capacity of 14 matches the fourteen paths added below.
    _jspx_dependants = new java.util.Vector(14);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/twitter/../jsp/Header.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/twitter/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/twitter/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/twitter/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/twitter/DirectMsgInclude.jspf");
    _jspx_dependants.add("/twitter/../jsp/Footer.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Maps each path to -1L; the merge function keeps the first entry if a path appears twice,
    // where toMap without it would throw IllegalStateException.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before any request, since _jspService and the tag helpers dereference these fields;
   * each pool is built from this servlet's config.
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
  }

  /**
   * Releases each pool that _jspInit created, one call per field.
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
  }

  /**
   * The Twitter view (TwitterView.do): the links that load its modules (direct messages, mentions,
   * the history of replies, and a search of each keyword of twitterKeyWords) through
   * TwitterView.do?action=loadmodule, the request views of defaultViews, the search form, and the
   * footer.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context and writer exist, so the writer encodes in UTF-8; setting it
      // after the writer is obtained would not change the charset.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, an 8192-character buffer, and auto flush on; the
      // buffer is what lets the catch block discard output not yet sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      // One bundle serves every lookup on the page; the title is looked up once and written into
      // both the title and the h1.
      SDResourceBundle bnd = new SDResourceBundle(request);
      String title = bnd.getString("sdp.admin.leftpanel.general.twitter");
      out.write("<html>\n<head><title>");
      out.print(escapeHtml(title));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(escapeHtml(title));
      out.write("</h1>\n<ul id=\"modules\">\n");
      // Each row pairs the module name placed in the link with the bundle key of its label; the
      // names are fixed words with no characters that need escaping, so they are printed as they
      // are.
      String[][] modules = { { "direct", "sdp.twitter.view.directmsg" }, { "mentions", "sdp.twitter.view.mentions" }, { "history", "sdp.twitter.view.history" } };
      for (String[] module : modules) {
        out.write("<li><a href=\"TwitterView.do?action=loadmodule&amp;moduleName=");
        out.print(module[0]);
        out.write("\">");
        out.print(escapeHtml(bnd.getString(module[1])));
        out.write("</a></li>\n");
      }
      // An attribute of another type throws ClassCastException, which reaches the catch block;
      // only the values are used, the keys are ignored.
      Hashtable keywords = (Hashtable) request.getAttribute("twitterKeyWords");
      if (keywords != null) {
        // The TreeSet sorts the values and drops duplicates, so values {1="sale", 2="help",
        // 3="sale"} give two links, help then sale. Values that cannot be compared with each other
        // make the TreeSet throw ClassCastException.
        for (Iterator it = new TreeSet(keywords.values()).iterator(); it.hasNext();) {
          String keyword = String.valueOf(it.next());
          out.write("<li><a href=\"TwitterView.do?action=loadmodule&amp;moduleName=");
          // URL-encoded so the keyword is a valid query value, e.g. "c# tips" becomes "c%23+tips";
          // URLEncoder output holds none of the four characters escapeHtml replaces, so the second
          // step leaves it unchanged.
          out.print(escapeHtml(java.net.URLEncoder.encode(keyword, "UTF-8")));
          out.write("\">");
          out.print(escapeHtml(keyword));
          out.write("</a></li>\n");
        }
      }
      out.write("</ul>\n");
      // A TreeMap iterates in key order; each key goes into the viewName query value and its value
      // becomes the link text. With no attribute, no views list is written at all.
      TreeMap views = (TreeMap) request.getAttribute("defaultViews");
      if (views != null) {
        out.write("<ul id=\"views\">\n");
        for (Iterator it = views.entrySet().iterator(); it.hasNext();) {
          java.util.Map.Entry view = (java.util.Map.Entry) it.next();
          out.write("<li><a href=\"WOListView.do?viewName=");
          out.print(escapeHtml(java.net.URLEncoder.encode(String.valueOf(view.getKey()), "UTF-8")));
          out.write("\">");
          out.print(escapeHtml(String.valueOf(view.getValue())));
          out.write("</a></li>\n");
        }
        out.write("</ul>\n");
      }
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("SearchN.do");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // When the form tag returns SKIP_BODY, neither the hidden field, the text field nor the
      // submit button is written, but doEndTag still runs.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n");
          // The helpers get the form as parent so the nested tags can find it; a true result means
          // SKIP_PAGE, so the method returns at once without putting the form handler back, and
          // the finally block still releases the page context.
          if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write(" <input type=\"submit\" value=\"");
          out.print(escapeHtml(bnd.getString("sdp.twitter.view.search")));
          out.write("\"/>\n");
          // The body is written again only when doAfterBody returns EVAL_BODY_AGAIN; any other
          // value ends the loop.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // On SKIP_PAGE the method returns before reuse, so this handler is not handed back to its
      // pool.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      out.write("\n<p>");
      if (_jspx_meth_bean_message_8(_jspx_page_context))
        return;
      out.write(' ');
      if (_jspx_meth_bean_message_9(_jspx_page_context))
        return;
      out.write("</p>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly and keeps what was written; any other throwable
      // first discards the unsent buffer, then goes to the page context. out is still null if the
      // failure came before getOut.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on early returns too, so once the factory was obtained the page context is released
      // exactly once.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Null becomes an empty string. & is replaced first so entities made by later replacements are
   * not escaped again: "a<b" gives "a&lt;b", while replacing & last would give "a&amp;lt;b".
   * Single quotes are left as they are; callers here put results in element text or double-quoted
   * attributes.
   */
  private static String escapeHtml(String value) {
    return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

	/**
	 * Writes the msg4 message with an image tag passed as its first argument. Returns true when
	 * doEndTag gives SKIP_PAGE, leaving the handler out of the pool, and false after handing it
	 * back; the other message helpers below follow the same shape.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent(null);
		_jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
		_jspx_th_bean_message_1
				.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		// The start result is not used because the tag has no body; only doEndTag decides whether
		// the page goes on.
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * Takes its handler from the pool for message tags without an argument, unlike the msg4 helper
	 * above.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent(null);
		_jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
		int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

	/**
	 * Writes the change password label.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent(null);
		_jspx_th_bean_message_3.setKey("sdp.header.changepassword");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

	/**
	 * Writes the organizeTab label; the next helper writes the same key with its own handler from
	 * the same pool.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent(null);
		_jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
		int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
		return false;
	}

	/**
	 * Same key as the helper above, through a separate handler.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent(null);
		_jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
		int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
		return false;
	}

	/**
	 * Writes the hidden selectName field (Requests); it must be called while the enclosing form tag is
	 * active.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:hidden
		HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
		// The form arrives typed as JspTag and is cast to Tag, which setParent requires.
		_jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_hidden_0.setProperty("selectName");
		// the search finds requests (SearchN.do's module), as the view's request views list them
		_jspx_th_html_hidden_0.setValue("Requests");
		int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
		if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
		return false;
	}

	/**
	 * Writes the searchText input inside the form; the styleId gives the element the id
	 * searchText, the same name the onfocus call passes to selecttxtfield.
	 */
	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:text
		TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.get(TextTag.class);
		_jspx_th_html_text_0.setPageContext(_jspx_page_context);
		_jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_text_0.setProperty("searchText");
		_jspx_th_html_text_0.setStyleClass("srchModule");
		_jspx_th_html_text_0.setStyleId("searchText");
		// The script call refers to the element by the id set above, so both strings must change
		// together.
		_jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_html_text_0.setStyle("margin:0px;");
		int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
		if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.reuse(_jspx_th_html_text_0);
		return false;
	}

	/**
	 * Writes the recent items message.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_7.setParent(null);
		_jspx_th_bean_message_7.setKey("sdp.leftpanel.recentitems.message");
		int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
		if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
		return false;
	}

	/**
	 * Called by _jspService after the form, before the rights message.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_8.setParent(null);
		// The key holds a year in its name, but the text comes from the message resources.
		_jspx_th_bean_message_8.setKey("sdp.login.copyright2011");
		int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
		if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
		return false;
	}

	/**
	 * Writes the rights message, the last output before the closing body and html tags.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_9.setParent(null);
		_jspx_th_bean_message_9.setKey("sdp.login.rights");
		int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
		if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
		return false;
	}

}
