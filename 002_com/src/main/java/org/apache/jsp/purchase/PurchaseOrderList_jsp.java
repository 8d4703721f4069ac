package org.apache.jsp.purchase;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class PurchaseOrderList_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Set once per servlet instance and then shared by every request that instance serves.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    private static Vector _jspx_dependants;
    
    static {            
    	// The capacity of 12 matches the twelve paths added below. Keep it in step when a path is
    	// added or removed.
    	_jspx_dependants = new Vector(12);
        // The container checks these included files and rebuilds the page when any of them
        // changes. Each path must match its include exactly.
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
   _jspx_dependants.add("/purchase/../jsp/Header.jspf");
   _jspx_dependants.add("/jsp/Locate.jsp");
   _jspx_dependants.add("/purchase/../jsp/Leftnav.jspf");
   _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
   _jspx_dependants.add("/kbase/SolutionLeft.jspf");
   _jspx_dependants.add("/asset/WSActionsInclude.jspf");
   _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
   _jspx_dependants.add("/jsp/RecentItems.jspf");
  _jspx_dependants.add("/purchase/../asset/OperationStatus.jspf");
  _jspx_dependants.add("/purchase/../jsp/Footer.jspf");
    }

  /**
   * Each pool serves exactly one tag with one attribute set. A new tag or attribute combination
   * needs its own field, created in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Every pool created in _jspInit must be released here. Calling this before _jspInit leaves the
   * fields null and fails on the first release.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
  }

}
