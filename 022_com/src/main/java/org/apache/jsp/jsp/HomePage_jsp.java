package org.apache.jsp.jsp;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Serves the home page, which pulls in the header, summary panels, reports and footer listed in
 * the dependency table below.
 */
public final class HomePage_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static Vector _jspx_dependants;

  static {
    // The capacity of 18 matches the number of paths added below. Keep both in step when an
    // include is added or removed.
    _jspx_dependants = new Vector(18);
    // The container checks these paths for changes to decide when this page is stale. Paths
    // containing "../" are kept exactly as they were written in the include directives.
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/jsp/../jsp/SummaryPage.jspf");
    _jspx_dependants.add("/jsp/../activity/TasksSummary.jsp");
    _jspx_dependants.add("/jsp/TaskAlternate.jspf");
    _jspx_dependants.add("/jsp/../home/AnnouncementView.jspf");
    _jspx_dependants.add("/jsp/../presence/OnLineTechnician.jspf");
    _jspx_dependants.add("/jsp/../presence/CalenderEvents.jspf");
    _jspx_dependants.add("/reports/StatusReportsByType.jsp");
    _jspx_dependants.add("/reports/ReportsByTime.jsp");
    _jspx_dependants.add("/jsp/ContractSummaryPage.jspf");
    _jspx_dependants.add("/jsp/ContactSummaryPage.jspf");
    _jspx_dependants.add("/jsp/../jsp/Footer.jspf");
  }

  /**
   * Each pool holds tag handlers for one tag with one exact attribute set, named in the field. A
   * handler is reused only for that same attribute combination.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_scope_action;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_name;

  /**
   * Returns the shared static list itself, so every instance sees the same entries.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Every pool is bound to this page's servlet config. A pool added here must also be released
    // in _jspDestroy.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_scope_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the pooled handlers when the page is unloaded. This assumes _jspInit ran first, so
    // no pool is null.
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_scope_action.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_logic_equal_value_name.release();
  }

}
