package org.apache.jsp.usermanagement;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

public final class UserDef_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * One pool serves every bean:message tag on this page that has a key and no body. Every method
	 * below takes from it and returns to it.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

	/**
	 * Writes the message for one fixed resource key. Returns true only when the tag asks to skip
	 * the rest of the page. The doStartTag result is ignored because this tag has no body to run.
	 */
	private boolean _jspx_meth_bean_message_0(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		// A pooled handler may keep state from an earlier use, so the page context, parent and key
		// are all set again before doStartTag runs.
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		// A null parent marks this message as top-level, not nested in another tag.
		messageTag.setParent(null);
		messageTag.setKey("fd.common.enterNumericValue");
		messageTag.doStartTag();
		// SKIP_PAGE from doEndTag means the rest of the page must not render, so true tells the
		// caller to stop. On this path the handler is not handed back to the pool.
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// The handler goes back to the pool only after doEndTag returns normally. If a tag call
		// throws, the instance is never reused.
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	/**
	 * Same as the top-level variant, but the message is nested inside the given label tag. Several
	 * methods repeat the same key, once for each place it appears on the page.
	 */
	private boolean _jspx_meth_bean_message_2(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		// The enclosing tag is cast to Tag, so a label that is only a JspTag (for example a
		// SimpleTag) fails here with ClassCastException.
		messageTag.setParent((Tag) label);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_3(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) label);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_4(JspTag label, PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) label);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_8(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_9(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_10(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Employee");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_11(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.Locate.Asset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_12(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("fd.space.quicklinks.createLevel3");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	private boolean _jspx_meth_bean_message_13(PageContext pageContext)
			throws Throwable {
		pageContext.getOut();
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent(null);
		messageTag.setKey("sdp.header.usermgmt");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

}
