package org.apache.jsp.activity;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet for the activity/EventDef page. Implementing JspSourceDependent lets the container check
 * the listed fragments when deciding whether this page is stale.
 */
public final class EventDef_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static Vector<String> _jspx_dependants;

  static {
    // Capacity 14 matches the 14 fragments added below. Adding more only grows the Vector. Paths
    // containing "/../" keep the form in which each include was resolved relative to its including
    // file.
    _jspx_dependants = new Vector<String>(14);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
    _jspx_dependants.add("/activity/../jsp/Header.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/activity/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/activity/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/activity/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/activity/../activity/ModuleEventDefInclude.jspf");
    _jspx_dependants.add("/activity/../jsp/Footer.jspf");
  }

  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_scope_focus_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg1_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Runs once before any request is served, so each pool exists before the page body uses it.
   * There is one pool per distinct tag and attribute set, because a pooled handler is reused only
   * for the same attributes. "nobody" marks tags with an empty body.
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
    _jspx_tagPool_html_form_scope_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Every pool created in _jspInit must be released here. A pool left out would keep its cached
   * handlers without calling their release().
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
    _jspx_tagPool_html_form_scope_focus_action.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_property_nobody.release();
    _jspx_tagPool_html_textarea_styleId_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleId_styleClass_property_nobody.release();
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody.release();
    _jspx_tagPool_html_submit_styleId_styleClass_style_property_nobody.release();
  }

}
