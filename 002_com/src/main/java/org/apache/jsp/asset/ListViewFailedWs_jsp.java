/*
 * Renders an HTML list page: _jspService writes the title and heading text, then a GET form with
 * two drop-down filters built from request attributes, and then pulls in the output of
 * /FailedWsView.cc. Struts tag handlers come from per-instance pools that _jspInit creates and
 * _jspDestroy releases, so _jspInit has to run before any _jspx_meth_ helper, and no helper may
 * run after _jspDestroy. Each _jspx_meth_ helper borrows one MessageTag or WriteTag handler, sets
 * its key or bean, runs it, and returns true when the handler asks for the rest of the page to be
 * skipped. getDependants reports the fragment paths listed in the static block.
 */
package org.apache.jsp.asset;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;

/**
 * Through HttpJspBase the container calls _jspInit once when the servlet starts, _jspService once
 * per request, and _jspDestroy once when the servlet is taken out of service.
 */
public final class ListViewFailedWs_jsp extends HttpJspBase
    implements JspSourceDependent {
    
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Holds the paths of the fragments this page depends on; the static block fills it and
     * getDependants reports it.
     */
    private static Vector _jspx_dependants;

    /**
     * Each pool keeps reusable handlers for one tag used with one fixed set of attributes, so a
     * handler taken from it only needs those attributes set again. Every bean message helper
     * shares the first pool. Each field is null until _jspInit assigns it.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
    private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_html_option_value;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

    static {
        // The capacity of 13 matches the 13 paths added below, so the vector never grows. Paths
        // such as "/asset/../jsp/Header.jspf" are stored as written, not normalized, so they stay
        // distinct from "/jsp/Header.jspf".
        _jspx_dependants = new Vector(13);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/asset/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/asset/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
        _jspx_dependants.add("/kbase/SolutionLeft.jspf");
        _jspx_dependants.add("/asset/WSActionsInclude.jspf");
        _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
        _jspx_dependants.add("/jsp/RecentItems.jspf");
        _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
        _jspx_dependants.add("/asset/../asset/ListViewRange.jspf");
        _jspx_dependants.add("/asset/../jsp/Footer.jspf");
    }

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        // Each path maps to -1L. If a path appeared twice, the merge function would keep the first
        // entry rather than throw an IllegalStateException. For example, "/jsp/Locate.jsp" becomes
        // the entry "/jsp/Locate.jsp" = -1.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    public void _jspInit() {
        // Every pool is built from the same servlet config, which lets the pool read its size
        // settings from the servlet's init parameters.
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    public void _jspDestroy() {
        // Releasing a pool releases the handlers it still holds. Any later get on these pools must
        // not happen.
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
    }

  /**
   * Writes the message for one fixed resource key with no enclosing tag. It returns true only when
   * the handler's doEndTag returns SKIP_PAGE, which tells the caller to stop rendering. Otherwise
   * it returns false, and the handler goes back to its pool.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    // get hands out a free pooled handler, or creates a new MessageTag when none is free.
    MessageTag _jspx_th_fmt_message_0 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_0.setPageContext(_jspx_page_context);
    // A null parent marks a tag that sits at the top level of the page rather than inside another
    // tag.
    _jspx_th_fmt_message_0.setParent(null);
    _jspx_th_fmt_message_0.setKey("sdp.inventory.workstations.listview.delSelectMsg");
    int _jspx_eval_fmt_message_0 = _jspx_th_fmt_message_0.doStartTag();
    // On SKIP_PAGE the method returns at once, so the handler is not returned to the pool.
    if (_jspx_th_fmt_message_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Returning the handler lets the next get on this pool hand the same object out again, still
    // holding this page context and key until they are set afresh.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_0, with the key for the delete confirmation text.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_1 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_1.setParent(null);
    _jspx_th_fmt_message_1.setKey("sdp.inventory.workstations.listview.confirmDelMsg");
    int _jspx_eval_fmt_message_1 = _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_0, with the key for the filter validation text.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_2 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent(null);
    _jspx_th_fmt_message_2.setKey("sdp.inventory.workstations.listview.validFilterMsg");
    int _jspx_eval_fmt_message_2 = _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * Same steps, except that the handler's parent is the tag passed in, so the message tag can look
   * up its enclosing tag. The cast to Tag requires that argument to be a classic Tag, or a
   * ClassCastException follows.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_4 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_fmt_message_4.setKey("sdp.Locate.Employee");
    int _jspx_eval_fmt_message_4 = _jspx_th_fmt_message_4.doStartTag();
    if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * Same nested pattern as _jspx_meth_bean_message_4, with the key sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_5 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_fmt_message_5.setKey("sdp.Locate.Asset");
    int _jspx_eval_fmt_message_5 = _jspx_th_fmt_message_5.doStartTag();
    if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * Same nested pattern, with the key fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_6 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_6.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_fmt_message_6.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_fmt_message_6 = _jspx_th_fmt_message_6.doStartTag();
    if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_6);
    return false;
  }

  /**
   * Top-level version of _jspx_meth_bean_message_4: the same key, but with a null parent.
   * _jspx_meth_bean_message_12 uses this key too.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_7 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_7.setParent(null);
    _jspx_th_fmt_message_7.setKey("sdp.Locate.Employee");
    int _jspx_eval_fmt_message_7 = _jspx_th_fmt_message_7.doStartTag();
    if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_7);
    return false;
  }

  /**
   * Top-level version of _jspx_meth_bean_message_5; _jspx_meth_bean_message_13 repeats the same
   * key.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_8 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_8.setParent(null);
    _jspx_th_fmt_message_8.setKey("sdp.Locate.Asset");
    int _jspx_eval_fmt_message_8 = _jspx_th_fmt_message_8.doStartTag();
    if (_jspx_th_fmt_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_8);
    return false;
  }

  /**
   * Top-level version of _jspx_meth_bean_message_6. The helpers numbered 10, 11 and 14 set this
   * same key again, and each borrows its own handler from the shared pool.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_9 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent(null);
    _jspx_th_fmt_message_9.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_fmt_message_9 = _jspx_th_fmt_message_9.doStartTag();
    if (_jspx_th_fmt_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_10 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent(null);
    _jspx_th_fmt_message_10.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_fmt_message_10 = _jspx_th_fmt_message_10.doStartTag();
    if (_jspx_th_fmt_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_11 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_11.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_11.setParent(null);
    _jspx_th_fmt_message_11.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_fmt_message_11 = _jspx_th_fmt_message_11.doStartTag();
    if (_jspx_th_fmt_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_11);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_12 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_12.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_12.setParent(null);
    _jspx_th_fmt_message_12.setKey("sdp.Locate.Employee");
    int _jspx_eval_fmt_message_12 = _jspx_th_fmt_message_12.doStartTag();
    if (_jspx_th_fmt_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_12);
    return false;
  }

  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_13 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_13.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_13.setParent(null);
    _jspx_th_fmt_message_13.setKey("sdp.Locate.Asset");
    int _jspx_eval_fmt_message_13 = _jspx_th_fmt_message_13.doStartTag();
    if (_jspx_th_fmt_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_13);
    return false;
  }

  private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_14 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_14.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_14.setParent(null);
    _jspx_th_fmt_message_14.setKey("fd.space.quicklinks.createLevel3");
    int _jspx_eval_fmt_message_14 = _jspx_th_fmt_message_14.doStartTag();
    if (_jspx_th_fmt_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_14);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_0, with the key for the recent items title.
   */
  private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_15 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_15.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_15.setParent(null);
    _jspx_th_fmt_message_15.setKey("sdp.leftpanel.recentitems.title");
    int _jspx_eval_fmt_message_15 = _jspx_th_fmt_message_15.doStartTag();
    if (_jspx_th_fmt_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_15);
    return false;
  }

  /**
   * Same steps, with the key for the recent items message.
   */
  private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_fmt_message_16 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_fmt_message_16.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_16.setParent(null);
    _jspx_th_fmt_message_16.setKey("sdp.leftpanel.recentitems.message");
    int _jspx_eval_fmt_message_16 = _jspx_th_fmt_message_16.doStartTag();
    if (_jspx_th_fmt_message_16.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_fmt_message_16);
    return false;
  }

  /**
   * Writes the name property of the bean stored under the name WsTypeRow, as a child of the option
   * tag passed in. By default, Struts WriteTag filters the value for HTML special characters
   * before it writes it. The handler comes from the write pool and is returned to that pool unless
   * doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    WriteTag _jspx_th_bean_write_0 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
    _jspx_th_bean_write_0.setName("WsTypeRow");
    _jspx_th_bean_write_0.setProperty("name");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Same as _jspx_meth_bean_write_0, but reads the name property of the bean stored under
   * FilterTypeRow.
   */
  private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable
  {
    JspWriter out = _jspx_page_context.getOut();
    WriteTag _jspx_th_bean_write_1 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_1);
    _jspx_th_bean_write_1.setName("FilterTypeRow");
    _jspx_th_bean_write_1.setProperty("name");
    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * The workstations whose scan failed (FailedWsListViewAction): the filters of their type
   * (WsType, SelectedWsType) and of the scans looked at (FilterType, SelectedAuditFilter), posted
   * back to FailedWsListView.do, and the list of the view FailedWsView.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context is made, so the writer it creates encodes
      // output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is needed, an 8192-character buffer, and
      // auto-flush on. The output is therefore buffered and can still be cleared in the catch
      // block until the first 8192 characters have been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      // bnd supplies the text for resource keys. The same key fills both the title and the h1
      // heading.
      SDResourceBundle bnd = new SDResourceBundle(request);
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      out.print(bnd.getString("sdp.inventory.home.failedws"));
      out.write("</title>\n</head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.inventory.home.failedws"));
      // The form uses GET, so submitting it sends both select values as query parameters to
      // /FailedWsView.do's sibling path /FailedWsListView.do.
      out.write("</h1>\n<form name=\"FailedWsListViewForm\" method=\"get\" action=\"/FailedWsListView.do\">\n");
      // Each row gives a select's field name, the request attribute that holds its option list,
      // and the request attribute that holds the selected id. For example, the first row renders a
      // select named wsType, lists the entries of attribute WsType, and marks the entry whose id
      // equals attribute SelectedWsType.
      String[][] filters = { { "wsType", "WsType", "SelectedWsType" }, { "auditFilter", "FilterType", "SelectedAuditFilter" } };
      for (String[] filter : filters) {
        // The onchange handler submits the form whenever either select changes, so the values of
        // both filters are sent each time.
        out.write("<select name=\"" + filter[0] + "\" onchange=\"this.form.submit()\">\n");
        // The option list must be present. A missing attribute makes this loop throw a
        // NullPointerException, and an element that is not a CommonListForm makes the cast below
        // throw a ClassCastException. The catch block handles both.
        for (Object o : (List) request.getAttribute(filter[1])) {
          CommonListForm option = (CommonListForm) o;
          // The id is compared with equals against the selected-id attribute. When that attribute
          // is absent, equals gets null and no option is marked selected, so the browser shows the
          // first option.
          out.write("<option value=\"" + option.getId() + "\"" + (option.getId().equals(request.getAttribute(filter[2])) ? " selected" : "") + ">");
          // Option names are HTML-escaped, so characters such as < or & in a name appear as text
          // instead of being read as markup.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(option.getName()));
          out.write("</option>\n");
        }
        out.write("</select>\n");
      }
      out.write("</form>\n");
      // The output of /FailedWsView.cc lands here, after the form and before the closing tags.
      // With flush set to false, this page's buffered output is not flushed before the include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/FailedWsView.cc", out, false);
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException only means rendering stopped early, so it is dropped without error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Output already in the buffer is discarded, so the error handling does not start after a
        // half-written page. An unbuffered writer has nothing to clear, and a failed clear is
        // ignored so that the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // If the page context was never created, this step is skipped and the throwable is not
        // handled here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, a skip, or an error, and hands the page context back to the
      // factory for this request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
