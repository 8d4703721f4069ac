/*
 * Renders one table view as HTML for the request, driven by the view context found in the request
 * attribute "VIEW_CTX". It first writes a hidden navigation block with the total count, first,
 * previous, next and last links and a page-length selector. It then builds the header row into
 * StringBuffers through TableUtil calls made inside column and cell tags, and writes one HTML row
 * per data row, with each cell's markup chosen from the attribute map the transformer context
 * returns. Trailing scripts rearrange the last header cells and copy the navigation markup into an
 * element whose id ends in "_NAV". Tag handlers come from pools that _jspInit creates, _jspService
 * borrows and returns, and _jspDestroy releases.
 */
package org.apache.jsp.mickeyclient;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableUtil;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.swing.table.TableModel;

public final class SDTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Context-relative paths of the fragments included into this page, so the JSP container can
     * tell which files the page depends on.
     */
    private static java.util.Vector _jspx_dependants;

    static {
	_jspx_dependants = new java.util.Vector(6);
        _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
        _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
        _jspx_dependants.add("/mickeyclient/NavigatorSelectType.jspf");
        _jspx_dependants.add("/mickeyclient/DisplayTableHeaders.jspf");
        _jspx_dependants.add("/mickeyclient/DisplayTableCells.jspf");
        _jspx_dependants.add("/mickeyclient/CellRenderer.jspf");
    }
    /**
     * Returns the shared static list itself, not a copy.
     */
    public java.util.List getDependants() {
	return _jspx_dependants;
    }
    /**
     * One pool per tag and attribute-set combination; the column pool serves both the header
     * column tag and the body column tag, while the two cell tags use separate pools because one
     * sets "type" and the other does not.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_column_viewContext;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_cell_viewContext_type;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_row_viewContext_javaScriptRow;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_cell_viewContext;
    
    /**
     * Runs once before any request; every pool must exist here because _jspService calls get and
     * reuse on them without null checks.
     */
    public void _jspInit() {
        _jspx_tagPool_components_column_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_components_cell_viewContext_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_components_row_viewContext_javaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_components_cell_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }
    
    /**
     * Releases the pooled tag handlers when the servlet is taken out of service; no request may
     * use the pools after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_components_column_viewContext.release();
        _jspx_tagPool_components_cell_viewContext_type.release();
        _jspx_tagPool_components_row_viewContext_javaScriptRow.release();
        _jspx_tagPool_components_cell_viewContext.release();
    }
    
    /**
     * Writes the whole table page in one pass. The header must be fully buffered and closed before
     * any data row is written, and the navigation markup is copied by script only after the table
     * exists.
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
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            // Requests a session, an 8192-character buffer and auto-flush. The buffer size decides
            // how much output the catch block can still discard, because anything already flushed
            // has reached the client.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write('\n');
      out.write('\n');
 // The caller must place the view context in the request. Its unique id prefixes the DOM ids used
 // below ("_Navig", "_TABLE", "_NAV", "ACT_BTN_"), so the scripts at the end find only this
 // component's elements.
 ViewContext viewContext = ( ViewContext )request.getAttribute( "VIEW_CTX" );
         String compName = viewContext.getUniqueId();
        String themeDir=(String)request.getAttribute("THEME_DIR");
       String referenceId=viewContext.getReferenceId(); 
        // Only the exact, case-sensitive values "TRUE" and "FALSE" change the session flag; any
        // other value or a missing parameter leaves the earlier session value in place.
        if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){    
          session.setAttribute("PERSONALIZE","TRUE");
       }
       if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){    
          session.setAttribute("PERSONALIZE","FALSE");
       }
       out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write('\n');
      out.write('\n');
 // Bundle for every localized label on the page; a missing key makes getString throw, which ends
 // in the catch block.
 ResourceBundle bnd= ResourcesUtil.getInstance().getResourceBundle(request);
      out.write('\n');

// The model, transformer context and iterator come from the same view model, so the tags and
// TableUtil calls below all see one table state.
TableViewModel viewModel = ( TableViewModel )viewContext.getViewModel();
TableModel tableModel = ( TableModel )viewModel.getTableModel();
TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
TableIterator tableIter = viewModel.getTableIterator();
// The transformer context needs the page context before any column or cell tag runs.
transformerContext.setPageContext( pageContext );
// Replaced with the current cell's rendered attributes at the start of every body cell.
HashMap tableProps = null;

      out.write('\n');
      // The block is hidden in place; the script at the end copies its innerHTML into the "_NAV"
      // element, either here or in the parent document.
      out.write("\n\n<div id=\"");
      out.print(compName);
      out.write("_Navig\" class='hide'>\t\n\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = viewModel.getNavigationConfig();
      // With no navigation config the div stays empty, and an empty block is what gets copied
      // later.
      if(navigationConfig!=null) {
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" align=\"right\" border=\"0\">\n\t<tr>\n\t\t<td nowrap align=\"left\" class=\"fontBlack\">\n\t\t");
      out.print(bnd.getString("sdp.common.navigation.totalresults"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(navigationConfig.getTotalRecords());
      out.write("\n\t\t</td>\n\t\t<td nowrap class=\"fontBlack\">   \n\t\t\t");

			// First and previous links appear only after page 1. On page 3 the previous link
			// passes the previous page's start index and page number 2, in the form
			// showRange(comp, startIndex, pageNumber).
			if(navigationConfig.getPageNumber()>1){
			
      out.write("\n\t\t\t\t<a href=\"javascript:showRange('");
      out.print(compName);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\">\n\t\t\t\t\t<img src='/images/pagenav_first.gif' alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t</a>\n\t\t\t\t<a href=\"javascript:showRange('");
      out.print(compName);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\">\n\t\t\t\t\t<img src='/images/pagenav_previous.gif' alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t</a>\n\t\t\t");

			}
			else{
			
      // On page 1 the grey images keep the layout the same without giving any click target.
      out.write("\n\t\t\t\t<img src='/images/pagenav_first_off.gif' alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t<img src='/images/pagenav_previous_off.gif' alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t");

			}
			
      out.write("\n\t\t\t&nbsp; ");
      // Shows the shown range as the from index, the localized "of" word, and the to index.
      out.print(navigationConfig.getFromIndex());
      out.write(" &nbsp;\n\t\t\t ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write(" &nbsp;\n\t\t\t ");
      out.print(navigationConfig.getToIndex());
      out.write(" &nbsp;\n\t\t\t");

			// Next and last links appear only while pageNumber is below totalPages. With
			// pageNumber 4 and totalPages 4, only the grey images are written.
			if(navigationConfig.getPageNumber()<navigationConfig.getTotalPages()){
			
      out.write("\n\t\t\t\t<a href=\"javascript:showRange('");
      out.print(compName);
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()+1);
      out.write("')\">\n\t\t\t\t\t<img src='/images/pagenav_next.gif' alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t</a>\n\t\t\t\t<a href=\"javascript:showRange('");
      out.print(compName);
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\">\n\t\t\t\t\t<img src='/images/pagenav_lastpage.gif' alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t</a>\n\t\t\t\t");

			} else {
			
      out.write("\n\t\t\t\t<img src='/images/pagenav_next_off.gif' alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">\n\t\t\t\t<img src='/images/pagenav_lastpage_off.gif' alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">\n\n\t\t\t");

			}
			
      out.write(" \n\t\t</td>\n\t\t");

			// Each element of the range list must be an Integer page length, or the casts below
			// throw. A null list drops the whole selector cell.
			java.util.List rangeList = navigationConfig.getRangeList();
			if( rangeList!=null ){
				int size = rangeList.size();
		
     out.write("\n\t\t\t\t<td nowrap class=\"fontBlack\">\n\t\t\t       ");
     out.print(bnd.getString("sdp.common.navigation.show"));
     out.write(" \t\n\t\t\t\t<select name=\"pageLength\" onchange=\"return showRangeForLength('");
     out.print(compName);
     out.write("', this.value)\" class=\"formStyle\" style=\"width:50\">\n\t\t\t\t");

					for(int i=0;i< size;i++){
						int previous = 0;
						if(i>0){
							previous = ( ( Integer )rangeList.get(i-1) ).intValue();
						}
						int length = ( (Integer)rangeList.get(i) ).intValue();
						navigationConfig.getTotalRecords();
				
      out.write("\n\t\t\t\t\t\t<option value='");
      out.print(length);
      out.write("' ");
      // Marks the option equal to the current page length. If no option matches, none is marked
      // and the browser shows the first one.
      if(length == navigationConfig.getPageLength()) { out.write("selected"); }
      out.write('>');
      out.write(' ');
      out.print(length);
      out.write("</option>\n\t\t\t\t\t");

					}
				
      out.write("\n\t\t\t</select> ");
      out.print(bnd.getString("sdp.common.navigation.perpage"));
      out.write("\n\t\t</td>\n\t\t");

			}
			
      out.write("\n\t</tr>\n</table>\n");

}

      out.write('\n');
      out.write("\n</div>\t\n\t<table id=\"");
      out.print(compName);
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n\t\t");

      	// Any value other than "NONE" adds the row-selection column, including null, because
      	// "NONE".equals(null) is false.
      	String enableRowSelection =  ( String )viewModel.getTableViewConfigRow().get( "ENABLEROWSELECTION" );
      
      out.write("\n      \t\t");
      out.write('\n');

// mainRow collects the header cells, searchRow the optional search row and tempString scratch
// text. The TableUtil calls fill them, and they are printed only after endHeaderContent.
StringBuffer mainRow = new StringBuffer("");
StringBuffer searchRow = new StringBuffer();
StringBuffer tempString = new StringBuffer();
// Both page-scope flags start at false for each request, before the header cells are built.
pageContext.setAttribute("isSearchPresent", new Boolean(false));
pageContext.setAttribute("isSearchValPresent", new Boolean(false));
if (!"NONE".equals(enableRowSelection)) {
	TableUtil.createRowSelection(transformerContext, mainRow, tempString);
}

      out.write('\n');
// Header column tag. Its body repeats as long as doAfterBody returns EVAL_BODY_AGAIN, and each
// pass appends one header cell to mainRow rather than writing to the page.
com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_components_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
_jspx_th_components_column_0.setPageContext(_jspx_page_context);
_jspx_th_components_column_0.setParent(null);
_jspx_th_components_column_0.setViewContext(viewContext);
int _jspx_eval_components_column_0 = _jspx_th_components_column_0.doStartTag();
// SKIP_BODY skips the body. EVAL_BODY_INCLUDE writes the body straight to out. Any other result
// pushes a BodyContent that must be popped after the loop so out points at the page writer again.
if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out =  _jspx_page_context.pushBody();
		_jspx_th_components_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
		_jspx_th_components_column_0.doInitBody();
	}
	do {
		out.write('\n');
out.write("\t");
com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_0 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_components_cell_viewContext_type.get(com.adventnet.client.components.table.web.CellTag.class);
_jspx_th_components_cell_0.setPageContext(_jspx_page_context);
_jspx_th_components_cell_0.setParent(_jspx_th_components_column_0);
_jspx_th_components_cell_0.setViewContext(viewContext);
// The "Header" type makes this cell tag take the header pool, separate from the untyped body cell
// pool.
_jspx_th_components_cell_0.setType("Header");
int _jspx_eval_components_cell_0 = _jspx_th_components_cell_0.doStartTag();
if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out =  _jspx_page_context.pushBody();
		_jspx_th_components_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
		_jspx_th_components_cell_0.doInitBody();
	}
	do {
		out.write('\n');
out.write('	');
out.write('	');

// referenceId+"" turns a null reference id into the text "null" instead of passing null.
// isLastColumn tells the helper whether this pass is the final column.
TableUtil.createHeaderContent( transformerContext, mainRow, tempString, pageContext, compName, referenceId+"", tableIter.isLastColumn() );

		out.write('\n');
out.write('	');
		int evalDoAfterBody = _jspx_th_components_cell_0.doAfterBody();
		if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
			break;
	} while (true);
	if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out = _jspx_page_context.popBody();
	}
}
// SKIP_PAGE stops the page at once and the handler is not returned to its pool. The finally block
// still releases the page context.
if (_jspx_th_components_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	return;
}
// A handler goes back to its pool only after doEndTag, so the next borrower gets one whose tag
// cycle is complete.
_jspx_tagPool_components_cell_viewContext_type.reuse(_jspx_th_components_cell_0);
out.write('\n');
		int evalDoAfterBody = _jspx_th_components_column_0.doAfterBody();
		if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
			break;
	} while (true);
	if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out = _jspx_page_context.popBody();
	}
}
if (_jspx_th_components_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	return;
}
_jspx_tagPool_components_column_viewContext.reuse(_jspx_th_components_column_0);
out.write('\n');

// Must run after the column loop and before mainRow and searchRow are printed, because it
// completes both buffers.
TableUtil.endHeaderContent( mainRow, tempString, searchRow, pageContext, compName, referenceId+"") ;

      // The "_MainRow" id is how the closing script finds the header's last th element.
      out.write("\n<TR id=\"");
      out.print(referenceId);
      out.write("_MainRow\">\n\t");
      out.print(mainRow);
      out.write("\n</TR>\n");
      out.print(searchRow);
      out.write("\n<input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/>\n");
      out.write('\n');
      out.write('	');
      out.write('	');
      out.write('\n');
// Body row tag with javaScriptRow false. Its body writes one tr per pass, with hover styling
// swapped by styleSwap.
com.adventnet.client.components.table.web.RowTag _jspx_th_components_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_components_row_viewContext_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
_jspx_th_components_row_0.setPageContext(_jspx_page_context);
_jspx_th_components_row_0.setParent(null);
_jspx_th_components_row_0.setViewContext(viewContext);
_jspx_th_components_row_0.setJavaScriptRow(false);
int _jspx_eval_components_row_0 = _jspx_th_components_row_0.doStartTag();
if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out =  _jspx_page_context.pushBody();
		_jspx_th_components_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
		_jspx_th_components_row_0.doInitBody();
	}
	do {
		out.write("\n\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t");
com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_1 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_components_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
_jspx_th_components_column_1.setPageContext(_jspx_page_context);
_jspx_th_components_column_1.setParent(_jspx_th_components_row_0);
_jspx_th_components_column_1.setViewContext(viewContext);
int _jspx_eval_components_column_1 = _jspx_th_components_column_1.doStartTag();
if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out =  _jspx_page_context.pushBody();
		_jspx_th_components_column_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
		_jspx_th_components_column_1.doInitBody();
	}
	do {
		out.write("\n\t\t\t");
// Body cell tag without a type attribute, so it comes from the untyped cell pool.
com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_1 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_components_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
_jspx_th_components_cell_1.setPageContext(_jspx_page_context);
_jspx_th_components_cell_1.setParent(_jspx_th_components_column_1);
_jspx_th_components_cell_1.setViewContext(viewContext);
int _jspx_eval_components_cell_1 = _jspx_th_components_cell_1.doStartTag();
if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out =  _jspx_page_context.pushBody();
		_jspx_th_components_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
		_jspx_th_components_cell_1.doInitBody();
	}
	do {
		out.write("\n\t\t\t\t");

						// Rendered attribute map for the current row and column. Every lookup
						// below reads this map, so it must not be null.
						tableProps = transformerContext.getRenderedAttributes();
					
		out.write("\n\t\t\t\t<td class=\"");
		out.print(transformerContext.getColumnCSS(true));
		out.write("\">\n\t\t\t\t\t ");
		out.write('\n');

	request.getContextPath(); 
	// Resolves the icon and suffix icon paths against the request and the theme directory; a null
	// result means no img tag is written.
	String icon = ThemesAPI.handlePath((String)tableProps.get("ICON"),request,themeDir );
	String sIcon = ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"),request,themeDir );
	// Per-cell DOM id. With referenceId "42", row 3 and column 5 it is "r42r3c5", unique within
	// one reference id, and it names both the message div and the displayer target.
	String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
	String linkAttributes = (String)tableProps.get("LINK_ATTR");
	String target="";
	// Defaults to empty so a missing LINK_ATTR adds no text inside the anchor tag.
	if(linkAttributes==null) {
		linkAttributes = "";
	}
	// A TARGET of "_blank" becomes target='_blank'; without one, target stays empty.
	if(tableProps.get("TARGET")!=null) {
		target = "target='"+(String)tableProps.get("TARGET")+"'";
	}
	// The component message goes into a hidden div whose id is the cell key plus "_A1".
	if(tableProps.get("COMP_MESSAGE")!=null) { 
		
		out.write("\n\t<div id='");
		out.print(key);
		out.write("_A1' class='hide'>");
		out.print(tableProps.get("COMP_MESSAGE"));
		out.write("</div>\n\t");
}
	// Opens an anchor around the icon, text and value. The matching close tag below tests the same
	// LINK entry, so the two tags always pair.
	if(tableProps.get("LINK")!=null) { 
		
		out.write("<a href=\"");
		out.print(tableProps.get("LINK"));
		out.write("\" ");
		out.print(tableProps.get("COMPMSGINV"));
		out.write(' ');
		out.print(linkAttributes);
		out.write(' ');
		out.print(target);
		out.write(' ');
		out.write('>');
		out.write(' ');
	} 
	if(icon!=null){ 
		
		out.write("<img src=\"");
		out.print(icon);
		out.write("\">");
	}
	if(tableProps.get("PREFIX_TEXT")!=null) {
		out.print(tableProps.get("PREFIX_TEXT"));
	}
	// For a cell with an ACTUAL_VALUE, writes an empty div with the cell key as its id and a
	// script calling the parent's MESSAGE_DISPLAYER function. It passes the escaped trimmed value,
	// the escaped actual value, the key, the action link and this document. String.valueOf lets a
	// non-string actual value be escaped too.
	if(tableProps.get("ACTUAL_VALUE")!=null) {
		
		out.write("\n\t<div id='");
		out.print(key);
		out.write("'></div>\n\t<Script>\n\t\tparent.");
		out.print(tableProps.get("MESSAGE_DISPLAYER"));
		out.write("('");
		out.print(WebClientUtil.getEscapedStringForForm((String)tableProps.get("TRIMMED_VALUE")));
		out.write("'");
		out.write(',');
		out.write('\'');
		out.print(WebClientUtil.getEscapedStringForForm(String.valueOf(tableProps.get("ACTUAL_VALUE"))));
		out.write("'");
		out.write(',');
		out.write('\'');
		out.print(key);
		out.write("'");
		out.write(',');
		out.write('\'');
		out.print(tableProps.get("ACTION_LINK"));
		out.write("',document);\n\t</Script>\n\t");

}
	
	Object Value1 = tableProps.get("VALUE");
	// Writes a non-breaking space when there is no ACTUAL_VALUE and VALUE is null, or VALUE is
	// empty and no CSSCLASS key exists. An empty VALUE with CSSCLASS present stays empty.
	if((Value1==null || (Value1!=null && Value1.equals("") && (!tableProps.containsKey("CSSCLASS")))) && tableProps.get("ACTUAL_VALUE")==null) {
		Value1 = "&nbsp;";
	}

		
		out.write('\n');
		out.print(Value1);
		out.write('\n');
		if(tableProps.get("ACTUAL_VALUE")!=null) { 
		
		out.write("\n\t");
}
	if(tableProps.get("SUFFIX_TEXT")!=null) {
		out.print(tableProps.get("SUFFIX_TEXT"));
	}
	if(sIcon!=null){ 
		
		out.write("<img src=\"");
		out.print(sIcon);
		out.write("\">");
	}
	// Closes the anchor opened above under the same LINK test.
	if(tableProps.get("LINK")!=null) {
		out.write("</a>");
	}
	out.write("\n\n\n\n");
out.write("\n\t\t\t\t</td>\n\t\t\t");
		// Repeats the cell body while the cell tag asks for another pass; the columns and rows
		// loops below work the same way.
		int evalDoAfterBody = _jspx_th_components_cell_1.doAfterBody();
		if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
			break;
	} while (true);
	if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out = _jspx_page_context.popBody();
	}
}
if (_jspx_th_components_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	return;
}
_jspx_tagPool_components_cell_viewContext.reuse(_jspx_th_components_cell_1);
out.write('\n');
out.write('	');
out.write('	');
		int evalDoAfterBody = _jspx_th_components_column_1.doAfterBody();
		if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
			break;
	} while (true);
	if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out = _jspx_page_context.popBody();
	}
}
if (_jspx_th_components_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	return;
}
_jspx_tagPool_components_column_viewContext.reuse(_jspx_th_components_column_1);
out.write("\n\t</tr>\n");
		int evalDoAfterBody = _jspx_th_components_row_0.doAfterBody();
		if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
			break;
	} while (true);
	if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
		out = _jspx_page_context.popBody();
	}
}
if (_jspx_th_components_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	return;
}
_jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(_jspx_th_components_row_0);
out.write('\n');
      out.write("\n\t</table>\n");

	// Writes the menu markup stored in page scope under "ACTABLE_MENUITEMS", and writes nothing
	// when the attribute is absent.
	if(pageContext.getAttribute( "ACTABLE_MENUITEMS" )!=null) {
		out.write('\t');
		out.write('\n');
		out.print( pageContext.getAttribute( "ACTABLE_MENUITEMS" ) );
		out.write('\n');
	}
  
      // The script finds the last th of the header row. When a search row exists, the div with id
      // "Div1" inside "ACT_BTN_" plus the component id is placed beside the last search cell, and
      // every other div there becomes an extra right-aligned column in the last header cell. That
      // element must exist whenever a search row is present.
      out.write("\n<script>\nvar mainRowTr = document.getElementById(\"");
      out.print(referenceId);
      out.write("_MainRow\");\nvar mainRowTds = mainRowTr.getElementsByTagName(\"th\");\nvar mainLastCell = mainRowTds[mainRowTds.length - 1];\n\nvar searchRowTr = document.getElementById(\"");
      out.print(referenceId);
      out.write("_SearchRow\");\nif(searchRowTr != null) {\n\tvar searchRowTds = searchRowTr.getElementsByTagName(\"th\");\n\tvar searchLastCell = searchRowTds[searchRowTds.length - 1];\n\n\tvar doc = document.getElementById(\"ACT_BTN_");
      out.print(compName );
      out.write("\");\n\tvar elements = doc.getElementsByTagName(\"div\");\n\tvar mainCellData  = \"<table width='100%' valign='top' cellspacing=0 cellpadding=0><tr><td nowrap>\" + mainLastCell.innerHTML + \"</td>\";\n\tfor(var i=0; i< elements.length; i++) {\n\t\tif(elements[i].id == \"Div1\") {\n\t\t\tsearchLastCell.innerHTML = \"<table width='100%'><tr><td width='90%'>\" + searchLastCell.innerHTML + \"</td><td align='right'>\" + elements[i].innerHTML + \"</td></tr></table>\";\n\t\t}\n\t\telse {\n\t\t\tmainCellData = mainCellData + \"<td align='right' valign='top' width='5px' nowrap>\" + elements[i].innerHTML + \"</td>\";\n\t\t}\n\t}\n\tmainLastCell.innerHTML = mainCellData + \"</tr></table>\"\n}\n</script>\n\n");
// The empty-table message appears only when the model is a navigator model reporting zero or fewer
// records. EMPTY_TABLE_MESSAGE names a bundle key, not the text.
if( (tableModel instanceof TableNavigatorModel) && (((TableNavigatorModel)tableModel).getTotalRecordsCount() <= 0) ){
				String emptyKey = (String) viewModel.getTableViewConfigRow().get( "EMPTY_TABLE_MESSAGE");
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString( emptyKey );
			
      out.write("\n<table class = \"table\" cellspacing=\"1\" cellpadding = \"0\" align = \"center\"><tr><td>");
      out.print(message);
      out.write("</td></tr></table> \n");
 }
     
      // If the parent document has no "_NAV" element for this component, the navigation markup
      // goes into this document's own "_NAV" element; otherwise it goes into the parent's. After
      // that, setSearchTitle with the localized title and "go" labels is queued on the parent.
      out.write("\n\n<script>\nif(parent.document.getElementById('");
      out.print(compName);
      out.write("_NAV') == null){\n\tdocument.getElementById('");
      out.print(compName);
      out.write("_NAV').innerHTML = document.getElementById('");
      out.print(compName);
      out.write("_Navig').innerHTML;\n}\nelse {\n\tparent.document.getElementById('");
      out.print(compName);
      out.write("_NAV').innerHTML = document.getElementById('");
      out.print(compName);
      out.write("_Navig').innerHTML;\n}\nparent.addToOnLoadScripts(\"setSearchTitle('");
      out.print(bnd.getString("sdp.leftpanel.search.title"));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(bnd.getString("sdp.leftpanel.search.go"));
      out.write("')\",window);\n</script>\n");
    } catch (Throwable t) {
	// SkipPageException ends the page without error handling. Any other throwable discards
	// still-buffered output and hands off to the page-exception handler.
	if (!(t instanceof SkipPageException)){
	    out = _jspx_out;
	    if (out != null && out.getBufferSize() != 0)
		out.clearBuffer();
	    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
	}
    } finally {
        // Always returns the page context to the factory, including the early returns after
        // SKIP_PAGE.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
