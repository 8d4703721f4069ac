/*
 * Renders pieces of a request-moving page through Struts tags: message, hidden, text and
 * bean-write helpers. Each private helper takes a handler from a per-attribute-set pool, binds it
 * to the page context and an optional parent tag, sets fixed attributes and runs doStartTag then
 * doEndTag. A helper returns true when the tag asks to skip the rest of the page, and false after
 * returning the handler to its pool. The pool fields are shared by all requests served by this
 * instance. They exist only between _jspInit and _jspDestroy, so every helper depends on _jspInit
 * having run first.
 */
package org.apache.jsp.workorder;

import java.util.List;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

// Generated JSP servlet. The tag handler pools are created in _jspInit() from the inherited
// getServletConfig() and released in _jspDestroy().
public final class MoveRequestFields_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Each pool holds reusable handlers for one tag and one exact combination of set attributes, so
   * a handler taken from it only ever has those setters called. Several pools are never used by
   * the helpers here, but _jspInit still creates them and _jspDestroy still releases them, so
   * adding or removing a field means editing both lists.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_styleId_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_text_value_styleId_styleClass_style_readonly_property_nobody;

  /**
   * Filled once by the static block below and only read afterwards; getDependants turns it into a
   * map on each call.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity matches the twelve paths added below; adding more paths still works because the
    // Vector grows as needed.
    _jspx_dependants = new java.util.Vector(12);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/../jsp/Header.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/workorder/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/workorder/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/workorder/../jsp/Footer.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L, and the merge function keeps the first value if a path appears twice,
    // so a duplicate add cannot make toMap throw. With the twelve paths above the map has twelve
    // entries. The raw Vector is cast to List<?> and String.valueOf turns each element into its
    // key.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per field from the servlet config; a helper called before this would
   * dereference a null pool and fail with NullPointerException.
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
    _jspx_tagPool_html_form_styleId_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, in the same order; it expects _jspInit to have run,
   * or the first release call meets a null field.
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
    _jspx_tagPool_html_form_styleId_action.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_text_value_styleId_styleClass_style_readonly_property_nobody.release();
  }

	/**
	 * Looks up the message key and passes the image markup as arg0, which the message tag
	 * substitutes into the {0} placeholder of the resolved text. It uses the key-plus-arg0 pool
	 * because it sets arg0 as well as key.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		// The writer is fetched but not kept; the tag writes through the page context it is given.
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f0.setPageContext(_jspx_page_context);
		// A null parent marks this as a top-level tag, not nested inside any other custom tag.
		_jspx_th_op_005fmessage_005f0.setParent(null);
		_jspx_th_op_005fmessage_005f0.setKey("sdp.advertise.bu.feature.header.msg4");
		_jspx_th_op_005fmessage_005f0.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		_jspx_th_op_005fmessage_005f0.doStartTag();
		// SKIP_PAGE makes the helper return true so its caller can stop rendering; on that path
		// the handler is not given back to the pool.
		if (_jspx_th_op_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		// Returning the handler lets the next use of this helper, or of any helper sharing the
		// pool, take it again instead of creating a new one.
		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_op_005fmessage_005f0);
		return false;
	}

	/**
	 * Same flow as the arg0 helper, but with only a key set, so it draws from the key-only pool
	 * shared by most message helpers below.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f5.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f5.setParent(null);
		_jspx_th_op_005fmessage_005f5.setKey("sdp.advertise.bu.feature.header.msg5");
		_jspx_th_op_005fmessage_005f5.doStartTag();
		if (_jspx_th_op_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f5);
		return false;
	}

	/**
	 * Renders the resolved text for the change-password key through the shared key-only pool.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f8.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f8.setParent(null);
		_jspx_th_op_005fmessage_005f8.setKey("sdp.header.changepassword");
		_jspx_th_op_005fmessage_005f8.doStartTag();
		if (_jspx_th_op_005fmessage_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f8);
		return false;
	}

	/**
	 * This helper and the next one render the same key; each takes its own handler from the
	 * key-only pool, so both can run in one request.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f11.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f11.setParent(null);
		_jspx_th_op_005fmessage_005f11.setKey("scp.tab.organizeTab");
		_jspx_th_op_005fmessage_005f11.doStartTag();
		if (_jspx_th_op_005fmessage_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f11);
		return false;
	}

	/**
	 * Second rendering of the same key as the helper above; the two helpers differ only in handler
	 * variable name.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f12.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f12.setParent(null);
		_jspx_th_op_005fmessage_005f12.setKey("scp.tab.organizeTab");
		_jspx_th_op_005fmessage_005f12.doStartTag();
		if (_jspx_th_op_005fmessage_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f12);
		return false;
	}

	/**
	 * The caller's enclosing tag becomes the parent; it must implement Tag, or the cast throws
	 * ClassCastException. The hidden tag reads the value of the selectName property from the form
	 * bean and writes it as a hidden input.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_005ftab_005f0, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f0.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f0.setParent((Tag) _jspx_th_html_005ftab_005f0);
		_jspx_th_op_005fhidden_005f0.setProperty("selectName");
		_jspx_th_op_005fhidden_005f0.doStartTag();
		if (_jspx_th_op_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_op_005fhidden_005f0);
		return false;
	}

	/**
	 * Writes a text input bound to searchText, nested under the caller's tag. The styleId gives
	 * the input an HTML id that the onfocus script call names, so changing one means changing the
	 * other.
	 */
	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_005ftab_005f8, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		TextTag _jspx_th_op_005ftext_005f0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
		_jspx_th_op_005ftext_005f0.setPageContext(_jspx_page_context);
		_jspx_th_op_005ftext_005f0.setParent((Tag) _jspx_th_html_005ftab_005f8);
		_jspx_th_op_005ftext_005f0.setProperty("searchText");
		_jspx_th_op_005ftext_005f0.setStyleClass("srchModule");
		_jspx_th_op_005ftext_005f0.setStyleId("searchText");
		// Runs the page's selecttxtfield script with the field's own id when the input gets focus.
		_jspx_th_op_005ftext_005f0.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_op_005ftext_005f0.setStyle("margin:0px;");
		_jspx_th_op_005ftext_005f0.doStartTag();
		if (_jspx_th_op_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_op_005ftext_005f0);
		return false;
	}

	/**
	 * Renders the resolved text for the recent-items key as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f34 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f34.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f34.setParent(null);
		_jspx_th_op_005fmessage_005f34.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_op_005fmessage_005f34.doStartTag();
		if (_jspx_th_op_005fmessage_005f34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f34);
		return false;
	}

	/**
	 * This helper and the next two each set property and styleId to the same name, so the hidden
	 * input's id matches its form field name; all three share one pool and the same parent type.
	 */
	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f1 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f1.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f1.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f1.setProperty("requestIDs");
		_jspx_th_op_005fhidden_005f1.setStyleId("requestIDs");
		_jspx_th_op_005fhidden_005f1.doStartTag();
		if (_jspx_th_op_005fhidden_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f1);
		return false;
	}

	/**
	 * Same flow as the helper above, for the requestID property and id.
	 */
	private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f2 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f2.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f2.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f2.setProperty("requestID");
		_jspx_th_op_005fhidden_005f2.setStyleId("requestID");
		_jspx_th_op_005fhidden_005f2.doStartTag();
		if (_jspx_th_op_005fhidden_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f2);
		return false;
	}

	/**
	 * Same flow, for the moveToBU property and id; it takes a separate handler from the shared
	 * pool on each call.
	 */
	private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_005ftab_005f9, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f3 = (HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f3.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f3.setParent((Tag) _jspx_th_html_005ftab_005f9);
		_jspx_th_op_005fhidden_005f3.setProperty("moveToBU");
		_jspx_th_op_005fhidden_005f3.setStyleId("moveToBU");
		_jspx_th_op_005fhidden_005f3.doStartTag();
		if (_jspx_th_op_005fhidden_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_op_005fhidden_005f3);
		return false;
	}

	/**
	 * Writes the name property of the bean called statusList, found by searching the page scopes,
	 * inside the caller's options tag. Since ignore is not set, a missing bean makes the write tag
	 * raise a JspException instead of writing nothing.
	 */
	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_005foptions_005f0, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f2.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f2.setParent((Tag) _jspx_th_html_005foptions_005f0);
		_jspx_th_bean_005fwrite_005f2.setName("statusList");
		_jspx_th_bean_005fwrite_005f2.setProperty("name");
		_jspx_th_bean_005fwrite_005f2.doStartTag();
		if (_jspx_th_bean_005fwrite_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f2);
		return false;
	}

	/**
	 * Same flow as the status writer above, but for the bean named modeList; only the bean name
	 * differs.
	 */
	private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_005foptions_005f1, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f3 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f3.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f3.setParent((Tag) _jspx_th_html_005foptions_005f1);
		_jspx_th_bean_005fwrite_005f3.setName("modeList");
		_jspx_th_bean_005fwrite_005f3.setProperty("name");
		_jspx_th_bean_005fwrite_005f3.doStartTag();
		if (_jspx_th_bean_005fwrite_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f3);
		return false;
	}

	/**
	 * Same flow, for the bean named levelList.
	 */
	private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_html_005foptions_005f2, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f4 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f4.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f4.setParent((Tag) _jspx_th_html_005foptions_005f2);
		_jspx_th_bean_005fwrite_005f4.setName("levelList");
		_jspx_th_bean_005fwrite_005f4.setProperty("name");
		_jspx_th_bean_005fwrite_005f4.doStartTag();
		if (_jspx_th_bean_005fwrite_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f4);
		return false;
	}

	/**
	 * Same flow, for the bean named priorityList.
	 */
	private boolean _jspx_meth_bean_write_3(JspTag _jspx_th_html_005foptions_005f3, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f5 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f5.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f5.setParent((Tag) _jspx_th_html_005foptions_005f3);
		_jspx_th_bean_005fwrite_005f5.setName("priorityList");
		_jspx_th_bean_005fwrite_005f5.setProperty("name");
		_jspx_th_bean_005fwrite_005f5.doStartTag();
		if (_jspx_th_bean_005fwrite_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f5);
		return false;
	}

	/**
	 * Same flow, for the bean named groupList.
	 */
	private boolean _jspx_meth_bean_write_4(JspTag _jspx_th_html_005foptions_005f4, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f6 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f6.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f6.setParent((Tag) _jspx_th_html_005foptions_005f4);
		_jspx_th_bean_005fwrite_005f6.setName("groupList");
		_jspx_th_bean_005fwrite_005f6.setProperty("name");
		_jspx_th_bean_005fwrite_005f6.doStartTag();
		if (_jspx_th_bean_005fwrite_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f6);
		return false;
	}

	/**
	 * Same flow, for the bean named technicianList; like the others, it shares the
	 * property-and-name pool.
	 */
	private boolean _jspx_meth_bean_write_5(JspTag _jspx_th_html_005foptions_005f5, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		WriteTag _jspx_th_bean_005fwrite_005f7 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_005fwrite_005f7.setPageContext(_jspx_page_context);
		_jspx_th_bean_005fwrite_005f7.setParent((Tag) _jspx_th_html_005foptions_005f5);
		_jspx_th_bean_005fwrite_005f7.setName("technicianList");
		_jspx_th_bean_005fwrite_005f7.setProperty("name");
		_jspx_th_bean_005fwrite_005f7.doStartTag();
		if (_jspx_th_bean_005fwrite_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_005fwrite_005f7);
		return false;
	}

	/**
	 * Uses the property-only hidden pool, the same one as the selectName helper, because only
	 * property is set here.
	 */
	private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_005ftab_005f11, PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_op_005fhidden_005f6 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		_jspx_th_op_005fhidden_005f6.setPageContext(_jspx_page_context);
		_jspx_th_op_005fhidden_005f6.setParent((Tag) _jspx_th_html_005ftab_005f11);
		_jspx_th_op_005fhidden_005f6.setProperty("moveRequestWithFields");
		_jspx_th_op_005fhidden_005f6.doStartTag();
		if (_jspx_th_op_005fhidden_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_op_005fhidden_005f6);
		return false;
	}

	private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f40 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f40.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f40.setParent(null);
		_jspx_th_op_005fmessage_005f40.setKey("sdp.login.copyright2011");
		_jspx_th_op_005fmessage_005f40.doStartTag();
		if (_jspx_th_op_005fmessage_005f40.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f40);
		return false;
	}

	/**
	 * Renders the resolved text for the rights key; like every helper, it gives the handler back
	 * only when the page is not being skipped.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		MessageTag _jspx_th_op_005fmessage_005f41 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_op_005fmessage_005f41.setPageContext(_jspx_page_context);
		_jspx_th_op_005fmessage_005f41.setParent(null);
		_jspx_th_op_005fmessage_005f41.setKey("sdp.login.rights");
		_jspx_th_op_005fmessage_005f41.doStartTag();
		if (_jspx_th_op_005fmessage_005f41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_op_005fmessage_005f41);
		return false;
	}

}
