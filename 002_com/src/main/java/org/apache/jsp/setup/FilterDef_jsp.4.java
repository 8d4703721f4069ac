package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;

/**
 * Page servlet for the filter definition setup form. Each private method renders one Struts field
 * tag nested in the form tag passed as _jspx_th_html_form_2. It returns true when that tag ends
 * with SKIP_PAGE, which tells the caller to stop rendering the rest of the page.
 */
public final class FilterDef_jsp   extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Pooled TextTag handlers. A reused handler keeps the attribute values from its last use, so
   * every method taking from this pool sets all five attributes in the pool's name: property,
   * readonly, styleClass, styleId and style. Leaving one out would carry over the previous row's
   * value.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody;
  /**
   * Pooled HiddenTag handlers for tags with exactly property and styleId. Each method here sets
   * both, for the same reason as the text pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;

  /**
   * Renders the hidden field bound to rowCondVal1. The digit at the end of property and styleId is
   * the row number, and rows 1 to 3 each get the same group of fields.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    // The page context has to be set before any other call on the handler, because the tag renders
    // through it.
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    // The enclosing form tag is the parent, so the field is nested inside that form's output.
    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("rowCondVal1");
    // styleId becomes the HTML id of the rendered input, while property names the form bean
    // property that supplies its value. Each id differs per row, which keeps ids unique on the
    // page.
    _jspx_th_html_hidden_3.setStyleId("rowCondValID1");
    // All attributes must be set before doStartTag. The tag has no body, so its result is not
    // checked.
    _jspx_th_html_hidden_3.doStartTag();
    // SKIP_PAGE returns early without handing the handler back to the pool.
    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // Only reached when the page continues. After this call the handler may serve another tag, so
    // it must not be touched again.
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Renders the read-only text field for rowName1, stretched to the full width of its container.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_2.setProperty("rowName1");
    // A readonly input is shown but cannot be edited, and HTML still submits its value with the
    // form.
    _jspx_th_html_text_2.setReadonly(true);
    _jspx_th_html_text_2.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_2.setStyleId("rowTextID1");
    _jspx_th_html_text_2.setStyle("width:100%");
    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_2);
    return false;
  }

  /**
   * Hidden field for rowVal1. It pairs with rowName1 in the same row, one visible and one hidden.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_4.setProperty("rowVal1");
    _jspx_th_html_hidden_4.setStyleId("rowValID1");
    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Read-only text field for rowCond2. It uses style class formStyleTextNB2, while rows 1 and 3
   * use formStyleTextNB1, so the style class is set per row.
   */
  private boolean _jspx_meth_html_text_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_3 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_3.setPageContext(_jspx_page_context);
    _jspx_th_html_text_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_3.setProperty("rowCond2");
    _jspx_th_html_text_3.setReadonly(true);
    _jspx_th_html_text_3.setStyleClass("formStyleTextNB2");
    _jspx_th_html_text_3.setStyle("width:100%");
    _jspx_th_html_text_3.setStyleId("rowCondID2");
    _jspx_th_html_text_3.doStartTag();
    if (_jspx_th_html_text_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_3);
    return false;
  }

  /**
   * Hidden field for rowCondVal2, the row 2 counterpart of rowCondVal1.
   */
  private boolean _jspx_meth_html_hidden_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_5.setProperty("rowCondVal2");
    _jspx_th_html_hidden_5.setStyleId("rowCondValID2");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Read-only text field for rowName2, with style class formStyleTextNB2 like the rest of row 2.
   */
  private boolean _jspx_meth_html_text_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_4 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_4.setProperty("rowName2");
    _jspx_th_html_text_4.setReadonly(true);
    _jspx_th_html_text_4.setStyleClass("formStyleTextNB2");
    _jspx_th_html_text_4.setStyleId("rowTextID2");
    _jspx_th_html_text_4.setStyle("width:100%");
    _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }

  /**
   * Hidden field for rowVal2.
   */
  private boolean _jspx_meth_html_hidden_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_6.setProperty("rowVal2");
    _jspx_th_html_hidden_6.setStyleId("rowValID2");
    _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  /**
   * Read-only text field for rowCond3, back to style class formStyleTextNB1.
   */
  private boolean _jspx_meth_html_text_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_5 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_5.setPageContext(_jspx_page_context);
    _jspx_th_html_text_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_5.setProperty("rowCond3");
    _jspx_th_html_text_5.setReadonly(true);
    _jspx_th_html_text_5.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_5.setStyle("width:100%");
    _jspx_th_html_text_5.setStyleId("rowCondID3");
    _jspx_th_html_text_5.doStartTag();
    if (_jspx_th_html_text_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_5);
    return false;
  }

  /**
   * Hidden field for rowCondVal3.
   */
  private boolean _jspx_meth_html_hidden_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_7.setProperty("rowCondVal3");
    _jspx_th_html_hidden_7.setStyleId("rowCondValID3");
    _jspx_th_html_hidden_7.doStartTag();
    if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_7);
    return false;
  }

  /**
   * Read-only text field for rowName3.
   */
  private boolean _jspx_meth_html_text_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_text_6 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_text_6.setPageContext(_jspx_page_context);
    _jspx_th_html_text_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_6.setProperty("rowName3");
    _jspx_th_html_text_6.setReadonly(true);
    _jspx_th_html_text_6.setStyleClass("formStyleTextNB1");
    _jspx_th_html_text_6.setStyleId("rowTextID3");
    _jspx_th_html_text_6.setStyle("width:100%");
    _jspx_th_html_text_6.doStartTag();
    if (_jspx_th_html_text_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_6);
    return false;
  }

  /**
   * Hidden field for rowVal3, the last field of row 3.
   */
  private boolean _jspx_meth_html_hidden_8(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, javax.servlet.jsp.PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_8 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_8.setProperty("rowVal3");
    _jspx_th_html_hidden_8.setStyleId("rowValID3");
    _jspx_th_html_hidden_8.doStartTag();
    if (_jspx_th_html_hidden_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_8);
    return false;
  }
}
