/*
 * Declares a JSP page servlet that records the page fragments and tag files it includes and
 * manages the per-instance resources its tags need. A static map is filled once at class load,
 * lists each included path, and is exposed through getDependants. The container's init hook sets
 * six tag handler pools, the expression factory and the instance manager from the servlet
 * configuration. The destroy hook later releases those pools, so the init call must come first.
 */
package org.apache.jsp.mickeyclient;

/**
 * Servlet compiled from the SDTable JSP page. Holds the table of included
 * files it depends on, the tag handler pools, and the initialization and
 * destruction hooks that set up and release them.
 */
public final class SDTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Obtained once when the class loads and shared by every instance; _jspInit uses it to reach the
   * application context for the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Static, so one map serves all instances; it is written only in the static block below and
   * handed out as it is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 33 makes HashMap round its table up to 64 buckets, with a resize
    // threshold of 48 at the default 0.75 load factor, so the 33 entries that follow fit without
    // rehashing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(33);
    // Keys are context-relative paths to fragments under two directories and to tag files under
    // /WEB-INF/tags, and all 33 entries carry the same Long value.
    _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableAsRecords.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayTableHeaders.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayTableHorizontally.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/AjaxUpdate.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/IncludeNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayTableCells.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/IncludeFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayTableSearchBox.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Six pools, one for each distinct tag and attribute combination the page uses; they stay null
   * until _jspInit assigns them.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;

  /**
   * Taken in _jspInit from the JSP application context of this servlet's ServletContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit; _jspDestroy leaves both this field and the expression factory untouched.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so any change a caller makes is seen by
   * every instance and by later calls.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Reads getServletConfig, so the servlet must already hold its config before this runs; each
   * pool field gets its own getTagHandlerPool call with that same config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Chains from the factory in the static field to the application context of this servlet's
    // ServletContext and keeps only its ExpressionFactory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the six pools in the same order _jspInit created them. If _jspInit never ran, the
   * fields are still null and the first release call throws NullPointerException.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate.release();
  }

}
