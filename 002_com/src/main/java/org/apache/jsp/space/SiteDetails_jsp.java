package org.apache.jsp.space;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for site details. Every tag pool field is created in _jspInit and released in
 * _jspDestroy, so a new pool field needs a line in both methods.
 */
public final class SiteDetails_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Set once for each servlet instance, not per request. The container sends concurrent requests
	 * through the same instance, so every request shares this one object.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Paths of the fragments and pages this page includes. The JSP container checks them to decide
   * whether the page must be reloaded after one of them changes.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool serves one tag with exactly one attribute set, because pooled handlers are reused
   * only for identical attributes. That is why the same tag appears here under several names.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onchange;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  static {
    // The initial capacity of 10 matches the ten entries below. Adding more only grows the vector.
    _jspx_dependants = new java.util.Vector(10);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/WizardHeader.jspf");
    _jspx_dependants.add("/asset/OperationStatus.jspf");
    _jspx_dependants.add("/space/SiteDetailsInclude.jspf");
    _jspx_dependants.add("/setup/Helpcard.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before any request uses a tag, since every pool field is null until it does. It
   * relies on getServletConfig, so it only works after the servlet has been initialised with its
   * config.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every handler held by each pool. If _jspInit never ran, the first call fails with a
   * NullPointerException.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_property_onchange.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }

}
