package org.apache.jsp.approval;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

// Renders the bean:message tags of the approval page.
public final class Approve_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * One pool of bean:message handlers with a key and no body, shared by all four methods below.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  // Each method returns true when the tag asks to skip the rest of the page.
  private boolean _jspx_meth_bean_message_1(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    // A null parent marks the tag as top-level, not nested in another tag.
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    // Its result is not checked because the tag has no body to evaluate before doEndTag.
    message.doStartTag();
    // On SKIP_PAGE this returns before reuse, so the handler stays out of the pool and the caller
    // must stop rendering.
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after doEndTag finishes normally; an exception leaves
    // it out.
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_2(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_3(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.common.on");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }

  
  private boolean _jspx_meth_bean_message_4(PageContext pageContext) 
    throws Throwable {
    pageContext.getOut();
    MessageTag message = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    message.setPageContext(pageContext);
    message.setParent(null);
    message.setKey("sdp.requests.viewrequest.requesterreplies.link");
    message.doStartTag();
    if (message.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(message);
    return false;
  }
}
