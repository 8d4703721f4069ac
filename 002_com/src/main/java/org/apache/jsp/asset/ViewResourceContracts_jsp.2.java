package org.apache.jsp.asset;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

//Each helper renders one bean:message tag taken from the shared tag pool and returns it
//to the pool unless the tag asks to skip the rest of the page.
public final class ViewResourceContracts_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Shared by every helper below; each helper takes a tag with get and hands it back with reuse
	 * once its end tag has run.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

	/**
	 * Writes the "sdp.Locate.Employee" message nested inside the given enclosing tag; returns true
	 * only when the page must stop.
	 */
	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		// Page context and parent are set before the key and before doStartTag, as the tag
		// lifecycle requires. The instance may come from the pool after an earlier use, so all
		// three setters run on every call.
		messageTag.setPageContext(_jspx_page_context);
		// The enclosing logic:present tag becomes the parent, so it must be a classic Tag; a
		// JspTag of any other kind makes this cast throw ClassCastException.
		messageTag.setParent((Tag) _jspx_th_logic_present_0);
		messageTag.setKey("sdp.Locate.Employee");
		// The start result is not checked; only the end result decides whether rendering goes on.
		messageTag.doStartTag();
		// A true result tells the caller to stop writing the rest of the page, so the caller must
		// check it rather than carry on.
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// Reuse runs only after doEndTag has returned. If either tag call throws, the exception
		// propagates past this line and the tag is not handed back.
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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
	 * From here on every helper writes at page level with no parent. Several keys repeat because
	 * each helper writes its own copy of the message.
	 */
	private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(_jspx_page_context);
		// A null parent marks this message as written outside any enclosing tag, unlike the
		// helpers that take one as an argument.
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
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

	private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(_jspx_page_context);
		messageTag.setParent(null);
		messageTag.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(_jspx_page_context);
		messageTag.setParent(null);
		messageTag.setKey("sdp.inventory.wsRtPanel.scanNow");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(_jspx_page_context);
		messageTag.setParent(null);
		messageTag.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();

		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(_jspx_page_context);
		messageTag.setParent(null);
		messageTag.setKey("sdp.inventory.scanNowAction");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}
}
