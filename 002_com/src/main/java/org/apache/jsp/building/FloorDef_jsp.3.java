package org.apache.jsp.building;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;

// Tag pools and helper methods that render the form fields and buttons of the
// floor definition page, each method starting and ending one Struts tag.
public final class FloorDef_jsp extends HttpJspBase implements JspSourceDependent {
  /**
   * Each pool holds handlers for one tag and one exact set of attributes. A handler must be
   * returned to the same pool it was taken from.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;

  /**
   * Writes the localized text for the recent-items label.
   */
  private boolean _jspx_meth_bean_message_21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_2.setPageContext(_jspx_page_context);
    // This message is not nested in another tag, so it has no parent.
    messageTag_2.setParent(null);
    messageTag_2.setKey("sdp.leftpanel.recentitems.message");
    messageTag_2.doStartTag();
    // Returning true tells the caller that the page must stop rendering here. False means
    // rendering goes on.
    if (messageTag_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    // The handler goes back to its pool only once doEndTag has finished. It must not be touched
    // after this call.
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_2);
    return false;
  }

  /**
   * Hidden field carrying the form's "tempFloorId" value back on submit.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("tempFloorId");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Hidden field carrying the form's "addNew" value back on submit.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("addNew");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes the "name" property of the "component" bean inside an option. That bean must be in
   * scope when the option renders.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    WriteTag writeTag_12 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    writeTag_12.setPageContext(_jspx_page_context);
    writeTag_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
    writeTag_12.setName("component");
    writeTag_12.setProperty("name");
    writeTag_12.doStartTag();
    if (writeTag_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(writeTag_12);
    return false;
  }

  /**
   * Same output as the method above, used under a different option tag. Both share one pool
   * because their attributes match.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    WriteTag writeTag_14 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    writeTag_14.setPageContext(_jspx_page_context);
    writeTag_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_3);
    writeTag_14.setName("component");
    writeTag_14.setProperty("name");
    writeTag_14.doStartTag();
    if (writeTag_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(writeTag_14);
    return false;
  }

  /**
   * Floor name input. Changing it runs the page's checkName script with the 'checkFloor' argument.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    textTag.setPageContext(_jspx_page_context);
    textTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textTag.setProperty("floorName");
    textTag.setStyleClass("formStyle");
    textTag.setOnchange("checkName(this.form,'checkFloor',this.value)");
    textTag.doStartTag();
    if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(textTag);
    return false;
  }

  /**
   * These three hidden "cad" fields share one pool because they set the same two attributes. Only
   * the property name differs.
   */
  private boolean _jspx_meth_html_hidden_8(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadNameArray");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  private boolean _jspx_meth_html_hidden_9(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadNameValue");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  private boolean _jspx_meth_html_hidden_10(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadIDValue");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Floor area input. Changing it runs the page's checkArea script with the entered value.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    textTag.setPageContext(_jspx_page_context);
    textTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textTag.setProperty("floorArea");
    textTag.setStyleClass("formStyle");
    textTag.setOnchange("checkArea('checkFloorArea',this.value)");
    textTag.doStartTag();
    if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(textTag);
    return false;
  }

  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextareaTag textareaTag = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(TextareaTag.class);
    textareaTag.setPageContext(_jspx_page_context);
    textareaTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textareaTag.setProperty("description");
    // Struts takes the row count as a string, so "3" stays quoted.
    textareaTag.setRows("3");
    textareaTag.setStyleClass("formStyle");
    // "!important" makes this inline width take precedence over stylesheet rules for the textarea.
    textareaTag.setStyle("width:180px !important;");
    textareaTag.doStartTag();
    if (textareaTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(textareaTag);
    return false;
  }

  /**
   * Writes the localized text for the assets-to-add label inside the form.
   */
  private boolean _jspx_meth_bean_message_22(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_8.setPageContext(_jspx_page_context);
    messageTag_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    messageTag_8.setKey("sdp.inventory.assets.toadd");
    messageTag_8.doStartTag();
    if (messageTag_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_8);
    return false;
  }

  /**
   * Emits a script call that toggles the "leased" section, but only when the request marks the
   * floor as leased.
   */
  private boolean _jspx_meth_logic_present_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag presentTag = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    presentTag.setPageContext(_jspx_page_context);
    presentTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    presentTag.setName("isLeased");
    presentTag.setScope("request");
    int evalDoAfterBody = presentTag.doStartTag();
    // The script is written once if the request holds an "isLeased" attribute, and repeated only
    // while doAfterBody asks for EVAL_BODY_AGAIN. When the attribute is absent, nothing is
    // written.
    if (evalDoAfterBody != Tag.SKIP_BODY) {
      do {
        out.write("\n    \t<script>ShowHide('leased')</script>\n\t");
        evalDoAfterBody = presentTag.doAfterBody();
      } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
    }
    if (presentTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_logic_present_scope_name.reuse(presentTag);
    return false;
  }

  /**
   * Update button. The click handler can cancel the submit by returning false from
   * validateFieldValues('update').
   */
  private boolean _jspx_meth_html_submit_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_6, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    SubmitTag submitTag = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    submitTag.setPageContext(_jspx_page_context);
    submitTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_6);
    submitTag.setProperty("updateAsset");
    submitTag.setStyleClass("button");
    // The tooltip and the label (see the nested message) come from the same key, so both change
    // together.
    submitTag.setTitleKey("sdp.inventory.detailAsset.updateButtonValue");
    submitTag.setOnclick("return validateFieldValues('update')");
    int evalStartTag = submitTag.doStartTag();
    if (evalStartTag != Tag.SKIP_BODY) {
      // A result other than SKIP_BODY or EVAL_BODY_INCLUDE means the tag wants its body buffered.
      // The writer is swapped for a BodyContent so the text below fills that buffer, which becomes
      // the button label, instead of going to the page.
      if (evalStartTag != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        submitTag.setBodyContent((BodyContent) out);
        submitTag.doInitBody();
      }
      int evalDoAfterBody;
      do {
        out.write("\n\t\t\t\t\t");
        // A true result means a nested tag asked to skip the rest of the page. This returns
        // straight away so no further body text or end-tag output is produced.
        if (_jspx_meth_bean_message_23(submitTag, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
        evalDoAfterBody = submitTag.doAfterBody();
      } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
      // This pop must pair with the push above. It runs under the same condition so the page
      // writer is restored. Without it, everything rendered after the button would land in the
      // tag's buffer.
      if (evalStartTag != BodyTag.EVAL_BODY_INCLUDE) {
        _jspx_page_context.popBody();
      }
    }
    if (submitTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(submitTag);
    return false;
  }

  /**
   * Label text for the update button. Its output goes to the submit tag's buffered body when one
   * was pushed.
   */
  private boolean _jspx_meth_bean_message_23(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_1.setPageContext(_jspx_page_context);
    messageTag_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_1);
    messageTag_1.setKey("sdp.inventory.detailAsset.updateButtonValue");
    messageTag_1.doStartTag();
    if (messageTag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_1);
    return false;
  }
}
