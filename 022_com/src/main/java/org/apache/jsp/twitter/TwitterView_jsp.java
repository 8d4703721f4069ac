package org.apache.jsp.twitter;

import org.apache.jasper.runtime.TagHandlerPool;

public final class TwitterView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of every fragment this page includes. Under JspSourceDependent, Jasper checks these for
   * changes to decide when the page must be rebuilt.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool holds handlers for one tag with one exact set of attributes, so handlers are reused
   * only between uses with that same set.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;

  static {
    // The starting capacity of 14 matches the 14 paths added below.
    _jspx_dependants = new java.util.Vector(14);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/twitter/../jsp/Header.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/twitter/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/twitter/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/twitter/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/twitter/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/twitter/DirectMsgInclude.jspf");
    _jspx_dependants.add("/twitter/../jsp/Footer.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    // All pools are created here, before any request. _jspDestroy assumes every one is non-null,
    // so a pool added here must also be released there.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
  }

}
