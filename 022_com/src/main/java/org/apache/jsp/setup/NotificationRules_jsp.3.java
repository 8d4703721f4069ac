package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for the notification rules setup form. Each private method below renders one
 * body-less Struts form field inside the enclosing html:form. Each returns whether the rest of the
 * page must be skipped.
 */
public final class NotificationRules_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Handler pools are keyed by the exact set of attributes a tag sets. A pooled handler keeps
     * the attribute values from its last use. This is safe only because every user of a pool sets
     * the same attributes, so each reuse overwrites them all.
     */
    private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
    /**
     * Kept apart from the styleId checkbox pool because these handlers carry disabled=true. If one
     * were handed back to the other pool, that flag would leak into checkboxes that never set it.
     */
    private TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody;


  /**
   * Renders the "property24" checkbox. A true return means doEndTag asked for SKIP_PAGE, and the
   * caller must stop emitting the page. A false return means rendering continues. Exceptions from
   * the tag propagate unchanged, and the handler is then not returned to its pool.
   */
  private boolean _jspx_meth_html_checkbox_17(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_17 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    // Page context and parent must be set before any attribute setter or doStartTag, as the JSP
    // tag lifecycle requires. The Struts field tags find their enclosing form through the parent
    // chain.
    _jspx_th_html_checkbox_17.setPageContext(_jspx_page_context);
    // The cast requires the enclosing form handler to be a classic Tag. Any other JspTag as parent
    // fails here with a ClassCastException.
    _jspx_th_html_checkbox_17.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_17.setProperty("property24");
    _jspx_th_html_checkbox_17.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_17.setStyleId("replacechecks");
    // The start result is ignored because the tag has no body. There is nothing to evaluate
    // whether it returns SKIP_BODY or EVAL_BODY_INCLUDE.
    _jspx_th_html_checkbox_17.doStartTag();
    // On SKIP_PAGE the handler is deliberately not put back in the pool. The method exits before
    // the reuse call, so the caller can abort the page at once.
    if (_jspx_th_html_checkbox_17.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Returned to the pool only after a normal end. This keeps a handler from being shared while
    // another path could still reference it.
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_17);
    return false;
  }

  /**
   * Same lifecycle as the checkbox above, bound to the "emailTechNewReq" form property.
   */
  private boolean _jspx_meth_html_checkbox_18(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_18 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_18.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_18.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_18.setProperty("emailTechNewReq");
    _jspx_th_html_checkbox_18.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_18.setStyleId("replacechecks");
    _jspx_th_html_checkbox_18.doStartTag();
    if (_jspx_th_html_checkbox_18.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_18);
    return false;
  }

  /**
   * Same lifecycle, bound to "smsTechNewReq". It shares the styleId pool because it sets exactly
   * styleId, styleClass and property.
   */
  private boolean _jspx_meth_html_checkbox_19(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_19 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_19.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_19.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_19.setProperty("smsTechNewReq");
    _jspx_th_html_checkbox_19.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_19.setStyleId("replacechecks");
    _jspx_th_html_checkbox_19.doStartTag();
    if (_jspx_th_html_checkbox_19.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_19);
    return false;
  }

  /**
   * Renders the read-only "notifyList" textarea. It has its own pool because it is the only field
   * kind here that sets style, rows and readonly.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("notifyList");
    // Read-only keeps the field submitted with the form while preventing typing in it.
    _jspx_th_html_textarea_0.setReadonly(true);
    // Rows is passed as a string because the Struts tag attribute is a string. A non-numeric value
    // would end up in the rendered HTML unchanged.
    _jspx_th_html_textarea_0.setRows("2");
    _jspx_th_html_textarea_0.setStyleClass("TFDisabled");
    _jspx_th_html_textarea_0.setStyleId("notifyList1");
    // Explicit black text overrides the colour that the TFDisabled style class might otherwise
    // apply to a read-only field.
    _jspx_th_html_textarea_0.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_0.doStartTag();
            if (_jspx_th_html_textarea_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Renders the hidden "selected" field. The id is set to the property name, so the element can be
   * found by the same name it is submitted under.
   */
  private boolean _jspx_meth_html_hidden_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_2.setProperty("selected");
    _jspx_th_html_hidden_2.setStyleId("selected");
    _jspx_th_html_hidden_2.doStartTag();
    if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
    return false;
  }

  /**
   * Same lifecycle, bound to "emailTechNewReg".
   */
  private boolean _jspx_meth_html_checkbox_20(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_20 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_20.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_20.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_20.setProperty("emailTechNewReg");
    _jspx_th_html_checkbox_20.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_20.setStyleId("replacechecks");
    _jspx_th_html_checkbox_20.doStartTag();
    if (_jspx_th_html_checkbox_20.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_20);
    return false;
  }

  /**
   * Read-only textarea for "notifyListNewReg". It must set the same seven attributes as the other
   * textareas to stay valid in the shared pool.
   */
  private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_1.setProperty("notifyListNewReg");
    _jspx_th_html_textarea_1.setReadonly(true);
    _jspx_th_html_textarea_1.setRows("2");
    _jspx_th_html_textarea_1.setStyleClass("TFDisabled");
    _jspx_th_html_textarea_1.setStyleId("notifyListNewReg");
    _jspx_th_html_textarea_1.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_1.doStartTag();
            if (_jspx_th_html_textarea_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  /**
   * Hidden field for "selectedSR", id equal to property, same pattern as "selected".
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_3.setProperty("selectedSR");
    _jspx_th_html_hidden_3.setStyleId("selectedSR");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Same lifecycle, bound to "emailTechNewReplyInOffline".
   */
  private boolean _jspx_meth_html_checkbox_21(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_21 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_21.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_21.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_21.setProperty("emailTechNewReplyInOffline");
    _jspx_th_html_checkbox_21.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_21.setStyleId("replacechecks");
    _jspx_th_html_checkbox_21.doStartTag();
    if (_jspx_th_html_checkbox_21.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_21);
    return false;
  }

  /**
   * Read-only textarea for "notifyNewReplyOffLine", same attribute set as the other textareas.
   */
  private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_2 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_2.setProperty("notifyNewReplyOffLine");
    _jspx_th_html_textarea_2.setReadonly(true);
    _jspx_th_html_textarea_2.setRows("2");
    _jspx_th_html_textarea_2.setStyleClass("TFDisabled");
    _jspx_th_html_textarea_2.setStyleId("notifyNewReplyOffLine");
    _jspx_th_html_textarea_2.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_2.doStartTag();
            if (_jspx_th_html_textarea_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_2);
    return false;
  }

  /**
   * Hidden field for "selectedSR2", id equal to property.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_4.setProperty("selectedSR2");
    _jspx_th_html_hidden_4.setStyleId("selectedSR2");
    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_4);
    return false;
  }

  /**
   * Same lifecycle, bound to "property16".
   */
  private boolean _jspx_meth_html_checkbox_22(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_22 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_22.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_22.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_22.setProperty("property16");
    _jspx_th_html_checkbox_22.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_22.setStyleId("replacechecks");
    _jspx_th_html_checkbox_22.doStartTag();
    if (_jspx_th_html_checkbox_22.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_22);
    return false;
  }

  /**
   * Same lifecycle, bound to "property19".
   */
  private boolean _jspx_meth_html_checkbox_23(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_23 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_23.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_23.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_23.setProperty("property19");
    _jspx_th_html_checkbox_23.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_23.setStyleId("replacechecks");
    _jspx_th_html_checkbox_23.doStartTag();
    if (_jspx_th_html_checkbox_23.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_23);
    return false;
  }

  /**
   * Same lifecycle, bound to "emailTechOnThread".
   */
  private boolean _jspx_meth_html_checkbox_24(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_24 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_24.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_24.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_24.setProperty("emailTechOnThread");
    _jspx_th_html_checkbox_24.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_24.setStyleId("replacechecks");
    _jspx_th_html_checkbox_24.doStartTag();
    if (_jspx_th_html_checkbox_24.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_24);
    return false;
  }

  /**
   * Same lifecycle, bound to "emailTechOnQAdd".
   */
  private boolean _jspx_meth_html_checkbox_25(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_25 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_25.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_25.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_25.setProperty("emailTechOnQAdd");
    _jspx_th_html_checkbox_25.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_25.setStyleId("replacechecks");
    _jspx_th_html_checkbox_25.doStartTag();
    if (_jspx_th_html_checkbox_25.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_25);
    return false;
  }

  /**
   * Renders "delGroupNotification" as a disabled checkbox with no styleId. It therefore comes from
   * and returns to the disabled pool, not the styleId pool.
   */
  private boolean _jspx_meth_html_checkbox_26(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_26 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_26.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_26.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_26.setProperty("delGroupNotification");
    _jspx_th_html_checkbox_26.setStyleClass("formcheckbox");
    // A disabled input is not submitted by browsers. The form property gets no value from this
    // field on submit, whatever state it is shown in.
    _jspx_th_html_checkbox_26.setDisabled(true);
    _jspx_th_html_checkbox_26.doStartTag();
    if (_jspx_th_html_checkbox_26.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.reuse(_jspx_th_html_checkbox_26);
    return false;
  }

}
