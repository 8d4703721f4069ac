/*
 * Sets up a servlet that holds four tag handler pools, an expression factory and an instance
 * manager, plus a static map of 28 include and tag paths that it reports as its dependencies. The
 * container's lifecycle drives the order: `_jspInit` fills every instance field from the servlet
 * config, and `_jspDestroy` later releases the four pools. `getDependants` can be called at any
 * time, because its map is filled once, when the class loads. The expression factory and instance
 * manager are set up but never released here.
 */
package org.apache.jsp.mickeyclient;

import javax.el.ExpressionFactory;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet generated from a JSP page. Tracks the included files it depends on,
 * sets up and releases its tag handler pools, and looks up the expression
 * factory and instance manager.
 */
public final class GroupTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances; `_jspInit` uses it to reach the application context, and from there
   * the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block below, so every instance shares the same map and reads the
   * same entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The 28 keys that follow are all distinct, so no `put` overwrites an earlier one. Each key is
    // paired with the same `Long` value.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(28);
    _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/DisplayTableHeaders.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/IncludeNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/DisplayGroupTableHorizontally.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/NavigatorSelectType.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/DisplayNoRowsMessage.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/GroupDisplayTableCells.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/IncludeFrmAndTblDec.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", 1554989159000L);
    _jspx_dependants.put("/mickeyclient/DisplayTableSearchBox.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", 1554989159000L);
  }

  /**
   * The four pools stay null until `_jspInit` assigns them, and `_jspDestroy` relies on that
   * assignment having happened.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  /**
   * Assigned in `_jspInit` along with the instance manager below; neither is released in
   * `_jspDestroy`.
   */
  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so a caller that changes it changes
   * what every instance reports.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Needs `getServletConfig()` to return the live config, so this must run after the servlet is
   * initialized. The pools, the expression factory and the instance manager are each looked up
   * from that one config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is reached through the JSP application context bound to this
    // servlet's context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Calls `release` on each of the four pools, so it must only run after `_jspInit` has assigned
   * them; a null pool here throws a `NullPointerException`.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
  }

}
