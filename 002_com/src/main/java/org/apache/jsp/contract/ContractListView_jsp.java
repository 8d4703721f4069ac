package org.apache.jsp.contract;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ContractListView_jsp extends HttpJspBase implements JspSourceDependent
{
  /**
   * This is made once per servlet instance, and that instance serves concurrent requests.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil ();
  /**
   * The container reads these paths through getDependants to tell when an included fragment has
   * changed and the page must be rebuilt.
   */
  private static java.util.Vector _jspx_dependants;
  static {
    // The capacity of 12 matches the paths added below. Adding one more only makes the Vector
    // grow.
    _jspx_dependants = new java.util.Vector<String>( 12 );
    _jspx_dependants.add ( "/jsp/SDPIncludes.jspf" );
    _jspx_dependants.add ( "/jsp/HelpdeskIncludes.jspf" );
    // Paths under "/contract/../" resolve against this page's own directory.
    _jspx_dependants.add ( "/contract/../jsp/Header.jspf" );
    _jspx_dependants.add ( "/jsp/Locate.jsp" );
    _jspx_dependants.add ( "/contract/../jsp/Leftnav.jspf" );
    _jspx_dependants.add ( "/jsp/ReportHomeLeftPage.jspf" );
    _jspx_dependants.add ( "/kbase/SolutionLeft.jspf" );
    _jspx_dependants.add ( "/asset/WSActionsInclude.jspf" );
    _jspx_dependants.add ( "/usermanagement/UserActionInclude.jspf" );
    _jspx_dependants.add ( "/jsp/RecentItems.jspf" );
    _jspx_dependants.add ( "/contract/../asset/OperationStatus.jspf" );
    _jspx_dependants.add ( "/contract/../jsp/Footer.jspf" );
  }

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Each pool holds one tag with one fixed set of attributes, as its name spells out.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  /**
   * The pools must exist before any request reuses tag handlers.
   */
  public void _jspInit()
  {
    _jspx_tagPool_bean_message_key_arg0_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick= TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick= TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Every pool created in _jspInit is released here. A new pool field needs a line in both
   * methods.
   */
  public void _jspDestroy()
  {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }
}
