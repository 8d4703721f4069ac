package org.apache.jsp.setup;

/**
 * Records the files this page depends on, and creates and releases the pools
 * of tag handlers the page reuses.
 */
public final class NotificationRules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 9 matches the nine paths added below, so adding a path without raising it only
    // makes the Vector grow.
    _jspx_dependants = new java.util.Vector(9);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    // The ".." segments resolve back into /setup, so these name files in the same folder as the
    // page.
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/../setup/UnifiedLeftNav.jspf");
    _jspx_dependants.add("/setup/OperationStatusInclude.jspf");
    _jspx_dependants.add("/setup/NotificationRulesListInclude.jspf");
    _jspx_dependants.add("/setup/SolutionNotifications.jsp");
    _jspx_dependants.add("/setup/ActivityNotifications.jsp");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
  }

  /**
   * Each pool serves one tag with exactly one attribute set, so a new attribute combination needs
   * its own field here, in _jspInit and in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_target_styleClass_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;

  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Every pool used by the page must be created here before any request is served.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Release exactly the pools created in _jspInit; a field missed there is still null and throws
   * here, and one missed here keeps its handlers unreleased.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_target_styleClass_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_readonly_property_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleClass_property_disabled_nobody.release();
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.release();
  }
}
