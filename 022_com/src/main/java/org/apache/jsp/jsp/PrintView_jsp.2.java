package org.apache.jsp.jsp;

/**
 * Helper methods that render the message tags and the value output tag used by the print view.
 */
public final class PrintView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;

  /**
   * Renders the message for key "sdp.print.printpreview" and returns true only when the tag asks
   * to skip the rest of the page, so the caller must stop output.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_1.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag with no enclosing tag handler.
    _jspx_th_bean_MessageTag_key_1.setParent(null);
    _jspx_th_bean_MessageTag_key_1.setKey( "sdp.print.printpreview" );
    _jspx_th_bean_MessageTag_key_1.doStartTag();
    // SKIP_PAGE makes the method return before the handler goes back to the pool.
    if (_jspx_th_bean_MessageTag_key_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    // Only hand the handler back once doEndTag has finished with it, because another use may take
    // it straight from the pool.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_2.setParent(null);
    _jspx_th_bean_MessageTag_key_2.setKey( "sdp.common.back" );
    _jspx_th_bean_MessageTag_key_2.doStartTag();
    if (_jspx_th_bean_MessageTag_key_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_4.setParent(null);
    _jspx_th_bean_MessageTag_key_4.setKey( "sdp.requests.viewrequest.resolution" );
    _jspx_th_bean_MessageTag_key_4.doStartTag();
    if (_jspx_th_bean_MessageTag_key_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_4);
    return false;
  }

  /**
   * Writes the VALUE attribute inside the enclosing table-cell tag and returns true when the page
   * must stop.
   */
  private boolean _jspx_meth_c_out_0(javax.servlet.jsp.tagext.JspTag _jspx_th_sql_TABLECELL_8, javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_96 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_96.setPageContext(_jspx_page_context);
    // The cast needs the passed JspTag to be a classic Tag, or a ClassCastException is thrown.
    _jspx_th_c_out_96.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_sql_TABLECELL_8);
    // The expression is resolved at tag run time. c:out escapes XML characters by default.
    _jspx_th_c_out_96.setValue( "${VALUE}" );
    _jspx_th_c_out_96.doStartTag();
    if (_jspx_th_c_out_96.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_96);
    return false;
  }

  /**
   * Same key as _jspx_meth_bean_message_1, but it renders a separate occurrence of the back label.
   */
  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_5.setParent(null);
    _jspx_th_bean_MessageTag_key_5.setKey( "sdp.common.back" );
    _jspx_th_bean_MessageTag_key_5.doStartTag();
    if (_jspx_th_bean_MessageTag_key_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_5);
    return false;
  }
}
