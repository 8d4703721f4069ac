/*
 * Serves the setup page that lists request templates inside the admin wizard frame. One request
 * runs through _jspService, which writes the shared header, the search bar, the quick-create menu
 * and the left admin navigation, then the wizard buttons, status messages, a paged template grid
 * and a help card. Output stops early, with a short line of text, when the tabName request
 * attribute is missing or the user may not see the tab. Tag handlers come from pools that _jspInit
 * creates and _jspDestroy releases. The small private methods run nested tags the same way and
 * return true when the page must stop.
 */
package org.apache.jsp.setup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.home.util.LicenseReminderUtil;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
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
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * Servlet for the page. The container calls _jspInit once, _jspService for every request on the
 * same shared instance, and _jspDestroy at unload. For that reason the instance fields hold only
 * the tag pools and an authorization helper, and every value that belongs to a single request
 * stays in local variables inside _jspService.
 */
public final class RequestTemplateListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
  /**
   * Paths of the fragment files the page is assembled from. The static block fills this list once
   * per class load, and getDependants reports it so the container can tell which files the page
   * depends on.
   */
  private static java.util.Vector _jspx_dependants;

  /**
   * Each pool caches handlers for one tag used with one fixed set of attributes, and the field
   * name lists that tag and those attributes. A handler taken with get is handed back with reuse
   * after a normal finish, so later uses in this or another request can take it again. All pools
   * live as long as the servlet instance.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Serves both TableModelTag uses over templateModel: the one that sets up the paging bar and the
   * one that drives the template grid inside the delete form.
   */
  private TagHandlerPool _jspx_tagPool_table_table_dataSource;
  /**
   * Pool for the RecordsNavigationTag, which turns the model's record counts into the figures and
   * first/last flags used by the paging bar above the grid.
   */
  private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_table_columns;
  private TagHandlerPool _jspx_tagPool_table_header_headerName;
  private TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private TagHandlerPool _jspx_tagPool_table_cell_columnName;
  /**
   * The two multibox pools are kept apart because the disabled form sets one more attribute. A row
   * that carries a robo task id takes its checkbox from the disabled pool, and any other row takes
   * it from the plain pool.
   */
  private TagHandlerPool _jspx_tagPool_html_multibox_value_property_disabled_nobody;
  private TagHandlerPool _jspx_tagPool_html_multibox_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Authorization helper fetched once, when the servlet instance is built, and then shared by all
   * requests. _jspService uses it for the page access check and for the tab list, while most other
   * permission checks fetch a helper again through ServiceDeskUtil.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();

  /**
   * Fills the dependant list once per class load. The Vector's initial capacity equals the number
   * of paths added below, twelve, so the list never has to grow.
   */
  static
  {
    _jspx_dependants = new java.util.Vector(12);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../asset/ListViewRange.jspf");
    _jspx_dependants.add("/setup/../admin/NavigateByAdminRecords.jspf");
    _jspx_dependants.add("/setup/../setup/GrayMessageInclude.jspf");
    _jspx_dependants.add("/setup/../setup/RequestTemplateInclude.jspf");
    _jspx_dependants.add("/setup/Helpcard.jspf");
  }

  /**
   * Turns the dependant list into a map from each path to -1L and returns null when the list was
   * never set. The merge function keeps the first mapping, so a path listed twice does not make
   * toMap throw.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per tag form from the servlet config before any request is served.
   * _jspService and the helper methods expect every pool field to be set already, so a field left
   * out here would fail with a NullPointerException the first time its tag is used.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_forEach_var_items = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_multibox_value_property_disabled_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_multibox_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool when the servlet is taken out of service, letting the pooled handlers drop
   * their state. The fields still point at the released pools afterwards, so the page cannot serve
   * requests again until _jspInit has run once more.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_c_forEach_var_items.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_html_multibox_value_property_disabled_nobody.release();
    _jspx_tagPool_html_multibox_value_property_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

    /**
     * Writes the whole page for one request in document order: stylesheets and scripts, the top
     * bar, tabs and search forms, the quick-create layer, the left admin navigation, the wizard
     * buttons, operation messages, the paging bar, the template grid inside a delete form, and the
     * help card. Every early return still passes through the finally block, which hands the page
     * context back to the factory.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        // out and _jspx_out start as the same page writer. out is later swapped for a BodyContent
        // whenever a tag buffers its body, while _jspx_out keeps the page writer so the catch
        // block can clear what is buffered there.
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // The page context must come first: it supplies the session, the application, the
            // config and the buffered writer that every later write goes through.
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the writer is fetched, so the UTF-8 charset applies
            // to everything the page writes.
            response.setContentType("text/html; charset=UTF-8");
            // The arguments ask for a session, an 8192-byte output buffer and autoflush. With no
            // error page URL given, a failure is passed to handlePageException in the catch block.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n\n");

            // Keep the user type cached in the session in step with the current user
            String utype = FDServiceDeskUtil.getInstance().getUserType();
            if (utype != null && !utype.equals((String) session.getAttribute("userType"))) {
                session.setAttribute("userType", utype);
            }
            // When the current user type is unknown the cached value is removed. That later
            // selects the plain common.js and validation.js script set and leaves out the
            // search-target menu, which the present tag only writes while userType is in the
            // session.
            if (utype == null) {
                session.removeAttribute("userType");
            }
            String loginname = (String) request.getAttribute("loginName");
            // Label source for most of the page body. bnd2 and sbnd further down hold the plain
            // ResourceBundle from ResourcesUtil and serve mainly the header, the tab names and the
            // search bar.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // The build number is appended as a query string to script and stylesheet URLs. Each
            // build therefore yields new URLs, and browsers fetch the current files rather than
            // reusing copies cached from an earlier build.
            String buildNum = SDDataManager.getInstance().getBuildNumber();
            ServiceDeskUtil.getSDAuthorizationUtil();
            Locale loc = ResourcesUtil.getInstance().getLocale(request);
            // CSS_SET marks in the request that the base stylesheet link has been written. The
            // flag is set right after writing, so any later code in the same request that tests
            // this flag skips a second copy of the link.
            if (request.getAttribute("CSS_SET") == null) {
                String cssLink = "/style/style.css";
                // Only a language whose trimmed code is zh, in any letter case, switches to the zh
                // stylesheet. A null locale keeps the default style.css.
                if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {
                    cssLink = "/style/style_zh.css";
                }
                out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
                out.print(cssLink);
                out.write('?');
                out.print(buildNum);
                out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
                out.print(buildNum);
                out.write("\"-->\n\t");
                request.setAttribute("CSS_SET", "true");
            }
            String tabNameForCss = (String) request.getAttribute("tabName");
            ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
            // The tab name is compared with localized labels, not keys. The asset stylesheet is
            // therefore added only when tabName holds the label text of the inventory, purchase or
            // contracts tab in the language of this request.
            if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))
                    || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))
                    || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))) {
                out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
            }
            out.write('\n');
            // A session that has a userType gets the full script loader, called with the context
            // path, the build number and the locale string. A session without one gets only the
            // common and validation scripts.
            if (request.getSession().getAttribute("userType") != null) {
                out.write("\n<script type=\"text/javascript\" src=\"");
                out.print(request.getContextPath());
                out.write("/scripts/IncludeSDPScripts.js?");
                out.print(buildNum);
                out.write("\"></script>\n<script>includeSDPScripts('");
                out.print(request.getContextPath());
                out.write("', true, '");
                out.print(buildNum);
                out.write('\'');
                out.write(',');
                out.write('\'');
                out.print(loc.toString());
                out.write("');</script>\n<script>includeScripts('");
                out.print(request.getContextPath());
                out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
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
            String sdUserType = (String) session.getAttribute("userType");
            out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
            String themeName = (String) request.getAttribute("ThemeName");
            System.out.println("--------99-----------" + themeName);
            String hrefValue = "/style/blueskin.css";
            String themeNames = "Blue";
            // The skin stylesheet is written only when a userID is in the session. The themes
            // Green, Blue and Gray map to their own stylesheets, and any other theme name keeps
            // blueskin.css, the value set above.
            if (session.getAttribute("userID") != null) {
                Long userIdForTheme = (Long) session.getAttribute("userID");
                themeNames = FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
                if (themeNames.equals("Green")) {
                    hrefValue = "/style/greenskin.css";
                } else if (themeNames.equals("Blue")) {
                    hrefValue = "/style/blueskin.css";
                } else if (themeNames.equals("Gray")) {
                    hrefValue = "/style/grayskin.css";
                }
                out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
                out.print(hrefValue);
                out.write("\" id=\"themecss\">\n");
            }
            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n\n\n\n<html>\n<head>\n<title>");
            // The window title is the product name from SDDataManager for this request.
            out.print(SDDataManager.getInstance().getProductName(request));
            out.write("</title>\n<link href=\"/style/calendar-win2k-1.css\"  rel=\"stylesheet\" type=\"text/css\">\n<script language=JavaScript src=\"/scripts/SRequestScripts.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script language=JavaScript src=\"/scripts/CategoryDefinition.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script language=JavaScript src=\"/scripts/common.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script language=JavaScript src=\"/scripts/ValidateUserDetails.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script language=JavaScript src=\"/scripts/validation.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\" src=\"/scripts/AdminValidateAction.js?");
            out.print(buildNum);
            // The inline script refers to elements written further down. invokeDelete reads its
            // three prompts from the hidden confirm1, confirm2 and confirm3 divs inside the delete
            // form, and submits the form only when confirmDelete accepts. It passes the field name
            // checkbox, the same property the row multiboxes use.
            out.write("\"></script>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n// array for storing fields that are mandatory\n\tvar mandatoryListArray = new Array();\n\tvar mandatoryArray = new Array();\n\tvar mandatoryListArrayDisp = new Array();\n\tvar mandatoryArrayDisp = new Array();\n\tvar mindex = 0;\n\tvar mlistindex = 0;\n\n\t function validateTemplateForm()\n\t{\n\tvar name = trimAll(document.RequestTemplateForm.tempName.value);\n//\tvar title = trimAll(document.RequestTemplateForm.tempName.value);\n\tif(name==null || name==\"\")\n\t{\n\t\talert(document.getElementById(\"entertemplatename\").value);\n\t\tdocument.RequestTemplateForm.tempName.focus();\n\t\treturn false;\n\t}\n\tdocument.RequestTemplateForm.tempName.value = name;\n\treturn true;\n\t}\n\n\tfunction swapLayerAndSetFocus()\n\t{\n\tonClickSwapLayer('sform','listview');\n\tdocument.RequestTemplateForm.tempName.focus();\n\t}\n\tfunction callMe()\n\t{\n\tvar divToShow = document.RequestTemplateForm.divToShow.value;\n\tif(divToShow!=null && divToShow!=\"\" && divToShow==\"detView\")\n\t{\n\t\tswapLayer('sform','listview'); // No I18N\n");
            out.write("\t}\n\telse\n\t{\n\t\tswapLayer('listview','sform'); // No I18N\n\t}\n\tloadmeadmin();\n\t}\n\n\nfunction invokeDelete(thisForm)\n{\n\tvar confirm1 = document.getElementById(\"confirm1\").innerHTML;\n\tvar confirm2 = document.getElementById(\"confirm2\").innerHTML;\n\tvar confirm3 = document.getElementById(\"confirm3\").innerHTML;\n\tvar it= confirmDelete(thisForm,'checkbox',confirm1,confirm2,confirm3); // No I18N\n\tif(it)\n\t{\n\t\t//return true;\n    thisForm.submit();\n\t}\n\treturn false;\n}\n\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadme();SDP_CreateHTMLArea('HTMLDesc')\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\"><!-- Header Start -->\n\t  ");
            out.write('\n');
            out.write('\n');
            // bnd2 supplies the header labels and the tab names that tabName is compared with in
            // the access checks and the search bar.
            ResourceBundle bnd2 = ResourcesUtil.getInstance().getResourceBundle(request);
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"");
            out.print(request.getContextPath());
            out.write("/scripts/CategoryDefinition.js\"></script>\n<script language=\"Javascript\" src=\"/scripts/Login.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/LocationAjax.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/components/javascript/Dialog.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/facilities.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/SpaceScripts.js\" type=\"text/javascript\"></script>\n<script language=\"Javascript\" src=\"/scripts/insert_image.js\" type=\"text/javascript\"></script>\n\n<script>\nfunction updateUserImage()\n{\n\tNewWindow('UserUpdateImage.do?Type=Update&From=User','addNewItem','350','150','yes','center')\n}\nfunction addUserImage()\n{\n\n\tNewWindow('UserUpdateImage.do?Type=add&From=User','addNewItem','350','235','yes','center')\n}\nfunction signedIn()\n{\n    //alert(\"signed in\");\n    var sso = null;\n    sso = getCookie(\"singlesignon\");\n    if(sso!=null)\n    {\n        var expDate = new Date();\n");
            out.write("        expDate.setTime(expDate.getTime()+(24*60*60*1000*365));\n        var sin=\"true\";\n        document.cookie=\"signedin= \"+ sin +\";expires= \"+((expDate).toGMTString());\n    }\n}\n\nvar css_browser_selector = function() {\n\tvar ua=navigator.userAgent.toLowerCase();\n\tvar is=function(t){ return ua.indexOf(t) != -1; };\n\tvar h=document.getElementsByTagName('html')[0];\n\tvar b=(!(/opera|webtv/i.test(ua))&&/msie (\\d)/.test(ua))?('ie ie'+RegExp.$1):is('gecko/')? 'gecko':is('opera/9')?'opera opera9':/opera (\\d)/.test(ua)?'opera opera'+RegExp.$1:is('konqueror')?'konqueror':is('applewebkit/')?'webkit safari':is('mozilla/')?'gecko':'';\n\tvar os=(is('x11')||is('linux'))?' linux':is('mac')?' mac':is('win')?' win':'';\n\tvar c=b+os+' js';\n\th.className += h.className?' '+c:c;\n}();\n");
            out.write('\n');
            // The CATEGORY_DETAILS application attribute is written inside the script element as
            // it is, so its text runs as script on the page. A missing attribute prints as the
            // text null.
            out.print(application.getAttribute("CATEGORY_DETAILS"));
            out.write("\n\nfunction openGraphWindow(theURL,winName,width,height,parms)\n{\n    var left = Math.floor( (screen.width - width) / 2);\n    var top = Math.floor( (screen.height - height) / 2);\n    var winParms = \"top=\" + top + \",left=\" + left + \",height=\" + height + \",width=\" + width +\",scrollbars=yes\";\n    if (parms) { winParms += \",\" + parms; }\n    window.open(theURL, winName, winParms);\n}\n\n</script>\n");
            out.write('\n');

            Long sdUserId = (Long) session.getAttribute("userID");
            System.out.println("utype in header:::::::::::::" + utype + "  ::::::::role="
                    + session.getAttribute("roleName"));

            // Permission flags are gathered once and reused for the Create link, the quick-create
            // layer and its entries. Each isUserPermitted call checks one named permission for the
            // user of this request.
            boolean isSpace_Enabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
            boolean generaterequest = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateRequests");
            boolean generateschedulerequest = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateScheduleRequests");
            boolean createmove = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateChanges");
            boolean createspace = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateSpace");
            boolean createresource = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateInventoryWS");
            boolean createcontracts = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateContract");
            boolean viewcontracts = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "ViewContract");
            boolean createsolution = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreateSolutions");
            boolean createpurchase = ServiceDeskUtil.getSDAuthorizationUtil()
                    .isUserPermitted(request, "CreatePurchaseOrder");
            boolean createrequestor = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
            boolean createproduct = createresource;
            boolean createvendor = createresource;
            boolean createLink = false;

            // These two flags say whether Space and Solutions are open to requesters. The checks
            // below apply them only to users whose type is not Technician.
            boolean isSpaceEnabled = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
            boolean isKbaseEnabled = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();

            // The Create link needs any one of these seven permissions. The schedule-request and
            // move-request permissions on their own do not show it, even though the quick-create
            // layer has entries for them.
            if (generaterequest || createspace || createresource || createcontracts || createsolution || createpurchase
                    || createrequestor) {
                createLink = true;
            }

            // The opmanager parameter decides further down whether the top header, the tabs and
            // the search bar are written at all.
            String opmanager_header = request.getParameter("opmanager");

            String isFirstLogin = (String) session.getAttribute("isFirstLogin");

            // The domain-info deletion runs only when the session flag is exactly true. Any other
            // value, including TRUE or a stored text null, leaves it alone.
            if (isFirstLogin != null && !isFirstLogin.equalsIgnoreCase("null") && isFirstLogin.equals("true")) {
                FDAssetUtil.getInstance().deleteDomainInfo();
            }

            // tabName must be set by whatever forwarded to this page. Without it the page writes
            // one line of text and stops, so everything below may assume tabName is not null.
            String tabName = (String) request.getAttribute("tabName");
            Long accountID = (Long) session.getAttribute("accountID");
            if (tabName == null) {
                out.println("This page cannot be displayed as the tabName is not set");
                return;
            }
            System.out.println(">>>>>>>>>> +++++ " + request.getAttribute("tabName") + "+++++++++++");
            // Access rule: the page is shown when checkIfAuthorizedPage allows it, or when the
            // request carries a mydetailstab parameter and the tab is the localized My Details
            // label. Otherwise a refusal with a back link ends the output.
            if (!sdAuthUtil.checkIfAuthorizedPage(request) && !(request.getParameter("mydetailstab") != null
                    && tabName.equals(bnd2.getString("sdp.header.mydetails")))) {
                out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                return;
            }

            String spaceHeader = bnd2.getString("sdp.header.space");
            String kbaseHeader = bnd2.getString("sdp.header.solutions");

            // Technicians skip these checks. Any other user type, null included, is refused the
            // Space tab or the Solutions tab when that module is not enabled for requesters.
            if (!"Technician".equals(utype)) {
                if (tabName.equals(spaceHeader) && !isSpaceEnabled) {
                    out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return;
                }
                if (tabName.equals(kbaseHeader) && !isKbaseEnabled) {
                    out.println("<h1> You are not authorized to view this page<h1><br><br><a href=javascript:history.go(-1)>Go Back</a> ");
                    return;
                }
            }

            // Map from tab label to tab URL for this user. Being a TreeMap, it yields the tabs in
            // the sorted order of their labels when the tab row is written.
            TreeMap tabProperty = sdAuthUtil.showTabsForUser(request);

            String opmLoginUrl = null;
            // Looks up the GlobalConfig rows whose CATEGORY is OpMSettings. When the result holds
            // that table the link is built from the stored values; otherwise a locale-specific
            // popup call is used instead.
            Criteria criteria_opm = new Criteria(new Column("GlobalConfig", "CATEGORY"), "OpMSettings", 0);
            DataObject opmDo = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria_opm);
            if (opmDo.containsTable("GlobalConfig")) {
                String opmHost = null;
                String opmPort = null;
                String temp = null;
                String opmProtocol = "http";

                // Each row carries one PARAMETER and PARAMVALUE pair. Unknown parameters are
                // ignored, a later duplicate overwrites an earlier one, and the protocol stays
                // http when no OpMProtocol row exists.
                for (Iterator it = opmDo.getRows("GlobalConfig"); it.hasNext();) {
                    Row row = (Row) it.next();
                    temp = (String) row.get("PARAMETER");
                    if (temp.equals("OpMHost")) {
                        opmHost = (String) row.get("PARAMVALUE");
                    } else if (temp.equals("OpMPort")) {
                        opmPort = (String) row.get("PARAMVALUE");
                    } else if (temp.equals("OpMProtocol")) {
                        opmProtocol = (String) row.get("PARAMVALUE");
                    }
                }
                String PATH = "overview.do";
                opmLoginUrl = opmProtocol + "://" + opmHost + ":" + opmPort + "/" + PATH;
                request.setAttribute("opmLoginUrl", opmLoginUrl);
            } else {
                // Without the settings, opmLoginUrl becomes a JavaScript popup call whose page is
                // picked by locale prefix. zh, ja, fr, es and pt each have their own file, and any
                // other locale, or no locale, uses the default page. Here pt matches every
                // Portuguese locale, unlike the pt_BR test used for the help card.
                Locale locale = ResourcesUtil.getInstance().getLocale(request);
                String localeStr = null;
                if (locale != null) {
                    localeStr = locale.toString();
                }

                if (localeStr != null && localeStr.startsWith("zh")) {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_zh.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("ja")) {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_ja.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("fr")) {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_fr.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("es")) {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_es.html','selectsw','800','600','yes','center')");
                } else if (localeStr != null && localeStr.startsWith("pt")) {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg_pt.html','selectsw','800','600','yes','center')");
                } else {
                    request.setAttribute("opmLoginUrl", "javascript:NewWindow('html/opmanagerMkg.html','selectsw','800','600','yes','center')");
                }
            }

            // A showLogo result of UserDefined switches the header to the custom head logo image.
            // Any other value, null included, keeps the spacer image with id header_logo.
            String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
            // The header block is written when opmanager is absent, empty, or false in any letter
            // case. Any other value skips straight to the quick-create layer and the admin body.
            if (opmanager_header == null || opmanager_header.equalsIgnoreCase("false")
                    || opmanager_header.equalsIgnoreCase("")) {
                out.write("\n\t<input type='hidden' name=\"loggedUserID\" value=\"");
                out.print(session.getAttribute("userID"));
                out.write("\"/>\n\t<input type='hidden' name=\"tabName\" value=\"");
                out.print(tabName);
                out.write("\"/>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"Header\">\n\t  <tr>\n\t\t<td>\n\t\t\t<table id=\"headerTableContianer\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0px 10px\">\n\t\t\t  <tr valign=\"top\">\n\t\t\t\t<td width=\"140px\">\n\t\t\t\t\t<a href=\"/HomePage.do\">\n\t\t\t\t\t");
                if (logo != null && logo.equals("UserDefined")) {
                    out.write("\n\t\t\t\t\t<img src=\"/custom/customimages/Custom_HeadLogo.gif\" style=\"height:56px; position:relative; top:2px; width:132px\"  border=\"0\"></img>\n\t\t\t\t\t");
                } else {
                    out.write("\n\t\t\t\t\t<img id=\"header_logo\" src=\"images/spacer.gif\" border=\"0\" width=\"140\" height=\"56\" />\n\t\t\t\t\t");
                }
                out.write("\n\t\t\t\t\t</a>\n\t\t\t\t\t\t\t\n\t\t\t\t</td>\n\t\t\t\t<td align=\"right\" style=\"padding-left:10px;\">\n\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"890\" align=\"right\">\n  \t\t\t\t<tr><td>\n\t\t\t\t<!-- Header top strips start -->\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"right\">\n\t\t\t\t<tr>\n\t\t\t\t\t");
                // License strip: only for Technicians whose reminder isShown returns true. The
                // license types F and T also switch on the quote links, and the expiry notice
                // appears when the days value is below LicenseDate.
                boolean showPurchaceQuoate = false;
                if (utype != null && "Technician".equals(utype)) {
                    Long userID = (Long) session.getAttribute("userID");
                    boolean isallow = LicenseReminderUtil.getInstance().isShown(userID);
                    if (isallow) {
                        Hashtable licenceHt = LicenseReminderUtil.getInstance().getDetails();
                        String license_Type = (String) licenceHt.get("LicenseType");
                        if (license_Type.equalsIgnoreCase("F") || license_Type.equalsIgnoreCase("T")) {
                            showPurchaceQuoate = true;
                        }
                        System.out.println("@@@@@@@licenceHt=" + licenceHt);
                        Integer LSD = (Integer) licenceHt.get("LicenseDate");
                        Integer d = (Integer) licenceHt.get("days");

                        // Example: days 10 with LicenseDate 15 shows the strip with 10 days. Days
                        // 15 with LicenseDate 15 shows nothing, because the test is strictly less
                        // than.
                        if (d.intValue() < LSD.intValue()) {
                            out.write("\n\t\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<span class='licenseExpiryStrip'> ");
                            out.print(bnd.getString("fd.home.licensealert"));
                            out.write("  <span class=\"warning\"> ");
                            out.print(d);
                            out.write(' ');
                            out.print(bnd.getString("sdp.home.days"));
                            out.write("</span> ");
                            out.print(bnd.getString("fd.home.fordetails"));
                            out.write(" <a href='javascript:void(0)' onClick='showDialog(document.getElementById(\"licenseExpiry\").innerHTML, \"closeButton=no,position=relative,width=450\")'><u>");
                            out.print(bnd.getString("sdp.common.click"));
                            out.write("</u></a> </span>\n\t\t\t\t\t<div  id=\"licenseExpiry\" class='hide'>\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\" class=\"sendBox\">\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td valign=\"middle\" id=\"topbg\">\n\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t<td><b>");
                            out.print(bnd.getString("sdp.home.attention"));
                            out.write("!</b></td>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"right\"><a href=\"javascript:void(0)\" onClick=\"closeDialog()\" ><b>[X]</b></a></td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td height=\"30\" align=\"center\" valign=\"bottom\" class=\"fontNormal\">\n\t\t\t\t\t\t\t\t\t");
                            // Message tag pattern used throughout the page: take a handler from
                            // its pool, give it the page context, parent and attributes, then run
                            // doStartTag and doEndTag. An end result of SKIP_PAGE (5) stops the
                            // page at once without returning the handler; any other result sends
                            // it back to the pool with reuse.
                            MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
                            _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
                            _jspx_th_bean_message_0.setParent(null);
                            _jspx_th_bean_message_0.setKey("sdp.home.expirein");
                            // arg0 fills the first placeholder of the sdp.home.expirein message
                            // with the product name.
                            _jspx_th_bean_message_0.setArg0(SDDataManager.getInstance().getProductName(request));
                            _jspx_th_bean_message_0.doStartTag();
                            if (_jspx_th_bean_message_0.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_0);
                            out.write(" <span class=\"warning\"> ");
                            out.print(d);
                            out.write(' ');
                            out.print(bnd.getString("sdp.home.days"));
                            out.write("</span>\n\t\t\t\t\t\t\t\t\t");
                            out.print(bnd.getString("sdp.home.unlessDo"));
                            out.write("\n\t\t\t\t\t\t\t\t\t<b>");
                            out.print(licenceHt.get("date"));
                            out.write("</b><br>\n\t\t\t\t\t\t\t\t\t<br>\n\t\t\t\t\t\t\t\t\t");
                            // Rebranded builds leave out the sales contact line, while the link
                            // that opens the license registration window stays in both cases.
                            if (!SDDataManager.getInstance().isRebranded()) {
                                out.print(bnd.getString("sdp.home.toPurchase"));
                                out.write(" <a href=\"mailto:sales@vendor.example\">sales@vendor.example</a> ");
                            }
                            out.write("\n\t\t\t\t\t\t\t\t\t");
                            out.print(bnd.getString("sdp.home.toApply"));
                            out.write(" <a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\" >");
                            out.print(bnd.getString("sdp.home.click"));
                            out.write("</a>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</div>\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t\t");
                        }
                    }
                }
                // Shown only to Technicians whose license type is F or T. The two links open the
                // quote page and the store page in new windows.
                if (showPurchaceQuoate) {
                    out.write("\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t<b><a href=\"http://www.vendor.example/products/facilities-desk/get-quote.html?fdtrialversion\" target=\"_blank\" class=\"quoteLink\" title=\"");
                    out.print(bnd2.getString("sdp.requests.history.clickhere"));
                    out.write(',');
                    out.write(' ');
                    out.print(bnd2.getString("sdp.header.pricequote"));
                    out.write('"');
                    out.write('>');
                    out.print(bnd2.getString("sdp.header.getquote"));
                    out.write("</a> &nbsp;|&nbsp; <a href=\"http://www.vendor.example/products/facilities-desk/store.html?fdtrialversion\" target=\"_blank\" title=\"");
                    out.print(bnd2.getString("sdp.header.pricing"));
                    out.write("\" class=\"quoteLink\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
                    out.write("</a></b>\n\t\t\t\t\t\n\t\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t");
                }
                out.write("\n\t\t\t\t<td align=\"right\" height=\"20px\" valign=\"top\">\n\t\t\t    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"tRLleftCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"topRightLinks\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\t\n\t\t\t\t");
                // The About link needs a known user type. Feedback, License and Support or System
                // Log are added only for Technicians, each under its own build check.
                if (utype != null) {
                    out.write("\n\t\t\t\t<a class=\"first-child\" href=\"javascript:NewWindow('jsp/About.jsp','About','500','350','yes','center')\">");
                    out.print(bnd2.getString("sdp.header.about"));
                    out.write("</a>\n\t\t\t\t");
                    if ("Technician".equals(utype)) {
                        System.out.println(" isDemoBuild " + SDDataManager.getInstance().isDemoBuild());
                        System.out.println(" loginName " + session.getAttribute("loginName"));
                        if (!SDDataManager.getInstance().isRebranded()) {
                            out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Feedback.jsp','feedback','500','400','No','center')\">");
                            out.print(bnd2.getString("sdp.header.feedback"));
                            out.write("</a>\n\t\t\t\t\t");
                        }
                        // License link: shown on every non-demo build, and on demo builds only to
                        // the session whose loginName is administrator.
                        if (!SDDataManager.getInstance().isDemoBuild()
                                || session.getAttribute("loginName").equals("administrator")) {
                            out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('jsp/Register.jsp','register','625','450','no','center')\">");
                            out.print(bnd2.getString("sdp.header.license"));
                            out.write("</a>\n\t\t\t\t\t");
                        }
                        // Rebranded builds show the error log viewer where other builds show the
                        // Support page.
                        if (SDDataManager.getInstance().isRebranded()) {
                            out.write("\n\t\t\t\t\t<a href=\"javascript:NewWindow('ErrorLogListView.do','errorlog','500','400','No','center')\">");
                            out.print(bnd2.getString("sdp.header.systemlog"));
                            out.write("</a>\n\t\t\t\t\t");
                        } else {
                            out.write("\t\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Support.do','support','600','495','yes','center')\">");
                            out.print(bnd2.getString("sdp.header.support"));
                            out.write("</a>\n\t\t\t\t\t");
                        }
                        out.write("\t\t\n\t\t\t\t\t");
                    }
                }
                out.write("\n\t\t\t\t\t");
                // The Personalize and Help links also need a known user type. For Requesters the
                // Personalize span carries the first-child class as well.
                if (utype != null) {
                    out.write("\n\t\t\t\t\t\t<span ");
                    if ("Requester".equals(utype)) {
                        out.write("class=\"first-child\"");
                    }
                    out.write(">\n\t\t\t\t\t\t<a href=\"javascript:NewWindow('Language.do','preferences','400','350','yes','center')\">");
                    out.print(bnd2.getString("sdp.header.personalize"));
                    out.write("</a>\n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t<a style=\"Padding-right:7px\" href=\"http://www.vendor.example/products/facilities-desk/help.html\" target=\"new\">");
                    out.print(bnd2.getString("sdp.header.help"));
                    out.write("</a>\n\t\t\t\t\t");
                }
                // The SSO_ENABLED session value is handed to preLogout as text, so a missing
                // attribute reaches the script as the word null.
                out.write("\n\t\t\t        </td>\n\t\t\t\t<td class=\"tRLrightCurve\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td width=\"5px\"><img src=\"../images/spacer.gif\" width=\"5\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logoutLC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\n\t\t\t\t<td class=\"logout\" height=\"20px\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t<a href=\"javascript:preLogout('");
                out.print(session.getAttribute("SSO_ENABLED"));
                out.write("')\" class=\"FontBlack\" ");
                out.write('>');
                out.print(bnd2.getString("sdp.header.logout"));
                out.write("</a>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"logoutRC\" width=\"7px\"><img src=\"../images/spacer.gif\" width=\"7\" height=\"1\" /></td>\t\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t\t<!-- Header top strips end -->\n\t\t\t\t</td></tr>\n\t\t\t\t<tr><td>\n\t\t\t\t<!-- Header Tabs start -->\n\t\t\t\t");

                Set tabEntrySet = tabProperty.entrySet();
                Iterator iterator = tabEntrySet.iterator();

                out.write("\n\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"headerTabs\" align=\"left\">\t\t\n\t\t<tr>\n\t\t");

                Set tabEntries = tabProperty.entrySet();
                Iterator tabIterator = tabEntries.iterator();

                // Writes each tab as three cells, and the tab whose label equals tabName gets the
                // selected classes. Labels come straight from the map, so a match needs tabName to
                // hold the same localized text.
                while (tabIterator.hasNext()) {
                    Map.Entry tabEntry = (Map.Entry) tabIterator.next();
                    String tabLabel = (String) tabEntry.getKey();
                    String tabUrl = (String) tabEntry.getValue();
                    if (tabLabel.equals(tabName)) {
                        out.write("\n\t\t\t<td class=\"topTabsLTselected\">&nbsp;</td><td class=\"topTabsMTselected\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
                        out.print(tabUrl);
                        out.write("\" onfocus=\"this.blur();\">");
                        out.print(tabLabel);
                        out.write("</a></td><td class=\"topTabsRTselected\">&nbsp;</td>\n\t\t\t");
                    } else {
                        out.write("\t\n\t\t\t<td class=\"topTabsLT\">&nbsp;</td><td class=\"topTabsMT\" nowrap=\"nowrap\" valign=\"top\"><a href=\"");
                        out.print(tabUrl);
                        out.write("\" onfocus=\"this.blur();\">");
                        out.print(tabLabel);
                        out.write("</a></td><td class=\"topTabsRT\">&nbsp;</td>\n\t\t\t");
                    }
                }

                out.write("\n\n\t\t\t</tr>\n\t\t\t</table>\t\n\t\t\t<!-- Header Tabs End -->\n\t\t\t\t</td></tr></table>\n\t\t\t\t</td>\n\t\t\t  </tr>\n\t\t</table>\n\t\t<div class=\"subheaderDiv\">\n\t\t\n\t\t\t<table width=\"1041\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:0; padding:0; height:17px;\">\n\t\t\t<tr>\n\t\t\t\t<td class=\"widthfix\">\n\t\t\t\t\t");
                // The Create link opens QuickLinksContainer, the layer written after the header,
                // which exists only when createLink is true. Both places test the same flag, so
                // the link never points at a missing layer.
                if (createLink) {
                    out.write("\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
                    out.print(bnd.getString("fd.home.quickLinks.title"));
                    out.write("\" href=\"javascript:void(0)\" class=\"quickLinks\" onclick=\"quickLinkDialog('QuickLinksContainer');\"><strong>");
                    out.print(bnd2.getString("sdp.header.create"));
                    out.write("</strong></a>\n\t\t\t\n\t\t\t");
                }
                out.write('\n');

                SDAuthorizationUtil searchUtils = ServiceDeskUtil.getSDAuthorizationUtil();
                String viewSearchBlock = "none";
                // Jump-to block, first pass: shown when any of six view permissions holds, or when
                // the tab is Home, Admin, Reports or Support.
                if (searchUtils.isUserPermitted(request, "ViewSpace") || searchUtils.isUserPermitted(request, "ViewInventoryWS") || searchUtils.isUserPermitted(request, "ViewRequests") || searchUtils.isUserPermitted(request, "ViewPurchaseOrder") || searchUtils.isUserPermitted(request, "ViewContract") || searchUtils.isUserPermitted(request, "ViewSolutions") || tabName.equals(bnd2.getString("sdp.header.home")) || tabName.equals(bnd2.getString("sdp.header.admin")) || tabName.equals(bnd2.getString("sdp.header.reports")) || tabName.equals(bnd2.getString("sdp.header.support"))) {
                    viewSearchBlock = "block";
                }
                // Second pass: hides the block again whenever none of the six view permissions
                // holds. In the end only the permissions decide; the tab-name tests alone cannot
                // make it visible.
                if (!(searchUtils.isUserPermitted(request, "ViewSpace") || searchUtils.isUserPermitted(request, "ViewInventoryWS") || searchUtils.isUserPermitted(request, "ViewRequests") || searchUtils.isUserPermitted(request, "ViewPurchaseOrder") || searchUtils.isUserPermitted(request, "ViewContract") || searchUtils.isUserPermitted(request, "ViewSolutions"))) {
                    viewSearchBlock = "none";
                }

                out.write("\n\t\t\t<div style=\"display:");
                out.print(viewSearchBlock);
                out.write("; _float:right;\">\n\t\t\t<a onfocus=\"this.blur();\" title=\"");
                out.print(bnd.getString("fd.home.quickLinks.title"));
                out.write("\" href=\"javascript:void(0)\" onclick=\"quickLinkDialog('jumptoContent');\" class=\"quickLinks\" style=\"float:right;\"><strong>");
                out.print(bnd.getString("sdp.header.jumpto"));
                out.write("</strong></a>\n\t\t\t\t\t\n\t\t\t<div style=\"float:right; width:250px\">\n\t\t\t");
                out.write("\n\n\n\t \n\n\n\n\n");
                // sbnd, tbName, usrType and temp feed the search bar. tbName can call toString
                // without a null check because the page has already returned when tabName was
                // missing.
                ResourceBundle sbnd = ResourcesUtil.getInstance().getResourceBundle(request);
                out.write('\n');
                out.write('\t');
                SDAuthorizationUtil sdAuthUtilInst = ServiceDeskUtil.getSDAuthorizationUtil();
                out.write('\t');
                out.write('\n');
                out.write('\t');

                new SDResourceBundle(request);
                String tbName = request.getAttribute("tabName").toString();
                String usrType = (String) session.getAttribute("userType");
                String temp = (String) request.getAttribute("tabName");

                // Icon class and box text for the search bar come from FDAssetUtil for the current
                // tab. For Requesters without Space the icon is forced to requestIcon below.
                String IconToDisplay = FDAssetUtil.getInstance().getIconDisplay(request, temp);
                String searchTextToDisplay = FDAssetUtil.getInstance().getTextToDisplay(request, temp);

                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@IconToDisplay=" + IconToDisplay
                        + "     searchTextToDisplay=" + searchTextToDisplay);

                // Select is the search target label carried in the selectName fields. It starts as
                // Requests, becomes Locate Employee when Space is enabled for locating, and a
                // selectName parameter then overrides both; the tab rules below may replace it
                // again.
                String Select = sbnd.getString("sdp.header.requests");
                boolean isSpaceEnabledforLocate = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
                boolean isKbaseEnabledforLocate = true;

                // Requesters lose the Space locate options when Space is not open to them, and the
                // Solutions entry when Solutions is not. Other user types keep Space whenever the
                // module is on and always keep Solutions.
                if ("Requester".equals(usrType)) {
                    boolean isSpaceEnabledForReq = FDServiceDeskUtil.getInstance().isSpaceEnabledForReq();
                    boolean isKbaseEnabledForReq = FDServiceDeskUtil.getInstance().isKbaseEnabledForReq();
                    if (!isSpaceEnabledForReq) {
                        isSpaceEnabledforLocate = false;
                        IconToDisplay = "requestIcon";
                    }
                    if (!isKbaseEnabledForReq) {
                        isKbaseEnabledforLocate = false;
                    }
                }

                if (isSpaceEnabledforLocate) {
                    Select = sbnd.getString("sdp.Locate.Employee");
                }

                // A selectName parameter, for example from the previous search, wins over the
                // defaults above, though the tab rules below can still overwrite it.
                if (request.getParameter("selectName") != null) {
                    Select = request.getParameter("selectName");
                }

                // Decide whether the plain search form or the locate form is shown first
                String locateDiv = "none";
                String nonLocateDiv = "none";
                // Example: on the Inventory tab the else branch shows the plain search form with
                // searchTextToDisplay as its label. On Home, with Space enabled for locating and
                // ViewSpace granted, the locate form is shown instead. On a tab such as Space
                // without ViewSpace neither branch runs, so both divs stay hidden.
                if (!temp.equals(sbnd.getString("sdp.header.requests"))
                        && !temp.equals(sbnd.getString("sdp.header.inventory"))
                        && !temp.equals(sbnd.getString("sdp.header.purchase"))
                        && !temp.equals(sbnd.getString("sdp.header.contracts"))
                        && !temp.equals(sbnd.getString("sdp.header.solutions"))) {
                    if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {
                        Select = sbnd.getString("sdp.Locate.Employee");
                        locateDiv = "block";
                        nonLocateDiv = "none";
                    } else if (tbName.equals(sbnd.getString("sdp.header.home"))
                            || tbName.equals(sbnd.getString("sdp.header.admin"))
                            || tbName.equals(sbnd.getString("sdp.header.reports"))
                            || tbName.equals(sbnd.getString("sdp.header.support"))) {
                        Select = searchTextToDisplay;
                        locateDiv = "none";
                        nonLocateDiv = "block";
                    }
                } else {
                    Select = searchTextToDisplay;
                    locateDiv = "none";
                    nonLocateDiv = "block";
                }

                out.write("\n<SCRIPT language=JavaScript src=\"/scripts/validation.js\"></SCRIPT>\n<script>\n\t\nfunction showSearchOptions(EleSearch, attributes){\n\telementSearch = document.getElementById(EleSearch);\n\teleVarSearch  = elementSearch.outerHTML;\n\telementSearch.outerHTML = '';\n\tshowDialog(eleVarSearch, attributes);\n\tdocument.getElementById(EleSearch).style.display = 'block';\t\t\n}\n</script>\n\t\t\t\n\t<div class=\"portletcontent\" id=\"Locate\">\t\n\t\t<div id=\"SearchForm\" style=\"display:");
                out.print(nonLocateDiv);
                out.write(";\">\n\t\t\t");
                // Search form that posts to SearchN.do. Its onsubmit runs setSelectedValue,
                // defined further down, which can cancel the submit or open a popup instead. The
                // body loop repeats only while doAfterBody returns EVAL_BODY_AGAIN (2).
                FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
                _jspx_th_html_form_0.setPageContext(_jspx_page_context);
                _jspx_th_html_form_0.setParent(null);
                _jspx_th_html_form_0.setAction("SearchN.do");
                _jspx_th_html_form_0.setOnsubmit("return setSelectedValue()");
                int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
                if (_jspx_eval_html_form_0 != 0) {
                    int evalDoAfterBody;
                    do {
                        out.write("\t\n\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=0, width=193, closeButton=no');\" onfocus=\"this.blur();\"><strong id=\"SearchFilter_Selected\"  class=\"");
                        out.print(IconToDisplay);
                        out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"../images/icon_bg_locate.png\" title=\"Locate User\"  /--></strong><i class=\"rt\">&nbsp;</i></a>\n\t\t\t\t\n\t\t\t\t\t");
                        // Choice of the hidden selectName: Solutions on the My Details tab when
                        // Solutions is allowed, the computed Select on every other tab outside
                        // Home, Admin, Reports and Support, and Requests on those four.
                        if (request.getAttribute("tabName").toString().equals(sbnd.getString("sdp.header.mydetails"))
                                && isKbaseEnabledforLocate) {
                            out.write("\t\n\t\t\t\t\t");
                            HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
                            _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_0.setProperty("selectName");
                            _jspx_th_html_hidden_0.setValue(sbnd.getString("sdp.header.solutions"));
                            _jspx_th_html_hidden_0.doStartTag();
                            if (_jspx_th_html_hidden_0.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
                            out.write("\n\t\t\t\t\t");
                        } else if (!tbName.equals(sbnd.getString("sdp.header.home"))
                                && !tbName.equals(sbnd.getString("sdp.header.admin"))
                                && !tbName.equals(sbnd.getString("sdp.header.reports"))
                                && !tbName.equals(sbnd.getString("sdp.header.support"))) {
                            HiddenTag _jspx_th_html_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
                            _jspx_th_html_hidden_2.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_2.setProperty("selectName");
                            _jspx_th_html_hidden_2.setValue(Select);
                            _jspx_th_html_hidden_2.doStartTag();
                            if (_jspx_th_html_hidden_2.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
                            out.write("\n\t\t\t\t\t\t");
                        } else {
                            out.write("\n\t\t\t\t\t");
                            HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
                            _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
                            _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
                            _jspx_th_html_hidden_1.setProperty("selectName");
                            _jspx_th_html_hidden_1.setValue(sbnd.getString("sdp.header.requests"));
                            _jspx_th_html_hidden_1.doStartTag();
                            if (_jspx_th_html_hidden_1.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
                            out.write("\n\t\t\t\t\t\t");
                        }
                        // requesterKey holds the localized requester label. setSelectedValue
                        // compares selectName with it and, on a match, opens the requester lookup
                        // popup instead of submitting.
                        out.write("\n\n\t\t\t\t<input type=\"hidden\" value=\"");
                        out.print(sbnd.getString("sdp.header.requester"));
                        // searchinTabValue is the text handed to valueClear on focus and blur. It
                        // starts as Search plus the tab name, is changed below for Home, Admin,
                        // Reports and Support, and is reset by selectFromList when the user picks
                        // another target.
                        out.write("\" id=\"requesterKey\">\n\t\t\t\t<script>\n\t\t\t\t\tvar searchinTabValue = \"");
                        out.print(sbnd.getString("sdp.header.search"));
                        out.write("\" + \" \" + \"");
                        out.print(request.getAttribute("tabName").toString());
                        out.write("\";\n\t\t\t\t</script>\t\t\t\n\t\t\t\t");

                        // tempValue is the starting text of the search box and matches
                        // searchinTabValue. On My Details it becomes the resolution lookup prompt
                        // instead.
                        String tempValue = sbnd.getString("sdp.header.search") + " "
                                + request.getAttribute("tabName").toString();

                        if (tbName.equals(sbnd.getString("sdp.header.mydetails"))) {
                            tempValue = sbnd.getString("sdp.requests.viewrequest.lookresolution");
                        }

                        // On the four general tabs both the box text and the script variable
                        // become Search plus Requests, which fits the Requests value put into
                        // selectName for those tabs above.
                        if (tbName.equals(sbnd.getString("sdp.header.home"))
                                || tbName.equals(sbnd.getString("sdp.header.admin"))
                                || tbName.equals(sbnd.getString("sdp.header.reports"))
                                || tbName.equals(sbnd.getString("sdp.header.support"))) {
                            tempValue = sbnd.getString("sdp.header.search") + " "
                                    + sbnd.getString("sdp.header.requests");
                            out.write("\n\t\t\t\t\t<script>\n\t\t\t\t\t\tsearchinTabValue = \"");
                            out.print(sbnd.getString("sdp.header.search"));
                            out.write("\" + \" \" + \"");
                            out.print(sbnd.getString("sdp.header.requests"));
                            out.write("\";\n\t\t\t\t\t//\talert(searchinTabValue);\n\t\t\t\t</script>\n\t\t\t\t");
                        }
                        out.write("\n\t\t\t\t</td>\n\t\t\t\t\t<td class=\"text\" style=\"padding-left:0;\">\n\t\t\t\t\t");
                        // Search box bound to the searchText property of the form bean. Both event
                        // handlers pass searchinTabValue to valueClear, the same text the box
                        // starts with on most tabs.
                        TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.get(TextTag.class);
                        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
                        _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
                        _jspx_th_html_text_0.setProperty("searchText");
                        _jspx_th_html_text_0.setValue(tempValue + "");
                        _jspx_th_html_text_0.setOnfocus("valueClear(this, searchinTabValue)");
                        _jspx_th_html_text_0.setOnblur("valueClear(this, searchinTabValue)");
                        _jspx_th_html_text_0.doStartTag();
                        if (_jspx_th_html_text_0.doEndTag() == 5) {
                            return;
                        }
                        _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
                        out.write(" \n\t\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t");
                        // Submit button whose body is the localized Go label; titleKey sets its
                        // tooltip from the same resource key.
                        SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_property_onfocus.get(SubmitTag.class);
                        _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
                        _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
                        _jspx_th_html_submit_0.setProperty("submitbutton");
                        _jspx_th_html_submit_0.setTitleKey("sdp.leftpanel.search.go");
                        _jspx_th_html_submit_0.setOnfocus("this.blur();");
                        int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
                        // SubmitTag may buffer its body. When doStartTag returns neither SKIP_BODY
                        // nor EVAL_BODY_INCLUDE, out is swapped for a BodyContent so the label is
                        // captured for the tag to write. The swap has to be undone before any
                        // further page output.
                        if (_jspx_eval_html_submit_0 != 0) {
                            if (_jspx_eval_html_submit_0 != 1) {
                                out = _jspx_page_context.pushBody();
                                _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
                                _jspx_th_html_submit_0.doInitBody();
                            }
                            int evalDoAfterBody1;
                            do {
                                out.write("\n\t\t\t\t\t");
                                out.print(sbnd.getString("sdp.leftpanel.search.go"));
                                out.write("\n\t\t\t\t");
                                evalDoAfterBody1 = _jspx_th_html_submit_0.doAfterBody();
                            } while (evalDoAfterBody1 == 2);
                            if (_jspx_eval_html_submit_0 != 1) {
                                // Restores the outer writer. Without this pop, the rest of the
                                // page would go into the tag's buffer instead of the response.
                                out = _jspx_page_context.popBody();
                            }
                        }
                        if (_jspx_th_html_submit_0.doEndTag() == 5) {
                            return;
                        }
                        _jspx_tagPool_html_submit_titleKey_property_onfocus.reuse(_jspx_th_html_submit_0);
                        out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
                        evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                if (_jspx_th_html_form_0.doEndTag() == 5) {
                    return;
                }
                _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_0);
                out.write("\n\t\t\t</div>\n\t\t\t<div id=\"LocateForm\" style=\"display:");
                out.print(locateDiv);
                out.write(";\">\n\t\t\t");
                // Locate form that posts to SearchLocation.do. Its onsubmit runs ShowResults,
                // which always returns false and, when a target matches, submits by script to the
                // URL it chose. The div is visible only when locateDiv is block.
                FormTag _jspx_th_html_form_1 = (FormTag) _jspx_tagPool_html_form_onsubmit_action.get(FormTag.class);
                _jspx_th_html_form_1.setPageContext(_jspx_page_context);
                _jspx_th_html_form_1.setParent(null);
                _jspx_th_html_form_1.setAction("SearchLocation.do");
                _jspx_th_html_form_1.setOnsubmit("return ShowResults()");
                int _jspx_eval_html_form_1 = _jspx_th_html_form_1.doStartTag();
                if (_jspx_eval_html_form_1 != 0) {
                    // The selection may come from a request parameter, so escape it for the HTML attributes
                    String selectHtml = Select == null ? null : Select.replace("&", "&amp;").replace("\"", "&quot;")
                            .replace("<", "&lt;").replace(">", "&gt;");
                    int evalDoAfterBody;
                    do {
                        // Both forms share the IconToDisplay class. The hidden selectName here is
                        // plain HTML rather than a Struts field, so its value is written from the
                        // escaped Select text.
                        out.write("\n\t\t\t<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n\t\t\t<tr>\n\t\t\t\t<td>\t\n\t\t\t\t<a class=\"hover_drop\" href=\"Javascript:Void(0)\" onclick=\"showSearchOptions('SearchList', 'closeOnBodyClick=yes, position=relative,top=0, left=-2, width=193, closeButton=no');\" id=\"LocateSearchFilter\" onfocus=\"this.blur();\">\n\t\t\t\t<strong id=\"Filter_Selected\" class=\"");
                        out.print(IconToDisplay);
                        out.write("\">&nbsp;<!--img id=\"Filter_Selected\" src=\"/images/icon_userLocate.png\" title=\"");
                        out.print(selectHtml);
                        out.write("\"  /--></strong><i class=\"rt\">&nbsp;</i>\n\t\t\t\t</a>\n\t\t\t\t<input type=\"hidden\" value=\"");
                        out.print(selectHtml);
                        out.write("\" name=\"selectName\" />\t\t\t\n\t\t\t\t");

                        String input = "";
                        if (request.getParameter("searchText") != null) {
                            input = request.getParameter("searchText");
                        }

                        out.write("\n\t\t\n\t\t\t\t<input type=\"hidden\" name=\"locate\" value=\"locate\" />\n\t\t\t\t</td>\n\t\t\t\t<td class=\"text\" style=\"padding-left:0\">\n\t\t\t\t<input type=\"text\" name=\"searchText\" value=\"");
                        // searchTextToDisplay is the starting text here. valueClear in this form
                        // compares against the script variable searchType, which changeFilter sets
                        // to the chosen locate label.
                        out.print(searchTextToDisplay);
                        out.write("\" onfocus=\"valueClear(this, searchType)\" onblur=\"valueClear(this, searchType)\"/>\n\t\t\t\t<i class=\"rt\">&nbsp;</i>\n\t\t\t\t<td class=\"goButton\">\n\t\t\t\t<input type=\"submit\" value=\"");
                        out.print(sbnd.getString("sdp.leftpanel.search.go"));
                        out.write("\"  onfocus=\"this.blur();\" />\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t");
                        evalDoAfterBody = _jspx_th_html_form_1.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                if (_jspx_th_html_form_1.doEndTag() == 5) {
                    return;
                }
                _jspx_tagPool_html_form_onsubmit_action.reuse(_jspx_th_html_form_1);
                out.write("\n\t\t\t</div>\n\t\t\t<div id=\"Filter_Container\" class=\"hover_drop\" style=\"display:none;\">\n\t\t\t\t\n\t\t\t</div>\n\n\t\t\t<!-- The below div was overridding one of the containers in Preventive maintenace...thus now comment untill an issue arises.-->\n\t\t\t<!--div id=\"listview\"></div-->\n\t\n\t\t\t");
                // The search-target menu is written only while the session has a userType. Without
                // it the SearchList element does not exist, and showSearchOptions finds nothing to
                // open.
                PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_0.setParent(null);
                _jspx_th_logic_present_0.setName("userType");
                _jspx_th_logic_present_0.setScope("session");
                int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
                if (_jspx_eval_logic_present_0 != 0) {
                    int evalDoAfterBody;
                    do {
                        out.write("\n\t\t\t<!--Facilities::::::::::-->\n\t\t\t<!--logic:equal name=\"userType\" scope=\"session\" value=\"Technician\"-->\n\t\t\t<!--Facilities End::::::::::-->\n\t\t\t<div id=\"SearchList\" class=\"portlet menuPopUp\" style=\"display:none;\">\n\t\t\t    <div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t<td class=\"lt\"></td><td class=\"ct\">\n\t\t\t\t\t");
                        // Employee and asset locate entries are for every user type except
                        // Requester, and the asset entry also needs ViewInventoryWS. Their
                        // searchType of locate makes selectFromList switch to the locate form.
                        if (usrType != null && !usrType.equals("Requester")) {
                            out.write("\t\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"employeeIcon\" onclick=\"selectFromList(this);\">");
                            if (_jspx_meth_bean_message_1(_jspx_th_logic_present_0, _jspx_page_context)) {
                                return;
                            }
                            out.write("</a>\n\t\t\t\t\t");
                        }
                        if (usrType != null && !usrType.equals("Requester")
                                && sdAuthUtilInst.isUserPermitted(request, "ViewInventoryWS")) {
                            out.write("\n\t\t\t\t\t<a href=\"javascript:void(0);\" searchType=\"locate\" class=\"assetIcon\" onclick=\"selectFromList(this)\">");
                            if (_jspx_meth_bean_message_2(_jspx_th_logic_present_0, _jspx_page_context)) {
                                return;
                            }
                            out.write("</a>\n\t\t\t\t\t");
                        }
                        if (isSpaceEnabledforLocate && sdAuthUtilInst.isUserPermitted(request, "ViewSpace")) {}
                        // Compares the tab with the literal text My Details rather than a resource
                        // label. When it matches and Solutions is allowed, temp becomes the
                        // Solutions label, so that entry is marked selected.
                        if (request.getAttribute("tabName").toString().equals("My Details") && isKbaseEnabledforLocate) {
                            temp = sbnd.getString("sdp.header.solutions");
                        }
                        System.out.println(" searchModule " + temp);
                        System.out.println(" locale &&&&& " + request.getLocale());
                        out.write("\n\t\t\t\t\t<!--Facilities::::::::::::::::-->\n\t\t\t\t\t\n\t\t\t\t\t");
                        // Search entries: each needs its own view permission, and the entry that
                        // matches temp, the current tab label, gets the selected class. Requests
                        // is also selected on the Reports tab.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewRequests")) {
                            if (temp != null && (temp.equals(sbnd.getString("sdp.header.requests"))
                                    || temp.equals(sbnd.getString("sdp.header.reports")))) {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected requestIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.requests"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            } else {
                                out.write("\t\t\t\t\t\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"requestIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.requests"));
                                out.write("</a>\n\n\t\t\t\t\t\t");
                            }
                        }
                        out.write("\n\t\t\t\t\t\t");
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewPurchaseOrder")) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.purchase"))) {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected purchaseIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.purchase"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            } else {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"purchaseIcon\" onClick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.purchase"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            }
                        }
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewContract")) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.contracts"))) {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected contractIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.contracts"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            } else {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"contractIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.contracts"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            }
                        }
                        // Solutions additionally needs isKbaseEnabledforLocate, which is false
                        // only for Requesters without Solutions access.
                        if (sdAuthUtilInst.isUserPermitted(request, "ViewSolutions") && isKbaseEnabledforLocate) {
                            if (temp != null && temp.equals(sbnd.getString("sdp.header.solutions"))) {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"selected kbaseIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.solutions"));
                                out.write("</a>\n\t\t\t\t\t\t");
                            } else {
                                out.write("\n\t\t\t\t\t\t<a href=\"Javascript:void(0)\" searchType=\"search\" class=\"kbaseIcon\" onclick=\"selectFromList(this)\">");
                                out.print(sbnd.getString("sdp.header.solutions"));
                                out.write("</a></li>\n\t\t\t\t\t\t");
                            }
                        }
                        out.write("\n\t\t\t\t\t\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\t\n\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t\t<tr class=\"bottom\"><td class=\"lt\"></td><td class=\"ct\"></td><td class=\"rt\"></td></tr>\t\n\t\t\t\t</table>\n\t\t\t     </div>\n\t\t\t</div>              \n        \t<!--/logic:equal-->\n\t\t\t");
                        evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
                    } while (evalDoAfterBody == 2);
                }
                if (_jspx_th_logic_present_0.doEndTag() == 5) {
                    return;
                }
                _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
                // setSelectedValue refuses an empty box, or the literal text Search, with a
                // localized alert. selectFromList switches forms by the searchType attribute of
                // the clicked entry and copies its label into selectName and into the box text.
                out.write("\n\t\t</div>\t\n\t\n\t\t\n\t\n\t\n\t<div id=\"divToShow\"></div>\n\t<script>\n\t\t\n\t\tfunction setSelectedValue()\n\t\t{\n\t\t\tif(isEmpty(document.SearchNForm.searchText.value) || document.SearchNForm.searchText.value == 'Search')\n\t\t\t{\n\t\t\t\talert('");
                out.print(sbnd.getString("sdp.solutions.header.search.jserror"));
                out.write("');\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t\tvar y=document.getElementById(\"requesterKey\").value;\n\t\t\t\tif(document.SearchNForm.selectName.value == y)\n\t\t\t\t{\n\t\t\t\t\tNewWindow('RequesterDef.do?pop=true&forwardedFrom='+encodeURIComponent(document.SearchNForm.searchText.value),'searchuser','700','500','yes','center');\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\treturn true;\t\n\t\t}\n\t\t\n\t\tfunction selectFromList(source){\n\t\t\tif(source.getAttribute(\"searchType\") != \"search\"){\n\t\t\t\tHide('SearchForm');\n\t\t\t\tShow('LocateForm');\n\t\t\t\tchangeFilter(source);\n\t\t\t}\n\t\t\telse{\n\t\t\t\tShow('SearchForm');\n\t\t\t\tHide('LocateForm');\n\t\t\t//\talert(SearchNForm);\n\t\t\t\tdocument.SearchNForm.selectName.value = source.innerHTML;\n\t\t\t\tsearchinTabValue = \"");
                out.print(sbnd.getString("sdp.header.search"));
                out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.value = \"");
                out.print(sbnd.getString("sdp.header.search"));
                out.write("\" + \" \" + source.innerHTML;\n\t\t\t\tdocument.SearchNForm.searchText.focus();\n\t\t\t\tvar SearchFilter_Selected = document.getElementById('SearchFilter_Selected');\n\t\t\t\tSearchFilter_Selected.className = source.className;\n\t\t\t\t\n\t\t\t}\n\t\t\tcloseDialog();\n\t\t}\n\t\t\n\t\t\n\t\t\n\t\tvar searchType = \"Locate Employee\";\n\t\tfunction changeFilter(source){\n\t\t\tvar Filter_Selected = document.getElementById('Filter_Selected');\t\t\n\t\t\tif(source.innerHTML == \"");
                // The locate labels are written into the script by message tags, so changeFilter
                // can match the clicked entry's innerHTML against them. The employee and asset
                // menu entries use the same keys, so both places must stay on the same resources.
                // A true result means the page must stop, so the caller returns.
                if (_jspx_meth_bean_message_4(_jspx_page_context)) {
                    return;
                }
                out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"employeeIcon\";\n\t\t\t\t//alert(\"Locate Employee\");\n\t\t\t\tsearchType = \"Locate Employee\";\t\t\t\t\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
                if (_jspx_meth_bean_message_5(_jspx_page_context)) {
                    return;
                }
                out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"assetIcon\";\n\t\t\t\t//alert(\"Locate Asset\");\n\t\t\t\tsearchType = \"Locate Resource\";\n\t\t\t}\n\t\t\telse if(source.innerHTML == \"");
                if (_jspx_meth_bean_message_6(_jspx_page_context)) {
                    return;
                }
                // ShowResults rejects an empty box or one still holding searchType. It then picks
                // a URL by the selected label: employee and the createLevel3 label go to
                // /SearchLocation.do, asset goes to SearchN.do, and an unmatched label submits
                // nothing.
                out.write("\")\n\t\t\t{\n\t\t\t\tFilter_Selected.className=\"roomIcon\";\n\t\t\t//\talert(\"Locate Room\");\n\t\t \t\tsearchType = \"Locate Room\";\n\t\t\t}\n\t\t\tdocument.SearchLocationForm.selectName.value = source.innerHTML; \n\t\t\tdocument.SearchLocationForm.searchText.value = searchType;\n\t\t\tdocument.SearchLocationForm.searchText.focus();\n\n\t\t\tShowHide('Filter_Container');\n\t\t}\n\t\tfunction ShowResults()\n\t\t{\n\t\tSearchType=document.SearchLocationForm.selectName.value;\n\t\tsearchText=document.SearchLocationForm.searchText.value;\n\t\t\turl='';\t\t\t\n\t\t\tif(searchText == searchType ||(searchText==\"\" || searchText==null))\n\t\t\t{\t\t\t\t\n\t\t\t\talert(\"");
                out.print(sbnd.getString("fd.locate.alertmsg"));
                out.write("\");\t\t\t\t\n\t\t\t\tdocument.SearchLocationForm.searchText.focus();\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(searchText!=\"\" && searchText!=null)\n\t\t\t{\n\n\t\t\t//\talert(SearchType+\":::::\"+\"");
                if (_jspx_meth_bean_message_7(_jspx_page_context)) {
                    return;
                }
                out.write("\"+\"==\"+(SearchType==\"");
                if (_jspx_meth_bean_message_8(_jspx_page_context)) {
                    return;
                }
                out.write("\"));\t\n\t\t\t\tvar i=0;\n\t\t\t\tif(SearchType==\"");
                if (_jspx_meth_bean_message_9(_jspx_page_context)) {
                    return;
                }
                out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
                if (_jspx_meth_bean_message_10(_jspx_page_context)) {
                    return;
                }
                out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"SearchN.do\";\n\t\t\t\t}\n\t\t\t\telse if(SearchType==\"");
                if (_jspx_meth_bean_message_11(_jspx_page_context)) {
                    return;
                }
                out.write("\")\n\t\t\t\t{\n\t\t\t\t\ti++;\n\t\t\t\t\turl=\"/SearchLocation.do\"\n\t\t\t\t}\n\t\t\t\tif(i!=0)\n\t\t\t\t{\n\t\t\t\t\tdocument.SearchLocationForm.action=url;\n\t\t\t\t\tdocument.SearchLocationForm.submit();\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\treturn false;\n\t\t\t\t\t\t\n\t\t}\n\t\t</script>\n");
                // Both jump-to layers link to the sdLoginUrl session value; a missing value prints
                // as null in the href.
                out.write("\n\t\t\t<!--%@ include file=\"/jsp/Search.jspf\"%-->\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t</div>\n\t\t\t\n\t\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"sdp_icon\" style=\"display: block;\" href=\"");
                out.print(session.getAttribute("sdLoginUrl"));
                out.write('"');
                out.write('>');
                out.print(bnd.getString("fd.jumpto.servicedesk"));
                out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t   </div>\n\t\t\t\t\t\t  </div>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t\t\n\t\t\t</div>\n\t\t\n\t\t<div class=\"positionfix\">\n\t\t<div id=\"jumptoContent\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; border:0px; margin-top:1px; right:0; z-index:1000; width:170px;\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t\t\t\t\t\t<div class=\"portletcontent\" style=\"border:0px;\">\t\t\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\">\n\t\t\t\t\t\t\t\t\t\t\t\t<table class=\"tableOne\" width=\"100%\" cellspacing=\"0\" cellpadding=\"1\" border=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t<tr height=\"33\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<img hspace=\"10\" height=\"14\" width=\"16\" vspace=\"5\" src=\"images/jumpto_sdp.gif\"></img>\n");
                out.write("\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t\t\t\t\t\t<a class=\"txtGlobal\" style=\"display: block;\" href=\"");
                out.print(session.getAttribute("sdLoginUrl"));
                out.write('"');
                out.write('>');
                out.print(bnd.getString("fd.jumpto.servicedesk"));
                out.write("</a>\n\t\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t                    </td>\t\n\t\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t                   </div>\n\t                  </div>\n\t\t</div>\n\t\t\n\n\t\t</td>\n\t  </tr>\n\t  <!--tr>\n\t\t<td>\n\t         \t\n\t\t<div class=\"Reminder_fc\"><a href=\"javascript:void(0)\" onclick=\"displayReminders('Reminder_Hold')\">\n\t\t<i class=\"lt\">&nbsp;</i><i class=\"rt\">&nbsp;</i>\n\t\t<strong>Reminder</strong>\n\t\t</a></div>\t\t\t\t\n\t\t<div id=\"Reminder_Hold\"></div>\n\t\t<div id=\"quick_Links\" class=\"floatl\">\n\t\t<a onfocus=\"this.blur();\" title=\"Quick Links\" alt=\"Quick Links\" href=\"javascript:showDialogIDs('Globe', 'position=absolute,top=60, left=15, width=500, closeButton=no, closeOnBodyClick = yes');\">&nbsp;</a></div>\n\t\t</td>\n\t  </tr-->\n\t</table>\n\t\n");
            }
            // From here on output is written whatever the opmanager parameter says, so the
            // quick-create layer, the timer script and the admin body appear even when the header
            // was left out.
            out.write("\n<!--Global Nav Layer Start-->\n<iframe name=\"SDPHeaderFrame\" src=\"/framework/html/blank.html\" style=\"display:none;\"></iframe>\n");
            // Quick-create layer, written only when createLink is true. Each entry checks its own
            // permission, so a user may see the layer with only some of its entries.
            if (createLink) {
                out.write("\n<div id=\"QuickLinksContainer\" class=\"portlet menuPopUp\" style=\"display:none; position:absolute; margin-left:0px; border:0px; left:6px; z-index:100; width:180px\" onmouseover=\"quicklinkclosetime()\" onmouseout=\"quickclosetime()\">\n\t\t\t\t<div class=\"portletcontent\" style=\"border:0px !important;\">\t\t\n\t\t\t\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t<tr valign=\"top\" class=\"top\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\">\n<!--strong>Create</strong-->\n\t\t\t\t\t\t\t\t");
                if (generaterequest) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/WorkOrder.do\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.generaterequest"));
                    out.write("</a>\n\t\t\t\t\t\t\t\t");
                }
                // Move requests need both the Space module and the CreateChanges permission.
                if (isSpace_Enabled && createmove) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"AddNewChange.cc\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.moveRequest"));
                    out.write("</a>\t\n\t\t\t\t\t\t\t\t");
                }
                if (generateschedulerequest) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ScheduleRequest.do?mode=add\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.generateschedulerequest"));
                    out.write("</a>\t\t\t\t\t\t    ");
                }
                // createspace always offers the region and site entries, while the building and
                // space entry also needs the Space module.
                if (createspace) {
                    out.write("\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=region&ADD=true\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createRegion"));
                    out.write("</a>\n\t\t\t\t\t\t\t\t<a href=\"/SetUpWizard.do?forwardTo=site&ADD=true\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createSite"));
                    out.write("</a>\n");
                    if (isSpace_Enabled) {
                        out.write("<a href=\"/BuildingDef.do?createSpace=true\">");
                        out.print(bnd2.getString("sdp.space.quicklinks.createspace"));
                        out.write("</a>\n  \t ");
                    }
                }
                if (createresource) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AssetDef.do\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createresource"));
                    out.write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createcontracts) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ContractDef.do\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createcontracts"));
                    out.write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createsolution) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/AddSolution.do\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createsolution"));
                    out.write("</a>\n\t\t\t\t\t\t\t\t");
                }
                if (createpurchase) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/PurchaseOrder.do?module=newPO\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createpurchase"));
                    out.write("</a> \n\t\t\t\t\t\t\t\t");
                }
                // The requester, product and vendor entries all depend on the SDAdmin permission
                // held in createrequestor, not on CreateInventoryWS.
                if (createrequestor) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/RequesterDef.do?toShowView=addForm\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createrequestor"));
                    out.write("</a> \n\t\t\t\t\t\t\t\t");
                }
                if (createrequestor) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/ProductDef.do?toShowView=addForm\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createproduct"));
                    out.write("</a> \n\t\t\t\t\t\t\t\t");
                }
                if (createrequestor) {
                    out.write("\n\t\t\t\t\t\t\t\t<a href=\"/VendorDef.do?toShowView=addForm\">");
                    out.print(bnd2.getString("sdp.space.quicklinks.createvendor"));
                    out.write("</a> \t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
                }
                out.write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t\t<td class=\"rt\"></td>\t\t\t\t\t\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"bottom\">\n\t\t\t\t\t\t<td class=\"lt\"></td>\n\t\t\t\t\t\t<td class=\"ct\"></td>\n\t\t\t\t\t\t<td class=\"rt\"></td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t\t\n\t\t</div>\n");
            }
            // Menu timer script: quickLinkDialog shows one layer and hides the one shown before.
            // Leaving a layer starts a 500 ms timer that closes it, and entering cancels that
            // timer, so moving between the link and the layer keeps it open.
            out.write("\n<!--Global Nav Layer End-->\n\n<script>\n\nvar timeout\t= 500;\nvar closetimer\t= 0;\nvar quicklinkmenu\t= 0;\n\nfunction quickLinkDialog(id)\n{\t\n\tquicklinkclosetime();\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n\tquicklinkmenu = document.getElementById(id);\n\tquicklinkmenu.style.display = 'block';\n}\n\nfunction quicklinkclose()\n{\n\tif(quicklinkmenu) quicklinkmenu.style.display = 'none';\n}\n\n\nfunction quickclosetime()\n{\n\tclosetimer = window.setTimeout(quicklinkclose, timeout);\n}\n\nfunction quicklinkclosetime()\n{\n\tif(closetimer)\n\t{\n\t\twindow.clearTimeout(closetimer);\n\t\tclosetimer = null;\n\t}\n}\n\n</script>\n\n");
            out.write("\n    </td><!-- Header End -->\n  </tr>\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"15\">\n        <tr>\n          <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n                <td width=\"9\" align=\"left\" valign=\"top\"><img src=\"/images/wizard_lefttopcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_toptile.gif\"><img src=\"/images/wizard_toptile.gif\" width=\"9\" height=\"9\"></td>\n                <td width=\"9\" align=\"right\" valign=\"top\"><img src=\"/images/wizard_righttop.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n              <tr>\n                <td align=\"left\" background=\"/images/wizard_lefttile.gif\"><img src=\"/images/wizard_lefttile.gif\" width=\"9\" height=\"9\"></td>\n\n                <td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr align=\"left\" valign=\"top\">\n");
            out.write("                      <td>\n                        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <!--Start Left nav-->\n                            ");
            out.write("\n\n\n\n\n\n\n");
            out.write('\n');

            // os.name must equal Linux exactly for the Active Directory entry to be left out;
            // every other value keeps it.
            String osysName = System.getProperty("os.name");
            // task and forwardTo name the admin item being shown. Both are compared with the third
            // field of each navigation entry to find the active link.
            String notifType = request.getParameter("notifType");
            String task = request.getParameter("task");
            String adminforwardTo = request.getParameter("forwardTo");

            // notifType falls back to a request attribute when no parameter is given.
            if (notifType == null) {
                notifType = (String) request.getAttribute("notifType");
            }

            // The value Contract_Notification becomes the task, so the contract notification link
            // is marked active even when the task parameter named something else.
            if (notifType != null && notifType.equals("Contract_Notification")) {
                task = notifType;
            }

            // pbSize becomes the one-based list position of the active link and later sizes the
            // progress bar. activeClear turns true once the active link is written and changes the
            // class of every link after it.
            int pbSize = 0;
            boolean activeClear = false;
            // Left navigation entries: {resource key, entry kind, target}
            ArrayList confDet = new ArrayList();
            // The first entry is the Space header. The loop treats that key specially because no
            // container div is open before it.
            confDet.add(new String[]{"sdp.admin.leftpanel.space", "Header", "Space"});
            confDet.add(new String[]{"sdp.admin.leftpanel.space.createregion", "Link", "region"});
            confDet.add(new String[]{"sdp.admin.leftpanel.space.createsite", "Link", "site"});

            // Six Space entries are listed only when the Space module is enabled. They shift the
            // positions, and therefore pbSize, of every entry after them.
            if (FDServiceDeskUtil.getInstance().isModuleEnabled("Space")) {
                confDet.add(new String[]{"fd.admin.space.facilityType", "Link", "level1Type"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.spaceconfig", "Link", "spaceConfig"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.createLeaseUser", "Link", "leaseUser"});
                confDet.add(new String[]{"sdp.admin.leftpanel.space.buildingUDF", "Link", "buildingUDF"});
                confDet.add(new String[]{"fd.space.roombooking.meetingtype", "Link", "meetingtype"});
                confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.changeudf", "Link", "changeudf"});
            }

            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.department", "Link", "department"});
            confDet.add(new String[]{"sdp.admin.leftpanel.maintenancerequest", "Header", "Helpdesk"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.category", "Link", "category"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.status", "Link", "status"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.level", "Link", "level"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mode", "Link", "mode"});
            confDet.add(new String[]{"sdp.problem.impact", "Link", "impact"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.urgency", "Link", "urgency"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.priority", "Link", "priority"});
            confDet.add(new String[]{"sdp.requests.common.requesttype", "Link", "requesttype"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.requestcustomfields", "Link", "reqUDF"});
            confDet.add(new String[]{"sdp.admin.requesttemplate1", "Link", "RequestTemplate"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.closerequestrule", "Link", "closerequestfilter"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.operatinghours", "Link", "ophours"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.holidays", "Link", "holidays"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.queues", "Link", "queues"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.worktrade", "Link", "worktrade"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.rule", "Link", "rule"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.sla", "Link", "sla"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.notificationrules", "Link", "notDefconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.notificationTemplate", "Link", "Contract_Notification"});
            confDet.add(new String[]{"fd.admin.pmschedule", "Link", "PMSchedule"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt", "Header", "Asset"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.productcategory", "Link", "productCategory"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.producttype", "Link", "productType"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.product", "Link", "product"});
            confDet.add(new String[]{"fd.admin.leftpanel.vendor.addtionalfield.title", "Link", "vendorUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.vendor", "Link", "vendor"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.assetcustomfields", "Link", "assetUDF"});
            confDet.add(new String[]{"sdp.admin.productTypecustomfields.title", "Link", "productTypeUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchasedefault", "Link", "purDefconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.assetmgmt.purchaseudf", "Link", "purchaseudf"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.glcode", "Link", "show_gl_codes"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.costcenter", "Link", "show_cost_center"});
            confDet.add(new String[]{"sdp.admin.leftpanel.resource.contract.addFields", "Link", "contractsUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users", "Header", "Users"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.role", "Link", "role"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.requestercustomfields", "Link", "requesterUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.requester", "Link", "requester"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.techniciancustomfields", "Link", "techUDF"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.technician", "Link", "technician"});
            confDet.add(new String[]{"sdp.admin.leftpanel.users.craftperson", "Link", "craftperson"});
            // Active Directory is listed on every system except one whose os.name is exactly
            // Linux.
            if (!osysName.equals("Linux")) {
                confDet.add(new String[]{"sdp.admin.leftpanel.users.activedirectory", "Link", "activeDirectory"});
            }
            confDet.add(new String[]{"fd.admin.leftpanel.users.LDAP", "Link", "LDAP"});
            confDet.add(new String[]{"sdp.header.usermgmt", "Link", "USERMGMT"});
            confDet.add(new String[]{"sdp.admin.leftpanel.general", "Header", "General"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.organization", "Link", "orgdetails"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.mailsettings", "Link", "email"});
            confDet.add(new String[]{"fd.admin.smsserver.settings", "Link", "smsserver"});
            confDet.add(new String[]{"sdp.admin.leftpanel.general.backupschedule", "Link", "backupschedule"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.settings", "Link", "surveyconfig"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.definesurvey", "Link", "surveyques"});
            confDet.add(new String[]{"sdp.admin.leftpanel.survey.preview", "Link", "surveyPreview"});
            confDet.add(new String[]{"sdp.admin.leftpanel.helpdesk.surveyresults", "Link", "surveyListView"});
            confDet.add(new String[]{"fd.admin.leftpanel.general.sdpsettings", "Link", "setupSDesk"});
            confDet.add(new String[]{"sdp.admin.leftpanel.general.settings", "Link", "settings"});

            out.write("\n\n\n<script>\nfunction changeClass(source){\nif(source.className == 'open'){\n\tsource.className = 'closed';\n}\nelse{\n\tsource.className = 'open';\n}\n}\n\n\n</script>\n\n\n\n<td align=\"left\" valign=\"top\" width=\"200px\" id=\"left_Nav_PH\" rowspan=\"2\">\n\t");

            // While the setup wizard runs (showWizard true), links before the active one use
            // fdwizlinksafter; otherwise they use fdwizlinkson.
            String showWizardforClass = (String) session.getAttribute("showWizard");
            String showCompletedClass = "fdwizlinkson";
            if (showWizardforClass != null && showWizardforClass.equals("true")) {
                showCompletedClass = "fdwizlinksafter";
            }

            out.write("\n\n\n\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"adminLeftNavContainer\">\n  <tr class=\"top\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"middle\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\">\n\t\t");
            // Each entry is a key, kind and target triple. The label is the localized text for the
            // key, and getString runs for every entry, headers included.
            for (int cnt = 0; cnt < confDet.size(); cnt++) {
                String linkDet[] = (String[]) confDet.get(cnt);
                String text = bnd.getString(linkDet[0]);

                out.write('\n');
                out.write('\t');
                out.write('\t');

                if ("Header".equals(linkDet[1])) {
                    // Each header after the first closes the rounded box and the container div
                    // opened by the previous header, so headers and their links must stay grouped
                    // in list order.
                    if (!linkDet[0].equals("sdp.admin.leftpanel.space")) {
                        out.write("\n\t\t\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t\t\t</div>\n\t\t\t");
                    }
                    // A header writes a toggle link with the id target_Nav and opens a hidden
                    // container div whose id is the target; the links that follow land inside it
                    // until the next header.
                    out.write("\n\t\t\t\t\t<div class=\"fdwizlinkshead\" title=\"");
                    out.print(text);
                    out.write("\">\t\t\t\t\n\t\t\t\t\t\t<a id=\"");
                    out.print(linkDet[2]);
                    out.write("_Nav\" href=\"javascript:void(0)\" onclick=\"ShowHide('");
                    out.print(linkDet[2]);
                    out.write("');changeClass(this);\" class=\"open\">");
                    out.print(text);
                    out.write("</a>\t\t\t\t\t\n\t\t\t\t\t</div>\t\t\t\n\t\t\t\t<div id=\"");
                    out.print(linkDet[2]);
                    out.write("\" class=\"adminElementDiv\" style=\"display:none;\">\n\t\t\t\t<b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n\t\t\t");
                }

                if ("Link".equals(linkDet[1])) {
                    // Example: with forwardTo=category and the Space module off, category is entry
                    // 5 counting from zero, so pbSize is 6; with Space on it is entry 11 and
                    // pbSize is 12. Every link after it is written with the fdwizlinkson class.
                    if ((task != null && task.equals(linkDet[2]))
                            || (adminforwardTo != null && adminforwardTo.equals(linkDet[2]))) {
                        pbSize = cnt + 1;
                        out.write("\n\t\t\t\t<div class=\"fdwizlinksactive\" title=\"");
                        out.print(text);
                        out.write("\"><strong>");
                        out.print(text);
                        out.write("</strong></div>\n\t\t\t\t");
                        // From this point every later link takes the after-active branch, whatever
                        // the wizard state.
                        activeClear = true;
                        out.write("\n\t\t\t\t");
                    } else if (activeClear) {
                        // After the active link, the contract notification entry carries
                        // mode=customize in its URL; before it, the plain URL is used.
                        if (linkDet[2].equals("Contract_Notification")) {
                            out.write("\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
                            out.print(text);
                            out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
                            out.print(linkDet[2]);
                            out.write("&mode=customize\">");
                            out.print(text);
                            out.write("</a></div>\n\t\t\t");
                        } else {
                            out.write("\t\n\t\t\t\t<div class=\"fdwizlinkson\" title=\"");
                            out.print(text);
                            out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
                            out.print(linkDet[2]);
                            out.write('"');
                            out.write('>');
                            out.print(text);
                            out.write("</a></div>\n\t\t\t\t");
                        }
                    } else {
                        out.write("\n\t\t\t\t<div class=\"");
                        out.print(showCompletedClass);
                        out.write("\" title=\"");
                        out.print(text);
                        out.write("\"><a href=\"SetUpWizard.do?forwardTo=");
                        out.print(linkDet[2]);
                        out.write('"');
                        out.write('>');
                        out.print(text);
                        out.write("</a></div>\n\t\t\t");
                    }
                }
                out.write('\n');
                out.write('\t');
            }

            // Closes the last group and then runs showCurrentAdminDiv, which opens the group
            // containing the first div with class fdwizlinksactive and sets that group's _Nav link
            // class to closed.
            out.write("\n\t<b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b>\n\t</div>\n\t</td>\n    <td class=\"rt\"></td>\n  </tr>\n  <tr class=\"bottom\">\n    <td class=\"lt\"></td>\n    <td class=\"ct\"></td>\n    <td class=\"rt\"></td>\n  </tr>\n</table>\n\n<script>\nfunction showCurrentAdminDiv(source)\n{\t\t\n\tvar classElement = [];\n\tvar classname = 'fdwizlinksactive';\n\tvar re = new RegExp('\\\\b' + classname + '\\\\b');\n \tsource = document.getElementById(source);\n\tvar els = source.getElementsByTagName(\"DIV\");\n    for(var i=0,j=els.length; i<j; i++)\n\t{if(re.test(els[i].className))classElement.push(els[i]);}\n\tclassElement[0].parentNode.style.display = 'block';\n\tdocument.getElementById(classElement[0].parentNode.id + '_Nav').className = 'closed';\n}\n\nshowCurrentAdminDiv('left_Nav_PH');//No I18N\n</script>\n</td>\n\n");

            // Example: pbSize 6 gives 6 × 24 − 16 = 128 pixels. With no active link pbSize stays 0
            // and the result is −16.
            int pbHeight = (pbSize * 24) - 16;

            out.write("\n\n<!--td width=\"9\" align=\"left\" valign=\"top\" background=\"/images/wizard_prog_vline.gif\">\n  <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr> \n\t");
            // The sized bar needs a real task value, one that is not empty, not the text null and
            // not none, plus showWizard true. Otherwise a one-pixel bar is written.
            if (task != null && !task.equals("") && !task.equals("null") && !task.equals("none")
                    && session.getAttribute("showWizard") != null
                    && ((String) session.getAttribute("showWizard")).equals("true")) {
                if (session.getAttribute("showWizard") != null
                        && ((String) session.getAttribute("showWizard")).equals("true")) {
                    out.write("\n\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\"  width=\"1\" height=\"");
                    out.print(pbHeight);
                    out.write("px\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\"><img src=\"/images/wizard_prog_pointer.gif\" border=\"0\"  width=\"9\" height=\"9\"></td>\n\t");
                }
            } else {
                out.write("\n\t\t  <td height=\"0\" background=\"/images/wizard_prog_bg.gif\"><img src=\"/images/spacer.gif\" border=\"0\" width=\"1\" height=\"1\"></td>\n\t</tr>\n\t<tr> \n\t  <td align=\"left\" valign=\"top\">&nbsp;</td>\n\t");
            }
            out.write("\n\t</tr>\n  </table>\n</td-->\n");
            out.write("\n                            <!--End Left nav-->\n\n                            <td align=\"left\" valign=\"top\" class=\"wizbg\">\n                              \n\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                <tr>\n                                  <td width=\"20\" align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" width=\"20\" height=\"1\"></td>\n                                  <td align=\"left\" valign=\"top\">\n                                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t\t\t\t\t  <tr>\n\t\t\t\t\t\t\t\t\t  \t<td valign=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                 <!--Start Header -->\n                                    ");
            out.write("\n<tr> \n\t<td width=\"100%\" align=\"left\" valign=\"bottom\" class=\"fontBigBold\">\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"wizAdminHeader\">\n\t\t\t<tr> \n\t\t\t\t<!--td height=\"35\" align=\"left\" valign=\"bottom\" style=\"font:20px 'Arial black', Arial, Helvetica, Verdana; font-style:italic; font-smoothing:always; font-weight:normal; text-decoration:none; color:#1CA303\"><span style=\"color:#224FAD;\">");
            out.print(bnd.getString("sdp.admin.home.wizard.configuration.label"));
            out.write("</span>");
            out.print(bnd.getString("sdp.admin.home.wizard.label"));
            out.write("</td-->\n\t\t\t\t<td align=\"right\">\n\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n\t\t\t\t\t\t<form action=\"/SetUpWizard.do\" method=\"POST\">\t\n\t\t\t\t\t\t");
            // Wizard state lives in the session. setUpModule is the current step, showWizard says
            // whether the wizard is running, and wizardName selects the reqFromCustom button rule
            // below.
            String setUpModule = (String) session.getAttribute("setUpModule");
            String showWizard = (String) session.getAttribute("showWizard");
            String wizardName = (String) session.getAttribute("wizardName");
            System.out.println(":::" + setUpModule + ":::" + showWizard + "::::::" + wizardName);

            // setUpModule goes back with the POST to /SetUpWizard.do, together with the name of
            // whichever of previousButton, nextButton or exitButton was pressed.
            out.write("\n<input type='hidden' name=\"setUpModule\" value=\"");
            out.print(setUpModule);
            out.write("\"/>\n<tr> \n\t");
            // Wizard navigation buttons
            if (showWizard != null && showWizard.equals("true")) {
                // Previous is disabled on the region and home steps and enabled on every other
                // step, a null step included.
                if (setUpModule != null && (setUpModule.equals("region") || setUpModule.equals("home"))) {
                    out.write("\n\t\t\t<td><input type='submit' disabled=\"true\" name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.previous"));
                    out.write("\"></td>\n\t\t");
                }
                if (setUpModule == null || (!setUpModule.equals("region") && !setUpModule.equals("home"))) {
                    out.write("\n\t\t\t<td><input type='submit' name=\"previousButton\" class=\"wizbutton\" style=\"width:85;\" title=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.previoustitle"));
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.previous"));
                    out.write("\"></td>\n\t\t\t");
                }
                // In the reqFromCustom flow Next is disabled only on the closerequestfilter step.
                // In any other flow it is disabled only on the settings step.
                if (wizardName != null && wizardName.equals("reqFromCustom")) {
                    if (wizardName != null || wizardName.equals("reqFromCustom")) {
                        if (!"closerequestfilter".equals(setUpModule)) {
                            out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                            out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                            out.write("\" value=\"");
                            out.print(bnd.getString("sdp.admin.home.wizard.next"));
                            out.write("\"></td>\n\t\t\t");
                        } else {
                            out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                            out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                            out.write("\" value=\"");
                            out.print(bnd.getString("sdp.admin.home.wizard.next"));
                            out.write("\"></td>\n\t\t\t");
                        }
                    }
                } else if (!"settings".equals(setUpModule)) {
                    out.write("\n\t\t\t\t<td><input type='submit' name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.next"));
                    out.write("\"></td>\n\t\t\t");
                } else {
                    out.write("\n\t\t\t\t<td><input type='submit' disabled=\"true\" name=\"nextButton\" class=\"wizbutton\" style=\"width:60;\" title=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.nexttitle"));
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.admin.home.wizard.next"));
                    out.write("\"></td>\n\t\t\t\t");
                }
                // Finish appears whenever the wizard runs and uses the same localized text for its
                // tooltip and its value.
                out.write("\n\t\t<td width=\"85\" align=\"right\"><input type=submit name=\"exitButton\" class=\"wizbutton\" style=\"width:50;\" title=\"");
                out.print(bnd.getString("sdp.admin.home.wizard.finish"));
                out.write("\" value=\"");
                out.print(bnd.getString("sdp.admin.home.wizard.finish"));
                out.write("\"></td>\n\t\t");
            }
            // Outside the wizard no buttons are written; only an admin home link is placed in the
            // output.
            if (showWizard == null || !showWizard.equals("true")) {
                out.write("\n\t\t<!--td width=\"85\" align=\"right\"> \n\t\t\t<a href=\"AdminHome.do\" class=\"FontBlack\">");
                out.print(bnd.getString("sdp.admin.header.home"));
                out.write("</a>\n\t\t</td-->\n\t\t");
            }
            out.write("\n</tr>\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</td>\n</tr>\n<!--tr> \n\t<td class=\"botborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n</tr-->\n\n");
            out.write("\n                                  <!--End Header -->\n                              </table>\n\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t  </tr>\n                                      <tr>\n                                        <td align=\"left\" valign=\"top\"><img src=\"/images/spacer.gif\" height=\"5\"/></td>\n                                      </tr>\n                                      <tr>\n                                        <td nowrap class=\"fontbigBold\">");
            // Heading of the template section, from the sdp.admin.requesttemplate.heading label.
            out.print(bnd.getString("sdp.admin.requesttemplate.heading"));
            out.write("</td>\n                                      </tr>\n\n                                      <tr>\n                                        <td nowrap=\"\" class=\"fontBlack\"><img src=\"/images/spacer.gif\" height=\"5\"/></td>\n                                      </tr>\n                                      <tr>\n                                        <td>");
            // A non-null ADDOPERATION request attribute keeps session-scoped messages in the
            // session after they are shown. Without it each session message is shown once and then
            // removed.
            String addOperation = (String) request.getAttribute("ADDOPERATION");
            out.write("\n<!-- For success message - start -->\n");
            out.write('\n');
            // Status messages come in pairs: a session copy, which outlives the request, and a
            // request copy, which ends with the request and is never removed here. Each present
            // tag writes its body once when the attribute exists in its scope.
            PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_1.setParent(null);
            _jspx_th_logic_present_1.setScope("session");
            _jspx_th_logic_present_1.setName("operation_success");
            int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
            if (_jspx_eval_logic_present_1 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getSession().getAttribute("operation_success"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message_session');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                    // Removal happens inside the body, after the text has been written, so the
                    // message still appears in this response and is gone on the next one.
                    if (addOperation == null) {
                        System.out.println("in opearional status session. removing operation_success");
                        request.getSession().removeAttribute("operation_success");
                    }
                    out.write('\n');
                    evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_1.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
            out.write('\n');
            out.write('\n');
            // Request-scoped success message; it needs no removal because the request attribute
            // ends with this request.
            PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_2.setParent(null);
            _jspx_th_logic_present_2.setScope("request");
            _jspx_th_logic_present_2.setName("operation_success");
            int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
            if (_jspx_eval_logic_present_2 != 0) {
                int evalDoAfterBody;
                do {
                    out.write('\n');
                    out.write('\t');
                    out.write('\t');
                    // With REFRESH_ENABLED set, the browser is sent to /WOListView.do by script,
                    // while the message markup is still written around it.
                    if (request.getAttribute("REFRESH_ENABLED") != null) {
                        out.write("\n\t\t\t<script> window.location.href=\"/WOListView.do\"; </script>\n\t\t");
                    }
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"success_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/processing_done.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getAttribute("operation_success"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('success_message');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                    evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_2.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
            out.write("\n<!-- For success message - end -->\n\n<!-- For error message - start -->\n");
            out.write('\n');
            // Error messages follow the same session and request pattern under operation_failed,
            // with the invalid-operation icon.
            PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_3.setParent(null);
            _jspx_th_logic_present_3.setScope("session");
            _jspx_th_logic_present_3.setName("operation_failed");
            int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
            if (_jspx_eval_logic_present_3 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getSession().getAttribute("operation_failed"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message_session');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                    // Same once-only removal as for the session success message, controlled by
                    // ADDOPERATION.
                    if (addOperation == null) {
                        request.getSession().removeAttribute("operation_failed");
                    }
                    out.write('\n');
                    evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_3.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
            out.write('\n');
            out.write('\n');
            // Request-scoped error message, shown without any removal step.
            PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_4.setParent(null);
            _jspx_th_logic_present_4.setScope("request");
            _jspx_th_logic_present_4.setName("operation_failed");
            int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
            if (_jspx_eval_logic_present_4 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"error_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/invalidoperationicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getAttribute("operation_failed"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('error_message');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                    evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_4.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
            out.write("\n<!-- For error message - end -->\n\n\n<!-- For info message - start -->\n");
            out.write('\n');
            // Info messages follow the same pattern under operation_info, with the info icon.
            PresentTag _jspx_th_logic_present_5 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_5.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_5.setParent(null);
            _jspx_th_logic_present_5.setScope("session");
            _jspx_th_logic_present_5.setName("operation_info");
            int _jspx_eval_logic_present_5 = _jspx_th_logic_present_5.doStartTag();
            if (_jspx_eval_logic_present_5 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message_session\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getSession().getAttribute("operation_info"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message_session');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n        </tr>\n        ");
                    // Same once-only removal for the session info message.
                    if (addOperation == null) {
                        request.getSession().removeAttribute("operation_info");
                    }
                    out.write('\n');
                    evalDoAfterBody = _jspx_th_logic_present_5.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_5.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_5);
            out.write('\n');
            out.write('\n');
            // Request-scoped info message, shown without any removal step.
            PresentTag _jspx_th_logic_present_6 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_6.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_6.setParent(null);
            _jspx_th_logic_present_6.setScope("request");
            _jspx_th_logic_present_6.setName("operation_info");
            int _jspx_eval_logic_present_6 = _jspx_th_logic_present_6.doStartTag();
            if (_jspx_eval_logic_present_6 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"info_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getAttribute("operation_info"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('info_message');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                    evalDoAfterBody = _jspx_th_logic_present_6.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_6.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_6);
            out.write("\n<!-- For info message - end -->\n\n\n<!-- For warning message - start -->\n");
            out.write('\n');
            // Warning messages follow the same pattern under operation_warning, with the warning
            // icon.
            PresentTag _jspx_th_logic_present_7 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_7.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_7.setParent(null);
            _jspx_th_logic_present_7.setScope("session");
            _jspx_th_logic_present_7.setName("operation_warning");
            int _jspx_eval_logic_present_7 = _jspx_th_logic_present_7.doStartTag();
            if (_jspx_eval_logic_present_7 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n    <tr>\n        <td>\n            <div id=\"warning_message_session\">\n                <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                    <tr>\n                    <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                        <tr class =\" rowOdd\">\n                            <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                            <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getSession().getAttribute("operation_warning"));
                    out.write(" </td>\n                        </tr>\n                    </table></td>\n                    <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message_session');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                    </tr>\n                </table>\n            </div>\n        </td>\n    </tr>\n    ");
                    // Same once-only removal for the session warning message.
                    if (addOperation == null) {
                        request.getSession().removeAttribute("operation_warning");
                    }
                    out.write('\n');
                    evalDoAfterBody = _jspx_th_logic_present_7.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_7.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_7);
            out.write('\n');
            out.write('\n');
            // Request-scoped warning message, the last of the status blocks.
            PresentTag _jspx_th_logic_present_8 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_8.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_8.setParent(null);
            _jspx_th_logic_present_8.setScope("request");
            _jspx_th_logic_present_8.setName("operation_warning");
            int _jspx_eval_logic_present_8 = _jspx_th_logic_present_8.doStartTag();
            if (_jspx_eval_logic_present_8 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n\t\t<tr>\n\t\t <td>\n\t\t  <div id=\"warning_message\">\n                    <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n                      <tr>\n                        <td align=\"left\" valign=\"top\"> <table border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"0\" class=\"whitebgBorder\">\n                            <tr class =\" rowOdd\">\n                              <td align=\"left\" valign=\"top\"><img src=\"/images/warningicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\"></td>\n                              <td align=\"left\" valign=\"top\" class=\"fontBlack\">");
                    out.print(request.getAttribute("operation_warning"));
                    out.write(" </td>\n                            </tr>\n                          </table></td>\n                        <td width=\"0\" align=\"right\" valign=\"top\" class=\"fontBlack\"><a href=\"javascript:ShowHide('warning_message');\" class=\"fontBlack\" title=\"");
                    out.print(bnd.getString("sdp.common.operation.status.hide"));
                    out.write("\">X</a></td>\n                      </tr>\n                    </table>\n                  </div>\n   \t         </td>\n  \t        </tr>\n");
                    evalDoAfterBody = _jspx_th_logic_present_8.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_present_8.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_8);
            out.write("\n<!-- For warning message - end -->\n\n\n");
            out.write("</td>\n                                      </tr>\n\n                                      <tr>\n                                        <td>\n                                          <table width='100%' cellspacing='0' cellpadding=\"5\" border=\"0\">\n                                            <tr class=\"setupHeader\">\n                                              <td width=\"40%\" nowrap=\"\" valign=\"middle\" align=\"left\" style=\"color: rgb(0, 0, 0);\" class=\"fontbigbold\"> ");
            // Title bar of the list, with an add link that loads /RequestTemplate.do?mode=add.
            out.print(bnd.getString("sdp.admin.requesttemplate.list.title"));
            out.write(" </td>\n                                              <td width=\"60%\" valign=\"middle\" title=\"");
            out.print(bnd.getString("sdp.admin.requesttemplate.addtemplate"));
            out.write("\" align=\"right\" class=\"fontblackbold\"><span class=\"fontBigBold10\">[</span>&nbsp;&nbsp;<a id=\"newTemplate\" onClick=\"location.href='/RequestTemplate.do?mode=add'\" href=\"#\"><b> ");
            out.print(bnd.getString("sdp.admin.requesttemplate.addtemplate"));
            out.write(" </b></a>&nbsp;&nbsp;<span class=\"fontBigBold10\">]</span></td>\n                                            </tr>\n                                          </table>\n                                        </td>\n                                      </tr>\n                                      <tr>\n                                        <td align=\"left\" valign=\"top\">\n                                          <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                            <tr>\n                                            </tr>\n                                          </table>\n                                          ");
            out.write('\n');

            // Page-size choices 25, 50, 100 and 200 are stored under optionsList, the name handed
            // to the navigation tag below.
            List list = new ArrayList();
            list.add(new Integer(25));
            list.add(new Integer(50));
            list.add(new Integer(100));
            list.add(new Integer(200));
            request.setAttribute("optionsList", list);

            out.write('\n');
            out.write("\n\t\t\t\t\t\t\t\t\t\t  <tr>\n\t\t\t\t\t\t\t\t\t\t  \t<td class=\"whitebgBorder\" valign=\"top\">\n\t\t\t\t\t\t\t\t\t\t\t<table cellspacing=\"1\" cellpadding=\"1\" border=\"0\" width=\"100%\">\n\t\t\t\t\t\t\t\t\t\t\t<tr>\n                                        <td>\n                                          <table cellspacing=\"0\" cellpadding=\"3\" border=\"0\" width=\"100%\">\n                                            <tr height=\"34\" class=\"subCaption\">\n                                              <td width='5%' nowrap valigh='middle'>&nbsp;<input type='button' name=\"deleteRequestTemplate\" value=\"");
            // The Delete button does not submit by itself; invokeDelete decides whether the delete
            // form is sent.
            out.print(bnd.getString("sdp.common.delete"));
            out.write("\" class=\"formStyleButton\" style=\"width:auto\" title=\"");
            out.print(bnd.getString("sdp.common.delete"));
            out.write("\"  onclick=\"return invokeDelete(document.FDRequestTemplateForm)\"> </input>&nbsp;|\n                                              </td>\n                                              <td>\n                                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                  <tr>\n                                                    <td align=\"left\" valign=\"top\">\n                                                       <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                        <tr>\n                                                          <td>\n                                                            <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                                              <tr>\n                                                                <td align=\"left\">\n                                                                  ");
            // First pass over templateModel. This table tag only supplies the paging figures for
            // the navigation bar, while the rows are written by a second table tag over the same
            // model inside the delete form.
            TableModelTag _jspx_th_table_table_0 = (TableModelTag) _jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
            _jspx_th_table_table_0.setPageContext(_jspx_page_context);
            _jspx_th_table_table_0.setParent(null);
            _jspx_th_table_table_0.setDataSource("templateModel");
            int _jspx_eval_table_table_0 = _jspx_th_table_table_0.doStartTag();
            if (_jspx_eval_table_table_0 != 0) {
                Long RECORDS_COUNT = null;
                Long START_INDEX = null;
                Long END_INDEX = null;
                Integer COLUMN_COUNT = null;
                Integer ROW_COUNT = null;
                String USER_VAR = null;
                String ORIGINAL_VAR = null;
                // When the tag asks for buffering, output goes into a BodyContent until popBody.
                // The variables below are read again after doInitBody and after every doAfterBody,
                // because the tag may change them between passes.
                if (_jspx_eval_table_table_0 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_table_table_0.setBodyContent((BodyContent) out);
                    _jspx_th_table_table_0.doInitBody();
                }
                // RECORDS_COUNT, START_INDEX and END_INDEX become the total, first and last record
                // figures handed to the navigation tag.
                RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
                START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
                END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
                COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
                ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
                USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
                ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
                int evalDoAfterBody;
                do {
                    out.write("\n                                                                    ");
                    // The navigation tag gets those totals, the options list name and
                    // /RequestTemplate.do?mode=listview as the target to return to.
                    RecordsNavigationTag _jspx_th_component_Record_0 = (RecordsNavigationTag) _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.get(RecordsNavigationTag.class);
                    _jspx_th_component_Record_0.setPageContext(_jspx_page_context);
                    _jspx_th_component_Record_0.setParent(_jspx_th_table_table_0);
                    _jspx_th_component_Record_0.setTotalRecords(RECORDS_COUNT);
                    _jspx_th_component_Record_0.setFromIndex(START_INDEX);
                    _jspx_th_component_Record_0.setToIndex(END_INDEX);
                    _jspx_th_component_Record_0.setOptionsList("optionsList");
                    _jspx_th_component_Record_0.setForwardTo("/RequestTemplate.do?mode=listview");
                    int _jspx_eval_component_Record_0 = _jspx_th_component_Record_0.doStartTag();
                    if (_jspx_eval_component_Record_0 != 0) {
                        String TOTAL_RECORDS = null;
                        String FROM_INDEX = null;
                        String TO_INDEX = null;
                        List OPTIONS_LIST = null;
                        Boolean IS_FIRST = null;
                        Boolean IS_LAST = null;
                        String FORWARD_TO = null;
                        // The navigation tag publishes its results as attributes: text figures,
                        // the first/last flags and the forward target, read here for the bar.
                        TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                        FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
                        TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
                        OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                        IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                        IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
                        FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
                        int evalDoAfterBody1;
                        do {
                            out.write("\n                                                                    ");
                            out.write("<script>\nfunction submitForm(form)\n{\n\tform.OnSelect.value = \"true\";\n\tform.submit();\n}\n\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\"> \n");
                            // The navigation form posts to the .do handler when a userType request
                            // attribute exists and to the .sd handler otherwise; this test reads
                            // the request, not the session.
                            String navigatorString = "NavigateByAdminRecords.do";
                            if (request.getAttribute("userType") == null) {
                                navigatorString = "NavigateByAdminRecords.sd";
                            }
                            out.write("\n<form name='recordIncrements' action='");
                            out.print(navigatorString);
                            out.write("' method='get'>\n        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\"> ");
                            out.print(bnd.getString("sdp.common.navigation.showing"));
                            out.write(' ');
                            // Example: FROM_INDEX 1, TO_INDEX 25 and TOTAL_RECORDS 60 print
                            // Showing 1-25 of 60 with the localized words.
                            out.print(FROM_INDEX);
                            out.write('-');
                            out.print(TO_INDEX);
                            out.write(' ');
                            out.print(bnd.getString("sdp.common.navigation.of"));
                            out.write(' ');
                            out.print(TOTAL_RECORDS);
                            out.write(" </td>\n\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n\t\t\t");
                            // TOTAL_RECORDS arrives as text and is parsed here. With zero records
                            // the first and previous buttons are drawn disabled without asking
                            // IS_FIRST; otherwise the IS_FIRST choice decides.
                            if (new Integer(TOTAL_RECORDS).intValue() == 0) {
                                out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n\t\t\t\t");
                            } else {
                                out.write("\n\t\t\t");
                                if (_jspx_meth_c_choose_0(_jspx_th_component_Record_0, _jspx_page_context)) {
                                    return;
                                }
                                out.write(" \n\t\t\t");
                            }
                            out.write("\n\t\t\t");
                            // Next and last always go through the IS_LAST choice, whatever the
                            // total.
                            if (_jspx_meth_c_choose_1(_jspx_th_component_Record_0, _jspx_page_context)) {
                                return;
                            }
                            out.write("\t\n\t\t<td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp; | &nbsp;</td>\n\t        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">");
                            out.print(bnd.getString("sdp.common.navigation.show"));
                            out.write("&nbsp;</td>\n\t\t<td align=\"right\" valign=\"middle\" nowrap class=\"fontBlack\"> \n\t\t<div align=\"left\"><input type='hidden' name='OnSelect' value='false'/>\n\t\t<select class=\"formStyle\" style=\"width:50\" name=\"currentOption\" onchange='return submitForm(this.form)'>\n\t\t");
                            // Fills the page-size select. Changing it calls submitForm, which sets
                            // OnSelect to true before submitting.
                            if (_jspx_meth_c_forEach_0(_jspx_th_component_Record_0, _jspx_page_context)) {
                                return;
                            }
                            out.write("\t\t\n\t\t</select></div></td>\n        <td align=\"left\" valign=\"middle\" nowrap class=\"fontBlack\">&nbsp;");
                            out.print(bnd.getString("sdp.common.navigation.perpage"));
                            // Hidden fields carry the current window and FORWARD_TO to the
                            // navigation handler. The four page fields stay empty until one of the
                            // image buttons sets its field to selected.
                            out.write("</td>\n\t<input type=\"hidden\" name=\"totalRecords\" value=\"");
                            out.print(TOTAL_RECORDS);
                            out.write("\">\n\t<input type=\"hidden\" name=\"fileName\" value='");
                            out.print(FORWARD_TO);
                            out.write("'>\n\t<input name=\"fromIndex\" type=\"hidden\" value=\"");
                            out.print(FROM_INDEX);
                            out.write("\">\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
                            out.print(TO_INDEX);
                            out.write("\">\n\t<input name=\"pageNext\" type=\"hidden\">\n        <input name=\"pageEnd\" type=\"hidden\">\n\t<input name=\"pagePrev\" type=\"hidden\">\n        <input name=\"pageStart\" type=\"hidden\">\n\n</form>\n<script>\nfunction setInitValues(form)\n{\n//\talert('inside setInitValues()');\nform.pageStart.value=\"selected\";\n\n}\nfunction setEndValues(form)\n{\n//\talert('inside setEndValues()');\nform.pageEnd.value=\"selected\";\n\n}\nfunction setPrevValues(form)\n{\n//\talert('inside setPrevValues()');\nform.pagePrev.value=\"selected\";\n\n}\nfunction setNextValues(form)\n{\n//\talert('inside setNextValues()');\nform.pageNext.value=\"selected\";\n\n}\n</script> \n       </tr>\n    </table>\n\n");
                            out.write("\n                                                                    ");
                            // The navigation tag may repeat its body, so the published values are
                            // read again after each pass and a repeat uses fresh figures.
                            evalDoAfterBody1 = _jspx_th_component_Record_0.doAfterBody();
                            TOTAL_RECORDS = (String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
                            FROM_INDEX = (String) _jspx_page_context.findAttribute("FROM_INDEX");
                            TO_INDEX = (String) _jspx_page_context.findAttribute("TO_INDEX");
                            OPTIONS_LIST = (List) _jspx_page_context.findAttribute("OPTIONS_LIST");
                            IS_FIRST = (Boolean) _jspx_page_context.findAttribute("IS_FIRST");
                            IS_LAST = (Boolean) _jspx_page_context.findAttribute("IS_LAST");
                            FORWARD_TO = (String) _jspx_page_context.findAttribute("FORWARD_TO");
                        } while (evalDoAfterBody1 == 2);
                    }
                    if (_jspx_th_component_Record_0.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.reuse(_jspx_th_component_Record_0);
                    out.write("\n                                                                  ");
                    evalDoAfterBody = _jspx_th_table_table_0.doAfterBody();
                    RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
                    START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
                    END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
                    COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
                    ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
                    USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
                    ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
                } while (evalDoAfterBody == 2);
                if (_jspx_eval_table_table_0 != 1) {
                    // Restores the outer writer once the paging bar is complete.
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_table_table_0.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_0);
            out.write("\n                                                                </td>\n                                                              </tr>\n                                                            </table>\n                                                          </td>\n                                                        </tr>\n                                                      </table>\n                                                    </td>\n                                                  </tr>\n                                                </table>\n                                              </td>\n                                            </tr>\n                                          </table>\n                                        </td>\n                                      </tr>\n\t\t\t\t\t\t\t\t\t   ");
            out.write("\n<tr>\n\t<td class=\"fontBlack\" style=\"padding: 5px;\" align=\"left\">\n\t\t<b>");
            out.print(bnd.getString("sdp.common.note"));
            out.write(" </b>: ");
            out.print(bnd.getString("sdp.admin.setup.categorydef.note.message1"));
            out.write("<img src=\"/images/editicon.gif\" width=\"19\" height=\"13\" hspace=\"4\" vspace=\"0\" border=\"0\"/>");
            out.print(bnd.getString("sdp.admin.setup.categorydef.note.message2"));
            out.write("\n\t</td>\n</tr>\n");
            out.write("\n\t\t\t\t\t\t\t\t\t   <td align=\"left\" valign=\"top\" class=\"whitebgBorder\">\n                                        ");
            // Delete form: the ticked checkboxes named checkbox are posted to
            // /RequestTemplate.do?mode=deleteRequestTemplate when invokeDelete submits it.
            FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
            _jspx_th_html_form_2.setPageContext(_jspx_page_context);
            _jspx_th_html_form_2.setParent(null);
            _jspx_th_html_form_2.setAction("/RequestTemplate.do?mode=deleteRequestTemplate");
            int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
            if (_jspx_eval_html_form_2 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n                                          ");
                    // The grid is written only when templateModel is in request scope. The
                    // not-present tag after the form covers the other case with an empty-list
                    // message.
                    PresentTag _jspx_th_logic_present_9 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                    _jspx_th_logic_present_9.setPageContext(_jspx_page_context);
                    _jspx_th_logic_present_9.setParent(_jspx_th_html_form_2);
                    _jspx_th_logic_present_9.setName("templateModel");
                    _jspx_th_logic_present_9.setScope("request");
                    int _jspx_eval_logic_present_9 = _jspx_th_logic_present_9.doStartTag();
                    if (_jspx_eval_logic_present_9 != 0) {
                        int evalDoAfterBody1;
                        do {
                            out.write("\n                                            ");
                            // Second table tag over the same model, this one driving the header
                            // and data rows of the grid.
                            TableModelTag _jspx_th_table_table_1 = (TableModelTag) _jspx_tagPool_table_table_dataSource.get(TableModelTag.class);
                            _jspx_th_table_table_1.setPageContext(_jspx_page_context);
                            _jspx_th_table_table_1.setParent(_jspx_th_logic_present_9);
                            _jspx_th_table_table_1.setDataSource("templateModel");
                            int _jspx_eval_table_table_1 = _jspx_th_table_table_1.doStartTag();
                            if (_jspx_eval_table_table_1 != 0) {
                                Long RECORDS_COUNT = null;
                                Long START_INDEX = null;
                                Long END_INDEX = null;
                                Integer COLUMN_COUNT = null;
                                Integer ROW_COUNT = null;
                                String USER_VAR = null;
                                String ORIGINAL_VAR = null;
                                if (_jspx_eval_table_table_1 != 1) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_table_table_1.setBodyContent((BodyContent) out);
                                    _jspx_th_table_table_1.doInitBody();
                                }
                                RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
                                START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
                                END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
                                COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
                                ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
                                USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
                                ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
                                int evalDoAfterBody2;
                                do {
                                    // Hidden texts for the delete script. invokeDelete reads the
                                    // three numbered divs as the prompts it passes to
                                    // confirmDelete.
                                    out.write("\n                                              <div id='confirmrequestdelete' class='hide'>");
                                    out.print(bnd.getString("sdp.requests.listview.delete.confirmdelete"));
                                    out.write("</div>\n                                              <div id='confirm1' class='hide'>");
                                    out.print(bnd.getString("sdp.admin.requesttemplate.deletetemplate.conform"));
                                    out.write("</div>\n\t\t\t\t\t      <div id='confirm2' class='hide'>");
                                    out.print(bnd.getString("sdp.admin.requesttemplate.deletetemplate.deleteConformErr"));
                                    out.write("</div>\n\t\t\t\t\t      <div id='confirm3' class='hide'>");
                                    out.print(bnd.getString("sdp.admin.request.template.task.delete.default"));
                                    out.write("</div>\n\n                                                  ");
                                    out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t<tr class=\"headligreenBg\"> \n\t");
                                    // Header row: inside the column iterator each header tag names
                                    // one model column and writes the header cell for that column.
                                    TableIteratorTag _jspx_th_table_columns_0 = (TableIteratorTag) _jspx_tagPool_table_columns.get(TableIteratorTag.class);
                                    _jspx_th_table_columns_0.setPageContext(_jspx_page_context);
                                    _jspx_th_table_columns_0.setParent(_jspx_th_table_table_1);
                                    int _jspx_eval_table_columns_0 = _jspx_th_table_columns_0.doStartTag();
                                    if (_jspx_eval_table_columns_0 != 0) {
                                        Integer COLUMN_INDEX = null;
                                        if (_jspx_eval_table_columns_0 != 1) {
                                            out = _jspx_page_context.pushBody();
                                            _jspx_th_table_columns_0.setBodyContent((BodyContent) out);
                                            _jspx_th_table_columns_0.doInitBody();
                                        }
                                        COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                                        int evalDoAfterBody3;
                                        do {
                                            out.write("\n\t\t\t");
                                            // The TEMPLATEID header cell holds the select-all
                                            // checkbox, which passes the field name checkbox to
                                            // selectAll for the rows of this form.
                                            HeaderDataTag _jspx_th_table_header_0 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_0.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_0.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_0.setHeaderName("TEMPLATEID");
                                            int _jspx_eval_table_header_0 = _jspx_th_table_header_0.doStartTag();
                                            if (_jspx_eval_table_header_0 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_0 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_0.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_0.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"20px\" height=\"20\" class=\"fontBlackbold\">\n\t\t\t\t\t<input type=\"checkbox\" name=\"checkbox23\" onClick=\"selectAll(this.form,'checkbox')\">\n\t\t\t\t</td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_0.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_0 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_0.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_0);
                                            out.write("\n            ");
                                            // The CREATEDBY header is an empty narrow cell because
                                            // that column shows the edit icon in each row.
                                            HeaderDataTag _jspx_th_table_header_1 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_1.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_1.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_1.setHeaderName("CREATEDBY");
                                            int _jspx_eval_table_header_1 = _jspx_th_table_header_1.doStartTag();
                                            if (_jspx_eval_table_header_1 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_1 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_1.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_1.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"20px\" height=\"20\" class=\"fontBlackBold\"></td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_1.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_1 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_1.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_1);
                                            out.write("\n\t\t\t");
                                            out.write("\n\t\t\t");
                                            // The TEMPLATENAME header uses the localized template
                                            // name label.
                                            HeaderDataTag _jspx_th_table_header_2 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_2.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_2.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_2.setHeaderName("TEMPLATENAME");
                                            int _jspx_eval_table_header_2 = _jspx_th_table_header_2.doStartTag();
                                            if (_jspx_eval_table_header_2 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_2 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_2.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_2.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"30%\" height=\"20\" class=\"fontBlackBold\">");
                                                    out.print(bnd.getString("sdp.admin.requesttemplate.name"));
                                                    out.write("</td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_2.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_2 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_2.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_2);
                                            out.write("\n\t\t\t");
                                            // The COMMENTS header uses the localized comments
                                            // label.
                                            HeaderDataTag _jspx_th_table_header_3 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_3.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_3.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_3.setHeaderName("COMMENTS");
                                            int _jspx_eval_table_header_3 = _jspx_th_table_header_3.doStartTag();
                                            if (_jspx_eval_table_header_3 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_3 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_3.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_3.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"30%\" height=\"20\" class=\"fontBlackBold\">");
                                                    out.print(bnd.getString("sdp.admin.requesttemplate.comments"));
                                                    out.write("</td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_3.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_3 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_3.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_3);
                                            out.write("\n\t\t\t");
                                            // The FIRST_NAME column is labelled with the
                                            // created-by text.
                                            HeaderDataTag _jspx_th_table_header_4 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_4.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_4.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_4.setHeaderName("FIRST_NAME");
                                            int _jspx_eval_table_header_4 = _jspx_th_table_header_4.doStartTag();
                                            if (_jspx_eval_table_header_4 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_4 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_4.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_4.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"25%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                                                    out.print(bnd.getString("sdp.requests.requestcost.createdby"));
                                                    out.write("</td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_4.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_4 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_4.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_4);
                                            out.write("\n\t\t\t");
                                            // The SHOWTOREQUESTER header uses the
                                            // show-to-requester label; its cells print Yes or No.
                                            HeaderDataTag _jspx_th_table_header_5 = (HeaderDataTag) _jspx_tagPool_table_header_headerName.get(HeaderDataTag.class);
                                            _jspx_th_table_header_5.setPageContext(_jspx_page_context);
                                            _jspx_th_table_header_5.setParent(_jspx_th_table_columns_0);
                                            _jspx_th_table_header_5.setHeaderName("SHOWTOREQUESTER");
                                            int _jspx_eval_table_header_5 = _jspx_th_table_header_5.doStartTag();
                                            if (_jspx_eval_table_header_5 != 0) {
                                                Object HEADER = null;
                                                if (_jspx_eval_table_header_5 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_header_5.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_header_5.doInitBody();
                                                }
                                                HEADER = _jspx_page_context.findAttribute("HEADER");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t<td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                                                    out.print(bnd.getString("sdp.admin.requesttemplate.showtoreq"));
                                                    out.write("</td>\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_header_5.doAfterBody();
                                                    HEADER = _jspx_page_context.findAttribute("HEADER");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_header_5 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_header_5.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_header_headerName.reuse(_jspx_th_table_header_5);
                                            out.write('\n');
                                            out.write('\t');
                                            evalDoAfterBody3 = _jspx_th_table_columns_0.doAfterBody();
                                            COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                                        } while (evalDoAfterBody3 == 2);
                                        if (_jspx_eval_table_columns_0 != 1) {
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    if (_jspx_th_table_columns_0.doEndTag() == 5) {
                                        return;
                                    }
                                    _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_0);
                                    out.write("\n\t\t</tr>\n\t");
                                    // Row iterator over templateModel; ROW_INDEX gives the
                                    // position used for the stripe class.
                                    RowTag _jspx_th_table_rows_0 = (RowTag) _jspx_tagPool_table_rows_originalValuesRequired.get(RowTag.class);
                                    _jspx_th_table_rows_0.setPageContext(_jspx_page_context);
                                    _jspx_th_table_rows_0.setParent(_jspx_th_table_table_1);
                                    _jspx_th_table_rows_0.setOriginalValuesRequired("false");
                                    int _jspx_eval_table_rows_0 = _jspx_th_table_rows_0.doStartTag();
                                    if (_jspx_eval_table_rows_0 != 0) {
                                        Integer ROW_INDEX = null;
                                        if (_jspx_eval_table_rows_0 != 1) {
                                            out = _jspx_page_context.pushBody();
                                            _jspx_th_table_rows_0.setBodyContent((BodyContent) out);
                                            _jspx_th_table_rows_0.doInitBody();
                                        }
                                        ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                                        int evalDoAfterBody3;
                                        do {
                                            out.write('\n');
                                            out.write('\t');
                                            out.write('\t');
                                            // ROW_INDEX is read from page scope with getAttribute.
                                            // r is 0 or 1, so rows alternate between the row0 and
                                            // row1 classes; for example, row index 3 gives row1.
                                            Integer ri = (Integer) pageContext.getAttribute("ROW_INDEX");
                                            int rowIndex = ri.intValue();
                                            int r = rowIndex % 2;
                                            String fontStyleL = "fontBlack";
                                            out.write("\n\t\t<tr class=\"row");
                                            out.print(r);
                                            out.write("\"> \n\t\t\t");
                                            // Inner column iterator: the cell tags below each name
                                            // one column and write their cell for it.
                                            TableIteratorTag _jspx_th_table_columns_1 = (TableIteratorTag) _jspx_tagPool_table_columns.get(TableIteratorTag.class);
                                            _jspx_th_table_columns_1.setPageContext(_jspx_page_context);
                                            _jspx_th_table_columns_1.setParent(_jspx_th_table_rows_0);
                                            int _jspx_eval_table_columns_1 = _jspx_th_table_columns_1.doStartTag();
                                            if (_jspx_eval_table_columns_1 != 0) {
                                                Integer COLUMN_INDEX = null;
                                                if (_jspx_eval_table_columns_1 != 1) {
                                                    out = _jspx_page_context.pushBody();
                                                    _jspx_th_table_columns_1.setBodyContent((BodyContent) out);
                                                    _jspx_th_table_columns_1.doInitBody();
                                                }
                                                COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                                                int evalDoAfterBody4;
                                                do {
                                                    out.write("\n\t\t\t\t");
                                                    // DATA_PROPERTIES holds the current row's values by
                                                    // column name. TEMPLATEID is cast to Long and turned
                                                    // into the id used by both edit links.
                                                    String tempID = ((Long) ((Properties) pageContext.getAttribute("DATA_PROPERTIES"))
                                                            .get("TEMPLATEID")).toString();
                                                    String tempName = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES"))
                                                            .get("TEMPLATENAME");
                                                    String tempComm = (String) ((Properties) pageContext.getAttribute("DATA_PROPERTIES"))
                                                            .get("COMMENTS");
                                                    // A non-null ROBOTASKID marks a template tied to a
                                                    // robo task: its checkbox is disabled and a link to
                                                    // RoboConfig.do appears beside the name.
                                                    Long roboID = (Long) ((Properties) pageContext.getAttribute("DATA_PROPERTIES"))
                                                            .get("ROBOTASKID");

                                                    // Long comments are cut for the list view
                                                    if (tempComm != null && tempComm.length() > 21) {
                                                        // Example: a 25-character comment becomes its first
                                                        // 20 characters plus " ...", 24 characters in all. A
                                                        // comment of exactly 21 characters is left whole
                                                        // because the test is length > 21.
                                                        tempComm = tempComm.substring(0, 20) + " ...";
                                                    }
                                                    out.write("\n\t\t\t\t");
                                                    // TEMPLATEID cell: holds the row checkbox, enabled
                                                    // or disabled by the robo task rule.
                                                    CellDataTag _jspx_th_table_cell_0 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_0.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_0.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_0.setColumnName("TEMPLATEID");
                                                    int _jspx_eval_table_cell_0 = _jspx_th_table_cell_0.doStartTag();
                                                    if (_jspx_eval_table_cell_0 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_0 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_0.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_0.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n                    <td nowrap height=\"25\" class=\"");
                                                            out.print(fontStyleL);
                                                            out.write("\">\n                    ");
                                                            // Templates bound to a robo task cannot be selected for deletion
                                                            if (roboID != null) {
                                                                out.write("\n                        ");
                                                                MultiboxTag _jspx_th_html_multibox_0 = (MultiboxTag) _jspx_tagPool_html_multibox_value_property_disabled_nobody.get(MultiboxTag.class);
                                                                _jspx_th_html_multibox_0.setPageContext(_jspx_page_context);
                                                                _jspx_th_html_multibox_0.setParent(_jspx_th_table_cell_0);
                                                                _jspx_th_html_multibox_0.setProperty("checkbox");
                                                                // The checkbox value is the TEMPLATEID cell value as
                                                                // text, which is what the delete request receives
                                                                // for each ticked row.
                                                                _jspx_th_html_multibox_0.setValue(VALUE.toString());
                                                                _jspx_th_html_multibox_0.setDisabled(true);
                                                                _jspx_th_html_multibox_0.doStartTag();
                                                                if (_jspx_th_html_multibox_0.doEndTag() == 5) {
                                                                    return;
                                                                }
                                                                _jspx_tagPool_html_multibox_value_property_disabled_nobody.reuse(_jspx_th_html_multibox_0);
                                                                out.write("\n                        ");
                                                                out.write("\n                    ");
                                                            } else {
                                                                out.write("\n                        ");
                                                                MultiboxTag _jspx_th_html_multibox_1 = (MultiboxTag) _jspx_tagPool_html_multibox_value_property_nobody.get(MultiboxTag.class);
                                                                _jspx_th_html_multibox_1.setPageContext(_jspx_page_context);
                                                                _jspx_th_html_multibox_1.setParent(_jspx_th_table_cell_0);
                                                                _jspx_th_html_multibox_1.setProperty("checkbox");
                                                                // Same value for an enabled checkbox, so ticked rows
                                                                // post their template ids under checkbox.
                                                                _jspx_th_html_multibox_1.setValue(VALUE.toString());
                                                                _jspx_th_html_multibox_1.doStartTag();
                                                                if (_jspx_th_html_multibox_1.doEndTag() == 5) {
                                                                    return;
                                                                }
                                                                _jspx_tagPool_html_multibox_value_property_nobody.reuse(_jspx_th_html_multibox_1);
                                                                out.write("\n                    ");
                                                            }
                                                            out.write("\n                    </td>\n\t\t\t\t\t");
                                                            out.write("\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_0.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_0 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_0.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_0);
                                                    out.write("\n                ");
                                                    // The CREATEDBY cell ignores its value and shows the
                                                    // edit icon, which links to mode=edit with this
                                                    // row's template id.
                                                    CellDataTag _jspx_th_table_cell_1 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_1.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_1.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_1.setColumnName("CREATEDBY");
                                                    int _jspx_eval_table_cell_1 = _jspx_th_table_cell_1.doStartTag();
                                                    if (_jspx_eval_table_cell_1 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_1 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_1.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_1.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                            out.print(fontStyleL);
                                                            out.write("\"><a href=\"RequestTemplate.do?mode=edit&id=");
                                                            out.print(tempID);
                                                            out.write("\"><img src=\"/images/editicon.gif\" hspace=\"4\" vspace=\"0\" border=\"0\" title=\"");
                                                            // The tooltip is the edit-tooltip message with the
                                                            // template name as its argument, written inside the
                                                            // title attribute.
                                                            MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
                                                            _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
                                                            _jspx_th_bean_message_12.setParent(_jspx_th_table_cell_1);
                                                            _jspx_th_bean_message_12.setKey("sdp.admin.requesttemplate.listview.edit.tooltip");
                                                            _jspx_th_bean_message_12.setArg0(tempName);
                                                            _jspx_th_bean_message_12.doStartTag();
                                                            if (_jspx_th_bean_message_12.doEndTag() == 5) {
                                                                return;
                                                            }
                                                            _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_12);
                                                            out.write("\"></a></td>\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_1.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_1 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_1.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_1);
                                                    out.write("\n\t\t\t\t");
                                                    // TEMPLATENAME cell: optional robo icon, then the
                                                    // name as an edit link.
                                                    CellDataTag _jspx_th_table_cell_2 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_2.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_2.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_2.setColumnName("TEMPLATENAME");
                                                    int _jspx_eval_table_cell_2 = _jspx_th_table_cell_2.doStartTag();
                                                    if (_jspx_eval_table_cell_2 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_2 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_2.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_2.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                            out.print(fontStyleL);
                                                            out.write("\">\n                    ");
                                                            // Templates without a robo task get four
                                                            // non-breaking spaces, so their names line up with
                                                            // those that show the robo icon.
                                                            if (roboID != null) {
                                                                out.write("\n                        <span nowrap><a href=\"RoboConfig.do?currentTaskID=");
                                                                out.print(roboID);
                                                                out.write("\"><img border=\"0\" src=\"/images/Robo-Template_1.gif\" title=\"Robo Task Template\"/></a></span>\n                    ");
                                                            } else {
                                                                out.write("\n                        <span nowrap>&nbsp;&nbsp;&nbsp;&nbsp;</span>\n                    ");
                                                            }
                                                            out.write("\n                        <a href=\"RequestTemplate.do?mode=edit&id=");
                                                            out.print(tempID);
                                                            out.write("\" title=\"");
                                                            MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
                                                            _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
                                                            _jspx_th_bean_message_13.setParent(_jspx_th_table_cell_2);
                                                            _jspx_th_bean_message_13.setKey("sdp.admin.requesttemplate.listview.edit.tooltip");
                                                            _jspx_th_bean_message_13.setArg0(tempName);
                                                            _jspx_th_bean_message_13.doStartTag();
                                                            if (_jspx_th_bean_message_13.doEndTag() == 5) {
                                                                return;
                                                            }
                                                            _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_13);
                                                            out.write('"');
                                                            out.write('>');
                                                            // The name text goes through c:out on VALUE, so
                                                            // characters such as < and & are escaped in the link
                                                            // text.
                                                            if (_jspx_meth_c_out_1(_jspx_th_table_cell_2, _jspx_page_context)) {
                                                                return;
                                                            }
                                                            out.write("</a>\n                    </td>\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_2.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_2 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_2.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_2);
                                                    out.write("\n\t\t\t\t");
                                                    // COMMENTS cell: prints the truncated tempComm
                                                    // rather than VALUE.
                                                    CellDataTag _jspx_th_table_cell_3 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_3.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_3.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_3.setColumnName("COMMENTS");
                                                    int _jspx_eval_table_cell_3 = _jspx_th_table_cell_3.doStartTag();
                                                    if (_jspx_eval_table_cell_3 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_3 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_3.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_3.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                            out.print(fontStyleL);
                                                            out.write("\">&nbsp; ");
                                                            // Example: the comment a<b & "c" prints as a&lt;b
                                                            // &amp; &quot;c&quot;. The & is replaced first so
                                                            // the entities added by the later replacements are
                                                            // not escaped a second time.
                                                            out.print(tempComm == null ? "" : tempComm.replace("&", "&amp;").replace("\"", "&quot;")
                                                                    .replace("<", "&lt;").replace(">", "&gt;"));
                                                            out.write("</td>\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_3.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_3 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_3.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_3);
                                                    out.write("\n\t\t\t\t");
                                                    // FIRST_NAME cell, written through c:out on VALUE.
                                                    CellDataTag _jspx_th_table_cell_4 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_4.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_4.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_4.setColumnName("FIRST_NAME");
                                                    int _jspx_eval_table_cell_4 = _jspx_th_table_cell_4.doStartTag();
                                                    if (_jspx_eval_table_cell_4 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_4 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_4.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_4.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                            out.print(fontStyleL);
                                                            out.write("\">&nbsp;");
                                                            if (_jspx_meth_c_out_2(_jspx_th_table_cell_4, _jspx_page_context)) {
                                                                return;
                                                            }
                                                            out.write("</td>\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_4.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_4 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_4.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_4);
                                                    out.write("\n\t\t\t\t");
                                                    // SHOWTOREQUESTER cell, printed as a fixed Yes or
                                                    // No.
                                                    CellDataTag _jspx_th_table_cell_5 = (CellDataTag) _jspx_tagPool_table_cell_columnName.get(CellDataTag.class);
                                                    _jspx_th_table_cell_5.setPageContext(_jspx_page_context);
                                                    _jspx_th_table_cell_5.setParent(_jspx_th_table_columns_1);
                                                    _jspx_th_table_cell_5.setColumnName("SHOWTOREQUESTER");
                                                    int _jspx_eval_table_cell_5 = _jspx_th_table_cell_5.doStartTag();
                                                    if (_jspx_eval_table_cell_5 != 0) {
                                                        Object VALUE = null;
                                                        if (_jspx_eval_table_cell_5 != 1) {
                                                            out = _jspx_page_context.pushBody();
                                                            _jspx_th_table_cell_5.setBodyContent((BodyContent) out);
                                                            _jspx_th_table_cell_5.doInitBody();
                                                        }
                                                        VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        int evalDoAfterBody5;
                                                        do {
                                                            out.write("\n\t\t\t\t\t");
                                                            // VALUE here must be a Boolean. true prints Yes and
                                                            // false prints No, both as fixed English text.
                                                            if ((Boolean) pageContext.getAttribute("VALUE")) {
                                                                out.write("\n\t\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                                out.print(fontStyleL);
                                                                out.write("\">&nbsp;Yes</td>\n\t\t\t\t\t");
                                                            } else {
                                                                out.write("\n\t\t\t\t\t\t<td nowrap height=\"25\" class=\"");
                                                                out.print(fontStyleL);
                                                                out.write("\">&nbsp;No</td>\n\t\t\t\t\t");
                                                            }
                                                            out.write("\n\t\t\t\t");
                                                            evalDoAfterBody5 = _jspx_th_table_cell_5.doAfterBody();
                                                            VALUE = _jspx_page_context.findAttribute("VALUE");
                                                        } while (evalDoAfterBody5 == 2);
                                                        if (_jspx_eval_table_cell_5 != 1) {
                                                            out = _jspx_page_context.popBody();
                                                        }
                                                    }
                                                    if (_jspx_th_table_cell_5.doEndTag() == 5) {
                                                        return;
                                                    }
                                                    _jspx_tagPool_table_cell_columnName.reuse(_jspx_th_table_cell_5);
                                                    out.write("\n\t\t\t");
                                                    evalDoAfterBody4 = _jspx_th_table_columns_1.doAfterBody();
                                                    COLUMN_INDEX = (Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                                                } while (evalDoAfterBody4 == 2);
                                                if (_jspx_eval_table_columns_1 != 1) {
                                                    out = _jspx_page_context.popBody();
                                                }
                                            }
                                            if (_jspx_th_table_columns_1.doEndTag() == 5) {
                                                return;
                                            }
                                            _jspx_tagPool_table_columns.reuse(_jspx_th_table_columns_1);
                                            out.write("\n\t\t</tr>\n\t");
                                            evalDoAfterBody3 = _jspx_th_table_rows_0.doAfterBody();
                                            ROW_INDEX = (Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                                        } while (evalDoAfterBody3 == 2);
                                        if (_jspx_eval_table_rows_0 != 1) {
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    if (_jspx_th_table_rows_0.doEndTag() == 5) {
                                        return;
                                    }
                                    _jspx_tagPool_table_rows_originalValuesRequired.reuse(_jspx_th_table_rows_0);
                                    out.write("\n<!--/table-->\n\n\n\n");
                                    // Closing spacer row of the grid spans six columns, matching
                                    // the six headers.
                                    out.write("\n                                                  <tr>\n                                                    <td height=\"0\" colspan=\"6\" nowrap class=\"caltodaybg\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                  </tr>\n                                                </table>\n                                              ");
                                    evalDoAfterBody2 = _jspx_th_table_table_1.doAfterBody();
                                    RECORDS_COUNT = (Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
                                    START_INDEX = (Long) _jspx_page_context.findAttribute("START_INDEX");
                                    END_INDEX = (Long) _jspx_page_context.findAttribute("END_INDEX");
                                    COLUMN_COUNT = (Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
                                    ROW_COUNT = (Integer) _jspx_page_context.findAttribute("ROW_COUNT");
                                    USER_VAR = (String) _jspx_page_context.findAttribute("USER_VAR");
                                    ORIGINAL_VAR = (String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
                                } while (evalDoAfterBody2 == 2);
                                if (_jspx_eval_table_table_1 != 1) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_table_table_1.doEndTag() == 5) {
                                return;
                            }
                            _jspx_tagPool_table_table_dataSource.reuse(_jspx_th_table_table_1);
                            out.write("\n                                            ");
                            evalDoAfterBody1 = _jspx_th_logic_present_9.doAfterBody();
                        } while (evalDoAfterBody1 == 2);
                    }
                    if (_jspx_th_logic_present_9.doEndTag() == 5) {
                        return;
                    }
                    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_9);
                    out.write("\n                                          ");
                    evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_html_form_2.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
            out.write("\n\n                                          ");
            // When templateModel is missing the grid is skipped and this message is shown. It uses
            // the department list's empty-list key.
            NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
            _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
            _jspx_th_logic_notPresent_0.setParent(null);
            _jspx_th_logic_notPresent_0.setName("templateModel");
            _jspx_th_logic_notPresent_0.setScope("request");
            int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
            if (_jspx_eval_logic_notPresent_0 != 0) {
                int evalDoAfterBody;
                do {
                    out.write("\n                                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n                                              <tr>\n                                                <td height=\"0\" colspan=\"6\" nowrap class=\"fontBlack\"><br>");
                    out.print(bnd.getString("sdp.admin.department.listview.nodepartment"));
                    out.write("</td>\n                                              </tr>\n                                            </table>\n                                          ");
                    evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
                } while (evalDoAfterBody == 2);
            }
            if (_jspx_th_logic_notPresent_0.doEndTag() == 5) {
                return;
            }
            _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
            out.write("\n                                        </td>\n\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t\t  </tr>\n\t\t\t\t<tr><td colspan='2'>\n                                <table width='100%'> \t \n                                   ");
            out.write("\n\n\n\n\n                                      <tr valign=\"top\">\n                                        <td>\n\n\n\n<div id=\"helpcoll\" class=\"clearBoth\"> </div>\n<div id=\"helpexp\" class=\"clearBoth\"> </div>\n");
            // With no task parameter, forwardTo names the help card, replacing any task value
            // taken from notifType earlier.
            if (request.getParameter("task") == null && request.getParameter("forwardTo") != null) {
                task = request.getParameter("forwardTo").toString();
            }
            out.write("\n\n<!--div id=\"helpcoll\" class=\"clearBoth\"> \n                                            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                                              <tr> \n                                                <td width=\"3%\" background=\"/images/helpcardtile.gif\"><a href=\"#\"><img src=\"/images/helpcardleftcap.gif\" width=\"30\" height=\"27\" border=\"0\"></a></td>\n                                                <td width=\"85%\" align=\"left\" background=\"/images/helpcardtile.gif\" class=\"fontbigbold\" style=\"padding-left:1px\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontbigbold\" style=\"display:block;width:100%;text-decoration:none\" >");
            out.print(bnd.getString("sdp.admin.helpcard"));
            out.write("</a></td>\n                                                <td width=\"8%\" align=\"right\" background=\"/images/helpcardtile.gif\" class=\"fontBlack\" ><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" class=\"fontBlack\"  style=\"display:block;width:100%\" >");
            out.print(bnd.getString("sdp.common.show"));
            out.write("</a></td>\n                                                <td width=\"4%\" align=\"right\" background=\"/images/helpcardtile.gif\"><a href=\"javascript:swap2LayerC('helpexp','helpcoll');\" style=\"display:block;width:100%\" ><img src=\"/images/helpcardrightcap.gif\" width=\"23\" height=\"27\" border=\"0\"></a></td>\n                                              </tr>\n                                            </table>\n                                          </div-->\n\n<div class=\"helpCard\">\n\t<h1>");
            out.print(bnd.getString("sdp.admin.helpcard"));
            out.write("</h1>\n\t<div class=\"helpContent\">\n\t\t\t");

            // Locale of the request; null leaves localeStr null and selects the default help file.
            Locale locale = ResourcesUtil.getInstance().getLocale(request);
            String localeStr = null;
            if (locale != null) {
                localeStr = locale.toString();
            }

            // Help card file for the current locale, with the default file as fallback
            String fileName = "admin_helpcard_" + task;
            String baseFile = fileName + ".html";
            // Locale prefixes pick a suffix, and the first match wins. Example: task
            // RequestTemplate with locale fr_FR gives admin_helpcard_RequestTemplate_fr.html,
            // while pt_PT matches none and uses the plain .html name.
            if (localeStr != null && localeStr.startsWith("zh")) {
                fileName += "_zh.html";
            } else if (localeStr != null && localeStr.startsWith("ja")) {
                fileName += "_ja.html";
            } else if (localeStr != null && localeStr.startsWith("fr")) {
                fileName += "_fr.html";
            } else if (localeStr != null && localeStr.startsWith("es")) {
                fileName += "_es.html";
            } else if (localeStr != null && localeStr.startsWith("iw")) {
                fileName += "_iw.html";
            } else if (localeStr != null && localeStr.startsWith("ru")) {
                fileName += "_ru.html";
            } else if (localeStr != null && localeStr.startsWith("da")) {
                fileName += "_da.html";
            } else if (localeStr != null && localeStr.startsWith("it")) {
                fileName += "_it.html";
            } else if (localeStr != null && localeStr.startsWith("sr")) {
                fileName += "_sr.html";
            } else if (localeStr != null && localeStr.startsWith("vi")) {
                fileName += "_vi.html";
            } else if (localeStr != null && localeStr.startsWith("no")) {
                fileName += "_no.html";
            } else if (localeStr != null && localeStr.startsWith("pl")) {
                fileName += "_pl.html";
            } else if (localeStr != null && localeStr.startsWith("nl")) {
                // Only pt_BR has its own file; other Portuguese locales use the default name.
                fileName += "_nl.html";
            } else if (localeStr != null && localeStr.startsWith("pt_BR")) {
                fileName += "_pt_BR.html";
            } else {
                fileName += ".html";
            }

            out.write('\n');
            out.write('\t');
            out.write('\t');

            // The help folder is built from the server home system property plus a fixed
            // extracted-application path that ends in html.
            String filePath = System.getProperty("jboss.home.dir") + File.separator + "applications" + File.separator
                    + "extracted" + File.separator + "AdventNetFM.eear" + File.separator + "AdventNetServiceDeskWC.ear"
                    + File.separator + "AdventNetServiceDesk.war" + File.separator + "html" + File.separator;
            // Starts empty, so the card body stays blank when no file qualifies.
            StringBuffer fileContent = new StringBuffer();
            File helpFolder = new File(filePath);
            File file = new File(filePath + fileName);
            // Falls back to the locale-free file when the localized one is missing or resolves
            // outside the help folder. The check is repeated below because the fallback name has
            // to pass it too.
            if (!file.exists() || !isInsideFolder(helpFolder, file)) {
                file = new File(filePath + baseFile);
            }
            if (file.exists() && isInsideFolder(helpFolder, file)) {
                FileInputStream fis = new FileInputStream(file);

                // Read as UTF-8 line by line, and each line gets \n. Windows line endings
                // therefore become plain newlines, and a missing final newline is added.
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                String eachLine = null;

                while ((eachLine = reader.readLine()) != null) {
                    if (fileContent == null) {
                        fileContent = new StringBuffer();
                    }
                    fileContent.append(eachLine + "\n");
                }
                reader.close();
            }

            out.write("\n\t\t\t");
            // The help HTML is written into the card as it is.
            out.print(fileContent.toString());
            out.write("\n\t</div>\n</div>\n</td>\n                                      </tr>\n");
            out.write(" \t \n                                </table> \t \n                              </td></tr>\n\t\t\t\t\t\t\t\t\t\t  \n\t\t\t\t\t\t\t\t\t\t  </table> </table>  </table>   </table></td>\n                <td align=\"right\" background=\"/images/wizard_righttile.gif\"><img src=\"/images/wizard_righttile.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n                                            <tr>\n                <td align=\"left\" valign=\"bottom\"><img src=\"/images/wizard_leftbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n                <td background=\"/images/wizard_bottomtile.gif\"><img src=\"/images/wizard_bottomtile.gif\" width=\"9\" height=\"9\"></td>\n                <td align=\"right\" valign=\"bottom\"><img src=\"/images/wizard_rightbottomcorner.gif\" width=\"9\" height=\"9\"></td>\n              </tr>\n            </table>\n    </table>\n</table>\n</body>\n");
        } catch (Throwable t) {
            // Any failure other than SkipPageException discards the buffered output not yet sent
            // and goes to the page context's exception handling; SkipPageException just ends the
            // page.
            if (!(t instanceof SkipPageException)) {
                if (_jspx_out != null && _jspx_out.getBufferSize() != 0) {
                    _jspx_out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
            return;
        } finally {
            // Always hands the page context back to the factory, including after early returns and
            // exceptions.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }

    /**
     * True when file's canonical path lies under folder's canonical path. Any IOException from
     * resolving either path reaches _jspService's catch block.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        // The trailing separator keeps a sibling such as /x/html2/a from counting as inside
        // /x/html.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // Canonical paths resolve .. and links first, so html/../other/a is judged by where it
        // really points and is rejected.
        return file.getCanonicalPath().startsWith(base);
    }

	/**
	 * Writes the first and previous buttons. The c:choose runs its when and otherwise children in
	 * turn and returns true as soon as either reports SKIP_PAGE, so the caller stops the page.
	 */
	@SuppressWarnings("unused")
	private boolean _jspx_meth_c_choose_0(JspTag _jspx_th_component_Record_0, javax.servlet.jsp.PageContext _jspx_page_context)
		throws Throwable {
	PageContext pageContext = (PageContext)_jspx_page_context;
	javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
	//  c:choose
	ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
	_jspx_th_c_choose_0.setPageContext(_jspx_page_context);
	_jspx_th_c_choose_0.setParent((Tag) _jspx_th_component_Record_0);
	// With a body to run, the children write straight to out; the loop repeats only on
	// EVAL_BODY_AGAIN.
	int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
	if (_jspx_eval_c_choose_0 != BodyTag.SKIP_BODY) {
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
	if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
		return true;
	}
	_jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
	return false;
}

	/**
	 * When IS_FIRST is true, writes the two disabled first and previous image cells, and the
	 * parent choose then skips the otherwise branch.
	 */
	@SuppressWarnings("unused")
	private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  c:when
		WhenTag _jspx_th_c_when_0 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
		_jspx_th_c_when_0.setPageContext(_jspx_page_context);
		_jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);

		// Evaluates IS_FIRST as published by the navigation tag.
		_jspx_th_c_when_0.setTest("${IS_FIRST}");

		int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
		if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
			do {
				out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n");
				out.write("\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n");
				out.write("\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\t\t\n");
				out.write("                            ");
				int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
		}
		if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
		return false;
	}

	/**
	 * Writes the localized Locate Employee label as the text of the employee menu entry. A true
	 * result means the message tag asked to skip the page.
	 */
	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * Writes the localized Locate Asset label as the text of the asset menu entry, under the same
	 * present tag.
	 */
	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

		/**
		 * Writes the fd.space.quicklinks.createLevel3 label under the present tag, in the same way
		 * as the two methods above.
		 */
		private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = (PageContext) _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
		_jspx_th_bean_message_3
				.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

				/**
				 * Writes the Locate Employee label into the first changeFilter test. It has no
				 * parent tag because it sits outside the menu's present tag.
				 */
				private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_4.setParent(null);
			_jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
			int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
			if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
			return false;
	}

				/**
				 * Writes the Locate Asset label into the second changeFilter test, which sets the
				 * asset icon.
				 */
				private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_5.setParent(null);
			_jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
			int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
			if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
			return false;
	}

				/**
				 * Writes the createLevel3 label into the third changeFilter test, which sets the
				 * room icon.
				 */
				private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_6.setParent(null);
			_jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
			if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
			return false;
	}

				/**
				 * Writes the createLevel3 label into the script text of ShowResults, in the line
				 * before the branch tests.
				 */
				private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_7.setParent(null);
			_jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
			if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
			return false;
	}

				/**
				 * Writes the createLevel3 label into that same line of ShowResults, after the
				 * first one.
				 */
				private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_8.setParent(null);
			_jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
			if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
			return false;
	}

				/**
				 * Writes the Locate Employee label into the first ShowResults branch, which
				 * targets /SearchLocation.do.
				 */
				private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_9.setParent(null);
			_jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
			int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
			if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
			return false;
	}

				/**
				 * Writes the Locate Asset label into the second ShowResults branch, which targets
				 * SearchN.do.
				 */
				private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_10.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_10.setParent(null);
			_jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
			int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
			if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
			return false;
	}

				/**
				 * Writes the createLevel3 label into the third ShowResults branch, which targets
				 * /SearchLocation.do.
				 */
				private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context) throws Throwable {
			PageContext pageContext = (PageContext)_jspx_page_context;
			javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
			//  bean:message
			MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_11.setParent(null);
			_jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
			int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
			if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
				return true;
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
			return false;
	}

  /**
   * Active first and previous image buttons, used when IS_FIRST is false. A click sets pageStart
   * or pagePrev to selected through setInitValues or setPrevValues before the form submits.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag) parent);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' alt='First Page' name='first' src='images/pagenav_first.gif' align='middle' onclick=\"setInitValues(this.form);\"></td>\n\t\t\t\t<td><input type='image' alt='Back' name='previous' src='images/pagenav_previous.gif' align='middle' onclick=\"setPrevValues(this.form);\"></td>\n\t\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  /**
   * Next and last buttons, built like the first/previous choice but decided by IS_LAST.
   */
  private boolean _jspx_meth_c_choose_1(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:choose
    ChooseTag _jspx_th_c_choose_1 = (ChooseTag) _jspx_tagPool_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((Tag) parent);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n                            ");
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context)) return true;
        out.write("\n                            ");
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context)) return true;
        out.write("\n\t\t");
        int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
      } while (true);
    }
    if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
    return false;
  }

  /**
   * When IS_LAST is true, writes the disabled next and last images, and the otherwise branch is
   * skipped.
   */
  private boolean _jspx_meth_c_when_1(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:when
    WhenTag _jspx_th_c_when_1 = (WhenTag) _jspx_tagPool_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((Tag) parent);
    // Evaluates IS_LAST as published by the navigation tag.
    _jspx_th_c_when_1.setTest("${IS_LAST}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last page\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t    ");
        int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
      } while (true);
    }
    if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
    return false;
  }

  /**
   * Active next and last image buttons. setNextValues or setEndValues marks pageNext or pageEnd as
   * selected before the form submits.
   */
  private boolean _jspx_meth_c_otherwise_1(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:otherwise
    OtherwiseTag _jspx_th_c_otherwise_1 = (OtherwiseTag) _jspx_tagPool_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((Tag) parent);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><input type='image' alt='next_enabled' name='next' src='images/pagenav_next.gif' align='middle' onclick=\"setNextValues(this.form);\"></td>\n\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' alt='last_enabled' name='last' src='images/pagenav_lastpage.gif' align='middle' onclick=\"setEndValues(this.form);\"></td>\n\t\t   ");
        int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * Writes one option per item of OPTIONS_LIST in request scope, marking the one equal to
   * RANGE_VALUE as selected. As a try-catch-finally tag it gets doCatch on failure and doFinally
   * in every case, and its handler goes back to the pool in every outcome.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:forEach
    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag) _jspx_tagPool_c_forEach_var_items.get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag) parent);
    _jspx_th_c_forEach_0.setVar("value");
    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");
    // Counts bodies pushed by nested tags so the catch can pop exactly those before doCatch. The
    // two child methods receive it but push nothing, so it stays at zero.
    int[] _jspx_push_body_count_c_forEach_0 = new int[] { 0 };
    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();
      if (_jspx_eval_c_forEach_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t\t\t<option ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context, _jspx_push_body_count_c_forEach_0)) return true;
          out.write("\n\t\t\t</option>\n\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
        } while (true);
      }
      if (_jspx_th_c_forEach_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
      }
      return false;
    } catch (Throwable exception) {
      // Pops the writer once for each recorded push until the count drops below zero.
      do {
        int index = --_jspx_push_body_count_c_forEach_0[0];
        if (index < 0) break;
        out = _jspx_page_context.popBody();
      } while (true);
      _jspx_th_c_forEach_0.doCatch(exception);
    } finally {
      // Runs after both normal and failed passes, before the handler is returned to its pool.
      _jspx_th_c_forEach_0.doFinally();
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes the word selected into the option tag when the current item equals RANGE_VALUE in
   * request scope. With no match, no option is marked and the browser shows the first one.
   */
  private boolean _jspx_meth_c_if_0(JspTag parent, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:if
    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) parent);
    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");
    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();
    if (_jspx_eval_c_if_0 != Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) break;
      } while (true);
    }
    if (_jspx_th_c_if_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);
    return false;
  }

  /**
   * Prints the current item as the option text.
   */
  private boolean _jspx_meth_c_out_0(JspTag parent, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_forEach_0)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:out
    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) parent);
    // c:out escapes XML characters by default, so an item such as a<b is written as a&lt;b and
    // cannot break the option markup.
    _jspx_th_c_out_0.setValue("${value}");
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Prints the template name cell's VALUE inside the edit link.
   */
  private boolean _jspx_meth_c_out_1(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) parent);
    _jspx_th_c_out_1.setValue("${VALUE}");
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Prints the FIRST_NAME cell's VALUE.
   */
  private boolean _jspx_meth_c_out_2(JspTag parent, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // c:out
    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) parent);
    _jspx_th_c_out_2.setValue("${VALUE}");
    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }

}
