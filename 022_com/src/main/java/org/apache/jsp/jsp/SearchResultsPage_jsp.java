/*
 * Renders parts of the search results page by driving Struts tag handlers borrowed from
 * per-attribute pools. A static list of 17 fragment paths is exposed through getDependants as a
 * map. _jspInit must run before any tag method, because it creates the eight pools those methods
 * borrow from, and _jspDestroy releases them. Each tag method borrows a handler, sets its page
 * context, parent and attributes, and runs doStartTag and doEndTag. It returns the handler to its
 * pool and answers false, unless doEndTag gives Tag.SKIP_PAGE (5), in which case it answers true
 * and keeps the handler.
 */
package org.apache.jsp.jsp;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Serves the search results page. Keeps the list of dependent include files,
 * and creates and releases the tag handler pools.
 */
public final class SearchResultsPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance and filled once in the static block below; getDependants reads it and
   * never changes it.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 17 matches the 17 paths added below, so the Vector never has to
    // grow.
    _jspx_dependants = new java.util.Vector(17);
    // Each path is kept exactly as written, including the "../" segments; getDependants uses these
    // strings unchanged as map keys.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/jsp/../jsp/SearchLeftNav.jspf");
    _jspx_dependants.add("/jsp/../jsp/SearchResultList.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchRequestListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchAccountListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchContactListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../kbase/SearchSolutionListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../contract/SearchContractListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../product/SearchProductListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchArcRequestListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/Footer.jspf");
  }

  /**
   * Handlers are pooled per distinct set of attributes, so a message tag that sets arg0 draws from
   * a different pool than one that sets only key. All eight fields stay null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Returns null only if the static list is null, which the static block prevents. Otherwise
    // each path becomes a key with the value -1L. The merge function keeps the first value if a
    // path repeats, so duplicates cannot throw. With the 17 distinct paths above, the map has 17
    // entries.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must finish before any _jspx_meth_ method runs; otherwise the pool fields are null and the get
   * call in those methods throws a NullPointerException.
   */
  public void _jspInit() {
    // Every pool is built from the same servlet config, so the pools differ only in which handlers
    // they hold.
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases all eight pools created in _jspInit. Calling it before _jspInit leaves the fields
   * null, and the first release call throws.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_present_name.release();
  }

	/**
	 * Prints the message for its key with arg0 set to an image element. Struts substitutes arg0
	 * into the {0} placeholder of the resource text, so the image markup appears inside the
	 * message.
	 */
	private boolean _jspx_meth_bean_message_1(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_1 = (MessageTag)_jspx_tagPool_bean_message_key_arg0_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		// The page context must be set before doStartTag, because the handler resolves the message
		// resources and the output writer through it.
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		// A null parent marks this tag as top level, with no enclosing tag handler.
		_jspx_th_bean_message_1.setParent((Tag)null);
		_jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
		// Arg0 is a literal HTML fragment, passed as is and not escaped by this code.
		_jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		// The result of doStartTag is stored but never checked; a bodiless tag writes its output
		// here.
		final int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		// 5 is Tag.SKIP_PAGE. On that result the method returns true at once and does not hand the
		// handler back to the pool.
		if (_jspx_th_bean_message_1.doEndTag() == 5) {
			return true;
		}
		// Only after a normal end is the handler returned, so the next call to get can hand out
		// this same instance again.
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse((Tag)_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * Same pattern as the method above but without arg0, so it borrows from the key-only message
	 * pool.
	 */
	private boolean _jspx_meth_bean_message_2(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_2 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent((Tag)null);
		_jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
		final int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_2);
		return false;
	}

	/**
	 * Writes the message for the change password key; it has no parent tag and uses the key-only
	 * pool.
	 */
	private boolean _jspx_meth_bean_message_3(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_3 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent((Tag)null);
		_jspx_th_bean_message_3.setKey("sdp.header.changepassword");
		final int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_3);
		return false;
	}

	/**
	 * Methods 5 and 6 set the same key and run the same steps. Each borrows its own handler and
	 * writes the text once per call.
	 */
	private boolean _jspx_meth_bean_message_5(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_5 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent((Tag)null);
		_jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
		final int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_5);
		return false;
	}

	/**
	 * Identical to method 5: same key, same pool, top-level parent.
	 */
	private boolean _jspx_meth_bean_message_6(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_6 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent((Tag)null);
		_jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
		final int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_6);
		return false;
	}

	/**
	 * Renders the hidden field for the selectName property. The caller passes in the enclosing
	 * form handler, which becomes the parent.
	 */
	private boolean _jspx_meth_html_hidden_0(final JspTag _jspx_th_html_form_0, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// html:hidden
		final HiddenTag _jspx_th_html_hidden_0 = (HiddenTag)_jspx_tagPool_html_hidden_property_nobody
				.get((Class<? extends Tag>)HiddenTag.class);
		_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
		// Records the enclosing form as the parent, so code that walks up through getParent from
		// this tag finds the form.
		_jspx_th_html_hidden_0.setParent((Tag)_jspx_th_html_form_0);
		_jspx_th_html_hidden_0.setProperty("selectName");
		final int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
		if (_jspx_th_html_hidden_0.doEndTag() == 5) {
			return true;
		}
		// The hidden-field pool is separate from the text-field pool because the two tags set
		// different attributes.
		_jspx_tagPool_html_hidden_property_nobody.reuse((Tag)_jspx_th_html_hidden_0);
		return false;
	}

	/**
	 * Renders the searchText input under the supplied form tag, with its class, id, inline style
	 * and focus handler set. It uses the pool reserved for that exact set of attributes.
	 */
	private boolean _jspx_meth_html_text_0(final JspTag _jspx_th_html_form_0, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// html:text
		final TextTag _jspx_th_html_text_0 = (TextTag)_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.get((Class<? extends Tag>)TextTag.class);
		_jspx_th_html_text_0.setPageContext(_jspx_page_context);
		_jspx_th_html_text_0.setParent((Tag)_jspx_th_html_form_0);
		// The property names the form bean field whose value fills the box and which receives the
		// submitted text.
		_jspx_th_html_text_0.setProperty("searchText");
		_jspx_th_html_text_0.setStyleClass("srchModule");
		// The styleId becomes the element id, which the onfocus script below refers to by the same
		// string.
		_jspx_th_html_text_0.setStyleId("searchText");
		// The script call is written into the onfocus attribute as a literal string; its function
		// lives outside this class.
		_jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_html_text_0.setStyle("margin:0px;");
		final int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
		if (_jspx_th_html_text_0.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse((Tag)_jspx_th_html_text_0);
		return false;
	}

	/**
	 * Writes the no-results message inside the logic:present handler passed in as parent; methods
	 * 9 through 14 repeat this with different parents.
	 */
	private boolean _jspx_meth_bean_message_8(final JspTag _jspx_th_logic_present_1, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_8 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_8.setParent((Tag)_jspx_th_logic_present_1);
		_jspx_th_bean_message_8.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
		if (_jspx_th_bean_message_8.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_8);
		return false;
	}

	/**
	 * Same key and steps as method 8; only the parent handler differs.
	 */
	private boolean _jspx_meth_bean_message_9(final JspTag _jspx_th_logic_present_3, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_9 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_9.setParent((Tag)_jspx_th_logic_present_3);
		_jspx_th_bean_message_9.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
		if (_jspx_th_bean_message_9.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_9);
		return false;
	}

	/**
	 * Same no-results key as methods 8 and 9; the parent is the handler supplied by the caller.
	 */
	private boolean _jspx_meth_bean_message_10(final JspTag _jspx_th_logic_present_5, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_10 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_10.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_10.setParent((Tag)_jspx_th_logic_present_5);
		_jspx_th_bean_message_10.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
		if (_jspx_th_bean_message_10.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_10);
		return false;
	}

	/**
	 * Same no-results key; the parent is the supplied present tag.
	 */
	private boolean _jspx_meth_bean_message_11(final JspTag _jspx_th_logic_present_7, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_11 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_11.setParent((Tag)_jspx_th_logic_present_7);
		_jspx_th_bean_message_11.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
		if (_jspx_th_bean_message_11.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_11);
		return false;
	}

	/**
	 * Same no-results key as the methods above; the parent is the supplied present tag.
	 */
	private boolean _jspx_meth_bean_message_12(final JspTag _jspx_th_logic_present_8, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_12 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_12.setParent((Tag)_jspx_th_logic_present_8);
		_jspx_th_bean_message_12.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
		if (_jspx_th_bean_message_12.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_12);
		return false;
	}

	/**
	 * Same no-results key; only the parent argument differs.
	 */
	private boolean _jspx_meth_bean_message_13(final JspTag _jspx_th_logic_present_10, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_13 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_13.setParent((Tag)_jspx_th_logic_present_10);
		_jspx_th_bean_message_13.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
		if (_jspx_th_bean_message_13.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_13);
		return false;
	}

	/**
	 * Last of the no-results methods, with the same key and pool as the others.
	 */
	private boolean _jspx_meth_bean_message_14(final JspTag _jspx_th_logic_present_11, final PageContext _jspx_page_context)
			throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_14 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_14.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_14.setParent((Tag)_jspx_th_logic_present_11);
		_jspx_th_bean_message_14.setKey("sdp.home.header.search.noresults");
		final int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
		if (_jspx_th_bean_message_14.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_14);
		return false;
	}

	/**
	 * Writes a log results block only when a bean named logVector is present. Unlike the message
	 * methods, this tag has a body, so it adds the body loop shown below.
	 */
	private boolean _jspx_meth_logic_present_12(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// logic:present
		final PresentTag _jspx_th_logic_present_12 = (PresentTag)_jspx_tagPool_logic_present_name
				.get((Class<? extends Tag>)PresentTag.class);
		_jspx_th_logic_present_12.setPageContext(_jspx_page_context);
		_jspx_th_logic_present_12.setParent((Tag)null);
		// With only a name and no scope set, PresentTag searches every scope for the logVector
		// attribute.
		_jspx_th_logic_present_12.setName("logVector");
		final int _jspx_eval_logic_present_12 = _jspx_th_logic_present_12.doStartTag();
		// A result of 0 (Tag.SKIP_BODY) means the bean is absent, so the method writes no body and
		// moves straight to doEndTag.
		if (_jspx_eval_logic_present_12 != 0) {
			do {
				// Written as plain text: the include directive sits inside an HTML comment in the
				// string, so it reaches the browser as a comment and is never processed.
				out.write("\n<div class=\"ContactSearchResult\" id=\"LogSearchResult\"> \n\t<!--%@ include file=\"../jsp/SearchLogListInclude.jspf\"%-->\n</div>\n");
			} while (_jspx_th_logic_present_12.doAfterBody() == 2);
		}
		// doEndTag runs whether or not the body was written; SKIP_PAGE (5) returns true before the
		// handler is reused.
		if (_jspx_th_logic_present_12.doEndTag() == 5) {
			return true;
		}
		// Returns the handler to the name-only pool, which is separate from the pool used for
		// present tags that also set a scope.
		_jspx_tagPool_logic_present_name.reuse((Tag)_jspx_th_logic_present_12);
		return false;
	}

	private boolean _jspx_meth_bean_message_15(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_15 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_15.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_15.setParent((Tag)null);
		_jspx_th_bean_message_15.setKey("sdp.login.copyright2011");
		final int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
		if (_jspx_th_bean_message_15.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_15);
		return false;
	}

	/**
	 * Writes the rights message. Like every other message method, it returns the handler to its
	 * pool only after a normal end.
	 */
	private boolean _jspx_meth_bean_message_16(final PageContext _jspx_page_context) throws Throwable {
		final PageContext pageContext = _jspx_page_context;
		final JspWriter out = _jspx_page_context.getOut();
		// bean:message
		final MessageTag _jspx_th_bean_message_16 = (MessageTag)_jspx_tagPool_bean_message_key_nobody
				.get((Class<? extends Tag>)MessageTag.class);
		_jspx_th_bean_message_16.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_16.setParent((Tag)null);
		_jspx_th_bean_message_16.setKey("sdp.login.rights");
		final int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
		// As in the other methods, SKIP_PAGE (5) from doEndTag returns true and skips the reuse
		// below.
		if (_jspx_th_bean_message_16.doEndTag() == 5) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse((Tag)_jspx_th_bean_message_16);
		return false;
	}

}
