package org.apache.jsp.setup;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * Page for the request template list view. Each helper renders one tag and returns true when the
 * rest of the page must be skipped, so every caller has to stop and pass that true on at once.
 */
public final class RequestTemplateListView_jsp extends HttpJspBase implements JspSourceDependent {

	@SuppressWarnings("unused")
	private boolean _jspx_meth_c_choose_0(JspTag _jspx_th_component_Record_0, javax.servlet.jsp.PageContext _jspx_page_context)
		throws Throwable {
	PageContext pageContext = (PageContext)_jspx_page_context;
	javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
	//  c:choose
	ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
	// The page context must be set before doStartTag, because the tag writes through it.
	_jspx_th_c_choose_0.setPageContext(_jspx_page_context);
	_jspx_th_c_choose_0.setParent((Tag) _jspx_th_component_Record_0);
	int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
	if (_jspx_eval_c_choose_0 != BodyTag.SKIP_BODY) {
		do {
			out.write("\n        \t\t");
			// A true from a child tag means the page is being abandoned. It returns before
			// doEndTag and reuse of this choose handler.
			if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
				return true;
			out.write("\n                            ");
			if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
				return true;
			out.write("\n                        ");
			// The body repeats only while doAfterBody asks for EVAL_BODY_AGAIN. Any other value
			// ends the loop and moves on to doEndTag.
			int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
			if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
				break;
		} while (true);
	}
	// A SKIP_PAGE result returns before reuse, so this handler is not given back to the pool on
	// that path.
	if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
		return true;
	}
	// The handler goes back to the pool only after doEndTag has finished normally, so it is never
	// in use twice at once.
	_jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
	return false;
}

	@SuppressWarnings("unused")
	private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  c:when
		WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
		_jspx_th_c_when_0.setPageContext(_jspx_page_context);
		// The when tag finds its enclosing choose through this parent. The parent must be the
		// choose handler, or the branch cannot take part in the choice.
		_jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);

		// The test is an EL string that is evaluated when the tag starts. When IS_FIRST holds, the
		// first and back buttons are written as plain images with no link.
		_jspx_th_c_when_0.setTest("${IS_FIRST}");

		int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
		// The branch body is written only when the test passed and this is the first passing
		// branch of the choose.
		if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
			do {
				out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n");
				out.write("\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n");
				out.write("\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\t\t\n");
				out.write("                            ");
				int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
		}
		if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
		return false;
	}

	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
		// The key is looked up in the message resources when the tag runs. The same key appears in
		// several helpers, and each one draws its own pooled handler.
		_jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
		// These message handlers come from the no-body pool, so there is no body loop. The tag
		// writes its text between start and end.
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

		private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_3
				.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

				private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
			// A null parent marks a tag that sits at page level rather than inside logic:present.
			_jspx_th_bean_message_4.setParent(null);
			_jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
			int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
			if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
			return false;
	}


				private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_5.setParent(null);
			_jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
			int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
			if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
			return false;
	}


				private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_6.setParent(null);
			_jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
			if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
			return false;
	}


				private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_7.setParent(null);
			// This uses the same key as bean_message_6, so it writes the same text at another
			// place on the page.
			_jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
			if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
			return false;
	}


				private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_8.setParent(null);
			_jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
			if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
			return false;
	}


				private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_9.setParent(null);
			_jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
			int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
			if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
			return false;
	}


				private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_10.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_10.setParent(null);
			_jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
			int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
			if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
			return false;
	}


				private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_11.setParent(null);
			_jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
			if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
			return false;
	}

  /**
   * Each pool holds handlers for one tag with one set of attributes. A handler is taken with get,
   * set up afresh, and handed back with reuse after a normal end.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Choose handlers are pooled apart from when handlers because they carry different attributes
   * and lifecycles.
   */
  private TagHandlerPool _jspx_tagPool_c_choose;
  /**
   * This pool is for when tags that set only the test attribute.
   */
  private TagHandlerPool _jspx_tagPool_c_when_test;

}
