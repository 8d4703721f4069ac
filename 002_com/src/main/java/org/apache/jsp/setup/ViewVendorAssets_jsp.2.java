package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

// Helper methods that render localized message tags inside the page, reusing tags from a shared pool.
public final class ViewVendorAssets_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Pool shared by every method below. Each call takes a MessageTag from it and hands it back only
   * when rendering finishes normally.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Writes the localized text for one key inside an enclosing tag. Returns true only when the tag
   * asks to skip the rest of the page, and the caller must then stop rendering.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    // A pooled handler can carry the page context, parent and key from its last use, so all three
    // are set again before the tag runs.
    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    // The parent must be a classic Tag. Any other JspTag here makes this cast throw
    // ClassCastException before the tag runs.
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("sdp.Locate.Employee");


    // The start result is ignored because this tag is used without a body, so no body is evaluated
    // between start and end.
    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      // On SKIP_PAGE the method returns before the reuse call below, so that handler does not go
      // back to the pool. The same holds when doStartTag or doEndTag throws.
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    // The handler returns to the pool only after doEndTag completes, so no other call can get it
    // while it is still rendering.
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag parent, javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent((javax.servlet.jsp.tagext.Tag) parent);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  /**
   * Same steps as the methods above, but for a tag with no enclosing tag. Methods up to
   * _jspx_meth_bean_message_11 follow this pattern, and several share a key, so each call writes
   * the same text at a different place.
   */
  private boolean _jspx_meth_bean_message_4(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    // A null parent marks this as a top-level tag, so nothing reaches it through a parent chain.
    root.setParent(null);
    root.setKey("sdp.Locate.Employee");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    // This key is also used by _jspx_meth_bean_message_6, 8 and 11. Each call renders on its own,
    // and nothing is cached between them.
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Employee");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("sdp.Locate.Asset");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.PageContext param_pageContext) 
          throws Throwable {
    PageContext pageContext = param_pageContext;
    javax.servlet.jsp.JspWriter out = param_pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag root =
             (org.apache.struts.taglib.bean.MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    root.setPageContext(param_pageContext);
    root.setParent(null);
    root.setKey("fd.space.quicklinks.createLevel3");


    root.doStartTag();
    if(true) {
      int action1 = root.doEndTag();
      if (action1 == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        return true;

    }
    _jspx_tagPool_bean_message_key_nobody.reuse(root);
    return false;
  }

}
