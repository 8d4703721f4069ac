package org.apache.jsp.jsp;

/**
 * Serves the search results page. Keeps the list of dependent include files,
 * and creates and releases the tag handler pools.
 */
public final class SearchResultsPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 17 matches the seventeen paths added below, so the vector never has to
    // grow.
    _jspx_dependants = new java.util.Vector(17);
    // The paths keep their "../" segments as written. Adding or removing an include means updating
    // this list.
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/jsp/../jsp/SearchLeftNav.jspf");
    _jspx_dependants.add("/jsp/../jsp/SearchResultList.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchRequestListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchAccountListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchContactListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../kbase/SearchSolutionListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../contract/SearchContractListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../product/SearchProductListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/../workorder/SearchArcRequestListInclude.jspf");
    _jspx_dependants.add("/jsp/../jsp/Footer.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_name;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Needs the servlet config, so it can only run once that config is set. Each pool is keyed by
   * one tag and attribute combination, and a pool added here needs a matching release in
   * _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit. If _jspInit never ran, these fields are still null
   * and the first release throws a NullPointerException.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_present_name.release();
  }

}
