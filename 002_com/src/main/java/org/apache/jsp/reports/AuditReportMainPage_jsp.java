package org.apache.jsp.reports;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

public final class AuditReportMainPage_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Instance field, so every request served by this servlet instance shares one object. It is
 * fetched when the instance is constructed, which happens before _jspInit runs.
 */
SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Static, so it is filled once when the class loads and is shared by all instances.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 11 matches the eleven paths added below. Adding more paths only
    // makes the Vector grow.
    _jspx_dependants = new java.util.Vector(11);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    // The "../" steps out of /reports, so this path points into /jsp.
    _jspx_dependants.add("/reports/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/reports/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/reports/../jsp/Footer.jspf");
  }

  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_radio_value_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool is built from this servlet's config. This must finish before any request uses a
   * pool, and each pool created here also needs a matching release in _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit. A pool added there but not here is never released. If
   * _jspInit never ran, these fields are null and the first release call throws a
   * NullPointerException.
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
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_radio_value_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_radio_value_property_onclick_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
  }

}
