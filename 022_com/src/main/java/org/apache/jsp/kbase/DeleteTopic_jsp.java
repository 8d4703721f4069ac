package org.apache.jsp.kbase;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Raw Vector and List types are used below; this suppresses the unchecked warnings they raise.
 */
@SuppressWarnings("unchecked")
public final class DeleteTopic_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Fragments statically included into this page. Jasper reads them through getDependants so that
   * a change to any of them causes this page to be recompiled.
   */
  private static Vector _jspx_dependants;

  static {
    // Initial capacity matches the 13 entries below; adding more only makes the Vector grow.
    _jspx_dependants = new Vector(13);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/kbase/../jsp/Header.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/kbase/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/kbase/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/kbase/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/kbase/../jsp/Footer.jspf");
  }

  /**
   * One pool per distinct tag and attribute set. A pooled handler is reused only by tags with
   * exactly that set of attributes.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private TagHandlerPool _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_style_size_property;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value_styleClass;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property;

  /**
   * Returns the shared static Vector itself, so a caller that modifies it changes the list for
   * every instance.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Every pool created here must also be released in _jspDestroy, so adding a pool takes a line in
   * both methods.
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
    _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_size_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value_styleClass = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Assumes _jspInit has run. A null pool throws here, and the pools after it are left unreleased.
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
    _jspx_tagPool_html_checkbox_titleKey_property_onclick_nobody.release();
    _jspx_tagPool_html_select_style_size_property.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value_styleClass.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property.release();
  }

}
