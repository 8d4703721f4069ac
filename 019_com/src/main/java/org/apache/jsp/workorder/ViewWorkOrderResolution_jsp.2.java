package org.apache.jsp.workorder;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/*
 * ================================================================================
 * 
 * Produced when Apache Jasper compiles the
 * JSP: '/workorder/ViewWorkOrderResolution.jsp'
 * 
 * ================================================================================
 */
public final class ViewWorkOrderResolution_jsp extends HttpJspBase
    implements JspSourceDependent {

	/**
	 * Each pool holds handlers for one fixed attribute set, so a handler is only reused with those
	 * same attributes.
	 */
	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
	private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody;

	/**
	 * Writes the name property of the listOfValues bean; returns true when the rest of the page
	 * must be skipped.
	 */
	private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_parent,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		// bean:write
		org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody
				.get(org.apache.struts.taglib.bean.WriteTag.class);
		// The tag lifecycle requires the page context and parent to be set before attributes and
		// doStartTag.
		_jspx_th_bean_write_0.setPageContext(_jspx_page_context);
		_jspx_th_bean_write_0.setParent((Tag) _jspx_parent);
		_jspx_th_bean_write_0.setName("listOfValues");
		_jspx_th_bean_write_0.setProperty("name");
		_jspx_th_bean_write_0.doStartTag();
		// SKIP_PAGE means the tag ended the page, so the caller must stop rendering; the handler
		// goes back to the pool on both paths.
		if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
			return true;
		}
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
		return false;
	}

	/**
	 * Writes the checkbox which controls the visibility of the 'Time Spent'
	 * fields.
	 */
	private boolean _jspx_meth_html_005fcheckbox_005f1(JspTag _jspx_parent,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		_jspx_page_context.getOut();
		// html:checkbox
		org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag) _005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody
				.get(org.apache.struts.taglib.html.CheckboxTag.class);
		_jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
		_jspx_th_html_checkbox_1.setParent((Tag) _jspx_parent);
		_jspx_th_html_checkbox_1.setProperty("timeSpent");
		_jspx_th_html_checkbox_1.setStyleId("timeSpentId");
		_jspx_th_html_checkbox_1.setStyle("width:auto");
		// Struts renders the box checked when the form's timeSpent property matches this value; an
		// unchecked box submits nothing.
		_jspx_th_html_checkbox_1.setValue("true");
		_jspx_th_html_checkbox_1.setOnclick("showHideTimeSpent();");
		_jspx_th_html_checkbox_1.doStartTag();
		if (_jspx_th_html_checkbox_1.doEndTag() == Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody.reuse(_jspx_th_html_checkbox_1);
			return true;
		}
		_005fjspx_005ftagPool_005fhtml_005fcheckbox_0026_005fvalue_005fstyleId_005fstyle_005fproperty_005fonclick_005fnobody.reuse(_jspx_th_html_checkbox_1);
		return false;
	}

}
