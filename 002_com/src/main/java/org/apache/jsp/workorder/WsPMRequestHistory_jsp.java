package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public final class WsPMRequestHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * This is set once per instance at construction and shared by all requests to it.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 17 matches the included fragments listed below. Adding more only grows the
    // vector.
    _jspx_dependants = new java.util.Vector(17);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/asset/assetBreadCrumb.jspf");
    _jspx_dependants.add("/asset/WSRightPanel.jspf");
    _jspx_dependants.add("/asset/ViewResourcesDashboard.jspf");
    _jspx_dependants.add("/asset/WSDetailTabHeader.jspf");
    _jspx_dependants.add("/workorder/WsPMRequestInclude.jspf");
    _jspx_dependants.add("/asset/LastScannedInclude.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /**
   * There is one pool per tag and attribute combination, and the field name lists that
   * combination. Handlers are reused only among tags with the same attribute set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }
  /**
   * Runs once before the page serves requests. The tag pools must exist by then, because each
   * request borrows handlers from them.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool that _jspInit created. A pool added there needs a matching release here.
   * Each call relies on _jspInit having run, since an unset pool field is null and throws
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
    _jspx_tagPool_html_hidden_property_nobody.release();
  }

}
