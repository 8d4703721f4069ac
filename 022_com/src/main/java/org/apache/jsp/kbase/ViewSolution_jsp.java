package org.apache.jsp.kbase;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet for the knowledge-base solution view page. Its tag handler pools live from _jspInit to
 * _jspDestroy.
 */
public final class ViewSolution_jsp extends HttpJspBase implements
        JspSourceDependent {

    /**
     * Jasper checks these included fragments for changes, so any fragment added to the page must
     * also be listed here.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Each pool serves one tag together with its exact attribute set, so handlers are only reused
     * for identical tag usages.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
    }

    /**
     * Must release every pool created in _jspInit so that pooled handlers are discarded when the
     * servlet is destroyed.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
                .release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick
                .release();
        _jspx_tagPool_logic_present_scope_name.release();
    }

    private static Vector _jspx_dependants;

    static {
        // The capacity of 12 matches the number of paths added below.
        _jspx_dependants = new Vector(12);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserCredentials.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserLoginInformation.jspf");
        _jspx_dependants.add("/jsp/../jsp/SearchAll.jspf");
        _jspx_dependants.add("/jsp/../jsp/UserNotifications.jspf");
        _jspx_dependants.add("/kbase/../setup/OperationStatusInclude.jspf");
        _jspx_dependants.add("/kbase/SolutionDetails.jspf");
        _jspx_dependants.add("/kbase/SolutionActions.jspf");
        _jspx_dependants.add("/kbase/../kbase/MakeSolutionActive.jspf");
        _jspx_dependants.add("/jsp/Footer.jspf");
    }

    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;

}
