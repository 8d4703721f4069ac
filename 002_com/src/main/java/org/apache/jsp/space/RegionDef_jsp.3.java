package org.apache.jsp.space;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

/**
 * Page class that renders the region form. Each helper renders one Struts tag and returns true
 * when that tag asks for the rest of the page to be skipped, so the caller must stop writing
 * output at once.
 */
public final class RegionDef_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * One pool is shared by every helper that renders the same tag with the same attribute set, so a
   * handler taken from it may carry state from an earlier use. Each helper therefore sets page
   * context, parent and every attribute before doStartTag.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;        // pool of <bean:message> tags
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;    // pool of <html:hidden> tags
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody; // pool of <html:text> tags

  // --- message tags -----------------------------------------------------
  private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    // The pooled handler belongs to this call until it goes back through reuse; it must not be
    // kept or shared after that.
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    // Page context and parent have to be set before doStartTag, as the tag lifecycle requires, or
    // the tag cannot reach the output writer or its ancestors.
    _jspx_th_bean_message_0.setPageContext(context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.space.detailRegion.regionMsg");
    _jspx_th_bean_message_0.doStartTag();
    // SKIP_PAGE ends rendering of the whole page, so true goes straight back to the caller and the
    // handler is not handed back to the pool on that path.
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Reached only when rendering continues, so the pool gets the handler back only after a normal
    // end.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.inventory.detailAsset.invalidAssetNameMsg");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  private boolean _jspx_meth_bean_message_2(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("sdp.inventory.detailAsset.invalidCostMsg");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("sdp.inventory.detailAsset.prodNameMsg");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Same message rendering as above, but nested inside the logic:present tag passed in. The parent
   * link keeps the nesting visible to ancestor lookups made from this tag.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_6.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_logic_present_0, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * This key is also rendered by other helpers. Each occurrence on the page has its own helper, so
   * changing the text for one place means changing the key in only that helper.
   */
  private boolean _jspx_meth_bean_message_8(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  private boolean _jspx_meth_bean_message_9(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  private boolean _jspx_meth_bean_message_13(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  private boolean _jspx_meth_bean_message_14(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(context);
    _jspx_th_bean_message_14.setParent(null);
    _jspx_th_bean_message_14.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  private boolean _jspx_meth_bean_message_15(PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(context);
    _jspx_th_bean_message_15.setParent(null);
    _jspx_th_bean_message_15.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  // --- hidden tags -------------------------------------------------------
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_3.setProperty("tempItemID");
    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

  /**
   * Hidden field carrying regionID, so a submit of this form refers to the region being edited.
   */
  private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(context);
    _jspx_th_html_hidden_5.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_5.setProperty("regionID");
    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_5);
    return false;
  }

  /**
   * Hidden field for addNew. It is written on every render of this form, whatever its value.
   */
  private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    HiddenTag _jspx_th_html_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_6.setPageContext(context);
    _jspx_th_html_hidden_6.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_hidden_6.setProperty("addNew");
    _jspx_th_html_hidden_6.doStartTag();
    if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_6);
    return false;
  }

  // --- text tag ----------------------------------------------------------
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext context) throws Throwable {
    PageContext pageContext = context;
    context.getOut();
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_text_1.setProperty("region");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    // Runs the page's checkName script on every change, passing the form, the literal
    // 'checkRegion' and the typed value. Renaming that script function or changing its argument
    // order breaks this handler silently in the browser.
    _jspx_th_html_text_1.setOnchange("checkName(this.form,'checkRegion',this.value)");
    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

}
