package org.apache.jsp.building;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;

/**
 * Generated page class for the floor definition page. The helper methods
 * render the form buttons and their message labels.
 */
public final class FloorDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One pool per tag and attribute combination. A handler taken with get must go back to that same
   * pool with reuse. This pool serves every bean:message helper in the class.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;

  /**
   * Writes the message for the given key into the enclosing tag's current writer. Returns true
   * only when the tag ended with SKIP_PAGE, which tells the caller to stop rendering and return at
   * once.
   */
  private boolean _jspx_meth_bean_message_24(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_0, PageContext pageContext
                        ) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    // The page context and parent must be set before doStartTag, because a pooled handler may
    // still hold state from its previous use.
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_2.setKey("sdp.inventory.detailAsset.copyButtonTitle");
    _jspx_th_bean_message_2.doStartTag();
    // On the SKIP_PAGE path the handler is not handed back to the pool.
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same contract as the helper above, for the copy label key.
   */
  private boolean _jspx_meth_bean_message_25(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext pageContext
                        ) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_1);
    _jspx_th_bean_message_3.setKey("sdp.common.copy");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Renders the "updateFloor" submit button inside the form. It returns true only when the page
   * must stop, as the message helpers do.
   */
  private boolean _jspx_meth_html_submit_2(javax.servlet.jsp.tagext.JspTag _jspx_th_mvc_form_1, PageContext pageContext)
          throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = (JspWriter) pageContext.getOut();

    // html:submit
    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_mvc_form_1);
    _jspx_th_html_submit_1.setProperty("updateFloor");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    _jspx_th_html_submit_1.setStyle("width:100");
    _jspx_th_html_submit_1.setTitleKey("sdp.common.update");
    // If the client-side validator returns false, the browser cancels the submission.
    _jspx_th_html_submit_1.setOnclick("return validateFieldValues('update')");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    // SKIP_BODY (0) means the tag wants no body, and only then is the label loop skipped.
    if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
            // For a buffered body, out is swapped for a BodyContent. The text and the nested
            // message then collect where the submit tag reads them as its label. setBodyContent
            // must come before doInitBody.
            out = pageContext.pushBody();
            _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_1.doInitBody();
        }
        do {
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
            // The nested message writes to out, which at this point may be the pushed buffer
            // rather than the page writer.
            if (_jspx_meth_bean_message_26(_jspx_th_html_submit_1, pageContext)) {
                return true;
            }
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
            int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
            // 2 is EVAL_BODY_AGAIN, and any other result ends the body loop.
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        // 1 is EVAL_BODY_INCLUDE, the only case in which no buffer was pushed. Every pushBody
        // needs this matching popBody, or later output lands in the wrong writer.
        if (_jspx_eval_html_submit_1 != 1) {
            pageContext.popBody();
        }
    }
    // doEndTag runs after popBody, so the tag has its finished body and writes to the enclosing
    // writer.
    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
    return false;
}


/**
 * Supplies the update button's label, using the same key as the button's title.
 */
private boolean _jspx_meth_bean_message_26(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_2, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_2);
    _jspx_th_bean_message_4.setKey("sdp.common.update");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
}


/**
 * Renders the "addFloor" save button beneath an html:notPresent parent. The body handling matches
 * the update button.
 */
private boolean _jspx_meth_html_submit_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();

    // html:submit
    SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_0);
    _jspx_th_html_submit_0.setProperty("addFloor");
    _jspx_th_html_submit_0.setStyleClass("formStyleButton");
    _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
    _jspx_th_html_submit_0.setOnclick("return validateFieldValues('add')");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_0.doInitBody();
        }
        do {
            out.write("\n                    ");
            if (_jspx_meth_bean_message_27(_jspx_th_html_submit_0, pageContext)) {
                return true;
            }
            out.write("\n                    ");
            int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        if (_jspx_eval_html_submit_0 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
    return false;
}


/**
 * Supplies the save button's label, using the same key as its title.
 */
private boolean _jspx_meth_bean_message_27(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_0.setKey("sdp.common.save");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
}


/**
 * When a "closeWindow" attribute exists in request scope, this emits a script that closes the
 * browser window. The body is written straight to the page writer, with no buffer pushed.
 */
private boolean _jspx_meth_logic_present_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_0,
        PageContext pageContext) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();

    // logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_3 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name
            .get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_0);
    _jspx_th_logic_present_3.setName("closeWindow");
    _jspx_th_logic_present_3.setScope("request");
    int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
    if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        // The body repeats only while doAfterBody returns 2 (EVAL_BODY_AGAIN).
        do {
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t<script>\n\t\t\t\t\t\twindow.close();\n\t\t\t\t\t</script>\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
    }
    if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
    return false;
}


/**
 * Renders the bulk add button. It runs the same 'add' validation as the single add button. Its
 * styleId also gives the element an id equal to its property name.
 */
private boolean _jspx_meth_html_submit_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_1, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = (JspWriter) pageContext.getOut();

    SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_1);
    _jspx_th_html_submit_2.setProperty("addBulkFloor");
    _jspx_th_html_submit_2.setStyleId("addBulkFloor");
    _jspx_th_html_submit_2.setStyleClass("formStyleButton");
    _jspx_th_html_submit_2.setTitleKey("sdp.inventory.detailAsset.bulkAddButtonTitle");
    _jspx_th_html_submit_2.setOnclick("return validateFieldValues('add')");
    int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
    if (_jspx_eval_html_submit_2 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_2 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_submit_2.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_2.doInitBody();
        }
        do {
            out.write("\n    \t            ");
            if (_jspx_meth_bean_message_28(_jspx_th_html_submit_2, pageContext)) {
                return true;
            }
            out.write("\n\t                ");
            int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        if (_jspx_eval_html_submit_2 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_2);
    return false;
}


/**
 * Supplies the bulk add button's label, which uses a different key from its title.
 */
private boolean _jspx_meth_bean_message_28(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_2, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_2);
    _jspx_th_bean_message_1.setKey("sdp.inventory.detailAsset.bulkAddButtonValue");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
}


/**
 * Renders the reset button, with its label as the tag body. The onclick handler calls
 * resetFields() but does not return its result, so that result cannot cancel the reset.
 */
private boolean _jspx_meth_html_reset_0(javax.servlet.jsp.tagext.JspTag _jspx_th_mvc_form_1, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = (JspWriter) pageContext.getOut();

    // html:reset
    ResetTag _jspx_th_html_reset_0 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    _jspx_th_html_reset_0.setPageContext(_jspx_page_context);
    _jspx_th_html_reset_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_mvc_form_1);
    _jspx_th_html_reset_0.setStyleClass("formStyleButton");
    _jspx_th_html_reset_0.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    _jspx_th_html_reset_0.setOnclick("javascript:resetFields();");
    int _jspx_eval_html_reset_0 = _jspx_th_html_reset_0.doStartTag();
    if (_jspx_eval_html_reset_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_reset_0 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_reset_0.setBodyContent((BodyContent) out);
            _jspx_th_html_reset_0.doInitBody();
        }
        do {
            out.write(" \n            \t    ");
            if (_jspx_meth_bean_message_29(_jspx_th_html_reset_0, pageContext)) {
                return true;
            }
            out.write("\n            \t    ");
            int evalDoAfterBody = _jspx_th_html_reset_0.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        if (_jspx_eval_html_reset_0 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_reset_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(_jspx_th_html_reset_0);
    return false;
}


/**
 * Supplies the reset button's label. The parent must be the reset tag so the text ends up in its
 * body.
 */
private boolean _jspx_meth_bean_message_29(javax.servlet.jsp.tagext.JspTag _jspx_th_html_reset_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_reset_0);
    _jspx_th_bean_message_5.setKey("sdp.common.reset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
}
}
