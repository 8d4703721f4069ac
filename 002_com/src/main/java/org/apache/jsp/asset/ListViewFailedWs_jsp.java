package org.apache.jsp.asset;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ListViewFailedWs_jsp extends HttpJspBase
    implements JspSourceDependent {
    
    /**
     * Set once per page instance, so every request served by this instance shares the same object.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    private static Vector _jspx_dependants;

    /**
     * A pooled handler is reused only for tags with exactly this attribute set.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
    private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_html_option_value;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

    static {
        // The capacity of 13 matches the 13 paths added below, so adding a path without raising it
        // only causes the Vector to grow.
        _jspx_dependants = new Vector(13);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/asset/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/asset/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
        _jspx_dependants.add("/kbase/SolutionLeft.jspf");
        _jspx_dependants.add("/asset/WSActionsInclude.jspf");
        _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
        _jspx_dependants.add("/jsp/RecentItems.jspf");
        _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
        _jspx_dependants.add("/asset/../asset/ListViewRange.jspf");
        _jspx_dependants.add("/asset/../jsp/Footer.jspf");
    }

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Creates one pool per tag and attribute-set pair from the servlet config. Every pool must
     * exist before any request renders a tag, and each pool made here needs a matching release in
     * _jspDestroy.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Calling this before _jspInit would throw a NullPointerException, because the pool fields
     * would still be null.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
    }
}
