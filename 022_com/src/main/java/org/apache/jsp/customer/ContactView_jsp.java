package org.apache.jsp.customer;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Page servlet for the contact view. getDependants and the tag handler pools below depend on
 * _jspInit running before any request and _jspDestroy running last.
 */
public final class ContactView_jsp extends HttpJspBase implements JspSourceDependent {

  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 17 matches the number of entries added below, so adding a fragment
    // here means raising it too. Past that, the Vector simply grows.
    _jspx_dependants = new java.util.Vector(17);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    // Paths stay relative to the including file and are not normalized, so the same fragment can
    // appear under a longer path.
    _jspx_dependants.add("/customer/../jsp/Header.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/customer/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/customer/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/customer/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/customer/ContactRequestInclude.jspf");
    _jspx_dependants.add("/customer/RequestTitleDisplay.jspf");
    _jspx_dependants.add("/customer/../activity/ActivityTaskInclude.jspf");
    _jspx_dependants.add("/customer/../activity/ActivityEventInclude.jspf");
    _jspx_dependants.add("/customer/../jsp/Footer.jspf");
  }

  /**
   * Each pool holds reusable handlers for one tag with one fixed attribute set. Tags that differ
   * only in their attributes need their own pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_columns;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_header_headerName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_cell_columnName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;


  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Every pool field must be assigned here. Otherwise the matching release() in _jspDestroy throws
   * NullPointerException, as would any use of the pool while serving a request.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Must name exactly the pools created in _jspInit. A pool left out keeps its handlers until the
   * instance is discarded.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }
}
