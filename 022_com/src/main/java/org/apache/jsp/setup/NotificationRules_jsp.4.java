package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;

// Helper methods that build and render form controls (checkboxes, text areas and a hidden field)
// inside an enclosing form tag, reusing pooled tag handlers.
public final class NotificationRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Each pool holds handlers of one tag class that are always given the same set of attributes, as
   * listed in the field name. A pooled handler keeps the values set on its last use, so every
   * attribute in that set must be assigned again each time a handler is taken.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  /**
   * This checkbox pool is for tags that set no styleId. Taking a handler from the styleId pool and
   * leaving styleId unset could carry over an id from an earlier use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;

  /**
   * Renders the emailTechOnUnpickedQReq checkbox inside the form tag passed as parent. Returns
   * true when the tag asks to skip the rest of the page, and the caller must then stop writing
   * output. False means rendering continues.
   */
  private boolean _jspx_meth_html_checkbox_27(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_27 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    // The JSP tag protocol requires the page context and parent to be set before any attribute
    // setter and before doStartTag.
    _jspx_th_html_checkbox_27.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_27.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    // Names the form bean property that supplies the checked state and the submitted field name.
    _jspx_th_html_checkbox_27.setProperty("emailTechOnUnpickedQReq");

    _jspx_th_html_checkbox_27.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_27.setStyleId("replacechecks");
    // The tag is used without a body, so the start-tag result is not acted on. Only the end-tag
    // result can end the page.
    _jspx_th_html_checkbox_27.doStartTag();
    // The handler goes back to the pool only on the normal path below, not when the page is
    // skipped.
    if (_jspx_th_html_checkbox_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // Once returned, the handler can be handed to another tag with the same attribute set, so it
    // must not be touched after this line.
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_27);
    return false;
  }

  /**
   * Same steps as the emailTechOnUnpickedQReq checkbox, bound to reOpenReq. Returns true only when
   * the rest of the page is to be skipped.
   */
  private boolean _jspx_meth_html_checkbox_28(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_28 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_28.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_28.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_28.setProperty("reOpenReq");

    _jspx_th_html_checkbox_28.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_28.setStyleId("replacechecks");
    _jspx_th_html_checkbox_28.doStartTag();
    if (_jspx_th_html_checkbox_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_28);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to autoCCCreation.
   */
  private boolean _jspx_meth_html_checkbox_29(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_29 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_29.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_29.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_29.setProperty("autoCCCreation");

    _jspx_th_html_checkbox_29.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_29.setStyleId("replacechecks");
    _jspx_th_html_checkbox_29.doStartTag();
    if (_jspx_th_html_checkbox_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_29);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to autoCCContactReply.
   */
  private boolean _jspx_meth_html_checkbox_30(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_30 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_30.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_30.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_30.setProperty("autoCCContactReply");

    _jspx_th_html_checkbox_30.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_30.setStyleId("replacechecks");
    _jspx_th_html_checkbox_30.doStartTag();
    if (_jspx_th_html_checkbox_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_30);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to autoCCSupportrepReply.
   */
  private boolean _jspx_meth_html_checkbox_31(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_31 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_31.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_31.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_31.setProperty("autoCCSupportrepReply");

    _jspx_th_html_checkbox_31.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_31.setStyleId("replacechecks");
    _jspx_th_html_checkbox_31.doStartTag();
    if (_jspx_th_html_checkbox_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_31);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to autoCCUpdated.
   */
  private boolean _jspx_meth_html_checkbox_32(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_32 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_32.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_32.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_32.setProperty("autoCCUpdated");

    _jspx_th_html_checkbox_32.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_32.setStyleId("replacechecks");
    _jspx_th_html_checkbox_32.doStartTag();
    if (_jspx_th_html_checkbox_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_32);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to autoCCClosed.
   */
  private boolean _jspx_meth_html_checkbox_33(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_33 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_33.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_33.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_33.setProperty("autoCCClosed");

    _jspx_th_html_checkbox_33.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_33.setStyleId("replacechecks");
    _jspx_th_html_checkbox_33.doStartTag();
    if (_jspx_th_html_checkbox_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_33);
    return false;
  }

  /**
   * Renders the autoCC checkbox. Unlike its neighbours it sets no styleId, which is why it draws
   * from the pool without styleId.
   */
  private boolean _jspx_meth_html_checkbox_34(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_34 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_34.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_34.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_34.setProperty("autoCC");

    // If a styleId is ever added here, the handler must come from, and be returned to, the styleId
    // pool instead.
    _jspx_th_html_checkbox_34.setStyleClass("formcheckbox");
    _jspx_th_html_checkbox_34.doStartTag();
    if (_jspx_th_html_checkbox_34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_34);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to emailTechSurveyRes.
   */
  private boolean _jspx_meth_html_checkbox_35(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_35 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_35.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_35.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_35.setProperty("emailTechSurveyRes");

    _jspx_th_html_checkbox_35.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_35.setStyleId("replacechecks");
    _jspx_th_html_checkbox_35.doStartTag();
    if (_jspx_th_html_checkbox_35.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_35);
    return false;
  }

  /**
   * Renders a read-only, two-row text area bound to notifyListSurveyRes. Returns true when the
   * rest of the page is to be skipped, false otherwise.
   */
  private boolean _jspx_meth_html_textarea_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_3 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_3.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_3.setProperty("notifyListSurveyRes");

    // Read-only, so the value is shown and submitted but cannot be typed into. The TFDisabled
    // class styles it to match.
    _jspx_th_html_textarea_3.setReadonly(true);

    // The rows attribute is passed as a string. Here it gives two visible lines.
    _jspx_th_html_textarea_3.setRows("2");

    _jspx_th_html_textarea_3.setStyleClass("TFDisabled");

    // The element id is the same string as the property name, so the id and the submitted field
    // name match.
    _jspx_th_html_textarea_3.setStyleId("notifyListSurveyRes");

    _jspx_th_html_textarea_3.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_3.doStartTag();
    if (_jspx_th_html_textarea_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_3);
    return false;
  }

  /**
   * Renders a hidden field carrying the selectedSR1 bean value through the form submit. Returns
   * true only when the rest of the page is to be skipped.
   */
  private boolean _jspx_meth_html_hidden_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_5.setProperty("selectedSR1");

    // The id equals the property name, so the field can be looked up in the page by the same
    // string it is submitted under.
    _jspx_th_html_hidden_5.setStyleId("selectedSR1");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to acknowledgeUserSolution.
   */
  private boolean _jspx_meth_html_checkbox_36(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_36 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_36.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_36.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_36.setProperty("acknowledgeUserSolution");

    _jspx_th_html_checkbox_36.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_36.setStyleId("replacechecks");
    _jspx_th_html_checkbox_36.doStartTag();
    if (_jspx_th_html_checkbox_36.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_36);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to notifyNewApprovedSolution.
   */
  private boolean _jspx_meth_html_checkbox_37(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_37 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_37.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_37.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_37.setProperty("notifyNewApprovedSolution");

    _jspx_th_html_checkbox_37.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_37.setStyleId("replacechecks");
    _jspx_th_html_checkbox_37.doStartTag();
    if (_jspx_th_html_checkbox_37.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_37);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to notifyAddUpdateSolution.
   */
  private boolean _jspx_meth_html_checkbox_38(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_38 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_38.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_38.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_38.setProperty("notifyAddUpdateSolution");

    _jspx_th_html_checkbox_38.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_38.setStyleId("replacechecks");
    _jspx_th_html_checkbox_38.doStartTag();
    if (_jspx_th_html_checkbox_38.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_38);
    return false;
  }

  /**
   * Renders the read-only, two-row notifyAddUpdateSolutionUserDisplay text area with the same
   * attribute set as the survey text area. The shared pool therefore hands back handlers whose
   * attributes are all reassigned here.
   */
  private boolean _jspx_meth_html_textarea_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_4 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_4.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_4.setProperty("notifyAddUpdateSolutionUserDisplay");

    _jspx_th_html_textarea_4.setReadonly(true);

    _jspx_th_html_textarea_4.setRows("2");

    _jspx_th_html_textarea_4.setStyleClass("TFDisabled");

    // The id again equals the property name.
    _jspx_th_html_textarea_4.setStyleId("notifyAddUpdateSolutionUserDisplay");

    _jspx_th_html_textarea_4.setStyle("width: 100%; color: rgb(0, 0, 0);");
    _jspx_th_html_textarea_4.doStartTag();
    if (_jspx_th_html_textarea_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.reuse(_jspx_th_html_textarea_4);
    return false;
  }

  /**
   * Same steps as the checkboxes above, bound to taskAssign. Returns true only when the rest of
   * the page is to be skipped.
   */
  private boolean _jspx_meth_html_checkbox_39(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:checkbox
    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_39 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
    _jspx_th_html_checkbox_39.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_39.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_checkbox_39.setProperty("taskAssign");

    _jspx_th_html_checkbox_39.setStyleClass("formcheckbox");

    _jspx_th_html_checkbox_39.setStyleId("replacechecks");
    _jspx_th_html_checkbox_39.doStartTag();
    if (_jspx_th_html_checkbox_39.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_39);
    return false;
  }
}
