package org.apache.jsp.space;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextareaTag;

// Helpers that render the description textarea and the update, reset, save and
// bulk-add buttons of the region form.
public final class RegionDef_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Each pool holds handlers for one attribute set, and a handler must go back to the pool it came
   * from. Every label helper below shares the message pool.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_nobody;
  /**
   * The update and addRegion buttons share this pool. The addBulkRegion button also sets styleId,
   * so it draws from its own pool.
   */
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;

  /**
   * Writes the desc textarea, four rows high, with the caller's tag as parent. Returns true when
   * the tag asks to skip the rest of the page, and the caller must then stop rendering.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag tmpJspJspTag14, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    TextareaTag textareaTextarea = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    textareaTextarea.setPageContext(pageContext);
    // The parent is cast to the classic Tag interface, so a parent that does not implement it
    // fails here with ClassCastException.
    textareaTextarea.setParent((Tag)tmpJspJspTag14);
    textareaTextarea.setProperty("desc");
    textareaTextarea.setRows("4");
    textareaTextarea.setStyleClass("formStyle");
    // The textarea has no body, so its start result is ignored.
    textareaTextarea.doStartTag();
    // On SKIP_PAGE the handler is not handed back to the pool.
    if (textareaTextarea.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.reuse(textareaTextarea);
    return false;
  }

  /**
   * Writes the update submit button, with its localized label rendered inside the body. Returns
   * true if the page must stop.
   */
  private boolean _jspx_meth_html_submit_1(JspTag tmpJspJspTag14, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag updateSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    updateSubmit_SubmitTag_0.setPageContext(pageContext);
    updateSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag14);
    updateSubmit_SubmitTag_0.setProperty("update");
    updateSubmit_SubmitTag_0.setStyleClass("formStyleButton");
    updateSubmit_SubmitTag_0.setTitleKey("sdp.common.update");
    // When the validation script returns false, the browser does not submit the form.
    updateSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int updateSubmit_SubmitTag_0_eval = updateSubmit_SubmitTag_0.doStartTag();
    // SKIP_BODY leaves out the label text. EVAL_BODY_INCLUDE writes the body straight into the
    // current writer.
    if ( (updateSubmit_SubmitTag_0_eval != Tag.SKIP_BODY ) ) {
      if (updateSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        // Any other start result buffers the body. The submit tag reads that buffer after the body
        // and uses the text as the button value.
        out_ = pageContext.pushBody();
        updateSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        updateSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n\t                                              ");
        // A true result means a nested tag hit SKIP_PAGE, so return at once and the caller stops
        // too.
        if(_jspx_meth_bean_message_16(updateSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                                              ");
        int evalDoAfterBody = updateSubmit_SubmitTag_0.doAfterBody();
        // EVAL_BODY_AGAIN runs the body once more. Any other value ends the loop.
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      // Popping before doEndTag makes out_ and the page writer refer to the enclosing output
      // again.
      if (updateSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (updateSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(updateSubmit_SubmitTag_0);
    return false;
  }

  /**
   * Writes the message for sdp.common.update into the current writer. Called from the update
   * button, that writer is the button's body buffer.
   */
  private boolean _jspx_meth_bean_message_16(JspTag tmpJspJspTag9, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag9.setPageContext(pageContext);
    messageMessageTag9.setParent((Tag)tmpJspJspTag9);
    messageMessageTag9.setKey("sdp.common.update");
    messageMessageTag9.doStartTag();
    if (messageMessageTag9.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag9);
    return false;
  }

  /**
   * Writes a reset button labelled by sdp.common.reset. Its onclick calls ResetFields on the
   * containing form. It follows the same body and SKIP_PAGE rules as the submit buttons.
   */
  private boolean _jspx_meth_html_reset_0(JspTag tmpJspJspTag0, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    ResetTag resetReset_ResetTag_0 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    resetReset_ResetTag_0.setPageContext(pageContext);
    resetReset_ResetTag_0.setParent((Tag)tmpJspJspTag0);
    resetReset_ResetTag_0.setStyleClass("formStyleButton");
    resetReset_ResetTag_0.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    resetReset_ResetTag_0.setOnclick("javascript:ResetFields(this.form);");
    int resetReset_ResetTag_0_eval = resetReset_ResetTag_0.doStartTag();
    if ( (resetReset_ResetTag_0_eval != Tag.SKIP_BODY)) {
      if (resetReset_ResetTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        resetReset_ResetTag_0.setBodyContent((BodyContent)out_);
        resetReset_ResetTag_0.doInitBody();
      }
      do {
        // Whatever whitespace sits around the label lands in the body buffer along with the
        // message.
        out_.write(" \n            \t             ");
        if(_jspx_meth_bean_message_17(resetReset_ResetTag_0, pageContext))
        return true;
        out_.write("\n            \t        ");
        int evalDoAfterBody = resetReset_ResetTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (resetReset_ResetTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody();
    }
    if (resetReset_ResetTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(resetReset_ResetTag_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_17(JspTag tmpJspJspTag0, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag0.setPageContext(pageContext);
    messageMessageTag0.setParent((Tag)tmpJspJspTag0);
    messageMessageTag0.setKey("sdp.common.reset");
    messageMessageTag0.doStartTag();
    if (messageMessageTag0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag0);
    return false;
  }

  /**
   * Writes the button posting property addRegion with the sdp.common.save label. It uses the same
   * pool and validation hook as the update button.
   */
  private boolean _jspx_meth_html_submit_2(JspTag tmpJspJspTag1, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag bulkSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    bulkSubmit_SubmitTag_0.setPageContext(pageContext);
    bulkSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag1);
    bulkSubmit_SubmitTag_0.setProperty("addRegion");
    bulkSubmit_SubmitTag_0.setStyleClass("formStyleButton");
    bulkSubmit_SubmitTag_0.setTitleKey("sdp.common.save");
    bulkSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int bulkSubmit_SubmitTag_0_eval = bulkSubmit_SubmitTag_0.doStartTag();
    if ( (bulkSubmit_SubmitTag_0_eval != Tag.SKIP_BODY ) ) {
      if (bulkSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        bulkSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        bulkSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n\t                        ");
        if(_jspx_meth_bean_message_18(bulkSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                  ");
        int evalDoAfterBody = bulkSubmit_SubmitTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (bulkSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (bulkSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(bulkSubmit_SubmitTag_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_18(JspTag tmpJspJspTag10, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag10.setPageContext(pageContext);
    messageMessageTag10.setParent((Tag)tmpJspJspTag10);
    messageMessageTag10.setKey("sdp.common.save");
    messageMessageTag10.doStartTag();
    if (messageMessageTag10.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag10);
    return false;
  }

  /**
   * Writes the button posting property addBulkRegion. styleId gives the element the id
   * addBulkRegion, so page scripts can look it up. Because the extra attribute needs a separate
   * pool, the handler must be returned to that pool and not the shared submit pool.
   */
  private boolean _jspx_meth_html_submit_3(JspTag tmpJspJspTag2, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    SubmitTag saveSubmit_SubmitTag_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    saveSubmit_SubmitTag_0.setPageContext(pageContext);
    saveSubmit_SubmitTag_0.setParent((Tag)tmpJspJspTag2);
    saveSubmit_SubmitTag_0.setProperty("addBulkRegion");
    saveSubmit_SubmitTag_0.setStyleId("addBulkRegion");
    // The style class string is passed exactly as written here.
    saveSubmit_SubmitTag_0.setStyleClass("formStylebutton");
    saveSubmit_SubmitTag_0.setTitleKey("fd.space.region.bulkAddButtonTitle");
    saveSubmit_SubmitTag_0.setOnclick("javascript:return validateFieldValues()");
    int saveSubmit_SubmitTag_0_eval = saveSubmit_SubmitTag_0.doStartTag();
    if ( (saveSubmit_SubmitTag_0_eval != Tag.SKIP_BODY)) {
      if (saveSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        saveSubmit_SubmitTag_0.setBodyContent((BodyContent)out_);
        saveSubmit_SubmitTag_0.doInitBody();
      }
      do {
        out_.write("\n    \t                                          ");
        if(_jspx_meth_bean_message_19(saveSubmit_SubmitTag_0, pageContext))
        return true;
        out_.write("\n\t                                              ");
        int evalDoAfterBody = saveSubmit_SubmitTag_0.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (saveSubmit_SubmitTag_0_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (saveSubmit_SubmitTag_0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(saveSubmit_SubmitTag_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_19(JspTag tmpJspJspTag11, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag11.setPageContext(pageContext);
    messageMessageTag11.setParent((Tag)tmpJspJspTag11);
    // The label key differs from the title key set on the button, so the hover text and the
    // visible text can differ.
    messageMessageTag11.setKey("sdp.inventory.detailAsset.bulkAddButtonValue");
    messageMessageTag11.doStartTag();
    if (messageMessageTag11.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag11);
    return false;
  }

  /**
   * A second reset button with the same attributes and label as the first. It takes its own
   * handler from the shared reset pool and returns it only when the page continues.
   */
  private boolean _jspx_meth_html_reset_1(JspTag tmpJspJspTag3, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    ResetTag resetReset_ResetTag_1 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    resetReset_ResetTag_1.setPageContext(pageContext);
    resetReset_ResetTag_1.setParent((Tag)tmpJspJspTag3);
    resetReset_ResetTag_1.setStyleClass("formStyleButton");
    resetReset_ResetTag_1.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    resetReset_ResetTag_1.setOnclick("javascript:ResetFields(this.form);");
    int resetReset_ResetTag_1_eval = resetReset_ResetTag_1.doStartTag();
    if ( (resetReset_ResetTag_1_eval != Tag.SKIP_BODY)) {
      if (resetReset_ResetTag_1_eval != Tag.EVAL_BODY_INCLUDE) {
        out_ = pageContext.pushBody();
        resetReset_ResetTag_1.setBodyContent((BodyContent)out_);
        resetReset_ResetTag_1.doInitBody();
      }
      do {
        out_.write(" \n            \t             ");
        if(_jspx_meth_bean_message_20(resetReset_ResetTag_1, pageContext))
        return true;
        out_.write("\n            \t        ");
        int evalDoAfterBody = resetReset_ResetTag_1.doAfterBody();
        if (evalDoAfterBody != IterationTag.EVAL_BODY_AGAIN) break;
      } while (true);
      if (resetReset_ResetTag_1_eval != Tag.EVAL_BODY_INCLUDE) out_ = pageContext.popBody(); }
    if (resetReset_ResetTag_1.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(resetReset_ResetTag_1);

    return false;
  }

  private boolean _jspx_meth_bean_message_20(JspTag tmpJspJspTag1, PageContext pageContext) throws Throwable {
    PageContext pageContext_ =  pageContext;
    JspWriter out_  = pageContext.getOut();
    MessageTag messageMessageTag1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    messageMessageTag1.setPageContext(pageContext);
    messageMessageTag1.setParent((Tag)tmpJspJspTag1);
    messageMessageTag1.setKey("sdp.common.reset");
    messageMessageTag1.doStartTag();
    if (messageMessageTag1.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageMessageTag1);
    return false;
  }
}
