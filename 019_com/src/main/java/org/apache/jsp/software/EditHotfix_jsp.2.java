package org.apache.jsp.software;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Page servlet for the hotfix edit form. It renders fields bound to hotfixName, hotfixId,
 * hotfixDesc and swList, and writes bean properties inside enclosing tags. Each helper renders one
 * tag and returns true only when that tag ends the page.
 */
public final class EditHotfix_jsp extends HttpJspBase
    implements JspSourceDependent {

  // Tag handlers used by the JSP page are obtained from per-page tag handler pools.
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  /**
   * Each pool holds handlers for one exact set of attributes, so a handler taken from a pool is
   * only set with that pool's attributes.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple;

  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_1 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		// Page context and parent are set before any attribute and before doStartTag, because the
		// tag reads both when it starts.
		_jspx_th_bean_write_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_1.setParent((Tag) _jspx_th_logic_notEqual_0);
		_jspx_th_bean_write_1.setName("obj");
		_jspx_th_bean_write_1.setProperty("key");
		int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
		// SKIP_PAGE means the rest of the page must not be rendered, and returning true passes
		// that on to the caller. The handler goes back to the pool on both branches and must not
		// be used after reuse.
		if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_1);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_1);
		return false;
	}

	private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:text
		TextTag _jspx_th_html_text_0 = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody
				.get(TextTag.class);
		_jspx_th_html_text_0.setPageContext(_jspx_page_context);
		_jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_text_0.setStyleClass("formStyle");
		_jspx_th_html_text_0.setStyleId("addnew2");
		_jspx_th_html_text_0.setProperty("hotfixName");
		_jspx_th_html_text_0.setStyle("width:250px");
		int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
		if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
		return false;
	}

	private boolean _jspx_meth_html_005fhidden_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:hidden
		HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
		// Only the property is given, so the hidden field takes its value from the form's
		// hotfixId.
		_jspx_th_html_hidden_0.setProperty("hotfixId");
		int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
		if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_hidden_0);
		return false;
	}

	private boolean _jspx_meth_html_005ftextarea_005f0(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:textarea
		TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody
				.get(TextareaTag.class);
		_jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
		_jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_textarea_0.setStyleClass("formStyle");
		_jspx_th_html_textarea_0.setStyleId("addnew2");
		_jspx_th_html_textarea_0.setProperty("hotfixDesc");
		_jspx_th_html_textarea_0.setStyle("width:250px");
		int _jspx_eval_html_textarea_0 = _jspx_th_html_textarea_0.doStartTag();
		if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
		return false;
	}

	private boolean _jspx_meth_bean_005fwrite_005f1(JspTag _jspx_th_html_option_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_2 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_2.setPageContext(_jspx_page_context);
		// The parent is the enclosing option tag, so the written software name becomes that
		// option's label text.
		_jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_2);
		_jspx_th_bean_write_2.setName("software");
		_jspx_th_bean_write_2.setProperty("name");
		int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
		if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
		return false;
	}

	private boolean _jspx_meth_html_005fselect_005f2(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:select
		SelectTag _jspx_th_html_select_0 = (SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple
				.get(SelectTag.class);
		_jspx_th_html_select_0.setPageContext(_jspx_page_context);
		_jspx_th_html_select_0.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_select_0.setProperty("swList");
		_jspx_th_html_select_0.setStyleClass("formStyle");
		_jspx_th_html_select_0.setStyle("width:250px");
		// Multiple lets several entries be chosen and bound to swList. Size 7 shows seven rows as
		// a list box rather than a drop-down.
		_jspx_th_html_select_0.setMultiple("true");
		_jspx_th_html_select_0.setSize("7");
		int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
		if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
			// A value of 1 is EVAL_BODY_INCLUDE, where the body writes straight to the page. Any
			// other non-skip value asks for buffering, so the body goes into a pushed BodyContent
			// that the select tag reads back when it ends.
			if (_jspx_eval_html_select_0 != 1) {
				out = _jspx_page_context.pushBody();
				_jspx_th_html_select_0.setBodyContent((BodyContent) out);
				_jspx_th_html_select_0.doInitBody();
			}
			// The body is only a newline, written once per pass. The loop repeats only while
			// doAfterBody returns EVAL_BODY_AGAIN.
			do {
				out.write('\n');
				int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
				if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// The pushed body is popped before doEndTag, under the same condition as the push, so
			// the two stay paired and the select markup and later output reach the enclosing
			// writer instead of the buffer.
			if (_jspx_eval_html_select_0 != 1)
				out = _jspx_page_context.popBody();
		}
		if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_select_0);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_select_0);
		return false;
	}

	private boolean _jspx_meth_bean_005fwrite_005f2(JspTag _jspx_th_html_option_4,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_2 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_4);
		// Same shape as the software name write, but it reads the category bean under the fourth
		// option tag.
		_jspx_th_bean_write_2.setName("category");
		_jspx_th_bean_write_2.setProperty("name");
		int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
		if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_2);
		return false;
	}

	private boolean _jspx_meth_bean_005fwrite_005f3(JspTag _jspx_th_logic_iterate_3,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:write
		WriteTag _jspx_th_bean_write_3 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(WriteTag.class);
		_jspx_th_bean_write_3.setPageContext(_jspx_page_context);
		// Runs inside the iterate tag, so it writes the id of whichever software element is
		// current on that pass.
		_jspx_th_bean_write_3.setParent((Tag) _jspx_th_logic_iterate_3);
		_jspx_th_bean_write_3.setName("software");
		_jspx_th_bean_write_3.setProperty("id");
		int _jspx_eval_bean_write_3 = _jspx_th_bean_write_3.doStartTag();
		if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_3);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_3);
		return false;
	}
}
