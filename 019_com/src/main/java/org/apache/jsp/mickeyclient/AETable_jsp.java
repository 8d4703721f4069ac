/*
 * A JSP page servlet that registers the included fragments and tag files its output depends on,
 * and sets up the shared objects its page rendering uses. A static initializer fills a
 * path-to-long map once per class, and getDependants hands it to the container so it can compare
 * each entry with the file on disk. The container calls _jspInit once before requests are served:
 * it creates six tag handler pools, then the EL expression factory and the instance manager.
 * _jspDestroy later releases those same six pools, so the two methods must stay paired.
 */
package org.apache.jsp.mickeyclient;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Extends HttpJspBase so the container can run the page as an HTTP servlet. Implements
 * JspSourceDependent so the container can ask which other source files the page was built from.
 */
public final class AETable_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Static and shared by every instance of the class; _jspInit uses it to reach the application's
   * JSP context and obtain the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keys are context-relative paths of the included .jspf fragments, the SDTable.jsp page and the
   * .tag files under /WEB-INF/tags. Each value is the modification time recorded for that path.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Puts 34 entries, each with the same long value. Duplicate keys would overwrite silently, so
    // a repeated path would leave one entry rather than two.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(34);
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableAsRecords.jspf", Long.valueOf(1554989159000L));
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
    _jspx_dependants.put("/mickeyclient/SDTable.jsp", Long.valueOf(1554989159000L));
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
   * Returns the static map itself rather than a copy, so any change a caller makes is seen by
   * every instance of this page class.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Assigned only in _jspInit, so it is null until the container has initialised the page.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Each pool holds reusable handler instances for one tag combined with one fixed set of
   * attributes, so a tag used with different attributes gets a separate pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;

  private javax.el.ExpressionFactory _el_expressionfactory;

  /**
   * Runs once, after the servlet config is set, because every step reads getServletConfig(). Any
   * field assigned here stays null until then, so code that uses these fields must run after this
   * method.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Looks up the JSP application context for this servlet context, so every page in the same web
    // application gets the same expression factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit, one to one. A new pool added to _jspInit must also be
   * released here, or its pooled handlers are not released at shutdown. Calling this method before
   * _jspInit would fail with a NullPointerException, because the pool fields are still null.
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
