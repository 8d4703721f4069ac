package org.apache.jsp.space;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page servlet for the space list view. Implementing JspSourceDependent lets the container find
 * the included files listed below.
 */
public final class SpaceListView_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * Set once per servlet instance, so every request to this page shares the same object.
     */
    SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

    /**
     * Sized for the seven included files added below.
     */
    private static Vector _jspx_dependants = new Vector<>(7);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/Locate.jsp");
        _jspx_dependants.add("/jsp/Search.jspf");
        _jspx_dependants.add("/asset/OperationStatus.jspf");
        _jspx_dependants.add("/jsp/Footer.jspf");
    }

    /**
     * The container checks these paths for changes to decide whether this page must be rebuilt.
     * The list is returned as is, not copied.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus;

    /**
     * Each pool serves one tag with one exact attribute set, as its name spells out. All must
     * exist before the first request, or tag lookups fail on null.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
     	_jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody= TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus= TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit; any pool added there must also be released here.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
     	_jspx_tagPool_html_text_value_styleClass_style_property_onfocus_onblur_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onfocus.release();
    }
}
