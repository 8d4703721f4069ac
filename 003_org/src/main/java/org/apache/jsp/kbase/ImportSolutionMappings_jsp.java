package org.apache.jsp.kbase;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ImportSolutionMappings_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Initial capacity 29 equals the number of paths the static block adds, so the vector never
     * grows. Keep both in step when adding or removing an include.
     */
    private static Vector _jspx_dependants = new Vector(29);

    /**
     * Jasper checks these paths for changes so that editing any included fragment makes this page
     * get rebuilt. The shared static vector itself is returned, so callers must not modify it.
     */
    public List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Each pool holds reusable handlers for one tag with one exact set of attributes. A tag used
     * with a different attribute set needs its own pool.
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

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsProp.jspf");
        _jspx_dependants.add("/kbase/ConstructTopicHierarchy.jspf");
        _jspx_dependants.add("/jsp/Header.jspf");
        _jspx_dependants.add("/jsp/topLinks.jspf");
        _jspx_dependants.add("/jsp/it360_topLinks.jspf");
        _jspx_dependants.add("/dc/dcdroplist.jspf");
        _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
        _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
        // The path is stored with its "../" segment as written. Changing it to "/jsp/Leftnav.jspf"
        // would alter the entry Jasper tracks.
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
        _jspx_dependants.add("/kbase/ImportXLSSolutionMappingsForm.jspf");
        _jspx_dependants.add("/kbase/ImportXLSSolutionHeader.jspf");
        _jspx_dependants.add("/kbase/ImportMappingsMandatoryFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMapCreatedUpdatedByFields.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionMappingsButtons.jspf");
        _jspx_dependants.add("/kbase/ImportSolutionXlsLoadingDiv.jspf");
    }

    /**
     * All pools must exist before any request is served, because the page takes its tag handlers
     * from them.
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
     * Releases every pool created in _jspInit, in any order. This assumes _jspInit has run; a pool
     * left null would throw here. Any pool added to _jspInit needs a matching release here.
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
