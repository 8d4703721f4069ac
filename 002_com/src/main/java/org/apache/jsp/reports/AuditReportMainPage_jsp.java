/*
 * Renders the HTML form that starts an audit report: name and title fields filled from a session
 * form bean, a module select relabelled through the resource bundle, a Struts-built select of
 * history reports, a date-column select, and two radios that choose between a predefined period
 * and a from–to range. _jspService runs once per request and writes the page top to bottom. It
 * hands the pooled Struts tags (radios, history select with its iterated options and written
 * values) to helper methods that borrow a handler from a pool, run it and return it. The pools are
 * per-instance state created in _jspInit and released in _jspDestroy, so _jspInit must run before
 * any request is served. Every tag helper returns true when its tag asks to skip the rest of the
 * page, and each caller then returns at once.
 */
package org.apache.jsp.reports;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.RadioTag;

public final class AuditReportMainPage_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Fetched once, when this page object is constructed, so every request served by the same instance
 * sees the same object.
 */
SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Paths of the page fragments this page depends on; filled once in the static block below and
   * read by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 11 matches the eleven paths added below, so the vector never grows.
    _jspx_dependants = new java.util.Vector(11);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/reports/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/reports/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/reports/../jsp/Footer.jspf");
  }

  /**
   * Shared by all instances; it hands out a PageContext at the start of each request and takes it
   * back in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Each pool caches tag handler instances for one tag-and-attribute combination: get() borrows a
   * handler (or makes one), reuse() gives it back for a later use. Every pool is null until
   * _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key with the value -1L; a duplicate path would keep its first entry
    // instead of throwing. The result is a HashMap, so its order need not follow the vector's, and
    // a null vector yields null rather than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must complete before any tag helper runs, since every helper dereferences one of these pools;
   * each pool is built from this servlet's configuration.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by every pool; after this no helper may run, because borrowing
   * would go through a released pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_radio_value_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_radio_value_property_onclick_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
  }

  /**
   * Writes the bundle text for one message key inside an enclosing tag. The handler is borrowed
   * from the pool, parented, keyed, then run through start and end; its start result is ignored
   * because the tag has no body. Returns true only when the end tag asks to skip the rest of the
   * page.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    // On SKIP_PAGE the handler is not returned to the pool and the caller must stop rendering.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Reached only on normal completion, so the handler is reused only when its tag finished
    // cleanly.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, with key sdp.Locate.Asset under the same enclosing
   * tag.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, with key fd.space.quicklinks.createLevel3 under the
   * same enclosing tag.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1, but at top level: the parent is null because no
   * enclosing tag is passed in.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    // A null parent marks a top-level tag, so nothing above it can be found through getParent.
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Top-level message with key sdp.Locate.Asset; the steps and return value are the same as in
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Top-level message with key fd.space.quicklinks.createLevel3, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Top-level message with key fd.space.quicklinks.createLevel3, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Top-level message with key fd.space.quicklinks.createLevel3, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Top-level message with key sdp.Locate.Employee, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Top-level message with key sdp.Locate.Asset, built the same way as _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Top-level message with key fd.space.quicklinks.createLevel3, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Top-level message with key sdp.leftpanel.recentitems.title, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Top-level message with key sdp.leftpanel.recentitems.message, built the same way as
   * _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Writes the option text inside an html:option. It reads the bean property value of the page
   * attribute obj, which for a Map.Entry is the entry's value: entry 5 → Changes writes Changes.
   * Returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    // Parenting to the option places the written text inside that option's body rather than loose
    // in the select.
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("obj");
    _jspx_th_bean_write_0.setProperty("value");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Renders the radio button for the predefined period. Struts marks it checked when the form's
   * preDateFilterType equals predefined, and a click runs the page script showHideDateFilter.
   */
  private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_1 = (RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(RadioTag.class);
    _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
    // The enclosing form tag is the parent so the radio binds to that form's bean property.
    _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_radio_1.setProperty("preDateFilterType");
    _jspx_th_html_radio_1.setValue("predefined");
    _jspx_th_html_radio_1.setOnclick("javascript:showHideDateFilter()");
    int _jspx_eval_html_radio_1 = _jspx_th_html_radio_1.doStartTag();
    if (_jspx_th_html_radio_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_1);
    return false;
  }

  /**
   * The customized counterpart of _jspx_meth_html_radio_1. It shares the property
   * preDateFilterType, so the browser lets only one of the two radios be selected.
   */
  private boolean _jspx_meth_html_radio_2(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:radio
    RadioTag _jspx_th_html_radio_2 = (RadioTag) _jspx_tagPool_html_radio_value_property_onclick_nobody.get(RadioTag.class);
    _jspx_th_html_radio_2.setPageContext(_jspx_page_context);
    _jspx_th_html_radio_2.setParent((Tag) _jspx_th_html_form_2);
    _jspx_th_html_radio_2.setProperty("preDateFilterType");
    _jspx_th_html_radio_2.setValue("customized");
    _jspx_th_html_radio_2.setOnclick("javascript:showHideDateFilter()");
    int _jspx_eval_html_radio_2 = _jspx_th_html_radio_2.doStartTag();
    if (_jspx_th_html_radio_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_radio_value_property_onclick_nobody.reuse(_jspx_th_html_radio_2);
    return false;
  }


  /**
   * The audit report's first step (AuditReportHandler.do?module=auditmainpage, and its edit_report): the report's name and
   * title, its module (module_names: its id to its name's text key), the history report it is made of (summary_reports: its id to its title), the period by the date column chosen
   * (date_filters: its id to its name), predefined or from-to (yyyy-MM-dd), then the report run (module=show_report_page).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {
    // Set to null before the try so that the catch and finally blocks can test them, even when
    // getting the page context itself fails.
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      // The content type is set before the page context and its writer exist, so the UTF-8 charset
      // applies to everything written.
      response.setContentType("text/html;charset=UTF-8");
      // 8192-byte buffer with autoflush and a session, so the catch block can still clear output
      // that has not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Built per request, so every label follows the locale of the current request.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // The form bean may be absent from the session; the null checks below then leave the name
      // and title fields empty.
      com.adventnet.servicedesk.reports.form.AuditReportHandlerForm arhf = (com.adventnet.servicedesk.reports.form.AuditReportHandlerForm) session(request);
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.folder.auditreport"));
      out.write("</title></head>\n<body>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_2 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_2.setPageContext(_jspx_page_context);
      _jspx_th_html_form_2.setParent(null);
      _jspx_th_html_form_2.setAction("/AuditReportHandler");
      int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
      if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The hidden module field makes the submitted form go on to the report run rather than
          // back to this page.
          out.write("\n<input type=\"hidden\" name=\"module\" value=\"show_report_page\"/>\n<p>");
          out.print(bnd.getString("sdp.reports.saveReport.reportName"));
          out.write(" <input type=\"text\" name=\"reportName\" value=\"");
          // The value is HTML-escaped, so a name such as a"b is written as a&quot;b and cannot end
          // the value attribute early.
          out.print(escape(arhf == null ? "" : arhf.getReportName()));
          out.write("\"/> ");
          out.print(bnd.getString("sdp.reports.saveReport.reportTitle"));
          out.write(" <input type=\"text\" name=\"reportTitle\" value=\"");
          out.print(escape(arhf == null ? "" : arhf.getReportTitle()));
          out.write("\"/></p>\n<p>");
          // Copies module_names into a LinkedHashMap, so relabelling does not touch the request
          // attribute and the options keep the attribute's iteration order.
          java.util.Map modules = new java.util.LinkedHashMap((java.util.Map) request.getAttribute("module_names"));
          // Replacing the value of a key that is already present is not a structural change, so
          // writing while iterating keySet raises no ConcurrentModificationException.
          for (Object key : modules.keySet()) {
            try {
              // Each value is taken as a bundle key and swapped for its text, so an entry 2 →
              // some.module.key becomes 2 → that key's localized text.
              modules.put(key, bnd.getString(String.valueOf(modules.get(key))));
            } catch (Exception e) {
              // the module's name as kept when the bundle has no text for it
            }
          }
          // The module ids become the option values and the localized names become the option
          // texts.
          out.print(select("moduleID", modules));
          out.write(" ");
          out.print(bnd.getString("sdp.folder.auditreport"));
          out.write(" ");
          // The history-report select is rendered through pooled Struts tags. On SKIP_PAGE the
          // method returns here, and the finally block still releases the page context.
          if (historyReports(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write("</p>\n<p>");
          out.print(bnd.getString("sdp.reports.customreport.datecolumn"));
          out.write(" ");
          // If date_filters is missing, select writes an empty select rather than failing.
          out.print(select("dateFilterColumn", (java.util.Map) request.getAttribute("date_filters")));
          out.write("</p>\n<p>");
          if (_jspx_meth_html_radio_1(_jspx_th_html_form_2, _jspx_page_context))
            return;
          out.write(" ");
          // The date filter types are listed beside the predefined radio; their keys become the
          // option values.
          out.print(select("dateFilterType", com.adventnet.servicedesk.reports.utils.CustomReportDesigner.getDateFilterTypes()));
          out.write("</p>\n<p>");
          if (_jspx_meth_html_radio_2(_jspx_th_html_form_2, _jspx_page_context))
            return;
          // The HTML date inputs submit their values as yyyy-MM-dd, the form shown next to the
          // customized radio.
          out.write(" <input type=\"date\" name=\"preFromDate\"/> - <input type=\"date\" name=\"preToDate\"/></p>\n<input type=\"submit\" value=\"");
          out.print(bnd.getString("sdp.reports.customReport.runreport"));
          out.write("\"/>\n");
        } while (_jspx_th_html_form_2.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // An end tag that skips the page returns before the handler is reused, so it is not given
      // back to the pool.
      if (_jspx_th_html_form_2.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
      // The closing tags are written only after the form has ended normally.
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop, not an error, so it is left without clearing
      // output or reporting.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Clears output that is buffered but not yet sent, so a partial form is not sent together
        // with the error handling's output.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException forwards to the page's error handling, or rethrows the error when
        // none is configured.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * getSession() with no argument creates a session when none exists. The result is null when the
   * attribute is absent, and the cast in _jspService needs it to be an AuditReportHandlerForm when
   * present.
   */
  private static Object session(javax.servlet.http.HttpServletRequest request) {
    return request.getSession().getAttribute("AuditReportHandlerForm");
  }

  private static String escape(Object text) {
    // Null becomes an empty string, and anything else is converted with String.valueOf and
    // HTML-escaped, for example <b> becomes &lt;b&gt;.
    return org.apache.commons.lang.StringEscapeUtils.escapeHtml(text == null ? "" : String.valueOf(text));
  }

  /** A plain select of the map's entries (their key the value, their value the text). */
  private static String select(String name, java.util.Map entries) {
    // The name is written as given; the three callers in this page pass fixed literals.
    StringBuilder s = new StringBuilder("<select name=\"" + name + "\">");
    // A null map yields a select with no options.
    if (entries != null) {
      for (Object o : entries.entrySet()) {
        java.util.Map.Entry e = (java.util.Map.Entry) o;
        // Both key and value are escaped. An entry 1 → A&B becomes <option
        // value="1">A&amp;B</option>, and options follow the map's iteration order.
        s.append("<option value=\"").append(escape(e.getKey())).append("\">").append(escape(e.getValue())).append("</option>");
      }
    }
    return s.append("</select>").toString();
  }

  /** The history reports' html:select (historyReport), an html:option of each entry of summary_reports (obj), its text its title. */
  private boolean historyReports(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
    // The local writer is swapped by pushBody and popBody below; every push must be matched by a
    // pop so the page writer is restored.
    JspWriter out = _jspx_page_context.getOut();
    //  html:select
    org.apache.struts.taglib.html.SelectTag select = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SelectTag.class);
    select.setPageContext(_jspx_page_context);
    select.setParent((Tag) _jspx_th_html_form_2);
    select.setProperty("historyReport");
    select.setStyleId("historyReport");
    select.setStyleClass("formStyle");
    // The start result decides the body: SKIP_BODY leaves it out, EVAL_BODY_INCLUDE writes
    // straight to the page, and any other result buffers it in a BodyContent.
    int evalSelect = select.doStartTag();
    if (evalSelect != Tag.SKIP_BODY) {
      if (evalSelect != Tag.EVAL_BODY_INCLUDE) {
        // The pushed BodyContent must be handed to the tag and initialized before any body output,
        // so the select can collect its options.
        out = _jspx_page_context.pushBody();
        select.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        select.doInitBody();
      }
      //  logic:iterate
      org.apache.struts.taglib.logic.IterateTag iterate = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
      iterate.setPageContext(_jspx_page_context);
      iterate.setParent(select);
      // summary_reports is looked up by name in the page scopes, and each element in turn is
      // exposed under the id obj.
      iterate.setName("summary_reports");
      iterate.setId("obj");
      int evalIterate = iterate.doStartTag();
      if (evalIterate != Tag.SKIP_BODY) {
        if (evalIterate != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          iterate.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          iterate.doInitBody();
        }
        do {
          // Read again on each pass, since the iterate tag stores the next element under obj
          // before each pass. The cast needs Map.Entry elements, which is what iterating a Map
          // gives.
          java.util.Map.Entry obj = (java.util.Map.Entry) _jspx_page_context.findAttribute("obj");
          //  html:option
          org.apache.struts.taglib.html.OptionTag option = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
          option.setPageContext(_jspx_page_context);
          option.setParent(iterate);
          // The entry's key as text becomes the option value, for example key 12 gives 12. Struts
          // marks selected the option whose value matches the form's historyReport.
          option.setValue(String.valueOf(obj.getKey()));
          int evalOption = option.doStartTag();
          if (evalOption != Tag.SKIP_BODY) {
            if (evalOption != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              option.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              option.doInitBody();
            }
            // On SKIP_PAGE the method returns true at once, and the caller stops rendering.
            if (_jspx_meth_bean_write_0(option, _jspx_page_context))
              return true;
            // The return value is ignored, so each option's body is written once.
            option.doAfterBody();
            // Pops only when a body was pushed above, so the push and pop stay balanced.
            if (evalOption != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (option.doEndTag() == Tag.SKIP_PAGE)
            return true;
          // The option handler goes back to the pool on each pass, so the next element can borrow
          // it again.
          _jspx_tagPool_html_option_value.reuse(option);
        } while (iterate.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        // Restores the writer that was current before the iterate body was buffered.
        if (evalIterate != Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      if (iterate.doEndTag() == Tag.SKIP_PAGE)
        return true;
      // The iterate handler is reused only after its end tag completes without SKIP_PAGE.
      _jspx_tagPool_logic_iterate_name_id.reuse(iterate);
      // The result is ignored, so the select body, and with it the whole list of options, is
      // written once.
      select.doAfterBody();
      if (evalSelect != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    // The select's end tag writes the closing markup; SKIP_PAGE makes the caller return.
    if (select.doEndTag() == Tag.SKIP_PAGE)
      return true;
    // Returns the select handler to its pool only on normal completion, then reports false so the
    // caller continues writing the page.
    _jspx_tagPool_html_select_styleId_styleClass_property_onclick.reuse(select);
    return false;
  }

}
