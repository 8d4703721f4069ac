/*
 * Renders a popup in which a user holding the MergeRequests permission picks a request to merge
 * into the one whose id arrives in the ToId request attribute. Users without that permission get
 * only a refusal heading. _jspService writes the head, then a search-and-view form posting to
 * /MergeRequest, then a table bound to the MergeModel data source with a paging bar and one row
 * per candidate. Each tag handler comes from a per-page pool that _jspInit fills and _jspDestroy
 * releases. Each private helper renders one tag and returns true when the page must stop.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.webclient.components.increments.RecordsNavigationTag;
import com.adventnet.webclient.components.table.CellDataTag;
import com.adventnet.webclient.components.table.HeaderDataTag;
import com.adventnet.webclient.components.table.RowTag;
import com.adventnet.webclient.components.table.TableIteratorTag;
import com.adventnet.webclient.components.table.TableModelTag;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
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
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.json.JSONObject;

/**
 * Servlet for the merge-request popup, run through the JSP runtime base class. Its only
 * per-instance state is the set of tag handler pools, which request threads share; everything else
 * that a request needs is held in locals of _jspService or in the page, request and session
 * scopes.
 */
public final class MergeRequest_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments whose text is included in this page; getDependants reports them so the
   * container can tell when any of them changes. It is filled once in the static initializer and
   * never modified afterwards.
   */
  private static Vector jspDependants;
  static {
    // The initial capacity of 3 matches the three paths added just below.
    jspDependants = new Vector(3);
    jspDependants.add("/jsp/SDPIncludes.jspf");
    jspDependants.add("/common/HTMLDoctype.jspf");
    jspDependants.add("/workorder/../admin/NavigateByAdminRecords.jspf");
  }

  /**
   * Each pool hands out handlers of one tag class configured with one fixed set of attributes; the
   * field name spells out the tag prefix, tag name and attribute names. A handler is taken with
   * get, set up, run, and returned with reuse, so no two requests use one handler at the same
   * time.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_value_title_styleClass_property_onclick_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onchange;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_table_columns;
  private TagHandlerPool _jspx_tagPool_table_header_headerName;
  private TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private TagHandlerPool _jspx_tagPool_table_cell_columnName;

  public java.util.Map<String, Long> getDependants() {
    // Converts the dependant list into a map keyed by path with -1L for every value. The merge
    // function (a, b) -> a keeps the first entry if a path ever appeared twice, so toMap never
    // throws on duplicate keys. A null list maps to a null result.
    return jspDependants == null ? null : ((java.util.List<?>) jspDependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates each pool from the servlet config; this must run before the first _jspService call,
   * since every tag render starts with get on one of these pools and would fail on a null field.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_value_title_styleClass_property_onclick_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_forEach_var_items = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool, which releases the handlers it still holds; after this no request may use
   * the pools again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_submit_value_title_styleClass_property_onclick_nobody.release();
    _jspx_tagPool_html_select_styleClass_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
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
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
  }

  /**
   * Writes the whole page in one pass. Setup obtains the page context, then the head, then either
   * the merge UI or the refusal text, then the closing tags. Any early return caused by a tag
   * asking to skip the rest of the page still passes through the finally block that releases the
   * page context.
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
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type with its UTF-8 charset is set before the page context and its writer are
      // created, so the writer encodes output as UTF-8. The page context is created with a
      // session, an 8192-character buffer and autoflush on.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!DOCTYPE html>\n<html>\n<head>\n");
// The fromPage request attribute only chooses which meta tag goes into the head: a charset
// declaration when it is present, a compatibility-mode header when it is absent.
if(request.getAttribute("fromPage") != null){
    out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
}else{
    out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
}
out.write('\n');
out.write("\n\n\n\n\n\n\n");

// Bundle resolved for this request and used for the JavaScript alert and confirm texts, the search
// button and the pager titles; it is built once and used throughout the page.
SDResourceBundle bnd = new SDResourceBundle(request);

out.write('\n');
 // The build number is appended as a query string to each stylesheet and script URL, for example
 // "/style/style.css?" followed by the build number, so each build gives the browser distinct URLs
 // for the same files.
 String buildNum = SDDataManager.getInstance().getBuildNumber();
 SDAuthorizationUtil.getInstance();

out.write('\n');


// The theme is chosen from the session userType and the portal ID. Only a Requester with a
// non-null portal ID gets a portal theme: portal ID 5 yields "/custom/style/themes_5.css" and the
// grey image sheet; anyone else keeps the default theme and image sheet.
String sdUserType = (String)session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
if("Requester".equals(sdUserType) && sessionPortalID != null ){
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

ServiceDeskUtil.getInstance().getDidNumber();

// The portal object is printed bare into the script, so its string form becomes a JavaScript
// object literal assigned to scp_obj.
out.write("\n<script>var scp_obj = ");
out.print(scp_Object);
out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(defaultThemeLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(scpimagesLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

	// The module flag is written inside single quotes, so client script sees the string 'true' or
	// 'false' rather than a boolean.
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";
	// Any locale whose language, trimmed and compared without case, is "zh" gets the Chinese
	// stylesheet; every other locale, and a null locale, keeps style.css.
	if (loc!= null && loc.getLanguage().trim().equalsIgnoreCase("zh"))
	{
		cssLink = "/style/style_zh.css";
	}
	// Marks in request scope that the stylesheets have been written for this request.
	request.setAttribute("CSS_SET","true");
	

out.write("\n<script>var isPortalEnabled = '");
out.print(isPortalEnabled);
out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
out.print(cssLink);
out.write('?');
out.print(buildNum);
out.write("\"/>\n<script type=\"text/javascript\" src=\"");
out.print(request.getContextPath());
out.write("/scripts/IncludeSDPScripts.js?");
out.print(buildNum);
// The inline script declares htmlArea, isFusion and include_config with defaults only when they
// are not already defined, so the includeSDPScripts call that follows always receives defined
// arguments, together with the context path and the locale string.
out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
out.print(request.getContextPath());
out.write("', htmlArea, isFusion,include_config, '");
out.print(loc.toString());
out.write("');\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n<title>");
out.print(SDDataManager.getInstance().getProductName(request));
// check() blocks the search submit when the text box is null, empty or a lone "/", shows the
// localized alert and puts focus back in the box; it returns true otherwise, letting the submit go
// ahead.
out.write("</title> \n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction check()\n{\n\tvar str = document.MergeRequestForm.searchText.value;\n\tif(str == null || str == \"\" || str ==\"/\")\n\t{\n\t\talert(\"");
out.print(bnd.getString("sdp.requests.MergeReq.jsSearchErr"));
out.write("\");\n\t\tdocument.MergeRequestForm.searchText.focus();\n\t\treturn false;\n\t}\n\treturn true;\n}\n\n\n\nfunction validateMergeForm(selectId, toId)\n{\n\tif(confirmSubmit(\"");
out.print(bnd.getString("sdp.requests.MergeReq.jsSelect"));
// validateMergeForm asks for confirmation, then sends the window that opened this popup to the
// merge action and closes the popup. For selectId 12 and toId 7 the opener loads
// '/WorkOrder.do?woMode=mergeAsThdReq&orgReqID=12&woID=7'. On cancel nothing happens.
out.write("  \"+selectId+\" ?\"))\n\t{\n\t\ttop.window.opener.location.assign('/WorkOrder.do?woMode=mergeAsThdReq&orgReqID='+selectId+'&woID='+toId+'');\n\t\twindow.close();\n\t}\n}\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n");

String operation= (String) request.getAttribute("Operation");
SDAuthorizationUtil sdAuthUtil = SDAuthorizationUtil.getInstance();
// Everything up to the matching else is rendered only when the permission check passes; otherwise
// the body holds just the refusal heading.
if(sdAuthUtil.isUserPermitted(request, "MergeRequests")){

out.write("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t\n  <tr> \n    <td align=\"left\" valign=\"middle\" class=\"tableHead\">");
// Each helper returns true only when its tag's end asked to skip the rest of the page; the service
// method then returns at once, and the finally block still releases the page context.
if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
out.write("</td>\n  </tr>\n  <tr> \n    <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr> \n          <td align=\"left\" valign=\"top\" class=\"filter\">\n          \n          <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          ");
    //  html:form
    FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
    // A null parent marks this form as a top-level tag; nested tags below name it as their parent
    // so they can find the enclosing form.
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/MergeRequest");
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    // The body is written once; the loop repeats only if the form tag's doAfterBody returns
    // EVAL_BODY_AGAIN.
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n              <tr> \n                <td width=\"10\" align=\"left\" valign=\"middle\" > <img src=\"/images/filterstart.gif\" width=\"5\" height=\"14\" hspace=\"3\" vspace=\"0\"> \n                </td>\n                <td align=\"left\" nowrap=\"nowrap\" > ");
        if (_jspx_meth_bean_message_1(_jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("</td>\n                \n                <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
        if (_jspx_meth_html_text_0(_jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("\n                ");
        //  html:hidden
        HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
        _jspx_th_html_hidden_0.setProperty("mergeId");
        // The hidden mergeId field carries the target request id from the ToId request attribute;
        // the cast requires that attribute to be a String or absent.
        _jspx_th_html_hidden_0.setValue((String) request.getAttribute("ToId"));
        int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
        if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
        out.write("\n                </td>\n                <td>\n                ");
        //  html:submit
        SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_value_title_styleClass_property_onclick_nobody.get(SubmitTag.class);
        _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
        _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
        _jspx_th_html_submit_0.setProperty("search");
        _jspx_th_html_submit_0.setStyleClass("formStylebutton");
        // Because onclick returns the result of check(), an empty or "/" search text cancels the
        // submission before it leaves the browser.
        _jspx_th_html_submit_0.setOnclick("return check()");
        _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.requests.MergeReq.searchTitle"));
        _jspx_th_html_submit_0.setValue(bnd.getString("sdp.requests.MergeReq.search"));
        int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
        if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_submit_value_title_styleClass_property_onclick_nobody.reuse(_jspx_th_html_submit_0);
        out.write("\n                </td>\n                <td><img src=\"/images/separator.gif\" width=\"8\" height=\"20\" hspace=\"5\"></td>\n                <td align=\"left\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
        if (_jspx_meth_bean_message_2(_jspx_th_html_form_0, _jspx_page_context))
          return;
        out.write("</td>\n                <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
        //  html:select
        SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_onchange.get(SelectTag.class);
        _jspx_th_html_select_0.setPageContext(_jspx_page_context);
        _jspx_th_html_select_0.setParent(_jspx_th_html_form_0);
        _jspx_th_html_select_0.setProperty("viewType");
        _jspx_th_html_select_0.setStyleClass("mlselect");
        // Changing the view submits the enclosing form at once, so the view list reloads without a
        // separate button.
        _jspx_th_html_select_0.setOnchange("this.form.submit();");
        int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
        if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
          // When the tag asks for a buffered body, out is swapped for a BodyContent so the option
          // markup is captured by the tag; the matching popBody below must run to restore the page
          // writer.
          if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_html_select_0.setBodyContent((BodyContent) out);
            _jspx_th_html_select_0.doInitBody();
          }
          do {
            out.write("\n                ");
            // ViewList must be present in request scope as a LinkedHashMap of view key to display
            // text; options are written in the map's insertion order. Without the attribute,
            // entrySet would throw a NullPointerException.
            LinkedHashMap viewList = (LinkedHashMap) request.getAttribute("ViewList");
Set optionsSet = viewList.entrySet();
 for (Iterator iterator = optionsSet.iterator(); iterator.hasNext();) {
Map.Entry entry = (Map.Entry) iterator.next();
String viewN = (String) entry.getKey();
String viewDisp = (String) entry.getValue();

            out.write("\n\t\t\t\t");
            //  html:option
            OptionTag _jspx_th_html_option_0 = (OptionTag) _jspx_tagPool_html_option_value.get(OptionTag.class);
            _jspx_th_html_option_0.setPageContext(_jspx_page_context);
            _jspx_th_html_option_0.setParent(_jspx_th_html_select_0);
            // The key becomes the option value and the display text its body, written below; a
            // handler is taken from the pool and returned on every pass of the loop, one per map
            // entry.
            _jspx_th_html_option_0.setValue(viewN);
            int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
            if (_jspx_eval_html_option_0 != Tag.SKIP_BODY) {
              if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_option_0.setBodyContent((BodyContent) out);
                _jspx_th_html_option_0.doInitBody();
              }
              do {
                out.print(viewDisp);
                int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
              // Restores the outer writer only if a body buffer was pushed above, keeping pushBody
              // and popBody balanced.
              if (_jspx_eval_html_option_0 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
            }
            if (_jspx_th_html_option_0.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
            out.write(" \n\t\t\t\t");
 } 
            out.write("\n                ");
            int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE)
            out = _jspx_page_context.popBody();
        }
        // The select's end tag writes the closing markup; a SKIP_PAGE result ends the page here,
        // before the handler is returned to its pool.
        if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_select_styleClass_property_onchange.reuse(_jspx_th_html_select_0);
        out.write("\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\n              </tr>\n              ");
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
out.write("\n            </table>\n            \n            </td>\n        </tr>\n        <tr> \n          <td align=\"left\" valign=\"top\" style=\"border-top:2px solid #444; border-bottom:2px solid #444; \"><div style=\"width:100%; height:300px; z-index:100; overflow: auto; border:2px solid #ccc\">\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                \n                <tr> \n                  <td height=\"30\" align=\"left\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr align=\"left\" valign=\"middle\"> \n                        <td width=\"45%\" class=\"fontBlackBold\" style=\"font-size:11px; padding-left:5px \">\n                        ");
// The view title from request scope is printed as it stands into the header cell.
out.print( request.getAttribute("ViewTitle"));
out.write("  \n                        </td>\n                        <td width=\"1%\"><img src=\"/images/separator.gif\" width=\"8\" height=\"20\"></td>\n                        <td width=\"54%\" align=\"right\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\"> \n                              <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" >\n                              ");
    //  table:table
    TableModelTag _jspx_th_table_table_0 = (TableModelTag) _jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
    _jspx_th_table_table_0.setPageContext(_jspx_page_context);
    _jspx_th_table_table_0.setParent(null);
    // The table tag reads the model stored under the name MergeModel and exposes paging and size
    // values through page attributes, which are read just below.
    _jspx_th_table_table_0.setDataSource("MergeModel");
    int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
    if (_jspx_eval_table_table_0 != Tag.SKIP_BODY) {
      Long RECORDS_COUNT = null;
      Long START_INDEX = null;
      Long END_INDEX = null;
      Integer COLUMN_COUNT = null;
      Integer ROW_COUNT = null;
      String USER_VAR = null;
      String ORIGINAL_VAR = null;
      if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_table_table_0.setBodyContent((BodyContent) out);
        _jspx_th_table_table_0.doInitBody();
      }
      // These variables are read once after the tag starts and read again after every doAfterBody
      // further down, so each pass of the body sees the tag's current values.
      RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
      START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
      END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
      COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
      ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
      USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
      ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
      do {
        out.write("\n\t\t\t\t\t\t\t\t");
        // Copies the record count from page scope into request scope as rec_count, where other
        // code can read it.
        request.setAttribute("rec_count", (Long)pageContext.getAttribute("RECORDS_COUNT"));
        out.write("\n\t\t\t\t\t\t\t\t");
         String ids = (String) request.getAttribute("ToId");
         String selType = (String) request.getAttribute("SelectType");
         // Builds the link that paging returns to; for ToId "7" and SelectType "open" it becomes
         // "/MergeRequest.do?woID=7&select=open". A missing attribute is concatenated as the text
         // "null".
         String forwardToStr = "/MergeRequest.do?woID="+ids+"&select="+selType; 
        out.write("\n                \n\t\t\t\t\t\t\t\t");
        //  component:Record
        RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag) _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.get(RecordsNavigationTag.class);
        _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
        _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);
        // The navigation tag takes the total and the current range from the table tag, the name of
        // the page-size options list, and the return link; it exposes formatted values such as
        // TOTAL_RECORDS and the IS_FIRST and IS_LAST flags read below.
        _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);
        _jspx_th_component_Record_0.setFromIndex(START_INDEX);
        _jspx_th_component_Record_0.setToIndex(END_INDEX);
        _jspx_th_component_Record_0.setOptionsList("optionsList");
        _jspx_th_component_Record_0.setForwardTo(forwardToStr);
        int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
        if (_jspx_eval_component_Record_0 != Tag.SKIP_BODY) {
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
            // submitForm sets the hidden OnSelect field to "true" before submitting, so the
            // page-size select can be told apart from the arrow buttons when the navigator handles
            // the form.
            out.write("<script>\nfunction submitForm(form)\n{\n\tform.OnSelect.value = \"true\";\n\tform.submit();\n}\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\"> \n");

// The navigator action ends in .do unless the request carries no userType attribute, in which case
// .sd is used; this check reads request scope, while the theme choice above reads the session.
String navigatorString = "NavigateByAdminRecords.do";

	if(request.getAttribute("userType")==null)
	{
		navigatorString = "NavigateByAdminRecords.sd";
	}

            out.write("\n<form name='recordIncrements' action='");
            out.print(navigatorString);
            out.write("' method='get'>\n        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\"> ");
            out.print(bnd.getString("sdp.common.navigation.showing"));
            out.write(' ');
            out.print(FROM_INDEX);
            out.write("-&nbsp;");
            out.print(TO_INDEX);
            out.write(' ');
            out.print(bnd.getString("sdp.common.navigation.of"));
            out.write(' ');
            out.print(TOTAL_RECORDS);
            out.write(" </td>\n\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n\t\t\t");
 // The total is parsed from the tag's string value, so a non-numeric value throws
 // NumberFormatException. With zero records the first and previous arrows are always drawn
 // disabled; otherwise the choose below decides from IS_FIRST.
 int total=new Integer(TOTAL_RECORDS).intValue();
			    	if(total==0) { 
			         
            out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" title='");
            out.print(bnd.getString("sdp.reports.customReport.firstpage"));
            out.write("' width=\"24\" height=\"18\" border=\"0\"></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" title='");
            out.print(bnd.getString("sdp.reports.customReport.previouspage"));
            out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t\t");
 }
						else {	
					 	
            out.write("\n\t\t\t");
            //  c:choose
            ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
            _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
            _jspx_th_c_choose_0.setParent(_jspx_th_component_Record_0);
            int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
            if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
              do {
                out.write("\n        \t\t");
                //  c:when
                WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
                _jspx_th_c_when_0.setPageContext(_jspx_page_context);
                _jspx_th_c_when_0.setParent(_jspx_th_c_choose_0);
                // On the first page the first and previous arrows are inert images; on any other
                // page they are image inputs named first and previous, which submit the
                // recordIncrements form with first.x or previous.x coordinates so the navigator
                // knows which one was pressed.
                _jspx_th_c_when_0.setTest("${IS_FIRST}");
                int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
                if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" title='");
                    out.print(bnd.getString("sdp.reports.customReport.firstpage"));
                    out.write("' width=\"24\" height=\"18\" border=\"0\"></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" title='");
                    out.print(bnd.getString("sdp.reports.customReport.previouspage"));
                    out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n                            ");
                    int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
                out.write("\n                            ");
                //  c:otherwise
                OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
                _jspx_th_c_otherwise_0.setParent(_jspx_th_c_choose_0);
                int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
                if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' title='");
                    out.print(bnd.getString("sdp.reports.customReport.firstpage"));
                    out.write("' name='first' src='images/pagenav_first.gif' align='middle'></td>\n\t\t\t\t<td><input type='image' title='");
                    out.print(bnd.getString("sdp.reports.customReport.previouspage"));
                    out.write("' name='previous' src='images/pagenav_previous.gif' align='middle'></td>\n                                ");
                    int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
                out.write("\n                        ");
                int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
            out.write(" \n\t\t\t");
 } 
            out.write("\n\t\t\t");
            //  c:choose
            ChooseTag _jspx_th_c_choose_1 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
            _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
            _jspx_th_c_choose_1.setParent(_jspx_th_component_Record_0);
            int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
            if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
              do {
                out.write("\n                            ");
                //  c:when
                WhenTag _jspx_th_c_when_1 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
                _jspx_th_c_when_1.setPageContext(_jspx_page_context);
                _jspx_th_c_when_1.setParent(_jspx_th_c_choose_1);
                // Unlike the first/previous pair, this choice is not wrapped in the zero-total
                // check; next and last are disabled exactly when IS_LAST is true.
                _jspx_th_c_when_1.setTest("${IS_LAST}");
                int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
                if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" title='");
                    out.print(bnd.getString("sdp.reports.customReport.nextpage"));
                    out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" title='");
                    out.print(bnd.getString("sdp.reports.customReport.lastpage"));
                    out.write("' width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n                            ");
                    int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
                out.write("\n                            ");
                //  c:otherwise
                OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
                _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
                _jspx_th_c_otherwise_1.setParent(_jspx_th_c_choose_1);
                int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
                if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n\t\t\t\t<td><input type='image' title='");
                    out.print(bnd.getString("sdp.reports.customReport.nextpage"));
                    out.write("' name='next' src='images/pagenav_next.gif' align='middle'></td>\n\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' title='");
                    out.print(bnd.getString("sdp.reports.customReport.lastpage"));
                    out.write("' name='last' src='images/pagenav_lastpage.gif' align='middle'></td>\n                           ");
                    int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
                out.write('\n');
                out.write('\t');
                out.write('\t');
                int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            }
            if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
            out.write("\t\n\t\t<td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n\t        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.common.navigation.show"));
            out.write(" </td>\n\t\t<td align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\"> \n\t\t<div align=\"left\"><input type='hidden' name='OnSelect' value='false'/>\n\t\t<select class=\"formStyle\" style=\"width:50px;\" name=\"currentOption\" onchange='return submitForm(this.form)'>\n\t\t");
            // Fills the page-size select from the options list in request scope; the option equal
            // to RANGE_VALUE is marked selected.
            if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context))
              return;
            out.write("\t\t\n\t\t</select></div></td>\n        <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
            out.print(bnd.getString("sdp.common.navigation.perpage"));
            // These hidden fields send the total, the return link and the current range back to
            // the navigator. The return link is HTML-escaped because it sits in a single-quoted
            // attribute; "...woID=7&select=open" is written with &amp;, which the browser decodes
            // back to &.
            out.write("</td>\n\t<input type=\"hidden\" name=\"totalRecords\" value=\"");
            out.print(TOTAL_RECORDS);
            out.write("\">\n\t<input type=\"hidden\" name=\"fileName\" value='");
            out.print(escapeHtml(FORWARD_TO));
            out.write("'>\n\t<input name=\"fromIndex\" type=\"hidden\" value=\"");
            out.print(FROM_INDEX);
            out.write("\">\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
            out.print(TO_INDEX);
            out.write("\">\n</form> \n       </tr>\n    </table>\n\n");
            out.write("\n\t\t                        ");
            int evalDoAfterBody = _jspx_th_component_Record_0.doAfterBody();
            // Values are read again after doAfterBody so that a repeated pass would render the
            // tag's updated range and flags.
            TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
            FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
            TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
            OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
            IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
            IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
            FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        // A SKIP_PAGE result ends the page before the navigation handler goes back to its pool.
        if (_jspx_th_component_Record_0.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
        out.write("\n\t\t                        \n\t\t                                \n\t\t\t\t\t\t\t\t\t\t");
        out.write("\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</td>\n                            </tr>\n                          </table>\n                          \n                        </td>\n                      </tr>\n                    </table>\n                    \n                  </td>\n                </tr>\n                <tr> \n                  <td align=\"left\" valign=\"top\">\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n                      <tr class=\"ColumnHead\"> \n                      ");
        //  html:form
        FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
        _jspx_th_html_form_1.setPageContext(_jspx_page_context);
        _jspx_th_html_form_1.setParent(_jspx_th_table_table_0);
        // The second form wraps the column headers and rows and carries its own hidden mergeId
        // with the same ToId value read into ids above.
        _jspx_th_html_form_1.setAction("/MergeRequest1");
        int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
        if (_jspx_eval_html_form_1 != Tag.SKIP_BODY) {
          do {
            out.write("\n                      ");
            //  html:hidden
            HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
            _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
            _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_1);
            _jspx_th_html_hidden_1.setProperty("mergeId");
            _jspx_th_html_hidden_1.setValue(ids);
            int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
            if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE)
              return;
            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
            out.write("\n                        ");
            //  table:columns
            TableIteratorTag _jspx_th_table_columns_0 = (TableIteratorTag) _jspx_tagPool_table_columns.get(TableIteratorTag.class);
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
                out.write("\n                        \t");
                //  table:header
                HeaderDataTag _jspx_th_table_header_0 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                _jspx_th_table_header_0.setParent(_jspx_th_table_columns_0);
                // The USER_ID column header is only a 20-pixel spacer cell above the merge icons.
                _jspx_th_table_header_0.setHeaderName("USER_ID");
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
                    out.write("\n\t\t\t\t\t\t\t\t<td width=\"2%\">\n\t\t\t\t\t\t\t\t\t<img width=\"20\" height=\"1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_table_header_0.doAfterBody();
                    HEADER = _jspx_page_context.findAttribute("HEADER");
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                  if (_jspx_eval_table_header_0 != Tag.EVAL_BODY_INCLUDE)
                    out = _jspx_page_context.popBody();
                }
                if (_jspx_th_table_header_0.doEndTag() == Tag.SKIP_PAGE)
                  return;
                _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_0);
                out.write("\n\t\t\t\t\t\t\t");
                //  table:header
                HeaderDataTag _jspx_th_table_header_1 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                _jspx_th_table_header_1.setParent(_jspx_th_table_columns_0);
                _jspx_th_table_header_1.setHeaderName("RequestID");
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
                    out.write("\n\t\t\t\t\t\t\t\t<td width=\"6%\" height=\"20\" class=\"fontBlackBold\">");
                    if (_jspx_meth_bean_message_3(_jspx_th_table_header_1, _jspx_page_context))
                      return;
                    out.write("</td>\n\t\t\t\t\t\t\t");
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
                out.write("\n\t\t\t\t\t\t\t");
                //  table:header
                HeaderDataTag _jspx_th_table_header_2 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                _jspx_th_table_header_2.setParent(_jspx_th_table_columns_0);
                _jspx_th_table_header_2.setHeaderName("Title");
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
                    out.write("\n\t\t\t\t\t\t\t\t<td width=\"45%\" height=\"20\" class=\"fontBlackBold\">");
                    if (_jspx_meth_bean_message_4(_jspx_th_table_header_2, _jspx_page_context))
                      return;
                    out.write("</td>\n\t\t\t\t\t\t\t");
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
                out.write("\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t");
                //  table:header
                HeaderDataTag _jspx_th_table_header_3 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                _jspx_th_table_header_3.setPageContext(_jspx_page_context);
                _jspx_th_table_header_3.setParent(_jspx_th_table_columns_0);
                _jspx_th_table_header_3.setHeaderName("Owner");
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
                    out.write("\n\t\t\t\t\t\t\t\t<td width=\"27%\" height=\"20\" class=\"fontBlackBold\">");
                    if (_jspx_meth_bean_message_5(_jspx_th_table_header_3, _jspx_page_context))
                      return;
                    out.write("</td>\n\t\t\t\t\t\t\t");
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
                out.write("\n\t\t\t\t\t\t\t");
                //  table:header
                HeaderDataTag _jspx_th_table_header_4 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                _jspx_th_table_header_4.setPageContext(_jspx_page_context);
                _jspx_th_table_header_4.setParent(_jspx_th_table_columns_0);
                _jspx_th_table_header_4.setHeaderName("Requester");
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
                    out.write("\n\t\t\t\t\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackBold\">");
                    if (_jspx_meth_bean_message_6(_jspx_th_table_header_4, _jspx_page_context))
                      return;
                    out.write("</td>\n\t\t\t\t\t\t\t");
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
                out.write("\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t");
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
            out.write("\n                      </tr>\n                      \n                      ");
            // Long.equals compares by value, so a count of 0 shows the no-requests message in a
            // row spanning six columns and skips the row loop; RECORDS_COUNT must be non-null here
            // or the call throws.
            if (RECORDS_COUNT.equals( new Long(0) )) { 
                        
            out.write("\n\t\t\t\t\t\t  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t\t\t\t\t\t    <tr> \n                              <td height=\"0\" colspan=\"6\" align=\"center\" nowrap=\"nowrap\" class=\"fontBlack\"><br>");
            if (_jspx_meth_bean_message_7(_jspx_th_html_form_1, _jspx_page_context))
              return;
            out.write(" \n                              </td>\n                            </tr>\n                          </table>\n\t\t\t\t\t  ");
             } else { 
                     
            out.write("\n                      \n                      ");
            //  table:rows
            RowTag _jspx_th_table_rows_0 = (RowTag) _jspx_tagPool_table_rows_originalValuesRequired.get(RowTag.class);
            _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
            _jspx_th_table_rows_0.setParent(_jspx_th_html_form_1);
            // Rows are requested without their original values; each row exposes ROW_INDEX and a
            // DATA_PROPERTIES bag in page scope, both read just below.
            _jspx_th_table_rows_0.setOriginalValuesRequired("false");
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
                out.write("\n\t\t\t\t\t\t\t\t");
                         // Rows alternate styles by index parity: row index 3 gives 3 % 2 = 1 and
                         // the class "row1n".
                         Integer ri = (Integer)pageContext.getAttribute("ROW_INDEX");
                         int rowIndex = ri.intValue();
                         int r = (rowIndex) % 2;
                         String className = "row" + r + "n";
                        					String loginName = (String) session.getAttribute("loginName");
       // ISREAD must be present in DATA_PROPERTIES as a Boolean, since it is unboxed directly.
       // Owner may be missing.
       boolean isRead = ((Boolean) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("ISREAD")).booleanValue();
		String owner = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Owner");
		String sty ="rowHiliten";
		// A row is drawn in the bold variant when it has no owner, or when its owner is the
		// logged-in user and ISREAD is false; row index 2 owned by the viewer and unread gets
		// "row0b" instead of "row0n".
		if(owner == null || (owner != null && owner.equals(loginName) && !isRead))
		{
			className = "row" + r + "b";
			sty ="rowHiliteb";
		}
         // The request id as a Long; it feeds the merge link, the print link and the tooltip.
         Long tempValue = (Long) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("WOID"); 
                out.write("\n\t\t\t\t\t\t\t\t\t\t");
 
				// Missing description and title become empty strings and a missing category
				// becomes "-", so the tooltip never prints "null" for them.
				String desc = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("DESCRIPTION");
				if(desc == null)
				{
					desc = "";
				}
				String cat = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Category");
				if(cat == null){ cat ="-"; }
				String origTitle = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES")).get("Title");
				if(origTitle == null)
				{
					origTitle = "";
				}
				// The tooltip is built with entity-encoded bold and line-break tags plus the
				// localized labels for request id, category, title and description, then passed
				// through the StringUtil trimming helper with a limit of 500.
				String dispTitle = "&lt;b&gt;"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.requestid")+" :&lt;/b&gt; " + tempValue +" &lt;br&gt;";
				dispTitle += "&lt;b&gt;"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category")+" :&lt;/b&gt; " + cat +" &lt;br&gt;";
				dispTitle += "&lt;b&gt;"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title")+" :&lt;/b&gt; ";
				String title = null;
				// The link text is the title passed through the same helper with a limit of 30,
				// while the tooltip keeps the full title.
				title = StringUtil.getInstance().getUnHTMLTrimmedString(origTitle,30);
				dispTitle = dispTitle + origTitle;
				dispTitle += " &lt;br&gt;";
				dispTitle += "&lt;b&gt;"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc")+" :&lt;/b&gt; ";
				dispTitle += desc;
				dispTitle += " &lt;br&gt;";
				dispTitle = StringUtil.getInstance().getUnHTMLTrimmedString(dispTitle, 500);
				// After trimming, double quotes and angle brackets are replaced with entities so
				// the text stays inside the double-quoted title attribute it is printed into; the
				// three replaceAll patterns are single literal characters.
				dispTitle = dispTitle.replaceAll("\"", "&quot;");
				dispTitle = dispTitle.replaceAll("<", "&lt;");
				dispTitle = dispTitle.replaceAll(">", "&gt;");

                out.write("\n\n\n\t\t\t\t\t\t\t<tr class=\"");
                out.print(className);
                out.write("\">\n\n\t\t\t\t\t\t\t\t");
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
                    out.write("\n\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_0 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_0.setParent(_jspx_th_table_columns_1);
                    _jspx_th_table_cell_0.setColumnName("USER_ID");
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
                        // The merge icon cell calls validateMergeForm with this row's id as the
                        // request to merge and the page's target id as the destination.
                        out.write("\n\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"mergeicon\">  <a href=\"javascript:validateMergeForm('");
                        out.print( tempValue);
                        out.write("', '");
                        out.print(escapeJsString(ids));
                        out.write("')\"  title='");
                        out.print(bnd.getString("sdp.requests.merge.title"));
                        out.write("'></a></td>\n\t\t\t\t\t\t\t\t\t");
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
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_1 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_1.setParent(_jspx_th_table_columns_1);
                    _jspx_th_table_cell_1.setColumnName("RequestID");
                    int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                    if (_jspx_eval_table_cell_1 != Tag.SKIP_BODY) {
                      Object VALUE = null;
                      if (_jspx_eval_table_cell_1 != Tag.EVAL_BODY_INCLUDE) {
                        out = _jspx_page_context.pushBody();
                        _jspx_th_table_cell_1.setBodyContent((BodyContent) out);
                        _jspx_th_table_cell_1.doInitBody();
                      }
                      VALUE = _jspx_page_context.findAttribute("VALUE");
                      do {
                        out.write("\n\t\t\t\t\t\t\t\t\t<td>");
                        // The request id cell prints the current column VALUE through c:out.
                        if (_jspx_meth_c_out_1(_jspx_th_table_cell_1, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t");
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
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_2 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_2.setParent(_jspx_th_table_columns_1);
                    _jspx_th_table_cell_2.setColumnName("Title");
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
                        out.write("\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                        out.print(className);
                        // The title links to the print view of the row's request, with
                        // From=MergeRequest, and shows the escaped short title.
                        out.write("\">\n\t\t\t\t\t\t\t\t<a href=\"WorkOrder.do?woMode=printWO&From=MergeRequest&woID=");
                        out.print( tempValue);
                        out.write("\" id=\"tooltip\" title=\"");
                        out.print( dispTitle);
                        out.write('"');
                        out.write('>');
                        out.print(escapeHtml(title));
                        out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t");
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
                    out.write("\t\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_3 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_3.setParent(_jspx_th_table_columns_1);
                    _jspx_th_table_cell_3.setColumnName("Owner");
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
                        out.write("\t\n\t\t\t\t\t\t\t\t\t");
                        // An owner that is absent or the literal text "null" is shown as the
                        // localized unassigned label; any other owner prints the column VALUE.
                        if (owner!= null && !owner.equals("null")) {
                        out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        if (_jspx_meth_c_out_2(_jspx_th_table_cell_3, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t");
                        }else { 
                        out.write("\n\t\t\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        if (_jspx_meth_bean_message_8(_jspx_th_table_cell_3, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t\t");
                         } 
                        out.write("\n\t\t\t\t\t\t\t\t\t");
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
                    out.write("\n\t\t\t\t\t\t\t\t\t");
                    //  table:cell
                    CellDataTag _jspx_th_table_cell_4 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                    _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
                    _jspx_th_table_cell_4.setParent(_jspx_th_table_columns_1);
                    _jspx_th_table_cell_4.setColumnName("Requester");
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
                        out.write("\t\n\t\t\t\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"");
                        out.print(className);
                        out.write('"');
                        out.write('>');
                        // The requester cell prints the current column VALUE with the row's style
                        // class.
                        if (_jspx_meth_c_out_3(_jspx_th_table_cell_4, _jspx_page_context))
                          return;
                        out.write("</td>\n\t\t\t\t\t\t\t\t\t");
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
                    out.write("\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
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
                out.write("\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t");
                // ROW_INDEX is read again after each doAfterBody so the next row's striping and
                // data use the new index.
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
            _jspx_tagPool_table_rows_originalValuesRequired.reuse(_jspx_th_table_rows_0);
            out.write("\n\t\t\t\t\t\t\t");
             } 
            out.write("\n\t\t\t\t\t\t\t<input name=\"mergeButton\" type=\"hidden\" value=\"");
            // The target id is written again as a hidden mergeButton field; escapeHtml turns a
            // missing attribute into the text "null".
            out.print(escapeHtml(request.getAttribute("ToId")));
            out.write("\">\n                    </table>\n                    ");
            int evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_html_form_1.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_1);
        out.write("\n                    ");
        int evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
        // The table values are read again after doAfterBody, matching the reads after doStartTag.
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
      if (_jspx_eval_table_table_0 != Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_table_table_0.doEndTag() == Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
out.write("\n                    \n                    <!--Start List View-->\n                    <!--End List View-->\n                  </td>\n                </tr>\n              </table>\n            </div></td>\n        </tr>\n      </table></td>\n  </tr>\n  <tr> \n    <td height=\"40\" align=\"left\" valign=\"middle\" background=\"/images/wo_view_bg.gif\" class=\"filter\" > \n      <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n        <tr> \n          <td align=\"left\" valign=\"middle\" nowrap=\"nowrap\" style=\"background:url(/images/mergerequest_pointer.gif) 13px 5px no-repeat; padding:1px 20px 1px 30px \" > \n           ");
// The bottom bar shows the choose-description text and a Cancel button that only closes the popup.
if (_jspx_meth_bean_message_9(_jspx_page_context))
        return;
out.write(" </td>\n          <td align=\"left\" valign=\"middle\"  >\n          \n          <td align=\"left\" valign=\"middle\"  ><input name=\"cancelButton\" type=\"button\" class=\"formStylebutton\" value=\"");
if (_jspx_meth_bean_message_10(_jspx_page_context))
        return;
out.write("\"  title=\"");
// The title of the Cancel button uses the same sdp.common.cancel key as its label.
if (_jspx_meth_bean_message_11(_jspx_page_context))
        return;
out.write("\" onClick=\"javascript:window.close()\"></td>\n        </tr>\n      </table>\n      <!--Start list action-->\n      <!--End List Actions-->\n    </td>\n  </tr>\n</table>\n");
 } else { 
// Users without the MergeRequests permission get this fixed English heading in place of the merge
// UI.
out.write("\n\t<h2>You are not authorized to Merge Requests</h2>  ");
out.write(' ');
out.write('\n');
 } 
out.write("\n</body>\n</html>\n<!--$Id$-->\n");
	} catch( Throwable t) {
		// SkipPageException ends the page quietly. Any other throwable goes to the page context's
		// handler after the buffer is cleared, if it is not empty; out is reset to the page writer
		// first because it may still point at a pushed body buffer.
		if (!(t instanceof SkipPageException)){
			out = _jspx_out;
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
		}
	} finally {
		// Runs on every path, including early returns, so the page context is always handed back
		// to the factory.
		if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
	}
}

/**
 * Writes the localized popup title; like every helper here it returns true only when the tag's end
 * asks to skip the page, and the handler is returned to its pool only on the normal path.
 */
private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("sdp.requests.MergeReq.Title");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the label in front of the search box, nested in the search form.
   */
  private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_1.setKey("sdp.requests.MergeReq.searchHead");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the searchText input, nested in the search form; the Struts text tag takes its value
   * from that form's bean property, so a previous search term stays in the box after submit.
   */
  private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_html_text_0.setPageContext(_jspx_page_context);
    _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_0.setProperty("searchText");
    _jspx_th_html_text_0.setStyleClass("formStyle");
    _jspx_th_html_text_0.setStyle("width:200px;");
    int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
    if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
    return false;
  }

  /**
   * Writes the label in front of the view select.
   */
  private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_2.setKey("sdp.common.show");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes one option per entry of OPTIONS_LIST, exposing each entry as value. The one-element
   * array counts body buffers pushed by nested tags, so the catch block can pop exactly that many.
   * The finally block runs doFinally and returns the handler to its pool even when the method
   * returns true from inside the try.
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
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_forEach_0.doFinally();
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes "selected" inside the option tag only when the current value equals RANGE_VALUE in
   * request scope.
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
   * Writes the current page-size value as the option text; JSTL c:out escapes XML characters by
   * default.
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
   * Writes the heading for the request id column.
   */
  private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_table_header_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_table_header_1);
    _jspx_th_bean_message_3.setKey("sdp.requests.MergeReq.id");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the heading for the title column.
   */
  private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_table_header_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((Tag) _jspx_th_table_header_2);
    _jspx_th_bean_message_4.setKey("sdp.requests.common.title");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Writes the heading for the owner column, using the assignTo key.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_table_header_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_table_header_3);
    _jspx_th_bean_message_5.setKey("sdp.requests.MergeReq.assignTo");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the heading for the requester column.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_table_header_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_table_header_4);
    _jspx_th_bean_message_6.setKey("sdp.requests.MergeReq.requester");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Writes the message shown when the table has no records.
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_html_form_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_html_form_1);
    _jspx_th_bean_message_7.setKey("sdp.requests.listview.norequestmessage");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Prints the RequestID cell VALUE with c:out, whose default XML escaping applies.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_table_cell_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) _jspx_th_table_cell_1);
    _jspx_th_c_out_1.setValue("${VALUE}");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Writes the unassigned label for rows without a usable owner.
   */
  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_table_cell_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) _jspx_th_table_cell_3);
    _jspx_th_bean_message_8.setKey("sdp.requests.common.unAssign");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Prints the owner cell VALUE with c:out.
   */
  private boolean _jspx_meth_c_out_2(JspTag _jspx_th_table_cell_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) _jspx_th_table_cell_3);
    _jspx_th_c_out_2.setValue("${VALUE}");
    int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }

  /**
   * Prints the requester cell VALUE with c:out.
   */
  private boolean _jspx_meth_c_out_3(JspTag _jspx_th_table_cell_4, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((Tag) _jspx_th_table_cell_4);
    _jspx_th_c_out_3.setValue("${VALUE}");
    int _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
    return false;
  }

  /**
   * Writes the choose-description text in the bottom bar.
   */
  private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.requests.MergeReq.chooseDesc");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Writes the Cancel button's label.
   */
  private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.common.cancel");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Writes the Cancel button's title, with the same key as its label.
   */
  private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("sdp.common.cancel");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character as
   * is; a null value becomes the text "null". For example a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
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

  private static String escapeJsString(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
}
