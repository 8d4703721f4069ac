/*
 * Renders localized text for a page through Struts bean:message tag handlers, which are drawn from
 * pools owned by each page instance. _jspInit builds eleven TagHandlerPool fields and _jspDestroy
 * releases the same eleven, so init must run before any helper borrows a handler, and destroy must
 * come last. Each _jspx_meth_bean_message_N helper borrows a MessageTag from the key_nobody pool,
 * binds it to the page context, sets a fixed resource key, runs start and end, and hands the
 * handler back. A helper's boolean tells its caller whether the tag asked to skip the rest of the
 * page. getDependants reports the twelve included fragment paths held in a static Vector.
 */
package org.apache.jsp.contract;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;

/**
 * Implementing JspSourceDependent is what lets the Jasper runtime call getDependants, and
 * extending HttpJspBase ties _jspInit and _jspDestroy to the servlet's init and destroy.
 */
public final class ContractListView_jsp extends HttpJspBase implements JspSourceDependent
{
  /**
   * Fetched once, when this page instance is constructed, and then shared by every request the
   * instance serves, so whatever it holds is not per request.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil ();
  /**
   * Static, so all instances of the page share one list of twelve paths; it is filled once in the
   * static block below and is not changed afterwards in this class.
   */
  private static java.util.Vector _jspx_dependants;
  static {
    // The initial capacity of 12 matches the twelve add calls, so the Vector never has to grow;
    // adding a path needs no other change, since the capacity only sizes the first allocation.
    _jspx_dependants = new java.util.Vector<String>( 12 );
    // Paths are context-relative. Entries containing "/contract/../" are relative to this page's
    // folder and are passed on unnormalized, so they are distinct keys from any normalized form of
    // the same file.
    _jspx_dependants.add ( "/jsp/SDPIncludes.jspf" );
    _jspx_dependants.add ( "/jsp/HelpdeskIncludes.jspf" );
    _jspx_dependants.add ( "/contract/../jsp/Header.jspf" );
    _jspx_dependants.add ( "/jsp/Locate.jsp" );
    _jspx_dependants.add ( "/contract/../jsp/Leftnav.jspf" );
    _jspx_dependants.add ( "/jsp/ReportHomeLeftPage.jspf" );
    _jspx_dependants.add ( "/kbase/SolutionLeft.jspf" );
    _jspx_dependants.add ( "/asset/WSActionsInclude.jspf" );
    _jspx_dependants.add ( "/usermanagement/UserActionInclude.jspf" );
    _jspx_dependants.add ( "/jsp/RecentItems.jspf" );
    _jspx_dependants.add ( "/contract/../asset/OperationStatus.jspf" );
    _jspx_dependants.add ( "/contract/../jsp/Footer.jspf" );
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L. The merge function (a, b) -> a keeps the first value
    // if a path appears twice, so a duplicate entry would not make toMap throw
    // IllegalStateException. With the twelve paths above, the result has twelve entries, all -1L.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Pools belong to each servlet instance rather than being static, and they stay null until
   * _jspInit runs, so any use before initialization throws NullPointerException. Of these fields,
   * the helper methods below draw only on _jspx_tagPool_bean_message_key_nobody.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  /**
   * Needs getServletConfig() to return the live config, so it must run after the servlet has been
   * initialized with it; every pool field is assigned here and nowhere else in this class.
   */
  public void _jspInit()
  {
    // Each pool is obtained separately, so a helper must call reuse on the same pool it called get
    // on, or handlers end up in the wrong pool.
    _jspx_tagPool_bean_message_key_arg0_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick= TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool assigned in _jspInit. Adding a pool field means adding it in both methods,
   * or it will either be null when used or never be released.
   */
  public void _jspDestroy()
  {
    // The release order carries no dependency between pools; it mirrors the assignment order in
    // _jspInit.
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }

  /**
   * Renders the key sdp.Locate.Employee as a child of the logic:present tag passed in. It returns
   * true only when the tag's doEndTag answers SKIP_PAGE, in which case the caller is expected to
   * stop writing the page.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    // The page context must be bound before doStartTag, since MessageTag looks up the message
    // resources and writes its output through it.
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    // The cast to Tag is needed because setParent takes a classic Tag while the parameter is typed
    // JspTag; a parent that is only a SimpleTag would fail here with ClassCastException.
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    // The key is fixed at this call site and the resource bundle decides the text, so changing the
    // wording means editing the bundle, not this string.
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    // The start result is ignored because this tag has no body to evaluate.
    _jspx_th_bean_message_1.doStartTag();
    // When SKIP_PAGE comes back, the method returns before reuse, so on that path this handler is
    // not put back into the pool.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Returns the handler so a later helper can take it again; after reuse, this method must not
    // touch the handler.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_bean_message_1 but with the key sdp.Locate.Asset, under the same kind
   * of logic:present parent.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Third child of the logic:present parent, with the key fd.space.quicklinks.createLevel3; the
   * handler is borrowed from and returned to the shared key_nobody pool like the two before it.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Top-level variant of the Employee message: there is no enclosing tag parameter, so the parent
   * is set to null.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    // A null parent marks this handler as top level, with no enclosing tag for it to find through
    // getParent.
    _jspx_th_bean_message_4.setParent((Tag) null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Top-level counterpart of _jspx_meth_bean_message_2, with the key sdp.Locate.Asset.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Renders fd.space.quicklinks.createLevel3 at top level. Helpers 6, 7, 8 and 11 render this same
   * key from separate call sites, and each borrows and returns its own handler in turn.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Same key and steps as _jspx_meth_bean_message_6; only the call site that invokes it differs.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Repeats the createLevel3 message once more at top level, with the same pool handling and the
   * same SKIP_PAGE rule.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Top-level Employee message again, identical in key and steps to _jspx_meth_bean_message_4.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag) null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Top-level Asset message again, identical in key and steps to _jspx_meth_bean_message_5.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag) null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Fourth top-level call site for fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((Tag) null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Renders sdp.leftpanel.recentitems.title; like the other helpers, it can return true only
   * through SKIP_PAGE from doEndTag.
   */
  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((Tag) null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Renders sdp.leftpanel.recentitems.message, the last helper. On the normal path it returns
   * false after reuse, so the caller keeps writing the page.
   */
  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
          throws Throwable {

    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((Tag) null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

}
