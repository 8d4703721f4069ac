package org.apache.jsp.mickeyclient;

import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableUtil;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;
import javax.swing.table.TableModel;

public final class SDTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Holds the eight included paths that getDependants reports. It is filled once in the static
   * block and nothing else in this class changes it.
   */
  private static java.util.Vector _jspx_includes;

  static {
    // The initial capacity of 8 matches the eight paths added right after.
    _jspx_includes = new java.util.Vector(8);
    _jspx_includes.add("/components/jsp/CommonIncludes.jspf");
    _jspx_includes.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_includes.add("/mickeyclient/NavigatorSelectType.jspf");
    _jspx_includes.add("/mickeyclient/DisplayTableHeaders.jspf");
    _jspx_includes.add("/mickeyclient/DisplayTableCells.jspf");
    _jspx_includes.add("/mickeyclient/TimeEntryTableCells.jspf");
    _jspx_includes.add("/mickeyclient/CellRenderer.jspf");
    _jspx_includes.add("/mickeyclient/SolCommentsTableCells.jspf");
  }

  /**
   * Builds a new map on each call, keyed by every path with -1L as each value. The merge function
   * keeps the first entry if a path repeats, and a null list yields null rather than an empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Used for the group and solution titles. The ampersand is replaced first, because replacing it
   * later would turn the entities made by the other replacements into &amp;lt; and the like.
   * Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input comes back as null, which
   * JspWriter.print writes as the text null.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * There is one pool per tag and attribute set: column tags with viewContext, cell tags with type
   * (the header cell), row tags with javaScriptRow, and cell tags with viewContext only (the body
   * cells). A handler taken from a pool goes back through reuse only after its doEndTag has
   * returned normally.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_column_viewContext;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_cell_type;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_row_javaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_wm_cell_viewContext;

  /**
   * Must run before the first request, because _jspService calls get on these pools directly. Each
   * pool is built from this servlet's config.
   */
  public void _jspInit() {
    _jspx_tagPool_wm_column_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_wm_cell_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_wm_row_javaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_wm_cell_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
  }

  /**
   * Releases whatever handlers each pool still holds; after this the pools must not be used again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_wm_column_viewContext.release();
    _jspx_tagPool_wm_cell_type.release();
    _jspx_tagPool_wm_row_javaScriptRow.release();
    _jspx_tagPool_wm_cell_viewContext.release();
  }

  /**
   * Writes the whole page in one pass: navigation bar, table header, body rows in one of three
   * layouts, then trailing scripts. Any Throwable is handled in the catch at the end. The finally
   * block releases the page context on every path, including the early returns taken when a tag
   * answers SKIP_PAGE.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // The arguments after the response are: no error page URL; a session is required, so session
      // below is never null; an 8192-character output buffer; and automatic flushing when that
      // buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the page's own writer. out is reassigned while tag bodies are buffered,
      // and the catch block needs the original writer to clear its buffer.
      _jspx_out = out;

      out.write('\n');
      // VIEW_CTX is a precondition: the next line dereferences it, so a missing attribute ends in
      // a NullPointerException that the catch block hands to handlePageException. uniqueId and
      // referenceId then form many of the element ids this page writes.
      com.adventnet.client.view.web.ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String referenceId = viewContext.getReferenceId();
      // PERSONALIZATION - CODE
      
      if (request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE"))
      { session.setAttribute("PERSONALIZE","TRUE" ); } 
      // Together with the TRUE check above, only the exact values TRUE or FALSE change the
      // session's PERSONALIZE flag. A missing parameter or any other value, lowercase true
      // included, leaves whatever the session already holds.
      if (request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE"))
      { session.setAttribute("PERSONALIZE","FALSE" ); } 
      
      // PERSONALIZATION - CODE END
    
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      // The script written just before these newlines makes any click in this document call
      // parent.hideCustomizationMenu, so the page expects a parent window that defines that
      // function.
      out.write('\n');
      out.write('\n');
  
	// Every visible label on the page is looked up by key in this bundle. A key it lacks makes
	// getString throw MissingResourceException, which ends the page through the catch block.
	ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request); 

      out.write('\n');

	TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
	TableModel tableModel = (TableModel) viewModel.getTableModel();
	TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
	TableIterator tableIter = viewModel.getTableIterator();
	// Ties the transformer context to this request's page context before any tag handler or helper
	// below receives it.
	transformerContext.setPageContext(pageContext);
	// Reassigned at the start of every body cell with that cell's rendered attributes; nothing
	// carries over from one cell to the next.
	HashMap tableProps = null;

      out.write('\n');
      // Everything up to the matching closing div is a hidden copy of the navigation bar. The
      // script near the end of the page copies its innerHTML into the element uniqueId_NAV, in the
      // parent document when one exists there, otherwise in this document.
      out.write("\n\n<div id=\"");
      out.print( uniqueId );
      out.write("_Navig\" class='hide'>\t\n\t");
      out.write('\n');
      out.write('\n');
          NavigationConfig navigationConfig = viewModel.getNavigationConfig(); 
          // rowCount is the number of rows on this page, not the total; pageLength falls back to 0
          // without a navigation config.
          long rowCountVal = tableModel.getRowCount();
          Long rowCount     = new Long(rowCountVal); 
          int pageLength = navigationConfig != null ? navigationConfig.getPageLength() : 0;
          // Only the exact string false hides the first and last links and the total count, and
          // offers instead a link that fetches the count on demand. Null or any other value shows
          // them.
          String showCount = (String)request.getAttribute("showCount");
	// The bar is written only when there is a navigation config and at least one row on this page;
	// otherwise the _Navig div stays empty. This block runs through the closing brace after the
	// checkViewName div.
	if (navigationConfig != null && rowCount.intValue() > 0) {
     
      out.write("\n\t<table cellspacing=\"0\" cellpadding=\"0\" align=\"left\">\n\t<tr>\n\t\t<td align=\"left\" nowrap=\"nowrap\" style=\"padding-left:20px;\">\n\t\t\t");

		         
		// On page 2 or later, the first and previous controls are live links that call showRange
		// with uniqueId, a start index and a page number. On page 1 they are plain greyed images.
		// Example: on page 3 the previous link passes getPreviousPageIndex() and 2.
		if (navigationConfig.getPageNumber() > 1) {
				
				if (!"false".equals(showCount))
			       {
			     
      out.write("\n\t\t\t\n\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:showRange(\'");
      out.print( uniqueId );
      out.write("\',");
      out.write("\'");
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("\',");
      out.write("\'1\')\"><img src=\'/images/spacer.gif\' class=\'pagenav-first-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.firstpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\"></a>\n\t\t\t\t");
      			       }
      out.write("\n\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:showRange(\'");
      out.print( uniqueId );
      out.write("\',");
      out.write("\'");
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write("\',");
      out.write("\'");
      out.print( navigationConfig.getPageNumber() - 1);
      out.write("\')\"><img src=\'/images/spacer.gif\' class=\'pagenav-previous-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.previouspage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\"></a>\n\t\t\t");
} else {
				if (!"false".equals(showCount))
			       {
			     
      out.write("\n\t\t\t\t<img src=\'/images/spacer.gif\' class=\'pagenav-first-off-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.firstpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\">\n\n\t\t\t\t");
      		      }
      out.write("\n\t\t\t\t<img src=\'/images/spacer.gif\' class=\'pagenav-previous-off-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.previouspage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t");
}  
      out.write("\n\t\t</td>\n\t\t<td  nowrap=\"nowrap\" align=\"left\" style=\"padding-left:8px; padding-right:8px;\"> <b>");
      out.print( navigationConfig.getFromIndex() );
      out.write(" - ");
      // The range label runs from fromIndex to fromIndex + rowCount - 1. Example: fromIndex 26
      // with 25 rows on the page shows 26 - 50; with 7 rows it shows 26 - 32.
      out.print( rowCount.intValue() + navigationConfig.getFromIndex() - 1);
      out.write("</b> \t   ");
 			        if (!"false".equals(showCount))
			       {
			    
      out.print( bnd.getString("sdp.common.navigation.of") );
      out.write(" <b>");
      out.print( navigationConfig.getTotalRecords() );
      out.write("</b>\n\n\t\t\t");

		 	 	}
      out.write("\n\n\t\t</td>\n\t\t<td align=\"left\" nowrap=\"nowrap\" >\n\t\t\t");
// Next and last are live only when more pages remain and this page is full. Example: with
// pageLength 25, page 2 of 4 holding 25 rows gets live links, while the same page holding 10 rows
// gets greyed images even though getTotalPages reports more pages.
if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages() && pageLength == rowCount.intValue() ) {
			
      out.write("\n\n\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:showRange(\'");
      out.print( uniqueId );
      out.write("\', \'");
      out.print( navigationConfig.getNextPageIndex() );
      out.write("\'");
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber() + 1 );
      out.write("\')\"><img src=\'/images/spacer.gif\' class=\'pagenav-next-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.nextpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\"></a>\n\n\t\t\t\t");
      			        if (!"false".equals(showCount))
			       {
			      
      out.write("\n\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"javascript:showRange(\'");
      out.print( uniqueId );
      out.write("\', \'");
      out.print( navigationConfig.getLastPageIndex() );
      out.write("\'");
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("\')\"><img src=\'/images/spacer.gif\' class=\'pagenav-lastpage-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.lastpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\"></a>\n\t\t\t");
      		      }
} else {
			
      out.write("\n\t\t\t\t<img src=\'/images/spacer.gif\' class=\'pagenav-next-off-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.nextpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t");
      if (!"false".equals(showCount))
			       {
			    
      out.write("\n\n\t\t\t\t<img src=\'/images/spacer.gif\' class=\'pagenav-lastpage-off-scpglobal\' title=\'");
      out.print( bnd.getString("sdp.reports.customReport.lastpage") );
      out.write("\' border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t");
      		     }
		}
      out.write("\n\t\t\t\n\t\t</td>\n\t\t");


    	    // These are the page-length choices, and a null list leaves out the selector entirely.
    	    // Every element must be an Integer, since each one is cast before use. Choosing an
    	    // option calls showRangeForLength with uniqueId and the chosen length.
    	    List rangeList = navigationConfig.getRangeList(); 
    	    if (rangeList != null) {
	    int size = rangeList.size();
	

      out.write("\n\t\t<td nowrap=\"nowrap\" class=\"fontBlack\" style=\"padding-left:30px;\" >\n\t\t\t<select name=\"pageLength\" id=\"rangeForLength\" onchange=\"return showRangeForLength(\'");
      out.print( uniqueId );
      out.write("\', this.value);\" class=\"formStyle\" style=\"width:auto;\">\n\t\t\t");
 		
				for (int i = 0; i < size; i++) {
					int previous = 0;
					if(i > 0) 
						previous = ((Integer) rangeList.get(i - 1)).intValue();
					int length = ((Integer) rangeList.get(i)).intValue(); 
					navigationConfig.getTotalRecords();
								
				
      out.write("\n\t\t\t\t\t<option value=\'");
      out.print( length );
      out.write("\' ");

						// Marks the option equal to the current page length as selected; if none
						// matches, the browser shows the first option.
						if( length == navigationConfig.getPageLength()) {
								
      out.write("selected");

						 } 
                               
      out.write('>');
      out.write(' ');
      out.print( length );
      out.write(' ');
      out.print( bnd.getString("sdp.reports.NavByRecord.perPage") );
      out.write("</option>\n\t\t\t\t\t");
}
		
      out.write("\n\t\t\t</select>\n\t\t</td>\n\t\t");
}
      // This hidden input carries the row-count label, and getRowCountVal reads its value to
      // prefix the fetched count.
      out.write("\n\t\t<input type=\"hidden\" value=\"");
      out.print( bnd.getString("sdp.requests.workorder.rowcount") );
      out.write("\" id=\"rowcount\" name=\"rowcount\">\n\t\t\n");
// When counts are hidden, a link takes their place. Clicking it calls getRowCountVal with no
// argument, which is the branch that fetches the count asynchronously and writes it into the
// showCount div.
if("false".equals(showCount)){ 
      out.write("\n\n<td nowrap=\"nowrap\"><div id=\"showCount\" nowrap=\"nowrap\" style=\"margin-left:10px\"><a href=\"javascript:void(0);\" onclick=\"javascript:getRowCountVal();\"><b>");
      out.print( bnd.getString("sdp.requests.workorder.rowcount") );
      out.write("</b></a></div>\n\n\n\n</td>\n\t\t");
}
      out.write("\n\t</tr>\n\t</table>\n<div id=\"search\" class=\"hide\" >");
      out.print( request.getAttribute("search") );
      out.write("</div>\n");
 // The loading message, which getRowCountVal shows in its progress indicator, is left out when
 // uniqueId contains TechnicianView; a null uniqueId also leaves it out.
 if ( uniqueId!=null && uniqueId.indexOf("TechnicianView") < 0){ 
      out.write("\n<div id=\"loadingMsg\" class=\"hide\" >");
      out.print( bnd.getString("sdp.common.loading.message") );
      out.write("</div>\n");
} 

String fromMode = (String)request.getAttribute("fromMode");
String viewName = request.getParameter("viewName");
String archivedRequestsVal = "Requester_Archived_Requests";
	// When the viewName parameter is missing or names the requester archived view, and fromMode is
	// Arc_WO, the request attribute viewName is used instead. Example: parameter
	// Requester_Archived_Requests, fromMode Arc_WO and attribute Archived_Requests put
	// Archived_Requests into checkViewName, which makes getRowCountVal send mode=Arc_WO.
	if((viewName == null || archivedRequestsVal.equals(viewName)) && "Arc_WO".equals(fromMode)){
		viewName=(String)request.getAttribute("viewName");
	}
	// The view name may come from the request, so escape it before writing it into the page
	if(viewName != null){
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped a second time; single quotes are left as they are.
		viewName = viewName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

      out.write("\n<div id=\"fromMode\" class=\"hide\" >");
      // fromMode and viewName sit in hidden divs so that getRowCountVal can build its request
      // parameters from their text.
      out.print( request.getAttribute("fromMode") );
      out.write("</div>\n<div id=\"checkViewName\" class=\"hide\" >");
      out.print( viewName);
      out.write("</div>\n");
}
      // getRowCountVal sends mode taken from the fromMode div, replaced by Arc_WO when
      // checkViewName reads Archived_Requests. With a selectAll argument, it sends a synchronous
      // GET with selectAll=true and returns the response text; this works only because the call
      // blocks until onComplete has set totalCount. Without one, it shows the progress indicator,
      // sends an asynchronous GET, writes the label and count into showCount, copies uniqueId_NAV
      // into uniqueId_BOT when that element exists, and calls closeDialogLater.
      out.write("\n<script>\nfunction getRowCountVal(selectAll){\n\tvar doc = document,params= \"mode=\"+doc.getElementById(\'fromMode\').innerHTML,url = \"/servlet/AJaxServlet?action=getRowCount\";//No I18N\n  if(doc.getElementById(\'checkViewName\').innerHTML == \"Archived_Requests\")\n  { \n    params= \"mode=Arc_WO\";//No I18N\n  }\n\tif(selectAll != null){\n\t\tvar totalCount;\n\t\tparams = params + \"&selectAll=true\";\n\t\tvar myAjax = new Ajax.Request(url, {method: \'get\',asynchronous : false , parameters: params,onComplete: function(resp, jsonObj){\n\t\t\t\ttotalCount = resp.responseText;\n\t\t\t\t}});\n\n\t\treturn totalCount;\n\t}\n\telse\n\t{\n\t\tparent.invokeProgressIndicator(null,$Html(\"loadingMsg\"),\'progress\');//No i18n\n\t\tvar botNav = \'");
      out.print( uniqueId );
      out.write("\' + \'_BOT\',topNav = \'");
      out.print( uniqueId );
      out.write("\' + \'_NAV\';//No I18N\n\t\tvar myAjax = new Ajax.Request(url, {method: \'get\',parameters: params,onComplete: function(resp, jsonObj){\n\t\t\t\tdoc.getElementById(\'showCount\').innerHTML =\"<b>\"+doc.getElementById(\"rowcount\").value+\" : \"+resp.responseText+\"</b>\";\n\t\t\t\tif(doc.getElementById(botNav)!=null){\n\t\t\t\t\tdoc.getElementById(botNav).innerHTML = doc.getElementById(topNav).innerHTML;\n\t\t\t\t\tdoc.getElementById(botNav).className = \'bottomNav\';\n\t\t\t\t}\t\n\t\t\t\tcloseDialogLater();\n\t\t}});\n\t}\n}\n</script>\n");
      out.write('\n');
      // Closes the hidden _Navig div. The hidden divs l_s_t and l_s_v that follow carry the search
      // title and go labels from the bundle.
      out.write("\n</div>\n<div id=\"l_s_t\" class=\'hide\'>");
      out.print( bnd.getString("sdp.leftpanel.search.title") );
      out.write("</div>\n<div id=\"l_s_v\" class=\'hide\'>");
      out.print( bnd.getString("sdp.leftpanel.search.go") );
      // The hidden inputs refresh_view and view_refId expose uniqueId and referenceId to client
      // script.
      out.write("</div>\n<input type=\"hidden\" value=\'");
      out.print( uniqueId );
      out.write("\' id=\"refresh_view\">\n<input type=\"hidden\" id=\"view_refId\" value=\"");
      out.print( referenceId );
      // The table's id is uniqueId followed by _TABLE; the time-entry script further down looks
      // the table up by an id of that form.
      out.write("\">\n\t<table id=\"");
      out.print( uniqueId );
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border=\'0\'>\n\t\t");
      // Initialize the variables
	String enableRowSelection = (String) viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");
	

      out.write("\n      \t\t");
      out.write('\n');

	// mainRow and tempString are handed to every header helper below, and mainRow is printed
	// inside the thead row. searchRow is filled only by endHeaderContent and printed right after
	// thead. The buffers must be filled in this order: selection, per-column headers, then
	// endHeaderContent.
	StringBuffer mainRow = new StringBuffer("");
	StringBuffer searchRow = new StringBuffer();
	StringBuffer tempString = new StringBuffer();
	// Both page-scope flags start as false before the header helpers, which receive pageContext,
	// are called.
	pageContext.setAttribute("isSearchPresent", new Boolean(false));
	pageContext.setAttribute("isSearchValPresent", new Boolean(false));
	// Row-selection markup is added for any ENABLEROWSELECTION value other than NONE, a missing
	// value included, and it goes into mainRow ahead of the header cells.
	if (!"NONE".equals(enableRowSelection)) {
		TableUtil.createRowSelection(transformerContext, mainRow, tempString);
	}
	

      out.write('\n');
      //  wm:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_wm_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_wm_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_wm_column_0.setPageContext(_jspx_page_context);
      _jspx_th_wm_column_0.setParent(null);
      _jspx_th_wm_column_0.setViewContext(viewContext);
      int _jspx_eval_wm_column_0 = _jspx_th_wm_column_0.doStartTag();
      if (_jspx_eval_wm_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // For buffered bodies, pushBody swaps out for a BodyContent that the tag receives, and
          // popBody after the loop swaps the outer writer back. Without the pop, the rest of the
          // page would go into the tag's buffer.
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_column_0.doInitBody();
        }
        do {
          out.write('\n');
          out.write('\t');
          //  wm:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_wm_cell_0 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_wm_cell_type.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_wm_cell_0.setPageContext(_jspx_page_context);
          _jspx_th_wm_cell_0.setParent(_jspx_th_wm_column_0);
          _jspx_th_wm_cell_0.setViewContext(viewContext);
          // Header cells use the pool keyed on the type attribute, which is separate from the pool
          // for body cells.
          _jspx_th_wm_cell_0.setType("Header");
          int _jspx_eval_wm_cell_0 = _jspx_th_wm_cell_0.doStartTag();
          if (_jspx_eval_wm_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_wm_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_wm_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
              _jspx_th_wm_cell_0.doInitBody();
            }
            do {
              out.write('\n');
              out.write('\t');
              out.write('\t');

	// Appends this column's header into mainRow, passing along whether the table iterator is on
	// the last column.
	ResourcesUtil.createHeaderContent(transformerContext, mainRow, tempString, pageContext, uniqueId,
		referenceId+"", tableIter.isLastColumn());

              out.write('\n');
              out.write('\t');
              int evalDoAfterBody = _jspx_th_wm_cell_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_wm_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE ends the request here. The finally block still releases the page context,
          // but this handler is not handed back to its pool.
          if (_jspx_th_wm_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // Hands the handler back only after a normal doEndTag, so the next get may return this
          // same instance.
          _jspx_tagPool_wm_cell_type.reuse(_jspx_th_wm_cell_0);
          out.write('\n');
          int evalDoAfterBody = _jspx_th_wm_column_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wm_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_wm_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_wm_column_viewContext.reuse(_jspx_th_wm_column_0);
      out.write('\n');

	// Called once, after every header column has been appended, to finish mainRow and fill
	// searchRow; both are printed just below.
	ResourcesUtil.endHeaderContent(mainRow, tempString, searchRow, pageContext, uniqueId, referenceId+"");
	

      out.write("\n<thead>\n<TR id=\"");
      // The script after the table looks up the row id referenceId_MainRow to merge action buttons
      // into the last header cell.
      out.print( referenceId );
      out.write("_MainRow\">\n\t");
      out.print( mainRow );
      out.write("\n</TR>\n</thead>\n");
      out.print( searchRow );
      out.write("\n<input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/>\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');

	// Picks the body layout from request attributes read through the transformer context's view
	// context. The time-entry layout is used when fromTimeEntry equals fromTimeEntry, the
	// solution-comment layout when fromSolutionComments equals fromSolutionComments, and plain
	// rows otherwise. If both are set, the time-entry test wins.
	if(		"fromTimeEntry".equals(transformerContext.getViewContext().getRequest().getAttribute("fromTimeEntry"))){
	
      out.write("\n\n\n\n");

	// This grouping state is shared by every row and column pass. propArray collects each column's
	// property name; it grows every row, so only contains is used on it. i is 1 only before the
	// first row. aCount and tCount become the 1-based positions of the Amount and TimeSpent
	// columns, when present, found during the first row. total_amount and total_ms hold the
	// running sums of the current group.
	ArrayList propArray = new ArrayList();
	int i = 1,aCount = 1,tCount = 1;
	boolean isAmount =true,isTimeSpent =true;
	double total_amount = 0;
	long total_ms = 0;

	// Values read here, before the row tag starts, seed the previous-group keys. A null becomes -,
	// so it compares equal to a later null, which is also turned into -.
	String account = (String)transformerContext.getAssociatedPropertyValue("AccountName");
	String supportrep = (String)transformerContext.getAssociatedPropertyValue("SupportRep");
	// The session's groupcolumn chooses the grouping, AccountName or SupportRep. Any other value,
	// null included, gives no group headers or subtotals, only the final totals row summing every
	// row.
	String groupby = (String)transformerContext.getViewContext().getRequest().getSession().getAttribute("groupcolumn");
	Long departmentID=ServiceDeskUtil.getInstance().getDepartmentID(request);
	// Falls back to "$" when no default currency is configured
	String cost_unit = ServiceDeskUtil.getInstance().getDefaultCurrency();
	cost_unit=cost_unit!=null?cost_unit:"$";
	if(account==null) { account = "-"; }
	if(supportrep==null) { supportrep = "-"; }
	
      out.write('\n');
      //  wm:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_wm_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_wm_row_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_wm_row_0.setPageContext(_jspx_page_context);
      _jspx_th_wm_row_0.setParent(null);
      _jspx_th_wm_row_0.setViewContext(viewContext);
      _jspx_th_wm_row_0.setJavaScriptRow(false);
      int _jspx_eval_wm_row_0 = _jspx_th_wm_row_0.doStartTag();
      if (_jspx_eval_wm_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_row_0.doInitBody();
        }
        do {
          out.write('\n');


	String presentAcc = (String)transformerContext.getAssociatedPropertyValue("AccountName");
	String presentSup = (String)transformerContext.getAssociatedPropertyValue("SupportRep");
	if(presentAcc==null) {presentAcc = "-"; }
	if(presentSup==null) {presentSup = "-"; }

	// Both values must be present and numeric: toString on a null throws NullPointerException, and
	// a non-numeric string throws NumberFormatException; either one ends the page through the
	// catch block. The current row is added before the group check so that the check can subtract
	// it again.
	total_amount +=Double.parseDouble(transformerContext.getAssociatedPropertyValue("Amount").toString());
	total_ms +=Long.parseLong(transformerContext.getAssociatedPropertyValue("TimeSpent").toString());

	// A new group starts on the first row or when the grouped key differs from the previous row's.
	// Example with rows A 10, A 5, B 7 grouped by account: row 1 writes header A and resets the
	// sum to 10, and row 2 makes it 15. Row 3 brings it to 22, writes subtotal 22 - 7 = 15, writes
	// header B and resets to 7, which the final totals row prints.
	if( 
	( (!account.equals(presentAcc) && "AccountName".equals(groupby)) || (!supportrep.equals(presentSup) && "SupportRep".equals(groupby)) || i == 1)
	)
	{
	// final_amount and final_ms are the finished group's sums: the running sum minus the row that
	// opens the new group.
	double final_amount = total_amount - Double.parseDouble(transformerContext.getAssociatedPropertyValue("Amount").toString());
	long final_ms 	  = total_ms	- Long.parseLong(transformerContext.getAssociatedPropertyValue("TimeSpent").toString());

      out.write('\n');

		// Subtotal row for the group that just ended
		if(i!=1 && (propArray.contains("Amount") || propArray.contains("TimeSpent")) ){
		
      // Skipped on the first row because no group has finished yet. By the time a subtotal is
      // written, propArray, aCount and tCount have already been filled from the first row's
      // columns.
      out.write("\n<tr >\n");
 
			// finalCount is the position of the rightmost Amount or TimeSpent column that was
			// found, so the subtotal cells line up under those columns. Example: Amount third and
			// TimeSpent fifth give aCount 3, tCount 5 and finalCount 5. Cells 0 to 4 are written,
			// with the amount in cell 2, the time in cell 4 and empty cells elsewhere.
			int finalCount = 0;	
			if(!isAmount) finalCount = aCount;
			if(!isTimeSpent && tCount>aCount) finalCount = tCount;
			if(!isTimeSpent && tCount<aCount && finalCount==0) finalCount = tCount;
				for(int ac = 0; ac < finalCount; ac ++){
					if(ac==aCount-1 && propArray.contains("Amount") ){
		
      out.write("\n\t<td class=\"timesheetSubH2 paddingRightTen\"  align=\"left\" nowrap=\"nowrap\">");
      out.print( cost_unit );
      // The amount is prefixed with cost_unit and formatted by formatDigit with 2 as its second
      // argument; the time cell passes the summed TimeSpent value as a string to getTime along
      // with the request.
      out.print( WorkOrderUtil.formatDigit(String.valueOf(final_amount), 2) );
      out.write("</td>\n\t");
					} else if(ac==tCount-1 && propArray.contains("TimeSpent") ){
		
      out.write("\n\t<td class=\"timesheetSubH2 paddingRightTen\"  align=\"left\" nowrap=\"nowrap\">");
      out.print( (WorkOrderUtil.getInstance()).getTime(String.valueOf(final_ms),transformerContext.getViewContext().getRequest()) );
      out.write("</td>\n\t");
					} else {
		
      out.write("\n\t<td class=\"timesheetSubH2\"  align=\"right\" ></td>\n");
 					}
				}
				
      out.write("\n</tr>\n\t");

		}
		// The group header spans 30 columns, and the grouped value is escaped with escapeHtml
		// before printing.
		if("AccountName".equals(groupby)){
		
      out.write("\n\t\t<tr><td class=\"timesheetSubH1\" colspan=30>");
      out.print( bnd.getString("sdp.requests.viewrequest.customername") );
      out.write(" : ");
      out.print( escapeHtml(presentAcc) );
      out.write("</td></tr>\n\t");

				}else if("SupportRep".equals(groupby)){   
		
      out.write("\n\t\t<tr><td class=\"timesheetSubH1\" colspan=30>");
      out.print( bnd.getString("sdp.requests.common.technician") );
      out.write(" : ");
      out.print( escapeHtml(presentSup) );
      out.write("</td></tr>\n");

				}


	// The new group's keys and sums replace the old ones only inside this branch, so rows in the
	// same group keep adding to the sums.
	account = presentAcc;
	supportrep = presentSup;
	i++;
	// Resetting to the current row's values rather than zero keeps that row, already added above,
	// counted in the new group.
	total_amount = Double.parseDouble(transformerContext.getAssociatedPropertyValue("Amount").toString()); 
	total_ms 	  =Long.parseLong(transformerContext.getAssociatedPropertyValue("TimeSpent").toString());
	}
	

      out.write("\n\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, \'hover\', \'normal\', \'rowHiliten\');\" onMouseOut=\"styleSwap(this, \'normal\', \'hover\', \'rowHiliten\');\">\n\t\t");
      //  wm:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_wm_column_1 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_wm_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_wm_column_1.setPageContext(_jspx_page_context);
      _jspx_th_wm_column_1.setParent(_jspx_th_wm_row_0);
      _jspx_th_wm_column_1.setViewContext(viewContext);
      int _jspx_eval_wm_column_1 = _jspx_th_wm_column_1.doStartTag();
      if (_jspx_eval_wm_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_column_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_column_1.doInitBody();
        }
        do {
          out.write("\n\t\t\t");
 

		// Runs for every column of every row. Until Amount is met, each other column adds one to
		// aCount; meeting Amount clears isAmount and freezes aCount at its position. TimeSpent
		// does the same with tCount. If Amount is absent, aCount keeps growing through every
		// column of every row.
		String propVal = transformerContext.getPropertyName();	
		propArray.add(propVal);		
		if(!"Amount".equals(propVal) && isAmount) {
			aCount++;
		}else{
			isAmount =false;
		
      out.write("\n\t\t\t\t");

		}
		if(!"TimeSpent".equals(propVal) && isTimeSpent) {
			tCount++;
		}else{
			isTimeSpent =false;
				}
		
      out.write("\n\t\t\t");
      //  wm:cell
      com.adventnet.client.components.table.web.CellTag _jspx_th_wm_cell_1 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_wm_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
      _jspx_th_wm_cell_1.setPageContext(_jspx_page_context);
      _jspx_th_wm_cell_1.setParent(_jspx_th_wm_column_1);
      _jspx_th_wm_cell_1.setViewContext(viewContext);
      int _jspx_eval_wm_cell_1 = _jspx_th_wm_cell_1.doStartTag();
      if (_jspx_eval_wm_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_cell_1.doInitBody();
        }
        do {
          out.write("\n\t\t\t\t");

// Fetched inside the cell body so that it reflects the cell the tags are currently on.
tableProps = transformerContext.getRenderedAttributes();

      out.write("\n\t\t\t\t");
 // Amount and TimeSpent cells are right-aligned with extra padding, and Summary cells allow
 // wrapping; all other properties share the default style.
 if("Amount".equals(propVal) || "TimeSpent".equals(propVal)){ 
      out.write("\n\t\t\t\t<td class=\"evenRow paddingRightTen\" align=\'right\' valign=\'top\' style=\"border-bottom: 1px solid #EDEDED; padding-top:2px;\">\n\t\t\t\t");
} else if("Summary".equals(propVal)){ 
      out.write("\n\t\t\t\t<td class=\"evenRow\" valign=\'top\' style=\"border-bottom: 1px solid #EDEDED; padding-top:2px; white-space:normal;\">\n\t\t\t\t");
} else { 
      out.write("\n\t\t\t\t<td class=\"evenRow\" valign=\'top\' style=\"border-bottom: 1px solid #EDEDED; padding-top:2px;\">\n\t\t\t\t");
} 

	// WIDTH becomes an inline width on the d_w wrapper; without it the wrapper gets an empty style
	// attribute.
	String columnWidth = (String)tableProps.get("WIDTH");
	String styleStr = "";
	if(columnWidth != null) {
		styleStr = "width:" + columnWidth + ";";
	}

      out.write("\n                                     <div class=\"d_w\" style=\"");
      out.print(styleStr);
      out.write("\">\n                                         ");
      out.write('\n');
      
	request.getContextPath();
	// Icon paths go through ThemesAPI.handlePath with the theme directory; a non-null result adds
	// an image before or after the value.
	String icon = ThemesAPI.handlePath((String)tableProps.get("ICON"), request,themeDir);
	String suffixIcon = ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request,themeDir);
	// Builds a per-cell key: for example, referenceId 12, row 3 and column 4 give r12r3c4, and the
	// COMP_MESSAGE div below then gets the id r12r3c4_A1.
	String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
	String target="";
	String linkAttributes = (String)tableProps.get("LINK_ATTR");
	String compMsgVal 	 = (String)tableProps.get("COMPMSGINV");

	// Missing link attributes become an empty string, and TARGET becomes a target attribute; both
	// are written inside the opening anchor.
	if(linkAttributes == null) {
		linkAttributes = "";
	}
	if( tableProps.get("TARGET") != null ) {
		target = "target=\'"+(String)tableProps.get("TARGET")+"\'";
	}
	
        if(tableProps.get("COMP_MESSAGE") != null )
        {
      out.write("<div id=\'");
      out.print(key);
      out.write("_A1\' class=\'hide\'>");
      out.print(tableProps.get("COMP_MESSAGE"));
      out.write("</div>");

	}
	// LINK opens an anchor unless COMPMSGINV is NOVAL. COMPMSGINV, the link attributes and the
	// target are written inside the tag, in that order.
	if( tableProps.get("LINK") != null && !"NOVAL".equals(compMsgVal)) {

      out.write("<a href=\"");
      out.print(tableProps.get("LINK"));
      out.write("\" ");
      out.print(compMsgVal);
      out.write(' ');
      out.print(linkAttributes);
      out.write(' ');
      out.print(target);
      out.write(' ');
      out.write('>');
      out.write(' ');
 	}
	if( icon != null ) {

      out.write("<img src=\"");
      out.print(  icon );
      out.write("\">");
 	}
	if(tableProps.get("PREFIX_TEXT")!=null){
      out.print(tableProps.get("PREFIX_TEXT"));
 	}
 	// ACTUAL_VALUE becomes a tooltip while TRIMMED_VALUE is the visible text. The replacements
 	// turn a backslash before a single or double quote into an entity, a backslash followed by n
 	// into a space, and two or more whitespace characters between word characters into one space.
 	// Example: it\'s   done becomes it&#39;s done.
 	if(tableProps.get("ACTUAL_VALUE") != null){
		String actualValue = (String)tableProps.get("ACTUAL_VALUE");
		actualValue = actualValue.replaceAll("\\\\\'" , "&#39;");
		actualValue = actualValue.replaceAll("\\\\\"" , "&#34;");
		actualValue = actualValue.replaceAll("\\\\n"  , " ");
		actualValue = actualValue.replaceAll("\\b\\s{2,}\\b"  , " ");
 		// With ACTION_LINK, the text becomes a link whose single-quoted title has any remaining
 		// single quotes replaced; otherwise a span carries the title.
 		if(tableProps.get("ACTION_LINK") != null){

      out.write("<a href=\'");
      out.print(tableProps.get("ACTION_LINK"));
      out.write("\'  title=\'");
      out.print(actualValue.replace("'", "&#39;"));
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</a>");
 		} else {

      out.write("<span title=\'");
      out.print(actualValue);
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</span>");
 		}
 	}
	
	Object value =  tableProps.get("VALUE");
	// &nbsp; fills the cell when there is no ACTUAL_VALUE and VALUE is null, or VALUE is empty
	// with no CSSCLASS entry. Example: an empty VALUE with no CSSCLASS key prints &nbsp;, while
	// the same empty value with CSSCLASS present prints nothing.
	if(    (value == null || (((value.equals("") ) ) && !tableProps.containsKey("CSSCLASS")))&& tableProps.get("ACTUAL_VALUE") == null) {
	value = "&nbsp;";
	}

      out.print( value );
 if(tableProps.get("SUFFIX_TEXT")!=null) {
      out.print(tableProps.get("SUFFIX_TEXT"));
 	} 
 if(suffixIcon != null ) {

      out.write("<img src=\"");
      out.print(  suffixIcon  );
      out.write("\">");
} 
 if( tableProps.get("LINK") != null ) {

      out.write("</a>");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n                                     </div>\n\t\t\t\t</td>\n\t\t\t");
          int evalDoAfterBody = _jspx_th_wm_cell_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wm_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_wm_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_wm_cell_viewContext.reuse(_jspx_th_wm_cell_1);
      out.write('\n');
      out.write('\t');
      out.write('\t');
      int evalDoAfterBody = _jspx_th_wm_column_1.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_wm_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_wm_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_wm_column_viewContext.reuse(_jspx_th_wm_column_1);
  out.write("\n\t</tr>\n\n");
  int evalDoAfterBody = _jspx_th_wm_row_0.doAfterBody();
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
if (_jspx_eval_wm_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
  out = _jspx_page_context.popBody();
}
}
if (_jspx_th_wm_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
  return;
}
_jspx_tagPool_wm_row_javaScriptRow.reuse(_jspx_th_wm_row_0);
// The totals row is opened in every case; cells are added only when an Amount or TimeSpent column
// was seen.
out.write("\n<tr>\n");

	// Totals row for the last group
	if(propArray.contains("Amount") || propArray.contains("TimeSpent") ){
		// Uses the same finalCount rule as the subtotal row, but the cells carry the sums of the
		// last group, which no group change ever wrote out. Without grouping, these are the sums
		// over all rows on the page.
		int finalCount = 0;	

		if(!isAmount) finalCount = aCount;
		if(!isTimeSpent && tCount>aCount) finalCount = tCount;
		if(!isTimeSpent && tCount<aCount && finalCount==0) finalCount = tCount;

      out.write('\n');
 		for(int ac = 0; ac < finalCount; ac ++){
		
			if(ac==aCount-1 && aCount >1 && propArray.contains("Amount") ){
		
      out.write("\n\t<td class=\"timesheetSubH2 paddingRightTen\"  align=\"right\" nowrap=\"nowrap\" >");
      out.print( cost_unit );
      out.print( WorkOrderUtil.formatDigit(String.valueOf(total_amount), 2) );
      out.write("\n\t</td>\n\t");

			}else if(ac==tCount-1 && tCount >1 && propArray.contains("TimeSpent") ){
		
      out.write("\n\t<td class=\"timesheetSubH2 paddingRightTen\"  align=\"right\" nowrap=\"nowrap\">");
      out.print( (WorkOrderUtil.getInstance()).getTime(String.valueOf(total_ms),transformerContext.getViewContext().getRequest()) );
      out.write("</td>\n\t");

			}else{
		
      out.write("\n\t<td class=\"timesheetSubH2\"  align=\"right\" ></td>\n");

 			}
		}
	} 
		
      // Sets cell padding on the table whose id is TimeSheetsView_, then the department id, then
      // _TABLE. This matches the table written above only when uniqueId has exactly that form.
      out.write("\n</tr>\n<script>\nvar tableID = \"TimeSheetsView_\"+");
      out.print(departmentID);
      out.write("+\"_TABLE\";//NO I18N\ndocument.getElementById(tableID).cellPadding = \'4\';\n</script>\n\n");
      out.write('\n');
      out.write('\n');

	} else if("fromSolutionComments".equals(transformerContext.getViewContext().getRequest().getAttribute("fromSolutionComments"))) {
	
      out.write('\n');
      out.write('\n');

	// i marks the first row. solID is seeded, before the row tag starts, from the current
	// SolutionId, which must not be null, since solID.equals is called on every row.
	int i = 1;
	Long solID = (Long)transformerContext.getAssociatedPropertyValue("SolutionId");

      out.write('\n');
      //  wm:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_wm_row_1 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_wm_row_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_wm_row_1.setPageContext(_jspx_page_context);
      _jspx_th_wm_row_1.setParent(null);
      _jspx_th_wm_row_1.setViewContext(viewContext);
      _jspx_th_wm_row_1.setJavaScriptRow(false);
      int _jspx_eval_wm_row_1 = _jspx_th_wm_row_1.doStartTag();
      if (_jspx_eval_wm_row_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_row_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_row_1.doInitBody();
        }
        do {
          out.write('\n');
 

	Long presentSolID = (Long)transformerContext.getAssociatedPropertyValue("SolutionId");
	String title = (String)transformerContext.getAssociatedPropertyValue("Title");

	// A title row opens each run of rows that share a solution id; it links to AddSolution.do with
	// that id and shows the escaped title. Example: ids 5, 5, 8 give title rows before the first
	// and third rows only.
	if( !solID.equals(presentSolID) || i == 1) {

      out.write("\n\n<tr><td class=\"timesheetSubH1\" colspan=40>");
      out.print( bnd.getString("sdp.itil.common.title") );
      out.write(" : <a href=\"AddSolution.do?solID=");
      out.print( presentSolID );
      out.write("\" class=\"normalbold LinkTxtblue\">");
      out.print( escapeHtml(title) );
      out.write("</a></td></tr>\n\n");

	}
	i++;
	// Keeping the previous id lets the next row detect a change. Rows must arrive ordered by
	// solution for each solution to get a single title row.
	solID = presentSolID;

      out.write("\n<tr class=\"normal\" onMouseOver=\"styleSwap(this, \'hover\', \'normal\', \'rowHiliten\');\" onMouseOut=\"styleSwap(this, \'normal\', \'hover\', \'rowHiliten\');\">\n\t\t");
      //  wm:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_wm_column_2 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_wm_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_wm_column_2.setPageContext(_jspx_page_context);
      _jspx_th_wm_column_2.setParent(_jspx_th_wm_row_1);
      _jspx_th_wm_column_2.setViewContext(viewContext);
      int _jspx_eval_wm_column_2 = _jspx_th_wm_column_2.doStartTag();
      if (_jspx_eval_wm_column_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_column_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_column_2.doInitBody();
        }
        do {
          out.write("\n\t\t\t");
          //  wm:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_wm_cell_2 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_wm_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_wm_cell_2.setPageContext(_jspx_page_context);
          _jspx_th_wm_cell_2.setParent(_jspx_th_wm_column_2);
          _jspx_th_wm_cell_2.setViewContext(viewContext);
          int _jspx_eval_wm_cell_2 = _jspx_th_wm_cell_2.doStartTag();
          if (_jspx_eval_wm_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_wm_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_wm_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
              _jspx_th_wm_cell_2.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t");

// Uses the same cell steps as the time-entry layout, except that the class from getColumnCSS(true)
// goes on the td and the width is set on the td itself, with no d_w wrapper.
tableProps = transformerContext.getRenderedAttributes();
String columnWidth = (String)tableProps.get("WIDTH");
String styleStr = "";
if(columnWidth != null) {
	styleStr = "width:" + columnWidth + ";";
}

      out.write("\n\t\t\t\t<td class=\"");
      out.print( transformerContext.getColumnCSS(true) );
      out.write("\" style=\"");
      out.print(styleStr);
      out.write("\">\n\t\t\t\t\t ");
      out.write('\n');
      
	request.getContextPath();
	String icon = ThemesAPI.handlePath((String)tableProps.get("ICON"), request,themeDir);
	String suffixIcon = ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request,themeDir);
	String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
	String target="";
	String linkAttributes = (String)tableProps.get("LINK_ATTR");
	String compMsgVal 	 = (String)tableProps.get("COMPMSGINV");

	if(linkAttributes == null) {
		linkAttributes = "";
	}
	if( tableProps.get("TARGET") != null ) {
		target = "target=\'"+(String)tableProps.get("TARGET")+"\'";
	}
	
        if(tableProps.get("COMP_MESSAGE") != null )
        {
      out.write("<div id=\'");
      out.print(key);
      out.write("_A1\' class=\'hide\'>");
      out.print(tableProps.get("COMP_MESSAGE"));
      out.write("</div>");

	}
	if( tableProps.get("LINK") != null && !"NOVAL".equals(compMsgVal)) {

      out.write("<a href=\"");
      out.print(tableProps.get("LINK"));
      out.write("\" ");
      out.print(compMsgVal);
      out.write(' ');
      out.print(linkAttributes);
      out.write(' ');
      out.print(target);
      out.write(' ');
      out.write('>');
      out.write(' ');
 	}
	if( icon != null ) {

      out.write("<img src=\"");
      out.print(  icon );
      out.write("\">");
 	}
	if(tableProps.get("PREFIX_TEXT")!=null){
      out.print(tableProps.get("PREFIX_TEXT"));
 	}
 	if(tableProps.get("ACTUAL_VALUE") != null){
		String actualValue = (String)tableProps.get("ACTUAL_VALUE");
		actualValue = actualValue.replaceAll("\\\\\'" , "&#39;");
		actualValue = actualValue.replaceAll("\\\\\"" , "&#34;");
		actualValue = actualValue.replaceAll("\\\\n"  , " ");
		actualValue = actualValue.replaceAll("\\b\\s{2,}\\b"  , " ");
 		if(tableProps.get("ACTION_LINK") != null){

      out.write("<a href=\'");
      out.print(tableProps.get("ACTION_LINK"));
      out.write("\'  title=\'");
      out.print(actualValue.replace("'", "&#39;"));
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</a>");
 		} else {

      out.write("<span title=\'");
      out.print(actualValue);
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</span>");
 		}
 	}
	
	Object value =  tableProps.get("VALUE");
	if(    (value == null || (((value.equals("") ) ) && !tableProps.containsKey("CSSCLASS")))&& tableProps.get("ACTUAL_VALUE") == null) {
	value = "&nbsp;";
	}

      out.print( value );
 if(tableProps.get("SUFFIX_TEXT")!=null) {
      out.print(tableProps.get("SUFFIX_TEXT"));
 	} 
 if(suffixIcon != null ) {

      out.write("<img src=\"");
      out.print(  suffixIcon  );
      out.write("\">");
} 
 if( tableProps.get("LINK") != null ) {

      out.write("</a>");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\t\t\t\t</td>\n\t\t\t");
              int evalDoAfterBody = _jspx_th_wm_cell_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_wm_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_wm_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_wm_cell_viewContext.reuse(_jspx_th_wm_cell_2);
          out.write('\n');
          out.write('\t');
          out.write('\t');
          int evalDoAfterBody = _jspx_th_wm_column_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wm_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_wm_column_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_wm_column_viewContext.reuse(_jspx_th_wm_column_2);
      out.write("\n\t</tr>\n");
      int evalDoAfterBody = _jspx_th_wm_row_1.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_wm_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_wm_row_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_wm_row_javaScriptRow.reuse(_jspx_th_wm_row_1);
  out.write(' ');
  out.write('\n');
  out.write('\n');
} else {
  // Plain layout: one tr per row with the hover style swap. Each cell follows the same steps as
  // the time-entry layout, using getColumnCSS(true) for the td class and the d_w wrapper for the
  // width.
  out.write('\n');
  //  wm:row
  com.adventnet.client.components.table.web.RowTag _jspx_th_wm_row_2 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_wm_row_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
  _jspx_th_wm_row_2.setPageContext(_jspx_page_context);
  _jspx_th_wm_row_2.setParent(null);
  _jspx_th_wm_row_2.setViewContext(viewContext);
  _jspx_th_wm_row_2.setJavaScriptRow(false);
  int _jspx_eval_wm_row_2 = _jspx_th_wm_row_2.doStartTag();
  if (_jspx_eval_wm_row_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    if (_jspx_eval_wm_row_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_wm_row_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
      _jspx_th_wm_row_2.doInitBody();
    }
    do {
      out.write("\n\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, \'hover\', \'normal\', \'rowHiliten\');\" onMouseOut=\"styleSwap(this, \'normal\', \'hover\', \'rowHiliten\');\">\n\t\t");
      //  wm:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_wm_column_3 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_wm_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_wm_column_3.setPageContext(_jspx_page_context);
      _jspx_th_wm_column_3.setParent(_jspx_th_wm_row_2);
      _jspx_th_wm_column_3.setViewContext(viewContext);
      int _jspx_eval_wm_column_3 = _jspx_th_wm_column_3.doStartTag();
      if (_jspx_eval_wm_column_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_wm_column_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_wm_column_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
          _jspx_th_wm_column_3.doInitBody();
        }
        do {
          out.write("\n\t\t\t");
          //  wm:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_wm_cell_3 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_wm_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_wm_cell_3.setPageContext(_jspx_page_context);
          _jspx_th_wm_cell_3.setParent(_jspx_th_wm_column_3);
          _jspx_th_wm_cell_3.setViewContext(viewContext);
          int _jspx_eval_wm_cell_3 = _jspx_th_wm_cell_3.doStartTag();
          if (_jspx_eval_wm_cell_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_wm_cell_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_wm_cell_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
              _jspx_th_wm_cell_3.doInitBody();
            }
            do {
              out.write('\n');
              out.write(' ');

tableProps = transformerContext.getRenderedAttributes();
String columnWidth = (String)tableProps.get("WIDTH");
String styleStr = "";
if(columnWidth != null) {
	styleStr = "width:" + columnWidth + ";";
}

      out.write("\n <td class=\"");
      out.print( transformerContext.getColumnCSS(true) );
      out.write("\">\n                                    <div class=\"d_w\" style=\"");
      out.print(styleStr);
      out.write("\">\n  ");
      out.write('\n');
      
	request.getContextPath();
	String icon = ThemesAPI.handlePath((String)tableProps.get("ICON"), request,themeDir);
	String suffixIcon = ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request,themeDir);
	String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
	String target="";
	String linkAttributes = (String)tableProps.get("LINK_ATTR");
	String compMsgVal 	 = (String)tableProps.get("COMPMSGINV");

	if(linkAttributes == null) {
		linkAttributes = "";
	}
	if( tableProps.get("TARGET") != null ) {
		target = "target=\'"+(String)tableProps.get("TARGET")+"\'";
	}
	
        if(tableProps.get("COMP_MESSAGE") != null )
        {
      out.write("<div id=\'");
      out.print(key);
      out.write("_A1\' class=\'hide\'>");
      out.print(tableProps.get("COMP_MESSAGE"));
      out.write("</div>");

	}
	if( tableProps.get("LINK") != null && !"NOVAL".equals(compMsgVal)) {

      out.write("<a href=\"");
      out.print(tableProps.get("LINK"));
      out.write("\" ");
      out.print(compMsgVal);
      out.write(' ');
      out.print(linkAttributes);
      out.write(' ');
      out.print(target);
      out.write(' ');
      out.write('>');
      out.write(' ');
 	}
	if( icon != null ) {

      out.write("<img src=\"");
      out.print(  icon );
      out.write("\">");
 	}
	if(tableProps.get("PREFIX_TEXT")!=null){
      out.print(tableProps.get("PREFIX_TEXT"));
 	}
 	if(tableProps.get("ACTUAL_VALUE") != null){
		String actualValue = (String)tableProps.get("ACTUAL_VALUE");
		actualValue = actualValue.replaceAll("\\\\\'" , "&#39;");
		actualValue = actualValue.replaceAll("\\\\\"" , "&#34;");
		actualValue = actualValue.replaceAll("\\\\n"  , " ");
		actualValue = actualValue.replaceAll("\\b\\s{2,}\\b"  , " ");
 		if(tableProps.get("ACTION_LINK") != null){

      out.write("<a href=\'");
      out.print(tableProps.get("ACTION_LINK"));
      out.write("\'  title=\'");
      out.print(actualValue.replace("'", "&#39;"));
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</a>");
 		} else {

      out.write("<span title=\'");
      out.print(actualValue);
      out.write('\'');
      out.write('>');
      out.print(tableProps.get("TRIMMED_VALUE"));
      out.write("</span>");
 		}
 	}
	
	Object value =  tableProps.get("VALUE");
	if(    (value == null || (((value.equals("") ) ) && !tableProps.containsKey("CSSCLASS")))&& tableProps.get("ACTUAL_VALUE") == null) {
	value = "&nbsp;";
	}

      out.print( value );
 if(tableProps.get("SUFFIX_TEXT")!=null) {
      out.print(tableProps.get("SUFFIX_TEXT"));
 	} 
 if(suffixIcon != null ) {

      out.write("<img src=\"");
      out.print(  suffixIcon  );
      out.write("\">");
} 
 if( tableProps.get("LINK") != null ) {

      out.write("</a>");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n                                     </div>\n </td>\n ");
              int evalDoAfterBody = _jspx_th_wm_cell_3.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_wm_cell_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_wm_cell_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_wm_cell_viewContext.reuse(_jspx_th_wm_cell_3);
          out.write('\n');
          out.write('\t');
          out.write('\t');
          int evalDoAfterBody = _jspx_th_wm_column_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_wm_column_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_wm_column_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_wm_column_viewContext.reuse(_jspx_th_wm_column_3);
      out.write("\n\t</tr>\n");
      int evalDoAfterBody = _jspx_th_wm_row_2.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_wm_row_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_wm_row_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_wm_row_javaScriptRow.reuse(_jspx_th_wm_row_2);
  out.write('\n');
  out.write('\n');
 } 
      out.write('\n');
      out.write('\n');
      out.write("\n\t</table>\n");
// ACTABLE_MENUITEMS, when present in page scope, is printed right after the table.
if(pageContext.getAttribute("ACTABLE_MENUITEMS")!=null){
      out.write("\t\n");
      out.print( (Object) pageContext.getAttribute("ACTABLE_MENUITEMS"));
      out.write('\n');

 } 
 // Publishes this page's row count as the request attribute RowCount, boxed as an Integer, for
 // code that reads the request after this page.
 request.setAttribute("RowCount",new Integer(tableModel.getRowCount())); 
      // Moves action buttons from the element ACT_BTN_uniqueId into the header. The div with id
      // Div1 goes into the last th of the search row and is then emptied; every other div becomes
      // a right-aligned cell beside the content of the main row's last th. The script expects all
      // three elements to exist; if a lookup returns null, it stops with an error.
      out.write("\n<script>\nvar mainRowTr = document.getElementById(\"");
      out.print( referenceId );
      out.write("_MainRow\");\nvar mainRowTds = mainRowTr.getElementsByTagName(\"th\");\nvar mainLastCell = mainRowTds[mainRowTds.length - 1];\n\nvar searchRowTr = document.getElementById(\"");
      out.print( referenceId );
      out.write("_SearchRow\");\nvar searchRowTds = searchRowTr.getElementsByTagName(\"th\");\nvar searchLastCell = searchRowTds[searchRowTds.length - 1];\n\nvar doc = document.getElementById(\"ACT_BTN_");
      out.print( uniqueId );
      out.write("\");\nvar elements = doc.getElementsByTagName(\"div\");\nvar mainCellData  = \"<table width=\'100%\' valign=\'top\' cellspacing=0 cellpadding=0><tr><td nowrap=\'nowrap\'>\" + mainLastCell.innerHTML + \"</td>\";\nfor(var i=0; i< elements.length; i++) {\n        var eleHTML = elements[i].innerHTML;\n\tif(elements[i].id == \"Div1\") {\n\t\tsearchLastCell.innerHTML = \"<table width=\'100%\'><tr><td width=\'90%\'>\" + searchLastCell.innerHTML + \"</td><td align=\'right\'>\" + eleHTML + \"</td></tr></table>\";\n                elements[i].innerHTML = \"\";\n\t}\n\telse {\n\t\tmainCellData = mainCellData + \"<td align=\'right\' valign=\'top\' width=\'5px\' nowrap=\'nowrap\'>\" + eleHTML + \"</td>\";\n\t}\n}\nmainLastCell.innerHTML = mainCellData + \"</tr></table>\"\n</script>\n\n");

	// The empty message shows when the model is a navigator model reporting no records at all, or
	// when this page has no rows. EMPTY_TABLE_MESSAGE is itself a bundle key, looked up in a
	// freshly fetched bundle.
	if( (tableModel instanceof TableNavigatorModel && ((TableNavigatorModel)tableModel).getTotalRecordsCount()<=0) || rowCount.intValue() == 0) {
		String emptyMessageKey = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
		String messageKey = ResourcesUtil.getInstance().getResourceBundle(request).getString(emptyMessageKey);
			
      out.write("\n<table class = \"table\" cellspacing=\"1\" cellpadding = \"0\" align = \"center\"><tr><td>");
      out.print( messageKey );
      out.write("</td></tr></table> \n");
	}

      // Registers loadMCNavigator, with uniqueId and the row count, to run through the parent's
      // onload list. It then copies the hidden _Navig bar into uniqueId_NAV, preferring the parent
      // document's element and falling back to this document's. invokeSSAndCC always runs, and
      // column resizing is set up for every view except ErrorLogView.
      out.write("\n\n<script>\nparent.addToOnLoadScripts(\"parent.loadMCNavigator(\'");
      out.print( uniqueId );
      out.write("\',");
      out.write(' ');
      out.print( tableModel.getRowCount() );
      out.write(")\", window);\nif(parent.document.getElementById(\'");
      out.print( uniqueId );
      out.write("_NAV\') == null){\n\tif(document.getElementById(\'");
      out.print( uniqueId );
      out.write("_NAV\')!=null){\n\t\tdocument.getElementById(\'");
      out.print( uniqueId );
      out.write("_NAV\').innerHTML = document.getElementById(\'");
      out.print( uniqueId );
      out.write("_Navig\').innerHTML;\n\t}\n}\nelse {\n\tparent.document.getElementById(\'");
      out.print( uniqueId );
      out.write("_NAV\').innerHTML = document.getElementById(\'");
      out.print( uniqueId );
      out.write("_Navig\').innerHTML;\n}\nparent.invokeSSAndCC();\n\nif (\'");
      out.print( uniqueId );
      out.write("\' !== \"ErrorLogView\") {\n\tparent.initResizeColumns(\'");
      out.print( uniqueId );
      out.write("\');//for Intializing the Drag Handle in List view\n}\n</script>\n");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on every path, including the early SKIP_PAGE returns, so the page context is always
      // handed back to the factory whenever one was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
