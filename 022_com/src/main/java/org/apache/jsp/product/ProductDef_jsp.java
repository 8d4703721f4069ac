package org.apache.jsp.product;

import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for the product definition form. It renders through pooled tag handlers and reports
 * the fragments it includes, so the container can tell when the page is out of date.
 */
public final class ProductDef_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by every instance. The initial capacity of 13 matches the 13 paths added below, so
     * the Vector never grows.
     */
    private static Vector  _jspx_dependants = new Vector(13);
    /**
     * One pool per distinct tag and attribute set; the field name spells out both. Handlers are
     * reused only by tags with the same attribute set, so a tag with one more or one fewer
     * attribute needs its own pool.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_focus_action;
    private TagHandlerPool _jspx_tagPool_c_if_test;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
    private TagHandlerPool _jspx_tagPool_html_option_value;
    private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
        _jspx_dependants.add("/product/../jsp/Header.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserCredentials.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserLoginInformation.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/SearchAll.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserNotifications.jspf");
        _jspx_dependants.add("/product/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/Views.jspf");
        _jspx_dependants.add("/product/../jsp/../kbase/SolutionLeftPanel.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/RecentItems.jspf");
        _jspx_dependants.add("/product/../jsp/Footer.jspf");
    }

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Runs once per instance, when the servlet is initialised. Pools are created here rather than
     * at declaration because getServletConfig() returns a usable config only after initialisation.
     * Every pool declared above must be created here; a missing one throws a NullPointerException
     * on first use.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_value_title_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Every pool created in _jspInit must be released here so its cached handlers are freed. This
     * assumes _jspInit has run: a pool that was never created throws a NullPointerException, and
     * the release calls after it are skipped.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_html_form_focus_action.release();
        _jspx_tagPool_c_if_test.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_select_value_title_styleClass_property.release();
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody.release();
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    }

}
