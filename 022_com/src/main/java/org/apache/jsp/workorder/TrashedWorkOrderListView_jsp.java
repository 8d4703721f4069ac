/*
 * Renders an HTML page that lists the request rows held in the table model stored under the
 * request attribute "Model". Each row gets a checkbox, a link on its ID and four more cells, and
 * the list sits inside a form with restore and delete buttons that posts back to /WOListView.do.
 * _jspService drives the output: it writes the heading, then an optional result paragraph taken
 * from "operationState", then either an empty-trash notice or the table and form, and finally a
 * back link. Localized text comes from two places: SDResourceBundle lookups by key, and Struts
 * MessageTag handlers drawn from pools that _jspInit creates and _jspDestroy releases. Each
 * _jspx_meth helper returns true when its tag asks to skip the rest of the page, and every caller
 * then returns at once.
 */
package org.apache.jsp.workorder;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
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

public final class TrashedWorkOrderListView_jsp extends HttpJspBase implements JspSourceDependent {
  /**
   * One factory is shared by all instances of the class. _jspService obtains its PageContext from
   * it and hands that context back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The initial capacity of 17 matches the 17 fragment paths the static block adds below.
   */
  private static Vector _jspx_dependants = new Vector(17);

  /**
   * Each pool holds handlers for one tag with one fixed set of attributes. A handler taken from a
   * pool goes back to that same pool through reuse and is never moved to another. Every field
   * stays null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_styleId_onsubmit_action;

  static {
    // Runs once when the class loads, so the list is already full before any getDependants call
    // builds its map.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/../jsp/Header.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/workorder/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/workorder/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/workorder/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/workorder/../workorder/WOOperationStatusDetails.jspf");
    _jspx_dependants.add("/workorder/../workorder/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/workorder/../workorder/WOListViewIconDetails.jspf");
    _jspx_dependants.add("/workorder/../jsp/ListViewSpotSearchAndColumnCustomizer.jspf");
    _jspx_dependants.add("/workorder/../jsp/BottomNavInclude.jspf");
    _jspx_dependants.add("/workorder/../jsp/Footer.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key mapped to -1L, so the 17 paths give a map of 17 entries. The merge
    // function (a, b) -> a keeps the first value when two entries produce the same string. Without
    // it, toMap would throw IllegalStateException on a duplicate key.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * The container calls this before any request is served. Every pool must exist before a helper
   * calls get on it, or that helper fails with a NullPointerException.
   */
  public void _jspInit() {
    // Each pool is built from this servlet's configuration.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_styleId_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool, which lets its cached handlers release their own state. No helper may run
   * after this, because its pool has been released.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_form_styleId_onsubmit_action.release();
  }

  /**
   * Looks up one message key with arg0 set to an HTML image fragment. The handler comes from the
   * key_arg0 pool because it has that extra attribute set, and it is returned to that same pool.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    // The writer returned here is not kept. The tag writes through the page context that is set on
    // it below.
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f1.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag that is not nested inside another tag.
    _jspx_th_bean_005fmessage_005f1.setParent(null);

    _jspx_th_bean_005fmessage_005f1.setKey("sdp.advertise.bu.feature.header.msg4");
    _jspx_th_bean_005fmessage_005f1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
    // The tag has no body, so the result of doStartTag is ignored. Only doEndTag decides whether
    // the page goes on.
    _jspx_th_bean_005fmessage_005f1.doStartTag();
    // SKIP_PAGE makes the helper return true, and the caller then stops writing the page.
    if (_jspx_th_bean_005fmessage_005f1.doEndTag() == Tag.SKIP_PAGE)
        return true;
    // The handler goes back to its pool only on the path where the page continues.
    _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_005fmessage_005f1);
    return false;
  }

  /**
   * Writes the text for one message key with no arguments. It uses the key-only pool, which most
   * of the other helpers here also share.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f2.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f2.setParent(null);

    _jspx_th_bean_005fmessage_005f2.setKey("sdp.advertise.bu.feature.header.msg5");
    _jspx_th_bean_005fmessage_005f2.doStartTag();
    if (_jspx_th_bean_005fmessage_005f2.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f2);
    return false;
  }

  /**
   * Same pattern as the helper above, with the key for the password-change text.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f3.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f3.setParent(null);

    _jspx_th_bean_005fmessage_005f3.setKey("sdp.header.changepassword");
    _jspx_th_bean_005fmessage_005f3.doStartTag();
    if (_jspx_th_bean_005fmessage_005f3.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f3);
    return false;
  }

  /**
   * Helpers 5 and 6 look up the same key, and each one takes its own handler from the pool for the
   * duration of its call.
   */
  private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f5.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f5.setParent(null);

    _jspx_th_bean_005fmessage_005f5.setKey("scp.tab.organizeTab");
    _jspx_th_bean_005fmessage_005f5.doStartTag();
    if (_jspx_th_bean_005fmessage_005f5.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f5);
    return false;
  }

  private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f6.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f6.setParent(null);

    _jspx_th_bean_005fmessage_005f6.setKey("scp.tab.organizeTab");
    _jspx_th_bean_005fmessage_005f6.doStartTag();
    if (_jspx_th_bean_005fmessage_005f6.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f6);
    return false;
  }

  /**
   * Writes a hidden form field for the property "selectName". Its parent is the enclosing form tag
   * passed in by the caller, so it has to be called while that form is open.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fhidden_005f0.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_html_005fhidden_005f0.setProperty("selectName");
    _jspx_th_html_005fhidden_005f0.doStartTag();
    if (_jspx_th_html_005fhidden_005f0.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_005fhidden_005f0);
    return false;
  }

  /**
   * Writes a text input bound to the property "searchText". The form tag passed in is set as its
   * parent.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f0.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_html_005ftext_005f0.setProperty("searchText");
    _jspx_th_html_005ftext_005f0.setStyleClass("srchModule");
    // styleId sets the HTML id to "searchText", the same name the focus handler passes to
    // selecttxtfield, so the script can find the field by that id.
    _jspx_th_html_005ftext_005f0.setStyleId("searchText");
    _jspx_th_html_005ftext_005f0.setOnfocus("selecttxtfield('searchText')");
    _jspx_th_html_005ftext_005f0.setStyle("margin:0px;");
    _jspx_th_html_005ftext_005f0.doStartTag();
    if (_jspx_th_html_005ftext_005f0.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_005ftext_005f0);
    return false;
  }

  /**
   * A top-level message with a null parent, which writes the recent-items text.
   */
  private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f7.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f7.setParent(null);

    _jspx_th_bean_005fmessage_005f7.setKey("sdp.leftpanel.recentitems.message");
    _jspx_th_bean_005fmessage_005f7.doStartTag();
    if (_jspx_th_bean_005fmessage_005f7.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f7);
    return false;
  }

  /**
   * The form-nested message helpers set the caller's form tag as the parent. Where _jspService
   * calls them, it passes null for that argument, so the parent ends up null there too.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f9.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f9.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f9.setKey("scp.request.request.notLinked");
    _jspx_th_bean_005fmessage_005f9.doStartTag();
    if (_jspx_th_bean_005fmessage_005f9.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f9);
    return false;
  }

  /**
   * Repeats helper 9's key with its own handler from the same pool.
   */
  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f10.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f10.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f10.setKey("scp.request.request.notLinked");
    _jspx_th_bean_005fmessage_005f10.doStartTag();
    if (_jspx_th_bean_005fmessage_005f10.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f10);
    return false;
  }

  /**
   * Helpers 11 and 12 share one key, each rendering it separately.
   */
  private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f11.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f11.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f11.setKey("scp.request.refRequest");
    _jspx_th_bean_005fmessage_005f11.doStartTag();
    if (_jspx_th_bean_005fmessage_005f11.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f11);
    return false;
  }

  private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f12.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f12.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f12.setKey("scp.request.refRequest");
    _jspx_th_bean_005fmessage_005f12.doStartTag();
    if (_jspx_th_bean_005fmessage_005f12.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f12);
    return false;
  }

  /**
   * Helpers 13 and 14 both write the pop-up header key.
   */
  private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f13.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f13.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f13.setKey("scp.request.popUp.Header");
    _jspx_th_bean_005fmessage_005f13.doStartTag();
    if (_jspx_th_bean_005fmessage_005f13.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f13);
    return false;
  }

  private boolean _jspx_meth_bean_message_14(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f14.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f14.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f14.setKey("scp.request.popUp.Header");
    _jspx_th_bean_005fmessage_005f14.doStartTag();
    if (_jspx_th_bean_005fmessage_005f14.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f14);
    return false;
  }

  /**
   * Writes the restore-from-trash text, nested under the given form tag.
   */
  private boolean _jspx_meth_bean_message_15(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f15.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f15.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f15.setKey("scp.request.restore.from.trash");
    _jspx_th_bean_005fmessage_005f15.doStartTag();
    if (_jspx_th_bean_005fmessage_005f15.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f15);
    return false;
  }

  /**
   * Writes the label of the restore button; _jspService calls it between the button's opening and
   * closing tags.
   */
  private boolean _jspx_meth_bean_message_16(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f16.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f16.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f16.setKey("scp.requests.common.restore");
    _jspx_th_bean_005fmessage_005f16.doStartTag();
    if (_jspx_th_bean_005fmessage_005f16.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f16);
    return false;
  }

  /**
   * Writes the text that _jspService places right after the delete button.
   */
  private boolean _jspx_meth_bean_message_17(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f17.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f17.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f17.setKey("scp.request.delete.permanent.message");
    _jspx_th_bean_005fmessage_005f17.doStartTag();
    if (_jspx_th_bean_005fmessage_005f17.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f17);
    return false;
  }

  /**
   * Writes the label of the delete button in _jspService.
   */
  private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f18.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f18.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f18.setKey("sdp.common.delete");
    _jspx_th_bean_005fmessage_005f18.doStartTag();
    if (_jspx_th_bean_005fmessage_005f18.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f18);
    return false;
  }

  /**
   * Writes the loading text under the given parent tag.
   */
  private boolean _jspx_meth_bean_message_19(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f19.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f19.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f19.setKey("sdp.common.loading.message");
    _jspx_th_bean_005fmessage_005f19.doStartTag();
    if (_jspx_th_bean_005fmessage_005f19.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f19);
    return false;
  }

  /**
   * _jspService calls this helper twice, once for the title and once for the heading, so both show
   * the same text.
   */
  private boolean _jspx_meth_bean_message_20(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f20.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f20.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f20.setKey("scp.requests.restore.trashedrequests");
    _jspx_th_bean_005fmessage_005f20.doStartTag();
    if (_jspx_th_bean_005fmessage_005f20.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f20);
    return false;
  }

  /**
   * Writes the restore alert text under the given parent tag.
   */
  private boolean _jspx_meth_bean_message_21(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f21.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f21.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f21.setKey("scp.requests.restore.alert");
    _jspx_th_bean_005fmessage_005f21.doStartTag();
    if (_jspx_th_bean_005fmessage_005f21.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f21);
    return false;
  }

  /**
   * Writes the trash-deletion alert text under the given parent tag.
   */
  private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f22.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f22.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f22.setKey("scp.requests.trash.deletion.alertmessage");
    _jspx_th_bean_005fmessage_005f22.doStartTag();
    if (_jspx_th_bean_005fmessage_005f22.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f22);
    return false;
  }

  /**
   * Writes the delete-choice text under the given parent tag.
   */
  private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f23.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f23.setParent((Tag) _jspx_th_html_005fform_005f0);

    _jspx_th_bean_005fmessage_005f23.setKey("sdp.requests.listview.delete.choose");
    _jspx_th_bean_005fmessage_005f23.doStartTag();
    if (_jspx_th_bean_005fmessage_005f23.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f23);
    return false;
  }

  /**
   * A top-level message with a null parent, like the one that follows it.
   */
  private boolean _jspx_meth_bean_message_24(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f24.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f24.setParent(null);

    _jspx_th_bean_005fmessage_005f24.setKey("sdp.login.copyright2011");
    _jspx_th_bean_005fmessage_005f24.doStartTag();
    if (_jspx_th_bean_005fmessage_005f24.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f24);
    return false;
  }

  private boolean _jspx_meth_bean_message_25(PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f25.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f25.setParent(null);

    _jspx_th_bean_005fmessage_005f25.setKey("sdp.login.rights");
    _jspx_th_bean_005fmessage_005f25.doStartTag();
    if (_jspx_th_bean_005fmessage_005f25.doEndTag() == Tag.SKIP_PAGE)
        return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_005fmessage_005f25);
    return false;
  }

  /**
   * The trash of requests (WOListView.do?viewName=Trashed_Requests, forward trashView): the
   * requests moved there (Model), each opening the request, the checked ones brought back
   * (reqOperation restore) or deleted for good (deleteRequest), and the operation's result.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These are declared outside the try block so that the catch and finally blocks can use them.
    // They stay null if getPageContext fails.
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context opens its writer, so the UTF-8 charset
      // applies to everything written afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments give no error page, session support on, an 8192-character buffer and
      // automatic flushing. Output that has not yet been flushed from that buffer can still be
      // discarded in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      // _jspx_out keeps the page's writer so the catch block can clear it even if out has changed.
      _jspx_out = out;

      // The bundle is built from this request. Every bnd.getString call below resolves its key
      // through it.
      SDResourceBundle bnd = new SDResourceBundle(request);
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      // If the helper returns true, the method returns before writing anything else. The finally
      // block still releases the page context.
      if (_jspx_meth_bean_message_20(null, _jspx_page_context))
        return;
      out.write("</title>\n</head>\n<body>\n<h1>");
      if (_jspx_meth_bean_message_20(null, _jspx_page_context))
        return;
      out.write("</h1>\n");
      // Any non-null value shows the result paragraph. Only the exact string "failed" selects the
      // error key, so a value such as "done" or the Boolean TRUE shows the success text instead.
      if (request.getAttribute("operationState") != null) {
        out.write("<p id=\"operationState\">");
        // Calling equals on the literal compares by value, and it works for an attribute of any
        // type.
        out.print(bnd.getString("failed".equals(request.getAttribute("operationState")) ? "sdp.requests.viewrequest.defaulterrormsg" : "sdp.requests.operation.success"));
        out.write("</p>\n");
      }
      // If another type is stored under "Model", the cast throws ClassCastException, and the catch
      // block hands it to handlePageException.
      CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("Model");
      // A missing model and an empty model both show the empty-trash notice. Because || stops
      // early, getRowCount is never called on null.
      if (model == null || model.getRowCount() == 0) {
        out.write("<p id=\"noRequests\">");
        out.print(bnd.getString("sdp.requests.trash.empty"));
        out.write("</p>\n");
      } else {
        // The hidden viewName is posted along with whichever button is clicked, so the handler at
        // /WOListView.do receives the view name back with the form.
        out.write("<form name=\"WorkOrderListForm\" method=\"post\" action=\"/WOListView.do\">\n<input type=\"hidden\" name=\"viewName\" value=\"Trashed_Requests\">\n<table id=\"trashedRequests\">\n<tr><th></th>");
        // Each pair holds a model column name and a header key. Position matters: index 0 is
        // rendered as the ID link, and the last index is rendered as a date.
        String[][] columns = { { "RequestID", "sdp.requests.common.requestid" }, { "Title", "sdp.requests.common.title" },
            { "Requester", "sdp.requests.common.reqname" }, { "Status", "sdp.requests.common.status" }, { "CreatedDate", "sdp.requests.common.createddate" } };
        // These header cells follow the empty header cell above the checkbox column, so the header
        // has one more cell than columns, six in all.
        for (int j = 0; j < columns.length; j++) {
          out.write("<th>");
          out.print(bnd.getString(columns[j][1]));
          out.write("</th>");
        }
        out.write("</tr>\n");
        // The user ID is fetched once, before the loop, and used to format the date in every row.
        Long userID = ServiceDeskUtil.getInstance().getUserId();
        for (int row = 0; row < model.getRowCount(); row++) {
          // The ID is read once per row and used for the checkbox value, the link target and the
          // link text.
          Object woID = model.getValueAt(row, model.findColumn("RequestID"));
          // Every checkbox has the name "checkbox", so the form posts one value per checked row,
          // for example checkbox=12&checkbox=15 when two rows are checked.
          out.write("<tr><td><input type=\"checkbox\" name=\"checkbox\" value=\"" + woID + "\"></td>");
          for (int j = 0; j < columns.length; j++) {
            Object value = model.getValueAt(row, model.findColumn(columns[j][0]));
            out.write("<td>");
            // Column 0 is written as a link to the view page for woID instead of as the model's
            // own cell value.
            if (j == 0) {
              out.write("<a href=\"/WorkOrder.do?woMode=viewWO&amp;woID=" + woID + "\">" + woID + "</a>");
            } else if (j == columns.length - 1 && value instanceof Number) {
              // The value is formatted with the pattern "dd MMM yyyy, HH:mm:ss" for the user
              // fetched before the loop.
              out.print(ServiceDeskUtil.getTimeAsString(userID, Long.valueOf(((Number) value).longValue()), "dd MMM yyyy, HH:mm:ss", "-"));
            } else {
              // Null cells print "-". Other values are converted to strings and HTML-encoded
              // before they are written, so markup characters in a title such as "<b>" appear as
              // text.
              out.print(value == null ? "-" : xssEncoder.encodeHTML(value.toString()));
            }
            out.write("</td>");
          }
          out.write("</tr>\n");
        }
        // Each button submits its own name and value, so the server sees reqOperation=restore or
        // deleteRequest=Delete depending on which one was clicked, never both at once.
        out.write("</table>\n<p><button type=\"submit\" name=\"reqOperation\" value=\"restore\">");
        // The restore label comes from helper 16, with a null parent tag.
        if (_jspx_meth_bean_message_16(null, _jspx_page_context))
          return;
        out.write("</button>\n<button type=\"submit\" name=\"deleteRequest\" value=\"Delete\">");
        if (_jspx_meth_bean_message_18(null, _jspx_page_context))
          return;
        out.write("</button> ");
        // Writes a message after the delete button, still inside the paragraph that holds both
        // buttons.
        if (_jspx_meth_bean_message_17(null, _jspx_page_context))
          return;
        out.write("</p>\n</form>\n");
      }
      // The back link is written in both branches, after either the empty-trash notice or the
      // form.
      out.write("<p><a href=\"/WOListView.do\">");
      out.print(bnd.getString("sdp.requests.viewrequest.backtolist"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag chose to end the page, so it is ignored. Any other throwable
      // is passed on as a page error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Unflushed output is cleared so the error output is not appended to a half-written page.
        // A failure to clear it is ignored so that the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // handlePageException forwards to the error page if one is configured and otherwise
        // rethrows the error to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns after a helper reports SKIP_PAGE, so
      // the context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
