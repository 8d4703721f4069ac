package org.apache.jsp.setup;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Page servlet whose methods each print one localized message, looked up by a fixed key, into the
 * current page output.
 */
public final class AccountDef_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Pool of message tag handlers shared by every message method in this class. Each method takes
	 * one handler with get and hands it back with reuse before it returns.
	 */
	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

	/**
	 * Prints the message for one key at the current point of the page. Returns true only when the
	 * tag asks for the rest of the page to be skipped.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f0(PageContext _jspx_page_context)
	throws Throwable
	   {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100495 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		// A pooled handler may still hold the context of an earlier request, so the current
		// context is set before the tag starts and writes its message.
		_jspx_th_bean_message_100495.setPageContext(_jspx_page_context);
		// A null parent makes this a top-level tag, not nested inside another tag.
		_jspx_th_bean_message_100495.setParent(null);
		// The key must exist in the message resources. A missing key makes the tag fail instead of
		// printing empty text.
		_jspx_th_bean_message_100495.setKey("sdp.msp.admin.account.namejserror");
		int _jspx_eval_bean_message_100495 = _jspx_th_bean_message_100495.doStartTag();
		// SKIP_PAGE from the end tag means the rest of the page must not be rendered, and
		// returning true passes that stop on to the caller. The value from doStartTag is never
		// consulted because this tag has no body.
		if (_jspx_th_bean_message_100495.doEndTag() == Tag.SKIP_PAGE)
		{
			// The handler goes back to the pool on both return paths. A handler that is taken and
			// never returned cannot serve later requests.
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100495);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100495);
		return false;
	}

	/**
	 * Same steps as the first message method; only the key differs.
	 */
	private boolean _jspx_meth_bean_005fmessage_005f1(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100496 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100496.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100496.setParent(null);
		_jspx_th_bean_message_100496.setKey("sdp.admin.loginurl.namejserror");
		int _jspx_eval_bean_message_100496 = _jspx_th_bean_message_100496.doStartTag();
		if (_jspx_th_bean_message_100496.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100496);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100496);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f2(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100497 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100497.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100497.setParent(null);
		_jspx_th_bean_message_100497.setKey("sdp.admin.loginurl.mobileclient");
		int _jspx_eval_bean_message_100497 = _jspx_th_bean_message_100497.doStartTag();
		if (_jspx_th_bean_message_100497.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100497);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100497);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f3(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100498 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100498.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100498.setParent(null);
		_jspx_th_bean_message_100498.setKey("sdp.msp.loginurl.error");
		int _jspx_eval_bean_message_100498 = _jspx_th_bean_message_100498.doStartTag();
		if (_jspx_th_bean_message_100498.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100498);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100498);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f4(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100499 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100499.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100499.setParent(null);
		_jspx_th_bean_message_100499.setKey("sdp.msp.invalid.supportemail.error");
		int _jspx_eval_bean_message_100499 = _jspx_th_bean_message_100499.doStartTag();
		if (_jspx_th_bean_message_100499.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100499);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100499);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f5(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100500 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100500.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100500.setParent(null);
		_jspx_th_bean_message_100500.setKey("sdp.msp.invalid.accountemail.error");
		int _jspx_eval_bean_message_100500 = _jspx_th_bean_message_100500.doStartTag();
		if (_jspx_th_bean_message_100500.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100500);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100500);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f6(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100501 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100501.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100501.setParent(null);
		_jspx_th_bean_message_100501.setKey("sdp.admin.requesterList.importFromCSV");
		int _jspx_eval_bean_message_100501 = _jspx_th_bean_message_100501.doStartTag();
		if (_jspx_th_bean_message_100501.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100501);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100501);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f7(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100502 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100502.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100502.setParent(null);
		// Same key as the previous method, so both print the same text.
		_jspx_th_bean_message_100502.setKey("sdp.admin.requesterList.importFromCSV");
		int _jspx_eval_bean_message_100502 = _jspx_th_bean_message_100502.doStartTag();
		if (_jspx_th_bean_message_100502.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100502);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100502);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f8(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100503 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100503.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100503.setParent(null);
		_jspx_th_bean_message_100503.setKey("sdp.msp.enter.defsite");
		int _jspx_eval_bean_message_100503 = _jspx_th_bean_message_100503.doStartTag();
		if (_jspx_th_bean_message_100503.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100503);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100503);
		return false;
	}

	private boolean _jspx_meth_bean_005fmessage_005f9(PageContext _jspx_page_context)
	throws Throwable
	{
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		MessageTag _jspx_th_bean_message_100504 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
		_jspx_th_bean_message_100504.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_100504.setParent(null);
		_jspx_th_bean_message_100504.setKey("sdp.msp.select.defSite");
		int _jspx_eval_bean_message_100504 = _jspx_th_bean_message_100504.doStartTag();
		if (_jspx_th_bean_message_100504.doEndTag() == Tag.SKIP_PAGE)
		{
			this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100504);
			return true;
		}
		this._005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_100504);
		return false;
	}
}
