package org.apache.jsp.kbase;

import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ImportSolutioncheck_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Initial capacity 24 matches the 24 paths added below, so the Vector starts at the right
     * size; more entries simply make it grow.
     */
    private static Vector _jspx_dependants = new Vector(24);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
        _jspx_dependants.add("/kbase/ConstructTopicHierarchy.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/topLinks.jspf");
        _jspx_dependants.add("/jsp/it360_topLinks.jspf");
        _jspx_dependants.add("/dc/dcdroplist.jspf");
        _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
        _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
        // Kept as written; it resolves to /jsp/Leftnav.jspf.
        _jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/workorder/ReqQuickCreate.jspf");
        _jspx_dependants.add("/jsp/LeftNavBoxStart.jspf");
        _jspx_dependants.add("/workorder/MSPQuickCreateInclude.jspf");
        _jspx_dependants.add("/jsp/LeftNavBoxEnd.jspf");
        _jspx_dependants.add("/asset/WSActionsInclude.jspf");
        _jspx_dependants.add("/kbase/TopicsTreeView.jspf");
        _jspx_dependants.add("/jsp/Search.jspf");
        _jspx_dependants.add("/jsp/RecentItems.jspf");
        _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
        _jspx_dependants.add("/jsp/CMDBLeftNav.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionCheckForm.jspf");
        _jspx_dependants.add("/kbase/ImportXLSSolutionHeader.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionXlsLoadingDiv.jspf");
    }

    /**
     * One pool per tag and attribute combination named in the field, so handlers are reused only
     * for the same set of attributes.
     */
    private TagHandlerPool _jspx_tagPool_msp_isMSP;
    private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
    private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
    private TagHandlerPool _jspx_tagPool_logic_notEqual_value_property_name;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

    /**
     * Returns the shared static Vector itself, not a copy, so a caller's change affects every
     * instance.
     */
    public List getDependants() {
        return (_jspx_dependants);
    }

    /**
     * Every pool must be created here before the page is served; a pool field left out here is
     * null at first use and throws NullPointerException.
     */
    public void _jspInit() {
        _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notEqual_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Must release exactly the pools created in _jspInit; a pool left out here keeps its pooled
     * handlers unreleased.
     */
    public void _jspDestroy() {
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_form_onsubmit_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
        _jspx_tagPool_logic_iterate_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_logic_equal_value_property_name.release();
        _jspx_tagPool_logic_notEqual_value_property_name.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
    }

}
