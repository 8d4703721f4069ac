/*
 * Renders one page of a relationship table as HTML, driven by the view context that the caller
 * puts in the request as VIEW_CTX. It first sets up the table model, iterator and transformer
 * context. It then writes a hidden paging strip when there are more than ten records, and a header
 * row through the column and cell tags. For each row the row tag yields, it writes a hidden cell
 * per column and then visible cells: a loading placeholder, a selection checkbox and a linked item
 * name. After the table it adds a script that registers the view with the parent window and
 * schedules its navigator, an empty-table message for navigator models with no records, and hidden
 * localized search labels. Any failure other than SkipPageException clears the buffer and goes to
 * the page error handler, and the page context is released in every case.
 */
package org.apache.jsp.mickeyclient;

import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspFactory;
import javax.swing.table.TableModel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CMDBTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by every instance of this page; it supplies the per-request page context
   * and the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, returned through getDependants so the
   * container can tell whether the page's includes have changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 6 matches the six fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(6);
    _jspx_dependants.put("/mickeyclient/DisplayNavTableHeaders.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/CellRenderer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayCMDBTableCells.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/CMDBNavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Tag handler pools, one per distinct attribute set: this pool serves both column tags, the
   * header one and the per-row one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_column_0;
  /**
   * Pool for cell tags that set a type attribute, used here only for the header cell.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_cell_type;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_row_JavaScriptRow;
  /**
   * Pool for cell tags with no extra attribute, used for the per-row data cell.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tr_cell_0;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, so every pool and the instance manager are non-null by the time
   * _jspService borrows handlers.
   */
  public void _jspInit() {
    _jspx_tagPool_tr_column_0 = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_cell_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_row_JavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_tr_cell_0 = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Handlers go back to their pools through reuse during each request; this frees the pooled
   * instances when the page is unloaded.
   */
  public void _jspDestroy() {
    _jspx_tagPool_tr_column_0.release();
    _jspx_tagPool_tr_cell_type.release();
    _jspx_tagPool_tr_row_JavaScriptRow.release();
    _jspx_tagPool_tr_cell_0.release();
  }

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
      response.setContentType("text/html");
      // Requests a session (hence session is non-null below), an 8192-character buffer and
      // auto-flush; the buffer is what lets the catch block discard partial output.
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
   
  // The caller must set VIEW_CTX; if it is absent the dereference throws, and the outer catch
  // sends that to the error handler.
  com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
  String uniqueId = viewContext.getUniqueId();
  String themeDir = (String)request.getAttribute("THEME_DIR");	
  String referenceId = viewContext.getReferenceId();

	
	// Only the exact values TRUE and FALSE change the session flag; any other value or no
	// parameter leaves the stored setting as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
			session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
			session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
 
 // Bundle for the request's locale; every visible label below (previous, next, loading, search) is
 // read from it.
 ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request); 

      out.write('\n');
      out.write('\t');
      out.write("\n\n\t\t");
 
 	// Model, transformer context and iterator all come from one view model, so the column and cell
 	// tags and this page see the same current row and column.
 	TableViewModel viewModel = (TableViewModel)viewContext.getViewModel();
		TableModel tableModel = (TableModel)viewModel.getTableModel();
		TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
		TableIterator tableIter = viewModel.getTableIterator();
		// The transformer needs the page context before any tag renders through it.
		transformerContext.setPageContext(pageContext);
		HashMap props = null;
		HashMap columnDataProps =new HashMap(15, (float) .75);
		int colCount = 0;
		// ISSCROLLENABLED must be present as a Boolean in the view config row, or the unboxing
		// throws.
		boolean  isScrollEnabled = ((Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();
		
		// -1 is the sentinel for no initial fetch; the attribute, when set, must be a String
		// holding an integer, e.g. "25" gives 25 and makes isDynamicTable true.
		int initialFetchedRows = -1;
		if(request.getAttribute("initialFetchedRows")!=null){
			initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
		}
		
		boolean isDynamicTable = ((initialFetchedRows!=-1));
		
    //Selecting Rows If RowSelection is enabled
		RowTransformer rowtrans = viewModel.getRowTransformer();
		// Hands the selected-rows state parameter _RS to the row transformer so rows already
		// chosen are marked; skipped when the view has no row transformer.
		if(rowtrans!=null)rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"), transformerContext);

      out.write('\n');
      out.write("\n\n<div id=\"");
      // The hidden container id is the encoded unique id plus _Navig, e.g. "v1_Navig".
      out.print( XSSEncoder.getInstance().encodeHTMLAttribute(uniqueId) );
      out.write("_Navig\" class='hide'>");
      out.write('\n');
      out.write('\n');
      out.write('\n');
 	NavigationConfig navigationConfig = viewModel.getNavigationConfig();
	// Paging arrows appear only past ten records: with 10 records the container stays empty, with
	// 11 it gets arrows and a range.
	if(navigationConfig!=null && navigationConfig.getTotalRecords()>10){

      out.write('\n');
 // Previous is a live link only after page 1; it calls showRange with the view id, the previous
 // page's start index and the page number minus one, e.g. page 3 passes '2'.
 if(navigationConfig.getPageNumber()>1){ 

      out.write("\n<a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\"><!--NO OUTPUTENCODING-->\n");
      out.write("<img align=\"absmiddle\" title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' class=\"astnavarrowla\" src=\"images/spacer.gif\" border=\"0\"></a>\n");
 } 
 else{ 

      // On the first page a plain, unlinked arrow image keeps the layout in place.
      out.write("<img align=\"absmiddle\" class=\"astnavarrowl\" src=\"images/spacer.gif\" border=\"0\">");
 } 

      out.write("&nbsp;&nbsp;&nbsp;");
      // Shows the record range of the current page between the arrows, e.g. "11 - 20".
      out.print(navigationConfig.getFromIndex());
      out.write("&nbsp;-&nbsp;");
      out.print(navigationConfig.getToIndex());
      out.write("&nbsp;&nbsp;&nbsp;\n");
 // Next is live only while the page number is below the total page count, e.g. page 3 of 3 shows
 // the inactive arrow.
 if(navigationConfig.getPageNumber()<navigationConfig.getTotalPages()){ 

      out.write("\n<a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()+1);
      out.write("')\"><!--NO OUTPUTENCODING-->\n  <img alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' align=\"absmiddle\" class=\"astnavarrowra\" src=\"images/spacer.gif\"   border=\"0\">\n</a>\n");
 } 
		else{ 

      out.write("\n<img align=\"absmiddle\" class=\"astnavarrowr\" src=\"images/spacer.gif\" border=\"0\">\n");
 } } 

      out.write("\n</div>\n\t<table id=\"");
      out.print( XSSEncoder.getInstance().encodeHTMLAttribute(uniqueId) );
      out.write("_TABLE\" class=\"assetrshiptable\" cellpadding=\"0\" cellspacing=\"0\" align=center  border='0' width=\"100%\">\n\t\t");

			JSONArray tableRows = new JSONArray();
			// One object shared across all rows: each cell stores its cleaned actual value under
			// its cell key plus _actualValue, and its value under the column alias, so a later row
			// overwrites an earlier row's entry for the same alias.
			JSONObject tableRow = new JSONObject();
			// ENABLEROWSELECTION equal to NONE suppresses the selection header cell.
			String enableRow = (String)viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");
			String fromTreeView = "false";

      out.write("\n      \t\t");
      out.write('\n');
      out.write(' ');
			DataObject dataObject = viewContext.getModel().getViewConfiguration();
			// Read by column index 9 of the first ACTableViewConfig row; it must be non-null
			// whenever selection is enabled, since indexOf is called on it.
			String enableRow1 = (String)dataObject.getFirstValue("ACTableViewConfig" , 9);  
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
StringBuffer mainRow  = new StringBuffer("");
StringBuffer searchRow  = new StringBuffer();
StringBuffer mainRow1  = new StringBuffer();
// Both flags are reset to false on the page context before the column tags run.
pageContext.setAttribute("isSearchPresent",new Boolean(false));
pageContext.setAttribute("isSearchValPresent",new Boolean(false));

		if(!"NONE".equals(enableRow))
		{

      out.write('\n');
      out.write(' ');
// CHECKBOX is tested first, so a value containing both words gets the toggle-all checkbox; the
// radio variant renders a hidden input with a blank header.
if(enableRow1.indexOf("CHECKBOX")!=-1){

      out.write("\n<TH align='center' class='tableHeader' width=\"2%\"> <input name='toggleAll' class='toggleAll' table_el='TOGGLEALL' type='CHECKBOX' value='checkbox' title='Select all' onClick='TableDOMModel.toggleAll(this)'></TH>\n    ");
 } 

		else if(enableRow1.indexOf("RADIO")!=-1){
			     

      out.write("\n<TH align='center'  class='tableHeader' width=\"2%\"><input name='toggleAll' type='RADIO'  table_el='TOGGLEALL'  id='toggleAll' value='radio' class='hide'>&nbsp;</TH>\n    ");
 } 
		}
// The header title comes from the view's state parameter first and falls back to the request
// parameter; a found value other than the text "null" is saved back into state so later renders of
// this view keep it.
String hearderName = null;
    hearderName = (String)viewContext.getStateParameter("hearderName");
if (hearderName == null ) {
    hearderName = viewContext.getRequest().getParameter("hearderName");
}
if(hearderName != null && !hearderName.equals("null")){
		viewContext.setStateParameter("hearderName",hearderName);
		    
		}

      out.write("\n    ");
      //  components:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_tr_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_tr_column_0.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_tr_column_0.setPageContext(_jspx_page_context);
      _jspx_th_tr_column_0.setParent(null);
      _jspx_th_tr_column_0.setViewContext(viewContext);
      int _jspx_eval_tr_column_0 = _jspx_th_tr_column_0.doStartTag();
      if (_jspx_eval_tr_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_column_0.doInitBody();
        }
        do {
          out.write("\n        ");
          //  components:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_tr_cell_1 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_tr_cell_type.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_tr_cell_1.setPageContext(_jspx_page_context);
          _jspx_th_tr_cell_1.setParent(_jspx_th_tr_column_0);
          _jspx_th_tr_cell_1.setViewContext(viewContext);
          // Type Header makes the cell tag render header cells for the columns the enclosing
          // column tag iterates.
          _jspx_th_tr_cell_1.setType("Header");
          int _jspx_eval_tr_cell_1 = _jspx_th_tr_cell_1.doStartTag();
          if (_jspx_eval_tr_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_tr_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_tr_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_tr_cell_1.doInitBody();
            }
            do {
              out.write("\n        ");
              int evalDoAfterBody = _jspx_th_tr_cell_1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_tr_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // SKIP_PAGE ends the request early, but the handler is returned to its pool first so the
          // pool is not drained.
          if (_jspx_th_tr_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_tr_cell_type.reuse(_jspx_th_tr_cell_1);
            return;
          }
          _jspx_tagPool_tr_cell_type.reuse(_jspx_th_tr_cell_1);
          out.write(' ');
          out.write("\n    ");
          int evalDoAfterBody = _jspx_th_tr_column_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_tr_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_tr_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_tr_column_0.reuse(_jspx_th_tr_column_0);
        return;
      }
      _jspx_tagPool_tr_column_0.reuse(_jspx_th_tr_column_0);
      // A one-pixel row fixes the three column widths; its hidden checkbox23 input calls selectAll
      // for the inputs named checkbox in each data row.
      out.write("\n<TR height=\"1\"><TD width=\"28\">\n        <input type='hidden' name='checkbox23' checked onClick=\"selectAll(this.form, 'checkbox')\";>\n    </TD><TD  width=\"350\"></TD><TD ></TD></TR>\n<TR>\n    <TH colspan=\"2\" width=\"49%\">&nbsp;&nbsp;<b>");
      // The title is HTML-encoded only when non-null; a null title prints as the text null.
      out.print(hearderName == null ? hearderName : XSSEncoder.getInstance().encodeHTML(hearderName));
      out.write("</b></TH>\n    <TH width=\"50%\"><DIV id=\"");
      out.print(uniqueId);
      out.write("_NAV\"></DIV></TH>\n</TR>\n\n");
      // The main row takes the reference id plus _MainRow as its element id.
      out.write("\n<TR id=\"");
      out.print(referenceId);
      out.write("_MainRow\">");
      out.print(mainRow);
      out.write("</TR><!--NO OUTPUTENCODING-->\n    ");
      out.print(searchRow);
      out.write("<!--NO OUTPUTENCODING-->\n<tr class=\"hide\"><td><input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/></td></tr>\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.write('\n');
  // Declared outside the row loop and reassigned for every row the row tag yields.
  Long travalue = null; 
  String ciName = ""; 

      out.write('\n');
      //  components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_tr_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_tr_row_JavaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_tr_row_0.setPageContext(_jspx_page_context);
      _jspx_th_tr_row_0.setParent(null);
      _jspx_th_tr_row_0.setViewContext(viewContext);
      // False makes the row tag emit ordinary markup rows for this table.
      _jspx_th_tr_row_0.setJavaScriptRow(false);
      int _jspx_eval_tr_row_0 = _jspx_th_tr_row_0.doStartTag();
      if (_jspx_eval_tr_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_row_0.doInitBody();
        }
        do {
          out.write('\n');
          out.write('\t');

props = transformerContext.getRenderedAttributes();
 // The relationship id, item name and item id come from the current row's associated properties;
 // the id prefixes the element ids _info, _AttrLoading and _showAttrib so scripts can address one
 // row.
 travalue  = (Long)transformerContext.getAssociatedPropertyValue("CIRELATIONSHIPID");
 ciName = (String)transformerContext.getAssociatedPropertyValue("CINAME");
		Long ciId2ForLink =(Long)transformerContext.getAssociatedPropertyValue("CI_CIID");	
int rowInd = transformerContext.getRowIndex();
String rowCSSCLASS = "rsattribshwWhiteBG";
if((rowInd % 2)==0)
rowCSSCLASS = "rsattribshwWhiteBG";
 
// String concatenation turns a null item id into the text null inside the link.
String linkURL2 = "/AssetListViewForWS.do?ciId="+ciId2ForLink+"&opmanager=false";

      out.write("\n\t\t\n\t<tr id=\"");
      out.print( travalue );
      out.write("_info\" style=\"display:\" >\n\t\t");
      //  components:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_tr_column_1 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_tr_column_0.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_tr_column_1.setPageContext(_jspx_page_context);
      _jspx_th_tr_column_1.setParent(_jspx_th_tr_row_0);
      _jspx_th_tr_column_1.setViewContext(viewContext);
      int _jspx_eval_tr_column_1 = _jspx_th_tr_column_1.doStartTag();
      if (_jspx_eval_tr_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_tr_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_tr_column_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_tr_column_1.doInitBody();
        }
        do {
          out.write("\n\t\t\t");
          //  components:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_tr_cell_2 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_tr_cell_0.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_tr_cell_2.setPageContext(_jspx_page_context);
          _jspx_th_tr_cell_2.setParent(_jspx_th_tr_column_1);
          _jspx_th_tr_cell_2.setViewContext(viewContext);
          int _jspx_eval_tr_cell_2 = _jspx_th_tr_cell_2.doStartTag();
          if (_jspx_eval_tr_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_tr_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_tr_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_tr_cell_2.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t");
              // Re-read on each cell pass so props holds the current column's rendered attributes
              // rather than the row-level ones taken above.
              props = transformerContext.getRenderedAttributes();
              out.write("\n\t\t\t\t<td class=\"hide\">");
              out.write("\n\n\n\n\n");

	TableTransformerContext transContext = viewModel.getTableTransformerContext();
	ViewContext viewCtx = transContext.getViewContext();
	// VALUE is lowercased only for this test: if it already contains an href or a javascript: URL,
	// LINK is dropped so no second anchor wraps it.
	String tmpValue = ((props.get("VALUE") == null) ? "" : props.get("VALUE").toString().toLowerCase());
	if (tmpValue.contains(" href") || tmpValue.contains("javascript:") ){
		props.remove("LINK");
	}
	// handlePath resolves each icon path against the theme directory; a missing icon stays null
	// and is skipped below.
	String icon = ThemesAPI.handlePath((String)props.get("ICON"),request,themeDir);
	String icontitle = (String)props.get("ICONTITLE");
	// Each optional title becomes a ready title attribute fragment, or an empty string, so it can
	// be concatenated directly.
	icontitle = (icontitle != null) ? (" title = \"" + icontitle +"\"" ): ("");
	String suffixIcon = ThemesAPI.handlePath((String)props.get("SUFFIX_ICON"),request,themeDir);
	String sicontitle = (String)props.get("SUFFIXICONTITLE");
	sicontitle = (sicontitle != null) ? (" title = \"" + sicontitle +"\"" ): ("");
	String linkTitle = (String)props.get("LINKTITLE");
	linkTitle = (linkTitle != null ) ? (" title = \"" + linkTitle +"\"" ): ("");
	String autoLink = (String)props.get("AUTOLINK");
	String replaceIcon = ThemesAPI.handlePath((String)props.get("REPLACE_ICON"),request,themeDir);
	String IconCss = (String)props.get("ICONCSSCLASS");
	String SuffixIconCss = (String)props.get("SUFFIXICONCSSCLASS");
	// TARGET becomes a target attribute fragment, or empty when unset.
	String target = ((String)props.get("TARGET") == null) ? "" : " target='"+(String)props.get("TARGET")+"'";
	// Builds a cell key from reference id, row index and column index, e.g. reference id V, row 2,
	// column 3 gives "rVr2c3"; it names the message div, the value div and the JSON entry.
	String key = "r" + referenceId + "r" + transContext.getRowIndex() + "c" +  transContext.getColumnIndex();
  
	// A missing AUTOLINK counts as false, which selects the first anchor branch.
	if(autoLink == null){ 
		autoLink="false";
	}

StringBuffer sb = new StringBuffer();
				if(props.get("COMP_MESSAGE") != null) sb.append("<div id='"+key+"_A1' class='hide'>"+props.get("COMP_MESSAGE")+"</div>");
				// Without LINK and INVOKE, or with AUTOLINK not true, print preview gets no anchor
				// and other requests get one with a plain href; otherwise the anchor carries
				// LINK_ID and opens in a new window. In both forms INVOKE takes precedence over
				// LINK.
				if(  ((props.get("LINK") == null) && (props.get("INVOKE") == null)) || !"true".equals(autoLink) ){
					String isPrintPreview = (String)request.getAttribute("PrintPrev");
					if("true".equals(isPrintPreview)){
					      sb.append(""); 
					}
					else if(props.get("LINK") != null || props.get("INVOKE") != null)
					      sb.append("<a "+((props.get("INVOKE") != null) ? "href=javascript:void(); "+props.get("INVOKESTYLE") : "href")+"=\""+((props.get("INVOKE") != null) ? props.get("INVOKE"):props.get("LINK"))+"\" "+props.get("LINK_ATTR")+linkTitle+target+">");
				}
				else{
				  sb.append("<a "+((props.get("INVOKE") != null) ? "href=javascript:void(); " + props.get("INVOKESTYLE") : "href")+"=\""+((props.get("INVOKE") != null) ? props.get("INVOKE"):props.get("LINK"))+"\"  id='"+props.get("LINK_ID")+"' target='_blank'"+linkTitle+">");
				}

				// An icon image takes precedence; the CSS span is used only when there is no icon
				// but a class is given.
				if (icon != null )
					sb.append("<img src='"+icon+"' "+icontitle+">");
				else if((icon == null) && (IconCss != null))
					sb.append("<span  class='"+IconCss+"' ></span>");

				if(props.get("PREFIX_TEXT") != null ) sb.append(props.get("PREFIX_TEXT"));
				// ACTUAL_VALUE turns backslash-quote pairs into HTML entities and a backslash-n
				// pair into a space, then collapses runs of two or more whitespace characters
				// between words, e.g. "a   b" becomes "a b".
				if(props.get("ACTUAL_VALUE")!=null)
				{
				   String actualValue = (String) props.get("ACTUAL_VALUE");
				   
				   actualValue = actualValue.replaceAll("\\\\'","&#39;");
				      actualValue = actualValue.replaceAll("\\\\\"","&#34;");
				   actualValue = actualValue.replaceAll("\\\\n", " ");
				   actualValue = actualValue.replaceAll("\\b\\s{2,}\\b", " ");
				   
				   
				   // TRIMMED_VALUE must accompany ACTUAL_VALUE, since toString is called on it
				   // without a null check; it gets the same replacements.
				   String trimmed_value = (String) props.get("TRIMMED_VALUE").toString();
				   trimmed_value = trimmed_value.replaceAll("\\\\'","&#39;");
				      trimmed_value = trimmed_value.replaceAll("\\\\\"","&#34;");
				      trimmed_value = trimmed_value.replaceAll("\\\\n", " ");
				      trimmed_value = trimmed_value.replaceAll("\\b\\s{2,}\\b", " ");
					  
					tableRow.put(key+"_actualValue",actualValue);
					// The full cleaned value becomes the div's title, so hovering shows it even
					// when only the trimmed form is displayed.
					sb.append("<div id='"+key+"' title='"+actualValue+"'>");

				   // Without MESSAGE_DISPLAYER the full value is written; with it, an unlinked
				   // cell outside print preview emits a script calling that parent function with
				   // the escaped trimmed and full values, the key and ACTION_LINK, and otherwise
				   // the trimmed value is written.
				   if(props.get("MESSAGE_DISPLAYER")==null)
				   	sb.append((actualValue));
				   else
				   {
					String isPrintPreview = (String)request.getAttribute("PrintPrev");
					  if((props.get("LINK") == null) && (props.get("INVOKE") == null) && !"true".equals(isPrintPreview))
						  sb.append("<script>parent."+props.get("MESSAGE_DISPLAYER")+"('"+WebClientUtil.getEscapedString(props.get("TRIMMED_VALUE"))+"','"+WebClientUtil.getEscapedString(props.get("ACTUAL_VALUE"))+"','"+key+"','"+props.get("ACTION_LINK")+"',document);"+"</script>");  
				   	else
						  sb.append((trimmed_value));
				   }
				   sb.append("</div>");
				}

				// A null or empty VALUE is normalised to "", so the JSON entry and the output
				// never carry null.
				Object value = props.get("VALUE");
				if(value == null || value.equals("")) value = "";
				// The JSON key is this column's COLUMNALIAS from the first ACColumnConfiguration
				// row of the column configuration.
				Row configRow = (Row)((DataObject)transformerContext.getColumnConfiguration()).getFirstRow("ACColumnConfiguration");
				tableRow.put(configRow.get("COLUMNALIAS")+"",value);
				String menupopup = (String)props.get("MENUPOPUP");
				// The value, or REPLACE_ICON in its place, is written here only for columns that
				// are not menu popups; popup columns write VALUE between the tooltip templates
				// below.
				if(menupopup == null || !menupopup.equals("true"))
				{
					if(replaceIcon != null)
					sb.append("<img src='"+replaceIcon+"'/>");
					else
					sb.append(value);
				}

				if(props.get("SUFFIX_TEXT") != null ) sb.append(props.get("SUFFIX_TEXT"));
				if (suffixIcon != null )
				sb.append("<img src='"+suffixIcon+"'"+sicontitle+">");
				else if((suffixIcon == null) && (SuffixIconCss != null))
				sb.append("<span  class='"+SuffixIconCss+"' ></span>");
				if( props.get("LINK") != null || props.get("INVOKE") != null ) sb.append("</a>");
				String tooltip = (String)props.get("TOOLTIPNAME");
				// Ids come from the iterator's current position, e.g. row 4 column 1 gives
				// 4_1_TOOLTIP and 4_1_LINK.
				String tooltip_id = tableIter.getCurrentRow() + "_" +tableIter.getCurrentColumn() + "_TOOLTIP" ;
				String link_id = tableIter.getCurrentRow() + "_" + tableIter.getCurrentColumn() + "_LINK" ;
				if( (menupopup != null) && menupopup.equals("true") ){
					String css_class = (String)props.get("CSSCLASS_MENUPOPUPCOLUMN");
					// An unset or empty popup class falls back to menupopupimg.
					if( (css_class == null) || (css_class.equals("")) ) 
						css_class = "menupopupimg";
		      	 	String spanvalue="";
		      	 	if(((String)props.get("CONTENT_MENUPOPUPCOLUMN")!=null)&&(((String)props.get("CONTENT_MENUPOPUPCOLUMN") != "")))
						spanvalue=(String)props.get("CONTENT_MENUPOPUPCOLUMN");
		   		    sb.append("<span id='"+link_id+"' class='"+css_class+"'>&nbsp;"+spanvalue+"</span>" );
		   		    // Templates named from TOOLTIPNAME with _Prefix and _Suffix wrap the value;
		   		    // the suffix receives the link id, tooltip id, offsets and show and hide
		   		    // events.
		   		    sb.append(TemplateAPI.givehtml(tooltip+"_Prefix",null,new Object [][]{
		      	 	        	{"TOOLTIP_ID", tooltip_id},
								{"POPUPWIDTH", props.get("POPUPWIDTH")},
							}));
		  	    	sb.append(props.get("VALUE"));	 
		   		    sb.append(TemplateAPI.givehtml(tooltip+"_Suffix",null,new Object [][]{
		        	   		    	{"LINK_ID", link_id},
		               	            {"TOOLTIP_ID", tooltip_id},
		                 			{"OFFSETLEFT", props.get("OFFSETLEFT")},
		                 			{"OFFSETTOP", props.get("OFFSETTOP")},
									{"SHOWEVENT", props.get("SHOWEVENT")},
									{"HIDEEVENT", props.get("HIDEEVENT")},
		 					}));		    
				}
                // The whole cell is written at once into the hidden cell.
                out.println(sb.toString());

      out.write("</td>\n\t\t\t");
              int evalDoAfterBody = _jspx_th_tr_cell_2.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_tr_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_tr_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_tr_cell_0.reuse(_jspx_th_tr_cell_2);
            return;
          }
          _jspx_tagPool_tr_cell_0.reuse(_jspx_th_tr_cell_2);
          out.write("  \n\t\t");
          int evalDoAfterBody = _jspx_th_tr_column_1.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_tr_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_tr_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_tr_column_0.reuse(_jspx_th_tr_column_1);
        return;
      }
      _jspx_tagPool_tr_column_0.reuse(_jspx_th_tr_column_1);
      out.write('\t');
      out.write(' ');
      // The loading placeholder spans three columns and starts hidden; its id lets client code
      // show it for one relationship id.
      out.write("\n\t\t<td colspan=\"3\"  id=\"");
      out.print( travalue );
      out.write("_AttrLoading\" class=\"");
      out.print( rowCSSCLASS );
      out.write(" grayborder\" style=\"display:none;align:center;padding-top:6px\">\n\t\t\t<img src=\"/images/processing.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\">");
      out.print(bnd.getString("sdp.admin.settings.technician.loading.message"));
      out.write("\n\t\t</td>\n\t <td class=\"");
      out.print( rowCSSCLASS );
      out.write(" grayborder\" id=\"");
      out.print( travalue );
      // The checkbox value is the relationship id and every row shares the name checkbox, which is
      // what selectAll acts on.
      out.write("_showAttrib_checkbox\" style=\"vertical-align:top;padding-top:6px\"><input type=\"checkbox\" value=\"");
      out.print( travalue );
      out.write("\" name=\"checkbox\"/></td>\n\t <td colspan=\"2\"  class=\"");
      out.print( rowCSSCLASS );
      out.write(" grayborder\" id=\"");
      out.print( travalue );
      out.write("_showAttrib\" style=\"padding-top:8px\">\n\t   <span class=\"astfntbld\" style='font : bold 11px Arial,Helvetica,sans-serif !important;'>\n\t\t");
if(linkURL2 != null){
	  

      out.write("\n\t\t\t<a href=\"");
      out.print(linkURL2);
      out.write("\" class='rsattriblabel' style='text-decoration:none'>");
      // The item name is HTML-encoded inside the link to the item view; a null name prints as
      // null.
      out.print(ciName == null ? ciName : XSSEncoder.getInstance().encodeHTML(ciName));
      out.write("</a><!--NO OUTPUTENCODING-->\n\t\t");
 
}else{
	  

      out.write("\n\t\t\t");
      out.print(ciName);
      out.write("\n\t\t");
  	}		

      out.write(" \n\t</span>&nbsp;&nbsp;\n\t   ");
 // When ATTRIBUTEVALUES is set on the request, the same markup is written unencoded into every
 // row.
 if(request.getAttribute("ATTRIBUTEVALUES") != null) {
	   

      out.write("\n\t   ");
      out.print((java.lang.Object)request.getAttribute("ATTRIBUTEVALUES"));
      out.write("<!--NO OUTPUTENCODING-->\n\t   ");
 } 

      out.write("\n\t </td>\n\t</tr>\n");
          int evalDoAfterBody = _jspx_th_tr_row_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_tr_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_tr_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_tr_row_JavaScriptRow.reuse(_jspx_th_tr_row_0);
        return;
      }
      _jspx_tagPool_tr_row_JavaScriptRow.reuse(_jspx_th_tr_row_0);
      out.write(' ');
      out.write('\n');
      out.write("\n\t</table>\n");
 // Menu items appear only if something earlier in this request set ACTABLE_MENUITEMS on the page
 // context.
 if(pageContext.getAttribute("ACTABLE_MENUITEMS") != null) { 

      out.write("<span>");
      out.print((java.lang.Object) pageContext.getAttribute("ACTABLE_MENUITEMS"));
      out.write("<!-- NO OUTPUTENCODING --></span>");
 } 

// Exposes this page's row count to the including code after it returns.
request.setAttribute("RowCount",new Integer(tableModel.getRowCount()));

      // Creates the parent window's ViewNames map when missing, maps the unique id to the
      // reference id, and queues loadMCNavigator with the row count to run on load; both ids are
      // JavaScript-encoded.
      out.write("\n<script>\nvar views = parent[\"ViewNames\"];\nif(views == null) {\n\tviews = new Object();\n}\nviews[\"");
      out.print( XSSEncoder.getInstance().encodeJS(uniqueId) );
      out.write("\"] = '");
      out.print( XSSEncoder.getInstance().encodeJS(referenceId) );
      out.write("';\nparent[\"ViewNames\"] = views;\n\n\nparent.addToOnLoadScripts(\"parent.loadMCNavigator('");
      out.print( XSSEncoder.getInstance().encodeJS(uniqueId) );
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.print(tableModel.getRowCount());
      out.write(")\", window); //No I18N NO OUTPUTENCODING\n\n</script>\n");
// The empty message is shown only for navigator models whose total count is zero or less;
// EMPTY_TABLE_MESSAGE must name a key present in the bundle, or getString throws.
if (tableModel instanceof TableNavigatorModel){
			if ( ((TableNavigatorModel) tableModel).getTotalRecordsCount() <= 0 ) {
				String emptyMessageKey = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
				ResourceBundle emptyMessageRB = ResourcesUtil.getInstance().getResourceBundle(request);
				String messageKey = emptyMessageRB.getString(emptyMessageKey);

      out.write("<table class = \"table\" cellspacing=\"1\" cellpadding = \"4\" align = \"center\"><tr><td>");
      out.print( XSSEncoder.getInstance().encodeHTML(messageKey));
      out.write("</td></tr></table>");
 } }

      // Hidden divs whose ids are the bundle keys, so client code can read the localized search
      // title and button text.
      out.write("\n<div id=\"sdp.leftpanel.search.title\" class='hide'>");
      out.print(bnd.getString("sdp.leftpanel.search.title"));
      out.write("</div>\n<div id='sdp.leftpanel.search.go' class='hide'>");
      out.print(bnd.getString("sdp.leftpanel.search.go"));
      out.write("</div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException passes without handling; any other throwable discards buffered output,
      // ignoring an IOException if that fails, then goes to the page error handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, early return and failure alike, so the page context is always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
