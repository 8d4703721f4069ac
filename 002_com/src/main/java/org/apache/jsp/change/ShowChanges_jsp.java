/*
 * Renders a page as an HttpJspBase servlet, drawing each localized label through a Struts message
 * tag. _jspInit builds one TagHandlerPool per tag shape before any request is served, and
 * _jspDestroy releases them all at shutdown. Between those calls, the _jspx_meth_bean_message_*
 * helpers borrow MessageTag handlers from the shared key-only pool, print one resource-bundle
 * message each, and hand the handler back. Each helper returns true only when the tag asks to skip
 * the rest of the page, so its caller can stop output. The static dependant list records the
 * included fragment files that getDependants reports.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Needed because the raw Vector below is filled and read without type parameters.
 */
@SuppressWarnings("unchecked")
public final class ShowChanges_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

	
	/**
	 * Initial capacity 13 equals the number of paths the static block adds, so the Vector never
	 * has to grow; being static, it is shared by every instance of the page.
	 */
	private static Vector _jspx_dependants = new Vector(13);
	/**
	 * Each pool field holds reusable handlers for one combination of tag and attributes; it stays
	 * null until _jspInit runs. Only the key-only message pool is drawn on by the methods below.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

	static {
		// getDependants collects these into a hash map, so the order they are added in is not kept
		// in its result.
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/common/CheckLicense.jspf");
		_jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		// Kept as written, relative to the change directory; getDependants uses the string
		// unchanged as its key.
		_jspx_dependants.add("/change/../jsp/Footer.jspf");
	}
	
	/**
	 * Looked up once when the page instance is created, not per request, so every request handled
	 * by this instance shares the same object.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		// Each stored path becomes a key mapped to -1L, and if a path were added twice the merge
		// function keeps the first value, avoiding the IllegalStateException that toMap throws on
		// duplicate keys. For example, "/jsp/Header.jspf" yields the entry "/jsp/Header.jspf" ->
		// -1.
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Runs before the first request; every pool is built from this servlet's ServletConfig, which
	 * is only available once the servlet has been initialized, so no helper may call get() before
	 * this.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_client_showView_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Releases each pool in the same order they were created; no helper should run after this.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
	}

	/**
	 * Prints "sdp.Locate.Employee" inside an enclosing present-tag block, whose handler is passed
	 * in and set as parent so the message tag sits under it in the tag tree. Returns true to stop
	 * the page, false to continue.
	 */
	private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    // The cast assumes the passed-in parent implements the classic Tag interface; any
		    // other JspTag would raise a ClassCastException here.
		    messageTag.setParent((Tag) _jspx_th_logic_present_0);
		    messageTag.setKey("sdp.Locate.Employee");
		    // The Struts MessageTag resolves the key against the message resources for the
		    // request's locale and writes the text during doStartTag. Its return value is ignored
		    // since the tag has no body. A key absent from the bundle makes the tag throw a
		    // JspException, which propagates out of this method.
		    messageTag.doStartTag();
		    // SKIP_PAGE tells the caller to abandon the rest of the page's output, so true is
		    // returned at once.
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    // On the normal path the handler goes back to the shared pool, so a later helper may
		    // receive this same instance. That is why every helper sets page context, parent and
		    // key again before using it.
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Same sequence as _jspx_meth_bean_message_1, but prints "sdp.Locate.Asset" under the same
	 * enclosing present tag.
	 */
	private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent((Tag) _jspx_th_logic_present_0);
		    messageTag.setKey("sdp.Locate.Asset");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Third message under that present tag, keyed "fd.space.quicklinks.createLevel3"; the three
	 * nested helpers share one parent parameter and one pool.
	 */
	private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent((Tag) _jspx_th_logic_present_0);
		    messageTag.setKey("fd.space.quicklinks.createLevel3");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * From here on the helpers take no parent, marking the message as a top-level tag outside any
	 * enclosing custom tag. This one prints the Employee label again, a separate occurrence from
	 * _jspx_meth_bean_message_1.
	 */
	private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    // The null must be set explicitly because a handler reused from the pool may still
		    // hold the parent from a nested use such as _jspx_meth_bean_message_1.
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.Locate.Employee");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Top-level "sdp.Locate.Asset" label, a separate occurrence from _jspx_meth_bean_message_2.
	 */
	private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.Locate.Asset");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Prints "fd.space.quicklinks.createLevel3"; helpers 3, 6, 7, 8 and 11 all use this key, one
	 * per place the label appears on the page.
	 */
	private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("fd.space.quicklinks.createLevel3");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Each call site has its own helper, so this body matches _jspx_meth_bean_message_6 exactly.
	 */
	private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("fd.space.quicklinks.createLevel3");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Another top-level createLevel3 label, with the same body as _jspx_meth_bean_message_7.
	 */
	private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("fd.space.quicklinks.createLevel3");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Third Employee label, and the second one printed without a parent.
	 */
	private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.Locate.Employee");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Asset label, matching _jspx_meth_bean_message_5 line for line.
	 */
	private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.Locate.Asset");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Last createLevel3 occurrence among the helpers.
	 */
	private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("fd.space.quicklinks.createLevel3");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Prints the "sdp.leftpanel.recentitems.title" heading; this helper and
	 * _jspx_meth_bean_message_13 are the only ones using the recent-items keys.
	 */
	private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.leftpanel.recentitems.title");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

	/**
	 * Prints "sdp.leftpanel.recentitems.message" and is the last helper; like the others, it
	 * returns false unless the tag ends with SKIP_PAGE.
	 */
	private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.PageContext _jspx_page_context)
		        throws java.lang.Throwable {
		    PageContext pageContext = _jspx_page_context;
		    _jspx_page_context.getOut();
		    org.apache.struts.taglib.bean.MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody
		                .get(org.apache.struts.taglib.bean.MessageTag.class);
		    messageTag.setPageContext(_jspx_page_context);
		    messageTag.setParent(null);
		    messageTag.setKey("sdp.leftpanel.recentitems.message");
		    messageTag.doStartTag();
		    if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
		        return true;
		    }
		    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		    return false;
		}

}
