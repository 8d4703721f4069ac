package org.apache.jsp.setup;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Page servlet whose helper methods each write one localized message through a pooled Struts
 * bean:message tag.
 */
public final class ViewVendorPO_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Pool shared by every helper below. A handler taken with get goes back with reuse, so one
   * instance may serve several keys in turn.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Writes the "sdp.Locate.Employee" message inside an enclosing tag. Returns true only when the
   * tag asks to skip the rest of the page, and the caller must then stop writing.
   */
  private boolean _jspx_meth_bean_message_1(JspTag presentTag, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    // A pooled handler can keep settings from its last use, so the page context, parent and key
    // are all set again before it runs.
    messageTag1.setPageContext(_jspx_page_context);
    // Links the handler to its enclosing tag; the top-level helpers pass null here instead.
    messageTag1.setParent((Tag) presentTag);
    messageTag1.setKey("sdp.Locate.Employee");
    // The result is not consulted because this tag has no body to evaluate.
    int _jspx_eval_bean_005fmessage_005f0 = messageTag1.doStartTag();
    // On SKIP_PAGE the method returns before reuse, so the handler goes back to the pool only on
    // the normal path.
    if (messageTag1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag1);
    return false;
  }

  /**
   * Same as the helper above, but for the "sdp.Locate.Asset" key.
   */
  private boolean _jspx_meth_bean_message_2(JspTag presentTag, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag2.setPageContext(_jspx_page_context);
    messageTag2.setParent((Tag) presentTag);
    messageTag2.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_005fmessage_005f1 = messageTag2.doStartTag();
    if (messageTag2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag2);
    return false;
  }

  /**
   * Same pattern for "fd.space.quicklinks.createLevel3", also nested in an enclosing tag.
   */
  private boolean _jspx_meth_bean_message_3(JspTag presentTag, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag3.setPageContext(_jspx_page_context);
    messageTag3.setParent((Tag) presentTag);
    messageTag3.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_005fmessage_005f2 = messageTag3.doStartTag();
    if (messageTag3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag3);
    return false;
  }

  /**
   * Top-level variant with no parent tag. Keys repeat across helpers because each place a message
   * appears on the page gets its own method, e.g. "sdp.Locate.Employee" here and in the first and
   * ninth helpers.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag4.setPageContext(_jspx_page_context);
    // A null parent marks this tag as not nested in any other tag.
    messageTag4.setParent(null);
    messageTag4.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_005fmessage_005f3 = messageTag4.doStartTag();
    if (messageTag4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag4);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag5.setPageContext(_jspx_page_context);
    messageTag5.setParent(null);
    messageTag5.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_005fmessage_005f4 = messageTag5.doStartTag();
    if (messageTag5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag6.setPageContext(_jspx_page_context);
    messageTag6.setParent(null);
    messageTag6.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_005fmessage_005f5 = messageTag6.doStartTag();
    if (messageTag6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag6);
    return false;
  }

  /**
   * Writes the same createLevel3 message as the helpers around it, once for each place it appears
   * on the page.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag7.setPageContext(_jspx_page_context);
    messageTag7.setParent(null);
    messageTag7.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_005fmessage_005f6 = messageTag7.doStartTag();
    if (messageTag7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag7);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag8.setPageContext(_jspx_page_context);
    messageTag8.setParent(null);
    messageTag8.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_005fmessage_005f7 = messageTag8.doStartTag();
    if (messageTag8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag8);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag9.setPageContext(_jspx_page_context);
    messageTag9.setParent(null);
    messageTag9.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_005fmessage_005f8 = messageTag9.doStartTag();
    if (messageTag9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag10.setPageContext(_jspx_page_context);
    messageTag10.setParent(null);
    messageTag10.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_005fmessage_005f9 = messageTag10.doStartTag();
    if (messageTag10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag10);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag messageTag11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag11.setPageContext(_jspx_page_context);
    messageTag11.setParent(null);
    messageTag11.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_005fmessage_005f10 = messageTag11.doStartTag();
    if (messageTag11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag11);
    return false;
  }

}
