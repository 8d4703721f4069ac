/*
 * Renders a paged list table from the table view model stored in the request, as an interactive
 * form table or, when a PrintView parameter is present, as a plain print table. The service method
 * first stops at a feature check, syncs the session user type, and writes stylesheet and script
 * links chosen by locale, tab name, user type and theme. It then drives pooled column, row and
 * cell tag handlers that walk the model while the shared transformer context supplies each cell's
 * rendered attributes. The four tag pools are built in _jspInit and released in _jspDestroy, so
 * they exist for every request in between. After the table it writes a short script block and, for
 * a navigator model holding zero records, an empty-table message.
 */
package org.apache.jsp.common;

import com.adventnet.client.components.table.web.CellTag;
import com.adventnet.client.components.table.web.ColumnTag;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.util.web.WebClientUtil;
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

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy at
 * unload, which fixes the order in which the pool fields are set, used and released.
 */
public final class CraftPersonTimeEntryList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Holds the seven included fragment paths, filled once in the static block and read only by
	 * getDependants.
	 */
	private static java.util.Vector _jspx_dependants;

  /**
   * Handlers for cell tags that set a type attribute are pooled here, apart from plain cell
   * handlers in _jspx_tagPool_cell; get borrows a handler and reuse returns it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cell_type;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_row;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cell;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_column;

  static {
    // The initial capacity of 7 matches the seven paths added below.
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
   * Each path maps to -1L, and the merge function keeps the first entry if a path repeats; for
   * example "/common/CheckLicense.jspf" maps to -1. A null vector yields null rather than an empty
   * map.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * The service method calls get on these pools without null checks, so this must run before any
   * request is served.
   */
  public void _jspInit() {
    _jspx_tagPool_column = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cell_type = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_row = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cell = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Frees the pooled handlers; no pool may be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_column.release();
    _jspx_tagPool_cell_type.release();
    _jspx_tagPool_row.release();
    _jspx_tagPool_cell.release();
  }

  /**
   * Only one pass is made per request: feature gate, session and head setup, then one of the two
   * table branches, then the trailing script and empty-table message.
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
      // The content type is set before the page context is created, so the writer it hands out
      // encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments request a session, an 8192-character buffer and autoflush, with no error page
      // URL.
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
      // When the feature check fails, only the message is written and the method returns; the
      // finally block still releases the page context, and no table is produced.
      if(!com.adventnet.servicedesk.utils.HdServiceDeskUtil.getInstance().isITILEnabled()){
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
 
	// Afterwards the session attribute mirrors utype: a differing non-null value replaces it and a
	// null value removes it. For example, session "A" with utype "B" becomes "B".
	String utype = com.adventnet.facilities.utils.FDServiceDeskUtil.getInstance().getUserType();
	if(utype != null && !utype.equals((String) session.getAttribute("userType"))){
		session.setAttribute("userType" , utype);
	}
	if(utype == null){
		session.removeAttribute("userType");
	}

	String loginname = (String) request.getAttribute("loginName"); 
	com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
	java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);

	// CSS_SET is set on the request at the end of this block, so a later include within the same
	// request skips writing the icon and stylesheet links again.
	if(request.getAttribute("CSS_SET") == null ){
		String cssLink = "/style/style.css";
		// A language of "zh" in any letter case switches to the Chinese stylesheet; every other
		// locale, or a null locale, keeps the default.
		if(loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")){ //For Chinese
			cssLink = "/style/style_zh.css";
		}
	
      out.write("\n");
      out.write("\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
      out.write("\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print( cssLink );
      out.write("?");
      // The build number is added as a query string so the URL changes with each build and
      // browsers fetch the new file.
      out.print( buildNum );
      out.write("\"/>\n");
      out.write("\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print( buildNum );
      out.write("\"-->\n");
      out.write("\t");

		request.setAttribute("CSS_SET","true");
	}

// The tab name is compared against localized header strings, so a match depends on the request's
// locale; ResourceBundle.getString throws MissingResourceException if a key is absent.
ResourceBundle bndForCss = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
String tabNameForCss = (String) request.getAttribute("tabName");
if(tabNameForCss != null)
{
			// Only the inventory, purchase and contracts tab titles pull in the asset stylesheet.
			if(tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))||tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))||tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))
			{
	
      out.write("\n");
      out.write("<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      out.write("");

			}
}

      out.write('\n');
 		// A user type in the session selects the full script loader, given context path, build
 		// number and locale; without one only common.js and validation.js are linked.
 		if(request.getSession().getAttribute("userType") != null){
		
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print( request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("<script>includeSDPScripts('");
      out.print( request.getContextPath() );
      out.write("', true, '");
      out.print( buildNum );
      out.write("','");
      out.print( loc.toString() );
      out.write("');</script>\n");
      out.write("<script>includeScripts('");
      out.print( request.getContextPath() );
      out.write("');</script>\n");
      out.write("<script>\n");
      out.write("/***********************************************\n");
      out.write("* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("* This notice MUST stay intact for legal use\n");
      out.write("* Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("***********************************************/\n");
      out.write("</script>\n");
      out.write("");

	}else{
		
      out.write("\n");
      out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print( request.getContextPath());
      out.write("/scripts/common.js?");
      out.print( buildNum );
      out.write("\"></script>\n");
      out.write("<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print( request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print( buildNum );
      out.write("\"></script>");

}
String sdUserType = (String)session.getAttribute("userType");

      out.write('\n');
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

	String themeName=(String)request.getAttribute("ThemeName");
	System.out.println("--------99-----------"+themeName);
	// Blue is the default; the theme link is written only when a userID is in the session.
	String hrefValue="/style/blueskin.css";//No I18N
	String themeNames="Blue";
	 if(session.getAttribute("userID")!=null){
		Long userIdForTheme = (Long)session.getAttribute("userID");
		themeNames=com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
		// Green, Blue and Gray map to their skins; any other theme name keeps the blue stylesheet
		// chosen above.
		if(themeNames.equals("Green")){
			hrefValue="/style/greenskin.css";//No I18N
		}else if(themeNames.equals("Blue")){
			hrefValue="/style/blueskin.css";//No I18N	
		}else if(themeNames.equals("Gray")){
			hrefValue="/style/grayskin.css";//No I18N
		}

      out.write("\n");
      out.write("<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print( hrefValue );
      out.write("\" id=\"themecss\">\n");

	}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write('\n');


	// VIEW_CTX must already be on the request; uniqueId names the interactive table and
	// referenceId goes into every cell key below.
	com.adventnet.client.view.web.ViewContext viewContext = ( com.adventnet.client.view.web.ViewContext )request.getAttribute("VIEW_CTX");
	String uniqueId= viewContext.getUniqueId();                       //No I18N
	String themeDir= ( String )request.getAttribute("THEME_DIR");     //No I18N
	String referenceId=viewContext.getReferenceId();
	 
	// Only the exact values TRUE and FALSE change the session flag; any other value or no
	// parameter leaves it as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE"); //No I18N
	}

	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE"); //No I18N
	}
      // Any click in this page calls the parent window's function that hides the customization
      // menu.
      out.write("<script>document.onclick = parent.hideCustomizationMenu;</script>\n");
      out.write('\n');
      out.write('\n');


// Model, transformer context and iterator all come from one view model; the context is given the
// page context before any tag runs so that cell rendering can work against this page.
com.adventnet.client.components.table.web.TableViewModel viewModel =  ( com.adventnet.client.components.table.web.TableViewModel )viewContext.getViewModel();
javax.swing.table.TableModel tableModel = (javax.swing.table.TableModel)viewModel.getTableModel();
com.adventnet.client.components.table.web.TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
com.adventnet.client.components.table.web.TableIterator tableIter = viewModel.getTableIterator();
transformerContext.setPageContext(pageContext);
// Shared by both branches and reassigned at the start of each cell body.
HashMap tableProps = null;

      out.write('\n');
      out.write('\n');
      out.write('\n');

// Any PrintView value, even an empty one, selects the print branch; only its absence gives the
// interactive form.
if(request.getParameter("PrintView") == null ){

      out.write("\n");
      // A hidden div carries the localized delete-confirm text so page scripts can read it by id.
      out.write("<div style='display:none;' id=\"sdp.requests.requestcost.errorDeleteConfirm\">");
      out.print(bnd.getString("sdp.requests.requestcost.errorDeleteConfirm"));
      out.write("</div>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n");
      out.write("<form>\n");
      out.write("\t<table id=\"");
      out.print(uniqueId );
      out.write("_TABLE\" class=\"tableComponent\" cellspacing=1 align=center cellpadding=\"0\" border='0'>\n");
      out.write("\t\t");


	// "NONE".equals tolerates a null config value, so a missing setting still gets the row
	// selection column.
	String enableRowSelection = ( String ) viewModel.getTableViewConfigRow().get( "ENABLEROWSELECTION" ); //No I18N

      out.write("\n");
      out.write("      \t\t");

		// mainRow gathers the header cells, searchRow the search row, and tempString is passed
		// alongside them to each TableUtil call; the two search flags start false in page scope.
		StringBuffer mainRow = new StringBuffer("");
		StringBuffer searchRow = new StringBuffer();
		StringBuffer tempString = new StringBuffer();
		pageContext.setAttribute("isSearchPresent", new Boolean(false));
		pageContext.setAttribute("isSearchValPresent", new Boolean(false));
		if (!"NONE".equals(enableRowSelection)){
			com.adventnet.client.components.table.web.TableUtil.createRowSelection(transformerContext, mainRow, tempString);
		}
	
      out.write("\n");
      //  components:column
      ColumnTag _jspx_th_c_column_0 = (ColumnTag) _jspx_tagPool_column.get(ColumnTag.class);
      _jspx_th_c_column_0.setPageContext(_jspx_page_context);
      _jspx_th_c_column_0.setParent(null);
      _jspx_th_c_column_0.setViewContext(viewContext);
      int _jspx_eval_c_column_0 = _jspx_th_c_column_0.doStartTag();
      // SKIP_BODY skips the body; EVAL_BODY_INCLUDE writes the body straight to out; any other
      // result buffers it in a pushed BodyContent.
      if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // pushBody swaps out for a BodyContent, which the matching popBody below must undo or
          // later output lands in the wrong writer.
          out = _jspx_page_context.pushBody();
          _jspx_th_c_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_c_column_0.doInitBody();
        }
        do {
          //  components:cell
          CellTag _jspx_th_c_cell_0 = (CellTag) _jspx_tagPool_cell_type.get(CellTag.class);
          _jspx_th_c_cell_0.setPageContext(_jspx_page_context);
          _jspx_th_c_cell_0.setParent(_jspx_th_c_column_0);
          _jspx_th_c_cell_0.setViewContext(viewContext);
          _jspx_th_c_cell_0.setType("Header");
          int _jspx_eval_c_cell_0 = _jspx_th_c_cell_0.doStartTag();
          if (_jspx_eval_c_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_c_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_c_cell_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_c_cell_0.doInitBody();
            }
            do {
              			// Header markup is appended to mainRow rather than written to out;
              			// isLastColumn tells TableUtil when the final column is reached.
              			com.adventnet.client.components.table.web.TableUtil.createHeaderContent(transformerContext, mainRow, tempString, pageContext, uniqueId, referenceId+"", tableIter.isLastColumn());
              int evalDoAfterBody = _jspx_th_c_cell_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_c_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the method returns at once and the handler is not given back to its pool.
          if (_jspx_th_c_cell_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return;
          }
          // The handler goes back to the pool only after a normal doEndTag.
          _jspx_tagPool_cell_type.reuse(_jspx_th_c_cell_0);
          int evalDoAfterBody = _jspx_th_c_column_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_c_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_column.reuse(_jspx_th_c_column_0);
      out.write('\n');

		// Finishes the header in the buffers and fills searchRow; both are printed just below,
		// after the opening row tag.
		com.adventnet.client.components.table.web.TableUtil.endHeaderContent(mainRow,tempString,searchRow, pageContext, uniqueId, referenceId+"");
           		
		
      out.write("\n");
      out.write("<TR>");
      out.print(mainRow);
      out.print(searchRow);
      out.write("\n");
      // A submit input with class hide is added to the form.
      out.write("<input type=\"submit\" name=\"Submit\" value = \"Hide Me\" class=\"hide\"/>\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');
      //  components:row
      RowTag _jspx_th_c_row_0 = (RowTag) _jspx_tagPool_row.get(RowTag.class);
      _jspx_th_c_row_0.setPageContext(_jspx_page_context);
      _jspx_th_c_row_0.setParent(null);
      _jspx_th_c_row_0.setViewContext(viewContext);
      _jspx_th_c_row_0.setJavaScriptRow(false);
      int _jspx_eval_c_row_0 = _jspx_th_c_row_0.doStartTag();
      if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_c_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_c_row_0.doInitBody();
        }
        do {
          out.write("\n");
          // Mouse over and out call styleSwap to toggle the hover and normal row classes.
          out.write("\t\t\t<tr class=\"normal\" onMouseOver=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" onMouseOut=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\">\n");
          out.write("\t\t\t\t");
          //  components:column
          ColumnTag _jspx_th_c_column_1 = (ColumnTag) _jspx_tagPool_column.get(ColumnTag.class);
          _jspx_th_c_column_1.setPageContext(_jspx_page_context);
          _jspx_th_c_column_1.setParent(_jspx_th_c_row_0);
          _jspx_th_c_column_1.setViewContext(viewContext);
          int _jspx_eval_c_column_1 = _jspx_th_c_column_1.doStartTag();
          if (_jspx_eval_c_column_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_c_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_c_column_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_c_column_1.doInitBody();
            }
            do {
              out.write("\n");
              out.write("\t\t\t\t\t");
              //  components:cell
              CellTag _jspx_th_c_cell_1 = (CellTag) _jspx_tagPool_cell.get(CellTag.class);
              _jspx_th_c_cell_1.setPageContext(_jspx_page_context);
              _jspx_th_c_cell_1.setParent(_jspx_th_c_column_1);
              _jspx_th_c_cell_1.setViewContext(viewContext);
              int _jspx_eval_c_cell_1 = _jspx_th_c_cell_1.doStartTag();
              if (_jspx_eval_c_cell_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_c_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_c_cell_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_c_cell_1.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("\t\t\t\t\t\t");
                  // Called inside the cell body, so each cell reads the attributes for the current
                  // row and column.
                  tableProps = transformerContext.getRenderedAttributes();
                  out.write("\n");
                  out.write("\t\t\t\t\t\t<td id=\"");
                  // The id joins property name and row index, so property "X" in row 3 gives "X3".
                  out.print(transformerContext.getPropertyName() + "" + transformerContext.getRowIndex() );
                  out.write("\" class=\"");
                  out.print(transformerContext.getColumnCSS(true));
                  out.write("\">\n");
                  out.write("\t\t\t\t\t\t\t ");
                  out.write('\n');
      			
				

					String icon = null;
					String suffixIcon = null;
					// For referenceId 12, row 3 and column 2 the key is "r12r3c2"; it names the
					// message divs written below.
					String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
					String target="";

					request.getContextPath();
					// Icon paths from the cell attributes are resolved against the theme
					// directory.
					icon = com.adventnet.client.themes.web.ThemesAPI.handlePath((String)tableProps.get("ICON"), request, themeDir); //no I18N

					suffixIcon = com.adventnet.client.themes.web.ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request, themeDir); //no I18N

					// A missing LINK_ATTR becomes an empty string so that print does not write the
					// text "null" into the anchor.
					String linkAttributes = (String)tableProps.get("LINK_ATTR"); 
					if (linkAttributes == null)
						{ linkAttributes = ""; }
					// A target attribute is built only when TARGET is set, otherwise nothing is
					// written in its place.
					if(tableProps.get("TARGET") != null ){
					    target = "target='"+(String)tableProps.get("TARGET")+"'";
					}

				
						// The completion message goes into a hidden div whose id is the cell key
						// plus "_A1".
						if( tableProps.get("COMP_MESSAGE") != null){ 
					
      out.write("\n");
      out.write("\t<div id='");
      out.print( key );
      out.write("_A1' class='hide'>");
      out.print( tableProps.get("COMP_MESSAGE"));
      out.write("</div>\n");
      out.write("\t");

						} 
					
						// An anchor opens only when LINK is set; the check before the closing tag
						// uses the same condition, so tags stay paired.
						if( tableProps.get("LINK") != null ){
							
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
					

					 if(icon != null) {
							
      out.write("<img src=\"");
      out.print(icon);
      out.write("\">");

					 }

					 if( tableProps.get("PREFIX_TEXT") != null){
					
      out.print( tableProps.get("PREFIX_TEXT"));

					}

					 // With ACTUAL_VALUE set, an empty div named by the key is written, then a
					 // script calls the parent function named in MESSAGE_DISPLAYER with trimmed
					 // value, actual value, key, action link and the document; only the trimmed
					 // value is escaped.
					 if(tableProps.get("ACTUAL_VALUE") != null){
					
      out.write("\n");
      out.write("\t<div id='");
      out.print( key );
      out.write("'></div>\n");
      out.write("\t<Script>\n");
      out.write("\t\tparent.");
      out.print( tableProps.get("MESSAGE_DISPLAYER") );
      out.write("('");
      out.print(WebClientUtil.getEscapedStringForForm((String)tableProps.get("TRIMMED_VALUE")));
      out.write("','");
      out.print( tableProps.get("ACTUAL_VALUE") );
      out.write("','");
      out.print( key );
      out.write("','");
      out.print( tableProps.get("ACTION_LINK") );
      out.write("',document);\n");
      out.write("\t</Script>\n");
      out.write("\t");

					}
					Object value = tableProps.get("VALUE"); 
					// a blank cell gets a non-breaking space unless it carries a value script
					if((value == null || value.equals("") && !tableProps.containsKey("CSSCLASS")) && tableProps.get("ACTUAL_VALUE") == null){
						 value = "&nbsp;";
					}
					
      out.write('\n');
      out.print(value);
      out.write('\n');

					if(tableProps.get("ACTUAL_VALUE") != null){
					
      out.write("\n");
      out.write("\t");

					}
					 if( tableProps.get("SUFFIX_TEXT") != null){
					
      out.print( tableProps.get("SUFFIX_TEXT"));

					} 
					 if(suffixIcon != null) {
							
      out.write("<img src=\"");
      out.print(suffixIcon);
      out.write("\">");

					 }					

					 // Closes the anchor opened above under the same LINK condition.
					 if(!( tableProps.get("LINK") == null ))
					    { 
					
      out.write("</a>");

					    }
					
					
      out.write("\n\n\n\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t");
      // The cell body runs again only on EVAL_BODY_AGAIN.
      int evalDoAfterBody = _jspx_th_c_cell_1.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    // Restores the writer that was in place before this cell's pushBody.
    if (_jspx_eval_c_cell_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_c_cell_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_cell.reuse(_jspx_th_c_cell_1);
  out.write("\n");
  out.write("\t\t\t\t");
  int evalDoAfterBody = _jspx_th_c_column_1.doAfterBody();
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
if (_jspx_eval_c_column_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
  out = _jspx_page_context.popBody();
}
}
if (_jspx_th_c_column_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
}
_jspx_tagPool_column.reuse(_jspx_th_c_column_1);
out.write("\n");
out.write("\t\t\t</tr>\n");
out.write("\t\t");
// Starts the next record while the row tag returns EVAL_BODY_AGAIN.
int evalDoAfterBody = _jspx_th_c_row_0.doAfterBody();
if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
break;
} while (true);
if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
out = _jspx_page_context.popBody();
}
}
if (_jspx_th_c_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
  }
  _jspx_tagPool_row.reuse(_jspx_th_c_row_0);
  out.write("\n");
  // An empty closing row ends the table before the form closes.
  out.write("\t\t<tr bgcolor=\"#edf4ff\">\n");
  out.write("\t\t</tr>\n");
  out.write("\t</table>\n");
  out.write("</form>\t\n");
	
}
else{

      out.write("\n");
      // The print table uses a fixed id and a fixed header: two blank cells, then localized
      // technician and description titles, with no header tags or row hover.
      out.write("\t<table class=\"tableGrid\" id=\"CraftPersonTimeEntryList_TABLE\">\n");
      out.write("\t\t<tr id=\"tableheading\">\n");
      out.write("\t\t\t<td>&nbsp;</td>\n");
      out.write("\t\t\t<td>&nbsp;</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.requests.requestcost.technician"));
      out.write("</td>\n");
      out.write("\t\t\t<td>");
      out.print(bnd.getString("sdp.common.description"));
      out.write("</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("\t\t");
      //  components:row
      RowTag _jspx_th_c_row_1 = (RowTag) _jspx_tagPool_row.get(RowTag.class);
      _jspx_th_c_row_1.setPageContext(_jspx_page_context);
      _jspx_th_c_row_1.setParent(null);
      _jspx_th_c_row_1.setViewContext(viewContext);
      _jspx_th_c_row_1.setJavaScriptRow(false);
      int _jspx_eval_c_row_1 = _jspx_th_c_row_1.doStartTag();
      if (_jspx_eval_c_row_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_c_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_c_row_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_c_row_1.doInitBody();
        }
        do {
          out.write("\n");
          out.write("\t\t\t<tr>\n");
          out.write("\t\t\t\t");
          //  components:column
          ColumnTag _jspx_th_c_column_2 = (ColumnTag) _jspx_tagPool_column.get(ColumnTag.class);
          _jspx_th_c_column_2.setPageContext(_jspx_page_context);
          _jspx_th_c_column_2.setParent(_jspx_th_c_row_1);
          _jspx_th_c_column_2.setViewContext(viewContext);
          int _jspx_eval_c_column_2 = _jspx_th_c_column_2.doStartTag();
          if (_jspx_eval_c_column_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_c_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_c_column_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_c_column_2.doInitBody();
            }
            do {
              out.write("\n");
              out.write("\t\t\t\t\t");
              //  components:cell
              CellTag _jspx_th_c_cell_2 = (CellTag) _jspx_tagPool_cell.get(CellTag.class);
              _jspx_th_c_cell_2.setPageContext(_jspx_page_context);
              _jspx_th_c_cell_2.setParent(_jspx_th_c_column_2);
              _jspx_th_c_cell_2.setViewContext(viewContext);
              int _jspx_eval_c_cell_2 = _jspx_th_c_cell_2.doStartTag();
              if (_jspx_eval_c_cell_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_c_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_c_cell_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_c_cell_2.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("\t\t\t\t\t\t");
                  // Refreshed per cell exactly as in the interactive branch.
                  tableProps = transformerContext.getRenderedAttributes();
                  out.write("\n");
                  out.write("\t\t\t\t\t\t<td id=\"");
                  out.print(transformerContext.getPropertyName() + "" + transformerContext.getRowIndex() );
                  out.write("\" class=\"");
                  out.print(transformerContext.getColumnCSS(true));
                  out.write("\">\n");
                  out.write("\t\t\t\t\t\t\t ");
                  out.write('\n');
      			
				

					String icon = null;
					String suffixIcon = null;
					// Built as in the interactive branch, for example "r12r3c2" for reference 12,
					// row 3, column 2.
					String key = "r"+referenceId+"r"+transformerContext.getRowIndex()+"c"+transformerContext.getColumnIndex();
					String target="";

					request.getContextPath();
					icon = com.adventnet.client.themes.web.ThemesAPI.handlePath((String)tableProps.get("ICON"), request, themeDir); //no I18N

					suffixIcon = com.adventnet.client.themes.web.ThemesAPI.handlePath((String)tableProps.get("SUFFIX_ICON"), request, themeDir); //no I18N

					String linkAttributes = (String)tableProps.get("LINK_ATTR"); 
					if (linkAttributes == null)
						{ linkAttributes = ""; }
					if(tableProps.get("TARGET") != null ){
					    target = "target='"+(String)tableProps.get("TARGET")+"'";
					}

				
						if( tableProps.get("COMP_MESSAGE") != null){ 
					
      out.write("\n");
      out.write("\t<div id='");
      out.print( key );
      out.write("_A1' class='hide'>");
      out.print( tableProps.get("COMP_MESSAGE"));
      out.write("</div>\n");
      out.write("\t");

						} 
					
						// The anchor is opened only when LINK is set and closed below under the
						// same condition.
						if( tableProps.get("LINK") != null ){
							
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
					

					 if(icon != null) {
							
      out.write("<img src=\"");
      out.print(icon);
      out.write("\">");

					 }

					 if( tableProps.get("PREFIX_TEXT") != null){
					
      out.print( tableProps.get("PREFIX_TEXT"));

					}

					 // Writes the same empty div and parent call as the interactive branch,
					 // escaping only the trimmed value.
					 if(tableProps.get("ACTUAL_VALUE") != null){
					
      out.write("\n");
      out.write("\t<div id='");
      out.print( key );
      out.write("'></div>\n");
      out.write("\t<Script>\n");
      out.write("\t\tparent.");
      out.print( tableProps.get("MESSAGE_DISPLAYER") );
      out.write("('");
      out.print(WebClientUtil.getEscapedStringForForm((String)tableProps.get("TRIMMED_VALUE")));
      out.write("','");
      out.print( tableProps.get("ACTUAL_VALUE") );
      out.write("','");
      out.print( key );
      out.write("','");
      out.print( tableProps.get("ACTION_LINK") );
      out.write("',document);\n");
      out.write("\t</Script>\n");
      out.write("\t");

					}
					Object value = tableProps.get("VALUE"); 
					// a blank cell gets a non-breaking space unless it carries a value script
					if((value == null || value.equals("") && !tableProps.containsKey("CSSCLASS")) && tableProps.get("ACTUAL_VALUE") == null){
						 value = "&nbsp;";
					}
					
      out.write('\n');
      out.print(value);
      out.write('\n');

					if(tableProps.get("ACTUAL_VALUE") != null){
					
      out.write("\n");
      out.write("\t");

					}
					 if( tableProps.get("SUFFIX_TEXT") != null){
					
      out.print( tableProps.get("SUFFIX_TEXT"));

					} 
					 if(suffixIcon != null) {
							
      out.write("<img src=\"");
      out.print(suffixIcon);
      out.write("\">");

					 }					

					 // Closes the anchor only when LINK was set, matching the opening check.
					 if(!( tableProps.get("LINK") == null ))
					    { 
					
      out.write("</a>");

					    }
					
					
      out.write("\n\n\n\n");
      out.write("\n");
      out.write("\t\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t");
      int evalDoAfterBody = _jspx_th_c_cell_2.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    if (_jspx_eval_c_cell_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
  }
  if (_jspx_th_c_cell_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _jspx_tagPool_cell.reuse(_jspx_th_c_cell_2);
  out.write("\n");
  out.write("\t\t\t\t");
  int evalDoAfterBody = _jspx_th_c_column_2.doAfterBody();
  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
    break;
} while (true);
if (_jspx_eval_c_column_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
  out = _jspx_page_context.popBody();
}
}
if (_jspx_th_c_column_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
}
_jspx_tagPool_column.reuse(_jspx_th_c_column_2);
out.write("\n");
out.write("\t\t\t</tr>\n");
out.write("\t\t");
int evalDoAfterBody = _jspx_th_c_row_1.doAfterBody();
if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
break;
} while (true);
if (_jspx_eval_c_row_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
out = _jspx_page_context.popBody();
}
}
if (_jspx_th_c_row_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
return;
  }
  // Returned to the pool only after a normal end, as in the other branch.
  _jspx_tagPool_row.reuse(_jspx_th_c_row_1);
  out.write("\n");
  // An empty heading row closes the print table.
  out.write("\t\t<tr id=\"tableheading\">\n");
  out.write("\t\t</tr>\n");
  out.write("\t</table>\n");
					
}

      out.write("\n");
      out.write("<script>\n");
      // The script looks up the table by the fixed print id, collects its span elements and
      // declares hour, minute and charge totals starting at zero.
      out.write("var tableObj = document.getElementById('CraftPersonTimeEntryList_TABLE');\n");
      out.write("var spans = tableObj.getElementsByTagName('span');\n");
      out.write("var hrs = 0;\n");
      out.write("var min = 0;\n");
      out.write("var techCharge = 0;\n");
      out.write("var otherCharge = 0;\n");
      out.write("var totalCharge = 0;\n");
      out.write("</script>\n");

	// The empty message appears only for a TableNavigatorModel reporting zero or fewer records;
	// any other model type never shows it.
	if(tableModel instanceof com.adventnet.idioms.tablenavigator.TableNavigatorModel){
		if(((com.adventnet.idioms.tablenavigator.TableNavigatorModel)tableModel).getTotalRecordsCount()<=0){
			// EMPTY_TABLE_MESSAGE holds a bundle key, which is then resolved in the request's
			// locale.
			String emptyMessageKey = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
			String messageKey = ( ResourcesUtil.getInstance().getResourceBundle(request) ).getString(emptyMessageKey);
		

      out.write("\n");
      out.write("<table class = \"table\" cellspacing=\"1\" cellpadding = \"0\" align = \"center\"><tr><td>");
      out.print(messageKey );
      out.write("</td></tr></table> \n");

		}
	}

      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; any other throwable clears buffered output and
      // goes to the page's exception handling.
      if (!(t instanceof SkipPageException)){
        // out may still point at a pushed BodyContent when the failure hits, so it is reset to the
        // page's own writer before the buffer is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns, so the page context is always released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
