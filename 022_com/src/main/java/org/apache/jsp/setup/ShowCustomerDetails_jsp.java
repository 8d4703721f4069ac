package org.apache.jsp.setup;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ShowCustomerDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments this page includes, kept so the container can tell when one of them
   * changes and reload the page. Entries with "../" resolve relative to /setup, so moving this
   * page changes what they point to.
   */
  private static Vector _jspx_dependants;

  static {
    // Initial capacity 9 matches the nine entries added below; adding more only grows the vector.
    _jspx_dependants = new Vector(9);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/setup/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
  }

  /**
   * One pool per tag and attribute combination, because a pooled handler is only reused for the
   * same set of attributes. A new combination needs its own field here, in _jspInit and in
   * _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody;

  /**
   * Returns the same static vector on every call, so all instances and callers share it.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Every pool must exist before the first request uses its tag. Pools are built from this
   * servlet's config, so they cannot be created in field initializers before the config is set.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, one call per field. A pool added there but left out
   * here is never released. If _jspInit did not run, the fields are still null and these calls
   * fail.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_text_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_text_title_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_text_title_styleClass_style_property_maxlength_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_value_title_styleId_styleClass_style_property_onclick_nobody.release();
  }

}
