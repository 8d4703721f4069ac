package org.apache.jsp.workorder;

import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class TrashedWorkOrderListView_jsp extends HttpJspBase implements JspSourceDependent {
  /**
   * Capacity 17 matches the 17 include paths added below, so the Vector never grows; update both
   * together when an include is added or removed.
   */
  private static Vector _jspx_dependants = new Vector(17);

  /**
   * One pool per tag and attribute-set combination; the field name lists the tag and its
   * attributes, so a new combination needs its own field.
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
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    // Paths stay relative to this page's folder, so "/workorder/../jsp/Header.jspf" names
    // "/jsp/Header.jspf"; nested includes stack further "../" steps.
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
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Every pool is bound to this servlet's config; a pool created here must also be released in
   * _jspDestroy.
   */
  public void _jspInit() {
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
   * Assumes _jspInit has run, since each field is dereferenced without a null check.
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

}
