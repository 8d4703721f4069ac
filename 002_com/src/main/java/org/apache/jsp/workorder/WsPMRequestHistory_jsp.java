/*
 * Serves a JSP page that renders localized messages and a Struts form by borrowing tag handlers
 * from per-instance pools, which _jspInit creates and _jspDestroy releases. Each private helper
 * takes one handler from its pool, gives it the page context, a parent and attributes, and runs
 * its start and end steps. If the tag's end step returns SKIP_PAGE the helper returns true and the
 * caller must stop writing output; otherwise the handler goes back to its pool and the helper
 * returns false. The form helper writes a form whose action is /WsRequestHistory, puts a hidden
 * wsId field first in it, and then inserts the output of PMWSListView.cc inside a nested table.
 * getDependants reports the seventeen fragment paths listed in the static block.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;

/**
 * Extending HttpJspBase lets the container drive the request lifecycle, and implementing
 * JspSourceDependent lets it call getDependants to learn which included fragments the page is
 * built from.
 */
public final class WsPMRequestHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Fetched once when this page instance is constructed and not refreshed per request, so every
   * request served by this instance sees the same object.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Holds the include paths as plain Strings in a raw Vector, which getDependants turns into a map
   * when asked.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 17 equals the number of paths added below, so the Vector never has to grow
    // while the class initializes.
    _jspx_dependants = new java.util.Vector(17);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/asset/assetBreadCrumb.jspf");
    _jspx_dependants.add("/asset/WSRightPanel.jspf");
    _jspx_dependants.add("/asset/ViewResourcesDashboard.jspf");
    _jspx_dependants.add("/asset/WSDetailTabHeader.jspf");
    _jspx_dependants.add("/workorder/WsPMRequestInclude.jspf");
    _jspx_dependants.add("/asset/LastScannedInclude.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /**
   * Each pool serves one tag with one fixed set of attributes, and a handler must go back to the
   * pool it came from. In the helpers here, every MessageTag comes from the key_nobody pool, the
   * FormTag from form_action and the HiddenTag from hidden_property_nobody.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Every path maps to -1L, and the merge function keeps the first value if a path appears
    // twice, so a duplicate entry cannot make toMap throw IllegalStateException. With the 17
    // distinct paths above, the map has 17 entries, and toMap does not promise any order.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }
  /**
   * Builds each pool from this servlet's config. This must run before any helper, because every
   * helper calls get on one of these fields and would throw a NullPointerException if its pool
   * were still null.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers cached in all nine pools when the page is taken out of service. It
   * dereferences every field, so it relies on _jspInit having run first.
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
    _jspx_tagPool_html_hidden_property_nobody.release();
  }

  /**
   * Prints the sdp.Locate.Employee message as a child of the enclosing logic:present tag passed in
   * as parent. A true result means SKIP_PAGE, and the caller must end page output at once. A false
   * result means the handler is back in its pool and rendering goes on.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    // MessageTag writes its localized text during doStartTag. The return value is not consulted
    // because this tag has no body to evaluate.
    _jspx_th_bean_message_1.doStartTag();
    // On SKIP_PAGE the method leaves before reuse, so the handler is not handed back to the pool
    // on that path.
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // Returning the handler here lets a later helper, on this request or another, take the same
    // instance instead of building a new one.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Same steps as the Employee helper but with key sdp.Locate.Asset, and still nested under the
   * logic:present parent.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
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
   * Third child of the same logic:present parent; it prints fd.space.quicklinks.createLevel3.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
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
   * Top-level variant: the parent is null, so the message is not nested in any enclosing tag.
   * Apart from that it matches the first helper and uses the same Employee key.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Top-level counterpart of the nested Asset helper, again with no parent tag.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Top-level createLevel3 message. Helpers 7, 8 and 11 print the same key, and each is a separate
   * call that writes its own copy of the text.
   */
  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Identical to helper 6 apart from the handler variable; it prints createLevel3 once more with a
   * null parent.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Another top-level createLevel3 print that follows the same borrow, render and reuse sequence.
   */
  private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Starts a third Employee, Asset and createLevel3 group (helpers 9 to 11), with null parents
   * like helpers 4 to 6.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Asset key for the third group; it behaves the same as helper 5.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Closes the third group with the createLevel3 key.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Prints the title text stored under sdp.leftpanel.recentitems.title.
   */
  private boolean _jspx_meth_bean_message_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent(null);
    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
    _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Prints the text stored under sdp.leftpanel.recentitems.message, the key next to the title
   * printed by helper 12.
   */
  private boolean _jspx_meth_bean_message_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent(null);
    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
    _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Prints the text under sdp.inventory.wsRtPanel.scanNowTitle; helper 16 prints the same key
   * again.
   */
  private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent(null);
    _jspx_th_bean_message_14.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
    _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Prints the text under sdp.inventory.wsRtPanel.scanNow, a different key from the title printed
   * by helpers 14 and 16.
   */
  private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent(null);
    _jspx_th_bean_message_15.setKey("sdp.inventory.wsRtPanel.scanNow");
    _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Second print of the scanNowTitle key, with the same steps and a null parent.
   */
  private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent(null);
    _jspx_th_bean_message_16.setKey("sdp.inventory.wsRtPanel.scanNowTitle");
    _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Last message helper; it prints the text under sdp.inventory.scanNowAction.
   */
  private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent(null);
    _jspx_th_bean_message_17.setKey("sdp.inventory.scanNowAction");
    _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Writes the top-level Struts form and its whole body. It returns true if either the nested
   * hidden field or the form's own end step asks to skip the rest of the page.
   */
  private boolean _jspx_meth_html_form_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // The body is written straight to this page writer, so the form's opening markup, the body
    // text and the form's closing markup come out in order.
    JspWriter out = _jspx_page_context.getOut();
    // The request and response are needed only to perform the include of PMWSListView.cc further
    // down.
    HttpServletRequest request = (HttpServletRequest) _jspx_page_context.getRequest();
    HttpServletResponse response = (HttpServletResponse) _jspx_page_context.getResponse();
    FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
    _jspx_th_html_form_2.setPageContext(_jspx_page_context);
    _jspx_th_html_form_2.setParent(null);
    // Struts resolves /WsRequestHistory against its action mappings to build the form's action URL
    // and to find the form bean that the hidden field reads.
    _jspx_th_html_form_2.setAction("/WsRequestHistory");
    int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
    // If the form tag returns SKIP_BODY, none of the body is written and only doEndTag runs.
    if (_jspx_eval_html_form_2 != Tag.SKIP_BODY) {
      do {
        out.write('\n');
        // The hidden field must be written before the rest of the body. If it reports SKIP_PAGE,
        // true goes straight up, and the form's doEndTag and pool reuse are both skipped.
        if (_jspx_meth_html_hidden_3(_jspx_th_html_form_2, _jspx_page_context)) {
          return true;
        }
        out.write("\n\n<tr> \n\t<td >\n\t\t\t\t");
        // Emits a second HTML form named PMWSListViewForm inside the Struts form. Its onSubmit
        // returns the result of updateFormValues('PMWSListView', this), so a false result stops
        // the browser from submitting it. The cell with id PMWSListView_NAV is left empty here.
        out.write("\t\t\t<form name=\"PMWSListViewForm\" onSubmit=\"return updateFormValues('PMWSListView', this);\">\t\n\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t<td id=\"PMWSListView_NAV\" align=\"right\" class=\"subCaption\" style=\"border:none !important;\"></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t<tr><td colspan=\"2\">");
        // Inserts the response of PMWSListView.cc at this point in the output. Passing false means
        // the writer is not flushed first, so the included content takes its place in the same
        // buffered stream.
        JspRuntimeLibrary.include(request, response, "PMWSListView.cc", out, false);
        out.write(" </td></tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</form>\t\t\t\t\t\t\t\n\t\t\t\t\n");
        // Closes the table cell and row opened at the start of the body, so the body stays
        // balanced on each pass through the loop.
        out.write("\n\n</td>\n</tr>\n\n\n\n");
        // Only EVAL_BODY_AGAIN runs the body another time; any other value ends the loop after
        // this pass.
        int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The form's closing markup is written in doEndTag, after the body has finished.
    if (_jspx_th_html_form_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    // The handler is returned to the form_action pool only when the page continues, just as the
    // message helpers do.
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
    return false;
  }

  /**
   * Writes a hidden field for wsId with the form tag as its parent. No value is set, so Struts
   * reads wsId from the form bean of the enclosing form, and the field posts back under the name
   * wsId.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
    // Both the field's name in the posted request and the bean property whose value it carries
    // come from this property name.
    _jspx_th_html_hidden_3.setProperty("wsId");
    _jspx_th_html_hidden_3.doStartTag();
    // As in the other helpers, SKIP_PAGE returns true without reuse; here the caller is the form
    // helper, which passes the true upward.
    if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
    return false;
  }

}
