package org.apache.jsp.setup;

/**
 * Generated page class for the notification content setup page.
 */
public final class NotificationContent_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

  /**
   * Renders the "subject" textarea as a child of the given form tag. Returns true when the tag
   * asks for the rest of the page to be skipped, and the caller must then stop rendering.
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    // The parent is cast to the classic Tag interface, so the form handler passed in must
    // implement it.
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("subject");
    _jspx_th_html_textarea_0.setStyleClass("formstyle");
    _jspx_th_html_textarea_0.setStyle(" width: 530px;height:90px");
    _jspx_th_html_textarea_0.doStartTag();
    // On SKIP_PAGE the handler is not returned to the pool, so the early return leaves it out of
    // reuse.
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after doEndTag completes. It must not be used after
    // this call.
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Same as the subject textarea, but bound to "content" with a taller box.
   */
  private boolean _jspx_meth_html_textarea_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_1.setProperty("content");
    _jspx_th_html_textarea_1.setStyleClass("formstyle");
    _jspx_th_html_textarea_1.setStyle("WIDTH: 530px; height:175px;");
    _jspx_th_html_textarea_1.doStartTag();
    if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  private boolean _jspx_meth_html_textarea_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_2 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_2.setProperty("content");
    _jspx_th_html_textarea_2.setStyleClass("formstyle");
    _jspx_th_html_textarea_2.setStyle("WIDTH: 530px; height:175px;");
    _jspx_th_html_textarea_2.doStartTag();
    if (_jspx_th_html_textarea_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_2);
    return false;
  }

  /**
   * Emits the "notificationType" form property as a hidden field inside the form.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("notificationType");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Top-level MSP check tag. Its body is written only when doStartTag does not return SKIP_BODY.
   */
  private boolean _jspx_meth_msp_isMSP_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_2 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_2.setPageContext(_jspx_page_context);
    // A null parent means this tag is not nested in the form or any other tag.
    _jspx_th_msp_isMSP_2.setParent(null);
    int _jspx_eval_msp_isMSP_2 = _jspx_th_msp_isMSP_2.doStartTag();
    if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Any result other than SKIP_BODY and EVAL_BODY_INCLUDE buffers the body, so output is
      // redirected into a pushed BodyContent.
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_2.doInitBody();
      }
      // The body is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
      do {
        out.write("\n  \t        ");
        out.write("<!-- This file will be used for MSP -->");
        out.write('\n');
        int evalDoAfterBody = _jspx_th_msp_isMSP_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // This must pair with the pushBody above. Otherwise "out" for the rest of the page would
      // stay redirected into the buffer.
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMSP_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_2);
    return false;
  }
}
