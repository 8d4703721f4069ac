package org.apache.jsp.asset;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.bean.MessageTag;

/**
 * Renders the field-mapping step of the asset import. Each private helper writes one tag and
 * returns true when the rest of the page must be skipped.
 */
public final class MapFields_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Pool of MessageTag handlers used with only a key attribute and no body. Every message method
   * below takes from it and gives back to it, so handlers here must be used with that attribute
   * set only.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Pool of SubmitTag handlers used with property, styleClass, style and onclick set together. It
   * is kept apart from the message pool because pooled handlers may carry attribute values from
   * earlier use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_styleClass_style_property_onclick;

  /**
   * Writes the stepTwo.dateFormat3 message inside its enclosing select tag. It returns true only
   * when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_message_41(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_103, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_41 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    // The page context and parent must be set before doStartTag, as the tag protocol requires.
    // MessageTag uses the page context to find the message resources and the current writer.
    _jspx_th_bean_message_41.setPageContext(_jspx_page_context);
    // The parent links this tag to its enclosing form or select tag, which lets a child locate its
    // ancestors. The cast holds only while the passed JspTag is a classic Tag.
    _jspx_th_bean_message_41.setParent((Tag) _jspx_th_html_select_103);
    _jspx_th_bean_message_41.setKey("sdp.inventory.assetImport.stepTwo.dateFormat3");
    int _jspx_eval_bean_message_41 = _jspx_th_bean_message_41.doStartTag();
    // SKIP_PAGE from doEndTag means the rest of the page must not be rendered, so true is passed
    // up and each caller returns at once. On this path the handler is not handed back to the pool.
    if (_jspx_th_bean_message_41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // Returns the handler to its pool only after doEndTag has finished with it, so a later tag
    // with the same attribute set can take it. Calling reuse earlier would let another tag reset
    // its key mid-use.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_41);
    return false;
  }

  /**
   * Writes the warantyEndDate label. The key is spelled as it appears here, and it must match the
   * resource bundle entry exactly.
   */
  private boolean _jspx_meth_bean_message_42(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_8, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_42 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_42.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_42.setParent((Tag) _jspx_th_html_form_8);
    _jspx_th_bean_message_42.setKey("sdp.inventory.assetImport.stepTwo.warantyEndDate");
    int _jspx_eval_bean_message_42 = _jspx_th_bean_message_42.doStartTag();
    if (_jspx_th_bean_message_42.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_42);
    return false;
  }

  /**
   * Writes the shared selectMsg prompt inside this select. The same key is repeated for each
   * select on the page, so changing the text changes every one of them.
   */
  private boolean _jspx_meth_bean_message_43(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_107, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_43 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_43.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_43.setParent((Tag) _jspx_th_html_select_107);
    _jspx_th_bean_message_43.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_43 = _jspx_th_bean_message_43.doStartTag();
    if (_jspx_th_bean_message_43.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_43);
    return false;
  }

  private boolean _jspx_meth_bean_message_44(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_9, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_44 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_44.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_44.setParent((Tag) _jspx_th_html_form_9);
    _jspx_th_bean_message_44.setKey("sdp.inventory.detailAsset.expiryDate");
    int _jspx_eval_bean_message_44 = _jspx_th_bean_message_44.doStartTag();
    if (_jspx_th_bean_message_44.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_44);
    return false;
  }

  private boolean _jspx_meth_bean_message_45(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_111, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_45 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_45.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_45.setParent((Tag) _jspx_th_html_select_111);
    _jspx_th_bean_message_45.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_45 = _jspx_th_bean_message_45.doStartTag();
    if (_jspx_th_bean_message_45.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_45);
    return false;
  }

  private boolean _jspx_meth_bean_message_46(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_115, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_46 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_46.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_46.setParent((Tag) _jspx_th_html_select_115);
    _jspx_th_bean_message_46.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_46 = _jspx_th_bean_message_46.doStartTag();
    if (_jspx_th_bean_message_46.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_46);
    return false;
  }

  /**
   * Writes the assignedTo label for this form. The same key is used again in the form-11 helper.
   */
  private boolean _jspx_meth_bean_message_47(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_10, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_47 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_47.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_47.setParent((Tag) _jspx_th_html_form_10);
    _jspx_th_bean_message_47.setKey("sdp.inventory.assetImport.stepTwo.assignedTo");
    int _jspx_eval_bean_message_47 = _jspx_th_bean_message_47.doStartTag();
    if (_jspx_th_bean_message_47.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_47);
    return false;
  }

  private boolean _jspx_meth_bean_message_48(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_119, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_48 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_48.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_48.setParent((Tag) _jspx_th_html_select_119);
    _jspx_th_bean_message_48.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_48 = _jspx_th_bean_message_48.doStartTag();
    if (_jspx_th_bean_message_48.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_48);
    return false;
  }

  private boolean _jspx_meth_bean_message_49(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_11, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_49 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_49.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_49.setParent((Tag) _jspx_th_html_form_11);
    _jspx_th_bean_message_49.setKey("sdp.inventory.assetImport.stepTwo.assignedTo");
    int _jspx_eval_bean_message_49 = _jspx_th_bean_message_49.doStartTag();
    if (_jspx_th_bean_message_49.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_49);
    return false;
  }

  private boolean _jspx_meth_bean_message_50(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_123, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_50 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_50.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_50.setParent((Tag) _jspx_th_html_select_123);
    _jspx_th_bean_message_50.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_50 = _jspx_th_bean_message_50.doStartTag();
    if (_jspx_th_bean_message_50.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_50);
    return false;
  }

  private boolean _jspx_meth_bean_message_51(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_12, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_51 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_51.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_51.setParent((Tag) _jspx_th_html_form_12);
    _jspx_th_bean_message_51.setKey("sdp.inventory.detailAsset.region");
    int _jspx_eval_bean_message_51 = _jspx_th_bean_message_51.doStartTag();
    if (_jspx_th_bean_message_51.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_51);
    return false;
  }

  private boolean _jspx_meth_bean_message_52(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_127, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_52 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_52.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_52.setParent((Tag) _jspx_th_html_select_127);
    _jspx_th_bean_message_52.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_52 = _jspx_th_bean_message_52.doStartTag();
    if (_jspx_th_bean_message_52.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_52);
    return false;
  }

  private boolean _jspx_meth_bean_message_53(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_13, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_53 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_53.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_53.setParent((Tag) _jspx_th_html_form_13);
    _jspx_th_bean_message_53.setKey("sdp.inventory.detailAsset.site");
    int _jspx_eval_bean_message_53 = _jspx_th_bean_message_53.doStartTag();
    if (_jspx_th_bean_message_53.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_53);
    return false;
  }

  private boolean _jspx_meth_bean_message_54(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_131, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_54 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_54.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_54.setParent((Tag) _jspx_th_html_select_131);
    _jspx_th_bean_message_54.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_54 = _jspx_th_bean_message_54.doStartTag();
    if (_jspx_th_bean_message_54.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_54);
    return false;
  }

  private boolean _jspx_meth_bean_message_55(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_135, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_55 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_55.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_55.setParent((Tag) _jspx_th_html_select_135);
    _jspx_th_bean_message_55.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_55 = _jspx_th_bean_message_55.doStartTag();
    if (_jspx_th_bean_message_55.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_55);
    return false;
  }

  private boolean _jspx_meth_bean_message_56(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_139, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_56 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_56.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_56.setParent((Tag) _jspx_th_html_select_139);
    _jspx_th_bean_message_56.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_56 = _jspx_th_bean_message_56.doStartTag();
    if (_jspx_th_bean_message_56.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_56);
    return false;
  }

  private boolean _jspx_meth_bean_message_57(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_143, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_57 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_57.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_57.setParent((Tag) _jspx_th_html_select_143);
    _jspx_th_bean_message_57.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_57 = _jspx_th_bean_message_57.doStartTag();
    if (_jspx_th_bean_message_57.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_57);
    return false;
  }

  private boolean _jspx_meth_bean_message_58(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_147, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_58 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_58.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_58.setParent((Tag) _jspx_th_html_select_147);
    _jspx_th_bean_message_58.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_58 = _jspx_th_bean_message_58.doStartTag();
    if (_jspx_th_bean_message_58.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_58);
    return false;
  }

  private boolean _jspx_meth_bean_message_59(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_14, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_59 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_59.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_59.setParent((Tag) _jspx_th_html_form_14);
    _jspx_th_bean_message_59.setKey("sdp.inventory.assetImport.previousButtonTitle");
    int _jspx_eval_bean_message_59 = _jspx_th_bean_message_59.doStartTag();
    if (_jspx_th_bean_message_59.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_59);
    return false;
  }

  /**
   * Writes the shared sdp.common.previous text. The previous-button title comes from its own key
   * in the form-14 helper.
   */
  private boolean _jspx_meth_bean_message_60(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_15, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_60 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_60.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_60.setParent((Tag) _jspx_th_html_form_15);
    _jspx_th_bean_message_60.setKey("sdp.common.previous");
    int _jspx_eval_bean_message_60 = _jspx_th_bean_message_60.doStartTag();
    if (_jspx_th_bean_message_60.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_60);
    return false;
  }

  /**
   * Writes the step4 submit button inside its form. The button label comes from a nested message
   * tag written into the button's body. It returns true when that nested tag or this one asks to
   * skip the page.
   */
  private boolean _jspx_meth_html_submit_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_16, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_16);
    // The property becomes the button's request parameter name, so the action tells this submit
    // apart from other buttons by the name step4.
    _jspx_th_html_submit_1.setProperty("step4");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    _jspx_th_html_submit_1.setStyle("width:80;height:20");
    // The onclick returns the value of validateFormEntry, and a false result cancels the browser's
    // submit. The form is then posted only when that function approves it.
    _jspx_th_html_submit_1.setOnclick("return(validateFormEntry(this.form))");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    // SKIP_BODY means the label text is not written at all. Otherwise the body is either included
    // straight into the current writer or buffered.
    if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // The submit tag asked for a buffered body, so output is redirected into a fresh
        // BodyContent, and the handler receives it before doInitBody. Struts reads this buffer in
        // doEndTag as the button's label.
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_submit_1.doInitBody();
      }
      do {
        out.write("\n\t\t\t\t\t\t\t\t  \t");
        // A true result from the nested message means the page is being skipped, and it is passed
        // straight up to the caller.
        if (_jspx_meth_bean_message_61(_jspx_th_html_submit_1, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t\t\t\t  \t");
        // Repeats the body only while the handler returns EVAL_BODY_AGAIN. Any other value ends
        // the loop, so a body is written at least once when the tag accepted it.
        int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pops only if a body was pushed above. EVAL_BODY_INCLUDE never pushed one, so popping then
      // would unbalance the writer stack.
      if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Restores the enclosing writer. Without this pop, everything the page writes after the
        // button would keep going into the submit tag's buffer.
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
    return false;
  }

  /**
   * Writes the stepThreeButtonValue message, which becomes the label text of the submit button
   * that is its parent.
   */
  private boolean _jspx_meth_bean_message_61(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // Inside the submit button's body, getOut() returns the BodyContent pushed by the caller, not
    // the page writer, so this message lands in the submit tag's buffered body rather than in the
    // page.
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_61 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_61.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_61.setParent((Tag) _jspx_th_html_submit_1);
    _jspx_th_bean_message_61.setKey("sdp.inventory.assetImport.stepThreeButtonValue");
    int _jspx_eval_bean_message_61 = _jspx_th_bean_message_61.doStartTag();
    if (_jspx_th_bean_message_61.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_61);
    return false;
  }

  /**
   * Writes the shared sdp.common.close text inside its form.
   */
  private boolean _jspx_meth_bean_message_62(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_17, PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_62 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_62.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_62.setParent((Tag) _jspx_th_html_form_17);
    _jspx_th_bean_message_62.setKey("sdp.common.close");
    int _jspx_eval_bean_message_62 = _jspx_th_bean_message_62.doStartTag();
    if (_jspx_th_bean_message_62.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_62);
    return false;
  }

}
