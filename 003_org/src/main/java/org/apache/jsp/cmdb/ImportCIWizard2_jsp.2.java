package org.apache.jsp.cmdb;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.SelectTag;

// Generated JSP page class for step two of the CI import wizard.
public final class ImportCIWizard2_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Each pool holds handlers for one tag with one fixed set of attributes. A handler is only
   * returned to its pool after doEndTag completes without SKIP_PAGE.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * This one pool serves all ten message methods, since they share the same tag and attribute set.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_property_nobody;

  /**
   * Renders the dateFormat select with nine fixed pattern options. Returns true when the tag asks
   * to skip the rest of the page; the caller must then stop rendering.
   */
  private boolean _jspx_meth_html_select_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter out = pageContext.getOut();

    // A pooled handler may keep state from an earlier use, so every attribute is set again before
    // doStartTag.
    SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property.get(SelectTag.class);
    _jspx_th_html_select_0.setPageContext(_jspx_page_context);
    _jspx_th_html_select_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_html_select_0.setProperty("dateFormat");
    _jspx_th_html_select_0.setStyleClass("formstyle");
    _jspx_th_html_select_0.setStyle( "WIDTH:auto" );
    // SKIP_BODY omits the options entirely. EVAL_BODY_INCLUDE writes them straight to the page.
    // Any other result buffers them for the tag to handle.
    int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
    if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // From here on, out is the pushed body buffer, so the option text goes to the tag and not
        // to the page.
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_select_0.doInitBody();
      }
      // The body is written at least once. It repeats only while doAfterBody returns
      // EVAL_BODY_AGAIN.
      do {
        // Each option value equals its label: day, month and year in three orders, each with three
        // separators, giving nine options.
        out.write("\n                                <option value=\"yyyy-MM-dd\">yyyy-MM-dd</option>\n                                <option value=\"yyyy/MM/dd\">yyyy/MM/dd</option>\n                                <option value=\"yyyy.MM.dd\">yyyy.MM.dd</option>\n                                <option value=\"dd-MM-yyyy\">dd-MM-yyyy</option>\n                                <option value=\"dd/MM/yyyy\">dd/MM/yyyy</option>\n                                <option value=\"dd.MM.yyyy\">dd.MM.yyyy</option>\n                                <option value=\"MM-dd-yyyy\">MM-dd-yyyy</option>\n                                <option value=\"MM/dd/yyyy\">MM/dd/yyyy</option>\n                                <option value=\"MM.dd.yyyy\">MM.dd.yyyy</option>\n                              ");
        int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // This condition must match the pushBody one above. An unpaired popBody, or a missing one,
      // leaves later page output on the wrong writer.
      if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // On SKIP_PAGE the handler is not reused, and true tells the caller to abandon the page.
    if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_0);
    return false;
  }

  /**
   * Prints the message for this key. The tag takes no body, so doStartTag's result is not needed.
   * Returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_0.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0. Each use in the page gets its own method.
   */
  private boolean _jspx_meth_bean_message_1(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_1.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_2(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_2.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_3(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_3.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_4(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_4.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_5(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_5.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_6(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_6.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_7(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_7.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_8(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_8.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Same behaviour and key as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_9(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((javax.servlet.jsp.tagext.Tag) parent);
    _jspx_th_bean_message_9.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Renders the retainUserSiteToAsset checkbox. Returns true only when doEndTag asks to skip the
   * rest of the page.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag parent, PageContext pageContext)
      throws Throwable {
    PageContext _jspx_page_context = pageContext;

    JspWriter _jspx_out = pageContext.getOut();

    CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_styleId_property_nobody.get(CheckboxTag.class);
    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag) parent);
    // The form property and the element id have the same name, so page scripts and the form
    // binding refer to the same field. Changing one without the other breaks that link.
    _jspx_th_html_checkbox_0.setProperty("retainUserSiteToAsset");
    _jspx_th_html_checkbox_0.setStyleId("retainUserSiteToAsset");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_property_nobody.reuse(_jspx_th_html_checkbox_0);
    return false;
  }
}
