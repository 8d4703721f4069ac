/*
 * Renders the page where a user names a group and picks assets for it. _jspService syncs the
 * session user type and writes stylesheets, scripts and a search form. A table tag over the
 * GroupResourcesModel data source then drives a paging bar and a checkbox list inside a second
 * form that posts to /GroupResourcesDef. Tag handlers come from pools that _jspInit must create
 * before the first request and that _jspDestroy releases. Each private _jspx_meth helper runs one
 * tag and returns true when that tag ends the page, which makes its caller return at once.
 * htmlText and jsText escape row data written into markup and into script.
 */
package org.apache.jsp.asset;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.webclient.components.increments.RecordsNavigationTag;
import com.adventnet.webclient.components.table.CellDataTag;
import com.adventnet.webclient.components.table.HeaderDataTag;
import com.adventnet.webclient.components.table.RowTag;
import com.adventnet.webclient.components.table.TableIteratorTag;
import com.adventnet.webclient.components.table.TableModelTag;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.MultiboxTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy. One
 * servlet instance serves many requests, so per-request values stay local to _jspService, and only
 * the tag pools and the dependants list live in fields. The unchecked-warning suppression covers
 * the raw Vector and List types used below.
 */
@SuppressWarnings("unchecked")
public final class GroupResources_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Paths of the fragments included into this page. The static block fills it once, and
   * getDependants hands it to the container so it can check whether any of these files changed.
   */
  static private Vector _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four paths added below, so these adds need no resize.
    _jspx_dependants = new Vector(4);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/asset/../admin/NavigateByAdminRecords.jspf");
    _jspx_dependants.add("/asset/../asset/AssetInclude.jspf");
  }

  /**
   * There is one pool per tag and attribute combination. A handler taken with get is set up, run
   * and handed back with reuse, so later uses of the same tag skip construction. When a tag's
   * doEndTag returns SKIP_PAGE, the code returns before reuse and that handler is not handed back.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_title_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_table_table_dataSource;
  /**
   * Pool for the record-navigation tag that draws the paging bar from totals, a range, page-size
   * options and a forward target.
   */
  private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_table_columns;
  private TagHandlerPool _jspx_tagPool_table_header_headerName;
  private TagHandlerPool _jspx_tagPool_table_rows;
  private TagHandlerPool _jspx_tagPool_table_cell_columnName;
  private TagHandlerPool _jspx_tagPool_html_multibox_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;

  /**
   * Returns the static vector itself rather than a copy, so a caller that changes the list changes
   * what later callers see.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds each pool from this servlet's config. It has to run before _jspService, because every
   * get call there dereferences these fields and a null pool would throw.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_submit_title_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_forEach_var_items = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_table_rows = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_multibox_value_property_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(this.getServletConfig());
  }

  /**
   * Releases each pool together with the handlers it holds. Afterwards the fields still point at
   * released pools, so the page must not serve requests after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_title_styleClass_property_onclick.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_c_forEach_var_items.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_html_multibox_value_property_nobody.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
  }

  /**
   * Writes one full page. Output goes through the page writer, which tag bodies temporarily
   * replace with buffers. The try block ends by falling through, by returning early when a tag
   * asks to skip the page, or by an exception handled in the catch. The finally block hands the
   * page context back in each of these cases.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The default factory hands out the page context and later takes it back. If the factory is
      // still null, the finally block has nothing to release.
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are this servlet, the request and response, no error page URL, a required
      // session, an 8192-character buffer and auto-flush on. The session flag is why session is
      // non-null below, and this buffer is what the catch block clears.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer. out is reassigned to body-content buffers while tags run, and
      // the catch block needs the real writer back.
      _jspx_out = out;
      out.write("<!--$Id: GroupResources.jsp,v 1.5 2007/05/10 16:36:12 devuser Exp $-->\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

//code to get user type for navigation file
String  utype = FDServiceDeskUtil.getInstance().getUserType();
// The two checks make the session attribute userType equal the value just fetched, or absent when
// that value is null. Example: with B stored in the session and A returned, the attribute becomes
// A. When A equals what is stored, nothing is written.
if( utype != null && !utype.equals((String)session.getAttribute("userType")) )
{
        session.setAttribute("userType",utype );
}
// A null user type removes the attribute, so the script section further down falls to the minimal
// script set.
if( utype == null )
{
	session.removeAttribute("userType");
}

String loginname =(String)request.getAttribute("loginName");

// Supplies most visible labels and alert texts below through getString with a key. The header
// labels for Building, Floor and Room come from bean:message tags instead.
SDResourceBundle bnd  = new SDResourceBundle(request);
// Appended as a query string to stylesheet and script URLs. A different build number gives
// different URLs, so browsers fetch fresh copies instead of cached ones.
String  buildNum =  SDDataManager.getInstance().getBuildNumber();

ServiceDeskUtil.getSDAuthorizationUtil();
Locale loc = ResourcesUtil.getInstance().getLocale(request);
// The CSS_SET request attribute keeps the favicon and main stylesheet links to one copy per
// request, even when this header code runs several times for the same request.
if(request.getAttribute("CSS_SET") == null)
{
	String cssLink = "/style/style.css";
	// Only the language part of the locale is compared, after trimming and ignoring case. Locales
	// zh_CN and zh_TW both get /style/style_zh.css; any other language keeps /style/style.css.
	if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh") )
               	cssLink = "/style/style_zh.css";
	
	out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
	out.print(cssLink);
	out.write('?');
	out.print(buildNum);
	out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
	out.print(buildNum);
	out.write("\"-->\n\t");
	// Set after the links are written, so a later pass through this header within the same request
	// skips both links.
	request.setAttribute("CSS_SET","true");
}

String tabNameForCss          = (String)request.getAttribute("tabName");
ResourceBundle bndForCss            = ResourcesUtil.getInstance().getResourceBundle(request);		
// The asset stylesheet is added when the request's tabName equals one of three localized tab
// titles. The comparison uses the localized strings, so tabName must be stored in the same locale
// as this bundle or the stylesheet is left out.
if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))){
out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
out.write('\n');
 // Reads userType from the session attribute synced above. With a user type, the shared loader
 // script is included and called with the context path, true, the build number and the locale
 // string. Without one, only common.js and validation.js are included, each tagged with the build
 // number.
 if(request.getSession().getAttribute("userType") != null) {
out.write("\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
out.write("\"></script>\n<script>includeSDPScripts('");
out.print(request.getContextPath());
out.write("', true, '");
out.print(buildNum);
out.write("','");
// The locale's string form, such as en_US, goes to the loader, so loc must be non-null on this
// path.
out.print(loc.toString());
out.write("');</script>\n<script>includeScripts('");
out.print(request.getContextPath());
out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 }else { 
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
String sdUserType = (String) session.getAttribute("userType");
  out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
/* Setting the theme name */

String themeName=(String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
// Defaults used when no userID is in the session, or when the stored theme name is not one of the
// three known names.
String hrefValue="/style/blueskin.css";
String themeNames ="Blue";

// The theme link is written only when the session holds userID, which must be a Long. The user's
// theme name maps Green to greenskin.css, Blue to blueskin.css and Gray to grayskin.css, and any
// other name keeps blueskin.css.
if(session.getAttribute("userID")!=null){	
	Long userIDForTheme=(Long)session.getAttribute("userID");    		
	themeNames=FDAssetUtil.getInstance().getUserThemeName(userIDForTheme);
		// Names are compared case-sensitively, so green or GREEN falls back to the blue sheet. The
		// theme name returned must be non-null for equals to be called on it.
		if(themeNames.equals("Green")){
				hrefValue="/style/greenskin.css";
		}else if(themeNames.equals("Blue")){
				hrefValue="/style/blueskin.css";
		}else if(themeNames.equals("Gray")){
				hrefValue="/style/grayskin.css";
		}
out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
out.print(hrefValue);
out.write("\" id=\"themecss\">\n");
}
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<html>\n<head>\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/favicon.ico\">\n<title>");
// The title text comes from the data manager for this request.
out.print(SDDataManager.getInstance().getProductName(request));
// The script block defines check, which rejects an empty search text or a single slash, and
// invokeDelete, which alerts when checkForDelete finds no checked box named checkBox. It also
// defines validateFieldValues, which returns true, and validateMergeForm, which asks for
// confirmation before sending the opener window to a merge URL and closing this one. Alert and
// confirm texts are spliced in between the string pieces.
out.write("</title>\n<link href=\"/style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n<script language=\"Javascript\" src=\"/scripts/Popup.js\" type=\"text/javascript\"></script>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/ubertooltip.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"../scripts/layerfader.js\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/AdminValidateAction.js\"></script>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction check()\n{\n\tvar str = document.MergeRequestForm.searchText.value;\n\tif(str == null || str == \"\" || str ==\"/\")\n\t{\n\t\talert(\"");
// The helper writes the localized message into the open JavaScript string. A true result means the
// tag ended the page, so this method returns without writing the rest, and the finally block still
// releases the page context.
if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
out.write("\");\n\t\tdocument.MergeRequestForm.searchText.focus();\n\t\treturn false;\n\t}\n\treturn true;\n}\n\nfunction invokeDelete(thisForm)\n{\n        var it= checkForDelete(thisForm,'checkBox');\n        if(it)\n        {\n                return true;\n        }\n\telse\n\t{\n\t\talert(\"");
out.print(bnd.getString("sdp.inventory.groups.resources.select"));
out.write("\");\n\t}\n        return false;\n}\n\n\nfunction validateFieldValues(thisForm)\n{\n\treturn true;\n}\n\n\nfunction validateMergeForm(selectId, toId)\n{\n\tif(confirmSubmit(\"");
if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
out.write("  \"+selectId+\" ?\"))\n\t{\n\t\ttop.window.opener.location.assign('/WorkOrder.do?woMode=mergeAsThdReq&orgReqID='+selectId+'&woID='+toId+'');\n\t\twindow.close();\n\t}\n}\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n");

String operation = (String)request.getAttribute("Operation");

out.write("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t\n  <tr> \n    <td align=\"left\" valign=\"middle\" class=\"tableHead\">");
// Page heading text from the bundle. The rest of this layout is fixed table markup.
out.print(bnd.getString("sdp.contract.contractdetails.selectresources"));
out.write(" </td>\n  </tr>\n  <tr> \n    <td align=\"left\" valign=\"top\"> \n\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr class=\"ColumnHeadBlue\"> \n          <td align=\"left\" valign=\"top\" >\n          \n          <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          ");
      //  html:form
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      // First form, posting to /GroupResourcesDef, with a group name field, a search field and a
      // search button. Its handler has no parent because it is not nested in another tag.
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/GroupResourcesDef");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      // The body runs unless doStartTag returns SKIP_BODY, and repeats while doAfterBody returns
      // EVAL_BODY_AGAIN. It is written straight to out, with no body-content buffer pushed for
      // this tag.
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          // The form body holds two rows: the group name label and field, then the search label,
          // field and button.
          out.write("\n\t      <tr>\n\t\t\t<td>");
          out.print(bnd.getString("sdp.inventory.addtogroup.groupname"));
          out.write(" :</td>\n\t\t\t<td>");
          // Each helper returns true when its tag ends the page, and rendering then stops here.
          if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("</td>\n\t\n\t      </tr>\n              <tr> \n                </td>\n                <td align=\"left\" nowrap > ");
          out.print(bnd.getString("sdp.inventory.groups.resources.search"));
          out.write("</td>\n                \n                <td align=\"left\" valign=\"middle\" nowrap > \n                \n                ");
          if (_jspx_meth_html_text_1(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                </td>\n                <td>\n                ");
          if (_jspx_meth_html_submit_0(_jspx_th_html_form_0, _jspx_page_context))
            return;
          out.write("\n                </td>\n                <td></td>\n                \n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\n              </tr>\n              ");
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the end tag stops the page. Otherwise the handler goes back to its pool,
      // from which the second form below draws again.
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
out.write("\n            </table>\n            \n            </td>\n        </tr>\n        <tr> \n          <td align=\"left\" valign=\"top\" style=\"border-top:2px solid #444; border-bottom:2px solid #444; \">\n\n\n\n\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                \n                <tr> \n                  <td height=\"30\" align=\"left\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr align=\"left\" valign=\"middle\"> \n                        <td width=\"45%\" class=\"fontBlackBold\" style=\"font-size:11px; padding-left:5px \">\n                          \n                        </td>\n                        <td width=\"1%\"></td>\n                        <td width=\"54%\" align=\"right\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\"> \n                              <td align=\"left\" valign=\"middle\" nowrap >\n\t\t\t     <!--logic:present name=\"ResourcesModel\" scope=\"request\"-->\n");
out.write("                              ");
      //  table:table
      TableModelTag _jspx_th_table_table_0 = (TableModelTag) _jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
      // The table tag's body holds the paging bar and the second form. The tag publishes the
      // record count, start and end indexes, column and row counts, and two variable names as
      // attributes that are read below.
      _jspx_th_table_table_0.setPageContext(_jspx_page_context);
      _jspx_th_table_table_0.setParent(null);
      // The model is named only by this string, and the table tag looks it up.
      _jspx_th_table_table_0.setDataSource("GroupResourcesModel");
      int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
      if (_jspx_eval_table_table_0 != Tag.SKIP_BODY) {
        Long RECORDS_COUNT = null;
        Long START_INDEX = null;
        Long END_INDEX = null;
        Integer COLUMN_COUNT = null;
        Integer ROW_COUNT = null;
        String USER_VAR = null;
        String ORIGINAL_VAR = null;
        // For any start result other than EVAL_BODY_INCLUDE, out becomes a body-content buffer
        // owned by the tag. Everything written until the matching popBody then goes to the tag
        // rather than to the response. Pushes and pops must stay balanced, or later output lands
        // in the wrong writer.
        if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_table_table_0.setBodyContent((BodyContent) out);
          _jspx_th_table_table_0.doInitBody();
        }
        // findAttribute searches the page, request, session and application scopes in that order.
        // These values are read again after each doAfterBody because the tag may change them
        // between passes.
        RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
        START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
        END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
        COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
        ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
        USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
        ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
        do {
          out.write("\n\t\t\t\t\t\t\t");
          // RECORDS_COUNT is taken from page scope only and unboxed, so it must be present there.
          // The value decides whether the asset list is drawn inside the second form.
          long count = ((Long)pageContext.getAttribute("RECORDS_COUNT")).longValue();
          // The same Long object is also stored in the request as rec_count, so other code
          // handling this request can read it.
          request.setAttribute("rec_count", (Long)pageContext.getAttribute("RECORDS_COUNT"));
          // The search string for the forward URL comes from a request attribute, not from the
          // request parameters.
          String searchText = (String)request.getAttribute("searchString");
          out.write("\n\t\t\t\t\t\t\t\t");
          // The search text is appended URL-encoded as UTF-8. With no searchString attribute the URL
          // ends in searchString=null, because Java string concatenation writes null as that word.
          String forwardToStr = "/GroupResourcesDef.do?searchString=" + (searchText == null ? null : URLEncoder.encode(searchText, "UTF-8"));
          out.write("\n                \n\t\t\t\t\t\t\t\t");
          //  component:Record
          RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag) _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.get(RecordsNavigationTag.class);
          // The paging bar tag sits under the table tag in the tag tree. It is fed the table's
          // count and range, the name optionsList for page-size choices, and the forward URL built
          // above, which carries the search text across page changes.
          _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
          _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);
          _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);
          _jspx_th_component_Record_0.setFromIndex(START_INDEX);
          _jspx_th_component_Record_0.setToIndex(END_INDEX);
          _jspx_th_component_Record_0.setOptionsList("optionsList");
          _jspx_th_component_Record_0.setForwardTo(forwardToStr);
          int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
          if (_jspx_eval_component_Record_0 != Tag.SKIP_BODY) {
            // The navigation tag publishes the totals and the range as strings, the page sizes as
            // a list, the first-page and last-page conditions as Booleans, and the forward target
            // as a string.
            String TOTAL_RECORDS = null;
            String FROM_INDEX = null;
            String TO_INDEX = null;
            List OPTIONS_LIST = null;
            Boolean IS_FIRST = null;
            Boolean IS_LAST = null;
            String FORWARD_TO = null;
            TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
            FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
            TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
            OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
            IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
            IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
            FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
            do {
              out.write("\n\t\t                                ");
              // These script definitions and the form opening below are written on each pass of
              // the navigation body.
              out.write("<script>\nfunction submitForm(form)\n{\n\tform.OnSelect.value = \"true\";\n\tform.submit();\n}\n\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\"> \n");
              // The form action depends on the request attribute userType, not the session
              // attribute. When it is present the form goes to NavigateByAdminRecords.do; when it
              // is absent it goes to NavigateByAdminRecords.sd.
              String navigatorString = "NavigateByAdminRecords.do";
              if (request.getAttribute("userType") == null) {
                navigatorString = "NavigateByAdminRecords.sd";
              }
              out.write("\n<form name='recordIncrements' action='");
              out.print(navigatorString);
              out.write("' method='get'>\n        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\"> ");
              out.print(bnd.getString("sdp.common.navigation.showing"));
              out.write(' ');
              // Writes the range text from the strings the tag published. Example: with the
              // bundle's words, FROM 26, TO 50 and TOTAL 80 read as showing 26-50 of 80.
              out.print(FROM_INDEX);
              out.write('-');
              out.print(TO_INDEX);
              out.write(' ');
              out.print(bnd.getString("sdp.common.navigation.of"));
              out.write(' ');
              out.print(TOTAL_RECORDS);
              out.write(" </td>\n\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n\t\t\t");
              // TOTAL_RECORDS is parsed as a decimal integer. Zero records draws the disabled
              // first and previous images directly; otherwise the choice falls to IS_FIRST. A
              // non-numeric value throws NumberFormatException, which reaches the page-level
              // catch.
              if (new Integer(TOTAL_RECORDS).intValue() == 0) {
                out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t\t");
              } else {
                out.write("\n\t\t\t");
                if (_jspx_meth_c_choose_0(_jspx_th_component_Record_0, _jspx_page_context))
                  return;
                out.write(" \n\t\t\t");
              }
              out.write("\n\t\t\t");
              // The next and last controls depend only on IS_LAST, including when there are zero
              // records.
              if (_jspx_meth_c_choose_1(_jspx_th_component_Record_0, _jspx_page_context))
                return;
              out.write("\t\n\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n\t        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.navigation.show"));
              // Changing the page-size select runs submitForm, which sets OnSelect to true and
              // submits. A size change therefore posts OnSelect as true, while a paging button
              // posts its initial false.
              out.write("&nbsp;</td>\n\t\t<td align=\"right\" valign=\"middle\" nowrap class=\"fontBlack\"> \n\t\t<div align=\"left\"><input type='hidden' name='OnSelect' value='false'/>\n\t\t<select class=\"formStyle\" style=\"width:50\" name=\"currentOption\" onchange='return submitForm(this.form)'>\n\t\t");
              // Options come from requestScope.OPTIONS_LIST, and the one equal to RANGE_VALUE is
              // marked selected.
              if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context))
                return;
              out.write("\t\t\n\t\t</select></div></td>\n        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp;");
              out.print(bnd.getString("sdp.common.navigation.perpage"));
              // Hidden fields send the paging state back on submit. FORWARD_TO goes through
              // htmlText because it sits in a single-quoted attribute and holds the forward URL
              // with the search string. The count and range strings are printed as they are.
              out.write("</td>\n\t<input type=\"hidden\" name=\"totalRecords\" value=\"");
              out.print(TOTAL_RECORDS);
              out.write("\">\n\t<input type=\"hidden\" name=\"fileName\" value='");
              out.print(htmlText(FORWARD_TO));
              out.write("'>\n\t<input name=\"fromIndex\" type=\"hidden\" value=\"");
              out.print(FROM_INDEX);
              out.write("\">\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
              out.print(TO_INDEX);
              // pageNext, pageEnd, pagePrev and pageStart start empty. An image button's onclick
              // sets one of them to selected before the click submits the form, so the request
              // carries which button was pressed.
              out.write("\">\n\t<input name=\"pageNext\" type=\"hidden\">\n        <input name=\"pageEnd\" type=\"hidden\">\n\t<input name=\"pagePrev\" type=\"hidden\">\n        <input name=\"pageStart\" type=\"hidden\">\n\n</form>\n<script>\nfunction setInitValues(form)\n{\n//\talert('inside setInitValues()');\nform.pageStart.value=\"selected\";\n\n}\nfunction setEndValues(form)\n{\n//\talert('inside setEndValues()');\nform.pageEnd.value=\"selected\";\n\n}\nfunction setPrevValues(form)\n{\n//\talert('inside setPrevValues()');\nform.pagePrev.value=\"selected\";\n\n}\nfunction setNextValues(form)\n{\n//\talert('inside setNextValues()');\nform.pageNext.value=\"selected\";\n\n}\n</script> \n       </tr>\n    </table>\n\n");
              out.write("\n\t\t                        ");
              // After each pass the published values are read again, because the tag may update
              // them before it repeats the body.
              int evalDoAfterBody = _jspx_th_component_Record_0.doAfterBody();
              TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
              FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
              TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
              OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
              IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
              IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
              FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
              // Any result other than EVAL_BODY_AGAIN ends the navigation body.
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // A normal end returns the navigation handler to its pool and the page goes on.
          if (_jspx_th_component_Record_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
          out.write("\n\t\t                        \n\t\t                                \n\t\t\t\t\t\t\t\t\t\t");
          out.write("\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</td>\n                            </tr>\n                          </table>\n                          \n                        </td>\n                      </tr>\n                    </table>\n                    \n                  </td>\n                </tr>\n                <tr> \n                  <td align=\"left\" valign=\"top\">\n                      ");
          //  html:form
          FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
          // Second form, also posting to /GroupResourcesDef and nested in the table tag. It
          // carries the checkbox list, the hidden group name and the create-group button.
          _jspx_th_html_form_1.setPageContext(_jspx_page_context);
          _jspx_th_html_form_1.setParent(_jspx_th_table_table_0);
          _jspx_th_html_form_1.setAction("/GroupResourcesDef");
          int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
          if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n\t\t\t<tr> <td>\n\t<div style=\"width:100%; height:280px; z-index:100; overflow: auto; border:2px solid #ccc\">\n\n\t\t");
              // The asset list is written only when the count is above zero. With zero rows the
              // form still gets the hidden group name and the button.
              if(count>0) {
                out.write("\n\n\t\t");
                // The script include for the list is written each time rows exist, just before the
                // list table.
                out.write("\n\n\n<script src='/scripts/facilities.js' type='text/javascript'></script>\n");
                // fromInventory starts true and turns false only when fromModule equals
                // newRequestForm. The request attribute is consulted only when the parameter is
                // absent. A parameter with any other value keeps true even when the attribute says
                // newRequestForm.
                Boolean fromInventory = true;
                String fromModule1 = request.getParameter("fromModule");
                if(fromModule1 == null)
                  fromModule1 = (String)request.getAttribute("fromModule");
                // The match is exact and case-sensitive, so a differently cased value leaves
                // inventory mode on.
                if(fromModule1 != null && fromModule1.equals("newRequestForm") )
                  fromInventory = false;
                out.write("\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" id=\"RoomDetails\">\n\t<tr class=\"headligreenBg\"> \n\t");
                //  table:columns
                TableIteratorTag _jspx_th_table_columns_0 = (TableIteratorTag) _jspx_tagPool_table_columns.get(TableIteratorTag.class);
                // The columns tag draws the header row. Each header tag inside it names one model
                // column by key and writes that column's heading cell.
                _jspx_th_table_columns_0.setPageContext(_jspx_page_context);
                _jspx_th_table_columns_0.setParent(_jspx_th_html_form_1);
                int _jspx_eval_table_columns_0 = _jspx_th_table_columns_0.doStartTag();
                if (_jspx_eval_table_columns_0 != Tag.SKIP_BODY) {
                  Integer COLUMN_INDEX = null;
                  if (_jspx_eval_table_columns_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_table_columns_0.setBodyContent((BodyContent) out);
                    _jspx_th_table_columns_0.doInitBody();
                  }
                  COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                  do {
                    out.write('\n');
                    out.write('\t');
                    // In inventory mode the first header cell holds a select-all checkbox that
                    // calls selectAllResource on the selectedList boxes. Otherwise it is an empty
                    // cell of the same width. Both branches name the ASSETID column, so the header
                    // row has the same column set either way.
                    if(fromInventory){
                      out.write("\n\n\t\t\t");
                      //  table:header
                      HeaderDataTag _jspx_th_table_header_0 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                      _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_0.setParent(_jspx_th_table_columns_0);
                      _jspx_th_table_header_0.setHeaderName("ASSETID");
                      int _jspx_eval_table_header_0 = _jspx_th_table_header_0.doStartTag();
                      if (_jspx_eval_table_header_0 != Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_header_0 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_header_0.setBodyContent((BodyContent) out);
                          _jspx_th_table_header_0.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t<td width=\"3%\"><input type=\"checkbox\" name=\"checkbox231\" onClick=\"selectAllResource(this.form,'selectedList')\"></td>\n\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_header_0.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        // Pops the buffer pushed above for this header and restores out to the
                        // columns tag's buffer. The condition must match the push condition
                        // exactly.
                        if (_jspx_eval_table_header_0 != Tag.EVAL_BODY_INCLUDE)
                          out = _jspx_page_context.popBody();
                      }
                      if (_jspx_th_table_header_0.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_0);
                      out.write("\t\n\t\t\t");
                    }else{
                      out.write("\n\t\t\t");
                      //  table:header
                      HeaderDataTag _jspx_th_table_header_1 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                      _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                      _jspx_th_table_header_1.setParent(_jspx_th_table_columns_0);
                      _jspx_th_table_header_1.setHeaderName("ASSETID");
                      int _jspx_eval_table_header_1 = _jspx_th_table_header_1.doStartTag();
                      if (_jspx_eval_table_header_1 != Tag.SKIP_BODY) {
                        Object HEADER = null;
                        if (_jspx_eval_table_header_1 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_header_1.setBodyContent((BodyContent) out);
                          _jspx_th_table_header_1.doInitBody();
                        }
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        do {
                          out.write("\n\t\t\t\t<td width=\"3%\"></td>\n\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_header_1.doAfterBody();
                          HEADER = _jspx_page_context.findAttribute("HEADER");
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_header_1 != Tag.EVAL_BODY_INCLUDE)
                          out = _jspx_page_context.popBody();
                      }
                      if (_jspx_th_table_header_1.doEndTag() == Tag.SKIP_PAGE)
                        return;
                      _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_1);
                      out.write("\t\n\t\t\t");
                    }
                    out.write("\n\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_2 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_2.setParent(_jspx_th_table_columns_0);
                    // Asset name header. The remaining headers repeat this pattern with their own
                    // model keys and labels.
                    _jspx_th_table_header_2.setHeaderName("AssetName");
                    int _jspx_eval_table_header_2 = _jspx_th_table_header_2.doStartTag();
                    if (_jspx_eval_table_header_2 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_2 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_2.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_2.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"22%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.assetName"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_2.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_2 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_2.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_2);
                    out.write("\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_3 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_3.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_3.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_3.setHeaderName("ProductName");
                    int _jspx_eval_table_header_3 = _jspx_th_table_header_3.doStartTag();
                    if (_jspx_eval_table_header_3 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_3 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_3.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_3.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.listView.product"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_3.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_3 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_3.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_3);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_4 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_4.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_4.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_4.setHeaderName("AllocatedTo");
                    int _jspx_eval_table_header_4 = _jspx_th_table_header_4.doStartTag();
                    if (_jspx_eval_table_header_4 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_4 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_4.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_4.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.allocatedTo"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_4.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_4 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_4.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_4);
                    out.write("\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_5 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_5.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_5.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_5.setHeaderName("Owner");
                    int _jspx_eval_table_header_5 = _jspx_th_table_header_5.doStartTag();
                    if (_jspx_eval_table_header_5 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_5 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_5.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_5.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.owner"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_5.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_5 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_5.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_5);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_6 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_6.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_6.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_6.setHeaderName("AssetState");
                    int _jspx_eval_table_header_6 = _jspx_th_table_header_6.doStartTag();
                    if (_jspx_eval_table_header_6 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_6 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_6.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_6.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.detailAsset.AssetState"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_6.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_6 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_6.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_6);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_7 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_7.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_7.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_7.setHeaderName("IsLeased");
                    int _jspx_eval_table_header_7 = _jspx_th_table_header_7.doStartTag();
                    if (_jspx_eval_table_header_7 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_7 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_7.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_7.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"9%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.isLeased"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_7.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_7 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_7.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_7);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_8 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_8.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_8.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_8.setHeaderName("LeaseEnd");
                    int _jspx_eval_table_header_8 = _jspx_th_table_header_8.doStartTag();
                    if (_jspx_eval_table_header_8 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_8 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_8.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_8.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"11%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.leaseEnd"));
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_8.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_8 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_8.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_8);
                    out.write("\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_9 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_9.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_9.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_9.setHeaderName("Building");
                    int _jspx_eval_table_header_9 = _jspx_th_table_header_9.doStartTag();
                    if (_jspx_eval_table_header_9 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_9 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_9.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_9.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"11%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        // The building, floor and room labels come from bean:message keys through
                        // helpers, not from the bundle used for the other headers.
                        if (_jspx_meth_bean_message_3(_jspx_th_table_header_9, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_9.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_9 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_9.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_9);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_10 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_10.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_10.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_10.setHeaderName("Floor");
                    int _jspx_eval_table_header_10 = _jspx_th_table_header_10.doStartTag();
                    if (_jspx_eval_table_header_10 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_10 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_10.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_10.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"11%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        if (_jspx_meth_bean_message_4(_jspx_th_table_header_10, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_10.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_10 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_10.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_10);
                    out.write("\t\n\t\t\t");
                    //  table:header
                    HeaderDataTag _jspx_th_table_header_11 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                    _jspx_th_table_header_11.setPageContext(_jspx_page_context);
                    _jspx_th_table_header_11.setParent(_jspx_th_table_columns_0);
                    _jspx_th_table_header_11.setHeaderName("Room");
                    int _jspx_eval_table_header_11 = _jspx_th_table_header_11.doStartTag();
                    if (_jspx_eval_table_header_11 != Tag.SKIP_BODY) {
                      Object HEADER = null;
                      if (_jspx_eval_table_header_11 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_header_11.setBodyContent((BodyContent) out);
                        _jspx_th_table_header_11.doInitBody();
                      }
                      HEADER = _jspx_page_context.findAttribute("HEADER");
                      do {
                        out.write("\n\t\t\t\t<td width=\"11%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                        if (_jspx_meth_bean_message_5(_jspx_th_table_header_11, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t");
                        int evalDoAfterBody = _jspx_th_table_header_11.doAfterBody();
                        HEADER = _jspx_page_context.findAttribute("HEADER");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_header_11 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_header_11.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_11);
                    out.write("\t\n\n\t");
                    int evalDoAfterBody = _jspx_th_table_columns_0.doAfterBody();
                    COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_table_columns_0 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_table_columns_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_0);
                out.write("\n\t\t</tr>\n\t");
                //  table:rows
                RowTag _jspx_th_table_rows_0 = (RowTag) _jspx_tagPool_table_rows.get(RowTag.class);
                // The rows tag is nested in the second form. Its body runs for the model's rows
                // and reads ROW_INDEX and the row's DATA_PROPERTIES, which the tag makes
                // available.
                _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                _jspx_th_table_rows_0.setParent(_jspx_th_html_form_1);
                int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                if (_jspx_eval_table_rows_0 != Tag.SKIP_BODY) {
                  Integer ROW_INDEX = null;
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_table_rows_0.setBodyContent((BodyContent) out);
                    _jspx_th_table_rows_0.doInitBody();
                  }
                  ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                  do {
                    out.write('\n');
                    out.write('\t');
                    out.write('\t');
                    // ROW_INDEX is read from page scope and unboxed, so the rows tag must set it
                    // there. rowClass alternates: row 0 gets row0, row 1 gets row1 and row 2 gets
                    // row0 again, which gives striped rows.
                    Integer rowIndexObj = (Integer)pageContext.getAttribute("ROW_INDEX");
                    int rowIndex = rowIndexObj.intValue();
                    int rowClass = rowIndex % 2;
                    // DATA_PROPERTIES holds the current row's values keyed by column name, and a
                    // missing key yields null. Building, room and floor are read here for the
                    // cells at the end of the row.
                    String building=(String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Building");
                    String room= (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Room");
                    String floor= (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Floor");
                    // The class name is the word row followed by 0 or 1.
                    out.write("\n\t\t<tr class=\"row");
                    out.print(rowClass);
                    out.write("\"> \n\t\t\t");
                    //  table:columns
                    TableIteratorTag _jspx_th_table_columns_1 = (TableIteratorTag) _jspx_tagPool_table_columns.get(TableIteratorTag.class);
                    _jspx_th_table_columns_1.setPageContext(_jspx_page_context);
                    _jspx_th_table_columns_1.setParent(_jspx_th_table_rows_0);
                    int _jspx_eval_table_columns_1 = _jspx_th_table_columns_1.doStartTag();
                    if (_jspx_eval_table_columns_1 != Tag.SKIP_BODY) {
                      Integer COLUMN_INDEX = null;
                      if (_jspx_eval_table_columns_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_columns_1.setBodyContent((BodyContent) out);
                        _jspx_th_table_columns_1.doInitBody();
                      }
                      COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      do {
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_0 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        // The ASSETID cell is a Struts multibox bound to selectedList with the
                        // asset id as its value. Its box comes out checked when the form bean's
                        // selectedList already holds that id, and submitting posts the checked ids
                        // under selectedList.
                        _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_0.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_0.setColumnName("ASSETID");
                        int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
                        if (_jspx_eval_table_cell_0 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_0.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_0.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td>");
                            //  html:multibox
                            MultiboxTag _jspx_th_html_multibox_0 = (MultiboxTag) _jspx_tagPool_html_multibox_value_property_nobody.get(MultiboxTag.class);
                            _jspx_th_html_multibox_0.setPageContext(_jspx_page_context);
                            _jspx_th_html_multibox_0.setParent(_jspx_th_table_cell_0);
                            _jspx_th_html_multibox_0.setProperty("selectedList");
                            // VALUE is the cell value published for ASSETID. Its string form, for
                            // example 42, is the value compared with the selectedList entries.
                            _jspx_th_html_multibox_0.setValue(VALUE.toString());
                            _jspx_th_html_multibox_0.doStartTag();
                            if (_jspx_th_html_multibox_0.doEndTag() == Tag.SKIP_PAGE)
                              return;
                            _jspx_tagPool_html_multibox_value_property_nobody.reuse(_jspx_th_html_multibox_0);
                            out.write(" </td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_0.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_0 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_0.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_0);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_1 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_1.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_1.setColumnName("AssetName");
                        int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                        if (_jspx_eval_table_cell_1 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_1.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_1.doInitBody();
                          }
                          // VALUE is the AssetName cell here, but this body reads the id and name
                          // directly from the row's properties.
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t");
                            // The link text falls back to the asset id when the name is null,
                            // empty or the literal text null. Example: an unnamed asset with id 42
                            // shows 42. assetID must be a Long in DATA_PROPERTIES.
                            Long assetID = (Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ASSETID");
                            String value = (String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("AssetName");
                            if(value == null || value.equals("") || value.equals("null"))
                              value = assetID.toString();
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;\n");
                            // A Move request attribute gives a SearchResourceMove link. Otherwise
                            // a user permitted for ViewInventoryWS in inventory mode gets an
                            // AssetDef link, and outside inventory mode the name becomes a
                            // fillResourceValues script link. An inventory-mode user without that
                            // permission falls through all three branches, and the cell gets
                            // neither name nor link. The id is a Long and prints as digits, so it
                            // is written unescaped.
                            String move=null;
                            if(request.getAttribute("Move")!=null){
                              move = request.getAttribute("Move").toString();
                              System.out.println("move inside AssetInclude.jspf::::::::::::::::::"+move);
                            }
                            if(move!=null){
                              System.out.println("move::::::::::::::"+move);
                              out.write("\t\t<a href=\"SearchResourceMove.do?TYPE=search2&assetID=");
                              out.print(assetID);
                              out.write("\" class=\"FontBlackLink\">");
                              out.print(htmlText(value));
                              out.write("</a></td>\n");
                            }
                            else if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS") && fromInventory){
                              out.write("\n                                        <a href=\"AssetDef.do?assetID=");
                              out.print(assetID);
                              out.write("\" class=\"FontBlackLink\">");
                              out.print(htmlText(value));
                              out.write("</a></td>\n");
                            }else if(!fromInventory){
                              out.write("\n\t\t\t<a href=\"#\" onClick=\"fillResourceValues('");
                              out.print(assetID);
                              out.write('\'');
                              out.write(',');
                              out.write('\'');
                              // The name lands in a JavaScript string inside an onClick attribute,
                              // so it is escaped twice, and in this order. jsText makes it a valid
                              // script literal. htmlText then protects the attribute, because the
                              // browser decodes the attribute before it runs the script. For
                              // O'Neil, jsText gives O\'Neil and htmlText turns that into
                              // O\&#39;Neil. The attribute decodes back to O\'Neil, and the script
                              // sees O'Neil. In the other order the decoded apostrophe would end
                              // the literal early.
                              out.print(htmlText(jsText(value)));
                              out.write("')\" class=\"FontBlackLink\">");
                              // The visible link text is plain element content and needs only HTML
                              // escaping.
                              out.print(htmlText(value));
                              out.write("</a></td>\n");
                            }
                            out.write("\n\n                                        \n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_1.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_1.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_1);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_2 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_2.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_2.setColumnName("ProductName");
                        int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
                        if (_jspx_eval_table_cell_2 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_2.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_2.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            // The product name comes from the cell value through c:out, which
                            // escapes XML characters by default.
                            if (_jspx_meth_c_out_1(_jspx_th_table_cell_2, _jspx_page_context))
                              return;
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_2.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_2 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_2.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_2);
                        out.write("\n\t\t\t\t");

                // The owner, department and workstation values from the row feed the allocation
                // choice below. A missing key gives null, which that choice treats as unset.
                String user=(String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Owner");
                String dept=(String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("DepartmentName");
                String ws=(String)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Workstation");
                // The IsLeased column is read into assetId as a Long. An asset counts as leased
                // when both that value and LeaseEnd are non-null, whatever the IsLeased value is.
                // LeaseEnd is then formatted with the pattern yyyy-MM-dd; otherwise the date cell
                // shows a dash.
                Long assetId=(Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("IsLeased");
                Long leaseExpiry = (Long)((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("LeaseEnd");
                boolean isLeased = false;
                String leaseExpiryStr = "-";
                if(assetId != null && leaseExpiry != null)
                {
                    isLeased = true ;
                    leaseExpiryStr = DateTime.longdateToString(leaseExpiry.longValue(),"yyyy-MM-dd");
                }
                
                // A workstation is applied first, then a user overrides it, and without a user a
                // department does. Example: workstation and department set with no user gives
                // Department and the department name. Workstation alone gives Workstation and its
                // name, and nothing set gives Not Allocated and None.
                String allocatedTo="Not Allocated";
                String owner = "None";
                if(ws != null){
                owner = ws;
                allocatedTo="Workstation";
                }
                if(user != null){
                    owner = user;
                    allocatedTo="User";
                }else if(dept != null){
                    owner = dept;
                    allocatedTo="Department";
                }

                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_3 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_3.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_3.setColumnName("AllocatedTo");
                        int _jspx_eval_table_cell_3 = _jspx_th_table_cell_3.doStartTag();
                        if (_jspx_eval_table_cell_3 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_3.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_3.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            // allocatedTo is one of the four fixed words set above, so it is
                            // printed without escaping.
                            out.print(allocatedTo);
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_3.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_3 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_3.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_3);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_4 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_4.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_4.setColumnName("Owner");
                        int _jspx_eval_table_cell_4 = _jspx_th_table_cell_4.doStartTag();
                        if (_jspx_eval_table_cell_4 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_4.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_4.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            // The owner comes from row data, so it is escaped before it goes into
                            // the cell.
                            out.print(htmlText(owner));
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_4.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_4 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_4.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_4);
                        out.write("\n\t\t\t\t");

                String assetState = (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("AssetState");
		System.out.println("assetStatessssssssss "+assetState);

                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_5 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_5.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_5.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_5.setColumnName("AssetState");
                        int _jspx_eval_table_cell_5 = _jspx_th_table_cell_5.doStartTag();
                        if (_jspx_eval_table_cell_5 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_5 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_5.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_5.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            out.print(htmlText(assetState));
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_5.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_5 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_5.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_5);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_6 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_6.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_6.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_6.setColumnName("IsLeased");
                        int _jspx_eval_table_cell_6 = _jspx_th_table_cell_6.doStartTag();
                        if (_jspx_eval_table_cell_6 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_6 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_6.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_6.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;\n                                         ");
                            // Yes and No are literal English text, not bundle lookups.
                            if(isLeased){
                              out.write("\n                                              Yes\n                                            ");
                            }else{
                              out.write("\n                                              No\n                                             ");
                            }
                            out.write("\n                                         </td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_6.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_6 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_6.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_6);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_7 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_7.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_7.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_7.setColumnName("LeaseEnd");
                        int _jspx_eval_table_cell_7 = _jspx_th_table_cell_7.doStartTag();
                        if (_jspx_eval_table_cell_7 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_7 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_7.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_7.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            out.print(leaseExpiryStr);
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_7.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_7 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_7.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_7);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_8 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_8.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_8.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_8.setColumnName("Building");
                        int _jspx_eval_table_cell_8 = _jspx_th_table_cell_8.doStartTag();
                        if (_jspx_eval_table_cell_8 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_8 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_8.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_8.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            // Building, floor and room are row text, so each is escaped before
                            // output.
                            out.print(htmlText(building));
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_8.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_8 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_8.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_8);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_9 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_9.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_9.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_9.setColumnName("Floor");
                        int _jspx_eval_table_cell_9 = _jspx_th_table_cell_9.doStartTag();
                        if (_jspx_eval_table_cell_9 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_9 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_9.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_9.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            out.print(htmlText(floor));
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_9.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_9 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_9.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_9);
                        out.write("\n\t\t\t\t");
                        //  table:cell
                        CellDataTag _jspx_th_table_cell_10 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                        _jspx_th_table_cell_10.setPageContext(_jspx_page_context);
                        _jspx_th_table_cell_10.setParent(_jspx_th_table_columns_1);
                        _jspx_th_table_cell_10.setColumnName("Room");
                        int _jspx_eval_table_cell_10 = _jspx_th_table_cell_10.doStartTag();
                        if (_jspx_eval_table_cell_10 != Tag.SKIP_BODY) {
                          Object VALUE = null;
                          if (_jspx_eval_table_cell_10 != Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_table_cell_10.setBodyContent((BodyContent) out);
                            _jspx_th_table_cell_10.doInitBody();
                          }
                          VALUE = _jspx_page_context.findAttribute("VALUE");
                          do {
                            out.write("\n\t\t\t\t\t<td nowrap height=\"18\" class=\"fontBlack\">&nbsp;");
                            out.print(htmlText(room));
                            out.write("</td>\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_table_cell_10.doAfterBody();
                            VALUE = _jspx_page_context.findAttribute("VALUE");
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                              break;
                          } while (true);
                          if (_jspx_eval_table_cell_10 != Tag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                        }
                        if (_jspx_th_table_cell_10.doEndTag() == Tag.SKIP_PAGE)
                          return;
                        _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_10);
                        out.write("\n\t\t\t\t\n\t\t\t");
                        // End of one pass over this row's cells. The columns tag decides whether
                        // to repeat.
                        int evalDoAfterBody = _jspx_th_table_columns_1.doAfterBody();
                        COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                          break;
                      } while (true);
                      if (_jspx_eval_table_columns_1 != Tag.EVAL_BODY_INCLUDE)
                        out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_table_columns_1.doEndTag() == Tag.SKIP_PAGE)
                      return;
                    _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_1);
                    out.write("\n\t\t</tr>\n\t");
                    // The body moves on to the next row unless the rows tag reports no more.
                    int evalDoAfterBody = _jspx_th_table_rows_0.doAfterBody();
                    ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_table_rows_0 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_table_rows_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                // The rows handler returns to its pool after the last row.
                _jspx_tagPool_table_rows.reuse(_jspx_th_table_rows_0);
                out.write("\n</table>\n\n");
                out.write('\n');
                out.write('\t');
                out.write('\t');
              }
              out.write("\n\n\n\t\t");
              // The hidden groupName repeats the form bean's group name inside the second form.
              // Pressing the create button therefore posts that name together with the checked
              // selectedList values.
              if (_jspx_meth_html_hidden_0(_jspx_th_html_form_1, _jspx_page_context))
                return;
              out.write("\n\n\n           </div>\n\t\t<td><tr>\n  <tr> \n          <td align=\"center\" valign=\"middle\"  height=\"40\" background=\"/images/wo_view_bg.gif\" class=\"filter\" >\n\t");
              //  html:submit
              SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
              // The create-group button named createGroup has a localized title through titleKey
              // and its label from the bundle. Its onclick returns validateFieldValues, which
              // returns true, so a click submits.
              _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
              _jspx_th_html_submit_1.setParent(_jspx_th_html_form_1);
              _jspx_th_html_submit_1.setProperty("createGroup");
              _jspx_th_html_submit_1.setStyleClass("formStylebutton");
              _jspx_th_html_submit_1.setStyle("width:100");
              _jspx_th_html_submit_1.setTitleKey("sdp.inventory.detailAsset.bulkAddButtonTitle");
              _jspx_th_html_submit_1.setOnclick("return validateFieldValues(this.form)");
              int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
              if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
                  _jspx_th_html_submit_1.doInitBody();
                }
                // The label text goes into the button's body buffer when one was pushed, and the
                // submit tag uses its body as the button label.
                do {
                  out.print(bnd.getString("sdp.inventory.group.addgroup"));
                  int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // Pops only when a buffer was pushed for this button, keeping pushes and pops
                // balanced.
                if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE)
                return;
              _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
              out.write("\n\t\n\t</td>\n  </tr>\n\t</table>\n       ");
              int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
          out.write("\n                    ");
          // End of a table body pass. The table values are read again before the tag decides
          // whether to repeat.
          int evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
          RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
          START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
          END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
          COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
          ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
          USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
          ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Restores the writer that was active before the table tag pushed its buffer. The closing
        // markup below then goes to the response.
        if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE)
          out = _jspx_page_context.popBody();
      }
      // SKIP_PAGE from the table end tag stops the page before the closing markup is written.
      if (_jspx_th_table_table_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
      out.write("\n\t\t   <!--/logic:present-->\n                    \n                    <!--Start List View-->\n                    <!--End List View-->\n\t\t\n\t\t</td>\n\t\t</tr>\n\n\t\t</table>\n\t\n\t</td>\n        </tr>\n\n\n      </table></td>\n  </tr>\n</table>\n\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException means a tag stopped the page on purpose, so it is dropped. For other
      // errors, out is restored to the top-level writer because it may still point at a tag
      // buffer. Whatever is still in the 8192-character buffer is discarded, and the error goes to
      // the page context's handler. Output already flushed past that buffer has reached the
      // client.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Also runs after the early returns, so the page context goes back to the factory whichever
      // way the method ends.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized search-error text into the open alert string. Like the other helpers it
   * returns true when the end tag returns SKIP_PAGE and then skips reuse; false means rendering
   * goes on.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.MergeReq.jsSearchErr");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the localized confirmation prefix for validateMergeForm. The script appends the
   * selected id and a question mark to it.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("sdp.requests.MergeReq.jsSelect");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Renders the group name text input bound to the form bean property groupName, 200 wide in the
   * form style. Its parent is the first form, whose bean supplies the initial value.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("groupName");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:200");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Renders the search input bound to searchString, with the same style and width as the group
   * name field.
   */
  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_1.setProperty("searchString");
    _jspx_th_html_text_1.setStyleClass("formStyle");
    _jspx_th_html_text_1.setStyle("width:200");
    int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
    return false;
  }

  /**
   * The search button is named search, and its onclick returns check(), so the browser cancels the
   * submit when check() returns false. Its body is the localized label from a nested message tag,
   * written into a pushed buffer when the tag asks for one. A true result from that nested helper
   * is passed straight up.
   */
  private boolean _jspx_meth_html_submit_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_title_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_submit_0.setProperty("search");
    _jspx_th_html_submit_0.setStyleClass("formStylebutton");
    _jspx_th_html_submit_0.setOnclick("return check()");
    _jspx_th_html_submit_0.setTitleKey("sdp.requests.MergeReq.searchTitle");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
        _jspx_th_html_submit_0.doInitBody();
      }
      do {
        if (_jspx_meth_bean_message_2(_jspx_th_html_submit_0, _jspx_page_context))
          return true;
        int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_submit_title_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
    return false;
  }

  /**
   * Label for the search button, written into the submit tag's body.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_2.setKey("sdp.requests.MergeReq.search");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Draws the first and previous controls when there are records. c:choose renders the first child
   * whose test holds and otherwise the otherwise child. IS_FIRST true gives disabled images; false
   * gives clickable image inputs.
   */
  private boolean _jspx_meth_c_choose_0(JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent((Tag) _jspx_th_component_Record_0);
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n        \t\t");
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n                            ");
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n                        ");
        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * The EL evaluator resolves the ${IS_FIRST} test from the scoped attributes. When it is true,
   * the two disabled grey images are drawn.
   */
  private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);
    _jspx_th_c_when_0.setTest("${IS_FIRST}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\t\t\n                            ");
        int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Clickable image inputs. Clicking submits the form after onclick marks pageStart or pagePrev as
   * selected.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag) _jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' alt='First Page' name='first' src='images/pagenav_first.gif' align='middle' onclick=\"setInitValues(this.form);\"></td>\n\t\t\t\t<td><input type='image' alt='Back' name='previous' src='images/pagenav_previous.gif' align='middle' onclick=\"setPrevValues(this.form);\"></td>\n\t\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  /**
   * Same pattern for the next and last controls, keyed on IS_LAST.
   */
  private boolean _jspx_meth_c_choose_1(JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:choose
    ChooseTag _jspx_th_c_choose_1 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((Tag) _jspx_th_component_Record_0);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n                            ");
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n                            ");
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write('\n');
        out.write('\t');
        out.write('\t');
        int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
    return false;
  }

  /**
   * IS_LAST true draws the disabled next and last images.
   */
  private boolean _jspx_meth_c_when_1(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:when
    WhenTag _jspx_th_c_when_1 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((Tag) _jspx_th_c_choose_1);
    _jspx_th_c_when_1.setTest("${IS_LAST}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last page\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t    ");
        int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
    return false;
  }

  /**
   * Image inputs that mark pageNext or pageEnd as selected before the form submits.
   */
  private boolean _jspx_meth_c_otherwise_1(JspTag _jspx_th_c_choose_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((Tag) _jspx_th_c_choose_1);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><input type='image' alt='next_enabled' name='next' src='images/pagenav_next.gif' align='middle' onclick=\"setNextValues(this.form);\"></td>\n\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' alt='last_enabled' name='last' src='images/pagenav_lastpage.gif' align='middle' onclick=\"setEndValues(this.form);\"></td>\n\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * Writes one option for each entry of requestScope.OPTIONS_LIST, with the entry in the var
   * value. ForEachTag takes part in try-catch-finally handling, so errors go to doCatch and
   * doFinally runs. The handler returns to its pool in the finally block even when this method
   * returns true.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag _jspx_th_component_Record_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:forEach
    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag) _jspx_tagPool_c_forEach_var_items.get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag) _jspx_th_component_Record_0);
    _jspx_th_c_forEach_0.setVar("value");
    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");
    // A single-element array lets nested helpers change the count of pushed bodies by reference,
    // and the catch pops that many. The nested c:if and c:out helpers here leave it at zero.
    int[] _jspx_push_body_count_c_forEach_0 = new int[] { 0 };
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<option ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n\t\t\t</option>\n\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
    } catch (Throwable _jspx_exception) {
      // Pops the bodies left open by nested tags and restores out before doCatch runs.
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      // doFinally runs after a normal end, an early return or an exception alike.
      _jspx_th_c_forEach_0.doFinally();
      // Reuse sits in the finally block, unlike in the other helpers, so this handler goes back to
      // the pool whichever way the method leaves.
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes selected inside the option tag when the current value equals requestScope.RANGE_VALUE.
   * EL equality coerces types, so a string 25 matches a number 25.
   */
  private boolean _jspx_meth_c_if_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:if
    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * The option text comes from ${value} and is escaped by c:out by default.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_forEach_0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) _jspx_th_c_forEach_0);
    _jspx_th_c_out_0.setValue("${value}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Header label for the Building column, written inside that header's body.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_table_header_9, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_table_header_9);
    _jspx_th_bean_message_3.setKey("sdp.space.detailBuilding.buildingName");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Header label for the Floor column, written inside that header's body.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_table_header_10, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_table_header_10);
    _jspx_th_bean_message_4.setKey("sdp.space.detailFloor.floorName");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Header label for the Room column, written inside that header's body.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_table_header_11, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_table_header_11);
    _jspx_th_bean_message_5.setKey("sdp.space.detailRoom.roomName");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the current cell's VALUE for the ProductName column, escaped by c:out.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_table_cell_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) _jspx_th_table_cell_2);
    _jspx_th_c_out_1.setValue("${VALUE}");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Hidden input named groupName that holds the form bean's current group name, nested in the
   * second form.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_html_hidden_0.setProperty("groupName");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Escapes the five characters that matter in HTML text and in attribute values quoted with
   * either ' or ". String.valueOf turns a null argument into the four letters null, so a missing
   * column shows that word. The buffer starts 16 characters longer than the input and grows if
   * more escapes are needed. Example: a<b becomes a&lt;b.
   */
  private static String htmlText(Object o) {
    String s = String.valueOf(o);
    StringBuffer sb = new StringBuffer(s.length() + 16);
    // Each character is copied one at a time. The five special ones are replaced and every other
    // character passes through unchanged, control characters included.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // &#39; is a numeric reference, which HTML 4 reads even though it has no named entity for
        // the apostrophe.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Escapes a string for a JavaScript literal in single or double quotes. Backslash is doubled so
   * the escapes added here cannot merge with input text, and quotes get a backslash. CR and LF
   * become \r and \n because a literal cannot span lines, and angle brackets become \x3c and \x3e
   * so no closing script tag can appear. A null input returns null, which htmlText then turns into
   * the text null. Example: a"b\c becomes a\"b\\c.
   */
  private static String jsText(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
