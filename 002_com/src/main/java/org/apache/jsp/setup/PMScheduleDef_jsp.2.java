package org.apache.jsp.setup;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Servlet form of the PM schedule setup page; each private method below renders one custom tag and
 * returns true only when that tag asked to abandon the rest of the page.
 */
public final class PMScheduleDef_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * One pool serves every bean:message use that sets only "key", so a handler taken from it can be
   * reused with just its key replaced.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

  /**
   * Pool for html:textarea handlers that set exactly these five attributes; a handler that took
   * other attributes would need its own pool, since reused handlers keep their earlier values.
   */
  private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody;

  /**
   * Renders the message for key "sdp.Locate.Employee" nested inside the given tag; parent must be
   * a Tag, since it is cast without a check.
   */
  private boolean _jspx_meth_bean_message_1(JspTag parent, PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    // Page context and parent are set before any attribute, as the tag lifecycle requires.
    _fmt_005fmessage_005f1.setPageContext(pageContext);
    _fmt_005fmessage_005f1.setParent((Tag) parent);
    _fmt_005fmessage_005f1.setKey("sdp.Locate.Employee");
    _fmt_005fmessage_005f1.doStartTag();
    // SKIP_PAGE from doEndTag makes this return true, and the caller must then stop writing the
    // page; on that path the handler is not handed back to the pool.
    if (_fmt_005fmessage_005f1.doEndTag() == Tag.SKIP_PAGE) return true;
    // Returned to the pool only after doEndTag has finished with it, so a later call may be given
    // this same instance.
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f1);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(JspTag parent, PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f2.setPageContext(pageContext);
    _fmt_005fmessage_005f2.setParent((Tag) parent);
    _fmt_005fmessage_005f2.setKey("sdp.Locate.Asset");
    _fmt_005fmessage_005f2.doStartTag();
    if (_fmt_005fmessage_005f2.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(JspTag parent, PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f4.setPageContext(pageContext);
    _fmt_005fmessage_005f4.setParent((Tag) parent);
    _fmt_005fmessage_005f4.setKey("fd.space.quicklinks.createLevel3");
    _fmt_005fmessage_005f4.doStartTag();
    if (_fmt_005fmessage_005f4.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f4);
    return false;
  }

  /**
   * Same key as the nested Employee message, but for a use at the top of the page, so it has no
   * parent tag.
   */
  private boolean _jspx_meth_bean_message_4(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f1.setPageContext(pageContext);
    // Null parent marks a tag with no enclosing tag.
    _fmt_005fmessage_005f1.setParent(null);
    _fmt_005fmessage_005f1.setKey("sdp.Locate.Employee");
    _fmt_005fmessage_005f1.doStartTag();
    if (_fmt_005fmessage_005f1.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f1);
    return false;
  }

  private boolean _jspx_meth_bean_message_5(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f2.setPageContext(pageContext);
    _fmt_005fmessage_005f2.setParent(null);
    _fmt_005fmessage_005f2.setKey("sdp.Locate.Asset");
    _fmt_005fmessage_005f2.doStartTag();
    if (_fmt_005fmessage_005f2.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f2);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f4.setPageContext(pageContext);
    _fmt_005fmessage_005f4.setParent(null);
    _fmt_005fmessage_005f4.setKey("fd.space.quicklinks.createLevel3");
    _fmt_005fmessage_005f4.doStartTag();
    if (_fmt_005fmessage_005f4.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f4);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    // Methods 6, 7, 8 and 11 differ only in their handler variable and all print the
    // "fd.space.quicklinks.createLevel3" text.
    MessageTag _fmt_005fmessage_005f5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f5.setPageContext(pageContext);
    _fmt_005fmessage_005f5.setParent(null);
    _fmt_005fmessage_005f5.setKey("fd.space.quicklinks.createLevel3");
    _fmt_005fmessage_005f5.doStartTag();
    if (_fmt_005fmessage_005f5.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f5);
    return false;
  }

  private boolean _jspx_meth_bean_message_8(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f6.setPageContext(pageContext);
    _fmt_005fmessage_005f6.setParent(null);
    _fmt_005fmessage_005f6.setKey("fd.space.quicklinks.createLevel3");
    _fmt_005fmessage_005f6.doStartTag();
    if (_fmt_005fmessage_005f6.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f6);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f7.setPageContext(pageContext);
    _fmt_005fmessage_005f7.setParent(null);
    _fmt_005fmessage_005f7.setKey("sdp.Locate.Employee");
    _fmt_005fmessage_005f7.doStartTag();
    if (_fmt_005fmessage_005f7.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f7);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f8.setPageContext(pageContext);
    _fmt_005fmessage_005f8.setParent(null);
    _fmt_005fmessage_005f8.setKey("sdp.Locate.Asset");
    _fmt_005fmessage_005f8.doStartTag();
    if (_fmt_005fmessage_005f8.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f8);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f9.setPageContext(pageContext);
    _fmt_005fmessage_005f9.setParent(null);
    _fmt_005fmessage_005f9.setKey("fd.space.quicklinks.createLevel3");
    _fmt_005fmessage_005f9.doStartTag();
    if (_fmt_005fmessage_005f9.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f9);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(JspTag parent, PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    MessageTag _fmt_005fmessage_005f10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _fmt_005fmessage_005f10.setPageContext(pageContext);
    _fmt_005fmessage_005f10.setParent((Tag) parent);
    _fmt_005fmessage_005f10.setKey("sdp.common.description");
    _fmt_005fmessage_005f10.doStartTag();
    if (_fmt_005fmessage_005f10.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_fmt_005fmessage_005f10);
    return false;
  }

  /**
   * Renders the four-row description textarea nested in the given tag and returns true only on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag parent, PageContext pageContext)
        throws Throwable {
    javax.servlet.jsp.JspWriter out = pageContext.getOut();

    TextareaTag _html_005ftextarea_005f0 = (TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.get(TextareaTag.class);
    _html_005ftextarea_005f0.setPageContext(pageContext);
    _html_005ftextarea_005f0.setParent((Tag) parent);
    // The form bean property "desc" supplies the textarea's initial text and is the name the field
    // is submitted under.
    _html_005ftextarea_005f0.setProperty("desc");
    // Rows are passed as the string "4" because the tag takes its attributes as strings.
    _html_005ftextarea_005f0.setRows("4");
    // styleId becomes the element's HTML id, so page scripts can find it as "description".
    _html_005ftextarea_005f0.setStyleId("description");
    _html_005ftextarea_005f0.setStyleClass("formStyle");
    _html_005ftextarea_005f0.setStyle("width:300");
    _html_005ftextarea_005f0.doStartTag();
    if (_html_005ftextarea_005f0.doEndTag() == Tag.SKIP_PAGE) return true;
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.reuse(_html_005ftextarea_005f0);
    return false;
  }
}
