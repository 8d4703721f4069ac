package org.apache.jsp.space;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.TagHandlerPool;

public final class RegionDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Fetched once when this page instance is built and then shared by every request the instance
 * serves, not looked up per request.
 */
SDAuthorizationUtil sdAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();

/**
 * The capacity of 10 matches the ten entries added below; adding more entries only makes the
 * Vector grow.
 */
private static Vector _jspx_dependants = new Vector(10);

// Static and included files this page is compiled from
static {
  _jspx_dependants.add("/jsp/SDPIncludes.jspf");
  _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
  _jspx_dependants.add("/jsp/Header.jspf");
  _jspx_dependants.add("/jsp/Locate.jsp");
  _jspx_dependants.add("/setup/LeftNav.jspf");
  _jspx_dependants.add("/setup/WizardHeader.jspf");
  _jspx_dependants.add("/asset/OperationStatus.jspf");
  _jspx_dependants.add("/space/RegionDetails.jspf");
  _jspx_dependants.add("/setup/Helpcard.jspf");
  _jspx_dependants.add("/jsp/Footer.jspf");
}

/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
public java.util.Map<String, Long> getDependants() {
  return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
}

/**
 * Each pool reuses handler instances for one tag with one exact set of attributes, which is why
 * the same tag appears under several pools.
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
private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody;
private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_nobody;
private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;
private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick;
private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

/**
 * Runs once before any request is served. Every pool released in _jspDestroy must be created here,
 * or its release() call throws a NullPointerException, so a new pool field needs a line in both
 * methods.
 */
public void _jspInit() {
  _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_text_styleClass_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_textarea_styleClass_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_reset_titleKey_styleClass_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
}

/**
 * Called once when the container takes the page out of service; it releases the tag handlers each
 * pool holds, and no pool may be used afterwards.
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
  _jspx_tagPool_html_text_styleClass_property_onchange_nobody.release();
  _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.release();
  _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
  _jspx_tagPool_html_reset_titleKey_styleClass_onclick.release();
  _jspx_tagPool_html_button_titleKey_styleClass_style_property_onclick.release();
  _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
  _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
}


}
