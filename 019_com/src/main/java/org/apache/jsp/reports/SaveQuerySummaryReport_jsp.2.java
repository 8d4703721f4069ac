package org.apache.jsp.reports;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

// Helper methods of the generated page class that render single tags of the save-query-summary
// report page, each one taking a tag handler from its pool and returning it afterwards.
public final class SaveQuerySummaryReport_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Each pool holds handlers of one tag with one fixed attribute set, so a handler taken from it
   * only needs those attributes set again; both radio methods share the radio pool for that
   * reason.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody;

  /**
   * Writes the "key" property of the bean named "obj" inside the enclosing logic:notEqual tag. It
   * returns true only when the tag asks to skip the rest of the page, and the caller must then
   * stop rendering.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    // The page context and parent must be set before doStartTag, since the tag reads both while it
    // runs.
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("key");
    // The tag has no body, so the value doStartTag returns is not checked.
    _jspx_th_bean_write_0.doStartTag();
    // The handler goes back to its pool on both return paths. If a call throws, it is not
    // returned.
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders the "reportName" text field inside the enclosing html:form. It returns true when the
   * rest of the page is to be skipped.
   */
  private boolean _jspx_meth_html_005ftext_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("reportName");
    _jspx_th_html_text_0.setStyle("width: 400;");
    _jspx_th_html_text_0.setStyleClass("formstyle");
    _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Together with the next method, this renders the two choices of the "ispublic" radio group. The
   * one matching the form's current value is shown as checked.
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_0 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_0.setProperty("ispublic");
    _jspx_th_html_radio_0.setValue("public");
    // The id equals the value, so the two radios keep distinct ids only while their values differ.
    _jspx_th_html_radio_0.setStyleId("public");
    _jspx_th_html_radio_0.doStartTag();
    if (_jspx_th_html_radio_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_0);
    return false;
  }

  private boolean _jspx_meth_html_005fradio_005f1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_radio_1.setProperty("ispublic");
    _jspx_th_html_radio_1.setValue("private");
    _jspx_th_html_radio_1.setStyleId("private");
    _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fstyleId_005fproperty_005fnobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * Renders the "reportDesc" textarea with id "desc" inside the enclosing html:form. It returns
   * true when the rest of the page is to be skipped.
   */
  private boolean _jspx_meth_html_005ftextarea_005f0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("reportDesc");
    _jspx_th_html_textarea_0.setStyleClass("formstyletextarea");
    _jspx_th_html_textarea_0.setStyleId("desc");
    _jspx_th_html_textarea_0.setStyle("width: 400px;");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftextarea_0026_005fstyleId_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }
}
