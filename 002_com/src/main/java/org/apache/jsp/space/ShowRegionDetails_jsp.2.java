package org.apache.jsp.space;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for the region details screen. Each _jspx_meth_bean_message_N method renders one
 * bean:message tag at its place on the page. The key printed there is fixed in the method.
 */
public final class ShowRegionDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Pool shared by every bean:message tag on this page that sets only the key attribute. A handler
   * taken from it may still hold the previous caller's page context, parent and key. So each
   * method sets all of them again before the handler runs.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Renders the message tag nested inside the logic:present tag that the caller passes in. Returns
   * true when the tag asks for the rest of the page to be skipped. In that case the caller must
   * stop writing output.
   */
  private boolean _jspx_meth_bean_message_1(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      // The handler comes from the shared pool, not from a constructor. It must go back through
      // reuse() once it is finished.
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      // The page context and parent are set before the key and before doStartTag(), as the JSP tag
      // lifecycle requires. A pooled handler would otherwise run against another request's
      // context.
      _jspx_th_bean_message_1.setPageContext(pageContext);
      // The cast requires the enclosing tag to implement Tag. Any other JspTag would throw
      // ClassCastException here.
      _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
      // The result is ignored because this tag has no body. Struts' MessageTag writes the
      // looked-up text during this call and throws JspException when the key has no message.
      _jspx_th_bean_message_1.doStartTag();
      // SKIP_PAGE returns before reuse(), so this handler is not given back to the pool on that
      // path.
      if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      // The handler is returned only after doEndTag() has completed normally. Any exception thrown
      // above leaves it out of the pool.
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);

    return false;
  }

  private boolean _jspx_meth_bean_message_2(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(pageContext);
      _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);

    return false;
  }

  private boolean _jspx_meth_bean_message_3(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_3.setPageContext(pageContext);
      _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_3.doStartTag();
      if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);

    return false;
  }

  /**
   * Same rendering for a top-level message tag. With no enclosing tag, no parent argument is
   * taken.
   */
  private boolean _jspx_meth_bean_message_4(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_4.setPageContext(pageContext);
      // A null parent marks the tag as top level. Tags that look up their ancestors find nothing
      // above it.
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);

    return false;
  }

  private boolean _jspx_meth_bean_message_5(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_5.setPageContext(pageContext);
      _jspx_th_bean_message_5.setParent(null);
      _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_5.doStartTag();
      if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);

    return false;
  }

  private boolean _jspx_meth_bean_message_6(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_6.setPageContext(pageContext);
      _jspx_th_bean_message_6.setParent(null);
      _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_6.doStartTag();
      if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);

    return false;
  }

  private boolean _jspx_meth_bean_message_7(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_7.setPageContext(pageContext);
      _jspx_th_bean_message_7.setParent(null);
      // Methods 6, 7, 8 and 11 all print this same key, one per occurrence on the page. Changing
      // the text for one occurrence means changing only its own method.
      _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_7.doStartTag();
      if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);

    return false;
  }

  private boolean _jspx_meth_bean_message_8(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_8.setPageContext(pageContext);
      _jspx_th_bean_message_8.setParent(null);
      _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_8.doStartTag();
      if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);

    return false;
  }

  private boolean _jspx_meth_bean_message_9(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_9.setPageContext(pageContext);
      _jspx_th_bean_message_9.setParent(null);
      _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_9.doStartTag();
      if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);

    return false;
  }

  private boolean _jspx_meth_bean_message_10(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_10.setPageContext(pageContext);
      _jspx_th_bean_message_10.setParent(null);
      _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
      _jspx_th_bean_message_10.doStartTag();
      if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);

    return false;
  }

  private boolean _jspx_meth_bean_message_11(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_11.setPageContext(pageContext);
      _jspx_th_bean_message_11.setParent(null);
      _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
      _jspx_th_bean_message_11.doStartTag();
      if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);

    return false;
  }

  private boolean _jspx_meth_bean_message_12(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_12.setPageContext(pageContext);
      _jspx_th_bean_message_12.setParent(null);
      _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
      _jspx_th_bean_message_12.doStartTag();
      if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);

    return false;
  }

  private boolean _jspx_meth_bean_message_13(
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_13.setPageContext(pageContext);
      _jspx_th_bean_message_13.setParent(null);
      _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
      _jspx_th_bean_message_13.doStartTag();
      if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);

    return false;
  }

  /**
   * Nested in a second logic:present tag, separate from the one used by methods 1 to 3. The two
   * tags can differ in whether their bodies run.
   */
  private boolean _jspx_meth_bean_message_14(
      javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_1,
          javax.servlet.jsp.PageContext pageContext)
        throws java.lang.Throwable {

        pageContext.getOut();
      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_14.setPageContext(pageContext);
      // This parent is set on the same pooled handler type as the top-level tags. A handler must
      // never carry this parent into a later call, which is why setParent runs on every use.
      _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_1);
      _jspx_th_bean_message_14.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_14.doStartTag();
      if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);

    return false;
  }
}
