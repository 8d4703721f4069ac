package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class ViewVendorAssets_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * This is fetched once per page instance and shared by all requests.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    /**
     * The container checks these included files for changes to decide when to rebuild this page,
     * so the list must match the page's includes exactly. The capacity of 10 matches the ten
     * entries added below.
     */
    private static java.util.Vector _jspx_dependants = new java.util.Vector(10);

    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/setup/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
        _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
        _jspx_dependants.add("/setup/ViewVendorDashboard.jspf");
        _jspx_dependants.add("/setup/VendorDetailsTabHeader.jspf");
        _jspx_dependants.add("/setup/ViewVendorAssetsIncludes.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    }

    /**
     * Each pool reuses handlers for one tag with one exact attribute set, so a new attribute
     * combination needs its own pool.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;

    /**
     * This must run before any request, since rendering reads these pools.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Every pool created in _jspInit must be released here, or its pooled handlers outlive the
     * page.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_bean_message_key_nobody.release();
    }
}
