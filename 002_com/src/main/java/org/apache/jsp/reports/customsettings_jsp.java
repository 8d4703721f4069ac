package org.apache.jsp.reports;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class customsettings_jsp extends HttpJspBase implements JspSourceDependent {

/**
 * One servlet instance serves every request, so this field is shared by concurrent requests and
 * must not hold per-request state.
 */
SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();


	
  /**
   * Paths of the fragments this page includes; Jasper checks them to decide whether the page must
   * be recompiled.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 11 matches the eleven paths added below; adding more only grows the
    // vector.
    _jspx_dependants = new java.util.Vector(11);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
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

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool reuses handlers for one tag with one exact attribute set, so a tag used with a new
   * attribute combination needs its own pool here.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Every pool opened in _jspInit must be released here, or its handlers are never released.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_maxlength_nobody.release();
    _jspx_tagPool_html_text_styleId_size_property_onkeyup_nobody.release();
  }

}
