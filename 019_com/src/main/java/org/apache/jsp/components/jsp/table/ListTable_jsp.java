/*
 * Renders a table view as an HTML fragment: it reads the ViewContext and TableViewModel from the
 * request, writes optional prev/next links, then runs nested row, column and cell tag handlers
 * that emit one draggable block per cell body pass. After the rows it can add a vertical slide bar
 * for paging, and when the model is a TableNavigatorModel with no rows it writes an empty-table
 * message whose {name} placeholders are filled from view state, optionally followed by a menu
 * drawn by one of three tag classes. Pooled tag handlers are created in _jspInit, borrowed and
 * returned inside _jspService, and released in _jspDestroy. Any Throwable in _jspService other
 * than SkipPageException clears buffered output and goes to handlePageException.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableModel;

/**
 * The container calls _jspInit before requests are served and _jspDestroy at shutdown, so the pool
 * and factory fields are set whenever _jspService runs.
 */
public final class ListTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
  /**
   * Shared factory that hands out the PageContext for each request and takes it back in the
   * finally block; _jspInit also reaches the EL expression factory through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment and tag file path to a timestamp and is returned by getDependants,
   * so the container can tell when one of these sources has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 12 matches the twelve entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/../rangenavigator/ListNavigateByPageX.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Pools of reusable handlers for the row, column and cell tags. Each handler is borrowed with
   * get, configured for one use, and handed back with reuse, including on the SKIP_PAGE early
   * returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ac_row_type_singleRowTransform;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ac_column_type_singleColumnTransform;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ac_cell_type_singleCellTransform;

  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Used for the unpooled menu tags in the empty-table section: each one is registered with
   * newInstance before doTag and passed to destroyInstance afterwards.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The argument must not be
   * null, because length() is called on it. Its only caller passes a state parameter that has
   * already been checked for null.
   */
  private static String escapeHtml(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Each pool is tied to this servlet's configuration, so all requests to this page share the same
   * three pools.
   */
  public void _jspInit() {
    _jspx_tagPool_ac_row_type_singleRowTransform = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ac_column_type_singleColumnTransform = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ac_cell_type_singleCellTransform = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_ac_row_type_singleRowTransform.release();
    _jspx_tagPool_ac_column_type_singleColumnTransform.release();
    _jspx_tagPool_ac_cell_type_singleCellTransform.release();
  }

  /**
   * Writes the page in one pass, in this order: personalization flag, prev/next bar, cell blocks
   * from the tag loop, slide bar, row-selection script, empty-table message, and finally
   * disableSelectedViews. Every write goes through out. out is swapped for a BodyContent while a
   * buffered tag body runs, and restored by popBody.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type and charset are set before the page context exists, so the writer
      // obtained from it encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Requests an 8192-character buffer with auto-flush and a session. The session is needed
      // below, where the PERSONALIZE flag is stored.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // VIEW_CTX must already be a request attribute. Without it, the next line throws a
      // NullPointerException, which the catch block passes to handlePageException.
      final ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	final String uniqueId=(String)viewContext.getUniqueId();

       String themesDir = (String)request.getAttribute("THEME_DIR");
       String viewname = (String)viewContext.getReferenceId();

       // Only the exact values TRUE and FALSE change the session flag. Any other value, or no
       // parameter at all, leaves the stored flag as it was.
       if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
           session.setAttribute("PERSONALIZE", "TRUE");
       }
       if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
           session.setAttribute("PERSONALIZE", "FALSE");
       }
	
      out.write('\t');
      out.write("\n\n\t\t");

	TableViewModel tableVM=(TableViewModel)viewContext.getViewModel();		
	
	TableModel tableModel = (TableModel)tableVM.getTableModel();
	TableTransformerContext transformerContext = tableVM.getTableTransformerContext();
	tableVM.getTableIterator();
	// The page context is given to the transformer context before any tag handler runs, so the
	// rendered attributes and row index read in the cell body belong to this request.
	transformerContext.setPageContext(pageContext);
	HashMap props = null;
	
	HashMap interpolationProps=new HashMap(15, (float) 0.75);
	int columnCount = 0;
	boolean isScrollEnabled =false;
	// Unboxing the Boolean requires ISSCROLLENABLED to be present in the config row; a missing
	// value ends in the catch block.
	isScrollEnabled = (Boolean)tableVM.getTableViewConfigRow().get("ISSCROLLENABLED");
	
	boolean isDynamicTable = false;
	int initialFetchedRows_dynamic_table = -1;
	// When present, initialFetchedRows must be a String holding an integer. For example, "50"
	// gives 50 and marks the table dynamic, while a non-numeric value throws NumberFormatException
	// into the catch block.
	if(request.getAttribute("initialFetchedRows")!=null){
		String in = (String)request.getAttribute("initialFetchedRows");
		initialFetchedRows_dynamic_table = Integer.parseInt(in);
	}
	if(initialFetchedRows_dynamic_table!=-1)
		isDynamicTable = true;
	// When the model has a row transformer, it receives the selection stored in the _RS state
	// parameter, along with the transformer context, before any row is rendered.
	RowTransformer rowtrans = tableVM.getRowTransformer();
	if(rowtrans != null){
		rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"),transformerContext);
	}

      out.write('\n');
	NavigationConfig navigateConfig = tableVM.getNavigationConfig();
	// nType stays empty when no navigation is configured, so neither SLIDEBAR test below matches.
	String nType = "";
	if(navigateConfig!=null)
	{
		nType = navigateConfig.getNavigationType();
		// A slide bar cannot be combined with a scrolling table. This exception is caught below
		// and handed to handlePageException.
		if("SLIDEBAR".equals(nType)&&isScrollEnabled)
			throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
		// With more than one page, the slide bar needs an outer table. This opens its 98%-wide
		// left cell; the identical test after the rows closes that cell and adds the slider
		// column.
		if("SLIDEBAR".equals(nType)&&navigateConfig.getTotalPages()>1)
		{
	      out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
		}
	}
 	if(isScrollEnabled){ 
      out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
 	} 
	// Table id example: a unique id of v1 gives v1_TABLE, or v1_AJAXTABLE when ajaxReplace is
	// exactly "true".
	String tableId=uniqueId+"_TABLE";
	if("true".equals(request.getParameter("ajaxReplace")))
	{
		tableId=uniqueId+"_AJAXTABLE";
	}
      out.write("\n<table id=\"");
      out.print(tableId);
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
	NavigationConfig navigationConfig = tableVM.getNavigationConfig();
 	// Each of prev and next is a link only when that page exists; otherwise its label is printed
 	// as plain text. On page 1 of 3, prev is plain and next calls showRange with the view id, the
 	// next page index and page number 2.
 	if(navigationConfig != null) 
	{ 
      out.write("<tr><td class=\"navBar\"> ");
 if(navigationConfig.getPageNumber() > 1) { 
      out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write("\',\'");
      out.print(navigationConfig.getPreviousPageIndex());
      out.write("\',\'");
      out.print(navigationConfig.getPageNumber()-1);
      out.write("\')\">");
      out.print(I18N.getMsg("prev"));
      out.write("</a>\n");
 } else { 
      out.print(I18N.getMsg("prev"));
 } 
      out.write("\n<span class=\"sep\">|</span> ");
 if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) { 
      out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write("', \'");
      out.print(navigationConfig.getNextPageIndex());
      out.write("\',\'");
      out.print(navigationConfig.getPageNumber()+1);
      out.write("\')\">");
      out.print(I18N.getMsg("next"));
      out.write("</a>\n");
 } else { 
      out.print(I18N.getMsg("next"));
 } 
      out.write(" </td></tr>");
 } 
      out.write('\n');

	String enableRowSelection = (String)tableVM.getTableViewConfigRow().get("ENABLEROWSELECTION");

      // The row, column and cell handlers below nest in that order. Each is given its parent and
      // the view context, and its body repeats for as long as its doAfterBody returns
      // EVAL_BODY_AGAIN.
      out.write("<tr><td align=\"center\" class=\"viewList\"> ");
      //  ac:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_ac_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_ac_row_type_singleRowTransform.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_ac_row_0.setPageContext(_jspx_page_context);
      _jspx_th_ac_row_0.setParent(null);
      _jspx_th_ac_row_0.setViewContext(viewContext);
      _jspx_th_ac_row_0.setJavaScriptRow(true);
      int _jspx_eval_ac_row_0 = _jspx_th_ac_row_0.doStartTag();
      // SKIP_BODY skips the body entirely and EVAL_BODY_INCLUDE writes straight to out. Any other
      // result pushes a BodyContent, hands it to the tag, and pops it after the loop to restore
      // out.
      if (_jspx_eval_ac_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ac_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_ac_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_ac_row_0.doInitBody();
        }
        // On each pass requested by the row tag, a column handler is borrowed from its pool, and
        // it is returned before the row tag's doAfterBody is asked.
        do {
          //  ac:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_ac_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_ac_column_type_singleColumnTransform.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_ac_column_0.setPageContext(_jspx_page_context);
          _jspx_th_ac_column_0.setParent(_jspx_th_ac_row_0);
          _jspx_th_ac_column_0.setViewContext(viewContext);
          int _jspx_eval_ac_column_0 = _jspx_th_ac_column_0.doStartTag();
          if (_jspx_eval_ac_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_ac_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_ac_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_ac_column_0.doInitBody();
            }
            do {
              //  ac:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_ac_cell_0 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_ac_cell_type_singleCellTransform.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_ac_cell_0.setPageContext(_jspx_page_context);
              _jspx_th_ac_cell_0.setParent(_jspx_th_ac_column_0);
              _jspx_th_ac_cell_0.setViewContext(viewContext);
              int _jspx_eval_ac_cell_0 = _jspx_th_ac_cell_0.doStartTag();
              if (_jspx_eval_ac_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_ac_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_ac_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_ac_cell_0.doInitBody();
                }
                do {
                  // Holds the attributes rendered for the current cell. VALUE is printed twice: as
                  // the block's title attribute and as its visible content.
                  props = transformerContext.getRenderedAttributes();
                  // The block id is LV followed by the row index, for example LV3 for index 3.
                  // startDrag receives the same id, and viewName and desc come from the cell's
                  // associated properties.
                  out.write("\n<table cellspacing='0' cellpadding='0' width='100%' id='LV");
                  out.print( transformerContext.getRowIndex() );
                  out.write("' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LV");
                  out.print( transformerContext.getRowIndex() );
                  out.write("')\" viewName='");
                  out.print(transformerContext.getAssociatedPropertyValue("ViewName") );
                  out.write("' title='");
                  out.print(props.get("VALUE"));
                  out.write("' desc='");
                  out.print(transformerContext.getAssociatedPropertyValue("Description"));
                  out.write("' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class=\"smTopLeft\">&nbsp;</td><td class=\"smTopBg\"><button class=\"smDragButton\" onClick='return false;'></button></td> <td class=\"smTopRight\">&nbsp;</td></tr><tr><td colspan=\"3\" class=\"smContent\">");
                  out.print(props.get("VALUE"));
                  out.write("&nbsp;</td></tr></table><br>");
                  // Anything other than EVAL_BODY_AGAIN ends the cell loop.
                  int evalDoAfterBody = _jspx_th_ac_cell_0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_ac_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              // SKIP_PAGE stops the page at once, but the handler is still returned to its pool
              // before the method returns.
              if (_jspx_th_ac_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_ac_cell_type_singleCellTransform.reuse(_jspx_th_ac_cell_0);
                return;
              }
              _jspx_tagPool_ac_cell_type_singleCellTransform.reuse(_jspx_th_ac_cell_0);
              int evalDoAfterBody = _jspx_th_ac_column_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_ac_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_ac_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_ac_column_type_singleColumnTransform.reuse(_jspx_th_ac_column_0);
            return;
          }
          _jspx_tagPool_ac_column_type_singleColumnTransform.reuse(_jspx_th_ac_column_0);
          int evalDoAfterBody = _jspx_th_ac_row_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_ac_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_ac_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ac_row_type_singleRowTransform.reuse(_jspx_th_ac_row_0);
        return;
      }
      // Closes the viewList cell and the table opened with tableId.
      _jspx_tagPool_ac_row_type_singleRowTransform.reuse(_jspx_th_ac_row_0);
      out.write("</td></tr>");
      out.write("</table>");
      out.write("<!--$Id$-->");
      out.write('\n');

	// The navigation config is read again for the slide bar that follows the rows.
	NavigationConfig navigConfig = tableVM.getNavigationConfig();
	
    	if(navigConfig!=null)
	{
		String naType = navigConfig.getNavigationType();
		boolean isFirstPage = (navigConfig.getPageNumber()<=1);//Checks whether FirstPage is there or not
		boolean isLastPage = (navigConfig.getPageNumber()>=navigConfig.getTotalPages());// Checks whether LastPage is there or not
			//Setting slider's initial value 
 		double slidervalue;
		// The slider position is a fraction of the track. Page 1 of 4 gives 0, page 3 of 4 gives
		// (3-1)/4 = 0.5, and a page number at or past the total gives 1.
		if(navigConfig.getPageNumber()>=navigConfig.getTotalPages()) // last page: handle at the end of the bar
			slidervalue = 1;
		else
			slidervalue = ((double)(navigConfig.getPageNumber()-1))/navigConfig.getTotalPages();
		// This is the same condition that opened the outer table before the rows, so the left cell
		// opened there is closed here.
		if(naType!=null&&naType.equals("SLIDEBAR")&&navigConfig.getTotalPages()>1)
		{
      out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");


			// The up button is wrapped in a link to the previous page only when a previous page
			// exists; on page 1 it is a bare button.
			if(!isFirstPage) { 
      out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write("\',\'");
      out.print(navigConfig.getPreviousPageIndex());
      out.write("\',\'");
      out.print(navigConfig.getPageNumber()-1);
      out.write("\')\">\n");
 } 
      out.write("\n<input type=\"button\" class=\"upwardButton\">");
 if(!isFirstPage) { 
      out.write("\n</a>\n");
 } 
      // The track, handle and page label are found by the unique id plus _track, _handle and
      // _page_div. divPositioning and divhide rebuild the _page_div id from the same unique id.
      out.write(" </td></tr><tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print(uniqueId);
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print(uniqueId);
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
      out.print(uniqueId);
      out.write("')\" OnMouseDown=\"divPositioning(event,\'");
      out.print(uniqueId);
      out.write("\',\'");
      out.print(navigConfig.getPageNumber());
      out.write("\')\"></div><div  class=\"tablediv\" id=\"");
      out.print(uniqueId);
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div><script>document.getElementById(\"");
      out.print(uniqueId);
      // The handle height is 100/totalPages percent, with a floor of 10. For example, 4 pages give
      // 25%, while 20 pages would give 5% and are raised to 10%.
      out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(100/(");
      out.print(navigConfig.getTotalPages());
      out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
      out.print(navigConfig.getTotalPages());
      out.write("))+\"%\";\n}\ndocument.getElementById(\"");
      out.print(uniqueId);
      out.write("_handle\").style.height=heightOfHandle;</script>");
 String ima_path = request.getContextPath(); 
      out.write(" </td></tr><tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
 // Mirrors the up button: the down button links to the next page only when the current page is
 // below the total.
 if(!isLastPage){ 
      out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write("', \'");
      out.print(navigConfig.getNextPageIndex());
      out.write("\',\'");
      out.print(navigConfig.getPageNumber()+1);
      out.write("\')\">\n");
 } 
      out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">");
 if(!isLastPage){ 
      out.write("\n</a>\n");
 } 
      // slider.js is included at most once per window, tracked by a window flag. On load, the
      // slider is built on the ids above, starts at slidervalue, and passes the total page count
      // to both its change and slide callbacks. The page label is placed 80px left of the pointer.
      out.write(" </td></tr></table></td></tr></table><script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider(\'");
      out.print(uniqueId);
      out.write("_handle\',\'");
      out.print(uniqueId);
      out.write("_track\', {axis:\'vertical\', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,\'");
      out.print(uniqueId);
      out.write("\',");
      out.print(navigConfig.getTotalPages());
      out.write(");},onSlide:function(v){navigationSliderOnSlide(v,\'");
      out.print(uniqueId);
      out.write("\',");
      out.print(navigConfig.getTotalPages());
      out.write(");},sliderValue:");
      out.print(slidervalue);
      out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>");
 }}
      // When the RowSelection window flag is true, selectRowsInStack runs for this view's unique
      // id after the page has parsed.
      out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
      out.print(viewContext.getUniqueId());
      out.write("\");\n}</script>");
      out.write('\n');
      out.write('\n');
      out.write('\n');
   
	// The empty-table block runs only for a TableNavigatorModel whose row count is zero or less.
	// Other models with no rows get no message.
	int rowCount = tableModel.getRowCount();
	if((tableModel instanceof TableNavigatorModel )&&rowCount<=0){

      out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");

		String titleText = "" ;
		String messageText = "" ;
		String iconUrl = "";
		String menu_id="";
		
		StringBuffer message_text = new StringBuffer();
		Row empty_message_row = null;
		Object empty_message_id=tableVM.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
		FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");
		// When a filter is selected, it supplies the message row and the menu name first.
		if(filterModel!=null&&filterModel.getSelectedFilter()!=null){
			empty_message_row = filterModel.getEmptyTableMessageRow();
			menu_id=filterModel.getMenuNameForEmptyTableMessage();
		}
		// The table's own message row is used only when EMPTY_MESSAGE_ID is set and the filter
		// gave no row. In that case it also replaces menu_id.
		if(empty_message_id!=null&&empty_message_row==null){
			empty_message_row = tableVM.getEmptyTableMessageRow();
			menu_id=tableVM.getMenuNameForEmptyTableMessage();
		}
		
		 // An active search takes precedence over any configured message: the fixed No Rows found
		 // text is written, and the table is closed here.
		 if(viewContext.getStateParameter("SEARCH_COLUMN")!=null)
		 {
  
      out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("No Rows found"));
      out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
		 }
		else if(empty_message_row!=null)
		{
			// Message and title texts are keys passed through I18N.getMsg. A null text stays null,
			// and a null title leaves out the title cell below.
			messageText = (String)empty_message_row.get("MESSAGE_TEXT");
			if(messageText!=null)
			{
				messageText = I18N.getMsg(messageText);
			}
			titleText = (String)empty_message_row.get("TITLE_TEXT");
			if(titleText!=null)
			{
				titleText = I18N.getMsg(titleText);
			}
			iconUrl	  = (String)empty_message_row.get("ICON_URL");	
			// menu_id is stored under the unique id plus /menu_id. The menu section below reads it
			// from there and, when present, renders it without consulting RENDERMENU.
			request.setAttribute(uniqueId+"/menu_id",menu_id);
			
			// replace each {name} placeholder with the state parameter of that name, or the name itself
			Pattern regex = Pattern.compile("\\{.*?\\}");
			// The reluctant .*? makes {a} and {b} in a{a}{b} two separate matches rather than one
			// spanning both. A null message is matched as an empty string, which leaves
			// message_text empty.
			Matcher m = regex.matcher(messageText != null ? messageText : "");
			
			while(m.find())
			{
				String match_pattern = m.group();
				// Example: for the match {user}, prop_name is user. If the user state parameter is
				// A&B, then A&amp;B is inserted; if it is absent, the bare word user is inserted.
				String prop_name = match_pattern.substring(1,match_pattern.length()-1);
				String prop_value = (String)viewContext.getStateParameter(prop_name);
				// quoteReplacement keeps dollar signs and backslashes in the inserted text
				// literal, instead of letting them act as group references.
				if(prop_value!=null)
					m.appendReplacement(message_text,Matcher.quoteReplacement(escapeHtml(prop_value)));
				else
					m.appendReplacement(message_text,Matcher.quoteReplacement(prop_name));
				
			}
			// Copies the text after the last placeholder; without this step, the end of the
			// message would be dropped.
			m.appendTail(message_text);					
						

      out.write("\n\t\t<tr >");
// The icon cell spans three rows, so it sits beside the title, the message and the menu rows.
if(iconUrl!=null){
      out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(iconUrl);
      out.write("\"></span></td>\n\t\t\t");
}if(titleText!=null){ 
      out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(titleText);
      out.write("</span></td>\n\t\t\t");
} 
      out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(message_text);
      out.write("</span></td>\n\n\t\t</tr>\n\t\t");
if(menu_id!=null){ 
      out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");

	
	// A menu is shown when this request names one for the view, as set above, or when the view
	// configuration has MENUID. The request attribute wins when both exist.
	if(request.getAttribute(uniqueId+"/menu_id")!=null||viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID")!=null){		
		String menuId = null;
		Boolean rendererMenu = null;
		DataObject menuObj = null;
		// The literal string "null" is the default style and template, so the equals tests below
		// always have a receiver, and no style branch matches when the menu sets no style.
		String displayStyle = "null";
		String templatename = "null";
		if(request.getAttribute(uniqueId+"/menu_id")!=null){
			menuId = (String)request.getAttribute(uniqueId+"/menu_id");
			rendererMenu = true;
		}
		else{
			menuId = (String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
		}
		if(menuId != null){
			// Loads the complete menu data. When columns 8 and 9 of its Menu row are set, they are
			// read into displayStyle and templatename.
			menuObj = com.adventnet.client.action.web.MenuVariablesGenerator.getCompleteMenuData(menuId);
			if(rendererMenu == null)
			{
				// For a menu taken from the view configuration, RENDERMENU decides whether the
				// NORMAL style is drawn. A null value turns that style off.
				rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
			}
			if(menuObj.getFirstValue("Menu",8)!=null){
				displayStyle = (String) menuObj.getFirstValue("Menu",8);
			}
			if(menuObj.getFirstValue("Menu",9)!=null){
				templatename = (String) menuObj.getFirstValue("Menu",9);
			}
		}
		// The NORMAL style needs rendering enabled, while DROPDOWN and TEMPLATEDROPDOWN below are
		// drawn whatever rendererMenu holds.
		if(menuId != null && rendererMenu != null && rendererMenu == true && "NORMAL".equals(displayStyle)){

      out.write("\n<table class='tableMenu'><tr><td>");
      // Draws the menu as a button, followed by a hidden single-row table marked with table_el
      // COMMONDETAILS and rowidx -1.
      org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_chart_showMenu_0 = new org.apache.jsp.tag.web.ShowMenu_tag();
      _jsp_instancemanager.newInstance(_jspx_th_chart_showMenu_0);
      _jspx_th_chart_showMenu_0.setJspContext(_jspx_page_context);
      _jspx_th_chart_showMenu_0.setMenuId(menuId );
      _jspx_th_chart_showMenu_0.setUniqueId(uniqueId);
      _jspx_th_chart_showMenu_0.setType("button");
      _jspx_th_chart_showMenu_0.setMenuButtonItem("true");
      _jspx_th_chart_showMenu_0.doTag();
      _jsp_instancemanager.destroyInstance(_jspx_th_chart_showMenu_0);
      out.write("</td></tr></table><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>");
}else if(displayStyle.equals("DROPDOWN")){

      out.write('\n');
      org.apache.jsp.tag.web.ShowMenuAsDropDown_tag _jspx_th_chart_showMenuAsDropDown_0 = new org.apache.jsp.tag.web.ShowMenuAsDropDown_tag();
      _jsp_instancemanager.newInstance(_jspx_th_chart_showMenuAsDropDown_0);
      _jspx_th_chart_showMenuAsDropDown_0.setJspContext(_jspx_page_context);
      _jspx_th_chart_showMenuAsDropDown_0.setMenuId(menuId );
      _jspx_th_chart_showMenuAsDropDown_0.setUniqueId( uniqueId);
      _jspx_th_chart_showMenuAsDropDown_0.doTag();
      _jsp_instancemanager.destroyInstance(_jspx_th_chart_showMenuAsDropDown_0);
      out.write('\n');
}else if(displayStyle.equals("TEMPLATEDROPDOWN")){

      out.write('\n');
      // Same lifecycle as the other menu tags, and it additionally receives the template name read
      // from the menu data.
      org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag _jspx_th_chart_showDropDownTemplateMenu_0 = new org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag();
      _jsp_instancemanager.newInstance(_jspx_th_chart_showDropDownTemplateMenu_0);
      _jspx_th_chart_showDropDownTemplateMenu_0.setJspContext(_jspx_page_context);
      _jspx_th_chart_showDropDownTemplateMenu_0.setMenuId(menuId );
      _jspx_th_chart_showDropDownTemplateMenu_0.setMenuTemplate(templatename);
      _jspx_th_chart_showDropDownTemplateMenu_0.setUniqueId( uniqueId);
      _jspx_th_chart_showDropDownTemplateMenu_0.doTag();
      _jsp_instancemanager.destroyInstance(_jspx_th_chart_showDropDownTemplateMenu_0);
      out.write('\n');
}
}

      out.write('\n');
      out.write("</td></tr>\n\t\t");
} 
      out.write("</table>\n");
		
		}else{ //normal message
			// Fallback used when there is neither a search nor a message row: EMPTY_TABLE_MESSAGE,
			// or "No data available" when it is unset, is passed to I18N.getMsg as a key.
			String noRowMsg = (String)tableVM.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
			if(noRowMsg == null){
				noRowMsg = "No data available";
			}

      out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(noRowMsg));
      out.write("</span></td></tr></table>\n\t");
}
	// The row transformer is asked canSelectRow only on this empty-table path.
	if(rowtrans!=null)
	{
		rowtrans.canSelectRow(transformerContext);
	}
}

      out.write('\n');
      // This script is written on every render that reaches this point without an early return or
      // exception.
      out.write("<script>disableSelectedViews(document);</script>");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed silently. Any other Throwable first discards unflushed
      // output, so the error page does not follow partial markup, and is then passed to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory on every exit path, including the early returns
      // and exceptions.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
