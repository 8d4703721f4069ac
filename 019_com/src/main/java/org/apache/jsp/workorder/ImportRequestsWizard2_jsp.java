/*
 * Prepares and tears down the per-instance resources of a JSP page servlet for a work-order
 * request import step, built on the Jasper runtime base class. A static table lists thirteen
 * included fragment paths, each paired with a Long value, and the container reads it through
 * getDependants. _jspInit fills twelve tag handler pools plus an expression factory and an
 * instance manager, all from the same servlet config. _jspDestroy later releases those twelve
 * pools, so init must run before any request touches a pool and destroy must come last.
 */
package org.apache.jsp.workorder;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Sets up the tag handler pools and the dependency table, and releases the pools when the
 * page is destroyed.
 */
public final class ImportRequestsWizard2_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by every instance of the page; _jspInit uses it only to reach the JSP application
     * context of this servlet's context.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    /**
     * Static and filled once in the initializer below, so all instances see the same map, and
     * getDependants hands out this same object.
     */
    private static Map<String, Long> _jspx_dependants;
    /**
     * Each pool field holds reusable handlers for one tag with one fixed attribute set; every pool
     * stays null until _jspInit assigns it.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
    /**
     * A separate pool from the one above with the extra scope attribute, so handlers are never
     * exchanged between these two attribute sets.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid;
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisNotMSP;
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
    /**
     * Taken from the servlet context's JSP application context in _jspInit, not from the servlet
     * config directly.
     */
    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    static {
        // The requested capacity of 13 equals the number of entries put below; HashMap rounds it
        // up to a table of 16 buckets on the first put.
        _jspx_dependants = new HashMap<>(13);
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
        // Keys are plain strings and are not normalised, so this entry keeps its relative segment
        // and a lookup must use exactly this text.
        _jspx_dependants.put("/workorder/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
    }

    /**
     * Returns the static map itself, so a change made through the result is seen by every instance
     * and by later calls.
     */
    public Map<String, Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Must complete before any request uses a pool, because a pool field read before this point is
     * still null.
     */
    public void _jspInit() {
        // All twelve pools are built through the same call with the same servlet config; they
        // differ only in which field receives them.
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        // getServletConfig().getServletContext() selects the web application whose JSP application
        // context supplies the expression factory.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
                .getExpressionFactory();
        // Obtained from the same servlet config as the pools, so it belongs to the same servlet
        // instance.
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases only the twelve pools, in the same order as _jspInit created them; the expression
     * factory and instance manager fields are left as they are. Calling this before _jspInit would
     * fail on the first null pool field.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
        _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
        _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
        _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.release();
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fscope_005fname_005fid.release();
        _005fjspx_005ftagPool_005fmsp_005fisNotMSP.release();
        // Last release; after this point no pool may hand out handlers, so no request may run on
        // this instance afterwards.
        _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

}
