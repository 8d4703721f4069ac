/*
 * Renders one table view as HTML for a request, reading its ViewContext from the request attribute
 * "VIEW_CTX" and its values from the view's TableViewModel. A column tag loop writes the header
 * row, then a row tag loop writes one tr per iteration, each holding a nested column loop of body
 * cells. Every cell body reads the current cell's values from the shared TableTransformerContext
 * through getRenderedAttributes. After the table the page may add an empty-table message and a
 * previous/next bar whose links rangeLink builds. Tag handlers are borrowed from pools made in
 * _jspInit, returned with reuse after each doEndTag, and the pools are released in _jspDestroy.
 */
package org.apache.jsp.components.jsp.table;

public final class Table_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all requests: supplies the PageContext for each request, takes it back in the
   * finally block, and gives access to the application's EL context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps every included fragment and tag file to a timestamp, filled once in the static block and
   * returned as the same instance by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Each pool holds handlers for one tag used with one set of attributes: get borrows a handler
   * and reuse returns it. This pool serves the column tags with only viewContext set, both in the
   * header and inside each row.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  /**
   * Serves the header cell tag, which sets both viewContext and type.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  /**
   * Serves the row tag, which sets viewContext and javaScriptRow.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  /**
   * Serves the body cell tag, which sets only viewContext.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(31);
    _jspx_dependants.put("/components/jsp/table/IncludeNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableAsRecords.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHorizontally.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/AjaxUpdate.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableVertically.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchBox.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/../CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableCells.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHeaders.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, because the pools built here are the ones _jspService borrows
   * handlers from.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the handlers held by each pool; the pools are not meant to be used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate.release();
  }

  /** A link to the page of records from firstIndex: this page's query with the view's _FI replaced. */
  private static String rangeLink(javax.servlet.http.HttpServletRequest request, String uniqueId, long firstIndex) throws java.io.UnsupportedEncodingException {
    // Builds the parameter name from the view's id, encoded so the slash becomes %2F; for uniqueId
    // "Orders" the name is "Orders%2F_FI".
    String param = java.net.URLEncoder.encode(uniqueId + "/_FI", "UTF-8");
    StringBuilder link = new StringBuilder("?");
    String query = request.getQueryString();
    if (query != null) {
      // Copies every existing pair except an _FI pair for this view, whether encoded or raw, so
      // the link never carries two start indexes. Empty pairs from "&&" are dropped, and each kept
      // pair is HTML-escaped because the result is printed inside an href attribute, which is also
      // why pairs are joined by "&amp;".
      for (String pair : query.split("&")) {
        if (pair.length() > 0 && !pair.startsWith(param + "=") && !pair.startsWith(uniqueId + "/_FI=")) {
          link.append(pair.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")).append("&amp;");
        }
      }
    }
    // Example: query "a=1&Orders%2F_FI=11" with firstIndex 21 gives "?a=1&amp;Orders%2F_FI=21";
    // with no query string it gives "?Orders%2F_FI=21".
    return link.append(param).append('=').append(firstIndex).toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The charset is set before the page context and its writer exist, so the output is written
      // as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page, a session is required, output is buffered in 8192 characters, and the
      // buffer is flushed automatically when it fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      out = pageContext.getOut();
      _jspx_out = out;
      // The caller must store the view context under "VIEW_CTX"; if it is absent, getUniqueId
      // throws, and the catch block hands the exception to handlePageException.
      final com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      final String uniqueId = viewContext.getUniqueId();
      com.adventnet.client.components.table.web.TableViewModel tableVM = (com.adventnet.client.components.table.web.TableViewModel) viewContext.getViewModel();
      javax.swing.table.TableModel tableModel = (javax.swing.table.TableModel) tableVM.getTableModel();
      com.adventnet.client.components.table.web.TableTransformerContext transformerContext = tableVM.getTableTransformerContext();
      // Done before any tag runs, so the transformer context already holds this request's page
      // context when the cells are rendered.
      transformerContext.setPageContext(pageContext);
      // Reassigned at the start of each cell body, so it always holds only the current cell's
      // attributes.
      java.util.HashMap props = null;

      out.write("\n<table id=\"");
      // The view id prefixes the table's id, for example "Orders_TABLE".
      out.print(uniqueId);
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n<tr>");
      //  components:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_components_column_0.setPageContext(_jspx_page_context);
      _jspx_th_components_column_0.setParent(null);
      _jspx_th_components_column_0.setViewContext(viewContext);
      // The column handler drives the loop: its body, one header cell, runs again each time
      // doAfterBody returns EVAL_BODY_AGAIN. If doStartTag returns SKIP_BODY, the header row stays
      // empty.
      int _jspx_eval_components_column_0 = _jspx_th_components_column_0.doStartTag();
      if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          //  components:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_0 = (com.adventnet.client.components.table.web.CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_components_cell_0.setPageContext(_jspx_page_context);
          _jspx_th_components_cell_0.setParent(_jspx_th_components_column_0);
          _jspx_th_components_cell_0.setViewContext(viewContext);
          // Marks this cell as a header cell, as opposed to the body cells, which set no type.
          _jspx_th_components_cell_0.setType("Header");
          int _jspx_eval_components_cell_0 = _jspx_th_components_cell_0.doStartTag();
          if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            props = transformerContext.getRenderedAttributes();
            out.write("<th class=\"");
            // Falls back to the class "tableHeader" when the context gives no header class.
            out.print(transformerContext.getHeaderCssClass() == null ? "tableHeader" : transformerContext.getHeaderCssClass());
            out.write('"');
            out.write('>');
            // A missing VALUE prints as an empty string instead of "null".
            out.print(props.get("VALUE") == null ? "" : props.get("VALUE"));
            out.write("</th>");
          }
          // SKIP_PAGE ends the whole response at once, but the handler goes back to its pool
          // first, and the finally block still releases the page context.
          if (_jspx_th_components_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_cell_0);
            return;
          }
          // On the normal path the handler is returned before the next column, so a fresh one is
          // borrowed on each iteration.
          _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_cell_0);
        } while (_jspx_th_components_column_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_components_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_column_0);
        return;
      }
      _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_column_0);
      out.write("</tr>\n");
      //  components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_components_row_0 = (com.adventnet.client.components.table.web.RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_components_row_0.setPageContext(_jspx_page_context);
      _jspx_th_components_row_0.setParent(null);
      _jspx_th_components_row_0.setViewContext(viewContext);
      _jspx_th_components_row_0.setJavaScriptRow(true);
      // Runs the body once per iteration of the row handler; each pass writes a tr, a nested
      // column loop and the closing tr.
      int _jspx_eval_components_row_0 = _jspx_th_components_row_0.doStartTag();
      if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("<tr>");
          //  components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_1 = (com.adventnet.client.components.table.web.ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_components_column_1.setPageContext(_jspx_page_context);
          // Unlike the header column, which has no parent, this column handler's parent is the
          // enclosing row handler.
          _jspx_th_components_column_1.setParent(_jspx_th_components_row_0);
          _jspx_th_components_column_1.setViewContext(viewContext);
          int _jspx_eval_components_column_1 = _jspx_th_components_column_1.doStartTag();
          if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              //  components:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_1 = (com.adventnet.client.components.table.web.CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_components_cell_1.setPageContext(_jspx_page_context);
              _jspx_th_components_cell_1.setParent(_jspx_th_components_column_1);
              _jspx_th_components_cell_1.setViewContext(viewContext);
              int _jspx_eval_components_cell_1 = _jspx_th_components_cell_1.doStartTag();
              if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                props = transformerContext.getRenderedAttributes();
                // Shows the trimmed text when there is one, for example "Long descr..." over the
                // full VALUE; the untrimmed ACTUAL_VALUE, if set, is placed in the title attribute
                // below.
                Object value = props.get("TRIMMED_VALUE") != null ? props.get("TRIMMED_VALUE") : props.get("VALUE");
                // LINK takes precedence over ACTION_LINK; when both are null the cell is written
                // without an anchor.
                Object link = props.get("LINK") != null ? props.get("LINK") : props.get("ACTION_LINK");
                out.write("<td class=\"");
                out.print(transformerContext.getColumnCSS(true));
                out.write('"');
                if (props.get("ACTUAL_VALUE") != null) {
                  out.write(" title=\"");
                  out.print(props.get("ACTUAL_VALUE"));
                  out.write('"');
                }
                out.write('>');
                if (link != null) {
                  out.write("<a href=\"");
                  out.print(link);
                  out.write("\" target=\"");
                  // Opens the link in the same frame unless the cell supplies a TARGET.
                  out.print(props.get("TARGET") == null ? "_self" : props.get("TARGET"));
                  out.write("\">");
                }
                out.print(value == null ? "" : value);
                // Tested on the same condition as the opening anchor, so the a tags always
                // balance.
                if (link != null) {
                  out.write("</a>");
                }
                out.write("</td>");
              }
              if (_jspx_th_components_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_cell_1);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_cell_1);
            } while (_jspx_th_components_column_1.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
          }
          if (_jspx_th_components_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_column_1);
            return;
          }
          _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_column_1);
          out.write("</tr>\n");
        } while (_jspx_th_components_row_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      if (_jspx_th_components_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_row_0);
        return;
      }
      _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_row_0);
      out.write("</table>\n");
      // Checked only after the table is closed, so an empty model still gets its header row and
      // then the message.
      if (tableModel.getRowCount() <= 0) {
        String noRowMsg = (String) tableVM.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
        out.write("<p class=\"emptyRowMsg\">");
        // When the state parameter SEARCH_COLUMN is set, the key is "No Rows found". Otherwise it
        // is the configured EMPTY_TABLE_MESSAGE, or "No data available" if none is configured. The
        // chosen key is passed through I18N.getMsg.
        out.print(com.adventnet.i18n.I18N.getMsg(viewContext.getStateParameter("SEARCH_COLUMN") != null ? "No Rows found" : noRowMsg == null ? "No data available" : noRowMsg));
        out.write("</p>\n");
      }
      com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = tableVM.getNavigationConfig();
      // The bar is written only when a navigation config exists and the rows span at least two
      // pages.
      if (navigationConfig != null && navigationConfig.getTotalPages() > 1) {
        out.write("<p class=\"navBar\">");
        // The previous link appears only after the first page and the next link only before the
        // last, so page 1 of 3 gets only "next" and page 3 of 3 gets only "prev".
        if (navigationConfig.getPageNumber() > 1) {
          out.write("<a href=\"");
          out.print(rangeLink(request, uniqueId, navigationConfig.getPreviousPageIndex()));
          out.write("\">");
          out.print(com.adventnet.i18n.I18N.getMsg("prev"));
          out.write("</a>");
        }
        out.write(" ");
        // Prints the shown range as "from - to / total", for example "11 - 20 / 45".
        out.print(navigationConfig.getFromIndex());
        out.write(" - ");
        out.print(navigationConfig.getToIndex());
        out.write(" / ");
        out.print(navigationConfig.getTotalRecords());
        out.write(" ");
        if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
          out.write("<a href=\"");
          out.print(rangeLink(request, uniqueId, navigationConfig.getNextPageIndex()));
          out.write("\">");
          out.print(com.adventnet.i18n.I18N.getMsg("next"));
          out.write("</a>");
        }
        out.write("</p>\n");
      }
    } catch (java.lang.Throwable t) {
      // A SkipPageException just ends the page. For any other throwable, the buffered partial HTML
      // is discarded before the error is handled, so a half-written table is not sent.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // An IOException while clearing is ignored, so the original throwable still reaches
            // handlePageException.
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
