package org.apache.jsp.kbase;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

// Generated page class for the change-parent-topic page.
// These helper methods emit the account rows, the hidden select field, the search text
// field, the key label and the MSP-only note, each driven by its tag handler from the pool.
public final class ChangeParentTopic_jsp extends HttpJspBase implements JspSourceDependent {

	private TagHandlerPool _jspx_tagPool_msp_isMSP;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
	private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;



	private boolean _jspx_meth_msp_isMSP_2(PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  msp:isMSP
		MSPCheckTag		msp_isMSP_2 = (MSPCheckTag)	_jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
		msp_isMSP_2.setPageContext(_jspx_page_context);
		// A null parent marks this as a top-level tag, not nested in any other tag.
		msp_isMSP_2.setParent(null);
		int _jspx_eval_msp_isMSP_2 = msp_isMSP_2.doStartTag();
		if (_jspx_eval_msp_isMSP_2 != Tag.SKIP_BODY) {
			// buffered body: write into a pushed body content
			if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
				// Any start result other than EVAL_BODY_INCLUDE buffers the body in a BodyContent,
				// so the tag decides what, if anything, reaches the page.
				_jspx_out = _jspx_page_context.pushBody();
				msp_isMSP_2.setBodyContent((BodyContent) _jspx_out);
				msp_isMSP_2.doInitBody();
			}
			do {
				_jspx_out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
				// The body is written again for as long as the tag answers EVAL_BODY_AGAIN; any
				// other answer ends the loop.
				int evalDoAfterBody = msp_isMSP_2.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// Pop only under the same condition as the push, so the writer stack stays balanced;
			// popping an unpushed body would drop the page's own writer.
			if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_page_context.popBody();
			}
		}
		// SKIP_PAGE from doEndTag makes this return true, telling the caller to stop rendering the
		// rest of the page; the handler goes back to the pool only on the normal path.
		if (msp_isMSP_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_msp_isMSP.reuse(msp_isMSP_2);
		return false;
	}


	private boolean _jspx_meth_msp_isMSP_3(PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  msp:isMSP
		MSPCheckTag		msp_isMSP_3 = (MSPCheckTag)	_jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
		msp_isMSP_3.setPageContext(_jspx_page_context);
		msp_isMSP_3.setParent(null);
		int _jspx_eval_msp_isMSP_3 = msp_isMSP_3.doStartTag();
		if (_jspx_eval_msp_isMSP_3 != Tag.SKIP_BODY) {
			// buffered body: write into a pushed body content
			if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_out = _jspx_page_context.pushBody();
				msp_isMSP_3.setBodyContent((BodyContent) _jspx_out);
				msp_isMSP_3.doInitBody();
			}
			do {
				_jspx_out.write("\n  \t        ");
				// The body here is only an HTML comment in the output.
				_jspx_out.write("<!-- This file will be used for MSP -->");
				_jspx_out.write('\n');
				int evalDoAfterBody = msp_isMSP_3.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_page_context.popBody();
			}
		}
		if (msp_isMSP_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_msp_isMSP.reuse(msp_isMSP_3);
		return false;
	}

	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  html:hidden
		HiddenTag html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		html_hidden_0.setPageContext(_jspx_page_context);
		// The enclosing form tag is the parent, so the hidden field is bound to that form's
		// "selectName" property.
		html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
		html_hidden_0.setProperty("selectName");
		html_hidden_0.doStartTag();
		if (html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(html_hidden_0);
		return false;
	}

	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  html:text
		TextTag html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
		html_text_0.setPageContext(_jspx_page_context);
		html_text_0.setParent((Tag) _jspx_th_html_form_0);
		html_text_0.setProperty("searchText");
		html_text_0.setStyleClass("formStyle");
		html_text_0.setStyle("width:155px");
		html_text_0.doStartTag();
		if (html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(html_text_0);
		return false;
	}

	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_notEqual_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  bean:write
		WriteTag bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		bean_write_0.setPageContext(_jspx_page_context);
		// Nested in the logic:notEqual tag, so this writes the "key" property of the "obj" bean
		// only when that test passes.
		bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
		bean_write_0.setName("obj");
		bean_write_0.setProperty("key");
		bean_write_0.doStartTag();
		if (bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(bean_write_0);
		return false;
	}

}
