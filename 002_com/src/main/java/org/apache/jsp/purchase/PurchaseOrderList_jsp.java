/*
 * Renders a page through Struts tags, using one pool of tag handlers per distinct combination of
 * tag and attributes. The pools are created in _jspInit and released in _jspDestroy, so every
 * render helper depends on _jspInit having run first. A static list of twelve included fragment
 * paths is exposed as a map through getDependants. Each private helper borrows a handler from its
 * pool, binds it to the current page context and a parent tag (or none), sets a message key or
 * bean property, and runs its start and end. It reports true when the tag asks for the rest of the
 * page to be skipped.
 */
package org.apache.jsp.purchase;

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
import org.apache.struts.taglib.bean.WriteTag;

/**
 * The servlet instance is shared by all requests it serves, so instance fields such as the pools
 * and sdAuthUtil are shared state, not per-request data.
 */
public final class PurchaseOrderList_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Obtained once when the instance is constructed, not per request, so every request served by
     * this instance sees the same object.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    /**
     * Filled only by the static initializer below and read by getDependants; nothing in this class
     * changes it afterwards.
     */
    private static Vector _jspx_dependants;
    
    static {            
    	// The initial capacity of 12 equals the number of paths added below, so the Vector does
    	// not have to grow; adding a path past the twelfth only makes it resize.
    	_jspx_dependants = new Vector(12);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
   _jspx_dependants.add("/purchase/../jsp/Header.jspf");
   _jspx_dependants.add("/jsp/Locate.jsp");
   _jspx_dependants.add("/purchase/../jsp/Leftnav.jspf");
   _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
   _jspx_dependants.add("/kbase/SolutionLeft.jspf");
   _jspx_dependants.add("/asset/WSActionsInclude.jspf");
   _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
   _jspx_dependants.add("/jsp/RecentItems.jspf");
  _jspx_dependants.add("/purchase/../asset/OperationStatus.jspf");
  _jspx_dependants.add("/purchase/../jsp/Footer.jspf");
    }

  /**
   * Each pool serves one tag with one fixed attribute set, as the field name lists; handlers taken
   * from a pool are only handed back through reuse.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key with value -1L; the merge function keeps the first value if a path
    // were listed twice, so a duplicate cannot raise an exception. For example "/jsp/Locate.jsp"
    // maps to -1. The collector promises no key order.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // All thirteen pools are built from the same servlet config; until this runs each field is
    // null, and any helper that calls get on its pool would throw a NullPointerException.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool built in _jspInit; once this has run, no helper may render again, because
   * the pools have let go of their handlers.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
  }

	/**
	 * Renders one bean:message nested in a logic:present tag; the caller passes that enclosing tag
	 * so the message tag can find its ancestors. Returns true only when the end tag asks to skip
	 * the rest of the page, and the caller is expected to stop rendering at once.
	 */
	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f1.setPageContext(_jspx_page_context);
		// The parent must be the enclosing tag's handler so that tag lookups through the parent
		// chain resolve; the cast assumes the passed tag is a classic Tag.
		_jspx_th_bean_message_005f1.setParent((Tag) _jspx_th_logic_present_0);
		// Struts resolves the key against the application's message resources for the request's
		// locale, and an unknown key raises a JspException instead of printing nothing.
		_jspx_th_bean_message_005f1.setKey("sdp.Locate.Employee");
		_jspx_th_bean_message_005f1.doStartTag();
		// On SKIP_PAGE the method returns before reuse, so this handler is not returned to the
		// pool on that path.
		if (_jspx_th_bean_message_005f1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// Reached only after a normal end tag; handing the handler back lets a later tag with the
		// same attribute set receive it again.
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f1);
		return false;
	}

	/**
	 * Same steps as _jspx_meth_bean_message_1 under the same logic:present parent, with a
	 * different message key.
	 */
	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f2.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_005f2.setKey("sdp.Locate.Asset");
		_jspx_th_bean_message_005f2.doStartTag();
		if (_jspx_th_bean_message_005f2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f2);
		return false;
	}

	/**
	 * Same steps again under the logic:present parent; only the key differs.
	 */
	private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f3.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_005f3.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_bean_message_005f3.doStartTag();
		if (_jspx_th_bean_message_005f3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f3);
		return false;
	}

	/**
	 * Renders a top-level bean:message that has no enclosing custom tag, which is why only the
	 * page context is passed.
	 */
	private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f4.setPageContext(_jspx_page_context);
		// A null parent marks the tag as not nested in any other custom tag, so
		// findAncestorWithClass from this handler finds nothing.
		_jspx_th_bean_message_005f4.setParent(null);
		_jspx_th_bean_message_005f4.setKey("sdp.Locate.Employee");
		_jspx_th_bean_message_005f4.doStartTag();
		if (_jspx_th_bean_message_005f4.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f4);
		return false;
	}

	/**
	 * Top-level variant with the same key as _jspx_meth_bean_message_2. Each occurrence on the
	 * page has its own helper and borrows its own handler.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f5.setParent(null);
		_jspx_th_bean_message_005f5.setKey("sdp.Locate.Asset");
		_jspx_th_bean_message_005f5.doStartTag();
		if (_jspx_th_bean_message_005f5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f5);
		return false;
	}

	/**
	 * Top-level variant; this key also appears in helpers 3, 7, 8 and 11, one per place where the
	 * text is printed.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f6.setParent(null);
		_jspx_th_bean_message_005f6.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_bean_message_005f6.doStartTag();
		if (_jspx_th_bean_message_005f6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f6);
		return false;
	}

	/**
	 * Identical in steps and key to _jspx_meth_bean_message_6; the two differ only in where the
	 * caller invokes them.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f7.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f7.setParent(null);
		_jspx_th_bean_message_005f7.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_bean_message_005f7.doStartTag();
		if (_jspx_th_bean_message_005f7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f7);
		return false;
	}

	/**
	 * Another top-level rendering of the same key as helpers 6 and 7.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f8.setParent(null);
		_jspx_th_bean_message_005f8.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_bean_message_005f8.doStartTag();
		if (_jspx_th_bean_message_005f8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f8);
		return false;
	}

	/**
	 * Top-level rendering with the key also used by helpers 1 and 4.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f9.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f9.setParent(null);
		_jspx_th_bean_message_005f9.setKey("sdp.Locate.Employee");
		_jspx_th_bean_message_005f9.doStartTag();
		if (_jspx_th_bean_message_005f9.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f9);
		return false;
	}

	/**
	 * Top-level rendering with the key also used by helpers 2 and 5.
	 */
	private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f10.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f10.setParent(null);
		_jspx_th_bean_message_005f10.setKey("sdp.Locate.Asset");
		_jspx_th_bean_message_005f10.doStartTag();
		if (_jspx_th_bean_message_005f10.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f10);
		return false;
	}

	/**
	 * Fourth top-level rendering of the key shared with helpers 6, 7 and 8.
	 */
	private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
//  bean:message
		MessageTag _jspx_th_bean_message_005f11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f11.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f11.setParent(null);
		_jspx_th_bean_message_005f11.setKey("fd.space.quicklinks.createLevel3");
		_jspx_th_bean_message_005f11.doStartTag();
		if (_jspx_th_bean_message_005f11.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f11);
		return false;
	}

	/**
	 * Top-level message whose key occurs in no other helper in this class.
	 */
	private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_005f12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f12.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f12.setParent(null);
		_jspx_th_bean_message_005f12.setKey("sdp.leftpanel.recentitems.title");
		_jspx_th_bean_message_005f12.doStartTag();
		if (_jspx_th_bean_message_005f12.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f12);
		return false;
	}

	/**
	 * Top-level message with a key distinct from all others; it follows the same borrow, render
	 * and reuse steps.
	 */
	private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_005f13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_bean_message_005f13.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_005f13.setParent(null);
		_jspx_th_bean_message_005f13.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_bean_message_005f13.doStartTag();
		if (_jspx_th_bean_message_005f13.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_005f13);
		return false;
	}

	/**
	 * Prints one property of a bean inside an html:option; the caller passes the option tag as
	 * parent, and the output becomes the option's label.
	 */
	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:write
		WriteTag _jspx_th_bean_write_005f0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		_jspx_th_bean_write_005f0.setPageContext(_jspx_page_context);
		// Nesting under the option tag places the written text inside that option's body.
		_jspx_th_bean_write_005f0.setParent((Tag) _jspx_th_html_option_0);
		// No scope is set, so Struts searches the page, request, session and application scopes in
		// turn. Because ignore is not set, an absent bean raises a JspException rather than
		// printing nothing.
		_jspx_th_bean_write_005f0.setName("statusList");
		_jspx_th_bean_write_005f0.setProperty("name");
		_jspx_th_bean_write_005f0.doStartTag();
		// As in the message helpers, a SKIP_PAGE result returns before the handler goes back to
		// its pool.
		if (_jspx_th_bean_write_005f0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// The handler is returned only on the normal path, which keeps the pool's supply of write
		// handlers available for later options in the same list.
		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_005f0);
		return false;
	}

}
