/*
 * Renders one table view as HTML for a servlet request. _jspService takes the ViewContext from the
 * "VIEW_CTX" request attribute and pulls its TableViewModel, table model and transformer context.
 * It then writes, in order, a navigator block, the rows, an optional vertical slider, an
 * empty-table message and a second navigator block. The two navigator blocks share the "NVPOS"
 * transient state, so when it starts unset the first counts as TOP and the second as BOTTOM.
 * _jspInit must run before any request, _jspDestroy releases the RowTag pool, and failures other
 * than SkipPageException go to the page context's error handling.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTemplateHandler;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * Page servlet class run through the HttpJspBase lifecycle: the container calls _jspInit once,
 * _jspService for each request and _jspDestroy when the servlet is taken out of service, and reads
 * the include map through getDependants.
 */
public final class TemplateTable_jsp extends HttpJspBase implements
    JspSourceDependent {

  /**
   * Shared by all instances of the page; it supplies the per-request PageContext, takes it back in
   * the finally block, and gives _jspInit the application context that holds the expression
   * factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps every included fragment and tag path to a Long value and is handed out by getDependants.
   * The capacity of 21 matches the 21 entries filled below; with the default load factor the table
   * rounds to 32 slots with a threshold of 24, so filling it never resizes.
   */
  private static java.util.Map<String,Long> _jspx_dependants = new HashMap<>(21);

  static {
    // Each key is the resource path as the including page wrote it, so a relative form such as the
    // "../CommonIncludes.jspf" entry stays unnormalized.
    _jspx_dependants.put("/components/jsp/table/IncludeNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/../CommonIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/DisplayTemplateTable.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", 1554989159000L);
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", 1554989159000L);
  }

  /**
   * Pool of RowTag handlers shared by all requests to this page. It is set up in _jspInit, lends
   * one handler per request in _jspService, takes it back through reuse, and is released in
   * _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_components_row_viewContext_javaScriptRow;
  /**
   * Expression language factory taken from the application's JSP context in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Runs injection on each menu tag object created in the empty-table menu section, and destroys
   * that object after doTag returns.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so a caller that changes it changes what every later
   * call sees.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five HTML-special characters; every other character passes through unchanged.
   * Example: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null argument throws on s.length().
   */
  private static String escapeHtml(String s) {
    // The initial capacity is only a hint. Each escaped character adds three to five characters,
    // and the builder grows as needed.
    StringBuilder sb = new StringBuilder(s.length());
    // Walks the string one char at a time, so each half of a surrogate pair falls to the default
    // case and is copied unchanged.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * Must complete before the first _jspService call. The tag pool, expression factory and instance
   * manager are all null until here, and the pool and instance manager are used while rendering
   * rows and menus.
   */
  public void _jspInit() {
    // Pool settings come from this servlet's configuration.
    _jspx_tagPool_components_row_viewContext_javaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the RowTag pool is released here; the expression factory and instance manager fields are
   * left as they are.
   */
  public void _jspDestroy() {
    _jspx_tagPool_components_row_viewContext_javaScriptRow.release();
  }

  /**
   * Writes the whole table view into the response in one pass. Any throwable raised in the body is
   * caught below rather than propagated, so the declared IOException and ServletException can only
   * come from handlePageException or the final release.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the page's own writer, so the catch block can restore it after pushBody has swapped
    // out for a BodyContent buffer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Stays null if getPageContext fails; the catch block checks for that before handing on the
    // error.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before any output is written, so the response is declared as UTF-8 HTML.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are no error page URL, a required session, an 8192-character buffer and
      // auto-flush on. That buffer is what the catch block can still clear as long as nothing has
      // been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was asked for a session, and this is the session that stores the
      // PERSONALIZE flag below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


  // Variable to store the Unique Id of Model
  ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
  // The request must carry a ViewContext under "VIEW_CTX". Without it this call throws and the
  // page goes straight to the catch block.
  String uniqueId = viewContext.getUniqueId();
  // Base Dir for Theme.
  String themeDir=(String)request.getAttribute("THEME_DIR");
  String referenceId = viewContext.getReferenceId();
  // PERSONALIZE is compared case-sensitively. Only "TRUE" or "FALSE" change the session attribute;
  // any other value, or no parameter, leaves the earlier setting in place.
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
    session.setAttribute("PERSONALIZE", "TRUE");
  }
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
    session.setAttribute("PERSONALIZE", "FALSE");
  }

      // Whitespace kept from the page markup between script sections.
      out.write('\t');
      out.write('\n');
      out.write('\n');
      out.write('\t');
      out.write('\t');
  
	// The view model must be a TableViewModel; any other type throws ClassCastException here.
	TableViewModel viewModel = (TableViewModel) viewContext.getViewModel() ;
	// The table model supplies row counts for the nocount navigators and for the empty-table
	// check.
	TableModel tableModel = (TableModel)viewModel.getTableModel();
	//get the Table Transformer context stored in the view model.
	TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
        viewModel.getTableIterator();
        //set page Context in tableTransformerContext for getting current JspWriter.    
        transformerContext.setPageContext(pageContext);
	HashMap props = null;
	HashMap row_template_props  = new HashMap(15, 0.75f);
	int colCount = 0;
        // ISSCROLLENABLED must be a non-null Boolean. It decides whether an extra wrapping table
        // is written and turns a SLIDEBAR navigator into an error.
        boolean isScrollEnabled = ((Boolean)((Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED"))).booleanValue();
        boolean isDynamicTable = false;       
        // -1 marks that no initial fetch count was passed. A present attribute must be a String
        // holding an int, or the cast or the parse throws.
        int initialFetchedRows = -1;
        if(request.getAttribute("initialFetchedRows") != null) {
              initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
        }
       if(initialFetchedRows != -1) {
          isDynamicTable = true;
       }
	// The row transformer is optional. When present, it gets the row selection list kept in the
	// "_RS" state parameter along with the transformer context, and canSelectRow is called on it
	// later only if the table turns out empty.
	RowTransformer rowtrans = viewModel.getRowTransformer();
        if(rowtrans != null) {
              rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"), transformerContext);
        }    

      out.write('\n');
      out.write("<!-- $Id$ -->\n");

 // First navigator block, written before the table. Everything inside needs a navigation config;
 // without one, neither block writes navigator markup.
 if(viewModel.getNavigationConfig() != null) {
   NavigationConfig navConfig = viewModel.getNavigationConfig();
   String orientation = navConfig.getOrientation();
   String navigType = navConfig.getNavigationType();
   String curPos = "BOTTOM";
   // If NVPOS is unset, this block counts as TOP and sets it, so the block after the table counts
   // as BOTTOM. Example: with orientation "BOTTOM", curPos here is "TOP", nothing is written, and
   // the later block writes the navigator.
   if(viewContext.getTransientState("NVPOS") == null) {
     viewContext.setTransientState("NVPOS","TOPGEN");
     curPos = "TOP";
   }
   // A navigator is written when its position matches the orientation or the orientation is
   // "BOTH"; "BOTH" puts the same navigator above and below the table.
   if(curPos.equals(orientation) || "BOTH".equals(orientation)) {
	  
      // Every navigator type is wrapped in a div whose id is the unique id plus "_Navig"; the div
      // is closed after the type branches.
      out.write("\n<div id=\"");
      out.print( uniqueId );
      out.write("_Navig\">");

//GENERAL TABLE NAVIGATOR

if(navigType.equals("NORMAL")){

	// NORMAL navigator: a Showing line, first/previous links, a numbered page list, next/last
	// links and a page-length chooser. When the nocount flag is set, a template replaces the
	// Showing line and the links.
	NavigationConfig navigationConfig = viewModel.getNavigationConfig();

	if(navigationConfig!=null){

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
// The nocount flag must come back as a non-null String, or the cast or the equals call throws.
// Only "true" takes the template path.
if(((String)(NavigationConfig.getNocount(viewContext))).equals("true")){
      out.write("\n<!-- This is for nocount -->\n");


      String Link1="",Link2="",Link3="",Link4="";
      long n;
      // n is the start index to display. On page 1 it stays the from index only when the to index
      // is at least 1; otherwise it becomes 0. Example: page 1 with to index 0 gives n = 0; page 1
      // with from 1 and to 25 gives n = 1.
      n = navigationConfig.getFromIndex();
      if(navigationConfig.getPageNumber() == 1){
          if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
              n = navigationConfig.getFromIndex();
          else
              n = 0;
      }
      String NoCountNavigHtml="";
      // On any page after the first, when the page length is below the model's row count, the
      // displayed end index drops by one. Example: page 2, page length 25, 26 rows in the model
      // and to index 51 give ToIndex 50.
      int ToIndex = (int)navigationConfig.getToIndex();
      // pageNo is the previous page's number and is passed to showRange together with the previous
      // page's start index.
      int pageNo = navigationConfig.getPageNumber()-1;
      if((navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount()))
              ToIndex = (int)navigationConfig.getToIndex()-1;

      boolean showNext = false;

      if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
              showNext = true;

      // Link1 opens the previous-page link. On page 1 it is closed at once, so it is a complete
      // empty anchor and Link2 stays empty. On later pages Link2 holds the closing tag, so the
      // pair is an open tag and a close tag.
      Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

      if(navigationConfig.getPageNumber() == 1)
               Link1+="</a>";
      else
              Link2 = "</a>";

      // A next link exists only when the model holds more rows than a page, and it starts at from
      // index plus page length. Example: from 26 and length 25 give a next start of 51.
      if(navigationConfig.getPageLength() < tableModel.getRowCount()){
                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
              Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
              Link4 ="</a>";
      }

      // The template "NavigationOfNoCountTable2" receives the values as key/value pairs, and its
      // HTML is printed exactly as returned.
      NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2",null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});
      out.print(NoCountNavigHtml);

      out.write("\n<!--upto this-->\n");
} else {
      // Counted form: "Showing : from to to of total", with the words passed through I18N.getMsg
      // and the numbers printed as longs.
      out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( ((long)navigationConfig.getFromIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("to") );
      out.write("&nbsp;");
      out.print( ((long)navigationConfig.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)navigationConfig.getTotalRecords()) );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
// First and previous links appear only past page 1. The first link always asks for page 1 at the
// first page's start index.
if(navigationConfig.getPageNumber() > 1) {

        if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
}
// The numbered list runs from the start link index through the end link index, inclusive. The
// current page is shown in brackets, and every other page links to its own start index.
if(navigationConfig.getPageNumber() > 0){
      out.print( I18N.getMsg("Page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	for(int i=navigationConfig.getStartLinkIndex();i<=navigationConfig.getEndLinkIndex();i++){
	    if(navigationConfig.getPageNumber() == i){
                out.write("<span>[");
                out.print( i );
                out.write("]</span>");

			}
		else{
if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      // The start index of page i is page length times (i - 1) plus 1. Example: length 25 and i =
      // 3 give 51.
      out.print( navigationConfig.getPageLength()*(i-1)+1 );
      out.write("', '");
      out.print( i );
      out.write("')\">");
      out.print( i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");

			}
	 } //for
}
// Next and last links appear only before the final page; the last link passes the total page count
// as its page number.
if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}
      out.write(" </td>");
}
// In nocount mode the page-length chooser uses a different test for plain entries than the counted
// form below.
if(((String)(NavigationConfig.getNocount(viewContext))).equals("true")){
 // For Nocount
   List rangeList = navigationConfig.getRangeList();

   if(rangeList!=null){
	   int size = rangeList.size();

      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	   for (int i = 0; i < size; i++) {

		   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

           int length = ((Integer)rangeList.get(i)).intValue();

           long totalRecords = navigationConfig.getTotalRecords();

          // An entry after a non-zero predecessor is plain text when row count plus page length is
          // at most the page length, that is, when the model has no rows. Otherwise the current
          // length is bracketed and any other length links to showRangeForLength. Example: with 0
          // rows and list 10, 25, 50, entries 25 and 50 are plain.
          if((previous != 0) && (tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength())) {
    
      out.write("\n<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

          } else if(length == navigationConfig.getPageLength())  {
    
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

          } else {

	      if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length);
      out.write("</a>\n");

          }
      }  //for
      out.write(" </td>");

   }
 
}
	else {
   // Counted form of the chooser. Lengths are unboxed from Integer, so the range list must hold
   // Integers or the cast throws.
   List rangeList = navigationConfig.getRangeList();

   if(rangeList!=null) {
	   int size = rangeList.size();

      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

           for(int i=0;i<size;i++){

                   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

                   int length = ((Integer)rangeList.get(i)).intValue();

                   long totalRecords = navigationConfig.getTotalRecords();

          // An entry is plain when the previous entry already covers all records. This test runs
          // before the bracket test, so the current length can end up plain. Example: list 10, 25,
          // 50, 20 records and page length 50 make 10 and 25 links and 50 plain, because 25 >= 20.
          if((previous != 0) && (previous >= totalRecords)) {
     
      out.write("\n<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

          } else if(length == navigationConfig.getPageLength())  {
    
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

          } else {

              if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

          }
      }  // for
      out.write(" </td>");

   }
 
   }
            // Closes the row and table opened for the NORMAL navigator.
            out.write("</tr></table>");
 }
      out.write('\n');
}

//SELECT TABLE NAVIGATOR

else if(navigType.equals("SELECT")){

	// SELECT navigator: range text, first/previous and next/last icons or disabled spans, and a
	// drop-down of page lengths. Its links pass the config's own id rather than the view's unique
	// id.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( ((long)nc.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)nc.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
// Before page 2, the first and previous controls are written as disabled spans instead of links.
if(nc.getPageNumber() > 1){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{
      out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
 }
// On the last page or beyond it, next and last become disabled spans.
if(nc.getPageNumber() < nc.getTotalPages()){
  if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write("', '");
      out.print( nc.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{
      out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
 }
      out.write(" | </td>");
 // For Select Table
   List rangeList = nc.getRangeList();

   if(rangeList!=null){
	   int size = rangeList.size();

	      String tempUrl = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL=";

      out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("Show") );
        if (WebClientUtil.isRestful(request)){
}
      // Changing the selection calls showRangeForLength with the chosen option's value.
      out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print( nc.getId() );
      out.write("', this.value)\">");

	   for (int i = 0; i < size; i++) {

		   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

                   int length = ((Integer)rangeList.get(i)).intValue();

                   long totalRecords = nc.getTotalRecords();
      out.write("\n<option value='");
      out.print( length );
      out.write('\'');
      out.write('\n');
// Only the entry equal to the current page length carries the selected attribute.
if(length == nc.getPageLength()){
      out.write("\nselected\n");
} 
      out.write('\n');
      out.write('>');
      out.write(' ');
      out.print( length );
      out.write("</option>");
}  // for
      out.write("</select>");
      out.print( I18N.getMsg("Per Page") );
      out.write(" </td>");
} // out if

   // The closing tags sit inside the null check, matching the table opened under the same check.
   out.write("</tr></table>"); }
      out.write('\n');
} // Select Table

//BACKNEXT TABLE NAVIGATOR

else if(navigType.equals("BACKNEXT")){

	// BACKNEXT navigator: "from-to of total" plus Back and Next. Each is a link when a page exists
	// in that direction and plain localized text otherwise.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print( ((long)nc.getFromIndex()) );
      out.write('-');
      out.print( ((long)nc.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</span></td>\n<td nowrap align=\"right\"> ");
// Back links to the previous page's start index with the page number minus one.
if(nc.getPageNumber() > 1){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">");
      out.print( I18N.getMsg("Back") );
      out.write("</a> |</span>\t\t \n");
 }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
 }
// Next links to the next page's start index with the page number plus one.
if(nc.getPageNumber() < nc.getTotalPages()){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\">");
      out.print( I18N.getMsg("Next") );
      out.write("</a></span> ");
}else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 
      out.write("</span> </td></tr></table>");
}
      out.write('\n');
} //BACKNEXT TABLE NAVIGATION

//SHOWING BACKNEXT TABLE NAVIGATOR

else if(navigType.equals("SHOWBACKNEXT")){

	// SHOWBACKNEXT navigator: the same controls as BACKNEXT. The "Showing" and "of" words and the
	// linked Back and Next labels are fixed English, while the unlinked labels go through
	// I18N.getMsg.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print( ((long)nc.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)nc.getToIndex()) );
      out.write(" of ");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</td>\n<td class=\"botNavLinks\"> ");
// Page 1 or below gets an unlinked Back label.
if(nc.getPageNumber() > 1){
         
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">Back</a> |</span>\n");

 }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
// On the final page Next is written as plain text.
if(nc.getPageNumber() < nc.getTotalPages()){
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\">Next</a></span> ");
}else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 
      out.write("</span> </td></tr></table>");
}
      out.write('\n');
} //SHOWING BACKNEXT TABLE NAVIGATION

else if(navigType.equals("COMPACTSELECT")){

	// COMPACTSELECT navigator: range text followed by button controls. Disabled variants use
	// classes ending in "Dis" and carry no onClick handler.
	NavigationConfig navigationConfig = viewModel.getNavigationConfig();

	if(navigationConfig!=null){

      out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr>"+
                    "<td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print( ((long)navigationConfig.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)navigationConfig.getToIndex()) );
      out.write(" of ");
      out.print( ((long)navigationConfig.getTotalRecords()) );
      out.write("&nbsp;</td>");
// First and previous buttons are live only past page 1; the first button always asks for page 1.
if(navigationConfig.getPageNumber() > 1) {
      out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> "+
                                "</td><td> <button onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()-1 );
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
 }
else {
      out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>"+
               "<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
}

// The drop-down sits between the previous and next buttons and marks the current page length as
// selected. It is left out when there is no range list.
List rangeList = navigationConfig.getRangeList();
	if(rangeList!=null) {
		   int size = rangeList.size();

      out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print( navigationConfig.getId() );
      out.write("', this.value)\">");

		   for (int rlIndex = 0; rlIndex < size; rlIndex++) {
			int length = ((Integer)rangeList.get(rlIndex)).intValue();
			if(length == navigationConfig.getPageLength()) {
    
      out.write("<option value='");
      out.print( length );
      out.write("' selected>");
      out.print( length );
      out.write("</option>");

			}
			else  {
    
      out.write("<option value='");
      out.print( length );
      out.write('\'');
      out.write('>');
      out.print( length );
      out.write("</option>");

			}
		}
      out.write("</select></td> ");

	} 

	// Next and last buttons are live only before the final page; last passes the total page count.
	if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()){
      out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()+1 );
      out.write("')\"> </button> </td><td><button name=\"Last\" class=\"compactSelectLast\" ");
      out.write("onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"> </button> </td>");

 }
else {
      out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>"+
                   "<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");

}
      out.write("</tr></table>");
}
      out.write('\n');
} //Showing CompactSelect

//Nocount Table

else if(navigType.equals("NOCOUNT")){

      // NOCOUNT navigator: the same start index, end index and link values as the nocount branch
      // of NORMAL, plus a page-length drop-down, all filled into the "NavigationOfNoCountTable"
      // template.
      out.write('\n');
 
      String Link1="",Link2="",Link3="",Link4="";
      NavigationConfig navigationConfig = viewModel.getNavigationConfig();
      long n;
      // Start index rule from the nocount branch above. Example: page 1 with to index 0 gives 0.
      n = navigationConfig.getFromIndex();
      if(navigationConfig.getPageNumber() == 1){
          if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
              n = navigationConfig.getFromIndex();
          else
              n = 0;
      }
      String NoCountNavigHtml="";
      int ToIndex = (int)navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber()-1;
      if((navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount()))
              ToIndex = (int)navigationConfig.getToIndex()-1;

      boolean showNext = false;

      if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
              showNext = true;

      Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

      if(navigationConfig.getPageNumber() == 1)
               Link1+="</a>";
      else
              Link2 = "</a>";

      if(navigationConfig.getPageLength() < tableModel.getRowCount()){
                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
              Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
              Link4 ="</a>";
      }

      List rangeList = navigationConfig.getRangeList();

      // The drop-down markup is built as a string and handed to the template as ComboBox. The
      // closing select tag is appended only when a range list exists.
      String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";

      if(rangeList!=null) {
	   int size = rangeList.size();
	  for(int i=0;i<size;i++) {
		int previous = 0;
		if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();
      		int length = ((Integer)rangeList.get(i)).intValue();

      		// An option stays unselected when its predecessor is non-zero and at least row count
      		// times its index; only otherwise can the current length be selected. Example: list
      		// 10, 25, 50 with 12 rows and length 50 leaves no option selected, because for 50 the
      		// predecessor 25 >= 12 * 2.
      		if((previous != 0) && (previous >= tableModel.getRowCount()*i)) {
      			ComboBox+="<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";
      		}
      		else if(length == navigationConfig.getPageLength())  {
      			ComboBox+="<option selected  value='"+length+"'>"+length+"</option>";
      		}
      		else {
      			ComboBox+="<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";
      		} 
           }
	   ComboBox+="</select>"; 
      }
		 
      // The template values include the drop-down markup and the theme directory; the result is
      // printed unchanged.
      NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable",null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});
      out.print(NoCountNavigHtml);
      out.write('\n');
}
// For ScrollBar Table
else if(navigType.equals("SCROLL")) {
      // SCROLL navigator: a status bar div with id unique id plus "_statusbar". Per the markup's
      // own note, client script fills fetchedRows and totalRows and swaps tableStatus for
      // ajaxUpdateStatus during updates.
      out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\n"+
                "Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n"+
                "Tag with id totalRows will be updated with total rows.\n"+
                "Tag with id fetchedRows will be updated with fetched rows.\n"+
                "-->\n"+
                "<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\">"+
                   "<tr style=\"height:18px;\">"+
                   "<td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>"+
                   "<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">"+
                   "Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> "+
                   "<td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\">"+
                   "<img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td>"+
                "</tr>"+
                "</table>");
      out.write("</div>");
}

// SLIDEBAR
else if(navigType.equals("SLIDEBAR")) {

}
      // Closes the _Navig div for every type, including SLIDEBAR and unrecognized types, which
      // write nothing inside it. The slider itself is drawn after the table.
      out.write("</div>");
}
 } // main-if

      out.write('\n');

  // Checks made before the table opens. SLIDEBAR with scrolling on aborts the page with an
  // exception, which the catch block turns into error handling.
  NavigationConfig navigateConfig = viewModel.getNavigationConfig();
  String nType = "";
  if(navigateConfig != null) {
    nType = navigateConfig.getNavigationType();
    if("SLIDEBAR".equals(nType) && isScrollEnabled) {
      throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
    }
    // With SLIDEBAR and more than one page, the data table goes into the first cell of an outer
    // table. The slider section after the table closes that cell under the same condition and adds
    // the slider column.
    if("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1) {
      out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
    }
  }

  // Scrolling wraps the data table in one more full-width table and cell.
  if(isScrollEnabled){
	out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
    }
  // An ajaxReplace request gives the table a different id. Example: unique id "v1" gives
  // "v1_TABLE" normally and "v1_AJAXTABLE" when ajaxReplace is "true".
  String tableTagId = uniqueId+"_TABLE" ;
  if("true".equals(request.getParameter("ajaxReplace"))) {
     tableTagId = uniqueId+"_AJAXTABLE" ;
  }
  out.write("\n<table id=\"");
  out.print(tableTagId);
  out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");

  //FOR RENDERING ROW WISE
  TableTemplateHandler tth = new TableTemplateHandler();
  // The TEMPLATEFILE feature value names the row template, and initialize must run before
  // renderRow is called in the loop below.
  String tplFile = viewContext.getModel().getFeatureValue("TEMPLATEFILE");
  tth.initialize(tplFile, transformerContext);

  //It should iterate over all the rows and render each row using the tag.
  String displayType = (String)viewModel.getTableViewConfigRow().get("DISPLAYTYPE");

  // DISPLAYTYPE must be non-null. "Vertical" puts every rendered row in one tr, "Horizontal" gives
  // each row its own tr, and any other value writes no tr tags.
  if(displayType.equals("Vertical")){
      out.write("<tr>");
   }
      out.write('\n');
      com.adventnet.client.components.table.web.RowTag localRowTag_1=null;
      // Borrows a RowTag from the pool and sets its page context, a null parent, the view context
      // and javaScriptRow. It must go back through reuse on every path, which both the normal path
      // and the SKIP_PAGE return do.
      localRowTag_1=(com.adventnet.client.components.table.web.RowTag)_jspx_tagPool_components_row_viewContext_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      localRowTag_1.setPageContext(_jspx_page_context);
      localRowTag_1.setParent(null);
      localRowTag_1.setViewContext(viewContext);
      localRowTag_1.setJavaScriptRow(true);
      // SKIP_BODY from doStartTag writes no rows. EVAL_BODY_INCLUDE writes rows straight to out.
      // Any other result pushes a BodyContent, so row output is buffered inside the tag until
      // popBody.
      int _jspx_eval_row_1=localRowTag_1.doStartTag();
      if (_jspx_eval_row_1!=javax.servlet.jsp.tagext.Tag.SKIP_BODY)
      {
        if (_jspx_eval_row_1!=javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        {
          out = _jspx_page_context.pushBody();
          localRowTag_1.setBodyContent((BodyContent) out);
          localRowTag_1.doInitBody();
        }
        // One pass per row. Each pass writes the rendered row, then doAfterBody returns
        // EVAL_BODY_AGAIN if another pass should follow.
        do {
      if(displayType.equals("Horizontal")){
    out.write("\n<tr rowidx=\"");
    // rowidx carries the transformer context's current row index into the markup.
    out.print(transformerContext.getRowIndex());
    out.write("\">");
 }
            // renderRow fills the row template from the transformer context, and println adds a
            // line separator after each row.
            out.println(tth.renderRow(transformerContext));
      if(displayType.equals("Horizontal")){
    out.write("</tr>");

      }
          int evalDoAfterBody=localRowTag_1.doAfterBody();
          if (evalDoAfterBody!=javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_row_1!=javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        {
          // popBody restores the enclosing writer, so the closing tags below go to the page and
          // not to the tag's buffer.
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from doEndTag ends the request here once the handler is back in the pool. The
      // table stays unclosed, and the slider, empty message and second navigator are not written.
      int doEndTag=localRowTag_1.doEndTag();
      if (doEndTag==javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(localRowTag_1);
        return;
      }
      _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(localRowTag_1);
// Closes the single row used by the Vertical layout.
if(displayType.equals("Vertical")) {
      out.write("</tr>");
} 
      out.write('\n');
      out.write("</table>");
      out.write("<!--$Id$-->\n");
 // Slider section; markup is written only for SLIDEBAR with more than one page.
 NavigationConfig navigConfig = viewModel.getNavigationConfig();
   if(navigConfig !=null){
    String naType = navigConfig.getNavigationType();
    boolean isFirstPage,isLastPage;
    // Page 1 or below counts as first; a page number at or beyond the total counts as last.
    isFirstPage = navigConfig.getPageNumber() > 1 ? false : true;
    isLastPage = navigConfig.getPageNumber() >= navigConfig.getTotalPages() ? true : false;
    double slidervalue;
    // Slider start position: 1 on the last page, otherwise (page - 1) / total as a double.
    // Example: page 3 of 5 gives 0.4, and page 5 of 5 gives 1. The cast is applied before the
    // division, so the division is not integer division.
    if(navigConfig.getPageNumber() >= navigConfig.getTotalPages()) {
      slidervalue = 1;
    }
    else {
      slidervalue = (double)(navigConfig.getPageNumber()-1)/navigConfig.getTotalPages();
    } 
    if ((naType != null) && (naType.equals("SLIDEBAR")) &&(navigConfig.getTotalPages()>1))
        {
      // Ends the data cell opened before the table and starts a narrow column holding the up
      // button, the track and the down button.
      out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
// The up button is wrapped in a link to the previous page only when not on the first page. The
// opening and closing anchors use the same test, so they stay paired.
if(!isFirstPage) {
      out.write("\n<a href=# onclick=\"showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigConfig.getPageNumber()-1 );
      out.write("')\">\n");
}
      out.write("\n<input type=\"button\" class=\"upwardButton\">");
if(!isFirstPage) {
      out.write("\n</a>\n");
}
      // Track and handle ids are the unique id plus "_track" and "_handle". The handle starts
      // hidden, and the script below shows it and sets its height.
      out.write(" </td></tr><tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print( uniqueId );
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print( uniqueId );
      // Pressing the handle shows a popup div with the current page number near the pointer;
      // releasing it hides the popup.
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
      out.print( uniqueId );
      out.write("')\" OnMouseDown=\"divPositioning(event,'");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigConfig.getPageNumber() );
      out.write("')\"></div><div  class=\"tablediv\" id=\"");
      out.print( uniqueId );
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div><script>document.getElementById(\"");
      out.print( uniqueId );
      // Handle height in the browser: 100/total percent, but at least 10%. Example: 4 pages give
      // 25%; 20 pages give 100/20 = 5 < 10, so 10%. The switch happens above 10 pages.
      out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(100/(");
      out.print( navigConfig.getTotalPages() );
      out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
      out.print( navigConfig.getTotalPages() );
      out.write("))+\"%\";\n}\ndocument.getElementById(\"");
      out.print( uniqueId );
      out.write("_handle\").style.height=heightOfHandle;</script>");
      request.getContextPath();
      out.write(" </td></tr><tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
// The down button links to the next page only when not on the last page, with the same paired test
// for both anchor tags.
if(!isLastPage) {
      out.write("\n<a href=# onclick=\"showRange('");
      out.print( uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print( navigConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigConfig.getPageNumber()+1 );
      out.write("')\">\n");
}
      out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">");
if(!isLastPage) {
      out.write("\n</a>\n");
}
      // slider.js is included once per window, guarded by a window flag. divPositioning shows the
      // "_page_div" popup 80 pixels left of the pointer. initailiseSlider builds a vertical
      // Control.Slider on the handle and track and is queued with addToOnLoadScripts, so it runs
      // on page load.
      out.write(" </td></tr></table></td></tr></table><script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
      out.print( uniqueId);
      out.write("_handle','");
      out.print( uniqueId );
      // Slider change and slide events pass the value, the unique id and the total page count to
      // navigationSliderOnChange and navigationSliderOnSlide.
      out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
      out.print( uniqueId);
      out.write('\'');
      out.write(',');
      out.print( navigConfig.getTotalPages() );
      out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.print( navigConfig.getTotalPages() );
      out.write(");},sliderValue:");
      // Starting slider position from the computation above.
      out.print( slidervalue );
      out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>");

       }
}
      // Deferred script that reselects stored rows for this unique id when the window's
      // RowSelection flag is true.
      out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
      out.print( viewContext.getUniqueId() );
      out.write("\");\n}</script>");
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Empty-table output applies only to a TableNavigatorModel with no rows; any other model type
 // with zero rows writes nothing here. Each branch below closes the table it opens.
 int rowCount = tableModel.getRowCount();
if( (tableModel instanceof TableNavigatorModel) && (rowCount <= 0) ) {
      out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
         String titleText="";
         String messageText="";
         String iconUrl = "";
         String menu_id = "";
         StringBuffer message_text = new StringBuffer();
         Row empty_message_row = null;
         // Message sources are tried in order. A selected filter's message row comes first; when
         // the filter gives none, the view model's row is used, but only if EMPTY_MESSAGE_ID is
         // set. menu_id comes from whichever source supplied the row.
         Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
         FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");
         if(filterModel != null && filterModel.getSelectedFilter() != null){
            empty_message_row = filterModel.getEmptyTableMessageRow();
            menu_id = filterModel.getMenuNameForEmptyTableMessage();
         }
        if (empty_message_id != null && empty_message_row == null){
             empty_message_row = viewModel.getEmptyTableMessageRow();
             menu_id = viewModel.getMenuNameForEmptyTableMessage();
        }
        // A SEARCH_COLUMN state parameter takes priority over any message row: the table shows a
        // fixed "No Rows found" line and closes.
        if(viewContext.getStateParameter("SEARCH_COLUMN") != null){
      out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
      out.print( I18N.getMsg("No Rows found")  );
      out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");

        }
	else if(empty_message_row!=null){
           // A message row without MESSAGE_TEXT shows an empty message.
           messageText=(String)empty_message_row.get("MESSAGE_TEXT");
           // Message and title are keys passed through I18N.getMsg when present. A null title
           // leaves out the title cell.
           if(messageText != null) {
             messageText = I18N.getMsg(messageText);
           }
           titleText=(String)empty_message_row.get("TITLE_TEXT");
           if(titleText != null) {
             titleText = I18N.getMsg(titleText);
           }
           iconUrl=(String)empty_message_row.get("ICON_URL");
           // The menu id is stored under the unique id plus "/menu_id", so the menu check below
           // finds it as a request attribute.
           request.setAttribute(uniqueId+"/menu_id", menu_id);
           //replace each {property} reference in the message with the state parameter value, or the property name if unset.
           Pattern regex = Pattern.compile("\\{.*?\\}") ;
           // The pattern is non-greedy, so each brace pair is matched separately. Example: "{A} of
           // {B}" gives names A and B; "{a{b}}" gives the name "a{b" and leaves the last brace as
           // text.
           Matcher m = regex.matcher(messageText != null ? messageText : "");

	   while (m.find()) {
		String match_pattern = m.group();
		// Strips the braces to get the state parameter name. That parameter must hold a String, or
		// the cast throws.
		String prop_name = match_pattern.substring(1,match_pattern.length()-1);
                String prop_value = (String) viewContext.getStateParameter(prop_name);
                if(prop_value != null) {
                    // The state value is HTML-escaped, then quoted so that '$' and '\' in it are
                    // copied literally. Example: "No {USER} rows" with USER = "a&b" gives "No
                    // a&amp;b rows".
                    m.appendReplacement(message_text, Matcher.quoteReplacement(escapeHtml(prop_value)));
                }
                else {
                    // An unset parameter is replaced by its bare name. Example: "{USER}" with no
                    // USER value gives "USER".
                    m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                }
		
	   }
	   // appendTail copies the text after the last match, or the whole message when nothing
	   // matched.
	   m.appendTail(message_text);

      out.write("\n\t\t<tr >");
// The icon cell spans the three rows of this small table and appears only when ICON_URL is set.
if(iconUrl !=null){
      out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print( iconUrl );
      out.write("\"></span></td>\n\t\t\t");
}
if(titleText!=null){
      out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print( titleText  );
      out.write("</span></td>\n\t\t\t");
}
      out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      // Prints the message with every placeholder replaced.
      out.print( message_text);
      out.write("</span></td>\n\n\t\t</tr>\n\t\t");
       // The menu row is added only when the message source gave a non-null menu id.
       if(menu_id != null) {
      out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
   // The request attribute was set just above, so this test holds whenever menu_id is non-null;
   // the view configuration's MENUID is the fallback.
   if(request.getAttribute(uniqueId+"/menu_id") != null || viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID") != null){
          String menuId = null ;
          Boolean rendererMenu = null;
          DataObject menuObj = null;
          String displayStyle = "null" , templatename = "null";
          // A menu taken from the request attribute sets rendererMenu to TRUE. A MENUID menu takes
          // rendererMenu from the ACTableViewConfig RENDERMENU value instead.
          if(request.getAttribute(uniqueId+"/menu_id") != null) {
	          menuId = (String)request.getAttribute(uniqueId+"/menu_id") ;
	          rendererMenu = Boolean.TRUE;
          }else{
                  menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
          }
          if(menuId != null) {
                  // Display style and template name come from two columns of the Menu row, read by
                  // index. Each stays the string "null" when absent, so displayStyle is never null
                  // in the equals calls below.
                  menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                  if(rendererMenu == null){
                          rendererMenu = (Boolean)viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
                  }
                  if(menuObj.getFirstValue("Menu",8) != null){
                          displayStyle  = (String)menuObj.getFirstValue("Menu",8);
                  }
                  if(menuObj.getFirstValue("Menu",9) != null){
                          templatename = (String)menuObj.getFirstValue("Menu",9);
                  }
          }
        // The NORMAL style needs rendererMenu to be TRUE, while DROPDOWN and TEMPLATEDROPDOWN
        // render without that check. Example: RENDERMENU false with style DROPDOWN still writes
        // the drop-down menu.
        if(menuId!=null && rendererMenu != null && rendererMenu &&"NORMAL".equals(displayStyle)){
     out.write("\n<table class='tableMenu'><tr><td>");
      // Each menu tag is created per request, passed to the instance manager for injection, given
      // the page context and attributes, run with doTag and then destroyed.
      ShowMenu_tag showMenuTag = new ShowMenu_tag();
      _jsp_instancemanager.newInstance(showMenuTag);
      showMenuTag.setJspContext(_jspx_page_context);
      showMenuTag.setMenuId(menuId);
      showMenuTag.setUniqueId(uniqueId);
      showMenuTag.setType("button");
      showMenuTag.setMenuButtonItem("true");
      showMenuTag.doTag();
      _jsp_instancemanager.destroyInstance(showMenuTag);
      // After the menu, writes a hidden row with rowidx -1 inside a table marked COMMONDETAILS.
      out.write("</td></tr></table><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>");
        }
        else if(displayStyle.equals("DROPDOWN")){
     out.write('\n');
      ShowMenuAsDropDown_tag showMenuAsDropDownTag = new ShowMenuAsDropDown_tag();
      _jsp_instancemanager.newInstance(showMenuAsDropDownTag);
      showMenuAsDropDownTag.setJspContext(_jspx_page_context);
      showMenuAsDropDownTag.setMenuId(menuId);
      showMenuAsDropDownTag.setUniqueId(uniqueId);
      showMenuAsDropDownTag.doTag();
      _jsp_instancemanager.destroyInstance(showMenuAsDropDownTag);
     out.write('\n');

        }else if(displayStyle.equals("TEMPLATEDROPDOWN")){
     out.write('\n');
      ShowDropDownTemplateMenu_tag showDropDownTemplateMenuTag = new ShowDropDownTemplateMenu_tag();
      _jsp_instancemanager.newInstance(showDropDownTemplateMenuTag);
      showDropDownTemplateMenuTag.setJspContext(_jspx_page_context);
      showDropDownTemplateMenuTag.setMenuId(menuId);
      // The template name may still be the string "null" when the Menu row had none.
      showDropDownTemplateMenuTag.setMenuTemplate(templatename);
      showDropDownTemplateMenuTag.setUniqueId(uniqueId);
      showDropDownTemplateMenuTag.doTag();
      _jsp_instancemanager.destroyInstance(showDropDownTemplateMenuTag);
      out.write('\n');

      }
}
      out.write('\n');
      out.write("</td></tr>\n\t\t");
}
      out.write("</table>\n");

       }
	else{
          // Without a message row or a search column, the EMPTY_TABLE_MESSAGE value is used as a
          // key for I18N.getMsg; "No data available" is used when that value is unset.
          String noRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
          if (noRowMsg == null) {
	      noRowMsg = "No data available" ;
	  }
 
      out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
      out.print( I18N.getMsg(noRowMsg)  );
      out.write("</span></td></tr></table>\n\t");

	}

  // canSelectRow runs only on this empty-table path.
  if(rowtrans != null){
      rowtrans.canSelectRow(transformerContext);
  }
}

      out.write('\n');
      out.write("<!-- $Id$ -->\n");

 // Second navigator block, written after the table with the same code as the first. The first
 // block has already set NVPOS, so this one counts as BOTTOM. Example: with NVPOS unset at the
 // start, "TOP" writes only the first navigator, "BOTTOM" only this one, and "BOTH" both.
 if(viewModel.getNavigationConfig() != null) {
   NavigationConfig navConfig = viewModel.getNavigationConfig();
   String orientation = navConfig.getOrientation();
   String navigType = navConfig.getNavigationType();
   String curPos = "BOTTOM";
   if(viewContext.getTransientState("NVPOS") == null) {
     viewContext.setTransientState("NVPOS","TOPGEN");
     curPos = "TOP";
   }
   if(curPos.equals(orientation) || "BOTH".equals(orientation)) {
	  
      out.write("\n<div id=\"");
      out.print( uniqueId );
      out.write("_Navig\">");

//GENERAL TABLE NAVIGATOR

if(navigType.equals("NORMAL")){

	// NORMAL layout as in the first block; both blocks must be edited together to keep the top and
	// bottom navigators alike.
	NavigationConfig navigationConfig = viewModel.getNavigationConfig();

	if(navigationConfig!=null){

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
// The nocount flag is read again here and must still be a non-null String.
if(((String)(NavigationConfig.getNocount(viewContext))).equals("true")){
      out.write("\n<!-- This is for nocount -->\n");


      String Link1="",Link2="",Link3="",Link4="";
      long n;
      // Start index rule as in the first block. Example: page 1 with from 11 and to 20 keeps 11;
      // page 1 with to index 0 gives 0.
      n = navigationConfig.getFromIndex();
      if(navigationConfig.getPageNumber() == 1){
          if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
              n = navigationConfig.getFromIndex();
          else
              n = 0;
      }
      String NoCountNavigHtml="";
      // End index drop after page 1. Example: page 3, length 10, 11 rows and to index 31 give
      // ToIndex 30.
      int ToIndex = (int)navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber()-1;
      if((navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount()))
              ToIndex = (int)navigationConfig.getToIndex()-1;

      boolean showNext = false;

      if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
              showNext = true;

      // Previous link pair: a complete empty anchor on page 1, and an open tag with a separate
      // close on later pages.
      Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

      if(navigationConfig.getPageNumber() == 1)
               Link1+="</a>";
      else
              Link2 = "</a>";

      // Next start is from index plus page length. Example: from 41 and length 20 give 61.
      if(navigationConfig.getPageLength() < tableModel.getRowCount()){
                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
              Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
              Link4 ="</a>";
      }

      // Same template and values as the nocount path of the first block.
      NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2",null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});
      out.print(NoCountNavigHtml);

      out.write("\n<!--upto this-->\n");
} else {
      // Counted Showing line, localized the same way as above.
      out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( ((long)navigationConfig.getFromIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("to") );
      out.write("&nbsp;");
      out.print( ((long)navigationConfig.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)navigationConfig.getTotalRecords()) );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
// First and previous links appear only past page 1.
if(navigationConfig.getPageNumber() > 1) {

        if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
}
if(navigationConfig.getPageNumber() > 0){
      out.print( I18N.getMsg("Page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	// Page list example: start 4, end 8, page 6 and length 10 give links 4, 5, 7 and 8 with starts
	// 31, 41, 61 and 71, and [6] in brackets.
	for(int i=navigationConfig.getStartLinkIndex();i<=navigationConfig.getEndLinkIndex();i++){
	    if(navigationConfig.getPageNumber() == i){
                out.write("<span>[");
                out.print( i );
                out.write("]</span>");

			}
		else{
if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageLength()*(i-1)+1 );
      out.write("', '");
      out.print( i );
      out.write("')\">");
      out.print( i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");

			}
	 } //for
}
// Next and last links appear only before the final page.
if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}
      out.write(" </td>");
}
// Nocount chooser with the zero-row test for plain entries.
if(((String)(NavigationConfig.getNocount(viewContext))).equals("true")){
 // For Nocount
   List rangeList = navigationConfig.getRangeList();

   if(rangeList!=null){
	   int size = rangeList.size();

      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	   for (int i = 0; i < size; i++) {

		   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

           int length = ((Integer)rangeList.get(i)).intValue();

           long totalRecords = navigationConfig.getTotalRecords();

          // Example: with 5 rows in the model, row count plus length always exceeds length, so no
          // entry is plain. The current length is bracketed and the rest are links.
          if((previous != 0) && (tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength())) {
    
      out.write("\n<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

          } else if(length == navigationConfig.getPageLength())  {
    
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

          } else {

	      if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length);
      out.write("</a>\n");

          }
      }  //for
      out.write(" </td>");

   }
 
}
	else {
   // Counted chooser; the range list must hold Integers.
   List rangeList = navigationConfig.getRangeList();

   if(rangeList!=null) {
	   int size = rangeList.size();

      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

           for(int i=0;i<size;i++){

                   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

                   int length = ((Integer)rangeList.get(i)).intValue();

                   long totalRecords = navigationConfig.getTotalRecords();

          // Example: list 20, 50, 100 with 30 records: 20 and 50 go to the bracket or link tests,
          // and 100 is plain because 50 >= 30.
          if((previous != 0) && (previous >= totalRecords)) {
     
      out.write("\n<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

          } else if(length == navigationConfig.getPageLength())  {
    
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

          } else {

              if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

          }
      }  // for
      out.write(" </td>");

   }
 
   }
            // Closes the NORMAL navigator's row and table.
            out.write("</tr></table>");
 }
      out.write('\n');
}

//SELECT TABLE NAVIGATOR

else if(navigType.equals("SELECT")){

	// SELECT layout as in the first block, again passing the config id to the script calls.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( ((long)nc.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)nc.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
// Disabled spans replace first and previous on page 1.
if(nc.getPageNumber() > 1){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{
      out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
 }
// Disabled spans replace next and last on the final page.
if(nc.getPageNumber() < nc.getTotalPages()){
  if (WebClientUtil.isRestful(request)){
}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( nc.getId() );
      out.write("', '");
      out.print( nc.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{
      out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
 }
      out.write(" | </td>");
 // For Select Table
   List rangeList = nc.getRangeList();

   if(rangeList!=null){
	   int size = rangeList.size();

	      String tempUrl = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL=";

      out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("Show") );
        if (WebClientUtil.isRestful(request)){
}
      // The drop-down change handler passes the selected length to showRangeForLength.
      out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print( nc.getId() );
      out.write("', this.value)\">");

	   for (int i = 0; i < size; i++) {

		   int previous = 0;
                   if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();

                   int length = ((Integer)rangeList.get(i)).intValue();

                   long totalRecords = nc.getTotalRecords();
      out.write("\n<option value='");
      out.print( length );
      out.write('\'');
      out.write('\n');
// Example: list 10, 25, 50 with page length 25 marks only the 25 option as selected.
if(length == nc.getPageLength()){
      out.write("\nselected\n");
} 
      out.write('\n');
      out.write('>');
      out.write(' ');
      out.print( length );
      out.write("</option>");
}  // for
      out.write("</select>");
      out.print( I18N.getMsg("Per Page") );
      out.write(" </td>");
} // out if

   // Closes the SELECT table inside its null check.
   out.write("</tr></table>"); }
      out.write('\n');
} // Select Table

//BACKNEXT TABLE NAVIGATOR

else if(navigType.equals("BACKNEXT")){

	// BACKNEXT layout as in the first block.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print( ((long)nc.getFromIndex()) );
      out.write('-');
      out.print( ((long)nc.getToIndex()) );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</span></td>\n<td nowrap align=\"right\"> ");
// Back is linked only past page 1.
if(nc.getPageNumber() > 1){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">");
      out.print( I18N.getMsg("Back") );
      out.write("</a> |</span>\t\t \n");
 }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
 }
// Next is linked only before the final page.
if(nc.getPageNumber() < nc.getTotalPages()){
   if (WebClientUtil.isRestful(request)){
}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\">");
      out.print( I18N.getMsg("Next") );
      out.write("</a></span> ");
}else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 
      out.write("</span> </td></tr></table>");
}
      out.write('\n');
} //BACKNEXT TABLE NAVIGATION

//SHOWING BACKNEXT TABLE NAVIGATOR

else if(navigType.equals("SHOWBACKNEXT")){

	// SHOWBACKNEXT layout with fixed English words in the Showing line and the linked labels.
	NavigationConfig nc = viewModel.getNavigationConfig();

	if(nc!=null){
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print( ((long)nc.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)nc.getToIndex()) );
      out.write(" of ");
      out.print( ((long)nc.getTotalRecords()) );
      out.write("</td>\n<td class=\"botNavLinks\"> ");
// Back is linked only past page 1; otherwise it is the localized plain label.
if(nc.getPageNumber() > 1){
         
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">Back</a> |</span>\n");

 }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
// Next is linked only before the final page; otherwise it is the localized plain label.
if(nc.getPageNumber() < nc.getTotalPages()){
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()+1 );
      out.write("')\">Next</a></span> ");
}else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 
      out.write("</span> </td></tr></table>");
}
      out.write('\n');
} //SHOWING BACKNEXT TABLE NAVIGATION

else if(navigType.equals("COMPACTSELECT")){

	// COMPACTSELECT layout as in the first block.
	NavigationConfig navigationConfig = viewModel.getNavigationConfig();

	if(navigationConfig!=null){

      out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr>"+
                    "<td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print( ((long)navigationConfig.getFromIndex()) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( ((long)navigationConfig.getToIndex()) );
      out.write(" of ");
      out.print( ((long)navigationConfig.getTotalRecords()) );
      out.write("&nbsp;</td>");
// Live first and previous buttons past page 1, disabled classes otherwise.
if(navigationConfig.getPageNumber() > 1) {
      out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> "+
                                "</td><td> <button onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()-1 );
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
 }
else {
      out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>"+
               "<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
}

// The page-length drop-down is written only when a range list exists.
List rangeList = navigationConfig.getRangeList();
	if(rangeList!=null) {
		   int size = rangeList.size();

      out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print( navigationConfig.getId() );
      out.write("', this.value)\">");

		   for (int rlIndex = 0; rlIndex < size; rlIndex++) {
			int length = ((Integer)rangeList.get(rlIndex)).intValue();
			if(length == navigationConfig.getPageLength()) {
    
      out.write("<option value='");
      out.print( length );
      out.write("' selected>");
      out.print( length );
      out.write("</option>");

			}
			else  {
    
      out.write("<option value='");
      out.print( length );
      out.write('\'');
      out.write('>');
      out.print( length );
      out.write("</option>");

			}
		}
      out.write("</select></td> ");

	} 

	// Live next and last buttons before the final page, disabled classes otherwise.
	if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()){
      out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageNumber()+1 );
      out.write("')\"> </button> </td><td><button name=\"Last\" class=\"compactSelectLast\" ");
      out.write("onClick=\"javascript:showRange('");
      out.print( navigationConfig.getId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"> </button> </td>");

 }
else {
      out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>"+
                   "<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");

}
      out.write("</tr></table>");
}
      out.write('\n');
} //Showing CompactSelect

//Nocount Table

else if(navigType.equals("NOCOUNT")){

      // NOCOUNT template navigator as in the first block.
      out.write('\n');
 
      String Link1="",Link2="",Link3="",Link4="";
      NavigationConfig navigationConfig = viewModel.getNavigationConfig();
      long n;
      n = navigationConfig.getFromIndex();
      if(navigationConfig.getPageNumber() == 1){
          if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
              n = navigationConfig.getFromIndex();
          else
              n = 0;
      }
      String NoCountNavigHtml="";
      int ToIndex = (int)navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber()-1;
      // Example: page 2, length 15, 16 rows and to index 30 give ToIndex 29.
      if((navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount()))
              ToIndex = (int)navigationConfig.getToIndex()-1;

      boolean showNext = false;

      if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
              showNext = true;

      Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

      if(navigationConfig.getPageNumber() == 1)
               Link1+="</a>";
      else
              Link2 = "</a>";

      if(navigationConfig.getPageLength() < tableModel.getRowCount()){
                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
              Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
              Link4 ="</a>";
      }

      List rangeList = navigationConfig.getRangeList();

      // Drop-down string for the template; the select is closed only when a range list exists.
      String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";

      if(rangeList!=null) {
	   int size = rangeList.size();
	  for(int i=0;i<size;i++) {
		int previous = 0;
		if(i>0) previous = ((Integer)rangeList.get(i-1)).intValue();
      		int length = ((Integer)rangeList.get(i)).intValue();

      		// Example: list 10, 20 with 0 rows and length 20: for 20, the predecessor 10 >= 0, so
      		// it is written unselected and no option is selected.
      		if((previous != 0) && (previous >= tableModel.getRowCount()*i)) {
      			ComboBox+="<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";
      		}
      		else if(length == navigationConfig.getPageLength())  {
      			ComboBox+="<option selected  value='"+length+"'>"+length+"</option>";
      		}
      		else {
      			ComboBox+="<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";
      		} 
           }
	   ComboBox+="</select>"; 
      }
		 
      // Fills the same "NavigationOfNoCountTable" template as the first block.
      NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable",null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});
      out.print(NoCountNavigHtml);
      out.write('\n');
}
// For ScrollBar Table
else if(navigType.equals("SCROLL")) {
      // SCROLL status bar, the same markup as in the first block.
      out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\n"+
                "Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n"+
                "Tag with id totalRows will be updated with total rows.\n"+
                "Tag with id fetchedRows will be updated with fetched rows.\n"+
                "-->\n"+
                "<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\">"+
                   "<tr style=\"height:18px;\">"+
                   "<td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>"+
                   "<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">"+
                   "Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> "+
                   "<td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\">"+
                   "<img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td>"+
                "</tr>"+
                "</table>");
      out.write("</div>");
}

// SLIDEBAR
else if(navigType.equals("SLIDEBAR")) {

}
      // Closes this block's _Navig div.
      out.write("</div>");
}
 } // main-if

      out.write('\n');
      out.write('\n');

    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Anything else restores the original writer, since
      // pushBody may have left a BodyContent in out, then clears the buffer and hands the
      // throwable to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // The clear fails once the buffer has been flushed, and that IOException is ignored so the
        // original error still reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the SKIP_PAGE return after the row loop, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
