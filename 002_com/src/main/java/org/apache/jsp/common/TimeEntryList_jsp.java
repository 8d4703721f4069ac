/*
 * Serves a time-entry table page whose markup is driven by a table view model taken from the
 * request. After a license gate it writes the shared page head (base and tab stylesheets, script
 * includes, a theme skin), then walks the model's columns and rows through pooled column, cell and
 * row tag handlers. For each cell it prints HTML from the transformer context's rendered-attribute
 * map. Output takes one of two layouts depending on the PrintView parameter, followed by a browser
 * script that fills a totals row and an optional empty-table message. The four handler pools are
 * created in _jspInit, borrowed from and returned to during _jspService, and released in
 * _jspDestroy.
 */
package org.apache.jsp.common;

import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableUtil;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Locale;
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

/**
 * Page servlet; implementing JspSourceDependent lets the container read the included fragment
 * paths through getDependants and track them as dependencies of this page.
 */
public final class TimeEntryList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments whose content is inlined into _jspService; filled once in the
   * static block and only read afterwards.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 7 matches the seven paths added just below.
    _jspx_dependants = new java.util.Vector(7);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableHeaders.jspf");
    _jspx_dependants.add("/mickeyclient/CellRenderer.jspf");
  }

  /**
   * ColumnTag handlers configured with viewContext only; the header column and both body column
   * loops borrow from and return to this one pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_column_viewContext;
  /**
   * CellTag handlers that also receive a type attribute; only the header cell (type "Header") uses
   * this pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_cell_viewContext_type;
  /**
   * RowTag handlers configured with viewContext and javaScriptRow; both the interactive and the
   * print row loops borrow from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_row_viewContext_javaScriptRow;
  /**
   * CellTag handlers set with viewContext alone, used for body cells; kept apart from the
   * typed-cell pool so handlers with different attribute sets do not share one pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_cell_viewContext;

  /**
   * Maps each dependant path to -1L, e.g. "/common/CheckLicense.jspf" -> -1. The merge function
   * keeps the first entry if a path were listed twice, and a null vector yields null instead of an
   * empty map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per tag and attribute combination from the servlet config; this must run
   * before _jspService, which calls get and reuse on all four pools.
   */
  public void _jspInit() {
    _jspx_tagPool_components_column_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_components_cell_viewContext_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_components_row_viewContext_javaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_components_cell_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers each pool still holds; the pools are not used again after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_components_column_viewContext.release();
    _jspx_tagPool_components_cell_viewContext_type.release();
    _jspx_tagPool_components_row_viewContext_javaScriptRow.release();
    _jspx_tagPool_components_cell_viewContext.release();
  }

  /**
   * Writes the whole page into the buffered JSP writer. Tag-handler failures with SKIP_PAGE end
   * the method early; any other throwable is handed to the page context's exception handling, and
   * the page context is released in every case.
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
      // The content type is set before the page context and its writer exist, so the UTF-8 charset
      // applies to everything written afterwards.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error-page URL, a session is required, an 8192-byte output buffer, and
      // auto-flush enabled.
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
 					// License gate: without ITIL enabled, only a short notice is written and the
 					// method returns; the return is inside the try, so the finally block still
 					// releases the page context.
 					if(! HdServiceDeskUtil.getInstance().isITILEnabled()) { 
 
      out.write("\n\tLicense not enabled for Problem Management ...\n\t");
 						return;
 						}
 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

// Keeps the session's userType in step with the current user type: updated when non-null and
// different, removed when null, untouched when equal. The script-include choice further down reads
// this session value.
String utype = com.adventnet.facilities.utils.FDServiceDeskUtil.getInstance().getUserType();
if (utype != null && !utype.equals((String)session.getAttribute("userType"))) {
    session.setAttribute("userType", utype);
}
if (utype == null) {
    session.removeAttribute("userType");
}

String loginname = (String) request.getAttribute("loginName");
// bnd supplies localized labels for the table; buildNum is appended as a query string to asset
// URLs so each build requests fresh copies.
SDResourceBundle bnd = new SDResourceBundle(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);
        
// The CSS_SET request attribute ensures the base stylesheet link is written once per request even
// if several pages share it. A locale whose language is "zh" (for example zh_CN) switches to
// style_zh.css; every other locale uses style.css.
if(request.getAttribute("CSS_SET") == null){
	String cssLink = "/style/style.css";
	if((loc != null) && (loc.getLanguage().trim().equalsIgnoreCase("zh"))) {
		cssLink = "/style/style_zh.css";
	}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      // The custom stylesheet link is written inside an HTML comment, so the browser does not load
      // it.
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

	request.setAttribute("CSS_SET","true");
}
//to load assets/purchase/contracts stylesheets
String tabNameForCss = (String)request.getAttribute("tabName");
ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);

// The tab name is compared with localized header labels from the request's bundle, so the asset
// stylesheet is added only when tab name and locale agree; getString throws
// MissingResourceException if a key is absent from the bundle.
if(tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');

	// With a userType in the session, the full script loader is included and called with context
	// path, build number and locale string; without one, only common.js and validation.js are
	// written.
	if((request.getSession().getAttribute("userType") != null)){

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("\',\'");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- ï¿½ Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 } else {

      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 }
 
 String sdUserType = (String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

// The skin defaults to blue. Only a session with a userID looks up the stored theme name: "Green",
// "Blue" and "Gray" pick their stylesheet and any other name keeps blueskin. The themecss link is
// written only in that userID case.
String themeName=(String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
String hrefValue="";
hrefValue="/style/blueskin.css";
String themeNames="Blue";

if(session.getAttribute("userID") !=null){
	Long userIdForTheme=(Long)session.getAttribute("userID");
	themeNames= com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if (themeNames.equals("Green")) {
    		hrefValue="/style/greenskin.css";   
    	}
	else if (themeNames.equals("Blue")){
		hrefValue="/style/blueskin.css";
	}
	else if (themeNames.equals("Gray")){
    		hrefValue="/style/grayskin.css";
	}

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


	// The caller must place a ViewContext under VIEW_CTX before forwarding here. Its unique id
	// prefixes the table's element id, and its reference id becomes part of every cell key.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
	String uniqueId = viewContext.getUniqueId();
	String themeDir = (String) (String) request.getAttribute("THEME_DIR");
	String referenceId = viewContext.getReferenceId();
	// PERSONALIZE=TRUE or FALSE is stored in the session; any other value or no parameter leaves
	// the stored setting unchanged.
	if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
		session.setAttribute("PERSONALIZE" , "TRUE");
	}

	if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
		session.setAttribute("PERSONALIZE" , "FALSE");
	}
	

      // Clicking anywhere in this document calls the parent window's hideCustomizationMenu, so the
      // page expects to be shown inside a frame.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write('\n');
      out.write('\n');

        // Takes the pieces of the table view model. The transformer context receives the page
        // context before any tag runs, tableIter answers isLastColumn during header creation, and
        // tableProps is reassigned for every body cell.
        TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
        TableModel tableModel = (TableModel) viewModel.getTableModel();
        TableTransformerContext transformerContext = 
		(TableTransformerContext) viewModel.getTableTransformerContext();
        TableIterator tableIter = (TableIterator) viewModel.getTableIterator();
        transformerContext.setPageContext(pageContext);
	HashMap tableProps = null;

      out.write('\n');
      out.write('\n');
      out.write('\n');

// With no PrintView parameter, an interactive table is rendered whose header comes from the view
// configuration. With PrintView present (any value), a plain grid is rendered with fixed localized
// headings.
if(request.getParameter("PrintView") == null){

      // Hidden div carrying the localized delete-confirmation text, so page scripts can read it by
      // element id.
      out.write("\n<div style='display:none;' id=\"sdp.requests.requestcost.errorDeleteConfirm\">");
      out.print(bnd.getString("sdp.requests.requestcost.errorDeleteConfirm"));
      out.write("</div>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n<form>\n\t<table id=\"");
      out.print(uniqueId);
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n\t\t");
 // Any ENABLEROWSELECTION value other than "NONE", including null, adds the row-selection header
 // cell to mainRow ahead of the column headers.
 String enableRowSelection = (String)viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION"); 

      out.write("\n      \t\t");
 // mainRow gathers header-cell markup, searchRow gathers search-row markup, and tempString is
 // scratch space for the TableUtil helpers. Both search flags start false in page scope for those
 // helpers to read or change.
 StringBuffer mainRow = new StringBuffer(""), searchRow = new StringBuffer(), tempString = new StringBuffer();
	pageContext.setAttribute("isSearchPresent", new Boolean(false)); 
	pageContext.setAttribute("isSearchValPresent", new Boolean(false)); 
	if (!"NONE".equals(enableRowSelection)) {
			com.adventnet.client.components.table.web.TableUtil.createRowSelection(transformerContext, mainRow, tempString);
			}

      out.write('\n');
      //  components:column
      com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_components_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
      _jspx_th_components_column_0.setPageContext(_jspx_page_context);
      _jspx_th_components_column_0.setParent(null);
      _jspx_th_components_column_0.setViewContext(viewContext);
      int _jspx_eval_components_column_0 = _jspx_th_components_column_0.doStartTag();
      if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_components_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_components_column_0.doInitBody();
        }
        do {
          //  components:cell
          com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_0 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_components_cell_viewContext_type.get(com.adventnet.client.components.table.web.CellTag.class);
          _jspx_th_components_cell_0.setPageContext(_jspx_page_context);
          _jspx_th_components_cell_0.setParent(_jspx_th_components_column_0);
          _jspx_th_components_cell_0.setViewContext(viewContext);
          _jspx_th_components_cell_0.setType("Header");
          int _jspx_eval_components_cell_0 = _jspx_th_components_cell_0.doStartTag();
          if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_components_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_components_cell_0.doInitBody();
            }
            do {
              // isLastColumn tells the header helper whether the current column is the final one.
              TableUtil.createHeaderContent(transformerContext, mainRow, tempString, pageContext, uniqueId, referenceId+"",tableIter.isLastColumn());
            } while (_jspx_th_components_cell_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_components_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the method returns without reusing the handler, so it is not handed back
          // to the pool.
          if (_jspx_th_components_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_components_cell_viewContext_type.reuse(_jspx_th_components_cell_0);
        } while (_jspx_th_components_column_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_components_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_components_column_viewContext.reuse(_jspx_th_components_column_0);
      out.write('\n');
 // Closes the header content. mainRow and searchRow are printed only after this call, so the call
 // must come before the prints that follow.
 TableUtil.endHeaderContent(mainRow, tempString,searchRow, pageContext, uniqueId, referenceId+""); 

      out.write("\n<TR>");
      out.print(mainRow);
      out.print(searchRow);

      out.write("\n<input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/>\n");
      out.write('\n');
      out.write('	');
      out.write('	');
      //  components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_components_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_components_row_viewContext_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_components_row_0.setPageContext(_jspx_page_context);
      _jspx_th_components_row_0.setParent(null);
      _jspx_th_components_row_0.setViewContext(viewContext);
      _jspx_th_components_row_0.setJavaScriptRow(false);
      int _jspx_eval_components_row_0 = _jspx_th_components_row_0.doStartTag();
      if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_components_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_components_row_0.doInitBody();
        }
        do {
          out.write("\n\t\t\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n\t\t\t\t");
          //  components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_1 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_components_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_components_column_1.setPageContext(_jspx_page_context);
          _jspx_th_components_column_1.setParent(_jspx_th_components_row_0);
          _jspx_th_components_column_1.setViewContext(viewContext);
          int _jspx_eval_components_column_1 = _jspx_th_components_column_1.doStartTag();
          if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_components_column_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_components_column_1.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t");
              //  components:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_1 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_components_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_components_cell_1.setPageContext(_jspx_page_context);
              _jspx_th_components_cell_1.setParent(_jspx_th_components_column_1);
              _jspx_th_components_cell_1.setViewContext(viewContext);
              int _jspx_eval_components_cell_1 = _jspx_th_components_cell_1.doStartTag();
              if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_components_cell_1.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t");
           
										
										// Fetches this cell's rendered attributes from the
										// transformer context; every print below reads this map,
										// so it must be refreshed before any of the cell markup is
										// written.
										tableProps = (HashMap)transformerContext.getRenderedAttributes(); 
									 	
										

      out.write("\n\t\t\t\t\t\t<td id=\"");
      // The td id joins property name and row index, e.g. property "hours" at row 3 gives
      // "hours3".
      out.print(transformerContext.getPropertyName()+""+transformerContext.getRowIndex());
      out.write("\" class=\"");
      out.print(transformerContext.getColumnCSS(true));
      out.write("\">\n\t\t\t\t\t\t\t ");
      out.write('\n');
 String contextPath = request.getContextPath();
															
															// Icon paths are resolved against the theme
															// directory; a null result skips the matching img
															// tag.
															String icon = (String)(ThemesAPI.handlePath((String)tableProps.get("ICON"), request, themeDir));
															String suffixIcon = (String)(ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request, themeDir));
									
															
															// Key unique to this cell, e.g. reference id "5",
															// row 2, column 4 gives "r5r2c4". It names the
															// message div and, with an "_A1" suffix, the hidden
															// COMP_MESSAGE div.
															String key = "r" + referenceId + "r" + transformerContext.getRowIndex() + "c" + transformerContext.getColumnIndex();
															
															
															String target = "";
															String linkAttributes = (String)tableProps.get("LINK_ATTR");
															// A missing LINK_ATTR becomes an empty string so it
															// prints as nothing; TARGET is wrapped as
															// target='value' only when present.
															if(linkAttributes == null) {
																	linkAttributes = "";
															}												
															if(tableProps.get("TARGET") != null){
																target = "target='"+(String)tableProps.get("TARGET")+"'";
															}

															 if(tableProps.get("COMP_MESSAGE") != null){
															 
      out.write("\n\t<div id='");
      out.print(key);
      out.write("_A1' class='hide'>");
      out.print(tableProps.get("COMP_MESSAGE"));
      out.write("</div>\n\t");
 }

															// A LINK value opens an anchor carrying COMPMSGINV,
															// the link attributes and the target; the matching
															// LINK check at the end of the cell closes it.
															if(tableProps.get("LINK") != null){
															
      out.write("<a href=\"");
      out.print(tableProps.get("LINK"));
      out.write("\" ");
      out.print(tableProps.get("COMPMSGINV"));
      out.write(' ');
      out.print( linkAttributes );
      out.write(' ');
      out.print(target);
      out.write(' ');
      out.write('>');
      out.write(' ');
 }

															if(icon != null) { 
															 										
      out.write("<img src=\"");
      out.print(icon );
      out.write("\">");
 }

															if(tableProps.get("PREFIX_TEXT") != null){
																	
      out.print(tableProps.get("PREFIX_TEXT"));
 }

															// When ACTUAL_VALUE exists, an empty div with the
															// cell key is written, followed by a script. The
															// script calls the parent window function named by
															// MESSAGE_DISPLAYER with the escaped trimmed value,
															// the escaped actual value, the key, ACTION_LINK and
															// the document.
															if(tableProps.get("ACTUAL_VALUE") != null){
																
      out.write("\n\t<div id='");
      out.print(key);
      out.write("'></div>\n\t<Script>\n\t\tparent.");
      out.print(tableProps.get("MESSAGE_DISPLAYER"));
      out.write("('");
      out.print(WebClientUtil.getEscapedStringForForm((String)tableProps.get("TRIMMED_VALUE")));
      out.write("','");
      out.print(WebClientUtil.getEscapedStringForForm(String.valueOf(tableProps.get("ACTUAL_VALUE"))));
      out.write("','");
      out.print(key );
      out.write("','");
      out.print(tableProps.get("ACTION_LINK"));
      out.write("',document);\n\t</Script>\n\t");
 }

														       // VALUE is replaced by "&nbsp;" only when
														       // ACTUAL_VALUE is absent and VALUE is null, or empty
														       // with no CSSCLASS key. For example, an empty VALUE
														       // with no CSSCLASS prints &nbsp;, while an empty
														       // VALUE with CSSCLASS stays empty.
														       Object value = tableProps.get("VALUE");
															if((value == null) || (value.equals("") && (!tableProps.containsKey("CSSCLASS"))) )
																value  = (tableProps.get("ACTUAL_VALUE") == null) ?"&nbsp;":value;	
															
						       
      out.write('\n');
      out.print(value);
      out.write('\n');

															if(tableProps.get("ACTUAL_VALUE") != null){
															
      out.write("\n\t</a>\n\t");
 }
															
															if(tableProps.get("SUFFIX_TEXT") != null) {
										
      out.print( tableProps.get("SUFFIX_TEXT"));
 }	
															
															if(suffixIcon != null) { 
															 										
      out.write("<img src=\"");
      out.print(suffixIcon );
      out.write("\">");
 }
										 
															// Closes the anchor opened by the LINK check near
															// the start of the cell.
															if(tableProps.get("LINK") != null){ 
															 										
      out.write("</a>");
 }

      out.write("\n\n\n\n");
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t");
                } while (_jspx_th_components_cell_1.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
                if (_jspx_eval_components_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_components_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              // The body-cell handler goes back to its pool only after a normal doEndTag, which
              // allows the next cell to reuse it.
              _jspx_tagPool_components_cell_viewContext.reuse(_jspx_th_components_cell_1);
              out.write("\n\t\t\t\t");
            } while (_jspx_th_components_column_1.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_components_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_components_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_components_column_viewContext.reuse(_jspx_th_components_column_1);
          out.write("\n\t\t\t</tr>\n\t\t");
        } while (_jspx_th_components_row_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_components_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(_jspx_th_components_row_0);
      // Totals row: the label spans the first four columns. The TotalTimeSpent, TechTotal,
      // OthTotal and Total cells stay blank here and are filled by the closing script.
      out.write("\n\t\t<tr bgcolor=\"#edf4ff\">\n\t\t\t<td colspan='4' class='fontblackbold' align='right'>");
      out.print(bnd.getString("sdp.requests.requestcost.total"));
      out.write(" : </td>\n\t\t\t<td id='TotalTimeSpent' class='fontblackbold'>&nbsp;</td>\n\t\t\t<td>&nbsp;</td>\n\t\t\t<td id='TechTotal' class='fontblackbold'></td>\n\t\t\t<td id='OthTotal' class='fontblackbold'></td>\n\t\t\t<td id='Total' class='fontblackbold'></td>\n\t\t</tr>\n\t</table>\n</form>\t\n");
  }else{
      // Print layout: the table id is fixed as TimeEntryList_TABLE, the id the totals script looks
      // up. The interactive table carries uniqueId + "_TABLE" and matches only when uniqueId is
      // TimeEntryList.
      out.write("\n\t<table class=\"tableGrid\" id=\"TimeEntryList_TABLE\">\n\t\t<tr id=\"tableheading\">\n\t\t\t<td>&nbsp;</td>\n\t\t\t<td>&nbsp;</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.technician"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.hours"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.timespentdate"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.techcharges"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.timeentry.othercharges"));
      out.write("</td>\n\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.total"));
      out.write("</td>\n\t\t</tr>\n\n\t\t");
      //  components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_components_row_1 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_components_row_viewContext_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
      _jspx_th_components_row_1.setPageContext(_jspx_page_context);
      _jspx_th_components_row_1.setParent(null);
      _jspx_th_components_row_1.setViewContext(viewContext);
      _jspx_th_components_row_1.setJavaScriptRow(false);
      int _jspx_eval_components_row_1 = _jspx_th_components_row_1.doStartTag();
      if (_jspx_eval_components_row_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_components_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_components_row_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_components_row_1.doInitBody();
        }
        do {
          out.write("\n\t\t\t<tr>\n\t\t\t\t");
          //  components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_components_column_2 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_components_column_viewContext.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_components_column_2.setPageContext(_jspx_page_context);
          _jspx_th_components_column_2.setParent(_jspx_th_components_row_1);
          _jspx_th_components_column_2.setViewContext(viewContext);
          int _jspx_eval_components_column_2 = _jspx_th_components_column_2.doStartTag();
          if (_jspx_eval_components_column_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_components_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_components_column_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_components_column_2.doInitBody();
            }
            do {
              out.write("\n\t\t\t\t\t");
              //  components:cell
              com.adventnet.client.components.table.web.CellTag _jspx_th_components_cell_2 = (com.adventnet.client.components.table.web.CellTag) _jspx_tagPool_components_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
              _jspx_th_components_cell_2.setPageContext(_jspx_page_context);
              _jspx_th_components_cell_2.setParent(_jspx_th_components_column_2);
              _jspx_th_components_cell_2.setViewContext(viewContext);
              int _jspx_eval_components_cell_2 = _jspx_th_components_cell_2.doStartTag();
              if (_jspx_eval_components_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_components_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_components_cell_2.doInitBody();
                }
                do {
                  out.write("\n\t\t\t\t\t\t");

			// Rendered attributes are refreshed per cell exactly as in the interactive branch; the
			// markup rules below (key, link, icon, value fallback) mirror it line for line.
			tableProps = (HashMap)transformerContext.getRenderedAttributes(); 
			
      out.write("\n\t\t\t\t\t\t<td id=\"");
      out.print(transformerContext.getPropertyName()+""+transformerContext.getRowIndex());
      out.write("\" class=\"");
      out.print(transformerContext.getColumnCSS(true));
      out.write("\">\n\t\t\t\t\t\t\t ");
      out.write('\n');
 String contextPath = request.getContextPath();
															
															String icon = (String)(ThemesAPI.handlePath((String)tableProps.get("ICON"), request, themeDir));
															String suffixIcon = (String)(ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request, themeDir));
			
															 					
															// Same cell key scheme, e.g. "r5r2c4" for reference
															// "5", row 2, column 4.
															String key = "r" + referenceId + "r" + transformerContext.getRowIndex() + "c" + transformerContext.getColumnIndex();
															String target = "";
															String linkAttributes = (String)tableProps.get("LINK_ATTR");
															if(linkAttributes == null) {
																	linkAttributes = "";
															}
												
															if(tableProps.get("TARGET") != null){
																target = "target='"+(String)tableProps.get("TARGET")+"'";
															}

															 if(tableProps.get("COMP_MESSAGE") != null){
															 
      out.write("\n\t<div id='");
      out.print(key);
      out.write("_A1' class='hide'>");
      out.print(tableProps.get("COMP_MESSAGE"));
      out.write("</div>\n\t");
 }

															if(tableProps.get("LINK") != null){
															
      out.write("<a href=\"");
      out.print(tableProps.get("LINK"));
      out.write("\" ");
      out.print(tableProps.get("COMPMSGINV"));
      out.write(' ');
      out.print( linkAttributes );
      out.write(' ');
      out.print(target);
      out.write(' ');
      out.write('>');
      out.write(' ');
 }

															if(icon != null) { 
															 										
      out.write("<img src=\"");
      out.print(icon );
      out.write("\">");
 }

															if(tableProps.get("PREFIX_TEXT") != null){
																	
      out.print(tableProps.get("PREFIX_TEXT"));
 }

															if(tableProps.get("ACTUAL_VALUE") != null){
																
      out.write("\n\t<div id='");
      out.print(key);
      out.write("'></div>\n\t<Script>\n\t\tparent.");
      out.print(tableProps.get("MESSAGE_DISPLAYER"));
      out.write("('");
      out.print(WebClientUtil.getEscapedStringForForm((String)tableProps.get("TRIMMED_VALUE")));
      out.write("','");
      out.print(WebClientUtil.getEscapedStringForForm(String.valueOf(tableProps.get("ACTUAL_VALUE"))));
      out.write("','");
      out.print(key );
      out.write("','");
      out.print(tableProps.get("ACTION_LINK"));
      out.write("',document);\n\t</Script>\n\t");
 }

														       // Same fallback: "&nbsp;" replaces a null or
														       // class-less empty VALUE only when ACTUAL_VALUE is
														       // absent.
														       Object value = tableProps.get("VALUE");
															if((value == null) || (value.equals("") && (!tableProps.containsKey("CSSCLASS"))) )
																value  = (tableProps.get("ACTUAL_VALUE") == null) ?"&nbsp;":value;	
															
						       
      out.write('\n');
      out.print(value);
      out.write('\n');

															if(tableProps.get("ACTUAL_VALUE") != null){
															
      out.write("\n\t</a>\n\t");
 }
															
															if(tableProps.get("SUFFIX_TEXT") != null) {
										
      out.print( tableProps.get("SUFFIX_TEXT"));
 }	
															
															if(suffixIcon != null) { 
															 										
      out.write("<img src=\"");
      out.print(suffixIcon );
      out.write("\">");
 }
										 
															if(tableProps.get("LINK") != null){ 
															 										
      out.write("</a>");
 }

      out.write("\n\n\n\n");
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t");
                } while (_jspx_th_components_cell_2.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
                if (_jspx_eval_components_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_components_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_components_cell_viewContext.reuse(_jspx_th_components_cell_2);
              out.write("\n\t\t\t\t");
            } while (_jspx_th_components_column_2.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
            if (_jspx_eval_components_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_components_column_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_components_column_viewContext.reuse(_jspx_th_components_column_2);
          out.write("\n\t\t\t</tr>\n\t\t");
        } while (_jspx_th_components_row_1.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_components_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_components_row_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      // Returns the print row handler to the shared row pool; the interactive branch returns its
      // row handler to the same pool.
      _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(_jspx_th_components_row_1);
      // Print totals row uses the same cell ids as the interactive one, so the script below fills
      // whichever table was written.
      out.write("\n\t\t<tr id=\"tableheading\">\n\t\t\t<td colspan='4' align='right'>");
      out.print(bnd.getString("sdp.requests.requestcost.total"));
      out.write(" : </td>\n\t\t\t<td id='TotalTimeSpent'></td>\n\t\t\t<td>&nbsp;</td>\n\t\t\t<td id='TechTotal'></td>\n\t\t\t<td id='OthTotal'></td>\n\t\t\t<td id='Total'></td>\n\t\t</tr>\n\t</table>\n");
  }
 	
      // Runs after either layout. It sums every span whose id contains "CRG", adding hours from
      // hrs, minutes from mns and charges from tcrg, ocrg and total, then carries whole hours out
      // of the minutes. For example, 1h50 plus 2h25 gives 3 hrs and 75 mns, which becomes 4 hrs 15
      // mns. Charges are shown with two decimals.
      out.write("\n<script>\nvar tableObj = document.getElementById('TimeEntryList_TABLE');\nvar spans = tableObj.getElementsByTagName('span');\nvar hrs = 0;\nvar min = 0;\nvar techCharge = 0;\nvar otherCharge = 0;\nvar totalCharge = 0;\nfor(var i=0; i<spans.length; i++) {\n\tvar spanObj =spans[i];\n\tif(spanObj.id != null && spanObj.id.indexOf(\"CRG\") >= 0) {\n\t\thrs = hrs + parseInt(spanObj.getAttribute(\"hrs\"), 10);\n\t\tmin = min + parseInt(spanObj.getAttribute(\"mns\"), 10);\n\t\ttechCharge = techCharge + parseFloat(spanObj.getAttribute(\"tcrg\"));\n\t\totherCharge = otherCharge + parseFloat(spanObj.getAttribute(\"ocrg\"));\n\t\ttotalCharge = totalCharge + parseFloat(spanObj.getAttribute(\"total\"));\n\t}\n}\nif(min >= 60) {\n\thrs = hrs + parseInt(min/60,10);\n\tmin = min%60;\n}\ndocument.getElementById(\"TechTotal\").innerHTML = Number(techCharge).toFixed(2);\ndocument.getElementById(\"OthTotal\").innerHTML = Number(otherCharge).toFixed(2);\ndocument.getElementById(\"Total\").innerHTML = Number(totalCharge).toFixed(2);\ndocument.getElementById(\"TotalTimeSpent\").innerHTML = hrs + \" hrs \" + min + \" mns\";\n");
      out.write("</script>\n");


				// The empty message appears only when the model is a TableNavigatorModel reporting
				// zero or fewer records. The configured EMPTY_TABLE_MESSAGE value is used as a key
				// into the request's bundle, and the message is printed below the table already
				// written.
				if (tableModel instanceof TableNavigatorModel && ((TableNavigatorModel) tableModel).getTotalRecordsCount() <= 0) {
				    String messageKey = "";
				    String emptyMessageKey = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
				    messageKey = ResourcesUtil.getInstance().getResourceBundle(request).getString(emptyMessageKey);
			
				
      out.write("\n<table class = \"table\" cellspacing=\"1\" cellpadding = \"0\" align = \"center\"><tr><td>");
      out.print(messageKey);
      out.write("</td></tr></table> \n");

				}
			
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is dropped without further output. Any other throwable restores the
      // original writer (undoing pushed bodies), clears buffered output, and is passed to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the license return and SKIP_PAGE returns, so the page
      // context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
