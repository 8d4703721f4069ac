package org.apache.jsp.workorder;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

public final class DetailsTable_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * One pool serves every bean:message tag on this page. Each method borrows a handler and must
   * give it back before returning.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  /**
   * Writes the message for a fixed key through a pooled MessageTag. Returns true only when the
   * tag's doEndTag asks to skip the rest of the page, so the caller must stop writing output.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_18 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_18.setPageContext(pageContext);
      // A null parent marks a top-level tag with no enclosing tag handler.
      _jspx_th_bean_message_18.setParent(null);
      _jspx_th_bean_message_18.setKey("sdp.requests.requestcost.addnewcost");
      _jspx_th_bean_message_18.doStartTag();
      // SKIP_PAGE means nothing after this tag should be evaluated. Any other result lets the page
      // go on.
      if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
       // The handler goes back to the pool on this early-exit path too. Otherwise each skipped
       // page would leak a handler.
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_18);
        return true;
      }
      // Once returned to the pool, the handler may be handed to another caller and must not be
      // touched here again.
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_18);
      return false;
  }

  /**
   * Same steps as above for a different key. The key is the only thing that changes between these
   * methods.
   */
  private boolean _jspx_meth_bean_005fmessage_005f2(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_21 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_21.setPageContext(pageContext);
      _jspx_th_bean_message_21.setParent(null);
      _jspx_th_bean_message_21.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_21.doStartTag();
      if (_jspx_th_bean_message_21.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_21);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_21);
      return false;
  }

  private boolean _jspx_meth_bean_005fmessage_005f3(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_24 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_24.setPageContext(pageContext);
      _jspx_th_bean_message_24.setParent(null);
      _jspx_th_bean_message_24.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_24.doStartTag();
      if (_jspx_th_bean_message_24.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_24);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_24);
      return false;
  }

  private boolean _jspx_meth_bean_005fmessage_005f4(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_40 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_40.setPageContext(pageContext);
      _jspx_th_bean_message_40.setParent(null);
      _jspx_th_bean_message_40.setKey("sdp.common.on");
      _jspx_th_bean_message_40.doStartTag();
      if (_jspx_th_bean_message_40.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_40);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_40);
      return false;
  }

  private boolean _jspx_meth_bean_005fmessage_005f5(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_46 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_46.setPageContext(pageContext);
      _jspx_th_bean_message_46.setParent(null);
      _jspx_th_bean_message_46.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_46.doStartTag();
      if (_jspx_th_bean_message_46.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_46);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_46);
      return false;
  }

}
