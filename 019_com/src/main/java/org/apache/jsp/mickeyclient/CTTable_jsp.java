/*
 * Records which fragment and tag files the table page includes, and sets up and tears down the
 * per-instance objects the page uses while rendering. A static initializer fills one path-to-long
 * map when the class loads, and getDependants hands out that same map. _jspInit gets six tag
 * handler pools, an EL expression factory and an instance manager from the servlet configuration,
 * so the servlet config must already be set when it runs. _jspDestroy releases the six pools
 * later, so _jspInit must have run first.
 */
package org.apache.jsp.mickeyclient;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Holds the dependency registry, the tag handler pools and the setup and
 * teardown code for the table page.
 */
public final class CTTable_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Static and shared by every instance; _jspInit uses it to reach the JSP application context
     * for this servlet's context.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Keys are context-relative paths of .jspf fragments and .tag files. Every entry put below
     * carries the same long value. Being static, the one map is shared across all instances and
     * filled once per class load.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    static {
        // The initial capacity of 34 matches the 34 puts below. HashMap rounds this up to a
        // 64-slot table with a resize threshold of 48 (64 × 0.75), so filling the map never
        // triggers a rehash.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(34);
        _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/DisplayTableAsRecords.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/AjaxUpdate.jspf", Long.valueOf(1554989159000L));
        // Tag files live under /WEB-INF/tags, while the fragments come from /mickeyclient and
        // /components/jsp.
        _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/DisplayCTableHorizontally.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/DisplayCTableHeaders.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/DisplayTableVertically.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/DisplayCTableCells.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/IncludeNavigation.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1554989159000L));
        // This has the same file name as the /mickeyclient CellRenderer entry but a different
        // path, so it is a separate key. The same holds for NavigatorSelectType.jspf and
        // DisplayNoRowsMessage.jspf, and put would overwrite only on an identical path.
        _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/DisplayTableSearchBox.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/mickeyclient/IncludeFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1554989159000L));
    }

    /**
     * There is one pool per field, six in all. Each is per instance, stays null until _jspInit
     * assigns it, and must not be used after _jspDestroy releases it.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;

    /**
     * Set in _jspInit from the JSP application context; _jspDestroy does not clear or release it.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    /**
     * Set in _jspInit from the servlet config and, like the expression factory, left untouched by
     * _jspDestroy.
     */
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Returns the static map itself rather than a copy, so every caller and every instance see the
     * same 34 entries.
     */
    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Every lookup goes through getServletConfig(), so this needs the servlet to be initialized
     * first. It assigns all six pool fields before the expression factory and instance manager.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        // Chained lookup: from the default JspFactory, through the application context for this
        // servlet's context, to its expression factory.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases only the six pools, in the order _jspInit created them. If _jspInit had not run,
     * these fields would still be null and the first release call would throw a
     * NullPointerException.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell.release();
        // This is the last release; no further cleanup follows, so the two non-pool fields keep
        // their values.
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate.release();
    }

}
