/*
 * Renders a paged HTML table of user groups offered for merging, reading all its input from the
 * request: the view context under VIEW_CTX, the table view model it holds, and a JSON object of
 * user-merge data. The service method first writes an optional navigation bar, whose layout comes
 * from the navigation config's type and orientation. It then either hides the merge form by script
 * or writes the table. The table has a header row with sort links, a search row, and one row per
 * user in each group, or else an empty-table message with an optional menu. State passes through
 * the view context (NVPOS, SEARCH_VALUE, _RS), the session PERSONALIZE flag and page attributes.
 * Closing scripts register the view and its callbacks with the parent window.
 */
package org.apache.jsp.mickeyclient;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The container calls _jspInit once and then _jspService for each request, possibly on many
 * threads at once. For that reason all per-request data lives in local variables. Only the
 * factory, the dependants map and the two fields set at init are shared across requests.
 */
public final class SDUserMergeTable_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the page context for each request, and that gives
   * access to the application's expression-language context during init.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Paths of the fragments and tags this page is built from, each mapped to a Long. getDependants
   * exposes the map so the container can check those resources. It is filled once by the static
   * block and not changed afterwards.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // The capacity of 20 matches the twenty entries put below.
    _jspx_dependants = new HashMap<String,Long>(20);
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayUserMergeTableHeaders.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/NavigatorSelectType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayUserMergeTableCells.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/DisplayNoRowsMessage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuItem.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/mickeyclient/IncludeNavigation.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are set once in _jspInit and only read afterwards. The instance manager is needed
   * whenever a menu tag handler is created for the empty-table message.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same instance.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before the first request. Otherwise _jsp_instancemanager would still be null when the
   * empty-table menu tags are created.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: beyond the two fields set at init, the page holds no per-instance
   * resources.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole response in one pass: request setup, the optional navigation bar, the
   * user-merge table or its empty-state output, then the closing scripts. Any throwable is caught
   * at the end and passed to the page context's error handling.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, the page joins a session, an 8192-character output
      // buffer, and auto flush on. The buffer is what lets the error handler at the bottom discard
      // output that has not been flushed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      // The page context was asked to join a session, so this is non-null and can take the
      // PERSONALIZE attribute below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
 
    // The including code must set VIEW_CTX. Without it the next line throws a
    // NullPointerException, which ends up in the catch at the bottom.
    ViewContext viewContext =(ViewContext) request.getAttribute("VIEW_CTX");
    String uniqueId = viewContext.getUniqueId();
    String themeDir = (String)request.getAttribute("THEME_DIR"); 
    // The reference id names the header row, the search row and the sortData calls. uniqueId names
    // the table, the navigation wrapper and the client-side navigation calls.
    String referenceId = viewContext.getReferenceId();
    
    // Only the exact, case-sensitive strings TRUE and FALSE change the session flag. Any other
    // value, or no parameter, leaves the session attribute as it was for later requests.
    if(request.getParameter("PERSONALIZE") != null  && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
      session.setAttribute("PERSONALIZE","TRUE");//No I18N
    }
    if(request.getParameter("PERSONALIZE") != null  && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
      session.setAttribute("PERSONALIZE","FALSE");//No I18N
    }

      out.write('\n');
      // Bundle for the request's locale, used for the SDPCUSTOM navigation labels, the table
      // header labels and the empty-table texts.
      ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
      out.write('\n');
      out.write('\t');
      out.write("\n\n\t\t");

    // The view model must be a TableViewModel. Its table model supplies row counts to the
    // navigation code and to the closing loadMCNavigator script.
    TableViewModel viewModel = (TableViewModel)viewContext.getViewModel();
	
	TableModel model = (TableModel) viewModel.getTableModel();
			
	TableTransformerContext ctx = viewModel.getTableTransformerContext();

	viewModel.getTableIterator();
	// Hands this request's page context to the transformer context before any row transformer uses
	// it.
	ctx.setPageContext(pageContext);//PageContext is already available in pageContext object...
	
	HashMap props = null;
	HashMap dispColNameVsRendCompContext=new HashMap(15,0.75F);
	int colCount = 0;
	// ISSCROLLENABLED must hold a Boolean in the table view configuration; a null value would fail
	// on unboxing.
	boolean isScrollEnabled = ((Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();

	boolean dynamicRenderMode = false;
	//if initialFetchedRows is -1, it means it is not the first time table is being rendered.
	int initialFetchedRows = -1;
	// When set, the attribute must be a String holding an integer. For example, "40" gives 40 and
	// turns on dynamic render mode. A non-numeric value throws NumberFormatException, which lands
	// in the outer catch.
	if(request.getAttribute("initialFetchedRows")!= null)
	{
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}

	// Only the parsed value is checked, so an explicit "-1" behaves exactly like a missing
	// attribute.
	if(initialFetchedRows != -1)
	{
		dynamicRenderMode = true;
	}
	
	// The transformer receives the rows already selected, stored as a list in the _RS state
	// parameter, together with the context that now holds the page context.
	RowTransformer rowtrans= viewModel.getRowTransformer();
	if(rowtrans !=null){			
		rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"),ctx);
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n");

// Read here so the SDPCUSTOM navigation can tell a request forwarded from "advancedsearch" apart
// from other ways into this page.
String forwardedFrom = (String)request.getAttribute("forwardedFrom");

      out.write('\n');
      out.write("<!-- $Id$ -->\n\n\n\n");
  // printing the navigation table above the tablecomponent...
	if(viewModel.getNavigationConfig() != null){
	// A navigation bar is written only when the view model has a navigation config. Everything up
	// to the closing wrapper div depends on it.
	NavigationConfig navConfig = viewModel.getNavigationConfig();
	String orientation = navConfig.getOrientation();
	String navType = navConfig.getNavigationType();
	// NVPOS works as a one-time marker in the view context. The first render that finds it unset
	// records TOPGEN and counts as the TOP position; while it stays set, later renders count as
	// BOTTOM. So with orientation TOP the bar appears only on that first pass, with BOTTOM only on
	// later passes, and with BOTH on every pass.
	String nvPos = "BOTTOM";
	if(viewContext.getTransientState("NVPOS") == null){
		viewContext.setTransientState("NVPOS", "TOPGEN");
		nvPos = "TOP";
	}
	
	// The comparison starts from the non-null nvPos, so a null orientation does not throw; it
	// simply writes no bar.
	if(nvPos.equals(orientation) || "BOTH".equals(orientation)){	

      // The whole bar sits in a div with id uniqueId_Navig and class hide. The div is closed after
      // the chain of navigation-type branches.
      out.write("\n  <div id=\"");
      out.print(uniqueId);
      out.write("_Navig\" class=\"hide\">\n      \n");

		// navType must be non-null. The chain below picks a layout by exact, case-sensitive match
		// on the type. A type that matches no branch leaves only the empty wrapper div.
		if(navType.equals("NORMAL")){

	NavigationConfig navigationConfig =viewModel.getNavigationConfig();
if(navigationConfig != null){

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
 // In no-count mode no total is shown. The start and end indexes and the previous and next links
 // are passed to a template instead of being written inline.
 if(NavigationConfig.getNocount(viewContext).equals("true")) { 
      out.write("\n<!-- This is for nocount -->\n");
 
       String Link1 = "";
       String Link2 = "";
       String Link3 = "";
       String Link4 = "";  
       // n is the first index shown. On page 1 it keeps the from index only when the to index is
       // at least 1. For example, an empty first page with to index 0 shows 0 instead.
       long n=navigationConfig.getFromIndex();
       if(navigationConfig.getPageNumber()==1){
        if((navigationConfig.getToIndex())>=navigationConfig.getPageNumber()){
         n=navigationConfig.getFromIndex();
         }else{
          n=0;
         }
       }
       
       String NoCountNavigHtml="";
        // After page 1, when the model holds more rows than one page, the shown end index drops by
        // one. For example, page 2 with page length 25, 26 model rows and to index 50 gives 49.
        int ToIndex=(int)navigationConfig.getToIndex();
        int pageNo=navigationConfig.getPageNumber()-1;
        if((navigationConfig.getPageNumber()!=1)&&(navigationConfig.getPageLength()<model.getRowCount())){
           ToIndex=(int)navigationConfig.getToIndex()-1;
        }
       boolean showNext=false;
       if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
         showNext=true;
       }
       // Link1 opens a link to the previous page index, with page number minus one. On page 1 it
       // is closed at once, giving an empty link, and Link2 stays empty. On later pages Link2
       // closes it, so the template can wrap its previous control between the two.
       Link1="<a href=\"javascript:showRange('" + uniqueId +"','"+
       navigationConfig.getPreviousPageIndex()+"','"+pageNo+
       "')\">";
       if(navigationConfig.getPageNumber()==1){
        Link1=Link1+"</a>";
       }
       else{
        Link2="</a>";
       }
       // A next link exists only when the model fetched more rows than the page length. Its start
       // index is page length plus from index, for example 25 + 26 = 51 on page 2 of 25-row pages.
       if(navigationConfig.getPageLength()<model.getRowCount()){
        Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
        Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
        Link4="</a>";
       }
    
       // Fills the named template's placeholders from the key/value pairs, and the resulting HTML
       // is printed unchanged.
       NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2",null,
			   new Object[][] { {"FromIndex",n},
                    {"ToIndex",(int)ToIndex},
                    {"Link1",Link1},
                    {"Link2",Link2},
                    {"Link3",Link3},
                    {"Link4",Link4},
                    {"themeDir",themeDir}
                              }
          );

      out.print(NoCountNavigHtml);
      out.write("\n<!--upto this-->\n");
}else{ 
      // Counted mode writes "Showing : from to to of total" with each word taken from I18N, then
      // opens the link cell.
      out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(" :");
      out.write(' ');
      out.print(navigationConfig.getFromIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("to",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords() );
      out.write("</td> ");
      out.write("<td nowrap class=\"navigatorLinksColumn\"> ");

		// First and previous links appear only after page 1. showRange receives the view id, the
		// start index of the target page and its page number.
		if(navigationConfig.getPageNumber() > 1){
			 if (WebClientUtil.isRestful(request)) {
			 }
      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
      out.write('|');
      out.write('\n');
		}

		if( navigationConfig.getPageNumber()>0){
      out.print(I18N.getMsg("Page",new Object[]{}) );
      out.write(" :");
      out.write('\n');
 
			// Page links run from the start link index to the end link index. The current page is
			// bracketed text; every other page links to its start index, page length × (i − 1) +
			// 1. For example, page 3 of 25-row pages starts at 51.
			for(int i=navigationConfig.getStartLinkIndex(); i<=navigationConfig.getEndLinkIndex();i++){
				if(navigationConfig.getPageNumber() == i){

      out.write("<span>[");
      out.print( i );
      out.write("]</span>");
 				}else{ 
				 if (WebClientUtil.isRestful(request)) {
				 }
      out.write('\n');
      out.write("<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPageLength()*(i-1)+1 );
      out.write("', '");
      out.print( i );
      out.write("')\">");
      out.print( i );
      out.write("</a>\t\t\t\t\t\t\t\t\n");
			}
		}
		}
		
		// Next and last links appear only while the current page is below the total page count.
		if((navigationConfig.getPageNumber()<navigationConfig.getTotalPages())){
			if (WebClientUtil.isRestful(request)) {
			}
      out.write("\n");
      out.write("|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId() );
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}
      out.write(" </td>");
}


// Page sizes are written as inline text and links, one per range list entry. Each entry must be an
// Integer, or the casts throw ClassCastException.
if(NavigationConfig.getNocount(viewContext).equals("true")){
	List rangeList = navigationConfig.getRangeList();
	if(rangeList != null)	
	{
		
		int rangeListSize = rangeList.size();
		
      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}) );
      out.write(" :");
      out.write('\n');
						
		for(int i = 0; i < rangeListSize; i++)
		{
			int prevVal = 0;
			if(i > 0)
				prevVal = ((Integer)rangeList.get(i-1)).intValue();
				
			int rangeVal = ((Integer)rangeList.get(i)).intValue();
			long totRecords = navigationConfig.getTotalRecords();
			// The page length cancels out, so this holds only when the model has no rows (for
			// non-negative counts) and the previous entry is non-zero; such entries become plain
			// text. Otherwise the current page length is bracketed, and every other entry links to
			// showRangeForLength.
			if((prevVal != 0) && (model.getRowCount() + navigationConfig.getPageLength()) <= navigationConfig.getPageLength())
			{

      out.write("\n<font color=\"#000000\">");
      out.print( rangeVal );
      out.write("</font>\t\n");
		
			}
			else if(rangeVal == navigationConfig.getPageLength())
			{

      out.write("<span>[");
      out.print(rangeVal );
      out.write("]</span>");

			}
			else
			{
			 if (WebClientUtil.isRestful(request)) {
			 }
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( rangeVal );
      out.write("')\">");
      out.print( rangeVal );
      out.write("</a>\n");
			}
		}

      out.write(" </td>");
	}
}else{

 		List rangeList = navigationConfig.getRangeList();
 		
		if(rangeList != null)	
		{
 			int rangeListSize = rangeList.size();

      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}) );
      out.write(" :");
      out.write('\n');
 							
 			for(int i = 0; i < rangeListSize; i++)
 			{
 				int prevVal = 0;
 				if(i > 0)
 					prevVal = ((Integer)rangeList.get(i-1)).intValue();
				
 				int rangeVal = ((Integer)rangeList.get(i)).intValue();
 				long totRecords = navigationConfig.getTotalRecords();
 				// Counted mode writes an entry as plain text when the entry before it already
 				// covers all records. Example: range list 10, 25, 50 with 12 records. Entries 10
 				// and 25 stay links or the bracketed current size, but 50 follows 25, which is ≥
 				// 12, so it is plain text.
 				if((prevVal != 0) && (prevVal >= totRecords))
 				{

      out.write("\n<font color=\"#000000\">");
      out.print( rangeVal );
      out.write("</font>\t\n");
 		
 				}
 				else if(rangeVal == navigationConfig.getPageLength())
 				{

      out.write("<span>[");
      out.print(rangeVal );
      out.write("]</span>");

 				}
 				else
 				{
 				 if (WebClientUtil.isRestful(request)) {
 				 }
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( rangeVal );
      out.write("')\">");
      out.print( rangeVal );
      out.write("</a>\n");
 				}
 			}
 		
      out.write(" </td>");

 		}
 		
}
	
      out.write("</tr></table>");

}
	
      out.write('\n');
 }	else if(navType.equals("SELECT")){

		// SELECT shows the same summary and first/previous/next/last moves as NORMAL, but passes
		// the config's id to showRange. It writes disabled spans where a move does not apply and
		// offers the page sizes in a drop-down.
		NavigationConfig nc = viewModel.getNavigationConfig();
		if(nc != null){  
    				
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(" :");
      out.write(' ');
      out.print(nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}) );
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");

		if(nc.getPageNumber() > 1){ 
			 if (WebClientUtil.isRestful(request)) {
			 }
      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()-1 );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
		}else{ 
			
      out.write('\n');
      out.write("<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
  }
		if((nc.getPageNumber()<nc.getTotalPages())){ 
			 if (WebClientUtil.isRestful(request)) {
			 }
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print( nc.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}else { 
			
      out.write('\n');
      out.write("<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
} 
      out.write(" | </td>");

			List rangeList = nc.getRangeList();
		
			if(rangeList != null)	
			{
		
				int rangeListSize = rangeList.size();

				String scriptString = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL="; // no i18n

      out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("Show",new Object[]{}) );
			
			 if (WebClientUtil.isRestful(request)) {
			 }
      out.write("\n");
      // Changing the select calls showRangeForLength with this view's id and the chosen value.
      out.write("<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print( nc.getId()  );
      out.write("', this.value)\">");

				for(int i = 0; i < rangeListSize; i++)
				{
					int prevVal = 0;
					if(i > 0)
						prevVal = ((Integer)rangeList.get(i-1)).intValue();
				
						int rangeVal = ((Integer)rangeList.get(i)).intValue();
						long totRecords = nc.getTotalRecords();
						
      out.write("\n");
      out.write("<option value='");
      out.print(rangeVal);
      out.write('\'');
      out.write('\n');
 					
						// The option equal to the current page length is marked selected, so the
						// drop-down opens on it.
						if(rangeVal == nc.getPageLength()){
									
      out.write("\nselected\n");
 	}  
      out.write('\n');
      out.write('>');
      out.write(' ');
      out.print( rangeVal);
      out.write("</option>");

				}
	
      out.write("</select>");
      out.print(I18N.getMsg("Per Page",new Object[]{}));
      out.write(" </td>");

			}
			
      out.write("</tr></table>");
}

      out.write('\n'); 
}else if (navType.equals("BACKNEXT")) {

		// BACKNEXT shows from-to of total and Back and Next links with I18N labels. Where a move
		// does not apply, the label is written as text without a link.
		NavigationConfig nc = viewModel.getNavigationConfig();
				
		if(nc != null) {
		
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print(nc.getFromIndex() );
      out.write('-');
      out.print(nc.getToIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}) );
      out.write("&nbsp;");
      out.print(nc.getTotalRecords() );
      out.write("</span></td>");
      out.write('\n');
      out.write("<td nowrap align=\"right\"> ");
 			if(nc.getPageNumber() > 1){
				 if (WebClientUtil.isRestful(request)) {
				 }
      out.write('\n');
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write("</a> |</span>\t\t ");
      out.write('\n');
}else {
 
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
}
			if(nc.getPageNumber() < nc.getTotalPages()) {
				if (WebClientUtil.isRestful(request)) {
				}
      out.write('\n');
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId );
      out.write("', '");
      out.print(nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</a></span> ");
 		}	else {
		
      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");
 		}
		
      out.write("</span> </td></tr></table>");

	}

      out.write('\n');
} else if(navType.equals("SHOWBACKNEXT")) {

		// SHOWBACKNEXT follows the BACKNEXT structure, but writes its enabled link texts and
		// summary words as fixed English strings. It uses I18N only for the disabled labels.
		NavigationConfig nc = viewModel.getNavigationConfig();
				
		if(nc != null) {
		
      out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print(nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex() );
      out.write(" of ");
      out.print(nc.getTotalRecords() );
      out.write("</td>");
      out.write('\n');
      out.write("<td class=\"botNavLinks\"> ");
 			if(nc.getPageNumber() > 1) {
		
      out.write('\n');
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPageNumber()-1 );
      out.write("')\">Back</a> |</span>");
      out.write('\n');
}else {
 
      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
 		}
		
			if(nc.getPageNumber() < nc.getTotalPages()) {
		
      out.write('\n');
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId );
      out.write("', '");
      out.print(nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\">Next</a></span> ");
 
		}	else {
		
      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");

 		}
		
      out.write("</span> </td></tr></table>");

	}

      out.write('\n');
 }	else if(navType.equals("COMPACTSELECT")){

		// COMPACTSELECT renders buttons instead of links, with ...Dis classes for moves that do
		// not apply, and places a page-size select between the previous and next buttons.
		NavigationConfig nc = viewModel.getNavigationConfig();
		if(nc != null){
		
      out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write(" of ");
      out.print(nc.getTotalRecords());
      out.write("&nbsp;</td>");

			if(nc.getPageNumber() > 1){ 
			
      out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()-1);
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");

			}else { 
			
      out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>");
      out.write("<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
}
		List rangeList = nc.getRangeList();
		if(rangeList != null) {
		
			int rangeListSize = rangeList.size();
			
      out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(nc.getId());
      out.write("', this.value)\">");

			// No earlier entry is consulted here: each entry becomes one option, selected when it
			// equals the page length.
			for(int i=0; i < rangeListSize; i++) {                                        			
				int rangeVal = ((Integer)rangeList.get(i)).intValue();						
				if(rangeVal == nc.getPageLength()) {
				
      out.write("<option value='");
      out.print( rangeVal );
      out.write("' selected>");
      out.print( rangeVal );
      out.write("</option>");
	}
				else{ 
      out.write("<option value='");
      out.print( rangeVal );
      out.write('\'');
      out.write('>');
      out.print( rangeVal );
      out.write("</option>");
}
			}

      out.write("</select></td> ");

		}
		if((nc.getPageNumber()<nc.getTotalPages())){  
		
      out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1);
      out.write("')\"> </button> </td>");
      out.write("<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"> </button> </td>");
} else { 
			
      out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>");
      out.write("<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
}	
	
      out.write("</tr></table>");

		}	

      out.write('\n'); 
}else if(navType.equals("NOCOUNT")){
      out.write('\n');
       // NOCOUNT repeats the index and link calculation of the no-count NORMAL layout. It then
       // adds a page-size combo box and renders everything through the NavigationOfNoCountTable
       // template.
       String Link1 = "";
       String Link2 = "";
       String Link3 = "";
       String Link4 = ""; 
       NavigationConfig navigationConfig = viewModel.getNavigationConfig();
       long n=navigationConfig.getFromIndex();
       if(navigationConfig.getPageNumber()==1){
        if((navigationConfig.getToIndex())>=navigationConfig.getPageNumber()){
         n=navigationConfig.getFromIndex();
         }else{
          n=0;
         }
       }
       String NoCountNavigHtml="";
        int ToIndex=(int)navigationConfig.getToIndex();
        int pageNo=navigationConfig.getPageNumber()-1;
        if((navigationConfig.getPageNumber()!=1)&&(navigationConfig.getPageLength()<model.getRowCount())){
           ToIndex=(int)navigationConfig.getToIndex()-1;
        }
       boolean showNext=false;
       if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
         showNext=true;
       }
       Link1="<a href=\"javascript:showRange('" + uniqueId +"','"+
       navigationConfig.getPreviousPageIndex()+"','"+pageNo+
       "')\">";
       if(navigationConfig.getPageNumber()==1){
        Link1=Link1+"</a>";
       }
       else{
        Link2="</a>";
       }
       if(navigationConfig.getPageLength()<model.getRowCount()){
        Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
        Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
        Link4="</a>";
       }
       List rangeList = navigationConfig.getRangeList();
		
	  String ComboBox="<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";
      if(rangeList != null)
 	  {
		
		  int rangeListSize = rangeList.size();
      int prevVal=0;
		  for(int i = 0; i < rangeListSize; i++)
		  {
        prevVal=0;
        if(i > 0)
				prevVal = ((Integer)rangeList.get(i-1)).intValue();
				int rangeVal = ((Integer)rangeList.get(i)).intValue();

				// The first and last branches write the same unselected option, so only the middle
				// branch can mark an option selected, and only when the first test fails. For
				// example, with 0 model rows the second entry (prevVal 10 ≥ 0 × 1) is written
				// unselected even when it equals the page length.
				if((prevVal != 0)&&(prevVal>=(model.getRowCount()*i)))
				{
				
          ComboBox=ComboBox+"<option value='"+rangeVal+"'>"+"<font color='#000000'>"+rangeVal+"</font></option>";
		
				}
					else if(rangeVal == navigationConfig.getPageLength())
				{
          ComboBox=ComboBox+"<option selected  value='"+rangeVal+"'>"+rangeVal+"</option>";
				}
					else
				{
          ComboBox=ComboBox+"<option value='"+rangeVal+"'>"+"<font color='#000000'>"+rangeVal+"</font></option>";
				}
      }
       ComboBox=ComboBox+"</select>";
    }
     // The combo-box markup goes into the template as one more placeholder, next to the same index
     // and link values that the NORMAL no-count template gets.
     NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable",null,
			   new Object[][] { {"FromIndex",n},
                    {"ToIndex",(int)ToIndex},
                    {"Link1",Link1},
                    {"Link2",Link2},
                    {"Link3",Link3},
                    {"Link4",Link4},
                    {"ComboBox",ComboBox},
                    {"themeDir",themeDir}
                              }
          );

      out.print(NoCountNavigHtml);
      out.write('\n');
 }	else if(navType.equals("SCROLL")){
		
      // SCROLL writes a status bar whose fetchedRows and totalRows spans start empty and are
      // filled on the client side.
      out.write("<!--$Id$-->\n<div id=\"");
      out.print( viewContext.getUniqueId() );
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td><td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table>");
      out.write("</div>");
 	}else if(navType.equals("SDPCUSTOM")){
		
      // SDPCUSTOM has two layouts: a table-style bar and a compact button bar. In both, the total
      // count can be switched off, and the table-style bar also applies the user-merge index
      // conversion.
      out.write("\n\n\n\n\n<script src='/scripts/ajax.js' type='text/javascript'></script>\n");

	NavigationConfig nc = viewModel.getNavigationConfig();
 // Number of rows the model holds for this page. When no total is shown, it is compared with the
 // page length to decide whether a next page may exist.
 long rowCountVal = model.getRowCount();
 Long rowCnt = new Long(rowCountVal);
 
	int pageLength=nc.getPageLength();
	boolean showCount = true;
	// When the request attribute disableCount is "true" in any letter case, the total is left out
	// and a row-count control lets the user ask for it.
	String disableCount = (String) request.getAttribute("disableCount");
	if("true".equalsIgnoreCase(disableCount))
	{
		showCount = false;
	}

	// Any non-null usermerge request attribute, whatever its value, turns on user-merge mode. In
	// that mode the shown indexes are converted as if each navigation record filled two table
	// rows.
	boolean isUserMerge = ((String) request.getAttribute("usermerge") != null );
	
	// Views other than RequestsView and RequesterReqView, and any view reached from an advanced
	// search, get the table-style bar. Those two views otherwise get the compact button bar in the
	// else branch.
	if((!uniqueId.equals("RequestsView") && !uniqueId.equals("RequesterReqView")) || "advancedsearch".equals(forwardedFrom)) { // No I18N
		if(nc != null) {

      out.write('\n');

	if(showCount){ 
	
      out.write("  \n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" >\n    <tr>\n        ");

		if(isUserMerge){
		
      // Reports the unconverted total record count to the parent page through its onload queue,
      // before the doubled figures are printed.
      out.write("\n                <script>parent.addToOnLoadScripts(\"parent.updateTotalDuplicateCount('");
      out.print(nc.getTotalRecords() );
      out.write("')\", window);</script>\n        ");

		}
		
      out.write("\n            <td  nowrap=\"nowrap\" class=\"navigatorDetailsColumn\">&nbsp;");
      out.write("<span id=\"startPageIndex\"> ");
      // In user-merge mode, start is (from − 1) × 2 + 1, end is to × 2 and total is total × 2. For
      // example, from 11, to 20 and total 35 print 21 - 40 of 70. A from index of 0 stays 0 for an
      // empty list.
      out.print( isUserMerge? nc.getFromIndex() != 0 ? (nc.getFromIndex() - 1) * 2 + 1:0 : nc.getFromIndex() );
      out.write("</span> - ");
      out.write("<span id=\"endPageIndex\">");
      out.print( isUserMerge? nc.getToIndex() * 2:nc.getToIndex() );
      out.write("</span>  ");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write("&nbsp;<span id=\"totalRecordsCount\">");
      out.print( isUserMerge? nc.getTotalRecords() * 2:nc.getTotalRecords() );
      out.write("</span>&nbsp;</td>");
      out.write("<!--NO OUTPUTENCODING-->\n            <td nowrap=\"nowrap\" class=\"navigatorLinksColumn\" ><span class=\"seph\"> |</span>\n            \n \n            ");

 		if(nc.getPageNumber() > 1){
			 if (WebClientUtil.isRestful(request)) {

			}
      out.write("\n");
      out.write("                        <a class=\"ui-listnavh\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex() );
      out.write("','1')\"><img src=\"/images/spacer.gif\" class=\"pagenav-first\" alt='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                        <a class=\"ui-listnav-before1\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      // The previous-page start index gets the same conversion, for example 11 becomes 21. The
      // page-number argument is passed unconverted.
      out.print(isUserMerge? (nc.getPreviousPageIndex()-1)*2+1 : nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()-1 );
      out.write("')\"><img src=\"/images/spacer.gif\" class=\"pagenav-previous\" alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n            ");

 }else{
      out.write("\n            <a class=\"ui-listnavh\" href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"pagenav-first-off \"alt='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n            <a class=\"ui-listnav-before1-dis\" href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                ");
 } 	if((nc.getPageNumber()<nc.getTotalPages())){ 
			 if (WebClientUtil.isRestful(request)) {
			}
      out.write("\n");
      out.write("                    <a class=\"ui-listnav-after1\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      // The next and last start indexes get the same (i − 1) × 2 + 1 conversion in user-merge
      // mode, while their page numbers stay as they are.
      out.print(isUserMerge? (nc.getNextPageIndex()-1)*2+1 : nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\"><img src=\"/images/spacer.gif\" class=\"pagenav-next\" alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                    <a class=\"ui-listnavh\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print( isUserMerge? (nc.getLastPageIndex()-1)*2+1 : nc.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages() );
      out.write("')\"><img src=\"/images/spacer.gif\" class=\"pagenav-lastpage\" alt='");
      out.print(bnd.getString("sdp.common.last"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.last"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n            ");
} else { 
			
      out.write("\n            \n");
      out.write("            <a href=\"javascript:void(0);\" class=\"ui-listnav-after1-dis\"><img src=\"/images/spacer.gif\" class=\"pagenav-next-off\" alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n            <a href=\"javascript:void(0);\" class=\"ui-listnavh\"><img src=\"/images/spacer.gif\" class=\"pagenav-lastpage-off\" alt='");
      out.print(bnd.getString("sdp.common.last"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.last"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n            \n            \n            ");
}
      out.write(" <span class=\"seph\">|</span>\n        </td>\n        ");

			List rangeList = nc.getRangeList();
		
			if(rangeList != null)	
			{
		
				int rangeListSize = rangeList.size();

				int prevVal = 0;
				String scriptString = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL="; // no i18n

      out.write("\n        <td nowrap=\"nowrap\" class=\"navigatorRangeColumn\">\n");
      out.write("&nbsp;\n            ");
 // ProjectListView gets its own styled select wrapper. Every other view gets the Show label and a
 // plain form select.
 if("ProjectListView".equals(viewContext.getUniqueId())){
      out.write("\n");
      out.write("            <span class=\"ui-listnav-countfilter-pos\">\n                <span class='ui-listnav-countfilter' >\n                    <select name=\"pageLength\" id=\"roleid\" onchange=\"return showRangeForLength('");
      out.print(uniqueId );
      out.write("', this.value)\" class=\"countfilter\" style=\"width:auto\">");
      out.write("<!--NO OUTPUTENCODING-->\n\n                        ");
} else {
      out.write("\n                         &nbsp;");
      out.write('\n');
      out.write("                        <span class=\"fontGray57\"> ");
      out.print( bnd.getString("sdp.common.navigation.show"));
      out.write("</span>\n                        ");
 if (WebClientUtil.isRestful(request)) {
 }
      out.write("\n");
      out.write("                            <select class=\"formStyle\" name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print( nc.getId());
      out.write("', this.value)\">");
      out.write("<!--NO OUTPUTENCODING-->\n                                ");
        }
				for(int i = 0; i < rangeListSize; i++)
				{
					if(i > 0)
						prevVal = ((Integer)rangeList.get(i-1)).intValue();
				
						int rangeVal = ((Integer)rangeList.get(i)).intValue();
						long totRecords = nc.getTotalRecords();
						
      out.write("\n                                <option value='");
      out.print(rangeVal );
      out.write("'\n                                        ");
   // In user-merge mode an option is also selected when it is twice the page length, for example
   // 50 for a page length of 25. The plain equality with the page length applies as well.
   if ((isUserMerge && rangeVal == nc.getPageLength()*2) || (rangeVal == nc.getPageLength())) { 
      out.write("\n                                        selected\n                                        ");
	}  
      out.write("\n                                        > ");
      out.print( rangeVal);
      out.write("</option>\n                                ");
}
	
      out.write("\n                            </select> </td>");
      out.write("<td nowrap=\"nowrap\"><span class=\"ui-countfilter-label\">&nbsp;");
      out.print(bnd.getString("sdp.common.navigation.perpage"));
      out.write("</span>");
      out.write("<!--NO OUTPUTENCODING-->\n                            </td>\n                            ");

			}
      out.write("\n                            </tr>\n                            </table>\n                            ");
	}
			else{			

      out.write("\n                            <table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" >\n                                <tr>\n                                    <td nowrap=\"nowrap\" class=\"navigatorLinksColumn\"> \n                                        ");

		// Without a count, the range shown runs from the from index to from index + model rows −
		// 1. For example, from 26 with 25 rows gives 26 - 50.
		if(nc.getPageNumber() > 1){
			 if (WebClientUtil.isRestful(request)) {

			}
      out.write("\n");
      out.write("                                        <a class=\"ui-listnav-before1\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()-1 );
      out.write("')\"><img src=\"/images/spacer.gif\" class=\"pagenav-previous\" alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                                        <b>");
      out.print(nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(rowCnt.intValue()+ nc.getFromIndex()-1);
      out.write("</b>\n");
      out.write("                                        ");
 }else{
      out.write("\n");
      out.write("                            <a class=\"ui-listnavh\" href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"pagenav-first-off\" alt='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.first"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                            <a class=\"ui-listnav-before1-dis\" href=\"javascript:void(0);\"><img src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" alt='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>");
      out.write("<!--NO OUTPUTENCODING-->\n                            <b>");
      out.print(nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(rowCnt.intValue()+ nc.getFromIndex()-1);
      out.write("</b>\n                                     ");
 		}
		// Without a total, a full page is the only sign that more rows may follow. Next is enabled
		// only when the model returned exactly page-length rows and the page is below the total
		// page count. For example, 17 rows on a 25-row page disables it.
		if((nc.getPageNumber()<nc.getTotalPages()) && pageLength == rowCnt.intValue() ) {
			 if (WebClientUtil.isRestful(request)) {

			}

      out.write("\n                                        <a class=\"ui-listnav-after1\" href=\"javascript:showRange('");
      out.print(uniqueId );
      out.write("', '");
      out.print(nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\"><img src=\"/images/spacer.gif\" class=\"pagenav-next\" alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align=\"ABSMIDDLE\" hspace=\"2\"></a>\n                                        ");

			} else {

      out.write("\n                                       <img src='/images/spacer.gif' class='pagenav-next-off' alt='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' rel='uitooltip' title='");
      out.print(bnd.getString("sdp.common.next"));
      out.write("' border=\"0\" align = \"ABSMIDDLE\" hspace=\"2\"> ");
      out.write("<!--NO OUTPUTENCODING-->\n\n                                        ");

 		}
		
      out.write(" \n                                    </td>\n\n                                    ");

		List rangeList = nc.getRangeList();
		if(rangeList != null)
		{
		
			int rangeListSize = rangeList.size();

			int prevVal = 0;
			String scriptString = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL="; // no i18n
			
      // The row-count link calls showRowCount, so the total can be fetched on request instead of
      // with every page.
      out.write("\n                                     <td nowrap=\"nowrap\" class=\"fontBlack pbottom1\" id=\"showCount\" name=\"showCount\"> <span class=\"seph\">|</span>\n              <a class=\"list-row-countbtn\" href=\"javascript:void(0);\" onclick=\"javascript:showRowCount();\"><span>");
      out.print( bnd.getString("sdp.requests.workorder.rowcount"));
      out.write("</span></a>&nbsp;&nbsp;<span class=\"seph\">|</span></td>");
      out.write("<!--NO OUTPUTENCODING-->\n                                    <td nowrap=\"nowrap\" class=\"navigatorRangeColumn\">&nbsp;\n                                        <span clas=\"fontGray57\">");
      out.print(bnd.getString("sdp.common.show"));
      out.write("</span>");
      out.write("<!--NO OUTPUTENCODING-->\n                                        ");
 if (WebClientUtil.isRestful(request)) {
 }
      out.write("                                           \n\n                                            <select name=\"pageLength\" class=\"formStyle\" onchange=\"return showRangeForLength('");
      out.print( nc.getId());
      out.write("', this.value)\">");
      out.write("<!--NO OUTPUTENCODING-->\n                                                ");

				for(int i = 0; i < rangeListSize; i++)
				{
					if(i > 0)
						prevVal = ((Integer)rangeList.get(i-1)).intValue();
				
						int rangeVal = ((Integer)rangeList.get(i)).intValue();
						long totRecords = nc.getTotalRecords();
						
      out.write("\n                                                <option value='");
      out.print(rangeVal );
      out.write("'\n                                                        ");
 					
						if(rangeVal == nc.getPageLength()){
									
      out.write("\n                                                        selected\n                                                        ");
 	}  
      out.write("\n                                                        > ");
      out.print( rangeVal);
      out.write("</option>\n                                                ");

				}
	
      out.write("\n                                            </select>\n                                                </td>");
      out.write("<td nowrap=\"nowrap\"><span class=\"ui-countfilter-label\">&nbsp;");
      out.print(bnd.getString("sdp.common.navigation.perpage"));
      out.write("</span>");
      out.write("\n                                    </td>\n                                    ");
} 			
      // The localized "of" text is also written into a hidden div whose id is the bundle key.
      out.write("                                \n                                </tr>\n                            </table>\n                            <div id='sdp.common.navigation.of' class='hide'>");
      out.print(bnd.getString("sdp.common.navigation.of"));
      out.write("</div>\n                            ");
}
		}  
	}else  {
	
      out.write("\n\t");
       	// In the compact bar the page-size control is a drop-down button whose items call
       	// showRangeForLength. The range list is read here without a null check, so it must be set
       	// for these two views.
       	String onChangeMethod = "showRangeForLength";  // No I18N
	
      out.write("\n\t<div class=\"show pull-left btn-group bs-noconflict\">\n            <button type=\"button\" class=\"btn btn-default dropdown-toggle btn-sm\" data-toggle=\"dropdown\" id=\"row_count\">");
      out.print(pageLength);
      out.write("<span class=\"caret ml5\"></span></button>\n            <ul class=\"dropdown-menu\" style=\"min-width: 48px !important;margin-top:-2px\">\n            \t");
List rangeList = nc.getRangeList();	int rangeListSize = rangeList.size();	int prevVal = 0;for(int i = 0; i < rangeListSize; i++) {	if(i > 0) prevVal = ((Integer)rangeList.get(i-1)).intValue();
      out.write("<li data-value=\"");
      out.print(((Integer)rangeList.get(i)).intValue());
      out.write("\" ");
      // The item equal to the current page length gets the active class, and the button label
      // shows the current page length.
      out.print(((Integer)rangeList.get(i)).intValue()==pageLength?"class=\"active\"":"");
      out.write("><a href=\"javascript:void(0)\" onClick=\"return ");
      out.print(onChangeMethod);
      out.write("('");
      out.print(uniqueId );
      out.write("', '");
      out.print(((Integer)rangeList.get(i)).intValue() );
      out.write("')\">");
      out.print(((Integer)rangeList.get(i)).intValue() );
      out.write("</a></li>");
 	}	
      out.write("\n            </ul>\n        </div>\n    ");
 
		// Without a count, the summary button shows from - (from + rows − 1) of "..." and calls
		// showRowCount(true) when clicked. With a count, it shows the config's to index and total
		// and has no click action.
		if(!showCount){
    
      out.write("\n    \t<button type=\"button\" class=\"btn btn-default  btn-sm listcount\" onclick=\"javascript:showRowCount(true);\"><span name=\"start\">");
      out.print(nc.getFromIndex());
      out.write("</span> - <span name=\"end\">");
      out.print(rowCnt.intValue()+ nc.getFromIndex()-1);
      out.write("</span>&nbsp;");
      out.print(bnd.getString("common.of"));
      out.write("&nbsp;<span id=\"showCount\" name=\"showCount\"><b>...</b></span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n    ");
}
else{ 
      out.write("\n    \t<button type=\"button\" class=\"btn btn-default  btn-sm\" ><span name=\"start\">");
      out.print(nc.getFromIndex());
      out.write("</span> - <span name=\"end\">");
      out.print(nc.getToIndex());
      out.write("</span> ");
      out.print(bnd.getString("common.of"));
      out.write("&nbsp;<span id=\"showCount\" name=\"showCount\">");
      out.print(nc.getTotalRecords());
      out.write("</span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n    ");
 
		} 
		// Previous and next become disabled buttons instead of disappearing. Next uses the same
		// full-page rule as the table-style bar.
		if(nc.getPageNumber()>1) { 
      out.write("\n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-default btn-sm\" action=\"prevPage\" rel='uitooltip' title=\"");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("\" onClick=\"showRange('");
      out.print(uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()-1 );
      out.write("')\"><span class=\"sdp-glyph sdp-glyph-chevron-left\"></span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n\t\t");
 
		} else { 
      out.write("\n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-default btn-sm\" disabled action=\"prevPage\" rel='uitooltip' title=\"");
      out.print(bnd.getString("sdp.common.previous"));
      out.write("\" ><span class=\"sdp-glyph sdp-glyph-chevron-left\"></span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n\t\t");
} 			
		if((nc.getPageNumber()<nc.getTotalPages()) && pageLength == rowCnt.intValue() ) {
		
      out.write("\n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-default btn-sm\" action=\"nextPage\" rel='uitooltip' title=\"");
      out.print(bnd.getString("sdp.common.next"));
      out.write("\" onClick=\"showRange('");
      out.print(uniqueId );
      out.write("', '");
      out.print(nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber()+1 );
      out.write("')\"><span class=\"sdp-glyph sdp-glyph-chevron-right\"></span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n\t\t");

			} else {
			
      out.write("\n");
      out.write("\t\t<button type=\"button\" class=\"btn btn-default btn-sm\" disabled action=\"nextPage\" rel='uitooltip' title=\"");
      out.print(bnd.getString("sdp.common.next"));
      out.write("\" ><span class=\"sdp-glyph sdp-glyph-chevron-right\"></span></button>");
      out.write("<!--NO OUTPUTENCODING-->\n\t\t");

			}
	}
		
      // These hidden inputs carry the localized loading and row-count labels. They are written for
      // both SDPCUSTOM layouts, whether or not the table-style bar had a navigation config.
      out.write("\n                            <input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.common.loading"));
      out.write("\" id=\"loadingMsg\" name=\"loadingMsg\">");
      out.write("<!--NO OUTPUTENCODING-->\n                            <input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.requests.workorder.rowcount"));
      out.write("\" id=\"rowcount\" name=\"rowcount\">");
      out.write("<!--NO OUTPUTENCODING-->\n");
    }else if(navType.equals("SLIDEBAR")){
   	
    }
	
      // Closes the hidden navigation wrapper div, whichever navigation type was written.
      out.write("\n</div>\n\n");
}
}
      out.write('\n');
      out.write('\n');

	// The request must carry userMergeListViewObject, a JSON object with userData and uiData
	// entries. userData holds the groups of users; a value that is not a JSON array throws
	// ClassCastException on the cast and is read as "no groups to show".
	JSONObject uMLViewObject = (JSONObject) request.getAttribute("userMergeListViewObject");
	boolean userDataAvailable = true;
	JSONArray userData = null;
	try
	{
		userData = (JSONArray) uMLViewObject.get("userData");
	}
	catch(ClassCastException cce)
	{
		userDataAvailable = false;
	}
	// The string "null" in SEARCH_VALUE counts the same as no search value.
	String searchValue = (String) viewContext.getStateParameter("SEARCH_VALUE");
	// With no groups and no active search, a script hides the merge form and shows the
	// empty-duplicate element, and no table is written. With a search active, the table is still
	// written, so its headers and search row stay available.
	if(!userDataAvailable && (searchValue == null || "null".equals(searchValue))) {

      out.write("\n            <script>\n                jQuery('[name=\"UserMergeForm\"]').css('display', 'none'); //No I18N\n                jQuery('#empty-duplicate').removeClass('hide');\n            </script>\n        ");

	} else {

      out.write("\n                    <div class=\"listview\">\n                        <div class=\"tablelist\" style=\"border-bottom: none;\">\n                            <table id=\"");
      out.print(uniqueId);
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0' style=\"table-layout:normal;\">\n                                ");
      out.write('\n');
      out.write(' ');
      out.write(' ');

	String userViewType = (String) viewContext.getStateParameter("userViewType");
	boolean isInactiveUserListView = userViewType != null && "inactiveUsers".equals(userViewType);

      out.write("\n\n    ");

	// mainRow collects the header cells, tempString collects the matching search-row cells, and
	// searchRow wraps tempString in its own row. tempString starts with a blank cell under the
	// select-all checkbox column.
	StringBuffer mainRow = new StringBuffer("");
	StringBuffer searchRow = new StringBuffer();
	StringBuffer tempString = new StringBuffer();
	tempString.append("<th>&nbsp;</th>");
	// Page attributes for other page code: a search row always exists. isSearchValPresent is
	// cleared below when no search value is set.
	pageContext.setAttribute("isSearchPresent", Boolean.TRUE);
	pageContext.setAttribute("isSearchValPresent", Boolean.TRUE);
	String viewName = viewContext.getUniqueId();
	String headerClass = "sortedTableHeader";
	// uiData supplies three parallel arrays: keys, header labels and maximum display lengths. The
	// header loop reads the key at the same index as each header, so keys must be at least as long
	// as headers. The last key names each row's hidden value and gets no cell.
	JSONObject uMLViewUIData = (JSONObject) uMLViewObject.get("uiData");
	JSONArray uMLViewKeys = (JSONArray) uMLViewUIData.get("userMergeKeys");
	JSONArray userMergeListViewHeaders = (JSONArray) uMLViewUIData.get("userMergeHeaders");
	JSONArray uMLViewColLen = (JSONArray) uMLViewUIData.get("userMergeLenList");
	boolean isSearchValPresent = true;
	if(searchValue == null || "null".equals(searchValue)) {
		searchValue = "";
	}
	if("".equals(searchValue)) {
		isSearchValPresent = false;
		pageContext.setAttribute("isSearchValPresent", Boolean.FALSE);
	}
	// Select-all checkbox; its id userPairs is what updateMergeButtonStatus receives when it is
	// clicked.
	String checkboxAll = "<th class=\"tableHeader\" style=\"width:30px;\"><input class=\"pull-left\" type=\"checkbox\" name=\"userPairs\" id=\"userPairs\" onclick=\"updateMergeButtonStatus('userPairs')\"></th>";
	mainRow.append(checkboxAll);
	for(int i = 0; i < userMergeListViewHeaders.length(); i++) {
		String value = (String) userMergeListViewHeaders.get(i);
		String columnName = ((String) uMLViewKeys.get(i)).toUpperCase();
		// "_Filter1" marks a sortable, searchable column
		if(value.contains("_Filter1")) {
			// Strips the marker to get the bundle key, for example "label_Filter1" becomes
			// "label". Both the header link and the sort button call sortData with the reference
			// id and the upper-cased key.
			value = value.substring(0, value.indexOf("_Filter1"));
			mainRow.append("<th class=\"tableHeader sortedTableHeader\">");
			mainRow.append("<a href=\"javascript:sortData('").append(referenceId).append("', '")
					.append(columnName).append("')\">").append(bnd.getString(value)).append("</a>");
			mainRow.append("&nbsp;&nbsp;<input type='button' class='")
					.append(ctx.getSortButtonClass()).append("' onClick=\"return sortData('")
					.append(referenceId).append("', '").append(columnName).append("')\">");
			mainRow.append("</th>");
			tempString.append("<TH").append(" id='").append(viewName).append("_").append(columnName)
					.append("'>");
			// Each searchable column gets a text input named after its column. Every such input is
			// prefilled with the same single SEARCH_VALUE, encoded for the attribute.
			tempString.append("<input type='text' style='width:100%' class='tableSpotSearch' name='")
					.append(columnName).append("' value = '").append(XSSEncoder.getInstance().encodeHTMLAttribute(searchValue)).append("' id='")
					.append(columnName).append("'").append("/>");
			tempString.append("</TH>");
		} else {
			String className = "tableHeader";
			// A _Filter2 suffix adds the domainColumn class and is stripped the same way. Columns
			// that are not searchable get a blank search cell, so the search row stays aligned
			// with the header.
			if(value.contains("_Filter2")) {
				className = className + " domainColumn";
				value = value.substring(0, value.indexOf("_Filter2"));
			}
			mainRow.append("<th class='");
			mainRow.append(className);
			mainRow.append("'>");
			mainRow.append(bnd.getString(value));
			mainRow.append("</th>");
			tempString.append("<th>&nbsp;</th>");
		}
	}
	String searchOpenButtonClass = "";
	String searchCloseButtonClass = "";
	// Only one of the open and close search buttons is visible. With a search value, close shows
	// and the search row is visible; without one, open shows and the row is hidden.
	if(isSearchValPresent) {
		searchOpenButtonClass = "hide";
		searchCloseButtonClass = "tableSearchButton";
	} else {
		searchOpenButtonClass = "tableSearchButton";
		searchCloseButtonClass = "hide";
	}
	mainRow.append("<th class='tableHeader' style='width:1%;'>");
	mainRow.append("<input table_el='OSBTN' type='button' class='").append(searchOpenButtonClass)
			.append("' onclick='return openSearch(this)'>");
	mainRow.append("<input table_el='CSBTN' type='button' class='").append(searchCloseButtonClass)
			.append("' onclick='return closeSearch(this)'>");
	mainRow.append("</th>");
	searchRow.append("<tr id='").append(referenceId)
			.append("_SearchRow' table_el='SEARCHROW' alerttype='Custom'");
	if(isSearchValPresent) {
		searchRow.append(" class='searchRow'");
	} else {
		searchRow.append(" class='searchRow hide'");
	}
	searchRow.append(">");
	searchRow.append(tempString);
	// The final blank cell lines up with the search-button column of the header.
	searchRow.append("<th></th></tr>");

      out.write("\n<TR height=\"23\" id=\"");
      out.print(referenceId);
      out.write("_MainRow\">\n   ");
      out.print(mainRow);
      out.write("\n</TR>\n");
      out.print(searchRow);
      // Writes a hidden submit button in a hidden row, then creates a TableDOMModel for uniqueId
      // in the parent window's script scope.
      out.write("\n<tr class=\"hide\"><td><input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/></td></tr>\n<script>\n_TM = new parent.TableDOMModel('");
      out.print(uniqueId);
      out.write("','','',true);\n</script>");
      out.write("\n                                ");
      out.write('\n');
 
		// A request parameter SDP_STYLE takes precedence over a request attribute of the same
		// name.
		String SDP_STYLE = request.getParameter("SDP_STYLE");
		if(SDP_STYLE == null) {
			SDP_STYLE = (String)request.getAttribute("SDP_STYLE");
		}
		String onMouseOver="highlightRowOn(this);";
		String onMouseOut="highlightRowOff(this);";


      out.write('\n');
      out.write('\n');
      out.write('\n');
         //printing the actual data.
		boolean rowsPresent = true;
		try
		{
			// userData is read again, and the same ClassCastException test decides between data
			// rows and the empty-table message.
			userData = (JSONArray) uMLViewObject.get("userData");
			
		}
		catch(ClassCastException cce)
		{
			rowsPresent = false;
		}
		
		if(rowsPresent){

		String tdstyle = "text-overflow:ellipsis; white-space:nowrap; overflow:hidden;";
		
		// userData is a list of groups, and each group is a list of user objects. Every user
		// becomes one row, so a group of two writes two rows.
		for(int ctr=0;ctr<userData.length();ctr++){
			JSONArray uData = (JSONArray) userData.get(ctr);
			for(int ictr=0;ictr<uData.length();ictr++){ 
				JSONObject data = (JSONObject) uData.get(ictr);
				// The row's value attribute carries the value under the last key, HTML-attribute
				// encoded.
				String hiddenValue = (String) data.get((String) uMLViewKeys.get(uMLViewKeys.length()-1));
				String classname = "merge-request";
				// Within a group, even positions get merge-tdbordr-none and odd positions get
				// merge-request. So a pair writes its first row with merge-tdbordr-none and its
				// second with merge-request.
				if(ictr%2 == 0)
				{
					classname = "merge-tdbordr-none";
				}
				// The checkbox id is unique per row, while the name is shared by the whole group.
				// For example, userPair_3_0 and userPair_3_1 are both named userPair_3.
				String userId = "userPair_"+ctr+"_"+ictr;
				String cbName = "userPair_" + ctr;
			
      out.write("\n                <tr class=\"");
      out.print(classname );
      out.write("\" value=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(hiddenValue));
      out.write("\">\n                <td class=\"text-right\"><input type=\"checkbox\" id=\"");
      out.print(userId);
      out.write("\" name=\"");
      out.print(cbName);
      out.write("\" onclick=\"updateMergeButtonStatus('");
      out.print(userId);
      out.write("')\"></td>\n");
               // One cell per key except the last. Each value must be a String and each length an
               // Integer; a length of -1 means no limit.
               for(int mix =0;mix < uMLViewKeys.length()-1;mix++){ 
				String constraint = (String) uMLViewKeys.get(mix);
				String mainValue = (String)data.get(constraint);
				int classval = (Integer) uMLViewColLen.get(mix);
				// A longer value is cut to the limit and followed by " ...", with the full text in
				// the div's title for the tooltip. For example, limit 20 and a 30-character value
				// show the first 20 characters. The title is HTML-encoded, then attribute-encoded.
				if(classval!=-1 && mainValue.length()>classval){
					
      out.write("\n                        <td style=\"");
      out.print(tdstyle);
      out.write("\" rel=\"uitooltip\"><div value=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(mainValue));
      out.write("\" title=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(XSSEncoder.getInstance().encodeHTML(mainValue)));
      out.write('"');
      out.write('>');
      out.print(XSSEncoder.getInstance().encodeHTML(mainValue.substring(0,classval)));
      out.write(" ...");
      out.write("</div></td>\n");
 }else{ 
			
      out.write("\n                        <td style=\"");
      out.print(tdstyle);
      out.write("\"><div value=\"");
      out.print(XSSEncoder.getInstance().encodeHTMLAttribute(mainValue));
      out.write("\">");
      out.print(XSSEncoder.getInstance().encodeHTML(mainValue) );
      out.write("</div></td>\n");
}
}

      // Trailing empty cell under the search-button column.
      out.write("\n                <td></td> <!-- Final td for search icon column -->\n                </tr>\n");

				}
			}
		}else{ 
			
      out.write("\n        ");
      out.write('\n');
      out.write('\n');
      out.write('\n');

         // The empty-table output is written only for a TableNavigatorModel with no rows; any
         // other model writes nothing in this branch.
         int rowCount = model.getRowCount();
         
		 if(model instanceof TableNavigatorModel && rowCount <= 0){
		 
      out.write("\n\t<table class=\"table\" cellspacing=\"1\"  cellpadding=\"4\"  align=\"center\">\n\t");
	 		String titleText = "";
			String messageText = "";
			String iconUrl = "";
			String menu_id = "";
			StringBuffer message_text = new StringBuffer();
			Row empty_message_row = null;
			// A selected filter's empty-table message row and menu come first. The view's own
			// message is used only when EMPTY_MESSAGE_ID is set and the filter supplied none.
			Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
			FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");
			if(filterModel != null && filterModel.getSelectedFilter() != null) {
				empty_message_row = filterModel.getEmptyTableMessageRow();
				menu_id  = filterModel.getMenuNameForEmptyTableMessage();
			}
			if(empty_message_id != null && empty_message_row == null) {
					empty_message_row = viewModel.getEmptyTableMessageRow();
					menu_id  = viewModel.getMenuNameForEmptyTableMessage();
			}
			if(empty_message_row != null) {
				// The message and title texts are bundle keys and are translated through the
				// bundle; a missing column stays null.
				messageText = (String)empty_message_row.get("MESSAGE_TEXT");
				if(messageText != null){
					messageText = (String)bnd.getString(messageText);
				}
				titleText = (String)empty_message_row.get("TITLE_TEXT");
				if(titleText != null){
					titleText = (String)bnd.getString(titleText);
				}
				iconUrl = (String)empty_message_row.get("ICON_URL");
				// The menu name is stored under uniqueId/menu_id, so the menu code below finds it
				// in the request.
				request.setAttribute(uniqueId+"/menu_id", menu_id);
				
				// replace {name} placeholders with state parameter values
				Pattern regex = Pattern.compile("\\{.*?\\}");
				// A row without MESSAGE_TEXT shows an empty message.
				Matcher m = regex.matcher(messageText != null ? messageText : "");
				// Example: "Nothing for {status}" with state parameter status = Open becomes
				// "Nothing for Open"; with status unset it becomes "Nothing for status". The
				// non-greedy pattern stops at the first closing brace, so "{a}{b}" gives two
				// matches.
				while(m.find()) {
					String match_pattern = m.group();
					String prop_name = match_pattern.substring(1, match_pattern.length()-1);
					String prop_value = (String)viewContext.getStateParameter(prop_name);
					if(prop_value != null) {
						m.appendReplacement(message_text, Matcher.quoteReplacement(XSSEncoder.getInstance().encodeHTML(prop_value)));
					} else {
						m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
					}
				}
				// Appends the text after the last match; with no matches the whole message is
				// copied.
				m.appendTail(message_text);
      out.write("\n\t\t<tr >");

				// The icon and title cells appear only when the row has them, while the message
				// cell is always written.
				if (iconUrl != null){
      out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(iconUrl);
      out.write("\"></span></td>\n\t\t\t");

  				}
  				if(titleText != null){
  				
      out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(titleText);
      out.write("</span></td>\n\t\t\t");
 }
				
      out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(message_text );
      out.write("</span></td>\n\n\t\t</tr>\n\t\t");

			if(menu_id != null) {

      out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");

			// The menu id comes from the request attribute first, with rendering forced on.
			// Otherwise it comes from the view's MENUID, and RENDERMENU decides whether it
			// renders.
			if(request.getAttribute(uniqueId+"/menu_id") != null || 
			viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID") != null){
				String menuId = null;
				Boolean rendererMenu = null;
				DataObject menuObj = null;
				// The string "null" defaults keep the equals calls below from failing when the
				// menu row has no style or template.
				String displayStyle = "null";
				String templatename = "null";
				
				if(request.getAttribute(uniqueId+"/menu_id") != null) {
					menuId = (String)request.getAttribute(uniqueId+"/menu_id");
					rendererMenu = true;
				}
				else{
					menuId =(String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
				}
				if(menuId != null){
					menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
					// RENDERMENU is consulted only when the id came from the view configuration. A
					// null value there keeps a NORMAL-style menu from rendering.
					if(rendererMenu == null){
						rendererMenu = (Boolean)viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
					}
					// column 8 is the display style, column 9 the template name
					if(menuObj.getFirstValue("Menu",8) != null){
						displayStyle = (String)menuObj.getFirstValue("Menu",8);
					}
					if(menuObj.getFirstValue("Menu",9) != null){
						templatename = (String)menuObj.getFirstValue("Menu",9);
					}
				}

				// NORMAL style needs rendering turned on and shows the menu as a button. DROPDOWN
				// and TEMPLATEDROPDOWN are chosen by style alone, and TEMPLATEDROPDOWN also passes
				// the template name.
				if(menuId != null && rendererMenu != null && rendererMenu.booleanValue() && ( "NORMAL".equals(displayStyle) ) ) 
				{
			
      out.write("\n<table class='tableMenu'><tr><td>");
    // Each tag is created, handed to the instance manager, given its context and attributes, run
    // by doTag, then destroyed. The setters must come before doTag.
    ShowMenu_tag _jspx_th_web_ShowMenu_0 = new ShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_web_ShowMenu_0);
    _jspx_th_web_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_web_ShowMenu_0.setMenuId(menuId);
    _jspx_th_web_ShowMenu_0.setUniqueId(uniqueId);
    _jspx_th_web_ShowMenu_0.setType("button");
    _jspx_th_web_ShowMenu_0.setMenuButtonItem("true");
    _jspx_th_web_ShowMenu_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_web_ShowMenu_0);
      out.write("</td></tr></table><table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>");
}else if(displayStyle.equals("DROPDOWN")){
      out.write('\n');
				// to show menu as drop down
    ShowMenuAsDropDown_tag _jspx_th_web_ShowMenuAsDropDown_0 = new ShowMenuAsDropDown_tag();
    _jsp_instancemanager.newInstance(_jspx_th_web_ShowMenuAsDropDown_0);
    _jspx_th_web_ShowMenuAsDropDown_0.setJspContext(_jspx_page_context);
    _jspx_th_web_ShowMenuAsDropDown_0.setMenuId(menuId);
    _jspx_th_web_ShowMenuAsDropDown_0.setUniqueId(uniqueId);
    _jspx_th_web_ShowMenuAsDropDown_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_web_ShowMenuAsDropDown_0);
      out.write('\n');
 } else if(displayStyle.equals("TEMPLATEDROPDOWN")){
      out.write('\n');
    ShowDropDownTemplateMenu_tag _jspx_th_web_ShowDropDownTemplateMenu_0 = new ShowDropDownTemplateMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_web_ShowDropDownTemplateMenu_0);
    _jspx_th_web_ShowDropDownTemplateMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_web_ShowDropDownTemplateMenu_0.setMenuId(menuId);
    _jspx_th_web_ShowDropDownTemplateMenu_0.setMenuTemplate(templatename);
    _jspx_th_web_ShowDropDownTemplateMenu_0.setUniqueId(uniqueId);
    _jspx_th_web_ShowDropDownTemplateMenu_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_web_ShowDropDownTemplateMenu_0);
      out.write('\n');
 }

			}
			
      out.write('\n');
      out.write("</td></tr>\n\t\t");

			}
		
      out.write("</table>\n");

		}else { 
		
      out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
		
      // Without a message row, the EMPTY_TABLE_MESSAGE key is looked up in the bundle, or the
      // literal "No data available" when that column is null.
      out.print(bnd.getString((String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE") == null ? "No data available" :(String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE")) );
      out.write("</span></td></tr></table>\n\t");

				}
		
		 // After the empty-table output, the row transformer's canSelectRow is called with the
		 // transformer context.
		 if(rowtrans!= null){			 	
			 rowtrans.canSelectRow(ctx);				 	
		 }
		 }

      out.write('\n');
      out.write('\n');
} //end of if condition checking for empty table model and so on...

      out.write('\n');
      out.write('\n');
      // Registers onload calls in the parent window for page-length update, hover highlighting and
      // tooltip setup for this view.
      out.print("<script>parent.addToOnLoadScripts(\"parent.updatePageLength('" + uniqueId + "')\", window);</script>");
      out.write('\n');
      out.print("<script>parent.addToOnLoadScripts(\"parent." + "onHoverHighlight('" + uniqueId + "')\", window);</script>");
      out.write('\n');
       // initialize uitooltip
      out.print("<script>parent.addToOnLoadScripts(\"parent.initTooltip()\", window);</script>");
      out.write("\n                            </table>\n                        </div>\n                    </div>\n        ");
}
      // Maps uniqueId to referenceId in the parent's ViewNames object, creating the object if
      // absent, and queues loadMCNavigator with the model's row count. Both ids are JS-encoded
      // inside the string literals. This script follows both the table and the empty-duplicate
      // output.
      out.write("\n\n<script>\n\n    var views = parent[\"ViewNames\"];\n    if (views == null) {\n        views = new Object();\n    }\n    views[\"");
      out.print(XSSEncoder.getInstance().encodeJS(uniqueId));
      out.write("\"] = \'");
      out.print(XSSEncoder.getInstance().encodeJS(referenceId));
      out.write("\';\n    parent[\"ViewNames\"] = views;\n\n    parent.addToOnLoadScripts(\"parent.loadMCNavigator('");
      out.print(XSSEncoder.getInstance().encodeJS(uniqueId));
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.print(model.getRowCount());
      out.write(")\", window);//No I18N\n    // initialize uitooltip\n    parent.addToOnLoadScripts(\"parent.initTooltip()\", window); // No I18N\t        \n    \n</script>\n\n\n");
    } catch (Throwable t) {
      // SkipPageException only stops the page. Any other throwable first clears unflushed output,
      // so the error output is not mixed with half-written HTML, and then goes to the page
      // context's handler. An IOException while clearing is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // Runs on every path, including the return in the catch, so the page context always goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
