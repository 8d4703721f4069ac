package org.apache.jsp.space;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Page servlet for the space list view. Message text comes from resource keys, so labels change
 * with the bundle and locale and need no code change.
 */
public final class SpaceListView_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * This pool holds the MessageTag handlers for every key-only, bodiless message tag on this page.
   * Each render method takes one handler from it and returns that handler once it has finished.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Renders the message for one key-only tag nested inside parent_tag. It returns true when the
   * rest of the page should be skipped.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	// The pool can return an instance used earlier with a different key, so every property is
	  	// set again before doStartTag.
	  	MessageTag _jspx_th_fmt_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	// The page context has to be set first, because the tag resolves its message and writes
	  	// its output through this context.
	  	_jspx_th_fmt_message_1.setPageContext(pageContext);
	  	// This cast assumes the enclosing tag is a classic Tag. Passing a SimpleTag parent here
	  	// would throw ClassCastException.
	  	_jspx_th_fmt_message_1.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_1.setKey("sdp.Locate.Employee");
	  	// The tag has no body, so the start result is never used to decide whether body content
	  	// gets evaluated.
	  	int _jspx_eval_fmt_message_1 = _jspx_th_fmt_message_1.doStartTag();
	  	// A SKIP_PAGE result returns true so the caller stops writing the rest of the page. The
	  	// handler then skips reuse() and never goes back to the pool, and the same holds if
	  	// doStartTag or doEndTag throws.
	  	if (_jspx_th_fmt_message_1.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	// A handler goes back to the pool only after doEndTag has finished normally, so the pool
	  	// never hands out an instance that is still in use.
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_1);
	  	return false;
  }

  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	MessageTag _jspx_th_fmt_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	_jspx_th_fmt_message_2.setPageContext(pageContext);
	  	_jspx_th_fmt_message_2.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_2.setKey("sdp.Locate.Asset");
	  	int _jspx_eval_fmt_message_2 = _jspx_th_fmt_message_2.doStartTag();
	  	if (_jspx_th_fmt_message_2.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_2);
	  	return false;
  }

  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag parent_tag,
                             PageContext pageContext )
                             throws Throwable
  {
	  	JspWriter out=pageContext.getOut();
	  	MessageTag _jspx_th_fmt_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
	  	_jspx_th_fmt_message_3.setPageContext(pageContext);
	  	_jspx_th_fmt_message_3.setParent((javax.servlet.jsp.tagext.Tag)parent_tag);
	  	_jspx_th_fmt_message_3.setKey("fd.space.quicklinks.createLevel3");
	  	int _jspx_eval_fmt_message_3 = _jspx_th_fmt_message_3.doStartTag();
	  	if (_jspx_th_fmt_message_3.doEndTag() ==  Tag.SKIP_PAGE )
	  		return true;
	  	_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_3);
	  	return false;
  }

  /**
   * Renders a top-level key-only message tag. Methods 4 to 11 differ only in their key, and each
   * method stands for one separate occurrence on the page, so the keys repeat.
   */
  private boolean _jspx_meth_bean_message_4(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_4.setPageContext(pageContext);
		// A null parent marks this tag as top-level, with no enclosing tag handler.
		_jspx_th_fmt_message_4.setParent(null);
		_jspx_th_fmt_message_4.setKey("sdp.Locate.Employee");
		int _jspx_eval_fmt_message_4 = _jspx_th_fmt_message_4.doStartTag();
		if (_jspx_th_fmt_message_4.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_4);
		return false;
	}

  private boolean _jspx_meth_bean_message_5(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_5.setPageContext(pageContext);
		_jspx_th_fmt_message_5.setParent(null);
		_jspx_th_fmt_message_5.setKey("sdp.Locate.Asset");
		int _jspx_eval_fmt_message_5 = _jspx_th_fmt_message_5.doStartTag();
		if (_jspx_th_fmt_message_5.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_5);
		return false;
	}

  private boolean _jspx_meth_bean_message_6(PageContext pageContext )
  throws Throwable
		{
			JspWriter out=pageContext.getOut();
			MessageTag _jspx_th_fmt_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_fmt_message_6.setPageContext(pageContext);
			_jspx_th_fmt_message_6.setParent(null);
			_jspx_th_fmt_message_6.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_fmt_message_6 = _jspx_th_fmt_message_6.doStartTag();
			if (_jspx_th_fmt_message_6.doEndTag() ==  Tag.SKIP_PAGE )
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_6);
			return false;
		}

  private boolean _jspx_meth_bean_message_7(PageContext pageContext )
  throws Throwable
  	{
  		JspWriter out=pageContext.getOut();
  		MessageTag _jspx_th_fmt_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
  		_jspx_th_fmt_message_7.setPageContext(pageContext);
  		_jspx_th_fmt_message_7.setParent(null);
  		_jspx_th_fmt_message_7.setKey("fd.space.quicklinks.createLevel3");
  		int _jspx_eval_fmt_message_7 = _jspx_th_fmt_message_7.doStartTag();
  		if (_jspx_th_fmt_message_7.doEndTag() ==  Tag.SKIP_PAGE )
  			return true;
  		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_7);
  		return false;
  	}

  private boolean _jspx_meth_bean_message_8(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_8.setPageContext(pageContext);
		_jspx_th_fmt_message_8.setParent(null);
		_jspx_th_fmt_message_8.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_fmt_message_8 = _jspx_th_fmt_message_8.doStartTag();
		if (_jspx_th_fmt_message_8.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_8);
		return false;
	}

  private boolean _jspx_meth_bean_message_9(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_9.setPageContext(pageContext);
		_jspx_th_fmt_message_9.setParent(null);
		_jspx_th_fmt_message_9.setKey("sdp.Locate.Employee");
		int _jspx_eval_fmt_message_9 = _jspx_th_fmt_message_9.doStartTag();
		if (_jspx_th_fmt_message_9.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_9);
		return false;
	}

  private boolean _jspx_meth_bean_message_10(PageContext pageContext )
  throws Throwable
	{
		JspWriter out=pageContext.getOut();
		MessageTag _jspx_th_fmt_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		_jspx_th_fmt_message_10.setPageContext(pageContext);
		_jspx_th_fmt_message_10.setParent(null);
		_jspx_th_fmt_message_10.setKey("sdp.Locate.Asset");
		int _jspx_eval_fmt_message_10 = _jspx_th_fmt_message_10.doStartTag();
		if (_jspx_th_fmt_message_10.doEndTag() ==  Tag.SKIP_PAGE )
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_10);
		return false;
	}

  private boolean _jspx_meth_bean_message_11(PageContext pageContext )
  throws Throwable
  	{
  		JspWriter out=pageContext.getOut();
  		MessageTag _jspx_th_fmt_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
  		_jspx_th_fmt_message_11.setPageContext(pageContext);
  		_jspx_th_fmt_message_11.setParent(null);
  		_jspx_th_fmt_message_11.setKey("fd.space.quicklinks.createLevel3");
  		int _jspx_eval_fmt_message_11 = _jspx_th_fmt_message_11.doStartTag();
  		if (_jspx_th_fmt_message_11.doEndTag() ==  Tag.SKIP_PAGE )
  			return true;
  		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_11);
  		return false;
  	}

}
