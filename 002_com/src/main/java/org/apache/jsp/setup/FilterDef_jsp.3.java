package org.apache.jsp.setup;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.TagHandlerPool;

/*
 * Generated JSP servlet for the filter definition page. These helper methods
 * render the message, radio and text tags used by the page, reusing tags from
 * their pools.
 */
public final class FilterDef_jsp extends org.apache.jasper.runtime.HttpJspBase
                    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Handlers are pooled per attribute set. Every handler drawn from this pool has only key set, so
   * a recycled one carries no stale attribute from its previous use. A use that sets other
   * attributes needs its own pool.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Both users of this pool set property, value and onclick. Each reuse therefore overwrites every
   * attribute the previous use set.
   */
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_onclick_nobody;
  /**
   * This pool serves text inputs with exactly these five attributes. Drawing from it for a
   * different attribute set could let old values from an earlier use reach the markup.
   */
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody;

  /**
   * Renders one localized message looked up by key. It returns false when page rendering should
   * continue.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      // The page context and parent must be set before any attribute setter or doStartTag, as the
      // JSP tag lifecycle requires. The handler writes through this context's writer.
      _jspx_th_bean_message_0_nobody.setPageContext(_jspx_page_context);
      // The parent is the enclosing logic:present tag passed in. The message is rendered within
      // that tag's body, and ancestor lookups from this handler reach it.
      _jspx_th_bean_message_0_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_0_nobody.setKey("sdp.Locate.Employee");
      int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0_nobody.doStartTag();
      // When doEndTag returns SKIP_PAGE, this method returns true before the handler goes back to
      // the pool, so that handler is dropped rather than reused. The same happens if either
      // lifecycle call throws. True tells the caller that the rest of the page must not be
      // rendered.
      if(_jspx_th_bean_message_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0_nobody);
    
    return false;
  }

  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_1_nobody.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1_nobody.setKey("sdp.Locate.Asset");
      int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1_nobody.doStartTag();
      if(_jspx_th_bean_message_1_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1_nobody);
    
    return false;
  }

  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_2_nobody.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2_nobody.setParent((Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2_nobody.setKey("fd.space.quicklinks.createLevel3");
      int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2_nobody.doStartTag();
      if(_jspx_th_bean_message_2_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2_nobody);
    
    return false;
  }

  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_6_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_6_nobody.setPageContext(_jspx_page_context);
    // A null parent marks a top-level tag with no enclosing handler, so ancestor lookups from this
    // handler find nothing. The methods from _jspx_meth_bean_message_4 to
    // _jspx_meth_bean_message_11 follow this pattern and differ only in key.
    _jsp_th_bean_message_6_nobody.setParent(null);
    _jsp_th_bean_message_6_nobody.setKey("sdp.Locate.Employee");
    int _jsp_eval_bean_message_6 = _jsp_th_bean_message_6_nobody.doStartTag();
    if(_jsp_th_bean_message_6_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_6_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_7_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_7_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_7_nobody.setParent(null);
    _jsp_th_bean_message_7_nobody.setKey("sdp.Locate.Asset");
    int _jsp_eval_bean_message_7 = _jsp_th_bean_message_7_nobody.doStartTag();
    if(_jsp_th_bean_message_7_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_7_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_8_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_8_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_8_nobody.setParent(null);
    _jsp_th_bean_message_8_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_8 = _jsp_th_bean_message_8_nobody.doStartTag();
    if(_jsp_th_bean_message_8_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_8_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_11_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_11_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_11_nobody.setParent(null);
    _jsp_th_bean_message_11_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_11 = _jsp_th_bean_message_11_nobody.doStartTag();
    if(_jsp_th_bean_message_11_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_11_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_13_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_13_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_13_nobody.setParent(null);
    _jsp_th_bean_message_13_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_13 = _jsp_th_bean_message_13_nobody.doStartTag();
    if(_jsp_th_bean_message_13_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_13_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_14_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_14_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_14_nobody.setParent(null);
    _jsp_th_bean_message_14_nobody.setKey("sdp.Locate.Employee");
    int _jsp_eval_bean_message_14 = _jsp_th_bean_message_14_nobody.doStartTag();
    if(_jsp_th_bean_message_14_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_14_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_15_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_15_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_15_nobody.setParent(null);
    _jsp_th_bean_message_15_nobody.setKey("sdp.Locate.Asset");
    int _jsp_eval_bean_message_15 = _jsp_th_bean_message_15_nobody.doStartTag();
    if(_jsp_th_bean_message_15_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_15_nobody);

    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jsp_th_bean_message_16_nobody = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jsp_th_bean_message_16_nobody.setPageContext(_jspx_page_context);
    _jsp_th_bean_message_16_nobody.setParent(null);
    _jsp_th_bean_message_16_nobody.setKey("fd.space.quicklinks.createLevel3");
    int _jsp_eval_bean_message_16 = _jsp_th_bean_message_16_nobody.doStartTag();
    if(_jsp_th_bean_message_16_nobody.doEndTag() == Tag.SKIP_PAGE) return true;

      _jspx_tagPool_bean_message_key_nobody.reuse(_jsp_th_bean_message_16_nobody);

    return false;
  }

  private boolean _jspx_meth_html_radio_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_0_nobody = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
      _jspx_th_html_radio_0_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_radio_0_nobody.setParent((Tag) _jspx_th_html_form_2);
      // Both radios bind to form property "andor", with values "and" and "or", so they form one
      // group. The radio whose value equals the property's current value is rendered checked.
      _jspx_th_html_radio_0_nobody.setProperty("andor");
      _jspx_th_html_radio_0_nobody.setValue("and");
      // The same client-side handler runs for either choice.
      _jspx_th_html_radio_0_nobody.setOnclick("checkOperator()");
      int _jspx_eval_html_radio_0 = _jspx_th_html_radio_0_nobody.doStartTag();
      if(_jspx_th_html_radio_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_0_nobody);
    
    return false;
  }

  private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_1_nobody = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
      _jspx_th_html_radio_1_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_radio_1_nobody.setParent((Tag) _jspx_th_html_form_2);
      _jspx_th_html_radio_1_nobody.setProperty("andor");
      _jspx_th_html_radio_1_nobody.setValue("or");
      _jspx_th_html_radio_1_nobody.setOnclick("checkOperator()");
      int _jspx_eval_html_radio_1 = _jspx_th_html_radio_1_nobody.doStartTag();
      if(_jspx_th_html_radio_1_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_1_nobody);
    
    return false;
  }

  /**
   * Renders the input for form property rowCond1, which the user cannot edit.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

      org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0_nobody = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
      _jspx_th_html_text_0_nobody.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0_nobody.setParent((Tag) _jspx_th_html_form_2);
      _jspx_th_html_text_0_nobody.setProperty("rowCond1");
      // A readonly input is still submitted with the form, unlike a disabled one, so rowCond1
      // keeps reaching the form bean.
      _jspx_th_html_text_0_nobody.setReadonly(true);
      _jspx_th_html_text_0_nobody.setStyleClass("formStyleTextNB1");
      _jspx_th_html_text_0_nobody.setStyle("width:100%");
      // styleId becomes the HTML id "rowCondID1", which page scripts can use to address this
      // field.
      _jspx_th_html_text_0_nobody.setStyleId("rowCondID1");
      int _jspx_eval_html_text_0 = _jspx_th_html_text_0_nobody.doStartTag();
      if(_jspx_th_html_text_0_nobody.doEndTag() == Tag.SKIP_PAGE) return true;
    
      _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_0_nobody);
    
    return false;
  }

}
