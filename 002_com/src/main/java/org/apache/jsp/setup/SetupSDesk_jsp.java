package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;

import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Servlet for the setup page. Tag handler pools live per instance, while the list of included
 * resources is static and shared by all instances.
 */
public final class SetupSDesk_jsp extends org.apache.jasper.runtime.HttpJspBase implements JspSourceDependent {

	/**
	 * Obtained once when this page instance is created, not per request, so every request served
	 * by this instance shares the same object.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    // Resource files included by this page.
    private static java.util.Vector _jspx_dependants;

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    // Per-page pool of reusable tag handler instances.
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_password_styleClass_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_style_property;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_property_disabled_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

    static {
        // The initial capacity of 10 matches the ten paths added below. Paths are relative to the
        // web application root, with their "../" segments kept as written.
        _jspx_dependants = new java.util.Vector(10);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/setup/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
        _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
        _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
        _jspx_dependants.add("/setup/../workorder/NonLoginReqFormInclude.jsp");
        _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    }

    /**
     * Creates one pool per tag and attribute combination, as each field name lists, before any
     * request can take a handler from them. A new combination needs its own field, an entry here
     * and a release in _jspDestroy.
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
        _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_password_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_reset_titleKey_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_property_disabled_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit. A pool added there must also be released here. If
     * _jspInit never ran, the first release call fails with a NullPointerException.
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
        _jspx_tagPool_html_checkbox_titleKey_styleId_styleClass_property_onclick_nobody.release();
        _jspx_tagPool_html_text_styleClass_property_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_property.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_html_password_styleClass_property_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
        _jspx_tagPool_html_reset_titleKey_styleClass_style_property.release();
        _jspx_tagPool_html_text_property_disabled_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    }
}
